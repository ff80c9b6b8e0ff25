/*
 * Builds and caches the right-click popup menus of a planning diagram, picking one of three menu
 * kinds from the type of the first selected graphic item. Each getPopupMenu call fetches or
 * creates the popup for that kind, then updateAction groups the selection by parent period set. It
 * pushes those parallel lists, plus the click point, into every cached contextual action. Actions
 * are created lazily by name and kept in _actions, so popups and submenus share the instances that
 * updateAction refreshes. A triggered action builds document commands, runs them with firstdo and
 * registers them for undo.
 */
package Petro.Planning;

import Cvt.Action.ContextualActionsManager;
import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Cmd.CmdArray;
import Cvt.Document;
import Cvt.Res.ResIcon;
import Cvt.Util.Math.FullTimeUnit;

import Petro.Cmd.OCmdEditRotatingMachine;
import Petro.Doc.Blocs.OLogRotatingMachine;
import Petro.Planning.Box.CvtBoxTranslatePeriod;
import Petro.Planning.Box.OBoxSelectComponents;
import Petro.Planning.Cmd.CvtCmdRemovePeriod;
import Petro.Planning.Cmd.CvtCmdRemovePeriods;
import Petro.Planning.Cmd.CvtCmdTranslatePeriod;
import Petro.Planning.Cmd.OCmdAddExistingPeriods;
import Petro.Planning.Cmd.OCmdEditPeriodMaintenance;
import Petro.Planning.Cmd.OCmdNewPeriods;
import Petro.Res.ResPetro;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

public class CvtPlanningContextualActionManager implements ContextualActionsManager {
	/**
	 * Menu kinds returned by getContextMenuID; they are also the keys of _popups.
	 */
	public final static int SELECT_NOSELECT = 0;
	public final static int SELECT_PERIOD = 1;
	public final static int SELECT_PERIOD_SET = 2;

	/**
	 * Keys of _actions: createAction maps each name to its action, and getAction caches the result
	 * under the same name.
	 */
	protected final static String ACTION_REMOVE_PERIOD = "removePeriod";
	protected final static String ACTION_PROPERTY_PERIOD = "propertyPeriod";
	protected final static String ACTION_PROPERTY_PERIOD_SET = "propertyPeriodSet";
	protected final static String ACTION_ADD_PERIODS = "addPeriods";
	protected final static String ACTION_REMOVE_ALL_PERIODS = "removePeriods";
	protected final static String ACTION_TRANSLATE_PERIODS = "translatePeriods";
	protected final static String ACTION_TRANSLATE_SELECTEDS_PERIODS = "translateSelectedPeriods";
	protected final static String ACTION_ADD_EXISTING_PERIODS = "addExistingPeriods";
	protected final static String ACTION_REPLACE_FROM_EXISTING_PERIODS = "replaceFromExistingPeriods";

	protected Appl _appl;
	protected CvtPlanningModel _model;

	/**
	 * Filled lazily by getAction; refreshUI calls refreshUI on every action but never empties this
	 * map, so actions and their selection state live as long as the manager.
	 */
	private final Map<String, GrifAbstractAction> _actions = new HashMap<String, GrifAbstractAction>();
	/**
	 * One popup per menu kind, filled lazily by getPopupMenu and emptied by refreshUI.
	 */
	private final Map<Integer, JPopupMenu> _popups = new HashMap<Integer, JPopupMenu>();
	private final Map<String, ProviderMenu> _providersMenu = new HashMap<String, ProviderMenu>();

	public CvtPlanningContextualActionManager(Appl appl, CvtPlanningModel model) {
		_appl = appl;	
		_model = model;	
	}

	@Override
	public JPopupMenu getPopupMenu(List selectedItems, MouseEvent mouseEvent) {
		Integer contextMenuID = getContextMenuID(selectedItems);
		// With no selection, createPopup returns null, so null is stored, the next lookup misses
		// again, and the caller receives null.
		JPopupMenu popup = _popups.get(contextMenuID);
		if (popup == null) {
			popup = createPopup(contextMenuID);
			_popups.put(contextMenuID, popup);
		}
		// Runs after createPopup because building the popup is what creates most actions through
		// getAction, and updateAction only updates actions already in _actions.
		updateAction(contextMenuID, selectedItems, mouseEvent);
		return popup;
	}

	/**
	 * Renvoie le type d'identifiant de menu contextuel
	 * @param selectedItems liste des sélections graphiques
	 */
	protected Integer getContextMenuID(List selectedItems) {
		// Only the first element decides the kind, so a mixed selection is classified by whatever
		// comes first; an empty list falls through to SELECT_NOSELECT.
		if (selectedItems.size()>0 && selectedItems.get(0) instanceof CvtToolPeriod) {
			return SELECT_PERIOD;
		}
		if (selectedItems.size()>0 && selectedItems.get(0) instanceof CvtToolPeriodSet) {
			return SELECT_PERIOD_SET;
		}
		return SELECT_NOSELECT;
	}

	/**
	 * Builds three parallel lists sharing one index per distinct period set: providers[i],
	 * periodsSets[i] and periods[i]. For example, periods A and B of set S1 plus period C of S2
	 * give periodsSets [S1, S2] and periods [[A, B], [C]]. A period set selected on its own gets
	 * an empty period list.
	 */
	protected void updateAction(Integer selectedID, List selectedItems, MouseEvent mouseEvent) {
		// Récupération des diagrammes de périodes sélectionnés
		List<CvtPeriodsProvider> providers = new ArrayList<CvtPeriodsProvider>();
		List<CvtToolPeriodSet> periodsSets = new ArrayList<CvtToolPeriodSet>();
		List<List<CvtToolPeriod>> periods = new ArrayList<List<CvtToolPeriod>>();
		int size = selectedItems.size();
		for (int i=0 ; i<size ; i++) {
			Object item = selectedItems.get(i);
			if (item instanceof CvtToolPeriod) {
				CvtToolPeriod toolPeriod = (CvtToolPeriod)item;
				CvtToolPeriodSet toolPeriodSet = toolPeriod.getParentTool();
				// indexOf compares with equals and returns the first match, so each parent set
				// appears at most once, and later periods of the same set join the existing
				// sub-list.
				int index = periodsSets.indexOf(toolPeriodSet);
				if (index == -1) {
					index = periodsSets.size();
					periodsSets.add(toolPeriodSet);
					providers.add(toolPeriodSet.getPeriodsProvider());
					periods.add(new ArrayList<CvtToolPeriod>());
				}
				periods.get(index).add(toolPeriod);
			} else if (item instanceof CvtToolPeriodSet) {
				CvtToolPeriodSet toolPeriodSet = (CvtToolPeriodSet)item;
				// If the set was already added through one of its periods, its collected period
				// list is kept as it is.
				if (periodsSets.indexOf(toolPeriodSet) == -1) {
					periodsSets.add(toolPeriodSet);
					providers.add(toolPeriodSet.getPeriodsProvider());
					periods.add(new ArrayList<CvtToolPeriod>());
				}
			}
		}

		// Mise à jour des actions en fonction de la sélection
		for (GrifAbstractAction action : _actions.values()) {
			// Every cached contextual action is updated, including those not shown in the current
			// popup, and all of them receive references to the same three lists.
			if (action instanceof CvtPlanningContextualGrifAbstractAction) {
				((CvtPlanningContextualGrifAbstractAction)action).setSelection(providers, periodsSets, periods);
				((CvtPlanningContextualGrifAbstractAction)action).setOriginalPoint(new Point(mouseEvent.getX(), mouseEvent.getY()));
			}
		}
		// Mise à jour de l'état de certaines actions
		getAction(ACTION_PROPERTY_PERIOD).setEnabled(size==1);
		getAction(ACTION_PROPERTY_PERIOD_SET).setEnabled(size==1);
		
		// Runs on every popup request so that the provider submenus reflect the model's current
		// period sets.
		refreshProviderMenu();
	}

	/**
	 * Mise à jour des sous-menus associés à la classe ProviderMenu
	 * cette fonction doit être appélée juste avant l'affichage d'un popup
	 * @see ProviderMenu
	 */
	public void refreshProviderMenu() {
		// Each registered submenu is cleared and refilled with one item per period set of the
		// model. Each item is labelled by its provider's export string and carries the provider as
		// its embedded object. Clicks are routed to the submenu's own actionPerformed.
		for (ProviderMenu menu : _providersMenu.values()) {
			menu.removeAll();
			for (CvtPeriodSet periodSet : _model.getModel()) {
				CvtPeriodsProvider provider = _model.getPeriodsProvider(periodSet);
				JMenuItem menuItem = new ProviderMenuItem(provider, provider.getExport());
				menuItem.addActionListener(menu);
				menu.add(menuItem);
			}
		}
	}

	/**
	 * Permet de gérer des différentes actions pour différents CvtPeriodsProvider.
	 * il fait un appel à l'action pour chaque CvtPeriodsProvider dans le modèle.
	 * S'il y a plusieurs contexte pour une même action, il convient d'utiliser un ProviderMenu.
	 * Il affiche un sous-menu permettant de choisir un contexte.
	 * @see CvtPeriodSet
	 * @see CvtPlanningModel
	 */
	private class ProviderMenu extends JMenu implements ActionListener {
		private final CvtPlanningContextualGrifAbstractActionProvider _action;
		
		public ProviderMenu(String textFR, CvtPlanningContextualGrifAbstractActionProvider action) {
			super(textFR);
			_action = action;
		}

		@Override
		public void actionPerformed(ActionEvent ae) {
			// The cast holds because only ProviderMenuItem entries register a ProviderMenu as
			// listener, both here and in createMenuItem.
			ProviderMenuItem menuProvider = (ProviderMenuItem)ae.getSource();

			// The item must be stored before the action runs, because the action reads
			// _selectedItem in its body; the "all types" entry stores null.
			_action.setSelectedItem(menuProvider.getEmbeded());
			_action.actionPerformed(ae);
		}
	}

	/**
	 * Représente le menu d'un CvtPeriodsProvider
	 */
	private class ProviderMenuItem extends JMenuItem {
		/**
		 * May be null: the "all types" entry of the translate submenu embeds a null maintenance
		 * type.
		 */
		private final Object _embededObject;
		
		public ProviderMenuItem(Object embededObject, String label) {
			super(label);
			_embededObject = embededObject;
		}
		
		public Object getEmbeded() {
			return _embededObject;
		}
	}

	protected JPopupMenu createPopup(Integer selectedID) {
		JPopupMenu popup = null;
		// The Integer is unboxed by the switch; getContextMenuID only returns the three constants,
		// so each case is covered.
		switch (selectedID) {
		case SELECT_NOSELECT:
			break;
		case SELECT_PERIOD:
			popup = new JPopupMenu();
			popup.add(getAction(ACTION_REMOVE_PERIOD));
			popup.add(getAction(ACTION_TRANSLATE_SELECTEDS_PERIODS));
			popup.addSeparator();
			popup.add(getAction(ACTION_PROPERTY_PERIOD));
			break;
		case SELECT_PERIOD_SET:
			popup = new JPopupMenu();
			popup.add(getAction(ACTION_ADD_PERIODS));
			popup.add(getAction(ACTION_REMOVE_ALL_PERIODS));
			// This entry is a submenu built by createMenuItem rather than a plain action item,
			// because the translation needs a maintenance-type choice.
			popup.add(createMenuItem(ACTION_TRANSLATE_PERIODS));
			popup.addSeparator();
			popup.add(getAction(ACTION_ADD_EXISTING_PERIODS));
			popup.add(getAction(ACTION_REPLACE_FROM_EXISTING_PERIODS));
			popup.addSeparator();
			popup.add(getAction(ACTION_PROPERTY_PERIOD_SET));
			break;
		}
		return popup;
	}

	/**
	 * Crée un menu associé à une action répétée selon le type de maintenance.
	 * Un menu donnant la liste des types de maintenance est proposé. Le choix d'un item du menu
	 * déclenche l'action avec le type sélectionné (null pour tous les types)
	 * @param actionName clef associée à l'action
	 * @return le menu
	 */
	protected JMenu createMenuItem(String actionName) {
		if (actionName.equals(ACTION_TRANSLATE_PERIODS)) {
			// The cast holds because createAction builds the ACTION_TRANSLATE_PERIODS action as a
			// CvtPlanningContextualGrifAbstractActionProvider. This submenu is not placed in
			// _providersMenu, so refreshProviderMenu never clears its fixed entries.
			ProviderMenu menu = new ProviderMenu(ResPetro.getString("PLANNING_MENU_TRANSLATE_PERIODS"), (CvtPlanningContextualGrifAbstractActionProvider)getAction(ACTION_TRANSLATE_PERIODS));

			// Déclaration de tous les types
			JMenuItem menuAllTypes = new ProviderMenuItem((OPeriodMaintenance.MaintenanceType)null, ResPetro.getString("PLANNING_MENU_TRANSLATE_ALL_TYPES"));
			menuAllTypes.addActionListener(menu);
			menu.add(menuAllTypes);

			// Adds one entry per enum constant, in declaration order, each labelled by getDesc and
			// embedding the constant itself.
			for (OPeriodMaintenance.MaintenanceType type : OPeriodMaintenance.MaintenanceType.values()) {
				JMenuItem menuItem = new ProviderMenuItem(type, type.getDesc());
				menuItem.addActionListener(menu);
				menu.add(menuItem);
			}
			return menu;
		}
		return null;
	}


	/**
	 * Unknown names return null, which getAction would then cache.
	 */
	protected GrifAbstractAction createAction(String actionName) {
		if (actionName.equals(ACTION_REMOVE_PERIOD)) {
			return new CvtPlanningContextualGrifAbstractAction("PLANNING_MENU_REMOVE_PERIOD", ResIcon.getIcon("Global.Del"), KeyStroke.getKeyStroke((char)KeyEvent.VK_DELETE)) {
				public void actionPerformed(Document document) {
					// One removal command per selected period set, grouped in a CmdArray so that a
					// single undo reverts all of them.
					CmdArray cmd = new CmdArray(document);
					for (int i=0 ; i<_providers.size() ; i++) {
						// getCvtPeriods(i) turns the tool periods selected in the i-th set into
						// model periods.
						CvtCmdRemovePeriod cmdRemovePeriod= new CvtCmdRemovePeriod(document, _providers.get(i), _periodSets.get(i).getPeriodSet(), getCvtPeriods(i));
						cmd.add(cmdRemovePeriod);
					}
					// The group is executed first and only then recorded in the undo history.
					cmd.firstdo();
					document.addCommandUndo(cmd);
				}
			};
		} else if (actionName.equals(ACTION_REMOVE_ALL_PERIODS)) {
			return new CvtPlanningContextualGrifAbstractAction("PLANNING_MENU_REMOVE_ALL_PERIODS", ResIcon.getIcon("Global.Del"), KeyStroke.getKeyStroke((char)KeyEvent.VK_DELETE)) {
				public void actionPerformed(Document document) {
					// One command covering every involved period set.
					CvtCmdRemovePeriods cmdRemovePeriods = new CvtCmdRemovePeriods(document, getCvtPeriodSets(_periodSets));
					cmdRemovePeriods.firstdo();
					document.addCommandUndo(cmdRemovePeriods);
				}
			};
		} else if (actionName.equals(ACTION_PROPERTY_PERIOD)) {
			return new CvtPlanningContextualGrifAbstractAction("PLANNING_MENU_EDIT_PERIOD", ResIcon.getIcon("Global.Edit"), KeyStroke.getKeyStroke("alt ENTER")) {
				public void actionPerformed(Document document) {
					// With exactly one provider, only the first selected period of that set is
					// edited.
					if (_providers.size()!=1) {
						return; // traitement sur un seul périodsProvider...
					}
					OCmdEditPeriodMaintenance cmd = new OCmdEditPeriodMaintenance(document, _providers.get(0), _periodSets.get(0).getPeriodSet(), getCvtPeriods(0).get(0));
					cmd.firstdo();
					document.addCommandUndo(cmd);
				}	
			};
		} else if (actionName.equals(ACTION_PROPERTY_PERIOD_SET)) {
			return new CvtPlanningContextualGrifAbstractAction("PLANNING_MENU_EDIT_PERIOD", ResIcon.getIcon("Global.Edit"), KeyStroke.getKeyStroke("alt ENTER")) {
				public void actionPerformed(Document document) {
					if (_providers.size()!=1) {
						return; // traitement sur un seul périodsProvider...
					}
					// The cast assumes the selected provider is a rotating machine. The shared
					// dialog for the document is switched to its maintenance-period panel before
					// the command runs.
					OLogRotatingMachine logical = (OLogRotatingMachine)_providers.get(0);
					OCmdEditRotatingMachine cmd = new OCmdEditRotatingMachine(document, logical);
					OCmdEditRotatingMachine.getDlg(document).displayPanel("DLG_EDIT_TAB_PERIOD_MAINTENANCE");
					cmd.firstdo();
					document.addCommandUndo(cmd);
				}	
			};
		} else if (actionName.equals(ACTION_ADD_PERIODS)) {
			return new CvtPlanningContextualGrifAbstractAction("PLANNING_MENU_ADD_PERIODS", ResIcon.getIcon("new.gif")) {
				public void actionPerformed(Document document) {
					// Empty selection: nothing to create, and no empty group is recorded.
					if (_providers.size()==0) {
						return;
					}
					CmdArray cmd = new CmdArray(document);
					List<CvtPeriod> periods = null;
					for (int i=0 ; i<_providers.size() ; i++) {
						OCmdNewPeriods newPeriods = new OCmdNewPeriods(document, _providers.get(i), _periodSets.get(i).getPeriodSet());
						// The first command receives null and its resulting periods are captured.
						// Each later command gets that same list, so with three selected sets,
						// commands 2 and 3 reuse the periods of command 1.
						newPeriods.setPeriods(periods);
						newPeriods.firstdo();
						if (periods == null) {
							periods = newPeriods.getPeriods();
						}
						cmd.add(newPeriods);
					}
					// The group itself is not run, because each member already ran its firstdo
					// inside the loop.
					document.addCommandUndo(cmd);
				}	
			};
		} else if (actionName.equals(ACTION_TRANSLATE_SELECTEDS_PERIODS)) {
			return new CvtPlanningContextualGrifAbstractAction("PLANNING_MENU_TRANSLATE_PERIODS") {
				public void actionPerformed(Document document) {
					CmdArray cmd = new CmdArray(document);
					
					// Modal dialog with its delta unit preset to days; if it is cancelled, the
					// method returns before any command is built.
					CvtBoxTranslatePeriod boxTranslate = CvtBoxTranslatePeriod.create(document.getAppl().getCurrentWindowFocusOwner());
					boxTranslate._deltaUnit = FullTimeUnit.DAY;
					if (!boxTranslate.DoModal())
						return;

					for (int i=0 ; i<_providers.size() ; i++) {
						CvtCmdTranslatePeriod translatePeriods = new CvtCmdTranslatePeriod(document, _providers.get(i), _periodSets.get(i).getPeriodSet(), getCvtPeriods(i));
						// The same delta is copied into the command of every selected set.
						translatePeriods._delta = boxTranslate._delta;
						cmd.add(translatePeriods);
					}
					cmd.firstdo();	
					document.addCommandUndo(cmd);
				}
			};
		} else if (actionName.equals(ACTION_TRANSLATE_PERIODS)) {
			return new CvtPlanningContextualGrifAbstractActionProvider("PLANNING_MENU_TRANSLATE_PERIODS") {
				public void actionPerformed(Document document) {
					// A null type comes from the "all types" entry and means every period of each
					// set.
					OPeriodMaintenance.MaintenanceType type = (OPeriodMaintenance.MaintenanceType)_selectedItem;
					CmdArray cmd = new CmdArray(document);

					CvtBoxTranslatePeriod boxTranslate = CvtBoxTranslatePeriod.create(document.getAppl().getCurrentWindowFocusOwner());
					boxTranslate._deltaUnit = FullTimeUnit.DAY;
					if (!boxTranslate.DoModal())
						return;

					for (int i=0 ; i<_providers.size() ; i++) {
						// Périodes de maintennance
						if (type == null) {
							// Built without a period list, so the command targets the whole set.
							CvtCmdTranslatePeriod translatePeriods = new CvtCmdTranslatePeriod(document, _providers.get(i), _periodSets.get(i).getPeriodSet());
							translatePeriods._delta = boxTranslate._delta;
							cmd.add(translatePeriods);
						} else {
							CvtPeriodSet periodSet = _periodSets.get(i).getPeriodSet();
							List<CvtPeriod> periods = new ArrayList<CvtPeriod>();
							for (CvtPeriod period : periodSet.getPeriods()) {
								// When a type is chosen, periods that are not maintenance periods,
								// or that have another type, are left out; a set with no match
								// gets an empty list.
								if ((period instanceof OPeriodMaintenance) && ((OPeriodMaintenance)period).getType().equals(type)) {
									periods.add(period);
								}
							}
							CvtCmdTranslatePeriod translatePeriods = new CvtCmdTranslatePeriod(document, _providers.get(i), periodSet, periods);
							translatePeriods._delta = boxTranslate._delta;
							cmd.add(translatePeriods);
						}
					}
					cmd.firstdo();	
					document.addCommandUndo(cmd);
				}
			};
		} else if (actionName.equals(ACTION_ADD_EXISTING_PERIODS)) {
		return new CvtPlanningContextualGrifAbstractAction("PLANNING_MENU_ADD_EXISTING_PERIODS") {
			public void actionPerformed(Document document) {
				// Returns unless the dialog is confirmed with exactly one component selected.
				OBoxSelectComponents boxSelect = OBoxSelectComponents.create(Appl.getAppl().getCurrentWindowFocusOwner());
				if (!boxSelect.DoModal()) {
					return;
				}
				
				List providers = boxSelect.logicals;
				if (providers == null || providers.size() != 1) {
					return;
				}
				
				CvtPeriodsProvider otherProvider = (CvtPeriodsProvider)providers.get(0);
				
				CmdArray cmd = new CmdArray(document);
				for (int i=0 ; i<_providers.size() ; i++) {
					// Each selected provider receives periods taken from the chosen component's
					// data, and each command runs at once before joining the group. The replace
					// action below is identical except that it passes true here.
					OCmdAddExistingPeriods cmdAddPeriods = new OCmdAddExistingPeriods(document,
							false, otherProvider, _model.getPeriodsFromData(otherProvider),
							_providers.get(i), _model.getPeriodsFromData(_providers.get(i)));
					cmdAddPeriods.firstdo();
					
					cmd.add(cmdAddPeriods);
				}
				document.addCommandUndo(cmd);
			}
		};
	} else if (actionName.equals(ACTION_REPLACE_FROM_EXISTING_PERIODS)) {
	return new CvtPlanningContextualGrifAbstractAction("PLANNING_MENU_REPLACE_FROM_EXISTING_PERIODS") {
		public void actionPerformed(Document document) {
			OBoxSelectComponents boxSelect = OBoxSelectComponents.create(Appl.getAppl().getCurrentWindowFocusOwner());
			if (!boxSelect.DoModal()) {
				return;
			}
			
			List providers = boxSelect.logicals;
			if (providers == null || providers.size() != 1) {
				return;
			}
			
			CvtPeriodsProvider otherProvider = (CvtPeriodsProvider)providers.get(0);
			
			CmdArray cmd = new CmdArray(document);
			for (int i=0 ; i<_providers.size() ; i++) {
				OCmdAddExistingPeriods cmdAddPeriods = new OCmdAddExistingPeriods(document,
						true, otherProvider, _model.getPeriodsFromData(otherProvider),
						_providers.get(i), _model.getPeriodsFromData(_providers.get(i)));
				cmdAddPeriods.firstdo();
				
				cmd.add(cmdAddPeriods);
			}
			document.addCommandUndo(cmd);
		}
	};
} 		
		
		return null;
	}

	/**
	 * Base class for the contextual actions: updateAction fills these fields before each popup is
	 * shown, and the lists are shared by all actions.
	 */
	protected abstract class CvtPlanningContextualGrifAbstractAction extends GrifAbstractAction {
		protected List<CvtPeriodsProvider> _providers;
		protected List<CvtToolPeriodSet> _periodSets;
		protected List<List<CvtToolPeriod>> _periods; 
		protected Point _originalPoint;

		public CvtPlanningContextualGrifAbstractAction(String nameFR, Icon icon, KeyStroke acceleratorKey) {
			super(nameFR, icon, acceleratorKey);
		}

		public CvtPlanningContextualGrifAbstractAction(String nameFR, Icon icon) {
			super(nameFR, icon);
		}

		public CvtPlanningContextualGrifAbstractAction(String nameFR) {
			super(nameFR);
		}

		public void setSelection(List<CvtPeriodsProvider> providers, List<CvtToolPeriodSet> periodSets, List<List<CvtToolPeriod>> periods) {
			_providers = providers;
			_periodSets = periodSets;
			_periods = periods;
		}

		public void setOriginalPoint(Point originalPoint) {
			_originalPoint = originalPoint;
		}

		/**
		 * i indexes the parallel lists built by updateAction; a set selected on its own yields an
		 * empty list.
		 */
		protected List<CvtPeriod> getCvtPeriods(int i) {
			List<CvtToolPeriod> toolPeriods = _periods.get(i);
			List<CvtPeriod> periods = new ArrayList<CvtPeriod>();
			for (CvtToolPeriod toolPeriod : toolPeriods) {
				periods.add(toolPeriod.getPeriod());
			}
			return periods;
		} 

		protected List<CvtPeriodSet> getCvtPeriodSets(List<CvtToolPeriodSet> periodSets) {
			List<CvtPeriodSet> periods = new ArrayList<CvtPeriodSet>();
			for (CvtToolPeriodSet toolPeriodSet : periodSets) {
				periods.add(toolPeriodSet.getPeriodSet());
			}
			return periods;
		}

		/**
		 * Swing entry point: it resolves the application's current document and does nothing when
		 * there is none.
		 */
		public final void actionPerformed(ActionEvent actionEvent) {
			Document document = _appl.getDocument();	
			if (document != null) {
				actionPerformed(document);
			}
		}
		
		public abstract void actionPerformed(Document document);
	}

	/**
	 * Action qui prend en paramètre un item du menu, à l'image de ProviderMenu
	 */
	protected abstract class CvtPlanningContextualGrifAbstractActionProvider extends CvtPlanningContextualGrifAbstractAction {
		/**
		 * Set by ProviderMenu just before each run; it keeps the value of the last click until the
		 * next one.
		 */
		protected Object _selectedItem;
		
		public CvtPlanningContextualGrifAbstractActionProvider(String nameFR) {
			super(nameFR);
		}
		
		public void setSelectedItem(Object selectedItem) {
			_selectedItem = selectedItem;
		}
	}


	//**********************************************************************
	// Evenement
	//**********************************************************************

	 public void refreshUI() {
		 // Clearing the popups forces them to be rebuilt on the next request, while the actions
		 // themselves are kept and only refreshed.
		 _popups.clear();
		 for (GrifAbstractAction action : _actions.values()) {
			 action.refreshUI();
		 }
	 }

	//**********************************************************************
	// Accesseurs
	//**********************************************************************

	protected GrifAbstractAction getAction(String actionName) {
		 // Each action is created on first request and then reused, so every popup and submenu
		 // holds the same instance.
		 GrifAbstractAction action = _actions.get(actionName);
		 if (action == null) {
			 action = createAction(actionName);
			 _actions.put(actionName, action);
		 }
		 return action;
	}
}
