package Computation.Case;

import Computation.Bank.BankNode;
import Computation.CmdExportCAToXMLSS;
import Computation.EngineComputeHelper;
import Computation.Ihm.CAResultBox;
import Computation.ResultProvider;
import Computation.WrongResultsComputationException;

import Cvt.Document;
import Cvt.Import.XMLHelperReader;
import Cvt.Logical.Logical;
import Cvt.Util.IndentWriter;
import Cvt.Util.Time.DurationCounter;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

import org.xml.sax.SAXParseException;

/**
 * Encapsulate a case of analysis.
 * An humain user should edit Case analysis and fill values.
 * After computation a CaseAnalysis should know values and provide it to the given user.
 */
public interface CaseAnalysis extends BankNode {


	String DEFAULT="default";
	
	void setName(String newName);
	public String getName();
	public CaseAnalysis clone();
	public void copy(CaseAnalysis other);
	
	/**
	 * Takes milliseconds, while getLastComputing hands the same moment back as a Date.
	 */
	public void setLastComputingDate(long millis);
	public Date getLastComputing();

	/**
	 * @return params associated to the CAAnalysis configuration
	 * */
	public CAParams getParams(   );

	// ##########################################
	// # Results
	// ##########################################

	/**
	 * Add the result to the CaseAnalysis
	 * @param testCaseResult
	 */
	public void addResult( CAResult testCaseResult );

	/**
	 * @return results associated to the given path
	 * */
	public CAResult getCAResult( Object... path );

	 /**
	  * transform path var args into string
	  * */
	 public String toXMLResultPath( Object... path );
	 /**
	  * Counterpart of toXMLResultPath, turning a path string back into the path parts that
	  * getCAResult accepts.
	  */
	 public Object[  ] fromXMLResultPath( String path, EngineComputeHelper ech );


	/**
	 * @return the service used by the CaseAnalysis
	 * */
	public String getEngineID(   );

	/**
	 * @return the caType
	 * */
	public String getCAType(   );

	/**
	 * Set the caType.
	 * @param caType
	 */
	public void setCAType(   String caType   );

	/**
	 * @return the id of this case analysis
	 */
	public Long getCAID();
	/**
	 * Set the id of this case analysis
	 */
	public void setCAID( Long id );

	// ##########################################
	// # IO
	// ##########################################

	 /**
	  * create a file on temp dir associated to the given path
	  * */
	 public File getFile( String path )
	 throws IOException;

	 /**
	  * clear all write files
	  * */
	 public void clearFiles(   );

	 /**
	  * a generic read method
	  * */
	 public void readZippedFile( String path,
	 							   StringBuffer input, EngineComputeHelper ech )
	 throws IOException;

	 /**
	  * generate xml contaning unrealated params and results
	  * */
	 public void writeXml( IndentWriter s ) throws IOException;

	 /**
	  * read xml containing a CaseAnalysis unrelated to an engine Params and results
	  * @see #getLogical
	  * */
	 public void readExternalXML( Map      map,
			  						XMLHelperReader xreader )
	 throws SAXParseException;


	 public CmdExportCAToXMLSS getCmdExportToXMLSS(Document doc);

	 /**
	  * Open an edit box and propose to save option after edition
	  * @return the created editbox if the user aprouves, <code>null</code> otherwise 
	  */
	 public CAResultBox getEditBox( java.awt.Window windowParent, Document doc);

	 /**
	  * Show an edit box and propose to save option after edition
	  */
	 public boolean editOptions( java.awt.Window windowParent, Document doc);

	 ////////////////////////////////////////////
	 // beahviour                              //
	 ////////////////////////////////////////////

	 /**
	  * @return lits of all connected results with the engine
	  * */
	 public Collection<CATarget> getAllTargets( int availlables );

	 /**
	  * convert the given ans to a target
	  * @return the computed target
	  * @throws WrongResultsComputationException
	  * */
	 public CATarget getTarget( EngineComputeHelper ech, Object ... inputs )
	 throws WrongResultsComputationException;

	 ////////////////////////////////////////////
	 // ChronoTool
	 ////////////////////////////////////////////

	 public DurationCounter getChrono(   );

	 public Double getParameterValue( String key );

	 ////////////////////////////////////////////
	 // graph description //
	 ////////////////////////////////////////////


	 public void createConnectionsMap( EngineComputeHelper ech );

	 /**
	  * Looks up the logical stored by addConnection under the same idConnexion and dataConnexion
	  * pair. clearConnectionMap empties these entries.
	  */
	 public Logical getLogical( Integer idConnexion, String dataConnexion );

	 public void clearConnectionMap(   );
	 
	 public void addConnection( Integer idConnexion, String dataConnexion, Logical targetLogical );


	// ##########################################
	// # Results
	// ##########################################

	/**
	 * clear all results, conections place
	 * */
	 public void clearResults();
	


	 ////////////////////////////////////////////
	 // predefined service class manager       //
	 ////////////////////////////////////////////

	 /**
	  * @return a new ResultProvider used to compute results associated to this CaseAnalysis
	  * */
	 public ResultProvider createResultProvider(   );

	 // parent
	 
	 public BankNode getParent();

	 /**
	  * The parent node in the bank tree, returned afterwards by getParent.
	  */
	 public void setParent(BankNode parent);
	
	 /**
	  * Add an entry in a table to add 
	  * a parameter value to DialogParams without using _params CAParams 
	  */
	 public void addParameter(String name, double value);

	 // warnings
	public void addWarning(String message);
	/**
	 * Messages given to addWarning are returned together as one string.
	 */
	public String getWarnings();

	/**
	 * Compares only the options that affect computation, unlike the full equality of the case.
	 */
	public boolean equalsComputationOptions(CaseAnalysis other);


}
