/*
 * Holds one named coefficient of a matrix model, identified by a numeric id and tagged as risk
 * key, frequency or risk. copy and clone duplicate every field but keep the same parent reference.
 * The XML methods round-trip the four fields as escaped attributes of a coeff element.
 */
package ETree.Doc;

import Cvt.Import.XMLHelperReader;
import Cvt.Util.CvtCloneable;
import Cvt.Util.IndentWriter;
import Cvt.Util.XMLEscape;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.SAXParseException;

public class EMatrixCoeff implements CvtCloneable
{
  public static final String BASE_NAME = "Coeff";
  
  /**
   * Also serves as the key returned by getKey, boxed as a Long.
   */
  private long _id;

  private String _name;

  private String _desc;

  private Type _type;

  private ELogMatrixModel _parent;
  
  public static enum Type
  {
    RISK_KEY,
    FREQUENCE,
    RISK
  }
  
  /**
   * Leaves the fields null or zero; clone relies on copy to fill them.
   */
  public EMatrixCoeff()
  {
    
  }
  
  public EMatrixCoeff(ELogMatrixModel parent,long id, String keyName, String keyDesc, Type type)
  {
    _parent = parent;
    _id   = id;
    _name = keyName;
    _desc = keyDesc;
    _type = type;
  }
  
  public void copy(EMatrixCoeff coeff)
  {
    _id   = coeff._id;
    _name = coeff._name;
    _desc = coeff._desc;
    _type = coeff._type;
    
    // The parent is shared rather than copied, so a clone points to the same matrix model.
    _parent = coeff._parent;
  }
  
  public EMatrixCoeff clone()
  {
    EMatrixCoeff result = new EMatrixCoeff();
    result.copy(this);
    return result;
  }
  
  public String getBaseName()
  {
    return BASE_NAME;
  }

  public Object getKey()
  {
    return Long.valueOf( _id );
  }
  
  public long getId()
  {
    return _id;
  }
  
  public void setId(long id)
  {
    this._id = id;  
  }
  
  public String getName()
  {
    return _name;
  }
  
  public void setName(String name)
  {
    _name = name;  
  }
  
  public String getDesc()
  {
    return _desc;
  }
  
  public void setDesc(String desc)
  {
    _desc = desc;  
  }
  
  public Type getType()
  {
    return _type;
  }
  
  public void setType(Type type)
  {
    _type = type;    
  }
  
  
  public void writeExternalXML(IndentWriter d) throws IOException
  {
    d.write("<" + ID_XML);
    writeAttributXML(d);
    d.write(" />");  
  }

  public void writeAttributXML(IndentWriter w) throws IOException
  {
    writePropertyXML(w, "id",   _id);
    writePropertyXML(w, "name", _name);
    writePropertyXML(w, "desc", _desc);
    writePropertyXML(w, "type", _type);    
  }
  
  public void readExternalXML(Map d, XMLHelperReader r) throws SAXParseException
  {
    String lId  = r.getAttribut(d, "id");
    String lKey = r.getAttribut(d, "name");
    String lVal = r.getAttribut(d, "desc");
    String lTyp = r.getAttribut(d, "type");
      
    // Long.parseLong throws NumberFormatException on non-numeric text, and Type.valueOf throws
    // IllegalArgumentException for an unknown name. Both propagate out of this method.
    _id   = Long.parseLong(lId);
    _name = XMLEscape.fromXML(lKey,true);
    _desc = XMLEscape.fromXML(lVal,true);
    _type = Type.valueOf(lTyp);    
  }
  
  /**
   * Attribute names are lower-cased and values are written through toString, so the type is stored
   * by its constant name, for example type="RISK", which Type.valueOf reads back.
   */
  private void writePropertyXML(IndentWriter w, String propName, Object propValue) throws IOException
  {
    w.write(" ");
    w.write(propName.toLowerCase());
    w.write("=\"");
      
    String value = XMLEscape.toXML(propValue.toString(),true);    
    w.write(value);
    w.write("\"");   
  }
  
  public String toString()
  {
    return _name;
  }
  
  public ELogMatrixModel getParent()
  {
    return _parent;
  }
  
  public void setParent(ELogMatrixModel reference)
  {
    this._parent = reference;
  }
  
  public static final String ID_XML = "coeff";
}
