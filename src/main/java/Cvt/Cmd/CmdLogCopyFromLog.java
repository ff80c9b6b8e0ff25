package Cvt.Cmd;

import Cvt.Box.BoxSelectLogicals;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.LogEventMultiProp;
import Cvt.Logical.Logical;
import Cvt.Mediator;
import Cvt.Res.ResCvt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JOptionPane;

/**
 * Modifier's Command for copy properties from one specific logical same type to another logical.
 *
 */
public class CmdLogCopyFromLog extends AbstractContextualCommand{

  /** List of logical to be modified  */
  protected List<Logical> _toBeModifiedLog;

  /** Reference Logical for get properties infos */
  protected Logical _refLog;

  /** list of properties keys modified for each logical  */
  protected List<String[]> _keys;
  /** list of new properties values */
  protected List<Object[]> _nVals;
  /** list of old properties values */
  protected List<Object[]> _oVals;
  /** list of new FormatLogics added */
  protected List<Collection<FormatLogicals>> _addedFL;
  /** list of FormatLogics deleted */
  protected List<Collection<FormatLogicals>> _deletedFLs;

  /**
   * These data types are added to the selection dialog's tree along with those of the logicals to
   * modify.
   */
  private final List<Integer> _additionalType=new ArrayList<Integer>();


  /**
   * Construct EMPTY command
   * @param doc
   */
  public CmdLogCopyFromLog(Document doc) {
    super(doc);
  }

  /**
   * Set the list of logicals to be modified. <b>Optional method</b>
   * @param mlog list of logical to me modified
   */
  public void setToBeModifiedLog(List<Logical> mlog){
    _toBeModifiedLog=mlog;
  }

  /**
   * Set the reference logical for obtain from which are copyed properties to logicals
   * @param log
   */
  public void setReferenceLog(Logical log){
    _refLog=log;
  }


  @Override
  public boolean isUndoable() {
    return true;
  }

  @Override
  public void firstdo() {
    // init selection
    if(_toBeModifiedLog==null){
      // With no list given, the logicals behind the selected graphs are used. Graphs without a
      // logical are skipped.
      _toBeModifiedLog=new ArrayList<Logical>();
      Mediator med=getDoc().getMediator();
      Logical log;
      for(ToolGraph next:getSelectedGraph()){
        if((log=med.getLogical(next))!=null){
          _toBeModifiedLog.add(log);
        }
      }
    }
    // if no mapping to modified cancel
    if(_toBeModifiedLog.size()==0){
      withoutEffect=true;
      return;
    }
    // if no reference logical select it
    if(_refLog==null){
      // init datatype tree
      Set<Integer> intree=new TreeSet<Integer>();
      for(int i=0;i<_toBeModifiedLog.size();i++){
        intree.add(_toBeModifiedLog.get(i).getDataType());
      }
      intree.addAll(_additionalType);

      BoxSelectLogicals box=new BoxSelectLogicals(getDoc().getAppl().getCurrentModal());
      box.setTitle(ResCvt.getString("DLG_COPY_LOG_SELECT_TITLE"));
      box.setInTreeDataTypes(intree);

      box.setGrphMng(_grfManager);
      // Single selection only; the first selected item becomes the reference.
      box.setMultiSelectionAllowed(false);
      if(!box.DoModal()){
        withoutEffect=true;
        return;
      }

      List selected=box.getSelectedItems();
      if(selected.size()==0){
        withoutEffect=true;
        return;
      }
      _refLog=(Logical)selected.get(0);
    }
    // check if reference logical is not use my modified mappings
    Set<Logical> hash=new HashSet<Logical>();
    // The copy is refused when the reference uses any target logical, which the message reports as
    // a loop. Nothing is modified in that case.
    _refLog.findLogicalsUsed(hash);
    for(int i=0;i<_toBeModifiedLog.size();i++){
      Logical next=_toBeModifiedLog.get(i);
      if(hash.contains(next)){
        JOptionPane.showMessageDialog(getView(), ResCvt.msgFormat("DLG_MSG_COPY_LOG_LOOP_MF", _refLog,next));
        withoutEffect=true;
        return;
      }
    }

    // extract keys
    _keys=new ArrayList<String[]>();
    for(int i=0;i<_toBeModifiedLog.size();i++){
      Logical log=_toBeModifiedLog.get(i);
      // Keys come from each target, not from the reference. Subclasses can override
      // getPropertiesKeys to choose them differently.
      Set keys=getPropertiesKeys(log,_refLog);
      TreeSet order=new TreeSet();
      order.addAll(keys);
      // discard specific properties to copy
      order.remove("Name");
      order.remove("ID");
      order.remove("AutoName");
      order.remove("$Create");
      _keys.add((String[])order.toArray(new String[0]));
    }

    // save old values
    _oVals=new ArrayList<Object[]>();
    // _keys, _oVals and _nVals are parallel lists indexed like _toBeModifiedLog, with inner arrays
    // indexed like the key array. Old values are copies, so undo restores the state before the
    // copy.
    for(int i=0;i<_toBeModifiedLog.size();i++){
      Logical log=_toBeModifiedLog.get(i);
      String[] keys=_keys.get(i);
      Object[] vals=new Object[keys.length];
      for(int j=0;j<keys.length;j++){
        vals[j]=log.copyProperty(log.getProperty(keys[j]),log);
      }
      _oVals.add(vals);
    }

    // extract - new values
    _nVals=new ArrayList<Object[]>();
    for(int i=0;i<_toBeModifiedLog.size();i++){
      Logical log=_toBeModifiedLog.get(i);
      String[] keys=_keys.get(i);
      Object[] vals=new Object[keys.length];

      for(int j=0;j<keys.length;j++){
        String key=keys[j];
        Object val;

        // A key the reference does not define keeps the target's own value, written back as a
        // copy.
        if(_refLog.getProperty(key)==null){
          // if undefine in reference logical use original value
          val=log.copyProperty(log.getProperty(key),log);
        }else{
          // The reference value is copied with the target as owner.
          val=_refLog.copyProperty(_refLog.getProperty(key),log);
        }
        vals[j]= val;
      }
      _nVals.add(vals);
    }
    // Only this first run re-parents the format logicals to each target; a plain redo does not.
    redo(true);
  }

  protected Set<String> getPropertiesKeys(Logical log, Logical ref){
    return log.getPropertiesKeys();
  }

  @Override
  public void undo() {
    DataManager manager=_doc.getLogicalManager();
    
    for(int i=0;i<_toBeModifiedLog.size();i++){
      Logical log=_toBeModifiedLog.get(i);
      // Used links are detached before values change and attached again after.
      log.fireUsedDetach();
      String[] keys=_keys.get(i);
      Object[] oldVal=_oVals.get(i);
      Object[] newVal=_nVals.get(i);
      LogEventMultiProp event=new LogEventMultiProp(log, keys, newVal, oldVal);
      manager.willBeModified(event);

      for(int j=0;j<keys.length;j++){
        log.setProperty(keys[j],oldVal[j]);
      }
      manager.modified(event);
      log.fireUsedAttach();
    }
    _doc.setModified(true);
    refresh();
  }

  @Override
  public void redo() {
    redo(false);
  }

  private final ParentSetter _flParentSetter=new ParentSetter();

  private void redo(boolean attachFormats) {
    DataManager manager=_doc.getLogicalManager();
    for(int i=0;i<_toBeModifiedLog.size();i++){
      Logical log=_toBeModifiedLog.get(i);
      log.fireUsedDetach();
      String[] keys=_keys.get(i);
      Object[] oldVal=_oVals.get(i);
      Object[] newVal=_nVals.get(i);
      LogEventMultiProp event=new LogEventMultiProp(log, keys, oldVal, newVal);
      manager.willBeModified(event);

      for(int j=0;j<keys.length;j++){
        log.setProperty(keys[j],newVal[j]);
      }
      manager.modified(event);
      if(attachFormats) {
        // The shared setter is pointed at the current logical before its formats are compiled.
        _flParentSetter.setParent(log);
        log.compilFormat(_flParentSetter);
      }
      log.fireUsedAttach();
    }
    _doc.setModified(true);
    refresh();
  }

  public void addAdditionalDataType(int type){
    _additionalType.add(type);
  }

  class ParentSetter implements FormatLogsCompiler{
    Logical _parent;

    public ParentSetter(){}

    public void setParent(Logical log){
      _parent=log;
    }

    public boolean action(FormatLogicals fl) {
      if(fl!=null)
        fl.setParent(_parent);
      return(true);
    }
  }

  
}
