/*
 * Streams nested Magnitude/System/Component/Time callbacks into `<measures>`, grouping points
 * under `<measure>` elements. The current magnitude, system and component values are held in
 * fields. A change counter, compared with a remembered count, decides when a new `<measure>`
 * header is due; a positive remembered count means a measure is open. When a System ends,
 * min/max/mean/sum generics are written. They come from the last played value, or from the tries
 * listener when one was given.
 */
package Bool.Computation.Formats;

import com.total.albizia.api.AlbiComputeIF;
import com.total.albizia.api.AlbiComputePr;
import com.total.albizia.api.AlbiResultMagn;
import com.total.albizia.api.AlbiResultTime;
import com.total.albizia.api.AlbiWriter;
import com.total.albizia.parser.XMLEscape;

import java.io.IOException;

public class BDDResultPrinterXMLAraliaQ extends BDDResultPrinter {

	/**
	 * When null, generics come from `_lastResult` instead of a per-system lookup.
	 */
	ResultTriesComputerTimes _triesListenerForGenerics;
	
	// variables are used to memorize marks appended by the parser
	Object _magnitude = null;
	Object _system = null;
	Object _component = null;
	double _lastTime = Double.NaN;
	
	public BDDResultPrinterXMLAraliaQ(ResultTriesComputerTimes rttc, AlbiWriter w) {
		super(w);
		_triesListenerForGenerics = rttc;
	}

	public void startDocument() throws IOException {
		_writer.append("<measures>").appendCR();
	}

	public void endDocument() throws IOException {
		_writer.append("</measures>").appendCR();
		_writer.flush();
	}

	/**
	 * `_idxChange` grows at each Magnitude/System/Component start. `_idxMemorise` holds the change
	 * count whose measure was opened, and is negated once that measure is closed. Its initial
	 * value of -1 makes the first Time open a measure.
	 */
	int _idxChange = 0;
	int _idxMemorise = -1;

	public void startElement(String item, Object value) throws IOException {
		if (item.equals("Magnitude")) {
			_magnitude = value;
			_idxChange++;
		} else if (item.equals("System")) {
			_system = value;
			_idxChange++;
		} else if (item.equals("Component")) {
			_component = value;
			_idxChange++;
		}else if (item.equals("Time")) {
			// A header is written only at the first Time after a context change. For example,
			// Magnitude, System, Time, Time gives `_idxChange` = 2. The first Time sets
			// `_idxMemorise` to 2 and writes the header; the second sees 2 == 2 and writes only a
			// `<pt>`.
			if (_idxChange != _idxMemorise) {
				_idxMemorise = _idxChange;
				_writer.append("  <measure");
				if (_magnitude != null) {
					_writer.append(" type='");
					_writer.append(XMLEscape.toXML(_magnitude.toString()));
					_writer.append("'");
				}
				if (_system != null) {
					_writer.append(" system='");
					_writer.append(XMLEscape.toXML(_system.toString()));
					_writer.append("'");
				}
				if (_component != null) {
					_writer.append(" component='");
					_writer.append(XMLEscape.toXML(_component.toString()));
					_writer.append("'");
				}
				_writer.append(">").appendCR();
			}
			// The `pt` tag is left open so `playValue` can append attributes before `endElement`
			// closes it.
			_writer.append("    <pt t='");
			// The Time value must be a `Double`, or this cast throws.
			_writer.append(((Double) value).doubleValue());
			_writer.append("'");
		}
	}

	@Override
	public void endElement(String item, Object value) throws IOException {
		if (item.equals("Magnitude")) {
			_magnitude = null;
			// Negating marks the measure as closed. With nested closings, only the first one
			// writes `</measure>`. For example, 2 becomes -2, and an enclosing end then sees a
			// value that is not positive.
			if (_idxMemorise > 0){
				_idxMemorise = -_idxMemorise;
				_writer.append("  </measure>").appendCR();
			}
		} else if (item.equals("System")) {
			if (_idxMemorise > 0){
				_idxMemorise = -_idxMemorise;
				// Generics are written only when the closing item is a System.
				printGenerics();
				_writer.append("  </measure>").appendCR();
			}
			// Cleared only after `printGenerics`, which reads `_system`.
			_system = null;
		} else if (item.equals("Component")) {
			_component = null;
			if (_idxMemorise > 0){
				_idxMemorise = -_idxMemorise;
				_writer.append("  </measure>").appendCR();
			}
		} else if (item.equals("Time")) {
			if (_fullTimeClosing){
				_writer.append("    </pt>").appendCR();
			} else {
				_writer.append("/>").appendCR();
			}
		}
	}
	
	AlbiResultMagn _lastResult = null;
	@Override
	public void playValue(AlbiResultMagn r) throws IOException {
		super.playValue(r);
		// Kept so that `printGenerics` can fall back to the last point's statistics.
		_lastResult = r;
	}
	
	/**
	 * Writes four generic elements in the order min, max, mean, sum. With a listener, the time
	 * result is looked up by magnitude and system. When a component is set, it is also used, and
	 * the magnitude is cast to the IF magnitude type; otherwise the Pr magnitude type is used.
	 * `printResultMagn` then returning true means a quantile block was written, so `</generic>` is
	 * required instead of `/>`.
	 */
	private void printGenerics() throws IOException {
		_writer.appendCR();
		if (_triesListenerForGenerics == null) {
			_writer.append("   <generic name='min' v='");
			_writer.append(_lastResult.getMinValue()).append("'/>").appendCR();
		} else {
			_writer.append("  <generic name='min'");
			AlbiResultTime r;
			if (_component != null) {
				r = _triesListenerForGenerics.getTimeResult((AlbiComputeIF.IFMagnitude)_magnitude, _system.toString(), _component.toString());
			} else {
				r = _triesListenerForGenerics.getTimeResult((AlbiComputePr.PrMagnitude)_magnitude, _system.toString());
			}
			if (printResultMagn(r.getMinValue())){
				_writer.append("  </generic>").appendCR();
			} else {
				_writer.append("/>").appendCR();	
			}
		}
		if (_triesListenerForGenerics == null) {
			_writer.append("   <generic name='max' v='");
			_writer.append(_lastResult.getMaxValue()).append("'/>").appendCR();
		} else {
			_writer.append("  <generic name='max'");
			AlbiResultTime r;
			if (_component != null) {
				r = _triesListenerForGenerics.getTimeResult((AlbiComputeIF.IFMagnitude)_magnitude, _system.toString(), _component.toString());
			} else {
				r = _triesListenerForGenerics.getTimeResult((AlbiComputePr.PrMagnitude)_magnitude, _system.toString());
			}
			if (printResultMagn(r.getMaxValue())){
				_writer.append("  </generic>").appendCR();
			} else {
				_writer.append("/>").appendCR();	
			}
		}
		if (_triesListenerForGenerics == null) {
			_writer.append("   <generic name='mean' v='");
			_writer.append(_lastResult.getMeanValue()).append("'/>").appendCR();
		} else {
			_writer.append("  <generic name='mean'");
			AlbiResultTime r;
			if (_component != null) {
				r = _triesListenerForGenerics.getTimeResult((AlbiComputeIF.IFMagnitude)_magnitude, _system.toString(), _component.toString());
			} else {
				r = _triesListenerForGenerics.getTimeResult((AlbiComputePr.PrMagnitude)_magnitude, _system.toString());
			}
			if (printResultMagn(r.getMeanValue())){
				_writer.append("  </generic>").appendCR();
			} else {
				_writer.append("/>").appendCR();	
			}
		}
		if (_triesListenerForGenerics == null) {
			_writer.append("   <generic name='sum' v='");
			_writer.append(_lastResult.getSumValue()).append("'/>").appendCR();
		} else {
			_writer.append("  <generic name='sum'");
			AlbiResultTime r;
			if (_component != null) {
				r = _triesListenerForGenerics.getTimeResult((AlbiComputeIF.IFMagnitude)_magnitude, _system.toString(), _component.toString());
			} else {
				r = _triesListenerForGenerics.getTimeResult((AlbiComputePr.PrMagnitude)_magnitude, _system.toString());
			}
			if (printResultMagn(r.getSumValue())){
				_writer.append("  </generic>").appendCR();
			} else {
				_writer.append("/>").appendCR();	
			}
		}
	}
}
