/*
 * Tells the trees which graphic objects to show: groups and tool groups always pass, and any other
 * object passes only if it is an instance of one of the listed classes. The class list round-trips
 * as text, with toString writing comma-separated class names and initFromString loading them back.
 * A null or empty list is written as the EMPTY marker.
 */
package Cvt.Arbo;

import Cvt.Graphic.Group;
import Cvt.Graphic.ToolGroup;
import Cvt.Logging.Loggeur;
import Cvt.Util.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class GraphFilter implements Filter {

    public final static String SAVING_KEY = "GraphFilter";
    private final static String SAVING_EMPTY = "EMPTY";
    /**
     * May be null, as when it is built with new GraphFilter(null); then only groups and tool
     * groups pass.
     */
    List<Class> _classes;

    //--------------------------------------------------
    //	Livrable public
    //--------------------------------------------------

    public GraphFilter() {
        _classes = new ArrayList<Class>();
    }

    public GraphFilter(final List<Class> fils) {
        _classes = fils;
    }

    public List<Class> getVisibleClass() {
        return _classes;
    }

    /**
     * @see Cvt.Util.Filter#matchFilter(java.lang.Object)
     * 
     */
    public boolean matchFilter(final Object o) {
        // Containers are accepted before the list is checked, so they stay visible even with a
        // null or empty list.
        if (o instanceof ToolGroup || o instanceof Group) {
            return true;
        }
        if (_classes == null) {
            return false;
        }
        // isInstance also matches subclasses of a listed class.
        for (Class c : _classes) {
            if (c.isInstance(o)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @see Cvt.Util.Filter#isUseFull()
     * 
     */
    public boolean isUseFull() {
        return true;
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        // Null and empty lists both give EMPTY, and initFromString leaves the current list
        // untouched when it reads EMPTY.
        if (_classes == null || _classes.size() == 0) {
            return SAVING_EMPTY;
        }
        StringBuffer result = new StringBuffer();
        boolean first = true;
        for (Class c : _classes) {
            if (first) {
                first = false;
            } else {
                result.append(",");
            }
            // getName gives the binary name, which is the form loadClass expects back.
            result.append(c.getName());
        }
        return result.toString();
    }

    /**
     * Example: "a.B,c.D" gives two tokens and two loaded classes. A string made only of commas has
     * no tokens and keeps the old list. Otherwise the list is replaced, and it ends up empty if
     * every name fails to load.
     */
    public void initFromString(final String st) {
        if (SAVING_EMPTY.equals(st)) {
            return;
        }
        StringTokenizer s = new StringTokenizer(st, ",");
        if (!s.hasMoreTokens()) {
            return;
        }
        _classes = new ArrayList<Class>();
        while (s.hasMoreTokens()) {
            String cur = s.nextToken();
            try {
                // A name the system class loader cannot find is logged and skipped, and the rest
                // are still loaded.
                Class c = ClassLoader.getSystemClassLoader().loadClass(cur);
                _classes.add(c);
            } catch (ClassNotFoundException e) {
                Loggeur.log(e);
            }
        }
    }

}
