/*
 * Edits a link with the BoxEditVarAralia form, supplying no header and wrapping the law editor in
 * a panel whose titled border is a checkbox. The checkbox says whether the link has its own law:
 * it enables or disables _ctrlLaw, and copyToCtrl and copyFromCtrl move its state to and from
 * _specificLaw.
 */
package ETree.Box;

import Cvt.Appl;
import Cvt.Box.BoxEditVarAralia;
import Cvt.Box.DialogException;
import Cvt.Ctrl.CvtTitledBorder;

import ETree.Res.ResETree;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class EBoxEditLink extends BoxEditVarAralia {

	//------------------------------------------------------
	// Constructeurs
	public static BoxEditVarAralia create(Window parent)
	{
		BoxEditVarAralia box = null;
		if (parent instanceof JFrame) box = new EBoxEditLink((JFrame)parent);
		else if (parent instanceof JDialog) box = new EBoxEditLink((JDialog)parent);
		else box = new EBoxEditLink(Appl.getAppl());
		return box;
	}

	protected EBoxEditLink(JFrame parent) { super(parent); }

	protected EBoxEditLink(JDialog parent) { super(parent); }

	//---------------------------------------------
	// Interface

	protected JCheckBox _ctrlSpecificLaw;

	/**
	 * When false, the law editor is shown disabled.
	 */
	public boolean _specificLaw;

	@Override
	protected JComponent createHeader() { return(null); }

	@Override
	protected JComponent createLawComponent() {
		// _ctrlLaw comes from the base class and must already exist here, as it is both placed in
		// the panel and toggled by the listener.
		JPanel panelLaw = new JPanel(new BorderLayout());
		_ctrlSpecificLaw = new JCheckBox(ResETree.getString("OPTION_LABEL_SPECIFIC_LAW"));
		_ctrlSpecificLaw.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// met le panel de saisie de lois en disabled et enabled suivant que la case du titre soit cochee ou non
				_ctrlLaw.setEnabled(_ctrlSpecificLaw.isSelected());
			}
		});
		panelLaw.setBorder(new CvtTitledBorder(_ctrlSpecificLaw, panelLaw));
		panelLaw.add(_ctrlLaw, BorderLayout.CENTER);
		return panelLaw;
	}

	@Override
	protected void copyToCtrl() {
		super.copyToCtrl();
		_ctrlSpecificLaw.setSelected(_specificLaw);
		// Set explicitly because setSelected fires the item listener only when the state actually
		// changes, so an unchanged checkbox would leave the editor's enabled state as it was.
		_ctrlLaw.setEnabled(_specificLaw);
	}

	@Override
	protected void copyFromCtrl() throws DialogException {
		super.copyFromCtrl();
		_specificLaw = _ctrlSpecificLaw.isSelected();
	}

	//---------------------------------------------
	// Aide JavaHelp

	@Override
	public String getJavaHelpID() { return("Diagramme.Parametrage.Failure"); }

	@Override
	protected String getBaseAutomatedName() { return("Path"); }

}
