/*
 * Abstract base for reference blocs that must name a tool class and an XML key and must set up
 * their prototype from their own properties. It also has helpers that resolve named parameters in
 * a transition delay law and that write the bloc's XML type attribute.
 */
package CyleVex.Doc;

import CyleVex.BlocConfigException;

import Cvt.Appl;
import Cvt.Evaluator.EvaluateHelper;
import Cvt.GrifException;
import Cvt.Law.Law;
import Cvt.Law.Param;
import Cvt.Law.ParamNamed;
import Cvt.Law.ParamValue;
import Cvt.Util.IndentWriter;

import Petri12.Prototype.QProtoInstLogProp;

import java.io.IOException;

import javax.swing.JOptionPane;

public abstract class KLogBlocRefSpecif extends KLogBlocRef {
	public abstract Class getToolClass();

	public abstract String getXMLKey();

	public KLogBlocRefSpecif() {
		super();
	}

	public abstract void configureProtoFromProperties()
			throws BlocConfigException;

	/**
	 * Replaces the named parameters of the transition delay law by their evaluated values.
	 */
	public void initTransitionLaw(QProtoInstLogProp pro) {
		Law law= (Law)pro.getLogical().getProperty("Delay");
		// Works on a clone so that the law held by the logical's "Delay" property stays symbolic,
		// and only the user definition receives the resolved values.
		law= law.clone();
		for (int i= 0; i < law.getNbrParam(); i++) {
			Param param= law.getParamAt(i);
			if (param instanceof ParamNamed) {
				EvaluateHelper evHelp= pro
						.getLogical()
						.getDoc()
						.getLogicalManager()
						.getEvaluateHelper();
				// If evaluation fails, a dialog shows the error and the parameter is still
				// replaced, but with NaN as its value.
				double val= Double.NaN;
				try {
					val= evHelp.evaluate(((ParamNamed)param).getNamed());
				} catch (GrifException e) {
					JOptionPane.showMessageDialog(Appl.getAppl(), e.getMessage());
				}
				// The new value parameter keeps the original parameter's ID and manager, so it
				// takes the place of the named parameter at the same index.
				param= new ParamValue(param.getID(), law.getManager(), val);
				law.setParamAt(i, param);
			}
		}
		pro.setUserDefinition(law);
	}
	
	/**
	 * Writes the attribute with a leading space, for example ` t="blocteam"` for a team bloc, so
	 * that it can follow other attributes.
	 */
	protected final void writeAttributTypeXML(IndentWriter out) throws IOException {
		out.write(" t=\"");
		out.write(String.valueOf(getXMLKey()));
		out.write("\"");
	}



}
