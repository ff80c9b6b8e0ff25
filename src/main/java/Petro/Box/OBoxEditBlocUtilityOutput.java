/*
 * Builds the edit dialog for a utility output bloc, which adds only a description text area below
 * the superclass's common name and ID part and copies it to and from the public _desc field.
 */
package Petro.Box;

import Cvt.Appl;
import Cvt.Box.BoxEditLogNameID;
import Cvt.Box.DialogException;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTextArea;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class OBoxEditBlocUtilityOutput 
				extends BoxEditLogNameID
{
	/** Desc */
	public String _desc;
	/** Desc */
	private JTextArea _ctrlDesc;
	
	//==========================================================================	
	
	/**
	* Create dialog
	* 
	* @param pParent father window
	* @return new object
	*/
	public static OBoxEditBlocUtilityOutput create(Window pParent)
	{
		// Picks the constructor from the parent's runtime type; a null or other Window falls back
		// to the application window.
		OBoxEditBlocUtilityOutput ret = null;
		if (pParent instanceof JFrame) ret = new OBoxEditBlocUtilityOutput((JFrame)pParent);
		else if (pParent instanceof JDialog) ret = new OBoxEditBlocUtilityOutput((JDialog)pParent);
		else ret = new OBoxEditBlocUtilityOutput(Appl.getAppl());
		return ret;
	}
	
	/**
	 * Constructor
	 * 
	 * @param pParent parent
	 */
	protected OBoxEditBlocUtilityOutput(JFrame pParent)
	{
		super(pParent);
	}
	
	/**
	 * Constructor
	 * 
	 * @param pParent parent
	 */
	public OBoxEditBlocUtilityOutput(JDialog pParent)
	{
		super(pParent);
	}
	
	//==========================================================================
	// Overriding
	//==========================================================================

	@Override
	public String getJavaHelpID() { return "Diagramme.Saisie.Utility.Output"; }
	
	//--------------------------------------------------------------------------
	
	@Override
	protected void doCreate()
	{
		classicInit(createPanel());
	}
	
	/**
	 * Two rows: the common part on row 0, and on row 1 the description, which has the only
	 * vertical weight and so takes any extra height.
	 */
	@Override
	protected JPanel createPanel()
	{
		// common component
		JPanel pb = super.createPanel();
		
		// description
		JPanel pDesc = new CvtJPanel();
		
		pDesc.add(new JLabel(ResCvt.getString("GLOBAL_DESCRIPTION")), 
			new GBC(0, 0)
			.setFill(GridBagConstraints.HORIZONTAL)
			.setAnchor(GridBagConstraints.NORTHWEST)
			.setWeight(100.0, 0.0));
		
		pDesc.add(new JScrollPane(_ctrlDesc = new CvtJTextArea(3, 10)),
			new GBC(0, 1)
			.setFill(GridBagConstraints.BOTH)
			.setAnchor(GridBagConstraints.NORTHWEST)
			.setWeight(100.0, 100.0));
		
		JPanel pr = new CvtJPanel();
		
		// Fixed preferred size of 350 by 150 pixels, smaller than the input dialog because there
		// is no source row.
		pr.setPreferredSize(new Dimension(350, 150));
		
		int l = 0;

		pr.add(pb, 
			new GBC(0, l++)
			.setInsets(5, 5, 5, 5)
			.setFill(GridBagConstraints.HORIZONTAL)
			.setAnchor(GridBagConstraints.NORTHWEST)
			.setWeight(100.0, 0.0));
		pr.add(pDesc,
			new GBC(0, l++)
			.setInsets(0, 5, 5, 5)
			.setFill(GridBagConstraints.BOTH)
			.setAnchor(GridBagConstraints.NORTHWEST)
			.setWeight(100.0, 15.0));
		return pr;
	}

	//--------------------------------------------------------------------------

	@Override
	protected void copyToCtrl()
	{
		super.copyToCtrl();
		
		_ctrlDesc.setText(_desc);
	}

	@Override
	protected void copyFromCtrl() throws DialogException
	{
		// If the superclass throws DialogException, the description below is not read, so _desc
		// keeps its old value.
		super.copyFromCtrl();
		
		_desc = _ctrlDesc.getText();
	}
}
