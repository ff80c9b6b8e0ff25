/*
 * Shows a group on its parent page as a resizable box that stands in for a ToolGroup.
 * ToolTagOutput nodes on the box feed tag inputs inside the group, and ToolTagInput nodes on the
 * box take their source from tag outputs inside it. setGluedList sorts the glued items into those
 * two lists and the group. updateRessources fits the group inside the box, stacks the tags in the
 * vertical order of their inside counterparts, refreshes each sub-tool and places the label below.
 * propageFlagGraphic follows the same lists to spread a flag upstream or downstream.
 */
package Cvt.Bloc;

import Cvt.FontManager;
import Cvt.Graphic.GraphManager;
import Cvt.Graphic.ToolGlue;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolGroup;
import Cvt.Graphic.ToolNode;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ToolGlueGroup extends ToolGlue
{
    //---------------------------------------------------------------------------
    //---------------------------------------------------------------------------
    // STATIC MEMBER
    //---------------------------------------------------------------------------
    //---------------------------------------------------------------------------

    public static final String ID_XML = "gluegrp";

    //---------------------------------------------------------------------------
    //---------------------------------------------------------------------------
    // MEMBER
    //---------------------------------------------------------------------------
    //---------------------------------------------------------------------------

    private ToolGroup           _toolGrp;
    /**
     * Inner inputs are not stored; they are found each time by scanning the observers of these
     * outputs.
     */
    private final List<ToolTagOutput>   _inputsBeforeGrp;
    private final List<ToolTagInput>    _outputsAfterGrp;


    public ToolGlueGroup()
    {
        // Of the 121 width, 21 is kept out of the group's width, which leaves room for the tag
        // columns.
        _width = 121;
        _height = 100;
        _inputsBeforeGrp = new ArrayList<>();
        _outputsAfterGrp = new ArrayList<>();
    }


    @Override
    public Object clone()
    {
        ToolGlueGroup toolClone = new ToolGlueGroup();
        toolClone.copy(this);
        return toolClone;
    }

    public ToolGroup getToolGroup() { return _toolGrp;}

    public List<ToolTagOutput> getInputs() { return _inputsBeforeGrp;}
    public List<ToolTagInput> getOutPuts() { return _outputsAfterGrp;}


    /**
     * Returns each box input's source, cast to ToolTagOutput; a source of any other type throws
     * ClassCastException.
     */
    public List<ToolTagOutput> getOutPutsInGrp()
    {
        List<ToolTagOutput> result = new ArrayList<>();
        for (ToolTagInput ttInput : _outputsAfterGrp)
            result.add((ToolTagOutput) (ttInput.getSource()) );
        return result;
    }

    /**
     * Needs _toolGrp to be set. It keeps only observers that are ToolTagInput on the group's page,
     * so watchers elsewhere are skipped.
     */
    public List<ToolTagInput> getInputsInGrp()
    {
        List<ToolTagInput> result = new ArrayList<>();

        for (ToolTagOutput ttOut : _inputsBeforeGrp)
            for (Object o : ttOut.getObservers())
                if (o instanceof ToolTagInput)
                {
                    ToolTagInput in = (ToolTagInput)o;
                    if (in.getParentPage() == _toolGrp.getGroup())
                        result.add(in);
                }
        return result;
    }

    /**
     * Rebuilds the whole inner list on each call. When nothing matches, it returns null unless
     * assertions are enabled.
     */
    public ToolTagInput getInputInGrp(ToolTagOutput ttOut)
    {
        for (ToolTagInput in : getInputsInGrp() )
            if (in.getSource() == ttOut)
                return in;
        assert false;
        return null;
    }

    public ToolTagOutput getOutPutInGrp(ToolTagInput in)
    {
        return (ToolTagOutput) in.getSource();
    }



    // Mutateur
    @Override
    public void setGluedList(List<ToolGraph> gluedList, boolean initialize)
    {
        // Clearing first stops repeated calls from piling up entries. _toolGrp is not reset, so a
        // list without a group keeps the previous one.
        _inputsBeforeGrp.clear();
        _outputsAfterGrp.clear();

        for (ToolGraph tg : gluedList)
            if (tg instanceof ToolTagOutput)
            {
                // le selected node en amont
                ToolTagOutput tto = (ToolTagOutput) tg;
                _inputsBeforeGrp.add(tto);
            }
            else if (tg instanceof ToolTagInput)
            {
                // le selected node en aval
                ToolTagInput tti = (ToolTagInput) tg;
                _outputsAfterGrp.add(tti);
            }
            else if (tg instanceof ToolGroup)
            {
                // le group dans le quel j'en vien de place les PortIn et PortOut
                _toolGrp = (ToolGroup) tg;
            }
            else
            {
                // Other types hit this only when assertions are on; otherwise they are ignored.
                assert false;
            }

        assert _toolGrp != null;
        super.setGluedList(gluedList, initialize);
    }

    @Override
    protected boolean allowResize()
    {
        return true;
    }



    private void relocaliseInGrp()
    {
        int i = 0;
        int countIn = _inputsBeforeGrp.size();
        // Sorting copies leaves the glued order untouched.
        List<ToolTagOutput> lIn = new ArrayList<>(_inputsBeforeGrp);
        Collections.sort(lIn, new Comparator<ToolTagOutput>()
        {
            @Override
            public int compare(ToolTagOutput t1, ToolTagOutput t2)
            {
                // Each comparison rebuilds the inner list twice through getInputInGrp, so the cost
                // grows with both tag counts.
                ToolTagInput ti1 = getInputInGrp(t1);
                ToolTagInput ti2 = getInputInGrp(t2);
                return Double.compare(ti1.getY(), ti2.getY());
            }
        });

        int j = 0;
        int countOut = _outputsAfterGrp.size();
        List<ToolTagInput> lOut = new ArrayList<>(_outputsAfterGrp);
        Collections.sort(lOut, new Comparator<ToolTagInput>()
        {
            @Override
            public int compare(ToolTagInput t1, ToolTagInput t2)
            {
                ToolTagOutput to1 = (ToolTagOutput) t1.getSource();
                ToolTagOutput to2 = (ToolTagOutput) t2.getSource();
                return Double.compare(to1.getY(), to2.getY());
            }
        });

        for (ToolTagOutput ttInput : lIn)
        {
            double x = getX();
            // Spaces the tags evenly. For a height of 100 with 3 tags, the offsets are 25, 50 and
            // 75, minus 6, giving 19, 44 and 69.
            double y = getY() + ((i+1)*getHeight()/(countIn+1)) - 6;
            ttInput.setCoord(x, y);
            i++;
        }
        for (ToolTagInput ttOutput : lOut)
        {
            // Outputs line up 21 units in from the right edge, inside the strip the group leaves
            // free.
            double x = getX() + getWidth() - 21;
            double y = getY() + ((j+1)*getHeight()/(countOut+1)) - 6;
            ttOutput.setCoord(x, y);
            j++;
        }
        computePosition(0);
    }


    @Override
    public boolean isPropertiesModificable()
    {
        return true;
    }

    @Override
    public void setProperties()
    {
        // Editing the properties means switching the document to the group's page.
        getParentDoc().setCurrentPage(_toolGrp.getGroup());
    }

    @Override
    protected void offset(int dx, int dy)
    {
        // Moving the box must move the group and tags too, so the layout is rebuilt after every
        // offset.
        super.offset(dx, dy);
        updateRessources(null);
    }



    @Override
    public void doDraw(Graphics2D g, boolean clipVisible, boolean draftMode)
    {
        super.doDraw(g, clipVisible, draftMode);

        // The label font comes from the "Group"/"Size" option, rounded; the text is measured with
        // getFont() in updateRessources.
        g.setFont(FontManager.addFont((int)(Math.round((Double) getOption("Group", "Size")))));
        g.setColor(Color.black);
        _drawTxt.draw(g);
    }

    @Override
    public void updateRessources(Graphics g)
    {
        // A box at (50,40) with width 121 puts the group at (60,40) with width 100, matching the
        // same height. The group is sized first so the tags are placed against the new bounds.
        _toolGrp.setWidth(getWidth() - 21);
        _toolGrp.setHeight(getHeight());
        _toolGrp.setCoord(getX() + 10, getY());

        relocaliseInGrp();

        for (ToolGraph tool : _tgs)
            tool.updateRessources(g);

        m_alignBounds.setRect(_x, _y, _width, _height);

        // le texte
        _drawTxt.setBorder(1);
        _drawTxt.setInterLine(1);
        _drawTxt.setXAlignment(2);
        boolean ownGraphics = (g == null);
        if (g == null) g = getParentDoc().getAppl().getView().getGraphics();
        if (g != null)
        {
            // The caller's font is put back after measuring.
            Font savedFont = g.getFont();
            g.setFont(FontManager.addFont(getFont().getFontSize()));
            _drawTxt.computeDimension(g);
            g.setFont(savedFont);
            if (ownGraphics)
                g.dispose();
        }
        double widthTxt = (_drawTxt.getWidth());
        _drawTxt.setCoord(m_alignBounds.getCenterX() - widthTxt /2, m_alignBounds.getMaxY() + 3);
        // Only the width grows for the label; the selection rectangle below adds the label height
        // and the 3-unit gap instead of _height.
        _width = Math.max(_drawTxt.getWidth(), _width);

        int ix = (int) Math.min(_drawTxt.getX(), _x);
        _boundsSelect.setRect(ix - getWidthHeatPoint() / 2, _y - getWidthHeatPoint() / 2, _width + getWidthHeatPoint(), _height + getWidthHeatPoint() + _drawTxt.getHeight() + 3);
        refreshHeatPoint();
    }

    @Override
    public String getXMLType()
    {
        return ID_XML;
    }

    /**
     * Adds the offset stored at the same index in _points to the box position. With the box at
     * (50,40) and an offset of (5,10), the result is (55,50); a node not in _tgs gives (0,0).
     */
    public Point2D getSupposedCoord(ToolNode subNode)
    {
        Point2D result = new Point2D.Double();
        int index = _tgs.indexOf(subNode);
        if (index == -1)
            return result;
        else
        {
            Point2D supposedRelatif = _points.get(index);
            result.setLocation(getX() + supposedRelatif.getX(), getY() + supposedRelatif.getY());
            return result;
        }
    }


    @Override
    public String getInfo()
    {
        return _toolGrp.getInfo();
    }

    @Override
    public Rectangle2D propageFlagGraphic(int ancor, Object obs, GraphManager.Direction direction, boolean justSelect)
    {
        // A flag equal to ancor marks this node as visited, which stops cycles. With justSelect,
        // an unselected node ends that branch.
        if (_flag == ancor)
        {
            // Deja parcourus
            return getBounds(true);
        }
        else if ( justSelect && !isSelected())
        {
            // Pas selectionné on arrete la propagation
            return getBounds(true);
        }

        Rectangle2D result = getBounds(true);
        _flag = ancor;

        // Downstream follows the box inputs and upstream the box outputs. The result is the union
        // of all visited bounds.
        if (direction == GraphManager.Direction.DOWNSTREAM || direction == GraphManager.Direction.BIDIR)
        {
            // Propagation Aval
            for (ToolTagInput in : _outputsAfterGrp)
            {
                result = result.createUnion(in.propageFlagGraphic(ancor, obs, direction, justSelect));
            }
        }

        if (direction == GraphManager.Direction.UPSTREAM || direction == GraphManager.Direction.BIDIR)
        {
            // Propagation Amont
            for (ToolTagOutput in : _inputsBeforeGrp)
            {
                result = result.createUnion(in.propageFlagGraphic(ancor, obs, direction, justSelect));
            }
        }
        return result;
    }

} // class ToolGlueGroup
