/*
 * Models a table logical whose cells are formula arguments, held in the inherited _args list. One
 * column gives a plain table and any other column count gives a profile. setProperty and
 * getProperty intercept three keys, so the initial values, the simulation values and the
 * column-name formulas live in their own lists and are not passed to the parent. Outside
 * simulation mode, updateData re-evaluates the argument formulas into the initial values, while
 * setSimulSize must size the simulation list before setSimulValue or getSimulValue are used. The
 * table is also written as a Moca declaration and initializer, read and written as XML, and
 * checked by isCorrect, which requires a profile's abscissas to ascend.
 */
package Petri12.Doc;

import Cvt.Appl;
import Cvt.Evaluator.EvaluateHelper;
import Cvt.GrifException;
import Cvt.Import.XMLHelperReader;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.LogCst;
import Cvt.Logical.LogEvent;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.ToolsMode;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtFloat;
import Cvt.Util.CvtLong;
import Cvt.Util.CvtNumber;
import Cvt.Util.IndentWriter;
import Cvt.Util.Xml.LogXMLUtils;

import Moca.Computation.MocaEngineManager;
import Moca.Functions.Moca12FuncRetriever;

import Petri.Doc.PLogTab;

import Petri12.Res.ResPetri12;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import org.xml.sax.SAXParseException;

/* <p> <b> QLogTab </b> est la classe représentant une table.<br>
 * elle contient donc une liste d'arguments donnant entre eux les valeurs
 * d'un tableau.</p>
 */
public class QLogTab extends PLogTab {
    /**
     * Defaults are one column (a plain table), domain 2 (which printDeclToMoca emits as float),
     * not dynamic, and automatic naming on.
     */
    public QLogTab() {
        super();
        setProperty(PROPERTY_COL_COUNT, new CvtLong(1L));
        setProperty(PROP_DOMAIN, new CvtLong(2L));
        setProperty(PROPERTY_DYNAMIC, new CvtBool(false));
        setProperty("AutoName", new CvtBool(true));
    }

    /**
     * Sets the same defaults as the no-argument constructor, for a table with a given id.
     */
    public QLogTab(long id) {
        super(id);
        setProperty(PROPERTY_COL_COUNT, new CvtLong(1L));
        setProperty(PROP_DOMAIN, new CvtLong(2L));
        setProperty(PROPERTY_DYNAMIC, new CvtBool(false));
        setProperty("AutoName", new CvtBool(true));
    }

    /********************** INTERFACE Clonable *****************************/
    @Override
    public Logical clone() {
        // Builds a fresh default table and then overwrites its state with copy, so the constructor
        // defaults give way to the source's values.
        QLogTab res = new QLogTab();
        res.copy(this);
        return res;

    }

    @Override
    public void copy(Logical orig) {
        super.copy(orig);
        assert (orig instanceof QLogTab);
        QLogTab log = (QLogTab) orig;
        // Fresh lists are built so the clone shares no list object with the original, and each
        // element goes through copyProperty with this as the new owner.
        _argsInit = new ArrayList<CvtNumber>();
        for (int i = 0; i < log._argsInit.size(); i++) {
            Object clone = copyProperty(log._argsInit.get(i), this);
            _argsInit.add((CvtNumber) clone);
        }
        _colNames = new ArrayList<FormatLogicals>();
        for (int i = 0; i < log._colNames.size(); i++) {
            Object clone = copyProperty(log._colNames.get(i), this);
            _colNames.add((FormatLogicals) clone);
        }
    }

    @Override
    public String getExport() {
        return (String) getProperty("Name");
    }

    @Override
    public Object getKey() {
        return getProperty("Name");
    }

    @Override
    public int getDataType() {
        // Exactly one column gives a plain table, and any other count, including 0, is reported as
        // a profile.
        Long cCount = getLongProperty(PROPERTY_COL_COUNT);
        if (cCount.longValue() == 1) {
            return DataTypes.TABS;
        }
        return DataTypes.TABS_PROFIL;
    }

    @Override
    public String getBaseName() {
        Long cCount = getLongProperty(PROPERTY_COL_COUNT);
        if (cCount.longValue() == 1) {
            return "Tab";
        }
        return "Profile";
    }

    @Override
    protected void writeContentsXML(IndentWriter wr) throws IOException {
        super.writeContentsXML(wr);
        // Column names are written only for multi-column tables. A two-column table without names
        // (a time-value profile) writes none.
        if (getColumnCount() > 1 && !isTimeValueProfile()) {
            LogXMLUtils.writeFLProperties(wr, PROPERTY_COL_NAMES, null, _colNames);
        }
    }

    @Override
    public void writeAttributXML(IndentWriter wr) throws IOException {
        super.writeAttributXML(wr);
        writePropertyXML(wr, PROPERTY_COL_COUNT);
        writePropertyXML(wr, PROP_DOMAIN);
    }

    @Override
    public void readExternalXML(@SuppressWarnings("rawtypes") Map map, XMLHelperReader rd)
            throws SAXParseException {
        // For DTD versions before 7, a missing or blank name is replaced by "tab" followed by the
        // id before the parent reads the map; for example, id 12 gives "tab12".
        int version = rd.getBaseDtdVersion();
        // ---------- version < 7 ---------
        if (version < 7) {
            String autoName = (String) map.get("name");
            if (autoName == null || autoName.trim().length() == 0) {
                map.put("name", "tab" + rd.getLongAttribut(map, "id").toString());
            }
        }
        super.readExternalXML(map, rd);
        // Files older than version 10 recompute the automatic name after the parent has read the
        // stored name.
        if (version < 10) {
            updateAutoname();
        }
        // Documents of type "PDoc" carry no column count or domain, so whatever values are already
        // set are kept.
        if (rd.getDocType().equals("PDoc")) {
            return;
        }

        // Missing attributes fall back to 1 column and domain 2.
        readLongPropertyXML(map, rd, PROPERTY_COL_COUNT, 1L);
        readLongPropertyXML(map, rd, PROP_DOMAIN, 2L);
    }

    @Override
    public void compilFormat(FormatLogsCompiler comp) {
        super.compilFormat(comp);
        // Column-name formulas go through the same compiler as the parent's formulas; getProperty
        // returns _colNames for this key.
        Object prop = getProperty(PROPERTY_COL_NAMES);
        List<?> listPrp = (List<?>) prop;
        for (int i = 0; i < listPrp.size(); i++) {
            FormatLogicals fl = (FormatLogicals) listPrp.get(i);
            comp.action(fl);
        }
    }

    public boolean isTimeValueProfile() {
        // Two columns with no column-name formulas means a time/value profile.
        return getColumnCount() == 2 && _colNames.isEmpty();
    }

    public int getColumnCount() {
        Long cCount = getLongProperty(PROPERTY_COL_COUNT);
        return cCount.intValue();
    }

    public int getArgsCount() {
        return _args.size();
    }

    public FormatLogicals getArg(int i) {
        return _args.get(i);
    }

    public void printDeclToMoca(Appendable out) throws IOException {
        // Domains 0, 1 and 2 print bool, int and float, and any other domain prints no type. A
        // static table with 3 arguments prints "  float <quoted name>[3];".
        CvtLong domain = (CvtLong) getProperty(PROP_DOMAIN);
        switch ((int) domain.Long()) {
            case 0:
                out.append("  bool ");
                break;
            case 1:
                out.append("  int ");
                break;
            case 2:
                out.append("  float ");
                break;
        }

        out.append(MocaEngineManager.quote(getProperty("Name").toString()));
        out.append("[");
        Boolean bDynamic = getBoolProperty(PROPERTY_DYNAMIC);
        // Dynamic tables and empty tables get an empty size, "[]".
        if (!bDynamic && _args.size() > 0) {
            out.append(String.valueOf(_args.size()));
        }
        out.append("]");
        out.append(";\n");
    }

    public void printInitToMoca(Appendable out) throws IOException {
        Boolean bDynamic = getBoolProperty(PROPERTY_DYNAMIC);
        // Dynamic or empty tables get no initializer.
        if (bDynamic || _args.size() == 0) {
            return;
        }
        out.append("  ");
        // A table whose arguments are all constant is a state table, and its initializer is
        // prefixed with "AI: ".
        if(isStateTable())
            out.append("AI: ");
        out.append(MocaEngineManager.quote(getProperty("Name").toString()));
        out.append("[] = {");
        // Each argument formula is compiled to Moca code and separated by ", ", giving for example
        // "<name>[] = {1, 2};".
        for (int i = 0; i < _args.size(); i++) {
            if (i > 0) {
                out.append(", ");
            }
            FormatLogicals fl = _args.get(i);
            CharSequence compiled = MocaEngineManager.toMocaCode(fl);
            out.append(compiled);
        }
        out.append("};\n");
    }

    // #_#_#_#_#_#__________ SIMUL ___________________________________________
    public void setSimulSize(int nb) {
        // The list is resized before the size is recorded, so indices below _simulSize have a
        // backing value.
        ensureSimulSize(nb);
        _simulSize = nb;
    }

    public void setSimulValue(int pos, double value) {
        // The position is guarded only by an assertion; a position at or past the list size throws
        // from List.get.
        assert pos < _simulSize;
        _argsSimul.get(pos).setValue(value);
    }

    public double getSimulValue(int pos) {
        assert pos < _simulSize;
        return _argsSimul.get(pos).Float();
    }

    public int getSimulSize() {
        return _simulSize;
    }

    /**
     * Holds the number of simulation values in use. setSimulSize keeps it equal to the size of
     * _argsSimul, but setProperty(PROP_ARGS_VALUE) replaces the list without updating it.
     */
    private int _simulSize = 0;
    public static final String PROPERTY_COL_COUNT = "colcount";
    public static final String PROPERTY_COL_NAMES = "colnames";
    public static final String PROPERTY_DYNAMIC = "Dynamic";
    public static final String PROP_ARGS_VALUE = "ArgsSimul";
    /**
     * Holds the simulation-time cell values in a list separate from _argsInit.
     */
    protected List<CvtNumber> _argsSimul = new ArrayList<CvtNumber>();

    public static final String PROP_ARGS_INITVAL = "ArgsInit";
    public static final String PROP_DOMAIN = "Domain";
    /**
     * Holds the initial cell values, matched by position to the argument formulas and refreshed by
     * updateData.
     */
    protected List<CvtNumber> _argsInit = new ArrayList<CvtNumber>();
    /**
     * Holds the column-name formulas of a profile.
     */
    protected List<FormatLogicals> _colNames = new ArrayList<FormatLogicals>();

    private void ensureSimulSize(int nb) {
        // Growing appends zero-valued floats and shrinking drops values from the end, so the
        // surviving positions keep their values. For example, going from size 2 to 4 adds two 0.0
        // entries, and going from 4 to 1 removes the last three.
        if (nb > _argsSimul.size()) {
            // --- on ajoute des variables ---
            int nNb = nb - _argsSimul.size();
            for (int i = 0; i < nNb; i++) {
                _argsSimul.add(new CvtFloat(0.0));
            }
        } else {
            // --- on supprimme des variables---
            while (_argsSimul.size() > nb) {
                _argsSimul.remove(_argsSimul.size() - 1);
            }
        }
    }

    @Override
    public Object setProperty(String name, Object value) {
        // The three list properties are swapped whole and the previous list is returned. Setting
        // the simulation values is expected only in simulation mode, which an assertion checks.
        if (name.equals(PROP_ARGS_VALUE)) {
            assert _doc.getAppl().getCurrentMode().isMode(_doc, "simul");

            List<CvtNumber> prev = _argsSimul;
            _argsSimul = (List<CvtNumber>) value;

            return prev;
        } else if (name.equals(PROP_ARGS_INITVAL)) {
            List<CvtNumber> prev = _argsInit;
            _argsInit = (List<CvtNumber>) value;

            return prev;
        } else if (name.equals(PROPERTY_COL_NAMES)) {
            List<FormatLogicals> prev = _colNames;
            _colNames = (List<FormatLogicals>) value;
            return prev;
        }
        return super.setProperty(name, value);
    }

    @Override
    public Object getProperty(String name) {
        // Reading the values returns the simulation list in simulation mode and the initial values
        // otherwise.
        if (name.equals(PROP_ARGS_VALUE)) {
            return getValueList(_doc.getAppl().getCurrentMode());
        } else if (name.equals(PROP_ARGS_INITVAL)) {
            return _argsInit;
        } else if (name.equals(PROPERTY_COL_NAMES)) {
            return _colNames;
        }
        return super.getProperty(name);
    }

    private Object getValueList(ToolsMode mode) {
        if (mode.isMode(_doc, "simul")) {
            return _argsSimul;
        }
        return _argsInit;
    }

    public List<CvtNumber> getArgsSimul() {
        return _argsSimul;
    }

    @Override
    public boolean updateData(Logical l) {
        // In simulation mode the initial values are left alone and the method returns false.
        ToolsMode mode = _doc.getAppl().getCurrentMode();
        if (mode.isMode(_doc, "simul")) {
            return false;
        }

        DataManager logManager = _doc.getLogicalManager();
        EvaluateHelper eval = logManager.getEvaluateHelper();

        boolean bModif = false;

        // Old values are carried over only for positions present in both lists. For example, 5
        // arguments and 3 initial values copy positions 0-2 and mark positions 3-4 as NaN.
        int minSize = Math.min(_args.size(), _argsInit.size());

        // On recopie la valeurs des argsInit dans les nouveaux tabs
        double[] newInitVal = new double[_args.size()];
        for (int i = 0; i < minSize; i++) {
            newInitVal[i] = _argsInit.get(i).Float();
        }
        // on met NaN pour le cas où new val > old val
        for (int i = minSize; i < newInitVal.length; i++) {
            newInitVal[i] = Double.NaN;
        }

        for (int i = 0; i < _args.size(); i++) {
            FormatLogicals fl = _args.get(i);
            // When l is this table, every argument is re-evaluated; otherwise only the arguments
            // whose formula references l are.
            if (l != this && (fl.getLogicals() == null || !fl.getLogicals().contains(l))) {
                continue;
            }
            // A dependent argument with no initial-value slot aborts the whole update with false,
            // leaving every value unchanged.
            if (i >= _argsInit.size()) {
                return false;
            }
            CvtNumber value = _argsInit.get(i);
            // A detached argument becomes NaN and always counts as a change.
            if (fl.withDetach()) {
                bModif = true;
                // on met NaN si le detach est activé
                newInitVal[i] = Double.NaN;
            } else {
                double expVal = Double.NaN;
                try {
                    // An evaluation error is shown in a dialog and the cell becomes NaN. Because
                    // NaN never compares equal, this always counts as a change.
                    expVal = eval.evaluate(fl);
                } catch (GrifException exc) {
                    JOptionPane.showMessageDialog(Appl.getAppl(), exc.getMessage());
                }
                newInitVal[i] = expVal;
                if (value.Float() != newInitVal[i]) {
                    bModif = true;
                }
            }
        }

        if (bModif) {
            // The write is bracketed by willBeModified and modified on the data manager, and only
            // then are the parents told to update.
            LogEvent log = new LogEvent(this, true);
            logManager.willBeModified(log);

            // Only positions below minSize are written, and a NaN target always compares unequal,
            // so it is always written.
            for (int i = 0; i < minSize; i++) {
                CvtNumber value = _argsInit.get(i);
                if (value.Float() != newInitVal[i]) {
                    value.setValue(newInitVal[i]);
                }
            }
            logManager.modified(log);
            fireParentsUpdateData();
            // the logical has changed (the content or the properties)
            return true;
        }
        return false;
    }

    /**
     * Construit (initialise) une liste de valeurs pour la table courante. Les
     * valeurs sont créés en fonction du domaine de valeurs du logical (bool,
     * natural, float). La valeur de chaque cellule est evaluée par le
     * gestionnaire de données à travers son evaluateur.
     *
     * @param keyWorks : la liste des instructions (formulaires)
     * @param evaluator : le evaluateur des données
     * @return une liste de valeurs (CvtNumber)
     */
    public List<CvtNumber> createNewInitValueList(List<FormatLogicals> keyWorks, EvaluateHelper evaluator)
            throws GrifException {
        // Unlike in updateData, an evaluation error here is not caught and aborts the whole list.
        // Each value is created for the table's domain before the evaluated double is stored.
        List<CvtNumber> res = new ArrayList<CvtNumber>();
        int domain = getLongProperty(PROP_DOMAIN).intValue();
        for (int i = 0; i < keyWorks.size(); i++) {
            FormatLogicals fl = keyWorks.get(i);
            double val = evaluator.evaluate(fl);
            CvtNumber nValue = QLogDomain.createValue(domain);
            nValue.setValue(val);

            res.add(nValue);
        }
        return res;
    }

    protected boolean isStateTable() {
        // A table with no arguments is not a flow table and is therefore a state table.
        return !isFlowTable();
    }

    public boolean isFlowTable() {
        // Any argument that is not a constant format, or whose text contains a variable function,
        // makes the table a flow table.
        for (FormatLogicals logMocaFL : _args) {
            if (LogCst.isCstLogicalFormats(logMocaFL)
                    && !Moca12FuncRetriever.containsVariableFunctions(logMocaFL.toString())) {
                continue;
            }
            return true;
        }
        return false;
    }

    @Override
    public String getPropertyID(String name) {
        // The script keyword "values" maps to the ArgsSimul property, which getProperty resolves
        // according to the current mode.
        if (SCRIPT_VALUES.equals(name)) {
            return QLogTab.PROP_ARGS_VALUE;
        }
        return super.getPropertyID(name);
    }

    private static List<String> __script_ket_words;
    public static final String SCRIPT_VALUES = "values";

    @Override
    public List<String> getScriptKeyWords() {
        // The keyword list is built once and shared by all instances, and every caller gets the
        // same list object.
        if (__script_ket_words == null) {
            __script_ket_words = new ArrayList<String>();
            __script_ket_words.add("name");
            __script_ket_words.add("id");
            __script_ket_words.add(SCRIPT_VALUES);
        }
        return __script_ket_words;
    }

    @Override
    public boolean isCorrect(StringBuffer msgError, int syntaxLevel) {
        boolean res = super.isCorrect(msgError, syntaxLevel);
        String verif;
        // The label used in error messages depends on whether the table is a profile.
        if (getDataType() == DataTypes.TABS_PROFIL) {
            verif = ResPetri12.getString("DLG_EDIT_TAB_PROFILE");
        } else {
            verif = ResPetri12.getString("DLG_EDIT_TAB");
        }
        // Using res &= keeps checking every formula, so all the errors are collected in msgError.
        for (Iterator<FormatLogicals> it = _args.iterator(); it.hasNext(); ) {
            FormatLogicals logPanel = it.next();
            res &= FormatLogicals.isCorrect(this, msgError, syntaxLevel, logPanel, verif);
        }
        EvaluateHelper eval = _doc.getLogicalManager().getEvaluateHelper();
        if (getDataType() == DataTypes.TABS_PROFIL) {
            // --- verifie les formulaires de colnames ---
            @SuppressWarnings("unchecked")
            List<FormatLogicals> logPanels = (List<FormatLogicals>) getProperty(QLogTab.PROPERTY_COL_NAMES);
            Iterator<FormatLogicals> iter = logPanels.iterator();
            while (iter.hasNext()) {
                FormatLogicals logPanel = iter.next();
                res &= FormatLogicals.isCorrect(this, msgError, syntaxLevel, logPanel, verif);
            }

            // --- Verifie que les abscisses d'un profil soient ordonnées ---
            int columnCount = getColumnCount();
            // Only the first column of each complete line is checked. For example, 3 columns and 7
            // arguments give 2 lines, so arguments 0 and 3 are checked and the trailing argument
            // is ignored.
            int nbLines = _args.size() / columnCount;
            // Starting at -1 means the first abscissa must be greater than -1 and each later one
            // strictly greater than the one before; for example, 0, 1.5, 3 passes and 0, 2, 2
            // fails.
            double prevAbscisse = -1;
            int iColumn = 0;
            for (int iLine = 0; iLine < nbLines; iLine++) {
                FormatLogicals abscisseFormulaire = _args.get(iLine * columnCount + iColumn);
                try {
                    double absi = eval.evaluate(abscisseFormulaire);
                    // The first ordering failure or evaluation error appends a message and returns
                    // false at once, skipping the remaining lines.
                    if (absi <= prevAbscisse) {
                        msgError.append(getExport()).append(" - ");
                        msgError.append(ResPetri12.getString("VERIFY_TABPROFIL_ORDERED"));
                        msgError.append(" [").append(String.valueOf(prevAbscisse)).append(" -> ")
                                .append(String.valueOf(absi)).append("]");
                        msgError.append("\n");
                        return false;
                    }
                    prevAbscisse = absi;
                } catch (GrifException exc) {
                    msgError.append(getExport()).append(" - ").append(exc.getMessage()).append("\n");
                    return false;
                }
            }
        }
        return res;
    }
}
