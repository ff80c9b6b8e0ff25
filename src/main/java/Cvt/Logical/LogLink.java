package Cvt.Logical;

import Cvt.Import.XMLHelperReader;
import Cvt.Logging.Loggeur;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtNumber;
import Cvt.Util.IndentWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.SAXParseException;

/**
 * Un lien abstrait logicel reliant deux agents.
 * <br  >
 * Peuvent être <b>reverse</b>, <b>detach</b>, <b>attach</b>.
 * <br  >
 * Sont toujours reliés à des noeuds Agent.
 * Un lien est l'objet représentation une flèche, ou un arc. D'une
 * variable à un résolveur par exemple.
 */
public abstract class LogLink extends Logical
{
	public static final String PROP_BIDIRECT = "bidirect";
	protected LogNode _src = null;
	protected LogNode _dest = null;

	/**
	 * Construit le lien
 	 */
	public LogLink()
	{
		super();
		// Every link starts with bidirect false, so writeAttributXML and isReversable always find
		// the property.
		setProperty(PROP_BIDIRECT, new CvtBool(false));
	}

	/**
	 * @see Cvt.Logical.Logical#getBaseName()
	 */
	public String getBaseName()
	{
		return "";
	}



	/**
	 * @see Cvt.Logical.Logical#clone()
	 */
	public abstract Logical clone();


	@Override
	public void writeAttributXML(IndentWriter writer) throws IOException
	{
		super.writeAttributXML(writer);

		writer.write(" src=\"");
		//vérification
		long src$Create = _src.getLongProperty("$Create");
		long dest$Create = _dest.getLongProperty("$Create");
		long link$Create = this.getLongProperty("$Create");

		if(link$Create == src$Create || link$Create == dest$Create)
		{
			String msg = "$Create of link equals to $Create of nodes";
			Loggeur.log(Loggeur.SEVERE, msg);
			getDoc().dump();
			throw new IOException(msg);
		}

		writer.write(_src.getProperty("$Create").toString());
		writer.write("\" dest=\"");
		writer.write(_dest.getProperty("$Create").toString());
		String bidirect = getProperty(PROP_BIDIRECT).toString();

		// The bidir attribute is written only when the value is not "false". readExternalXML keeps
		// the default false when the attribute is absent.
		if(!"false".equals(bidirect))
		{
			writer.write("\" bidir=\"");
			writer.write(bidirect);
		}
		writer.write("\"");
	}


	/**
	 * @see Cvt.Logical.Logical#writeExternalXML(Cvt.Util.IndentWriter)
	 */
	public void writeExternalXML(IndentWriter writer) throws IOException
	{
		// A link with no graph in the mediator aborts the save with IOException rather than being
		// written.
		if(getDoc().getMediator().getGraph(this)==null)
		{
			StringBuffer msg = new StringBuffer();
			msg.append(ResCvt.getString("DLG_MSG_FILE_SAVE_ERROR"));
			msg.append("\n");
			msg.append(ResCvt.getString("DLG_MSG_RESALER_CONTACT"));
			msg.append("\n");
			msg.append("LogLink no more in Mediator ");
			msg.append(getSrc().getExport());
			msg.append(" >> ");
			msg.append(getDest().getExport());

			Loggeur.log(Loggeur.SEVERE, msg.toString());
			throw new IOException(msg.toString());
		}

		writer.write("<link");
		writeAttributXML(writer);
		writer.write("/>");
	}



	@Override
	public void readExternalXML(Map att, XMLHelperReader xml) throws SAXParseException
	{
		// The base attributes are read first. src and dest are then resolved by their $Create ids
		// in the logicals map, so both nodes must already be read, or a SAXParseException follows.
		super.readExternalXML(att, xml);
		Object bidir = att.get("bidir");
		if(bidir!=null)

			setProperty(PROP_BIDIRECT, new CvtBool(bidir));

		Logical src = (Logical) xml.getLogicalsMap().get(xml.getLongAttribut(att, "src"));
		Logical dest = (Logical) xml.getLogicalsMap().get(xml.getLongAttribut(att, "dest"));

		if(src==null || !(src instanceof LogNode))
			throw new SAXParseException("bad logical source",xml.getLocator());

		if(dest==null || !(dest instanceof LogNode))
			throw new SAXParseException("bad logical destination",xml.getLocator());

		// setConnect alone does not register the link. attach then adds it to both nodes.
		setConnect((LogNode)src, (LogNode)dest);
		attach();
	}




	/**
	 * @see Cvt.Res.Dumpable#dump()
	 */
	public String dump()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(this.getClass().getSimpleName());
		sb.append(":");
		sb.append(String.valueOf(hashCode()));
		sb.append(" name=");
		// The "Name" property is cast to String.
		sb.append(_properties!=null?(String)_properties.get("Name"):"NoProperties");
		sb.append(" doc=");
		sb.append(_doc!=null?String.valueOf(_doc.hashCode()):"null");

		if(_src!=null)
		{
			sb.append(" src=");
			sb.append(_src.getLongProperty("$Create"));
		}
		if(_dest!=null)
		{
			sb.append(" dest=");
			sb.append(_dest.getLongProperty("$Create"));
		}
		return sb.toString();
	}




	/**
	 * Définit le lien : relie la source à la destination
	 * par le lien
	 * @param src	le noeud source
	 * @param dest	le noeud destination
	 */
	public void setConnect(LogNode src, LogNode dest)
	{
		assert(src != null);
		assert(dest != null);
		// These checks run only when assertions are enabled.
		assert(src != dest); //une liaison d'autoréférence n'est pas possible
		_src = src;
		_dest = dest;
	}

	/**
	 * @return	le noeud qui est la source du lien
	 */
	public LogNode getSrc()
	{
		return _src;
	}

	/**
	 * @return	le noeud qui est la destination du lien
	 */
	public LogNode getDest()
	{
		return _dest;
	}

	/**
	 * Attache le lien dans les collections de ses voisins.
	 * Par exemple, src et dest (par la méthode addLink).
	 */
	public void attach()
	{
		_src.addLink(this);
		_dest.addLink(this);
	}

	/**
	 * Detache le lien dans les collections de ses voisins.
	 * Par exemple, src et dest (par la méthode removeLink).
	 */
	public void detach()
	{
		_src.removeLink(this);
		_dest.removeLink(this);
	}


	/**
	 * Inverse le sens src et dest..
	 * <br  >
	 * ATTENTION à la gestion avec le graphique, ou bien
	 * le lien est refaçonné.
	 */
	public void reverse()
	{
		// Detach before the swap, so removeLink reaches the original nodes. Attach after, so both
		// nodes hold the link again.
		detach();
		LogNode tmp = _src;
		_src = _dest;
		_dest = tmp;
		attach();
	}

	/**
	 * Retourne true si le lien peut servir de lien inverse à lui-même.
	 */
	public boolean isReversable()
	{
		// PROP_BIDIRECT must hold a CvtNumber. A bidirectional link is always reversable.
		// Otherwise the link is reversable only when getDest().findLink(getSrc()) returns null.
		boolean isBidirect = ((CvtNumber)getProperty(PROP_BIDIRECT)).Bool();
		if(isBidirect) return true;
		return getDest().findLink(getSrc()) == null;
	}
}
