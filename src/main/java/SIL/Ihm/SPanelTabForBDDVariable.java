package SIL.Ihm;

import Bool.Doc.BoolDocument;

import Cvt.Appl;
import Cvt.Box.DialogException;
import Cvt.Document;
import Cvt.Logical.LogEvent;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;

import SIL.Doc.SBDDVariable;
import SIL.Doc.SComponentGroup;
import SIL.Doc.SLogComponent;
import SIL.Doc.SSIF;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class construct a panel, with a tab per son, and who shows the son panel of its property.
 * When a son is added or removed, the tabs are rebuilt; the other events are forwarded to the son panels.
 * 
 */
abstract public class SPanelTabForBDDVariable extends SPanelForBDDVariable {

	/**
	 * _tabs keeps one panel per son index and is never shrunk. After ensureCapacity it holds at
	 * least as many panels as there are sons, and the panels past that count hold a null variable.
	 */
	protected JPanel _topPanel;
	
	private JTabbedPane          _tabbedPane;
	private List<SPanelForBDDVariable> _tabs;

	/**
	 * When true and there is exactly one son, that son's panel replaces the tabbed pane and lends
	 * its title to this panel.
	 */
	protected boolean            _allowNotUseFullTabRemoval = true;
	
	static private final GBC _topConstraint  = new GBC(0,0).setInsets(2).setFill(2).setAnchor(11).setWeight(100,0);
	static private final GBC _tabsConstraint = new GBC(0,1).setInsets(0).setFill(1).setWeight(100,100);

	/**
	 * Construct a tabbed panel. The listener are not register
	 */
	public SPanelTabForBDDVariable(Appl appl) {
		super(appl);
		_doc = appl.getDocument();
		_tabs = new ArrayList<SPanelForBDDVariable>();

		_tabbedPane = new JTabbedPane();
		_topPanel = new CvtJPanel();
		add(_topPanel, _topConstraint);
		add(_tabbedPane, _tabsConstraint);
	}

	/**
	 * Register a DocListener that refresh the panel when the doc has change and add the panel to the LogListener.
	 */
	public void registerSIFChangeDocListener() {
		
		_appl.getDoc().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				Document doc = _appl.getDocument();
				// The listener is moved from the old document's manager to the new one. This must
				// happen around the _doc assignment, because getLogicalManager reads _doc.
				if (SPanelTabForBDDVariable.this._doc!=null)
					getLogicalManager().removeLogicalListener(SPanelTabForBDDVariable.this);
				SPanelTabForBDDVariable.this._doc = doc;
				if (SPanelTabForBDDVariable.this._doc!=null)
					getLogicalManager().addLogicalListener(SPanelTabForBDDVariable.this);
				setRootVariable(SPanelTabForBDDVariable.this._doc!=null?((BoolDocument)SPanelTabForBDDVariable.this._doc).getCurrentSif():null, _doc);
			}
		});
	}
	
	/**
	 * Register a DocListener on change of the page
	 */
	public void registerSIFChangePageListener() {

		_appl.getPages().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				// A page change keeps the same document and only re-reads its current SIF.
				setRootVariable(SPanelTabForBDDVariable.this._doc!=null?((BoolDocument)SPanelTabForBDDVariable.this._doc).getCurrentSif():null, _doc);
			}
		});
	}
	
	/** Register the listener that reacts on change of selection to change the tabbedPane and the bottomPane and to select in the tree the selection too */
	public void registerSIFChangeSelectionListener() {
		// register
		_appl.getView().addPropertyChangeListener("selection", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				SBDDVariable newSelectVar = (SBDDVariable)evt.getNewValue();
				// A selected SIF first becomes the new root, so the search below runs on the
				// rebuilt tabs.
				if (newSelectVar instanceof SSIF)
					setRootVariable((SSIF)newSelectVar, _doc);
				if (select(newSelectVar)) {
					if ((newSelectVar instanceof SLogComponent) == false && (newSelectVar instanceof SComponentGroup)==false)
						_appl.displayTabbedPanelEdit("DLG_ARCH_CFG_TITLE");
					else
						_appl.displayTabbedPanelEdit("DLG_SIL_CONTAINT");
				}
			}
		});
	}
	
	/** Search a BDDVariable in the panel, scroll to see it and return if found.
	 * This Panel could change the tab selection of it's son panels if needed */
	public boolean select(SBDDVariable newVar) {
		if (getBDDVAriable()==newVar)
			return true;

		List<? extends SBDDVariable> sons = getSonsList();
		for (int i = 0 ; i < sons.size() ; i++) {
			SBDDVariable son = sons.get(i);
			SPanelForBDDVariable panel = _tabs.get(i);
			// Relies on reconstruct keeping panel i bound to son i.
			assert( panel.getBDDVAriable()==son );
			if (panel.select(newVar)) {
				// In single-son mode the tabbed pane is empty, because the panel is added
				// directly, so setSelectedIndex would throw.
				if (_tabbedPane.getComponentCount() > i) {
					_tabbedPane.setSelectedIndex(i);
				}
				return true;
			}
		}
		return false;
	}
	
	/** Change the root of the panel -> if we want to display a new SIF in the panel */
	protected void setRootVariable(SSIF sif, Document doc) {
		setBDDVariable(sif, doc);
		_appl.setTabbedDataEnable("DLG_OPTIONPANE_MODULE_SIL", sif!=null);
	}

	/** Set the current SBDDVariable selected */
	public void setBDDVariable(SBDDVariable newVar, Document doc) {
		super.setBDDVariable(newVar, doc);
		reconstruct();
	}
	
	/** Return the list of the sons by their property */
	protected List<? extends SBDDVariable> getSonsList() {
		if (_currentVar==null)
			return new ArrayList<SBDDVariable>();
		List<? extends SBDDVariable> list = _currentVar.getSons();
		if (list==null)
			return new ArrayList<SBDDVariable>();
		return list;
	}
	
	/** Force the getKeyTitle */
	String _forcedKeyTitle;

	/* (non-Javadoc)
	 * @see Cvt.Util.Swing.CvtJPanelWithTitleAndIcon#getKeyTitle()
	 */
	@Override
	public String getKeyTitle() {
		if (_forcedKeyTitle!=null)
			return _forcedKeyTitle;
		return super.getKeyTitle();
	}

	/** Complete or reduce the number of tabPane */ 
	private void reconstruct() {
		setEnabled(true);

		// The tabbed pane leaves the layout and comes back only in tabbed mode. In single-son mode
		// the son panel takes the same constraint instead.
		_tabbedPane.removeAll();
		remove(_tabbedPane);
		
		ensureCapacity();

		List<? extends SBDDVariable> sons = getSonsList();
		if (sons.size()==0) {
			// no tab
			_forcedKeyTitle = null;
			if (_tabs.size()>0)
				remove(_tabs.get(0));
		}
		else if (_allowNotUseFullTabRemoval && sons.size()>1 || _allowNotUseFullTabRemoval==false) {
			for (int i = 0 ; i < sons.size() ; i++) {
				SBDDVariable son = sons.get(i);
				SPanelForBDDVariable panel = _tabs.get(i);
				// An unchanged son keeps its panel untouched, so the panel is not rebuilt.
				if (panel.getBDDVAriable()!=son)
					panel.setBDDVariable(son, _doc);

				// The key title is looked up as a resource. If none is found, the key itself is
				// shown.
				String title = ResCvt.findString(panel.getKeyTitle());
				_tabbedPane.addTab(title!=null?title:panel.getKeyTitle(), panel);
			}
			_forcedKeyTitle = null;
			add(_tabbedPane, _tabsConstraint);
		}
		else if (_allowNotUseFullTabRemoval && sons.size()==1) {
			SBDDVariable son = sons.get(0);
			SPanelForBDDVariable panel = _tabs.get(0);
			panel.setBDDVariable(son, _doc);

			_forcedKeyTitle = panel.getKeyTitle();
			add(panel, _tabsConstraint);
		}
		
		// Leftover panels are cleared, so the forwarding loops below skip them.
		for (int i = sons.size() ; i < _tabs.size() ; i++) {
			SPanelForBDDVariable panel = _tabs.get(i);
			panel.setBDDVariable(null, _doc);
		}
		repaint();
		
	}

	private void ensureCapacity() {
		List<? extends SBDDVariable> sons = getSonsList();

		// Example: 2 panels and 4 sons create panels for indexes 2 and 3, each chosen from its
		// son.
		for (int i = _tabs.size() ; i < sons.size() ; i++) {
			SPanelForBDDVariable panel = createNewPanel((Logical)sons.get(i));
			assert(panel!=null);
			_tabs.add(panel);
		}
	}
	
	abstract protected SPanelForBDDVariable createNewPanel(Logical son);
	
	/**
	 * Only panels that currently hold a son are validated. The first DialogException stops the
	 * loop.
	 */
	public void forceValidation() throws DialogException {
		List<? extends SBDDVariable> sons = getSonsList();
		for (int i = 0 ; i < sons.size() ; i++) {
			SPanelForBDDVariable panel = _tabs.get(i);
			panel.forceValidation();
		}
	}

	/**
	 * The panel is built like the rootVar data, so only the titles need to be refresh
	 */
	public void refreshUI() {
		List<? extends SBDDVariable> sons = getSonsList();
		for (int i = 0 ; i < sons.size() ; i++) {
			SPanelForBDDVariable panel = _tabs.get(i);
			panel.refreshUI();
			// In single-son mode there is no tab to retitle.
			if (_allowNotUseFullTabRemoval && sons.size()<=1)
				;
			else {
				String title = ResCvt.findString(panel.getKeyTitle());
				_tabbedPane.setTitleAt(i, title!=null?title:panel.getKeyTitle());
			}
		}
	}
	
	/**
	 * Rebuild the tabs if a son of the current variable was added, then forward the event
	 * to all the son panels that display a variable.
	 */
	@Override
	public void added(LogEvent... events) {
		
		for (LogEvent event : events) {
			Logical src = event.getLogical();
			// A direct child added rebuilds the tabs once per batch. The events are then
			// forwarded, so new son panels receive them too.
			if (src instanceof SBDDVariable && ((SBDDVariable)src).getParent()==_currentVar) {
				reconstruct();
					break;
			}
		}
		for (SPanelForBDDVariable panel : _tabs) {
			if (panel.getBDDVAriable()==null)
				continue;
			panel.added(events);		// Force recursive call
		}
	}

	@Override
	public void modified(LogEvent... events) {

		for (SPanelForBDDVariable panel : _tabs) {
			if (panel.getBDDVAriable()==null)
				continue;
			panel.modified(events);		// Force recursive call
		}
	}

	@Override
	public void removed(LogEvent... events) {
		
		for (LogEvent event : events) {
			Logical src = event.getLogical();
			if (src instanceof SBDDVariable && ((SBDDVariable)src).getParent()==_currentVar) {
				reconstruct();
				break;
			}
		}
		for (SPanelForBDDVariable panel : _tabs) {
			if (panel.getBDDVAriable()==null)
				continue;
			panel.removed(events);		// Force recursive call
		}
	}

	@Override
	public void willBeAdded(LogEvent... events) {
		
		for (SPanelForBDDVariable panel : _tabs) {
			if (panel.getBDDVAriable()==null)
				continue;
			panel.willBeAdded(events);		// Force recursive call
		}
	}

	@Override
	public void willBeModified(LogEvent... events) {

		for (SPanelForBDDVariable panel : _tabs) {
			if (panel.getBDDVAriable()==null)
				continue;
			panel.willBeModified(events);	// Force recursive call
		}
	}

	@Override
	public void willBeRemoved(LogEvent... events) {
		
		for (SPanelForBDDVariable panel : _tabs) {
			if (panel.getBDDVAriable()==null)
				continue;
			panel.willBeRemoved(events);	// Force recursive call
		}
	}

	/**
	 * Type-level notifications are ignored here.
	 */
	@Override
	public void structureChange(int type) {
	}

	@Override
	public void modified(int type) {
	}

}
