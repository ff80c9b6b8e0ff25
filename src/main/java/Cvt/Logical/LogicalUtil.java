/*
 * Writes a utility logical as a self-closing util XML element; initialize does nothing here.
 */
package Cvt.Logical;

import Cvt.Util.IndentWriter;

import java.io.IOException;

public abstract class LogicalUtil extends Logical
{
    @Override
	public void writeExternalXML(IndentWriter o) throws IOException
	{	
		o.write("<util ");
		writeAttributXML(o);
	        
		o.write("/>");		
	}
	
	public void initialize()
	{
	}
}
