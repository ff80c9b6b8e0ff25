package Petri12.Cmd;

import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Cmd.CmdLogDataDel;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.GrifException;
import Cvt.Logging.Loggeur;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogCst;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtFloat;
import Cvt.Util.CvtNumber;

import Moca.Computation.MocaEngineManager;
import Moca.Functions.Moca12FuncRetriever;

import Petri.Doc.PLogCst;

import Petri12.Doc.QLogTrans;
import Petri12.Doc.QLogVar;
import Petri12.Doc.QNetManager;
import Petri12.FormatLogsRecupAffects;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Cette commande va transformer les variables de réseaux de la marque en
 * constantes avec la meme valeur
 */
public class QCmdConvertVarToCst extends Command
{
	//--------------------------------------------------------------------
	private final QNetManager _mng;
	/**
	 * Each variable converted here, with the constant that replaced it. Undo and redo replay
	 * exactly these pairs, and an empty map after firstdo marks the command as without effect.
	 */
	private final Map< QLogVar, PLogCst > _mapVarCst = new HashMap<QLogVar, PLogCst >();
	/**
	 * When null, firstdo tries every variable of the manager. Otherwise it tries only this one and
	 * the variables its definition leads to.
	 */
	private final QLogVar _varToConvert;
	/**
	 * Set by myRedo: true when the last swap it tried was completed.
	 */
	private boolean _redoDone = false;
	//--------------------------------------------------------------------
	
	public QCmdConvertVarToCst(Document doc)
	{
		super(doc);
		_mng = (QNetManager)_doc.getLogicalManager();
		_varToConvert = null;
	}
	public QCmdConvertVarToCst(Document doc, QLogVar varToConvert)
	{
		super(doc);
		_mng = (QNetManager)_doc.getLogicalManager();
		_varToConvert = varToConvert;
	}
	//--------------------------------------------------------------------
	private static FormatLogsRecupAffects _qCompil = null;
	/**
	 * The helper is static and shared by every instance, so init(_mng) is rerun on each call to
	 * bind it to this command's manager.
	 */
	protected FormatLogsRecupAffects getCompilHelper()
	{
		if(_qCompil==null)
			_qCompil = new FormatLogsRecupAffects();
		_qCompil.init(_mng);		
		return _qCompil;
	}
	
	//--------------------------------------------------------------------
	public void firstdo()
	{
		if(_varToConvert==null)
		{
			// All flags are reset first because convertVarToCst reads flag > 0 as "already
			// handled", whether the variable was converted or refused.
			_mng.setFlagLogicals(0);
			// The loop runs over a copy, since each conversion deletes a variable from the
			// manager.
			List< QLogVar > list = new ArrayList<QLogVar>();
			// 100 : les variables
			list.addAll( _mng.collect( DataTypes.VARS ) );
			for(QLogVar v : list)
			{
				// Variables already handled as dependencies of an earlier one are skipped.
				if( v.getFlag() > 0 )
					continue;
				
				// A failure on one variable is logged and the loop goes on with the others.
				try {
					convertVarToCst( v );
				} catch (GrifException e) {
					Loggeur.log(e);
				}
			}
		} else {
			try {
				convertVarToCst( _varToConvert );
			} catch (GrifException e) {
				Loggeur.log(e);
			}
		}
		if(_mapVarCst.size()==0) {
			withoutEffect = true;
			return;
		}
	}
	
	//--------------------------------------------------------------------
	/**
	 * Convertir une variable en constante.
	 * Retourne la constante créée.
	 */
	public PLogCst convertVarToCst(QLogVar v) throws GrifException
	{
		// La variable a déjà été traitée
		if( v.getFlag() > 0 )
			return null;
		
		// La variable est observée : on ne la change pas.
		if(v.getBoolProperty("Observed"))
		{
			// Flag 1 is set even on refusal, so the variable is not examined again in this pass.
			v.setFlag(1);
			return null;
		}

		// La variable est modifiée dans des transitions
		if( isAffectedInTrans( v ) ){
			v.setFlag(1);
			return null;
		}
		
		// La variable est initialisée par une définition : c'est le résultat qui 
		// remplace l'initialisation
		CvtNumber init = null;

		FormatLogicals def = v.getFLProperty("Define");
		if(def != null)
		{
			assert ( !def.withDetach() );
			String code = MocaEngineManager.toMocaCode(def);
			assert(code.length()>0);
			// A definition that calls variable functions has no fixed value, so the variable is
			// kept.
			if( Moca12FuncRetriever.containsVariableFunctions(code) )
			{
				v.setFlag(1);
				return null;
			}
			
			// Si c'est une constante : on la calcule
			if( LogCst.isCstLogicalFormats(def) )
			{
				double valInit = 0;
				try {
					 // On failure the flag is set first, then the error is rethrown with the
					 // variable's name, so init is never built.
					 valInit  = _mng.evaluate(def);
				} catch (GrifException e) {
					v.setFlag(1);
					throwException(v,e);
				}  
				init = new CvtFloat( valInit );
			}
			// Si ce n'est pas une constante : il peut y avoir
			// des variables (donc on va les convertir)
			if(init==null)
			{
				// Si la définition n'est pas constante
				// il peut y avoir des variables qui dépendent de cette variable
				// On va les convertir d'abord
				List<Logical> lv1 = new ArrayList<Logical>();
				lv1.addAll(def.getLogicals());
				// Only the first variable of the definition is handled per pass. Once it becomes a
				// constant, v is examined again from the start. That repeats until no variable is
				// left or one conversion fails.
				for(Logical lv : lv1)
				{
					if( lv instanceof QLogVar )
					{
						// ATTENTION : si une variable dépend d'elle-meme
						// il ne peut pas y avoir convertion en constante
						// à ce moment là...
						// DONC je ne ferai jamais la convertion maintenant
						if(lv==v)
						{
							v.setFlag(1);
							return null;
						}
						
						// v is marked while its dependency is converted, so a definition
						// that leads back to v stops there.
						v.setFlag(1);
						PLogCst cst = convertVarToCst((QLogVar)lv);
						// La conversion n'a pas pu se faire
						if(cst==null)
						{
							v.setFlag(1);
							return null;
						}
						// The flag of v is cleared here, so this restart is not rejected by the
						// first test.
						v.setFlag(0);
						return convertVarToCst(v);
					}
				} // endfor
			} // si une variable n'a pas été dénichée
			// Reached when the definition is neither constant nor made of variables.
			if( init==null )
			{
				v.setFlag(1);
				return null;
			}
		} else {
			// Without a definition, the Init property is used as the value.
			init = (CvtNumber)v.getProperty("Init");
		}
		
		PLogCst c = null;
		// Domaine : 0 booléen, 1 entier, 2 flottant
		switch(v.getLongProperty("Domain").intValue())
		{
			// The constant keeps the variable's name, and its value is converted to the variable's
			// domain.
			case 0:
				c = new PLogCst(v.getProperty("Name").toString(), init.Bool() );
				break;
			case 1:
				c = new PLogCst(v.getProperty("Name").toString(), init.Long() );
				break;
			case 2:
				c = new PLogCst(v.getProperty("Name").toString(), init.Float() );
				break;	
		}
		// The map entry added below is what undo and redo replay later.
		myRedo(v,c);
		
		v.setFlag(1);
		if( !_redoDone )
			return null;
		_mapVarCst.put(v,c);
		return c;
	}
	
	/**
	 * Si une variable est modifiée dans la transition alors,
	 * elle ne doit pas etre transformée automatiquement en constante
	 * autrement dit : une fois qu'une variable est transformée en contante
	 * il devient impossible de finir son calcul en cours de route...
	 */
	protected boolean isAffectedInTrans( QLogVar v )
	{
		// Only transitions whose MsgOut formula uses v are compiled. A variable that is only read
		// elsewhere can still become a constant.
		Collection<Logical> lt = v.getParentUsers();
		if(lt==null)
			return false;
		
		FormatLogsRecupAffects compil = getCompilHelper(); 
		// The helper fills the set with quoted names, so the lookup uses the quoted form.
		String strVarName = MocaEngineManager.quote( v.getProperty("Name").toString() ); 
		Collection cfl = v.getUsers();
		
		for( Logical t : lt )
		{
			if( !(t instanceof QLogTrans ) )
				continue;
			
			FormatLogicals flOut = t.getFLProperty("MsgOut");
			if(!cfl.contains(flOut))
				continue;
			
			// Selon le type de transition, les types de messages sont différents
			if( t.getBoolProperty("Seq") )
				compil.setType( 7 );
			else
				compil.setType( 4 );
			
			// A fresh set for each transition, so one transition's assignments never count for
			// another.
			Set setRet = new HashSet(); 
			compil.init(setRet, null );
			
			compil.action( flOut );
			if( setRet.contains(strVarName) )
				return true;
		
		}
		return false;
	}
	
	
	/**
	 * Rethrows with the exported form of the logical in front of the message. Only the message of
	 * the original exception is kept.
	 */
	protected static void throwException(Logical l, GrifException e) throws GrifException
	{
		StringBuffer msg = new StringBuffer();
		msg.append("Error during evaluation of ").append( l.getExport() ).
		append(" :\n").append(e.getMessage());
		throw new GrifException(msg.toString());
	}
	
	//--------------------------------------------------------------------
	private void myRedo(QLogVar v, PLogCst c)
	{
		// 101 : les constantes, 100 : les variables
		_redoDone = false;
		CmdLogDataAdd addCst = new CmdLogDataAdd(_doc, _mng, DataTypes.CSTS, c);
		// Order: add the constant, move the users to it, then delete the variable. If the constant
		// cannot be added, nothing has changed yet.
		addCst.firstdo();
		if ( addCst.noEffect() )
			return;

		v.fireUsersMove(c);
		
		CmdLogDataDel delVar = new CmdLogDataDel(_doc, _mng, DataTypes.VARS, v );
		delVar.firstdo();
		// If the variable cannot be deleted, the users are moved back and the constant add is
		// undone, leaving the document as before.
		if ( delVar.noEffect() ){
			c.fireUsersMove(v);
			addCst.undo();
			return;
		}
		_redoDone = true;
		Loggeur.log(Loggeur.FINEST,"variable "+v.getExport()+" changée en constante");
	}
	//--------------------------------------------------------------------
	public void undo()
	{
		// Mirror of myRedo: the variable is added back, the users are returned to it, and the
		// constant is deleted. A pair that fails is rolled back and skipped, and the others
		// continue.
		Iterator< Entry<QLogVar,PLogCst> > it = _mapVarCst.entrySet().iterator();
		while( it.hasNext() )
		{
			Entry<QLogVar,PLogCst> e = it.next();
			QLogVar v = e.getKey();
			PLogCst c = e.getValue();
			CmdLogDataAdd cmdVar = new CmdLogDataAdd(_doc, _mng, DataTypes.VARS, v );
			cmdVar.firstdo();
			if ( cmdVar.noEffect() )
				continue;
			

			c.fireUsersMove(v);
			
			CmdLogDataDel cmdDelCst = new CmdLogDataDel(_doc, _mng, DataTypes.CSTS, c );
			cmdDelCst.firstdo();
			if ( cmdDelCst.noEffect() ){
				v.fireUsersMove(c);
				cmdVar.undo();
				continue;
			}
			Loggeur.log(Loggeur.INFO,"constante "+c.getExport()+" changée en variable");		
		}
		
	}
	public void redo()
	{
		// Replays the swap for each recorded pair without checking the conversion conditions
		// again.
		Iterator< Entry<QLogVar,PLogCst> > it = _mapVarCst.entrySet().iterator();
		while( it.hasNext() )
		{
			Entry<QLogVar,PLogCst> e = it.next();
			QLogVar v = e.getKey();
			PLogCst c = e.getValue();
			myRedo(v,c);			
		}
	}
	

	
	//--------------------------------------------------------------------
	public boolean isUndoable(){
		return true;
	}

	//--------------------------------------------------------------------
}
