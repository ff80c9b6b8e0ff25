/*
 * Supplies a table model listing non-private QLogVar variables with their computation settings
 * across thirteen columns: seven TS flags, a specific-times switch, the compute times, and
 * histogram, chrono and observed flags. Displayed values are read straight from each variable's
 * properties. The exception is the compute-times cell, which takes its time, type and unit from
 * the document's Moca options while the variable's DefTime is set. Each edit becomes a
 * CmdModifierArray holding one property change, or three for the compute times. refreshDoc keeps
 * the model registered as a compute-option listener on the current Moca12Manager, and any option
 * change simply redraws the table.
 */
package Petri12.Tables;

import Cvt.Appl;
import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Cmd.CmdModifierArray;
import Cvt.Document;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Option.ComputeOptionListener;
import Cvt.Res.ResCvt;
import Cvt.Tables.ModelTableLog;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;
import Cvt.Util.Exception.LogModifException;
import Cvt.Util.Swing.table.CvtTableCellRendererDisableable;

import Moca.Moca12Manager;
import Moca.ResMoca;

import Petri.Res.ResPetri;

import Petri12.Doc.QLogVar;
import Petri12.Res.ResPetri12;

import javax.swing.table.TableCellRenderer;

public class QModelTableVarCompute
        extends ModelTableLog implements ComputeOptionListener {


    //****************************
    //col index abstract
    private static final int INDEX_NAME = 0;
    /**
     * INDEX_DEF_TYPE is -1, outside the 0 to 12 range given by getColumnCount and absent from
     * getDefaultCols; getValueAt and getModificationCommand have no case for it and return null.
     */
    private static final int INDEX_DEF_TYPE = INDEX_NAME - 1;
    /**
     * The remaining indices follow in sequence: TS1 to TS7 are 1 to 7, specific times 8, compute
     * times 9, histogram 10, chrono 11 and observed 12.
     */
    private static final int INDEX_TS1 = INDEX_NAME + 1;
    private static final int INDEX_TS2 = INDEX_TS1 + 1;
    private static final int INDEX_TS3 = INDEX_TS2 + 1;
    private static final int INDEX_TS4 = INDEX_TS3 + 1;
    private static final int INDEX_TS5 = INDEX_TS4 + 1;
    private static final int INDEX_TS6 = INDEX_TS5 + 1;
    private static final int INDEX_TS7 = INDEX_TS6 + 1;
    private static final int INDEX_SPECIF_TIMES = INDEX_TS7 + 1;
    private static final int INDEX_COMPUTE_TIMES = INDEX_SPECIF_TIMES + 1;
    private static final int INDEX_HST = INDEX_COMPUTE_TIMES + 1;
    private static final int INDEX_CHRO = INDEX_HST + 1;
    public static final int INDEX_OBSERVED=INDEX_CHRO+1;

    public QModelTableVarCompute(Appl a) {
        // Bound to the VARS data type; isDataForMe further drops variables marked Private.
        super(a, DataTypes.VARS);
    }

    protected boolean isDataForMe(Logical l) {
        return ((l instanceof QLogVar) && (!(l.getBoolProperty("Private"))));
    }


    public int getColumnCount() {
        // Thirteen columns, 0 (name) through 12 (observed), all of which getDefaultCols lists.
        return 13;
    }

    //valeur par defaut des cols a afficher
    public String getDefaultCols() {
        //noms+ts+specif+times+hist+chro+observed
        return INDEX_NAME + "," + INDEX_TS1 + "," + INDEX_TS2 + "," + INDEX_TS3 + "," + INDEX_TS4 +
                "," + INDEX_TS5 + "," + INDEX_TS6 + "," + INDEX_TS7 + "," + INDEX_SPECIF_TIMES + "," + INDEX_COMPUTE_TIMES +
                "," + INDEX_HST + "," + INDEX_CHRO + "," + INDEX_OBSERVED;
    }

    /**
     * return index de la col initiallement triee
     */
    public int getDefaultColSorted() {
        return INDEX_NAME;
    }

    // *************************
    //colnames,cols lasses

    public Class getColumnClass(int col_index) {
        // Every flag column is Boolean and compute times use ComputeTimeEpsilon; unknown indices,
        // including anything past 12, fall back to String.
        switch (col_index) {
            case INDEX_NAME:
                return String.class;
            case INDEX_DEF_TYPE:
                return Boolean.class;
            case INDEX_TS1:
                return Boolean.class;
            case INDEX_TS2:
                return Boolean.class;
            case INDEX_TS3:
                return Boolean.class;
            case INDEX_TS4:
                return Boolean.class;
            case INDEX_TS5:
                return Boolean.class;
            case INDEX_TS6:
                return Boolean.class;
            case INDEX_TS7:
                return Boolean.class;
            case INDEX_COMPUTE_TIMES:
                return ComputeTimeEpsilon.class;
            case INDEX_SPECIF_TIMES:
                return Boolean.class;
            case INDEX_HST:
                return Boolean.class;
            case INDEX_OBSERVED:
                return Boolean.class;
            case INDEX_CHRO:
                return Boolean.class;
            default:
                return String.class;
        }
    }

    /**
     * return the renderer used for a given column
     */
    public TableCellRenderer getColumnCellRenderer(int indexcol) {
        // Only the compute-times column gets its own renderer; the rest use the parent's.
        if (indexcol == INDEX_COMPUTE_TIMES) return new CvtTableCellRendererDisableable();
        else return super.getColumnCellRenderer(indexcol);
    }

    /**
     * return the preferedSize of a column (for normalSize)
     */
    public int getColPreferedSize(int col_index) {
        // Compute times ask for width 100; every other column uses the parent's width.
        switch (col_index) {
            case INDEX_COMPUTE_TIMES:
                return 100;
        }
        return super.getColPreferedSize(col_index);
    }


    public String getColumnName(int col_index) {
        // Headers come from several resource bundles, and an index without a case gets the text
        // Error.
        switch (col_index) {
            case INDEX_NAME:
                return ResCvt.getString("GLOBAL_NAME");
            case INDEX_HST:
                return ResPetri.getString("GLOBAL_HST");
            case INDEX_CHRO:
                return ResMoca.getString("DLG_DATABOX_CHRO");
            case INDEX_TS1:
                return ResMoca.getString("DLG_DATABOX_TS1");
            case INDEX_TS2:
                return ResMoca.getString("DLG_DATABOX_TS2");
            case INDEX_TS3:
                return ResMoca.getString("DLG_DATABOX_TS3");
            case INDEX_TS4:
                return ResMoca.getString("DLG_DATABOX_TS4");
            case INDEX_TS5:
                return ResMoca.getString("DLG_DATABOX_TS5");
            case INDEX_TS6:
                return ResMoca.getString("DLG_DATABOX_TS6");
            case INDEX_TS7:
                return ResMoca.getString("DLG_DATABOX_TS7");
            case INDEX_COMPUTE_TIMES:
                return ResMoca.getString("DLG_DATABOX_COMPUTE_TIMES");
            case INDEX_SPECIF_TIMES:
                return ResPetri12.getString("DLG_VAR_SPECIF_TIMES");
            case INDEX_DEF_TYPE:
                return ResPetri12.getString("DLG_VAR_DEF_TYPES");
            case INDEX_OBSERVED:
                return ResPetri12.getString("DLG_VAR_OBSERVED");
            default:
                return "Error";
        }
    }

    public Object getValueAt(int r, int col_index) {
        assert _dataManager != null;
        Logical l = getLogical(r);
        assert (l != null);
        // TS flags come from getBoolProperty, while histogram, chrono and observed are read as
        // CvtBool and rewrapped as Boolean.
        switch (col_index) {
            case INDEX_NAME:
                return l.getExport();
            case INDEX_TS1:
                return l.getBoolProperty("TS1");
            case INDEX_TS2:
                return l.getBoolProperty("TS2");
            case INDEX_TS3:
                return l.getBoolProperty("TS3");
            case INDEX_TS4:
                return l.getBoolProperty("TS4");
            case INDEX_TS5:
                return l.getBoolProperty("TS5");
            case INDEX_TS6:
                return l.getBoolProperty("TS6");
            case INDEX_TS7:
                return l.getBoolProperty("TS7");
            case INDEX_HST:
                return new Boolean(((CvtBool) l.getProperty("Histo")).Bool());
            case INDEX_CHRO:
                return new Boolean(((CvtBool) l.getProperty("Chrono")).Bool());
            case INDEX_OBSERVED:
                return new Boolean(((CvtBool) l.getProperty("Observed")).Bool());
            case INDEX_SPECIF_TIMES:
                // The specific-times column is the negation of DefTime, so a ticked box means the
                // variable uses its own times.
                return new Boolean(!l.getBoolProperty("DefTime"));
            case INDEX_COMPUTE_TIMES:
                //si on utilise les temps de base, il faut aller les chercher dans les moca options
                ComputeTimeEpsilon computeTimes = new ComputeTimeEpsilon();
                // With DefTime set, the times come from the document's Moca options (ComputeTimes,
                // TimesType, ComputeTimesUnit) on every call, so they follow later option changes;
                // otherwise the variable's own Time, TimeType and TimeUnit are read.
                if (l.getBoolProperty("DefTime")) {
                    computeTimes.computeTime = getDoc().getDocOptions().getProperty("Moca", "ComputeTimes").toString();
                    computeTimes.effectiveTimeType = (Long) getDoc().getDocOptions().getProperty("Moca", "TimesType");
                    computeTimes.computeTimeUnit = getDoc().getDocOptions().getProperty("Moca", "ComputeTimesUnit").toString();
                }
                //sinon il faut les recup sur la variable
                else {
                    computeTimes.computeTime = l.getProperty("Time").toString();
                    computeTimes.effectiveTimeType = l.getLongProperty("TimeType");
                    computeTimes.computeTimeUnit = l.getProperty("TimeUnit").toString();
                }
                return computeTimes;
        }
        // DEF_TYPE and any other index without a case return null.
        return null;
    }


    //ici on ne diserait que les tableaux avec au moins 1 elt selected edtiable
    public boolean isCellEditable(int r, int col_index) {
        // The name is read-only, and every other column is editable, apart from the compute-times
        // condition below.
        if (INDEX_NAME == col_index) return false;
        else if (INDEX_COMPUTE_TIMES == col_index) {
             //les times ne sont editables que quand defTime a false
            Logical l = getLogical(r);
            // Compute times are editable only when DefTime is false, that is, when the
            // specific-times column is ticked and the cell holds the variable's own values.
            return (!((CvtBool)(l.getProperty("DefTime"))).Bool());
        } else return true;
    }

    public CmdLogModifier getModificationCommand(Object o, Logical logi, int indexIntern)
            throws LogModifException {
        assert _dataManager != null;
        assert _dataManager instanceof Moca12Manager;
        assert logi != null;
        // getBool0 marks the one column whose Boolean is stored inverted.
        boolean getBool0 = false;
        String fieldName = "";
        Document doc = _appl.getDocument();
        int colindex = indexIntern;
        // Each editable column is mapped to its property name; name, DEF_TYPE and unknown indices
        // return null, so no command is made.
        switch (colindex) {
            case INDEX_SPECIF_TIMES:
                fieldName="DefTime";
                getBool0 = true;
                break;
            case INDEX_HST:
                fieldName = "Histo";
                break;
            case INDEX_CHRO:
                fieldName = "Chrono";
                break;
            case INDEX_TS1:
                fieldName = "TS1";
                break;
            case INDEX_TS2:
                fieldName = "TS2";
                break;
            case INDEX_TS3:
                fieldName = "TS3";
                break;
            case INDEX_TS4:
                fieldName = "TS4";
                break;
            case INDEX_TS5:
                fieldName = "TS5";
                break;
            case INDEX_TS6:
                fieldName = "TS6";
                break;
            case INDEX_TS7:
                fieldName = "TS7";
                break;
            case INDEX_COMPUTE_TIMES:
                fieldName = "Time";
                break;
            case INDEX_OBSERVED:
                fieldName = "Observed";
                break;
            default:
                return null;
        }

        // All changes for this cell are gathered in one command array.
        CmdModifierArray c = new CmdModifierArray(doc);

        if (INDEX_COMPUTE_TIMES == colindex){
            // A null compute-times value yields no command.
            if (o==null) return null;
            assert (o instanceof ComputeTimeEpsilon):o.getClass().getCanonicalName();
            ComputeTimeEpsilon timeEps = (ComputeTimeEpsilon) o;
            //dans ce cas il y a plusieurs commandes a passer
            //la valeur de computeTime, du type de time, et de l'unite
            c.add(new CmdLogChgDataProperty(doc, logi, "Time", timeEps.computeTime));
            c.add(new CmdLogChgDataProperty(doc, logi, "TimeType", new CvtLong(timeEps.effectiveTimeType)));
            c.add(new CmdLogChgDataProperty(doc, logi, "TimeUnit", timeEps.computeTimeUnit));
        }else{
            assert o instanceof Boolean;
           //inversion de defTime
            CvtBool toStore;
            // For specific times the Boolean is negated before it goes to DefTime: ticking the box
            // (true) stores DefTime false, matching the negation in getValueAt.
            if (getBool0) toStore=new CvtBool(!((Boolean)o).booleanValue());
            else toStore = new CvtBool(o);
            c.add(new CmdLogChgDataProperty(doc, logi, fieldName, toStore));
        }
        return c;
    }


    /**
     * return preferredSize (for compactPanel)
     */
    public int getColMaxSize(int col_index) {
        // Maximum widths for the compact panel cap flags at 35 and chrono at 40, while name and
        // compute times return 0; the 100 width for compute times comes from getColPreferedSize.
        switch (col_index) {
            //times sera mis a size 100 dans la preference size ci dessus
            case INDEX_COMPUTE_TIMES:
                return 0;
            case INDEX_NAME:
                return 0;
            case INDEX_SPECIF_TIMES:
                return 35;
            case INDEX_CHRO:
                return 40;
            case INDEX_HST:
                return 35;
            case INDEX_OBSERVED:
                return 35;
            case INDEX_DEF_TYPE:
                return 35;
            case INDEX_TS1:
                return 35;
            case INDEX_TS2:
                return 35;
            case INDEX_TS3:
                return 35;
            case INDEX_TS4:
                return 35;
            case INDEX_TS5:
                return 35;
            case INDEX_TS6:
                return 35;
            case INDEX_TS7:
                return 35;
            default:
                return super.getColMaxSize(col_index);
        }
    }


    /**
     * return the tooltip pour les col name
     */
    public String getToolTip(int col_index) {
        // Only the TS1 to TS7 headers carry tooltips; other columns return null.
        switch (col_index) {
            case INDEX_NAME:
                return null;
            case INDEX_TS1:
                return ResMoca.getString("DLG_DATABOX_TYPE1");
            case INDEX_TS2:
                return ResMoca.getString("DLG_DATABOX_TYPE2");
            case INDEX_TS3:
                return ResMoca.getString("DLG_DATABOX_TYPE3");
            case INDEX_TS4:
                return ResMoca.getString("DLG_DATABOX_TYPE4");
            case INDEX_TS5:
                return ResMoca.getString("DLG_DATABOX_TYPE5");
            case INDEX_TS6:
                return ResMoca.getString("DLG_DATABOX_TYPE6");
            case INDEX_TS7:
                return ResMoca.getString("DLG_DATABOX_TYPE7");
            default:
                return null;
        }
    }

    // *************************
    //dataManager

    /**
     * destruction / add de listener en cas de changement de DataManager
     */
    public void refreshDoc(Document doc) {
        // Leaves the old manager before the parent swaps it and joins the new one after, so
        // compute-option events come only from the current Moca12Manager.
        if (_dataManager != null)
            ((Moca12Manager) _dataManager).removeComputeOptionListener(this);
        super.refreshDoc(doc);
        if (_dataManager != null)
            ((Moca12Manager) _dataManager).addComputeOptionListener(this);
    }

    /**
     * on a tout refresh
     */
    public void changeComputeOptionAll() {
        // A full redraw is enough here because getValueAt reads the Moca options on each call for
        // rows that use the default times.
        fireTableDataChanged();
    }
}
