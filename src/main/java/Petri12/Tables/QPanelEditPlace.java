package Petri12.Tables;

import Cvt.Appl;

import Petri.Tables.PPanelEditPlace;

/**
 * Places table of a Petri net with predicates: the Petri places panel on QModelTablePlace.
 */
public class QPanelEditPlace extends PPanelEditPlace
{
	public QPanelEditPlace(Appl appl) {
		super(appl);
	}

	@Override
	protected void createModelLog() {
		m_modelLog = new QModelTablePlace(m_appl);
	}
}
