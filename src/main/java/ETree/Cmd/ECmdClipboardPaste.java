/*
 * Pastes clipboard content into the document. Ordinary content goes straight to the superclass
 * paste-and-renumber logic; extra handling applies when the clipboard holds an initiating event
 * graph. For such an event tree paste, the command may first open a new page, then pastes. When
 * source and destination documents differ, it renames coefficient properties on the pasted
 * consequences and recompiles every destination consequence, then reorganises the page.
 * Sub-commands of its own go into _cmds beside what the superclass records. startConnectLogical
 * hooks the superclass linking step to rebuild column chains and node membership for pasted
 * columns.
 */
package ETree.Cmd;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdPageNew;
import Cvt.Cmd.CmdPasteAndRenum;
import Cvt.Cmd.InfoGraph;
import Cvt.Cmd.InfoSelect;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;

import ETree.Doc.ELogColumn;
import ETree.Doc.ELogConsequence;
import ETree.Doc.ELogMatrixModel;
import ETree.Doc.ELogNode;
import ETree.Doc.EMatrixCoeff;
import ETree.Doc.EToolColumn;
import ETree.Doc.EToolInitEvt;
import ETree.Doc.EToolNode;
import ETree.Res.ResETree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

/**
 * Commande de CollerSpecial de Etree<br>
 * Est la meme que CmdPasteAndRenum :<br>
 * Permet aussi de gerer le contenu copie entre etree
 */
public class ECmdClipboardPaste extends CmdPasteAndRenum {
	/**
	 * command undoable at the end of firstdo()
	 */
	private final CmdArray _cmds;
	/**
	 * Set by firstdo to true when at least one pasted graph is an initiating event, false
	 * otherwise.
	 */
	private boolean _etreePaste;
	/********************************************************************
	 * CONSTRUCTEUR
	 *********************************************************************/
	public ECmdClipboardPaste (Document doc){
		super(doc);
        // Holds only the sub-commands added here (new page, coefficient recompilation), not the
        // paste itself, which the superclass tracks.
        _cmds = new CmdArray(doc);
	}//------FIN CONSTRUCTEUR----------------------------------------------------------------------------
	
	/************************************************************************************
	 * {@inheritDoc}
	 ***********************************************************************************/
	@Override
	public void firstdo() {
		InfoSelect isel = getDataClipboard();
		// A missing or empty clipboard selection makes the command a no-op.
		if (isel == null || isel.size() == 0) {
			withoutEffect = true;
			return;
		} 
		Document docClip = isel.getOriginDoc();
		// When the selection came from another document, that document's matrix models and
		// acceptabilities are handed to the superclass as further logicals to paste alongside the
		// selection.
		if (docClip != _doc) {
			/*
			 * other document : further logicals of the origin document are pasted too
			 */
			List<Logical> logicals = new ArrayList<Logical>(docClip.getLogicalManager().logicals(DataTypes.ETREE_MATRIX_MODELS,DataTypes.ETREE_ACCEPTABILITIES));
			setFurtherLogicalsToPaste (logicals);
		}
		/*
		 * Verifier si c'est un graphe etree
		 */
		boolean etree = false;
		// One initiating event graph in the selection is enough to switch to the event tree path.
		Iterator<InfoGraph> it = isel.graphicIterator();
		while (it.hasNext()) {
			InfoGraph ig = it.next();
			if (ig._grf instanceof EToolInitEvt) {
				etree = true; 
				break;
			}
		}
		_etreePaste = etree;
		if (!etree) {
			/*
			 * a classic paste
			 */
			super.firstdo();
			return;
		} else {
			boolean withGraph = false;
			// The target page counts as already holding a tree if it has any node or column graph.
			for (ToolGraph tool : _page){
				if (tool instanceof EToolNode || tool instanceof EToolColumn) {
					withGraph = true;
					break;
				}
			}
			if (withGraph) {
				// Answering No cancels the whole paste; answering Yes pastes into a freshly
				// created page instead of the current one.
				if (JOptionPane.showConfirmDialog(_doc.getAppl(), ResETree.getString("DLG_ETREE_ALREADY_EXIST"), ResCvt.getString("GLOBAL_WARNING"), JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION) {
					withoutEffect = true;
					return;
				}
				/*
				 * we must create a new page
				 */
		        CmdPageNew cpn = new CmdPageNew(_doc, true);
		        cpn.setDefaultType(10);
		        cpn.firstdo();
		        // Redirects the superclass paste to the new page by replacing _page before
		        // super.firstdo runs.
		        _page = cpn.getNewPage();
		        _cmds.add(cpn);
			}
			super.firstdo();
			// If the paste itself did nothing, undoing _cmds removes the page that was just
			// created for it.
			if (withoutEffect) {
				_cmds.undo();
				return;
			}
			/*
			 * Special case : two documents may use different property names for the coefficients
			 * We need to exchange the property names
			 */
			if (_srcDoc != _dstDoc) {
				Map<String,String> switchMapCoeffName = new HashMap<String,String>();
				DataManager srcDm = _srcDoc.getLogicalManager();
				DataManager dstDm = _dstDoc.getLogicalManager();
				Iterator<Logical> it2 = srcDm.iterator(DataTypes.ETREE_MATRIX_MODELS);
				while (it2.hasNext()) {
					ELogMatrixModel model = (ELogMatrixModel)it2.next();
					ELogMatrixModel newModel = (ELogMatrixModel) _switchMapLogSrcDst.get(model);
					// Coefficient properties are named from risk keys and coefficients, which
					// differ between documents, so each source name is mapped to the matching
					// destination name.
					switchMapCoeffName.put(ELogConsequence.getPropName(model.getRiskKey()),ELogConsequence.getPropName(newModel.getRiskKey()));
					List<EMatrixCoeff> lst = model.getRiskCoeffs();
					List<EMatrixCoeff> newLst = newModel.getRiskCoeffs();
					// Coefficients are paired by position up to the shorter list: with 3 source
					// and 2 destination coefficients, only the first two names get mapped.
					for (int i = 0; i < lst.size() && i < newLst.size();i++) {
						EMatrixCoeff coeff = lst.get(i);
						EMatrixCoeff newCoeff = newLst.get(i);
						switchMapCoeffName.put(ELogConsequence.getPropName(coeff),ELogConsequence.getPropName(newCoeff));
					}
					lst = model.getFreqCoeffs();
					newLst = newModel.getFreqCoeffs();
					for (int i = 0; i < lst.size() && i < newLst.size();i++) {
						EMatrixCoeff coeff = lst.get(i);
						EMatrixCoeff newCoeff = newLst.get(i);
						switchMapCoeffName.put(ELogConsequence.getPropName(coeff),ELogConsequence.getPropName(newCoeff));
					}
				}
				// Only consequences created in the destination by this paste get their coefficient
				// properties renamed.
				for (Logical logical:_copyInterDocHelper.getCreatedDataInNewDoc()) {
					if (logical instanceof ELogConsequence) {
						((ELogConsequence)logical).switchCoefProperties(switchMapCoeffName);
					}
				}
				/*
				 * must recompile consequences
				 */
				it2 = dstDm.iterator(DataTypes.ETREE_CONSEQUENCES);
				// Every consequence of the destination is recompiled, not only pasted ones, and
				// each recompilation is kept in _cmds so undo reverts it.
				while (it2.hasNext()) {
					ELogConsequence cons = (ELogConsequence)it2.next();
					ECmdUpdateConsequenceCoeff cmd = new ECmdUpdateConsequenceCoeff(_dstDoc, cons);
					cmd.firstdo();
					_cmds.add(cmd);
				}
			}
			// The layout pass is not stored in _cmds; undo and redo run a fresh one after their
			// own work.
			ECmdOrganisePage cmdOrganize = new ECmdOrganisePage(_doc);
			cmdOrganize.firstdo();
			return;
		}
	}

	
	
	/************************************************************************************
	 * {@inheritDoc}
	 ***********************************************************************************/
	@Override
	public void undo() {
		// The paste is undone before _cmds so pasted content leaves the new page before that page
		// is removed.
		super.undo();
		_cmds.undo();
		ECmdOrganisePage cmdOrganize = new ECmdOrganisePage(_doc);
		cmdOrganize.firstdo();
	}

	/************************************************************************************
	 * {@inheritDoc}
	 ***********************************************************************************/
	@Override
	public void redo() {
		// Reverse of undo: the new page must exist again before the superclass re-pastes into it.
		_cmds.redo();
		super.redo();
		ECmdOrganisePage cmdOrganize = new ECmdOrganisePage(_doc);
		cmdOrganize.firstdo();
		
	}
	

	//----------------------------------------------------------------------------------------------
	//------------------------------------ADAPTATIONS DU LINKING DE TOP -------------------
	//----------------------------------------------------------------------------------------------	
	/**
	 * Links a pasted column with its pasted nodes and its neighbour columns
	 * 
	 * @param srcLog : the source logical
	 */
	public void startConnectLogical(Logical srcLog) {
		// The superclass links first, so the column's pasted counterpart is available through
		// _switchMapLogSrcDst.
		super.startConnectLogical(srcLog);
		if (srcLog instanceof ELogColumn) {
			/*
			 * the column and its nodes are pasted
			 * The columns are linked like in srcLog
			 * But the nodes are not restored in the srcColumn
			 */
			ELogColumn lc = (ELogColumn)srcLog;
			ELogColumn ld = (ELogColumn)_switchMapLogSrcDst.get(lc);
			List<ELogNode> nodes = lc.getNodes();
			// Each pasted node is inserted at the same index as its source in the source column,
			// so node order is preserved.
			for (int i = 0; i < nodes.size(); i++) {
				ELogNode node = nodes.get(i);
				ELogNode newNode = (ELogNode)_switchMapLogSrcDst.get(node);
				ld.insert(i,newNode);
				newNode.setColumn(ld);
			}
			ELogColumn srcPrevious = lc.getPrevious();
			// Neighbours are set to whatever counterpart the map gives for the source neighbour.
			if (srcPrevious != null) {
				ld.setPrevious((ELogColumn)_switchMapLogSrcDst.get(srcPrevious));
			}
			ELogColumn srcNext = lc.getNext();
			if (srcNext != null) {
				ld.setNext((ELogColumn)_switchMapLogSrcDst.get(srcNext));
			}
		}
	}

}
