package Cvt.Ctrl;

/**
 * The interface all objects should implements in order to
 * be controled (pause, resume, stop) by a ControlerAction.
 */
public interface ControlableAction
{
    /**
      * Called by the Controler in order to ask the action component to stop.
      * The implementing class should do here all necessary operations in order
      * to stop cleanly the running action.
      */
    public void requestStop();

    /**
      * Called by the ControlAction component in order to ask the component
      * to suspend its action.
      * The implementing class should do here all necessary operations in order
      * to suspend cleanly the running action.
      */
    public void requestSuspend();
    /**
      * Called by the ControlAction component in order to
      * warn the component of the resumption (cancellation of suspension)
      * of its action.
      * The implementing class should resume the previously suspend action.
      */
    public void requestResume();
}
