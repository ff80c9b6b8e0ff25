/*
 * Supplies the T0 and T1 values of a law from an SLogComponent: T0 is its teta and T1 its tau.
 */
package SIL.Doc;

import Bool.Law.T0T1Retriever;

import Cvt.Logical.Logical;

public class SCompT0T1Retriever implements T0T1Retriever
{

    // ----------------------------------constructeurs------------------------------

    public SCompT0T1Retriever()
    {
        super();
    }

    // ----------------------------------methodes-----------------------------------

    /* (non-Javadoc)
     * @see Bool.Law.T0T1Retriever#getT0(Cvt.Logical.Logical)
     */
    @Override
    public double getT0(Logical logical)
    {
        // Any Logical passed must be an SLogComponent, otherwise the cast throws
        // ClassCastException.
        return ((SLogComponent) logical).getTeta();
    }

    /* (non-Javadoc)
     * @see Bool.Law.T0T1Retriever#getT1(Cvt.Logical.Logical)
     */
    @Override
    public double getT1(Logical logical)
    {
        return ((SLogComponent) logical).getTau();
    }

}
