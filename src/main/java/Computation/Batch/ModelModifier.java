/*
 * A reversible change to the model, which can be applied, undone, copied and written as XML.
 */
package Computation.Batch;

import Cvt.Util.IndentWriter;

import java.io.IOException;

public interface ModelModifier {

    public void modify();

    public void unmodify();

    public ModelModifier clone();
    
    public void writeExternalXML(IndentWriter writer)throws IOException;
}
