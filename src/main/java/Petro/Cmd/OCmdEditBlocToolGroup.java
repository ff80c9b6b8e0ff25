package Petro.Cmd;

import Cvt.Box.BoxEditGroup;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdEditGroup;
import Cvt.Cmd.CmdLogChgNodeProperty;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;

import Petro.Box.OBoxEditGroup;
import Petro.Doc.Blocs.OLogRotatingMachine;
import Petro.Doc.OBlocToolGroup;
import Petro.Doc.OComponentWithFlow;
import Petro.Util.Compiler.OCompilHelper;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JOptionPane;

/** Commande d'édition d'un groupe d'outils.
 */
public class OCmdEditBlocToolGroup extends CmdEditGroup
{
	///commandes à exécuter pour finaliser la cmd
	private CmdArray _cmds;

	///ancienne clef proportionnelle, en l'occurrence, dans un groupe, il s'agit d'une moyenne.
	private boolean _oldWithNkRel;
	private boolean _newWithNkRel;
	///ancienne clef moyenne du groupe
	private double 	_oldNkReal;
	///nouvelle clef moyenne du groupe
	private double 	_newNkReal;
	///propriété relative de la clef.
	private double 	_oldNkRel;
	///nouvelle clef relative du groupe
	private double	_newNkRel;
	///destination de la clef
	private long 	_oldNkRelTo;
	private long 	_newNkRelTo;

	/**
	 * The capacity fields are filled only when the group has at least one rotating-machine
	 * logical. Otherwise they keep their defaults.
	 */
	private boolean _oldWithCapacityFlow;
	private boolean _newWithCapacityFlow;
	private OComponentWithFlow.ComponentFlowType _oldCapacityFlowType;
	private OComponentWithFlow.ComponentFlowType _newCapacityFlowType;
	private FormatLogicals _oldCapacityFlow;
	private FormatLogicals _newCapacityFlow;

	///fenêtres et graphiques outils concernés par l'édition
	private Set<ToolGraph> _tools;
	//logicals des fenêtres et graphiques outils concernés par l'édition
	private Set<OLogRotatingMachine> _logs;

	/** Constructeur.
	 *@param doc Document.
	 */
	public OCmdEditBlocToolGroup(Document doc)
	{
		super(doc);
		_cmds = new CmdArray(doc);
	}
	/** Constructeur
	 *@param doc Document.
	 *@param toolGroup Groupe édité.
	 */
	public OCmdEditBlocToolGroup(Document doc, OBlocToolGroup toolGroup)
	{
		super(doc, toolGroup);
		_cmds = new CmdArray(doc);
	}
//redéfinit de CmdEditGroup :	
	protected BoxEditGroup createBox()
	{
		return OBoxEditGroup.create(_doc.getAppl());
	}

	/**	Exécute la commande : affiche la boîte de dialogue et applique les modifications.
	 */
	public void firstdo()
	{
		// The selection is read before the dialog is obtained and filled.
		initFromSelection();
		BoxEditGroup dlg = getDlg();

		toDlg(dlg);

		if (!dlg.DoModal())
		{
			withoutEffect = true;
			return;
		}
		// fromDlg returns false when the user refuses the confirmation. The command then has no
		// effect and no extra command has been queued.
		if(!fromDlg(dlg))
		{
			withoutEffect = true;
			return;
		}

		myFirstdo();
	}

	/**	Ajoute les valeurs actuelles des outils du groupe dans la boîte de dialogue d'édition.
	 *@param dlg Dialogue d'édition du nom du groupe.
	 */
	protected void toDlg(BoxEditGroup dlg)
	{
		super.toDlg(dlg);
		OBoxEditGroup box = (OBoxEditGroup)dlg;

		box.setDataManager(_doc.getLogicalManager());

		OBlocToolGroup toolGroup = (OBlocToolGroup)_toolGroup;

		_tools = toolGroup.getNkReferences();
		_logs = toolGroup.getNkLogicalReferences();

		_oldNkReal =	box._nkReal =	toolGroup.getNkReal();
		_oldNkRel = 	box._nkRel = 	toolGroup.getNkRel();
		_oldNkRelTo = 	box._nkRelTo =	toolGroup.getNkRelTo();
		_oldWithNkRel = box._withNkRel = toolGroup.getWithNkRel();

		// With no logicals, capacity editing is turned off and the old capacity fields stay unset.
		if(_logs.isEmpty())
		{
			box._withCapacityEdition = false;
			box._concernedTools = _tools;
		}
		else
		{	//on prend le premier log venu : toutes les propriétés de capacité sont égales pour tous ou aucun des ol des outils
			OLogRotatingMachine log = _logs.iterator().next();

			box._withCapacityEdition = true;
			_oldCapacityFlowType = box._capacityFlowType = (OComponentWithFlow.ComponentFlowType)log.getProperty("CapacityFlowType");
			_oldWithCapacityFlow = box._withCapacityFlow = log.getBoolProperty("WithCapacityFlow");
			_oldCapacityFlow = log.getFLProperty("CapacityFlow");
			// The capacity flow is passed as its first logical. fromDlg rebuilds it from that
			// logical's Name, or uses empty text when none is chosen.
			box._capacityFlow = _oldCapacityFlow == null ? null : _oldCapacityFlow.getFirstLogical();

			box._concernedTools = _tools;
		}
	}

	/**	Ajoute les valeurs de la boîte de dialogue d'édition dans les champs de la commande. Effectue aussi la compilation, et les confirmations.
	 *@param dlg Dialogue d'édition du nom et courbe de consommation.
	 */
	protected boolean fromDlg(BoxEditGroup dlg)
	{
		super.fromDlg(dlg);

		OBoxEditGroup box = (OBoxEditGroup)dlg;

		_newNkReal = 	box._nkReal;
		_newNkRel = 	box._nkRel;
		_newNkRelTo = 	box._nkRelTo;
		_newWithNkRel = box._withNkRel;
		//plus aucun outil concerné : rien d'autre à faire
		if(_tools.isEmpty()) return true;
		_newCapacityFlowType = box._capacityFlowType;
		_newWithCapacityFlow = box._withCapacityFlow;
		_newCapacityFlow =	new FormatLogicals(box._capacityFlow == null ? "" : box._capacityFlow.getProperty("Name").toString());

		//on propose des confirmations pour les LOP non modifiables
		Set subSetDiff = buildSubSetDiff(_logs, _newCapacityFlowType, _newWithCapacityFlow, _newCapacityFlow);
		if(!subSetDiff.isEmpty())
		{
			StringBuffer concernedLOPNames = new StringBuffer();
			Iterator itLop = subSetDiff.iterator();
			while(itLop.hasNext())
			{
				OLogRotatingMachine log = (OLogRotatingMachine)itLop.next();
				concernedLOPNames.append(log.getProperty("Name"));
				// The separator goes only between names, giving for example "A, B, C".
				if(itLop.hasNext()) concernedLOPNames.append(", ");
			}

			// showConfirmDialog also offers Cancel and closing. Both count as a refusal, just like
			// No.
			if(JOptionPane.showConfirmDialog(dlg, ResCvt.msgFormat("DLG_EDIT_BLOC_TOOLGROUP_CONFIRMATION",
																	concernedLOPNames.toString()))
			   == JOptionPane.YES_OPTION)
			{
				itLop = subSetDiff.iterator();
				while(itLop.hasNext())
				{
					CmdLogChgNodeProperty cmd = null;
					OLogRotatingMachine log = (OLogRotatingMachine)itLop.next();

					//type de debit de prelevement
					cmd = new CmdLogChgNodeProperty(_doc,
													log,
													"CapacityFlowType",
													_newCapacityFlowType);
					_cmds.add(cmd);

					cmd = new CmdLogChgNodeProperty(_doc,
													log,
													"WithCapacityFlow",
													new CvtBool(_newWithCapacityFlow));
					_cmds.add(cmd);

					//Flow clef
					FormatLogicals fl = _newCapacityFlow.clone();
					fl.setParent(log);
					CmdLogModifierFLOParamCompiler cmdMFPCompiler = new CmdLogModifierFLOParamCompiler(	_doc,
																										log,
																										"CapacityFlow",
																										fl);
					cmdMFPCompiler.setParsingType(OCompilHelper.FLOWPARSING);
					cmdMFPCompiler.setType(1);
					_cmds.add(cmdMFPCompiler);
				}
			}
			else return false;
		}
		return true;
	}


	/**	Premier appel : applique au groupe les nouvelles valeurs de clef et le nouveau nom, puis exécute les commandes supplémentaires.
	 */
	private void myFirstdo()
	{
		addClipAreaWithGlue();

		OBlocToolGroup toolGroup = (OBlocToolGroup)_toolGroup;
		toolGroup.setNkReal(_newNkReal);
		toolGroup.setNkRel(_newNkRel);
		toolGroup.setNkRelTo(_newNkRelTo);
		toolGroup.setWithNkRel(_newWithNkRel);

		toolGroup.getGroup().setName(_newName);

		// Resources are updated after the key values are set and before the extra commands run.
		// Undo and redo keep this same order.
		toolGroup.updateRessources(null);
		_cmds.firstdo();

		addClipAreaWithGlue();
		_doc.setModified(true);
		refresh();
	}

	public void undo()
	{
		addClipAreaWithGlue();

		OBlocToolGroup toolGroup = (OBlocToolGroup)_toolGroup;
		toolGroup.setNkReal(_oldNkReal);
		toolGroup.setNkRel(_oldNkRel);
		toolGroup.setNkRelTo(_oldNkRelTo);
		toolGroup.setWithNkRel(_oldWithNkRel);

		toolGroup.getGroup().setName(_oldName);
		toolGroup.updateRessources(null);
		_cmds.undo();

		addClipAreaWithGlue();
		_doc.setModified(true);
		refresh();
	}

	public void redo()
	{
		addClipAreaWithGlue();

		OBlocToolGroup toolGroup = (OBlocToolGroup)_toolGroup;
		toolGroup.setNkReal(_newNkReal);
		toolGroup.setNkRel(_newNkRel);
		toolGroup.setNkRelTo(_newNkRelTo);
		toolGroup.setWithNkRel(_newWithNkRel);

		toolGroup.getGroup().setName(_newName);

		toolGroup.updateRessources(null);
		_cmds.redo();

		addClipAreaWithGlue();
		_doc.setModified(true);
		refresh();
	}

//	méthodes internes liées à la gestion du nouveau type de propriétés :

	private boolean equalsProperty(Object oldProp, Object newProp)
	{
		// Two nulls or the same reference count as equal. Exactly one null counts as different.
		if (oldProp == newProp) return true;
		if (oldProp == null || newProp == null) return false;
		
		return oldProp.equals(newProp);
	}
	
	/** construit une liste de logicals dont certaines des propriétés diffèrent de celle du nouvel outil à mettre en place.
	 *
	 * @param originalSet ensemble de base constitu des outils du groupe
	 * @param CapacityFlowType nouveau type.
	 * @param withCapacityFlow true si proprié de prélèvement
	 * @param capacityFlow nouveau débit de capacité.
	 * @return Set subSetDiff
	 */
	private Set<OLogRotatingMachine> buildSubSetDiff(Set<OLogRotatingMachine> originalSet, OComponentWithFlow.ComponentFlowType CapacityFlowType, boolean withCapacityFlow, FormatLogicals capacityFlow)
	{
		// The first mismatching property adds the machine and skips the remaining checks. A
		// missing CapacityFlow is compared as empty text.
		Set subSetDiff = new HashSet();

		Iterator itLop = originalSet.iterator();
		while(itLop.hasNext())
		{
			boolean isModifiable = true;
			OLogRotatingMachine log = (OLogRotatingMachine)itLop.next();

			isModifiable = isModifiable && equalsProperty(CapacityFlowType, (OComponentWithFlow.ComponentFlowType)log.getProperty("CapacityFlowType"));
			if(!isModifiable)
			{
				subSetDiff.add(log);
				continue;
			}
			// The booleans are boxed so that equalsProperty can compare them with equals.
			isModifiable = isModifiable && equalsProperty(new Boolean(withCapacityFlow), new Boolean(log.getBoolProperty("WithCapacityFlow")));
			if(!isModifiable)
			{
				subSetDiff.add(log);
				continue;
			}
			FormatLogicals capaFlow = log.getFLProperty("CapacityFlow");
			// Only the formatted text is compared, not the compiled formula.
			isModifiable = isModifiable && equalsProperty(capacityFlow.getFormatedText(), capaFlow == null ? "" : capaFlow.getFormatedText());
			if(!isModifiable) subSetDiff.add(log);
		}
		return subSetDiff;
	}
}
