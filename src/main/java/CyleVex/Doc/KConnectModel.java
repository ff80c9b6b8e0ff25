package CyleVex.Doc;

import CyleVex.KDomain;

import Cvt.Bloc.ToolConnect;
import Cvt.Document;
import Cvt.Import.XMLHelperReader;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.LogNode;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtCloneable;
import Cvt.Util.CvtFloat;
import Cvt.Util.CvtLong;
import Cvt.Util.IndentWriter;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXParseException;

/**
 * Base of the connect models: holds a property map and maps each concrete model to the int id that
 * is saved as the id attribute of con-model.
 */
public abstract class KConnectModel implements CvtCloneable {
    
    /**
     * These ids go into saved files and are read back through getKConnectModel, so changing a
     * value changes how existing files load.
     */
    public final static int   BoolDivID                  = 1 ;
    public final static int FloatDivID                = 2 ;
    public final static int FloatCoeffID              = 3 ;

    protected KLogConnect         _log         ;  

    protected KBlocMediator       _mediator    ;                                      

    protected HashMap<String, Object>   _properties  ;                                      
    
    public KConnectModel(KLogConnect log) {
        
        super();
        
        _properties  = new HashMap<String, Object>() ;        
        _log = log ;
        
    }
    
    public KConnectModel() {
        
        super() ;
        
        _properties = new HashMap<String, Object>() ;                
    
    }
    
    /**
     * Always throws NoSuchMethodError with the runtime class name, so a subclass that is cloned
     * must override this.
     */
    public KConnectModel clone() {
        
        throw new NoSuchMethodError(this.getClass().getName()) ;
    
    }
    
    /**
     * Replaces the whole map, so entries not in son are dropped even when son has no properties;
     * each value goes through copyProperty.
     */
    public void copy(KConnectModel son) {
        
        this._properties.clear() ;
        
        for (Map.Entry<String, Object> e : son._properties.entrySet()) {
            
            String str = e.getKey() ;
                
            Object obj = copyProperty(e.getValue()) ;
            
            this._properties.put(new String(str), obj);           
        }
    }
    
    /**
     * CvtCloneable values are cloned, Strings get a new instance and Enum constants are shared as
     * they are. Any other type gives null, and the assertion only fires when assertions are
     * enabled.
     */
    protected Object copyProperty(Object obj) {
        
        Object res = null ;
        
        if (obj instanceof CvtCloneable) {
            
            res = ((CvtCloneable)obj).clone() ;
            
        } else if (obj instanceof String) {
            
            res = new String((String)obj) ;
            
        } else if (obj instanceof Enum) {
            
            res = obj ;    
                    
        } else {
            
            assert false : "Property clone not found" ;           
        }
    
        return res ;
    }
    
    /**
     * Returns null both for a missing key and for a key stored with null.
     */
    public Object getProperty(String key) {
        
        return _properties.get(key) ;
    }
    
    public void setProperty(String key, Object obj) {
        
        // Overwrites any earlier value for the key and does no type check, but writeExternalXML
        // only knows five value types.
        _properties.put(key, obj) ;

    }
    
    /**
     * A model of none of the three types trips the assertion; with assertions off it is reported
     * as BoolDivID.
     */
    public static int getID(KConnectModel mod) {
        
        if (mod instanceof KConnectBoolDiv) {
            
            return BoolDivID ;
            
        } else if (mod instanceof KConnectFloatDiv) {
            
            return FloatDivID ;
            
        } else if (mod instanceof KConnectFloatCoef) {
            
            return FloatCoeffID ;
        }
        
        assert false ;
        
        return  BoolDivID ;
    }
    
    
    /**
     * Inverse of getID; an unknown id returns null, so callers must check the result.
     */
    static public KConnectModel getKConnectModel(int ind, KLogConnect con) {
        
        switch(ind) {
        
        case BoolDivID :
            return new KConnectBoolDiv(con) ;
            
        case FloatDivID :
            return new KConnectFloatDiv(con) ;
            
        case FloatCoeffID :
            return new KConnectFloatCoef(con) ;
        
        default :
            break ;
        }
        
        return null ;
    }

    /**
     * sets the log
     * @param kLogConnect The log where models have to be used
     */
    public void setLogConnect(KLogConnect kLogConnect) {
               
        _log = kLogConnect ;
    }
    
    /**
     * gets the log
     * @return The log
     */
    public KLogConnect getLogConnect() {
               
        return _log ;
    }
    
    
    abstract public KDomain getKDomain() ;

    /**
     * sets the model properties for the connect here and only one tool if 
     * it was previously only one
     * @param tool 
     */
    abstract public void setProperties(ToolConnect tool);
    
    
    abstract public void createFormula(Document doc) ;
    
    /**
     * gets the formula between the node of this connect and the log which could
     * change from input to output, depending on the type of the model 
     * @param node which of the node that should be in (-, → or ←) 
     * @param log the other end of the connect that node must be opposed
     * ie node (→) to during the connects for the underline connect
     * @param doc the doc (as some formula may be temporary for reduction
     * purpose)
     * @return the formula built for this connect
     */
    abstract public String getOutFormula(LogNode node, List log, Document doc);

    /**
     * build a short informative string that describe the connect for the
     * output text formats : RTF, ASCII  
     * @return The string
     */
    abstract public String getInfo() ;
    
    
    abstract public int getID() ;
    
    abstract public String getLongName() ;
    
    /**
     * if the model is not OK since some values aren't set within the model,
     * the method will return false and append in buf what is missing
     * @return whether or not all mandatory properties have been set
     */
    abstract public boolean isCorrect(StringBuffer buf) ;

    
    /**
     * give the parser the formats computers for computing the formulas
     * to understand the new functions (typically the same that are used
     * for getOutFormula methods()) 
     */
    abstract public void compilFormat(FormatLogsCompiler comp) ;


    /**
     * writes the model's properties
     * @param i the writer
     * @throws IOException
     */
    public void writeExternalXML(IndentWriter i) throws IOException {
        
        i.write("<con-model id=\"") ;
        
        i.write(String.valueOf(getID())) ;
        
        // With no properties the element closes itself, e.g. a model with id 2 gives <con-model
        // id="2"/>.
        if (_properties.size() == 0) {
            
            i.write("\"/>") ;
            
            return ;
        }
        
        i.write("\">\n") ;
        
        i.addIndent(1) ;
        
        for (Map.Entry<String, Object> e : _properties.entrySet()) {
            
            i.write("<con-model-prop name=\"") ;
            
            String str = e.getKey() ;
            
            i.write(str) ;
            
            i.write("\" type=\"") ;
            
            // These codes must match the switch in readPropertyXML: 0 CvtBool, 1 CvtLong, 2
            // CvtFloat, 3 String, 4 FormatLogicals. An unknown type keeps -1 when assertions are
            // off, and reading it back throws.
            int typeInd = -1 ;
            
            Object obj = e.getValue() ;
            
            if (obj instanceof CvtBool) {
                
                typeInd = 0 ;
                
            } else if (obj instanceof CvtLong) {
                
                typeInd = 1 ;
                
            } else if (obj instanceof CvtFloat) {
                
                typeInd = 2 ;
                
            } else if (obj instanceof String) {
                
                typeInd = 3 ;
                
            } else if (obj instanceof FormatLogicals) {
                
                typeInd = 4 ;
            }
            else {
                
                assert false ;
            }
            
            i.write(String.valueOf(typeInd)) ;
            
            i.write("\"") ;
            
            // Scalar values are written with toString into a value attribute; a FormatLogicals is
            // written as nested content instead.
            if (typeInd != 4) {
                
               i.write(" value=\"") ;
               
               i.write(obj.toString()) ;
               
               i.write("\"/>\n") ;
               
            }
            else {
                
                i.write(">") ;
                
                ((FormatLogicals)obj).writeExternalXML(i) ;
                
                
                i.write("</con-model-prop>\n") ;
            }

        }
        
        // Undoes the addIndent(1) above so later siblings keep their level.
        i.addIndent(-1) ;
        
        i.write("</con-model>") ;

    }
    
    
    /**
     * read the model's data for the block bloc
     * @param r reader document
     * @param attrs attributes in the stream
     * @throws SAXParseException
     */
    public void readPropertyXML(XMLHelperReader r, Map attrs) 
    throws SAXParseException {
        
        int typeInd = r.getLongAttribut(attrs, "type").intValue() ;
        
        String name = r.getAttribut(attrs, "name") ;
        
        // Read straight from the attribute map, so this is null when no value attribute is
        // present.
        Object obj = attrs.get("value") ; 
                        
        switch(typeInd) {
        
        case 0 :
            setProperty(name, new CvtBool(obj)) ;
            break ;
            
        case 1 :
            setProperty(name, new CvtLong(obj)) ;
            break ;
            
        case 2 :
            setProperty(name, new CvtFloat(obj)) ;
            break ;
            
        // The raw attribute value is stored as it is, with no wrapper.
        case 3 : 
            setProperty(name, obj) ;
            break ;
            
        case 4 : 
            setProperty(name, obj) ;
            break ;
        
        // An unknown type code stops parsing, giving the reader's current position.
        default :
            throw new SAXParseException("Wrong type :" + typeInd,
                                        r.getLocator()) ;         
        }
        
    }


    
}
