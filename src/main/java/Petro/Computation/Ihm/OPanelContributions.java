/*
 * Groups contribution views into tabs: a global contribution panel comes first, then one specific
 * panel for each listed index, and each specific panel is built from the global panel's
 * contribution model. A label above the tabs shows the total read from the global panel's total
 * model. Export walks the tabs and lets each exportable one write its own sheet.
 */
package Petro.Computation.Ihm;

import Cvt.Document;
import Cvt.Util.CvtJPanel;
import Cvt.Util.DigitsFormater;
import Cvt.Util.Excel.XlsWriter;
import Cvt.Util.GBC;

import Moca.Computation.MocaCaseAnalysisForVars;

import Petro.Doc.OLogFlow;

import java.awt.Component;
import java.awt.GridBagConstraints;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.table.TableModel;

/**
 * Panel regroupant les contributions selon differents criteres
 *
 */
public class OPanelContributions extends CvtJPanel implements XLSExportable
    {
    private Document _doc;
    private MocaCaseAnalysisForVars _ca;
    private DigitsFormater _df;
    private JTabbedPane _tabbedPanes;


    public OPanelContributions(Document doc, MocaCaseAnalysisForVars ca, DigitsFormater df, OLogFlow flow)
	{
	_doc = doc;
	_ca = ca;
	_df = df;
	_tabbedPanes = new JTabbedPane();
	OPanelContributionGlobal contribGlobal = new OPanelContributionGlobal(_doc, _ca, _df, flow);
	// The specific panels are given this model, so the global panel has to be built before them.
	TableModel contribGlobalModel = contribGlobal.getContributionModel();
	_tabbedPanes.add(contribGlobal.getXLSTitle(), contribGlobal);

	// indexes des contributions specifiques affichees dans un onglet chacune
	int[] specIndexes = { 2, 3, 4, 6 };
	for (int i = 0; i < specIndexes.length; i++)
	    {
	    OPanelContributionSpec panel = new OPanelContributionSpec(_doc, _df, specIndexes[i], contribGlobalModel, flow);
	    _tabbedPanes.add(panel.getXLSTitle(), panel);
	    }
	TableModel contribTotalModel = contribGlobal.getContributionTotalModel();
	StringBuffer buf = new StringBuffer();
	// The label text comes from the first row of the total model: column 0, then " : ", then
	// column 1 and the flow's units.
	buf.append(contribTotalModel.getValueAt(0, 0)).append(" : ").append(contribTotalModel.getValueAt(0, 1)).append(" ").append(
		flow.formatUnits());

	add(
		new JLabel(buf.toString()),
		new GBC(0, 0).setFill(GridBagConstraints.NONE).setWeight(0, 0).setInsets(10, 10, 5, 5).setAnchor(
			GridBagConstraints.WEST));
	add(_tabbedPanes, new GBC(0, 1).setFill(GridBagConstraints.BOTH).setWeight(100, 100).setInsets(10));
	}


    @Override
    public void export(XlsWriter xlsWriter, String sheetName)
	{
	// Each exportable tab writes a sheet named after its tab title; the sheetName argument is not
	// used here.
	for (int i = 0; i < _tabbedPanes.getTabCount(); i++)
	    {
	    Component panel = _tabbedPanes.getComponentAt(i);
	    if (panel instanceof XLSExportable)
		((XLSExportable) panel).export(xlsWriter, _tabbedPanes.getTitleAt(i));
	    }

	}

    /**
     * Writes nothing; this container's content is written tab by tab through export.
     */
    @Override
    public void exportTable(XlsWriter xlsWriter, String sheetName)
	{
	}

    @Override
    public String getXLSTitle()
	{
	// The container has no sheet title of its own.
	return null;
	}


    @Override
    public Document getDocument()
	{
	return _doc;
	}

    }
