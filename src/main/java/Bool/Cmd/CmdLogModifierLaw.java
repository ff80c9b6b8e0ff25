package Bool.Cmd;

import Cvt.Cmd.CmdEditLawVarAralia;
import Cvt.Document;
import Cvt.Logical.Logical;

/**
 * Classe encapsulant la modification d'une loi. <BR><BR>
 */
public class CmdLogModifierLaw
extends CmdEditLawVarAralia {

	/**
	 * Constructeur.
	 * Les paramètres:
	 * bcmp ,  le logique modifié
	 */
	public CmdLogModifierLaw(Document doc,Logical bcmp) {
			super(doc,bcmp);
	}
//***************************************** 
	public CmdLogModifierLaw(Document pDoc) {
		super(pDoc);
	}
//*****************************************	
	public String getXMLID() {
		// This identifier equals the fully qualified class name; keep it in step if the class is
		// renamed or moved.
		return "Bool.Cmd.CmdLogModifierLaw";	
	}
//*****************************************	
	
}
