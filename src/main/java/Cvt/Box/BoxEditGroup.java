/*
 * Modal dialog for renaming a group shape. The caller sets _toolGroup and _name, calls DoModal,
 * and reads _name after an OK. On OK the typed name must be non-empty and must differ from the
 * name of every other group on the same page. Otherwise an error is shown and the dialog stays
 * open.
 */
package Cvt.Box;

import Cvt.Appl;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolGroup;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTextField;

import java.awt.Window;
import java.util.Iterator;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class BoxEditGroup extends BoxDialogEX
{
	/**
	 * Picks the constructor that matches the owner's type. Any other window, or a null owner,
	 * falls back to the application object from Appl.getAppl().
	 */
	public static BoxEditGroup create(Window fr)
	{
		BoxEditGroup box = null;
		
		if(fr instanceof JFrame)
			box = new BoxEditGroup((JFrame)fr);
		else if(fr instanceof JDialog)
			box = new BoxEditGroup((JDialog)fr);
		else
			box = new BoxEditGroup(Appl.getAppl());
		
		return box;
	}

	/**
	 * Must be set before OK is pressed, because copyFromCtrl walks this group's parent page.
	 */
	public ToolGroup _toolGroup;

	/**
	 * Input and output value: it fills the text field on each display and is overwritten only
	 * after validation passes.
	 */
	public String _name;

	/* Contrôles de la Box */
	/** Nom du groupe */
	protected JTextField _nameCtrl;

	protected BoxEditGroup(JFrame fr)
	{
		super(fr);
	}

	protected BoxEditGroup(JDialog fr)
	{
		super(fr);
	}

	/**
	 * Création de la Box
	 */
	@Override
	protected void doCreate()
	{
		classicInit(createPanel());
	}

	protected JPanel createPanel()
	{
		JLabel label = new JLabel(ResCvt.getString("GLOBAL_NAME"));

		/* Saisie du nom du groupe */
		_nameCtrl = new CvtJTextField();

		CvtJPanel locPanel = new CvtJPanel();

		locPanel.add(label,	new GBC(0, 0).setInsets(5, 5, 5, 5).setAnchor(GBC.WEST).setFill(GBC.NONE).setWeight(50.0, 0));
		locPanel.add(_nameCtrl,	new GBC(1, 0).setInsets(5, 5, 5, 5).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setWeight(50.0, 0));

		return locPanel;
	}

	// ======================================================================
	// DIALOGUE AVEC LA Box
	// ======================================================================

	// ----------------------------------------------------------------------
	// Dialogue INSTANCE -> Box
	// ----------------------------------------------------------------------

	/*
	 * Remplissage Box
	 */
	@Override
	protected void copyToCtrl()
	{
		_nameCtrl.setText(_name);
	}

	// ----------------------------------------------------------------------
	// Dialogue Box -> INSTANCE
	// ----------------------------------------------------------------------

	@Override
	protected void copyFromCtrl() throws DialogException
	{

		String text = _nameCtrl.getText();
		// An empty field is rejected. The check does not trim, so a name made only of spaces
		// passes it.
		if (text == null || text.isEmpty())
			throw new DialogException(ResCvt.getString("VERIFY_GLOBAL_NAME_ERROR"), _nameCtrl);

		// le nom doit être unique parmi les groupes de la page
		final Iterator ite = _toolGroup.getParentPage().iterator();

		while (ite.hasNext())
		{
			ToolGraph top = (ToolGraph) ite.next();
			// The group being edited is skipped, so keeping its current name is accepted. The
			// comparison is exact and case-sensitive: with another group named "B", the name "B"
			// fails but "b" passes.
			if (top instanceof ToolGroup && top != _toolGroup)
				if (text.equals(((ToolGroup) top).getGroup().getName()))
					throw new DialogException(ResCvt.getString("VERIFY_DATA_NAME_ALREADY_EXISTS"), _nameCtrl);

		}
		// This is reached only after every check passes, so _name never holds a rejected value.
		_name = _nameCtrl.getText();
	}
}
