/*
 * Standalone Swing application that runs one part of a multi-PC Moca computation. The user gives a
 * .mk13 path (first argument or chooser) and a CPU count. compute checks the sibling .ini, .lock
 * and .bin files, loads options from the .ini and compares the stored fingerprint with the data
 * file. It then creates the lock, points the engine's binary result at the .bin file and runs the
 * engine through ComputeManager. SimpleComputeHelper feeds the data file to the engine unchanged.
 * The lock is removed afterwards only when this run created it.
 */
package Moca.Computation.MultiPC;

import Computation.Case.CATarget;
import Computation.Case.CaseAnalysis;
import Computation.ComputeManager;
import Computation.EngineComputeHelper;

import Cvt.ApplProperties;
import Cvt.Document;
import Cvt.Logging.CvtHandler;
import Cvt.Logging.Loggeur;
import Cvt.Option.OptionsTools;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;
import Cvt.Util.CvtJPanel;
import Cvt.Util.File.GrifDirectories;
import Cvt.Util.FileCopyUtility;
import Cvt.Util.FileUtility;
import Cvt.Util.GBC;
import Cvt.Util.StoppableAction;
import Cvt.Util.Swing.CvtJTextField;

import Moca.Computation.MocaCaseAnalysisForVars;
import Moca.Computation.MocaEngineManagerForVars;
import Moca.MocaBoxWaitingWithResults;
import Moca.MocaOptions;
import Moca.ResMoca;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Moca-Launcher is a simple wrapper for the moca computation in multi-pc. It
 * requires a data file (.mk13) and the ini file generated next to it; a
 * fingerprint stored in the ini file is used to detect a corrupted data
 * file.<br>
 * Moca-Launcher command line is : <tt>[data file]</tt> ex : Moca-Launcher.exe
 * Moca.mk13
 */
public class MocaJavaLauncher extends JFrame {
	/**
	 * data file path for the engine
	 */
	private JTextField _mk13JTF;

	/**
	 * Holds 1 to 12; selected index + 1 becomes the engine's NbProc.
	 */
	private JComboBox _cpuCombo;

	/**
	 * Treatment option
	 */
	private OptionsTools _opts;

	/**
	 * various data files (mk13, ini, lock, bin)
	 */
	private File _dataFile, _iniFile, _lockPath, _binFile;

	/**
	 * Default constructor
	 */
	public MocaJavaLauncher() {
		super();
		// Closing the window ends the whole JVM, since this frame is the application.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(final WindowEvent e) {
				System.exit(0);
			}
		});
		construct();
		setLocationRelativeTo(null);
	}

	/**
	 * Initialize IHM composant.
	 */
	public void construct() {
		// Logs go to the Moca-Launcher module home, and all resources are forced to English.
		CvtHandler.setLogRoot(GrifDirectories.getModuleHomeForUser("Moca-Launcher"));
		Loggeur.logSystemConfig();
		ResCvt.updateLocale(Locale.ENGLISH);
		ResMoca.initWithAllString(Locale.ENGLISH);
		ResIcon.updateLocale(Locale.ENGLISH);

		setIconImage(new ImageIcon(ClassLoader.getSystemResource("Petri/Res/Petri.gif")).getImage());

		setTitle("Moca-Launcher");

		JPanel pane = new CvtJPanel();

		JLabel l = new JLabel("Moca file:");
		_mk13JTF = new CvtJTextField(20);
		_mk13JTF.setPreferredSize(new Dimension(150, 27));
		JButton open = new JButton("...");

		// The chooser only fills the text field; cancelling leaves the current path untouched.
		open.addActionListener(new ActionListener(

		) {
			@Override
			public void actionPerformed(final ActionEvent e) {
				File res =
						FileUtility.chooserOpenFile(MocaJavaLauncher.this, ".mk13",
								GrifDirectories.getModuleHomeForUser("Moca-Launcher").getAbsolutePath());

				if (res == null) {
					return;
				}

				_mk13JTF.setText(res.getAbsolutePath());
			}
		});

		JButton compute = new JButton(ResIcon.getIcon("sigma.gif"));
		compute.addActionListener(new ActionListener(

		) {
			@Override
			public void actionPerformed(final ActionEvent e) {
				compute();
			}
		});

		pane.add(l, new GBC(0, 0).setInsets(0, 0, 0, 5));
		pane.add(_mk13JTF, new GBC(1, 0).setInsets(0, 0, 0, 5));
		pane.add(open, new GBC(2, 0));
		pane.add(compute, new GBC(3, 0));

		JPanel pan = new CvtJPanel();
		pan.add(new JLabel(ResMoca.getString("DLG_DATABOX_NB_PROC") + ":"), new GBC(0, 0).setInsets(0, 0, 0, 5));
		_cpuCombo =
				new JComboBox(new Object[] { Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(3),
						Integer.valueOf(4), Integer.valueOf(5), Integer.valueOf(6), Integer.valueOf(7),
						Integer.valueOf(8), Integer.valueOf(9), Integer.valueOf(10), Integer.valueOf(11),
						Integer.valueOf(12) });
		pan.add(_cpuCombo, new GBC(1, 0));

		JPanel mainPane = new CvtJPanel();
		mainPane.add(pan, new GBC(0, 0).setInsets(10, 10, 0, 10).setAnchor(GridBagConstraints.WEST));
		mainPane.add(pane, new GBC(0, 1).setInsets(5, 10, 10, 10));

		getContentPane().add("Center", mainPane);
		pack();
	}

	/**
	 * reads the options from the ini file and checks the data file fingerprint
	 * 
	 * @return true if the data file matches the ini file
	 */
	private boolean updateOptionFromIni() {
		// verifyPath sets _dataFile, _iniFile, _lockPath and _binFile, which this method and
		// compute rely on, so it must run first.
		if (!verifyPath()) {
			return false;
		}

		try {
			ApplProperties ap = new ApplProperties();
			try (BufferedReader reader = new BufferedReader(new FileReader(_iniFile))) {
				ap.load(reader);
			}

			// Options are rebuilt on each compute: the Moca computation options are registered,
			// then filled from the .ini.
			_opts = new OptionsTools();
			MocaOptions.addComputationOptions(_opts);
			_opts.readProfile(ap);

			// A missing key yields "", which never equals a String.valueOf of a hash, so a .ini
			// without a fingerprint is always rejected.
			String resHashCode = ap.getProperty(MocaCmdGenerateMultiPC.OPTION_FINGERPRINT_KEY, "");
			// Same formula as the generator: the hash of the file length written as decimal text.
			String filehashCode = String.valueOf(String.valueOf(_dataFile.length()).hashCode());

			if (resHashCode.equals(filehashCode)) {
				return true;
			} else {
				JOptionPane.showMessageDialog(this, "Corrupted Data");
				return false;
			}

		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, e.getMessage());
			return false;
		}
	}

	/**
	 * ensure file consistence
	 * 
	 * @return true if the computation can be launched
	 */
	private boolean verifyPath() {
		try {
			String pathname = _mk13JTF.getText();

			// A blank field is rejected before any file is touched.
			if (pathname.trim().length() == 0) {
				JOptionPane.showMessageDialog(this, ResCvt.getString("DLG_MSG_FILE_OPEN_ERROR"));
				return false;
			}

			_dataFile = new File(pathname).getCanonicalFile();
			if (!_dataFile.exists()) {
				JOptionPane

				.showMessageDialog(this, ResCvt.getString("DLG_MSG_FILE_OPEN_ERROR") + pathname);
				return false;
			}

			// <pathName>.ini
			String generatedPath = pathname.substring(0, pathname.lastIndexOf("."));

			// The sibling paths are built by cutting the typed path at its last dot, so
			// "dir/ComputationPC1.mk13" leads to "dir/ComputationPC1.ini"; a path with no dot
			// makes substring throw, and the catch shows that message.
			String tstPath = generatedPath + ".ini";
			_iniFile = new File(tstPath).getCanonicalFile();
			if (!_iniFile.exists()) {
				JOptionPane
						.showMessageDialog(this, ResCvt.getString("DLG_MSG_FILE_OPEN_ERROR") + tstPath);
				return false;
			}

			// <pathName>.lock
			tstPath = generatedPath + ".lock";
			_lockPath = new File(tstPath).getCanonicalFile();
			// An existing lock means another run is using this data file, so the computation is
			// refused.
			if (_lockPath.exists()) {
				JOptionPane

				.showMessageDialog(this,
						ResCvt.getString("DLG_MANY_COMPUTERS_COMPUTATION_LOCK_IS_ON"));
				return false;
			}

			// <pathName>.bin (result bank name)
			generatedPath = pathname.substring(0, pathname.lastIndexOf("."));
			tstPath = generatedPath + ".bin";
			_binFile = new File(tstPath).getCanonicalFile();
			if (_binFile.exists()) {
				// Only Yes continues, and _binFile is then handed to the engine as BinResName.
				if (JOptionPane.YES_OPTION != JOptionPane.showConfirmDialog(this, ResCvt
						.getString("DLG_MANY_COMPUTERS_COMPUTATION_RESULT_ALREADY_EXISTS"),
						ResCvt.getString("GLOBAL_WARNING"), JOptionPane.YES_NO_OPTION)) {

					return false;

				}
			}

			return true;
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, e.getMessage());
			return false;
		}
	}

	/**
	 * Compute !
	 */
	private void compute() {
		// only the lock created here is removed afterwards
		boolean locked = false;
		// The ini is read and the fingerprint checked before the lock is taken, so a rejected file
		// never leaves a lock behind.
		try {
			if (!updateOptionFromIni()) {
				return;
			}

			// createNewFile fails if the lock appeared after verifyPath checked for it, so only
			// one launcher can hold it.
			locked = _lockPath.createNewFile();
			if (!locked) {
				JOptionPane.showMessageDialog(this,
						ResCvt.getString("DLG_MANY_COMPUTERS_COMPUTATION_LOCK_IS_ON"));
				return;
			}

			// The result bank goes to the .bin next to the data file; it replaces any earlier one
			// the user agreed to overwrite.
			_opts.setProperty("Moca", "BinResName", _binFile.getAbsolutePath());
			_opts.setProperty("Moca", "WithBinRes", new Boolean(true));
			// Index 0 means one processor, and MultiProc is enabled only above one.
			long nbProc = _cpuCombo.getSelectedIndex() + 1;
			_opts.setProperty("Moca", "NbProc", new Long(nbProc));
			_opts.setProperty("Moca", "MultiProc", new Boolean(nbProc > 1));

			MocaCaseAnalysisForVars ca = new MocaCaseAnalysisForVars();
			ca.getParams().copyOptionsTools(_opts);

			MocaEngineManagerForVars emv = new MocaEngineManagerForVars();

			SimpleComputeHelper helper = new SimpleComputeHelper(_dataFile);

			// The Vars engine manager is added to the shared ComputeManager before computing, on
			// every run.
			final ComputeManager manager = ComputeManager.getInstance();
			manager.addEngineManager(emv);

			Loggeur.log(Loggeur.INFO,
					ResMoca.getString("DLG_DATABOX_NB_H") + _opts.getLongProperty("Moca", "NbrHistory"));

			if (_opts.isProperty("Moca", "ActivateTries")) {
				Loggeur.log(Loggeur.INFO,
						ResMoca.getString("DLG_DATABOX_NB_TRIES") + _opts.getLongProperty("Moca", "NbrTries"));
			}

			MocaBoxWaitingWithResults ihm = new MocaBoxWaitingWithResults(MocaJavaLauncher.this, ca) {
				@Override
				protected StoppableAction actionMoca() throws Exception {
					// The computation takes its data from the helper, which copies the chosen
					// .mk13 file.
					return manager.compute(ca, helper, null);
				}
			};
			ihm.setDefaultTitle(ca.getName());

			boolean result = ihm.DoModal();
			if (result) {
				JOptionPane.showMessageDialog(this, ResCvt.getString("DLG_MSG_COMPUTATION_FINISHED"));
			} else {
				JOptionPane.showMessageDialog(this, ResCvt.getString("DLG_MSG_COMPUTATION_ERROR"));
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, e.getMessage());
		} finally {
			// Only a lock created by this run is deleted, so a lock held by another run survives
			// any early return or exception.
			if (locked) {
				_lockPath.delete();
			}
		}
	}

	/**
	 * Engine helper that hands over a ready data file: writeDataEngine copies its text to the
	 * writer and ignores the case analysis and error writer. verifyModel always returns true,
	 * createConnectionMap does nothing, and createTarget and getDoc return null.
	 */
	class SimpleComputeHelper implements EngineComputeHelper {
		private final File _engineDataFile;

		public SimpleComputeHelper(final File file) {
			_engineDataFile = file;
		}

		@Override
		public void writeDataEngine(final CaseAnalysis ca, final Appendable writer, final Appendable errorWriter)
				throws IOException {

			FileCopyUtility.readTextFile(_engineDataFile, writer);
		}

		@Override
		public boolean verifyModel(final CaseAnalysis ca, final StringBuffer error) {
			return true;
		}

		@Override
		public void createConnectionMap(final CaseAnalysis ca) {}

		@Override
		public CATarget createTarget(final CaseAnalysis ca, final Object... target) {
			return null;
		}

		@Override
		public Document getDoc() {
			return null;
		}
	}

	/**
	 * Main launcher.
	 * 
	 * @param args
	 *            String[]
	 */
	public static void main(final String[] args) {

		MocaJavaLauncher l = new MocaJavaLauncher();

		// The first command-line argument pre-fills the data file path; nothing is computed until
		// the button is pressed.
		if (args != null && args.length > 0) {
			l._mk13JTF.setText(args[0]);
		}

		l.setVisible(true);
	}

}
