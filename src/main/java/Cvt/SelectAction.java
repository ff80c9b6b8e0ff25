package Cvt;

/**
 * Receives, one by one, the graphs and logicals a global action walks through.
 */
public interface SelectAction {
    public void addSelect(Object obj);
}
