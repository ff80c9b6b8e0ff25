package Petri.Simul;

import Cvt.Appl;
import Cvt.Box.BoxDialogEX;
import Cvt.Box.CvtPanelSelectLogicals;
import Cvt.Box.DialogException;
import Cvt.Document;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.JCRLabel;
import Cvt.Util.ToggleBorderLayout;

import Petri.Doc.PLogTrans;
import Petri.Res.ResPetri;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
* Cette boite de dialogue est utilisé pour 
* sélectionner une transition pour l'opération "GoUntil Transition"
*/

public class BoxSimulUntilTrans extends BoxDialogEX
	{
	// la boite de dialogue
	
	private JCRLabel _lblUntilTrans;
	private CvtPanelSelectLogicals _treePanel;
	private JCheckBox _ctrlGraphic;
	private JCheckBox _ctrlHisto;

	private PLogTrans _trans;
	private Document _doc;
	private boolean _withHisto;
	private boolean _graphic;
	
	/**
	 * Création de la boite de dialogue <p>
	 * (Factory Pattern, la boite a pour parent une JFrame ou une JDialog)
	 * 
	 * Ne pas utiliser directement les constructeurs !
	 * 
	 * @see #doCreate doCreate()
	 */
	public static BoxSimulUntilTrans create(Window owner)
		{
		// Any owner that is neither a JFrame nor a JDialog, including null, gets the application
		// window as parent. The true passed as modal is ignored by both constructors.
		if (owner instanceof JFrame)
			return new BoxSimulUntilTrans((JFrame)owner, true);
		if (owner instanceof JDialog)
			return new BoxSimulUntilTrans((JDialog)owner, true);
		return new BoxSimulUntilTrans(Appl.getAppl(), true);
		}

	/** 
	 * Création de la boite avec parent une fenêtre
	 * 
	 * @param parent boite parent
	 * @param modal non utilisé
	 * @see #BoxSimulUntilTrans(JDialog, boolean)
	 * @see #create(Window)
	 */
	protected BoxSimulUntilTrans(JFrame parent, boolean modal)
		{
		// The modal flag is not forwarded; only the parent reaches BoxDialogEX.
		super(parent);
		}
	
	/** 
	 * Création de la boite avec parent une boite de dialogue
	 * 
	 * @param parent boite parent
	 * @param modal non utilisé
	 * @see #BoxSimulUntilTrans(JFrame, boolean)
	 * @see #create(Window)
	 */
	protected BoxSimulUntilTrans(JDialog parent, boolean modal)
		{
		super(parent);
		}

	/**
	 * Creation des composants graphiques
	 */
	protected void doCreate()
		{
		setTitle(ResPetri.getString("SIMUL_DLG_NEXT_TITLE"));
		
		JPanel panelAll = new CvtJPanel();
		{
		// Grid row counter: the label goes in row 0, the tree in row 1 and the histogram panel in
		// row 2, which is why the last add reads cpt without incrementing.
		int cpt = 0;
		_lblUntilTrans = new JCRLabel(ResPetri.getString("SIMUL_DLG_NEXT_TRANS"));
		// setDocument must have been called before doCreate, because the graphic manager is read
		// from _doc here.
		_treePanel = new CvtPanelSelectLogicals(_doc.getGraphicManager())
			{
			// seules les transitions sont sélectionnables
			protected boolean isAllowed(Logical logical)
				{
				// copyFromCtrl casts the selected item to PLogTrans, so this filter must only let
				// through logicals of that class.
				return logical.getDataType() == DataTypes.TRANSS;
				}
			};

		_treePanel.setPreferredSize(new Dimension(150, 200));
		// copyFromCtrl only reads the first selected item, so a single selection keeps the choice
		// unambiguous.
		_treePanel.setMultiSelectionAllowed(false);
		_treePanel.doCreate();

		panelAll.add(_lblUntilTrans, new GBC(0,cpt++).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.NONE).setWeight(10,0).setInsets(3));
		panelAll.add(new JScrollPane(_treePanel), new GBC(0,cpt++).setAnchor(GridBagConstraints.CENTER).setFill(GridBagConstraints.BOTH).setWeight(10,10).setInsets(3));

		JPanel panelOpt = new CvtJPanel();
		_ctrlGraphic = new JCheckBox(ResPetri.getString("SIMUL_DLG_START_GRAPHIC"));
		// This default only lasts until copyToCtrl overwrites it with _graphic.
		_ctrlGraphic.setSelected(true);
		panelOpt.add(_ctrlGraphic, new GBC(0,0).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.NONE).setWeight(100,0).setInsets(3,20,3,0));
		
		ToggleBorderLayout layout = new ToggleBorderLayout();
		CvtJPanel panelHisto = new CvtJPanel(layout);
		_ctrlHisto = new JCheckBox(ResPetri.getString("SIMUL_DLG_START_GOUNTIL_WITH_HISTO"));
		_ctrlHisto.setToolTipText(ResPetri.getString("SIMUL_DLG_START_GOUNTIL_WITH_HISTO_TOOLTIP"));
		ToggleBorderLayout.configureEX(panelHisto, _ctrlHisto, panelOpt,
		0, true);

		// Spans two grid columns in row 2, below the tree.
		panelAll.add(panelHisto, new GBC(0,cpt, 2, 1).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.HORIZONTAL).setWeight(10,0).setInsets(3));

		}
	
		classicInit(panelAll);
		}

/**
* la transition sur laquelle doit s'arrêter la simulation
*/


	public PLogTrans getTrans()
		{
		// Stays null until copyFromCtrl has accepted a selection.
		return _trans;
		}

	/**
	 * la zone de travail pour récupérer la liste des transitions
	 */

	public void setDocument(Document doc)
		{
		_doc = doc;
		}

	/**
	 * true si affichage des histogrammes
	 */

	public boolean withHisto()
		{
		return _withHisto;
		}
	
	public void setWithHisto(boolean withHisto)
		{
		_withHisto = withHisto;
		}

	/**
	 * true si la simulation se fait avec un affichage 
	 */

	public boolean withGraphic()
		{
		return _graphic;
		}
	
	public void setGraphic(boolean graphic)
		{
		_graphic = graphic;
		}

	
	/**
	 * Recopie des donnés vers l'IHM
	 */
	protected void copyToCtrl()
		{
		_treePanel.copyToCtrl();
		_ctrlGraphic.setSelected(_graphic);
		// The box is set to the opposite value and then clicked, so it ends up at _withHisto. The
		// click also fires its listeners, so the toggled option panel follows the restored state.
		_ctrlHisto.setSelected(! _withHisto);
		_ctrlHisto.doClick();
		
		}

	/**
	 * Recopie des donnés depuis l'IHM
	 */
	protected void copyFromCtrl() throws DialogException
		{
		_treePanel.copyFromCtrl();
		java.util.List list =  _treePanel.getSelectedItems();
		// With no selection the dialog raises an error pointing at the tree instead of closing
		// with a null transition.
		if (list.isEmpty())
			throw new DialogException(ResPetri.getString("SIMUL_DLG_NEXT_TRANS_ERROR"), _treePanel);
		_trans = (PLogTrans) list.get(0);
		_withHisto = _ctrlHisto.isSelected();
		// A disabled graphic checkbox gives false, whatever its tick mark shows.
		_graphic = _ctrlGraphic.isEnabled() && _ctrlGraphic.isSelected();	
		}
	}
