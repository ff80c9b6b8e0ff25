/*
 * Shows a report for one SIF in three tabs: heading, SIL curve and spurious trip. The tabs start
 * empty. reconstruct builds fresh tab panels for a document and SIF, fills them through
 * initFromSif and subscribes them to the document's data manager and result bank, after first
 * unsubscribing and discarding any previous set. Each of the three register methods hooks a
 * listener on the application (document changes, page changes, selection of an SSIF in the view)
 * that calls reconstruct, so the report follows the user's choice. refreshUI re-reads the
 * localized texts for the tab titles and the title label.
 */
package SIL.Ihm;

import Bool.Doc.BoolDocument;

import Computation.Bank.ResultBank;

import Cvt.Appl;
import Cvt.Ctrl.CvtJLabel;
import Cvt.Document;
import Cvt.Help.CvtHelp;
import Cvt.Logical.DataManager;
import Cvt.Util.CvtJPanel;
import Cvt.Util.CvtJScrollPane;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJPanelWithTitleAndIcon;

import SIL.Doc.SBDDVariable;
import SIL.Doc.SSIF;
import SIL.Res.ResSIL;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * SIF report panel
 *
 */
public class SifReportPanel extends CvtJPanelWithTitleAndIcon {

	private CvtJLabel _titleLabel;
	/**
	 * Holds the three tabs in a fixed order (heading, SIL, spurious); refreshUI retitles them by
	 * index 0 to 2.
	 */
	private JTabbedPane _tabs = new JTabbedPane();
    
    private Appl _appl;
    private Document _doc;
    
    /**
     * The three tab panels are created anew by each reconstruct that gets a non-null document and
     * SIF, and stay null until the first such call.
     */
    private SifReportTabPanelHeading1 _headingPanel1;
    private SifReportTabPanelCurve _curvePanel;
    private SifReportTabPanelSpurious _spuriousPanel;

    
    /**
     * Constructor
     */
    public SifReportPanel(Appl appl) {
        super(new GridBagLayout());
        JPanel labelPanel = new CvtJPanel(new GridBagLayout());
        labelPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.GRAY),
                BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        _titleLabel = new CvtJLabel(this.getTitle());
        labelPanel.add(_titleLabel, new GBC(0, 0));
        _keyTitle = "DLG_SIL_SIF_REPORT";
        _appl = appl;
		// This is the initial document, but the tabs stay empty until reconstruct runs, so the
		// first reconstruct finds no components and skips its teardown.
		_doc = _appl.getDocument();
    	CvtHelp.setHelpID(this, "reportSIL");
    	// Only the tab pane is added to this panel, and it fills the panel in both directions.
    	add(_tabs, new GBC(0, 0).setFill(GridBagConstraints.BOTH));
    }

    private String getTitle() {
        return ResSIL.getString("DLG_SIL_SIF_REPORT_TITLE");
    }
    
    /**
     * Must only run after reconstruct has created the three tab panels, since it calls them
     * without null checks; each panel gets the same document and SIF.
     */
    public void initFromSif(Document doc, SSIF s) {
    	_headingPanel1.initFromSif(doc, s);
    	_curvePanel.initFromSif(doc, s);
    	_spuriousPanel.initFromSif(doc, s);
    }

    
    /**
     * refresh UI of the panel
     */
    public void refreshUI() {
    	// Each sub-panel is checked for null because none exists before the first reconstruct with
    	// a non-null document and SIF.
    	if (_headingPanel1 != null) {
        	_headingPanel1.refreshUI();
    	}
    	if (_curvePanel != null) {
        	_curvePanel.refreshUI();
    	}
    	if (_spuriousPanel != null) {
        	_spuriousPanel.refreshUI();
    	}
    		
    	// No tabs means no SIF is shown, either because none was built yet or because a
    	// reconstruct with a null document or SIF cleared them, so there are no titles to reset.
    	if ( _tabs.getTabCount() == 0) {
    		return;
    	}
    	_tabs.setTitleAt(0, ResSIL.getString("DLG_SIF_HEADER1"));
    	_tabs.setTitleAt(1, ResSIL.getString("DLG_SIF_SIL"));
    	_tabs.setTitleAt(2, ResSIL.getString("DLG_SIF_SPURIOUS"));
    	_titleLabel.setText(getTitle());
    }
    
    /**
     * @return logical manager of the document
     */
    protected DataManager getLogicalManager() {
        return _doc.getLogicalManager();
    }

	public void reconstruct(Document doc, SSIF s) {
		// Teardown runs before _doc is replaced because getLogicalManager and getResultBank read
		// _doc; the old panels must be removed from the old document's listeners, or they would
		// keep receiving its events.
		if (_doc != null && _tabs != null && _tabs.getComponentCount() > 0) {
   			DataManager logicalManager = getLogicalManager();
   			logicalManager.removeLogicalListener(_headingPanel1);
   			logicalManager.removeLogicalListener(_curvePanel);
   			logicalManager.removeLogicalListener(_spuriousPanel);
	    	ResultBank resultBank = _doc.getResultBank();
	    	resultBank.removeListenner(_curvePanel);
	    	resultBank.removeListenner(_spuriousPanel);
	    	_tabs.removeAll();
    	}
		
		_doc = doc;
		
		// With both present, three new panels are built, added in the order refreshUI expects,
		// initialised, and only then registered as listeners on the new document; with either null
		// the tab pane stays empty.
		if (_doc != null && s != null) {
	    	_headingPanel1 = new SifReportTabPanelHeading1();
	    	_curvePanel = new SifReportTabPanelCurve();
	    	_spuriousPanel = new SifReportTabPanelSpurious();
	    	_tabs.add(ResSIL.getString("DLG_SIF_HEADER1"), new CvtJScrollPane( _headingPanel1));
	        _tabs.add(ResSIL.getString("DLG_SIF_SIL"), _curvePanel );
	    	_tabs.add(ResSIL.getString("DLG_SIF_SPURIOUS"), _spuriousPanel );
	        initFromSif(_doc, s);

            DataManager logicalManager = getLogicalManager();
            logicalManager.addLogicalListener(_headingPanel1);
            logicalManager.addLogicalListener(_curvePanel);
            logicalManager.addLogicalListener(_spuriousPanel);
            ResultBank rb = _doc.getResultBank();
            // Only the curve and spurious panels listen to the result bank; the heading panel
            // listens to logical changes only.
            rb.addListenner(_curvePanel);
            rb.addListenner(_spuriousPanel);
	    }
   		repaint();
	}
	
	/**
	 * CHange SIF if L'utilisateur change de SIF dans la lsite
	 */
    public void registerSIFChangeDocListener() {
    	// On any state change of the application's document, the report is rebuilt for its current
    	// SIF; a null document passes a null SIF, which just clears the tabs.
    	_appl.getDoc().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				Document doc = _appl.getDocument();
				reconstruct(doc, doc == null ? null : ((BoolDocument) doc).getCurrentSif() );
			}
        });
    }
    
	/**
	 * CHange SIF if L'utilisateur change de SIF dans la lsite
	 */
    public void registerSIFChangePageListener() {
    	// Page changes trigger the same rebuild for the current SIF.
    	_appl.getPages().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				Document doc = _appl.getDocument();
				reconstruct(doc, doc == null ? null : ((BoolDocument) doc).getCurrentSif() );
			}
        });
    }
	/**
	 * CHange SIF if L'utilisateur change de SIF dans l'arbre
	 */
    public void registerSIFChangeSelectionListener() {
    	_appl.getView().addPropertyChangeListener("selection", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				// A null or non-SSIF selection fails the instanceof test below and leaves the
				// report unchanged.
				SBDDVariable sbddv = (SBDDVariable) e.getNewValue();
				if (sbddv instanceof SSIF) {
					Document doc = _appl.getDocument();
					reconstruct(doc, (SSIF) sbddv);
				}
			}
        });
    }
}
