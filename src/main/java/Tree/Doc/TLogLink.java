package Tree.Doc;

import Cvt.Logical.LogLink;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;

/*lien logique entre une porte et une sortie.
 */
public class TLogLink extends LogLink {	// --------------------------------------------------------------------
    //renvoie une copie de l'objet
    public Logical clone() {
        // Builds a TLogLink rather than a LogLink, so a copy keeps this subclass type.
        LogLink link = new TLogLink();
        link.copy(this);
        return link;
    }

    //renvoie le type de donnée associé à la propriété
    public int getDataType() {
        return DataTypes.LINKS_TREE;
    }

}
