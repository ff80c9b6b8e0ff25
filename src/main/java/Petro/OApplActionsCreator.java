/*
 * Registers the application's menu actions in a shared action map, each under a string key that
 * menus and other actions use to find it. Document actions receive the current Document; most
 * build a command, run its firstdo and push it onto the document's undo stack, while others only
 * open a frame, toggle an option or refresh the view. Plain actions receive the ActionEvent and
 * mostly open a frame through the Appl by its key. Build the creator with the Appl and the map,
 * then call createApplActions; nothing is registered before that call.
 */
package Petro;

import Computation.Batch.CmdAutoBatchLaunch;

import Cvt.Action.DocGrifAbstractAction;
import Cvt.Action.GrifAbstractAction;
import Cvt.Action.GrifActionMap;
import Cvt.Appl;
import Cvt.Bdd.CmdCopyBDD;
import Cvt.Bloc.BlocContextualActionsManager;
import Cvt.Bloc.CmdOrganiseBlocPage;
import Cvt.Box.BoxDialogEX;
import Cvt.Box.DefaultBoxDialogEx;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdCleanConnectors;
import Cvt.Cmd.CmdEditNameID;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;
import Cvt.Logical.LogCst;
import Cvt.Logical.LogNode;
import Cvt.Mediator;
import Cvt.Res.ResIcon;
import Cvt.Res.ToolConnectConvIcon;
import Cvt.Res.ToolConnectDivIcon;
import Cvt.Util.Math.CvtDimension;
import Cvt.Util.Mem.CommandHistoCleaning;

import Moca.CmdChangeMoca12DataV2;
import Moca.Computation.CmdComputeMoca;
import Moca.Computation.MocaCmdAutoBatchLaunch;
import Moca.Computation.MocaCmdBatchLaunch;
import Moca.Computation.MultiPC.MocaCmdBinMerger;
import Moca.Computation.MultiPC.MocaCmdGenerateMultiPC;

import Petri.Doc.PLogCst;
import Petri.Res.ResPetri;

import Petri12.Cmd.QCmdChangeMoca12Data;
import Petri12.Cmd.QCmdComputeMoca;

import Petro.Cmd.CmdExportToPetriFile;
import Petro.Cmd.OCmdCleanFailuresOfPerfectComp;
import Petro.Cmd.OCmdCreateGlueGroup;
import Petro.Cmd.OCmdCreateGroupEx;
import Petro.Cmd.OCmdEditBlocToolGroup;
import Petro.Cmd.OCmdEditOptions;
import Petro.Cmd.OCmdRepearVarNames;
import Petro.Computation.OCmdShowSynthesisResults;
import Petro.Doc.Blocs.OLogRotatingMachine;
import Petro.Doc.Blocs.OLogStaticMachine;
import Petro.Doc.Blocs.OToolBlocGeneric;
import Petro.Doc.Blocs.OToolBlocProcessInput;
import Petro.Doc.Blocs.OToolBlocProcessOutput;
import Petro.Doc.Blocs.OToolBlocProcessProfiled;
import Petro.Doc.Blocs.OToolBlocUtilityInput;
import Petro.Doc.Blocs.OToolBlocUtilityOutput;
import Petro.Doc.OToolBloc;
import Petro.Doc.OToolConnect;
import Petro.Doc.OToolTagOutput;
import Petro.Doc.PetroManager;
import Petro.Export.OExportOptimFlowPropagation;
import Petro.Export.OExportOptimSerialization;
import Petro.Res.Blocs.BlocsIcon;
import Petro.Res.ToolConnectSepIcon;
import Petro.Simul.OPanelSimulLegend;
import Petro.Util.SerialSet;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Set;

import javax.swing.KeyStroke;

/**
 * Class destin?e ? disposer les action li?es aux diff?rents menus
 * de l'application.
 */
public class OApplActionsCreator
{
	/**
	 * Target of every addAction call below; the string keys given here are the names other code
	 * uses to reach these actions.
	 */
	private final GrifActionMap _actionMap;
	/**
	 * Used by the actions at run time to clean memory, open frames by key, look up another action
	 * and refresh the view.
	 */
	private final Appl _appl;

	/**
	 * Constructor
	 */
	public OApplActionsCreator(final Appl appl, final GrifActionMap actionMap)
	{
		// Only stores its arguments, so the map stays empty of these actions until
		// createApplActions runs.
		_appl = appl;
		_actionMap = actionMap;
	}
	
	/**
	 * Initialise toutes les variables li?es aux actions.
	 */
	public void createApplActions()
	{
	   // The export runs without being added to the undo history, and the command history is
	   // cleaned right after it.
	   _actionMap.addAction("saveAsRDP",
						 new DocGrifAbstractAction("MENU_FILE_EXPORT_PETRI", null, null)
	   {
			public void actionPerformed(final Document document)
			{
				new CmdExportToPetriFile(document).firstdo();
				CommandHistoCleaning.cleanMemory(_appl);
			}
	   });

	   // Only displays results, so the command is run but not recorded for undo.
	   _actionMap.addAction("displayca",
						 new DocGrifAbstractAction("MENU_DATA_AND_COMPUTE_DISPLAY_RESULTS", null, null)
		{
		 public void actionPerformed(final Document document)
		 {
			 new OCmdShowSynthesisResults(document).firstdo();
		 }
		});
	   
	   // Runs the computation, cleans the command history, and opens the results only when the
	   // computation reports an effect, so a computation with no effect shows no results window.
	   _actionMap.addAction("out_rpc",
						 new DocGrifAbstractAction("MENU_DATA_AND_COMPUTE_MOCARELAUNCH", ResIcon.getIcon("sigma.gif"), null)
		{
		 public void actionPerformed(final Document document)
		 {
			 CmdComputeMoca cmdCompute = new QCmdComputeMoca(document, _appl, true);
			 cmdCompute.firstdo();
			 CommandHistoCleaning.cleanMemory(_appl);
			 if (!cmdCompute.noEffect())
				 new OCmdShowSynthesisResults(document).firstdo();
		 }
		 /**
		 * @see Cvt.Action.GrifAbstractAction#getHelpId()
		 */
		public String getHelpId()
		{
			return "Calculs.Moca";
		}
		});
	   
	   // The data command is pushed onto the undo stack even when it reports no effect; the
	   // computation runs only when it has an effect, by reusing the action found under "out_rpc"
	   // at run time.
	   _actionMap.addAction("configAndMoca",
						 new DocGrifAbstractAction("MENU_DATA_AND_COMPUTE_MOCAMOCA_C", ResIcon.getIcon("sigma-config.gif"))
		{
		 public void actionPerformed(final Document document)
		 {
			 final CmdChangeMoca12DataV2 cmdChangeData = new QCmdChangeMoca12Data(document);
			 cmdChangeData.firstdo();
			 document.addCommandUndo(cmdChangeData);
			 // The cast relies on the action found under "out_rpc" being a DocGrifAbstractAction,
			 // as the one registered above is.
			 if (!cmdChangeData.noEffect())
				 ((DocGrifAbstractAction)_appl.getAction("out_rpc")).actionPerformed(document);
		 }
	
		 /**
		 * @see Cvt.Action.GrifAbstractAction#getHelpId()
		 */
		public String getHelpId()
		{
			return "Calculs.Moca";
		}
		
		});
	   
	   // Same layout command as "autoLayout" but built with the extra true argument, bound to
	   // shift F7 and undoable.
	   _actionMap.addAction("autoLayoutSel",
							 new DocGrifAbstractAction("MENU_EDIT_AUTO_LAYOUT_SELECTION", null, KeyStroke.getKeyStroke("shift F7"))
		{
		 public void actionPerformed(final Document document)
		 {
			Command command = new CmdOrganiseBlocPage(document, true);
			command.firstdo();
			document.addCommandUndo(command);
		 }
		});
	   // Lays out with the default constructor, bound to F7; the command goes onto the undo stack
	   // after running.
	   _actionMap.addAction("autoLayout",
							 new DocGrifAbstractAction("MENU_EDIT_AUTO_LAYOUT_PAGE", null, KeyStroke.getKeyStroke("F7"))
		{
		 public void actionPerformed(final Document document)
		 {
			Command command = new CmdOrganiseBlocPage(document);
			command.firstdo();
			document.addCommandUndo(command);
		 }
		});
	   // Bound to ctrl F7, so every page is laid out in one step that one undo reverts.
	   _actionMap.addAction("autoLayoutAll",
							 new DocGrifAbstractAction("MENU_EDIT_AUTO_LAYOUT_ALL", null, KeyStroke.getKeyStroke("ctrl F7"))
		{
		 public void actionPerformed(final Document document)
		 {
			// The CmdArray groups the per-page commands; with no pages it stays empty and is still
			// pushed.
			CmdArray cmd = new CmdArray(document);
			for(Page page : document.getGraphicManager().getPages())
			{
				CmdOrganiseBlocPage cmdPage = new CmdOrganiseBlocPage(document);
				// The page must be set before firstdo, otherwise the command lays out its default
				// page instead of this one.
				cmdPage.setCurrentPage(page);
				cmdPage.firstdo();
				// Each page command is added only after it has already run, so the array holds
				// commands that are done.
				cmd.add(cmdPage);
			}
			document.addCommandUndo(cmd);
		 }
		});
	   
	   _actionMap.addAction("groupingEX",
							new DocGrifAbstractAction("MENU_GROUP_GROUP_EX", null, null)
		{
			public void actionPerformed(final Document document)
			{
				Command cmd = new OCmdCreateGroupEx(document);
				cmd.firstdo();
				document.addCommandUndo(cmd);
			}
			
			/**
			 * @see Cvt.Action.GrifAbstractAction#getHelpId()
			 */
			public String getHelpId()
			{
				return "Reseau.PagesGroupes";
			}
		});
	
	   // The glue group command is built with null as its second argument, then run and recorded
	   // for undo.
	   _actionMap.addAction("glueSubSys",
			new DocGrifAbstractAction("MENU_GROUP_SUBSYS_NEW")
	   {
		   public void actionPerformed(final Document document)
		   {
		   	   OCmdCreateGlueGroup cmd = new OCmdCreateGlueGroup(document, null);
		   	   cmd.firstdo();
		   	   document.addCommandUndo(cmd);  
		   }  
	   });
	   
	   // Generation and merge below share one pattern: run the command, then record it for undo.
	   _actionMap.addAction("computationManyComputers",
			   new DocGrifAbstractAction("MENU_DATA_AND_COMPUTE_MANY_COMPUTERS", null)
	   {
		   public void actionPerformed(final Document document)
		   {
		   	   MocaCmdGenerateMultiPC cmd = new MocaCmdGenerateMultiPC(document);
		   	   cmd.firstdo();
		   	   document.addCommandUndo(cmd);  
		   }  
	   });
	   _actionMap.addAction("mergeManyComputers",
			   new DocGrifAbstractAction("MENU_DATA_AND_COMPUTE_MOCA_MERGE_BIN", null)
	   {
		   public void actionPerformed(final Document document)
		   {
		   	   MocaCmdBinMerger cmd = new MocaCmdBinMerger(document);
		   	   cmd.firstdo();
		   	   document.addCommandUndo(cmd);  
		   }  
	   });
	   
	   // This and the table actions after it take no document: they open a frame by key and share
	   // the help id "Reseau.Tableaux".
	   _actionMap.addAction("vars", 
			new GrifAbstractAction("MENU_DATA_AND_COMPUTE_VARS",
								ResIcon.getIcon("icon-data.gif"), null)
		{
		 public void actionPerformed(final ActionEvent evt)
		 {
			_appl.displayFrame("DLG_EDIT_VAR");
		 }
		 /**
		 * @see Cvt.Action.GrifAbstractAction#getHelpId()
		 */
		public String getHelpId()
		{
			return "Reseau.Tableaux";
		}
		});
	   
	   _actionMap.addAction("csts", 
			new GrifAbstractAction("MENU_DATA_AND_COMPUTE_CSTS",
								ResIcon.getIcon("icon-param.gif"), null)
		{
		 public void actionPerformed(final ActionEvent evt)
		 {
			_appl.displayFrame("DLG_EDIT_CST");
		 }
		 /**
		 * @see Cvt.Action.GrifAbstractAction#getHelpId()
		 */
		public String getHelpId()
		{
			return "Reseau.Tableaux";
		}
		});
	   
	   // The icon comes from the profiled process bloc in its TREENODE configuration, as the
	   // machine and bloc entries below do with their own bloc types.
	   _actionMap.addAction("tabsProfil", 
			new GrifAbstractAction("MENU_DATA_AND_COMPUTE_TAB_PROFIL",
									OToolBlocProcessProfiled.getIcon(BlocsIcon.OIconConfiguration.TREENODE), null)
		{
		 public void actionPerformed(final ActionEvent evt)
		 {
			 _appl.displayFrame("DLG_EDIT_TAB_PROFILE");
		 }
		 /**
		 * @see Cvt.Action.GrifAbstractAction#getHelpId()
		 */
		public String getHelpId()
		{
			return "Reseau.Tableaux";
		}
		});

	   
	   // The icon is taken from the generic rotating machine type, and the static machine entry
	   // below uses the generic static type the same way.
	   _actionMap.addAction("rotatingMachines", 
			new GrifAbstractAction("MENU_DATA_AND_COMPUTE_ROTATING_MACHINES",
								OToolBloc.getIcon(OLogRotatingMachine.EngineType.ROTATING_GENERIC,
												   BlocsIcon.OIconConfiguration.TREENODE), null)
		{
		 public void actionPerformed(final ActionEvent evt)
		 {
			_appl.displayFrame("MENU_ARBO_ROTATINGMACHINE");
		 }
		 /**
		 * @see Cvt.Action.GrifAbstractAction#getHelpId()
		 */
		public String getHelpId()
		{
			return "Reseau.Tableaux";
		}
		});
	   
	   _actionMap.addAction("staticMachines", 
			new GrifAbstractAction("MENU_DATA_AND_COMPUTE_STATIC_MACHINES",
								OToolBloc.getIcon(OLogStaticMachine.StaticMachineType.STATIC_GENERIC,
												   BlocsIcon.OIconConfiguration.TREENODE), null)
		{
		 public void actionPerformed(final ActionEvent evt)
		 {
			_appl.displayFrame("MENU_ARBO_STATICMACHINE");
		 }
		 /**
		 * @see Cvt.Action.GrifAbstractAction#getHelpId()
		 */
		public String getHelpId()
		{
			return "Reseau.Tableaux";
		}
		});
	   
	   _actionMap.addAction("components", 
			new GrifAbstractAction("MENU_DATA_AND_COMPUTE_COMPONENTS",
								OToolBlocGeneric.getIcon(BlocsIcon.OIconConfiguration.TREENODE), null)
		{
		 public void actionPerformed(final ActionEvent evt)
		 {
			_appl.displayFrame("MENU_NET_COMPONENT");
		 }
		 /**
		 * @see Cvt.Action.GrifAbstractAction#getHelpId()
		 */
		public String getHelpId()
		{
			return "Reseau.Tableaux";
		}
		});
	   
	   // Connector icons combine a connector colour with OView.PROCESS_BACKGROUND; the flare entry
	   // uses Color.GREEN instead of an OToolConnect colour.
	   _actionMap.addAction("connectorsConv", 
			new GrifAbstractAction("MENU_DATA_AND_COMPUTE_CONNECTOR_CONV",
								new ToolConnectConvIcon(OToolConnect.__ColorBackOut, OView.PROCESS_BACKGROUND), null)
		{
		 public void actionPerformed(final ActionEvent evt)
		 {
			 _appl.displayFrame("MENU_NET_CONNECTOR_CONV");
		 }
		 /**
		 * @see Cvt.Action.GrifAbstractAction#getHelpId()
		 */
		public String getHelpId()
		{
			return "Reseau.Tableaux";
		}
		});
	   
	   _actionMap.addAction("connectorsSep", 
			new GrifAbstractAction("MENU_DATA_AND_COMPUTE_CONNECTOR_SEP",
								new ToolConnectSepIcon(OToolConnect.__ColorBackIn, OView.PROCESS_BACKGROUND), null)
		{
		 public void actionPerformed(final ActionEvent evt)
		 {
			 _appl.displayFrame("MENU_NET_CONNECTOR_SEP");
		 }
		 /**
		 * @see Cvt.Action.GrifAbstractAction#getHelpId()
		 */
		public String getHelpId()
		{
			return "Reseau.Tableaux";
		}
		});
	   
	   _actionMap.addAction("connectorsFlare", 
			new GrifAbstractAction("MENU_DATA_AND_COMPUTE_CONNECTOR_FLARE",
								new ToolConnectDivIcon(Color.GREEN, OView.PROCESS_BACKGROUND), null)
		{
		 public void actionPerformed(final ActionEvent evt)
		 {
			 _appl.displayFrame("MENU_NET_CONNECTOR_FLARE");
		 }
		 /**
		 * @see Cvt.Action.GrifAbstractAction#getHelpId()
		 */
		public String getHelpId()
		{
			return "Reseau.Tableaux";
		}
		});
	   
	   _actionMap.addAction("blocpi", 
			new GrifAbstractAction("MENU_DATA_AND_COMPUTE_BLOCPI",
								OToolBlocProcessInput.getIcon(BlocsIcon.OIconConfiguration.TREENODE), null)
		{
		 public void actionPerformed(final ActionEvent evt)
		 {
			 _appl.displayFrame("MENU_NET_BLOCPI");
		 }
		 /**
		 * @see Cvt.Action.GrifAbstractAction#getHelpId()
		 */
		public String getHelpId()
		{
			return "Reseau.Tableaux";
		}
		});
	   
	   _actionMap.addAction("blocpo", 
			new GrifAbstractAction("MENU_DATA_AND_COMPUTE_BLOCPO",
								OToolBlocProcessOutput.getIcon(BlocsIcon.OIconConfiguration.TREENODE), null)
		{
		 public void actionPerformed(final ActionEvent evt)
		 {
			 _appl.displayFrame("MENU_NET_BLOCPO");
		 }
		 /**
		 * @see Cvt.Action.GrifAbstractAction#getHelpId()
		 */
		public String getHelpId()
		{
			return "Reseau.Tableaux";
		}
		});
	   
	   _actionMap.addAction("blocui", 
			new GrifAbstractAction("MENU_DATA_AND_COMPUTE_BLOCUI",
								OToolBlocUtilityInput.getIcon(BlocsIcon.OIconConfiguration.TREENODE), null)
		{
		 public void actionPerformed(final ActionEvent evt)
		 {
			 _appl.displayFrame("MENU_NET_BLOCUI");
		 }
		 /**
		 * @see Cvt.Action.GrifAbstractAction#getHelpId()
		 */
		public String getHelpId()
		{
			return "Reseau.Tableaux";
		}
		});
	   
	   _actionMap.addAction("blocuo", 
			new GrifAbstractAction("MENU_DATA_AND_COMPUTE_BLOCUO",
								OToolBlocUtilityOutput.getIcon(BlocsIcon.OIconConfiguration.TREENODE), null)
		{
		 public void actionPerformed(final ActionEvent evt)
		 {
			 _appl.displayFrame("MENU_NET_BLOCUO");
		 }
		 /**
		 * @see Cvt.Action.GrifAbstractAction#getHelpId()
		 */
		public String getHelpId()
		{
			return "Reseau.Tableaux";
		}
		});
	   
	   // Options edits go through a command so they can be undone.
	   _actionMap.addAction("editOptions",
						 new DocGrifAbstractAction("MENU_DATA_AND_COMPUTE_CONFIG_DIAG", null, null)
		{   
		 public void actionPerformed(final Document document)
		 {
			 OCmdEditOptions cmd = new OCmdEditOptions(document);
			 cmd.firstdo();
			 document.addCommandUndo(cmd);
		 }
	});
	   
	   // A document action that ignores its document and only opens the maintenance planning
	   // frame.
	   _actionMap.addAction("editPlanningMaintenance",
						 new DocGrifAbstractAction("MENU_NET_PLANNING_MAINTENANCE", ResIcon.getIcon("planning-maintenance.gif"), null)
		{   
		 public void actionPerformed(final Document document)
		 {
			 _appl.displayFrame("MENU_NET_PLANNING_MAINTENANCE");
		 }
	});
	   
	   // Batch launches are recorded for undo like the other commands.
	   _actionMap.addAction("batch",
						 new DocGrifAbstractAction("MENU_DATA_AND_COMPUTE_BATCH", ResIcon.getIcon("batch.gif"))
		{
		 public void actionPerformed(final Document document)
		 {
		 	MocaCmdBatchLaunch cmd = new MocaCmdBatchLaunch(document);
		 	cmd.firstdo();
			document.addCommandUndo(cmd);
		 }
		});	   
	   
	   // The automatic variant is held as the base CmdAutoBatchLaunch type but built as the Moca
	   // subclass.
	   _actionMap.addAction("autobatch",
						 new DocGrifAbstractAction("MENU_DATA_AND_COMPUTE_AUTOBATCH", ResIcon.getIcon("batch.gif"))
		{
		 public void actionPerformed(final Document document)
		 {
		  	CmdAutoBatchLaunch cmd = new MocaCmdAutoBatchLaunch(document);
		  	cmd.firstdo();
		  	document.addCommandUndo(cmd);
		 }   
	});
	   
	   // Runs the variable-name repair command and records it for undo.
	   _actionMap.addAction("repairBlocsVarNames",
			new DocGrifAbstractAction("MENU_DEBUG_REPARE_BLOCS_VAR_NAMES")
	   {
		   public void actionPerformed(final Document document)
		   {
		   	OCmdRepearVarNames cmd = new OCmdRepearVarNames(document);
		   	cmd.firstdo();
		   	document.addCommandUndo(cmd);
		   }
	   });
	   // Toggles the "Bloc"/"Flows" option and refreshes every view; the toggle itself is not
	   // recorded for undo.
	   _actionMap.addAction("showFlows",
			new DocGrifAbstractAction("MENU_DEBUG_SHOWFLOWS")
	   {   
		   public void actionPerformed(Document document)
		   {
		      // When flows are shown, hiding them needs no propagation, only the option flip and a
		      // refresh.
		      if (document.getDocOptions().isProperty("Bloc", "Flows"))
		      {
			     document.getDocOptions().setProperty("Bloc", "Flows", new Boolean(false));
			     _appl.getView().updateAllView();
		      }
		      else
		      {
		      	 // metre ? jour les propri?t?s coh?rentes
		         OExportOptimFlowPropagation.propage0ConnectorSep((PetroManager)document.getLogicalManager());
			 	 
		         // The option is set only after propagation, so the refreshed views draw already
		         // propagated values; the cast requires a PetroManager as logical manager.
		         document.getDocOptions().setProperty("Bloc", "Flows", new Boolean(true));
			     _appl.getView().updateAllView();
		      }
		   }         
	   });
	   // Marks the blocs that belong to serial sets; flags are set on the graphs and nothing here
	   // clears them.
	   _actionMap.addAction("showSeries",
			new DocGrifAbstractAction("MENU_DEBUG_SHOWSERIES")
	   {   
		   public void actionPerformed(final Document document)
		   {
			   final Mediator mediator = document.getMediator();
			   Set<SerialSet> sets = null;

			   try
			{
				// Sets are built with null as the first argument from the document's logical
				// manager, cast to PetroManager.
				sets = OExportOptimSerialization.createSerialSets(null, (PetroManager)document.getLogicalManager()); 
			}
			catch (InterruptedException e)
			{
				// On interruption the stack trace is printed and the action returns before any
				// flag is set or the view refreshed.
				e.printStackTrace();
				return;
			}
			for(SerialSet set: sets)
			{
				// Only sets with more than one node are marked: a set of 3 nodes flags all 3
				// graphs, a set of 1 node flags none.
				if (set.size() > 1)
				{
					for (LogNode node: set.getNodes())
					{
						((OToolBloc)mediator.getGraph(node)).setFlag(8);
					}	
				}
			}
            
			// A single refresh after all flags are set, rather than one per node.
			_appl.getView().updateAllView();
		   }         
	   });
	   // Connector cleaning and perfect-component cleaning both run as undoable commands.
	   _actionMap.addAction("cleanConnectors",
				new DocGrifAbstractAction("MENU_DEBUG_CLEAN_CONNECTORS", null, null)
	   {
		   public void actionPerformed(Document document)
		   { 
			   CmdCleanConnectors command = new CmdCleanConnectors(document);
			   command.firstdo();
			   document.addCommandUndo(command);
		   }       
	   });
	   
	   _actionMap.addAction("cleanPerfectComponents",
				new DocGrifAbstractAction("MENU_DEBUG_CLEAN_PERFECT_COMP", null, null)
	   {
		   public void actionPerformed(Document document)
		   { 
			   OCmdCleanFailuresOfPerfectComp command = new OCmdCleanFailuresOfPerfectComp(document);
			   command.firstdo();
			   document.addCommandUndo(command);
		   }       
	   });
	   
		// Bound to alt ENTER; what it edits depends on the current selection.
		_actionMap.addAction("property",
						new DocGrifAbstractAction("MENU_EDIT_PROPERTY",
						                          null,
								                  KeyStroke.getKeyStroke("alt ENTER"))
		{
		 public void actionPerformed(final Document document)
		 {
			final ArrayList<ToolGraph> stg = document.getGraphicManager().getSelectedGraphs();
		  	// An empty selection does nothing.
		  	if (stg.isEmpty() == true)
		  		return;
            
		  	if (stg.size() == 1)
		  	{
			 	final ToolGraph tg = stg.get(0);
				// A selected output tag gets an undoable name and ID edit of its logical object
				// instead of the generic property editor.
				if (tg instanceof OToolTagOutput)
				{
					final CmdEditNameID cmdEditNameID = new CmdEditNameID(document, document.getMediator().getLogical(tg));
					cmdEditNameID.firstdo();
			   		document.addCommandUndo(cmdEditNameID);		   		
					return;
				}

			 	// Other single graphs open their own properties only if they allow it; this path
			 	// adds nothing to the undo stack, and a graph that refuses is ignored.
			 	if (tg.isPropertiesModificable() == true)
		 		{
		   			tg.setProperties();
		   			return;
		 		}
		  	}
		  	else
		  	{
		  		// With several graphs selected, only a selection that isSubsys accepts gets the
		  		// undoable group edit; any other multiple selection does nothing.
		  		if (BlocContextualActionsManager.isSubsys(stg))
		  		{
				  	Command cmd = new OCmdEditBlocToolGroup(document);
				  	cmd.firstdo();
				  	document.addCommandUndo(cmd);
		  		}
		  	}
		 }
		});
	
		// Opens the simulation legend in a modal-style box built on the shared Appl instance
		// rather than the stored one.
		_actionMap.addAction("simulLegend",
				new GrifAbstractAction("MENU_SIMUL_LEGEND")
		{
		 public void actionPerformed(final ActionEvent e)
		 {
             final BoxDialogEX box = new DefaultBoxDialogEx(Appl.getAppl(), new OPanelSimulLegend())
			 {
				// Overrides addButtons to call the three-flag variant with true, false, false.
				protected void addButtons()
				{
			 		this.addButtons(true, false, false);
				}
			 };
			 // The title comes from the Petri resources, then DoVisible shows the box.
			 box.setTitle(ResPetri.getString("SIMUL_DLG_LEGEND_TITLE"));
			 box.DoVisible();
		 }
				});
		
		_actionMap.addAction("bddCopy",
						 new DocGrifAbstractAction("MENU_DATA_AND_COMPUTE_BDD_COPY_TO_DOC", null, null)
		{
		 // Reconnects to the database first, and copies only when it reports ready; otherwise the
		 // action ends without a message or command.
		 public void actionPerformed(final Document document)
		 {
			 final Appl appl = Appl.getAppl();
			 appl.reconnectBDD();
			 if (appl.getBDD().isReady() == true)
			 {
				 final CmdCopyBDD cmdCopyBDD = new CmdCopyBDD(document)
				 {
					 // Constants copied from the database become PLogCst objects; the value is
					 // unboxed, so it must not be null.
					 protected LogCst createCsts(String name, Double value, CvtDimension dim)
					 {
					 	return new PLogCst(name, value.doubleValue(), dim);
					 }
				 };
				 // The copy is run and then recorded so it can be undone.
				 cmdCopyBDD.firstdo();
				 document.addCommandUndo(cmdCopyBDD);
			 }
		 }
		 /**
		 * @see Cvt.Action.GrifAbstractAction#getHelpId()
		 */
		public String getHelpId()
		{
			return "datamanager.Data.Utilisation";
		}
		});
		
		// Marks the document modified only; no command is built and nothing goes onto the undo
		// stack.
		_actionMap.addAction("invalidateComputationCash",
				new DocGrifAbstractAction("MENU_DEBUG_INVALID_COMPUTE_CASH", null, null)
		{
			/**
			 * @see Cvt.Action.DocGrifAbstractAction#actionPerformed(Document)
			 */
			public void actionPerformed(Document document)
			{
				document.setModified(true);
			}
		});
	}
	// ---------------------------------------------------------------------------	
}

			
// -----------------------------------------------------------------------------
