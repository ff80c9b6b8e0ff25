/*
 * Maps XML element names to the objects the reader builds: a graphic from createGraphic, a logical
 * from createLogical and a curve style from createCourbeStyle. Each method tests its names in turn
 * and returns a new instance, and any name it does not know goes to the inherited handler. The
 * logical names match those the connect handler routes to readLogical. For example, "matrixmod"
 * yields an ELogMatrixModel, which the connect handler later fills with "coeff" children.
 */
package ETree.Import;

import Bool.Import.BooleanXMLDocCreateHandler;

import Cvt.Courbe.CourbesStyle;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Import.XMLHelperReader;
import Cvt.Logical.Logical;

import ETree.Courbe.EToolCourbe;
import ETree.Courbe.RiskMatrixComparativeToolCourbe;
import ETree.Courbe.RiskMatrixToolCourbe;
import ETree.Courbe.riskmatrix.CourbesStyleRiskMatrix;
import ETree.Doc.ELogAcceptability;
import ETree.Doc.ELogBarrier;
import ETree.Doc.ELogBarrierLaw;
import ETree.Doc.ELogConsequence;
import ETree.Doc.ELogInitEvt;
import ETree.Doc.ELogInitEvtColumn;
import ETree.Doc.ELogLink;
import ETree.Doc.ELogMatrixModel;
import ETree.Doc.ELogNodeBarrier;
import ETree.Doc.ELogSequence;
import ETree.Doc.ELogSequenceColumn;
import ETree.Doc.EToolBarrier;
import ETree.Doc.EToolInitEvt;
import ETree.Doc.EToolInitEvtColumn;
import ETree.Doc.EToolLink;
import ETree.Doc.EToolNodeBarrier;
import ETree.Doc.EToolSequence;
import ETree.Doc.EToolSequenceColumn;

import java.util.Map;

import org.xml.sax.SAXParseException;

public class EXMLDocCreateHandler extends BooleanXMLDocCreateHandler
{
    /**
     * One constructor takes a target Document and the other an XMLHelperReader. Both pass the
     * version and base version unchanged to the inherited handler.
     */
    public EXMLDocCreateHandler(Document document, String version,
            String baseVersion)
    {
        super(document, version, baseVersion);
    }

    public EXMLDocCreateHandler(XMLHelperReader reader, String version,
            String baseVersion)
    {
        super(reader, version, baseVersion);
    }

    protected ToolGraph createGraphic(String qName, Map attributes)
    {
        if (qName.equals("ievt"))
            return new EToolInitEvt();
        if (qName.equals("node"))
            return new EToolNodeBarrier();
        if (qName.equals("seq"))
            return new EToolSequence();
        if (qName.equals("colievt"))
            return new EToolInitEvtColumn();
        if (qName.equals("barrier"))
            return new EToolBarrier();
        if (qName.equals("colseq"))
            return new EToolSequenceColumn();
        if (qName.equals("link"))
            return new EToolLink();
        // The curve elements "cou", "rmcou" and "rmccou" only get a graphic here. createLogical
        // has no branch for them, so their logical comes from the inherited handler.
        if (qName.equals("cou"))
            return new EToolCourbe();
        if (qName.equals("rmcou"))
            return new RiskMatrixToolCourbe();
        if (qName.equals("rmccou"))
            return new RiskMatrixComparativeToolCourbe();

        return super.createGraphic(qName, attributes);
    }

    protected Logical createLogical(String qName, Map attributes)
            throws SAXParseException
    {
        if (qName.equals("ievt"))
            return new ELogInitEvt();
        if (qName.equals("node"))
            return new ELogNodeBarrier();
        if (qName.equals("seq"))
            return new ELogSequence();
        if (qName.equals("colievt"))
            return new ELogInitEvtColumn();
        if (qName.equals("barrier"))
            return new ELogBarrier();
        // "barrier-law", "conseq", "acceptability" and "matrixmod" have a logical branch but no
        // graphic branch, so createGraphic hands those names to the inherited handler.
        if (qName.equals("barrier-law"))
            return new ELogBarrierLaw();
        if (qName.equals("colseq"))
            return new ELogSequenceColumn();
        if (qName.equals("conseq"))
            return new ELogConsequence();
        if (qName.equals("link"))
            return new ELogLink();
        if (qName.equals("acceptability"))
            return new ELogAcceptability();
        if (qName.equals("matrixmod"))
            return new ELogMatrixModel();

        return super.createLogical(qName, attributes);
    }
    
    protected CourbesStyle createCourbeStyle(String qName)
    {
        // "riskmatrix" is the only style name handled here. Because the literal is on the left, a
        // null name falls through to the inherited method instead of throwing.
        if("riskmatrix".equals(qName))
            return new CourbesStyleRiskMatrix();
        
        return super.createCourbeStyle(qName);
    }
}
