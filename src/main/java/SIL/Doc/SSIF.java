/*
 * Models a safety instrumented function (SIF) as the root Boolean variable of a tree of exactly
 * three expected parts, stored in the order sensors, solvers, actuators, each holding channels,
 * components and, outside the sensor part, groups. It writes this tree as DAG equations (normal,
 * mode-component and spurious variants) that OR the parts together. It reads PFD or PFH values for
 * the last computation back from the document to derive SIL, risk reduction and contributions. It
 * also reads and writes its XML form, including report properties, and exposes computed SIL and
 * RRF as script properties.
 */
package SIL.Doc;

import Bool.BooleanReference;
import Bool.BooleanReferenceUtils;
import Bool.Computation.AlbiziaEngineManager;
import Bool.Doc.DagVariable;

import Cvt.Arbo.CvtTreeUserObject;
import Cvt.Import.XMLHelperReader;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;
import Cvt.Util.CvtLong;
import Cvt.Util.IndentWriter;
import Cvt.Util.Math.SILConverter;
import Cvt.Util.Xml.LogXMLUtils;

import SIL.Util.SILComputationUtils;

import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import org.xml.sax.SAXParseException;

/**
 *	Un SIF
 */

public class SSIF extends LogSILBDDVariable 
			implements 	BooleanReference, 
						CvtTreeUserObject,
						WithReportProp{
	
	public static final String BASE_NAME = "SIF";
	public SSIF(){ 
		// No parent is passed because an SIF is a tree root; getParent returns null for the same
		// reason. Default report properties are created on every new instance, including those
		// built by clone.
		super(null);
		PropReport.createDefaultProps(this);
	}
	public SSIF clone(){
		SSIF sif = new SSIF();
		sif.copy(this);
		return sif;
	}
	public LogSILBDDVariable getParent(){ return null; }
	/**
	 * Each part of the source is cloned and re-parented to this SIF, so the two SIFs never share
	 * part objects. When the source is not an SSIF, only the inherited copy runs. Parts are
	 * appended, so any parts already present are kept.
	 */
	public void copy(Logical log){
		super.copy(log);
		if (!(log instanceof SSIF))
			return;
		for (SPart part : ((SSIF)log)._parts){
			SPart p = part.clone();
			addSon(p);
			p.setParent(this);
		}
	}
	public void compilFormat(FormatLogsCompiler c){ super.compilFormat(c);  }
	public int getDataType(){	return DataTypes.SSIFS; }
	public Object getKey(){ return getProperty("ID"); }
	public String getBaseName() { return BASE_NAME; }  
	/**
	 * Positional list: getPart and getComponent read index 0 as sensors, 1 as solvers and 2 as
	 * actuators, so every method that adds parts must keep this order.
	 */
	private List<SPart> _parts = new ArrayList<SPart>();
	public List<SPart> getSons(){ return Collections.<SPart>unmodifiableList(_parts); }
	/**
	 * Maps the part id to its fixed index in _parts; it fails with an index error if fewer parts
	 * than that index have been added.
	 */
	public SPart getPart(SPart.PartID partId){
		switch(partId){
		case SENSORS : return _parts.get(0);
		case SOLVERS : return _parts.get(1);
		case ACTUATORS : return _parts.get(2);
		}
		assert(false);
		return null;
	}
	public boolean canBeRef(){ return true; }
	/**
	 * Prefixes the ID property with "SIF" and quotes the result for the computation engine, e.g.
	 * ID 12 gives SIF12 before quoting.
	 */
	public String getVariableName() { 
		StringBuffer sb = new StringBuffer();
		sb.append(SIFROOT);
		sb.append(getProperty("ID"));
		return AlbiziaEngineManager.quote(sb.toString());
	}
	public String getUserUnderstandableName() { return (String)getProperty("Name"); }
	/**
	 * This SIF is added to the ignore list before anything else, so the delegated search treats it
	 * as already visited. A query against itself answers true at once.
	 */
	public boolean isBooleanSonOfRef(DagVariable parent, List<Object> lvIgnoredParts) { 
		lvIgnoredParts.add(this); 
		if (this == parent)
			return true;
		return BooleanReferenceUtils.isBooleanSonOfRef(this, parent, lvIgnoredParts); 
	}
	/**
	 * Writes one equation ORing the parts, e.g. SIF12 := (S1 | S2 | S3); with the parts' own
	 * names, then lets each part write its sub-equations in list order.
	 */
	private void printDAG(Appendable out, Appendable log, boolean bForModeComponent) throws IOException{
		out.append(getVariableName());
		out.append(" := ");
		out.append("(");
		boolean bFirst = true;
		for (SPart p : _parts){
			if (bFirst)
				bFirst = false;
			else out.append(" | ");
			out.append(p.getVariableName());
		}
		out.append(");\n");
		for (SPart p : _parts){
			if (bForModeComponent)
				p.printDAGModeComponent(out);
			else p.printDAG(out, log);
		}
	}
	/**
	 * Same layout as printDAG but uses spurious-trip variable names, so the spurious DAG mirrors
	 * the safety DAG tree.
	 */
	public void printSpuriousDag(Appendable out) throws IOException{
		out.append(getSpuriousVarName());
		out.append(" := ");
		out.append("(");
		boolean bFirst = true;
		for (SPart p : _parts){
			if (bFirst)
				bFirst = false;
			else out.append(" | ");
			out.append(p.getSpuriousVarName());
		}
		out.append(");\n");
		for (SPart p : _parts){
			p.printSpuriousDag(out);
		}
	}
	public void printDAG(Appendable out, Appendable log) throws IOException{ printDAG(out, log, false); } 
	/**
	 * Mode-component output passes a null log, since only the normal printDAG forwards a log to
	 * the parts.
	 */
	public void printDAGModeComponent(Appendable out) throws IOException{ printDAG(out, null, true); } 
	public void addSon(SBDDVariable fils) {_parts.add((SPart)fils);}
	public void removeSon(SBDDVariable ref){ _parts.remove(ref); }
	/**
	 * Walks part, channel, component and, except for sensors, group using the indices carried by
	 * the component code. The part index is the position of the code's part in the PartID enum,
	 * which assumes _parts follows the enum order. Any channel, component or group index beyond
	 * the available sons returns null, e.g. channel index 2 on a part with two channels.
	 */
	public SLogComponent getComponent(SComponentCode cc){
		SPart part;
		{
			List<SPart.PartID> parts = Arrays.asList(SPart.PartID.values());
			part = _parts.get(parts.indexOf(cc.getPart()));
		}
		int chanelIdx;
		{
			List<SChanel.ChanelID> chanels = Arrays.asList(SChanel.ChanelID.values());
			chanelIdx = chanels.indexOf(cc.getChanel());
		}
		if (part.getSons().size() <=  chanelIdx)
			return null;
		SBDDVariable chanel = (SBDDVariable)part.getSons().get(chanelIdx);
		int componentIdx = cc.getIndexInChanel();
		if (chanel.getSons().size() <= componentIdx)
			return null;
		SBDDVariable comp = (SBDDVariable)chanel.getSons().get(componentIdx);
		if (part.getProperty("partid") == SPart.PartID.SENSORS) // comp est en fait le sensor
			return (SLogComponent)comp;
		int groupIdx = cc.getIndexInGroup();
		if (comp.getSons().size() <= groupIdx)
			return null;
		return (SLogComponent)comp.getSons().get(groupIdx);
	}
	/**
	 * Every descendant except SIF components must have at least one son, and each part then runs
	 * its own check. All problems are appended to sb rather than stopping at the first one.
	 */
	public boolean isCorrect(StringBuffer sb, int nbErrorMax){
		boolean bRes = true;
		for (SBDDVariable sbdd : getAllSonsRec()){
			int nDT = ((Logical)sbdd).getDataType();
			if (nDT == DataTypes.SIF_COMP)
				continue;
			List<?> lstSon = sbdd.getSons();
			if (lstSon.size() == 0){
				bRes = false;
				sb.append(ResCvt.msgFormat("VERIFY_SONS_LIST_NOT_NULL", sbdd.getVariableName()));
				sb.append("\n");
			}
		}
		for (SPart part : _parts){
			// The part check is called before the && test, so each part reports its errors even
			// after an earlier failure.
			bRes = part.isCorrect(sb, nbErrorMax) && bRes;
		}
		return bRes;
	}
	/**
	 * Chooses PFD or PFH by the document's last computation, then converts that value to a SIL
	 * level.
	 */
	public int getComputedSil(){
		if (isPFD())
			return SILConverter.getPFDSIL(SILComputationUtils.getPFD(_doc, this));
		else return SILConverter.getPFHSIL(SILComputationUtils.getPFH(_doc, this));
	}
	/**
	 * Inverse of the probability, with PFH further divided by 10000 and then truncated: PFD 0.005
	 * gives 200, and PFH 1e-7 gives 1e7 / 10000 = 1000.
	 */
	public int getComputedRRF(){
		if (isPFD())
			return (int) (1 / SILComputationUtils.getPFD(_doc, this));
		else return (int) (1 / SILComputationUtils.getPFH(_doc, this) / 10000);
	}
	/**
	 * Starts at SIL 4 and keeps the lowest part limit, with -1 from a part counted as no limit.
	 * For example, parts giving 3, -1 and 2 yield 2, and an SIF without parts yields 4.
	 */
	public int getMaxSILOfArchitecture(){
		int sil = 4;
		for (SPart part : _parts){
			int parSil = part.getMaxSILOfArchitecture();
			if (parSil == -1)
				parSil = 4;
			sil = Math.min(sil, parSil);
		}
		return sil;
	}
	/**
	 * Minimum of the SIL from the whole SIF's PFD and each part's own PFD-based maximum, so the
	 * weakest part caps the result.
	 */
	public int getMaxSILFromPFD(){
		int sil = SILConverter.getPFDSIL(SILComputationUtils.getPFD(_doc, this));
		for (SPart part : _parts){
			sil = Math.min(sil, part.getMaxSILFromPFD());
		}
		return sil;
	}
	public int getMaxSILFromPFH(){
		int sil = SILConverter.getPFHSIL(SILComputationUtils.getPFH(_doc, this));
		for (SPart part : _parts){
			sil = Math.min(sil, part.getMaxSILFromPFH());
		}
		return sil;
	}
	/**
	 * The achieved SIL is the lower of the architectural limit and the probability-based limit for
	 * whichever computation mode was last run.
	 */
	public int getAchievedSIL(){
		if (isPFD())
			return getAchievedSILPFD();
		else return getAchievedSILPFH();
	}
	private int getAchievedSILPFD(){
		return Math.min(getMaxSILOfArchitecture(), getMaxSILFromPFD());
	}
	private int getAchievedSILPFH(){
		return Math.min(getMaxSILOfArchitecture(), getMaxSILFromPFH());
	}
	public boolean isPFD(){ return SILComputationUtils.isLastComputePFD(_doc); }
	public double getPFDorPFH(DagVariable var){
		if (isPFD()) return SILComputationUtils.getPFD(_doc, var);
		return SILComputationUtils.getPFH(_doc, var); 
	}
	public double getPFDorPFH(){
		return getPFDorPFH(this); 
	}
	/**
	 * Requires all three parts to be present, since getPart fails otherwise. This sum is the
	 * denominator for getContribution.
	 */
	public double getPFDorPFHSumOfParts(){
		double res = 0;
		res += getPFDorPFH(getPart(SPart.PartID.SENSORS));
		res += getPFDorPFH(getPart(SPart.PartID.SOLVERS));
		res += getPFDorPFH(getPart(SPart.PartID.ACTUATORS));
		return res;
	}
	/**
	 * Same scaling as getComputedRRF but without truncation: PFH 1e-7 gives 1000.0.
	 */
	public double getRRH(SBDDVariable var){
		return 1. / getPFDorPFH(var) / (isPFD() ? 1 : 10000);
	}
	public double getRRH(){ 
		return getRRH(this);
	}
	public int getSIL(SBDDVariable var){
		return isPFD() ? SILConverter.getPFDSIL(getPFDorPFH(var)) : SILConverter.getPFHSIL(getPFDorPFH(var));
	}
	public int getSIL(){
		return getSIL(this);
	}
	/**
	 * Share of the parts' summed value taken by var, e.g. 0.002 / (0.002 + 0.001 + 0.001) = 0.5.
	 * The SIF itself always counts as 1.
	 */
	public double getContribution(SBDDVariable var){
		if (var == this)
			return getContribution();
		double dVarPFD = getPFDorPFH(var);
		double dPFDSom = getPFDorPFHSumOfParts();
		return dVarPFD / dPFDSom;
	}
	public double getContribution(){
		return 1;	// c'est l'objet lui meme (la racine)
	}
	/**
	 * The expected SIL and RRF are read from the "expvalue" and "exprrf" properties and must parse
	 * as integers, or parseInt throws.
	 */
	public String getConclusion(){
		return SILComputationUtils.createConclusion(this, getAchievedSIL(), 
				Integer.parseInt(getProperty("expvalue").toString()),
				getComputedRRF(), Integer.parseInt(getProperty("exprrf").toString()));
	}
	public String getRemark(){
		return SILComputationUtils.createComment(this, getAchievedSIL(), 
				Integer.parseInt(getProperty("expvalue").toString()),
				getComputedRRF(), Integer.parseInt(getProperty("exprrf").toString()));
	}
	
	
	public static final String SCRIPT_ACHIEVED_SIL = "sil";
	public static final String SCRIPT_ACHIEVED_RRF = "rrf";
    private static final String SIFROOT = "SIF";
	/**
	 * The "sil" and "rrf" script ids map to themselves here, so getProperty can compute them
	 * instead of looking them up.
	 */
	public String getPropertyID(String id){
		if (SCRIPT_ACHIEVED_SIL.equals(id))
			return SCRIPT_ACHIEVED_SIL;
		if (SCRIPT_ACHIEVED_RRF.equals(id))
			return SCRIPT_ACHIEVED_RRF;
		return super.getPropertyID(id);
	}
	/**
	 * Script ids return live computed values, so each read recomputes them from the document's
	 * current results.
	 */
	public Object getProperty(String id){
		if (SCRIPT_ACHIEVED_SIL.equals(id))
			return getAchievedSIL();
		if (SCRIPT_ACHIEVED_RRF.equals(id))
			return getComputedRRF();
		return super.getProperty(id);
	}
	private static List<String> __script_ket_words;
	/**
	 * Built lazily once into a static list that every SSIF returns, the same list object each
	 * time.
	 */
	public List<String> getScriptKeyWords(){ 
		if (__script_ket_words == null){
            __script_ket_words = new ArrayList<String>();
    		__script_ket_words.add("name");
    		__script_ket_words.add("id");
    		__script_ket_words.add(SCRIPT_ACHIEVED_SIL);
    		__script_ket_words.add(SCRIPT_ACHIEVED_RRF);
        }
        return __script_ket_words;	
	}
	
	
	
	protected List<String> getExportableProperties(){
		return Arrays.<String>asList("Name", "Desc");
	}
	/**
	 * When the file is appended to an open document, $Create takes a fresh index from the logical
	 * manager instead of the stored id; ID always comes from the "num" attribute.
	 */
	public void readExternalXML(Map lv ,XMLHelperReader xmlHelper) throws SAXParseException{
		if (xmlHelper.appendDoc())
			setProperty("$Create", new CvtLong(xmlHelper.getDoc().getLogicalManager().nextIdx()));
		else setProperty("$Create", new CvtLong(xmlHelper.getLongAttribut(lv, "id").longValue()));
		setProperty("ID", new CvtLong(xmlHelper.getLongAttribut(lv, "num").longValue()));
        readStringPropertyXML(lv, xmlHelper, "Name", false);
    	readStringPropertyXML(lv, xmlHelper, "Desc", true);
    	// Files before DTD version 4 stored the computation type on the SIF. It is moved into the
    	// document options, with PFH turning "Probability" off and anything else, including a
    	// missing value, selecting PFD.
    	if (xmlHelper.getDtdVersion() < 4){
    		// lastType
    		String lastType = LogXMLUtils.readStringPropertyXML(lv, xmlHelper, "lastType", false);
    		if ("PFH".equals(lastType)){
    			_doc.getDocOptions().setProperty("Aralia", "Probaw", new Boolean(true));
    			_doc.getDocOptions().setProperty("Aralia", "Probability", new Boolean(false));
    		} else { // par defaut on met PFD
    			_doc.getDocOptions().setProperty("Aralia", "Probaw", new Boolean(true));
    			_doc.getDocOptions().setProperty("Aralia", "Probability", new Boolean(true));
    		}
    	}
    }
	/**
	 * An ID of -1 marks a model written by saveReportPropsAsModel, so its num attribute is
	 * omitted.
	 */
	protected void writeXMLAttributs(IndentWriter out) throws IOException{
		 out.write(" id=\"");
		 out.write(getProperty("$Create").toString());
		 out.write("\" ");
		 String id = getProperty("ID").toString();
 		 if (! "-1".equals(id)){	// check des modeles
			 out.write("num=\"");
			 out.write(id);
			 out.write("\" ");
 		 }
		 super.writeXMLAttributs(out);
	}  
	/**
	 * After the inherited content, every report property is written as a child element, one per
	 * name from PropReport.
	 */
	protected void writeXMLContent(IndentWriter out) throws IOException{
		super.writeXMLContent(out);
		out.write("\n");
		String [] lst = PropReport.getProperties();
		for (int i = 0; i < lst.length; ++i){
			LogXMLUtils.writeLogPropertyXML(out, lst[i], getProperty(lst[i]));
		}
    }
	public static final String ID_XML = "SIF";
	public String getIdXML() { return ID_XML; }   
	
	/**
	 * Writes a standalone grif-part document holding only an SIF with id -1, its Desc and all
	 * report properties. addIndent calls are paired so nesting returns to the starting level.
	 */
	public void saveReportPropsAsModel(IndentWriter out) throws IOException{
		out.write("<?xml version=\"1.0\" encoding=\"iso-8859-15\"?>\n");
    	out.write("<!DOCTYPE grif-part SYSTEM \"file:/Dtd/SDoc.dtd\">\n");
		out.write("<grif-part>");
		out.write("\n");
		out.addIndent(1);	
		out.write("<dtd-version id=\"");
		out.write(String.valueOf(_doc.getAppl().getMaxDtdVersion(0)));
		out.write("\" baseid=\"");
		out.write(String.valueOf(10));
		out.write("\" appl=\"");
		out.write("6.0.0");
		out.write("\"/>\n");
		// SIF id="-1" Desc="..."
		out.write("<SIF id=\"-1\" ");
		writeStringPropertyXML(out, "Desc", true);
		out.write(" >\n");
		out.addIndent(1);
		String [] lst = PropReport.getProperties();
		for (int i = 0; i < lst.length; ++i){
			LogXMLUtils.writeLogPropertyXML(out, lst[i], getProperty(lst[i]));
		}
		out.addIndent(-1);
		out.write("</SIF>\n");
		// fin
		out.addIndent(-1);
		out.write("</grif-part>");
	}
	public Icon getDisplayedIcon(){ return ResIcon.getIcon("SIFDrawer16.gif"); }
	public String getDisplayedName(){ return getUserUnderstandableName(); }
	public String getToolTip(MouseEvent e) { return getUserUnderstandableName(); }
	/**
	 * An empty, fresh list, so tree views show no children under the SIF.
	 */
	public Collection<CvtTreeUserObject> getChilds(){ return new ArrayList<CvtTreeUserObject>(); }
}
