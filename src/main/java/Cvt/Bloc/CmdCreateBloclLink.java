/*
 * Base for undoable commands that add ToolConnect nodes and serial links on the command's page. A
 * connector can be joined to two nodes, or an existing link can be split around a new connector.
 * Every page and mediator change is logged as a ModifUnit in _modifs; undo replays the log
 * backwards through reverse, and redo replays it forwards. New links and connectors are clones of
 * the create mode's "SerialLink" and "Connector" templates.
 */
package Cvt.Bloc;

import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolLink;
import Cvt.Graphic.ToolNode;
import Cvt.Logical.LogLink;
import Cvt.Logical.LogNode;
import Cvt.Logical.Logical;
import Cvt.ToolsMode;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class CmdCreateBloclLink extends Command
{
    /**
     * One logged change: the graphic and its logical, whether it is a link or a node, whether it
     * was added or removed, and the page index it had.
     */
    class ModifUnit
    {
        public ToolGraph _grf;
        public Logical _log;
        public boolean _isLk;
        public boolean _isAdded;
        public int _idx;

        public ModifUnit(ToolLink l, LogLink ll, boolean isAdded, int idx)
        {
            _grf = l;
            _log = ll;
            _isLk = true;
            _isAdded = isAdded;
            _idx = idx;
        }

        public ModifUnit(ToolNode n, LogNode ln, boolean isAdded, int idx)
        {
            _grf = n;
            _log = ln;
            _isLk = false;
            _isAdded = isAdded;
            _idx = idx;
        }
    }

    /**
     * Order matters: undo walks the list from the end, so later changes are taken back before
     * earlier ones and the stored indices line up again.
     */
    protected List _modifs = new ArrayList();
    protected ToolsMode _createMode;
    protected ToolNode _nde1;
    protected ToolNode _nde2;

    protected boolean _create = false;

    public CmdCreateBloclLink(Document doc, ToolNode nd1, ToolNode nd2)
    {
        super(doc);
        _nde1 = nd1;
        _nde2 = nd2;
        // The create mode is chosen by the page's manager type and page type; both templates must
        // exist in it.
        _createMode = _doc.getAppl().getModes().getCreateMode(_page.getMngType(),
            _page.getPageType());
        assert _createMode != null;
        assert _createMode.getTool("SerialLink") != null;
        assert _createMode.getTool("Connector") != null;
    }

    public boolean isUndoable()
    {
        return true;
    }

    protected ToolLink createLink()
    {
        return (ToolLink)_createMode.getTool("SerialLink").clone();
    }

    protected ToolConnect createConnect()
    {
        return (ToolConnect)_createMode.getTool("Connector").clone();
    }

    protected void createLink(ToolNode src, ToolNode dst)
    {
        ToolLink l = createLink();
        l.setParentDoc(_doc);
        l.setParentPage(_page);
        l.setConnect(src, dst);

        LogLink ll = (LogLink)_doc.getMediator().createLogical(l);
        _doc.getMediator().initLogical(ll, l);
        ll.attach();
        _doc.getMediator().addLogical(l, ll);
        l.getSource().attach(l, true);
        l.getDestination().attach(l, true);

        // The link is inserted at index 0, and the index returned by add is stored so that reverse
        // can reinsert the link at the same place.
        int idx = _page.add(0, l);
        l.updateRessources(null);

        _doc.refresh(l);

        _modifs.add(new ModifUnit(l, ll, true, idx));
    }

    /**
     * With asDst true, the connector goes left of both nodes and links run connector to node;
     * otherwise it goes right and links run node to connector. Example, asDst false: points at x
     * 100 and 140, y 50 and 90, connector height 20 give x=150 and y=(50+90-20)/2=60.
     */
    protected void createConnect(ToolNode nd1, ToolNode nd2, boolean asDst)
    {
        ToolConnect el = createConnect();
        el.setParentDoc(_doc);
        el.setParentPage(_page);

        // Creation du logical du connect
        LogNode logel = (LogNode)_doc.getMediator().addLogical(el);
        // Ajout
        _page.add(el);
        el.updateRessources(null);
        // Sauvegarde
        _modifs.add(new ModifUnit(el, logel, true, _page.size()-1));

        // Translation
        Point2D ptNd1 = asDst ? nd1.getPtDst() : nd1.getPtSrc();
        Point2D ptNd2 = asDst ? nd2.getPtDst() : nd2.getPtSrc();
        double x, y;

        if (asDst)
        {
            x = Math.min(ptNd1.getX(), ptNd2.getX())-10-el.getAlignBounds().getWidth();
        }
        else
        {
            x = Math.max(ptNd1.getX(), ptNd2.getX())+10;
        }
        y = (ptNd1.getY()+ptNd2.getY()-el.getAlignBounds().getHeight())/2;

        // The offset moves the connector's top-left corner to (x,y), truncated to int.
        el.translate((int)(x-el.getX()), (int)(y-el.getY()), false);

        if (asDst)
        {
            createLink(el, nd1);
            createLink(el, nd2);
        }
        else
        {
            createLink(nd1, el);
            createLink(nd2, el);
        }
    }

    protected ToolNode convertLink(LogNode src, LogNode dst)
    {
        _create = true;
        return convertLink(src.findLink(dst));
    }

    protected ToolNode convertLink(ToolTagInput inTag, LogNode toNode)
    {
        // If no link of toNode has the tag source's logical as its source, toConvert stays null
        // and the assert in convertLink(LogLink) fails.
        _create = true;
        // On traduit le ToolTagInput en LogNode
        LogNode srcLnd = (LogNode)_doc.getMediator().getLogical(inTag.getSource());
        // on cherche à récupérer le lien adéquat
        Iterator it = toNode.linkIterator();
        LogLink toConvert = null;
        LogLink lnk;
        while (it.hasNext())
        {
            lnk = (LogLink)it.next();
            if (lnk.getSrc() == srcLnd)
            {
                toConvert = lnk;
                break;
            }
        }
        return convertLink(toConvert);
    }

    protected ToolNode convertLink(LogLink toConvert)
    {
        assert toConvert != null;
        // On récupère la tool associé au LogLink
        ToolLink link = (ToolLink)_doc.getMediator().getGraph(toConvert);
        // On supprime le lien que l'on va convertir
        toConvert.detach();
        link.getSource().detach(link);
        link.getDestination().detach(link);
        // The old link is detached from both ends and from the mediator before removal, and the
        // removal is logged before the connector, so undo puts the link back last.
        _doc.getMediator().removeLogical(link);

        int idx = _page.indexOf(link);
        assert idx >= 0;

        _page.remove(link);
        _modifs.add(new ModifUnit(link, toConvert, false, idx));

        // On crée le connecteur par lequel on va relier la source à la destination du lien
        ToolConnect cnct = createConnect();
        cnct.setParentDoc(_doc);
        cnct.setParentPage(_page);

        // Creation du logical non relié du connect
        LogNode logel = (LogNode)_doc.getMediator().addLogical(cnct);
        // Ajout
        _page.add(cnct);
        cnct.updateRessources(null);
        // Sauvegarde
        _modifs.add(new ModifUnit(cnct, logel, true, _page.size()-1));
        // Translation
        double x = link.getSource().getPtSrc().getX()+link.getDestination().getPtDst().getX()-cnct.getAlignBounds().getWidth();
        x /= 2;
        double y = link.getSource().getPtSrc().getY()+link.getDestination().getPtDst().getY()-cnct.getAlignBounds().getHeight();
        y /= 2;

        cnct.translate((int)(x-cnct.getX()), (int)(y-cnct.getY()), false);
        // On crée les deux liens qui passent par le connecteur :
        // LinkSrc -> cnct
        createLink(link.getSource(), cnct);
        // cnct -> LinkDst
        createLink(cnct, link.getDestination());

        // Returns the new connector, which now sits between the old link's source and destination.
        return cnct;
    }

    public void undo()
    {
        // Passing true makes reverse take back each logged addition and restore each logged
        // removal.
        for (int i=_modifs.size()-1 ; i>=0 ; --i)
            reverse((ModifUnit)_modifs.get(i), true);

        _doc.setModified(true);
        refresh();
    }

    public void redo()
    {
        for (int i=0 ; i<_modifs.size() ; ++i)
            reverse((ModifUnit)_modifs.get(i), false);

        _doc.setModified(true);
        refresh();
    }

    /**
     * When _isAdded equals doOrUndo (undoing an addition, or redoing a removal), the element is
     * taken out; otherwise it is put back at its logged index.
     */
    protected void reverse(ModifUnit mod, boolean doOrUndo)
    {
        if (mod._isLk) // lien
        {
            ToolLink link = (ToolLink)mod._grf;
            LogLink logLink = (LogLink)mod._log;
            if (mod._isAdded == doOrUndo)
            {
                // Suppression
                _doc.refresh(link);
                logLink.detach();
                _doc.getMediator().removeLogical(link);
                link.getSource().detach(link);
                link.getDestination().detach(link);
                _page.remove(link);
            }
            else
            {
                // Réinsertion
                logLink.attach();
                _doc.getMediator().addLogical(link, logLink);
                link.getSource().attach(link, true);
                link.getDestination().attach(link, true);
                _page.add(mod._idx, link);
                _doc.refresh(link);
            }
        }
        else // node
        {
            ToolNode node = (ToolNode)mod._grf;
            LogNode logNode = (LogNode)mod._log;

            if (mod._isAdded == doOrUndo)
            {
                _doc.refresh(node);
                _doc.getMediator().removeLogical(node);

                // Nodes are removed by their logged index rather than by reference, which relies
                // on the page matching the logged state.
                _page.remove(mod._idx);
            }
            else
            {
                _doc.getMediator().addLogical(node, logNode);
                _page.add(mod._idx, node);
                _doc.refresh(node);
            }
        }
    }
}
