/*
 * Modal list where the user picks one connector model of a Boolean or floating-point domain, with
 * getDialog caching one box for each of the two kinds. doCreate fills the list from the domain's
 * models, shows each by its long name and preselects the first. A double click acts like OK. On
 * validation copyFromCtrl stores the chosen model's ID for getSelectModel, or raises an exception
 * with no source when nothing is selected, which displayDialogException then shows no message for.
 */
package CyleVex.Box;

import CyleVex.Doc.KConnectModel;
import CyleVex.KAppl;
import CyleVex.KDomain;
import CyleVex.KDomainBool;
import CyleVex.KDomainFloat;
import CyleVex.Res.ResCyleVex;

import Cvt.Appl;
import Cvt.Box.BoxDialogEX;
import Cvt.Box.DialogException;
import Cvt.Util.ArrayListModel;
import Cvt.Util.GBC;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

/**
 * Boîte de sélection des connecteurs par defaut
 */
public class KBoxSelectDefaultconnect extends BoxDialogEX {

	/**
	 * instance unique
	 */
	private static KBoxSelectDefaultconnect _singletonBool;
	private static KBoxSelectDefaultconnect _singletonFloat;
	/**
	 * @return l'instance de dialogue du domaine, recréée si la fenêtre parente a changé ; null si le domaine n'est ni booléen ni flottant
	 */
	public static KBoxSelectDefaultconnect getDialog( final JFrame parent, KDomain domain ) {
		if(domain instanceof KDomainBool){
			if (_singletonBool == null || parent != _singletonBool.getParent()) {
				_singletonBool = new KBoxSelectDefaultconnect( parent, domain);
			}
			return _singletonBool;
		} else if(domain instanceof KDomainFloat ) {
			if (_singletonFloat == null || parent != _singletonFloat.getParent()) {
				_singletonFloat = new KBoxSelectDefaultconnect( parent, domain);
			}
			return _singletonFloat;
		}
		return null;
	}

	/**
	 * constructeur
	 */
	private KBoxSelectDefaultconnect( final JFrame parent, KDomain domain)
	{
		super( parent);
		_kDomain = domain;
	}


	/**
	 * Application
	 */
	protected KAppl _kappl = (KAppl)Appl.getAppl();

	/**
	 * catalogue de modèle de connecteurs
	 */
	protected KDomain _kDomain;


	/**
	 * liste des modèles de connecteurs
	 */
	protected JList _connectsList;

	/**
	 * # type du connecteur sélectionné
	 */
	protected int _selectedModel;

	/**
	 * Réponses
	 */
	protected ArrayListModel _model;

	protected String _chosenModel;


	/**
	 * création des contrôles
	 */
	public void doCreate() {
 		setTitle( ResCyleVex.getString("DLG_CONNECTOR_SELECT_TYPE"));
		_model = new ArrayListModel();
		// List order is the iteration order of getConnectModels().values().
		for (KConnectModel connectModel : (Collection<KConnectModel>) _kDomain.getConnectModels().values()) {
			_model.insertAt(_model.getSize(), connectModel);
		}
		_connectsList = new JList( _model);
		_connectsList.setCellRenderer(
			new DefaultListCellRenderer() {
				public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
					super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
					assert value instanceof KConnectModel;
					setText( ((KConnectModel)value).getLongName());
					return this;
				}
			}
		);
		_connectsList.addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent e){
				if(e.getClickCount()==2) {
					// Builds an OK command so that a double click goes through the same handling
					// as the button.
					ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "OK");
					actionPerformed(event);
				}
			}
		});

		JPanel panel = new JPanel( new GridBagLayout() );
		panel.add( new JLabel( ResCyleVex.getString("DLG_CONNECTOR_SELECT_TYPE")), new GBC(0,0).setInsets(10,5,5,5));
		panel.add( _connectsList, new GBC(1,0).setInsets(5));
		// On an empty model this selects nothing, and copyFromCtrl then refuses validation.
		_connectsList.setSelectedIndex(0);

  		classicInit( panel);
	}

	/**
	 * affichage de l'exception : seulement si src != null
	 */
	protected void displayDialogException( DialogException e){
		// An exception with a null source is dropped without any message; copyFromCtrl raises
		// exactly such an exception when no model is selected.
		if(e.getSrc() == null){}
		else{
			super.displayDialogException( e);
		}
	}


	/**
	 * copie des contrôles vers les données, avec contrôle de validité : appelé par actionPerformed
	 */
	protected void copyFromCtrl() throws DialogException {
		if (_connectsList.getSelectedValue() == null ){
			throw new DialogException( "", null);
		} else {
			// Stores the model's ID before delegating to the base copy.
			_selectedModel = ((KConnectModel)_connectsList.getSelectedValue()).getID();
			super.copyFromCtrl();
		}
	}

	public int getSelectModel(){
		return _selectedModel;
	}

}
