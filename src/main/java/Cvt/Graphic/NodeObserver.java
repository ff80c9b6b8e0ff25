package Cvt.Graphic;

/**
 *Interface to be respected by class willing to implement ToolGraph and be observed
 */
public interface NodeObserver {
    /**
     * Method to be called in thw case the Observed class nees to notify its observer
     * @param obj
     * @param flags
     */
    public void update(NodeObservable obj,int flags);
    /**
     * Method used to notify these followers to their update method by givng the reason of the notification
     * ad a state (type of int=flags) and the object to be observed (indices and logicals)
     * @param flags reason of the notification
     * @param arg object to be observed or notified
     */
    public void propageFlag(int flags,Object arg);
}
