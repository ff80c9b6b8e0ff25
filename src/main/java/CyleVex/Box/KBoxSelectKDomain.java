/*
 * Modal picker listing, by name, the domains held as values of the map given at construction.
 * create lays out an empty fixed-size panel with the buttons, and init then fills it with a
 * scrolling list, so create must have run before init. Validating with OK, by button or by double
 * click, records the selected domain for getSelectLogDom.
 */
package CyleVex.Box;

import CyleVex.KDomain;

import Cvt.Box.BoxDialog;
import Cvt.Util.ArrayListModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Collection;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Boîte de sélection
 */
public class KBoxSelectKDomain extends BoxDialog {

	/**
	 * liste d'éléments à choisir
	 */
	protected JList _logDomList;


	/**
	 * données
	 */
	protected ArrayListModel _model;
	
	private JPanel _properties;

	/**
	 * résultat : Type choisit
	 */
	protected KDomain _selectLogDom;
	
	/**
	 * Only the values of this map are used. Their order in the list follows HashMap iteration and
	 * is unspecified.
	 */
	private HashMap _logicalDomains;

	public KBoxSelectKDomain( JFrame parent, HashMap LogicalDomains) {
		super( parent);
		_logicalDomains = LogicalDomains;
	}
	
	public void init()
	{
		createList();
  	}

	/**
	 * création des contrôles
	 * @return vrai si cela s'est bien passé
	 */
	protected boolean create() {
		super.create();
		// Fixed size with resizing turned off and no pack, so the list scrolls inside 260 by 200
		// pixels.
		setSize(260, 200);
		setResizable(false);
		setModal(true);
		_properties = new JPanel();
		_properties.setBorder( BorderFactory.createEmptyBorder( 0, 10, 0, 10));
		_properties.setLayout( new GridLayout( 1, 1));
  		_root.setLayout( new BorderLayout());
  		_root.add( "Center", _properties);
  		getContentPane().add( _root);
		addButtons();
		centerBox();
		return true;
	}


	protected boolean createList()
	{
		// description de la liste
		_model = new ArrayListModel();
		// liste des types logiques
		for (KDomain domain : (Collection<KDomain>) _logicalDomains.values()) {
			_model.insertAt(_model.getSize(), domain);
		}
		_logDomList = new JList( _model);
		_logDomList.setCellRenderer(
			new DefaultListCellRenderer() {
				public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
					super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
					assert value instanceof KDomain;
					setText( ((KDomain)value).getName());
					return this;
				}
			}
		);
		_logDomList.addMouseListener( new MouseListener(){
			public void mouseClicked( MouseEvent e) {
				if( e.getClickCount()==2){
					// Builds an OK command so that a double click takes the same path as the OK
					// button in actionPerformed.
					ActionEvent event = new ActionEvent( this, ActionEvent.ACTION_PERFORMED, "OK");
					actionPerformed( event);
				}
			}
			public void mouseEntered(MouseEvent event){}
			public void mouseExited(MouseEvent event){}
			public void mousePressed(MouseEvent event){}
			public void mouseReleased(MouseEvent event){}
		});
		JScrollPane scroller = new JScrollPane( _logDomList);
  		// GridLayout ignores the "Center" name; the single 1 by 1 cell holds the scroll pane.
  		_properties.add( "Center", scroller);
		return true;
  	}

	public void actionPerformed( ActionEvent e){
		// With OK and no selection, the event never reaches the base handler and _selectLogDom is
		// left null. Any other command goes straight to the base handler.
		if( e.getActionCommand().equals( "OK")){
			_selectLogDom = (KDomain)_logDomList.getSelectedValue();
			if( _selectLogDom == null) return;
		}
	 	super.actionPerformed( e);
	}

	public KDomain getSelectLogDom(){
		return _selectLogDom;
	}

	/**
	 * @return identifiant d'aide Java
	 */
	public String getJavaHelpID()
	{		return "Diagramme.Saisie.Type";	}
}
