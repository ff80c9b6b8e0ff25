/*
 * Exposes an indexed set of NamedInterval values through a size and a lookup by index.
 */
package Cvt.Util.Math;

public interface WithNamedIntervals {

    public int getIntervalSize();
    public NamedInterval getInterval(int index);

}
