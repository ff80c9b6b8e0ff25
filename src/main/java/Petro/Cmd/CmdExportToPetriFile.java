/*
 * Exports a verified Petro document to a file the user chooses, then opens that file. firstdo
 * stops early if verification fails or the save dialog is cancelled. Otherwise it reuses the QDoc
 * cached on the document, or, when none is cached, runs the export action in a modal waiting box
 * and caches the result. A non-null QDoc is bound to the file, saved as XML and handed to
 * GRIFLauncher.
 */
package Petro.Cmd;

import Cvt.Appl;
import Cvt.Cmd.Command;
import Cvt.Ctrl.CtrlActionComponent;
import Cvt.Ctrl.CtrlActionComponentWithNotes;
import Cvt.Ctrl.EngineBoxWaiting;
import Cvt.Document;
import Cvt.Launcher.GRIFLauncher;
import Cvt.Logging.Loggeur;
import Cvt.Util.FileUtility;
import Cvt.Util.StoppableAction;

import Petri12.QDoc;

import Petro.Doc.PetroDoc;
import Petro.Export.OExportPetri12Action;
import Petro.Res.ResPetro;

import java.io.File;
import java.io.IOException;

public class CmdExportToPetriFile extends Command
{
	public CmdExportToPetriFile(final Document doc)
	{
      super (doc);
   }

  // **************************************************************************
  // *** own methods ************************** ******************************
  // **************************************************************************
  
   @SuppressWarnings("null")
   public void firstdo() 
   {
	  final PetroDoc petroDoc = (PetroDoc) _doc ;
	  
	  java.io.File file = null ;
	   
	  if (!petroDoc.verify (false, 0))
	  {
		  withoutEffect = true ;
		  return ;		  
	  }
	  // A null file means the user cancelled; nothing has been generated yet, so leaving here
	  // costs nothing.
	  file = FileUtility.chooserSaveAsFile(petroDoc.getAppl(), "jpp", null);
	  if (file == null)
	  {
	     withoutEffect = true;
		  return ;
	  }
	  
	  QDoc qDoc = petroDoc.getLastGeneratedQDoc() ;
	  
	  // Generation runs only when nothing is cached; a null result from the action is cached too,
	  // so the next export tries again.
	  if (qDoc == null)
	  {
	  	 final OExportPetri12Action action = new OExportPetri12Action((PetroDoc) _doc);
	     // Info: La boîte de dialogue devrait se lancer en modal.
	     final EngineBoxWaiting createPopup = new EngineBoxWaiting(Appl.getAppl())
	        {
	           protected  StoppableAction actionMoca()
	           {
	              return action;
	           }
	        	@Override
	        	protected CtrlActionComponent createCtrlActionComponent()
	        	{
	        		return new CtrlActionComponentWithNotes(true);
	        	}
	        };
	     createPopup.setDefaultTitle (ResPetro.getString ("MENU_EXPORT_PETRI12"));  
	
	     // DoModal blocks until the box closes, so getQDoc below reads the finished result of the
	     // action; dispose then releases the box.
	     createPopup.DoModal();
	     createPopup.dispose();
	     
	     qDoc = action.getQDoc() ;
	     
	     petroDoc.setLastGeneratedQDoc (qDoc) ;
	  }
	  
	  if (qDoc != null)
	  {
		  // The file is set on the QDoc before it is written; an IOException from opening the
		  // saved file is only logged.
		  qDoc.setFile(file) ;
	     qDoc.doSaveXML (file, true) ;

	     try
        {
           GRIFLauncher.openFile (file);
	        } 
	     catch (IOException e)
	     {
	        Loggeur.log (e);
	     }	     
	  }
	  
	  // Set on every path, success included, which matches the empty undo and redo.
	  withoutEffect = true ;
   }
  
   public void undo() 
   {
   }
   
   public void redo()
   {
   }

  // **************************************************************************
  // *** Methods from Command ***************** ******************************
  // **************************************************************************
   
   public boolean              isUndoable()      
   {
	   return true ;
   }
}
