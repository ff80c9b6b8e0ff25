package Cvt.Box;

import Cvt.Appl;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtLong;
import Cvt.Util.Swing.CvtJTextField;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Boite pour editer les noms et les ID.<br/>
 * Permet de créer ou de modifier des objets.<br/>
 * Ceci est une boite de dialogue personnel spécifique.<br/>
 * Pour initialiser la boite, copier d'abord dans les attributs précisé paramètres à afficher/editer.
 * Puis appeler la méthode {@link #create(Window)} suivi de
 * {@link #modalize()} puis de {@link #update()}
 */
public class BoxEditLogNameID extends BoxDialogEX
{
	//============================================================================
	// LES MEMBRES
	//============================================================================
	
	/**
	 * Cases d'edition durant une boite de dialogue
	 */
	protected JTextField _ctrlID;
	/**
	 * These fields stay null until createCtrlComponents() runs, which is why copyToCtrl and
	 * copyFromCtrl test them for null.
	 */
	protected JTextField _ctrlName;
	protected JCheckBox _ctrlAutomaticName;
	protected JPanel _automaticNamePanel;
	
	/**
	 * Etat des cases d'edition durant une boite de dialogue
	 */
	protected boolean _updateDeselectName = true;
	
	/**
	 * @uml.property  name="_ID"
	 */
	public long _ID;             // positionne avant l'appel à modalize et récupéré si OK apres
	
	/**
   * @uml.property  name="_name"
   */
	public String _name;         // idem
	
	/**
   * @uml.property  name="_autoName"
   */
	public boolean _autoName;    // idem
	
	protected Logical _log;
	
	protected DataManager _mng;
	
	/**
	 * When this is still null, copyToCtrl fills it with the types sharing the namespace of the
	 * edited object's type. Calling setDoublonType first overrides that default.
	 */
	protected Set<Integer> _doublonType = null;
	
	//============================================================================
	// LES CONSTRUCTEURS
	//============================================================================
	
	/**
	 * Constructeur : creation de la boite comme une Dialog
	 */
	public BoxEditLogNameID(JDialog dlg)
	{
		super(dlg);
	}
	
	/**
	 * Constructeur : creation de la boite comme une Frame
	 */
	public BoxEditLogNameID(JFrame frm)
	{
		super(frm);
	}
	
	@Override
	protected void copyToCtrl()
	{
		// Les données
		assert _mng != null;
		// Both _mng and _log must be set through setDataManager and setLogical before the controls
		// are filled.
		assert _log != null;
		
		// Edition remplie de _ID + _name
		if (_ctrlID != null)
			_ctrlID.setText(Long.toString(_ID));
		// The order ID, then name, then checkbox matters. Setting the name text unticks the
		// automatic box through the name listener. Ticking the box last, when _autoName is true,
		// regenerates the name from the base name and the ID just written, so it replaces _name.
		if (_ctrlName != null)
			_ctrlName.setText(_name);
		if (_ctrlAutomaticName != null)
			_ctrlAutomaticName.setSelected(_autoName);
		
		// L'ensemble des types interdisant les doublons
		if (_doublonType == null)
			_doublonType = _mng.getDataTypesOfSameNamespace(_log.getDataType());
	}
	
	@Override
	protected void copyFromCtrl() throws DialogException
	{
		assert _mng != null;
		assert _log != null;
		
		int type = _log.getDataType();
		
		// Recherche le nom et retourner faux s'il est null ou vide
		if (_ctrlName == null || _ctrlID == null)
			return;
		// An empty name is rejected here, before verifyName is asked.
		String name = _ctrlName.getText(); // assert != null
		if (name == null || name.isEmpty() || !_mng.verifyName(type, name))
			throw new DialogException(ResCvt.getString("VERIFY_GLOBAL_NAME_ERROR"), _ctrlName);
		
		// Recherche de l'ID
		long id = -1;
		try
		{
			// The ID must be a positive long. Non-numeric text, an empty field, a value beyond
			// Long.MAX_VALUE, zero and negatives all end in the same ID error.
			id = Long.parseLong(_ctrlID.getText());
			if (id <= 0)
				throw new NumberFormatException();
		}
		catch (NumberFormatException ex)
		{
			throw new DialogException(ResCvt.getString("VERIFY_GLOBAL_ID_ERROR"), _ctrlID);
		}
		
		// Automatique ?
		if (_ctrlAutomaticName != null)
			_autoName = _ctrlAutomaticName.isSelected();
		else
			_autoName = false;
		
		// Il ne doit pas y avoir une nom de base si non-auto
		if (!_autoName && _log.isBaseName(name))
			throw new DialogException(ResCvt.getString("VERIFY_GLOBAL_NAME_WITH_BASENAME"), _ctrlName);
		
		// Si l'option unicité est demandée ...
		Boolean opt = (Boolean)_mng.getDoc().getAppl().getApplOptions().getProperty("Paste", "Nonameconflict");
		// The name and ID duplicate checks run only when the Paste/Nonameconflict option is true.
		if (opt.booleanValue())
		{
			// Verifier qu'il n'y a pas un doublon de nom pour le même type
			// Que le nom a changé
			if (!name.equals(_log.getProperty("Name")))
			{
				// A match that is the edited object itself is not a conflict, and an unchanged
				// name skips the lookup.
				Logical log = _mng.findByNamespace(type, name);
				if (_doublonType != null)
					for (Integer t : _doublonType)
						if (log == null || log == _log)
							log = _mng.findByNamespace(t, name);
				if (log != null && log != _log)
					throw new DialogException(ResCvt.getString("VERIFY_DATA_NAME_ALREADY_EXISTS"), _ctrlName);
			}
			
			// Verifier qu'il n'y a pas un doublon d'ID pour le même type (à condition que l'ID ait changé)
			if (id != _log.getLongProperty("ID").longValue())
			{
				// An unchanged ID skips this lookup, so any object found here with the same ID
				// counts as a conflict.
				Logical log = _mng.findByIdspace(type, new CvtLong(id));
				if (log != null)
					throw new DialogException(ResCvt.getString("VERIFY_DATA_ID_ALREADY_EXISTS"), _ctrlID);
			}
		}
		
		// Put in memory
		_ID = id;
		// _ID and _name are written only after every check has passed.
		_name = name;
	}
	
	//============================================================================
	// DEFINITION
	//============================================================================
	
	/**
	 * Precise le document à utilisé pour rechercher les autres noms et ID
	 */
	public void setDataManager(DataManager mng)
	{
		_mng = mng;
	}
	
	/**
	 * Précise l'objet logique concerné par l'édition
	 * @param log	l'objet
	 */
	public void setLogical(Logical log)
	{
		_log = log;
	}
	
	/**
	 * Précise une liste de types permettant de chercher les doublons de nom et ID<br/>
	 * Note : si ce n'est pas initialiser, c'est par défaut les types du même espace de noms
	 * @param doublon	liste de codes de type
	 */
	public void setDoublonType(Set<Integer> doublon)
	{
		_doublonType = doublon;
	}
	
	//============================================================================
	// COMPOSANTS WIDGETS
	//============================================================================
	
	/**
	 * Créé le conteneur à la construction.<br/>
	 * Permet à des classes dérivées de modifier cette partie.<br/>
	 * Le conteneur sera installé par la classe de base
	 */
	protected JPanel createPanel()
	{
		// The controls must exist before they are added to the grid.
		createCtrlComponents();
		// There are two rows: the number label and the ID field, then the "Name (" panel with its
		// checkbox and the name field.
		JPanel pnl = new JPanel(new GridLayout(2, 2));
		pnl.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		pnl.add(new JLabel(ResCvt.getString("GLOBAL_NUMBER")));
		pnl.add(_ctrlID);
		pnl.add(_automaticNamePanel);
		pnl.add(_ctrlName);
		return pnl;
	}
	
	/**
	 * Créé les composants du panneau
	 */
	protected void createCtrlComponents()
	{
		// ID
		_ctrlID = new CvtJTextField();
		_ctrlID.getDocument().addDocumentListener(new DocumentListener()
		{
			@Override
			public void removeUpdate(DocumentEvent ev) { updateName(); }
			@Override
			public void insertUpdate(DocumentEvent ev) { updateName(); }
			@Override
			public void changedUpdate(DocumentEvent ev) {  }
			public void updateName()
			{
				// While the automatic box is ticked, the name follows the ID as it is typed. The
				// flag is cleared around setText so that the name listener does not untick the
				// box.
				if (_ctrlAutomaticName.isSelected())
				{
					_updateDeselectName = false;
					_ctrlName.setText(generateAutoName());
					_updateDeselectName = true;
				}
			}
		});
		
		// Name
		_ctrlName = new CvtJTextField();
		_ctrlName.getDocument().addDocumentListener(new DocumentListener()
		{
			@Override
			public void removeUpdate(DocumentEvent ev) { deselect(); }
			@Override
			public void insertUpdate(DocumentEvent ev) { deselect(); }
			@Override
			public void changedUpdate(DocumentEvent ev) {  }
			public void deselect()
			{
				// A change the user makes in the name field unticks the automatic box. Generated
				// names do not, because the flag is false while they are written.
				if (_updateDeselectName)
					_ctrlAutomaticName.setSelected(false);
			}
		});
		
		// Automatique
		_ctrlAutomaticName = new JCheckBox(ResCvt.getString("GLOBAL_AUTOMATIC") + " )");
		// Ticking the box regenerates the name. Unticking it leaves the current text in place.
		_ctrlAutomaticName.addItemListener(new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent e)
			{
				if (_ctrlAutomaticName.isSelected())
				{
					_updateDeselectName = false;
					_ctrlName.setText(generateAutoName());
					_updateDeselectName = true;
				}
			}
		});
		
		// Panneau contenant Auto + Nom
		_automaticNamePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		// This label and the checkbox text " )" together read as "Name (Automatic )".
		_automaticNamePanel.add(new JLabel(ResCvt.getString("GLOBAL_NAME") + " ("));
		_automaticNamePanel.add(_ctrlAutomaticName);
	}
	
	/**
	 * Générer un nom automatique à partir de l'ID
	 */
	protected String generateAutoName()
	{
		// The result is the base name followed by the raw ID text, for example "B" and "12" give
		// "B12". The ID text is not validated here, and _log must be set.
		return _log.getBaseName() + _ctrlID.getText();
	}
	
	//============================================================================
	// LANCEMENT
	//============================================================================
	
	public static BoxEditLogNameID create(Window owner)
	{
		BoxEditLogNameID box = null;
		// Any owner that is neither a JFrame nor a JDialog, null included, falls back to the
		// application window.
		if (owner instanceof JFrame)
			box = new BoxEditLogNameID((JFrame)owner);
		else if (owner instanceof JDialog)
			box = new BoxEditLogNameID((JDialog)owner);
		else
			box = new BoxEditLogNameID(Appl.getAppl());
		return box;
	}
	
	@Override
	protected void doCreate()
	{
		// Panneau
		classicInit(createPanel());
	}
}
