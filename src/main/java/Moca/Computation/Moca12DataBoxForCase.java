/*
 * A Moca12DataBoxV2 that can be owned by either a frame or a dialog; its doCreate adds nothing to
 * the parent's.
 */
package Moca.Computation;

import Moca.Moca12DataBoxV2;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class Moca12DataBoxForCase extends Moca12DataBoxV2 {

    public Moca12DataBoxForCase(JFrame parent) {
        super(parent);
    }

    public Moca12DataBoxForCase(JDialog parent) {
        super(parent);
    }

    @Override
    protected void doCreate() {
        super.doCreate();
    }

}
