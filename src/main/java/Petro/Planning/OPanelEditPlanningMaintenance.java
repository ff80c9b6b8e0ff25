/*
 * Builds a panel holding a toolbar above a maintenance planning view bound to the application's
 * current document. init creates the model with its filter, the graphics manager, the contextual
 * actions and the view, lays them out, and binds the view to the document. The toolbar offers a
 * filter editor, a layout chooser and a sort chooser; the two choosers apply a choice at once,
 * save it in the application options and take their first selection from there.
 * registerChangeDocListener, called separately, keeps the view following document switches, and
 * refreshUI rebuilds the toolbar buttons.
 */
package Petro.Planning;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Document;
import Cvt.Res.ResIcon;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.JComboBoxForEnum;
import Cvt.Util.LanguageChangeListener;

import Petro.Res.ResPetro;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class OPanelEditPlanningMaintenance extends CvtJPanel implements LanguageChangeListener{
	
	protected Appl _appl;
	protected Document _doc;
	
	/** panneau principal*/
	protected JPanel _rootPanel;
	
	/** modele du planning*/
	protected CvtPlanningModel _planningModel;
	
	/** vue du planning*/
	protected CvtPlanning _planningCtrl;

	/** permet de mettre la barre de boutons*/
	protected boolean _withButtons;
	
	/**
	 * Container for the toolbar, built by createButtonsPanel.
	 */
	protected JPanel _buts;
	
	/**
	 * Kept so refreshUI can empty and refill the toolbar.
	 */
	protected JToolBar _butsToolBar;
	
	/**
	 * Only stores the application and its current document; every widget is built later by init.
	 */
	public OPanelEditPlanningMaintenance(Appl pAppl) {
		super();
		_appl = pAppl;
		_doc = _appl.getDocument();
		_withButtons = true ;
	}
	
	public void registerChangeDocListener() {
		// Each change re-reads the document; once the view exists it is rebound, while before init
		// the document is just stored and init binds it.
		_appl.getDoc().addChangeListener(new ChangeListener() {
			public void stateChanged(final ChangeEvent e) {
				OPanelEditPlanningMaintenance.this._doc = 
					OPanelEditPlanningMaintenance.this._appl.getDocument();
				if (OPanelEditPlanningMaintenance.this._planningCtrl != null)
					OPanelEditPlanningMaintenance.this._planningCtrl.refreshDoc(OPanelEditPlanningMaintenance.this._doc);
			}
		});
	}
	
	/**
	 * Needs createButtonsPanel to have run, since the toolbar is null until then.
	 */
	public void refreshUI(){
		_butsToolBar.removeAll();
		addActions(_butsToolBar);
		_butsToolBar.revalidate();
		repaint();
	}
	
	public void init() {
		_rootPanel = new CvtJPanel();
		
		// modele du planning
		_planningModel = new OPlanningMaintenanceModel();
		// The model applies this filter in getModel, and the filter button edits it.
		_planningModel.setFilter(new OPlanningFilter());

		// creation du gestionnaire graphique
		final CvtPlanningGraphics graphManager = new CvtPlanningGraphicsPalier();

		/** Manager des actions contectuelles*/
		final CvtPlanningContextualActionManager pContextualActionManager = new CvtPlanningContextualActionManager(
				_appl, _planningModel);

		// vue
		_planningCtrl = new OPlanningMaintenance(_planningModel,
				graphManager, pContextualActionManager);

		// ajout des panels

		
		
		// boutons
		int indY = 0;
		// indY stacks the rows: the toolbar sits in row 0 anchored south-west without stretching,
		// and the planning takes row 1 with all spare space.
		_rootPanel.add(createButtonsPanel(), new GBC(0, indY++).setFill(GBC.NONE).setInsets(10,5,5,0).setWeight(0,0).setAnchor(GBC.SOUTHWEST));
		
		// planning
		_rootPanel.add(_planningCtrl, new GBC(0, indY++).setFill(GBC.BOTH).setInsets(0,10,10,10).setWeight(100, 100).setAnchor(GBC.CENTER));
		
		// panneau principal
		add(this._rootPanel,
						new GBC(0, 0).setFill(GBC.BOTH).setInsets(5).setAnchor(
								GBC.CENTER).setWeight(100, 100));

		// rafraichissement du document
		_planningCtrl.refreshDoc(_doc);

	}
	
	
	// ------------------------------------------------------------------------------------------------------
	// actions
	// ------------------------------------------------------------------------------------------------------
	
	protected JPanel createButtonsPanel() {
		_buts = new JPanel(new GridBagLayout());
		_buts.setBorder(new EmptyBorder(0, 0, 0, 0));

		_butsToolBar = new JToolBar();
		_butsToolBar.setFloatable(false);
		_butsToolBar.setRollover(true);
		_butsToolBar.setLayout(new GridBagLayout());

		addActions(_butsToolBar);

		_buts.add(_butsToolBar, new GBC(0, 0).setFill(GBC.HORIZONTAL).setInsets(2,5,0,5));

		return _buts;
	}

	protected void addActions(JToolBar pToolBar) {
		// Only the filter action goes through createButton; the layout and sort choosers come back
		// as ready-made panels.
		pToolBar.add(createButton(createFilterAction()));
		pToolBar.add(createLayoutAction());
		pToolBar.add(createSortAction());
	}
	
	protected JButton createButton(final GrifAbstractAction pAction)
	{
		if(pAction == null) return null;
		final JButton b =  pAction.createButton();
		b.setSize(16,16);
		return b;
	}
	
	protected GrifAbstractAction createFilterAction(){
		return new GrifAbstractAction("GLOBAL_FILTRER",ResIcon.getIcon("filter.gif")){
			@Override
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// Editing the filter changes which rows getModel hides, so a structure change is
				// fired to make listeners rebuild the rows.
				OPanelEditPlanningMaintenance.this._planningModel.getFilter().editFilter(OPanelEditPlanningMaintenance.this);
				OPanelEditPlanningMaintenance.this._planningModel.firePlanningStructureChanged();
			}
		};
	}
	
	/**changement du layout*/
	protected Component createLayoutAction(){
		final JLabel plaLabel = new JLabel(ResPetro.getString("DLG_PLANNING_LAYOUT_TYPES"));
		
		final JComboBoxForEnum layouts = new JComboBoxForEnum(CvtPlanningGraphics.LayoutTypes.values());

		layouts.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				final CvtPlanningGraphics.LayoutTypes types = (CvtPlanningGraphics.LayoutTypes) layouts.getSelectedItem();
				// Each choice swaps the view's drawing strategy and saves the enum name under
				// Planning and Layout, where the next panel reads it.
				_planningCtrl.setGraphics(types.getStrategy());
				_appl.getApplOptions().setProperty("Planning", "Layout", types.name());
			}
		});
		// The listener is added first, so selecting the saved value, which fires a JComboBox
		// action event, also applies that layout to the view; the option must hold a constant
		// name, since valueOf throws otherwise.
		layouts.setSelectedItem(CvtPlanningGraphics.LayoutTypes.valueOf((String)_appl.getApplOptions().getProperty("Planning", "Layout")));
		
		final JPanel layoutPanel = new JPanel();
		layoutPanel.add(plaLabel);
		layoutPanel.add(layouts);
		
		return layoutPanel;
	}
	
	
	/**tri*/
	protected Component createSortAction(){
		final JLabel plaLabel = new JLabel(ResPetro.getString("DLG_PLANNING_SORT_TYPES"));
		
		final JComboBoxForEnum sorters = new JComboBoxForEnum(CvtPlanningGraphics.SorterTypes.values());

		sorters.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				final CvtPlanningGraphics.SorterTypes types = (CvtPlanningGraphics.SorterTypes) sorters.getSelectedItem();
				// setSorter copies the rows into a set ordered by the chosen comparator and fires
				// a structure change; the enum name is saved under Planning and Sorter.
				_planningModel.setSorter(types.getSorter());
				_appl.getApplOptions().setProperty("Planning", "Sorter", types.name());
			}
		});
		// As with the layout, the saved sorter passes through the listener, so the model is
		// re-sorted at once; the option must name a constant or valueOf throws.
		sorters.setSelectedItem(CvtPlanningGraphics.SorterTypes.valueOf((String)_appl.getApplOptions().getProperty("Planning", "Sorter")));
		
		final JPanel layoutPanel = new JPanel();
		layoutPanel.add(plaLabel);
		layoutPanel.add(sorters);
		
		return layoutPanel;
	}

}
