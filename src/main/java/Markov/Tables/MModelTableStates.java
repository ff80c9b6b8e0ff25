/*
 * Table model over the document's MLogNode states, shown in eight columns. Cell values come from
 * named node properties. Edits are checked first and then wrapped in CmdLogChgNodeProperty
 * commands, except for ID, name and auto-name, which use inherited helpers. The probability must
 * lie between 0 and 1 and the efficiency must not be negative. The efficiency cell can be edited
 * only while the state's "Available" flag is true. The graph column is read-only and shows the
 * name of the page holding the state's graph.
 */
package Markov.Tables;

import Cvt.Appl;
import Cvt.Cmd.CmdLogChgNodeProperty;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Document;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Tables.ModelTableLog;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtFloat;
import Cvt.Util.CvtLong;
import Cvt.Util.Exception.LogModifException;
import Cvt.Util.Swing.DialogTxtTableCellEditor;
import Cvt.Util.Swing.table.CvtTableCellRendererDisableable;

import Markov.Doc.MLogNode;
import Markov.Res.ResMarkov;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class MModelTableStates extends ModelTableLog
{
    //-------------------------------------------------
    // IDENTIFIANTS DES COLONNES
    //-------------------------------------------------
    private static final int IDX_ID         = 0;
    /**
     * These indices run from 0 to 7, matching the 8 returned by getColumnCount.
     */
    private static final int IDX_NAME       = 1;
    private static final int IDX_PROBA      = 2;
    private static final int IDX_DESC       = 3;
    private static final int IDX_AVAIL      = 4; // maitenance ou fonctionnement
    private static final int IDX_EFF        = 5; // efficacité
    private static final int IDX_GRAPH		= 6;
    private static final int IDX_AUTONAME	= 7;


    /*=====================================================================
     * CONSTRUCTEURS
     *====================================================================*/
    public MModelTableStates(Appl appl)
    {
        // Rows are tied to the NODES data type, and isDataForMe accepts only MLogNode instances.
        super(appl,DataTypes.NODES);
    }

    /*=====================================================================
     * ACCESSEURS
     *====================================================================*/

    protected boolean isDataForMe(Logical el){ return el instanceof MLogNode; }

    /*====================================================================
     * ACCESSEURS SPÉCIFIQUES AUX COLONNES
     *===================================================================*/

    public TableCellEditor getColumnCellEditor(int col)
    {
        // Only the description column gets a custom dialog editor; every other column gets null.
        if(col == IDX_DESC)
            return new DialogTxtTableCellEditor(this,ResCvt.getString("GLOBAL_DESCRIPTION"),false);
        return null;
    }
    public TableCellRenderer getColumnCellRenderer(int col)
    {
        // The efficiency column uses the disableable renderer; all other columns use the inherited
        // one.
        if(col == IDX_EFF)
            return new CvtTableCellRendererDisableable();
        return super.getColumnCellRenderer(col);
    }
    public int[] getBatchMofiableColumns()
    {
        // Availability, efficiency and initial probability are the columns offered for batch
        // change.
        return new int[]{IDX_AVAIL,IDX_EFF,IDX_PROBA};
    }
    public Class<?> getColumnClass(int col)
    {
        switch(col)
        {
            case IDX_ID:return CvtLong.class;
            case IDX_NAME:return String.class;
            case IDX_PROBA:return CvtFloat.class;
            case IDX_DESC:return String.class;
            case IDX_AVAIL:return Boolean.class;
            case IDX_EFF:return CvtFloat.class;
            case IDX_GRAPH:return String.class;
            case IDX_AUTONAME:return Boolean.class;
        }
        return Object.class;
    }
    public String getColumnName(int col)
    {
        switch(col)
        {
            case IDX_ID:return ResCvt.getString("GLOBAL_NUMBER");
            case IDX_NAME:return ResCvt.getString("GLOBAL_NAME");
            case IDX_PROBA:return ResMarkov.getString("DLG_STATE_INIT_PROBA");
            case IDX_DESC:return ResCvt.getString("GLOBAL_DESCRIPTION");
            case IDX_AVAIL:return ResMarkov.getString("DLG_STATE_AVAILABLE_SYS");
            case IDX_EFF:return ResMarkov.getString("GLOBAL_EFFICIENCY");
            case IDX_GRAPH: return ResMarkov.getString("GLOBAL_GRAPH");
            case IDX_AUTONAME: return ResCvt.getString("GLOBAL_AUTOMATIC");
        }
        return "err";
    }
    /*=====================================================================
     * MODIFICATEURS
     *====================================================================*/
    public CmdLogModifier getModificationCommand(Object nvleVal, Logical el, int col) throws LogModifException
    {
        MLogNode node = (MLogNode)el;
        Document doc = this.getDoc();
        switch(col)
        {
            case IDX_ID:return this.getNodeIDModificationCommand(nvleVal,el);
            case IDX_NAME:return this.getNodeNameModificationCommand(nvleVal,el);
            case IDX_PROBA:
                try
                {
                    // The value's text is parsed and then range-checked. For example, "0.25" is
                    // accepted, while "1.5" and "-0.1" are rejected. NaN is tested explicitly
                    // because every comparison with NaN is false, so it would otherwise pass both
                    // bounds.
                    double db = Double.parseDouble(nvleVal.toString());
                    if(Double.isNaN(db) || db<0 || db>1) throw new LogModifException(ResCvt.getString("VERIFY_GLOBAL_VALUE_ERROR"));
                    return new CmdLogChgNodeProperty(doc,node,"Proba",new CvtFloat(db));
                }
                catch(Exception ex)
                {
                    throw new LogModifException(ResCvt.getString("VERIFY_GLOBAL_VALUE_ERROR"));
                }
            case IDX_DESC:return new CmdLogChgNodeProperty(doc,node,"Desc",nvleVal);
            case IDX_AVAIL:
                // The new value must be a Boolean, as declared by the column class, and it is
                // stored wrapped in a CvtBool.
                return new CmdLogChgNodeProperty(doc,node,"Available",new CvtBool(((Boolean)nvleVal).booleanValue()));
            case IDX_EFF:
                try
                {
                    // Efficiency has only a lower bound: 2.5 is accepted, while -1 is rejected and
                    // reaches the same catch as a parse failure.
                    double db = Double.parseDouble(nvleVal.toString());
                    if(db<0) throw new LogModifException(ResCvt.getString("VERIFY_GLOBAL_VALUE_ERROR"));
                    return new CmdLogChgNodeProperty(doc,node,"Effic",new CvtFloat(db));
                }
                catch(Exception ex)
                {
                    throw new LogModifException(ResCvt.getString("VERIFY_GLOBAL_VALUE_ERROR"));
                }
            // The auto-name flag is delegated to the inherited helper; the graph column and
            // unknown columns fall through to a null command.
            case IDX_AUTONAME: return getNodeAutoNameModificationCommand(nvleVal,el);
        }
        return null;
    }

    @Override
    public int getColumnCount()
    {
        return 8;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        Logical log = this.getLogical(rowIndex);
        switch(columnIndex)
        {
            case IDX_ID:return log.getProperty("ID");
            case IDX_NAME:return log.getProperty("Name").toString();
            case IDX_PROBA:return log.getProperty("Proba");
            case IDX_DESC:return log.getProperty("Desc").toString();
            case IDX_AVAIL:return log.getBoolProperty("Available");
            case IDX_EFF:return log.getProperty("Effic");
            // The graph column follows the mediator from the state to its graph and then to the
            // parent page's name.
            case IDX_GRAPH: return getDoc().getMediator().getGraph(log).getParentPage().getName();
            case IDX_AUTONAME: return log.getBoolProperty("AutoName");
        }
        return "err";
    }

    @Override
    public boolean isCellEditable(int row, int col)
    {
        // Efficiency can be edited only while the state is marked available; the graph column
        // never can, and every other column always can.
        if(col==IDX_EFF)
            return this.getLogical(row).getBoolProperty("Available");
        if(col==IDX_GRAPH) return false;
        return true;
    }

    @Override
    public int getColMinSize(int col)
    {
        if(col == IDX_NAME) return 60;
        if(col == IDX_GRAPH) return 60;
        return super.getColMinSize(col);
    }

    @Override
    public int getColMaxSize(int col)
    {
        // The availability checkbox column is capped at 35.
        if(col == IDX_AVAIL) return 35;
        return super.getColMaxSize(col);
    }

}
