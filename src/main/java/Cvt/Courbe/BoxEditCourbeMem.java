/*
 * Edit dialog for a memorized curve: besides the legend field, it shows two read-only labels for a
 * description and a timestamp. Callers supply these through the public desc and date fields before
 * the controls are filled. copyToCtrl writes the labels, defaults an empty legend to the
 * description, lets the base class fill the shared controls and then repacks the window.
 */
package Cvt.Courbe;

import Cvt.Box.DialogException;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTextField;

import java.awt.GridBagLayout;
import java.text.SimpleDateFormat;

import javax.swing.JDialog;
import javax.swing.JLabel;

public class BoxEditCourbeMem extends BoxEditCourbe
{
   // Les composants spécifiques
   private JLabel _descLbl;
   private JLabel _dateLbl;

   public String desc;
   /**
    * Milliseconds since the epoch, passed as a Long to SimpleDateFormat.format; left at 0, the
    * label shows the epoch instant.
    */
   public long date = 0;


   public BoxEditCourbeMem(JDialog parentDialog)
   {
      super(parentDialog);
   }

   @Override
   protected void doCreate()
   {
      CvtJPanel pan = new CvtJPanel(new GridBagLayout());

      // Titre de la box
      setTitle(ResCvt.getString("DLG_COURBE_COURBEDATA_NAME_MEM"));

      int f = 0;

      // Label
      JLabel lab = new JLabel(ResCvt.getString("DLG_COURBE_DATA_LEGENDE"));
      pan.add(lab, new GBC(0, f).setAnchor(GBC.WEST).setInsets(10, 10, 5, 10).setWeight(0, 0));

      _legend = new CvtJTextField(20);
      pan.add(_legend, new GBC(1, f++).setAnchor(GBC.EAST).setInsets(10, 10, 5, 10).setFill(GBC.HORIZONTAL).setWeight(100, 0));

      // Blank placeholder text gives the labels an initial width; copyToCtrl replaces it and calls
      // pack so the dialog resizes to the real text.
      _descLbl = new JLabel("                 ");
      _dateLbl = new JLabel("                 ");

      pan.add(_descLbl, new GBC(0, f++, 2, 1).setInsets(10));
      pan.add(_dateLbl, new GBC(0, f++, 2, 1).setInsets(5));

      // Final
      classicInit(pan);
   }

   @Override
   protected void copyFromCtrl() throws DialogException
   {
      super.copyFromCtrl();
   }

   @Override
   protected void copyToCtrl()
   {
      if (desc != null)
      {
         _descLbl.setText(desc);
         // The legend takes the description only when it is null or empty, and this runs before
         // super.copyToCtrl, so the default is already set when the base class runs.
         if (legende == null || legende.length() == 0) legende = desc;
      }
      // The pattern spells out the day and month names in full and ends with the time zone.
      String x = new SimpleDateFormat("EEEEE, d MMMMM yyyy HH:mm:ss z").format(date);
      _dateLbl.setText(x);

      super.copyToCtrl();
      pack();
   }


}
