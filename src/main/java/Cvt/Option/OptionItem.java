package Cvt.Option;

import Cvt.Appl;
import Cvt.Box.DialogException;
import Cvt.Document;
import Cvt.Res.ResCvt;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 *
 * Classe abstraite pour la création des éléments d'une boîte de dialogue d'options
 */
public abstract class OptionItem {

	/* Types d'option */
	public static final int APPLOPTION = 1; // options concernant l'application
	public static final int DOCOPTION = 2;  // options concernant le document

	/* Gestionnaire des propriétés */
	protected PropertyUtility _propertyUtility;
	/* Le nom de l'onglet auquel appartient l'option */
	protected String _ongletName;

	/* Type d'option */
	protected int _optionType;
	/* Le nom du composant associé à l'option */
	protected String _labelName;
	/* L'identificateur de l'option */
	protected String _optionID;
	/* La clé de l'option (utilisé par les "Tools" pour l'import/export */
	protected String _optionKey;

	/* Gestion de la visibilité de l'item */
	protected boolean _visible = true;

	/* Le panel de l'option */
	protected JPanel _panel;
	/* Le composant de l'option */
	protected JComponent _optionComponent;
	/* Le fournisseur d'options*/
	protected OptionProvider _optionProvider;
	/**
	 * Set by setOptionProvider, either the provider itself or the Appl of its Document.
	 */
	protected Appl _appl;
	/* ID du descriptif pour l'item */
	protected String _docDescriptionKey;


	/**
	 * constructeur de la classe :
	 * aOngletName : le nom de l'onglet auquel appartient l'option
	 * aOptionType : type d'option (APPLOPTION ou DOCOPTION)
	 * labelName   : nom du composant (clé de la ressource chaîne de caractère)
	 * aOptionKey  : la clé de l'option
	 * anID        : l'identificateur de l'option
	 */
	public OptionItem(String aOngletName, int aOptionType, String labelName, String aOptionKey, String anID) {
		_ongletName = aOngletName;
		_optionType = aOptionType;
		_labelName = labelName;
		_optionID = anID;
		_optionKey = aOptionKey;
		// This runs inside the superclass constructor, so overrides must not rely on fields the
		// subclass assigns after super().
		_propertyUtility = createPropertyUtility();
		// "..." marks "no description", and refreshToolTip then sets no tooltip.
		_docDescriptionKey = "...";
	}

	/**
	 * Initialisation de l'option : création du composant, mise en forme, placement des tooltips
	 * et affectation de la valeur par défaut
	 */
	public void init() {
		// The panel is built first because some subclasses create _optionComponent in initPanel,
		// and the tooltip and value need it.
		initPanel();
		refreshToolTip();
		initValue();
	}


	/**
	 * Rafraichissement de l'option
	 */
	public void refreshUI() {
		// Rebuilds the panel and reloads the stored value, so edits not yet saved are discarded.
		initPanel();
		initValue();
		refreshToolTip();
	}


	/**
	 * Positionne le tooltip sur le composant
	 */
	private void refreshToolTip() {
		if (_optionComponent != null && ! _docDescriptionKey.equals("...")) {
			_optionComponent.setToolTipText(ResCvt.getString(_docDescriptionKey));
		}
	}


	/**
	 * Lecture de la propriété de l'option et placement de cette valeur dans le
	 * composant de l'option
	 */
	public void initValue() {
		// A null property disables both the panel and the component; the component keeps whatever
		// it showed before.
		Object value = readProperty();
		if (value != null) {
			_optionComponent.setEnabled(true);
			_panel.setEnabled(true);
			setComponentValue(value);
		} else {
			_panel.setEnabled(false);
			_optionComponent.setEnabled(false);
		}
	}

	/**
	 * Création du panel pour l'option, assemblage des composants et mise en
	 * forme
	 */
	public abstract void initPanel();

	/**
	 * Affecte la valeur de l'option dans le composant de l'option
	 */
	abstract protected void setComponentValue(Object newValue);

	/**
	 * Obtention de la valeur stockée dans le composant de l'option
	 */
	abstract public Object getComponentValue();

	/**
	 * Défini le gestionnaire de propriétés de l'option
	 */
	abstract protected PropertyUtility createPropertyUtility();

	/**
	 * Sauvegarde des propriétés
	 */
	public boolean saveProperty() {
		return _propertyUtility.saveProperty();
	}

	/**
	 * renvoie la propriété de l'option sous sa forme courante
	 */
	protected Object readProperty() {
		return _propertyUtility.readProperty();
	}

	/**
	 * Vérifie la validité des informations saisies dans l'option
	 */
	public void verify() throws DialogException {
		_propertyUtility.verify();
	}

	/**
	 * renvoie l'étiquette de l'option
	 */
	public String toString() {
		if (_labelName != null)
			return _labelName;
		return super.toString();
	}

	/**
	 * Obention du panel de l'option
	 */
	public JPanel getPanel() {
		// Si l'option est "visible" et qu'elle n'est pas verrouillée
		if (_visible)
			if (_optionProvider == null || _optionProvider.getOptionsTools(_optionType) == null)
				return null;
			else
				return _panel;
		else
			return null;
	}

	/**
	 * Modification de l'état de visibilité de l'option
	 */
	public void setVisible(boolean visible) {
		_visible = visible;
	}

	/**
	 * @return Returns the visible.
	 */
	public boolean isVisible() {
		return _visible;
	}

	/**
	 * Obtention du nom de l'onglet
	 */
	public String getOngletName() {
		return _ongletName;
	}

	/**
	 * Obtention de l'identificateur de l'option
	 */
	public String getID() {
		return _optionID;
	}

	/**
	 * @return Returns the key.
	 */
	public String getKey() {
		return _optionKey;
	}

	/**
	 * @return Returns the _optionProvider.
	 */
	public OptionProvider getOptionProvider() {
		return _optionProvider;
	}

	/**
	 * @param provider The _optionProvider to set.
	 */
	public void setOptionProvider(OptionProvider provider) {
		// A provider that is not an Appl is expected to be a Document, and the Appl is taken from
		// it.
		_optionProvider = provider;
		if (provider instanceof Appl) {
			_appl = (Appl) provider;
		}
		else {
			assert (provider instanceof Document);
			_appl = ((Document)provider).getAppl();
		}
	}


	public int getOptionType() {
		return _optionType;
	}

	/**
	 * @return Returns the labelName.
	 */
	public String getLabelName() {
		return _labelName;
	}

	/**
	 * @return Returns the optionComponent.
	 */
	public JComponent getComponent() {
		return _optionComponent;
	}

	/**
	 * @return Returns the _appl.
	 */
	public Appl getAppl() {
		return _appl;
	}

	/**
	 * Obtention du gestionnaire de l'option
	 */
	public OptionsTools getOptionsTools() {
		// Requires a provider; it returns null when the provider has no tools for this type.
		return _optionProvider.getOptionsTools(_optionType);
	}

	/**
	 * @return Returns the _docDescriptionKey.
	 */
	public String getDocDescription() {
		return _docDescriptionKey;
	}


	/**
	 * @param descriptionKey The _docDescriptionKey to set.
	 */
	public void setDocDescription(String descriptionKey) {
		_docDescriptionKey = descriptionKey;
	}
}
