package Cvt.Cmd;

import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Import.XMLHelperReader;
import Cvt.Logging.Loggeur;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogEventOneProp;
import Cvt.Logical.Logical;
import Cvt.Util.CvtCloneable;
import Cvt.Util.IndentWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXParseException;

 /**
 * Apply a change in a logical Property.
 * <p>
 * With the updateData flag, fireParentsUpdateData() is called on the given logical.
 */
public abstract class CmdLogChgPropertyEX extends DefaultCmdLogModifier{
  /** Key who identified the changed property.*/
  protected String     _key;
  /** New value of the property for redo.*/
  protected Object     _nVal;
  /** Old value of the property who was in the mapping for undo.*/
  protected Object     _oVal;
  /** Mapping reference where the property was changed.*/
  protected Logical    _log;
  /** Flag to do a fireParentsUpdateData() on the Mapping _log for undo and redo.*/
  protected boolean     _updateData;

  /**
   * Notified before and after every property change. The Document-only constructor leaves
   * the logical and the key null, so they must be set before firstdo.
   */
  protected DataManager _mng;

  /**
   * Constructor for a change of property.
   * <p>
   * Affect the new value.
   */
  public CmdLogChgPropertyEX(Document doc, Logical map, String key, Object nval){
    this(doc, map, key, nval, false);
  }

  public CmdLogChgPropertyEX(Document doc, Logical map, String key, Object nval, boolean updateData){
    super(doc);
    _mng=doc.getLogicalManager();
    _log=map;
    _key=key;
    _nVal=nval;
    _updateData=updateData;
  }

  public CmdLogChgPropertyEX(Document doc){
    super(doc);
    _mng=doc.getLogicalManager();
  }

  public Logical getLogical(){
    return(_log);
  }

  public void setLogical(Logical logical){
    _log=logical;
  }

  public String getPropertyKey(){
    return(_key);
  }

  public void setPropertyKey(String key){
    _key=key;
  }

  public Object getNewProperty(){
    return(_nVal);
  }

  protected void setNewProperty(Object value){
    _nVal=value;
  }

  @Override
  protected void writeAttibuts(IndentWriter writer) throws IOException{
    super.writeAttibuts(writer);
    // The updateData flag is saved under the attribute name prop1 and read back from it in
    // readCommandXML, so the two names must stay in step.
    writer.append("prop1=\"").append(String.valueOf(_updateData)).append("\" ");
  }

  @Override
  public void readCommandXML(Map attributList, XMLHelperReader reader) throws SAXParseException {
    super.readCommandXML(attributList, reader);
    _updateData = reader.getBoolAttribut(attributList,"prop1");
  }

  /**
   * Redefinition of the Command method.
   * @return &nbsp; Always <I>true.</I>
   */
  @Override
  public boolean isUndoable(){
    return(true);
  }

  /**
   * Recup the change and store it.
   * @return &nbsp; The value have changed <B>true</B> else <B>false</B>
   */
  protected boolean recupChangeValue(){
    _oVal=_log.getProperty(_key);

    // An equal value is a no-op and marks the command as without effect. A null old value always
    // counts as a change, even when the new value is also null.
    if(_oVal!=null && _oVal.equals(_nVal)){
      return(false);
    }

    // The old value is copied so that later in-place edits of the stored object do not alter what
    // undo restores. Enum values are kept as they are. Other types are logged and kept by
    // reference.
    if(_oVal instanceof CvtCloneable){
      _oVal=((CvtCloneable)_oVal).clone();
    }else if(_oVal instanceof String){
      _oVal=new String( (String)_oVal);
    }else if(_oVal instanceof ArrayList){
      _oVal=new ArrayList<Object>( (ArrayList)_oVal);
    }else if(_oVal instanceof Enum){
      // enum values are kept as they are
    }else if (_oVal != null) {
      Loggeur.log(getClass(), Loggeur.SEVERE, "Logical property not CvtCloneable : " + _oVal.toString() + " :: " + _oVal.getClass().getName());
    }
    return(true);
  }

  /**
   * Store the old value, then call the redo() if the value changed.
   */
  public void firstdo(){
    if(!recupChangeValue()){
      withoutEffect=true;
      return;
    }
    redo();
  }

  /**
   * Set the new value of the property and display.
   */
  public void redo(){
    // Listeners are told before and after the property is set, and the event carries both values.
    LogEventOneProp ev=new LogEventOneProp(_log,_key,_oVal,_nVal);
    _mng.willBeModified(ev);
    _log.setProperty(_key,_nVal);
    _mng.modified(ev);

    // When a format logical is replaced, the old one is detached and the new one attached. Both
    // values must then be FormatLogicals or null, or the cast throws.
    if(_oVal instanceof FormatLogicals || _nVal instanceof FormatLogicals){
      FormatLogicals oldFL=(FormatLogicals)_oVal;
      FormatLogicals newFL=(FormatLogicals)_nVal;
      if(oldFL!=null)oldFL.detachs();
      if(newFL!=null)newFL.attachs();
    }
    if(_updateData)_log.fireParentsUpdateData();
    refresh();
    _doc.setModified(true);
  }

  /**
   * Reset the old value and display.
   */
  public void undo(){
    LogEventOneProp undo=new LogEventOneProp(_log,_key,_nVal,_oVal);
    _mng.willBeModified(undo);
    _log.setProperty(_key,_oVal);
    _mng.modified(undo);

    if(_oVal instanceof FormatLogicals || _nVal instanceof FormatLogicals){
      FormatLogicals oldFL=(FormatLogicals)_oVal;
      FormatLogicals newFL=(FormatLogicals)_nVal;
      // Undo mirrors redo: the new format is detached before the old one is attached again.
      if(newFL!=null)newFL.detachs();
      if(oldFL!=null)oldFL.attachs();
    }
    if(_updateData)_log.fireParentsUpdateData();
    refresh();
    _doc.setModified(true);
  }

  /**
   * Update the view for the _log Mapping.
   */
  @Override
  protected void refresh(){
    _doc.getAppl().displayLogical(_log,false,true,false,false);
    // With updateData the whole view bounds are repainted. Otherwise only this logical's graph and
    // the graphs of its parent users are repainted.
    if(_updateData){
      addClipArea(_view.getBounds());
    }else{
      addClipArea();
      Collection<Logical> parents=_log.getParentUsers();
      if(parents!=null){
        ToolGraph g;
        for(Logical lg:parents){
          if((g=_doc.getMediator().getGraph(lg))!=null)addClipArea(g);
        }
      }
    }
    super.refresh();
  }

  protected void addClipArea(){
    ToolGraph g=_doc.getMediator().getGraph(_log);
    if(g!=null){
      // The graph's resources are updated before its area is queued for repaint.
      g.updateRessources(null);
      addClipArea(g);
    }
  }

  /**
   * Describe the logical, the key, the old and the new value.
   * @return &nbsp; A new String.
   */
  @Override
  public String toString(){
    StringBuffer toString=new StringBuffer();
    toString.append("log=");
    // This needs the logical to be set; a null logical throws here.
    toString.append(_log.getExport());
    toString.append(" ");
    toString.append("key=");
    toString.append(String.valueOf(_key));
    toString.append(" ");
    toString.append("old=");
    toString.append(String.valueOf(_oVal));
    toString.append(" ");
    toString.append("new=");
    toString.append(String.valueOf(_nVal));

    return(toString.toString());
  }
}
