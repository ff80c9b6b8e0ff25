/*
 * Describes a target known only by its engine ID and an optional info text, which always reports
 * itself as disconnected and has ID -1. Its name, export and string forms are the same HTML
 * warning, built from the info text when given and from the engine ID otherwise.
 */
package Computation.Case;

import Cvt.Util.CvtLong;

/**
 * another type of {@link CATarget},
 * which is never connected and is only known by its engine id
 * and optional information.
 * */
public class CATargetNotConnected extends CATarget
{

	 private String _engineID;
	 private String _otherInfo;

	 public CATargetNotConnected( String engineID )
	 {
		 _engineID = engineID;
	 }

	 public CATargetNotConnected( String engineID, String info )
	 {
		 _engineID = engineID;
		 _otherInfo = info;
	 }

	 /////////////////////////////////////////////////
	 // implement CATarget                          //
	 /////////////////////////////////////////////////

	 @Override
	 public String getEngineID(   )
	 {
	 	return _engineID;
	 }

	 @Override
	 public void updateEngineID(   )
	 {
		// nothing
	 }

	 @Override
	 public String getUserFriendlyExport(   )
	 {
	 	return
	 		_otherInfo != null ?
	 		toHtmlWarning( _otherInfo ) :
	 		toHtmlWarning( _engineID );
	 }

	 @Override
	 public CvtLong getTargetID(   )
	 {
		 // A new CvtLong of -1 is created on each call.
		 return new CvtLong(-1L);
	 }

	 @Override
	 public String getTargetName(   )
	 {
	 	return getUserFriendlyExport(   );
	 }

	 @Override
	 public boolean isConnected(   )
	 {
	 	return false;
	 }

	 @Override
	 public String toString(   )
	 {
	 	return getUserFriendlyExport(   );
	 }

	 /////////////////////////////////
	 // clone                       //
	 /////////////////////////////////

	 @Override
	 public CATarget clone(   )
	 {
	 	// The copy keeps both the engine ID and the info text, so it displays the same as the
	 	// original.
	 	return new CATargetNotConnected( this._engineID, this._otherInfo );
	 }

}
