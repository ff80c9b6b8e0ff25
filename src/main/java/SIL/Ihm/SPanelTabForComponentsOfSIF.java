/*
 * Builds one tab per son of the displayed variable. A SIF component son gets a leaf panel chosen
 * from its code: solver, sensor, secondary actuator, or otherwise primary actuator. Any other son
 * gets a nested panel of this same class.
 */
package SIL.Ihm;

import Cvt.Appl;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;

import SIL.Doc.SComponentCode;
import SIL.Doc.SPart;

/**
 * Panel for the contents of SIF (Part + sensor + actuator + ...)
 * 
 */
public class SPanelTabForComponentsOfSIF extends SPanelTabForBDDVariable {

	public SPanelTabForComponentsOfSIF(Appl appl) {
		super(appl);
		_topPanel.setVisible(false);	// To not display the title
	}
	
	@Override
	protected SPanelForBDDVariable createNewPanel(Logical son) {
		if (son.getDataType()==DataTypes.SIF_COMP) {
			SComponentCode code = (SComponentCode)son.getProperty("Code");
			if (code.getPart()==SPart.PartID.SOLVERS)
				return new SifComponentPanelSolver(_appl);
			if (code.getPart()==SPart.PartID.SENSORS)
				return new SifComponentPanelSensor(_appl);
			if (code.isSecondary())
				return new SifComponentPanelSecActuator(_appl);
			else
				return new SifComponentPanelPrimActuator(_appl);
		}
		SPanelTabForBDDVariable panel = new SPanelTabForComponentsOfSIF(_appl);
		// The nested panel shows a lone son in place, without a tab, only when this panel is
		// displaying the solvers part.
		panel._allowNotUseFullTabRemoval = ((Logical)_currentVar).getDataType()==DataTypes.SIF_PART && 
			   ((Logical)_currentVar).getProperty("partid").equals(SPart.PartID.SOLVERS);
		return panel;
	}
	
}
