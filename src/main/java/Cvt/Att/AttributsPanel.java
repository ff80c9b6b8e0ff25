/*
 * Swing panel that lists the current document's attributes in a table and offers add and delete
 * buttons. Both buttons build undoable commands, run them with firstdo, push them on the
 * document's undo list, then refresh the table and signal a structure change for constants. The
 * table model is created on the first init and rebound on later calls, and init runs again on each
 * change event from the application's document, so the panel follows document switches. Column
 * editors and renderers come from the model and are applied again on each init.
 */
package Cvt.Att;

import Cvt.Appl;
import Cvt.Cmd.CmdAttributAdd;
import Cvt.Cmd.CmdAttributDel;
import Cvt.Document;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.GBC;
import Cvt.Util.LanguageChangeListener;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

public class AttributsPanel extends JPanel implements LanguageChangeListener {

    protected JTable _table;
    protected AttributsTableModel _model;
    protected Document _doc;

    public AttributsPanel() {

        setLayout( new GridBagLayout() );
        setBorder( BorderFactory.createEmptyBorder() );
        _table = new JTable();
        // The button row sits above the table in grid row 0, right aligned and taking the spare
        // width.
        add( createButtons(),
             new GBC(0,0).setAnchor(GBC.EAST).setWeight(100,0) );

        JScrollPane scroll = new JScrollPane( _table );
        scroll.setPreferredSize( new Dimension(200, 70) );
        // The scroll pane fills both directions; its preferred size is only the starting size.
        add( scroll, new GBC(0,1).setFill(GBC.BOTH) );

        addListeners();
    }

    public void init( Document doc ) {

        _doc = doc;

        // Reusing the model keeps the table's wiring; setDoc moves the model's attribute listener
        // to the new document.
        if ( _model == null ) {
        	_model = new AttributsTableModel( doc );
            _table.setModel( _model );
        }
        else {
            _model.setDoc( _doc );
        }

        setTableCellEditor();
        setTableRenderer();
    }

    protected void addListeners() {

        // Every change event rebinds the panel to the application's current document.
        Appl.getAppl().getDoc().addChangeListener( new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                init( Appl.getAppl().getDocument() );
            }
        });
    }

    private JPanel createButtons() {

        JPanel buttons = new JPanel( new GridBagLayout() );
        buttons.setBorder( new EmptyBorder(0,0,0,0) );

        Box bt = Box.createHorizontalBox();
        bt.setBorder( BorderFactory.createEmptyBorder(0,0,0,1) );
        bt.add( Box.createRigidArea( new Dimension(10,30) ) );
        javax.swing.JButton buttonAdd = createAddButton();
        if ( buttonAdd != null ) {
            bt.add( buttonAdd );
        }
        bt.add( Box.createRigidArea( new Dimension(10,30) ) );
        JButton buttonDel = createDeleteButton();
        if ( buttonDel != null ) {
            bt.add( buttonDel );
        }
        buttons.add( bt, new GBC(0,0).setFill(GBC.HORIZONTAL).setAnchor(GBC.EAST).setWeight(100,0) );

        return buttons;
    }

    protected JButton createAddButton() {

        JButton button = new JButton( new ImageIcon( Appl.getImag( "Global.Add" ) ) );

        button.setBorder( BorderFactory.createEmptyBorder() );
        button.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent evt ){

            	String name;

            	name = JOptionPane.showInputDialog(AttributsPanel.this,
                    ResCvt.getString("DLG_MSG_ATTRIBUT_NEW_NAME"),
                    ResCvt.getString("GLOBAL_PROPERTIES"),
                    JOptionPane.QUESTION_MESSAGE);

				// A cancelled dialog returns null and an empty name is ignored; the name gets no
				// other check here.
				if ( name != null && !name.equals("")) {

					// New attributes start in the FLOAT domain with id -1, passed as is to the add
					// command.
					Attribut att = new Attribut( -1, name, Attribut.FLOAT, null );
					CmdAttributAdd cmd = new CmdAttributAdd( _doc, att );
	
					cmd.firstdo();
					_doc.addCommandUndo( cmd );
					// The table and logical structure are refreshed only after the command has
					// changed the attribute list.
					_model.fireTableDataChanged();
					_doc.getLogicalManager().fireLogicalStructureChange(DataTypes.CSTS);
				}
            }
        });

        return button;
    }

	protected boolean canDeleteAttribut(Attribut att) {
	
		// Scans every logical; a single one with a value for this attribute blocks deletion.
		for (Iterator i = _doc.getLogicalManager().iterator(DataTypes.LOGICALS); i.hasNext();) {
			Logical logic = (Logical) i.next();
        
			AttValues values = (AttValues) logic.getProperty("Atts");  //NOI18N
        		
			// The size test runs first, so an empty value set is not asked for a lookup.
			if ((0 < values.size()) && (null != values.getValue(att))) {
				return false;
			}
		}
		
		return true;
	
	}


    protected JButton createDeleteButton() {


        JButton button = new JButton( new ImageIcon( Appl.getImag( "Global.Del" ) ) );

        button.setBorder( BorderFactory.createEmptyBorder() );
        button.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent evt ){
				// -1 means no row is selected.
				int row = _table.getSelectedRow();
                if ( row == -1 ) {
                    return;
                }
                // Table row numbers are used directly as list positions, which holds while the
                // table shows the list unsorted.
                Attribut att = _doc.getAttributs().getAttributByIndex( row );
                
				// only delete when no logical has a value set for this attribute
				if (canDeleteAttribut(att)) {
					CmdAttributDel cmd = new CmdAttributDel( _doc, att );
	
					cmd.firstdo();
					_doc.addCommandUndo( cmd );
					_model.fireTableDataChanged();
					_doc.getLogicalManager().fireLogicalStructureChange(DataTypes.CSTS);
				} else {
					// The message names the attribute in quotes through MessageFormat.
					JOptionPane.showMessageDialog(AttributsPanel.this.getGUIComponent(),
						MessageFormat.format(ResCvt.getString("DLG_MSG_CAN_NOT_REMOVE_ATTRIBUT"),"\""+att.getName()+"\""));
				}
            }
        });

        return button;
    }

    protected Component getGUIComponent() {
    	
    	// The table is built in the constructor, so the application fallback applies only before
    	// that.
    	if (null == _table) {
			return _doc.getAppl();
		}
    	
        return _table;
    }
    
    public void refreshUI() {
        _model.refreshUI();
    }

    protected void setTableCellEditor() {

        TableColumnModel cols = _table.getColumnModel();
        TableCellEditor editor;

        // Columns without an editor keep the JTable default.
        for ( int col = 0; col < _model.getColumnCount(); col++ ) {

            editor = _model.getColumnCellEditor( col );
            if ( editor != null ) {
                (cols.getColumn(col)).setCellEditor( editor );
            }
        }
    }

    protected void setTableRenderer() {

        TableCellRenderer render;

        for ( int col = 0; col < _model.getColumnCount(); col++ ) {

            render = _model.getColumnCellRenderer( col );
            if ( render != null ) {
                (_table.getTableHeader().getColumnModel().getColumn(col)).setCellRenderer( render );
            }
        }
    }
}
