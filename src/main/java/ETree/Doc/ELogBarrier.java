package ETree.Doc;

import Bool.BooleanReference;
import Bool.BooleanReferenceUtils;
import Bool.Doc.DagVariable;
import Bool.Res.ResAralia;
import Bool.WithBooleanReference;

import Cvt.Evaluator.EvaluateHelper;
import Cvt.Import.XMLHelperReader;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Option.OptionsToolsInterface;
import Cvt.Util.IndentWriter;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXParseException;

/**
 * CLass de données barrières internes
 */
public class ELogBarrier extends ELogColumn implements WithBooleanReference {

    public static final String BASE_NAME= "BarrierIntern";
    public static final String ID_XML= "barrier";

    /**
     * Return clone logical
     * @return clone
     */
    public Logical clone() {
        ELogBarrier l= new ELogBarrier();
        l.copy(this);
        return l;
    }

    public int getDataType() { return DataTypes.ETREE_BARRIERS; }
    public String getBaseName() { return BASE_NAME; }


    /**
     * Uses the name of the referenced barrier law and falls back to the export name when there is
     * no reference. The cast expects the reference to be an ELogBarrierLaw.
     */
    public String getUserUnderstandableName() {
        BooleanReference bref = BooleanReferenceUtils.getBooleanReference(this);
        if (bref != null) return ((ELogBarrierLaw) bref).getUserUnderstandableName();
        else return getExport();
    }

    public void compilFormat(FormatLogsCompiler compil) {
        super.compilFormat(compil);
        //boolref
        FormatLogicals fl=getFLProperty("Boolref");
        // The Boolref format is compiled only when the property is present.
        if (fl!=null) compil.action(fl);
    }


    public boolean isCorrect(StringBuffer serr,int type) {
        boolean correct= super.isCorrect(serr,type);
        //booleen ref
        correct&=BooleanReferenceUtils.isCorrectReference(this,serr);
        // check logical bool (filiation)
        FormatLogicals fl=  getFLProperty("Boolref");
        // Valid only when a non-detached Boolref lists exactly one logical and that logical is an
        // ELogBarrierLaw. A missing or detached Boolref is also an error; both cases append an
        // "export:message" line.
        if (fl!=null && !fl.withDetach()) {
            List<Logical> ll= fl.getLogicals();
            if (ll==null || ll.size()!=1 || !(ll.get(0) instanceof ELogBarrierLaw)) {
                correct=false;
                serr.append(getExport());
                serr.append(":");
                serr.append(ResAralia.getString("DLG_MSG_BOOL_REF_ERROR"));
                serr.append("\n");
            }
        }
        else {
            correct=false;
            serr.append(getExport());
            serr.append(":");
            serr.append(ResAralia.getString("DLG_MSG_BOOL_REF_ERROR"));
            serr.append("\n");
        }
        return correct;
    }

    /**
     * return boolean ref
     * @return boolean reference
     */
    public BooleanReference getBooleanReference() { return BooleanReferenceUtils.getBooleanReference(this); }

    /**
     * boolean refence is allowed
     * @param serr error string or null
     * @return if is allowed
     */
    public boolean isReferenceAllowed(StringBuffer serr) {
        if (getBooleanReference()!=null) return true;
        else return false;
    }
    //-------------------------------------------------------------------------
    // XML
    //-------------------------------------------------------------------------

    /**
      * write xml file content
      * @param wxml indent writer xml
      */
     public void writeExternalXML(IndentWriter wxml) throws IOException {
         wxml.write("<"+ ID_XML);
         writeAttributXML(wxml);
         // Unlike acceptability, a barrier has a body: the Boolref resource is nested inside, with
         // the indent raised and then restored.
         wxml.write(">\n");
         wxml.addIndent(1);

         //boolRef
         writeFLRessource(wxml,"Boolref");

         wxml.addIndent(-1);
         wxml.write("</"+ ID_XML+">");
     }

     public void writeAttributXML(IndentWriter wxml) throws IOException {

        super.writeAttributXML(wxml);
        // prev and next store the $Create id of the neighbouring columns. readExternalXML resolves
        // them through the logicals map, so those columns must be read before this barrier.
        if (_previous!=null) {
            wxml.write(" prev=\"");
            wxml.write(_previous.getProperty("$Create").toString());
            wxml.write("\"");
        }
        if (_next!=null) {
            wxml.write(" next=\"");
            wxml.write(_next.getProperty("$Create").toString());
            wxml.write("\"");
        }
    }

    public void readExternalXML(Map atts, XMLHelperReader xmlr) throws SAXParseException {
        super.readExternalXML(atts,xmlr);
        Logical l_until= (Logical) xmlr.getLogicalsMap().get(xmlr.getLongAttribut(atts, "prev"));
        Logical l_from= (Logical) xmlr.getLogicalsMap().get(xmlr.getLongAttribut(atts, "next"));
        // Both neighbours must already be in the map and must be columns; otherwise parsing fails
        // at the current locator.
        if (( l_until==null) || ! (l_until instanceof ELogColumn)) {
           throw new SAXParseException("bad logical previous",xmlr.getLocator());
        }
        if (( l_from==null) || !(l_from instanceof ELogColumn)) {
            throw new SAXParseException("bad logical next",xmlr.getLocator());
        }
        // The barrier is connected to its two columns before attach is called.
        setConnect((ELogColumn)l_until,(ELogColumn)l_from);
        attach();
    }

    //--------------------------------------------------------------------------
    // Reference sur un autre logical (WithBooleanReference)
    //--------------------------------------------------------------------------

    /**
     * Renvoie vrai si la reference sur la meme ligne est autorisée
     * @return bool
     */
    public boolean isReferenceSameTypeAllowed() { return false; }


    //--------------------------------------------------------------------------
    // DAG BooleanReference
    //--------------------------------------------------------------------------

    /**
     * Propage le flag sur la partie bool ref
     * @param newid new obj id
     * @param flag new flag
     * @param opt option tools for calculate children
     */
    public void flagDAGChildren(long newid,boolean flag, OptionsToolsInterface opt) {
        // When changeFlag returns false, propagation stops here and does not reach the reference.
        if (changeFlag(newid,flag)==false) return;
        BooleanReference bref=BooleanReferenceUtils.getBooleanReference(this);
        if (bref!=null) bref.flagDAGChildren(newid,flag,opt);
     }

    /**
     * Propage le flag sur la partie bool ref
     * @param newid new obj id
     * @param flag new flag
     * @param force force flag (without compare)
     */
     public void flagDAGParent(long newid,boolean flag,boolean force) {
        // With force set, this barrier's own flag is not changed; only the links below are
        // flagged.
        if (force==false && changeFlag(newid,flag)==false) return;
        for(ELogNode pn: getNodes()) {
            Collection<ELogLink> links=(Collection) pn.getOutLinks();
            //condition
            int size=links.size();
            // Only a node with exactly one out-link passes the flag on, to that link.
            if (size==0 || size!=1) continue;
            //calcul
            Iterator<ELogLink> it= links.iterator();
            ELogLink ll=it.next();
            ll.changeFlag(newid,flag);
        }
    }

    /**
     * check if is reference boolean from start
     * @param ivar variable reference
     * @param vars bool reference children
     * @return if boolean is children
     */
    public boolean isBooleanSonOfRef(DagVariable ivar,List<Object> vars) {
        // The reference variable counts as a son of itself.
        if (this==ivar) return true;

        //collection
        for(ELogNode pn: getNodes()) {
            Collection<ELogLink> links=(Collection) pn.getOutLinks();
            //condition
            int size=links.size();
            // Nodes with more than two out-links are skipped, and so are nodes with any
            // SpecificLaw link. For the latter, size is set to -1 as a marker to skip the node in
            // the outer loop.
            if (size>2) continue;
            for(ELogLink link: links) {
                if (link.getBoolProperty("SpecificLaw")) {
                    size=-1;
                    break;
                }
            }
            if (size==-1) continue;
            //calcul
            for(ELogLink link: links) {
                if (link.isBooleanSonOfRef(ivar,vars)) return true;
            }
        }
        return false;
    }

    /**
     * return variable aralia name for boolean equation
     * @return variable name aralia or null (not variable)
     */
    public String getVariableName() {
        BooleanReference bref= BooleanReferenceUtils.getBooleanReference(this);
        // Returns null when there is no reference, which means this barrier is not a variable.
        if (bref!=null) return bref.getVariableName();
        else return null;
    }



    //--------------------------------------------------------------------------
    // Print Boole function
    //--------------------------------------------------------------------------

    /**
     * print the law equation of the referenced barrier law
     */
    public void printLawEquation(Appendable as,Appendable a,EvaluateHelper eh) throws IOException {

        BooleanReference bref= BooleanReferenceUtils.getBooleanReference(this);
        // Prints nothing without a reference. The cast expects the reference to be an
        // ELogBarrierLaw.
        if (bref!=null) ((ELogBarrierLaw)bref).printLawEquation(as,a,eh);
    }
}
