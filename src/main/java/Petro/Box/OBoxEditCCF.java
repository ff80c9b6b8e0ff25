/*
 * Edits a CCF block: the inherited name/ID panel, a free-text description, and either a delay-law
 * parameter panel or a single lambda variable field, depending on what withLaw returns. The public
 * fields _desc, lambda and law carry values in and out: copyToCtrl loads them into the controls
 * and copyFromCtrl validates the controls and writes the fields back, throwing DialogException on
 * bad input. The lambda branch casts _mng to PetroManager, so setDataManager must be given such a
 * manager before copyToCtrl runs. setOtherCommands supplies the sibling commands that lambda
 * validation checks against.
 */
package Petro.Box;

import Cvt.Appl;
import Cvt.Box.BoxEditLogNameID;
import Cvt.Box.DialogException;
import Cvt.Cmd.CmdArray;
import Cvt.Law.JLawPanel;
import Cvt.Law.Law;
import Cvt.Law.LawManager;
import Cvt.Logical.DataManager;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTextArea;
import Cvt.Util.Swing.CvtJXTextField;

import Petri12.MoK12LawPanel;

import Petro.Doc.PetroManager;
import Petro.Res.ResPetro;
import Petro.Util.ComponentCheck;

import com.total.moca.MoK12HelpVerifySyntax;
import com.total.moca.MoKSimulator;
import com.total.moca.MocaException;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class OBoxEditCCF extends BoxEditLogNameID
{
	private CmdArray _otherCmds;
	
	private JTextArea _ctrlDesc;
	public String _desc;
	
	protected CvtJXTextField _lambdaCtrl;
	public String lambda;
	
	protected JLawPanel _lawPanel;
	public Law law;
	
	/**
	 * Dispatches on the owner's runtime type; any other window, including null, falls back to the
	 * application frame from Appl.getAppl().
	 */
	public static OBoxEditCCF create(Window owner)
	{
		if (owner instanceof JFrame)
			return new OBoxEditCCF((JFrame) owner);
		if (owner instanceof JDialog)
			return new OBoxEditCCF((JDialog) owner);
		else
			return new OBoxEditCCF(Appl.getAppl());
	}
	
	protected OBoxEditCCF(JFrame owner)
	{
		super(owner);
		// The law panel is built in both constructors even when withLaw is false, so
		// setDataManager can forward the manager to it unconditionally.
		_lawPanel = new MoK12LawPanel(LawManager.getManager("Delay12"));
	}
	
	protected OBoxEditCCF(JDialog owner)
	{
		super(owner);
		_lawPanel = new MoK12LawPanel(LawManager.getManager("Delay12"));
	}
	
	/**
	 * One syntax checker is reused by verifyDelay for every law parameter.
	 */
	MoK12HelpVerifySyntax _vSyntax = new MoK12HelpVerifySyntax();

	@Override
	public boolean isResizable()
	{
		return true;
	}
	
	@Override
	public String getJavaHelpID()
	{
		return "Diagramme.Saisie.Ressources.CCF";
	}

	@Override
	public void setDataManager(DataManager mng)
	{
		_lawPanel.setDataManager(mng);
		_mng = mng;
	}
	
	/**
	 * Depot les autres commandes existant dans la fenetre de saisie de commandes complexe (exist CCF, AE, ...)
	 */
	public void setOtherCommands(CmdArray cmds)
	{
		// Kept only for ComponentCheck.checkVariable in copyFromCtrl, which validates the lambda
		// field against these commands.
		_otherCmds = cmds;
	}
	
	@Override
	protected void doCreate()
	{
		classicInit(createPanel());
	}
	
	@Override
	protected JPanel createPanel()
	{
		setTitle(ResPetro.getString("DLG_BLOC_CCF_TITLE"));
		
		JPanel panelTop = super.createPanel();
		
		JPanel panelDesc = new CvtJPanel();
		
		panelDesc.add(new JLabel(ResCvt.getString("GLOBAL_DESCRIPTION")),	new GBC(0, 0).setFill(GridBagConstraints.HORIZONTAL).setAnchor(GridBagConstraints.NORTHWEST)
						.setWeight(100, 0));
		panelDesc.add(new JScrollPane(_ctrlDesc = new CvtJTextArea(3, 10)),	new GBC(0, 1).setFill(GridBagConstraints.BOTH).setAnchor(GridBagConstraints.NORTHWEST)
						.setWeight(100, 100));
		
		JPanel panelCcf = createContentPane();
		
		JPanel panel = new CvtJPanel();
		panel.setPreferredSize(new Dimension(350, 200));

		int y = 0;
		// Three stacked rows: the inherited panel and the content pane keep their natural height,
		// while the description row (weight 100) absorbs all extra vertical space when resized.
		panel.add(panelTop,		new GBC(0, y++).setInsets(5, 5, 5, 5)	.setFill(GridBagConstraints.HORIZONTAL)
												.setAnchor(GridBagConstraints.NORTHWEST)
												.setWeight(100, 0));
		
		panel.add(panelDesc,	new GBC(0, y++).setInsets(0, 5, 5, 5)	.setFill(GridBagConstraints.BOTH)
												.setAnchor(GridBagConstraints.NORTHWEST)
												.setWeight(100, 100));
		
		panel.add(panelCcf,		new GBC(0, y++).setInsets(0, 5, 0, 5)	.setFill(GridBagConstraints.HORIZONTAL)
												.setAnchor(GridBagConstraints.NORTHWEST)
												.setWeight(100, 0));
		
		return panel;
	}
	
	/**
	 * A surcharger pour avoir ou non la panneau de param de la loi
	 */
	protected boolean withLaw()
	{
		return false;
	}
	
	protected JPanel createContentPane()
	{
		JPanel cpt = new CvtJPanel();
		
		int y = 0;
		// _lambdaCtrl is created only in the else branch, so it stays null in law mode; copyToCtrl
		// and copyFromCtrl must branch on withLaw the same way or they would dereference null.
		if (withLaw())
			cpt.add(_lawPanel, new GBC(0, y++, 2, 1)	.setAnchor(GridBagConstraints.CENTER)
														.setFill(GridBagConstraints.BOTH)
														.setInsets(10, 0, 0, 0)
														.setWeight(100, 200));
		else
		{
			JLabel lambdaLabel = new JLabel(ResPetro.getString("DLG_BLOC_CCF_LAMBDA"));
			_lambdaCtrl = new CvtJXTextField(7);
			
			cpt.add(lambdaLabel,	new GBC(0, y)	.setAnchor(GridBagConstraints.WEST)
													.setFill(GridBagConstraints.NONE)
													.setInsets(5, 5, 5, 5)
													.setWeight(100, 0));
			cpt.add(_lambdaCtrl,	new GBC(1, y++)	.setAnchor(GridBagConstraints.WEST)
													.setFill(GridBagConstraints.HORIZONTAL)
													.setInsets(5, 5, 5, 5)
													.setWeight(130, 0));
		}
		
		return cpt;
	}
	
	@Override
	protected void copyToCtrl()
	{
		super.copyToCtrl();
		
		_ctrlDesc.setText(_desc);
		
		if (withLaw())
		{
			// With no log bound, a fresh law is created from the Delay12 manager with argument -1;
			// otherwise the stored law is shown together with _log.
			if (_log == null)
				_lawPanel.setLaw(LawManager.getManager("Delay12").createLaw(-1), null);
			else
				_lawPanel.setLaw(law, _log);
			_lawPanel.refresh();
			// Repacks because refreshing the law panel can change its preferred size.
			pack();
		}
		else
		{
			// Lambda
			PetroManager mng = (PetroManager) _mng;
			_lambdaCtrl.setAutoCompleteList(mng.getVarCompletionList());
			
			_lambdaCtrl.setText(lambda);
		}
	}
	
	@Override
	protected void copyFromCtrl() throws DialogException
	{
		super.copyFromCtrl();

		_desc = _ctrlDesc.getText();
		
		if (withLaw())
		{
			// Parameters are verified before law is read, so an invalid law throws and law keeps
			// its previous value.
			verifyDelay();
			law = _lawPanel.getLaw();
		}
		else
		{
			// Throws DialogException on an invalid variable before lambda is overwritten, leaving
			// the old value in place.
			ComponentCheck.checkVariable(_mng, _otherCmds, _lambdaCtrl);
			lambda = _lambdaCtrl.getText();
		}

	}
	
	/**
	 * Runs the panel's own parameter validation, rejects a null law, then serialises each
	 * parameter into a buffer and passes it to MoKSimulator.verifyCode with target 2; the first
	 * MocaException becomes a DialogException pointing at the control of that parameter index.
	 */
	protected void verifyDelay() throws DialogException
	{
		_lawPanel.validateParamsEx();
		Law law = _lawPanel.getLaw();
		if (law == null)
			throw new DialogException(ResCvt.getString("VERIFY_LAW_BAD_PARAM"), _lawPanel);
		
		_vSyntax.setTarget(2);
		for (int i=0; i<law.getNbrParam(); ++i)
		{
			StringBuffer buf = new StringBuffer(64);
			law.getParamAt(i).write(buf);

			_vSyntax.setCode(buf.toString());
			try
			{
				MoKSimulator.verifyCode(_vSyntax);
			}
			catch (MocaException ex)
			{
				throw new DialogException(ex.getMessage(), _lawPanel.getCtrlAt(i));
			}
		}
	}
	
}
