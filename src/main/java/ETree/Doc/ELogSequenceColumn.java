/*
 * Event-tree column for sequence nodes that differs from its base only in data type, base name and
 * XML tag.
 */
package ETree.Doc;

import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Util.IndentWriter;

import java.io.IOException;

public class ELogSequenceColumn extends ELogColumn
{
  public static final String	BASE_NAME	= "SequenceColumn";

  public static final String ID_XML = "colseq";
  
  @Override
  public Logical clone()
  {
  	ELogSequenceColumn result = new ELogSequenceColumn();
  	result.copy(this);	
  	return result;
  }

  public int getDataType()
  {
  	return DataTypes.ETREE_SEQUENCE_COLUMNS;
  }

	public String getBaseName()
	{
    return BASE_NAME;
	}

	 public void writeExternalXML(IndentWriter p) throws IOException
	 { 
		p.write("<"+ID_XML);
		writeAttributXML(p);
		// Written as a self-closing colseq element that has attributes only.
		p.write("/>");
	 }	  
  
	 
}
