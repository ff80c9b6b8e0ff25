/*
 * Models a Petri-net transition with Delay and Fire laws, priority, memory, equiprobability,
 * fire-limit, sequential, guard and affect properties, and turns it into checks, engine text and
 * XML. The constructor fills in defaults, and setProperty, updateData and updateIECCType keep the
 * cached IEC type in step with the Delay law. isCorrect validates the fire law, cross-checking a
 * place-list parameter against getPlacesAvales, then the priority, memory formula and limit/memory
 * combination, appending messages to the caller's buffer. printToMoca writes one TR statement,
 * writeExternalXML and readExternalXML handle the node element across DTD versions, and two static
 * helpers swap top-level commas and semicolons in formula text.
 */
package Petri12.Doc;

import Computation.ComputeManager;
import Computation.EngineManager;

import Cvt.Box.GlobalActionType;
import Cvt.Box.GlobalActionTypeForLogNodes;
import Cvt.Graphic.NodeObserver;
import Cvt.Graphic.ToolLink;
import Cvt.Graphic.ToolNode;
import Cvt.Import.XMLHelperReader;
import Cvt.Law.Law;
import Cvt.Law.LawManager;
import Cvt.Law.Param;
import Cvt.Law.ParamNamed;
import Cvt.Law.ParamValue;
import Cvt.Logical.BoolProperty;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.LogComparator.LogComparatorNode;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;
import Cvt.Util.IndentWriter;

import Moca.Computation.MocaEngineManager;

import Petri.Doc.PLogLink;
import Petri.Doc.PLogTrans;
import Petri.Res.ResPetri;

import Petri12.Res.ResPetri12;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.SAXParseException;

public class QLogTrans extends PLogTrans {
  /**
   * Keys under which the transition stores its properties. Guard and affect get no default in the
   * constructor, so the code that reads them checks for null.
   */
  public static final String PROPERTY_PRIO        = "Prio";
  public static final String PROPERTY_KEEP_MEMORY = "Amne";
  public static final String PROPERTY_EQUIPROB    = "Equi";
  public static final String PROPERTY_LIMIT_FIRE  = "Limit";
  public static final String PROPERTY_SEQUENTIAL  = "Seq";
  public static final String PROPERTY_GUARD       = "MsgIn";
  public static final String PROPERTY_AFFECT      = "MsgOut";
  public static final String PROPERTY_FIRE        = "Fire";
  public static final String PROP_SPECIF_RESULT   = "SpecifResult";

  /**
   * Script-facing aliases that getPropertyID translates into the property keys above.
   */
  public static final String SCRIPT_DELAY     = "delay";
  public static final String SCRIPT_FIRE      = "fire";
  public static final String SCRIPT_PRIO      = "prio";
  public static final String SCRIPT_SEQUENCIAL  = "seq";
  public static final String SCRIPT_GUARD     = "guard";
  public static final String SCRIPT_AFFECT    = "affectaction";
  
  /**
   * Built on the first getScriptKeyWords call and then shared by every instance.
   */
  private static List<String> __script_ket_words=null;
  
  /**
   * Every property read later by isCorrect, printToMoca and writeExternalXML gets its default
   * here, apart from guard and affect. The Delay assignment goes through the overridden
   * setProperty, so _iecType is computed from the default law rather than keeping its field
   * initializer.
   */
  public QLogTrans () {
    setProperty("AutoName", new CvtBool(true));
    setProperty("Delay"          , LawManager.getManager("Delay12").createLaw(-1));
    setProperty(PROPERTY_FIRE    , LawManager.getManager("Fire12" ).createLaw(-1));
    setProperty(PROPERTY_PRIO        , new FormatLogicals("0"));
    setProperty(PROPERTY_KEEP_MEMORY , new FormatLogicals("true"));
    setProperty(PROPERTY_EQUIPROB    , new FormatLogicals(""));
    setProperty(PROPERTY_LIMIT_FIRE, new CvtLong(0L));
    setProperty(PROPERTY_SEQUENTIAL, new CvtBool(false));
    setProperty(PROP_SPECIF_RESULT, new CvtBool(false));      /* this property is here only for reading old files */
    setIntern(BoolProperty.UNDEF);
    setPriv(BoolProperty.UNDEF);
  }

  /*--------------------------------------------------------------------------*/

  @Override
  public String getPropertyID(String propertyScirptID) {
    // Unknown script IDs fall through to the superclass mapping; "delay" maps to the plain "Delay"
    // key, which has no constant here.
    if (SCRIPT_DELAY.equals(propertyScirptID)) {
      return "Delay";
    } else if (SCRIPT_FIRE.equals(propertyScirptID)) {
      return PROPERTY_FIRE;
    } else if (SCRIPT_PRIO.equals(propertyScirptID)) {
      return PROPERTY_PRIO;
    } else if (SCRIPT_SEQUENCIAL.equals(propertyScirptID)) {
      return PROPERTY_SEQUENTIAL;
    } else if (SCRIPT_GUARD.equals(propertyScirptID)) {
      return PROPERTY_GUARD;
    } else if (SCRIPT_AFFECT.equals(propertyScirptID)) {
      return PROPERTY_AFFECT;
    } else {
      return super.getPropertyID(propertyScirptID);
    }
  }

  
  @Override
  public  List<String> getScriptKeyWords() {
	  // The list is built only once and the same instance is returned afterwards, so a caller that
	  // changes it changes it for all transitions.
	  if (__script_ket_words==null) {
		  __script_ket_words =new ArrayList<String>();
		  //add mandatory
		  __script_ket_words.add("name");
		  __script_ket_words.add("id");
		  //add property
		  __script_ket_words.add(SCRIPT_DELAY);
		  __script_ket_words.add(SCRIPT_GUARD);
		  __script_ket_words.add(SCRIPT_AFFECT);
		  __script_ket_words.add(SCRIPT_PRIO);
		  __script_ket_words.add(SCRIPT_FIRE);
		  __script_ket_words.add(SCRIPT_SEQUENCIAL);
	  }
	  return __script_ket_words;
 }

  
  /*--------------------------------------------------------------------------*/

  @Override
  public Logical clone() {
    // Starts from a fully defaulted transition and then overwrites its state from this one.
    QLogTrans res = new QLogTrans();
    res.copy(this);
    return res;
  }

  /*--------------------------------------------------------------------------*/

  @Override
  public void copy(Logical log) {
    // The cached IEC type lives in a field rather than in the property map, so it is copied
    // explicitly; the cast requires log to be a QLogTrans.
    _iecType = ((QLogTrans) log)._iecType;
    super.copy(log);
  }

  /*--------------------------------------------------------------------------*/

  @Override
  public void compilFormat(FormatLogsCompiler comp) {
    // After the superclass formulas, compiles the Fire law and the priority, keep-memory and
    // equiprobability formulas.
    super.compilFormat(comp);
    ((Law) getProperty(PROPERTY_FIRE)).compile(comp);
    comp.action((FormatLogicals) getProperty(PROPERTY_PRIO));
    comp.action((FormatLogicals) getProperty(PROPERTY_KEEP_MEMORY));
    FormatLogicals eqProb=getFLProperty(PROPERTY_EQUIPROB);
    comp.action(eqProb);
  }

  /*--------------------------------------------------------------------------*/

  @Override
  public boolean isCorrect(StringBuffer buff, int maskErr) {
    // Superclass errors and this class's own errors are tracked separately and combined only at
    // the end, so every check still appends its message.
    boolean res=super.isCorrect(buff,maskErr);
    boolean diagn=true;
    Law fire=(Law) getProperty(PROPERTY_FIRE);
    if ( ! fire.isCorrect(buff,maskErr)) diagn=false;
    // check that the places named in the Fire2 parameter match the downstream places
    if (fire.getID() == 40){
    	try {
    		// For this law the first parameter is a flat list read in pairs, where the second item
    		// of each pair is a place id with '#' removed. For example "a,#12,b,#15" splits into
    		// four tokens, giving places 12 and 15, so the transition needs three downstream
    		// places. Duplicate ids count twice toward that size check.
    		final Param pFire2 = fire.getParamAt(0);
    		if ( ! (pFire2 instanceof ParamNamed)) {
    			buff.append(ResCvt.getString("VERIFY_LAW_PARAM_NUMBER"));
    			diagn=false;
    		}else{
    			ArrayList<QLogPlace> placesAvales=getPlacesAvales();
    			ArrayList<QLogPlace> placeRefinds=new ArrayList<>();
    			String lstOfIdsOfFire2 = pFire2.getValue().toString();
    			String[] preTabPlaceInFire2Param=null;
				if (lstOfIdsOfFire2.contains(",/*#*/")) {
					preTabPlaceInFire2Param=Pattern.compile(",/\\*#\\*/").split(lstOfIdsOfFire2);
				}else{
					preTabPlaceInFire2Param=Pattern.compile(",").split(lstOfIdsOfFire2);
				}
				// An odd token count makes the index kTab2+1 run past the array; the catch below
				// turns that into a bad-parameter message.
				for (int kTab2=0; kTab2<preTabPlaceInFire2Param.length;kTab2=kTab2+2){
					String currId=preTabPlaceInFire2Param[kTab2+1].replace("#","");
					QLogPlace currPlace=((QLogPlace) _doc.getLogicalManager().findByIdspace(DataTypes.PLACES,new CvtLong(currId)));
					placeRefinds.add(currPlace);
				}
				if (placesAvales.size()!=placeRefinds.size()+1){
	    			buff.append(ResCvt.getString("VERIFY_LAW_PARAM_NUMBER"));
	    			diagn=false;
	    		}
	    		if ( ! placesAvales.containsAll(placeRefinds)){
	    			buff.append(ResCvt.getString("VERIFY_LAW_BAD_PARAM"));
	    			diagn=false;
	    		}
    		}
    	}catch (NumberFormatException nfe) {
			buff.append(ResCvt.getString("VERIFY_LAW_BAD_PARAM"));
			diagn=false;
    	}catch (NoSuchElementException | ArrayIndexOutOfBoundsException e) {
    		buff.append(ResCvt.getString("VERIFY_LAW_BAD_PARAM"));
    		diagn=false;
    	}
    }
    // Only the Fire law checks above lead to this summary with the transition name and law text;
    // the later checks write their own lines.
    if( ! diagn) {
      buff.append(" : ");
      buff.append(getExport());
      buff.append(" [");
      buff.append(PROPERTY_FIRE);
      buff.append(" ");
      fire.write(buff);
      buff.append("]\n");
    }
    FormatLogicals prio=(FormatLogicals) getProperty(PROPERTY_PRIO);
    if( prio.withDetach()) {
      diagn=false;
      buff.append(ResPetri12.getString("VERIFY_TRANS_PRIO_INVALID"));
      buff.append(" : ");
      buff.append(getExport());
      buff.append(" [");
      buff.append(prio.getFormatedText());
      buff.append("]\n");
    }

    FormatLogicals memo=(FormatLogicals) getProperty(PROPERTY_KEEP_MEMORY);
    if( memo.withDetach()) {
      diagn=false;
      buff.append(ResPetri12.getString("VERIFY_TRANS_AMNESIE_INVALID"));
      buff.append(" : ");
      buff.append(getExport());
      buff.append(" [");
      buff.append(memo.getFormatedText());
      buff.append("]\n");
    }
    // A non-zero fire limit together with the Memory property set is rejected as a global value
    // error.
    if (getLongProperty(PROPERTY_LIMIT_FIRE).longValue()!=0L && getBoolProperty("Memory")){
    	diagn=false;
    	buff.append(ResCvt.getString("VERIFY_GLOBAL_VALUE_ERROR"));
	    buff.append(" : ");
	    buff.append(getExport());
	    buff.append(" [");
	    buff.append("MEM & LIMIT");
	    buff.append("]\n");
    }
    return res && diagn;
  }
  
  /**
   * Collects the graph links whose source is this transition's node, resolves the logical place
   * behind each one, and sorts the result with LogComparatorNode so the order does not depend on
   * observer order. The casts require each resolved logical to be a QLogPlace.
   */
  public ArrayList<QLogPlace> getPlacesAvales(){
	  ToolNode transAsToolNode=(ToolNode)_doc.getMediator().getGraph(this);
	  ArrayList<ToolNode> linksPlaceToTrans=new ArrayList<>();
      for (NodeObserver obsInCurrNode: transAsToolNode.getObservers()){
    	  if (obsInCurrNode instanceof ToolLink){
    		  if (((ToolLink)obsInCurrNode).getSource()==transAsToolNode){
    			  linksPlaceToTrans.add(((ToolLink)obsInCurrNode).getDestination());
    		  }
    	  }
      }
      ArrayList<QLogPlace> placePreTrans=new ArrayList<>();
      for(ToolNode placeAsToolNode: linksPlaceToTrans){
    	  placePreTrans.add((QLogPlace) _doc.getMediator().getLogical(placeAsToolNode.getSource()));
      }
      ArrayList<QLogPlace> placePreTransOrdered=new ArrayList<>();
      Object[] placePreTransArr=placePreTrans.toArray();
      Arrays.sort(placePreTransArr,new LogComparatorNode());
      for (int i=0;i<placePreTransArr.length;i++){
		placePreTransOrdered.add((QLogPlace)placePreTransArr[i]);
	  }
      return placePreTransOrdered;
  }

  /*--------------------------------------------------------------------------*/

   public enum IECType { DET, INST, EXPO, OTHER }

  /**
   * Cached classification of the Delay law; it is refreshed whenever Delay is set, by updateData
   * and by updateIECCType.
   */
  private IECType _iecType = IECType.EXPO;

  /**
   * Returns OTHER whenever the document's options exist without the IEC62522 display flag; with no
   * document or options the law ID decides. For law 0 the first parameter is evaluated: a value of
   * 0 gives INST and anything else gives DET.
   */
  public IECType computeIECType (Law law) {
    if (_doc != null && _doc.getDocOptions() != null && !_doc.getDocOptions().isProperty("Display", "IEC62522")) return IECType.OTHER;
    switch (law.getID()) {
      case 5: case 7:
        return IECType.EXPO;
      case 8: case 9:
        return IECType.DET;
      case 0:
        if (quickEvaluate(law.getParamAt(0)) == 0) return IECType.INST;
        return IECType.DET;
      default :
        return IECType.OTHER;
    }
  }

  public IECType getIECType () { return _iecType; }

  /*---------------------recalculer _iecType---------------------------------------------*/

  public void updateIECCType () { _iecType = computeIECType((Law) getProperty("Delay")); }

  @Override
  public boolean updateData (Logical log) {
    // Only a law-0 Delay with a named parameter can change type when other logicals change. The
    // type is recomputed when log is null or is used by that parameter, and true is returned only
    // if the cached type actually changed.
    super.updateData(log);
    Law law = (Law) getProperty("Delay");
    if (law.getID() != 0) return false;
    Param param = law.getParamAt(0);
    if ( ! (param instanceof ParamNamed)) return false;
    if (log == null || ((ParamNamed) param).isLogicalUsed(log)) {
      IECType type = computeIECType(law);
      if (type != _iecType) {
        _iecType = type;
        return true;
      }
    }
    return false;
  }

  @Override
  public Object setProperty (String propertyID, Object val) {
    Object res = super.setProperty(propertyID, val);
    // Keeps _iecType consistent for every route that replaces the Delay law, including the
    // constructor and property copies.
    if (propertyID.equals("Delay")) _iecType = computeIECType((Law) val);
    return res;
  }

  /**
   * A literal parameter is unboxed straight from its Double value. Otherwise the parameter is
   * evaluated through the net manager's helper, which requires the document's logical manager to
   * be a QNetManager.
   */
  private double quickEvaluate (Param param) {
    if (param instanceof ParamValue) {
      return ((Double) param.getValue());
    }
    QNetManager nmgt = (QNetManager) getDoc().getLogicalManager();
    return param.getDoubleValue(nmgt.getQuickEvaluateHelper());
  }

  /*--------------------------------------------------------------------------*/

  @Override
  public  String getExport() {
    // The quoted name is used both in the engine text and in the verification messages of
    // isCorrect.
    return MocaEngineManager.quote(getProperty("Name").toString());
  }

  /*--------------------------------------------------------------------------*/

  @Override
  public void printToMoca (Appendable appendable) throws IOException {
    // Emits e.g. "TR: <name> AM <src> <w>, <src2> <w2> AV <dest> <w>". Upstream links are found by
    // scanning _links for this transition as destination, while downstream ones come from
    // getOutLinks; each keyword is written only before the first entry of its group.
    appendable.append("    TR: ").append(getExport());
    boolean first = false;
    for (PLogLink link : (ArrayList<PLogLink>) (ArrayList) _links) {
      if (link.getDest() == this) {
        if ( ! first) { first = true; appendable.append(" AM "); } else appendable.append(", ");
        appendable.append(link.getSrc().getExport()).append(" ").append(MocaEngineManager.toMocaCode((FormatLogicals) link.getProperty("Weight")));
      }
    }
    first = false;
    for (PLogLink link : (ArrayList<PLogLink>) (ArrayList) getOutLinks()) {
      if ( ! first) { first = true; appendable.append(" AV "); } else appendable.append(", ");
      appendable.append(link.getDest().getExport()).append(" ").append(MocaEngineManager.toMocaCode((FormatLogicals) link.getProperty("Weight")));
    }
    FormatLogicals guard = (FormatLogicals) getProperty(PROPERTY_GUARD);
    // Multi-line guard and affect code is re-indented so that continuation lines line up under the
    // marker.
    if (guard != null && guard.getText().length() > 0) appendable.append("\n      ?? ").append(replaceLineFeel(MocaEngineManager.toMocaCode(guard), "\n         "));
    FormatLogicals affect = (FormatLogicals) getProperty(PROPERTY_AFFECT);
    if (affect != null && affect.getText().length() > 0) {
      boolean sequentielle = ((CvtBool) getProperty(PROPERTY_SEQUENTIAL)).Bool();
      String sAffect = MocaEngineManager.toMocaCode(affect);
      // A sequential affect is wrapped in "!{ ... }!", otherwise it is prefixed with "!!".
      if(sequentielle){
        appendable.append("\n      !{ ").append(replaceLineFeel(sAffect, "\n         ")).append("}!");
      }else{
    	appendable.append("\n      !! ").append(replaceLineFeel(sAffect, "\n         "));
      }
    }
    appendable.append("\n      LOI ");
    EngineManager currEng = ComputeManager.getInstance().getEngine("moca");
    ((Law) getProperty("Delay")).writeForEngine(appendable, null,currEng);
    appendable.append("\n      TIR ");
    ((Law) getProperty(PROPERTY_FIRE)).writeForEngine(appendable, null,currEng);
    // MEM is followed by the keep-memory expression only when it is not literally "true", its
    // default.
    if (getProperty("Memory").equals(CvtBool.True)) {
      appendable.append(" MEM");
      String amne = MocaEngineManager.toMocaCode((FormatLogicals) getProperty(PROPERTY_KEEP_MEMORY));
      if ( ! amne.equalsIgnoreCase("true")) appendable.append(" ").append(amne);
    }
    if (getProperty("Histo").equals(CvtBool.True)) {
      appendable.append(" HST");
    }
    String prio = MocaEngineManager.toMocaCode((FormatLogicals) getProperty(PROPERTY_PRIO));
    // The defaults are left out: priority "0", and equiprobability empty or "1". Any non-zero fire
    // limit is written as "LIMIT 1".
    if ( ! prio.equals("0")) appendable.append(" PRIO ").append(prio);
    if (((CvtLong) getProperty(PROPERTY_LIMIT_FIRE)).Long() != 0L) appendable.append(" LIMIT 1");
    String equip = getProperty(PROPERTY_EQUIPROB).toString();
    if (equip.trim().length() > 0) {
      appendable.append(" EQP");
      if ( ! equip.equalsIgnoreCase("1")) appendable.append(" ").append(equip);
    }
    appendable.append(";\n");
  }



  /**
   * Replaces each newline that ends a non-empty segment with replace. For example "a\nb" becomes
   * "a" + replace + "b", and a trailing newline also becomes replace. A newline directly after
   * another is not at pos < next, so it stays in the text carried into the next segment.
   */
  private String replaceLineFeel (String in, String replace) {
    StringBuffer out = new StringBuffer(in.length() + 2 * replace.length());

    int pos = 0;
    for (int next=in.indexOf('\n', pos - 1 + 1); next != -1; next= in.indexOf('\n', next + 1)) {
      if (pos < next) {
        out.append(in.substring(pos, next)).append(replace);
        pos = next + 1;
      }
    }
    if (pos < in.length()) out.append(in.substring(pos));

    return out.toString();
  }

  /*------------------------gestion de l'export externe-------------------------------*/

  @Override
  public void writeAttributXML (IndentWriter out) throws IOException {
    // Only the sequential, limit and SpecifResult flags are written as attributes; the laws and
    // formulas go into child elements in writeExternalXML.
    super.writeAttributXML(out);
    writePropertyXML(out, PROPERTY_SEQUENTIAL);
    writePropertyXML(out, PROPERTY_LIMIT_FIRE);
    writePropertyXML(out, PROP_SPECIF_RESULT);   // here only for reading old files
  }

  @Override
  public void writeExternalXML (IndentWriter out) throws IOException {
    out.write("<node ");
    writeAttributXML(out);
    out.write(">\n");
    out.addIndent(1);
    out.write("<delay>");
    ((Law) getProperty("Delay")).writeExternalXML(out);
    out.write("</delay>\n");
    out.write("<fire>");
    ((Law) getProperty(PROPERTY_FIRE)).writeExternalXML(out);
    out.write("</fire>\n");
    // Each formula is written with its default value, which matches the constructor defaults for
    // priority, keep-memory and equiprobability.
    writeFLRessource(out, PROPERTY_GUARD, "");
    writeFLRessource(out, PROPERTY_AFFECT, "");
    writeFLRessource(out, PROPERTY_PRIO, "0");
    writeFLRessource(out, PROPERTY_KEEP_MEMORY, "true");
    writeFLRessource(out, PROPERTY_EQUIPROB, "");
    out.addIndent(-1);
    out.write("</node>");
  }

  @Override
  public void readExternalXML (Map fil, XMLHelperReader helper) throws SAXParseException {
    super.readExternalXML(fil, helper);
    // A PDoc file holds no Petri12-specific data, so only the superclass attributes are read.
    if (helper.getDocType().equals("PDoc")) return;
    // DTD versions 3 to 8 stored the priority as a long attribute, and it is converted into
    // formula text here. Versions 9 and later carry the sequential and limit attributes instead.
    if (helper.getDtdVersion() > 2 && helper.getDtdVersion() <= 8) {
      setProperty(PROPERTY_PRIO, new FormatLogicals(helper.getLongAttribut(fil, "prio").toString()));
    }
    if (helper.getDtdVersion() >= 9) {
      readBoolPropertyXML(fil, helper, PROPERTY_SEQUENTIAL);
      readLongPropertyXML(fil, helper, PROPERTY_LIMIT_FIRE);
    }
    if (helper.getBaseDtdVersion() >= 8) {
      readBoolPropertyXML(fil, helper, PROP_SPECIF_RESULT, false);
    }
  }

  /*-------------------------------------------------------------------------*/

  @Override
  public boolean isModifying (Logical place) {
    // Only the affect formula can change a place; when there is no affect, nothing is modified.
    FormatLogicals msgout = (FormatLogicals) getProperty(PROPERTY_AFFECT);
    return (msgout != null) ? msgout.isModifying(place) : false;
  }

  /*--------------------------------------------------------------------------*/

  public static GlobalActionType getGlobalAction () { return QLogTrans._globalActionQLogTrans; }

  /**
   * Shared action descriptor for transitions; action IDs 4 and 16 are refused and all others are
   * allowed.
   */
  protected static GlobalActionType _globalActionQLogTrans = new GlobalActionTypeForLogNodes(DataTypes.TRANSS) {
    @Override
    public String getTypeName () { return ResPetri.getString("GLOBAL_TRANSS"); }

    @Override
    public boolean canAction (int ID_ACTION) {
      switch (ID_ACTION) {
        case 4  : return false;
        case 16 : return false;
        default : return true;
      }
    }
  };
  
  /**
   * Turns a comma-separated list into a ';'-separated one while keeping the commas inside
   * parenthesised calls. Group 2 is a parenthesised run that contains no '('. For example "a=1,
   * b=min(1,5), u=3" gives "a=1; b=min" + "(1,5)", then the rest becomes "; u=3" and a final ';'
   * is added. Empty input stays empty.
   */
  public static final String replaceCommaForCode(final String in){
	  final StringBuffer out = new StringBuffer(in.length());
	  // parenthesised sub expression, e.g. ite(, ) or min(,)
	  final Pattern pat=Pattern.compile("([^\\(]*)(\\([^\\(]*\\))(.*)");
      Matcher match=null;
      String  int_part=in;
      if (pat.matcher(in).matches()){
    	  while((match=pat.matcher(int_part))!=null && match.matches()){
    		  // commas outside parentheses become ';', those inside are kept
    		  out.append(int_part.substring(0, match.start(2)).replace(",", ";"));
    		  out.append(match.group(2));
    		  // When exactly one character follows the group, it is dropped rather than kept; the
    		  // trailing ';' added below still ends the result.
    		  if (match.end(2)<int_part.length()-1){
    			  int_part=int_part.substring(match.end(2),int_part.length());
    		  }else {
    			  int_part="";
    		  }
    	  }
      }
	  out.append(int_part.replace(",", ";"));
	  if(out.length()>0){
		  if(out.charAt(out.length()-1)!=';'){
			  out.append(";");
		  }
	  }
	  return out.toString();
  }
  
  /**
   * Undoes the separator form by dropping one trailing ';' and turning every remaining ';' into
   * ','. For example "a=1; b=min(1,5);" becomes "a=1, b=min(1,5)".
   */
  public static final String replaceSemiColumn(String formatText){
	  if (formatText.endsWith(";")){
	    formatText=formatText.substring(0, formatText.length()-1);
	  }
	  return formatText.replace(";",",");
	  
  }
  /**
   * Runs replaceCommaForCode on sample inputs with and without trailing commas and parenthesised
   * calls.
   */
  public static void main(String[] arg){
	  //sub expression is always between "()"
	  replaceCommaForCode("a=1, b=min(1,5), u=3, v=ite(true,8,9), b=min(1,5)");
	  replaceCommaForCode("a=1, b=min(1,5), u=3, v=ite(true,8,9), b=min(1,5),");
	  replaceCommaForCode("a=1, b=min(1,5), u=3, v=ite(true,8,9),");
	  replaceCommaForCode("a=1, b=min(1,5), u=3");
	  replaceCommaForCode("a=1, u=3,");
	  replaceCommaForCode("a=1, u=3");
  }
  	 

}
