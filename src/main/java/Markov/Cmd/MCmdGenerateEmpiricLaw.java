/*
 * Exports an empiric law of a Markov model to an XML file. If no file is set, the user picks one.
 * It then builds a default case on the albiziaMarkov engine with the LbdEq and UnAvail outputs on,
 * checks the model and writes the phase discontinuities. Next it runs the computation, waits for
 * it to end and writes one point per result entry. On failure the message is logged, appended to
 * the file in an errors element if the file is open, and shown in a dialog when _showError is set.
 */
package Markov.Cmd;

import Computation.Case.CAParams;
import Computation.Case.CAResult;
import Computation.Case.Point.CAPointTimeValue;

import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logging.Loggeur;
import Cvt.Util.File.GrifDirectories;
import Cvt.Util.FileCopyUtility;
import Cvt.Util.FileUtility;
import Cvt.Util.Math.TimeUnit;
import Cvt.Util.StoppableAction;

import Markov.Computation.MCaseAnalysis;
import Markov.Computation.MComputeTypes;
import Markov.Doc.MPeriod;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.util.List;

import javax.swing.JOptionPane;

public class MCmdGenerateEmpiricLaw extends Command 
{
	/**
	 * Target file; when still null at firstdo, a save dialog asks for it.
	 */
	private File _xmlFile;
	/**
	 * When false, failures are only logged, so the command can run without a dialog popping up.
	 */
	private boolean _showError = true;

	public MCmdGenerateEmpiricLaw(Document doc) { super(doc);}

	public void setShowErrors(boolean b){ _showError = b;}
	public void setXMLFile(File f){ _xmlFile = f;}

	public void firstdo()
	{
		// A file given through setXMLFile skips the save dialog.
		if(_xmlFile == null)
		{
			_xmlFile = FileUtility.chooserSaveAsFile(
				_doc.getAppl().getCurrentModal(),
				"xml", 
				GrifDirectories.getGrifHomeForUser().getAbsolutePath());
			if(_xmlFile == null)
			{
				// Cancelling the dialog marks the command as without effect; nothing is computed
				// or written.
				withoutEffect = true;
				return;
			}
		}

		MCaseAnalysis ca = (MCaseAnalysis) _doc.getAppl().getComputeManager().getEngine(
			"albiziaMarkov").createEmptyCaseAnalysis("default");
		CAParams params = ca.getParams();
		// Document options are copied first and the two outputs are set afterwards, so the copy
		// cannot switch them back off.
		params.copyOptionsTools(_doc.getDocOptions());
		params.setProperty("Mark", "LbdEq", true);
		params.setProperty("Mark", "UnAvail", true);

		StringBuffer erBuffer = new StringBuffer();
		Writer wr = null;
		try
		{
			StringBuffer sb = new StringBuffer();
			// verifyModel puts its reason in sb, which becomes the error message; the writer is
			// still null here, so nothing is written to the file.
			if(!_doc.getLogicalManager().verifyModel(ca, sb))
				throw new Exception(sb.toString());

			wr = new BufferedWriter(new FileWriter(_xmlFile));
			wr.append("<").append("grif-empiric-results").append(">\n");

			// writes the discontinuites
			wr.append("  <").append("discontinuities").append(">");

			MPeriod per = (MPeriod)(params.getProperty("Mark", "Period"));
			String time = (String) params.getProperty("Mark", "Times");
			double tmax = TimeUnit.getMaximumTime(time, 0.0);

			// Phase points up to the largest time in Times are written on one line, separated by
			// commas; as in the engines, the period is used in multi-phase mode only.
			List l = params.isProperty("Mark", "Multi") ? per.getPhasePoints(tmax, 0.) : java.util.Collections.EMPTY_LIST;
			// Phase points are joined by commas, e.g. 10.0 and 20.0 give 10.0,20.0; an empty list
			// leaves the element empty.
			for(int nPhase = 0; nPhase < l.size(); nPhase++)
			{
				Double d = (Double)l.get(nPhase);
				if(nPhase > 0) wr.append(",");
				wr.append(d.toString());
			}

			wr.append("</").append("discontinuities").append(">\n");

			// compute
			StoppableAction action = _doc.getAppl().getComputeManager().compute(
				ca, _doc.getLogicalManager(), null);
			action.launchAction();
			// Polls every 200 ms, blocking the calling thread until the computation finishes.
			while(!action.isFinished())
				Thread.sleep(200);

			if(!action.isResultOK()) throw new Exception("Markov computation failed");

			// parse the result
			_doc.getAppl().getComputeManager().parseResult(
				ca, _doc.getLogicalManager(), _doc.getResultBank());

			// set the date
			ca.setLastComputingDate(System.currentTimeMillis());

			// check error
			StringBuffer serr = new StringBuffer();
			// Any text on the engine's standard error counts as a failure, even when the action
			// reported success.
			FileCopyUtility.readTextFile(ca.getFile("StdErr"), serr);
			if(serr.length() > 0)
				throw new Exception(serr.toString());

			Loggeur.log(Loggeur.FINE, "Writing Empiric File " + _xmlFile.getAbsolutePath());

			wr.append("  <").append("points").append(">\n");

			// Both series come from result 0 and are paired by index, so each point's t is taken
			// from the unavailability series only.
			CAResult resunavail = ca.getCAResult(0, MComputeTypes.UNAVAIL);
			CAResult reslbdeq = ca.getCAResult(0, MComputeTypes.LBDEQ);
			assert(resunavail.size() == reslbdeq.size()) ;
			
			for(int i = 0; i < resunavail.size(); i++)
			{
				CAPointTimeValue ptunavail = (CAPointTimeValue) resunavail.get(i);
				CAPointTimeValue ptlbdeq = (CAPointTimeValue) reslbdeq.get(i);
				// Each entry becomes one line such as <point t='...' q='...' lbd='...'/>, with
				// values written through String.valueOf.
				wr.append("    <").append("point")
					.append(" ").append("t").append("='")
					.append(String.valueOf(ptunavail.getTimeInDouble()))
					.append("' ").append("q").append("='")
					.append(String.valueOf(ptunavail.getValue()))
					.append("' ").append("lbd").append("='")
					.append(String.valueOf(ptlbdeq.getValue()))
					.append("'/>\n");
			}			

			wr.append("  </").append("points").append(">\n");
			wr.append("</").append("grif-empiric-results").append(">\n");
		}
		catch (Exception e)
		{
			// A null exception message is appended as the text null.
			erBuffer.append(e.getMessage());
			// The error text is written only once the file has been opened; the root element is
			// closed again after it.
			if(wr != null)
			{
				try
				{
					wr.append("<").append("errors").append(">")
						.append(erBuffer.toString())
						.append("</").append("errors").append(">")
						.append("</").append("grif-empiric-results").append(">\n");
				}
				catch(Exception ee){}
			}
			Loggeur.log(e);
			Loggeur.log(Loggeur.SEVERE, erBuffer.toString());
			if(_showError)
				JOptionPane.showMessageDialog(_doc.getAppl().getCurrentModal(), erBuffer.toString());
		}
		finally
		{
			// Closing flushes the BufferedWriter; without it buffered output could be lost. Errors
			// on close are ignored.
			if(wr != null) 
			try
			{
				wr.close();
			}
			catch(Exception e1){}
		}
	}

	/**
	 * Not undoable: neither the written file nor the stored result is reverted.
	 */
	public void undo(){ } 
	public void redo(){}
	public boolean isUndoable() { return false; }
}
