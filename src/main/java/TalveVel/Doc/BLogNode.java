/*
 * Adds an output variable name to the DagVariable nodes in this package.
 */
package TalveVel.Doc;

import Bool.Doc.DagVariable;

public interface BLogNode extends DagVariable {

   public String getOutVariableName();

}
