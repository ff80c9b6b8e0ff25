package Petro.Doc;

import Petro.Res.Blocs.BlocsIcon;

/**
 * Interface commune pour les logicals blocs permettant de lier à un enum issu du menu déroulant,
 */
public interface BlocTypeWithIcon {
    /**
     * Lets an enum constant backing a drop-down entry supply the icon and names for its logical
     * bloc.
     */
    public BlocsIcon createIcon();

    public String getKeyName();
    
    /**
     * Enum implementors get this from the enum's own name().
     */
    public String name();
    
    public String getBaseName();

    public BlocTypeWithIcon[] getValues();
}
