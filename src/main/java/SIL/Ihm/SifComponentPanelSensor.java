/*
 * Sensor panel whose advanced-configuration action executes an SCmdEditAdvConfig with the sensor
 * help id and registers it for undo, flagging whether the law combo selects TESTUNITWORK.
 */
package SIL.Ihm;

import Cvt.Appl;

import SIL.Cmd.SCmdEditAdvConfig;

public class SifComponentPanelSensor extends SifComponentPanelActuaSensor {

	public SifComponentPanelSensor(Appl appli) {
		super(appli);
	}

	protected void setActionAdvConfig() {
		SCmdEditAdvConfig cmd = new SCmdEditAdvConfig(_doc,getBDDVAriable(),"EditArchi.PresConfSensor.Edit.Adv", LawType.TESTUNITWORK.equals(_lawComboBox.getSelectedItem()));
		cmd.firstdo();
		_doc.addCommandUndo(cmd);
	}

	@Override
	protected String getCopyFromHelpId() {
		return "EditArchi.PresConfSensor";
	}

}
