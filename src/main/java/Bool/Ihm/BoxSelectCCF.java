/*
 * Shows a dialog around a PanelEditCCF with its user part hidden, and copyFromCtrl stores the
 * logicals selected there in _logCCF for the caller. Nothing is pushed into the panel beforehand,
 * since copyToCtrl is empty.
 */
package Bool.Ihm;

import Bool.Res.ResAralia;
import Bool.Tables.PanelEditCCF;

import Cvt.Appl;
import Cvt.Box.BoxDialogEX;
import Cvt.Logical.Logical;
import Cvt.Util.GBC;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class BoxSelectCCF extends BoxDialogEX
{
	protected PanelEditCCF _panelEditCCF; 
	public List<Logical> _logCCF ;
	 
    /**
     * Picks the constructor that matches the parent type; any other parent, null included, falls
     * back to the application window.
     */
    public static BoxSelectCCF create(Window parent)
    {
        if(parent instanceof JFrame)
        {
            return new BoxSelectCCF((JFrame)parent);
        }
        else if(parent instanceof JDialog)
        {
            return new BoxSelectCCF((JDialog)parent);
        }
        return new BoxSelectCCF(Appl.getAppl());
    }
    
    protected BoxSelectCCF(JFrame parent)
    {
        super(parent);
        setTitle(ResAralia.getString("DLG_SELECT_CCF"));
    }
    
    protected BoxSelectCCF(JDialog parent)
    {
        super(parent);
        setTitle(ResAralia.getString("DLG_SELECT_CCF"));
    }
    
   
    
    @Override 
    protected void doCreate() 
    {
        setPreferredSize(new Dimension(400, 500));

        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));

        // The panel is tied to the application window, not to this dialog, and is initialised
        // before the user part is hidden and the panel is added.
        _panelEditCCF = new PanelEditCCF(Appl.getAppl());
        _panelEditCCF.init();
        _panelEditCCF.hideUser();
        panel.add(_panelEditCCF, new GBC(0, 0).setAnchor(GridBagConstraints.CENTER).setFill(GridBagConstraints.BOTH).setInsets(5, 0, 0, 0));
        
        classicInit(panel);       
    	
    }
    
    
    protected void copyToCtrl() 
    {
      
    }
    
    protected void copyFromCtrl() 
    {
    	 // Replaces _logCCF with the logicals currently selected in the panel.
    	 _logCCF = _panelEditCCF.getSelectedLogs();
    	
    }
}
