package Cvt.Logical.LogComparator;

import Cvt.Document;
import Cvt.Graphic.GraphManager;
import Cvt.Graphic.Group;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;
import Cvt.Logical.Logical;
import Cvt.Mediator;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * logical graphic comparator for logicals sorted according page and underlying groups
 * logicals are sorted according Property "$Create"
 */
public class LogComparatorPage extends LogComparatorCreate implements Comparator 
  {

  /**
   * Logicals with a graphic come before those without. Two graphics are compared by root page
   * index, then by position inside the deepest page or group they share.
   */
  public int compare(Object o1, Object o2)
    {
    if (o1 == o2) return 0;
    Logical l1 = (Logical)o1;
    Logical l2 = (Logical)o2;
    // get parents page and groups for each logical
    Document doc = l1.getDoc();
    Mediator med = doc.getMediator();
    GraphManager graphicManager = doc.getGraphicManager();
    ToolGraph g1 = med.getGraph(l1);
    ToolGraph g2 = med.getGraph(l2);
    int result = 0;

    if ((g1 == null) && (g2 != null)) result = 1;
    else if ((g1 != null) && (g2 == null)) result = -1;
    else if ((g1 != null) && (g2 != null))
      {
      // Built from the graphic outwards: graphic, parent page, enclosing groups, and finally the
      // non-Group root page as the last element.
      ArrayList list2 = new ArrayList();
					list2.add(g2);
					Page p2 = g2.getParentPage();
					list2.add(p2);
					Page r2 = p2;
					while (r2 instanceof Group)
					  {
            r2 = ((Group)r2).getParentPage();
            list2.add(r2);
            }
					// Keeps the root from being added twice when the parent page is itself the
					// root.
					if (!list2.contains(r2)) list2.add(r2);
					
      ArrayList list1 = new ArrayList();
					list1.add(g1);
					Page p1 = g1.getParentPage();
					list1.add(p1);
					Page r1 = p1;
					while (r1 instanceof Group)
					  {
            r1 = ((Group)r1).getParentPage();
            list1.add(r1);
            }
					if (!list1.contains(r1)) list1.add(r1);

      // Object of List 2 are TGGroup or Page where g2 is embedded
      r1 = (Page)list1.get(list1.size()-1);
      r2 = (Page)list2.get(list2.size()-1);
      // compare root page
      result = graphicManager.getRootPageIndex(r1) - graphicManager.getRootPageIndex(r2);
      if (result != 0) return result;
      else
        {
        // look for embedded page and groups
        int cpt=1;
        Object o11;
        Object o22;
						do
						  {
						  // Walks down from the root while both chains pass through the same
						  // group. The loop stops at the first point where they differ, or where
						  // the element is not a Group.
						  cpt++;
						  // compare embedded 
						  o11 = list1.get(list1.size()-cpt);
						  o22 = list2.get(list2.size()-cpt);
						  }
						// walk down while both share the same group
						while ((o11 instanceof Group) && (o11 == o22));
						// groups are compared through theirs toolgraphic representation
						ToolGraph last1;
						// A group is placed in its page through its tool-graphic representation.
						if (o11 instanceof Group) last1 = ((Group)o11).getToolGroup();
						else last1 = (ToolGraph)o11;
						ToolGraph last2;
						if (o22 instanceof Group) last2 = ((Group)o22).getToolGroup();
						else last2 = (ToolGraph)o22;
						// Object of List 2 are TGGroup or Page where g2 is embedded
						Page lpage = (Page)list2.get(list2.size()-cpt+1);
						// comparing them in this last page
            result = lpage.indexOf(last1) - lpage.indexOf(last2);
        }
					
      }
    if (result != 0) return result;

    return super.compare(o1,o2);
    }
  }
