/*
 * Handles the create pass of a SAX import of 2010-format SIF trees. The constructor builds an
 * empty SIF skeleton and registers it with the data manager. The skeleton has sensors, solvers and
 * actuators parts with one channel each, and the actuator channel holds GROUP1. Graphic and style
 * elements produce nothing; gate, evt, link, util and sif elements yield no logical. Each sifcomp
 * element creates a component whose kind and place come from its converted code, and the component
 * is attached to the skeleton before being returned.
 */
package SIL.Import;

import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Import.XMLDocCreateHandler;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtLong;

import SIL.Doc.SChanel;
import SIL.Doc.SComponentCode;
import SIL.Doc.SComponentGroup;
import SIL.Doc.SLogComponent;
import SIL.Doc.SLogComponentPrimActuator;
import SIL.Doc.SLogComponentSecActuator;
import SIL.Doc.SLogComponentSensor;
import SIL.Doc.SLogComponentSolver;
import SIL.Doc.SPart;
import SIL.Doc.SSIF;

import java.util.Map;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class STree2010XMLDocCreateHandler extends XMLDocCreateHandler {
    
    /**
     * The single SIF that every sifcomp component of this import is attached under.
     */
    private SSIF newSif;
    
    public STree2010XMLDocCreateHandler(Document doc, 
                                       String version,String baseVersion) {
        super(doc,version,baseVersion);
        
        DataManager data = doc.getLogicalManager();
        
        newSif= new SSIF();
        newSif.setDoc(_doc);
        ((CvtLong) newSif.getProperty("ID")).setValue(data.getLastID(DataTypes.SSIFS)+1L);
        newSif.setProperty("Name",newSif.getExportID());
        {
            // creation du capteur
            SPart se = new SPart(newSif,SPart.PartID.SENSORS);
            se.setDoc(_doc);
            SChanel sc = new SChanel(se,SChanel.ChanelID.CHANEL1);
            sc.setDoc(_doc);
            se.addSon(sc);
            newSif.addSon(se);
        }
        
        {
            //creation du controleur
            SPart se = new SPart(newSif,SPart.PartID.SOLVERS);
            se.setDoc(_doc);
            SChanel sc = new SChanel(se,SChanel.ChanelID.CHANEL1);
            sc.setDoc(_doc);
            se.addSon(sc);
            newSif.addSon(se);
        }
        {
            // creation de l'actionneur
            SPart se = new SPart(newSif,SPart.PartID.ACTUATORS);
            se.setDoc(_doc);
            SChanel sc = new SChanel(se,SChanel.ChanelID.CHANEL1);
            sc.setDoc(_doc);
            // Only the actuator channel gets a component group, because actuator components are
            // attached to groups rather than directly to the channel.
            SComponentGroup scc = new SComponentGroup(sc, SComponentGroup.GroupID.GROUP1);
            scc.setDoc(_doc);
            sc.addSon(scc);
            se.addSon(sc);
            newSif.addSon(se);
        }
        // The skeleton is registered in the constructor, before any element is parsed.
        data.addLogical(new Logical[]{newSif});
    }
    protected void startGraphic(String qName, Map attributes) throws SAXException
    {}
    protected ToolGraph createGraphic(String qName, Map attributes)
    { 
        return null;
    }
    
    protected void startLogical(String qName, Map attributes) throws SAXException {
        if (qName.equals("style")) {
            return;
        }
        super.startLogical(qName, attributes);
    }
    
    protected Logical createLogical(String qName, Map attributes) throws SAXParseException {
        if (qName.equals("gate")) {
            return null;
        } else if (qName.equals("evt")) {
            return null;
        } else if (qName.equals("link")) {
            return null;
        } else if (qName.equals("util")) {
            return null;
        } else if (qName.equals("sif")) { // traité comme attributs
            return null;
        } else if (qName.equals("sifcomp")) {
            SComponentCode code = SComponentCode.convert2010Code(getAttribut(attributes, "code"));
            SLogComponent slog = null;
            // Solver and sensor codes go onto the first channel of their part. Any other part
            // falls through to the actuator branch.
            if (code.getPart()==SPart.PartID.SOLVERS) {
                SChanel schan = newSif.getPart(SPart.PartID.SOLVERS).getSons().get(0);
                slog = new SLogComponentSolver(schan);
                slog.setDoc(_doc);
                schan.addSon(slog);
                
            } else if (code.getPart()==SPart.PartID.SENSORS) {
                SChanel schan = newSif.getPart(SPart.PartID.SENSORS).getSons().get(0);
                slog = new SLogComponentSensor(schan, code);
                slog.setDoc(_doc);
                schan.addSon(slog);
            } else {
                SChanel schan = newSif.getPart(SPart.PartID.ACTUATORS).getSons().get(0);
                int indexInChanel = code.getIndexInChanel();
                // Groups up to index indexInChanel are created only where the channel has no son yet. For
                // example, with only GROUP1 present the size is 1, so indexInChanel 1 adds
                // GroupID.values()[1].
                while (schan.getSons().size()<=indexInChanel) {
                    SComponentGroup g = new SComponentGroup(schan, SComponentGroup.GroupID.values()[schan.getSons().size()]);
                    g.setDoc(_doc);
                    schan.addSon(g);
                }
                SComponentGroup group = (SComponentGroup ) schan.getSons().get(indexInChanel);
                // The code's index within the group selects the kind: 0 gives a primary actuator
                // and any higher index a secondary one.
                if (code.getIndexInGroup()>0) {
                    slog = new SLogComponentSecActuator(group, code);
                } else {
                    slog = new SLogComponentPrimActuator(group, code);
                }
                slog.setDoc(_doc);
                group.addSon(slog);
            }
            // The returned component is already attached to its channel or group.
            return slog;
        }
        return super.createLogical(qName, attributes);
        
    }
    
}
