/*
 * Reads the engine's XML result file into a QMocaCaseAnalysis, then derives the flagged subsets.
 * The analysis is cleared first. A QMocaXMLReader then fills the frequency, sojourn and histogram
 * results while the file is parsed. After that, the points whose logical target has SpecifResult
 * set are copied into the two specific results. Any failure, including an XML format error, is
 * rethrown as WrongResultsComputationException.
 */
package Petri12.Computation;

import Computation.Case.CAResult;
import Computation.Case.CATarget;
import Computation.Case.CATargetLogical;
import Computation.Case.CaseAnalysis;
import Computation.Case.Point.CAPointTargetVal;
import Computation.EngineComputeHelper;
import Computation.WrongResultsComputationException;

import Cvt.Logging.Loggeur;

import Moca.Computation.MocaCAPointSojournTime;
import Moca.Computation.MocaComputeType;
import Moca.Computation.MocaEngineManagerForVars;

import java.io.File;
import java.io.FileReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

public class QMocaEngineManager extends MocaEngineManagerForVars {

    protected void parseResult(CaseAnalysis res, EngineComputeHelper helper)
            throws WrongResultsComputationException {
        try {
            // Clearing first keeps a re-parse from piling onto old points, and it leaves the empty
            // typed results that the reader appends to.
            res.clearResults();

            File fresult = res.getFile("Result");
            // A missing file, or one shorter than 4 bytes, counts as no results, so the method
            // returns quietly with the analysis left cleared.
            if (fresult == null || !fresult.exists() || fresult.length() < 4)
                return;// pas de resultats
            // on parse le fichier xml
            SAXParserFactory spf = SAXParserFactory.newInstance();
            spf.setValidating(false);
            // pas d'entites externes
            spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // The cast fails for other CaseAnalysis types; the general catch below then wraps the
            // ClassCastException.
            QMocaXMLReader reader =
                    new QMocaXMLReader((QMocaCaseAnalysis) res, helper);
            SAXParser sp = spf.newSAXParser();
            // The reader is closed in the finally block even when the parse throws.
            FileReader in = new FileReader(res.getFile("Result"));
            try {
                sp.parse(new InputSource(in), reader);
            } finally {
                in.close();
            }
            // traitement spécifique
            // les résultats spécifiques
            CAResult<MocaCAPointSojournTime> placesSojourn =
                    res.getCAResult(
                            3,
                            MocaComputeType.PLACE_SOUJOURN, null);
            CAResult<MocaCAPointSojournTime> placesSojournSpecif =
                    new CAResult<MocaCAPointSojournTime>();
            placesSojournSpecif
                    .setComputeType(MocaComputeType.PLACE_SOJOURN_SPECIF);
            for (MocaCAPointSojournTime p : placesSojourn) {
                CATarget target = p.getTarget();
                // Only targets that are CATargetLogical and whose logical object has SpecifResult
                // true are kept. The selected points are the same objects as in the full result.
                if ((target instanceof CATargetLogical)
                        && ((CATargetLogical) target).getLogical()
                        .getBoolProperty("SpecifResult")) {
                    placesSojournSpecif.add(p);
                }
            }
            // addResult replaces the previous specific sojourn result with this new one.
            res.addResult(placesSojournSpecif);

            CAResult<CAPointTargetVal> triggersFreq =
                    res.getCAResult(
                            4,
                            MocaComputeType.TRANS_FREQ, null);
            CAResult<CAPointTargetVal> triggersFreqSpecif =
                    new CAResult<CAPointTargetVal>();
            triggersFreqSpecif
                    .setComputeType(MocaComputeType.TRANS_FREQ_SPECIF);
            for (CAPointTargetVal p : triggersFreq) {
                CATarget target = p.getTarget();
                if ((target instanceof CATargetLogical)
                        && ((CATargetLogical) target).getLogical()
                        .getBoolProperty("SpecifResult")) {
                    triggersFreqSpecif.add(p);
                }
            }
            // addResult replaces the previous specific frequency result with this new one.
            res.addResult(triggersFreqSpecif);

        } catch (SAXParseException err) {
            // Logs the parser message, line, column, public id and system id at SEVERE before
            // wrapping. This catch has to stay ahead of the general one.
            err.printStackTrace();
            // erreur dans le format
            StringBuffer buf = new StringBuffer();
            buf.append(err.getMessage());
            buf.append("\n");
            buf.append("L:");
            buf.append(err.getLineNumber());
            buf.append("\n");
            buf.append("C:");
            buf.append(err.getColumnNumber());
            buf.append("\n");
            buf.append("ID:");
            buf.append(err.getPublicId());
            buf.append("\n");
            buf.append("SYSID:");
            buf.append(err.getSystemId());
            buf.append("\n");
            Loggeur.log(Loggeur.SEVERE, buf.toString());
            throw new WrongResultsComputationException(res, err.getMessage());
        } catch (Exception err) {
            err.printStackTrace();
            throw new WrongResultsComputationException(res, err.getMessage());
        }
    }

    public CaseAnalysis createEmptyCaseAnalysis(String name) {
        // Builds an empty analysis and gives it a fixed name.
        QMocaCaseAnalysis res = new QMocaCaseAnalysis();
        res.setName("default-Moca");
        return res;
    }

}
