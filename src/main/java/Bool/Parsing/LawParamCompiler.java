/*
 * Callback run over formats in two passes. With compile off, action records each format and queues
 * a new constant with value 0.01 for any text that names neither an existing constant nor one
 * already queued. With compile on, it binds each format without logicals to the matching constant
 * and parents it to the logical. init(Document, Logical) must run before init(Collection,
 * Collection), which reads the document's logical manager.
 */
package Bool.Parsing;

import Bool.Doc.BoolLogCst;

import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsRecupData;
import Cvt.Logical.LogCst;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * This class allow to convert a LogicalsFormat into a LawParameter.
 */
public class LawParamCompiler implements FormatLogsRecupData {

	protected DataManager _mng = null;
	
	boolean _compile = false;
	
	Collection _uses = null;//Collection de parameter;
	Collection _news = null;//Collection de Logical a faire.
	
	Document _doc = null;
	Logical _log = null;
	
	//////////////////////////////
	
	public void setCompile(boolean compile){
		_compile = compile;
	}
	
	//////////////////////////////
	/**
	 * {@inheritDoc}
	 */
	public boolean action(FormatLogicals fm) {
		if(fm.getLogicals() == null){
			if(_compile){
				String text = fm.getText();
				Logical log = searchExistingLog(text);
				assert log != null;
				List list = new ArrayList();
				list.add(log);
				fm.compile("$1$", list);
				fm.setParent(_log);
			}
			else{
				String text = fm.getText();
				if(searchExistingLog(text) == null && findNewCst(text) == null){
					LogCst cst = new BoolLogCst(text, 0.01);
					cst.setDoc(_doc);
					_news.add(cst);
				}
			}
			
		}
		else if(fm.getParent() == null && _compile){//The same parent
			fm.setParent(_log);
		}
		
		// Only the first pass adds formats to the use collection; the compile pass leaves it
		// untouched.
		if(!_compile){
			_uses.add(fm);
		}
		
		return true;
	}
	
	protected Logical searchExistingLog(String s){
		return _mng.findByNamespace(DataTypes.CSTS, s);
	}
	
	private Logical findNewCst(String s){
		Iterator ite = _news.iterator();
		while(ite.hasNext()){
			LogCst mat = (LogCst)ite.next();
			// Names match case-insensitively, so "Pump" and "pump" share one queued constant.
			if(s.equalsIgnoreCase((String)mat.getProperty("Name")))
				return mat;
		}
		return null;
	}


	public void init(Document doc, Logical log) {
		_doc = doc;
		_log = log;
	}

	/**
	 * {@inheritDoc}
	 */
	public void init(Collection useCol, Collection newCol) {
		_mng = _doc.getLogicalManager();
		_uses = useCol;
		_news = newCol;
	}
}
