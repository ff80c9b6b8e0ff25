/*
 * Global logical variables that carry statistics settings: seven numbered TS flags, an observation
 * window (DefTime, Time, TimeType, TimeUnit), chronological and histogram options, and an Observed
 * flag. The protected constructor seeds these properties with defaults, and copyPropsTo, the XML
 * reader and the XML writer move them in and out. printDeclToMoca, printDefToMoca and
 * printESToMoca turn the variable into Moca declaration, definition and export lines. Observed
 * gates the statistics side: the extra XML attributes, the ES export line, the histogram
 * directives and the statistic-name check are only produced for observed variables. isCorrect
 * combines the base checks with those name checks and a syntax and semantic check of the Define
 * formula.
 */
package Petri12.Doc;

import Cvt.Import.XMLHelperReader;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogCst;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtFloat;
import Cvt.Util.CvtLong;
import Cvt.Util.CvtNumber;
import Cvt.Util.IndentWriter;
import Cvt.Util.Math.TimeUnit;

import Moca.Computation.MocaEngineManager;
import Moca.Functions.Moca12FuncRetriever;
import Moca.MocaOptions;

import Petri.Doc.PLogVar;

import Petri12.QDoc;
import Petri12.Res.ResPetri12;

import com.total.moca.MoK12HelpVerifySyntax;
import com.total.moca.MoKSimulator;
import com.total.moca.MocaException;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXParseException;

/**
 * Inherits from PLogVar to manage global logicals (global variables), with statistics management.
 */
public class QLogVar extends PLogVar {

	/**
	 * Each TSn flag selects statistic type n, from 1 to 7. getTypesList, getType and the " TS: "
	 * clause of printESToMoca all turn the set flags into these numbers.
	 */
	public static final String PROPERTY_TS1 = "TS1";
	public static final String PROPERTY_TS2 = "TS2";
	public static final String PROPERTY_TS3 = "TS3";
	public static final String PROPERTY_TS4 = "TS4";
	public static final String PROPERTY_TS5 = "TS5";
	public static final String PROPERTY_TS6 = "TS6";
	public static final String PROPERTY_TS7 = "TS7";
	public static final String PROPERTY_DEF_TIME = "DefTime";
	public static final String PROPERTY_TIME = "Time";
	public static final String PROPERTY_TIMETYPE = "TimeType";
	public static final String PROPERTY_TIME_UNIT = "TimeUnit";		// time unit
	public static final String PROPERTY_CHRONO = "Chrono";
	public static final String PROPERTY_OBSERVED = "Observed"; 	// observed variable
	public static final String PROPERTY_HISTO = "Histo";		// Generation d'histogramme

	// Variable, Histogram Option : FixStep
	public static final String PROPERTY_HISTO_FIXSTEP = "HstFix";
	// Variable, Histogram Option : Generation with fixed step : Number of calculated values
	public static final String PROPERTY_HISTO_FIXSTEP_NB = "HstFixNb";

	// Variable, Histogram Option : EqualProbability
	public static final String PROPERTY_HISTO_EQUIPROB = "HstEq";
	// Variable, Histogram Option : Generation with equal probability : Number of calculated values
	public static final String PROPERTY_HISTO_EQUIPROB_NB = "HstEqNb";

	// Variable, Histogram Option : Generation with defined step
	public static final String PROPERTY_HISTO_DEFINEDSTEP = "HstDef";
	// Variable, Histogram Option : Generation with defined step : Interval borders
	public static final String PROPERTY_HISTO_DEFINEDSTEP_INTERVALS = "HstDefInt";
	// Variable, Histogram Option : Generation with defined step : Leftside-of-the-border inclusion
	public static final String PROPERTY_HISTO_DEFINEDSTEP_LEFTINCL = "HstDefLeftIncl";

	/**
	 * Holds all 21 statistics keys declared above. copyPropsTo copies exactly this list, so a new
	 * statistics property must be added here as well or it will not be copied.
	 */
	public static final String MOCA_PROPS[] = {
		PROPERTY_TS1, PROPERTY_TS2, PROPERTY_TS3, PROPERTY_TS4, PROPERTY_TS5, PROPERTY_TS6,
		PROPERTY_TS7, PROPERTY_DEF_TIME, PROPERTY_TIME, PROPERTY_TIMETYPE, PROPERTY_TIME_UNIT,
		PROPERTY_CHRONO, PROPERTY_OBSERVED, PROPERTY_HISTO,
		PROPERTY_HISTO_FIXSTEP, PROPERTY_HISTO_FIXSTEP_NB, PROPERTY_HISTO_EQUIPROB, PROPERTY_HISTO_EQUIPROB_NB,
		PROPERTY_HISTO_DEFINEDSTEP, PROPERTY_HISTO_DEFINEDSTEP_INTERVALS, PROPERTY_HISTO_DEFINEDSTEP_LEFTINCL
	};

	/**
	 * Empty Constructor.
	 */
	public QLogVar() {
	}


	/**
	 * Fills every statistics key with a default. The protected constructor calls it after super,
	 * while the no-argument constructor used by clone does not call it.
	 */
	protected void initProps() {
		setProperty(PROPERTY_TS1, new CvtBool(false));
		setProperty(PROPERTY_TS2, new CvtBool(false));
		setProperty(PROPERTY_TS3, new CvtBool(false));
		setProperty(PROPERTY_TS4, new CvtBool(false));
		setProperty(PROPERTY_TS5, new CvtBool(false));
		setProperty(PROPERTY_TS6, new CvtBool(false));
		setProperty(PROPERTY_TS7, new CvtBool(false));
		// DefTime true means the default time window is used; printESToMoca appends a converted
		// Time clause only when this flag is false.
		setProperty(PROPERTY_DEF_TIME, new CvtBool(true));
		setProperty(PROPERTY_TIME, new String(""));
		// TimeType, Time and TimeUnit are passed together to MocaOptions.getConvertedComputeString
		// when the export line is built.
		setProperty(PROPERTY_TIMETYPE, new CvtLong(0));
		// default implementation time unit : hour
		setProperty(PROPERTY_TIME_UNIT, TimeUnit.HOUR.name());
		setProperty(PROPERTY_CHRONO, new CvtBool(false));
		setProperty(PROPERTY_OBSERVED, new CvtBool(false));
		// Logical statistics
		setProperty(PROPERTY_HISTO, new CvtBool(false));
		setProperty(PROPERTY_HISTO_FIXSTEP, new CvtBool(false));
		// The 10 is the class count printed after FixStep in printHistoFormatXML; the equiprobable
		// count below is printed the same way after EqProba.
		setProperty(PROPERTY_HISTO_FIXSTEP_NB, new CvtLong(10));
		setProperty(PROPERTY_HISTO_EQUIPROB, new CvtBool(false));
		setProperty(PROPERTY_HISTO_EQUIPROB_NB, new CvtLong(10));
		setProperty(PROPERTY_HISTO_DEFINEDSTEP, new CvtBool(false));
		// Default border list for defined-step histograms. MocaOptions.getConvertedDefinedStep
		// converts it, together with the left-inclusion flag, when the histogram directive is
		// printed.
		setProperty(PROPERTY_HISTO_DEFINEDSTEP_INTERVALS, new String("at 0,25,50,75,100"));
		setProperty(PROPERTY_HISTO_DEFINEDSTEP_LEFTINCL, new CvtBool(false));
	}


	/**
	 * For each key in MOCA_PROPS, dest gets copyProperty of this object's value, with dest passed
	 * along. Keys outside the list keep dest's own values.
	 */
	public void copyPropsTo(QLogVar dest) {
		for (String key : MOCA_PROPS) {
			dest.setProperty(key, copyProperty(getProperty(key), dest));
		}
	}


	/**
	 * Logical variable boolean constructor.
	 */
	public QLogVar(String export, boolean val) {
		// Domain code 0 is boolean, 1 is integer and 2 is float, the same codes printDeclToMoca
		// switches on to choose the Moca type.
		this(export, 0L, new CvtBool(val));
	}

	/**
	 * Logical variable integer constructor.
	 */
	public QLogVar(String export, long val) {
		this(export, 1L, new CvtLong(val));
	}

	/**
	 * Logical variable constructor.
	 */
	protected QLogVar(String export, long domaine, CvtNumber val) {
		// The base is built first, then initProps adds the statistics defaults on top of it.
		super(export, domaine, val);
		initProps();
	}

	/**
	 * Logical variable constructor.
	 */
	public QLogVar(String export, double val) {
		this(export, 2L, new CvtFloat(val));
	}


	/////////////////////////////////////
	//           IVAR
	/////////////////////////////////////

	/**
	 * Inherited Logical.
	 */
	@Override
	public Logical clone() {
		// The instance is created through the empty constructor, so initProps is skipped and its
		// state comes from copy(this).
		QLogVar l = new QLogVar();
		l.copy(this);
    	return l;
	}

	/**
	 * Inherited readXML.
	 */
	public void readExternalXML(Map enums, XMLHelperReader xml) throws SAXParseException {
		super.readExternalXML(enums, xml);	// read from PLogVar
		// PDoc documents stop after the base attributes, so their statistics properties keep the
		// defaults from initProps.
		if (xml.getDocType().equals("PDoc")) {
			return; // inutile sur un Net P
		}

		// Transferer les attributs TS=xx Observed=yyy ...
	 	if ((getDoc() instanceof QDoc && xml.getDtdVersion() > 7) || xml.getDtdVersion() > 9) {
	 		// The version gate is reached with a lower threshold inside a QDoc: DTD above 7 there,
	 		// otherwise above 9. For example, a QDoc at DTD 8 reads TS1 to TS6, DefTime, Time,
	 		// Chrono, Observed and Histo, but not TS7.
	 		readBoolPropertyXML(enums, xml, PROPERTY_TS1);
			readBoolPropertyXML(enums, xml, PROPERTY_TS2);
			readBoolPropertyXML(enums, xml, PROPERTY_TS3);
			readBoolPropertyXML(enums, xml, PROPERTY_TS4);
			readBoolPropertyXML(enums, xml, PROPERTY_TS5);
			readBoolPropertyXML(enums, xml, PROPERTY_TS6);
			readBoolPropertyXML(enums, xml, PROPERTY_DEF_TIME);
			readStringPropertyXML(enums, xml, PROPERTY_TIME, false);
			readBoolPropertyXML(enums, xml, PROPERTY_CHRONO);
			readBoolPropertyXML(enums, xml, PROPERTY_OBSERVED);
			// Logical statistics
			readBoolPropertyXML(enums, xml, PROPERTY_HISTO);
		}

		// dtd > 10 : time type, TS7 and histogram options
	 	if ((getDoc() instanceof QDoc && xml.getDtdVersion() > 8) || xml.getDtdVersion() > 10) {
	 		// This second gate again uses a lower threshold inside a QDoc: above 8 there,
	 		// otherwise above 10. It adds TimeType, TS7 and the detailed histogram options.
	 		readLongPropertyXML(enums, xml, PROPERTY_TIMETYPE);
	 		try {
				readBoolPropertyXML(enums, xml, PROPERTY_TS7);
				readBoolPropertyXML(enums, xml, PROPERTY_HISTO_FIXSTEP);
				readLongPropertyXML(enums, xml, PROPERTY_HISTO_FIXSTEP_NB);
				readBoolPropertyXML(enums, xml, PROPERTY_HISTO_EQUIPROB);
				readLongPropertyXML(enums, xml, PROPERTY_HISTO_EQUIPROB_NB);
				readBoolPropertyXML(enums, xml, PROPERTY_HISTO_DEFINEDSTEP);
				readStringPropertyXML(enums, xml, PROPERTY_HISTO_DEFINEDSTEP_INTERVALS, false);
				readBoolPropertyXML(enums, xml, PROPERTY_HISTO_DEFINEDSTEP_LEFTINCL);
	 		} catch (SAXParseException e) {
				// The parse exception is passed on unchanged, so a bad attribute aborts
				// readExternalXML.
				throw e;
			}
		}
		if (xml.getBaseDtdVersion() >= 6) {
			// TimeUnit depends only on the base DTD version, not on the document type; files below
			// base version 6 keep the HOUR default.
			readStringPropertyXML(enums, xml, PROPERTY_TIME_UNIT, false);
		}
	}



	/**
	 * Inherited writeXML.
	 */
	public void writeAttributXML(IndentWriter out) throws IOException {
		// The TS flags are written for every variable. The window, chrono and histogram attributes
		// are written only when Observed is true, which mirrors the version-gated reads in
		// readExternalXML.
		super.writeAttributXML(out);
		writePropertyXML(out, PROPERTY_TS1);
		writePropertyXML(out, PROPERTY_TS2);
		writePropertyXML(out, PROPERTY_TS3);
		writePropertyXML(out, PROPERTY_TS4);
		writePropertyXML(out, PROPERTY_TS5);
		writePropertyXML(out, PROPERTY_TS6);
		writePropertyXML(out, PROPERTY_TS7);
		if (((CvtBool)getProperty(PROPERTY_OBSERVED)).Bool()) {
			writePropertyXML(out, PROPERTY_DEF_TIME, CvtBool.True);
			writePropertyXML(out, PROPERTY_TIME);
			writePropertyXML(out, PROPERTY_CHRONO);
			writePropertyXML(out, PROPERTY_OBSERVED);
			// Logical statistics
			writePropertyXML(out, PROPERTY_TIMETYPE);
			writePropertyXML(out, PROPERTY_TIME_UNIT);
			writePropertyXML(out, PROPERTY_HISTO);
			writePropertyXML(out, PROPERTY_HISTO_FIXSTEP);
			writePropertyXML(out, PROPERTY_HISTO_FIXSTEP_NB);
			writePropertyXML(out, PROPERTY_HISTO_EQUIPROB);
			writePropertyXML(out, PROPERTY_HISTO_EQUIPROB_NB);
			writePropertyXML(out, PROPERTY_HISTO_DEFINEDSTEP);
			writePropertyXML(out, PROPERTY_HISTO_DEFINEDSTEP_INTERVALS);
			writePropertyXML(out, PROPERTY_HISTO_DEFINEDSTEP_LEFTINCL);
		}
	}

	/**
	 * True if we don't need to write this object in a xml file.
	 */
	public boolean isNotUseful() {
 		// An observed variable must always be saved so its statistics settings survive; an
 		// unobserved one falls back to the base rule.
 		if (((CvtBool)getProperty(PROPERTY_OBSERVED)).Bool()) {
 			return false;
 		} else {
 			return super.isNotUseful();
 		}
 	}

	/**
	 * Inherited MocaPrintDecl.
	 */
	public void printDeclToMoca(Appendable out) throws IOException {
		// A Domain value other than 0, 1 or 2 prints no type keyword, only the quoted name and
		// ';'. For example, domain 1 with name x gives "  int " + quoted x + ";\n".
		long dom = ((CvtLong)getProperty("Domain")).Long();
		switch ((int) dom) {
			case 0:  out.append("  bool "); break;
			case 1:  out.append("  int "); break;
			case 2: out.append("  float "); break;
		}
		out.append(MocaEngineManager.quote((String)getProperty("Name")));
		out.append(";\n");
	}


	/**
	 * Inherited MocaPrintDef.
	 */
	public void printDefToMoca(Appendable out) throws IOException {
		// The definition line is chosen in three stages, and done records that a line has already
		// been produced. First, a constant formula free of variable functions becomes an "AI:"
		// line. Next, any other non-empty formula becomes a plain assignment. Otherwise the
		// initial value is used with "AI:".
		boolean done = false;
		String export = MocaEngineManager.quote((String)getProperty("Name"));
		Object val = getProperty("Define");
		// compute the formulae if the latter not an observation
		if (val != null) {
			if (val instanceof FormatLogicals && LogCst.isCstLogicalFormats((FormatLogicals)val)) {
				// The variable is constant
				String defByMoca = MocaEngineManager.toMocaCode((FormatLogicals)val);
				// An empty Moca translation, or one using functions that depend on connections or
				// marking resources, skips the "AI:" form and drops through to the plain
				// assignment attempt.
				if (defByMoca.length() > 0 && !Moca12FuncRetriever.containsVariableFunctions(defByMoca)) {
					// ... and the formulae does not contain functions depending on connection or marking resources
					out.append("  AI: ");
					out.append(export);
					out.append(" = ");
					out.append(defByMoca);
					done = true;
				}
			}
			if (!done) {
				// This is reached both for non-constant formulas and for constant ones rejected
				// above. An empty translation leaves done false, so the initial value is used.
				String defByMoca = MocaEngineManager.toMocaCode((FormatLogicals)val);
				if (defByMoca.length() > 0) {
					out.append("  ");
					out.append(export);
					out.append(" = ");
					out.append(defByMoca);
					done = true;
				}
			}
		}
		// ... or use the value
		if (!done) {
			// Also used when Define is null. For example, with no Define and an initial value of
			// 5, the output is "  AI: " + name + " = 5;\n".
			out.append("  AI: ");
			out.append(export);
			out.append(" = ");
			out.append(_initValue.toString());
		}
		out.append(";\n");
	}

	/**
	 * Inherited MocaExportValue.
	 */
	public void printESToMoca(Appendable out) throws IOException {
		// only observed variables are exported
		if (((CvtBool)getProperty(PROPERTY_OBSERVED)).Bool()) {
			// The line is assembled as "  ES: name = <value>" followed by optional HST, CHRO, time
			// and TS clauses, then ';'.
			String export = MocaEngineManager.quote((String)getProperty("Name"));
			out.append("  ES: ");
			out.append(export);
			out.append(" = ");

			// variables not yet used
			if (getParentUsers() == null || getParentUsers().size() <= 0) {
				// With no parent users, the right side is the Define formula's Moca code, or the
				// Init value when Define is null. A used variable exports its own name instead.
				Object def = getProperty("Define");
				out.append(null != def ? MocaEngineManager.toMocaCode((FormatLogicals)def) : getProperty("Init").toString());
			} else {
				// variable is used
				out.append(export);
			}
			// Statistiques d'histogramme sur la variable
			if (((CvtBool)getProperty(PROPERTY_HISTO)).Bool()			// Old histogram mode
				|| ((CvtBool)getProperty(PROPERTY_HISTO_FIXSTEP)).Bool()	// Generation with fixed step
				|| ((CvtBool)getProperty(PROPERTY_HISTO_DEFINEDSTEP)).Bool()// Generation with defined step
				|| ((CvtBool)getProperty(PROPERTY_HISTO_EQUIPROB)).Bool()) {	// Generation with equiprobability
				// A single HST marker covers all four histogram modes; their separate parameters
				// go out through printHistoFormatXML.
				out.append(" HST");
			}
			// Statistique cronologique
			if (((CvtBool)getProperty(PROPERTY_CHRONO)).Bool()) {
				out.append(" CHRO");
			}
			// Statistiques sur un intervalle de temps jusqu'a un instant donne
			if (!((CvtBool)getProperty(PROPERTY_DEF_TIME)).Bool()) {
				// appliquer la conversion
				TimeUnit timeUnit = TimeUnit.getUnit(getProperty(PROPERTY_TIME_UNIT).toString());
				// This runs only when DefTime is false: the Time text is converted using TimeType
				// and the unit parsed from the stored TimeUnit name.
				String convertedTimeUnit = MocaOptions.getConvertedComputeString(
					(String)getProperty(PROPERTY_TIME), getLongProperty(PROPERTY_TIMETYPE), timeUnit);
				out.append(" ");
				out.append(convertedTimeUnit);
			}
			// Statistiques sur des sauts
			boolean[] ts = new boolean[]{((CvtBool)getProperty(PROPERTY_TS1)).Bool(),
					((CvtBool)getProperty(PROPERTY_TS2)).Bool(),
					((CvtBool)getProperty(PROPERTY_TS3)).Bool(),
					((CvtBool)getProperty(PROPERTY_TS4)).Bool(),
					((CvtBool)getProperty(PROPERTY_TS5)).Bool(),
					((CvtBool)getProperty(PROPERTY_TS6)).Bool(),
					((CvtBool)getProperty(PROPERTY_TS7)).Bool()};
			// The set flags are listed by number, separated by commas. For example, if x is used,
			// TS1 and TS3 are set and Chrono is on, the line is "  ES: x = x CHRO TS: 1, 3;\n".
			if (ts[0] || ts[1] || ts[2] || ts[3] || ts[4] || ts[5] || ts[6]) {
				out.append(" TS: ");
				boolean firstElem = true;
				for(int cptTS = 0; cptTS < ts.length; cptTS++){
					if (ts[cptTS] == true) {
						if (!firstElem) {
							out.append(", ");
						} else {
							firstElem = false;
						}
						out.append(Integer.toString(cptTS+1));
					}
				}
			}


			out.append(";\n");
		}
	}

	/**
	 * Prints options related to histogram computation.
	 *
	 * @param out
	 */
	public void printHistoFormatXML(Appendable out) throws IOException {
		// Unobserved variables print nothing. For an observed one, each selected TS type gets one
		// "HstSt" line per enabled histogram mode, in the order Display, FixStep, EqProba,
		// DefineBorne.
		if (!((CvtBool)getProperty(PROPERTY_OBSERVED)).Bool()) {
			return;
		}
		// Histo des types recuperes via TS1, TS2..
		List typesList = getTypesList();
		String export = MocaEngineManager.quote((String)getProperty("Name"));
		Iterator it = typesList.iterator();
		while(it.hasNext()){
			// For example, with TS2 and TS5 set and only FixStep on with count 10, the lines are
			// "HstSt 2 FixStep 10 x XML" and "HstSt 5 FixStep 10 x XML".
			int type = ((Integer)it.next()).intValue();
			// histo
			if (((CvtBool)getProperty(PROPERTY_HISTO)).Bool()) {
				out.append("HstSt ");
				out.append(String.valueOf(type));
				out.append(" Display ");
				out.append(export);
				out.append(" XML\n");
			}
			// fixStep
			if (((CvtBool)getProperty(PROPERTY_HISTO_FIXSTEP)).Bool()) {
				out.append("HstSt ");
				out.append(String.valueOf(type));
				out.append(" FixStep ");
				out.append(((CvtLong)getProperty(PROPERTY_HISTO_FIXSTEP_NB)).toString());
				out.append(" ");
				out.append(export);
				out.append(" XML\n");
			}
			// equiprob
			if (((CvtBool)getProperty(PROPERTY_HISTO_EQUIPROB)).Bool()) {
				out.append("HstSt ");
				out.append(String.valueOf(type));
				out.append(" EqProba ");
				out.append(((CvtLong)getProperty(PROPERTY_HISTO_EQUIPROB_NB)).toString());
				out.append(" ");
				out.append(export);
				out.append(" XML\n");
			}
			// definedstep
			if (((CvtBool)getProperty(PROPERTY_HISTO_DEFINEDSTEP)).Bool()) {
				out.append("HstSt ");
				out.append(String.valueOf(type));
				out.append(" DefineBorne ");
				// The border list and the left-inclusion flag are converted together into the text
				// that follows DefineBorne.
				out.append(MocaOptions.getConvertedDefinedStep(
					(String)getProperty(PROPERTY_HISTO_DEFINEDSTEP_INTERVALS),
					((CvtBool)getProperty(PROPERTY_HISTO_DEFINEDSTEP_LEFTINCL)).Bool()));
				out.append(" ");
				out.append(export);
				out.append(" XML\n");
			}
		}
	}

	public boolean isCorrect(StringBuffer report, int decal) {
		// Starts from the base result, and each failed check below sets ret to false and appends
		// one line to report. Later checks still run, so one call reports every problem. decal is
		// used only by the base check.
		boolean ret = super.isCorrect(report, decal) ;
		if (((CvtBool)this.getProperty(PROPERTY_OBSERVED)).Bool()) {
			// this variable exports a value
			// verify than it does not use the name of a statistic
			Iterator itStat = _doc.getLogicalManager().iterator(DataTypes.STATS);
			// A null iterator means there are no statistics, so the name-clash check is skipped.
			if (itStat != null) {
				while (itStat.hasNext()) {
					QLogStat stat = (QLogStat)itStat.next();
					if (this.getExport().equals(stat.getExport())) {
						// error : this variable uses the name of a statistic
						ret = false;
						report.append(MessageFormat.format(ResPetri12.getString("VERIFY_VAR_OBS_SAME_NAME_THAT_STAT"),
														   this.getExport()));
						report.append("\n");
					}
				}
			}
			// getTypes is empty when no TS flag is set, so an observed variable must select at
			// least one statistic type.
			if (this.getTypes().trim().length() == 0) {
				// error : no level of statistics have been chosen
				ret = false;
				report.append(MessageFormat.format(ResPetri12.getString("VERIFY_VAR_OBS_NO_STAT_TYPE"),
												   this.getExport()));
				report.append("\n");
			}
		}
		// detach forbidden
		FormatLogicals fl = (FormatLogicals)getProperty("Define");
		// The Define checks run whether or not the variable is observed.
		if (fl != null) {
			// A formula that uses detach, or whose text contains "<undef>", is rejected without
			// running the Moca checks.
			if (fl.withDetach() || (fl.getText() != null && fl.getText().contains("<undef>"))) {
				ret = false;
				report.append(ResCvt.getString("GLOBAL_VARIABLE"));
				report.append(":");
				report.append(getExport());
				report.append("[");
				report.append(fl.getFormatedText());
				report.append("]");
				report.append(":");
				report.append(ResCvt.getString("VERIFY_DEFINE_DETACH"));
				report.append("\n");
			} else if (getDoc().getDocOptions().isProperty("Var","Verify")) {
				// The syntax and semantic checks run only when the document option Var/Verify is
				// set.
				boolean beginMoca = false;
				try {
					beginMoca = verifySyntax(fl);
				} catch (MocaException ep) {
					ret = false;
					report.append(ResCvt.getString("GLOBAL_VARIABLE"));
					report.append(":");
					report.append(getExport());
					report.append("[");
					report.append(fl.getFormatedText());
					report.append("]");
					report.append(":");
					report.append(ep.getMessage());
					report.append("\n");
				}
				// The semantic check runs only if the syntax check returned true, which requires a
				// document and no exception. Its boolean result is ignored here; only a thrown
				// MocaException counts as an error.
				if (beginMoca) {
					try {
						verifySemant(fl);
					} catch (MocaException ep) {
						ret = false;
						report.append(ResCvt.getString("GLOBAL_VARIABLE"));
						report.append(":");
						report.append(getExport());
						report.append("[");
						report.append(fl.getFormatedText());
						report.append("]");
						report.append(":");
						report.append(ep.getMessage());
						report.append("\n");
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Syntax verification
	 * @param f FormatLogicals of the expression
	 */
	protected boolean verifySyntax(FormatLogicals f) throws MocaException {

		// Without a document it returns false, and isCorrect then skips the semantic check.
		if (_doc == null) {
			return false;
		}
		// The net manager supplies a shared helper. The target and the formatted code must be set
		// on it before verifyCode, and errors are reported by MocaException rather than by the
		// return value.
		MoK12HelpVerifySyntax mokh = ((QNetManager)_doc.getLogicalManager()).getSyntaxEvaluateHelper();
		mokh.setTarget(1);
		mokh.setCode(f.getFormatedText());
		MoKSimulator.verifyCode(mokh);
		return true;
	}

	/**
	 * Semantic verification
	 * @param f FormatLogicals of the expression
	 */
	protected boolean verifySemant(FormatLogicals f) throws MocaException {

		if (_doc == null) {
			return false;
		}
		// Returns the evaluate helper's verdict on the formatted text; a MocaException from the
		// helper propagates to the caller.
		return ((QNetManager)_doc.getLogicalManager()).getEvaluateHelper().verifyCode(f.getFormatedText());
	}

	// Types de statistiques choisis, sous forme de chaine
	public String getTypes() {
		// The result is an empty string when no TS flag is set, which isCorrect relies on.
		return getType(_properties);
	}

	/**
	 * Determines the historique of the logical variable from its attributes.
	 * Gestion des 7 types d'historique stockes dans les attributs TSx
	 * @return a list of int, each representing an Historique type existing.
	 */
	public List<Integer> getTypesList(){
		// The list holds the TS numbers, from 1 to 7, of the set flags in ascending order. For
		// example, TS2 and TS5 set give [2, 5].
		boolean[] ts = new boolean[]{
				((CvtBool)this.getProperty(PROPERTY_TS1)).Bool(),
				((CvtBool)this.getProperty(PROPERTY_TS2)).Bool(),
				((CvtBool)this.getProperty(PROPERTY_TS3)).Bool(),
				((CvtBool)this.getProperty(PROPERTY_TS4)).Bool(),
				((CvtBool)this.getProperty(PROPERTY_TS5)).Bool(),
				((CvtBool)this.getProperty(PROPERTY_TS6)).Bool(),
				((CvtBool)this.getProperty(PROPERTY_TS7)).Bool()
		};
		List<Integer> list = new ArrayList<Integer>();
		for(int cpt =0; cpt < ts.length; cpt++){
			if(ts[cpt]){
				list.add(cpt+1);
			}
		}
		return list;
	}

	// Types de statistiques choisis dans les proprietes, sous forme de chaine
	public static String getType(Map<String, Object> p) {
		// premier stays true until the first set flag is appended, so the separator goes only
		// between numbers. For example, TS1, TS3 and TS7 give "1, 3, 7". The map must hold all
		// seven TS keys as CvtBool values.
		Boolean premier = true;
		StringBuffer res = new StringBuffer();
		if (((CvtBool)p.get(QLogVar.PROPERTY_TS1)).Bool()) {
			res.append("1");
			premier = false;
		}
		if (((CvtBool)p.get(QLogVar.PROPERTY_TS2)).Bool()) {
			if (!premier) res.append(", ");
			res.append("2");
			premier = false;
		}
		if (((CvtBool)p.get(QLogVar.PROPERTY_TS3)).Bool()) {
			if (!premier) res.append(", ");
			res.append("3");
			premier = false;
		}
		if (((CvtBool)p.get(QLogVar.PROPERTY_TS4)).Bool()) {
			if (!premier) res.append(", ");
			res.append("4");
			premier = false;
		}
		if (((CvtBool)p.get(QLogVar.PROPERTY_TS5)).Bool()) {
			if (!premier) res.append(", ");
			res.append("5");
			premier = false;
		}
		if (((CvtBool)p.get(QLogVar.PROPERTY_TS6)).Bool()) {
			if (!premier) res.append(", ");
			res.append("6");
			premier = false;
		}
		if (((CvtBool)p.get(QLogVar.PROPERTY_TS7)).Bool()) {
			if (!premier) res.append(", ");
			res.append("7");
			premier = false;
		}
		return res.toString();
	}

}
