package Petri12;

import Cvt.Tables.TableModelWithDataManager;

import Moca.MocaCodeEditor;
import Moca.MocaPanelEditCode;

import Petri12.Tables.QPanelEditCode;

/** Basic Editor for Code*/
public class QCodeEditor extends MocaCodeEditor {
	/** constructor Code Editor */
	public QCodeEditor(int t,TableModelWithDataManager model) {
		// Delegates with renaming of all nodes turned off.
		this(t,false,model);	
	}
	/** constructor Code Editor with rename flag*/
	public QCodeEditor(int t, boolean _renameAllNode,TableModelWithDataManager model) {
		super(t,_renameAllNode,model);
	}
	/** create panel*/
	@Override
	protected MocaPanelEditCode createPanelCode() {
		// The panel is built for the editor's target type.
		return new QPanelEditCode(_targetType);
	}

}
