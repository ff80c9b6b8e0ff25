/*
 * Stores a column of initial events, which needs no data of its own, so its XML form is one
 * self-closing "colievt" element that carries only the inherited attributes.
 */
package ETree.Doc;

import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Util.IndentWriter;

import java.io.IOException;

public class ELogInitEvtColumn extends ELogColumn {

	public static final String BASE_NAME = "InitEvtColumn";
	public static final String ID_XML = "colievt";

	public Logical clone() {
		ELogInitEvtColumn eic = new ELogInitEvtColumn();
		eic.copy( this);
		return eic;
	}

	public int getDataType() {
		return DataTypes.ETREE_INITIAL_EVT_COLUMNS;
	}

	public String getBaseName() {
		return BASE_NAME;
	}
	
	public void writeExternalXML( IndentWriter out) throws IOException {
		out.write( "<" + ID_XML);
		writeAttributXML( out);
		out.write( "/>");
	}
}
