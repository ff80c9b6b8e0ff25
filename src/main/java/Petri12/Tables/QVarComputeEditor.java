/*
 * Edits a computed variable's configuration in a table cell through a dialog. initialiseDialogBox
 * fills the dialog from the cell's map and decides whether it stays hidden. createBox picks the
 * constructor that matches the owner window. retrieveObjectFromDialogBox reads the map back and
 * stores the inverse of its "Observed" flag. The inner dialog can run its copy and close steps
 * without showing, and its cancel and copy overrides tell this editor's listeners that editing was
 * cancelled or stopped.
 */
package Petri12.Tables;

import Cvt.Appl;
import Cvt.Box.DialogException;
import Cvt.Logical.Logical;
import Cvt.Tables.DialogLogTableCellEditor;
import Cvt.Tables.TableModelWithDataManager;
import Cvt.Util.CvtBool;

import Petri12.Box.QBoxEditVarCompute;

import java.awt.Window;
import java.util.EventObject;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class QVarComputeEditor extends DialogLogTableCellEditor
{
	public QVarComputeEditor(TableModelWithDataManager model) { super(model); }
	
	/** Initialise la boite de dialogue avec les objets d'entrée */
	@Override
    protected void initialiseDialogBox( Object obj, Logical log)
	{
		// _dlg is null until the box exists, so initialisation is skipped until then.
		if ( _dlg != null)	
		{
			((QboxEditVarComputeEditor)_dlg).initFromMap((Map) obj);
			
			// La boite est masquee sauf si l'option est active et la variable non observee
			boolean bAsk = Appl.getAppl().getApplOptions().isProperty("Var","AskCoonfigIfObserved");
			// The map must hold a CvtBool under "Observed"; a missing entry fails at obs.Bool().
			CvtBool obs = (CvtBool) ((Map) obj).get("Observed");
			// Option off gives hidden whatever the flag is; option on with Observed true also
			// gives hidden; only option on with Observed false shows the dialog.
			boolean bHide = (!bAsk) || obs.Bool();
			((QboxEditVarComputeEditor)_dlg).setHiden(bHide);			
		}
	}
	
	
	@Override
	protected JDialog createBox( Window owner)
	{
		if ( owner instanceof JFrame)	return new QboxEditVarComputeEditor( (JFrame) owner);
		if ( owner instanceof JDialog)	return new QboxEditVarComputeEditor( (JDialog) owner);

		// Any other owner, null included, falls back to the application as owner.
		return new QboxEditVarComputeEditor( Appl.getAppl());
	}
	
	@Override
	protected Object retrieveObjectFromDialogBox()
	{
		Map map = ((QboxEditVarComputeEditor)_dlg).getConfigMap();
		// The stored flag is the negation of the dialog's value: true read from the dialog is
		// stored as false. The new CvtBool replaces the entry in the same map.
		CvtBool cbFim = new CvtBool( ! ((CvtBool)map.get( "Observed")).Bool());
		map.put( "Observed", cbFim);
		return map;
	}
		
	
	/**
	 * Every event starts editing, whatever its kind.
	 */
	@Override
	public boolean isCellEditable(EventObject e) { return true;}

	@Override
	public boolean shouldSelectCell(EventObject anEvent) { return super.shouldSelectCell( anEvent);}
	
	
	
	
	
	class QboxEditVarComputeEditor extends QBoxEditVarCompute
	{
		public QboxEditVarComputeEditor( JFrame owner)	{super(  owner);}
		public QboxEditVarComputeEditor( JDialog owner)	{super(  owner);}
		
		/**
		 * Defaults to false, so the dialog is shown unless initialiseDialogBox sets it hidden.
		 */
		private boolean _hiden = false;
		public void setHiden( boolean f) {_hiden = f;}

		@Override
		public boolean DoModal()
		{
			if ( !_hiden)	return super.DoModal();
			else
			{
				// Hidden path: the response is forced false, the controls are created once if
				// needed, and values go to the controls and straight back. That makes copyFromCtrl
				// fire the stop event with no user input; a DialogException is only printed.
				_response = false;
				if ( !_isCreate)	create();		 
				copyToCtrl();
				try
				{
					copyFromCtrl();
				} catch (DialogException e)
				{
					e.printStackTrace();
				}			
				onClosing();
				return _response;
			}
		}
		
		
		
		@Override
		protected void onCancel()
		{
			super.onCancel();

			// Base cancel runs first, then the editor's listeners learn that editing was
			// cancelled.
			QVarComputeEditor.this.fireEditionCanceled();
		}	

		@Override
		protected void copyFromCtrl() throws DialogException
		{
			super.copyFromCtrl();
			// Fired only after the base copy succeeds; if it throws, no stop event is sent.
			QVarComputeEditor.this.fireEditionStopped();
		}
	}
}
