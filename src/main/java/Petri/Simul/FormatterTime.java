package Petri.Simul;

import Cvt.Document;

import java.text.NumberFormat;

/**
 * Classe permettant la mise en forme des données numérique concernant la simulation en fonction des options documents
 */
public class FormatterTime
	{
	/**
	 * Shared by all instances. It is used when there is no document or when the document gives no
	 * format.
	 */
	private static NumberFormat _defaultFormatter = NumberFormat.getInstance(); 
	// format par défaut
	
	private NumberFormat _formatter = null;
	// format du doc en cours

	private Document _doc = null;
	// document en cours	

	private long _indiceOption = -1; 
	// indice de l'options doc
	
	/**
	 * mise à jour avec l'option document correspondnate
	 * @param doc le document en cours d'utilisation par la simulation
	 */
	public void setDoc(Document doc)
		{
		// rien à faire si identique
		if (_doc == doc)
			return;
		
		_doc = doc;
		if(_doc != null)
			{
			// document non nul, récupération de l'option
			_formatter = (NumberFormat) (_doc.getDocOptions().getProperty("Digits" , "Format"));
			// The option index is kept so format() can spot a later change to the document options
			// and reload the format.
			_indiceOption = doc.getDocOptions().getIndice();
			}
		else
			{
			_formatter = _defaultFormatter;
			_indiceOption = -1;
			}		
		}

	/**
	 * Mise en forme d'un objet numérique
	 * 
	 * @param number l'objet à mettre en forme
	 * @return la chaine de caractère correspondante
	 */
	public String format(Object number)
		{
		// pas d'option ? option par défaut
		if (_formatter == null)
			_formatter = _defaultFormatter;
		// sinon si du document et indice différent de l'indice de l'option
		else if(_doc != null && _doc.getDocOptions().getIndice() != _indiceOption)
			{
			_formatter = (NumberFormat) (_doc.getDocOptions().getProperty("Digits" , "Format"));
			_indiceOption = _doc.getDocOptions().getIndice();
			}
		// et formattage
		return _formatter.format(number);
		}
	}
