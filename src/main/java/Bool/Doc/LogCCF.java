/*
 * Models a common-cause failure group: a logical whose members are other logicals, carrying a type
 * (total beta or beta factor), an optional own law and a list of factor expressions whose first
 * entry is the beta parameter. It checks its members' laws for consistency and reads and writes
 * itself as XML. It exports to the engine in one of two forms, chosen by the settings: a `ccf`
 * block listing members, or a single equivalent law. For that law, the beta parameter is combined
 * with a rate, a T0/T1 pair or maximum parameters derived from the member laws. The beta parameter
 * is read from `_factors` index 0, so export needs at least one factor.
 */
package Bool.Doc;

import Bool.BoolCCFUtils;
import Bool.Computation.AlbiziaEngineManager;
import Bool.Law.ArlLawManager;
import Bool.Law.DefaultT0T1Retriever;
import Bool.Law.LambdaRetriever;
import Bool.Law.T0T1Retriever;
import Bool.Res.ResAralia;
import Bool.WithFailureMode;

import Computation.ComputeManager;
import Computation.EngineManager;

import Cvt.Appl;
import Cvt.Evaluator.EvaluateHelper;
import Cvt.GrifException;
import Cvt.Import.XMLHelperReader;
import Cvt.Law.Law;
import Cvt.Law.LawManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.LogSet;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Option.OptionsToolsInterface;
import Cvt.Util.Filter;
import Cvt.Util.IndentWriter;
import Cvt.Util.Math.CvtMath;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.JOptionPane;

import org.xml.sax.SAXParseException;

/** Logique CCF
*/
public class LogCCF extends LogSet implements DagVariable
{
	/** Name de base pour les ccfs*/
	static final public String BASE_NAME = "CCF";

	/** Ident XML */
	static final public String ID_XML="ccf";

  /** Type */
	public static enum CCFType
	{
		BETA_TOTAL, BETA_FACTOR, ;
		/**
		 * Gives each type a localized label, falling back to the constant name if no case matches.
		 */
		public String toString()
		{
			switch( this )
			{
				case BETA_TOTAL	: return ResAralia.getString("DLG_LAW_BETATOTAL");
				case BETA_FACTOR	: return ResAralia.getString("DLG_LAW_BETANUCLEAR");
			}
			return name();
		}
	}

  /** Propriété type du CCF */
	public static final String PROP_TYPE="Type";

  /** Propriétés liées aux membres d'un CCF */
	public static final String PROP_FACTORS="Factors";

	/** liste de facteurs affectées aux membres des CCFs */
	protected List<Factor> _factors;


	/** Constructeur */
	public LogCCF()
	{
		super();
    // New CCFs default to the total-beta type with no factors, so `getParamBetaString` cannot be
    // used until a factor is added.
    setProperty(PROP_TYPE,CCFType.BETA_TOTAL);
    _factors=new ArrayList<Factor>();
	}

	//-------------------------------------------------------------------------------------------------------------
	// BLOC : Implementation de Objet
	// 	   		  copie
	//-------------------------------------------------------------------------------------------------------------
	/** Copie */
	public void copy(Logical ev)
	{
		super.copy(ev);
		if (ev instanceof LogCCF)
		{
			// Each factor is cloned into a fresh list so the copy and its source do not share
			// factor objects; when `ev` is not a CCF, the current factors are kept.
			_factors=new ArrayList<Factor>();
			for (Factor f : ((LogCCF)ev)._factors)
				_factors.add((Factor)f.clone());
		}
	}

	/** Clone */
	public Logical clone()
	{
		LogCCF e=new LogCCF();
		e.copy(this);

		return e;
	}

  /**
   * Returns the live list, so callers that change it change this CCF.
   */
  public List<Factor> getFactors()
  {
    return _factors;
  }

	/**
	 * Stores the given list reference as is, without copying it.
	 */
	public void setFactor(List<Factor> l)
 	{
    _factors=l;
 	}

	//-------------------------------------------------------------------------------------------------------------
	// BLOC : Implementation de ObjetTree
	//
  //		gestion du type de l'evenement
	//    gestion des properties
  //    recuperation du "type" de donnée (EVT,ANAL,...)
	//-------------------------------------------------------------------------------------------------------------
	/** Set property */
	public Object setProperty(String name,Object value)
	{
		// Factors are held in `_factors` rather than the generic property store; the old list is
		// returned so callers can restore it.
		if (name.equals(PROP_FACTORS))
		{
			Object oldValue=_factors;
			setFactor((List<Factor>)value);
			return oldValue;
		}
		return super.setProperty(name,value);
	}
	/** Get Property */
	public Object getProperty(String name)
	{
		if (name.equals(PROP_FACTORS)) return getFactors();

		return super.getProperty(name);
	}

	/** Retourne le type */
	public int getDataType()
	{
		return DataTypes.CCF;
	}

	/** Retourne la base du nom des objets */
	public String getBaseName()
	{
		return BASE_NAME;
	}

  //-------------------------------------------------------------------------------------------------------------
  // BLOC :  Implementation de TreeObjet
  //
  //         Integrite evenements detaches, orphelins, ...
  //-------------------------------------------------------------------------------------------------------------
	/** Compile dans format */
	public void compilFormat(FormatLogsCompiler fpc)
	{
		super.compilFormat(fpc);

    // The CCF's own law, if any, and every factor expression are handed to the same compiler as
    // the inherited data.
    Law law=(Law)getProperty("Law");
    if (law!=null) law.compile(fpc);

		for (Factor f : _factors)
      fpc.action(f._expression);
	}

	/** Verifie la correction des donnees */
	public boolean isCorrect(StringBuffer sb,int correctionMode)
	{
		boolean valid=super.isCorrect(sb,correctionMode);
		CCFType mode=(CCFType)getProperty(PROP_TYPE);
		// In beta-factor mode the CCF's own law must be present, pass its own check and be
		// accepted by `BoolCCFUtils.isAvailableLaw`; each failure appends one message to `sb`.
		if (mode==CCFType.BETA_FACTOR)
		{
		  Law law=(Law)getProperty("Law");
		  if (law==null)
		  {
			valid=false;
			sb.append(getExport());
			sb.append(" [Law is null]\n");
		  }
		  else if (!law.isCorrect(sb, correctionMode))
		  {
			valid=false;
			sb.append(" : ");
			sb.append(getExport());
			sb.append(" [Law ");
			law.write(sb);
			sb.append("]\n");
		  }
		  else if (!BoolCCFUtils.isAvailableLaw(law.getID()))
		  {
			sb.append(getExport() + " : ");
			sb.append(ResAralia.getString("VERIFY_COMPOSANT_LAW_INCOMPATIBLE_2") +'\n');
			valid = false;
		  }
		}
		// Member checks run only when the list is non-null and non-empty; an empty group returns
		// true at once, discarding `valid` although any messages already in `sb` stay there.
		FormatLogicals lFL = getFLProperty("Logicals");
        java.util.List<Logical>lListL = lFL.getLogicals();
        
		
        if( null != lListL && 0 != lListL.size() )
        {

        	// In total-beta mode every member needs a law, and each law ID must be compatible with
        	// the first member's ID, not with every other member's ID. For example, IDs 5, 7 and 9
        	// are checked as (5,7) and (5,9).
        	if( mode==CCFType.BETA_TOTAL )
        	{
				int id = -1;
				boolean ok = true;
				Logical ev;
				for( Iterator<Logical>it = lListL.iterator(); it.hasNext(); )
				{
					ev = it.next();
					Law law = (Law)ev.getProperty("Law");
					if( null == law )
					{
					  ok = false;
					  break;
					}
					// `id` starts at -1 as a "not yet set" marker and takes the first member's law
					// ID.
					if (id<0)
					  id=law.getID();
					else if (!BoolCCFUtils.isCompatible(id,law.getID()))
					{
					  ok=false;
					  break;
					}
				}

				if (!ok)
				{
				  valid=false;
				  sb.append(getExport());
				  sb.append(" : ");
				  sb.append(ResAralia.getString("VERIFY_CCF_LAW_INCOMPATIBLE"));
				  sb.append("\n");
				}
        	}
        }
        else
        {
        	// un CCF sans membre est toujours considere comme correct
        	return true;
        }
		return valid;
	}

  //-------------------------------------------------------------------------------------------------------------
  // BLOC :  Implementation de Exportable
  //         Lecture / ecriture XML
  //-------------------------------------------------------------------------------------------------------------
  /** Retourne le nom du data */
	public String getXMLKey()
  {
  	return ID_XML;
  }

  /** Contenu XML par defaut */
	public void writeContentXML(IndentWriter w) throws IOException
	{
		super.writeContentXML(w);

    // The law is written before the factors, each followed by a newline.
    Law law=(Law)getProperty("Law");
    if (law!=null)
    {
      law.writeExternalXML(w);
      w.write("\n");
    }

    for (Factor f : _factors)
    {
      f.writeExternalXML(w);
      w.write("\n");
    }
	}

  /** Attributs XML */
	public void writeAttributXML(IndentWriter w) throws IOException
  {
    super.writeAttributXML(w);

		// Only the "Desable" flag and the CCF type are written as attributes; `readExternalXML`
		// reads back the same two.
		writePropertyXML(w,"Desable");
		writeEnumPropertyXML(w,PROP_TYPE);
  }

  /** Lecture XML */
	public void readExternalXML(Map attrs,XMLHelperReader si) throws SAXParseException
  {
    super.readExternalXML(attrs,si);

    readBoolPropertyXML(attrs,si,"Desable");
    readEnumPropertyXML(attrs,si,PROP_TYPE,CCFType.class);	  
  }

  //-------------------------------------------------------------------------------------------------------------
  // BLOC :  Implementation de Exportable
  //         Export Engine
  //-------------------------------------------------------------------------------------------------------------
  /**
   * Export equation
   */
  public void printEquation(Appendable a, EvaluateHelper h,OptionsToolsInterface settings, Appendable warningWriter ) throws IOException
  {
    
   // The settings decide whether the group is exported as an equivalent law or as a native `ccf`
   // definition.
   if(BoolCCFUtils.withTransformation( settings))
	   printEquationWithTransformation(a, h, settings, warningWriter );
   else printCCFDefinition( a, h, warningWriter );
  }

  /**
   * Export equation
   */
  public void printCCFDefinition(Appendable a, EvaluateHelper h, Appendable warningWriter ) throws IOException
  {
	  // Produces text of the form `ccf "X" { members "A","B" model beta-factor( (0.1)) law ...
	  // };`, with members separated by commas and no trailing comma.
	  a.append("ccf ");

		a.append(getVariableName());

		a.append(" {\n");

		a.append(" members ");
		FormatLogicals lFL = getFLProperty("Logicals");
		java.util.List<Logical>lListL = lFL.getLogicals();
		final int nbLogics = lListL.size();

		for (int i=0;i< nbLogics ;i++)
		{
			// Each member is cast to `DagVariable` to get its quoted variable name, so every
			// member must implement it.
			final DagVariable e=(DagVariable)lListL.get(i);
			a.append(e.getVariableName());
			if (i<nbLogics-1) a.append(",");
		}
		a.append("\n");
		a.append(" model beta-factor( ");
		a.append(getParamBetaString(h));
		a.append(")\n");

		// Total-beta groups have no own law here, so a warning is written and a fixed exponential
		// law is emitted in its place.
		if (CCFType.BETA_TOTAL == (CCFType)getProperty(PROP_TYPE))
		{
			warningWriter.append(getExport());
			warningWriter.append(" : ");
			warningWriter.append(ResAralia.getString("VERIFY_CCF_NOT_COMPATIBLE_WITH_OPEN_PSA"));
			a.append("law exponential 1e-3");
		}
		else
		{
			Law law=(Law)getProperty("Law");
			if (law==null) a.append("law exponential 1e-3");
			else
			{
				a.append("law ");
				StringBuffer sb= new StringBuffer();
				// The law text is produced for the "arnica" engine into a buffer and then copied
				// to the output.
				law.writeForEngine(sb,null ,ComputeManager.getInstance().getEngine("arnica"));
				a.append(sb.toString());
			}

		}
		a.append("\n};\n");
	}

  /**
    * Export equation
    */
   public void printEquationWithTransformation(Appendable a, EvaluateHelper h,
 		  OptionsToolsInterface settings, Appendable warningWriter ) throws IOException
   {
 		FormatLogicals lFL = getFLProperty("Logicals");
 		java.util.List<Logical>lListL = lFL.getLogicals();

 		// Nothing is written for an empty or disabled group, so no law line with that name appears
 		// in the export.
 		if (lListL.size()==0) return;

 		if (this.getBoolProperty("Desable") ) return;

 		a.append("law ");

 		a.append(getVariableName());
 		a.append(" ");

 	  ArlLawManager mngr = (ArlLawManager) LawManager.getManager("Aralia");
 	  EngineManager engineMngr = ComputeManager.getInstance().getEngine("arnica");
 	  CCFType mode=(CCFType)getProperty(PROP_TYPE);

 		switch( mode )
 		{
 			case BETA_TOTAL :
 			{
 				// In total-beta mode the first member's law is the template: its export name and
 				// parameter IDs drive the output.
 				Logical ev=lListL.get(0);
 				Law  law=(Law )ev.getProperty("Law");
				a.append(mngr.getLawExport(law.getID()));
				a.append(" ");

				// The T1/T0 pair is computed only when the first member's law is compatible with
				// ID 24; otherwise it stays null.
				final double[] t1t0 = BoolCCFUtils.isCompatible( law.getID(), 24 )  ? 
					getT1T0ForCCF( lListL, __t0t1retreiver ) : null;
					
				for( int ip=0; ip<law.getNbrParam(); ip++ )
				{
					// Optional parameters are skipped, and nothing is written for them, not even a
					// separator.
					if (mngr.isFacultativParam(law.getParamAt(ip).getID())) continue;
					StringBuffer sb = new StringBuffer();
					
					switch (law.getParamAt(ip).getID()) 
					{
						// For these IDs the value becomes `(beta*lambda)`, where lambda combines
						// the member rates according to the settings.
						case 1:
						case 8:
						case 20:
						case 53:
						case 68:
							sb.append("(");
							sb.append(getParamBetaString(h));
							sb.append("*");
							sb.append(getLambda(lListL,settings));
							sb.append(")");
							break;
						case 65:
							sb.append("(");
							sb.append(getParamBetaString(h));
							sb.append("*");
							sb.append(getQ(lListL));
							sb.append(")");
							break;
						case 66:
							sb.append("(");
							sb.append(getParamBetaString(h));
							sb.append("*");
							sb.append(getW(lListL));
							sb.append(")");
							break;
							
						// These IDs take the equivalent T0 from `getT1T0ForCCF`; the next group
						// takes its equivalent T1.
						case 12:
						case 22:
						case 56:
						case 72:
							sb.append(t1t0[1]);				// T0
							break;
							
						case 11:
						case 21:
						case 55:
						case 71:
							sb.append(t1t0[0]);				// T1
							break;
							
						// Any other ID is skipped with `continue`, so neither a value nor a
						// separator is written for it.
						default:
							continue;
					}
					// Without an evaluator the symbolic expression is written; with one, the
					// numeric result is written, and evaluation errors are rethrown as
					// `IOException`.
					if (h == null) {
					  a.append(sb.toString());
					} else {
					  try {
					    a.append(String.valueOf(h.evaluate(sb.toString())));
					  } catch (GrifException gre) {
					    throw new IOException(gre);
					  }
					}

					a.append(mngr.separator());
				}
 			}
 			break;

 			case BETA_FACTOR :
 			{
				// In beta-factor mode the CCF's own law and parameters are written, with `beta * `
				// put in front of the parameters that `BoolCCFUtils.printBetaFactor` selects.
				a.append(getParamLawExportName());
				a.append(" ");

				Law law = getParamLaw();
				for( int ip=0; ip<law.getNbrParam(); ip++ )
				{
					if (mngr.isFacultativParam(law.getParamAt(ip).getID())) continue;
					StringBuffer sb = new StringBuffer();
					if (BoolCCFUtils.printBetaFactor(law.getParamAt(ip).getID())) 
					{
						sb.append(getParamBetaString(h));
						sb.append(" * ");
					}
					sb.append(LawManager.getParam(law,ip,h,engineMngr));

					if (h == null) {
					  a.append(sb.toString());
					} else {
				  	try {
				   	a.append(String.valueOf(h.evaluate(sb.toString())));
				  	} catch (GrifException gre) {
				     	throw new IOException(gre);
				   	}
				}

					// The separator follows every written parameter, including the last, and the
					// line is then closed with ";".
					a.append(mngr.separator());
				}
 			}
		} //Fin switch

		a.append(";\n");
   }
   
  
   /** Plus grand premier parametre des lois d'identifiant 23 des membres */
   private static double getQ(List<Logical> lList)  
   { 	   
		Law lLaw = null;

		// Starts at 0.0, so when no member has an `IDLAW_CST2` law the result is 0.0 and negative
		// parameters never win. Every member must have a law.
		double q = 0.0 ;
		Logical elem = null;
		for (Iterator<Logical> iter = lList.iterator(); iter.hasNext(); ) {
			elem = iter.next();
			lLaw=(Law)elem.getProperty("Law");
			if ((lLaw.getID() == ArlLawManager.IDLAW_CST2))
			{
				q = Math.max(q, lLaw.getParamAt(0).getDoubleValue(getEvaluator()));
			}
		}     
		return q;
   }
   
   
   

/** Plus grand second parametre des lois d'identifiant 23 des membres */
private static double getW(List<Logical> lList)  
{ 	   
	Law lLaw = null;

	// Same scan as `getQ`, but it takes the maximum of parameter index 1; it also starts at 0.0.
	double w = 0.0 ;
	Logical elem = null;
	for (Iterator<Logical> iter = lList.iterator(); iter.hasNext(); ) {
		elem = iter.next();
		lLaw=(Law)elem.getProperty("Law");
		if ((lLaw.getID() == ArlLawManager.IDLAW_CST2))
		{
			w = Math.max(w, lLaw.getParamAt(1).getDoubleValue(getEvaluator()));
		}
	}     
	return w;
}
   /**
    * Collects parameter 0 of each member law that is compatible with ID 1 or 24, then combines
    * these values by the method stored in the "Bool"/"LambdaDCCComputation" setting.
    */
   private double getLambda(List<Logical> lList,OptionsToolsInterface settings   ) {

		List<Double> lLambdas = new ArrayList<Double>();
		Law lLaw = null;
		Logical elem = null;
		for (Iterator<Logical> iter = lList.iterator(); iter.hasNext(); ) {
			elem = iter.next();
			lLaw = (Law) elem.getProperty("Law");

			if ( BoolCCFUtils.isCompatible( lLaw.getID(), 1 ) 
					|| BoolCCFUtils.isCompatible( lLaw.getID(), 24 ))
				lLambdas.add(lLaw.getParamAt(0).getDoubleValue(getEvaluator()));
		}
			
		return computeLambdaOfCCF( (LambdaComputationMethod)settings.getProperty( "Bool", "LambdaDCCComputation"),
			lLambdas);
		}
   
   /**
    * Shared default retriever for T0 and T1, used by the total-beta export.
    */
   private static T0T1Retriever __t0t1retreiver = new DefaultT0T1Retriever();
   
   /** Retourne { T1, T0 } equivalents pour les membres du CCF */
   public static double [] getT1T0ForCCF( final List<? extends Logical> lListL, final T0T1Retriever retreiver )
   {
   	// Builds a merged timeline of member test instants and returns `{T1, T0}`: T1 is the largest
   	// gap between successive instants and T0 is the smallest member T0.
   	double[] t1t0 = new double[2];
   	SortedSet<Double> timesT0T1 = new TreeSet<Double>();
   	SortedSet<Double> t0s = new TreeSet<Double>();
   	SortedSet<Double> t1s = new TreeSet<Double>();
   	double horizon = 0.0;
		// The horizon is the largest `t0 + t1` over all members, so each member's instants are
		// listed up to that point only.
		for( Logical ev : lListL )
			horizon = Math.max( horizon, retreiver.getT0( ev ) + retreiver.getT1( ev ) );

		Double t0,t1;
		
		for( Logical ev : lListL )
		{
			t0 = retreiver.getT0( ev );
			t1 = retreiver.getT1( ev );

			t0s.add( t0 );	
			t1s.add( t1 );

			double time = t0 + t1;
			
			timesT0T1.add( t0 );
			
			// Adds `t0 + i*t1` up to the horizon; the first instant is added twice, which the set
			// absorbs. The cap of one million steps bounds the loop when `t1` is 0. Example with
			// (t0=0, t1=10) and (t0=0, t1=4): horizon 10, instants {0,4,8,10}, gaps 4,4,2, so the
			// result is {4, 0}.
			for( int i=1; time<=horizon && i < 1000000; time = t0 + i * t1, i++ )
				timesT0T1.add( time );
		}
		
		// On prend le plus grand ecart entre deux instants successifs ;
		// s'il est nul on prend le premier t1
		double delta = 0.0;
		final Iterator<Double> t0t1iter=timesT0T1.iterator();
		// The list must be non-empty, since `first()` on an empty sorted set throws. Starting
		// `previous` at the first element makes the first gap 0.
		Double previous=timesT0T1.first();
		while( t0t1iter.hasNext() )
		{
		    Double current=t0t1iter.next();
		    if( ( (current-previous) > delta ) )
				delta = current-previous;
		    previous=current;		    
		}
		if( 0 != delta )
		{
		  t1t0[0] = delta;
		  t1t0[1] = t0s.first();
		}
		else
		{
      // With a single distinct instant, for example every member at t0=5 and t1=0, the gap is 0,
      // so the smallest member T1 is used and the result is {0, 5}.
      t1t0[0] = t1s.first();
		  t1t0[1] = t0s.first();
		}
		return t1t0;
   }
   
	
   /**
    * Member law parameters are evaluated with the evaluator of the law manager, not with the
    * export's evaluator.
    */
   private static EvaluateHelper getEvaluator()
   {
     return ArlLawManager.getEvaluator();
   }

   public String getParamBetaString(EvaluateHelper h)
   {
   	String str = null;
   	
   	// Evaluates the first factor when an evaluator is given; on failure a dialog shows the error
   	// and the symbolic form is used instead.
   	if (h!= null) try {
    	str=String.valueOf(h.evaluate(_factors.get(0)._expression));
    } catch (GrifException gre) {
    	JOptionPane.showMessageDialog(Appl.getAppl(),gre.getMessage());
    }
   	
   	// The symbolic fallback wraps the formatted text in parentheses, for example "0.05" becomes
   	// "(0.05)", so it stays grouped when multiplied into an expression.
   	if (str== null)
   	{
    	StringBuffer szBuf=new StringBuffer(_factors.get(0)._expression.getFormatedText());
    	szBuf.insert(0,'(');
    	szBuf.append(')');
    	str=szBuf.toString();
   	}
  	return str;
   }

   /**
    * Requires a non-null evaluator and at least one factor; it returns NaN when evaluation fails.
    */
   public double getParamBeta(EvaluateHelper h)
   {
    double value=Double.NaN;
   	try {
  		value=h.evaluate(_factors.get(0)._expression);
   	} catch (GrifException gre) {
   		JOptionPane.showMessageDialog(Appl.getAppl(),gre.getMessage());
   	}

   	return value;
   }

   public Law getParamLaw()
   {
    return (Law)getProperty("Law");
   }

   public String getParamLawExportName()
   {
   	Law lLaw=getParamLaw();
   	// Returns null when the CCF has no own law.
   	if (lLaw==null) return null;
   	ArlLawManager mngr = (ArlLawManager) LawManager.getManager("Aralia");
    return mngr.getLawExport(lLaw.getID());
   }
   
   /** Ajout d'un facteur */
   public void addFactor(int iAdd,FormatLogicals formatFactor)
   {
   	// The new factor is appended, so only the first factor added serves as the beta parameter.
   	_factors.add(new Factor(iAdd,formatFactor));
   }

  	//-------------------------------------------------------------------------------------------------------------
    // BLOC :  Implementation de DagVariable
    //           flags...
    //           flag tree
  	//-------------------------------------------------------------------------------------------------------------
    public boolean isBooleanSonOfRef(DagVariable ref,List<Object> sonSet)
    {
    	// A CCF never reports itself as a boolean descendant of `ref`.
    	return false;
    }

  	/** Elaboration de l'arbre fils du noeud this */
  	public void flagDAGChildren(long indentifier,boolean sign,OptionsToolsInterface settings)
  	{
  		// Only this node is flagged; the flag does not propagate to members in this direction.
  		changeFlag(indentifier,sign);
  	}

  	/** Elaboration de l'arbre parent du noeud this */
  	public void flagDAGParent(long identifier,boolean sign,boolean toothers)
  	{
  		// When called with `toothers` false, propagation stops if `changeFlag` returns false.
  		// Calls passed to members always use false, so each member applies this check.
  		if (!toothers && !changeFlag(identifier,sign)) return;
		// A disabled group does not pass the flag on to its members.
		if (!getBoolProperty("Desable"))
		{
    		List l=getImpactedEvents();
    		for (Iterator i=l.iterator();i.hasNext();)
    		{
    		 Object obj=i.next();
    		 if (obj instanceof DagVariable)
    		 {
    			((DagVariable)obj).flagDAGParent(identifier,sign,false);
    		 }

    		}
		}
  	}

  	//-------------------------------------------------------------------------------------------------------------
    // BLOC :  Implementation de DagVariable
    //           interface (nom de variable ...)
  	//-------------------------------------------------------------------------------------------------------------
    /** Recup noms des variables */
    public String getVariableName()
    {
     	// The name is quoted by the engine manager so it can be used as a variable name in
     	// exported text.
     	return AlbiziaEngineManager.quote(getProperty("Name").toString());
    }

	/** Retourne la liste des evenements impactes par l'evenement */
  	private List<Logical> getImpactedEvents()
  	{
  			ArrayList<Logical> aListL = new ArrayList<Logical>();

  			FormatLogicals lFL = getFLProperty("Logicals");
  			List<Logical> lList = lFL.getLogicals();

  			Logical ev = null;
  			for (Iterator<Logical> it = lList.iterator(); it.hasNext(); ) {
  				ev = it.next();
  				// Null members and members that the format list marks as detached are left out.
  				if ((null != ev) && !lFL.withDetach(ev))
  				{               
  					aListL.add(ev);
  				}
  			}
  			return aListL;
  	}


	// =======================================================================
	// DEFINITION <TRANSFORMATION-CALCULS>
	// =======================================================================

	/** Lambda de CCF */
	public static double computeLambdaOfCCF( LambdaComputationMethod method, final Collection<? extends Logical> lListL,
		final LambdaRetriever retreiver )
	{	
		// Extracts one rate per member through `retreiver`, then combines them as in the overload
		// below.
		List<Double> lambdas = new ArrayList<Double>();
		for( Iterator<? extends Logical> it = lListL.iterator(); it.hasNext(); )
			lambdas.add( retreiver.getLambda( it.next() ) );
		return computeLambdaOfCCF( method, lambdas );
	}
	
	public static double computeLambdaOfCCF( LambdaComputationMethod method, final Collection<Double> lambdas )
	{	
		// Delegates to the matching `CvtMath` aggregate; any method not listed here yields NaN.
		switch( method )
		{
			case MIN:
				return CvtMath.min( lambdas );
			case MAX:
				return CvtMath.max( lambdas );
			case AVG:
				return CvtMath.avg( lambdas );
			case AVGGEOM:
				return CvtMath.avgGeom( lambdas );
			case AVGQUAD:
				return CvtMath.avgQuadra( lambdas );
		}
		return Double.NaN;
	}


	/**
	 * Accepts only objects that implement `WithFailureMode` and report that a CCF is allowed;
	 * everything else is rejected.
	 */
	public static final Filter ALLOWED_FILTER = new Filter()
	{
		public boolean matchFilter( final Object o )
		{
			if( o instanceof WithFailureMode ) return ( (WithFailureMode)o ).isCCFAllowed();
			return false;
		}

		public boolean isUseFull()
		{
			return true;
		}
	};
}
