/*
 * Writes the shared XML fragments for result callbacks. The per-value attribute toggles for mean,
 * sum, max and min all start on. A caller first leaves a `<pt` start tag open. `playValue` then
 * adds the enabled statistics and the value through `printResultMagn`. That method's return value
 * is stored in `_fullTimeClosing`, and `endElement` reads it to choose between `/>` and a full
 * `</pt>` closing.
 */
package Bool.Computation.Formats;

import com.total.albizia.api.AlbiResultDefineHandler;
import com.total.albizia.api.AlbiResultHandler;
import com.total.albizia.api.AlbiResultMagn;
import com.total.albizia.api.AlbiWriter;

import java.io.IOException;

public abstract class BDDResultPrinter implements AlbiResultDefineHandler {
	protected AlbiWriter _writer;
	protected DefaultDoubleFormat _format;
	
	public BDDResultPrinter(AlbiWriter w) {
		_writer = w;
		_format = new DefaultDoubleFormat();
	}
	protected boolean _timeMin = true;
	protected boolean _timeMax = true;
	protected boolean _timeMean = true;
	protected boolean _timeSum = true;
	
	@Override
	public void setDisplay(AlbiResultHandler.Displayable v, boolean b) {
		// Constants without a case leave every flag unchanged.
		switch (v) {
		case MIN:_timeMin = b;
			return;
		case MAX:_timeMax = b;
			return;
		case MEAN:_timeMean = b;
			return;
		case SUM:_timeSum = b;
			return;
		}
	}
	
	 /**
	  * Returns false for any constant that is not one of the four handled here.
	  */
	 public boolean withDisplay(AlbiResultHandler.Displayable v){
		 switch(v){
		 case MIN: return _timeMin;
		 case MAX:return _timeMax;
		 case MEAN: return _timeMean;
		 case SUM: return _timeSum;
		 }
		return false;
	 }
	
	  /** Indicates whether the Time element must be closed with a full
     * </pt> tag or as a unary element />
     */
    boolean _fullTimeClosing = false;

	/**
	 * Only "Time" is handled. Any other item writes nothing.
	 */
	public void endElement(String item, Object value) throws IOException {
        if (item.equals("Time")) {
            if (_fullTimeClosing) _writer.append("    </pt>").appendCR();
            else _writer.append("/>").appendCR();
        }
    }

    /**
     * The count attribute is one less than the array length. For example, five quantiles give
     * `number='4'` and children numbered 0 to 4.
     */
    protected final void printQuantiles(double[] quantiles) throws IOException {
    	_writer.append("      <quantiles number='");
    	_writer.append(Integer.toString(quantiles.length-1));
    	_writer.append("'>").appendCR();
    	for (int i = 0; i < quantiles.length; i++){
    		_writer.append("        <q num='");
    		_writer.append(Integer.toString(i));
    		_writer.append("' v='").append(quantiles[i]);
    		_writer.append("'/>").appendCR();
    	}
    	_writer.append("      </quantiles>").appendCR();
    }
    
    protected final boolean printResultMagn(AlbiResultMagn m) throws IOException{
    	return printResultMagn(m, null );
    }
    /**
     * Appends attributes to a start tag the caller has already begun. A sensitivity result writes
     * its mean as `v` plus `std`, and then the extra attributes. If it also has quantiles, the tag
     * is closed with `>` and the quantile block follows; the method then returns true, so the
     * caller must write a closing tag. In every other case it returns false and leaves the tag
     * open for the caller to close with `/>`.
     */
    protected final boolean printResultMagn(AlbiResultMagn m, String attributes) throws IOException{
    	if (m.isSensibilityResult()) {
    		_writer.append(" v='").append(m.getSensibilityMean());
    		_writer.append("' std='").append(m.getSensibilityStdDev());
    		_writer.append("'");
    		if (attributes != null){
    			_writer.append(" ").append(attributes);
    		}
    		double[] quantiles = m.getSensibilityQuantiles();
    		if (quantiles != null) {
    			_writer.append(">");
    			_writer.appendCR();
    			printQuantiles(quantiles);
    			return true;
    		}
    	} else {
    		_writer.append(" v='").append(m.getValue());
    		_writer.append("'");
    		if (attributes != null){
    			_writer.append(" ").append(attributes);
    		}
    	}
    	return false;
    }
    
	/**
	 * Attributes always come in the order mean, sum, max, min, each formatted by `_format`. With
	 * only MEAN and MIN enabled, the string is `" mean='…' min='…'"`.
	 */
	public void playValue(AlbiResultMagn r) throws IOException {
		StringBuffer sb = new StringBuffer();
		if (withDisplay(AlbiResultHandler.Displayable.MEAN)) {
			sb.append(" mean='").append(_format.format(r.getMeanValue())).append("'");
		}
		if (withDisplay(AlbiResultHandler.Displayable.SUM)) {
			sb.append(" sum='").append(_format.format(r.getSumValue())).append("'");
		}
		if (withDisplay(AlbiResultHandler.Displayable.MAX)) {
			sb.append(" max='").append(_format.format(r.getMaxValue())).append("'");
		}
		if (withDisplay(AlbiResultHandler.Displayable.MIN)) {
			sb.append(" min='").append(_format.format(r.getMinValue())).append("'");
		}
		// The flag must be set here, before `endElement("Time")` runs for the same point.
		_fullTimeClosing = printResultMagn(r,sb.toString());
	}
  
}
