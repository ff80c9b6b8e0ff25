/*
 * Edits the simulation-start options kept in an OptionsTools store: a seed, automatic firing with
 * a loop count, trace output to a file, and graphic display with a delay. doCreate builds the
 * controls and starts the dialog collapsed. _opts must be set through setOptions before copyToCtrl
 * runs, because copyToCtrl reads it without a null check and falls back to defaults for missing
 * properties. copyFromCtrl checks every enabled field first and writes to _opts only once all
 * checks pass. The >>> button shows or hides the trace and graphic sections and resizes the window
 * by a height measured once in doCreate.
 */
package Petri.Simul;

import Cvt.Appl;
import Cvt.Box.BoxDialogEX;
import Cvt.Box.DialogException;
import Cvt.Option.OptionsTools;
import Cvt.Util.FileUtility;
import Cvt.Util.GBC;
import Cvt.Util.JCRLabel;
import Cvt.Util.Swing.CvtJTextField;
import Cvt.Util.ToggleBorderLayout;

import Petri.Res.ResPetri;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

// box permettant l'affichage des options associees au lancement d'une simulation.
public class BoxSimulStart extends BoxDialogEX
{
	// Controles, crees par doCreate().
	JPanel _panelSeed;
	JLabel _lblSeed;
	JTextField _ctrlSeed;
	JPanel _panelAutoFire;
	JCheckBox _ctrlAutoFire;
	JCRLabel _lblAutoFireLoop;
	JComboBox _ctrlAutoFireLoop;
	JPanel _panelTrace;
	JCheckBox _ctrlTrace;
	JCRLabel _lblTraceFile;
	JTextField _ctrlTraceFile;
	JButton _butTraceFile;
	JPanel _panelGraphic;
	JCheckBox _ctrlGraphic;
	JCRLabel _lblGraphicDelay;
	JComboBox _ctrlGraphicDelay;
	JButton _butDisplayOptions;
	
	// hauteur sur l'affichage les donnes "trace" et "graphique"
	int _optHeightDiff;
	
	/**
	 * Shared option store read by copyToCtrl and written by copyFromCtrl; it stays null until
	 * setOptions is called.
	 */
	OptionsTools _opts;
	
	// Creation.
	public static BoxSimulStart create(Window parent) {
		// The constructor is chosen by parent type; any other Window, null included, falls back to
		// the application frame from Appl.getAppl().
		if (parent instanceof JFrame) return new BoxSimulStart((JFrame) parent, true);
		if (parent instanceof JDialog) return new BoxSimulStart((JDialog)parent, true);
		return new BoxSimulStart(Appl.getAppl(), true);
	}
	// Constructeur. Appelle par Create().
	protected BoxSimulStart(JFrame f, boolean b) {
		// The boolean argument is ignored; only the parent reaches the base class.
		super(f);
	}
	// Constructeur. Appelle par Create().
	protected BoxSimulStart(JDialog d, boolean b) {
		super(d);
	}
	// Construction des controles.
	protected void doCreate() {		
		// Layout.
		getContentPane().setLayout(new GridBagLayout());
		// Each section takes the next content-pane row: seed 0, auto-fire 1, trace 2, graphic 3,
		// buttons 4.
		int row = 0;
		
		_panelSeed = new JPanel(new GridBagLayout());
		_lblSeed = new JLabel(ResPetri.getString("SIMUL_DLG_START_SEED"));
		_ctrlSeed = new CvtJTextField(10);
		_panelSeed.add(_lblSeed, new GBC(0, 0).setAnchor(GBC.WEST).setFill(GBC.NONE).setWeight(5, 0).setInsets(3));
		_panelSeed.add(_ctrlSeed, new GBC(1, 0).setAnchor(GBC.EAST).setFill(GBC.HORIZONTAL).setWeight(5, 0).setInsets(3));
		
		getContentPane().add(_panelSeed, new GBC(0, row++).setFill(GBC.HORIZONTAL).setWeight(10, 0).setInsets(10, 5, 5, 5));

		
		_panelAutoFire = new JPanel(new ToggleBorderLayout());
		_ctrlAutoFire = new JCheckBox(ResPetri.getString("SIMUL_DLG_START_AUTOFIRE"));
		JPanel panel = new JPanel(new GridBagLayout());
		_lblAutoFireLoop = new JCRLabel(ResPetri.getString("SIMUL_DLG_START_LOOP"));
        _ctrlAutoFireLoop = new JComboBox();
        // Editable, so the user can type any text; copyFromCtrl parses it and rejects anything
        // that is not a positive integer.
        _ctrlAutoFireLoop.setEditable(true);
        _ctrlAutoFireLoop.addItem("10");
        _ctrlAutoFireLoop.addItem("100");
        _ctrlAutoFireLoop.addItem("1000");
        panel.add(_lblAutoFireLoop, new GBC(0, 0).setAnchor(GBC.WEST).setFill(GBC.NONE).setWeight(5, 0).setInsets(3));
        panel.add(_ctrlAutoFireLoop, new GBC(1, 0).setAnchor(GBC.EAST).setFill(GBC.HORIZONTAL).setWeight(5, 0).setInsets(3));
		ToggleBorderLayout.configure(_panelAutoFire, _ctrlAutoFire, panel);
		
		getContentPane().add(_panelAutoFire, new GBC(0, row++).setFill(GBC.HORIZONTAL).setWeight(10, 0).setInsets(5));

		
		// Keeps the loop label and combo enabled only while auto-fire is checked.
		_ctrlAutoFire.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				boolean checked = _ctrlAutoFire.isSelected();
				_lblAutoFireLoop.setEnabled(checked);
				_ctrlAutoFireLoop.setEnabled(checked);
			}
		});
		// setSelected does not fire ActionListeners, so this call does not run the listener above;
		// copyToCtrl sets the enabled state explicitly for that reason.
		_ctrlAutoFire.setSelected(true);
		
		
		_panelTrace = new JPanel(new ToggleBorderLayout());
		_ctrlTrace = new JCheckBox(ResPetri.getString("SIMUL_DLG_START_TRACE"));
		panel = new JPanel(new GridBagLayout());
		_lblTraceFile = new JCRLabel(ResPetri.getString("SIMUL_DLG_START_TRACEPATH"));
        _ctrlTraceFile = new CvtJTextField(30);
        _butTraceFile = new JButton("...");
        _butTraceFile.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // A null result leaves the current path unchanged.
                File file = FileUtility.chooserOpenFile(_ctrlTraceFile, null, null);
                if (file != null) {
                	_ctrlTraceFile.setText(file.getAbsolutePath());
                }
            }
        });
        panel.add(_lblTraceFile, new GBC(0, 0).setAnchor(GBC.WEST).setFill(GBC.NONE).setWeight(0, 0).setInsets(3));
        // The path field spans two columns on row 1, under the label and the ... button.
        panel.add(_ctrlTraceFile, new GBC(0, 1, 2, 1).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setWeight(10, 0).setInsets(3));
        panel.add(_butTraceFile, new GBC(1, 0).setAnchor(GBC.EAST).setFill(GBC.NONE).setWeight(0, 0).setInsets(3));
		ToggleBorderLayout.configure(_panelTrace, _ctrlTrace, panel);
		
		getContentPane().add(_panelTrace, new GBC(0, row++).setFill(GBC.HORIZONTAL).setWeight(10, 0).setInsets(5));

		
		_ctrlTrace.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				boolean checked = _ctrlTrace.isSelected();
				_lblTraceFile.setEnabled(checked);
				_ctrlTraceFile.setEnabled(checked);
				_butTraceFile.setEnabled(checked);
			}
		});
		_ctrlTrace.setSelected(true);
		

		_panelGraphic = new JPanel(new ToggleBorderLayout());
		_ctrlGraphic = new JCheckBox(ResPetri.getString("SIMUL_DLG_START_GRAPHIC"));
		
		panel = new JPanel(new GridBagLayout());
		_lblGraphicDelay = new JCRLabel(ResPetri.getString("SIMUL_DLG_START_GRAPHICDELAY"));
		_ctrlGraphicDelay = new JComboBox();
		_ctrlGraphicDelay.setEditable(true);
		_ctrlGraphicDelay.addItem("25");
		_ctrlGraphicDelay.addItem("100");
		_ctrlGraphicDelay.addItem("200");
		_ctrlGraphicDelay.addItem("500");
		_ctrlGraphicDelay.addItem("1000");
        panel.add(_lblGraphicDelay, new GBC(0, 0).setAnchor(GBC.WEST).setFill(GBC.NONE).setWeight(5, 0).setInsets(3));
        panel.add(_ctrlGraphicDelay, new GBC(1, 0).setAnchor(GBC.EAST).setFill(GBC.HORIZONTAL).setWeight(5, 0).setInsets(3));
		
		ToggleBorderLayout.configure(_panelGraphic, _ctrlGraphic, panel);
		
		getContentPane().add(_panelGraphic, new GBC(0, row++).setFill(GBC.HORIZONTAL).setWeight(10, 0).setInsets(5));

		
		_ctrlGraphic.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				boolean checked = _ctrlGraphic.isSelected();
				_lblGraphicDelay.setEnabled(checked);
				_ctrlGraphicDelay.setEnabled(checked);
			}
		});
		_ctrlGraphic.setSelected(true);
		
		
		createButtons(true, true, true);
		
		_butDisplayOptions = new JButton(">>>");
		_butDisplayOptions.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// Both panels are always toggled together, so _panelTrace's visibility alone
				// decides the label and the resize direction.
				_panelTrace.setVisible(!_panelTrace.isVisible());
				_panelGraphic.setVisible(!_panelGraphic.isVisible());
				Dimension d = getSize();
				if (_panelTrace.isVisible()) {
					_butDisplayOptions.setText("<<<");
					// Expanding adds back exactly the height removed at the end of doCreate, so
					// repeated toggling returns to the same two sizes.
					d.height += _optHeightDiff;
				} else {
					_butDisplayOptions.setText(">>>");
					d.height -= _optHeightDiff;
				}
				setSize(d);
			}
		});
		
		// Because the row count is non-zero, GridLayout ignores the column count of 4 and lays the
		// five components out in one row of five equal cells.
		JPanel panelButtons = new JPanel(new java.awt.GridLayout(1, 4, 5, 5)); // un peu bourrin...
		panelButtons.add(_buttonOK);
		panelButtons.add(_buttonCANCEL);
		panelButtons.add(_buttonHELP);
		// The strut fills a cell as a spacer between the standard buttons and the toggle button.
		panelButtons.add(javax.swing.Box.createHorizontalStrut(3));
		panelButtons.add(_butDisplayOptions);
		getContentPane().add(panelButtons, new GBC(0, row++).setFill(GBC.NONE).setWeight(0, 0).setInsets(5));


		// The first pack measures the dialog with every section visible.
		pack();
		
		// et on determine la hauteur qui sera donnee lors des pressions sur le
		// bouton pour redimentionnement (premier + second affichages)
		Dimension prevd = getSize();
		_panelTrace.setVisible(false);
		_panelGraphic.setVisible(false);
		pack();
		Dimension newd = getSize();
		// For example, a full height of 400 and a collapsed height of 280 give _optHeightDiff =
		// 120. The width stays at the full-size value so the dialog does not narrow while
		// collapsed, and it opens collapsed, matching the >>> label.
		_optHeightDiff = prevd.height - newd.height;
		newd.width = prevd.width;
		setSize(newd);
		
		setTitle(ResPetri.getString("MENU_SIMUL_START"));
		centerBox();
	}
	/**
	 * Lie l'objet avec les diverses options mises a jour par la boite de dialogue.
	 */
	public void setOptions(OptionsTools opts) {
		_opts = opts;
	}
	// Copy Data to Controls.
	protected void copyToCtrl() {
		Object value = _opts.getProperty("Simul", "Seed"); // return null if not found
		_ctrlSeed.setText(value.toString());
		
		value = _opts.getProperty("Simul", "Run"); // return null if not found
		// A missing flag defaults to true; a stored value must be a Boolean, or the casts below
		// fail.
		if (value == null) value = new Boolean(true);
		_ctrlAutoFire.setSelected((Boolean) value);
		_lblAutoFireLoop.setEnabled((Boolean) value);
		_ctrlAutoFireLoop.setEnabled((Boolean) value);
		value = _opts.getProperty("Simul", "Loop"); // return null if not found
		// Defaults to 100 loops; the Long is shown as text, which matches the "100" item, and any
		// other number still displays because the combo is editable.
		if (value == null) value = new Long(100);
		_ctrlAutoFireLoop.setSelectedItem(((Long) value).toString());

		value = _opts.getProperty("Simul", "Redirect"); // return null if not found
		if (value == null) value = new Boolean(true);
		_ctrlTrace.setSelected((Boolean) value);
		_lblTraceFile.setEnabled((Boolean) value);
		_ctrlTraceFile.setEnabled((Boolean) value);
		_butTraceFile.setEnabled((Boolean) value);
		value = _opts.getProperty("Simul", "Redirect.Path"); // return null if not found
		// The default path has an explicit "./" directory part, so it passes the parent-directory
		// checks in copyFromCtrl.
		if (value == null) value = "./simul.txt";
		_ctrlTraceFile.setText((String) value);

		value = _opts.getProperty("Simul", "Graphic"); // return null if not found
		if (value == null) value = new Boolean(true);
		_ctrlGraphic.setSelected((Boolean) value);
		_lblGraphicDelay.setEnabled((Boolean) value);
		_ctrlGraphicDelay.setEnabled((Boolean) value);
		value = _opts.getProperty("Simul", "Delay"); // return null if not found
		if (value == null) value = new Long(100);
		_ctrlGraphicDelay.setSelectedItem(((Long) value).toString());
	}
	// Copy Controls to Data.
	protected void copyFromCtrl() throws DialogException {
		// The base class validation runs before any field here is checked.
		super.copyFromCtrl();

		// validation des valeurs
		double dseed = -1;
		// These -1 values are only placeholders; each one is stored only when its checkbox is
		// selected, and then it has already been replaced by a value above zero.
		int iloop = -1;
		int idelay = -1;
		String tracePath = null;
		try {
			// The seed must parse as a double and be strictly positive; "0", "-2" and "abc" all
			// give the same error. The DialogException thrown inside the try is not caught,
			// because the catch takes only NumberFormatException.
			dseed = Double.parseDouble(_ctrlSeed.getText());
			if (dseed <= 0) throw new DialogException(ResPetri.getString("SIMUL_DLG_START_SEED_ERROR"), _ctrlSeed);
		} catch(NumberFormatException e) { throw new DialogException(ResPetri.getString("SIMUL_DLG_START_SEED_ERROR"), _ctrlSeed); };
		
		if (_ctrlAutoFire.isSelected()) {
			try {
				// Integers only: "1.5" throws NumberFormatException and is reported as a loop
				// error.
				iloop = Integer.parseInt(_ctrlAutoFireLoop.getSelectedItem().toString());
				if (iloop <= 0) throw new DialogException(ResPetri.getString("SIMUL_DLG_START_LOOP_ERROR"), _ctrlAutoFireLoop);
			} catch(NumberFormatException e) { throw new DialogException(ResPetri.getString("SIMUL_DLG_START_LOOP_ERROR"), _ctrlAutoFireLoop); };
		}

		if (_ctrlTrace.isSelected()) {
			// An existing path must be a writable file, not a directory; a new path needs an
			// existing, writable parent directory.
			tracePath = _ctrlTraceFile.getText();
			if (tracePath.isEmpty()) {
				throw new DialogException(ResPetri.getString("SIMUL_DLG_START_TRACEPATH_ERROR"), _ctrlTraceFile);
			}
			File f = new File(tracePath);
			if (f.exists()) {
				if (f.isDirectory()) {
					throw new DialogException(ResPetri.getString("SIMUL_DLG_START_TRACEPATH_ERROR"), _ctrlTraceFile);
				}
				if (! f.canWrite()) {
					throw new DialogException(ResPetri.getString("SIMUL_DLG_START_TRACEPATH_ERROR"), _ctrlTraceFile);
				}
			}
			else {
				File parentFile = f.getParentFile();
				// A bare name such as "simul.txt" has no parent and is rejected, while
				// "./simul.txt" passes through its parent ".".
				if (parentFile == null) {
					throw new DialogException(ResPetri.getString("SIMUL_DLG_START_TRACEPATH_ERROR"), _ctrlTraceFile);
				}
				if (! parentFile.exists()) {
					throw new DialogException(ResPetri.getString("SIMUL_DLG_START_TRACEPATH_ERROR"), _ctrlTraceFile);
				}
				if (! parentFile.isDirectory()) {
					throw new DialogException(ResPetri.getString("SIMUL_DLG_START_TRACEPATH_ERROR"), _ctrlTraceFile);
				}
				if (! parentFile.canWrite()) {
					throw new DialogException(ResPetri.getString("SIMUL_DLG_START_TRACEPATH_ERROR"), _ctrlTraceFile);
				}
			}
		}

		if (_ctrlGraphic.isSelected()) {
			try {
				// The delay follows the same rule as the loop count: an integer of at least 1.
				idelay = Integer.parseInt(_ctrlGraphicDelay.getSelectedItem().toString());
				if (idelay <= 0) throw new DialogException(ResPetri.getString("SIMUL_DLG_START_GRAPHICDELAY_ERROR"), _ctrlGraphicDelay);
			} catch(NumberFormatException e) { throw new DialogException(ResPetri.getString("SIMUL_DLG_START_GRAPHICDELAY_ERROR"), _ctrlGraphicDelay); };
		}

		// on conserve les options.
		_opts.setProperty("Simul", "Seed", new Double(dseed));
		
		if (_ctrlAutoFire.isSelected()) {
			_opts.setProperty("Simul", "Run", new Boolean(true));
			_opts.setProperty("Simul", "Loop", new Long(iloop));
		} else {
			// Only the flag is cleared; the previous Loop value stays stored, so copyToCtrl shows
			// it again the next time the dialog opens.
			_opts.setProperty("Simul", "Run", new Boolean(false));
		}
		
		if (_ctrlTrace.isSelected()) {
			_opts.setProperty("Simul", "Redirect", new Boolean(true));
			_opts.setProperty("Simul", "Redirect.Path", tracePath);
		} else {
			// The previous Redirect.Path is kept, as with Loop.
			_opts.setProperty("Simul", "Redirect", new Boolean(false));
		}

		if (_ctrlGraphic.isSelected()) {
			_opts.setProperty("Simul", "Graphic", new Boolean(true));
			_opts.setProperty("Simul", "Delay", new Long(idelay));
		} else {
			// The previous Delay is kept, as with Loop.
			_opts.setProperty("Simul", "Graphic", new Boolean(false));
		}
	}
}
