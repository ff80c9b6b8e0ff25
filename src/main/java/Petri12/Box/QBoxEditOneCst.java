/*
 * Edits a single constant by reusing BoxEditOneLog, supplying only a QModelTableCst table model
 * and its own help topic.
 */
package Petri12.Box;

import Cvt.Appl;
import Cvt.Box.BoxEditOneLog;
import Cvt.Tables.ModelTableLog;

import Petri12.Tables.QModelTableCst;

public class QBoxEditOneCst extends BoxEditOneLog {
	public QBoxEditOneCst( Appl appl		)
		{
			super( appl );
		}
	@Override
	protected ModelTableLog createModelTableLog()
		{	return new QModelTableCst(_appl);
		}
	@Override
	public String getJavaHelpID()
		{	return "Reseau.Saisie.VarLocales";
		}
}
