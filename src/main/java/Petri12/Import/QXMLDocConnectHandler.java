/*
 * Completes a Petri12 document while and after its XML is read. It records proto initial states,
 * copies the results of child elements into properties of their parent logical, post-processes
 * options, and rebuilds Moca12 curves. endDocument runs the final pass in a fixed order. It first
 * adds a default Moca case analysis when none exists and returns early unless the starting state
 * is zero. It then lets the parent evaluate, updates transition IECC types, and evaluates data,
 * showing any error in a dialog. Last, for older DTD versions, it rewrites array calls and renames
 * tables that clash with constants or variables.
 */
package Petri12.Import;

import Computation.Case.CaseAnalysis;

import Cvt.Box.BoxLaunchError;
import Cvt.Courbe.CourbeData;
import Cvt.Evaluator.RecursiveEvaluator;
import Cvt.GrifException;
import Cvt.Import.XMLHelperReader;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;

import Moca.Courbe.MocaCourbeDataMemorized;
import Moca.MocaOptions;

import Petri.Import.PXMLDocConnectHandler;

import Petri12.Doc.QLogTrans;
import Petri12.Doc.QNetManager;
import Petri12.QDoc;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Improve properties traitment with previous Petri version
 */
public class QXMLDocConnectHandler extends PXMLDocConnectHandler{
  public QXMLDocConnectHandler(XMLHelperReader reader, String version, String baseVersion){
    super(reader, version, baseVersion);
  }


  /**
   * Does nothing, as do endProtoInit and endProtoInits; only startProtoInit acts, and only for
   * "initval" elements.
   */
  protected void startProtoInits(String name, Map atts) throws SAXException{
  }


  //////////////////////////// Proto Init States ///////////////////////////////
  /**
   * Register the initial state of a proto init value
   */
  protected void startProtoInit(String name, Map atts) throws SAXException{
    if("initval".equals(name)){
      String nameProto = (String) atts.get("name");
      // Boolean.parseBoolean gives true only for "true" in any case, so a missing or different def
      // value registers false.
      boolean preset = Boolean.parseBoolean((String) atts.get("def"));
      ((QDoc) _doc).getProtoInitState().addInitState(nameProto, preset);
    }
  }


  protected void endProtoInit(String name, Map atts) throws SAXException{

  }
  protected void endProtoInits(String name, Map atts) throws SAXException{

  }

  /**
   * Store element results in the matching properties of the father logical
   */
  protected void endLogical(String name, Map atts) throws SAXException {
    // Each mapped element name sets one property on the logical stored as "@Log" in the parent
    // element: fire takes its sons' "@Law", every other mapped name takes "@Result", and unmapped
    // names go to the parent handler.
    if("fire".equals(name))
      ((Logical)getFatherAttribut("@Log")).setProperty("Fire",getSonsAttribut("@Law"));
    else
      if("garde".equals(name))
        ((Logical)getFatherAttribut("@Log")).setProperty("MsgIn",getSonsAttribut("@Result"));
      else
        if("affect".equals(name))
          ((Logical)getFatherAttribut("@Log")).setProperty("MsgOut",getSonsAttribut("@Result"));
        else
          if("wght".equals(name))
            ((Logical)getFatherAttribut("@Log")).setProperty("Weight",getSonsAttribut("@Result"));
          else
            if("prio".equals(name))
              ((Logical)getFatherAttribut("@Log")).setProperty("Prio",getSonsAttribut("@Result"));
            else
              if("amne".equals(name))
                ((Logical)getFatherAttribut("@Log")).setProperty("Amne",getSonsAttribut("@Result"));
              else
                if("eqp".equals(name))
                  ((Logical)getFatherAttribut("@Log")).setProperty("Equi",getSonsAttribut("@Result"));
                else
                  super.endLogical(name, atts);
  }


  //////////////////////////////////////////////////////////////////////////////

 /**
  * 1 - Add default analyse if there is none
  * 2 - Compute evaluation at end load document
  * 3 - Update IECC algorithm if it's need
  * 4 - Evaluate data and report errors
  * 5 - Convert old array syntax
  * 6 - Rename vars having the name of a constant
  */
  public void endDocument() throws SAXException{
    // 1 - Add default analyse
    if((((QDoc)_doc).getFlag() == QDoc.NORMAL) &&
       (_doc.getResultBank().getChildCount() == 0) )
      _doc.getResultBank().addDefautCaseAnalysis(_doc.getAppl().getComputeManager().getEngine("moca").createEmptyCaseAnalysis("default"),"moca");
    // Step 1 runs even when returning here; the parent's endDocument and every later step run only
    // when the starting state is zero.
    if(_startingState != 0)
      return;
    // 2 - Compute evaluation at end load document
    super.endDocument();

    // 3 - Update IECC algorithm if it's need
    QNetManager net = (QNetManager)getDoc().getLogicalManager();
    // Tree-rank access stays off while transitions are updated and data evaluated, and is turned
    // back on after any error report.
    net.setTreeRankAccessible(false);
    Iterator iter = net.iterator(DataTypes.TRANSS);
    while(iter.hasNext()){
      QLogTrans t = (QLogTrans) iter.next();
      t.updateIECCType();
    }
    // Flags of variables, tables and profile tables are cleared to 0 just before the evaluation
    // pass over the same kinds.
    iter = net.iterator(DataTypes.VARS, DataTypes.TABS, DataTypes.TABS_PROFIL);
    while(iter.hasNext())
      ((Logical)iter.next()).setFlag(0);

    // 4 - Evaluate data, stop at first error
    iter = net.iterator(DataTypes.VARS, DataTypes.TABS, DataTypes.TABS_PROFIL);
	List vlEvaluated = new ArrayList();
    RecursiveEvaluator eval = net.getRecursiveEvaluator();
	List vlErr = new ArrayList();
	// The try encloses the whole loop, so the first GrifException ends evaluation and vlErr holds
	// at most that one error.
	try{
      while(iter.hasNext())
		eval.evaluateNamedData((Logical)iter.next(),vlEvaluated);
    }
    catch(GrifException e){
      vlErr.add(e);
    }
    if(! vlErr.isEmpty()){
      StringBuffer buffer = new StringBuffer();
      Iterator iterErr = vlErr.iterator();
      while(iterErr.hasNext()){
         GrifException e = (GrifException) iterErr.next();
         buffer.append(e.getMessage());
         buffer.append('\n');
      }
      // The collected messages, one per line, are shown in a modal error box titled with the
      // global error resource.
      BoxLaunchError err = new BoxLaunchError(_doc.getAppl(),
                                              ResCvt.getString("GLOBAL_ERROR"));
      err.append(buffer.toString());
      err.DoModal();
    }
	net.setTreeRankAccessible(true);

    // 5 - Change format of array
    if(getBaseDtdVersion() <= 6){
      iter = net.iterator(DataTypes.TRANSS);
      while(iter.hasNext()){
        FormatLogicals flog = ((Logical)iter.next()).getFLProperty("MsgOut");
        if(flog == null)
          continue;
        String txt = flog.getText();
        if(txt.length() > 0 && txt.contains("$$")){
          // For example "tabGet($1$*2+1, $$$2$)" becomes "$2$[$1$*2+1 + 1]" and "tabSize($$$2$)"
          // becomes "$2$.size()", so each index gains 1 in the array form.
          flog.replaceAllText(REGEXP_TABGET,"$2[$1 + 1]");
          flog.replaceAllText(REGEXP_TABSIZE,"$1.size()");
        }
      }
      // The default case analysis parameters get the same Moca post-processing that endOptions
      // applies to the document options.
      CaseAnalysis analyse = _doc.getResultBank().getDefaultCaseAnalysis();
      if(analyse != null)
        MocaOptions.postThreatment(analyse.getParams());
    }
    
    // 6 - avoid place constant with the same name of a var
    if(getBaseDtdVersion() < 8) {
    	iter = net.iterator(DataTypes.TABS);
    	while(iter.hasNext()) {
    		Logical log = (Logical) iter.next();
    		String name = (String) log.getProperty("Name");
    		Logical sameObj = net.findByNamespace(DataTypes.CSTS,name);
    		if (sameObj==null) {
        		sameObj = net.findByNamespace(DataTypes.VARS,name);
    		}
    		if (sameObj!=null) {
    			log.setProperty("Name", net.findAvailableName(name, DataTypes.TABS, 2));
    		}
    	}
    }
  }

  /**
   *  Patterns rewriting tabGet / tabSize calls on $$ variables into array syntax
   */
  private static final String REGEXP_TABGET = "tabGet\\(([^,]*), \\$\\$([^\\)]*)\\)";
  /**
   * Group 1 captures the text after "$$" up to the closing parenthesis, which the replacement
   * keeps in front of ".size()".
   */
  private static final String REGEXP_TABSIZE = "tabSize\\(\\$\\$([^\\)]*)\\)";


  /**
   * Prints a sample transition script after both array rewrites, showing what step 5 of
   * endDocument produces for typical tabGet and tabSize calls.
   */
  public static void main(String[] argv){
    StringBuffer buf = new StringBuffer();
    buf.append("if ($1$ > 0 | tabGet(0, $$$2$) == 0 | $3$ != 0) {\n");
    buf.append("\t  $4$ = tabGet($1$*2+1, $$$2$);\n");
    buf.append("\t  if (($1$+1)*2 < tabSize($$$2$)) {\n");
    buf.append("\t    $3$ = tabGet(($1$+1)*2, $$$2$) - tabGet($1$*2, $$$2$);\n");
    buf.append("\t    $1$ = $1$ + 1;\n");
    buf.append("\t  }\n");
    buf.append("\t  else $3$ = delay()+1;\n");
    buf.append("\t}\n");
    buf.append("\telse { /* t==0 & tab[0]!=0 */\n");
    buf.append("\t$3$ = tabGet(0, $$$2$);\n");
    buf.append("\t}\n");
    System.out.println(buf.toString().replaceAll(REGEXP_TABGET,"$2[$1 + 1]").replaceAll(REGEXP_TABSIZE,"$1.size()"));
  }

  /**
   * Post-process the document options for Moca
   */
  protected void endOptions(String name, Map atts) throws SAXException{
    // The parent reads the options first, and Moca post-processing then adjusts the resulting
    // document options.
    super.endOptions(name, atts);
    MocaOptions.postThreatment(_doc.getDocOptions());
  }


  //////////////////////////////////////////////////////////////////////////////////////////////////
  //
  //   RECUPERATION DES COURBES MOCA12
  //
  //////////////////////////////////////////////////////////////////////////////////////////////////
  
  protected CourbeData createCourbeData(String name, Map atts) throws SAXParseException{
	  // Only the five moca12 element names become memorized Moca curves; any other name is handled
	  // by the parent.
	  if (!name.equals("moca12") && !name.equals("moca12Chro") && !name.equals("moca12HstFix") && 
		  !name.equals("moca12HstEq") && !name.equals("moca12HstDef"))
	  		return super.createCourbeData(name, atts);
	  else {
		    MocaCourbeDataMemorized  data = new MocaCourbeDataMemorized ();
		    // The document and the element name, kept as old type, are set before readExternalXML
		    // reads the attributes through this handler.
		    data.setDoc(_doc);
		    data.setOldType(name);
		    data.readExternalXML(atts, this);
		    	
			return data;
	  }
  }


}
