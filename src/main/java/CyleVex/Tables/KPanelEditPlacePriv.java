/*
 * Private-place panel that keeps QPanelEditPlace's behaviour but lists data through
 * KModelTablePlacePriv.
 */
package CyleVex.Tables;

import Cvt.Appl;

import Petri12.Tables.QPanelEditPlace;

public class KPanelEditPlacePriv extends QPanelEditPlace {

	public KPanelEditPlacePriv(Appl appl) {
		super(appl);
	}

	@Override
	protected void createModelLog() {
		m_modelLog = new KModelTablePlacePriv(m_appl);
	}
}
