/*
 * Dialog that shows a given JFreeChart with a button that stores it in the current document as a
 * new curve object. doCreate lays out the chart and the button. saveChartToDoc clones the current
 * mode's "Courbe" tool and creates it through an undoable command. It then loads the chart's data
 * into the created controller.
 */
package Cvt.Courbe;

import Cvt.Appl;
import Cvt.Box.BoxDialogEX;
import Cvt.Cmd.CmdCreateLogicalUtil;
import Cvt.Courbe.bar.CourbesStyleBar;
import Cvt.Document;
import Cvt.Graphic.ToolCourbe;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.CategoryPlot;

public class JFreeChartDialog extends BoxDialogEX {

	JFreeChart _chart;

	/**
	 * The constructors only keep the chart; its panel is built in doCreate.
	 */
	public JFreeChartDialog(JDialog parent, JFreeChart chart) {
		super(parent);

		_chart = chart;
	}

	public JFreeChartDialog(JFrame parent, JFreeChart chart) {
		super(parent);

		_chart = chart;
	}

	@Override protected void doCreate() {
		CvtJPanel pPanel = new CvtJPanel(new GridBagLayout());

		ChartPanel chart = new ChartPanel(_chart);

		JButton memorize = new JButton(ResCvt.getString("DLG_COURBE_COURBEDATA_MEM_GENERATE"), //$NON-NLS-1$
				ResIcon.getIcon("save.gif"));//$NON-NLS-1$
		memorize.addActionListener(new ActionListener() {
			@Override public void actionPerformed(ActionEvent e) {
				saveChartToDoc();
			}
		});

		// The chart sits in row 0 and fills in both directions; the button in row 1 has zero
		// weight and keeps its natural size.
		pPanel.add(chart, new GBC(0, 0).setFill(GridBagConstraints.BOTH).setInsets(5));
		pPanel.add(memorize, new GBC(0, 1).setFill(GridBagConstraints.NONE).setInsets(5).setWeight(0, 0));

		_root.add(pPanel, BorderLayout.CENTER);
		this.getContentPane().add(_root);
		this.addButtons(true, false, false);
		this.pack();
		this.centerBox();
	}

	private void saveChartToDoc() {
		Appl appl = Appl.getAppl();
		Document doc = appl.getDocument();
		// With no open document the method returns without any message.
		if (doc == null)
			return;

		ToolCourbe cv = (ToolCourbe) appl.getCurrentMode().getTool("Courbe");
		ToolCourbe nv = null;
		// When the current mode has no "Courbe" tool, the failure message is shown and nothing is
		// created.
		if (cv == null) {
			JOptionPane.showMessageDialog(this, ResCvt.getString("DLG_COURBE_COURBEDATA_MEM_GENERATE_KO"));
			return;
		} else {
			nv = (ToolCourbe) cv.clone();
		}

		// The 350 by 350 size and the parents are set on the clone, not on the mode's tool.
		nv.setWidth(350);
		nv.setHeight(350);
		nv.setParentDoc(doc);
		nv.setParentPage(doc.getCurrentPage());

		CmdCreateLogicalUtil cmd = new CmdCreateLogicalUtil(doc, nv);
		// The command runs once before it is pushed on the undo stack.
		cmd.firstdo();
		doc.addCommandUndo(cmd);

		// The cast assumes the command's created logical object is a CourbeControleur.
		CourbeControleur cc = (CourbeControleur) cmd.getCreatedLog();

		CourbeDataMemorized data = new CourbeDataMemorized();
		data.setDoc(doc);
		data.load(_chart);

		// Category plots, such as bar charts, switch the controller to the bar style; other plots
		// keep their current style.
		if (_chart.getPlot() instanceof CategoryPlot)
			cc.setStyle(new CourbesStyleBar());

		cc.addData(data);
		// Listeners are notified only after the memorized data has been added.
		cc.fireCourbeDataChanged();
		JOptionPane.showMessageDialog(this, ResCvt.getString("DLG_COURBE_COURBEDATA_MEM_GENERATE_OK"));
	}
}
