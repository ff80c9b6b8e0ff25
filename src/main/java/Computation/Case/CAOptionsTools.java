/*
 * Supplies the entity names used for caparam option XML, and makes copies with a cloned profiler
 * map, a clone of each option and the same index.
 */
package Computation.Case;

import Cvt.Option.OptionsTools;

import java.util.HashMap;

/**
 * Defines generic options for {@link CaseAnalysis}
 * */
public class CAOptionsTools extends OptionsTools
{

	 public String getOptionsEntityName()
	 {
	 	return "caparam-options";
	 }

	 public String getOptionEntityName()
	 {
	 	return "caparam-option";
	 }


	 /////////////
	 // cloning //
	 /////////////

	 public CAOptionsTools clone(   )
	 {
	 	CAOptionsTools c = new CAOptionsTools(   );
	 	c._profilers = ( HashMap ) this._profilers.clone(   );

	 	for( OptionsTools.OptionTools opt : this._optionsMap.values(   ) )
	 	{
	 		// In the copy, each option is stored under its keyObj and keyID joined by a dollar
	 		// sign, so keyObj "a" with keyID "b" goes under "a$b".
	 		String key = opt.keyObj + "$" + opt.keyID;
	 		c._optionsMap.put( key, opt.clone(   ) );
	 	}

	 	c._indice   	= this._indice;


	 	return c;
	 }

}
