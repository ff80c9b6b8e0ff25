/*
 * Models an initiating event of an event tree as a logical node. It carries a Law property, and
 * may instead be bound to a boolean reference stored under "Boolref". During equation export it
 * either aliases its variable to that reference or prints its own law. For dependency flagging it
 * delegates downward to the reference. It delegates upward to the sequences reachable through its
 * out links. Cycle checks walk to the last column of its column chain and ask each sequence there.
 * It also supplies XML output, script property mapping and a shared menu action for this node
 * type.
 */
package ETree.Doc;

import Bool.BooleanReference;
import Bool.BooleanReferenceUtils;
import Bool.Computation.AlbiziaEngineManager;
import Bool.Doc.BooleanManagerUtils;
import Bool.Doc.DagVariable;
import Bool.Law.ArlLawManager;
import Bool.WithBooleanReference;

import Cvt.Box.GlobalActionType;
import Cvt.Box.GlobalActionTypeForLogNodes;
import Cvt.Evaluator.EvaluateHelper;
import Cvt.Law.Law;
import Cvt.Law.LawManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Option.OptionsToolsInterface;
import Cvt.Util.CvtBool;
import Cvt.Util.IndentWriter;

import ETree.Res.ResETree;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ELogInitEvt extends ELogNode implements WithBooleanReference {

	public static final String BASE_NAME = "InitialEvt";
	public static final String ID_XML = "ievt";
	public static final String SCRIPT_LAW="law";
	/**
	 * Shared by all instances and filled on the first call to getScriptKeyWords, so every node
	 * returns the same list object.
	 */
	private static List<String> __script_ket_words;

	public ELogInitEvt() {
		super();
		// A new event starts with a constant law from the "Aralia" manager and is flagged as an
		// initiator.
		setProperty( "Law", LawManager.getManager( "Aralia").createLaw( ArlLawManager.IDLAW_CST2));
		setProperty( "Initiator", new CvtBool( true));
	}

	public Logical clone() {
		ELogInitEvt cll = new ELogInitEvt();
		cll.copy( this);
		return cll;
	}

	public int getDataType() {
		return DataTypes.ETREE_INITIAL_EVTS;
	}

	public String getBaseName() {
		return BASE_NAME;
	}

	public void compilFormat( FormatLogsCompiler _log) {
		super.compilFormat( _log);
		Law lw =  (Law)getProperty( "Law");
		// The law is compiled before the optional Boolref format, so the law is always compiled,
		// whether or not a reference is set.
		lw.compile( _log);
		FormatLogicals fl;
		if( (fl = getFLProperty( "Boolref")) != null) {
			_log.action( fl);
		}
	}

	public boolean isCorrect( StringBuffer msg, int deb) {
		// The single & operators make all three checks run, so every error message gets appended
		// to msg even after an earlier check fails.
		return super.isCorrect( msg, deb)
		& BooleanReferenceUtils.isCorrectReference( this, msg)
		& ArlLawManager.isCorrectLaw( this, deb, msg);
	}

	public BooleanReference getBooleanReference() {
		return BooleanReferenceUtils.getBooleanReference( this);
	}

	public boolean isReferenceAllowed( StringBuffer msg) {
		return true;
	}

	public boolean isReferenceSameTypeAllowed() {
		return false;
	}

	public boolean isBooleanSonOfRef( DagVariable va, List<Object> visited) {
		// The node stays in visited when a match is found, so the list then holds the path to va;
		// it is removed only on a false result.
		visited.add( this);
		if( this == va) {
			return true;
		}
		// the sequences are the nodes of the last column of the chain
		ELogColumn col = getColumn();
		// Follows getNext to the last column; every node found there is cast to ELogSequence, so
		// that column must hold only sequences.
		while( col.getNext() != null)
			col = col.getNext();
		for( ELogNode nd : col.getNodes())
			if(  ( (ELogSequence)nd).isBooleanSonOfRef( va, visited))
				return true;
		visited.remove( this);
		return false;
	}
	
	public void flagDAGChildren( long dateAnalyse, boolean descendant, OptionsToolsInterface opts) {
		// changeFlag stops a second visit within the same analysis date and direction.
		if( !changeFlag( dateAnalyse, descendant)) return ;
		BooleanReference edv = BooleanReferenceUtils.getBooleanReference( this);
		if( edv != null) {
			edv.flagDAGChildren( dateAnalyse, descendant, opts);
		}
	}

	public void flagDAGParent( long dateAnalyse, boolean ascendant, boolean forced) {
		if( !forced && !changeFlag( dateAnalyse, ascendant)) return ;
		// Each out link adds the sequences found downstream of it; a sequence reachable by two
		// paths is added, and flagged, twice.
		List lst = new ArrayList();
		for( Iterator it = getOutLinks().iterator(); it.hasNext();)
			( ( ELogLink)it.next()).findSequences( lst);
		for( Iterator it = lst.iterator(); it.hasNext();)
			( ( ELogSequence)it.next()).flagDAGParent( dateAnalyse, ascendant, false);							
	}

	public void writeExternalXML( IndentWriter out) throws IOException {
		out.write( "<" + ID_XML);
		writeAttributXML( out);
		out.write( ">\n");
		Law x = (Law)getProperty( "Law");
		// The law element is written only when a Law property exists; the Boolref resource is
		// written in either case.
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

	public String getVariableName() {
		return AlbiziaEngineManager.quote( getExport());
	}

	public void printLawEquation( Appendable bp, Appendable law, EvaluateHelper params)throws IOException {
		BooleanReference edv;
		// With a reference, an alias line such as "evt := ref;" goes to bp; without one, the
		// node's own law goes to the law output.
		if( (edv = getBooleanReference()) != null) {
			bp.append( getVariableName()).append( " := ").append(edv.getVariableName()).append( ";\n");
		} else {
			BooleanManagerUtils.printLaw(this, law, params);
		}
	}

	/* implements method for scripting */
	public String getPropertyID( String name) {
		// Scripts use the lowercase "law", which maps to the internal "Law" property; other names
		// go to the parent mapping.
		if (SCRIPT_LAW.equals(name)) {
			return "Law";
		} else {
			return super.getPropertyID( name);
		}
	}

	public List<String> getScriptKeyWords() {
		if (__script_ket_words == null) {
			__script_ket_words = new ArrayList<String>();
			__script_ket_words.add("name");
			__script_ket_words.add("id");
			__script_ket_words.add(SCRIPT_LAW);
		}
		return __script_ket_words;
	}

	/* GlobalAction*/
	public static GlobalActionType getGlobalAction() {
		return _globalAction;
}
/**
 * A single static action object serves every initial-event node and gives it its menu label.
 */
protected static GlobalActionType _globalAction = new GlobalActionTypeForLogNodes( DataTypes.ETREE_INITIAL_EVTS) {		

		public String getTypeName() {
			return ResETree.getString("MENU_NET_INIT_EVT");
		}
};
	
}
