package Cvt.Courbe.line;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * Combo box for point style selection.<p>
 * Display and return a pointstyle (long).
 */
public class JComboBoxPointStyle extends JComboBox
{
  private StylePointComboBoxModel _model = new StylePointComboBoxModel();

  public JComboBoxPointStyle()
  {
    setModel( _model);
  }

  /**
   * Return the selected style.
   *
   * @return the selected style definition.
   */
  public long getSelectedStyle()
  {
    // The model starts with nothing selected, so calling this before any selection throws a
    // NullPointerException.
    return ((PointStyle)_model.getSelectedItem()).getStyle();
  }

  /**
   * set the given style as selected.
   *
   * @param style the style to select.
   */
  public void setSelectedStyle( long style)
  {
    // A code with no matching PointStyle leaves the selection unchanged.
    for( int c = 0; c < PointStyle.PTSTYLE.length; c++)
    {
      PointStyle ps = PointStyle.PTSTYLE[c];
      if( ps.getStyle() == style)
        _model.setSelectedItem( ps);
    }
  }

  /**
   * Backed by the shared PointStyle.PTSTYLE array. The selected item is kept only here.
   */
  class StylePointComboBoxModel extends AbstractListModel implements ComboBoxModel
  {
    protected PointStyle _currentStyle;
    public StylePointComboBoxModel(){}

    public void setSelectedItem(Object anItem)
    {
      _currentStyle = (PointStyle) anItem;
      fireContentsChanged(this, -1, -1);
    }

    public Object getSelectedItem()
    {
      return _currentStyle;
    }

    public int getSize()
    {
      return PointStyle.PTSTYLE.length;
    }

    public Object getElementAt(int index)
    {
      return PointStyle.PTSTYLE[ index];
    }
  }
}
