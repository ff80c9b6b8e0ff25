/*
 * Models the column that holds sequence nodes. Its width is at least the "SequenceColumn"/"Width"
 * option, and it widens so the widest node fits with a margin on each side. After that, the base
 * column does the rest of the update.
 */
package ETree.Doc;

import Cvt.Graphic.ToolGraph;

import ETree.Res.ResETree;

import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.Iterator;

public class EToolSequenceColumn extends EToolColumn
{
    public static final int MARGE_INSIDE_COL = 5;  // marge horizontale des noeuds dans la colonne
    public final static String ID_XML = "colseq";

    public Object clone()
    {
        EToolSequenceColumn col = new EToolSequenceColumn();
        col.copy(this);
        return col;
    }

    public void copy(ToolGraph model)
    {
        super.copy(model);
    }

    public String getInfo()
    {
        return ResETree.getString ("DLG_SEQUENCES");
    }

    public String getToolTip(MouseEvent e)
    {
        return null;
    }

    public void updateRessources(Graphics g)
    {
        _width  = ((Long) getOption("SequenceColumn", "Width")).doubleValue();

        ELogColumn logCol = (ELogColumn) m_ParentDoc.getMediator().getLogical(this);
        // Without a logical column, only the option width is applied and the base update is
        // skipped.
        if(logCol == null)
            return;

        // calcul de la plus grande largeur des noeuds de la colonne
        double maxWidth = 0;
        Iterator it = logCol.getNodes().iterator();
        EToolNode gr;
        while(it.hasNext())
        {
            gr = (EToolNode)m_ParentDoc.getMediator().getGraph((ELogNode)it.next());
            // Nodes without a graphic are skipped and do not count toward the width.
            if(gr != null)
                maxWidth = Math.max(maxWidth, gr.getWidth());
        }
        // Adds the margin on both sides. For example, an option width of 50 and a widest node of
        // 80 give max(50, 90) = 90.
        _width = Math.max(_width, maxWidth + 2*MARGE_INSIDE_COL);

        super.updateRessources(g);
    }

    protected String getXMLType()
    {
        return "colseq";
    }
}
