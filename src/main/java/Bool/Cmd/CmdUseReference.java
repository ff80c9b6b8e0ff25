package Bool.Cmd;

import Bool.BooleanReference;
import Bool.Ihm.BoxSelectReference;
import Bool.Res.ResAralia;
import Bool.WithBooleanReference;

import Cvt.Cmd.AbstractContextualCommand;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogEventOneProp;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Une commande permettant d'attacher une référence à un logique ayant la référence.
 */
public class CmdUseReference
	extends AbstractContextualCommand {
		
	/** le logique auquel on affecte une référence. */
	private Logical _withReference;
	/** le logique destination. */
	private Logical _referenceToUse;
	/** l'ancien format des diagrammes. */
	private FormatLogicals _oldRef;
	/** le nouveau format des diagrammes. */
	private FormatLogicals _newRef;
	/** mis à true, la commande enlève la référence. */
	private boolean _clearRef;
	/** la boîte de sélection de la référence. */
	private static BoxSelectReference _box;

	/**
	 * Constructeur.
	 */
	public CmdUseReference(Document pDoc,Logical pWithReference){
		super(pDoc);
		// With this constructor the logical is given; the other one takes it from the first
		// selected graph in firstdo.
		assert pWithReference instanceof WithBooleanReference;
		_withReference = pWithReference;
		_clearRef = false;
	}
//*****************************************
	public CmdUseReference(Document pDoc){
		super(pDoc);
		_clearRef = false;
	}
//*****************************************
	public void setReferenceToUse(Logical pReferenceToUse) {
		assert pReferenceToUse instanceof BooleanReference;
		_referenceToUse = pReferenceToUse;
	}
//*****************************************
	public void setClearRef() {
		_clearRef = true;
	}
//*****************************************
	private BoxSelectReference getBox() {
		// The dialog is static: it is created once and shared by every instance of this command.
		if (_box == null) {
			_box = new BoxSelectReference(_doc.getAppl());
		}
		return _box;
	}
//***************************************** 
	public void firstdo() {
		if (_withReference == null) {
			ToolGraph tp = getFirst();
			if (tp == null) {
				withoutEffect = true;
				return;
			}
			_withReference = _doc.getMediator().getLogical(tp);
			if (_withReference == null) {
				withoutEffect = true;
				return;
			}
		}
		
		_oldRef =
			_withReference.getFLProperty("Boolref");
		/* l'ancienne référence est supposée unique ... */
		Logical oudF = 
			(_oldRef == null) ?
				null : _oldRef.getFirstLogical();
		// The dialog is shown only when no reference was set and the command is not clearing;
		// cancelling leaves the command without effect.
		if (_referenceToUse == null && ! _clearRef) {
			/* choix de la référence par l'utilisateur */
			BoxSelectReference box = getBox();
			box.setGrphMng(_doc.getGraphicManager());
			box.setDataMng(_doc.getLogicalManager());
			if (oudF != null) {
				box.setRef(oudF);
			}
			boolean res = box.DoModal();
			if (!res) {
				withoutEffect = true;
				return;
			}
			_referenceToUse = box.getRef();
		}
		// Choosing the current reference again is without effect. So is clearing when there is no
		// reference, since both values are then null.
		if (_referenceToUse == oudF) {
			withoutEffect = true;
			return;
		}
		if (_referenceToUse == null) {
			_newRef = null;
		} else {
			// A reference of the same data type is refused unless the logical allows it.
			if ((_withReference.getDataType() ==
				_referenceToUse.getDataType())
				&& ! ((WithBooleanReference) 
					_withReference).isReferenceSameTypeAllowed()) {
				JOptionPane.showMessageDialog(_doc.getAppl().getCurrentModal(), 
					ResAralia.getString("DLG_MSG_BOOL_REF_SAME_TYPE"));
				withoutEffect = true;
				return;
			}
			List<Logical> loopPath = new ArrayList<Logical>();
			// When a loop is found, loopPath is filled and then reversed before being shown to the
			// user.
			if (((WithBooleanReference) _withReference).isBooleanSonOfRef(
				(BooleanReference) _referenceToUse,(List) loopPath))
			{
				StringBuffer msg = new StringBuffer();
				msg.append(ResCvt.msgFormat("DLG_MSG_BOOL_REF_LOOP_DETECTED_MF",
					_withReference, _referenceToUse));
				msg.append("\n");
				Collections.reverse(loopPath);
				msg.append(loopPath.toString());
				msg.append("\n");
				JOptionPane.showMessageDialog(_doc.getAppl().getCurrentModal(), 
					msg.toString());
				withoutEffect = true;
				return;
			}
			// The format is created unattached and is attached only in redo, so the early returns
			// above leave nothing attached.
			_newRef = FormatLogicals.createUnAttachedFormatLogicals(_referenceToUse);
			_newRef.setParent(_withReference);
		}
		redo();
	}
//***************************************** implements Command
	public boolean isUndoable() {
		return true;
	}
//***************************************** 		

//***************************************** implements Command
	/**
	 * Affecte la nouvelle référence au logique et rafraîchit son graphe.
	 */
	public void redo() {
		// The clip area is added before and after updateRessources, so both the old and the new
		// extent of the graph are repainted.
		ToolGraph tp = _doc.getMediator().getGraph(_withReference);
		if (tp != null)
			addClipArea(tp);
		// Redo attaches the new format, changes the property, then detaches the old one; undo does
		// the mirror steps in the same order.
		if (_newRef != null) {
			/* le format est créé en mémoire au choix de ref.
			 * il s'agit ici de l'attacher. */
			_newRef.attachs();
		}
		/* modification de la propriété de référence */
		LogEventOneProp ev = 
			new LogEventOneProp(_withReference,"Boolref",_oldRef,_newRef);
		_doc.getLogicalManager().willBeModified(ev);
		_withReference.setProperty("Boolref", _newRef);
		_doc.getLogicalManager().modified(ev);
		/* détache l'ancienne référence */
		if (_oldRef != null) {
			_oldRef.detachs();
		}
		/* On provoque le ppeint... */
		if (tp != null) {
			tp.updateRessources(null);
			addClipArea(tp);
			refresh();
		}	
	}
//***************************************** implements Command 	
	/**
	 * Appelé si l'utilisateur demande un undo.
	 * Remet l'ancienne référence sur le logique.
	 */
	public void undo() {
		ToolGraph tp = _doc.getMediator().getGraph(_withReference);
		if (tp != null) {
			addClipArea(tp);
		}
		/* détache la nouvelle référence */
		if (_newRef != null) {
			_newRef.detachs();
		}
		/* modification des propriétés :: ancienne... */
		LogEventOneProp ev = new 
			LogEventOneProp(_withReference,"Boolref",_newRef,_oldRef);
		_doc.getLogicalManager().willBeModified(ev);
		_withReference.setProperty("Boolref",_oldRef);
		_doc.getLogicalManager().modified(ev);
		/* rattache l'ancienne référence */
		if (_oldRef != null) {
			_oldRef.attachs();
		}
		/* On provoque le ppeint... */
		if (tp != null) {
			tp.updateRessources(null);
			addClipArea(tp);
			refresh();
		}
		
	}
}
