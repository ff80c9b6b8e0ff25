package Petri12.Prototype;

import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogEvent;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtLong;
import Cvt.Util.CvtNumber;

import Petri12.Doc.QLogDomain;

import com.total.moca.MoK12HelpVerifySyntax;
import com.total.moca.MoKSimulator;
import com.total.moca.MocaException;

import java.awt.Component;

import javax.swing.JOptionPane;

@Deprecated
public class QCmdProtoChgDefineOrInit extends Command {

    private Logical _log;
    private String _text;
    private Object _oldValue;
    private int _domain;
    private Component _parent;
    private MoK12HelpVerifySyntax _vSyntax=new MoK12HelpVerifySyntax();
    private Object _newValue;
    private boolean _withError=false;
    /**
     * 
     * @param doc
     * @param parent : needed for message error display
     * @param log
     * @param text
     * @param domain  : give the log type; if -1, the domain is infered from the logical.
     */
    public QCmdProtoChgDefineOrInit(Document doc,Component parent,Logical log,String text,int domain) {
        super(doc);
        _log=log;
        _text=text;
        _domain=domain;
        _parent=parent;
    }

    public QCmdProtoChgDefineOrInit(Document doc,Component parent,Logical log,String text) {
        this(doc,parent,log,text,-1);
    }
    
    @Override
    public void firstdo(){
        // The old value is init if set, else define. Undo restores whichever one it was.
        _oldValue=_log.getProtoInit();
        if (_oldValue==null) _oldValue=_log.getProtoDefine();
        // Empty or null text clears init.
        if (_text!=null && !_text.equals("")) {
            // -1 means the domain is read from the logical's Domain property.
            if (_domain==-1) 
                _domain=(int) ((CvtLong)_log.getProperty("Domain")).Long();
            try {
                CvtNumber ret=QLogDomain.parseValue(_domain, _text);
                // A null result is a syntax error. A NumberFormatException means the text is not a
                // constant and is handled as an expression.
                if (ret==null) {
                    JOptionPane.showMessageDialog(_parent,ResCvt.getString("GLOBAL_SYNTAX_ERROR"));
                    withoutEffect=true;
                    _withError=true;
                    return;
                }else _newValue=ret;
            }catch(NumberFormatException err) {
                //No constant, let MoCa solve it.
                _vSyntax.setTarget(1);
                _vSyntax.setCode(_text);
                try {
                    MoKSimulator.verifyCode(_vSyntax);
                    QProtoPropDefine pd = new QProtoPropDefine(_doc,_log,null,_text);
                    _newValue = pd.compileTxt();
                    // An "<err>" result from the compilation is handled as a syntax error.
                    if (_newValue==null || 
                            _newValue.toString().equalsIgnoreCase("<err>")) {
                        // Error into the form.
                        _newValue=null;
                        throw new MocaException();
                    }
                }catch(MocaException err2) {
                    JOptionPane.showMessageDialog(_parent,
                            ResCvt.getString("GLOBAL_SYNTAX_ERROR")+
                            "\n"+err2.getMessage());
                    withoutEffect=true;
                    _withError=true;
                    return;
                }
            }
            // An unchanged value leaves the command without effect.
            if (_newValue.equals(_oldValue)) {
                withoutEffect=true;
                return;
            }
            redo();
        }else {
            _newValue=null;
            redo();
        }
    }

    @Override
    public boolean isUndoable(){return true;}

    @Override
    public void redo(){
        DataManager logMng = _doc.getLogicalManager();
        LogEvent evt=new LogEvent(_log,true);
        logMng.willBeModified(evt);
        setProtoDefineOrInit(_newValue);
        logMng.modified(evt);
    }
    
    @Override
    public void undo(){
        DataManager logMng = _doc.getLogicalManager();
        LogEvent evt=new LogEvent(_log,true);
        logMng.willBeModified(evt);
        if (_oldValue==null && _newValue instanceof FormatLogicals)
            _log.setProtoDefine(null);
        setProtoDefineOrInit(_oldValue);
        logMng.modified(evt);
    }

    /**
     * A FormatLogicals value goes to define, and any other value goes to init as a CvtNumber. Null
     * clears init only and leaves define as it is.
     */
    protected void setProtoDefineOrInit(Object s) {
        if (s!=null) {
            if (s instanceof FormatLogicals)
                _log.setProtoDefine(s);
            else _log.setProtoInit((CvtNumber)s);
        }else {
            _log.setProtoInit(null);
        }        
    }

    /**
     * Lets the caller tell a syntax error from an unchanged value, since both leave the command
     * without effect.
     */
    public boolean withError() {
        return _withError;
    }

}
