package Cvt.Util.Xml;

import Cvt.Import.XMLHelperReader;
import Cvt.Law.Law;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Util.CloneableLogProperties;
import Cvt.Util.CloneableLogProperty;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtColor;
import Cvt.Util.CvtNumber;
import Cvt.Util.IndentWriter;
import Cvt.Util.XMLEscape;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXParseException;

/**
 * Portability code.
 * All modules included in the Exchange Home View should not call directly XMLWriter or XMLReader methods.
 * They must use these utilities.
 * <p>All method starting with writeXXX take an IndentWriter to encoded a property but don't write
 * the begin and the end tag. It's up to the caller to write them.
 * <p>All method starting with readXX take a MAP has parameter to get a property (set of Key=Value for one Tag)
 * The MAP always comes from the callback startElement (for XMLReader).
 * <p>Note that a writing method can throw an IOException where a reading method need to override
 * SAXException to satisfy the XML Writer/Reader contract.
 * <p>SO methods take the same key word for the property name. "name", "label", "id", "value, "district", ...
 * That's why all starting key must be provided.
 */

public abstract class LogXMLUtils {

  public static final void writeFLProperty(IndentWriter indentWriter, String name, String defaultValue, FormatLogicals fl) throws IOException {
    // Nothing is written, not even the tag, when fl is null, has no text, or its text equals
    // defaultValue. A null defaultValue never matches, so any non-null text is written.
    if (fl == null || fl.getText() == null || fl.getText().equals(defaultValue))
      return;
    // don't use too expensive general method
    indentWriter.append("<propfl name=\"");
    // The name goes into the attribute exactly as given, with no escaping or lowercasing, unlike
    // the write*PropertyXML methods.
    indentWriter.append(name);
    indentWriter.append("\">");
    fl.writeExternalXML(indentWriter);
    indentWriter.append("</propfl>\n");
  }

  /**
   * Need to write an Array (List) of logs.
   * @param indentWriter
   * @param name tag for begin and end the list.
   * @param defaultValue value ignored for each property
   * @param list list of FormatLogicals
   * @throws IOException
   */
  public static final void writeFLProperties(IndentWriter indentWriter, String name, String defaultValue, List<FormatLogicals> list) throws IOException {
    // dont use too expensive general method
    indentWriter.write("<" + name.toLowerCase() + ">\n");
    // The addIndent(1) here and addIndent(-1) below must stay paired so the closing tag returns to
    // the opening tag's level.
    indentWriter.addIndent(1);
    for (FormatLogicals fl : list) {
      // This uses the same skip rule as writeFLProperty. An empty or fully skipped list still
      // produces the open and close tags. The list itself must not be null.
      if (fl == null || fl.getText() == null || fl.getText().equals(defaultValue))
        continue;
      fl.writeExternalXML(indentWriter);
      indentWriter.write("\n");
    }
    indentWriter.addIndent(-1);
    indentWriter.write("</" + name.toLowerCase() + ">\n");
  }

  public static final void writeFLProperty(IndentWriter indentWriter, String name, FormatLogicals fl) throws IOException {
    // With an empty default, an FL whose text is empty is omitted.
    writeFLProperty(indentWriter, name, "", fl);
  }

  /**
   * Unlike writeFLProperty, this writes the law unconditionally, so law must not be null.
   */
  public static final void writeLawProperty(IndentWriter indentWriter, String name, Law law) throws IOException {
    // don't use too expensive general method
    indentWriter.append("<proplaw name=\"");
    indentWriter.append(name);
    indentWriter.append("\">");
    law.writeExternalXML(indentWriter);
    indentWriter.append("</proplaw>\n");
  }

  /**
   * Write a String or CvtColor property using default value of CvtBool.False.
   * @param indentWriter
   * @param name
   * @param value
   * @throws IOException
   */
  public static void writePropertyXML(IndentWriter indentWriter, String name, Object value) throws IOException {
    // A CvtNumber equal to CvtBool.False is treated as the default and not written.
    writePropertyXML(indentWriter, name, CvtBool.False, value);
  }

  /**
   * Write a String or CvtColor property using a specific default value.
   * @param indentWriter
   * @param name
   * @param value
   * @throws IOException
   */
  public static void writePropertyXML(IndentWriter indentWriter, String name, CvtNumber defaultValue, Object value) throws IOException {
    // This writes an attribute with a leading space, such as ` name="value"`, so several calls can
    // be chained inside an opening tag the caller writes. The value goes out through
    // String.valueOf without escaping.
    if (value == null) return;
    if (value instanceof String && ((String) value).equals("")) return;
    if (value instanceof CvtNumber && value.equals(defaultValue))
      return;
    indentWriter.write(" ");
    indentWriter.write(name.toLowerCase());
    indentWriter.write("=\"");
    indentWriter.write(String.valueOf(value));
    indentWriter.write("\"");
  }

  /**
   * The writer is chosen by runtime type. Any other type writes nothing; the assert only fires
   * with assertions enabled.
   */
  public static void writeLogPropertyXML(IndentWriter indentWriter, String name, Object value) throws IOException {
    // General behavior for CvtLogProperties
    if (value instanceof CloneableLogProperty) {
      ((CloneableLogProperty) value).writeLogPropertyXML(indentWriter, name);
    }
    // Temporal implementation for String
    else if (value instanceof String) {
      CloneableLogProperties.writeStringProperty(indentWriter, (String) value, name);
    }
    // Temporal implementation for Enum
    else if (value instanceof Enum) {
      CloneableLogProperties.writeEnumProperty(indentWriter, (Enum) value, name);
    }
    else
      assert false; // pas comprendre, exception ??
  }

  public static void writeEnumPropertyXML(IndentWriter indentWriter, String name, Enum value) throws IOException {
    writeEnumPropertyXML(indentWriter, name, null, value);
  }

  /**
   * Write an enum property, skipped when null or equal to the default value.
   * @param indentWriter
   * @param name
   * @param defaultValue
   * @param value
   * @throws IOException
   */
  public static void writeEnumPropertyXML(IndentWriter indentWriter, String name, Enum defaultValue, Enum value) throws IOException {
    // Identity comparison is enough for enum constants. With a null default, only null is skipped.
    if (value == null || value == defaultValue) return;
    indentWriter.write(" ");
    indentWriter.write(name.toLowerCase());
    indentWriter.write("=\"");
    // The constant name is stored, so renaming an enum constant makes older files unreadable
    // through readEnumPropertyXML.
    indentWriter.write(value.name());
    indentWriter.write("\"");
  }

  public static void writeColorPropertyXML(IndentWriter indentWriter, String name, CvtColor value) throws IOException {
    // White is the default, so white colors are not written.
    writeColorPropertyXML(indentWriter, name, CvtColor.CVT_WHITE, value);
  }

  /**
   * Write a color using int RGBA as value.
   * @param indentWriter
   * @param name
   * @param defaultColor
   * @param color
   * @throws IOException
   */
  public static void writeColorPropertyXML(IndentWriter indentWriter, String name, CvtColor defaultColor, CvtColor color) throws IOException {
    // RGB ints are compared, so an equal color in another instance still counts as the default.
    // defaultColor must not be null.
    if (color == null || (color.getRGB() == defaultColor.getRGB())) return;
    indentWriter.write(" ");
    indentWriter.write(name.toLowerCase());
    indentWriter.write("=\"");
    indentWriter.write(String.valueOf(color.getRGB()));
    indentWriter.write("\"");
  }

  /** !!! march unique quelque soit le type de controle */
  public static void writeStringPropertyXML(IndentWriter indentWriter, String name, boolean withDC, String value) throws IOException {
    // This is the only writer that escapes its value. The reader must be given the same withDC
    // flag.
    if (value == null || value.equals("")) return;
    indentWriter.write(" ");
    indentWriter.write(name.toLowerCase());
    indentWriter.write("=\"");
    indentWriter.write(XMLEscape.toXML(value, withDC));
    indentWriter.write("\"");
  }

  /**
   * Note that XMLNode encoded opening tag as "<tag key='value'>"
   * @param propertiesXML
   * @param key
   * @param withDC
   * @return
   */
  public static String readStringPropertyXML(Map propertiesXML, XMLHelperReader xReader, String key, boolean withDC) throws SAXParseException {
    // Keys are lowercased to match the writers. Unescaping happens only when withDC is true.
    String s = xReader.getAttribut(propertiesXML, key.toLowerCase());
    if (withDC) {
      s = XMLEscape.fromXML(s, true);
    }
    return s;
  }

  public static Boolean readBoolPropertyXML(Map propertiesXML, XMLHelperReader xReader, String key) throws SAXParseException {
    Boolean b = xReader.getBoolAttribut(propertiesXML, key.toLowerCase());
    if (b != null) return b;
    return null;
  }

  public static Boolean readBoolPropertyXML(Map propertiesXML, XMLHelperReader xReader, String key, boolean withFalse) throws SAXParseException {
    // This reads the map directly. parseBoolean gives true only for "true" in any case, so "TRUE"
    // is true and "yes" is false.
    String s = (String) propertiesXML.get(key.toLowerCase());
    if (s == null) return null;
    boolean b = Boolean.parseBoolean(s);
    // A false value is returned only when withFalse is set. Otherwise it becomes null so the
    // caller keeps its own default.
    if (b || withFalse) return b;
    return null; // false impose property on new object created with false default value !
  }

  public static Enum readEnumPropertyXML(Map propertiesXML, XMLHelperReader xReader, String key, Class enumClass) throws SAXParseException {
    return xReader.getEnumAttribut(propertiesXML, key.toLowerCase(), enumClass);
  }

  public static Long readLongPropertyXML(Map propertiesXML, XMLHelperReader xReader, String key) throws SAXParseException {
    return xReader.getLongAttribut(propertiesXML, key.toLowerCase());
  }

  /**
   * A missing or unparsable value falls back to defaultValue, so bad numbers never throw. For
   * example, "12.5" or " 42" gives defaultValue, while "-42" gives -42.
   */
  public static Long readLongPropertyXML(Map propertiesXML, XMLHelperReader xReader, String key, long defaultValue){
    Object o = propertiesXML.get(key.toLowerCase());
    if (o == null) return defaultValue;
    try {
      return new Long(o.toString());
    }
    catch (NumberFormatException e) {
      return defaultValue;
    }
  }

  public static Double readFloatPropertyXML(Map propertiesXML, XMLHelperReader xReader, String key) throws SAXParseException {
    return xReader.getFloatAttribut(propertiesXML, key.toLowerCase());
  }

  /**
   * Same fallback rule as for longs. Double parsing accepts "1e3", giving 1000.0, and "NaN".
   */
  public static Double readFloatPropertyXML(Map propertiesXML, XMLHelperReader xReader, String key, double defaultValue){
    Object o = propertiesXML.get(key.toLowerCase());
    if (o == null) return defaultValue;
    try {
      return new Double(o.toString());
    }
    catch (NumberFormatException e) {
      return defaultValue;
    }
  }

  public static CvtColor readColorPropertyXML(Map propertiesXML, XMLHelperReader xReader, String key) throws SAXParseException {
    // !!!! Must be revisited to avoid expense RGB value conversion using 0xFFFFFF mask !!!!
    // We must record the original int representation of the color.
    Long l = xReader.getLongAttribut(propertiesXML, key.toLowerCase());
    // intValue keeps the low 32 bits, which matches the int written by writeColorPropertyXML. The
    // attribute must be present here.
    return new CvtColor(l.intValue());
  }

}
