/*
 * Writes a single scale measure. The Magnitude start opens `<measure scale='true'` with a type,
 * and the System start adds the system and closes the start tag, so Magnitude must arrive first.
 * Per-time callbacks produce no output. All figures come from the stored scale result in
 * `endDocument`, which writes the generics and sojourn times and then closes both elements.
 */
package Bool.Computation.Formats;

import com.total.albizia.api.AlbiResultMagn;
import com.total.albizia.api.AlbiResultScale;
import com.total.albizia.api.AlbiWriter;
import com.total.albizia.parser.XMLEscape;

import java.io.IOException;

/**
 * Implementation of a callback for a scale.
 *
 */
public class BDDResultPrinterXMLScale extends BDDResultPrinter {
	AlbiResultScale _scaleResult;
	public BDDResultPrinterXMLScale(AlbiWriter w, AlbiResultScale r) {
		super(w);
		_scaleResult = r;
	}

	public void startDocument() throws IOException {
		_writer.append("<measures>").appendCR();
	}

	/**
	 * Time and any other item name write nothing.
	 */
	public void startElement(String name, Object value) throws IOException {
		if (name.equals("Magnitude")) {
			_writer.append("<measure scale='true'");
			_writer.append(" type='");
			_writer.append(XMLEscape.toXML(((value).toString())));
			_writer.append("'");
		} else if (name.equals("System")) {
			_writer.append(" system='");
			_writer.append(XMLEscape.toXML((value.toString())));
			_writer.append("'");
			_writer.append(">").appendCR();
		} else 	if (name.equals("Time")) {}
	}

	/**
	 * Point values are ignored. Everything printed is taken from `_scaleResult`.
	 */
	@Override
	public void playValue(AlbiResultMagn r) throws IOException {}

	@Override
	public void endElement(String item, Object value) throws IOException {
		if (item.equals("Time")){
			//DO NOTHING
		}
	}
	
	/**
	 * Each generic follows the `printResultMagn` protocol: `/>` when it returns false, and a
	 * closing tag after a quantile block when it returns true.
	 */
	public void endDocument() throws IOException {
		_writer.append("  <generic name='min'");
		if (!printResultMagn(_scaleResult.getMinValue())){
			_writer.append("/>").appendCR();
		} else {
			_writer.append("  </generic>").appendCR();
		}
		_writer.append("  <generic name='mean'");
		if (!printResultMagn(_scaleResult.getMeanValue())){
			_writer.append("/>").appendCR();
		} else {
			_writer.append("  </generic>").appendCR();
		}
		_writer.append("  <generic name='max'");
		if (!printResultMagn(_scaleResult.getMaxValue())){
			_writer.append("/>").appendCR();
		} else {
			_writer.append("  </generic>").appendCR();
		}
		_writer.append("  <generic name='sum'");
		if (!printResultMagn(_scaleResult.getSumValue())){
			_writer.append("/>").appendCR();
		} else {
			_writer.append("  </generic>").appendCR();
		}
		_writer.append("  <sojourn-times>").appendCR();
		// Scales are written from the last index down. With three scales, `i` takes the values 2,
		// 1, 0.
		for(int i = _scaleResult.getNbrScale()-1; i>= 0; i--){
			_writer.append("    <sojourn-time name='");
			_writer.append(XMLEscape.toXML(_scaleResult.getNameOfScaleAt(i)));
			_writer.append("' min-borne='").append(_scaleResult.getMinOfScaleAt(i));
			_writer.append("' min-include='").append(_scaleResult.isIncludedMinOfScaleAt(i)?"true":"false");
			_writer.append("' max-borne='").append(_scaleResult.getMaxOfScaleAt(i));
			_writer.append("' max-include='").append(_scaleResult.isIncludedMaxOfScaleAt(i)?"true":"false");
			_writer.append("'");
			AlbiResultMagn r = _scaleResult.getValueOfScaleAt(i);
			StringBuffer sb = new StringBuffer();
			sb.append(" pc='");
			if (r.isSensibilityResult()) {
				// `pc` is the sojourn value divided by the mission duration. For example, 25 over
				// 100 gives 0.25, formatted as `2.5E-001`.
				sb.append(_format.format(r.getSensibilityMean()/_scaleResult.getMissionDuration()));
			}  else {
				sb.append(_format.format(r.getValue()/_scaleResult.getMissionDuration()));
			}
			sb.append("'");
			// `pc` is passed as extra attributes, so it follows `v` (and `std` for sensitivity
			// results) in the tag.
			if (!printResultMagn(r,sb.toString())){
				_writer.append("/>").appendCR();
			} else {
				_writer.append("    </sojourn-time>").appendCR();
			}
		}
		_writer.append("  </sojourn-times>").appendCR();
		_writer.append("</measure>").appendCR();
		_writer.append("</measures>").appendCR();
		_writer.flush();
	}
  
}
