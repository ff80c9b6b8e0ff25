/*
 * Models a utility source bloc. The constructor marks it as a source, not a target, and as a
 * utility, and adds one formula property, Psp, which is validated, compiled and written like other
 * formulas. When the bloc exports variable names, the P variable always refers to "_infinity_tab",
 * and the K variable does too when Psp holds no logical.
 */
package Petro.Doc.Blocs;

import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtBool;
import Cvt.Util.IndentWriter;

import Petro.Doc.OComponentWithFlow;
import Petro.Doc.OLogBlocWithFlow;
import Petro.Export.Blocs.OExpLogBlocUtilityInput;
import Petro.Export.OComponentExportPetri12;
import Petro.Res.ResPetro;
import Petro.Util.OComponentUtils;

import java.io.IOException;

/**
 * Classe d'un bloc utility source.
 */
public class OLogBlocUtilityInput extends OLogBlocWithFlow {
    // ******************************************************* Properties *******************************************************************
    public static final String PROP_PSP = "Psp";

    // Constructeur par défaut.
    public OLogBlocUtilityInput() {
        // The superclass defaults are set first, then the Src, Tgt and Utility flags here override
        // them.
        super();
        // Pression de soutirage
        setProperty(PROP_PSP, new FormatLogicals(""));
        // Source
        setProperty("Src", CvtBool.True);
        // Target
        setProperty("Tgt", CvtBool.False);
        // Utilité
        setProperty("Utility", CvtBool.True);
    }
    /**
     * Returns the concrete type, so callers get an OLogBlocUtilityInput without a cast.
     */
    public OLogBlocUtilityInput clone(){
        OLogBlocUtilityInput res = new OLogBlocUtilityInput();
        res.copy(this);
        return res;
    }
    //****************************************************** Formats ***************************************************************
    @Override
    public void compilFormat(FormatLogsCompiler fc){
        // Compiles the inherited formats first, then Psp.
        super.compilFormat(fc);
        fc.action(getFLProperty(PROP_PSP));
    }
    @Override
    public boolean isCorrect(StringBuffer s, int mode) {
        boolean isCorrect = super.isCorrect(s, mode);
        // Psp only needs to pass the detach check; it is not required to be a constant.
        isCorrect &= OComponentUtils.isWithoutDetach(this, s, mode, getFLProperty(PROP_PSP), ResPetro.getString("DLG_EDIT_BLOC_UTILITY_PSP"));
        return isCorrect;
    }
    //**************************************************** Forme XML ********************************************************************
    public void writeContentXML(IndentWriter iw) throws IOException {
        // Psp is written after the superclass content, using the writeFLRessource overload with a
        // null third argument.
        super.writeContentXML(iw);
        // PSP
        writeFLRessource(iw, PROP_PSP, null);
    }
    //******************************************************* BAse **********************************************************************
    /**
     * Donne le nom de base de l'utility
     */
    @Override
    public String getBaseName() { return "Bui"; }
    /**
     * Constante du type de donnée BUI
     */
    public int getDataType() { return DataTypes.PETRO_UTILITY_INPUT; }


    // **************************************** Constantes ****************************************************************************
    public String getComponentTypeKeyName() { return "MENU_NET_SOURCE"; }
    public Class getToolClass() { return OToolBlocUtilityInput.class; }
    public String getXMLKey() { return "blocui"; }

    /**
     * PETRI EXPORT
     */
    private static OComponentExportPetri12 _petri12Exporter = new OExpLogBlocUtilityInput();
    /**
     * A single static exporter instance is shared by every utility source.
     */
    public OComponentExportPetri12 getPetri12Exporter(){ return _petri12Exporter; }
	// Sans pression de soutirage définie, la variable est l'infini
	@Override
    public String getVarNameK(OComponentWithFlow flow) {
        // Falls back to the infinity table when Psp is missing or holds no first logical;
        // otherwise the superclass name is used.
        FormatLogicals fl = getFLProperty(PROP_PSP);
        if(fl==null|| fl.getFirstLogical()==null) 
            return "_infinity_tab";
        else
            return super.getVarNameK(flow);
    }
    /**
     * Pour une utility input on remplit systématiquement avec l'infinity.
     */
	@Override
    public String getVarNameP(OComponentWithFlow flow) {
		// Ignores the flow and always returns the infinity table for this bloc type.
		return "_infinity_tab"; 
	}
}
