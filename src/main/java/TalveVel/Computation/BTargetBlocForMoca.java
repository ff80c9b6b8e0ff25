/*
 * A bloc target for Moca variables. On top of the OUT/STATE choice of BTargetBloc it carries an
 * UNRELIAB or UNAVAIL kind, which selects both the engine identifier from
 * BBlocManager.getMocaVariableName and a prefix on the display name. Equality also compares this
 * kind.
 */
package TalveVel.Computation;

import TalveVel.Doc.BBlocManager;

import Computation.Case.CATarget;

import Cvt.Logical.Logical;

/*****************************************************************************/
public class BTargetBlocForMoca extends BTargetBloc
{
 static public enum MocaVarType { UNRELIAB, UNAVAIL };

 /* attributs                                                             */
 /*-----------------------------------------------------------------------*/
 private MocaVarType _mocaType;

 /* BTargetBlocForMoca(Logical, String, TargetType, MocaVarType)          */
 /*-----------------------------------------------------------------------*/
 public BTargetBlocForMoca(Logical bloc, String engineID, TargetType type, MocaVarType mocaType)
  {
  super(bloc, engineID, type);

  _mocaType = mocaType;
  }

 /* updateEngineID()                                                      */
 /*-----------------------------------------------------------------------*/
 public void updateEngineID()
  {
  // For both Moca kinds the switch replaces the identifier set by the base class; the last
  // argument tells getMocaVariableName whether the target is OUT.
  super.updateEngineID();
  switch (_mocaType) {
  case UNRELIAB : _engineID = BBlocManager.getMocaVariableName(_logical, "UnReliab.", _type == TargetType.OUT);
                break;
  case UNAVAIL : _engineID = BBlocManager.getMocaVariableName(_logical, "UnAvail.", _type == TargetType.OUT);
                break;
	}
  }

 /* getUserName()                                                         */
 /*-----------------------------------------------------------------------*/
 protected String getUserName()
 {
  StringBuffer  tgtName = new StringBuffer();

  // Any kind other than UNRELIAB gets UnAvail.; UNRELIAB on the OUT of bloc B3 gives
  // UnReliab.Out.B3.
  if(_mocaType == MocaVarType.UNRELIAB)
    tgtName.append("UnReliab.");
  else
    tgtName.append("UnAvail.");

  tgtName.append(super.getUserName());

  return( tgtName.toString() );
 }

 /* equals(Object)
  * La comparaison de 2 BTargetBlocForMoca tient compte du type (Out ou
  * Etat) et du type Moca                                                 */
 /*-----------------------------------------------------------------------*/
 public boolean equals(Object obj)
  {
  if(obj == null)
    return( false );
  if(obj == this)
    return( true );
  if(!(obj instanceof CATarget))
    return( false );
  if(obj instanceof BTargetBlocForMoca)
    {
    BTargetBlocForMoca tgtMoca = (BTargetBlocForMoca)obj;
    // Here the Moca kind is compared in place of the _NO_CCF flag that the base class checks.
    if(   tgtMoca._logical == this._logical
          && tgtMoca._type == this._type
          && tgtMoca._mocaType == this._mocaType )
      return( true );
    }
  // For any other CATarget, equality falls back on matching engine IDs.
  return( ((CATarget)obj).getEngineID().equals(this.getEngineID()) );
  }

 /* clone()                                                               */
 /*-----------------------------------------------------------------------*/
 public CATarget clone()
  {  return( new BTargetBlocForMoca(_logical, _engineID, _type, _mocaType) );  }
 }
