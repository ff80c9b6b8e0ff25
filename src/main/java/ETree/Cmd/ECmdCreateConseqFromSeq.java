/*
 * Creates one consequence per event tree sequence, with names chosen in a rename dialog. firstdo
 * first computes every new name and checks it, so any invalid or clashing name aborts before
 * anything is created. A second pass then adds each consequence, prepends it to its sequence's
 * Consequence list and recompiles its coefficients. Each step is a sub-command kept in _cmds, so
 * undo and redo replay them and then refresh, which shows the first consequence.
 */
package ETree.Cmd;

import Bool.Doc.BooleanManager;

import Cvt.Appl;
import Cvt.Box.DefaultBoxDialogEx;
import Cvt.Box.RenamePanel;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Cmd.CmdLogModifierFLCollectionCompiler;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;
import Cvt.Util.Txt.LogicalRenamer;

import ETree.Doc.ELogConsequence;
import ETree.Doc.ELogSequence;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

/**
 * Create a new consequence from each sequence with the renamer model 
 */
public class ECmdCreateConseqFromSeq extends Command {

	
	/********************************************************
	 * VARIABLES MEMBRES
	 ********************************************************/
	private CmdArray _cmds;
	/********************************************************
	 * CONSTRUCTEUR
	 ********************************************************/
	public ECmdCreateConseqFromSeq(Document doc) {
		super(doc);
		// Collects every sub-command run by firstdo, in order, for undo and redo.
		_cmds = new CmdArray(doc);
	}
	
	/*************************************************************************************************
	 * DLG
	 *************************************************************************************************/
	/**
	 * La boite de dialogue
	 */
    protected static DefaultBoxDialogEx _dlg = null;
    
    /**
     * codefresh
     */
    protected static int _codeRefresh = -1;
    
    /**
     * Obtenir la BoxDialog des renommages de logiques
     */
    protected DefaultBoxDialogEx getDlg() {
        // le proprietaire modal de la boite de renommage
        Window wndOwner = Appl.getAppl().getCurrentModal();
        // The shared static dialog is rebuilt when none exists yet, when the application refresh
        // code has changed, or when the current modal window differs from its parent. Otherwise
        // its previous settings are kept.
        if ((_dlg == null) || (_doc.getAppl().getCodeRefresh() != _codeRefresh) || (wndOwner != _dlg.getParent())) {
            RenamePanel pn1 = new RenamePanel();
            pn1.doCreate();  
            pn1.setPrefix("Csq_");
            pn1.setSuffix("_Csq");
            // Fresh dialogs default to suffix renaming with the Csq_ prefix and _Csq suffix
            // preset.
            pn1.setChoice(LogicalRenamer.RenamerType.SUFFIX);
            _dlg = new DefaultBoxDialogEx(wndOwner, pn1);
            _dlg.setPanelAlreadyConstructed(true);
            _codeRefresh = _doc.getAppl().getCodeRefresh();
        }
        _dlg.setTitle(ResCvt.getString("DLG_DUPLICATE_NEW_NAME_TITLE"));
        return _dlg;
    }
	
	/*************************************************************************************************
	 * FIRSTDO
	 *************************************************************************************************/
	public void firstdo () {
	    //si pas de sequence => rien 
	    DataManager dm = getDoc().getLogicalManager();
	    // With no sequence there is nothing to derive, so the command is a no-op.
	    if (dm.size(DataTypes.ETREE_SEQUENCES) == 0) {
	    	withoutEffect = true;
	    	return;
	    }
	    // recuperation du model de renommage
        DefaultBoxDialogEx dlg = getDlg();
        // Cancelling the dialog leaves the document untouched.
        if (dlg.DoModal() == false) {
            withoutEffect = true;
            return;
        }
        RenamePanel panel = (RenamePanel) dlg.getPanel();
        LogicalRenamer.RenamerType choix = panel.getChoice();
        String regex = panel.getFindRegExp();
        String replace = panel.getReplaceRegExp();
        Pattern pattern = Pattern.compile(regex);
        /*
         * We will verify the names of logical 
         */
        Collection<String>nameSet = new HashSet<String>();
        // Gathers the Name of every logical from the boolean manager's iteratorLogDagVar, for the
        // final clash check against the new names.
        Iterator<Logical> it = (Iterator<Logical>) ((BooleanManager)dm).iteratorLogDagVar();
        while (it.hasNext()) {
        	Logical reference = it.next();
        	nameSet.add(reference.getProperty("Name").toString());
        }
        /*
         * Names already produced, to not create name with double
         */
        it = dm.iterator(DataTypes.ETREE_SEQUENCES);
    	Map<ELogSequence,String> modelSrcDstMap = new  HashMap<ELogSequence,String>();
        List<String>verifyDoubleList = new ArrayList<String>();
        /*
         * Compute number of the next logical consequence for automatic naming
         */
        long numSequence = dm.getLastID(DataTypes.ETREE_CONSEQUENCES)+1;
        boolean stop = false;
        while (it.hasNext()) {
        	// nominal case
        	ELogSequence utilisedLogical = (ELogSequence)it.next();
        	String srcName = (String)utilisedLogical.getProperty("Name");
        	String renamedName = null;
        	// In AUTO mode, sequences flagged AutoName get "Consequence" plus the running number.
        	// Other sequences get an available name derived from their own name, with names
        	// already produced in verifyDoubleList also excluded.
        	if (choix == LogicalRenamer.RenamerType.AUTO) {
        		if (utilisedLogical.getBoolProperty("AutoName")) {
        			renamedName = "Consequence" + numSequence;
        		} else {
        			renamedName = dm.findAvailableName((String)utilisedLogical.getProperty("Name"), DataTypes.ETREE_CONSEQUENCES,1,verifyDoubleList);
        		}
        	} else {
	        	// In other modes the find pattern replaces every match in the sequence name: find
	        	// "Seq" with replace "Csq" turns "Seq_A" into "Csq_A".
	        	Matcher matcher = pattern.matcher(srcName);
	        	/*
	        	 * application du remplacement
	        	 */
	        	renamedName = matcher.replaceAll(replace);
        	}
        	 // on incremente le compteur au cas ou
        	numSequence++;
            modelSrcDstMap.put(utilisedLogical, renamedName);
            /*
             * Check name
             */
            if (!dm.verifyIdentify(DataTypes.ETREE_CONSEQUENCES, renamedName)) {
            	// The first name refused by verifyIdentify for consequences stops the loop and
            	// aborts the command.
            	JOptionPane.showMessageDialog(_doc.getAppl(),ResCvt.msgFormat("DLG_MSG_DUPLICATE_INVALID_NAME_ERROR_MF",renamedName));
            	stop = true;
            	break;
            }
            /*
             * the name will be verified by furtherNames collected
             */
            if (verifyDoubleList.contains(renamedName) || !verifyDoubleList.add(renamedName)) {
            	JOptionPane.showMessageDialog(_doc.getAppl(),ResCvt.msgFormat("DLG_MSG_DUPLICATE_NAME_CONFLICT_WITH_DUPLICATED_MF",renamedName));
            	stop = true;
            	break;
            }
        }
        // Nothing has been created yet when stopping, so _cmds stays empty.
        if (stop) {
        	withoutEffect = true;
        	return;
        }
        // Keeps only existing names that are reused: existing {A, B} and new {B, C} leave [B],
        // which is reported and aborts the command.
        nameSet.retainAll(verifyDoubleList);
        if (nameSet.size() > 0) {
        	JOptionPane.showMessageDialog(_doc.getAppl(),ResCvt.msgFormat("DLG_MSG_DUPLICATE_NAME_CONFLICT_WITH_EXISTING_MF",nameSet.toString()));
        	withoutEffect = true;
        	return;
        }
        
        it = dm.iterator(DataTypes.ETREE_SEQUENCES);
        // The counter is reset to the same start as the first pass so IDs line up with the names
        // computed there.
        numSequence = dm.getLastID(DataTypes.ETREE_CONSEQUENCES)+1;

        while (it.hasNext()) {
        	// nominal case
        	Logical utilisedLogical = it.next();
        	// pas de clone de l'ensemble donc recopie d'un element vers l'autre
        	ELogConsequence consequence = new ELogConsequence();
        	consequence.setProperty("ID", new CvtLong(numSequence++));
        	String newName=modelSrcDstMap.get(utilisedLogical);
			consequence.setProperty("Name", newName);
			// AutoName is set true only when the new name equals what getExportID returns for the
			// consequence.
			consequence.setProperty("AutoName", new CvtBool(newName.equals(consequence.getExportID())));
            // commande de duplication : ajout de la nouvelle logique
            CmdLogDataAdd cmdAddLogical = new CmdLogDataAdd(_doc,dm,DataTypes.ETREE_CONSEQUENCES,consequence);            
            // Adding the consequence to the data manager goes through a command so undo can remove
            // it.
            cmdAddLogical.firstdo();
        	_cmds.add(cmdAddLogical);
            /*
        	 * Now we link sequence and the consequence
        	 */
            CmdLogModifierFLCollectionCompiler cmd = new CmdLogModifierFLCollectionCompiler(_doc, utilisedLogical, DataTypes.ETREE_CONSEQUENCES);
            FormatLogicals fl = (FormatLogicals)utilisedLogical.getProperty("Consequence");
            // The new consequence is placed first, followed by any consequences the sequence
            // already had; a missing list leaves only the new one.
            List<Logical>list = new ArrayList<Logical>();
            list.add(consequence);
            if (fl != null && fl.getLogicals()!= null)
            	list.addAll(fl.getLogicals());
            FormatLogicals flNew =  new FormatLogicals("",list);
            flNew.setParent(utilisedLogical);
            // The rebuilt list replaces the sequence's Consequence property through the compiler
            // command, which is kept for undo.
            cmd.setNewValue("Consequence", flNew);
            cmd.firstdo();
        	_cmds.add(cmd);
        	/*
        	 * Recompile consequence coefficients
        	 */
        	ECmdUpdateConsequenceCoeff cmdUpdateCoef = new ECmdUpdateConsequenceCoeff(_doc, consequence);
        	cmdUpdateCoef.firstdo();
        	_cmds.add(cmdUpdateCoef);
        }
        // Refresh runs once after all sequences are handled.
        refresh();
	}

	@Override
	public void undo() {
		_cmds.undo();
		// Refresh after undo shows the first remaining consequence, if any.
		refresh();
	}

	@Override
	public void redo() {
		_cmds.redo();
		refresh();
	}

	@Override
	public boolean isUndoable() {
		return true;
	}
    /********************************************************************************* 
     * Redefinition de REFRESH : affichage de la premiere consequence 
     *********************************************************************************/  
	@Override
    protected void refresh() {
    	/*
    	 * recherche de la premiere consequence
    	 */
    	Collection<Logical>firstConsequence = getDoc().getLogicalManager().logicals(DataTypes.ETREE_CONSEQUENCES);
        Iterator<Logical> it = firstConsequence.iterator();
        if (it.hasNext()) {
        	Logical logical = it.next();
        	_doc.getAppl().displayLogical(logical, false, true, false, false);
        }
    	// The first consequence is displayed before the inherited refresh runs.
    	super.refresh();
    }
}
