package Bool.Cmd;

import Bool.Parsing.ParamCompiler;

import Cvt.Cmd.CmdLogModifierFormatLogical;
import Cvt.Document;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsRecupData;
import Cvt.Logical.Logical;

public class CmdLogModifierFLBoolParamCompiler extends CmdLogModifierFormatLogical
{
    
    /** Constructeur pour un propriete.
    * @param doc Document
    * @param log Logical a modifier
    * @param prop Nom de la propriete a changer
    * @param newval Nouvelle valeur
    */
    public CmdLogModifierFLBoolParamCompiler (Document doc, Logical log, String prop, FormatLogicals newval)
    {
        super(doc,log);
        setNewValue(prop,newval);
    }

	public CmdLogModifierFLBoolParamCompiler(Document doc, Logical log) {
		super(doc, log);
	}

    /**
     * One ParamCompiler is shared by all instances and reinitialised with this document and
     * Logical on every call. A returned compiler must be used before the next call reconfigures
     * it.
     */
    private static FormatLogsRecupData _compiler = null;
    
    protected FormatLogsRecupData getCompiler(boolean compile)
    {
        if (_compiler == null) 
            _compiler = new ParamCompiler();
        ((ParamCompiler)_compiler).init(_doc,_log);
        ((ParamCompiler)_compiler).setCompile(compile);
        ((ParamCompiler)_compiler).setExprList(false);
        
        return _compiler;
    }

    /* (non-Javadoc)
     * @see Cvt.AbstractXMLObject#getXMLID()
     */
    public String getXMLID() {
        // The XML identifier is the fully qualified class name.
        return "Bool.Cmd.CmdLogModifierFLBoolParamCompiler" ;
    }
}
