/*
 * Dialog for creating or editing a variable with a description, a law and, when enabled, negate
 * and reliable check boxes, stacked under the base class's panel. copyToCtrl loads the public
 * fields into the controls. copyFromCtrl first validates the law panel and then writes the fields
 * back. The two enable flags start false in init and must be set before createPanel runs, because
 * the check boxes are created only if their flag is true then, while the copy methods use them
 * whenever the flag is true. createHeader and createOther are hooks that replace the top block or
 * add a component under the law panel.
 */
package Cvt.Box;

import Bool.Law.ArlLawPanel;
import Bool.Res.ResAralia;

import Cvt.Appl;
import Cvt.Ctrl.CvtTitledBorder;
import Cvt.Law.JLawPanel;
import Cvt.Law.Law;
import Cvt.Law.LawManager;
import Cvt.Logical.DataManager;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTextArea;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Dialog for edit or create a Variable for architecture Aralia
 */
public class BoxEditVarAralia extends BoxEditLogNameID {
	protected JTextArea _ctrlDesc;
	protected JCheckBox _ctrlReliable;
	protected JCheckBox _ctrlNegate;
	/**
	 * Created once in init from the law manager registered as "Aralia" and used by every method
	 * below.
	 */
	protected JLawPanel _ctrlLaw;

	/** The description */
	public String _desc;
	/** The Law associated */
	public Law _law;
	/** The Negation associated */
	public boolean _negate;
	/** The safe variable */
	public boolean _reliab;
	/**
	 * When false, the matching check box is never created, and the public field beside it is
	 * neither shown nor written.
	 */
	public boolean _negateEnable;
	public boolean _reliabEnable;
	
	/**
	 * Creation for the basic Aralia dialog.
	 * <p>
	 * Select the best constructor.
	 * @param owner The owner.
	 */
	public static BoxEditVarAralia create(Window owner) {
		// Picks the constructor that matches the owner's runtime type; otherwise the application
		// object becomes the owner.
		BoxEditVarAralia dlg = null;

		if (owner instanceof JFrame)
			dlg = new BoxEditVarAralia((JFrame) owner);
		else if (owner instanceof JDialog)
			dlg = new BoxEditVarAralia((JDialog) owner);
		else
			dlg = new BoxEditVarAralia(Appl.getAppl());
		return dlg;
	}

	/**
	 * Constructor.
	 * @param owner The frame.
	 */
	protected BoxEditVarAralia(JFrame owner) {
		super(owner);
		init();
	}

	/**
	 * Constructor.
	 * @param owner The dialog.
	 */
	protected BoxEditVarAralia(JDialog owner) {
		super(owner);
		init();
	}

	/**
	 * Called by both constructors right after super(owner).
	 */
	protected void init() {
		_ctrlLaw = new ArlLawPanel(LawManager.getManager("Aralia"));
		_reliabEnable = false;
		_negateEnable = false;		
	}
	
	/**
	 * Creation of the dialog.
	 */
	protected void doCreate() {
		_root.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		classicInit(createPanel());
	}

	/**
	 * Overrides the base class hook with the fixed string "base".
	 */
	protected String getBaseAutomatedName() {
		return "base";
	}

	/**
	 * Create the panel for the dialog.
	 * @return The panel.
	 */
	protected JPanel createPanel() {
		JComponent header = createHeader();
		JComponent desc;
		JPanel p;
		GridBagConstraints gb;

		p = new JPanel(new GridBagLayout());
		gb = new GridBagConstraints();
		gb.gridy = 0;
		gb.gridx = 0;
		gb.gridheight = 1;
		gb.gridwidth = 1;
		gb.weighty = 100.0;
		gb.weightx = 100.0;
		gb.fill = GridBagConstraints.BOTH;
		
		// desc
		{
			JPanel comp = new JPanel(new BorderLayout());
			comp.add(new JLabel(ResCvt.getString("GLOBAL_DESCRIPTION")), BorderLayout.NORTH);
			comp.add(new JScrollPane(_ctrlDesc = new CvtJTextArea(3, 10)), BorderLayout.CENTER);
			desc = comp;
		}

		JPanel n = new JPanel(new BorderLayout());
		// The header can be null when createHeader is overridden, and then the description fills
		// the top.
		if (header != null)
			n.add(header, BorderLayout.NORTH);
		n.add(desc, BorderLayout.CENTER);
		// The negate check box is created only here, so _negateEnable must already be true at this
		// point.
		if (_negateEnable) {
			_ctrlNegate = new JCheckBox(ResCvt.getString("GLOBAL_NEGATE"));
			n.add(_ctrlNegate, BorderLayout.SOUTH);
		}
		p.add(n, gb);
		
		JComponent law = createLawComponent();
		if (law != null) {
			gb.gridy++;
			// Row 0 has weight 100 and this row 200, so the law block receives two thirds of any
			// extra vertical space.
			gb.weighty = 200.0;
			gb.insets = new Insets(10, 0, 0, 0);
			p.add(law, gb);
		}
		return p;
	}

	/**
	 * Create the header for the panel.
	 * @return The header.
	 */
	protected JComponent createHeader() {
		// By default, the header is the base class's own panel.
		return super.createPanel();
	}

	/**
	 * A hook that returns nothing here; a component returned by an override goes in row 1, under
	 * the law panel.
	 */
	protected JComponent createOther() {
		return null;
	}
	
	protected JComponent createLawComponent() {
		JPanel comp = new CvtJPanel();
		
		if (_reliabEnable) {
			_ctrlReliable = new JCheckBox(ResAralia.getString("GLOBAL_SAFE"));
			// The reliable check box becomes the title of the law group's border, and checking it
			// disables the law panel; this matches copyFromCtrl, which skips law validation while
			// the box is checked.
			comp.setBorder(new CvtTitledBorder(_ctrlReliable, comp));
			_ctrlReliable.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					_ctrlLaw.setEnabled(!_ctrlReliable.isSelected());
				}
			});
		}
		
		comp.add(_ctrlLaw, new GBC(0, 0).setFill(GBC.BOTH));
		JComponent other = createOther();
		if (other  != null)
			comp.add(other, new GBC(0, 1).setFill(GBC.BOTH).setWeight(100, 50));
		return comp;
	}
	
	/**
	 * Define the converter for the control.
	 * @param m The manager.
	 */
	public void setDataManager(DataManager m) {
		// The manager goes both to the law panel and to the inherited _mng field.
		_ctrlLaw.setDataManager(m);
		_mng = m;
	}

	/**
	 * Transfer the parameters to the controls.
	 */
	protected void copyToCtrl() {
		super.copyToCtrl();
		_ctrlDesc.setText(_desc);
		// The law is shown together with the inherited _log value.
		_ctrlLaw.setLaw(_law, _log);
		if (_reliabEnable) {
			_ctrlReliable.setVisible(true);
			_ctrlReliable.setSelected(_reliab);
			// setSelected fires no action event, so the law panel's enabled state is synced here
			// by hand.
			_ctrlLaw.setEnabled(!_ctrlReliable.isSelected());
		}
		if (_negateEnable) {
			_ctrlNegate.setVisible(true);
			_ctrlNegate.setSelected(_negate);
		}
		_ctrlLaw.refresh();
	}

	protected void displayDialogException(DialogException e) {
		// Exceptions with no source control, such as those copyFromCtrl throws when validateParams
		// fails, are not displayed by this method.
		if (e.getSrc() == null)
			return;
		super.displayDialogException(e);
	}

	/**
	 * Transfer the controls to the parameters.
	 * @exception DialogException Incoherent data.
	 */
	protected void copyFromCtrl() throws DialogException {
		// The law is validated before super.copyFromCtrl, so a failing law leaves every public
		// field unchanged; validation is skipped only when the reliable box exists and is checked.
		if (_reliabEnable) {
			if (!_ctrlReliable.isSelected()) {
				if (!_ctrlLaw.validateParams())
					throw new DialogException("", null);
			}
		} else {
			if (!_ctrlLaw.validateParams())
				throw new DialogException("", null);
		}
		
		super.copyFromCtrl();	

		_desc = _ctrlDesc.getText();
		Law law = _ctrlLaw.getLaw();
		if (_negateEnable) 
			_negate = _ctrlNegate.isSelected();
		if (_reliabEnable) {
			// With reliable checked, _law keeps its previous value. Otherwise a null law is
			// rejected with the law panel as the source, after _desc and the inherited fields have
			// already been written.
			if (!_ctrlReliable.isSelected()) {
				if (law == null)
					throw new DialogException(ResCvt.getString("DLG_MSG_INVALID_LAW"), _ctrlLaw);
				else
					_law = law;
			}
			_reliab = _ctrlReliable.isSelected();
		} else {
			if (law == null)
				throw new DialogException(ResCvt.getString("DLG_MSG_INVALID_LAW"), _ctrlLaw);
			else
				_law = law;
		}
	}
}
