/*
 * Builds a seven-column PDF table that summarises the configuration of a SIF's sensors, solver and
 * actuators, with one row for each component. createLayout writes a header row and then calls the
 * row builders in a fixed order: sensors, solver, actuators. The table fills cells left to right
 * and wraps after seven. Each builder therefore adds one row-spanning group title and then exactly
 * six cells for each component, so the grid stays aligned. A component that references another, or
 * is identical to one, gets a spanning note in place of its parameter cells.
 */
package SIL.Export.Pdf2.LayoutSif;

import Bool.BooleanReference;
import Bool.BooleanReferenceUtils;

import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;
import Cvt.Util.DigitsFormater;
import Cvt.Util.EnumWithDesc;
import Cvt.Util.Math.SILConverter;
import Cvt.Util.Math.TimeUnit;

import SIL.Doc.SComponentCode;
import SIL.Doc.SLogComponent;
import SIL.Doc.SLogComponentActuSensor;
import SIL.Doc.SLogComponentPrimActuator;
import SIL.Doc.SLogComponentSolver;
import SIL.Doc.SPart;
import SIL.Doc.SSIF;
import SIL.Export.Pdf2.SDocExport;
import SIL.Res.ResSIL;
import SIL.SolverType;

import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

/**
 * Holds only static builders and keeps no state; everything is passed through method arguments.
 */
public class LayoutConfigurationComponents
{
	/** Builds the configuration table of the sensors, solvers and actuators */
	public static Element createLayout(SifExport sexp) throws DocumentException
	{
    // The SIF is read once and handed to every row builder, each of which queries one of its
    // parts.
    SSIF sSIF = sexp.getSif();
    
    // The percent format multiplies by 100 and appends a percent sign, showing 0 to 2 decimals.
    // Callers divide stored percentages by 100 first, so a stored 92.5 becomes 0.925 and prints as
    // "92.5%". Locale.US keeps the decimal point the same whatever the platform locale is.
    NumberFormat resultsFormat = NumberFormat.getPercentInstance(Locale.US);
    resultsFormat.setMinimumFractionDigits(0);
    resultsFormat.setMaximumFractionDigits(2);
    
    // One formatter shared by every builder for rates, times, counts and probabilities; its digit
    // settings are all made here, before its first format call.
    DigitsFormater digitsFormater = new DigitsFormater(0.01, 1000);
    digitsFormater.setDigitsAfterSeparator(16);    
    digitsFormater.setDigitsAfterSeparatorOptional(true);
    digitsFormater.reconstructDF();
    
  	// Colums & header definition
    // --------------------
    PdfPTable table_p =  new PdfPTable(7);
    // Relative widths for group title, code, name, technology, parameters, other parameters and
    // partial stroking. The parameters column gets the largest share, 620 of 2080 units, or about
    // 30%.
    table_p.setWidths(new int[]{300,150, 230,200,620,280,300});
    // Stretches the table across the full available width, so the relative widths above become
    // fractions of the page.
    table_p.setWidthPercentage(100);
    
    // --------------------
    PdfPCell cell_p;
    
    // System config.
    cell_p = new PdfPCell(new Phrase(""));
    // The blank header cell sits above the group-title column; removing its top and left borders
    // leaves only its blue right and bottom edges.
    cell_p.setBorderColor(SDocExport.BLUE_BORDER);
    cell_p.disableBorderSide(PdfPCell.TOP);
    cell_p.disableBorderSide(PdfPCell.LEFT);
    table_p.addCell(cell_p);
    
    // Component
    cell_p = LayoutConfiguration.formatCellTitleBlue(ResSIL.getString("EXPORT_PDF_CONF_COMPONENT"));
    // The Component heading spans the code, name and technology columns, so with the three single
    // headers that follow it fills exactly seven columns.
    cell_p.setColspan(3);
		table_p.addCell(cell_p);
		// Parameters
		table_p.addCell(LayoutConfiguration.formatCellTitleBlue(ResSIL.getString("EXPORT_PDF_CONF_PARAMETERS")));
		// Other
		table_p.addCell(LayoutConfiguration.formatCellTitleBlue(ResSIL.getString("EXPORT_PDF_CONF_OTHER_PARAMETERS")));
		// Partial Stroking
		table_p.addCell(LayoutConfiguration.formatCellTitleBlue(ResSIL.getString("EXPORT_PDF_CONF_PARTIALSTROKING")));
  
    // Sensors
    actuSensors(table_p, sSIF, false, resultsFormat, digitsFormater);  
 
    // Solver    
    solver(table_p, sSIF, resultsFormat, digitsFormater); 
  
    // Actuators
    actuSensors(table_p, sSIF, true, resultsFormat, digitsFormater);  
  	
    // The table is returned as a generic Element for the caller to add to the document, already
    // holding the header followed by sensor, solver and actuator rows.
    return table_p;
  }

  /**
   * Export sensors or actuators configuration
   * @param table_p
   * @param sSIF
   * @param actuOrSensors true for actuators, false for sensors
   * @param resultsFormat 
   * @param digitsFormater 
   */
  private static void actuSensors(PdfPTable table_p, SSIF sSIF, boolean actuOrSensors, NumberFormat resultsFormat, DigitsFormater digitsFormater) 
  {
    // Reused for the group title and for the border-trimmed cells of reference rows.
    PdfPCell cell_p;
    List<SLogComponent> list = null;
    
    // Retrieve list of sensors or actuators
    if(actuOrSensors)
      list = sSIF.getPart(SPart.PartID.ACTUATORS).getAllComponentsRec();
    else
      list = sSIF.getPart(SPart.PartID.SENSORS).getAllComponentsRec();
    
    // Go through the components
    cell_p = LayoutConfiguration.formatCellTitle2(actuOrSensors ? ResSIL.getString("EXPORT_PDF_CONF_ACTUATORS") : ResSIL.getString("EXPORT_PDF_CONF_SENSORS"));
    // The group title spans one table row per component, so it sits beside all of them as one
    // merged first-column cell.
    cell_p.setRowspan(list.size()); // First column vertical merge
    // The title is added only when there is at least one component, so an empty part contributes
    // no cells and does not shift the following rows.
    if(!list.isEmpty())
      table_p.addCell(cell_p);
    // Each iteration adds exactly six cells, completing the row that starts after the group title
    // or after the previous component's row.
    for(SLogComponent comp : list)
    {
      // The cast requires every component of these parts to be an SLogComponentActuSensor; any
      // other type throws ClassCastException.
      SLogComponentActuSensor sensact = (SLogComponentActuSensor)comp;
      // ------------------- Component name code ------------------- 
      table_p.addCell(LayoutConfiguration.formatCellValue(sensact.getCompCode().getCode()));
      // ------------------- Redondant ? ------------------- 
      BooleanReference ref = BooleanReferenceUtils.getBooleanReference(sensact); 
      // A non-null reference means this component points at another one. The row then shows the
      // code, two blank cells and a note naming the referenced component, for six cells in total.
      if( ref != null)
      {
        // Colspan 
        cell_p = LayoutConfiguration.formatCellValue("");
        // Borders between the two blank cells and the three-column note are removed so they read
        // as one box from the name column through the partial stroking column.
        cell_p.disableBorderSide(PdfPCell.RIGHT);
        table_p.addCell(cell_p);
        
        cell_p = LayoutConfiguration.formatCellValue("");
        cell_p.disableBorderSide(PdfPCell.LEFT);
        cell_p.disableBorderSide(PdfPCell.RIGHT);
        table_p.addCell(cell_p);
        
        // The displayed name comes from the referenced component, not from this one, and is cast
        // to SLogComponentActuSensor to read it.
        String name = ((SLogComponentActuSensor)ref).getTrueProperty("Name").toString();
        cell_p = LayoutConfiguration.formatCellValue(ResCvt.msgFormat("EXPORT_PDF_CONF_EXISTING", name));
        cell_p.disableBorderSide(PdfPCell.LEFT);
        cell_p.setColspan(3);
        table_p.addCell(cell_p);
      }
      // Normal component
      else
      {
        // A normal component shows its own name in the second of its six cells.
        table_p.addCell(LayoutConfiguration.formatCellValue(sensact.getTrueProperty("Name").toString()));
        
        // ------------------- Identical to ? ------------------- 
        SComponentCode id = (SComponentCode)sensact.getTrueProperty("IdenticalTo"); 
        // IdenticalTo holds the code of another component. When it is set, the row shows code,
        // name and one note spanning the remaining four columns, which skips technology and all
        // parameters.
        if( id != null )
        {
          // Name
          String name = sSIF.getComponent(id).getTrueProperty("Name").toString();
          cell_p = LayoutConfiguration.formatCellValue(ResCvt.msgFormat("EXPORT_PDF_CONF_IDENTICAL", name));         
          // Spans technology, parameters, other parameters and partial stroking, so code plus name
          // plus this cell still fill six columns.
          cell_p.setColspan(4);
          table_p.addCell(cell_p);
        }
        else 
        {
          // ------------------- Component technology ------------------- 
          table_p.addCell(LayoutConfiguration.formatCellValue(((EnumWithDesc)sensact.getTrueProperty("TypeInstru")).getDesc()));    
  
	        // ------------------- Actuator or sensor parameters ------------------- 
	        	        
	        //-------------------- Test law type
	        int lawType = ((CvtLong)sensact.getTrueProperty("LawType")).Int();
	        
	        // The parameters cell text is built by appending fragments. Each optional item adds
	        // its own comma before itself, so a skipped item leaves no stray separator.
	        Paragraph param = new Paragraph(); // Sensor and actuator

	        // The determinated-character description comes first, followed by a comma.
	        LayoutConfiguration.append(param, ((SLogComponent.SifComponentDeterminatedChar)sensact.getTrueProperty("DetCar")).getDesc()); // Det. char
	        LayoutConfiguration.append(param, LayoutConfiguration.COMA);
	        
	        // Law type
	        switch(lawType)
	        {
	          // The three known law codes each map to their own test-law message; any other code
	          // falls to default and adds no law label.
	          case SLogComponentActuSensor.TPC_MARCHE:
	            LayoutConfiguration.appendParam(param, ResSIL.getString("EXPORT_PDF_CONF_TEST_LAW"), ResSIL.getString("EXPORT_PDF_CONF_TEST_LAW_0"));
	            break;
	          case SLogComponentActuSensor.TPS_ARRET:
	            LayoutConfiguration.appendParam(param, ResSIL.getString("EXPORT_PDF_CONF_TEST_LAW"), ResSIL.getString("EXPORT_PDF_CONF_TEST_LAW_1"));
	            break;
	          case SLogComponentActuSensor.EXP_NO_TEST:
	            LayoutConfiguration.appendParam(param, ResSIL.getString("EXPORT_PDF_CONF_TEST_LAW"), ResSIL.getString("EXPORT_PDF_CONF_TEST_LAW_2"));
	            break;
	          default:
	            break;
	        }
	        
	        // After the law label, CR starts a second line that begins with the failure rate.
	        LayoutConfiguration.append(param, LayoutConfiguration.COMA);
	        LayoutConfiguration.append(param, LayoutConfiguration.CR );
	        
	        // Lambda
	        String value = digitsFormater.format(sensact.getNumericValue("Lambda"));
	        LayoutConfiguration.appendParam(param, ResSIL.getString("EXPORT_PDF_CONF_LAMBDA"), value);
	        LayoutConfiguration.append(param, LayoutConfiguration.H_1);
	        LayoutConfiguration.append(param, LayoutConfiguration.COMA);
	
	        // Lambda D
	        value = resultsFormat.format(sensact.getNumericValue("Dff")/100.);
	        LayoutConfiguration.appendParam(param, ResSIL.getString("EXPORT_PDF_CONF_LAMBDAD"), value);
	        LayoutConfiguration.append(param, LayoutConfiguration.COMA);
	
	        // DC
	        value = resultsFormat.format(sensact.getNumericValue("DC")/100.);
	        LayoutConfiguration.appendParam(param, ResSIL.getString("EXPORT_PDF_CONF_DC"), value);
	        
	        // MTTR
	        double mttr =  sensact.getMTTR();
	        // A NaN MTTR means no value applies; the whole item, including its leading comma, is
	        // then left out.
	        if(!Double.isNaN(mttr))
	        {	          
	          TimeUnit mttrUnit = (TimeUnit)sensact.getTrueProperty("MTTRUnit"); 	          	          
	          // The number and the unit description are joined directly, with no separator added
	          // here.
	          value = digitsFormater.format(mttr)+mttrUnit.getDesc();
	          LayoutConfiguration.append(param, LayoutConfiguration.COMA);
	          LayoutConfiguration.appendParam(param, ResSIL.getString("EXPORT_PDF_CONF_MTTR"), value);
	        }
	        	          
	        // TI
	        if(lawType != SLogComponentActuSensor.EXP_NO_TEST)
	          {
	            TimeUnit timeUnit = (TimeUnit)sensact.getTrueProperty("T1Unit");
	            value = digitsFormater.format(sensact.getNumericValue("T1"))+timeUnit.getDesc();
	            LayoutConfiguration.append(param,LayoutConfiguration. COMA);
	            LayoutConfiguration.appendParam(param, ResSIL.getString("EXPORT_PDF_CONF_T1"), value);
	          }
	          
	          // T0
	          if(lawType != SLogComponentActuSensor.EXP_NO_TEST)
	          {
	            TimeUnit timeUnit = (TimeUnit)sensact.getTrueProperty("T0Unit");
	            value = digitsFormater.format(sensact.getNumericValue("T0"))+timeUnit.getDesc();
	            LayoutConfiguration.append(param,LayoutConfiguration. COMA);
	            LayoutConfiguration.appendParam(param, ResSIL.getString("EXPORT_PDF_CONF_T0"), value);
	          }
	          
	          // Gamma
	        double gamma =  sensact.getGamma();
	        // Gamma follows the MTTR rule: the item is shown only when the component returns a
	        // number rather than NaN.
	        if(!Double.isNaN(gamma))
	        {
	          value = digitsFormater.format(gamma);
	          LayoutConfiguration.append(param, LayoutConfiguration.COMA);
	          LayoutConfiguration.appendParam(param, ResSIL.getString("EXPORT_PDF_CONF_GAMMA"), value);
	        }	          
        
        //---------------------------------------------------------- Parameters
        table_p.addCell(LayoutConfiguration.formatCellValue(param));
        
        // ------------------- Other parameters ------------------- 
        // Sensor and actuator
        Paragraph other = new Paragraph(); 
        // Unlike the parameters paragraph, this one gets the cell font set explicitly.
        other.setFont(LayoutConfiguration.FONT_CELL);
        
	        // Prim Irrev
	        if(lawType != SLogComponentActuSensor.EXP_NO_TEST )
	        {
	          // The boolean flag is printed as "1" for true and "0" for false.
	          value = ((CvtBool)sensact.getTrueProperty("Khi")).Bool() ? "1" : "0";
	          LayoutConfiguration.appendParam(other, ResSIL.getString("EXPORT_PDF_CONF_X"), value);
	        }
	        
	        // TP
	        if(lawType != SLogComponentActuSensor.EXP_NO_TEST && lawType != SLogComponentActuSensor.TPS_ARRET)
	        {
	          TimeUnit timeUnit = (TimeUnit)sensact.getTrueProperty("PiUnit");
	          value = digitsFormater.format(sensact.getNumericValue("Pi"))+timeUnit.getDesc();
	          LayoutConfiguration.append(other, LayoutConfiguration.COMA);
	          LayoutConfiguration.appendParam(other, ResSIL.getString("EXPORT_PDF_CONF_PI"), value);
	        }
	        
	        // Sigma
	        if(lawType != SLogComponentActuSensor.EXP_NO_TEST)
	        {
	          value = digitsFormater.format(sensact.getNumericValue("Sigma"));
	          LayoutConfiguration.append(other, LayoutConfiguration.COMA);
	          LayoutConfiguration.appendParam(other, ResSIL.getString("EXPORT_PDF_CONF_SIGMA"), value);
	        }
	          
	        // Lambda* 
	        if(lawType != SLogComponentActuSensor.EXP_NO_TEST)
	        {
	          // Lambda* is computed by the component rather than read from a stored property, and
	          // is followed by the H_1 fragment.
	          value = digitsFormater.format(sensact.getLambdaStar());
	          LayoutConfiguration.append(other, LayoutConfiguration.COMA);
	          LayoutConfiguration.appendParam(other, ResSIL.getString("EXPORT_PDF_CONF_LAMBDASTAR"), value);
	          LayoutConfiguration.append(other, LayoutConfiguration.H_1);
	        }
	  
	        // omega test
	        if(lawType != SLogComponentActuSensor.EXP_NO_TEST)
	        {
	          value = digitsFormater.format(sensact.getNumericValue("OmegaTest"));
	          LayoutConfiguration.append(other, LayoutConfiguration.COMA);
	          LayoutConfiguration.appendParam(other, ResSIL.getString("EXPORT_PDF_CONF_OMEGA_TEST"), value);
	        }
	        
	        // omega
	        if(lawType != SLogComponentActuSensor.EXP_NO_TEST)
	        {
	          value = digitsFormater.format(sensact.getNumericValue("Omega"));
	          LayoutConfiguration.append(other, LayoutConfiguration.COMA);
	          LayoutConfiguration.appendParam(other, ResSIL.getString("EXPORT_PDF_CONF_OMEGA"), value);
	        }
	                
        // The other-parameters cell is the fifth cell of the row, added whether or not it holds
        // any text.
        table_p.addCell(LayoutConfiguration.formatCellValue(other));
        
        // ------------ Partial Stroking Actuators only  ------------
        if(actuOrSensors && sensact instanceof SLogComponentPrimActuator)
        {
          SLogComponentPrimActuator actuator = (SLogComponentPrimActuator)sensact;
          // With the PartialStroking flag off, an actuator still gets an empty cell so the grid
          // stays aligned.
          if( ((CvtBool)actuator.getTrueProperty("PartialStroking")).Bool()) // Used ?
          {
            Paragraph psParam = new Paragraph(); 
            psParam.setFont(LayoutConfiguration.FONT_CELL);
            
            // X partial stroking
            value = ((CvtBool)actuator.getTrueProperty("KhiPartialStroking")).Bool() ? "1" : "0";
            LayoutConfiguration.appendParam(psParam, ResSIL.getString("EXPORT_PDF_CONF_X"), value);
            
            // Pi partial stroking
            TimeUnit timeUnit = (TimeUnit)actuator.getTrueProperty("PiUnitPartialStroking");
            value = digitsFormater.format(actuator.getNumericValue("PiPartialStroking"))+timeUnit.getDesc();
            LayoutConfiguration.append(psParam, LayoutConfiguration.COMA);
            LayoutConfiguration.appendParam(psParam, ResSIL.getString("EXPORT_PDF_CONF_PI"), value);
            
            // Eff partial stroking
            value = resultsFormat.format(actuator.getNumericValue("EffPartialStroking")/100.0);
            LayoutConfiguration.append(psParam, LayoutConfiguration.COMA);
            LayoutConfiguration.appendParam(psParam, ResSIL.getString("EXPORT_PDF_CONF_PARTIALSTROKING_EFF"), value);
            
            // Nb test partial stroking
            value = digitsFormater.format(actuator.getNumericValue("nbTestsPartialStroking"));
            LayoutConfiguration.append(psParam, LayoutConfiguration.COMA);
            LayoutConfiguration.appendParam(psParam, ResSIL.getString("EXPORT_PDF_CONF_PARTIALSTROKING_NBTESTS"), value);
                        
            // The partial-stroking summary fills the sixth column for this actuator.
            table_p.addCell(LayoutConfiguration.formatCellValue(psParam));
          }
          else
            table_p.addCell(LayoutConfiguration.formatCellValue("")); // PS not used
        }
        else
          table_p.addCell(LayoutConfiguration.formatCellValue("")); // Sensors: no PS
      }
    }
  }
  }
  
  /**
   * Export solver label
   * @param table_p
   * @param sSIF
   * @param resultsFormat 
   * @param digitsFormater 
   */
  private static void solver(PdfPTable table_p, SSIF sSIF, NumberFormat resultsFormat, DigitsFormater digitsFormater) 
  {
    PdfPCell cell_p;
    List<SLogComponent> list = null;
    
    // Retrieve list of solvers
    list = sSIF.getPart(SPart.PartID.SOLVERS).getAllComponentsRec();
    
    // Go through the components
    cell_p = LayoutConfiguration.formatCellTitle2(ResSIL.getString("EXPORT_PDF_CONF_SOLVER"));
    // As for sensors, the group title spans one row per solver and is added only when at least one
    // solver exists.
    cell_p.setRowspan(list.size()); // First column vertical merge
    if(!list.isEmpty())
      table_p.addCell(cell_p);
    for(SLogComponent comp : list)
    {
      // The cast requires every component of the SOLVERS part to be an SLogComponentSolver.
      SLogComponentSolver solver = (SLogComponentSolver) comp;
      // ------------------- Component name code ------------------- 
      table_p.addCell(LayoutConfiguration.formatCellValue(solver.getCompCode().getCode()));
      // ------------------- Redondant ? ------------------- 
      BooleanReference ref = BooleanReferenceUtils.getBooleanReference(solver); 
      // Reference rows use the same layout as for sensors: code, two blank cells and a
      // three-column note naming the referenced component.
      if( ref != null)
      {
        // Colspan 
        cell_p = LayoutConfiguration.formatCellValue("");
        cell_p.disableBorderSide(PdfPCell.RIGHT);
        table_p.addCell(cell_p);
        
        cell_p = LayoutConfiguration.formatCellValue("");
        cell_p.disableBorderSide(PdfPCell.LEFT);
        cell_p.disableBorderSide(PdfPCell.RIGHT);
        table_p.addCell(cell_p);
        
        // Here the reference is cast to the general SLogComponent type to read its name.
        String name = ((SLogComponent)ref).getTrueProperty("Name").toString();
        cell_p = LayoutConfiguration.formatCellValue(ResCvt.msgFormat("EXPORT_PDF_CONF_EXISTING", name));
        cell_p.disableBorderSide(PdfPCell.LEFT);
        cell_p.setColspan(3);
        table_p.addCell(cell_p);
      }
      // Normal component
      else
      {
        // A normal solver row starts with code and name, followed by the technology taken from its
        // SolverType description.
        table_p.addCell(LayoutConfiguration.formatCellValue(solver.getTrueProperty("Name").toString()));
        
        table_p.addCell(LayoutConfiguration.formatCellValue(((SolverType)solver.getTrueProperty("TypeInstru")).getDesc()));    
      
        //-------------------- Test law type
        int lawType = ((CvtLong)solver.getTrueProperty("LawType")).Int();
        
        // CST_LAW selects exportLawCst; every other law code goes to exportLawTpc. Each of these
        // adds exactly two cells, parameters and other, so the empty cell added afterwards
        // completes the six.
        if( lawType == SLogComponentSolver.CST_LAW)
          exportLawCst(table_p, solver, resultsFormat, digitsFormater);
        else
          exportLawTpc(table_p, solver, resultsFormat, digitsFormater);
        
        // Solvers have no partial stroking; this empty cell only keeps the column count right.
        table_p.addCell(LayoutConfiguration.formatCellValue(""));// Partial Stroking
      }
    }
  }
  
  /**
   * Export the data for the law cst
   * @param table_p
   * @param solver
   * @param resultsFormat
   * @param digitsFormater
   */
  private static void exportLawCst(PdfPTable table_p, SLogComponentSolver solver, NumberFormat resultsFormat, DigitsFormater digitsFormater) 
  {            
    // Builds the parameters cell for a constant-law solver: law label, PFD, PFH and a derived SIL.
    Paragraph param = new Paragraph(); 
    param.setFont(LayoutConfiguration.FONT_CELL);  
    
    // Law cst
    String value = ResSIL.getString("EXPORT_PDF_CONF_LAW_CST");
    LayoutConfiguration.appendParam(param, ResSIL.getString("EXPORT_PDF_CONF_TEST_LAW"), value);
    
    // Solver PFD
    value = digitsFormater.format(solver.getNumericValue("SolverPFD")); 
    LayoutConfiguration.append(param, LayoutConfiguration.COMA);
    LayoutConfiguration.appendParam(param, ResSIL.getString("EXPORT_PDF_CONF_SOLVER_PFD"), value);
    
    // Solver PFH
    value = digitsFormater.format(solver.getNumericValue("SolverPFH")); 
    LayoutConfiguration.append(param, LayoutConfiguration.COMA);
    LayoutConfiguration.appendParam(param, ResSIL.getString("EXPORT_PDF_CONF_SOLVER_PFH"), value);
    
    // Solver SIL
    if(solver.getSif().isPFD())
    {
      int sil = SILConverter.getPFDSIL(solver.getNumericValue("SolverPFD"));
      LayoutConfiguration.append(param, LayoutConfiguration.COMA);
      LayoutConfiguration.appendParam(param, ResSIL.getString("EXPORT_PDF_CONF_SOLVER_SIL"), String.valueOf(sil));
    }
    else
    {
      int sil = SILConverter.getPFHSIL(solver.getNumericValue("SolverPFH"));
      LayoutConfiguration.append(param, LayoutConfiguration.COMA);
      LayoutConfiguration.appendParam(param, ResSIL.getString("EXPORT_PDF_CONF_SOLVER_SIL"), String.valueOf(sil));
    }
          
    table_p.addCell(LayoutConfiguration.formatCellValue(param));
    // A constant-law solver has no other parameters, but this empty cell keeps the row at six
    // cells.
    table_p.addCell(LayoutConfiguration.formatCellValue("")); // Other parameters
  }
  
  /**
   * Writes the parameters and other-parameters cells for a solver under a test law. Unlike
   * sensors, every item here except gamma is printed unconditionally, and MTTR is read straight
   * from its stored property instead of through a NaN check.
   */
  private static void exportLawTpc(PdfPTable table_p, SLogComponentSolver solver, NumberFormat resultsFormat, DigitsFormater digitsFormater)
  {
    Paragraph param = new Paragraph(); 
    param.setFont(LayoutConfiguration.FONT_CELL);   
    
	  // Law TPC
	  String value = ResSIL.getString("EXPORT_PDF_CONF_LAW_TPC");
	  LayoutConfiguration.appendParam(param, ResSIL.getString("EXPORT_PDF_CONF_TEST_LAW"), value);
	  
	  // Lambda
	  value = digitsFormater.format(solver.getNumericValue("Lambda"));  
	  LayoutConfiguration.append(param, LayoutConfiguration.COMA);
	  LayoutConfiguration.appendParam(param, ResSIL.getString("EXPORT_PDF_CONF_LAMBDA"), value);
	  LayoutConfiguration.append(param, LayoutConfiguration.H_1);
	  
	  // MTTR
    TimeUnit mttrUnit = (TimeUnit)solver.getTrueProperty("MTTRUnit");    
    // MTTR is printed as a number joined directly to its unit description.
    value = digitsFormater.format(solver.getNumericValue("MTTR"))+mttrUnit.getDesc();
    LayoutConfiguration.append(param, LayoutConfiguration.COMA);
    LayoutConfiguration.appendParam(param, ResSIL.getString("EXPORT_PDF_CONF_MTTR"), value);
    
    // TI
    TimeUnit timeUnit = (TimeUnit)solver.getTrueProperty("T1Unit");
    // T1 and T0 are shown for every solver that reaches this method, with no law-based condition
    // as there is for sensors.
    value = digitsFormater.format(solver.getNumericValue("T1"))+timeUnit.getDesc();
    LayoutConfiguration.append(param,LayoutConfiguration. COMA);
    LayoutConfiguration.appendParam(param, ResSIL.getString("EXPORT_PDF_CONF_T1"), value);
    
    // T0
    timeUnit = (TimeUnit)solver.getTrueProperty("T0Unit");
    value = digitsFormater.format(solver.getNumericValue("T0"))+timeUnit.getDesc();
    LayoutConfiguration.append(param,LayoutConfiguration. COMA);
    LayoutConfiguration.appendParam(param, ResSIL.getString("EXPORT_PDF_CONF_T0"), value);      
    
    // Gamma
    double gamma = solver.getGamma();
    // Gamma is the only optional item; a NaN result leaves it and its comma out.
    if(!Double.isNaN(gamma))
    {
      value = digitsFormater.format(gamma);
      LayoutConfiguration.append(param, LayoutConfiguration.COMA);
      LayoutConfiguration.appendParam(param, ResSIL.getString("EXPORT_PDF_CONF_GAMMA"), value);
    }
    
    // The parameters cell is the fourth cell of the solver row.
    table_p.addCell(LayoutConfiguration.formatCellValue(param));
    
    // Other parameters
      Paragraph other = new Paragraph(); 
      // The other-parameters paragraph gets the cell font before any text is appended.
      other.setFont(LayoutConfiguration.FONT_CELL);
    
        // Prim Irrev
        value = ((CvtBool)solver.getTrueProperty("Khi")).Bool() ? "1" : "0";
        LayoutConfiguration.appendParam(other, ResSIL.getString("EXPORT_PDF_CONF_X"), value);
        
        // Lambda* 
        value = digitsFormater.format(solver.getLambdaStar());
        LayoutConfiguration.append(other, LayoutConfiguration.COMA);
        LayoutConfiguration.appendParam(other, ResSIL.getString("EXPORT_PDF_CONF_LAMBDASTAR"), value);
        LayoutConfiguration.append(other, LayoutConfiguration.H_1);
      
        // TP
        timeUnit = (TimeUnit)solver.getTrueProperty("PiUnit");
        // TP is always printed for solvers, with the number joined to its unit description.
        value = digitsFormater.format(solver.getNumericValue("Pi"))+timeUnit.getDesc();
        LayoutConfiguration.append(other, LayoutConfiguration.COMA);
        LayoutConfiguration.appendParam(other, ResSIL.getString("EXPORT_PDF_CONF_PI"), value);
        
        // Sigma
        value = digitsFormater.format(solver.getNumericValue("Sigma"));
        LayoutConfiguration.append(other, LayoutConfiguration.COMA);
        LayoutConfiguration.appendParam(other, ResSIL.getString("EXPORT_PDF_CONF_SIGMA"), value);
        
      
        // omega test
        value = digitsFormater.format(solver.getNumericValue("OmegaTest"));
        LayoutConfiguration.append(other, LayoutConfiguration.COMA);
        LayoutConfiguration.appendParam(other, ResSIL.getString("EXPORT_PDF_CONF_OMEGA_TEST"), value);
      
        // omega
        value = digitsFormater.format(solver.getNumericValue("Omega"));
        LayoutConfiguration.append(other, LayoutConfiguration.COMA);
        LayoutConfiguration.appendParam(other, ResSIL.getString("EXPORT_PDF_CONF_OMEGA"), value);              
             
    // The fifth cell of the row; solver() then adds the empty partial-stroking cell.
    table_p.addCell(LayoutConfiguration.formatCellValue(other));
  }
}
