/*
 * Turns the flows that a bloc requests into Logical variables and adds them to a data manager.
 * Each overload pair first reads the bloc's previous and next neighbours once, then loops over the
 * requested UtilityFlow or OutputFlow values. It maps each value to one abstract factory method
 * and passes the component and both neighbours where the method takes them. A subclass that
 * returns null from a factory makes that flow produce nothing, because only non-null results reach
 * addToManager.
 */
package Petro.Export;

import Cvt.Bloc.LogBloc;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;

import Petro.Doc.OComponentWithFlow;
import Petro.Doc.OComponentWithUtilities;

public abstract class OComponentBlocExportPetri12 extends OComponentExportPetri12 {

	protected void createVar(DataManager dataManager, OComponentWithUtilities component,
			OComponentWithUtilities.UtilityFlow[] utilityFlows) {
		// The casts require the component to be a LogBloc whose previous and next nodes are
		// OComponentWithFlow instances; the same pair is reused for every flow in the array.
		OComponentWithFlow prec = (OComponentWithFlow) ((LogBloc) component).getPrevious();
		OComponentWithFlow next = (OComponentWithFlow) ((LogBloc) component).getNext();
		for (OComponentWithUtilities.UtilityFlow f : utilityFlows)
			createVar(dataManager, component, prec, next, f);
	}
	
	protected void createVar(DataManager dataManager, OComponentWithUtilities component,
			OComponentWithFlow prec, OComponentWithFlow next, OComponentWithUtilities.UtilityFlow f) {
		Logical logic = null;
		// Enum values without a case leave logic null, so they are skipped silently rather than
		// failing.
		switch (f) {
		case condition_utilities_K: logic = createConditionUtilitiesK(component); break;
		case condition_utilities_P: logic = createConditionUtilitiesP(component); break;
		case Duc: logic = createDuc(component, prec, next); break;
		}
		if (logic != null)	addToManager(dataManager, logic);
	}
	
	abstract public Logical createDuc(OComponentWithUtilities component, 
			OComponentWithFlow prec, OComponentWithFlow next);
	abstract public Logical createConditionUtilitiesK(OComponentWithUtilities component);
	abstract public Logical createConditionUtilitiesP(OComponentWithUtilities component);

	protected void createOutputFlow(DataManager dataManager, OComponentWithFlow component,
			OComponentWithFlow.OutputFlow[] outFlows) {
		// Same neighbour lookup as for utility flows; the component must also be a LogBloc,
		// otherwise the cast throws ClassCastException.
		OComponentWithFlow prec = (OComponentWithFlow) ((LogBloc) component).getPrevious();
		OComponentWithFlow next = (OComponentWithFlow) ((LogBloc) component).getNext();
		for (OComponentWithFlow.OutputFlow f : outFlows)
			createOutputFlow(dataManager, component, prec, next, f);
		
	}

	protected void createOutputFlow(DataManager dataManager, OComponentWithFlow component,
			OComponentWithFlow prec, OComponentWithFlow next, OComponentWithFlow.OutputFlow f) {
		Logical logic = null;
		// K, P, N, Dr and Dp each map to their own factory; any other OutputFlow value creates
		// nothing.
		switch (f) {
		case K: logic = createK(component, prec, next); break;
		case P: logic = createP(component, prec, next); break;
		case N: logic = createN(component, prec, next); break;
		case Dr: logic = createDr(component, prec, next); break;
		case Dp: logic = createDp(component, prec, next); break;
		}
		if (logic != null)	addToManager(dataManager, logic);
	}

	abstract public Logical createK(OComponentWithFlow component, 
			OComponentWithFlow prec, OComponentWithFlow next);
	abstract public Logical createP(OComponentWithFlow component, 
			OComponentWithFlow prec, OComponentWithFlow next);
	abstract public Logical createN(OComponentWithFlow component, 
			OComponentWithFlow prec, OComponentWithFlow next);
	abstract public Logical createDr(OComponentWithFlow component, 
			OComponentWithFlow prec, OComponentWithFlow next);
	abstract public Logical createDp(OComponentWithFlow component, 
			OComponentWithFlow prec, OComponentWithFlow next);

}
