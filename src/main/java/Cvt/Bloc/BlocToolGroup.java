/*
 * Draws a ToolGroup differently when it is glued into a ToolGlueGroup: a mirrored horizontal
 * gradient background and a scaled live preview of the group's contents take the place of the
 * name. Its neighbours are also reported through the glue's tags in that case. Outside such a
 * glue, every overridden method defers to ToolGroup.
 */
package Cvt.Bloc;

import Cvt.Graphic.Group;
import Cvt.Graphic.ToolGroup;
import Cvt.Graphic.ToolNode;
import Cvt.Util.AntiAliasingUtility;

import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

public class BlocToolGroup extends ToolGroup
{
    public BlocToolGroup()   { }

    public BlocToolGroup(Group grp) {super(grp);}

    public Object clone()
    {
        if (_group == null)
        {
            ToolGroup copy = new BlocToolGroup();
            copy.copy(this);
            return copy;
        }
        else
        {
            // The group is cloned along with the tool, and the cloned group is then bound back to
            // the new tool with setToolGroup.
            ToolGroup copy = new BlocToolGroup((Group)_group.clone());
            copy.copy(this);
            copy.getGroup().setToolGroup(copy);
            return copy;
        }
    }

    protected void drawBackGround(Graphics2D g)
    {
        if (isInGlue() && getGlue() instanceof ToolGlueGroup)
        {
            Paint oldPaint = g.getPaint();
            // The left half fades from __ColorBackNorm at the left edge to __ColorBackView at the
            // centre, and the right half mirrors it, so the lightest band runs down the middle.
            g.setPaint(new GradientPaint((int)_x, (int)_y, ToolBloc.__ColorBackNorm,
            (int)((_x + getWidth()/2.0)), (int)_y, ToolBloc.__ColorBackView));
            g.fill(new Rectangle2D.Double(_x, _y,
                getWidth()/2.0, getHeight()));
            g.setPaint(new GradientPaint((int)((_x + getWidth()/2.0)), (int)_y,
                ToolBloc.__ColorBackView,
                (int)((_x + getWidth() + 1)), (int)_y,
                ToolBloc.__ColorBackNorm));
            g.fill(new Rectangle2D.Double(_x + getWidth()/2.0, _y,
                getWidth()/2.0, getHeight()));
            g.setPaint(oldPaint);

            // The preview is drawn only for the document's current page and a non-empty group.
            if (m_ParentPage == m_ParentDoc.getCurrentPage() &&
                _group.size() > 0)
            {
                Rectangle2D alBounds = _group.getAlignBoundsOfPage(false);
                double w;
                double h;
                // The width used for scaling is at least a quarter of the group's size width, so a
                // narrow content box is not enlarged as much horizontally.
                w = Math.max(alBounds.getWidth(), _group.getSize().width/4.0);
                h = alBounds.getHeight();
                
                final int decLR=25;
                final int decBot=15;
                final int decTop=2;
                // Example: a 125x117 tool with w=200 and h=100 gives impW=100 and impH=100,
                // rapW=0.5 and rapH=1.0, so rap=0.5 and the content becomes 100x50.
                double impW=getWidth()-decLR;
                double impH=getHeight()-decBot-decTop;
                double rapW=impW/w;
                double rapH=impH/h;
                double rap=Math.min(rapW, rapH);              

                double eW=w*rap;
                double eH=h*rap;
                double xCentre=(getWidth()-eW)/2;
                double yCentre=(getHeight()-eH)/2;
                // With the example, xCentre=(125-100)/2=12.5, which just meets the floor of
                // decLR/2=12.5.
                xCentre=Math.max(xCentre, (decLR/2.0));
                // After the translate then scale below, a group point p lands at x+p*rap, so
                // alBounds' left edge maps to _x+xCentre.
                double x = _x - alBounds.getX()*rap+xCentre;
               
                double y = _y - alBounds.getY()*rap;
                // If height limits the scale, the content sits just under the top margin;
                // otherwise it is centred vertically, e.g. yCentre=(117-50)/2=33.5 in the example.
                if (rap==rapH)
                    y+=decTop;
                else
                    y+= Math.max(yCentre, decTop);
                boolean use2D = true;
                // The translate, scale and anti-aliasing settings go on a copy, so g itself is
                // left unchanged; the copy is disposed after drawing.
                Graphics2D newG = (Graphics2D) g.create();

                AntiAliasingUtility.setAA(newG, use2D, use2D);

                newG.translate(x, y);
                newG.scale(rap, rap);

                _group.draw(newG);
                newG.dispose();
            }
        }
        else
        {
            super.drawBackGround(g);
        }
    }

    protected boolean drawName(Graphics2D g)
    {
        // When glued, the name is not drawn and true is returned directly.
        if (isInGlue() && getGlue() instanceof ToolGlueGroup)
            return true;
        else
            return super.drawName(g);
    }

    public List<ToolNode> getNexts()
    {
        // When glued, the successors are the glue group's output tags rather than ToolGroup's own
        // result.
        if (isInGlue() && getGlue() instanceof ToolGlueGroup)
        {
            ToolGlueGroup glueGroup = (ToolGlueGroup)getGlue();
            List<ToolNode> nexts = new ArrayList<ToolNode>();
            for (ToolTagInput in : glueGroup.getOutPuts())
            {
                nexts.add(in);
            }
            return nexts;
        }
        else
        {
            return super.getNexts();
        }
    }

    public List<ToolNode> getPrevs()
    {
        // When glued, the predecessors are the glue group's input tags.
        if (isInGlue() && getGlue() instanceof ToolGlueGroup)
        {
            ToolGlueGroup glueGroup = (ToolGlueGroup)getGlue();
            List<ToolNode> prevs = new ArrayList<ToolNode>();
            for (ToolTagOutput out : glueGroup.getInputs())
            {
                prevs.add(out);
            }
            return prevs;
        }
        else
        {
            return super.getPrevs();
        }
    }
}
