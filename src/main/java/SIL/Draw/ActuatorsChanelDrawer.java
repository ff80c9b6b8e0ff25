package SIL.Draw;

/**
 * Drawer for a channel of actuators
 * 
 */
class ActuatorsChanelDrawer extends SensorsChanelDrawer {

    /**
     * An actuator channel displays at most three components.
     */
    private static final int NB_MAX_COMPONENTS = 3;

    /**
     * le nombre de composants d'un canal d'actionneur à afficher
     */
    @Override
    protected int nbComponentToDisplay() {
        return NB_MAX_COMPONENTS;
    }

    /**
     * Constructor
     */
    public ActuatorsChanelDrawer() {
        super();
    }

    @Override
    protected BDDVariableDrawer createSonDrawer() {
        return new GroupDrawer();
    }

    @Override
    protected double getDefaultWidth() {
        // Default channel width, wider than a 35-wide component box.
        return 54.0;
    }
}
