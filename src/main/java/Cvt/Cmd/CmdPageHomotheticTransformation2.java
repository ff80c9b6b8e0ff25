package Cvt.Cmd;

import Cvt.Document;
import Cvt.Res.ResCvt;

import java.awt.Dimension;

import javax.swing.JOptionPane;

/**
 * Resize that asks for a new page area as a percentage of the standard page size; each side scales
 * by the square root of that percentage.
 */
public class CmdPageHomotheticTransformation2 extends CmdPageHomotheticTransformation {

    public CmdPageHomotheticTransformation2(Document doc) {
        super(doc, 1.0); // mise a 1 juste pour ne pas faire l'erreur para
    }

    @Override
    public void firstdo() {

        if (_page == null) {
            withoutEffect = true;
            return;
        }

        // initialisation de l'actuel
        double actualPercent = getPercent(1 / _page.getZoom());
        Double percent = null;

        // Recuperer le parametre
        do {
            String rep = JOptionPane.showInputDialog(_doc.getAppl(), ResCvt.getString("DLG_MSG_PAGE_NEW_SIZE"),
                    Integer.valueOf((int) actualPercent));
            try {
                if (rep == null) {
                    withoutEffect = true;
                    return;
                } else {
                    double d = Double.parseDouble(rep);
                    if (d > 0.0) {
                        percent = new Double(d);
                    } else {
                        throw new NumberFormatException();
                    }
                }
            } catch (NumberFormatException ioe) {
                JOptionPane.showMessageDialog(_doc.getAppl(), ResCvt.getString("DLG_MSG_PAGE_NEW_SIZE_ERROR"),
                        ResCvt.getString("GLOBAL_ERROR"), JOptionPane.ERROR_MESSAGE);
            }
        } while (percent == null);

        // Kept so undo can restore the previous size and zoom.
        _oldDim = new Dimension(_page.getSize());
        _oldCoeff = _page.getZoom();

        // Sizes come from the standard page, not the current one: 25% of 800x600 gives coef 0.5,
        // so 400x300 and zoom 2.0.
        Dimension dimArea = _doc.getStandardSizePage();
        int newWidth = (int) (dimArea.getWidth() * getCoef(percent.doubleValue()));
        int newHeight = (int) (dimArea.getHeight() * getCoef(percent.doubleValue()));
        _newDim = new Dimension(newWidth, newHeight);
        _newCoeff = 1.0/getCoef(percent.doubleValue());

        // verifications supplementaires: tests de coherence (position de tous
        // les graphiques par rapport aux bords de la page)
        if (!verifyNewDim()) {
            JOptionPane.showMessageDialog(_doc.getAppl(), ResCvt.getString("DLG_PAGE_RESIZE_NOT_POSSIBLE"));
            withoutEffect = true;
            return;
        }

        redo();
    }

    /**
     * Retrouve depuis un pourcentage le coef associe suivant la racine carre
     * 
     * @param percent
     *            pourcentage
     * @return coef pour une equivalence
     */
    public double getCoef(double percent) {
        // 25 gives 0.5 and 100 gives 1.0; getPercent is the exact inverse.
        return Math.sqrt(percent / 100.0);
    }

    /**
     * Retrouve depuis un coef le pourcentage associe suivant racine carre au carre
     * 
     * @param coef
     *            coef pour une equivalence
     * @return pourcentage
     */
    public double getPercent(double coef) {
        return Math.pow(coef, 2.0) * 100.0;
    }
}
