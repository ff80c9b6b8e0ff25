/*
 * Abstract base for actuator and sensor logic components that carry a link to an identical
 * component, failure-rate parameters and builders for quoted solver variable names. The
 * constructor sets defaults, the XML readers and writers carry the IdenticalTo link, and
 * getTrueProperty resolves a key by following a boolean reference or the IdenticalTo chain before
 * reading a local value. canBeIdenticalTo and canBeLinkedTo walk that same chain to refuse a link
 * that would lead back to the requesting component. The rate methods combine Lambda with the DC
 * and Dff percentages into dangerous and safe failure rates.
 */
package SIL.Doc;

import Bool.BooleanReference;
import Bool.BooleanReferenceUtils;
import Bool.Computation.AlbiziaEngineManager;

import Cvt.Import.XMLHelperReader;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Util.CvtLong;
import Cvt.Util.IndentWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXParseException;

public abstract class SLogComponentActuSensor extends SLogComponent {
    /**
     * Law type codes stored as CvtLong in the LawType property; getMTTR tests TPC_MARCHE and
     * getGamma tests EXP_NO_TEST.
     */
    public static final int TPC_MARCHE = 0;
    public static final int TPS_ARRET = 1;
    public static final int EXP_NO_TEST = 2;
    public static final String PROPERTY_IDENTICAL_TO = "IdenticalTo";
    public static final String PROPERTY_DFF = "Dff";
    public static final String PROPERTY_DC = "DC";

    /**
     * Defaults are no link, law TPS_ARRET, Dff of 50 percent and DC of 0 percent; the literal keys
     * match the PROPERTY_ constants.
     */
    public SLogComponentActuSensor(SBDDVariable var, SComponentCode code) {
        super(var, code);
        this.setProperty("IdenticalTo", null);
        this.setProperty("LawType", new CvtLong(TPS_ARRET));
        this.setProperty("Dff", new FormatLogicals("50"));
        this.setProperty("DC", new FormatLogicals("0"));
        this.setProperty("DetCar", SifComponentDeterminatedChar.F);
    }

    /**
     * Dff and DC formats are handed to the compiler after the superclass's own, so they are
     * compiled with the rest.
     */
    public void compilFormat(FormatLogsCompiler ace) {
        super.compilFormat(ace);
        ace.action((FormatLogicals) this.getProperty("Dff"));
        ace.action((FormatLogicals) this.getProperty("DC"));
    }

    public Object setProperty(String key, Object prop) {
        return super.setProperty(key, prop);
    }

    public void writeAttributXML(IndentWriter pw) throws IOException {
        super.writeAttributXML(pw);
        this.writePropertyXML(pw, "IdenticalTo");
    }

    public void readExternalXML(Map m,
                                XMLHelperReader global) throws SAXParseException {
        super.readExternalXML(m, global);
        // The attribute is looked up in lower case, as "identicalto".
        String tempIdenticalTo = global.getAttribut(m, PROPERTY_IDENTICAL_TO.toLowerCase());
        if (tempIdenticalTo != null && tempIdenticalTo.trim().length() > 0) {
        	// A blank value or the text "null" leaves the property unchanged instead of building a
        	// code from it.
        	if (!tempIdenticalTo.trim().equals("null"))
        	{
                this.setProperty(PROPERTY_IDENTICAL_TO,
                        new SComponentCode(tempIdenticalTo));
        	}
         
        }
    }

    public void readExternalXML2010(Map m,
                                    XMLHelperReader global) throws SAXParseException {
        // The 2010 code is converted and written back into the caller's map m under the same key,
        // so the readExternalXML call below reads the converted code.
        String tempIdenticalTo = (String) m.get(PROPERTY_IDENTICAL_TO.toLowerCase());
        if (tempIdenticalTo != null && tempIdenticalTo.trim().length() > 0) {
            SComponentCode sc = SComponentCode.convert2010Code(tempIdenticalTo);
            // Surcharge.
            m.put(PROPERTY_IDENTICAL_TO.toLowerCase(), sc.getCode());
        }
        this.readExternalXML(m, global);
    }

    public void writeSIFCompProperties(IndentWriter piw) throws IOException {
        super.writeSIFCompProperties(piw);
        // Dff and DC are written after the superclass's properties, each with the same second
        // argument.
        this.writeFLRessource(piw, "Dff", "-1");
        this.writeFLRessource(piw, "DC", "-1");
    }

    public String[] getPropertiesForModel() {
        String[] p = super.getPropertiesForModel();
        // Three names are appended to the superclass list; with four inherited names the array has
        // seven, DC at index 4, Dff at 5 and TypeInstru at 6.
        String[] ret = Arrays.copyOf(p, p.length + 3);
        ret[p.length] = PROPERTY_DC;
        ret[p.length + 1] = PROPERTY_DFF;
        ret[p.length + 2] = "TypeInstru";
        return ret;
    }

    public Object getTrueProperty(String key) {
        // A boolean reference takes over the whole lookup, and the cast requires it to be of this
        // class; IdenticalTo and Name are then always read locally, and any other key follows the
        // link recursively until a component with neither reference nor link answers from its own
        // properties.
        BooleanReference ref = BooleanReferenceUtils.getBooleanReference(this);
        if (ref != null) {
            return ((SLogComponentActuSensor) ref).getTrueProperty(key);
        } else {
            if (PROPERTY_IDENTICAL_TO.equals(key)) {
                return super.getProperty(key);
            }
            if ("Name".equals(key)) {
                return super.getProperty(key);
            }
            SComponentCode code = (SComponentCode) this.getProperty(PROPERTY_IDENTICAL_TO);
            if (code == null) {
                return super.getProperty(key);
            } else {
                SLogComponent cp = this.getSif().getComponent(code);
                return ((SLogComponentActuSensor) cp).getTrueProperty(key);
            }
        }
    }

    /**
     * @param code le code du composant
     * @return vrai si le code de composant est compatible
     */
    public boolean canBeIdenticalTo(SComponentCode code) {
        // The target walks its own chain with this as the component to avoid, starting from an
        // empty path.
        return this.getSif().getComponent(code).canBeLinkedTo(this,
                new ArrayList<SLogComponent>());
    }

    /**
     * @param other un compossant
     * @return vrai si le composant peut avoir un composant identique a other
     */
    public boolean canBeLinkedTo(SLogComponent other, List<SLogComponent> path) {
        assert other != null;
        assert path != null;

        // Each visited component is recorded; on a false result the list keeps the whole chain,
        // including this.
        path.add(this); // On sauvegarde le chemin
        // Reaching the component that asked means the link would close a loop; for example, if B
        // links to C and C links back to X, asking B on behalf of X gives path B, C, X and false.
        if (this == other) {
            return false;
        }
        BooleanReference b = BooleanReferenceUtils.getBooleanReference(this);
        if (b != null) {
            assert b instanceof SLogComponent;
            return ((SLogComponent) b).canBeLinkedTo(other, path);
        } else {
            SComponentCode code = (SComponentCode) this.getProperty(PROPERTY_IDENTICAL_TO);
            if (code != null) {
                SLogComponent compo = this.getSif().getComponent(code);
                return compo.canBeLinkedTo(other, path);
            } else {
                // Only the final component is removed on success, so for B linked to C with no
                // further link the path ends as B and the result is true.
                path.remove(this);
                return true;
            }
        }
    }

    /**
     * LambdaDU = ( 1 - DC ) x Lambda x dff
     *
     * @return Le taux de pannes dangereuses et non détectées.
     */
    public double getLambdaDU() {
        final double dc = getDC();
        final double lambda = getNumericValue("Lambda");
        final double dff = getDangerousFailureFraction();
        // With Lambda 1e-6, DC 60 and Dff 50, this gives 1e-6 x 0.4 x 0.5 = 2e-7; the DD and S
        // rates below give 3e-7 and 5e-7, which add back to Lambda.
        return lambda * (1.0 - dc) * dff;
    }

    /**
     * LambdaDD = DC x Lambda x dff
     *
     * @return Le taux de pannes dangereuses et détectées.
     */
    public double getLambdaDD() {
        final double dc = getDC();
        final double lambda = getNumericValue("Lambda");
        final double dff = getDangerousFailureFraction();
        return lambda * dc * dff;
    }

    /**
     * LambdaS = Lambda x (1 - dff)
     *
     * @return Le taux de pannes sûres.
     */
    public double getLambdaS() {
        final double lambda = getNumericValue("Lambda");
        final double dff = getDangerousFailureFraction();
        return lambda * (1.0 - dff);
    }

    /**
     * Si la propriété LambdaStarEqualToLambda est vraie, vaut LambdaDU, sinon :
     * LambdaStarDU = ( 1 - DC ) x LambdaStar x dff
     *
     * @return Le taux de pannes dangereuses et non détectées au demande.
     */
    public double getLambdaStarDU() {
        // When this flag holds, the LambdaStar value is not read at all.
        if (this.isTrueProperty("LambdaStarEqualToLambda")) {
            return getLambdaDU();
        } else {
            final double dc = getDC();
            final double lambda = getNumericValue("LambdaStar");
            final double dff = getDangerousFailureFraction();
            return lambda * (1.0 - dc) * dff;
        }
    }

    /**
     * @return la couverture de diagnostic du composant.
     */
    public double getDC() {
        // DC is stored as a percentage, so 60 becomes 0.6.
        return this.getNumericValue(PROPERTY_DC) / 100.0;
    }

    /**
     * @return La fraction de défaillance dangereuses du composant Dff.
     */
    public double getDangerousFailureFraction() {
        return this.getNumericValue(PROPERTY_DFF) / 100.0;
    }

    /**
     * Indique le délai de réparation.
     *
     * @return le delai de réparation du composant.
     */
    public double getMTTR() {
        CvtLong type = (CvtLong) getTrueProperty("LawType");
        int intType = type.Int();
        // MTTR is NaN only when DC is 0 and the law is not TPC_MARCHE; DC 0 with TPS_ARRET gives
        // NaN, while DC 0 with TPC_MARCHE returns MTTR.
        boolean hasMTTR = !(getNumericValue(PROPERTY_DC) == 0.0 && intType != TPC_MARCHE);
        if (hasMTTR) {
            return getNumericValue("MTTR");
        } else {
            return Double.NaN;
        }
    }

    /**
     * Indique l'intervale de temps de vérification.
     *
     * @return l'intervale de temps de vérification.
     */
    public double getGamma() {
        CvtLong type = (CvtLong) getTrueProperty("LawType");
        int intType = type.Int();
        // Gamma is NaN only when DC is 0 and the law is EXP_NO_TEST; any nonzero DC or other law
        // returns the Gamma value.
        boolean hasGamma = !(getNumericValue(PROPERTY_DC) == 0.0 && intType == EXP_NO_TEST);
        if (hasGamma) {
            return getNumericValue("Gamma");
        } else {
            return Double.NaN;
        }
    }

    /**
     * Each builder appends a fixed suffix to this component's variable name and quotes the result
     * for the engine; they are final, so subclasses share the same names.
     */
    protected final String getPCVariableName() {
        StringBuffer buff = new StringBuffer();
        buff.append(this.getVariableName());
        buff.append("_PC");
        return AlbiziaEngineManager.quote(buff.toString());
    }

    /**
     * The suffixes are appended in order, giving the name followed by _PC_NO_CCF before quoting.
     */
    protected final String getPCVariableNameNoCCF() {
        StringBuffer buff = new StringBuffer();
        buff.append(this.getVariableName());
        buff.append("_PC");
        buff.append("_NO_CCF");
        return AlbiziaEngineManager.quote(buff.toString());
    }

    protected final String getPRVariableName() {
        StringBuffer buff = new StringBuffer();
        buff.append(this.getVariableName());
        buff.append("_PR");
        return AlbiziaEngineManager.quote(buff.toString());
    }

    protected final String getPRdVariableName() {
        StringBuffer buff = new StringBuffer();
        buff.append(this.getVariableName());
        buff.append("_PRd");
        return AlbiziaEngineManager.quote(buff.toString());
    }

    protected final String getPRsVariableName() {
        StringBuffer buff = new StringBuffer();
        buff.append(this.getVariableName());
        buff.append("_PRs");
        return AlbiziaEngineManager.quote(buff.toString());
    }
}
