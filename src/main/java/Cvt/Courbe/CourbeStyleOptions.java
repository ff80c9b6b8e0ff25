/*
 * Style options for one curve: the curve's ID goes into the XML attributes, and courbe-option and
 * courbe-options are the element names.
 */
package Cvt.Courbe;

import Cvt.Option.OptionsTools;
import Cvt.Util.IndentWriter;

import java.io.IOException;
import java.util.HashMap;

public class CourbeStyleOptions extends OptionsTools
{
  private CourbeData _courbedata;

  public CourbeStyleOptions(CourbeData courbedata)
  {
    _courbedata = courbedata;
  }

  @Override
public void writeAttibutsXML(IndentWriter writer) throws IOException
  {
    writer.write(" id=\"");
    writer.write(String.valueOf(_courbedata.getID()));
    writer.write("\"");
  }

  @Override
public String getOptionEntityName()
  {
    return "courbe-option";
  }

  @Override
public String getOptionsEntityName()
  {
    return "courbe-options";
  }

  @Override
public OptionsTools clone()
  {
    CourbeStyleOptions cso = new CourbeStyleOptions(_courbedata);
    // HashMap.clone copies the profiler map but not its values. Each option is cloned and stored
    // under keyObj$keyID, while the curve reference is shared, not copied.
    cso._profilers = ((HashMap)_profilers.clone());
    for (OptionsTools.OptionTools ot : _optionsMap.values())
    {
      String key = ot.keyObj + "$" + ot.keyID;
      cso._optionsMap.put(key, ot.clone());
    }

    cso._indice = _indice;
    cso._courbedata = _courbedata;

    return cso;
  }
}
