/*
 * System-component node that groups other logicals as a set and also acts as a DagVariable itself.
 * A component's parent is the first component set that contains it, and getTopPrent climbs that
 * chain to the root. allowChildren keeps one parent per component and no loops. It also refuses
 * the component itself, and refuses non-component children that either lack WithBooleanReference
 * or carry a reference. flagDAGParent forwards to every child, while flagDAGChildren stops at the
 * component, and the static helpers read the SysCompMode option.
 */
package Bool.Doc;

import Bool.Computation.AlbiziaEngineManager;
import Bool.Law.ArlLawManager;
import Bool.WithBooleanReference;

import Cvt.Evaluator.EvaluateHelper;
import Cvt.Law.LawManager;
import Cvt.Logical.LogSet;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Option.OptionsToolsInterface;
import Cvt.Res.ResCvt;

import java.io.IOException;
import java.util.List;

public class BoolLogSysComponent extends LogSet implements DagVariable {

	public static final String ID_XML = "syscomp";
	public static final String BASE_NAME = "Comp";
	
	public BoolLogSysComponent() {
		super();
		// Every new component starts with a law built by the Aralia law manager.
		setProperty("Law", LawManager.getManager("Aralia").createLaw(ArlLawManager.IDLAW_CST2));
	}
	
	public boolean hasParentSysComp() {
		return LogSet.hasLogSet(this, BoolLogSysComponent.class);
	}
	
	public BoolLogSysComponent getParentSysComp() {
		// Only the first containing component counts as the parent; the result is null when there
		// is none.
		List<LogSet> sets = (List<LogSet>) LogSet.getLogSets(this, BoolLogSysComponent.class);
		
		if (sets.size() == 0) {
			return null;
		}
		
		return (BoolLogSysComponent) sets.get(0);
	}

	public BoolLogSysComponent getTopPrent() {
		BoolLogSysComponent previous = this;
		// The loop terminates only if the parent chain has no cycle, which the loop check in
		// allowChildren guards against when children are added.
		while (previous.hasParentSysComp()) {
			previous = previous.getParentSysComp();
		}
		return previous;
	}

	
	public boolean allowChildren(Logical child, StringBuffer reason) {

		// veut s'ajouter elle memme : deja ds le set
		if (child == this) {
			reason.append(ResCvt.msgFormat("DLG_MSG_BOOL_INVALID_COMP_CHILD_MF", this, child));
			return false;
		}
		
		if (!(child instanceof BoolLogSysComponent )) {
			
			if (! (child instanceof WithBooleanReference)) {
				reason.append(ResCvt.msgFormat("DLG_MSG_BOOL_INVALID_COMP_CHILD_MF", this, child));
				return false;
			}
			
			Logical ref = (Logical) ((WithBooleanReference) child).getBooleanReference();
			
			if (ref != null) {
				// un composant ne peut pas etre une ref pour un variable utilisateur
				reason.append(ResCvt.msgFormat("DLG_MSG_BOOL_INVALID_COMP_CHILD_MF", this, child));
				reason.append(" -> ref");
				return false;				
			}
			
		} else { // on a un compo
			List<LogSet> sets = (List<LogSet>) LogSet.getLogSets(child, BoolLogSysComponent.class);
			// A component already inside this component is accepted again; one inside any other
			// component is refused.
			if (sets.size() > 0 && !( sets.get(0)  == this)) {
				reason.append(ResCvt.msgFormat("DLG_MSG_BOOL_INVALID_COMP_CHILD_MF", this, child));
				reason.append(" -> already in another component");
				return false;
			}
		}

		// Walks up from this component, because adding any ancestor as a child would close a loop.
		// For example, if A contains B, adding A to B finds A as B's parent and is refused.
		BoolLogSysComponent previous = this;
		while (previous.hasParentSysComp()) {
			previous = previous.getParentSysComp();
			if (previous == child) {
				reason.append(ResCvt.msgFormat("DLG_MSG_BOOL_INVALID_COMP_CHILD_MF", this, child));
				reason.append(" -> loop");
				return false;				
			}
		}
		
		return true;
	}
	
	
	public String getXMLKey() {
		return BoolLogSysComponent.ID_XML;
	}

	public String getBaseName() {
		return BoolLogSysComponent.BASE_NAME;
	}

	public int getDataType() {
		return DataTypes.SYSCOMPS;
	}

	public void flagDAGChildren(long var, boolean isPathConsistent, OptionsToolsInterface options) {
		if (!changeFlag(var, isPathConsistent)) return;
		// un composant ne peut pas avoir d'enfant de toutes maniere
	}
	
	public void flagDAGParent(long var, boolean isPathConsistent, boolean raf) {
		// With raf true the children are visited even when this flag did not change, and each
		// child is called with raf true.
		if ((!raf) && !(changeFlag(var, isPathConsistent))) return;
		for (Logical node : getLogChildren())
			((DagVariable)node).flagDAGParent(var, isPathConsistent, true);
	}

	public String getVariableName() {
		return AlbiziaEngineManager.quote(getProperty("Name").toString());
	}

	/**
	 *  il ne peut y avoir de ref dans un composant
	 */
	public boolean isBooleanSonOfRef(DagVariable aCut, List<Object> tabu) {
		return false;
	}

	public static final long getVariableMode(OptionsToolsInterface  options) {

		Long varMode = ((Long) options.getProperty("Bool","SysCompMode"));
		// If the option is missing and assertions are off, the mode falls back to 0, which
		// isNormalVariableGenMode treats as the normal mode.
		assert (varMode != null); // globales
				
		if (varMode != null) {
			return varMode.longValue();
		}
		
		return 0L;
		
	}
	
	public static final boolean isNormalVariableGenMode(OptionsToolsInterface  options) {
		return (getVariableMode(options) == 0L);
	}
	
	public static final boolean isChildOfAComp(Logical log) {
		return LogSet.hasLogSet(log, BoolLogSysComponent.class);
	}

	public void printEquation(final Appendable nameOut, final Appendable lawOut,
			EvaluateHelper eHelper, OptionsToolsInterface options, final Appendable indices) throws IOException {
		
		// Only the law is written, to lawOut; nameOut and indices receive nothing.
		BooleanManagerUtils.printLaw(this, lawOut, eHelper);		
		
	}
	
}
