/*
 * Converts an option value to and from a Properties entry under a key and an XML string.
 */
package Cvt.Option;

import java.util.Properties;

public interface OptionToolsProfiler
{
	Object	readProfile(Properties profile, String key);
	void	writeProfile(Properties profile, String key, Object value);

	Object	readProfileXML(String xmlString) throws Exception;
	String	writeProfileXML(Object object);

}
