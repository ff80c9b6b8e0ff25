/*
 * Builds the application's full set of user actions and registers each one under a string key in
 * the GrifActionMap it was given, so menus and toolbars can later fetch them by key. The actions
 * come in four shapes: plain actions that call Appl directly, document actions whose body receives
 * a Document, view actions (the inner ViewGrifAbstractAction) that look up the current View and
 * beep when there is none, and GrifUIAction objects that place a custom component into a menu or a
 * toolbar. Most document edits follow one pattern: build a Cmd object, apply it with firstdo(),
 * then push it with addCommandUndo so it joins the undo history. Only icons and key strokes are
 * built up front; every call into Appl's state happens inside an action body, so it sees the state
 * at the moment the action fires.
 */
package Cvt;

import Computation.Batch.CmdAutoBatchLaunch;
import Computation.Batch.CmdAutoBatchLaunchDefault;

import Cvt.Action.DocGrifAbstractAction;
import Cvt.Action.GrifAbstractAction;
import Cvt.Action.GrifAbstractCheckAction;
import Cvt.Action.GrifActionMap;
import Cvt.Action.GrifUIAction;
import Cvt.Bdd.BoxUpdateFromBDDNew;
import Cvt.Bdd.CmdCopyBDD;
import Cvt.Bdd.CmdSelectDatabaseCSV;
import Cvt.Box.BoxReportNavigate;
import Cvt.Box.StatisticBox;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdChgOptionDoc;
import Cvt.Cmd.CmdCleanUnused;
import Cvt.Cmd.CmdCommentChangeImage;
import Cvt.Cmd.CmdCourbeControleurImport;
import Cvt.Cmd.CmdCourbesRefresh;
import Cvt.Cmd.CmdCreateGroup;
import Cvt.Cmd.CmdCreateGroupEmpty;
import Cvt.Cmd.CmdDisplayResults;
import Cvt.Cmd.CmdDocAnonymiser;
import Cvt.Cmd.CmdEditGroup;
import Cvt.Cmd.CmdExportEMF;
import Cvt.Cmd.CmdGeneralInfo;
import Cvt.Cmd.CmdGlobalAction;
import Cvt.Cmd.CmdGlueCreate;
import Cvt.Cmd.CmdGlueDestroy;
import Cvt.Cmd.CmdGraphEditFont;
import Cvt.Cmd.CmdGraphEditLine;
import Cvt.Cmd.CmdGraphicsAlignment;
import Cvt.Cmd.CmdGraphicsLower;
import Cvt.Cmd.CmdGraphicsRaise;
import Cvt.Cmd.CmdGroupDevelopp;
import Cvt.Cmd.CmdGroupImage;
import Cvt.Cmd.CmdLinksRedress;
import Cvt.Cmd.CmdLinksReverse;
import Cvt.Cmd.CmdPageAdministrator;
import Cvt.Cmd.CmdPageChange;
import Cvt.Cmd.CmdPageEdit;
import Cvt.Cmd.CmdPageResize;
import Cvt.Cmd.CmdRepareDocument;
import Cvt.Cmd.CmdReportDBK;
import Cvt.Cmd.CmdReportXML;
import Cvt.Cmd.CmdUniqNameAndID;
import Cvt.Courbe.CourbeControleur;
import Cvt.Ctrl.CvtPanelPages;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolCourbe;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolNode;
import Cvt.Help.CvtHelp;
import Cvt.Help.CvtHelpAction;
import Cvt.Logging.Loggeur;
import Cvt.Logical.NetManager;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;
import Cvt.Util.File.GrifDirectories;
import Cvt.Util.FileUtility;
import Cvt.Util.IndentWriterForDoc;
import Cvt.Util.Templates.CmdCreateTemplate;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileWriter;
import java.nio.charset.Charset;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

/**
 * Registers actions but never calls them; it keeps no state beyond the two references handed to
 * its constructor.
 */
public class ApplActionsCreator {
	/**
	 * Registry that createApplActions fills; each addAction call pairs a lookup key such as "save"
	 * or "zoom+" with its action object.
	 */
	private final GrifActionMap _actionMap;
	/**
	 * Application whose documents, view, modes, options and database connection the action bodies
	 * reach through this reference.
	 */
	private final Appl _appl;
		
	/**
	 * Stores the two collaborators only; nothing is registered until createApplActions is called.
	 */
	public ApplActionsCreator(Appl appl, GrifActionMap actionMap) {
		_appl = appl;
		_actionMap = actionMap;
	}

	/**
	 * Each addAction call uses a distinct key, and the labels passed to the action constructors
	 * are resource keys such as MENU_FILE_NEW, not display text. Several actions share one label:
	 * saveAs and saveXML both use MENU_FILE_SAVEAS, and groupImage and commentImage both use
	 * MENU_GROUP_CHANGE_IMAGE, so only the registry key tells them apart.
	 */
	public void createApplActions() {
		// Plain action bound to ctrl N; it goes through Appl rather than a Document because it
		// must work even when no document is open.
		_actionMap.addAction("new", new GrifAbstractAction("MENU_FILE_NEW", new ImageIcon(Appl.getImag("new.gif")), KeyStroke.getKeyStroke("ctrl N")) {
			public void actionPerformed(ActionEvent e) {
				_appl.selectedNew();
			}
		});
		// Reuses the "new" icon and has no key stroke, so it is reached only from a menu or a
		// toolbar.
		_actionMap.addAction("newFromTemplate", new GrifAbstractAction("MENU_FILE_OPEN_TEMPLATE", new ImageIcon(Appl.getImag("new.gif")), null) {
			public void actionPerformed(ActionEvent e) {
				_appl.selectedNewFromTemplate();
			}
		});
		// An empty format string is passed here, while openXML below passes "xml"; the two entries
		// differ only in that argument.
		_actionMap.addAction("open", new GrifAbstractAction("MENU_FILE_OPEN", new ImageIcon(Appl.getImag("open.gif")), KeyStroke.getKeyStroke("ctrl O")) {
			public void actionPerformed(ActionEvent e) {
				_appl.selectedOpen("");
			}
		});
		
		_actionMap.addAction("openXML", new GrifAbstractAction("MENU_FILE_OPEN_XML", new ImageIcon(Appl.getImag("open.gif")), KeyStroke.getKeyStroke("ctrl shift O")) {
			public void actionPerformed(ActionEvent e) {
				_appl.selectedOpen("xml");
			}
		});

		// Document action: the body receives the Document it acts on instead of an ActionEvent.
		_actionMap.addAction("save", new DocGrifAbstractAction("MENU_FILE_SAVE", new ImageIcon(Appl.getImag("save.gif")), KeyStroke.getKeyStroke("ctrl S")) {
			public void actionPerformed(Document doc) {
				doc.selectedSave();
			}
		});
		_actionMap.addAction("saveAs", new DocGrifAbstractAction("MENU_FILE_SAVEAS", null, null) {
			public void actionPerformed(Document doc) {
				doc.selectedSaveAs("");
			}
		});
		// Same label as saveAs but with an icon and the "xml" format argument, which mirrors the
		// open and openXML pair.
		_actionMap.addAction("saveXML", new DocGrifAbstractAction("MENU_FILE_SAVEAS", new ImageIcon(Appl.getImag("save.gif")), null) {
			public void actionPerformed(Document doc) {
				doc.selectedSaveAs("xml");
			}
		});
		// Template creation runs as a command and is put on the undo history like an edit.
		_actionMap.addAction("saveAsTemplate", new DocGrifAbstractAction("MENU_FILE_SAVE_AS_TEMPLATE", new ImageIcon(Appl.getImag("save.gif")), null) {
			public void actionPerformed(Document doc) {
				CmdCreateTemplate cmd = new CmdCreateTemplate(doc);
				cmd.firstdo();
				doc.addCommandUndo(cmd);
			}
		});
		_actionMap.addAction("sendMail", new DocGrifAbstractAction("MENU_FILE_SENDMAIL", new ImageIcon(Appl.getImag("email.gif")), null) {
			public void actionPerformed(Document doc) {
				doc.selectedSendMail();
			}
		});
		_actionMap.addAction("sendLogs", new DocGrifAbstractAction("MENU_FILE_SENDLOGS", new ImageIcon(Appl.getImag("email.gif")), null) {
			public void actionPerformed(Document doc) {
				doc.selectedSendLogs();
			}
		});
		// Closing goes through Appl and not the Document, so this is a plain action even though it
		// acts on the current document.
		_actionMap.addAction("close", new GrifAbstractAction("MENU_FILE_CLOSE", null, KeyStroke.getKeyStroke("ctrl F4")) {
			public void actionPerformed(ActionEvent e) {
				_appl.selectedClose();
			}
		});		
		_actionMap.addAction("printPageFormat", new DocGrifAbstractAction("MENU_FILE_PRINTFORMAT", new ImageIcon(Appl.getImag("pagesetup.gif")), null) {
			public void actionPerformed(Document doc) {
				doc.selectedPageFormat();
				// Repaints the main scroller after the page format dialog so the view reflects any
				// new page size or orientation.
				_appl.m_scroller.updateUI();
			}
	
			// Help topic id returned for context help; print below returns the same id, so both
			// lead to one help page.
			public String getHelpId() {
				return "Impression";
			}
		});
		
		_actionMap.addAction("print", new DocGrifAbstractAction("MENU_FILE_PRINT", new ImageIcon(Appl.getImag("print.gif")), KeyStroke.getKeyStroke("ctrl P")) {
			public void actionPerformed(Document doc) {
				doc.selectedPrint();
			}

			public String getHelpId() {
				return "Impression";
			}
		});
		// Has neither an icon nor a key stroke, so it shows only where a menu places it.
		_actionMap.addAction("saveToRtf", new DocGrifAbstractAction("MENU_FILE_SAVERTF", null, null) {
			public void actionPerformed(Document doc) {
				doc.selectedSaveToRtf();
			}
	
			public String getHelpId() {
				return "enregistrer.Enregistrer.fichier.rtf";
			}
		});
			
		// Custom UI entry that can live only in a menu: addTo for a generic component throws, and
		// addTo for a menu hands the menu to the recent-files list.
		_actionMap.addAction("recentFile", new GrifUIAction() {
			public void refreshUI() {
			}

			// Placing this entry on a toolbar or panel fails with GrifUIException carrying the
			// GLOBAL_ERROR text.
			public Component addTo(JComponent comp) throws GrifUIException {
				throw new GrifUIException(ResCvt.getString("GLOBAL_ERROR"));
			}
			
			public Component addTo(JMenu menu) throws GrifUIException {
				return _appl._recentFiles.attachToMenu(menu, _appl);
			}

			// Enabling is passed on to the recent-files list itself, because this entry has no
			// button of its own.
			public void setEnabled(boolean enable) {
				_appl._recentFiles.setEnabled(enable);
			}
		});
		_actionMap.addAction("exit", new GrifAbstractAction("MENU_FILE_EXIT", null, KeyStroke.getKeyStroke("ctrl Q")) {
			public void actionPerformed(ActionEvent e) {
				_appl.selectedExit();
			}
		});
		// Undo and redo delegate to the document's own history, which the addCommandUndo calls
		// throughout this method feed.
		_actionMap.addAction("undo", new DocGrifAbstractAction("MENU_EDIT_UNDO", new ImageIcon(Appl.getImag("undo.gif")), KeyStroke.getKeyStroke("ctrl Z")) {
			public void actionPerformed(Document doc) {
				doc.selectedUndo();
			}
		});
		_actionMap.addAction("redo", new DocGrifAbstractAction("MENU_EDIT_REDO", new ImageIcon(Appl.getImag("redo.gif")), KeyStroke.getKeyStroke("ctrl shift Z")) {
			public void actionPerformed(Document doc) {
				doc.selectedRedo();
			}
		});
		// Copy and cut work in any mode; only the paste actions below check the current mode.
		_actionMap.addAction("copy", new DocGrifAbstractAction("MENU_EDIT_COPY", new ImageIcon(Appl.getImag("copy.gif")), KeyStroke.getKeyStroke("ctrl C")) {
			public void actionPerformed(Document doc) {
				doc.selectedCopy();
			}

			public String getHelpId() {
				return "AideSaisie.CCRSansRenvoi";
			}
		});
		_actionMap.addAction("cut", new DocGrifAbstractAction("MENU_EDIT_CUT", new ImageIcon(Appl.getImag("cut.gif")), KeyStroke.getKeyStroke("ctrl X")) {
			public void actionPerformed(Document doc) {
				doc.selectedCut();
			}

			public String getHelpId() {
				return "AideSaisie.CCRSansRenvoi";
			}
		});
		// Paste is ignored outside a create mode, so in other modes ctrl V does nothing and gives
		// no feedback.
		_actionMap.addAction("paste", new DocGrifAbstractAction("MENU_EDIT_PASTE", new ImageIcon(Appl.getImag("paste.gif")), KeyStroke.getKeyStroke("ctrl V")) {
			public void actionPerformed(Document doc) {
				if (!_appl.getCurrentMode().isCreateMode())
					return;
				doc.selectedPaste();
			}
			
			public String getHelpId() {
				return "AideSaisie.CC";
			}
		});
		// Same create-mode guard as paste; the renumbering variant is bound to ctrl R.
		_actionMap.addAction("pasteAndRenum", new DocGrifAbstractAction("MENU_EDIT_PASTE_RENUM", new ImageIcon(Appl.getImag("paste-renum.gif")), KeyStroke.getKeyStroke("ctrl R")) { 
			public void actionPerformed(Document doc) {
				if (!_appl.getCurrentMode().isCreateMode())
					return;
				doc.selectedPasteAndRenum();
			}

			public String getHelpId() {
				return "AideSaisie.CCRSansRenvoi";
			}
		});
		_actionMap.addAction("remove", new DocGrifAbstractAction("MENU_EDIT_REMOVE", new ImageIcon(Appl.getImag("remove.gif")), KeyStroke.getKeyStroke("DELETE")) {
			public void actionPerformed(Document doc) {
				doc.selectedDelete();
			}
		});
		_actionMap.addAction("selectAll", new DocGrifAbstractAction("MENU_EDIT_SELECT_ALL", null, KeyStroke.getKeyStroke("ctrl A")) {
			public void actionPerformed(Document doc) {
				doc.selectedSelectAll();
			}
		});
		// Uses the one-argument constructor, so this entry has neither icon nor key stroke.
		_actionMap.addAction("selectNone", new DocGrifAbstractAction("MENU_EDIT_SELECT_NONE") {
			public void actionPerformed(Document doc) {
				doc.selectedSelectNone();
			}
		});
		_actionMap.addAction("property", new DocGrifAbstractAction("MENU_EDIT_PROPERTY", null, KeyStroke.getKeyStroke("alt ENTER")) {
			public void actionPerformed(Document doc) {
				// Acts on the single selected graph element; with nothing selected the action
				// returns quietly.
				ToolGraph tg = doc.getGraphicManager().getSelectedGraph();
				if (tg == null)
					return;
				// Elements that report their properties as not modifiable are skipped without a
				// message.
				if (tg.isPropertiesModificable())
					tg.setProperties();
			}
		});
		// Toolbar-only entry: it adds Appl's page choice component to the bar and forwards
		// enabling to it, and placing it in a menu throws.
		_actionMap.addAction("page-combo-select", new GrifUIAction() {
			public void refreshUI() {
			}

			public Component addTo(JComponent comp) throws GrifUIException {
				return comp.add(_appl.getChoicePage());
			}
			
			public Component addTo(JMenu menu) throws GrifUIException {
				throw new GrifUIException(ResCvt.getString("GLOBAL_ERROR"));			
			}

			public void setEnabled(boolean enable) {
				_appl.getChoicePage().setEnabled(enable);				
			}
		});
		
		// Toolbar-only entry that builds a fresh page panel each time it is added to a component.
		_actionMap.addAction("page-button-select", new GrifUIAction() {
			public void refreshUI() {
			}

			public Component addTo(JComponent comp) throws GrifUIException {
				CvtPanelPages b = new CvtPanelPages(_appl.getPages());
				// The panel is registered as a change listener on the pages model so its display
				// follows page changes; each addTo call registers one more panel.
				_appl.getPages().addChangeListener(b);
				comp.add(b);
				return b;
			}
			
			public Component addTo(JMenu menu) throws GrifUIException {
				throw new GrifUIException(ResCvt.getString("GLOBAL_ERROR"));			
			}

			public void setEnabled(boolean enable) {
				// With Java assertions enabled any call here fails; the panel's state is driven by
				// the pages listener, not by this method.
				assert false;//index devant etre programme par appel de pages.addChangeListener
			}
		});		
		
		// Creates a page directly through the document rather than through a Cmd object built
		// here, passing true to selectedPageNew.
		_actionMap.addAction("page-new", new DocGrifAbstractAction("MENU_TOOLS_PAGE_NEW", new ImageIcon(Appl.getImag("newpage16.gif")), null) {
			public void actionPerformed(Document doc) {
				doc.selectedPageNew(true);
			}
		});
		// Page manager, page change, raise and lower all use the build, firstdo, addCommandUndo
		// sequence, so each can be undone.
		_actionMap.addAction("page-administrator", new DocGrifAbstractAction("MENU_TOOLS_PAGE_MANAGER", null, null) {
			public void actionPerformed(Document doc) {
				CmdPageAdministrator cmd = new CmdPageAdministrator(doc);
				cmd.firstdo();
				doc.addCommandUndo(cmd);
			}
		});
		_actionMap.addAction("changePage", new DocGrifAbstractAction("MENU_TOOLS_PAGE_CHANGE", null, null) {
			public void actionPerformed(Document doc) {
				CmdPageChange cmd = new CmdPageChange(doc);
				cmd.firstdo();
				doc.addCommandUndo(cmd);
			}
		});
		_actionMap.addAction("raise", new DocGrifAbstractAction("MENU_TOOLS_RAISE", null, null) {
			public void actionPerformed(Document doc) {
				CmdGraphicsRaise cmd = new CmdGraphicsRaise(doc);
				cmd.firstdo();
				doc.addCommandUndo(cmd);
			}
		});
		_actionMap.addAction("lower", new DocGrifAbstractAction("MENU_TOOLS_LOWER", null, null) {
			public void actionPerformed(Document doc) {
				CmdGraphicsLower cmd = new CmdGraphicsLower(doc);
				cmd.firstdo();
				doc.addCommandUndo(cmd);
			}
		});
		// The six alignments pass codes 0 to 5 in the order left, center, right, top, middle,
		// bottom; the matching help ids all point to the alignment topic.
		_actionMap.addAction("align-left", new DocGrifAbstractAction("MENU_TOOLS_ALIGN_LEFT", new ImageIcon(Appl.getImag("alignleft.gif")), null) {
			public void actionPerformed(Document doc) {
				CmdGraphicsAlignment cmd = new CmdGraphicsAlignment(doc, 0);
				cmd.firstdo();
				doc.addCommandUndo(cmd);
			}
			public String getHelpId() {
				return "AideSaisie.Alignement";
			}
		});
		_actionMap.addAction("align-center", new DocGrifAbstractAction("MENU_TOOLS_ALIGN_CENTER", new ImageIcon(Appl.getImag("aligncenter.gif")), null) {
			public void actionPerformed(Document doc) {
				CmdGraphicsAlignment cmd = new CmdGraphicsAlignment(doc, 1);
				cmd.firstdo();
				doc.addCommandUndo(cmd);
			}
			public String getHelpId() {
				return "AideSaisie.Alignement";
			}
		});
		_actionMap.addAction("align-right", new DocGrifAbstractAction("MENU_TOOLS_ALIGN_RIGHT", new ImageIcon(Appl.getImag("alignright.gif")), null) {
			public void actionPerformed(Document doc) {
				CmdGraphicsAlignment cmd = new CmdGraphicsAlignment(doc, 2);
				cmd.firstdo();
				doc.addCommandUndo(cmd);
			}
			
			public String getHelpId() {
				return "AideSaisie.Alignement";
			}
		});
		
		_actionMap.addAction("align-top", new DocGrifAbstractAction("MENU_TOOLS_ALIGN_TOP", new ImageIcon(Appl.getImag("aligntop.gif")), null) {
			public void actionPerformed(Document doc) {
				CmdGraphicsAlignment cmd = new CmdGraphicsAlignment(doc, 3);
				cmd.firstdo();
				doc.addCommandUndo(cmd);
			}
			public String getHelpId() {
				return "AideSaisie.Alignement";
			}
		});
		_actionMap.addAction("align-middle", new DocGrifAbstractAction("MENU_TOOLS_ALIGN_MIDDLE", new ImageIcon(Appl.getImag("aligncenter-horiz.gif")), null) {
			public void actionPerformed(Document doc) {
				CmdGraphicsAlignment cmd = new CmdGraphicsAlignment(doc, 4);
				cmd.firstdo();
				doc.addCommandUndo(cmd);
			}
			public String getHelpId() {
				return "AideSaisie.Alignement";
			}
		});
		_actionMap.addAction("align-bottom", new DocGrifAbstractAction("MENU_TOOLS_ALIGN_BOTTOM", new ImageIcon(Appl.getImag("alignbottom.gif")), null) {
			public void actionPerformed(Document doc) {
				CmdGraphicsAlignment cmd = new CmdGraphicsAlignment(doc, 5);
				cmd.firstdo();
				doc.addCommandUndo(cmd);
			}
			public String getHelpId() {
				return "AideSaisie.Alignement";
			}
		});	
		
		// Second set of alignments: same codes 0 to 5 and labels as the first set, but with true
		// as an extra argument and different icons.
		_actionMap.addAction("align-left2", new DocGrifAbstractAction("MENU_TOOLS_ALIGN_LEFT", new ImageIcon(Appl.getImag("alignleft2.gif")), null) {
			public void actionPerformed(Document doc) {
				CmdGraphicsAlignment cmd = new CmdGraphicsAlignment(doc, 0, true);
				cmd.firstdo();
				doc.addCommandUndo(cmd);
			}
			public String getHelpId() {
				return "AideSaisie.Alignement";
			}
		});
		_actionMap.addAction("align-center2", new DocGrifAbstractAction("MENU_TOOLS_ALIGN_CENTER", new ImageIcon(Appl.getImag("aligncenter2.gif")), null) {
			public void actionPerformed(Document doc) {
				CmdGraphicsAlignment cmd = new CmdGraphicsAlignment(doc, 1, true);
				cmd.firstdo();
				doc.addCommandUndo(cmd);
			}
			public String getHelpId() {
				return "AideSaisie.Alignement";
			}
		});
		_actionMap.addAction("align-right2", new DocGrifAbstractAction("MENU_TOOLS_ALIGN_RIGHT", new ImageIcon(Appl.getImag("alignright2.gif")), null) {
			public void actionPerformed(Document doc) {
				CmdGraphicsAlignment cmd = new CmdGraphicsAlignment(doc, 2, true);
				cmd.firstdo();
				doc.addCommandUndo(cmd);
			}
			
			public String getHelpId() {
				return "AideSaisie.Alignement";
			}
		});
		
		_actionMap.addAction("align-top2", new DocGrifAbstractAction("MENU_TOOLS_ALIGN_TOP", new ImageIcon(Appl.getImag("aligntop2.gif")), null) {
			public void actionPerformed(Document doc) {
				CmdGraphicsAlignment cmd = new CmdGraphicsAlignment(doc, 3, true);
				cmd.firstdo();
				doc.addCommandUndo(cmd);
			}
			public String getHelpId() {
				return "AideSaisie.Alignement";
			}
		});
		_actionMap.addAction("align-middle2", new DocGrifAbstractAction("MENU_TOOLS_ALIGN_MIDDLE", new ImageIcon(Appl.getImag("aligncenter-horiz2.gif")), null) {
			public void actionPerformed(Document doc) {
				CmdGraphicsAlignment cmd = new CmdGraphicsAlignment(doc, 4, true);
				cmd.firstdo();
				doc.addCommandUndo(cmd);
			}
			public String getHelpId() {
				return "AideSaisie.Alignement";
			}
		});
		_actionMap.addAction("align-bottom2", new DocGrifAbstractAction("MENU_TOOLS_ALIGN_BOTTOM", new ImageIcon(Appl.getImag("alignbottom2.gif")), null) {
			public void actionPerformed(Document doc) {
				CmdGraphicsAlignment cmd = new CmdGraphicsAlignment(doc, 5, true);
				cmd.firstdo();
				doc.addCommandUndo(cmd);
			}
			public String getHelpId() {
				return "AideSaisie.Alignement";
			}
		});	
		// Link straightening and reversing act through undoable commands; only straightening has
		// an icon.
		_actionMap.addAction("redressLink", new DocGrifAbstractAction("MENU_TOOLS_LINK_REDRESS", new ImageIcon(Appl.getImag("liendroit.gif")), null) {
			public void actionPerformed(Document doc) {
				CmdLinksRedress cmd = new CmdLinksRedress(doc);
				cmd.firstdo();
				doc.addCommandUndo(cmd);
			}
		});
		_actionMap.addAction("reverseLink", new DocGrifAbstractAction("MENU_TOOLS_LINK_REVERSE", null, null) {
			public void actionPerformed(Document doc) {
				CmdLinksReverse cmd = new CmdLinksReverse(doc);
				cmd.firstdo();
				doc.addCommandUndo(cmd);
			}
		});
		// Global modification over the document: setActionOnlySelect(false) lets the command work
		// beyond the selection, bound to ctrl shift H.
		_actionMap.addAction("globalAction", new DocGrifAbstractAction("MENU_TOOLS_MODIFY_GLOBAL", null, KeyStroke.getKeyStroke("ctrl shift H")) {
			public void actionPerformed(Document doc) {				
				// The int array is handed to CmdGlobalAction unchanged; selectAction below passes
				// a longer, different list.
				CmdGlobalAction cmd = new CmdGlobalAction(doc, new int[] { 2, 1 });
				cmd.setActionOnlySelect(false);
				cmd.firstdo();
				doc.addCommandUndo(cmd);
			}
		});
		// Same command type as globalAction, restricted to the selection, bound to ctrl H instead
		// of ctrl shift H.
		_actionMap.addAction("selectAction", new DocGrifAbstractAction("MENU_TOOLS_MODIFY_SELECT", null, KeyStroke.getKeyStroke("ctrl H")) {
			public void actionPerformed(Document doc) {				
				CmdGlobalAction cmd = new CmdGlobalAction(doc, new int[] { 4, 16, 2, 1, 128 });
				cmd.setActionOnlySelect(true);
				cmd.firstdo();
				doc.addCommandUndo(cmd);
			}
		});
		// Document options go through an undoable command, unlike the application options just
		// below, which are not undoable.
		_actionMap.addAction("optionsDoc", new DocGrifAbstractAction("MENU_TOOLS_OPTIONS_DOC", null, null) {
			public void actionPerformed(Document doc) {
				CmdChgOptionDoc cmd = new CmdChgOptionDoc(doc);
				cmd.firstdo();
				doc.addCommandUndo(cmd);
			}
		});
		
		_actionMap.addAction("optionsAppl", new GrifAbstractAction("MENU_TOOLS_OPTIONS_APPL", null, null) {
			public void actionPerformed(ActionEvent e) {
				// Nothing happens unless the options dialog returns true from DoModal.
				if (_appl._optionManager.getOptionBox(_appl, _appl).DoModal()) {
					// Both option sets have changeIndice called after a confirmed dialog, whether
					// or not a document is open.
					_appl.getApplOptions().changeIndice();
					_appl.getDocOptions().changeIndice();
					Document d = _appl.getDocument();
					// With no open document the new options are stored but there is nothing to
					// synchronise.
					if (d == null)
						return;
					// When the Synchrodoc application option is on, the application's document
					// options are pushed into the current document as an undoable command.
					if (((Boolean) _appl.getApplOptions().getProperty("Options", "Synchrodoc")).booleanValue()) {
						CmdChgOptionDoc cmd = new CmdChgOptionDoc(d, _appl.getDocOptions());
						cmd.firstdo();
						d.addCommandUndo(cmd);
					}
				}
			}
		});

		// Toolbar-only entry wrapping Appl's zoom control; enabling is forwarded to that control.
		_actionMap.addAction("zoom-combo-select", new GrifUIAction() {
			public void refreshUI() {
			}

			public Component addTo(JComponent comp) throws GrifUIException {
				return comp.add(_appl.getZoomCtrl());
			}
			
			public Component addTo(JMenu menu) throws GrifUIException {
				throw new GrifUIException(ResCvt.getString("GLOBAL_ERROR"));			
			}

			public void setEnabled(boolean enable) {
				_appl.getZoomCtrl().setEnabled(enable);				
			}
		});
		
		// Check action that switches the zoom between global and per page, shown as a lock icon.
		_actionMap.addAction("zoom-global", new GrifAbstractCheckAction("MENU_TOOLS_ZOOM") {
			public void refreshUI() {
				super.refreshUI();
				// Calls deleteTextButtons again after each refresh.
				deleteTextButtons();
			}

			public Component addTo(JComponent comp) throws GrifUIException {
				// The button comes from the superclass and is then restyled: its text is removed
				// and lock icons are set.
				AbstractButton b = (AbstractButton) super.addTo(comp);
				deleteTextButtons();
				// Unlock icon for the unselected state and lock icon for the selected state.
				b.setIcon(ResIcon.getIcon("unlock.png"));
				b.setSelectedIcon(ResIcon.getIcon("lock.png"));
				// The initial check state is read from Appl's zoom-global value, so a new button
				// matches the current setting.
				b.setSelected(_appl.getZoomGlobal().booleanValue());
				return b;
			}
		
			public void actionPerformed(ActionEvent e) {
				// The new state comes from the button that was clicked, not from a stored field.
				boolean b = ((AbstractButton) e.getSource()).isSelected();
				_appl.getZoomGlobal().setValue(b);
				// Every check button built for this action gets a tooltip for the new state,
				// global or page.
				for(AbstractButton comp:_checked) {
					comp.setToolTipText(b?ResCvt.getString("MENU_TOOLS_ZOOM_GLOBAL_TOOLTIP"):ResCvt.getString("MENU_TOOLS_ZOOM_PAGE_TOOLTIP"));				
				}
				// Keeps all check buttons of this action in step with the clicked one.
				refreshSelect(b);
			}
		});
		
		// Zoom in and zoom out use factors 1.5 and 2/3, whose product is 1, so one step in
		// followed by one step out returns to the starting zoom; for example 100% becomes 150% and
		// then 100% again.
		_actionMap.addAction("zoom+", new ViewGrifAbstractAction("MENU_TOOLS_ZOOM_INCREASE", null, KeyStroke.getKeyStroke("PLUS")) {
			public void actionPerformed(View view) {
				view.selectedZoom(1.5);
			}
		});
		// Passes 0.0 to selectedZoom instead of a multiplying factor; it shares the
		// MENU_TOOLS_ZOOM label with zoom-global and zoomFrame.
		_actionMap.addAction("zoom0", new ViewGrifAbstractAction("MENU_TOOLS_ZOOM", null, null) {
			public void actionPerformed(View view) {
				view.selectedZoom(0.0);
			}
		});
		_actionMap.addAction("zoom-", new ViewGrifAbstractAction("MENU_TOOLS_ZOOM_DECREASE", null, KeyStroke.getKeyStroke("MINUS")) {
			public void actionPerformed(View view) {
				view.selectedZoom(2.0 / 3.0);
			}
		});
		_actionMap.addAction("grid", new DocGrifAbstractAction("MENU_TOOLS_GRID", null, null) {
			public void actionPerformed(Document doc) {
				doc.selectedGrid();
			}
		});
		// Refreshes the view first and then, if a document is open, refreshes its curves through
		// an undoable command, bound to F5.
		_actionMap.addAction("refreshPage", new ViewGrifAbstractAction("MENU_TOOLS_PAGE_REFRESH", new ImageIcon(Appl.getImag("refresh.gif")), KeyStroke.getKeyStroke("F5")) {
			public void actionPerformed(View view) {
				view.updateAllView();
				Document doc = _appl.getDocument();
				// The view refresh already ran, so with no document only the curve refresh is
				// skipped.
				if (doc == null)
					return;
				CmdCourbesRefresh cmd = new CmdCourbesRefresh(doc);
				cmd.firstdo();
				doc.addCommandUndo(cmd);
			}
		});
		
		// Opens the zoom dialog by resource key through Appl, with no document needed.
		_actionMap.addAction("zoomFrame", new GrifAbstractAction("MENU_TOOLS_ZOOM", null, null) {
			public void actionPerformed(ActionEvent e) {
				_appl.displayFrame("DLG_EDIT_ZOOM");
			}
		});
		
		// The grouping commands share the PagesGroupes help topic and each is recorded for undo.
		_actionMap.addAction("grouping", new DocGrifAbstractAction("MENU_GROUP_GROUP", null, null) {
			public void actionPerformed(Document doc) {
				CmdCreateGroup cmd = new CmdCreateGroup(doc);
				cmd.firstdo();
				doc.addCommandUndo(cmd);
			}

			public String getHelpId() {
				return "Reseau.PagesGroupes";
			}
		});
		_actionMap.addAction("groupnew", new DocGrifAbstractAction("MENU_GROUP_GROUP_NEW", null, null) {
			public void actionPerformed(Document doc) {
				CmdCreateGroupEmpty cmd = new CmdCreateGroupEmpty(doc);
				cmd.firstdo();
				doc.addCommandUndo(cmd);
			}

			public String getHelpId() {
				return "Reseau.PagesGroupes";
			}
		});
		// F2 edits the selected group's name through CmdEditGroup.
		_actionMap.addAction("groupChangeName", new DocGrifAbstractAction("MENU_GROUP_CHANGE_NAME", null, KeyStroke.getKeyStroke("F2")) {
			public void actionPerformed(Document doc) {
				CmdEditGroup cmd = new CmdEditGroup(doc);
				cmd.firstdo();
				doc.addCommandUndo(cmd);
			}

			public String getHelpId() {
				return "Reseau.PagesGroupes";
			}
		});
		
		_actionMap.addAction("ungrouping", new DocGrifAbstractAction("MENU_GROUP_UNGROUP", null, null) {
			public void actionPerformed(Document doc) {
				CmdGroupDevelopp cmd = new CmdGroupDevelopp(doc);
				cmd.firstdo();
				doc.addCommandUndo(cmd);
			}

			public String getHelpId() {
				return "Reseau.PagesGroupes";
			}
		});
		
		// Entering and leaving group edition are view actions, so they beep when no view exists
		// instead of running.
		_actionMap.addAction("groupEdition", new ViewGrifAbstractAction("MENU_GROUP_ENTER", new ImageIcon(Appl.getImag("editgrp.gif")), null) {
			public void actionPerformed(View view) {
				view.selectedEditGroup();
			}

			public String getHelpId() {
				return "Reseau.PagesGroupes";
			}
		});
		_actionMap.addAction("groupEditionQuit", new ViewGrifAbstractAction("MENU_GROUP_QUIT", new ImageIcon(Appl.getImag("fineditgrp.gif")), null) {
			public void actionPerformed(View view) {
				view.selectedQuitGroup();
			}

			public String getHelpId() {
				return "Reseau.PagesGroupes";
			}
		});
		// groupImage and commentImage share one label but run different commands, one for groups
		// and one for comments.
		_actionMap.addAction("groupImage", new DocGrifAbstractAction("MENU_GROUP_CHANGE_IMAGE", null, null) {
			public void actionPerformed(Document doc) {
				CmdGroupImage cmd = new CmdGroupImage(doc);
				cmd.firstdo();
				doc.addCommandUndo(cmd);
			}

			public String getHelpId() {
				return "Reseau.PagesGroupes";
			}
		});
		_actionMap.addAction("commentImage", new DocGrifAbstractAction("MENU_GROUP_CHANGE_IMAGE", null, null) {
			public void actionPerformed(Document doc) {
				CmdCommentChangeImage cmd = new CmdCommentChangeImage(doc);
				cmd.firstdo();
				doc.addCommandUndo(cmd);
			}

			public String getHelpId() {
				return "Reseau.PagesGroupes";
			}
		});
		// Menu-only entry listing the open documents; refreshUI does nothing and toolbar placement
		// throws.
		_actionMap.addAction("currentDoc", new GrifUIAction() {
			public void refreshUI() {
				//inutile
			}

			public Component addTo(JComponent comp) throws GrifUIException {
				throw new GrifUIException(ResCvt.getString("GLOBAL_ERROR"));
			}
			
			public Component addTo(JMenu menu) throws GrifUIException {
				return _appl._currentDocs.attachToMenu(menu);
			}

			public void setEnabled(boolean enable) {
				_appl._currentDocs.setEnabled(enable);
			}
		});
		
		// Next and previous document both call selectedNavigateDoc, with true for forward and
		// false for backward.
		_actionMap.addAction("next-doc", new GrifAbstractAction("MENU_DOC_NEXT", null, KeyStroke.getKeyStroke("ctrl F6")) {
			public void actionPerformed(ActionEvent e) {
				_appl._currentDocs.selectedNavigateDoc(true);
			}
		});
		
		_actionMap.addAction("previous-doc", new GrifAbstractAction("MENU_DOC_PREV", null, KeyStroke.getKeyStroke("ctrl shift F6")) {
			public void actionPerformed(ActionEvent e) {
				_appl._currentDocs.selectedNavigateDoc(false);
			}
		});
		_actionMap.addAction("about", new GrifAbstractAction("MENU_HELP_ABOUT", null, null) {
			public void actionPerformed(ActionEvent e) {
				_appl.selectedAbout();
			}
		});
		
		// Opens the UserManual help with the event passed along; helpContext below is a ready-made
		// CvtHelpAction for the same manual.
		_actionMap.addAction("help", new GrifAbstractAction("MENU_HELP_HELP", null, KeyStroke.getKeyStroke("ctrl F1")) {
			public void actionPerformed(ActionEvent e) {
				CvtHelp.displayHelp(_appl, "UserManual", e);
			}
		});
		_actionMap.addAction("helpContext", new CvtHelpAction("UserManual", _appl));
	
		// Constants and attributes editors are dialogs opened by resource key through
		// Appl.displayFrame.
		_actionMap.addAction("csts", new GrifAbstractAction("MENU_DATA_AND_COMPUTE_CST", null, null) {
			public void actionPerformed(ActionEvent e) {
				_appl.displayFrame("DLG_EDIT_CST");
			}
		});
		
		_actionMap.addAction("atts", new GrifAbstractAction("MENU_DATA_AND_COMPUTE_ATT", null, null) {
			public void actionPerformed(ActionEvent e) {
				_appl.displayFrame("DLG_EDIT_ATT");
			}
		});

		// Menu-only entry adding the mode choices to a menu; enabling goes to the modes' tools.
		_actionMap.addAction("modes", new GrifUIAction() {
			public void refreshUI() {
			}

			public Component addTo(JComponent comp) throws GrifUIException {
				throw new GrifUIException(ResCvt.getString("GLOBAL_ERROR"));
			}
			
			public Component addTo(JMenu menu) throws GrifUIException {
				return _appl.getModes().add(menu);
			}

			public void setEnabled(boolean enable) {
				_appl.getModes().setToolsEnabled(enable);
			}
		});		
		
		// Unlike modes, the tools entry can be placed on both toolbars and menus, and its refresh
		// is forwarded to the modes object.
		_actionMap.addAction("tools", new GrifUIAction() {
			public void refreshUI() {
				_appl.getModes().refreshUI();
			}

			public Component addTo(JComponent comp) throws GrifUIException {
				return _appl.getModes().addTools(comp);
			}
			
			public Component addTo(JMenu menu) throws GrifUIException {				
				return _appl.getModes().addTools(menu);
			}

			public void setEnabled(boolean enable) {
				_appl.getModes().setToolsEnabled(enable);
			}
		});	
		
		// Runs the document check with true and 0 as arguments; no command is built, so nothing
		// goes on the undo history.
		_actionMap.addAction("verify", new DocGrifAbstractAction("MENU_DATA_AND_COMPUTE_VERIF", null, null) {
			public void actionPerformed(Document doc) {
				doc.verify(true, 0);
			}
		});
		// Toggles the state bar; if Appl has no state bar the action disables itself and stops.
		_actionMap.addAction("drawStateBar", new GrifAbstractCheckAction("MENU_TOOLS_STATE_BAR", null, null) {
			public void actionPerformed(ActionEvent e) {
				if (_appl._stateBar == null) {
					setEnabled(false);
					return;
				}
				// The new visibility is the opposite of the bar's current visibility, not of the
				// check state.
				final boolean b = !_appl._stateBar.isVisible();
				_appl.setStateBarVisible(b);
				// Brings the check mark in line with the visibility just applied.
				refreshSelect(b);
			}
		});
		// Same toggle pattern as drawStateBar, applied to the toggle bar's scroll view.
		_actionMap.addAction("drawToggleBar", new GrifAbstractCheckAction("MENU_TOOLS_TOGGLE_BAR", null, null) {
			public void actionPerformed(ActionEvent e) {
				if (_appl._toggleBarSrollview == null) {
					setEnabled(false);
					return;
				}
				final boolean b = !_appl._toggleBarSrollview.isVisible();
				_appl.setToggleBarDocVisible(b);
				refreshSelect(b);
			}
		});
		_actionMap.addAction("bddUpdate", new DocGrifAbstractAction("MENU_DATA_AND_COMPUTE_BDD_UPDATE", null, null) {
			public void actionPerformed(Document doc) {
				// Reconnects to the database before each update, and acts only if the connection
				// reports ready.
				_appl.reconnectBDD();
				if (_appl._bdd.isReady()) {
					CmdArray arrayCommand = new CmdArray(doc);
					// A short circuit around a CmdArray is opened before the dialog, so the
					// changes the dialog makes can be treated as one unit.
					doc.beginCmdShortCircuit(arrayCommand);				
					BoxUpdateFromBDDNew update = new BoxUpdateFromBDDNew(_appl, doc, _appl._bdd);
					// Accepting the dialog records the whole array as one undo step; cancelling
					// calls undo on it to roll those changes back.
					if (update.DoModal())
						doc.addCommandUndo(arrayCommand);
					else
						arrayCommand.undo();
					// The short circuit is closed after either branch, so later commands are
					// recorded on their own again.
					doc.stopCmdShortCicuit();
				}
			}

			public String getHelpId() {
				return "datamanager.Data.Utilisation";
			}
		});
		// Copies database data into the document as an undoable command, only when the connection
		// is ready after reconnecting.
		_actionMap.addAction("bddCopy", new DocGrifAbstractAction("MENU_DATA_AND_COMPUTE_BDD_COPY_TO_DOC", null, null) {
			public void actionPerformed(Document doc) {				
				_appl.reconnectBDD();				
				if (_appl._bdd.isReady()) {
					CmdCopyBDD cmd = new CmdCopyBDD(doc);
					cmd.firstdo();
					doc.addCommandUndo(cmd);
				}		
			}

			public String getHelpId() {
				return "datamanager.Data.Utilisation";
			}
		});
		_actionMap.addAction("connexSelect", new DocGrifAbstractAction("MENU_EDIT_SELECT_CONNEX", null, KeyStroke.getKeyStroke("ctrl shift A")) {
			public void actionPerformed(Document doc) {				
				// Switches to a create mode with the Select tool before selecting, so the new
				// selection is shown and edited with the select tool.
				ToolsMode tm = _appl.getModes().getACreateMode();
				_appl.getModes().setValue(tm);
				tm.setCurrentTool("Select");
				// Selects the connected graph around the current selection; aval and amont below
				// do the same for downstream and upstream.
				doc.getGraphicManager().selectConnexGraph();
				// Repaints all views so the widened selection becomes visible.
				_appl.getView().updateAllView();
			}

			public String getHelpId() {
				return "AideSaisie.Connex";
			}
		});		
		
		// shift F4 selects downstream, while plain F4 on amontSelect selects upstream.
		_actionMap.addAction("avalSelect", new DocGrifAbstractAction("MENU_EDIT_SELECT_AVAL", null, KeyStroke.getKeyStroke("shift F4")) {
			public void actionPerformed(Document doc) {				
				ToolsMode tm = _appl.getModes().getACreateMode();
				_appl.getModes().setValue(tm);
				tm.setCurrentTool("Select");
				doc.getGraphicManager().selectDownStreamGraph();
				_appl.getView().updateAllView();
			}

			public String getHelpId() {
				return "AideSaisie.Connex";
			}
		});	
		
		_actionMap.addAction("amontSelect", new DocGrifAbstractAction("MENU_EDIT_SELECT_AMONT", null, KeyStroke.getKeyStroke("F4")) {
			public void actionPerformed(Document doc) {				
				ToolsMode tm = _appl.getModes().getACreateMode();
				_appl.getModes().setValue(tm);
				tm.setCurrentTool("Select");
				doc.getGraphicManager().selectUpStreamGraph();
				_appl.getView().updateAllView();
			}

			public String getHelpId() {
				return "AideSaisie.Connex";
			}
		});	
		
		// ctrl with the numeric keypad plus enlarges the current page by 1.25; decreasePage uses
		// 0.8, and 1.25 times 0.8 is 1, so one step each way restores the size, for example 800
		// wide becoming 1000 and then 800 again.
		_actionMap.addAction("increasePage", new DocGrifAbstractAction("MENU_TOOLS_INCREASEPAGE", null, KeyStroke.getKeyStroke(KeyEvent.VK_ADD, InputEvent.CTRL_MASK)) {
			public void actionPerformed(Document doc) {
				Page p = doc.getCurrentPage();
				// With no current page nothing happens and no command is recorded.
				if (p != null) {
					CmdPageResize cmd = new CmdPageResize(doc, p, 1.25);
					cmd.firstdo();
					doc.addCommandUndo(cmd);					
					// The size is read after firstdo so the popup shows the page's new dimensions.
					Dimension d = p.getSize();
					// The popup text is built from the page's width and height, with 1000 passed
					// as the popup's duration argument.
					doc.getAppl().getView().displayPopupMessage("Dimension(" + d.width + "," + d.height + ")", 1000);
				}
			}

			public String getHelpId() {
				return "AideSaisie.PageSize";
			}
		});	
		
		// Bound to ctrl with the keypad minus; shrinks the current page by 0.8.
		_actionMap.addAction("decreasePage", new DocGrifAbstractAction("MENU_TOOLS_DECREASEPAGE", null, KeyStroke.getKeyStroke(KeyEvent.VK_SUBTRACT, InputEvent.CTRL_MASK)) {
			public void actionPerformed(Document doc) {
				Page p = doc.getCurrentPage();
				if (p != null) {
					CmdPageResize cmd = new CmdPageResize(doc, p, 0.8);
					cmd.firstdo();
					doc.addCommandUndo(cmd);
					Dimension d = p.getSize();
					doc.getAppl().getView().displayPopupMessage("Dimension(" + d.width + "," + d.height + ")", 1000);
				}
			}

			public String getHelpId() {
				return "AideSaisie.PageSize";
			}
		});	
		
		// Opens page editing for the current page as an undoable command, bound to ctrl with the
		// keypad divide key.
		_actionMap.addAction("newPageSize", new DocGrifAbstractAction("MENU_TOOLS_NEW_PAGE_SIZE", null, KeyStroke.getKeyStroke(KeyEvent.VK_DIVIDE, InputEvent.CTRL_MASK)) {
			public void actionPerformed(Document doc) {
				Page p = doc.getCurrentPage();
				if (p != null) {
					CmdPageEdit cmd = new CmdPageEdit(doc, p);
					cmd.firstdo();
					doc.addCommandUndo(cmd);					
				}
			}

			public String getHelpId() {
				return "AideSaisie.PageSize";
			}
		});	
		// Statistics are shown in a modal box only; no command is built, so nothing goes on the
		// undo history.
		_actionMap.addAction("statistics", new DocGrifAbstractAction("MENU_FILE_STAT", null, null) {
			public void actionPerformed(Document doc) {
				new StatisticBox(_appl, doc, ResCvt.getString("DLG_STAT_INFO")).DoModal();
			}

			public String getHelpId() {
				return "Presentation.Menus";
			}
		});	
		// Document properties are edited through an undoable command.
		_actionMap.addAction("generalInfo", new DocGrifAbstractAction("MENU_FILE_PROPERTIES_DOC", null, null) {
			public void actionPerformed(Document doc) {
				CmdGeneralInfo cmd = new CmdGeneralInfo(doc);
				cmd.firstdo();
				doc.addCommandUndo(cmd);	
			}

			public String getHelpId() {
				return "Presentation.Menus";
			}
		});
		_actionMap.addAction("reportNavigate", new DocGrifAbstractAction("MENU_TOOLS_REPORT_NAVIGATE", null, null) {
			public void actionPerformed(Document doc) {
				ArrayList graphs = doc.getGraphicManager().getSelectedGraphs();
				ArrayList nodes = new ArrayList();
				// Keeps only ToolNode entries from the selection, dropping any other kind of graph
				// element.
				for(Iterator it = graphs.iterator();it.hasNext();) {
					Object o = it.next();
					if (o instanceof ToolNode)
						nodes.add((ToolNode) o);
				}
				// Navigation needs exactly one node; for example a selection of two nodes and a
				// link gives a count of 2 and shows the one-node message instead.
				if (nodes.size() == 1) {
					new BoxReportNavigate(_appl, (ToolNode) nodes.get(0)).DoModal();
				} else {
					JOptionPane.showMessageDialog(_appl, ResCvt.getString("DLG_MSG_NAVIGUATE_ONE_NODE_ONLY"));
				}				
			}

			public String getHelpId() {
				return "AideSaisie.Naviguer.Renvois";
			}
		});	
		// Only reconnects to the database; no document is touched.
		_actionMap.addAction("bdd", new GrifAbstractAction("MENU_DATA_AND_COMPUTE_BDD_REINIT", null, null) {
			public void actionPerformed(ActionEvent e) {
				_appl.reconnectBDD();				
			}			
			public String getHelpId() {
				return "datamanager.Data.Utilisation";
			}
		});	
		
		_actionMap.addAction("bddCSV", new GrifAbstractAction("MENU_TOOLS_BDD_CSV", null, null) {
			public void actionPerformed(ActionEvent e) {
				// Runs the CSV database selection without any undo record, since it works on the
				// application and not on a document.
				new CmdSelectDatabaseCSV(_appl).firstdo();
			}
			
			public String getHelpId() {
				return "datamanager.Data";
			}
		});	
		
		// The activate and deactivate entries both call setFiltreNSort, with true and false.
		_actionMap.addAction("filtreSortActivate", new GrifAbstractAction("MENU_TOOLS_FILTER_AND_SORT_ACTIVATE", null, null) {
			public void actionPerformed(ActionEvent e) {
				_appl.setFiltreNSort(true);			
			}			
		});
		_actionMap.addAction("filtreSortDeactivate", new GrifAbstractAction("MENU_TOOLS_FILTER_AND_SORT_DESACTIVATE", null, null) {
			public void actionPerformed(ActionEvent e) {
				_appl.setFiltreNSort(false);			
			}			
		});
		
		// Glue and unglue are undoable commands with their own icons and a shared help topic.
		_actionMap.addAction("glueCreate", new DocGrifAbstractAction("DLG_GLUE_GLUE", ResIcon.getIcon("glue.gif"), null) {
			public void actionPerformed(Document doc) {
				CmdGlueCreate cmd = new CmdGlueCreate(doc);
				cmd.firstdo();
				doc.addCommandUndo(cmd);	
			}		

			public String getHelpId() {
				return "AideSaisie.Glue";
			}
		});	
		
		_actionMap.addAction("glueDelete", new DocGrifAbstractAction("DLG_GLUE_UNGLUE", ResIcon.getIcon("unglue.gif"), null) {
			public void actionPerformed(Document doc) {
				CmdGlueDestroy cmd = new CmdGlueDestroy(doc);
				cmd.firstdo();
				doc.addCommandUndo(cmd);	
			}		

			public String getHelpId() {
				return "AideSaisie.Glue";
			}
		});	
		
		// Both report exports run firstdo only and are never added to the undo history.
		_actionMap.addAction("exportXML4XSL", new DocGrifAbstractAction("MENU_TOOLS_REPORT_XML", null, null) {
			public void actionPerformed(Document doc) {
				new CmdReportXML(doc).firstdo();
			}
		});	
		
		_actionMap.addAction("exportDBK", new DocGrifAbstractAction("MENU_TOOLS_REPORT_DBK", null, null) {
			public void actionPerformed(Document doc) {
				new CmdReportDBK(doc).firstdo();
			}
		});
		
		// Curve refresh as an undoable command, bound to alt C; refreshPage runs the same command
		// after refreshing the view.
		_actionMap.addAction("refreshCourbes", new DocGrifAbstractAction("MENU_DATA_AND_COMPUTE_REFRESH_CHARTS", null, KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.ALT_DOWN_MASK )) {
			public void actionPerformed(Document doc) {
				CmdCourbesRefresh cmd = new CmdCourbesRefresh(doc);
				cmd.firstdo();
				doc.addCommandUndo(cmd);
			}
		});
		
		_actionMap.addAction("saveChartModel", new DocGrifAbstractAction("MENU_TOOLS_COURBES_SAVEASMODEL", null, null) {
			public void actionPerformed(Document doc) {
				ToolGraph tg = doc.getGraphicManager().getSelectedGraph();
				// Works only when the selected element is a curve; anything else, or no selection,
				// returns quietly.
				if (tg == null || !(tg instanceof ToolCourbe))
					return;
				try {
					// A null file from the chooser means the user cancelled, and nothing is
					// written.
					File f = FileUtility.chooserSaveAsFile(_appl, "xml", null);
					if (f != null) {
						// The model file is written as ISO-8859-15 text, and the writer indents
						// with tab characters.
						FileWriter fw = new FileWriter(f, Charset.forName("ISO-8859-15"));
						IndentWriterForDoc wr = new IndentWriterForDoc(fw, "\t", doc);
						try {
							// The graphic and page maps and the logical create indexes are rebuilt
							// before saving so the model is written from current document data.
							doc.makeGrfsMap();
							doc.makePagesMap();
							doc.getLogicalManager().reaffectCreateIdx();
							((ToolCourbe) tg).getLogical().saveAsModel(wr);
						} finally {
							// The writer is closed in finally, so the file is released even if
							// saving the model throws.
							wr.close();
						}
					}
				} catch (IOException e) {
					// Any I/O failure while choosing or writing is shown in a dialog instead of
					// being thrown further.
					JOptionPane.showMessageDialog(_appl, e.getMessage());
				}
			}
		});
		
		// Saves the selected curve as the default model with no file chooser; the graphic map of
		// the curve's own document is rebuilt first.
		_actionMap.addAction("saveChartDefaultModel", new DocGrifAbstractAction("MENU_TOOLS_COURBES_SAVEASDEFAULTMODEL", null, null) {
			public void actionPerformed(Document doc) {
				ToolGraph tg = doc.getGraphicManager().getSelectedGraph();
				if (tg == null || !(tg instanceof ToolCourbe))
					return;
				try {
					((ToolCourbe) tg).getLogical().getDoc().makeGrfsMap();					
					((ToolCourbe) tg).getLogical().saveAsModel();
					// Success is reported only when saveAsModel returns without an IOException.
					JOptionPane.showMessageDialog(_appl,ResCvt.getString("DLG_COURBE_CONTROLEUR_MODEL_SUCCESSFUL_WRITING"),ResCvt.getString("GLOBAL_OK"), JOptionPane.INFORMATION_MESSAGE);
				} catch (IOException e) {
					JOptionPane.showMessageDialog(_appl, e.getMessage(), ResCvt.getString("GLOBAL_ERROR"), JOptionPane.ERROR_MESSAGE);
				}
			}
		});
		
		_actionMap.addAction("importChartModel", new DocGrifAbstractAction("MENU_TOOLS_COURBES_USEMODEL", null, null) {
			public void actionPerformed(Document doc) {
				ToolGraph tg = doc.getGraphicManager().getSelectedGraph();
				if (tg == null || !(tg instanceof ToolCourbe))
					return;
				// Passes null as the model file, unlike the default-model import below, which
				// passes a fixed file.
				CmdCourbeControleurImport cmd = new CmdCourbeControleurImport(doc, (ToolCourbe) tg, null);
				cmd.firstdo();
				doc.addCommandUndo(cmd);
			}
		});
		
		_actionMap.addAction("importDefaultChartModel", new DocGrifAbstractAction("MENU_TOOLS_COURBES_USEDEFAULTMODEL", null, null) {
			public void actionPerformed(Document doc) {
				ToolGraph tg = doc.getGraphicManager().getSelectedGraph();
				if (tg == null || !(tg instanceof ToolCourbe))
					return;
				// The default model file is the default model name resolved inside the user's
				// module home directory for this application id.
				CmdCourbeControleurImport cmd = new CmdCourbeControleurImport(doc, (ToolCourbe) tg, new File(GrifDirectories.getModuleHomeForUser(_appl.getID()), CourbeControleur.getDefaultModelName()));
				cmd.firstdo();
				doc.addCommandUndo(cmd);
			}
		});
		// Cleaning unused data and making names and ids unique are each a single undoable command.
		_actionMap.addAction("cleanData", new DocGrifAbstractAction("MENU_DATA_AND_COMPUTE_CLEAN_DATA", null, null) {
			public void actionPerformed(Document doc) {
				CmdCleanUnused cmd = new CmdCleanUnused(doc);
				cmd.firstdo();
				doc.addCommandUndo(cmd);
			}
		});
		_actionMap.addAction("unique", new DocGrifAbstractAction("MENU_DATA_AND_COMPUTE_UNIQ_NAME", null, null) {
			public void actionPerformed(Document doc) {
				CmdUniqNameAndID cmd = new CmdUniqNameAndID(doc);
				cmd.firstdo();
				doc.addCommandUndo(cmd);
			}
		});
		// The batch launch is typed as CmdAutoBatchLaunch but built as the default variant, and
		// still recorded for undo.
		_actionMap.addAction("autobatch", new DocGrifAbstractAction("MENU_DATA_AND_COMPUTE_AUTOBATCH", ResIcon.getIcon("batch.gif")) {
			public void actionPerformed(Document doc) {
				CmdAutoBatchLaunch cmd = new CmdAutoBatchLaunchDefault(doc);
				cmd.firstdo();
				doc.addCommandUndo(cmd);
			}
		});
		_actionMap.addAction("txtpaint", new DocGrifAbstractAction("MENU_EDIT_FONT", null, null) {
			public void actionPerformed(Document doc) {
				CmdGraphEditFont cmd = new CmdGraphEditFont(doc);
				cmd.firstdo();
				doc.addCommandUndo(cmd);
			}
		});
		// Writes the documentation of all options to an XML file picked by the user; a cancelled
		// chooser writes nothing.
		_actionMap.addAction("generateDocOption", new GrifAbstractAction("MENU_TOOLS_DOCUMENTATION_OPTIONS", null, null) {
			public void actionPerformed(ActionEvent e) {
				File f = FileUtility.chooserSaveAsFile(_appl, "xml", null);
				if (f != null)
					_appl._optionManager.generateDoc(f);
			}		
		});
		
		_actionMap.addAction("verifyLogicalUsers", new DocGrifAbstractAction("MENU_DEBUG_VERIFY_USERS", null, null) {
			public void actionPerformed(Document doc) {
				// The buffer gathers the verification report, with an initial capacity of 1024
				// characters.
				final StringBuffer buf = new StringBuffer(1024);
				// Casts the logical manager to NetManager; on a failed check it shows a short
				// message and logs the full report at SEVERE level.
				if (!((NetManager) doc.getLogicalManager()).verifyLogicalUsers(buf)) {
					JOptionPane.showMessageDialog(_appl, "Problemes\n Voir logs");
					Loggeur.log(Loggeur.SEVERE, buf.toString());
				}
			}
		});
		
		// Debug correction of logical users; it runs directly and is not recorded for undo.
		_actionMap.addAction("correctionLogicalUsers", new DocGrifAbstractAction("MENU_DEBUG_CORRECT_USERS", null, null) {
			public void actionPerformed(Document doc) {
				((NetManager) doc.getLogicalManager()).correctionLogicalUsers();
			}
		});
		
		// Asks the JVM to run garbage collection; the request carries no guarantee of collection.
		_actionMap.addAction("garbageCollector", new GrifAbstractAction("MENU_DEBUG_GARBAGE_COLLECTOR", null, null) {
			public void actionPerformed(ActionEvent e) {
				System.gc();
			}
		});
		
		// Anonymising runs without an undo record.
		_actionMap.addAction("anonymiser", new DocGrifAbstractAction("MENU_DEBUG_ANONYMISER", null, null) {
			public void actionPerformed(Document doc) {
				new CmdDocAnonymiser(doc).firstdo();
			}
		});
		// Results display, line editing and EMF export all follow the undoable command pattern.
		_actionMap.addAction("displayca", new DocGrifAbstractAction("MENU_DATA_AND_COMPUTE_DISPLAY_RESULTS", null, null) {
			public void actionPerformed(Document doc) {
				CmdDisplayResults cmd = new CmdDisplayResults(doc);
				cmd.firstdo();
				doc.addCommandUndo(cmd);		
			}
		});
		
		_actionMap.addAction("lineEdit", new DocGrifAbstractAction("MENU_EDIT_LINE", null, null) {
			public void actionPerformed(Document doc) {
				CmdGraphEditLine cmd = new CmdGraphEditLine(doc);
				cmd.firstdo();
				doc.addCommandUndo(cmd);		
			}
		});
		_actionMap.addAction("exportEMF", new DocGrifAbstractAction("MENU_FILE_EXPORT_EMF", null, null) {
			public void actionPerformed(Document doc) {
				CmdExportEMF cmd = new CmdExportEMF(doc);
				cmd.firstdo();
				doc.addCommandUndo(cmd);		
			}
		});
		
		// Language switches pass index 0 for French and 1 for English, both with true as a second
		// argument.
		_actionMap.addAction("languageFR", new DocGrifAbstractAction("GLOBAL_FRENCH", ResIcon.getIcon("flag_francais"), null) {
			public void actionPerformed(Document doc) {
				_appl.setLanguage(0, true);
			}
		});
		
		_actionMap.addAction("languageEN", new DocGrifAbstractAction("GLOBAL_ENGLISH", ResIcon.getIcon("flag_english"), null) {
			public void actionPerformed(Document doc) {
				_appl.setLanguage(1, true);
			}
		});
		
		// Document repair runs as an undoable command like an ordinary edit.
		_actionMap.addAction("repareDocument", new DocGrifAbstractAction("MENU_DEBUG_REPARE_DOCUMENT", null, null) {
			public void actionPerformed(Document doc) {
				CmdRepareDocument cmd = new CmdRepareDocument(doc);
				cmd.firstdo();
				doc.addCommandUndo(cmd);					
			}
		});
	}
		
	/**
	 * Inner, non-static class so its default actionPerformed can reach the enclosing creator's
	 * _appl. Subclasses implement only the View overload, and the constructors forward their
	 * arguments unchanged to GrifAbstractAction.
	 */
	protected abstract class ViewGrifAbstractAction extends GrifAbstractAction {
		public ViewGrifAbstractAction(String key, Icon icon, KeyStroke ks) {
			super(key, icon, ks);
		}

		public ViewGrifAbstractAction(String key, Icon icon) {
			super(key, icon);
		}

		public ViewGrifAbstractAction(String key) {
			super(key);
		}
	
		/**
		 * Resolves the view when the action fires, not when it is built, so the action follows
		 * whichever view is current.
		 */
		public void actionPerformed(ActionEvent e) {
			View view = _appl.getView();
			// With no current view the action only beeps and the subclass body is never called.
			if (view == null) {
				Toolkit.getDefaultToolkit().beep();
			} else {
				actionPerformed(view);
			}
		}

		/**
		 * Receives a non-null View; the ActionEvent is not passed on.
		 */
		public abstract void actionPerformed(View view);
	}
}
