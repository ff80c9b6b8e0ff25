/*
 * Builds the context menus for the block diagram and the actions behind their entries. From the
 * selection it picks a menu id, and a single KToolBloc gets its own menu. It then creates the
 * popup for that id and, on each update, enables entries according to the domain and the kinds of
 * logicals selected. Its own actions change a connector's model, edit a block's prototype
 * properties, or swap a block's prototype through the library dialog. Each of these runs a command
 * once and then registers it for undo.
 */
package CyleVex;

import CyleVex.Cmd.KCmdChgConnectModel;
import CyleVex.Cmd.KCmdCreateGlueGroup;
import CyleVex.Cmd.KCmdEditBloc;
import CyleVex.Cmd.KCmdUnglueGlueGroup;
import CyleVex.Doc.KDoc;
import CyleVex.Doc.KLogBlocRef;
import CyleVex.Doc.KLogBlocRefCCF;
import CyleVex.Doc.KLogBlocRefSpare;
import CyleVex.Doc.KLogBlocRefSuper;
import CyleVex.Doc.KLogBlocRefTeam;
import CyleVex.Doc.KLogConnect;
import CyleVex.Doc.KToolBloc;
import CyleVex.Doc.KToolConnect;
import CyleVex.Res.ResCyleVex;

import Cvt.Action.ContextualGrifAbstractAction;
import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Bloc.BlocContextualActionsManager;
import Cvt.Bloc.CmdCreateGlueGroup;
import Cvt.Bloc.CmdUnglueGlueGroup;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Logical.Logical;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;

public class KContextualActionsManager extends BlocContextualActionsManager {
	public static final String ACTION_CONNECT_TYPE_DIV = "connectTypeDiv";
	public static final String ACTION_CONNECT_TYPE_NORMAL = "connectTypeNormal";
	public static final String ACTION_PROTO_BIBLIO_PROPERTIES = "protoBiblioProp";
	public static final String ACTION_PROTO_BIBLIO_CHANGEMODEL = "protoBiblioChangeModel";
	// Menu Actions
	public static final int SELECT_PROTO_BIBLIO = 13;
	public static final String MENU_CONTECT_TYPE = "connectType";
	
	public KContextualActionsManager(Appl appl){
		super(appl);
	}
	
	protected Integer getContextMenuID(List<ToolGraph> selection) {
		Integer menuId = null;
		switch (selection.size()){
		case 1 :
			// An exact class comparison is used, so subclasses of KToolBloc do not get this menu.
			if(selection.get(0).getClass()==KToolBloc.class){
				menuId = new Integer(SELECT_PROTO_BIBLIO);
				break;
			}
		// The break sits inside the if. A single tool that is not a KToolBloc therefore falls
		// through to the base choice, as do empty and multiple selections.
		default : menuId = super.getContextMenuID(selection);
		}
		return menuId;
	}
	
	protected JPopupMenu createPopup(Integer id){
		JPopupMenu menu=null;
		// Id 11 can come only from the base getContextMenuID. Its menu is rebuilt here to add the
		// connector-type submenu.
		if (id.equals(11)){
			menu = new JPopupMenu();			
			menu.add(this.getAction("cut"));
			menu.add(this.getAction("copy"));
			menu.add(this.getAction("pasteAndRenum"));
			menu.add(this.getAction("remove"));
			menu.addSeparator();
			menu.add(createMenuItem(MENU_CONTECT_TYPE));
			menu.addSeparator();
			menu.add(createMenuItem("glue"));
			menu.add(createMenuItem("position"));
			menu.add(this.getAction("changePage"));
			menu.addSeparator();
			menu.add(this.getAction("property"));
		}else if(id.equals(SELECT_PROTO_BIBLIO)){
			menu = new JPopupMenu();			
			menu.add(this.getAction("cut"));
			menu.add(this.getAction("copy"));
			menu.add(this.getAction("pasteAndRenum"));
			menu.add(this.getAction("remove"));
			menu.addSeparator();
			menu.add(createMenuItem("position"));
			menu.add(this.getAction("changePage"));
			menu.addSeparator();
			menu.add(this.getAction(ACTION_PROTO_BIBLIO_PROPERTIES));
			menu.add(this.getAction(ACTION_PROTO_BIBLIO_CHANGEMODEL));
		}else{
		  menu = super.createPopup(id);	
		}
	  return menu;
	}
	
	protected GrifAbstractAction createAction(String fAction){
		if(fAction.equals(ACTION_CONNECT_TYPE_NORMAL)){
			// Only the first selected tool is checked. The command runs once through firstdo and
			// is then queued for undo.
			return new ContextualGrifAbstractAction("DLG_CONNECTOR_FLOAT_COEFF_NAME"){
			public void actionPerformed(Document doc){		
					//Change le modèle du connecteur sélectionné
					if(_selection==null) return;
					if(_selection.get(0) instanceof KToolConnect==false) return;
					KLogConnect lognode = (KLogConnect)doc.getMediator().getLogical(_selection.get(0));
					// This action passes model code 3 to KCmdChgConnectModel, and the div action
					// below passes 2.
					KCmdChgConnectModel cmd = new KCmdChgConnectModel(doc,lognode,3);
					cmd.firstdo();
					doc.addCommandUndo(cmd);
				}
			};
		}else if(fAction.equals(ACTION_CONNECT_TYPE_DIV)){
			return new ContextualGrifAbstractAction("DLG_CONNECTOR_FLOAT_DIV_NAME"){
				public void actionPerformed(Document doc){
					//Change le modèle du connecteur sélectionné
					if(_selection==null) return;
					if(_selection.get(0) instanceof KToolConnect==false) return;
					KLogConnect lognode = (KLogConnect)doc.getMediator().getLogical(_selection.get(0));
					KCmdChgConnectModel cmd = new KCmdChgConnectModel(doc,lognode,2);
					cmd.firstdo();
					doc.addCommandUndo(cmd);
				}
			};
		}else if(fAction.equals(ACTION_PROTO_BIBLIO_PROPERTIES)){
			return new ContextualGrifAbstractAction("DLG_BLOC_PROPERTIES"){
				public void actionPerformed(Document doc){
					if(_selection==null) return;
					if(_selection.size()==0) return;
					// This class check matches the one in getContextMenuID, so the action applies
					// only to tools that got this menu.
					if(_selection.get(0).getClass()!=KToolBloc.class) return;
					KToolBloc tool = (KToolBloc)_selection.get(0);
					KLogBlocRef logBloc = (KLogBlocRef)doc.getMediator().getLogical(tool);
						
					 // The block's current prototype name is handed to the edit command.
					 String oldProto = logBloc.getProtoInstance().getProtoModel().getName();
					 KCmdEditBloc cmdbiblio = new KCmdEditBloc(doc,logBloc,tool,oldProto,true);
					 cmdbiblio.firstdo();
					 doc.addCommandUndo(cmdbiblio);
				}
			};
		}else if(fAction.equals(ACTION_PROTO_BIBLIO_CHANGEMODEL)){
			return new ContextualGrifAbstractAction("DLG_BLOC_CHANGE_PROTO"){
				public void actionPerformed(Document doc){
					if(_selection==null) return;
					if(_selection.size()==0) return;
					if(_selection.get(0).getClass()!=KToolBloc.class) return;
					KToolBloc tool = (KToolBloc)_selection.get(0);
				 	// The application serves as both the parent frame and the application. The
				 	// shared dialog is hidden, retitled, moved to the block and flushed before
				 	// DoModal shows it.
				 	KBiblio dialog = KBiblio.getBiblio(KContextualActionsManager.this._appl,KContextualActionsManager.this._appl);
				 	dialog.setVisible(false);
				 	dialog.setTitle(ResCyleVex.getString("DLG_BLOC_CHANGE_PROTO"));
					dialog.setLocation((int)tool.getX(),(int)tool.getY());
					dialog.flush();
					// The selection is read only when DoModal returns true. A null or empty choice
					// ends the action without creating a command.
					if(dialog.DoModal()){
						String oldProto = dialog.getSelectedProto();
						if(oldProto==null || oldProto.equals("")) return;
						KLogBlocRef logBloc = (KLogBlocRef)doc.getMediator().getLogical(tool);
						// Despite its name, oldProto here holds the prototype picked in the
						// dialog, passed in the same position as the current name in the
						// properties action.
						KCmdEditBloc cmdChange = new KCmdEditBloc(doc,logBloc,tool,oldProto,true);
						cmdChange.firstdo();
						doc.addCommandUndo(cmdChange);
					}
				}
			};
		}
		// Any action name not handled above is created by the base class.
		return super.createAction(fAction);
	}
	
	protected JMenu createMenuItem(String fMenu){
		// Submenu that groups the two connector-type actions.
		if(fMenu.equals(MENU_CONTECT_TYPE)){
			JMenu menu = new JMenu(ResCyleVex.getString("DLG_CONNECTOR_SELECT_TYPE"));	
			menu.add(this.getAction(ACTION_CONNECT_TYPE_NORMAL));
			menu.add(this.getAction(ACTION_CONNECT_TYPE_DIV));
			return menu;
		}
		return super.createMenuItem(fMenu);
	}


	/**
	 * Met à jour l'état de la sensibilité des actions en fonction de la sélection courante.
	 */
	protected void updateAction(Integer menuId,List<ToolGraph> editSelection,MouseEvent event)
	{
		super.updateAction(menuId,editSelection,event);
		// Only menu 11 updates the connector-type entries, and they are enabled only when the
		// domain key is "Float".
		if(menuId.equals(11)){
			boolean isfloat=this.getCurrentDomain().equals("Float");
			getAction(ACTION_CONNECT_TYPE_DIV).setEnabled(isfloat);
			getAction(ACTION_CONNECT_TYPE_NORMAL).setEnabled(isfloat);
		}


		// Counts each kind of block logical in the selection. Tools without a logical are skipped
		// but still count in size, which keeps multiEdit off. For example, two KLogBlocRefCCF plus
		// one connector give size 3 and nbCCF 2, so multiEdit is disabled.
		Document doc = _appl.getDocument();
		int size = editSelection.size();
		int nbCCF = 0;
		int nbSpare = 0;
		int nbLeader = 0;
		int nbSuper = 0;
		int nbBloc = 0;
		Logical log;
		
		Iterator it = editSelection.iterator();
		while (it.hasNext()){
			ToolGraph tool = (ToolGraph)it.next();
			log = doc.getMediator().getLogical(tool);
			if(log==null) continue;
			nbCCF = (log instanceof KLogBlocRefCCF)?nbCCF+1:nbCCF;
			nbSpare = (log instanceof KLogBlocRefSpare)?nbSpare+1:nbSpare;
			nbLeader = (log instanceof KLogBlocRefTeam)?nbLeader+1:nbLeader;
			nbSuper = (log instanceof KLogBlocRefSuper)?nbSuper+1:nbSuper;
			// nbBloc counts only logicals whose class is exactly KLogBlocRef, while the other
			// counters use instanceof and also count subclasses.
			nbBloc = (KLogBlocRef.class.equals(log.getClass()))?nbBloc+1:nbBloc;
		}
		// multiEdit is enabled only for a non-empty selection whose items all fall into a single
		// counted kind.
		this.getAction("multiEdit").setEnabled(size>0 && ((size==nbCCF)||(size==nbSpare)||(size==nbLeader)||(size==nbSuper)||(size==nbBloc)));
	}
	
	private String getCurrentDomain(){
  		// Returns the domain key that updateAction compares with "Float".
  		return ((KDoc)_appl.getDocument()).getLogicalManager().getKDomain().getKey();
	}
	
	/**
	 * Glue and unglue go through the CyleVex command types instead of the base ones.
	 */
	protected CmdCreateGlueGroup createCmdCreateGlueGroup(Document doc,Point loc,int dx,int dy){
		return new KCmdCreateGlueGroup(doc,loc,dx,dy);
	}
	
	protected CmdUnglueGlueGroup createCmdUnglueGlueGroup(Document doc){
		return new KCmdUnglueGlueGroup(doc);
	}
	
}
