package Cvt;

/**
 * Test telling which objects (graphs, ...) a command must handle.
 */
public interface Verificator {
	public boolean isGood(Object o);
}
