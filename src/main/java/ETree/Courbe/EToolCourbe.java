/*
 * Provides a clone that builds a fresh EToolCourbe and fills it by passing the original to the
 * inherited copy method.
 */
package ETree.Courbe;

import Cvt.Graphic.ToolCourbe;

public class EToolCourbe extends ToolCourbe {

    @Override
    public Object clone() {
        EToolCourbe copy = new EToolCourbe();
        copy.copy(this);
        return copy;
    }
}
