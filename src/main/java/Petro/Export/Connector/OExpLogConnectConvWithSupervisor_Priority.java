/*
 * Builds, as expression text, a priority split for a converging connector. Terms are served in
 * list order, and each takes what is left of the downstream Dr after the terms before it. For each
 * term in turn, createConvDr emits a running sumDr of the earlier terms' Dr, then the term's
 * Coeff_E scalar, then its Dr table. The Dr table is registered as zeros in the DataManager and
 * defined as P times Coeff_E. This per-term order is required, because sumDr for term i reads the
 * Dr tables written for terms 0 to i-1 in earlier iterations.
 */
package Petro.Export.Connector;

import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;

import Petro.Doc.Connector.OLogConnectConvDiv;
import Petro.Doc.OComponentWithFlow;
import Petro.Export.OExportUtils;

import java.util.ArrayList;
import java.util.List;

public class OExpLogConnectConvWithSupervisor_Priority extends OExportUtils
{
    public void createConvDr
    (
        DataManager                 mng,
        OComponentWithFlow         conn,
        List<OComponentWithFlow>   sumDr,
        OComponentWithFlow       flowDir,
        boolean                 lastFlow,
        StringBuffer         constString,
        StringBuffer         variableString
    )
    {
        // flowN is the length of every per-flow table emitted for this connector.
        int flowN  = conn.getFlowSize();

        // ------------------------------------------------------------------
        // ------------------------------------------------------------------

        OLogConnectConvDiv b = (OLogConnectConvDiv)conn;

        int nbSumDr = sumDr.size();

        for(int i=0;i<nbSumDr;++i)
        {
            OComponentWithFlow currTerm = sumDr.get(i);

            // Runs before createCoeff_E, because the coefficient for term i subtracts the sumDr
            // written here.
            createSumDr_i(mng,b,sumDr,flowDir,i,constString,variableString);
            createCoeff_E(mng,b,sumDr,flowDir,i,constString,variableString);
            List<FormatLogicals>      listZero=new ArrayList<FormatLogicals>(); 
            List<String>              listCoeffExtract=new ArrayList<String>();     

            for(int j=0;j<flowN;++j)
            {
                listZero.add(new FormatLogicals("0.0"));

                // -----------------------------------------------------------
                // Dr
                // -----------------------------------------------------------
                final String varCoeffExtract_i = getVarNameCoeff_E(conn,currTerm);

                StringBuffer extrString = new StringBuffer();
                {    
                    // ----------------------------------
                    // flow[.]
                    // ----------------------------------
                    extrString.append(getTabVar(currTerm.getVarNameP(conn),j));
                    extrString.append(" * ");                           
                    extrString.append(varCoeffExtract_i);
                }

                listCoeffExtract.add(extrString.toString()); 
            }

            // The Dr table is registered with flowN zeros, and then its expressions are written to
            // the variable buffer only.
            addToManager(mng,createTab(conn.getVarNameDr(currTerm),listZero));
            appendTab(conn.getVarNameDr(currTerm),listCoeffExtract,null,variableString); 
        }
    }

    protected String getVarNameCoeff_E(OComponentWithFlow conn,OComponentWithFlow term)
    { 
        // The coefficient name is the connector's Dr name for the term plus "_Coeff_E";
        // createCoeff_E and the Dr expressions both use it.
        return conn.getVarNameDr(term)+"_Coeff_E";  
    }

    /**
     * One shared name is used for every term, and each call of createSumDr_i redefines it with one
     * more term in the sum.
     */
    private String getSumDrVar()
    {
        return "sumDr";
    }
    // -------------------------------------------------------------------
    // -------------------------------------------------------------------
    // Priority
    // -------------------------------------------------------------------
    // -------------------------------------------------------------------

    // Sum of the Dr of the terms placed before term i
    private void createSumDr_i
    (
        DataManager              mng,
        OLogConnectConvDiv         b,
        List<OComponentWithFlow> sumDr,
        OComponentWithFlow         c,
        int                        i,
        StringBuffer        constList,
        StringBuffer         varList 
    )
    {

        int flowN  = b.getFlowSize();
        // The first term has nothing before it, so no sumDr is emitted, and createCoeff_E also
        // leaves out the subtraction when i is 0.
        if(i>0)
        {   
            List<String> v_syList   = new ArrayList<>();
            {
                for(int j=0;j<flowN;++j)
                {
                    StringBuffer syListCollect = new StringBuffer();
                    {    
                        syListCollect.append("(");
                        // For term i and flow j, the text sums the Dr of terms 0 to i-1. For
                        // example, i 2 gives "(" + Dr of term 0 + " + " + Dr of term 1 + ")".
                        for(int k=0;k<i;++k)
                        {
                            syListCollect.append(getTabVar(b.getVarNameDr(sumDr.get(k)),j));
                            if((k+1)<i)
                            {
                                syListCollect.append(" + ");
                            } 
                        }
                        syListCollect.append(")");
                    }

                    v_syList.add(syListCollect.toString());
                }
            }

            // The constants buffer is passed only when i is 1, the first time sumDr is emitted;
            // the redefinitions for larger i go to the variables buffer only.
            appendTab
            (
                getSumDrVar(),
                v_syList,
                i==1?constList:null,
                varList
            );
        }
    }

    private void createCoeff_E
    (
        DataManager              mng,
        OLogConnectConvDiv         b,
        List<OComponentWithFlow> sumDr,
        OComponentWithFlow         c,
        int                        i,
        StringBuffer        constList,
        StringBuffer         varList 
    )
    {

        // Parameter c is the flowDir passed by createConvDr; its Dr relative to b is the
        // downstream amount being shared out.
        int flowN  = b.getFlowSize();
        // ----------------------------------------------
        // ----------------------------------------------
        OComponentWithFlow flow     = sumDr.get(i);
        // ---------------------------------------------------------------
        // Vector
        // ---------------------------------------------------------------
        List<String>     listCoeffExtract=new ArrayList<String>(); 
        for(int j=0;j<flowN;++j)
        {
            final String flow_p_term   = getTabVar(flow.getVarNameP(b),j);
            final String b_c_dr_term   = getTabVar(c.getVarNameDr(b),j);

            // ------------------------
            // flow_p_term == 0 | flow_p_term <= dr_term - sumDr
            // ------------------------
            StringBuffer cntA = new StringBuffer();
            {    
                // The condition is that the term has no flow, or its P fits in what is left of the
                // downstream Dr after earlier terms; either way the entry is 1.0.
                cntA.append(flow_p_term);
                cntA.append(" == 0 | ");
                cntA.append(flow_p_term);
                cntA.append(" <= ");
                cntA.append(b_c_dr_term);
                if(i>0)
                {
                    cntA.append(" - ");
                    cntA.append(getTabVar(getSumDrVar(),j));
                }    
            }

            // ------------------------
            // 1.
            // ------------------------
            StringBuffer cntB = new StringBuffer();
            {    
                cntB.append("1.0");
            }    

            // ------------------------
            //                 (b_c_dr_term)
            // ------------------------
            StringBuffer cntC = new StringBuffer();
            {    
                cntC.append("(");
                cntC.append(b_c_dr_term);
                if(i>0)
                {
                    cntC.append(" - ");
                    cntC.append(getTabVar(getSumDrVar(),j));
                }
                cntC.append(")");
            }  

            // ------------------------
            // [if]
            // ------------------------
            StringBuffer cntE = new StringBuffer();
            {    
                // Otherwise the entry is the remaining amount over P. For example, dr 10, earlier
                // terms 7 and P 5: 5 <= 3 fails, so the entry is 3/5 = 0.6 and the term's Dr
                // becomes 3.
                cntE.append(cntC);
                cntE.append(" / ");
                cntE.append(flow_p_term);
            }   


            StringBuffer cntAll = new StringBuffer();
            {    
                cntAll.append(ite
                (  
                    cntA.toString(),
                    cntB.toString(),
                    cntE.toString()
                ));
            }  

            listCoeffExtract.add(cntAll.toString());
        }   

        StringBuffer cntD = new StringBuffer();
        {    
            // Entries are wrapped as min(1., e_0, e_1, ...), one per line, so the coefficient is
            // at most 1 and is set by the tightest flow index.
            cntD.append("min(1.,\n");

            for (int c_i = 0; c_i < listCoeffExtract.size(); c_i++)
			{
                // Получаю строку из списка
				String row = listCoeffExtract.get(c_i);
                cntD.append("\t");
                cntD.append(row);

				if(c_i+1<listCoeffExtract.size())
                {
                    cntD.append(",\n");
                }
			}	
            cntD.append(")");
        }

        // Unlike sumDr, every Coeff_E definition is sent with the constants buffer.
        appendVar
        (
            getVarNameCoeff_E(b,flow),
            cntD.toString(),
            constList,
            varList
        );

        // ---------------------------------------------------------------

    }   
}
