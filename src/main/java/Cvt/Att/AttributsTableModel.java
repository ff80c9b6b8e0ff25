/*
 * Table model that shows a document's attributes as rows of name, domain and default value, all
 * editable. Edits are not applied directly: each becomes an undoable command run with firstdo and
 * pushed on the document's undo list, after a name or interval check. The model registers itself
 * as an AttributListener on the document's attribute set and turns each add, remove or change into
 * the matching row event, finding the row through Attributs.indice. setDoc moves that registration
 * when the document changes, and the domain column gets its own combo editor and label renderer.
 */
package Cvt.Att;

import Cvt.Cmd.CmdAttributChgDefaultValue;
import Cvt.Cmd.CmdAttributChgDomain;
import Cvt.Cmd.CmdAttributChgName;
import Cvt.Document;
import Cvt.Res.ResCvt;
import Cvt.Util.Swing.table.CvtTableCellRenderer;
import Cvt.Logical.DataTypes;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class AttributsTableModel extends AbstractTableModel implements AttributListener {

    private Document _doc;

    /** Creates a new instance of AttributsTableModel */
    public AttributsTableModel( Document doc ) {

        assert doc != null;
        setDoc( doc );
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount() {
        return ( 3 );
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public int getRowCount() {
        if ( null == _doc ) {
            return ( 0 );
        }

        // With no document the model reports zero rows, so the table shows empty.
        return ( _doc.getAttributs().size() );
    }



    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnClass(int)
     */
    public Class<?> getColumnClass(int columnIndex) {

        return ( String.class );
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnName(int)
     */
    public String getColumnName( int column ) {

        switch ( column ) {
            case 0:
                return ResCvt.getString("GLOBAL_NAME");
            case 1:
                return ResCvt.getString("GLOBAL_DOMAIN");
            case 2:
                return ResCvt.getString("GLOBAL_VALUE_DEFAULT");
            default:
                return "<err>";
        }
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#isCellEditable(int, int)
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {

        return ( ( 0 == columnIndex ) || ( 1 == columnIndex ) || ( 2 == columnIndex ) );
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt(int rowIndex, int columnIndex) {

        Attribut att;

        // Row numbers are positions in the document's attribute list.
        att = _doc.getAttributs().getAttributByIndex( rowIndex );

        switch ( columnIndex ) {
            case 0: {
                return att.getName();
            }
            case 1: {
        		// Returns the Integer domain code, which the column 1 renderer turns into a
        		// localized label.
        		return att.getDomain();
            }
            case 2: {

                // Shown as text whatever the domain, so a CvtBool or CvtLong default appears
                // through its toString.
                return att.getDefaultVal().toString();
            }
            default:
                return "<err>";
        }
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
     */
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {

        Attribut att;

        att = _doc.getAttributs().getAttributByIndex( rowIndex );

        if ( columnIndex == 2 ) {

        	assert(aValue instanceof String);
            String defaultVal = (String)aValue;

			// A rejected value shows an error and leaves the attribute unchanged, with no command
			// recorded.
			if (!att.matchInterval(defaultVal)) {

                JOptionPane.showMessageDialog( _table, ResCvt.getString("VERIFY_GLOBAL_NAME_ERROR") );
                return;
            }

            CmdAttributChgDefaultValue cmd =
                new CmdAttributChgDefaultValue( _doc, att, defaultVal );
        
            cmd.firstdo();
            _doc.addCommandUndo( cmd );
        }
        else if ( columnIndex == 1 ) {
            // The combo editor holds Integer codes, so the edited value arrives as an Integer
            // rather than a label.
            assert(aValue instanceof java.lang.Integer);
            Integer domainValue = (Integer)aValue;
            
            CmdAttributChgDomain cmd =
                new CmdAttributChgDomain( _doc, att, domainValue );
            // Attention domainValue est un Integer

            cmd.firstdo();
            _doc.addCommandUndo( cmd );
            // Only a domain change also signals a structure change for constants.
            _doc.getLogicalManager().fireLogicalStructureChange( DataTypes.CSTS );
        }
        else if ( columnIndex == 0 ) {

        	assert(aValue instanceof String);
            String nom = (String)aValue;

            // Verification de la validite du nom
            if (!_doc.getLogicalManager().verifyName(DataTypes.VARS, nom)) {

                JOptionPane.showMessageDialog( _table, ResCvt.getString("VERIFY_GLOBAL_NAME_ERROR") );
                return;
            }

            // Only a name accepted by verifyName for VARS reaches the rename command; others show
            // an error and return.
            CmdAttributChgName cmd =
                new CmdAttributChgName( _doc, att, nom );
        
            cmd.firstdo();
            _doc.addCommandUndo( cmd );
        }
    }

    public TableCellEditor getColumnCellEditor(int position) {

        TableCellEditor editor = null;

        if ( 1 == position ) {

            /* Boolean, Integer, Float, String */
            Integer[] domainContents = { 
                                         Integer.valueOf(Attribut.BOOL), 
                                         Integer.valueOf(Attribut.INT),
                                         Integer.valueOf(Attribut.FLOAT),
                                         Integer.valueOf(Attribut.STRING)
                                        }; 
            
            JComboBox combo = new JComboBox( domainContents );
            // Editing starts on a double click, so a single click only selects the row.
            editor = new DefaultCellEditor( combo );
            ((DefaultCellEditor)editor).setClickCountToStart( 2 );
        }

        return ( editor );
    }

    public TableCellRenderer getColumnCellRenderer(int position) {

        TableCellRenderer render = null;

        if ( 1 == position ) {
            render = new CvtTableCellRenderer() {
                protected void setValue(Object value) {
                    // value must be an Integer domain code; an unknown code leaves the label unset
                    // and trips the assertion when assertions are enabled.
                    switch (((Integer) value).intValue()) {
                        case Attribut.BOOL:
                            super.setValue(ResCvt.getString("GLOBAL_BOOLEAN"));
                            break;
                        case Attribut.INT:
                            super.setValue(ResCvt.getString("GLOBAL_INTEGER"));
                            break;
                        case Attribut.FLOAT:
                            super.setValue(ResCvt.getString("GLOBAL_FLOAT"));
                            break;
                        case Attribut.STRING:
                            super.setValue(ResCvt.getString("GLOBAL_STRING"));
                            break;
                        default:
                            assert(false);
                    }
                }
            };
        }
        else {

            // Other columns get the plain project renderer.
            render = new CvtTableCellRenderer();
        }

        return ( render );
    }

    public void setDoc(Document aDoc) {
        
        Document old = _doc;
        
        // Unhook from the old attribute set first so the old document stops driving this model's
        // rows.
        if (_doc != null) {
            _doc.getAttributs().removeAttributListener(this);
        }

        if ( null == aDoc ) {
            _doc = null;
        }
        else {
            _doc = aDoc;
        }

        if (_doc != null) {
            _doc.getAttributs().addAttributListener(this);
        }


        // Only a different document triggers a full refresh; rebinding the same one re-registers
        // the listener without a repaint.
        if ( old != _doc ) {
            fireTableDataChanged();
        }
    }

    public Attributs getAttributs() {
        return ( _doc.getAttributs() );
    }

    public Document getDocument() {
        return _doc;
    }

    protected JTable _table = null;

    public void setTable(javax.swing.JTable aTable) {

    	// The table may be attached only once; it is the parent of the error dialogs.
    	assert(_table == null);
    	
    	_table = aTable;
    }

    protected Component getGUIComponent() {

        if (_table == null) {
            return _doc.getAppl();
        }

        return _table;
    }
    
    public void refreshUI() {
        // First row -1 is TableModelEvent.HEADER_ROW, which JTable treats as a structure change,
        // so header titles are read again as well as the cells.
        super.fireTableChanged(new TableModelEvent(this, -1, -1, -1, TableModelEvent.UPDATE));
    }

    public void addAttribut(AttributEvent evt) {

        assert(_doc.getAttributs() ==  evt.getSource());
        // The added attribute is already in the list here, so indice finds its row.
        int row = _doc.getAttributs().indice(evt.getAttribut());
        assert(row !=  -1 );

        fireTableRowsInserted(row, row);
    }

    public void removeAttribut(AttributEvent evt) {

        assert(_doc.getAttributs() ==  evt.getSource());
        // Relies on Attributs firing the removal before taking the entry out; afterwards indice
        // would return -1.
        int row = _doc.getAttributs().indice(evt.getAttribut());
        assert(row !=  -1 );
        fireTableRowsDeleted(row, row);
    }

    public void changeAttribut(AttributEvent evt) {

        assert(_doc.getAttributs() ==  evt.getSource());
        int row = _doc.getAttributs().indice(evt.getAttribut());
        assert(row !=  -1 );
        fireTableRowsUpdated(row, row);
    }

    public void changeAttributs() { 

        /* modification generalise */
        fireTableDataChanged();
    }
}
