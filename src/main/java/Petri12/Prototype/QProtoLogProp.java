/*
 * Views one logical as a prototype property, reading its define, init, intern and private settings
 * from the logical itself rather than from fields here. Boolean flags map to BoolProperty.TRUE and
 * FALSE.
 */
package Petri12.Prototype;

import Cvt.Logical.BoolProperty;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Util.CvtNumber;

/**
 * Description d'une propriété logique d'un prototype.
 */
public class QProtoLogProp
{

    /** Référence vers la propriété logique. */
    protected Logical _logical;
    
    protected boolean _defineInDoc;
    
    public QProtoLogProp( Logical logical) {
        assert logical != null;
        _logical = logical;
        _defineInDoc = false;
    }
    /**
     * The cast assumes the logical stores a FormatLogicals as its prototype define.
     */
    public FormatLogicals getDefine() { return (FormatLogicals)_logical.getProtoDefine(); }
    public void setDefine( FormatLogicals define) { _logical.setProtoDefine(define); }
    /**
     * Any value other than TRUE reads as false.
     */
    public boolean isIntern() { return _logical.isIntern() == BoolProperty.TRUE; }
    public void setIntern(boolean b) 
    {
        if ( b ) _logical.setIntern(BoolProperty.TRUE);
        else _logical.setIntern(BoolProperty.FALSE);
    }
    public Logical getLogical() { return _logical; }
    public void setLogical(Logical logical) { _logical = logical; }
    public boolean isPriv() { return _logical.isPriv() == BoolProperty.TRUE; }
    public void setPriv(boolean b) 
    {
        if ( b ) _logical.setPriv(BoolProperty.TRUE);
        else _logical.setPriv(BoolProperty.FALSE);
    }
    public CvtNumber getInit() { return _logical.getProtoInit(); }
    public void setInit(CvtNumber i) { _logical.setProtoInit(i); }
    /**
     * Depends only on the logical's document Define property, not on the prototype define set by
     * setDefine.
     */
    public boolean isDefineInDoc() { return _logical.getProperty("Define") != null; }
    
    public String toString() 
    {
        StringBuffer buf = new StringBuffer();
        buf.append( _logical.toString() );
        return buf.toString();
    }
}
