/*
 * Stores the Petri net results of one case analysis, on top of the variable results kept by the
 * superclass. These results are the firing frequency of every transition and of a flagged subset,
 * one histogram per transition, and place sojourn statistics for every place and for a flagged
 * subset. Callers pick a result with an integer selector in the first argument: 4 for transitions,
 * 3 for places, and any other value goes to the superclass. Transition and place targets are
 * cached by numeric id in _transs and _places, and getTarget fills these caches. clearResults
 * swaps in empty results that already carry their compute type, so a reader can append points to
 * them straight away.
 */
package Petri12.Computation;

import Computation.Case.CAResult;
import Computation.Case.CATarget;
import Computation.Case.CaseAnalysis;
import Computation.Case.Point.CAPointKeyVal;
import Computation.Case.Point.CAPointTargetVal;
import Computation.CmdExportCAToXMLSS;
import Computation.EngineComputeHelper;
import Computation.Ihm.CAResultBox;
import Computation.Ihm.TargetTypePointTableModel;
import Computation.ResultProvider;
import Computation.WrongResultsComputationException;

import Cvt.Document;

import Moca.Computation.MocaCAPointSojournTime;
import Moca.Computation.MocaCaseAnalysisForVars;
import Moca.Computation.MocaComputeType;
import Moca.ResMoca;

import Petri12.Computation.Ihm.QMocaResultBox;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.table.TableModel;

/**
 * Item de resultats pour petri
 */
public class QMocaCaseAnalysis extends MocaCaseAnalysisForVars {
    /**
     * Frequencies for every parsed transition; the XML reader appends one point per "tr" element
     * through getCAResult(4, TRANS_FREQ, ...).
     */
    private CAResult<CAPointTargetVal> _transitionFriringFreq;
    /**
     * Subset of the frequency points whose logical target has SpecifResult set; the engine manager
     * rebuilds it after each parse.
     */
    private CAResult<CAPointTargetVal> _transitionFriringFreqSpecif;
    /**
     * One histogram result per transition target. Because this is a TreeMap with no comparator,
     * CATarget keys must be mutually comparable.
     */
    private Map<CATarget, CAResult<CAPointKeyVal>> _trans2HistoMap;

    // Stats sur les places
    private CAResult<MocaCAPointSojournTime> _placesSojourn;
    /**
     * Subset of the sojourn points whose logical target has SpecifResult set.
     */
    private CAResult<MocaCAPointSojournTime> _placesSojournSpecif;

    /**
     * Each empty result gets its compute type here, because addResult and
     * QMocaResultProvider.getAvailableData dispatch on that type.
     */
    public QMocaCaseAnalysis() {
        _transitionFriringFreq = new CAResult<CAPointTargetVal>();
        _transitionFriringFreq.setComputeType(MocaComputeType.TRANS_FREQ);
        _transitionFriringFreqSpecif =
                new CAResult<CAPointTargetVal>();
        _transitionFriringFreqSpecif
                .setComputeType(MocaComputeType.TRANS_FREQ_SPECIF);

        _trans2HistoMap = new TreeMap<CATarget, CAResult<CAPointKeyVal>>();

        _placesSojourn = new CAResult<MocaCAPointSojournTime>();
        _placesSojourn.setComputeType(MocaComputeType.PLACE_SOUJOURN);
        _placesSojournSpecif = new CAResult<MocaCAPointSojournTime>();
        _placesSojournSpecif
                .setComputeType(MocaComputeType.PLACE_SOJOURN_SPECIF);
    }

    public CaseAnalysis clone() {
        QMocaCaseAnalysis res = new QMocaCaseAnalysis();
        // copy does all the field work; clone only supplies a fresh instance of the right class.
        res.copy(this);
        return res;
    }

    public void copy(CaseAnalysis orig) {
        super.copy(orig);

        // Throws ClassCastException if orig is not a QMocaCaseAnalysis.
        QMocaCaseAnalysis petrioOrig = (QMocaCaseAnalysis) orig;

        _transitionFriringFreq = petrioOrig._transitionFriringFreq.clone();

        _transitionFriringFreqSpecif = petrioOrig._transitionFriringFreqSpecif.clone();

        // Histogram entries are merged into this map by reference, so both analyses hold the same
        // CAResult objects, while the other results are cloned.
        _trans2HistoMap.putAll(petrioOrig._trans2HistoMap);

        _placesSojourn = petrioOrig._placesSojourn.clone();
        _placesSojournSpecif = petrioOrig._placesSojournSpecif.clone();

        // Target caches are merged by reference as well.
        _transs.putAll(petrioOrig._transs);
        _places.putAll(petrioOrig._places);
    }

    @Override
    public CAResultBox getEditBox(Window parent, Document doc) {
        QMocaResultBox resultBox = new QMocaResultBox(parent, doc);
        resultBox.setCaseAnalysis(this);
        return resultBox;
    }

    public boolean containsTransHstResultFor(CATarget target) {
        // Returns true only if addResult has stored a histogram for this exact key, as the map's
        // ordering compares it.
        return _trans2HistoMap.get(target) != null;
    }

    public void addResult(CAResult result) {
        CATarget target = result.getTarget();
        // Throws ClassCastException for any compute type that is not a MocaComputeType. A
        // histogram is keyed by its target, so a second histogram for the same transition replaces
        // the first. The other four types replace the whole field.
        MocaComputeType cRes = (MocaComputeType) result.getComputeType();
        if (cRes == MocaComputeType.TRANS_HISTO) {
            _trans2HistoMap.put(target, result);
        } else if (cRes == MocaComputeType.PLACE_SOUJOURN) {
            _placesSojourn = result;
        } else if (cRes == MocaComputeType.PLACE_SOJOURN_SPECIF) {
            _placesSojournSpecif = result;
        } else if (cRes == MocaComputeType.TRANS_FREQ) {
            _transitionFriringFreq = result;
        } else if (cRes == MocaComputeType.TRANS_FREQ_SPECIF) {
            _transitionFriringFreqSpecif = result;
        } else
            super.addResult(result);
    }

    /**
     * Targets keyed by the engine's integer id. Both maps are package-visible so that copy can
     * read another instance's caches.
     */
    Map<Integer, CATarget> _transs = new TreeMap<Integer, CATarget>();
    Map<Integer, CATarget> _places = new TreeMap<Integer, CATarget>();

    @Override
    public CAResult getCAResult(Object... args) {
        // Returns null without asking the superclass when the selector or the compute type is
        // missing.
        if (args == null || args.length < 2)// on veut toujours des arguments
            return null;
        // args[0] must be an Integer and args[1] a MocaComputeType. For example, (4, TRANS_HISTO,
        // t) returns t's histogram, while (4, TRANS_HISTO) with no target returns null.
        Integer select = (Integer) args[0];
        MocaComputeType res = (MocaComputeType) args[1];
        if (select == 4) {// d'abord les transitions
            if (res == MocaComputeType.TRANS_FREQ)
                return _transitionFriringFreq;
            else if (res == MocaComputeType.TRANS_FREQ_SPECIF)
                return _transitionFriringFreqSpecif;
            else if (res == MocaComputeType.TRANS_HISTO) {
                if (args.length >= 3) {
                    CATarget trans = (CATarget) args[2];
                    return _trans2HistoMap.get(trans);
                } else
                    return null;
            }
            return null;
        } else if (select == 3) {// puis les places
            if (res == MocaComputeType.PLACE_SOUJOURN)
                return _placesSojourn;
            else if (res == MocaComputeType.PLACE_SOJOURN_SPECIF)
                return _placesSojournSpecif;
            return null;
        }
        // Any selector other than 3 or 4, such as 100, is handed to the superclass with the full
        // argument list.
        return super.getCAResult(args);
    }

    public MocaCAPointSojournTime getPlaceResult(long placeId) {

        if (_placesSojourn == null)
            return null;
        // Linear scan of the all-places result only; returns the first point whose target id
        // matches, or null.
        for (MocaCAPointSojournTime res : _placesSojourn) {
            CATarget target = res.getTarget();
            if (target.getTargetID().Long() == placeId) {
                return res;
            }
        }
        return null;
    }

    public CATarget getTarget(EngineComputeHelper helper, Object... args)
            throws WrongResultsComputationException {
        // Expects args[0] to be the selector and args[1] an id whose string form parses as an
        // Integer. For example, (4, 7, "T7") first looks up key 7 in _transs.
        Integer select = (Integer) args[0];
        if (select == 100)
            return super.getTarget(helper, args);
        Object toFind = args[1];
        CATarget target = null;
        if (select == 4) {// d'abord les transitions
            target = _transs.get(new Integer(toFind.toString()));
        } else if (select == 3) {// puis les places
            target = _places.get(new Integer(toFind.toString()));
        }
        if (target != null)
            return target;
        // nouvelle transition/place
        target = helper.createTarget(this, args);
        if (select == 4) {// d'abord les transitions
            _transs.put(new Integer(toFind.toString()), target);
        } else if (select == 3) {// puis les places
            _places.put(new Integer(toFind.toString()), target);
        }
        return target;
    }

    @Override
    public Collection<CATarget> getAllTargets(int params) {
        // Selectors 4 and 3 return the live values view of the cache, in ascending id order.
        if (params == 4)// les transitions
            return _transs.values();
        if (params == 3) // les places
            return _places.values();
        if (params == 100)
            return super.getAllTargets(params);
        // Selector 0 merges the superclass targets, then transitions, then places into a new list.
        // Any unknown selector gives an empty list.
        if (params == 0) {
            List<CATarget> res = new ArrayList<CATarget>();
            res.addAll(super.getAllTargets(0));// les valeurs
            // de l'arbre
            res.addAll(_transs.values());
            res.addAll(_places.values());
            return res;
        }
        return new ArrayList<CATarget>();
    }

    public void clearResults() {
        // The superclass is cleared first. Targets are pruned only after every result has been
        // replaced.
        super.clearResults();
        _trans2HistoMap.clear();
        // New empty results, not null, because QMocaXMLReader adds points to whatever getCAResult
        // returns.
        _transitionFriringFreq = new CAResult<CAPointTargetVal>();
        _transitionFriringFreq.setComputeType(MocaComputeType.TRANS_FREQ);

        _transitionFriringFreqSpecif = new CAResult<CAPointTargetVal>();
        _transitionFriringFreqSpecif
                .setComputeType(MocaComputeType.TRANS_FREQ_SPECIF);

        _placesSojourn = new CAResult<MocaCAPointSojournTime>();
        _placesSojourn.setComputeType(MocaComputeType.PLACE_SOUJOURN);

        _placesSojournSpecif = new CAResult<MocaCAPointSojournTime>();
        _placesSojournSpecif
                .setComputeType(MocaComputeType.PLACE_SOJOURN_SPECIF);

        refreshTargets();

    }

    protected void refreshTargets() {
        super.refreshTargets();
        // clean _places
        for (Iterator<Map.Entry<Integer, CATarget>> iter = _places.entrySet()
                .iterator(); iter.hasNext();) {
            Map.Entry<Integer, CATarget> o = iter.next();
            CATarget t = o.getValue();
            if (t.isConnected() == false) {
                // on supprime
                iter.remove();
            }
        }
        // clean _transitions
        for (Iterator<Map.Entry<Integer, CATarget>> iter = _transs.entrySet()
                .iterator(); iter.hasNext();) {
            Map.Entry<Integer, CATarget> o = iter.next();
            CATarget t = o.getValue();
            if (t.isConnected() == false) {
                // on supprime
                iter.remove();
            }
        }
    }

    public ResultProvider createResultProvider() {
        return new QMocaResultProvider(this);
    }

    /**
     * @return A table model with all Transition histo
     */
    public TableModel getFullTransHSTTableModel() {
        // on cree un agregat de resultats
        List allVals = new ArrayList();

        // Collects each histogram in key order, going through getCAResult with selector 4, so the
        // raw list holds one CAResult per transition.
        for (CATarget target : _trans2HistoMap.keySet()) {
            CAResult<CAPointKeyVal> histo =
                    (CAResult<CAPointKeyVal>) getCAResult(
                            Integer.valueOf(4),
                            MocaComputeType.TRANS_HISTO, target);
            allVals.add(histo);
        }
        TargetTypePointTableModel res = new TargetTypePointTableModel(this,
                new CAPointKeyVal()) {
            // Hides the target-type column for this aggregate view.
            protected boolean isDisplayType() {
                return false;
            }

            public String getColumnName(int columnIndex) {
                // Columns 1 and 2 get the histogram number and time labels; the other columns keep
                // the inherited names.
                switch (columnIndex) {
                    case 1:
                        return ResMoca.getString("DLG_TRANS_HST_HISTONUM");
                    case 2:
                        return ResMoca.getString("DLG_TRANS_HST_TIME");
                    default:
                        return super.getColumnName(columnIndex);
                }
            }
        };
        res.setResult(allVals);
        return res;
    }

    /**
     *
     * Export Cmd
     */
    public CmdExportCAToXMLSS getCmdExportToXMLSS(Document doc) {
        return new CmdExportQMocaCAToXMLSS(doc);
    }
}
