/*
 * Actuator configuration panel whose advanced-configuration action executes an
 * SCmdEditAdvConfigPrimActuator on the current variable, flagging whether the law combo selects
 * TESTUNITWORK, and registers it for undo.
 */
package SIL.Ihm;

import Cvt.Appl;

import SIL.Cmd.SCmdEditAdvConfigPrimActuator;
import SIL.Doc.SLogComponentActuSensor;

public class SifComponentPanelPrimActuator extends SifComponentPanelActuaSensor {

	public SifComponentPanelPrimActuator(Appl appli) {
		super(appli);
	}

	protected void setActionAdvConfig() {
		SCmdEditAdvConfigPrimActuator cmd = new SCmdEditAdvConfigPrimActuator(_doc,(SLogComponentActuSensor) _currentVar, LawType.TESTUNITWORK.equals(_lawComboBox.getSelectedItem()));
		cmd.firstdo();
		_doc.addCommandUndo(cmd);
	}

	@Override
	protected String getCopyFromHelpId() {
		return "EditArchi.PresConfActuator";
	}

}
