package Petro.Util;

import Cvt.Graphic.Group;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;

public class CapacityRelativeToUtils {

	/**
	 * Walks up from the tool's page, counting subsystem groups from 0. Returns the group where the
	 * count reaches sysLvl; -1 or a tool not inside a group gives the root page.
	 */
	public static Page getGroupForLvl (ToolGraph tool, int sysLvl){
		Page ppage = tool.getParentPage();
		Page groupForLvl = ppage == null ? null : ppage.getRootPage();
		if (sysLvl==-1 || ppage == null || !(ppage instanceof Group) ) 
			return groupForLvl;
		int curLvl = -1;
		while (curLvl != sysLvl){ 
			if (((Group) ppage).isSubSystem()) curLvl+=1; 
			groupForLvl = ppage;
			ppage = ppage.getParentPage();
		}
		return groupForLvl;

	}

	/* retour -1 si racine ou si le groupe n'est pas un systeme
	 * sinon le nombre de systemes entre la page de l'outil et ce groupe.
	 * */
	public static int getLvlForGroup (ToolGraph tool, Page group) {
		assert group!=null;

		Page ppage = tool.getParentPage();
		Page root = ppage.getRootPage();
		Page groupRoot = group.getRootPage();

		assert root == groupRoot;

		if (group == groupRoot) return -1;
		assert group instanceof Group;
		if (!((Group) group).isSubSystem() ) return -1;
		// Counts subsystem pages from the tool's page up to, but not including, group. For a tool
		// in subsystem A inside subsystem B, B gives 1, and getGroupForLvl(tool, 1) returns B.
		int lvl = 0;
		while (group != ppage && (ppage!=null)){ 
			if (((Group) ppage).isSubSystem()) lvl +=1; 
			ppage = ppage.getParentPage();
		}
		return lvl;

	}
}
