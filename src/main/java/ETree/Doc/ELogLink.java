/*
 * Models a path link between event-tree nodes whose boolean value depends on its SuccessType. A
 * success link is true when no other out link of the same barrier node is taken. A failure link
 * follows the barrier column's reference, or its own specific law, and is widened by the barrier's
 * efficacity when that is below 1. The same case split drives equation printing, constant
 * probability, DAG flagging and cycle checks. Links from an initial event produce no equation and
 * no constant probability. XML reading and writing add the SpecificLaw and SuccessType properties.
 */
package ETree.Doc;

import Bool.BooleanReference;
import Bool.BooleanReferenceUtils;
import Bool.Computation.AlbiziaEngineManager;
import Bool.Doc.DagVariable;
import Bool.Law.ArlLawManager;
import Bool.WithBooleanReference;

import Computation.ComputeManager;

import Cvt.Evaluator.EvaluateHelper;
import Cvt.Import.XMLHelperReader;
import Cvt.Law.Law;
import Cvt.Logical.LogLink;
import Cvt.Logical.LogNode;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Option.OptionsToolsInterface;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;
import Cvt.Util.IndentWriter;

import ETree.Res.ResETree;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXParseException;

public class ELogLink extends LogLink implements WithBooleanReference {

	//valeurs pour la propriete SuccessType
	public static final int SUCCESS = 0;
	/**
	 * Values of the SuccessType property; any value other than SUCCESS is treated as a failure
	 * path.
	 */
	public static final int DEFAULT_FAILED = 1;
	//proprietes Logicals
	public static final String PROP_SUCCESSTYPE = "SuccessType";
	//specific law -> boolean
	public final static String PROP_SPECIFICLAW="SpecificLaw";

	public static final String BASE_NAME = "Path";
	public static final String ID_XML = "link";

	public ELogLink() {
		super();
		setProperty( "AutoName", new CvtBool( true));
		// New links start as success links.
		setProperty( PROP_SUCCESSTYPE, new CvtLong( 0L));
	}

	public Logical clone() {
		ELogLink lll = new ELogLink();
		lll.copy( this);
		return lll;
	}

	public int getDataType() {
		return DataTypes.ETREE_LINKS;
	}

	public String getBaseName() {
		return BASE_NAME;
	}

	public void writeExternalXML( IndentWriter out) throws IOException {
		out.write( "<" + ID_XML);
		writeAttributXML( out);
		out.write( ">\n");
		Law x = (Law)getProperty( "Law");
		if( x != null) {
			out.addIndent( 1);
			x.writeExternalXML( out);
			out.write( "\n");
			out.addIndent( -1);
		}
		out.addIndent( 1);
		writeFLRessource( out, "Boolref");
		out.addIndent( -1);
		out.write( "</" + ID_XML + ">");
	}

	public void writeAttributXML( IndentWriter out) throws IOException {
		super.writeAttributXML( out);
		writePropertyXML( out, PROP_SPECIFICLAW, CvtBool.False);
		writePropertyXML( out, PROP_SUCCESSTYPE, new CvtLong( 0L));
	}

	public void readExternalXML( Map props, XMLHelperReader helper) throws SAXParseException {
		super.readExternalXML( props, helper);
		readBoolPropertyXML( props, helper, PROP_SPECIFICLAW, false);
		readLongPropertyXML( props, helper, PROP_SUCCESSTYPE);
	}

	public boolean isCorrect( StringBuffer msg, int deb) {
		boolean bcorrect = super.isCorrect( msg, deb);
		boolean specPropertie = getBoolProperty( PROP_SPECIFICLAW);
		// A success link may not carry a specific law: that combination is reported with the
		// link's displayed name and makes the check fail.
		if( getLongProperty( PROP_SUCCESSTYPE).longValue() == SUCCESS) {
			if( specPropertie) {
				EToolLink lnk =  (EToolLink)_doc.getMediator().getGraph( this);
				bcorrect = false;
				msg.append( lnk.getDisplayedName()).append( " : ");
				msg.append( ResETree.getString("VERIFY_LINK_SUCCESS_WITH_LAW")).append( "\n");
			}
		}
		if( specPropertie)
			bcorrect &= ArlLawManager.isCorrectLaw( (Law)getProperty( "Law"), deb, msg, _doc.getMediator().getGraph( this).getDisplayedName());
		return bcorrect;
	}

	public void printEquation( Appendable app) throws IOException {
		ELogNode fromnd = (ELogNode) (getSrc());
		// Initial-event sources print nothing; every other source is assumed to be a barrier node.
		if( fromnd instanceof ELogInitEvt) return;
		ELogNodeBarrier ln = (ELogNodeBarrier) (fromnd);
		boolean activ = false;
		// activ is true when the barrier's efficacity is below or above 1, meaning the barrier
		// node's own variable enters the equation.
		if( ln.getFloatProperty( "Efficacity").doubleValue() != 1.0D) activ = true;
		if( getLongProperty( PROP_SUCCESSTYPE).longValue() == SUCCESS) {
			Collection succ = ln.getOutLinks();
			// With out links A (this), B and C this prints "A := (-(B | C));". With only A and B
			// it prints "A := (-B);", and with A alone (a bypass link) "A := (-0);", always true.
			app.append( getVariableName()).append( " := (-");
			if( succ.size() > 2) app.append( "(");
			boolean first = false;
			for( Iterator it = succ.iterator(); it.hasNext();) {
				ELogLink sl = (ELogLink) it.next();
				if( sl == this) continue;
				if( first) app.append( " | ");
				first = true;
				app.append( sl.getVariableName());
			}
			if( !first) app.append( "0");
			if( succ.size() > 2) app.append( ")");
			app.append( ");\n");
		} else {
			// A specific-law link without activ prints nothing, because getVariableName then
			// returns the law variable itself.
			if( getBoolProperty( PROP_SPECIFICLAW)) {
				if( activ) {
					app.append( getVariableName()).append( " := (").append( getSpecLawVariableName()).append( " | -").
					append( ln.getVariableName()).append( ");\n");
				}

			} else {
				// Without a specific law, the failure value comes from the barrier column: "L :=
				// (bar | -node);" when activ, otherwise a plain alias "L := bar;".
				ELogBarrier bar = (ELogBarrier) ( ln.getColumn());
				if( activ) {
					app.append( getVariableName()).append( " := (").append( bar.getVariableName()).append( " | -").
					append( ln.getVariableName()).append( ");\n");
				} else {
					app.append( getVariableName()).append( " := ").append( bar.getVariableName()).append( ";\n");
				}

			}
		}
	}

	public void printLawEquation( Appendable result, Appendable select, EvaluateHelper params)throws IOException {
		// Only links with a specific law declare a law, written as "law <name>_speclaw <law
		// text>;" for the "arnica" engine.
		if( !getBoolProperty( PROP_SPECIFICLAW)) return;
		Law law = (Law)getProperty( "Law"); 
		select.append( "law ").append( getSpecLawVariableName()).append( " ");
		law.writeForEngine( select, params, ComputeManager.getInstance().getEngine("arnica"));
		select.append( ";\n");
	}

	public double getConstanteProba() {
		ELogNode fromnd = (ELogNode) (getSrc());
		if( fromnd instanceof ELogInitEvt) return Double.NaN;
		ELogNodeBarrier ln = (ELogNodeBarrier) (fromnd);
		if( getLongProperty( PROP_SUCCESSTYPE).longValue() == SUCCESS) {
			Collection succ = ln.getOutLinks();
			// A lone out link (a bypass) has no constant probability.
			if( succ.size() == 1) return Double.NaN;
			double vl = 1.0D;
			for( Iterator it = succ.iterator(); it.hasNext();) {
				ELogLink sl = (ELogLink) it.next();
				if( sl == this) continue;
				// For example, siblings with failure probabilities 0.1 and 0.2 give 1 - 0.1 - 0.2
				// = 0.7; a NaN sibling makes the result NaN.
				vl -= sl.getConstanteProbaFailed();
			}
			return vl;
		} else {
			return getConstanteProbaFailed();
		}
	}
	//probabilite d'echec constante du lien, NaN si elle n'est pas constante
	private double getConstanteProbaFailed() {
		ELogNode fromnd = (ELogNode) (getSrc());
		if( fromnd instanceof ELogInitEvt) return Double.NaN;
		ELogNodeBarrier ln = (ELogNodeBarrier) (fromnd);
		double eff = ln.getFloatProperty( "Efficacity").doubleValue();
		Law loi = null;
		boolean specLaw= getBoolProperty( PROP_SPECIFICLAW);
		// The law is the link's own when SpecificLaw is set, otherwise the Law of the barrier
		// column's boolean reference.
		if( specLaw) loi = (Law)getProperty( "Law"); else {
			ELogBarrier bar = (ELogBarrier) ( ln.getColumn());
			if( bar == null) return Double.NaN;
			loi = (Law)((Logical) bar.getBooleanReference()).getProperty( "Law");
		}
		// Only a constant law whose second parameter is zero gives a constant value; every other
		// law yields NaN.
		if( loi.getID() != ArlLawManager.IDLAW_CST2) return Double.NaN;
		double param = loi.getParamAt( 1).getDoubleValue( ArlLawManager.getEvaluator());
		if( param != 0.0D) return Double.NaN;
		param = loi.getParamAt( 0).getDoubleValue( ArlLawManager.getEvaluator());
		// Adds the barrier's inefficiency: first parameter 0.05 with efficacity 0.9 gives 0.05 +
		// 0.1 = 0.15.
		return param + (1.0D - eff);
	}

	public void flagDAGChildren( long dateAnalyse, boolean ascendant, OptionsToolsInterface opts) {
		ELogNode fromnd = (ELogNode) (getSrc());
		// Links leaving anything but a barrier node flag nothing.
		if( !(fromnd instanceof ELogNodeBarrier)) return;
		if( !changeFlag( dateAnalyse, ascendant)) return ;
		ELogNodeBarrier ln = (ELogNodeBarrier) (fromnd);
		// A success link depends on the sibling links, so those are flagged instead of this link's
		// own sources.
		if( getLongProperty( PROP_SUCCESSTYPE).longValue() == SUCCESS) {
			Collection succ = ln.getOutLinks();
			for( Iterator it = succ.iterator(); it.hasNext();) {
				ELogLink ll = (ELogLink)it.next();
				if( ll != this) ll.flagDAGChildren( dateAnalyse, ascendant, opts);
			}
		} else {
			if( getBoolProperty( PROP_SPECIFICLAW)) {
				BooleanReference edv= BooleanReferenceUtils.getBooleanReference( this);
				if(  edv!=null) edv.flagDAGChildren( dateAnalyse, ascendant, opts);
			} else {
				ELogBarrier bar = (ELogBarrier) ( ln.getColumn());
				bar.flagDAGChildren( dateAnalyse, ascendant, opts);
			}
		}
		// l'efficacité est une propriété de la barrier (qui est la source), indépendante de SuccessType
		if( ln.getFloatProperty( "Efficacity").doubleValue() != 1.0D) {
			ln.flagDAGChildren( dateAnalyse, ascendant, opts);
		}
}

public void flagDAGParent( long dateAnalyse, boolean ascendant, boolean forced) {
	if( !forced && !changeFlag( dateAnalyse, ascendant)) return ;
	// Only a bypass link propagates upward, to every sequence reachable from its destination.
	if( isByPassLink()) {
		List lst = new ArrayList();
		findSequences( lst);
		for( Iterator it = lst.iterator(); it.hasNext();)
			( ( ELogSequence)it.next()).flagDAGParent( dateAnalyse, ascendant, false);				
	}
}


public void findSequences( List<ELogSequence> lst) {
	LogNode dest = getDest();
	// Collects depth-first, stopping at each sequence and otherwise following every out link of
	// the destination.
	if( dest instanceof ELogSequence) {
		lst.add( (ELogSequence)dest);
		return;
	}
	for( Iterator it = dest.getOutLinks().iterator(); it.hasNext();)
	( ( ELogLink)it.next()).findSequences( lst);
}

public boolean isByPassLink() {
	// True when the source node has exactly one out link, this one.
	return getSrc().getOutLinks().size() == 1;
}
	

	private boolean isBooleanSonOfSequence( ELogNode nd, DagVariable va, List<Object>v) {
		// Searches depth-first from nd, asking each sequence met along the way whether va is below
		// it.
		if( nd instanceof ELogSequence) {
			if( ( (ELogSequence)nd).isBooleanSonOfRef( va, v)) return true;
		}
		for( Iterator it = nd.getOutLinks().iterator(); it.hasNext();)
			if(isBooleanSonOfSequence((ELogNode)((LogLink)it.next()).getDest(), va, v)) return true;
		return false;
	}

	public boolean isBooleanSonOfRef( DagVariable va, List<Object> v) {
		v.add( this);
		if( this == va) {
			return true;
		}
		ELogNode nd = (ELogNode)getSrc();
		if( nd instanceof ELogInitEvt){
			return false;
		}
		// A success link depends on the sequences below it; a failure link is checked through the
		// success links that leave the same node.
		if( getLongProperty( PROP_SUCCESSTYPE).longValue() == SUCCESS) {
			if( isBooleanSonOfSequence((ELogNode)getDest(), va, v)) return true; 
		} else {
			List succs = nd.getOutLinks();
			for( Iterator it = succs.iterator(); it.hasNext();) {
				ELogLink ll = (ELogLink)it.next();
				if( ll.getLongProperty( PROP_SUCCESSTYPE).longValue() != SUCCESS) continue;
				if( ll.isBooleanSonOfRef(va, v)) return true;
			}
		}
		// As in the node version, the link stays in v when va is found and is removed only on a
		// false result.
		v.remove( this);
		return false;
	}

	public String getVariableName() {
		// With a specific law and a barrier efficacity of exactly 1, the link's variable is the
		// law variable, matching the empty case in printEquation.
		if( getBoolProperty( PROP_SPECIFICLAW)){
			ELogNode fromnd = (ELogNode) (getSrc());
			if( fromnd instanceof ELogNodeBarrier){
				ELogNodeBarrier ln = (ELogNodeBarrier) (fromnd);
				boolean activ = false;
				if( ln.getFloatProperty( "Efficacity").doubleValue() != 1.0D) activ = true;
				if( !activ)return getSpecLawVariableName();	
			}
		}
		return AlbiziaEngineManager.quote( getExport());
	}

	private String getSpecLawVariableName() {
		return AlbiziaEngineManager.quote( getExport() + "_speclaw");
	}

	public BooleanReference getBooleanReference() {
		return BooleanReferenceUtils.getBooleanReference( this);
	}

	public boolean isReferenceSameTypeAllowed() {
		return false;
	}

	public boolean isReferenceAllowed( StringBuffer msg) {
		// Links cannot be bound to a reference, unlike initial events.
		return false;
	}

}
