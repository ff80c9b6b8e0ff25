/*
 * Curve edit command that differs from its base only in the dialog it builds: the factory method
 * returns an SBoxEditControleur for the given controller, parented to the given frame.
 */
package SIL.Courbe;

import Cvt.Box.BoxDialog;
import Cvt.Cmd.CmdCourbeEdit;
import Cvt.Courbe.CourbeControleur;
import Cvt.Document;
import Cvt.Graphic.ToolCourbe;

import javax.swing.JFrame;

public class SCmdCourbeEdit extends CmdCourbeEdit
{

    // -------------------------constructeurs-----------------------

    public SCmdCourbeEdit(Document doc, ToolCourbe gtool,
            CourbeControleur controleur)
    {
        super(doc, gtool, controleur);
    }

    // -------------------------methodes----------------------------

    @Override
    protected BoxDialog createAndConfigControleurBox(
            CourbeControleur controleur, JFrame dialogParent)
    {
        return new SBoxEditControleur(controleur, dialogParent);
    }

}
