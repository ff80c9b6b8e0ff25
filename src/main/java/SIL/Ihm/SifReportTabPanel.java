/*
 * Base for the SIF report tabs: each subclass builds its components in createLayout and records in
 * _uiLogMap which component shows which SIF property. Edits flow out through StringLengthVerifier
 * and chgProperty, which turn a changed value into an undoable command on the document. Changes
 * flow back in through modified, which the data manager calls on this LogListener, and
 * refreshParameter copies each changed property of the current SIF into its mapped component.
 * initFromSif sets the document and SIF that both directions check against.
 */
package SIL.Ihm;

import Cvt.Document;
import Cvt.Logical.LogEvent;
import Cvt.Logical.LogListener;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;

import SIL.Cmd.SCmdBDDVarChange;
import SIL.Doc.SBDDVariable;
import SIL.Doc.SSIF;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.InputVerifier;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * this class represent a panel for the sil module in the edition panel
 *
 */
public abstract class SifReportTabPanel extends CvtJPanel implements LogListener {

    protected Document _doc;
    protected SSIF _sif;

	/**
	 * Result of createLayout, added as the single child filling this panel.
	 */
	protected JComponent _tabPanel;
	abstract JComponent createLayout();

    
    
    /**
     * map that link a property with a text component
     */
    protected Map<String, JComponent> _uiLogMap = new HashMap<String, JComponent>(); 

    /**
     * constructor
     */
    public SifReportTabPanel() {
        super(new GridBagLayout());

        // createLayout and initMap are called from this constructor, so they run before the
        // subclass's own field initialisers and must not rely on those fields.
        _tabPanel = createLayout();
        add(_tabPanel, new GBC(0, 0).setAnchor(GridBagConstraints.NORTHWEST).setFill(GridBagConstraints.BOTH).setInsets(0, 0, 0, 0));

        initMap();
    }
        
    
    
    /**
     * refresh UI of the panel
     */
    abstract void refreshUI();

    /**
     * init the map _uiLogMap
     */
    abstract void initMap();
    
    /**
     * set the tooltip
     */
    abstract void setToolTips();
    
    
    /**
     * refresh a parameter value in the ui
     * @param sif
     * @param sParam
     */
    public void refreshParameter(SSIF sif, String sParam) {
        // Events for another SIF (compared by identity) and properties with no mapped component
        // are ignored.
        if (sif != _sif) return;
        JComponent comp = _uiLogMap.get(sParam);
        if (comp == null) return;
        if (comp instanceof JTextField) {
        	((JTextField) comp).setText(_sif.getProperty(sParam).toString());
        }
        if (comp instanceof JTextArea) {
        	((JTextArea) comp).setText(_sif.getProperty(sParam).toString());
        	// Moving the caret to 0 keeps the start of a long text in view; this is skipped for
        	// empty text.
        	if (((JTextArea) comp).getText().length() > 0) {
        		((JTextArea) comp).setCaretPosition(0);
        	}
        }
        // For a combo box, the item equal to the property's string form is selected.
        if (comp instanceof JComboBox) {
    		((JComboBox) comp).setSelectedItem(_sif.getProperty(sParam).toString());
        }
    }

	protected void initFromSif(Document doc, SSIF s) {
		_doc = doc;
        _sif = s;
	}

    /**
     * Contrôle de la longueur d'une chaîne de caractères
     */
    class StringLengthVerifier extends InputVerifier {
        /**
         * Maximum number of characters accepted; _key names the SIF property written on success,
         * and _src is the component whose caret is moved on failure.
         */
        private int _maxLength;
        private String _key;
        private JComponent _src;

        public StringLengthVerifier(JComponent src, int maxLength, String key) {
            _maxLength = maxLength;
            _key = key;
            _src = src;
        }

        public boolean verify(JComponent input) {
            // Components other than text fields and areas count as empty text, so they always pass
            // the length check.
            String value = "";
            if (input instanceof JTextField) {
                value = ((JTextField) input).getText();
            }
            if (input instanceof JTextArea) {
                value = ((JTextArea) input).getText();
            }
            // Example: with _maxLength 10 and 12 typed characters, a message ending in 10 appears,
            // the caret moves to position 10 and false is returned, which makes Swing keep focus
            // on the field; a value within the limit is committed through chgProperty.
            if (value.length() > _maxLength) {
            	JOptionPane.showMessageDialog(input, ResCvt.getString("DLG_MSG_VALUE_TO_LONG") + _maxLength);
                if (_src instanceof JTextComponent) {
                    ((JTextComponent) _src).setCaretPosition(_maxLength);
                }
                return false;
            }
			chgProperty(_key,value);
            return true;
        }
    }


    /**
	 *  Commande résultat d'un changement de propriété d'une zone de texte
	 * @param key
	 * @param value
	 */
	protected final void chgProperty(String key, Object value) {
		
		// Edits are dropped when this panel's document is not the application's current one.
		if (_doc == null || _doc.getAppl() == null || _doc.getAppl().getDocument() != _doc) {
			return;
		}
		 
		if (_sif == null) {
			return;
		}
		 /** Valeur inchangée : rien à faire */
		if (value.toString().equals(_sif.getProperty(key).toString()) ) {
			return;
		}
		chgLogSifProperty(key, value);
	}
	
    protected final void chgLogSifProperty(String key, Object value) {
        // The command is applied once with firstdo and only then pushed on the undo stack, so undo
        // always finds an already executed change.
        SCmdBDDVarChange cmd = new SCmdBDDVarChange(_doc, _sif, key, value);
        cmd.firstdo();
        _doc.addCommandUndo(cmd);
    }

    
    
    /**
     * Refresh UI when something is modified
     */
    public void modified(LogEvent... events) {
    	for (LogEvent evt : events) {
            Logical logical = evt.getLogical();
            // Only events on the SIF this panel shows are handled, and each of their properties is
            // refreshed in turn.
            if (logical instanceof SBDDVariable && (SBDDVariable) logical == _sif) {
    	    	String[] properties = evt.getProperties();
    	    	for (int i =0 ;i < properties.length; i++) {
    	    		refreshParameter(_sif, properties[i]);
    	    	}
    		}
    	}
    }
    
    /**
     * The remaining LogListener callbacks do nothing for the report tabs.
     */
    public void modified(int changeID) {}

    public void removed(LogEvent... evt) {}

    public void structureChange(int id) {}

    public void added(LogEvent... evt) {}

    public void willBeRemoved(LogEvent... event) {}
    
    public void willBeModified(LogEvent... event) {}
    
    public void willBeAdded(LogEvent... event) {}
}
