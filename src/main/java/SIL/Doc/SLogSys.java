/*
 * Represents a safety instrumented system that groups SIFs, stored as logicals attached to the
 * Sifs expression, and combines them by a Config of serial, parallel or a manual expression.
 * printDAG writes the system failure equation and printSpuriousDag writes the spurious-trip
 * equation, and each uses the opposite operator of the other for the serial and parallel cases.
 * isCorrect collects every validation error into a buffer. The result methods derive SIL, RRF,
 * conclusion and remark from PFD or PFH, depending on which one the document computed last. One
 * static expression compiler for the manual configuration is shared by all instances.
 */
package SIL.Doc;

import Bool.Computation.AlbiziaEngineManager;
import Bool.Doc.DagVariable;

import Cvt.Arbo.CvtTreeUserObject;
import Cvt.Import.XMLHelperReader;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.FormatLogicals.TextFormater;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Option.OptionsToolsInterface;
import Cvt.Res.ResCvt;
import Cvt.Util.EnumWithDesc;
import Cvt.Util.IndentWriter;
import Cvt.Util.Math.SILConverter;
import Cvt.Util.Swing.WithToolTip;
import Cvt.Util.Xml.LogXMLUtils;

import SIL.Res.ResSIL;
import SIL.Util.SILComputationUtils;
import SIL.Util.SLogSysConfigExpressionCompiler;

import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import org.xml.sax.SAXParseException;

/**
 * Système instrumenté de sécurité
 */
public class SLogSys extends Logical
implements WithSpuriousTrip, DagVariable, CvtTreeUserObject, WithReportProp
{
  //------------------------------------------------------------------
  //
  // ----- Membres
  //
  // -----
  //------------------------------------------------------------------

  //
  // ---> Constantes
  //
  
  public static final String PROP_SIFS   = "Sifs";
  /**
   * Config holds a Config enum value, and ConfigManual holds the expression text used only when
   * Config is Manual.
   */
  public static final String PROP_CONFIG = "Config";
  public static final String PROP_CONFIG_MANUAL = "ConfigManual";
  
  /**
   * The description and tooltip texts are looked up from ResCvt keys on each call rather than
   * stored.
   */
  public enum Config implements EnumWithDesc, WithToolTip
  {
    Serial("DLG_CONF_SERIAL","DLG_CONF_SERIAL_TOOLTIP"),
    Parallel("DLG_CONF_PARALLEL","DLG_CONF_PARALLEL_TOOLTIP"),
    Manual("DLG_CONF_MANUAL","DLG_CONF_MANUAL_TOOLTIP");

    private String _key;
    private String _toolTipKey;

    Config(String key,String toolTipKey)
    {
      _key = key;
      _toolTipKey = toolTipKey;
    }

    @Override
    public String getDesc()
    {
      return ResCvt.getString(_key);
    }
    
    public String getToolTip()
    {
      return ResCvt.getString(_toolTipKey);
    }

    @Override
    public EnumWithDesc[] getValues()
    {
      // The values are exposed through EnumWithDesc so generic code can list the choices.
      return values();
    }
  };

  public static final String BASE_NAME = "system";
  /**
   * ID_XML is the element name that writeExternalXML puts around the attributes and content.
   */
  public static final String ID_XML = "sifsys";

  //
  // -----
  //
  
  public SLogSys()
  {
    super();
    // A new system starts with no SIFs, a serial configuration and an empty manual expression, and
    // PropReport then adds its default report properties.
    setProperty(PROP_SIFS, new FormatLogicals(""));
    setProperty(PROP_CONFIG, Config.Serial);
    setProperty(PROP_CONFIG_MANUAL, new FormatLogicals(""));
    PropReport.createDefaultProps(this);
  }

  //
  // ---> Accesseurs
  //

  @Override
  public Logical clone()
  {
    SLogSys result = new SLogSys();
    result.copy(this);
    return result;
  }

  @Override
  public int getDataType()
  {
    return DataTypes.SIF_SYS;
  }

  @Override
  public String getBaseName()
  {
    return BASE_NAME;
  }

  @Override
  public Object getKey()
  {
    return getProperty("Name");
  }
  
  //
  // ---> XML
  //
  
  @Override
  public void writeExternalXML(IndentWriter writer) throws IOException
  {
    // The output is <sifsys attrs> then the indented content then </sifsys>, and the +1 and -1
    // indent calls must stay balanced.
    writer.write("<"); writer.write(ID_XML);
    writeAttributXML(writer);
    writer.write(">\n");
    writer.addIndent(+1);
    writeContentXML(writer);
    writer.addIndent(-1);
    writer.write("</"); writer.write(ID_XML); writer.write(">\n");
  }
  
  @Override
  public void writeAttributXML(IndentWriter writer) throws IOException
  {
    super.writeAttributXML(writer);
    // Config is written as an enum attribute, and readExternalXML reads it back with Config.class.
    writeEnumPropertyXML(writer,PROP_CONFIG);
  }
  
  public void writeContentXML(IndentWriter writer) throws IOException
  {
    writeFLRessource(writer,PROP_SIFS);
    writeFLRessource(writer,PROP_CONFIG_MANUAL);
    // Each report property defined by PropReport is written as its own log property element.
    String[]properties = PropReport.getProperties();
    for (int i=0; i < properties.length; i++)
      LogXMLUtils.writeLogPropertyXML(writer,properties[i],getProperty(properties[i]));
  }
  
  @Override
  public void readExternalXML(Map map,XMLHelperReader helper) throws SAXParseException
  {
    super.readExternalXML(map,helper);
    readEnumPropertyXML(map,helper,PROP_CONFIG,Config.class);
  }

  //
  // ----- Compilateur de format
  //
  
  @Override
  public void compilFormat(FormatLogsCompiler compiler)
  {
    super.compilFormat(compiler);
    // Both expressions are registered with the compiler so that their references to other logicals
    // are compiled.
    compiler.action(getFLProperty(PROP_SIFS));
    compiler.action(getFLProperty(PROP_CONFIG_MANUAL));
  }
  
  /**
   * This compiler is static and therefore shared, and each getCfgManualCompiler call
   * re-initialises it for the calling document and system.
   */
  private static SLogSysConfigExpressionCompiler _dataCfgManual = null;
  
  /**
   * Accède au compilateur pour le texte de la configuration manuel en ayant réallouer si besoin est
   * @param isVerified true si l'on doit vérifier la validité
   * @return le compilateur
   */
  public SLogSysConfigExpressionCompiler getCfgManualCompiler(boolean isVerified)
  {
    // The compiler is created lazily on first use and then reused, and init must run before each
    // use because another system may have used it last.
    if (_dataCfgManual == null)
      _dataCfgManual = new SLogSysConfigExpressionCompiler();
    _dataCfgManual.init(_doc,this);
    _dataCfgManual.setCompile(isVerified);
    return _dataCfgManual;
  }

  //
  // ----- Test de correction
  //
  
  @Override
  public boolean isCorrect(StringBuffer buffer, int option)
  {
    // Par défaut, on s'assure de la cohérence du nom
    boolean ret = super.isCorrect(buffer,option);

    // On vérifie que l'expression n'est pas detachée
    FormatLogicals flText = getFLProperty(PROP_SIFS);
    // An expression with detached logicals adds a VERIFY_SET_DETACH line prefixed with the export
    // name.
    if (flText != null && flText.withDetach())
    {
      buffer.append(getExport());
      buffer.append(" : ");
      buffer.append(ResCvt.getString("VERIFY_SET_DETACH"));
      buffer.append("\n");
      ret = false;
    }

    // On vérifie que le systeme n'est pas vide
    if (flText.getAttachedLogicals().isEmpty())
    {
      buffer.append(getExport());
      buffer.append(" : ");
      buffer.append(ResCvt.getString("VERIFY_EMPTY_SYS"));
      buffer.append("\n");
      ret = false;
    }
    
    // The manual expression is checked only when the configuration is Manual.
    if (((Config)getProperty(PROP_CONFIG)) == Config.Manual)
    {
      FormatLogicals textExpr = getFLProperty(PROP_CONFIG_MANUAL);
      if (textExpr != null && textExpr.withDetach())
      {
        buffer.append(getExport());
        buffer.append(" : ");
        buffer.append(ResCvt.getString("VERIFY_SET_DETACH"));
        buffer.append("\n");
        ret = false;
      }
      else
      {
        String toCompute = textExpr.getText();
        // An empty manual expression is reported with its own message.
        if (toCompute.isEmpty())
        {
          buffer.append(getExport());
          buffer.append(" : ");
          buffer.append(ResSIL.getString("DLG_SIF_CONFIG_MANUAL_EMPTY"));
          buffer.append("\n");
          ret = false;
        }
      }
    }
    
    // Checks do not stop at the first error, so the buffer may hold several lines and ret is false
    // if any check failed.
    return ret;
  }

  public void printDAG(Appendable out,Appendable law) throws IOException
  {
    FormatLogicals sifs = getFLProperty(PROP_SIFS);
    List<Logical> without = sifs.getAttachedLogicals();
    
    // With no SIFs nothing at all is written, so no equation defines this system's variable.
    if (without.isEmpty())
      return;
    
    out.append(getVariableName());
    out.append(" := (");
    
    Config config = (Config)getProperty(PROP_CONFIG);
    
    if (config == Config.Serial || config == Config.Parallel)
    {
      // A failure of any SIF fails a serial system, hence OR; a parallel system fails only when
      // all do, hence AND. For SIFs A, B and C in series this writes "sys := (A | B | C );".
      String operator = (config == Config.Serial) ? " | " : " & ";
      for (Iterator<Logical> i = without.iterator(); i.hasNext(); )
      {
        Logical currentLog = i.next();
        assert currentLog instanceof DagVariable;
        out.append(((DagVariable)currentLog).getVariableName());
        if (i.hasNext())
          out.append(operator);
      }
    }
    else
    {
      FormatLogicals flConf = getFLProperty(PROP_CONFIG_MANUAL);
      // Each logical in the manual text is replaced by its DAG variable name.
      String text = flConf.getFormatedText(new TextFormater()
      {
        @Override
        public void apprendLog(StringBuffer buffer, Logical log)
        {
          assert log instanceof DagVariable;
          buffer.append(((DagVariable)log).getVariableName());
        }
      });
      
      // Échange des opérateurs & et |
      text = text.replace('&','$');
      text = text.replace('|','&');
      text = text.replace('$','|');
      
      out.append(text);
    }
      
    out.append(" );");
  }

  @Override
  public void printSpuriousDag(Appendable out) throws IOException
  {
    FormatLogicals sifs = getFLProperty(PROP_SIFS);
    List<Logical> without = sifs.getAttachedLogicals();
    
    if (without.isEmpty())
      return;
    
    out.append(getSpuriousVarName());
    out.append(" := (");
    
    Config config = (Config)getProperty(PROP_CONFIG);
    if (config == Config.Serial || config == Config.Parallel)
    {
      // For spurious trips the operators are the reverse of printDAG: serial uses AND and parallel
      // uses OR.
      String operator = (config == Config.Serial) ? " & " : " | ";
      for (Iterator<Logical> i = without.iterator(); i.hasNext(); )
      {
        WithSpuriousTrip currentLog = (WithSpuriousTrip)i.next();
        out.append(currentLog.getSpuriousVarName());
        if (i.hasNext())
          out.append(operator);
      }
    }
    else
    {
      FormatLogicals flConf = getFLProperty(PROP_CONFIG_MANUAL);
      // Unlike printDAG, the manual text is written here without the &/| swap.
      out.append(flConf.getFormatedText(new TextFormater()
      {
        @Override
        public void apprendLog(StringBuffer buffer, Logical log)
        {
          buffer.append(((WithSpuriousTrip)log).getSpuriousVarName());
        }
      }));
    }
      
    out.append(" );\n");
  }

  @Override
  public void flagDAGChildren(long flag, boolean inverse,OptionsToolsInterface optionsTools)
  {
    // changeFlag returning false stops the walk, which keeps shared children from being revisited.
    if (!changeFlag(flag,inverse))
      return;
    
    // Only attached SIFs that are DagVariables receive the flag.
    for (Iterator<Logical> i = getFLProperty(PROP_SIFS).getAttachedLogicals().iterator(); i.hasNext(); )
    {
      Logical currentLog = i.next();
      if (currentLog instanceof DagVariable)
        ((DagVariable)currentLog).flagDAGChildren(flag, inverse,optionsTools);
    }
  }

  /**
   * A system has no DAG parent to flag, so this is empty.
   */
  @Override
  public void flagDAGParent (long flag, boolean inverse,boolean resetDependanceOnly)
  {
  }

  @Override
  public boolean isBooleanSonOfRef(DagVariable var, List<Object> parents)
  {
    return false;
  }

  @Override
  public String getVariableName()
  {
    // The export ID is quoted by AlbiziaEngineManager so it can serve as an engine variable name.
    return AlbiziaEngineManager.quote(getExportID().toString());
  }

  @Override
  public String getSpuriousVarName()
  {
    // The spurious variable is the quoted name plus "_Spurious", matching the left side written by
    // printSpuriousDag.
    return getVariableName()+"_Spurious";
  }

  @Override
  public String getDisplayedName()
  {
    return (String)getProperty("Name");
  }

  @Override
  public Icon getDisplayedIcon()
  {
    return null;
  }
  
  @Override
  public String getToolTip(MouseEvent event)
  {
    StringBuffer buffer = new StringBuffer();
    buffer.append(getDisplayedName());
    buffer.append("\n");
    
    Config config = (Config)getProperty(PROP_CONFIG);
    buffer.append("Conf. : ");
    buffer.append(config.getDesc());
    // Only a manual configuration appends its formatted expression to the tooltip.
    if (config == Config.Manual)
    {
      buffer.append(" : ");
      buffer.append(getFLProperty(PROP_CONFIG_MANUAL).getFormatedText());
    }
    buffer.append("\n");

    return buffer.toString();
  }

  @Override
  public Collection<CvtTreeUserObject> getChilds()
  {
    // The tree children are the attached SIFs in expression order, and each is asserted to be a
    // CvtTreeUserObject.
    List<Logical> logicals = getFLProperty(PROP_SIFS).getAttachedLogicals();
    List<CvtTreeUserObject> result = new ArrayList<CvtTreeUserObject>();
    
    if (logicals != null)
    {
      for (Iterator<Logical> i = logicals.iterator(); i.hasNext(); )
      {
        Logical log = i.next();
        assert log instanceof CvtTreeUserObject;
        result.add((CvtTreeUserObject)log);
      }
    }
    
    return result;
  }

  @Override
  public double getPFDorPFH(DagVariable var)
  {
    // Whether PFD or PFH is used follows the document's last computation, not a property of this
    // system.
    return isPFD() ? SILComputationUtils.getPFD(_doc, var) : SILComputationUtils.getPFH(_doc, var);    
  }
  
  public double getPFDorPFH()
  {
    return getPFDorPFH(this);    
  }

  public int getComputedSil()
  {
    if (isPFD())
      return SILConverter.getPFDSIL(SILComputationUtils.getPFD(_doc, this));
    else
      return SILConverter.getPFHSIL(SILComputationUtils.getPFH(_doc, this));
  }

  public int getComputedRRF()
  {
    // RRF is 1/PFD truncated, so PFD 0.002 gives 500; the PFH branch also divides by 10000, so PFH
    // 1E-7 gives 1E7/1E4 = 1000.
    if (isPFD())
      return (int)(1/SILComputationUtils.getPFD(_doc, this));
    else
      return (int)(1/SILComputationUtils.getPFH(_doc, this) / 10000);
  }
  
  public int getAchievedSIL()
  {
    // The achieved SIL is the lower of the architectural limit and the SIL derived from the
    // probability.
    return isPFD() ? getAchievedSILPFD() : getAchievedSILPFH();
  }

  private int getAchievedSILPFD()
  {
    return Math.min(getMaxSILOfArchitecture(), getMaxSILFromPFD());
  }

  private int getAchievedSILPFH()
  {
    return Math.min(getMaxSILOfArchitecture(), getMaxSILFromPFH());
  }

  private int getMaxSILOfArchitecture()
  {        
    // The limit is fixed at 4, so the minimum always equals the probability-based SIL whenever
    // that SIL is at most 4.
    return 4;
  }

  private int getMaxSILFromPFD()
  {
    return SILConverter.getPFDSIL(SILComputationUtils.getPFD(_doc, this));
  }

  private int getMaxSILFromPFH()
  {
    return SILConverter.getPFHSIL(SILComputationUtils.getPFH(_doc, this));
  }

  public boolean isPFD()
  {
    return SILComputationUtils.isLastComputePFD(_doc);
  }
  
  public String getConclusion()
  {
    // The expected SIL and RRF are parsed from the expvalue and exprrf properties, and non-integer
    // text throws NumberFormatException.
    return SILComputationUtils.createConclusion(this,getAchievedSIL(), Integer.parseInt(getProperty("expvalue")
      .toString()), getComputedRRF(), Integer.parseInt(getProperty("exprrf").toString()));
  }
  
  public String getRemark()
  {    
    // The remark uses the same four inputs as getConclusion but builds its text with
    // createComment.
    return SILComputationUtils.createComment(this,getAchievedSIL(), Integer.parseInt(getProperty("expvalue")
      .toString()), getComputedRRF(), Integer.parseInt(getProperty("exprrf").toString()));
  }
}
