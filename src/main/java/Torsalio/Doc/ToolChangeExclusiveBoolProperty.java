/*
 * A tool that sets a boolean property on a clicked node, but refuses nodes whose other, exclusive
 * property is already true. A left-click on a node reads the exclusive property from the node's
 * logical object. The tool beeps and stops when that property is missing, is not a `CvtBool` or is
 * `True`, and otherwise passes to the inherited behaviour. A right-click, or a press with no
 * graphic under the pointer, goes straight to the inherited handler.
 */
package Torsalio.Doc;

import Cvt.Document;
import Cvt.Graphic.ToolChangeBoolProperty;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolNode;
import Cvt.Logical.LogNode;
import Cvt.Logical.Logical;
import Cvt.Util.CvtBool;

import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

public class ToolChangeExclusiveBoolProperty extends ToolChangeBoolProperty {
    String _keyExclusive;
    public ToolChangeExclusiveBoolProperty(String key, String keyExclusive, boolean value) {
        super(key, value);
        _keyExclusive = keyExclusive;
    }
    @Override
    public void onCreatePress(MouseEvent e,Document d,Graphics g) {
        ToolGraph tgraph = d.getGraphicManager().findToolGraphForConnection(e);
        // The exclusivity check applies only when button 3 is not part of the event.
        if ((tgraph != null) && (e.getModifiers() & InputEvent.BUTTON3_MASK) == 0) {
            if (tgraph instanceof ToolNode) {
                Logical log = d.getMediator().getLogical(tgraph);
                if (log == null) return;
                // The assertion is checked only when assertions are enabled. Otherwise a
                // non-`LogNode` logical object fails at the cast.
                assert log instanceof LogNode;
                Object propObject = ((LogNode)log).getProperty(_keyExclusive);
                // A null value also fails the `instanceof` test, so both cases beep.
                if (propObject == null || !(propObject instanceof CvtBool)) {
                    Toolkit.getDefaultToolkit().beep();
                    return;
                }
                CvtBool prop = (CvtBool)propObject;
                if (prop.equals(CvtBool.True)) {
                    Toolkit.getDefaultToolkit().beep();
                    return;
                }
                super.onCreatePress(e,d,g);
            }
            else {
                // Left-clicking a graphic that is not a node beeps and changes nothing.
                Toolkit.getDefaultToolkit().beep();
            }
        }
        else {
            super.onCreatePress(e,d,g);
        }
    }
}
