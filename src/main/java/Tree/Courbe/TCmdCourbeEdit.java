/*
 * Curve-editing command that only passes the document, the curve tool and the controller to its
 * parent constructor and adds no behaviour of its own.
 */
package Tree.Courbe;

import Cvt.Cmd.CmdCourbeEdit;
import Cvt.Courbe.CourbeControleur;
import Cvt.Document;
import Cvt.Graphic.ToolCourbe;

/**
 * Param√®tres de la courbe
 *
 *
 */
public class TCmdCourbeEdit extends CmdCourbeEdit {

    public TCmdCourbeEdit(Document doc,  ToolCourbe tool, CourbeControleur controleur) {
        super(doc,tool,controleur);
    }

}
