package SIL.Export;

import Bool.BooleanReference;
import Bool.BooleanReferenceUtils;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;

import SIL.Cmd.SCmdBDDVarChange;
import SIL.Doc.LogSILBDDVariable;
import SIL.Doc.SBDDVariable;
import SIL.Doc.SLogComponent;
import SIL.Doc.SPart;
import SIL.Doc.SSIF;
import SIL.Util.SBDDVariableUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Met à jour les infos des SIF qui seront exportées
 * 
 * On donne la langue (pour mettre les noms dans la bonne langue)
 * 
 */
public class SUpdateSifForReport extends Command {
	private CmdArray _cmds;
	private String _oldLgg;
	private String _newLgg;
	private boolean _chgLgg;

	/**
	 * Constructeur
	 * 
	 * @param doc
	 * @param newLgg
	 */
	public SUpdateSifForReport(Document doc, String newLgg) {
		super(doc);
		_cmds = new CmdArray(doc);
		_newLgg = newLgg;
	}

	public void firstdo() {
		redo();
	}

	public void redo() {
		// Application language 0 maps to "fr", and any other value to "en".
		_oldLgg = (_doc.getAppl().getLanguage() == 0) ? "fr"
				: "en";

		_chgLgg = false;

		if (!_newLgg.equals(_oldLgg))
			_chgLgg = true;

		// The locale is switched before any name is read, so ResCvt.getString below returns text
		// in the new language.
		if (_chgLgg)
			ResCvt.updateLocale(new Locale(_newLgg));

		SSIF sif;
		
		// 501 : type des SIF dans le gestionnaire logique
		for (Iterator it = _doc.getLogicalManager().iterator(
				DataTypes.SSIFS); it.hasNext();) {
			sif = (SSIF) it.next();
			// mise à jour du titre des combinaisons pour chaque SIF

			for (SBDDVariable var : sif.getAllSonsRec()) {
				// Only these variables get a translated name. Each change is kept in _cmds so undo
				// can revert it.
				if (var instanceof LogSILBDDVariable) {

					String newName = ResCvt.getString(SBDDVariableUtils
							.getKeyTitle(var));
					SCmdBDDVarChange cmd = new SCmdBDDVarChange(_doc, var,
							"Name", newName);
					cmd.firstdo();
					_cmds.add(cmd);
				}
			}

			// mise à jour des chaines des composant pour chaque SIF

			// Part capteurs
			SCmdBDDVarChange cmdSens = new SCmdBDDVarChange(_doc, sif, "sensorsloc",
					getTagNames(sif.getPart(SPart.PartID.SENSORS)));
			cmdSens.firstdo();
			_cmds.add(cmdSens);

			// Part solveur
			SCmdBDDVarChange cmdSolv = new SCmdBDDVarChange(_doc, sif, "solverloc",
					getTagNames(sif.getPart(SPart.PartID.SOLVERS)));
			cmdSolv.firstdo();
			_cmds.add(cmdSolv);

			// Part actuateurs
			SCmdBDDVarChange cmdActu = new SCmdBDDVarChange(_doc, sif, "actuloc",
					getTagNames(sif.getPart(SPart.PartID.ACTUATORS)));
			cmdActu.firstdo();
			_cmds.add(cmdActu);

			// Réinjection du libellé du type d'instrument
			SCmdUpdateTypeInstrument cmdTI = new SCmdUpdateTypeInstrument(
					_doc, sif);
			cmdTI.firstdo();
			_cmds.add(cmdTI);
		}
	}

	/**
	 * Comma-separated names of the part's components, e.g. "PT1, PT2", or an empty string when
	 * none remain. Components whose boolean reference lies in the same SIF are left out.
	 */
	public static String getTagNames(SPart part) {
		SSIF sif = part.getSif();
		List allSons = part.getAllComponentsRec();

		StringBuffer buf = new StringBuffer();
		boolean existEl = false;
		for (Iterator it = allSons.iterator(); it.hasNext();) {
			SLogComponent comp = (SLogComponent) it.next();
			BooleanReference ref = BooleanReferenceUtils
					.getBooleanReference(comp);

			// si la référence est dans la même SIF
			if (ref != null && ((SLogComponent) ref).getSif() == sif) {
				continue;
			}

			if (existEl)
				buf.append(", ");
			existEl = true;

			buf.append(comp.getTrueProperty("Name"));
		}
		return buf.toString();
	}

	/**
	 * Commands are undone first. The locale is put back only if redo changed it.
	 */
	public void undo() {
		_cmds.undo();
		if (_chgLgg)
			ResCvt.updateLocale(new Locale(_oldLgg));
	}

	public boolean isUndoable() {
		return true;
	}
}
