package Cvt.Graphic;

/**
 * A graph that stands in for another one, its observed node (renvoi).
 */
public interface NodeReport extends NodeObserver {
	public void setObserved(NodeObservable objObserved);

	public NodeObservable getObserved();
}
