/*
 * Builds a Swing dialog where the user sets four file paths (style sheet, XML source, destination,
 * pdf), either by typing or through a "..." chooser button beside each field, and then runs an XSL
 * transform of the source into the destination. The constructor calls create(), which stacks the
 * field panel above the single transform button. The four text fields are built in createDataPanel
 * and shared with the button listeners, which read and write them. The transform reads only the
 * style, source and destination fields. main shows the dialog modally and exits the JVM once it is
 * closed.
 */
package Cvt.Util.Xsl;

import Cvt.Logging.Loggeur;
import Cvt.Util.FileCopyUtility;
import Cvt.Util.FileUtility;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTextField;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Basic dialog to set XSL style processor param.
 */
public class XSLBasicDialog extends JDialog {
  /**
   * Assigned in createDataPanel, so they stay null until create() has run; the constructor
   * guarantees that order.
   */
  private JTextField _styleJTF, _srcFileJTF, _dstFileJTF, _pdfFileJTF;

  public XSLBasicDialog(){
    create();
  }
  /**
   * Always returns true; the data panel sits in grid row 0 and the button in row 3, both filling
   * horizontally.
   */
  protected boolean create() {
     setResizable(true);
     JPanel p = new JPanel(new GridBagLayout());
     p.add(createDataPanel(), new GBC(0,0).setFill(GBC.HORIZONTAL).setWeight(0, 0).setInsets(5));
     p.add(createXSLButtons(), new GBC(0,3).setFill(GBC.HORIZONTAL).setWeight(0, 0).setInsets(5));
     getContentPane().add(p);
     pack();
     return true;
   }

  protected JPanel createDataPanel(){
    JPanel p= new JPanel(new GridBagLayout());
    _styleJTF = new CvtJTextField(30);
    _styleJTF.setEditable(true);
    _srcFileJTF = new CvtJTextField(30);
    _srcFileJTF.setEditable(true);
    _dstFileJTF = new CvtJTextField(30);
    _dstFileJTF.setEditable(true);
    _pdfFileJTF = new CvtJTextField(30);
    _pdfFileJTF.setEditable(true);

    JButton bb1 = new JButton("...");
    bb1.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        // The whole file is read before the path is stored, so an unreadable file only logs a
        // SEVERE message and leaves the field unchanged; the buffer contents are then dropped.
        File f=FileUtility.chooserOpenFile(XSLBasicDialog.this, ".xsl", ".");
        if (f== null || !f.exists()) return;

        StringBuffer xslContent= new StringBuffer(128);
        try {
          FileCopyUtility.readTextFile(f, xslContent);
          _styleJTF.setText(f.getAbsolutePath());
        } catch (IOException e1) {
          Loggeur.log(Loggeur.SEVERE, e1.getMessage());
        }
       }
    });
    JButton bb2 = new JButton("...");
    bb2.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        File f=FileUtility.chooserOpenFile(XSLBasicDialog.this, ".xml", ".");
        if (f== null || !f.exists()) return;

        StringBuffer xslContent= new StringBuffer(128);
        try {
          FileCopyUtility.readTextFile(f, xslContent);
          _srcFileJTF.setText(f.getAbsolutePath());
        } catch (IOException e1) {
          Loggeur.log(Loggeur.SEVERE, e1.getMessage());
        }
       }
    });
    JButton bb3 = new JButton("...");
    bb3.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        // A save-as chooser with no existence check, because the destination may be a file still
        // to be created.
        File f=FileUtility.chooserSaveAsFile(XSLBasicDialog.this, "*", ".");
        if (f== null) return;

        _dstFileJTF.setText(f.getAbsolutePath());
       }
    });

    JButton bb4 = new JButton("...");
    bb4.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        File f=FileUtility.chooserSaveAsFile(XSLBasicDialog.this, "*", ".");
        if (f== null) return;

        _pdfFileJTF.setText(f.getAbsolutePath());
       }
    });


    JLabel label1 = new JLabel("Style");
    JLabel label2 = new JLabel("Source");
    JLabel label3 = new JLabel("Dest");
    JLabel label4 = new JLabel("Pdf");

    // Each row puts the label in column 0, the field in column 1 and its browse button in column
    // 2, with a 2-pixel inset around every cell.
    int margin =2;
    int row=0;
    p.add(label1, new GBC(0,row).setInsets(margin));
    p.add(_styleJTF, new GBC(1,row).setInsets(margin));
    p.add(bb1, new GBC(2,row).setInsets(margin));
    row++;
    p.add(label2, new GBC(0,row).setInsets(margin));
    p.add(_srcFileJTF, new GBC(1,row).setInsets(margin));
    p.add(bb2, new GBC(2,row).setInsets(margin));
    row++;
    p.add(label3, new GBC(0,row).setInsets(margin));
    p.add(_dstFileJTF, new GBC(1,row).setInsets(margin));
    p.add(bb3, new GBC(2,row).setInsets(margin));
    row++;
    p.add(label4, new GBC(0,row).setInsets(margin));
    p.add(_pdfFileJTF, new GBC(1,row).setInsets(margin));
    p.add(bb4, new GBC(2,row).setInsets(margin));
    return p;
  }

  protected JButton createXSLButtons(){
     JButton bb1 = new JButton("XSL Transform");
     bb1.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        try {
          // Only the destination is checked here; an empty style or source path becomes new
          // File("") and fails inside the transform, where the catch below reports it.
          if (_dstFileJTF.getText().length() == 0){
            JOptionPane.showMessageDialog(XSLBasicDialog.this, "dest null");
            return;
          }

          File styleFile = new File(_styleJTF.getText());
          File sourceFile = new File(_srcFileJTF.getText());
          File destFile = new File(_dstFileJTF.getText());
          // A fresh transformer is built on each click, so the style sheet is recompiled every
          // time and edits to it are picked up.
          XSLTransformer xslTransformer= new XSLTransformer(styleFile);
          xslTransformer.transform(sourceFile, destFile);
        } catch (Exception ex) {
          ex.printStackTrace();
           JOptionPane.showMessageDialog(XSLBasicDialog.this, ex.getMessage());
        }
       }
    });
    return bb1;
  }
  public static void main(String[] args) {
    XSLBasicDialog xbd= new XSLBasicDialog();
    // Being modal, setVisible blocks until the dialog closes, so System.exit runs only after the
    // user is done.
    xbd.setModal(true);
    xbd.setVisible(true);
    System.exit(0);
  }
}
