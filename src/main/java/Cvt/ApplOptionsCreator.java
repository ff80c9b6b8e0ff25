/*
 * Registers the application's settings, most of them addressed by a section and key pair with a
 * default value. createBDDOptions only seeds defaults for the JDBC connection settings through
 * OptionsToolsInterface.defineProperty. createApplOptions goes tab by tab: it names each tab's
 * description resource, then builds OptionItem subclasses bound to a section and key, attaches a
 * documentation resource key and hands each item, with its default, to OptionManager.addOption. A
 * few values skip the manager and go straight to OptionsTools.defineProperty. Two items override
 * saveProperty so that a saved value also reaches live state: the autosave period in the
 * application, and the column policy in PanelEditLog panes held in the frame map.
 */
package Cvt;

import Cvt.Option.OptionItem;
import Cvt.Option.OptionItemCheckBool;
import Cvt.Option.OptionItemCombo;
import Cvt.Option.OptionItemComboDouble;
import Cvt.Option.OptionItemComboEnumWithDesc;
import Cvt.Option.OptionItemComboLong;
import Cvt.Option.OptionItemComboString;
import Cvt.Option.OptionItemDigitsFormat;
import Cvt.Option.OptionItemFieldDouble;
import Cvt.Option.OptionItemFieldLong;
import Cvt.Option.OptionItemFieldString;
import Cvt.Option.OptionItemLang;
import Cvt.Option.OptionItemPath;
import Cvt.Option.OptionManager;
import Cvt.Option.OptionsTools;
import Cvt.Option.OptionsToolsInterface;
import Cvt.Option.OtionItemTestBDD;
import Cvt.Option.PageFormatOption;
import Cvt.Tables.PanelEditLog;
import Cvt.Util.CvtDesktop;
import Cvt.Util.DigitsFormater;

import java.util.HashMap;

import javax.swing.JComboBox;

/**
 * Has only static members: the section and key names used with the options store, and the two
 * registration methods. It keeps no state between calls.
 */
public class ApplOptionsCreator
{
	/**
	 * Section name for general behaviour settings; createApplOptions uses it for the Synchroappl,
	 * Synchrodoc, autosavetimer, Undomax, Recentmax, Display.Window and Columns.Resize keys.
	 */
	static public final String OPTION_OPTIONS                           = "Options";
	
	/**
	 * Section that holds the JDBC connection settings and the column-mapping settings.
	 */
	static public final String OPTION_BDD                               = "Bdd";
	
	/**
	 * Keys inside the Bdd section. Both registration methods below write these same strings as
	 * literals, so renaming a constant here does not change the key that is stored.
	 */
	static public final String OPTION_BDD_USE                           = "Use";
	static public final String OPTION_BDD_NAME                          = "Name";
	static public final String OPTION_BDD_DRIVER                        = "Driver";
	static public final String OPTION_BDD_URL                           = "Url";
	static public final String OPTION_BDD_PROPS                         = "Props";
	static public final String OPTION_BDD_LOGIN                         = "Login";
	static public final String OPTION_BDD_PASS                          = "Pass";
	static public final String OPTION_BDD_REQUEST                       = "Request";
	static public final String OPTION_BDD_IDFIELD                       = "Idfield";
	static public final String OPTION_BDD_IDTYPE                        = "Idtype";
	static public final String OPTION_BDD_NAMEFIELD                     = "Namefield";
	static public final String OPTION_BDD_VALUEFIELD                    = "Valuefield";
	static public final String OPTION_BDD_DESCFIELD                     = "Descfield";
	static public final String OPTION_BDD_DIMFIELD                      = "Dimfield";
	
	/**
	 * Section for curve display settings. The two size constants equal the keys used by the title
	 * size item and the legend size item in createApplOptions.
	 */
	static public final String OPTION_COURBE                            = "Courbe";
	static public final String OPTION_COURBE_TITLE_SIZE                 = "Titlesize";
	static public final String OPTION_COURBE_LEGEND_SIZE                = "Stylelegendsize";
	
	static public final String OPTION_SETUP_FILEASSOC                   = "FileAssociation";
	static public final String OPTION_SETUP_LANGUAGE                    = "Language";
	static public final String OPTION_SETUP_NET                         = "Netkey";
	static public final String OPTION_SETUP_NETIPAUTO                   = "NetIpAuto";
	static public final String OPTION_SETUP_NETIP                       = "NetIp";
	

	//------------------------------------------------------------------------
	public static void createBDDOptions(OptionsToolsInterface oti)
	{	
		// Seeds twelve Bdd defaults with defineProperty and creates no items. The driver and URL
		// defaults point at the CsvJdbc driver, and the field defaults name the columns ID, NAME,
		// VALUE, DESCRIPTION and DIMENSION. Login and Pass get no default here.
		oti.defineProperty(OPTION_BDD, "Use", false);		
		oti.defineProperty(OPTION_BDD, "Name", "");
		oti.defineProperty(OPTION_BDD, "Driver", "org.relique.jdbc.csv.CsvDriver");
		oti.defineProperty(OPTION_BDD, "Url", "jdbc:relique:csv:../Tools/Database/");
		oti.defineProperty(OPTION_BDD, "Props",	"");
		oti.defineProperty(OPTION_BDD, "Request", "");
		oti.defineProperty(OPTION_BDD, "Idfield", "ID");
		oti.defineProperty(OPTION_BDD, "Idtype", "VARCHAR(32)");
		oti.defineProperty(OPTION_BDD, "Namefield",	"NAME");
		oti.defineProperty(OPTION_BDD, "Valuefield", "VALUE");
		oti.defineProperty(OPTION_BDD, "Descfield", "DESCRIPTION");
		oti.defineProperty(OPTION_BDD, "Dimfield", "DIMENSION");
	}
	

	//------------------------------------------------------------------------
	public static void createApplOptions(OptionManager manager, OptionsTools tools, final HashMap<String,Appl.ExternalPane> _otherFrames) 
	{
		// Each block starts by naming a tab's description resource and then adds items. An item is
		// tied to a tab by the key passed to its constructor, not by the block it sits in: the
		// XSL, Moca and JUnit blocks near the end reuse the executables tab key and the options
		// tab key.
		manager.setTabDescription("OPTION_TAB_006_LANGUAGE",  "OPTION_DESC_LANG");
		{
			// The language item takes only its tab key and is registered with an empty-string
			// default.
			OptionItem oi = new OptionItemLang("OPTION_TAB_006_LANGUAGE");
			oi.setDocDescription("OPTION_DESC_LANG_LANG");
			manager.addOption(oi, "", true);
		}
		
		manager.setTabDescription("OPTION_TAB_011_DIGITS",  "OPTION_DESC_DIGITSFORMAT");
		{
			// Stored under Digits/Format. The default is a new DigitsFormater object rather than a
			// string, so this setting holds a formatter instance.
			OptionItem oi = new OptionItemDigitsFormat("OPTION_TAB_011_DIGITS", "OPTION_DIGITSFORMAT_CST", "Digits", "Format");
			oi.setDocDescription("OPTION_DESC_DIGITSFORMAT_CST");
			manager.addOption(oi, new DigitsFormater(), true);
		}
		manager.setTabDescription("OPTION_TAB_004_BDD",  "OPTION_DESC_BDD");
		{
			// The Bdd items mostly repeat the defaults from createBDDOptions and bind each Bdd key
			// to the database tab, all registered with true.
			OptionItem oi = new OptionItemCheckBool("OPTION_TAB_004_BDD", 1, "OPTION_BDD_USE", "Bdd","Use");
			oi.setDocDescription("OPTION_DESC_BDD_USE");
			manager.addOption(oi, new Boolean(false), true);
			
			oi = new OptionItemFieldString("OPTION_TAB_004_BDD", 1, "OPTION_BDD_NAME", "Bdd","Name");
			oi.setDocDescription("OPTION_DESC_BDD_NAME");
			manager.addOption(oi, "", true);
			
			oi = new OptionItemFieldString("OPTION_TAB_004_BDD", 1, "OPTION_BDD_DRIVER", "Bdd","Driver");
			oi.setDocDescription("OPTION_DESC_BDD_DRIVER");
			manager.addOption(oi, "org.relique.jdbc.csv.CsvDriver", true);
			
			oi = new OptionItemFieldString("OPTION_TAB_004_BDD", 1, "OPTION_BDD_STRING", "Bdd","Url");
			oi.setDocDescription("OPTION_DESC_BDD_URL");
			manager.addOption(oi, "jdbc:relique:csv:../Tools/Database/", true);

			oi = new OptionItemFieldString("OPTION_TAB_004_BDD", 1, "OPTION_BDD_PROPS", "Bdd","Props");
			oi.setDocDescription("OPTION_DESC_BDD_PROPS");
			manager.addOption(oi, "", true);
			
			oi = new OptionItemFieldString("OPTION_TAB_004_BDD", 1, "OPTION_BDD_LOGIN", "Bdd","Login");
			oi.setDocDescription("OPTION_DESC_BDD_LOGIN");
			// Login and Pass default to the literal words "Login" and "Pass"; createBDDOptions
			// defines neither key.
			manager.addOption(oi, "Login", true);
			
			oi = new OptionItemFieldString("OPTION_TAB_004_BDD", 1, "OPTION_BDD_PASS", "Bdd","Pass");
			oi.setDocDescription("OPTION_DESC_BDD_PASS");
			manager.addOption(oi, "Pass", true);
			
			oi = new OptionItemFieldString("OPTION_TAB_004_BDD", 1, "OPTION_BDD_REQUEST", "Bdd","Request");
			oi.setDocDescription("OPTION_DESC_BDD_REQUEST");
			// The default query selects, from table rex, the five columns that the Idfield,
			// Namefield, Valuefield, Descfield and Dimfield defaults name. If one of those column
			// defaults changes, this query must change with it, or the two fall out of step.
			manager.addOption(oi, "SELECT ID,NAME,VALUE,DESCRIPTION,DIMENSION FROM rex", true);
			
			oi = new OptionItemFieldString("OPTION_TAB_004_BDD", 1, "OPTION_BDD_IDFIELD", "Bdd","Idfield");
			oi.setDocDescription("OPTION_DESC_BDD_IDFIELD");
			manager.addOption(oi, "ID", true);
			
			oi = new OptionItemFieldString("OPTION_TAB_004_BDD", 1, "OPTION_BDD_IDTYPE", "Bdd","Idtype");
			oi.setDocDescription("OPTION_DESC_BDD_IDTYPE");
			manager.addOption(oi, "VARCHAR(32)", true);
			
			oi = new OptionItemFieldString("OPTION_TAB_004_BDD", 1, "OPTION_BDD_NAMEFIELD", "Bdd","Namefield");
			oi.setDocDescription("OPTION_DESC_BDD_NAMEFIELD");
			manager.addOption(oi, "NAME", true);
			
			oi = new OptionItemFieldString("OPTION_TAB_004_BDD", 1, "OPTION_BDD_VALUEFIELD", "Bdd","Valuefield");
			oi.setDocDescription("OPTION_DESC_BDD_VALUEFIELD");
			manager.addOption(oi, "VALUE", true);
			
			oi = new OptionItemFieldString("OPTION_TAB_004_BDD", 1, "OPTION_BDD_DESCFIELD", "Bdd","Descfield");
			oi.setDocDescription("OPTION_DESC_BDD_DESCFIELD");
			manager.addOption(oi, "DESCRIPTION", true);		
			
			oi = new OptionItemFieldString("OPTION_TAB_004_BDD", 1, "OPTION_BDD_DIMFIELD", "Bdd","Dimfield");
			oi.setDocDescription("OPTION_DESC_BDD_DIMFIELD");
			manager.addOption(oi, "DIMENSION", true);	
			
			// Built only from the tab key and the numeric argument, with no section or key, and
			// registered with an empty default.
			oi = new OtionItemTestBDD("OPTION_TAB_004_BDD",1);
			oi.setDocDescription("OPTION_DESC_BDD_DESCFIELD");
			manager.addOption(oi, "", true);		
		}
		manager.setTabDescription("OPTION_TAB_010_GRAPH", "OPTION_DESC_GRAPH");
		// Shared list of size choices, held as strings. It is passed to both Double and Long
		// combos on the graph, link, hidden grid and curve items.
		Object[] sizes = {"10","12","14","16","18","20"};
		{
			OptionItem oi = new OptionItemCheckBool("OPTION_TAB_010_GRAPH", 1,  "OPTION_GRAPH_WINDOWS_LAF", "Display", "Windowslaf");
			oi.setDocDescription("OPTION_DESC_GRAPH_WINDOWS_LAF");
			manager.addOption(oi, new Boolean(false), true);
			
			// The Document zoom values are defined straight in the tools store and no item is
			// created for them. Element/Zoom, registered just below with a default of 1.0, is a
			// separate key.
			tools.defineProperty("Document", "Zoom", new Double(1));
			tools.defineProperty("Document", "ZoomGlobal", new Boolean(false));
			oi = new OptionItemFieldDouble("OPTION_TAB_010_GRAPH", 2,  "OPTION_GRAPH_ZOOM_ELT", "Element", "Zoom");
			oi.setDocDescription("OPTION_DESC_GRAPH_ZOOM_ELT");
			manager.addOption(oi, new Double(1.0), true);
			
			oi = new OptionItemComboDouble("OPTION_TAB_010_GRAPH", 2, "OPTION_GRAPH_COMMENT_SIZE", sizes, true, "Comment", "Size");
			oi.setDocDescription("OPTION_DESC_GRAPH_COMMENT_SIZE");
			manager.addOption(oi, new Double(10), true);
			
			oi = new OptionItemComboDouble("OPTION_TAB_010_GRAPH", 2, "OPTION_GRAPH_COMMENT_DYN_SIZE", sizes, true, "CommentDyn", "Size");
			oi.setDocDescription("OPTION_DESC_GRAPH_COMMENTDYN_SIZE");
			// Comment/Size and CommentDyn/Size are distinct keys with the same default of 10. Of
			// the two, only the dynamic one is registered with false.
			manager.addOption(oi, new Double(10), false);
			
			oi = new OptionItemComboDouble("OPTION_TAB_010_GRAPH", 2, "OPTION_GRAPH_GROUP_SIZE", sizes, true, "Group", "Size");
			oi.setDocDescription("OPTION_DESC_GRAPH_GROUP_SIZE");
			manager.addOption(oi, new Double(10), true);
			
			oi = new OptionItemCheckBool("OPTION_TAB_010_GRAPH", 2, "OPTION_GRAPH_RETICULE", "Display", "Reticule");
			oi.setDocDescription("OPTION_DESC_GRAPH_DISPLAY_RETICULE");
			manager.addOption( oi, new Boolean(true), true);
			
			oi = new OptionItemCheckBool("OPTION_TAB_010_GRAPH", 1, "OPTION_GRAPH_AA_TEXT", "Display", "Aatext");
			oi.setDocDescription("OPTION_DESC_GRAPH_AA_TEXT");
			manager.addOption( oi, new Boolean(true), true);
			
			oi = new OptionItemCheckBool("OPTION_TAB_010_GRAPH", 1, "OPTION_GRAPH_AA_GRAPH", "Display", "Aagraph");
			oi.setDocDescription("OPTION_DESC_GRAPH_AA_GRAPH");
			manager.addOption( oi, new Boolean(true), true);
			
			oi = new OptionItemCheckBool("OPTION_TAB_010_GRAPH", 1, "OPTION_GRAPH_TOOLTIP", "Display", "Tooltip");
			oi.setDocDescription("OPTION_DESC_GRAPH_TOOLTIP");
			manager.addOption( oi, new Boolean(true), true);
		}
	
		manager.setTabDescription("OPTION_TAB_020_NODE",  "OPTION_DESC_NODE");
		
		manager.setTabDescription("OPTION_TAB_030_LINK",  "OPTION_DESC_LINK");
		{
			// Link label size and arrow size share the size list. Arrow width defaults to 4 and
			// arrow height to 8.
			OptionItem oi = new OptionItemComboDouble("OPTION_TAB_030_LINK", 2, "OPTION_LABEL_SIZE", sizes, true, "Link", "Size");
			oi.setDocDescription("OPTION_DESC_LINK_SIZE");
			manager.addOption(oi, new Double(10), true);
			
			oi = new OptionItemComboDouble("OPTION_TAB_030_LINK", 2, "OPTION_LINK_ARROW_WIDTH",  sizes, true, "Link", "Arrow.Width");
			oi.setDocDescription("OPTION_DESC_LINK_ARROW_WIDTH");
			manager.addOption(oi, new Double(4), true);
			oi = new OptionItemComboDouble("OPTION_TAB_030_LINK", 2, "OPTION_LINK_ARROW_HEIGHT",  sizes, true, "Link", "Arrow.Height");
			oi.setDocDescription("OPTION_DESC_LINK_ARROW_HEIGHT");
			manager.addOption(oi, new Double(8), true);
			
			// The PolyLink adjustment and hide-distance entries are built inline with the
			// OPTION_HIDE label, no doc description and false as the last argument. Alpha is a
			// Double of 15.0, while Exclude, Delta and Hide.Distance are Longs.
			manager.addOption(new OptionItemComboLong("OPTION_TAB_030_LINK", 2, "OPTION_HIDE", sizes, true, "PolyLink", "Adjust.Exclude"), new Long(10), false);
			manager.addOption(new OptionItemComboLong("OPTION_TAB_030_LINK", 2, "OPTION_HIDE", sizes, true, "PolyLink", "Adjust.Delta"), new Long(30), false);
			manager.addOption(new OptionItemComboDouble("OPTION_TAB_030_LINK", 2, "OPTION_HIDE", sizes, true, "PolyLink", "Adjust.Alpha"), new Double(15.), false);
		
			manager.addOption(new OptionItemComboLong("OPTION_TAB_030_LINK", 2, "OPTION_HIDE", sizes, true, "PolyLink", "Hide.Distance"), new Long(10), false);
		}
		
		// Cache les options existantes mais non decrites, ou prevues pour etre cachees
		{
			manager.addOption(new OptionItemCheckBool("OPTION_TAB_010_GRAPH", 2, "OPTION_HIDE", "Tool", "DrawLabel"), new Boolean(true), false);
			manager.addOption(new OptionItemCheckBool("OPTION_TAB_010_GRAPH", 2, "OPTION_HIDE", "Tool", "DrawDesc"), new Boolean(true), false);
			manager.addOption(new OptionItemCheckBool("OPTION_TAB_010_GRAPH", 2, "OPTION_HIDE", "Display", "Grid.Actived"), new Boolean(false), false);
			manager.addOption(new OptionItemCheckBool("OPTION_TAB_010_GRAPH", 2, "OPTION_HIDE", "Display", "Grid.Draw"), new Boolean(false), false);
			manager.addOption(new OptionItemComboLong("OPTION_TAB_010_GRAPH", 2, "OPTION_HIDE", sizes, true,"Display","Grid.Size"), new Long(40), false);
			
			// The print flags use print-dialog label keys rather than OPTION_HIDE. Like the hidden
			// entries above, they are registered with false.
			manager.addOption(new OptionItemCheckBool("OPTION_TAB_010_GRAPH", 2, "DLG_PRINT_OPTION_BORDER", "Print", "Border"), new Boolean(true), false);
			manager.addOption(new OptionItemCheckBool("OPTION_TAB_010_GRAPH", 2, "DLG_PRINT_OPTION_FILE_NAME", "Print", "Filename"), new Boolean(true), false);
			manager.addOption(new OptionItemCheckBool("OPTION_TAB_010_GRAPH", 2, "DLG_PRINT_OPTION_PAGE_NUMBER", "Print", "PageNumber"), new Boolean(true), false);
			manager.addOption(new OptionItemCheckBool("OPTION_TAB_010_GRAPH", 2, "DLG_PRINT_OPTION_DATE", "Print", "Date"), new Boolean(true), false);
			// The page format is stored as a PageFormatOption object under Print/PageFormat,
			// defined directly in the tools store without an item.
			tools.defineProperty("Print","PageFormat", new PageFormatOption());
		}
		
		
		manager.setTabDescription("OPTION_TAB_002_EXECUTABLES", "OPTION_DESC_EXECUTABLES");
		{
			OptionItem oi = new OptionItemPath("OPTION_TAB_002_EXECUTABLES", 1, "OPTION_EXECUTABLE_EDITOR", "Editor", "Path");
			oi.setDocDescription("OPTION_DESC_EXECUTABLES_EDITOR");
			// The editor path defaults to the bare command notepad.
			manager.addOption(oi, "notepad", true);
			// The choices come from the MailClient enum values. The default is passed as the
			// constant's name string, "OUTLOOK", not as the enum value itself.
			oi = new OptionItemComboEnumWithDesc("OPTION_TAB_002_EXECUTABLES", 1, "OPTION_EXECUTABLE_MAILCLIENT", "MailClient", "Name", CvtDesktop.MailClient.values());
			oi.setDocDescription("OPTION_DESC_EXECUTABLE_MAILCLIENT");
			manager.addOption(oi, CvtDesktop.MailClient.OUTLOOK.name(), true);
			// Editor parameters are added inline with no doc description, an empty default and
			// false.
			manager.addOption(new OptionItemFieldString("OPTION_TAB_002_EXECUTABLES",  1, "OPTION_EXECUTABLE_EDITOR_OPTION", "Editor", "Params"), "", false);
			
			oi = new OptionItemCheckBool("OPTION_TAB_002_EXECUTABLES",  1, "OPTION_EXECUTABLE_OPEN_PDF", "Editor", "Autopdf");
			oi.setDocDescription("OPTION_DESC_EXECUTABLES_OPENPDF");
			manager.addOption(oi, new Boolean(true), true);
		}	
		
	// Options de la courbe
		manager.setTabDescription("OPTION_TAB_115_COURBE", "OPTION_DESC_COURBE");
		// Long choices 3, 5, 7 and 9. The point size combo below uses them, and the Undomax and
		// Recentmax combos on the options tab reuse the same array.
		Long[] pointSizes = {new Long(3), new Long(5), new Long(7), new Long(9)};
		{
			OptionItem oi = new OptionItemCheckBool("OPTION_TAB_115_COURBE", 2, "OPTION_COURBE_ENCADRE", OPTION_COURBE, "Encadre");
			oi.setDocDescription("OPTION_DESC_COURBE_ENCADRE");
			manager.addOption(oi, new Boolean(true), true);

			oi = new OptionItemCheckBool("OPTION_TAB_115_COURBE", 2, "OPTION_COURBE_GENERIC_ENCADRE", OPTION_COURBE, "Geneencadre");
			oi.setDocDescription("OPTION_DESC_COURBE_GENEENCADRE");
			manager.addOption(oi, new Boolean(false), true);

			// The axis-name and grid style flags are added without doc descriptions and registered
			// with false, unlike the other curve flags around them.
			manager.addOption(new OptionItemCheckBool("OPTION_TAB_115_COURBE", 2, "OPTION_COURBE_STYLE_AXESNAMES", OPTION_COURBE, "Styleaxesnames"), new Boolean(true), false);
			manager.addOption(new OptionItemCheckBool("OPTION_TAB_115_COURBE", 2, "OPTION_COURBE_STYLE_GRID", OPTION_COURBE, "Stylegrid"), new Boolean(true), false);
			
			oi = new OptionItemCheckBool("OPTION_TAB_115_COURBE", 2, "OPTION_COURBE_STYLE_GRID_GRAPH", OPTION_COURBE, "Stylegridgraph");
			oi.setDocDescription("OPTION_DESC_COURBE_GRIDGRAPH");
			manager.addOption(oi, new Boolean(true), true);

			oi = new OptionItemCheckBool("OPTION_TAB_115_COURBE", 2, "OPTION_COURBE_STYLE_LEGENDE", OPTION_COURBE, "Stylelegende");
			oi.setDocDescription("OPTION_DESC_COURBE_STYLELEGEND");
			manager.addOption(oi, new Boolean(true), true);
			
			oi = new OptionItemCheckBool("OPTION_TAB_115_COURBE", 2, "OPTION_COURBE_STYLE_TRANSPARENCY", OPTION_COURBE,"Styletransparency");
			oi.setDocDescription("OPTION_DESC_COURBE_STYLETRANSPARENCY");
			manager.addOption(oi, new Boolean(false), true);
			
			oi = new OptionItemCheckBool("OPTION_TAB_115_COURBE", 2, "OPTION_COURBE_TRANSPARENCY", OPTION_COURBE,"Transparency");	
			oi.setDocDescription("OPTION_DESC_COURBE_TRANSPARENCY");
			manager.addOption(oi, new Boolean(true), true);
			
			// OPTION_COURBE with key Titlesize, the same string as OPTION_COURBE_TITLE_SIZE, so
			// code reading through that constant gets this item's value, which defaults to 20.
			oi = new OptionItemComboDouble("OPTION_TAB_115_COURBE", 2, "OPTION_COURBE_TITLE_SIZE", sizes, true, OPTION_COURBE,"Titlesize");
			oi.setDocDescription("OPTION_DESC_COURBE_TITLESIZE");
			manager.addOption(oi, new Double(20), true);
			
			oi = new OptionItemComboDouble("OPTION_TAB_115_COURBE", 2, "OPTION_COURBE_GENERIC_SIZE", sizes, true, OPTION_COURBE,"Genesize");
			oi.setDocDescription("OPTION_DESC_COURBE_GENESIZE");
			manager.addOption(oi, new Double(12), true);	

			oi = new OptionItemComboLong("OPTION_TAB_115_COURBE", 2, "OPTION_COURBE_STYLE_POINTSSIZE", pointSizes, true, OPTION_COURBE, "Stylepointssize");
			oi.setDocDescription("OPTION_DESC_COURBE_STYLEPOINTSIZE");
			manager.addOption(oi, new Long(5), true);
					
			oi = new OptionItemComboLong("OPTION_TAB_115_COURBE", 2, "OPTION_COURBE_STYLE_COORDSIZE", sizes, true, OPTION_COURBE, "Stylecoordsize");
			oi.setDocDescription("OPTION_DESC_COURBE_STYLECOORDSIZE");
			manager.addOption(oi, new Long(9), true);
			
			oi = new OptionItemComboLong("OPTION_TAB_115_COURBE", 2, "OPTION_COURBE_STYLE_LEGENDSIZE", sizes, true, OPTION_COURBE, "Stylelegendsize");	
			oi.setDocDescription("OPTION_DESC_COURBE_STYLELEGENDSIZE");
			manager.addOption(oi, new Long(12), true);
			
			
			// Parallel arrays: alignValues[i] is the stored value and alignResource[i] is its
			// label, so both arrays must keep the same length and order. The default "CENTER" is
			// the third value, labelled GLOBAL_CENTERED.
			final String[] alignValues   = { "LEFT","RIGHT","CENTER" };
			final String[] alignResource = {"GLOBAL_LEFT","GLOBAL_RIGHT","GLOBAL_CENTERED"};
			manager.addOption(new OptionItemComboString("OPTION_TAB_115_COURBE", 2, "OPTION_COURBE_TITLE_ALIGN", alignValues, alignResource, OPTION_COURBE,  "Titlealign") ,"CENTER", false);
		}
		manager.setTabDescription("OPTION_TAB_008_OPTIONS", "OPTION_DESC_OPTIONS");
		{
			OptionItem oi = new OptionItemCheckBool("OPTION_TAB_008_OPTIONS", 1, "OPTION_OPTION_SYNCHRO_APPL", OPTION_OPTIONS, "Synchroappl");
			oi.setDocDescription("OPTION_DESC_OPTION_SYNCHRO_APPL");
			manager.addOption(oi, new Boolean(false), true);
			oi = new OptionItemCheckBool("OPTION_TAB_008_OPTIONS", 1, "OPTION_OPTION_SYNCHRO_DOC",   OPTION_OPTIONS, "Synchrodoc");
			oi.setDocDescription("OPTION_DESC_OPTION_SYNCHRO_DOC");
			manager.addOption(oi, new Boolean(false), true);
			// Anonymous subclass. The value entered here is in minutes, defaults to 10, and
			// reaches the application only after the base save succeeds.
			oi = new OptionItemFieldLong("OPTION_TAB_008_OPTIONS",  1, "OPTION_OPTION_AUTOSAVE_TIMER", OPTION_OPTIONS, "autosavetimer")
			{
				@Override
				public boolean saveProperty()
				{
					// When the base save fails, nothing is sent to the application and false is
					// returned.
					if(super.saveProperty())
					{
						// minutes converted to milliseconds
						long val = Long.valueOf(getComponentValue().toString());
						// Trace: 10 minutes gives 10*1000*60 = 600000 ms. The value is parsed from
						// the component's text, so Long.valueOf throws NumberFormatException if
						// that text is not a whole number.
						getAppl().setAutoSaveScheduleTime(val*1000*60);
						return true;
					}
					
					return false;
				}
			};
			oi.setDocDescription("OPTION_DESC_OPTION_AUTOSAVE_TIMER");
			manager.addOption(oi, new Long(10), true);
			
			oi = new OptionItemComboLong("OPTION_TAB_008_OPTIONS", 1, "OPTION_OPTION_UNDO_MAX", pointSizes, true, OPTION_OPTIONS, "Undomax");
			oi.setDocDescription("OPTION_DESC_OPTION_UNDO_MAX");
			manager.addOption(oi, new Long(20), true);
			
			oi = new OptionItemComboLong("OPTION_TAB_008_OPTIONS", 1, "OPTION_OPTION_RECENT_MAX", pointSizes, true, OPTION_OPTIONS, "Recentmax");
			oi.setDocDescription("OPTION_DESC_OPTION_RECENT_MAX");
			manager.addOption(oi, new Long(8), true);

			
			{
				// Two stored values, 0 and 1, map by position onto two label resources. The
				// default 0 selects OPTION_OPTION_WINDOW_DISPLAY_0.
				final Long values[]=new Long[2];
				values[0] = new Long(0);
				values[1] = new Long(1);
			
				final String resources[]=new String[2];
				resources[0] = "OPTION_OPTION_WINDOW_DISPLAY_0";
				resources[1] = "OPTION_OPTION_WINDOW_DISPLAY_1";
				
				oi = new OptionItemCombo("OPTION_TAB_008_OPTIONS", 1, "OPTION_OPTION_WINDOW_DISPLAY", values, resources, OPTION_OPTIONS, "Display.Window");
				oi.setDocDescription("OPTION_DESC_OPTION_WINDOW_DISPLAY");
				manager.addOption(oi, new Long(0), true);
			}
			{
				// Each value equals its index, from 0 to 4, and is paired with the resource at the
				// same position. The default 2 selects OPTION_OPTION_COLUMNS_RESIZE_2_SUBSEQS.
				final Long values[]=new Long[5];
				values[0] = new Long(0);
				values[1] = new Long(1);
				values[2] = new Long(2);
				values[3] = new Long(3);
				values[4] = new Long(4);
				final String resources[]=new String[5];
				resources[0] = "OPTION_OPTION_COLUMNS_RESIZE_0_OFF";
				resources[1] = "OPTION_OPTION_COLUMNS_RESIZE_1_NEXT";
				resources[2] = "OPTION_OPTION_COLUMNS_RESIZE_2_SUBSEQS";
				resources[3] = "OPTION_OPTION_COLUMNS_RESIZE_3_LAST";
				resources[4] = "OPTION_OPTION_COLUMNS_RESIZE_4_ALL";
				
				// Anonymous subclass. After a successful base save, it applies the chosen policy
				// to each pane in _otherFrames whose content is a PanelEditLog.
				oi = new OptionItemCombo("OPTION_TAB_008_OPTIONS", 1, "OPTION_OPTION_COLUMNS_RESIZE", values, resources, OPTION_OPTIONS, "Columns.Resize")
				{
					@Override
					public boolean saveProperty()
					{
						if(super.saveProperty())
						{
							// The map is captured by reference and read at save time, so panes
							// added after registration are included. A null map skips the push,
							// but the method still returns true.
							if(_otherFrames!=null)
							{
								for(Appl.ExternalPane ep : _otherFrames.values())
								{
									// Only PanelEditLog contents receive the policy. The call
									// passes the combo's selected index, which matches the stored
									// Long only because values[i] equals i; for example, picking
									// the fourth entry sends 3.
									if(ep._content instanceof PanelEditLog)
										((PanelEditLog)ep._content).setColsPolicy(((JComboBox)_optionComponent).getSelectedIndex());
								}
								
							}
							
							return true;
						}
						
						return false;
					}
				};
				oi.setDocDescription("OPTION_DESC_OPTION_COLUMNS_RESIZE");
				manager.addOption(oi, new Long(2), true);
			}
			// Cache l'option indique comme cachee par defaut, mais pour etre modifiable si besoin
			{
				// All three Appl entries carry OPTION_HIDE both as their label and as their doc
				// description, and are registered with false.
				oi = new OptionItemCheckBool("OPTION_TAB_008_OPTIONS", 1, "OPTION_HIDE", "Appl", "First");
				oi.setDocDescription("OPTION_HIDE");
				manager.addOption(oi, new Boolean(true), false);
				
				oi = new OptionItemFieldLong("OPTION_TAB_008_OPTIONS",  1, "OPTION_HIDE", "Appl", "Maintenance");
				oi.setDocDescription("OPTION_HIDE");
				manager.addOption(oi, new Long(0), false);
				
				oi = new OptionItemCheckBool("OPTION_TAB_008_OPTIONS", 1, "OPTION_HIDE", "Appl", "Maximised");
				oi.setDocDescription("OPTION_HIDE");
				manager.addOption(oi, new Boolean(false), false);
			}
			
			oi = new OptionItemCheckBool("OPTION_TAB_008_OPTIONS",  1, "OPTION_OPTION_NO_NAME_CONFLICT", "Paste", "Nonameconflict");
			oi.setDocDescription("OPTION_DESC_OPTION_NO_NAME_CONFLICT");
			manager.addOption(oi, new Boolean(true), true);

			oi = new OptionItemCheckBool("OPTION_TAB_008_OPTIONS", 1, "OPTION_OPTION_SYNCHRONYSE_VIEW_WITH_TABLES", "View", "Synchrotables");
			oi.setDocDescription("OPTION_DESC_OPTION_SYNCHRONYSE_VIEW_WITH_TABLES");
			manager.addOption(oi, new Boolean(false), true);
			
			oi = new OptionItemCheckBool("OPTION_TAB_008_OPTIONS", 1, "OPTION_OPTION_SYNCHRONYSE_VIEW_WITH_ARBO", "View", "Synchroarbo");
			oi.setDocDescription("OPTION_DESC_OPTION_SYNCHRONYSE_VIEW_WITH_ARBO");
			manager.addOption(oi, new Boolean(true), true);
		}
		
		{
			// The Xsl stylesheet paths default to relative paths beginning ../Tools/XSL/. They sit
			// on the executables tab, even though they are built in a separate block after the
			// options tab.
			OptionItem oi = new OptionItemPath("OPTION_TAB_002_EXECUTABLES", 1,  "OPTION_XSL_GRIF_2_DBK", "Xsl", "Grif2dbk");
			oi.setDocDescription("OPTION_DESC_XSL_GRIF_2_DBK");
			manager.addOption(oi, "../Tools/XSL/grif2docbook.xsl", true);
			oi = new OptionItemPath("OPTION_TAB_002_EXECUTABLES", 1,  "OPTION_XSL_GRIF_2_HTML", "Xsl", "Grif2html");
			oi.setDocDescription("OPTION_DESC_XSL_GRIF_2_HTML");
			manager.addOption(oi, "../Tools/XSL/grif2html.xsl", true);
			oi = new OptionItemPath("OPTION_TAB_002_EXECUTABLES", 1,  "OPTION_XSL_DBK_2_PDF", "Xsl", "Dbk2pdf");
			oi.setDocDescription("OPTION_DESC_XSL_DBK_2_PDF");
			manager.addOption(oi, "../Tools/XSL/docbook2fo.xsl", true);
		}
		{
			// Moca/AddCmd defaults to a single space, not an empty string. It carries the
			// OPTION_HIDE label and is registered with false.
			OptionItem oi = new OptionItemPath("OPTION_TAB_002_EXECUTABLES", 2,  "OPTION_HIDE", "Moca", "AddCmd");
			oi.setDocDescription("OPTION_HIDE");
			manager.addOption(oi, " ", false);
		}

		{
			// The Appl/JUnit flag defaults to false and is registered on the options tab the same
			// way as the hidden Appl entries above.
			OptionItem oi = new OptionItemCheckBool("OPTION_TAB_008_OPTIONS", 1,  "OPTION_HIDE", "Appl", "JUnit");
			oi.setDocDescription("OPTION_HIDE");
			manager.addOption(oi, new Boolean(false), false);
		}
	}
}
