/*
 * A logical-node target tagged as either unreliability or unavailability. The tag sets the prefix
 * ("UnReliab." or "UnAvail.") placed before the node's export, both in the engine id and in the
 * displayed name. The displayed name is wrapped as an HTML warning when the target is not
 * connected.
 */
package Bool.Computation;

import Computation.Case.CATarget;
import Computation.Case.CATargetLogical;

import Cvt.Logical.Logical;

public class BDDMocaNodeTarget extends CATargetLogical {     
    public static enum TargetType{UNRELIAB,UNAVAIL}
    private TargetType _type;

    public BDDMocaNodeTarget(Logical target, String usename, TargetType type) {
        super(target, usename);
        _type = type;
    }

    @Override
    public void updateEngineID() {
        switch(_type) {
            case UNAVAIL :
                _engineID="UnAvail."+_logical.getExport();
                break;
            case UNRELIAB :
                _engineID="UnReliab."+_logical.getExport();
                break;
            default :
                break;
        }
    }

    /**
     * Any type other than UNRELIAB produces the "UnAvail." prefix.
     */
    private String getUserName() {
        StringBuffer buf = new StringBuffer();
        
        if (_type == TargetType.UNRELIAB) {
            buf.append("UnReliab.");
        } else {
            buf.append("UnAvail.");
        }
        buf.append(_logical.getExport().toString());
        return buf.toString();
    }

    @Override
    public String getTargetName() {
        if (!isConnected()) {
            return toHtmlWarning(getUserName());
        }
        return getUserName();
    }

    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (object == this) {
            return true;
        } else if (object instanceof CATarget) {
            if ((object instanceof BDDMocaNodeTarget) && 
                ((BDDMocaNodeTarget) object)._logical == _logical &&  
                ((BDDMocaNodeTarget) object)._type == _type) {
                return true;
            }
            return (((CATarget) object).getEngineID().equals(getEngineID()));
        }
        return false;
    }

    @Override
    public CATarget clone() {
        // Passes the current engine id as the name argument of the new target.
        return new BDDMocaNodeTarget(_logical, _engineID, _type);
    }
}
