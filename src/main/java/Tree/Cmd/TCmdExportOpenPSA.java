/*
 * Exports the document as an Open PSA XML file. Once the user has chosen a file and the document
 * verifies, the boolean model is written into a string in the engine's input format. That string
 * is loaded into an AlbiStore as ARALIA and saved as OPENPSA, and the saved file is then opened on
 * the desktop. Warnings from writing are shown but do not stop the export, whereas load errors do.
 */
package Tree.Cmd;

import Bool.Computation.BDDDefaultCaseAnalysis;
import Bool.Computation.ComputationTarget;
import Bool.Doc.BooleanManager;

import Computation.Case.CaseAnalysis;

import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logging.Loggeur;
import Cvt.Logical.DataManager;
import Cvt.Util.CvtDesktop;

import com.total.albizia.api.AlbiErrorHandler;
import com.total.albizia.api.AlbiStore;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import javax.swing.JOptionPane;

/**
 * Export the current document into an Open PSA xml file
 */
public class TCmdExportOpenPSA extends Command
{
	/**
	 * Constructor
	 */
	public TCmdExportOpenPSA(Document document)
	{
		super(document);
	}

	/**
	 * immediate execution
	 */
	@Override
	public void firstdo()
	{
		// Prompt for file name
		final File file = _doc.getAppl().chooserSaveAsFile("xml", null, false);

		if (file == null)
			return;

		StringWriter input = new StringWriter(1024);

		try
		{
			// Verification happens after the file is chosen; a failure returns silently.
			if (!_doc.verify(false, 0))
				return;

			CaseAnalysis cfgraw = new BDDDefaultCaseAnalysis("arnica", "arnicaDefault");
			BooleanManager booleanManager = (BooleanManager) _doc.getLogicalManager();
			booleanManager.flagAllDagVar(0L);
			// Flags are first reset to 0 on all DAG variables, then set to 4 through
			// flagDAGChildren for all targets.
			booleanManager.flagDAGChildren(4L, ComputationTarget.TARGET_ALL, cfgraw.getParams());
			cfgraw.getParams().setProperty("Bool", "EvtCCFTransform", new Boolean(false));
			StringBuffer buf = new StringBuffer();
			((DataManager) booleanManager).writeDataEngine(cfgraw, input, buf);
			input.close();
			if (buf.length() > 0)
			{
				cfgraw.addWarning(buf.toString());
				JOptionPane.showMessageDialog(_doc.getAppl().getCurrentModal(), buf);
			}
		}
		catch (final Exception e)
		{
			// Any failure while writing is only logged; no message is shown and no file is
			// produced.
			Loggeur.log(e);
			return;
		}

		AlbiStore store = AlbiStore.createStore();
		StringReader reader = new StringReader(input.toString());
		AlbiErrorHandler errorHandler = new AlbiErrorHandler();
		store.loadStream(AlbiStore.Format.ARALIA, reader, "GRIF", errorHandler);
		try
		{
			// Closing a StringWriter has no effect, so input stays readable.
			input.close();
		}
		catch (IOException e1)
		{
			e1.printStackTrace();
		}

		// Load errors stop the export before anything is saved.
		if (errorHandler.withError())
		{
			JOptionPane.showMessageDialog(_doc.getAppl(), errorHandler.toString());
			return;
		}

		try
		{
			store.saveFile(AlbiStore.Format.OPENPSA, file.getAbsolutePath());
			// open the exported file
			CvtDesktop.open(file);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			JOptionPane.showMessageDialog(_doc.getAppl(), e.getMessage());
		}
	}

	/**
	 * undoable
	 */
	@Override
	public boolean isUndoable()
	{
		return (true);
	}

	/**
	 * undo of the export -> no action
	 */
	@Override
	public void undo()
	{
	}

	/**
	 * redo of the export -> no action
	 */
	@Override
	public void redo()
	{
	}
}
