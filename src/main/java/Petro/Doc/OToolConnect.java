package Petro.Doc;

import Cvt.Bloc.LogConnect;
import Cvt.Bloc.ToolConnect;
import Cvt.Cmd.CmdEditNameID;
import Cvt.Document;
import Cvt.Option.ViewOrToolTipOption;
import Cvt.Util.CvtLong;

import Petro.Doc.Connector.OLogConnectConvDiv;
import Petro.OView;

import java.awt.Color;
import java.awt.event.MouseEvent;

/**
 * Generic class to design drawing tool connect
 */
abstract public class OToolConnect extends ToolConnect
{
  /**
   * Overcharge de setProperties
   */
  public void setProperties()
  {
    Document doc = getParentDoc();
    OLogConnectConvDiv l = (OLogConnectConvDiv)doc.getMediator().getLogical(this);
    // firstdo applies the edit, then the command is registered so it can be undone.
    CmdEditNameID cmd = new CmdEditNameID(doc, l);
    cmd.firstdo();
    doc.addCommandUndo(cmd);
  }

  /**
   * Return ID and name for watch - depending options
   */
  public String getInfo()
  {
    return getInfo(false);
  }

  /**
   * Return ID and name for info tip - depending options
   */
  public String getToolTip(MouseEvent e)
  {
    return getInfo(true);
  }

  /**
   * Return ID and name for watch or info tip - depending options
   */
  public String getInfo(final boolean forToolTip)
  {
    if( getParentDoc() == null )
      return "";

    StringBuffer sb = new StringBuffer(64);

    OLogConnect l = (OLogConnect)getParentDoc().getMediator().getLogical(this);
    // Unlike an absent document, a missing logical yields a visible error text.
    if( l == null )
      return "Internal Error : no find logical information";

    if( ((ViewOrToolTipOption)getOption("Connector", "Name")).getValue(forToolTip) )
    {
      String name = l.getProperty("Name").toString();
      if( name.length() > 0 )
        sb.append(name).append("\n");
    }

    if( ((ViewOrToolTipOption)getOption("Connector", "KofN")).getValue(forToolTip) )
    {
      int nPrev = l.getCountPrev();
      // K of N appears only with several predecessors and K above 1, e.g. K 2 with 3 predecessors
      // gives "2/3".
      if( nPrev > 1 )
      {
        Object o = l.getProperty("KofN");
        if( o != null )
        {
          CvtLong kOfN = (CvtLong)o;
          if( kOfN.Int() > 1 )
            sb.append(kOfN).append("/").append(nPrev).append("\n");
        }
      }
    }

    return sb.toString();
  }

  /**
   * Maps type codes to colours; any code not listed gives black.
   */
  protected Color getColor(int typ)
  {
    Color c = null;
    switch( typ )
    {
      case 1:
        c = OView.PROCESS_BACKGROUND;
        break;
      case 10:
        c = __ColorBack;
        break;
      case 11:
      case 21:
        c = __ColorBackIn;
        break;
      case 12:
      case 22:
        c = __ColorBackOut;
        break;

      case 20:
      case 30:
      case 31:
      case 32:
        c = Color.black;
        break;
      default:
        c = Color.black;
        break;
    }

    return c;
  }

  public static final Color __ColorBack = new Color(168, 141, 123); // De Gris Claire, plus foncé
  public static final Color __ColorBackIn = new Color(255, 70, 70); // Rouge
  public static final Color __ColorBackOut = new Color(100, 100, 255); // Bleu

  /**
   * Spécifit PetroCAD :
   * Return Draw Type
   * Fait une requete a LogicalManager pour obtenir l'association logique correspondante
   * d'apres le nombre de connections gauches et droites connectees on determine le type de couleur
   * de dessin
   */
  public int getDraw()
  {
    final Document doc = getParentDoc();
    if( doc == null )
      return 0;
    LogConnect l = (LogConnect)doc.getMediator().getLogical(this);
    if( l == null )
      return 0;

    int nNext = l.getCountNext();
    int nPrev = l.getCountPrev();
    // Returns 1 for several predecessors and at most one successor, and 2 for the reverse.
    if( nNext <= 1 && nPrev > 1 )
      return 1;
    else if( nNext > 1 && nPrev <= 1 )
      return 2;
    // Every other case gives 0, including several on both sides.
    return 0;
  }

}
