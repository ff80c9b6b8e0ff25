/*
 * Non-editable combo box that lists EnumWithDesc values and shows them through a renderer, by
 * default JComboBoxForEnumRenderer, which displays each value's description. setModel replaces
 * every item with the given array.
 */
package Cvt.Util;

import javax.swing.plaf.basic.BasicComboBoxRenderer;

/*----------------------------------------------------------------------------
 * ComboBox dédié à la sélection d'un EnumWithDesc
 *   Sert pour les Enums ayant une description associée
 *----------------------------------------------------------------------------*/
public class JComboBoxForEnum extends WideComboBox {

  public JComboBoxForEnum(EnumWithDesc[] choices) {
    this(choices, new JComboBoxForEnumRenderer());
  }

  public JComboBoxForEnum(EnumWithDesc[] choices, BasicComboBoxRenderer renderer) {
    super();
    assert (renderer != null);
    setModel(choices);
    setEditable(false);
    setRenderer(renderer);
  }

  public void setModel(EnumWithDesc[] choices) {
    removeAllItems();
    // A null array leaves the combo box empty rather than failing.
    if (null != choices) {
      for (int i = 0; i < choices.length; i++)
        addItem(choices[i]);
    }
  }
}
