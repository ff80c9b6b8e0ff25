/*
 * A law is an integer ID whose label, export keyword, XML key, version and parameter count come
 * from its LawManager, plus an ordered list of Param values. It writes itself as XML for saving,
 * as XML for XSL export, and as text for display or for an engine. Each format writes a header for
 * the law and then asks each parameter, in order, to write itself. Cloning copies the parameters
 * deeply while sharing the manager, and equality compares the ID and each parameter.
 */
package Cvt.Law;

import Bool.Res.ResAralia;

import Computation.EngineManager;

import Cvt.Evaluator.EvaluateHelper;
import Cvt.Import.XMLHelperReader;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Res.ResCvt;
import Cvt.Util.CloneableLogProperty;
import Cvt.Util.IndentWriter;
import Cvt.Util.IndentWriterForDoc;
import Cvt.Util.Xsl.XML4XSLExporter;

import Moca.ResMoca;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.xml.sax.SAXParseException;

public class Law implements CloneableLogProperty, XML4XSLExporter {

    protected int _id;

    protected ArrayList _params;

    protected LawManager _manager;

    public Law() {
        this(-1, null);
    }

    /**
     * The list gets one null slot per parameter the manager declares; each slot is expected to be
     * filled through setParamAt before writing, comparing or compiling. With no manager the list
     * stays empty.
     */
    public Law(int pID, LawManager pLM) {
        _id = pID;

        _manager = pLM;

        _params = new ArrayList();

        if (_manager != null) {
            int nbrParam = _manager.getNbrParam(_id);
            for (int i = 0; i < nbrParam; ++i) {
                _params.add(null);
            }
        }
    }

    public void writeExternalXML(IndentWriter out) throws IOException {
        if (_manager != null) {
            // the law key is prefixed with the manager id in brackets
            out.write("<law id=\"");
            out.write('[');
            out.write(_manager.getID());
            out.write(']');
            out.write(_manager.getLawXmlKey(_id));
            // A law without parameters is written as a self-closing element; otherwise each
            // parameter's XML goes between the opening and closing tags.
            if (getNbrParam() == 0)
                out.write("\"/>");
            else {
                out.write("\">");
                for (int i = 0; i < getNbrParam(); ++i)
                    getParamAt(i).writeExternalXML(out);
                out.write("</law>");
            }
        } else
            throw new IOException("Internal error : No LawManager");
    }

    public void exportXML4XSL(IndentWriterForDoc out) throws IOException {
        out.write("<law id=\"");
        out.write(_manager.getLawXmlKey(_id));
        out.write("\" name=\"");
        String lawLabelTmp = _manager.getLawLabel(_id);
        // Keeps only the text after "/ " in the label: for "A / B" the slash is at index 2, below
        // length 5 minus 2, so the name becomes "B". A slash at index 0 or near the end leaves the
        // label unchanged.
        int width = lawLabelTmp.indexOf("/");
        if (width > 0 && width < lawLabelTmp.length() - 2)
            lawLabelTmp = lawLabelTmp.substring(width + 2);
        out.write(lawLabelTmp);
        if (getNbrParam() == 0)
            out.write("\"/>");
        else {
            out.write("\">");
            for (int i = 0; i < getNbrParam(); ++i)
                getParamAt(i).exportXML4XSL(out);
            out.write("</law>");
        }
    }

    public void setManager(LawManager pLM) {
        _manager = pLM;
    }

    public LawManager getManager() {
        return _manager;
    }

    public int getID() {
        return _id;
    }

    public int getNbrParam() {
        return _params.size();
    }

    public Param getParamAt(int i) {
        return (Param) _params.get(i);
    }

    public void setParamAt(int i, Param pTP) {
        _params.set(i, pTP);
    }

    public Law clone() {
        try {
            // super.clone copies fields shallowly, so a new list of cloned parameters is built to
            // keep the copy independent.
            Law l = (Law) super.clone();
            l._params = new ArrayList();

            for (int i = 0; i < getNbrParam(); ++i)
                l._params.add(getParamAt(i).clone());

            return l;
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null)
            return false;
        // Classes must match exactly, so a subclass instance never equals a plain Law.
        if (getClass() != o.getClass())
            return false;

        Law l = (Law) o;

        // teste l'id
        if (this.getID() != l.getID())
            return false;

        // teste le nb de param
        if (this.getNbrParam() != l.getNbrParam())
            return false;

        // teste chaque param
        for (int i = 0; i < this.getNbrParam(); ++i)
            if (!this.getParamAt(i).equals(l.getParamAt(i)))
                return false;

        return true;
    }

    /**
     * Plain text form without an engine; I/O errors and a missing manager both become false.
     */
    public boolean write(Appendable pStream) {
        try {
            return write(pStream, null, null);
        } catch (IOException e) {
            return false;
        }
    }

    private boolean write(Appendable pStream, EvaluateHelper evalHelper,
            EngineManager engineManager) throws IOException {
        if (_manager == null)
            return false;

        pStream.append(_manager.getLawExport(_id));

        // Expression-list laws put their parameters in parentheses, others after a space: export
        // "F" with parameters a and b and separator "," gives "F(a,b)" or "F a,b".
        if (_manager.findLaw(_id)._expressionList) {
            pStream.append("(");
            boolean b = writeParams(pStream, evalHelper, engineManager);
            pStream.append(")");
            return b;
        } else {
            pStream.append(" ");
            return writeParams(pStream, evalHelper, engineManager);
        }
    }

    private boolean writeParams(Appendable pStream, EvaluateHelper evalHelper,
            EngineManager engineManager) throws IOException {
        for (int i = 0; i < getNbrParam(); ++i) {
            StringBuffer sb = new StringBuffer();
            // With an engine manager, each parameter is written in its engine form, otherwise in
            // its plain form; the first parameter that fails to write stops the whole write with
            // false.
            if (engineManager != null) {
                if (!getParamAt(i).writeForEngine(sb, evalHelper,
                        engineManager))
                    return false;
            } else {
                if (!getParamAt(i).write(sb))
                    return false;
            }

            // empty optional parameters are omitted
            if ((sb.length() != 0)
                    || !(getManager().isFacultativParam(getParamAt(i).getID()))) {
                // The separator goes before every written parameter except the one at index 0.
                if (i > 0)
                    pStream.append(_manager.separator());

                pStream.append(sb.toString());
            }
        }
        return true;
    }

    public final boolean writeForEngine(Appendable pStream,
            EvaluateHelper evalHelper, EngineManager engineManager)
            throws IOException {
        return write(pStream, evalHelper, engineManager);
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();

        // Used for display; a failed write gives the fixed text "Error" instead of a partial
        // result.
        if (!write(sb))
            return "Error";

        return sb.toString();
    }

    public void compile(FormatLogsCompiler aCompiler) {
        for (int i = 0; i < getNbrParam(); ++i)
            getParamAt(i).compile(aCompiler);
    }

    public boolean isCorrect(StringBuffer pSB, int pAliciVersion) {

        // version 0 means unknown: no version check
        if (pAliciVersion != 0
                && _manager.getLawVersion(_id) > pAliciVersion) {
            pSB.append(ResCvt.getString("VERIFY_LAW_VERSION_ERROR"));
            pSB.append(" ");
            switch (pAliciVersion) {
            case 3:
                pSB.append(ResMoca.getString("GLOBAL_MOCA"));
                break;
            case 2:
                pSB.append(ResAralia.getString("GLOBAL_ARALIA2"));
                break;
            case 4:
                pSB.append(ResAralia.getString("GLOBAL_ARALIA4"));
                break;
            default:
                break;
            }
            pSB.append(".");
            pSB.append("\n");
            return false;
        }
        for (int i = 0; i < getNbrParam(); ++i)
            if (!getParamAt(i).isCorrect(pSB, pAliciVersion))
                return false;
        return true;
    }

    public static LawProfiler getLawProfiler() {
        // Created on first use and then shared by every caller.
        if (_lawProf == null)
            _lawProf = new LawProfiler();
        return _lawProf;
    }

    public boolean isComplexProperty() {
        return true;
    }

    public boolean isExpressionList() {
        return _manager.findLaw(_id)._expressionList;
    }

    public void readLogPropertyXML(Map propertiesMap,
            XMLHelperReader helper) throws SAXParseException {
    }

    /**
     * Wraps the law's XML in a logprop element whose class and name attributes identify it, with
     * the content indented one level deeper.
     */
    public void writeLogPropertyXML(IndentWriter indentWriter, String name)
            throws IOException {
        indentWriter.append("<");
        indentWriter.append("logprop");
        indentWriter.append(" ");
        indentWriter.append("class");
        indentWriter.append("=\"");
        indentWriter.append(getClass().getCanonicalName());
        indentWriter.append("\" ");
        indentWriter.append("name");
        indentWriter.append("=\"");
        indentWriter.append(name);
        indentWriter.append("\">\n");
        indentWriter.addIndent(1);
        writeExternalXML(indentWriter);
        indentWriter.addIndent(-1);
        indentWriter.write("\n</");
        indentWriter.write("logprop");
        indentWriter.write(">");
    }

    protected static LawProfiler _lawProf = null;
}
