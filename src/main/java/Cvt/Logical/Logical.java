/*
 * Base for document objects whose data lives in a string-keyed property map that the constructor
 * fills with defaults and that the XML read and write methods, the XSL export and copy all go
 * through. Each object also keeps the set of LogUser objects that refer to it, plus a TreeMap
 * counting, for each parent logical of those users, how many users it owns; addUser and delUser
 * keep both in step and notify listeners when a parent appears or disappears. Subclasses supply
 * getDataType and getBaseName and may override compilFormat to hand their FormatLogicals to a
 * compiler; loop detection, flag propagation, usage tests, consistency checks and attach/detach
 * build on that walk. The long _flag is scratch state for graph algorithms, read either as a bit
 * set or as one value.
 */
package Cvt.Logical;

import Cvt.Att.AttValues;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Import.XMLHelperReader;
import Cvt.Logging.Loggeur;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.LogComparator.LogComparator;
import Cvt.Plugin.PluginManager;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtCloneable;
import Cvt.Util.CvtColor;
import Cvt.Util.CvtFloat;
import Cvt.Util.CvtLong;
import Cvt.Util.CvtNumber;
import Cvt.Util.Debug;
import Cvt.Util.IndentWriter;
import Cvt.Util.IndentWriterForDoc;
import Cvt.Util.LogPropParent;
import Cvt.Util.PrintDebug;
import Cvt.Util.TreeRank;
import Cvt.Util.XMLEscape;
import Cvt.Util.Xml.LogXMLUtils;
import Cvt.Util.Xsl.XML4XSLExporter;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.event.EventListenerList;

import org.xml.sax.SAXParseException;

/***************************************
 * le plus haut niveau pour les nodes ou arcs
 * un Ensemble de LogUser ainsi que de CptParent (composés du nbre de fois qu'un
 * logical est parent d'un autre)
 */
public abstract class Logical implements Externalizable, CvtCloneable, PrintDebug, CompilFormater, XML4XSLExporter, Comparable, LogPropParent
{
	/**
	 * Every stored property; setProperty with null removes the key, so an absent key and a null
	 * value read alike; trash sets the map itself to null.
	 */
	protected HashMap<String, Object> _properties;
	/**
	 * Read as a bit set by incFlagBin, resetFlagBin and matchFlag, or as a whole value by
	 * changeFlag and propageFlag; nothing here resets it between algorithms.
	 */
	protected long _flag; // pour algorithme (gérée par l'algo)
	/**
	 * Set by setDoc or setDocOnly and cleared by trash; the computed localisation keys and
	 * verifyUserAndUsed dereference it.
	 */
	protected Document _doc;

	public static final String  PROP_NAME  = "Name";
	public static final String  PROP_DESC  = "Desc";
	public static final String  PROP_ID    = "ID";
	/**
	 * Creation index taken from the document's logical manager; copy skips it and compareTo uses
	 * it to break ties between equal IDs.
	 */
	public static final String  PROP_CREATE = "$Create";
	/**
	 * Stored as CvtBool true or absent; updateAutoname decides which.
	 */
	public static final String  PROP_AUTONAME = "AutoName";
	public static final String  PROP_ORDER = "Order";
	public static final String  PROP_ATTS  = "Atts";
	public static final String  PROP_LAW   = "Law";
	/**
	 * Never stored: getProperty computes it, and any key holding "@" or "$" is skipped by the XSL
	 * export.
	 */
	public static final String  PROP_LOCALISATION = "@Localisation";
	public static final String  PROP_PRIVATE_LOCKED = "Private";

	public static final String PROP_PROTODEFINE = "ProtoDefine";
	public static final String PROP_PROTOINIT = "ProtoInit";
	public static final String PROP_PRIV = "Priv";
	public static final String PROP_INTERN = "Intern";
	public static final String PROP_NEG = "Neg";

	static final long serialVersionUID = 3608596627654399524L;

	/**
	 * getPropertyID maps these three script keys to PROP_NAME, PROP_ID and PROP_DESC.
	 */
	public static final String SCRIPT_NAME = "name";
	public static final String SCRIPT_ID = "id";
	public static final String SCRIPT_DESC = "rmk";

	// ordre du TreeMap des parents (addParentUser/delParentUser)
	protected static Comparator _logComparator = new LogComparator();

	/**
	 * Created lazily by createSet on first addUser or delUser, so getUsers can return null.
	 */
	protected Set<LogUser> _users = null;
	/**
	 * A parent has an entry only while its count is above zero; lookup goes through
	 * _logComparator, so two parents that compare equal share one counter.
	 */
	protected TreeMap<Logical, Cpt> _parentUsers = null; // nombre d'utilisations par parent
	/**
	 * Created by the first addParentLogicalListener; each fire method returns at once while it is
	 * null.
	 */
	private EventListenerList _parentLoglistenerList = null; // Parent Listener !!!


    /**********************
     */
    public Logical()
    {
        super();

		// ID and Order start at -1 and name and desc at "", values that writeAttributXML treats as
		// unset and omits; PROP_CREATE is left absent because setDoc asserts it is missing before
		// assigning it.
		_properties = new HashMap<String, Object>();
		setProperty(PROP_ID, new CvtLong(-1L));
		setProperty(PROP_NAME, "");
		setProperty(PROP_DESC, "");
		setProperty(PROP_ORDER, new CvtLong(-1L));
		setProperty(PROP_ATTS, new AttValues());
		_flag = 0;
    }
	///////////////////////////////////////////////////////////////////////////
	@Override
	public Logical clone()
	{
		// No generic clone at this level: a subclass that does not override it throws
		// NoSuchMethodError carrying its class name.
		throw new java.lang.NoSuchMethodError(getClass().getName());

	}
	public void copy(Logical logical)
	{
		// Rebuilds the whole map from the source, each value copied by the source's copyProperty
		// with this as target; PROP_CREATE is skipped, so the result has no creation index unless
		// the caller restores one.
		_properties.clear();

		for(Map.Entry entry : logical._properties.entrySet())
		{
			String key = (String)entry.getKey();
			if( key.equals(PROP_CREATE)) continue;
			Object obj = logical.copyProperty(entry.getValue(), this);
			_properties.put(new String(key), obj);
		}
	}
	public void copyKeepingCreate(Logical logical)
	{
		// Saves this object's own creation index before copy clears the map; if it was absent,
		// setProperty(null) keeps it absent.
		Object create = getProperty(PROP_CREATE);
		copy(logical);
		setProperty(PROP_CREATE, create);
	}
	/**
	 * Copy rules: null gives null, CvtCloneable is cloned, String gets a new instance, an Enum is
	 * shared, a List becomes a new ArrayList whose elements are copied one by one through this
	 * method; any other type trips the assert and yields null when assertions are off. logToSet is
	 * only passed down the list recursion here.
	 */
	public Object copyProperty(Object objToCopy, Logical logToSet)
	{
		Object obj = null;
		if( objToCopy == null)
		{
			return null;
		}
		else if( objToCopy instanceof CvtCloneable)
		{
			obj = ((CvtCloneable)objToCopy).clone();
		}
		else if( objToCopy instanceof String)
		{
			obj = new String( (String)objToCopy);
		}
		else if( objToCopy instanceof Enum)
		{
			obj = objToCopy;
		}
		else if( objToCopy instanceof List)
		{
			obj = new ArrayList();
			for(Object obj2 : (List)objToCopy)
			{
				((List)obj).add( copyProperty(obj2, logToSet));
			}

		}
		else
		{
			assert false:"Property clone not found";
		}

		return obj;
	}
	public abstract int getDataType();

	///////////////////////////////////////////////////////////////////////////
	//  lecture/ecriture XML
	///////////////////////////////////////////////////////////////////////////

	/**********************************
	 * Externalizable : rien n'est sérialisé ici.
	 */
	public final void readExternal(ObjectInput readerIn) throws IOException,
													ClassNotFoundException
	{
	}
	/**************
	 */
	public final void writeExternal(ObjectOutput writerOut) throws IOException
	{
	}
	///////////////////////////////////////////////////////////////////////////
	public void updateAutoname()
	{
		// True when the name equals getExportID, i.e. base name followed by the ID's string form:
		// with base "Node" and ID 12 the name "Node12" sets AutoName, any other name removes it.
		if(getProperty(PROP_NAME).equals(getExportID()) )
		{
			setProperty(PROP_AUTONAME, new CvtBool(true));
		}
		else
		{
			setProperty(PROP_AUTONAME, null);
		}
	}
	///////////////////////////////////////////////////////////////////////////
	/********************************************
	 * lit l'ID, le nom et l'autoname
	 * @throws SAXParseException 
	 */
	protected void readXMLForNameIDAuto(Map map, XMLHelperReader reader) throws SAXParseException
	{
		// The ID from "num" is stored before the name because the empty-name fallback for base DTD
		// versions below 5 builds the name from getExportID.
		setProperty(PROP_ID, new CvtLong(reader.getLongAttribut(map, "num")));

		String name = reader.getAttribut(map, "name");
		if( reader.getBaseDtdVersion() < 5 &&
			name.equals(""))
		{
			name = getExportID();
		}
		setProperty(PROP_NAME, name);
		// Captures the current AutoName (false when absent) before reading; from version 8 it is
		// the default for the autoname attribute, before that an existing flag is recomputed from
		// the name and a missing one stays removed.
		final boolean hasAutoname = getBoolProperty(Logical.PROP_AUTONAME);
		if(reader.getBaseDtdVersion() >= 8)
		{
			readBoolPropertyXML(map, reader, Logical.PROP_AUTONAME, hasAutoname);
		}
		else if( hasAutoname)
		{
			updateAutoname();
		}
		else 
		{
			setProperty(PROP_AUTONAME, null);
		}
	}
	/*****************************************************
	 * read XML
	 */
	public void readExternalXML(Map map, XMLHelperReader reader) throws SAXParseException
	{
		// When the reader appends into an existing document, a fresh creation index from its
		// logical manager replaces the file's "id"; otherwise the "id" that writeAttributXML wrote
		// becomes PROP_CREATE again.
		if( reader.appendDoc())
		{
			final long create = reader.getDoc().
				getLogicalManager().nextIdx();
			setProperty(PROP_CREATE, new CvtLong(create));
		}
		else
		{//sinon on ne change pas l'idx retourné
			setProperty(PROP_CREATE, new CvtLong(reader.
				getLongAttribut(map, "id")));
		}
		readXMLForNameIDAuto( map, reader);
		// Description is unescaped with the same flag writeAttributXML passes to toXML.
		String desc = XMLEscape.fromXML(reader.getAttribut(map,"desc"), true);
		setProperty(PROP_DESC, desc );


		// Missing or "undef" gives UNDEF, "true" and "false" map to their values, and any other
		// text leaves the previous Priv untouched; protointern below follows the same rule.
		String isPrivXML = (String)map.get("protopriv");
		if( isPrivXML == null || isPrivXML.equals("undef"))
		{
			setPriv(BoolProperty.UNDEF);
		}
		else
		{
			if( isPrivXML.equals("true")) setPriv(BoolProperty.TRUE);
			else
			if( isPrivXML.equals("false")) setPriv(BoolProperty.FALSE);
		}

		String isInternXML = (String)map.get("protointern");
		if( isInternXML == null || isInternXML.equals("undef"))
		{
			setIntern(BoolProperty.UNDEF);
		}
		else
		{
			if( isInternXML.equals("true")) setIntern(BoolProperty.TRUE);
			else
			if( isInternXML.equals("false")) setIntern(BoolProperty.FALSE);
		}

		// Without an order attribute the order defaults to the creation index, so PROP_CREATE must
		// already be set above.
		final String order = (String)map.get("order");
		if( order != null)
		{
			setProperty(PROP_ORDER, new CvtLong(reader.
				getLongAttribut(map, "order")));
		}
		else
		{
			setProperty(PROP_ORDER, getProperty(PROP_CREATE));
		}
		// setDocOnly rather than setDoc, since setDoc asserts PROP_CREATE is absent and would
		// replace the index just read.
		setDocOnly(reader.getDoc());
	}
	///////////////////////////////////////////////////////////////////////////
	/*****************************************************
	 * écrit les attributs communs du tag XML
	 */
	public void writeAttributXML(IndentWriter writer) throws IOException
	{
		// Each value's closing quote is written by the next attribute's opening text and finally
		// by the lone quote below, so id must come first; with order unset, ID 3 and name "A" the
		// output is id="7" num="3" name="A" for a creation index of 7.
		writer.write(" id=\"");
		writer.write(getProperty(PROP_CREATE).toString());
		final CvtLong order = (CvtLong)getProperty(PROP_ORDER); 
		if(order != null && order.Long() != -1)
		{
			writer.write("\" order=\"");
			writer.write(order.toString());
		}
		String str = getProperty(PROP_ID).toString();
		if(!"-1".equals(str))
		{
			writer.write("\" num=\"");
			writer.write(str);
		}
		str = getProperty(PROP_NAME).toString();
		if(!"".equals(str))
		{
			writer.write("\" name=\"");
			writer.write(XMLEscape.toXML(str));
		}
		str = getProperty(PROP_DESC).toString();
		if(!"".equals(str))
		{
			writer.write("\" desc=\"");
			writer.write(XMLEscape.toXML(str, true));
		}

		// protopriv and protointern are written only when TRUE; FALSE and UNDEF are both omitted
		// and so read back as UNDEF.
		if( this.isPriv() == BoolProperty.TRUE)
		{
			writer.append("\" protopriv=\"");
			writer.append(String.valueOf(this.isPriv()).toLowerCase());
		}
		if( this.isIntern() == BoolProperty.TRUE)
		{
			writer.append("\" protointern=\"");
			writer.append(String.valueOf(this.isIntern()).toLowerCase());
		}
		// protoinit appears whenever PROP_PROTOINIT is present, as the lowercased string form of
		// getProtoInit.
		if( this.getProperty(PROP_PROTOINIT) != null)
		{
			writer.append("\" protoinit=\"");
			writer.append(String.valueOf(this.getProtoInit()).toLowerCase());
		}

		// Closes the last value opened above; autoname is then appended as a complete attribute of
		// its own.
		writer.write("\"");

		if(getBoolProperty(Logical.PROP_AUTONAME).booleanValue())
		{
			writer.append(" autoname=\"true\"");
	 	}
		
		
	}

	public void writeExternalXML(IndentWriter writer) throws IOException 
	{
		// One self-closing log element carrying only the common attributes.
		writer.write("<log ");
		writeAttributXML(writer);
		writer.write("/>");
	}

	public boolean writePluginXML(IndentWriter writer) throws IOException
	{
		// Plugin output is delegated wholesale to the PluginManager and its result returned
		// unchanged.
		return PluginManager.getManager().writeLogProp( this, writer);
	}

	//////////////////////////////////////////////////////////////////////////////
	protected void writeFLRessource(IndentWriter writer, String name,
				 String ruleName) throws IOException
	{
		// The property must hold a FormatLogicals; anything else throws ClassCastException.
		LogXMLUtils.writeFLProperty(writer, name, ruleName, (FormatLogicals)getProperty(name) );
	}
	protected void writeFLRessource(IndentWriter writer, String name) throws IOException
	{
		LogXMLUtils.writeFLProperty(writer, name, (FormatLogicals)getProperty(name) );
	}
	protected void writeFLRessources(IndentWriter writer) throws IOException
	{
		// Writes every property whose value is a FormatLogicals, one per line with an empty rule
		// name; the order follows HashMap iteration, so it is not fixed.
		for(Map.Entry entryHash : _properties.entrySet() )
		{
			if( !(entryHash.getValue() instanceof FormatLogicals) ) continue;

			writeFLRessource(writer, (String)entryHash.getKey(), "");
			writer.append("\n");
		}
	}
	///////////////////////////////////////////////////////////////////////////
	public void writePropertyXML(IndentWriter writer, String name) throws IOException
	{
		// Unless given, the default handed to the writer is CvtBool.False.
		writePropertyXML(writer, name, CvtBool.False);
	}
	public void writePropertyXML(IndentWriter writer, String name, CvtNumber defaultVal)
		throws IOException
	{
		LogXMLUtils.writePropertyXML(writer, name, defaultVal, getProperty(name));
	}
	public void writeEnumPropertyXML(IndentWriter writer, String name) throws IOException
	{
		writeEnumPropertyXML(writer, name, null);
	}
	/***************/
	public void writeEnumPropertyXML(IndentWriter writer, String name,
		Enum defaultVal) throws IOException
	{
		LogXMLUtils.writeEnumPropertyXML(writer, name, defaultVal, (Enum) getProperty(name));
	}
	public void writeColorPropertyXML(IndentWriter writer, String name) throws IOException
	{
		// Unless given, the default colour is white.
		writeColorPropertyXML(writer, name, CvtColor.CVT_WHITE);
	}
	/**************/
	public void writeColorPropertyXML(IndentWriter writer, String name, CvtColor defaultVal)
		throws IOException 
	{
		LogXMLUtils.writeColorPropertyXML( writer,  name,  defaultVal,  (CvtColor) getProperty(name));
	}
	/**************/
	public void writeStringPropertyXML(IndentWriter writer, String name, boolean wraped)
		throws IOException
	{
		LogXMLUtils.writeStringPropertyXML( writer,  name,  wraped,  (String) getProperty(name));
	}
	/**************/
	public void readStringPropertyXML(Map map, XMLHelperReader reader,
		String name, boolean wraped) throws SAXParseException
	{
		setProperty(name, LogXMLUtils.readStringPropertyXML(map, reader, name, wraped));
	}
	/**************/
	public void readBoolPropertyXML(Map map, XMLHelperReader reader, String name) throws SAXParseException
	{
		// A null result from the helper leaves any existing value in place.
		final Boolean val = LogXMLUtils.readBoolPropertyXML(map, reader, name);
		if( val != null) setProperty(name, new CvtBool(val));
	}
	/**************/
	public void readBoolPropertyXML(Map map, XMLHelperReader reader, String name,
		boolean defaultVal) throws SAXParseException
	{
		final Boolean val = LogXMLUtils.readBoolPropertyXML(map, reader, name, defaultVal);
		if( val != null) setProperty(name, new CvtBool(val));
	}
	/**************/
	public void readEnumPropertyXML(Map map, XMLHelperReader reader, String name,
		Class enumclass) throws SAXParseException
	{
		// Enum, string and colour readers store whatever the helper returns, so a null result
		// removes the property.
		setProperty(name, LogXMLUtils.readEnumPropertyXML(map, reader, name, enumclass));
	}
	/**************/
	public void readLongPropertyXML(Map map, XMLHelperReader reader,
		String name) throws SAXParseException
	{
		final Long val = LogXMLUtils.readLongPropertyXML( map,  reader,  name);
		if ( val != null) setProperty( name, new CvtLong(val.longValue()));
	}
	/**************/
	public void readLongPropertyXML(Map map, XMLHelperReader reader,
		String name, long defaultVal)
	{
		// The result is unboxed without a null check, so the helper must return a value whenever a
		// default is given; the float variant below relies on the same.
		final Long val = LogXMLUtils.readLongPropertyXML(map, reader, name, defaultVal);
		setProperty(name, new CvtLong(val.longValue()));
	}
	/**************/
	public void readFloatPropertyXML(Map map, XMLHelperReader reader,
		String name) throws SAXParseException
	{
		final Double val = LogXMLUtils.readFloatPropertyXML( map,  reader,  name);
		if ( val != null) setProperty( name, new CvtFloat(val.doubleValue()));
	}
	/**************/
	public void readFloatPropertyXML(Map map, XMLHelperReader reader,
		String name, double defaultVal)
	{
		final Double val = LogXMLUtils.readFloatPropertyXML(map, reader, name, defaultVal);
		setProperty(name, new CvtFloat(val.doubleValue()));
	}
	/**************/
	public void readColorPropertyXML(Map map, XMLHelperReader reader,
		String name) throws SAXParseException
	{
		setProperty(name, LogXMLUtils.readColorPropertyXML(map, reader, name));
	}
	//////////////////////////////////////////////////////////////////////////////
	/********************************************************
	 * export XML pour les XSL
	 ******************************************************/
	public void exportXML4XSL(IndentWriterForDoc doc) throws IOException
	{
		// Wraps the properties in a data element tagged with getDataType, one indent level deeper
		// while they are written.
		doc.write("<data type=\"");
		doc.write( String.valueOf(getDataType()));
		doc.write("\">");
		doc.write("\n");
		doc.addIndent(1);
		exportXML4XSLProperties(doc);
		doc.addIndent(-1);
		doc.write("</data>");
	}
	protected void exportXML4XSLProperties(IndentWriterForDoc doc) throws IOException
	{
		// Null values and keys containing "$" or "@" are skipped, which leaves out PROP_CREATE and
		// the localisation keys.
		for(Map.Entry entry : _properties.entrySet())
		{
			String key = entry.getKey().toString();
			// les clefs contenant $ ou @ ne sont pas exportées
			if( entry.getValue() == null ) continue;
			if(key.contains("$") ) continue;
			if(key.contains("@") ) continue;
			doc.write("<prop key=\"");
			doc.write(entry.getKey().toString());
			doc.write("\" val=\"");
			Object obj = entry.getValue();
			// nom vide : on écrit l'export
			if(key.equals(PROP_NAME) && obj.equals("") )
			{
				// An empty stored name is replaced by getExport, which a subclass may override to
				// give a readable label.
				doc.write(XMLEscape.toXML(getExport()));
			}
			else
			{
				doc.write(XMLEscape.toXML(obj.toString()));
			}
			doc.write("\"/>");
			doc.write("\n");
		}
	}
	///////////////////////////////////////////////////////////////////////////
	public Object setProperty(String nameProp, Object value)
	{
		// Null removes the key and returns the previous value.
		if( value == null) return _properties.remove(nameProp);
		// Only CvtCloneable, String or Enum values are accepted, and only as an assert: with
		// assertions off any object is stored.
		assert (value instanceof CvtCloneable || value instanceof String ||
									value instanceof Enum)
												:"Logical::setProperty with no possible value" ;
		return _properties.put( nameProp, value);
	}
	///////////////////////////////////////////////////////////////////////////
	/*************
	 * les clefs @Localisation et @GlobalLocalisation sont calculées
	 */
	public Object getProperty(String nameProp)
	{
		// @Localisation is the full name of the parent page of the graph the mediator links to
		// this object, or @GlobalLocalisation when there is none; both need a non-null document.
		if( nameProp.equals(PROP_LOCALISATION) )
		{
			final ToolGraph graph = getDoc().getMediator().getGraph(this);
			if( graph != null)
				return graph.getParentPage().getFullName();
			else
				return getProperty("@GlobalLocalisation");
		}
		else
			if( nameProp.equals("@GlobalLocalisation") )
			{
				// Gives "typename : toString()", e.g. "Node : A" for type name "Node" and name
				// "A", or "Global : A" when the type name is empty.
				final String typename =
					(getDoc().
					 	getLogicalManager().
						getTypeName(getDataType()));
				if( typename.length() > 0 )
				{
					final StringBuffer sb = new StringBuffer();
					sb.append(typename);
					sb.append(" : ");
					sb.append(toString());
					return sb.toString();
				}
				else
				{
					return "Global : " + toString();
				}
			}
			else
				return _properties.get(nameProp);
    }
	/**
	 * Returns the map's live key view, so removing through it removes properties.
	 */
	public Set<String> getPropertiesKeys()
	{
		return _properties.keySet();
	}
	/*****************
	 * traduit la clef de script en clef de propriété
	 */
	public final Object getPropertyFromScript( final String keyScript)
	{
		// A script key with no mapping, or one mapped to an empty id, gives null.
		final String key = getPropertyID(keyScript);
		if( key != null && key.length() != 0)
		{
			return getProperty(key);
		}
		return null;
	}
	/**
	 * Only "name", "id" and "rmk" are known here; other keys give null.
	 */
	public String getPropertyID(final String keyScript)
	{
		if( SCRIPT_NAME.equals(keyScript) )
		{
			return PROP_NAME;
		}
		else if( SCRIPT_ID.equals(keyScript) )
		{
			return PROP_ID;
		}
		else if( SCRIPT_DESC.equals(keyScript) )
		{
			return PROP_DESC;
		}
		else return null;
	}
	/**
	 * No extra script keywords at this level.
	 */
	public List<String> getScriptKeyWords()
	{
		return null;
	}
	public Boolean getBoolProperty( String nameProp)
	{
		// An absent property reads as false, and the Long and Double getters below read absence as
		// 0; a stored value that is not a CvtNumber throws ClassCastException.
		CvtNumber num;
		if( ( num = (CvtNumber)(getProperty(nameProp)) ) == null) return false;
		else return num.Bool();
	}
	public  Long getLongProperty( String nameProp)
	{
		CvtNumber num;
		if( ( num = (CvtNumber)(getProperty(nameProp)) ) == null) return new Long(0);
		else return num.Long();
	}
	public Double getFloatProperty( String nameProp)
	{
		CvtNumber num;
		if( ( num = (CvtNumber)(getProperty(nameProp)) ) == null) return 0.;
		else return num.Float();
	}
	/**
	 * Plain cast; a non-FormatLogicals value throws ClassCastException.
	 */
	public final FormatLogicals getFLProperty( String nameProp)
	{
		return (FormatLogicals)getProperty(nameProp);
	}
	///////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////
	public String getExport()
	{
		return getProperty(PROP_NAME).toString();
	}
	public String getUserUnderstandableName()
	{
		return getExport();
	}
	public AttValues getAttValues()
	{
		return (AttValues)getProperty(Logical.PROP_ATTS);
	}
	///////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////
	public void dump(IndentWriter writer) throws IOException
	{
		writer.write(dump());
	}
	public String dump()
	{
		// Reads _properties directly, so it still works after trash and yields e.g. "Node:12345
		// name=NoProperties doc=null".
		final StringBuffer sb = new StringBuffer();
		sb.append(this.getClass().getSimpleName());
		sb.append(":");
		sb.append(String.valueOf(this.hashCode()) );
		sb.append(" name="); sb.append( (_properties != null)?
			(String)_properties.get(PROP_NAME): "NoProperties");
		sb.append(" doc=");
		sb.append((_doc != null)?String.valueOf(_doc.hashCode()): "null");

		return sb.toString();
	}
	///////////////////////////////////////////////////////////////////////////
	public final String getExportID() { return getBaseName() + getProperty(PROP_ID); }
	public abstract String getBaseName();
	public boolean isBaseName() { return isBaseName((String)getProperty(Logical.PROP_NAME)); }
	/**
	 * True only when the name is longer than the base name, starts with it and the rest parses as
	 * an int.
	 */
	public boolean isBaseName(String name)
	{
		String baseName = getBaseName();
		if(name.length() <= baseName.length())
			return false;
		if(!name.startsWith(baseName))
			return false;
		String right = name.substring(baseName.length());
		try
		{
			// With base "Node": "Node12" and "Node-1" pass, since parseInt takes a sign; "Node",
			// "Node12a" and "Node99999999999", which overflows int, fail.
			Integer.parseInt(right);
		} catch(NumberFormatException e)
		{
			return false;
		}
		return true;
	}
	/**
	 * The ID property; compareTo casts it to Comparable.
	 */
	public Object getKey() { return getProperty(PROP_ID); }
	
	///////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////
	public String toString()
	{
		return getExport();
	}
	/********************
	 * associe le doc et attribue l'index de création
	 */
	public void setDoc(Document doc)
    {
		// Links the document and draws the next creation index from its logical manager; it must
		// run once per object, while PROP_CREATE is absent.
		assert doc != null;
		setDocOnly(doc);
		assert getProperty(PROP_CREATE) == null;
		CvtLong cl = new CvtLong((doc.getLogicalManager().nextIdx()));
		setProperty(PROP_CREATE, new CvtLong(cl) );
    }
	public void setDocOnly(Document doc)
	{
		assert doc != null;
		_doc = doc;
	}
    /****************************/
    public void trash()
    {
        // After this, getProperty and the setters throw NullPointerException because the map is
        // gone; only dump still copes.
        _doc = null;
        if(_properties != null)
        {
            _properties.clear();
            _properties = null;
        }
    }
    /******************
     */
    public Document getDoc()
    {
        return _doc;
    }
    // pour algorithme des logiques (gérée via l'algo)
    public final long getFlag() { return _flag; }
	public final long setFlag(long val)
	{
		// Returns the previous value so callers can restore it.
		final long old = _flag;
		_flag = val;
		return old;
	}

	public boolean incFlagBin(long flag)
	{
		// Returns false and changes nothing when every bit of flag is already set; otherwise ORs
		// them in. With _flag 0b0101, flag 0b0100 gives false, flag 0b0110 makes _flag 0b0111 and
		// returns true.
		boolean ret = (_flag & flag) == flag;
		if( ret ) return false;
		_flag |= flag;

		return true;
	}
	public void resetFlagBin(long flag)
	{
		// Clears exactly the given bits and leaves the rest.
		_flag &= ~(flag);
	}
	public boolean changeFlag(long newFlag, boolean multiple)
	{
		// In multiple mode bits are added through incFlagBin; otherwise the whole value is
		// replaced and the result tells whether it differed.
		if( multiple) return incFlagBin(newFlag);
		{
			if(newFlag == _flag) return false;
			_flag = newFlag; return true;
		}
	}
	public boolean matchFlag(long expectedFlag)
	{
		// True when every bit of expectedFlag is set; an expectedFlag of 0 always matches.
		return (_flag & expectedFlag) == expectedFlag;
	}
	///////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////
	static public void main(String[] args)
	{
		// Prints false first: the left operand of a++ == a is read as 0 before the increment, the
		// right as 1.
		int a = 0;
		//noinspection EqualityRelation
		System.out.println((a++ == a));
		final long nbMS = System.currentTimeMillis();
		System.out.println(new Long(nbMS).toString());
		// The mask and the plain int cast both keep the low 32 bits of the time in milliseconds.
		System.out.println(new Integer((int)(nbMS & 0xFFFFFFFFL)).toString());
		System.out.println(new Integer((int)nbMS).toString());
		// Shifting left by 32 leaves nothing in the low 32 bits, so this prints 0; the two right
		// shifts below print the high 32 bits, equal for a positive time.
		System.out.println(new Integer((int)(nbMS << 32)).toString());
		System.out.println(new Integer((int)(nbMS >> 32)).toString());
		System.out.println(new Integer((int)(nbMS >>> 32)).toString());
	}
	///////////////////////////////////////////////////////////////////////////
	public boolean updateData(Logical logical) { return false; }; // false : pas de modifications
	/**
	 * Does nothing here, so every compiler-based walk in this class finds no FormatLogicals unless
	 * a subclass overrides it.
	 */
	public void compilFormat(FormatLogsCompiler compilo) { }
	///////////////////////////////////////////////////////////////////////////
	public boolean isCorrect(StringBuffer buffer, int type) { return true; }
	///////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////
	private Set createSet() { return new HashSet(); }
	///////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////
	@SuppressWarnings("unchecked")
	public final int compareTo(Object logical)
	{
		@SuppressWarnings("unchecked")
		final Logical log = (Logical) logical;
		// Ordered by ID first; equal IDs fall back to creation index in descending order: creation
		// indexes 5 and 8 give 8 - 5 = 3, so the older object sorts after the newer.
		int retour = ((Comparable) (getKey())).compareTo(log.getKey());
		if( retour != 0 ) return retour;

		return (int)(log.getLongProperty(Logical.PROP_CREATE) -
			getLongProperty(Logical.PROP_CREATE));
	}
    ///////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////
	public void addUser(LogUser u)
	{
		// A user already in the set changes nothing, so each distinct user counts once toward its
		// parent.
		if( _users == null) _users = createSet();

		if( ! (_users.contains(u)) )
		{
			_users.add(u);
			addParentUser(u.getParent());
		}
	}
	public void verifyUserAndUsed(final StringBuffer sb)
	{
		// Appends diagnostics to sb: a missing document ends the check at once; each user whose
		// parent is null, is this object or sits in another document gets a line.
		if( _doc == null)
		{
			sb.append(toString());
			sb.append(" a sont _doc \u00e0 null !\n");
			return;
		}
		final Collection collection = getUsers();
		if( collection != null)
		{
			for(LogUser lUser : (Collection<LogUser>)collection)
			{
				final Logical parent = lUser.getParent();
				if( parent == null)
				{
					sb.append(toString());
					sb.append(" (dans ");
					sb.append(_doc.getFileName());
					sb.append(") est utilis\u00e9 par un FormatLogical ");
					sb.append(lUser.toString());
					sb.append(" dont le parent est null\n");
				}
				else if( parent == this)
				{
					sb.append(toString());
					sb.append(" (dans ");
					sb.append(_doc.getFileName());
					sb.append(") est utilis\u00e9 par un FormatLogical ");
					sb.append(lUser.toString());
					sb.append(" dont le parent est lui m\u00eame \n");
				}
				else if( parent.getDoc() != getDoc())
				{
					sb.append(toString());
					sb.append(" (dans ");
					sb.append(getDoc().getFileName());
					sb.append(") est utilis\u00e9 dans le FormatLogical ");
					sb.append(lUser.toString());
					sb.append(" dont le parent est ");
					sb.append(parent.toString());
					sb.append(" (dans ");
					sb.append(parent.getDoc().getFileName());
					sb.append(")\n");
				}
			}
		}
		// Then every FormatLogicals reached through compilFormat that holds logicals must have
		// this object as parent; the first mismatch is reported and stops the walk.
		compilFormat(new FormatLogsCompiler()
			{
				public boolean action(FormatLogicals flogs)
				{
					final Logical parent = flogs.getParent();
					if( flogs.getLogicals() != null &&
						parent != Logical.this )
					{
						sb.append(Logical.this.toString());
						sb.append(" (dans ");
						sb.append(Logical.this._doc.getFileName());
						sb.append(") contient un FormatLogical ");
						sb.append(flogs.toString());
						sb.append(" dont le parent n'est pas " + Logical.this.toString());
						sb.append(" mais ");
						sb.append(String.valueOf(parent));
						if( parent != null && parent.getDoc() != null)
						{
							sb.append(" (dans ");
							sb.append(parent.getDoc().getFileName());
							sb.append(")");
						}
						sb.append("\n");
						return false; // pas utile de continuer !
					}
					return true;
				}
			} );
	}
	public void delUser(LogUser u)
	{
		// The parent count drops only when the user really was in the set; on a missing user
		// nothing changes.
		if( _users == null) _users = createSet();
				if( _users.remove(u) )
					delParentUser(u.getParent());
	}
	//////////////////////////////////////////////////
	private  void addParentUser( Logical parentLog)
	{
		// A null parent is ignored; a new parent gets a counter at zero and an added event before
		// its increment, so two users with one parent give one entry of 2 and a single event.
		if( parentLog == null) return;
		if( _parentUsers == null)
			_parentUsers = new TreeMap<Logical, Cpt>(_logComparator);

		Cpt currentCpt = _parentUsers.get(parentLog);
		if( currentCpt == null)
		{
			currentCpt = new Cpt();
			_parentUsers.put(parentLog, currentCpt);
			fireLogicalAddParent(parentLog);
		}
		currentCpt._nbr++;
	}
	private  void delParentUser( Logical parentLog)
	{
		// When a count reaches zero the entry is removed and willBeRemoved fires after the
		// removal.
		if( parentLog == null) return;
		if( _parentUsers == null)
			_parentUsers = new TreeMap<Logical, Cpt>(_logComparator);

		Cpt currentCpt = _parentUsers.get(parentLog);
		if( currentCpt != null)
		{
			currentCpt._nbr--;
			if( currentCpt._nbr == 0)
			{
				_parentUsers.remove(parentLog);
				fireLogicalRemoveParent(parentLog);
			}
		}
		else
		{
			// A parent with no counter is only logged with a stack trace; no exception escapes.
			Loggeur.log(Loggeur.SEVERE, "Cvt.Logical.AssertionError 'cpt != null'");
			Loggeur.log(Loggeur.SEVERE, parentLog.getExport() + " was not parent of "+getExport());
			Debug.printStackTrace(0, 10);
		}
	}
	public void correctionParentUser()
	{
		// Rebuilds the counts from _users alone; clearing fires no removal events, while re-adding
		// fires an added event for every parent again.
		if( _parentUsers != null) _parentUsers.clear(); // si ajout;del n'est pas parfait
		if( _users != null && _users.size() > 0)
		{
			for(LogUser user : _users)
				addParentUser(user.getParent());
		}
	}
	///////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////
	/******
	 * seuls les users sont accessibles en écriture
	 */
	public Collection<LogUser> getUsers() { return _users; }
	/*************
	 */
	public Collection<Logical> getParentUsers()
	{
		// Live key view in _logComparator order; null only before any parent was counted, an empty
		// set once every parent has been removed.
		return (_parentUsers == null)?null:_parentUsers.keySet(); // null si pas utilisé
	}
	///////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////
	public void propageFlag(final int val)
	{
		// Sets _flag to val on every logical reachable through FormatLogicals, recursing only into
		// logicals whose flag changed, so a cycle ends when it reaches one that already holds val;
		// this object's own flag is not touched.
		class PropageFlag implements FormatLogsCompiler
		{
			int val;
			PropageFlag(int val) { this.val = val; }
			public boolean action(FormatLogicals flogs)
			{
				final Collection<Logical> logs = flogs.getLogicals();
				if( logs != null)
				{
					for(Logical log : logs)
					{
						if( log._flag != val)
						{
							log._flag = val; log.compilFormat(this);
						}
					}
				}
				return true;
			}
		}
		compilFormat(new PropageFlag(val));
	}
	public boolean isLooping(List<Logical> logicals)
	{
		if((logicals != null) && (logicals.size() != 0))
		{
			// True when the list holds this object itself or when a walk from any listed logical
			// reaches it through FormatLogicals; a null or empty list gives false.
			LoopingTestCompiler looping = new LoopingTestCompiler(this);

			for(Logical logical : logicals)
			{
				if(logical == this)
					return true;
				// Bumps the compiler's stamp so FormatLogicals marked during the previous
				// logical's walk are visited again.
				looping.reset();
				logical.compilFormat(looping);
				if(looping.loopDetected())
					return true;
			}
			return false;
		}
		return false;
	}

	public void fireUsedDetach()
	{
		// Calls detachs on each FormatLogicals this object exposes; fireUsedAttach mirrors it with
		// attachs.
		compilFormat( new FormatLogsCompiler () {
			public boolean action(FormatLogicals flogs)
			{
				flogs.detachs();
				return true;
			}
		});
	}
	public void fireUsedAttach()
	{
		compilFormat( new FormatLogsCompiler () {
			public boolean action(FormatLogicals flogs)
			{
				flogs.attachs();
				return true;
			}
		});
	}
	public void fireUsersDetach()
	{
		// Iterates _users directly, so a detach or attach that changes the set would break the
		// loop; fireUsersMove copies the set for that reason.
		if( _users == null ) return;
		for(LogUser u :_users ) u.detach(this);
	}
	public void fireUsersAttach()
	{
		if( _users == null ) return;
		for(LogUser u :_users ) u.attach(this);
	}
	public void fireUsersChange()
	{
		if( _users == null ) return;
		Iterator itr = _users.iterator();

		// change is sent once per distinct parent, null counting as one: only the first user met
		// for each parent gets it, and HashSet order decides which.
		Set parentCalled = new HashSet();
		while(itr.hasNext())
		{
			LogUser u = (LogUser)itr.next();

			if( ! parentCalled.add(u.getParent())) continue;

			u.change(this);
		}
	}
	public void fireUsersMove(Logical newLogical)
	{
		if(_users == null) return;
		// Attention ! les changes peuvent affecter les _users !!
		Set clonedUsers = createSet(); // il faut cloner !
		// Each move call gets this object, the new logical and true, one user at a time from the
		// snapshot.
		clonedUsers.addAll(_users);

		for(LogUser lu : (Set<LogUser>)clonedUsers)
		{
			lu.move(this, newLogical, true);
		}
	}
	///////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////
	public void addParentLogicalListener(LogListener l)
	{
		// Listeners are kept under the LogListener class key only.
		if(_parentLoglistenerList == null) _parentLoglistenerList = new EventListenerList();
		_parentLoglistenerList.add(LogListener.class, l);
	}
	public void removeParentLogicalListener(LogListener l)
	{
		if(_parentLoglistenerList != null)
		{
			_parentLoglistenerList.remove(LogListener.class, l);
		}
	}
	protected void fireLogicalAddParent(Logical parentLog)
	{
		if(_parentLoglistenerList == null) return;
		// EventListenerList stores class and listener in pairs, so the loop steps by two from the
		// end and the last listener added is told first; the event carries the parent and -1.
		Object[] listeners = _parentLoglistenerList.getListenerList();
		LogEvent lg = new LogEvent(parentLog, -1);
		for(int i = listeners.length-2; i>=0; i-=2)
		{
			if (listeners[i] == LogListener.class)
				((LogListener)listeners[i+1]).added(lg);
		}
	}
	protected void fireLogicalRemoveParent(Logical parentLog)
	{
		if(_parentLoglistenerList == null) return;
		Object[] listeners = _parentLoglistenerList.getListenerList();
		// Removal is reported through willBeRemoved, after the counter entry is already gone.
		LogEvent lg = new LogEvent(parentLog, -1);
		for(int i = listeners.length-2; i>=0; i-=2)
		{
			if (listeners[i] == LogListener.class)
				((LogListener)listeners[i+1]).willBeRemoved(lg);
		}
	}
	public void fireLogicalChangeParent(Logical parentLog)
	{
		if(_parentLoglistenerList == null) return;
		Object[] listeners = _parentLoglistenerList.getListenerList();
		// Change is reported through modified with a one-element event array.
		LogEvent lg = new LogEvent(parentLog, -1);
		for(int i = listeners.length-2; i>=0; i-=2)
		{
			if (listeners[i] == LogListener.class)
				((LogListener)listeners[i+1]).modified(new LogEvent[] { lg });
		}
	}
	///////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////
	public void fireParentsUpdateData()
	{
		// Each parent gets updateData(this); the returned change flags are ignored.
		if(_parentUsers == null) return;
		for(final Logical parent : _parentUsers.keySet())
			parent.updateData(this);
	}
	public void findLogicalsUsed(Set<Logical> usedLogicals)
	{
		// What is collected into usedLogicals is decided by LogFinderCompiler; this only starts
		// the walk from this object.
		compilFormat(new LogFinderCompiler(usedLogicals, this));
	}
	public void findLogicalsUsed(LogFinderCompiler logFinderCompiler)
	{
		compilFormat( logFinderCompiler );
	}

	public boolean useLogicals()
	{
		// The CvtBool acts as a mutable result the local class can set; it becomes true when any
		// FormatLogicals reached holds a non-empty list, and the walk is never cut short.
		final CvtBool cvtBool = new CvtBool(false);
		class UseTest implements FormatLogsCompiler
		{
			CvtBool use;
			UseTest(CvtBool _use) { use = _use; }
			public boolean action(FormatLogicals flogs)
			{
				if( flogs.getLogicals() != null &&
					flogs.getLogicals().size() > 0 )  use.setValue(true);
				return true;
			}
		}
		compilFormat( new UseTest( cvtBool ));
		return cvtBool.Bool();
	}
	public boolean isNotUseful()
	{
		// True when the user set was never created or is empty.
		return getUsers() == null || getUsers().size() == 0;
	}
	///////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////
	public void printDebug(Writer writer) throws IOException
	{
		// Class name, export name, then the raw property map.
		writer.write(getClass().getName());
		writer.write(" : ");
		writer.write(getExport());
		writer.write(" - ");
		writer.write(_properties.toString());
	}
	public void printDebug(Writer writer, Collection defaultRank) throws IOException
	{
		if( defaultRank instanceof TreeRank)
		{
			// With a TreeRank the line is prefixed by this object's index, e.g. "[3] ".
			final int indice = ((TreeRank)defaultRank).indice(this);
			writer.write("[");
			writer.write(Integer.toString(indice));
			writer.write("] ");
		}
		printDebug(writer);
	}
	///////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////

	public BoolProperty isPriv()
	{
		// Never returns null: an absent value reads as UNDEF; isIntern below does the same.
		final BoolProperty val = (BoolProperty)getProperty(PROP_PRIV);
		return val != null?
				val:
				BoolProperty.UNDEF;
	}
	public BoolProperty isIntern()
	{
		final BoolProperty val = (BoolProperty)getProperty(PROP_INTERN);
		return val != null?
				val:
				BoolProperty.UNDEF;
	}
	public void setPriv( BoolProperty val )
	{
		setProperty( PROP_PRIV, val);
	}
	public void setIntern( BoolProperty val )
	{
		setProperty( PROP_INTERN, val);
	}
	////////////////////////////////////////////////////////////////////////////////
	public CvtNumber getProtoInit()
	{
		return (CvtNumber)getProperty(Logical.PROP_PROTOINIT);
	}
	public Object getProtoDefine()
	{
		return getProperty(Logical.PROP_PROTODEFINE);
	}
	public String getProtoInitOrDefine()
	{
		// ProtoInit wins over ProtoDefine; with neither the result is "".
		final CvtNumber cl = getProtoInit();
		if( cl != null) return cl.toString();
		final Object o = getProtoDefine();
		if( o != null) return o.toString();
		return "";
	}
	public void setProtoInit( CvtNumber obj )
	{
		// ProtoInit and ProtoDefine exclude each other: setting one removes the other, and setting
		// null removes both.
		setProperty( PROP_PROTOINIT, obj);
		this.setProperty(Logical.PROP_PROTODEFINE, null);
	}
	public void setProtoDefine( Object obj )
	{
		// Only null or a FormatLogicals is accepted, checked by assert alone.
		assert( obj == null || obj instanceof FormatLogicals);
		setProperty( PROP_PROTODEFINE, obj); // on ne se le cast pas en FormatLogicals
		setProperty( PROP_PROTOINIT, null);
	}
	///////////////////////////////////////////////////////////////////////////////////
	public boolean isModifying(Logical log) { return false; }

	/**
	 * Stamps each visited FormatLogicals with _compilerflag so it is handled once per walk, and
	 * stops as soon as _logToVerify is reached; it overwrites the flags of the FormatLogicals it
	 * visits.
	 */
	class LoopingTestCompiler implements FormatLogsCompiler
	{
		Logical _logToVerify;
		CvtBool _loopDetected =new CvtBool(false);
		long _compilerflag = 0;

		public LoopingTestCompiler(Logical logToVerify)
		{
			_logToVerify = logToVerify;
			// The stamp starts at the current time in milliseconds and reset raises it by one, so
			// each walk uses a new value.
			_compilerflag = (System.currentTimeMillis());
		}
		public void reset()
		{
			_compilerflag++;
		}
		public boolean action(FormatLogicals flogs)
		{
			// detection d'une boucle maintenant !!
			if( _loopDetected.Bool() ) return false;
			// Already stamped in this walk: skip it, which also ends cycles that do not pass
			// through _logToVerify.
			if( flogs.getFlag() == _compilerflag ) return false;
			flogs.setFlag(_compilerflag);

			final List<Logical> logs = flogs.getLogicals();
			if(logs == null || logs.size() == 0)    return true;
			for(Logical log : logs)
			{
				if( log == _logToVerify)
				{
					_loopDetected.setValue(true);
					return false;
				}
				// Recurses into each referenced logical, so stack depth grows with the length of
				// the reference chain.
				log.compilFormat(this);
				if( _loopDetected.Bool() ) return false;
			}
			return true;
		}
		private boolean loopDetected()
		{
			if(_loopDetected.Bool()) return true;
			return false;
		}
	}

	/**
	 * Mutable counter kept in _parentUsers so increments and decrements change it in place without
	 * putting a new value back into the map.
	 */
	class Cpt { public int _nbr = 0; public Cpt()
	{ super(); } }


} // class Logical
