/*
 * Holds three parsers, for expressions, block names and node names. setParsingType points the
 * inherited _parser at one of them, and any other type value leaves the current parser in place.
 */
package CyleVex;

import Petri12.QCompilHelper;
import Petri12.QCompilParser;

public class KCompilHelper extends QCompilHelper {
	QCompilParser _exprParser = new KCompilParser();
	KBlocNameCompilParser _blocNameParser = new KBlocNameCompilParser();
	KNodeNameCompilParser _nodeNameParser = new KNodeNameCompilParser();
	
	public static final int BLOCNAMEPARSING = 0;
	public static final int EXPRPARSING = 1;
	public static final int NODENAMEPARSING = 2;
	
	public void setParsingType(int type){
		if(type==EXPRPARSING) _parser = _exprParser;
		else if (type==BLOCNAMEPARSING) _parser = _blocNameParser;
		else if (type==NODENAMEPARSING) _parser = _nodeNameParser;
	}
}
