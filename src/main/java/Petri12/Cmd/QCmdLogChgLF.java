/*
 * Command that applies a code string entered by the user to a logical, either as a numeric initial
 * value or as a defining expression, and forwards all undo and redo to a command it builds in
 * firstdo. firstdo first tries to parse the code as a number, using the dimension from the Domain
 * property, or 1 for a place. A number becomes a change of the init property, which also drops the
 * define property when one may exist. Text that is not a number is syntax-checked and becomes a
 * QCmdVarDefine batch that sets Intern. writeAttibuts and readCommandXML save and restore the
 * empty flag, the init property name and the syntax target as prop1 to prop3.
 */
package Petri12.Cmd;

import Cvt.Appl;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.Cmd.CmdLogDelProperty;
import Cvt.Cmd.CmdLogsFrmDelUsers;
import Cvt.Cmd.Command;
import Cvt.Cmd.DefaultCmdLogModifier;
import Cvt.Document;
import Cvt.Import.XMLHelperReader;
import Cvt.Logical.BoolProperty;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtLong;
import Cvt.Util.CvtNumber;
import Cvt.Util.IndentWriter;

import Petri.Doc.PLogPlace;

import Petri12.Doc.QLogDomain;

import com.total.moca.MoK12HelpVerifySyntax;
import com.total.moca.MoKSimulator;
import com.total.moca.MocaException;

import java.awt.Component;
import java.io.IOException;
import java.util.Map;

import javax.swing.JOptionPane;

import org.xml.sax.SAXParseException;

/**
 * Commande de modification des datas d'une place : Formla, Init, Apropriation
 * 
 * 
 * a tester !!!
 */
public class QCmdLogChgLF extends DefaultCmdLogModifier {

    private String _code;

    private Logical _log;

    /**
     * Name of the property that holds an expression such as a FormatLogicals.
     */
    private String _defineProp;

    /**
     * Name of the property that holds a numeric initial value.
     */
    private String _initProp;

    /**
     * Command.NOTHING when nothing changes, null after a syntax error, and otherwise the command
     * built and run by firstdo.
     */
    private Command _delegateCmd;

    private MoK12HelpVerifySyntax _syntaxHlp;

    /**
     * Parent of the syntax-error dialog; readCommandXML sets it to the application.
     */
    private Component _parent;

    private boolean _emptyAllowed = false;

    /**
     * Constructeur pour une modification de donnees
     * 
     * @param syntaxHlp
     *            aide de verification de syntaxe
     * @param doc
     *            document
     * @param code
     *            code saisi
     * @param log
     *            log modifiee
     * @param defineProp
     *            propriete de definition
     * @param initProp
     *            propriete d'initialisation
     * @param parent
     *            composant parent des messages
     */
    public QCmdLogChgLF(MoK12HelpVerifySyntax syntaxHlp, Document doc,
            String code, Logical log, String defineProp, String initProp,
            Component parent) {
        super(doc);
        _code = code;
        _log = log;
        _defineProp = defineProp;
        _initProp = initProp;
        _syntaxHlp = syntaxHlp;
        _parent = parent;
    }

    /**
     * Used for XML reading, where readCommandXML and the setters supply the remaining fields.
     */
    public QCmdLogChgLF(Document doc) {
        super(doc);
    }

    /**
     * Autorise l'effacement de la valeur associee au code
     */
    public void setEmptyAllowed() {
        // Must be called before firstdo; it lets a blank code go through instead of being ignored.
        _emptyAllowed = true;
    }

    public void firstdo() {
        // A blank code that is not allowed produces a no-op delegate without any parsing.
        if ((_code.trim().length() == 0) && !_emptyAllowed) {
            _delegateCmd = Command.NOTHING;
            return;
        }

        boolean isParsable = false;

        CvtLong dim = null;

        // Places always use dimension 1; any other logical takes its dimension from the Domain
        // property, which must be a CvtLong.
        if (_log instanceof PLogPlace) {
            dim = new CvtLong(1L);
        } else
            dim = (CvtLong) _log.getProperty("Domain"); // à tester

        // The old value comes from the define property, with a fallback to the init property when
        // no expression is stored.
        Object oldData = _log.getProperty(this._defineProp);
        if (oldData == null) {
            oldData = _log.getProperty(this._initProp);
        }
        // On essaie de transformer le code en un chiffre
        try {
            // A NumberFormatException from parseValue sends control to the expression branch
            // below.
            CvtNumber data = QLogDomain.parseValue((int) dim.Long(), _code);
            // When the number equals the old value, nothing is recorded.
            if (!data.equals(oldData)) {
                Command cmd = null;
                // When the old value was already numeric, only the init property is replaced.
                if (oldData instanceof CvtNumber) {
                    cmd = new CmdLogChgDataProperty(_doc, _log, _initProp,
                            data, true);
                } else {
                    // When the old value was an expression, its users are released and the define
                    // property is deleted before the number is set, so the logical changes from a
                    // formula to a constant.
                    if (oldData instanceof FormatLogicals) {
                        cmd = new CmdArray(_doc);
                        ((CmdArray) cmd)
                                .add((new CmdLogsFrmDelUsers(_doc,
                                        ((FormatLogicals) oldData))));
                        ((CmdArray) cmd).add(new CmdLogDelProperty(_doc, _log,
                                _defineProp));

                        ((CmdArray) cmd)
                                .add(new CmdLogChgDataProperty(_doc, _log,
                                        _initProp, data, true));
                    } else {
                        // For any other old value, such as null, the define property is deleted
                        // and then the number is set.
                        cmd = new CmdArray(_doc);
                        ((CmdArray) cmd).add(new CmdLogDelProperty(_doc, _log,
                                _defineProp));

                        ((CmdArray) cmd)
                                .add(new CmdLogChgDataProperty(_doc, _log,
                                        _initProp, data, true));
                    }
                }

                // The delegate runs immediately; undo and redo only forward to it afterwards.
                cmd.firstdo();
                _delegateCmd = cmd;
            } else {
                _delegateCmd = Command.NOTHING;
            }

        } catch (NumberFormatException e) {
            // Target 1 is the same verification target used when checking table profile arguments.
            _syntaxHlp.setTarget(1);
            _syntaxHlp.setCode(this._code);
            try {
                // remarque : entoure de if car l'effacement est aussi autorise
                // pour l'initialisation
                if ((_code.trim().length() != 0) || !_emptyAllowed) {
                    MoKSimulator.verifyCode(_syntaxHlp);
                }

                // This batch calls fireParentsUpdateData after firstdo, undo and redo, so the
                // logical's parents are refreshed on every path.
                Command cmd = new CmdArray(_doc) {
                    public void firstdo() {
                        super.firstdo();
                        QCmdLogChgLF.this._log.fireParentsUpdateData();
                    }

                    public void undo() {
                        super.undo();
                        QCmdLogChgLF.this._log.fireParentsUpdateData();
                    }

                    public void redo() {
                        super.redo();
                        QCmdLogChgLF.this._log.fireParentsUpdateData();
                    }
                };
                QCmdVarDefine cmd1 = new QCmdVarDefine(_doc, _log, oldData,
                        _code, _defineProp);
                // The empty-allowed setting is passed on so that QCmdVarDefine accepts a blank
                // code too.
                if (_emptyAllowed) {
                    cmd1.setEmptyAllowed();
                }
                cmd1.setDataType(_log.getDataType());
                ((CmdArray) cmd).add(cmd1);

                // TODO A tester
                if (this._defineProp.equals("ProtoDefine")) {
                    ((CmdArray) cmd).add(new CmdLogDelProperty(_doc, _log,
                            _initProp));
                }
                ((CmdArray) cmd).add(new CmdLogChgDataProperty(_doc, _log,
                        "Intern", BoolProperty.TRUE));

                // The batch runs in the order it was filled: variable definition, optional removal
                // of the init property, then Intern set to true.
                cmd.firstdo();
                _delegateCmd = cmd;
            } catch (MocaException e1) {
                JOptionPane.showMessageDialog(_parent, ResCvt
                        .getString("GLOBAL_SYNTAX_ERROR")
                        + "\n" + e1.getMessage());
                // A null delegate makes isUndoable return false and makes undo and redo skip.
                _delegateCmd = null;
            }
        }

    }

    // override behaviour
    /**
     * Renvoie true si commande undoable
     */
    public boolean isUndoable() {
        // Undoable only when a delegate exists and that delegate is undoable itself.
        return (_delegateCmd != null) && (_delegateCmd.isUndoable());
    }

    /**
     * Redo
     */
    public void redo() {
        // Delegates that report no effect are not replayed.
        if ((_delegateCmd != null) && !_delegateCmd.noEffect()) {
            _delegateCmd.redo();
        }
    }

    /**
     * Undo
     */
    public void undo() {
        if ((_delegateCmd != null) && !_delegateCmd.noEffect()) {
            _delegateCmd.undo();
        }
    }

    /**
     * @return true si la commande deleguee est nulle
     */
    public boolean isDeleguateNull() {
        // Lets callers tell a rejected syntax apart from a change that had no effect.
        return (_delegateCmd == null);
    }

    public Logical getLogical() {
        return this._log;
    }

    public Object getNewProperty() {
        return _code;
    }

    public String getPropertyKey() {
        return _defineProp;
    }

    public void setLogical(Logical log) {
        this._log = log;
    }

    protected void setNewProperty(Object newProp) {
        this._code = (String) newProp;
    }

    public void setPropertyKey(String propKey) {
        this._defineProp = propKey;
    }

    public boolean isBlockingModel() {
        return true;
    }

    /**
     * Writes prop1 as the empty flag, prop2 as the init property name and prop3 as the syntax
     * target; _syntaxHlp must be set before this is called.
     */
    protected void writeAttibuts(IndentWriter out) throws java.io.IOException {
        super.writeAttibuts(out);
        out.append("prop1");
        out.append("=\"");
        out.append(String.valueOf(_emptyAllowed));
        out.append("\" ");

        out.append(_PROP_PROP2);
        out.append("=\"");
        out.append(String.valueOf(_initProp));
        out.append("\" ");

        out.append(_PROP_PROP3);
        out.append("=\"");
        out.append(String.valueOf(_syntaxHlp.getTarget()));
        out.append("\" ");

    }

    protected static final String _PROP_PROP2 = "prop2";

    protected static final String _PROP_PROP3 = "prop3";

    /**
     * Construit la commande en lecture XML
     * 
     * @param attribuList
     *            : liste des attributs XML de la commande
     * @param reader
     *            : le reader XML
     * @throws SAXParseException
     *             : si erreur de lecture XML
     */
    public void readCommandXML(Map attribuList, XMLHelperReader reader)
            throws SAXParseException {
        super.readCommandXML(attribuList, reader);
        // Reads back the attributes that writeAttibuts writes, using the same names.
        _emptyAllowed = reader.getBoolAttribut(attribuList, "prop1");

        _initProp = reader.getAttribut(attribuList, _PROP_PROP2);

        // A new syntax helper is built with the saved target, because the helper object itself is
        // not stored.
        _syntaxHlp = new MoK12HelpVerifySyntax();
        _syntaxHlp.setTarget(reader.getLongAttribut(attribuList, _PROP_PROP3)
                .intValue());
        _parent = Appl.getAppl();

    }

    /**
     * The XML identifier matches the fully qualified class name.
     */
    public String getXMLID() {
        return "Petri12.Cmd.QCmdLogChgLF";
    }

}
