package Cvt.Graphic;

/**
 * Interface that should be implemented by Tools graph or logicals that
 * have texts information to be displayed in a text modique
 * 
 *
 */
public interface IRecupInfo {

    /**
     * @return the informationText needed to be displayed/modified
     */
    public String getInfo();

}
