package Torsalio.Computation;

import Computation.Case.CATarget;
import Computation.Case.CATargetLogical;

import Cvt.Logical.Logical;

import Torsalio.Doc.RLogLink;

/**
 * LogCal : CATargetNetElement.java
 * This class define a CATarget 
 * It specializes the CATargetLogical class to apply to the components of the RNet documents
 */
public class CATargetNetElement extends CATargetLogical {

	public enum TargetType { 
		NF,
		STATE
	}	
	
	private TargetType _type;
	
	/** Constructor 
	 * @param logical the associated Logical
	 * @param type the type of the target
	 */
	public CATargetNetElement(Logical logical, String engineID, TargetType type) {
		super(logical, engineID);
		_type = type;
	}
	
	
	private boolean isLink() {
		return _logical instanceof RLogLink;
	}

	/**
	 * (non-Javadoc)
	 * @see Computation.Case.CATarget#updateEngineID()
	 */
	@Override
	public void updateEngineID() {
		// The NF ID is a prefix plus the ID property. For ID 12, a link gives "NF.L12" and a node
		// gives "NF.N12". These match the unquoted names from getNFVariableName. STATE targets use
		// the export name instead.
		switch(_type) {
		case NF :
			_engineID = isLink() ? "NF.L" : "NF.N";
			_engineID += _logical.getProperty("ID");
			break;
		case STATE :
			_engineID = _logical.getExport();
			break;
		default :
			break;
		}
	}

	/**
	 * (non-Javadoc)
	 * @see Computation.Case.CATarget#getTargetName()
	 */
	@Override
	public String getTargetName() {
		if (!isConnected())
			return toHtmlWarning(getUserName());
		else
			return getUserName();
	}

	private String getUserName() {
		StringBuffer name = new StringBuffer();
		// Name must be set; calling toString on a null Name throws NullPointerException.
		name.append(_logical.getProperty("Name").toString());
		if (_type == TargetType.STATE)
			name.append("_State");
		else
			name.append("_NF");
		return name.toString();
	}

	/**
	 * (non-Javadoc)
	 * @see Computation.Case.CATarget#equals(Object)
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null) return false;
		if (o == this) return true;
		if (!(o instanceof CATarget)) return false;
		// Two net-element targets are equal when they share the same logical instance and type.
		// Any other target falls back to comparing engine IDs.
		if (o instanceof CATargetNetElement)
			if (((CATargetNetElement)o)._logical == _logical && ((CATargetNetElement)o)._type == _type)
				return true;
		
		return ((CATarget) o).getEngineID().equals(getEngineID());
	}

	/**
	 * (non-Javadoc)
	 * @see Computation.Case.CATarget#clone()
	 */
	@Override
	public CATarget clone() {
		// The clone shares the same logical and keeps the current engine ID.
		return new CATargetNetElement(_logical, _engineID, _type);
	}
}
