package Cvt.Script;

import Computation.Case.CaseAnalysis;
import Computation.Case.Point.CAPoint;

import Cvt.Document;
import Cvt.Util.CvtCloneable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Classe contenant la liste des scriptItemResult.
 */

public class ScriptItemResultList implements CvtCloneable
{
	/**
	 * May be null when built from a list, so size() and init() check for null.
	 */
	private List<ScriptItemResult> _scripts;

	//indice de la liste
	private long _optionIndice;

/**
 * Encapsule une liste d'items.
 * 
 * @param scripts
 * 		liste d'items
 */
	public ScriptItemResultList(List<ScriptItemResult> scripts)
	{
		_scripts = scripts;
	}
	
	/**
	 * cr&eacute;er une nouvelle liste de scriptItemResult.
	 */
	public ScriptItemResultList()
	{
		_scripts=new ArrayList<ScriptItemResult>( );
	}

	/**
	 * Cree une liste de résultat d'items.
	 * 
	 * @param script
	 * 		scripts separes par des tabulations.
	 * @param doc
	 * 		document courant.
	 * @param defaultPoint
	 * 		defaut du point.
	 */
	public ScriptItemResultList (String script,Document doc,CAPoint defaultPoint)
	{
		_scripts=toList(script,doc,defaultPoint);
	}

	@Override
	public Object clone()
	{
		// The clone shares the same list instance; only the index is separate.
		ScriptItemResultList clone=new ScriptItemResultList (_scripts);
		clone._optionIndice=_optionIndice;
		
      return clone;
    }

	/**
	 * Every item is set to the bank's default case analysis, replacing any case analysis given by
	 * the parsed script.
	 */
	public void init (Document doc)
	{
      if (_scripts!=null)
      {
			CaseAnalysis currentCa=doc.getResultBank( ).getDefaultCaseAnalysis( );
			
			for (Iterator<ScriptItemResult> iter=_scripts.iterator( );iter.hasNext( );)
			{
				ScriptItemResult result = iter.next();
				result.setDocument(doc);
	           	
	           	result.setCa( currentCa);
	       }
      }
   }
	
	/**
	 * @param script
	 * @param doc
	 * @param defaultPoint
	 * @return Renvoie une liste de r&eacute;sultats de points.
	 */
	public static List<ScriptItemResult> toList (String script,Document doc,CAPoint defaultPoint)
	{
		List<ScriptItemResult> list = new ArrayList<ScriptItemResult> ();
		if (doc == null)
		{
		   return list;
		}
		// StringTokenizer skips empty tokens, so repeated or trailing tabs produce no empty item.
		StringTokenizer strToken = new StringTokenizer (script,ScriptItemResult.SCRIPT_SEPARATOR);
		
		while (strToken.hasMoreElements())
		{
		   String tmp=(String)strToken.nextElement( );
		   list.add(ScriptParser.parseResult (tmp,doc.getResultBank(),doc.getLogicalManager( ),defaultPoint));
		}
		
		return list;
	}
	
	/**
	 * @param list
	 * @return Une cha&icirc;ne de caract&egrave;res repr&eacute;sentative d'une liste
	 *         de scripts de r&eacute;sultat pass&eacute;e en param&egrave;tre.
	 */

	public static String toString (List<ScriptItemResult> list)
	{
		if (list == null) return "";
		StringBuffer buf=new StringBuffer( );
		
		for (Iterator<ScriptItemResult> iter = list.iterator(); iter.hasNext(); )
		{
			ScriptItemResult script = iter.next ();
			
			// A tab follows every script, including the last, e.g. "a\tb\t". toList ignores the
			// trailing tab, so the text round-trips.
			buf.append (script.getScript());
			buf.append (ScriptItemResult.SCRIPT_SEPARATOR);
		}
		
		return buf.toString();		
	}
		
	public List<ScriptItemResult> getScripts()
	{
		return Collections.unmodifiableList(_scripts);
	}
	
	public Document getDoc()
	{
		// The list takes its document from its first item.
		if (_scripts == null || _scripts.size( ) == 0) { return null; }

		return _scripts.get(0).getDoc( );
	}
	
	/**
	* {@link java.lang.Object#toString()}.
	*/
	@Override
	public String toString()
	{
		return toString(_scripts);
	}

   /* 
    * D&eacute;finit un num&eacute;ro d'indice pour la liste de r&eacute;sultats.
    */
   public void setIndice( long lgtIndice)
   {
      _optionIndice= lgtIndice;
   }

   /* retourne l'indice de la liste
    */
   public long getIndice ()
   {
      return _optionIndice;
   }
	
	/* 
	 * Renvoie si la liste est &agrave; jour, en s'assurant qu'il n'y a rien de plus &agrave; :<br>
	 * <ul>
	 * <li>d'un autre document</li>
	 * <li>d'une version plus r&eacute;cente</li>
	 * <li>ou des deux</li>
	 * </ul>
	 */
	public boolean isUptoDate(Document doc, long lgtSavedInd, boolean isTrueIfEmpty)
	{
	  // Up to date means the same document instance (compared with ==) and a saved index no
	  // greater than this list's index, e.g. saved 5 and own 5 gives true, saved 6 gives false.
	  if( _scripts == null || _scripts.size( ) == 0 )
	  {
	      return isTrueIfEmpty;
	  }
		   
	  else return ((doc == _scripts.get(0).getDoc()) && (lgtSavedInd <= _optionIndice) );
	}
	
	public int size()
	{
		return _scripts==null ? 0 : _scripts.size();
	}
}
