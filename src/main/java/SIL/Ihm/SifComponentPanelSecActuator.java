/*
 * Actuator panel variant that builds no component detail panel (createCompDetCharPanel returns
 * null) and runs an undoable SCmdEditAdvConfig with the actuator help id and a TESTUNITWORK flag
 * read from the law combo.
 */
package SIL.Ihm;

import Cvt.Appl;
import Cvt.Util.CvtJPanel;

import SIL.Cmd.SCmdEditAdvConfig;

public class SifComponentPanelSecActuator extends SifComponentPanelActuaSensor {

	public SifComponentPanelSecActuator(Appl appli) {
		super(appli);
	}

	@Override
	protected CvtJPanel createCompDetCharPanel() {
		return null;
	}

	protected void setActionAdvConfig() {
		SCmdEditAdvConfig cmd = new SCmdEditAdvConfig(_doc,getBDDVAriable(),"EditArchi.PresConfActuator.Edit.Adv", LawType.TESTUNITWORK.equals(_lawComboBox.getSelectedItem()));
		cmd.firstdo();
		_doc.addCommandUndo(cmd);
	}

	@Override
	protected String getCopyFromHelpId() {
		return "EditArchi.PresConfActuator";
	}

}
