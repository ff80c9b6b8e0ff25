package Tree.Doc;

import Cvt.Cmd.CmdCourbeEdit;
import Cvt.Graphic.ToolCourbe;

import Tree.Courbe.TCmdCourbeEdit;

/**
* Lignes d association entre une remarque et un element graphique proprement dit.
* C'est aussi a partir des lignes que l'on invoque l'association.
*/
public class TToolCourbe extends ToolCourbe
{
	public TToolCourbe()
	{
	}
	public Object clone()
	{
		TToolCourbe nt = new TToolCourbe();
		nt.copy(this);
		return ((Object)nt);
	}
	public CmdCourbeEdit getCmdCourbeEdit()
	{
		// Each call returns a new edit command bound to this curve and its logical.
		return(new TCmdCourbeEdit(m_ParentDoc, this, getLogical()));
	}
}
