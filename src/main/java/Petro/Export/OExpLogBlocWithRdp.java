/*
 * Base exporter for blocs whose behaviour comes from a separate Petri12 network held by an
 * OComponentWithRdp. Subclasses configure that network; this class supplies shared steps:
 * selecting every graphic on the current page, collecting all constants and variables, rebinding
 * network variables to the model variables of the bloc's neighbours, selecting one variable's
 * graphic, and defining a variable's value. Every flow factory inherited from
 * OComponentBlocExportPetri12 returns null here, so the generic createVar and createOutputFlow
 * paths add no variables for these blocs.
 */
package Petro.Export;

import Cvt.Graphic.NodeObserver;
import Cvt.Graphic.NodeReport;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolNode;
import Cvt.GrifException;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;

import Petri12.Doc.QLogVar;
import Petri12.Doc.QNetManager;
import Petri12.QDoc;

import Petro.Doc.Blocs.OLogBlocRessourceSpare;
import Petro.Doc.Blocs.OLogBlocRessourceTeam;
import Petro.Doc.OComponentWithFlow;
import Petro.Doc.OComponentWithRdp;
import Petro.Doc.OComponentWithUtilities;
import Petro.Doc.OLogBlocWithFlow;

import java.util.ArrayList;
import java.util.List;

public abstract class OExpLogBlocWithRdp extends OComponentBlocExportPetri12 {

	public abstract void configureRdp(QDoc petri12, OComponentWithRdp rdp, Page page, 
			OLogBlocRessourceTeam team, OLogBlocRessourceSpare spare, boolean newIds)
			throws GrifException;

	@Deprecated
	protected abstract String[] getCstVars();

	/**
	 * Ignores rdp and simu: the whole current page is selected.
	 */
	public void selectTools(QDoc petri12, OComponentWithRdp rdp, boolean simu)
			throws GrifException {
		Page page = petri12.getCurrentPage();
		petri12.getGraphicManager().setSelected(page, true);
	}

	/**
	 * Wraps the constants and variables in a fresh ArrayList, so the caller gets a list of its
	 * own.
	 */
	public List<Logical> selectDatas(QDoc petri12, OComponentWithRdp rdp, boolean simu)
			throws GrifException {
		return new ArrayList<Logical>(petri12.getLogicalManager().logicals(DataTypes.CSTS, DataTypes.VARS));
	}

	/**
	 * For each network data name, finds its mapping to a flow and a side. It resolves the
	 * network's variable and the matching neighbour variable within the same logical class, throws
	 * GrifException naming the key if either is absent, and then hands the pair to
	 * OExportUtils.switchLogs.
	 */
	public void connectRdpToLocalVar(QDoc petri12, OComponentWithRdp rdp,
			List<String> petri12DataNames) throws GrifException {
		QNetManager manager = (QNetManager) petri12.getLogicalManager();
		OLogBlocWithFlow blocs = (OLogBlocWithFlow) rdp;
		for (String key : petri12DataNames) {
			OExportRdpKeys keys = OExportPetri12.__mapRdpKeysToModelKeys.get(key);
			int logClass = keys._dataType;
			OComponentWithFlow prev = (OComponentWithFlow)blocs.getPrevious();
			OComponentWithFlow next = (OComponentWithFlow)blocs.getNext();
			
			String rdpVar = getVarNameFromRdp(blocs, key);
			String petroVar = null;
			// For K, P and N the IN side uses the previous bloc's variable toward this bloc and
			// the other side uses this bloc's variable toward the next. For Dr and Dp the
			// direction is reversed: IN takes the next bloc's variable toward this bloc, and the
			// other side takes this bloc's variable toward the previous one.
			switch (keys._flow) {
			case K:
				if (OExportRdpKeys.ComponentKey.IN.equals(keys._comp)) petroVar = prev.getVarNameK(blocs);
				else petroVar = blocs.getVarNameK(next);break;
			case P:
				if (OExportRdpKeys.ComponentKey.IN.equals(keys._comp)) petroVar = prev.getVarNameP(blocs);
				else petroVar = blocs.getVarNameP(next);break;
			case N:
				if (OExportRdpKeys.ComponentKey.IN.equals(keys._comp)) petroVar = prev.getVarNameN(blocs);
				else petroVar = blocs.getVarNameN(next);break;
			case Dr:
				if (OExportRdpKeys.ComponentKey.IN.equals(keys._comp)) petroVar = next.getVarNameDr(blocs);
				else petroVar = blocs.getVarNameDr(prev);break;
			case Dp:
				if (OExportRdpKeys.ComponentKey.IN.equals(keys._comp)) petroVar = next.getVarNameDp(blocs);
				else petroVar = blocs.getVarNameDp(prev);break;
			}
			// Both lookups use logClass from the mapping, so a name that exists only under another
			// class counts as unknown.
			Logical rdpLog = manager.findByName(logClass, rdpVar);
			if (rdpLog == null)
				throw new GrifException(ResCvt.msgFormat("EXPORT_ERR_RDP_KEYS_UNKNOWN", 
						key, blocs.getExport(), rdpVar));
			Logical blocsLog = manager.findByName(logClass, petroVar);
			if (blocsLog == null)
				throw new GrifException(ResCvt.msgFormat("EXPORT_ERR_RDP_KEYS_UNKNOWN", 
						key, blocs.getExport(), petroVar));
			OExportUtils.switchLogs(manager, rdpLog, blocsLog);
		}
	}

	/**
	 * All the flow factories below return null, which makes the inherited createVar and
	 * createOutputFlow add nothing.
	 */
	public Logical createDuc(OComponentWithUtilities component, 
			OComponentWithFlow prec, OComponentWithFlow next) {
		return null;
	}
	
	public Logical createConditionUtilitiesK(OComponentWithUtilities component) {
		return null;
	}
	
	public Logical createConditionUtilitiesP(OComponentWithUtilities component) {
		return null;
	}
	
	public Logical createK(OComponentWithFlow component, 
			OComponentWithFlow prec, OComponentWithFlow next) {
		return null;
	}

	public Logical createP(OComponentWithFlow component, 
			OComponentWithFlow prec, OComponentWithFlow next) {
		return null;
	}

	public Logical createN(OComponentWithFlow component, 
			OComponentWithFlow prec, OComponentWithFlow next) {
		return null;
	}

	public Logical createDr(OComponentWithFlow component, 
			OComponentWithFlow prec, OComponentWithFlow next) {
		return null;
	}
	
	public Logical createDp(OComponentWithFlow component, 
			OComponentWithFlow prec, OComponentWithFlow next) {
		return null;
	}

	/**
	 * Finds the logical by class and name and sets the selection state of its graphic to value.
	 * For a node, the same state is also applied to every observer that is a NodeReport. An
	 * unknown name returns null when dontComplainIfUnknown is set and throws otherwise. The
	 * logical is returned even when it has no graphic.
	 */
	protected Logical selectToolGraph(QDoc petri12, int logClass, String varName, boolean value, 
			boolean dontComplainIfUnknown) throws GrifException {
		QNetManager manager = (QNetManager) petri12.getLogicalManager();
		Logical toSelect = manager.findByName(logClass, varName);
		if (toSelect == null) {
			if (dontComplainIfUnknown) return null;
			throw new GrifException(
					ResCvt.msgFormat("EXPORT_ERR_RDP_NAME_UNKNOWN", varName, petri12.getFileName()));
		}
		ToolGraph toolGraph = petri12.getMediator().getGraph(toSelect);
		if (toolGraph != null) {
			toolGraph.setSelected(value);
			if (toolGraph instanceof ToolNode) {
				ToolNode toolNode = (ToolNode)toolGraph;
				// Observers that are NodeReport are cast to ToolGraph, so they must also be
				// graphic objects.
				for (NodeObserver nodeObs : toolNode.getObservers())
					if (nodeObs instanceof NodeReport)
						((ToolGraph)nodeObs).setSelected(value);
			}
		}
		return toSelect;
	}

	/**
	 * Gives the model variable name (prefixed by the component) the value or expression text.
	 * A variable missing from the model throws.
	 */
	protected void setRdpVarDefine(QNetManager manager, OComponentWithRdp rdp, String name, String value)
		throws GrifException {
		// The rdp is passed to getVarNameFromRdp as a Logical, so it must be one for the cast to
		// succeed.
		QLogVar var = (QLogVar) manager.findByName(DataTypes.VARS, getVarNameFromRdp((Logical) rdp, name));
		checkData(manager, rdp, var, DataTypes.VARS, name, true);
		setVarDefine(var, value);
	}

	/**
	 * No-op by default; subclasses override it to adjust the net once variables are converted.
	 */
	public void doAfterVarConversion (QDoc petri12, OComponentWithRdp rdp, Page page)
		throws GrifException {
	}

}
