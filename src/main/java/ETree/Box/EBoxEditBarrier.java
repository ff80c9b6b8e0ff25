package ETree.Box;

import Cvt.Appl;
import Cvt.Box.BoxEditVarAralia;

import ETree.EHelpID;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Classe "BoxEditBarrier" Définit la boite de dialogue permettant la saisie des
 * barriers interne dans les ETrees.
 */
public class EBoxEditBarrier extends BoxEditVarAralia {

    /**
     * Methode permettant à l'appl de récupérer une instance de la classe.
     * 
     * @param _parent jframe ou jdialog parent.
     * @return instance générer.
     */
    public static BoxEditVarAralia create(Window _parent) {
        // The constructor is chosen from the runtime type of the parent. A null parent, or any
        // window that is neither a JFrame nor a JDialog, falls back to the application window
        // returned by Appl.getAppl().
        EBoxEditBarrier bte = null;
        if(_parent instanceof JFrame) {
                bte = new EBoxEditBarrier((JFrame) _parent);
        } else if(_parent instanceof JDialog) {
                bte = new EBoxEditBarrier((JDialog) _parent);
        } else {
                bte = new EBoxEditBarrier(Appl.getAppl());
        }
        return bte;
    }
	
	/**
	 * constructeur.
	 * @param _parent jframe parent.
	 */
	protected EBoxEditBarrier(JFrame _parent) {
		super(_parent);
	}

	/**
	 * constructeur.
	 * @param _parent jdialog parent.
	 */
	protected EBoxEditBarrier(JDialog _parent) {
		super(_parent);
	}

    /**
     * This shares its string with PARAMETRAGE_BARRIER, so barrier and barrier-law editing lead to
     * the same help topic.
     */
    public String getJavaHelpID() {
        return EHelpID.PARAMETRAGE_BARRIERLAW;
    }
    
    protected String getBaseAutomatedName() {
    	return "BarrierIntern"; //$NON-NLS-1$
    }
}
