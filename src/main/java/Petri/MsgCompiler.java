package Petri;

import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsRecupData;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtLong;

import Petri.Doc.PLogMsg;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

// class Compilateur de message
class MsgCompiler implements FormatLogsRecupData {
	DataManager _mng = null;

	boolean _compile = false;

	boolean _in = false;

	Collection _uses = null;

	Collection _news = null;

	Document _doc = null;

	Logical _log = null;

	@Override
	public boolean action(FormatLogicals fl) {
		// In the compile pass even already-coded text is parsed again.
		if (_compile || fl.getLogicals() == null) { // LE DATA NON CODE
			String delim = " \t\n\r\f$"; // delimiters						
			// Delimiters are returned as tokens so that nextToken can copy them into the message.
			StringTokenizer st = new StringTokenizer(fl.getText(), delim, true); // false to ignore white
			// space
			if (!st.hasMoreTokens()) {
				return true;
			}

			StringBuffer mess = new StringBuffer(fl.getText().length());
			List tl = new ArrayList();// list des donnees utilisees										
			String var = nextToken(st, mess, delim);
			// When _in is set, a leading "OU" or "OR" is kept as text rather than read as a code.
			if (_in) { // si le premier n'est pas le bon on le réajoute au message
				if (var.equalsIgnoreCase("OU") || var.equalsIgnoreCase("OR")) {
					mess.append(var);
					var = nextToken(st, mess, delim);
				}
			}
			CvtLong ident = new CvtLong(0);
			Logical log = null;
			while (var != null) { // tant qu'il y a des tokens on boucle
				long value = 0;
				try {
					// Each non-delimiter token must be a nonzero long. For a negative code, "-" is
					// kept in the text and the absolute value is looked up. For example, "-12"
					// gives "-" and id 12.
					value = Long.parseLong(var);
					assert (value != 0);
				} catch (NumberFormatException e) {
					assert (false);
					mess.append(var);
					var = nextToken(st, mess, delim);
					continue;
				}

				if (value < 0) {
					mess.append("-");
					value *= -1;
				}

				ident.setValue(value); // valeur du message encode 				

				log = _mng.findByIdspace(DataTypes.VARS, ident);
				if (log == null) {
					if (_compile) {
						assert (false);
					}// a ce moment la il y a un prob
					// on cherche si il est connu
					else {
						log = findNewMsg(ident);
						if (log == null) {// on le cree
							PLogMsg msg = new PLogMsg(value, false);
							msg.setDoc(_doc);
							_news.add(msg);
						}
					}
				} else {
					if (_compile) {
						// References are numbered from 1 in order of first use, and a repeat
						// reuses its number. Codes "5 7 5" give "$1$ $2$ $1$".
						int idx = tl.indexOf(log);
						if (idx < 0) {
							tl.add(log);
							idx = tl.size();
						} else {
							idx += 1;
						}

						mess.append("$");
						mess.append(idx);
						mess.append("$");
					}
				}

				var = nextToken(st, mess, delim);
			} // Fin du while les tokens

			if (_compile) {
				fl.compile(mess.toString(), tl);
				fl.setParent(_log);
			}// Fin de compile le message.
			else { // c'est l'anilyse
				_uses.add(fl);
			}// if...else
		} else { // Logical deja code
			_uses.add(fl);
		}

		return true;
	}

	/**
	 * @param st
	 * @param mess
	 * @param delim
	 * @return le prochain token que l'on dois compile
	 */
	private String nextToken(StringTokenizer st, StringBuffer mess, String delim) {
		String var;
		while (st.hasMoreTokens()) {
			var = st.nextToken();
			if (var.length() == 1 && delim.indexOf(var.charAt(0)) >= 0) {
				// A '$' delimiter is written twice, every other delimiter once.
				if (var.charAt(0) == '$') { // les 2 doivent permettre le find logical
					mess.append(var);
				}
				mess.append(var);

			} else {
				return var;
			}
		}
		return null;

	}

	/**
	 * Matches on the numeric ID among messages created in this pass, so the same code is created
	 * only once.
	 */
	private Logical findNewMsg(CvtLong code) {
		Iterator it = _news.iterator();
		while (it.hasNext()) {
			PLogMsg msg = (PLogMsg) it.next();
			if (code.Long() == ((CvtLong) msg
					.getProperty("ID")).Long()) {
				return msg;
			}
		}
		return null;
	}

	public void init(Document doc, Logical log) {
		_doc = doc;
		_log = log;
	}

	/**
	 * Must be called after init(doc, log), since it reads _doc.
	 */
	@Override
	public void init(Collection col_use, Collection col_new) {
		_mng = _doc.getLogicalManager();
		_uses = col_use;
		_news = col_new;
	}
}
