package Cvt.Bdd;

import Cvt.Import.XMLHelperReader;
import Cvt.Util.CloneableLogProperty;
import Cvt.Util.IndentWriter;
import Cvt.Util.XMLEscape;
import Cvt.Util.Math.CvtDimension;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.xml.sax.SAXParseException;

/**
 * Enregistrement de la base de donnees
 *
 */
public class BDDRecord extends ArrayList implements CloneableLogProperty{
	
	/**
	 * la ligne vide
	 */
	public static final BDDRecord EMPTYRECORD = new BDDRecord("", "", Double.NaN, CvtDimension.OTHER);
	
	//nombres de colonnes
	/**
	 * l'index du champ pour l'identifiant
	 * de l'enregistrement
	 */
	private final static int ID_INDEX = 0;
	/**
	 * l'index du champ pour le nom
	 * de la variable valeur de l'enregistrement
	 */
	private final static int NAME_INDEX = 1;
	/**
	 * l'index du champ pour la valeur
	 * de l'enregistrement
	 */
	private final static int VALUE_INDEX = 2;
	/**
	 * la description de l'enregistrement
	 */
	private final static int DESC_INDEX = 3;
	/**
	 * la dimension associe a l'enregistrement
	 */
	private final static int DIM_INDEX = 4;
	
	/**
	 * creation de l'enregistrement de base
	 * @param id
	 * @param var
	 * @param value
	 * @param desc
	 * @param dim
	 */
	public BDDRecord(Object id, String var, Double value, String desc, CvtDimension dim)
	{
		super();
		assert (id!=null);
		// The adds must stay in index order: the list grows one slot at a time, and adding past
		// its size throws.
		this.add(ID_INDEX, id);
		this.add(NAME_INDEX, var);
		this.add(VALUE_INDEX, value);
		this.add(DESC_INDEX, desc);
		this.add(DIM_INDEX, dim);
	}
	
	public BDDRecord(Object id, String var, Double value,  CvtDimension dim)
	{
		this(id, var, value, "", dim);
	}
	
	public Object getID()
	{
		return this.get(ID_INDEX);
	}

	public String getIDString()
	{
		String strID;
		try {
			// Numeric ids are shown as a truncated int, so 12.0 and 12.7 both give "12". Values
			// beyond int range saturate, so 3e9 gives "2147483647". Text that does not parse falls
			// back to toString.
			Double d = Double.parseDouble(this.getID().toString());
			strID = String.valueOf(new Integer(d.intValue()));
		}catch (Exception e)
		{
			strID =  this.get(ID_INDEX).toString();
		}
		return strID;
	}

	public String getName()
	{
		return (String)this.get(NAME_INDEX);
	}
	
	public Double getValue()
	{
		return (Double)this.get(VALUE_INDEX);
	}

	public String getDesc()
	{
		return (String)this.get(DESC_INDEX);
	}
	
	public CvtDimension getDim()
	{
		return (CvtDimension)this.get(DIM_INDEX);
	}
	
	
	
	/**
	 * 
	 * @return 
	 * la chaine de caracteres pour afficher l'enregistrement
	 */
	public String toString()
	{
		// EMPTYRECORD has an empty id, so it displays as empty text.
		if(this.getID() ==null)
		{
			return "";
		}
		if(this.getID().equals(""))
		{
			return "";
		}
		StringBuffer sb = new StringBuffer();
		sb.append(this.getName());
		sb.append(" (");
		sb.append("id");
		sb.append("=");
		sb.append(getIDString());
		sb.append(")");
		return sb.toString();
	}

	/**
	 * 
	 * @see Cvt.Util.CloneableLogProperty#isComplexProperty()
	 */
	public boolean isComplexProperty()
	{
		return false;
	}

	/**
	 *  on va lire les records a partir de ce qui a ete exporte
	 * dans un XML
	 * @param attributes
	 * @param XMLReader
	 * @exception SAXParseException
	 * @see Cvt.Util.CloneableLogProperty#readLogPropertyXML(java.util.Map, Cvt.Import.XMLHelperReader)
	 */
	public void readLogPropertyXML(Map attributes, XMLHelperReader XMLReader) throws SAXParseException {
		// Uses set, so this works only on a record that already has its five slots.
		this.set(ID_INDEX, XMLReader.getAttribut(attributes, "prop1"));
		this.set(NAME_INDEX, XMLReader.getAttribut(attributes, "prop2"));
		this.set(DESC_INDEX, XMLReader.getAttribut(attributes, "prop3"));
		// Reads back the name() written by writeLogPropertyXML.
		this.set(DIM_INDEX, CvtDimension.valueOf(XMLReader.getAttribut(attributes, "prop4")));

		this.set(VALUE_INDEX, XMLReader.getFloatAttribut(attributes, "value"));

	}

	/**
	 * on va ecrire les proprietes en XML
	 * @param iw
	 * @param name
	 * @exception IOException
	 * @see Cvt.Util.CloneableLogProperty#writeLogPropertyXML(Cvt.Util.IndentWriter, java.lang.String)
	 */
	public void writeLogPropertyXML(IndentWriter iw, String name) throws IOException {
		iw.append("<").append("logprop").append(" ");
		iw.append("class").append("=\"");
		iw.append(this.getClass().getCanonicalName()).append("\" ");
		iw.append("name").append("=\"").append(name).append("\" ");
		iw.append("value").append("=\"").append(this.getValue()+"").append("\" ");
		

		// Concatenating with "" writes a null field as the text null.
		iw.append("prop1").append("=\"").append(XMLEscape.toXML(this.getID()+"")).append("\" ");
		iw.append("prop2").append("=\"").append(XMLEscape.toXML(this.getName()+"")).append("\" ");
		iw.append("prop3").append("=\"").append(XMLEscape.toXML(this.getDesc()+"")).append("\" ");
		iw.append("prop4").append("=\"").append(this.getDim().name()).append("\"/>");
	}
}
