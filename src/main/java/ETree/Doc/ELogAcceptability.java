/*
 * Logical data item for one acceptability level, holding a color property that starts as white. It
 * clones by building a fresh instance and copying this one into it, writes itself as a
 * self-closing XML element whose base attributes come before the color, and reads them back in
 * that same order. One shared static global action, keyed on the acceptability data type, supplies
 * its menu name.
 */
package ETree.Doc;

import Cvt.Box.GlobalActionType;
import Cvt.Box.GlobalActionTypeForLogNodes;
import Cvt.Import.XMLHelperReader;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtColor;
import Cvt.Util.IndentWriter;

import ETree.Res.ResETree;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.SAXParseException;

public class ELogAcceptability extends Logical {
    public static final String BASE_NAME="Acceptability";
    public static final String PROP_COLOR= "Color";

    public static final String  ID_XML="acceptability";

    //-------------------------------------------------------------------------
    // Constructeurs
    //-------------------------------------------------------------------------
    public ELogAcceptability() {
        setProperty(PROP_COLOR, CvtColor.CVT_WHITE);
    }

    /**
     * Return clone logical
     * @return clone
     */
    public Logical clone() {
        // A new instance is built first, so the constructor's white default is set before copy
        // applies this item's values.
        ELogAcceptability l= new ELogAcceptability();
        l.copy(this);
        return l;
    }

     public int getDataType() { return DataTypes.ETREE_ACCEPTABILITIES; }
     public String getBaseName() { return BASE_NAME; }



    /**
      * write xml file content
      * @param wxml indent writer xml
      */
     public void writeExternalXML(IndentWriter wxml) throws IOException {
         wxml.write("<"+ ID_XML);
         writeAttributXML(wxml);
         // The element has no child content, so it is closed in place.
         wxml.write(" />");
     }

     public void writeAttributXML(IndentWriter wxml) throws IOException {
        super.writeAttributXML(wxml);
        writeColorPropertyXML(wxml,PROP_COLOR);
    }

    public void readExternalXML(Map atts, XMLHelperReader xmlr) throws SAXParseException {
        // The base attributes are read before the color, the same order writeAttributXML writes
        // them.
        super.readExternalXML(atts,xmlr);
        readColorPropertyXML(atts,xmlr,PROP_COLOR);
    }


    //------------------------------------------------------------------
    //global action
    //------------------------------------------------------------------
    protected static GlobalActionType _globalAction= new GlobalActionTypeForLogNodes(DataTypes.ETREE_ACCEPTABILITIES) {
        // The label is looked up in ResETree each time it is asked for, not stored.
        public String getTypeName() { return ResETree.getString("MENU_NET_ACCEPTABILITY_LEVEL"); }
    };


    /**
     * return gloabal action
     * @return global action
     */
    public static GlobalActionType getGlobalAction() { return _globalAction; }


}
