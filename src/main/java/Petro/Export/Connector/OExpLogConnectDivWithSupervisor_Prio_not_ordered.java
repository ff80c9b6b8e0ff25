/*
 * Implements the priority split through a supervisor script that serves one producer first.
 * createDivP and the inherited createDivK register tables that read the internal P and K
 * coefficients, and createSuperviseurPK writes the script that assigns them. The script keeps a
 * random draw. For each producer it emits a branch, chosen by comparing the draw with thresholds.
 * In that branch, producers are served starting from that producer and wrapping round, each taking
 * what earlier ones left. A crc over the inputs forms the supervisor's condition and is stored
 * again at the script's end.
 */
package Petro.Export.Connector;

import Cvt.Graphic.Page;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;

import Petro.Doc.Connector.OLogConnectConvDiv;
import Petro.Doc.OComponentWithFlow;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OExpLogConnectDivWithSupervisor_Prio_not_ordered
	extends	OExpLogConnectDivWithSupervisor_Prio
{	
	
	@Override
	public void createDivP(DataManager m,
			OComponentWithFlow flow,
			OComponentWithFlow Supervisor,
			List<OComponentWithFlow> listProductor)
	{
		int K = flow.getFlowSize ();
		OLogConnectConvDiv clc = (OLogConnectConvDiv) flow;

		// Internal P coefficients start at 0.0; the supervisor script sets their actual values.
		for ( int j = 0; j < listProductor.size(); j ++)
		{
			addToManager ( m, 
					createVar ( 
							OExpLogConnectConvDiv.getVarNameInternCoeffP( clc, listProductor.get (j) ), 2, 
							"0.0"));
		}
		
		StringBuffer coefSum = new StringBuffer ();
		coefSum.append ( "(" );
		for ( int j = 0; j < listProductor.size(); j ++) {
			OComponentWithFlow prod = listProductor.get (j);			
			coefSum.append ( OExpLogConnectConvDiv.getVarNameInternCoeffP( clc, prod ) );
			if ( ( j + 1 ) < listProductor.size() ) 
			{
				coefSum.append ( " + " );
			}			
		}
		coefSum.append ( ")"  );
		String normCoef = coefSum.toString (); //normalisation
	  
		// 3) normalisation des quantités_interProd tq la somme soit égal à 1
		
		for (int j = 0; j < listProductor.size(); j ++) 
		{
			OComponentWithFlow prod = listProductor.get (j);
						
			// If every coefficient is 0, the share becomes 1 and the producer's P equals the
			// supervisor's P.
			String cond = ite ( coefSum.toString() + " > 0", 
								(     OExpLogConnectConvDiv.getVarNameInternCoeffP( clc, prod) 
									+ " / " 
									+ normCoef),
									   "1" );
			
			List<FormatLogicals> tab = new ArrayList<FormatLogicals>();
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

	
	// rajoute une condition de crc pour voir si le résultat à  changé de priorité
	private void createCrcP(DataManager m, OLogConnectConvDiv clc, String exportName,OComponentWithFlow prod,List<OComponentWithFlow> listProductor, StringBuffer v, StringBuffer v2) 
	{
		int K = clc.getFlowSize();
		StringBuffer update = new StringBuffer ();
		update.append("crc(");
		// The crc arguments are, in order: the supervisor's P and K entries interleaved per
		// component, each producer's Dp, and then every Dr entry of each producer.
		for (int i = 0; i < K; i++) 
		{
			if(i > 0) update.append(", ");
			update.append(getTabVar(prod.getVarNameP(clc), i));
			update.append(", ");
			update.append(getTabVar(prod.getVarNameK(clc), i));
		}
		for (int i = 0; i < listProductor.size(); i++) 
		{
			// prod is reused as the loop variable, so after this point it no longer names the
			// supervisor passed in.
			prod=listProductor.get(i);
			update.append(", ");
			update.append(prod.getVarNameDp(clc));
		}
		for (int i = 0; i < listProductor.size(); i++) 
		{
			prod=listProductor.get(i);
			for (int j = 0; j < K; j++) 
			{
				update.append(", ");
				update.append(getTabVar(prod.getVarNameDr(clc), j));
			}
			
		}
		update.append(")");
		// v2 receives the prefixed name with the crc expression through appendVar. v receives the
		// name, "!=" and the same expression through appendCondVar.
		appendVar(clc.getExport()+ exportName, update.toString(), null, v2);
		appendCondVar(clc.getExport()+ exportName, "!=", update.toString(), v);
	}
	
	
	@Override
	public void createSuperviseurPK(DataManager m,
			OComponentWithFlow prod,
			OComponentWithFlow sup,
			List<OComponentWithFlow> dep,
			Page page)
	{
		// prod is the connector itself, cast for its naming helpers; sup is the supervisor and dep
		// holds the producers.
		int K = prod.getFlowSize();
		OLogConnectConvDiv clc = (OLogConnectConvDiv)prod;
		StringBuffer v, v2; 
		
		// variable aléatoire spécifique au sujet de la priorité
		String varRand=getVarNameFromRdp(clc, "random_i");
		
		// The draw variable is registered at 0.0, which the condition below treats as not drawn
		// yet.
		addToManager ( m, createVar ( varRand, 2, "0.0" ) );
		v = new StringBuffer ();
		v2 = new StringBuffer ();
			
		// sumP holds the supervisor's total P; the generated P coefficient expressions divide by
		// this name.
		appendVarf ( "sumP", sumT ( sup.getVarNameP(prod), K ), v, v2 );		
		
		// A new random() is drawn when supply is zero, no draw exists yet, or total producer Dp is
		// zero. Otherwise the previous draw is kept, so the same producer stays first between
		// runs.
		StringBuffer cond = new StringBuffer();
		cond.append ( "sumP==0 | ");
		cond.append ( varRand+"==0 | (");
		for (int i = 0; i < dep.size(); i++) 
		{
			cond.append(dep.get(i).getVarNameDp(prod));
			if(i+1 < dep.size()) cond.append("+");
		}
		cond.append(" == 0)");
		appendVarf ( varRand, ite(cond.toString(), "random()", varRand), null, v2 ); 		
	
		// With no supply, every internal P coefficient is set to 0.0 instead of running the
		// branches.
		v2.append ( "if(sumP > 0) {\n" );
		createDivP_orderedOrNot (clc, sup, dep, v, v2);
		v2.append("} else {\n");
			for(int i=0;i<dep.size();i++){
				OComponentWithFlow prod_cur=dep.get(i);
				appendVarf(OExpLogConnectConvDiv	
						.getVarNameInternCoeffP( clc, prod_cur ), "0.0", null, v2, 1);
		}
		v2.append("}\n");
		
		
		// Declares Coef_tmp, the scratch factor that each K step in createDivK_i_aval overwrites.
		appendVarf ( "Coef_tmp", null, v, null );
		createDivK_orderedOrNot (clc, sup,dep, v, v2);
		
		//ajout de la protection crc
		StringBuffer global = new StringBuffer();
		StringBuffer v2bis = new StringBuffer();
		// The crc comparison goes to v2bis and becomes the supervisor's condition. The crc
		// assignment is appended to v2 after the split code.
		createCrcP(m, clc, "_KP_CRC", sup, dep, v2bis, v2);
		addToManager(m, createVar( clc.getExport() + "_KP_CRC", 2, "0"));
		
		StringBuffer cond2 = new StringBuffer();
		cond2.append ( global ).append ( "\n" );
		cond2.append ( v2bis );
		StringBuffer global2 = new StringBuffer();
		global2.append ( v ).append ( "\n" );
		global2.append ( v2 );
		
		// The script text is the declarations in v followed by the statements in v2.
		createSuperviseur ( m, 
				clc.getExport() + "_KP_update", 
				page, 
				cond2.toString (), global2.toString (), 
				SUPERVISOR_PRIORITY_DIV_P, 
				false, 
				true );
	}
	
	protected void createDivP_orderedOrNot (OLogConnectConvDiv clc, OComponentWithFlow sup,
			List<OComponentWithFlow> dep, StringBuffer v, StringBuffer v2) {
		for(int i=0;i<dep.size();i++){
			createDivP_i(i, clc, sup, dep, v, v2);
		}
	}

	protected void createDivP_i(int i, OLogConnectConvDiv clc, OComponentWithFlow sup,
			List<OComponentWithFlow> dep, StringBuffer v, StringBuffer v2) {
		String varRand=getVarNameFromRdp(clc, "random_i");
		
		DecimalFormat decimal = new DecimalFormat();
		decimal.setDecimalFormatSymbols(new DecimalFormatSymbols(new Locale("en")));
		decimal.applyPattern("#,###,###,##0.00");
		// Branch i is taken when the draw is below (i+1)/n, written with two decimals and a dot
		// separator. For n = 3 the thresholds are 0.33 and 0.67, followed by an else. With one
		// producer the i == 0 case applies and emits "if(draw < 1.00)".
		double alea = ((double)(i+1)/(double)dep.size());
		
		if ( i == 0 ) {
			// première itération
			v2.append ( "\tif(" );
			v2.append ( varRand );
			v2.append ( " < " );
			v2.append ( decimal.format(alea) );
			v2.append ( "){\n" );
		}
		else {
			if ( ( i+1 ) == dep.size() ) v2.append (" else {\n");
			else  {
				// les itérations suivantes
				v2.append ( " else if(" );
				v2.append ( varRand );
				v2.append ( " < " );
				v2.append ( decimal.format(alea) );
				v2.append ( "){\n" );
			}
		}
		
		List<String> listVarsAvantI = new ArrayList<String> ();
		// Producer i is served first, then the producers after it, then those before it.
		// listVarsAvantI collects the coefficients already assigned in this branch.
		for (int l = i; l < dep.size(); l ++) {
			OComponentWithFlow prod_cur = dep.get(l);
			String aval_k = createDivP_i_aval ( l, clc, dep, listVarsAvantI );
			appendVarf( OExpLogConnectConvDiv.getVarNameInternCoeffP(clc, prod_cur), 
					aval_k, 
					null, v2, 2 );
		}
		for (int l = 0; l < i; l ++) {
			OComponentWithFlow prod_cur = dep.get(l);
			String aval_k = createDivP_i_aval ( l, clc, dep, listVarsAvantI );
			appendVarf( OExpLogConnectConvDiv.getVarNameInternCoeffP(clc, prod_cur), 
					aval_k, 
					null, v2, 2 );
		}
		v2.append("\t}");
		if ( ( i+1 ) == dep.size() ) v2.append("\n");
	}

	protected String createDivP_i_aval(int i, OComponentWithFlow clc, List<OComponentWithFlow> dep, List<String> liste) {
		
		OComponentWithFlow prod = dep.get(i);
		
		StringBuffer coefP = new StringBuffer();
		if (liste.size() == 0) {
			// The first producer served takes Dp over sumP, capped at 1.0.
			coefP.append ( min ( 
					"1.0", 
					prod.getVarNameDp(clc) + "/sumP" 
			));
		}
		else {
			StringBuffer cappedDp = new StringBuffer();
			StringBuffer earlierCoefs = new StringBuffer ( "(" );
			int p = liste.size();
			for ( int l = 0; l < p; l ++ ) {
				earlierCoefs.append ( liste.get(l) );
				if ( ( l+1 ) < p )
					earlierCoefs.append("+");
			}
			earlierCoefs.append(")");
			// Later producers are limited to the supply the earlier coefficients leave. Example:
			// sumP 100 with an earlier coefficient of 0.7 cuts a Dp of 50 to 30, giving 0.3.
			cappedDp.append ( min ( 
					prod.getVarNameDp(clc), 
					"sumP -" + earlierCoefs.toString() + " * sumP"
			));
			coefP.append ( min ( 
					"1.0", 
					cappedDp.toString() + "/sumP" 
			));
		}
		// Appending the name here makes the next producer count this coefficient as earlier.
		liste.add ( OExpLogConnectConvDiv.getVarNameInternCoeffP(clc, prod) );
		
		return coefP.toString();
	}

	protected void createDivK_orderedOrNot (OLogConnectConvDiv clc, OComponentWithFlow sup,
			List<OComponentWithFlow> dep, StringBuffer v, StringBuffer v2) {
		for(int i=0;i<dep.size();i++){
			createDivK_i(i, clc, sup, dep, v, v2);
		}
	}

	protected void createDivK_i(int i, OLogConnectConvDiv clc, OComponentWithFlow sup,
			List<OComponentWithFlow> dep, StringBuffer v, StringBuffer v2) {
		String varRand=getVarNameFromRdp(clc, "random_i");
		
		DecimalFormat decimal = new DecimalFormat();
		decimal.setDecimalFormatSymbols(new DecimalFormatSymbols(new Locale("en")));
		decimal.applyPattern("#,###,###,##0.00");
		// Same threshold rule as createDivP_i, but the emitted text has no leading tab.
		double alea = ((double)(i+1)/(double)dep.size());
		
		if ( i == 0 ) {
			// première itération
			v2.append ( "if(" );
			v2.append ( varRand );
			v2.append ( " < " );
			v2.append ( decimal.format(alea) );
			v2.append ( "){\n" );
		}
		else {
			if ( ( i+1 ) == dep.size() ) v2.append (" else {\n");
			else  {
				// les itérations suivantes
				v2.append ( " else if(" );
				v2.append ( varRand );
				v2.append ( " < " );
				v2.append ( decimal.format(alea) );
				v2.append ( "){\n" );
			}
		}
		
		List<String> listVarsAvantI = new ArrayList<String> ();
		// The last producer in the list is skipped in every branch, because the inherited
		// createDivK gives it the remainder. Apart from that, the rotation matches the P branches.
		for (int l = i; l < dep.size()-1; l ++) {
			createDivK_i_aval ( l, clc, sup, dep, listVarsAvantI, v2 );
		}
		for (int l = 0; l < i; l ++) {
			createDivK_i_aval ( l, clc, sup, dep, listVarsAvantI, v2 );
		}
		v2.append("}");
		if ( ( i+1 ) == dep.size() ) v2.append("\n");
	}

	protected void createDivK_i_aval(int i, 
						OComponentWithFlow clc, 
						OComponentWithFlow sup, 
						List<OComponentWithFlow> dep, 
						List<String> liste,
						StringBuffer v2) 
	{
		
		OComponentWithFlow prod_cur = dep.get(i);
		final int K = clc.getFlowSize ();

		// coefficient par composante, le plus petit est retenu
		List<String> coefs = new ArrayList<String> ();
		// Per component, this is the producer's Dr over what the supervisor has left after earlier
		// producers, capped at 1.0. It is 0.0 when Dr is not positive and 1.0 when nothing is
		// left, so exhausted components do not lower the minimum.
		for ( int j = 0; j < K; j++ ) {
			StringBuffer reste = new StringBuffer();
			reste.append( getTabVar ( sup.getVarNameK(clc), j ) );
			for ( String s : liste ) {
				reste.append( " - " );
				reste.append( getTabVar( s, j ) );
			}
			reste.append( " > 0" );

			StringBuffer drPos = new StringBuffer();
			drPos.append( getTabVar ( prod_cur.getVarNameDr(clc), j ) );
			drPos.append( " > 0" );

			StringBuffer drRatio = new StringBuffer();
			drRatio.append( getTabVar ( prod_cur.getVarNameDr(clc), j ) );
			drRatio.append( "/(" );
			drRatio.append( getTabVar ( sup.getVarNameK(clc), j ) );
			for ( String s : liste ) {
				drRatio.append( " - " );
				drRatio.append( getTabVar( s, j ) );
			}
			drRatio.append( ")" );

			String coef = min ( "1.0", drRatio.toString() );
			String coefDr = ite ( drPos.toString(), coef, "0.0" );
			String coefReste = ite ( reste.toString(), coefDr, "1.0" );
			coefs.add( "\n\t\t" + coefReste );
		}
		// The smallest ratio becomes a single factor that scales the whole remaining vector, so no
		// component with supply left exceeds its Dr. Example: remaining (10, 20) with Dr (5, 20)
		// gives ratios 0.5 and 1.0, a factor of 0.5, and internal K (5, 10).
		appendVarf("Coef_tmp", min ( coefs.toArray( new String[0] ) ).toString(), null, v2, 1);
		
		List<String> tab = new ArrayList<String> ();
		for ( int j = 0; j < K; j++ ) {
			StringBuffer shareK = new StringBuffer();
			shareK.append( "Coef_tmp" );
			shareK.append( " * (" );
			shareK.append( getTabVar ( sup.getVarNameK(clc), j ) );
			for ( String s : liste ) {
				shareK.append( " - " );
				shareK.append( getTabVar ( s, j ) );
			}
			shareK.append( ")" );
			tab.add( shareK.toString() );
		}
				
		appendTab(OExpLogConnectConvDiv.getVarNameInternCoeffK(clc, prod_cur),
				tab, null, v2, 1);
		
		v2.append("\n");
		
		// Added after use, so later producers subtract this producer's share.
		liste.add(OExpLogConnectConvDiv.getVarNameInternCoeffK(clc, prod_cur));
	}
    
}
