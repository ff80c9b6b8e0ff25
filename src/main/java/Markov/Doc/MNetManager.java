/*
 * Manages the logical data of a Markov model document: states, transitions, constants, matrices
 * and a phase collection, each held in a ranked tree that the document constructor creates. It
 * checks identifiers and whole-model consistency, and turns imported phases into matrices plus
 * period entries. For a case analysis it maps state names to targets. Before a run it computes
 * initial availability, efficiency and the initial flow from available to unavailable states from
 * one page, and stores them in the analysis parameters. printDataXPR then writes the XML model,
 * tagging transitions with a temporary $XPR number and clearing it when it is done.
 */
package Markov.Doc;

import Computation.Case.CAParams;
import Computation.Case.CATarget;
import Computation.Case.CATargetNotConnected;
import Computation.Case.CaseAnalysis;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdLogChgNodeProperty;
import Cvt.Document;
import Cvt.Evaluator.EvaluateHelper;
import Cvt.Graphic.GraphManager;
import Cvt.Graphic.Page;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogComparator.LogComparatorLink;
import Cvt.Logical.LogComparator.LogComparatorNode;
import Cvt.Logical.LogCst;
import Cvt.Logical.LogLink;
import Cvt.Logical.LogNode;
import Cvt.Logical.Logical;
import Cvt.Logical.NetManager;
import Cvt.Logical.DataTypes;
import Cvt.Option.OptionsToolsInterface;
import Cvt.Res.ResCvt;
import Cvt.Tables.ModelTableCst;
import Cvt.Tables.TableModelWithDataManager;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtDecimalFormat;
import Cvt.Util.CvtFloat;
import Cvt.Util.CvtLong;
import Cvt.Util.TreeRank;

import Markov.Computation.MCATarget;
import Markov.Import.MLogPhase;
import Markov.Import.MLogRow;
import Markov.Res.ResMarkov;
import Markov.Tables.MModelTableStates;
import Markov.Tables.MModelTableTranss;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Pattern;

/**
 * net ModelBean of markov model
 */
public class MNetManager extends NetManager {
    /**
     * Collections of states, phases and matrices; only the Document constructor creates them, so
     * the no-argument constructor leaves them null.
     */
    protected TreeRank _nodes;
    protected TreeRank _phases;
    protected TreeRank _matrixes;
    public static final int TYPE = 5;

    /**
     * Leaves the four collections created by the other constructor unset, so collect, size and the
     * iterators need the Document constructor for these types.
     */
    public MNetManager() {
    }

    public MNetManager(Document dc) {
        super(dc);
        _nodes = createTreeRank();
        _links = createTreeRank();
        _phases = createTreeRank();
        _matrixes = createTreeRank();
    }

    public String getModelName() {
        return "MENU_NET_MODEL_MARKOV";
    }

    public int getType() {
        return TYPE;
    }

    /**
     * Constants and states share one identifier rule: a letter followed by letters, digits,
     * underscores or dots, so "a.b_1" passes and "1a" fails.
     */
    private final static Pattern _cstPattern = Pattern.compile("[A-Za-z][A-Za-z0-9_\\.]*");
    private final static Pattern _nodePattern = Pattern.compile("[A-Za-z][A-Za-z0-9_\\.]*");
    // Matrix names are free text, like the default "Model x -> Model y"; only ; and | are refused.
    private final static Pattern _matrixPattern = Pattern.compile("[^;|]+");
    public static final String NODES_SHORT = "state";
    public static final String MATRIXES_SHORT = "matrix";
    public static final String LINKS_SHORT = "transition";
    public static final String LOGICAL_SHORT = "system";
	private static final String PROPERTY_XPR_SHORTCUT = "GRIF.XPR.shortcuts";
    public static final String XML_XPR_MODEL = "xprmodel";

    /**
     * Returns null for types other than constants, states and matrices; verifyIdentify rejects
     * those types first, so it never uses that null.
     */
    private final Pattern getPattern(int type) {
        if (type == DataTypes.CSTS) {
            return _cstPattern;
        } else if (type == DataTypes.NODES) {
            return _nodePattern;
        } else if (type == DataTypes.MATRIXES) {
            return _matrixPattern;
        }
        return null;
    }

    /**
     * Only states take part in renumbering.
     */
    @Override
    public int[] getRenumberableLogTypes() {
    	 return new int[] {
                 DataTypes.NODES
         };
     }
    
    @Override
    public int [] getTypesLogical() {
		// Appends states then matrices after the parent's types; a parent list of length 3 becomes
		// length 5, with states at index 3 and matrices at index 4.
		int []super_ = super.getTypesLogical();
		int [] n = Arrays.copyOf(super_, 2+super_.length);
		n[super_.length + 0] = DataTypes.NODES;
		n[super_.length + 1] = DataTypes.MATRIXES;
		return n;
    }

    public int [] getTypesForStat() {
        return new int[]{
                DataTypes.NODES,
                DataTypes.LINKS_NET,
                DataTypes.CSTS,
                DataTypes.MATRIXES
        };
    }

    public String getTypeName(int type) {
        switch (type) {
            case DataTypes.NODES:
                return ResMarkov.getString("GLOBAL_STATES");
            case DataTypes.MATRIXES:
                return ResMarkov.getString("DLG_EDIT_MATRIXES");
        }
        return super.getTypeName(type);
    }

    public String getTypeShortName(int type) {
        switch (type) {
            case DataTypes.NODES:
                return NODES_SHORT;
            case DataTypes.MATRIXES:
                return MATRIXES_SHORT;
            case DataTypes.LINKS_NET:
                return LINKS_SHORT;
            case DataTypes.LOGICALS:
                return LOGICAL_SHORT;
        }
        return super.getTypeShortName(type);
    }

    /**
     * Only constants and transitions are offered to batch modification.
     */
    public int[] getTypesForBatchModifier() {
        return new int[] {
                DataTypes.CSTS,
                DataTypes.LINKS_NET
        };
    }

    /**
     * States and transitions get Markov table models and constants the common constant table;
     * every other mode falls back to the parent.
     */
    public TableModelWithDataManager createTableModel(int mode) {
        if (mode == DataTypes.NODES) {
            return new MModelTableStates(getDoc().getAppl());
        } else if (mode == DataTypes.LINKS_NET) {
            return new MModelTableTranss(getDoc().getAppl());
        } else if (mode == DataTypes.CSTS) {
            return new ModelTableCst(getDoc().getAppl());
        }
        return super.createTableModel(mode);
    }

    /**
     * Integer.MAX_VALUE is the key that returns the phase collection; types not matched here go to
     * the parent.
     */
    public TreeRank collect(int type) {
        if (type == DataTypes.NODES) {
            return _nodes;
        } else if (type == DataTypes.CSTS) {
            return _csts;
        } else if (type == DataTypes.MATRIXES) {
            return _matrixes;
        } else if (type == Integer.MAX_VALUE) {
            return _phases;
        }
        return super.collect(type);
    }

    /**
     * An empty state name is accepted before the pattern check, while an empty constant or matrix
     * name fails because every pattern needs at least one character.
     */
    public boolean verifyIdentify(int type, String ident) {
        if (type != DataTypes.CSTS && type != DataTypes.NODES
                && type != DataTypes.MATRIXES
                ) {
            return false;
        }
        if (type == DataTypes.NODES && ident.length() == 0) {
            return true;
        }
        return getPattern(type).matcher(ident).matches();
    }



    /**
     * Runs the parent checks with mask 0, then immediate-state sums, unique matrix IDs, constant
     * names and duplicate constant exports, and keeps appending messages instead of stopping at
     * the first failure. It also changes the model: states that share an ID are renamed so that
     * they share a name.
     */
    public boolean isCorrect(StringBuffer mess, int mask) {
        boolean ret = super.isCorrect(mess, 0);
        ret &= verifyImmediateState(mess);
        // matrix identifiers must be unique
        Map<Integer, MLogMatrix> ids = new HashMap<Integer, MLogMatrix>();
        for (int i = 0; i < this._matrixes.size(); i++) {
           MLogMatrix n = (MLogMatrix) _matrixes.get(i);
           // HashMap.put returns the earlier matrix with the same ID, so each extra copy of an ID
           // adds one message; three matrices with ID 2 give two messages.
           if (ids.put(n.getID(), n) != null) {
               ret = false;
               mess.append(ResCvt.msgFormat("VERIFY_ID_CONFLICT_AUTO_RENUM_MF", n.getID(), getTypeName(DataTypes.MATRIXES)));
           }
        }

        for (Iterator it = iterator(DataTypes.CSTS); it.hasNext();) {
            LogCst a = (LogCst) it.next();
            // Each constant whose name fails verifyName adds one line with that name.
            boolean b = verifyName(DataTypes.CSTS, (String) a.getProperty("Name"));
            ret &= b;
            if (!b) {
                mess.append(ResMarkov.getString("VERIFY_MARKOV_WRONGCSTNAME"));
                mess.append(" : ");
                mess.append((String) a.getProperty("Name"));
                mess.append("\n");
            }
        }

        ret &= verifyExport(_csts, mess, ResCvt.getString("VERIFY_DOUBLE_CST"));

        // states sharing the same ID are given the same name
        Map<Long, MLogNode> nodes = new HashMap<Long, MLogNode>();
        Iterator<? extends Logical> iterator = iterator(DataTypes.NODES);
        CmdArray cmds = new CmdArray(getDoc());
        while ( iterator.hasNext()) {
            MLogNode currentNode = (MLogNode) iterator.next();
            Long idcurrent = currentNode.getLongProperty("ID");
           // The map keeps one state per ID. On a clash, a state still named after its export ID
           // takes the other state's name, and the earlier state stays in the map. Otherwise the
           // earlier state takes the new name and the new state replaces it in the map.
           MLogNode lastNode = nodes.put(idcurrent, currentNode);
           if (lastNode != null) {
               // a state still named after its ID takes the name of the other state
               if (currentNode.getProperty("Name").equals(currentNode.getExportID())) {
                   nodes.put(idcurrent, lastNode);
                   CmdLogChgNodeProperty cmd = new CmdLogChgNodeProperty(getDoc(), currentNode, "Name", lastNode.getProperty("Name"));
                   cmds.add(cmd);
               } else {
                   CmdLogChgNodeProperty cmd = new CmdLogChgNodeProperty(getDoc(), lastNode, "Name", currentNode.getProperty("Name"));
                   cmds.add(cmd);
               }
           }
        }
        // Every rename is collected during the scan and executed together once the loop ends.
        cmds.firstdo();
        return ret;
    }

    /**
     * Converts an imported phase into a new matrix and a new period phase. The matrix ID is
     * size+1, so with 2 matrices it gets 3. A blank phase name leaves the matrix's default name.
     * The new period phase at index curr, which is the old phase count, uses model page curr,
     * lasts the phase's Delay, uses the new matrix and has next ID 1. The previous phase, if any,
     * is given next ID curr+1; with 2 existing phases, index 1 gets 3.
     */
    public void addMatrixFromOldPhase(MLogPhase ohase) {
        MLogMatrix matrix = new MLogMatrix();
        matrix.setDoc(getDoc());
        String prop = ohase.getProperty("Name").toString();
        if (prop.trim().length() > 0) {
            matrix.setProperty("Name", prop);
        }
        matrix.setProperty("Desc", ohase.getProperty("Desc"));
        matrix.setID(size(DataTypes.MATRIXES) + 1);
        // chain as "begin,end,probability" triples
        StringBuffer m = new StringBuffer();
        // Rows 1→2 and 2→1 give "1,2,p1,2,1,p2"; no comma is added after the last row.
        for (int i = 0; i < ohase.getMatrix().size(); i++) {
            MLogRow tr = ohase.getRow(i);
            m.append(tr._beg);
            m.append(",");
            m.append(tr._end);
            m.append(",");
            m.append(tr._prb);
            if (i < (ohase.getMatrix().size() - 1)) {
                m.append(",");
            }
        }

        matrix.setProperty("Chain", new FormatLogicals(m.toString()));
        addLogical(matrix);

        MPeriod period = (MPeriod) getDoc().getDocOptions().getProperty("Mark", "Period");
        int curr = period.getPhaseNbr();
        int next = curr + 1;
        if (curr != 0) {
            period.setNextID(curr - 1, next);
        }
        period.addPhase();
        period.setModelIdx(curr, curr);
        period.setDuration(curr, ohase.getFloatProperty("Delay"));
        period.setChainId(curr, matrix.getID());
        period.setNextID(curr, 1);
        // Multi-phase mode is switched on once a second phase exists; nothing here ever switches
        // it off.
        if (curr > 0) {
            (getDoc().getDocOptions()).setProperty("Mark", "Multi",
                    true);
        }
    }
    /**
     * return the list of model node for this page
     */
    public List<MLogNode> getNodes(Page p) {
        List<MLogNode> nodes = new ArrayList<MLogNode>();
        // Walks the page's graphics in iterator order and maps each state drawing to its logical
        // state through the mediator; all other graphics are skipped.
        for (Iterator it = _doc.getGraphicManager().graphicIterator(p); it.hasNext();) {
            Object graphic = it.next();
            if (graphic instanceof MToolNode) {
                final MLogNode logicalInstance = (MLogNode) getDoc().getMediator().getLogical((MToolNode) graphic);
                nodes.add(logicalInstance);
            }
        }
        return nodes;
    }
    /**
     * Largest state ID drawn on the page, starting from 0, so a page without states returns 0.
     */
    public long getLastNodeID(Page p) {
        long max = 0;
        for (Iterator it = _doc.getGraphicManager().graphicIterator(p); it.hasNext();) {
            Object graphic = it.next();
            if (graphic instanceof MToolNode) {
            	final MLogNode logicalInstance = (MLogNode) getDoc().getMediator().getLogical((MToolNode) graphic);
            	max = Math.max(max, logicalInstance.getLongProperty("ID").longValue());
            }
        }
        return max;
    }
    /**
     * Same walk as getNodes, but it collects transition drawings.
     */
    public List<MLogLink> getTrans(Page p) {
        List<MLogLink> links = new ArrayList<MLogLink>();
        for (Iterator it = _doc.getGraphicManager().graphicIterator(p); it.hasNext();) {
            Object graphic = it.next();
            if (graphic instanceof MToolLink) {
                final MLogLink logicalInstance = (MLogLink) getDoc().getMediator().getLogical((MToolLink) graphic);
                links.add(logicalInstance);
            }
        }
        return links;
    }
    /**
     * Same as getLastNodeID, applied to transitions.
     */
    public long getLastLinkID(Page p) {
    	long max = 0;
        for (Iterator it = _doc.getGraphicManager().graphicIterator(p); it.hasNext();) {
            Object graphic = it.next();
            if (graphic instanceof MToolLink) {
            	final MLogLink logicalInstance = (MLogLink) getDoc().getMediator().getLogical((MToolLink) graphic);
            	max = Math.max(max, logicalInstance.getLongProperty("ID").longValue());
            }
        }
        return max;
    }

	/**
	 * Each tag name is fixed once, at class load. When the system property named by
	 * PROPERTY_XPR_SHORTCUT is "true", the three-letter form is used, e.g. "cst" instead of
	 * "constant". Plural container tags and the operator names have no short form.
	 */
	public final static String XML_XPR_CONSTANT = Boolean
			.getBoolean(PROPERTY_XPR_SHORTCUT) ? "cst" : "constant";
	public final static String XML_XPR_EXPECTATION = Boolean
			.getBoolean(PROPERTY_XPR_SHORTCUT) ? "xpc" : "expectation";
	public final static String XML_XPR_GAIN = Boolean
			.getBoolean(PROPERTY_XPR_SHORTCUT) ? "gan" : "gain";
	public final static String XML_XPR_GRAPH = Boolean
			.getBoolean(PROPERTY_XPR_SHORTCUT) ? "grp" : "graph";
	public final static String XML_XPR_GRAPHS = "graphs";
	public final static String XML_XPR_IMMEDIATE = Boolean
			.getBoolean(PROPERTY_XPR_SHORTCUT) ? "imm" : "immediate";
	public final static String XML_XPR_INITIAL = Boolean
			.getBoolean(PROPERTY_XPR_SHORTCUT) ? "ini" : "initial";
	public final static String XML_XPR_LOSS = Boolean
			.getBoolean(PROPERTY_XPR_SHORTCUT) ? "lss" : "loss";
	public final static String XML_XPR_MATRIX = Boolean
			.getBoolean(PROPERTY_XPR_SHORTCUT) ? "mat" : "matrix";
	public final static String XML_XPR_MATRICES = "matrices";
	public final static String XML_XPR_NAME = Boolean
			.getBoolean(PROPERTY_XPR_SHORTCUT) ? "nam" : "name";
    public final static String XML_XPR_NUMBER =
		Boolean.getBoolean(PROPERTY_XPR_SHORTCUT)?"num":"number";
	public final static String XML_XPR_PARAMETER = Boolean
			.getBoolean(PROPERTY_XPR_SHORTCUT) ? "prm" : "parameter";
	public final static String XML_XPR_PARAMETERS = "parameters";
	public final static String XML_XPR_PROPERTY = Boolean
			.getBoolean(PROPERTY_XPR_SHORTCUT) ? "prp" : "property";
	public final static String XML_XPR_PROPERTIES = "properties";
	public final static String XML_XPR_SOURCE = Boolean
			.getBoolean(PROPERTY_XPR_SHORTCUT) ? "src" : "source";
	public final static String XML_XPR_STATE = Boolean
			.getBoolean(PROPERTY_XPR_SHORTCUT) ? "stt" : "state";
	public final static String XML_XPR_STATES = "states";
	public final static String XML_XPR_TARGET = Boolean
			.getBoolean(PROPERTY_XPR_SHORTCUT) ? "tgt" : "target";
	public final static String XML_XPR_TRANSITION = Boolean
			.getBoolean(PROPERTY_XPR_SHORTCUT) ? "trs" : "transition";
	public final static String XML_XPR_TRANSITIONS = "transitions";
	public final static String XML_XPR_VALUE = Boolean
			.getBoolean(PROPERTY_XPR_SHORTCUT) ? "val" : "value";
	public final static String XML_XPR_VARIATION = Boolean
			.getBoolean(PROPERTY_XPR_SHORTCUT) ? "vrt" : "variation";
	public final static String XML_XPR_EXP_ADD = "add";
	public final static String XML_XPR_EXP_MUL = "mul";
	public final static String XML_XPR_EXP_SUB = "sub";

    /**
     * Builds the parameter section first, because some transition formulas add their own numbered
     * parameters and the total must be known before the root element is written. Constants take
     * numbers 1..n in iteration order. A translation error throws an IOException naming the
     * transition before anything reaches the output.
     */
    public void printDataXPR(Appendable popo,OptionsToolsInterface params) throws IOException {
    	GraphManager gr = getDoc().getGraphicManager();
    	CvtLong paramNumber = new CvtLong(0L);
    	StringBuffer cstStr = new StringBuffer(256);

    	CvtDecimalFormat cvtFormat = new CvtDecimalFormat(1,10);


        // declare the constants as numbered parameters
        if (size(DataTypes.CSTS) > 0) {
            for (Iterator it = iterator(DataTypes.CSTS); it.hasNext();) {
                Logical cst = (Logical) it.next();
                cstStr.append("  <" + XML_XPR_PARAMETER + " " + XML_XPR_NUMBER + "=\"");
                cstStr.append(String.valueOf(paramNumber.Long() + 1));
                cstStr.append("\" " + XML_XPR_NAME + "=\"");
                cstStr.append(cst.getExport());
                cstStr.append("\" " + XML_XPR_VALUE + "=\"");
                cstStr.append(cvtFormat.format(((CvtFloat) cst.getProperty("Init")).Float()));
                cstStr.append("\"/>\n");
                paramNumber.setValue(paramNumber.Long() + 1);
            }
        }

        // export of transitions formula and collect cst if not numbers
        TreeSet<MLogLink> allTrans = new TreeSet<MLogLink>(new LogComparatorLink());
        // The sorted set fixes the order in which formula parameters are numbered, whatever the
        // order of the link collection.
        for (Iterator it = _links.iterator(); it.hasNext();) {
        	allTrans.add((MLogLink)it.next());
        }
        
        // One translator is reused for all transitions, and restart feeds it each formula text in
        // turn.
        MCompilTranslate tr = new MCompilTranslate(cvtFormat, this);
        for (Iterator it = allTrans.iterator(); it.hasNext();) {
        	MLogLink n = (MLogLink)it.next();
        	tr.restart(new StringReader(n.getProperty("Trans").toString()));
        	tr.run();
        	if (tr.withError()) {
        		StringWriter sf = new StringWriter();
        		sf.write(n.getUserUnderstandableName());
        		sf.write(" : \n");
        		tr.printError(sf);
        		sf.close();
        		throw new IOException(sf.toString());
        	}
        	// Type 2 stores the translator's last index plus one. Type 3 declares a new parameter
        	// holding the translated code and stores its number. Any other type clears $XPR. With
        	// 2 constants, the first type-3 transition becomes parameter 3 and the next one
        	// parameter 4.
        	switch (tr.getType()) {
        	case 2:
        		n.setProperty("$XPR",new CvtLong(tr.getLastIdx()+1));
        		break;
        	case 3:
        		cstStr.append("  <" + XML_XPR_PARAMETER + " " + XML_XPR_NUMBER + "=\"");
        		cstStr.append(String.valueOf(paramNumber.Long() + 1));
        		cstStr.append("\">\n    ");
        		cstStr.append(tr.getCode());
        		cstStr.append("\n  </" + XML_XPR_PARAMETER + ">\n");
        		n.setProperty("$XPR", new CvtLong(paramNumber.Long() + 1));
        		paramNumber.setValue(paramNumber.Long() + 1);
        		break;
        	default:
        		n.setProperty("$XPR",null);
        	}
        }

        // The period is read from the passed options rather than the document, and the matrices
        // count is written only in multi-phase mode.
        MPeriod epoque = (MPeriod) params.getProperty("Mark", "Period");
        popo.append("<?xml version=\"1.0\"?>\n");
        popo.append("<xprmodel "
                + XML_XPR_PARAMETERS + "=\"");
        popo.append(Long.toString(paramNumber.Long()));
        popo.append("\" " + XML_XPR_GRAPHS + "=\"");
        // One graph is declared per page.
        popo.append(Integer.toString(gr.getChildCount()));
        if (params.isProperty("Mark", "Multi")) {
        	popo.append("\" "
                    + XML_XPR_MATRICES + "=\"");
        	popo.append(Integer.toString(epoque.getPhaseNbr()));
        }
        popo.append("\">\n");
        popo.append("\n  <!--description of parameters-->\n");
        popo.append(cstStr.toString());

        popo.append("\n  <!--description of graphs-->\n");
        // Each page becomes one graph, numbered from 1. States and transitions are sorted, and
        // transitions are numbered from 1 within each graph in that sorted order.
        for (int i = 0; i < gr.getChildCount(); i++) {
            TreeSet<MLogNode> allStates = new TreeSet<MLogNode>(new LogComparatorNode());
            TreeSet<MLogLink> allTransistions = new TreeSet<MLogLink>(new LogComparatorNode());
            Page p = gr.pageAt(i);
            allStates.addAll(getNodes(p));
            allTransistions.addAll(getTrans(p));
            popo.append("  <"
                            + XML_XPR_GRAPH);
            popo.append(" " + XML_XPR_NUMBER + "=\"");
            popo.append(Integer.toString(i + 1));
            popo.append("\" " + XML_XPR_STATES + "=\"");
            popo.append(Integer.toString(allStates.size()));
            popo.append("\" " + XML_XPR_TRANSITIONS + "=\"");
            popo.append(Integer.toString(allTransistions.size()));
            popo.append("\" " + XML_XPR_PROPERTIES + "=\"");
            // The properties count is the literal 3, matching the three property blocks written
            // below for each graph.
            popo.append("3");
            popo.append("\">\n");

            popo.append("    <"+XML_XPR_STATES+">\n");
            for (MLogNode trs : allStates) {
                trs.printXPR(popo);
                popo.append("\n");
            }
            popo.append("    </"+XML_XPR_STATES+">\n");
            popo.append("    <"+XML_XPR_TRANSITIONS+">\n");
            int j = 1;
            for (MLogLink trs : allTransistions) {
                trs.printXPR(popo, j++);
                popo.append("\n");
            }
            popo.append("    </"+XML_XPR_TRANSITIONS+">\n");

            // Property numbers restart at 1 for each graph.
            j = 1;
            popo.append("    <" + XML_XPR_PROPERTIES
                            + ">\n");
            popo.append("      <" + XML_XPR_PROPERTY + " " + XML_XPR_NUMBER + "=\"");
            popo.append(String.valueOf(j++));
            popo.append("\" " + XML_XPR_NAME + "=\"");
            popo.append(MDoc.UNEFF_PROP);
            popo.append("\">\n");
            for (MLogNode state : allStates) {
                state.printUnEffXPR(popo);
                popo.append("\n");
            }
            popo.append("      </" + XML_XPR_PROPERTY + ">\n");
            popo.append("      <" + XML_XPR_PROPERTY + " " + XML_XPR_NUMBER + "=\"");
            popo.append(String.valueOf(j++));
            popo.append("\" " + XML_XPR_NAME + "=\"");
            popo.append(MDoc.UNAVAIL_PROP);
            popo.append("\">\n");
                for (MLogNode state : allStates) {
                    state.printUnAvailableXPR(popo);
                    popo.append("\n");
                }
            popo.append("      </" + XML_XPR_PROPERTY + ">\n");
            popo.append("      <" + XML_XPR_PROPERTY + " " + XML_XPR_NUMBER + "=\"");
            popo.append(String.valueOf(j++));
            popo.append("\" " + XML_XPR_NAME + "=\"");
            popo.append(MDoc.OK_PROP);
            // Only the third property block carries the loss attribute.
            popo.append("\" loss=\"yes\">\n");
                for (MLogNode state : allStates) {
                    state.printOKXPR(popo);
                    popo.append("\n");
                }
            popo.append("      </" + XML_XPR_PROPERTY + ">\n");
            popo.append("    </" + XML_XPR_PROPERTIES
                            + ">\n");
            popo.append("  </"
                            + XML_XPR_GRAPH + ">\n");
        }
        // Matrix declarations are delegated to the period and appear only in multi-phase mode.
        if (params.isProperty("Mark", "Multi")) {
        	popo.append("\n  <!--description of matrixes -->\n");
            epoque.printMatrixDeclaration(popo, this);
        }
        popo.append("\n");
        popo.append("</"
                        + XML_XPR_MODEL + ">\n");
        // clear the temporary $XPR property of the transitions
        for (Iterator it = iterator(DataTypes.LINKS_NET); it.hasNext();) {
            ((Logical)it.next()).setProperty("$XPR",null);
        }
    }

    /**
     * Verification de la somme des transitions sortantes pour chaque etat immediat
     *
     * @param buffer result of the verification
     * @return true if no errors
     */
    public boolean verifyImmediateState(StringBuffer buffer) {
        boolean ret = true;
        // Only states with the Immediate flag set are checked. Outgoing values 0.5 and 0.5 pass;
        // 0.5 and 0.25 sum to 0.75 and add a message ending "(=0.75)". An immediate state with no
        // outgoing transitions sums to 0 and is reported.
        for (final Iterator it = iterator(DataTypes.NODES); it.hasNext();) {
            final MLogNode curr = (MLogNode) it.next();
            if (((CvtBool) curr.getProperty("Immediate")).Bool()) {
                final Collection<LogLink> collection = curr.getOutLinks();
                double sum = 0.0;
                for (final LogLink logLink : collection) {
                    final MLogLink trns = (MLogLink) logLink;
                    sum += trns.getTransValue();
                }
                // An immediate state's outgoing transition values must add up to 1.0 within a small
                // rounding tolerance. Any other sum, NaN included, is reported along with its value.
                if (!(Math.abs(sum - 1.0) <= 1e-9)) {
                    buffer.append(ResMarkov.getString("GLOBAL_STATE"));
                    buffer.append(" ");
                    buffer.append(curr.getExport());
                    buffer.append(" : ");
                    buffer.append(ResMarkov.getString(
                            "VERIFY_IMMEDIATE_STATE_OUT_SUM"));
                    buffer.append(" (=");
                    buffer.append(String.valueOf(sum));
                    buffer.append(")\n");
                    ret = false;
                }
            }
        }
       return ret;
    }

    /**
     * For either recognised engine ID, each state is registered under kind 30 by its Name, and a
     * name that is already registered is skipped, so the first state with that name keeps it. The
     * parent's connections are added for every engine.
     */
    public void createConnectionMap(CaseAnalysis a) {
        if (a.getEngineID().equals("xpr")) {
            for (Iterator it = iterator(DataTypes.NODES); it.hasNext();) {
                Logical s = (Logical) it.next();
                String name = s.getProperty("Name").toString();
                if (a.getLogical(30, name) == null) {
                    a.addConnection(30, name, s);
                }
            }
        } else if (a.getEngineID().equals("albiziaMarkov")) {
            for (Iterator it = iterator(DataTypes.NODES); it.hasNext();) {
                Logical s = (Logical) it.next();
                String name = s.getProperty("Name").toString();
                if (a.getLogical(30, name) == null) {
                    a.addConnection(30, name, s);
                }
            }
        }
        super.createConnectionMap(a);
    }

    /**
     * Expects params as (Integer 30, state name) and looks the state up by name. When no state
     * matches it returns a not-connected target carrying the name; unrecognised engines get null.
     */
    public CATarget createTarget(CaseAnalysis a, Object... params) {
        if (a.getEngineID().equals("xpr")) {
            assert ((Integer) params[0]).intValue() == 30;
            String name = params[1].toString();
            Logical log = findByName(DataTypes.NODES, name);
            if (log == null) {
                return new CATargetNotConnected(name);
            } else {
                return new MCATarget(log, name);
            }
        } else if (a.getEngineID().equals("albiziaMarkov")) {
            assert ((Integer) params[0]).intValue() == 30;
            String name = params[1].toString();
            Logical log = findByName(DataTypes.NODES, name);
            if (log == null) {
                return new CATargetNotConnected(name);
            } else {
                return new MCATarget(log, name);
            }
        }
        return null;
    }

    /**
     * In multi-phase mode the period is checked against the page count first, and a failure
     * returns at once without running isCorrect or its renames. Otherwise isCorrect decides.
     * Unrecognised engines always fail.
     */
    public boolean verifyModel(CaseAnalysis a, StringBuffer buffer) {
        if (a.getEngineID().equals("xpr")
                || a.getEngineID().equals("albiziaMarkov")) {
            if (a.getParams().isProperty("Mark", "Multi")) {
                final MPeriod periode = (MPeriod) a.getParams().getProperty("Mark", "Period");
                if (!periode.isCorrect(buffer, this, getDoc().getGraphicManager().getNbrPage()))
                    return false;
            }
            return isCorrect(buffer, -1);
        }

        return false;
    }

    /**
     * The initial values use the page given by the first phase's model index, or page 0 when there
     * are no phases. NbStates is the largest state count on any page, so pages with 4 and 6 states
     * give 6. Nothing is written for unrecognised engines.
     */
    public void writeDataEngine(CaseAnalysis a, Appendable dataS,Appendable logS)
            throws IOException {
        if (a.getEngineID().equals("xpr")
                || a.getEngineID().equals("albiziaMarkov")) {
            // compute initial availability, efficiency and equivalent lambda
            CAParams p = a.getParams();
            final MPeriod epoque = (MPeriod) p.getProperty("Mark", "Period");
            int phase = 0;
            if (epoque.getPhaseNbr() > 0) {
                phase = epoque.getModelIdx(0);
            }
            p.setProperty("Mark", "InitialAvail", getInitialAvailability(phase));
            p.setProperty("Mark", "InitialEff", getInitialEff(phase));
            p.setProperty("Mark", "InitialLbdEq", getInitialLbdEq(phase));
            int nbStates = 0;

            for (int i = 0; i < getDoc().getGraphicManager().getPages().size(); i++) {
                nbStates = Math.max(nbStates,getNodes(_doc.pageAt(i)).size());
            }
            p.setProperty("Mark", "NbStates", new Long((long)nbStates));

            // do real data work
            printDataXPR(dataS,p);
        }
    }

    /**
     * Sum over the page's states of initial probability times efficiency; 0.9×1 plus 0.1×0.5 gives
     * 0.95.
     */
    private double getInitialEff(int phase) {
        List<MLogNode> states = getNodes(_doc.pageAt(phase));

        double initValue = 0;
        for (MLogNode e : states) {
            initValue += e.getFloatProperty("Proba") * e.getEffic().Float();
        }
        return initValue;
    }

    /**
     * Sum of initial probability times the Available value; probabilities 0.7 (available 1) and
     * 0.3 (available 0) give 0.7. The loop stops as soon as the running total equals exactly 1.
     */
    private double getInitialAvailability(int phase) {
        List<MLogNode> states = getNodes(_doc.pageAt(phase));

        double initValue =  0;
        for (MLogNode e : states) {
            initValue += e.getFloatProperty("Proba") * e.getLongProperty("Available").longValue();
            if (initValue == 1) {
                break;
            }
        }
        return initValue;
    }

    /**
     * Flag value that marks available states having at least one direct predecessor link into an
     * unavailable state.
     */
    private final static int FLAG_CRITIC = 1212;

    /**
     * Initial probability flow from available states to unavailable ones.
     * @param phase index of the page
     */
    private double getInitialLbdEq(int phase) {
    	List<MLogNode> states = getNodes(_doc.pageAt(phase));

    	// Every state's flag is reset to 0 first, so marks from an earlier call are cleared, along
    	// with any other flag value the states held.
    	for (MLogNode e : states) {
    		e.setFlag(0);
    	}
    	// For each unavailable state, every available predecessor is marked, so a state is marked
    	// once no matter how many unavailable successors it has.
    	for (MLogNode e : states  ) {
    		if (e.getBoolProperty("Available") == false) {
    			for (LogNode e2 : e.getPreviousNodes()) {
    				if (e2.getBoolProperty("Available")) {
    					e2.setFlag(FLAG_CRITIC);
    				}
    			}
    		}
    	}

    	// For each marked state, adds its initial probability times the value of each outgoing
    	// transition into an unavailable state. A state with Proba 0.8 and such transitions of
    	// 0.01 and 0.02 adds 0.024.
    	double initValue =  0;
        for (MLogNode e : states) {
        	if (e.getFlag() == FLAG_CRITIC) {
        		for (LogLink e2 : e.getOutLinks()) {
        			if (!e2.getDest().getBoolProperty("Available")) {
        				initValue += e.getFloatProperty("Proba") * ((MLogLink) e2).getTransValue();
        			}
        		}
        	}
        }
        return initValue;
    }

    /**
     * A single helper instance is shared by all managers. Each call rebinds it to this manager
     * before returning it, so it stays bound to whichever manager asked last.
     */
    private static MEvaluateHelper __evaluator;

    public EvaluateHelper getEvaluateHelper() {
    	if (__evaluator == null)
    		__evaluator = new MEvaluateHelper();
    	__evaluator.setMng(this);
    	return __evaluator;
    }
}
