/*
 * Modal property dialog for a transition: doCreate builds a tabbed editor (delay law, priority and
 * fire law, guards, assignments, other flags) below the common panel supplied by the base class.
 * The caller fills the public fields, copyToCtrl pushes them into the controls, and copyFromCtrl
 * reads them back once every code field has passed MoKSimulator.verifyCode through one shared
 * MoK12HelpVerifySyntax. A failed check raises a DialogException naming the offending control,
 * which displayDialogException uses to switch to that control's tab, focus it and place the caret.
 * The priority and amnesia fields share one CodeDialog for larger editing.
 */
package Petri12.Box;

import Cvt.Appl;
import Cvt.Box.BoxDialog;
import Cvt.Box.BoxEditLogNameID;
import Cvt.Box.DialogException;
import Cvt.Box.DialogSyntaxException;
import Cvt.Ctrl.CvtJLabel;
import Cvt.Document;
import Cvt.Law.Law;
import Cvt.Law.LawManager;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJXTextField;
import Cvt.Util.ToggleBorderLayout;

import Petri.Res.ResPetri;

import Petri12.CodeDialog;
import Petri12.Doc.QLogTrans;
import Petri12.MoK12LawPanel;
import Petri12.Res.ResPetri12;
import Petri12.Tables.QPanelEditCode;

import com.total.moca.MoK12HelpVerifySyntax;
import com.total.moca.MoKSimulator;
import com.total.moca.MocaException;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.JTextComponent;

public class QBoxPropTransition extends BoxEditLogNameID {

	public QBoxPropTransition(JFrame parent) {
		super(parent);
		setTitle(ResCvt.getString("GLOBAL_PROPERTIES"));
	}

	/**
	 * Public values the caller sets before opening and reads after acceptance; limit is 1 for a
	 * limited fire and 0 otherwise, and equi is "1" when equiprobability is on or empty when it is
	 * off.
	 */
	public boolean mem;
	public boolean hst;
	public boolean priv;
	public boolean specifRes;
	public String msgIn;
	public String msgOut;
	public String prio;
	public String keepmem;
	public String equi;
	public long limit;
	public Law delay;
	public Law fire;
	public boolean seq;

	JTabbedPane _ctrlTab;
	CvtJXTextField _prio;
	CvtJXTextField _keepMemory;

	JCheckBox _mem;
	JCheckBox _hst;
	// moka12
	JCheckBox _seq;

	JCheckBox _limit;
	JCheckBox _equiprob;
	JCheckBox _priv;
	JCheckBox _specifResult;

	/**
	 * One code dialog and editor panel serve both the amnesia and priority "..." buttons; each
	 * button reloads the editor with its own field's text before opening it.
	 */
	CodeDialog _memAndPrioBox;

	MoK12LawPanel _ctrlLaw;
	MoK12LawPanel _ctrlFire;

	QPanelEditCode _msgIn;
	QPanelEditCode _msgOut;
	QPanelEditCode _memAndPrioEditorPanel;

	/**
	 * Shared syntax-check request: every verify method sets its target and code on it right before
	 * calling MoKSimulator.verifyCode, so values left by an earlier check never reach the next
	 * one.
	 */
	MoK12HelpVerifySyntax _vSyntax = new MoK12HelpVerifySyntax();

	@Override
	protected void doCreate() {
		// The base class supplies _root and the common panel from createPanel; everything built
		// here goes inside _root.
		getContentPane().add(_root);
		setResizable(true);
		setModal(true);

		// Panneau des donnees communes
		JPanel panCommon = super.createPanel();
		panCommon.setBorder(BorderFactory.createEmptyBorder(10, 15, 0, 15));

		_ctrlTab = new JTabbedPane();
		// Given the order of the addTab calls below, tab 0 is the delay tab and tab 1 the fire
		// tab; selecting either refreshes its law panel, so reordering the tabs would refresh the
		// wrong panel.
		_ctrlTab.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				switch (_ctrlTab.getSelectedIndex()) {
				case 0:
					_ctrlLaw.refresh();
					break;
				case 1:
					_ctrlFire.refresh();
					break;
				}
			}
		});
		_ctrlTab.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		_memAndPrioEditorPanel = new QPanelEditCode(5,25,1);
		_memAndPrioBox =  new CodeDialog(this,_memAndPrioEditorPanel);

		// ================
		// Delais
		// ================

		CvtJPanel tabDelay = new CvtJPanel();
		int line = 0;

		// Loi
		_ctrlLaw = new MoK12LawPanel(LawManager.getManager("Delay12"));
		_ctrlLaw.setBorder(BorderFactory.createEtchedBorder());
		_ctrlLaw.putClientProperty("CVT_HELP_KEY", "Reseau.Parametrage.Trans.Delai");
		tabDelay.add(_ctrlLaw, new GBC(0, line++).setFill(GridBagConstraints.BOTH));


		// Memoire de fonctionement
		_mem = new JCheckBox(ResPetri12.getString("DLG_TRANS_MEMORY"), false);
		// Checked by default here; copyToCtrl later overwrites it from the mem field.
		_mem.setSelected(true);
		_keepMemory = new CvtJXTextField(15);
		CvtJPanel p = new CvtJPanel();
		p.add(new CvtJLabel(ResPetri12.getString("DLG_TRANS_AMNESIA")), new  GBC(0, 0));
		// chp de driotte pour la memoire
		p.add(_keepMemory, new GBC(1, 0).setFill(GridBagConstraints.HORIZONTAL).setInsets(0, 5, 0, 0));
		JButton bouton = new JButton("...");
		bouton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		bouton.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e){
				// chargement des infos à saisir
				_memAndPrioEditorPanel.init(_keepMemory.getText(), Appl.getAppl().getDocument());
				// The field takes the edited text only when DoModal returns true; otherwise the
				// text already in the field stays as it was.
				if (_memAndPrioBox.DoModal()){
					_keepMemory.setText(_memAndPrioEditorPanel.getText());
				}
			}
		});

		p.add(bouton, new GBC(2, 0).setFill(GridBagConstraints.NONE).setWeight(0, 0).setInsets(0, 5, 0, 0));

		// Layout customisé en mode toggle
		ToggleBorderLayout layout = new ToggleBorderLayout();
		// Panneau avec le layout custom
		JPanel panTog = new JPanel(layout);
		// Ajout des contrôles dans le panneau layout custom
		ToggleBorderLayout.configureEX(panTog, _mem, p, 1, true);

		tabDelay.add(panTog, new GBC(0, line++)
								.setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.HORIZONTAL)
								.setWeight(100, 0)
								.setInsets(5));

		_ctrlTab.addTab(ResPetri.getString("GLOBAL_DELAY"), tabDelay);

		// ================
		// Tir
		// ================

		CvtJPanel tabFire = new CvtJPanel();

		line = 0;
		// Panneau priorité
		JPanel panPrio = new CvtJPanel();
		JLabel prioLab = new JLabel(ResPetri12.getString("DLG_TRANS_PRIORITY"));
		_prio = new CvtJXTextField(6);
		panPrio.add(prioLab, new  GBC(0, 0).setInsets(0, 5, 0, 5));
		panPrio.add(_prio, new GBC(1, 0).setFill(GridBagConstraints.HORIZONTAL).setInsets(0, 5, 0, 5));
		JButton bouton2 = new JButton("...");
		bouton2.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		bouton2.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e){
				// chargement des infos à saisir
				_memAndPrioEditorPanel.init(_prio.getText(), Appl.getAppl().getDocument());
				if (_memAndPrioBox.DoModal()){
					_prio.setText(_memAndPrioEditorPanel.getText());
				}
			}
		});

		panPrio.add(bouton2, new GBC(2, 0).setFill(GridBagConstraints.NONE).setInsets(0, 5, 0, 5));
		tabFire.add(panPrio, new GBC(0, line++)
								.setAnchor(GridBagConstraints.WEST)
								.setWeight(100, 0)
								.setInsets(10, 5, 5, 5));

		// Option tir limite
		_limit = new JCheckBox(ResPetri12.getString("DLG_TRANS_LIMIT_FIRE"), false);
		tabFire.add(_limit, new GBC(0, line++)
							.setAnchor(GridBagConstraints.WEST)
							.setWeight(100, 0).setInsets(5));

		// Option equiprobabilite
		_equiprob = new JCheckBox(ResPetri12.getString("DLG_TRANS_EQUIPROBA"), false);
		tabFire.add(_equiprob, new GBC(0, line++)
								.setAnchor(GridBagConstraints.WEST)
								.setWeight(100, 0)
								.setInsets(5));

		// The fire tab is registered before its law panel is added; the panel still lands in
		// tabFire, in the row after the two check boxes.
		_ctrlTab.addTab(ResPetri.getString("GLOBAL_FIRE"), tabFire);

		// Loi
		_ctrlFire = new MoK12LawPanel(LawManager.getManager("Fire12"));
		_ctrlFire.setBorder(BorderFactory.createEtchedBorder());
		_ctrlFire.putClientProperty("CVT_HELP_KEY", "Reseau.Parametrage.Trans.Tir");
		tabFire.add(_ctrlFire, new GBC(0, line++).setFill(GridBagConstraints.BOTH));

		// ================
		// Gardes
		// ================

		JPanel panCode = new JPanel();
		panCode.putClientProperty("CVT_HELP_KEY", "Reseau.Parametrage.Trans.Garde");
		panCode.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panCode.setLayout(new java.awt.BorderLayout());

		// Entete
		panCode.add(BoxDialog.createLabel(ResPetri.getString("GLOBAL_GUARDS")), BorderLayout.NORTH);

		// Editeur
		_msgIn = new QPanelEditCode(5,25,2);
		_msgIn.setFont(new Font("Monospaced",Font.PLAIN, 12));
		panCode.add(_msgIn, BorderLayout.CENTER);

		_ctrlTab.addTab(ResPetri.getString("GLOBAL_GUARDS"), panCode);

		// ================
		// Affectations (moka12, type changement sur la case a cocher)
		// ================


		JPanel panAff = new JPanel();
		panAff.putClientProperty("CVT_HELP_KEY", "Reseau.Parametrage.Trans.Affect");
		panAff.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		panAff.setLayout(new java.awt.BorderLayout());

		// case a cocher
		_seq = new JCheckBox(ResPetri12.getString("DLG_TRANS_SEQUENTIAL"), false);
		panAff.add(_seq, BorderLayout.NORTH);

		// Editeur de msg out
		_msgOut = new QPanelEditCode(5,25, 4);
		_msgOut.setFont(new Font("Monospaced",Font.PLAIN,12));
		panAff.add(_msgOut, BorderLayout.CENTER);

		_ctrlTab.addTab(ResPetri.getString("GLOBAL_AFFECTS"), panAff);
		// ajout du listener pour changer le type de l'editeur dynamiquement checkbox circuit seq
		_seq.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e){
				if (_seq.isSelected()) {
					_msgOut.setTargetType(7);
				} else {
					_msgOut.setTargetType(4);
				}
			}
		});

		// ================
		// Autres
		// ================

		CvtJPanel tabOthers = new CvtJPanel();
		tabOthers.putClientProperty("CVT_HELP_KEY", "Reseau.Parametrage.Trans.Autre");
		tabOthers.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		line = 0;

		// Option historique

		_hst = new JCheckBox(ResPetri12.getString("DLG_TRANS_HISTO"), false);
		tabOthers.add(_hst, new GBC(0, line++)
								.setAnchor(GridBagConstraints.NORTHWEST)
								.setWeight(100, 0)
								.setInsets(5));

		// Option privé
		_priv = new JCheckBox(ResPetri12.getString("DLG_TRANS_PRIV"), false);
		tabOthers.add(_priv, new GBC(0, line++)
								.setAnchor(GridBagConstraints.NORTHWEST)
								.setWeight(100, 0)
								.setInsets(5));

		// Option resultat specifique
		_specifResult  = new JCheckBox(ResPetri12.getString("DLG_TRANS_SPECIF_RESULT_FREQ"));
		tabOthers.add(_specifResult, new GBC(0, line++)
										.setAnchor(GridBagConstraints.NORTHWEST)
										.setWeight(100, 100)
										.setInsets(5));

		_ctrlTab.addTab(ResPetri12.getString("DLG_TRANS_OTHER"), tabOthers);

		_root.setLayout(new BorderLayout());
		_root.add(panCommon, BorderLayout.NORTH);
		_root.add(_ctrlTab, BorderLayout.CENTER);

		addButtons();

		pack();
		centerBox();
	}

	/**
	* Retourne l'ID Javahelp associé à cette fenêtre
	*/
	@Override
	public String getJavaHelpID(){
		return "Reseau.Parametrage.Trans";
	}

	/**
	 * Extrait la position du caractère d'un message d'erreur de syntaxe, -1 si absente
	 */
	protected static int parsePos(String msg) {
		Pattern pat = Pattern.compile("^line [0-9]+ \\(char ([0-9]+)\\) : ");
		if (pat == null)
			return -1;

		Matcher m = pat.matcher(msg);
		if (!m.find())
			return -1;

		return Integer.parseInt(m.group(1));
	}

	protected void selectedTab(JComponent ctrl) {
		// Selects the tab whose page contains ctrl at any depth; a control outside every tab page
		// leaves the selection unchanged.
		for (int i = 0; i < _ctrlTab.getTabCount(); ++i) {
			if (SwingUtilities.isDescendingFrom(ctrl, _ctrlTab.getComponentAt(i))) {
				_ctrlTab.setSelectedIndex(i);
				break;
			}
		}
	}

	@Override
	protected void displayDialogException(DialogException ex) {
		JComponent ctrl = ex.getSrc();

		if (ctrl != null) {
			selectedTab(ctrl);
			ctrl.requestFocus();
		}

		// The caret moves only in a text component whose error message carries a parsePos
		// position, used as an offset into that component's text.
		if (ctrl != null && ctrl instanceof JTextComponent) {
			int pos = parsePos(ex.getMessage());
			if (pos != -1)
				((JTextComponent)ctrl).setCaretPosition(pos);

		}

		// Syntax errors get a localized heading before the message; any other exception whose
		// message is null shows no dialog, only the tab switch and focus above.
		if (ex instanceof DialogSyntaxException)
			JOptionPane.showMessageDialog(this, ResCvt.getString("GLOBAL_SYNTAX_ERROR") + ":\n" + ex.getMessage(), ResCvt.getString("GLOBAL_ERROR"), JOptionPane.ERROR_MESSAGE);
		else if (ex.getMessage() != null)
			JOptionPane.showMessageDialog(this, ex.getMessage(), ResCvt.getString("GLOBAL_ERROR"), JOptionPane.ERROR_MESSAGE);
	}

	@Override
	protected void copyToCtrl() {
		super.copyToCtrl();
		// The law panels receive the data manager before setLaw, and each setLaw is followed by
		// refresh so the panel shows the new law at once.
		_ctrlLaw.setDataManager(_mng);
		_ctrlFire.setDataManager(_mng);

		Document doc = Appl.getAppl().getDocument();
		_msgIn.init(msgIn, doc);
		_msgOut.init(msgOut, doc);
		_msgOut.setTargetType((seq) ? 7 : 4);

		// The shared code editor is cleared here; the buttons reload it with the current field
		// text every time they open it.
		_memAndPrioEditorPanel.init("", doc);

		_ctrlLaw.setLaw(delay, _log);
		_ctrlLaw.refresh();
		_ctrlFire.setLaw(fire, _log);
		_ctrlFire.refresh();

		_hst.setSelected(hst);
		_mem.setSelected(mem);
		_keepMemory.setAutoCompleteList(_mng.getCompletionList());
		_keepMemory.setText(keepmem);
		_prio.setAutoCompleteList(_mng.getCompletionList());
		_prio.setText(prio);

		_seq.setSelected(seq);

		// Only a limit of exactly 1 checks the box; equi must be non-null, because its length
		// decides the equiprobability box.
		_limit.setSelected(limit==1);
		_equiprob.setSelected(equi.length()>0);
		_priv.setSelected(priv);
		_specifResult.setSelected(specifRes);
	}

	@Override
	protected void copyFromCtrl() throws DialogException {
		super.copyFromCtrl();

		// seq is stored before any check runs, so it changes even when a later check throws and
		// the remaining fields keep their old values.
		seq = _seq.isSelected();
		String text = _msgOut.getText();
		// A blank assignment skips the prompts. If the sequential box is checked and the text has
		// no ";", or unchecked and the text has one, the user is asked whether to convert the
		// separators; Yes rewrites the editor text, No leaves it for the checks below.
		if (text.trim().length() > 0) { // test si message vide
			if (seq && !text.contains(";")) { // si case coché mais pas de ';' => verification si java
				if (JOptionPane.showConfirmDialog(this, ResPetri12.getString("DLG_MSG_TRANS_SEQ_WITHOUT_SEMICOL"), ResPetri.getString("GLOBAL_AFFECTS"),JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
					_msgOut.setText(QLogTrans.replaceCommaForCode(text));
				}
			} else if (!seq && text.contains(";")) { // sinon si case decoché et présence ';' => demande si passage au mode paralléle
				if (JOptionPane.showConfirmDialog(this, ResPetri12.getString("DLG_MSG_TRANS_PARA_WITH_SEMICOL"), ResPetri.getString("GLOBAL_AFFECTS"),JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
					_msgOut.setText(QLogTrans.replaceSemiColumn(text));
				}
			}
		}

		// All checks run before any field below is assigned, and the first failing check stops the
		// rest, so a DialogException leaves those fields unchanged.
		verifyDelay();
		verifyFire();
		verifyGuard();
		verifyAffect();
		verifyPrio();
		verifyAmnesia();

		msgIn = _msgIn.getText();
		msgOut = _msgOut.getText();
		delay = _ctrlLaw.getLaw();
		fire = _ctrlFire.getLaw();

		hst = _hst.isSelected();
		mem = _mem.isSelected();
		keepmem = _keepMemory.getText();
		prio = _prio.getText();

		// Stored as 1 or 0 and as "1" or "", the forms copyToCtrl tests for.
		limit = _limit.isSelected() ? 1 : 0;
		equi = _equiprob.isSelected() ? "1" : "";

		priv  = _priv.isSelected();
		specifRes = _specifResult.isSelected();
	}

	protected void verifyDelay() throws DialogException {
		// validateParamsEx may already throw for bad parameters; a null law after it is reported
		// against the whole law panel.
		_ctrlLaw.validateParamsEx();
		Law law = _ctrlLaw.getLaw();

		if (law == null)
			throw new DialogException(ResCvt.getString("VERIFY_LAW_BAD_PARAM"), _ctrlLaw);

		_vSyntax.setTarget(2);
		// Each parameter is written to text and checked with target 2, and an error is tied to
		// that parameter's own control. Unlike verifyFire, empty parameters are checked too.
		for (int i = 0; i < law.getNbrParam(); i++) {
			StringBuffer msg = new StringBuffer(64);
			law.getParamAt(i).write(msg);

			_vSyntax.setCode(msg.toString());
			try {
				MoKSimulator.verifyCode(_vSyntax);
			}
			catch (MocaException ex) {
				 throw new DialogException(ex.getMessage(), _ctrlLaw.getCtrlAt(i));
			}
		}
	}

	protected void verifyFire() throws DialogException {
		_ctrlFire.validateParamsEx();
		Law law = _ctrlFire.getLaw();

		if (law == null)
			throw new DialogException(ResCvt.getString("VERIFY_LAW_BAD_PARAM"), _ctrlFire);

		_vSyntax.setTarget(2);
		for (int i = 0; i < law.getNbrParam(); i++) {
			StringBuffer msg = new StringBuffer(64);
			law.getParamAt(i).write(msg);

			// A parameter is skipped only when its text is empty and its law manager marks it
			// optional; a non-empty optional parameter is still checked.
			if (msg.toString().length() != 0 || !law.getManager().isFacultativParam(law.getParamAt(i).getID())) {

				_vSyntax.setCode(msg.toString());
				try {
					MoKSimulator.verifyCode(_vSyntax);
				}
				catch (MocaException ex) {
					 throw new DialogException(ex.getMessage(), _ctrlFire.getCtrlAt(i));
				}
			}
		}
	}

	protected void verifyGuard() throws DialogException {
		String msg = _msgIn.getText();
		// An empty guard is accepted without a check.
		if (msg.length() > 0) {
			_vSyntax.setTarget(2);
			_vSyntax.setCode(msg);
			try {
				MoKSimulator.verifyCode(_vSyntax);
			}
			catch (MocaException ex) {
				throw new DialogException(ex.getMessage(), _msgIn);
			}
		}
	}

	protected void verifyAffect() throws DialogException {
		String msg = _msgOut.getText();
		// An empty assignment is accepted; otherwise the target follows the sequential box as it
		// stands now, after any separator conversion done in copyFromCtrl.
		if (msg.length() > 0) {
			if (_seq.isSelected()){
				_vSyntax.setTarget(7);
			} else {
				_vSyntax.setTarget(4);
			}
			_vSyntax.setCode(msg);
			try {
				MoKSimulator.verifyCode(_vSyntax);
			}
			catch (MocaException ex) {
				throw new DialogException(ex.getMessage(), _msgOut);
			}
		}
	}

	protected void verifyPrio() throws DialogException {
		String msg = _prio.getText();
		// test si vide ?
		_vSyntax.setTarget(1);
		_vSyntax.setCode(msg);

		try {
			MoKSimulator.verifyCode(_vSyntax);
		}
		catch (MocaException ex) {
			throw new DialogException(ex.getMessage(), _prio);
		}
	}

	protected void verifyAmnesia() throws DialogException {
		String msg = _keepMemory.getText();
		// test si vide ?
		_vSyntax.setTarget(1);
		_vSyntax.setCode(msg);

		try {
			MoKSimulator.verifyCode(_vSyntax);
		}
		catch (MocaException ex) {
			throw new DialogException(ex.getMessage(),_keepMemory);
		}
	}
}
