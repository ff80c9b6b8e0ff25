/*
 * Measures wall-clock time with System.currentTimeMillis and can split it into named steps. Each
 * step lasts from its own timestamp to the next step's, and the last step ends at the counter's
 * stop time. The usual order is start() (or a first startStep, which sets the start while it is
 * still 0), then startStep calls, then stop(). Until stop() runs, the stop time is 0, so durations
 * read before then come out negative. Text output is in seconds and recurses into sub-counters;
 * XML output holds start, stop and steps but not sub-counters.
 */
package Cvt.Util.Time;

import Cvt.Import.XMLHelperReader;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXParseException;

/**
 *
 * Class used to gather computional load data (like algorithm step).
 *
 */
public class DurationCounter {
	/**
	 * A value of 0 means not started; startStep relies on this to set the start from its first
	 * step.
	 */
	private long _start=0;
	private long _stop=0;


	// Step management - for algo performance analysis
	private List<CounterStep> _steps=null;

	private List<DurationCounter> _subCounters=null;



	public DurationCounter(){

	}

	public DurationCounter start(){
		_start=System.currentTimeMillis();
		return this;
	}

	public DurationCounter stop(){
		_stop=System.currentTimeMillis();
		return this;
	}

	public long getDuration(){
		return _stop-_start;
	}

	public void addStep(CounterStep step){
		if (_steps==null) _steps=new ArrayList<CounterStep>();
		_steps.add(step);
	}

	/**
	 * Look for a step, and return the elapsed time until the next step (or the counter stop). If step name not found return -1
	 */
	public long getStepDuration(String stepName){
		// Only the first step with a matching name is measured; e.g. steps A at 1000 and B at 1500
		// with stop 2300 give A=500 and B=800.
		if (_steps==null) return -1;
		CounterStep s=null;
		for(int i=0;i<_steps.size();i++){
			s=_steps.get(i);
			if (s.getStepName().equals(stepName)){
				long t1=s.getStepDate();
				long t2=i==_steps.size()-1?this._stop:_steps.get(i+1).getStepDate();
				return t2-t1;
			}
		}
		return -1;
	}


	public DurationCounter displayDuration(Writer w) throws IOException{
		// Milliseconds are divided by 1000.0 to give seconds, e.g. 1250 ms prints "1.25 s".
		w.write(String.valueOf((double)(_stop-_start)/1000.0));
		w.write(" s\n");
		return this;
	}

	public DurationCounter displayDuration(){
		try {
			// The writer is flushed but never closed, so System.out stays usable afterwards.
			OutputStreamWriter w=new OutputStreamWriter(System.out);
			this.displayDuration(w);
			w.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}

	/**
	 * Used for debugging speed issue. Prints elapse time between steps
	 * @param showTotalElasped display elapsed time from counter start (expressed in sec).
	 */
	public DurationCounter displaySteps(Appendable w,boolean showTotalElasped)throws IOException{
		long stepStop;
		if (_steps==null) return this;
		CounterStep step=null;
		for(int i=0;i<_steps.size();i++)
		{
			step=_steps.get(i);

			// Uses the same step-end rule as getStepDuration: the next step's time, or the
			// counter's stop for the last step.
			if (i==_steps.size()-1)
				stepStop=this._stop;
			else
			{
				stepStop=_steps.get(i+1).getStepDate();
			}

			w.append(step.getStepName());
			w.append(" : ");
			w.append(String.valueOf((stepStop-step.getStepDate())/1000.0));
			if (showTotalElasped){
				w.append(" s -> ");
				// Running total from the counter's start to the end of this step.
				w.append(String.valueOf((stepStop-_start)/1000.0));
			}
			w.append(" s\n");
		}
		w.append("\n");

		// Displays subcounters
		if (_subCounters!=null){
			// Sub-counters are labelled from 1, and each one prints its own steps and,
			// recursively, its own sub-counters.
			for(int i=0;i<_subCounters.size();i++){
				DurationCounter c=_subCounters.get(i);
				w.append("---");
				w.append(String.valueOf(i+1));
				w.append("---\n");
				c.displaySteps(w, showTotalElasped);
			}
		}

		return this;
	}

	public DurationCounter displaySteps(){
		try {
			OutputStreamWriter w=new OutputStreamWriter(System.out);
			this.displaySteps(w,true);
			w.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}

	public DurationCounter startStep(String stepName){
		if (_steps==null) _steps=new ArrayList<CounterStep>();
		// A null name becomes "Step" plus the current step count, e.g. the third unnamed step is
		// "Step2".
		if (stepName==null) stepName="Step"+_steps.size();
		long now=System.currentTimeMillis();
		// Only the first step sets the start, and only if start() was not called before it.
		if (_start==0) _start=now;
		_steps.add(new CounterStep(stepName,now));
		return this;
	}



	public void writeXML(Writer writer) throws IOException{
		writer.write("<duration-counter start=\"");
		writer.write(String.valueOf(_start));
		writer.write("\" stop=\"");
		writer.write(String.valueOf(_stop));
		writer.write("\">");

		if (_steps!=null){
			for(int i=0;i<_steps.size();i++){
				_steps.get(i).writeXML(writer);
			}
		}

		writer.write("</duration-counter>");
	}

	/**
	 * Only start and stop are restored here; steps come back separately through addStepFromXML.
	 */
	public void readXML(Map atts, XMLHelperReader r)throws SAXParseException{
		_start=r.getLongAttribut(atts, "start");
		_stop=r.getLongAttribut(atts, "stop");
	}

	public void addStepFromXML(CounterStep step) {
		if (_steps==null)_steps=new ArrayList<CounterStep>();
		_steps.add(step);
	}


	public List<DurationCounter> getSubCounters() {
		return _subCounters;
	}


	public void setSubCounter(
			List<DurationCounter> subDurationCounters) {
		// The list is stored as given, so later changes the caller makes to it show up in
		// displaySteps.
		_subCounters=subDurationCounters;
	}



}
