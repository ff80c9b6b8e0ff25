/*
 * A computation target bound to a bloc's logical object, either its output variable (OUT) or its
 * state variable (STATE). updateEngineID recomputes the engine identifier from the bloc's current
 * variable names, keeping the _NO_CCF suffix on state targets whose identifier had it at
 * construction. getUserName builds the display name, and getTargetName wraps it as a warning when
 * the target is not connected. equals accepts the same bloc with the same type and suffix flag, or
 * else a matching engine ID.
 */
package TalveVel.Computation;

import TalveVel.Doc.BLogNode;

import Bool.Computation.AlbiziaEngineManager;

import Computation.Case.CATarget;
import Computation.Case.CATargetLogical;

import Cvt.Logical.Logical;

/*****************************************************************************/
public class BTargetBloc extends CATargetLogical
{
 static public enum TargetType { OUT, STATE };

 /* attributs                                                             */
 /*-----------------------------------------------------------------------*/
 protected TargetType _type;

 // vrai si l'identifiant moteur se termine par _NO_CCF
 private boolean _noCCFPart = false;

 /* BTargetBloc(Logical, String, TargetType)                              */
 /*-----------------------------------------------------------------------*/
 public BTargetBloc(Logical bloc, String engineID, TargetType type)
  {
  super(bloc, engineID);
  _type = type;
  // The flag is fixed here from the identifier given at construction; updateEngineID never
  // recomputes it.
  _noCCFPart = AlbiziaEngineManager.unQuote(engineID).endsWith("_NO_CCF");
  }

 /* isNOCCF()                                                             */
 /*-----------------------------------------------------------------------*/
 private boolean isNOCCF()
 {
  return _noCCFPart;
 }

 /* updateEngineID()                                                      */
 /*-----------------------------------------------------------------------*/
 public void updateEngineID()
  {
  if(_type == TargetType.STATE
     && isNOCCF())
   {
   String varName = AlbiziaEngineManager.unQuote(((BLogNode)_logical).getVariableName());
   // Example: a variable name V1 yields the quoted form of V1_NO_CCF; the name is unquoted first
   // so the suffix is appended to the bare name before quoting again.
   _engineID = AlbiziaEngineManager.quote(varName + "_NO_CCF");
   }
  else
  switch(_type)
   {
   // OUT targets always take this path, as do STATE targets without the suffix flag.
   case OUT   : _engineID = ((BLogNode)_logical).getOutVariableName(); break;
   case STATE : _engineID = ((BLogNode)_logical).getVariableName();   break;
   }
  }

 /* getTargetName()                                                       */
 /*-----------------------------------------------------------------------*/
 public String getTargetName()
  {
  if(!isConnected())
    return( toHtmlWarning(getUserName()) );
  return( getUserName() );
  }

 /* getUserName()                                                       */
 /*-----------------------------------------------------------------------*/
 protected String getUserName()
  {
  StringBuffer  tgtName = new StringBuffer();

  if(_type == TargetType.OUT)
    tgtName.append("Out.");

  // Example: an OUT target on a bloc named B3 shows as Out.B3, and a STATE target shows as B3.
  tgtName.append(_logical.getProperty("Name").toString());

  return( tgtName.toString() );
  }

 /* equals(Object)
  * La comparaison de 2 BTargetBloc tient compte du type (Out ou Etat)    */
 /*-----------------------------------------------------------------------*/
 public boolean equals(Object obj)
  {
  if(obj == null)
    return( false );
  if(obj == this)
    return( true );
  if(!(obj instanceof CATarget))
    return( false );
  if(obj instanceof BTargetBloc)
    {
    BTargetBloc target = (BTargetBloc)obj;
    if(   target._logical == this._logical
          && target._type == this._type
          && target._noCCFPart == this._noCCFPart )
      return( true );
    }
  // Otherwise any CATarget, including a BTargetBloc on another bloc, is equal when its engine ID
  // string matches.
  return( ((CATarget)obj).getEngineID().equals(this.getEngineID()) );
  }

 /* clone()                                                               */
 /*-----------------------------------------------------------------------*/
 public CATarget clone()
  {  return( new BTargetBloc(_logical, _engineID, _type) );  }
 }
