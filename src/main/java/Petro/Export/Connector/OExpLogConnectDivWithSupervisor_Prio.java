/*
 * Base for the priority split of a supervisor's flow among a divider connector's producers. The
 * shared createDivK registers two tables for every producer but the last: an internal K table
 * initialised to zeros, and a K table that reads the internal table and is capped by the
 * producer's Dr. The last producer gets the remainder. Subclasses supply createDivP and
 * createSuperviseurPK. The supervisor script built in createSuperviseurPK assigns the internal
 * coefficients that these tables read.
 */
package Petro.Export.Connector;

import Cvt.Graphic.Page;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;

import Petro.Doc.Connector.OLogConnectConvDiv;
import Petro.Doc.OComponentWithFlow;
import Petro.Export.OExportUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class OExpLogConnectDivWithSupervisor_Prio 
	extends OExportUtils
{
	/**
	 * Passed as the priority argument to createSuperviseur when a subclass registers its update
	 * supervisor.
	 */
	protected static final int SUPERVISOR_PRIORITY_DIV_P = 1002;
	
	public void createDivK ( DataManager m, OComponentWithFlow flow, 
			OComponentWithFlow Supervisor, List<OComponentWithFlow> listProductor )
	{
		OLogConnectConvDiv clc = (OLogConnectConvDiv) flow;
		int K = flow.getFlowSize ();		
		int i;
		
		//  1) Construction des numérateurs
 		StringBuffer weightedDrSum = new StringBuffer ();
 		boolean wrt = false;
   			
		Iterator <OComponentWithFlow> it = listProductor.iterator ();
		weightedDrSum.append ( "(" );
		while ( it.hasNext () ) {
			OComponentWithFlow prod = it.next ();
			if (wrt) 	weightedDrSum.append ( " + " );
			else 		wrt = true;
			// Each producer's total Dr is weighted by its internal P coefficient. The weighted
			// total is used only as the gate below, which turns every K entry to 0.0 when it is
			// not positive.
			weightedDrSum.append ( OExpLogConnectConvDiv.getVarNameInternCoeffP( clc, prod) );
			weightedDrSum.append ( "*" );
			weightedDrSum.append ( sumT ( prod.getVarNameDr(flow), K ) );
	  	}
	
	  	weightedDrSum.append ( ")" );
	  	String varNameSumDr = getVarNameFromRdp ( clc, "sumDrPonderee" ); // defini comme variable locale
	  	addToManager ( m, createVar ( varNameSumDr, 2, weightedDrSum.toString() ) );
	  	
	  	//  2) Distribution
	
	  	for ( i = 0; i < listProductor.size() - 1; i ++) 
	    {
			OComponentWithFlow prod = listProductor.get ( i );
			List<FormatLogicals> f = new ArrayList<FormatLogicals> (); 
			// The internal K table starts as K zeros. The supervisor scripts in the subclasses
			// write its values, and they do so only for producers before the last.
			for (int j = 0; j < K; j++ )
			{
		    	//  Initialisation des quantité interne interK
				f.add ( new FormatLogicals( "0.0" ) );
			}
			addToManager ( m, 
				createTab ( OExpLogConnectConvDiv.getVarNameInternCoeffK( clc, prod), f ) );
			
			List<FormatLogicals> tab = new ArrayList<FormatLogicals> (); 
			for ( int a = 0; a < K ; a++) 
	  		{
		  		StringBuffer sumPositive = new StringBuffer ();
				sumPositive.append ( varNameSumDr );
				sumPositive.append ( " > 0" );

				// The internal entry is used while the internal total stays below the producer's
				// total Dr; otherwise the Dr entry is used.
				String cappedK = ite (    sumT ( OExpLogConnectConvDiv.getVarNameInternCoeffK( clc, prod), K 
								    )
									+ " < "
								    + sumT ( prod.getVarNameDr( flow ), K
				    		),
						   getTabVar ( OExpLogConnectConvDiv.getVarNameInternCoeffK( clc, prod), a ), 
						   getTabVar ( prod.getVarNameDr( flow ), a ) 
				);
				tab.add ( 
						new FormatLogicals( 
		  								ite  ( 
		  										sumPositive.toString (), 
		  										cappedK, 
		  								 		"0.0" 
		  								)
		  								)
				); 
			}
			addToManager ( m, 
					createTab ( flow.getVarNameK( prod ), tab ) );
  	}
	  // 3) Distribution au dernier produit
	    
		OComponentWithFlow pN = listProductor.get( listProductor.size () - 1 );
		
		List<FormatLogicals> tabK2 = new ArrayList<FormatLogicals> (); 
		for ( i = 0; i < K ; i++) 
		{
			StringBuffer othersK = new StringBuffer ();
			othersK.append ( "(" );
			
			int j = 0;
			for ( j = 0; j < listProductor.size() - 1; j++ ) 
			{
				othersK.append( getTabVar ( flow.getVarNameK( 
								listProductor.get( j ) ), i ) );
				if ( ( j + 1 ) < ( listProductor.size() - 1 ) ) 
					othersK.append ( " + " );
			}
			// j stays 0 only when there is a single producer, and the others' sum is then written
			// as 0.
			if ( j == 0 )
				othersK.append ( "0" );
			othersK.append ( ")" );

			StringBuffer remainderK = new StringBuffer ();
			remainderK.append ( getTabVar( Supervisor.getVarNameK (flow), i ) );
			remainderK.append ( " - " );
			remainderK.append ( othersK.toString() );
			
				tabK2.add ( 
						new FormatLogicals( 
		  								min ( 
		  										remainderK.toString (), 
		  										getTabVar ( 
		  												pN.getVarNameDr(flow), i 
		  										) 
		  								)
		  								)
				);
	  	}
		addToManager ( m, 
				createTab ( flow.getVarNameK( pN ), tabK2 ) 
					);
	}


	public abstract void createDivP(DataManager m, OComponentWithFlow flow,
			OComponentWithFlow Supervisor, List<OComponentWithFlow> listProductor);

	public abstract void createSuperviseurPK(DataManager m, OComponentWithFlow prod,
			OComponentWithFlow sup, List<OComponentWithFlow> dep, Page page);
}
