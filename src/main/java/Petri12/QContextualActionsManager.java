/*
 * Extends the Petri contextual menus with entries for shortcuts, place tokens and auto layout. A
 * single selected shortcut or place gets its own menu id, createPopup builds that id's menu on top
 * of the parent's menus, and createAction turns entry ids into actions. Weight and token changes
 * are gathered into one CmdArray, run once with firstdo and then pushed as a single undo step.
 */
package Petri12;

import Cvt.Action.ContextualGrifAbstractAction;
import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdLogChgNodeProperty;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtLong;

import Petri.Doc.PToolLink;
import Petri.Doc.PToolPlace;
import Petri.Doc.PToolReport;
import Petri.Doc.PToolTrans;
import Petri.PContextualActionsManager;

import Petri12.Cmd.QCmdCreateShortCut;
import Petri12.Cmd.QCmdPropertyLink;
import Petri12.Doc.QToolPlace;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;

/** Manager of contextual actions */
public class QContextualActionsManager extends PContextualActionsManager {

	/** Action for switch report*/
	static public final String ACTION_REPORT_SWITCH = "switchReportPlace";
	
	/** Action for create a new shortcut (from empty space)*/
	static public final String ACTION_REPORT_CREATE_FROM_NOTHING = "createShortcutFromNothing";

	/** Action for create a new shortcut from a place*/
	static public final String ACTION_REPORT_CREATE_FROM_PLACE = "createShortcutFromPlace";
	
	/** Prefix to set the token of a place*/
	static public final String ACTION_PLACE_TOKEN_PREFIX = "placetoken";

	/** Menu for set the token*/
	static public final String  MENU_TOKEN = "tokenmenu";
	
	/** Selection of a shortcut*/
	static public final int SELECT_SHORTCUT = 11;
	
	/** Selection of a place*/
	static public final int SELECT_PLACE = 12;

	/** constructor */
	public QContextualActionsManager(Appl ap) {
		super(ap);
	}
	
	@Override
	protected Integer getContextMenuID(List<ToolGraph> selection) {
		// Only a selection of exactly one tool gets the shortcut or place id; every other
		// selection keeps the parent's id.
		if(selection.size()==1){
			if(selection.get(0) instanceof PToolReport){
				return SELECT_SHORTCUT;
			}else if(selection.get(0) instanceof PToolPlace){
				return SELECT_PLACE;
			}
		}
		return super.getContextMenuID(selection);
	}
	
	@Override
	protected JPopupMenu createPopup(Integer id) {
		if(id.equals(SELECT_SHORTCUT)){
			JPopupMenu menu = super.createPopup(id);
			menu.addSeparator();
			menu.add(getAction(ACTION_REPORT_SWITCH));
			return menu;
		}else if(id.equals(0)){
			JPopupMenu result = super.createPopup(id);
			result.addSeparator();
			result.add(getAction(ACTION_REPORT_CREATE_FROM_NOTHING));
			return result;
		}else if(id.intValue() == 1 || id.intValue() == 9){
			JPopupMenu result = super.createPopup(id);
			result.addSeparator();
			result.add(createMenuItem("alignAutoLayout"));
			return result;
		}else if(id.equals(SELECT_PLACE)){
			// A single place reuses the parent menu for id 1, then adds shortcut creation and the
			// token submenu.
			JPopupMenu result = super.createPopup(Integer.valueOf(1));
			result.addSeparator();
			result.add(getAction(ACTION_REPORT_CREATE_FROM_PLACE));
			result.add(createMenuItem(MENU_TOKEN));
			return result;
		}
		return super.createPopup(id);
	}
	
	/** create a menu*/
	@Override
	protected JMenu createMenuItem(String id){
		if(id.equals(MENU_TOKEN)){
			JMenu result = new JMenu(ResCvt.getString("GLOBAL_JETS"));
			// The suffix digit becomes the token count in createAction, so "placetoken3" sets 3
			// tokens.
			result.add(getAction(ACTION_PLACE_TOKEN_PREFIX+'0'));
			result.add(getAction(ACTION_PLACE_TOKEN_PREFIX+'1'));
			result.add(getAction(ACTION_PLACE_TOKEN_PREFIX+'2'));
			result.add(getAction(ACTION_PLACE_TOKEN_PREFIX+'3'));
			result.add(getAction(ACTION_PLACE_TOKEN_PREFIX+'4'));
			result.add(getAction(ACTION_PLACE_TOKEN_PREFIX+'5'));
			return result;
		}
		return super.createMenuItem(id);
	}
	
	
	@Override
	protected void applyWeightToArcs(Document doc, List<ToolGraph> selection,CvtLong weight, boolean onlyInput) {
		CmdArray cmd = new CmdArray(doc);
		for(ToolGraph link : selection){
			if(link instanceof PToolLink){
				PToolLink link2 =(PToolLink)link;
				// With onlyInput set, only links whose destination is a transition are changed.
				if(onlyInput && !(link2.getDestination() instanceof PToolTrans)) continue;
				Logical log = doc.getMediator().getLogical(link2);
				// Weights are compared by their string form, and links that already have the
				// weight are skipped; the array is still run and pushed to undo when it is empty.
				if(log.getProperty("Weight").toString().equals(weight.toString())) continue;
				QCmdPropertyLink newCmd = new QCmdPropertyLink(doc, link2);
				newCmd.setNewWeight(new FormatLogicals(weight.toString(), new ArrayList()));
				cmd.add(newCmd);
			}
		}
		cmd.firstdo();
		doc.addCommandUndo(cmd);
	}
	
	/** return a new action if identified*/	
	@Override
	protected GrifAbstractAction createAction(String id) {
		if(id.equals(ACTION_REPORT_CREATE_FROM_NOTHING)){
			return new ContextualGrifAbstractAction("DLG_ADD_NEW_SHORTCUT_FROM_NOTHING"){
				@Override
				public void actionPerformed(Document doc) {
					QCmdCreateShortCut cmd = new QCmdCreateShortCut(doc, _originalPoint);
					cmd.firstdo();
					doc.addCommandUndo(cmd);
				}
			};
		}else if(id.equals(ACTION_REPORT_CREATE_FROM_PLACE)){	
			return new ContextualGrifAbstractAction("DLG_ADD_NEW_SHORTCUT_FROM_PLACE"){
				@Override
				public void actionPerformed(Document doc) {
					QCmdCreateShortCut cmd = new QCmdCreateShortCut(doc, this._originalPoint);
					ToolGraph tool = getFirst();
					// Nothing is created or recorded unless the first selected tool is a place.
					if(tool!=null && tool instanceof PToolPlace){
						cmd.setToolPlace((PToolPlace)tool);
						cmd.firstdo();
						doc.addCommandUndo(cmd);
					}
				}
			};	
		}else if(id.startsWith(ACTION_PLACE_TOKEN_PREFIX)){
			// Everything after the prefix is parsed as a long, so "placetoken4" gives 4; a suffix
			// that is not a number throws NumberFormatException.
			final long tokenNumber = Long.parseLong(id.replace(ACTION_PLACE_TOKEN_PREFIX, ""));
			return new ContextualGrifAbstractAction("NUMBER_"+tokenNumber) {
				@Override
				public void actionPerformed(Document doc) {
					setPlaceToken(doc, _selection, new CvtLong(tokenNumber));
				}
			};
		}
		return super.createAction(id);
	}
	
	/** change the token of places*/
	protected void setPlaceToken(Document doc, List<ToolGraph> selection, CvtLong tokenValue) {
		CmdArray cmd = new CmdArray(doc);
		for(ToolGraph toolObj : selection){
			// Only QToolPlace tools are changed, and places whose Init already equals the value
			// are skipped.
			if(toolObj instanceof QToolPlace){
				QToolPlace place = (QToolPlace)toolObj;
				Logical toolLog = doc.getMediator().getLogical(place);
				if(toolLog.getProperty("Init").equals(tokenValue)) continue;
				// Each command gets its own clone of the token value, not the shared instance.
				cmd.add(new CmdLogChgNodeProperty(doc, toolLog, "Init", tokenValue.clone()));
			}
		}
		cmd.firstdo();
		doc.addCommandUndo(cmd);
	}
}
