/*
 * Contract for logicals that create and rename an associated private variable.
 */
package CyleVex.Doc;

public abstract interface KLogWithPrivateData
{
    public void updateSpecialVar();
    
    public void createSpecialVar();
}
