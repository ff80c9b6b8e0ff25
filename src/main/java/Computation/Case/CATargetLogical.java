/*
 * Wraps a Logical as a case analysis target whose engine ID is given at construction. The name and
 * ID are read from the Logical's Name and ID properties. The target counts as connected while the
 * Logical's document still holds it in its logical manager. When it is disconnected, the name is
 * wrapped as an HTML warning and the ID becomes -1.
 */
package Computation.Case;

import Cvt.Document;
import Cvt.Logical.Logical;
import Cvt.Util.CvtLong;

/**
 * Represents a {@link CATarget} made from a {@link Logical}.
 * */
public class CATargetLogical extends CATarget
{

	 protected Logical _logical;
	 protected String _engineID;

	 public CATargetLogical( Logical l, String engineID )
	 {
		 _logical = l;
		 _engineID = engineID;
		 assert l != null;
	 }

	 /////////////////////////////////////////////////
	 // implement CATarget                                //
	 /////////////////////////////////////////////////

	 public String getEngineID(   )
	 {
	 	return _engineID;
	 }

	 public String getTargetName(   )
	 {
	 	if( isConnected(   ) == false )
	 		return toHtmlWarning( _logical.getProperty("Name").toString(   ) );
	 	else
	 		return _logical.getProperty("Name").toString(   );
	 }

	 public CvtLong getTargetID(   )
	 {
	 	if( isConnected(   ) == false )
	 		return new CvtLong(-1L);
	 	else {
	 		return  (CvtLong) _logical.getProperty("ID");
	 	}
	 }

	 public String getUserFriendlyExport(   )
	 {
		 // A CvtLong key adds the target ID after the name, as "name : id"; any other key gives
		 // the name alone.
		 if (_logical.getKey() instanceof CvtLong) {
			 StringBuffer b = new StringBuffer();
			 b.append(getTargetName()).append(" : ");
			 b.append(getTargetID());
			 return b.toString();
		 } else {
			 return getTargetName();
		 }
	 }

	 public boolean isConnected(   )
	 {
		 Document doc = _logical.getDoc();
		 // A Logical that has no document counts as disconnected.
		 if (doc==null) return false;
		 return doc.getLogicalManager().containsData(_logical);
	 }

	 public void updateEngineID(   )
	 {
	 	// Replaces the engine ID with the Logical's current export, so hashCode and compareTo use
	 	// the new value afterwards.
	 	_engineID = _logical.getExport(   );
	 }

	 public String toString(   )
	 {
	 	return getUserFriendlyExport(   );
	 }

	 /////////////////////////////////
	 // equals                      //
	 /////////////////////////////////

	 public boolean equals( Object ob )
	 {
	 	// Two CATargetLogical objects are equal only when they wrap the same Logical instance; any
	 	// other target is compared by engine ID.
	 	if( ob == null )
	 		return false;

	 	else if( ob == this )
	 		return true;

	 	else if( !( ob instanceof CATarget ) )
	 		return false;

	 	else if( ob instanceof CATargetLogical )
	 		return (( CATargetLogical )ob)._logical == this._logical;
	 	else
	 		return (( CATarget )ob).getEngineID(   ).equals( getEngineID(   ) );
	 }


	 /////////////////////////////////
	 // clone                       //
	 /////////////////////////////////

	 public CATarget clone(   )
	 {
	 	return new CATargetLogical( this._logical, _engineID );
	 }

	 /////////////////////
	 // Logical         //
	 /////////////////////

	 public Logical getLogical(   )
	 {
	 	return _logical;
	 }

}
