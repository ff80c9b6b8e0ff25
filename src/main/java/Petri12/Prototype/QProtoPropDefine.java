/*
 * Compiles a definition text for a prototype property. compileTxt runs the inherited
 * verifyEvaluation, then compiles _newDef with a fresh helper set to type 1 and returns it. It
 * returns null when verification fails, which callers treat as a rejection.
 */
package Petri12.Prototype;

import Cvt.Document;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;

import Petri12.Cmd.QCmdVarDefine;
import Petri12.QCompilHelper;

import java.util.ArrayList;

public class QProtoPropDefine extends QCmdVarDefine {

	public QProtoPropDefine( Document doc, Logical log, Object parent, String txt ) {
		super( doc, log, parent, txt );
	}

	public FormatLogicals compileTxt() {
		// compilation
		if ( verifyEvaluation() ) {
			ArrayList logList = new ArrayList();
			QCompilHelper comp = getCompilHelper();
			comp.init( logList, null );
			comp.setType( 1 );
			comp.action( _newDef );

			return _newDef;
		}
		return null;
	}
}
