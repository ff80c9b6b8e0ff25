package Cvt.Cmd;

import Cvt.Document;
import Cvt.Logical.Logical;

/**
 * Modification de la formule pour les arcs d'une araliavariable.
 */
public class CmdEditLawVarAraliaLink extends CmdEditLawVarAralia
{
    /**
     * Construteur à partir d'un document.
     * @param doc le document
     */
    public CmdEditLawVarAraliaLink(Document doc)
    {  super(doc);
    }
    
    /**
     * Construteur à partir d'une donnée logique.
     * @param doc le document
     * @param log la donnée logique
     */
    public CmdEditLawVarAraliaLink(Document doc, Logical log)
    {  super(doc, log);
    }
    
	/**
	 * Written as the class attribute of a saved command. It equals this class's fully qualified
	 * name, so it must change with any rename or move.
	 */
	public String getXMLID() { return "Cvt.Cmd.CmdEditLawVarAraliaLink"; }
}
