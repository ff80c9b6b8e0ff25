/*
 * Groups a data type code, an IN or OUT side and an output flow into one key; the constructor sets
 * all three fields.
 */
package Petro.Export;

import Petro.Doc.OComponentWithFlow;

public class OExportRdpKeys {
    public enum ComponentKey {
        IN, OUT;
    }

    protected int _dataType;
    protected ComponentKey _comp;
    protected OComponentWithFlow.OutputFlow _flow;

    public OExportRdpKeys(int dataType, ComponentKey comp, OComponentWithFlow.OutputFlow flow) {
        super();
        _comp = comp;
        _flow = flow;
        _dataType = dataType;
    }
}
