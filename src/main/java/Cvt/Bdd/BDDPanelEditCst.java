package Cvt.Bdd;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Cmd.CmdUpdateCstFromRecord;
import Cvt.Logical.LogCst;
import Cvt.Tables.PanelEditLog;
import Cvt.Util.Swing.AbstractColumnFilter;
import Cvt.Util.Swing.table.ColumnFilterString;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Constraint table used only to pull values from the database. Actions that return null are left
 * out of the panel.
 */
public class BDDPanelEditCst extends PanelEditLog{

	public BDDPanelEditCst(Appl a, BDD bdd) {
		super(a, true, false);
		_bdd = bdd;
	}

	BDD _bdd;
	
	@Override
	protected void createModelLog() {
		m_modelLog = new BDDUpdateTableModelLog(m_appl);
	}
	
	@Override
	public void init()
	{
		super.init();
		//on met un filtre sur la colonne des variables
		AbstractColumnFilter colFilter =  new ColumnFilterString(m_modelLog, 2, 
	             0, "=");
		this.m_tableLog.setDevRowFilter(colFilter.createProxyRowFilter());
	}
	
	@Override
	protected void setTableListener()
	{
		super.setTableListener();
		m_tableLog.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent evt)
			{
				//on va checker le double clic pour 
				//donner a l objet de cst
				// le bon index de la base
				if (evt.getClickCount() == 2)
				{
					// Only a left double click reloads the selected constraints.
					if(evt.getButton() == MouseEvent.BUTTON1)
					{
						updateSelection();
					}
				}
			}	
		});
	}
	
	/**
	 * Pour un element de cst on veut que ça lise la base
	 * tout en ayant un système d'annulation
	 */
	public void updateSelection() {
		
		int[] rows = getSelectedRows();
		for(int i =0 ; i < rows.length ; i++)
		{
			// Selected rows are in view order; they are converted because the table is filtered.
			int index = m_tableLog.convertRowIndexToModel(rows[i]);
			LogCst lCur = (LogCst) m_modelLog.getLogical(index);
			
			String strID =(String)lCur.getProperty("Idbdd");
			//si l'identifiant n'est pas connu
			//on fait rien
			if(!strID.equals("")) 
			{
				// With warning set, a badly typed id shows a dialog and marks the database not
				// ready.
				BDDRecord record = _bdd.getRecordByStringID(strID, true);
				//si l'enregistrement n'existe pas on ne fait rien
				if(record!=null)
				{
					/*
					 * commande d'edition de la constante pour voir
					 * sa nouvelle valeur
					 */
					CmdUpdateCstFromRecord cmd = new CmdUpdateCstFromRecord(lCur.getDoc(), lCur, record);
					// Each row gets its own command. It is applied first and then pushed, so undo
					// can revert each row separately.
					cmd.firstdo();
					lCur.getDoc().addCommandUndo(cmd);
				}
			}
			// Refreshed even when nothing changed.
			m_modelLog.fireTableRowsUpdated(index, index);
		}
	}

	/**
	 * on ne remet pas le menu 
	 * associe a cette fenetre
	 */
	protected GrifAbstractAction createMultiActionAction()
	{
		return null;
	}

	/**
	 * On ne peut pas sauver
	 */
	protected GrifAbstractAction createSaveAction()
	{
		return null;
	}

	/**
	 * On ne peut pas sauver
	 */
	protected GrifAbstractAction createSaveAsTxtFullAction()
	{
		return null;
	}

	/**
	 * on ne peut pas supprimer de contraintes
	 * car elles doivent etre dans le modele
	 */
	@Override
	protected GrifAbstractAction createDelAction() {
		return null;
	}

	/**
	 * rien de possible a editer
	 */
	@Override
	protected GrifAbstractAction createEditAction() {
		return null;
	}

	/**
	 * On ne veut pas que la fenetre de colonnes
	 * soit affiche
	 */
	@Override
	protected GrifAbstractAction createColsAction() {
		return null;
	}

	public int[] getSelectedRows() {
		return (this.m_tableLog.getSelectedRows());
	}
	
	
	
	
	
	

}
