package Petri.Simul;

import Cvt.Appl;
import Cvt.Box.BoxDialogEX;
import Cvt.Box.DialogException;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.JCRLabel;
import Cvt.Util.Swing.CvtJTextField;
import Cvt.Util.ToggleBorderLayout;

import Petri.Res.ResPetri;

import java.awt.Window;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Boite de dialogue pour une saisie d'un temps cible pour le lancement
 * d'une simulation.
 *
 */
public class BoxSimulUntilTime extends BoxDialogEX {
	// Controles, crees par doCreate().
	private JCRLabel _lblTimeUntil; // temps cible
	private JTextField _ctrlTimeUntil;
	private JCRLabel _lblTimeCurrent; // temps courant
	private JTextField _ctrlTimeCurrent;
	private JCheckBox _ctrlGraphic;
	private JCheckBox _ctrlHisto;
	
	private FormatterTime _formatTime;
	
	/*
	 * informations d'entree :
	 *	- temps courant
	 *	- objet de formattage du temps
	 *	- presence (vraie ou fausse) d'une composante graphique
	 * informations de sortie :
	 *	- temps cible
	 *	- activation de la gestion de l'histogramme.
	 */
	private boolean	 _graphic;
	private double	 _timeCurrent;
	private double	 _timeUntil;
	private boolean _withHisto;
	
	/**
	 * Picks the constructor for the parent's type. Any other Window, or null, falls back to
	 * Appl.getAppl().
	 */
	public static BoxSimulUntilTime create(Window parent) {
		if (parent instanceof JFrame) return new BoxSimulUntilTime((JFrame) parent, true);
		if (parent instanceof JDialog) return new BoxSimulUntilTime((JDialog)parent, true);
		return new BoxSimulUntilTime(Appl.getAppl(), true);
	}
	// Constructeur. Appelle par Create().
	protected BoxSimulUntilTime(JFrame f, boolean b) {
		super(f);
	}
	// Constructeur. Appelle par Create().
	protected BoxSimulUntilTime(JDialog d, boolean b) {
		super(d);
	}
	// Construction des controles.
	protected void doCreate() {		
		// Layout.
		setTitle(ResPetri.getString("SIMUL_DLG_NEXT_TITLE"));
		JPanel panel, panelBottom;
		CvtJPanel panelTop;
		panel = new CvtJPanel(); // le panel principal
		int row = 0;

		_lblTimeUntil = new JCRLabel(ResPetri.getString("SIMUL_DLG_NEXT_TIME"));
		_ctrlTimeUntil = new CvtJTextField(10);
		_ctrlTimeUntil.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		panel.add(_lblTimeUntil, new GBC(0, row).setAnchor(GBC.WEST).setFill(GBC.NONE).setWeight(5, 0).setInsets(3));
		panel.add(_ctrlTimeUntil, new GBC(1, row).setAnchor(GBC.EAST).setFill(GBC.HORIZONTAL).setWeight(5, 0).setInsets(3));
		row++;

		_lblTimeCurrent = new JCRLabel(ResPetri.getString("SIMUL_PANEL_TIME"));
		_ctrlTimeCurrent = new CvtJTextField(10);
		_ctrlTimeCurrent.setEditable(false);
		_ctrlTimeCurrent.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		panel.add(_lblTimeCurrent, new GBC(0, row).setAnchor(GBC.WEST).setFill(GBC.NONE).setWeight(5, 0).setInsets(3));
		panel.add(_ctrlTimeCurrent, new GBC(1, row).setAnchor(GBC.EAST).setFill(GBC.HORIZONTAL).setWeight(5, 0).setInsets(3));
		row++;
		
		/*
		 * une case a cocher pour gerer l'affichage graphique.
		 * celle-ci sera eventuellement grisee s'il n'y a pas, a
		 * l'origine, d'affichage graphique dans la fenetre principale
		 * du logiciel.
		 */
		panelBottom = new CvtJPanel();

		// This checkbox sits in panelBottom, which ToggleBorderLayout.configureEX attaches under
		// _ctrlHisto.
		_ctrlGraphic = new JCheckBox(ResPetri.getString("SIMUL_DLG_START_GRAPHIC"));
		_ctrlGraphic.setSelected(true);
		panelBottom.add(
			_ctrlGraphic,
			new GBC(0, 0).setAnchor(GBC.WEST).setFill(GBC.NONE).setWeight(100, 0).setInsets(3, 20, 3, 0)
		);
		
		ToggleBorderLayout lm = new ToggleBorderLayout();
		panelTop = new CvtJPanel(lm);
		_ctrlHisto = new JCheckBox(ResPetri.getString("SIMUL_DLG_START_GOUNTIL_WITH_HISTO"));
		_ctrlHisto.setToolTipText(ResPetri.getString("SIMUL_DLG_START_GOUNTIL_WITH_HISTO_TOOLTIP"));
		ToggleBorderLayout.configureEX(panelTop, _ctrlHisto, panelBottom, 0, true);
		panel.add(panelTop, new GBC(0, row, 2, 1).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setWeight(10, 0).setInsets(3));
		
		classicInit(panel);
	}
	
	public void setFormatterTime(FormatterTime ft) {
		_formatTime = ft;
	}

	// lecture/ecriture sur la composante graphique
	public boolean		withGraphic()		{ return _graphic; }
	public void			setGraphic(boolean b)	{ _graphic = b; }
	
	// ecriture sur la date courante
	public void setTimeCurrent(double d) {
		_timeCurrent = d;
	}
	
	// lecture de la date cible
	public double		getTimeUntil()			{ return _timeUntil; }
	
	// activation de l'histogramme
	public boolean withHisto() {
		return _withHisto;
	}
	
	public void setWithHisto(boolean b) {
		_withHisto = b;
	}

	/**
	 * setFormatterTime, setTimeCurrent, setGraphic and setWithHisto must be called before the
	 * dialog fills its controls. _formatTime is used without a null check.
	 */
	protected void copyToCtrl() {
		// The target is cleared on every display, so the user must always type a new value.
		_ctrlTimeUntil.setText("");
		_ctrlTimeCurrent.setText(_formatTime.format(_timeCurrent));
		// The tooltip shows the raw double, since the formatted text may be rounded.
		_ctrlTimeCurrent.setToolTipText(Double.toString(_timeCurrent));
		
		_ctrlGraphic.setSelected(_graphic);

		// donne un etat decent. _withHisto doit avoir ete mis a jour entre temps
		_ctrlHisto.setSelected(! _withHisto);
		_ctrlHisto.doClick();
	}
	/**
	 * Outputs are assigned only after validation succeeds. A rejected entry leaves the previous
	 * _timeUntil, _withHisto and _graphic in place.
	 */
	protected void copyFromCtrl() throws DialogException {
		double dtimeUntil = -1;
		try {
			dtimeUntil = Double.parseDouble(_ctrlTimeUntil.getText());
			// The target must be strictly later than the current time. With a current time of
			// 12.5, "12.5" is rejected and "13" is accepted.
			if (dtimeUntil <= _timeCurrent) throw new DialogException(ResPetri.getString("SIMUL_DLG_NEXT_TIME_ERROR"), _ctrlTimeUntil);
		} catch(NumberFormatException e) { throw new DialogException(ResPetri.getString("SIMUL_DLG_NEXT_TIME_ERROR"), _ctrlTimeUntil); };
		
		_withHisto = _ctrlHisto.isSelected();
		// Graphic output counts only if the checkbox is both enabled and selected. A disabled but
		// checked box yields false.
		_graphic = _ctrlGraphic.isEnabled() && _ctrlGraphic.isSelected();
		_timeUntil = dtimeUntil;
	}
}
