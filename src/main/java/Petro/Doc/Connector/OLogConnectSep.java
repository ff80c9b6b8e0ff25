/*
 * Logical model of a separator connector that splits each of its flows among the next components.
 * The split coefficients are kept as formatted text in the "CoeffRep" property. That text starts
 * with a header of flow names, such as "flows (water,gas)", followed by one entry per next bloc
 * with its coefficients in header order. The static builders write these parts, and the parser
 * reads one bloc's coefficients back in that bloc's own flow order. Validation requires exactly
 * one previous node and, for each flow, coefficients that sum to 1 across the next components.
 */
package Petro.Doc.Connector;

import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.IndentWriter;

import Petro.Doc.OComponentWithFlow;
import Petro.Doc.OLogConnect;
import Petro.Export.Connector.OExpLogConnectSep;
import Petro.Export.OComponentExportPetri12;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OLogConnectSep extends OLogConnect
{
  public static final String PROP_COEFF_REPARTITION = "CoeffRep";

  public OLogConnectSep()
  {
    // Starting with empty text makes every parsed coefficient 0, so a new separator fails the sum
    // check until coefficients are entered.
    setProperty(PROP_COEFF_REPARTITION, new FormatLogicals(""));
  }

  @Override
  public OLogConnectSep clone()
  {
    OLogConnectSep ret = new OLogConnectSep();
    ret.copy(this);
    return ret;
  }

  @Override
  public Class getToolClass()
  {
    return OToolConnectSep.class;
  }

  @Override
  public String getBaseName()
  {
    return "Sep";
  }  
  
  @Override
  public String getXMLKey()
  {
    return "conex-sep";
  }

  @Override
  public int getDataType()
  {
    return DataTypes.PETRO_CONNECTOR_SEP;
  }

  @Override
  public void writeContentXML(IndentWriter writer) throws IOException
  {
    super.writeContentXML(writer);
    writeFLRessource(writer, PROP_COEFF_REPARTITION);
  }

  
  // compile variable 'S' : fraction of sent flow 
  public String getVarNameInternCoeffS(OComponentWithFlow nextComponentWithFlow)
  {
    // Variable name per next component; for example, separator "Sep1" and next bloc "Bloc1" give
    // "Sep1_Bloc1_S".
    return getExport()+ "_" + nextComponentWithFlow.getExport() +"_S";
  }

  // compile variable 'S_C' : flow repartition coefficient 
  public String getVarNameInternCoeffSC(int iFlow)
  {
    // The index is written 1-based, so iFlow 0 gives "Sep1_S_C_1".
    return getExport()+ "_S_C_" + String.valueOf(iFlow+1);
  }

  @Override
  public void compilFormat(FormatLogsCompiler compiler)
  {
    super.compilFormat(compiler);

    FormatLogicals formLogs = getFLProperty(PROP_COEFF_REPARTITION);
    // The coefficient text is compiled after the inherited formats.
    compiler.action(formLogs);
  }

  @Override
  public boolean isCorrect(StringBuffer sbErreur, int i)
  {
    boolean bRet = super.isCorrect(sbErreur, i);
    
    //SEP can only be connected backwards to one conv
    if(getPreviousNodes().size()!=1)
    {
      sbErreur.append(getExport());
      sbErreur.append(" : ");
      sbErreur.append(ResCvt.getString("DLG_ERROR_CONNECTOR_SEP_CONV"));
      sbErreur.append("\n");
      bRet = false;
    }

    // check that the sum of all repartition coeff is 100%
    FormatLogicals formLogs = getFLProperty(OLogConnectSep.PROP_COEFF_REPARTITION);
    
    List nextComponentWithFlowList = getNextNodes();
    Map<OComponentWithFlow, double[]> mapNextComponentWithFlowToCoeffs = new HashMap<OComponentWithFlow, double[]>();
    for(int iNext=0;iNext<nextComponentWithFlowList.size();++iNext)
    {
      // Every next node is cast to OComponentWithFlow, so a next node of any other type makes this
      // throw ClassCastException.
      OComponentWithFlow componentWithFlow = (OComponentWithFlow)nextComponentWithFlowList.get(iNext);
      double[] coeffsRep = OLogConnectSep.getCoeffsRepartition(formLogs, componentWithFlow);
      mapNextComponentWithFlowToCoeffs.put(componentWithFlow, coeffsRep);
    }

    // Each next component's coefficient array is indexed by its own flows, so this separator's
    // flows are matched to them by name.
    int nbFlows = getFlowSize();
    for(int iFlow=0;iFlow<nbFlows;++iFlow)
    {
      double sum = 0;
      // A next component that lacks the flow adds nothing to the sum. For example, "water" at 0.8
      // to Bloc1 and 0.2 to Bloc2 sums to 1.0 and passes, while 0.8 alone fails.
      for(OComponentWithFlow componentWithFlow: mapNextComponentWithFlowToCoeffs.keySet())
      {
        double[] coeffs = mapNextComponentWithFlowToCoeffs.get(componentWithFlow);
        String flowName = getFlowName(iFlow);
        for(int j=0;j<coeffs.length;++j)
        {
          if(componentWithFlow.getFlowName(j).equals(flowName))
          {
            sum += coeffs[j];
            break;
          }
        }
      }

      // tolerate floating point rounding of the summed coefficients
      if(Math.abs(sum - 1.0) > 1e-9)
      {
        sbErreur.append(getExport());
        sbErreur.append(" : ");
        sbErreur.append(ResCvt.msgFormat("DLG_ERROR_CONNECTOR_SEP_PERCENT", getFlowName(iFlow)));
        sbErreur.append("\n");

        bRet = false;
      }
    }

    return bRet;
  }

  //parse flow : "->Bloc1 (0.8, 0.1, 0.9); ->Bloc2 (0.2, 0.9, 0.1);"
  public static double[] getCoeffsRepartition(FormatLogicals formLogs, OComponentWithFlow nextComponentWithFlow)
  {
    String text = formLogs.getFormatedText();
    int nbFlows = nextComponentWithFlow.getFlowSize();
    // Coefficients are indexed by the next component's own flows, not by header order.
    double[] ret = new double[nbFlows];
    //initialisation to 0: from now on, all values set in proxygrid (and text) 
    //must be set
    for(int i=0;i<nbFlows;++i)
    {
      ret[i] = 0;
    }
    //if no coefficients are defined, all ret[i] = 0
    if(text.isEmpty())
    {
      return ret;
    }

    // Each match is a non-space token, one whitespace character and a parenthesised list. The
    // first match is taken as the header, whatever its token.
    Pattern pattern = Pattern.compile("(\\S+)\\s\\((.*?)\\)");
    Matcher matcher = pattern.matcher(text);
    List<Integer> numsFlowOrder = new ArrayList<Integer>();

    //order of flows in proxylist: 'flows (water, gas)'
    if(matcher.find())
    {
      String listCoeffsString = matcher.group(2);
      // Names are split on "," without trimming, so they must match the next component's flow
      // names exactly. A header name the component lacks maps to null, and its coefficients are
      // dropped. For example, header "flows (water,gas)" against flows [gas, water] gives the
      // order [1, 0].
      String[] flowsNames = listCoeffsString.split(",");
      for(int i=0;i<flowsNames.length;++i)
      {
        boolean isFlowPresent = false;
        for(int j=0;j<nbFlows;++j)
        {
          String flowName = nextComponentWithFlow.getFlowName(j);
          if(flowName.equals(flowsNames[i]))
          {
            numsFlowOrder.add(j);
            isFlowPresent = true;
            break; 
          }
        }

        if(!isFlowPresent)
          numsFlowOrder.add(null);
      }
    }

    // Only the first entry whose token equals the next component's export name is used. With order
    // [1, 0], "Bloc1 (0.8,0.2)" sets ret[1]=0.8 and ret[0]=0.2. A coefficient list longer than the
    // header makes numsFlowOrder.get throw IndexOutOfBoundsException, and a non-numeric
    // coefficient throws NumberFormatException.
    while(matcher.find())
    {
      String listNextBlocName = matcher.group(1);
      if(nextComponentWithFlow.getExport().equals(listNextBlocName))
      {
        String listCoeffsString = matcher.group(2);
        String[] coeffsString = listCoeffsString.split(",");
        for(int i=0;i<coeffsString.length;++i)
        {
          //ignore coeff for flow not present
          Integer numFlow = numsFlowOrder.get(i);
          if(numFlow!=null)
          {
            double coeff = Double.parseDouble(coeffsString[i]);
            ret[numFlow] = coeff;
          }
        }

        return ret;
      }
    }

    // If no entry matches, every coefficient stays 0.
    return ret;
  }

  //build flow entry : "Bloc1 (0.8,0.1,0.9)"
  public static String getCoeffsRepartition(String nextBlocName, double[] coeffs)
  {
    // Coefficients are written in Java's double text with no spaces, so "Bloc1" with {0.8, 1}
    // gives "Bloc1 (0.8,1.0)", which the parser splits back on ",".
    StringBuffer sb = new StringBuffer();
    sb.append(nextBlocName);
    sb.append(" (");
    for(int i=0;i<coeffs.length;++i)
    {
      sb.append(coeffs[i]);
      if(i+1<coeffs.length)
        sb.append(",");
    }
    sb.append(")");

    return sb.toString();
  }

  public static String getFlows(OLogConnectSep connectSep)
  {
    // Builds the header that the parser reads first, listing this separator's flows in its own
    // order, for example "flows (water,gas)".
    StringBuffer sb = new StringBuffer();
    sb.append("flows");
    sb.append(" (");
    int nbFlows = connectSep.getFlowSize();
    for(int i=0;i<nbFlows;++i)
    {
      String flowName = connectSep.getFlowName(i);
      sb.append(flowName);
      if(i+1<nbFlows)
        sb.append(",");
    }
    sb.append(")");

    return sb.toString();
  }

  /**
   * Every separator shares this one exporter instance.
   */
  private static OComponentExportPetri12 _petri12Exporter = new OExpLogConnectSep();

  @Override
  public OComponentExportPetri12 getPetri12Exporter()
  {
    return _petri12Exporter;
  }   
}
