package Cvt.Arbo;

import Cvt.Appl;
import Cvt.Graphic.ToolGraph;
import Cvt.Logical.Logical;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.Icon;

/**
 * representation d'un node.
 * 
 *  
 */

public class LogicalHierarchyLazyTreeNode implements CvtTreeUserObject {

    //--------------------------------------------------
    //				Les attributs
    //--------------------------------------------------

    /** reference a l'objet Log. */
    private final Logical _value;

    //--------------------------------------------------
    //				Liv public
    //--------------------------------------------------

    /**
     * @param log le logical represente par le user Object
     */
    public LogicalHierarchyLazyTreeNode(final Logical log) {
        _value = log;
    }

    /**
     * indique le logique represente.
     * 
     * @return Logical objet represente par le noeud
     */
    public Logical getLogical() {
        return _value;
    }

    //--------------------------------------------------
    //				les methodes
    //--------------------------------------------------

    /**
     * indique la liste des enfants associes au noeud.
     * 
     * @return Collection
     */
    public Collection<CvtTreeUserObject> getChilds() {
        // Children are the logical's parent users, so the tree goes upward through users. New
        // wrappers are made on every call.
        Collection<CvtTreeUserObject> c = new ArrayList<CvtTreeUserObject>();
        Collection<Logical> cc = _value.getParentUsers();
        // parcours des utilisateurs parents
        if (cc != null) {
            for (Iterator<Logical> j = cc.iterator(); j.hasNext();) {
                Logical lc = j.next();
                c.add(new LogicalHierarchyLazyTreeNode(lc));
            }
        }

        return c;
    }

    //--------------------------------------------------
    //				Les interfaces GUI
    //--------------------------------------------------

    /**
     * recupere le texte.
     * 
     * @return String
     */
    public String getDisplayedName() {
        // Name, icon and tooltip come from the graphic when the logical has one, otherwise from
        // the logical's own data.
        ToolGraph curGr = _value.getDoc().getMediator().getGraph(_value);
        if (curGr != null) {
            return curGr.getDisplayedName();
        }
        // Needs a non-null "Name" property.
        return _value.getProperty("Name").toString();
    }

    /**
     * recupere l'icone.
     * 
     * @return Icon
     */
    public Icon getDisplayedIcon() {
        ToolGraph curGr = _value.getDoc().getMediator().getGraph(_value);
        if (curGr != null) {
            return curGr.getDisplayedIcon();
        }

        // The icon is taken from the edit panel registered for the logical's data type.
        return Appl.getAppl().getTabbedPanelEdit(_value.getDataType())
                .getIcon();
    }

    /**
     * recupere un texte d'information.
     * 
     * @param ev MouseEvent
     * @return String
     */
    public String getToolTip(final MouseEvent ev) {
        ToolGraph curGr = _value.getDoc().getMediator().getGraph(_value);
        if (curGr != null) {
            return curGr.getToolTip(ev);
        }
        return _value.toString();
    }

}
