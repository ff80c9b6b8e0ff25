package SIL.Util;

import Bool.Parsing.LawParamCompiler;

import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;

/**
 * SIL specific paramcompiler.
 */
public class SParamCompiler extends LawParamCompiler {

    /**
     * search a logical using a namespace, first in namespace 101,
     * then in namespace 500 if not found there
     */
    @Override
    protected Logical searchExistingLog(String text) {
        // Namespace 101 takes precedence; null only when neither 101 nor 500 holds the name.
        Logical n = _mng.findByNamespace(DataTypes.CSTS, text);
        if (n!=null) {
            return n;
        }
        return _mng.findByNamespace(DataTypes.SIF_COMP, text);
    }
    
}
