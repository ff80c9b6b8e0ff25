/*
 * Chart helpers that set a title in the default bold sans-serif font at a chosen size and build a
 * chart for a curve controller.
 */
package Cvt.Courbe;

import Cvt.Document;

import java.awt.Font;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.title.TextTitle;

public class JFreeChartUtils {
	public static final Font DEFAULT_TITLE_FONT = new Font("SansSerif", Font.BOLD, 12);

	public static void configureTitle(JFreeChart chart, String title, int size) {
		TextTitle ttitle = new TextTitle(title, new Font(DEFAULT_TITLE_FONT.getName(), DEFAULT_TITLE_FONT.getStyle(),
				size));
		chart.setTitle(ttitle);
	}

	public static JFreeChart createChart(Document doc, CourbeControleur cc) {
		// The options are read into the controller before its style builds the chart;
		// document-level settings are then applied to the finished chart.
		CourbesStyle.readOptions(doc, cc);
		JFreeChart chart = cc.getStyle().createJFreeChart(cc);
		CourbesStyle.configureChart(doc, chart);
		return chart;
	}
}
