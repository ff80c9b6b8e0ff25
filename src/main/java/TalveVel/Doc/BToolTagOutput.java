package TalveVel.Doc;

import TalveVel.BView;

import Cvt.Bloc.CmdEditConnect;
import Cvt.Bloc.LogConnect;
import Cvt.Bloc.ToolTagOutput;
import Cvt.Logical.Logical;
import Cvt.Option.ViewOrToolTipOption;

import java.awt.Color;
import java.awt.event.MouseEvent;

/**
   Tool TagOutput dans le document Albizia Formalism Boolean FIAB
 */
public class BToolTagOutput extends ToolTagOutput {

  /**
     Default contructor
   */
  public BToolTagOutput () {
    super();
  }

  /**
     @return
                une copie exacte du ToolTagOutput
  */
  public Object clone () {
    // Building a BToolTagOutput before copy(this) keeps the subclass type in the copy.
    BToolTagOutput clone = new BToolTagOutput();
    clone.copy(this);
    return clone;
  }

  /** Définition des propriétés.
   */
  public void setProperties () {
    CmdEditConnect cmdc = new CmdEditConnect(this.getParentDoc(),this);
    // firstdo applies the edit now. The command is pushed on the undo stack only afterwards, as an
    // already-done command.
    cmdc.firstdo();
    getParentDoc().addCommandUndo(cmdc);
  }

  public String getInfo (){
    // Same builder as the tooltip; the flag selects which side of each ViewOrToolTipOption is
    // read.
    return getInfo(false);
  }

  public String getToolTip(MouseEvent event){
    return getInfo(true);
  }

  public String getInfo (boolean tooltip) {
    StringBuffer tip = new StringBuffer(64);
    Logical l = (this.getParentDoc()).getMediator().getLogical(this);
    if (l==null)
      return "Internal Error : no find logical information";
    
    // si l'option de Nom est activé
    if (((ViewOrToolTipOption)this.getOption("Tag", "Name")).getValue(tooltip)){
      String text = l.getExport();
      if (text.length() > 0)
        tip.append(text).append("\n");
    }
    // si l'option de Connector Name est activé
    if (((ViewOrToolTipOption)this.getOption("Connector", "KofN")).getValue(tooltip)) {
      // The logical of a tag output must be a LogConnect for this cast to hold.
      int nbprev=((LogConnect)l).getCountPrev();
      // K/N is shown only with more than one predecessor. For example, KofN 2 with 3 predecessors
      // gives "2/3".
      if(nbprev > 1)
        tip.append(l.getProperty("KofN")).append("/").append(nbprev).append("\n");
    }
    return tip.toString();
  }

  /** Retourne la couleur des graphicElements du document
   * (en fonction de la valeur de l'indice).
   * @param indice Valeur de l'indice.
   * @return color La couleur
   */
  protected Color getColor (int indice) {
    // Indices not listed fall back to black.
    Color c = Color.black;
    // indices des elements graphiques : 1 fond, 10-12 fond du texte, 20-22 trace, 30-32 premier plan
    switch( indice ){
    case 1  : c = BView.COLOR_BACKGROUND;break;
    case 10 :
    case 11 :
    case 12 :c = __ColorBack;  break ;
    case 20 :
    case 21 :
    case 22 :
    case 30 :
    case 31 :
    case 32 :c = Color.black;break ;
    }
    return c;
  }

  /** Couleur de fond des elements texte. */
  private static final Color __ColorBack = new Color(100,100,255);
}
