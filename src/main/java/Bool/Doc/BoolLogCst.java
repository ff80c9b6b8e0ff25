/*
 * LogCst variant for boolean documents. clone builds an empty BoolLogCst and copies this one's
 * state into it, so the copy keeps the subclass, and the export is the quoted Name property.
 */
package Bool.Doc;

import Bool.Computation.AlbiziaEngineManager;

import Cvt.Logical.LogCst;
import Cvt.Logical.Logical;
import Cvt.Util.Math.CvtDimension;

public class BoolLogCst extends LogCst {
	
	public BoolLogCst(String name, double prob, CvtDimension dimension) {
		super(name, prob, dimension);
	}
	
	public BoolLogCst(String name, double prob) {
		super(name, prob);
	}
	
	public BoolLogCst() {
		super();
	}
	
	
	@Override
	public Logical clone(){
		BoolLogCst copy = new BoolLogCst();
		copy.copy(this);
		return copy;
	}
	
	
	@Override
	public String getExport() {
		return AlbiziaEngineManager.quote(getProperty("Name").toString());
	}

}
