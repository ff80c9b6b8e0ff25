package Moca;

import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.Moca12ManagerEx;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtJPanel;
import Cvt.Util.StringComparator;

import Moca.Functions.MocaFunction;

import Petri12.Doc.QLogTab;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Panel d'edition du code MOCA 1.2 Extented
 */
public abstract class MocaPanelEditCode extends CvtJPanel
{

	public MocaPanelEditCode()
	{
		super();
	}

	public MocaPanelEditCode(BorderLayout layout)
	{
		super(layout);
	}


	
	abstract public String getText();

	abstract public void init(String text, Document doc);

	abstract public void setText(String text);

	abstract public void setTargetType(int number);

	abstract  public void requestTextFocus();

	abstract public boolean validPanel();

	
	
	/**
	 * Construction de la liste d'autocompletion avec les fonctions
	 * speciales
	 */
	static public Collection<String> getCompletionListWithMocaFunction(Moca12ManagerEx manager)
	{
		// Construction de la liste d'autocompletion
		List<String> liste = new ArrayList<String>();
		// The manager is used here through its DataManager view, and its own completion entries
		// form the start of the list.
		liste.addAll(((DataManager) manager).getCompletionList());

		// Ajout des tableaux des logicals comme input dans le
		// completion pour les garder disponible pour l'edition du champs
		// de droite
		StringBuffer buffer;
		// The same collection is walked twice. For an export name "T", the first loop adds "T[]"
		// and the second adds "T.size()".
		Collection<QLogTab> logicalsTab = ((DataManager) manager).logicals(DataTypes.TABS, DataTypes.TABS_PROFIL);
		for (QLogTab logicalTab : logicalsTab)
		{
			buffer = new StringBuffer();
			buffer.append(logicalTab.getExport());
			buffer.append("[]");
			liste.add(buffer.toString());
		}

		// Ajout de la taille des tableaux dans le completion
		for (QLogTab logicalTab : logicalsTab)
		{
			buffer = new StringBuffer();
			buffer.append(logicalTab.getExport());
			buffer.append(".size()");
			liste.add(buffer.toString());
		}


		// Ajout des functions speciales
		for (MocaFunction function : manager.getMocaFunctions())
		{
			// A function named "f" is offered as "f()".
			liste.add(new StringBuffer(function.getName()).append("()").toString());
		}

		// These templates keep their embedded newlines, so choosing one inserts a multi-line
		// block.
		liste.add("while(condition){\n}");
		liste.add("if(condition){\n} else {\n}");

		// Reordonne la liste
		Collections.sort(liste, new StringComparator(false));

		// The sort at the end makes the insertion order above irrelevant. Duplicates are not
		// removed.
		return liste;
	}
}
