package Petri.Simul;

import Cvt.Appl;
import Cvt.Box.BoxDialogEX;
import Cvt.Box.DialogException;
import Cvt.Util.GBC;
import Cvt.Util.JCRLabel;
import Cvt.Util.Swing.CvtJTextField;

import Petri.Doc.PLogTrans;
import Petri.Res.ResPetri;

import java.awt.Container;
import java.awt.GridBagLayout;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal dialog asking for the delay of a deterministic transition, bounded above by a given
 * maximum.
 */
public class BoxChoiceDelay extends BoxDialogEX {
	JCRLabel _lblTrans;
	JTextField _ctrlTrans;
	JCRLabel _lblDelay;
	JTextField _ctrlDelay;
	JCRLabel _lblDelayMax;
	JTextField _ctrlDelayMax;
			
	//--------------
	//Campi esterni
	//--------------
	//Formatter del tempo
	FormatterTime _formatTime;
	//Ritardo massimo
	double _delayMax; 
	//Transizione deterministica a cui si riferisce la box
	PLogTrans _trans;
	//Ritardo effettivamente scelto
	double _delay;
			
	/**
	 * create. Metodo statico, create di BoxChoiceDelay.
	 * Se il parent e' un JFrame o un JDialog, crea una dialog con
	 * il corretto owner di tipo (JFrame/JDialog), altrimenti crea una
	 * box con owner Appl.
	 * @param owner <Window>
	 * @return <BoxChoiceDelay> 
	 *
	 */
	public static BoxChoiceDelay create(java.awt.Window owner) {
		//Istanzia il corretto tipo di dialog (JFrame/JDialog)
		// in grado di impostare il giusto owner
		if (owner instanceof javax.swing.JFrame)
			return new BoxChoiceDelay((javax.swing.JFrame)owner, true);
		else if (owner instanceof javax.swing.JDialog)
			return new BoxChoiceDelay((javax.swing.JDialog)owner, true);
		else
			return new BoxChoiceDelay(Appl.getAppl(), true);
	}
	/**
	 * BoxChoiceDelay. Costruttore. 
	 * @param parent <JFrame>
	 * @param modal <boolean> non usato
	 *
	 */
	protected BoxChoiceDelay(javax.swing.JFrame parent, boolean modal) {
		super(parent);
	}
	/**
	 * BoxChoiceDelay. Costruttore. 
	 * @param parent <JDialog>
	 * @param modal <boolean> non usato
	 *
	 */
	protected BoxChoiceDelay(javax.swing.JDialog parent, boolean modal) {
		super(parent);
	}
	/**
	 * doCreate. Crea i componenti grafici della box di dialogo.  
	 *
	 */
	protected void doCreate() {
		//Layout
		Container pane = getContentPane();
		pane.setLayout(new GridBagLayout());
		
		int nGridY = 0;
		_lblTrans = new JCRLabel(ResPetri.getString("SIMUL_DLG_DELAY_TRANS"));
		_ctrlTrans = new CvtJTextField(10);
		// Transition and maximum are read-only, so only the delay can be edited.
		_ctrlTrans.setEditable(false);
		_ctrlTrans.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
		pane.add(_lblTrans, 
			new GBC(0, nGridY).
			setAnchor(GBC.WEST).
			setFill(GBC.NONE).
			setWeight(5.0, 0.0).
			setInsets(3));
		pane.add(_ctrlTrans, 
			new GBC(1, nGridY).
			setAnchor(GBC.EAST).
			setFill(GBC.HORIZONTAL).
			setWeight(5.0, 0.0).
			setInsets(3));
		nGridY++;
		
		_lblDelay = new JCRLabel(ResPetri.getString("SIMUL_DLG_DELAY_SELECT"));
		_ctrlDelay = new CvtJTextField(10);
		_ctrlDelay.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
		pane.add(_lblDelay, 
			new GBC(0, nGridY).
			setAnchor(GBC.WEST).
			setFill(GBC.NONE).
			setWeight(5.0, 0.0).
			setInsets(3));
		pane.add(_ctrlDelay, 
			new GBC(1, nGridY).
			setAnchor(GBC.EAST).
			setFill(GBC.HORIZONTAL).
			setWeight(5.0, 0.0).
			setInsets(3));
		nGridY++;		
		
		_lblDelayMax = new JCRLabel(ResPetri.getString("SIMUL_DLG_DELAY_MAX"));
		_ctrlDelayMax = new CvtJTextField(10);
		_ctrlDelayMax.setEditable(false);
		_ctrlDelayMax.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
		pane.add(_lblDelayMax, 
			new GBC(0, nGridY).
			setAnchor(GBC.WEST).
			setFill(GBC.NONE).
			setWeight(5.0, 0.0).
			setInsets(3));
		pane.add(_ctrlDelayMax, 
			new GBC(1, nGridY).
			setAnchor(GBC.EAST).
			setFill(GBC.HORIZONTAL).
			setWeight(5.0, 0.0).
			setInsets(3));
		nGridY++;
		
		// Must run before _buttonOK, _buttonCANCEL and _buttonHELP are placed in the panel below.
		createButtons(true, true, true);
		//Crea un pannello dove inserire i bottoni 
		JPanel panButtons = new JPanel(new GridLayout(1,3,5,5));
		panButtons.add(_buttonOK);
		panButtons.add(_buttonCANCEL);
		panButtons.add(_buttonHELP);
		//Aggiunge il pannello
		getContentPane().add(panButtons,
			new GBC(0, nGridY++, 2, 1).
			setFill(GBC.NONE).
			setWeight(0.0, 0.0).
			setInsets(5)
			);
		//Dimensiona e centra la finestra
		pack();
		// Centres after pack so the final size is known.
		centerBox();
		//Titolo
		setTitle(ResPetri.getString("SIMUL_DLG_DELAY_TITLE"));
	}
	/**
	 * setFormatterTime. 
	 * @param format <FormatterTime> il formattatore del tempo 
	 *
	 */
	public void setFormatterTime(FormatterTime format) {
		_formatTime = format;
	}
	/**
	 * setDelayMax. 
	 * @param delayMax <double> ritardo massimo 
	 *
	 */
	public void setDelayMax(double delayMax) {
		_delayMax = delayMax; 
	}
	/**
	 * setTrans. 
	 * @param trans <PLogTrans> transizione (deterministica) per cui si 
	 * vuole il ritardo   
	 *
	 */
	public void setTrans(PLogTrans trans) {
		_trans = trans; 
	}
	/**
	 * getDelay.
	 * @return <double> ritardo scelto 
	 */
	public double getDelay() {
		return _delay;
	}
	/*
	 * Ricopia i valori dall'istanza corrente alla dialog.
	 * Il ritardo proposto e' la meta' del ritardo massimo.
	 */
	protected void copyToCtrl() {
		// setTrans and setFormatterTime must have been called first, or this throws
		// NullPointerException.
		_ctrlTrans.setText(_trans.getExport());
		// With a maximum of 10 the field starts at the formatted value of 5.
		_ctrlDelay.setText(_formatTime.format(_delayMax / 2.));
		_ctrlDelayMax.setText(_formatTime.format(_delayMax));
		// The tooltip shows the raw unformatted maximum.
		_ctrlDelayMax.setToolTipText(Double.toString(_delayMax));
	}
	/*
	 * Ricopia i valori dalla dialog all'istanza corrente.
	 * Il ritardo non puo' superare il ritardo massimo.
	 */
	protected void copyFromCtrl() throws DialogException {
		// If the base validation throws, the delay is not parsed at all.
		super.copyFromCtrl();
		
		double dDelay = -1;
		try {
			// The text is parsed as a plain double, not through _formatTime.
			dDelay = Double.parseDouble(_ctrlDelay.getText());
			// A value equal to the maximum is accepted.
			if (!(dDelay >= 0.) || dDelay > _delayMax) {
				throw new DialogException(ResPetri.getString("SIMUL_DLG_DELAY_ERROR"), _ctrlDelay);
			}
		}
		catch (NumberFormatException e) {
			throw new DialogException(ResPetri.getString("SIMUL_DLG_DELAY_ERROR"), _ctrlDelay);
		}
		// Reached only after validation, so the initial -1 never gets stored and a rejected entry
		// leaves the previous delay in place.
		_delay = dDelay;
	}
}
