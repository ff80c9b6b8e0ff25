package Petro.Export.Blocs;

import Cvt.Graphic.Page;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;

import Petro.Doc.Blocs.OLogBlocUtilityOutput;
import Petro.Doc.OComponent;
import Petro.Doc.OComponentWithFlow;
import Petro.Doc.OComponentWithUtilities;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 Tratta ``OLogBlocUtilityOutput``.
*/
public class OExpLogBlocUtilityOutput
	extends   OExpLogBlocUtility
	{


/**
 * Only output flow variables; unlike the parent, no utility variables are made.
 */
public void createVar( DataManager dMng, OComponent comp, Page page )
{
    createOutputFlow( dMng, (OComponentWithFlow) comp, OComponentWithFlow.OutputFlow.values() );
}



public    Logical    createK(OComponentWithFlow comp, OComponentWithFlow prec,
		OComponentWithFlow succ)
{

	// k and p just copy what the predecessor sends to this block, named with a null successor.
	return(   createTab(  comp.getVarNameK(null), getTabVar(prec.getVarNameK(comp),0)));
}



public Logical    createP(OComponentWithFlow comp, OComponentWithFlow prec,
		   OComponentWithFlow succ )
{
	return( createTab(  comp.getVarNameP(null), getTabVar(prec.getVarNameP(comp),0)));
}


public    Logical    createN(OComponentWithFlow comp,
				OComponentWithFlow prec, OComponentWithFlow succ)
{
	// n.b.  questo tipo di sottoposto non propaga nessun N ;-)
	return(null);
}

/**
 Crea ``Dr(i,s)`` in funzione dell'oggetto corrente (UTENZA ESTERNA, OutputFlow:-)
 e del legame verso di esso (prec).
 
 @param  comp l'oggetto corrente
 @param  prec il blocco immediatamente precedente nella catena di flusso
 @param  succ il blocco immediatamente seguente nella catena di flusso
*/
public Logical createDr(OComponentWithFlow comp,
		  								OComponentWithFlow prec,
											OComponentWithFlow succ  )
{
	OLogBlocUtilityOutput   compOF = (OLogBlocUtilityOutput) comp;
	// A set drops repeated parents; its iteration order, and so the order of the OR terms, is not
	// fixed.
	Set<OComponentWithUtilities> aUtilityUsers = new HashSet<OComponentWithUtilities>();
	Collection<Logical> parentUsers =compOF.getParentUsers(); 
	// A null parent list counts as having no utility users.
	if ( parentUsers != null )
	{
	    for (Logical l : parentUsers )
	    {
	    	if(l instanceof OComponentWithUtilities)	    		
	    	{
	    		aUtilityUsers.add((OComponentWithUtilities)l);
	    	}
	    }
	}
	StringBuffer cond = new StringBuffer(); 
	
	if( ! aUtilityUsers.isEmpty() )
	{
		cond.append("(");
		Iterator <OComponentWithUtilities> it = aUtilityUsers.iterator();
		while(it.hasNext())
		{
			cond.append(it.next().getVarNameDuc());
			if(it.hasNext())
			{
				cond.append(" | ");
			}
		}
		cond.append(")");
	}
	else
	{
		// With no utility users the condition is false, so Dr is always 0.0.
		cond.append("false");
	}
	 
	// Demand is 1.0E9 when any parent's Duc holds, else 0.0; two parents give a condition of the
	// form (a | b) over their Duc names.
	return( createTab(  comp.getVarNameDr(prec), ite(cond.toString(), "1.0E9","0.0") ));
}

/**
 Crea ``Dp(i,s)`` in funzione dell'oggetto corrente
 e del legame verso di esso (prec).
 
 @param  comp l'oggetto corrente
 @param  prec il blocco immediatamente precedente nella catena di flusso
 @param  succ il blocco immediatamente seguente nella catena di flusso
*/
public Logical createDp(OComponentWithFlow comp,
		  		OComponentWithFlow prec,
				OComponentWithFlow succ  )
{
	// Dp is always 1.0E9, whatever the state of the users.
	return( createVar(  comp.getVarNameDp(prec), 2, "1.0E9"  ));
}	


}
