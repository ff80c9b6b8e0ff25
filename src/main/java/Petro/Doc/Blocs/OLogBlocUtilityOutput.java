/*
 * Models a utility target bloc with no properties of its own. The constructor only marks it as a
 * target, not a source, and as a utility. The other members return its fixed base name, data type,
 * key names, tool class and a shared exporter.
 */
package Petro.Doc.Blocs;

import Cvt.Util.CvtBool;

import Petro.Doc.OLogBlocWithFlow;
import Petro.Export.Blocs.OExpLogBlocUtilityOutput;
import Petro.Export.OComponentExportPetri12;
import Cvt.Logical.DataTypes;

/**
 * Classe d'un bloc utility target.
 */
public class OLogBlocUtilityOutput extends OLogBlocWithFlow {

    // Constructeur par défaut.
    public OLogBlocUtilityOutput() {
        // The superclass defaults are set first, and the three flags are overridden after them.
        super();
        // Source
        setProperty("Src", CvtBool.False);
        // Target
        setProperty("Tgt", CvtBool.True);
        // Utilité
        setProperty("Utility", CvtBool.True);
    }
    @Override
    public OLogBlocUtilityOutput clone(){
        // Covariant clone: builds a fresh target bloc, then copies this one's properties into it.
        OLogBlocUtilityOutput res = new OLogBlocUtilityOutput();
        res.copy(this);
        return res;
    }
    /**
     * Donne le nom de base de l'utility
     */
    @Override
    public String getBaseName() { return "Buo"; }
    // **************************************** Constantes ****************************************************************************
    public int getDataType() { return DataTypes.PETRO_UTILITY_OUTPUT; }
    public String getComponentTypeKeyName() { return "MENU_NET_TARGET"; }
    public Class getToolClass() { return OToolBlocUtilityOutput.class; }
    public String getXMLKey() { return "blocuo"; }
    
    /**
     * A single static exporter instance is shared by every utility target.
     */
    private static OComponentExportPetri12 _petri12Exporter = new OExpLogBlocUtilityOutput();
    public OComponentExportPetri12 getPetri12Exporter(){ return _petri12Exporter; }
}
