package Cvt.Arbo;

import Cvt.Appl;
import Cvt.Box.BoxDialog;

/**
 * Boite de dialogue arborescence.
 * Permet de visualiser la structure du document dans une JTree.
 *
 * 
 * @see ArboPanel
 */
public class ArboDialog extends BoxDialog
{
	public ArboDialog()
	{
		// Modal dialog whose parent is the application frame.
		super(Appl.getAppl(), true);
	}

	protected boolean create()
	{
		if(!super.create()) return false;

		getContentPane().add(_root);
		setResizable(true);
		setSize(800, 600);

		// The panel is built inside create, so it shows the document current when the dialog is
		// created.
		ArboPanel main = new ArboPanel(Appl.getAppl());
		main.init();
		_root.add(main);
		
		addButtons();
		
		centerBox();

		return true;
	}
}
