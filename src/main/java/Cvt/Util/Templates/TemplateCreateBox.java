/*
 * Dialog with a name field and a description area for editing a template's name and description.
 * Values pass through the _name and _desc fields. Callers set them before the dialog is shown,
 * copyToCtrl pushes them into the widgets, and copyFromCtrl reads the widgets back so the getters
 * return the edited text. getName and setName override the Swing component name property, so they
 * return the entered template name instead of a component name.
 */
package Cvt.Util.Templates;

import Cvt.Box.BoxDialogEX;
import Cvt.Box.DialogException;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTextArea;
import Cvt.Util.Swing.CvtJTextField;

import java.awt.GridBagConstraints;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class TemplateCreateBox extends BoxDialogEX
{

   private JTextField _nameJTF;
   private JTextArea _descArea;

   public TemplateCreateBox(JDialog parent)
   {
      super(parent);
   }

   public TemplateCreateBox(JFrame parent)
   {
      super(parent);
   }

   public TemplateCreateBox(Window parent)
   {
      super(parent);
   }

   @Override
   protected void doCreate()
   {


      // Initialize Dialog Box
      //   ---Set dialog box title
      setTitle(ResCvt.getString("DLG_TEMPLATE_CREATE_TITLE"));


      CvtJPanel allPanel = new CvtJPanel();

      //Name information
      JLabel lnomDB = new JLabel(ResCvt.getString("DLG_TEMPLATE_CREATE_NAME"));
      _nameJTF = new CvtJTextField();
      allPanel.add(lnomDB, new GBC(0, 0).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.NONE).setWeight(0.0, 0.0).setInsets(10));
      allPanel.add(_nameJTF, new GBC(1, 0).setFill(GridBagConstraints.HORIZONTAL).setInsets(10));

      //Description information
      _descArea = new CvtJTextArea(5, 30);
      _descArea.setBorder(BorderFactory.createTitledBorder(ResCvt.getString("DLG_TEMPLATE_CREATE_DESC")));
      // Spans both grid columns, under the name row.
      allPanel.add(_descArea, new GBC(0, 1, 2, 1).setFill(GridBagConstraints.BOTH).setInsets(5));

      classicInit(allPanel);
   }

   @Override
   public String getName()
   {
      return _name;
   }

   @Override
   public void setName(String name)
   {
      _name = name;
   }

   public String getDesc()
   {
      return _desc;
   }

   public void setDesc(String desc)
   {
      _desc = desc;
   }
   /**
    * Both start empty, so the getters return "" rather than null before any setter is called.
    */
   private String _name = "";
   private String _desc = "";

   @Override
   protected void copyFromCtrl() throws DialogException
   {
      super.copyFromCtrl();
      // The name is not trimmed here; CmdCreateTemplate trims it before use.
      _name = _nameJTF.getText();
      _desc = _descArea.getText();
   }

   @Override
   protected void copyToCtrl()
   {
      _nameJTF.setText(_name);
      _descArea.setText(_desc);
      super.copyToCtrl();
   }
}
