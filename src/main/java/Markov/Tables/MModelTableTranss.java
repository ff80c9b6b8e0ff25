/*
 * Table model over the document's MLogLink transitions, with five columns: number, transition
 * rate, source/destination, description and graph. Values come from named link properties. A rate
 * edit becomes an MCmdChgTransRate built from the parsed rate text, and a description edit becomes
 * a node-property command. The source/destination and graph columns cannot be edited, return null
 * commands and, for source/destination, cannot be sorted.
 */
package Markov.Tables;

import Cvt.Appl;
import Cvt.Cmd.CmdLogChgNodeProperty;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Document;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Tables.ModelTableLog;
import Cvt.Util.CvtLong;
import Cvt.Util.Exception.LogModifException;
import Cvt.Util.Swing.DialogTxtTableCellEditor;

import Markov.Cmd.MCmdChgTransRate;
import Markov.Doc.MLogLink;
import Markov.Res.ResMarkov;

import javax.swing.table.TableCellEditor;

public class MModelTableTranss extends ModelTableLog
{
    //-------------------------------------------------
    // IDENTIFIANTS DES COLONNES
    //-------------------------------------------------
    private static final int IDX_ID         = 0;
    /**
     * With a value of -1 this index lies outside the column range 0..4, so the name cases in the
     * switches below are not reached for any table column.
     */
    private static final int IDX_NAME       = -1;
    private static final int IDX_TRANS_RATE    = 1;
    private static final int IDX_SRC_DEST       = 2;
    private static final int IDX_DESC      = 3;
    private static final int IDX_GRAPH		= 4;


    /*=====================================================================
     * CONSTRUCTEURS
     *====================================================================*/
    public MModelTableTranss(Appl appl)
    {
        // Rows are tied to the LINKS_NET data type, and isDataForMe accepts only MLogLink
        // instances.
        super(appl,DataTypes.LINKS_NET);
    }

    /*=====================================================================
     * ACCESSEURS
     *====================================================================*/

    protected boolean isDataForMe(Logical el){ return el instanceof MLogLink; }

    /*====================================================================
     * ACCESSEURS SP?CIFIQUES AUX COLONNES
     *===================================================================*/
    public TableCellEditor getColumnCellEditor(int col)
    {
        // Both the description and the transition rate are edited through a text dialog, each with
        // its own title and flag; the remaining columns get null.
        if(col == IDX_DESC)
            return new DialogTxtTableCellEditor(this,ResCvt.getString("GLOBAL_DESCRIPTION"),false);
        if(col == IDX_TRANS_RATE)
            return new DialogTxtTableCellEditor(this,ResMarkov.getString("DLG_LINK_TRANS_RATE"),true);
        return null;
    }
    public int[] getBatchMofiableColumns()
    {
        // Only the transition rate column is offered for batch change.
        return new int[]{IDX_TRANS_RATE};
    }
    public Class<?> getColumnClass(int col)
    {
        switch(col)
        {
            case IDX_ID:return CvtLong.class;
            case IDX_NAME:return String.class;
            case IDX_TRANS_RATE:return String.class;
            case IDX_SRC_DEST:return String.class;
            case IDX_DESC:return String.class;
            case IDX_GRAPH:return String.class;
        }
        return Object.class;
    }
    public String getColumnName(int col)
    {
        switch(col)
        {
            case IDX_ID:return ResCvt.getString("GLOBAL_NUMBER");
            case IDX_NAME:return ResCvt.getString("GLOBAL_NAME");
            case IDX_TRANS_RATE:return ResMarkov.getString("DLG_LINK_TRANS_RATE");
            case IDX_SRC_DEST:return ResCvt.getString("GLOBAL_LOCALIZATION");
            case IDX_DESC:return ResCvt.getString("GLOBAL_DESCRIPTION");
            case IDX_GRAPH: return ResMarkov.getString("GLOBAL_GRAPH");
        }
        return "err";
    }
    /*=====================================================================
     * MODIFICATEURS
     *====================================================================*/
    public CmdLogModifier getModificationCommand(Object nvleVal,Logical el,int col) throws LogModifException
    {
        MLogLink link = (MLogLink)el;
        Document doc = this.getDoc();
        switch(col)
        {
            // Unlike the other table models, the ID and name helpers here also receive the model's
            // inherited _type.
            case IDX_NAME:return this.getNodeNameModificationCommand(nvleVal,el,_type);
            case IDX_ID:return this.getNodeIDModificationCommand(nvleVal,el,_type);
            case IDX_TRANS_RATE:
            {
                // The rate arrives as a String, matching the column class, and its text is parsed
                // into FormatLogicals for the rate command.
                String transRateTxt = (String)nvleVal;
                MCmdChgTransRate cmd = new MCmdChgTransRate(doc,link);
                cmd.setNewRate(new FormatLogicals(transRateTxt));
                return cmd;
            }
            // The read-only source/destination and graph columns yield no command.
            case IDX_SRC_DEST:return null;
            case IDX_DESC:return new CmdLogChgNodeProperty(doc,link,"Desc",nvleVal);
            case IDX_GRAPH: return null;
        }
        return null;
    }

    @Override
    public int getColumnCount()
    {
        return 5;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        Logical log = this.getLogical(rowIndex);
        switch(columnIndex)
        {
            case IDX_ID:return log.getProperty("ID");
            case IDX_NAME:return log.getProperty("Name").toString();
            // The rate cell shows the text of the "Trans" property.
            case IDX_TRANS_RATE:return log.getProperty("Trans").toString();
            case IDX_SRC_DEST:return log.getProperty("SrcDest").toString();
            case IDX_DESC:return log.getProperty("Desc").toString();
            // The graph name is reached from the mediator, through the link's graph and then its
            // parent page.
            case IDX_GRAPH: return getDoc().getMediator().getGraph(log).getParentPage().getName();
        }
        return "err";
    }

    @Override
    public boolean isCellEditable(int row, int col)
    {
        // Every column except graph and source/destination can be edited.
        return ((col != IDX_GRAPH) && (col != IDX_SRC_DEST));
    }

    @Override
    public boolean isSortable(int col)
    {
        // Only the source/destination column is excluded from sorting.
        return col!=IDX_SRC_DEST;
    }

    @Override
    public int getColMinSize(int col)
    {
        if(col == IDX_NAME) return 60;
        // The graph column gets a minimum width of 60; other columns use the inherited minimum.
        if(col == IDX_GRAPH) return 60;
        return super.getColMinSize(col);
    }
}
