package Cvt.Cmd;

import Cvt.Box.BoxPasteConflict;
import Cvt.Document;
import Cvt.Evaluator.RecursiveEvaluator;
import Cvt.Graphic.ToolDraw;
import Cvt.Graphic.ToolGraph;
import Cvt.GrifException;
import Cvt.Images.DocImage;
import Cvt.Images.ToolNodeImagesList;
import Cvt.Logging.Loggeur;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.FormatLogicals.FormatLogsCompilerForSwitchMap;
import Cvt.Logical.LogVar;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;

/**
 * 
 * Helper for inter document copy/paste.
 */
public class CmdClipboardPasteInterDocHelper {

	private Document _srcDoc;
	private Document _dstDoc;

	/**
	 * Switch map between Data of source document and Data newly duplicated in dst document.
	 * Contains only Data.
	 */
	protected Map<Logical, Logical> _switchMapLogSrcDst;
	protected Map<Logical, Logical> _switchMapLogDstSrc;

	/**
	 * Data created in the dst doc by the paste operation.
	 */
	private ArrayList<Logical> _createdDataInNewDoc;

	/**
	 * List of created images in the new doc
	 */
	private ArrayList<DocImage> _createdImagesInNewDoc;	

	private Map<Long, Long> _switchMapImages;

	/**
	 * Flag to know if link to existing log is done when detect name conflict
	 */
	private boolean _existingLogWhenConflictsName =  true;


	/**
	 * Connected logicals causing naming conflict afer detection (based on _switchMapLogSrcDst switchMap).
	 */
	private Set<Logical> _connectedLogOnConflicts = null;

	/**
	 * Compilateur qui detache tous les logiques du presse papier si elles ne sont pas du document cible.
	 */
	private FormatLogsDetachs _detachCompiler = new FormatLogsDetachs();


	/**
	 * Must be called before any other method; it clears the created data, images and connected
	 * logicals, and keeps the caller's switch maps rather than new ones.
	 */
	public void init(Document srcDoc, Document dstDoc, Map<Logical, Logical> switchMapLogSrcDst, Map<Logical, Logical> switchMapLogDstSrc){

		_srcDoc = srcDoc;
		_dstDoc = dstDoc;
		_switchMapLogSrcDst = switchMapLogSrcDst;
		_switchMapLogDstSrc = switchMapLogDstSrc;
		_createdDataInNewDoc = new ArrayList<Logical>();
		_switchMapImages = new HashMap<Long, Long>();
		_createdImagesInNewDoc = new ArrayList<DocImage>();

		_connectedLogOnConflicts = new HashSet<Logical>();
	}



	/**
	 * Flag to know if link to existing log is done when detect name conflict
	 */
	public void setUsedExistingLogWhenConflictsName(boolean flag){
		_existingLogWhenConflictsName = flag;
	}


	/**
	 * Returns the live list, not a copy.
	 */
	public List<Logical> getCreatedDataInNewDoc(){
		return _createdDataInNewDoc;
	}

    /**
     * Both maps are updated together so each stays the inverse of the other.
     */
    protected void addLogicalToMap(Logical src, Logical dst){
    	_switchMapLogSrcDst.put(src, dst);
    	_switchMapLogDstSrc.put(dst, src);
    }


    ////
    ////
    ////   Messages de detection de conflits.
    ////
    ////
    


	/**
	 * Do detection on selection. Return true if selection is OK (no conflicts).
	 */
	public boolean verifySelection(InfoSelect selection, Set<Logical> logUsedInSel){

		DataManager dstDataManager = _dstDoc.getLogicalManager();

		/**
		 * Map between graphic and presence of the graphic in the selection.
		 */
		Map<ToolGraph, Boolean> srcLogDsrLog = new HashMap<ToolGraph, Boolean>();

		/**
		 * Detection des Data sans modele.
		 */
		// Data et modele
		for(Logical log : logUsedInSel){
			// Non-data logicals can only be pasted together with their model graphic from the
			// source document; without one the paste is refused at once.
			if(!dstDataManager.isData(log)){
				ToolGraph modelGrf = _srcDoc.getMediator().getGraph(log);
				if(modelGrf == null){
					// Le modele n'est pas dans la selection.
					Loggeur.log(Loggeur.SEVERE, "DataCreationForInterDocumentCopy : LogUsed n'est pas une donnee et originGrf est null ! " + log.getExport() + " : " + log.getClass().getName());
					return false;
				}
				// A null value marks a model graphic that is needed but not yet known to be in the
				// selection; the selection loop below overwrites it with true, so this loop has to
				// run first.
				srcLogDsrLog.put(modelGrf, null);
			}
		}

		// graphics dans la selection.
		Iterator<?> it = selection.graphicIterator();
		while(it.hasNext()){
			InfoGraph grf = (InfoGraph)it.next();
			// Le graphique est dans la selection. la table vaut true.
			srcLogDsrLog.put(grf._grf, new Boolean(true));
		}

		// Any entry still null is a model left out of the selection, so the user is told which one
		// and the paste is refused.
		for (Map.Entry<ToolGraph, Boolean> entry : srcLogDsrLog.entrySet()) {
			if(entry.getValue() == null){
				// Le modele n'est pas dans la selection.
				JOptionPane.showMessageDialog(_dstDoc.getAppl(),
						ResCvt.getString("DLG_MSG_CLIPBORD_PASTE_COURBE_WITHOUT_MODEL") + entry.getKey().getDisplayedName());
				return false;
			}
		}

		return true;
	}


    ////
    ////
    ////   Paste data.
    ////
    ////

	/**
	 * Create data in new doc on inter document's copy.
	 */
	public boolean dataCreationForInterDocumentCopy(InfoSelect selection, Set<Logical> logUsedInSel, Map<Logical, Long> idLog, Map<Logical, String> newNames){

		DataManager dstDataManager = _dstDoc.getLogicalManager();

		/**
		 * Liste des data qui sont dans le presse-papier.
		 */
		Set<Logical> logDuPressePapier = new HashSet<Logical>();

		/**
		 * Les data utilisees par les graphique du presse papier sont dans la liste.
		 */
		Iterator<?> itGrf = selection.graphicIterator();
		while (itGrf.hasNext()){
			Logical log = ((InfoGraph)itGrf.next())._log;
			if(log != null && dstDataManager.isData(log)){
				logDuPressePapier.add( log );
			}
		}

		/**
		 * Boucle sur les LogUsed (data ou "non data" resumes a une variable).
		 */
		Iterator<Logical> itLogUsed = logUsedInSel.iterator();
		while (itLogUsed.hasNext()){

			Logical log = itLogUsed.next();

			if(!dstDataManager.isData(log)){
				continue;
			}


			//  logique se trouvant dans le presse-papier. (Changer de nom/type)
			if(logDuPressePapier.contains( log )){
				// Data du presse papier. (ne pas cloner)
				continue;
			}
			
			String name = newNames.get(log);
			assert(name != null);


			// Cas des logiques presentes (et selectionnees) dans le dst doc. Il ne faut pas les copier.
			if(_connectedLogOnConflicts.contains(log)){
				addLogicalToMap(log, dstDataManager.findByName(log.getDataType(), name));
				continue;
			}

			Logical logClone1 = log.clone();
			logClone1.setDoc(_dstDoc); 
			logClone1.setProperty("Name", name);

			Long idLogicalSrc = idLog.get(log);
	        if(idLogicalSrc != null){
	        	  logClone1.setProperty("ID", new CvtLong(idLogicalSrc.longValue()));
	        	  // AutoName stays true only when the given name equals the export ID built from
	        	  // the kept source ID.
	        	  logClone1.setProperty("AutoName", new CvtBool(name.equals(logClone1.getExportID())));

	        }
	        
			// The mapping is recorded before detaching, so the later switch-map compile can rewire
			// references to this clone.
			addLogicalToMap(log, logClone1);

	        // References to logicals outside the destination document are detached here;
	        // dataConnectionForInterDocumentCopy reconnects them through the switch map.
	        logClone1.compilFormat(_detachCompiler);
	        // ajout dans le manager.
			addToManager(logClone1);
		}

		return true;
	}

    ////
    ////
    ////   manageConflicts.
    ////
    ////



/**
 * Open  manage conflicts box to replace algorithmic newnames
 * and manage non existing logicals types. If no conflict return true.
 */

    public boolean manageConflicts(
    		Map<Logical, CmdClipboardPasteRenamerHelper.Conflict> nameConflicts, 
            Map<Logical, CmdClipboardPasteRenamerHelper.Conflict> typeConflicts,
    		Map<Logical, String> newNames){


    	// With auto-connect, every name conflict is linked to the existing destination data and no
    	// dialog is shown.
    	if(autoConnnect(nameConflicts, typeConflicts)){
			for(Map.Entry<Logical, CmdClipboardPasteRenamerHelper.Conflict> entry: nameConflicts.entrySet()){
    			Logical srcLog = entry.getKey();
    			newNames.put(srcLog, entry.getValue().name);
    			_connectedLogOnConflicts.add(srcLog);
    		}
			return true;
    	}

    	BoxPasteConflict dlg = new BoxPasteConflict(_dstDoc, nameConflicts, typeConflicts);


    	// un seul objet dialogue et affichage une seuls fois.
    	if(!dlg.DoModal()){
    		return false;
    	}
    	// liste pour conflit de nom: Choix destination et choix du nouveau nom. 

    	// Donnees a connecter par nom.
    	for(Map.Entry<Logical, CmdClipboardPasteRenamerHelper.Conflict> entry: nameConflicts.entrySet()){
    		Logical srcLog = entry.getKey();
    		CmdClipboardPasteRenamerHelper.Conflict conflict = entry.getValue();
    		if(dlg.isConnectToDest(srcLog) ){
    			newNames.put(srcLog, conflict.name);
    			_connectedLogOnConflicts.add(srcLog);
   		} else
    			{
    			// On cree une nouvelle data , avec un nouveau nom.
    			newNames.put(srcLog, dlg.getConflictNameNewName(srcLog));
    		}
    	}

    	for(Map.Entry<Logical, CmdClipboardPasteRenamerHelper.Conflict> entry: typeConflicts.entrySet()){
    		Logical srcLog = entry.getKey();
    		// Donnees a remplacer par un nouveau type et un nouveau nom.
		    newNames.put(srcLog, dlg.getConflictTypeNewName(srcLog));
    	}
    	return true;
    }

    private boolean autoConnnect(
    		Map<Logical, CmdClipboardPasteRenamerHelper.Conflict> nameConflicts, 
            Map<Logical, CmdClipboardPasteRenamerHelper.Conflict> typeConflicts){
        
    	// Les conflits de types doivent etre inexistants.
        // Les logiques en conflit de nom doivent etre des donnees.
        
    	if(! _existingLogWhenConflictsName ){
    		return false;
    	}
    	
    	// Type conflicts always need the dialog.
    	if(!typeConflicts.isEmpty()){
    		return false;
    	}
    	
    	
    	DataManager srcDataManager = _srcDoc.getLogicalManager();
    	
    	
    	// With no name conflicts and no type conflicts, auto-connect succeeds.
    	for(Map.Entry<Logical, CmdClipboardPasteRenamerHelper.Conflict> entry: nameConflicts.entrySet()){
    		Logical dstLog = entry.getKey();
    		
    		if(! srcDataManager.isData(dstLog)){
    			return false;
    		}
    	}
    	return true;
    }
	

    ////
    ////
    ////   Connexion
    ////
    ////
    

	/**
	 * Connection of Data duplicated and graphics.
	 */
	public void dataConnectionForInterDocumentCopy(InfoSelect selection){

		// Connection des data entre elles. Utilisation du switch map de data

		// on remplace tous les Donnees utilisees par leurs correspondant.
		// Utile pour qu'il n'y ait pas de donnees pas defini et provoquer des erreurs sur le evaluateur

		for(Logical log: _createdDataInNewDoc){
			switchUsed(log);
		}


		// Remise a zero des flags des donnees du doc destination.
		DataManager dstManager = _dstDoc.getLogicalManager();
		int[] types = dstManager.getTypesLogical();
		int i = 0;
		for(i = 0; i < types.length; i++){
			Iterator<? extends Logical> itLog = dstManager.iterator(types[i]);
			// Whether a type holds data is judged by its first logical; types with no logicals are
			// skipped.
			if(itLog.hasNext()){
				Logical theLog = itLog.next();
				if(dstManager.isData(theLog)){
					theLog.setFlag(0);
					while(itLog.hasNext()){
						(itLog.next()).setFlag(0);
					}
				}
			}
		}
		
		// evaluation des donnees creees
		try{
            // A GrifException stops evaluation of the remaining created data and is only logged.
            RecursiveEvaluator evaluator = dstManager.getRecursiveEvaluator();
			for(Logical log: _createdDataInNewDoc){
				evaluator.evaluateNamedData(log,new ArrayList<>());
			}
		}catch(GrifException evalErr){
			Loggeur.log(evalErr);
		}
		

		// Remplacement des images par celles du document destination
		Iterator<?> itGrf = selection.graphicIterator();
		while(itGrf.hasNext()){
			InfoGraph grf = (InfoGraph)itGrf.next();
			if(grf._son instanceof ToolDraw){
				ToolNodeImagesList imageList = ((ToolDraw) grf._son).getImagesList();
                if(imageList != null){
                	ToolNodeImagesList result = new ToolNodeImagesList();
                	for(DocImage srcImg: imageList){
                		// Needs imageCreationForInterDocumentCopy to have run first, so every
                		// source image id has an entry in _switchMapImages.
                		DocImage dstImg = _dstDoc.getGenInfo().getImages().getWithId(_switchMapImages.get(srcImg.getId()).longValue());
                		assert(dstImg != null);
                		result.add(dstImg);
                	}
                	((ToolDraw) grf._son).setImagesList(result);
                }
            }
		
			// Connexion des donnees utilisees par les graphiques.
			if (grf._log != null){
				// Graphics whose logical has no duplicate in the switch map are left as they are.
				Logical log = _switchMapLogSrcDst.get(grf._log);
				if(log == null){
					continue;
				}
				switchUsed(log);
			}
		}
	}

	
	/**
	 * Image duplication in new doc on inter document's copy.
	 */
	public boolean imageCreationForInterDocumentCopy(InfoSelect selection){
		
		
		Iterator<?> itGrf = selection.graphicIterator();
		while(itGrf.hasNext()){
			InfoGraph dstInfo = (InfoGraph)itGrf.next();

			if(! (dstInfo._grf instanceof ToolDraw)){
				continue;
			}
			ToolNodeImagesList imageList = ((ToolDraw) dstInfo._grf).getImagesList();
			if(imageList == null){
				continue;
			}
			
			for(DocImage srcImg: imageList){
				// An image used by several graphics is handled only once.
				if(_switchMapImages.get(srcImg.getId()) != null){
					// Image deja creee. On ne fait rien.
					continue;
				}
				DocImage srcClone = _srcDoc.getGenInfo().getImages().getWithId(srcImg.getId()).clone();
				if(srcClone != null){
					
					// An image with identical encoded data in the destination is reused instead of
					// added again.
					DocImage sameImg = _dstDoc.getGenInfo().getImages().getWithDAta(srcClone.getEncodedImage());
					if(sameImg != null){
						// l'image existe dans le document.
						_switchMapImages.put(srcImg.getId(), sameImg.getId());
						continue;
						
					}
					// la nouvelle image est ajoutee. Ainsi l'Id de la nouvelle image n'entre pas en conflit avec une autre.
					_dstDoc.getGenInfo().getImages().addImage(srcClone);
					_createdImagesInNewDoc.add(srcClone);
					// The id is read after addImage, so the map holds the id assigned in the
					// destination.
					_switchMapImages.put(srcImg.getId(), srcClone.getId());

				}
				
			}
		}
		
		return true;
	}

	
	/**
	 * Attache au mediateur la donnee associee au graphic.
	 */
	public void pasteLocalDataToPage(InfoGraph dstInfo){
		// The mapped logical must exist and be a LogVar.
		LogVar log = (LogVar)_switchMapLogSrcDst.get(dstInfo._log) ;
		assert(log != null);

		// Si la donnee est deja dans le mediateur
		if(_dstDoc.getMediator().getGraph(log) != null){
			return;
		}

		// Attache la donnee a la page.
		_dstDoc.getMediator().addLogical(dstInfo._son, log);
	}

	/**
	 * Undo  de la creation des donnees du presse papier.
	 */
	public void undoPasteForInterDoc(){
		// Remove des donnees.
		for(Logical log: _createdDataInNewDoc){
			// Only data created by this paste are removed; connected data and added images remain.
			_dstDoc.getLogicalManager().removeLogical(new Logical[]{log});
		}
	}

	/**
	 * Redo de la creation des donnees du presse papier.
	 */
	public void redoPasteForInterDoc(){
		// Ajout des donnees.
		for(Logical log: _createdDataInNewDoc){
			_dstDoc.getLogicalManager().addLogical(new Logical[]{log});
		}
	}


	/**
	 * Pour debug.
	 */
	public void checkDebug(){
				
		StringBuffer out = new StringBuffer();

		Iterator<?> itSwitch = _switchMapLogSrcDst.entrySet().iterator();
		while(itSwitch.hasNext()){
			Map.Entry<?, ?> entry = (Map.Entry<?, ?>)itSwitch.next();


			((Logical)entry.getKey()).verifyUserAndUsed(out);

			((Logical)entry.getValue()).verifyUserAndUsed(out);
		}
		if( out.length() > 0){
			Loggeur.log(Loggeur.SEVERE, out.toString());
		}
	}

	/**
	 * Add to doc manager the new logical.
	 */
	private void addToManager(Logical clone){
		_dstDoc.getLogicalManager().addLogical(new Logical[]{clone});
		_createdDataInNewDoc.add(clone);
		return;
	}

	/**
	 * Switch Used LogVar.
	 */
	private void switchUsed(Logical theLog){
	   	theLog.compilFormat(new FormatLogsCompilerForSwitchMap(_switchMapLogSrcDst, _dstDoc));	
		return;
	}

	
	/**
	 * Detache les logiques qui ne sont pas du document destination.
	 *
	 */
	private class FormatLogsDetachs  implements FormatLogsCompiler{
		@Override
		public boolean action(FormatLogicals format){
		    Iterator<Logical> theLogs = format.getAttachedLogicals().iterator();
		    Logical theUsed = null;

		    while (theLogs.hasNext()) {
		    	theUsed = theLogs.next();
		    	// Documents are compared by reference.
		    	if (theUsed.getDoc() != _dstDoc) {
		    		format.detach(theUsed);
		    	}
		    } 
			return true;			
		}
	}
}
