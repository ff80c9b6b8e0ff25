/*
 * Holds a typed variable logical: a domain code (boolean, integer or float), a dimension, an
 * initial number, a working number and optional define formats. Property access routes Init and
 * Value to the two number fields instead of the generic store, and script names such as domain or
 * init map to property keys. XML writing emits a var element with dom, optional dim and init
 * attributes and nested define formats. Reading parses protoinit according to the domain the
 * parent has already read.
 */
package Cvt.Logical;

import Cvt.Graphic.ToolData;
import Cvt.Import.XMLHelperReader;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Res.ResCvt;
import Cvt.ToolsMode;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtFloat;
import Cvt.Util.CvtLong;
import Cvt.Util.CvtNumber;
import Cvt.Util.IndentWriter;
import Cvt.Util.Math.CvtDimension;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.SAXParseException;

public abstract class LogVar extends Logical {
	// Liste des domaines *****************************
	public static final int BOOL = 0;
	public static final int INT = 1;
	public static final int FLOAT = 2;

	public static final String PROP_DOMAIN = "Domain";
	public static final String PROP_DEFINE = "Define";
	public static final String PROP_INIT = "Init";
	public static final String PROP_VALUE = "Value";
	public static final String PROP_DIMENSION = "Dimension";
	public static final String PROP_PAGE = "ToolPage";

	protected CvtNumber _initValue;
	protected CvtNumber _value;

	public static final String SCRIPT_DOMAIN = "domain";
	public static final String SCRIPT_DEFINE = "definition";
	public static final String SCRIPT_VALUE = "value";
	public static final String SCRIPT_INIT = "init";
	public static final String SCRIPT_DIMENSION = "dimension";

	/**
	 * Use readExternalXML
	 */
	public LogVar() {
	}

	protected LogVar(String n, long domain, CvtNumber init, CvtDimension dim) {
		setProperty("Name", n);

		setProperty(PROP_DOMAIN, new CvtLong(domain));
		setProperty(PROP_DIMENSION, dim);
		_initValue = init;
		// _value starts as a clone of init rather than the same reference, so setValue does not
		// alter the initial number.
		_value = (CvtNumber) init.clone();
	}

	public LogVar(String n, boolean b) {
		this(n, BOOL, new CvtBool(b), CvtDimension.BOOLEAN);
	}

	public LogVar(String n, long l, CvtDimension dim) {
		this(n, INT, new CvtLong(l), dim);
	}

	public LogVar(String n, double d, CvtDimension dim) {
		this(n, FLOAT, new CvtFloat(d), dim);
	}

	@Override
	public void copy(Logical l) {
		super.copy(l);
		assert (l instanceof LogVar);
		LogVar var = (LogVar) l;

		_initValue = (CvtNumber) var._initValue.clone();
		_value = (CvtNumber) var._value.clone();
	}

	@Override
	public String getPropertyID(String s) {
		// Maps script names to property keys, e.g. "init" gives "Init"; any other name goes to
		// super.
		if (SCRIPT_DOMAIN.equals(s))
			return PROP_DOMAIN;
		if (SCRIPT_DEFINE.equals(s))
			return PROP_DEFINE;
		if (SCRIPT_VALUE.equals(s))
			return PROP_VALUE;
		if (SCRIPT_INIT.equals(s))
			return PROP_INIT;
		if (SCRIPT_DIMENSION.equals(s))
			return PROP_DIMENSION;
        return super.getPropertyID(s);
    }

	  @SuppressWarnings("rawtypes")
	@Override
	  public void readExternalXML(Map attribut, XMLHelperReader helper)
	      throws SAXParseException
	  {
	    super.readExternalXML(attribut, helper);
	    final String protoinitv = (String) attribut.get("protoinit");
	    if (protoinitv != null && !protoinitv.equals(""))
       {
           CvtNumber v = null;   
           // The Domain property must already be set by super.readExternalXML, or this cast and
           // call fail.
           CvtLong domain = (CvtLong)getProperty(PROP_DOMAIN);
           int domainValue = new Long(domain.Long()).intValue();
           try {
                // "NaN" always yields a CvtFloat, whatever the domain.
                if (protoinitv.equals("NaN")) {
                    v = new CvtFloat(Double.NaN);
                } else {
                    switch (domainValue) {
                    case LogVar.BOOL:
                        // The Boolean string constructor gives true only for "true" in any case;
                        // any other text gives false without an exception.
                        v = new CvtBool(new Boolean(protoinitv).booleanValue());
                        break;
                    case LogVar.INT:
                        // A value like "1.5" in the INT domain throws NumberFormatException, which
                        // becomes a SAXParseException at the reader's locator.
                        v = new CvtLong(Long.parseLong(protoinitv));
                        break;
                    case LogVar.FLOAT:
                        v = new CvtFloat(Double.parseDouble(protoinitv));
                        break;
                    default:
                        // An unknown domain leaves v null, and setProtoInit receives null.
                        break;
                    }
                }
           } catch (NumberFormatException nfe) {
               throw new SAXParseException("Bad protoinit value", helper.getLocator());
           }
           
           setProtoInit(v);
       }
	    if (null!=attribut.get("dim"))
	    {
	    	// The text must be a constant name, as written by writeAttributXML through dim.name().
	    	setProperty(PROP_DIMENSION, CvtDimension.valueOf(attribut.get("dim").toString()));	    	
	    }

	  }
	  
	@Override
	public void writeAttributXML(IndentWriter o) throws IOException {
		super.writeAttributXML(o);
		o.write(" dom=\"");
		o.write(getProperty(PROP_DOMAIN).toString());
		o.write("\"");
		CvtDimension dim= (CvtDimension)getProperty(PROP_DIMENSION);
		// The dim attribute is left out when the dimension is null or OTHER, so reading such a
		// file leaves the dimension unchanged.
		if (null!= dim && CvtDimension.OTHER!=dim)
		{
			o.write(" dim=\"");
			o.write(dim.name());
			o.write("\"");			
		}

	}
	@Override
	public void writeExternalXML(IndentWriter o) throws IOException {
		o.write("<var ");
		writeAttributXML(o);
		CvtNumber v = (CvtNumber) getProperty(PROP_INIT);

		if (v != null) {
			o.write(" init=\"");
			o.write(String.valueOf(getProperty(PROP_INIT)));
			o.write("\"");

		}

		FormatLogicals fl = (FormatLogicals) getProperty(PROP_DEFINE);
		FormatLogicals fl2 = (FormatLogicals) getProtoDefine();

		// Nested content is written only if Define or ProtoDefine exists; otherwise the element
		// self-closes.
		if ((fl != null || fl2 != null)) {

			o.write(">");
			writeFLRessource(o, PROP_DEFINE, "");
			writeFLRessource(o, "ProtoDefine", "");

			o.write("</var>");
		} else
			o.write("/>");

	}

	// ***********************************************************************
	// METHODE MANIPULANT _value
	// **********************************************************************

	public CvtNumber getValue(ToolsMode mode) {
		// The mode is not used here, so Value reads and writes through setProperty and getProperty
		// act on _initValue, not _value.
		return _initValue;
	}

	@Override
	public Object setProperty(String prop, Object v) {
		if (prop.equals(PROP_VALUE)) {
			assert (v != null);
      CvtNumber my_v = getValue(_doc.getAppl().getCurrentMode());
			Object old = my_v.clone();
			// The current number is modified in place, and a clone of the previous state is
			// returned.
			my_v.copy((CvtNumber) v);
			return old;
		}
		if (prop.equals(PROP_INIT)) {
			assert (v != null);
			CvtNumber old = _initValue;
			// The new init is stored by reference. _value is rebuilt only when the number class
			// changes, e.g. CvtLong to CvtFloat; with the same class, _value keeps its current
			// number.
			_initValue = (CvtNumber) v;
			if (!_value.getClass().equals(_initValue.getClass())) {
				_value = (CvtNumber) _initValue.clone();
			}

			return old;
		}

		return super.setProperty(prop, v);
	}

	@Override
	public Object getProperty(String prop) {
		if (prop.equals(PROP_VALUE)) {
			return getValue(_doc.getAppl().getCurrentMode());
		}
		if (prop.equals(PROP_INIT))
			return _initValue;

		if (prop.equals("@GlobalLocalisation"))
			return ResCvt.getString("GLOBAL_VARIABLES") + " : " + toString();
		if (prop.equals(PROP_PAGE)) {

			// Gives the name of the page holding this variable's graph, or "" when it has no
			// graph.
			ToolData g = (ToolData) _doc.getMediator().getGraph(this);
			if (g == null)
				return "";
			else
				return g.getParentPage().getName();
		}
		return super.getProperty(prop);
	}

	/**
	 * setValue and getValue(double) act on _value, which the Value property path does not touch.
	 */
	public void setValue(double v) {
		_value.setValue(v);
	}

	public double getValue() {
		return _value.Float();
	}

	@Override
	public final Object getKey() {
		return getProperty("Name");
	}


}
