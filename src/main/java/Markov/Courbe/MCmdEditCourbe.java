/*
 * Curve-edit command for Markov documents that adds no behaviour of its own and passes the
 * document, curve tool and controller straight to its parent.
 */
package Markov.Courbe;

import Cvt.Cmd.CmdCourbeEdit;
import Cvt.Courbe.CourbeControleur;
import Cvt.Document;
import Cvt.Graphic.ToolCourbe;

public class MCmdEditCourbe
extends CmdCourbeEdit
{
		  public MCmdEditCourbe(Document doc, ToolCourbe exCourbe, CourbeControleur controleur)
		  { super(doc,exCourbe,controleur);  	  }

}
