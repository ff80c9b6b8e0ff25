/*
 * Replaces a FormatLogicals property whose entries are restricted to a set of accepted logical
 * types, using a FormatLogsCollectionCompiler as the analysing compiler. On top of the parent's
 * clip area, it redraws every logical that appears in the old value, the new value, or both.
 */
package Cvt.Cmd;

import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCollectionCompiler;
import Cvt.Logical.FormatLogicals.FormatLogsRecupData;
import Cvt.Logical.Logical;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CmdLogModifierFLCollectionCompiler extends CmdLogModifierFormatLogical
{
  /** 
      Liste des types de Logical acceptés.
  */
  protected int[] _types;

  /** @param types - les types de Logical acceptés.
  */
  public CmdLogModifierFLCollectionCompiler(Document doc,Logical log,int...types)
  {
    super(doc,log);
    _types = types;
  }

  /**
   * Shared by all instances, so the compile flag, types, data manager and parent are reset on
   * every call to match this command's logical.
   */
  private static FormatLogsRecupData _compiler = null;
  protected FormatLogsRecupData getCompiler(boolean compile)
  {
    if (_compiler==null)
    {
      // Built once with the first caller's data manager, logical and types; the setters below
      // overwrite all of these on every call, so later instances still get their own settings.
      _compiler = new FormatLogsCollectionCompiler(_doc.getLogicalManager(),_log,_types);
    }
    ((FormatLogsCollectionCompiler)_compiler).setCompile(compile);
    ((FormatLogsCollectionCompiler)_compiler).setDataTypes(_types);
    ((FormatLogsCollectionCompiler)_compiler).setDataManager(_doc.getLogicalManager());
    ((FormatLogsCollectionCompiler)_compiler).setParent(_log);
    return _compiler;
  }

  public String getXMLID() {return "Cvt.Cmd.CmdLogModifierFLCollectionCompiler";}
  
  private void addLogsToClipArea(Collection<Logical> logicals)
  {
   if (logicals!=null)
 	for (Logical log : logicals)
 	{
      // Logicals without a graphic are skipped. The clip area is added before and after
      // updateRessources so both the previous and the updated bounds are redrawn.
      ToolGraph gr = _doc.getMediator().getGraph(log);
	  if (gr != null)
      {
        addClipArea(gr);
        gr.updateRessources(null);
	    addClipArea(gr);
      }
 	}
  }


  protected void addClipArea()
  {
    super.addClipArea();
    // A set, so a logical in both lists is redrawn once: old [A,B] and new [B,C] give A, B, C.
    Set<Logical> set = new HashSet<Logical>();
    
    if ( _oVal != null )
    {
      List<Logical> logs=((FormatLogicals)_oVal).getLogicals();
      if ( logs != null ) set.addAll(logs);
    }
    if ( _nVal != null )
    {
      List<Logical> logs=((FormatLogicals)_nVal).getLogicals();
      if ( logs != null ) set.addAll(logs);
    }

    addLogsToClipArea(set);
  }
}
