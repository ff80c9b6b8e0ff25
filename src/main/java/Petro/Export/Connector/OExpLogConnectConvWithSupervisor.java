/*
 * Generates script text for the outflow dr of each input of a converging connector, with
 * declarations written into declar and assignments into statement. createConvDr drives the
 * process. It declares the shared scalars tmp, sumW, rep and red, and optionally builds a vecteur
 * mask over the inputs. Then, for each flow index after the first, it computes V, red, optional
 * weights W and per-input coefficients CoeffO. Finally it sets each dri[j] to the product of that
 * input's coefficients times its P value. The helpers reuse the same scalar and table names, so
 * each value must be emitted just before the step that reads it.
 */
package Petro.Export.Connector;

import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;

import Petro.Doc.Connector.OLogConnectConvDiv;
import Petro.Doc.OComponentWithFlow;

import java.util.ArrayList;
import java.util.List;

public class OExpLogConnectConvWithSupervisor extends OExpLogConnectConv_U {

    /**
     * Retourne le nom d'une variable temporaire.
     *
     * @return
     */
    private String getTmpVar() {
        // tmp, sumW, rep and red are single scalars in the generated code. createConvDr declares
        // them once, and each helper then overwrites them in turn.
        return "tmp";
    }

    /**
     * Retourne le nom de la variable «sum(wi)».
     *
     * @return
     */
    private String getSumWVar() {
        return "sumW";
    }

    /**
     * Retourne le nom de la variable de repartition «rep».
     *
     * @return
     */
    public String getRepVar() {
        return "rep";
    }

    /**
     * Retourne le nom de la variable de redressage «red».
     *
     * @return
     */
    public String getRedVar() {
        return "red";
    }

    /**
     * Nom de la variable de supervision XOR.P des hypotheses reels.
     *
     * @param traterObject
     * @return
     */
    public String getVarNameInternXORP(OComponentWithFlow traterObject, OComponentWithFlow inputObject) {
        // Unlike XOR and XORD, there is one XORP table per input; for example, connector C1 and
        // input A give C1_A_XORP.
        StringBuilder b = new StringBuilder();
        b.append(traterObject.getExport());
        b.append("_");
        b.append(inputObject.getExport());
        b.append("_XORP");
        return b.toString();
    }

    /**
     * Nom de la variable temporaire de supervision XOR.
     *
     * @param traterObject
     * @return
     */
    public String getVarNameInternXOR(OComponentWithFlow traterObject) {
        // The argument is ignored. Every connector and every input share one XOR table, which is
        // rewritten for each input just before that input's XORP is computed.
        return "XOR";
    }

    /**
     * Nom de la variable de supervision XOR.D.
     *
     * @param traterObject
     * @return
     */
    public String getVarNameInternXORD(OComponentWithFlow traterObject) {
        return "XORD";
    }

    /**
     * Creation des contraintes des operateurs pour le flux de sortie «dr».
     *
     * @param varManager
     * @param traterObject
     * @param inputObjects
     * @param optimAuto
     * @param declar
     * @param statement
     */
    @Override
    public void createConvDr(DataManager varManager, OComponentWithFlow traterObject, List<OComponentWithFlow> inputObjects,
            OComponentWithFlow outputObject, boolean optimAuto, StringBuffer declar, StringBuffer statement) {
        
        int flowSize = traterObject.getFlowSize();
        OLogConnectConvDiv compDiv = (OLogConnectConvDiv) traterObject;
        // The mode comes from the ConnectConvType property. Any value other than CLASSIC turns on
        // the vecteur mask and always produces W weights.
        OLogConnectConvDiv.ConnectorConvType connectorType = (OLogConnectConvDiv.ConnectorConvType) compDiv.getProperty(
                "ConnectConvType");
        // The OptimAuto property, not the optimAuto parameter, selects the XORP and W formulas
        // below.
        boolean optimization_auto = compDiv.getBoolProperty("OptimAuto");

        // These are declared before any helper runs, because the helpers only assign these scalars
        // and pass a null declaration buffer.
        appendVarf(getTmpVar(), null, declar, null);
        appendVarf(getSumWVar(), null, declar, null);
        appendVarf(getRepVar(), null, declar, null);
        appendVarf(getRedVar(), null, declar, null);

        // This must come before the other helpers. In non-classic mode getVecteurProdP refers to
        // vecteur, so the mask has to be assigned first.
        if (connectorType != OLogConnectConvDiv.ConnectorConvType.CLASSIC) {
            // Creation des porte en cascade si presence d'au moins une hypothese sous-sea dependante/independante
            createConvDrVecteurSubsea(varManager, compDiv, inputObjects, outputObject, declar, statement, connectorType);
        }
        // With a single flow the loop below does nothing, so XORP and V_1 are only needed when
        // flowSize > 1.
        if (flowSize > 1) {
            // Creation des porte en cascade pour XORP
            createConvDrXORP(varManager, compDiv, inputObjects, outputObject, declar, statement, optimization_auto, connectorType);
            // Calcul de la vitesse de propagation V[0 ... i]
            createConvDrV(varManager, compDiv, inputObjects, outputObject, declar, statement, 0, optimization_auto, connectorType);
        }
        // Calcul de la vitesse de propagation O0 (hypothese ref 0A)
        createConvDrCoeffO_0(varManager, compDiv, inputObjects, outputObject, declar, statement, optimization_auto, connectorType);
        // Order within a step matters. red reads V up to i, W reads red and XORP, and CoeffO_X
        // reads red and W. V for i reads the CoeffO produced in step i-1.
        for (int i = 1; i < flowSize; i++) {
            // Calcul de la vitesse de propagation V[0 ... i]
            createConvDrV(varManager, compDiv, inputObjects, outputObject, declar, statement, i, optimization_auto, connectorType);
            // Calcul du redressage
            createConvDrRed(varManager, compDiv, inputObjects, outputObject, declar, statement, i, optimization_auto, connectorType);
            // Calcul de la ponderation
            if (optimization_auto || connectorType != OLogConnectConvDiv.ConnectorConvType.CLASSIC) {
                // In classic mode without OptimAuto no W is made, and getVecteurW falls back to
                // the raw P values.
                createConvDrW(varManager, compDiv, inputObjects, outputObject, declar, statement, i, optimization_auto, connectorType);
            }
            // Calcul des coefficients <hi>
            createConvDrCoeffO_X(varManager, compDiv, inputObjects, outputObject, declar, statement, i, optimization_auto, connectorType);
        }
        for (int i = 0; i < inputObjects.size(); i++) {
            OComponentWithFlow inpObj = inputObjects.get(i);
            List<String> formlist = new ArrayList<String>();
            List<FormatLogicals> initlist = new ArrayList<FormatLogicals>();
            // Calcul du temporaire
            StringBuffer b = new StringBuffer();
            // tmp becomes the product of every CoeffO of this input; for example, CoeffO_1 = 0.75
            // and CoeffO_2 = 0.5 give 0.375.
            for (int j = 0; j < flowSize; j++) {
                b.append(getVarNameInternCoeffO(compDiv, inpObj, j));
                if (j + 1 < flowSize) {
                    b.append(" * ");
                }
            }
            appendVarf(getTmpVar(), b.toString(), null, statement);
            // Equation des variables <dri>
            for (int j = 0; j < flowSize; j++) {
                StringBuffer b2 = new StringBuffer("");
                b2.append(getTmpVar()); //tmp
                b2.append(" * ");
                // This gives dr[j] = tmp * P[j], with P masked; with tmp 0.375 and P[j] = 4, dr[j]
                // is 1.5.
                b2.append(getVecteurProdP(traterObject, inpObj, i, j, connectorType)); // Vwi[j] * Pi[j]
                formlist.add(b2.toString());
                initlist.add(new FormatLogicals("0.0"));
            }
            // The Dr table is registered in the DataManager with all-zero initial values so it can
            // be found by name, and then its formulas are emitted.
            addToManager(varManager, createTab(traterObject.getVarNameDr(inpObj), initlist));
            appendTab(traterObject.getVarNameDr(inpObj), formlist, null, statement);
        }
        // This second pass runs only after every input's dr has been assigned.
        for (int i = 0; i < inputObjects.size(); i++) {
            OComponentWithFlow inpObj = inputObjects.get(i);
            List<String> formlist = new ArrayList<String>();
            // Any dr value not above 1E-15, negative ones included, is replaced by 0.0.
            for (int j = 0; j < flowSize; j++) {
                // Mise a zero des valeurs negligeables de dr
                formlist.add(ite(getTabVar(traterObject.getVarNameDr(inpObj), j) + ">1E-15",
                        getTabVar(traterObject.getVarNameDr(inpObj), j), "0.0"));
            }
            appendTab(traterObject.getVarNameDr(inpObj), formlist, null, statement);
        }
    }

 /**
     * Calcul des vecteur de correspondance sous-sea au n-ieme ligne.
     *
     * @param varManager
     * @param traterObject
     * @param inputObjects
     * @param outputObject
     * @param declar
     * @param statement
     * @param connectorType
     */
    private void createConvDrVecteurSubsea(DataManager varManager, OLogConnectConvDiv traterObject, List<OComponentWithFlow> inputObjects,
            OComponentWithFlow outputObject, StringBuffer declar, StringBuffer statement, OLogConnectConvDiv.ConnectorConvType connectorType) {
        int flowSize = traterObject.getFlowSize();
        int size = inputObjects.size();
        // vecteur holds one float per input, and the generated code indexes it from 1 to size. i,
        // first and last are scratch integers for the loops below.
        declar.append("float vecteur[");
        declar.append(size);
        declar.append("];\n");
        declar.append("int i;\n");
        declar.append("int first;\n");
        declar.append("int last;\n");

        // Calcul du premier zeros
        OComponentWithFlow firstObj = inputObjects.get(0);
        // This is reached only in non-classic mode, so the first entry is 0 when the first input's
        // P sums to zero over all flows, and 1 otherwise.
        statement.append("vecteur[1] = ");
        statement.append(ite(sumT(firstObj.getVarNameP(traterObject), flowSize) + "== 0",
                ((connectorType == OLogConnectConvDiv.ConnectorConvType.CLASSIC) ? "1" : "0") , "1"));
        statement.append(";\n");
        // In independent mode each later input is active when its own P sum is nonzero. In the
        // other mode it also copies the first entry, so an inactive first input disables all the
        // others.
        String repValue = (connectorType == OLogConnectConvDiv.ConnectorConvType.SUBSEA_INDEPENDANT) ? "1" : "int(vecteur[1])";
        for (int i = 1; i < size; i++) {
            OComponentWithFlow comp = inputObjects.get(i);
            statement.append("vecteur[" + String.valueOf(i + 1) + "] = ");
            statement.append(ite(sumT(comp.getVarNameP(traterObject), flowSize) + "== 0", "0", repValue));
            statement.append(";\n");
        }
        // Mise a zero des entrees situees entre le premier et le dernier zero du vecteur
        statement.append("if(");
        // The block runs only when at least two entries are zero; with 6 inputs, for example, the
        // sum must be under 5.
        statement.append(sumT("vecteur", size));
        statement.append(" < ");
        statement.append("(vecteur.size() - 1)){\n");
        statement.append("i = 1;\n");
        statement.append("first = 0;\n");
        statement.append("last = 0;\n");
        // first becomes the lowest index holding 0. The next loop scans down from the end while
        // above first and gives last, the highest zero index.
        statement.append("while(i < vecteur.size() + 1){\n");
        statement.append("first = ite(vecteur[i] == 0 & first == 0, i, first);\n");
        statement.append("i = i+1;\n");
        statement.append("}\n");
        statement.append("i = vecteur.size();\n");
        statement.append("while(i > first){\n");
        statement.append("last = ite(vecteur[i] == 0 & last == 0, i, last);\n");
        statement.append("i = i-1;\n");
        statement.append("}\n");
        // Example: 1,0,1,1,0,1 gives first 2 and last 5, so entries 3 and 4 are cleared, leaving
        // 1,0,0,0,0,1. Inputs lying between two zeros are therefore never left active.
        statement.append("i = first +1;\n");
        statement.append("while(i < last){\n");
        statement.append("vecteur[i] = 0;\n");
        statement.append("i = i+1;\n");
        statement.append("}\n");
        statement.append("}\n");
    }

    /**
     * Calcul des portes hypothese i utilisees.
     *
     * @param varManager
     * @param traterObject
     * @param inputObjects
     * @param outputObject
     * @param declar
     * @param statement
     * @param optimAuto
     * @param connectorType
     */
    private void createConvDrXORP(DataManager varManager, OLogConnectConvDiv traterObject, List<OComponentWithFlow> inputObjects,
            OComponentWithFlow outputObject, StringBuffer declar, StringBuffer statement, boolean optimAuto, OLogConnectConvDiv.ConnectorConvType connectorType) {
        int flowSize = traterObject.getFlowSize();
        // XORD is computed once per connector from the output's dr, before the per-input loop
        // starts.
        createConvDrXORD(varManager, traterObject, inputObjects, outputObject, declar, statement, optimAuto, connectorType);
        for (int i = 0; i < inputObjects.size(); i++) {
            OComponentWithFlow inpObj = inputObjects.get(i);
            // When OptimAuto is off, only XORD is emitted and no XORP table exists, and
            // createConvDrW then does not read XORP. When it is on, XOR is rebuilt right before
            // each input's XORP, because the single XOR table is overwritten for every input.
            if (optimAuto) {
                // Calcul des temporaires
                createConvDrXOR(varManager, traterObject, inputObjects, i, outputObject, declar, statement, optimAuto, connectorType);
            }
            if (optimAuto) {
                // Calcul des XORP
                List<String> formlist = new ArrayList<String>();
                for (int j = 0; j < flowSize; j++) {
                    StringBuffer s0 = new StringBuffer();
                    s0.append(getVecteurProdP(traterObject, inpObj, i, j, connectorType));
                    s0.append(" > 0");
                    StringBuffer s1 = new StringBuffer();
                    // XORP[j] = min(XOR[j] raised to XORD[j], 10) where the masked P[j] > 0, and
                    // 1.0 otherwise; for example, XOR 0.25 with XORD 0.25 gives about 0.707.
                    String value = (pow(getTabVar(getVarNameInternXOR(traterObject), j), getTabVar(getVarNameInternXORD(traterObject), j)));
                    s1.append(min(value, "10"));
                    StringBuffer s2 = new StringBuffer();
                    s2.append("1.0");
                    formlist.add(ite(s0.toString(), s1.toString(), s2.toString()));
                }
                appendTab(getVarNameInternXORP(traterObject, inpObj), formlist, declar, statement);
            }
        }
    }

    /**
     * Calcule du XOR.D si optimisation
     *
     * @param varManager
     * @param traterObject
     * @param inputObjects
     * @param outputObject
     * @param declar
     * @param statement
     * @param optimAuto
     * @param connectorType
     */
    private void createConvDrXORD(DataManager varManager, OLogConnectConvDiv traterObject, List<OComponentWithFlow> inputObjects,
            OComponentWithFlow outputObject, StringBuffer declar, StringBuffer statement, boolean optimAuto, OLogConnectConvDiv.ConnectorConvType connectorType) {
        // tmp is set to the output's dr at flow 0, the reference that the later flows are divided
        // by.
        int flowSize = traterObject.getFlowSize();
        // Calcul du sum
        appendVarf(getTmpVar(), getTabVar(outputObject.getVarNameDr(traterObject), 0), null, statement);
        statement.append("if(");
        statement.append(getTmpVar());
        statement.append(" > 0){\n");
        List<String> xord = new ArrayList<String>();
        xord.add("1.0");
        // Example: output dr 4, 2, 1 gives XORD 1.0, 0.5, 0.25. If dr at flow 0 is not positive,
        // every entry is 1.0, which also avoids a division by zero.
        for (int i = 1; i < flowSize; i++) {
            StringBuffer b2 = new StringBuffer();
            b2.append(getTabVar(outputObject.getVarNameDr(traterObject), i));
            b2.append("/");
            b2.append(getTmpVar());
            xord.add(b2.toString());
        }
        // XORD is declared here, in the positive branch; the else branch only assigns it.
        appendTab(getVarNameInternXORD(traterObject), xord, declar, statement, 1);
        statement.append("} else {\n");
        List<String> xordinit = new ArrayList<String>();
        for (int i = 0; i < flowSize; i++) {
            xordinit.add("1.0");
        }
        appendTab(getVarNameInternXORD(traterObject), xordinit, null, statement, 1);
        statement.append("}\n");
    }

    /**
     * Calcule des temporaires du calcul du XOR.P.
     *
     * @param varManager
     * @param traterObject
     * @param inputObjects
     * @param position
     * @param outputObject
     * @param declar
     * @param statement
     * @param optimAuto
     * @param connectorType
     */
    private void createConvDrXOR(DataManager varManager, OLogConnectConvDiv traterObject, List<OComponentWithFlow> inputObjects,
            int position, OComponentWithFlow outputObject, StringBuffer declar, StringBuffer statement, boolean optimAuto, OLogConnectConvDiv.ConnectorConvType connectorType) {
        int flowSize = traterObject.getFlowSize();
        OComponentWithFlow inpObj = inputObjects.get(position);
        // This follows the same pattern as XORD, applied to this input's masked P: P 2, 1, 0.5
        // gives XOR 1.0, 0.5, 0.25, and a non-positive P at flow 0 gives all 1.0.
        appendVarf(getTmpVar(), getVecteurProdP(traterObject, inpObj, position, 0, connectorType), null, statement);
        statement.append("if(");
        statement.append(getTmpVar());
        statement.append(" > 0){\n");
        List<String> formlist = new ArrayList<String>();
        for (int j = 0; j < flowSize; j++) {
            StringBuffer s0 = new StringBuffer();
            s0.append(getVecteurProdP(traterObject, inpObj, position, j, connectorType));
            s0.append("/");
            s0.append(getTmpVar());
            formlist.add(s0.toString());
        }
        // The table is declared only for the first input, so the shared XOR declaration appears
        // once.
        appendTab(getVarNameInternXOR(traterObject), formlist, ((position == 0) ? declar : null), statement, 1);
        statement.append("} else {\n");
        List<String> formlistinit = new ArrayList<String>();
        for (int j = 0; j < flowSize; j++) {
            formlistinit.add("1.0");
        }
        appendTab(getVarNameInternXOR(traterObject), formlistinit, null, statement, 1);
        statement.append("}\n");
    }

    /**
     * @param varManager
     * @param traterObject
     * @param inputObjects
     * @param outputObject
     * @param declar
     * @param statement
     * @param flowIndice
     * @param optimAuto
     * @param connectorType
     */
    private void createConvDrW(DataManager varManager, OLogConnectConvDiv traterObject, List<OComponentWithFlow> inputObjects,
            OComponentWithFlow outputObject, StringBuffer declar, StringBuffer statement, int flowIndice, boolean optimAuto, OLogConnectConvDiv.ConnectorConvType connectorType) {
        for (int l = 0; l < inputObjects.size(); l++) {
            OComponentWithFlow inpObj = inputObjects.get(l);
            // Without OptimAuto, W is simply the masked P at this flow.
            if (!optimAuto) {
                String vecteurProduc = getVecteurProdP(traterObject, inpObj, l, flowIndice, connectorType);
                appendVar(getVarNameInternW(traterObject, inpObj, flowIndice), vecteurProduc, declar, statement);
            } else {
                // With OptimAuto, W keeps P unchanged when XORP exceeds 1 and red exceeds P;
                // otherwise it raises P to the power XORP. red must already hold this flow's
                // value.
                StringBuffer condition = new StringBuffer();
                condition.append(getTabVar(getVarNameInternXORP(traterObject, inpObj), flowIndice));
                condition.append(" > 1 & ");
                condition.append(getRedVar());
                condition.append(" > ");
                condition.append(getVecteurProdP(traterObject, inpObj, l, flowIndice, connectorType));
                String ifTrue = (getVecteurProdP(traterObject, inpObj, l, flowIndice, connectorType));
                String ifFalse = pow(getVecteurProdP(traterObject, inpObj, l, flowIndice, connectorType),
                        getTabVar(getVarNameInternXORP(traterObject, inpObj), flowIndice));
                appendVar(getVarNameInternW(traterObject, inpObj, flowIndice), ite(condition.toString(), ifTrue, ifFalse), declar, statement);
            }
        }
    }

    /**
     * Createction de la variable de vitesse de propagation V[0 ... i].
     *
     * @param varManager
     * @param traterObject
     * @param inputObjects
     * @param outputObject
     * @param declar
     * @param statement
     * @param flowIndice
     * @param optimAuto
     */
    private void createConvDrV(DataManager varManager, OLogConnectConvDiv traterObject, List<OComponentWithFlow> inputObjects, OComponentWithFlow outputObject,
            StringBuffer declar, StringBuffer statement, int flowIndice, boolean optimAuto, OLogConnectConvDiv.ConnectorConvType connectorType) {
        // Indices 0 and 1, named V_1 and V_2, are fixed at 1.0.
        if (flowIndice < 2) {
            String dataForm;
            dataForm = "1.0";
            appendVar(getVarNameInternV(traterObject, flowIndice), dataForm, declar, statement);
            return;
        }
        // Calcul de sum(Vw[i])
        StringBuffer sumVwi = new StringBuffer();
        // sumVwi is placed in both the condition and the divisor, so the generated text evaluates
        // the same sum twice.
        sumVwi.append("(");
        for (int l = 0; l < inputObjects.size(); l++) {
            OComponentWithFlow inpObj = inputObjects.get(l);
            sumVwi.append(getVecteurProdP(traterObject, inpObj, l, flowIndice, connectorType));
            if (l + 1 < inputObjects.size()) {
                sumVwi.append(" + ");
            }
        }
        sumVwi.append(")");
        // conditionnelle == si sum(Vwi[j]) > 0 alors
        StringBuffer cond = new StringBuffer();
        cond.append(sumVwi);
        cond.append(" > ");
        cond.append("0");
        // si oui alors sum(p[j] * O[j-1]) / sum(Vwi[j]) sinon 0
        StringBuffer sumPk = new StringBuffer();
        sumPk.append("(");
        for (int l = 0; l < inputObjects.size(); l++) {
            OComponentWithFlow inpObj = inputObjects.get(l);
            sumPk.append("(");
            sumPk.append(getVecteurProdP(traterObject, inpObj, l, flowIndice, connectorType));
            sumPk.append(" * ");
            sumPk.append(getVarNameInternCoeffO(traterObject, inpObj, flowIndice - 1));
            sumPk.append(")");
            if (l + 1 < inputObjects.size()) {
                sumPk.append(" + ");
            }
        }
        sumPk.append(")");

        StringBuffer ifStateTrue = new StringBuffer();
        ifStateTrue.append(sumPk);
        ifStateTrue.append(" / ");
        ifStateTrue.append(sumVwi.toString());
        String ifStateFalse = "0.0";

        String equatResu = ite(cond.toString(), ifStateTrue.toString(), ifStateFalse);
        appendVar(getVarNameInternV(traterObject, flowIndice), equatResu, declar, statement);
    }

    /**
     * Calcul du redressage au rang <b>n</b>.
     *
     * @param varManager
     * @param traterObject
     * @param inputObjects
     * @param outputObject
     * @param declar
     * @param statement
     * @param flowIndice
     * @param optimAuto
     * @param connectorType
     */
    private void createConvDrRed(DataManager varManager, OLogConnectConvDiv traterObject, List<OComponentWithFlow> inputObjects, OComponentWithFlow outputObject,
            StringBuffer declar, StringBuffer statement, int flowIndice, boolean optimAuto, OLogConnectConvDiv.ConnectorConvType connectorType) {
        // le 1er objet de la liste d'entree
        OComponentWithFlow firstObject = inputObjects.get(0);
        // Colcul du composant de gauche
        StringBuffer leftExpr = new StringBuffer();
        // leftExpr multiplies V from index 0 to flowIndice. leftExprPlus scales it by the first
        // input's CoeffO at flow 0, a value createConvDrCoeffO_0 gives to every input.
        leftExpr.append("(");
        for (int l = 0; l <= flowIndice; l++) {
            leftExpr.append(getVarNameInternV(traterObject, l));
            if (l + 1 <= flowIndice) {
                leftExpr.append(" * ");
            }
        }
        leftExpr.append(")");
        StringBuffer leftExprPlus = new StringBuffer();
        leftExprPlus.append("(");
        leftExprPlus.append(getVarNameInternCoeffO(traterObject, firstObject, 0));
        leftExprPlus.append(" * ");
        leftExprPlus.append(leftExpr.toString());
        leftExprPlus.append(")");
        // Calcul du if
        StringBuffer cond = new StringBuffer();
        cond.append(leftExprPlus.toString());
        cond.append(" > 0 ");
        // rightExpr sums this flow's masked P over all inputs.
        StringBuffer rightExpr = new StringBuffer();
        rightExpr.append("(");
        for (int l = 0; l < inputObjects.size(); l++) {
            OComponentWithFlow inpObj = inputObjects.get(l);
            rightExpr.append(getVecteurProdP(traterObject, inpObj, l, flowIndice, connectorType));
            if (l + 1 < inputObjects.size()) {
                rightExpr.append(" + ");
            }
        }
        rightExpr.append(")");
        // Calcul du composant de droite
        StringBuffer rightExprPlus = new StringBuffer();
        rightExprPlus.append(rightExpr.toString());
        rightExprPlus.append(" - ");
        rightExprPlus.append(getTabVar(outputObject.getVarNameDr(traterObject), flowIndice));
        rightExprPlus.append(" / ");
        rightExprPlus.append(leftExprPlus.toString());
        // red is that sum minus the output dr divided by leftExprPlus, floored at 0.0. It is 0.0
        // when leftExprPlus is not positive, so no division by zero is evaluated.
        appendVar(getRedVar(), ite(cond.toString(), max(rightExprPlus.toString(), "0.0"), "0.0"), null, statement);
    }

    /**
     * Calcul du sup des hypotheses de l'objet.
     *
     * @param varManager
     * @param traterObject
     * @param inputObjects
     * @param outputObject
     * @param declar
     * @param statement
     * @param flowIndice
     * @param optimAuto
     * @param connectorType
     */
    private void createConvDrCoeffO_X(DataManager varManager, OLogConnectConvDiv traterObject,
            List<OComponentWithFlow> inputObjects, OComponentWithFlow outputObject,
            StringBuffer declar, StringBuffer statement, int flowIndice, boolean optimAuto, OLogConnectConvDiv.ConnectorConvType connectorType) {
        // Calcul de Sum Wij
        StringBuffer sumWIt = new StringBuffer();
        // sumW adds up each input's weight from getVecteurW, which is W when W was built and raw P
        // otherwise.
        sumWIt.append("(");
        for (int l = 0; l < inputObjects.size(); l++) {
            sumWIt.append(getVecteurW(traterObject, inputObjects.get(l), flowIndice, optimAuto, connectorType));
            if ((l + 1) < inputObjects.size()) {
                sumWIt.append(" + ");
            }
        }
        sumWIt.append(")");
        appendVar(getSumWVar(), sumWIt.toString(), null, statement);

        // When sumW is positive, each input gets CoeffO = (P - rep) / P, where rep is its share of
        // red. For example, red 2 with weights 3 and 1 gives rep 1.5 and 0.5, and P values 3 and 1
        // then both yield 0.5.
        statement.append("if(");
        statement.append(getSumWVar());
        statement.append(" > 0){\n");
        for (int l = 0; l < inputObjects.size(); l++) {
            OComponentWithFlow inpObj = inputObjects.get(l);
            // rep is assigned before tmp and CoeffO because the CoeffO formula reads both scalars.
            createConvDrRep(varManager, traterObject, inputObjects, l, outputObject, declar, statement,
                    flowIndice, optimAuto, connectorType);

            appendVarf(getTmpVar(), getVecteurProdP(traterObject, inpObj, l, flowIndice, connectorType), null, statement, 1);

            // Creation du ITE
            StringBuffer cond = new StringBuffer();
            cond.append(getTmpVar());
            cond.append(" > 0");
            // Creation de la ponderation
            StringBuffer pond = new StringBuffer();
            pond.append("(");
            pond.append(getTmpVar());
            pond.append(" - ");
            pond.append(getRepVar());
            pond.append(") / ");
            pond.append(getTmpVar());
            // An input with no positive P keeps the coefficient 1.0, which avoids a division by
            // zero.
            String defaultValue = "1.0";
            appendVar(getVarNameInternCoeffO(traterObject, inpObj, flowIndice), ite(cond.toString(), pond.toString(), defaultValue),
                    declar, statement, 1);
        }
        statement.append("} else {\n");
        // With no weight at all, nothing is removed and every CoeffO at this flow is 1.0. Only the
        // positive branch declares these variables.
        for (int l = 0; l < inputObjects.size(); l++) {
            appendVar(getVarNameInternCoeffO(traterObject, inputObjects.get(l), flowIndice), "1.0", null, statement, 1);
        }
        statement.append("}\n");
    }

    /**
     * Calcul les coefficients de redressage <b>rep_n[k][i]</b>.
     *
     * @param varManager
     * @param traterObject
     * @param inputObjects
     * @param position
     * @param outputObject
     * @param declar
     * @param statement
     * @param flowIndice
     * @param optimAuto
     * @param connectorType
     */
    private void createConvDrRep(DataManager varManager, OLogConnectConvDiv traterObject, List<OComponentWithFlow> inputObjects, int position,
            OComponentWithFlow outputObject, StringBuffer declar, StringBuffer statement, int flowIndice, boolean optimAuto, OLogConnectConvDiv.ConnectorConvType connectorType) {
        OComponentWithFlow inpObj = inputObjects.get(position);
        StringBuffer leftExpr = new StringBuffer();
        // rep = red * weight / sumW, so the shares of all inputs add up to red; sumW must already
        // be assigned and positive.
        leftExpr.append("(");
        leftExpr.append(getRedVar());
        leftExpr.append(" * ");
        leftExpr.append(getVecteurW(traterObject, inpObj, flowIndice, optimAuto, connectorType));
        leftExpr.append(" ) / ");
        leftExpr.append(getSumWVar());
        appendVar(getRepVar(), leftExpr.toString(), null, statement, 1);
    }

    /**
     * O[i=0] = ite(sum(vi) > 0, min(dr/sum(vi), 1.0), 1.0).
     *
     * @param traterObject
     * @param inputObjects
     * @param outputObject
     * @param connectorType
     */
    private void createConvDrCoeffO_0(DataManager varManager, OLogConnectConvDiv traterObject, List<OComponentWithFlow> inputObjects,
            OComponentWithFlow outputObject, StringBuffer declar, StringBuffer statement, boolean optimAuto, OLogConnectConvDiv.ConnectorConvType connectorType) {
        // condTmp sums the masked P at flow 0 over all inputs.
        StringBuffer condTmp = new StringBuffer();
        condTmp.append("(");
        for (int i = 0; i < inputObjects.size(); i++) {
            OComponentWithFlow inpObj = inputObjects.get(i);
            condTmp.append(getVecteurProdP(traterObject, inpObj, i, 0, connectorType));
            if ((i + 1) < inputObjects.size()) {
                condTmp.append(" + ");
            }
        }
        condTmp.append(")");
        // Calcul de O0
        for (int i = 0; i < inputObjects.size(); i++) {
            OComponentWithFlow inpObj = inputObjects.get(i);
            if (i == 0) {
                // Calcul de O0
                StringBuffer condO0 = new StringBuffer();
                condO0.append(condTmp.toString());
                condO0.append(" > 0");
                StringBuffer expr = new StringBuffer();
                expr.append(getTabVar(outputObject.getVarNameDr(traterObject), 0));
                expr.append(" / ");
                expr.append(condTmp.toString());
                // Example: an output dr of 6 against a sum of 8 gives 0.75, an output dr of 10 is
                // capped at 1.0, and a zero sum gives 1.0.
                String valueOO_ITE = min(expr.toString(), "1.0");
                appendVar(getVarNameInternCoeffO(traterObject, inpObj, 0), ite(condO0.toString(), valueOO_ITE, "1.0"),
                        declar, statement);
            } else {
                // Every other input copies the first input's CoeffO at flow 0, so all inputs share
                // one value there.
                OComponentWithFlow firstInput = inputObjects.get(0);
                appendVar(getVarNameInternCoeffO(traterObject, inpObj, 0), getVarNameInternCoeffO(traterObject, firstInput, 0), declar, statement);
            }
        }
    }

    /**
     * Retourne le vecteur P[i][j].
     *
     * @param traterObject
     * @param inpObj
     * @param position
     * @param flowIndice
     * @param connectorType
     * @return
     */
    private String getVecteurProdP(OComponentWithFlow traterObject, OComponentWithFlow inpObj, int position, int flowIndice, OLogConnectConvDiv.ConnectorConvType connectorType) {
        // In non-classic mode every P read comes through here, except the P sums that build
        // vecteur itself, so inputs zeroed in vecteur contribute nothing elsewhere.
        if (connectorType != OLogConnectConvDiv.ConnectorConvType.CLASSIC) {
            StringBuffer buffer = new StringBuffer("");
            buffer.append("(");
            buffer.append(getTabVar("vecteur", position));
            buffer.append(" * ");
            buffer.append(getTabVar(inpObj.getVarNameP(traterObject), flowIndice));
            buffer.append(")");
            return buffer.toString();
        } else {
            return (getTabVar(inpObj.getVarNameP(traterObject), flowIndice));
        }
    }

    /**
     * Retourne le vecteur W[i][j].
     *
     * @param traterObject
     * @param inpObj
     * @param flowIndice
     * @param optimAuto
     * @param connectorType
     * @return
     */
    private String getVecteurW(OLogConnectConvDiv traterObject, OComponentWithFlow inpObj, int flowIndice, boolean optimAuto, OLogConnectConvDiv.ConnectorConvType connectorType) {
        // This condition must match the one guarding the createConvDrW call in createConvDr;
        // otherwise a W name would be read that was never assigned.
        if (optimAuto || connectorType != OLogConnectConvDiv.ConnectorConvType.CLASSIC) {
            return getVarNameInternW(traterObject, inpObj, flowIndice);
        } else {
            return (getTabVar(inpObj.getVarNameP(traterObject), flowIndice));
        }
        
    }    
}
