/*
 * Exports a connector with one upstream and one downstream node, using only the first previous and
 * first next node, as pass-through variables. K, P and, unless the node is a utility, N are copied
 * entry by entry from the upstream tables into tables named for the downstream node. Dr is copied
 * the other way, from the downstream table into the upstream one.
 */
package Petro.Export.Connector;

import Cvt.Graphic.Page;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;

import Petro.Doc.Connector.OLogConnectConvDiv;
import Petro.Doc.OComponent;
import Petro.Doc.OComponentWithFlow;

import java.util.ArrayList;
import java.util.List;

public class OExpLogConnectIdt extends OExpLogConnectConvDiv
{
  
  @Override
  public void createVar(DataManager man, OComponent cmp, Page page)
  {
    OLogConnectConvDiv s = (OLogConnectConvDiv) cmp;
    OComponentWithFlow init = ((OComponentWithFlow) s.getPreviousNodes().get(0));
    OComponentWithFlow next = ((OComponentWithFlow) s.getNextNodes().get(0));
    int nb = s.getFlowSize();
    List<FormatLogicals> liste;
 
    liste = new ArrayList<>();
    for (int j=0; j<nb; j++)
      liste.add(new FormatLogicals(getTabVar(init.getVarNameK(s), j)));
    addToManager(man, createTab(s.getVarNameK(next), liste));
    
    liste = new ArrayList<>();
    for (int j=0; j<nb; j++)
      liste.add(new FormatLogicals(getTabVar(init.getVarNameP(s), j)));
    addToManager(man, createTab(s.getVarNameP(next), liste));
   
    if(!s.isUtility())
    {
      liste = new ArrayList<>();
      for (int j=0; j<nb; j++)
        liste.add(new FormatLogicals(getTabVar(init.getVarNameN(s), j)));
      addToManager(man, createTab(s.getVarNameN(next), liste));
    }

    liste = new ArrayList<>();
    for (int j=0; j<nb; j++)
      liste.add(new FormatLogicals(getTabVar(next.getVarNameDr(s), j)));
    addToManager(man, createTab(s.getVarNameDr(init), liste));
    
    // Dp is a scalar, so it is declared once with the downstream Dp name as its value.
    addToManager(man, createVar(s.getVarNameDp(init), 2, next.getVarNameDp(s)));
  }
}
