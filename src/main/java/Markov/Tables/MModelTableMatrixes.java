/*
 * Table model over the document's MLogMatrix objects, shown in five columns: number, name,
 * description, transition chain and a "..." button for full matrix entry. Cells are read through
 * getValueAt, which fetches named properties of the row's logical. Edits come back through
 * getModificationCommand, which turns each new value into a command object. The chain column has a
 * dialog editor, MChainEditor, whose inner box tells the editor whether it was cancelled or
 * confirmed, and a renderer that lists the transitions as an HTML tooltip. The full-edit column
 * has a pseudo-editor that runs an MCmdChgMatrix as soon as editing starts and records it for undo
 * itself, so it never yields a cell value.
 */
package Markov.Tables;

import Cvt.Appl;
import Cvt.Box.DialogException;
import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Tables.DialogLogTableCellEditor;
import Cvt.Tables.ModelTableLog;
import Cvt.Tables.TableModelWithDataManager;
import Cvt.Util.CvtDefaultCellEditor;
import Cvt.Util.CvtLong;
import Cvt.Util.Exception.LogModifException;
import Cvt.Util.Swing.DialogTxtTableCellEditor;
import Cvt.Util.Swing.table.CvtTableCellRenderer;
import Cvt.Util.Xml.HtmlTableUtilities;

import Markov.Cmd.MCmdChgMatrix;
import Markov.Cmd.MCmdChgMatrixProba;
import Markov.Doc.MLogMatrix;
import Markov.Ihm.MBoxEditChain;
import Markov.Ihm.MMatrixChainPanel;
import Markov.Res.ResMarkov;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.util.EventObject;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class MModelTableMatrixes extends ModelTableLog
{
    //-------------------------------------------------
    // IDENTIFIANTS DES COLONNES
    //-------------------------------------------------
    private static final int IDX_ID         = 0;
    /**
     * These indices run from 0 to 4, matching getColumnCount, and every switch over columns in
     * this class relies on these exact values.
     */
    private static final int IDX_NAME       = 1;
    private static final int IDX_DESC       = 2;
    private static final int IDX_CHAIN		= 3;
    private static final int IDX_FULL_EDIT	= 4;

	/*=====================================================================
     * CONSTRUCTEURS
     *====================================================================*/
    public MModelTableMatrixes(Appl appl)
    {
        // Rows are tied to the MATRIXES data type, and isDataForMe below accepts only MLogMatrix
        // instances.
        super(appl,DataTypes.MATRIXES);
    }

    /*=====================================================================
     * ACCESSEURS
     *====================================================================*/

    protected boolean isDataForMe(Logical el){ return (el instanceof MLogMatrix); }

    /*====================================================================
     * ACCESSEURS SP?CIFIQUES AUX COLONNES
     *===================================================================*/
    public TableCellEditor getColumnCellEditor(int col)
    {
        // A new editor object is built on each call; the number and name columns get null here.
        if(col == IDX_DESC) return new DialogTxtTableCellEditor(this,ResCvt.getString("GLOBAL_DESCRIPTION"),false);
        if(col == IDX_CHAIN) return new MChainEditor(this);
        if(col == IDX_FULL_EDIT) return new MatrixFullModifPseudoEditor();
        return null;
    }
    public TableCellRenderer getColumnCellRenderer(int col)
    {
        // The chain column uses a plain renderer, but it also sets a tooltip that lays out every
        // transition of the row's matrix as an HTML table.
        if(col == IDX_CHAIN) return new CvtTableCellRenderer(false)
        {
            public Component getTableCellRendererComponent(final JTable table, Object value, boolean isSeleted, boolean hasFocus, int row, int column)
            {
                JLabel label = (JLabel)super.getTableCellRendererComponent(table, value, isSeleted, hasFocus, row, column);
                // A view row that is not below the model's row count keeps the plain label and
                // gets no tooltip.
                if(row>=table.getModel().getRowCount()) return label; // ligne hors du modele

                // When the table is sorted the view order differs from the model order, so the
                // matrix is fetched by model index.
                row = table.convertRowIndexToModel(row);
                final MLogMatrix matrix = (MLogMatrix)MModelTableMatrixes.this.getLogical(row);
                if(matrix==null) return label;

                // The tooltip model has one header row followed by one row per matrix row, so
                // table row r shows matrix row r-1. For example, a matrix with 2 rows gives a
                // 3-row table, and table row 1 shows the before state, after state and probability
                // text of matrix row 0.
                label.setToolTipText(HtmlTableUtilities.toHtmlTable(new AbstractTableModel()
                {
                    @Override
                    public Object getValueAt(int row, int column)
                    {
                    	if (row == 0) // ent'ete
                    	{
                    		if (column == 0) return ResMarkov.getString("DLG_MATRIX_CHAIN_BEFORE");
                    		if (column == 1) return ResMarkov.getString("DLG_MATRIX_CHAIN_AFTER");
                    		if (column == 2) return ResMarkov.getString("DLG_MATRIX_CHAIN_PROBA");
                    	}
                    	else // corps du tableau
                    	{
                    		if (column == 0) return matrix.getBeforeState(row-1);
                    		if (column == 1) return matrix.getAfterState(row-1);
                    		if (column == 2) return matrix.getProbaTxt(row-1);
                    	}
                        // Only reached for a column outside 0..2, which getColumnCount never
                        // reports.
                        return "err";
                    }

                    @Override
                    public int getRowCount()
                    {
                        return matrix.getRowCount() + 1; // 1 ent'ete
                    }

                    @Override
                    public int getColumnCount()
                    {
                        return 3;
                    }
                }, true, "ALIGN='CENTER' "));
                return label;
            }
        };
        // A single button is reused as the renderer component for every cell of the full-edit
        // column.
        if(col == IDX_FULL_EDIT) return new TableCellRenderer()
        {
            private JButton _rendererButton = new JButton("...");
            private Color initialColor = _rendererButton.getBackground() ;

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column)
            {
                // remet la couleur d'origine du bouton
                _rendererButton.setBackground(initialColor);
                // The background is reset on every call to the colour captured when the button was
                // created, so no earlier colour carries over to the next cell.
                return _rendererButton;
            }
        };

        // Columns other than the chain and full-edit columns use the inherited renderer.
        return super.getColumnCellRenderer(col);
    }
    public Class<?> getColumnClass(int col)
    {
        switch(col)
        {
            // The number column is typed CvtLong; the other four columns are typed as text.
            case IDX_ID:return CvtLong.class;
            case IDX_NAME:return String.class;
            case IDX_DESC:return String.class;
            case IDX_CHAIN:return String.class;
            case IDX_FULL_EDIT: return String.class;
        }
        return Object.class;
    }
    public String getColumnName(int col)
    {
        switch(col)
        {
            case IDX_ID:return ResCvt.getString("GLOBAL_NUMBER");
            case IDX_NAME:return ResCvt.getString("GLOBAL_NAME");
            case IDX_DESC:return ResCvt.getString("GLOBAL_DESCRIPTION");
            case IDX_CHAIN:return ResMarkov.getString("DLG_MATRIX_CHAIN_PROBA");
            // The button column has an empty header.
            case IDX_FULL_EDIT: return ""; //pas de libell?
        }
        return "err";
    }
    /*=====================================================================
     * MODIFICATEURS
     *====================================================================*/
    public CmdLogModifier getModificationCommand(Object nvleVal,Logical el,int col) throws LogModifException
    {
        MLogMatrix matrix = (MLogMatrix)el;
        Document doc = this.getDoc();
        switch(col)
        {
            case IDX_ID:return this.getNodeIDModificationCommand(nvleVal,el);
            case IDX_NAME:return this.getNodeNameModificationCommand(nvleVal,el);
            // The description goes through the generic data-property command on "Desc" with the
            // raw new value.
            case IDX_DESC:return new CmdLogChgDataProperty(doc,matrix,"Desc",nvleVal);
            case IDX_CHAIN:
            	// The new chain text is parsed into FormatLogicals and handed to a
            	// probability-change command for this matrix.
            	MCmdChgMatrixProba cmd = new MCmdChgMatrixProba(doc,matrix);
            	cmd.setNewChain(new FormatLogicals(nvleVal.toString()));
            	return cmd;
            // Nothing is returned as a change here, because the pseudo-editor has already run its
            // own MCmdChgMatrix and put it on the undo list.
            case IDX_FULL_EDIT: return Command.NOTHING;
        }
        // Unknown columns produce a null command.
        return null;
    }

    @Override
    public int getColumnCount() {
        return 5;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Logical log = this.getLogical(rowIndex);
        switch(columnIndex)
        {
            // The ID is returned as stored, without toString, so it keeps the CvtLong type
            // declared for this column.
            case IDX_ID:return log.getProperty("ID");
            case IDX_NAME:return log.getProperty("Name").toString();
            case IDX_DESC:return log.getProperty("Desc").toString();
            case IDX_CHAIN:return log.getProperty("Chain").toString();
            // The full-edit cell always shows the same "..." text, whatever the matrix holds.
            case IDX_FULL_EDIT: return "...";
        }
        return "err";
    }

    @Override
    public boolean isCellEditable(int row, int col)
    {
        // Every cell reports as editable, the number column included.
        return true;
    }
    @Override
    public boolean isMultipleEditAllowed(int col)
    {
        // Multi-row editing is refused for the number column and the full-edit column; the other
        // three accept it.
        return (col!=IDX_ID && col!=IDX_FULL_EDIT);
    }

    @Override
    public int getColMinSize(int col)
    {
        // The number column gets 25 as both its minimum and its maximum, so its width is fixed.
        if(col== IDX_ID) return 25;
        if(col == IDX_NAME) return 60;
        if(col == IDX_DESC) return 60;
        if(col == IDX_CHAIN) return 60;
        return super.getColMinSize(col);
    }
    @Override
    public int getColMaxSize(int col)
    {
        if(col== IDX_ID) return 25;
        // The button column is capped at 25; its minimum falls back to the inherited value.
        if(col == IDX_FULL_EDIT) return 25;
        return super.getColMaxSize(col);
    }

    /**
     * Pseudo-editor that does all its work when the table asks for its component: it runs a full
     * edit of the row's matrix, then returns a button and never supplies a value.
     */
    class MatrixFullModifPseudoEditor extends CvtDefaultCellEditor implements TableCellEditor
    {
        private JButton _but;

        public MatrixFullModifPseudoEditor()
        {
            super();
            // The button is created once and returned on every edit.
            _but = new JButton("...");
        }

        //===================================================================
        // On appelle une commande du mod?le
        //===================================================================
        /**
         * Lance la saisie complete de la matrice de la ligne
         * et retourne le bouton de la cellule.
         */
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,int row, int column)
        {
            // The view row is converted to a model row before the matrix lookup, so sorting does
            // not pick the wrong matrix.
            row = table.convertRowIndexToModel(row);
            // On r?cup?re la matrice concern?e
            MLogMatrix matrix = (MLogMatrix)MModelTableMatrixes.this.getLogical(row);
            // On lance la commande
            if(matrix != null)
            {
                MCmdChgMatrix cmd = new MCmdChgMatrix(MModelTableMatrixes.this.getDoc(),matrix);
                // The command is executed first and added to the undo history only afterwards;
                // when the row has no matrix, no command is created and the button is still
                // returned.
                cmd.firstdo();
                MModelTableMatrixes.this.getDoc().addCommandUndo(cmd);
            }
            return _but;
        }
        /**
         * Pas de valeur en retour car la saisie se fait directement sur la matrice et non
         * via cet ?diteur!
         */
        public Object getCellEditorValue()
        {
            // Because this returns null, the matching case in getModificationCommand yields
            // Command.NOTHING.
            return null;
        }
        /**
         * Ne fait rien car la saisie se fait directement dans la fen?tre.
         */
        @Override
        public void cancelCellEditing()
        {
            ;
        }
        /**
         * Est edititable........
         */
        public boolean isCellEditable(EventObject e)
        {
            return true;
        }
        public boolean shouldSelectCell(EventObject e)
        {
            /**
             * On envoie le message pour dire que l'?dition est finie.
             * Ainsi, la case ne reste pas verouill?e.
             */
            fireEditionStopped();
            return true;
        }
        /**
         * On n'a pas la possibilit? de "stopper" l'?dition car c'est direct. Donc,
         * on retourne toujours vrai!
         */
        public boolean stopCellEditing()
        {
            return true;
        }
    }

    /**
     * Dialog editor for the chain column. initialiseDialogBox fills the box's panel from the row's
     * "Chain" property, and retrieveObjectFromDialogBox reads the edited chain text back from the
     * same panel.
     */
    class MChainEditor extends DialogLogTableCellEditor implements TableCellEditor
    {
        public MChainEditor(TableModelWithDataManager model) { super(model); }

        @Override
        protected void initialiseDialogBox(Object value, Logical el)
        {
            // The cast holds because createBox always builds an MBoxEditChainForEditor, which is a
            // subclass of MBoxEditChain.
            MMatrixChainPanel panel = ((MBoxEditChain)this._dlg).getMatrixPanel();
            if(el!=null) panel.setChain(el.getProperty("Chain").toString());
            else panel.setChain("1,1,1.0");
            // The completion list for the chain panel comes from the model's data manager.
            panel.setCompletionList(MModelTableMatrixes.this.getDataManager().getCompletionList());
        }

        @Override
        protected JDialog createBox(Window parent)
        {
            // The constructor is chosen by the parent's type; a parent that is neither a JFrame
            // nor a JDialog is replaced by the application object.
            if(parent instanceof JFrame) return new MBoxEditChainForEditor((JFrame)parent);
            if(parent instanceof JDialog) return new MBoxEditChainForEditor((JDialog)parent);
            return new MBoxEditChainForEditor(Appl.getAppl());
        }

        @Override
        protected Object retrieveObjectFromDialogBox()
        {
            MMatrixChainPanel panel = ((MBoxEditChain)this._dlg).getMatrixPanel();
            return panel.getChain();
        }

        class MBoxEditChainForEditor extends MBoxEditChain
        {
            public MBoxEditChainForEditor(JDialog dial) { super(dial); }
            public MBoxEditChainForEditor(JFrame frame) { super(frame); }
            public MBoxEditChainForEditor(Window window) { super(window); }

            @Override
            protected void doCreate()
            {
                // The chain-only flag is set before super.doCreate runs, so it is already in place
                // while the box is being built.
                this._mPanel.setMatrixChainOnly(true);
                super.doCreate();
            }

            @Override
            protected void onCancel()
            {
                super.onCancel();
                MChainEditor.this.fireEditionCanceled(); // il n'y aura donc pas d'appel a setValue()
            }

            @Override
            protected void copyFromCtrl() throws DialogException
            {
                // The stop event fires only after the inherited copy returns; if that copy throws
                // DialogException, editing is not reported as stopped.
                super.copyFromCtrl();
                MChainEditor.this.fireEditionStopped(); // il y aura un appel a setValue()
            }
        }
    }
}
