/*
 * An import error that carries the AlbiNode it concerns. getMessage appends a space and the node's
 * string form to the base message.
 */
package Tree.Import;

import Cvt.GrifException;

import com.total.albizia.api.AlbiNode;

public class DagImportException extends GrifException {
    
    private AlbiNode _node;
    
    /**
     * Creates a new instance of DagImportException
     */
    public DagImportException(String message, AlbiNode node) {
        super(message);
        this._node = node;
    }

    /**
     * StringBuffer appends the text "null" when the base message is null, so a message is still
     * produced here.
     */
    public DagImportException(AlbiNode node) {
        this._node = node;
    }
    
    public AlbiNode getNode() { return _node;}
    
    public String getMessage() {
        StringBuffer buf = new StringBuffer();
        buf.append(super.getMessage());
        buf.append(" ");
        buf.append(_node);
        return buf.toString();
    }
    
}
