package TalveVel.Doc;

import TalveVel.BView;

import Cvt.Bloc.ToolTagInput;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolNode;
import Cvt.Logical.Logical;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

/**
   Tool TagInput dans le document Albizia Formalism Boolean FIAB
 */
public class BToolTagInput extends ToolTagInput {

  /**
     Default constructor
   */
  public BToolTagInput () {
    // The subclass adds no state, so construction is left entirely to ToolTagInput.
    super();
  }

  /**
     @return
                une copie exacte du ToolTagInput
  */
  public Object clone () {
    // Building a BToolTagInput before copy(this) keeps the subclass type in the copy, so the FIAB
    // colors and info still apply.
    BToolTagInput clone = new BToolTagInput();
    clone.copy(this);
    return clone;
  }

  /** Release : connexion du TagInput sur un TagOutput.<br>
   * Le TagOutput trouve sous la souris devient l'observe de ce TagInput (observant).
   * @param ev The MouseEvent
   * @param doc The Document
   * @param g The Graphics
   */
  public void onCreateRelease (MouseEvent ev, Document doc, Graphics g) {
    // Connection du TagInput etiquette 
    ToolGraph etiq = doc.getGraphicManager().findToolGraphForConnection(ev);
    // instanceof is false for null, so nothing is connected when the mouse is over empty space or
    // over anything other than a BToolTagOutput. The tool still falls back to "Select" in every
    // case.
    if( etiq != null && etiq instanceof BToolTagOutput){
      // Definition dans le TagInput observant du TagOutput observé
      this.setObserved((BToolTagOutput)etiq);
      // Creation de la commande
      create(doc);
    }
    // Sortie de l'outil d'étiquette : outil de selection
    doc.getAppl().getCurrentMode().setCurrentTool("Select");
  }

  /** Retourne la couleur des graphicElements du document
   * (en fonction de la valeur de l'indice).
   * @param indice Valeur de l'indice.
   * @return color La couleur
   */
  protected Color getColor (int indice) {
    // Any index not listed below is drawn in black.
    Color c = Color.black;
    // indices des elements graphiques : 1 fond, 10 fond du texte, 21 et 30 texte
    switch( indice ){
    case 1  : c = BView.COLOR_BACKGROUND; break;
    case 10 : c = __ColorBack; break;
    case 21 : c = Color.black; break;
    case 30 : c = Color.black; break;
    }
    return c;
  }

  /** Couleur de fond des elements texte. */
  private static final Color __ColorBack = new Color(255,70,70);

  public String getInfo () {
    StringBuffer info = new StringBuffer(64);
    ToolNode src = this.getSource();
    if(src == null) {
      // Returned as the info text itself, before any option is read.
      return "Internal Error : no find source";
    }
    // si l'option de refs est activé
    if((Boolean) this.getOption("Tag", "Ref")) {
      Logical l = m_ParentDoc.getMediator().getLogical(src);
      // With no logical for the source, "<null>" is shown instead of failing.
      String text = (l == null ? "<null>" : l.getExport());
      if(text.length() > 0)
	info.append(text).append("\n");
    }
    // si l'option de localisation est activé
    if((Boolean) this.getOption("Tag", "Location")) {
      // This assumes the source always has a parent page.
      String text = src.getParentPage().getName();
      if(text.length() > 0)
	info.append(text).append("\n");
    }
    // Empty when both options are off or both texts are empty.
    return info.toString();
  }
}
