/*
 * Builds a proportional split of one downstream flow among a connector's terms. All results are
 * registered directly in the DataManager as tables and a variable, instead of being written into
 * text buffers. The work runs in three steps that must stay in order. First comes a per-flow sumP
 * table of the terms' P values. Next, one Coeff_E variable per term is computed from sumP and the
 * downstream Dr. Last, each term's Dr table is built as P times its Coeff_E. Later steps refer to
 * earlier results only by name, through getVarNameSump and getVarNameCoeff_E.
 */
package Petro.Export.Connector;

import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;

import Petro.Doc.Connector.OLogConnectConvDiv;
import Petro.Doc.OComponentWithFlow;
import Petro.Export.OExportUtils;

import java.util.ArrayList;
import java.util.List;

public class OExpLogConnectConvWithoutSupervisor_Classic_optim extends OExportUtils
{
    protected String         getVarNameSump(OComponentWithFlow cntType                         )
    { 
        // The sumP name is prefixed with the connector's export name, so connectors with different
        // export names get different sumP tables.
        return cntType.getExport()+"_sumP";
    }
    protected String   getVarNameCoeff_E(OComponentWithFlow cntType,OComponentWithFlow site    )
    { 
        // The connector's Dr name for the site plus "_Coeff_E"; Part 02 defines it and Part 03
        // multiplies by it.
        return cntType.getVarNameDr(site)+"_Coeff_E";  
    }

    public void createConvDr
    (
        DataManager                 mng,
        OComponentWithFlow         conn,
        List<OComponentWithFlow>   sumDr,
        OComponentWithFlow       flowDir,
        boolean                 lastFlow,
        StringBuffer             listVar,
        StringBuffer             listCsts
    )
    {
        // The cast requires conn to be an OLogConnectConvDiv; any other type throws
        // ClassCastException.
        createConvDrSimpleWithoutSupervisor(mng,(OLogConnectConvDiv)conn,sumDr,flowDir);
    }

    private void createConvDrSimpleWithoutSupervisor
    (
        DataManager                 mng,
        OComponentWithFlow         conn,
        List<OComponentWithFlow>   sumDr,
        OComponentWithFlow       flowDir
    )
    {  
        // flowN sets the length of each table; nbSumDr is the number of converging terms.
        int flowN=conn.getFlowSize();
        int nbSumDr=sumDr.size();

        // Part 01
        {
            //////////////////////////////////////////////////////////////////
            // Set "sumP"
            //////////////////////////////////////////////////////////////////
            {
                 // One FormatLogicals per flow index, each holding "(" + P of every term at that
                 // index joined by " + " + ")". With no terms the text is "()". The table is
                 // registered before Part 02, because every Coeff_E expression reads it by name.
                 List<FormatLogicals> v_sumP = new ArrayList<>();
                for(int i=0;i<flowN;++i)
                {
                    StringBuffer v = new StringBuffer();
                    {
                        v.append("(");
                            for(int j=0;j<nbSumDr;++j)
                            {
                                String k=sumDr.get(j).getVarNameP(conn);

                                v.append(getTabVar(k,i));
                                if((j+1)<nbSumDr)
                                {
                                    v.append(" + ");
                                } 
                            }
                        v.append(")");
                    }       

                    // ----
                    v_sumP.add(new FormatLogicals(v.toString()));
                }

                // Ajout
                addToManager(mng,createTab(getVarNameSump(conn),v_sumP)); 
            }   
        }

        // Part 02
        {
            //////////////////////////////////////////////////////////////////
            // Set "Coeff_E"
            //////////////////////////////////////////////////////////////////
            for(int i=0;i<nbSumDr;++i)
            {
                // Each term gets one Coeff_E, built from one candidate per flow index.
                OComponentWithFlow   currTerm = sumDr.get(i);

                List<String> variants = new ArrayList<String>();
                {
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
                            cntA.append(getTabVar(getVarNameSump(conn),j));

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
                            // A zero downstream Dr gives a zero coefficient, and that branch keeps
                            // the division by dr[j] out of the case.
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
                                cntDB.append(getTabVar(getVarNameSump(conn),j));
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
                            cntDD.append(getTabVar(getVarNameSump(conn),j));
                    
                            // Read with ordinary min and max, this equals min(1, dr/sumP). For
                            // example, sumP 8 and dr 2 give max(1,4)=4, then dr/sumP 0.25, so
                            // 0.25. sumP 2 and dr 8 give 1.0.
                            String cntDDE=min(cntDC,cntDD.toString(),"1.0");


                            // Inner choice: 0.0 when dr[j] is zero, otherwise the ratio, which is
                            // reached only when sumP[j] is positive.
                            String cnt=ite(cntB.toString(),cntC.toString(),cntDDE);

                            // When the term's P or sumP is not positive at index j, the candidate
                            // is 1.0, which cannot lower the final min.
                            variants.add(ite(cntA.toString(),cnt,"1.0"));
                        }
                    }
                }

                StringBuffer cntD = new StringBuffer();
                {    
                    // The candidates become one min(...), one per line after a tab, so the
                    // coefficient is the tightest ratio over all flow indices. For example,
                    // candidates 1.0 and 0.25 give 0.25.
                    cntD.append("min(\n");

                    for (int c = 0; c < variants.size(); c++)
                    {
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

                // Coeff_E is one scalar per term, registered before Part 03 reads it by name.
                addToManager(mng,createVar(getVarNameCoeff_E(conn,currTerm),2,cntD.toString())); 

            }
        }


        // Part 03
        {
            // Must follow Part 02, since each entry names the term's Coeff_E variable.
            for(int i=0;i<nbSumDr;++i)
            {
                OComponentWithFlow currTerm = sumDr.get(i);
            
                // The Dr table is created directly with its expressions, with no zero-filled table
                // registered first.
                List<FormatLogicals>      List_FormatLogicalCoeff = new ArrayList<FormatLogicals>();   
                // Entry j is P[j] times the term's single coefficient. For example, P 4 and 6 with
                // Coeff_E 0.25 give 1 and 1.5.
                for(int j=0;j<flowN;++j)
                {
                    // -----------------------------------------------------------
                    // Dr
                    // -----------------------------------------------------------
                    List_FormatLogicalCoeff.add(new FormatLogicals
                    (
                        new StringBuffer()
                        .append(getTabVar(currTerm.getVarNameP(conn),j))
                        .append(" * ")
                        .append(getVarNameCoeff_E(conn,currTerm))                              
                        .toString()
                    ));
                }

                // -----------------------------------------------------------
                // Dr
                // -----------------------------------------------------------
                addToManager(mng,createTab(conn.getVarNameDr(currTerm),List_FormatLogicalCoeff));        
            }
        }
    }
}
