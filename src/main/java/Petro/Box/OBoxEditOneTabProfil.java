/*
 * Edits a profile table whose column identifiers can be flows, shown as "name (units)", with every
 * cell handled as a string. createButtonsPanel wires paste, add-row and delete-row actions to the
 * same _table. The paste action replaces the table's rows with an HTML table taken from the system
 * clipboard.
 */
package Petro.Box;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Logging.Loggeur;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;
import Cvt.Util.Swing.table.CvtDefaultTableModel;
import Cvt.Util.Xml.AppendingHtmlTableHandler;

import Petri12.Box.QBoxEditOneTabProfil;

import Petro.Doc.OLogFlow;

import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;

public class OBoxEditOneTabProfil extends QBoxEditOneTabProfil{
	public static OBoxEditOneTabProfil create(Window p_parent){
		OBoxEditOneTabProfil dlg=null;
		if(p_parent instanceof JFrame)
			dlg= new OBoxEditOneTabProfil((JFrame)p_parent);
		else if(p_parent instanceof JDialog)
			dlg=new OBoxEditOneTabProfil((JDialog)p_parent);
		else
			dlg=new OBoxEditOneTabProfil(Appl.getAppl());
		return dlg;
	}
	
	public OBoxEditOneTabProfil(JDialog parent){
		super(parent);
	}

	public OBoxEditOneTabProfil(JFrame parent){
		super(parent);
	}

	/**
	 * Every column reports String, so all cells are shown and edited as text.
	 */
	@Override
    protected CvtDefaultTableModel createDefaultTableModel(List<List<Object>> p_rows, List<Object> p_columnIds){
        return new CvtDefaultTableModel(p_rows, p_columnIds) {
            @Override
            public Class<?> getColumnClass(int columnIndex){
                return String.class;
            }

            @Override
            public String getColumnName(int column){
                // A flow named Gas whose formatUnits returns m3/h gives the header "Gas (m3/h)";
                // any other identifier keeps the default name.
                Object colId=getColumnIdentifier(column);
                if(colId instanceof OLogFlow){
                    OLogFlow logFlow=(OLogFlow)colId;
                    StringBuffer buf=new StringBuffer();
                    buf.append(logFlow.getProperty("Name").toString());
                    buf.append(" (").append(logFlow.formatUnits()).append(")");
                    return buf.toString();
                }else
                    return super.getColumnName(column);
            }
        };
    }

	@Override
	protected JPanel createButtonsPanel(){
		return createButtonsPanel(createPasteAction(_table), createAddRowAction(_table), createDelRowAction(_table));
	}
	
	protected GrifAbstractAction createPasteAction(JTable table){
		return new GrifAbstractAction("GLOBAL_TABLE_PASTE", ResIcon.getIcon("paste.gif"))	{
			@Override public void actionPerformed(ActionEvent e) {
				final CvtDefaultTableModel model=(CvtDefaultTableModel)table.getModel();
				Object html=null;
				try{
					// A missing HTML flavour, any read failure or empty text shows a message, logs
					// it and returns with the table unchanged.
					html = Toolkit.getDefaultToolkit().getSystemClipboard().getData(new DataFlavor("text/html;class=java.lang.String"));
					if(html.toString().length()==0)
						throw new Exception("Empty html Clipboard");
				}catch (Exception ex) {
					JOptionPane.showMessageDialog(table,ResCvt.getString("DLG_MSG_CLIPBORD_EMPTY_2"));
					Loggeur.log(ex);
					return;
				}
				// Only rows whose cell count equals the model's column count are added; in a
				// 4-column table a 3-cell row is dropped.
				AppendingHtmlTableHandler handler=new AppendingHtmlTableHandler(model){
					protected void addRow(ArrayList<String> row) {
						if(row.size()==model.getColumnCount())
							model.addRow(row);
					}
				};
				// Rows are cleared only after the clipboard was read, so a failed paste keeps the
				// data, while a successful one replaces rather than appends.
				model.clearRows();
				handler.process(new StringReader(html.toString()));
			}
		};
	}

}
