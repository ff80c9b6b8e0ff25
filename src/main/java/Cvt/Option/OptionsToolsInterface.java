/*
 * Declares the contract for an option store where each option is defined with a default per object
 * key and option id, then set, read, compared, cloned, and saved to or loaded from Properties
 * through per-class profilers.
 */
package Cvt.Option;

import Cvt.Logical.CompilFormater;

import java.util.List;
import java.util.Properties;

public interface OptionsToolsInterface extends CompilFormater {

    public void defineProperty(String objKey, String optID, Object defaultValue);

    public void setProperty(String objKey, String optID, Object value);

    /**
     * AATT : PEUT RENVOYER NULL
     * @param objKey
     * @param optID
     * @return
     */
    public Object getProperty(String objKey, String optID);

    public boolean isProperty(String objKey, String optID);

    public long getLongProperty(String objKey, String optID);

    public OptionsToolsInterface clone();

    public void addOptionToolsProfiler(Class c_ , OptionToolsProfiler otp);

    public void readProfile(Properties pp);

    public void writeProfile(Properties pp);

    /**
     * keyIDs lists option ids left out of the comparison; OptionsTools treats null as excluding
     * none.
     */
    public boolean equalsBut(OptionsToolsInterface o1, List<String> keyIDs);

    public OptionsTools cloneKey(String... keysObj);

    public void updateExisting( final OptionsToolsInterface options );
}
