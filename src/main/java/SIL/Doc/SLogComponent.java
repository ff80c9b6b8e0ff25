package SIL.Doc;

import Bool.BooleanReference;
import Bool.BooleanReferenceUtils;
import Bool.Computation.AlbiziaEngineManager;
import Bool.Doc.DagVariable;
import Bool.Doc.LogCCF;
import Bool.Law.T0T1Retriever;
import Bool.WithBooleanReference;

import Cvt.Appl;
import Cvt.Import.XMLHelperReader;
import Cvt.Logging.Loggeur;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.LogCst;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Option.OptionsToolsInterface;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;
import Cvt.Util.CvtNumber;
import Cvt.Util.EnumWithDesc;
import Cvt.Util.IndentWriter;
import Cvt.Util.IndentWriterForDoc;
import Cvt.Util.Math.TimeUnit;

import SIL.Res.ResSIL;
import SIL.Util.SBDDVariableUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;

import javax.swing.Icon;
import javax.swing.JOptionPane;

import org.xml.sax.SAXParseException;

public abstract class SLogComponent extends Logical implements SBDDVariable,
		DagVariable, BooleanReference, WithBooleanReference,
		WithSpuriousTrip {

	/**
	 * This counter is shared by all components. The constructor pre-increments it, so the first
	 * component built gets id 1.
	 */
	static private long __id = 0;

	/**
	 * Cle 'Nom' des element de cette classe
	 */
	public static final String PROPERTY_REPERE = "Name";

	/**
	 * Cle 'Code' des element de cette classe
	 */
	public static final String PROPERTY_CODE = "Code";

	/**
	 * Cle 'Type d'instrument' des element de cette classe
	 */
	public static final String PROPERTY_TYPE_INSTRU = "TypeInstru";

	public static final String PROPERTY_LAW_NUM = "LawType";

	public static final String PROPERTY_LAMBDA = "Lambda";

	public static final String PROPERTY_T1 = "T1";

	public static final String PROPERTY_T1_UNIT = "T1Unit";

	public static final String PROPERTY_T0 = "T0";

	public static final String PROPERTY_T0_UNIT = "T0Unit";

	public static final String PROPERTY_X = "Khi";

	public static final String PROPERTY_LAMBDASTAR = "LambdaStar";

	public static final String PROPERTY_LAMBDASTAR_EQUALTO_LAMBDA = "LambdaStarEqualToLambda";

	public static final String PROPERTY_MTTR = "MTTR";

	public static final String PROPERTY_MTTR_UNIT = "MTTRUnit";

	@Deprecated
	public static final String PROPERTY_MTTR2 = "MTTR2";

	@Deprecated
	public static final String PROPERTY_MTTR2_UNIT = "MTTR2Unit";

	public static final String PROPERTY_GAMMA = "Gamma";

	public static final String PROPERTY_PI = "Pi";

	public static final String PROPERTY_PI_UNIT = "PiUnit";
	
	public static final String PROPERTY_SIGMA = "Sigma";
	
	public static final String PROPERTY_OMEGA_REPARATION = "Omega";

	public static final String PROPERTY_OMEGA_TEST = "OmegaTest";
	
	public static final String PROPERTY_DET_CHAR = "DetCar";
	
	protected SBDDVariable _parent;

	/**
	 * Mot cle scalab pour Lambda
	 */
	public static final String SCRIPT_LAMBDA = "lambda";

	/**
	 * Mot cle scalab pour T1 (la periode)
	 */
	public static final String SCRIPT_T1 = "period";

	/**
	 * Mot cle scalab pour l'unite de temps de T1
	 */
	public static final String SCRIPT_T1_UNIT = "period-unit";

	/**
	 * Mot cle scalab pour T0 (date du premier test)
	 */
	public static final String SCRIPT_T0 = "first-test-date";

	/**
	 * Mot cle scalab pour l'unite de temps de T0
	 */
	public static final String SCRIPT_T0_UNIT = "first-testdate-unit";

	/**
	 * Mot cle scalab pour MTTR
	 */
	public static final String SCRIPT_MTTR = "mttr";

	/**
	 * Mot cle scalab pour l'unite de temps de MTTR
	 */
	public static final String SCRIPT_MTTR_UNIT = "mttr-unit";

	/**
	 * Balise XML d'un composant
	 */
	public static final String ID_XML = "sifcomp";

	public static final String REPORT_PROPERTY_CODE = "codetrad";

	public static final String REPORT_PROPERTY_PART = "SifPart";

	public SLogComponent(SBDDVariable parent, SComponentCode code) {
		_parent = parent;

		setProperty(PROPERTY_CODE, code);

		setProperty(PROPERTY_LAMBDA, new FormatLogicals("1.5E-6"));
		setProperty(PROPERTY_T1, new FormatLogicals("6"));
		setProperty(PROPERTY_T1_UNIT, TimeUnit.YEAR);

		setProperty(PROPERTY_T0, new FormatLogicals("6"));
		setProperty(PROPERTY_T0_UNIT, TimeUnit.YEAR);

		setProperty(PROPERTY_X, new CvtBool(false));

		setProperty(PROPERTY_LAMBDASTAR, new FormatLogicals("0"));
		setProperty(PROPERTY_LAMBDASTAR_EQUALTO_LAMBDA,
				new CvtBool(false));
		setProperty(PROPERTY_MTTR, new FormatLogicals("96"));
		setProperty(PROPERTY_MTTR_UNIT, TimeUnit.HOUR);
		setProperty(PROPERTY_MTTR2, new FormatLogicals("8"));
		setProperty(PROPERTY_MTTR2_UNIT, TimeUnit.HOUR);

		setProperty(PROPERTY_GAMMA, new FormatLogicals("0"));
		setProperty(PROPERTY_PI, new FormatLogicals("3"));
		setProperty(PROPERTY_PI_UNIT, TimeUnit.HOUR);
		setProperty(PROPERTY_SIGMA, new FormatLogicals("1"));
		
		setProperty(PROPERTY_OMEGA_REPARATION, new FormatLogicals("0.01"));
		setProperty(PROPERTY_OMEGA_TEST, new FormatLogicals("0.00"));
		setProperty(PROPERTY_DET_CHAR ,SifComponentDeterminatedChar.NS);
		
		((CvtLong) getProperty("ID")).setValue(++__id);

		// The name is only set when a parent exists, because getVariableName looks up the SIF.
		// Without a parent, setParent sets the name later.
		if (_parent != null)
			setProperty(PROPERTY_REPERE, AlbiziaEngineManager.unQuote(getVariableName()));
	}

	/**
	 * Surcharge de la methode clone
	 */
	public abstract SLogComponent clone();

	/**
	 * Cherche la forme longue d'une propriete scalab
	 */
	public String getPropertyID(String shortPropertyID) {
		// Script keywords are mapped to property keys; any other keyword is resolved by the
		// superclass.
		if (SCRIPT_LAMBDA.equals(shortPropertyID))
			return PROPERTY_LAMBDA;
		if (SCRIPT_T1.equals(shortPropertyID))
			return PROPERTY_T1;
		if (SCRIPT_T1_UNIT.equals(shortPropertyID))
			return PROPERTY_T1_UNIT;
		if (SCRIPT_T0.equals(shortPropertyID))
			return PROPERTY_T0;
		if (SCRIPT_T0_UNIT.equals(shortPropertyID))
			return PROPERTY_T0_UNIT;
		if (SCRIPT_MTTR.equals(shortPropertyID))
			return PROPERTY_MTTR;
		if (SCRIPT_MTTR_UNIT.equals(shortPropertyID))
			return PROPERTY_MTTR_UNIT;
		return super.getPropertyID(shortPropertyID);
	}

	private static List<String> __script_ket_words;

	/**
	 * Retourne les mots cles utiles pour scalab
	 */
	public List<String> getScriptKeyWords() {
		// The list is built once and shared by all instances, so a caller that changes it changes
		// it for every component.
		if (__script_ket_words == null) {
			__script_ket_words = new ArrayList<String>();
			__script_ket_words.add("name");
			__script_ket_words.add("id");
			__script_ket_words.add(SCRIPT_LAMBDA);
			__script_ket_words.add(SCRIPT_T1);
			__script_ket_words.add(SCRIPT_T1_UNIT);
			__script_ket_words.add(SCRIPT_T0);
			__script_ket_words.add(SCRIPT_T0_UNIT);
			__script_ket_words.add(SCRIPT_MTTR);
			__script_ket_words.add(SCRIPT_MTTR_UNIT);
		}
		return __script_ket_words;
	}

	/**
	 * Retourne le type de donnee de cet objet Logical
	 */
	public int getDataType() {
		return DataTypes.SIF_COMP;
	}

	/**
	 * Cherche la propriete sur l'objet reference s'il existe, sinon sur cet
	 * objet
	 */
	public Object getTrueProperty(String name) {
		BooleanReference ref = BooleanReferenceUtils.getBooleanReference(this);
		// When a boolean reference exists, the property is read from the end of the reference
		// chain. The reference must be a SLogComponent.
		if (ref != null)
			return ((SLogComponent) ref).getTrueProperty(name);
		return getProperty(name);
	}

	/**
	 * Retourne la valeur booleenne de la propriete (via la reference),
	 * faux si elle est absente ou n'est pas booleenne.
	 */
	public boolean isTrueProperty(String name) {
		Object p = getTrueProperty(name);
		if (p == null)
			return false;
		if (p instanceof CvtBool) {
			CvtBool cb = (CvtBool) p;
			return cb.Bool();
		}
		return false;
	}

	/**
	 * Nom de la variable correspond au code SIF_Component
	 */
	public String getVariableName() {
		final SSIF sif=getSif();
		if ( sif==null){
			Loggeur.log(Loggeur.WARNING, "SlogComponent : Null Sif");
			// Without a SIF, the name is only the quoted component code.
			return AlbiziaEngineManager.quote( getCompCode().getCode() );
		}
		return AlbiziaEngineManager.quote( sif.getVariableName() +"_"
						+ getCompCode().getCode());
	}

	public String getSpuriousVarName() {
		return getVariableName() + "_Spurious";
	}

	/**
	 * Verifie s'il est possible de construire une reference de cet objet
	 * vers lgc
	 * 
	 * @param lgc
	 *            le composant vers lequel la reference est verifiee
	 * @param path
	 *            la liste des objets parcourus depuis cet objet en suivant
	 *            les references
	 * @return false si la chaine des references depuis cet objet atteint lgc
	 */
	public boolean canBeLinkedTo(SLogComponent lgc, List<SLogComponent> path) {
		assert (lgc != null);
		assert (path != null);

		// This object is added before the identity test, so when false is returned the path ends
		// with lgc itself. Only the last component of a chain that never reaches lgc is removed
		// again.
		path.add(this);
		if (this == lgc)
			return false;

		BooleanReference ref = BooleanReferenceUtils.getBooleanReference(this);
		if (ref != null) { //this a une boolref
			assert (ref instanceof SLogComponent);
			return ((SLogComponent) ref).canBeLinkedTo(lgc, path);
		}
		// this n'a pas de boolref
		path.remove(this);
		return true;
	}

	/**
	 * Verifie les references de booleens.
	 * 
	 * 
	 * @see Logical#isCorrect(StringBuffer, int)
	 */
	public boolean isCorrect(StringBuffer errors, int type) {
		// The non-short-circuit & makes both checks run, so both can append their messages to
		// errors.
		return super.isCorrect(errors, type)
				& BooleanReferenceUtils.isCorrectReference(this, errors);
	}

	/**
	 * Retourne la reference booleenne de cet objet
	 */
	public BooleanReference getBooleanReference() {
		return BooleanReferenceUtils.getBooleanReference(this);
	}

	/**
	 * Accepte une reference seulement si aucun autre objet ne reference deja
	 * cet objet.
	 */
	public boolean isReferenceAllowed(StringBuffer err) {
		// A reference is accepted only when nothing references this object yet. err may be null,
		// in which case no message is built.
		boolean noRefs = BooleanReferenceUtils.getUsers(this).isEmpty();
		if (err != null) {
			if (!noRefs)
				err.append(ResSIL.getString("VERIFY_COMPONENTS_REF_NOT_WITHREF"));
		}
		return noRefs;
	}

	/**
	 * Les composantes supportent les references sur un objet du meme type
	 */
	public boolean isReferenceSameTypeAllowed() {
		return true;
	}

	/**
	 * cet objet pouvant servir de ref
	 */
	public boolean canBeRef() {
		return true;
	}

	/**
	 * @see BooleanReferenceUtils#isBooleanSonOfRef
	 */
	public boolean isBooleanSonOfRef(DagVariable forWhat, List<Object> errors) {
		// Every visited object is recorded in errors. The walk tries this object, then its boolean
		// references, then the parent chain.
		errors.add(this);
		if (this == forWhat)
			return true;
		if (BooleanReferenceUtils.isBooleanSonOfRef(this, forWhat, errors))
			return true;
		if (getParent() != null)
			return getParent().isBooleanSonOfRef(forWhat, errors);
		return false;

	}

	public void flagDAGChildren(long flag, boolean dirty,
			OptionsToolsInterface optionsTool) {
		// Propagation stops here as soon as changeFlag returns false. A referenced component also
		// gets its SIF flagged.
		if (!changeFlag(flag, dirty))
			return;

		BooleanReference var = BooleanReferenceUtils.getBooleanReference(this);
		if (var != null) {
			var.flagDAGChildren(flag, dirty, optionsTool);
			if (var instanceof SLogComponent) {
				SLogComponent lgc=(SLogComponent) var;
				lgc.getSif().flagDAGChildren(flag, dirty, optionsTool);
			}
		}
	}

	public void flagDAGParent(long flag, boolean dirty, boolean force) {
		// force only skips the changeFlag test for this node; the parent is always called with
		// force false. _parent must not be null here.
		if (!force && !changeFlag(flag, dirty))
			return;

		BooleanReferenceUtils.flagReferenceParent(this, flag, dirty);
		_parent.flagDAGParent(flag, dirty, false);
	}

	public abstract List<String> getBDDVariablesNodes();

	public abstract List<String> getBDDVariablesLeaves();

	/**
	 * Retourne les autres composants de la meme SIF et de la meme partie.
	 */
	public List<SLogComponent> getBrothers() {
		final SSIF sif = getSif();
		final SComponentCode code = getCompCode();
		
		
		// 500 is the data type returned by getDataType, so this scans every component of the
		// document. Equality of SIF and part is tested by identity.
		Collection<Logical> allLgc = _doc.getLogicalManager().logicals(DataTypes.SIF_COMP);
		List<SLogComponent> brothers = new ArrayList<SLogComponent>();
		for (Iterator iter = allLgc.iterator(); iter.hasNext();) {
			SLogComponent comp = (SLogComponent) iter.next();
			if (comp.getSif() == sif && comp != this && comp.getCompCode().getPart()==code.getPart()) {
				brothers.add(comp);
			}
		}
		return brothers;
	}

	public List<SComponentCode> getIdenticalBrothersCode() {
		List<SLogComponent> brothers = getBrothers();
		List<SComponentCode> bCodes = new ArrayList<SComponentCode>();
		for (SLogComponent brother : brothers) {
			SComponentCode cc = brother.getCompCode();
			// Only brothers whose secondary flag matches this component's flag are kept.
			if ((cc.isSecondary() && getCompCode().isSecondary())
					|| (!cc.isSecondary() && !getCompCode().isSecondary()))
				bCodes.add(cc);
		}
		return bCodes;
	}

	/**
	 * The name is recomputed because the variable name depends on the SIF reached through the
	 * parent.
	 */
	public final void setParent(LogSILBDDVariable parent) {
		_parent = parent;
		setProperty(PROPERTY_REPERE, AlbiziaEngineManager.unQuote(getVariableName()));
	}

	/**
	 * Retourne les enfants de cet objet (aucun dans ce cas)
	 */
	public List<SBDDVariable> getSons() {
		return new ArrayList<SBDDVariable>();
	}

	/**
	 * Recherche du {@linkplain SComponentCode composant} de ce
	 * {@linkplain SLogComponent}
	 * 
	 * 
	 */
	public final SComponentCode getCompCode() {
		return (SComponentCode) getProperty(PROPERTY_CODE);
	}

	/**
	 * @see SBDDVariableUtils#getSif(SBDDVariable)
	 */
	public SSIF getSif() {
		return SBDDVariableUtils.getSif(this);
	}

	/**
	 * @see Logical#getKey()
	 */
	public Object getKey() {
		return getProperty(PROPERTY_REPERE);
	}

	/**
	 * Nom de base des composants
	 */
	public String getBaseName() {
		return "Comp";
	}

	public final void writeExternalXML(IndentWriter writer) throws IOException {
		writeExternalXML(writer, false);
	}

	/**
	 * Ecriture du {@linkplain SIL.Doc.SLogComponent} au format XML
	 * 
	 */
	public void writeExternalXML(IndentWriter writer, boolean withAllAttribut)
			throws IOException {
		// The tag written here matches ID_XML.
		writer.write("<sifcomp ");
		writeAttributXML(writer, withAllAttribut);
		writer.write(">");

		writer.addIndent(1);
		writer.write("\n");

		writeSIFCompProperties(writer);

		writer.addIndent(-1);

		writer.addIndent(1);
		writeFLRessource(writer, "Boolref");
		writer.addIndent(-1);
		writer.write("</sifcomp>");
	}

	/**
	 * @see Logical#writeAttributXML(IndentWriter)
	 */
	public void writeAttributXML(IndentWriter writer) throws IOException {
		super.writeAttributXML(writer);

		writePropertyXML(writer, PROPERTY_CODE);
		writePropertyXML(writer, PROPERTY_TYPE_INSTRU);
		writePropertyXML(writer, PROPERTY_LAW_NUM);
		writePropertyXML(writer, PROPERTY_T1_UNIT);
		writePropertyXML(writer, PROPERTY_T0_UNIT);
		writePropertyXML(writer, PROPERTY_MTTR_UNIT);
		writePropertyXML(writer, PROPERTY_PI_UNIT);
		writePropertyXML(writer, PROPERTY_X);
		writePropertyXML(writer, PROPERTY_LAMBDASTAR_EQUALTO_LAMBDA);
		writePropertyXML(writer, PROPERTY_DET_CHAR);
		
	}

	public void writeAttributXML(IndentWriter writer, boolean withAllAttribut)
			throws IOException {
		writeAttributXML(writer);
		if (withAllAttribut) {
			CvtLong order = (CvtLong) getProperty("Order");
			// Order is written only when missing or -1, num only when the ID is -1, and Desc only
			// when it is empty.
			if (order == null || order.Long() == -1)
				writePropertyXML(writer, "Order");
			if (getProperty("ID").toString().equals("-1"))
				writer.write("  num=\"-1\"");
			if ("".equals(getProperty("Desc").toString()))
				writePropertyXML(writer, "Desc");
		}
	}

	/**
	 * @see Logical#readExternalXML(Map, XMLHelperReader)
	 */
	public void readExternalXML(Map attributList, XMLHelperReader reader)
			throws SAXParseException {
		super.readExternalXML(attributList, reader);

		// The counter is raised to the largest "num" read so far. Components created after loading
		// therefore get ids above every loaded one: with __id at 10 and a loaded num of 42, the
		// next new component gets 43.
		__id = Math.max(reader.getLongAttribut(attributList,
				"num").longValue(), __id);

		readLongPropertyXML(attributList, reader, PROPERTY_LAW_NUM);
		readBoolPropertyXML(attributList, reader, PROPERTY_X);
		// The default false keeps lambda* independent when the attribute is absent from the file.
		readBoolPropertyXML(attributList, reader,
				PROPERTY_LAMBDASTAR_EQUALTO_LAMBDA, false);

		readEnumPropertyXML(attributList, reader, PROPERTY_T1_UNIT,
				TimeUnit.class);
		readEnumPropertyXML(attributList, reader, PROPERTY_T0_UNIT,
				TimeUnit.class);
		readEnumPropertyXML(attributList, reader, PROPERTY_MTTR_UNIT,
				TimeUnit.class);
		readEnumPropertyXML(attributList, reader, PROPERTY_PI_UNIT,
				TimeUnit.class);
		
		// Lecture de la caracteristique determinee
		readEnumPropertyXML(attributList, reader, PROPERTY_DET_CHAR,
				SifComponentDeterminatedChar.class);
		
	}

	/**
	 * Idem pour les anciennes versions
	 * 
	 * @see Logical#readExternalXML(Map, XMLHelperReader)
	 * 
	 */
	public void readExternalXML2010(Map attributList, XMLHelperReader reader)
			throws SAXParseException {
		readExternalXML(attributList, reader);
	}

	/**
	 * Ecriture des proprietes du composant au format XML, avec leurs valeurs
	 * par defaut
	 */
	public void writeSIFCompProperties(IndentWriter writer) throws IOException {
		// These defaults match the values set in the constructor and must be changed together with
		// them.
		writeFLRessource(writer, PROPERTY_LAMBDA, "1.5E-6");

		writeFLRessource(writer, PROPERTY_T1, "6");

		writeFLRessource(writer, PROPERTY_T0, "6");

		writeFLRessource(writer, PROPERTY_LAMBDASTAR, "0");

		writeFLRessource(writer, PROPERTY_MTTR, "96");

		writeFLRessource(writer, PROPERTY_MTTR2, "8");

		writeFLRessource(writer, PROPERTY_GAMMA, "0");

		writeFLRessource(writer, PROPERTY_PI, "3");

		writeFLRessource(writer, PROPERTY_SIGMA, "1");

		writeFLRessource(writer, PROPERTY_OMEGA_REPARATION, "0.01");
		
		writeFLRessource(writer, PROPERTY_OMEGA_TEST, "0.00");

	}

	/**
	 * @see Logical#compilFormat(FormatLogsCompiler)
	 */
	public void compilFormat(FormatLogsCompiler compiler) {
		super.compilFormat(compiler);

		// Every FormatLogicals property must be passed to the compiler. A new formula property
		// also needs adding in the constructor and in writeSIFCompProperties.
		compiler.action((FormatLogicals) getProperty(PROPERTY_LAMBDA));

		compiler.action((FormatLogicals) getProperty(PROPERTY_T1));

		compiler.action((FormatLogicals) getProperty(PROPERTY_T0));

		compiler.action((FormatLogicals) getProperty(PROPERTY_LAMBDASTAR));

		compiler.action((FormatLogicals) getProperty(PROPERTY_MTTR));

		compiler.action((FormatLogicals) getProperty(PROPERTY_MTTR2));

		compiler.action((FormatLogicals) getProperty(PROPERTY_GAMMA));

		compiler.action((FormatLogicals) getProperty(PROPERTY_PI));

		compiler.action((FormatLogicals) getProperty(PROPERTY_SIGMA));

		compiler.action((FormatLogicals) getProperty(PROPERTY_OMEGA_REPARATION));
		
		compiler.action((FormatLogicals) getProperty(PROPERTY_OMEGA_TEST));

		FormatLogicals bref = getFLProperty("Boolref");
		if (bref != null)
			compiler.action(bref);
	}

	/**
	 * Ecrit ce composant en tant que modele XML.
	 * 
	 */
	public void saveAsModel(IndentWriter writer) throws IOException {
		// The declared encoding must match the bytes that the FileWriter actually produces.
		writer.write("<?xml version=\"1.0\" encoding=\"iso-8859-15\"?>\n");

		writer.write("<!DOCTYPE grif-part SYSTEM \"file:/Dtd/SDoc.dtd\">\n");

		writer.write("<grif-part>");
		writer.write("\n");
		writer.addIndent(1);

		writer.write("<dtd-version id=\"");
		writer.write(String.valueOf(_doc.getAppl().getMaxDtdVersion(0)));
		writer.write("\" baseid=\"");
		writer.write(String.valueOf(10));
		writer.write("\" appl=\"");
		writer.write("6.0.0");
		writer.write("\"/>\n");

		writeExternalXML(writer, true);

		writer.write("\n");
		writer.addIndent(-1);
		writer.write("</grif-part>");
	}

	/**
	 * Retourne le fichier du modele par defaut
	 * 
	 * @see #saveAsModel(File)
	 */
	abstract public File getDefaultModelName();

	/**
	 * @see #saveAsModel(File)
	 */
	public void saveAsModel() {
		saveAsModel(getDefaultModelName());
	}

	/**
	 * @see #saveAsModel(IndentWriter)
	 */
	public void saveAsModel(File f) {
		try (FileWriter outf = new FileWriter(f, Charset.forName("ISO-8859-15"))) {
			IndentWriterForDoc writer = new IndentWriterForDoc(outf,
					"\t", _doc);
			// The maps and creation indexes are rebuilt before writing. An IOException is shown in
			// a dialog and not rethrown.
			_doc.makeGrfsMap();
			_doc.makePagesMap();
			_doc.getLogicalManager().reaffectCreateIdx();

			saveAsModel(writer);
			writer.close();
		} catch (IOException e) {
			JOptionPane.showMessageDialog(_doc.getAppl(), e.getMessage());
		}
	}

	/**
	 * verifie l'integrite pour le modele
	 * 
	 */
	public boolean verifyPossibleModel() {
		// Only a component whose properties use no logicals can be saved as a model.
		return !useLogicals();
	}

	/**
	 * Obtenir les proprietes remarquables pour l'encodage.
	 */
	public String[] getPropertiesForModel() {
		return new String[] { PROPERTY_TYPE_INSTRU, PROPERTY_LAW_NUM,
				PROPERTY_LAMBDA, PROPERTY_T1, PROPERTY_T1_UNIT, PROPERTY_T0,
				PROPERTY_T0_UNIT, PROPERTY_X, PROPERTY_LAMBDASTAR,
				PROPERTY_LAMBDASTAR_EQUALTO_LAMBDA, PROPERTY_MTTR,
				PROPERTY_MTTR2, PROPERTY_MTTR_UNIT, PROPERTY_MTTR2_UNIT,
				PROPERTY_GAMMA, PROPERTY_PI, PROPERTY_PI_UNIT,
				PROPERTY_SIGMA, PROPERTY_OMEGA_REPARATION,
				PROPERTY_OMEGA_TEST,PROPERTY_DET_CHAR };
	}
	
	
	public enum SifComponentDeterminatedChar implements EnumWithDesc {
		NS("DLG_SIFCOMP_DETCHAR_TYPE_NS"),
		S("DLG_SIFCOMP_DETCHAR_TYPE_S"),
		F("DLG_SIFCOMP_DETCHAR_TYPE_F");

		private String _desc;

		SifComponentDeterminatedChar(String desc) {
			_desc = desc;
		}

		/**
		 * la valeur lisible de ce caracteristique
		 */
		public String getDesc() {
			return ResCvt.getString(_desc);
		}

		public EnumWithDesc[] getValues() {
			return values();
		}

	}
	
	

	/**
	 * Retourne vrai si la propriete fait partie des proprietes du modele
	 */
	protected final boolean canBeIdenticalTo(String propriety) {
		for (String prop : getPropertiesForModel()) {
			if (prop.equals(propriety))
				return true;
		}
		return false;
	}

	/*
	 * Differente methode pour avoir les valeurs des lois en float...
	 */

	/**
	 * Retourne la valeur numerique d'une propriete, evaluee selon le mode
	 * courant.
	 * 
	 */
	public double getNumericValue(String property) {
		// A CvtNumber is returned directly, and anything else must be a FormatLogicals. When it
		// has no logicals its text is parsed, so non-numeric text throws NumberFormatException.
		// Otherwise the first logical is taken as a LogCst and evaluated in the current mode.
		Object p = getTrueProperty(property);
		if (p instanceof CvtNumber)
			return ((CvtNumber) p).Float();

		FormatLogicals fl = (FormatLogicals) p;
		List flLogicals = fl.getLogicals();
		if (flLogicals == null)
			return Double.parseDouble(fl.getFormatedText());
		LogCst logicals = (LogCst) (flLogicals.get(0));
		return logicals.getValue(Appl.getAppl().getCurrentMode())
				.Float();
	}

	public double getTau() {
		double period = getNumericValue(PROPERTY_T1);
		TimeUnit unit = (TimeUnit) getTrueProperty(PROPERTY_T1_UNIT);
		return unit.toStandardValue(period);
	}

	public double getTeta() {
		double teta = getNumericValue(PROPERTY_T0);
		TimeUnit unit = (TimeUnit) getTrueProperty(PROPERTY_T0_UNIT);
		return unit.toStandardValue(teta);
	}

	public double getMu() {
		double mu = getNumericValue(PROPERTY_MTTR);
		TimeUnit unit = (TimeUnit) getTrueProperty(PROPERTY_MTTR_UNIT);
		// Mu is the reciprocal of the MTTR in standard units. If 96 hours converts to 96, mu is
		// 1/96, about 0.0104. An MTTR of 0 gives Infinity.
		return 1. / unit.toStandardValue(mu);
	}

	public double getLambda() {
		return getNumericValue(PROPERTY_LAMBDA);
	}

	public double getGamma() {
		return getNumericValue(PROPERTY_GAMMA);
	}

	public double getPi() {
		double pi = getNumericValue(PROPERTY_PI);
		TimeUnit unit = (TimeUnit) getTrueProperty(PROPERTY_PI_UNIT);
		return unit.toStandardValue(pi);
	}

	public int getX() {
		// X must be stored as a CvtBool; it is returned as 1 for true and 0 for false.
		return ((CvtBool) getTrueProperty(PROPERTY_X)).Bool() ? 1 : 0;
	}
	
	/**
	 * Retourne la valeur de Sigma
	 */
	public double getSigma(){
		return getNumericValue(PROPERTY_SIGMA);
	}
	
	public final double getOmegaReparation() {
		return getNumericValue(PROPERTY_OMEGA_REPARATION);
	}
	
	public final double getOmegaTest() {
		return getNumericValue(PROPERTY_OMEGA_TEST);
	}
	
	public double getLambdaStar() {
		// When the flag is set, lambda* follows lambda and the stored LambdaStar value is ignored.
		if (isTrueProperty(PROPERTY_LAMBDASTAR_EQUALTO_LAMBDA))
			return getNumericValue(PROPERTY_LAMBDA);
		return getNumericValue(PROPERTY_LAMBDASTAR);
	}

	protected void printGLM(Appendable append, String name, double beta,double rho1,
			double rho2) throws IOException {

		// A zero rho1 produces a constant-0 law instead of GLM. Otherwise the output looks like
		// "law name GLM 0.1 0.5 0.2;".
		if (rho1 == 0) {
			append.append("law ").append(name).append(" constant 0;\n");
			return;
		}
		append.append("law ").append(name).append(" GLM ").append(
				String.valueOf(beta)).append(" ").append(String.valueOf(rho1))
				.append(" ").append(String.valueOf(rho2)).append(";\n");
	}

	/**
	 * Retourne le Pi maximum de tout les composants
	 */
	@SuppressWarnings("unchecked")
	public static double getMaxPi(List comps) {
		// An empty list gives 0. Every element must be a SLogComponentActuSensor, or a
		// ClassCastException is thrown.
		double pi = 0;
		for (SLogComponentActuSensor comp : (List<SLogComponentActuSensor>) comps) {
			pi = Math.max(comp.getPi(), pi);
		}
		return pi;
	}

	/**
	 * Retourne le Mu minimum de tout les composants
	 */
	@SuppressWarnings("unchecked")
	public static double getMinMu(List sensors) {
		// An empty list gives Double.MAX_VALUE.
		double mu = Double.MAX_VALUE;
		for (SLogComponentActuSensor sensor : (List<SLogComponentActuSensor>) sensors) {
			mu = Math.min(sensor.getMu(), mu);
		}
		return mu;
	}

	/*
	 * Recuperation de T1 et T0 pour les CCF
	 */

	private static T0T1Retriever __t0t1retreiver=new SCompT0T1Retriever();
	
	@SuppressWarnings("unchecked")
	public static double[] getT1T0ForCCF(List<? extends SLogComponent> comps) {
		return LogCCF.getT1T0ForCCF(comps, __t0t1retreiver);		
	}

	/**
	 * Retourne le Beta applique (beta1 effectif du canal + beta effectif du
	 * parent du canal)
	 */
	public double getAppliedBeta(){
		SChanel schanel;
		// Either the parent or the grandparent must be a SChanel, otherwise the cast throws.
		if (_parent instanceof SChanel)
			schanel = (SChanel) _parent;
		else
			schanel = (SChanel) _parent.getParent();
		return schanel.getEffectiveBeta1() + schanel.getParent().getEffectiveBeta();
	}
	
	public abstract SortedSet<Double> getBestNormalPoints(double minDelta,boolean lTau,boolean lteta,boolean lmu);

	@Override
	public Icon getDisplayedIcon() {
		return ResIcon.getIcon("SIFDrawer16.gif");
	}
	
	@Override
	public final String toString() {
		// toString goes through getVariableName, which logs a warning when no SIF is found.
		return getVariableName()+ " : "+getProperty(PROPERTY_REPERE);
	}
}
