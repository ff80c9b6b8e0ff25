/*
 * CCF variant of the resource block. Its main private place is No_CCF, and its CCFLaw property
 * maps onto the prototype instance's item t_to_CCF in category 4. Reading or writing the property
 * reads or replaces that item's user definition.
 */
package CyleVex.Doc;

import CyleVex.BlocConfigException;

import Cvt.Logical.Logical;
import Cvt.Util.IndentWriter;

import Petri12.Doc.QLogPlace;
import Petri12.Prototype.QProtoInstLogProp;
import Petri12.Prototype.QPrototypeInstance;

import java.io.IOException;

public class KLogBlocRefCCF extends KLogBlocRefRessource {
	public static final int DATA_TYPE=26;
	private static final String XMLID="blocccf";
	public static final String PLACE_NO_CCF="No_CCF";
	
	public static final String PROPERTY_CCF_LAW="CCFLaw";

	public static final String PROTO_CCF_LAW="t_to_CCF";
	

	/**
	 * Returns null until createSpecialVar or linkStateVar has set the place.
	 */
	public QLogPlace getNoCCFPlace()
	{
		return(this._placeMainKDoc);
	}

	public Logical clone()
	{
		KLogBlocRefCCF c= new KLogBlocRefCCF();
		c.copy(this);
		return(c);
	}	
	
	public void setProtoInstance(QPrototypeInstance ins)
	{
		super.setProtoInstance(ins);
		QProtoInstLogProp qpil=this._protoInst.getProperty(
				4, PROTO_CCF_LAW);
		// The law is initialized only when it has no user definition, so an existing law survives.
		if (qpil.getUserDefinition()==null) {
			initTransitionLaw(qpil);
		}		
	}	
	protected String getMainPlaceName()
	{
		return(PLACE_NO_CCF);
	}
	
	public Object getProperty(String name)
	{		
		// Needs a prototype instance; any other name goes to the parent.
		if (name.equals(PROPERTY_CCF_LAW)) {
			QProtoInstLogProp qpil=this._protoInst.getProperty(
					4, PROTO_CCF_LAW);
			return (qpil.getUserDefinition());
		}
		return (super.getProperty(name));
	}	
	public Object setProperty(String name, Object userDef)
	{		
		// Returns the previous definition.
		if (name.equals(PROPERTY_CCF_LAW)) {
			QProtoInstLogProp qpil=this._protoInst.getProperty(
					4, PROTO_CCF_LAW);
			Object old=qpil.getUserDefinition();
			qpil.setUserDefinition(userDef);
			return(old);
		}
		return (super.setProperty(name, userDef));
	}
	public void configureProtoFromProperties() 
		throws BlocConfigException 
	{
	}
	
	public void writeOther(IndentWriter wr) throws IOException 
	{
	}		
	
	public Class getToolClass() {
		return (KToolBlocCCF.class);
	}
	public String getXMLKey() 
	{
		return XMLID;
	}
	public int getDataType() {
		return(DATA_TYPE);
	}	
}
