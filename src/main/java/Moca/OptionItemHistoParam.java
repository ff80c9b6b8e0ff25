package Moca;

import Cvt.Box.DialogException;
import Cvt.Option.OptionItem;
import Cvt.Option.OptionItemFieldString;
import Cvt.Res.ResCvt;

import java.util.StringTokenizer;

import javax.swing.JComboBox;

/**
 * Cette classe permet de fixer un parametre d'histogramme en fonction du
 * choix d'un parametre graphique
 */
public class OptionItemHistoParam extends OptionItemFieldString
{

	//--- Parametre
	OptionItem _itemRef;
	//--- Separateur entre les bornes exclu des classes et le nombre donné dans le texte
	public static final String BORNE_EXCLUDE_SECOND = "[";

	public OptionItemHistoParam(String key, int id, String title, String defaut, String tip)
	{
		super(key, id, title, defaut, tip);
		
	}

	/**
	 * Positionner l'objet qui contient la reference du controle
	 * doit etre appele avant initValue (ou create)
	 *
	 * @param ref
	 */
	public void setItemRef(OptionItem ref)
	{
		// initValue and verify both dereference this, so it must be set first.
		_itemRef = ref;
	}

	/**
	 * Mettre a jour la Table des options a partir des informations de l'objet
	 *
	 * Active ou desactive le controle en fonction du choix du controle de reference
	 *
	 * @see Cvt.Option.OptionItemFieldString#initValue()
	 */
	@Override
	public void initValue()
	{
		super.initValue();

		if(_optionProvider==null)
		{return;}
		
		if(getOptionsTools()==null)
		{return;}
		
		// The reference option is read as a Long. A value of 0 disables this field.
		Long val = (Long)getOptionProvider().getDocOptions().getProperty(_itemRef.getKey(), _itemRef.getID());

		// Si == 0 on classe auto on est disabled
		boolean enable = (val.intValue()!=0) ? true : false;

		_optionComponent.setEnabled(enable);

	}

	/**
	 * Verifier:
	 * Le lancement d'une exception rend visible la page concernee
	 * Si erreur de saisie, mettre dans l'exception le focus qui est demande
	 *
	 */
	@Override
	public void verify() throws DialogException
	{
		if(getOptionsTools()==null)
		{return;}
		
		// The reference control must be a JComboBox. Its index picks the rule: 1 means class
		// count, 2 means class width, 3 means a list of bounds. Any other index accepts any text.
		JComboBox box = (JComboBox)_itemRef.getComponent();
		int index = box.getSelectedIndex();

		Object value=getComponentValue();
		
		// Empty text is accepted only when index 0 is selected.
		if(value.toString().length()==0 && (index!=0))
		{
			throw new DialogException(ResCvt.getString("OPTION_SIMUL_HISTO_CLASS_ERROR"), _optionComponent);
		}
		
		// Tester les differentes valeurs autorisees
		switch (index)
		{
		case (1): //--- Nombre de classes
			try
			{
				Integer val = Integer.valueOf(Integer.parseInt(value.toString()));

				// At least two classes are required, so "1" is refused.
				if (val.intValue() < 2)
					throw new DialogException( ResCvt.getString("OPTION_SIMUL_HISTO_CLASS_ERROR"), _optionComponent);

			}
			catch (NumberFormatException e)
			{
				throw new DialogException( ResCvt.getString("OPTION_SIMUL_HISTO_CLASS_ERROR"), _optionComponent);
			}
			break;

		case (2): //--- Largeur des classes
			try
			{
				Integer val = Integer.valueOf(Integer.parseInt(value.toString()));

				// The width must be a positive integer. "2.5" fails parseInt and is refused.
				if (val.intValue() <= 0)
					throw new DialogException( ResCvt.getString("OPTION_SIMUL_HISTO_CLASS_ERROR"), _optionComponent);

			}
			catch (NumberFormatException e)
			{
				throw new DialogException( ResCvt.getString("OPTION_SIMUL_HISTO_CLASS_ERROR"), _optionComponent);
			}
			break;

		case (3): //--- Liste des bornes des classes
			try
			{
			
				if (value==null || value.toString().length()==0)
					throw new DialogException(ResCvt.getString("OPTION_SIMUL_HISTO_CLASS_ERROR"), _optionComponent);
				
				String s=value.toString();
				String value_p=s;
				// The text is known to be non-empty here, so substring(0, 1) is valid. Every "["
				// is removed, not only the first, so "[1,2,5" becomes "1,2,5".
				if(s.substring(0, 1).equals(BORNE_EXCLUDE_SECOND))
				{
					// Eliminer les parenthese de debuts de liste si
					// presentes
					value_p=s.replace(BORNE_EXCLUDE_SECOND, "").trim();
				}
				// Tokeniser la chaine
				StringTokenizer strTokens = new StringTokenizer(value_p, ",");

				// Tester si c'est bien double chaque valeur de la chaine
				while (strTokens.hasMoreElements())
				{
					// Each bound only has to parse as a double, and surrounding spaces are
					// tolerated. The order of the bounds is not checked.
					Double.parseDouble((String) strTokens.nextElement());
				}


			}
			catch (NumberFormatException e)
			{
				throw new DialogException( ResCvt.getString("OPTION_SIMUL_HISTO_CLASS_ERROR"), _optionComponent);
			}
			break;
		default:
			break;
		}

	}

}
