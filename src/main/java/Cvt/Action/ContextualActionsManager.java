/*
 * Contract for building a popup menu from a selection and mouse event.
 */
package Cvt.Action;

import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JPopupMenu;

public interface ContextualActionsManager {

    JPopupMenu getPopupMenu(List selection, MouseEvent me);

    void refreshUI();
}
