package Markov.Doc;

import Cvt.Document;
import Cvt.Graphic.GraphManager;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolLink;
import Cvt.Graphic.ToolNode;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Mediator;
import Cvt.Util.CvtLong;
import Cvt.Util.CvtNumber;

/** Définition de la classe Markov.Doc.MMediator
*/

public class MMediator
	extends Mediator
{

/** Construit un Mediator
*/
	public	MMediator(Document doc, GraphManager graphManager,
	                  DataManager dataManager, boolean isGlobalHandler)
	{
		super(doc, graphManager, dataManager, isGlobalHandler);
	}

	public	MMediator(Document doc, GraphManager graphManager,
	                  DataManager dataManager)
	{
		super(doc, graphManager, dataManager);
	}
// ============================================================================
/** Renvoie le gestionnaire du réseau de Markov.
*/
	protected MNetManager	getNetManager()
	{
		// This cast requires the data manager passed to the constructor to be an MNetManager.
		return (MNetManager)_dataManager;
	}
// ============================================================================
/** Renvoie un objet logique adapté au composant graphique passé en paramètre.
	@param graph le composant pour lequel on cherche le logique.
*/
	public Logical	createLogical(ToolGraph graph)
	{
	Logical result = null;

		// Nodes become MLogNode and links become MLogLink; any other graphic is handled by the
		// parent.
		if (graph instanceof ToolNode)
			result = new MLogNode();
		else if (graph instanceof ToolLink)
			result = new MLogLink();
		else
			result = super.createLogical(graph);

		return result;
	}
// ============================================================================
/** Ajoute un nouvel objet logique
*/
	public Logical	addLogical(ToolGraph graph)
	{
	Logical result = null;

		if (graph instanceof ToolNode)
		{
			Logical n = createLogical(graph);
	        n.setDoc(graph.getParentDoc());
			CvtLong id = (CvtLong)n.getProperty("ID");
			// The new ID is the last node ID on the same page plus one. For example, if the last
			// ID is 4, the new node gets 5.
			id.setValue(getNetManager().getLastNodeID(graph.getParentPage()) + 1L);
			// Must follow the ID assignment so that the name reflects the new number.
			n.setProperty("Name", n.getExportID());
			// Si c'est le premier noeud, on initialise les valeurs.
			if (id.Long() == 1L)
			{
				((CvtNumber)n.getProperty(MLogNode.PROP_PROBA)).setValue(1.0);
				((CvtNumber)n.getProperty(MLogNode.PROP_EFF)).setValue(1.0);
	            ((CvtNumber)n.getProperty(MLogNode.PROP_AVAILABLE)).setValue(1.0);
			}
	        // The node is registered only after its ID, name and first-node values are set.
	        addLogical(graph, n);
			result = n;
		}
		else { result = super.addLogical(graph); }

		return result;
	}

} // class-end
