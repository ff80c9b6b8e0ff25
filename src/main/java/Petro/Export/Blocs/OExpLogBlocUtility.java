package Petro.Export.Blocs;

import Cvt.Graphic.Page;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;

import Petro.Doc.LogProp.OConditionSet;
import Petro.Doc.OComponent;
import Petro.Doc.OComponentWithFlow;
import Petro.Doc.OComponentWithUtilities;
import Petro.Doc.OLogBlocWithAttributsAndUtilities;
import Petro.Doc.OLogBlocWithUtilities;
import Petro.Export.OComponentBlocExportPetri12;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OExpLogBlocUtility
extends OComponentBlocExportPetri12
{

	
	/** 
	 Crea le FAO/FOA e i corrispettivi tab. 
	*/
	public void createVar( DataManager dMng, OComponent comp, Page page )
	{
		// comp must be an OComponentWithFlow; any other type throws ClassCastException here,
		// before utilities are considered.
		createOutputFlow( dMng, (OComponentWithFlow) comp, OComponentWithFlow.OutputFlow.values() );
		//
		// Utilities
		//
		if ( comp instanceof OComponentWithUtilities )
		{
		  // Utility flow variables are created only for components that carry utilities.
		  createVar( dMng, (OComponentWithUtilities)comp, OComponentWithUtilities.UtilityFlow.values() );
		}
	}
	
	
	/**
	 Nessuna propagazione per questo tipo di blocco.
	*/
	public void optimFlowPropagation( DataManager  dMng,
							 OComponentWithFlow  comp,
							 long ovFlow[] )
	{
		return;
	}
	
	
	/** 
	 Crea la variabile ``k(i)`` rappresentante la
	 portata di entrata calcolata da  (quindi dal link verso) nodo succ.
	
	 @param  oK il blocco corrente
	 @param  o  il blocco immediatamente precedente nella catena di flusso
	 @param  oP il blocco immediatamente seguente nella catena di flusso
	 
	*/
	public    Logical createK( OComponentWithFlow oK,
	                           OComponentWithFlow o,
							   OComponentWithFlow oP  )
	{
      // oK must be an OLogBlocWithAttributsAndUtilities, otherwise this cast throws.
      OLogBlocWithAttributsAndUtilities oA =
          (OLogBlocWithAttributsAndUtilities) oK;
      // The flow passed on is capped by this block's Ak: with 5.0 arriving from the predecessor
      // and Ak at 3.0, the tab holds 3.0.
      String exk = min(getTabVar(o.getVarNameK(oK),0) , oA.getVarNameAk());
      return createTab(  oK.getVarNameK(oP), exk);
	}
	
	
	/** 
	 Crea la variabile ``p(i)`` rappresentante la
	 pressione in uscita  calcolata da nodo corrente (quindi dal link verso) al nodo succ.
	 
	 @param  oK    il blocco corrente
	 @param  oP    il blocco immediatamente precedente nella catena di flusso
	 @param  oDobj il blocco immediatamente seguente nella catena di flusso
	*/
	public Logical createP(OComponentWithFlow oK,
		      OComponentWithFlow oP,
			  OComponentWithFlow oDobj  )
	{

		OLogBlocWithAttributsAndUtilities oA =
			    (OLogBlocWithAttributsAndUtilities) oK;
		// Pressure is passed on only while both the utilities P condition and the run condition
		// hold; otherwise the tab is 0.0.
		StringBuffer cond = new StringBuffer();
		cond.append( oA.getVarNameConditionUtilitiesP());
		cond.append( " & ");
		cond.append( oA.getVarNameConditionToRun());
		
		return createTab(oK.getVarNameP(oDobj),
				ite(cond.toString(), min(getTabVar(oP.getVarNameP(oK), 0), oA.getVarNamePk()), "0.0"));
	}
	
	
	public Logical createN( OComponentWithFlow comp,
				 OComponentWithFlow o,
				 OComponentWithFlow succ  )
	{
		// n.b.  questo tipo di sottoposto non propaga nessun N :)
		return null;
	}
	
	
	/**
	 Crea ``Dr(i,s)`` in funzione dell'oggetto corrente
	 e del legame verso di esso.
	 
	 @param  comp  l'oggetto corrente
	 @param  oDobj il blocco immediatamente precedente nella catena di flusso
	 @param  oD    il blocco immediatamente seguente nella catena di flusso
	*/
	public Logical createDr(OComponentWithFlow  comp,
			  		OComponentWithFlow oDobj,
					OComponentWithFlow oD  )
	{
		// La richiesta ricevuta dall'oggetto corrente a sua volta
		// viene richiesta alla portata in entrata.

		OLogBlocWithAttributsAndUtilities oA =
		(OLogBlocWithAttributsAndUtilities) comp;
        StringBuffer cond = new StringBuffer();
		// A block not set to run needs Ak > 0, a running one needs Pk > 0; either test is then
		// ANDed with the utilities K condition.
		cond.append(ite("! " + oA.getVarNameConditionToRun(), oA.getVarNameAk() + " > 0",
				oA.getVarNamePk() + " > 0"));
		
		cond.append(" & ");
		cond.append( oA.getVarNameConditionUtilitiesK());
		
		// The demand sent upstream is the successor's demand capped by Pk, or 0.0 when the
		// condition fails.
		return createTab(comp.getVarNameDr(oDobj),
				ite(cond.toString(), min(getTabVar(oD.getVarNameDr(comp),0), oA.getVarNamePk()), "0.0"));
	}
	
	
	
	/**
	 Crea ``Dp(i,s)`` in funzione dell'oggetto corrente
	 e del legame verso di esso.
	 
	 @param  oK    l'oggetto corrente
	 @param  oP    il blocco immediatamente precedente nella catena di flusso
	 @param  oDobj il blocco immediatamente seguente nella catena di flusso
	*/

	public Logical createDp(OComponentWithFlow oK,
			  		OComponentWithFlow oP,
					OComponentWithFlow oDobj  )
	{
		// Valori richiesti dalle varie utenze come press. di ingresso.

		OLogBlocWithAttributsAndUtilities oA =
		(OLogBlocWithAttributsAndUtilities) oK;
		StringBuffer cond = new StringBuffer();
	
		cond.append( oA.getVarNameConditionUtilitiesP());
		
		cond.append(" & ");
		cond.append(oA.getVarNameConditionToRun());
		
		// Unlike Dr, the successor's Dp is referenced by its plain name rather than through
		// getTabVar, and the result is built with createVar rather than createTab.
		return createVar(oK.getVarNameDp(oP), 2,
				ite(cond.toString(), min(oDobj.getVarNameDp(oK), oA.getVarNamePk()), "0.0"));
		
	}	


	public Logical createDuc(OComponentWithUtilities comp,
		   OComponentWithFlow prec_proc,
		   OComponentWithFlow succ )
	{
		// Questa Duc vale: 
		//  
		//  - p(prec)> 0 : vuol dire che l'utenza a
		//  	monte alimentata dal cso su cui sto lavorando esiste (con p > 0)
		//  - Dp(succ)> 0 : si sta fornendo pressione positiva
		//  - Pk > 0
		OLogBlocWithAttributsAndUtilities oA =
			(OLogBlocWithAttributsAndUtilities) comp;

		// True only when all three values are positive; the outer parentheses keep the expression
		// a single term.
		StringBuffer expVal = new StringBuffer();
		expVal.append("(");
		expVal.append(getTabVar(prec_proc.getVarNameP(comp), 0));
		expVal.append(" > 0");
		expVal.append(" & ");
		expVal.append(succ.getVarNameDp(comp));
		expVal.append(" > 0");
		expVal.append(" & ");
		expVal.append(oA.getVarNamePk());
		expVal.append(" > 0 )");
		return  createVar(
			comp.getVarNameDuc(),
			0, expVal.toString());

	}



	public Logical createConditionUtilitiesK(OComponentWithUtilities comp)
	{
		// With no Utilities property, or an empty one, the condition is the constant true.
		String result="true";
		OConditionSet condition = (OConditionSet) ((OLogBlocWithUtilities)comp).getProperty("Utilities");
		if ( condition != null && !condition.isEmpty())
		{
			List<FormatLogicals> args = (List<FormatLogicals>) condition.getProperty("args");
			// A set, so a logical named in several arguments is substituted only once.
			Set<Logical> aL = new HashSet<Logical>();
			for (FormatLogicals fl : args)
			{
				List<Logical> lLogical = fl.getLogicals();
				if ( lLogical != null && !lLogical.isEmpty())
				{
					aL.addAll(lLogical);
				}
			}
			result = condition.getFormatedText();	
			for (Logical l : aL)
			{
				if( l instanceof OComponentWithFlow )
					result=result.replaceAll(l.getExport(), getTabVar(((OComponentWithFlow)l).getVarNameK(null),0) );
			}
		}
		
		return( createVar(
				comp.getVarNameConditionUtilitiesK(), 0, result  ));
	}
	
	
	
	public Logical createConditionUtilitiesP(OComponentWithUtilities comp)
	{
		// Same as createConditionUtilitiesK but substitutes p tabs; the two must stay in step.
		String result="true";
		OConditionSet condition = (OConditionSet) ((OLogBlocWithUtilities)comp).getProperty("Utilities");
		if ( condition != null && !condition.isEmpty())
		{
			List<FormatLogicals> args = (List<FormatLogicals>) condition.getProperty("args");
			Set<Logical> aL = new HashSet<Logical>();
			for (FormatLogicals fl : args)
			{
				List<Logical> lLogical = fl.getLogicals();
				if ( lLogical != null && !lLogical.isEmpty())
				{
					aL.addAll(lLogical);
				}
			}
			result = condition.getFormatedText();	
			for (Logical l : aL)
			{
				if( l instanceof OComponentWithFlow )
					result=result.replaceAll(l.getExport(), getTabVar(((OComponentWithFlow)l).getVarNameP(null),0) );
			}
		}
		
		return( createVar(
				comp.getVarNameConditionUtilitiesP(), 0, result  ));
	
	}
	
}
