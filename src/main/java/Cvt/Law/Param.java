/*
 * Base type for one parameter value inside a Law, identified by its param id within the owning
 * LawManager, which supplies its name and definition. Subclasses provide the text forms for
 * storage, the engine and the law panel, plus validation and a numeric value; toString and
 * exportXML4XSL are built on write.
 */
package Cvt.Law;

import Computation.EngineManager;

import Cvt.Evaluator.EvaluateHelper;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Util.CvtCloneable;
import Cvt.Util.IndentWriter;
import Cvt.Util.IndentWriterForDoc;
import Cvt.Util.Xsl.XML4XSLExporter;

import java.io.IOException;

abstract public class  Param implements CvtCloneable, XML4XSLExporter
{
	protected int _id;
	protected LawManager _manager;
		
	public Param()
	{
		this(LawManager.IDLAW_DEFAULT,null);
	}
	
	public Param(int id,LawManager manager)
	{
		_id = id;
		_manager = manager;
	}
	
	public void setManager(LawManager manager) { _manager = manager; }
	
	public int getID(){ return _id; }
	
	@Override
	public boolean equals(Object obj)
	{
		// Equal when of the same subclass with the same id and equal getValue(); getValue on this
		// side must not return null.
		if (this == obj)
            return true;
        if (obj == null)
            return false;

        if (getClass() != obj.getClass())
            return false;
        
        Param other = (Param)obj;
        if (this.getID() != other.getID())
            return false;
        	
        if (!this.getValue().equals(other.getValue()))
        	return false;

        return true;
	}
	
	protected void copy(Param from)
	{
		_id = from._id;
		_manager = from._manager;
	}
	
	abstract public Object clone();
	
	@Override
	public String toString()
	{
		// Gives "Error" when write reports failure, rather than partial text.
		StringBuffer result = new StringBuffer();
		if (write(result))
			return result.toString();
		return "Error";
	}
	
	abstract public boolean write(Appendable strb);
	
	abstract public boolean writeForEngine(Appendable strb,EvaluateHelper eh,EngineManager em) throws IOException ;
	
	abstract public boolean writeForLawPanel(Appendable strb,EvaluateHelper eh) throws IOException ;
	
	abstract public void writeExternalXML(IndentWriter writer) throws IOException;

	abstract public Object getValue();
	
	abstract public void compile(FormatLogsCompiler fc);
	
	abstract public boolean isCorrect(StringBuffer error,int localeDigits);
	
	abstract public double getDoubleValue(EvaluateHelper eh);


	public void exportXML4XSL(IndentWriterForDoc writer) throws IOException
	{
		 writer.write( "<param id=\"" );
		 writer.write( String.valueOf(_id));
		 writer.write( "\" name=\"");
		 String name;
		 // The name comes from the param's _XML resource key, or from its label when that lookup
		 // gives null.
		 name = _manager.getParamExportXML4XSL(_id);
		 if ( name == null )
		 	 name = _manager.getParamLabel(_id);
		 writer.write(name);
		 writer.write( "\" value=\"" );
		 writer.write( toString());
		 writer.write( "\"/>" );
	}

	
}
