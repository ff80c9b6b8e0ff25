/*
 * Draws a group of graphics as a bordered box showing the group's name, and ties that box to its
 * Group, which the document's pages map and the child graphics also use. Creation is driven by the
 * mouse: a press with no selected graphic records the start position, and the release then issues
 * an undoable command that creates an empty group. updateRessources sizes the box to fit the name
 * and sets the selection and alignment bounds, so it has to run again after size or position
 * changes. XML output writes page, name, size and a non-default border as attributes, and reading
 * restores them before binding the group to the reader's current page.
 */
package Cvt.Graphic;

import Cvt.Cmd.CmdCreateGroupEmpty;
import Cvt.Document;
import Cvt.FontManager;
import Cvt.Import.XMLHelperReader;
import Cvt.Util.IndentWriter;
import Cvt.Util.IndentWriterForDoc;
import Cvt.Util.XMLEscape;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.PrintGraphics;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.Map;

import org.xml.sax.SAXParseException;

/**
 * represent un ToolGraphic contenent un group de ToolGraphic
 */

public class ToolGroup extends ToolNode
{
	/**
	 * reference sur le group contenu dans le ToolGroup
	 */
    protected Group _group;

    /**
     * Padding given to the name text; 5 is the default, so writeAttributXML leaves the attribute
     * out when the field holds 5.
     */
    private int _borderSize = 5;

    public ToolGroup()
    {
        // Leaves the group null, which clone relies on for a box that has no group.
        this(null);
    }
    /**
     * cree un ToolGroup et associe un groupe a ce ToolGroup
     * @param group Group
     */
    public ToolGroup(Group group)
    {
        super();
        _group = group;
    }

    public Object clone()
    {

        // Without a group there is nothing to clone deeply, so only the graphic fields are copied.
        if (_group == null)
        {
            //Contruction par defaut du graphic
            ToolGroup tr = new ToolGroup();
            //Je certifie que le lien tr._group sera null car l'appel
            //de constructeur par defaut
            tr.copy(this);
            return tr;
        }
        Group newGroup = (Group) _group.clone();
        ToolGroup tr = new ToolGroup(newGroup);
        tr.copy(this);
        // Links the cloned group back to the new ToolGroup, so the new pair refer to each other
        // the way this box and _group do.
        tr.getGroup().setToolGroup(tr);
        return tr;
    }

    protected String getXMLType()
    {
        return "grp";
    }

    public void writeAttributXML(IndentWriter writer) throws IOException
    {
        super.writeAttributXML(writer);
        writer.write(" pge=\"");
        // The page id is looked up with the group as key, so the group must already be in the
        // pages map, or get returns null and toString throws.
        writer.write(m_ParentDoc.getPagesMap().get(getGroup()).toString());
        writer.write("\" name=\"");
        writer.write(XMLEscape.toXML(getGroup().getName()));
        writer.write("\" w=\"");
        writer.write(String.valueOf(_width));
        writer.write("\" h=\"");
        writer.write(String.valueOf(_height));
        // Only a non-default border is written; a reader that finds no attribute keeps the field's
        // starting value of 5.
        if (_borderSize != 5)
        {
            writer.write("\" bordersize=\"");
            writer.write(String.valueOf(_borderSize));
        }
        writer.write("\"");
    }

    public void readExternalXML(Map map, XMLHelperReader reader) throws SAXParseException
    {
        try
        {
            // Failures here are swallowed: a bad width also skips the height and border reads, and
            // their current values stay.
            setWidth(reader.getFloatAttribut(map, "w"));
            setHeight(reader.getFloatAttribut(map, "h"));
            try
            {
                // A missing bordersize becomes the string "null", which fails to parse and keeps
                // the current size.
                _borderSize = Integer.parseInt(String.valueOf(map.get("bordersize")));
            } catch (Exception e)
            {
            }
        } catch (Exception e)
        {
        }
        super.readExternalXML(map, reader);
        // The group must already be set here, and the name attribute is required, because a
        // missing one throws on toString.
        Group g = getGroup();
        g.setParentPage(reader.getCurPage());
        g.setName(map.get("name").toString());        // param nom de grf
    }

    /**
     * n'exporte aucune image pour un groupe
     * @param m_XMLFile IndentWriterForDoc
     * @param scale double
     * @throws IOException
     */
    public void exportOtherImg(IndentWriterForDoc m_XMLFile, double scale) throws
            IOException
    {
    }

    public void setProperties()
    {
        // The group is selected in the pages list only when the document allows walking into
        // groups; otherwise nothing happens.
        if (m_ParentDoc.allowGroupWalking())
        {
            m_ParentDoc.getAppl().getPages().setSelectedItem(getGroup());
        }
    }

    public boolean hasOutputBounds()
    {
        return false;
    }


    public boolean isNode()
    {
        return true;
    }

    public boolean isLeaf()
    {
        return false;
    }

    public void create(Document m_Parent)
    {
        // Uses an empty name and this tool's coordinates; firstdo performs the command before it
        // is pushed on the undo stack.
        CmdCreateGroupEmpty cmd = new CmdCreateGroupEmpty(m_Parent, "", getCoord());
        cmd.firstdo();
        m_Parent.addCommandUndo(cmd);
    }

    public void onCreatePress(MouseEvent e, Document m_Parent, Graphics g)
    {
        super.onCreatePress(e, m_Parent, g);
        // super always runs first; only when no graphic is selected does the press also record the
        // document and the start corner.
        if (_selectGraph == null)
        {
            m_ParentDoc = m_Parent;
            _x = e.getX();
            _y = e.getY();
        }
    }

    public void onCreateRelease(MouseEvent e, Document m_Parent, Graphics g)
    {
        // Mirrors onCreatePress: with no selection a new empty group is created here, otherwise
        // the parent handles the release.
        if (_selectGraph == null)
        {
            create(m_Parent);
        }
        else
        {
            super.onCreateRelease(e, m_Parent, g);
        }
    }

    //Affichage du nom du groupe
    protected boolean drawName(Graphics2D g2p)
    {
        // The font size comes from the Group/Size option, rounded; the option must hold a Double
        // or the cast fails.
        g2p.setFont(FontManager.addFont( (int) Math.round(
                (Double) getOption("Group", "Size"))));
        g2p.setColor(Color.black);
        _drawTxt.drawText(g2p);
        return true;
    }

    protected void drawBackGround(Graphics2D g2p)
    {

    }

    public void doDraw(Graphics2D g2p, boolean parentSelect, boolean paintListener)
    {

        VerifyOptions(g2p);
        if (getBufferedImg() != null)
        {
            // With a fixed image size the image is centred across the box: a 100-wide box at x 10
            // with a 60-wide image draws it at x 30.
            if (_fixedImgSize)
            {
                int tmpWidth = getBufferedImg().getWidth();
                g2p.drawImage(getBufferedImg(), null,
                              (int) ( ( (getWidth() - tmpWidth) / 2.0 + _x)),
                              (int) (_y));
            }
            else
            {
                g2p.drawImage(getBufferedImg(), null, (int) (_x), (int) (_y));
            }
        }
        else
        {
            drawBackGround(g2p);
        }
        // Selection marks are skipped when printing so they never reach paper.
        if (parentSelect && !(g2p instanceof PrintGraphics))
        {
            drawSelect(g2p);
        }

        // The name and border are drawn last so they stay on top of the image or background.
        drawName(g2p);
        // couleur rectangle
        g2p.setColor(Color.black);
        g2p.draw(new Rectangle2D.Double(_x, _y, _width, _height));
    }

    public int getWidthHeatPoint()
    {
        // A hit point is 6 pixels; updateRessources pads the selection bounds by half of that on
        // each side.
        return 6;
    }

    protected void offset(int x, int y)
    {
        // A graphic that is in glue is not moved by offset.
        if (!isInGlue())
        {
            super.offset(x, y);
        }
    }

    public String getInfo()
    {
        if (_group == null)
        {
            return "";
        }
        return _group.getName();
    }

    public Group getGroup()
    {
        return _group;
    }

    public void setGroup(Group group)
    {
        _group = group;
    }

    public void setBorderSize(int size)
    {
        _borderSize = size;
    }

    public void propageFlag(int flag, Object checkObj)
    {
        // Returning early when the flag already matches means the children are visited only when
        // the flag changes; each child gets a null checkObj.
        if (_flag == flag)
        {
            return;
        }
        _flag = flag;
        for (ToolGraph child : getGroup())
        {
            child.propageFlag(flag, null);
        }
    }

    public void setParentPage(Page page)
    {
        super.setParentPage(page);
        // Keeps the contained group on the same page as its box.
        if (getGroup() != null)
        {
            getGroup().setParentPage(page);
        }
    }

    public void updateRessources(Graphics m_Graphic)
    {

        assert (_group != null);
        _drawTxt.setBorder(_borderSize);
        _drawTxt.setInterLine(1);
        // own remembers graphics borrowed from the view, so only those are disposed and never a
        // caller's.
        Graphics own = null;
        if (m_Graphic == null)
        {
            m_Graphic = own = getParentDoc().getAppl().getView().getGraphics();
        }
        // Without any graphics the text keeps its previous dimensions.
        if (m_Graphic != null)
        {
            m_Graphic.setFont(FontManager.addFont( (int) Math.round(
                    (Double) getOption("Group", "Size"))));
            _drawTxt.computeDimension(m_Graphic);
        }
        if (own != null) own.dispose();

        // The box only grows to fit the name and never shrinks: a 50-wide box with 80-wide text
        // becomes 80 wide.
        _width = (int) Math.max(_drawTxt.getWidth(), _width);
        _height = (int) Math.max(_drawTxt.getHeight(), _height);
        // Horizontal centre for the text: a box 100 wide at x 10 with text 40 wide gives 40.
        int tmpX = (int) ( (getWidth() - _drawTxt.getWidth()) / 2.0 + _x);

        // With an image the name sits along the bottom edge; without one it is centred vertically.
        if (getBufferedImg() != null)
        {
            _bufferedToolImg = createResizedImage();
            _drawTxt.setCoord(tmpX, _y + _height - _drawTxt.getHeight());
        }
        else
        {
            _drawTxt.setCoord(tmpX, _y + (_height - _drawTxt.getHeight()) / 2.0);
        }

        // The bounds extend 3 pixels (6 / 2 in integer division) on every side: a 100x50 box at
        // 10,10 gives 7,7 and 106x56.
        _boundsSelect.setRect(_x - getWidthHeatPoint() / 2,
                              _y - getWidthHeatPoint() / 2, _width +
                              getWidthHeatPoint(),
                              _height + getWidthHeatPoint());
        refreshHeatPoint();
        // Alignment uses the same padded rectangle as selection.
        m_alignBounds.setRect(_boundsSelect);
    }

    public boolean isPropertiesModificable()
    {
        return false;
    }

}
