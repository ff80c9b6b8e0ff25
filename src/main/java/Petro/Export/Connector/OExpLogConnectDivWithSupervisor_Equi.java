/*
 * Builds the expression strings that split a supervisor's flow among a divider connector's
 * producers, and registers the resulting variables and tables in the DataManager; nothing is
 * evaluated here. createDivP gives each producer a coefficient from its Dp against the
 * supervisor's total P, normalises the coefficients to sum to 1, and scales every component of the
 * supervisor's P vector by them. createDivK shares the supervisor's K vector in proportion to each
 * producer's total Dr and caps each producer at its Dr. The last producer in the list takes what
 * remains of each K component.
 */
package Petro.Export.Connector;

import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;

import Petro.Doc.Connector.OLogConnectConvDiv;
import Petro.Doc.OComponentWithFlow;
import Petro.Export.OExportUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OExpLogConnectDivWithSupervisor_Equi 
extends OExportUtils
{    
	public void createDivP ( DataManager m, OComponentWithFlow flow, 
			OComponentWithFlow Supervisor, List<OComponentWithFlow> listProductor )
	{
		int K = flow.getFlowSize ();
		// flow must be an OLogConnectConvDiv because of this cast; K is its component count, and
		// every table built below has K entries.
		OLogConnectConvDiv clc = (OLogConnectConvDiv) flow;
		
		//	1) Calcul des quantité_internes_interProd de la div  
		
		for ( int j = 0; j < listProductor.size(); j ++ )
		{
			OComponentWithFlow prod = listProductor.get (j);
	
			StringBuffer v_j = new StringBuffer ();
			v_j.append ( "(" );
			v_j.append ( prod.getVarNameDp(flow) );
			v_j.append ( "/" );
			v_j.append ( sumT ( Supervisor.getVarNameP(flow), K ) );
			v_j.append ( ")"  );
			
			// The coefficient is Dp over the supervisor's total P, capped at 1.0, and 0.0 when
			// that total is not positive, so no division by zero is emitted. Example: Dp of 30 and
			// 10 against a total of 20 give 1.0 and 0.5.
			String discondQ_k = ite (       sumT ( Supervisor.getVarNameP(flow), K ) 
										  + " > 0", 
										  min ( "1.0", v_j.toString () ),
										  "0.0"
									);
			addToManager ( m, createVar ( 
					OExpLogConnectConvDiv.getVarNameInternCoeffP( clc, prod ), 2,
 					discondQ_k) );
		} //	1) END Calcul des quantité_internes de la div 

		
		//	2) Calcul des coefficients interProd de la div
		StringBuffer coefSum = new StringBuffer ();
		
		// Sum of all coefficient names, e.g. "(c1 + c2)", reused as the normaliser in step 3.
		coefSum.append ( "(" );
		for ( int k = 0; k < listProductor.size(); k ++ )	{
			OComponentWithFlow prod = listProductor.get (k);		
			
			coefSum.append ( OExpLogConnectConvDiv.getVarNameInternCoeffP( clc, prod ) );
			if ( ( k + 1 ) < listProductor.size() ) 
			{
				coefSum.append ( " + " );
			}
			
		}
		coefSum.append ( ")" );
		String normCoef = coefSum.toString ();
	  
		// 3) normalisation des quantités_interProd tq la somme soit égal à 1
		
		for (int j = 0; j < listProductor.size(); j ++) 
		{
			OComponentWithFlow prod = listProductor.get (j);
						
			// Each share is its coefficient divided by the sum, so the shares add to 1; continuing
			// the example, 1.0 and 0.5 become 0.667 and 0.333. If every coefficient is 0, every
			// producer gets a share of 1.
			String cond = ite ( coefSum.toString() + " > 0", 
								(     OExpLogConnectConvDiv.getVarNameInternCoeffP( clc, prod ) 
									+ " / " 
									+ normCoef),
									   "1" );
			
			List<FormatLogicals> tab = new ArrayList<FormatLogicals>();
			// Entry k of the producer's P table is its share times entry k of the supervisor's P.
			for (int k = 0; k < K ; k++) 
			{
				tab.add ( 
							new FormatLogicals( 
												prodSVi( 
														cond, 
														Supervisor.getVarNameP(flow),
														k
												)
							)    
				); 
			}			
			addToManager ( m, createTab ( flow.getVarNameP(prod), tab ) );
			
		} 
	}

    public void createDivK ( DataManager m, OComponentWithFlow flow, 
    		OComponentWithFlow Supervisor, List<OComponentWithFlow> listProductor )
	{
		OLogConnectConvDiv clc = (OLogConnectConvDiv) flow;
		int K = flow.getFlowSize ();		
		int i;
		//  1) Construction des numérateurs
 	
		StringBuffer drSum = new StringBuffer ();
		// wrt stops the first term from getting a leading " + ".
		boolean wrt = false;
   			
		Iterator <OComponentWithFlow> it = listProductor.iterator ();
		drSum.append ( "(" );
		while ( it.hasNext () ) 
		{
			OComponentWithFlow prod = it.next ();
			if (wrt) drSum.append ( " + " );
			else wrt = true;
			drSum.append ( sumT ( prod.getVarNameDr(flow), K ) );
	  	}
	
	  	drSum.append ( ")" );
	  	// Total Dr of all producers over all components. It is the denominator of every share and
	  	// also the gate that turns every entry to 0.0 when it is not positive.
	  	String varContQ = getVarNameFromRdp ( clc, "sumDr" ); // defini comme variable locale
	  	addToManager ( m, createVar ( varContQ, 2, drSum.toString() ) );
	  	
	  	//  2) Distribution
	
	  	for ( i = 0; i < listProductor.size() - 1; i ++ ) 
	    {
			OComponentWithFlow prod = listProductor.get ( i );
	    	//  Initialisation des quantité interne interK
		 
			StringBuffer share = new StringBuffer ();
			share.append ( sumT ( prod.getVarNameDr(flow),K ) );
			share.append ( "/" );
			share.append ( varContQ );
			
			String shareExpr = share.toString ();
			
			List<FormatLogicals> tab = 
		  		new ArrayList<FormatLogicals> (); 
			for ( int a = 0; a < K ; a++) 
	  		{
				
				StringBuffer sumPositive = new StringBuffer (); 	
				sumPositive.append ( varContQ );
				sumPositive.append ( " > 0" );
				
				// Proportional entry a is the producer's part of the total Dr times entry a of the
				// supervisor's K.
				String Q = prodSVi( shareExpr, Supervisor.getVarNameK(flow), a ); // K du superviseur
	   
				tab.add ( 
						new FormatLogicals( 
		  						ite( sumPositive.toString(), Q, "0.0" 
		  						)
	    						)
	  							); 
	  		}
			addToManager ( m, 
				createTab ( OExpLogConnectConvDiv.getVarNameInternCoeffK ( clc, prod ), tab ) );
			
			StringBuffer v = new StringBuffer ();
			v.append ( varContQ );
			v.append ( " > 0" );

			List<FormatLogicals> tabK = 
		  		new ArrayList<FormatLogicals> (); 
			for ( int a1 = 0; a1 < K ; a1++) 
	  		{
				// While the producer's summed proportional entries stay below its total Dr, its K
				// entry is the proportional value; otherwise it is its own Dr entry.
				String cappedK = ite ( sumT ( OExpLogConnectConvDiv.getVarNameInternCoeffK( clc, prod ), K ) 
								+ " < "
					       + sumT ( prod.getVarNameDr( flow ), K ),
						   getTabVar ( OExpLogConnectConvDiv.getVarNameInternCoeffK( clc, prod ), a1 ), 
						   getTabVar ( prod.getVarNameDr( flow ), a1 ) );

		  		tabK.add ( 
		  					new FormatLogicals( 
		  							ite (   v.toString (), 
		  									cappedK, 
		  								 	"0.0" 
		  									)
		  									)
				); 
			}
			addToManager ( m, 
					createTab ( flow.getVarNameK( prod ), tabK ) 
						);
	  	}
	
	  	// 3 )  Distribution au dernier produit
	    
	    
		OComponentWithFlow pN = listProductor.get( listProductor.size () - 1 );
		
		List<FormatLogicals> tabK2 = 
	  		new ArrayList<FormatLogicals> (); 
	    
		for ( i = 0; i < K ; i++) 
		{
			StringBuffer othersK = new StringBuffer ();
			othersK.append ( "(" );
			
			int j = 0;
			// Sums the K entries already given to the other producers; with a single producer this
			// sum is written as 0.0.
			for ( j = 0; j < listProductor.size() - 1; j++ ) 
			{
				othersK.append( getTabVar ( flow.getVarNameK( 
								listProductor.get( j ) ), i ) );
				if ( ( j + 1 ) < ( listProductor.size() - 1 ) ) 
					othersK.append ( " + " );
			}
			if ( listProductor.size() < 2 )
				othersK.append ( "0.0" );
			othersK.append ( ")" );

			StringBuffer remainderK = new StringBuffer ();
			remainderK.append ( getTabVar( Supervisor.getVarNameK (flow), i ) );
			remainderK.append ( " - " );
			remainderK.append ( othersK.toString() );
			
				// The last producer's entry is what the supervisor has left in this component,
				// capped at its Dr. Example: supervisor 10, others 6, Dr 5 gives min(4, 5) = 4.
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
}
