package Torsalio.Doc;

import Bool.BooleanReference;
import Bool.BooleanReferenceUtils;
import Bool.Computation.AlbiziaEngineManager;
import Bool.Doc.DagVariable;
import Bool.Law.ArlLawManager;
import Bool.WithBooleanReference;

import Cvt.Box.GlobalActionType;
import Cvt.Box.GlobalActionTypeForLogNodes;
import Cvt.Import.XMLHelperReader;
import Cvt.Law.Law;
import Cvt.Law.LawManager;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.LogLink;
import Cvt.Logical.LogNode;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Option.OptionsToolsInterface;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;
import Cvt.Util.CvtBool;
import Cvt.Util.IndentWriter;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import org.xml.sax.SAXParseException;

/**
 * A link between two RLogNodes. Unlike a node, it starts unreliable, so by default it carries a
 * law and a variable.
 */
public class RLogLink extends LogLink 
implements WithBooleanReference, BooleanReference {
	
	/// Identifiant serialisation
    static final long serialVersionUID = -8976803698897391689L;

	/// Constructeur d'initialisation
	public RLogLink() {
		super();
		// Properties avec l'entree correspondante du DTD
		setProperty( "Reliable", CvtBool.False       ); // reliability 
		// Each link gets its own law from the "Aralia" manager.
		setProperty( "Law",      LawManager.getManager("Aralia").createLaw( -1)); // Law (law)
		setProperty( "AutoName", new CvtBool( true)); // AutoNaming (name)
	}
	
	
	/** Clonage de l'objet
	 *  @return le clone
	 **/
	public Logical clone() {
		// A fresh instance first gets the constructor defaults, which copy then overwrites.
		RLogLink result = new RLogLink();
		result.copy( this);
		return result;
	}
	

	//////////////////////////////////////////////////////////////////
	//                   Sauvegarde/Chargement
	//////////////////////////////////////////////////////////////////

	/** Ecriture des attributs XML
	 * @param writer ecrivain
	 */
	public void writeAttributXML( IndentWriter writer) throws IOException {
		super.writeAttributXML( writer);
		String val = getProperty("Reliable").toString();
		// attribut ecrit seulement s'il n'est pas a false
		if (!"false".equals(val)) {
			writer.write( " reliable=\"");
			writer.write( val);
			writer.write( "\"");
		}
		writePropertyXML( writer, "Observed");
	}
	
	
	/** Ecriture l'objet
	 * @param writer : ecrivain
	 */
	public void writeExternalXML( IndentWriter writer) throws IOException {
		writer.write("<link");
		writeAttributXML( writer);
		// Only unreliable links save their law. A reliable link is written as a self-closing <link
		// .../>. This test and the "false" test in writeAttributXML must agree.
		if (getProperty("Reliable").equals(CvtBool.False)) {
			writer.write(">\n");
			writer.addIndent(1);
			((Law)getProperty("Law")).writeExternalXML( writer);
			writer.write("\n");
			writer.addIndent(-1);
			writer.write("</link>");
		} else {
			writer.write("/>");
		}
	}

	
	/** Lecture de l'objet. Les attributs sont mis sous forme de Map.
	 * @param attrs  : map des attributs
	 * @param Helper : Helper
	 */
	public void readExternalXML( Map attrs, XMLHelperReader Helper) throws SAXParseException {
		super.readExternalXML( attrs, Helper);
		// A missing attribute leaves the constructor default in place.
		Object obj = attrs.get( "reliable");
		if (obj!=null) {
			setProperty( "Reliable", new CvtBool( obj));
		}
		readBoolPropertyXML( attrs, Helper, "Observed", false);
	}

	
	//////////////////////////////////////////////////////////////////
	// Connections
	//////////////////////////////////////////////////////////////////
	/** Definition les logicals connectes par le lien.
	 * @param nsrc Network source
	 * @param ndst Network destination
	 */
	public void setConnect( LogNode nsrc, LogNode ndst) {
		// Assertions run only with -ea. Without them, a non-RLogNode end fails later at the casts
		// in the flagDAG methods and in isBooleanSonOfRef.
		assert nsrc!=null;
		assert ndst!=null;
		assert nsrc instanceof RLogNode;
		assert ndst instanceof RLogNode;
		super.setConnect( nsrc, ndst);
	}
	
	
	//////////////////////////////////////////////////////////////////
	// Identification de l'objet
	//////////////////////////////////////////////////////////////////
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
	public String getBaseName() { return "L"; }

	/** Description du lien
	 * @return la description
	 */
	public String getDesc() {
		// For ends exported as N1 and N2, this gives "N1 >> N2". Both ends must be connected.
		StringBuffer buff = new StringBuffer( 16);
		buff.append( getSrc().getExport());
		buff.append( " >> ");
		buff.append( getDest().getExport());
		return buff.toString();
	}
	

	/** Verifie la coherence du lien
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


	/** Type de donnees de l'objet.
	 * @return type de donnees
	 */
	public int getDataType() {
		// The same 31 is passed to _globalAction below.
		return DataTypes.LINKS_NET;
	}
	
	/** Type de donnees de l'objet (global)
	 * @return type de donnees
	 */
	public static GlobalActionType getGlobalAction() {
		return _globalAction;
	}

	/// Type de donnees de l'objet (global)
	protected static GlobalActionType _globalAction = new GlobalActionTypeForLogNodes( DataTypes.LINKS_NET) {
		public String getTypeName() {
			return ResCvt.getString("GLOBAL_LINK");
		}
	};

	
	//////////////////////////////////////////////////////////////////
	// Calcul des observables
	//////////////////////////////////////////////////////////////////
	
	/* (non-Javadoc)
	 * @see Cvt.Logical.LogLink#flagDAGChildren(long, boolean, Cvt.Option.OptionsToolsInterface)
	 */
	public void flagDAGChildren(long nbChildren, boolean withStates, OptionsToolsInterface options) {
		// The walk goes upstream to the source node. It returns at once when changeFlag returns
		// false.
		if (!changeFlag(nbChildren, withStates)) return;
		((RLogNode)getSrc()).flagDAGChildren(nbChildren, withStates, options);
	}


	/* (non-Javadoc)
	 * @see Cvt.Logical.LogLink#flagDAGParent(long, boolean, boolean)
	 */
	public void flagDAGParent(long nbParent, boolean withStates, boolean fromParent) {
		// When called from the parent node, the flag is not changed here. The destination is still
		// visited, with fromParent set to false.
		if (!fromParent) {
			if (!changeFlag(nbParent, withStates)) return;
		} 
		((RLogNode)getDest()).flagDAGParent(nbParent, withStates, false);
	}

	/* (non-Javadoc)
	 * @see Bool.WithBooleanReference#isBooleanSonOfRef(Bool.DagVariable, java.util.List)
	 */
	public boolean isBooleanSonOfRef(DagVariable node, List<Object> sons) {
		// Every element visited is recorded in sons before the match test. The search then tries
		// references and then the destination node.
		sons.add(this);
		if (this == node)
			return true;
		if (BooleanReferenceUtils.isBooleanSonOfRef(this, node, sons))
			return true;
		
		RLogNode logsrc = (RLogNode)getDest();
		return logsrc.isBooleanSonOfRef(node, sons);
	}
		

	/**
	 * Renvoie la variable associee a la node en tant que finite element
	 * (quoted string)
	 */
	public String getNFVariableName() {
		StringBuffer s = new StringBuffer();
		// For ID 7, this gives NF.L7 before quoting.
		s.append("NF.L"); //$NON-NLS-1$
		s.append(getProperty("ID"));
		return AlbiziaEngineManager.quote(s.toString());
	}
	
	
    /**
	 * Renvoie le nom de la variable associee au Logical
	 * (quoted string)
	 */
	public String getVariableName() {
		// A reliable link has no variable and returns null. Otherwise the quoted Name is used, so
		// Name must be set.
		if (getBoolProperty( "Reliable"))
			return null;
		return AlbiziaEngineManager.quote(getProperty("Name").toString());
	}

	/**
	 * Renvoie si le lien peut etre reference ou non
	 * (Il doit etre parametre)
	 */
	public boolean canBeRef() {
		// Only unreliable links can be referenced, which matches getVariableName returning null
		// for reliable ones.
		return !getBoolProperty( "Reliable");
	}
	

	/* (non-Javadoc)
	 * @see Bool.WithBooleanReference#getBooleanReference()
	 */
	public BooleanReference getBooleanReference() {
		return BooleanReferenceUtils.getBooleanReference(this);
	}

	
	//////////////////////////////////////////////////////////////////
	// Verification des hierarchies de references
	//////////////////////////////////////////////////////////////////
	
	/* (non-Javadoc)
	 * @see Bool.BooleanReference#isReferenceAllowed(java.lang.StringBuffer)
	 */
	public boolean isReferenceAllowed(StringBuffer sb) {
		return true; // no condition
	}

	
	/* (non-Javadoc)
	 * @see Bool.BooleanReference#isReferenceSameTypeAllowed()
	 */
	public boolean isReferenceSameTypeAllowed() {
		return false; // no Ref of same type
	}
	

    /** Nom de la ressourve iconique associee
     * @return nom de l'icone
     */
    public Icon getDisplayedIcon() {
        return ResIcon.getIcon( "LinkUnidirect.gif");
    }

	
	
}
