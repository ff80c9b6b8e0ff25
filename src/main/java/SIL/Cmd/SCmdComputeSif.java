package SIL.Cmd;

import Bool.Computation.BDDDefaultCaseAnalysis;
import Bool.Computation.ComputationTarget;

import Computation.Case.CAParams;
import Computation.CmdSaveCaseAnalysis;
import Computation.ComputationException;
import Computation.WrongResultsComputationException;

import Cvt.Box.BoxLaunchError;
import Cvt.Box.BoxWaitCompute;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.Command;
import Cvt.Courbe.CourbeControleur;
import Cvt.Document;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;
import Cvt.Logging.Loggeur;
import Cvt.Logical.DataManager;
import Cvt.Option.OptionsToolsInterface;
import Cvt.Res.ResCvt;
import Cvt.Util.FileCopyUtility;
import Cvt.Util.StoppableAction;

import SIL.Doc.SSIF;
import SIL.Doc.SToolCourbe;
import SIL.Doc.ToolSIF;
import SIL.Util.SILComputationUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;

/**
 * 
 *
 * Classe generale pour la commande de lancement du calcul de probabilites pour tout le document
 * Celle ci sera specialisee en PFD et PFH
 * 
 */

public abstract class SCmdComputeSif extends Command {

	/**
	 * Stays null unless the computation finishes and produces no error output; undo and redo then
	 * do nothing.
	 */
	private CmdArray _cmds;	

	/** ensemble de conversion SSIF-> SToolCourbe trouves dans les pages ce dessin > */
	protected Map<SSIF, CourbeControleur> _sifChart = null;
	
	/** ensemble de conversion SToolCourbe->SSIF trouves dans les pages ce dessin  */
	protected Map<CourbeControleur, SSIF> _chartSif = null;
	
	/** l'options de calcul utilise lors du calcul precedent */
	private BDDDefaultCaseAnalysis _oldCA;
	
	/** l'options de calcul utilise dans le calcul courant */
	private BDDDefaultCaseAnalysis _newCA;
		
	
	/** gere les logicals */
	protected DataManager _mng;

	/** bon... CONSTRUCTEUR... */
	public SCmdComputeSif(Document doc) {
		super(doc);
		
		this._mng= getDoc().getLogicalManager();
		
		_sifChart = new HashMap<SSIF, CourbeControleur>();
		_chartSif = new HashMap<CourbeControleur,SSIF>();
		
		// recuperation des associations SSIF-> SToolCourbe
		Iterator iterPag  = _grfManager.pageIterator();
		while (iterPag.hasNext()) {
			Page page = (Page) iterPag.next(); 
			
			SToolCourbe courbe = null ;
			ToolSIF sif = null ;
			Iterator iterGrf = page.graphicIterator();
			
			// At most one chart/SIF pair is recorded per page. Scanning stops once both kinds have
			// been seen, and until then a later graphic of one kind replaces an earlier one. Pages
			// lacking either kind are skipped.
			while (iterGrf.hasNext()) {
				ToolGraph tg = (ToolGraph) iterGrf.next();
    			if (tg instanceof SToolCourbe ) {
    				courbe = (SToolCourbe)tg;
    			}
    			else if(tg instanceof ToolSIF) {
    				sif = (ToolSIF)tg;
    			}
    			
    			// si on a une courbe et un SIF
    			if(courbe !=null && sif != null) {
    				break;
    			}
			}
			
			// si on a une courbe et un SIF
			if (courbe !=null && sif != null) {
    			SSIF sSif = (SSIF) _doc.getMediator().getLogical(sif);
    			CourbeControleur sCourbe = (CourbeControleur)_doc.getMediator().getLogical(courbe);
    			
				// Both maps are filled together so each stays the inverse of the other.
				_sifChart.put(sSif, sCourbe);
				_chartSif.put(sCourbe, sSif);
			}
		}
		
		// _oldCA keeps a copy of the document's options from before this computation. The
		// computation edits only _newCA, a separate clone, and both are later passed to
		// SCmdConfigureSIF.
		_oldCA= (BDDDefaultCaseAnalysis) _doc.getResultBank().getDefaultCaseAnalysis().clone();
		_newCA= _oldCA.clone();
	}

	/** appelé la premiere fois */
	public void firstdo() {
		// on récupère les options du document
		CAParams runPar = _newCA.getParams();
		// Document options are copied first, so the target, computation and cut settings set next
		// override any matching values.
		runPar.copyOptionsTools(_doc.getDocOptions());
		
		
		configureTargets(runPar) ;   // les produits
		
		configureComputation(runPar) ; // les calculs (propre à pfh / pfd)
		
		configureCutsAndIF(runPar) ; // les cuts
		
		
    
		try {			
			// The previous Result file is removed before a new computation is started.
			_newCA.getFile("Result").delete();

			final StoppableAction actionCompute = _doc.getAppl()
					.getComputeManager().compute(_newCA, _doc.getLogicalManager(), null);
    
			BoxWaitCompute boxWait = new BoxWaitCompute(_doc.getAppl()) {
				protected StoppableAction action() throws Exception {
					return actionCompute;
				}
			};

			// A cancelled or failed computation marks the command withoutEffect and returns before
			// _cmds exists.
			if (!boxWait.DoModal())
			{
				// le calcul a été annulé par l'utilisateur.
				this.withoutEffect = true;
				return;
			}
			else if (!actionCompute.isResultOK())
			{
				// le calcul a échoué.
				this.withoutEffect = true;
				return;
			}

			_doc.getAppl().getComputeManager().parseResult(_newCA, _doc.getLogicalManager(), _doc.getResultBank());
    
			_newCA.setLastComputingDate(System.currentTimeMillis());
			StringBuffer errLog = new StringBuffer();
			FileCopyUtility.readTextFile(_newCA.getFile("StdErr"), errLog);
			// Any error output is shown and the method returns without saving the case analysis or
			// configuring the SIFs, although parseResult has already filled the result bank.
			if (errLog.length() > 0)
			{
				BoxLaunchError box = new BoxLaunchError(_doc.getAppl(), 
						ResCvt.getString("GLOBAL_ERROR"));
				box.append(errLog.toString());
				box.DoModal();
				return;
			}
			
			// _cmds is created only here, after parsing succeeded with no error output.
			_cmds= new CmdArray(_doc);
			
			// stockage resultat de l'analyse des défaillances
	        CmdSaveCaseAnalysis cmdCS= new CmdSaveCaseAnalysis(_doc, _doc.getAppl(), 
					_newCA, _doc.getResultBank().getDefaultCaseAnalysis());
			cmdCS.firstdo();
			_cmds.add(cmdCS);
			
    
			// configure les sif/courbes
	        
			Set<SSIF> keys = _sifChart.keySet();
			Iterator<SSIF> iterKeys = keys.iterator();
			while (iterKeys.hasNext()) {
				SSIF sSIF= iterKeys.next();
				CourbeControleur courbe=  _sifChart.get(sSIF) ;

				// Each SIF/chart pair found in the pages gets its own configuration command. It
				// receives the old and new options and the document's case analysis as saved just
				// above.
				SCmdConfigureSIF cmdCSIF= new SCmdConfigureSIF(this._doc, 
		    							this._oldCA, this._newCA, 
		    							_doc.getResultBank().getDefaultCaseAnalysis());
				cmdCSIF.init(sSIF, courbe);
				cmdCSIF.firstdo();
				_cmds.add(cmdCSIF);
				
				Loggeur.log(Loggeur.FINE, sSIF.getSpuriousVarName()+
				        "="+SILComputationUtils.getSpuriousTripNb(_doc, sSIF));
			}
		}
		catch (WrongResultsComputationException e)
		{
		    // Errors are shown in a dialog and not rethrown. Only unexpected exceptions are also
		    // logged, and _cmds keeps whatever commands were added before the failure.
		    JOptionPane.showMessageDialog(_doc.getAppl(),e.getMessage());
		}
		catch (ComputationException e)
		{
		    JOptionPane.showMessageDialog(_doc.getAppl(),e.getMessage());
		}
		catch (Exception e2)
		{
			JOptionPane.showMessageDialog(_doc.getAppl(),e2.getMessage());
			Loggeur.log(e2);
		}
	}
	
	/** configuration
	 * @param oti
	 */
	private void configureTargets(OptionsToolsInterface oti) {
		// Both targets are set to the ordinal of TARGET_ALL, stored as a Long.
		oti.setProperty("Aralia",
                "Target",
                new Long(ComputationTarget.TARGET_ALL.ordinal()));
		oti.setProperty("Aralia",
                "TargetsProduct",
                new Long(ComputationTarget.TARGET_ALL.ordinal()));
	}

	/** configuration
	 * @param oti
	 */
	private void configureCutsAndIF(OptionsToolsInterface oti) {
		// Products are requested per component only, not per failure mode or per system.
		oti.setProperty("Aralia", 
		        "ProductsFailureMode", // produits / mode defaillance
		        new Boolean(false));           // non
		oti.setProperty("Aralia", 
		        "ProductsFailureComponent", // produit / composant
		        new Boolean(true));            // oui
		oti.setProperty("Aralia", 
		        "ProductsFailureSystems", // produit / systeme
		        new Boolean(false));            // non
		
		oti.setProperty("Aralia", 
                "Cutsnumber", // nombre de coupes
                new Boolean(true));            // oui
		oti.setProperty("Aralia", 
		        "Cutssynthesys", // syntheses de coupes
		        new Boolean(true));            // oui
		oti.setProperty("Aralia", 
                "Cutslist", // liste de coupes
                new Boolean(true));            // oui
		
		// The cut order limit is switched off, with the maximum order set to -1.
		oti.setProperty("Aralia", 
                "Cutslimitorder", // ordre limite
                new Boolean(false));           // non
		oti.setProperty("Aralia", 
                "Cutsordermax", // ordre maximum
                new Long(-1L));
		
		// All importance factors are disabled.
		oti.setProperty("Aralia", 
                "Factormif", // f-I (MIF)
                new Boolean(false));           // non
		oti.setProperty("Aralia", 
                "Factorcif", // f-I (CIF)
                new Boolean(false));           // non
		oti.setProperty("Aralia", 
                "Factordif", // f-I (DIF)
                new Boolean(false));           // non
		
		oti.setProperty("Aralia", 
                "Factorraw", // f-I (RAW)
                new Boolean(false));           // non
		oti.setProperty("Aralia", 
                "Factorrrw", // f-I (RRW)
                new Boolean(false));           // non
	}
	
	

	/** configuration des calculs, propre à chaque sous-classe
	 * @param oti
	 */
	protected abstract void configureComputation(OptionsToolsInterface oti) ;


	/** boolean isUndoable */
	public boolean isUndoable() {
		return true;
	}

	/** appelé au redo */
	public void redo() {
		if (_cmds!=null) _cmds.redo();
	}

	/** appelé l'undo */
	public void undo() {
		if (_cmds!=null) _cmds.undo();
	}

}
