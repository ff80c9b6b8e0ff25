/*
 * Edits a delay or fire law in a table cell through a modal dialog. createBox builds the dialog,
 * initialiseDialogBox loads a clone of the cell's law into its panel, and
 * retrieveObjectFromDialogBox returns the panel's law. On OK the law's syntax is checked, the law
 * is written as engine code and, when code exists, it is verified before the edit stops. Cancel,
 * or closing the window, cancels the edit. _type chooses both the law manager and the verification
 * message key.
 */
package Petri12.Tables;

import Computation.ComputeManager;
import Computation.EngineManager;

import Cvt.Appl;
import Cvt.Box.BoxDialog;
import Cvt.Cmd.CmdArray;
import Cvt.Law.Law;
import Cvt.Law.LawManager;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Tables.DialogLogTableCellEditor;
import Cvt.Tables.TableModelWithDataManager;

import Moca.Moca12Verifier;

import Petri12.MoK12LawPanel;
import Petri12.QHelpVerifyEvaluation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.table.TableCellEditor;

/**	We create an ApplTableCellEditor for DELAYLAW and FIRELAW law
 *	Will build a MoK12LawPanel 
 * */
public class Moca12TableCellEditor extends DialogLogTableCellEditor implements TableCellEditor
{
	/**
	 * These values go to setTarget. Any value other than DELAYLAW selects the "Fire12" manager and
	 * the "GLOBAL_FIRE" key.
	 */
	public final static int DELAYLAW	= 5;
	public final static int FIRELAW		= 6;


	/** widget type */
	int _type = DELAYLAW;

	// ---------------------------------------------------------
	/** set widget type */
	public void setType(int type) {_type = type;}
	// ---------------------------------------------------------
	// ------------------------------------------------------------------------
	static private QHelpVerifyEvaluation _vEvaluate = null;		
	/**
	 * One static helper is shared by every editor instance. Each call rebinds it to this table's
	 * data manager, gives it a fresh command array and parent, and clears the interrupt flag, so
	 * an interrupt from an earlier check does not block this one.
	 */
	protected QHelpVerifyEvaluation getEvaluate()
	{
		if (_vEvaluate == null)
		{
			_vEvaluate = new QHelpVerifyEvaluation();
		}
		
		DataManager dataMa = _tablemodel.getDataManager();
		
		_vEvaluate.setManager(dataMa); 
		_vEvaluate.setCmds( new CmdArray(dataMa.getDoc()));
		_vEvaluate.setParent(dataMa.getDoc().getAppl());
		_vEvaluate.setUserInterrupt(false);
		return _vEvaluate;
	}	


	/** constructor */
	public Moca12TableCellEditor(TableModelWithDataManager tableModel)
	{
		super(tableModel);
	}

	// ---------------------------------------------------------
	/**
	 *	initialise the dialog box
	 *   construire un LawPanel
	 */
	protected void initialiseDialogBox(Object theObj, Logical theLog)
	{
		((BoxEditLaw)_dlg)._lawPanel.setDataManager(_tablemodel.getDataManager());		
		((BoxEditLaw)_dlg)._lawPanel.setLaw(((Law)theObj).clone(), theLog);	
			
		((BoxEditLaw)_dlg)._lawPanel.refresh();
	}

	// ---------------------------------------------------------
	/**
	 * rend la loi du LawPanel
	 */
	protected Object retrieveObjectFromDialogBox()
	{
		// Before any dialog has been created, the result is null.
		if (_dlg != null)
			return ((BoxEditLaw)_dlg)._lawPanel.getLaw();
		else
			return null;
	}

	// ---------------------------------------------------------
	/**
	 * cree la boite de dialogue selon le type de la fenetre parente
	 */
	protected BoxEditLaw createBox(Window parent)
	{
		// The dialog is owned by the parent frame or dialog when there is one. Otherwise the
		// application is the owner.
		if (parent instanceof JFrame)
			return new BoxEditLaw((JFrame)parent);
		if (parent instanceof JDialog)
			return new BoxEditLaw((JDialog)parent);
		return new BoxEditLaw(Appl.getAppl());
	}


	//------------------------------------------------------
	class BoxEditLaw extends BoxDialog
	{
		MoK12LawPanel _lawPanel; 
		
		BoxEditLaw(JFrame parent)
		{
			super(parent, true);
		}

		BoxEditLaw(JDialog parent)
		{
			super(parent, true);
		}
		
		protected boolean create()
		{
			// If base creation fails, this returns early and _lawPanel stays unset.
			if (!super.create()) return false;			
			setTitle(ResCvt.getString("DLG_LAW_CHOICE"));
			_root.setLayout(new BorderLayout());
			
			// construction du LawPanel en fontion de _type
			_lawPanel = new MoK12LawPanel(LawManager.getManager((_type == DELAYLAW) ? "Delay12" : "Fire12"));
			// initialiseDialogBox sets the data manager again before each edit.
			_lawPanel.setDataManager(_tablemodel.getDataManager());
			_root.add(_lawPanel, BorderLayout.CENTER);
			
			getContentPane().add(_root);
			addButtons();
			pack();
			
			Dimension size = getSize();
			// The packed size is raised to at least 350x250. For example, 300x400 becomes 350x400.
			setSize(Math.max(size.width, 350), Math.max(size.height, 250));

			setModal(true);
			// Closing from the title bar is reported as a cancelled edit, just like the Cancel
			// button.
			addWindowListener(new WindowAdapter()
			{
				public void windowClosing(WindowEvent event) 
				{
					fireEditionCanceled();
				}
			});
			return true;
		}
	
		/** traitement de la saisie methode callback */
		public void actionPerformed(ActionEvent event)
		{
			String cmd = event.getActionCommand();
			if (cmd == "OK")
			{
				// controle la syntaxe
				if (_lawPanel.validateParams())
				{
					// getEvaluate resets the shared helper first. The target is 5 for a delay law
					// and 6 for a fire law.
					QHelpVerifyEvaluation eval = getEvaluate();
					eval.setTarget(_type);
					
					// ecriture de la Loi dans un _code
					StringBuffer code = new StringBuffer(64);
					// The law is written in the form expected by the engine registered as "moca".
					EngineManager eM = ComputeManager.getInstance().getEngine("moca");
					
					try 
					{
						_lawPanel.getLaw().writeForEngine(code, null, eM);
					} 
					catch (IOException e) 
					{
					}
					// When nothing was written, verification is skipped and the edit is still
					// accepted.
					if (code.toString().length() > 0)
					{
						eval.setCode(code.toString());
						Moca12Verifier.verifyEvaluation(eval, (_type == DELAYLAW) ? "GLOBAL_DELAY" : "GLOBAL_FIRE");
					
						// If the user interrupts verification, the dialog stays open and the edit
						// stays pending, so the law can be corrected.
						if (eval.getUserInterrupt())
						{
							return;
						}
					}
					fireEditionStopped();
					setVisible(false);
				}
			}
			
			else if (cmd == "CANCEL")
			{
				// The edit is cancelled before the dialog is hidden, the same sequence as a
				// title-bar close.
				fireEditionCanceled();
				setVisible(false);
		   }
		}
	}
}
