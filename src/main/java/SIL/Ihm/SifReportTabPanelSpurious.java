/*
 * Shows spurious-trip results of the current SIF as a small three-column table and keeps that
 * table refreshed. createLayout builds the table on a model that has no SIF, so the table shows no
 * rows until initFromSif hands the model the SIF. refreshUI, setToolTips and changeBankNode all
 * repeat the same pair of steps: fire a structure change on the model, then update the table
 * renderer. Bank node additions and removals are ignored, and only a node change triggers a
 * refresh.
 */
package SIL.Ihm;

import Computation.Bank.BankListenner;
import Computation.Bank.BankNode;

import Cvt.Document;
import Cvt.Util.CvtJPanel;
import Cvt.Util.CvtJScrollPane;
import Cvt.Util.DigitsFormater;
import Cvt.Util.GBC;
import Cvt.Util.Swing.table.CvtJXTableDigits;

import SIL.Doc.SSIF;
import SIL.Res.ResSIL;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Affichage et paramétrage des résultats du module SIL
 * 
 */
public class SifReportTabPanelSpurious extends SifReportTabPanel  implements BankListenner{

	// resultats
	private SpuriousTableModel    _synthesisModel; // valeurs de synthese(tableau
	private CvtJXTableDigits      _synthesisTable;
	private DigitsFormater        _formater;




	
	public SifReportTabPanelSpurious() {
		super();

	}

	@Override
	void initMap() {
	    // voir classe mère
	}

	@Override
	JComponent createLayout() {
		JPanel panel;
		panel = new JPanel(new GridBagLayout());

		int nLigne = 0;

		// The model starts with no SIF, so getRowCount returns 0 until initFromSif calls setSif.
		_synthesisModel = new SpuriousTableModel(null);
		_synthesisTable = new CvtJXTableDigits(_synthesisModel){
			@Override
			public String getColumnToolTipHeader(int colNo) {

				String toolTip;

				// The view index is converted to the model index so each tooltip stays with its
				// column when the user moves columns; the name column and any other index get an
				// empty tooltip.
				switch(convertColumnIndexToModel(colNo)){
					case SpuriousTableModel.IDX_NAME : toolTip ="";
													   break;
					case SpuriousTableModel.IDX_TOTAL_SPURIOUS : toolTip = ResSIL.getString("DLG_REPORT_SPURIOUS_TOTAL_TOOLTIP");
																 break;
					case SpuriousTableModel.IDX_SPURIOUS_PER_YEAR:  toolTip = ResSIL.getString("DLG_REPORT_SPURIOUS_PER_YEAR_TOOLTIP");
																	break;
																	default:
																		toolTip="";


				}
				return toolTip;
			}


			};
		// Numbers are shown with exactly two digits after the separator, since the trailing digits
		// are made non-optional; reconstructDF is called after these settings.
		_formater = new DigitsFormater(0.1,1000000.0);
		_formater.setDigitsAfterSeparator(2);
		_formater.setDigitsAfterSeparatorOptional(false);
		_formater.reconstructDF();
		_synthesisTable.setDigitsFormater(_formater);
		_synthesisTable.setModel(_synthesisModel);


		JPanel tableau = new CvtJPanel();
		// The header is added by hand as the row above the table because the table sits in a plain
		// panel, not in a scroll pane that would show the header on its own.
		tableau.add(_synthesisTable.getTableHeader(), new GBC(0,0).setFill(GridBagConstraints.HORIZONTAL).setWeight(100.0, 0.0).setAnchor(GBC.SOUTH));
		tableau.add(_synthesisTable, new GBC(0,1).setFill(GridBagConstraints.HORIZONTAL).setWeight(100.0, 0.0));
		tableau.setPreferredSize(new Dimension(190,100));
		tableau.setMinimumSize(new Dimension(190,100));
		nLigne++;
		panel.add(tableau, new GBC(0,nLigne++).setAnchor(GBC.NORTH).setFill(GridBagConstraints.HORIZONTAL).setInsets(5,5,0,5).setWeight(100.0, 200));
	
		setToolTips();

		return new CvtJScrollPane(panel);
	}



	@Override
	void refreshUI() {
		setToolTips();
	}


	@Override
	protected void setToolTips() {

		// A structure change makes the table read the column names and classes from the model
		// again, so header labels fetched from the resources in getColumnName are refreshed.
		_synthesisModel.fireTableStructureChanged();
		_synthesisTable.updateRenderer();
	}

	@Override
	protected void initFromSif(Document doc, SSIF sif) {


		super.initFromSif(doc, sif);

		// _sif here is the inherited field as left by super.initFromSif, so the super call has to
		// come first.
		_synthesisModel.setSif(_sif);
		_synthesisModel.fireTableStructureChanged();
	
		_synthesisTable.updateRenderer();
	}

	
	@Override
	public void addBankNode(BankNode node, BankNode parent) {

		
	}

	@Override
	public void removeBankNode(BankNode oldParent, BankNode node) {

		
	}

	@Override
	public void changeBankNode(BankNode parent) {

		_synthesisModel.fireTableStructureChanged();
		_synthesisTable.updateRenderer();
	}
}
