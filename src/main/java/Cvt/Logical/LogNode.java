package Cvt.Logical;

import Cvt.Arbo.CvtTreeUserObject;
import Cvt.Graphic.ToolGraph;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;
import Cvt.Util.IndentWriter;

import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;

/**
 * Keeps every link that touches this node, whether the node is the source or the destination.
 * Direction is worked out from getSrc and getDest on each query.
 */
public abstract class LogNode extends Logical implements CvtTreeUserObject
{
    
    protected ArrayList<LogLink> _links = new ArrayList<LogLink>();

	public void addLink(LogLink link)
	{
		// The same link instance is never stored twice, so counts and neighbour lists do not
		// double. Equal but distinct link objects are still both accepted.
		for (LogLink l : _links)
			if (l == link)
			{
				assert false;
				return;
			}
		_links.add(link);
	}

	public void removeLink(LogLink link)
	{
		_links.remove(link);
	}

	/**
	 * Adopts the given list itself rather than a copy, so later changes made through either
	 * reference are seen by both.
	 */
	public void addLink(int index, ArrayList<LogLink> linkSet)
	{
		_links = linkSet;
	}

	public void addLink(int index, LogLink link)
	{
		_links.add(index, link);
	}

	public int indexOfLink(LogLink link)
	{
		return _links.indexOf(link);
	}
	
	public LogLink getLink(int i) 
	{
		return _links.get(i);
	}

	/**
	 * Read-only view: remove through this iterator throws. Changing the links while iterating
	 * makes the iterator fail.
	 */
	public Iterator<LogLink> linkIterator()
	{
		return Collections.unmodifiableCollection(_links).iterator();
	}

	/**
	 * A bidirectional link matches in either orientation; a one-way link matches only from this
	 * node to node. Returns the first match, or null.
	 */
	public LogLink findLink(LogNode node)
	{
		for (LogLink link : _links)
		{
			if (((CvtBool) link.getProperty("bidirect")).Bool())
			{
				if ((link.getSrc() == this) && (link.getDest() == node))
					return link;
				if ((link.getDest() == this) && (link.getSrc() == node))
					return link;
			}
			else
				if ((link.getSrc() == this) && (link.getDest() == node))
					return link;
		}
		return null;
	}

	/**
	 * Rejects self-loops and duplicate links. The reason is appended to err, which is not cleared
	 * first.
	 */
	public boolean canConnect(LogNode node, StringBuffer err)
	{
		if (this == node)
		{
			err.append(ResCvt.getString("VERIFY_LOOP"));
			return false;
		}
		if (findLink(node) != null)
		{
			err.append(ResCvt.getString("DLG_MSG_LINK_ALREADY_EXISTS"));
			return false;
		}
		return true;
	}

	/***************************************************************************
	 * 
	 * @brief Writes the current logical in raw xml text format
	 **************************************************************************/
	@Override
	public void writeExternalXML(IndentWriter o) throws IOException
	{
		o.write("<node");
		writeAttributXML(o);
		o.write("/>");
	}
    /**
     * Returns a list of all next nodes 
     * @return
     */
    final public List<LogNode> getNextNodes()
    {
    	// The total link count is an upper bound, since only outgoing links are kept. A link whose
    	// source and destination are both this node shows up in both next and previous lists.
    	ArrayList<LogNode> res = new ArrayList<LogNode>(_links.size());
    	for (LogLink link  : _links) {
			if (link.getSrc() == this) {
				res.add(link.getDest());
			}
		}
    	
        return res;
    }

    /**
     * Returns a list of all previous nodes
     * @return
     */
    final public List<LogNode> getPreviousNodes()
    {
    	ArrayList<LogNode> res = new ArrayList<LogNode>(_links.size());
    	for (LogLink link  : _links) {
			if (link.getDest() == this) {
				res.add(link.getSrc());
			}
		}
    	return res;
    }
    
    final public ArrayList<LogLink> getInLinks()
    {
    	ArrayList<LogLink> res = new ArrayList<LogLink>();
    	for (LogLink link  : _links) {
			if (link.getDest() == this) {
				res.add(link);
			}
		}
    	return res;
    }

    public ArrayList<LogLink> getOutLinks()
    {
    	ArrayList<LogLink> res = new ArrayList<LogLink>();
    	for (LogLink link  : _links) {
			if (link.getSrc() == this) {
				res.add(link);
			}
		}
    	return res;
    }
    
    final public int getCountNext()
    {
    	int count = 0;
    	for (LogLink link  : _links) {
			if (link.getSrc() == this) {
				count++;
			}
		}
    	return count;
    }

    final public int getCountPrev()
    {
    	int count = 0;
    	for (LogLink link  : _links) {
			if (link.getDest() == this) {
				count++;
			}
		}
    	return count;
    }

    /**
     * Recursively propages the flag on the next and/or the previous nodes 
     * @param toPropage the flag to propage 
     * @param prec On the previous nodes
     * @param follow On the next nodes 
     */
    public void propageFlag(int toPropage, boolean prec, boolean follow) {        
        // Adding toPropage makes _flag at least toPropage, so a second visit in the same call
        // stops here and cycles end. Example: _flag 0, toPropage 2 gives 2, and a revisit stops. A
        // node starting at 1 becomes 3.
        if (_flag < toPropage) {
            _flag += toPropage;
            for (LogLink link  : _links) {
                boolean bi = ((CvtBool)link.getProperty("bidirect")).Bool();
    
            	// Bidirectional links are followed both ways whatever prec and follow say.
            	if ( (follow || bi) &&  (link.getSrc() == this)) {
    				link.getDest().propageFlag(toPropage, prec, follow);
                }
            	if ( (prec || bi) && (link.getDest() == this)) {
    				link.getSrc().propageFlag(toPropage, prec, follow);
                }
            }    
            
            
        }        
    }
    // Les flags doivent TOUS etre reinitialises au prealable
    // Le principe est que si un point a deja ete atteint, son flag est deja a 1
    public void propageFlag(long toPropage, boolean prec, boolean follow) {        
        // Traversee par flag: un sommet peut etre traverse par diverses simulations
        // (donc un meme sommet peut voir son flag modifie plusieurs foiset il 
        // suffit de se rappeler juste la derniere fois. Pas besoin d'un historique)
        if (_flag == toPropage) {
        	// Equality, not ordering, ends the walk, so each traversal can use a fresh value
        	// without clearing the old one. Unlike the int version, bidirectional links get no
        	// special treatment here.
        	return;  
        }
        // On refait abstraction du flag précédent
        setFlag(toPropage);
        
        for (LogLink link : _links) {
            if (follow && (link.getSrc() == this)) {
				link.getDest().propageFlag(toPropage, prec, follow);
            }
            if (prec && (link.getDest() == this)) {
                link.getSrc().propageFlag(toPropage, prec, follow);
            }
        }
    }

	@Override
	public Icon getDisplayedIcon()
	{
		// Null when no graphic is bound to this node.
		ToolGraph g = getDoc().getMediator().getGraph(this);
		if (g != null)
			return g.getDisplayedIcon();
		return null;
	}

	@Override
	public String getDisplayedName()
	{
		return getExport();
	}

    @Override
	public String getToolTip(MouseEvent console)
	{
		ToolGraph g = _doc.getMediator().getGraph(this);
		if (g != null)
			return g.getToolTip(console);
		return "";
	}

    @Override
    public Collection<CvtTreeUserObject> getChilds()
    {
        // In the tree, a node's children are its predecessors.
        Collection<CvtTreeUserObject> res = new ArrayList<CvtTreeUserObject>();
        List<LogNode> nodes = getPreviousNodes();
        
		for (LogNode node : nodes) {
			res.add(node);
        }
        return res;
    }
    
    /**
     * Returns recursively a list of all previous nodes
     * @param liste The list in which we return all previous Node
     * @param field The field to detect previously traversed path
     * @return
     */
    public Collection<LogNode> getPreviousNodesRec(Collection<LogNode> liste, int field, int fieldDone) {
        // Si on a deja traverse
        if (this.getFlag() == field)
            return liste;
        // Only nodes on the current descent path hold field, so a cycle stops when it reaches one
        // of them again. Finished nodes are moved to fieldDone.
        this.setFlag(field); // On note que l'on est deja passe
        liste.add(this);
        for (LogNode node : getPreviousNodes()) {
            node.getPreviousNodesRec(liste, field, fieldDone);
        }
        this.setFlag(fieldDone);
        return liste;
    }
	
	@Override
	public boolean isCorrect(StringBuffer titre, int erreur)
	{
		// super's result is kept. A bad name only adds a "name:message" line and turns the result
		// false.
		boolean b = super.isCorrect(titre, erreur);
        String sprop = (String) getProperty("Name"); 

		//verification de la validite du nom du node (du script/actgraphe, etc)
        if (!_doc.getLogicalManager().verifyName(getDataType(), sprop))
		{
            titre.append(sprop);
            titre.append(":");
			titre.append(ResCvt.getString("VERIFY_GLOBAL_NAME_ERROR"));
			titre.append("\n");
			b = false;
		}

        
 
		return b;

	}
   
}
