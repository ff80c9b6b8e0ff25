/*
 * Logical-backed computation target that names itself by the logical's "Name" property, an
 * underscore, and a suffix chosen by its TargetType. updateEngineID stores that name as the engine
 * ID. getTargetName returns the same name, wrapped as an HTML warning while the target is not
 * connected. Equality holds for the same logical and type, or else for matching engine IDs.
 */
package CyleVex.Computation;

import CyleVex.KDomainBool;
import CyleVex.KDomainFloat;

import Computation.Case.CATarget;
import Computation.Case.CATargetLogical;

import Cvt.Logical.Logical;

public class KTargetBloc extends CATargetLogical {
	private TargetType _type ;
	public static enum TargetType {PROD, NOPROD, UNAVAIL, UNRELIAB} ;

	/**
	 * The four suffixes come from the special variable names at indices 5 and 6 of the boolean and
	 * float domains.
	 */
	public static final String __unavailSuffix = KDomainBool.getSpecialVarName(5) ;
	public static final String __unreliabSuffix = KDomainBool.getSpecialVarName(6) ;
	public static final String __prodSuffix = KDomainFloat.getSpecialVarName(5) ;
	public static final String __noprodSuffix = KDomainFloat.getSpecialVarName(6) ;

	public KTargetBloc(Logical pLogical, String pEngineID, TargetType pType) {
		super(pLogical, pEngineID) ;
		_type = pType ;
	}

	/**
	 * Overwrites the engine ID given to the constructor; for example, a logical named P1 with type
	 * UNAVAIL gets "P1_" followed by __unavailSuffix.
	 */
	public void updateEngineID() {
		StringBuffer ret = new StringBuffer((String)_logical.getProperty("Name")) ;
		ret.append("_") ;
		switch (_type) {
		case PROD :
			ret.append(__prodSuffix) ;
			break ;
		case NOPROD :
			ret.append(__noprodSuffix) ;
			break ;
		case UNAVAIL :
			ret.append(__unavailSuffix) ;
			break ;
		case UNRELIAB :
			ret.append(__unreliabSuffix) ;
			break ;
		}
		_engineID = ret.toString() ;
	}

	public String getTargetName() {
		if (!isConnected()) {
			return toHtmlWarning(getUserName()) ;
		}
		return getUserName() ;
	}
	
	private String getUserName() {
		StringBuffer _nom = new StringBuffer((String)_logical.getProperty("Name")) ;
		_nom.append("_") ;
		switch (_type) {
		case PROD :
			_nom.append(__prodSuffix) ;
			break ;

		case NOPROD :
			_nom.append(__noprodSuffix) ;
			break ;

		case UNAVAIL :
			_nom.append(__unavailSuffix) ;
			break ;

		case UNRELIAB :
			_nom.append(__unreliabSuffix) ;
			break ;
		}
		return _nom.toString() ;
	}

	public boolean equals(Object pObject) {
		if (pObject == null) return false ;
		if (pObject == this) return true ;
		if (!(pObject instanceof CATarget)) return false ;
		if ((pObject instanceof KTargetBloc)
		&&  (((KTargetBloc)pObject)._logical == this._logical)
		&&  (((KTargetBloc)pObject)._type == this._type)) return true ;
		// Targets on different logicals, or of another CATarget class, still count as equal when
		// their engine IDs match.
		return ((CATarget)pObject).getEngineID().equals(getEngineID()) ;
	}
	/**
	 * The copy takes the current engine ID, logical and type.
	 */
	public CATarget clone() {return new KTargetBloc(_logical, _engineID, _type) ;}
}
