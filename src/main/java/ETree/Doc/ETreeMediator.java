/*
 * Links event tree graphics to their logical objects. createLogical maps each graphic type to a
 * new logical type, with the first matching instanceof test winning. Risk-matrix curves get the
 * base logical object with a risk-matrix style. addLogical creates the object for the six node and
 * column types, gives it the last ID of its category plus one, and names it after its export ID.
 * It then registers it when the mediator adds to the manager. Any other type falls back to the
 * base Mediator.
 */
package ETree.Doc;

import Cvt.Courbe.CourbeControleur;
import Cvt.Document;
import Cvt.Graphic.GraphManager;
import Cvt.Graphic.ToolGraph;
import Cvt.Law.Law;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogNode;
import Cvt.Logical.Logical;
import Cvt.Logical.LogicalUtil;
import Cvt.Logical.DataTypes;
import Cvt.Mediator;
import Cvt.Util.CvtLong;

import ETree.Courbe.RiskMatrixComparativeToolCourbe;
import ETree.Courbe.RiskMatrixToolCourbe;
import ETree.Courbe.riskmatrix.CourbesStyleRiskMatrix;

public class ETreeMediator extends Mediator
{
    public ETreeMediator(Document doc, GraphManager mgr, DataManager dataManager, boolean bAddToManager)
    {
        super(doc, mgr, dataManager, bAddToManager);
    }

    public ETreeMediator(Document doc, GraphManager mgr, DataManager dataManager)
    {
        super(doc, mgr, dataManager);
    }

    public Logical createLogical(ToolGraph model)
    {
        if(model instanceof EToolInitEvt)
            return new ELogInitEvt();
        if(model instanceof EToolNodeBarrier)
            return new ELogNodeBarrier();
        if(model instanceof EToolBarrier)
            return new ELogBarrier();
        if(model instanceof EToolSequence)
            return new ELogSequence();
        if(model instanceof EToolLink)
            return new ELogLink();
        if(model instanceof EToolInitEvtColumn)
            return new ELogInitEvtColumn();
        if(model instanceof EToolSequenceColumn)
            return new ELogSequenceColumn();
        if(model instanceof RiskMatrixToolCourbe || model instanceof RiskMatrixComparativeToolCourbe)
        {
            // The base class builds the curve's logical object; only its style is replaced here.
            LogicalUtil l = (LogicalUtil) super.createLogical(model);
            ((CourbeControleur)l).setStyle(new CourbesStyleRiskMatrix());

            return l;
        }
        else
            return super.createLogical(model);
    }

    public Logical addLogical(ToolGraph model)
    {
        LogNode l = null;

        if(model instanceof EToolInitEvt)
        { // evenement initiaux
            // The ID is one past the category's current last ID, on the assumption that this
            // instance will be added. For example, a last ID of 4 gives 5.
            l = (LogNode) createLogical(model);

            // on attribut un numero d'identifiant en plus on suppose que l'on va rajouter une instance au
            // manager donc on incrémente toujours d'un.

            ((CvtLong)l.getProperty("ID")).setValue(getDataManager().getLastID(DataTypes.ETREE_INITIAL_EVTS) + 1);

            // par defaut les evenements intiaux ont comme nom l'identificateur de l'instance
            l.setProperty("Name", l.getExportID());

            // When the document option enables a default law, the event gets a clone of it rather
            // than the option object itself.
            if(((Boolean)_document.getDocOptions().getProperty("InitEvent", "Law.Default.Used"))
               .booleanValue())
            {
                l.setProperty("Law",
                              ((Law)_document.getDocOptions().getProperty("InitEvent", "Law.Default"))
                              .clone ());
            }
        }
        else if(model instanceof EToolNodeBarrier)
        { // noeuds barrieres
            l = (LogNode) createLogical(model);

            ((CvtLong)l.getProperty("ID")).setValue(getDataManager().getLastID(DataTypes.ETREE_NODES) + 1);
            l.setProperty("Name", l.getExportID());

        }
        else if(model instanceof EToolSequence)
        { // Sequences
            l = (LogNode) createLogical(model);

            ((CvtLong)l.getProperty("ID")).setValue(getDataManager().getLastID(DataTypes.ETREE_SEQUENCES) + 1);
            l.setProperty("Name", l.getExportID());
        }
        else if(model instanceof EToolBarrier)
        { // Barrieres
            l = (LogNode) createLogical(model);

            ((CvtLong)l.getProperty("ID")).setValue(getDataManager().getLastID(DataTypes.ETREE_BARRIERS) + 1);
            l.setProperty("Name", l.getExportID());
        }
        else if(model instanceof EToolInitEvtColumn)
        { // colonne d'evenements initiaux
            l = (LogNode) createLogical(model);

            ((CvtLong)l.getProperty("ID")).setValue(getDataManager().getLastID(DataTypes.ETREE_INITIAL_EVT_COLUMNS) + 1);
            l.setProperty("Name", l.getExportID());
        }
        else if(model instanceof EToolSequenceColumn)
        { // colonne de sequences
            l = (LogNode) createLogical(model);

            ((CvtLong)l.getProperty("ID")).setValue(getDataManager().getLastID(DataTypes.ETREE_SEQUENCE_COLUMNS) + 1);
            l.setProperty("Name", l.getExportID());
        }

        // Each object is tied to its document and registered only when _addToManager is set;
        // otherwise it is returned unregistered.
        if(l != null)
        {
            // on ajoute la nouvelle instance au document logique
            if(_addToManager)
            {
                l.setDoc(model.getParentDoc());
                addLogical(model, l);
            }
        }

        // If no event tree type matched, l is still null and the base Mediator handles the
        // graphic.
        return l != null ? l : super.addLogical(model);
    }
}
