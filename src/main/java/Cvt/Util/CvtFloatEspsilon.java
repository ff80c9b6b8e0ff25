package Cvt.Util;

public class CvtFloatEspsilon extends CvtFloat {
	/**
	 * Defaults to NORMAL, so the constructors that take no type behave like a plain CvtFloat apart
	 * from the class check in equals.
	 */
	private TYPE _type = TYPE.NORMAL;
	
	public CvtFloatEspsilon() { super(); }
	public CvtFloatEspsilon(double valueD) { super(valueD); }
	public CvtFloatEspsilon(String valueL) throws NumberFormatException { super(valueL); }
	
	public CvtFloatEspsilon(double val, TYPE type) { super(val); _type = type; }
	public CvtFloatEspsilon(String valueL, TYPE type) throws NumberFormatException { super(valueL); _type = type; }
	
	public TYPE getType() { return _type;}
	
	@Override
	public String toString() {
		// A non-normal value prints with a suffix; for example, 2.0 with MINUS_EPSILON prints as
		// "2.0 ( - ε )".
		if (_type == TYPE.NORMAL ) return super.toString();
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString());
		sb.append(" ( ");
		sb.append(getSignSuffix());
		sb.append(" \u03B5 )");
		return sb.toString();
	}
	  
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
	            return true;
	        if (obj == null)
	            return false;
	        if (getClass() != obj.getClass())
	            return false;
	        CvtFloatEspsilon that = (CvtFloatEspsilon)obj;
	        // Primitive != compares the values here, and the epsilon type must also match;
	        // hashCode is inherited and depends on the value alone.
	        if (that._value != this._value || that._type != this._type) return false;
	        
		return true;
	    }
	  
	public String getSignSuffix() {
		switch (_type) {
		case NORMAL:
			return "";
		case MINUS_EPSILON:
			return "-";
		case PLUS_EPSIPLON:
			return "+";
		default:
			return "";
		}
	}

	/**
	 * Gives the same suffix that toString appends, or an empty string for NORMAL, so callers can
	 * add it to a value formatted their own way.
	 */
	public String getFullSuffix() {
		if (_type == TYPE.NORMAL ) return "";
		StringBuffer sb = new StringBuffer();
		sb.append(" ( ");
		sb.append(getSignSuffix());
		sb.append(" \u03B5 )");
			return sb.toString();
	}
}
