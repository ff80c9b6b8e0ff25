package Cvt.Cmd;

import Cvt.Document;
import Cvt.Import.XMLHelperReader;
import Cvt.Logical.Logical;
import Cvt.Util.CloneableLogProperties;
import Cvt.Util.CloneableLogProperty;
import Cvt.Util.IndentWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.SAXParseException;

/** Utilisé par défaut pour les commandes qui agissent sur une propriété d'un logical.
 *  */
public abstract class DefaultCmdLogModifier extends Command implements
        CmdLogModifier {

    public DefaultCmdLogModifier(Document doc) {
        super(doc);
    }

    @Override
    public Command getCommand() {
        return this;
    }

    /**
     * firstdo, redo and undo do nothing and isUndoable answers false, so subclasses that change
     * data override all of them.
     */
    @Override
    public void firstdo() {
    }

    @Override
    public void redo() {
    }

    @Override
    public void undo() {
    }

    /** Indique si les propriétés d'un logical peuvent être changée.
     * @return <code>true<code> si les propriétés de logicals ne peuvent pas être changée.
     */
    @Override
    public boolean isBlockingModel() {
        return false;
    }

    @Override
    public abstract Logical getLogical();

    public abstract void setLogical(Logical logical);

    @Override
    public boolean isUndoable() {
        return false;
    }

    /** Réponds la clé de la propriété.
     * @see CloneableLogProperties
     */
    protected abstract String getPropertyKey();

    /** Spécifie la clé de la propriété.
     * @see CloneableLogProperties
     */
    protected abstract void setPropertyKey(String key);

    @Override
    public abstract Object getNewProperty();

    protected abstract void setNewProperty(Object property);

    @Override
    public void saveCommandToXML(IndentWriter xmlWriter) throws IOException {
        xmlWriter.append("<modifier-cmd ");
        writeAttibuts(xmlWriter);
        xmlWriter.append(">");
        // write the prop
        Class<?> classe = getNewProperty().getClass();
        if (classe.isEnum()) {
            CloneableLogProperties.writeEnumProperty(xmlWriter,
                    (Enum<?>) getNewProperty(), getPropertyKey());
        } else if (classe == String.class) {
            CloneableLogProperties.writeStringProperty(xmlWriter,
                    (String) getNewProperty(), getPropertyKey());
        } else {
            assert (CloneableLogProperty.class.isAssignableFrom(classe));
            ((CloneableLogProperty) getNewProperty()).writeLogPropertyXML(
                    xmlWriter, getPropertyKey());
        }
        xmlWriter.append("</modifier-cmd>");
    }

    /** Write the attribut for the tag <modifier-cmd />.
     * @param out
     * @throws IOException */
    protected void writeAttibuts(IndentWriter out) throws IOException {
        out.append("class=\"").append(getXMLID()).append('\"');
        out.append(" log=\"");
        // The logical is identified by its $Create property, which readCommandXML uses as the key
        // to find it again.
        out.append(
                getLogical().getProperty("$Create").toString()).append(
                '\"');
        out.append("  propkey=\"").append(getPropertyKey()).append('\"');
        out.append(' ');
    }

    /** Lecture des données xml.
     * @param attr attributs du tag
     * @param helper helper permettant de lire les objets du document.
     * @throws SAXParseException */
    @Override
    public void readCommandXML(Map attr,
            XMLHelperReader helper) throws SAXParseException {
        // The log attribute is read as a long and looked up among the document's logicals; an
        // unknown value fails the parse.
        Logical log = (Logical) helper.getLogicalsMap().get(
                helper.getLongAttribut(attr, "log"));
        if (log == null)
            throw new SAXParseException("Bad logical", helper.getLocator());
        setLogical(log);
        // Only the logical and the key come from the attributes; the new property arrives
        // afterwards through addLogProp.
        setPropertyKey(helper.getAttribut(attr, "propkey"));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void addLogProp(Object o) {
        setNewProperty(o);
    }
}
