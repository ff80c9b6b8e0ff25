package Moca;

import Cvt.Law.Law;
import Cvt.Law.LawManager;
import Cvt.Law.ParamLaw;

/**
 * Parametres de calcul associes a la loi...
 * On ajoute pour MOCA 1.2 Extended
 */
public class ParamLawMoca extends ParamLaw
{

	public ParamLawMoca()
	{
		super();

	}

	/**
	 * @param curveType
	 * @param lawManager
	 * @param law
	 */
	public ParamLawMoca(int curveType,
	                    LawManager lawManager,
	                    Law law)
	{
		super(curveType, lawManager, law);

	}

	@Override
	public Object clone()
	{
		// Building through the no-arg constructor keeps the clone a ParamLawMoca. Its state comes
		// only from copy.
		ParamLawMoca param = new ParamLawMoca();
		param.copy(this);

		return param;

	}
}
