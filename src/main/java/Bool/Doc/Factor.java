/*
 * Holds a ccf branching factor as an integer level plus an optional formatted logical expression.
 * It supports deep copy, value equality, XML output and a compiler pass over the expression. A
 * factor built with no arguments has level -1 and no expression.
 */
package Bool.Doc;

import Cvt.Logical.CompilFormater;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Util.CvtCloneable;
import Cvt.Util.IndentWriter;

import java.io.IOException;

/**
 * <p>Description: ccf branching expression</p>
 *
 */
public class Factor implements CvtCloneable, CompilFormater {
	public static final String ID_XML = "ccf-factor";
	public int _level;
	public FormatLogicals _expression;

	public Factor() {
		this(-1, null);
	}

	public Factor(int level, FormatLogicals expression) {
		_level = level;
		_expression = expression;
	}

	public void copy(Factor src) {
		_level = src._level;
		// The expression is cloned rather than shared, so editing a clone's expression leaves the
		// source untouched; a null expression stays null.
		_expression = src._expression == null ? null : src._expression.clone();
	}


	public Object clone() {
		Factor obj = new Factor();
		obj.copy(this);
		return obj;
	}

	@Override
	public boolean equals(Object other) {
		if (other == null) return false;
		if (other == this) return true;
		if (!(other instanceof Factor)) return false;

		Factor f = (Factor)other;

		// Two factors are equal when their levels match and both expressions are null or equal by
		// their own equals.
		return (_level == f._level &&
				(_expression == null ? f._expression == null : _expression.equals(f._expression)));
	}

	/**
	 * For level 2 and no expression, this writes an opening ccf-factor tag with level="2", a
	 * newline and the closing tag; an expression is written one indent deeper between them.
	 */
	public void writeExternalXML(IndentWriter iw) throws IOException {
		iw.append("<");
		iw.append(ID_XML);
		iw.append(" level=\"");
		iw.append(String.valueOf(_level));
		iw.append("\">\n");
		if (_expression != null) {
			iw.addIndent(1);
			_expression.writeExternalXML(iw);
			iw.append("\n");
			iw.addIndent(-1);
		}
		iw.append("</");
		iw.append(ID_XML);
		iw.append(">");
	}

	public String toString() {
		if (_expression != null) {
			return _expression.toString();
		} else {
			// Without an expression, this falls back to Object's class-name-and-hash form.
			return super.toString();
		}
	}

	public int getLevel() {
		return _level;
	}

	public void setLevel(int level) {
		_level = level;
	}

	public FormatLogicals getExpression() {
		return _expression;
	}

	public void setExpression(FormatLogicals expression) {
		_expression = expression;
	}

	public void compilFormat(FormatLogsCompiler flc) {
		if (_expression != null) {
			// The compiler is handed the expression only when one is set.
			flc.action(_expression);
		}
	}
}
