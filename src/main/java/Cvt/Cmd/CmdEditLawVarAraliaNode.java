package Cvt.Cmd;

import Cvt.Document;
import Cvt.Logical.Logical;

/**
 * Modification de la formule pour les nœuds d'une araliavariable.
 */
public class CmdEditLawVarAraliaNode extends CmdEditLawVarAralia
{
    /**
     * Construteur à partir d'un document.
     * @param doc le document
     */
    public CmdEditLawVarAraliaNode(Document doc)
    {  super(doc);
    }
    
    /**
     * Construteur à partir d'une donnée logique.
     * @param doc le document
     * @param node la donnée logique
     */
    public CmdEditLawVarAraliaNode(Document doc, Logical node)
    {  super(doc, node);
    }
    
    /**
     * Written as the class attribute of a saved command. It equals this class's fully qualified
     * name, so it must change with any rename or move.
     */
    public String getXMLID()
    {  return "Cvt.Cmd.CmdEditLawVarAraliaNode";
    }

}
