package CyleVex;

import CyleVex.Tables.KPanelEditCode;

import Cvt.Tables.TableModelWithDataManager;

import Moca.MocaCodeEditor;
import Moca.MocaPanelEditCode;

public class KCodeEditor extends MocaCodeEditor {

	/**
	 * Same as the full constructor with fakeOption false.
	 */
	public KCodeEditor(int t,TableModelWithDataManager model) {
		this(t,false,model);
	}
	
	/**
	 * Constructeur
	 * @param i int : le type d'item édité
	 * @param fakeOption boolean : si ce n'est pas possible, on ne met pas l'option 'contextuel'
	 */
	public KCodeEditor(int i,boolean fakeOption,TableModelWithDataManager model) {
		super(i,fakeOption,model);
	}
	
	/**
	 * Supplies the CyleVex code panel for the edited target type in place of the Moca one.
	 */
	protected MocaPanelEditCode createPanelCode(){
		return new KPanelEditCode(_targetType);
	}

}
