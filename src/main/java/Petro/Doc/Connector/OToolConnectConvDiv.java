/*
 * Graphical tool for a connector that merges or splits flows. Editing looks up its logical node
 * and opens the convergence edit command when that node has more than one predecessor, otherwise
 * the divergence command when it has more than one successor. Each command runs once and is then
 * pushed for undo.
 */
package Petro.Doc.Connector;

import Cvt.Document;

import Petro.Cmd.OCmdEditConnectorConv;
import Petro.Cmd.OCmdEditConnectorDiv;
import Petro.Doc.OToolConnect;

public class OToolConnectConvDiv extends OToolConnect
{

  public OToolConnectConvDiv()
  { super(); }

public Object clone()
  {
    OToolConnectConvDiv  temp = new OToolConnectConvDiv();
    temp.copy(this);
    return temp;
  }

  // Renvoie la cle associe au noeud en format XML
  public String getXMLType()
  {  return "conex"; }

  // Modification des proprietes globales de l'outil
  public void setProperties()
  {
    Document doc = getParentDoc();

    OLogConnectConvDiv logic = (OLogConnectConvDiv) doc.getMediator().getLogical(this);
    // Predecessors are tested first, and a node with at most one of each opens no editor.
    if (logic.getCountPrev() > 1)
    {
      OCmdEditConnectorConv cmd = new OCmdEditConnectorConv (doc, this);
      cmd.firstdo();
      doc.addCommandUndo(cmd);
    }
    else if (logic.getCountNext() > 1) {
      OCmdEditConnectorDiv cmd = new OCmdEditConnectorDiv (doc, this);
      cmd.firstdo();
      doc.addCommandUndo(cmd);
    }


  }

}
