/*
 * Edits a block's name and ID together with a delay law, shown in a law panel built from the
 * "Delay12" law manager. copyToCtrl loads that panel with either a fresh law or the public law
 * field. copyFromCtrl runs the base checks, then verifyDelay, and only then copies the panel's law
 * back into law. verifyDelay has the panel validate its parameters and then syntax-checks each
 * parameter through the simulator, blaming the first failing parameter's control. setDataManager
 * gives the same data manager to the panel and to the inherited _mng.
 */
package CyleVex.Box;

import CyleVex.Res.ResCyleVex;

import Cvt.Appl;
import Cvt.Box.BoxEditLogNameID;
import Cvt.Box.DialogException;
import Cvt.Law.JLawPanel;
import Cvt.Law.Law;
import Cvt.Law.LawManager;
import Cvt.Logical.DataManager;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJXTextField;

import Petri12.MoK12LawPanel;

import com.total.moca.MoK12HelpVerifySyntax;
import com.total.moca.MoKSimulator;
import com.total.moca.MocaException;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class KBoxEditCCF extends BoxEditLogNameID
{
	/**
	 * The constructor is chosen by the parent's runtime type; any other Window, null included,
	 * falls through to the application frame from Appl.getAppl().
	 */
	public static KBoxEditCCF create(Window parent) 
	{
		if (parent instanceof JFrame) {
			return new KBoxEditCCF((JFrame) parent);
		}
		if (parent instanceof JDialog) {
			return new KBoxEditCCF((JDialog) parent);
		}
		return new KBoxEditCCF(Appl.getAppl());
	}
	protected KBoxEditCCF(JFrame parent)
	{
		super(parent);
		// Both constructors create the law panel in the same way, so _lawPanel is set once the
		// object exists, whichever parent type was used.
		_lawPanel =  new MoK12LawPanel(LawManager.getManager("Delay12"));
	}
	protected KBoxEditCCF(JDialog parent)
	{
		super(parent);
		_lawPanel = new MoK12LawPanel(LawManager.getManager("Delay12"));
	}
	
	protected CvtJXTextField _lambdaCtrl;  
	public String lambda;
	
	protected JLawPanel _lawPanel;
	public Law law;
	
	/**
	 * One checker is shared by every parameter check; verifyDelay sets its target and then
	 * replaces its code before each call.
	 */
	MoK12HelpVerifySyntax _vSyntax = new MoK12HelpVerifySyntax();
	
	
	public boolean isResizable() {
		return true;
	}
	
	public String getJavaHelpID() 
	{
		return "Diagramme.Saisie.BlocStd.Ressources";
	}
	
	public void setDataManager( DataManager mng )
	{
		_lawPanel.setDataManager(mng);
		_mng = mng;
	}
	
	// ==========================================================================
	// BASE CLASS HOOKS
	// ==========================================================================

	protected void doCreate() 
	{
		classicInit( createPanel() );
	}

	protected JPanel createPanel() 
	{
		setTitle( ResCyleVex.getString("DLG_EDIT_BLOCS_CCF") );
	
		// The base panel sits in row 0 with vertical weight 0, so only the law panel in row 1
		// takes extra height when the dialog is resized.
		JPanel topJPanel = super.createPanel();
		JPanel bottomJPanel = createContentPane();

		JPanel panel = new CvtJPanel();
		
		int y = 0;
		panel.add(topJPanel, new GBC(0, y++).setInsets(5, 5, 5, 5).setFill(GBC.HORIZONTAL).setAnchor(GBC.NORTHWEST).setWeight(100, 0));
		panel.add(bottomJPanel, new GBC(0, y++).setInsets(0, 5, 0, 5).setFill(GBC.BOTH).setAnchor(GBC.NORTHWEST).setWeight(100, 100));
		
		return panel;
	}

	protected JPanel createContentPane()  {
		JPanel panel = new CvtJPanel();
		
		int y = 0;
		
		panel.add (_lawPanel, new GBC(0, y++, 2, 1).setAnchor(GBC.CENTER).setFill(GBC.BOTH).setInsets (10, 0, 0, 0).setWeight (100, 200));
		
		return panel;
	}

	protected void copyToCtrl(){
		super.copyToCtrl();
		// With no logical object the panel gets a new law from the "Delay12" manager, not the law
		// field; otherwise it shows law bound to _log.
		if(_log == null)
			_lawPanel.setLaw(LawManager.getManager("Delay12").createLaw(-1), null);
		else
			_lawPanel.setLaw(law,_log);
		_lawPanel.refresh();
		// pack runs after refresh so the dialog is sized to the panel's content once the law is
		// loaded.
		pack();
	}

	protected void copyFromCtrl() throws DialogException {
		super.copyFromCtrl();
		
		// law is assigned only after verifyDelay returns, so a thrown DialogException leaves the
		// field as it was.
		verifyDelay();
		law = _lawPanel.getLaw();
	}

	protected void verifyDelay() throws DialogException {
		_lawPanel.validateParamsEx();
		Law aLaw = _lawPanel.getLaw();
		if (aLaw == null) {
			throw new DialogException(ResCvt.getString("VERIFY_LAW_BAD_PARAM"), _lawPanel);
		}
		_vSyntax.setTarget (2);
		for (int i = 0; i < aLaw.getNbrParam(); i++) {
			// Each parameter is written to text and checked on its own, so a MocaException maps to
			// that parameter's control; a failure on the second parameter (i = 1), for example,
			// points at getCtrlAt(1).
			StringBuffer sb = new StringBuffer(64);
			aLaw.getParamAt(i).write(sb);
			_vSyntax.setCode (sb.toString ());
			try {
				MoKSimulator.verifyCode(_vSyntax);
			}
			catch (MocaException e) 
			{
				throw new DialogException(e.getMessage(), _lawPanel.getCtrlAt(i));
			}
		}
	}
}
