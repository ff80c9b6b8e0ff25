package Petri.Simul;

import Cvt.Res.ResCvt;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTextField;

import Petri.Doc.PSimulator;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Panel de visualisation du temps et de la période
 */
public class PPanelTimeView extends PPanelSimul implements PSimulListener
	{
	JLabel _timeLabel; 	// le libellé "temps de simulation"
	JLabel _cycleLabel;	// le libellé "période"
	JTextField _ctrlTime = new CvtJTextField(10);		// le contrôle du temps
	JTextField _ctrlCycle = new CvtJTextField(4);		// le contrôle de la période

	/**
	 * This formatter is shared with the simulation, so the time follows the document digit
	 * options.
	 */
	FormatterTime _formatter;
	
	public PPanelTimeView(CentralizedSimul simul)
		{
		// gestionnaire de placement
		super(new FlowLayout());
		
		// aucune modification autorisé !
		_ctrlTime.setEditable(false);
		_ctrlTime.setHorizontalAlignment(SwingConstants.RIGHT);
		
		// libellé temps
		_timeLabel = new JLabel(ResCvt.getString("SIMUL_PANEL_TIME"));
		
		// aucune modification autorisé !
		_ctrlCycle.setEditable(false);
		_ctrlCycle.setHorizontalAlignment(SwingConstants.RIGHT);
		
		// libellé période
		_cycleLabel = new JLabel(ResCvt.getString("SIMUL_PANEL_CYCLE"));
		
		_formatter = simul.getTimeFormatter();
		
		// panel de centrage
		CvtJPanel panelCenter = new CvtJPanel(new GridBagLayout());
		// un libellé
		panelCenter.add(_timeLabel, new GBC(0, 0).setAnchor(GridBagConstraints.WEST).setInsets(5, 0, 1, 5));
		// un contrôle
		panelCenter.add(_ctrlTime, new GBC(1, 0).setAnchor(GridBagConstraints.EAST).setInsets(5, 0, 1, 0));
		// un libellé
		panelCenter.add(_cycleLabel, new GBC(0, 1).setAnchor(GridBagConstraints.WEST).setInsets(1, 0, 5, 5));
		// un contrôle
		panelCenter.add(_ctrlCycle, new GBC(1, 1).setAnchor(GridBagConstraints.EAST).setInsets(1, 0, 5, 0));
		// ajout du panel de centrage dans le panel de visualisation du temps et de la période
		add(panelCenter);

		// abonnement à la simulation
		simul.addSimulListener(this);
		
		// Fills the fields with the current state right away instead of waiting for the first
		// simulation event.
		simulatorStateChange(simul.getSimul());
		}

	private void simulatorStateChange(PSimulator simul)
		{
		// état actuel du panel (bool1) et simulation possible (bool2)
		boolean bool1 = isEnabled();
		// A null simulator counts as not simulable and disables the panel.
		boolean bool2 = simul != null && simul.isSimulable();
		
		// si les deux états diffèrent
		if (bool1 && ! bool2 || ! bool1 && bool2)
			// modification état
			setEnabled(bool2);

		// temps courant
		double dRef = -1;
		if (simul != null)
			dRef = simul.getCurrentTime();
		// A negative time, or no simulator at all, shows empty fields. The field uses the document
		// format, while the tooltip gives the raw value: 12.5 shows as "12.5" whatever the digit
		// option.
		_ctrlTime.setText(dRef < 0 ? "" : _formatter.format(dRef));
		_ctrlTime.setToolTipText(dRef < 0 ? "" : Double.toString(dRef));
		
		int iRef = -1;
		if (simul != null)
			iRef = simul.getCurrentCycle();
		// A cycle of -1 shows as an empty field.
		_ctrlCycle.setText(iRef < 0 ? "" : Integer.toString(iRef));
		}
	
	public void simulChange(PSimulator sim)
		{
		simulatorStateChange(sim);
		}

	/**
	 * Every event causes a full refresh; the tir flag is not used.
	 */
	public void simulBackward(PSimulator sim, boolean tir)
		{
		simulatorStateChange(sim);
		}

	public void simulForward(PSimulator sim)
		{
		simulatorStateChange(sim);
		}

	public void simulStopped(PSimulator sim)
		{
		simulatorStateChange(sim);
		}

	/**
	 * Mise à jour des libellés après modification de la langue
	 */
	public void refreshUI()
		{
		super.refreshUI();
        // Only the labels are re-read; the field contents stay until the next event.
        _timeLabel.setText(ResCvt.getString("SIMUL_PANEL_TIME"));
        _cycleLabel.setText(ResCvt.getString("SIMUL_PANEL_CYCLE"));
		}
	}
