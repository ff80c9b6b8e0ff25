/*
 * Turns a case analysis into a runnable Moca engine job and converts formatted logical expressions
 * into Moca source text. compute checks that the engine executable exists, verifies the model,
 * writes the engine data file through the helper, and then returns one of three stoppable actions
 * chosen from the case's Moca parameters. The static helpers quote, unQuote and toMocaCode produce
 * identifiers in the form the engine expects. Subclasses hook in through prepareGeneration, which
 * runs after the data file is opened and before anything is written to it.
 */
package Moca.Computation;

import Computation.Bank.ResultBankDir;
import Computation.Case.CAParams;
import Computation.Case.CaseAnalysis;
import Computation.Case.DefaultCaseAnalysis;
import Computation.ComputationException;
import Computation.EngineComputeHelper;
import Computation.EngineManager;
import Computation.ResultDisplayer;

import Cvt.Appl;
import Cvt.Document;
import Cvt.Logging.Loggeur;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtDesktop;
import Cvt.Util.Debug;
import Cvt.Util.File.GrifDirectories;
import Cvt.Util.FileUtility;
import Cvt.Util.StoppableAction;
import Cvt.Util.Time.DurationCounter;

import Moca.CmdsGenHelper.Moca12CmdGenerator;
import Moca.Computation.Process.MocaStoppableMonoAction;
import Moca.Computation.Process.MocaStoppableMultiProcAction;
import Moca.Computation.Process.SimpleMocaMultiProcAction;
import Moca.ResMoca;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.util.List;
import java.util.regex.Pattern;

/**
*  Computation engine manager handling Moca
  *
  */
public abstract class MocaEngineManager extends EngineManager
{
	public static final String ENGINE_MOCA = "moca";
	public static final double SEED_INCR_MULTI_THREAD = 123;
	public static final double SEED_INCR_MULTI_PC = 123000;

	public MocaEngineManager()
	{ super(ENGINE_MOCA); }

	/**
	 * A simple identifier is a letter followed by letters, digits or underscores; anything else
	 * must be quoted, e.g. "my var" or "1abc".
	 */
	private static Pattern _simpleIdentifierPattern = Pattern.compile("[A-Za-z][A-Za-z0-9_]*");

	public static boolean mustBeQuoted(String str)
	{ return ! _simpleIdentifierPattern.matcher(str).matches(); }

	/**
	  * Put string between quotes if needed
	  */
	public static final String quote(String name)
	{
		// "abc_1" comes back unchanged, "my var" becomes "'my var'", and a name already starting
		// with a quote is left as is so it is not wrapped twice.
		if (! mustBeQuoted(name))
			return name;
		if (name.startsWith("'"))
			return name;
		StringBuffer buf = new StringBuffer();
		buf.append("'").append(name).append("'");
		return buf.toString();
	}

	/**
	  * Removes quotes from string
	  */
	public static final String unQuote(String name)
	{
		// Expects a non-empty string, since charAt(0) is read first; the name comes back untouched
		// only when neither end is a quote, otherwise the first and last characters are dropped.
		if ((name.charAt(0)!='\'' ) && (name.charAt(name.length()-1)!='\''))
			return name;
		return name.substring(1,name.length()-1);
	}

	/**
	 * Matches one or more characters that are not a single quote, double quote or backquote.
	 */
	public static Pattern createNodeIdentifierPattern()
	{ return Pattern.compile("[^'\"`]+"); }

	public static Pattern createParameterPattern()
	{ return _simpleIdentifierPattern; }

	/**
	 * Each failure before the engine runs surfaces as a ComputationException carrying the case,
	 * while an IOException after the checks is only logged and leads to a null return.
	 */
	protected final StoppableAction compute(CaseAnalysis targetCaseAnalysis, 
			EngineComputeHelper helper,
			ResultDisplayer displayer)
	throws ComputationException
	{
		try
		{
			Appl appl = Appl.getAppl();
			// The executable check is skipped when no application object exists, as in tests.
			if (appl != null) // si on veut vérifier cette exécutable...!
				FileUtility.verifyFile(appl.getEnginePath("MocaRPC"), 
						ResCvt.getString("DLG_MSG_EXECUTABLE_NOT_FOUND"));
		}
		catch (IOException e)
		{ throw new ComputationException(targetCaseAnalysis,e.getMessage()); }

		// The cast means only DefaultCaseAnalysis instances can be computed here.
		final DurationCounter chrono = 
			((DefaultCaseAnalysis)targetCaseAnalysis).getChrono();

		chrono.startStep(ResCvt.getString("DLG_COMPUTATION_CHRONO_MODEL_VERIF"));
		StringBuffer fullDiagDesc = new StringBuffer();
		if (! helper.verifyModel(targetCaseAnalysis, fullDiagDesc))
			throw new ComputationException(targetCaseAnalysis,fullDiagDesc.toString());

		targetCaseAnalysis.createConnectionsMap(helper);

		try
		{
			if (! Debug.isJUnitTest())
				targetCaseAnalysis.getParams().setProperty("Moca","FormatMoca","Moca12XML");
			targetCaseAnalysis.getParams().setProperty("Moca", "FileToStore", 
					targetCaseAnalysis.getFile("Result").getAbsolutePath());

			chrono.startStep(ResCvt.getString("DLG_COMPUTATION_CHRONO_MODEL_WRITING"));

			File fileMoc = targetCaseAnalysis.getFile("Data");
			// The generated data file is temporary and removed when the JVM exits.
			fileMoc.deleteOnExit();

			BufferedWriter mocOut = new BufferedWriter(new FileWriter(fileMoc));

			// The subclass hook runs after the writer is opened and before the helper writes the
			// model, so it can adjust the case first.
			prepareGeneration(helper, targetCaseAnalysis);

			StringBuffer diag = new StringBuffer();
			try
			{ helper.writeDataEngine(targetCaseAnalysis, mocOut, diag); }
			catch (IOException e)
			{ throw new ComputationException(targetCaseAnalysis,e.getMessage()); }
			finally
			{
				// Closing in finally releases the file even when writing fails, and diagnostics
				// gathered so far still become warnings.
				mocOut.close();
				if (diag.length()>0)
					targetCaseAnalysis.addWarning(diag.toString());
			}

			final CAParams params = targetCaseAnalysis.getParams();

			// Three launch paths: progress with MultiProc, progress without it, and no progress,
			// which runs the engine executable directly.
			if (params.isProperty("Moca","WithProgress"))
			{
				if ((Boolean)params.getProperty("Moca","MultiProc"))
				{
					StringBuffer cmds = new StringBuffer();
					// The display commands target the Result file; this path passes false and no
					// inter-command, unlike the mono path below.
					Moca12CmdGenerator.generateResultDisplayCommand(cmds, params, 
							targetCaseAnalysis.getFile("Result"), false, null
							, null, true);

					chrono.startStep(ResMoca.getString("DLG_COMPUTATION_CHRONO_ENGINE_BATCH_LAUNCHING"));
					MocaStoppableMultiProcAction smmpa =
						new MocaStoppableMultiProcAction(
								new FileReader(fileMoc),
								new StringReader(cmds.toString()),
								params,
								targetCaseAnalysis.getFile("StdOut"),
								targetCaseAnalysis.getFile("StdErr"),		
								targetCaseAnalysis.getFile("Result"),
								chrono);
					smmpa.setResultDisplayer(displayer);
					return smmpa;
				}
				else
				{
					StringBuffer interCommand = new StringBuffer();
					// The timer line is added only when isProperty reports no MultiProc setting;
					// it appends a timer element with total and user times to the Result file.
					if (!params.isProperty("Moca","MultiProc"))
					{
						interCommand.append("display timer global \"");
						interCommand.append(" <timer total='%R' user='%U'/>");
						interCommand.append("\" >> \"");
						interCommand.append(
								targetCaseAnalysis.getFile("Result").getAbsolutePath());
						interCommand.append("\";\n");
					}
					StringBuffer cmds = new StringBuffer();
					Moca12CmdGenerator.generateResultDisplayCommand(cmds, params, 
							targetCaseAnalysis.getFile("Result"), true
							, interCommand.toString(), null, true);

					MocaStoppableMonoAction smmpa =
						new MocaStoppableMonoAction(
								new FileReader(fileMoc),
								new StringReader(cmds.toString()),
								params,
								targetCaseAnalysis.getFile("StdOut"),
								targetCaseAnalysis.getFile("StdErr"),		
								chrono);
					smmpa.setResultDisplayer(displayer);
					return smmpa;
				}
			}
			else
				return new SimpleMocaMultiProcAction(new File(getMocaPath(Appl.getAppl())),
						fileMoc,
						params,
						targetCaseAnalysis.getFile("Result"),
						targetCaseAnalysis.getFile("StdOut"), chrono);
		}
		catch (IOException e)
		{
			Loggeur.log(Loggeur.SEVERE,e);
		}
		// Reached only after an IOException was logged, so callers must handle a null action.
		return null;
	}

	/**
	  * hook for easy extension by Moca engine managers
	  */
	protected void prepareGeneration(EngineComputeHelper helper,CaseAnalysis targetCaseAnalysis) {;}

	/**
	 * editBatch and computeBatch differ only in the flag passed to MocaCmdBatchLaunch (true here,
	 * false there); both run the command once and register it for undo.
	 */
	public void editBatch(Document doc, ResultBankDir rbrd)
	{
		final MocaCmdBatchLaunch cmd = new MocaCmdBatchLaunch(doc, rbrd, true);
		cmd.firstdo();
		doc.addCommandUndo(cmd);
	}
	public void computeBatch(Document doc, ResultBankDir rbrd)
	{
		final MocaCmdBatchLaunch cmd = new MocaCmdBatchLaunch(doc, rbrd, false);
		cmd.firstdo();
		doc.addCommandUndo(cmd);
	}

	/**
	  * called to generate engine code from formated logicals
	  */
	public String toEngineCode(FormatLogicals logicals)
	{ return toMocaCode(logicals); }

	/**
	  * Replaces the $n$ logical references of the formatted text by their Moca code
	  */
	public static String toMocaCode(FormatLogicals logicals)
	{
		List logicalsList = logicals.getLogicals();
		String original = logicals.getText();

		if (logicalsList == null)
			return original;

		// Reserves room for the text plus 16 characters per logical.
		StringBuffer buf = new StringBuffer(original.length() + ((logicalsList != null) ? (logicalsList.size() << 4) : 0));

		for (int i=0; i < original.length(); i++)
		{
			char cur = original.charAt(i);
			if (cur == '$')
			{
				int indice = 0;
				// Reads digits up to the closing '$'; an unterminated reference simply stops at
				// the end of the text.
				for (i++; i < original.length(); i++)
				{
					char digit = original.charAt(i);
					if (digit == '$')
						break;
					assert Character.isDigit(digit);
					indice =  indice * 10 + (digit - '0');
				}
				if (indice == 0)
					// escaped '$', not a logical
					buf.append('$');
				else
				{
					// Converts the 1-based reference to a list index.
					indice--;
					if (logicals.isAttached(indice))
					{
						Logical logical = (Logical) logicalsList.get(indice);
						int type = logical.getDataType();

						// Constants, variables and tables are written by their quoted Name, places
						// by their ID, and any other type falls back to its export text.
						if ((type == DataTypes.CSTS)
							|| (type == DataTypes.VARS)
							|| (type == DataTypes.TABS)
							|| (type == DataTypes.TABS_PROFIL))
							buf.append(quote((String) logical.getProperty("Name")));
						else if (type == DataTypes.PLACES)
							// written by its identifier
							buf.append(logical.getProperty("ID").toString());
						else
						{
							assert false;
							buf.append(logical.getExport());
						}
					}
					else
						buf.append("<undef>");
				}
			}
			else
				buf.append(cur);
		}
		return buf.toString();
	}

	public static String getMocaPath(Appl appl)
	{
		if (appl != null)
			return appl.getEnginePath("MocaRPC");

		try
		{
			// Without an application object, the path is built as Tools/Moca13/Moca13.<binary
			// suffix> next to the module execution directory; if that path cannot be resolved, the
			// bare name Moca13.exe is returned.
			File mbDir = (new File(GrifDirectories.getModuleExecutionPath())).getCanonicalFile();
			File toolsDir = new File(mbDir.getParentFile(), "Tools");
			File execDir = new File(toolsDir, "Moca13");
			return (new File(execDir, "Moca13."+CvtDesktop.getBinarySuffix())).getAbsolutePath();
		}
		catch (IOException e)
		{ Loggeur.log(e); }

		return "Moca13.exe";
	}
}
