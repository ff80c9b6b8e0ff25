/*
 * Undoable command that applies a map of computation properties to one variable and can be saved
 * to XML. firstdo stores the variable's current values in fields, then calls redo. redo writes
 * each name in propsToMofif from the map, between willBeModified and modified on the DataManager.
 * For saving, the new values are flattened into a "name=value|" string stored under the Observed
 * property. readCommandXML resolves the variable from the log attribute, and addLogProp parses
 * such a string back into a map.
 */
package Petri12.Cmd;

import Cvt.Cmd.CmdLogModifier;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Import.XMLHelperReader;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogEvent;
import Cvt.Logical.Logical;
import Cvt.Util.CloneableLogProperties;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;
import Cvt.Util.IndentWriter;

import Petri12.Doc.QLogVar;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import org.xml.sax.SAXParseException;

/**
 *le sauvegarde de la modifications de paramètrage d'une variable effectuée avec QBoxEditVarCompute
 *on sauvegarde les proprietés en tant que String
 */
public class QCmdConfigVarComputeFromMap extends Command implements CmdLogModifier {
	

	
	//les nouvelles valeurs à configurer, dans un map
	private Map<String,Object> _newProps;
	
	
//	les anciennes valeurs
	CvtBool _oldObserved;
	CvtBool _oldDefTime;
	CvtBool _oldHst;
	CvtBool _oldChro;
	String _oldTimes;
	CvtLong _oldTimesType;
	String _oldTimesUnit;
	CvtBool _oldTS1;
	CvtBool _oldTS2;
	CvtBool _oldTS3;
	CvtBool _oldTS4;
	CvtBool _oldTS5;
	CvtBool _oldTS6;
	CvtBool _oldTS7;
	CvtBool _oldHstFix;
	CvtLong _oldHstFixNb;
	CvtBool _oldHstEqui;
	CvtLong _oldHstEquiNb;	
	CvtBool _oldHstDefined;
	String _oldHstDefinedInterval;
	CvtBool _oldHstDefinedLeftIncl;	

	
	/**
	 * Variable changed by this command; set by the constructor or by readCommandXML.
	 */
	private QLogVar _log;
	
	/**
	 * The map is kept as given; a name from propsToMofif with no entry in it is written to the
	 * variable as null by redo.
	 */
	public QCmdConfigVarComputeFromMap(Document doc, QLogVar var,Map<String,Object> newprops) {
		super(doc);
		_newProps=newprops;
		_log=var;
	}
	
	/**
	 * sauvegarde l'existant, modifie les indicateurs...
	 */
	public void firstdo(){
		// Saved before redo so that undo can put back exactly these values.
		_oldObserved=(CvtBool)_log.getProperty("Observed");	
		_oldDefTime=(CvtBool)_log.getProperty("DefTime");
		_oldHst=(CvtBool)_log.getProperty("Histo");
		_oldChro=(CvtBool)_log.getProperty("Chrono");	
		_oldTimes=(String) _log.getProperty("Time");
		_oldTimesType=(CvtLong)_log.getProperty("TimeType");
		_oldTimesUnit=(String)_log.getProperty("TimeUnit");
		_oldTS1=(CvtBool)_log.getProperty("TS1");
		_oldTS2=(CvtBool)_log.getProperty("TS2");
		_oldTS3=(CvtBool)_log.getProperty("TS3");
		_oldTS4=(CvtBool)_log.getProperty("TS4");
		_oldTS5=(CvtBool)_log.getProperty("TS5");
		_oldTS6=(CvtBool)_log.getProperty("TS6");
		_oldTS7=(CvtBool)_log.getProperty("TS7");
		_oldHstFix=(CvtBool)_log.getProperty("HstFix");
		_oldHstFixNb=(CvtLong)_log.getProperty("HstFixNb");
		_oldHstEqui=(CvtBool)_log.getProperty("HstEq");
		_oldHstEquiNb=(CvtLong)_log.getProperty("HstEqNb");
		_oldHstDefined=(CvtBool)_log.getProperty("HstDef");
		_oldHstDefinedInterval=(String) _log.getProperty("HstDefInt");
		_oldHstDefinedLeftIncl=(CvtBool)_log.getProperty("HstDefLeftIncl");
		
		redo();
	}
	
	/* (non-Javadoc)
	 * @see Cvt.Cmd.Command#isUndoable()
	 */
	public boolean isUndoable() {
		return true;
	}
	
	/**
	 * liste des proprietés à traiter
	 */
	private static String[] propsToMofif ={"Observed",
		"DefTime",
		"Time",
		"TimeType",
		"TimeUnit",
		"TS1",
		"TS2",
		"TS3",
		"TS4",
		"TS5",
		"TS6",
		"TS7",
		"Histo",
		"HstFix",
		"HstFixNb",
		"HstEq",
		"HstEqNb",
		"HstDef",
		"HstDefInt",
		"HstDefLeftIncl",
		"Chrono"
		};

	/* (non-Javadoc)
	 * @see Cvt.Cmd.Command#redo()
	 */
	public void redo() {
		// Writes only the names listed in propsToMofif, in array order; any other keys in the map
		// are ignored.
		DataManager dm=_doc.getLogicalManager();
		LogEvent ev=new LogEvent(_log,true);
		dm.willBeModified(ev);
		for(int i=0;i<propsToMofif.length;i++){
			_log.setProperty(propsToMofif[i],_newProps.get(propsToMofif[i]));
		}
		dm.modified(ev);
		_doc.setModified(true);
	}
	
	/* (non-Javadoc)
	 * @see Cvt.Cmd.Command#undo()
	 */
	public void undo() {
		DataManager dm=_doc.getLogicalManager();
		LogEvent ev=new LogEvent(_log,true);
		dm.willBeModified(ev);
		_log.setProperty("Observed",_oldObserved); 
		_log.setProperty("DefTime", _oldDefTime);
		_log.setProperty("Histo", _oldHst);
		_log.setProperty("Chrono", _oldChro);
		_log.setProperty("Time", _oldTimes);
		_log.setProperty("TimeType", _oldTimesType);
		_log.setProperty("TimeUnit", _oldTimesUnit);
		_log.setProperty("TS1", _oldTS1);
		_log.setProperty("TS2", _oldTS2); 
		_log.setProperty("TS3", _oldTS3);
		_log.setProperty("TS4", _oldTS4);
		_log.setProperty("TS5", _oldTS5);
		_log.setProperty("TS6", _oldTS6);
		_log.setProperty("TS7", _oldTS7);
		_log.setProperty("HstFix", _oldHstFix);
		_log.setProperty("HstFixNb", _oldHstFixNb);
		_log.setProperty("HstEq", _oldHstEqui);
		_log.setProperty("HstEqNb", _oldHstEquiNb);
		_log.setProperty("HstDef", _oldHstDefined);
		_log.setProperty("HstDefInt", _oldHstDefinedInterval);
		_log.setProperty("HstDefLeftIncl", _oldHstDefinedLeftIncl);
		dm.modified(ev);
		_doc.setModified(true);
	}		


	/**
	 * Builds the saved form by appending each value's text. For example, Observed=true and
	 * DefTime=false start the string as "Observed=" + Observed's text + "|DefTime=" + DefTime's
	 * text + "|". A missing value is appended as "null".
	 */
	private String getStringMap(){
		StringBuffer sb=new StringBuffer();
		for(int i=0;i<propsToMofif.length;i++){
			sb.append(propsToMofif[i]);
			sb.append("=");
			sb.append(_newProps.get(propsToMofif[i]));
			sb.append("|");
		}
		return sb.toString();		
	}
	
	private Map toMap(String s){
		// Splits on "|" and then at the first "=" of each token, so a value may contain "=" but
		// not "|". A token with no "=" gives indexOf -1, and substring then throws.
		StringTokenizer st=new StringTokenizer(s,"|");
		Map m=new HashMap();
		while(st.hasMoreTokens()){
			String out=st.nextToken();
			int i=out.indexOf("=");
			String name=out.substring(0,i);
			String val=out.substring(i+1);
			// The type to rebuild is taken from the variable's current property, so _log must be
			// set first. Only CvtBool, CvtLong and String values are handled.
			Object orig = _log.getProperty(name);
			if (orig instanceof CvtBool) {
				CvtBool b = new  CvtBool(val);
				m.put(name, b);
			}else if(orig instanceof CvtLong){
				m.put(name, new CvtLong(val));
			}else if(orig instanceof String){
				m.put(name, val);
			}else{
				assert(false);
			}			
		}
		return m;
	}
	
	/**
	 * Replaces the whole new-value map with the one parsed from the saved string.
	 */
	public void addLogProp(Object ev) {
		_newProps= toMap((String)ev);
	}

	public Command getCommand() {
		return this;
	}

	public boolean isBlockingModel() {
		return false;
	}

	/**
	 * The whole map string is written as one property value under the name Observed, the same key
	 * that writeAttributs puts in propkey.
	 */
	public void saveCommandToXML(IndentWriter iw) throws IOException {
		//cmd + info
		iw.append("<modifier-cmd ");
		writeAttributs(iw);
		iw.append(">");
		//props
		CloneableLogProperties.writeStringProperty(iw,getStringMap() , "Observed");
		//fin du tag
		iw.append("</modifier-cmd>");
	}
	
	protected void writeAttributs(IndentWriter w) throws IOException {
		w.append("class=\"");
		w.append(getXMLID());
		w.append("\" log=\"");
		// The variable is identified by its $Create value, which readCommandXML reads back as the
		// long log attribute to find it in the reader's logicals map.
		w.append(_log.getProperty("$Create").toString());
		w.append("\"  propkey=\"");
		w.append("Observed");				
		w.append("\" ");
	}

	public void readCommandXML(Map atts, XMLHelperReader reader) throws SAXParseException {
		_log=(QLogVar)reader.getLogicalsMap().get(reader.getLongAttribut(atts, "log"));	
	}	
	

	
	public Logical getLogical() {
		return _log;
	}

	/**
	 * Returns only the Observed entry, the key under which this command is recorded.
	 */
	public Object getNewProperty() {
		return _newProps.get("Observed");
	}

	public String getXMLID() {
		return "Petri12.Cmd.QCmdConfigVarComputeFromMap";
	}
	
	
	
}
