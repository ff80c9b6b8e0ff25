/*
 * Builds the logical variables and tables that describe one logical block in an exported Petri
 * net, writing each definition as an expression string through inherited helpers such as ite, min,
 * sumTP, sumT and prodSVi. createVar registers the block's four ratio coefficients, then its
 * output flows, and its utility flows when the block has utilities; the createK/P/N/Dr/Dp/Duc and
 * condition builders each define one of those logicals by name from the neighbouring components. A
 * second group works on a SerialSet, a chain of blocks between an in node and an out node. The
 * optimSerial* methods redefine one coefficient and one flow at the chain end so they read
 * directly from the chain's far end. The matching *PostCompile methods then pass each intermediate
 * logical to switchLogs together with that far-end logical. K, P and N are rebuilt on the last
 * block from the in node, while Dr and Dp are rebuilt on the first block from the out node.
 */
package Petro.Export.Blocs;

import Cvt.Graphic.Page;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;

import Petri12.Doc.QLogTab;
import Petri12.Doc.QLogVar;
import Petri12.Doc.QNetManager;

import Petro.Doc.LogProp.OConditionSet;
import Petro.Doc.OComponent;
import Petro.Doc.OComponentWithAttributs;
import Petro.Doc.OComponentWithFlow;
import Petro.Doc.OComponentWithUtilities;
import Petro.Doc.OLogBlocWithAttributsAndUtilities;
import Petro.Doc.OLogBlocWithUtilities;
import Petro.Export.OComponentBlocExportPetri12;
import Petro.Util.SerialSet;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** 
  * Export de bloc logiques
**/
public class OExpLogBlocProcess extends OComponentBlocExportPetri12
{
    /**
     * Per-block entry point. The coefficients are registered before the flows whose expressions
     * name them through getVarNameCoeffK/D/N/P. The casts require the component to be both an
     * OComponentWithAttributs and an OComponentWithFlow. createCoeffs further narrows it to
     * OLogBlocWithAttributsAndUtilities, so any other component type fails with
     * ClassCastException.
     */
    public void createVar(DataManager dManager, OComponent theComponent,
                          Page thePage)
    {
        // Create coefficients K, D, N et P
        this.createCoeffs(dManager, (OComponentWithAttributs)theComponent);

        // Create K,P,Dr,Dp, N
        this.createOutputFlow(dManager, (OComponentWithFlow)theComponent,
                              OComponentWithFlow.OutputFlow.values());
        
        // Utility flows are only created for blocks that implement OComponentWithUtilities; other
        // blocks get just the coefficients and the output flows.
        if (theComponent instanceof OComponentWithUtilities) {
            this.createVar(dManager, (OComponentWithUtilities)theComponent,
                    OComponentWithUtilities.UtilityFlow.values());
        }
    }

    /**
     * Defines four ratio variables, each shaped as: when the neighbour flow summed over the
     * concerned indexes is positive, the smaller of 1.0 and the block's own attribute divided by
     * that sum, else 0.0. The else branch keeps the expression from dividing by a zero sum, and
     * the 1.0 cap bounds the ratio. With Ak = 3 and a sum of 6 the K coefficient is min(1.0, 0.5)
     * = 0.5; with a sum of 2 it is min(1.0, 1.5) = 1.0.
     */
    private void createCoeffs(DataManager dManager,
                              OComponentWithAttributs theComponent) {
        OLogBlocWithAttributsAndUtilities currentu = 
            (OLogBlocWithAttributsAndUtilities)theComponent;
       
        // The variable named output holds getPrevious() and input holds getNext(). The K, N and P
        // sums below read from the previous component, and the D sum reads from the next one.
        OComponentWithFlow output =
            (OComponentWithFlow)currentu.getPrevious();
        OComponentWithFlow input =
            (OComponentWithFlow)currentu.getNext();
       
        // The same index array goes to all four sumTP calls, so every denominator is summed over
        // the same set of flow indexes.
        int[] comptab = currentu.getComponentConcernedFlowsIdx();
       
        // Cki
        StringBuffer strbuff = new StringBuffer();
        String TPK = this.sumTP(output.getVarNameK(currentu), comptab);
        strbuff.append(this.ite(TPK + " > 0" , 
                        this.min("1.0",
                                 "(" + 
                                 currentu.getVarNameAk() +
                                 "/" + TPK + ")"),
                        "0.0"));
       
        this.addToManager(dManager, this.createVar(currentu.getVarNameCoeffK(), 2,
                                             strbuff.toString()));
       
        // Dpi
        strbuff = new StringBuffer();
        // The D ratio puts Pk over the next component's summed Dr, not an Ak-style attribute.
        String TPD = this.sumTP(input.getVarNameDr(currentu), comptab);
        strbuff.append(this.ite(TPD + " > 0" ,
                        this.min("1.0",
                                 "(" + 
                                 currentu.getVarNamePk() +
                                 "/" + TPD + ")"),
                        "0.0"));
       
        this.addToManager(dManager, this.createVar(currentu.getVarNameCoeffD(), 2,
                                             strbuff.toString()));
       
        // Nni
        strbuff = new StringBuffer();
        String TPN = this.sumTP(output.getVarNameN(currentu), comptab);
        strbuff.append(this.ite(TPN + " > 0" , 
                        this.min("1.0",
                                 "(" + 
                                 currentu.getVarNameNk() +
                                 "/" + TPN + ")"),
                        "0.0"));
       
        this.addToManager(dManager, this.createVar(currentu.getVarNameCoeffN(), 2,
                                             strbuff.toString()));
       
        // Pi
        strbuff = new StringBuffer();
        // P shares the numerator Pk with the D ratio, but its denominator comes from the previous
        // component's P table.
        String TPR = this.sumTP(output.getVarNameP(currentu), comptab);
        strbuff.append(this.ite(TPR + " > 0" , 
                        this.min("1.0",
                                 "(" + 
                                 currentu.getVarNamePk() +
                                 "/" + TPR + ")"),
                        "0.0"));
       
        this.addToManager(dManager, this.createVar(currentu.getVarNameCoeffP(), 2,
                                             strbuff.toString()));
    }

    /** Construit une variable Log representant K, le flux sur la trasition d'entree **/
    public Logical createK(OComponentWithFlow flowcompent,
                           OComponentWithFlow lastcomponent,
                           OComponentWithFlow currentcomponent) {
        // Builds K as a table with one entry per flow index: entry i is prodSVi of this block's K
        // coefficient and lastcomponent's K table toward this block, at index i. The table is
        // named by flowcompent's K toward currentcomponent. A flow size of zero yields a table
        // with no entries.
        OLogBlocWithAttributsAndUtilities currentu =
               (OLogBlocWithAttributsAndUtilities)flowcompent;

        // Instanciation des formatlogicals        
        List args = new ArrayList();

        for (int i = 0 ; i < flowcompent.getFlowSize() ; i++)
            args.add(new FormatLogicals(
                        this.prodSVi(currentu.getVarNameCoeffK(),
                                     lastcomponent.getVarNameK(flowcompent),
                                     i)));
        
        return(this.createTab(flowcompent.getVarNameK(currentcomponent),
                              args));
    }

    /** Construit une variable Log representant Pk, flux desactive **/
    public Logical createP(OComponentWithFlow flowcompent,
                           OComponentWithFlow lastcomponent,
                           OComponentWithFlow currentcomponent) {
        OLogBlocWithAttributsAndUtilities currentu =
               (OLogBlocWithAttributsAndUtilities)flowcompent;

        // Instanciation des formatlogicals        
        List args = new ArrayList();

        // Unlike K, each P entry is guarded. It holds the scaled value only while both the
        // UtilitiesP condition and the run condition hold, and 0.0 otherwise. The guard text is
        // the same for every index.
        for (int i = 0 ; i < flowcompent.getFlowSize() ; i++) {
            StringBuffer strbuff = new StringBuffer();
            
            strbuff.append(currentu.getVarNameConditionUtilitiesP());
            strbuff.append(" & ");
            strbuff.append(currentu.getVarNameConditionToRun());

            args.add(new FormatLogicals(
                    this.ite(strbuff.toString(),
                                this.prodSVi(currentu.getVarNameCoeffP(),
                                             lastcomponent.getVarNameP(flowcompent),
                                             i), "0.0")));
        }
        return(this.createTab(flowcompent.getVarNameP(currentcomponent),
                              args));
    }

    /** Construit une variable Log representant Nk, flux normal **/
    public Logical createN(OComponentWithFlow flowcompent,
                           OComponentWithFlow lastcomponent,
                           OComponentWithFlow currentcomponent) {
        OLogBlocWithAttributsAndUtilities currentu =
               (OLogBlocWithAttributsAndUtilities)flowcompent;

        // Instanciation des formatlogicals        
        List args = new ArrayList();

        // Same shape as createK, but scaled by the N coefficient and read from lastcomponent's N
        // table; no guard applies.
        for (int i = 0 ; i < flowcompent.getFlowSize() ; i++)
            args.add(new FormatLogicals(
                        this.prodSVi(currentu.getVarNameCoeffN(),
                                     lastcomponent.getVarNameN(flowcompent),
                                     i)));
        
        return(this.createTab(flowcompent.getVarNameN(currentcomponent),
                              args));
    }

    /** Construit une variable Log representant Dr, decision **/
    public Logical createDr(OComponentWithFlow flowcompent,
                            OComponentWithFlow lastcomponent,
                            OComponentWithFlow currentcomponent) {
        OLogBlocWithAttributsAndUtilities currentu =
               (OLogBlocWithAttributsAndUtilities)flowcompent;

        // Instanciation des formatlogicals
        List args = new ArrayList();
        
        StringBuffer strbuff = new StringBuffer();
        
        // The guard tests Ak > 0 when the run condition is false and Pk > 0 when it is true, and
        // also requires UtilitiesK. When the guard fails, every entry is 0.0.
        strbuff.append(this.ite("!" + currentu.getVarNameConditionToRun(),
                      currentu.getVarNameAk() + " > 0",
                      currentu.getVarNamePk() + " > 0"));
        strbuff.append(" & ");
        strbuff.append(currentu.getVarNameConditionUtilitiesK());

        // Dr runs the other way from K, P and N: entries read currentcomponent's Dr toward this
        // block, and the table is named toward lastcomponent.
        for (int i = 0 ; i < flowcompent.getFlowSize() ; i++)
            args.add(new FormatLogicals(this.ite(strbuff.toString(),
                        this.prodSVi(currentu.getVarNameCoeffD(),
                                     currentcomponent.getVarNameDr(flowcompent),
                                     i),"0.0")));
                
        return(this.createTab(flowcompent.getVarNameDr(lastcomponent),
                              args));
    }

    /** Construit une variable Log representant Dpk, utilisation **/
    public Logical createDp(OComponentWithFlow flowcompent,
                            OComponentWithFlow lastcomponent,
                            OComponentWithFlow currentcomponent) {
        OLogBlocWithAttributsAndUtilities currentu =
               (OLogBlocWithAttributsAndUtilities)flowcompent;

        // Instanciation des formatlogicals        
        StringBuffer strbuff = new StringBuffer();
                
        strbuff.append(currentu.getVarNameConditionUtilitiesP());
        strbuff.append(" & ");
        strbuff.append(currentu.getVarNameConditionToRun());
        
        // Dp is one variable, not a per-flow table. Under the same UtilitiesP-and-run guard as P,
        // it takes the smaller of Pk and currentcomponent's Dp toward this block, else 0.0. For
        // example, Pk = 5 with a downstream Dp of 3 gives 3.
        return(this.createVar(flowcompent.getVarNameDp(lastcomponent),
                              2,
                              this.ite(
                                       strbuff.toString(),
                                      this.min(currentu.getVarNamePk(),
                                               currentcomponent.getVarNameDp(flowcompent))
                                      ,
                                      "0.0")));
    }

    /** Construit une variable Log representant Duck, Utility utilisation **/
    public Logical createDuc(OComponentWithUtilities nextcomponent,
                           OComponentWithFlow previouscompent,
                           OComponentWithFlow currentcomponent) {
        OLogBlocWithAttributsAndUtilities currentu =
               (OLogBlocWithAttributsAndUtilities)nextcomponent;

        StringBuffer strbuff = new StringBuffer();
        
        // The text is true only when three values are all positive: the previous component's
        // summed P toward this block, currentcomponent's Dp toward it, and the block's Pk. sumT
        // receives the block's flow size instead of the comptab index list that createCoeffs uses.
        strbuff.append("(");
        strbuff.append(this.sumT(previouscompent.getVarNameP(nextcomponent),
                                 nextcomponent.getFlowSize()));
        strbuff.append(" > 0 & ");
        strbuff.append(currentcomponent.getVarNameDp(nextcomponent));
        strbuff.append(" > 0 & ");
        strbuff.append(currentu.getVarNamePk());
        strbuff.append(" > 0 )");
       
        return(this.createVar(nextcomponent.getVarNameDuc(),
                                    0, strbuff.toString()));
    }

    /** Construit une variable Log representant la condition sur les presence **/
    public Logical createConditionUtilitiesK(OComponentWithUtilities currentcomponent) {
        // With no Utilities condition set, or an empty one, the variable is the literal true, so
        // createDr's guard reduces to its Ak/Pk test.
        String ctext = "true";
       
        OConditionSet cs = (OConditionSet)((OLogBlocWithUtilities)currentcomponent).
                                          getProperty("Utilities");

        if (cs != null && !cs.isEmpty()) {
            List<FormatLogicals> args = (List<FormatLogicals>)cs.getProperty("args");

            // Ensemble des composants logiques de la presence
            Set<Logical> allLogic = new HashSet<Logical>();

            for (FormatLogicals farg : args) {
                List<Logical> logicals = farg.getLogicals();

                if (logicals != null && !logicals.isEmpty()) {
                    allLogic.addAll(logicals);
                }
            }

            // Starts from the condition's formatted text. Each flow-carrying component's export
            // text is then replaced by element 0 of its K table, whose name is built with a null
            // neighbour. Logicals that are not OComponentWithFlow stay as written.
            ctext = cs.getFormatedText();
        
            for (Logical l : allLogic) {
                // Petri component
                if (l instanceof OComponentWithFlow) {
                    // replaceAll treats the export text as a regular expression and the
                    // replacement as a replacement pattern. Characters such as '.', '$' or a
                    // backslash in either therefore keep their regex meaning.
                    ctext = ctext.replaceAll(l.getExport(),
                        this.getTabVar(((OComponentWithFlow)l).getVarNameK(null), 0));
                }
            }
        }

        return(this.createVar(currentcomponent.getVarNameConditionUtilitiesK(),
                              0, ctext));
    }

    /** Construit une variable Log representant la condition sur les absences **/
    public Logical createConditionUtilitiesP(OComponentWithUtilities currentcomponent) {
        // Mirrors createConditionUtilitiesK on the same Utilities property, but substitutes
        // element 0 of each component's P table. Its variable is read by the guards of createP and
        // createDp and of the serial P and Dp definitions.
        String ctext = "true";
       
        OConditionSet cs = (OConditionSet)((OLogBlocWithUtilities)currentcomponent).
                                 getProperty("Utilities");

        if (cs != null && !cs.isEmpty()) {
            List<FormatLogicals> args = (List<FormatLogicals>)cs.getProperty("args");

            // Ensemble des composants logiques de la condition
            Set<Logical> allLogic = new HashSet<Logical>();

            for (FormatLogicals farg : args) {
                List<Logical> logicals = farg.getLogicals();

                if (logicals != null && !logicals.isEmpty()) {
                    allLogic.addAll(logicals);
                }
            }

            ctext = cs.getFormatedText();
        
            for (Logical l : allLogic) {
                // Petri component
                if (l instanceof OComponentWithFlow) {
                    ctext = ctext.replaceAll(l.getExport(),
                        this.getTabVar(((OComponentWithFlow)l).getVarNameP(null), 0));
                }
            }
        }

        return(this.createVar(currentcomponent.getVarNameConditionUtilitiesP(),
                              0, ctext));
    }

    /**
     * Looks up the block's K, P, N and Dr tables by their null-neighbour names and hands each one,
     * with aline, to the inherited optimTab. Dp and Duc are built with createVar rather than
     * createTab, so they have no table to pass here.
     */
    public void optimFlowPropagation(DataManager dManager,
                                     OComponentWithFlow component,
                                     long[] aline) {
        Logical comp =
            (Logical)component;

        QLogTab k = (QLogTab)dManager.findByName(DataTypes.TABS,
                component.getVarNameK(null));
       
        this.optimTab(dManager, comp, k, aline);

        k = (QLogTab)dManager.findByName(DataTypes.TABS,
                component.getVarNameP(null));
       
        this.optimTab(dManager, comp, k, aline);

        k = (QLogTab)dManager.findByName(DataTypes.TABS,
                component.getVarNameN(null));
       
        this.optimTab(dManager, comp, k, aline);

        k = (QLogTab)dManager.findByName(DataTypes.TABS,
                component.getVarNameDr(null));
       
        this.optimTab(dManager, comp, k, aline);
    }

    // Optimisation de la serialisation d'un bloc - flux sortant
    public void optimSerialization(QNetManager manager, SerialSet ss, OComponentWithFlow.OutputFlow flowtype) {
        // Dispatches one output flow type to its pre-compile chain rewrite. A flow type without a
        // case leaves the chain untouched.
        switch (flowtype) {
            case K: {
               this.optimSerialK(manager, ss);
                break;
            }
            case P: {
                this.optimSerialP(manager, ss);
                break;
            }
            case N: {
                this.optimSerialN(manager, ss);
                break;
            }
            case Dr: {
                this.optimSerialDr(manager, ss);
                break;
            }
            case Dp: {
                this.optimSerialDp(manager, ss);
                break;
            }
        }
    }

    // Optimisation de la serialisation d'un bloc - utilites
   public void optimSerialization(QNetManager manager, SerialSet ss, OComponentWithUtilities.UtilityFlow flowtype) {
       // Among utility flows only Duc has a chain rewrite; any other UtilityFlow value does
       // nothing.
       switch (flowtype) {
          case Duc: {
             this.optimSerialDuc(manager, ss);
             break;
          }
       }
    }
    
    // Optimisation de la serialisation d'un bloc - flux sortant
    public void optimSerializationPostCompile(QNetManager manager, SerialSet ss, OComponentWithFlow.OutputFlow flowtype) {
        // Post-compile counterpart of optimSerialization. The pre-compile rewrite made the chain
        // end read the far-end logical directly, and this step passes each intermediate logical to
        // switchLogs together with that far-end logical.
        switch (flowtype) {
            case K: {
                this.optimSerialKPostCompile(manager, ss);
                break;
            }
            case P: {
                this.optimSerialPPostCompile(manager, ss);
                break;
            }
            case N: {
                this.optimSerialNPostCompile(manager, ss);
                break;
            }
            case Dr: {
                this.optimSerialDrPostCompile(manager, ss);
                break;
            }
            case Dp: {
                this.optimSerialDpPostCompile(manager, ss);
                break;
            }
        }
    }

    public void optimSerializationPostCompile(QNetManager manager, SerialSet ss, OComponentWithUtilities.UtilityFlow flowtype) {
        switch(flowtype) {
            case Duc: {
                this.optimSerialDucPostCompile(manager, ss);
                break;
            }
        }
    }

    /**
     * Collapses a chain of nbb blocks into one K step on the last block. nodes.get(0) and
     * nodes.get(nbb - 1) are read, so the set must hold at least one node; with exactly one node
     * both refer to it.
     */
    private void optimSerialK(QNetManager manager, SerialSet ss) {
        OComponentWithFlow first =
            (OComponentWithFlow)ss.getInNode();

        OComponentWithFlow last =
            (OComponentWithFlow)ss.getOutNode();

        ArrayList nodes = ss.getNodes();
        int nbb = nodes.size();

        OLogBlocWithAttributsAndUtilities firstcomp = 
            (OLogBlocWithAttributsAndUtilities)nodes.get(0);
        
        OLogBlocWithAttributsAndUtilities lastcomp = 
            (OLogBlocWithAttributsAndUtilities)nodes.get(nbb - 1);

        int[] comptab = lastcomp.getComponentConcernedFlowsIdx();

        // Calcul de Cki
        StringBuffer minbuff = new StringBuffer("min(");

        // Builds the chain's numerator as a comma-separated min over every node's Ak name with no
        // trailing comma, e.g. min(a,b,c). With Ak values 4, 2 and 5 the numerator evaluates to 2.
        for (int i = 0 ; i < nbb ; i++) {
            minbuff.append(((OComponentWithAttributs)nodes.get(i)).getVarNameAk());
            if ((i + 1) < nbb)
                minbuff.append(",");
        }
        minbuff.append(")");

        StringBuffer strbuff = new StringBuffer();

        // The denominator is the in node's K toward the first block, summed over the last block's
        // concerned indexes, so the last block's coefficient now spans the whole chain.
        String TPK = this.sumTP(first.getVarNameK(firstcomp), comptab);

        strbuff.append(this.ite(TPK + " > 0",
                        this.min("1.0",
                                 "(" + minbuff.toString() + "/" + TPK + ")"),
                        "0.0"));

        // The last block's K coefficient is looked up by name and redefined in place, so createVar
        // must already have registered it.
        this.setVarDefine((QLogVar)manager.findByName(DataTypes.VARS, lastcomp.getVarNameCoeffK()), strbuff.toString());

        // Calcul de Kj
        List args = new ArrayList();

        // The last block's K table toward the out node gets new Args that read the in node's K
        // directly, bypassing the intermediate blocks' tables.
        for (int i = 0 ; i < lastcomp.getFlowSize() ; i++)
            args.add(new FormatLogicals(
                        this.prodSVi(lastcomp.getVarNameCoeffK(),
                                     first.getVarNameK(firstcomp),
                                     i)));

        ((QLogTab)manager.findByName(DataTypes.TABS,
                                     lastcomp.getVarNameK(last))).
                setProperty("Args", args);

    }

    /**
     * nnext is the in node's K table toward the first block. The intermediate K table of each
     * consecutive pair i, i+1 goes to switchLogs with nnext, which makes nbb - 1 calls and none
     * for a single-node chain.
     */
    private void optimSerialKPostCompile(QNetManager manager, SerialSet ss) {
        OComponentWithFlow first =
            (OComponentWithFlow)ss.getInNode();

        ArrayList nodes = ss.getNodes();
        int nbb = nodes.size();

        QLogTab nnext = (QLogTab)manager.findByName(DataTypes.TABS,
                                  first.getVarNameK((OLogBlocWithAttributsAndUtilities)nodes.get(0)));
        for (int i = 0 ; i < (nbb - 1) ; i++) {
            QLogTab lasttab = 
                (QLogTab)manager.findByName(DataTypes.TABS,
                ((OComponentWithAttributs)nodes.get(i)).getVarNameK(
                        (OComponentWithAttributs)nodes.get(i + 1)));

            this.switchLogs(manager, lasttab, nnext);
        }
    }

    /**
     * Same collapse as optimSerialK, but for P: the min uses each node's Pk and the denominator
     * sums the in node's P toward the first block.
     */
    private void optimSerialP(QNetManager manager, SerialSet ss) {
        OComponentWithFlow first =
            (OComponentWithFlow)ss.getInNode();

        OComponentWithFlow last =
            (OComponentWithFlow)ss.getOutNode();

        ArrayList nodes = ss.getNodes();
        int nbb = nodes.size();

        OLogBlocWithAttributsAndUtilities firstcomp = 
            (OLogBlocWithAttributsAndUtilities)nodes.get(0);
        
        OLogBlocWithAttributsAndUtilities lastcomp = 
            (OLogBlocWithAttributsAndUtilities)nodes.get(nbb - 1);

        int[] comptab = lastcomp.getComponentConcernedFlowsIdx();

        // Calcul de Pki
        StringBuffer minbuff = new StringBuffer("min(");

        for (int i = 0 ; i < nbb ; i++) {
            minbuff.append(((OComponentWithAttributs)nodes.get(i)).getVarNamePk());
            if ((i + 1) < nbb)
                minbuff.append(",");
        }
        minbuff.append(")");

        StringBuffer strbuff = new StringBuffer();

        String TPR = this.sumTP(first.getVarNameP(firstcomp), comptab);

        strbuff.append(this.ite(TPR + " > 0",
                        this.min("1.0",
                                 "(" + minbuff.toString() + "/" + TPR + ")"),
                        "0.0"));

        this.setVarDefine(
                (QLogVar)manager.findByName(DataTypes.VARS, lastcomp.getVarNameCoeffP()),
                strbuff.toString());

        // Ensemble des conditions pour la presence
        StringBuffer pfbuff = new StringBuffer();

        // Joins every node's UtilitiesP and run conditions with &. The chain's P entries are
        // therefore non-zero only when each block would pass its own createP guard; two nodes give
        // "up1 & run1 & up2 & run2".
        for (int i = 0 ; i < nbb;i++) {
            OLogBlocWithAttributsAndUtilities currentcomp =
                (OLogBlocWithAttributsAndUtilities)nodes.get(i);
        
            pfbuff.append(currentcomp.getVarNameConditionUtilitiesP());
            pfbuff.append(" & ");
            pfbuff.append(currentcomp.getVarNameConditionToRun());
            
            if ((i + 1) < nbb)
                pfbuff.append(" & ");
        }           

        // Calcul de Pj
        List args = new ArrayList();

        for (int i = 0 ; i < lastcomp.getFlowSize() ; i++)
            args.add(new FormatLogicals(
                        this.ite(pfbuff.toString(),
                                 this.prodSVi(lastcomp.getVarNameCoeffP(),
                                         first.getVarNameP(firstcomp),
                                         i), "0.0")));

        ((QLogTab)manager.findByName(DataTypes.TABS,
                                     lastcomp.getVarNameP(last))).
                setProperty("Args", args);

    }

    /**
     * Same walk as optimSerialKPostCompile, over the P tables.
     */
    private void optimSerialPPostCompile(QNetManager manager, SerialSet ss) {
        OComponentWithFlow first =
            (OComponentWithFlow)ss.getInNode();

        ArrayList nodes = ss.getNodes();
        int nbb = nodes.size();

        QLogTab nnext = (QLogTab)manager.findByName(DataTypes.TABS,
                                  first.getVarNameP((OLogBlocWithAttributsAndUtilities)nodes.get(0)));
        for (int i = 0 ; i < (nbb - 1) ; i++) {
            QLogTab lasttab = 
                (QLogTab)manager.findByName(DataTypes.TABS,
                ((OComponentWithAttributs)nodes.get(i)).getVarNameP(
                        (OComponentWithAttributs)nodes.get(i + 1)));

            this.switchLogs(manager, lasttab, nnext);
        }
    }

    /**
     * Same as optimSerialK, with Nk in the min and the N tables; there is no guard, matching
     * createN.
     */
    private void optimSerialN(QNetManager manager, SerialSet ss) {
        OComponentWithFlow first =
            (OComponentWithFlow)ss.getInNode();

        OComponentWithFlow last =
            (OComponentWithFlow)ss.getOutNode();

        ArrayList nodes = ss.getNodes();
        int nbb = nodes.size();

        OLogBlocWithAttributsAndUtilities firstcomp = 
            (OLogBlocWithAttributsAndUtilities)nodes.get(0);
        
        OLogBlocWithAttributsAndUtilities lastcomp = 
            (OLogBlocWithAttributsAndUtilities)nodes.get(nbb - 1);

        int[] comptab = lastcomp.getComponentConcernedFlowsIdx();

        // Calcul de Nni
        StringBuffer minbuff = new StringBuffer("min(");

        for (int i = 0 ; i < nbb ; i++) {
            minbuff.append(((OComponentWithAttributs)nodes.get(i)).getVarNameNk());
            if ((i + 1) < nbb)
                minbuff.append(",");
        }
        minbuff.append(")");

        StringBuffer strbuff = new StringBuffer();

        String TPK = this.sumTP(first.getVarNameN(firstcomp), comptab);

        strbuff.append(this.ite(TPK + " > 0",
                        this.min("1.0",
                                 "(" + minbuff.toString() + "/" + TPK + ")"),
                        "0.0"));

        this.setVarDefine(
                 (QLogVar)manager.findByName(DataTypes.VARS, lastcomp.getVarNameCoeffN()),
                 strbuff.toString());

        // Calcul de Ni
        List args = new ArrayList();

        for (int i = 0 ; i < lastcomp.getFlowSize() ; i++)
            args.add(new FormatLogicals(
                        this.prodSVi(lastcomp.getVarNameCoeffN(),
                                     first.getVarNameN(firstcomp),
                                     i)));

        ((QLogTab)manager.findByName(DataTypes.TABS,
                                     lastcomp.getVarNameN(last))).
                setProperty("Args", args);

    }

    /**
     * Same walk as optimSerialKPostCompile, over the N tables.
     */
    private void optimSerialNPostCompile(QNetManager manager, SerialSet ss) {
        OComponentWithFlow first =
            (OComponentWithFlow)ss.getInNode();

        ArrayList nodes = ss.getNodes();
        int nbb = nodes.size();

        QLogTab nnext = (QLogTab)manager.findByName(DataTypes.TABS,
                                  first.getVarNameN((OLogBlocWithAttributsAndUtilities)nodes.get(0)));
        for (int i = 0 ; i < (nbb - 1) ; i++) {
            QLogTab lasttab = 
                (QLogTab)manager.findByName(DataTypes.TABS,
                ((OComponentWithAttributs)nodes.get(i)).getVarNameN(
                        (OComponentWithAttributs)nodes.get(i + 1)));

            this.switchLogs(manager, lasttab, nnext);
        }
    }

    /**
     * Dr runs backward, so the roles flip. The denominator is the out node's Dr toward the last
     * block, and the rewritten coefficient and table belong to the first block, with the table
     * named toward the in node.
     */
    private void optimSerialDr(QNetManager manager, SerialSet ss) {
        OComponentWithFlow first =
            (OComponentWithFlow)ss.getInNode();

        OComponentWithFlow last =
            (OComponentWithFlow)ss.getOutNode();

        ArrayList nodes = ss.getNodes();
        int nbb = nodes.size();

        OLogBlocWithAttributsAndUtilities firstcomp = 
            (OLogBlocWithAttributsAndUtilities)nodes.get(0);
        
        OLogBlocWithAttributsAndUtilities lastcomp = 
            (OLogBlocWithAttributsAndUtilities)nodes.get(nbb - 1);

        int[] comptab = lastcomp.getComponentConcernedFlowsIdx();

        // Calcul de Dpi
        StringBuffer minbuff = new StringBuffer("min(");

        // As in createCoeffs, the D coefficient's numerator uses Pk, here the minimum across all
        // nodes.
        for (int i = 0 ; i < nbb ; i++) {
            minbuff.append(((OComponentWithAttributs)nodes.get(i)).getVarNamePk());
            if ((i + 1) < nbb)
                minbuff.append(",");
        }
        minbuff.append(")");

        StringBuffer strbuff = new StringBuffer();

        String TPK = this.sumTP(last.getVarNameDr(lastcomp), comptab);

        strbuff.append(this.ite(TPK + " > 0",
                        this.min("1.0",
                                 "(" + minbuff.toString() + "/" + TPK + ")"),
                        "0.0"));

        this.setVarDefine(
                 (QLogVar)manager.findByName(DataTypes.VARS, firstcomp.getVarNameCoeffD()),
                 strbuff.toString());

        // Ensemble des conditions pour la decision
        StringBuffer drbuff = new StringBuffer();

        // Each node contributes its createDr guard: the run-dependent Ak/Pk test plus UtilitiesK,
        // all joined by &.
        for (int i = 0 ; i < nbb;i++) {
            OLogBlocWithAttributsAndUtilities currentcomp =
                (OLogBlocWithAttributsAndUtilities)nodes.get(i);
        
            drbuff.append(this.ite("!" + currentcomp.getVarNameConditionToRun(),
                      currentcomp.getVarNameAk() + " > 0",
                      currentcomp.getVarNamePk() + " > 0"));
            drbuff.append(" & ");
            drbuff.append(currentcomp.getVarNameConditionUtilitiesK());
        
            if ((i + 1) < nbb)
                drbuff.append(" & ");
        }           

        // Calcul de Dr
        List args = new ArrayList();

        for (int i = 0 ; i < lastcomp.getFlowSize() ; i++)
            args.add(new FormatLogicals(
                        this.ite(drbuff.toString(),
                                 this.prodSVi(firstcomp.getVarNameCoeffD(),
                                         last.getVarNameDr(lastcomp),
                                         i),"0.0")));

        ((QLogTab)manager.findByName(DataTypes.TABS,
                                     firstcomp.getVarNameDr(first))).
                setProperty("Args", args);

    }

    /**
     * Walks from the last node down to index 1 because Dr comes from the out node. nnext is the
     * out node's Dr toward the last block, and each table from node i toward node i - 1 goes to
     * switchLogs with it.
     */
    private void optimSerialDrPostCompile(QNetManager manager, SerialSet ss) {
        OComponentWithFlow last =
            (OComponentWithFlow)ss.getOutNode();

        ArrayList nodes = ss.getNodes();
        int nbb = nodes.size();

        QLogTab nnext = (QLogTab)manager.findByName(DataTypes.TABS,
                                  last.getVarNameDr((OLogBlocWithAttributsAndUtilities)nodes.get(nbb - 1)));
        for (int i = (nbb - 1) ; i > 0 ; i--) {
            QLogTab lasttab = 
                (QLogTab)manager.findByName(DataTypes.TABS,
                    ((OComponentWithAttributs)nodes.get(i)).getVarNameDr(
                        (OComponentWithAttributs)nodes.get(i - 1)));
            this.switchLogs(manager, lasttab, nnext);
        }
    }

    /**
     * Defines the first block's Dp toward the in node as the min of every node's Pk and the out
     * node's Dp toward the last block. Every node's run and UtilitiesP conditions guard it; Pk
     * values 5 and 4 with an out-node Dp of 6 give 4.
     */
    private void optimSerialDp(QNetManager manager, SerialSet ss) {
        OComponentWithFlow first =
                (OComponentWithFlow)ss.getInNode();
        
        OComponentWithFlow last =
                (OComponentWithFlow)ss.getOutNode();
        
        ArrayList nodes = ss.getNodes();
        int nbb = nodes.size();
        
        OLogBlocWithAttributsAndUtilities firstcomp =
                (OLogBlocWithAttributsAndUtilities)nodes.get(0);
        
        OLogBlocWithAttributsAndUtilities lastcomp =
                (OLogBlocWithAttributsAndUtilities)nodes.get(nbb - 1);
        
        // Calcul de Dpj
        StringBuffer minbuff = new StringBuffer("min(");
        
        for (int i = 0 ; i < nbb ; i++) {
            minbuff.append(((OComponentWithAttributs)nodes.get(i)).getVarNamePk());
            if ((i + 1) < nbb)
                minbuff.append(",");
        }
        
        // The out node's Dp is appended after the Pk list, so the min always has nbb + 1
        // arguments.
        minbuff.append(",");
        minbuff.append(last.getVarNameDp(lastcomp));
        minbuff.append(")");
                
        StringBuffer condbuff = new StringBuffer();
        
        for (int i = 0 ; i < nbb;i++) {
            OLogBlocWithAttributsAndUtilities currentcomp =
                    (OLogBlocWithAttributsAndUtilities)nodes.get(i);
            
            condbuff.append(currentcomp.getVarNameConditionToRun());
            condbuff.append(" & ");
            condbuff.append(currentcomp.getVarNameConditionUtilitiesP());
            
            if ((i + 1) < nbb)
                condbuff.append(" & ");
        }
        
        this.setVarDefine(
                (QLogVar)manager.findByName(DataTypes.VARS, firstcomp.getVarNameDp(first)),
                this.ite(condbuff.toString(),minbuff.toString(),"0.0"));
    }
    
    /**
     * Dp is a variable, so these lookups use DataTypes.VARS instead of TABS. Otherwise the walk
     * matches the Dr one, from the last node down to index 1.
     */
    private void optimSerialDpPostCompile(QNetManager manager, SerialSet ss) {
        OComponentWithFlow last =
            (OComponentWithFlow)ss.getOutNode();

        ArrayList nodes = ss.getNodes();
        int nbb = nodes.size();

        QLogVar nnext = (QLogVar)manager.findByName(DataTypes.VARS,
                                  last.getVarNameDp((OLogBlocWithAttributsAndUtilities)nodes.get(nbb - 1)));
        for (int i = (nbb - 1) ; i > 0 ; i--) {
            QLogVar lasttab = 
                (QLogVar)manager.findByName(DataTypes.VARS,
                    ((OComponentWithAttributs)nodes.get(i)).getVarNameDp(
                        (OComponentWithAttributs)nodes.get(i - 1)));
            this.switchLogs(manager, lasttab, nnext);
        }
    }

    
    /**
     * Redefines the first block's Duc. It is true only if the in node's summed P toward the first
     * block, the out node's Dp toward the last block and every node's Pk are all positive.
     */
    private void optimSerialDuc(QNetManager manager, SerialSet ss) {
        OComponentWithFlow first =
                (OComponentWithFlow)ss.getInNode();
        
        OComponentWithFlow last =
                (OComponentWithFlow)ss.getOutNode();
        
        ArrayList nodes = ss.getNodes();
        int nbb = nodes.size();
        
        OLogBlocWithAttributsAndUtilities firstcomp =
                (OLogBlocWithAttributsAndUtilities)nodes.get(0);
        
        OLogBlocWithAttributsAndUtilities lastcomp =
                (OLogBlocWithAttributsAndUtilities)nodes.get(nbb - 1);
                        
        StringBuffer strbuff = new StringBuffer();
        
        // Conditions
        strbuff.append(sumT(first.getVarNameP(firstcomp),firstcomp.getFlowSize()));
        strbuff.append(" > 0 & ");
        strbuff.append(last.getVarNameDp(lastcomp));
        strbuff.append(" > 0 & ");
        
        // Each node adds one Pk test, joined by & with none after the last, so two nodes end the
        // text with "pk1 > 0  & pk2 > 0 ".
        for (int i = 0 ; i < nbb;i++) {
            OLogBlocWithAttributsAndUtilities currentcomp =
                (OLogBlocWithAttributsAndUtilities)nodes.get(i);
            
            strbuff.append(currentcomp.getVarNamePk());
            strbuff.append(" > 0 ");
            
            if ((i + 1) < nbb)
                strbuff.append(" & ");
        }
        
        // The chained condition is wrapped in ite with true and false, whereas createDuc uses its
        // condition text as the definition directly.
        this.setVarDefine(
                (QLogVar)manager.findByName(DataTypes.VARS, firstcomp.getVarNameDuc()),
                this.ite(strbuff.toString(),"true","false"));
    }
    
    /**
     * Every node has its own Duc variable, and the first node's Duc is the reference. Nodes 1 to
     * nbb - 1 are each passed to switchLogs with it, so a single-node chain makes no call.
     */
    private void optimSerialDucPostCompile(QNetManager manager, SerialSet ss) {
        ArrayList nodes = ss.getNodes();
        int nbb = nodes.size();

        QLogVar nnext = (QLogVar)manager.findByName(DataTypes.VARS,
                               ((OLogBlocWithAttributsAndUtilities)nodes.get(0)).getVarNameDuc());
        
        for (int i = 1 ; i < nbb ; i++) {
            OLogBlocWithAttributsAndUtilities currentcomp =
                    (OLogBlocWithAttributsAndUtilities)nodes.get(i);
            
            QLogVar lasttab =
                (QLogVar)manager.findByName(DataTypes.VARS, currentcomp.getVarNameDuc());
            this.switchLogs(manager, lasttab, nnext);
        }
    }

}
