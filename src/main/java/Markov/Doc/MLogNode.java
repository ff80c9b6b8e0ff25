/*
 * Models one state of a Markov network as a logical node whose activation probability, efficiency,
 * immediate flag and availability are kept as named properties and also reachable by script
 * variable names. The constructor sets the defaults, readExternalXML overwrites them from a node
 * element's attributes according to the file's DTD versions, and writeAttributXML writes them back
 * in the same attribute names. The printXPR family renders the same properties as XPR state
 * elements keyed by the node ID. All instances share one script keyword list and one global action
 * object.
 */
package Markov.Doc;

import Cvt.Att.AttValue;
import Cvt.Att.Attribut;
import Cvt.Att.Attributs;
import Cvt.Box.GlobalActionType;
import Cvt.Box.GlobalActionTypeForLogNodes;
import Cvt.Document;
import Cvt.Import.XMLHelperReader;
import Cvt.Logging.Loggeur;
import Cvt.Logical.LogNode;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtFloat;
import Cvt.Util.IndentWriter;
import Cvt.Util.XMLEscape;

import Markov.Res.ResMarkov;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXParseException;

/** Définition de la classe Markov.Doc.MLogNode
*/

public class MLogNode
	extends LogNode
{
	/**
	 * Fixes the serialization identity of the class; changing it makes instances serialized before
	 * the change unreadable.
	 */
	static final long serialVersionUID = -1454542399403644475L;

/** Implémentation des propriétés.
*/
	// Probabilité d'activation
	public static final String PROP_PROBA = "Proba";
	// Probabilité d'efficacité
	public static final String PROP_EFF = "Effic";
	// Immédiat/différé
	public static final String PROP_IMMEDIATE = "Immediate";
	// available
	public static final String PROP_AVAILABLE = "Available";

/** Implémentation des variables de script.
*/
	public static final String SCRIPT_PROBA = "probability";
	public static final String SCRIPT_EFF = "efficiency";
	public static final String SCRIPT_IMMED = "immediate";
	public static final String SCRIPT_AVAIL = "available";


/** Construit un noeud de réseau de Markov.
*/
	public	MLogNode()
	{
		super();

		// Defaults are zero probability and efficiency, not immediate, not available, with
		// automatic naming on; nodes read from XML keep these for any attribute not read.
		setProperty(PROP_PROBA, new CvtFloat(0.0));
		setProperty(PROP_EFF, new CvtFloat(0.0));
		setProperty(PROP_IMMEDIATE, new CvtBool(false));
		setProperty(PROP_AVAILABLE, new CvtBool(false));
		setProperty("AutoName", new CvtBool(true));
	}
// ============================================================================
/** Retourne l'identifiant de propriété associé à une variable de script.
*/
	public String 	getPropertyID(String name)
	{
		// Each script variable maps to its property ID; any other name, including "name" and "id",
		// is resolved by the superclass.
		if (SCRIPT_PROBA.equals(name)) return PROP_PROBA;
		else if (SCRIPT_EFF.equals(name)) return PROP_EFF;
		else if (SCRIPT_IMMED.equals(name)) return PROP_IMMEDIATE;
		else if (SCRIPT_AVAIL.equals(name)) return PROP_AVAILABLE;
		else return super.getPropertyID(name);
	}

/** Retourne les variables de script.
*/
	private static List<String>	__script_ket_words = null;

	public List<String>	getScriptKeyWords()
	{
		// Built on the first call and then shared: every node returns this same list object, so a
		// caller that modifies it changes the keywords for all nodes.
		if (__script_ket_words == null)
		{
			__script_ket_words = new ArrayList<String>();
			__script_ket_words.add("name");
			__script_ket_words.add("id");
			__script_ket_words.add(SCRIPT_PROBA);
			__script_ket_words.add(SCRIPT_EFF);
			__script_ket_words.add(SCRIPT_IMMED);
			__script_ket_words.add(SCRIPT_AVAIL);
		}
		return __script_ket_words;
	}

/** Renvoie le type de données du noeud.
*/
	public int	    getDataType()
	{
		return DataTypes.NODES;
	}
// ============================================================================
// Clone
// ============================================================================
/** Renvoie un noeud cloné
*/
	public Logical	clone()
	{
		// Starts from a node with default properties so that copy only has to overwrite them from
		// this node.
		Logical	lg = new MLogNode();
		lg.copy(this);

		return lg;
	}
// ============================================================================
// Import/export
// ============================================================================
/** Renvoie l'identifiant d'export
*/
	public String	getExport()
	{
		// The export identifier is the string form of the ID property; the XPR methods below use
		// it as the state number.
		return getProperty("ID").toString();
	}
// ============================================================================
/** Renvoie la base du nom par defaut
*/
	public String 	getBaseName()
	{
		return "N";
	}
// ============================================================================
/** Renvoie la valeur d'efficacité
*/
	public CvtFloat getEffic()
	{
		// An unavailable node counts as fully ineffective: with Effic 0.9 and Available false this
		// returns 0.0. When available, it returns the stored property object itself, not a copy.
		return getBoolProperty(PROP_AVAILABLE).booleanValue()
				? (CvtFloat)getProperty(PROP_EFF)
				: new CvtFloat(0.0);
	}
// ============================================================================
/** Remplit les attribut utilisés par l'état ..
*/
	public void initAttributs(Document doc)
	{
		// Makes sure the node holds a value for the OK and EFF document attributes, creating and
		// adding one only when none exists, so repeated calls add no duplicates.
		Attributs atts = doc.getAttributs();
		Attribut p = atts.getAttribut(MDoc.OK_PROP);
		if (p == null) Loggeur.log(Loggeur.SEVERE, "error : okAtt = null");
		AttValue v = getAttValues().getValue(p);
		if (v == null)
		{
			v = new AttValue(doc, p.getId());
			// Ajout de la valeur d'attribut
			getAttValues().addAttributValue(v);
		}

		p = atts.getAttribut(MDoc.EFF_PROP);
		if (p == null) Loggeur.log(Loggeur.SEVERE, "error : effAtt = null");
		v = getAttValues().getValue(p);
		if (v == null)
		{
			v = new AttValue(doc, p.getId());
			// Ajout de la valeur d'attribut
			getAttValues().addAttributValue(v);
		}
	}
// ============================================================================
// XML
// ============================================================================
/** Écrit un noeud logique en format XML.
*/
	public  void    writeExternalXML(IndentWriter w) throws IOException
	{
		// Writes a self-closing node element whose attributes all come from writeAttributXML.
		w.write("<node");
			writeAttributXML(w);
		w.write("/>");
	}
// ============================================================================
/** Ecriture des attributs XML
*/
	public void		writeAttributXML(IndentWriter w) throws IOException
	{
		// Superclass attributes come first, then prb, immed and eff, with Available written
		// through the generic property writer; readExternalXML reads these same names back.
		super.writeAttributXML(w);
		w.write(" prb=\"");
		w.write(getProperty(PROP_PROBA).toString());
		w.write("\"");
		w.write(" immed=\"");
		w.write(getProperty(PROP_IMMEDIATE).toString());
		w.write("\"");
		w.write(" eff=\"");
		w.write(getProperty(PROP_EFF).toString());
		w.write("\"");
		
		writePropertyXML(w, PROP_AVAILABLE);
	}
// ============================================================================
/** Lecture en format XML.
*/
	public void     readExternalXML(Map m, XMLHelperReader reader)
                                        throws SAXParseException
	{
    	super.readExternalXML(m, reader);

		// Availability is read only from files whose base DTD version is at least 7; older files
		// leave the default of false.
		if (reader.getBaseDtdVersion() >= 7)
			{ readBoolPropertyXML(m, reader, PROP_AVAILABLE); }

		// A prb value that CvtFloat cannot parse is reported as a SAX parse error at the reader's
		// current location.
		String prb = reader.getAttribut(m, "prb");
		try
		{
			setProperty(PROP_PROBA, new CvtFloat(prb));
		}
		catch (NumberFormatException nfe)
			{ throw new SAXParseException("Bad prb", reader.getLocator()); }

		String eff = reader.getAttribut(m, "eff");
		try
		{
			// L'attribut eff peut être absent
			eff = (String)m.get("eff");
			if (eff != null)
				setProperty(PROP_EFF, new CvtFloat(eff));
		}
		catch (NumberFormatException nfe)
			{ throw new SAXParseException("Bad eff", reader.getLocator()); }

		// immed is read only when the DTD version is at least 4; earlier files leave the node not
		// immediate.
		if (reader.getDtdVersion() >= 4)
		{
			String immed = reader.getAttribut(m, "immed");
			try
			{
				setProperty(PROP_IMMEDIATE, new CvtBool(immed));
			}
			catch (NumberFormatException nfe)
	            { throw new SAXParseException("Bad immed", reader.getLocator()); }
		}

		// Files with a base DTD version below 7 may carry no name, so an empty Name is replaced by
		// the export ID.
		if (reader.getBaseDtdVersion() < 7)
				{ if (getProperty("Name").equals("")) setProperty("Name", getExportID()); }
	}
// ============================================================================
// XPR
// ============================================================================
/** Écrit l'état en format XPR (numéro, nom, probabilité initiale, immédiat).
*/
	public void printXPR(Appendable buf) throws IOException
	{
		// Emits one state element; the initial attribute appears only for a positive probability,
		// so a state with 0.0 has none, and immediate="yes" appears only when the flag is set.
		buf.append("      <" + MNetManager.XML_XPR_STATE + " " + MNetManager.XML_XPR_NUMBER + "=\"");
		buf.append(getExport());
		buf.append("\"");
		buf.append(" " + MNetManager.XML_XPR_NAME + "=\"");
		buf.append(XMLEscape.toXML(getProperty("Name").toString()));
		buf.append("\"");
		CvtFloat prob = (CvtFloat)getProperty(MLogNode.PROP_PROBA);
		if (prob.Float() > 0)
		{
			buf.append(" " + MNetManager.XML_XPR_INITIAL + "=\"");
			buf.append(prob.toString());
			buf.append("\"");
		}
		if (getBoolProperty(MLogNode.PROP_IMMEDIATE) == true)
		{
			buf.append(" " + MNetManager.XML_XPR_IMMEDIATE + "=\"yes\"");
		}
		buf.append(" />\n");
	}
// ============================================================================
/** Écrit l'inefficacité de l'état en format XPR.
*/
	public void printUnEffXPR(Appendable buf) throws IOException
	{
		buf.append("        <" + MNetManager.XML_XPR_STATE + " " + MNetManager.XML_XPR_NUMBER + "=\"");

		buf.append(getExport());
		buf.append("\" " + MNetManager.XML_XPR_VALUE + "=\"");
		// Writes one minus the effective efficiency: Effic 0.25 on an available node gives 0.75,
		// while any unavailable node gives 1.0.
		buf.append(String.valueOf(1.0 - getEffic().Float()));
		buf.append("\" />\n");
	}
// ============================================================================
public void printUnAvailableXPR(Appendable buf)	throws IOException
{
	buf.append("        <" + MNetManager.XML_XPR_STATE + " " + MNetManager.XML_XPR_NUMBER + "=\"");

	buf.append(getExport());
	buf.append("\" " + MNetManager.XML_XPR_VALUE + "=\"");
	// Writes 1 for an unavailable state and 0 for an available one.
	buf.append(getBoolProperty(MLogNode.PROP_AVAILABLE) ? "0" : "1");
	buf.append("\" />\n");
}
// ============================================================================
public void printOKXPR(Appendable buf) throws IOException
{
	buf.append("        <" + MNetManager.XML_XPR_STATE + " " + MNetManager.XML_XPR_NUMBER + "=\"");

	buf.append(getExport());
	buf.append("\" " + MNetManager.XML_XPR_VALUE + "=\"");
	// The inverse of printUnAvailableXPR: 1 for an available state and 0 otherwise.
	buf.append(getBoolProperty(MLogNode.PROP_AVAILABLE) ? "1" : "0");
	buf.append("\" />\n");
}
// ============================================================================
/** Renvoie l'objet global aux tous les noeuds
*/
	public static GlobalActionType getGlobalAction()
	{
		return _globalAction;
	}
	/**
	 * One static instance serves all nodes; its type name is taken from the GLOBAL_STATE resource
	 * each time it is asked for.
	 */
	protected static GlobalActionType _globalAction = new GlobalActionTypeForLogNodes(DataTypes.NODES)
							{ public String	getTypeName() { return ResMarkov.getString("GLOBAL_STATE"); } };

} // class-end
