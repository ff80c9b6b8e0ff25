/*
 * A mutable pair of two values of independent types; each setter returns the value it replaced.
 */
package Cvt.Util;

public class CvtPair<T1,T2> {

    private T1 _e1;
    private T2 _e2;

    public CvtPair(T1 e1, T2 e2){
        _e1 = e1;
        _e2 = e2;
    }

    public T1 getE1() {
        return _e1;
    }

    public T2 getE2() {
        return _e2;
    }

    public T1 setE1(T1 e1) {
        T1 old = _e1;
        _e1 = e1;
        return old;
    }

    public T2 setE2(T2 e2) {
        T2 old = _e2;
        _e2 = e2;
        return old;
    }
}
