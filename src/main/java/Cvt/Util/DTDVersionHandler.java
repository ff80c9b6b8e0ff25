package Cvt.Util;

import java.io.InputStream;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler handling DTD version changes
 */
class DTDVersionHandler extends DefaultHandler
{
  /**
   * DTD version loaded
   */
  String _dtd_version = "";

  /**
   * Constructor with known DTD version
   */
  public DTDVersionHandler(String dtd_version)
  {
    _dtd_version = dtd_version;
  } // DTDVersionHandler()

  /**
   * @return DTD version loaded or to be loaded
   */
  public String getVersion()
  {
    return _dtd_version;
  }

  /**
   * Only "file:" system IDs are resolved from the classpath. Returning null lets the parser
   * resolve the entity in its default way.
   */
  public InputSource resolveEntity(String publicId, String systemId) throws SAXException
  {
    try
    {
      // cut prefix
      if (!systemId.startsWith("file:"))
        return null;
      // This strips "file:". The leading "/" added below makes the resource lookup start at the
      // classpath root instead of this class's package.
      String fileName = systemId.substring(5);
      // absolutize
      if (!fileName.startsWith("/"))
        fileName = "/" + fileName;
      // first we try to load the dtd depending on the version asked
      // because the dtd name will be the same but not the attribute list
      if (_dtd_version.length() > 0)
      {
        InputStream iStream;
        // The version is appended to the file name. For example, "file:cvt.dtd" with version "2"
        // looks up "/cvt.dtd2" first, then falls back to "/cvt.dtd".
        iStream = this.getClass().getResourceAsStream(fileName + _dtd_version);
        if (null != iStream)
        {
          return new InputSource(iStream);
        }
      }
      // else we try to get dtd without version precision
      InputStream iStream_deft = this.getClass().getResourceAsStream(fileName);
      if (null == iStream_deft)
        return null;
      return new InputSource(iStream_deft);
    }
    catch (Exception e1)
    {
      // on ne traite pas
      return null;
    }
  }

  public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
  {
    // localName is empty when the parser is not namespace-aware, so qName is used instead.
    if (localName.length() == 0)
      localName = qName;
    if (localName.equals("dtd-version"))
    {
      // Throwing here aborts the parse at the first dtd-version element, so the caller must catch
      // this SAXException and then read getVersion().
      _dtd_version = attributes.getValue("id");
      // stop here early
      throw new SAXException("Close ReadVersionHandler");
    }
  } // startElement(...)
} // class DTDVersionHandler
