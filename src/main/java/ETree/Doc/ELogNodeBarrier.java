/*
 * A column node that carries an efficacity value, 1.0 by default, written and read alongside the
 * node's XML attributes. An efficacity of exactly 1 is treated as having no effect:
 * printLawEquation emits nothing, and flagDAGParent and isBooleanSonOfRef stop at this node
 * instead of following its outgoing links. For any other value, the node becomes a constant-law
 * variable named from "Efficiency" plus its ID, and its outgoing links are traversed. isCorrect
 * adds a check on the outgoing links.
 */
package ETree.Doc;

import Bool.Computation.AlbiziaEngineManager;
import Bool.Doc.DagVariable;

import Cvt.Evaluator.EvaluateHelper;
import Cvt.Import.XMLHelperReader;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Option.OptionsToolsInterface;
import Cvt.Util.CvtFloat;
import Cvt.Util.IndentWriter;

import ETree.Res.ResETree;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXParseException;

public class ELogNodeBarrier extends ELogNode implements
        DagVariable {

	public static final String BASE_NAME = "Node";
	public static final String ID_XML = "node";

	public static final String PROP_EFFICACITY = "Efficacity";

	public ELogNodeBarrier() {
		super();
		
		setProperty(PROP_EFFICACITY, new CvtFloat(1.0));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see Cvt.Logical.Logical#clone()
	 */
	public Logical clone() {
		Logical copy = new ELogNodeBarrier();
		copy.copy(this);
		return copy;
	}

	public int getDataType() {
		return DataTypes.ETREE_NODES;
	}

	public String getBaseName() {
		return BASE_NAME;
	}
	
    public boolean isCorrect(StringBuffer errorBuffer, int where)
    {
        /* verification du base type */
        boolean ret = super.isCorrect(errorBuffer, where);
        
        /* verification sur les liens sortants */
        Collection col =  getOutLinks();
        // Only checked when there are more than two outgoing links. Each link with a nonzero
        // SuccessType and no SpecificLaw adds one error line and makes the result false; e.g. with
        // three links, two of them nonzero without a specific law, two lines are appended.
        if ((col != null) && (col.size() > 2))
        {
        	for (Iterator it = col.iterator(); it.hasNext(); )
        	{
        		ELogLink link = (ELogLink)it.next();
        		Long succtype = link.getLongProperty("SuccessType");
        		if (succtype.longValue() != 0)
        		{
                    boolean special = link.getBoolProperty("SpecificLaw");
                    if (!special)
                    {
                    	ret = false;
                    	errorBuffer.append(getExport());
                    	errorBuffer.append(" : ");
                    	errorBuffer.append(link.getExport());
                    	errorBuffer.append(" ");
                    	errorBuffer.append(ResETree.getString("VERIFY_NODE_MULTI_FAILURE_DEF_SPECLAW"));
                    	errorBuffer.append("\n");
                    }
        		}
        	}
        }
        return ret;
    }

	public void flagDAGChildren(long id, boolean val, OptionsToolsInterface options) {
		// Returns early when changeFlag returns false; nothing is propagated downward in either
		// case.
		if (!changeFlag(id, val))
			return;
		// do nothing
	}

	public void flagDAGParent(long id, boolean val, boolean isFromChild) {
		// When called from a child, changeFlag is skipped and propagation continues regardless.
		// Otherwise it stops when changeFlag returns false.
		if (!isFromChild && !changeFlag(id, val))
			return;
		double eff = getFloatProperty(PROP_EFFICACITY).doubleValue();
		if (eff == 1d) {
			// on ne continue pas (pas d'effet sur le resultat final d'avoir une
			// efficacite de 1)
			return;
		}
		// Parent flagging is forwarded to every outgoing link with isFromChild false.
		for (Iterator it = getOutLinks().iterator(); it.hasNext();) {
			ELogLink link = (ELogLink) it.next();
			link.flagDAGParent(id, val, false);
		}
	}

	public boolean isBooleanSonOfRef(DagVariable var, List<Object> enoughNodes) {
		// This node stays in enoughNodes only if a path to var is found, so on success the list
		// holds the chain of nodes visited. On failure the node is removed again.
		enoughNodes.add(this);
		if (this == var)
			return true;		
		double eff = getFloatProperty(PROP_EFFICACITY).doubleValue();
		if (eff != 1d) {
			for (Iterator it = getOutLinks().iterator(); it.hasNext();) {
				ELogLink link = (ELogLink) it.next();
				if (link.isBooleanSonOfRef(var, enoughNodes))
					return true;
			}
		}
		enoughNodes.remove(this);
		return false;
	}

	public String getVariableName() {
		// The name is "Efficiency" followed by the ID property, quoted by the engine manager, e.g.
		// ID 12 gives a quoted Efficiency12.
		return AlbiziaEngineManager.quote("Efficiency" + getProperty("ID"));
	}

	public void printLawEquation(Appendable eqBool, Appendable eqLaw,
            EvaluateHelper helper) 
    throws IOException {
		double eff = getFloatProperty(PROP_EFFICACITY);
		if (eff == 1.0d) {
			return;
		}
		// Emits one constant law, e.g. efficacity 0.9 gives "law <name> constant 0.9 0;" followed
		// by a newline.
		eqLaw.append("law "); //$NON-NLS-1$
		eqLaw.append(getVariableName());
		eqLaw.append(" constant "); //$NON-NLS-1$
		eqLaw.append(String.valueOf(eff));
		eqLaw.append(" 0;\n"); //$NON-NLS-1$
	}

	public void writeAttributXML(IndentWriter out) throws IOException {
		super.writeAttributXML(out);

		writePropertyXML(out, PROP_EFFICACITY, null);
	}

	public void readExternalXML(Map attributs, XMLHelperReader reader)
			throws SAXParseException {
		super.readExternalXML(attributs, reader);

		// Reads back the efficacity written by writeAttributXML after the base node attributes,
		// including the column placement.
		readFloatPropertyXML(attributs, reader, PROP_EFFICACITY);
	}
}
