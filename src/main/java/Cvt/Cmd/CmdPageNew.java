package Cvt.Cmd;

import Cvt.Document;
import Cvt.Graphic.Page;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;

import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Creation d'une page
 */
public class CmdPageNew extends Command {
    protected Page         _newPage;
    protected Logical      _newLog;
    protected boolean      _changePage  = true;
    /**
     * -1 means no page type chosen yet; once set, it stays for later runs of this command.
     */
    private int            _defaultType = -1;

    public CmdPageNew(Document doc) {
        super(doc);
    }

    public CmdPageNew(Document doc, boolean changePage) {
        super(doc);
        _changePage = changePage;
    }

    @Override
    public boolean isUndoable() {
        return true;
    }

    @Override
    public void firstdo() {
        List managers = _doc.getLogicalManager().getSubManagers();

        // quel est le type de page a creer ? Si l'utilisateur n'a jamais
        // selectionne
        // une categorie (logique ou semaph par ex...) on lance une boite de
        // dialogue.
        if (_defaultType == -1) {
            // Without sub-managers the top-level manager's type is used, and no prefix or renaming
            // panel is applied.
            if (managers == null) {
                _defaultType = _doc.getLogicalManager().getType();
            } else if (managers.size() == 1) {// si un seul type alors on choisi
                                              // celui la.
                _defaultType = ((DataManager) managers.get(0)).getType();
            } else {
                // Boite de pour chosir le type de page
                Object[] choices = new Object[managers.size()];
                for (int i = 0; i < choices.length; i++) {
                    choices[i] = ResCvt.getString(((DataManager) managers.get(i)).getModelName());
                }
                // Closing the dialog returns -1; otherwise choice indexes managers in the same
                // order as choices.
                int choice = JOptionPane.showOptionDialog(getDoc().getAppl().getCurrentModal(),
                        ResCvt.getString("DLG_PAGE_TYPE_SELECTION"), ResCvt.getString("MENU_TOOLS_PAGE_NEW"),
                        JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, choices, choices[0]);
                if (choice == JOptionPane.CLOSED_OPTION) {
                    withoutEffect = true;
                    return;
                }

                _defaultType = ((DataManager) managers.get(choice)).getType();
            }
        }

        _newPage = new Page(_doc);
        _newPage.setMngType(_defaultType);

        // calcul du nom de la page par defaut
        // et force la renommer de presupposer les points
        if (managers != null) {
            // Default name comes from the type's prefix when one exists.
            String prefix = _doc.getPagePrefix(_defaultType);
            if (prefix != null) {
                _newPage.setName(prefix);
            }

            // First sub-manager with the chosen type; its first renamable type opens the edit
            // panel.
            DataManager mng = null;
            for (Iterator iter = managers.iterator(); iter.hasNext();) {
                DataManager subManager = (DataManager) iter.next();
                if (subManager.getType() == _defaultType) {
                    mng = subManager;
                    break;
                }
            }

            int[] ids = mng == null ? null : mng.getRenamableLogTypes();
            if (ids != null && ids.length > 0) {
                _doc.getAppl().displayTabbedPanelEdit(ids[0]);
            }
        }

        // Emplacement de la page dans le desktop en fonction de son type
        Object[] objs = _doc.getGraphicManager().choosePageType(_defaultType);
        // Aborting here happens before the page is added anywhere, so there is nothing to remove.
        if (objs == null) {
            withoutEffect = true;
            return;
        }

        // type de page
        int type = ((Integer) objs[0]).intValue();
        _newPage.setPageType(type);

        // ajout de la page dans le graphManager creer un nom par defaut
        _doc.getGraphicManager().addPage(_newPage);

        // The logical is kept so redo re-attaches the same one instead of creating another.
        _newLog = _doc.getMediator().addPage(_newPage);

        if (_changePage == true) {
            _doc.setCurrentPage(_newPage);
        }
        _doc.setModified(true);
    }

    @Override
    public void undo() {
        // Reverse of redo: the mediator entry is removed first, then the graphic page.
        if (_newLog != null) {
            _doc.getMediator().removePage(_newPage);
        }
        _doc.getGraphicManager().removePage(_newPage);// remove la page et la
                                                      // deselectionner aussi
        // et mettre la current page a la place de la page du document si il
        // faut
        if (_changePage == true) {
            // Only when this command switched the current page.
            _doc.setCurrentPage(_page);
        }
        _doc.setModified(true);
    }

    @Override
    public void redo() {
        _doc.getGraphicManager().addPage(_newPage);
        if (_newLog != null) {
            _doc.getMediator().addPage(_newPage, _newLog);
        }

        // if c'est cet action qui a cree la page alors la current page est la
        // page cree
        if (_changePage == true) {
            _doc.setCurrentPage(_newPage);
        }
        _doc.setModified(true);
    }

    /**
     * Initialise le type de cette page. Ce parametre intervient notamment sur le
     * choix du type de page et par ricochet de son nom.
     * 
     * @param type
     *            Un type de logique (LogNode.LOG, LogToolNode.LOG ...) ou un type
     *            graphique (ToolNode.ELLIPSE ...)
     * @see DataManager#getType()
     */
    public void setDefaultType(int type) {
        _defaultType = type;
    }

    public Page getNewPage() {
        return _newPage;
    }
}
