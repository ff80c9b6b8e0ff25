/*
 * Models one named attribute: an id, a value domain (boolean, integer, float or string), a default
 * value whose type follows that domain, and an optional numeric interval. The domain decides the
 * default's type both when the object is built and whenever a default is parsed from XML or from
 * text, so the domain must be set before any default is supplied. writeExternalXML and
 * readExternalXML exchange the id, name, default and domain as one att element, and the interval
 * writes itself nested inside it.
 */
package Cvt.Att;

import Cvt.Import.XMLHelperReader;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtFloat;
import Cvt.Util.CvtLong;
import Cvt.Util.CvtNumber;
import Cvt.Util.IndentWriter;
import Cvt.Util.XMLEscape;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.SAXParseException;

public class Attribut {

    /**
     * Domain codes. Their numbers are written as the dom attribute and are the values the table's
     * domain combo stores, so renumbering them changes the meaning of saved files.
     */
    public static final int STRING  = 3;
    public static final int BOOL    = 0;
    public static final int INT     = 1;
    public static final int FLOAT   = 2;

    protected int    _id;
    protected String _name;
    protected int	 _domain;
    protected AttInterval  _interval;
    /**
     * Holds a CvtBool, CvtLong or CvtFloat for the numeric domains and a plain String for STRING,
     * so callers must check the type before casting.
     */
    protected Object   _defaultVal;

    public Attribut( int id, String name, int domain, AttInterval interval ) {

        _name = name;
        _domain = domain;
        _interval = interval;
        _id = id;

        // Runs after _domain is set because the default's type is chosen from it.
        initDefaultVal();
    }

    public Attribut() {
        // Domain 0 is BOOL, so an attribute built this way starts with a true boolean default.
        this( 0, "", 0, null );
    }

    protected void initDefaultVal() {

        switch ( _domain ) {

            case BOOL: {
                _defaultVal = new CvtBool(true);
                break;
            }
            case INT: {
                _defaultVal = new CvtLong(0L);
                break;
            }
            case FLOAT: {
                _defaultVal = new CvtFloat(0.0);
                break;
            }
            case STRING: {
                _defaultVal = new String("");
                break;
            }
            // An unknown code leaves the previous default in place (null on a fresh object) and
            // trips the assertion when assertions are enabled.
            default: {
                assert(false);
            }
        }
    }

    public void writeExternalXML( IndentWriter w )
        throws IOException {

        w.write( "<att id=\"" );
        w.write( String.valueOf(_id) );
        w.write( "\" name=\"" );
        w.write( XMLEscape.toXML( _name ) );
        w.write( "\" defval=\"" );
        // The name and default are escaped, while id and dom are written as plain decimal numbers.
        w.write( XMLEscape.toXML( _defaultVal.toString() ) );
        w.write( "\" dom=\"" );
        w.write( String.valueOf(_domain) );
        w.write( "\">" );
        if ( _interval != null ) {
            _interval.writeExternalXML( w );
        }
        w.write( "</att>" );
    }

    public void readExternalXML( Map mapProperties, XMLHelperReader h )
        throws SAXParseException {

        _id = h.getLongAttribut(mapProperties, "id").intValue();
        _domain = h.getLongAttribut(mapProperties, "dom").intValue();

        // Resets the default for the domain just read, so an absent or empty defval keeps that
        // domain's initial value rather than the previous one.
        initDefaultVal();

        _name = (String)mapProperties.get( "name" );
        String defval = (String)mapProperties.get( "defval" );

        if ( defval == null || defval.length() == 0 ) {
            return;
        }


        try {

            switch ( _domain ) {

                case BOOL: {
                    // The Boolean(String) constructor gives true only for "true" in any case; any
                    // other text, such as "yes", becomes false rather than an error.
                    _defaultVal = new CvtBool(new Boolean(defval).booleanValue());
                    break;
                }
                case INT: {
                    _defaultVal = new CvtLong(Long.parseLong(defval));
                    break;
                }
                case FLOAT: {
                    _defaultVal = new CvtFloat(Double.parseDouble(defval));
                    break;
                }
                case STRING: {
                    _defaultVal = defval;
                    break;
                }
            }
        }
        catch ( NumberFormatException e ) {

            // Only numeric parse failures reach here; the reader's locator lets the error point at
            // the XML position.
            throw new SAXParseException( "Bad default value",
                                         h.getLocator() );
        }
    }

    public int getDomain() {
        return _domain;
    }

    public void setDomain( int domain ) {
        _domain = domain;
    }

    public int getId() {
        return _id;
    }

    protected void setId( int id ) {
        _id = id;
    }

    public boolean matchInterval( Object valStr ) {

    	// Values that are not CvtNumber, and any value when no interval is set, pass without a
    	// check.
    	if ( _interval != null && valStr instanceof CvtNumber) {
        	return _interval.matchInterval((CvtNumber)valStr);
		}

		return true;
	}	

    public void setInterval( AttInterval interval ) {
        _interval = interval;
    }

    public String getName() {
        return _name;
    }

    public void setName( String name ) {
        _name = name;
    }

    public Object getDefaultVal() {
        return _defaultVal;
    }

    public void setDefaultVal( CvtNumber val ) {
        _defaultVal = val;
    }

    /**
     * Unlike the XML reader, a boolean must be exactly true or false ignoring case, or it throws.
     * For INT, "12" gives CvtLong(12) while "1.5" throws; each parse failure is rethrown as a
     * message-less NumberFormatException and the old default stays.
     */
    public void setDefaultValString( String valStr )
        throws NumberFormatException {

        switch ( _domain ) {

            case BOOL: {

                if ( 0 == valStr.compareToIgnoreCase("true") ) {

                    _defaultVal = new CvtBool(true);
                }
                else if ( 0 == valStr.compareToIgnoreCase("false") ) {

                    _defaultVal = new CvtBool(false);
                }
                else {

                    throw new NumberFormatException();
                }

                break;
            }
            case INT: {

                try {
                    _defaultVal = new CvtLong(Long.parseLong(valStr));
                }
                catch ( Exception e ) {
                    throw new NumberFormatException();
                }
                break;
            }
            case FLOAT: {

                try {
                    _defaultVal = new CvtFloat(Double.parseDouble(valStr));
                }
                catch ( Exception e ) {
                    throw new NumberFormatException();
                }
                break;
            }
            case STRING: {

                _defaultVal = valStr;
                break;
            }
        }
    }


    /**
     * Rebuilds through the constructor, so the copy gets the domain's initial default rather than
     * this one's, plus its own interval copy when one is set.
     */
    public Object clone() {

        if ( _interval == null ) {
            return new Attribut( _id, _name, _domain, (AttInterval)null );
        }
        else {
            return new Attribut( _id, _name, _domain, (AttInterval)_interval.clone() );
        }
    }

    public String toString() {
        return _name;
    }

    /**
     * The id is not copied, and the default value and interval objects are shared with att, not
     * duplicated.
     */
    public void copy(Attribut att) {

        _defaultVal = att._defaultVal;
        _interval = att._interval;
        _domain = att._domain;
        _name = att._name;
    }
}
