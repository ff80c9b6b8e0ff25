package CyleVex.Box;

import Cvt.Appl;
import Cvt.Box.BoxEditLogNameID;
import Cvt.Box.DialogException;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTextField;

import Petri.Res.ResPetri;

import java.awt.GridBagLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Place creation dialog: the base name/ID editor plus a token count field.
 */
public class KBoxCreatePlace extends BoxEditLogNameID {
	
	/**
	 * Pour saisir le nombre de jetons.
	 */
	protected JTextField _ctrlJets;
	
	/**
	 * Nombre de jetons de la place. Les données pour la boite.
	 */
	public long _jets;
	
	/**
	 * Construit la boite de dialogue selon la fenetre appelant.
	 * 
	 * @param window
	 *            Fenetre appelant la boite de dialogue.
	 * 
	 * @return Boite de dialogue cree.
	 */
	static public KBoxCreatePlace create(final Window window) {
		// The parent is chosen by window type; any other window, including null, falls back to
		// Appl.getAppl().
		KBoxCreatePlace box = null;
		
		if (window instanceof JFrame) {
			box = new KBoxCreatePlace((JFrame) window);
		} else if (window instanceof JDialog) {
			box = new KBoxCreatePlace((JDialog) window);
		} else {
			box = new KBoxCreatePlace(Appl.getAppl());
		}
		
		return box;
	}
	
	/**
	 * Constructeur sur une JFrame.
	 * 
	 * @param parent
	 *            Frame parent.
	 */
	protected KBoxCreatePlace(final JFrame parent) {
		super(parent);
	}
	
	/**
	 * Constructeur sur une JDialog.
	 * 
	 * @param parent
	 *            Dialog parent.
	 */
	protected KBoxCreatePlace(final JDialog parent) {
		super(parent);
	}
	
	/**
	 * Cree la boite (appele par l'init).
	 */
	protected void doCreate() {
		classicInit(createPanel());
	}
	
	/**
	 * Cree le contenu de la boite.
	 * 
	 * @return Panel sur le contenu de boite de dialogue.
	 */
	protected JPanel createPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		int row = 0;
		panel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
		
		// The base panel spans both columns on row 0; the token label and field share row 1.
		panel.add(super.createPanel(), new GBC(0, row, 2, 1).setAnchor(
			GBC.WEST).setInsets(2).setFill(GBC.HORIZONTAL));
		
		++row;
		
		_ctrlJets = new CvtJTextField();
		panel.add(new JLabel(ResPetri.getString("DLG_PLACE_JETS_NUMBER")),
			new GBC(0, row).setAnchor(GBC.WEST).setInsets(2));
		panel.add(_ctrlJets,
			new GBC(1, row).setAnchor(GBC.WEST).setInsets(2).setFill(
				GBC.HORIZONTAL));
		
		++row;
		
		return panel;
	}
	
	/**
	 * Copie les donnees sur les controles.
	 */
	protected void copyToCtrl() {
		super.copyToCtrl();
		
		// Shows the current _jets, which is 0 on a new box because long fields default to zero.
		_ctrlJets.setText("" + _jets);
	}
	
	/**
	 * Copie les donnees depuis les controles.
	 * 
	 * @throws DialogException
	 *             Anomalie detectee.
	 */
	protected void copyFromCtrl() throws DialogException {
		// Base fields are validated first; if they fail, the token count is never read.
		super.copyFromCtrl();
		
		long tempJets = 0;
		
		try {
			// Zero and positive longs are accepted. Empty text, spaces, non-numeric text,
			// negatives or values beyond the long range raise DialogException and leave _jets
			// unchanged.
			tempJets = Long.parseLong(_ctrlJets.getText());
		} catch (final NumberFormatException e) {
			throw new DialogException(ResPetri
				.getString("DLG_MSG_PLACE_INVALID_JETS"), _ctrlJets);
		}
		
		if (tempJets < 0) {
			throw new DialogException(ResPetri
				.getString("DLG_MSG_PLACE_INVALID_JETS"), _ctrlJets);
		}
		
		_jets = tempJets;
	}
	
	/**
	 * Identifiant pour l'aide.
	 * 
	 * @return Identifiant.
	 */
	public String getJavaHelpID() {
		// Returned as a literal; it is not one of the KHelpID constants.
		return "Reseau.Tableaux";
	}
}
