/*
 * Exports a connector that splits the upstream node's flows across several downstream branches
 * using per-branch repartition coefficients. createVar passes every OutputFlow to
 * createOutputFlow, which uses the first previous node as upstream and every next node as a
 * branch. It builds K, P, N (skipped for utility nodes), Dr and Dp, then the coefficient tables
 * through createCoeffS. Branch tables scale the upstream ones by the coefficients, while Dr and Dp
 * are gathered back from the branches. optimFlowPropagation later fetches these tables from the
 * manager by the same names and passes each to optimTab.
 */
package Petro.Export.Connector;

import Cvt.Graphic.Page;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.DataTypes;

import Petri12.Doc.QLogTab;

import Petro.Doc.Connector.OLogConnectSep;
import Petro.Doc.OComponent;
import Petro.Doc.OComponentWithFlow;
import Petro.Export.OComponentExportPetri12;

import java.util.ArrayList;
import java.util.List;

public class OExpLogConnectSep extends OComponentExportPetri12
{
  
  
  @Override
  public void createVar(DataManager man, OComponent fc, Page page)
  {
    OComponentWithFlow n = (OComponentWithFlow) fc;
    OComponentWithFlow.OutputFlow of[] = OComponentWithFlow.OutputFlow.values();
    createOutputFlow(man, n, of);
  }
  
  @Override
  public void optimFlowPropagation(DataManager man, OComponentWithFlow fc, long propages[])
  {
    // Expects createVar to have registered the tables already: each branch's K, P, N (non-utility
    // only) and coefficient tables, plus the Dr table for each previous node, are looked up by
    // name and cast to QLogTab.
    List previous = ((OLogConnectSep) fc).getPreviousNodes();
    List next = ((OLogConnectSep) fc).getNextNodes();
    List<OComponentWithFlow> lnext = convert(previous);
    List<OComponentWithFlow> lprev = convert(next);
    OComponentWithFlow tmp;
    QLogTab tab;
    OLogConnectSep sep = (OLogConnectSep) fc;
    
    for(int i=0; i<lprev.size(); i++)
    {
      tmp = lprev.get(i);
      
      tab = (QLogTab) man.findByName(DataTypes.TABS, fc.getVarNameK(tmp));
      optimTab(man, sep, tab, propages);   
      
      tab = (QLogTab) man.findByName(DataTypes.TABS, fc.getVarNameP(tmp));
      optimTab(man, sep, tab, propages);    
      
      if(!sep.isUtility())
      {
        tab = (QLogTab) man.findByName(DataTypes.TABS, fc.getVarNameN(tmp));
        optimTab(man, sep, tab, propages);  
      }
      
      tab = (QLogTab) man.findByName(DataTypes.TABS, sep.getVarNameInternCoeffS(tmp));
      optimTab(man, sep, tab, propages);  
    }
    
    for(int i=0; i<lnext.size(); i++)
    {
      tmp = lnext.get(i);
      tab = (QLogTab) man.findByName(DataTypes.TABS, fc.getVarNameDr(tmp));  
      optimTab(man, sep, tab, propages); 
    }
  }
  
  
  protected void createOutputFlow(DataManager man, OComponentWithFlow sep, OComponentWithFlow.OutputFlow[] of)
  {
    List previous = ((OLogConnectSep) sep).getPreviousNodes();
    List next = ((OLogConnectSep) sep).getNextNodes();
    List<OComponentWithFlow> lnext = convert(previous);
    List<OComponentWithFlow> lprev = convert(next);
    
    // Only N depends on the utility flag; every other flow is always produced.
    for (OComponentWithFlow.OutputFlow f : of)
      if (f != OComponentWithFlow.OutputFlow.N || !((OLogConnectSep) sep).isUtility())
        createVar(man, sep, lnext.get(0), lprev, f);
    
    createCoeffS(man, sep, lnext.get(0), lprev);
  }
  
  /**
   * For each branch, getCoeffsRepartition turns the CoeffRep property into an array whose first
   * flow-size entries become literal table values via String.valueOf, so 0.25 becomes "0.25". An
   * array shorter than getFlowSize() makes the indexing throw ArrayIndexOutOfBoundsException.
   */
  protected void createCoeffS(DataManager man, OComponentWithFlow pere, OComponentWithFlow init, List<OComponentWithFlow> listFin)
  {
    OLogConnectSep sep = (OLogConnectSep) pere;
    int flow_nb = pere.getFlowSize();
    OComponentWithFlow tmp_fils;
    FormatLogicals repRator;
    String formula;
    List<FormatLogicals> list;
    double repartition[];
    
    repRator = sep.getFLProperty("CoeffRep");
    
    for (int i = 0; i < listFin.size(); i++) 
    {
      tmp_fils = listFin.get(i);
      repartition = OLogConnectSep.getCoeffsRepartition( repRator, tmp_fils);
      list = new ArrayList<>();
      for (int j = 0; j < flow_nb; j++) 
      {
        formula = String.valueOf(repartition[j]);
        list.add(new FormatLogicals(formula));
      }
      addToManager(man, createTab(sep.getVarNameInternCoeffS(tmp_fils), list));
    }
  }
  
  private void createVar(DataManager man, OComponentWithFlow sep, OComponentWithFlow init, List<OComponentWithFlow> listFin, OComponentWithFlow.OutputFlow f)
  {
    switch (f) 
    {
      case K:
        createSepK(man, sep, init, listFin);
        break;

      case P:
        createSepP(man, sep, init, listFin);
        break;

      case N:
        createSepN(man, sep, init, listFin);
        break;

      case Dr:
        createSepDr(man, sep, init, listFin);
        break;
      case Dp:
        createSepDp(man, sep, init, listFin);
        break;
    }
  }
  
  /**
   * Entry j of each branch's K table is prodV of that branch's coefficient table and the upstream
   * K table at j; createSepP and createSepN repeat this for P and N.
   */
  private void createSepK(DataManager man, OComponentWithFlow sep, OComponentWithFlow init, List<OComponentWithFlow> listFin)
  {
    OLogConnectSep tm = (OLogConnectSep) sep;
    int flow_nb = sep.getFlowSize();
    List<FormatLogicals> list;
    OComponentWithFlow tmp_f;
    for (int i = 0; i < listFin.size(); i++) 
    {
      tmp_f = listFin.get(i);
      list = new ArrayList<>();
      for (int j=0; j<flow_nb; j++)
        list.add(new FormatLogicals(prodV(tm.getVarNameInternCoeffS(tmp_f), init.getVarNameK(sep), j)));
      addToManager(man, createTab(sep.getVarNameK(tmp_f), list));
    }
  }
  
  private void createSepP(DataManager man, OComponentWithFlow sep, OComponentWithFlow init, List<OComponentWithFlow> listFin)
  {
    int flow_nb = sep.getFlowSize();
    OLogConnectSep tm = (OLogConnectSep) sep;
    List<FormatLogicals> list;
    OComponentWithFlow tmp_f;
    for (int i = 0; i < listFin.size(); i++) 
    {
      tmp_f = listFin.get(i);
      list = new ArrayList<>();
      for (int j=0; j<flow_nb; j++)
        list.add(new FormatLogicals(prodV(tm.getVarNameInternCoeffS(tmp_f), init.getVarNameP(sep), j)));
      addToManager(man, createTab(sep.getVarNameP(tmp_f), list));
    }
  }
  
  private void createSepN(DataManager man, OComponentWithFlow sep, OComponentWithFlow init, List<OComponentWithFlow> listFin)
  {
    int flow_nb = sep.getFlowSize();
    OLogConnectSep tm = (OLogConnectSep) sep;
    List<FormatLogicals> list;
    OComponentWithFlow tmp_f;
    for (int i = 0; i < listFin.size(); i++) 
    {
      tmp_f = listFin.get(i);
      list = new ArrayList<>();
      for (int j=0; j<flow_nb; j++)
        list.add(new FormatLogicals(prodV(tm.getVarNameInternCoeffS(tmp_f), init.getVarNameN(sep), j)));
      addToManager(man, createTab(sep.getVarNameN(tmp_f), list));
    }
  }
  
  /**
   * Step one builds, for each flow index i, a table SC(i) with one entry per branch. The entry is
   * the branch's Dr[i] divided by what it receives, upstream P[i] times its coefficient[i], or 1
   * when that product is not above 0. Example: P 10, coefficient 0.5 and Dr 4 give 4 / 5 = 0.8.
   */
  private void createSepDr(DataManager man, OComponentWithFlow sep, OComponentWithFlow init, List<OComponentWithFlow> listFin)
  {
    int flow_nb = sep.getFlowSize();
    int fils_nb = listFin.size();
    OComponentWithFlow tmp_f;
    OLogConnectSep tm;
    tm = (OLogConnectSep) sep;
    
    for(int i=0; i<flow_nb; i++)
    {
      List<FormatLogicals> list = new ArrayList<>();
      for(int j=0; j<fils_nb; j++)
      {
        tmp_f = listFin.get(j);
        StringBuffer sb = new StringBuffer("(");
        sb.append(getTabVar(init.getVarNameP(sep), i));
        sb.append(" * ");
        sb.append(getTabVar(tm.getVarNameInternCoeffS(tmp_f), i));
        sb.append(")");
        String formule1 = getTabVar(tmp_f.getVarNameDr(sep), i) + " / " + sb.toString();
        String formule = ite(sb.toString() + " > 0", formule1, "1");
        list.add(new FormatLogicals(formule));
      }    
      addToManager(man, createTab(tm.getVarNameInternCoeffSC(i), list));
    }
    
    
    // Step two sets upstream Dr[i] to the sum over branches of branch Dr[i] times a factor built
    // from the SC(i) entries. The sum is used only when the prodT test over the fils_nb SC(i)
    // entries is above 0; otherwise the entry is 0.
    List<FormatLogicals> list = new ArrayList<>();
    for(int i =0; i<flow_nb; i++)
    {
      StringBuffer sb = new StringBuffer();
      sb.append("(");
      for(int j=0; j<fils_nb; j++)
      {
        tmp_f = listFin.get(j);
        // nested min() of the ratios of the other children's coefficients to this child's
        StringBuffer sb_bis = new StringBuffer("("); 
        for(int k1=0; k1<fils_nb; k1++)
        {
          if(k1!=j)
          {
            sb_bis.append("min(");
            sb_bis.append(getTabVar(tm.getVarNameInternCoeffSC(i), k1));
            sb_bis.append(" / ");
            sb_bis.append(getTabVar(tm.getVarNameInternCoeffSC(i), j));
            sb_bis.append(", ");
          }
        }
        // Closes the fils_nb - 1 opened min( calls, then the outer parenthesis. With three
        // branches and j = 0 the factor is (min(SC1 / SC0, min(SC2 / SC0, 1))); with one branch it
        // is (1).
        sb_bis.append("1");
        for(int k1=0; k1<fils_nb-1; k1++)
          sb_bis.append(")");
        sb_bis.append(")");
        sb.append(getTabVar(tmp_f.getVarNameDr(sep), i));
        sb.append(" * ");
        sb.append(sb_bis.toString());
        if(j+1<fils_nb)
          sb.append(" + ");
      }
      sb.append(")");
      String formule = ite(prodT(tm.getVarNameInternCoeffSC(i), fils_nb) + " > 0", sb.toString(), "0");
      list.add(new FormatLogicals(formule));
    }
    addToManager(man, createTab(sep.getVarNameDr(init), list));
  }
  
  /**
   * The upstream Dp is declared directly with the sum of every branch's Dp, e.g. (ADp + BDp), as
   * its value; no supervisor is involved.
   */
  private void createSepDp(DataManager man, OComponentWithFlow sep, OComponentWithFlow init, List<OComponentWithFlow> listFin)
  {
    StringBuffer sb_tmp;
    OComponentWithFlow tmp;
    sb_tmp = new StringBuffer();
    sb_tmp.append("(");
    for (int i = 0; i < listFin.size(); i++) 
    {
      tmp = listFin.get(i);
      sb_tmp.append(tmp.getVarNameDp(sep));
      if (i + 1 < listFin.size()) 
      {
        sb_tmp.append(" + ");
      }
    }
    sb_tmp.append(")");
    addToManager(man, createVar(sep.getVarNameDp(init), 2, sb_tmp.toString()));
  }
}
