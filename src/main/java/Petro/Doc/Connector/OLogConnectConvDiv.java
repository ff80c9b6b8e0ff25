/*
 * Logical model of a convergence/divergence connector with three properties: convergence type,
 * divergence type and an automatic optimisation flag. They default to classic, equi and false. The
 * two enums carry resource keys for their labels and tooltips. Writing XML stores all three
 * properties, and reading also accepts the older single "ConnectType" attribute, depending on the
 * document's DTD version. The Petri export picks one of three shared exporters by counting the
 * connector's previous and next nodes.
 */
package Petro.Doc.Connector;

import Cvt.Import.XMLHelperReader;
import Cvt.Util.CvtBool;
import Cvt.Util.EnumWithDesc;
import Cvt.Util.IndentWriter;
import Cvt.Util.Xml.LogXMLUtils;

import Petro.Doc.OLogConnect;
import Petro.Export.Connector.OExpLogConnectConv_U;
import Petro.Export.Connector.OExpLogConnectDivWithSupervisor_T;
import Petro.Export.Connector.OExpLogConnectIdt;
import Petro.Export.OComponentExportPetri12;
import Petro.Res.ResPetro;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXParseException;
import Cvt.Logical.DataTypes;

public class OLogConnectConvDiv extends OLogConnect
{
  public static final String PROP_CONNECTOR_CONV_TYPE = "ConnectConvType";
  public static final String PROP_OPTIM_AUTO = "OptimAuto";
  public static final String PROP_CONNECTOR_DIV_TYPE = "ConnectDivType";

  /**
   * Each constant keeps three resource keys, for a long description, a short table label and a
   * tooltip; ResPetro resolves them on every call.
   */
  public enum ConnectorConvType implements EnumWithDesc
  {
    CLASSIC("DLG_EDIT_CONNECTOR_TYPE_CLASSIC", 
            "TABLEMODEL_CONNECTOR_TYPE_CLASSIC",
            "DLG_EDIT_CONNECTOR_TYPE_CLASSIC_TOOLTIP"),
      SUBSEA_INDEPENDANT("DLG_EDIT_CONNECTOR_TYPE_SUBSEA_INDEPENDANT",
                         "TABLEMODEL_CONNECTOR_TYPE_SUBSEA_INDEPENDANT",
                         "DLG_EDIT_CONNECTOR_TYPE_SUBSEA_INDEPENDANT_TOOLTIP"),
      SUBSEA_LINKED("DLG_EDIT_CONNECTOR_TYPE_SUBSEA_LINKED",
                    "TABLEMODEL_CONNECTOR_TYPE_SUBSEA_LINKED",
                    "DLG_EDIT_CONNECTOR_TYPE_SUBSEA_LINKED_TOOLTIP"),
      PRIORITY("DLG_EDIT_CONNECTOR_TYPE_PRIORITY",
               "TABLEMODEL_CONNECTOR_TYPE_PRIORITY",
               "DLG_EDIT_CONNECTOR_TYPE_PRIORITY_TOOLTIP");

    private String _descKey;
    private String _descShortKey;
    private String _toolTipKey;

    private ConnectorConvType(String descKey, String descShortKey, String toolTipKey)
    {
      _descKey = descKey;
      _descShortKey = descShortKey;
      _toolTipKey = toolTipKey;
    }

    @Override
    public String getDesc()
    {
      return ResPetro.getString(_descKey);
    }

    public String getToolTip()
    {
      return ResPetro.getString(_toolTipKey);
    }

    public String getShortLabel()
    {
      return ResPetro.getString(_descShortKey);
    }

    /**
     * toString gives the short table label rather than the constant name, so any code that prints
     * the value shows the resource text.
     */
    @Override
    public String toString()
    {
      return getShortLabel();
    }

    /**
     * Returns every constant, so generic EnumWithDesc code can list all the choices starting from
     * any single value.
     */
    @Override
    public EnumWithDesc[] getValues()
    {
      return ConnectorConvType.values();
    }
  }

  /**
   * Same layout as the convergence types: three resource keys per constant, with the short label
   * as toString.
   */
  public enum ConnectorDivType implements EnumWithDesc
  {
    EQUI("DLG_EDIT_CONNECTOR_TYPE_EQUI",
            "TABLEMODEL_CONNECTOR_TYPE_EQUI",
            "DLG_EDIT_CONNECTOR_TYPE_EQUI_TOOLTIP"),
      PRIORITY_ORDERED("DLG_EDIT_CONNECTOR_TYPE_PRIORITY_ORDERED",
                       "TABLEMODEL_CONNECTOR_TYPE_PRIORITY_ORDERED",
                       "DLG_EDIT_CONNECTOR_TYPE_PRIORITY_ORDERED_TOOLTIP"),
      PRIORITY_NOT_ORDERED("DLG_EDIT_CONNECTOR_TYPE_PRIORITY_NOT_ORDERED",
               "TABLEMODEL_CONNECTOR_TYPE_PRIORITY_NOT_ORDERED",
               "DLG_EDIT_CONNECTOR_TYPE_PRIORITY_NOT_ORDERED_TOOLTIP");
   
    private String _descKey;
    private String _descShortKey;
    private String _toolTipKey;

    private ConnectorDivType(String descKey, String descShortKey, String toolTipKey)
    {
      _descKey = descKey;
      _descShortKey = descShortKey;
      _toolTipKey = toolTipKey;
    }

    @Override
    public String getDesc()
    {
      return ResPetro.getString(_descKey);
    }

    public String getToolTip()
    {
      return ResPetro.getString(_toolTipKey);
    }

    public String getShortLabel()
    {
      return ResPetro.getString(_descShortKey);
    }

    @Override
    public String toString()
    {
      return getShortLabel();
    }

    @Override
    public EnumWithDesc[] getValues()
    {
      return ConnectorDivType.values();
    }
  }
  public OLogConnectConvDiv()
  {
    setProperty(PROP_CONNECTOR_CONV_TYPE, ConnectorConvType.CLASSIC);
    setProperty(PROP_CONNECTOR_DIV_TYPE, ConnectorDivType.EQUI);
    setProperty(PROP_OPTIM_AUTO, new CvtBool(false));
  }

  @Override
  public OLogConnectConvDiv clone()
  {
    OLogConnectConvDiv ret = new OLogConnectConvDiv();
    ret.copy(this);
    return ret;
  }

  @Override
  public String getXMLKey()
  {
    return "conex";
  }

  @Override
  public Class getToolClass()
  {
    return OToolConnectConvDiv.class;
  }

  @Override
  public int getDataType()
  {
    return DataTypes.PETRO_CONNECTOR;
  }

  @Override
  public void writeAttributXML(IndentWriter writer) throws IOException
  {
    super.writeAttributXML(writer);
    // Base attributes are written first, then both enum types, then the optimisation flag.
    writeEnumPropertyXML(writer,PROP_CONNECTOR_CONV_TYPE);
    writeEnumPropertyXML(writer,PROP_CONNECTOR_DIV_TYPE);
    writePropertyXML(writer, PROP_OPTIM_AUTO);
  }

  @Override
  public void readExternalXML(Map attrs, XMLHelperReader xmlHelper) throws SAXParseException
  {
    super.readExternalXML(attrs, xmlHelper);
    // Lecture specifique au document 
    int numDtd = xmlHelper.getBaseDtdVersion();
    
    // Documents of DTD version 9 or below store only "ConnectType", as a number used as an index
    // into ConnectorConvType. A missing value gives 0, which is CLASSIC, and an ordinal of 4 or
    // more throws ArrayIndexOutOfBoundsException. The divergence type is not read in this branch,
    // so it keeps the value it already holds.
    if ( numDtd <= 9 )
    {
      Long ordinalLong = LogXMLUtils.readLongPropertyXML(attrs, xmlHelper, "ConnectType");
      int ordinal = ordinalLong==null?0:ordinalLong.intValue();
      setProperty(PROP_CONNECTOR_CONV_TYPE, ConnectorConvType.values()[ordinal]);
    }
    else
    {
      // Attribute names are looked up in lower case. If the new convergence attribute exists, both
      // types are read. Otherwise a legacy "ConnectType" attribute sets the convergence type only,
      // and if neither attribute exists, both types stay unchanged.
      if(attrs.get(PROP_CONNECTOR_CONV_TYPE.toLowerCase())!=null)
      {
        readEnumPropertyXML(attrs, xmlHelper, PROP_CONNECTOR_CONV_TYPE, ConnectorConvType.class);
        readEnumPropertyXML(attrs, xmlHelper, PROP_CONNECTOR_DIV_TYPE, ConnectorDivType.class);
      }
      else if(attrs.get("ConnectType".toLowerCase())!=null)
        setProperty(PROP_CONNECTOR_CONV_TYPE, LogXMLUtils.readEnumPropertyXML(attrs, xmlHelper, "ConnectType", ConnectorConvType.class));

    }
    // The optimisation flag is read for every DTD version.
    readBoolPropertyXML(attrs, xmlHelper, PROP_OPTIM_AUTO);
  }

  /**
   * All connectors of this class share one exporter instance of each kind.
   */
  private static OComponentExportPetri12 _petri12ExporterConv = new OExpLogConnectConv_U();
  private static OComponentExportPetri12 _petri12ExporterDiv = new OExpLogConnectDivWithSupervisor_T();
  private static OComponentExportPetri12 _petri12ExporterIdt = new OExpLogConnectIdt();

  @Override
  public OComponentExportPetri12 getPetri12Exporter()
  {
    //adapt exporter depending on connector
    List previousNodes = getPreviousNodes();
    List nextNodes = getNextNodes();
    
    // One input with several outputs uses the divergence exporter, several inputs with one output
    // use the convergence exporter, and one-to-one uses the Idt exporter. For example, 1 previous
    // and 3 next nodes pick the divergence exporter.
    if(previousNodes.size()==1 && nextNodes.size()>1)
      return _petri12ExporterDiv;
    else if(previousNodes.size()>1 && nextNodes.size()==1)
      return _petri12ExporterConv;
    else if(previousNodes.size()==1 && nextNodes.size()==1)
      return _petri12ExporterIdt;
    else
    {
      // Any other count, such as no inputs or several on both sides, trips the assertion when
      // assertions are enabled and otherwise returns null.
      assert(false);//error
      return null;
    }  
  }  
}
