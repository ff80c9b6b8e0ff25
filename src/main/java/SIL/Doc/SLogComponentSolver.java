/*
 * Models a solver component whose parent is a channel, with defaults of PFD 0.0005, PFH 5E-8, type
 * TYPE1, a constant law and Lambda 5E-8. printDAG emits either an alias to a referenced boolean
 * variable or a law line, which is constant with PFD and PFH or periodic-test with eleven
 * parameters. getBestNormalPoints picks the time points for that same law choice. The component
 * counts as a single BDD leaf, and its two probability properties are compiled, written to SIF and
 * listed in the model properties.
 */
package SIL.Doc;

import Bool.BooleanReference;
import Bool.Law.ArlBestPointsFinder;

import Cvt.Import.XMLHelperReader;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Util.CvtLong;
import Cvt.Util.File.GrifDirectories;
import Cvt.Util.IndentWriter;

import SIL.SolverType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import org.xml.sax.SAXParseException;

public class SLogComponentSolver extends SLogComponent
{
  // ---> Membres
  // Paramètres :
  //   PROPERTY_PFD_SOLVER : PFD du solveur
  //   PROPERTY_PFH_SOLVER : PFH du solveur
  
  public static final int CST_LAW = 0;
  /**
   * printDAG and getBestNormalPoints test only for CST_LAW, so any other LawType value, including
   * this one, selects the periodic-test law.
   */
  public static final int TPC_LAW = 1;
  
  /**
   * These keys are used by compilFormat, writeSIFCompProperties and getPropertiesForModel, so
   * renaming one must cover all three.
   */
  public static final String PROPERTY_PFD_SOLVER = "SolverPFD";
  public static final String PROPERTY_PFH_SOLVER = "SolverPFH";
  
  // ---> Constructeur :
  
  public SLogComponentSolver (SBDDVariable parent)
  {
    // Solvers carry the SOLVERS part code with a null reference and -1 for both indexes.
    super(parent, new SComponentCode(SPart.PartID.SOLVERS, null, -1, -1));
    
    setProperty("TypeInstru", SolverType.TYPE1);
    // The defaults are stored as FormatLogicals text; 0.0005 and 0.00000005 equal the "5E-4" and
    // "5E-8" defaults used when writing SIF.
    setProperty(PROPERTY_PFD_SOLVER, new FormatLogicals("0.0005"));
    setProperty(PROPERTY_PFH_SOLVER, new FormatLogicals("0.00000005"));
    setProperty("LawType", new CvtLong(CST_LAW));
    setProperty("Lambda", new FormatLogicals("5E-8"));
  }
  
  // ---> Accesseurs / Mutateurs :

  @Override
  public void compilFormat(FormatLogsCompiler compiler)
  {
    super.compilFormat(compiler);
    // The casts assume both properties still hold FormatLogicals; any other value type throws
    // ClassCastException here.
    compiler.action((FormatLogicals)getProperty(PROPERTY_PFD_SOLVER));
    compiler.action((FormatLogicals)getProperty(PROPERTY_PFH_SOLVER));
  }
  
  @Override
  public SLogComponentSolver clone()
  {
    // The clone starts with a null parent, and all state comes from copy(this).
    SLogComponentSolver result = new SLogComponentSolver(null);
    result.copy(this);
    return result;
  }
  
  @Override
  public SChanel getParent()
  {
    // The constructor accepts any SBDDVariable, but this cast fails unless the parent is an
    // SChanel.
    return (SChanel)_parent;
  }
  
  // ---> XML et SIF :

  @Override
  public void writeAttributXML(IndentWriter writer) throws IOException
  {
    super.writeAttributXML(writer);
  }
  
  @Override
  public void readExternalXML (Map attribut, XMLHelperReader helper) throws SAXParseException
  {
    super.readExternalXML(attribut,helper);
    // Inherited attributes are read first, then TypeInstru is parsed as a SolverType enum.
    readEnumPropertyXML(attribut, helper, "TypeInstru",SolverType.class);
  }

  @Override
  public void writeSIFCompProperties(IndentWriter writer) throws IOException
  {
    super.writeSIFCompProperties(writer);
    // The second argument is the default text for each resource, matching the constructor values.
    writeFLRessource(writer, PROPERTY_PFD_SOLVER,"5E-4");
    writeFLRessource(writer, PROPERTY_PFH_SOLVER,"5E-8");
  }

  // ---> Méthodes d'instance :  

  @Override
  public File getDefaultModelName()
  {
    // The model file is model-solver.xml under the user's module home for the document's
    // application ID.
    return new File(GrifDirectories.getModuleHomeForUser(getDoc().getAppl().getID()),"model-solver.xml");
  }

  @Override
  public void printDAG(Appendable out,Appendable law) throws IOException
  {
    BooleanReference ref = getBooleanReference();
    
    // With a boolean reference the solver only aliases the referenced variable, writing "name :=
    // refName;" to out and no law at all.
    if (ref != null)
    {
      out.append(getVariableName());
      out.append(" := ");
      out.append(((SBDDVariable)ref).getVariableName());
      out.append(";\n");
    }
    else
    {
      CvtLong lawType = (CvtLong)getTrueProperty("LawType");
      law.append("law ");
      law.append(getVariableName());
      
      // With the defaults this writes the constant law with PFD 0.0005 and then PFH 5E-8.
      if (lawType.Int() == CST_LAW)
      {
        law.append(" constant ");
        law.append(String.valueOf(getNumericValue(PROPERTY_PFD_SOLVER)));
        law.append(" ");
        law.append(String.valueOf(getNumericValue(PROPERTY_PFH_SOLVER)));
        law.append(";\n");
      }
      else
      {
        // The eleven values are written space-separated in a fixed positional order, so reordering
        // these appends changes the meaning of the line.
        law.append(" periodic-test ");
        law.append(String.valueOf(getLambda()));
        law.append(" ");
        law.append(String.valueOf(getLambdaStar()));
        law.append(" ");
        law.append(String.valueOf(getMu()));
        law.append(" ");
        law.append(String.valueOf(getTau()));
        law.append(" ");
        law.append(String.valueOf(getTeta()));
        law.append(" ");
        law.append(String.valueOf(getGamma()));
        law.append(" ");
        law.append(String.valueOf(getPi()));
        law.append(" ");
        law.append(String.valueOf(getX()));
        law.append(" ");
        law.append(String.valueOf(getSigma()));
        law.append(" ");
        law.append(String.valueOf(getOmegaTest()));
        law.append(" ");
        law.append(String.valueOf(getOmegaReparation()));
        law.append(";\n");
      }
    }
  }
  
  @Override
  public void printSpuriousDag(Appendable out) throws IOException
  {
    // A solver's spurious-trip variable is fixed at 0, so it never contributes a spurious trip.
    out.append(getSpuriousVarName());
    out.append(" := 0;\n");
  }
 
  @Override
  public SortedSet<Double> getBestNormalPoints(double maxTime, boolean exploredAuth, boolean exploredUnauth, boolean exploredAllFailure)
  {
    SortedSet<Double> bestPoints = new TreeSet<Double>();
    // Under a constant law only the two ends of the interval are needed; for maxTime 0 the TreeSet
    // keeps a single point.
    if (((CvtLong)getTrueProperty("LawType")).Int() == CST_LAW)
    {
      bestPoints.add(0.0);
      bestPoints.add(maxTime);
    }
    else
    {
      // The TreeSet merges the normal points with the discontinuities derived from tau, teta and
      // pi, sorting them and dropping duplicates.
      bestPoints.addAll(ArlBestPointsFinder.getBestNormalPointsTPC(
        getLambda(),
        getLambdaStar(),
        getMu(),
        getTau(),
        getTeta(),
        getPi(),
        getX(),
        maxTime, 
        exploredAuth,
        exploredUnauth,
        exploredAllFailure
      ));
      bestPoints.addAll(ArlBestPointsFinder.getDiscontinuityPointsTPC(getTau(),getTeta(),getPi(), maxTime));
    }
    
    return bestPoints;
  }
  
  @Override
  public List<String> getBDDVariablesNodes()
  {
    // The solver is one variable, so its node list and its leaf list are the same.
    return getBDDVariablesLeaves();
  }

  @Override
  public List<String> getBDDVariablesLeaves()
  {
    List<String>  result = new ArrayList<String >();
    result.add(getVariableName());
    return result;
  }
  
  // ---> Résultats :
  
  @Override
  public String[] getPropertiesForModel()
  {
    String[] standard = super.getPropertiesForModel();
    // The array is extended by two slots; for example, three inherited keys give length 5, with
    // PFD at index 3 and PFH at index 4.
    String[] result = Arrays.copyOf(standard, standard.length + 2);
    result[standard.length]   = PROPERTY_PFD_SOLVER;
    result[standard.length+1] = PROPERTY_PFH_SOLVER;
    return result;
  }
  
} // SLogComponentSolver
