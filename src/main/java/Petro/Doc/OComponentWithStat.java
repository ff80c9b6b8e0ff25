package Petro.Doc;

/**
 * Component observed by the statistics blocks.
 */
public interface OComponentWithStat extends OComponent {

    /**
     * Name of the variable that shuts the component down, set by the statistics blocks.
     */
    public String getVarNameConditionToShutdown();
}
