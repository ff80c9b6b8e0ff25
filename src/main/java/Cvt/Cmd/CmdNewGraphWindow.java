/*
 * Opens the chart of the first selected curve graphic in a separate centred window. It follows the
 * curve to its controller, then its style, then the JFreeChart. A missing link anywhere in that
 * chain ends the command with withoutEffect set. Opening a window changes no document data, so
 * undo and redo are empty and the command is not undoable.
 */
package Cvt.Cmd;

import Cvt.Courbe.CourbeControleur;
import Cvt.Courbe.CourbesStyle;
import Cvt.Document;
import Cvt.Graphic.ToolCourbe;
import Cvt.Graphic.ToolGraph;
import Cvt.Util.JFreeChartFrame;

import org.jfree.chart.JFreeChart;
import org.jfree.ui.RefineryUtilities;

public class CmdNewGraphWindow extends AbstractContextualCommand {

	ToolCourbe _courbe;
	
    public CmdNewGraphWindow(Document doc) {
		super(doc);
	}

	/**
	 * @see Cvt.Cmd.Command#firstdo()
	 */
	public void firstdo() {
		// Only the first graphic of the selection is considered, and it must be a ToolCourbe.
		ToolGraph t = getFirst();
		if(t instanceof ToolCourbe) _courbe = (ToolCourbe)t;
		if(_courbe == null) {
            withoutEffect = true;
			return;
		}
		CourbeControleur l = _courbe.getLogical();
		if(l == null) {
            withoutEffect = true;
			return;
		}
		CourbesStyle style = l.getStyle();
		if(style == null) {
            withoutEffect = true;
			return;
		}
		JFreeChart chart = style.getChart();
		if(chart == null) {
            withoutEffect = true;
			return;
		}
		
		// The window receives the style's chart object itself.
		JFreeChartFrame frame = new JFreeChartFrame(chart);
	    frame.pack();
        RefineryUtilities.centerFrameOnScreen(frame);
        frame.setVisible(true);
	}

	/**
	 * @see Cvt.Cmd.Command#undo()
	 */
	public void undo() {
	}

	/**
	 * @see Cvt.Cmd.Command#redo()
	 */
	public void redo() {
	}

	/**
	 * @see Cvt.Cmd.Command#isUndoable()
	 */
	public boolean isUndoable() {
		return false;
	}

}
