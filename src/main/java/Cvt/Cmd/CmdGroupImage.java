/*
 * Image-change command that targets a group: verify picks the group whose image the inherited
 * CmdChgImage logic changes and stores it in _grf.
 */
package Cvt.Cmd;

import Cvt.Bloc.ToolGlueGroup;
import Cvt.Document;
import Cvt.Graphic.ToolDraw;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolGroup;
import Cvt.Res.ResCvt;

import javax.swing.JOptionPane;

public class CmdGroupImage extends CmdChgImage implements ContextualCommand {

    public CmdGroupImage(Document doc) {
        super(doc);
    }

    /**
     * Order of choice: the first listed graphic if it is a ToolGroup, otherwise the inner
     * ToolGroup of the first ToolGlueGroup in the list. When neither exists, an error dialog is
     * shown, the command is flagged without effect and false is returned.
     */
    protected boolean verify () {

    	if (_graphsList.size() > 0 && _graphsList.get(0) instanceof ToolGroup) {
    		_grf = (ToolDraw)_graphsList.get(0);
    		return true;
    	}
		
    	for (ToolGraph grf : _graphsList) {
    		if (grf instanceof ToolGlueGroup) {
    			_grf = ((ToolGlueGroup) grf).getToolGroup();
    			return true;
    		}
    	}
    	

        JOptionPane.showMessageDialog(_doc.getAppl(),
                                      ResCvt.getString("DLG_MSG_VIEW_NO_GROUP"),
                                      ResCvt.getString("GLOBAL_WARNING"),
                                      JOptionPane.ERROR_MESSAGE);
        withoutEffect = true;
        return false;
    }
}
