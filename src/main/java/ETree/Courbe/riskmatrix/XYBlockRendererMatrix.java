package ETree.Courbe.riskmatrix;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYBlockRenderer;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.RectangleAnchor;

/**
 * Block renderer of the risk matrix: each cell is filled by the paint scale and, when a border
 * paint is set, outlined with it.
 */
public class XYBlockRendererMatrix extends XYBlockRenderer {

	private Paint _paintBorder = null;

	public void setPaintBorder(Paint paint) {
		_paintBorder = paint;
		fireChangeEvent();
	}

	@Override
	public void drawItem(Graphics2D g2, XYItemRendererState state, Rectangle2D dataArea, PlotRenderingInfo info,
			XYPlot plot, ValueAxis domainAxis, ValueAxis rangeAxis, XYDataset dataset, int series, int item,
			CrosshairState crosshairState, int pass) {
		super.drawItem(g2, state, dataArea, info, plot, domainAxis, rangeAxis, dataset, series, item, crosshairState, pass);
		if (_paintBorder == null)
			return;
		// same block bounds as the base renderer: the anchor point of the block is the data point
		// (the anchor's y is measured down from the top of the block, the data's y goes up)
		Point2D anchor = RectangleAnchor.coordinates(new Rectangle2D.Double(0, 0, getBlockWidth(), getBlockHeight()), getBlockAnchor());
		double x0 = dataset.getXValue(series, item) - anchor.getX(), y0 = dataset.getYValue(series, item) - getBlockHeight() + anchor.getY();
		double xx0 = domainAxis.valueToJava2D(x0, dataArea, plot.getDomainAxisEdge());
		double yy0 = rangeAxis.valueToJava2D(y0, dataArea, plot.getRangeAxisEdge());
		double xx1 = domainAxis.valueToJava2D(x0 + getBlockWidth(), dataArea, plot.getDomainAxisEdge());
		double yy1 = rangeAxis.valueToJava2D(y0 + getBlockHeight(), dataArea, plot.getRangeAxisEdge());
		Rectangle2D block = new Rectangle2D.Double(Math.min(xx0, xx1), Math.min(yy0, yy1), Math.abs(xx1 - xx0), Math.abs(yy1 - yy0));
		g2.setPaint(_paintBorder);
		g2.setStroke(new BasicStroke(1.0f));
		g2.draw(block);
	}
}
