/*
 * Dialog box that edits a chain through an embedded MMatrixChainPanel, to which every accessor
 * here forwards. doCreate initialises the panel before handing it to classicInit for the box
 * layout. The two copy methods run the panel's transfer and the base class's in opposite orders.
 */
package Markov.Ihm;

import Cvt.Box.BoxDialogEX;
import Cvt.Box.DialogException;

import java.awt.Window;
import java.util.Collection;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class MBoxEditChain extends BoxDialogEX {

    protected MMatrixChainPanel _mPanel = new MMatrixChainPanel();

    public void setCompletionList(Collection l) {
        _mPanel.setCompletionList(l);
    }

    public String getChain() {
        return _mPanel.getChain();
    }

    public String getDesc() {
        return _mPanel.getDesc();
    }

    public int getId() {
        return _mPanel.getId();
    }

    /**
     * getName and setName are overridden to read and write the panel's name, not the dialog
     * component's own name.
     */
    @Override
    public String getName() {
        return _mPanel.getName();
    }

    public void setChain(String chain) {
        _mPanel.setChain(chain);
    }

    public void setDesc(String desc) {
        _mPanel.setDesc(desc);
    }

    public void setId(int id) {
        _mPanel.setId(id);
    }

    @Override
    public void setName(String name) {
        _mPanel.setName(name);
    }

    public MMatrixChainPanel getMatrixPanel() {
        return _mPanel;
    }

    public MBoxEditChain(JFrame dlg) {
        super(dlg);
    }

    public MBoxEditChain(JDialog dlg) {
        super(dlg);
    }

    public MBoxEditChain(Window dlg) {
        super(dlg);
    }

    /**
     * Initialise le panneau de la chaine et construit la boite.
     */
    protected void doCreate() {
        _mPanel.init();
        classicInit(_mPanel);
    }

    /**
     * Recopie depuis la boite.
     *
     * @exception DialogException
     */
    protected void copyFromCtrl() throws DialogException {
        // The panel reads its controls first, and the base class copy runs after it.
        _mPanel.copyFromControl();
        super.copyFromCtrl();
    }

    /**
     * Recopie vers la boite.
     *
     */
    protected void copyToCtrl() {
        // In this direction the base class fills its controls first, and the panel follows.
        super.copyToCtrl();
        _mPanel.copyToContol();
    }
}
