package Cvt.Cmd;

import Cvt.Document;
import Cvt.Graphic.Group;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolGroup;
import Cvt.Res.ResCvt;

import java.awt.geom.Rectangle2D;
import java.util.Iterator;

import javax.swing.JOptionPane;

public class CmdCreateGroup extends CmdPageUtility {

    /**
     * une fois cr&eacute;&eacute; le groupe a besoin d'&ecirc;tre ajout&eacute;
     * &agrave; la page, cette op&eacute;ration est r&eacute;alis&eacute;e par cette commande
     * interne. Cette variable est initialis&eacute;e lors de l'appel
     * &agrave; firstdo
     */
    protected CmdCreateGraph _cmdGraph=null;

    protected Group _group=null;
    /**
     * Nom donn&eacute; au groupe
     */
    protected String _name;

    /**
     * @param doc doc parent du groupe
     */
    public CmdCreateGroup(Document doc) {
        super(doc);
        _group=new Group(doc);
    }
     /**
     * @param doc doc parent du group
     * @param name nom du groupe &agrave; cr&eacute;er
     */
    public CmdCreateGroup(Document doc, String name) {
        super(doc);
        _group=new Group(doc);
        _name=name;
    }

    public boolean isUndoable() {
        return true;
    }


    /**
     * l'action v&eacute;rifie d'abord qu'il y a une s&eacute;lection
     * et que celle ci forme un groupe v&eacute;ritable.
     * ensuite l'action r&eacute;alise la concat&eacute;nation des objets s&eacute;lectionn&eacute;s,
     * cr&eacute;e un ToolGroup &agrave; partir de ces informations et l'ajoute
     * &agrave; la page.
     *
     */
    public void firstdo() {
        recupSelect();//cree la liste

        // Every early return below leaves the command without effect. The flag is cleared only
        // once a name is known.
        withoutEffect = true;
        if (_graphics.size()==0) {
            JOptionPane.showMessageDialog(_doc.getAppl(), ResCvt.getString("DLG_MSG_VIEW_NO_SELECTION"), ResCvt.getString("GLOBAL_WARNING"), JOptionPane.ERROR_MESSAGE);
            return;
        }

        // The selection must form a connected subgraph to become a group.
        if (!isSubGraph()) {//si le test vaut vrai le groupe est invalide
            JOptionPane.showMessageDialog(_doc.getAppl(), ResCvt.getString("DLG_MSG_VIEW_NOT_CONNEX"), ResCvt.getString("GLOBAL_WARNING"), JOptionPane.ERROR_MESSAGE);
            return;
        }

        // The user is asked only when no name was given. A cancelled or empty answer aborts the
        // command.
        if (_name==null||_name.length()==0)
            _name=JOptionPane.showInputDialog(ResCvt.getString("DLG_GROUP_NAME"));
        if (_name==null || _name.length()==0) {
            return;
        }
        withoutEffect = false;


        _group.setName(_name);
        _group.setParentPage(_page);
        _group.setParentDoc(_doc);
        _group.setPageType(_page.getPageType());
        _group.setMngType(_page.getMngType());
        // The selection is moved into the group first, because the group's contents give the
        // ToolGroup's position.
        myRedo(_group);

        ToolGroup tg=createNewToolGroup(_group);
        _group.setToolGroup(tg);

        Rectangle2D r=null;
        // The bounds are unioned over the contents. For example, (0,0,10,10) and (20,0,10,10) give
        // (0,0,30,10), and the center is (15,5).
        Iterator<ToolGraph> i=_group.iterator();
        while (i.hasNext()) {
            ToolGraph tt=i.next();
            if (r==null) {
                r=tt.getBounds();
            }
            else {
                r=r.createUnion(tt.getBounds());
            }
        }
        //positionne le group au centre de son contenu
        tg.setCoord(r.getX()+r.getWidth()/2, r.getY()+r.getHeight()/2);


        // The inner command adds the ToolGroup to this command's page, not to whichever page the
        // view shows.
        _cmdGraph=new CmdCreateGraph(_doc, tg);
        _cmdGraph.setCurrentPage(_page);
        _cmdGraph.firstdo();
    }

    /**
     * m&eacute;thode factory red&eacute;finissable, cr&eacute;e un ToolGroup lorsque n&eacute;cessaire
     * par firstdo
     */
    protected ToolGroup createNewToolGroup(Group group){
        return _doc.getAppl().createNewToolGroup(group);
    }

    public void redo() {
        // Redo rebuilds the group before re-adding its graphic. Undo reverses that order.
        myRedo(_group);
        _cmdGraph.redo();
        refresh();
    }

    public void undo() {
        _cmdGraph.undo();
        myUndo(_group);
        refresh();
    }

    public Group getGroup(){
        return _group;
    }
}
