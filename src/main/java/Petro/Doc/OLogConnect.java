/*
 * Implements a flow connector node. It validates how many nodes link into and out of it, and it
 * resolves which document flows it carries. On a utility page only the first flow counts, and
 * otherwise every flow held by the document's logical manager does. It also names per-flow output
 * variables and model variables. Flow lookups go through the document's logical manager under
 * DataTypes.PETRO_FLOW, so flow indices are positions in that manager.
 */
package Petro.Doc;

import Cvt.Bloc.LogConnect;
import Cvt.Graphic.ToolGraph;
import Cvt.Logging.Loggeur;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogNode;
import Cvt.Logical.DataTypes;
import Cvt.Util.IndentWriter;

import Petro.Res.ResPetro;
import Petro.Util.ConditionUser.OModelVar;
import Petro.Util.ConditionUser.OModelVarConnect;
import Petro.OAppl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;



public abstract class OLogConnect extends LogConnect implements OComponentWithFlow
{


    public OLogConnect()
    {
    }


    /**
     * Writes an element named by getXMLKey with its attributes, then the content from
     * writeContentXML one indent level deeper, then the matching close tag.
     */
    public void writeExternalXML(IndentWriter write) throws IOException
    {
        write.write("<");
        write.write(getXMLKey());
        writeAttributXML(write);
        write.write(">\n");
        write.addIndent(1);

        writeContentXML(write);

        write.addIndent(-1);
        write.write("</");
        write.write(getXMLKey());
        write.write(">");

    }

    /**
     * Writes nothing here; subclasses override it to emit child elements between the open and
     * close tags.
     */
    public void writeContentXML(IndentWriter write) throws IOException
    {

    }

    public boolean isCorrect(StringBuffer sb, int compatXML)
    {
        boolean correct = super.isCorrect(sb, compatXML);

        List ln = getPreviousNodes();
        List nn = getNextNodes();
        // A connector may fan in or fan out but not both. For example, 2 inputs and 3 outputs is
        // rejected, while 2 inputs and 1 output passes this check. The else branch catches a
        // connector with no input or no output.
        if (ln.size() > 1 && nn.size() > 1)
        {
            sb.append(ResPetro.getString("DLG_ERROR_CONNECTOR_NN"));
            sb.append(" : ");
            sb.append(this.getExport());
            sb.append("\n");
            correct = false;
        }
        else if (ln.size() == 0 || nn.size() == 0)
        {
            sb.append(ResPetro.getString("DLG_ERROR_CONNECTOR_NOT_LINKED"));
            sb.append(" : ");
            sb.append(this.getExport());
            sb.append("\n");
            correct = false;
        }

        ToolGraph g = getDoc().getMediator().getGraph(this);
        // A connector drawn as an OToolTagOutput must be one-to-one: 2 inputs and 1 output passes
        // the checks above but fails here.
        if (g != null && g instanceof OToolTagOutput)
        {
            if (ln.size() > 1 || nn.size() > 1)
            {
                sb.append(ResPetro.getString("DLG_ERROR_CONNECTOR_TAG"));
                sb.append(" : ");
                sb.append(this.getExport());
                sb.append("\n");
                correct = false;
            }
        }

        return correct;
    }


    public boolean isUtility()
    {
        ToolGraph g = getDoc().getMediator().getGraph(this);
        // 1001: utility page type
        if (g != null && g.getParentPage().getPageType() == OAppl.MODE_UTILITY)
            return true;
        return false;
    }

    public int getFlowSize()
    {
        // On a utility page the count is 1, which matches getFlows keeping only the first flow.
        if (isUtility())
            return 1;
        return _doc.getLogicalManager().size(DataTypes.PETRO_FLOW);
    }

    public OLogFlow getFlow(int ifl)
    {
        return (OLogFlow) _doc.getLogicalManager().get(DataTypes.PETRO_FLOW, ifl);
    }


    public int getFlowIdx(OLogFlow fl)
    {
        return _doc.getLogicalManager().indice(DataTypes.PETRO_FLOW, fl);
    }


    public String getFlowName(int ifl)
    {
        OLogFlow fl = (OLogFlow) _doc.getLogicalManager().get(DataTypes.PETRO_FLOW, ifl);
        // An index with no flow in the manager yields an empty name rather than an exception.
        if (fl != null)
            return fl.getProperty("Name").toString();
        return "";
    }

    public List<OLogFlow> getComponentConcernedFlows()
    {
        return getFlows(OComponentWithFlow.ComponentFlowType.ALL);
    }

    /**
     * Maps each concerned flow to its index in the manager; on a utility page the array has one
     * element.
     */
    public int[] getComponentConcernedFlowsIdx()
    {
        List<OLogFlow> flows = getComponentConcernedFlows();
        DataManager dtm = _doc.getLogicalManager();
        int[] out = new int[flows.size()];
        for (int i = 0; i < flows.size(); i++)
        {
            out[i] = dtm.indice(DataTypes.PETRO_FLOW, flows.get(i));
        }
        return out;
    }


    public List<OLogFlow> getFlows(OComponentWithFlow.ComponentFlowType ft)
    {
        List<OLogFlow> lst = OLogFlow.getFlows(_doc, ft);

        // Utility components keep only the first flow of the filtered list, so callers see a
        // one-element list.
        if (this.isUtility())
        {
            List<OLogFlow> retour = new ArrayList<OLogFlow>();
            if (lst.size() > 0)
            {
                retour = new ArrayList<OLogFlow>();
                retour.add(lst.get(0));
                lst = retour;
            }
            else
            {
                Loggeur.log(Loggeur.SEVERE, "getFlows appel\u00e9 pour un composant utilitaire");
                assert (false);
            }

        }
        return lst;
    }


    /**
     * The connector adds nothing itself; it passes the same set up through each previous node that
     * is a flow component, and other previous nodes are skipped.
     */
    public void getAllPreviousInputs(Set<OComponentWithFlow> previousInputs)
    {
        List<LogNode> lst = this.getPreviousNodes();
        Iterator<LogNode> it = lst.iterator();
        while (it.hasNext())
        {
            LogNode node = it.next();
            if (node instanceof OComponentWithFlow)
            {
                OComponentWithFlow pi = (OComponentWithFlow) node;
                pi.getAllPreviousInputs(previousInputs);
            }
        }
    }

    /**
     * Names join the connector's export, the input component's export and the output constant, for
     * example "C1_B2_K" for connector C1 fed by B2.
     */
    public String getVarNameK(OComponentWithFlow inputFlowManager)
    {
        return getExport() + '_' + inputFlowManager.getExport() + '_' + OComponentWithFlow.OutputFlow.K.name();
    }

    public String getVarNameP(OComponentWithFlow inputFlowManager)
    {
        return getExport() + '_' + inputFlowManager.getExport() + '_' + OComponentWithFlow.OutputFlow.P.name();
    }

    public String getVarNameN(OComponentWithFlow inputFlowManager)
    {
        return getExport() + '_' + inputFlowManager.getExport() + '_' + OComponentWithFlow.OutputFlow.N.name();
    }

    public String getVarNameDr(OComponentWithFlow inputFlowManager)
    {
        return getExport() + '_' + inputFlowManager.getExport() + '_' + OComponentWithFlow.OutputFlow.Dr.name();
    }

    public String getVarNameDp(OComponentWithFlow inputFlowManager)
    {
        return getExport() + '_' + inputFlowManager.getExport() + '_' + OComponentWithFlow.OutputFlow.Dp.name();
    }

    /**
     * Each flow gives two entries, K then P, tagged with the flow's manager index, so N flows give
     * 2N variables.
     */
    public List<OModelVar> getModelVarConnect()
    {
        List<OLogFlow> lst = this.getFlows(OComponentWithFlow.ComponentFlowType.ALL);

        List<OModelVar> vars = new ArrayList<OModelVar>();
        DataManager dtm = _doc.getLogicalManager();
        Iterator<OLogFlow> it = lst.iterator();
        while (it.hasNext())
        {
            OLogFlow flow = it.next();
            int iflow = dtm.indice(DataTypes.PETRO_FLOW, flow);
            vars.add(new OModelVarConnect(OComponentWithFlow.OutputFlow.K.name(), iflow, null));
            vars.add(new OModelVarConnect(OComponentWithFlow.OutputFlow.P.name(), iflow, null));

        }
        return vars;

    }
}
