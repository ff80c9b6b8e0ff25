/*
 * Builds a prototype description from a Petri net document: the chosen places, transitions,
 * variables and constants, each wrapped in a QProtoLogProp with intern and priv flags. Entries
 * come in through addSelect or addProperty, from user selection, the whole document or the XML
 * reader. The autoInit methods then fill in default flags. The prototype is exported as XML,
 * either alone or zipped with the document's own XML. General info and the initial state are not
 * copied: they are the document's objects, so edits made here change the document too.
 */
package Petri12.Prototype;

import Cvt.Appl;
import Cvt.Cmd.IndexingGraph;
import Cvt.Document;
import Cvt.GeneralInfo;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolReport;
import Cvt.Images.DocImage;
import Cvt.Import.XMLHelperReader;
import Cvt.Import.XMLVersionHandler;
import Cvt.Law.Law;
import Cvt.Logging.Loggeur;
import Cvt.Logical.BoolProperty;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogCst;
import Cvt.Logical.LogVar;
import Cvt.Logical.Logical;
import Cvt.Logical.NetManager;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.SelectAction;
import Cvt.Util.CvtLong;
import Cvt.Util.CvtNumber;
import Cvt.Util.IndentWriter;
import Cvt.Util.IndentWriterForDoc;
import Cvt.Util.XMLUtility;
import Cvt.Util.ZipUtility;

import Petri.Doc.PLogCst;
import Petri.Doc.PLogLink;
import Petri.Doc.PLogPlace;
import Petri.Doc.PLogStat;
import Petri.Doc.PLogTrans;
import Petri.Doc.PLogVar;
import Petri.Doc.PToolPlace;

import Petri12.QDoc;
import Petri12.Res.ResPetri12;

import java.awt.Color;
import java.awt.Image;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class QPrototype implements SelectAction
{
	/**
	 * Mode codes. MODIFY has the same value as PLACES, so the two sets of codes must not be mixed
	 * in one switch.
	 */
	public static final int CREATE = 1;
	public static final int USE = 2;
	public static final int MODIFY = 3;
	
	/**
	 * Area ids for getProperty and getTableModel. VARS and CSTS are also passed as the namespace
	 * to NetManager.findByNamespace.
	 */
	public static final int VARS = 100;
	public static final int CSTS = 101;
	public static final int PLACES = 3;
	public static final int TRANSS = 4;

	/**
	 * Both are taken from the document at construction and shared with it, so the setters below
	 * write straight into the document.
	 */
	protected GeneralInfo _genInfo;
	protected QprototypeInitState _initState;
	/**
	 * Each list holds QProtoLogProp entries. When filled through the add methods, a list holds at
	 * most one entry per Logical, compared by identity.
	 */
	protected ArrayList _places;
	protected ArrayList _trans;
	protected ArrayList _vars;
	protected ArrayList _csts;
	
	protected QDoc _doc;
	
	protected ProtoHelper _helper;
	

	/**
	 * The helper's document must be a QDoc; the cast fails otherwise.
	 */
	public QPrototype(ProtoHelper helper)
	{
		
		super();
		this._helper = helper;
		_places = new ArrayList();
		_trans = new ArrayList();
		_vars = new ArrayList();
		_csts = new ArrayList();
		_doc = (QDoc)helper.getDocument();
		_genInfo = _doc.getGenInfo();
		_initState = _doc.getProtoInitState();
	}

	
	/**
	 * Skips all checks and returns true unless the document option Proto/Compatible is Boolean
	 * true. Otherwise it needs a variable named state that is changed in the document, has Domain
	 * 0 and has no Define. Each failure adds a line to the message, and a non-empty message gets a
	 * newline separator first. A missing variable yields one line only, because the later checks
	 * test for null.
	 */
	public static boolean isBoolCompatible(Document doc, StringBuffer message)
	{
		assert(null != message);
		boolean result = true;
		
		Boolean bool =(Boolean) doc.getDocOptions().getProperty("Proto", "Compatible");
		if(bool == null || !bool)
			return result;
		
		StringBuffer errMessage = new StringBuffer();
		NetManager logManager = (NetManager)doc.getLogicalManager();
		Logical logical;
		boolean flag;
		
		// The variable is looked up by name in the VARS namespace.
		logical = logManager.findByNamespace(VARS, "state");
		if(logical == null )
		{	
			errMessage.append(ResPetri12.getString("DLG_MSG_PROTO_NO_STATE_VAR"));
			errMessage.append("\n");
		}else if(logical instanceof PLogVar)
		{
			if(!((PLogVar)logical).isModifiedInDoc())
			{
				errMessage.append(ResPetri12.getString("DLG_MSG_PROTO_STATE_VAR_NOT_USED"));
				errMessage.append("\n");
			}
		}
		
		// A constant named state, or a variable whose Domain is not 0, reuses the no-state
		// message. Domain must be a CvtLong when the logical is not a PLogCst.
		flag = (logical != null && 
				(logical instanceof PLogCst || ((CvtLong)logical.getProperty("Domain")).Long() != 0));
		if( flag )
		{	
			errMessage.append(ResPetri12.getString("DLG_MSG_PROTO_NO_STATE_VAR"));
			errMessage.append("\n");
		}
		
		// A defining formula on state is refused separately and adds no trailing newline.
		if( logical != null &&  logical.getProperty("Define") != null)
			errMessage.append(ResPetri12.getString("DLG_MSG_PROTO_STATE_VAR_DEFINITION_FORBIDEN"));

		// Errors reach the caller's buffer only as one block, so callers can chain several checks
		// into one message.
		if(errMessage.length() != 0)
		{	
			if(message.length() != 0)
				message.append("\n");
			message.append(errMessage);
			result = false;	
		}

		return result;
	}
	
	
	/**
	 * Same rules as isBoolCompatible, applied to a variable named AK that must have Domain 2.
	 */
	public static boolean isFloatCompatible(Document doc, StringBuffer message)
	{
		assert(null != message);
		boolean result = true;

		Boolean bool =(Boolean) doc.getDocOptions().getProperty("Proto", "Compatible");
		if(bool == null || !bool)
			return result;
		
		StringBuffer errMessage = new StringBuffer();
		NetManager logManager = (NetManager)doc.getLogicalManager();
		Logical logical;
		boolean flag;

		logical = logManager.findByNamespace(VARS, "AK");
		if(logical == null )
		{	
			errMessage.append(ResPetri12.getString("DLG_MSG_PROTO_NO_AK_VAR"));
			errMessage.append("\n");
		}else if(logical instanceof PLogVar)
		{
			if(!((PLogVar)logical).isModifiedInDoc())
			{
				errMessage.append(ResPetri12.getString("DLG_MSG_PROTO_AK_VAR_NOT_USED"));
				errMessage.append("\n");
			}
		}

		// For example, an AK variable with Domain 0 sets the flag and adds the no-AK message.
		flag = (logical != null && 
				(logical instanceof PLogCst || ((CvtLong)logical.getProperty("Domain")).Long() != 2));
		
		if( flag )
		{	
			errMessage.append(ResPetri12.getString("DLG_MSG_PROTO_NO_AK_VAR"));
			errMessage.append("\n");
		}
		
		if( logical != null &&  logical.getProperty("Define") != null)
			errMessage.append(ResPetri12.getString("DLG_MSG_PROTO_AK_VAR_DEFINITION_FORBIDEN"));
		
		if(errMessage.length() != 0)
		{	
			if(message.length() != 0)
				message.append("\n");
			message.append(errMessage);
			result = false;	
		}

		return result;
	}
	
	/**
	 * Compares by reference, not by name, and scans the whole list even after a match.
	 */
	protected boolean isInList(Logical l, ArrayList liste)
	{
		boolean result = false;
		QProtoLogProp prop;
		Iterator it = liste.iterator();
		while(it.hasNext())
		{
			prop = (QProtoLogProp)it.next();
			if(prop.getLogical() == l)
				result = true;
		}
		return result;
	}
	
	/**
	 * The four add methods ignore a property whose Logical is already present in its own list.
	 */
	protected void addPlace(QProtoLogProp prop)
	{
		if(!isInList(prop.getLogical(), _places))
			this._places.add(prop);
	}
	
	
	protected void addTrans(QProtoLogProp prop)
	{
		if(!isInList(prop.getLogical(), _trans))
			this._trans.add(prop);
	}
	
	protected void addVar(QProtoLogProp prop)
	{
		if(!isInList(prop.getLogical(), _vars))
			this._vars.add(prop);
	}
	
	protected void addCst(QProtoLogProp prop)
	{
		if(!isInList(prop.getLogical(), _csts))
			_csts.add(prop);
	}
	
	/**
	 * Returns null when the place was never added.
	 */
	private QProtoLogProp getPlaceProperties(Logical lp)
	{
		for(int i = 0; i < _places.size(); i++)
		{
			QProtoLogProp prop = (QProtoLogProp)_places.get(i);
			if(prop.getLogical() == lp)
				return prop;
		}
		return null;
	}
	
	/**
	 * Any area id other than the four area constants returns null.
	 */
	public QProtoLogProp getProperty(int areaId, String name)
	{
		Iterator it;
		
		switch(areaId)
		{
			case(PLACES): it = _places.iterator(); break;
			case(TRANSS): it = _trans.iterator(); break;
			case(VARS): it = _vars.iterator(); break;
			case(CSTS): it = _csts.iterator(); break;
			default : return null;
		}
		QProtoLogProp prop;
		Logical l;
		while(it.hasNext())
		{
			prop = (QProtoLogProp)it.next();
			l = prop.getLogical();
			// Names match without regard to case, so a lookup for "State" finds a logical named
			// state.
			if(name.equalsIgnoreCase((String)l.getProperty("Name")))
				return prop;
		}
		
		return null;
	}

	/**
	 * The sections are written in a fixed order: general info, initial state, places, transitions,
	 * variables, constants. The writer is closed at the end, so callers cannot append after this
	 * call.
	 */
	public void writeExternalXML(IndentWriter writer) throws IOException
	{
		writer.write("<?xml version=\"1.0\" encoding=\"iso-8859-15\"?>\n");
		// The DTD is named by a file URL made from the fixed path, so a validating reader resolves
		// it against the local file system root.
		writer.write("<!DOCTYPE proto-petri SYSTEM \"file:");
		writer.write("/Dtd/Proto.dtd");
		writer.write("\">\n");
		writer.write("<proto-petri>\n");
		writer.addIndent(1);
		writer.write("<dtd-version id=\"1\"/>\n");
		writer.write("\n");
		writeGeneralXML(writer);	
		writer.write("\n");
		writeInitXML(writer);
		writer.write("\n");
		writePlacesXML(writer);
		writeTransXML(writer);
		writeVarsXML(writer);
		writeCstsXML(writer);
		writer.addIndent(-1);
		writer.write("</proto-petri>");
		writer.close();
	}

	protected void writeGeneralXML(IndentWriter writer) throws IOException
	{
		_genInfo.writeGeneralXML(writer);
	}
	

	/**
	 * Each place is identified by its $Create property. Only intern places carry an initial value:
	 * a defining formula is written as a nested init element, and otherwise an init attribute is
	 * written when a value is set. For example, intern, not private, init 5 gives a self-closing
	 * place with id, intern="true", priv="false" and init="5".
	 */
	protected void writePlacesXML(IndentWriter writer) throws IOException
	{
		QProtoLogProp prop;
		FormatLogicals form;
		Iterator it = _places.iterator();
		while(it.hasNext())
		{
			prop = (QProtoLogProp)it.next();
			writer.write("<place id=\"");
			writer.write(String.valueOf(prop.getLogical().getProperty("$Create")));
			writer.write("\" intern=\"");
			writer.write(String.valueOf(prop.isIntern()));
			writer.write("\" priv=\"");
			writer.write(String.valueOf(prop.isPriv()));
			
			if(prop.isIntern())
			{
				form = prop.getDefine();
				if(form == null)
				{ 
					if(prop.getInit() != null)
					{
						writer.write("\" init=\"");
						writer.write(String.valueOf(prop.getInit()));
					}
					writer.write("\"/>");
				}else{
					writer.write("\">");
					writer.write("<init>");
					form.writeExternalXML(writer);
					writer.write("</init>");
					writer.write("</place>");
				}
			}else {
				// A non-intern place keeps only id, intern and priv.
				writer.write("\"/>");
			}
			writer.write("\n");
		}
	}
	

	/**
	 * Transitions carry only their id and the priv flag. Their intern flag is not exported.
	 */
	protected void writeTransXML(IndentWriter writer) throws IOException
	{
		QProtoLogProp prop;
		Iterator it = _trans.iterator();
		while(it.hasNext())
		{
			prop = (QProtoLogProp)it.next();
			writer.write("<trans id=\"");
			writer.write(String.valueOf(prop.getLogical().getProperty("$Create")));
			writer.write("\" priv=\"");			
			writer.write(String.valueOf(prop.isPriv()));		
			writer.write("\"/>");
			writer.write("\n");
		}		
	}
	

	/**
	 * Variables follow the place layout, but the init part is written only when the variable is
	 * intern and its Logical has no Define property of its own.
	 */
	protected void writeVarsXML(IndentWriter writer) throws IOException
	{
		QProtoLogProp prop;
		FormatLogicals form;
		Iterator it = _vars.iterator();
		while(it.hasNext())
		{
			prop = (QProtoLogProp)it.next();
			writer.write("<var id=\"");
			writer.write(String.valueOf(prop.getLogical().getProperty("$Create")));			
			writer.write("\" intern=\"");
			writer.write(String.valueOf(prop.isIntern()));
			writer.write("\" priv=\"");
			writer.write(String.valueOf(prop.isPriv()));
			
			if(prop.isIntern() && prop.getLogical().getProperty("Define") == null)
			{
				form = prop.getDefine();
				CvtNumber init;
				if(form == null)
				{ 
					if((init = prop.getInit()) != null)
					{
						writer.write("\" init=\"");
						writer.write(String.valueOf(init));
					}
					writer.write("\"/>");
				}else{
					writer.write("\">");
					writer.write("<init>");
					form.writeExternalXML(writer);
					writer.write("</init>");
					writer.write("</var>");
				}
			}else {
				writer.write("\"/>");
			}
			writer.write("\n");
		}
	}
	
	

	/**
	 * Constants get an init part only when they are both intern and private.
	 */
	protected void writeCstsXML(IndentWriter writer) throws IOException
	{
		QProtoLogProp prop;
		FormatLogicals form;
		
		Iterator it = _csts.iterator();		
		while(it.hasNext())
		{			
			prop = (QProtoLogProp)it.next();
			writer.write("<cst id=\"");
			writer.write(String.valueOf(prop.getLogical().getProperty("$Create")));
			writer.write("\" intern=\"");
			writer.write(String.valueOf(prop.isIntern()));
			writer.write("\" priv=\"");
			writer.write(String.valueOf(prop.isPriv()));
			
			if(prop.isIntern() && prop.isPriv())
			{
				form = prop.getDefine();
				CvtNumber init;
				if(form == null)
				{ 
					if((init = prop.getInit()) != null)
					{
						writer.write("\" init=\"");
						writer.write(String.valueOf(init));
					}
					writer.write("\"/>");
				}else{
					writer.write("\">");
					
					writer.write("<init>");
					form.writeExternalXML(writer);
					writer.write("</init>");
					
					writer.write("</cst>");
				}
			}else {
				writer.write("\"/>");
			}
			writer.write("\n");
		}
	}

	protected void writeInitXML(IndentWriter writer) throws IOException	
	{
		_initState.writeInitXML(writer);
	}

	/**
	 * Reads the input twice. A non-validating pass gets the format version, and a validating pass
	 * then feeds the content to QXMLProtoHandler with this prototype. Every failure is reported in
	 * a dialog and makes the result false.
	 */
	public boolean readXML(XMLHelperReader reader, InputSource input)
	{
		boolean error = false;
		SAXParserFactory factory = SAXParserFactory.newInstance();
			try
			{
				// A parser that does not support this feature throws, and the setting is then
				// skipped.
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			}catch(Exception exc)
			{
			}
			try
			{
				// first pass without validation, only to read the format version
				factory.setValidating(false);
				// Parse errors in this pass are ignored, so the version handler keeps whatever it
				// had read before the error.
				XMLVersionHandler versionHandler = new XMLVersionHandler("", "");
				try
				{
					SAXParser parser =  factory.newSAXParser();
					parser.parse(input, versionHandler);
				}catch(SAXException exc)
				{
				}
				factory.setValidating(true);
				QXMLProtoHandler handler = new QXMLProtoHandler(reader, this, versionHandler.getVersion());
				SAXParser sax = factory.newSAXParser();
				// Only the byte stream is rewound. A stream that cannot reset throws, and the
				// generic catch turns that into an open error.
				if(input.getByteStream() != null)
					input.getByteStream().reset();
				sax.parse(input, handler);
			} catch (SAXParseException err) {
				error = true;
				StringBuffer message = new StringBuffer(ResCvt.getString ("DLG_MSG_FILE_OPEN_ERROR"));
				message.append("\n");
				message.append(err.getSystemId());
				message.append(" : ");
				message.append(err.getLineNumber());
				message.append("\n");
				message.append(err.getMessage());
				JOptionPane.showMessageDialog(Appl.getAppl(), message.toString());
			} catch (SAXException e) {
				error = true;
				JOptionPane.showMessageDialog(Appl.getAppl(),e.getMessage());
			} catch (FileNotFoundException error1) {
				JOptionPane.showMessageDialog(Appl.getAppl(),error1.getMessage());
				error = true;
			} catch (Exception e)
			{
				JOptionPane.showMessageDialog(Appl.getAppl(), ResCvt.getString("DLG_MSG_FILE_OPEN_ERROR"));
				e.printStackTrace();
				error = true;
			}
			
		return !error;
	}
	

	/**
	 * The subtype tests run in this order. A Logical that matches none of them is dropped without
	 * notice.
	 */
	public void addProperty(QProtoLogProp prop)
	{
		Logical l = prop.getLogical();
		if( l instanceof PLogPlace)
			addPlace(prop);
		else if (l instanceof PLogTrans)
			addTrans(prop);
		else if( l instanceof LogCst)
			addCst(prop);	
		else if( l instanceof LogVar)
			addVar(prop);	
	}

	/**
	 * Graphic objects are turned into their Logical and handled recursively, and a Logical is
	 * wrapped in a fresh QProtoLogProp. Null and any other type are ignored.
	 */
	@Override
	public void addSelect(Object obj)
	{
		if(obj == null)
			return;
		
		if( obj instanceof ToolGraph)
		{
			ToolGraph toolGraph = (ToolGraph)obj;
			// The mediator comes from the application's current document, not from _doc.
			Logical log = Appl.getAppl().getDocument().getMediator().getLogical(toolGraph);			
			
			// A report graphic stands for the place it observes, so the place's Logical is added
			// instead of the report's own.
			if(toolGraph instanceof ToolReport)
				log = Appl.getAppl().getDocument().getMediator().getLogical((PToolPlace)((ToolReport)toolGraph).getObserved());
			
			addSelect( log);
			return;
		}else if( obj instanceof Logical)
		{
			Logical log = (Logical) obj;
			QProtoLogProp prop = new QProtoLogProp(log);
			addProperty(prop);
			Loggeur.log(Loggeur.FINEST, "ajout Proto : "+log.getExport());
			return;
		}
	}
		
	/**
	 * Adds every logical of the document except links, stats, and variables or constants exported
	 * as init.
	 */
	public void autoPopulateFromFullDoc()
	{		
		QDoc doc = _doc;
		Iterator it = doc.getLogicalManager().iterator(DataTypes.LOGICALS);
		Logical log;
		while(it.hasNext())
		{
			log = (Logical) it.next();
			
			if( (log instanceof PLogVar || log instanceof PLogCst) && log.getExport().equals("init"))
				continue;
			
			if( log instanceof PLogLink || log instanceof PLogStat)
				continue;
			
			addSelect(log);
		}
	}
	/**
	 * Runs the general defaults first, then adjusts places from the selection. A selected report
	 * whose observed place is not selected makes that place private. It also makes the place
	 * non-intern, unless the place's Logical already defines intern. A selected place becomes
	 * intern only if every one of its observers is selected too, and a place with no observers
	 * counts as intern.
	 */
	public void autoInit(ArrayList selected)
	{
		autoInit();
		IndexingGraph igraf;
		ToolGraph graf;
		for(Iterator it = selected.iterator(); it.hasNext();)
		{
			igraf = (IndexingGraph)it.next();
			graf = igraf.graf;
			if(graf instanceof ToolReport)
			{
				PToolPlace tp = (PToolPlace)((ToolReport)graf).getObserved();
				if(!tp.isSelected())
				{
					QProtoLogProp prop = getPlaceProperties((PLogPlace)_doc.getMediator().getLogical(tp));
					if(prop != null)
					{
						// Only an undefined intern value on the Logical is overridden; a defined
						// value wins.
						if(prop.getLogical().isIntern() == BoolProperty.UNDEF)
							prop.setIntern(false);
						prop.setPriv(false);
					}
				}
			}
		}

		PToolPlace tp;
		ArrayList obs;
		boolean all; 
		PLogPlace lp;
		QProtoLogProp prop; 
		for(Iterator it = selected.iterator(); it.hasNext();)
		{
			igraf = (IndexingGraph)it.next();
			graf = igraf.graf;
			if(graf instanceof PToolPlace)
			{
				tp = (PToolPlace)graf;
				obs = (ArrayList)tp.getObservers();
				// For example, with two reports observing the place and one of them unselected,
				// all becomes false and the place becomes non-intern.
				all = true;
				for(int i = 0; i < obs.size(); i++)
				{
					if(!((ToolGraph)obs.get(i)).isSelected())
						all = false;
				}

				lp = (PLogPlace)_doc.getMediator().getLogical(tp);
				prop = getPlaceProperties(lp);
				if(lp.isIntern() == BoolProperty.UNDEF)
					prop.setIntern(all);
			}
		}
		
	}
	
	/**
	 * Variables and constants all become non-private. Every transition becomes intern. Variables
	 * with a Define formula become intern.
	 */
	public void autoInit()
	{
		
		for(int i = 0; i < _vars.size(); i++)
		{
			((QProtoLogProp)_vars.get(i)).setPriv(false);
		}
		
		for(int i = 0; i < _csts.size(); i++)
		{
			((QProtoLogProp)_csts.get(i)).setPriv(false);
		}
		
		for(int i = 0; i < _trans.size(); i++)
		{
			QProtoLogProp prop = (QProtoLogProp)_trans.get(i);
			Logical lt = prop.getLogical();
			prop.setIntern(true);
			// Only transitions whose Logical leaves priv undefined get a computed value. A Delay
			// law printing as "drc 0" (in any case) or a Fire law with id 1 makes them private;
			// any other makes them non-private.
			if(lt.isPriv() == BoolProperty.UNDEF)
			{

				String delay = ((Law) lt.getProperty("Delay")).toString();
				Law fire = (Law) lt.getProperty("Fire");
				if (delay.equalsIgnoreCase("drc 0"))
					prop.setPriv(true);
				else if (fire.getID() == 1)
					prop.setPriv(true);
				else 
					prop.setPriv(false);
			}
		}
		
		for(int i = 0; i < _vars.size(); i++)
		{
			QProtoLogProp prop = (QProtoLogProp)_vars.get(i);
			FormatLogicals form = (FormatLogicals)prop.getLogical().getProperty("Define");
			if( form != null )
				prop.setIntern(true);
		}
	}
	
	/**
	 * Variables and constants share one table class, which is told the area id. An unknown id
	 * returns null.
	 */
	public QProtoModelTable getTableModel(int a_TableId)
	{
		QProtoModelTable model = null;
		if(a_TableId == QPrototype.PLACES)
		{
			model = new QProtoModelTableCreatePlace(this._places);			
		}else if(a_TableId == QPrototype.CSTS)
		{
			model = new QProtoModelTableCreateCst(_csts, CSTS);	
		}else if(a_TableId == QPrototype.VARS)
		{
			model = new QProtoModelTableCreateCst(_vars, VARS);
		}else if(a_TableId == QPrototype.TRANSS)
		{
			model = new QProtoModelTableCreateTrans(_trans);
		}
		return model;
	}
	
	/**
	 * The dialog is modal, so dispose runs only after the user closes it.
	 */
	public void doUse(JFrame frame)
	{
		QPrototypeInstance helper = new QPrototypeInstance(_helper, this, null);
		QBoxUsePrototype dlg = new QBoxUsePrototype(frame, true, helper);
		dlg.initialise();
		dlg.setEnabled(true);
		dlg.setVisible(true);
		dlg.dispose();
	}
	
	
	
	
	/**
	 * The descriptive fields live in the shared GeneralInfo; writeGeneralXML exports whatever is
	 * set here.
	 */
	public String getAuthor()
	{
		return _genInfo.getAuthor();
	}

	public void setAuthor(String author)
	{
		_genInfo.setAuthor(author);		
	}

	public String getComment()
	{
		return _genInfo.getComment();
	}

	public void setComment(String comment)
	{
		_genInfo.setComment(comment);
	}

	public String getDate()
	{
		return _genInfo.getDate();
	}

	public void setDate(String date)
	{
		_genInfo.setDate(date);
	}

	public String getName()
	{
		return _genInfo.getName();
	}

	public void setName(String name)
	{
		_genInfo.setName(name);
	}

	public String getVersion()
	{
		return _genInfo.getVersion();
	}

	public void setVersion(String version)
	{
		_genInfo.setVersion(version);
	}

	public int getInitDefault()
	{
		return _initState.getInitDefault();
	}

	public void setInitDefault(int initDefault)
	{
		_initState.setInitDefault(initDefault);
	}

	public ArrayList getInitVar()
	{
		return _initState.getInitVars();
	}

	public void setInitVar(ArrayList initVar)
	{
		_initState.setInitVars(initVar);
	}

	/**
	 * These return the live lists, so changes made by callers affect the next export.
	 */
	public ArrayList getCsts()
	{
		return _csts;
	}

	public ArrayList getPlaces()
	{
		return _places;
	}

	public ArrayList getTrans()
	{
		return _trans;
	}

	public ArrayList getVars()
	{
		return _vars;
	}
	
	/**
	 * Creates the init constant with value 0 if missing, and refuses to go on if init exists as
	 * anything but a constant of Domain 1. It then opens the edit dialog, and on confirm rewrites
	 * the file given: an XML file is overwritten with the prototype alone, and any other file is
	 * treated as a zip archive.
	 */
	public void doModify(Window wp, String modifiedFile)
	{
		NetManager nm = (NetManager)_doc.getLogicalManager();
		// the prototype needs an integer constant named "init"
		Logical log = nm.findByNamespace(CSTS, "init");
		if(log == null)
		{
			// The new constant is bound to this document before being registered with the manager.
			LogCst cst = new LogCst("init", 0L);
			cst.setDoc( (Document)_doc);
			nm.addLogical(new Logical[] {cst});
		}else if(!(log instanceof LogCst) || ((CvtLong)log.getProperty("Domain")).Long() != 1)
		{
			JOptionPane.showMessageDialog(wp, ResPetri12.getString("DLG_MSG_PROTO_INIT_MUST_BE_INTEGER"));
			return;
		}
		LogCst initLog = (LogCst)log;
		
		
		QBoxCreatePrototype boxCreate = QBoxCreatePrototype.create(wp, this);
		boxCreate.initialise(true);
		
		if(boxCreate.DoModal())
		{
			if(XMLUtility.isXMLFile(modifiedFile))
			{
				IndentWriter indent;
				FileWriter xmlWriter = null;
				try
				{
					xmlWriter = new FileWriter(modifiedFile, Charset.forName("ISO-8859-15"));
					indent = new IndentWriter(xmlWriter, "\t");
					// writeExternalXML closes the writer itself on success.
					writeExternalXML(indent);
				}catch(IOException err)
				{
					closeQuietly(xmlWriter);
					JOptionPane.showMessageDialog(wp, ResCvt.getString("DLG_MSG_FILE_SAVE_ERROR"));
					err.printStackTrace();
				}
			}
			else
			{
				// The archive is unpacked next to itself, and the two entries are expected under
				// the archive's own base name.
				ZipUtility.unCompressFiles(modifiedFile, new File(modifiedFile).getParent());
				
				// The last three characters are replaced, so "net.zip" gives "net.xml-doc" and
				// "net.xml". The path must end in a three-letter extension.
				String docFileXml = modifiedFile.substring(0, modifiedFile.length() - 3) + "xml-doc";
				String protoFileXml = modifiedFile.substring(0, modifiedFile.length() - 3) + "xml";
				File docFileFile = new File(docFileXml);
				File protoFileFile = new File(protoFileXml);
				
				// If either entry is missing after unpacking, nothing is rewritten and the archive
				// is left as it was.
				if( !docFileFile.exists() || !protoFileFile.exists() )  
				{
					JOptionPane.showMessageDialog(wp, ResCvt.getString("DLG_MSG_FILE_OPEN_ERROR") +" : "+modifiedFile);
					return;
				}
				// The unpacked copies are deleted so that they can be written again from the
				// current state.
				if( docFileFile.exists() ) 
					docFileFile.delete();
				if( protoFileFile.exists() ) 
					protoFileFile.delete();
				
				FileWriter protoWriter = null;
				FileWriter docWriter = null;
				try
				{
					IndentWriter indent;
					
					protoWriter = new FileWriter(protoFileFile, Charset.forName("ISO-8859-15"));
					indent = new IndentWriter(protoWriter, "\t");
					writeExternalXML(indent);
					
					docWriter = new FileWriter(docFileFile, Charset.forName("ISO-8859-15"));
					IndentWriterForDoc indentForDoc = new IndentWriterForDoc(docWriter, "\t", _doc);
					// Both maps are rebuilt right before each document export, here and in doSave.
					_doc.makeGrfsMap();
					_doc.makePagesMap();
					_doc.writeExternalXML(indentForDoc);
					indentForDoc.close();
					
				}catch(IOException err)
				{
					closeQuietly(protoWriter);
					closeQuietly(docWriter);
					JOptionPane.showMessageDialog(wp, ResCvt.getString("DLG_MSG_FILE_SAVE_ERROR"));
					err.printStackTrace();
					docFileFile.delete();
					protoFileFile.delete();
					return;
				}
				
				// The archive is rebuilt from the two fresh files at the original path, and the
				// temporary files are then deleted.
				ArrayList listFile= new ArrayList();
				listFile.add(docFileFile);
				listFile.add(protoFileFile);
				ZipUtility.compress(listFile,modifiedFile);
				
				docFileFile.delete();
				protoFileFile.delete();
			}
		}
	}
	
	/**
	 * With no file given, the user picks a directory and the archive is named after the prototype,
	 * such as "Pump.zip". A cancelled dialog or a refused overwrite returns without writing
	 * anything.
	 */
	public void doSave(File outFile, boolean isBooleanSelected, boolean isFLoatSelected)
	{
		if(outFile == null)
		{
			QBoxSaveNewPrototype dlg = QBoxSaveNewPrototype.create(Appl.getAppl());
			// The two flags only decide which library choices the dialog offers.
			dlg.allowCyleVexBoolLib(isBooleanSelected);
			dlg.allowCyleVexFloatLib(isFLoatSelected);
			if(dlg.DoModal())
				outFile = new File(dlg.selectedDirectory, getName()+".zip");
		}
		
		if(outFile == null)
			return;
		
		String asbPath = outFile.getAbsolutePath();
		if( new File(asbPath).exists() )
		{
			int confirm = JOptionPane.showConfirmDialog(Appl.getAppl(), ResCvt.getString("DLG_MSG_FILE_EXISTS_SAVE"),ResCvt.getString("GLOBAL_ERROR"), JOptionPane.YES_NO_OPTION);
			if(confirm != JOptionPane.YES_OPTION)
				return;
		}
			
		// Same naming as in doModify: "Pump.zip" becomes "Pump.xml-doc" and "Pump.xml" in the same
		// directory.
		String docFileXml = asbPath.substring(0, asbPath.length() - 3) + "xml-doc";
		String protoFileXml = asbPath.substring(0, asbPath.length() - 3) + "xml";
		
		File docFileFile = new File(docFileXml);
		File protoFileFile = new File(protoFileXml);
		
		IndentWriter indent;
		FileWriter protoWriter = null;
		FileWriter docWriter = null;
		try
		{
			// The document XML is written first, then the prototype XML. A failure in either one
			// deletes both files.
			docWriter = new FileWriter(docFileFile, Charset.forName("ISO-8859-15"));
			IndentWriterForDoc indentForDoc = new IndentWriterForDoc(docWriter, "\t", _doc);
			_doc.makeGrfsMap();
			_doc.makePagesMap();
			_doc.writeExternalXML(indentForDoc);
			indentForDoc.close();
			
			protoWriter = new FileWriter(protoFileFile, Charset.forName("ISO-8859-15"));
			indent = new IndentWriter(protoWriter, "\t");
			writeExternalXML(indent);
			// writeExternalXML has already closed this writer, so this second close repeats it.
			indent.close();
		}catch(IOException err)
		{
			closeQuietly(docWriter);
			closeQuietly(protoWriter);
			JOptionPane.showMessageDialog(Appl.getAppl(), ResCvt.getString("DLG_MSG_FILE_SAVE_ERROR"));
			err.printStackTrace();
			docFileFile.delete();
			protoFileFile.delete();
			return;
		}
		ArrayList<File> listFile = new ArrayList<File>();
		listFile.add(docFileFile);
		listFile.add(protoFileFile);
		// Both files are zipped at the chosen path and then removed, leaving only the archive.
		ZipUtility.compress(listFile,asbPath);
		
		protoFileFile.delete();
		docFileFile.delete();
		
	
	}

	/**
	 * Ignores null and any error on close, so the error paths can release whichever writers were
	 * opened.
	 */
	private static void closeQuietly(Writer w)
	{
		if(w == null)
			return;
		try
		{
			w.close();
		}catch(IOException exc)
		{
		}
	}

	public ProtoHelper getHelper()
	{
		return _helper;
	}
	
	public GeneralInfo getGenInfo()
	{
		return _genInfo;
	}
	
	/**
	 * Returns null when no prototype image is stored.
	 */
	public Image getProtoIcon()
	{
		Image icon = null;
		DocImage di = getDocImage();
		if(di != null)
			icon = di.getImage();
		return icon;
	}
	
	/**
	 * Caches the first non-null bloc icon.
	 */
	private BufferedImage _bufferedBlocIcon = null;
	
	/**
	 * Once an icon is cached, later calls return it whatever colour they pass. A null result is
	 * not kept, so the lookup is tried again on the next call.
	 */
	public BufferedImage getBlocIcon(Color replaceForColor)
	{
		if(_bufferedBlocIcon != null)
			return _bufferedBlocIcon;
		
		BufferedImage bi = null;
		
		if(_genInfo != null && _genInfo.getImages() != null)
		{
			DocImage di = _genInfo.getImages().getWithId(DocImage.PROTOTYPE_IMAGE_BLOC_ID);
			if(di != null)
				bi = di.getBufferedImage(replaceForColor);
		}
		_bufferedBlocIcon = bi;
		return bi;
	}
	
	/**
	 * Looks up the main prototype image, not the bloc image, and returns null if there is no
	 * general info or image list.
	 */
	public DocImage getDocImage()
	{
		if(_genInfo == null || _genInfo.getImages() == null)
			return null;
		
		return _genInfo.getImages().getWithId(DocImage.PROTOTYPE_IMAGE_ID);	
	}
}
