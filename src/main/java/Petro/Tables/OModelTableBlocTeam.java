/*
 * Drives the table of team resource blocks, adding seven columns after the shared block columns:
 * TeamCount, the WithMob flag with MobTime and NbFailToStart, and the WithHours flag with start
 * and stop hours. Expression values are shown as their formatted text and edited as strings
 * through getFLCmdLogModifier. The two flags are Booleans changed with CmdLogChgNodeProperty. Each
 * flag decides whether its dependent columns can be edited, and isCellEditable reads the row's
 * current flags on each call.
 */
package Petro.Tables;

import Cvt.Appl;
import Cvt.Cmd.CmdLogChgNodeProperty;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Logical.Logical;
import Cvt.Util.CvtBool;
import Cvt.Util.Exception.LogModifException;

import Petro.Doc.Blocs.OLogBlocRessourceTeam;
import Petro.Doc.PetroManager;
import Petro.Res.ResPetro;

/**
 * Modele de table associé aux blocs d'équipes
 */
public class OModelTableBlocTeam extends OModelTableBlocAbstract {
	/** Idx des colonnes spécifiques */
	protected final static int IDX_COUNT = 4;
	/**
	 * Indices 4 to 10 must match the seven columns added by getColumnCount.
	 */
	protected final static int IDX_WITHMOB = 5;
	protected final static int IDX_MOBTIME = 6;
	protected final static int IDX_WITHHOURS = 7;
	protected final static int IDX_START = 8;
	protected final static int IDX_STOP = 9;
	protected final static int IDX_NBFAILTOSTART = 10;

	public OModelTableBlocTeam(Appl appl) {
		super(appl, PetroManager.getDataType(OLogBlocRessourceTeam.class));
	}

	/**
	 * @see OModelTableBlocAbstract#isDataForMe(Logical)
	 */
	@Override
	protected boolean isDataForMe(Logical logical) {
		return logical instanceof OLogBlocRessourceTeam;
	}

	/**
	 * @see OModelTableBlocAbstract#getColumnCount()
	 */
	@Override
	public int getColumnCount() {
		return super.getColumnCount() + 7;
	}

	/**
	 * @see OModelTableBlocAbstract#getColumnClass(int)
	 */
	@Override
	public Class getColumnClass(int column) {
		switch (column) {
		case IDX_COUNT:
			return String.class;
		case IDX_MOBTIME:
			return String.class;
		case IDX_NBFAILTOSTART:
			return String.class;
		case IDX_START:
			return String.class;
		case IDX_STOP:
			return String.class;
		case IDX_WITHMOB:
			// With the Boolean class, JTable draws and edits these two columns as check boxes.
			return Boolean.class;
		case IDX_WITHHOURS:
			return Boolean.class;
		default:
			return super.getColumnClass(column);
		}
	}

	/**
	 * @see OModelTableBlocAbstract#getColumnName(int)
	 */
	@Override
	public String getColumnName(int column) {
		switch (column) {
		case IDX_COUNT:
			return ResPetro.getString("DLG_BLOC_TEAM_COUNT");
		case IDX_MOBTIME:
			return ResPetro.getString("DLG_BLOC_TEAM_MOBTIME");
		case IDX_NBFAILTOSTART:
			return ResPetro.getString("DLG_BLOC_TEAM_NBFAILTOSTART");
		case IDX_START:
			return ResPetro.getString("DLG_BLOC_TEAM_START");
		case IDX_STOP:
			return ResPetro.getString("DLG_BLOC_TEAM_STOP");
		case IDX_WITHMOB:
			return ResPetro.getString("DLG_BLOC_TEAM_WITHMOB");
		case IDX_WITHHOURS:
			return ResPetro.getString("DLG_BLOC_TEAM_WITHHOURS");
		default:
			return super.getColumnName(column);
		}
	}

	/**
	 * @see OModelTableBlocAbstract#getColPreferedSize(int)
	 */
	@Override
	public int getColPreferedSize(int column) {
		switch (column) {
		case IDX_COUNT:
			return 60;
		case IDX_MOBTIME:
			return 60;
		case IDX_NBFAILTOSTART:
			return 60;
		case IDX_START:
			return 60;
		case IDX_STOP:
			return 60;
		case IDX_WITHMOB:
			return 60;
		case IDX_WITHHOURS:
			return 60;
		default:
			return super.getColPreferedSize(column);
		}
	}

	/**
	 * @see OModelTableBlocAbstract#getValueAt(int, int)
	 */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Logical logi = getLogical(rowIndex);
		switch (columnIndex) {
		case IDX_COUNT:
			return logi.getFLProperty("TeamCount").getFormatedText();
		case IDX_WITHMOB:
			// The flag property is cast to CvtBool and unwrapped, giving the Boolean that a
			// check-box column expects.
			return ((CvtBool) logi.getProperty("WithMob")).Bool();
		case IDX_MOBTIME:
			return logi.getFLProperty("MobTime").getFormatedText();
		case IDX_NBFAILTOSTART:
			return logi.getFLProperty("NbFailToStart").getFormatedText();
		case IDX_START:
			return logi.getFLProperty("StartHour").getFormatedText();
		case IDX_STOP:
			return logi.getFLProperty("StopHour").getFormatedText();
		case IDX_WITHHOURS:
			return ((CvtBool) logi.getProperty("WithHours")).Bool();
		default:
			return super.getValueAt(rowIndex, columnIndex);
		}
	}

	/**
	 * @see OModelTableBlocAbstract#isCellEditable(int, int)
	 */
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		if (!_appl.getCurrentMode().isCreateMode())
			return false; // En lecture seule si en mode <> CREATE, pas de saisie de donnée.
		switch (columnIndex) {
		case IDX_COUNT:
		case IDX_WITHMOB:
		case IDX_WITHHOURS:
			return true;
		case IDX_MOBTIME:
		case IDX_NBFAILTOSTART:
			// MobTime and NbFailToStart can be edited only while the row's WithMob flag is set.
			// When the flag is cleared they are read-only but still show their values.
			return ((CvtBool) getLogical(rowIndex).getProperty("WithMob")).Bool();
		case IDX_START:
		case IDX_STOP:
			// Start and stop hours depend on WithHours in the same way.
			return ((CvtBool) getLogical(rowIndex).getProperty("WithHours")).Bool();
		default:
			return super.isCellEditable(rowIndex, columnIndex);
		}
	}

	/**
	 * @see OModelTableBlocAbstract#getModificationCommand(Object, Logical, int)
	 */
	@Override
	public CmdLogModifier getModificationCommand(Object newVal, Logical src, int columnIndex) throws LogModifException {
		switch (columnIndex) {
		case IDX_COUNT:
			return getFLCmdLogModifier(src, "TeamCount", (String) newVal);
		case IDX_WITHMOB:
			// The check box gives a Boolean, which is wrapped in CvtBool and set directly instead
			// of being compiled like the text columns.
			return new CmdLogChgNodeProperty(getDoc(), src, "WithMob", new CvtBool(newVal));
		case IDX_MOBTIME:
			return getFLCmdLogModifier(src, "MobTime", (String) newVal);
		case IDX_NBFAILTOSTART:
			return getFLCmdLogModifier(src, "NbFailToStart", (String) newVal);
		case IDX_START:
			return getFLCmdLogModifier(src, "StartHour", (String) newVal);
		case IDX_STOP:
			return getFLCmdLogModifier(src, "StopHour", (String) newVal);
		case IDX_WITHHOURS:
			return new CmdLogChgNodeProperty(getDoc(), src, "WithHours", new CvtBool(newVal));
		default:
			return super.getModificationCommand(newVal, src, columnIndex);
		}
	}
}
