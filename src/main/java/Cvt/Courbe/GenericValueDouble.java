/*
 * A generic value holding a Double. It is formatted with the Digits/Format property of the given
 * options and read back from the val attribute.
 */
package Cvt.Courbe;

import Cvt.Import.XMLHelperReader;
import Cvt.Option.OptionsToolsInterface;
import Cvt.Util.DigitsFormater;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Map;

import org.xml.sax.SAXParseException;

public class GenericValueDouble extends GenericValue
{
  public GenericValueDouble(String keyCode, Double value, String name)
  {
    super(keyCode, value, name);
  }

  public GenericValueDouble()
  {
  }

  @Override
public String getType()
  {
    return "double";
  }

  public String getFormatedValue(OptionsToolsInterface ott)
  {
    // The options must return a DigitsFormater for this key, or the cast fails.
    DigitsFormater formater = (DigitsFormater)ott.getProperty("Digits", "Format");
    return formater.formatValue((Double)_value);
  }

  @Override
public GenericValueDouble clone()
  {
    GenericValueDouble ret = new GenericValueDouble();
    ret.copy(this);
    return ret;
  }

  @Override
public void readExternalXML(Map attr, XMLHelperReader reader)
    throws SAXParseException
  {
    super.readExternalXML(attr, reader);
    _value = reader.getFloatAttribut(attr, "val");
  }

  public Double toDouble() {
    return (Double)_value;
  }

  /**
   * Zero is returned as "0" directly. Other values use scientific notation with one integer digit,
   * at most five fraction digits and English symbols, so 12345.678 gives "1.23457E4".
   */
  public static String formatOld(double value)
  {
    if (value == 0.0D) {
      return "0";
    }
    DecimalFormat df = new DecimalFormat("0.###E0");
    df.setDecimalSeparatorAlwaysShown(false);

    DecimalFormatSymbols dfs = new DecimalFormatSymbols(new Locale("en"));

    df.setDecimalFormatSymbols(dfs);
    df.setMaximumFractionDigits(5);
    df.setMaximumIntegerDigits(1);

    return df.format(value);
  }
}
