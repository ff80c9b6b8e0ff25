/*
 * Reads the engine's XML result file back into a variables case analysis and creates empty cases
 * of that kind. parseResult clears the old results, skips missing or nearly empty files, and
 * streams the file through a SAX parser into MocaXMLReaderForVars, which fills the case.
 */
package Moca.Computation;

import Computation.Case.CaseAnalysis;
import Computation.EngineComputeHelper;
import Computation.WrongResultsComputationException;

import Cvt.Logging.Loggeur;

import java.io.File;
import java.io.FileReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

public class MocaEngineManagerForVars extends MocaEngineManager
{
	protected void parseResult(CaseAnalysis targetCaseAnalysis, 
		EngineComputeHelper helper) 
		throws WrongResultsComputationException
	{
		try
		{
			// Results are cleared first, so a missing result file leaves the case with no results
			// rather than stale ones.
			targetCaseAnalysis.clearResults();

			File fp = targetCaseAnalysis.getFile("Result");
			// A file shorter than 4 bytes is treated as having no results.
			if (fp == null || !fp.exists() || fp.length() < 4)
				return;

			SAXParserFactory factory = SAXParserFactory.newInstance();
			// The parser is non-validating and resolves no external entities or DTDs.
			factory.setValidating(false);
			// no external entities or DTDs are resolved
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

			MocaXMLReaderForVars xmlR = new MocaXMLReaderForVars(
				(MocaCaseAnalysisForVars)targetCaseAnalysis, helper);
			SAXParser parser = factory.newSAXParser();

			FileReader reader = new FileReader(
				targetCaseAnalysis.getFile("Result"));
			InputSource in = new InputSource(reader);

			try
			{
				parser.parse(in, xmlR);
			}
			finally
			{
				reader.close();
			}
		}
		catch(SAXParseException e)
		{
			// Parse errors are logged with their line, column and identifiers before being
			// rethrown.
			e.printStackTrace();
			StringBuffer buf = new StringBuffer();
			buf.append(e.getMessage()).append("\n");
			buf.append("L:").append(e.getLineNumber()).append("\n");
			buf.append("C:").append(e.getColumnNumber()).append("\n");
			buf.append("ID:").append(e.getPublicId()).append("\n");
			buf.append("SYSID:").append(e.getSystemId()).append("\n");
			Loggeur.log(Loggeur.SEVERE, buf.toString());
			throw new WrongResultsComputationException(targetCaseAnalysis, e.getMessage());
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw new WrongResultsComputationException(targetCaseAnalysis, e.getMessage());
		}
	}

	public CaseAnalysis createEmptyCaseAnalysis(String name)
	{ MocaCaseAnalysisForVars res = new MocaCaseAnalysisForVars();
	  // The returned case is always named default-Moca.
	  res.setName("default-Moca");
	  return res; }
}
