/*
 * Non-modal dialog that shows a case analysis's results in tabs. There is one contributions tab
 * when both a contribution output and a contribution flow are configured, plus one tab per final
 * output target, each paired with its reference or nominal counterpart. doCreate builds the menu
 * and the empty tab pane, copyToCtrl fills the tabs, and export is enabled only when at least one
 * tab exists. Exporting walks the tabs and delegates to each one that implements XLSExportable.
 * Number formatters come from the case analysis parameters; the percent formatter is a separate
 * copy with its own scientific limits.
 */
package Petro.Computation.Ihm;

import Computation.Case.CATarget;

import Cvt.Action.GrifAbstractAction;
import Cvt.Action.GrifActionMap;
import Cvt.Appl;
import Cvt.Box.NonModalDocumentDialog;
import Cvt.Document;
import Cvt.GrifUIException;
import Cvt.Logging.Loggeur;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Util.DigitsFormater;
import Cvt.Util.Excel.XlsWriter;

import Moca.Computation.MocaCaseAnalysisForVars;

import Petro.Computation.CATargetOutput;
import Petro.Computation.CATargetOutputNominal;
import Petro.Computation.CATargetOutputRef;
import Petro.Computation.OCmdExportResults;
import Petro.Doc.OLogFlow;
import Petro.Res.ResPetro;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;

@SuppressWarnings("serial")
public class OBoxComputationResults extends NonModalDocumentDialog implements XLSExportable
{
	private MocaCaseAnalysisForVars _ca;
	private DigitsFormater _df;
	private DigitsFormater _dfPercent;
	private JTabbedPane _tabbedPane;
	private GrifActionMap _actionMap;

	protected OBoxComputationResults(JFrame parentFrame, Document doc, MocaCaseAnalysisForVars ca)
	{
		super(parentFrame, doc);
		setCA(ca);
	}

	protected OBoxComputationResults(JDialog parentDialog, Document doc, MocaCaseAnalysisForVars ca)
	{
		super(parentDialog, doc);
		setCA(ca);
	}

	protected OBoxComputationResults(Window parentWindow, Document doc, MocaCaseAnalysisForVars ca)
	{
		super(parentWindow, doc);
		setCA(ca);
	}

	/**
	 * Picks the constructor matching the parent type. Any other window, including null (instanceof
	 * is false), falls back to Appl.getAppl() as the parent.
	 */
	public static OBoxComputationResults create(Window parentWindow, Document doc, MocaCaseAnalysisForVars ca)
	{
		OBoxComputationResults BCRDialog = null;
		if (parentWindow instanceof JFrame)
			BCRDialog = new OBoxComputationResults((JFrame) parentWindow, doc, ca);
		else if (parentWindow instanceof JDialog)
			BCRDialog = new OBoxComputationResults((JDialog) parentWindow, doc, ca);
		else
			BCRDialog = new OBoxComputationResults(Appl.getAppl(), doc, ca);
		// Closing the window disposes the dialog rather than only hiding it.
		BCRDialog.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		return BCRDialog;
	}

	protected void doCreate()
	{
		setTitle(ResCvt.getString("GLOBAL_RESULTS"));
		setPreferredSize(new Dimension(1000, 650));
		// Must come before createMenuBar, which looks up "exportAll" and "exit" in _actionMap.
		setActions();

		JMenuBar bar = null;
		try
		{
			bar = createMenuBar ();
		}
		catch (GrifUIException ex)
		{
			Loggeur.log(ex);
			// Returning here leaves _tabbedPane null, so copyToCtrl later only disables export and
			// adds no tabs.
			return;
		}

		_root.add(bar, BorderLayout.NORTH);

		_tabbedPane = new JTabbedPane();
		classicInit(_tabbedPane);
	}

	private JMenuBar createMenuBar () throws GrifUIException
	{
		JMenuBar bar = new JMenuBar ();

		JMenu menu = _actionMap.defineMenu ("GLOBAL_FILE");
		bar.add (menu);
		_actionMap.addActionTo ("exportAll", menu);
		_actionMap.addActionTo ("exit", menu);

		return bar;
	}

	private void setActions ()
	{
		_actionMap = new GrifActionMap();

		_actionMap.addAction("exportAll", new GrifAbstractAction ("DLG_CONTRIB_TO_LOSS_EXPORT_ALL_XSLX", null, null)
		{
			public void actionPerformed (ActionEvent event)
			{
				(new OCmdExportResults(_doc, OBoxComputationResults.this)).firstdo();
			}
		});

		_actionMap.addAction("exit", new GrifAbstractAction("MENU_FILE_EXIT", null, KeyStroke.getKeyStroke("ctrl Q"))
		{
			public void actionPerformed (ActionEvent e)
			{
				onClosing ();
				setVisible(false);
				dispose();
			}
		});
	}

	private void updateActions ()
	{
		_actionMap.getAction("exportAll").setEnabled(_tabbedPane != null && _tabbedPane.getTabCount() > 0);
	}

	private void setCA(MocaCaseAnalysisForVars ca)
	{
		_ca = ca;
		// _df may be null; updatePercentFormat then falls back to a default DigitsFormater.
		_df = (DigitsFormater) _ca.getParams().getProperty("Digits", "Format");
		updatePercentFormat();
	}

	protected void copyToCtrl()
	{
		if (_tabbedPane == null)
		{
			updateActions ();
			return;
		}

		Logical logicalOutput = null;
		OLogFlow logFlow = null;

		// Both parameters are optional. The contributions tab is added only when both first
		// logicals are found.
		FormatLogicals formatLogsContribOuput = (FormatLogicals) _ca.getParams().getProperty ("Moca", "ContribOuput");
		if (formatLogsContribOuput != null)
			logicalOutput = formatLogsContribOuput.getFirstLogical();

		FormatLogicals formatLogsContribFlow = (FormatLogicals) _ca.getParams().getProperty ("Moca", "ContribFlow");
		if (formatLogsContribFlow != null)
			logFlow = (OLogFlow) formatLogsContribFlow.getFirstLogical ();

		StringBuffer title = new StringBuffer(ResPetro.getString("DLG_CONTRIB_TO_LOSS_PANE_CONTRIB"));
		if (logicalOutput != null && logFlow != null)
		{
			title.append (" : ");
			title.append (logicalOutput.getProperty ("Name"));
			title.append (" (");
			title.append (logFlow.getProperty ("Name"));
			title.append (")");

			OPanelContributions panelContributions = new OPanelContributions (_doc, _ca, _df, logFlow);
			_tabbedPane.addTab (title.toString(), panelContributions);
		}

		addOutputFlowsPanels ();

		// If no tab was added, a message panel fills the dialog's center instead, and
		// updateActions keeps export disabled.
		if (_tabbedPane.getTabCount() == 0)
		{
			JPanel panel = new JPanel();
			panel.add(new JLabel(ResPetro.getString("DLG_CONTRIB_TO_LOSS_NO_RESULTS"))); 
			_root.add(panel, BorderLayout.CENTER);			
		}
		updateActions ();
	}

	private void addOutputFlowsPanels ()
	{
		// All three maps use the key "output name (flow name)". A later target with the same key
		// in the same category replaces the earlier one.
		Map<String, CATargetOutput> finalTargets = new HashMap<> ();
		Map<String, CATargetOutput> nominalTargets = new HashMap<> ();
		Map<String, CATargetOutput> refTargets = new HashMap<> ();

		for (CATarget catarget: _ca.getAllTargets (100))
		{
			if (catarget instanceof CATargetOutput)
			{
				CATargetOutput targetOutput = (CATargetOutput) catarget;
				Logical logicalOutput = targetOutput.getLogical();
				OLogFlow logFlow = targetOutput.getFlow();
				String key = logicalOutput.getProperty("Name") + " (" + logFlow.getProperty("Name") + ")";

				if (targetOutput instanceof CATargetOutputNominal)
					nominalTargets.put (key, targetOutput);
				else if (targetOutput instanceof CATargetOutputRef)
					refTargets.put (key, targetOutput);
				else
					finalTargets.put (key, targetOutput);
			}
		}

		// Only final targets get a tab; nominal or reference targets without a matching final key
		// are dropped. HashMap iteration order is unspecified, so tab order is not sorted.
		for (String key: finalTargets.keySet())
		{
			CATargetOutput targetOutput = finalTargets.get (key);
			CATargetOutput nominalTargetOutput = nominalTargets.get(key);
			CATargetOutput refTargetOutput = refTargets.get(key);

			// The comparison target is the reference one when present, otherwise the nominal one,
			// and null if neither exists.
			OPanelOutputResult panelOutputResult = new OPanelOutputResult (_doc, _ca, _df, _dfPercent, key, targetOutput, (refTargetOutput != null) ? refTargetOutput : nominalTargetOutput);
			_tabbedPane.addTab (key, panelOutputResult);
		}
	}

	private void updatePercentFormat()
	{
		if (null != _df)
			_dfPercent = _df.clone();
		else
			_dfPercent = new DigitsFormater();

		// The limits become 1e-8 and 1e2+0.1 = 100.1. reconstructDF is called afterwards so the
		// new limits take effect.
		_dfPercent.setScientificBeginLimit(1e-8);
		_dfPercent.setScientificEndLimit(1e2+0.1);
		_dfPercent.reconstructDF();
	}

	@Override
	public void export (XlsWriter writer, String title)
	{
		// The title argument is ignored; each exportable tab is written under its own tab title,
		// and other tabs are skipped.
		for (int i = 0; i < _tabbedPane.getTabCount(); i++)
		{
			Component c = _tabbedPane.getComponentAt(i);
			if (c != null && c instanceof XLSExportable)
				((XLSExportable) c).export(writer, _tabbedPane.getTitleAt(i)); 			
		}
	}

	@Override
	public void exportTable (XlsWriter writer, String title)
	{
	}

	@Override
	public Document getDocument()
	{
		return _doc;
	}

	@Override
	public String getXLSTitle()
	{
		return null;
	}

}
