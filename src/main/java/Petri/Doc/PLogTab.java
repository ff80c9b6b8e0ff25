/*
 * Models a tab element as a Logical that carries a list of formatted-logical arguments under the
 * Args property, alongside inherited properties such as ID. The list is rebuilt on copy, written
 * to XML inside a tab element and handed entry by entry to a format compiler. setProperty and
 * getProperty route the Args name to the field and pass other names to the parent class.
 */
package Petri.Doc;

import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtLong;
import Cvt.Util.IndentWriter;
import Cvt.Util.Xml.LogXMLUtils;

import Petri.Res.ResPetri;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PLogTab extends Logical
{
	public static final String PROP_ARGS = "Args";

	/**
	 * Argument expressions stored under PROP_ARGS; setProperty can swap in a whole new list,
	 * including null, which compilFormat checks for.
	 */
	protected List<FormatLogicals> _args = new ArrayList<>();


	public PLogTab()
	{
		super();
	}

	public PLogTab(long export)
	{
		super();
		// Stores the export number as the ID property, which getExport later turns back into text.
		setProperty("ID",new CvtLong(export));
	}

	public int getDataType()
	{
		return DataTypes.TABS;
	}

	public String getBaseName()
	{
		return "Tab";
	}

	public Logical clone()
	{
		PLogTab pReturn = new PLogTab();
		pReturn.copy(this);
		return pReturn;
	}

	public void copy(Logical log)
	{
		super.copy(log);
		assert log instanceof PLogTab;

		PLogTab pgstat = (PLogTab) log;
		// A fresh list is built so the copy does not hold the source's list object; each element
		// goes through copyProperty with this copy as the new owner.
		_args = new ArrayList<>();
		Object toAdd;
		for (int i = 0; i < pgstat._args.size(); i++) {
			toAdd = copyProperty(pgstat._args.get(i), this);
			_args.add((FormatLogicals) toAdd);
		}
	}

	/* *************************************************************************
	 * ****************************** Serialisation ****************************
	 * ************************************************************************* */
	/**
	 * Ecrit le tableau au format XML
	 * @param out writer XML
	 * @throws java.io.IOException en cas de probleme d'ecriture
	 */
	public void writeExternalXML(IndentWriter out) throws IOException
	{
		out.write("<tab ");
		writeAttributXML(out);
		out.write(">\n");
		out.addIndent(1);
		writeContentsXML(out);
		out.addIndent(-1);
		out.write("</tab>");
	} // methode writeExternalXML

	protected void writeContentsXML(IndentWriter out) throws IOException
	{
		LogXMLUtils.writeFLProperties(out,PROP_ARGS,"",_args);
	} 	// methode writeContentsXML

	public void compilFormat(FormatLogsCompiler compiler)
	{
		super.compilFormat(compiler);

		// A null list, or null entries inside it, are skipped rather than compiled.
		if (_args == null)
			return;
		for (FormatLogicals formatLogicals : _args) {
			if (formatLogicals != null)
				compiler.action(formatLogicals);
		}
	}

	/* *************************************************************************
	 * ****************************** Manip des donnees ************************
	 * ************************************************************************* */
	public Object setProperty(String name, Object value)
	{
		if (name.equals(PROP_ARGS)) {
			Object pReturn = _args;
			_args = (List) value;
			return pReturn;
		} else
			return super.setProperty(name, value);
	} // methode setProperty

	public String getExport()
	{
		return getProperty("ID").toString();
	}

	public Object getProperty(String name)
	{
		if (name.equals("@GlobalLocalisation"))
			return ResPetri.getString("GLOBAL_TABS")+" : "+toString();

		if (name.equals(PROP_ARGS))
			return _args;
		return super.getProperty(name);
	}
} // classe PLogTab
