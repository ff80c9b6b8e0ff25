/*
 * Manages the SIF data of a document: three ranked collections of components, SIFs and SIF
 * systems, with parts, channels and groups reached through each SIF's sons rather than stored
 * here. It extends the base manager's type tables, naming, identifier checks and XML reading and
 * writing, and adds the Moca compute attributes to the XML header. For a case analysis it
 * registers engine node names against their owning logicals, resolves result names back into
 * targets, writes the DAG formula and laws files, and picks node lists and DAG flags by
 * computation target. Add, modify and remove events on BDD variables redraw the view of each SIF
 * they affect. It also serves as a tree node whose children are the SIF systems.
 */
package SIL.Doc;

import Bool.Computation.AlbiziaEngineManager;
import Bool.Computation.CaseAnalysisWithDags;
import Bool.Computation.ComputationTarget;
import Bool.Doc.BoolBDDCache;
import Bool.Doc.BoolDocument;
import Bool.Doc.BoolLogSysComponent;
import Bool.Doc.BooleanManager;
import Bool.Doc.BooleanManagerUtils;
import Bool.Law.ArlLawManager;

import Computation.Case.CAParams;
import Computation.Case.CATarget;
import Computation.Case.CATargetLogical;
import Computation.Case.CATargetNotConnected;
import Computation.Case.CaseAnalysis;

import Cvt.Arbo.CvtTreeUserObject;
import Cvt.Document;
import Cvt.Evaluator.EvaluateHelper;
import Cvt.Evaluator.RecursiveEvaluator;
import Cvt.Import.XMLHelperReader;
import Cvt.Logging.Loggeur;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogEvent;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Mediator;
import Cvt.Option.OptionsToolsInterface;
import Cvt.Res.ResCvt;
import Cvt.Util.IndentWriter;
import Cvt.Util.IteratorList;
import Cvt.Util.TreeRank;

import Moca.Computation.MocaEngineManager;
import Moca.Moca12Manager;
import Moca.Moca12XMLUtility;

import SIL.Computation.SCATargetBDDVariable;
import SIL.Computation.SCATargetBDDVariableForMoca;
import SIL.Computation.SCATargetSpurious;
import SIL.SRecursiveEvaluator;
import SIL.Util.SBDDVariableUtils;

import java.awt.event.MouseEvent;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.regex.Pattern;

import javax.swing.Icon;

import org.xml.sax.SAXParseException;

/**
 * Manager des données SIF.
 */
public class SManager extends DataManager implements Moca12Manager, BooleanManager, CvtTreeUserObject {

    /**
     * Returned by getType as this manager's kind.
     */
    public static final int TYPE = 2;
    
    /*
     * Listes de logical des SIF-systèmes / composants / ssifs
     */
    protected TreeRank _sifComponents;
    /**
     * SIFs. iterator() builds the part, channel and group lists from this collection, so those
     * types have no collection of their own.
     */
    protected TreeRank _ssifs;
    /**
     * SIF systems, returned by collect(SIF_SYS). The DAG printing, connection map, flagging and
     * tree children all walk this collection.
     */
    protected TreeRank _sifsys;

    /* Les patternes utiliser pour controller les identifiants des données */
    protected Pattern _patternNodeIdentifier = AlbiziaEngineManager.createNodeIdentifierPattern();
    /**
     * verifyIdentify checks CSTS names against this pattern, and component, SIF and system names
     * against the node identifier pattern above.
     */
    protected Pattern _patternParameter = AlbiziaEngineManager.createParameterPattern();

    /* Les paramètres de calcul Moca */
    protected String _computeTimesMoca = ""; // $NON-NLS-1$
    /**
     * Moca compute settings, exposed through the Moca12Manager getters and setters and read by
     * readExternalXML. The times start empty and the types start with the fixed list shown.
     */
    protected String _computeTypeMoca = "1, 2, 4, 6"; //$NON-NLS-1$

    public SManager(Document doc) {
        // The three collections are created after super(doc) through the base createTreeRank, so
        // none of them is null once construction ends.
        super(doc);
        _sifComponents = createTreeRank();
        _ssifs = createTreeRank();
        _sifsys = createTreeRank();
    }

    @Override
    public String getModelName() {
        return "MENU_NET_MODEL_SIF"; // $NON-NLS-1$
    }

    @Override
    public int getType() {
        return TYPE;
    }

    /**
     * Short names that getTypeShortName returns for components, SIFs and systems.
     */
    public static final String SIFCOMPS_SHORT = "comp"; // $NON-NLS-1$
    public static final String SSIFS_SHORT = "sif"; // $NON-NLS-1$
    public static final String SIFSYS_SHORT = "sys"; // $NON-NLS-1$

    public Iterator<Logical> iterator(int type) {
        switch (type) {
        // Parts, channels and groups have no stored list. getSons(type) of every SIF is gathered
        // into a new list, in SIF order, built at call time. Removing through the returned
        // iterator only affects that list.
        case DataTypes.SIF_PART:
        case DataTypes.SIF_CHANEL:
        case DataTypes.SIF_GROUP: {
            Iterator itr = _ssifs.iterator();
            List colt = new ArrayList();
            while (itr.hasNext()) {
                SSIF ssif = (SSIF) itr.next();
                colt.addAll(ssif.getSons(type));
            }
            return colt.iterator();
        }
        // Every other type, including the three ranked collections, is resolved by the base
        // manager.
        default:
            return super.iterator(type);
        }
    }

    // //////// Parsing //////////////
    public void readExternalXML(Map map, XMLHelperReader helper) throws SAXParseException {
        // The base reader runs first. The Moca compute attributes are then read onto this manager.
        super.readExternalXML(map, helper);
        Moca12XMLUtility.readAttributXML(map, helper, this);
    }

    public void writeHeaderXML(IndentWriter writer) throws IOException {
        // In both writeExternalXML overloads the header, carrying the Moca attributes and
        // getNextIdx(), is written before any logical.
        Moca12XMLUtility.writeAttributXML(this, getNextIdx(), writer);
    }

    // Methode d'appel
    public void writeExternalXML(IndentWriter writer, int type) throws IOException {
        // Only the logicals of the given type are written between header and footer, each followed
        // by a newline.
        writeHeaderXML(writer);
        Iterator itr = iterator(type);
        while (itr.hasNext()) {
            Logical logical = (Logical) itr.next();
            logical.writeExternalXML(writer);
            writer.write("\n"); //$NON-NLS-1$
        }
        writeFooterXML(writer);
    }

    // Methode d'appel
    public void writeExternalXML(IndentWriter writer) throws IOException {
        writeHeaderXML(writer);
        int[] type = super.getTypesLogical();
        // Uses the base types, not this class's getTypesLogical, so SIF_COMP is not appended and
        // components stay out of the XML, as isXMLExportable says. Base types {a, b} become {a, b,
        // SSIFS, SIF_SYS}.
        int[] extId = Arrays.copyOf(type, 2 + type.length);
        extId[(extId.length - 2)] = DataTypes.SSIFS;
        extId[(extId.length - 1)] = DataTypes.SIF_SYS;

        Iterator itr = iterator(extId);
        while (itr.hasNext()) {
            Logical logical = (Logical) itr.next();
            logical.writeExternalXML(writer);
            writer.write("\n"); //$NON-NLS-1$
        }
        writeFooterXML(writer);
    }

    public String getComputeTime() {
        return _computeTimesMoca;
    }

    @Override
    public String getComputeTypes() {
        return _computeTypeMoca;
    }

    /**
     * Each setter stores the string as given, with no parsing, and then broadcasts the change
     * through fireComputeOptionChangeAll.
     */
    public void setComputeTime(String s) {
        _computeTimesMoca = s;
        fireComputeOptionChangeAll();
    }

    @Override
    public void setComputeTypes(String s) {
        _computeTypeMoca = s;
        fireComputeOptionChangeAll();
    }

    // ////////////////////////////////////
    // Information

    public boolean isLink(int DataType) {
        return false;
    }

    /**
     * isLink returns false for every type, so this has no link type to give. With assertions
     * enabled it throws AssertionError; otherwise it returns -1.
     */
    public int getLinkDataType(int DataType) {
        assert (false);
        return -1;
    }

    public boolean isData(int DataType) {
        // Adds components, CCF and systems to the base data types.
        return super.isData(DataType) || DataType == DataTypes.SIF_COMP || DataType == DataTypes.CCF || DataType == DataTypes.SIF_SYS;
    }

    public int[] getTypesLogical() {
        int[] type = super.getTypesLogical();
        // Three slots are appended after the base types, in this order: SIF_COMP, SSIFS, SIF_SYS.
        int[] extId = Arrays.copyOf(type, 3 + type.length);
        extId[(extId.length - 3)] = DataTypes.SIF_COMP;
        extId[(extId.length - 2)] = DataTypes.SSIFS;
        extId[(extId.length - 1)] = DataTypes.SIF_SYS;
        return extId;
    }

    public int[] getTypesForStat() {
        // Statistics use this fixed list of four types, whatever the base manager reports.
        return new int[] { DataTypes.CSTS, DataTypes.SIF_COMP, DataTypes.SSIFS, DataTypes.SIF_SYS };
    }

    public String getTypeName(int n) {
        switch (n) {
        // The three SIF types get localized names from ResCvt. Other types fall back to the base
        // names.
        case DataTypes.SIF_COMP:
            return ResCvt.getString("GLOBAL_COMPONENTS"); //$NON-NLS-1$
        case DataTypes.SSIFS:
            return ResCvt.getString("GLOBAL_SSIFS"); //$NON-NLS-1$
        case DataTypes.SIF_SYS:
            return ResCvt.getString("GLOBAL_SIFSYS"); //$NON-NLS-1$
        default:
            return super.getTypeName(n);
        }
    }

    public String getTypeShortName(int type) {
        switch (type) {
        // LOGICALS and CCF are also given literal short names here, overriding the base manager
        // for those types.
        case DataTypes.LOGICALS:
            return "nodes"; //$NON-NLS-1$
        case DataTypes.CCF:
            return "ccf"; //$NON-NLS-1$
        case DataTypes.SIF_COMP:
            return SIFCOMPS_SHORT;
        case DataTypes.SSIFS:
            return SSIFS_SHORT;
        case DataTypes.SIF_SYS:
            return SIFSYS_SHORT;
        default:
            return super.getTypeShortName(type);
        }
    }

    public TreeRank collect(int DataType) {
        switch (DataType) {
        // The three SIF collections are returned directly, not copied. Parts, channels, groups and
        // every other type go to the base manager.
        case DataTypes.SIF_COMP:
            return _sifComponents;
        case DataTypes.SSIFS:
            return _ssifs;
        case DataTypes.SIF_SYS:
            return _sifsys;
        default:
            return super.collect(DataType);
        }
    }

    /**
     * Recherche la BDDVariable par son nom
     * Methode gourmande et recursive.
     * @param name Nom a trouver
     */
    @Deprecated /* Methode a ne pas utiliser*/
    public SBDDVariable findBDDVariable(String name) {
        // Scans SIFs in order and checks each SIF's own name before its recursive sons, so the
        // first match in that order wins. Each call walks the whole tree up to the match. With no
        // match, enabled assertions throw; otherwise null is returned.
        Iterator itr = iterator(DataTypes.SSIFS);
        while (itr.hasNext()) {
            SSIF ssif = (SSIF) itr.next();
            if (ssif.getVariableName().equals(name)) return ssif; // recherche le sif
            Iterator itr2 = ssif.getAllSonsRec().iterator(); //Parcours le sif recursivement
            while (itr2.hasNext()) {
                SBDDVariable item = (SBDDVariable) itr2.next();
                if (item.getVariableName().equals(name)) return item;
            }
        }
        assert (false);
        return null;
    }

    /**
     * SIFs, constants, components and systems share one namespace. Asking for any of these four
     * types returns this same set instance.
     */
    private static final Set<Integer> DAGVAR_NAMESPACE = new HashSet<Integer>(Arrays.asList(new Integer[] {
            DataTypes.SSIFS, DataTypes.CSTS, DataTypes.SIF_COMP, DataTypes.SIF_SYS }));

    @Override
    public Set<Integer> getDataTypesOfSameNamespace(int type) {
        if (DAGVAR_NAMESPACE.contains(type)) {
            return DAGVAR_NAMESPACE;
        } else {
            return super.getDataTypesOfSameNamespace(type);
        }
    }

    /*
     * Vérifie l'identifiant selon le type de donnée.
     */
    public boolean verifyIdentify(int DataType, String str) {
        // Matching uses matches(), so the whole string must fit the pattern. A type outside the
        // four listed is refused without any pattern check.
        if (DataType == DataTypes.SIF_COMP) {
            return _patternNodeIdentifier.matcher(str).matches();
        } else if (DataType == DataTypes.CSTS) {
            return _patternParameter.matcher(str).matches();
        } else if (DataType == DataTypes.SSIFS) {
            return _patternNodeIdentifier.matcher(str).matches();
        } else if (DataType == DataTypes.SIF_SYS) {
            return _patternNodeIdentifier.matcher(str).matches();
        } else {
            return false;
        }
    }

    // methode d'appel
    public void printDag(CaseAnalysis caseAnalysis, boolean isMoca, Appendable colt, boolean append)
            throws IOException {
        // The analysis must be a CaseAnalysisWithDags, or the cast throws before any file is
        // opened. The formula file receives the DAG text and the laws file receives law and
        // parameter definitions.
        Writer out = new BufferedWriter(new FileWriter(
                ((CaseAnalysisWithDags) caseAnalysis).getFormulaFileOfGenMode(), !append));
        // Declared before the try so the finally block can still close the formula file if opening
        // the laws file fails.
        Writer outLaws = null;
        try {
        outLaws = new BufferedWriter(new FileWriter(
                ((CaseAnalysisWithDags) caseAnalysis).getLawsAndParamsFileOfGenMode(), !append));
        CAParams caParams = caseAnalysis.getParams();

        /*
         * Systems (BDD mode)
         */
        Iterator itr = iterator(DataTypes.SIF_SYS);
        // The section header is written whenever a system exists. Only systems whose flag matches
        // 4L, as set by the flagging methods, print their DAG and laws.
        if (itr.hasNext()) {
            out.append("\n/* Systems specification */\n"); //$NON-NLS-1$
            while (itr.hasNext()) {
                SLogSys sys = (SLogSys) itr.next();
                if (sys.matchFlag(4L)) {
                    sys.printDAG(out, outLaws);
                    out.append('\n');
                }
            }
        }
        /*
         * Spurious (BDD mode)
         */
        out.append("\n/* Spurious Trip */\n"); //$NON-NLS-1$
        Iterator itrSif = iterator(DataTypes.SSIFS);
        while (itrSif.hasNext()) {
            SSIF sif = (SSIF) itrSif.next();
            if (sif.matchFlag(4L)) {
                sif.printSpuriousDag(out);
                out.append('\n');
            }
        }

        Iterator itrSys = iterator(DataTypes.SIF_SYS);

        while (itrSys.hasNext()) {
            SLogSys sys = (SLogSys) itrSys.next();
            if (sys.matchFlag(4L)) {
                sys.printSpuriousDag(out);
                out.append('\n');
            }
        }

        /*
         * Si le mode Composants (BDD mode)
         */
        if (BoolLogSysComponent.getVariableMode(caParams) == 1L
                || BoolLogSysComponent.getVariableMode(caParams) == 2L) {
            // Reached when the parameters' variable mode is 1 or 2. Only flagged SIFs' component
            // DAGs are written. The laws file gets nothing in this branch, and no parameters are
            // printed.
            out.append("\n/* Components specification */\n"); //$NON-NLS-1$
            itrSif = iterator(DataTypes.SSIFS);
            while (itrSif.hasNext()) {
                SSIF sif = (SSIF) itrSif.next();
                if (sif.matchFlag(4L)) {
                    sif.printDAGModeComponent(out); // Impression des composants (BDD mode)
                }
            }

            /*
             * Si le mode Part (Monte Carlo ou BDD mode)
             */
        } else {
            // In any other mode, each flagged SIF is preceded by a comment holding its user-facing
            // name. Its DAG goes to the formula file and its laws to the laws file, each followed
            // by a blank line.
            out.append("\n/* SIFs specification */\n"); //$NON-NLS-1$
            outLaws.append("\n/* Laws definitions */\n"); //$NON-NLS-1$
            itrSif = iterator(DataTypes.SSIFS);
            while (itrSif.hasNext()) {
                SSIF sif = (SSIF) itrSif.next();
                if (sif.matchFlag(4L)) {
                    out.append("/* "); //$NON-NLS-1$
                    out.append(sif.getUserUnderstandableName());
                    out.append(" */"); //$NON-NLS-1$
                    out.append('\n');

                    sif.printDAG(out, outLaws);
                    out.append('\n');
                    outLaws.append('\n');
                }
            }
            // Parameters are printed after all SIFs, and isMoca is passed on. For the moca engine,
            // an Infinity parameter line is then appended to the laws file.
            BooleanManagerUtils.printDagParameters(this, out, outLaws, isMoca);
            if ("moca".equals(caseAnalysis.getEngineID())) { //$NON-NLS-1$
                outLaws.append("set parameter Infinity 1E300;\n");
            }
        }
        } finally {
            // The nested finally closes the laws file even if closing the formula file throws. The
            // null check covers a laws file that never opened.
            try {
                out.close();
            } finally {
                if (outLaws != null) {
                    outLaws.close();
                }
            }
        }
    }

    @Override
    public void added(LogEvent... ev) {
        // The base handler runs first. The owning SIF of each added SBDDVariable is collected into
        // a set, so a SIF hit by several events is redrawn once. Variables without a SIF are
        // skipped.
        super.added(ev);

        Set<SSIF> ssifToChange = new HashSet<SSIF>();
        for (LogEvent logEvent : ev) {
            Logical logical = logEvent.getLogical();
            if (logical instanceof SBDDVariable) {
                SBDDVariable var = (SBDDVariable) logical;
                SSIF ssif = SBDDVariableUtils.getSif(var);
                if (ssif != null) {
                    ssifToChange.add(ssif);
                }
            }
        }
        // on boucle sur les sifs pour réaliser les modifs graphiques
        for (SSIF ssif : ssifToChange) {
            sifConfigChanged(ssif);
        }
    }

    @Override
    public void modified(LogEvent... ev) {
        // An event triggers a redraw of the variable's SIF only if one of its properties is in the
        // listed names or is null. The first such property ends the scan for that event.
        super.modified(ev);
        // Rafraichir aussi la gui dans les outils pour le sensible
        Set<SSIF> ssifToChange = new HashSet<SSIF>();
        for (LogEvent logEvent : ev) {
            Logical logical = logEvent.getLogical();
            if (logical instanceof SBDDVariable) {
                SBDDVariable variable = (SBDDVariable) logical;
                String[] props = logEvent.getProperties();
                for (int i = 0; i < props.length; i++) {
                    String prop = props[i];
                    if ("cgfk".equals(prop) || "sord".equals(prop)
                            || "ccfactivate".equals(prop)
                            || "beta".equals(prop)
                            || "beta2".equals(prop)
                            || "ccfactivate".equals(prop)
                            || "beta".equals(prop)
                            || "cgfmanualactivate".equals(prop)
                            || "cgfmanual".equals(prop) || prop == null) {
                        ssifToChange.add(SBDDVariableUtils.getSif(variable));
                        break; // sortir de la recherche aux paramètres
                    }
                }
            }
        }
        // on boucle sur les sifs pour réaliser les modifs graphiques
        for (SSIF ssif : ssifToChange) {
            sifConfigChanged(ssif);
        }
    }

    @Override
    public void removed(LogEvent... ev) {
        // Same collection as in added: the owning SIFs of removed BDD variables, each redrawn
        // once, skipping variables without a SIF.
        super.removed(ev);
        // Rafraichir aussi la gui dans les outils pour le sensible
        Set<SSIF> ssifToChange = new HashSet<SSIF>();
        for (LogEvent logEvent : ev) {
            Logical logical = logEvent.getLogical();
            if (logical instanceof SBDDVariable) {
                SBDDVariable variable = (SBDDVariable) logical;
                SSIF ssif = SBDDVariableUtils.getSif(variable);
                if (ssif != null) {
                    ssifToChange.add(ssif);
                }
            }
        }
        // on boucle sur les sifs pour réaliser les modifs graphiques
        for (SSIF ssif : ssifToChange) {
            sifConfigChanged(ssif);
        }
    }

    private void sifConfigChanged(SSIF ssif) {
        // Rafraichir aussi la gui dans les outils pour le sensible
        Mediator doc = _doc.getMediator();
        ToolSIF sifGraph = (ToolSIF) doc.getGraph(ssif);
        // Cas où il n'y a pas de vue associée au sif
        if (sifGraph != null) {
            // refresh sensible des Parts
            sifGraph.refreshSIFImg(ssif);
        }
    }

    /*
     * Method where Engine collects all roots and nodes
     */
    @Override
    public void createConnectionMap(CaseAnalysis ca) {
        // After the base connections, each engine node name is registered with the logical that
        // owns it under a category code. For moca, createTarget reads these back by category.
        // Engine IDs are compared case-sensitively, and other engines get only the base
        // connections.
        super.createConnectionMap(ca);
        if (ca.getEngineID().equals("arnica")) { //$NON-NLS-1$
            Iterator itrSifs = iterator(DataTypes.SSIFS);
            while (itrSifs.hasNext()) {
                SSIF iSif = (SSIF) itrSifs.next();
                // For arnica, each SIF registers its variable name and its spurious name under
                // 501.
                ca.addConnection(501, iSif.getVariableName(), iSif);
                ca.addConnection(501, iSif.getSpuriousVarName(), iSif);
            }
            Iterator itrv = iterator(DataTypes.SIF_COMP);
            while (itrv.hasNext()) {
                SLogComponent iSif = (SLogComponent) itrv.next();
                // Each component registers all its BDD variable node names, then its spurious
                // name, under 500.
                for (String varname : iSif.getBDDVariablesNodes()) {
                    ca.addConnection(500, varname, iSif);
                }
                ca.addConnection(500, iSif.getSpuriousVarName(), iSif);
            }
            // Parts, channels and groups are registered under their own data type: variable name,
            // spurious name, then each CCF name. A null or empty CCF list adds nothing.
            Iterator itr = iterator(new int[] { DataTypes.SIF_GROUP, DataTypes.SIF_PART, DataTypes.SIF_CHANEL });
            while (itr.hasNext()) {
                LogSILBDDVariable var = (LogSILBDDVariable) itr.next();
                // Collecter les variables
                ca.addConnection(var.getDataType(), var.getVariableName(), var);
                // Collecter les spurious
                ca.addConnection(var.getDataType(), var.getSpuriousVarName(), var);
                List ccfVariableNames = var.getCCFVariablesList();
                if (ccfVariableNames != null && ccfVariableNames.size() > 0) {
                    Iterator iterator = ccfVariableNames.iterator();
                    while (iterator.hasNext()) {
                        // Collecter les ccf
                        String ccfName = (String) iterator.next();
                        ca.addConnection(var.getDataType(), ccfName, var);
                    }
                }
            }
            Iterator itrSys = iterator(DataTypes.SIF_SYS);
            while (itrSys.hasNext()) {
                SLogSys iSys = (SLogSys) itrSys.next();
                // Systems register their variable name and spurious name under 505.
                ca.addConnection(505, iSys.getVariableName(), iSys);
                ca.addConnection(505, iSys.getSpuriousVarName(), iSys);
            }
        } else if (ca.getEngineID().equals("moca")) { //$NON-NLS-1$
            Iterator iterator = iterator(DataTypes.SSIFS);
            while (iterator.hasNext()) {
                SSIF iSif = (SSIF) iterator.next();
                // variable
                ca.addConnection(100, iSif.getVariableName(), iSif);
                // Indisponibilité du sif
                ca.addConnection(100, getMocaVariableName(iSif, "UnReliab."), iSif);
                ca.addConnection(100, getMocaVariableName(iSif, "UnAvail."), iSif);
                // Indisponibilité de l'actuator
                SPart actuatorPart = iSif.getPart(SPart.PartID.ACTUATORS);
                // The part names are registered against the SIF, not the part, so a part result
                // resolves to its SIF.
                ca.addConnection(100, getMocaVariableName(actuatorPart, "UnReliab."), iSif);
                ca.addConnection(100, getMocaVariableName(actuatorPart, "UnAvail."), iSif);
                // Indisponibilité du solver
                SPart solverPart = iSif.getPart(SPart.PartID.SOLVERS);
                ca.addConnection(100, getMocaVariableName(solverPart, "UnReliab."), iSif);
                ca.addConnection(100, getMocaVariableName(solverPart, "UnAvail."), iSif);
                // Indisponibilité du sensor
                SPart sensorPart = iSif.getPart(SPart.PartID.SENSORS);
                ca.addConnection(100, getMocaVariableName(sensorPart, "UnReliab."), iSif);
                ca.addConnection(100, getMocaVariableName(sensorPart, "UnAvail."), iSif);

            }
            Iterator itrSys = iterator(DataTypes.SIF_SYS);
            while (itrSys.hasNext()) {
                SLogSys iSys = (SLogSys) itrSys.next();
                // Systems register only their plain variable name, with no quoted unavailability
                // or unreliability names.
                ca.addConnection(100, iSys.getVariableName(), iSys);
            }
        }
    }

    private String getMocaVariableName(Logical logical, String startPrefix) {
        // Wraps the prefix and the Name property in single quotes. For prefix "UnAvail." and Name
        // S1 the result is 'UnAvail.S1'. A null Name is appended as the text null.
        StringBuffer b = new StringBuffer();
        b.append("'");
        b.append(startPrefix);
        b.append(logical.getProperty("Name")); //$NON-NLS-1$
        b.append("'");
        return b.toString();
    }

    @Override
    public CATarget createTarget(CaseAnalysis ca, Object... args) {
        if (ca.getEngineID().equals("arnica")) { //$NON-NLS-1$
            // For arnica, args[0] is the node ID. Each SIF is tested in this order: its name, its
            // spurious name, the sensor's name and spurious name, the solver's name only, then the
            // actuator's name and spurious name. The first match returns.
            String nodeID = (String) args[0];
            Iterator itrSifs = iterator(DataTypes.SSIFS);
            while (itrSifs.hasNext()) {
                SSIF iSif = (SSIF) itrSifs.next();
                if (iSif.getVariableName().equals(nodeID)) {
                    return new SCATargetBDDVariable(iSif);
                }
                if (iSif.getSpuriousVarName().equals(nodeID)) {
                    return new SCATargetSpurious(iSif);
                }
                SPart iPart = iSif.getPart(SPart.PartID.SENSORS);
                if (iPart.getVariableName().equals(nodeID)) {
                    return new SCATargetBDDVariable(iPart);
                }
                if (iPart.getSpuriousVarName().equals(nodeID)) {
                    return new SCATargetSpurious(iPart);
                }

                iPart = iSif.getPart(SPart.PartID.SOLVERS);
                if (iPart.getVariableName().equals(nodeID)) {
                    return new SCATargetBDDVariable(iPart);
                }

                iPart = iSif.getPart(SPart.PartID.ACTUATORS);
                if (iPart.getVariableName().equals(nodeID)) {
                    return new SCATargetBDDVariable(iPart);
                }
                if (iPart.getSpuriousVarName().equals(nodeID)) {
                    return new SCATargetSpurious(iPart);
                }
            }

            /* Présence de composants */
            if (ca.getParams().isProperty("Aralia", "ProductsFailureComponent")) { //$NON-NLS-1$ //$NON-NLS-2$
                Iterator itrComps = iterator(DataTypes.SIF_COMP);
                while (itrComps.hasNext()) {
                    SLogComponent iComp = (SLogComponent) itrComps.next();
                    if (iComp.getVariableName().equals(nodeID)) {
                        return new SCATargetBDDVariable(iComp);
                    }
                }
            }
            Iterator itrSyss = iterator(DataTypes.SIF_SYS);
            while (itrSyss.hasNext()) {
                SLogSys iSys = (SLogSys) itrSyss.next();
                if (iSys.getVariableName().equals(nodeID)) {
                    // A system name gives a generic logical target, while a system spurious name
                    // gives a spurious target.
                    return new CATargetLogical(iSys, nodeID);
                }
                if (iSys.getSpuriousVarName().equals(nodeID)) {
                    return new SCATargetSpurious(iSys);
                }
            }
            // A name that matches nothing still yields a target, marked as not connected, rather
            // than null.
            return new CATargetNotConnected(nodeID);
        } else if (ca.getEngineID().equals("moca")) { //$NON-NLS-1$
            // For moca, the node name comes from args[1], not args[0].
            String nodeID = args[1].toString();

            String cleanedName = MocaEngineManager.unQuote(nodeID);
            boolean startWith1 = cleanedName.startsWith("UnAvail.");
            boolean startWith2 = cleanedName.startsWith("UnReliab.");
            // A name with neither prefix is only logged at FINEST level and then handled as
            // unreliability.
            if (!startWith1 && !startWith2) {
                Loggeur.log(Loggeur.FINEST, "Name not recognized " + cleanedName);
            }
            // The logical is found under category 100 using the still-quoted name, as it was
            // registered in createConnectionMap. For 'UnAvail.S1' the cleaned name starts with
            // UnAvail., giving an UNAVAIL target on the SIF registered for it.
            SBDDVariable bddVariable = (SBDDVariable) ca.getLogical(100, nodeID);
            return new SCATargetBDDVariableForMoca(bddVariable, cleanedName,
                    startWith1 ? SCATargetBDDVariableForMoca.MocaVarType.UNAVAIL
                            : SCATargetBDDVariableForMoca.MocaVarType.UNRELIAB);
        } else {
            // Engines other than arnica and moca get no target.
            return null;
        }
    }

    @Override
    public boolean verifyModel(CaseAnalysis ca, StringBuffer strerror) {
        String engineID = ca.getEngineID();

        // The engine picks the context passed to isCorrect: 4 for arnica, 3 for moca, 0 for any
        // other engine. Errors are written into strerror.
        int context = 0;
        /*
         * Changer le contexte
         */
        if (engineID.equals("arnica")) { //$NON-NLS-1$
            context = 4;
        } else if (engineID.equals("moca")) { //$NON-NLS-1$
            context = 3;
        }

        return isCorrect(strerror, context);
    }

    @Override
    public void writeDataEngine(CaseAnalysis ca, Appendable oaAggreg, Appendable oaDetail) throws IOException {
        String type = ca.getEngineID();
        // Both engines print the DAG files, merge the DAG parts into the full DAG, then merge them
        // into oaAggreg. Only the isMoca flag differs. Any other engine writes nothing.
        if (type.equals("arnica")) { //$NON-NLS-1$
            printDag(ca, false, oaDetail, true);
            ((CaseAnalysisWithDags) ca).mergeDagPartsToFullDag();
            ((CaseAnalysisWithDags) ca).mergeDagParts(oaAggreg);
        } else if (type.equals("moca")) { //$NON-NLS-1$
            printDag(ca, true, oaDetail, true);
            ((CaseAnalysisWithDags) ca).mergeDagPartsToFullDag();
            ((CaseAnalysisWithDags) ca).mergeDagParts(oaAggreg);
        }
    }

    @Override
    public Set<Double> getBestTimes(double maxFact, List<String> moduleNames, boolean optiCommonFactor,
            boolean simplification, boolean removeRepeat) {
        // Every component's best points are merged into a TreeSet, so the result is in ascending
        // order and equal values from different components appear once.
        SortedSet<Double> bestTime = new TreeSet<Double>();

        Iterator iterator = iterator(DataTypes.SIF_COMP);

        while (iterator.hasNext()) {
            SLogComponent component = (SLogComponent) iterator.next();
            bestTime.addAll(component.getBestNormalPoints(maxFact, optiCommonFactor, simplification, removeRepeat));
        }
        return bestTime;
    }

    private List<String> getEngineRoots() {
        // Roots are every SIF variable name followed by every system variable name.
        ArrayList<String> nodes = new ArrayList<String>();
        Iterator iterator = iterator(DataTypes.SSIFS);
        while (iterator.hasNext()) {
            SSIF iSif = (SSIF) iterator.next();
            nodes.add(iSif.getVariableName());
        }
        Iterator itrSyss = iterator(DataTypes.SIF_SYS);
        while (itrSyss.hasNext()) {
            SLogSys iSys = (SLogSys) itrSyss.next();
            nodes.add(iSys.getVariableName());

        }
        return nodes;
    }

    /*
     * Récup les racines + les parts + leurs spurious
     */
    private List<String> getEngineNodes() {
        // Each SIF adds seven names in a fixed order; the solver's spurious name is not among
        // them. Each system then adds its name. For example, two SIFs and one system give 15
        // names.
        ArrayList<String> nodes = new ArrayList<String>();
        Iterator iterator = iterator(DataTypes.SSIFS);
        while (iterator.hasNext()) {
            SSIF iSif = (SSIF) iterator.next();
            SPart partSensor = iSif.getPart(SPart.PartID.SENSORS);
            SPart partSolvers = iSif.getPart(SPart.PartID.SOLVERS);
            SPart partActuators = iSif.getPart(SPart.PartID.ACTUATORS);

            nodes.add(iSif.getVariableName()); // racine
            nodes.add(iSif.getSpuriousVarName()); // spurious
            nodes.add(partSensor.getVariableName()); // part
            nodes.add(partSensor.getSpuriousVarName()); // spurious sensor
            nodes.add(partSolvers.getVariableName()); // part
            nodes.add(partActuators.getVariableName()); // part
            nodes.add(partActuators.getSpuriousVarName()); // spurious actuator
        }
        Iterator itrSyss = iterator(DataTypes.SIF_SYS);
        while (itrSyss.hasNext()) {
            SLogSys iSys = (SLogSys) itrSyss.next();
            nodes.add(iSys.getVariableName()); // racine

        }
        return nodes;
    }

    /*
     * Recupere toutes les feuilles
     */
    @Override
    public List<String> getEngineLeaves(OptionsToolsInterface ti) {
        // Walks every SIF's recursive sons. Components add their BDD leaves, and parts, channels
        // and groups add their CCF names when the list is not null. Other kinds add nothing, and
        // repeated names are kept.
        ArrayList<String> nodes = new ArrayList<String>();
        Iterator flagIt = iterator(DataTypes.SSIFS);
        while (flagIt.hasNext()) {
            SSIF sif = (SSIF) flagIt.next();
            Iterator itrVars = sif.getAllSonsRec().iterator();
            while (itrVars.hasNext()) {
                Logical var = (Logical) itrVars.next();
                switch (var.getDataType()) {
                case DataTypes.SIF_COMP:
                    SLogComponent comp = (SLogComponent) var;
                    nodes.addAll(comp.getBDDVariablesLeaves());
                    break;
                case DataTypes.SIF_PART:
                case DataTypes.SIF_CHANEL:
                case DataTypes.SIF_GROUP: {
                    LogSILBDDVariable bddVariable = (LogSILBDDVariable) var;
                    List ccfNames = bddVariable.getCCFVariablesList();
                    if (ccfNames != null) {
                        nodes.addAll(ccfNames);
                    }
                }
                }
            }
        }
        return nodes;
    }

    /**
     * Renvoie les variables des SIFs et de leurs parts
     * @return la liste des noms de variables
     */
    public List<String> getEngineComponents() {
        // Four names per SIF: the SIF and its sensor, solver and actuator parts. Systems are not
        // included.
        ArrayList<String> nodes = new ArrayList<String>();
        Iterator iterator = iterator(DataTypes.SSIFS);
        while (iterator.hasNext()) {
            SSIF iSif = (SSIF) iterator.next();
            SPart partSensor = iSif.getPart(SPart.PartID.SENSORS);
            SPart partSolvers = iSif.getPart(SPart.PartID.SOLVERS);
            SPart partActuators = iSif.getPart(SPart.PartID.ACTUATORS);
            nodes.add(iSif.getVariableName());// racine
            nodes.add(partSensor.getVariableName()); // part
            nodes.add(partSolvers.getVariableName()); // part
            nodes.add(partActuators.getVariableName()); // part
        }
        return nodes;
    }

    @Override
    public int[] getRenumberableLogTypes() {
        int[] out = { DataTypes.SSIFS, DataTypes.SIF_SYS };
        return out;
    }

    @Override
    public boolean canBeReference(int type) {
        // Every type is accepted as a reference.
        return true;
    };

    @Override
    public Iterator<? extends Logical> iteratorLogDagVar() {
        // Chains the manager's own logicals with the part, channel and group items reached through
        // the SIFs, so the DAG variables cover both.
        Iterator itr = iterator(DataTypes.LOGICALS);// Items du manager
        Iterator itr2 = iterator(DataTypes.SIF_PART, DataTypes.SIF_CHANEL, DataTypes.SIF_GROUP);
        return new IteratorList<>(itr, itr2);
    };

    @Override
    public void flagAllDagVar(long flag) {
        // Sets the flag on every logical from iteratorLogDagVar.
        Iterator<Logical> itr = (Iterator<Logical>) iteratorLogDagVar();
        while (itr.hasNext()) {
            Logical logical = itr.next();
            logical.setFlag(flag);
        }
    }

    @Override
    public void flagDAGChildren(long value, ComputationTarget targetType, OptionsToolsInterface ti) {
        // Stays false, so every flagDAGChildren call here passes false as its second argument.
        boolean arnica = false;
        switch (targetType) {
        case TARGET_ALL:
        case TARGET_ROOT:
        case TARGET_ROOT_2:
        case TARGET_OBSERVED:
            // All, root, second root and observed targets flag every SIF's DAG children.
            Iterator itrSifs = iterator(DataTypes.SSIFS);
            while (itrSifs.hasNext()) {
                SSIF iSif = (SSIF) itrSifs.next();
                iSif.flagDAGChildren(value, arnica, ti);
            }
            break;
        case TARGET_SELECTED:
            /* Seuls les sifs dont la vue est sélectionnée */
            Mediator med = _doc.getMediator();
            // Only SIFs whose view is selected are flagged. A SIF without an open view is skipped.
            Collection sifList = logicals(DataTypes.SSIFS);
            itrSifs = sifList.iterator();
            while (itrSifs.hasNext()) {
                SSIF iSif = (SSIF) itrSifs.next();
                ToolSIF iSifGraph = (ToolSIF) med.getGraph(iSif);
                if (iSifGraph != null && iSifGraph.isSelected()) {
                    iSif.flagDAGChildren(value, arnica, ti);
                }
            }
            break;
        }
        // Systems are flagged after the SIFs for every target, including the selected target.
        Iterator itrSysss = iterator(DataTypes.SIF_SYS);
        while (itrSysss.hasNext()) {
            SLogSys iSys = (SLogSys) itrSysss.next();
            iSys.flagDAGChildren(value, arnica, ti);
        }
    }

    @Override
    public boolean flagNegativPart(long value, boolean exclude, OptionsToolsInterface oti) {
        // Only the sensor part's sons are checked, each cast to SChanel. The result is true when
        // at least one channel was flagged.
        boolean out = false;
        Iterator itrSifs = iterator(DataTypes.SSIFS);
        while (itrSifs.hasNext()) {
            SSIF iSif = (SSIF) itrSifs.next();
            Iterator itrParts = iSif.getPart(SPart.PartID.SENSORS).getSons().iterator();
            while (itrParts.hasNext()) {
                SChanel iChannel = (SChanel) itrParts.next();
                /* Canaux dont le sens est "S" */
                if (iChannel.getProperty("sord").toString().equals("S")) { //$NON-NLS-1$ //$NON-NLS-2$
                    iChannel.flagDAGChildren(value, exclude, oti);
                    if (!out) {
                        out = true;
                    }
                } else { // Vérification par rapport au tripLimit
                    // Other channels are flagged only when tripLimit is above 1. For example, a
                    // limit of 2 is flagged and a limit of 1 is not.
                    Long tripLimit = iChannel.getLongProperty("tripLimit"); //$NON-NLS-1$
                    if (tripLimit > 1) {
                        iChannel.flagDAGChildren(value, exclude, oti);
                        if (!out) {
                            out = true;
                        }
                    }
                }
            }
        }
        return out;
    }

    /**
     * Les composants ne sont pas exportés en XML.
     */
    public boolean isXMLExportable(int dataType) {
        // Components are the only type kept out of XML export, matching the full writeExternalXML.
        return (dataType != DataTypes.SIF_COMP);
    }

    /**
     * Order in which the targets are offered. getTargets returns this same array instance on every
     * call.
     */
    private static final ComputationTarget[] COMPUTATION_TARGETS = new ComputationTarget[] {
            ComputationTarget.TARGET_ALL, ComputationTarget.TARGET_ROOT, ComputationTarget.TARGET_OBSERVED,
            ComputationTarget.TARGET_SELECTED, ComputationTarget.TARGET_ROOT_2 };

    /**
     * Cibles de calcul proposées pour le choix de l'arbre a traiter
     */
    @Override
    public ComputationTarget[] getTargets() {
        return COMPUTATION_TARGETS;
    }

    /**
     * Methode qui renvoie les noeuds a calculer en fonction de la cible.
     * 
     * @param targetType cible du calcul
     * @param leaves noeuds selectionnés
     * @param ti options
     * @return la liste des ids des noeuds du système
     */
    @Override
    public List<String> getSystems(ComputationTarget targetType, List<String> leaves, OptionsToolsInterface ti) {
        // Observed and all return the same node list. Selected returns the caller's list itself,
        // not a copy. An unlisted target gives an empty list.
        switch (targetType) {
        case TARGET_OBSERVED:
            return getEngineNodes();
        case TARGET_ALL:
            return getEngineNodes();
        case TARGET_SELECTED:
            return leaves;
        case TARGET_ROOT:
            return getEngineRoots();
        case TARGET_ROOT_2:
            return getEngineComponents();
        }
        return new ArrayList<String>();
    }

    /**
     * Recuperer la liste des parents pour lancer le calcul seul de ces systèmes. Par défaut rien à implémenter
     */
    @Override
    public List<String> getInitiatorsParents(boolean withRoot) {
        // Returns a new empty list whatever withRoot is.
        return new ArrayList<String>();
    }

    @Override
    public BoolBDDCache getBDDCache() {
        // The document must be a BoolDocument, or this cast throws.
        return ((BoolDocument) getDoc()).getCache();
    }

    @Override
    public EvaluateHelper getEvaluateHelper() {
        return ArlLawManager.getEvaluator();
    }

    @Override
    public RecursiveEvaluator getRecursiveEvaluator() {
        // Builds a new evaluator on each call, bound to this manager and the law manager's
        // evaluator.
        return new SRecursiveEvaluator(getEvaluateHelper(), this);
    }

    @Override
    public Icon getDisplayedIcon() {
        return null;
    }

    @Override
    public String getDisplayedName() {
        return ResCvt.getString("DLG_ARBO_SIFSYS"); //$NON-NLS-1$
    }

    @Override
    public String getToolTip(MouseEvent event) {
        return ResCvt.getString("DLG_ARBO_SIFSYS_TOOLTIP"); //$NON-NLS-1$
    }

    @Override
    public Collection<CvtTreeUserObject> getChilds() {
        // The tree children are the SIF systems only, collected into a new list on each call.
        Collection<CvtTreeUserObject> retour = new ArrayList<CvtTreeUserObject>();
        Iterator iterator = iterator(DataTypes.SIF_SYS);
        while (iterator.hasNext()) {
            SLogSys element = (SLogSys) iterator.next();
            retour.add(element);
        }
        return retour;
    }
}
