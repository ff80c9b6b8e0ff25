/*
 * Runs one engine on the document's model and then either saves the new case analysis or shows it
 * for review. firstdo builds an empty case analysis from the engine, copies the document's tool
 * options into it, verifies the model, runs the engine inside a modal wait box, parses the output
 * into the result bank and stamps the computing time. Any error-stream text is shown. The result
 * then goes either to CmdSaveCaseAnalysis, which is pushed on the undo list, or to a result box
 * aimed at the destination. setDestination must be called before firstdo to override the default
 * destination.
 */
package Markov.Computation;

import Computation.Case.CaseAnalysis;
import Computation.CmdSaveCaseAnalysis;
import Computation.ComputationException;
import Computation.Ihm.CAResultBox;

import Cvt.Box.BoxLaunchError;
import Cvt.Box.BoxWaitCompute;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Util.FileCopyUtility;
import Cvt.Util.StoppableAction;

import Moca.ResMoca;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class MCmdCompute extends Command {
	protected JFrame _parent;
	protected CaseAnalysis _dest;
	/**
	 * Chooses between saving straight to _dest and opening a result box. The three-argument
	 * constructor leaves it false.
	 */
	private boolean _autoSave;
	private String _engineID;
	
	public MCmdCompute(Document doc,JFrame parent,String engineID){
		this(doc,parent,false,engineID);
	}
	
	public MCmdCompute(Document doc,JFrame parent,boolean autoSave,String engineID){
		super(doc);
		_parent=parent;
		_autoSave=autoSave;
		_engineID=engineID;
	}
	
	/** fixe l'emplacement de sauvegarde du calcul */
	public void setDestination(CaseAnalysis caseAnalysis){
		_dest=caseAnalysis;
	}
	
	/**
	 * If no destination was set beforehand, the result bank's default case analysis of the engine is
	 * used.
	 */
	@Override
	public void firstdo(){
		if(_dest==null)
			_dest=_doc.getResultBank().getDefaultCaseAnalysis(_engineID);
		
		final MCaseAnalysis _newCA=(MCaseAnalysis)_doc.getAppl().getComputeManager().getEngine(_engineID).createEmptyCaseAnalysis("default");
		_newCA.getParams().copyOptionsTools(_doc.getDocOptions());
		
		StringBuffer mess=new StringBuffer();
		// A model that fails verification stops the command before any engine run, and
		// withoutEffect marks that the command did nothing.
		if(!_doc.getLogicalManager().verifyModel(_newCA,mess)){
			JOptionPane.showMessageDialog(_parent,mess.toString());
			withoutEffect=true;
			return;
		}
		
		try{
			BoxWaitCompute box=new BoxWaitCompute(_parent){
				@Override
				protected StoppableAction action() throws Exception{
					return MCmdCompute.this._doc.getAppl().getComputeManager().compute(_newCA,MCmdCompute.this._doc.getLogicalManager(),null/*arg*/);
				}
			};

			// On a false return from the wait box, nothing is parsed, shown or saved.
			boolean ret=box.DoModal();
			if(!ret){
				withoutEffect=true;
				return;
			}

			_doc.getAppl().getComputeManager().parseResult(_newCA,_doc.getLogicalManager(),_doc.getResultBank());
	
			_newCA.setLastComputingDate(System.currentTimeMillis());
			StringBuffer buf=new StringBuffer();
			// Text read from the case analysis's StdErr file is shown, but it does not stop the
			// result from being saved or displayed.
			FileCopyUtility.readTextFile(_newCA.getFile("StdErr"),buf);
	
			if(buf.length()>0) {
				BoxLaunchError err=new BoxLaunchError(_parent,ResMoca.getString("DLG_RESULT_TITLE"));
				err.append(buf.toString());
				err.DoModal();
			}

			if(_autoSave){
				CmdSaveCaseAnalysis save=new CmdSaveCaseAnalysis(_doc,_parent,_newCA,_dest);
				// The save runs here and is then pushed onto the undo list, so it can be undone on
				// its own even though this command is not undoable.
				save.firstdo();
				_doc.addCommandUndo(save);
			}else{
				CAResultBox resultBox=this.createBox();
				resultBox.setType(1);
				resultBox.setSaveLocation(_dest);
				resultBox.setCaseAnalysis(_newCA);
				resultBox.DoVisible();
			}			
		}catch(ComputationException e){
			JOptionPane.showMessageDialog(_parent,e.getMessage());
			e.printStackTrace();
		}catch(Exception e){
			JOptionPane.showMessageDialog(_parent,e.getMessage());
			e.printStackTrace();
		}
	}
	
	/**
	 * Hook for subclasses to supply another result box; firstdo configures whatever it returns.
	 */
	protected CAResultBox createBox(){
		return new MCAResultBox(_parent,_doc);
	}

	@Override
	public boolean isUndoable(){
		return false;
	}
	
	@Override
	public void redo(){}

	@Override
	public void undo(){}
}
