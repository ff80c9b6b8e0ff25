/*
 * An option entry that lets the user pick a list of result scripts for nodes, stores that list as
 * a string, and shows the matching formulas in a read-only text area. The "..." button opens an
 * edit box seeded from the stored string. It binds each edited script to the current document,
 * writes the list back as a string and refreshes the formula view. setComponentValue triggers the
 * same refresh when a value is loaded. The static helpers rebuild a script list from such a string
 * with an index (getList). They also evaluate a list for one target, appending formula=result
 * lines to a buffer (evaluateResult).
 */
package Bool;

import Bool.Computation.BDDCAPointTimeFull;
import Bool.Computation.BDDComputeTypes;
import Bool.Computation.BDDResultScriptToMathTranslator;

import Computation.Case.CATarget;
import Computation.Case.CaseAnalysis;
import Computation.Case.Point.CAPointTimeWithAvgSum;
import Computation.WrongResultsComputationException;

import Cvt.Box.DialogException;
import Cvt.Document;
import Cvt.Option.OptionItem;
import Cvt.Option.OptionsTools;
import Cvt.Option.PropertyUtility;
import Cvt.Option.PropertyUtilitySimple;
import Cvt.Res.ResCvt;
import Cvt.Script.ScriptItemResult;
import Cvt.Script.ScriptItemResultList;
import Cvt.Script.ScriptItemResultListEditBox;
import Cvt.Util.CvtJPanel;
import Cvt.Util.EnumWithDesc;
import Cvt.Util.GBC;
import Cvt.Util.Math.TimeUnit;
import Cvt.Util.Swing.CvtJTextArea;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.ListIterator;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

/**
 * <code>OptionItemResultDisplayForNodes</code> pour l'affichage automatique des resultats d'une
 * analyse sur les noeuds.
 * 
 * clés utilisées dans les options: "AddInfoString" : String décrivant la liste
 * de scripts à evaluator. "AddInfoObject" : la liste de scripts sous forme
 * d'objet
 * 
 */
public class OptionItemResultDisplayForNodes extends OptionItem {

    public static final String OPTION_KEY_ID = "AddInfoString";

    public static final String OPTION_KEY_ID_CONSTRUCTED = "AddInfoObject";

    /**
     * Serialised script list; it is the value returned by getComponentValue and the only input of
     * updateMath, and it starts empty.
     */
    private String _scriptList = "";

    private JTextArea _mathCodeJTA;

    private JButton _scriptsEditBut;

    public OptionItemResultDisplayForNodes(String group, String description,
            String optDescription, String helpDescription) {
        super(group, 2, description, optDescription,
                helpDescription);
    }

    /*
     * (non-Javadoc)
     * 
     * @see Cvt.Option.OptionItem#initPanel()
     */
    public void initPanel() {
        // Creation du panel
        _panel = new CvtJPanel();
        // Grid row 0: label in column 0, formula area in column 1 taking the extra width, edit
        // button in column 2.
        _panel.add(new JLabel(ResCvt.getString("OPTION_NODES_ADDITIONAL_INFO")),
                new GBC(0, 0).setWeight(0, 0).setInsets(0, 5, 0, 5));
        // The formula area is display-only; its text comes solely from updateMath.
        _mathCodeJTA = new CvtJTextArea();
        _mathCodeJTA.setEditable(false);
        _mathCodeJTA.setBackground(Color.LIGHT_GRAY);
        _mathCodeJTA.setMaximumSize(new Dimension(100, 100));
        _panel.add(_mathCodeJTA, new GBC(1, 0).setFill(1)
                .setWeight(100, 0).setAnchor(13).setInsets(0, 60, 0, 5));
        _scriptsEditBut = new JButton("...");
        _scriptsEditBut.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Document currentDoc = _appl.getDocument();
                // Without an open document the user gets a message and the stored list is left
                // unchanged.
                if (currentDoc == null) {
                    JOptionPane.showMessageDialog(_scriptsEditBut,
                            ResCvt
                                    .getString("OPTION_NODES_ADDITIONAL_INFO_NEED_ONE_DOC"));
                    return;
                }
                OptionsTools docOpt = currentDoc.getDocOptions();
                CAPointTimeWithAvgSum pointModel = null;
                // With propagation active, a full time-point model is used whose point count grows
                // with the confidence percent; otherwise a time model with average and sum is
                // used.
                if (docOpt.isProperty("Aralia", "Activatepropag")) {
                    long confPercent = (Long) docOpt.getProperty("Aralia",
                            "ConfPercent");
                    // confPercent is a long, so the division is integer division: 90 gives
                    // 100/10*2 = 20 points, 95 gives 40, and 70 gives 100/30 = 3, so 6 points.
                    int nbPoint = (int) (100 / (100 - confPercent) * 2);
                    pointModel = new BDDCAPointTimeFull(nbPoint, false);
                }
                else {
                    pointModel = new CAPointTimeWithAvgSum();
                }
                ScriptItemResultListEditBox box = new ScriptItemResultListEditBox(
                        ((CvtJPanel) _panel).getParentBox());
                // The edit box offers only these six compute types.
                EnumWithDesc[] types = { BDDComputeTypes.PR,
                        BDDComputeTypes.AVAIL, BDDComputeTypes.UFI, BDDComputeTypes.LBDEQ, BDDComputeTypes.R, BDDComputeTypes.F };
                box.setComputeTypes(types);
                box.setPointModel(pointModel);
                // The box is seeded by parsing the stored string against the current document and
                // the chosen point model.
                List list = ScriptItemResultList.toList(_scriptList, currentDoc,
                        pointModel);
                box.setScripts(list);
                // Cancelling the dialog keeps the previous list and formula view.
                if (!box.DoModal()) {
                    return;
                }
                list = box.getScripts();
                ScriptItemResult r;
                // Each edited script is bound to the current document and its default case
                // analysis; evaluateResult later reads both from the first script.
                ListIterator iter = list.listIterator();
                while (iter.hasNext()) {
                    r = (ScriptItemResult) iter.next();
                    r.setDocument(currentDoc);
                    r.setCa(currentDoc.getResultBank().getDefaultCaseAnalysis());
                }
                // The list is stored back in string form and the formula view is rebuilt from that
                // string.
                _scriptList = ScriptItemResultList.toString(list);
                updateMath();
            }
        });
        _panel.add(_scriptsEditBut, new GBC(2, 0).setWeight(0, 0).setAnchor(
                13).setFill(0));

        _optionComponent = _panel;
    }

    /**
     * met a jour le math / LateX corespondant aux scripts
     */
    private void updateMath() {
        Document currentDoc = _appl.getDocument();
        // With no document the formula view is cleared.
        if (currentDoc == null) {
            _mathCodeJTA.setText("");
            return;
        }
        // The list is parsed with a point model of -1 points only to obtain formulas; each is
        // rendered with the time label "last", one per line and with no newline after the last.
        List results = ScriptItemResultList.toList(_scriptList, currentDoc,
                new BDDCAPointTimeFull(-1, false));
        String evaluate;
        StringBuffer mathCode = new StringBuffer();
        for (int i = 0; i < results.size(); i++) {
            ScriptItemResult sir = (ScriptItemResult) results.get(i);
            evaluate = BDDResultScriptToMathTranslator.getFormula(sir, "last");
            mathCode.append(evaluate);
            if (i < results.size() - 1) {
                mathCode.append("\n");
            }
        }
        _mathCodeJTA.setText(mathCode.toString());
    }

    /*
     * (non-Javadoc)
     * 
     * @see Cvt.Option.OptionItem#getComponentValue()
     */
    public Object getComponentValue() {
        // The string form is returned, not the parsed list.
        return _scriptList;
    }

    /*
     * (non-Javadoc)
     * 
     * @see Cvt.Option.OptionItem#setComponentValue(java.lang.Object)
     */
    protected void setComponentValue(Object o) {
        // The value must be the string form; the formula view is rebuilt at once from it.
        _scriptList = (String) o;
        updateMath();
    }

    /*
     * (non-Javadoc)
     * 
     * @see Cvt.Option.OptionItem#createPropertyUtility()
     */
    protected PropertyUtility createPropertyUtility() {
        return new PropertyUtilitySimple(this);
    }

    /*
     * (non-Javadoc)
     * 
     * @see Cvt.Option.OptionItem#verify()
     */
    public void verify() throws DialogException {
        // Without options tools, base verification is skipped.
        if (getOptionsTools() == null) {
            return;
        }
        super.verify();
    }

    /**
     * evalue les resultats sur un document donné.
     * 
     * @param list :
     *            liste de scripts à évaluer
     * @param cvtScript :
     *            cible sur laquelle il faut calculer le tout
     * @param buffer :
     *            StringBuffer dans lequel doit s'ecrire le resultat
     */
    public static void evaluateResult(ScriptItemResultList list,
            String cvtScript, StringBuffer buffer) {
        // An empty script list or a null target leaves the buffer untouched.
        List scripts = list.getScripts();
        if (scripts.size() == 0) {
            return;
        }
        if (cvtScript == null) {
            return;
        }
        // The case analysis and document come from the first script only, and every script is
        // evaluated against them; if either is null nothing is written.
        CaseAnalysis ca = ((ScriptItemResult) scripts.get(0)).getCa();
        Document currentDoc = ((ScriptItemResult) scripts.get(0)).getDoc();
        if (ca == null || currentDoc == null) {
            return;
        }
        // The time shown in each formula is what TimeUnit.getMaximumTime derives from the case
        // analysis's Aralia "Times" property, with Double.NaN as the second argument.
        double time = TimeUnit.getMaximumTime((String)ca.getParams().getProperty("Aralia", "Times"), Double.NaN);
        ScriptItemResult sir;
        for (int i = 0; i < scripts.size(); i++) {
            sir = (ScriptItemResult) scripts.get(i);
            Object path[] = sir.getResultPath();
            try {
                // The target is resolved again on each pass. If resolution throws, no line is
                // written for this script.
                CATarget target = ca.getTarget(currentDoc.getLogicalManager(),
                        cvtScript);
                // When the result path has more than two entries, slot 2 is set to the resolved
                // target; a null or shorter path is left as is.
                if (path != null) {
                    if (path.length > 2) {
                        path[2] = target;
                    }
                }
            }
            catch (WrongResultsComputationException e) {
                continue;
            }

            // Each line is formula=result, with a newline after every script but the last; if the
            // last script is skipped, the line before it still ends in a newline, e.g. three
            // scripts with the third failing give "f1=r1\nf2=r2\n".
            String evaluate = BDDResultScriptToMathTranslator.getFormula(sir, String.valueOf(time));
            buffer.append(evaluate);
            buffer.append("=");
            buffer.append(sir.getResult());
            if (i < scripts.size() - 1) {
                buffer.append("\n");
            }
        }
    }

    /**
     * retourne une liste de résultats à partir d'une chaine de caractère
     * représentant un fichier-description ouvert sur un document donné
     * 
     * @param doc :
     *            document ouvert
     * @param scriptDesc :
     *            fichier-descriptif (list de scripts)
     * @param indice :
     *            indice de la liste
     * @return la liste de résultats
     */
    public static ScriptItemResultList getList(Document doc, String scriptDesc,
            long indice) {
        // The list is parsed with a point model of -1 points and tagged with the given index.
        ScriptItemResultList listeResult = new ScriptItemResultList(
                scriptDesc, doc, new BDDCAPointTimeFull(-1, false));
        listeResult.setIndice(indice);
        return listeResult;
    }

}
