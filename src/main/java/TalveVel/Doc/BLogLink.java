/*
 * A link between blocks that clones to its own type and reports LINKS_BLOC as its data type.
 */
package TalveVel.Doc;

import Cvt.Logical.LogLink;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;

public class BLogLink extends LogLink {

   //+++++++++++++++++++++++++++++++
   // Interface Cloneable
   //+++++++++++++++++++++++++++++++

   /**
    * CLONE
    * --------------------------------------------
    */
   public Logical clone() {
      // Building a BLogLink before copy(this) keeps the subtype in the clone rather than the base
      // LogLink.
      LogLink copy = new BLogLink();
      copy.copy(this);
      return copy;
   }

   //+++++++++++++++++++++++++++++++
   // Surcharge de LogicObject
   //+++++++++++++++++++++++++++++++

   /**
    * GET DATATYPE (implemente dans chaque classe)
    * -----------------------------------------------------------------
    */
   public int getDataType() { return DataTypes.LINKS_BLOC; }

}
