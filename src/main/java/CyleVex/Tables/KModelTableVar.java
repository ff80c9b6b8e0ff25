/*
 * Table of non-private PLogVar variables with six columns, built on QModelTableVar. Column 0 is
 * edited through a combo box of the bool, int and float domains, and column 2 through a
 * KCodeEditor. specificTest refuses variables already modified in the document and tells the user
 * so in a dialog.
 */
package CyleVex.Tables;

import CyleVex.KCodeEditor;
import CyleVex.Res.ResCyleVex;

import Cvt.Appl;
import Cvt.Logical.Logical;

import Petri.Doc.PLogVar;

import Petri12.Doc.QLogDomain;
import Petri12.Tables.QModelTableVar;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.table.TableCellEditor;

public class KModelTableVar extends QModelTableVar
{
  public KModelTableVar(Appl a)
  {
  	super(a);
  }

  protected boolean isDataForMe(Logical l)
  {
    if (l instanceof PLogVar)
    {
    	// Variables whose Private property is true are left out.
    	if (!l.getBoolProperty("Private"))
    		return true;
    }
    return false;
  }

  // renvoie le nombre de colonne
	public int getColumnCount()
  {
  	return 6;
  }
	/**
	 * get Editor
	 */
	public TableCellEditor getColumnCellEditor(int col)
	{
		if (col == 0)
		{
			JComboBox combo = new JComboBox();
			combo.addItem(QLogDomain.getBool());
			combo.addItem(QLogDomain.getInt());
			combo.addItem(QLogDomain.getFloat());
			DefaultCellEditor cellEditor = new DefaultCellEditor(combo);
			// Editing starts only on a double click.
			cellEditor.setClickCountToStart(2);
			return cellEditor;
		}
		if (col == 2) 
		{
			return new KCodeEditor(1, this);
		}
		return super.getColumnCellEditor(col);
	}

	/**
	 * special test = a variable modified in the document is refused
	 */
	protected boolean specificTest(Logical l)
	{
		PLogVar v = (PLogVar)l;
		if (v.isModifiedInDoc())
		{
  	  // The message dialog blocks until it is dismissed; the variable is then rejected by
  	  // returning false.
  	  JOptionPane.showMessageDialog(getParentComponent(),
      ResCyleVex.getString("DLG_VAR_NO_DEF_IF_MODIFIED"));
      	return false;
		}
		return true;
	}
}
