/*
 * Imports profile table rows from tab-separated text. Each line yields a table logical created by
 * the model, with an ID, an optional name and an argument list parsed from a "{Args=[...],
 * colnames=[...]}" field. It also gets an optional column-to-flow mapping. Malformed lines return
 * null. A line whose column names match flows but break the expected layout throws GrifException.
 */
package Petro.Cmd;

import Cvt.Document;
import Cvt.GrifException;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtLong;
import Cvt.Util.CvtNumber;
import Cvt.Util.StringTokenizerDelim;

import Petri12.Cmd.QCmdImportPLogTab;
import Petri12.Doc.QLogTab;

import Petro.Res.ResPetro;
import Petro.Tables.OModelTableTabProfil;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class OCmdImportQLogTabProfils extends QCmdImportPLogTab {

  public OCmdImportQLogTabProfils(Document doc, OModelTableTabProfil model) {
    // The column indexes are 0 for the ID, 1 for the name and 2 for the args.
    super(doc, model, 0, 1, 2); // model, id, name, args
  } 

  /**
   * import et export des tableaux de points
   * line.get(0) => ID
   * line.get(1) => Nom
   * line.get(2) => Plage
   * {Args=[6150.0,0.0,], colnames=[Variabel6150,]}
   */
  @Override
  protected Logical readLine(String line, int idLine, int nameLine, int argsResLine) throws GrifException {
    List<String> vals = new ArrayList<>();
    StringTokenizerDelim tok = new StringTokenizerDelim(line, "\t");
    while (tok.hasMoreElements()) {
      vals.add(tok.nextToken());
    }
    // A line lacking any needed column is rejected. A nameLine of -1 means there is no name column
    // to check.
    if (idLine >= vals.size() || argsResLine >= vals.size()
        || (nameLine != -1 && nameLine >= vals.size())) {
      return null;
    }

    QLogTab newNode;
    long id;
    try {
      // A line whose ID is not a valid long is rejected.
      id = Long.parseLong(vals.get(idLine));
    } catch (NumberFormatException e) {
      return null;
    }

    newNode = (QLogTab) _model.createNewLog(id);
    if (nameLine != -1) {
      newNode.setProperty("Name", (vals.get(nameLine)).trim());
      newNode.updateAutoname();
    }

    // {Args=[2.0,3.0,]
    String args = vals.get(argsResLine);

    String strStart = "{Args=[";
    String strEnd = "], colnames=[";

    int len = strStart.length();
    int start = args.indexOf(strEnd);

    // The argument text runs from just after "{Args=[" up to "], colnames=[".
    String argsString = args.substring(len, start);

    //on verifie que chaque valeur de la string  argsValues 
    // est bien un double ou equivaut à 'true' ou ;false' 
    // et on la met dans la liste argsList
    
    List<FormatLogicals> argsList = new ArrayList<>();
    
    // Tokens are split on whitespace and each token has its commas removed. For example, "2.0,
    // 3.0," gives "2.0" and "3.0".
    StringTokenizer argsToken= new StringTokenizer(argsString);
    
    while (argsToken.hasMoreElements()) {
      String s = argsToken.nextToken().replace(",", "") .trim();
      // One empty token, or one that is neither true/false (any case) nor a double, rejects the
      // whole line.
      if( s == null || s.equals("")) return null;
      
      if(( ! s.equalsIgnoreCase("true"))
          && ( ! s.equalsIgnoreCase("false")))
      {
        try { Double.parseDouble(s);} catch (NumberFormatException e) {return null;}
      }      
      argsList.add(new FormatLogicals(s));
    }
    
    newNode.setProperty("Args", argsList);

    // colnames=[]}

    len = args.length() - 2;
    // The column text runs from after "], colnames=[" to two characters before the end, dropping
    // "]}". For example, "colnames=[F1, F2,]}" yields "F1, F2,".
    start += strEnd.length();

    String flowsString = args.substring(start, len);

    List<FormatLogicals> flowsList = new ArrayList<>();

    StringTokenizer flowToken = new StringTokenizer(flowsString);

    // set once at least one column names an existing flow
    boolean read = false;
    while (flowToken.hasMoreElements()) {
      String s = (flowToken.nextToken()).replace(",", "").trim();
      if ((s != null) && !s.isEmpty()) {
        // Names are looked up among PETRO_FLOW logicals. An unknown or blank name still adds an
        // empty holder, so column positions are kept.
        Logical l = _manager.findByName(DataTypes.PETRO_FLOW, s);

        if (l != null) {
          flowsList.add(FormatLogicals.createUnAttachedFormatLogicals(l));
          read = true;
        } else {
          flowsList.add(new FormatLogicals(""));
        }
      } else {
        flowsList.add(new FormatLogicals(""));
      }
    }

    // If no name matched a flow, colnames is left unset and colcount is fixed at 2.
    if(read) {
      if(!isCorrectProfileWithFlow(flowsList)) {
        throw new GrifException(ResPetro.getString("DLG_MSG_IMPORT_INCOMPATIBLE_COLUMNS_FLOWS"));
      }      
      
      newNode.setProperty("colnames", flowsList);
      newNode.setProperty("colcount", new CvtLong(flowsList.size()));

    } else newNode.setProperty("colcount", (new CvtLong(2L)));
    
    List<CvtNumber> initlist = null;   
    
    // A failure while computing initial values is ignored, and ArgsInit stays unset.
    try {      
      initlist = newNode.createNewInitValueList(argsList, _doc.getLogicalManager().getEvaluateHelper());      
    } catch (GrifException e) {
    }
    
    if(initlist != null) {
      newNode.setProperty("ArgsInit", initlist);
    }
    
    
    return newNode;

  }

  /**
   * A layout is accepted only with at least two columns, an empty first column and a linked
   * logical in every later column. For example, ["", F1, F2] passes, while ["X", F1] and ["", F1,
   * ""] fail.
   */
  private boolean isCorrectProfileWithFlow(List<FormatLogicals> flowsList) {
    final int size = flowsList.size();
    
    if(size<2) return false;
    
    if(flowsList.get(0).getFormatedText().equals("")) {
      for ( int i = 1 ; i<size; ++i) {
        if(flowsList.get(i).getFirstLogical() == null) return false;
      }
    } else return false;
    
    return true;
  }

}
