package Cvt.Courbe;

import Cvt.Import.XMLHelperReader;

import java.util.Map;

import org.xml.sax.SAXParseException;

/**
 * Curve data held as lists of points rather than computed from a case: the points are read back
 * from the saved document, one courbe-pt (0), courbe-pt-min (1) or courbe-pt-max (2) at a time.
 */
public abstract class CourbeDataListOfValue extends AbstractCourbeData
{
    public abstract void readPointXML(Map eltRoot, XMLHelperReader helper, int indxStdDev) throws SAXParseException;
}
