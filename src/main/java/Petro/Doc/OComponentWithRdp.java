package Petro.Doc;

/**
 * Component exported with its own Petri net (Rdp).
 */
public interface OComponentWithRdp extends OComponent {

    /**
     * Path of the Petri12 model of the component, relative to the module home.
     */
    public String getPetriFilePath();
}
