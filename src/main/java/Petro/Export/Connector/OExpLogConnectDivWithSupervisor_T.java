/*
 * Generates the logical variables and two supervisors for an OLogConnectConvDiv node. createVar
 * passes every OutputFlow value to createOutputFlow, which takes the first previous node as the
 * upstream node and every next node as a downstream branch. For Dr and for Dp it builds one
 * supervisor each. Its condition compares a stored CRC variable, using "!=", against a crc(...) of
 * the branches' values, and its body reassigns the upstream sum and that CRC. K and P tables come
 * from one of three shared helper exporters chosen by the ConnectDivType property, and N tables
 * are built here for non-utility nodes.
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

public class OExpLogConnectDivWithSupervisor_T extends OExpLogConnectConvDiv
{
// =============================================================================================================================================================================================
// Constants
// =============================================================================================================================================================================================
  
  private static final int __SUPERVISOR_PRIORITY_DIV_DP = 1002;
  
  private static final int __SUPERVISOR_PRIORITY_DIV_DR = 1000;
  
// =============================================================================================================================================================================================
// Static members
// =============================================================================================================================================================================================
  
  private static OExpLogConnectDivWithSupervisor_Equi __exporter_supervisor_equi = new OExpLogConnectDivWithSupervisor_Equi();
  
  /**
   * Like the EQUI helper above, each helper is one static instance shared by every exporter of
   * this class; createDivK and createDivP pick one of them per node.
   */
  private static OExpLogConnectDivWithSupervisor_Prio_ordered __exporter_supervisor_prio_ordered = new OExpLogConnectDivWithSupervisor_Prio_ordered();
  
  private static OExpLogConnectDivWithSupervisor_Prio_not_ordered __exporter_supervisor_prio_not_ordered = new OExpLogConnectDivWithSupervisor_Prio_not_ordered();
  
// =============================================================================================================================================================================================
// OExpLogConnectDivWithSupervisor_T
// =============================================================================================================================================================================================
  
  @Override
  public void createVar(DataManager man, OComponent node, Page page) 
  {
    OComponentWithFlow n = (OComponentWithFlow) node;
    OComponentWithFlow.OutputFlow of[] = OComponentWithFlow.OutputFlow.values();
    createOutputFlow(man, n, of, page);
  }
  
  protected void createOutputFlow(DataManager man, OComponentWithFlow node, OComponentWithFlow.OutputFlow of[], Page page)
  {
    OLogConnectConvDiv cnv = (OLogConnectConvDiv) node;
    List previous = ((OLogConnectConvDiv) node).getPreviousNodes();
    List next = ((OLogConnectConvDiv) node).getNextNodes();
    // lnext holds the converted previous nodes and lprev the converted next nodes; only
    // lnext.get(0) is used, as the upstream node, so at least one previous node is required.
    List<OComponentWithFlow> lnext = convert(previous);
    List<OComponentWithFlow> lprev = convert(next);
    StringBuffer sb_cond_head;
    StringBuffer sb_cond;
    StringBuffer sb_head;
    StringBuffer sb_assign;
    StringBuffer sb_cond_all;
    StringBuffer sb_assign_all;
    
    // Neither head buffer receives text from the calls below, so each joined string is a newline
    // followed by the body buffer.
    sb_cond_head = new StringBuffer();
    sb_cond = new StringBuffer();
    sb_head = new StringBuffer();
    sb_assign = new StringBuffer();
    // createDivDr writes the upstream Dr table assignment into sb_assign first, then createCrcDr
    // appends the CRC assignment after it and the CRC test into sb_cond, so the body recomputes
    // the sums before storing the new CRC.
    createDivDr(man, node, lnext.get(0), lprev, sb_head, sb_assign); 
    createCrcDr(man, cnv, "_Dr_CRC", lnext.get(0), lprev, sb_cond, sb_assign);
    addToManager(man, createVar(cnv.getExport() + "_Dr_CRC", 2, "0.0"));
    sb_cond_all = new StringBuffer();
    sb_cond_all.append(sb_cond_head);
    sb_cond_all.append("\n");
    sb_cond_all.append(sb_cond);    
    sb_assign_all = new StringBuffer();
    sb_assign_all.append(sb_head);
    sb_assign_all.append("\n");
    sb_assign_all.append(sb_assign);    
    createSuperviseur(man, cnv.getExport() + "_Dr_update", page, sb_cond_all.toString(), sb_assign_all.toString(), __SUPERVISOR_PRIORITY_DIV_DR, false, false);

    sb_cond_head = new StringBuffer();
    sb_cond = new StringBuffer();
    sb_head = new StringBuffer();
    sb_assign = new StringBuffer();
    // Same sequence for the scalar Dp value: sum, CRC, the CRC variable registered with 0.0, and a
    // supervisor with priority 1002.
    createDivDp(man, node, lnext.get(0), lprev, sb_head, sb_assign);
    createCrcDp(man, cnv, "_Dp_CRC", lnext.get(0), lprev, sb_cond, sb_assign);
    addToManager(man, createVar(cnv.getExport() + "_Dp_CRC", 2, "0.0"));
    sb_cond_all = new StringBuffer();
    sb_cond_all.append(sb_cond_head);
    sb_cond_all.append("\n");
    sb_cond_all.append(sb_cond);     
    sb_assign_all = new StringBuffer();
    sb_assign_all.append(sb_head);
    sb_assign_all.append("\n");
    sb_assign_all.append(sb_assign);   
    createSuperviseur(man, cnv.getExport() + "_Dp_update", page, sb_cond_all.toString(), sb_assign_all.toString(), __SUPERVISOR_PRIORITY_DIV_DP, false, false);

    // K and P are delegated by connector type; N is skipped for utility nodes.
    createDivK(man, node, lnext.get(0), lprev);
    createDivP(man, node, lnext.get(0), lprev, page);
    if (!node.isUtility())
      createDivN(man, node, lnext.get(0), lprev);
  } 
  
  /**
   * Lists, branch by branch, every flow entry of that branch's Dr table, all comma separated. With
   * branches A and B and flow size 2 this gives crc(A0, A1, B0, B1), each item rendered by
   * getTabVar; with no branches it is crc(). The same text is both the new CRC value in sb and the
   * right side of the != test in sb_cond.
   */
  private void createCrcDr(DataManager man, OLogConnectConvDiv node, String f, OComponentWithFlow init, List<OComponentWithFlow> listFin, StringBuffer sb_cond, StringBuffer sb) 
  {
    int suiviNb = node.getFlowSize();
    StringBuffer sb_tmp = new StringBuffer("crc(");
    OComponentWithFlow tmp;
    
    for(int i=0; i<listFin.size(); i++)
    {
      tmp = listFin.get(i);
      for (int j=0; j<suiviNb; j++)
      {
        sb_tmp.append(getTabVar(tmp.getVarNameDr(node), j));
        if(j+1<suiviNb)
          sb_tmp.append(", ");
      }
      if(i+1<listFin.size())
        sb_tmp.append(", ");
    }
    sb_tmp.append(")");
    appendVar(node.getExport() + f, sb_tmp.toString(), null, sb);
    appendCondVar(node.getExport() + f, "!=", sb_tmp.toString(), sb_cond);
  }
  
  /**
   * Same CRC scheme as createCrcDr, but each branch contributes only its Dp variable, e.g.
   * crc(ADp, BDp).
   */
  private void createCrcDp(DataManager man, OLogConnectConvDiv node, String f, OComponentWithFlow init, List<OComponentWithFlow> listFin, StringBuffer sb_cond, StringBuffer sb) 
  {
    OComponentWithFlow tmp;
    StringBuffer sb_tmp = new StringBuffer("crc(");
    for (int i=0; i<listFin.size(); i++)
    {
      tmp = listFin.get(i);
      sb_tmp.append(tmp.getVarNameDp(node));
      if(i+1<listFin.size())
        sb_tmp.append(", ");
    }
    sb_tmp.append(")");
    appendVar(node.getExport() + f, sb_tmp.toString(), null, sb);            
    appendCondVar(node.getExport() + f, "!=", sb_tmp.toString(), sb_cond);
  }
  
  /**
   * EQUI only builds P, while both priority types also create the PK supervisor. A type not listed
   * creates nothing, and a null property makes the switch throw NullPointerException.
   */
  private void createDivP(DataManager man, OComponentWithFlow pere, OComponentWithFlow init, List<OComponentWithFlow> listFils, Page page) 
  {
    OLogConnectConvDiv fc = (OLogConnectConvDiv) pere;
    OLogConnectConvDiv.ConnectorDivType type_div = (OLogConnectConvDiv.ConnectorDivType) fc.getProperty("ConnectDivType");
    switch (type_div) 
    {
      case EQUI:
        __exporter_supervisor_equi.createDivP(man, fc, init, listFils);
        break;
      case PRIORITY_ORDERED:
        __exporter_supervisor_prio_ordered.createDivP(man, fc, init, listFils);
        __exporter_supervisor_prio_ordered.createSuperviseurPK(man, fc, init, listFils, page);
        break;
      case PRIORITY_NOT_ORDERED:
        __exporter_supervisor_prio_not_ordered.createDivP(man, fc, init, listFils);
        __exporter_supervisor_prio_not_ordered.createSuperviseurPK(man, fc, init, listFils, page);
        break;
    }
  }
  
  /**
   * Same dispatch as createDivP for the K tables, with no supervisor.
   */
  public void createDivK(DataManager man, OComponentWithFlow pere, OComponentWithFlow init, List<OComponentWithFlow> listFils) 
  {
    OLogConnectConvDiv fc = (OLogConnectConvDiv) pere;
    OLogConnectConvDiv.ConnectorDivType type_div = (OLogConnectConvDiv.ConnectorDivType) fc.getProperty("ConnectDivType");
    switch (type_div) 
    {
      case EQUI:
        __exporter_supervisor_equi.createDivK(man, fc, init, listFils);
        break;
      case PRIORITY_ORDERED:
        __exporter_supervisor_prio_ordered.createDivK(man, fc, init, listFils);
        break;
      case PRIORITY_NOT_ORDERED:
        __exporter_supervisor_prio_not_ordered.createDivK(man, fc, init, listFils);
        break;
    }
  }
  
  /**
   * Builds one sum per flow index i from the i-th Dr entry of every branch. With branches A and B
   * and flow size 2 the entries are (A0 + B0) and (A1 + B1). These go into sb_assign as the
   * upstream Dr table assignment, while the table registered in the manager starts at 0.0 in each
   * slot.
   */
  private void createDivDr(DataManager man, OComponentWithFlow pere, OComponentWithFlow init, List<OComponentWithFlow> listFin, StringBuffer sb_cond, StringBuffer sb_assign)
  {
    List<String> listFin_tmp = new ArrayList();
    StringBuffer sb_tmp;
    OComponentWithFlow tmp;
    
    for (int i = 0; i < pere.getFlowSize(); i++) 
    {
      sb_tmp = new StringBuffer();
      sb_tmp.append("(");
      for (int j = 0; j < listFin.size(); j++) 
      {
        tmp = listFin.get(j);
        sb_tmp.append(getTabVar(tmp.getVarNameDr(pere), i));
        if (j + 1 < listFin.size()) 
        {
          sb_tmp.append(" + ");
        }
      }
      sb_tmp.append(")");
      listFin_tmp.add(sb_tmp.toString());
    }
    
    List<FormatLogicals> listFormat = new ArrayList();
    appendTab(pere.getVarNameDr(init),
            listFin_tmp,
            null,
            sb_assign);
    
    for (int i = 0; i < listFin_tmp.size(); i++) 
    {
      listFormat.add(new FormatLogicals("0.0"));
    }
    addToManager(man, createTab(pere.getVarNameDr(init), listFormat));
  }
  
  /**
   * Sums every branch's Dp into text such as (ADp + BDp), writes it via appendVarf as the upstream
   * Dp assignment and registers that variable with 0.0.
   */
  private void createDivDp(DataManager man, OComponentWithFlow pere, OComponentWithFlow init, List<OComponentWithFlow> listFin, StringBuffer sb_cond, StringBuffer sb_assign)
  {
    StringBuffer sb_tmp;
    OComponentWithFlow tmp;
    sb_tmp = new StringBuffer();
    sb_tmp.append("(");
    for (int i = 0; i < listFin.size(); i++) 
    {
      tmp = listFin.get(i);
      sb_tmp.append(tmp.getVarNameDp(pere));
      if (i + 1 < listFin.size()) 
      {
        sb_tmp.append(" + ");
      }
    }
    sb_tmp.append(")");
    
    appendVarf(pere.getVarNameDp(init),
            sb_tmp.toString(),
            null,
            sb_assign);
    
    addToManager(man, createVar(pere.getVarNameDp(init), 2, "0.0"));
  }
  
  /**
   * Each branch gets its Dp divided by the total Dp, or 1 when the total is not above 0. With ADp
   * 3 and BDp 1, A gets 3/4 and B 1/4. For each flow index j, prodSVi combines that share with
   * entry j of the upstream N table, giving the branch's N table.
   */
  private void createDivN(DataManager man, OComponentWithFlow pere, OComponentWithFlow init, List<OComponentWithFlow> listFin)
  {
    OComponentWithFlow tmp_f;
    int Fstock = pere.getFlowSize();
    StringBuffer sb = new StringBuffer();
    String formule;
    List<FormatLogicals> list;
    sb.append("(");
    for (int i = 0; i < listFin.size(); i++)
    {
      tmp_f = listFin.get(i);
      sb.append(tmp_f.getVarNameDp(pere));
      if(i+1<listFin.size())
        sb.append(" + ");
    }
    sb.append(")");
    for(int i=0; i<listFin.size();i++) 
    {
      tmp_f = listFin.get(i);
      formule = ite(sb.toString() + " > 0", tmp_f.getVarNameDp(pere) + " / " + sb.toString(), "1");
      list = new ArrayList();
      for (int j=0; j<Fstock; j++)
      {
        list.add(new FormatLogicals(prodSVi(formule, init.getVarNameN(pere), j)));
      }
      addToManager(man, createTab(pere.getVarNameN(tmp_f), list));
    }
  }
  
}
