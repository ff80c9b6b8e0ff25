/*
 * Undoable command that replaces one logical's FormatLogicals property. myFirstdo compares old and
 * new values, runs the subclass compiler on both to collect required logicals, splits the
 * difference into added and removed entries, registers new constants and compiles the new value.
 * myRedo and undo then set the property between willBeModified and modified events, move user
 * links between entries, refresh the graphic and mark the document modified. Redo reinserts the
 * created constants and undo removes them.
 */
package Cvt.Cmd;

import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolNode;
import Cvt.Import.XMLHelperReader;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsRecupData;
import Cvt.Logical.LogCst;
import Cvt.Logical.LogEventOneProp;
import Cvt.Logical.Logical;
import Cvt.Util.CvtCollections;
import Cvt.Util.IndentWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXParseException;

public abstract class CmdLogModifierFormatLogical extends CmdLogChgPropertyEX
{
  /**
   * May be null when the logical has no graphic; every graphic step checks it first.
   */
  protected ToolGraph _graph;

  /**
   * Filled by the first compiler pass on the new value; added to the manager on firstdo and redo,
   * removed on undo.
   */
  protected List<Logical> _newCsts = new ArrayList<Logical>();

  /**
   * _addLogs and _delLogs stay null until myFirstdo computes them; undo and myRedo read them only
   * when withoutEffect is false.
   */
  protected Collection<FormatLogicals> _addLogs;

  protected Collection<FormatLogicals> _delLogs;

  public CmdLogModifierFormatLogical(Document doc, ToolGraph g)
  {  super(doc);
    _graph = g;
    _log =_doc.getMediator().getLogical(_graph);
  }


  public CmdLogModifierFormatLogical(Document doc, Logical log)
  {
    super(doc);
    _graph = _doc.getMediator().getGraph(log);
    _log =log;
  }

  public CmdLogModifierFormatLogical(Document doc)
  {  super(doc);  }

  protected abstract FormatLogsRecupData getCompiler(boolean compile);

  public boolean isUndoable()
  {  return true;  }

  public void setNewValue(String key, Object value)
  {
    _key = key;
    _nVal = value;
  }

  protected void myFirstdo()
  {
    _oVal = _log.getProperty(_key);

    // Both null counts as equal; otherwise the logical lists are compared with List.equals.
    boolean equals = false;
    if (_oVal!=null && _nVal!= null)
    {
      List<Logical> r1 = ((FormatLogicals)_oVal).getLogicals();
      List<Logical> r2 = ((FormatLogicals)_nVal).getLogicals();
      equals = (r1==null?r2==null:r1.equals(r2));
    }
    else if (_oVal==null && _nVal==null)
      equals = true;

    // The string forms must match as well, so the same logicals with a different text still count
    // as a change.
    if (equals && String.valueOf(_oVal).equals(String.valueOf(_nVal)))
    {
      withoutEffect = true;
      return;
    }

    List reqLogs = new ArrayList();
    List oReqLogs = new ArrayList();
    List<Logical> newCst = _newCsts;

    /* Identification des nouveaux requis et de ceux à supprimer de l'utilisateur */
    FormatLogsRecupData compiler = getCompiler(false);

    // newCst aliases _newCsts, so constants created while analysing the new value are kept for
    // undo and redo.
    compiler.init(reqLogs,newCst);
    if (_nVal!=null)
    {
      compiler.action((FormatLogicals)_nVal);
    }
    if (_oVal!=null)
    {
      // The old value gets its own requirement list and a throwaway constants list, so none of its
      // constants are recorded.
      compiler.init(oReqLogs,new ArrayList<Logical>());
      compiler.action((FormatLogicals)_oVal);
    }

    // undo and myRedo treat _delLogs, diff of old against new, as entries only the old value
    // required, and _addLogs, diff of new against old, as entries only the new value required.
    _delLogs = CvtCollections.diff(oReqLogs,reqLogs);
    _addLogs = CvtCollections.diff(reqLogs,oReqLogs);

    /* insertion des nouvelles cst */
    DataManager lpm = _doc.getLogicalManager();
    // Every created constant must be a LogCst, or this cast fails with ClassCastException.
    for (LogCst log : (List<LogCst>) (List) newCst)  
    {
        lpm.addLogical(log);
    }

    /* Compilation de la nouvelle valeur */
    compiler = getCompiler(true);
    if (_nVal!=null)
    {
      compiler.action((FormatLogicals)_nVal);
    }
  }

  /**
   * Calls myRedo directly, not redo, because myFirstdo has already inserted the constants.
   */
  public void firstdo()
  {
    myFirstdo();
    myRedo(_doc.getLogicalManager());
  }

  public void undo()
  {
    if (withoutEffect) return;

    DataManager lm=_doc.getLogicalManager();

    /* Graphique de la modification
       La property est modifiée avant l'update des ressources graphiques
    */
    if ( _graph != null ) _view.addClipArea(_graph.getBounds(true));
    // Old and new values are swapped in the event to match the reversed change.
    LogEventOneProp evt = new LogEventOneProp(_log,_key,_nVal,_oVal);
    lm.willBeModified(evt);
    undoProperties();
    lm.modified(evt);

    /* Événement lié à l'action graphique */
    if ( _graph != null )
    {
	  _graph.updateRessources(null);
      _view.addClipArea(_graph.getBounds(true));
    }

    /* Les nouveaux de l'utilisatuer */
    for(FormatLogicals req : _addLogs)
    {
      List<Logical> reqs = req.getLogicals();
      if ( reqs==null || reqs.size()==0 ) continue;
      for(Logical log : reqs)
      {
        log.delUser(req);
      }
    }

    /* Les anciens requis */
    for(FormatLogicals req : _delLogs)
    {
      List<Logical> reqs = req.getLogicals();
      if ( reqs==null || reqs.size()==0 ) continue;
      for(Logical log : reqs)
      {
        log.addUser(req);
      }
    }

    /* Les csts créés sont détruit */
    for(Logical log : _newCsts)
    {
      lm.removeLogical(log);
    }

	if ( _graph != null && _graph instanceof ToolNode )
	  ((ToolNode)_graph).notifyObservers(ToolNode.NOTIFY_PROPERTY);

    _doc.setModified(true);
    refresh();
  }

  public void redo()
  {
    if (withoutEffect) return;

    DataManager lpm=_doc.getLogicalManager();

    /* Insertion des nouvelles cst */
    for(Logical log : _newCsts)
    {
      lpm.addLogical(log);
    }

    myRedo(lpm);
  }

  /**
   * undoProperties and redoProperties are the hooks subclasses override to change how the value is
   * stored.
   */
  protected void undoProperties()
  {  _log.setProperty(_key,_oVal);  }

  protected void redoProperties()
  {  _log.setProperty(_key,_nVal);  }

  /**
   * Final so that the order kept for every subclass is clip area, events around the property
   * change, graphic update, then user links.
   */
  protected final void myRedo(DataManager lm)
  {
    if (withoutEffect) return;

    /* Graphique de la modification
	   La property est modifiée avant l'update des ressources graphiques
	*/
    if ( _graph != null ) _view.addClipArea(_graph.getBounds(true));
    LogEventOneProp evt = new LogEventOneProp(_log,_key,_oVal,_nVal);
    lm.willBeModified(evt);
    redoProperties();
    lm.modified(evt);

	/* Événement lié à l'action graphique */
	if ( _graph != null )
	{
	  _graph.updateRessources(null);
      _view.addClipArea(_graph.getBounds(true));
    }

    /* Les anciens requis */
    for(FormatLogicals req : _delLogs)
    {
      List<Logical> reqs = req.getLogicals();
      if ( reqs==null || reqs.size()==0 ) continue;
      for(Logical log : reqs)
      {
        log.delUser(req);
      }
    }

    /* Les nouveaux de l'utilisatuer */
    for(FormatLogicals req : _addLogs)
    {
      List<Logical> reqs = req.getLogicals();
      if ( reqs==null || reqs.size()==0 ) continue;
      for(Logical log : reqs)
      {
        log.addUser(req);
      }
    }

    /* Le noeud graphique est notifié */
    if ( _graph != null && _graph instanceof ToolNode )
	  ((ToolNode)_graph).notifyObservers(ToolNode.NOTIFY_PROPERTY);

    _doc.setModified(true);
    refresh();
  }

  public void addLogProp(Object val)
  {  _nVal=val;  }

  public Command getCommand()
  { return this;  }

  public boolean isBlockingModel()
  { return false; }

  /**
   * The value is written only when the new value is non-null.
   */
  public void saveCommandToXML(IndentWriter writer)  throws IOException
  {
    /** @attribut log la valeur de la propriété $Create du Logical modifié.
	*/
    writer.append("<modifier-cmd ");
    writeAttributs(writer);
    writer.append(">");
    if ( _nVal != null ) ((FormatLogicals)_nVal).writeLogPropertyXML(writer, _key);
    writer.append("</modifier-cmd>");
  }

  protected void writeAttributs(IndentWriter writer) throws IOException
  {
    writer.append("class=\"");
    writer.append(this.getClass().getCanonicalName());
    // The logical must have a non-null "$Create" property, since its toString is written here.
    writer.append("\" log=\"");writer.append(_log.getProperty("$Create").toString());
    writer.append("\" propkey=\"");writer.append(_key);
    writer.append("\" ");
  }

  /**
   * Restores only the logical, looked up by its "log" attribute, and its graphic.
   */
  public void readCommandXML(Map atts,XMLHelperReader reader) throws SAXParseException
  {
    _log = (Logical)(reader.getLogicalsMap().get(reader.getLongAttribut(atts,"log")));
    _graph = _doc.getMediator().getGraph(_log);
  }

  final public Logical getLogical()
  {  return _log;  }

  public Object getNewProperty()
  {  return _nVal;  }
}
