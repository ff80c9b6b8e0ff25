package Cvt;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.Test;

/**
 * The tools of a create mode with their menu items: selecting a tool by its id, and choosing a
 * tool the mode does not have.
 */
public class ToolsModeTest {

	private static ToolsMode mode(JMenu menu) {
		CentralizedMode modes = new CentralizedMode();
		ToolsMode mode = new ToolsMode(ToolsMode.CREATE_MODE, "create", modes);
		modes.addMode(mode);
		mode.addTool("Select", Appl.defineTool("Select"), "Select", null, null, null);
		mode.addTool("Group", Appl.defineTool("Group"), "Group", null, null, null);
		mode.add(menu);
		return mode;
	}

	@Test
	public void toolSelectedByItsId() {
		JMenu menu = new JMenu();
		ToolsMode mode = mode(menu);
		mode._tools.get(1).setSelected("Group");
		assertTrue(((JMenuItem) menu.getMenuComponent(1)).isSelected());
	}

	@Test
	public void unknownToolLeavesNoToolCurrent() {
		JMenu menu = new JMenu();
		ToolsMode mode = mode(menu);
		mode.setCurrentTool("Select");
		mode.setCurrentTool("Link");
		assertNull(mode.getCurrentToolGraph());
		assertFalse(((JMenuItem) menu.getMenuComponent(0)).isSelected());
	}
}
