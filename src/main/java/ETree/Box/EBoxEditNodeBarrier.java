package ETree.Box;

import Cvt.Appl;
import Cvt.Box.BoxDialogEX;
import Cvt.Box.DialogException;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTextArea;
import Cvt.Util.Swing.CvtJTextField;

import ETree.Res.ResETree;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Permet de paramétrer une barrière.
 */
public class EBoxEditNodeBarrier extends BoxDialogEX 
	{
	/** description du noeud */
	public String _desc;
	/** efficacité de la barrière */
	public double _eff;
	/** champ de saisie de description */
	protected JTextArea _ctrlDesc;
	/** champ de saisie de l'efficacité (entre 0 et 1) */
	protected JTextField _ctrlEff;

	/**
	 * Crée un boite de dialogue EBoxEditNodeBarrier avec le parent fourni.
	 * 
     * @param parent la fenêtre parente
     * @return une boite de dialogue d'édition de barrière
     * 
	 */
	public static EBoxEditNodeBarrier create(Window parent)
		{
		EBoxEditNodeBarrier box = null;

		// Any other Window, including null, falls back to the application frame as parent.
		if (parent instanceof JFrame)
			box = new EBoxEditNodeBarrier((JFrame)parent);
		else if (parent instanceof JDialog)
			box = new EBoxEditNodeBarrier((JDialog)parent);
		else
			box = new EBoxEditNodeBarrier(Appl.getAppl());

		return box;
		}

	/**
	 * Crée un boite de dialogue EBoxEditNodeBarrier avec le parent fourni.
	 */
	protected EBoxEditNodeBarrier(JFrame parent)
		{
		super(parent);
		}

	/**
	 * Crée un boite de dialogue EBoxEditNodeBarrier avec le parent fourni.
	 */
	protected EBoxEditNodeBarrier(JDialog parent)
		{
		super(parent);
		}

	/**
	 * override de la classe parent pour construire la fenêtre de l'éditeur de barrière
	 */
	@Override
	protected void doCreate()
		{
		// Padding of 10 on top, left and right, none at the bottom.
		_root.setBorder(BorderFactory.createEmptyBorder(10,10,0,10));
		classicInit(createPanel());
		}

	/**
	 * méthode générique pour la construction du panel
	 * @return JPanel un panel avec tous les éléments graphiques de la boite de dialogue
	 */
	protected JPanel createPanel()
		{
		JPanel   oResultPanel = new CvtJPanel();
		_ctrlEff              = new CvtJTextField(5);

		// panel Description
		JPanel oPanelDescLeft = new JPanel(new BorderLayout());
		oPanelDescLeft.add(new JLabel (ResCvt.getString("GLOBAL_DESCRIPTION")), "North");
		_ctrlDesc = new CvtJTextArea(3,10);
		JScrollPane oScroll = new JScrollPane(_ctrlDesc);
		oPanelDescLeft.add(oScroll, "Center");
		//Niveau d'efficacité de la barrière
		JLabel jl = new JLabel (ResETree.getString("DLG_EDIT_NODE_EFFICACITY"));
		jl.setToolTipText(ResETree.getString("DLG_EDIT_NODE_EFFICACITY_TOOLTIP"));
		_ctrlEff.setToolTipText(ResETree.getString("DLG_EDIT_NODE_EFFICACITY_TOOLTIP"));
		// ajout des éléments dans le panel résultat
		oResultPanel.add(jl,     new GBC(0,0).setAnchor(GBC.NORTHWEST));
		oResultPanel.add(_ctrlEff, new GBC(1,0).setFill(GBC.HORIZONTAL).setAnchor(GBC.NORTHWEST));
		// The description spans both columns, under the label and the field.
		oResultPanel.add(oPanelDescLeft, new GBC(0,1,2,1).setFill(GBC.BOTH).setAnchor(GBC.NORTHWEST));
		return oResultPanel;
		}
		
	/**
	 * @return String identifiant pour l'aide du shell JavaHelp
	 */
	@Override
	public String getJavaHelpID()
		{
		return "Diagramme.Parametrage.Node";
		}
		
	/**
	 * Initialisation de la fenêtre à partir des attributs et du Data courant
	 */
	@Override
    protected void copyToCtrl()
		{
		super.copyToCtrl();
		
		_ctrlDesc.setText(_desc);
		// String.valueOf shows the default efficacy as "0.0".
		_ctrlEff.setText (String.valueOf(_eff));
		}
		
	/**
	 * Récupère des données de la fenêtre dans les attributs
	 * @throws DialogException si l'efficacité n'est pas un nombre entre 0 et 1
	 */
	@Override
    protected void copyFromCtrl() throws DialogException
		{
		super.copyFromCtrl();
		
		_desc = _ctrlDesc.getText();
		try
			{
			_eff = Double.parseDouble(_ctrlEff.getText());
			// Both bounds are inclusive, so 0 and 1 are accepted and 1.5 is rejected.
			if (Double.isNaN(_eff) || _eff < 0.0 || _eff > 1.0)
				throw new RuntimeException();
			}
		catch (Exception ex)
			{
			// The message names the efficacy field with bounds 0 and 1, and the error is attached
			// to _ctrlEff.
			throw new DialogException(ResCvt.msgFormat("VERIFY_GLOBAL_NUMBER_ERROR_MSG",ResETree.getString("DLG_EDIT_NODE_EFFICACITY"),0,1),_ctrlEff);
			}
		}
	}
