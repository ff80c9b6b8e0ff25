/*
 * Exports an input utility block: it emits the block's output-flow variables, makes sure one
 * shared large-value tab exists, and sets the block's entry flow k from its linked pressure
 * source, while returning null for p, n, Dr and Dp so this block adds none of those variables.
 */
package Petro.Export.Blocs;

import Cvt.Graphic.Page;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;

import Petro.Doc.Blocs.OLogBlocProcessSource;
import Petro.Doc.Blocs.OLogBlocUtilityInput;
import Petro.Doc.OComponent;
import Petro.Doc.OComponentWithFlow;

public class OExpLogBlocUtilityInput
	extends   OExpLogBlocUtility
	{
	static   public final   String   INFINI_VARNAME = "_infinity_tab";

public void createVar( DataManager dMng, OComponent comp, Page page )
{
    createOutputFlow( dMng, (OComponentWithFlow) comp, OComponentWithFlow.OutputFlow.values() );
    
    // The name is looked up first so that many input blocks share one tab instead of each adding a
    // duplicate.
    Logical tabV = dMng.findByName(DataTypes.TABS,INFINI_VARNAME);
    if (tabV == null)
    {
    	tabV = createTab(INFINI_VARNAME, "1.0E9");
    	addToManager(dMng, tabV);
    }
    
}


public    Logical    createK(OComponentWithFlow comp, OComponentWithFlow prec,
		OComponentWithFlow succ)
{
  FormatLogicals oCompPressureProcess = 
	  	 ((OLogBlocUtilityInput) comp).getFLProperty("Psp");
  // With no Psp property, or with no first logical in it, no k tab is made and null is returned.
  if  ( oCompPressureProcess == null )  return( null );
  
  OLogBlocProcessSource pressureProcess = 
	  		(OLogBlocProcessSource)oCompPressureProcess.getFirstLogical();
  
  if ( pressureProcess == null)  return( null );
  
  // k is 1.0E9 while the source's Psp variable holds and 0.0 otherwise, so a very large flow is
  // offered only when that source is active.
  String exp = ite(pressureProcess.getVarNamePsp(), "1.0E9" , "0.0");
 
  return( createTab(  comp.getVarNameK(succ), exp ));


}



public Logical    createP(OComponentWithFlow comp, OComponentWithFlow prec,
		   OComponentWithFlow succ )
{
	return( null );
}


public    Logical    createN(OComponentWithFlow comp,
				OComponentWithFlow prec, OComponentWithFlow succ)
{
	// n.b.  questo tipo di sottoposto non propaga nessun N ;-)
	return(null);
}

public Logical createDr(OComponentWithFlow comp,
		  		OComponentWithFlow prec,
				OComponentWithFlow succ  )
{
	return( null );
}

public Logical createDp(OComponentWithFlow comp,
		  		OComponentWithFlow prec,
				OComponentWithFlow succ  )
{
	 		
	return( null );
}	


}
