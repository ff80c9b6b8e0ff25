/*
 * Document-wide style options that use style-option and style-options element names and carry no
 * curve ID.
 */
package Cvt.Courbe;

import Cvt.Option.OptionsTools;

import java.util.HashMap;

public class CourbesStyleOptions extends OptionsTools
{
  @Override
public String getOptionsEntityName()
  {
    return "style-options";
  }

  @Override
public String getOptionEntityName()
  {
    return "style-option";
  }

  @Override
public OptionsTools clone()
  {
    CourbesStyleOptions cso = new CourbesStyleOptions();
    // The same clone steps as CourbeStyleOptions: the profiler map is copied and every option is
    // cloned and re-keyed.
    cso._profilers = ((HashMap)_profilers.clone());
    for (OptionsTools.OptionTools ot : _optionsMap.values())
    {
      String key = ot.keyObj + "$" + ot.keyID;
      cso._optionsMap.put(key, ot.clone());
    }

    cso._indice = _indice;

    return cso;
  }
}
