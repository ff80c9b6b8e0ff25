package Cvt.Courbe;

import Cvt.Document;
import Cvt.Import.XMLHelperReader;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Util.CvtNumber;
import Cvt.Util.IndentWriter;
import Cvt.Util.Math.CvtUnit;
import Cvt.Util.Math.Interval;
import Cvt.Util.Math.NoUnit;
import Cvt.Util.Math.PointsUtility;
import Cvt.Util.StoppableAction;
import Cvt.Util.StoppableThread;
import Cvt.Util.XMLEscape;

import java.awt.geom.Point2D;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXParseException;

//********************************************************************
/**
 * Courbe abstraite.<br>
 *  
 */
//********************************************************************
public abstract class AbstractCourbeData implements CourbeData
{
	/** Constructeur par défaut. */
	public AbstractCourbeData()
	{
		// createDefaultGenerics is called from the constructor, so an override runs before the
		// subclass's own field initializers have been applied.
		createDefaultGenerics();
	}

	/**
	 * Renvoi un nom de courbe par défaut.
	 * @param id    identifiant
	 * @return      un nom de courbe par défaut.
	 */
	public String getNewName(final long id)
	{
		// For example, id 7 gives "Curve7".
		return "Curve"+String.valueOf(id); //$NON-NLS-1$
	}
	
	/** Légende de la courbe. */
	private String _legende = ""; //$NON-NLS-1$
	/** ID unique de la courbe. */
	private long _id;
	
	// Documents

	/** Document. */
	protected Document _doc;

	// Implémentation de l'interface

	public final String getLegende()
	{
		return _legende;
	}
	
	public final void setLegend(final String legend)
	{
		_legende = legend;
	}
	
	public final long getID()
	{
		return _id;
	}
	
	public final void setID(final long id)
	{
		_id = id;
	}
	
	/**
	 * Renvoi l'élément document.
	 * @return	l'élément document
	 */
	public final Document getDoc()
	{
		return _doc;
	}
	
	public void setDoc(final Document doc)
	{
		assert doc != null;
		
		_doc = doc;
	}
	
	// Implémentation de l'interface clonable
	
	/**
	 * {@link Cloneable#clone()}.
	 * @return	   {@inheritDoc}
	 */
	public CourbeData clone()
	{
		return null;
	}
	
	/**
	 * Copie le contenu d'une courbe source dans itself. <br>
	 * NB : ID et document copiés.
	 * @param src	la courbe source
	 */
	protected void copy(final AbstractCourbeData src)
	{
		_doc = src._doc;
		_id = src._id;
		_legende = src._legende;
		// Cleared first so the Min, Max and Mean defaults added by this object's constructor are
		// replaced by the source's list rather than appended to.
		_genericValues.clear();
		final List list = src._genericValues;
		for (int i = 0; i < list.size(); i++)
		{
			final GenericValue gen = (GenericValue)list.get(i);
			// The list is rebuilt and each element goes through GenericValue.clone() instead of
			// being shared by reference with the source.
			_genericValues.add(gen.clone());
		}
	}
	
	/**
	 * rien
	 */
	public void initialize()
	{
	}
	
	/**
	 * rien
	 * @param		compiler {@inheritDoc}
	 */
	public void compilFormat(final FormatLogsCompiler compiler)
	{
	}
	
    /**
	 * rien
	 * @param		buffer {@inheritDoc}
	 * @throws      IOException rien
	 */
	public void parseResult(final StringBuffer buffer) throws IOException
	{
	}
	
	/**
	 * retourne un thread tout ce qu'il y a de plus stoppable :)
	 * @param		buffer	rien
	 * @return      un thread tout ce qu'il y a de plus stoppable :)
	 * @throws      IOException rien
	 * @throws      InterruptedException  rien du tout
	 */
	public StoppableAction refresh(final StringBuffer buffer) throws IOException, InterruptedException
	{
		return new StoppableThread();
	}
	
	/**
	 * rien
	 * @return		trop bon (true)
	 */
	public boolean verify()
	{
		return true;
	}
	
	/**
	 * renvoi null
	 * @return    null
	 */
	public File getMemorizedOutput()
	{
		return null;
	}

	/**
	 * Lit l'identifiant et la légende.
	 * @param atts     {@inheritDoc}
	 * @param handler  {@inheritDoc}
	 * @throws         SAXParseException   {@inheritDoc}
	 */
	public void readExternalXML(final Map atts, final XMLHelperReader handler) throws SAXParseException
	{
		final Number i = handler.getLongAttribut(atts, "id"); //$NON-NLS-1$
		_id = i.longValue();
		_legende = handler.getAttribut(atts, "leg"); //$NON-NLS-1$
	}

	/**
	 *{@inheritDoc}
	 * @param attributs {@inheritDoc}
	 * @param handler   {@inheritDoc}
	 * @throws      SAXParseException	{@inheritDoc}
	 */
	public void processXMLParam(final Map attributs, final XMLHelperReader handler) throws SAXParseException
	{
		final String name = handler.getAttribut(attributs, "name"); //$NON-NLS-1$
		// Only the "leg" parameter is handled at this level; other names are ignored.
		if (name.equals("leg")) //$NON-NLS-1$
			_legende = handler.getAttribut(attributs, "value"); //$NON-NLS-1$
	}

	/**
	 * {@inheritDoc}
	 * @param out		{@inheritDoc}
	 * @throws      IOException		{@inheritDoc}
	 */
	protected void writeParamsXML(final IndentWriter out) throws IOException
	{
		// Written as a courbe-data-param so processXMLParam reads it back under the name "leg".
		out.write("<courbe-data-param name=\"leg\" value=\""); //$NON-NLS-1$
		out.write(XMLEscape.toXML(getLegende()));
		out.write("\"/>\n"); //$NON-NLS-1$
	}

	/**
	 * Attributs type et ID.
	 * @param out		idem
	 * @throws      IOException		idem
	 */
	public void writeAttributXML(final IndentWriter out) throws IOException
	{
		// The leading space lets these attributes follow the element name directly. The legend is
		// not written here but by writeParamsXML.
		out.write(" type=\""); //$NON-NLS-1$
		out.write(getTypeKey());
		out.write("\""); //$NON-NLS-1$
		out.write(" id=\""); //$NON-NLS-1$
		out.write(String.valueOf(getID()));
		out.write("\""); //$NON-NLS-1$
	}

	/**
	 * Conversion dun objet à Double, sans unité.
	 * @param	o	     objet
	 * @return      o en Double (sans unité)
	 */
	protected static Double toDouble(final Object o)
	{
		return toDouble(o, NoUnit.NO_UNIT, Double.NaN);
	}

	/**
	 * Conversion d'un objet à un Double, avec unité et valeur par défaut.
	 * @param	o	     objet
	 * @param	unit     unité
	 * @param   dft      valeur par défaut
	 * @return      o en Double (avec unité et valeur par défaut)
	 */
	protected static Double toDouble(final Object o, final CvtUnit unit, final double dft)
	{
		// Checked in this order. Number, CvtNumber and Interval pass through
		// unit.fromStandardValue. Anything else is parsed from toString() with no unit conversion,
		// and an unparseable string gives dft. o must not be null.
		if (o instanceof Number)
			return new Double(unit.fromStandardValue(((Number)o).doubleValue()));
		else if (o instanceof CvtNumber)
			return new Double(unit.fromStandardValue(((CvtNumber)o).Float()));
		else if (o instanceof Interval)
		{
			final double d = ((Interval)o).center();
			// An infinite centre returns dft as is, without unit conversion.
			if (Double.isInfinite(d))
				return new Double(dft);
			else
				return new Double(unit.fromStandardValue(d));
		}
		else
		{
			try
			{
				return new Double(o.toString());
			}
			catch (NumberFormatException nfe)
			{
				return new Double(dft);
			}
		}
	}

	//----------------------------------------------------------------------
	// Génériques
	//----------------------------------------------------------------------

	/** Liste des données generiques associees a la courbe. */
	protected List<GenericValue> _genericValues = new ArrayList<GenericValue>();

	public GenericValue getGeneric(final String key)
	{
		for (int i = 0; i < _genericValues.size(); i++)
		{
			final GenericValue gv = _genericValues.get(i);
			if (gv.getKey().equals(key))
				return gv;
		}
		return null;
	}

	public void hideAllGenerics()
	{
		for (int i = 0; i < _genericValues.size(); i++)
		{
			_genericValues.get(i).setDisplay(false);
		}
	}

	/**
	 * Returns the live list, so changes made by the caller alter this curve's generics.
	 */
	public List<GenericValue> getGenerics()
	{
		return _genericValues;
	}
	
	/**
	 * Ajoute une valeur generique a la courbe.
	 * @param generic   valeur générique
	 */
	public void addGenericValues(final GenericValue generic)
	{
		_genericValues.add(generic);
	}
	
	/**
	 * Modifie la valeur d'un generique.
	 * @param generic    generic
	 * @param newValue   valeur
	 */
	public void setGenericValue(final GenericValue generic, final Object newValue)
	{
		// A null generic is ignored, so computeGenerics still works when a key has no entry.
		if (generic != null)
			generic.setValue(newValue);
	}

	/**
	 * Génériques par défaut.<br>
	 * Min, Max, Moy.
	 */
	protected void createDefaultGenerics()
	{
		// These keys must match the ones looked up in computeGenerics.
		_genericValues.add(new GenericValueDouble("Min", new Double(0), //$NON-NLS-1$
				"DLG_COURBE_COURBEDATA_GENE_MIN")); //$NON-NLS-1$
		_genericValues.add(new GenericValueDouble("Max", new Double(0), //$NON-NLS-1$
				"DLG_COURBE_COURBEDATA_GENE_MAX")); //$NON-NLS-1$
		_genericValues.add(new GenericValueDouble("Mean", new Double(0), //$NON-NLS-1$
				"DLG_COURBE_COURBEDATA_GENE_MEAN")); //$NON-NLS-1$
	}

	/**
	 * Les variables génériques.
	 * @param	out Le flux de sortie résultat
	 * @throws  IOException En cas d'erreur d'eentrée/sortie
	 */
	public void writeGenericsXML(final IndentWriter out) throws IOException
	{
		for (int i = 0; i < _genericValues.size(); i++)
		{
			_genericValues.get(i).writeExternalXML(out);
			out.write("\n"); //$NON-NLS-1$
		}
	}

	//----------------------------------------------------------------------
	// Boite d'édition
	//----------------------------------------------------------------------

	public void initEditionBox(final BoxEditCourbe box)
	{
		// The box receives the live list, not a copy.
		box.legende = getLegende();
		box.allGenerics = getGenerics();
	}

	public void readEditionBox(final BoxEditCourbe box)
	{
		setLegend(box.legende);
		// The box's list replaces this curve's list and may be a different object from the one
		// initEditionBox handed out. selectedGenerics must be non-null, and membership is tested
		// with GenericValue.equals.
		_genericValues = box.allGenerics;
		for (GenericValue generic : getGenerics())
		{
			generic.setDisplay(box.selectedGenerics.contains(generic));
		}
	}
	
	/**
	 * Si la valeur est inférieure ou égale à 0, la force à 1e-15 ou la conserve
	 * suivant dx.
	 * @param value     valeur
	 * @param dx        si valeur inférieure ou égale à zéro : force à 1e-15 (vrai) ou conserve (faux)
	 * @return       si valeur <= zéro : 1e-15 (vrai) ou valeur (faux); valeur sinon
	 */
	protected double getAcceptableValue(final double value, final boolean dx)
	{
		// NaN fails value <= 0 and is returned unchanged. For example, -3 gives 1e-15 when dx is
		// true and -3 when it is false.
		if (value <= 0)
			return dx ? 1e-15 : value;
		else
			return value;
	}
	
	public String toString()
	{
		return getLegende();
	}
	
	protected class Item implements Comparable 
	{
		private final Object _x;
		private final Double _y;
	
		public Item(final Object x, final Double y)
		{
			_x = x;
			_y = y;
			// Checked only when assertions are enabled; compareTo still tests the type itself.
			assert x instanceof Comparable;
		}
		
		public Object getX()
		{
			return _x;
		}
		
		public Double getXValue()
		{
			return getXValue(0.0);
		}
		
		/**
		 * Parses the string form of x; a non-numeric x gives dflt.
		 */
		public Double getXValue(final double dflt)
		{
			try
			{
				return new Double(_x.toString());
			}
			catch (final NumberFormatException nfe)
			{
				return new Double(dflt);
			}
		}
		
		public Double getY()
		{
			return _y;
		}
		
		public boolean equals(final Object obj)
		{
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			final Item i = (Item)obj;
			return i._x.equals(_x) && i._y.equals(_y);
		}

		public int compareTo(final Object obj)
		{
			// Any argument that is not an Item, null included, returns Integer.MIN_VALUE instead
			// of throwing.
			if (obj instanceof Item == false || obj == null)
				return Integer.MIN_VALUE;

			final Item k = (Item)obj;
			if (_x instanceof Comparable)
			{
				final int r1 = ((Comparable)_x).compareTo(k._x);
				if (r1 != 0)
					return r1;
				final int r2 = _y.compareTo(k._y);
				if (r2 != 0)
					return r2;
			}
			// Ties on x and y fall back to the identity hash codes, so distinct items with equal x
			// and y usually do not compare as 0.
			return hashCode() - obj.hashCode();
		}
		
		public String toString()
		{
			final StringBuffer s = new StringBuffer();
			s.append(_x.toString());
			s.append(","); //$NON-NLS-1$
			s.append(_y);
			return s.toString();
		}
	}

	/**
	 * An empty list sets all three to 0. A single item sets all three to its y without calling
	 * meanTrapeze. Otherwise y = 2, 5, 3 gives Min 2 and Max 5, and Mean comes from
	 * PointsUtility.meanTrapeze over the (x, y) pairs in list order, with a non-numeric x read as
	 * 0.0.
	 */
	public void computeGenerics(final List<AbstractCourbeData.Item> map)
	{
		switch (map.size())
		{
		case 0:
			setGenericValue(getGeneric("Min"), new Double(0)); //$NON-NLS-1$
			setGenericValue(getGeneric("Max"), new Double(0)); //$NON-NLS-1$
			setGenericValue(getGeneric("Mean"), new Double(0)); //$NON-NLS-1$
			break;
		case 1:
			final Double y = map.get(0).getY();
			setGenericValue(getGeneric("Min"), y); //$NON-NLS-1$
			setGenericValue(getGeneric("Max"), y); //$NON-NLS-1$
			setGenericValue(getGeneric("Mean"), y); //$NON-NLS-1$
			break;
		default:
			// Starting at the extremes lets the first y replace both bounds; a NaN y never
			// replaces either.
			double max = -Double.MAX_VALUE;
			double min = Double.MAX_VALUE;
			final ArrayList<Point2D> pts = new ArrayList<Point2D>();
			for (Item i : map)
			{
				final double y2 = i.getY().doubleValue();
				if (y2 < min)
					min = y2;
				if (y2 > max)
					max = y2;
				pts.add(new Point2D.Double(i.getXValue().doubleValue(), y2));
			}		
			setGenericValue(getGeneric("Min"), new Double(min)); //$NON-NLS-1$
			setGenericValue(getGeneric("Max"), new Double(max)); //$NON-NLS-1$
			setGenericValue(getGeneric("Mean"), new Double(PointsUtility.meanTrapeze(pts))); //$NON-NLS-1$					
			break;
		}
	}
}
