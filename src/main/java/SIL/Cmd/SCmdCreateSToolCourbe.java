/*
 * Builds an undoable curve tool that plots PFD results for a SIF. firstdo places an SToolCourbe on
 * the current page, creates its logical CourbeControleur through CmdCreateLogicalUtil, then calls
 * configureSToolCourbe to load five curves into that controller. Only the logical-creation command
 * is stored in _cmds, so undo and redo replay just that command. configureSToolCourbe is static,
 * so it can also configure any existing controller.
 */
package SIL.Cmd;

import Bool.Computation.BDDComputeTypes;
import Bool.Computation.BDDDefaultCaseAnalysis;

import Computation.WrongResultsComputationException;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdCreateLogicalUtil;
import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.Cmd.Command;
import Cvt.Courbe.CourbeCA;
import Cvt.Courbe.CourbeControleur;
import Cvt.Courbe.CourbeStyleOptions;
import Cvt.Document;
import Cvt.Logging.Loggeur;
import Cvt.Logical.DataManager;
import Cvt.Util.Math.NoUnit;
import Cvt.Util.Math.TimeUnit;

import SIL.Doc.SPart;
import SIL.Doc.SSIF;
import SIL.Doc.SToolCourbe;

public class SCmdCreateSToolCourbe extends Command {

	/** 
	 * The SIF the curves are built for.
	 */
	private SSIF _ssif;

	/** 
	 * The SToolCourbe graph.
	 */
	private SToolCourbe _toolCourbe;

	/** 
	 * The logical CourbeControleur.
	 */
	private CourbeControleur _logCourbe;

	/**
	 * The Cmds array that contains cmds that will be UNdone
	 * when this one is UNdone.
	 */
	private CmdArray _cmds;

	public SCmdCreateSToolCourbe(Document doc, SSIF  ssif)
	{
		super(doc);
		_ssif = ssif;
		// Starts empty and is filled in firstdo; undo and redo act only on what it holds.
		_cmds = new CmdArray(doc);
	}

	public void firstdo()
	{
	    // Create the toolCourbe graph
		_toolCourbe = new SToolCourbe();
	    _toolCourbe.setCoord(20,275);
	    _toolCourbe.setWidth(500);
	    _toolCourbe.setHeight(320);
	    _toolCourbe.setParentDoc(_doc);
	    // _page comes from Command, so callers set it with setCurrentPage before firstdo.
	    _toolCourbe.setParentPage(_page);
	    CmdCreateLogicalUtil cmdLogCourbe = new CmdCreateLogicalUtil(_doc, _toolCourbe);
	    cmdLogCourbe.setCurrentPage(_page);
	    // The child command runs now and is recorded, so undoing this command removes the logical
	    // controller again.
	    cmdLogCourbe.firstdo();
	    _cmds.add(cmdLogCourbe);
	    // The cast assumes the created logical for an SToolCourbe is a CourbeControleur.
	    _logCourbe = (CourbeControleur)cmdLogCourbe.getCreatedLog();
	    configureSToolCourbe(_doc,_ssif,_logCourbe);
	    _toolCourbe.updateRessources(null);
	}
	
	/**
	 * Stays null until firstdo has run.
	 */
	public SToolCourbe getToolCourbe() {
        return _toolCourbe;
    }

	public static void configureSToolCourbe(Document doc, SSIF ssif, CourbeControleur courbe)
	{
		DataManager logMgr =  doc.getLogicalManager();

		// Get the default case analysis
		BDDDefaultCaseAnalysis preAnalyse = (BDDDefaultCaseAnalysis)doc.getResultBank().getDefaultCaseAnalysis();
		// The three parts supply the variable names used as targets of the per-part result paths
		// below.
		SPart solvers       = ssif.getPart(SPart.PartID.SOLVERS);
		SPart sensors       = ssif.getPart(SPart.PartID.SENSORS);
		SPart actuators     = ssif.getPart(SPart.PartID.ACTUATORS);

		// Set global style attributes : X unit
		courbe.getStyle().getOptions().setProperty("Unit","X",TimeUnit.YEAR.name());

		// Name the curve controller
		new CmdLogChgDataProperty(doc, courbe, "Name", "PFD").firstdo();

		// Fixed IDs 1 to 5 are kept by addDataKeepingID, so getCourbeOptions(getID()) reaches the
		// style of the matching curve.
		CourbeCA  actuatorsCA= new CourbeCA();
		actuatorsCA.setID(3);
		actuatorsCA.setDoc(doc);
		actuatorsCA.setLegend("Actuators");

		CourbeCA  sensorsCA= new CourbeCA();
		sensorsCA.setID(5);
		sensorsCA.setDoc(doc);
		sensorsCA.setLegend("Sensors");

		CourbeCA  solversCA= new CourbeCA();
		solversCA.setID(4);
		solversCA.setDoc(doc);
		solversCA.setLegend("Solver");

		CourbeCA  fPFD     = new CourbeCA();
		fPFD.setID(1);
		fPFD.setDoc(doc);
		fPFD.setLegend("PFD(t)");

		CourbeCA  fPFDAvg  = new CourbeCA();
		fPFDAvg.setID(2);
		fPFDAvg.setDoc(doc);
		fPFDAvg.setLegend("PFDAvg");

		try
		{
		    // PFD(t) and PFDAvg share the same result path on the SIF variable and differ only in
		    // Y column: 1 for PFD(t), 2 for PFDAvg, with column 0 as X for all five curves.
		    fPFDAvg.setResultPath(new Object[] {0,Bool.Computation.BDDComputeTypes.PR,
					preAnalyse.getTarget(logMgr,ssif.getVariableName())});
		    fPFDAvg.setXidx(0);
		    fPFDAvg.setYidx(2);
			fPFD.setResultPath(new Object[] {0,Bool.Computation.BDDComputeTypes.PR,
					preAnalyse.getTarget(logMgr,ssif.getVariableName())});
			fPFD.setXidx(0);
			fPFD.setYidx(1);
			actuatorsCA.setResultPath(new Object[] {0,BDDComputeTypes.PR,
					preAnalyse.getTarget(logMgr,actuators.getVariableName())});
			actuatorsCA.setXidx(0);
			actuatorsCA.setYidx(1);
			sensorsCA.setResultPath(new Object[] {0,BDDComputeTypes.PR,
					preAnalyse.getTarget(logMgr,sensors.getVariableName())});
			sensorsCA.setXidx(0);
			sensorsCA.setYidx(1);
			solversCA.setResultPath(new Object[] {0,BDDComputeTypes.PR,
					preAnalyse.getTarget(logMgr,solvers.getVariableName())});
			solversCA.setXidx(0);
			solversCA.setYidx(1);
		}
		catch (WrongResultsComputationException e)
		{
			// Paths are set in order, so after a failure the curves set earlier keep their paths
			// and the later ones are still added and styled, but without a path.
			Loggeur.log(e);
		}

		courbe.addDataKeepingID(fPFDAvg);
		courbe.getStyle().getCourbeOptions(fPFDAvg.getID()).setProperty("Courbe", "Color","BLACK");
		fPFDAvg.computeGenerics(NoUnit.NO_UNIT);
		// Hiding all generics first means only the Max value stays displayed for PFDAvg.
		fPFDAvg.hideAllGenerics();
		fPFDAvg.getGeneric("Max").setDisplay(true);

		courbe.addDataKeepingID(fPFD);
		CourbeStyleOptions so = courbe.getStyle().getCourbeOptions(fPFD.getID());
		so.setProperty("Courbe", "Color",       "RED"  );
		so.setProperty("Courbe", "Heavy",       new Long(2));
		so.setProperty("Courbe", "ShowMean",    new Boolean(true));
		fPFD.computeGenerics(NoUnit.NO_UNIT);
		// Unlike the other curves, PFD(t) keeps every generic except Max and Min visible.
		fPFD.getGeneric("Max").setDisplay(false);
		fPFD.getGeneric("Min").setDisplay(false);

		courbe.addDataKeepingID(actuatorsCA);
		courbe.getStyle().getCourbeOptions(actuatorsCA.getID()).setProperty("Courbe", "Color","BLUE");
		actuatorsCA.computeGenerics(NoUnit.NO_UNIT);
		actuatorsCA.hideAllGenerics();

		courbe.addDataKeepingID(sensorsCA);
		courbe.getStyle().getCourbeOptions(sensorsCA.getID()).setProperty("Courbe", "Color","MAGENTA");
		sensorsCA.computeGenerics(NoUnit.NO_UNIT);
		sensorsCA.hideAllGenerics();

		courbe.addDataKeepingID(solversCA);
		so = courbe.getStyle().getCourbeOptions(solversCA.getID());
		so.setProperty("Courbe", "Color","LIGHTGRAY");
		so.setProperty("Courbe", "ShowMean",new Boolean(false));
		solversCA.computeGenerics(NoUnit.NO_UNIT);
		solversCA.hideAllGenerics();
		
		// Initialize the controller with its new curves.
		courbe.initialize();
	}

	/**
	 * Undo creation of SToolCourbe.
	 */
	public void undo()
	{
		// Undoes only the logical-creation command; the property change and the curve setup are
		// not recorded separately.
		_cmds.undo();
	}

	/**
	 * Redo SToolCourbe and its CourbeControleur.
	 */
	public void redo()
	{
		_cmds.redo();
	}

	public boolean isUndoable()
	{
		return true;
	}
}
