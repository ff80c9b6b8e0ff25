/*
 * Collects the results of an empiric Markov run from a SAX parse. Each point element adds its t, q
 * and lbd attributes to one comma-separated expression. The text of a discontinuities element
 * becomes a list of numbers. Error text and any number-parsing message build up in one buffer.
 * Callers read the three holders through the getters once parsing is done; nothing here clears
 * them, so one instance serves one document.
 */
package Bool.Import;

import Cvt.Util.Xml.CvtXMLDefaultHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXException;

/**
 * A handler responsible to parse emprical markov results
 */

public class EmpiricMarkovHandler extends CvtXMLDefaultHandler
{
  // XML tag
  public static final String XML_ROOT         = "grif-empiric-results";
  public static final String ERRORS           = "errors";
  public static final String DISCONTINUITIES  = "discontinuities";
  public static final String POINTS           = "points";
  public static final String POINT            = "point";
  public static final String POINT_T          = "t";
  public static final String POINT_Q          = "q";
  public static final String POINT_LBD        = "lbd";
  
  //results holders
  private final StringBuffer _expression = new StringBuffer(); // formated as "t1,q1,lbd1...tn,qn,lbdn"
  private final List<Double> _dicontinuities = new ArrayList<Double>();
  private final StringBuffer _errors = new StringBuffer();
  /**
   * Lets the first point go in without a leading comma; for example, points (0, 0.1, 0.2) and (5,
   * 0.3, 0.4) give "0,0.1,0.2,5,0.3,0.4".
   */
  private boolean _firstPoint = true;
  
  @Override protected void startEntity (String elementName, Map attributes) throws SAXException
  {
    //points are the only things we take care of there
    if(elementName.equals(POINT))
    {
      if(_firstPoint){_firstPoint = false;}
      else { _expression.append(",");}
      _expression.append(getAttribut(attributes, POINT_T)).append(",");
      _expression.append(getAttribut(attributes, POINT_Q)).append(",");
      _expression.append(getAttribut(attributes, POINT_LBD));
    }
  }
  
  @Override protected void endEntity (String elementName, Map subEntities) throws SAXException
  {
    if(elementName.equals(ERRORS))
    {
      StringBuffer myErrors = (StringBuffer)subEntities.get("@Char");
      if(myErrors != null){_errors.append(myErrors);}
    }else if(elementName.equals(DISCONTINUITIES))
    {
      StringBuffer discon = (StringBuffer)subEntities.get("@Char");
      // Absent or blank text adds nothing, so no empty entry is parsed.
      if((discon == null) || (discon.toString().trim().length() == 0)){return;}
      String[] discons = discon.toString().split(",");
      // The first bad value stops the loop; the numbers already added are kept and the exception
      // message is appended to the errors.
      try
      {
        for(int i=0; i< discons.length;i++)
        {_dicontinuities.add(new Double(discons[i]));}
      }
      catch (Exception ex)
      {_errors.append(ex.getMessage());}
    }
  }
  /*
   * Getters
   */
  public StringBuffer getExpression(){return _expression;}
  public List<Double> getDicontinuities(){return _dicontinuities;}
  public StringBuffer getErrors(){return _errors;}
}
