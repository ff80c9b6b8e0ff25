/*
 * Rebuilds every generation profile that is not a time/value profile so its columns follow the
 * current flows. Column 0 keeps the time values, and each flow gets the next column in flow
 * iteration order. A flow already present keeps its old values, a new flow gets a "0.0" column,
 * and columns of flows that no longer exist are dropped. Each table's "Args" grid is a flat
 * row-major list handled by the column helpers. The per-table changes run immediately as command
 * arrays collected in _cmds, which undo and redo replay.
 */
package Petro.Cmd;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdLogChgNodeProperty;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtLong;

import Petri12.Cmd.QCmdTabDefine;
import Petri12.Doc.QLogTab;

import Petro.Doc.OLogFlow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** 
 * Update flow names in all generation profiles.
 */

public class OCmdUpdateFlowUsers extends Command { 
   /**
    * Collects one three-command array per rebuilt profile.
    */
   private final CmdArray _cmds;

	public OCmdUpdateFlowUsers(Document doc) {
		super(doc);
        this._cmds = new CmdArray(doc);
	}

	/** Insert a column in a 2D-list. It returns the result. */
	private List<FormatLogicals> addColumn(List<FormatLogicals> grid, List<FormatLogicals> column, int col) {
		// The column must not be empty, since its size is used as the row count and divides the
		// grid size.
		final int rowCount = column.size();
		final int gridSize = grid.size();
		assert(gridSize % rowCount == 0);
		final int colCount = gridSize / rowCount;

		final ArrayList<FormatLogicals> dest = new ArrayList<FormatLogicals>();
		// Column is inserted before index col in each row. For example, grid [a,b,c,d] with 2
		// rows, column [x,y] and col 1 gives [a,x,b,c,y,d]. An empty grid gives back the column
		// alone.
		for(int r=0; r<rowCount; ++r) {
			for(int c=0; c<col; ++c) {
				dest.add(grid.get(r*colCount+c));
			}
			dest.add(column.get(r));
			for(int c=col; c<colCount; ++c) {
				dest.add(grid.get(r*colCount+c));
			}
		}
		return dest;
	}

	/** Remove a column in a 2D-list. It returns the result. */
	private List<FormatLogicals> removeColumn(List<FormatLogicals> grid, int rowCount, int col) {
		final int gridSize = grid.size();
		assert(gridSize % rowCount == 0);
		final int colCount = gridSize / rowCount;

		final ArrayList<FormatLogicals> dest = new ArrayList<FormatLogicals>();
		// For example, [a,b,c,d,e,f] with 2 rows and col 1 gives [a,c,d,f].
		for(int r=0; r<rowCount; ++r) {
			for(int c=0; c<col; ++c) {
				dest.add(grid.get(r*colCount+c));
			}
			for(int c=col+1; c<colCount; ++c) {
				dest.add(grid.get(r*colCount+c));
			}
		}
		return dest;
	}

	/** Retrieve a column in a 2D-list. */
	private List<FormatLogicals> getColumn(List<FormatLogicals> grid, int rowCount, int col) {
		final int gridSize = grid.size();
		assert(gridSize % rowCount == 0);
		final int colCount = gridSize / rowCount;

		final ArrayList<FormatLogicals> dest = new ArrayList<FormatLogicals>();
		for(int r=0; r<rowCount; ++r) {
			// Row r's cell sits at r*colCount+col. With 2 rows of 3, column 2 reads elements 2 and
			// 5.
			dest.add(grid.get(r*colCount+col));
		}
		return dest;
	}

	/** Make up a column filled with a default value. */
	private List<FormatLogicals> makeNewColumn(String defaultValue, int rowCount) {
		final ArrayList<FormatLogicals> dest = new ArrayList<FormatLogicals>();
		for(int r=0; r<rowCount; ++r) {
			// A separate FormatLogicals is created per row, so no cell is shared.
			dest.add(new FormatLogicals(defaultValue));
		}
		return dest;
	}

	@Override
	public void firstdo() {
		final DataManager dm = this._doc.getLogicalManager();
        Iterator profiles = dm.iterator(DataTypes.TABS_PROFIL);
        while(profiles.hasNext()) {
			final QLogTab tab = (QLogTab) profiles.next();

			// avoid time/value profiles
			if (tab.isTimeValueProfile()) continue;

			// retrieve effective data
			final List<FormatLogicals> fls = (List<FormatLogicals>) tab.getProperty("Args");
			final List<FormatLogicals> oldColNames = (List<FormatLogicals>) tab.getProperty("colnames");

			// map profile flow with column numbers
			final Map<OLogFlow,Integer> profileMap = new HashMap<OLogFlow,Integer>();
			final int width = tab.getColumnCount();
			final int numArgs = fls.size();
			// The row count is rounded up. For example, 7 arguments over 3 columns gives 3 rows.
			final int height = (numArgs % width == 0) ? numArgs / width : numArgs / width + 1;
			for(int c=0; c<width; ++c) {
				final FormatLogicals fl = oldColNames.get(c);
				final Logical logical = fl.getFirstLogical();
				// Only columns whose first logical is a flow are mapped, so the time column and
				// any other column are left out of the map.
				if (logical!=null && (logical instanceof OLogFlow)) {
					profileMap.put((OLogFlow) logical, c);
				}
			}
			
			// time (col 0) is copied from the old profile
			final List<FormatLogicals> oldTime = getColumn(fls, height, 0); // retrieve old profile time
			// Starting from an empty grid makes the first addColumn return the old time column as
			// the one-column grid.
			List<FormatLogicals> newFls = addColumn(new ArrayList<FormatLogicals>(), oldTime, 0);
			final List<FormatLogicals> newColNames = new ArrayList<FormatLogicals>();
			// The time column is named with an empty text so that names stay aligned with columns.
			newColNames.add(new FormatLogicals(""));

			// phases (col>=1) are copied from the old profile or set to default if missing
			int curCol = 1;
			Iterator flowIt = dm.iterator(DataTypes.PETRO_FLOW);
			while(flowIt.hasNext()) {
				final OLogFlow logFlow = (OLogFlow) flowIt.next();
				final Integer ithColumn = profileMap.get(logFlow);
				final List<FormatLogicals> newCol;
				if (ithColumn==null) { // phase is missing in the old profile
					newCol = makeNewColumn("0.0", height);
				} else { 
					newCol = getColumn(fls, height, ithColumn);
				}
				// add column
				newColNames.add(FormatLogicals.createUnAttachedFormatLogicals(logFlow));
				// curCol advances once per flow, so each flow's column is appended after the
				// previous one.
				newFls = addColumn(newFls, newCol, curCol++);
			} 

			// define commands
			final Command cmdSetArgs = new QCmdTabDefine(this._doc, tab, newFls);
			final Command cmdSetColNames = new CmdLogChgNodeProperty(this._doc,tab,"colnames", newColNames );
			// The new column count is one time column plus one per current flow.
			final Command cmdSetColCount = new CmdLogChgNodeProperty(this._doc,tab,"colcount", new CvtLong(newColNames.size()));
			final CmdArray cmds = new CmdArray(this._doc);
			cmds.add(cmdSetArgs);
			cmds.add(cmdSetColNames);
			cmds.add(cmdSetColCount);
			// Each profile's commands run at once, and the array is kept so undo and redo replay
			// all profiles together.
			cmds.firstdo();
			this._cmds.add(cmds);
		}
}

	@Override
	public void undo() {
		this._cmds.undo();
	}

	@Override
	public void redo() {
		this._cmds.redo();
	}

	@Override
	public boolean isUndoable() {
		return true;
	}
}
