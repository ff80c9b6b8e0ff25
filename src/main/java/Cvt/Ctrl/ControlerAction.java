package Cvt.Ctrl;

/**
 * The interface all objects should implements in order to interaction
 * and control an action.
 */
public interface ControlerAction extends ProgressDisplayer
{
    /**
      * Set a ControlableAction linked to this displayer
      */
    public void setControlable(ControlableAction ctrlableAction);

    /**
      * Set the display flag.
      */
    public void setVisible(boolean visibility);
}
