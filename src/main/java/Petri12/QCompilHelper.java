/*
 * Compiles the text of FormatLogicals objects into code and logicals with a QCompilParser, then
 * optionally collects them. setType picks the parser mode and one of the init overloads supplies
 * the DataManager and the parent Logical. Both must be called before action, because action hands
 * those fields to the parser and to each compiled format. init(Collection, Collection) turns on
 * collecting into the uses collection.
 */
package Petri12;

import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsRecupData;
import Cvt.Logical.Logical;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;

/** class for compilation of format logical on Petri12*/
public class QCompilHelper 
	implements FormatLogsRecupData {
	protected DataManager _mng =null;
	protected Collection _uses = null;
	protected Logical _log =null;
	protected int _type;
	protected QCompilParser _parser = new QCompilParser();
	public QCompilHelper(){
		_type = -1;
	}
	@Override
	public boolean action(FormatLogicals fl) {
		// Only formats that are not compiled yet are parsed. Empty text is skipped, and action
		// still returns true.
		if(fl.getLogicals()==null) {
			String str =fl.getText();
			if(str.length()>0) {
				// compil LogicalsFormat
				StringReader sr = new StringReader(str);
				// The one parser is reused for every call, and restart loads it with the current
				// mode and manager.
				_parser.restart(sr,_type, _mng);
				_parser.run();
				// On a parse error the format is left uncompiled, the uses collection is not
				// touched and false is returned.
				if(_parser.withError()) {
					StringWriter sw = new StringWriter(128);
					try {
						sw.write("Error to compil LogicalsFormat :"+str+"\n");
						_parser.printError(sw);
						sw.close();
						System.err.print(sw.toString());
					} catch (IOException e) {
						e.printStackTrace();
					}
					return false;
				}
				ArrayList al = new ArrayList(_parser.getLogicals());
				
				fl.compile(_parser.getCode(), al);
				fl.setParent(_log);
			}
		}
		// Compiled formats are collected only after init(Collection, Collection) has set this
		// field; the declare argument is ignored.
		if(_uses !=null) {
			if(fl.getLogicals() != null)
				_uses.add(fl);
			if(fl.getParent()==null)
				fl.setParent(_log);
		}
		return true;
	}
		
	/** set type 
	 * @param type type of a node */
	public void setType(int type){
		// Maps the node type codes 1 to 7 to a parser mode; any other code leaves -1.
		switch(type) {
		case 1:
			_type = QCompilLexer.T_EXPR;
			break;
		case 2:
			_type = QCompilLexer.T_COND;
			break;
		case 3:
			_type = 260;
			break;
		case 4:
			_type = QCompilLexer.T_AFFECT;
			break;
		case 5:
			_type = QCompilLexer.T_LAW;
			break;
		case 6:
			_type = QCompilLexer.T_FIRE;
			break;
		case 7:
			_type = QCompilLexer.T_CODE;
			break;
		default:
			assert(false);
		_type = -1;
		}
	}

		
	public void init(Document d, Logical l){
		 _log = l;
		 _mng =d.getLogicalManager();
	}
	public void init(DataManager mng, Logical l) {
		 _log = l;
		 _mng =mng;
	}
	@Override
	public void init(Collection uses, Collection declare){
		_uses = uses;
	}
}
