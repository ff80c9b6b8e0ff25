/*
 * Combo box that picks which library a BiblioPanel shows: the Petri12 library, optional CyleVex
 * reliability and flow libraries, or a custom directory. Fixed paths are read from the application
 * options when the box is built. A selection listener maps the chosen entry to a directory,
 * rebuilds its index.xml from the .zip files there, opens it in the panel and puts the library
 * name in the parent window title. Choosing the custom entry first asks for a directory and turns
 * it into a reusable entry.
 */
package Petri12.Prototype;

import Cvt.Appl;
import Cvt.Biblio.BiblioPanel;
import Cvt.Biblio.BiblioUtil;
import Cvt.Res.ResCvt;
import Cvt.Util.JComboBoxForEnum;

import Petri12.QAppl;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

public class QLibSelectionComboBox extends JComboBoxForEnum {

	private String _libPetri12Path;
	private String _libCyleVexBoolPath;
	private String _libCyleVexFloatPath;
	private String _libCustomPath;
    /**
     * Null until the first custom directory is picked; the null test below decides whether the
     * reusable entry still has to be inserted.
     */
    private QLibSelection _libOldCustom;
    /**
     * Entry whose library was opened last, restored when the custom directory dialog is cancelled.
     */
    private QLibSelection _prevChoice;
    private Component _parent;
	private BiblioPanel _biblioPanel;
	
	public QLibSelectionComboBox( Window parent, BiblioPanel biblioPanel
			                    , boolean withLibRel, boolean withLibFlow) {
		super(null); // modele par défaut.
		_parent = parent;
		_biblioPanel = biblioPanel;
        setEditable(false);

        Appl appl = _biblioPanel.getAppl();
        _libPetri12Path = appl.getApplOptions().getProperty("Lib", "Petri12.Path").toString();
        addItem(QLibSelection.LIB_PETRI12);
        // The CyleVex paths are read only when CyleVex is installed. Otherwise they stay null and
        // their entries are never added, so their cases cannot be reached.
        if ( QAppl.isCyleVexInstalled() ) {
            _libCyleVexBoolPath = appl.getApplOptions().getProperty("Lib", "CyleVexBool.Path").toString();
            _libCyleVexFloatPath = appl.getApplOptions().getProperty("Lib", "CyleVexFloat.Path").toString();
            if ( withLibRel) addItem(QLibSelection.LIB_CYLEVEX_RELIABILITY);
            if ( withLibFlow) addItem(QLibSelection.LIB_CYLEVEX_FLOW);
        }
        addItem(QLibSelection.LIB_CUSTOM);
        setSelectedItem(_libOldCustom);

        addItemListener( new ItemListener() {
			public void itemStateChanged( ItemEvent e) {
		        // A selection change also fires a DESELECTED event for the old item; handling only
		        // SELECTED opens the library once per change.
		        if ( e.getStateChange() != ItemEvent.SELECTED )
		            return;
		        
		        QLibSelection libSel = (QLibSelection)getSelectedItem();
		        String libraryPath = "";
		        
		        switch ( libSel ) {
		        case LIB_PETRI12:
		        	libraryPath = _libPetri12Path;
		        	_prevChoice = QLibSelection.LIB_PETRI12;
		        	break;
		        	
		        case LIB_CYLEVEX_RELIABILITY:
		        	libraryPath = _libCyleVexBoolPath;
		        	_prevChoice = QLibSelection.LIB_CYLEVEX_RELIABILITY;
		        	break;
		        	
		        case LIB_CYLEVEX_FLOW:
		        	libraryPath = _libCyleVexFloatPath;
					_prevChoice = QLibSelection.LIB_CYLEVEX_FLOW;
		        	break;
		        	
		        case LIB_OLD_CUSTOM:
		        	libraryPath = _libCustomPath;
					_prevChoice = QLibSelection.LIB_OLD_CUSTOM;
					break;
					
		        // A picked directory makes the old-custom entry current through setSelectedItem,
		        // which fires a new SELECTED event that opens it in the case above; this pass then
		        // skips the opening block because libSel is still LIB_CUSTOM.
		        case LIB_CUSTOM:
					File libFileSel = BiblioUtil.selectLibrary(
												_biblioPanel,
												_biblioPanel.getBiblioPath());
					
					if ( null != libFileSel ) {
						_libCustomPath = libFileSel.getAbsolutePath();
						File libDir = new File(_libCustomPath);
						if ( null == _libOldCustom ) {
							_libOldCustom = QLibSelection.LIB_OLD_CUSTOM;
							// LIB_CUSTOM is the last item, so the entry goes just before it: with
							// only Petri12 listed, a count of 2 gives index 1 and the order
							// Petri12, old custom, custom.
							insertItemAt(_libOldCustom, getItemCount()-1);
						}
						// The label is set on the enum constant itself, e.g. 'myLib' for
						// /data/myLib.
						_libOldCustom.setDesc(libDir.getName());
						setSelectedItem(_libOldCustom);
					} else {
						setSelectedItem(_prevChoice);
						return;
					}
				}
		        if ( QLibSelection.LIB_CUSTOM != libSel ) {
					File indexFile = new File(libraryPath, "index.xml");
					
					 // The index is rebuilt from the directory's .zip files before opening, so the
					 // panel sees the directory's current content.
					 BiblioUtil.buildBiblioIndexFile(	QLibSelectionComboBox.this,
														new File(libraryPath),
														indexFile,
														".zip");
			
					_biblioPanel.openLibrary(indexFile);
					
					// The title is the DLG_BIBLIO_TITLE text, ' : ', then the current library; a
					// parent that is neither Frame nor Dialog keeps its title.
					StringBuffer title = new StringBuffer();
					title.append(ResCvt.getString("DLG_BIBLIO_TITLE"));
					title.append(" : ");
					title.append(_biblioPanel.getCurrentLibrary());
					
					if ( _parent instanceof Frame )
						((Frame)_parent).setTitle(title.toString());
					else if ( _parent instanceof Dialog )
						((Dialog)_parent).setTitle(title.toString());
				}
			}
		});        
	}
}
