/*
 * Merges one logical into another. Every collected format logical that lists the old logical is
 * moved to the new one, and the old logical's graph is unregistered from the mediator and removed
 * from its page. First do builds that set once by passing a walker and the inherited _page
 * iterator to prepareGlobalAction. For each logical it receives, the walker keeps the format
 * logicals whose list contains _oref. Redo and undo then move the same set in opposite directions
 * while PanelEditLog listeners are blocked.
 */
package Cvt.Cmd;

import Cvt.Document;
import Cvt.Graphic.ToolData;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.Logical;
import Cvt.SelectAction;
import Cvt.Tables.PanelEditLog;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class CmdLogMerge extends CmdGlobalMerge {
  /**
   * Format logicals found to reference _oref; filled only in firstdo, so undo and redo always move
   * the same set.
   */
  protected HashSet _logicalsFormats;
  protected Logical _oref;
  protected Logical _nref;
  protected ToolData _toolData;


  public CmdLogMerge(Document doc,Logical oref,Logical nref){
    super(doc);
    _oref=oref;
    _nref=nref;
    _logicalsFormats=new HashSet();
  }

  @Override
  public boolean isUndoable() {
    return true;
  }

  @Override
  public Object getReference(){
    return _nref;
  }

  public void firstdo(){
    class LogicalFormatSelectWalker implements FormatLogsCompiler, SelectAction {
      public boolean action(FormatLogicals fl){
        List fLogicals=fl.getLogicals();
        if(fLogicals==null)return(false);
        if(fLogicals.contains(_oref)){
          _logicalsFormats.add(fl);
          return(true);
        }else{
          return(false);
        }
      }

      public void addSelect(Object lay){
        if(lay instanceof Logical)((Logical)lay).compilFormat(this);
      }
    }
    _doc.prepareGlobalAction(new LogicalFormatSelectWalker(), _page.iterator());
    redo();
  }

  public void undo(){
    PanelEditLog.setBlocListeners(true);
    Iterator<FormatLogicals> it= _logicalsFormats.iterator();
    FormatLogicals fl;
    while(it.hasNext()){
      fl=it.next();
      fl.move(_nref,_oref,true);
    }
    if(_toolData!=null){
      _doc.getMediator().addLogical(_toolData,_oref);
      _toolData.getParentPage().add(_toolData);
    }
    _doc.setModified(true);
    PanelEditLog.setBlocListeners(false);
  }

  public void redo(){
    PanelEditLog.setBlocListeners(true);
    Iterator<FormatLogicals> it= _logicalsFormats.iterator();
    FormatLogicals fl;
    while(it.hasNext()){
      fl=it.next();
      fl.move(_oref,_nref,true);
    }
    //delete corresponding graph
    _toolData=(ToolData)_doc.getMediator().getGraph(_oref);
    if(_toolData!=null){
      _doc.getMediator().removeLogical(_toolData);
      _toolData.getParentPage().remove(_toolData);
    }
    _doc.setModified(true);
    PanelEditLog.setBlocListeners(false);
  }

}
