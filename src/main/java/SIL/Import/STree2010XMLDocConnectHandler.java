/*
 * Handles the connect pass of a SAX import of 2010-format SIF trees, working on the first SIF in
 * the document's SSIFS list. A sifcomp element is read into its SLogComponent, and it is added to
 * the logical manager at its end when the starting state is 0. The attributes of the sif element
 * are written onto the first sensor channel and the first actuator channel, and sifprop text
 * becomes a SIF property. Mediator, graphic, curve, user and attribute-value elements are ignored.
 * endDocument then builds the default computation, the SIF graphic cell, the result base and the
 * curve tool, selects the page, and runs the PFD computation last.
 */
package SIL.Import;

import Bool.Import.BooleanXMLDocConnectHandler;
import Bool.ViewOneLogSelection;

import Computation.Bank.ResultBank;
import Computation.Case.CaseAnalysis;

import Cvt.Arbo.ArboPanel;
import Cvt.Cmd.CmdCourbeControleurImport;
import Cvt.Cmd.CmdCreateGraph;
import Cvt.Courbe.CourbeControleur;
import Cvt.Courbe.CourbeData;
import Cvt.Graphic.Page;
import Cvt.Import.XMLHelperReader;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtFloat;
import Cvt.Util.CvtLong;
import Cvt.Util.File.GrifDirectories;
import Cvt.Util.XMLEscape;

import SIL.Cmd.SCmdComputeSifPFD;
import SIL.Cmd.SCmdCreateSToolCourbe;
import SIL.Cmd.SCmdInitBDDCAResult;
import SIL.Doc.SChanel;
import SIL.Doc.SLogComponent;
import SIL.Doc.SMediator;
import SIL.Doc.SPart;
import SIL.Doc.SSIF;
import SIL.Doc.ToolSIF;

import java.io.File;
import java.util.Map;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * 
 *  an extension of the XML document connector, taking SIF parameters into account
 *
 */
public class STree2010XMLDocConnectHandler extends BooleanXMLDocConnectHandler {
    /**
     * Looked up once in the constructor at index 0 of SSIFS, so that SIF must already be in the
     * logical manager when this handler is built.
     */
    private final SSIF _sif;
    
    public STree2010XMLDocConnectHandler(XMLHelperReader helper,String version,String baseVersion) {
        super (helper,version,baseVersion);
        
        _sif= (SSIF) helper.getDoc().getLogicalManager().get(DataTypes.SSIFS, 0);
    }
    
    /**
     * Only sifcomp is read here. User and attribute-value elements are skipped, and any other
     * element goes to the parent handler.
     */
    protected void startLogical(String qName, Map attributes) throws SAXException {
        if (qName.equals("sifcomp")) {
            readLogical(attributes);
        } else if (qName.equals("util")) {
            // ignore utilisateur
        } else if (qName.equals("attsvals")) {
            // ignore
        } else if (qName.equals("attval")) {
            // ignore
        } else {
            super.startLogical(qName, attributes);
        }
    }
    
    protected void startMediator(String qName, Map attributes) throws SAXException {
        // No mediator element is processed, whether connect or any other.
        if (qName.equals("connect")) {
            // ignore
        }
        // les autres entites du mediateur sont ignorees aussi
    }
     
    protected void startCourbes(String qName,Map attributes) throws SAXParseException
    {
        
    }
    
    protected CourbeData createCourbeData(String qName,Map attributes) throws SAXParseException
    {
        return null;
    }
    
    protected void readLogical(Map attributes) throws SAXException
    {
        // The cast fails with a ClassCastException if the logical found for these attributes is
        // not an SLogComponent.
        SLogComponent log = (SLogComponent) getLogical(attributes);
        log.readExternalXML2010(attributes,this);
        // The component is recorded in the element's attribute map under @Log and @LogPropParent.
        attributes.put("@Log", log);
        attributes.put("@LogPropParent", log);
    }
    
    protected void endLogical(String qName, Map attributes) throws SAXException {
        if ("sifcomp".equals(qName)) {
            // The sifcomp branch does not return, so super.endLogical also runs for it after the
            // optional registration.
            if (getStartingState() == 0) {
                getDoc().getLogicalManager().addLogical(new Logical[]{getLogical(attributes)});
                
            }
            
        } else if ("util".equals(qName)) {
            // ignore utilisateur
            return;
            
        } else if (qName.equals("courbe-data")) {
            return;
        } else if (qName.equals("attsvals")) {
            // ignore
            return;
        } else if (qName.equals("attval")) {
            // ignore
            return;
        } else if (isCourbesEntity(qName)) {
            return;
        }
        super.endLogical(qName, attributes);
    }
    
    protected void startGraphic(String qName, Map attributes) throws SAXException {
        
    }
    protected void startUnknow(String qName, Map attributes) throws SAXException
    {
        if (qName.equals("sif")) {
            //  read sensors infos
            SChanel schan = _sif.getPart(SPart.PartID.SENSORS).getSons().get(0);
            boolean b = getBoolAttribut(attributes,"ccfsensors");
            schan.setProperty("ccfactivate",new CvtBool(b));
            double x = getFloatAttribut(attributes,"betasensors");
            schan.setProperty("beta",new CvtFloat(x));
            String s = getAttribut(attributes,"sensor");
            // The sensor attribute is read by position: the character at index 5 must be a digit
            // and becomes cgfk, and the one at index 9 becomes sord. The string therefore needs at
            // least 10 characters; for example, a sixth character '2' gives cgfk 2.
            int koo = Integer.parseInt(s.substring(5,6));
            schan.setProperty("cgfk",new CvtLong(koo));
            schan.setProperty("sord",s.substring(9,10));
            
            //  read actuators infos
            SChanel actuchan = _sif.getPart(SPart.PartID.ACTUATORS).getSons().get(0);
            boolean activateCCF = getBoolAttribut(attributes,"ccfsactu");
            actuchan.setProperty("ccfactivate",new CvtBool(activateCCF));
            double ba = getFloatAttribut(attributes,"betaactu");
            actuchan.setProperty("beta",new CvtFloat(ba));
            double ba2 = getFloatAttribut(attributes,"betaactu2");
            actuchan.setProperty("beta2",new CvtFloat(ba2));
        } else {
            super.startUnknow(qName,attributes);
        }
    }
    
    
    protected void endUnknow(String qName, Map attributes) throws SAXException {
        if (qName.equals("sifprop")) {
            // Only a sifprop with character content is stored. The text is unescaped from XML and
            // kept under the element's name attribute.
            if (attributes.get("@Char")!=null) {
                String text = XMLEscape.fromXML(attributes.get("@Char").toString(), true);
                String attribut = getAttribut(attributes,"name");
                _sif.setProperty(attribut,text);            
            } 
        } else {
            super.endUnknow(qName, attributes);
        }
    }
    
    public void endDocument() throws SAXException
    {
        {
            ResultBank bank = _doc.getResultBank();
            // A result bank with exactly one child is emptied before the default case analysis is
            // added, so that child is replaced rather than kept next to it.
            if (bank.getChildCount()==1)
            {
                bank.removeChild(0);
            }
            // Files with a base DTD version below 5 get the Aralia Times option set.
            if (getBaseDtdVersion()<5)
                _doc.getDocOptions().setProperty("Aralia","Times", "auto 262800");
        }

        // on cree le calcul par defaut
        CaseAnalysis ca =  _doc.getAppl().getComputeManager().getEngine("arnica").createEmptyCaseAnalysis("default");
        _doc.getResultBank().addDefautCaseAnalysis(ca,"arnica");
        
        //On cree la cellule graphique du SIF
        SSIF sif = _sif;
        Page p = _doc.getCurrentPage();
        ToolSIF stool = new ToolSIF();
        stool.setParentPage(p);
        stool.setParentDoc(_doc);
        // The SIF cell is placed at 20,15 on the current page and connected to the SIF through the
        // mediator before the creation command runs.
        stool.setCoord(20,15);
        stool.setSif(sif);
        ((SMediator) _doc.getMediator()).connectData(stool, sif);
        CmdCreateGraph cmd2 = new CmdCreateGraph(_doc, stool);
        cmd2.setCurrentPage(p);
        cmd2.firstdo();
        // Called after the creation command, once the tool is on the page.
        stool.updateRessources(null);
        {
            SCmdInitBDDCAResult cmd = new SCmdInitBDDCAResult (_doc, sif);
            cmd.setCurrentPage(p);
            cmd.firstdo();
        }
        // The curve tool created here is the one the optional curve model import below is applied
        // to.
        SCmdCreateSToolCourbe cmdCourbe = new SCmdCreateSToolCourbe(_doc, sif);
        cmdCourbe.setCurrentPage(p);
        cmdCourbe.firstdo();
        // The default curve model is looked up in the user's module home for this application; it
        // is imported only when the file exists.
        File courbeDefFile = new File(
                          GrifDirectories.getModuleHomeForUser(getDoc().getAppl().getID()),
                          CourbeControleur.getDefaultModelName());
        if (courbeDefFile.exists()) {
            new CmdCourbeControleurImport (_doc, cmdCourbe.getToolCourbe(), courbeDefFile,false).firstdo();
        }

        _doc.getGraphicManager().clearPage(p);
        ArboPanel arbo = _doc.getAppl().getArboPanel();
        // The tree panel can be absent, so node expansion and selection are skipped in that case.
        if (arbo != null) {
            arbo.expandNode(p);
            arbo.selectNode(p);
        }
        _doc.getAppl().getPages().setSelectedItem(p);
        _doc.setCurrentPage(p);
        
        ((ViewOneLogSelection) _doc.getAppl().getView()).setSelection(_sif,false);
        // The parent's endDocument runs only after the page and selection are set up, and the PFD
        // computation runs after it, as the last step.
        super.endDocument();
        SCmdComputeSifPFD cmd = new SCmdComputeSifPFD(_doc);
        cmd.firstdo();
    }
}
