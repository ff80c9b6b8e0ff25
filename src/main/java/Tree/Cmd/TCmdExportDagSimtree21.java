/*
 * Exports the document's boolean model as a Simtree 2.1 DAG text file. firstdo verifies the
 * document, looks for negation gates, asks for confirmation and a target file, then calls write.
 * write emits, in this order: the parameter, attribute, basic-event, CCF and config-event sections
 * inside one C comment, then the equations of each page and of config events, then one law line
 * per non-HOME event. The _withNeg flag is set by firstdo and read by writeConfigEvents,
 * writeEquations and writePlane, so calling write without firstdo never emits the compatibility
 * event. Undo and redo do nothing.
 */
package Tree.Cmd;

import Bool.Doc.BoolLogCst;
import Bool.Doc.DagVariable;
import Bool.Doc.Factor;
import Bool.Doc.LogCCF;
import Bool.Law.ArlLawManager;

import Computation.ComputeManager;
import Computation.EngineManager;

import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Evaluator.EvaluateHelper;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolGroup;
import Cvt.Graphic.ToolNode;
import Cvt.Law.Law;
import Cvt.Law.LawManager;
import Cvt.Law.Param;
import Cvt.Law.ParamLaw;
import Cvt.Law.ParamNamed;
import Cvt.Logging.Loggeur;
import Cvt.Logical.LogNode;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Mediator;
import Cvt.Option.OptionsToolsInterface;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtLong;
import Cvt.Util.Math.CvtDimension;

import Tree.Doc.ComputeBehavior;
import Tree.Doc.LogEvt;
import Tree.Doc.LogGate;
import Tree.Doc.ToolGate;
import Tree.Res.ResTree;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeSet;

import javax.swing.JOptionPane;

/**
 * Write into file Dag<br>
 * 
 * internal use only
 */
public class TCmdExportDagSimtree21 extends Command
{
	/**
	 * Config-event that stands in for a negation; writeConfigEvents skips a document HOME event
	 * that already has this name.
	 */
	private static final String	COMPATIBILITY_CFG_EVT_NAME	= "GrifCompatibility";
	/**
	 * Last path element added to a plane header when its page contains groups.
	 */
	public static final String MAIN_PLANE_NAME = "Main";
	private static final String CR = "\n";
	private static final String TAB = "\t";
	/**
	 * Mediator between graphical & logical components
	 */
	private final Mediator _mediator;
	/**
	 * Supplies the export keyword of each law ID and creates the replacement law for Beta-TOTAL
	 * CCFs.
	 */
	private final LawManager _lawManager;
	/**
	 * Supplies export keywords for the uncertainty laws held in ParamLaw parameters.
	 */
	private final LawManager _uncertaintiesLawMng;
	/**
	 * Passed to writeForEngine for named expressions other than "$1$", so they are written
	 * evaluated.
	 */
	private final EvaluateHelper _complexeParamEvaluator;
	/**
	 * Set by writeSimtreCompatibleParam when an expression is evaluated and read by firstdo after
	 * writing; it is never reset.
	 */
	private boolean _expressionsConverted=false;
	/**
	 * True once firstdo finds a gate of type NEG.
	 */
	boolean _withNeg=false;

	/**
	 * Constructor
	 * 
	 * @param document
	 */
	public TCmdExportDagSimtree21(final Document document)
	{
		super(document);
		_mediator = _doc.getMediator();
		_lawManager = LawManager.getManager("Aralia");
		_uncertaintiesLawMng = _lawManager.getParamManager();
		_complexeParamEvaluator = ArlLawManager.getEvaluator();
	}
	/**
	 * immediate execution
	 */
	@Override
	public void firstdo()
	{
		// A failed verification ends the export before any dialog.
		if (!_doc.verify(false, 0))
			return;

		// Simtree does not support simple negation gates: a compatibility config-event
		// is added to the exported file only if the document contains a NOT gate
		Iterator iterator = _doc.getLogicalManager().iterator(DataTypes.GATES);
		// The scan stops at the first NEG gate, since one is enough to need the compatibility
		// event.
		while (iterator.hasNext()) {
			Logical logical = (Logical) iterator.next();
			long long1 = logical.getLongProperty("Type").longValue();
			if (long1 == LogGate.NEG)
			{
				_withNeg = true;
				break;
			}
		}
		if(_withNeg) {
			// warn the user
			int r = JOptionPane.showConfirmDialog(_doc.getAppl().getCurrentModal(), ResTree.getString("DLG_MSG_SIMTRE21_EXPORT_WITH_NEGATION_GATE"), ResCvt.getString("GLOBAL_WARNING"), JOptionPane.YES_NO_OPTION);
			// Only YES continues; NO or closing the dialog cancels the export.
			if(r!=JOptionPane.OK_OPTION)
				return;
		}
		
		// prompt for file name
		final File file = _doc.getAppl().chooserSaveAsFile("dag", null, false);
		// Null means the user cancelled the file chooser.
		if (file == null)
			return;
		try
		{
			final BufferedWriter w = new BufferedWriter(new FileWriter(file));
			// finally closes the file even when write throws; the exception then reaches the catch
			// below, is logged and shown, and the hint is skipped.
			try {
				write(w, _doc.getDocOptions());
			} finally {
				w.close();
			}

			//btw, display a hint
			if(_expressionsConverted) {
				// NB: EvaluateHelper may output expressions in a format that Simtree does not understand
				JOptionPane.showMessageDialog(_doc.getAppl().getCurrentModal(), ResTree.getString("DLG_MSG_SIMTRE21_EXPORT_WITH_EVALUATED_EXPRESSION"));
			}
		}
		catch (final Exception e)
		{
			Loggeur.log(e);
			JOptionPane.showMessageDialog(_doc.getAppl().getCurrentModal(), 
					e.getMessage()
					);
		}
	}
	/**
	 * undoable
	 */
	@Override
	public boolean isUndoable()
	{
		return (true);
	}
	/**
	 * undo of the export -> no action
	 */
	@Override
	public void undo()
	{
	}
	/**
	 * redo of the export -> no action
	 */
	@Override
	public void redo()
	{
	}

	/**
	 * Write DAG file.
	 * 
	 * @param out
	 *           Appendable, cannot be null
	 * @throws IOException
	 */
	public void write(final Appendable out, final OptionsToolsInterface options) throws IOException
	{
		// Write header & parameters
		out.append("/* SimTree compatibility file V2.1000 */");
		out.append(CR);
		out.append(CR);
		out.append("/*");
		out.append(CR);
		// These sections sit inside the C comment opened above and closed after writeConfigEvents.
		writeParameters(out);
		writeAttributs(out);
		writeEvents(out);
		writeCCFs(out);
		writeConfigEvents(out);
		out.append("*/");
		out.append(CR);
		// Equations are written outside the comment.
		writeEquations(out, options);
		out.append(CR);
		out.append(CR);
		out.append(CR);
		out.append("/* @End */");
		out.append(CR);
		out.append("/* Generated by GRIF-Workshop */");
		out.append(CR);
		out.append(CR);
		
		// Print all law.
		final Iterator<LogEvt> it = getSortedEventIterator();
		// Law lines follow the same case-insensitive name order as the basic-event section.
		while (it.hasNext())
		{
			final LogEvt event = it.next();
			// HOME events get no law; they are written as config events instead.
			if(event.getLongProperty("Type").longValue() == LogEvt.HOME ) {
				// skip undevelopped events
				continue;
			}
			out.append("law ");
			out.append(event.getVariableName());
			out.append(" ");
			writeSimtreCompatibleLaw(out,event);
			out.append(";");
			out.append(CR);
		}
	}
	/**
	 * Write parameters in DAG format.
	 * 
	 * @param out
	 * @throws IOException
	 */
	private void writeParameters(final Appendable out) throws IOException
	{
		// parse cste & write parameters
		out.append("@Parameters Param-Version 0.1");
		out.append(CR);
		out.append("{");
		out.append(CR);
		// Each constant gets its export name, an empty remark, a numeric type code and its initial
		// value.
		final Iterator<Logical> it = _doc.getLogicalManager().iterator(DataTypes.CSTS);
		while (it.hasNext())
		{
			final BoolLogCst cst = (BoolLogCst) it.next();
			out.append(TAB);
			out.append(cst.getExport());
			out.append(" {");
			out.append(CR);
			out.append(TAB).append(TAB).append("Remark ");
			out.append(CR);
			
			out.append(TAB).append(TAB).append("Type ");
			final CvtDimension dim = (CvtDimension) cst.getProperty("Dimension");
			// Codes: OTHER 0, PROBABILITY 1, RATE 2, TIME 3, FACTOR 4, BOOLEAN 5; any other
			// dimension leaves "Type " without a number.
			switch (dim){
			case BOOLEAN:
				out.append(String.valueOf(5));
				break;
			case FACTOR:
				out.append(String.valueOf(4));
				break;
			case OTHER:
				out.append(String.valueOf(0));
				break;
			case PROBABILITY:
				out.append(String.valueOf(1));
				break;
			case RATE:
				out.append(String.valueOf(2));
				break;
			case TIME:
				out.append(String.valueOf(3));
				break;
			default:
				break;
			}
			
			out.append(CR);
			
			out.append(TAB).append(TAB).append("Value ");
			// String.valueOf writes "null" when the constant has no Init value.
			out.append(String.valueOf(cst.getProperty("Init")));
			out.append(CR);
			out.append(TAB).append("}");
			out.append(CR);
		}
		out.append("}");
		out.append(CR);
	}

	/**
	 * Write attributs in DAG format.
	 * 
	 * @param out
	 * @throws IOException
	 */
	private void writeAttributs(final Appendable out) throws IOException
	{
		// The attribute section is always written, but empty.
		out.append("@Event-Attributs Attribut-Version 0");
		out.append(CR);
		out.append("{");
		out.append(CR);
		// no attribut export !
		out.append("}");
		out.append(CR);
	}

	/**
	 * Create a new Iterator that iterate over events sorted by name.
	 * 
	 * @return the sorted events iterator
	 */
	private Iterator<LogEvt> getSortedEventIterator()
	{
		// Names are compared ignoring case, so the TreeSet treats events such as "Pump" and "PUMP"
		// as equal and keeps only the first one added.
		final TreeSet<LogEvt> sortedEvts = new TreeSet<LogEvt>(new Comparator<LogEvt>() {
			@Override
			public int compare(LogEvt e1, LogEvt e2) {
				return e1.getProperty("Name").toString().compareToIgnoreCase(e2.getProperty("Name").toString());
			}});

		sortedEvts.addAll(_doc.getLogicalManager().logicals(DataTypes.EVENTS));
		return sortedEvts.iterator();
	}

	/**
	 * Write basic events in DAG format.
	 * 
	 * @param out
	 * @throws IOException
	 */
	private void writeEvents(final Appendable out) throws IOException
	{
		out.append("@BasicEvents Event-Version 0.1");
		out.append(CR);
		out.append("{");
		out.append(CR);
		// Iterate over final BEs (sorted by name)
		Iterator<LogEvt> basicEvents = getSortedEventIterator();
		while (basicEvents.hasNext())
		{
			final LogEvt event = basicEvents.next();
			// Type is read as an int so it can be switched on below.
			final int etype = ((CvtLong) event.getProperty("Type")).Int(); 
			if(etype == LogEvt.HOME ) {
				// skip undevelopped events (external)
				continue;
			}
			out.append(TAB);
			out.append(event.getVariableName());
			out.append(" {");
			out.append(CR);
			out.append(TAB).append(TAB).append("Remark ");
			out.append(toDagComment(event.getProperty("Desc").toString()));
			out.append(CR);
			// Draw type
			out.append(TAB).append(TAB).append("DrawType ");
			// Draw codes: BASE 0, ELEM 1, DVPT 4; HOME never reaches this switch because it is
			// skipped above, and other types leave DrawType empty.
			switch (etype)
			{
			case LogEvt.BASE:
				out.append(String.valueOf(0));
				break;
			case LogEvt.DVPT:
				out.append(String.valueOf(4));
				break;
			case LogEvt.HOME: // undevelopped
				out.append(String.valueOf(-1));
				break;
			case LogEvt.ELEM:
				out.append(String.valueOf(1));
				break;
			default:
				// skip
				break;
			}
			out.append(CR);
			// Law, & export
			out.append(TAB).append(TAB).append("Law ");
			// Same law text as the matching law line at the end of the file.
			writeSimtreCompatibleLaw(out,event);
			out.append(";");
			out.append(CR);
			// End. 
			out.append(TAB).append("}");
			out.append(CR);
		}
		out.append("}");
		out.append(CR);
	}


	/**
	 * Write ccf groups.
	 * 
	 * @param out
	 * @throws IOException
	 */
	@SuppressWarnings("unchecked")
	private void writeCCFs(final Appendable out) throws IOException
	{
		// The arnica engine decides how the CCF law is formatted.
		final EngineManager engine = ComputeManager.getInstance().getEngine("arnica");

		// write CCF
		out.append("@CCFGroups CCF-Version 0");
		out.append(CR);
		out.append("{");
		out.append(CR);
		final Iterator<Logical> it = _doc.getLogicalManager().iterator(DataTypes.CCF);
		while (it.hasNext())
		{
			final LogCCF ccf = (LogCCF) it.next();

			// A CCF with no member events is left out entirely.
			final List lst = ccf.getFLProperty("Logicals").getLogicals();
			if (lst == null)
				continue;
			if (lst.size() == 0)
				continue;

			
			out.append(TAB);
			out.append(ccf.getVariableName());
			out.append(" {");
			out.append(CR);
			out.append(TAB).append(TAB).append("Remark ");
			// The doubled backslash yields the two characters backslash and n, the same line-break
			// encoding that toDagComment uses.
			final String warningMsg="Warning: Beta-TOTAL not supported by Simtree2.1 -> law is set to defaultl law\\n";
			String comment=ccf.getProperty("Desc").toString();
			LogCCF.CCFType ccfType = (LogCCF.CCFType)ccf.getProperty("Type");
			if(ccfType == LogCCF.CCFType.BETA_TOTAL) {
				comment=warningMsg+comment;
			}
			out.append(toDagComment(comment));
			out.append(CR);
			out.append(TAB).append(TAB).append("Law beta ");
			// The beta value comes from the first factor's expression, so every exported CCF needs
			// at least one factor.
			out.append(ccf.getFactors().get(0).getExpression().getFormatedText());
			out.append(" ");

			Law law=(Law)ccf.getProperty("Law");
			// Beta-TOTAL is written with the law that createLaw(-1) returns, as the warning in the
			// remark says.
			if(ccfType == LogCCF.CCFType.BETA_TOTAL) {
				// Beta-TOTAL is replaced by the default law
				law=_lawManager.createLaw(-1);
			}
			
			StringBuffer sb= new StringBuffer();
			law.writeForEngine(sb,null, engine);
			out.append(sb.toString());
			out.append(";");
			out.append(CR);

			out.append(TAB).append(TAB).append("Events");
			// Members are comma-separated, e.g. three events A, B, C give "Events A, B, C"; each
			// member must be a DagVariable.
			for (int j = 0; j < lst.size(); j++)
			{
				if (j != 0)
				{
					out.append(",");
				}
				out.append(" ");
				DagVariable eventBE = (DagVariable)(lst.get(j));
				out.append(eventBE.getVariableName());
			}
			out.append(CR);
			
			out.append(TAB);
			out.append("}");
			out.append(CR);
		}
		out.append("}");
		out.append(CR);
	}

	/**
	 * Write config-events.
	 * this is required to simulate a negation gate.
	 * @param out
	 * @throws IOException
	 */
	private void writeConfigEvents(final Appendable out) throws IOException
	{
		out.append("@ConfigEvents ConfigEvent-Version 0");
		out.append(CR);
		out.append("{");
		out.append(CR);
		// HOME events become config events with only a remark, in the manager's order rather than
		// sorted by name.
		Iterator<Logical> it = _doc.getLogicalManager().iterator(DataTypes.EVENTS);
		while (it.hasNext())
		{
			LogEvt ev = (LogEvt) it.next();
			int etype=((CvtLong) ev.getProperty("Type")).Int();
			if(etype != LogEvt.HOME)	
				continue;
			
			String name=ev.getVariableName();
			if(name.equals(COMPATIBILITY_CFG_EVT_NAME))
			{
				continue;
			}
			
			out.append(TAB);
			out.append(ev.getVariableName());
			out.append(" {");
			out.append(CR);
			out.append(TAB).append(TAB).append("Remark ");
			out.append(toDagComment(ev.getProperty("Desc").toString()));
			out.append(CR);
			out.append(TAB);
			out.append("}");
			out.append(CR);
		}
		// compatibility config-event used to simulate negation gates

		if(_withNeg) {
			out.append(TAB);
			out.append("GrifCompatibility");
			out.append(" {");
			out.append(CR);
			out.append(TAB).append(TAB).append("Remark Config-event for compatibility purpose, because Simtree doesn't manage simple negation. It can be removed");
			out.append(CR);
			out.append(TAB);
			out.append("}");
			out.append(CR);
		
		}
			
		
		out.append("}");
		out.append(CR);
	}

	/**
	 * Write boolean-equations.
	 * 
	 * @param out
	 * @throws IOException
	 */
	private void writeEquations(final Appendable out, final OptionsToolsInterface options) throws IOException
	{
		// Write the equations of each graphic page.
		out.append(CR);
		out.append("/* @Boolean-Equations */");
		out.append(CR);
		out.append(CR);
		// Every page goes through writePlane, which returns early for pages without nodes; a blank
		// line is still written for those.
		final Iterator<Page> it = _grfManager.pageIterator();
		while (it.hasNext()) {
			// could be optimized, in order to avoid to process empty pages
			// but this work is done in "writePlane"
			final Page page = it.next();
			writePlane(out, page, options);
			out.append(CR);
		}
	
		// now let's write equations for configuration-events
		final Iterator<Logical> evtIt = _doc.getLogicalManager().iterator(DataTypes.EVENTS);
		while (evtIt.hasNext())
		{
			final LogEvt ev = (LogEvt)evtIt.next();
			final int etype=((CvtLong) ev.getProperty("Type")).Int(); 
			if(etype != LogEvt.HOME ) {
				continue;
			}
			out.append(TAB);	
			ev.printEquation(null, out, ArlLawManager.getEvaluator(), null);
			out.append(CR);
		}

		// Fixing GrifCompatibility to 0 makes (GrifCompatibility | -x) equal to -x.
		if(_withNeg) {
			out.append("GrifCompatibility");
			out.append(" := 0;");
			out.append(CR);
		}
		
		out.append(CR);
	}

	private void writePlane(Appendable out, Page page, final OptionsToolsInterface options) throws IOException {

		// for 2.1 dag format: check whether the page contains sub-pages
		// (a "Main" plane is then needed) and nodes

		boolean hasGroup = false;
		boolean hasGate = false;
			
		// Groups are tested before nodes, and the scan stops once both kinds have been seen.
		for (ToolGraph node : page) {
			if (node instanceof ToolGroup){
				hasGroup = true;
			}else if(node instanceof ToolNode){
				hasGate = true;
			}
			if(hasGroup && hasGate) {
				break;
			}
		}
			
		if(!hasGate) {
			// skip pages without nodes
			return;
		}
		
		out.append("/* @Plane  \"");

		// get the path
		LinkedList<Page> pathList = new LinkedList<Page>();
		pathList.addFirst(page);
		{
			Page topPage=page;
			while( (topPage=topPage.getParentPage()) != null) {
				pathList.addFirst(topPage);
			}
		}
		// build the simtree path 
		
		StringBuffer buffer = new StringBuffer();
		for (Page p : pathList) {
			// Each level adds one backslash; e.g. page "Sub" under "Top" gives \Top\Sub, or
			// \Top\Sub\Main when Sub contains groups.
			buffer.append("\\");
			buffer.append(p.getName());
		}
		if(hasGroup) {			
			buffer.append("\\");
			buffer.append(MAIN_PLANE_NAME);
		}
		

		out.append(buffer.toString()).append("\"" + CR);

		out.append(TAB).append("@Orientation 0" + CR + "*/" + CR);

		// browse gates through the mediator
		for (ToolGraph node : page) {
			if (node instanceof ToolGate) {
				// Gates without a logical counterpart are skipped.
				LogGate lg=(LogGate) _mediator.getLogical( node);
				if (lg == null) {
					continue;
				}

				out.append(TAB);
				
				// simple negation gate ?
				boolean isArtixNegGate = 	
						lg.getLongProperty("Type").longValue()==LogGate.NEG ;
				if(isArtixNegGate) {
					// replace -(event) by (GrifCompatibility | -event), GrifCompatibility being set to 0
					LogGate logGate = lg;
					
					// The negated input is the gate's first previous node and must be a
					// DagVariable; e.g. gate G on event E gives "G := (GrifCompatibility | -E);".
					LogNode previousNode = logGate.getPreviousNodes().get(0);
					
					out.append( logGate.getVariableName());
					out.append(" := ");
					out.append( "(" );
					out.append( COMPATIBILITY_CFG_EVT_NAME);
					out.append( " | -");
					out.append (  ((DagVariable) previousNode).getVariableName());
					out.append( ");");
					out.append(CR);
				}else {
					lg.printEquation(out, options);
				}				
				
				// Add comment in a C comment section.
				out.append(TAB).append(" /* @Remark ");
				out.append(toDagComment(lg.getProperty("Desc").toString()));
				out.append(CR);
				out.append(TAB).append("  */").append(CR);
			}
		}
	}
	
	/**
	 * Newlines become the two characters backslash and n, so a remark stays on one line; e.g.
	 * "a\nb" is written as a, backslash, n, b.
	 */
	private String toDagComment(String str) {
		// comments for SimTree2.1: line break = "\\n"
		return str.replace("\n", "\\n");
	}
	
	// no param in simtree for the event, so the law parameters are converted
	private void writeSimtreCompatibleLaw(Appendable out, LogEvt event) throws IOException {
		// only the default behavior can be exported
		assert( event.getProperty("Behavior") == ComputeBehavior.DEFAULT );
	
		// The law keyword comes from _lawManager; the parameters that follow depend on the law ID.
		Law l = (Law)event.getProperty("Law");
		int lawid = l.getID();
		// export law keyword
		String lawName = _lawManager.getLawExport(lawid);
		out.append(lawName);
		// CST2 writes only its first parameter, TPC2 always writes exactly ten, and every other
		// law writes getNbrParam parameters.
		if(lawid == ArlLawManager.IDLAW_CST2) {
			out.append(" ");
			writeSimtreCompatibleParam(out,l.getParamAt(0) );
		}else if(lawid == ArlLawManager.IDLAW_TPC2)
		{
			for(int i=0;i<10;i++) {
				Param p=l.getParamAt(i);
				out.append(" ");
				writeSimtreCompatibleParam(out,p );
			}
		}else {
			for(int i=0;i<l.getNbrParam();i++ ) {
				Param p=l.getParamAt(i);
				out.append(" ");
				writeSimtreCompatibleParam(out,p );
			}
		}
	}

	private void writeSimtreCompatibleParam(Appendable out, Param param) throws IOException {
		// The engine is looked up again on each call.
		EngineManager engine = ComputeManager.getInstance().getEngine("arnica");
		StringBuffer sb = new StringBuffer();
		// For uncertainty laws: uniform writes its keyword and two parameters, normal its keyword
		// and one, lognormal its keyword and two; any other law ID writes nothing.
		if(param instanceof ParamLaw) {
			Law law= (Law)((ParamLaw) param).getValue();
			int lawid=law.getID();
			if(lawid==ArlLawManager.IDLAWINCERT_UNI) {
				sb.append( _uncertaintiesLawMng.getLawExport(lawid) );
				for(int i=0; i < 2; i++) {
					sb.append(" ");
					law.getParamAt(i).writeForEngine(sb, null, engine);
				}				
			}else if(lawid==ArlLawManager.IDLAWINCERT_NORM) {
				sb.append( _uncertaintiesLawMng.getLawExport(lawid) );
				sb.append(" ");
				law.getParamAt(0).writeForEngine(sb, null, engine);
			}else if(lawid==ArlLawManager.IDLAWINCERT_LOGNORM) {
				sb.append( _uncertaintiesLawMng.getLawExport(lawid) );
				for(int i=0; i < 2; i++) {
					sb.append(" ");
					law.getParamAt(i).writeForEngine(sb, null, engine);
				}				
			}
		}else if(param instanceof ParamNamed) {
			// Named expressions are recognised by their text prefix.
			String expressionText=((ParamNamed) param).getNamed().getText();
			final boolean isNqt = expressionText.startsWith("normal(");
			if(isNqt) {
				// keep only the first parameter of "normal(a, b, ...)"
				int firstChar_rawParams_after_at = expressionText.indexOf("(",6)+1;
				int firstSpace_rawParams_after_at = expressionText.indexOf(",",firstChar_rawParams_after_at);
				String realAvalParamPart = expressionText.substring(firstChar_rawParams_after_at, firstSpace_rawParams_after_at).trim();
				sb.append(realAvalParamPart);
			}else {
				if(expressionText.startsWith("lognormal(")) {
					
					// Needs at least two commas; e.g. "lognormal(1e-3, 3, x)" gives "lognormal
					// 1e-3 3". p1 is not trimmed, but p2 is.
					int frstI=expressionText.indexOf("(")+1;
					int frstSpc=expressionText.indexOf(",",frstI);
					String p1=expressionText.substring(frstI, frstSpc);
					
					int secondI=expressionText.indexOf(",",frstSpc)+1;
					int secondSpc=expressionText.indexOf(",",secondI);
					
					String p2=expressionText.substring(secondI, secondSpc).trim();
					sb.append("lognormal ");
					sb.append(p1);
					sb.append(" ");
					sb.append(p2);
				}else {
					// Parentheses and commas become spaces and the ends are trimmed; e.g.
					// "uniform(0.1, 0.5)" gives "uniform 0.1  0.5", with two spaces.
					if(expressionText.startsWith("uniform(")) {
						sb.append(
								expressionText.replace("(", " ").replace(")", " ").replace(",", " ").trim()
								);
						
					}else {
						
						
						// Only the exact text "$1$" (after trimming) is written unevaluated; any
						// other expression is evaluated and raises the hint flag.
						if(((ParamNamed) param).getNamed().getText().trim().equals("$1$")) {
							// "$1$" is written without evaluation
							param.writeForEngine(sb, null, engine);
						}else {
							// complex expression: evaluated before export
							param.writeForEngine(sb, _complexeParamEvaluator, engine);
							_expressionsConverted=true;
						}
					}
				}
			}
		}else {
			
			// Other parameter kinds are written as they are, without an evaluator.
			param.writeForEngine(sb, null, engine);
		}
		out.append(sb.toString());
	}
}
