/*
 * Property-change event built from three parallel arrays: property names, old values and new
 * values, where entry i of each array describes the same change.
 */
package Cvt.Logical;

import java.util.ArrayList;
import java.util.List;

public class LogEventMultiProp extends LogEvent {

    protected String [] _properties = null;
    protected Object [] _oldValues = null;
    protected Object [] _newValues = null;

    /**
     * The arrays are stored as given, not copied, and the index is looked up from the logical's
     * model.
     */
    public LogEventMultiProp(Logical io, String [] properties,
        Object [] oldValues, Object [] newValues) {
        this(io);
        _properties = properties;
        _oldValues = oldValues;
        _newValues = newValues;
    }

    /**
     * Wraps the single change in one-element arrays.
     */
    public LogEventMultiProp(Logical io, String property,
        Object oldValue, Object newValue) {
        this(io, new String [] {property}, new Object[] {oldValue}, new Object[] {newValue});
    }


    public LogEventMultiProp(Logical log) {
        this(log, getModelIndex(log));

    }

    public LogEventMultiProp(Logical log, boolean needIndex) {
        this(log, needIndex ? getModelIndex(log) : -1);

    }

    public LogEventMultiProp(Logical log, int index) {
        super(log, index);
    }


    /**
     * With optimized set, only the entries that really change are kept: null→null and equal values
     * are dropped, while null→x is kept. For example, props {A,B}, old {1,2}, new {1,3} become
     * {B}, {2}, {3}. oldValues and newValues need at least properties.length entries.
     */
    public LogEventMultiProp(Logical log, String [] properties,
            Object [] oldValues, Object [] newValues, boolean optimized) {
        this(log);
        if (optimized) {
            List props = new ArrayList();
            List oldVals = new ArrayList();
            List newVals = new ArrayList();
            for (int i = 0; i < properties.length; i++) {
                Object oldValue = oldValues[i];
                Object newValue = newValues[i];
                if ((oldValue == null) ? (newValue != null) :
                    (oldValue != null) && (! oldValue.equals(newValue))) {
                    props.add(properties[i]);
                    oldVals.add(oldValue);
                    newVals.add(newValue);
                }
            }
            _properties = (String []) props.toArray(new String[0]);
            _oldValues = oldVals.toArray();
            _newValues = newVals.toArray();
        } else {
            _properties = properties;
            _oldValues = oldValues;
            _newValues = newValues;
        }
    }

    public String [] getProperties () {
        return _properties;
    }

    public Object [] getOldValues () {
        return _oldValues;
    }

    public Object [] getNewValues () {
        return _newValues;
    }
    
    /**
     * Builds one event per logical, skipping the index lookup (index -1) and leaving all property
     * arrays null. The element checks run only when assertions are enabled.
     */
    public static LogEventMultiProp[] createEvents(List _logicals){
        assert _logicals != null;   
        LogEventMultiProp[] events = new LogEventMultiProp[_logicals.size()];        
        for(int i =0; i < _logicals.size(); i++){     
            assert _logicals.get(i) instanceof Logical;
            events[i] = new  LogEventMultiProp( (Logical) _logicals.get(i), false );  
        }
        return events;
    }
}
