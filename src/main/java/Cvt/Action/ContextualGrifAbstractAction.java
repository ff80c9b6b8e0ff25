/*
 * Base for actions that work on a list of graphic elements and a point, both set before the action
 * fires. Firing forwards to a document-taking method only when the application has a current
 * document.
 */
package Cvt.Action;

import Cvt.Appl;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public abstract class ContextualGrifAbstractAction extends GrifAbstractAction {

    /**
     * Set through the setter before the action runs; may be null, which both getFirst forms treat
     * like an empty list.
     */
    protected List<ToolGraph> _selection;
    protected Point           _originalPoint;

    public ContextualGrifAbstractAction(String sActionName, Icon icon, KeyStroke kstroke) {
        super(sActionName, icon, kstroke);
    }

    public ContextualGrifAbstractAction(String sActionName, Icon icon) {
        super(sActionName, icon);
    }

    public ContextualGrifAbstractAction(String sActionName) {
        super(sActionName);
    }

    public void setSelection(List<ToolGraph> selection) {
        _selection = selection;
    }

    public void setOriginalPoint(Point originalPoint) {
        _originalPoint = originalPoint;
    }

    public ToolGraph getFirst() {
        if (_selection != null && _selection.size() > 0) {
            return _selection.get(0);
        }
        return null;
    }

    /**
     * Same null-or-empty check as the no-argument form, applied to a list passed in.
     */
    protected ToolGraph getFirst(List<ToolGraph> selection) {
        if (selection != null && selection.size() > 0) {
            return selection.get(0);
        }
        return null;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // With no current document the event is ignored and the subclass method is never called.
        Document document = Appl.getAppl().getDocument();
        if (document != null) {
            actionPerformed(document);
        }
    }

    public abstract void actionPerformed(Document document);
}
