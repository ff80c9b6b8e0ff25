package CyleVex;

import CyleVex.Doc.KDoc;
import CyleVex.Res.ResCyleVex;

import Cvt.Appl;
import Cvt.Ctrl.CvtStateBar;

public class KStateBar extends CvtStateBar
{

	
	public static final int EDIT_MODE = 1;
	public static final int SIMUL_MODE = 2;
	public static final int STAT_MODE = 3;
	

	/**
	 * These only store values here; updateRessource shows the domain's default BlocModel, not
	 * _defaultProto.
	 */
	protected String _defaultConnect = "";
	protected String _defaultProto = "";
	

	/**
	 * Constructeur de la barre d'etat.
	 * 
	 * @param appl
	 */
	public KStateBar(final Appl appl)
	{
		super(appl);
	}

	/**
	 * Memorise l'arc par defaut.
	 *
	 */
	public void setDefaultConnect(String s)
	{
		_defaultConnect = s;
	}

	/**
	 * Memorise le BlocModel par defaut.
	 *
	 */
	public void setDefaultProto(String s)
	{
		_defaultProto = s;
	}
	
	/**
	 * Pour afficher sur la barre d'etat le BlocModel courant.
	 *
	 */
	public void updateRessource()
	{
		KDoc doc = (KDoc)_appl.getDocument();
		
		// With no open document, the status bar message is left unchanged.
		if(doc == null)	return;
		
		KDomain domain = doc.getLogicalManager().getKDomain();
		StringBuffer msg = new StringBuffer();
		msg.append(ResCyleVex.getString("DLG_STATEBAR_PROTO_DEFAULT"));
		msg.append(" : ");
		msg.append(domain.getDefaultBlocModel());
		this.setMessage(msg.toString());
		
		
	}

}
