/*
 * Holds a text template whose $n$ placeholders refer, counting from 1, to entries of a list of
 * logicals, with one bit per entry saying whether that entry is still attached. compile fills the
 * text, the list and the bits. getFormatedText then expands each placeholder into the attached
 * logical's export, or into <undef> for a detached one, while $$ stands for a literal dollar.
 * attachs and detachs register or unregister this object as a user of the attached logicals.
 * attach, detach, move and change edit bits or entries and pass the affected logical to the
 * parent's updateData, and writeExternalXML serialises the template, renumbering placeholders when
 * entries are detached.
 */
package Cvt.Logical.FormatLogicals;

import Cvt.Import.XMLHelperReader;
import Cvt.Logging.Loggeur;
import Cvt.Logical.LogFinderCompiler;
import Cvt.Logical.LogUser;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Util.CloneableLogProperty;
import Cvt.Util.IndentWriter;
import Cvt.Util.XMLEscape;

import com.jidesoft.comparator.AlphanumComparator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.SAXParseException;

public class FormatLogicals implements LogUser, CloneableLogProperty,Comparable {
	private Logical _parent; // may be the pareant in settings [prop of var]
	// or null for conditions[prop of sentence]
	private String _text; // chain only - not formated with getExport (for
							// undefined )
	private List<Logical> _logicals;
	/**
	 * Bit i set means entry i of _logicals is attached; clear bits expand to <undef> and are
	 * skipped when registering users or collecting used logicals.
	 */
	private BitSet _attachs;
	private long _flag;

	/**
	 * Written in place of a detached entry, both in formatted text and in exported XML; isCorrect
	 * rejects any template text containing it.
	 */
	public static final String UNDEF = "<undef>";

	public FormatLogicals() {

	}

	/**
	 * Leaves the list null, so getFormatedText returns the text unchanged and withDetach reports
	 * false.
	 */
	public FormatLogicals(String text) { // text as token parser/generator =
											// code
		_text = text;
		_attachs = new BitSet(0);
	}

	/**
	 * compile keeps lstLog itself rather than a copy and marks every entry attached; lstLog must
	 * not be null.
	 */
	public FormatLogicals(String text, List lstLog) {
		compile(text, lstLog);
	}

	/**
	 * Only the list and the text are compared; attach bits, parent and flag take no part.
	 */
	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		if (obj == this)
			return true;
		if (!(obj instanceof FormatLogicals))
			return false;// different type

		FormatLogicals other = (FormatLogicals) obj;

		return ((_logicals == null) ? (other._logicals == null) : _logicals
				.equals(other._logicals))
				&& _text.equals(other._text);
	}

	/**
	 * The clone holds the same logical objects in a new list and copies the attach bits, but
	 * parent and flag keep their defaults and the clone is registered as a user of nothing.
	 */
	public FormatLogicals clone() {
		FormatLogicals clone = new FormatLogicals(_text);

		if (_logicals != null) {
			clone._logicals = new ArrayList<Logical>(_logicals);
			clone._attachs = new BitSet(_logicals.size());

			for (int i = 0; i < _logicals.size(); i++)
				if (_attachs.get(i))
					clone._attachs.set(i);
		}

		return clone;
	}

	public long getFlag() {
		return _flag;
	}

	public void setFlag(long flag) {
		_flag = flag;
	}

	public void writeExternalXML(IndentWriter out) throws IOException {
		// With every entry attached, the stored text and each logical's $Create property are
		// written unchanged.
		if (!withDetach()) {
			out.write("<lf code=\"");
			if (_text != null)
				out.write(XMLEscape.toXML(_text, true));
			if (_logicals != null && _logicals.size() > 0) {
				out.write("\">");

				Iterator iter = _logicals.iterator();
				while (iter.hasNext()) {
					out.write("<arg id=\"");
					out.write(((Logical) iter.next()).getProperty("$Create")
							.toString());
					out.write("\"/>");
				}

				out.write("</lf>");
			} else
				out.write("\"/>");
		} else {

			// map sends each old 1-based number either to its number after detached entries are
			// dropped or to UNDEF. For example, with three entries and the second detached it
			// holds 1->1, 2->UNDEF, 3->2, so $1$+$2$+$3$ becomes $1$+<undef>+$2$ and only the
			// first and third ids are written.
			Map<String, String> map = new HashMap<String, String>();

			int ii;
			for (ii = 0; ii < _logicals.size(); ii++)
				map.put(String.valueOf(ii + 1), String.valueOf(ii + 1));

			List newList = new ArrayList(_logicals);
			for (ii = 0; ii < _logicals.size(); ii++)
				if (!_attachs.get(ii)) { // detach
					// The index is lowered by the number of entries already removed, because
					// newList shrinks as each detached entry goes.
					newList.remove(ii - (_logicals.size() - newList.size()));
					map.put(String.valueOf(ii + 1), UNDEF);
					for (int jj = ii + 1; jj < _logicals.size(); jj++) {
						String i = String.valueOf(jj + 1);
						map.put(i,
								String.valueOf(Integer.valueOf(map.get(i))
										.intValue() - 1));
					}
				}

			Pattern p = Pattern.compile("\\$(\\d+)\\$");
			Matcher m = p.matcher(_text);

			StringBuffer sb = new StringBuffer();
			while (m.find()) {
				final String grp = m.group(1);

				String j = map.get(grp);
				if (!UNDEF.equals(j))
					j = "\\$" + j + "\\$";

				m.appendReplacement(sb, j);
			}

			m.appendTail(sb);

			String updated = sb.toString();

			out.write("<lf code=\"");
			out.write(XMLEscape.toXML(updated, true));
			out.write("\">");
			Iterator iter = newList.iterator();
			while (iter.hasNext()) {
				out.write("<arg id=\"");
				out.write(((Logical) iter.next()).getProperty("$Create")
						.toString());
				out.write("\"/>");
			}

			out.write("</lf>");
		}
	}

	/**
	 * Builds the placeholder for a 1-based number, e.g. 3 gives $3$.
	 */
	public static String dollars(int i) {
		StringBuffer buff = new StringBuffer();
		buff.append("$");
		buff.append(String.valueOf(i));
		buff.append("$");
		return buff.toString();
	}

	public void setParent(Logical parent) {
		_parent = parent;
	}

	public Logical getParent() {
		return _parent;
	}

	/**
	 * Returns the live list, so edits made by callers change this object without touching the
	 * attach bits.
	 */
	public List<Logical> getLogicals() {
		if (_logicals == null)
			return null;

		return _logicals;
	}

	// return logicals attached by this formatlogs
	// dont exclude 'no parents'
	public List<Logical> getAttachedLogicals() {
		List<Logical> lstEntity = new ArrayList<Logical>();
		if (_logicals != null)
			for (Logical param : _logicals) {
				if (!withDetach(param))
					lstEntity.add(param);
			}

		return lstEntity;

	}

	public Logical getFirstLogical() {
		if (_logicals == null || _logicals.size() <= 0)
			return null;

		return _logicals.get(0);
	}

	/**
	 * Walks the attached entries depth first, adding each to cpl once and recursing into it. The
	 * contains check stops revisits, and the initiator check skips the logical that started the
	 * search.
	 */
	public void findLogicalsUsed(LogFinderCompiler cpl) {
		if (_logicals == null)
			return;

		for (int i = 0; i < _logicals.size(); i++)
			if (_attachs.get(i)) {
				final Logical curLog = _logicals.get(i);

				// to prevent loop
				if (curLog == cpl.getInititor()) {
					Loggeur.log(Loggeur.FINEST, "loop with "
							+ curLog.getExport());
					continue;
				}

				if (!cpl.contains(curLog)) {
					cpl.addLogical(curLog);
					curLog.findLogicalsUsed(cpl);
				}
			}
	}

	// return chain not formated
	public String getText() {
		return _text;
	}

	public void replaceAllText(String toReplace, String replaceBy) {

		// String.replaceAll treats toReplace as a regular expression and a $ in replaceBy as a
		// group reference, so literal placeholders such as $1$ have to be quoted by the caller.
		_text = _text.replaceAll(toReplace, replaceBy);

	}

	// compil - every logical starts attached
	public void compile(String text, List<Logical> lstLog) {
		_text = text;

		_logicals = lstLog;

		// Every entry starts attached; compile does not register this object as a user, which is
		// left to attachs.
		_attachs = new BitSet(_logicals.size());

		for (int i = 0; i < _logicals.size(); i++) {
			assert lstLog.get(i) != null : "Logical null in FormatLogicals";

			_attachs.set(i);
		}
	}

	public String getFormatedText() {
		return getFormatedText((TextFormater) null);
	}

	public String getFormatedText(String specialChain) {
		return getFormatedText(specialChain, null);
	}

	public String getFormatedText(TextFormater txtFormater) {
		return getFormatedText(_text, txtFormater);
	}

	/**
	 * Scans curText once. The digits between two dollars form a 1-based number n, which becomes
	 * entry n-1's export (or txtFormater's output) when attached and <undef> otherwise, while $$
	 * yields one dollar. For example, $1$ < $2$ with A attached and B detached gives A's export <
	 * <undef>.
	 */
	public String getFormatedText(String curText, TextFormater txtFormater) {
		// no text trivial sol
		if (_logicals == null)
			return curText;

		// The capacity allows about 16 extra characters for each expanded logical.
		final StringBuffer factBuff = new StringBuffer(curText.length()
				+ (_logicals != null ? _logicals.size() * 16 : 0));

		int i = 0;
		while (i < curText.length()) {
			char c = curText.charAt(i);
			if (c == '$') {
				int num = 0;
				i++;

				while (i < curText.length()) {
					c = curText.charAt(i);
					if (c == '$')
						break;
					assert Character.isDigit(c);
					// Subtracting 48, the code of '0', turns each digit character into its value.
					num = num * 10 + c - 48;
					i++;
				}

				if (num == 0) // $$ - transform number
					factBuff.append('$');
				else {
					num--;

					if (_attachs.get(num)) {
						final Logical prop = _logicals.get(num);
						if (txtFormater != null)
							txtFormater.apprendLog(factBuff, prop);
						else
							factBuff.append(prop.getExport());
					} else
						// this a self-import
						factBuff.append(UNDEF);
				}
			} else
				factBuff.append(c);

			// Also steps past the closing dollar the inner loop stopped on.
			i++;
		}

		return factBuff.toString();
	}

	/**
	 * Rewrites each placeholder of oldLog in _text as newText, after every dollar in newText has
	 * been turned into oldLog's own placeholder. For example, with oldLog at index 2 and newText
	 * int($), $1$+$3$ becomes $1$+int($3$). An unknown oldLog leaves the text untouched, and the
	 * list and bits never change here.
	 */
	public void change(Logical oldLog, String newText) {
		final int num = _logicals.indexOf(oldLog);
		if (num == -1) {
			return;
		}

		int i = 0;

		boolean bSuccess = false;
		// Change chaine newText
		StringBuffer newTextMod = new StringBuffer(newText.length() + 10);
		while (i < newText.length()) { // may by "int($s1+$s3)"
			char cSt = newText.charAt(i);
			if (cSt == '$') {
				bSuccess = true;
				newTextMod.append("$");
				newTextMod.append(num + 1);
				newTextMod.append("$");
			} else
				newTextMod.append(cSt);
			i++;
		}

		assert bSuccess : "Error change";

		/* Change _text */
		StringBuffer curTextMod = new StringBuffer(_text.length());

		i = 0;
		while (i < _text.length()) {
			char c = _text.charAt(i);
			if (c == '$') {
				int numLit = 0;
				i++;

				while (i < _text.length()) {
					c = _text.charAt(i);
					if (c == '$')
						break;
					assert Character.isDigit(c);
					numLit = numLit * 10 + c - 48;
					i++;
				}

				// $$ stays escaped here, unlike in getFormatedText, because the result is still a
				// template.
				if (numLit == 0) // $$ - transform number
					curTextMod.append("$$");
				else {
					if (numLit - 1 == num) {
						curTextMod.append(newTextMod.toString());
					} else {
						curTextMod.append("$");
						curTextMod.append(numLit);
						curTextMod.append("$");
					}
				}
			} else
				curTextMod.append(c);

			i++;
		}

		_text = curTextMod.toString();

	}

	public String toString() {
		return getFormatedText(); // not exact (attachs)
	}

	// atach-detach-logical
	public void detachs() {
		if (_logicals == null)
			return;
		int nb = 0;
		// Bounded by both the bitset's capacity and the list length, so bits past the end of the
		// list are ignored.
		while (nb < _attachs.size() && nb < _logicals.size()) {
			if (_attachs.get(nb))
				_logicals.get(nb).delUser(this);
			nb++;
		}
	}

	public void attachs() {
		// no collect
		if (_logicals == null)
			return;

		int nb = 0;
		while (nb < _attachs.size() && nb < _logicals.size()) {
			if (_attachs.get(nb))
				_logicals.get(nb).addUser(this);
			nb++;
		}
	}

	/**
	 * True as soon as one entry is detached; a null list counts as none detached.
	 */
	public boolean withDetach() {
		if (_logicals == null)
			return false;

		int i = 0;
		while (i < _logicals.size()) {
			if (!_attachs.get(i))
				return true;

			i++;
		}

		return false;
	}

	// return true if : the logical is not part of the format or the logical is
	// "detached"
	public boolean withDetach(Logical log) {
		// to prevent null pointer
		if (_logicals == null)
			return true;

		int num = _logicals.indexOf(log);

		// for example : print to file, return = batch_export_file()
		if (num < 0)
			return true;

		return !_attachs.get(num);
	}

	private void updateParentData(Logical entity) {
		if (_parent == null)
			return;

		_parent.updateData(entity);
	}

	// My 3 cases for logical's changes
	// 1) logicals change
	// 2) entity export change
	// 3) info change
	// - atach-detach-logical
	public void detach(Logical log) {
		// indexOf finds only the first equal entry, and log must be in the list. Only the bit
		// changes, with no delUser call, and the parent is told only when the bit actually flips.
		final int num = _logicals.indexOf(log);
		assert num >= 0;

		if (_attachs.get(num)) {
			_attachs.clear(num);

			updateParentData(log);
		}
	}

	public void attach(Logical log) {
		int num = _logicals.indexOf(log);
		assert num >= 0;

		if (!_attachs.get(num)) {
			_attachs.set(num);

			updateParentData(log);
		}
	}

	public boolean isAttached(int ord) {
		return _attachs.get(ord);
	}

	// - move
	public void move(Logical oldLog, Logical newLog, boolean isAttach) {
		// two cases:
		// * no parent:move delete - no call
		// * two members: fake move
		if (_logicals == null || _logicals.size() == 0)
			return;

		// Replaces oldLog in its slot. It is unregistered if it was attached, the slot's bit
		// follows isAttach, newLog is registered only when attached, and the parent is told in
		// every case.
		final int i = _logicals.indexOf(oldLog);
		if (i == -1) {
			// Formatlogical doesnt contain oldlogical
			return;
		}

		assert i >= 0;

		// detach before
		if (_attachs.get(i))
			oldLog.delUser(this);

		if (isAttach)
			_attachs.set(i);
		else
			// the second is delete: this a move with no reference
			_attachs.clear(i);

		_logicals.set(i, newLog);

		// attach after
		if (isAttach)
			newLog.addUser(this);

		updateParentData(newLog);
	}

	/**
	 * newLogs must have the same length as the current list. Each slot is swapped in order, every
	 * bit is set and every new logical is registered, without telling the parent.
	 */
	public void switchToNewLogsWithUpdate(List<Logical> newLogs) {
		if (_logicals == null || _logicals.size() == 0 || newLogs.size() != _logicals.size()) {
			assert false : "Wrong switch Logicals";
			return;
		}

		int i = 0;
		while (i < _logicals.size()) {
			if (_attachs.get(i)) {
				final Logical oldLog = _logicals.get(i);
				oldLog.delUser(this);
			}

			// the new logical is always attached
			_attachs.set(i);

			final Logical newLog = newLogs.get(i);
			_logicals.set(i, newLog);
			newLog.addUser(this);

			i++;
		}
	}

	// update - change
	public void change(Logical log) {
		// Passes log to the parent only while its entry is attached.
		int num = _logicals.indexOf(log);
		assert num >= 0;
		if (_attachs.get(num)) {
			updateParentData(log);
			
		}
	}

	public static void delUsers(Collection lstLs) {
		// Each element must be a FormatLogicals; any other element makes the loop's unchecked cast
		// throw ClassCastException.
		for (FormatLogicals fl : (Collection<FormatLogicals>) lstLs) {
			fl.detachs();
		}
	}

	public static void addUsers(Collection lstLs) {
		for (FormatLogicals fl : (Collection<FormatLogicals>) lstLs) {
			fl.attachs();
		}
	}

	/**
	 * return if the logical is modify in the FormatLogicals
	 * WARNING: only works for 1 modifcation is $formatlogs$
	 * @param log
	 * @return boolean
	 */
	
	public boolean isModifying(Logical log) {
		
		// Treats log as assigned when a lone = (after every == is removed) appears at or after the
		// first occurrence of its placeholder; in $1$ = $2$, for example, the first entry counts
		// as modifying and the second does not.
		if(_logicals == null || _logicals.size() == 0) return false;
		
		if(!_logicals.contains(log))
			return false;
		
		String res = _text.replace("==", "");
		if(!res.contains("="))
			return false;
		
		StringBuffer logExp = new StringBuffer();  
		logExp.append("$");
		logExp.append(_logicals.indexOf(log)+1);
		logExp.append("$");
		
		//look into left of expression
		res = _text.substring(_text.indexOf(logExp.toString())).replace("==", "");
		
		if(res.contains("="))
			return true;
		
		return false;
	}
	
	/**
	 * Builds the template $1$ over the single logical with its bit set, but does not register as
	 * its user; a null logical gives empty text with no list.
	 */
	static public FormatLogicals createUnAttachedFormatLogicals(Logical logical){
		if(logical == null)
			return new FormatLogicals("");
		
		List<Logical> logs = new ArrayList<Logical>();
		logs.add(logical);
		return new FormatLogicals("$1$",logs);
	}

	public boolean isComplexProperty() {
		return true;
	}

	public void readLogPropertyXML(Map dico, XMLHelperReader reader)
			throws SAXParseException {
		// not impl

	}

	public void writeLogPropertyXML(IndentWriter out, String logCvsName)
			throws IOException {
		// Wraps the lf element in a logprop element that names this class and the given property
		// name.
		out.append("<").append("logprop");
		out.append(" ");
		out.append("class").append("=\"");
		out.append(getClass().getCanonicalName()).append("\" ");
		out.append("name").append("=\"");
		out.append(logCvsName).append("\">");

		writeExternalXML(out);

		out.append("</").append("logprop").append(">");

	}

	private static final Comparator ALPHA_COMPARATOR = new AlphanumComparator(true); 
	/**
	 * Compares formatted texts numerically when both parse as doubles, so 9 comes before 10, and
	 * otherwise with the alphanumeric comparator; a null or foreign argument gives -1.
	 */
	public int compareTo(Object arg0) {
		int retour= -1;
		if (arg0 != null && arg0 instanceof FormatLogicals){
			FormatLogicals fl1 = this;
			FormatLogicals fl2 = (FormatLogicals) arg0;
			String s1 = fl1.toString(); //ie getFormatedText()
			String s2 = fl2.toString();
			try{
				double d1 = Double.parseDouble(s1);
				double d2 = Double.parseDouble(s2);
				
				retour =  Double.compare(d1,d2);
			}
			catch (NumberFormatException nfe){
				retour = ALPHA_COMPARATOR.compare(s1,s2);
			}
		}
		return retour;
	}

	public static boolean isCorrect(Logical logToTest, StringBuffer errors, int nbError, FormatLogicals fl, String nameOfField){
		return isCorrect(logToTest, errors, nbError, fl, nameOfField, true);
	}
	
	/**
	 * @param checkNotNull if set to true, a null fl is accepted;
	 *                     if set to false, fl shall be defined and not empty
	 */
	public static boolean isCorrect(Logical logToTest, StringBuffer errors, int nbError, FormatLogicals fl, String nameOfField, boolean checkNotNull) {

		// With checkNotNull true a missing fl passes; with it false, a missing fl or empty text
		// fails. After that, any detached entry or any <undef> in the text also fails, and each
		// failure appends export - field:message and a newline to errors.
		if(fl == null && checkNotNull){
			return true;
		}
		
		if(!checkNotNull && (fl == null || fl.getText().isEmpty())){
			errors.append(logToTest.getExport());
			errors.append(" - " );
			errors.append(nameOfField);
			errors.append(":");
			errors.append(ResCvt.getString("VERIFY_DEFINE_DETACH"));
			errors.append("\n");
			return false;
		}
			
		if(fl.withDetach() || (fl.getText() != null && fl.getText().contains("<undef>"))){
			errors.append(logToTest.getExport());
			errors.append(" - " );
			errors.append(nameOfField);
			errors.append(":");
			errors.append(ResCvt.getString("VERIFY_DEFINE_DETACH"));
			errors.append("\n");
			return false;
		}
			
		return true;
	}

	
}
