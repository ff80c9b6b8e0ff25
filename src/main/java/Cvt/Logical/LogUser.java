/*
 * Operations for attaching, detaching, moving and changing Logicals held by a user, and reaching
 * its parent.
 */
package Cvt.Logical;

public interface LogUser
{
    public void detach(Logical l);

    public void attach(Logical l);

    public void move(Logical prec, Logical suiv, boolean isDetach);

    public void change(Logical l);

    public Logical getParent();
    
    public boolean isModifying(Logical l);
}
