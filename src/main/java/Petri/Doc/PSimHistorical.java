package Petri.Doc;

import Petri.Simul.PSimThreadGoBackward;
import Petri.Simul.PSimThreadGoForward;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Historical of filring of transitions (PSimulator).
 */
public class PSimHistorical {

	// ******************************************************************
	// ******************************************************************
	// * Historical classes ...
	// ******************************************************************
	// ******************************************************************
	/**
	 * One step (one firing time) of historical
	 */
	public class HistoStep {
		
		/** Transition to fire */
		PSimTrans _simTransition;
		
		/** Additionnal begin to fire (for real time simuation) and end to fire
		 * Note that the first index (0) is _simTransition of this step.
		 * Example :
		 *     0        1.5        1              3
		 * ---+---------+----------+--------------+
		 *    |         |          |              |
		 *  begin     end 1      begin 2        end2
		 */
		List<PSimTrans> _addTranss; 
		
		public HistoStep(PSimTrans simTrans) {
			_simTransition = simTrans;
			_addTranss = new ArrayList<PSimTrans>(5);
		}
		
		public void addSimTrans(PSimTrans simTrans) {
			_addTranss.add(simTrans);
		}
		
		public int getNbrTrans() {
			// Never less than 1, since index 0 is always _simTransition.
			return 	_addTranss.size()+1;
		}
		
		public PSimTrans getSimTrans(int idx) {
			// Index 0 is the step's own transition and k>0 maps to _addTranss[k-1]; an index past
			// getNbrTrans()-1 throws IndexOutOfBoundsException.
			if (idx == 0) return _simTransition;
			else return _addTranss.get(idx-1);
		}
		
		public String toString() {
			StringBuffer infos = new StringBuffer(128);
			infos.append(_simTransition.getExport());
			
			// With exports A, B and C the result is A[,B,C]: every added transition gets a leading
			// comma.
			if (_addTranss.size()>0) {
				infos.append("[");
				for (PSimTrans simTr:_addTranss) 
					infos.append(",").append(simTr.getExport());
				infos.append("]");
			}
			
			return infos.toString();
		}
	}
	
	// Manage iterator of linear historical
	public class HistoIterator 
	implements Comparable<HistoIterator> {
		
		// Position in historical (begin step idxFiring , and begin trans idxStart)
		int _idxHisto, _idxTrans;

		/**
		 * Constructor
		 * @param idxHisto the index. -1=outside at the begin, -3=(historical length)-1 outside at the end
		 * @param idxTrans index of the additional tranbsiition in Simul (-1 = outside before begin,
		 *                  0 = first trans, 1= second trans etc.
		 */
		HistoIterator(int idxHisto,int idxTrans) {_idxHisto=idxHisto;_idxTrans=idxTrans;}

		/** Clone the iterator on a new one
		 */
		public HistoIterator clone() { return new HistoIterator(_idxHisto,_idxTrans); } 
		
		/** Is the simulation is an intantaneous state (during the firing) or not
		 * (static state)
		 */
		public boolean isInstantaneous() { return _idxTrans>0; }
		
		/** To string
		 */
		public String toString() {
			StringBuffer res= new StringBuffer(128);
			res.append("{").append(_idxHisto).append(",").append(_idxTrans).append("}");
			return res.toString();
		}
		
		/** Has more history before (1,1) and (99,99) (length 100x100)
		return true.
		 */
		public boolean hasPrevious() { 
			// Only the before-begin marker has nothing behind it; (0,0) still has one move back,
			// to (-1,-1).
			if (_idxHisto == -1) return false; 
			return (_listView.size()>0); // has any
		} 
		
		/** Go to previous
		 */
		public void previous() {
			// With an empty list every position falls back to the before-begin marker. Otherwise
			// callers must check hasPrevious() first; the assert checks this only when assertions
			// are enabled.
			if ((_idxHisto != -1) && (!hasPrevious())) {
				_idxHisto = -1;
				return;
			}
			assert(hasPrevious());
			// particular cas if already outside on end
			if (_idxHisto == -3) {
				// From the after-end marker, step back onto the last transition of the last step.
				_idxHisto = _listView.size()-1;
				_idxTrans = _listView.get(_idxHisto).getNbrTrans()-1;
				return;
			}
			_idxTrans--;
			if (_idxTrans<0) {
				_idxHisto--;
				// Leaving step 0 gives (-1,-1), the before-begin position.
				if (_idxHisto<0) _idxTrans=-1;
				else _idxTrans = _listView.get(_idxHisto).getNbrTrans()-1;
			}
		}
		
		/** Go to previous, for all historical or for one step
		@wholeStep if true all the step "transisiton to transitions"
		@return the number of jump done
		 */
		public int previous(boolean wholeStep) { 
			// Moves until the step index changes. From (2,1) that is 2 moves, to (2,0) and then to
			// the last transition of step 1; from (2,0) it is 1 move.
			if (wholeStep) {
				int nbrRedo=0;
				int idxStart = _idxHisto;
				while(_idxHisto == idxStart) {
					previous();
					nbrRedo++;
				}
				return nbrRedo;
			} else {
				previous();
				return 1;
			}
		}
		
		
		/** Has more history before (1,1) until (99,99) (length 100x100)
		return true.
		 */
		public boolean hasNext() { 
			if (_idxHisto == -3) return false; // already at the end, no more
			if (_listView.size() == 0) return false; // no history ...
			if (_idxHisto<0) return true; // is outside at the begin
			// On the last step, only transitions after _idxTrans remain.
			if (_idxHisto+1==_listView.size()) {
				HistoStep histoStep = _listView.get(_idxHisto);
				if (_idxTrans<histoStep.getNbrTrans()-1) return true; // after
				return false;
			}
			return true;
		} 

		/** Go to next
		 */
		public void next() {
			// Running past the last transition sets the after-end marker -3 and leaves _idxTrans
			// as it was.
			if ((_idxHisto != -3) && (!hasNext())) {
				_idxHisto = -3;
				return;
			}
			assert(hasNext());
			
			if (_idxHisto<0) {
				_idxHisto = 0;
				_idxTrans = 0;
				return;
			}
			
			_idxTrans++;
			HistoStep histoStep = _listView.get(_idxHisto);
			// Roll over to transition 0 of the next step. The very end was already turned into -3
			// above, so _idxHisto never reaches the list size here.
			if (_idxTrans>=histoStep.getNbrTrans()) {
				_idxTrans=0;
				_idxHisto++;
			}
		}

		/** Go to next, for all historical or for one step
		 * @param wholeStep if true all the step "transisiton to transitions"
		 * @return the number of jump done
		 */
		public int next(boolean wholeStep) { 
			if (wholeStep) {
				int nbrRedo=0;
				int idxStart = _idxHisto;
				while(_idxHisto == idxStart) {
					next();
					nbrRedo++;
				}
				return nbrRedo;
			} else {
				next();
				return 1;
			}
		}
		
		/** Not consider _idxTrans ?
		 * @param idx to use for _idxHisto
		 */
		public HistoIterator mask(HistoIterator idx) { 
			// Changes this iterator and returns it. The step stays the same and the transition
			// resets to the step's first one.
			_idxHisto=idx._idxHisto;
			_idxTrans=0;
			return this; 
		}
		
		/** Get the timed of theses indexes
		 */
		public double getFiringTime() {
			PSimTrans simTrans = getSimTrans();
			if (simTrans != null) return simTrans.getFiringTime();
			// Returns -2.0 when there is no transition, which is not the -1.0 default of a
			// PSimTransition. updateFire compares against this value to choose between a new step
			// and the last one.
			return -2.0;
		}
		
		/** Is the simulation point "this" before "curInedex"
		 */
		public boolean isPrevious() { return compareTo(_current)<=0; }
		
		/** Get the simulation friring sequence corresponding to this iterator
		 */
		public PSimTrans getSimTrans() {
			// not before begin or after end
			if (_idxHisto < 0) return null;
			if (_idxHisto >= _listView.size()) return null;
			
			HistoStep histoStep = _listView.get(_idxHisto);
			// An _idxTrans of -1 is read as the step's first transition.
			if (_idxTrans<=0) return histoStep.getSimTrans(0);
			if (_idxTrans>=histoStep.getNbrTrans()) return null;
			else return histoStep.getSimTrans(_idxTrans);
			
		}
		/** Get the step corresponding to this iterator
		 */
		public HistoStep getHistoStep() {
			// not before begin
			if (_idxHisto < 0) return null;
			return _listView.get(_idxHisto);
		}

		/** Equal on both indexes
		 */
		public boolean equals(Object obj) {
			if (obj == null) return false;
			if (!(obj instanceof HistoIterator)) return false;
			HistoIterator idx=(HistoIterator) obj;
			if (_idxHisto != idx._idxHisto) return false;
			if (_idxTrans != idx._idxTrans) return false;
			return true;
		}

		/** Compare the index of simulation sequence
		 */
		public int compareTo(HistoIterator idx) { 
			// Any two iterators without a next compare 0, as do any two without a previous,
			// whatever their indexes. With an empty list all iterators compare 0.
			if ((hasNext()==false) && (idx.hasNext()==false)) {
				return 0;
			}
			if ((hasPrevious()==false) && (idx.hasPrevious()==false)) {
				return 0;
			}
			if (_idxHisto<idx._idxHisto) return -1;
			if (_idxHisto>idx._idxHisto) return 1;
			if (_idxTrans<idx._idxTrans) return -1;
			if (_idxTrans>idx._idxTrans) return 1;
			return 0;
		}

		/** Reset the struture, can be used jfter a privious() and hasNext()==false, permit to run again
		 *  on the historical from the beging (with new solutions etc.)
		 */
		public void clear() {
			_idxHisto = -1;
			_idxTrans = -1;
		}

		/** Supress all next history (must be next()==false)
		 * Permit to run again on the historical from the beging (with new solutions)
		 */
		public void removeNext() {
			// The position itself is removed too. With _idxTrans>0 the step is kept but its
			// additional transitions from that index on are dropped; otherwise the whole step
			// goes. Example: at (2,2) with three additional transitions, only the first is kept,
			// steps after 2 are dropped, and previous() leaves (2,1).
			int idxRemove = _idxHisto; // to remove after idxRemove included
			if (_idxTrans > 0) {
				idxRemove ++;
				
				HistoStep histoStep = _list.get(_idxHisto);
				while (histoStep._addTranss.size()>=_idxTrans) {
					histoStep._addTranss.remove(histoStep._addTranss.size()-1);
				}
			}
			while(_list.size()>idxRemove) {
				_list.remove(_list.size()-1);
			}
			// Step back onto what is now the last position; if the list became empty this is the
			// before-begin marker.
			previous();
			assert(hasNext() == false);
		}
	}
	
	// ******************************************************************
	// ******************************************************************
	// * Historical of simulation classes ...
	// ******************************************************************
	// ******************************************************************
	
	// Variable, methods and functions ...
	
	PSimulator _simul;
	
	/** Contains the historical of Simulation (list of HistoStep)
	 */
	protected ArrayList<HistoStep> _list;
	protected List<HistoStep> _listView;

	/** Position in historical all the times, -1 : before begin
	 */
	protected HistoIterator _current;
	/** Position in historical du masquage
	 */
	protected HistoIterator _currentMask;

	
	/** Constructor
	 */
	public PSimHistorical(PSimulator simul) {
		_simul=simul;

		_list = new ArrayList<HistoStep>(20);
		// Read-only view over _list, so changes to _list show through it.
		_listView=Collections.unmodifiableList(_list);
	
		_current = createHistoIterator(-1,-1);
		_currentMask = _current.clone();
	}
	
	/**
	 * To String (exported sequence)
	 */
	public String toString() { return _list.toString(); }
	
	/** Construct the position in the historical
	 */
	public HistoIterator createHistoIterator(int idxHisto,int idxTrans) { 
		return new HistoIterator(idxHisto,idxTrans);
	}
	
	/**
	 * Add a firing to the list of existing simulation
	 * 
	 * Example of firing ...
	 *      +----+
	 *  +---+    |   +--+
	 *  +->+-----+-->+  |
	 *  +---+-------+
	 * is a "transition to transition"
	 *     0        1.5                2
	 * ---+---------+------------------+
	 *    |         |                  |
	 *  begin     end 1              end2
	 * is : 0 - end 1 : 1 transition with firingTime 0 -> 1.5
	 *    : end 1 - end 2 : 1 transition with firingTime 1.5 -> 2
	 */
	public void updateFire(PSimTrans simTransAdd) {
		// case update under current
		if (_current.hasNext()) {
			// Replaying: step onto the recorded next transition. If it equals the new firing, the
			// history is kept and only the position advances.
			_current.next();
			PSimTrans simTrans=_current.getSimTrans();
			if (simTrans.equals(simTransAdd))
				// same transition was fired, nothing to do
				// don't renew if it's the same firing time
				return;
			else
				// it's different one remove the rest of memory
				_current.removeNext();
		}
		
		//  _current has not next (or removeNext() done), so we have to add this new simTransAdd
		// case update at end
		if (_current.getFiringTime() == simTransAdd.getFiringTime()) {
			// Same firing time means the same instant, so the firing joins the last step as an
			// additional transition; nothing remains after _current, so it is on that step.
			_list.get(_list.size()-1).addSimTrans(simTransAdd);
		} else {
			_list.add(new HistoStep(simTransAdd));
		}
		// Move onto the transition just recorded.
		_current.next();
	}
	
	/**
	 * _currentMask is not reset here; getHistoCurrent(true) realigns it from _current.
	 */
	public void clear() { _list.clear();_current.clear(); }

	/** Is a historical backward to go ?
	 * @return true if is true
	 */
	public boolean withBackward() {
		return _list.size()>0 && _current.hasPrevious();
	}
	/** Is a historical forward to go ?
	 * @returns true if is true
	 */
	public boolean withForward() {
		return _list.size()>0 && _current.hasNext();
	}

	/** Go forward on historical
	 * @param nbStep the number of step to go
	 * @param withStep execute step by step (true), all nSteps (false)
	 * @return true if is ok
	 */
	public boolean goHistoForward(int nbStep,boolean withStep) {
		if (_current.hasNext()==false) return false;

		// Works on a clone, so _current does not move here. Forward replay starts at the
		// transition after the current one.
		HistoIterator histoCur=_current.clone();
		if (histoCur.hasNext()) histoCur.next();
		else return false;
		
		List<PSimTrans> simTrans= new ArrayList<PSimTrans>();
		// With withStep, nbStep counts whole steps, meaning all transitions of one firing time;
		// otherwise it counts single transitions.
		if (withStep) for (;nbStep>0 && histoCur._idxHisto != -3;nbStep--) {
			int idxStart = histoCur._idxHisto;
			while(histoCur._idxHisto == idxStart) {
				simTrans.add(histoCur.getSimTrans());
				histoCur.next();
			}
		} else for (;nbStep>0 && histoCur._idxHisto != -3;nbStep--) {
			simTrans.add(histoCur.getSimTrans());
			histoCur.next();
		}
		if (simTrans.size()>0) {
			return _simul.getCentralizedSimul().startSimulThread(
				new PSimThreadGoForward(_simul,simTrans)
			);
		} else return false;
	}
	
	/** Go backward on historical
	 * @param nbStep the number of step to go
	 * @param withStep execute step by step (true), all nSteps (false)
	 * @return true if is ok
	 */
	public boolean goHistoBackward(int nbStep,boolean withStep) {
		// Can we stop
		if (withBackward()==false) return false;
		// The simulator must also allow going backward, not only the history.
		if (_simul.withBackward(false)==false) return false;

		HistoIterator histoCur=_current.clone();
		if (histoCur.hasPrevious()==false) return false;
		
		// Backward replay starts with the current transition itself, since it is the last one
		// fired.
		List<PSimTrans> simTrans= new ArrayList<PSimTrans>();
		if (withStep) for (;nbStep>0 && histoCur._idxHisto != -1;nbStep--) {
			int idxStart = histoCur._idxHisto;
			while(histoCur._idxHisto == idxStart) {
				simTrans.add(histoCur.getSimTrans());
				histoCur.previous();
			}
		} else for (;nbStep>0 && histoCur._idxHisto != -1;nbStep--) {
			simTrans.add(histoCur.getSimTrans());
			histoCur.previous();
		}
		if (simTrans.size()>0) {
			return _simul.getCentralizedSimul().startSimulThread(
				new PSimThreadGoBackward(_simul,simTrans)
			);
		} else return false;
	}
	
	/** Go from "_current" to "histoNav". If is _current==histoNav, nothing to do (return false)
	@param histoNav histoNav to reach
	@return true if is ok
	*/
	public boolean goTo(HistoIterator histoNav) {
		
		if (!_simul.getMocaSimulator().withGoBack()) return false;

		int idx = histoNav.compareTo(_current);
		// go backward
		HistoIterator histoCur=_current.clone();
		// If the target is at or before the current position, go backward; equal positions collect
		// nothing and return false.
		if (idx<=0) {
			List<PSimTrans> simTrans= new ArrayList<PSimTrans>();
			// The target's own transition is not undone.
			while(histoCur.equals(histoNav) == false) {
				if (histoCur.hasPrevious() == false) 
					break;
				simTrans.add(histoCur.getSimTrans());
				histoCur.previous();
			}
			if (simTrans.size()>0) {
				return _simul.getCentralizedSimul().startSimulThread(
					new PSimThreadGoBackward(_simul,simTrans)
				);
			} else return false;
		}
		// go foward
		{
			List<PSimTrans> simTrans= new ArrayList<PSimTrans>();
			// Advances before collecting, so the target's transition is included. Both loops stop
			// at the ends of the history.
			while(histoCur.equals(histoNav) == false) {
				if (histoCur.hasNext() == false)
					break;
				histoCur.next();
				simTrans.add(histoCur.getSimTrans());
			}
			if (simTrans.size()>0) {
				return _simul.getCentralizedSimul().startSimulThread(
					new PSimThreadGoForward(_simul,simTrans)
				);
			} else return false;
		}
	}

	public List<HistoStep> getHistorical() { return _listView; }

	/** Get if the masked current historical or not
	 */
	public HistoIterator getHistoCurrent(boolean withMasque) { 
		// Each call realigns and returns the same _currentMask object, so a reference kept from an
		// earlier call changes too.
		if (withMasque) return _currentMask.mask(_current);
		else return _current;
	}
}
