/*
 * Keeps a catalogue of laws, each an ordered list of parameter ids, plus parameter definitions
 * keyed by id, and turns text into Law objects built from them. Laws and params are declared with
 * defineLaw, defineParam and addParam, and a param must be defined before addParam can attach it
 * to a law. addManager puts a manager, and its chain of parameter managers, into a static registry
 * keyed by id. parseLaw reads a law name matched against export names, then parseParam reads
 * tokens for each parameter in the law's order, giving an omitted, numeric, named or nested-law
 * parameter; createLaw builds a law from defaults instead.
 */
package Cvt.Law;

import Computation.EngineManager;

import Cvt.Appl;
import Cvt.Document;
import Cvt.Evaluator.EvaluateHelper;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;
import Cvt.Util.DigitsFormater;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

abstract public class LawManager
{
	/**
	 * True when the top bit is set, as getFacultativOption does; e.g. 101 gives false, while
	 * 101|OPTIONAL_MASK (-2147483547 as an int) gives true.
	 */
	public static boolean isFacultativOption(int opt)
	{
		return (opt & OPTIONAL_MASK)==OPTIONAL_MASK;
	}
	/**
	 * Sets the top bit and keeps the low 31 bits, so getRealOption recovers the original value:
	 * getRealOption(getFacultativOption(101)) is 101.
	 */
	public static int getFacultativOption(int opt)
	{
		return opt|OPTIONAL_MASK;
	}
	public static int getRealOption(int opt)
	{
		return opt&REAL_MASK;
	}
	/**
	 * The optional flag lives in the sign bit, so a flagged option is a negative int; REAL_MASK
	 * keeps the other 31 bits.
	 */
	public static final int OPTIONAL_MASK = 0x80000000;
	public static final int REAL_MASK     = 0x7FFFFFFF;
		
	public static final int TYPE_NOTDATA = 0x40000000;
	public static final int NODEFAULT = 0x20000000;
	
	/**
	 * Sentinel that createLaw replaces with the manager's default law; Param's no-argument
	 * constructors also use it as their id.
	 */
	public static final int IDLAW_DEFAULT=-1;
	
	protected String   _id;
	
	protected ArrayList _types;
	/**
	 * LawData entries in definition order; every lookup scans this list linearly.
	 */
	protected ArrayList _laws;
	/**
	 * ParamData keyed by Integer param id, shared by all laws of this manager, so one param id can
	 * appear in several laws.
	 */
	protected HashMap   _params;
	
	/**
	 * Used by parseParam to read a nested law when a parameter token is an identifier; null means
	 * identifiers always become named params.
	 */
	protected LawManager  _paramManager;
	
	protected int _defaultLaw;
	
	/**
	 * Process-wide registry of managers by id; LawProfiler uses it to find the manager named in a
	 * stored law string.
	 */
	private static HashMap __managers = new HashMap();
	
	public static void addManager(LawManager m)
	{
		// With assertions disabled, a duplicate id replaces the manager registered earlier.
		assert !__managers.containsKey(m._id) : "LawManager ["+m._id+"] already added\n";
		__managers.put(m._id,m);
		LawManager p = m.getParamManager();
		// The recursion registers the whole chain of parameter managers, and each of them must
		// also have an id not yet registered.
		if ( p != null )
			addManager(p);
	}
	public static LawManager getManager(String str)
	{
		return (LawManager)__managers.get(str);
	}
	public LawManager(String id)
	{
		this(id,IDLAW_DEFAULT);
	}
		
	public LawManager(String id,int defaultLaw)
	{
		_id = id;
		_types = new ArrayList();
		_laws = new ArrayList();
		_params = new HashMap();
		_paramManager = null;
		_defaultLaw = defaultLaw;
	}
	
	public  void setParamManager(LawManager pm)
	{
		_paramManager = pm;
	}
	
	public LawManager getParamManager()
	{
		return _paramManager;
	}
	
	/**
	 * Uses the document's Digits/Format formatter; with no application or no document it falls
	 * back to Double's plain text form.
	 */
	public String format(double v,boolean exact)
	{
		String result;
		
		Document doc;
		doc = (Appl.getAppl()==null) ? null : Appl.getAppl().getDocument();
		
		if ( doc != null )
		{
			DigitsFormater df;
			df = (DigitsFormater)doc.getDocOptions().getProperty("Digits", "Format");
			if ( exact )
			{
				// Cloned so the 12-digit setting applies to this call only and leaves the
				// formatter stored in the document options unchanged.
				df = df.clone();
				df.setDigitsAfterSeparator(12);
				df.setDigitsAfterSeparatorOptional(true);
				df.reconstructDF();
				result =  df.formatValue(v);
			}
			else
				result = df.formatValue(v);
		}
		else
			result = String.valueOf(v);
		return result;
	}
	
	public String getID()
	{
		return _id;
	}
	
	/**
	 * One law: the list itself holds the law's param ids as Integer in positional order, and the
	 * fields hold its keys.
	 */
	protected  class LawData extends ArrayList
	{
		public int _lawDataId;
		public String _label;
		public String _desc;
		/**
		 * parseLaw matches against _exportEngine; _XmlKey starts equal to it and is changed by
		 * defineLaw when a later law reuses the export name.
		 */
		public String _exportEngine;
		public String _XmlKey;
		public int    _version;
		public boolean _expressionList;

		public LawData(int idlaw,String label,String exportEngine, int version, boolean expressionList)
		{
			_lawDataId=idlaw;
			_label=label;
			_exportEngine=exportEngine;
			_XmlKey=exportEngine;
			_version=version;
			// Description resource key derived from the label, e.g. label LAW_X gives LAW_X_DESC.
			_desc=label+"_DESC";
			_expressionList = expressionList;
		}
	}
	
	/**
	 * Linear search by law id; null when absent.
	 */
	protected  LawData findLaw(int id)
	{
		Iterator iter = _laws.iterator();
		while ( iter.hasNext() )
		{
			LawData ld = (LawData)iter.next();
			if ( ld._lawDataId == id )
				return ld;
		}
		return null;
	}
	
	 
	 public boolean defineLaw(int idlaw,String label,String exportEngine)
	 {
		return(defineLaw(idlaw,label,exportEngine,0,false));
	 }
	 
	public boolean defineLaw(int idlaw,String label,String exportEngine,int version)
	{
		return(defineLaw(idlaw,label,exportEngine,version,false));
	}
	
	/**
	 * Redefining an id drops the old entry together with its params, so addParam must be called
	 * again; returns true only when the id was new.
	 */
	public boolean defineLaw(int idlaw,String label,String exportEngine,int version, boolean expressionList)
	{
		LawData lawdata;
		lawdata = findLaw(idlaw);
		if ( lawdata != null )
			_laws.remove(lawdata);
		
		int idLAwExit;
		
		// another law already uses this export name: give it a distinct XML key
		idLAwExit=findIdLawFromExport(exportEngine);
		if ( idLAwExit != -1 )
		{
			// E.g. if law 3 already exports "lin" and law 5 is defined with "lin", law 3's XML key
			// becomes "lin-3" while law 5 keeps "lin".
			LawData existing = findLaw(idLAwExit);
			existing._XmlKey = existing._exportEngine + "-" +idLAwExit;
		}
		
		_laws.add(new LawData(idlaw,label,exportEngine,version,expressionList));
		
		return (lawdata==null);
	}
	
	public int getNbrLaw()
	{
		return _laws.size();
	}
	
	/**
	 * Ids in definition order; a redefined law moves to the end because defineLaw removes and
	 * re-appends it.
	 */
	public int[] getLaws()
	{
		int result[];
		result = new int[_laws.size()];
		for ( int i=0;i < _laws.size();i++ )
			result[i] = ((LawData)_laws.get(i))._lawDataId;
		return result;
		
	}
	
	/**
	 * -1 for an unknown law, otherwise the number of params attached with addParam.
	 */
	public int getNbrParam(int idlaw)
	{
		LawData ld = findLaw(idlaw);
		if ( ld == null )
			return -1;
		return ld.size();
	}
	
	/**
	 * Returns null, not an empty array, for an unknown law.
	 */
	public int[] getParams(int idlaw)
	{
		int result[] = null;
		LawData ld = findLaw(idlaw) ;		
		if ( ld != null )
		{
			result= new int[ld.size()];
			for ( int i=0;i < ld.size();i++ )
				result[i] = ((Integer)ld.get(i)).intValue();
		}
		return result;	
	}
	
	/**
	 * Unknown ids yield the literal "Error"; labels resolve with ResCvt.getString while
	 * descriptions use ResCvt.findString.
	 */
	public String getLawLabel(int idlaw)
	{
		LawData ld = findLaw(idlaw);	
		if ( ld == null )
			return "Error";
		
		return ResCvt.getString(ld._label);
	}
	
	public String getLawDesc(int idlaw)
	{
		LawData ld = findLaw(idlaw);	
		if ( ld == null )
			return "Error";
		
		return ResCvt.findString(ld._desc);
	}
	
	public String getLawExport(int idlaw)
	{
		LawData ld = findLaw(idlaw);	
		if ( ld == null )
			return "Error";
		
		return ld._exportEngine;
	}

	public int getLawVersion(int idlaw)
	{
		LawData ld = findLaw(idlaw);
		if ( ld == null )
			return(0);
		
		return ld._version;
	}
	
	/**
	 * Scans every law and keeps the last match, so with a shared export name the law latest in the
	 * list wins; -1 when none matches.
	 */
	protected int findIdLawFromExport(String exportEngine)
	{
		LawData ld;
		int id=-1;
		Iterator iter = _laws.iterator();
		while ( iter.hasNext() )
		{
			ld = (LawData)iter.next();
			if (exportEngine.equals(ld._exportEngine))
				id=ld._lawDataId;
		}
		return id;
	}
	
	public String getLawXmlKey(int idlaw)
	{
		LawData ld = findLaw(idlaw);
		if ( ld == null )
			return "Error";
		return ld._XmlKey;
	}
	
	/**
	 * Same last-match rule as findIdLawFromExport but on XML keys, so after a rename in defineLaw
	 * both laws stay reachable by distinct keys.
	 */
	public int findIdLawFromXmlKey(String key)
	{
		LawData ld;
		int id=-1;
		
		Iterator iter = _laws.iterator();
		while ( iter.hasNext() )
		{
			ld = (LawData)iter.next();
			if (key.equals(ld._XmlKey))
				id=ld._lawDataId;
		}
		return id;
	}
	/**
	 * Definition of one parameter, shared by every law that lists its id.
	 */
	protected class ParamData
	{
		public int _paramDataId;
		public String _label;
		public String _symbol;
		public String _toolTip;
		public String _exportXML;
		public int _type;
		public double _default;
		/**
		 * Option bits, 0 until setParamOpt; the sign bit marks a param that parseParam may find
		 * missing.
		 */
		public int _opt;
		
		public ParamData(int idparam,String label,int type,double def,String symbol,String toolTip)
		{
			_paramDataId = idparam;
			_label = label;
			_type  = type;
			_default = def;
			_opt=	0;
			_symbol = symbol;
			if (toolTip !=null)
			{
				_toolTip=toolTip;
			}
			else
			{
				// Without a tooltip key, label LABEL gives LABEL_DESC.
				_toolTip=LawManager.getDefaultKeyToolTip(label);
			}
			_exportXML = label +  "_XML";
		}
		
		public int  getType() { return _type; }
	}
	public static String getDefaultKeyToolTip( String pKey)
	{
		return(pKey+"_DESC");
	}

	public boolean defineParam(int idparam,String label,int type,double def) 
	{ 
		return defineParam(idparam,label,type,def,null); 
	}
	
	public boolean defineParam(int idparam,String label,int type,double def,String symbol) 
	{ 
		return defineParam(idparam,label,type,def,symbol,null); 
	}
	
	public boolean defineParam(int idparam,String label,int type,double def,String symbol,String toolTip) 
	{ 
		ParamData pd;
		// put replaces any existing definition, so a duplicate id trips the assertion and returns
		// false, yet the new definition stays in place.
		pd = (ParamData)_params.put(
			new Integer(idparam),
			new ParamData(idparam,label,type,def,symbol,toolTip)); 
		assert pd == null;
		return pd == null; 
	}
	
	/**
	 * Ignored for an undefined param; pass getFacultativOption(opt) to make the param omissible.
	 */
	public void setParamOpt(int idparam,int opt)
	{
		ParamData pd;
		pd = (ParamData)_params.get(new Integer(idparam));
		if ( pd != null )
			pd._opt = opt;
	}
		
	/**
	 * Appends the param at the law's next position; both ids must already be defined, and the same
	 * param may be appended more than once.
	 */
	public boolean addParam(int idlaw,int idparam)
	{

		LawData ld;
		ParamData pd;
		pd = (ParamData)_params.get(new Integer(idparam));
		ld = findLaw(idlaw);
		if ( ld != null && pd != null)
		{
			ld.add(new Integer(idparam));
			return true;
		}
		return false;
	}
	
	public String getParamLabel(int idparam)
	{
		ParamData pd;
		pd = (ParamData)_params.get(new Integer(idparam));
		if ( pd == null )
			return "Error";
		return ResCvt.getString(pd._label); 
	}

	public String getParamSymbol(int idParam)
	{
		ParamData lPD;
		lPD = (ParamData)_params.get(new Integer(idParam));
		if ( lPD == null )
			return "Error";
		
		// A param defined without a symbol yields null, which differs from "Error" for an unknown
		// id.
		if ( lPD._symbol == null )
			return null;
		else
			return ResCvt.getString(lPD._symbol);
	}
	
	public String getParamToolTip(int idparam)
	{
		ParamData pd;
		pd = (ParamData)_params.get(new Integer(idparam));
		if ( pd == null )
			return "Error";
		
		if ( pd._toolTip == null )
			return null;
		else
			return ResCvt.findString(pd._toolTip); 
	}
	
	public String getParamExportXML4XSL(int idparam)
	{
		ParamData pd;
		pd = (ParamData)_params.get(new Integer(idparam));
		if ( pd == null )
			return "Error";
		
		if ( pd._exportXML == null )
			return null;
		else
			return ResCvt.findString(pd._exportXML); 
	}
	
	/**
	 * -1 for an unknown param, otherwise the type given to defineParam.
	 */
	public int getParamType(int idparam)
	{
		ParamData pd;
		pd = (ParamData)_params.get(new Integer(idparam));
		if ( pd==null )
			return -1;
		return pd.getType();
	}
	
	public double getDefValue(int idparam)
	{
		ParamData pd;
		pd = (ParamData)_params.get(new Integer(idparam));
		if ( pd==null )
			return 0.0;
		return pd._default;
	}
	
	/**
	 * Compares the whole option value, optional bit included, so a param flagged optional does not
	 * match its plain option.
	 */
	public boolean isParamOpt(int idparam,int opt)
	{
		ParamData pd = (ParamData)_params.get(new Integer(idparam));
		assert (pd != null);
		if ( pd == null )
			return false;
		return pd._opt == opt;
	}
	public boolean isFacultativParam(int idparam)
	{
		ParamData pd = (ParamData)_params.get(new Integer(idparam));
		assert (pd != null);
		if ( pd == null )
			return false;
		return isFacultativOption(pd._opt);
	}
	
	public String getParamFileExtension(int idparam)
	{
		return "txt"; 
	}
	
	public int getOpt(int idparam)
	{
		ParamData pd = (ParamData)_params.get(new Integer(idparam));
		if ( pd == null )
			return 0;
		return pd._opt;
	}

	/**
	 * Builds a law from definitions alone: value params take their default and file params start
	 * empty; returns null when a listed param id has no definition or an unsupported type.
	 */
	public Law createLaw(int idlaw)
	{
		LawData ld;
		Law result;
		int i;
		Param pm;
		// A manager built with the one-argument constructor keeps IDLAW_DEFAULT as its default, so
		// such a request cannot be resolved there.
		if ( idlaw  == IDLAW_DEFAULT )
			idlaw = _defaultLaw;
		assert (idlaw !=IDLAW_DEFAULT);      
		ld  = findLaw(idlaw);
		assert ld != null : "No law ("+idlaw+")";
		
		result = new Law(idlaw,this);	
		for ( i=0;i < ld.size();i++)
		{
			pm = createParam(((Integer)ld.get(i)).intValue());
			if ( pm == null )
				return null;
			result.setParamAt(i,pm);
		}
		
		return result;
	}
		
	public final Param createParam(int id)
	{
		ParamData ld;
		ld  = (ParamData)_params.get(new Integer(id));
		
		if ( ld == null )
			return null;
		if ( ld.getType() == PARAM_TYPE_VALUE)
			return new ParamValue(id,this, ld._default);
		else if ( ld.getType() == PARAM_TYPE_FILE)
			return new ParamFile(id,this);
		
		assert false;
		return null;
	}
	
	/**
	 * Law names: a letter followed by letters, digits, '-' or '_'; param identifiers below also
	 * allow a leading '_' and dots.
	 */
	protected static Pattern __lawIdentifierPattern = Pattern.compile( "[a-zA-Z][a-zA-Z0-9\\-_]*" );
	
	
	public boolean isLawIdentifier( String value)
	{  
   if( __lawIdentifierPattern.matcher( value ).matches() )
       return true;
   else
       return false;
	}
	
	protected static Pattern __identifierPattern = Pattern.compile( "[a-zA-Z_][a-zA-Z0-9\\-_\\.]*" );
	
	public boolean isIdentifier( String value)
	{  
   if( __identifierPattern.matcher( value ).matches() )
       return true;
   else
       return false;
	}
	public String separator()
	{
		return " ";
	}
	
	public Param parseParam(String str,int id) throws LawException
	{
		return parseParam(new StringTokenizer(str),id );  
	}
	
	/**
	 * Consumes one token for a plain parameter, or a law name plus that law's own params when
	 * nested.
	 */
	public Param parseParam(StringTokenizer stk,int id) throws LawException
	{
		Law l;
		String str;
		Param p;
		double value;
		if(!stk.hasMoreTokens())
		{
			// Running out of tokens is accepted only for an optional param, which becomes a
			// ParamOpt.
			if ( isFacultativParam(id) )
			{
				p = new ParamOpt(id,this);
				return p;
			}
			throw new LawException(ResCvt.getString("VERIFY_LAW_BAD_PARAM"));
		}
		// nextToken with a delimiter also replaces the tokenizer's delimiters for later calls, so
		// from here on only spaces split tokens.
		str = stk.nextToken( separator() );
		// Tokens like "2.5", "-3" or "1e3" fail the identifier pattern and go to the numeric
		// branch; "speed" or "a.b" are identifiers.
		if ( isIdentifier(str) )
		{
			if ( _paramManager != null )
			{
				// try a nested law first; fall back to a named parameter unless it used up tokens
				int left = stk.countTokens();
				try
				{
					l = _paramManager.parseLaw(str,stk);
					return createParamLaw(id,l);
				}
				catch(LawException e)
				{
					// If the nested parse consumed tokens, the text was read as a law, so its
					// error is rethrown instead of being taken as a name.
					if ( stk.countTokens() != left )
						throw e;
				}
			}
			
			return new ParamNamed(id,this,str);
			
		}
		else
		{
			try
			{
				value = Double.parseDouble(str);
			}
			catch (NumberFormatException e)
			{
				// E.g. "3x" is neither an identifier nor a number and is rejected here.
				throw new LawException(ResCvt.getString("VERIFY_LAW_BAD_PARAM"));	
			}
			
			return new ParamValue(id,this,value);
		}
		
	}
	
	
	public abstract ParamLaw createParamLaw(int id,Law l);
	
	/**
	 * Parses "name p1 p2 ..." split on whitespace; the name must pass isLawIdentifier.
	 */
	public Law parseLaw(String str) throws LawException
  {
        StringTokenizer stk;
        String identifier;
        stk = new StringTokenizer(str);
        if( !stk.hasMoreTokens() )
        	throw new LawException(ResCvt.getString("VERIFY_LAW_BAD_PARAM"));
        
        identifier = stk.nextToken();
        if (!this.isLawIdentifier(identifier))
         	throw new LawException(ResCvt.getString("VERIFY_LAW_BAD_PARAM")+identifier);
        
        return parseLaw(identifier,stk);
    }
     
    /**
     * Matches export names, not XML keys, and takes the first law in definition order; its params
     * are parsed in position order from the same tokenizer.
     */
    public Law parseLaw(String identifier,StringTokenizer stk) throws LawException
    {
    	LawData ld; 
     	Law law;
      	int i;
    	
      	Iterator iter = _laws.iterator();
    	while( iter.hasNext() )
    	{
    		 ld   = (LawData)iter.next();
    		 if (ld._exportEngine.compareTo(identifier)==0)
    		 {
    		   law = new Law(ld._lawDataId,this);
    		   for ( i=0;i<ld.size();i++ )
    		   {
    			 law.setParamAt(i,parseParam(stk,((Integer)ld.get(i)).intValue()));
    		  	 }
    		   return law;
    		 }
       }
    	throw new LawException(ResCvt.getString("VERIFY_LAW_UNKNOWNID")+identifier);
    }
    
    public static final int PARAM_TYPE_VALUE = 0;
    public static final int PARAM_TYPE_FILE= 1;
    

    /**
     * Prints a demonstration of the optional bit on the value 101.
     */
    public static void main(String args[])
   	{
   		int type  = 101;
   		int opt;
   		System.out.println("type = "+String.valueOf(type));
   		System.out.println("optionel :"+isFacultativOption(type));
   		opt=getFacultativOption(type);
   		System.out.println("valeu opt ="+opt);
   		System.out.println("valeu opt est optionelle :"+isFacultativOption(opt));
   		System.out.println("reelle depuis opt = "+getRealOption(opt));
   		
   	}

    
	
	/**
	 * Returns param pi of l in engine syntax from writeForEngine; named params are also wrapped,
	 * e.g. a+b becomes (a+b).
	 */
	static public String getParam(Law l, int pi, EvaluateHelper eh, EngineManager em) 
		throws IOException
	{
		String result;
		Param p = l.getParamAt(pi);
		
      	StringBuffer sb = new StringBuffer();
      	p.writeForEngine(sb,eh,em);
      	if ( p instanceof ParamNamed )
      	{
      		// named expressions are wrapped in parentheses unless they contain the "$1$" marker
      		final CvtBool complexExprNeedParenthesis = new CvtBool(Boolean.TRUE);
      		p.compile( 
      			new FormatLogsCompiler()
      			{
      				public boolean action(FormatLogicals balise)
      				{
      					if ( "$1$".equals(balise.getText()) )
      						complexExprNeedParenthesis.setValue(false);
      					return false;
      			    }
      		    }
      		);
      		if ( complexExprNeedParenthesis.Bool() )
      		{
      			sb.insert(0,'(');
      			sb.append(')');
      		}
      	}
      	result = sb.toString();
    
		return result;		
	}

}
