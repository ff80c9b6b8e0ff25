/*
 * Dynamic comment whose ScriptCode text is a template with placeholders $0$, $1$ and so on. Each
 * placeholder is filled from the ScriptItem at the same index: its result for display, or its
 * script for editing. The items are deep-cloned by copy, given the document by setDocOnly,
 * compiled by compilFormat and written as children of a util element. convertFrom2011 rewrites the
 * legacy FLCode text into script syntax and applies it through an edit command.
 */
package Cvt.Logical;

import Cvt.Cmd.CmdCommentDynEdit;
import Cvt.Document;
import Cvt.Import.XMLHelperReader;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Res.ResCvt;
import Cvt.Script.ScriptItem;
import Cvt.Util.IndentWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXParseException;


public class LogDynaField extends LogicalUtil {
    public final static String ID_XML = "dyn";

    public final static String PROPERTY_CODE = "FLCode";
    public final static String SCRIPT_CODE = "ScriptCode";
    
    
    /**
     * Position i in this list answers placeholder $i$ in ScriptCode.
     */
    private java.util.List<ScriptItem> _items = new ArrayList<>();
        
    public LogDynaField () {
        // Starting ScriptCode as an empty string keeps the toString() calls in getDescription and
        // getCodeArea from reaching null.
        setProperty(SCRIPT_CODE, "");
    }
            

    /**
     * Appends a clone of each source item to the current list without clearing it; clone calls
     * this on a fresh instance, whose list is empty.
     */
    public void copy (Logical log) {
        super.copy (log);
        List<ScriptItem> list = ((LogDynaField)log).getScriptItems();
        for (int i=0; i< list.size (); i++) {
            _items.add(list.get(i).clone());
        }
    }
    
    /**
     * The document is pushed to each item as well, so items resolve against the same document as
     * their comment.
     */
    public void setDocOnly(Document doc){
        super.setDocOnly(doc);
        for(int i=0; i < _items.size(); i++){
            ScriptItem item = _items.get(i);
            item.setDocument(doc);
        }
    }

    public int getDataType() {
        return DataTypes.DYNAFIELDS;
    }
    
    
    public java.util.List<ScriptItem> getScriptItems(){
        return _items;
    }
    
    /**
     * Keeps the given list itself, so later changes the caller makes to that list show here.
     */
    public void setScriptItems(List<ScriptItem> items){
        _items = items;
    }
    
    public Logical clone() {
        LogDynaField t = new LogDynaField();
        t.copy (this);
        return t;
    }

    public String getBaseName() {
        return "Cmt";
    }



    @Override
    public void writeExternalXML (IndentWriter xmldoc) throws IOException { 
        // The element always has an open and a close tag, even with no items. Each item goes on
        // its own line, indented one level.
        xmldoc.write ("<util ");
        writeAttributXML(xmldoc);
        xmldoc.write(">\n");
        xmldoc.addIndent(1);
        for(int i=0; i< _items.size(); i++){
            _items.get(i).writeExternalXML(xmldoc);
            xmldoc.write("\n");
        }
                
        xmldoc.addIndent(-1);
        xmldoc.write("</util>");
    }

    

    public void writeAttributXML (IndentWriter xmldoc) throws IOException { 
        super.writeAttributXML (xmldoc);
        xmldoc.write (" t=\"");
        xmldoc.write (ID_XML);
        xmldoc.write("\"");
        // ScriptCode is written as a string attribute after the t="dyn" type tag.
        writeStringPropertyXML (xmldoc, LogDynaField.SCRIPT_CODE, true);
    }

    public void readExternalXML (Map attributes, XMLHelperReader xh)
    throws SAXParseException {
        super.readExternalXML ( attributes, xh);
        
        
        // ScriptCode is read only for base DTD version 8 or later; older files keep the
        // constructor's empty string.
        if( xh.getBaseDtdVersion() >= 8 )
            readStringPropertyXML (
                attributes, xh, LogDynaField.SCRIPT_CODE, true);
        
    }

    public String getDescription(){
        String str = getProperty(SCRIPT_CODE).toString();
        for(int i=0; i< _items.size(); i++){
            // For example, ScriptCode "Total: $0$ of $1$" with item results "3" and "5" yields
            // "Total: 3 of 5". "$1$" does not match inside "$10$", because the closing $ must
            // follow directly.
            str = str.replace("$" +i+"$", _items.get(i).getResult());
        }
        return str;
    }
    /**
     * Same substitution as getDescription, but it inserts each item's script source instead of its
     * result.
     */
    public String getCodeArea(){
        String str = getProperty(SCRIPT_CODE).toString();
        for(int i=0; i< _items.size(); i++){
            str = str.replace("$" +i+"$", _items.get(i).getScript());
        }
        return str;
    }


    /**
     * The superclass compiles first, then each item in list order.
     */
    public void compilFormat (FormatLogsCompiler compil) {
        super.compilFormat (compil);
        for(int i=0; i< _items.size(); i++){
            _items.get(i).compilFormat (compil);
        }    
    }
    
    public String getUserUnderstandableName() {
        return ResCvt.getString("MENU_NET_COMMENT_DYN");
    }

    
    
    
    /**
     * Each %Petri12...% macro becomes a $data path; for example, %Petri12ValueOfCst Rate% becomes
     * $data.parameter.name(Rate).value. The \\$ escapes $, which would otherwise be read as a
     * group reference in a replacement. %DynaField.Date...% is frozen to the current date text at
     * conversion time.
     */
    public void convertFrom2011() {
            String str = getProperty(PROPERTY_CODE).toString()
                            .replaceAll("%Petri12ValueOfCst ([^\\%]*)%"
                                            , "\\$data.parameter.name($1).value")
                            .replaceAll("%DynaField.Date([^\\%]*)%"
                                            , new Date().toString())
                            .replaceAll("%Petri12JetInPlace ([^\\%]*)%"
                                            , "\\$data.place.id($1).token")
                            .replaceAll("%Petri12ValueOfVar ([^\\%]*)%"
                                            , "\\$data.variable.name($1).value")
                            .replaceAll("%Petri12FormulaOfVar ([^\\%]*)%"
                                            , "\\$data.variable.name($1).definition")
                            ;
            
            // Inserts a space before each $ unless it follows a space or newline. Since lastChar
            // starts as a space, a leading $ is left alone. For example, "x=$data" becomes "x=
            // $data".
            char lastChar = ' ';
            StringBuffer sb = new StringBuffer();
            for(int i =0; i < str.length(); i++){
                    char c = str.charAt(i);
                    if( (c  != '$') ){
                            sb.append(c);
                    }else{
                            if( lastChar != ' ' && lastChar != '\n') sb.append(" ");
                            sb.append(c);
                    }
                    lastChar = c;
            }
            str = sb.toString();
            
            // The rewritten text is applied through CmdCommentDynEdit first; only then is FLCode
            // cleared to null, so the legacy property does not survive conversion.
            CmdCommentDynEdit cmd = new CmdCommentDynEdit(getDoc(), this, str);
            cmd.firstdo();
            
            setProperty(PROPERTY_CODE, null);
    }

    

}
