package Torsalio.Doc;

import Bool.BoolCCFUtils;
import Bool.BooleanReference;
import Bool.BooleanReferenceUtils;
import Bool.Computation.AlbiziaEngineManager;
import Bool.Doc.DagVariable;
import Bool.Law.ArlLawManager;
import Bool.LogNodeUtils;
import Bool.WithBooleanReference;

import Cvt.Box.GlobalActionType;
import Cvt.Box.GlobalActionTypeForLogNodes;
import Cvt.Import.XMLHelperReader;
import Cvt.Law.Law;
import Cvt.Law.LawManager;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.LogNode;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Option.OptionsToolsInterface;
import Cvt.Util.CvtBool;
import Cvt.Util.IndentWriter;

import Torsalio.Res.ResTorsalio;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXParseException;

/**
 * Surchage du Log Node pour Torsalio.
 */
public class RLogNode extends LogNode
implements BooleanReference, WithBooleanReference {

	static final long serialVersionUID = -2649511138180500772L;

	/// Nom des proprietes
	public static final String PROP_SRC = "Src"; //$NON-NLS-1$
	public static final String PROP_TGT = "Tgt"; //$NON-NLS-1$

	/// Constructeur d'initialisation
	public RLogNode() {
		// Nodes start reliable and are neither source nor target. A law is still created so one
		// exists if reliability changes.
		super();
		setProperty("Reliable", CvtBool.True);
		setProperty("Law", LawManager.getManager("Aralia").createLaw( -1)); //$NON-NLS-1$
		setProperty(PROP_SRC, CvtBool.False );
		setProperty(PROP_TGT, CvtBool.False );
		setProperty( "AutoName", new CvtBool( true)); 
	}

	
	/** Type de donnees de l'objet.
	 * @return type de donnees
	 */
	public int getDataType() {
		// The same 30 is passed to _globalAction and used for new IDs in RNetMediator.
		return DataTypes.NODES;
	}

	
	/** Clonage de l'objet
	 *  @return le clone
	 **/
	public Logical clone() {
		RLogNode result = new RLogNode();
		result.copy( this);
		return result;
	}

	
	//////////////////////////////////////////////////////////////////
	// Sauvegarde/Chargement
	//////////////////////////////////////////////////////////////////

	/** Ecriture des attributs XML
	 * @param writer ecrivain
	 */
	public void writeAttributXML( IndentWriter writer) throws IOException {
		super.writeAttributXML( writer);
		String val = getProperty( "Reliable").toString();
		// attribut ecrit seulement s'il n'est pas a false
		if (!"false".equals( val)) {
			writer.write( " reliable=\"");
			writer.write( val);
			writer.write( "\"");
		}
		// Src and Tgt are written as beg and end, and only when not "false". When absent on read,
		// they keep the constructor's False.
		String src = getProperty( PROP_SRC).toString();
		if (!"false".equals( src)) {
			writer.write( " beg=\"");
			writer.write( src);
			writer.write( "\"");
		}
		String tgt = getProperty( PROP_TGT).toString();
		if (!"false".equals( tgt)) {
			writer.write( " end=\"");
			writer.write( tgt);
			writer.write( "\"");
		}
		writePropertyXML( writer, "Observed");
	}
	
	
	/** Ecriture l'objet
	 * @param writer : ecrivain
	 */
	public void writeExternalXML( IndentWriter writer) throws IOException {
		writer.write("<node");
		writeAttributXML( writer);
		// Only unreliable nodes save their law; reliable ones are written as a self-closing <node
		// .../>.
		if (getProperty("Reliable").equals(CvtBool.False)) {
			writer.write(">\n");
			writer.addIndent(1);
			((Law)getProperty("Law")).writeExternalXML( writer);
			writer.write("\n");
			writer.addIndent(-1);
			writer.write("</node>");
		} else {
			writer.write("/>");
		}
	}

	
	/** Lecture de l'objet. Lee attributs sont mis sous forme de Map.
	 * @param attrs  : map des attributs
	 * @param Helper : Helper
	 */
	public void readExternalXML( Map attrs, XMLHelperReader Helper) throws SAXParseException {
		super.readExternalXML( attrs, Helper);
		Object obj = null;
		// Each attribute is optional; a missing one leaves the constructor default.
		obj = attrs.get( "reliable"); //$NON-NLS-1$
		if (obj!=null) {
			setProperty("Reliable", new CvtBool( obj));
		}
		obj = attrs.get( "beg"); //$NON-NLS-1$
		if (obj!=null) {
			setProperty( PROP_SRC, new CvtBool( obj));
		}
		obj = attrs.get( "end"); //$NON-NLS-1$
		if (obj!=null) {
			setProperty( PROP_TGT, new CvtBool( obj));
		}
		readBoolPropertyXML( attrs, Helper, "Observed", false);
	}

	
    /** Donne la desciption sous forme d'identifiant valide C
     * Cet identifiant ne peut pas etre change.
     * Si il y'a un champ name, utiliser ce champ.
     * @return description
     */
    public String getExport() {
        // A null or blank Name falls back to the export ID. A Name that is not a String throws
        // ClassCastException.
        String nom = (String)getProperty( "Name");
        if ((nom==null) || (nom.trim().length()==0))
            nom = getExportID();
        return nom;
    }

	/** Nom de la base. Utilise pour la creation d'une nouvelle ID.
	 * @return la base
	 */
	public String getBaseName() { return "N"; }

	/** Verifie la coherence de la node
	 * @param texte message d'erreur
	 * @param current niveau courant
	 * @return true si correct
	 */
	public boolean isCorrect( StringBuffer texte, int current) {
		boolean b = super.isCorrect( texte, current);
		// Correction loi
        b = b & ArlLawManager.isCorrectLaw( this, current, texte);
		return b;
	}
	
	
	/** Compilation du format du composant.
	 * doit etre surchargee pour definir effectivement le format
	 * Cette methode doit etre surchargee aussi par les parents en appelant
	 * la methode de la classse mere et en utilisant l'objet FormatLogsCompiler
	 * pour definir le format web en fonction des specificites.
	 * @param doc Compilateur associe
	 */
	public void compilFormat( FormatLogsCompiler doc) {
		super.compilFormat( doc);
		((Law)getProperty( "Law")).compile( doc);
	}

	
	/** Type de donnees de l'objet (global)
	 * @return type de donnees 
	 */
	public static GlobalActionType getGlobalAction() {
		return _globalAction;
	}

	protected static GlobalActionType _globalAction = new GlobalActionTypeForLogNodes( DataTypes.NODES) {
		public String getTypeName() {
			return ResTorsalio.getString("MENU_NET_NODE");
		}
	};
	
	
	/* (non-Javadoc)
	 * @see Bool.WithBooleanReference#flagDAGChildren(long, boolean, Cvt.Option.OptionsTools)
	 */
	public void flagDAGChildren(long nbChildren, boolean withStates, OptionsToolsInterface options) {
		// Unlike links, nodes hand the flag walk to LogNodeUtils.
		LogNodeUtils.flagDAGChildren(this, nbChildren, withStates, options);
	}

	/* (non-Javadoc)
	 * @see Bool.WithBooleanReference#flagDAGParent(long, boolean, boolean)
	 */
	public void flagDAGParent(long nbParent, boolean withStates, boolean fromChild) {
		LogNodeUtils.flagNodeAndDAGParent(this, nbParent, withStates, fromChild);
	}

	/* (non-Javadoc)
	 * @see Bool.WithBooleanReference#isBooleanSonOfRef(Bool.DagVariable, java.util.List)
	 */
	public boolean isBooleanSonOfRef(DagVariable node, List<Object> sons) {
		sons.add(this);
		if (this == node)
			return true;
		if (BooleanReferenceUtils.isBooleanSonOfRef(this, node, sons))
			return true;
		// This cast is unchecked. An entry in _links that is not an RLogLink throws
		// ClassCastException inside the loop.
		List<RLogLink> links = (ArrayList<RLogLink>) (ArrayList) _links;
		for (RLogLink rln : links) {
			// Only outgoing links are followed, so the search runs downstream.
			if (rln.getSrc() != this)
				continue;
			if (rln.isBooleanSonOfRef(node, sons))
				return true;
		}
		return false;
	}


	/* (non-Javadoc)
	 * @see Bool.WithBooleanReference#getBooleanReference()
	 */
	public BooleanReference getBooleanReference() {
		return BooleanReferenceUtils.getBooleanReference(this);
	}
	
	
	/* (non-Javadoc)
	 * @see Bool.BooleanReference#canBeRef()
	 */
	public boolean canBeRef() {
		// Source nodes cannot be referenced.
		return !getBoolProperty(PROP_SRC);
	}
	
	
	/**
	 * Renvoie la variable associee a la node en tant que finite element
	 * (quoted string)
	 */
	public String getNFVariableName() {
		StringBuffer s = new StringBuffer();
		// For ID 4, this gives NF.N4 before quoting.
		s.append("NF.N"); //$NON-NLS-1$
		s.append(getProperty("ID"));
		return AlbiziaEngineManager.quote(s.toString());
	}
	
	
	/////////////////////////////////////////////////////////////////////////////////
	// Verification des hierarchies de references
	/////////////////////////////////////////////////////////////////////////////////
	/* (non-Javadoc)
	 * @see Bool.BooleanReference#isReferenceAllowed(java.lang.StringBuffer)
	 */
	public boolean isReferenceAllowed(StringBuffer sb) {
		// A node may be referenced only if it is neither target nor source and has no CCF.
		return !getBoolProperty(PROP_TGT) && !getBoolProperty(PROP_SRC) && !BoolCCFUtils.hasCCF(this, null); // Ni cible, ni source, ni CCF : je peux etre ref d'un autre bloc
	}
	
	
	/**
	 * Renvoie le nom de la variable associee au Logical
	 * (quoted string)
	 */
	public String getVariableName() {
		// Une node reliable n'a que sa variable NF
		if (getBoolProperty("Reliable"))
			return getNFVariableName();
		// Reliable is tested first, so a reliable source node still returns its NF variable. An
		// unreliable target uses its NF variable, and an unreliable source has none.
		if (getBoolProperty(PROP_TGT))
			return getNFVariableName();
		if (getBoolProperty(PROP_SRC))
			return null;
		return AlbiziaEngineManager.quote(getProperty( "Name").toString());
	}
		
	
	/* (non-Javadoc)
	 * @see Bool.BooleanReference#isReferenceSameTypeAllowed()
	 */
	public boolean isReferenceSameTypeAllowed() {
		return false; // no Ref of same type
	}

	
}
