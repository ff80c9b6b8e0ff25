/*
 * An object input stream that also carries a format version and a name-to-value property map, so
 * code reading objects from it can consult values that were set by whoever opened the stream.
 */
package Cvt.Util;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.HashMap;

public class SerialObjectInput
        extends ObjectInputStream {

    /**
     * Until setVersion is called, getVersion returns -1.
     */
    float _version = (float) -1.0;
    HashMap _properties = new HashMap();

    public SerialObjectInput(InputStream in) throws IOException {
        super(in);
    }

    public void setVersion(float version) {
        _version = version;
    }

    public float getVersion() {
        return _version;
    }

    public Object getProperty(String name) {
        return _properties.get(name);
    }

    public void setProperty(String name, Object value) {
        _properties.put(name, value);
    }


}
