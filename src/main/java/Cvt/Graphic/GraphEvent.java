package Cvt.Graphic;

import java.util.EventObject;

/**
 * type of events for the EventListener of ToolGraph
 * 
 *
 */
public class GraphEvent extends EventObject
{



  protected ToolGraph _graph;  
  protected int _index;
  /** page of the toolGraph*/
  protected Page _page;


  /**
   * 
   * @param page page where the toolGraph is drawn (used by listener)
   * @param tg tooGraph of the event insede tooGraph list
   * @param index position du tooGraph in parentPage (if currently in this page)
   */
    public GraphEvent(Page page,ToolGraph tg,int index) {
      // The event source is the application that owns the page's document, not the page itself.
      // Listeners reach the page through getPage.
      super(page.getParentDoc().getAppl());
      assert(page!=null);
      _graph = tg;
      _index=index;
      _page = page;
  }

    public ToolGraph getToolGraph() {
      return _graph;
    }

    public Page getPage() {
      return _page;
    }

    public int getIndex() {
      return _index;
    }


}
