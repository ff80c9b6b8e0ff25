/*
 * Lets the user choose, in a selection box, the logicals held as a FormatLogicals property under
 * the given key, then hands the chosen set to the compiler-based parent to find what changed and
 * apply it. A box confirmed with an unchanged selection, or a missing logical, leaves the command
 * without effect.
 */
package Cvt.Cmd;

import Cvt.Box.BoxSelectLogicals;
import Cvt.Document;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Util.Filter;

public class CmdLogModifierFLCollectionChooser extends CmdLogModifierFLCollectionCompiler
{
  /**
   * One box is created lazily and shared by every instance, so myFirstdo resets its graphic
   * manager, types, filter and selection before each display.
   */
  private static BoxSelectLogicals __box;
  
  private Filter _allowedFilter;

  public CmdLogModifierFLCollectionChooser(Document doc,Logical log,String key,int...types)
  {
    super(doc,log,types);
    _key = key;
  }

  protected BoxSelectLogicals getBox()
  {
    if (__box==null)
    {
      __box = BoxSelectLogicals.create(_doc.getAppl());
    }
    return __box;
  }

  public void setAllowedFilter(Filter flter)
  {
    _allowedFilter=flter;
  }
  
  @Override
  public void firstdo()
  {
    // Runs redo rather than the parent's myRedo, so the constants found by myFirstdo go through
    // redo's insertion step before the change is applied.
    myFirstdo();
    if (!withoutEffect)
      redo();
  }

  public void myFirstdo()
  {
    /* sans Logical la commande est sans effet */
    if (_log==null)
    {
      withoutEffect=true;
      return;
    }
    _oVal = _log.getProperty(_key);
    
    BoxSelectLogicals box = getBox();
    box.setGrphMng(_doc.getGraphicManager());
    box.setInTreeDataTypes(_types);
    box.setAllowedFilter(_allowedFilter);
    if (_oVal!=null)
    {
      // Preselects the logicals of the current value so the user edits the existing set.
      box.setSelectedItems(((FormatLogicals)_oVal).getLogicals());
    }
    if (!box.DoModal())
    {
      withoutEffect = true;
      return;
    }

    /* la nouvelle valeur est la sélection de la boîte */
    _nVal = new FormatLogicals("",box.getSelectedItems());
    super.myFirstdo();
  }

  public String getXMLID() { return "Cvt.Cmd.CmdLogModifierFLCollectionChooser";}
}
