/*
 * Resolves a script reference to one value of a bank computation result and renders it as text, as
 * a script string, or as an XML element. An item is built either directly from a case analysis and
 * result path, or from XML attributes whose capath and respath strings wait in _tmpXMLCAPath and
 * _tmpXMLResultPath until getResult or getScript calls initializeFromXML, which needs the document
 * set first. getResult looks up the CAResult for the path and finds the column named by _idx on
 * the first point. It then reads a summary statistic, reads the last point, or scans the points
 * for the row whose _idxFilter column equals _matching. Lookup failures come back as the strings
 * "error" or "not-found".
 */
package Cvt.Script;

import Computation.Bank.BankNode;
import Computation.Bank.ResultBank;
import Computation.Case.CAParams;
import Computation.Case.CAResult;
import Computation.Case.CATarget;
import Computation.Case.CaseAnalysis;
import Computation.Case.Point.CAPoint;

import Cvt.Courbe.GenericValue;
import Cvt.Document;
import Cvt.Import.XMLHelperReader;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Util.DigitsFormater;
import Cvt.Util.IndentWriter;
import Cvt.Util.Math.NoUnit;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXParseException;

/*
Element de script renvoyant une valeur d'un resultat de calcul de la banque.
Forme du script :
$result.bank(/noeud/...).target(/type/...).idx.filtre(correspondance)
ou "filtre" vaut "min", "max", "avg" ou "last", sinon le nom de la valeur
comparee a "correspondance". "idx" vaut "summary" pour la synthese.
*/
public class ScriptItemResult implements ScriptItem
{
	/**
	 * 
	 * Separateur de script par defaut.
	 */
	public static final String SCRIPT_SEPARATOR = "\t";
	
	/**
	 * 
	 * Nom generique du type $result.
	 * 
	 */
	 public static final String RESULT="$result";

	/**
	 * 
	 * Phrase clef permettant a l'utilisateur d'indique une reference dans 
	 * les scripts a un resultat de la banque.
	 * 
	 */
		public static final String BANK="bank";
		
	/**
	 * 
	 * Section du script permettant d'identifier une cible d'un resultat.
	 * 
	 */
	 public static final String TARGET = "target";
	 
	/**
	 * 
	 * Section du script permettant d'identifier une synthese d'un resultat.
	 * 
	 */
	 public static final String SYNTHESIS = "summary";

	 /**
	  * Case analysis whose result is read; null until set or resolved from the stored XML path,
	  * and a null value triggers initializeFromXML.
	  */
	 private CaseAnalysis _ca;
	 /**
	  * Result path: element 0 is an Integer data type id that getScript turns into a short name,
	  * and later elements are null, Enum or CATarget values.
	  */
	 private Object[] _resultPath; //XML
	/**
	 * Script name of the column whose value is returned, or SYNTHESIS for the summary text.
	 */
	private String _idx; //XML
	/**
	 * One of MIN, MAX, AVG or LAST, or else the script name of the column compared with _matching.
	 */
	private String _idxFilter; //XML
	/**
	 * Value searched in the _idxFilter column, compared as a number when it parses as a double and
	 * as text otherwise; empty with AVG selects the overall mean.
	 */
	private String _matching; //XML
	private Document _doc;

	/**
	 * Stores the references as given; the path array is not copied.
	 */
	public ScriptItemResult(Document doc,CaseAnalysis ca,Object[] resultPath,String idx,String idxFilter,String matching)
	{
		_doc=doc;
		_ca=ca;
		_resultPath=resultPath;
		_idx=idx;
		_idxFilter=idxFilter;
		_matching=matching;
	}

	/**
	 * Used before readExternalXML; fields other than the document stay null until filled from XML.
	 */
	public ScriptItemResult(Document doc)
	{
		_doc=doc;
	}

	@Override
	public ScriptItemResult clone()
	{
		// Shallow copy: the clone shares the same result path array and case analysis.
		return new ScriptItemResult(_doc,_ca,_resultPath,_idx,_idxFilter,_matching);
	}

	@Override
	public void setDocument(Document doc)
	{
		_doc=doc;
	}

	@Override
	public void compilFormat(FormatLogsCompiler compil)
	{
		//rien
	}

	@Override
	public String getResult()
	{
		if (_doc == null) { return "error"; }

		// Items read from XML resolve their case analysis lazily here; if the stored path still
		// matches nothing, _ca stays null and the next check returns error.
		if (_ca == null) { initializeFromXML(); }

		if (_ca == null || _resultPath == null) { return "error"; }


		// A case analysis no longer held by the document's bank gives error even if it still holds
		// results.
		if (!_doc.getResultBank().isInBank(_ca)) { return "error"; }

		CAResult res=_ca.getCAResult(_resultPath);

		if (res == null || res.size() == 0) { return "not-found"; }

		if (_idx.equals(SYNTHESIS)) { return res.getSynthesis(_ca); }

		// Column positions come from the first point, and the index found there is reused for
		// every point of the result.
		CAPoint point0=(CAPoint)res.get(0);
		int idx=getIndex(point0,_idx);

		if (idx == -1) { return "error"; }

		// Statistic branch: MIN, MAX, LAST, or AVG with an empty matching; AVG with a non-empty
		// matching goes to the search branch and looks for a column named "avg".
		if (_idxFilter.equals(MIN) || _idxFilter.equals(MAX) || isSpecififAVG() || _idxFilter.equals(LAST))
		{
			// Generic values computed over column idx; the loops below pick the entry keyed "Min",
			// "Max" or "Mean", and fall through to not-found when that key is absent.
			List genList=res.getGenerics(0,idx,NoUnit.NO_UNIT,null,_ca);

			if (_idxFilter.equals(MIN))
			{
				for (Iterator iter=genList.iterator( );iter.hasNext( );)
				{
					GenericValue val=(GenericValue)iter.next( );

					if (val.getKey().equals("Min")) { return format(Double.parseDouble(val.getValue().toString( ))); }
				}
			}
			else if (_idxFilter.equals(MAX))
			{
				for (Iterator iter=genList.iterator( );iter.hasNext( );)
				{
					GenericValue val=(GenericValue)iter.next( );

					if (val.getKey().equals("Max")) { return format(Double.parseDouble(val.getValue().toString( ))); }
				}
			}
			else if (_idxFilter.equals(AVG))
			{
				for (Iterator iter=genList.iterator( );iter.hasNext( );)
				{
					GenericValue val=(GenericValue)iter.next( );

					if (val.getKey().equals("Mean")) { return format(Double.parseDouble(val.getValue().toString( ))); }
				}
			}
			else if (_idxFilter.equals(LAST))
			{
				// LAST reads column idx of the final point, e.g. with 5 points it reads point 4.
				CAPoint point=(CAPoint)res.get(res.size( ) - 1);
				Object lastVal=point.getValue(idx,_ca.getParams( ));

				if (lastVal == null) { return "error"; }

				double val=Double.parseDouble(lastVal.toString( ));

				return format(val);
			}
		}
		else
		{
			// Search branch: _idxFilter names the compared column, and the first matching point in
			// result order supplies its idx column.
			int idxFilter=getIndex((CAPoint)res.get(0),_idxFilter);

			if (idxFilter == -1) { return "error"; }

			CAParams caParams=_ca.getParams( );

			//comparaison numerique, sinon comparaison textuelle
			try
			{
				// If _matching is not a number, or a point value met before a match fails to
				// parse, the catch below redoes the whole scan as a string comparison.
				double f=Double.parseDouble(_matching);

				for (int i=0;i < res.size( );i++)
				{
					CAPoint point=(CAPoint)res.get(i);
					Object val=point.getValue(idxFilter,caParams);

					if (val == null)
					{
						// In the numeric scan a null filter value ends the lookup with error,
						// while the textual scan skips it.
						return "error";
					}

					double valDbl=Double.parseDouble(val.toString( ));

					// Exact double equality: matching "10" finds a stored 10.0 but not 9.9999.
					if (valDbl == f)
					{
						val=point.getValue(idx,caParams);

						return format(val);
					}
				}
				return "not-found";
			}
			catch (Exception e)
			{
				for (int i=0;i < res.size( );i++)
				{
					CAPoint point=(CAPoint)res.get(i);
					Object val=point.getValue(idxFilter,caParams);

					if (val == null)
					{
						continue;
					}

					String valDbl=val.toString( );

					if (valDbl.equals(_matching))
					{
						val=point.getValue(idx,caParams);

						return format(val);
					}
				}
			}
		}
		return "not-found";
	}

	//moyenne globale si aucune correspondance n'est donnee
	private boolean isSpecififAVG()
	{
		// True only for AVG with a null or blank matching; e.g. a matching of " " counts as blank.
		return _idxFilter.equals(AVG)
			   && (_matching == null || _matching.trim( ).length( ) == 0);
	}

	private String format(Object obj)
	{
		// Null values, such as a missing column value at the matched point, become error.
		if (obj == null) { return "error"; }

		try
		{
			// Any failure here, such as a missing option, a wrong type or a non-numeric value,
			// falls back to the value's plain text, e.g. "abc" stays "abc".
			DigitsFormater digitFormat=(DigitsFormater)_doc.getDocOptions( ).getProperty("Digits","Format");

			return digitFormat.format(Double.parseDouble(obj.toString( )));
		}
		catch (Exception e)
		{
			return obj.toString( );
		}
	}

	public static int getIndex(CAPoint point,String name)
	{
		// Returns the first column whose script name equals name, or -1 when none does or the
		// point has no columns.
		for (int i=0;i < point.size( );i++)
		{
			if (point.getScriptName(i).equals(name)) { return i; }
		}
		return -1;
	}

	@Override
	public String getScript()
	{
		if (_ca == null) { initializeFromXML(); }

		StringBuffer buf=new StringBuffer( );

		buf.append(RESULT);
		buf.append(".");
		buf.append(BANK);
		buf.append("(");

		// Element 0 of the bank path is skipped, so only nodes below it are written, and an
		// unnamed node is written as default.
		BankNode[] bankNodes=ResultBank.getCAPath(_ca);

		for (int i=1;i < bankNodes.length;i++)
		{
			buf.append("/");

			String nodeName=bankNodes[i].getName( );

			if (nodeName == null || nodeName.length( ) <= 0)
			{
				buf.append("default");
			}
			else
			{
				buf.append(bankNodes[i].getName( ));
			}
		}
		buf.append(")");
		buf.append(".");
		buf.append(TARGET);
		buf.append("(");
		buf.append("/");
		// Element 0 of the result path must be an Integer type id; the logical manager gives the
		// short name written here.
		buf.append(_doc.getLogicalManager( ).getTypeShortName(((Integer)_resultPath[0]).intValue( )));

		for (int i=1;i < _resultPath.length;i++)
		{
			buf.append("/");

			// Null elements are written as default; elements of any other type add only the slash.
			Object path=_resultPath[i];

			if (path == null)
			{
				buf.append("default");
			}
			else if (path instanceof Enum)
			{
				buf.append(((Enum)path).name( ));
			}
			else if (path instanceof CATarget)
			{
				buf.append(((CATarget)path).getEngineID( ));
			}
		}
		buf.append(")");
		buf.append(".");
		buf.append(_idx);

		// Example: idx value with filter last ends the script in ".value.last"; filter x with
		// matching 10 ends it in ".value.x(10)".
		if (_idx.equals(SYNTHESIS))
		{
			return buf.toString( );
		}
		else
		{
			buf.append(".");
			buf.append(_idxFilter);

			if (_idxFilter.equals(MIN) || _idxFilter.equals(MAX)
				|| isSpecififAVG( ) || _idxFilter.equals(LAST))
			{
				return buf.toString( );
			}
			else
			{
				buf.append("(");
				buf.append(_matching);
				buf.append(")");

				return buf.toString( );
			}
		}
	}


	/**
	 * Uses _ca and _resultPath directly, or the stored XML paths while they are unresolved; this
	 * method does not call initializeFromXML.
	 */
	@Override
	public void writeExternalXML(IndentWriter out) throws IOException
	{
		out.append("<script-item type=\"");
		out.append(RESULT);
		out.append("\" capath=\"");

		// An unresolved item writes back the raw paths it read, so saving keeps a reference that
		// the bank cannot resolve yet.
		out.append(_ca == null ? _tmpXMLCAPath : _doc.getResultBank( ).toXMLPath(_ca));
		out.append("\" respath=\"");
		out.append(_ca == null ? _tmpXMLResultPath : _ca.toXMLResultPath(_resultPath));
		out.append("\" idx=\"");
		out.append(escapeXML(_idx));
		out.append("\" idxfilter=\"");
		out.append(escapeXML(_idxFilter));
		out.append("\" matching=\"");
		out.append(escapeXML(_matching));
		out.append("\"/>");
	}

	//echappe les caracteres speciaux d'une valeur d'attribut XML
	private static String escapeXML(String s)
	{
		if (s == null) { return null; }

		// "&" is replaced first so the entities added by the later replacements are not escaped
		// again, e.g. "a<b" gives "a&lt;b".
		return s.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;").replace("\"","&quot;");
	}

	/**
	 * Raw capath and respath attributes kept from readExternalXML until initializeFromXML resolves
	 * them.
	 */
	String _tmpXMLCAPath=null;
	String _tmpXMLResultPath=null;

	@Override
	public void readExternalXML(Map atts,XMLHelperReader reader) throws SAXParseException
	{
		// Only stores strings; resolution waits until getResult or getScript, when _doc can reach
		// the bank.
		_tmpXMLCAPath=reader.getAttribut(atts,"capath");
		_tmpXMLResultPath=reader.getAttribut(atts,"respath");

		_idx=reader.getAttribut(atts,"idx");
		_idxFilter=reader.getAttribut(atts,"idxfilter");
		_matching=reader.getAttribut(atts,"matching");
	}

	private void initializeFromXML()
	{
		// Needs _doc set; the raw paths are cleared only once the case analysis is found, so a
		// failed lookup can be retried and writeExternalXML still has the paths.
		_ca=_doc.getResultBank( ).fromXMLPath(_tmpXMLCAPath);

		if (_ca == null) { return; }
		_resultPath=_ca.fromXMLResultPath(_tmpXMLResultPath,_doc.getLogicalManager( ));

		_tmpXMLCAPath=null;
		_tmpXMLResultPath=null;
	}

	public Object[] getResultPath()
	{
		return _resultPath;
	}

	public void setResultPath(Object[] resultPath)
	{
		_resultPath=resultPath;
	}

	public String getIdx()
	{
		return _idx;
	}

	public void setIdx(String idx)
	{
		_idx=idx;
	}

	public String getIdxFilter()
	{
		return _idxFilter;
	}

	public void setIdxFilter(String idxFilter)
	{
		_idxFilter=idxFilter;
	}

	public String getMatching()
	{
		return _matching;
	}

	public void setMatching(String matching)
	{
		_matching=matching;
	}

	/**
	 * Initialise l'ensemble de la cr&eacute;ation d'analyse
	 * 
	 * @param theCa
	 * 		ensemble de la cr&eacute;ation de l'analyse
	 */
	public void setCa(CaseAnalysis theCa)
	{
		_ca=theCa;
	}

	/**
	 * Renvoie l'ensemble de l'analyse.
	 * 
	 * @return ensemble de l'analyse
	 */
	public CaseAnalysis getCa()
	{
		return _ca;
	}

	public Document getDoc()
	{
		return _doc;
	}
	
	
   /**
	* @see Object#toString ()
	*/
	@Override
	public String toString()
	{
		StringBuffer buf=new StringBuffer ();
		
		// Shows element 1 of the path, or default when it is null.
		if (_resultPath != null && _resultPath.length > 1)
		{
			buf.append (_resultPath[1] == null ? "default" : _resultPath[1].toString ());
		}
		
		// Needs _idxFilter non-null; e.g. max on value shows " : max value", while a search shows
		// " : value(x=10)".
		if (_idxFilter.equals (MIN) || _idxFilter.equals (MAX)
		    || isSpecififAVG () || _idxFilter.equals (LAST))
		{
			buf.append (" : "); 
			buf.append (_idxFilter);
			buf.append (" ");
			buf.append (_idx); 
		}
		else
		{
			buf.append (" : ");
			buf.append (_idx);
			buf.append ("(");
			buf.append (_idxFilter);
			buf.append ("=");
			buf.append (_matching);
			buf.append (")");
		}
		
		return buf.toString ();
	}

	/**
	* Intitule de l'indexation "min", toutes les valeurs minimales.
	*/
	public static final String MIN="min";

	/**
	 * Intitule de l'indexation "max", toutes les valeurs maximales.
	 * 
	 */
	public static final String MAX="max";

	/**
	 * Intitule de l'indexation "avg", toutes les valeurs moyennes.
	 * 
	 */
	public static final String AVG="avg";

	/**
	 * Intitule de l'indexation "last", toutes les derni&egrave;res valeurs.
	 * 
	 */
	public static final String LAST="last";
}
