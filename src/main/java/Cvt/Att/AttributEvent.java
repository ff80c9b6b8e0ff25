/*
 * Event that carries the attribute an Attributs notification refers to.
 */
package Cvt.Att;

import java.util.EventObject;

public class AttributEvent extends EventObject {
	
	Attribut _att = null;
		
	public AttributEvent(Object source, Attribut att) {
		
		super(source);
		_att = att;
	}
	
	public Attribut getAttribut() {
		return _att;
	}

}
