package Torsalio;

import Cvt.Box.BoxEditVarAralia;
import Cvt.Cmd.CmdEditVarAralia;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Res.ResCvt;

/**
 * Redefinition of the dialog box
 * @see CmdEditVarAralia
 */
public class RCmdEditVarAraliaNode extends CmdEditVarAralia {

	/// boite de dialogue
    protected static BoxEditVarAralia _dlg = null;
    /// Code du rafraichissement
    protected static int _codeRefresh = -1;

    /** Constructeur
     @param doc Document associe
     @param gt Outil graphique associe
     */
    public RCmdEditVarAraliaNode(Document doc, ToolGraph gt) {
    	super( doc, gt);
        setReliableEnable(true);
    }

    
    /** Renvoie la boite de dialogue
	 *  @return la boite de dialogue
     */
    protected BoxEditVarAralia getDlg() {
    	//Recree la boite si l'application a ete rafraichie
    	if((_dlg==null) || (_doc.getAppl().getCodeRefresh()!=_codeRefresh)) {
    		// The dialog is static, so all instances share it. It is rebuilt when it is missing or
    		// when the application's refresh code differs from the one recorded at creation.
    		_dlg = BoxEditVarAralia.create(_doc.getAppl());
    		_codeRefresh=_doc.getAppl().getCodeRefresh();
    	}
    	// The title is set on every call, not only when the box is created.
    	_dlg.setTitle(ResCvt.getString("GLOBAL_PROPERTIES"));
    	return _dlg;
    }
}
