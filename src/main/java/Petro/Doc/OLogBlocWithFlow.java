/*
 * Base for flow-carrying blocs. A persisted Utility property, false by default, decides whether
 * the bloc sees every matching flow of the document or only the first one. That choice drives flow
 * counts, flow lists, index arrays and the model variables offered for the bloc.
 * getAllPreviousInputs walks upstream until it reaches blocs marked Src, and the exported names
 * are the export name plus an OutputFlow suffix.
 */
package Petro.Doc;

import Cvt.Import.XMLHelperReader;
import Cvt.Logging.Loggeur;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogNode;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtBool;
import Cvt.Util.IndentWriter;

import Petro.Util.ConditionUser.OModelVar;
import Petro.Util.ConditionUser.OModelVarBloc;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xml.sax.SAXParseException;

public abstract class OLogBlocWithFlow extends OLogBloc implements OComponentWithFlow {
    public static final String PROP_IS_UTILITY = "Utility";
    
    public OLogBlocWithFlow() {
        super();
        // New blocs start as non-utility; readExternalXML may overwrite this from the saved
        // attribute.
        setProperty(PROP_IS_UTILITY, CvtBool.False);
    }

    @Override
    public void readExternalXML(Map map, XMLHelperReader r) throws SAXParseException {
        super.readExternalXML(map, r);
        readBoolPropertyXML(map, r, PROP_IS_UTILITY);
    }

    @Override
    public void writeAttributXML(IndentWriter iW) throws IOException {
        super.writeAttributXML(iW);
        writePropertyXML(iW, PROP_IS_UTILITY);
    }

    /**
     * Final and property-based, this replaces OLogBloc's page-type test for every flow bloc.
     */
    @Override
    public final boolean isUtility(){
        return getBoolProperty(PROP_IS_UTILITY);
    }
    
    public void setIsUtility(boolean b){
        setProperty(PROP_IS_UTILITY, new CvtBool(b));
    }
    
    /**
     * A utility counts as a single flow, mirroring getFlows, which keeps only the first flow for
     * utilities; otherwise every PETRO_FLOW logical counts.
     */
    public int getFlowSize() {
        if (isUtility()){
            return 1;
        } else {
            return _doc.getLogicalManager().size(DataTypes.PETRO_FLOW);
        }
    }

    public OLogFlow getFlow(int indice){
        return (OLogFlow) _doc.getLogicalManager().get(DataTypes.PETRO_FLOW, indice);
    }
    
    public int getFlowIdx(OLogFlow flow){
        if (flow == null){
            // sans flux : indice par défaut
            return 0;
        } else {
            return _doc.getLogicalManager().indice(DataTypes.PETRO_FLOW, flow);
        }
    }

    /**
     * Returns an empty string when the manager gives no flow for that index; otherwise returns the
     * flow's Name property.
     */
    public String getFlowName(int indice) {
        OLogFlow flow = (OLogFlow) _doc.getLogicalManager().get(DataTypes.PETRO_FLOW, indice);
        if (flow != null) {
            return flow.getProperty("Name").toString();
        }
        return "";
    }

    public List<OLogFlow> getComponentConcernedFlows(){
        return getFlows(OComponentWithFlow.ComponentFlowType.ALL);
    }
    
    /**
     * Indices come out in the same order as getComponentConcernedFlows, so a utility yields at
     * most one index.
     */
    public int[] getComponentConcernedFlowsIdx(){
        List<OLogFlow> list = getComponentConcernedFlows();
        DataManager manager = _doc.getLogicalManager();
        int[] idx = new int[list.size()];
        for (int i = 0; i < list.size(); i++){
            idx[i] = manager.indice(DataTypes.PETRO_FLOW, (Logical) list.get(i));
        }
        return idx;
    }
    
    public List<OLogFlow> getFlows(ComponentFlowType type) {
        List<OLogFlow> flow = OLogFlow.getFlows(_doc, type);
        // A utility keeps only the first matching flow. With no matching flow it logs, trips the
        // assertion when assertions are enabled, and returns an empty list.
        if (isUtility()){
            List<OLogFlow> out = new ArrayList<OLogFlow>();
            if (flow.size() > 0){
                out.add(flow.get(0));
            } else {
                Loggeur.log(Loggeur.SEVERE, "getFlows appelé pour un composant utilitaire");
                assert false;
            }
            return out;
        } else {
            return flow;
        }
    }

    /**
     * Expects a Src property on the bloc. A bloc whose Src is true is an input itself and ends the
     * walk there. Otherwise each previous node that is a flow component is searched in turn, and
     * other nodes are skipped. The set absorbs duplicates when upstream paths merge.
     */
    public void getAllPreviousInputs(Set<OComponentWithFlow> rawProfileList) {
        CvtBool bool = (CvtBool) getProperty("Src");
        if (bool.Bool()) {
            rawProfileList.add(this);
        } else {
            List<LogNode> previous = getPreviousNodes();
            for (LogNode node : previous) {
                if (node instanceof OComponentWithFlow) {
                    OComponentWithFlow profileComponent = (OComponentWithFlow) node;
                    profileComponent.getAllPreviousInputs(rawProfileList);
                }
            }
        }
    }

    /**
     * The component argument is ignored, so every caller gets the same name, e.g. <export>_K.
     */
    public String getVarNameK(OComponentWithFlow fFlow) {
        return this.getExport() + "_" + OutputFlow.K.name();
    }

    public String getVarNameP(OComponentWithFlow fFlow) {
        return this.getExport() + "_" + OutputFlow.P.name();
    }

    public String getVarNameN(OComponentWithFlow fFlow) {
        return this.getExport() + "_" + OutputFlow.N.name();
    }

    public String getVarNameDr(OComponentWithFlow fFlow) {
        return this.getExport() + "_" + OutputFlow.Dr.name();
    }

    public String getVarNameDp(OComponentWithFlow fFlow) {
        return this.getExport() + "_" + OutputFlow.Dp.name();
    }

    /**
     * Adds a K and a P entry per flow, each tagged with the flow's index. Attribute components
     * then get state, Ak and Pk inserted at the front, so two flows at indices 0 and 1 give state,
     * Ak, Pk, K0, P0, K1, P1.
     */
    public List<OModelVar> getModelVarBloc() {
        List<OLogFlow> flows = getFlows(ComponentFlowType.ALL);
        List<OModelVar> modelVar = new ArrayList<OModelVar>();
        DataManager m = _doc.getLogicalManager();
        for (OLogFlow flow : flows) {
            int idx = m.indice(DataTypes.PETRO_FLOW, flow);
            modelVar.add(new OModelVarBloc(OutputFlow.K.name(),idx));
            modelVar.add(new OModelVarBloc(OutputFlow.P.name(),idx));
        }
        if (this instanceof OComponentWithAttributs){
            modelVar.add(0, new OModelVarBloc(OComponentWithAttributs.ComponentVar.state.name()));
            modelVar.add(1, new OModelVarBloc(OComponentWithAttributs.ComponentVar.Ak.name()));
            modelVar.add(2, new OModelVarBloc(OComponentWithAttributs.ComponentVar.Pk.name())); 
        }
        return modelVar;
    }

    @Override
    public Set<String> getPropertiesKeys() {
        Set<String> s = new HashSet<String>(super.getPropertiesKeys());
        s.remove(PROP_IS_UTILITY);
        return s;
    }
}
