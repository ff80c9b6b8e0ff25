package Cvt.Graphic;

/**
 * A graph that others (links, reports) observe: they attach to it and are told of its changes.
 */
public interface NodeObservable {
	/**
	 * Adds an observer; with bRefresh the observers and the page are told at once.
	 */
	public void attach(NodeObserver o, boolean bRefresh);

	public void detach(NodeObserver o);

	/**
	 * Calls update(this, m) on each observer.
	 */
	public void notifyObservers(int m);
}
