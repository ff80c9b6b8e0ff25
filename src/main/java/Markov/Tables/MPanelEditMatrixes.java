package Markov.Tables;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Cmd.CmdLogDataDel;
import Cvt.Document;
import Cvt.Res.ResIcon;
import Cvt.Tables.PanelEditLog;
import Cvt.Util.CvtLong;
import Cvt.Logical.DataTypes;

import Markov.Cmd.MCmdChgMatrix;
import Markov.Doc.MLogMatrix;

import java.awt.event.ActionEvent;

/**
 * Panel listing matrices. Its add action also opens the full matrix edit for the new matrix.
 */
public class MPanelEditMatrixes extends PanelEditLog
{

    //===============================================
    // CONSTRUCTEURS
    //===============================================
    public MPanelEditMatrixes(Appl appl)
    {
        super(appl);
    }

    /*=====================================================================
     * METHODES
     *====================================================================*/
    protected void createModelLog()
    {
        m_modelLog = new MModelTableMatrixes(m_appl);
    }

    //createAddAction est redefinie ici, le bouton Add cree _deux_ commandes : une pour Add, l'autre pour
    //la saisie complete de la matrice. Redefinir createAddAction offre la possibilite de definir simultanement ces deux commandes
    protected GrifAbstractAction createAddAction()
    {
        return new GrifAbstractAction("GLOBAL_ADD",ResIcon.getIcon("Global.Add"))
        {
            public void actionPerformed(ActionEvent evt)
            {
                // On veut lier deux commandes (se lancer les unes apres les autres...)
                Document doc = m_appl.getDocument();

                // On cree un matrice :
                // 1. Elle doit etre ajoutee au document
                // 2. On declenche la saisie de la matrice formatee
                // Si cette saisie modifie la matrice, elles sont toutes les deux ajoutees au document.
                // Si aucun ajout n'est effectue, aucune commande n'est ajoutee au document.
                MLogMatrix newMatrix = new MLogMatrix();
                // The new ID is the last ID for 200 plus one, so a last ID of 7 gives 8. The name
                // starts as the export ID.
                newMatrix.setProperty("ID",new CvtLong(getManager().getLastID(DataTypes.MATRIXES)+1L));
                newMatrix.setProperty("Name",newMatrix.getExportID());

                // Ajout direct, avant la saisie de la matrice
                CmdLogDataAdd add = new CmdLogDataAdd(doc,getManager(),m_modelLog.getType(),newMatrix);
                // The matrix goes into the document first, so the full edit runs on a matrix the
                // document already holds.
                add.firstdo();

                MCmdChgMatrix full = new MCmdChgMatrix(doc,newMatrix);
                full.firstdo();
                // When the edit has no effect, the matrix is removed again and nothing is recorded
                // for undo.
                if(full.noEffect())
                {
                    // a supprimer puisqu'il n'y a rien dans cette matrice!
                    new CmdLogDataDel(doc,getManager(),m_modelLog.getType(),newMatrix).firstdo();
                }
                else
                {
                    // Add and edit go into one CmdArray, so one undo step covers both.
                    CmdArray seqCmd = new CmdArray(doc);
                    seqCmd.add(add);
                    seqCmd.add(full);
                    doc.addCommandUndo(seqCmd);
                }
            }
        };
    }
}
