/*
 * Builds, as expression text, how a converging connector splits one downstream flow among its
 * terms. It writes definitions into the constant and variable buffers and registers each term's Dr
 * table in the DataManager. createConvDr runs part1 and then part2, and that order is required.
 * part1 defines the per-flow "sumP" table and one Coeff_E scalar per term. part2 defines each
 * term's Dr as its P scaled by that Coeff_E. The literal "sumP" and the names from
 * getVarNameCoeff_E are the only links between the two parts, so they must stay in step.
 */
package Petro.Export.Connector;

import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;

import Petro.Doc.Connector.OLogConnectConvDiv;
import Petro.Doc.OComponentWithFlow;
import Petro.Export.OExportUtils;

import java.util.ArrayList;
import java.util.List;

public class OExpLogConnectConvWithSupervisor_Classic_optim extends OExportUtils
{
    public void createConvDr
    (
        DataManager                 mng,
        OComponentWithFlow         conn,
        List<OComponentWithFlow>   sumDr,
        OComponentWithFlow       flowDir,
        boolean                 lastFlow,
        StringBuffer             listCsts,
        StringBuffer             listVar
    )
    {
        // The cast requires conn to be an OLogConnectConvDiv; any other component type throws
        // ClassCastException here.
        OLogConnectConvDiv b = (OLogConnectConvDiv)conn;

        // in_It is passed as true, so part1 also hands the constants buffer to each Coeff_E
        // definition; with false it would pass null there.
        createConvDrSimpleWithSupervisor_part1(mng,b,sumDr,flowDir,listCsts,listVar,true);

        createConvDrSimpleWithSupervisor_part2(mng,b,sumDr,flowDir,listCsts,listVar);
    }

    /**
     * The coefficient name is the connector's Dr name for the term plus "_Coeff_E". part1 defines
     * a variable under this name and part2 multiplies by it, so both must get the name from this
     * method.
     */
    protected String getVarNameCoeff_E(OComponentWithFlow conn,OComponentWithFlow term)
    { 
        return conn.getVarNameDr(term)+"_Coeff_E";  
    }

    // -------------------------------------------------------------------
    // -------------------------------------------------------------------
    // Simple with supervisor
    // -------------------------------------------------------------------
    // -------------------------------------------------------------------

    private void createConvDrSimpleWithSupervisor_part1
    (
        DataManager                 mng,
        OComponentWithFlow         conn,
        List<OComponentWithFlow>   sumDr,
        OComponentWithFlow       flowDir,
        StringBuffer             listCsts,
        StringBuffer             listVar,
        boolean                   in_It                
    )
    {

        // flowN is the length of every per-flow table built here; nbSumDr is the number of
        // converging terms.
        int flowN=conn.getFlowSize();
        int nbSumDr=sumDr.size();

        // Part 01
        //////////////////////////////////////////////////////////////////
        // Set "sumP"
        //////////////////////////////////////////////////////////////////
        List<String> v_sumDr=new ArrayList<String>();
        // Each flow index i gets one text "(" + P of term 0 at i + " + " + ... + ")", built
        // through getTabVar. For example, two terms and flowN 3 give three entries, each summing
        // two terms; with no terms an entry is "()".
        for(int i=0;i<flowN;++i)
        {
            StringBuffer v = new StringBuffer();
            v.append("(");
                for(int j=0;j<nbSumDr;++j)
                {
                    String k=sumDr.get(j).getVarNameP(conn);
                    v.append(getTabVar(k,i));
                    // The separator goes only between terms, never after the last one.
                    if((j+1)<nbSumDr)
                    {
                        v.append(" + ");
                    } 
                }            
            v.append(")");
            v_sumDr.add(v. toString());
        }

        // The table is stored under the fixed name "sumP", which the Coeff_E expressions below
        // read through getTabVar("sumP", j), so it is emitted before them.
        appendTab
        (
            "sumP",
            v_sumDr,
            listCsts,
            listVar
        );

        // Part 02
        //////////////////////////////////////////////////////////////////
        // Set "Coeff_E"
        //////////////////////////////////////////////////////////////////
        for(int i=0;i<nbSumDr;++i)
        {
            // Each term gets its own Coeff_E scalar, built from one candidate expression per flow
            // index.
            OComponentWithFlow currTerm = sumDr.get(i);

            List<String> variants = new ArrayList<String>();

            for(int j=0;j<flowN;++j)
            {
                String cntA_Variant = null;

                // -----------------------------------------------------------
                // createConvDrVarMin1
                // 
                // (p_term[j]>0) & (sumP[j]>0)
                // -----------------------------------------------------------
                StringBuffer cntA = new StringBuffer();
                {    
                    // ----------------------------------
                    // p_term[j]
                    // ----------------------------------
                    cntA.append(getTabVar(currTerm.getVarNameP(conn),j));
                    // ----------------------------------
                    // >0 &
                    // ----------------------------------
                    cntA.append(" > 0 & ");
                    // ----------------------------------
                    // sumP[j]
                    // ----------------------------------
                    cntA.append(getTabVar("sumP",j));

                    // ----------------------------------
                    // >0
                    // ----------------------------------
                    cntA.append(" > 0");
                }

                // -----------------------------------------------------------
                // createConvDrVarMin3
                // 
                // dr[j] == 0 [if yes]
                // -----------------------------------------------------------
                StringBuffer cntB = new StringBuffer();
                {    
                    // ----------------------------------
                    // dr[j]
                    // ----------------------------------
                    cntB.append(getTabVar(flowDir.getVarNameDr(conn),j));
                    // ----------------------------------
                    // == 0
                    // ----------------------------------
                    cntB.append(" == 0");
                }

                // -----------------------------------------------------------
                // createConvDrVarMin4
                // 
                // 0.0 [if yes]
                // -----------------------------------------------------------
                StringBuffer cntC = new StringBuffer();
                {    
                    // A zero coefficient when the downstream Dr is zero cuts the term's flow
                    // entirely, and it keeps the division by dr[j] out of that branch.
                    cntC.append("0.0");
                }

                // -----------------------------------------------------------
                // createConvDrVarMin5
                // 
                // min(max(1.0, sumP[j]/dr[j]), dr[j]/sumP[j], 1.0)    [if no]
                // -----------------------------------------------------------
                {    
                    String cntDA="1.0";

                    // ----------------------------------
                    // sumP[j]/
                    // ----------------------------------
                    StringBuffer cntDB = new StringBuffer();
                    {    
                        cntDB.append(getTabVar("sumP",j));
                        cntDB.append("/");                      
                    }   

                    // ----------------------------------
                    // dr[j]
                    // ----------------------------------
                    cntDB.append(getTabVar(flowDir.getVarNameDr(conn),j));

                    String cntDC=max(cntDA,cntDB.toString());

                    // ----------------------------------
                    // dr[j]/
                    // ----------------------------------                        
                    StringBuffer cntDD = new StringBuffer();
                    {    
                        cntDD.append(getTabVar(flowDir.getVarNameDr(conn),j));
                        cntDD.append("/");                                 
                    }  

                    // ----------------------------------
                    // sumP[j]
                    // ----------------------------------                        
                    cntDD.append(getTabVar("sumP",j));

                    // Read with ordinary min and max, this reduces to min(1, dr/sumP). For
                    // example, sumP 10 and dr 5 give max(1,2)=2, then dr/sumP 0.5, so 0.5. sumP 10
                    // and dr 20 give max(1,0.5)=1, then 2, so 1.0.
                    String cntDDE=min(cntDC,cntDD.toString(),"1.0");


                    // Inner choice: 0.0 when dr[j] is zero, otherwise the ratio above. The ratio
                    // is only reached when sumP[j] is positive, so dr[j]/sumP[j] has a nonzero
                    // divisor.
                    String cnt=ite(cntB.toString(),cntC.toString(),cntDDE);

                    // Outer choice: when the term's P or the total sumP is not positive at this
                    // index, the candidate is 1.0. That value cannot lower the final min, so the
                    // coefficient is left to the other indices.
                    variants.add(ite(cntA.toString(),cnt,"1.0"));
                }
            }

            StringBuffer cntD = new StringBuffer();
            {    
                // All per-flow candidates are wrapped in one min(...), one per line after a tab,
                // so the coefficient is the tightest ratio across flow indices. For example,
                // candidates 1.0, 0.5 and 0.8 give 0.5; with flowN 0 the text is "min(\n)".
                cntD.append("min(\n");


                for (int c = 0; c < variants.size(); c++)
				{
                    // Получаю строку из списка
					String row = variants.get(c);
                    cntD.append("\t");
                    cntD.append(row);

                    if(c+1<variants.size())
                    {
                        cntD.append(",\n");
                    }
				}	
                cntD.append(")");
            }  

            // The constants buffer is passed only when in_It is true, which createConvDr always
            // sets.
            appendVar
            (
                getVarNameCoeff_E(conn,currTerm),                // Var
                cntD.toString(),                // Tab
                in_It?listCsts:null,            // Constants
                listVar                         // Variables
            );
        }
    }
    /**
     * Must run after part1, since each Dr expression names the Coeff_E variable defined there.
     */
    private void createConvDrSimpleWithSupervisor_part2
    (
        DataManager                 mng,
        OComponentWithFlow         conn,
        List<OComponentWithFlow>   sumDr,
        OComponentWithFlow       flowDir,
        StringBuffer             listCsts,
        StringBuffer             listVar
    )
    {
        int flowN=conn.getFlowSize();
        int nbSumDr=sumDr.size();

        for(int i=0;i<nbSumDr;++i)
        {
            OComponentWithFlow currTerm = sumDr.get(i);                

            // listZero holds flowN "0.0" literals, used to register the Dr table filled with zeros
            // before its expressions are appended.
            List<FormatLogicals>      listZero=new ArrayList<FormatLogicals>(); 
            List<String>              listCoeffExtract=new ArrayList<String>();      

            for(int j=0;j<flowN;++j)
            {
                listZero.add(new FormatLogicals("0.0"));

                // -----------------------------------------------------------
                // Dr
                // -----------------------------------------------------------
                final String varCoeffExtract_j = getVarNameCoeff_E(conn,currTerm);
                // The coefficient name is the same for every j, so each entry is P[j] times one
                // scalar. For example, P values 4 and 6 with Coeff_E 0.5 give Dr values 2 and 3.
                listCoeffExtract.add
                (
                    new StringBuffer()
                    .append(getTabVar(currTerm.getVarNameP(conn),j))
                    .append(" * ")
                    .append(varCoeffExtract_j)
                    .toString()
                ); 
            }

            // -----------------------------------------------------------
            // Dr
            // -----------------------------------------------------------
            addToManager(mng,createTab(conn.getVarNameDr(currTerm),listZero));

            // The Dr expressions go only to the variables buffer, with null for constants, under
            // the same name the zero table was registered with.
            appendTab
            (
                conn.getVarNameDr(currTerm),
                listCoeffExtract,
                null,
                listVar
            );
        }
    }
}
