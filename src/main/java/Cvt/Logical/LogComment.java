/*
 * Plain comment logical. It serializes like any LogicalUtil, plus a t="cmt" type attribute, and
 * clones by copying into a fresh instance.
 */
package Cvt.Logical;

import Cvt.Util.IndentWriter;

import java.io.IOException;


public class LogComment extends LogicalUtil {
    public final static String ID_XML = "cmt";

    public final static String PROPERTY_COMMENT = "Desc";

    public int getDataType() {
        return DataTypes.COMMENTS;
    }

    public Logical clone () {
        LogComment loger=new LogComment ();
        loger.copy (this);
        return loger;
    }

    @Override
    public void writeAttributXML (IndentWriter xmldoc) throws IOException {
        super.writeAttributXML (xmldoc);
        xmldoc.write (" t=\"");
        xmldoc.write (ID_XML);
        xmldoc.write("\"");
    }

    @Override
    public String getBaseName () {
        return "Cmt";
    }
}
