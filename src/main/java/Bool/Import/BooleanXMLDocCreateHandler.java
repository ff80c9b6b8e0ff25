package Bool.Import;

import Bool.Doc.BoolLogCst;
import Bool.Doc.BoolLogSysComponent;
import Bool.Doc.LogCCF;

import Cvt.Document;
import Cvt.Import.XMLDocCreateHandler;
import Cvt.Import.XMLHelperReader;
import Cvt.Logical.Logical;

import java.util.Map;

import org.xml.sax.SAXParseException;

/**
 * Bool Version of a specialized DocumentHandler that is generically used by a
 * SAX parser in order to create the right CvtObject.
 */
public class BooleanXMLDocCreateHandler extends XMLDocCreateHandler
{

  public BooleanXMLDocCreateHandler(XMLHelperReader reader, String version, String baseVersion)
  {
    super(reader, version, baseVersion);
  }

  public BooleanXMLDocCreateHandler(Document doc, String version, String baseVersion)
  {
    super(doc, version, baseVersion);
  }

  /**
   * Create a logical of the good type in function of the specified local name.
   *
   * @param name an entity name that can be 'cst'
   * @return can be null
   * @exception SAXParseException if an error occurs while creating the Logical.
   */
  @Override
  protected Logical createLogical(String name, Map attributesMap) throws SAXParseException
  {
    // A "cst" needs "dom", "name" and "val". A non-numeric "dom" throws NumberFormatException
    // before the try, so it is not turned into a SAXParseException.
    if (name.equals("cst"))
    {
      long domain = Long.parseLong(attributesMap.get("dom").toString());
      String logName = attributesMap.get("name").toString();
      String strValue = attributesMap.get("val").toString();
      try
      {
        // With assertions enabled, any domain other than 2 fails here. Only a bad "val" becomes
        // "Bad init value" at the current locator.
        assert (domain == 2);
        double value = Double.parseDouble(strValue);
        return new BoolLogCst(logName, value);
      }
      catch (NumberFormatException e)
      {
        throw new SAXParseException("Bad init value", _locator);
      }
    }
    else if (name.equals("ccf"))
    {
      // "ccf" and "syscomp" logicals are built without arguments; their attributes are not read
      // here.
      return new LogCCF();
    }
    else if (name.equals("syscomp"))
    {
      return new BoolLogSysComponent();
    }
    else
    {
      return super.createLogical(name, attributesMap);//<-- default handling 
    }
  }
}
