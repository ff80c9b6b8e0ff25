package Computation.Case;

import Cvt.Util.CvtCloneable;
import Cvt.Util.CvtLong;

/**
 * Represents a compatible target,
 * The target can be any instance which can be used in computation,
 * We use {@link #getEngineID()} to compare two {@link CATarget}.
 * It implements abstract method from {@link CvtCloneable} too.
 * The subclass are convient to be immutable classes,
  * */
public abstract class CATarget implements Comparable< CATarget > , CvtCloneable
{

	 /** @return the name associated to this target */
	 public abstract String getTargetName(   );

	 /** @return the id associated to this target */
	 public abstract CvtLong getTargetID(   );

	 /** @return the engine id string associated to this target */
	 public abstract String getEngineID(   );

	 /**
	  * update engineID string with last external representation
	  * */
	 public abstract void updateEngineID(   );

	 /** @return the user friendly export and short name for the target */
	 public abstract String getUserFriendlyExport(   );

	 /** @return true if the target is connected, false otherwise (model deleted, ...) */
	 public abstract boolean isConnected(   );

	 /** @return {@link #getUserFriendlyExport getUserFriendlyExport} by default */
	 public abstract String toString(   );

	 //
	 // comparable
	 //
	 public int compareTo( CATarget   b)
	 {
	 	// Equal targets compare as 0. Otherwise the order follows the engine ID strings, so both
	 	// engine IDs must be non-null.
	 	if( equals(b) )
	 		return 0;
	 	else
	 		return this.getEngineID(   ).compareTo( b.getEngineID(     ) );
	 }

	 ////////////////////////////////////////////////
	 // utils                                      //
	 ////////////////////////////////////////////////

     public static final String HTML_BEGIN = "<html><i color=\"red\"><b>";
     public static final String HTML_END = "</b></i></html>";

	/**
	 * @return input as html in red, bold and italic
	 * */
	 public static String toHtmlWarning( String s )
	 {
	 	// For example, "x" gives <html><i color="red"><b>x</b></i></html>.
	 	StringBuffer b = new StringBuffer();
	 	b.append( HTML_BEGIN );
	 	b.append( s );
	 	b.append( HTML_END );
	 	return b.toString(   );
	 }


	/**
	 * @return always an empty string
	 */
	public static String recontructHtml(String str)
	{
		return "";
	}

	 ////////////////////////////////////////////////
	 // Equals and HashCode                        //
	 ////////////////////////////////////////////////

	 public boolean equals( Object ob )
	 {
		// Two targets are equal when their engine ID strings match, whatever their subclass. The
		// other target's engine ID must not be null.
		if(ob==null)
			return false;
	 	if( ob == this )
	 		return true;
	 	else if(!(ob instanceof CATarget))
	 		return false;
	 	else
	 		return (( CATarget )ob).getEngineID(   ).equals( getEngineID(   ) );
	 }

	public final int hashCode( )
	{
		// Final, so no subclass can break agreement with equals, which compares engine IDs.
		String id = getEngineID(   );
		return id == null ? 0 : id.hashCode(   );
	}

   /**
	* Create a clone of the target
	* */
	@Override
	public CATarget clone(){
		return null;
	}

}
