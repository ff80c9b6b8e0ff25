/*
 * Models a named constant as a specialised LogVar holding a boolean, long or double initial value
 * with a dimension. It also carries four database-link properties (id, name, last, date), which
 * the constructors set to empty strings and -1. Serialization writes a cst element whose bdd
 * attributes appear only when they differ from those defaults, with nested format-resource and
 * attribute blocks when present; readExternalXML restores them. matchRecord checks a BDDRecord
 * against the stored link and value. A static GlobalActionType adapter lets global operations
 * rename, find, compare, duplicate and merge constants by name.
 */
package Cvt.Logical;

import Cvt.Att.AttValues;
import Cvt.Bdd.BDDRecord;
import Cvt.Box.GlobalActionType;
import Cvt.Cmd.CmdGlobalMerge;
import Cvt.Cmd.CmdLogMerge;
import Cvt.Cmd.CmdLogVarDuplicate;
import Cvt.Document;
import Cvt.Import.XMLHelperReader;
import Cvt.Logging.Loggeur;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtLong;
import Cvt.Util.CvtNumber;
import Cvt.Util.IndentWriter;
import Cvt.Util.Math.CvtDimension;
import Cvt.Util.XMLEscape;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXParseException;

public class LogCst extends LogVar {

    public static final String PROP_BDD_ID = "Idbdd";
    public static final String PROP_BDD_NAME = "Namebdd";
    public static final String PROP_BDD_LAST = "Lastbdd";
    public static final String PROP_BDD_DATE = "Datebdd";

    /**
     * Sets no bdd properties; clone uses it and then fills every property through copy.
     */
    public LogCst() {
    }


    /**
     * Each valued constructor seeds the bdd sentinels: empty strings and a date of -1.
     * writeAttributXML skips exactly these values.
     */
    public LogCst(String nom, boolean val) {
        super(nom, val);
        
        setProperty(PROP_BDD_ID, "");
        setProperty(PROP_BDD_NAME, "");
        setProperty(PROP_BDD_LAST, "");
        setProperty(PROP_BDD_DATE, new CvtLong(-1L));
    }

    /**
     * Defaults the dimension to CvtDimension.OTHER.
     */
    public LogCst(String nom,  long i){
        this(nom,  i, CvtDimension.OTHER);
    }

    public LogCst(String nom,  long i, CvtDimension dimension) {
        super(nom, i, dimension );
        
        setProperty(PROP_BDD_ID, "");
        setProperty(PROP_BDD_NAME, "");
        setProperty(PROP_BDD_LAST, "");
        setProperty(PROP_BDD_DATE, new CvtLong(-1L));
    }

    public LogCst(String nom,  double d){
        this(nom,  d, CvtDimension.OTHER);
    }

    public LogCst(String nom,  double d, CvtDimension dimension) {
        super(nom, d, dimension );
        
        setProperty(PROP_BDD_ID, "");
        setProperty(PROP_BDD_NAME, "");
        setProperty(PROP_BDD_LAST, "");
        setProperty(PROP_BDD_DATE, new CvtLong(-1L));
    }

    public Logical clone() {
        LogCst c = new LogCst();
        c.copy(this);
        return c;
    }

    public int getDataType() {
        return DataTypes.CSTS;
    }


    /**
     * Builds one static list on the first call and returns that same list, without copying, for
     * every instance, so any change a caller makes is seen by all constants.
     */
    public List<String> getScriptKeyWords(){
        if (__script_ket_words == null){
            __script_ket_words = new ArrayList<>();
            __script_ket_words.add( "value" );
            __script_ket_words.add( "dimension" );
            __script_ket_words.add( "name" );
        }
        return __script_ket_words;
    }
    private static List<String> __script_ket_words;


    /**
     * A NaN initial value fails before the superclass checks run. For example, an Init of 0.0/0.0
     * appends getExport() plus the localized NaN message and returns false.
     */
    public boolean isCorrect (StringBuffer err, int level){
        if (Double.isNaN(_initValue.Float()) ){
            err.append (getExport ()+" "+ResCvt.getString("VERIFY_GLOBAL_NAN_ERROR") );
            err.append ("\n");
            return false;
        }
        return super.isCorrect(err, level);
    }



    @Override
    public void writeAttributXML (IndentWriter xmldoc) throws IOException {
        super.writeAttributXML (xmldoc);
        xmldoc.write (" val=\"");
        // The Init property is written through String.valueOf.
        xmldoc.write (String.valueOf(getProperty("Init")));
        xmldoc.write ("\"");

        // Each bdd attribute is emitted only when its property is non-null and non-empty; null
        // occurs when the no-arg constructor was used. Values are XML-escaped.
        Object prop = getProperty(PROP_BDD_ID);
        if (prop != null && !prop.equals("")){
            xmldoc.write (" idbdd=\"");
            xmldoc.write (XMLEscape.toXML(prop.toString()));
            xmldoc.write ("\"");
        }

        prop = getProperty(PROP_BDD_NAME);
        if (prop != null && !prop.equals("")){
            xmldoc.write (" namebdd=\"");
            xmldoc.write (XMLEscape.toXML(prop.toString()));
            xmldoc.write ("\"");
        }

        prop = getProperty(PROP_BDD_LAST);
        if (prop != null && !prop.equals("")){
            xmldoc.write (" lastbdd=\"");
            xmldoc.write (XMLEscape.toXML(prop.toString()));
            xmldoc.write ("\"");
        }

        prop = getProperty(PROP_BDD_DATE);
        // The date is compared by its text against "-1", the constructor sentinel, and written
        // without escaping.
        if (prop != null && !prop.toString().equals("-1")){
            xmldoc.write (" datebdd=\"");
            xmldoc.write (prop.toString());
            xmldoc.write ("\"");
        }
    }

    @Override
    public void writeExternalXML (IndentWriter xmldoc) throws IOException {
        // The element self-closes when there is neither a FormatLogicals prototype nor a non-empty
        // Atts set. Otherwise each present child is written in its own block, indented one level.
        xmldoc.write("<");
        xmldoc.write("cst");
        xmldoc.write(" ");
        writeAttributXML(xmldoc);
        
        boolean writeFlRessource = false;
        Object proto = this.getProtoDefine();
        if(proto != null && proto instanceof FormatLogicals){
            writeFlRessource = true;
        }
        
        boolean writeAtts = false;
        AttValues vals = (AttValues) getProperty("Atts");
        if( vals != null && vals.size() != 0){
            writeAtts = true;
        }
        if( !writeFlRessource && !writeAtts ){
            xmldoc.write("/>");
        }else{
            xmldoc.write(">");
            if( writeFlRessource ){
                xmldoc.addIndent(1); xmldoc.write("\n");
                writeFLRessource(xmldoc, "ProtoDefine", "");
                xmldoc.addIndent(-1); xmldoc.write("\n");
            }
            if( writeAtts ){
                xmldoc.addIndent(1); xmldoc.write("\n");
                vals.writeExternalXML( xmldoc );
                xmldoc.addIndent(-1); xmldoc.write("\n");
            }
            xmldoc.write("</cst>");
        }
    }


    @Override
    public void readExternalXML(Map attributes, XMLHelperReader xh) throws SAXParseException {
        // The superclass reads the shared attributes first. The bdd keys are the lowercased
        // property names, such as "idbdd". An absent attribute leaves the value that was already
        // set.
        super.readExternalXML ( attributes, xh);
        
        String prop = (String) attributes.get(PROP_BDD_ID.toLowerCase());
        if (prop != null){
            setProperty(PROP_BDD_ID, prop);
        }

        prop = (String) attributes.get(PROP_BDD_NAME.toLowerCase());
        if (prop != null){
            setProperty(PROP_BDD_NAME, prop);
        }

        prop = (String) attributes.get(PROP_BDD_LAST.toLowerCase());
        if (prop != null){
            setProperty(PROP_BDD_LAST, prop);
        }

        // A datebdd of "-1" is skipped. Any failure while building the CvtLong is rethrown as a
        // SAXParseException that carries the reader's current locator.
        prop = (String) attributes.get(PROP_BDD_DATE.toLowerCase());
        try {
            if (prop != null && !prop.equals("-1")){
                setProperty(PROP_BDD_DATE, new CvtLong(prop));
            }
        }catch (Exception e) {
            throw new SAXParseException("Invalid datebdd", xh.getLocator());
        }

    }

    /**
     * Checks the id (as text), then the name, then the value, and returns false at the first
     * mismatch. The value uses exact double equality, so 0.3 and 0.30000000000000004 do not match.
     * A null id or name property never matches, because String.equals(null) is false.
     */
    public boolean matchRecord(BDDRecord data){
        if (!data.getID().toString().equals( (String)this.getProperty(PROP_BDD_ID) )) {
            return false;
        }
        if (!data.getName().equals( (String)this.getProperty(PROP_BDD_NAME) )) {
            return false;
        }
        double val = ((CvtNumber)this.getProperty("Init")).Float();
        if (data.getValue().doubleValue() != val){
            return false;
        }
        return true;
    }

    public Object getProperty(String property){
        if (property.equals("@GlobalLocalisation"))
            return ResCvt.getString("GLOBAL_CONSTANTS")+" : "+ this.toString();
        else
            return super.getProperty(property);
    }

    /**
     * Logs at SEVERE and returns "" when the document or its options are missing. When the
     * CstExport option has "Value", the export is the initial value's text instead of the
     * superclass export.
     */
    public String getExport () {
        if (_doc == null){
            Loggeur.log (getClass (),Loggeur.SEVERE,new Exception ("_doc == null"+dump ()));
            return "";
        }

        if( _doc.getDocOptions() == null ){
            Loggeur.log (getClass (),Loggeur.SEVERE,new Exception ("_doc.getOptions() == null "+dump ()));
            return "";
        }

        if (
                _doc.getDocOptions()!=null
                &&
                _doc.getDocOptions().hasProperty("CstExport", "Value")
        )
            return _initValue.toString();
        return super.getExport();
    }

    @Override
    public String getBaseName() {
        return "Cst";
    }

    /**
     * Returns true when the list is null, false when the format detaches, and otherwise true only
     * if each logical is a LogCst. An empty list therefore gives true.
     */
    public static boolean isCstLogicalFormats(FormatLogicals fd) {
        List logs = fd.getLogicals ();
        if (logs == null)
            return true;
        if (fd.withDetach())
            return false;
        for (Iterator iter = logs.iterator(); iter.hasNext();) {
            Logical logical = (Logical) iter.next();
            if (!(logical instanceof LogCst))
                return false;
        }
        return true;
    }


    public static GlobalActionType getGlobalAction () {
        return _globalAction; 
    }
    /**
     * A single adapter shared by every constant; constants are identified by name only, never by
     * numeric key.
     */
    protected static GlobalActionType _globalAction = new GlobalActionType () {

        public String getTypeName () {
            return ResCvt.getString("GLOBAL_CONSTANTS");
        }

        // Every global action is permitted except renumbering.
        public boolean canAction (int action) {
            if (action == GlobalActionType.RENUM)
                return false;            
            return true;
        }

        // Returns the number of parent users, or 0 when there are none. Integer.MIN_VALUE marks an
        // element that is not a constant.
        public int isDataOf (Object element) {
            if (element instanceof LogCst) {
                LogCst var = (LogCst) element;
                Collection users = (Collection) var.getParentUsers();
                if (users == null)
                    return 0;
                return users.size();
            } else {
                return Integer.MIN_VALUE;
            }
        }

        public String getKeyName (Object element) {
            return (String) ((Logical)element).getProperty("Name");
        }
        
        public boolean verifyName (Document dataowner, String name) {
            return dataowner.getLogicalManager ().verifyName (DataTypes.CSTS, name );
        }

        // Key IDs are not supported. With assertions enabled these calls fail; otherwise they
        // return -1 and false.
        public int getKeyID (Object element)  {
            assert(false); 
            return -1;
        }
        public boolean verifyKeyID  (int id) {
            assert(false); 
            return false;
        }

        // Renaming to the same name returns early, so no events fire. Otherwise the property
        // change is placed between willBeModified and modified, both using one LogEventOneProp
        // that carries the old and new names. The id argument is ignored.
        public void define (Object element, String name, int id) {
            LogCst var = (LogCst) element;
            String oldName = var.getProperty("Name").toString();

            if (name.equals(oldName))
                return;

            Document doc = var.getDoc();
            DataManager matrixManager = doc.getLogicalManager();
            LogEventOneProp event = new LogEventOneProp (var, "Name", oldName, name);
            matrixManager.willBeModified (event);

            var.setProperty ("Name",name);

            matrixManager.modified (event);            
        }

        // baseElement and id are ignored; the lookup is by name within the CSTS namespace.
        public Object find (Document dataowner, Object baseElement, String name, int id) {
            return dataowner.getLogicalManager().findByNamespace(DataTypes.CSTS, name);
        }

        // Orders by name alone, ignoring case and ids; for example "Rate" and "RATE" give 0.
        public int compare (Object element1, String name1, int id1,
            Object element2, String name2, int id2) {
                int code = name1.compareToIgnoreCase(name2);
                if (code != 0)
                    return code;

                return 0;
        }

        // baseID is ignored; the duplicate is made by a CmdLogVarDuplicate command.
        public CmdGlobalMerge duplicate (Object element,
            String baseName, int baseID, Document dataowner) {

                return new CmdLogVarDuplicate (dataowner, (LogVar) element, baseName);
        }

        public CmdGlobalMerge merge (Object element,
            Object mergedElement, Document baseDoc) {

                return new CmdLogMerge (baseDoc, (Logical) element, (Logical) mergedElement);
        }
    };
}
