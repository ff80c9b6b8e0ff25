/*
 * Visits the formatted pieces of a law parameter text in one of two modes, chosen by _compile. In
 * analysis mode, every piece goes into _uses. An uncoded name that is neither a CSTS constant nor
 * already pending becomes a new 0.01 constant in _news. In compile mode, each uncoded name is
 * bound to its constant as a "$1$" reference, and each piece without a parent is attached to _log.
 * init(Document, Logical) must be called before init(Collection, Collection).
 */
package Petri;

import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsRecupData;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;

import Petri.Doc.PLogCst;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

// class Compilateur de Loi
class LawParamCompiler implements FormatLogsRecupData {
	DataManager _mng = null;
	boolean _compile = false;
	Collection _uses = null;
	Collection _news = null;
	Document _doc = null;
	Logical _log = null;

	@Override
	public boolean action(FormatLogicals fl) {
		// LE DATA NON CODE (directement appliquer dans le texte
		if (fl.getLogicals() == null) {
			if (_compile) {
				String name = fl.getText();
				Logical log = _mng.findByNamespace(DataTypes.CSTS, name);
				assert log != null;
				List tl = new ArrayList();// list des
				// donnees utilisees
				tl.add(log);
				// "$1$" refers to the first and only entry of tl, the constant that was found.
				fl.compile("$1$", tl);
				fl.setParent(_log);
			} else {
				// on cherche si il est connu
				String name = fl.getText();
				Logical log = _mng.findByNamespace(DataTypes.CSTS, name);
				if (log == null) {
					log = findNewCst(name);
					if (log == null) {// on le cree
						PLogCst cst = new PLogCst(name, 0.01);
						cst.setDoc(_doc);
						_news.add(cst);
					}
				}
			}
		} else { // Data deja codee
			if (fl.getParent() == null) {
				if (_compile) {
					fl.setParent(_log);
				}
			}
		}// if...else
		if (!_compile) {// ressence l'utilisation du logical
			_uses.add(fl);
		}

		return true;
	}

	/**
	 * The match ignores case, so "K" and "k" reuse the same pending constant instead of creating a
	 * duplicate.
	 */
	private Logical findNewCst(String name) {
		Iterator it = _news.iterator();
		while (it.hasNext()) {
			PLogCst cst = (PLogCst) it.next();
			if (name.equalsIgnoreCase((String) cst.getProperty("Name"))) {
				return cst;
			}
		}
		return null;
	}

	public void init(Document doc, Logical log) {
		_doc = doc;
		_log = log;
	}

	@Override
	public void init(Collection col_use, Collection col_new) {
		// Reads the data manager from _doc, which the other init must already have set.
		_mng = _doc.getLogicalManager();
		_uses = col_use;
		_news = col_new;
	}

}
