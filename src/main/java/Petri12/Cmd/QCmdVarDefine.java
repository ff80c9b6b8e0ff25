/*
 * Undoable command that replaces one definition property of a logical (by default "Define") with
 * new text, and can also be saved to and rebuilt from XML. firstdo checks the text with the
 * evaluation helper and refuses it when isLooping reports its logicals. It then collects the
 * logicals referenced by the new and old definitions, keeps the two differences in _delLogs and
 * _addLogs, and applies the change through redoWithoutOtherCmds. undo and redo both wrap the
 * property change in willBeModified/modified notifications on the data manager. For "Define" on
 * variables they also recompute the numeric "Init" value.
 */
package Petri12.Cmd;

import Cvt.Appl;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Evaluator.EvaluateHelper;
import Cvt.GrifException;
import Cvt.Import.XMLHelperReader;
import Cvt.Logging.Loggeur;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsRecupData;
import Cvt.Logical.LogEvent;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtCollections;
import Cvt.Util.CvtNumber;
import Cvt.Util.IndentWriter;

import Petri12.QCompilHelper;
import Petri12.QHelpVerifyEvaluation;
import Petri12.Res.ResPetri12;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.JOptionPane;

import org.xml.sax.SAXParseException;

public class QCmdVarDefine extends QCmdPropertyCode implements CmdLogModifier
{
    /**
     * _oldDef is null when the previous property value was not a FormatLogicals, so undo then
     * writes null back.
     */
    protected FormatLogicals    _oldDef;
    protected FormatLogicals    _newDef;
    protected DataManager       _mng;

    /**
     * Only the VARS type lets updateInitValue touch "Init"; other types leave it alone.
     */
    private int                 _dataType = DataTypes.VARS;
    /**
     * Property key read and written on _log: "Define" from the four-argument constructor, and null
     * after the one-argument constructor until readCommandXML sets it.
     */
    private String              _defineProp;
    /**
     * When set, an empty definition is accepted without evaluation; otherwise firstdo rejects it.
     */
    private boolean             _emptyAllowed = false;

    /**
     * Used when rebuilding from XML; readCommandXML and addLogProp fill the state afterwards.
     */
    public QCmdVarDefine(Document doc)
    {
        super(doc);
    }

    public QCmdVarDefine(Document doc, Logical log, Object oldDef, 
                    String newDef)
    {
        this(doc, log, oldDef, newDef, "Define");
    }

    public QCmdVarDefine(Document doc, Logical log, Object oldDef, 
                    String newDef, String def)
    {
        super(doc);

        _log = log;
        _mng = doc.getLogicalManager();

        if (oldDef instanceof FormatLogicals)
            _oldDef = (FormatLogicals) oldDef;
        else
            _oldDef = null;

        // Text that is empty after trimming becomes an empty definition; any other text is kept
        // untrimmed.
        if (newDef.trim().length() > 0)
            _newDef = new FormatLogicals(newDef);
        else
            _newDef = new FormatLogicals("");

        _defineProp = def;
    }

    public void setEmptyAllowed()
    {
        _emptyAllowed = true;
    }

    /**
     * Returns false only when the evaluation check reports a user interrupt; empty text is not
     * checked and passes.
     */
    protected boolean verifyEvaluation()
    {
        QHelpVerifyEvaluation evaluate = getEvaluate();

        String newDef = _newDef.getText();

        if (newDef.length() > 0)
        {
            evaluate.setTarget(1);
            evaluate.setCode(newDef);
            verifyEvaluation(evaluate, "GLOBAL_DEFINITION");

            if (evaluate.getUserInterrupt())
            {
                return false;
            }
        }
        return true;
    }

    @Override
    public void firstdo()
    {
        // Empty text with _emptyAllowed gives true, empty text without it gives false, and
        // non-empty text takes the result of verifyEvaluation.
        boolean verificationOK = 
                _newDef.getText().length() == 0 && _emptyAllowed ? true :
                (_newDef.getText().length() != 0 ? verifyEvaluation() : false);

        if (verificationOK == false)
        {
            withoutEffect = true;
            return;
        }

        ArrayList<Logical> logsNew = new ArrayList<Logical>();
        QCompilHelper compilHelper = getCompilHelper();

        // Compiling the new definition fills logsNew with the logicals it references and prepares
        // _newDef.getLogicals() for the loop check.
        compilHelper.init(logsNew, null);
        compilHelper.setType(1);
        compilHelper.action(_newDef);
        if (_log.isLooping(_newDef.getLogicals()))
        {
            JOptionPane.showMessageDialog(_doc.getAppl(), 
                    ResPetri12.getString("DLG_VAR_CIRCULAR_DEF"));
            withoutEffect = true;
            return;
        }

        ArrayList<Logical> logsOld = new ArrayList<Logical>();
        FormatLogsRecupData recuperator = getRecupHelper();
        recuperator.init(logsOld, null);

        // With no old FormatLogicals, logsOld stays empty and every logical of the new definition
        // counts as added.
        if (_oldDef != null)
            recuperator.action(_oldDef);

        // The difference is taken both ways: old against new for removed logicals, new against old
        // for added ones.
        _delLogs = CvtCollections.diff(logsOld, logsNew);
        _addLogs = CvtCollections.diff(logsNew, logsOld);

        // Applying through redoWithoutOtherCmds makes the first run take the same path as a later
        // redo.
        redoWithoutOtherCmds();
    }

    @Override
    public void undo()
    {
        LogEvent event = new LogEvent(_log, true);
        _mng.willBeModified(event);

        // The superclass undo runs before the old definition is restored, all inside the same
        // modification event.
        super.undo();
        _log.setProperty(_defineProp, _oldDef);

        // Only the "Define" property drives the "Init" value.
        if (_defineProp.equals("Define"))
            updateInitValue();

        _mng.modified(event);

        _log.fireParentsUpdateData();
    }

    @Override
    protected void redoWithoutOtherCmds()
    {
        LogEvent event = new LogEvent(_log, true);
        _mng.willBeModified(event);

        super.redoWithoutOtherCmds();
        _log.setProperty(_defineProp, _newDef);

        if (_defineProp.equals("Define"))
            updateInitValue();

        _mng.modified(event);

        _log.fireParentsUpdateData();
    }

    public void setDataType(int dataType)
    {
        this._dataType = dataType;
    }

    /**
     * Reads the value currently stored under _defineProp, which is the definition just set by redo
     * or undo. A detached definition sets Init to NaN. Otherwise the definition is evaluated, and
     * an evaluation error shows a dialog and leaves the result NaN. Because NaN never compares
     * equal, a NaN result is always written.
     */
    public void updateInitValue()
    {
    	if (_dataType != DataTypes.VARS) return;
    	
        Object oldDef = _log.getProperty(_defineProp);
        if (oldDef != null && oldDef instanceof FormatLogicals)
        {
            double newVal = Double.NaN;
            // Init stays a number: a definition with a detached logical sets it to NaN, as
            // PLogVar.updateData does.
            CvtNumber oldInit = (CvtNumber) _log.getProperty("Init");
            FormatLogicals formDef = (FormatLogicals) oldDef;
            if (formDef.withDetach())
            {
                Loggeur.log(Loggeur.INFO, "Init with LF");

                oldInit.setValue(Double.NaN);

                return;
            }
            
            // Without a document nothing is evaluated and Init keeps its value.
            if (_doc == null) return;
            
            EvaluateHelper eh = _doc.getLogicalManager().getEvaluateHelper();
            try
            {
                newVal = eh.evaluate(formDef);
            }
            catch (GrifException e)
            {
                JOptionPane.showMessageDialog(Appl.getAppl(), e.getMessage());
            }

            if (newVal != oldInit.Float())
               oldInit.setValue(newVal);
        }
    }


    public Command getCommand()
    {
        return this;
    }

    public boolean isBlockingModel()
    {
        return true;
    }

    public Object getNewProperty()
    {
        return _newDef;
    }


    /**
     * Writes the attributes, then nests the new definition under the property key; the old
     * definition is not saved.
     */
    public void saveCommandToXML(IndentWriter out) throws java.io.IOException
    {
        out.append("<modifier-cmd ");
        writeAttributs(out);
        out.append(">");

        _newDef.writeLogPropertyXML(out, _defineProp);

        out.append("</modifier-cmd>");
    }

    protected void writeAttributs(IndentWriter out) throws java.io.IOException
    {
        out.append("class=\"");
        out.append(this.getXMLID());



        out.append("\" log=\"");
        // The logical is identified by its "$Create" property, which readCommandXML looks up as a
        // long in the reader's logicals map.
        out.append(_log.getProperty("$Create").toString());
        out.append("\"  propkey=\"");
        out.append(_defineProp);
        
        // prop1 holds the data type and prop2 the empty-allowed flag, read back under the same
        // names.
        out.append("\"  prop1=\"");
        out.append(String.valueOf(_dataType));
        out.append("\"  prop2=\"");
        out.append(String.valueOf(_emptyAllowed));
        out.append("\" ");
    }

    /**
     * This method sets neither _mng nor _oldDef; _newDef arrives separately through addLogProp.
     */
    public void readCommandXML(Map map, XMLHelperReader reader)
                    throws org.xml.sax.SAXParseException
    {

        _log = (Logical) reader.getLogicalsMap()
                        .get(reader.getLongAttribut(map, "log"));
        _defineProp = reader.getAttribut(map, "propkey");
        
        _dataType = reader.getLongAttribut(map, "prop1").intValue();
        _emptyAllowed = reader.getBoolAttribut(map, "prop2");
    }

    /**
     * A value that is not a FormatLogicals fails the cast with ClassCastException.
     */
    public void addLogProp(Object prop)
    {
        _newDef = (FormatLogicals) prop;
    }

    public String getXMLID()
    {
        return "Petri12.Cmd.QCmdVarDefine";
    }
}
