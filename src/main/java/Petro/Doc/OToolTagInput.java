/*
 * A tag input node that, when dropped with a mouse release, creates a pair of tags instead of
 * itself. It places an output tag at the click point and a report input tag to its right that
 * observes the output. Both creations run at once and go into one undoable command array, then the
 * Select tool is restored. Its info text shows the source's logical export and page name, each
 * gated by a "Tag" option.
 */
package Petro.Doc;

import Cvt.Appl;
import Cvt.Bloc.ToolTagInput;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdCreateGraph;
import Cvt.Cmd.CmdCreateNode;
import Cvt.Cmd.CmdCreateReport;
import Cvt.Document;
import Cvt.Graphic.ToolNode;
import Cvt.Logical.Logical;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

public class OToolTagInput extends ToolTagInput
{
    @Override
    public Object clone()
    {
        final OToolTagInput cop = new OToolTagInput ();
        cop.copy (this);
        return cop;
    }

    // ----------------------------------------------------------------------------------
    // --- Symbole graphique affiche lors du relachement OnMouse
    // ----------------------------------------------------------------------------------
    
	@Override
    public void onCreateRelease (MouseEvent event, Document doc, Graphics g)
	{
		// Each command runs through firstdo before being added. The array is registered once, so
		// one undo removes both tags.
		CmdArray array = new CmdArray (m_ParentDoc); // Liste
		
		// Creer le tool tag de sortie
		OToolTagOutput tagOut = new OToolTagOutput ();
		tagOut.setCoord (event.getX(), event.getY());
		
		CmdCreateGraph cmd1 = new CmdCreateNode (m_ParentDoc, tagOut);
		cmd1.firstdo();
		array.add(cmd1);

		// Creer l'entree de rapport
		OToolTagInput tagIn = new OToolTagInput ();
		// The input tag is placed one width plus 15 pixels right of the click.
		tagIn.setCoord (event.getX()+tagIn.getWidth()+15, event.getY());
		// This observer link is what OToolTagOutput walks to find reports and page names.
		tagIn.setObserved (tagOut);
        
		CmdCreateGraph cmd2 = new CmdCreateReport (m_ParentDoc, tagIn);
		cmd2.firstdo();
		array.add(cmd2);
		
		// Mettre tous dans la balance des commandes
		m_ParentDoc.addCommandUndo(array);
        
		// Revenir a l'outil de selection
		doc.getAppl().getCurrentMode().setCurrentTool("Select");
	}
	
	
	@Override
	protected Color getColor (int n)
	{
		// Code 1 returns the view background and code 10 returns the tag's fill colour; every
		// other code is black.
		switch (n)
		{
			case 1			: return Appl.getAppl().getView().getBackground ();
			case 10			: return __ColorBack;
			case 21			: return Color.black;
			case 30			: return Color.black;
			default			: return Color.black;
		} 
	}

	private final static Color __ColorBack = new Color (255,70,70);

	@Override
	public String getInfo ()
	{
		final StringBuffer tempo = new StringBuffer (64);
		final ToolNode src = getSource ();
		
		if (src == null)
			return "Internal Error : no find source";
		
		if ((Boolean)getOption ("Tag", "Ref"))
		{
			Logical log = m_ParentDoc.getMediator().getLogical(src);
			// A missing logical object shows as "<null>". Empty export strings add no line.
			String string = (log == null ? "<null>" : log.getExport());
			if (string.length() > 0)
				tempo.append(string + "\n");
		}

		if ((Boolean)getOption ("Tag", "Location"))
		{
			String page = src.getParentPage().getName();
			if (page.length() > 0)
				tempo.append(page + "\n");
		}
		
		return tempo.toString();
	}
	
}
