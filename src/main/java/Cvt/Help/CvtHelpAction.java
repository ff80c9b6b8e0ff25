package Cvt.Help;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * Action associee au menu d'aide.
 * <p>
 * C'est une <code>Action</code> qui s'adapte au Component actif au moment ou
 * l'aide est appelee.
 * 
 */
public class CvtHelpAction extends GrifAbstractAction implements KeyListener
{
    private String _helpID;

    private Component _parent;

    /**
     * Construit une action pour generer une page d'aide
     * 
     * @param helpID
     *            Identifiant de page d'aide donnant acces au composant
     * @param parent
     *            Composant hote
     */
    public CvtHelpAction(String helpID, Component parent)
    {
        super("MENU_HELP_HELP", null, KeyStroke.getKeyStroke("F1")); //$NON-NLS-1$ //$NON-NLS-2$

        _helpID = helpID;

        _parent = parent;
    }

    /**
     * Construit une action pour generer une page d'aide. L'identifiant de
     * l'aide est celui de la page home
     * 
     * @param parent
     *            Composant hote (Frame ou Dialog)
     */
    public CvtHelpAction(Component parent)
    {
        this(CvtHelp.HELPHOME, parent);
    }

    /**
     * Ouvre une fenetre d'aide
     * 
     * @param evt
     *            Event
     */
    public void actionPerformed(ActionEvent evt)
    {
        Object src = evt.getSource();

        String key = null;

        Component selected = null;

        // A Component source is used as is. A Container source is searched for its focused
        // descendant, and otherwise the application's selected menu item is used.
        if (src instanceof Component)
            selected = (Component) src;

        if (src instanceof Container)
        {
            Component cSel = findSelected((Container) src);

            if (cSel != null)
            {
                selected = cSel;
            }
            else
            {
                // If this is null, the help falls back to _helpID below.
                selected = Appl.getAppl().getSelectedMenuItem();
            }
        }

        // Remonte la hierarchie jusqu'a trouver un identifiant d'aide
        if (selected != null)
        {
            // Walks up the parents until a JComponent with a HELPKEY property is found. Reaching
            // the top leaves key null.
            do
            {
                if (selected instanceof JComponent)
                    key = (String) ((JComponent) selected).getClientProperty(CvtHelp.HELPKEY);

                if (key != null)
                    break;

                selected = selected.getParent();
            }
            while (selected != null);
        }

        // Help always opens relative to the host _parent, not the component the key came from.
        if (key != null)
        {
            CvtHelp.displayHelp(_parent, key, evt);
        }
        else
        {
            CvtHelp.displayHelp(_parent, _helpID, evt);
        }
    }

    /**
     * Renvoie le premier enfant ayant le focus appartenant au container donne
     * 
     * @param parent
     *            Container
     * @return Component
     */
    public Component findSelected(Container parent)
    {
        // Depth-first search in child order that returns the first focused component, or null. A
        // child that has focus is returned without searching inside it.
        Component selected = null;

        Component comps[] = parent.getComponents();

        for (int i = 0; i < comps.length; i++)
        {
            Component comp = comps[i];

            if (comp.hasFocus() || comp.isFocusOwner())
            {
                selected = comp;
            }
            else
            {
                if (comp instanceof Container)
                {
                    selected = findSelected((Container) comp);
                }
            }

            if (selected != null)
                break;
        }

        return selected;
    }

    public void keyTyped(KeyEvent event)
    {

    }

    public void keyPressed(KeyEvent event)
    {
        // F1 received as a key listener runs the same lookup, starting from the key event's
        // source.
        if (event.getKeyCode() == KeyEvent.VK_F1)
        {
            actionPerformed(new ActionEvent(event.getSource(),
                    ActionEvent.ACTION_PERFORMED, "F11"));
        }
    }

    public void keyReleased(KeyEvent event)
    {
    }

}
