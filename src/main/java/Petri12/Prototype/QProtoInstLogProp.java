/*
 * Binds one prototype logical property to one prototype instance, holding the instance's own
 * definition of it plus negation and intern flags. Constants and variables that are not intern get
 * a default definition at construction. writeExternalXML saves the definition under an element
 * named after the logical's kind, expecting a Law for transitions and a FormatLogicals otherwise.
 * The LogUser methods keep the logicals the definition refers to pointing back at this object,
 * redirect references on move, and report whether the instance forces a variable's value.
 */
package Petri12.Prototype;

import Cvt.Law.Law;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.LogCst;
import Cvt.Logical.LogUser;
import Cvt.Logical.LogVar;
import Cvt.Logical.Logical;
import Cvt.Util.CvtNumber;
import Cvt.Util.IndentWriter;

import Petri.Doc.PLogCst;
import Petri.Doc.PLogPlace;
import Petri.Doc.PLogTrans;
import Petri.Doc.PLogVar;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Définition propre à la réaliasation d'une propriété logique d'un prototype
 * dans une instance. 
 */
public class QProtoInstLogProp implements LogUser {

    /** Référence vers la propriété logique prototype. */
    protected QProtoLogProp _prop;
    
    /** Definition formatLogicals utilisateur écrit par le user, ou par l'import. */
    protected Object _userDefinition;
    
    /** Référence vers l'instance du prototype contenant cette définition. */
    protected QPrototypeInstance _parentProto;
    
    /** La propriété logique instanciée est-elle inversée dans l'instance. */
    protected boolean _neg;
    
    /**
     * La propriété logique instanciée est-elle interne dans l'instance.
     * Initialisée à partir de la propriété prototype.
     */
    protected boolean _intern;
    
    /**
     * _intern is copied from the prototype only here, so later changes to the prototype flag do
     * not reach existing instances; _neg always starts false.
     */
    public QProtoInstLogProp(QProtoLogProp prop, QPrototypeInstance parentProto) {
        
        _prop = prop;
        
        _intern = prop.isIntern();
        _neg = false;
        _parentProto = parentProto;
        if ( !prop.isIntern() ) {
            // Les cst et var qui ont une propriété interne a faux
            // doivent rentrer directement avec leur valeur courante, donc on les
            // place a leur valeur par défaut...
            setDefaultDefinition();
        }
    }

    /**
     * Only PLogCst and PLogVar get a default; other logicals keep a null definition. The prototype
     * init wins over the logical's own Init (constants) or Value (variables): an init of 3 gives a
     * definition parsed from the text '3'.
     */
    protected void setDefaultDefinition() {
        
        if ( _prop.getLogical() instanceof PLogCst ) {
            CvtNumber init = _prop.getInit();
            if ( init != null )
                setUserDefinitionAsFL(init.toString());
            else
                setUserDefinitionAsFL(_prop.getLogical().getProperty("Init").toString());
        }
        
        if ( _prop.getLogical() instanceof PLogVar ) {
            CvtNumber init = _prop.getInit();
            if ( init != null )
                setUserDefinitionAsFL(init.toString());
            else
                setUserDefinitionAsFL(_prop.getLogical().getProperty("Value").toString());
        }
    }

    /** Portion de prototype sur laquelle s'applique l'instance. */
    public FormatLogicals getDefine() { return _prop.getDefine(); }
    
    public Logical getLogical() { return _prop.getLogical(); }
    
    public boolean isPriv() { return _prop.isPriv(); }
    
    public CvtNumber getInit() { return _prop.getInit(); }
    
    public Object getUserDefinition() { return _userDefinition; }
    public void setUserDefinition( Object o) { _userDefinition = o; }
    /**
     * Wraps one logical as the formula '$1$' referring to the single list element; isModifying
     * looks for exactly this form. The parent is the instance's parent so references resolve
     * there, and null clears the definition.
     */
    public void setUserDefinitionAsFL( Logical l) {
        if ( l == null ) {
            setUserDefinition(null);
        } else {
            ArrayList lst = new ArrayList();
            lst.add( l);
            FormatLogicals fl = new FormatLogicals("$1$", lst);
            fl.setParent( _parentProto.getParent() );
            setUserDefinition(fl);
        }
    }
    /**
     * Parses the text as a formula under the instance's parent; null clears the definition instead
     * of parsing.
     */
    public void setUserDefinitionAsFL( String s) {
        if ( s == null ) {
            setUserDefinition(null);
        } else {
            FormatLogicals fl = new FormatLogicals(s);
            fl.setParent( _parentProto.getParent() );
            setUserDefinition(fl);
        }
    }

    public boolean isIntern() { return _intern; }
    public void setIntern( boolean b) { _intern = b; }

    public boolean isNeg() { return _neg; }
    public void setNeg( boolean b) { _neg = b; }
    
    /**
     * Ecrit la définition utilisateur (protplace, prottrans, protcst ou protvar)
     * si elle existe.
     * @param writer destinataire
     * @throws IOException
     */
    public void writeExternalXML(IndentWriter writer) throws IOException {
        
        // Checks run in the order place, transition, constant, variable and the first match
        // returns; a null definition or any other logical writes nothing. Transitions need a Law
        // and the others a FormatLogicals, else the cast throws. Output looks like <protcst
        // name="K"><userdef>...</userdef></protcst>.
        Logical log = _prop.getLogical();
        
        if ( log instanceof PLogPlace ) {
            if ( _userDefinition != null ) {
                writer.write("<protplace name=\"");
                writer.write((String)log.getProperty("Name"));
                writer.write("\">");
                writer.write("<userdef>");
                FormatLogicals fl = (FormatLogicals)_userDefinition;
                fl.writeExternalXML(writer);
                writer.write("</userdef>");
                writer.write("</protplace>\n");
            }
            return;
        }
        
        if ( log instanceof PLogTrans ) {
            if ( _userDefinition != null ) {
                writer.write("<prottrans name=\"");
                writer.write((String)log.getProperty("Name"));
                Law l = (Law)_userDefinition;
                writer.write("\">");
                writer.write("<userlaw>");
                l.writeExternalXML(writer);
                writer.write("</userlaw>");
                writer.write("</prottrans>\n");
            }
            return;
        }
        
        if ( log instanceof LogCst ) {
            if ( _userDefinition != null ) {
                writer.write("<protcst name=\"");
                writer.write((String)log.getProperty("Name"));
                writer.write("\">");
                writer.write("<userdef>");
                FormatLogicals fl = (FormatLogicals)_userDefinition;
                fl.writeExternalXML(writer);
                writer.write("</userdef>");
                writer.write("</protcst>\n");
            }
            return;
        }
        
        if ( log instanceof LogVar ) {
            if ( _userDefinition != null ) {
                writer.write("<protvar name=\"");
                writer.write((String)log.getProperty("Name"));
                writer.write("\">");
                writer.write("<userdef>");
                FormatLogicals fl = (FormatLogicals)_userDefinition;
                fl.writeExternalXML(writer);
                writer.write("</userdef>");
                writer.write("</protvar>\n");
            }
            return;
        }

    }
    
    //
    // LogUser
    //

    public void detach( Logical l) {
// Clears the definition only when the detached logical is that very object, as set by attach;
// references held inside a formula stay in place.
System.out.println("detach de log sur un QprotoInstLogProp  " + l.getExport());
        if ( l == _userDefinition )
            _userDefinition = null;
    }

    /**
     * Registers as a user before taking the logical as the bare definition, so the logical already
     * knows this object.
     */
    public void attach( Logical l) {
        l.addUser(this);
        _userDefinition = l;
System.out.println("attach de log sur un QprotoInstLogProp : " + l.getExport());
    }

    /**
     * Registers this object, or the contained formulas, as users of what the definition refers to;
     * for a Law each FormatLogicals handed to the compile visitor is attached. detachs below
     * undoes the same steps.
     */
    public void attachs() {
        if ( _userDefinition != null ) {
            if ( _userDefinition instanceof Logical )
                ((Logical)_userDefinition).addUser(this);
            if ( _userDefinition instanceof FormatLogicals )
                ((FormatLogicals)_userDefinition).attachs();
            if ( _userDefinition instanceof Law ) {
                ((Law)_userDefinition).compile(
                        new FormatLogsCompiler() {
                            public boolean action( FormatLogicals fl) {
                                fl.attachs();
                                return false;
                            }
                        }
                );
            }
        }
    }

    public void detachs() {
        if ( _userDefinition != null ) {
            if ( _userDefinition instanceof Logical )
                ((Logical)_userDefinition).delUser(this);
            if ( _userDefinition instanceof FormatLogicals )
                ((FormatLogicals)_userDefinition).detachs();
            if ( _userDefinition instanceof Law ) {
                ((Law)_userDefinition).compile(
                        new FormatLogsCompiler() {
                            public boolean action( FormatLogicals fl) {
                                fl.detachs();
                                return false;
                            }
                        }
                );
            }
        }
    }

    /**
     * Redirects references from oldSrc to newSrc inside a formula or each formula of a law; a bare
     * Logical definition is left unchanged.
     */
    public void move( Logical oldSrc, Logical newSrc, boolean isFirst) {
System.out.println("move de QprotoInstLogProp !!!!!!!");
        if ( _userDefinition instanceof FormatLogicals )
            ((FormatLogicals)_userDefinition).move(oldSrc, newSrc, isFirst);
        if ( _userDefinition instanceof Law ) {
            ((Law)_userDefinition).compile(
                    new FormatLogsCompiler() {
                        public boolean action( FormatLogicals fl) {
                            fl.move(oldSrc, newSrc, isFirst);
                            return false;
                        }
                    }
            );
        }
    }

    /**
     * Nothing to do when a referenced logical changes.
     */
    public void change( Logical l) { }

    /**
     * Same parent that formulas built by setUserDefinitionAsFL are attached to.
     */
    public Logical getParent() { return _parentProto.getParent(); }

    /**
     * True only when the instance defined a PLogVar marked modified in the document and the
     * definition is exactly '$1$' wrapping src: a variable realiased to the single logical V
     * modifies V, while any other formula text does not.
     */
    public boolean isModifying( Logical src) {
        if ( _userDefinition == null ) // Si l'utilisateur a pas réaliasé, on laisse la valeur par defaut.
            return false;
        if ( ! (getLogical() instanceof PLogVar ) )
            return false;
        if ( ! ((PLogVar)getLogical()).isModifiedInDoc() )
            return false;
        assert _userDefinition instanceof FormatLogicals : _userDefinition.toString();
        FormatLogicals fl = (FormatLogicals)_userDefinition;
        if ( !fl.getText().equals( "$1$") )
            return false;
        return fl.getLogicals().contains(src);
    }

    /**
     * Formats as 'instance : logical -> definition', or 'No User Def' when none is set.
     */
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append( _parentProto.toString() );
        buf.append( " : " );
        buf.append( getLogical().toString() );
        buf.append( " -> " );
        if ( _userDefinition != null )
            buf.append( _userDefinition.toString() );
        else
            buf.append( "No User Def" );
        return buf.toString();
    }
}
