package Cvt.Cmd;

import Bool.Parsing.ParamCompiler;

import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolNode;
import Cvt.Import.XMLHelperReader;
import Cvt.Law.Law;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsRecupData;
import Cvt.Logical.LogCst;
import Cvt.Logical.LogEventMultiProp;
import Cvt.Logical.Logical;
import Cvt.Util.CvtCollections;
import Cvt.Util.IndentWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXParseException;

/**
 * Classe de base pour la modification d'une formule pour une araliavariable (nœuds et arcs).
 */
public abstract class CmdEditLawVarAralia extends Command implements CmdLogModifier
{
    /**
     * L'élément graphique.
     */
    protected ToolGraph _graph;
    /**
     * La donnée logique.
     */
    protected Logical _log;
    
    /**
     * La formule avant modification.
     */
    protected Law _oldLaw;
    /**
     * La formule après modification.
     */
    protected Law _newLaw;
    
    /**
     * Les nouvelles constantes (à créer).
     */
    protected Collection _newCsts = new ArrayList();
    
    /**
     * Les propriétés d'utilisation de données logiques sont ajoutées.
     */
    protected Collection _addLogs;
    /**
     * Les propriétés d'utilisation de données logiques sont enlevées.
     */
    protected Collection _delLogs;
    
    /**
     * Construteur à partir d'une donnée graphique.
     * @param doc le document
     * @param graph la donnée graphique
     */
    public CmdEditLawVarAralia(Document doc, ToolGraph graph)
    {  super(doc);
       _graph = graph;
       // The logical is found through the mediator from the graphic.
       _log = doc.getMediator().getLogical(graph);
    }
    /**
     * Construteur à partir d'une donnée logique.
     * @param doc le document
     * @param log la donnée logique
     */
    public CmdEditLawVarAralia(Document doc, Logical log)
    {  super(doc);
       // The graphic is found through the mediator from the logical.
       _graph = doc.getMediator().getGraph(log);
       _log = log;
    }
    
    /**
     * Construteur à partir d'un document.
     * @param doc le document
     */
    public CmdEditLawVarAralia(Document doc)
    { super(doc);
    }

    /**
     * Listing des données d'une formule et compilation.
     */
    private static FormatLogsRecupData _dataLaw = null;
  
	/**
	 * La loi a compiler.
	 * @param setConnect doit-on compiler ?
	 * @param expList a-t-on une expression ?
	 * @return la loi compilée
	 */
	protected FormatLogsRecupData getLawParamCompiler(boolean setConnect, boolean expList)
	{
		// The compiler is static and shared. Each call re-initialises it with this command's
		// document and logical, and returns the same object, so any earlier configuration is
		// overwritten.
		if (_dataLaw == null)
		{
			_dataLaw = new ParamCompiler();
		}
		((ParamCompiler)_dataLaw).init(_doc, _log);
		((ParamCompiler)_dataLaw).setCompile(setConnect);
		((ParamCompiler)_dataLaw).setExprList(expList);
		return _dataLaw;
	}
    
    /**
     * La commande est annulable.
     */
	public boolean isUndoable()
	{
		return true;
	}
    
    /**
     * Fixe la nouvelle formule.
     * @param law la nouvelle formule
     */
    public void setNewLaw(Law law)
    {  _newLaw = law;
    }
    
    /**
     * Les propriétés affectées.
     * @return le tavleau des propriétés
     */
    protected String [] getModifiedProps()
    {  String [] propnames =
       {  "Law",
       };
       return propnames;
    }
    
    /**
     * Les anciennes valeurs (avant modification).
     * @return le tableau des anciennes valeurs
     */
    protected Object [] getOldValues()
    {  Object [] values =
       {  _oldLaw,
       };
       return values;
    }  
    
    /**
     * Les nouvelles valeurs (après modification).
     * @return le tableau des nouvelles valeurs
     */
    protected Object [] getNewValues()
    {  Object [] values =
       {  _newLaw,
       };
       return values;
    }
    
    /**
     * Initialisations pour les données.<br>
     * Initialise les données modifiées
     */
    protected void myFirstdo()
    {
       // Read before any compiling. It may be null, which the check below handles.
       _oldLaw = (Law)_log.getProperty("Law");
       Collection oldFormatLogicals = new ArrayList();
       Collection newFormatLogicals = new ArrayList();
       // First pass, without connecting. It only collects the format logicals and the new
       // constants that the new law refers to.
       FormatLogsRecupData newFormatLogsRecup = getLawParamCompiler(false, _newLaw.isExpressionList());
       newFormatLogsRecup.init(newFormatLogicals, _newCsts);
       _newLaw.compile(newFormatLogsRecup);
       // With no previous law, the old list stays empty. Every reference of the new law then goes
       // to _addLogs, and nothing goes to _delLogs.
       if (_oldLaw != null)
       {
        FormatLogsRecupData oldFormatLogsRecup = getLawParamCompiler(false, _oldLaw.isExpressionList());
        oldFormatLogsRecup.init(oldFormatLogicals, null);
        _oldLaw.compile(oldFormatLogsRecup);
       }
       // _delLogs compares the old references against the new ones, and _addLogs does the reverse.
       // Redo drops users from the first and adds users to the second.
       _delLogs = CvtCollections.diff(oldFormatLogicals, newFormatLogicals);
       _addLogs = CvtCollections.diff(newFormatLogicals, oldFormatLogicals);
       
       DataManager datas = _doc.getLogicalManager();
       // New constants are registered before the connecting compile so they exist when it runs.
       for (Iterator it = _newCsts.iterator(); it.hasNext();)
       {  datas.addLogical(new Logical[] { (LogCst)it.next() });
       }
       // Second pass with compile enabled, now that the constants are in the data manager.
       _newLaw.compile(getLawParamCompiler(true, _newLaw.isExpressionList()));
    }
    
    /**
     * Initialisations pour les données.<br>
     */
    public void firstdo()
    {  myFirstdo();
       // Unlike redo, this does not add the constants again, because myFirstdo already added them.
       myRedo(_doc.getLogicalManager());
    }
    
    /** 
     * Rétablissement des données modifiées.<br>
     * Rétablissement des propriétés.
     */
    protected void undoProperties()
    {  _log.setProperty("Law", _oldLaw);
    }
    
    /**
     * Rétablissement des données modifiées par une autre commande.<br>
     * Par défaut rien n'est fait.
     */
    protected void undoAfterLogicalAdded()
    {
    }
    
	/**
	 * Rétablissement des données modifiées.
	 */
    public void undo()
    {  DataManager datas = _doc.getLogicalManager();
       if (_graph != null) _view.addClipArea(_graph.getBounds(true));
       
       // The event lists the new values as the before state and the old values as the after state,
       // mirroring myRedo.
       LogEventMultiProp evt = new LogEventMultiProp(_log, getModifiedProps(), getNewValues(), getOldValues(), true);
       datas.willBeModified(evt);
       undoProperties();
       datas.modified(evt);
       undoAfterLogicalAdded();
       if (_graph != null) _graph.updateRessources(null);
       if (_graph != null) _view.addClipArea(_graph.getBounds(true));
       
	   // Undo reverses myRedo. Users added for _addLogs are removed, and users removed for
	   // _delLogs are restored.
	   for (Iterator itLog = _addLogs.iterator(); itLog.hasNext();)
	   {		   
		   FormatLogicals fmtLog = (FormatLogicals)itLog.next();
		   List logs = fmtLog.getLogicals();
		   if (logs == null || logs.size() == 0) continue;
		   for (Iterator itDel = fmtLog.getLogicals().iterator(); itDel.hasNext();)
		   {   ((Logical)itDel.next()).delUser(fmtLog);
		   }
	   }
	   for (Iterator itLog = _delLogs.iterator(); itLog.hasNext();)
	   {
	       FormatLogicals fmtLog = (FormatLogicals)itLog.next();
		   for (Iterator itAdd = fmtLog.getLogicals().iterator(); itAdd.hasNext();)
		   {   ((Logical)itAdd.next()).addUser(fmtLog);
		   }
	   }
	   // The constants are removed only after their user links have been undone.
	   for (Iterator it = _newCsts.iterator(); it.hasNext();)
	   {  datas.removeLogical(new Logical[] { (LogCst)it.next() });
	   }
	   if (_graph != null && _graph instanceof ToolNode)
	   {  ((ToolNode)_graph).notifyObservers(ToolNode.NOTIFY_PROPERTY);
	   }
	   _doc.setModified(true);
	   refresh();
    }
    
    /**
     * Modification effectives des données.<br>
     * Modification effectives des propriétés.
     */
    protected void redoProperties()
    {  _log.setProperty("Law", _newLaw);
    }
    
    /**
     * Modification effectives des données modifiées par une autre commande.<br>
     * Par défaut rien n'est fait.
     */
    protected void redoAfterLogicalAdded()
    {
    }

    /**
     * Modification effectives des données.
     */
    public void redo()
    {  
       DataManager datas = _doc.getLogicalManager();
	   // Redo re-adds the constants that undo removed, then reapplies the same steps as the first
	   // execution.
	   for (Iterator it = _newCsts.iterator(); it.hasNext();)
	   {  datas.addLogical(new Logical[] { (LogCst)it.next() });
	   }
       myRedo(datas);
    }
    
    /**
     * Modification effectives des données modifiées.
     */
    protected final void myRedo(DataManager datas)
    {
       if (_graph != null) _view.addClipArea(_graph.getBounds(true));
       
       LogEventMultiProp evt = new LogEventMultiProp(_log, getModifiedProps(), getOldValues(), getNewValues(), true);
       datas.willBeModified(evt);
       redoProperties();
       datas.modified(evt);
       redoAfterLogicalAdded();
       if (_graph != null) _graph.updateRessources(null);
       if (_graph != null) _view.addClipArea(_graph.getBounds(true));
       
	   for (Iterator itLog = _delLogs.iterator(); itLog.hasNext();)
	   {		   
		   FormatLogicals fmtLog = (FormatLogicals)itLog.next();
		   List logs = fmtLog.getLogicals();
		   // A format logical with a null or empty list has no users to drop.
		   if (logs == null || logs.size() == 0) continue;
		   for (Iterator itDel = logs.iterator(); itDel.hasNext();)
		   {   ((Logical)itDel.next()).delUser(fmtLog);
		   }
	   }
	   for (Iterator itLog = _addLogs.iterator(); itLog.hasNext();)
	   {
	       FormatLogicals fmtLog = (FormatLogicals)itLog.next();
		   for (Iterator itAdd = fmtLog.getLogicals().iterator(); itAdd.hasNext();)
		   {   ((Logical)itAdd.next()).addUser(fmtLog);
		   }
	   }
	   if (_graph != null && _graph instanceof ToolNode)
	   {  ((ToolNode)_graph).notifyObservers(ToolNode.NOTIFY_PROPERTY);
	   }
	   _doc.setModified(true);
	   refresh();
    }

    // CmdLogModifier
    
    public void addLogProp(Object value)
    {  _newLaw = (Law)value;
    }
    
    public Command getCommand()
    {  return this;
    }
    
    public boolean isBlockingModel()
    {  return false;
    }

    // Sauvetage XML de la commande

    public void saveCommandToXML(IndentWriter ecrivain) throws IOException
    {  ecrivain.append("<modifier-cmd ");
       writeAttributs(ecrivain);
       ecrivain.append(">");
       // Only the new law is written. The old law is not saved.
       _newLaw.writeLogPropertyXML(ecrivain, "Law");
       ecrivain.append("</modifier-cmd>");
    }
    
    protected void writeAttributs(IndentWriter ecrivain) throws IOException
    {  ecrivain.append("class=\"");
       ecrivain.append(getXMLID());
       ecrivain.append("\" log=\"");
       // The "log" attribute holds the "$Create" property, which readCommandXML reads back as a
       // long key into the logicals map.
       ecrivain.append(_log.getProperty("$Create").toString());
       ecrivain.append("\" propkey=\"");
       ecrivain.append("Law");
       ecrivain.append("\" ");
    }

    // Lecture XML de la commande
    
    public void readCommandXML(Map attribs, XMLHelperReader helper)
    throws SAXParseException
    {  _log = (Logical)helper.getLogicalsMap().get(helper.getLongAttribut(attribs, "log"));
       // Only the logical and its graphic are restored here. _newLaw is not read by this method.
       _graph = _doc.getMediator().getGraph(_log);
    }
    
    public final Logical getLogical()
    {  return _log;
    }
    public Object getNewProperty()
    {  return _newLaw;
    }
}
