/*
 * Block that report blocks point back to: it keeps the list of LogBlocRep reports attached to it,
 * adding each at most once, and starts with automatic naming on.
 */
package Cvt.Bloc;

import Cvt.Util.CvtBool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Classe LogBlocRef
 *
 */
public abstract class LogBlocRef extends LogBloc {
 	//
    // Fields
    //

	//Ref
    List _reports;

    //
    // Constructors
    //
	public LogBlocRef (){
		super ();
		setProperty ("AutoName", new CvtBool(true));
		_reports = new ArrayList();
	}

	public void addReport(LogBlocRep report){
		// Duplicates are detected by identity, not equals.
		Iterator it = _reports.iterator ();
		while (it.hasNext ()) {
			LogBlocRep r = (LogBlocRep) it.next();
			if (r == report)
				return;
		}
		_reports.add (report);
	}

	public void removeReport(LogBlocRep report){
		// Passing null detaches every report at once.
		if (report == null)
			_reports.clear ();
		else
			_reports.remove (report);
	}
}
