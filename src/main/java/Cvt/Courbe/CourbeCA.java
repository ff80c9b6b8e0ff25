/*
 * Plots two columns of a case-analysis result as a chart curve, or the values of its named
 * intervals when the sojourn flag is set. The case analysis, result path, column indices and
 * sojourn flag are resolved again on each call through getCAResult against the document's result
 * bank. Every series builder and every range, unit and interval query starts from that lookup. On
 * XML load the raw paths wait in temporary strings until initialize resolves them, so the document
 * must be set first. Editing copies the fields into a BoxEditCourbeCA and reads them back only
 * when the dialog is confirmed.
 */
package Cvt.Courbe;

import Computation.Case.CAParams;
import Computation.Case.CAResult;
import Computation.Case.CaseAnalysis;
import Computation.Case.Point.CAPoint;

import Cvt.Document;
import Cvt.Import.XMLHelperReader;
import Cvt.Res.ResCvt;
import Cvt.Util.IndentWriter;
import Cvt.Util.Math.CvtUnit;
import Cvt.Util.Math.Interval;
import Cvt.Util.Math.NamedInterval;
import Cvt.Util.Math.NoUnit;
import Cvt.Util.Math.WithNamedIntervals;

import java.awt.Color;
import java.awt.EventQueue;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.jfree.chart.plot.XYPlot;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.xy.XYIntervalSeries;
import org.jfree.data.xy.XYSeries;
import org.xml.sax.SAXParseException;

public class CourbeCA extends CourbeWithCase implements WithNamedIntervals
{ public CourbeData clone()
  { CourbeCA v=new CourbeCA();
    // Duplicates by building an empty instance and copying this one's fields into it.
    v.copy(this);
    return v;
  }
  /**
   * A default case analysis is taken from the bank only when none is set yet, so one already
   * loaded or copied is kept.
   */
  public void setDoc(Document doc)
  { if(_ca==null&&doc!=null)
      _ca=doc.getResultBank().getDefaultCaseAnalysis();
    super.setDoc(doc);
  }
  /**
   * The case analysis is shared by reference, not duplicated.
   */
  protected void copy(CourbeCA e)
  { super.copy(e);
    _ca            =e._ca;
    _x_idx         =e._x_idx;
    _y_idx         =e._y_idx;
    _sojournTime=e._sojournTime;
  }
  public  String getTypeKey()
  { return TYPE_KEY;
  }
  public  String getTypeName()
  { return "DLG_COURBE_COURBEDATA_NAME_CA";
  }
  public final static String TYPE_KEY="case-analysis";
  /**
   * Returns an empty string when there is no result path. The case-analysis name is prefixed only
   * when it is not the bank default, giving for example "name/" followed by the inherited resume.
   */
  public String getResume()
  { if(_resultPath==null||_resultPath.length==0) return ""; // pas de résultats sélectionnée
    StringBuffer buf=new StringBuffer();
    if(_ca!=null&&!_doc.getResultBank().isDefault(_ca))
    { buf.append(_ca.getName());
      buf.append("/");
    }
    buf.append(super.getResume());
    return buf.toString();
  }
  /**
   * The box is filled from the current fields. They are overwritten only if the modal dialog
   * returns true.
   */
  public boolean edit(JDialog parent)
  { BoxEditCourbeCA b=new BoxEditCourbeCA(parent,getDoc());
    initEditionBox(b);
    if(b.DoModal())
    { readEditionBox(b);
      return true;
    }
    return false;
  }
  public void initEditionBox(BoxEditCourbe b)
  { super.initEditionBox(b);
    BoxEditCourbeCA eb=(BoxEditCourbeCA)b;
    eb.setCAPath(_ca);
    eb.setResultPath(_resultPath);
    eb.setXCol(_x_idx);
    eb.setYCol(_y_idx);
    eb.setSojourn(_sojournTime);
  }
  public void readEditionBox(BoxEditCourbe b)
  { super.readEditionBox(b);
    BoxEditCourbeCA eb=(BoxEditCourbeCA)b;
    _ca            =eb.getSelectedCA();
    _resultPath    =eb.getResultPath();
    _x_idx         =eb.getXCol();
    _y_idx         =eb.getYCol();
    _sojournTime=eb.isSojourn();
    // Generic values are rebuilt at once so they match the newly chosen columns and result.
    computeGenerics(NoUnit.NO_UNIT);
  }
  /**
   * Valid only when the chosen case analysis and result path still resolve to a result.
   */
  public boolean verify()
  { return (getCAResult()!=null);
  }
  /**
   * Raw paths read from XML are kept here because they can only be resolved against the document's
   * bank, which initialize does later.
   */
  String _tmpXmlCaPath    =null;
  String _tmpXmlResultPath=null;
  /**
   * Each parameter is dispatched on its "name" attribute after the parent class sees it. Names not
   * listed here are left to the parent.
   */
  public void processXMLParam(Map values,XMLHelperReader reader) throws SAXParseException
  { super.processXMLParam(values,reader);
    String name=reader.getAttribut(values,"name");
    if(name.equals("capath"))
    { _tmpXmlCaPath=reader.getAttribut(values,"value");
    }
    else if(name.equals("resultpath"))
    { if(reader.getBaseDtdVersion()<=5)
      {  // pour les anciennes versions du fichier on remplace "/SIL/" par "/PR/" dans le chemin
        _tmpXmlResultPath=reader.getAttribut(values,"value").replace("/SIL/","/PR/");
      }
      else
      {  _tmpXmlResultPath=reader.getAttribut(values,"value");
      }
    }
    else if(name.equals("x"))
      _x_idx=reader.getLongAttribut(values,"value").intValue();
    else if(name.equals("y"))
      _y_idx=reader.getLongAttribut(values,"value").intValue();
    else if(name.equals("sojourn"))
      _sojournTime=reader.getBoolAttribut(values,"value");
  }
  /**
   * Writes five courbe-data-param elements in a fixed order: capath, resultpath, x, y and sojourn.
   * processXMLParam reads them back by name.
   */
  protected void writeParamsXML(IndentWriter writer) throws IOException
  { super.writeParamsXML(writer);
    writer.write("<courbe-data-param name=\"capath\" value=\"");
    writer.write(_doc.getResultBank().toXMLPath(_ca));
    writer.write("\"/>\n");
    writer.write("<courbe-data-param name=\"resultpath\" value=\"");
    CaseAnalysis ca;
    ca=getCA();
    // When the case analysis is missing or no longer in the bank, a single space is written so the
    // attribute is never empty.
    if(ca==null||false==_doc.getResultBank().isInBank(_ca))
    { writer.write(" ");
    }
    else
    { writer.write(String.valueOf(ca.toXMLResultPath(_resultPath)));
    }
    writer.write("\"/>\n");
    writer.write("<courbe-data-param name=\"x\" value=\"");
    writer.write(String.valueOf(_x_idx));
    writer.write("\"/>\n");
    writer.write("<courbe-data-param name=\"y\" value=\"");
    writer.write(String.valueOf(_y_idx));
    writer.write("\"/>\n");
    writer.write("<courbe-data-param name=\"sojourn\" value=\"");
    writer.write(String.valueOf(_sojournTime));
    writer.write("\"/>\n");
  }
  /**
   * Returns the case analysis's "Result" file, or null when no case analysis is set or the lookup
   * throws IOException.
   */
  public File getMemorizedOutput()
  { if(getCA()==null) return null;
    try
    { return getCA().getFile("Result");
    }
    catch(IOException ex)
    { return null;
    }
  }
  /**
   * Does nothing when both the case analysis and the result path are already set. A blank capath
   * leaves the fields unchanged.
   */
  public void initialize()
  { if(_ca!=null&&_resultPath!=null) return;
    if(_tmpXmlCaPath!=null&&_tmpXmlCaPath.trim().length()!=0)
    { _ca=_doc.getResultBank().fromXMLPath(_tmpXmlCaPath);
      if(_ca!=null)
      { Object[] rr=_ca.fromXMLResultPath(_tmpXmlResultPath,_doc.getLogicalManager());
        // The resolved path is cloned before it is stored, and only when resolution succeeds.
        if(rr!=null) _resultPath=cloneResultPath(rr);
      }
    }
  }
  ////////////////////////////////////////////////////////////////
  public XYSeries getXYSeries(CvtUnit unitX,CvtUnit unitY,boolean withEmpty,boolean withFilter,TreeSet<Double> values)
  { XYSeries series=new XYSeries(getLegende());
    series.setDescription(getLegende());
    try
    { computeGenerics(unitY);
      CAResult res=getCAResult();
      if(res==null) return series;
      // In sojourn mode the x value is the interval's 1-based rank and y is its value.
      if(_sojournTime==true)
      { List<Item> it=getSojournTimeList(res,false);
        int index=1;
        for(Item item:it)
        { series.add(index++,item.getY());
        }
      }
      else
      { if(res.size()==0) return series;
        CAPoint p1=(CAPoint)res.get(0);
        // Only the first point is checked. For example, with a point size of 2 and _y_idx 2, the
        // check 2<3 gives an empty series.
        if(p1.size()<_x_idx+1)    return series; // pas de colonne _x_idx dans le résutat !
        if(p1.size()<_y_idx+1)    return series; // pas de colonne _y_idx dans le résutat !
        CvtUnit resX=res.getUnit(_x_idx);
        CvtUnit resY=res.getUnit(_y_idx);
        CaseAnalysis ca=getCA();
        CAParams caParams=ca.getParams();
        for(int index=0;index<res.size();index++)
        { CAPoint p=(CAPoint)res.get(index);
          // Each value is converted from the result's column unit to the standard unit, then to
          // the requested axis unit.
          double vx=unitX.fromStandardValue(resX.toStandardValue(toDouble(p.getValue(_x_idx,caParams))));
          // With withEmpty set, points with non-positive x are dropped.
          if(vx<=0&&withEmpty) continue;
          double sumY=unitY.fromStandardValue(resY.toStandardValue(toDouble(p.getValue(_y_idx,caParams))));
          if(Double.isNaN(sumY )||Double.isNaN(vx)) continue;
          if(values!=null) values.add(sumY);
          series.add(vx,getAcceptableValue(sumY,withFilter));
        }
      }
    }
    catch(Exception ex)
    { EventQueue.invokeLater(
      new Runnable()
      { public void run()
        { JOptionPane.showMessageDialog(_doc.getAppl().getCurrentModal(),
            ResCvt.msgFormat("DLG_COURBE_CONTROLEUR_VERIFIFY_CA_ERROR",CourbeCA.this.getLegende()));
        }
      } );
    }
    return series;
  }
  /**
   * The series key is an anonymous Comparable whose text is the current legend.
   */
  public XYIntervalSeries getIntervalSeries(CvtUnit unitX,CvtUnit unitY,boolean withEmpty,boolean withFilter,TreeSet<Double> values)
  { XYIntervalSeries series=new XYIntervalSeries(
        new Comparable()
        { public String toString() { return getLegende(); }
          public int compareTo(Object other) { return other.hashCode(); }
        });
    try
    { computeGenerics(unitY);
      CAResult res=getCAResult();
      if(res==null) return series;
      if(res.size()==0) return series;
      CaseAnalysis ca=getCA();
      CAParams caParams=ca.getParams();
      // Each sojourn interval becomes a zero-width point at its 1-based rank.
      if(_sojournTime==true)
      { List<Item> it=getSojournTimeList(res,false);
        int index=0;
        for(Item item:it)
        { index++;
          double y=item.getY();
          series.add(index,index,index,y,y,y);
        }
      }
      else
      { CvtUnit resX=res.getUnit(_x_idx);
        CvtUnit resY=res.getUnit(_y_idx);
        CAPoint p0=(CAPoint)res.get(0);
        // Whether bounds exist, and at which indices, is taken from the first point only and
        // applied to every row.
        boolean withStdDev=p0.hasIncertitude(_y_idx);
        int borneInf=p0.getBorneInfIdx();
        int borneSup=p0.getBorneSupIdx();
        for(int index=0;index<res.size();index++)
        { CAPoint p=(CAPoint)res.get(index);
          double vx=unitX.fromStandardValue(resX.toStandardValue(toDouble(p.getValue(_x_idx,caParams))));
          if(vx<=0&&withEmpty) continue;
          double sumY=unitY.fromStandardValue(resY.toStandardValue(toDouble(p.getValue(_y_idx,caParams))));
          if(Double.isNaN(sumY)) continue; // la valeur en Y doit être valide
          if(values!=null) values.add(sumY);
          if(withStdDev)
          { double startY=unitY.fromStandardValue(resY.toStandardValue(toDouble(p.getValue(borneInf,caParams))));
            double endY  =unitY.fromStandardValue(resY.toStandardValue(toDouble(p.getValue(borneSup,caParams))));
            // The value and both bounds go through the same unit conversion and filtering.
            series.add(vx,vx,vx,getAcceptableValue(sumY,withFilter),getAcceptableValue(startY,withFilter),getAcceptableValue(endY,withFilter));
          }
          else
            series.add(vx,vx,vx,sumY,sumY,sumY);
          // values is a TreeSet, so adding the same sumY again leaves it unchanged.
          if(values!=null) values.add(sumY);
        }
      }
    }
    catch(Exception ex)
    { EventQueue.invokeLater(
        new Runnable() {public void run() { JOptionPane.showMessageDialog(_doc.getAppl().getCurrentModal(),ResCvt.msgFormat("DLG_COURBE_CONTROLEUR_VERIFIFY_CA_ERROR",CourbeCA.this.getLegende()));}} );
    }
    // The description is set after the loop, so it is set even when the catch block ran.
    series.setDescription(getLegende());
    return series;
  }
  ////////////////////////////////////////////////////////////////
  public void fillCathegoryDataSet(DefaultCategoryDataset dataset,CvtUnit unit,boolean withFilter,boolean cumulative,TreeSet<Double>  values)
  { computeGenerics(unit);
    CAResult res=getCAResult();
    if(res==null) return;
    CaseAnalysis ca=getCA();
    CAParams caParams=ca.getParams();
    if(_sojournTime==true)
    { List<Item> it=getSojournTimeList(res,cumulative);
      for(Item item:it)
      { dataset.addValue(item.getY(),getLegende(),item.getX().toString());
      }
    }
    else if(cumulative==true)
    { if(res.size()==0) return;
      double cum=0.0;
      CAPoint p0  =(CAPoint)res.get(0);
      Object eval0=p0.getValue(_x_idx,caParams);
      // The interval test is made on the first point's x value only.
      boolean inter=(eval0 instanceof Interval);
      Interval tot=new Interval(0.0,0.0,false,false);
      for (int i=0;i<res.size();i++)
      { CAPoint p=(CAPoint)res.get(i);
        double vy=toDouble(p.getValue(_y_idx,caParams),unit,Double.NaN);
        cum+=vy;
        if(values!=null) values.add(cum);
        Comparable<?> c=(Comparable<?>)p.getValue(_x_idx,caParams);
        if(inter)
        { Interval n=((Interval)c).clone();
          n.union(tot); tot=n;
        }
        dataset.addValue(getAcceptableValue(cum,withFilter),getLegende(),c.toString());
      }
    }
    else
    { for (int i=0;i<res.size();i++)
      { CAPoint p=(CAPoint)res.get(i);
        double vy=toDouble(p.getValue(_y_idx,caParams),unit,Double.NaN);
        if(values!=null) values.add(vy);
        // Unlike the cumulative branch, this branch does not return early on an empty result, but
        // the loop then simply adds nothing.
        dataset.addValue(getAcceptableValue(vy,withFilter),getLegende(),p.getValue(_x_idx,caParams).toString());
      }
    }
  }
  /**
   * Returns an empty list when the result has no named intervals. In cumulative mode, a clone of
   * the first interval is unioned with each interval in turn, the first one included, and the
   * running name and value are recorded after each step.
   */
  private List<Item> getSojournTimeList(CAResult res, boolean cumulative)
  { List<Item> it=new ArrayList<Item>();
    if(!(res instanceof WithNamedIntervals)) return it;
    WithNamedIntervals intervals=(WithNamedIntervals)res;
    if(intervals.getIntervalSize()==0) return it;
    if(cumulative == true)
    { NamedInterval b=intervals.getInterval(0).clone();
      for(int inter=0;inter<intervals.getIntervalSize();inter++)
      { b.union(intervals.getInterval(inter));
        it.add(new Item(b.getName(),Double.valueOf(b.getValue())));
      }
    }
    else
    { for(int inter=0;inter<intervals.getIntervalSize();inter++)
      { NamedInterval val=intervals.getInterval(inter);
        it.add(new Item(val.getName(),Double.valueOf(val.getValue())));
      }
    }
    return it;
  }
  ////////////////////////////////////////////////////////////////
  public void createBars(XYPlot xyplot,Color color)
  { ;
  }
  ////////////////////////////////////////////////////////////////
  public Double getFisrtRange(CvtUnit unit)
  { CAResult res=getCAResult();
    if(res==null) return 0.0;
    if(res.size()==0) return 0.0;
    CaseAnalysis ca=getCA();
    CAParams caParams=ca.getParams();
    CAPoint p1=(CAPoint)res.get(0);
    double vx=toDouble(p1.getValue(_x_idx,caParams),unit,0.0);
    return vx;
  }
  public Double getLastRange(CvtUnit unit)
  { CAResult res=getCAResult();
    if(res==null) return 0.0;
    if(res.size()==0) return 0.0;
    CaseAnalysis ca=getCA();
    CAParams caParams=ca.getParams();
    CAPoint p1=(CAPoint)res.get(res.size()-1);
    double vx=toDouble(p1.getValue(_x_idx,caParams),unit,res.size()-1);
    return vx;
  }
  //////////////////////////////////////////////////////////////////////////////
  public void computeGenerics(CvtUnit unitY)
  { CAResult cares=getCAResult();
    if(cares==null)
    { for(GenericValue val:getGenerics())
      { if(val instanceof GenericValueDouble)
          val.setValue(0.0);
      }
      return;
    }
    List<GenericValue> generics=cares.getGenerics(_x_idx,_y_idx,unitY,getCA().getParams(),getCA());
    for(GenericValue val:getGenerics())
    { String k=val.getKey();
      for(GenericValue g:generics)
        if(g.getKey().equals(k))
        { g.setDisplay(val.isDisplayed());
        }
    }
    _genericValues.clear();
    _genericValues.addAll(generics);
  }
  /**
   * Returns null when no case analysis is set, when it is no longer in the bank, when there is no
   * result path, or when the lookup throws.
   */
  public CAResult getCAResult()
  { CaseAnalysis ca=getCA();
    if(ca==null) return null;
    if(false==_doc.getResultBank().isInBank(ca)) return null;
    if(_resultPath==null) return null;
    try
    { return ca.getCAResult(_resultPath);
    }
    catch(Exception ex)
    { return null;
    }
  }
  public CaseAnalysis getCA()
  { return _ca;
  }
  public void setCA(CaseAnalysis ca)
  { _ca=ca;
  }
  public void setResultPath(Object[] resultPath)
  { _resultPath=resultPath;
  }
  public Object[] getResultPath()
  { return _resultPath;
  }
  /**
   * No bounds check is made here. getXYSeries returns an empty series when an index exceeds the
   * first point's size.
   */
  public void setXidx(int ss) { _x_idx=ss; }
  public void setYidx(int ss) { _y_idx=ss; }
  ////////////////////////////////////////////////////////////////
  // Variables
  private CaseAnalysis _ca;
  /**
   * By default the first column is plotted against the second.
   */
  private int      _x_idx=0;
  private int      _y_idx=1;
  private boolean    _sojournTime=false;

  /**
   * Falls back to NO_UNIT in sojourn mode or when there is no data.
   */
  public CvtUnit getDomainUnit()
  { CAResult res=getCAResult();
    if(res==null||res.size()==0) return NoUnit.NO_UNIT;
    if(_sojournTime==true) return NoUnit.NO_UNIT;
    return res.getUnit(_x_idx);
  }

  public CvtUnit getRangeUnit()
  { CAResult res=getCAResult();
    if(res==null||res.size()==0) return NoUnit.NO_UNIT;
    if(_sojournTime==true) return NoUnit.NO_UNIT;
    return res.getUnit(_y_idx);
  }

  public boolean isWithStdDev()
  { CAResult res=getCAResult();
    if(res==null||res.size()==0) return false;
    if(_sojournTime==true) return false;
    CAPoint p0=(CAPoint)res.get(0);
    return p0.hasIncertitude(_y_idx);
  }

  /**
   * Unlike getIntervalSize, this method does not check the sojourn flag.
   */
  public NamedInterval getInterval(int i)
  { CAResult res=getCAResult();
    if(res==null) return null;
    if(res instanceof  WithNamedIntervals)
    { return ((WithNamedIntervals)res).getInterval(i);
    }
    return null;
  }

  /**
   * Reports no intervals in sojourn mode or when the result is missing or has no named intervals.
   */
  public int getIntervalSize()
  { if(_sojournTime==true) return 0;
    CAResult res=getCAResult();
    if(res==null) return 0;
    if(res instanceof WithNamedIntervals)
    { return ((WithNamedIntervals)res).getIntervalSize();
    }
    return 0;
  }
}
