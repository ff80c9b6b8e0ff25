package CyleVex.Doc;

import Cvt.Bloc.ToolBLink;

/**
 * Lien de Bloc. Reprise du codage BS. Sans special a l informatique.
 */
public class ToolKLink extends ToolBLink
	{

	@Override
	/**
	 * Clone la casse graphique
	 */
	public Object clone()
		{
		// A ToolKLink is created so that the copy keeps this subclass type.
		ToolKLink csq=new ToolKLink();
		csq.copy(this);
		return (Object)csq;
		}
	}
