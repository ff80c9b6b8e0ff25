package SIL.Draw;

/**
 * Drawer for the actuators component of the SIF
 * 
 */
public class ActuatorsPartDrawer extends SensorsPartDrawer {

    public ActuatorsPartDrawer(int nbChannelsMax) {
        super(nbChannelsMax);
    }

    /**
     * Only the channel drawer differs from the sensors part; the layout is inherited.
     */
    @Override
    protected SensorsChanelDrawer createSonDrawer() {
        return new ActuatorsChanelDrawer();
    }
}
