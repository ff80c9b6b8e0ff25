/*
 * Named values attached to a curve, each with a key code, a name resource key, a value and a
 * display flag. Subclasses provide the type, value formatting, cloning and value parsing. Each
 * value is written as one generic element that records the concrete class name, and on read the
 * name and display attributes are used only from the file versions that have them.
 */
package Cvt.Courbe;

import Cvt.Import.XMLHelperReader;
import Cvt.Option.OptionsToolsInterface;
import Cvt.Res.ResCvt;
import Cvt.Util.IndentWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.SAXParseException;

// Chaque type heritant de genericvalue doit avoir une
// cle, un nom, (un nom affiche) et une valeur.
public abstract class GenericValue
{
  protected String _keyCode;
  protected Object _value;
  protected String _keyName;
  protected boolean _display = true;

  public GenericValue(String keyCode, Object value, String name)
  {
    _keyName = name;
    _value = value;
    _keyCode = keyCode;
  }

  public GenericValue()
  {
  }

  public abstract String getType();

  @Override
public final String toString()
  {
    // getString is used here, while getName falls back to the raw name when no resource matches.
    return ResCvt.getString(_keyName);
  }

  public abstract String getFormatedValue(OptionsToolsInterface ott);

  /**
   * For example, a name "Mean" with formatted value "1.5" gives "Mean=1.5".
   */
  public final String getResume(OptionsToolsInterface ott)
  {
    StringBuffer sbf = new StringBuffer();
    sbf.append(getName());
    sbf.append("=");
    sbf.append(getFormatedValue(ott));
    return sbf.toString();
  }

  @Override
public abstract GenericValue clone();

  public void copy(GenericValue cgv)
  {
    _keyName = cgv._keyName;
    _keyCode = cgv._keyCode;
    // The value reference is shared, not copied.
    _value = cgv._value;
    _display = cgv._display;
  }

  public String getName() {
    String lret = ResCvt.findString(_keyName);
    if (lret != null) {
      return lret;
    }
    return _keyName;
  }

  public String getKey()
  {
    return _keyCode;
  }

  public Object getValue()
  {
    return _value;
  }

  public void setValue(Object value)
  {
    _value = value;
  }

  public void setDisplay(boolean enabled)
  {
    _display = enabled;
  }

  public void setKeyName(String subName)
  {
    _keyName = subName;
  }

  public boolean isDisplayed()
  {
    return _display;
  }

  public void writeExternalXML(IndentWriter writer) throws IOException
  {
    writer.write("<generic");
    writer.write(" key=\"");
    writer.write(_keyCode);
    writer.write("\"");
    writer.write(" name=\"");
    writer.write(_keyName);
    writer.write("\"");
    writer.write(" val=\"");
    // _value must be non-null here. Key, name and value are written without XML escaping.
    writer.write(_value.toString());
    writer.write("\"");
    writer.write(" class=\"");
    writer.write(getClass().getCanonicalName());
    // display is written only when false, so a missing attribute means displayed.
    if (!_display) {
      writer.write("\" display=\"false");
    }
    writer.write("\"/>");
  }

  public void readExternalXML(Map attr, XMLHelperReader reader)
    throws SAXParseException
  {
    _keyCode = reader.getAttribut(attr, "key");

    // The name is read only from file version 5 on and only when non-empty; otherwise the
    // constructed name stays. The value is left to subclasses.
    if (reader.getBaseDtdVersion() >= 5)
    {
      String name = reader.getAttribut(attr, "name");
      if (name.length() > 0)
        _keyName = name;
    }
    if (reader.getBaseDtdVersion() >= 3)
      _display = reader.getBoolAttribut(attr, "display");
  }
}
