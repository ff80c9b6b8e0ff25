/*
 * Modal dialog around a KPanelEditCode whose select mode comes from the constructor.
 * initPanelEditCode passes the default code and the document to the panel, and
 * getTextPanelEditCode reads the edited text back. copyFromCtrl lets the base class proceed only
 * when the panel reports itself valid.
 */
package CyleVex.Box;

import CyleVex.Tables.KPanelEditCode;

import Cvt.Box.BoxDialogEX;
import Cvt.Box.DialogException;
import Cvt.Document;
import Cvt.Res.ResCvt;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class KBoxEditCode extends BoxDialogEX
{
	private KPanelEditCode _panelEditCode;
	
	public KBoxEditCode(JFrame parent, int selectMode)
	{
		super(parent);
		_panelEditCode = new KPanelEditCode(selectMode);
	}
	
	public KBoxEditCode(JDialog parent, int selectMode)
	{
		super(parent);
		_panelEditCode = new KPanelEditCode(selectMode);
	}
	
	protected void doCreate()
	{
		setTitle(ResCvt.getString("GLOBAL_CODE_EDITOR"));
		
		_root.add(_panelEditCode, BorderLayout.CENTER);
		
		getContentPane().add(_root);
		
		addButtons(); 

		pack();
		centerBox();
		setModal(true);
	}
	
	public String getJavaHelpID() 
	{
		return "reseau.Creation.Var";
	}
	
	protected void copyFromCtrl() throws DialogException
	{
		// When validPanel is false the base copyFromCtrl is never reached, and the syntax error is
		// raised against the whole panel.
		if(_panelEditCode.validPanel())
			super.copyFromCtrl();
		else
			throw new DialogException(ResCvt.getString("GLOBAL_SYNTAX_ERROR"), _panelEditCode);
	}
	
	public void initPanelEditCode(String defaultCode, Document code)
	{
		_panelEditCode.init(defaultCode, code);
	}
	
	public String getTextPanelEditCode()
	{
		return _panelEditCode.getText();
	}
}
