/*
 * Holds a compute time, an epsilon mode and a unit, and turns them into a display string or an XML
 * element.
 */
package Petri12.Tables;

import Cvt.Import.XMLHelperReader;
import Cvt.Util.IndentWriter;

import java.io.IOException;
import java.util.Map;

public class ComputeTimeEpsilon
{
	public String 	computeTime;
	public long 	effectiveTimeType;
	public String 	computeTimeUnit;

	/** return a human readable string */
	public String toString()
	{
		// Type 0, or a time text containing "at", gives the bare time. Otherwise a non-null time
		// is needed, because contains is called on it.
		if ( ((effectiveTimeType == 0) || (computeTime.contains("at"))) )
		{
			return computeTime;
		}
		else
		{
			StringBuffer aBuffer = new StringBuffer();
			aBuffer.append(computeTime);
			// Type 1 gives "5 -" for time "5" and type 2 gives "5 +/-". Any other nonzero type
			// returns the time alone.
			if (effectiveTimeType == 1)
			{
				aBuffer.append(" -");
			}
			if (effectiveTimeType == 2)
			{
				aBuffer.append(" +/-");
			}
			
			return aBuffer.toString();
		}
	}
	
	/**
	 * 
	 * print xml
	 * 
	 */
	public void writeXML(IndentWriter fileW) 
		throws IOException
	{
		fileW.append("<computetimeespilon");
		fileW.append(" time=").append("\"").append(computeTime).append("\"");
		// The epsilon attribute holds the numeric type, not the suffix text that toString builds.
		fileW.append(" epsilon=").append("\"").append(String.valueOf(effectiveTimeType)).append("\"");
		fileW.append(" unit=").append("\"").append(computeTimeUnit).append("\"");
		fileW.append("/>");
	}
	
	
	public void readXML(Map attrs, XMLHelperReader xmlH)
	{
	}
}
