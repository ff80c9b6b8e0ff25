/*
 * Builds the edit dialog for a generic curve, which offers only a legend field above the shared
 * bottom bar, laid out on a GridBagLayout grid and handed to classicInit.
 */
package Cvt.Courbe;

import Cvt.Res.ResCvt;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTextField;

import java.awt.GridBagLayout;

import javax.swing.JDialog;
import javax.swing.JLabel;

public class BoxEditCourbeGenerics extends BoxEditCourbe
{
   public BoxEditCourbeGenerics(JDialog parentDialog)
   {
      super(parentDialog);
   }

   @Override
   protected void doCreate()
   {
      CvtJPanel pan = new CvtJPanel(new GridBagLayout());

      int f = 0;

      // Légende
      JLabel lab = new JLabel(ResCvt.getString("DLG_COURBE_DATA_LEGENDE"));
      pan.add(lab, new GBC(0, f).setAnchor(GBC.WEST).setInsets(10, 10, 5, 10).setWeight(0, 0));

      _legend = new CvtJTextField(20);
      // The label and the field share row 0, and f is incremented only after the field, so the
      // bottom bar lands on row 1 and spans both columns.
      pan.add(_legend, new GBC(1, f++).setAnchor(GBC.EAST).setInsets(10, 10, 5, 10).setFill(GBC.HORIZONTAL).setWeight(100, 0));

      // Bas
      pan.add(getBottom(), new GBC(0, f++, 2, 1).setAnchor(GBC.CENTER).setWeight(100, 0).setFill(GBC.HORIZONTAL).setInsets(5));

      classicInit(pan);
   }
}
