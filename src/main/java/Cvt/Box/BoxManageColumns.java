package Cvt.Box;

import Cvt.Appl;
import Cvt.Ctrl.ColumnCheckListModel;
import Cvt.Res.ResCvt;
import Cvt.Util.GBC;
import Cvt.Util.Swing.table.CvtJXTableColumnFilter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/** Boite de dialogue pour l'affichage des colonnes dans un CvtJXTable<br>
 *
 * @see CvtJXTable
 * 
 */
public class BoxManageColumns extends BoxDialogEX {

	/**
	 * L'etat de la case à cocher disponible dans l'interface graphique.
	 */
	public boolean desactivate;
	
	/**
	 * La liste ordonnée  dans laquel les colonnes vont être regroupé.
	 */
	public ArrayList<Integer> selectedCols, preferedOrder;

	/**
	 * La table qui va contenir les colonnes.
	 */
	protected JTable _table;

	/**
	 * Mise en place du modele pour la table
	 */
	protected ColumnCheckListModel _model;

	/**
	 * Choisir une solution pour garder les colonnes dans ou éxterieur du menu d'affichage
	 */
	protected JCheckBox _desactivateCBx;

	/**
	 * Constructeur de la classe.
	 * @param dialog la fenétre parente
	 * @param modelList le modele de la table parent.
	 */
	public BoxManageColumns(JFrame dialog, TableModel modelList) {
		super(dialog);
		_model = new ColumnCheckListModel(modelList);
	}

	/** Constructeur de la classe.
	 * @param modelList le modele de la table parent.
	 */
	public BoxManageColumns(JDialog parent, TableModel modelList) {
		super(parent);
		_model = new ColumnCheckListModel(modelList);
	}


	/**
	 * mise en place des composants principaux (elements de liste de colonnes)
	 */
	@Override
  protected void doCreate() {

		/// mise en place de la table.
		_table = new JTable(_model);

		TableColumnModel columnModel = _table.getColumnModel();
		// Column 0 holds the Boolean check value read in copyFromCtrl and is pinned to 15 px.
		// Column 1 keeps at least 100 px. The model must expose at least two columns.
		columnModel.getColumn(0).setPreferredWidth(15);
		columnModel.getColumn(0).setMaxWidth(15);

		columnModel.getColumn(1).setMinWidth(100);

		setTitle(ResCvt.getString("DLG_COLUMN_MANAGER_TITLE"));
    setSize(260, 200);

		classicInit(createColumsPanel());
	}

	/**
	 * Creation du panels dans lequel se trouve la table et les differentes informations
	 * 
	 * @return le panel crée
	 */
	protected JPanel createColumsPanel(){
		JPanel colPanel = new JPanel(new GridBagLayout());
		colPanel.setBorder(new EmptyBorder(15,15,15,15));
		
		JLabel colManagerComment = new JLabel(ResCvt.getString("DLG_COLUMN_MANAGER_PANEL"));

		
		JScrollPane listPortScroll = new JScrollPane(_table);
		_table.setGridColor(Color.WHITE);
		listPortScroll.setPreferredSize(new Dimension(160, 100));
		colPanel.add(colManagerComment,
				new GBC(0, 0, 2, 1).setFill(GridBagConstraints.HORIZONTAL).setInsets(5).setWeight(100, 0));
		colPanel.add(listPortScroll,
				new GBC(0, 1 ).setWeight(100, 100).setInsets(5).setFill(GridBagConstraints.BOTH).setAnchor(
						GridBagConstraints.CENTER));
		colPanel.add(createbuttons(),
				new GBC(1, 1 ).setAnchor(GridBagConstraints.CENTER).setInsets(5).setFill(GridBagConstraints.NONE).setWeight(0, 0));
		
		_desactivateCBx = new JCheckBox(ResCvt.getString("DLG_COLUMN_MANAGER_SORT"));
		
		colPanel.add(_desactivateCBx,
				new GBC(0, 2, 2, 1).setAnchor(GridBagConstraints.WEST).setInsets(5,0,0,0).setFill(GridBagConstraints.NONE).setWeight(0, 0));
		
		return colPanel;
	}
	
	/**
	 * Mise en place des boutons pour le deplacement en haut ou en bas dans la liste.
	 * @return Un panel qui contient les boutons.
	 */
	protected JPanel createbuttons() {

		JPanel buttonsPanel = new JPanel(new GridBagLayout());
		JButton up = new JButton(new ImageIcon(Appl.getImag("Global.Up")));
		up.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int rowSelect = _table.getSelectedRow();
				
				// The selection follows the row only when the model reports that the move
				// happened. getSelectedRow() gives -1 when nothing is selected, and that value is
				// passed to the model as is.
				if (_model.up(rowSelect)) {
					_table.changeSelection(rowSelect - 1, 0, false, false);
				}
			}
		});
		buttonsPanel.add(up, new GBC(0,0).setAnchor(GridBagConstraints.CENTER).setFill(GridBagConstraints.NONE));

		JButton down = new JButton(new ImageIcon(Appl.getImag("Global.Down")));
		down.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int rowSelect = _table.getSelectedRow();
				// Same rule as the up button, with the selection moving one row lower.
				if (_model.down(rowSelect)) {

					_table.changeSelection(rowSelect + 1, 0, false, false);
				}
			}
		});
		buttonsPanel.add(down, new GBC(0,1).setAnchor(GridBagConstraints.CENTER).setFill(GridBagConstraints.NONE));
		

		return buttonsPanel;
	}

	/**
	 * Mise à jour du modele avec les valeurs courantes.
	 */
	@Override
  protected void copyToCtrl() {
		// selectedCols and preferedOrder must be set by the caller before the box is shown.
		_desactivateCBx.setSelected(desactivate);
		_model.setSelectedList(selectedCols);
		_model.setDataList(preferedOrder);
		_model.fireTableDataChanged();
	}

	/**
	 * Recuperation des valeurs depuis l'interface graphique.
	 */
	@Override
  protected void copyFromCtrl() throws DialogException {
		desactivate = _desactivateCBx.isSelected();
		// The fields are overwritten before the check below, so a rejected close still leaves them
		// changed.
		selectedCols = _model.getSelectedList();
		preferedOrder = _model.getDataList();
		boolean selectedColumns = false;
		for (int i = 0; i < _model.getRowCount() ; i++) {

			boolean val = (Boolean) _model.getValueAt(i, 0);
			if (val == true) {

				selectedColumns = true;
			}
		}
		// Refuse to close when no scanned row has its column-0 box ticked. The exception refers to
		// _table.
		if (selectedColumns == false) {
			throw new DialogException(ResCvt.getString("DLG_MSG_COLUMN_MANAGER_AT_LEAST_ONE"),
					_table);
		}
		
	}

	@Override
	public String getJavaHelpID() {
		return "Reseau.Tableaux";
	}

	/**
	 * Creates a filter depending on what the user has entered in the dialog
	 * @return The filter based on the user's interaction in the dialog
	 */
	public CvtJXTableColumnFilter createColFilter() {
		// Call only after preferedOrder and selectedCols are set.
		CvtJXTableColumnFilter colFilter = new CvtJXTableColumnFilter();
		
		// Keeps the order of preferedOrder but only ticked columns. With preferedOrder [2,0,1] and
		// selectedCols [1,2], the result is [2,1].
		ArrayList<Integer> visibleOrder = new ArrayList<Integer>();
		for(int i = 0; i < preferedOrder.size(); i++){
			int j = preferedOrder.get(i);
			if(selectedCols.contains(j)){
				visibleOrder.add(j);
			}
		}
		
		// The checkbox is inverted: ticked means sorting is off.
		colFilter.setSortActivated(!desactivate);
		colFilter.setSelectedColums(visibleOrder);
		colFilter.setPreferedOrder(preferedOrder);
		return colFilter;
	}

}
