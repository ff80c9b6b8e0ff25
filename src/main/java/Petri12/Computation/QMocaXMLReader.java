/*
 * Turns the transition, place and transition-histogram elements of the engine XML into results on
 * a QMocaCaseAnalysis, and passes every other element to the superclass. "tr" elements append a
 * firing-frequency point, "pl" elements append a sojourn point, and "histogram-data" elements of
 * type "Tr" register a new empty histogram. Targets come from getTarget, so a repeated id reuses
 * the target cached on the analysis. If a target cannot be resolved, the element is logged at FINE
 * and skipped, and parsing goes on.
 */
package Petri12.Computation;

import Computation.Case.CAResult;
import Computation.Case.CATarget;
import Computation.Case.Point.CAPointKeyVal;
import Computation.EngineComputeHelper;
import Computation.WrongResultsComputationException;

import Cvt.Logging.Loggeur;

import Moca.Computation.MocaCAPointSojournTime;
import Moca.Computation.MocaCAPointTransitionFreq;
import Moca.Computation.MocaComputeType;
import Moca.Computation.MocaXMLReaderForVars;

import java.util.Map;

import org.xml.sax.SAXException;

public class QMocaXMLReader extends MocaXMLReaderForVars {
    public QMocaXMLReader(QMocaCaseAnalysis res, EngineComputeHelper helper) {
        super(res, helper);
    }

    protected void endEntity(String name, Map attribs) throws SAXException {
        // Adds nothing; end events are handled entirely by the superclass.
        super.endEntity(name, attribs);
    }

    protected void startEntity(String name, Map attribs) throws SAXException {
        try {
            if (name.equals("tr")) {
                // The id is read as a long and narrowed to int, so ids outside int range wrap.
                Integer trId = getLongAttribut(attribs, "id").intValue();
                String trName = getAttribut(attribs, "name");
                CATarget t = _ca.getTarget(_helper,
                        4, trId, trName);
                // Returns the single frequency result for all transitions; the target argument
                // does not select anything here.
                CAResult<MocaCAPointTransitionFreq> transFreq =
                        (CAResult<MocaCAPointTransitionFreq>) _ca
                        .getCAResult(
                                4,
                                MocaComputeType.TRANS_FREQ, t);

                MocaCAPointTransitionFreq ptTransFreq =
                        new MocaCAPointTransitionFreq(t, getFloatAttribut(attribs,
                                "frequence").doubleValue());
                transFreq.add(ptTransFreq);

            } else if (name.equals("pl")) {
                // Ids are narrowed the same way as for transitions.
                Integer plId = getLongAttribut(attribs, "id").intValue();
                String plName = getAttribut(attribs, "name");
                // Two arguments are enough for places. The result is non-null after clearResults.
                CAResult<MocaCAPointSojournTime> placesSojourn =
                        _ca
                        .getCAResult(
                                3,
                                MocaComputeType.PLACE_SOUJOURN);

                CATarget t = _ca.getTarget(_helper,
                        3, plId, plName);

                MocaCAPointSojournTime ptPlaceRes =
                        new MocaCAPointSojournTime(t);
                ptPlaceRes.setMeanTime(getFloatAttribut(attribs, "time-mean"));
                ptPlaceRes.setMeanTimeStdDev(getFloatAttribut(attribs, "time-SD"));
                ptPlaceRes.setMeanTokens(getFloatAttribut(attribs, "mark-mean"));
                ptPlaceRes.setMeanTokensStdDev(getFloatAttribut(attribs,
                        "mark-SD"));
                ptPlaceRes.setValueAtEnd(getFloatAttribut(attribs,
                        "end-mark-mean", Double.NaN));
                ptPlaceRes.setValueAtEndStdDev(getFloatAttribut(attribs,
                        "end-mark-SD", Double.NaN));
                placesSojourn.add(ptPlaceRes);
            } else if (name.equals("histogram-data")) {
                String type = getAttribut(attribs, "type");
                // Only type "Tr" is handled here; every other histogram type goes to the
                // superclass.
                if (type.equals("Tr")) {
                    // TRANSITION HISTO
                    // on cree le resultat
                    CAResult<CAPointKeyVal> res = new CAResult<CAPointKeyVal>();
                    Integer trId = getLongAttribut(attribs, "id").intValue();
                    // Resolves the transition by id alone, without a name; a cache miss creates
                    // the target from these arguments.
                    res.setTarget(_ca.getTarget(_helper,
                            4, trId));
                    res.setComputeType(MocaComputeType.TRANS_HISTO);
                    // Registered at once, so it replaces any earlier histogram for the same
                    // transition.
                    _ca.addResult(res);// et on l'ajoute
                    // The result is stored in the attribute map under "@CAresult", which requires
                    // attribs to be mutable.
                    attribs.put("@CAresult", res);
                } else
                    super.startEntity(name, attribs);
            } else
                super.startEntity(name, attribs);
        } catch (WrongResultsComputationException err) {
            // A failed target lookup only skips this element, so the rest of the file is still
            // parsed.
            Loggeur.log(Loggeur.FINE,
                    "Model not compatible with results :" + err.getMessage());
        }
    }
}
