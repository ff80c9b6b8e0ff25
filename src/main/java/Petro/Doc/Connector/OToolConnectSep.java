package Petro.Doc.Connector;

import Cvt.Document;

import Petro.Cmd.OCmdEditConnectorSep;
import Petro.Doc.OToolConnect;

public class OToolConnectSep extends OToolConnect
{
  public OToolConnectSep()
  { super(); }

  // Renvoie la cle associe au noeud en format XML
  public String getXMLType()
  { return "conex-sep"; }

  // pour la gestion du copy/paste
  public Object clone()
  {
    OToolConnectSep temp = new OToolConnectSep();
    temp.copy(this);
    return temp;
  }

  // Modification des proprietes globales de l'outil
  public void setProperties()
  {
    Document doc = getParentDoc();
    // Runs the edit once, then pushes it on the document's undo stack.
    OCmdEditConnectorSep cmd = new OCmdEditConnectorSep(doc, this);
    cmd.firstdo();
    doc.addCommandUndo(cmd);
  }

}
