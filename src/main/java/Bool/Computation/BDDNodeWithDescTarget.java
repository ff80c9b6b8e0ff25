/*
 * A target on a DagVariable node that can stand for the node's _NO_CCF variant. When the given
 * name, once unquoted, ends in "_NO_CCF", the engine id and the displayed name both carry that
 * suffix. Equality and clone follow the same flag.
 */
package Bool.Computation;

import Bool.Doc.DagVariable;

import Computation.Case.CATarget;
import Computation.Case.CATargetLogical;

import Cvt.Logical.Logical;

public class BDDNodeWithDescTarget extends CATargetLogical {   
    private boolean _noCCFPart=false;
    
    public BDDNodeWithDescTarget(Logical target, String usename) {
        super(target, usename);        
        // The flag is fixed at construction: it is set when the name, after unQuote, ends with
        // "_NO_CCF".
        _noCCFPart=AlbiziaEngineManager.unQuote( usename).endsWith("_NO_CCF");
        // The assert runs only when assertions are enabled, but updateEngineID casts the node to
        // DagVariable in every case.
        assert target instanceof DagVariable;
    }

    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (object == this) {
            return true;
        } else if (object instanceof CATarget) {
            if ((object instanceof BDDNodeWithDescTarget)) {
                // Equal only for the same node with the same _NO_CCF flag; other CATargets are
                // compared by engine id.
                return      ((BDDNodeWithDescTarget) object)._logical == _logical
                          && ((BDDNodeWithDescTarget) object)._noCCFPart==_noCCFPart;
            }
            return (((CATarget) object).getEngineID().equals(getEngineID()));
        }
        return false;
    }

    private boolean isNOCCF() {
        return _noCCFPart;
    }

    public CATarget clone() {
        // The flag is recomputed from the current engine id, so it carries over only if that id,
        // unquoted, ends in _NO_CCF.
        return new BDDNodeWithDescTarget(_logical, _engineID);
    }

    public void updateEngineID() {
        // desactiver le CCF
        if(isNOCCF()){
             // Unquotes before adding the suffix and quotes afterwards, so the suffix ends up
             // inside the quotes; a variable V becomes V_NO_CCF, quoted.
             String  id  =AlbiziaEngineManager.unQuote( ((DagVariable)_logical).getVariableName());
             _engineID =AlbiziaEngineManager.quote(   id+"_NO_CCF"    );
        }else{
               _engineID = ((DagVariable)_logical).getVariableName();
        }
    }
   
    @Override
    public String getUserFriendlyExport() {
        // Returns the description only when the Results/Showdesc option is on, the node's Name
        // equals its export id, and Desc is non-empty; otherwise it falls back to the user name.
        if(_logical.getDoc().getAppl().getApplOptions().isProperty("Results","Showdesc") &&
             ((String)_logical.getProperty("Name")).equals(_logical.getExportID())) {
                String desc = (String)_logical.getProperty("Desc");
                if(desc!=null && desc.length()>0) {
                    return desc;
                }
        }
        return getUserName();
    }

    public String getTargetName() {
        return getUserName();
    }

    private String getUserName() {
         if(isNOCCF())
              return    super.getTargetName()+"_NO_CCF";
        
        return    super.getTargetName();
    }
}
