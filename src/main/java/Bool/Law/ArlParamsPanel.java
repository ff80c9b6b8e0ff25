/*
 * Validates and edits a generic law's parameters, each held as text in a combo. validateParams
 * calls validateParam for each parameter in order and stops at the first failure. It shares one
 * set of names across those calls, so each new variable is offered for creation at most once per
 * validation. File parameters must name an existing file, and other text is parsed as an
 * expression before it is stored as a numeric or named parameter. paramClic opens a nested law
 * dialog or a file chooser and writes the result back into the combo.
 */
package Bool.Law;

import Bool.Parsing.ExpressionParser;

import Cvt.Law.DefaultParamsPanel;
import Cvt.Law.Law;
import Cvt.Law.LawBox;
import Cvt.Law.LawManager;
import Cvt.Law.Param;
import Cvt.Law.ParamFile;
import Cvt.Law.ParamNamed;
import Cvt.Law.ParamValue;
import Cvt.Logical.DataManager;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.FileUtility;

import java.awt.Frame;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class ArlParamsPanel extends DefaultParamsPanel {

	public ArlParamsPanel(LawManager lawmgr, DataManager dtmgr){
		super(lawmgr,dtmgr);
	}

	/**
	 * Lists the data manager's constants by their string form, and lists nothing when no data
	 * manager is set. The selection is stored separately and need not appear in the list.
	 */
	class ParamsCboModel extends AbstractListModel implements ComboBoxModel {
		private static final long serialVersionUID = 4439848106415401916L;
		Object	_current;

		ParamsCboModel() {
			_current = null;
		}

		public void setSelectedItem( Object c ) {
			_current = c;
		}

		public Object getSelectedItem() {
			return _current;
		}

		public int getSize() {
			return _datamanager == null ? 0 : _datamanager.size(DataTypes.CSTS);
		}

		public Object getElementAt( int index ) {
			return _datamanager == null ? null : _datamanager.get(DataTypes.CSTS,index).toString();
		}
	}
	
	protected Collection getautoCompleteListFromParam(int index){
		return _datamanager.logicals(DataTypes.CSTS);
	}

	public boolean validateParams() {
		Set<String> varsAlreadyProposedToBeCreated = new HashSet<String>();
		for( int i = 0; i < _currentLaw.getNbrParam(); i++ ) {
			if (!validateParam(i,varsAlreadyProposedToBeCreated))
				return false;
		}
		return true;
	}

	/**
	 * The new parameter's ID comes from the law manager's list for this law type, while the file
	 * check uses the ID of the current parameter.
	 */
	protected boolean validateParam(int i, Set<String> varsAlreadyProposedToBeCreated) {
		String name = (String)getCurrentData(i);
		Param currentparam = _currentLaw.getParamAt(i);
		int paramID = _lawmanager.getParams(_currentLaw.getID())[i];
		// file parameter
		if( _lawmanager.getParamType(currentparam.getID()) == 1 ) {
			try {
				if (!(new File(name)).exists())
				{
					JOptionPane.showMessageDialog( this, 
							ResCvt.msgFormat("DLG_MSG_FILE_OPEN_ERROR_NOTFOUND_MF", name), 
							ResCvt.getString("GLOBAL_ERROR"), 
							JOptionPane.ERROR_MESSAGE 
					);
					return false;
				}							
				ParamFile tmpParam = new ParamFile( paramID, _currentLaw.getManager() );
				tmpParam.setFilePath(name );
				ParamFile currentParam = (ParamFile)_currentLaw.getParamAt(i);
				//if the file wasn't changed reuse the parsing results of the old parser 
				if (name.equals(currentParam.getFilePath()))
				{
					tmpParam.setEngineString(currentParam.getEngineString());
					tmpParam.setDiscontinuities(currentParam.getDiscontinuities());
					tmpParam.setLastPreprocTime(currentParam.getLastPreprocTime());
				}
				_currentLaw.setParamAt( i, tmpParam );
				return (new File(name)).exists();
			} catch(Exception e) {
				return false;
			}
		}

		// Non-file text is parsed as an expression against the data manager. On a parse error, the
		// parser's messages are shown and focus moves to this parameter's combo.
		ExpressionParser ep = new ExpressionParser();
		ep.restart(new StringReader(name),ExpressionParser.MODE_EXPRESSION, _datamanager);
		ep.run();
		if (ep.withError()){
			StringWriter s = new StringWriter(128);
			try {
				s.write("Error to compil LogicalsFormat\n");
				ep.printError(s);
				s.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			JOptionPane.showMessageDialog( this, 
					s.toString(), 
					ResCvt.getString("GLOBAL_ERROR"), 
						JOptionPane.ERROR_MESSAGE
			);
			_combosArray.get(i).requestFocus();
			return false;
		}
		//ask for new parameters creation
		Set<String> newVarsNotYetDefined = ep.getNewVarsToBeCreated();
		//remove from the set the newvars we already been proposed to be created to user
		newVarsNotYetDefined.removeAll(varsAlreadyProposedToBeCreated);
		// Creation is asked about only when the data manager does not create parameters
		// automatically. Every new name must first pass verifyName, or an error is shown and
		// validation fails. Answering No or closing the prompt also fails validation.
		if (newVarsNotYetDefined.size()>0 && !_datamanager.isAutoCreateParam())
		{
			for (String varName : newVarsNotYetDefined) {
				if (!_datamanager.verifyName(DataTypes.CSTS,varName))
				{
					JOptionPane.showMessageDialog( 
							this, 
							ResCvt.getString("VERIFY_GLOBAL_NAME_ERROR")+ " " + varName 
					);
					return false;	
				}	
			}
			int returnAnswer = JOptionPane.showConfirmDialog(
					this, 
					MessageFormat.format( 
							ResCvt.getString("DLG_MSG_LAW_PARAM_NOT_FOUND"), 
							newVarsNotYetDefined.toString()
					), 
					ResCvt.getString("GLOBAL_WARNING"), 
					JOptionPane.YES_NO_OPTION
			);
			if (returnAnswer==JOptionPane.NO_OPTION 
					|| returnAnswer==JOptionPane.CLOSED_OPTION)
			{
				_combosArray.get(i).requestFocus();
				return false;			
			}
			//remember these vars so they are not proposed again
			varsAlreadyProposedToBeCreated.addAll(newVarsNotYetDefined);
		}
		
		//reset the value
		Param tmpParam = null;
		// Text that parses as a double, such as "2.5", becomes a ParamValue. Anything else, such
		// as "a*2", is kept as a ParamNamed.
		try {
			double valToParse = Double.parseDouble(name);
           	tmpParam = new ParamValue( paramID, _lawmanager, valToParse);
		} catch (NumberFormatException nfexc) {
			tmpParam = new ParamNamed( paramID, _lawmanager, name );
		}
		_currentLaw.setParamAt( i, tmpParam );
		return true;
	}
	
	/**
	 * Bouton pouvant etre clique par l'utilisateur
	 */
	protected void paramClic( int index ) {
		// Without a parameter manager there is nothing to open, so a click only beeps.
		if( _lawmanager.getParamManager() == null ) {
			Toolkit.getDefaultToolkit().beep();
			return;
		}
		Frame f = (Frame)SwingUtilities.getAncestorOfClass( Frame.class, this );
		Param param = _currentLaw.getParamAt(index);
		int type = _lawmanager.getParamType(param.getID());
		// 0: law parameter, 1: file parameter
		if( type == 0 ) {
			ArlLawPanel lawpan = new ArlLawPanel( 
					_lawmanager.getParamManager(),
					((ArlLawManager)LawManager.getManager("Aralia")).getAvailableIncertitudes()
			);
			lawpan.setDataManager(_datamanager);
			String curLaw = getCurrentData(index).toString();
			ParamLawAralia tmpParam = ParamLawAralia.toLaw( curLaw, _lawmanager,_datamanager );
			lawpan.setLaw( tmpParam != null ? (Law)tmpParam.getValue() : _lawmanager.getParamManager().createLaw(ArlLawManager.IDLAWINCERT_LOGNORM),_currentLog );
			LawBox dst = new LawBox( f, lawpan );
			if (dst.DoModal()) {
			    Law dialogReturnLaw = lawpan.getLaw();
			    if( dialogReturnLaw == null ) {
					return;
				}
			    // An unchanged law leaves the combo as it is. Otherwise the text is rebuilt as the
			    // export name followed by the parameters in parentheses, so export "X" with
			    // parameters 1 and 2 gives "X(1,2)".
			    if (curLaw != null && curLaw.equals(dialogReturnLaw.toString()))
			    {
			    	return;
			    }
			    StringBuffer tmpBuffer = new StringBuffer();
			    tmpBuffer.append(_lawmanager.getParamManager().getLawExport( dialogReturnLaw.getID()));
			    tmpBuffer.append("(");
			    for (int i = 0;i<dialogReturnLaw.getNbrParam();i++)
			    {
			    	if (i!=0) tmpBuffer.append(",");
			    	tmpBuffer.append(dialogReturnLaw.getParamAt(i));
			    }
			    tmpBuffer.append(")");
			    setCurrentData(index,tmpBuffer.toString());			    	
			}
		} else if( type == 1 ) {
			// The chooser is filtered by the parameter's file extension and starts at its current
			// path. Cancelling sets the text to "", which names no existing file, so validateParam
			// rejects it.
			ParamFile pfile = (ParamFile)param;
			String s = pfile.getFilePath();
			File extFile = FileUtility.chooserOpenFile(
                    f,
                    "*." + _lawmanager.getParamFileExtension(pfile.getID()),
                    s
                );
			if( extFile == null ) {
				setCurrentData( index, "" );
			} else {
				setCurrentData( index, extFile.getAbsolutePath() );
			}
		} else {
		    assert( false );
        }
	}
}
