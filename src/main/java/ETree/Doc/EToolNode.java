package ETree.Doc;

import Cvt.Graphic.NodeObserver;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolNode;
import Cvt.Import.XMLHelperReader;
import Cvt.Logical.Logical;
import Cvt.Util.IndentWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.SAXParseException;

/**
 * Noeud d'un Arbre de defaillance
 */
public abstract class EToolNode extends ToolNode
{      
	/**
	 * Le noeud est-il cache ou non
	 * Si l'objet ETree associe est reutilise, cette valeur est sauvegardee
	 */
	private boolean _isHidden = false;

	// cache ou affiche le noeud
	public void setHidden( boolean hide )
	{
		_isHidden = hide;
	}
	
	// le noeud est-il cache
	public boolean getHidden()
	{
		return _isHidden;
	}

    // override de ToolObject
    public void copy( ToolGraph graph )
    {
        super.copy( graph );
        
        // The hidden flag is copied with the rest of the node, so clones keep it.
        _isHidden = ((EToolNode)graph)._isHidden;
    }

    // override de ToolObject
    public String getInfo()
    {
        Logical log = getParentDoc().getMediator().getLogical(this);
        if ( log != null )
        {
            return log.getExportID();
        }
        
        return "";
    }

    // ToolObject
    public boolean isDraggable()
    {
        // Nodes cannot be dragged; their position is set by layout.
        return false;
    }

    protected double getFontSize() 
    {
        // Label font size is fixed at 10 for every node.
        return 10.0;
    }
    
    // override de ToolObject
    public void attach(NodeObserver toObs, boolean isDefaultProperties)
    {
        super.attach(toObs, isDefaultProperties);
        // Une vue vient de se connecter, il faut l'actualiser avec les
        // donnees de la Logical (si elle existe)
        notifyObservers(1); 
    }

    // override de ToolObject
    public void detach(NodeObserver fromObs)
    {
        super.detach(fromObs);    
        // Une vue vient de se deconnecter, il peut etre necessaire de
        // recalculer le dimension du texte
        notifyObservers(1); 
    }

    ////////////////////////////////////////////    
    // Persistance (xml)
    ////////////////////////////////////////////
    protected void writeAttributXML( IndentWriter writer ) throws IOException
    {
        super.writeAttributXML( writer );
        
        // aussi la part spécifique
        writer.write(" hidden=\"");
        // Written as "true" or "false"; readExternalXML parses it back.
        writer.write(String.valueOf(_isHidden));
        writer.write("\"");
    }
    
    /**
     * The hidden flag is set before the base class reads the rest. Boolean.parseBoolean yields
     * false for any value other than "true" (case-insensitive).
     */
    public void readExternalXML( Map attrs, XMLHelperReader helper ) throws SAXParseException
    {
        // hide
        setHidden(Boolean.parseBoolean(String.valueOf(attrs.get("hidden"))));
        
        super.readExternalXML( attrs, helper );
    }

}
