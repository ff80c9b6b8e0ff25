/*
 * Adds a set of utility conditions to a flow block. It is stored as an OConditionSet under the
 * "Utilities" property and is checked, compiled and written after the parent's own data. It also
 * builds utility variable names from the block's export name.
 */
package Petro.Doc;

import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Util.IndentWriter;

import Petro.Doc.LogProp.OConditionSet;
import Petro.Res.ResPetro;

import java.io.IOException;


public abstract class OLogBlocWithUtilities extends OLogBlocWithFlow implements OComponentWithUtilities
{

    public OLogBlocWithUtilities()
    {
        // Every instance starts with an empty set, so the casts of getProperty("Utilities") below
        // rely on this entry never being removed or replaced by another type.
        setProperty("Utilities", new OConditionSet());
    }


    public boolean isCorrect(StringBuffer sb, int compatXML)
    {
        boolean correct = super.isCorrect(sb, compatXML);

        // The &= keeps a failure from the parent check while still letting the utility set append
        // its own messages to sb.
        correct &= ((OConditionSet) getProperty("Utilities")).
                isCorrect(sb, compatXML, getExport() + " " + ResPetro.getString("DLG_EDIT_TAB_UTILITY"));

        return correct;
    }

    public void compilFormat(FormatLogsCompiler fl)
    {
        super.compilFormat(fl);
        ((OConditionSet) getProperty("Utilities")).compilFormat(fl);
    }

    public void writeContentXML(IndentWriter write) throws IOException
    {
        super.writeContentXML(write);

        ((OConditionSet) getProperty("Utilities")).
                writeExternalXML(write, "Utilities");
    }

    /**
     * Each name is the export name, an underscore, then the enum constant name; for example,
     * export "B1" gives "B1_condition_utilities_K" here and "B1_Duc" below.
     */
    public String getVarNameConditionUtilitiesK()
    {
        return getExport() + '_' + OComponentWithUtilities.UtilityFlow.condition_utilities_K.name();
    }

    public String getVarNameConditionUtilitiesP()
    {
        return getExport() + '_' + OComponentWithUtilities.UtilityFlow.condition_utilities_P.name();
    }

    public String getVarNameDuc()
    {
        return getExport() + '_' + OComponentWithUtilities.UtilityFlow.Duc.name();
    }
}
