/*
 * Variable editing dialog that supplies the variable table model and its help topic to the shared
 * single-item log editor.
 */
package Petri12.Box;

import Cvt.Appl;
import Cvt.Box.BoxEditOneLog;
import Cvt.Tables.ModelTableLog;

import Petri12.Tables.QModelTableVar;

public class QBoxEditOneVar extends BoxEditOneLog {

    public QBoxEditOneVar(final Appl appl) {
        super(appl);
    }

    protected ModelTableLog createModelTableLog() {
        return new QModelTableVar(_appl);
    }

    public String getJavaHelpID() {
        return "Reseau.Saisie.VarLocales"; //$NON-NLS-1$
    }

}
