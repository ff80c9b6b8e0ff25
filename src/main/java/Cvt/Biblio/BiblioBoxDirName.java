/*
 * Asks for a directory name in a small modal dialog and rejects names that contain any of nine
 * characters. createBox() finds the window that should own the dialog, starting from any
 * container. copyToCtrl() puts a stored name into the text field. copyFromCtrl() checks the typed
 * text and stores it only when it passes, and otherwise throws a DialogException tied to the
 * field. getDirName() returns the last accepted name.
 */
package Cvt.Biblio;

import Cvt.Box.BoxDialogEX;
import Cvt.Box.DialogException;
import Cvt.Res.ResCvt;
import Cvt.Util.Swing.CvtJTextField;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class BiblioBoxDirName extends BoxDialogEX {

    protected JTextField _dirNameJTF;
    
    protected String _dirName;
    
    JPanel _properties;
    
    public static BiblioBoxDirName createBox(Container cont){
    	// If the container is itself a frame or a dialog, it becomes the owner.
    	Container pr = null;
    		if (cont instanceof JFrame || cont instanceof JDialog) pr = cont;
    	
    	// The nearest dialog ancestor is tried before any frame ancestor. If neither exists and
    	// assertions are off, createBox() returns null.
    	if (pr == null) pr = SwingUtilities.getAncestorOfClass(JDialog.class, cont);
    	if (pr == null) pr = SwingUtilities.getAncestorOfClass(JFrame.class, cont);
    	assert pr != null;
    	if (pr instanceof JFrame) return new BiblioBoxDirName((JFrame)pr);
    	if (pr instanceof JDialog) return new BiblioBoxDirName((JDialog)pr);
    	
    	return null;
    }

    public BiblioBoxDirName(JFrame frame) {
        super(frame);
    }
    
    
    public BiblioBoxDirName(JDialog dialog) {
        super(dialog);
    }

    public BiblioBoxDirName(Window pr){
    	super(pr);
    }


    
    protected void doCreate(){
        setTitle(ResCvt.getString("DLG_BIBLIO_CREATE_DIR_TITLE"));
        setSize(260, 120);
        setResizable(false);
        setModal(true);
        
        _properties = new JPanel();
        _properties.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
        // The single-cell GridLayout ignores the "Center" constraint used below, so the text
        // field's panel fills the whole area.
        _properties.setLayout(new GridLayout(1,1));

        addDirName();
        
        _root.setLayout(new BorderLayout());
        // "Center" here is the same constraint as BorderLayout.CENTER.
        _root.add("Center", _properties);

        getContentPane().add(_root);
        addButtons();
        centerBox();
    }
    
    protected boolean addDirName(){
        JPanel p = new JPanel();
        p.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        p.setLayout(new BorderLayout());
        
        _dirNameJTF = new CvtJTextField();
        p.add("Center", new JScrollPane(_dirNameJTF));
        _properties.add("Center", p);
        return true;
    }

    protected void copyFromCtrl() throws DialogException{
        super.copyFromCtrl();
        
        String s = _dirNameJTF.getText();
        // When the text is rejected, _dirName keeps its previous value and the exception points at
        // the text field.
        if(!verifyDirName(s))
            throw new DialogException(
               ResCvt.getString("DLG_BIBLIO_CREATE_DIR_ERROR"),
               _dirNameJTF
            );
        _dirName = s;
    }

    protected void copyToCtrl(){
        super.copyToCtrl();

        // A null name leaves the field as it is.
        if(_dirName != null) _dirNameJTF.setText(_dirName);
    }
    
    /**
     * The check fails on any of ( ) , : & < > ' and the double quote; for example, "a,b" returns
     * false and "ab" returns true. An empty string passes, and a null argument throws
     * NullPointerException.
     */
    public static boolean verifyDirName(String dirName){
        if(dirName.indexOf("(")  != -1) return false;
        if(dirName.indexOf(")")  != -1) return false;
        if(dirName.indexOf(",")  != -1) return false;
        if(dirName.indexOf(":")  != -1) return false;
        if(dirName.indexOf("&")  != -1) return false;
        if(dirName.indexOf("<")  != -1) return false;
        if(dirName.indexOf(">")  != -1) return false;
        if(dirName.indexOf("'")  != -1) return false;
        if(dirName.indexOf("\"") != -1) return false;
        return true;
    }

    public String getDirName(){
        return _dirName;
    }
    
    public void setDirName(String dirName){
        assert dirName != null;
        _dirName = dirName;
    }
}
