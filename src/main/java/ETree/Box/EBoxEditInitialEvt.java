/*
 * Dialog for an initial event that keeps all the editing behaviour of BoxEditVarAralia, supplying
 * an empty vertical box as its extra component, its own help ID and the base string for automated
 * names.
 */
package ETree.Box;

import Cvt.Appl;
import Cvt.Box.BoxEditVarAralia;
import Cvt.Box.DialogException;

import java.awt.Window;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;

public class EBoxEditInitialEvt extends BoxEditVarAralia {

	//---------------------------------------------
	// Constructeurs
	public static BoxEditVarAralia create(Window parent)
	{
		// Chooses the constructor by parent window type; any other parent, null included, goes to
		// Appl.getAppl().
		BoxEditVarAralia box = null;
		if (parent instanceof JFrame) box = new EBoxEditInitialEvt((JFrame)parent);
		else if (parent instanceof JDialog) box = new EBoxEditInitialEvt((JDialog)parent);
		else box = new EBoxEditInitialEvt(Appl.getAppl());
		return box;
	}

	protected EBoxEditInitialEvt(JFrame parent) { super(parent); }

	protected EBoxEditInitialEvt(JDialog parent) { super(parent); }

	//---------------------------------------------
	// Interface

	@Override
	protected JComponent createOther() { return Box.createVerticalBox(); }

	@Override
	protected void copyToCtrl() { super.copyToCtrl(); }

	@Override
	protected void copyFromCtrl() throws DialogException { super.copyFromCtrl(); }

	//---------------------------------------------
	// Aide JavaHelp

	@Override
	public String getJavaHelpID() { return("Diagramme.Parametrage.InitialEvent"); }

	/**
	 * Base string handed to the base class for automatically generated names.
	 */
	@Override
	protected String getBaseAutomatedName() { return("InitialEvt"); }

}
