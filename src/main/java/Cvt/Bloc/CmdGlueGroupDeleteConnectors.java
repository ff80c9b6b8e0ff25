package Cvt.Bloc;

import Cvt.Cmd.CmdClipboardDelete;
import Cvt.Cmd.CmdGlueModify;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;

/**
 * Commande intermédiaire permettant d'afficher une boite de dialogue de selection
 * des connecteurs du groupe à supprimer
 * Cmd contient à elle seule trois sous commandes qui suppriment seuls
 * les grafcets gluées, les éléments d'entrée et de sorties
 * Le reset des commandes est géré par le Undo et le Redo maitriser par Cmd 
 */


public class CmdGlueGroupDeleteConnectors extends Command 
{
	private ToolGlueGroup _glueGrp;
	private CmdClipboardDelete _deleteIn, _deleteOut;
	private CmdGlueModify _modifGlue;

	public CmdGlueGroupDeleteConnectors(Document doc, ToolGlueGroup glueGrp) 
	{
		super(doc);
		_glueGrp = glueGrp;
	}

	public void firstdo() 
	{
		final BoxDeleteConnectorsOfGlue box;
		final List<ToolTagInput> outToBeDeleted;
		final List<ToolTagOutput> inToBeDeleted;
		
		box = new BoxDeleteConnectorsOfGlue(_doc.getAppl(), _glueGrp);
		if (!box.DoModal())
			{
				withoutEffect = true;
				return;
			}
		inToBeDeleted = new ArrayList<ToolTagOutput>();
		// Input checkboxes are keyed by ToolTagOutput and output checkboxes by ToolTagInput.
		for (Map.Entry< ToolTagOutput, JCheckBox> entry : box.getInputsMap().entrySet())
			if (entry.getValue().isSelected())
				inToBeDeleted.add(entry.getKey());
		outToBeDeleted = new ArrayList<ToolTagInput>();
		for (Map.Entry<ToolTagInput, JCheckBox> entry : box.getOutputMap().entrySet())
			if (entry.getValue().isSelected())
				outToBeDeleted.add(entry.getKey());
		//entrées et sorties au le graf sont glues
		final ArrayList<ToolGraph> gluedList = new ArrayList<ToolGraph>();
		// The glue is rebuilt from the connectors that stay, before any deletion runs.
		gluedList.addAll(_glueGrp.getGluedList());
		gluedList.removeAll(inToBeDeleted);
		gluedList.removeAll(outToBeDeleted);
		// Gère le cascading d'undo(), redo() et firstdo() des commandes composées
		_modifGlue = new CmdGlueModify(_doc, _glueGrp, gluedList);
		_modifGlue.firstdo();
		// Suppression des connecteurs sélectionnés (marquage avec le drapeau 1)
		_deleteIn = new CmdClipboardDelete(_doc)
			{
				protected void selectDelete()
				{
					for (ToolTagOutput toBeRemoved : inToBeDeleted)
						toBeRemoved.propageFlag(1, null);
				}
			};
		_deleteIn.firstdo();
		_deleteOut = new CmdClipboardDelete(_doc)
			{
				protected void selectDelete()
				{
					for (ToolTagInput toBeRemoved : outToBeDeleted)
						toBeRemoved.getSource().propageFlag(1, null);
				}
			};
		_deleteOut.firstdo();
		// Position is recomputed only after every sub-command has run.
		_glueGrp.computePosition(0);
		addClipArea(_glueGrp);
		refresh();
	}
	

	public boolean isUndoable() 
	{
			return true;
	}
	
	public void redo() 
	{
		_modifGlue.redo();
		_deleteIn.redo();
		_deleteOut.redo();
		_glueGrp.computePosition(0);
		_glueGrp.updateRessources(null);
		addClipArea(_glueGrp);
		refresh();
	}

	public void undo() 
	{
		// Sub-commands are undone in the reverse of the order redo applies them.
		_deleteOut.undo();
		_deleteIn.undo();
		_modifGlue.undo();
		_glueGrp.computePosition(0);
		_glueGrp.updateRessources(null);
		addClipArea(_glueGrp);
		refresh();	
	}


}
