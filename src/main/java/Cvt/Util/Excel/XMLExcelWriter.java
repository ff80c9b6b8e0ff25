/*
 * Writes an Excel 2003 XML spreadsheet as text to an Appendable, one element at a time, so callers
 * must keep the nesting order. That order is startWorkbook; then for each sheet startWorkSheet,
 * rows built with startRow, addCell and endRow, and endWorkSheet; and finally endWorkbook. Named
 * cell styles are kept in a map and written only inside the workbook header, so addStyle takes
 * effect only before startWorkbook. The static createWorkSheet helpers turn one or more
 * TableModels into a whole sheet with a bold header row.
 */
package Cvt.Util.Excel;

import Cvt.Util.CvtNumber;
import Cvt.Util.Draw.TextPaintConfiguration;
import Cvt.Util.XMLEscape;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.table.TableModel;

/**
 * Warning : the Excel presentation is encoded in ISO-8859-1 !
 */
public class XMLExcelWriter
{
	public static final String STYLE_DEFAULT="Default";
	public static final String STYLE_BOLD="BoldColumn";
	
	private Appendable _wr;
	private SimpleDateFormat _format;
	
	/**
	 * Maps style IDs to configurations. It starts with Default and a bold 12-point Arial style,
	 * and addStyle with an existing ID replaces that entry.
	 */
	private Map<String, TextPaintConfiguration> _styles;
	
	public XMLExcelWriter(Appendable wr)
		{
		_wr=wr;
		// Milliseconds are always written as .000; for example, hour 10, minute 5, second 30 ends
		// in T10:05:30.000.
		_format=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'.000'");

		_styles=new HashMap<String, TextPaintConfiguration>();
		_styles.put(STYLE_DEFAULT,new TextPaintConfiguration());
		TextPaintConfiguration bold=new TextPaintConfiguration();
		bold.setFont("Arial", 12, true, false);
		_styles.put(STYLE_BOLD,bold);
		}

	public void startWorkbook() throws IOException
		{
		_wr.append(getWorkbookHeaders());
		}

	public void startWorkSheet(String name) throws IOException
		{
		_wr.append("\n<").append(__worksheetEntityName).append(" ss:Name=\"")
				.append(XMLEscape.toXML(name)).append("\">")
				.append("<Table>\n");
		}
	
	public void startRow() throws IOException
		{
		_wr.append("<Row>\n");
		}
	
	public void addData(String s) throws IOException
		{
		_wr.append("<Data ss:Type=\"String\">").append(XMLEscape.toXML(s)).append("</Data>");
		}
	
	public void addData(Number n) throws IOException
		{
		// Infinite values become a string cell holding the infinity sign, and NaN becomes a string
		// cell with its toString text. Any other number is written from toString, so 2.5 becomes a
		// Number cell holding 2.5.
		if(Double.isInfinite(n.doubleValue()))
			{
			_wr.append("<Data ss:Type=\"String\">").append("&#x221E;").append("</Data>");
			}
		else if(Double.isNaN(n.doubleValue()))
			{
			_wr.append("<Data ss:Type=\"String\">").append(XMLEscape.toXML(n.toString())).append("</Data>");
			}
		else
			{
			_wr.append("<Data ss:Type=\"Number\">").append(XMLEscape.toXML(n.toString())).append("</Data>");
			}
		}
	
	public void addData(Date d) throws IOException
		{
		_wr.append("<Data ss:Type=\"DateTime\">").append(_format.format(d)).append("</Data>");
		}

	public void addCell(Object o, String styleID) throws IOException
		{
		addCell(o,styleID,0);
		}

	/**
	 * The style and merge attributes are written only when set, so a null styleID or a mergeAcross
	 * of 0 or less adds neither. The value is dispatched by runtime type in the order Date,
	 * Number, then CvtNumber (through its Float value). Anything else, including null, goes
	 * through String.valueOf, so null becomes the text "null".
	 */
	public void addCell(Object o, String styleID, int mergeAcross) throws IOException
		{
		_wr.append("\t<Cell");
		if(styleID!=null)
			{
			_wr.append(" ss:StyleID=\"").append(styleID).append("\"");
			}
		if(mergeAcross>0)
			{
			_wr.append(" ss:MergeAcross=\"").append(String.valueOf(mergeAcross)).append("\"");
			}
		_wr.append(">");
		
		if(o instanceof Date)
			{
			addData((Date) o);
			}
		else if(o instanceof Number)
			{
			addData((Number) o);
			}
		else if(o instanceof CvtNumber)
			{
			addData(Double.valueOf(((CvtNumber) o).Float()));
			}
		else
			{
			addData(String.valueOf(o));
			}
		_wr.append("</Cell>\n");
		}

	public void endRow() throws IOException
		{
		_wr.append("</Row>\n");
		}
	
	public void endWorkSheet() throws IOException
		{
		_wr.append("\n</Table>").append("</").append(__worksheetEntityName).append(">\n");
		}
	
	public void endWorkbook() throws IOException
		{
		_wr.append(__xlsFooter);
		}

	public void addStyle(String id, TextPaintConfiguration cfg)
		{
		_styles.put(id,cfg);
		}
		
	private String __worksheetEntityName="Worksheet";
	private String __xlsFooter="</Workbook>";

	public String getWorkbookHeaders()
		{
		StringBuffer buff=new StringBuffer();
		buff.append("<?xml version='1.0' encoding='ISO-8859-1'?>\n");
		buff.append("<?mso-application progid='Excel.Sheet'?>\n");
		buff.append("<Workbook xmlns='urn:schemas-microsoft-com:office:spreadsheet'\n");
		buff.append("\t xmlns:o='urn:schemas-microsoft-com:office:office'\n");
		buff.append("\t xmlns:x='urn:schemas-microsoft-com:office:excel'\n");
		buff.append("\t xmlns:ss='urn:schemas-microsoft-com:office:spreadsheet'\n");
		buff.append("\t xmlns:html='http://www.w3.org/TR/REC-html40'>\n");

		 buff.append("<Styles>\n");
		// HashMap order is unspecified, so styles may appear in the header in any order.
		Iterator it=_styles.entrySet().iterator();
		while(it.hasNext())
			{
			Map.Entry me=(Map.Entry)it.next();
			buff.append(((TextPaintConfiguration)me.getValue()).toXLS2003SpreedSheetStyle((String)me.getKey()));
			buff.append("\n");
			}
		buff.append("</Styles>\n");
			return buff.toString();
		}
	
	/**
	 * Single-model form; ignoredCol may be null to keep every column.
	 */
	public static boolean createWorkSheet( XMLExcelWriter wr, String name, TableModel model, int[] ignoredCol) throws IOException
		{
		return createWorkSheet(wr, name, new TableModel[]{model}, new int[][]{ignoredCol});
		}

	public static boolean createWorkSheet(
			XMLExcelWriter wr, 
			String name,
			TableModel[] models,
			int[][] ignoredCol) throws IOException
		{
		// Nothing is written, and false is returned, when models is null, when ignoredCol lacks
		// exactly one entry per model, or when every model is empty.
		if(models==null) return false;
		
		if (ignoredCol != null && ignoredCol.length != models.length)
			{
			return false;
			}
		// The sheet gets as many data rows as the longest model.
		int rowCount=0;
		for(int i=0;i<models.length;i++)
			{
			if(models[i].getRowCount()>0)
				{
				rowCount=Math.max(rowCount,models[i].getRowCount());
				}
			}
		if(rowCount==0) return false;

		wr.startWorkSheet(name);

		//Header
		wr.startRow();
		for(int i=0;i<models.length;i++)
			{
			TableModel model=models[i];
			// A null entry keeps every column of that model.
			int [] ignor= null;
			if(ignoredCol!=null)
				{
				ignor=ignoredCol[i];
				}
			for (int j=0; j<model.getColumnCount(); j++)
				{
				if(ignor!=null)
					{
					boolean found=false;
					for(int k=0;k<ignor.length;k++)
						{
						if(j==ignor[k])
							{
							found=true;
							break;
							}
						}
					if(found) continue;
					}
				// Header cells hold the column names in the bold style, with models laid side by
				// side, left to right, in array order.
				wr.addCell(model.getColumnName(j),XMLExcelWriter.STYLE_BOLD);
				}
			}
		wr.endRow();

		//main
		for(int k=0;k < rowCount; k++)
			{
			wr.startRow();
			for(int i=0;i<models.length;i++)
				{
				TableModel model=models[i];
				// models with fewer rows get empty cells past their last row
				int [] ignor= null;
				if(ignoredCol!=null)
					{
					ignor=ignoredCol[i];
					}
				for (int j=0; j<model.getColumnCount(); j++)
					{
					if(ignor!=null)
						{
						boolean found=false;
						for(int l=0;l<ignor.length;l++)
							{
							if(j==ignor[l])
								{
								found=true;
								break;
								}
							}
						if(found) continue;
						}
					// For example, with a 3-row model and a 5-row model, rows 3 and 4 hold empty
					// string cells under the first model's columns.
					wr.addCell(k<model.getRowCount()?model.getValueAt(k,j):"",null);
					}
				}
			wr.endRow();
			}
		wr.endWorkSheet();

		return true;
		}
}
