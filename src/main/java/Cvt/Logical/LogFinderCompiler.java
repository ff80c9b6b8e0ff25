package Cvt.Logical;

import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;

import java.util.Iterator;
import java.util.Set;

/**
 * Un compileur utilisé lors de la recherche d'un logical
 * qui relie un logical au précèdent, jusqu'à avoir un cycle.
 *
 */
public class LogFinderCompiler implements FormatLogsCompiler
{
	Set<Logical> _logSet;	// la liste complète
	Logical _initiator;

	/**
	 * The caller's set is stored as given, so every logical found is added to that set. Its
	 * elements are assumed to be Logical.
	 */
	LogFinderCompiler(Set logSet, Logical log)
	{
		_logSet = logSet;
		_initiator = log;
	}


	public boolean action(FormatLogicals src)
	{
		// src reports the logicals it uses back through addLogical. This method always returns
		// true.
		src.findLogicalsUsed(this);
		return true;
	}



	public void addLogical(Logical log)
	{
		// The set ignores duplicates, so a logical reached twice is stored once.
		_logSet.add(log);
	}


	public boolean contains(Object log)
	{
		return _logSet.contains(log);
	}


	public Iterator<Logical> iterator()
	{
		return _logSet.iterator();
	}



	public Logical getInititor()
	{
		return _initiator;
	}
}
