/*
 * Extends the base application with the Boolean-model features: edit panels for constants, CCF and
 * system components, extra menu actions, options, resource bundles and compute engines. Each
 * override calls the superclass first, except `verifyEngines` and `defineRessources`, and then
 * adds its own entries. Most actions follow one pattern: build a command on the current document,
 * run it with `firstdo`, then record it with `addCommandUndo`. The two config-then-compute actions
 * chain to another action found by its key in the same action map. They run the compute step only
 * when the config command reports an effect.
 */
package Bool;

import Bool.Cmd.CmdAttachCCF;
import Bool.Cmd.CmdAttachNewCCF;
import Bool.Cmd.CmdChangeAraliaData;
import Bool.Cmd.CmdComputeAlbiCuts;
import Bool.Cmd.CmdComputeAlbizia;
import Bool.Cmd.CmdConfigLambdaCFF;
import Bool.Cmd.CmdDetachCCF;
import Bool.Cmd.CmdEmpiricMarkovPreproc;
import Bool.Cmd.CmdExportDag;
import Bool.Cmd.CmdSetInitiator;
import Bool.Computation.AlbiziaEngineManager;
import Bool.Computation.BoolMocaEngineManager;
import Bool.Computation.ComputationTarget;
import Bool.Doc.BoolDocument;
import Bool.Doc.BoolLogCst;
import Bool.Res.ResAralia;
import Bool.Tables.PanelEditBoolCst;
import Bool.Tables.PanelEditCCF;
import Bool.Tables.PanelEditSysComp;

import Computation.Batch.CmdBatchLaunchDefault;

import Cvt.Action.DocGrifAbstractAction;
import Cvt.Appl;
import Cvt.Bdd.CmdCopyBDD;
import Cvt.Document;
import Cvt.Logical.LogCst;
import Cvt.Option.OptionItemFieldString;
import Cvt.Res.ResIcon;
import Cvt.Tables.PanelEditLog;
import Cvt.Util.Math.CvtDimension;

import Moca.CmdChangeMoca12DataV2;
import Moca.Computation.CmdComputeMoca;
import Moca.Moca12ComputeUtility;
import Moca.MocaOptions;

import java.awt.Dimension;

import javax.swing.JPanel;

public abstract class ApplAralia extends Appl
{
	/**
	 * Kind keys that `createPanelInfo` matches to open the CCF editor and the system-component
	 * editor; other code passes them to request these panels.
	 */
	public static final String PanelInfoCCF = "MENU_NET_CCF";
	public static final String PanelInfoSysComps = "MENU_NET_SYS_COMPS";

	/**
	 * Matches `kind` with `equals`, so a null kind throws before any branch. Each branch builds
	 * the panel, calls `init`, then stores a default frame size as a client property (300x300 for
	 * constants, 550x300 for the two tables). Any other kind goes to the superclass.
	 */
	@Override
	protected JPanel createPanelInfo(final String kind)
	{
		if (kind.equals("DLG_EDIT_CST"))
		{
			final PanelEditLog ptl = new PanelEditBoolCst(this);
			ptl.init();
			ptl.putClientProperty("Cvt.Frame.defSize", new Dimension(300, 300));
			return ptl;
		}
		else if (kind.equals(PanelInfoCCF))
		{
			final PanelEditLog ptl = new PanelEditCCF(this);
			ptl.init();
			ptl.putClientProperty("Cvt.Frame.defSize", new Dimension(550, 300));
			return ptl;
		}
		else if (kind.equals(PanelInfoSysComps))
		{
			final PanelEditLog ptl = new PanelEditSysComp(this);
			ptl.init();
			ptl.putClientProperty("Cvt.Frame.defSize", new Dimension(550, 300));
			return ptl;
		}
		else
			return super.createPanelInfo(kind);
	}

	/**
	 * Runs the Moca post-processing on both the application and the document option sets after the
	 * superclass has loaded them. The superclass result is returned unchanged, so the
	 * post-processing also runs when reading reports false.
	 */
	@Override
	protected boolean readProperties()
	{
		boolean res = super.readProperties();
		MocaOptions.postThreatment(this.getApplOptions());
		MocaOptions.postThreatment(this.getDocOptions());
		return res;
	}

	/**
	 * The superclass runs first so the action map exists. Every action registered here takes the
	 * current document as its argument; help ids come from `AraliaHelpID` or literal topic
	 * strings.
	 */
	@Override
	protected void createActions()
	{
		super.createActions();
		_actionMap.addAction("dagExport", new DocGrifAbstractAction("MENU_FILE_EXPORT_DAG", null, null)
		{
			@Override
			public void actionPerformed(final Document doc)
			{
				// Executes the export at once, then adds it to the document's undo history; most
				// actions below repeat this sequence.
				CmdExportDag cquot = new CmdExportDag(doc);
				cquot.firstdo();
				doc.addCommandUndo(cquot);
			}
		});
		_actionMap.addAction("dagExportSimple", new DocGrifAbstractAction("MENU_FILE_EXPORT_DAG_SIMPLE", null, null)
		{
			@Override
			public void actionPerformed(final Document doc)
			{
				// The three export actions differ only in their constructor arguments: the default
				// form, then `true` with `TARGET_ALL`, then `true` with `TARGET_OBSERVED`.
				CmdExportDag cquot = new CmdExportDag(doc, true, ComputationTarget.TARGET_ALL);
				cquot.firstdo();
				doc.addCommandUndo(cquot);
			}
		});
		_actionMap.addAction("dagExportObserved", new DocGrifAbstractAction("MENU_FILE_EXPORT_DAG_OBERVED", null, null)
		{
			@Override
			public void actionPerformed(final Document doc)
			{
				CmdExportDag cquot = new CmdExportDag(doc, true, ComputationTarget.TARGET_OBSERVED);
				cquot.firstdo();
				doc.addCommandUndo(cquot);
			}
		});
		_actionMap.addAction("cutCompute", new DocGrifAbstractAction("MENU_FILE_COMPUTE_CUTS", null, null)
		{
			@Override
			public void actionPerformed(final Document doc)
			{
				CmdComputeAlbiCuts cquot = new CmdComputeAlbiCuts(doc, true);
				cquot.firstdo();
				doc.addCommandUndo(cquot);
			}
		});

		_actionMap.addAction("bddConfig",
				new DocGrifAbstractAction("MENU_DATA_AND_COMPUTE_CONFIG_BDD", null, null)
				{
					@Override
					public void actionPerformed(final Document doc)
					{
						CmdChangeAraliaData cquot = new CmdChangeAraliaData(doc);
						cquot.firstdo();
						doc.addCommandUndo(cquot);
					}

					@Override public String getHelpId()
					{
						return AraliaHelpID.COMPUTE_ARALIA;
					}
				});
		_actionMap.addAction("albizia",
				new DocGrifAbstractAction("MENU_DATA_AND_COMPUTE_RELAUNCH_ALBIZIA", ResIcon.getIcon("sigma.gif"))
				{
					@Override
					public void actionPerformed(final Document doc)
					{
						// Keeps the current page selection before the computation starts. This
						// command is run but not added to the undo history.
						doc.getGraphicManager().keepCurrentPageSelection(doc.getCurrentPage());
						CmdComputeAlbizia comp = new CmdComputeAlbizia(doc);
						comp.firstdo();
					}
				});
		_actionMap.addAction("bddConfigAndAlbizia",
				new DocGrifAbstractAction("MENU_DATA_AND_COMPUTE_CONFIG_BDD_AND_ALBIZIA",
						ResIcon.getIcon("sigma-config.gif"))
				{
					@Override
					public void actionPerformed(final Document doc)
					{
						CmdChangeAraliaData cquot = new CmdChangeAraliaData(doc);
						cquot.firstdo();
						doc.addCommandUndo(cquot);
						// The relaunch depends on the "albizia" key registered above. The cast is
						// needed to reach `actionPerformed(Document)`. If the dialog changed
						// nothing, no computation runs, although the command is still recorded.
						if (!cquot.noEffect())
							((DocGrifAbstractAction) ApplAralia.this.getAction("albizia")).actionPerformed(doc);
					}

					@Override public String getHelpId()
					{
						return AraliaHelpID.COMPUTE_ARALIA;
					}
				});

		_actionMap.addAction("moca",
				new DocGrifAbstractAction("MENU_DATA_AND_COMPUTE_MOCARELAUNCH", ResIcon.getIcon("sigma.gif"),
						null)
				{
					@Override
					public void actionPerformed(final Document doc)
					{
						// Unlike the Albizia command, this one receives the application itself as
						// well as the document.
						CmdComputeMoca comp = new CmdComputeMoca(doc, ApplAralia.this);
						comp.firstdo();
					}

					@Override public String getHelpId()
					{
						return AraliaHelpID.COMPUTE_MOCA;
					}
				});
		_actionMap.addAction("configAndMoca",
				new DocGrifAbstractAction("MENU_DATA_AND_COMPUTE_MOCAMOCA_C", ResIcon.getIcon("sigma-config.gif"))
				{
					@Override
					public void actionPerformed(final Document doc)
					{
						CmdChangeMoca12DataV2 cquot = new CmdChangeMoca12DataV2(doc);
						cquot.firstdo();
						doc.addCommandUndo(cquot);
						// Same chaining as the BDD case: the "moca" action runs only when the Moca
						// data command had an effect.
						if (!cquot.noEffect())
							((DocGrifAbstractAction) ApplAralia.this.getAction("moca")).actionPerformed(doc);
					}

					@Override public String getHelpId()
					{
						return "Calculs";
					}
				});
		_actionMap.addAction("batch", new DocGrifAbstractAction("MENU_DATA_AND_COMPUTE_BATCH", ResIcon
				.getIcon("batch.gif"))
		{
			@Override
			public void actionPerformed(final Document doc)
			{
				CmdBatchLaunchDefault cquot = new CmdBatchLaunchDefault(doc);
				cquot.firstdo();
				doc.addCommandUndo(cquot);
			}
		});

		_actionMap.addAction("attach-new-ccf", new DocGrifAbstractAction("MENU_TOOLS_ATTACH_NEW_CCF", null, null)
		{
			@Override
			public void actionPerformed(final Document doc)
			{
				// The CCF commands capture the graphs selected at the moment of the click.
				// Attach-new, attach and detach all use this selection.
				CmdAttachNewCCF cquot = new CmdAttachNewCCF(doc, doc.getGraphicManager().getSelectedGraphs());
				cquot.firstdo();
				doc.addCommandUndo(cquot);
			}

			@Override public String getHelpId()
			{
				return AraliaHelpID.PARAMETRAGE_CCF;
			}
		});

		_actionMap.addAction("attach-ccf", new DocGrifAbstractAction("MENU_TOOLS_ATTACH_CCF", null, null)
		{
			@Override
			public void actionPerformed(final Document doc)
			{
				CmdAttachCCF cquot = new CmdAttachCCF(doc, doc.getGraphicManager().getSelectedGraphs());
				cquot.firstdo();
				doc.addCommandUndo(cquot);
			}

			@Override public String getHelpId()
			{
				return AraliaHelpID.PARAMETRAGE_CCF;
			}
		});

		_actionMap.addAction("detach-ccf", new DocGrifAbstractAction("MENU_TOOLS_DETACH_CCF", null, null)
		{
			@Override
			public void actionPerformed(final Document doc)
			{
				CmdDetachCCF cquot = new CmdDetachCCF(doc, doc.getGraphicManager().getSelectedGraphs());
				cquot.firstdo();
				doc.addCommandUndo(cquot);
			}

			@Override public String getHelpId()
			{
				return AraliaHelpID.PARAMETRAGE_CCF;
			}
		});

		_actionMap.addAction("bddCopy", new DocGrifAbstractAction("MENU_DATA_AND_COMPUTE_BDD_COPY_TO_DOC", null,
				null)
		{
			@Override
			public void actionPerformed(final Document doc)
			{
				// Reconnects first so that `isReady` reflects a fresh connection. When it is not
				// ready the action does nothing and adds no undo entry.
				ApplAralia.this.reconnectBDD();
				boolean ready = ApplAralia.this._bdd.isReady();
				if (ready)
				{
					CmdCopyBDD cquot = new CmdCopyBDD(doc)
					{
						@Override
						protected LogCst createCsts(final String name, final Double val
								, final CvtDimension dim)
						{
							// Creates Boolean-model constants instead of the base type. `val` is
							// unboxed here, so a null value throws.
							return new BoolLogCst(name, val.doubleValue(), dim);
						}
					};
					cquot.firstdo();
					doc.addCommandUndo(cquot);
				}
			}

			@Override public String getHelpId()
			{
				return "datamanager.Data.Utilisation";
			}
		});
		_actionMap.addAction("initiator-set", new DocGrifAbstractAction("MENU_TOOLS_SET_INITIATOR", null, null)
		{
			@Override
			public void actionPerformed(final Document doc)
			{
				// Sets the initiator flag with `true`; the "initiator-unset" action below uses the
				// same command with `false`.
				CmdSetInitiator cquot = new CmdSetInitiator(doc, true);
				cquot.firstdo();
				doc.addCommandUndo(cquot);
			}

			@Override public String getHelpId()
			{
				return AraliaHelpID.COMPUTE_UFI_CFG;
			}
		});
		_actionMap.addAction("initiator-unset", new DocGrifAbstractAction("MENU_TOOLS_SET_NON_INITIATOR",
				null, null)
		{
			@Override
			public void actionPerformed(final Document doc)
			{
				CmdSetInitiator cquot = new CmdSetInitiator(doc, false);
				cquot.firstdo();
				doc.addCommandUndo(cquot);
			}

			@Override public String getHelpId()
			{
				return AraliaHelpID.COMPUTE_UFI_CFG;
			}
		});

		_actionMap.addAction("lambdaCCFMethod", new DocGrifAbstractAction(
				"MENU_LAMBDA_DCC_COMPUTATION_METHOD", null, null)
		{
			@Override
			public void actionPerformed(final Document doc)
			{
				CmdConfigLambdaCFF cquot = new CmdConfigLambdaCFF(doc);
				cquot.firstdo();
				doc.addCommandUndo(cquot);
			}
		});
		_actionMap.addAction("markovPreproc", new DocGrifAbstractAction("MENU_MARKOV_PREPROCESSING", null, null)
		{
			@Override
			public void actionPerformed(final Document doc)
			{
				CmdEmpiricMarkovPreproc cquot = new CmdEmpiricMarkovPreproc(doc);
				// `true` limits the preprocessing to what is needed; the forced variant below
				// passes `false`.
				cquot.setOnlyTheNecessary(true);
				cquot.firstdo();
				doc.addCommandUndo(cquot);
			}
		});
		_actionMap.addAction("markovPreprocForced",
				new DocGrifAbstractAction("MENU_MARKOV_PREPROCESSING_FORCED", null, null)
				{
					@Override
					public void actionPerformed(final Document doc)
					{
						CmdEmpiricMarkovPreproc cquot = new CmdEmpiricMarkovPreproc(doc);
						cquot.setOnlyTheNecessary(false);
						cquot.firstdo();
						doc.addCommandUndo(cquot);
					}
				});
		_actionMap.addAction("invalidateComputationCash",
				new DocGrifAbstractAction("MENU_DEBUG_INVALID_COMPUTE_CASH", null, null)
				{
					@Override
					public void actionPerformed(final Document doc)
					{
						// The assertion is checked only when assertions are enabled. Otherwise the
						// cast throws `ClassCastException` for a document of another type. The
						// cache is cleared directly, with no command or undo entry.
						assert doc instanceof BoolDocument;
						((BoolDocument) doc).invalidComputeCache();
					}
				});
	}

	/**
	 * Defines default-command properties for the two tool names, using a comment text as the
	 * placeholder value. It then adds a hidden string option in the Compute/Corba group with its
	 * default value. Moca, Boolean-model and Aralia options follow.
	 */
	@Override
	protected void createOptionsTools()
	{
		super.createOptionsTools();
		_optTools.defineProperty("Aralia", "Default.Cmd", "/*No define default Cmd*/");
		_optTools.defineProperty("Aralia4", "Default.Cmd", "/*No define default Cmd*/");
		OptionItemFieldString opt = new OptionItemFieldString("OPTION_TAB_002_EXECUTABLES", 1
				, "OPTION_HIDE", "Compute", "Corba");
		_optionManager.addOption(opt, "127.0.0.1:1050", false);
		MocaOptions.addMocaPathOptions(_optionManager, _optTools);
		MocaOptions.addComputationOptions(_optTools);
		MocaOptions.addOptionsHistoOpts(_optionManager, false);
		BoolModelOptions.addOptions(_optionManager, _optTools);
		AraliaOptions.addOptions(_optionManager, _optTools);
	}

	@Override
	protected void defineRessources()
	{
		// mettre les noms sans .properties !
		_resBundlesStringPaths.add(ResAralia.RESOURCES);
		// Both bundles are added before the superclass call so that the superclass sees them when
		// it loads resources.
		_resBundlesIconsPaths.add("Bool.Res.BoolIconResources");
		super.defineRessources();
	}

	@Override
	protected void verifyEngines()
	{
		// Replaces the inherited check entirely, with no superclass call, and delegates to the
		// Moca utility.
		Moca12ComputeUtility.verifyEngines(this);
	}

	@Override
	protected void createComputeManager()
	{
		// The superclass creates `_computeManager`, which must exist before the Albizia and Moca
		// engine managers are added in this order.
		super.createComputeManager();
		_computeManager.addEngineManager(new AlbiziaEngineManager());
		_computeManager.addEngineManager(new BoolMocaEngineManager());
	}
}
