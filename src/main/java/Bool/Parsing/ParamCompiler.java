/*
 * Callback run over each format in two passes. With compile off, it parses the format's text and
 * queues a constant with value 0.01 for each variable the parser reports as needing creation. With
 * compile on, it parses again, stores the parser's code and logicals in the format and parents it
 * to the logical. Both passes share one lazily created parser, and setExprList picks
 * single-expression or expression-list mode.
 */
package Bool.Parsing;

import Bool.Doc.BoolLogCst;

import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsRecupData;
import Cvt.Logical.LogCst;
import Cvt.Logical.Logical;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Component for compile a LawParameter.
 */
public class ParamCompiler implements FormatLogsRecupData {

	//Component de base.
	protected DataManager _mng = null;

	protected Collection _uses = null;//Collection de parameter;
	protected Collection _news = null;//Collection de Logical a faire.
	/**
	 * Names already queued in _news, so a variable used by several formats yields one constant.
	 */
	protected Set<String> _newsNames = null;//Noms des Logical a faire.

	protected Document _doc = null;
	protected Logical _log = null;

	//Mode de compile de l'expression
	protected boolean _compile = false;

	public void setCompile(boolean compile){
		_compile = compile;
	}

	//Mode d'interpretation de l'expression.
	protected boolean _exprList = false;

	public void setExprList(boolean exprList){
		_exprList = exprList;
	}

	//Parsing de l'expression
	protected ExpressionParser _parser = null;
	protected ExpressionParser getExpressionParser(){
		if(_parser == null)
			_parser = new ExpressionParser();
		return _parser;
	}

	//////////////////////////////
	/**
	 * {@inheritDoc}
	 */
	public boolean action(FormatLogicals fm) {
		if(fm.getLogicals() == null){
			//Pas de logicals associe au data;
			String text = fm.getText();
			if(text.length() > 0){
				if(!_compile){
					StringReader reader = new StringReader(text);
					_parser = getExpressionParser();
					_parser.restart(reader, _exprList ? ExpressionParser.MODE_EXPRESSIONS : ExpressionParser.MODE_EXPRESSION , _mng);
					_parser.run();
					// A parse error does not stop this pass: the format is still recorded and its
					// reported variables queued.
					if(_parser.withError()){
						StringWriter writer = new StringWriter(128);
						try {
							writer.write("Error to compil LogicalsFormat\n");
							_parser.printError(writer);
							writer.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					Set names = _parser.getNewVarsToBeCreated();
					// If "x" was queued for an earlier format, it is removed here, so a second "x"
					// constant is never made.
					names.removeAll(_newsNames);
					if(names.size() > 0){
						Iterator ite = names.iterator();
						while(ite.hasNext()){
							String s = (String)ite.next();
							LogCst cst = new BoolLogCst(s, 0.01);
							cst.setDoc(_doc);
							_news.add(cst);
						}
						_newsNames.addAll(names);
					}
				}
				else{
					StringReader reader = new StringReader(text);
					_parser = getExpressionParser();
					_parser.restart(reader, _exprList ? ExpressionParser.MODE_EXPRESSIONS : ExpressionParser.MODE_EXPRESSION, _mng);
					_parser.run();
					if(_parser.withError()){
						StringWriter writer = new StringWriter(128);
						try {
							writer.write("Error to compil LogicalsFormat\n");
							_parser.printError(writer);
							writer.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
						// Unlike the first pass, a compile error is printed to standard error and
						// makes action return false.
						System.err.print(writer.toString());
						return false;
					}

					Set names = _parser.getNewVarsToBeCreated();
					// The first pass should have queued every missing variable, so none are
					// expected here.
					assert names.size() == 0;
					ArrayList list = new ArrayList(_parser.getLogicals());

					fm.compile(_parser.getCode(), list);

					fm.setParent(_log);
				}
			}
		}
		// Also reached by formats that already had logicals; they get the logical as parent only
		// if they have none.
		if(fm.getParent() == null && _compile){//The same parent
			fm.setParent(_log);
		}

		if(!_compile){
			_uses.add(fm);
		}

		return true;
	}

	public void init(Document doc, Logical log) {
		_doc = doc;
		_mng = _doc.getLogicalManager();
		_log = log;
	}

	/**
	 * {@inheritDoc}
	 */
	public void init(Collection useCol, Collection newCol) {
		_mng = _doc.getLogicalManager();
		_uses = useCol;
		_news = newCol;
		// Starts empty at each init, so duplicate checks cover only constants queued since then.
		_newsNames = new HashSet();
	}
}
