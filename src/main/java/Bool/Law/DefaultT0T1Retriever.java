package Bool.Law;

import Cvt.Law.Law;
import Cvt.Logical.Logical;

//par defaut on utilise les durées stockées dans la loi du logique
public class DefaultT0T1Retriever implements T0T1Retriever{

	/**
	 * The logical's "Law" property must hold a Law. T0 is its teta and T1 its tau.
	 */
	@Override
	public double getT0(Logical mostProbableScenari) {
		return ArlLawManager.getTeta((Law)mostProbableScenari.getProperty("Law"));
	}

	@Override
	public double getT1(Logical mostProbableScenari) {
		return ArlLawManager.getTau((Law)mostProbableScenari.getProperty("Law"));
	}

}
