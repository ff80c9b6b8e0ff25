package Bool.Law;

import Bool.Parsing.ExpressionParser;

import Cvt.Evaluator.EvaluateHelper;
import Cvt.Law.Law;
import Cvt.Law.LawManager;
import Cvt.Law.Param;
import Cvt.Law.ParamLaw;
import Cvt.Law.ParamNamed;
import Cvt.Logical.DataManager;

import java.io.StringReader;
import java.util.List;

/**
 * This class is the GRIF-Tree law for AES DamaGS format.
 */
public class ParamLawAralia extends ParamLaw{

	/**
	 * One parser shared by all toLaw calls, created on first use.
	 */
	private static ExpressionParser __parser = null;
	
	public ParamLawAralia(){
	}

	public ParamLawAralia(int id, LawManager manager, Law law) {
		super(id, manager, law);
	}

	////////////////////////////////
	
	public Object clone(){
		// The new instance takes its state through copy(this).
		ParamLawAralia paramLaw = new ParamLawAralia();
		paramLaw.copy(this);
		
		return paramLaw;
	}
	
    /**
     * The IDs match the laws created by toLaw: 1 uniform, 2 normal, 0 lognormal. Uniform returns
     * (p1 + p2) / 2, so bounds 2 and 6 give 4. Normal and lognormal return their first parameter,
     * and other IDs defer to ParamLaw.
     */
    public double getDoubleValue(EvaluateHelper helper){
    	Law law = (Law)this.getValue();
    	
    	if(law.getID() == ArlLawManager.IDLAWINCERT_UNI){
    		Param p1 = law.getParamAt(0);
    		Param p2 = law.getParamAt(1);
    		return (p2.getDoubleValue(helper)+p1.getDoubleValue(helper))/2.;
    	}
    	else if(law.getID() == ArlLawManager.IDLAWINCERT_LOGNORM)
    		return law.getParamAt(0).getDoubleValue(helper);
		else if(law.getID() == ArlLawManager.IDLAWINCERT_NORM)
    		return law.getParamAt(0).getDoubleValue(helper);
    	else
    		return super.getDoubleValue(helper);
    }
	
	/////////////////////////////////////////////////////////////
	
	/**
	 * Get (at first call instantiate) the instance of the parser.
	 * @return The parser.
	 */
	private static ExpressionParser getParser(){
		if(__parser == null)
			__parser = new ExpressionParser();
		
		return __parser;
	}
	
	/**
	 * Convert a Law in text format to a GRIF-Tree LAW.
	 * @param str The law in text format.
	 * @param manager The manager of the newly create law.
	 * @param dataMng The data manager.
	 * @return The created law in case of success, null otherwise.
	 */
    public static ParamLawAralia toLaw(String str, LawManager manager, DataManager dataMng){
    	ExpressionParser parser = getParser();
    	// Restarting resets the shared parser before each parse.
    	parser.restart(new StringReader(str), ExpressionParser.MODE_INCERTITUDE, dataMng);
    	parser.run();
		
		if(parser.withError())//Une erreur a eu lieu.
			return null;

		//Recherche de la loi uniform, normal ou lognormal avec les parametres.
		String lawName = parser.getIncertitudeLaw();

		Law law = null;
		// The law name is compared exactly and case-sensitively.
		if(lawName.equals("uniform"))
			law = manager.getParamManager().createLaw(ArlLawManager.IDLAWINCERT_UNI);
		else if(lawName.equals("normal"))
			law = manager.getParamManager().createLaw(ArlLawManager.IDLAWINCERT_NORM);
		else if(lawName.equals("lognormal"))
			law = manager.getParamManager().createLaw(ArlLawManager.IDLAWINCERT_LOGNORM);
		
		if(law == null)
			return null;
		
		//Creation des parametres.
		List args = parser.getIncertitudeArgs();
		// Each parser argument becomes a named parameter that keeps the slot's ID.
		for(int i = 0; i < args.size(); i++){
			law.setParamAt(i, new ParamNamed(law.getParamAt(i).getID(), manager.getParamManager() ,(String)args.get(i)));
		}
		
		// The wrapper is created with ID -1.
		return new ParamLawAralia(-1, manager, law);
	}
}
