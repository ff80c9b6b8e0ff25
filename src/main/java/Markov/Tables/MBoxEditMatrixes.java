/*
 * Dialog box for editing matrices. Its creation step builds an MPanelEditMatrixes for the stored
 * application and initialises it before handing it to the inherited classicInit layout.
 */
package Markov.Tables;

import Cvt.Appl;
import Cvt.Box.BoxDialogEX;

import javax.swing.JDialog;

/**
 *
 * Boite de dialogue d'edition des matrices
 */
public class MBoxEditMatrixes extends BoxDialogEX
{
    private Appl _appl;

    //===============================================
    // CONSTRUCTEURS
    //===============================================
    public MBoxEditMatrixes(JDialog parent, Appl appl)
    {
        super(parent);
        this._appl = appl;
    }

    protected void doCreate()
    {
        MPanelEditMatrixes pn = new MPanelEditMatrixes(this._appl);
        pn.init();
        classicInit(pn);
    }
}
