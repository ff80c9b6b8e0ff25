/*
 * Runs the application window: create() sets up logging, resources, option stores and the user
 * property file, logs in to the license key behind a splash screen, loads plugins, builds views
 * and menus through initAppl, opens a first document and shows the frame. Shared models for the
 * current document, pages, zoom, global-zoom flag and tool modes notify listeners here that keep
 * the view, page combo, tree and tabs in step. Secondary panels open in windows keyed by resource
 * key, and their geometry is saved at exit. Subclasses supply the license id and modes, and must
 * register the document class and view before initAppl.
 */
package Cvt;

import Aladdin.CvtHasp;
import Aladdin.HaspException;

import Computation.Bank.ResultBankPanel;
import Computation.ComputeManager;

import Cvt.Action.ContextualActionsManager;
import Cvt.Action.CvtContextualActionsManager;
import Cvt.Action.GrifAbstractAction;
import Cvt.Action.GrifAbstractCheckAction;
import Cvt.Action.GrifActionMap;
import Cvt.Action.GrifUIAction;
import Cvt.Action.GrifUIDOM;
import Cvt.Arbo.ArboPanel;
import Cvt.Arbo.CvtTreeModel;
import Cvt.Arbo.GraphFilter;
import Cvt.Att.AttributsPanel;
import Cvt.Bdd.BDD;
import Cvt.Box.BoxAbout;
import Cvt.Box.BoxLaunchError;
import Cvt.Box.SplashScreen;
import Cvt.Courbe.CourbeCA;
import Cvt.Courbe.CourbeControleur;
import Cvt.Courbe.CourbeMultiCA;
import Cvt.Courbe.bar.CourbesStyleBar;
import Cvt.Courbe.line.CourbesStyleLine;
import Cvt.Courbe.line.CourbesStyleStep;
import Cvt.Courbe.line.CourbesStyleStepArea;
import Cvt.Courbe.pie.CourbesStylePie;
import Cvt.Courbe.scatter.CourbesStyleScatter;
import Cvt.Courbe.stackedbar.CourbesStyleStackedBar;
import Cvt.Ctrl.ControlerAction;
import Cvt.Ctrl.CvtComboZoom;
import Cvt.Ctrl.CvtStateBar;
import Cvt.Ctrl.CvtToggleBar;
import Cvt.Ctrl.GlassCtrlAction;
import Cvt.Graphic.Group;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolCircle;
import Cvt.Graphic.ToolComment;
import Cvt.Graphic.ToolDynaField;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolGroup;
import Cvt.Graphic.ToolLine;
import Cvt.Graphic.ToolRectangle;
import Cvt.Graphic.ToolSelect;
import Cvt.Help.CvtHelp;
import Cvt.Import.XMLHelperReader;
import Cvt.Launcher.GRIFSetup;
import Cvt.Launcher.LaunchFileInspector;
import Cvt.Launcher.LockUtility;
import Cvt.Logging.CvtHandler;
import Cvt.Logging.Loggeur;
import Cvt.Logical.Logical;
import Cvt.Option.OptionManager;
import Cvt.Option.OptionProvider;
import Cvt.Option.OptionsTools;
import Cvt.Plugin.PluginManager;
import Cvt.Res.Fonts.ResFont;
import Cvt.Res.ResCvt;
import Cvt.Res.ResGreek;
import Cvt.Res.ResIcon;
import Cvt.Res.ResLatin;
import Cvt.Tables.PanelEditCst;
import Cvt.Tables.PanelEditLog;
import Cvt.Util.CvtDesktop;
import Cvt.Util.CvtDropperReceiver;
import Cvt.Util.CvtJPanel;
import Cvt.Util.CvtJScrollPane;
import Cvt.Util.CvtLong;
import Cvt.Util.CvtSplitPane;
import Cvt.Util.File.GrifDirectories;
import Cvt.Util.File.TemporaryFileCreator;
import Cvt.Util.FileCopyUtility;
import Cvt.Util.FileDropTargetHandler;
import Cvt.Util.FileUtility;
import Cvt.Util.Filter;
import Cvt.Util.GBC;
import Cvt.Util.History;
import Cvt.Util.LanguageChangeListener;
import Cvt.Util.ScrollingViewPanel;
import Cvt.Util.ScrollingViewVertical;
import Cvt.Util.Swing.CvtCheckBoxIcon;
import Cvt.Util.Swing.CvtJPanelWithTitleAndIcon;
import Cvt.Util.Swing.ICvtTabbedablePanel;
import Cvt.Util.Swing.JToolBarMultiLineLayout;
import Cvt.Util.Templates.TemplateChooserBox;
import Cvt.Util.ViewDragScrollListener;

import Moca.ResMoca;

import com.jidesoft.plaf.LookAndFeelFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.DefaultKeyboardFocusManager;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StreamTokenizer;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JWindow;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.xml.sax.InputSource;

/**
 * The instance passed to setAppl is what getAppl returns; changeDocument and
 * selectedNewFromTemplate reach the running frame through getAppl, so it must be set before they
 * run.
 */
public abstract class Appl extends JFrame implements OptionProvider, CvtDropperReceiver {
    /**
     * Language codes stored in _language and in the Language property; refreshLanguageRessources
     * picks the French locale only for FRENCH_LANGAGE and English for every other value.
     */
    public static final int FRENCH_LANGAGE    = 0;
    public static final int ENGLISH_LANGAGE    = 1;

    /**
     * DTD format numbers in ascending order; BASE_DTD_VERSION aliases the highest of them (10),
     * and subclasses decide the accepted version through getMaxDtdVersion.
     */
    public static final int GRIF2009_AND_OLDER_DTD_VERSION = 4;
    public static final int GRIF2010_DTD_VERSION = 5;
    public static final int GRIF2011_DTD_VERSION = 6;
    public static final int GRIF2011_H2_DTD_VERSION = 7;
    public static final int GRIF2012_DTD_VERSION = 8;
    public static final int GRIF2013_DTD_VERSION = 9;
    public static final int GRIF2014_DTD_VERSION = 10;
    public static final int BASE_DTD_VERSION = GRIF2014_DTD_VERSION;
    
    /**
     * Set by defineApplTheme from the Display.Windowslaf option; getIconSize reads it, giving
     * 16-pixel icons with that look and feel and 18 with Metal.
     */
    public static boolean WINDOWS_LAF = false;

    /**
     * ex : "GRIF version x.y.z\n(C) Copyright 2008 Acme.\n
     * --------------------------"
     */

    protected static final String COPYRIGHT = "GRIF version 2014 6.0.0\n(C) Copyright 2010 Acme.\n----------------------------------";

    /**
     * Created empty in initAttributes and filled by createActions; menus, toolbars, shortcuts and
     * the -action argument look actions up here by id, and the callers here treat a null result as
     * an unknown id.
     */
    protected GrifActionMap _actionMap;

    /**
     * Starts at -1, a value no caller passes, so the first setLanguage call (from readProperties)
     * never hits the same-language early return.
     */
    protected int _language = -1;

    /**
     * Command toolbar filled from the XML UI description in initAppl; its child toolbars are named
     * after actions, and their visibility is saved under ToolBar.<name>.Show.
     */
    protected JToolBar m_cmdToolBar;
    /**
     * Vertical toolbar holding the tool-mode buttons; refreshToolBar rebuilds its contents from
     * getModes().
     */
    protected JToolBar _toolBarTools;
    protected ScrollingViewVertical _scrollToolBar;
    protected JMenuBar _menuBar;
    /**
     * Built by makeStateBar during initAppl; setMessage, getMessage, restoreOldMessage and doExit
     * use it without a null check, so they need initAppl to have run.
     */
    protected CvtStateBar _stateBar;
    /**
     * Toggle bar owned by _currentDocs (taken in makeToogleBarForDoc) and shown inside
     * _toggleBarSrollview.
     */
    private CvtToggleBar _toggleBar;
    protected ScrollingViewPanel _toggleBarSrollview;
    /**
     * Bottom panel stacking the toggle-bar scroller in row 0 above the state bar in row 1.
     */
    private CvtJPanel _southPanel;


    /** mode evaluation ou on n'autorise pas les saves */
    protected boolean m_evalMode;

    /** nom de l'application */
    protected String m_Name;

    /** chemin d'acces aux fichier de propriete */
    protected String m_PropertiesPath;

    /** correspond aux proprietes de l'application */
    protected ApplProperties m_Prop;
    /**
     * Document-level option store: created in initAttributes, loaded from and saved to m_Prop, and
     * read for the Document.Zoom and Document.ZoomGlobal values.
     */
    protected OptionsTools _optTools;
    /**
     * Application-level option store (display, mail client, database, compute engines, autosave);
     * loaded after _optTools in readProperties and written before it in writeProperties.
     */
    protected OptionsTools _optAppl;
    /**
     * Recent-file list created with 4 entries in initAttributes; openNewDocument adds to it only
     * when asked.
     */
    protected RecentFiles _recentFiles;
    /**
     * Open documents, created with 10 in initAppl and registered as a listener on getDoc(); it
     * also owns the toggle bar.
     */
    protected CurrentDocs _currentDocs;


    /**
     * clef:String titre, valeur : ExternalPane
     */
    protected HashMap<String,ExternalPane> _otherFrames;


    /**
     * Null until first asked; getCurrentPath then falls back to the user's module home. The file
     * choosers overwrite it with the last chosen file path, and it is saved as Last.Path.
     */
    protected String m_CurrentPath = null;

    /**
     * Application-private clipboard named Cvt, separate from the system clipboard, created in
     * initAttributes.
     */
    protected Clipboard m_Clipboard;

    /**
     * Strings turned into bytes by CvtLong.toByte and decrypted through the license key in the
     * verification task of initAppl; the entry used is picked from getHaspID().
     */
    private final static String[] __codes = { "a0375f1161b1913c8aedf5d2e3b79f22" ,
            "3de5028ab66fda3e85284da1680414da" ,
            "d2b2e1244c67e9b67d09a1fdfb4de020"};
    /**
     * Compared every 2 seconds, by the task started in initAttributes, with the literal it starts
     * with; the verification task in initAppl overwrites it, and any value other than that literal
     * makes the task close all documents and exit.
     */
    private String _copyright = " GRIF (c) Acme ";
    /** si vrai, annule la fermeture */
    protected boolean m_cancelClose = false;

    /** scroller qui contient le composant d'affichage */
    protected JScrollPane m_scroller;
    /**
     * Tabbed panel of data editors built in createTabbedData; setFiltreNSort, the tabbed-panel
     * methods and getTabbedDataHistory use it without a null check.
     */
    protected JTabbedPanelEdits _tabbedData;
    protected ArboPanel _arboPanel;

    /**
     * Splash screen created in create; firstLaunch, disclamer and displayLaunchError call
     * forceDispose on it before showing their dialogs.
     */
    protected SplashScreen _sscreen;
    /**
     * Static reference returned by getAppl; stays null until setAppl is called.
     */
    private static Appl _appl = null;

    /**
     * Set by createComputeManager to the shared ComputeManager instance, after the views are built
     * in create.
     */
    protected ComputeManager _computeManager;

    protected static void setAppl(Appl appl) {
        _appl = appl;
    }

    public static Appl getAppl() {
        return _appl;
    }
    
    public static final int TOOLTIP_INITIAL_DELAY = 500;
	public static final int TOOLTIP_RESHOW_DELAY = 500;
	public static final int TOOLTIP_DISMISS_DELAY = 10000;

    /*****************************************************************************************
     * CONSTRUCTEUR DE LA CLASS APPL
     *
     */

    public Appl() {
    	//on initialise le handler de la chaine principale pour le redirigier vers notre handler
    	CvtHandler.setLogRoot(GrifDirectories.getModuleHomeForUser(getID()));
    	// getID is an overridable call made from the constructor, so an override runs before the
    	// subclass's own field initialisers and must not depend on them. The log root is set
    	// before the first logging call.
    	Loggeur.logSystemConfig();
    }

    /**
     * Startup sequence whose order matters: resources before any text lookup, initAttributes
     * before createOptionsTools and readProperties (they use the option stores and recent-file
     * list it creates), readProperties before defineApplTheme, plugins before initAppl builds
     * actions, and a first document before the frame is shown. Throws GrifException when the first
     * document cannot be created or initAppl rejects the session.
     */
    public void create() throws GrifException {

    	// Any exception escaping a thread is logged at SEVERE and the current document, if any, is
    	// dumped through dump().
    	Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {//handler qui journalise les exceptions non capturees
			public void uncaughtException(Thread t, Throwable e) {
				Loggeur.log(Loggeur.SEVERE, e);
				dump();

			}});

        // Touche le nom du fichier de preference
        m_PropertiesPath = GrifDirectories.getModuleHomeForUser(getID())+ File.separator +getID()+".ini";

        /*
         * chargement des resources de textes, de fonts, et d'icones
         */
        defineRessources();
        
        // Subclass hook, empty here, run after resources are loaded and before the attributes and
        // option stores exist.
        defineManager();

        /** Initialise les attributs de l'appli */
        initAttributes();

        //On cree l'espace de proprietes qui ne seront pas lu depuis les livres (a l'exemple des proprietes de l'appli)
        createOptionsTools();

        /** lit le fichier de Proprietes pour connaitre la version de l'executable */
        m_Prop = new ApplProperties();
        // Fills m_Prop from the user's .ini and pushes it into the language, both option stores
        // and the recent files, so it must follow initAttributes and createOptionsTools.
        readProperties();
        // The JUnit flag is forced to false on every normal start, whatever the property file
        // held.
        _optAppl.setProperty("Appl", "JUnit", false);

        /** lance la verification des moteurs de calcul */
        verifyEngines();

        Font font = new Font("SansSerif", Font.PLAIN, 12);
        String strText;
 
        //////////////////////////////////////////////
        //     Splash screen       //
        /////////////////////////////////////////////

        // on verifie la presence de la clef hasp et on informe l'utilisateur
        _sscreen = new SplashScreen(getImag("SplashBase"), true);

        // current version
        Font fontV = font.deriveFont(12f);
        strText = "Version : 2014";

        // Centers the text horizontally: x = (splash width - text width) / 2, e.g. a 400-pixel
        // splash and 80-pixel text give x = 160; y is fixed at 230.
        int widthV = getGraphics().getFontMetrics (fontV).stringWidth (strText);
        _sscreen.addText(strText, ((_sscreen.getWidth() - widthV) / 2),230, fontV, null);
        // Setup properties give the key mode: Options.Netkey chooses network or local,
        // Options.NetIpAuto chooses automatic discovery, and Options.NetIp gives the address when
        // discovery is off. Boolean.parseBoolean yields false for a missing key, so an absent
        // Netkey entry means local mode.
        Properties prop = GRIFSetup.getInstance().getProperties();

        // lecture du hasp
        boolean netkeyF = Boolean.parseBoolean(prop.getProperty("Options.Netkey"));
        CvtHasp hasp = CvtHasp.getInstance(); // on instancie le hasp

        hasp.setNet(netkeyF); // on lui donne le choix net ou local
        String info = "Hasp Local";
        if (netkeyF) {
            boolean netIpAutoF = Boolean.parseBoolean(prop.getProperty("Options.NetIpAuto"));
            if (!netIpAutoF) {
                String netIp = String.valueOf(prop.getProperty("Options.NetIp"));
                hasp.setNetIp(netIp);
                info = "Hasp Net " + netIp;
            }
            else {     // l'ip est automatique
                info = "Hasp Net autodetection";
            }
        }
        // The chosen mode (local, fixed address, or autodetection) is logged at CONFIG level
        // before the login is tried.
        Loggeur.log(getClass(), Loggeur.CONFIG, info);

        try {
            // A successful login shows the splash for 3 seconds and stores the license strings;
            // any Exception drops to the demo branch below.
            hasp.login(getHaspID());
            _sscreen.display(3000);

           // memoriser les infos de la licence
            memoriseLicenseInfo(hasp);
        }
        catch (Exception ex) {
            // Even after a failed login the key object may still answer, so license info is read
            // again; a second failure is ignored because the message shown next already tells the
            // user.
            if (hasp != null)         // on a peut etre une chance, on a peut etre quand meme les infos
                try {
                    memoriseLicenseInfo(hasp);
                }
                catch (Exception e) {
                    ; // le message suivant est plus parlant
                }

            // Demo banner: a blue 20-pt title at y = 30 and the exception message in 14 pt at y =
            // 50, both centered like the version line, then a 5-second display and a warning log
            // naming java.library.path.
            Font fontT = font.deriveFont(20f);
            String strTxtErrorKey = "Demonstration Version"; // indiquer que c'est une version demo
            int pos = (_sscreen.getWidth() - getGraphics().getFontMetrics(fontT).stringWidth(strTxtErrorKey)) / 2;
            _sscreen.addText(strTxtErrorKey, pos, 30, fontT, Color.blue);
            fontT = font.deriveFont(14f);
            pos = (_sscreen.getWidth() - getGraphics().getFontMetrics(fontT).stringWidth(ex.getMessage())) / 2;
            _sscreen.addText(ex.getMessage(), pos, 50, fontT, Color.blue);
            _sscreen.display(5000); // temporiser 5s
            Loggeur.log(Loggeur.WARNING,ex.getMessage() +
            		"\nHasp library may be missing in java.library.path=" + System.getProperty("java.library.path"));
        }
        catch (Throwable et) { // ERROR ETRANGE, NE DEVRAIT JAMAIS ARRIVER
            JOptionPane.showMessageDialog(null, et.getMessage());
            Loggeur.log(et);
        }


        /**Initialise le nom de l'application*/
        m_Name = ResCvt.getString("DLG_TITLE_DEFAULT");

        // Runs after readProperties because it reads the Display.Windowslaf option loaded from the
        // property file.
        defineApplTheme();

        /** ****************************************************************************************** */
        // si c'est le premier lancement
        if ((Boolean)getApplOptions().getProperty("Appl", "First")) {
            // On the very first start (option Appl.First true) firstLaunch runs, the flag is
            // cleared, and the installation language from the setup property Appl.Language
            // replaces the one read from the .ini; Integer.parseInt throws if that setup entry is
            // missing or not a number.
            firstLaunch();
            getApplOptions().setProperty("Appl", "First", Boolean.valueOf(false));
            // recuperer la langue d'installation
            int lang = Integer.parseInt(prop.getProperty("Appl.Language"));
            getApplOptions().setProperty("Appl", "Language", String.valueOf(lang));
            setLanguage(lang, false);
 
        }
        //dans tous les cas, on passe dans ce truc-la.
        Loggeur.log(getClass(), Loggeur.INFO, COPYRIGHT);
        // Startup facts logged at INFO: module name, user home, execution path and temporary
        // directory.
        Loggeur.log(getClass(), Loggeur.INFO, "Module : "+m_Name);
        Loggeur.log(getClass(), Loggeur.INFO, "UserHome : "+GrifDirectories.getModuleHomeForUser(getID()).getAbsolutePath());
        Loggeur.log(getClass(), Loggeur.INFO, "ModulePath : "+GrifDirectories.getModuleExecutionPath());
        Loggeur.log(getClass(), Loggeur.INFO, "TmpPath : "+TemporaryFileCreator.getTmpDir().getAbsolutePath());


        // Plugins load before initAppl because createActions asks the plugin manager for its
        // actions, and setLanguage refreshes plugin UI.
        PluginManager.getManager().loadPlugins();

        // Subclass hook, returning true here, run before initAppl builds the views.
        addApplView();
        // Builds models, actions, database, views, menus and bars; the first document is opened
        // only afterwards.
        initAppl();



        // The compute manager is obtained only once the UI exists.
        createComputeManager();

        /** Cree un nouveau document afin de rendre l'application utilisable */
        if (!onFileNew("")) {
            // Without a first document startup aborts with GrifException.
            throw new GrifException("Error fatal : create first document") ;
        }

        
        /* Affiche la fenetre */
        setTitle();
        // Goes through the overridden setVisible, whose first call reopens the external windows
        // that were visible at the last exit.
        setVisible(true);
        
        // Restores the maximised state saved at exit; a null value leaves the normal size.
        Boolean isMax = (Boolean)getApplOptions().getProperty("Appl","Maximised");
        if (isMax != null && isMax)
            setExtendedState(JFrame.MAXIMIZED_BOTH);

        // raise the ALREADY_RUNNING flag
        _sscreen.setApplStarted(true);
        
        // si l'utilisateur a fait une erreur on lui affiche
        displayLaunchError();

            // The lock is created only once the window is up; isStarted checks this same lock for
            // the module id.
            LockUtility.createLock(getID());
            LaunchFileInspector.startInspection(getID());


        // Maintenance check comes last, after the window and any launch errors are shown.
        disclamer();
    }

    /**
     * True while LockUtility reports the module id as locked, which create sets and doExit clears.
     */
    public boolean isStarted() {
        return LockUtility.isLocked(getID());
    }

    /**
     * Runs only on the first start; the splash is closed first so the popup below is not stuck
     * behind it.
     */
    protected void firstLaunch() {
    	// deconnexion du splashscreen
        _sscreen.forceDispose();

        //specific warning for total version - popup
        CvtHasp hasp = CvtHasp.getInstance();
        // The extra notice appears only for a key that reports the total version.
        if (hasp.isTrueTotalVersion())
            JOptionPane.showMessageDialog(null, ResCvt.getString("GLOBAL_DISCLAMER_TOTAL"));
    	
        // par defaut l'appication n'est pas associee a thunderbird
        // on determine si l'application est present et on la met par defaut
        File fileThunderbird = new File("C:\\Program Files (x86)\\Mozilla Thunderbird"); // Ecran 64 bits
        // Picks the mail client default by probing a known install folder, first under the 32-bit
        // program directory of 64-bit Windows and then under the plain program directory; if
        // neither exists the MailClient.Name option keeps its default.
        if (!fileThunderbird.exists())
            fileThunderbird = new File("C:\\Program Files\\Mozilla Thunderbird"); //Ecran 32 bits
        
        if (fileThunderbird.exists())
            getApplOptions().setProperty("MailClient", "Name", CvtDesktop.MailClient.THUNDERBIRD.toString());
    }

    /**
     * Maintenance warning for full licenses: once the current year is past the license year,
     * option Appl.Maintenance holds the last month warned, and the dialog shows again only when
     * the current month is larger. Example: stored 3 and current month 5 show the dialog and store
     * 5; later starts in month 5 stay silent. While the license year is not passed the option is
     * reset to 0.
     */
    protected void disclamer() {
    	CvtHasp hasp = CvtHasp.getInstance();
        if (hasp.isFullVersion()) {
	        int yearNow = Calendar.getInstance().get(Calendar.YEAR);
	        int yearLicense = getLicenseYear();
            if (yearNow > yearLicense) {
                // Calendar.MONTH counts from 0, so +1 gives 1 to 12 and a stored 0 always triggers
                // the first warning.
                int monthNow = Calendar.getInstance().get(Calendar.MONTH) +1;
                if ((Long)getApplOptions().getProperty("Appl", "Maintenance") < monthNow) {
            	    _sscreen.forceDispose();
                    JOptionPane.showMessageDialog(this, ResCvt.msgFormat("DLG_ABOUT_MAINTENANCE_LIMIT_MF", "" + yearLicense));
                    getApplOptions().setProperty("Appl", "Maintenance", Long.valueOf(monthNow));
	            }
            }
            else {
            	getApplOptions().setProperty("Appl", "Maintenance", Long.valueOf(0l));
            }
        }
    }

    /**
     * Hook point for subclasses; this version takes the ComputeManager singleton.
     */
    protected void createComputeManager() {
        _computeManager = ComputeManager.getInstance();
    }
    public ComputeManager getComputeManager() {
        return _computeManager;
    }

    /**
     * Called by the uncaught-exception handler installed in create; does nothing without a current
     * document.
     */
    public void dump() {
        if (getDocument() != null) {
            getDocument().dump();
        }
    }

    /**
     * Always true here; subclasses can override it.
     */
    public boolean isRightClicGUI() {
        return true;
    }

    /**
     * Chooses the look and feel from the Display.Windowslaf option: the library's default look and
     * feel plus its extension, or Metal. Any failure is logged as a warning and the previous look
     * and feel stays; the tristate checkbox icon is registered either way.
     */
    public void defineApplTheme() {
        try {

            // The cast unboxes the option value, so the option must hold a Boolean.
            if ((Boolean)getApplOptions().getProperty("Display", "Windowslaf")) {
                WINDOWS_LAF = true;
                LookAndFeelFactory.installDefaultLookAndFeel();
                LookAndFeelFactory.installJideExtension(0);
            }
            else {
                WINDOWS_LAF = false;
                UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
           }
        }
        catch (Exception installException) {
        	Loggeur.log(getClass(), Loggeur.WARNING, "Failed loading Look And Feel");
        }

        UIManager.put("TristateCheckBox.icon", CvtCheckBoxIcon.getCheckBoxIcon());
    }
    /**
     * Icon size follows WINDOWS_LAF: 16 pixels with the library look and feel, 18 with Metal.
     */
    public static int getIconSize() {
        return (WINDOWS_LAF ? 16 : 18);
    }

    /**
     * Takes a Cursor constant such as Cursor.WAIT_CURSOR and resolves it to the predefined cursor.
     */
    public void setCursor(int cursorName) {
        setCursor(Cursor.getPredefinedCursor(cursorName));
    }
    
    /**
     * Applies the cursor to the frame, the view and every external window, so a wait cursor shows
     * everywhere during loading; needs m_View set.
     */
    public void setCursor(Cursor cursor) {
        super.setCursor(cursor);
        getView().setCursor(cursor);
        if (_otherFrames != null) {
            for (ExternalPane win : _otherFrames.values()) {
                win._parent.setCursor(cursor);
            }
        }
    }

    /**
     * Empty hook called early in create, before the option stores exist.
     */
    protected void defineManager() {
        //do nothing, hook method
    }
	/*************************************************
	 *                 STATIC ACCESS
	 /*************************************************/

    /** Recupere le type d'application  moca,cvt ou mochas */
    public String getID() {
        // Module id used to name the user home, the .ini and .xml files and the lock; empty here,
        // so subclasses override it. Example: an id m gives the property file m.ini in the user
        // module home.
        return "";
    }

    /**
     * License identifier passed to the key login and used to pick the entry in __codes.
     */
    protected abstract int getHaspID();
    /** Permet de recuperer l'icone associ a l'application*/
    protected String getApplIcon16() { return "logo-total.gif"; }
    /**
     * The 32- and 48-pixel icons reuse the 16-pixel image by default; initAppl loads all three for
     * the frame.
     */
    protected String getApplIcon32() { return getApplIcon16(); }
    protected String getApplIcon48() { return getApplIcon16(); }

    /**
     * Collects launch errors from the database, UI parsing and documents; displayLaunchError shows
     * it.
     */
    protected BoxLaunchError _launchErrorBox = new BoxLaunchError(this, ResCvt.getString("DLG_APPL_ERRORBOX_TITLE"));

    /** if you haven't access to this class don't forget to call this method each time is necessary **/
    public final void addLaunchError(String line, Boolean isError) {
        // Entries accumulate until displayLaunchError; isError is unboxed, so it must not be null.
        _launchErrorBox.append(line, isError.booleanValue());
    }

    /** if you haven't access to the class call this method after each document every document has is errorBox displayed **/
    public final void displayLaunchError() {
        // Shows the box modally only if at least one appended line was flagged as an error,
        // closing the splash first so the dialog is visible.
        if (_launchErrorBox.containsError()) {
        	if (_sscreen != null) {
        		_sscreen.forceDispose();
        	}
            _launchErrorBox.DoModal();
        }
    }

    /***  Gestion des littraux  ***/
    /** liste des listeners pour le changement de langues */
    private final ArrayList<LanguageChangeListener> _lggChgListeners = new ArrayList<LanguageChangeListener>();

   /**
    * No duplicate check: a listener added twice is refreshed twice.
    */
   public void addLggChgListener(LanguageChangeListener lggChgLis) {
        _lggChgListeners.add(lggChgLis);
    }
    /**
     * Called last by a deep setLanguage so listeners see the new strings; runs in registration
     * order.
     */
    public void fireListenerLggChg() {
        for (LanguageChangeListener ltnr : _lggChgListeners) {
            ltnr.refreshUI();
        }
    }

    public  int getLanguage() {
        return _language ;
    }
    /** Change la langue de GRIF/MOCA (via mnuChangeLanguage) */
    public  boolean setLanguage(int newLanguage, boolean deep) {
        // Returns false and does nothing when the language is unchanged; otherwise stores it,
        // reloads resources and renumbers document menus. With deep true it also rebuilds plugin,
        // contextual, menu, option, state-bar, view and external-window texts, which need the full
        // UI, so readProperties and create pass false.
        if (_language == newLanguage) {
            return false;
        }
        
        _language = newLanguage;
        // Resources are switched before any UI refresh so every refreshed component reads the new
        // strings.
        refreshLanguageRessources();

        /** Rafraichit l'etat des menus documents */
        CurrentDocs currentDocs = getCurrentDocs();
        // _currentDocs is still null when readProperties calls this at startup, hence the check.
        if (currentDocs != null)
            currentDocs.changeIndice();

        // Deep refresh needs _actionMap, _optionManager, _stateBar and m_View, which exist only
        // after initAppl.
        if (deep) {
        	//Il y a certain dialogue qui n'est pas un JDialog donc il faut que je le traite
    		//a la mano
        	//plugins language
        	PluginManager.getManager().refreshUI();
        	
        	ContextualActionsManager cam = getContextualActionManager();
        	if (cam != null)
        		cam.refreshUI();
        	
	    	/** Re creer tout les menus (purge avant) */
	        _actionMap.refreshUI();
	        
	        _optionManager.refreshUI();
                        
	        _stateBar.updateRessource();

	        m_View.updateAllView();
	        refreshExtPanelUI();
	        // fire the dialog
            fireListenerLggChg();
	        // Re-shows the frame through the overridden setVisible after the rebuild.
	        setVisible(true);
        }
        return true;
    }

 	/**
 	 * Ne renfraichi pas les vues
 	 * @see #setLanguage(int, boolean)
 	 *
 	 */
    public void refreshLanguageRessources() {
        // Only FRENCH_LANGAGE maps to French: 0 gives Locale.FRENCH and lang=fr, while 1 or any
        // other value gives Locale.ENGLISH and lang=en.
        Locale locale =  Locale.ENGLISH;
        if (_language == FRENCH_LANGAGE) {
            locale = Locale.FRENCH;
        }
        ResCvt.updateLocale(locale);
        ResIcon.updateLocale(locale);
        PluginManager.getManager().updateLocale(locale);
        System.setProperty("lang", _language == FRENCH_LANGAGE ? "fr" : "en"); // properties for jidesoft
        // Help files are reloaded so help follows the new locale.
        CvtHelp.initJavaHelp(); //mise a service des fichiers d'aide en fonction de la langue courante
    }

    /**
     * Retitles every external window from the resource key kept in _title, then refreshes content
     * panels that listen for language changes.
     */
    public void refreshExtPanelUI() {

        if (_otherFrames != null) {
            for (ExternalPane extPanel : _otherFrames.values()) {
                Window parent = extPanel._parent;
                if (parent instanceof JFrame) {
                    ((JFrame)parent).setTitle(ResCvt.getString(extPanel._title));
                }
                else if (parent instanceof JDialog) {
                    ((JDialog)parent).setTitle(ResCvt.getString(extPanel._title));
                }
                JPanel msgPanel = extPanel._content;
                if (msgPanel instanceof LanguageChangeListener) {
                    ((LanguageChangeListener)msgPanel).refreshUI();
                }
            }
        }
    }
    
    /**
     * Last value passed to setFiltreNSort.
     */
    protected boolean _filterNSort = true;
    /**
     * Pushes the sort-and-filter setting to every external data editor and to the tabbed editors,
     * then records it; needs _tabbedData built.
     */
    public void setFiltreNSort(boolean qualqeursoit) {
        if (_otherFrames != null) {
	        for (ExternalPane extPanel : _otherFrames.values()) {
	            JPanel msgPanel = extPanel._content;
	            if (msgPanel instanceof PanelEditLog) {
	                ((PanelEditLog)msgPanel).setSortAndFilter(qualqeursoit);
	            }
	        }
        }
        _tabbedData.setSortNFilter(qualqeursoit);
        _filterNSort = qualqeursoit;
    }

    /**
     * Delegates to the action map.
     */
    public int getCodeRefresh() {
        return _actionMap.getCodeRefresh();
    }

    /** Retourne Action ASSOCIE a commandName */
    public GrifUIAction getAction(String idAction) {
        // Callers here test the result for null before using it.
        return _actionMap.getAction(idAction);
    }

    /***  Gestion des ressources  ***/
    /** cette methode doit alimenter les tableaux passes en parametres */
    protected void defineRessources() {
        // Adds the string, icon and font bundle names to static lists; they are only appended to,
        // so a second call on any instance adds the same names again.
        _resBundlesStringPaths.add(ResCvt.RESOURCES);
        _resBundlesStringPaths.add(ResGreek.RESOURCES);
        _resBundlesStringPaths.add(ResLatin.RESOURCES);
        _resBundlesStringPaths.add(ResMoca.RESOURCES);

        _resBundlesIconsPaths.add("Cvt.Res.CvtIconResources");

        _resBundlesFontPaths.add(ResFont.RESOURCES);
    }

    /**
     * Static and shared by every instance; getResourceBundles returns the live list itself.
     */
    protected static ArrayList<String> _resBundlesStringPaths = new ArrayList<String>();
    public static ArrayList<String> getResourceBundles() {
        return _resBundlesStringPaths;
    }
    /** les icones sont toujours a gerer relativement à Cvt */
    protected static ArrayList<String> _resBundlesIconsPaths = new ArrayList<String>();
    public static ArrayList<String> getResourceIconsBundles() {
        return _resBundlesIconsPaths;
    }
    /** les fonts sont toujours a gerer relativement à Cvt */
    protected static ArrayList<String> _resBundlesFontPaths = new ArrayList<String>();
    public static ArrayList<String> getResourceFontBundles() {
        return _resBundlesFontPaths;
    }

    /**
     * Looks the name up through ResIcon, so resource bundles must be loaded first.
     */
    public static URL getImag(String name) {
        return ResIcon.getURLIcon(name);
    }

/***  Gestion du Zoom  ***/
    private CentralizedZoom _zoom = null;
    /**
     * Creates the zoom model on first use, seeded from Document.Zoom. Its listener saves the new
     * value to that option, applies it to the document, then to the view scale in global mode or
     * to the current page otherwise, repaints and scrolls back to the center recorded before the
     * change. A missing document, page (page mode) or view (global mode) ends the listener early
     * without repainting.
     */
    public final CentralizedZoom getZoom() {
        if (_zoom == null) {
            _zoom = new CentralizedZoom();
            _zoom.setValue(_optTools.getFloatProperty("Document", "Zoom"));
            _zoom.addChangeListener(new ChangeListener() {
                public void stateChanged(javax.swing.event.ChangeEvent e) {
                    View view = getView();
                    // The center is taken before any scale changes so the view can return to the
                    // same spot.
                    Rectangle2D centre = null;
                    if (view != null) {
                        centre = view.getCurrentVisibleCenter();
                    }
                    double doubleValue = _zoom.doubleValue();
                    boolean zoomGlobal = getZoomGlobal().booleanValue();
                    _optTools.setProperty("Document", "Zoom", Double.valueOf(doubleValue));

                    Document document = getDocument();
                    if (document == null)
                        return;
                    document.setZoom(doubleValue);
                    if (zoomGlobal) {
                        if (view == null) return;
                        view.setScaleZoom(doubleValue);
                    }
                    else {
                        Page page = document.getCurrentPage();
                        if (page == null)
                            return;
                        page.setZoom(doubleValue);
                    }
                    if (view != null) {
                        view.updateAllView();
                        view.scrollToSelection(centre);
                    }
                }
            });
        }
        return _zoom;
    }

    private CentralizedZoomGlobal _zoomGlobal = null;
    /**
     * Creates the global-zoom flag on first use, seeded from Document.ZoomGlobal. The new flag is
     * saved and pushed to the document; switching on copies the current page zoom into the view
     * scale and then the view scale into the zoom model, switching off loads the current page zoom
     * into the zoom model.
     */
    public final CentralizedZoomGlobal getZoomGlobal() {
        if (_zoomGlobal == null) {
            _zoomGlobal = new CentralizedZoomGlobal();
            _zoomGlobal.setValue(_optTools.isProperty("Document", "ZoomGlobal"));
            _zoomGlobal.addChangeListener(new ChangeListener() {
                public void stateChanged(javax.swing.event.ChangeEvent e) {
                    View view = getView();
                    Rectangle2D centre = null;
                    if (view != null) {
                        centre = view.getCurrentVisibleCenter();
                    }
                    boolean zoomGlobal = _zoomGlobal.booleanValue();
                    _optTools.setProperty("Document", "ZoomGlobal", Boolean.valueOf(zoomGlobal));
                    Document document = getDocument();
                    if (document == null)
                        return;
                    document.setZoomGlobal(zoomGlobal);
                    if (zoomGlobal) {
                        if (view == null) return;
                        Page page = document.getCurrentPage();
                        if (page != null)
                            view.setScaleZoom(page.getZoom());
                        getZoom().setValue(view.getScaleZoom());
                    }
                    else {
                        Page page = document.getCurrentPage();
                        if (page == null)
                            return;
                        getZoom().setValue(page.getZoom());
                    }
                    if (view != null) {
                        view.updateAllView();
                        view.scrollToSelection(centre);
                    }
                }
            });
        }
        return _zoomGlobal;
    }
    private CvtComboZoom _zoomComboCtrl = null;
    /**
     * Creates the zoom combo once, bound to the shared zoom model and fixed at 70 by 20 pixels.
     */
    public final CvtComboZoom getZoomCtrl() {
        if (_zoomComboCtrl == null) {
            _zoomComboCtrl = new CvtComboZoom(getZoom());
            _zoomComboCtrl.setPreferredSize(new Dimension(70, 20));
            _zoomComboCtrl.setMaximumSize(new Dimension(70, 20));
            _zoomComboCtrl.setBorder(BorderFactory.createEmptyBorder(0,0,0,2));
        }
            return _zoomComboCtrl;
    }
    /***  Gestion des Pages  ***/
    private CentralizedPages _pages = null;
    /**
     * Creates the page model once; each change runs changePage.
     */
    public CentralizedPages getPages() {
        if (_pages == null) {
            _pages = new CentralizedPages();
            _pages.addChangeListener(new ChangeListener() {
                public void stateChanged(javax.swing.event.ChangeEvent e) {
                    changePage();
                }
            });
        }
        return _pages;
    }
    /**
     * Brings the zoom model in line with the newly selected page (view scale in global mode, page
     * zoom otherwise), relayouts and repaints the view, then expands and selects the page in the
     * tree. Returns early without a document, or without a view (global mode) or current page.
     */
    protected void changePage() {
        View view = getView();

        boolean zoomGlobal = getZoomGlobal().booleanValue();
        Document document = getDocument();
        if (document ==null)
            return;
        if (zoomGlobal) {
            if (view == null) return;
            getZoom().setValue(view.getScaleZoom());
        }
        else {
            Page page = document.getCurrentPage();
            if (page == null)
                return;
            getZoom().setValue(page.getZoom());
        }
        if (view != null) {
            view.getParent().doLayout();
            view.updateAllView();
        }
        ArboPanel arboPanel = getArboPanel();
        if (arboPanel != null) {
            Page page = document.getCurrentPage();
            if (page == null)
                return;
            // Expanding before selecting makes the page node visible in the tree.
            arboPanel.expandNode(page);
            arboPanel.selectNode(page);
        }
    }

    private JComboBox m_ChoicePage = null;

	/*************************************************
	 *                 ACTION DEFINITIION
	 /*************************************************/
    
    public JComboBox getChoicePage() {
        // Created once on the shared page model.
        if (m_ChoicePage == null) {
            m_ChoicePage = new JComboPages(getPages());
            m_ChoicePage.setPreferredSize(new Dimension(100, 20));
            m_ChoicePage.setMaximumSize(new Dimension(100, 20));// force une taille sinon se redimensionne en fonction du titre
        }
        return m_ChoicePage;
    }

    /**
     * Page combo that mirrors the page model: each model change copies the model's selected item
     * into the combo and repaints. Being unfocusable, it never takes keyboard focus from the view.
     */
    class JComboPages extends JComboBox implements ChangeListener{
        public JComboPages(CentralizedPages comboBoxModel) {
            super(comboBoxModel);
            setFocusable(false);
            comboBoxModel.addChangeListener(this);
        }
        public void stateChanged(ChangeEvent ev) {
            this.setSelectedItem(((ComboBoxModel)ev.getSource()).getSelectedItem());
            this.repaint();
        }
    }
/***  Gestion des Mode et des Tools ***/
    
    public static final String TOOL_ID_SELECT = "Select";
    /**
     * Tool ids matched by defineTool and used as keys for getTool.
     */
    public static final String TOOL_ID_GROUP = "Group";
    public static final String TOOL_ID_COMMENT = "Comment";
    public static final String TOOL_ID_DYNAFIELD = "CommentDyn";
    public static final String TOOL_ID_CURVE = "Courbe";
    public static final String TOOL_ID_CIRCLE = "Circle";
    public static final String TOOL_ID_LINE = "Line";
    public static final String TOOL_ID_RECTANGLE = "Rectangle";
    public static final String TOOL_ID_ONELINK = "OneLink";
    public static final String TOOL_ID_LINK = "Link";
    
    /**
     * Maps a tool id to a new tool instance; Select and any id not listed (Courbe, OneLink, Link
     * and unknown ones) fall back to ToolSelect. idTool must not be null.
     */
    protected static ToolGraph defineTool(String idTool) {
        if (idTool.equals(TOOL_ID_COMMENT)){ return new ToolComment(); }
        if (idTool.equals(TOOL_ID_DYNAFIELD)){ return new ToolDynaField(); }
        if (idTool.equals(TOOL_ID_GROUP)){ return new ToolGroup(); }
        if (idTool.equals(TOOL_ID_CIRCLE)){ return new ToolCircle(); }
        if (idTool.equals(TOOL_ID_LINE)){ return new ToolLine(); }
        if (idTool.equals(TOOL_ID_RECTANGLE)){ return new ToolRectangle(); }
        return new ToolSelect(); // d'office etc etc etc.
    }
    /** la liste de tout les modes et de tout les tools associes à chaque modes etc etc etc.
     CETTE METHODE DOIT ETRE ALIMENTEE PAR L'APPLICATION
     cf: methode defineRessources
     */
    protected abstract void createModes();

    /**
     * Builds the group tool for g: the management type comes from the parent page or, when g has
     * none, from the document's logical manager; the page type likewise from the parent page or g.
     * The Group tool of that create mode is cloned, or a new ToolGroup when the mode has none, so
     * the registered prototype is never bound to a group.
     */
    public ToolGroup createNewToolGroup(Group g) {

        int mngType = -1;
        if (g.getParentPage() != null)
            mngType = g.getParentPage().getMngType();
        else {
            mngType = getDocument().getLogicalManager().getType();
        }
        ToolGraph tool = getModes().getCreateMode(mngType, g.getParentPage() != null ? g.getParentPage().getPageType() : g.getPageType()).getTool(TOOL_ID_GROUP);
        ToolGroup groupTool ;
        if( tool == null)
            groupTool = new ToolGroup();
        else
            groupTool = (ToolGroup)tool;
        ToolGroup toolGroup = (ToolGroup) groupTool.clone();
        toolGroup.setGroup(g);
        return toolGroup;
    }

    /**
     * Created on first call to getModes; each change copies the new mode id into the document.
     */
    protected CentralizedMode _modes = null;
    public CentralizedMode getModes() {
        if (_modes == null) {
            _modes = new CentralizedMode();
            _modes.addChangeListener(new ChangeListener() {
                public void stateChanged(javax.swing.event.ChangeEvent e) {
                    modeChanged();
                }
            });
        }
        return _modes;
    }
    /**
     * Records the current mode id in the document, if there is one.
     */
    protected void modeChanged() {
        Document d = getDocument();
        if (d != null) {
            d.setDocMode(getCurrentMode().getID());
        }
    }

    public ToolsMode getCurrentMode() {
        return getModes().getMode();
    }

    /**
     * Returns null when no mode is selected.
     */
    public ToolGraph getCurrentTool(){
        ToolsMode toolsMode = getCurrentMode();
        return toolsMode == null?null:toolsMode.getCurrentToolGraph();
    }

	/*************************************************
	 *                 DOCUMENT MNG
	 /*************************************************/

    protected CentralizedDocument _doc = null;
    /**
     * Holder for the current document, created on first use with changeDocument as listener;
     * initAppl also registers _currentDocs on it.
     */
    public CentralizedDocument getDoc() {
        if (_doc == null) {
            _doc = new CentralizedDocument();
            _doc.addChangeListener(new ChangeListener() {
                public void stateChanged(javax.swing.event.ChangeEvent e) {
                    changeDocument();
                }
            });
        }
        return _doc;
    }
    /**
     * Syncs the UI with the current document. Without one it empties the page combo and disables
     * tools, page combo, scroller and zoom combo; with one it enables them, loads the document's
     * zoom and global flag into the shared models, hands its pages to the page model and shows the
     * selected graph. Both paths then repaint, retitle, clear the tab history and fire a page
     * change so changePage runs.
     */
    protected void changeDocument() {
        if (getDocument() == null) {
            getPages().changeDocument(null);// permet d'effacer la combo !!!
            getModes().setToolsEnabled(false);
            getChoicePage().setEnabled(false);
            // m_scroller must exist, so the document holder must not change before initAppl
            // creates it.
            m_scroller.setEnabled(false);
            getZoomCtrl().setEnabled(false);
        }
        else {
            getZoomCtrl().setEnabled(true);
            getChoicePage().setEnabled(true);
            m_scroller.setEnabled(true);
            getModes().setToolsEnabled(true);
            getModes().refreshEnabledTools();
            // Zoom and global flag are loaded before the pages so the changePage fired later reads
            // the new document's values.
            getZoom().setValue(getDocument().getZoom());
            getZoomGlobal().setValue(getDocument().getZoomGlobal());
            getPages().changeDocument(getDocument());

            ToolGraph tool = getDocument().getGraphicManager().getSelectedGraph();
            if (tool != null) {
                displayGraphical(tool);
            }
        }
        View view = getView();
        if (view != null) {
            view.updateAllView();
        }

        setTitle();
        // Tab history belongs to one document, so switching empties it.
        getTabbedDataHistory().clear(); // clean the history when we change the document;
        getAppl().getPages().fireChangeState();
    }

    /**
     * Returns the holder's value cast to Document, or null when no document is current.
     */
    public Document getDocument() {
        CentralizedDocument doc = getDoc();
        if (doc.objectValue() != null)
            return (Document)doc.objectValue();
        return null;
    }

    /*****************************************************************************************
     * CURRENT DOCUMENTS MANAGEMENT
     */
    public void addCurrentDoc(Document doc) {
        _currentDocs.add(doc);
    }
    public CurrentDocs getCurrentDocs() {
        return _currentDocs;
    }
    protected void setCurrentDocs(CurrentDocs cd) {
        _currentDocs = cd;
    }
	/*************************************************
	 *                 GLASSPANE LOCK
	 /*************************************************/
    private static ControlerAction __controlerAction = null;
    /**
     * Static cache: the first call builds a GlassCtrlAction for this frame and every later call,
     * on any instance, returns that same object.
     */
    public ControlerAction createControlerAction(){
        if(__controlerAction == null){
            __controlerAction = new GlassCtrlAction(this);
        }
        return __controlerAction;
    }

    /**
     * Keyboard manager installed while the application is locked: key events reach only components
     * inside a modal JDialog, and all others are reported as handled so they are dropped.
     */
    class LockKeyboardFocusManager extends DefaultKeyboardFocusManager { //adapter
        List<KeyEventDispatcher> _emptyList = new ArrayList<KeyEventDispatcher>();

        /**
         * True only when the event's window is a modal JDialog.
         */
        protected boolean testEvent(KeyEvent e) {
            Window win  = SwingUtilities.getWindowAncestor(e.getComponent());
            if (win instanceof JDialog)
                return ((JDialog)win).isModal();
            return false;
        }
        /**
         * Returning true tells AWT the event was dispatched, so keys outside a modal dialog reach
         * nothing.
         */
        public boolean dispatchKeyEvent(KeyEvent e) {
            // consume the event
            // le dispackage de l'evenement permet de ne pas consumer
            // l'evenement et de le traiter dans le bouton. donc la comboBox ne
            // peut s'actualiser si l'action est capte par le bouton en question
            // cas du bouton annuler, donc : la valeur de la comboBox est reinitialise
            if (testEvent(e))
                return super.dispatchKeyEvent(e);
            return true;
        }
        /**
         * Same rule for post-processing: outside a modal dialog the event is swallowed.
         */
        public boolean postProcessKeyEvent(KeyEvent e) {
            if (testEvent(e)) {
                return super.postProcessKeyEvent(e);
            }
            return true;
        }
        /**
         * Components in a modal JDialog get normal processing; any other component gets nothing.
         */
        public void processKeyEvent(Component comp, KeyEvent e) {
            Window win  = SwingUtilities.getWindowAncestor(comp);
            if (win instanceof JDialog)
                if ( ((JDialog)win).isModal()) {
                    super.processKeyEvent(comp, e);
                    return;
                }
        }
        /**
         * Plain pass-through to the parent implementation.
         */
        protected synchronized List<KeyEventDispatcher> getKeyEventDispatchers() {
            return super.getKeyEventDispatchers();
        }
    }
    /**
     * Both managers are set lazily by setLockApplication; the unlock one is whatever manager is
     * current at the first call, so that first call must happen while unlocked.
     */
    KeyboardFocusManager _glassKeyboardLock = null;
    KeyboardFocusManager _glassKeyboardUnlock = null;

    /**
     * Panel keys: each is a resource key used for the window title, the map key in _otherFrames
     * and the property prefix Window.<key> for Width, Height, X, Y and Visible.
     */
    public static final String PanelInfoZoom = "DLG_EDIT_ZOOM";
    public static final String PanelInfoVar  = "DLG_EDIT_VAR";
    public static final String PanelInfoCst  = "DLG_EDIT_CST";
    public static final String PanelInfoAtt  = "DLG_EDIT_ATT";
    public static final String PanelInfoArbo = "DLG_EDIT_ARBO";
    public static final String PanelInfoCstBdd = "DLG_EDIT_CST_BDD";
    public static final String PanelInfoResultBank = "DLG_EDIT_RESULT_BANK";

    /**
     * Locks or unlocks input: external windows show or hide a glass pane that catches clicks, and
     * the keyboard focus manager is swapped between the lock manager and the one saved at the
     * first call.
     */
    public  void setLockApplication(boolean lock) {
        // reserve le KeyEventPostProcessor
        if (_glassKeyboardLock == null) {
            _glassKeyboardLock = new LockKeyboardFocusManager();
        }
        if (_glassKeyboardUnlock == null) {
            _glassKeyboardUnlock = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        }
        if (_otherFrames != null) {
            for (ExternalPane extPane : _otherFrames.values()) {
                extPane.setGlassVisible(lock); // adapt the glasspane to the event
            }
        }
        KeyboardFocusManager.setCurrentKeyboardFocusManager( lock ? _glassKeyboardLock : _glassKeyboardUnlock);
    }

    /**
     * Repaints the main frame and every external window.
     */
    public  void updateAllPanels() {
        repaint();
        if (_otherFrames != null) {
            for (ExternalPane extPane : _otherFrames.values()) {
                extPane._parent.repaint();
            }
        }
    }

	/*************************************************
	 *                EXTERNAL PANEL GRAPHICS STUFF
	/*************************************************/

    public class ExternalPane {

        /**
         * Window holding the panel (JFrame or JDialog when built by createFrame).
         */
        public Window _parent;
        /**
         * Panel shown in the window; type checks on it find data editors (PanelEditLog) and
         * language listeners.
         */
        public JPanel _content;
        /**
         * Resource key of the panel, used to retitle the window on language change.
         */
        public String _title;
        /**
         * Glass pane whose mouse handlers do nothing; once it is registered as its own mouse
         * listener and made visible, Swing routes clicks to it instead of the components
         * underneath.
         */
        class LockGlassPane extends JComponent implements MouseListener {
            public void mouseClicked( MouseEvent e ) {}
            public void mouseEntered( MouseEvent e ) {}
            public void mouseExited( MouseEvent e ) {}
            public void mousePressed( MouseEvent e ) {}
            public void mouseReleased( MouseEvent e ) {}
        }
        LockGlassPane _glassPane = new LockGlassPane();
        /**
         * Installs the glass pane on JFrame, JDialog or JWindow parents; other window types keep
         * theirs.
         */
        public ExternalPane(Window parent, JPanel content, String title) {
            _parent = parent;
            _glassPane = new LockGlassPane();
            if (_parent instanceof JFrame)
                ((JFrame)_parent).setGlassPane(_glassPane);
            else if (_parent instanceof JDialog)
                ((JDialog)_parent).setGlassPane(_glassPane);
            else if (_parent instanceof JWindow)
                ((JWindow)_parent).setGlassPane(_glassPane);

            _content = content;
            _title = title;
        }

        /**
         * Locking adds the pane as its own mouse listener and shows it; unlocking removes the
         * listener and hides it.
         */
        public void setGlassVisible(boolean lock) {                   // add the blocked ClickID
            if (lock)
                _glassPane.addMouseListener(_glassPane);
            else
        	_glassPane.removeMouseListener(_glassPane);
            _glassPane.setVisible(lock);
        }
    }


    /**
     * External panels handled by default: zoom, constants and tree; subclasses override
     * getKeysExternalPanel to change the set.
     */
    private final static String[] allKeysExternalPanel = new String[] {PanelInfoZoom, PanelInfoCst, PanelInfoArbo
                                                                };
    protected String[] getKeysExternalPanel() {
        return allKeysExternalPanel;
    }
    /**
     * Tabbed panels default to the same keys as external ones.
     */
    protected String[] getKeysTabbedPanel() {
        return getKeysExternalPanel();
    }
    /** Initialise la fenetre internalFrame en parametrera les proprieter de ce qu'elle doit contenir
     * obtenue en fonction de son classhashcode_Properties */
    protected void prepareFrame(Window win, String propertyTitle, JPanel content) {
        // window dimension
        Dimension defSize = (Dimension)content.getClientProperty("Cvt.Frame.defSize");

        // Starting size comes from the panel's Cvt.Frame.defSize client property, or from packing
        // when the panel sets none.
        if (defSize == null) {
            win.pack() ;
            defSize = win.getSize();
        }

        Dimension screenSize =this.getToolkit().getScreenSize();

        // Saved size overrides the default and is capped by the screen: e.g. 2000 by 900 on a 1920
        // by 1080 screen gives 1920 by 900.
        int width = (int)readLongProperty("Window."+propertyTitle+".Width", defSize.width);
        int height = (int)readLongProperty("Window."+propertyTitle+".Height", defSize.height);

        win.setSize(new Dimension(Math.min(screenSize.width, width),
                                  Math.min(screenSize.height, height)));

        // window location
        int X = (int)readLongProperty("Window."+propertyTitle+".X", -1);
        int Y = (int)readLongProperty("Window."+propertyTitle+".Y", -1);
        // A missing (-1) or off-screen location centers the window on the main frame: x = frame x
        // + frame width / 2 - width / 2. Example: a frame at (100, 50) sized 1000 by 800 and a 300
        // by 300 window give (450, 300). The uncapped width and height are used here.
        if (X > screenSize.width || X < 0
            || Y > screenSize.height || Y < 0) {

            Dimension size = getSize();
            Point pt = getLocation();
            win.setLocation(new Point( pt.x + size.width / 2 - width / 2,
                                            pt.y + size.height / 2 - height / 2));
        }
        else
            win.setLocation(X, Y);

        // Closing only hides the window, so the pane kept in _otherFrames can be shown again by
        // displayFrame.
        win.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                win.setVisible(false);
            }
        });
    }

    /** cree une nouvelle fenetre en parametrant le titre (propertyTitle)
     * permet de generer une fenetre modale ou non en fonction de la preference du client ou
     * non**/
    protected Window createFrame(String propertyTitle, JPanel content) {
        // A non-zero Options Display.Window value makes the panel a non-modal JDialog owned by the
        // main frame; otherwise it is a separate JFrame with the application icon. Both get the
        // universal shortcuts, help and saved geometry.
        Long prop = (Long)getApplOptions().getProperty("Options", "Display.Window");
        if (prop != null && prop.longValue()!=0) {
            javax.swing.JDialog jd = new JDialog(this, ResCvt.getString(propertyTitle),false/*modal*/);
            jd.getContentPane().add(content);
            addUniversalActionKey(jd.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT), jd.getRootPane().getActionMap());
            CvtHelp.addHelpSystem(jd, "UserManual");
            prepareFrame(jd, propertyTitle, content);
            return jd;
        }

        JFrame jf = new JFrame(ResCvt.getString(propertyTitle));
        jf.getContentPane().add(content);
        jf.setIconImage(Toolkit.getDefaultToolkit().getImage(getImag(getApplIcon16())));
        addUniversalActionKey(jf.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT), jf.getRootPane().getActionMap());
        CvtHelp.addHelpSystem(jf, "UserManual");
        prepareFrame(jf, propertyTitle, content);
        return jf;
    }

    /** Retourne la fenetre qui a actuellement le focus
     * l'application elle meme est la fenetre principale sinon les fenetre filles en parlent comme
     * fenetre principale
     **/
    public Window getCurrentWindowFocusOwner() {
        // Falls back to the main frame when no window of this application has focus.
        KeyboardFocusManager clavierGestionnary = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        Window curWin = clavierGestionnary.getFocusedWindow();
        if (curWin != null)
            return curWin;
        return this;
    }
	/** Ajoute les actions universelles
	*/
    protected void addUniversalActionKey(InputMap im, ActionMap am){
        // Undo, redo, exit and open shortcuts, so they also work from external windows.
        addActionKey(im, am, "undo");
        addActionKey(im, am, "redo");
        addActionKey(im, am, "exit");
        addActionKey(im, am, "open");
    }
    /**
     * Binds the action's accelerator in the given maps under the action id; does nothing when the
     * action is unknown, not an AbstractAction, or has no accelerator.
     */
    protected void addActionKey(InputMap im, ActionMap am,String key){
        GrifUIAction abstractAction = _actionMap.getAction(key);
        if(abstractAction == null) return;
        if(!(abstractAction instanceof AbstractAction)) return;
        KeyStroke ks = (KeyStroke)((AbstractAction)abstractAction).getValue(AbstractAction.ACCELERATOR_KEY);
        if(ks == null) return;

        im.put(ks,key);
        am.put(key,(AbstractAction)abstractAction);
    }
	/** @param classhash, CONSTANTES DE TYPES PanelInfo*
     * @return retourne le panel associe a la clef, ou null
    * */
    protected JPanel createPanelInfo(String classhash) {
        // Creates the panel for a key: zoom combo, constants editor, attributes, tree or result
        // bank. Other keys, including DLG_EDIT_VAR and DLG_EDIT_CST_BDD, yield null here. All but
        // the zoom panel carry a 300 by 300 default size for prepareFrame.
        if (classhash.equals(PanelInfoZoom)) {
            JPanel panel = new JPanel(new GridLayout(1, 1));
            panel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
            // A new combo on the same shared zoom model, so it stays in step with the toolbar
            // combo.
            panel.add(new CvtComboZoom(getZoom()));
            panel.doLayout();
            return panel;
        }
        if (classhash.equals(PanelInfoCst)) {
            PanelEditLog msgPanel = new PanelEditCst(this);
            msgPanel.init();
            msgPanel.putClientProperty("Cvt.Frame.defSize", new Dimension(300,300));
            return msgPanel;
        }
        if (classhash.equals(PanelInfoAtt)) {
            AttributsPanel panel = new AttributsPanel();
            // Attributes are filled from the document current at creation time.
            panel.init(getDocument());
            panel.putClientProperty("Cvt.Frame.defSize", new Dimension(300,300));
            return panel;
        }
        if (classhash.equals(PanelInfoArbo)) {
            ArboPanel msgPanel = new ArboPanel(this);
            msgPanel.init();
            msgPanel.putClientProperty("Cvt.Frame.defSize", new Dimension(300,300));
            return msgPanel;
        }

        if(classhash.equals(PanelInfoResultBank)) {
            ResultBankPanel msgPanel = new ResultBankPanel(this);
            msgPanel.registerDocumentChanging();
            msgPanel.putClientProperty("Cvt.Frame.defSize", new Dimension(300,300));
            return msgPanel;
        }

        return null;
    }

    /** fait apparaitre la fenetre associee a la clef classhash **/
    public ExternalPane displayFrame (String classhash) {
        // Opens the panel for classhash: built and framed on first request and kept in
        // _otherFrames afterwards; a visible window is raised, a hidden one shown. Returns null,
        // after logging, when createPanelInfo has no panel for the key.
        if (_otherFrames == null)
            _otherFrames = new HashMap<String,ExternalPane>();

        ExternalPane extPane = _otherFrames.get(classhash);

        if (extPane == null) { // premiere creation
            JPanel panel = createPanelInfo(classhash);
            if(panel == null){
                Loggeur.log(Loggeur.SEVERE, "error create panel in displayFrame("+classhash+")") ;
                return null;
            }
            extPane = new ExternalPane(createFrame(classhash, panel), panel, classhash);
            _otherFrames.put(classhash, extPane);
        }

        if(extPane._parent.isVisible()) {
        	extPane._parent.toFront();
        }
        else {
        	extPane._parent.setVisible(true);
        }
        return extPane;
    }


    /**
     * Returns the first external data editor that accepts dataType, in HashMap iteration order, or
     * null.
     */
    public PanelEditLog getPanelEdit(int dataType) {
        if (_otherFrames != null) {
            for (ExternalPane extPane : _otherFrames.values()) {
                if (extPane._content instanceof PanelEditLog) {
                    PanelEditLog pe = (PanelEditLog)extPane._content;
                    if (pe.isTypeForMe(dataType))
                        return pe;
                }
            }
        }
        return null;
    }

    public PanelEditLog getTabbedPanelEdit(int dataType) {
        // Delegates to the tabbed editors.
        return _tabbedData.getPanelEditLog(dataType);
    }
    public void displayTabbedPanelEdit(int dataType) {
        _tabbedData.displayTabbedPanelEdit(dataType);
    }
    public void displayTabbedPanelEdit(String key) {
        _tabbedData.displayTabbedPanelEdit(key);
    }

    public void setTabbedDataEnable(String key, boolean enable) {
        _tabbedData.setTabbedDataEnable(key, enable);
    }

    public ArboPanel getArboPanel() {
        return _arboPanel;
    }

    /*****************************************************************************************
     * ACTIONS
     */

    protected void createActions(){
        // Application actions first, then plugin actions into the same map, then the contextual
        // manager; _actionMap must already exist.
        new ApplActionsCreator(this, _actionMap).createApplActions();
        PluginManager.getManager().createActions(_actionMap);

        _contextualActionsManager = createContextualActionManager();
    }
    
    /** Permet d'activer les actions sans icone visible pour les touches d'acces rapide
     * a prendre en charge par les developpeurs
     */
    protected void activateUnvisibleActionShortCut() {
		// Binds the help shortcuts on the root pane even though their actions have no visible
		// control.
		InputMap im = getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		ActionMap am = getRootPane().getActionMap() ;
		addActionKey(im, am, "helpContext");
		addActionKey(im, am, "help");
	}
    
    /**
     * Actives ou desactive une commande par son nom.
     * @param name
     * @param enabled
     */
    public void setEnabledCommand(String name, boolean enabled){
    	// Unknown names are ignored.
    	GrifUIAction action = _actionMap.getAction(name);
    	if(action != null)
    		action.setEnabled(enabled);
    }
    
/*****************************************************************************************
 * Contextual actions
 */
    ContextualActionsManager _contextualActionsManager;
    public ContextualActionsManager getContextualActionManager(){
        return _contextualActionsManager;
    }
    /**
     * Hook: subclasses can supply another contextual manager.
     */
    protected ContextualActionsManager createContextualActionManager(){
        return new CvtContextualActionsManager(this);
    }
    
    /** cree, parametre puis enregistre les courbes */
    protected void createCourbes() {
        // ajout des styles de courbes
        CourbeControleur.addAvailableStyle(new CourbesStyleLine());
        // Chart styles, then chart data types, are registered with the static CourbeControleur.
        CourbeControleur.addAvailableStyle(new CourbesStyleBar());
        CourbeControleur.addAvailableStyle(new CourbesStyleStackedBar());
        CourbeControleur.addAvailableStyle(new CourbesStyleStep());
        CourbeControleur.addAvailableStyle(new CourbesStyleStepArea());
        CourbeControleur.addAvailableStyle(new CourbesStylePie());
        CourbeControleur.addAvailableStyle(new CourbesStyleScatter());

        //, ajout des donnees a courbes(types)
        CourbeControleur.addAvailableData(new CourbeCA());
        CourbeControleur.addAvailableData(new CourbeMultiCA());
    }

    protected BDD _bdd;
    public BDD getBDD() {
        return _bdd;
    }
    /**
     * Always creates the BDD object so getBDD is non-null afterwards, but connects only when
     * option Bdd.Use is true. Initialise failures close the connection and add a launch error;
     * connection failures (any Exception, including one from closing) add a launch error and are
     * logged.
     */
    public void createBDD()
    {
        _bdd = new BDD(_optAppl);
        if (!(Boolean)_optAppl.getProperty("Bdd", "Use"))
            return;
        try {
            _bdd.connect();
            try {
                _bdd.initialise();
                _bdd.closeConnection();
            }
            catch (SQLException ex) {
                _bdd.closeConnection();
                StringBuffer msg = new StringBuffer();
                msg.append(ResCvt.getString("DLG_MSG_BDD_INIT_ERROR")).append("\n").append(ex.getMessage()).append("\n");

                addLaunchError(msg.toString(), true);
            }
        }
        catch(Exception ex) {

            StringBuffer msg = new StringBuffer();
            msg.append(ResCvt.getString("DLG_MSG_BDD_CONNECT_ERROR")).append("\n").append(ex.getMessage()).append("\n");
            addLaunchError(msg.toString(), true);
            Loggeur.log(ex);
        }
     }

    /** reconnexion à la bdd */
    public void reconnectBDD() {
        // Manual reconnect: connect, initialise and close, with an error dialog and a warning log
        // at either failure. On success the first record's id is converted to text and passed to
        // getIDFromString with true.
        try {
            _bdd.connect();
        }
        catch (Exception ex) {
            JOptionPane.showMessageDialog(this, ResCvt.getString("DLG_MSG_BDD_CONNECT_ERROR"),
                                          ResCvt.getString("GLOBAL_ERROR"), JOptionPane.ERROR_MESSAGE);
            Loggeur.log(Loggeur.WARNING, ex.getMessage());
            return;
        }
        try {
            _bdd.initialise();
            _bdd.closeConnection();
        }
        catch (Exception ex) {
            _bdd.closeConnection();
            JOptionPane.showMessageDialog(this, ResCvt.getString("DLG_MSG_BDD_INIT_ERROR")
                                          + "\n" + ex.getMessage(),
                                          ResCvt.getString("GLOBAL_ERROR"), JOptionPane.ERROR_MESSAGE);
            Loggeur.log(Loggeur.WARNING, ex.getMessage());
            return;
        }
        String name = _bdd.getRecords().getRecord(0).getID().toString();
        _bdd.getIDFromString(name, true);
    }

/*****************************************************************************************
 * GESTION DES OPTIONS
 */
    protected OptionManager _optionManager;
    public OptionManager getOptionManager(){ return _optionManager; }

    /**
     * Builds the option manager and declares the application options; _otherFrames is still null
     * when create calls this.
     */
    protected void createOptionsTools(){
        _optionManager = new OptionManager(this);
        ApplOptionsCreator.createApplOptions(_optionManager, _optTools, _otherFrames);
    }

    /** permet de checker les moteurs de calcul au demarrage */
    protected void verifyEngines()
    {
        // Empty hook where subclasses check compute engines.
        return;
    }

    /**
     * Engine path from the Compute option named engine: an absolute path is returned unchanged, a
     * relative one is resolved against the module execution path. Example: bin/engine under
     * execution path /opt/m gives /opt/m/bin/engine.
     */
    public String getEnginePath(String engine) {
    	String strPath = getApplOptions().getProperty("Compute", engine).toString();
    	File enginePath = new File(strPath);
    	if (enginePath.isAbsolute()) {
    		return strPath;
    	}
    	//on le considere relatif au repertoire d'execution du module
    	File file = new File(GrifDirectories.getModuleExecutionPath());
	    return new File(file, strPath).getAbsolutePath();
    }

    /**
     * Permet de recuperer l'ensemble des options relatives aux configurations propres a CURRENTDOC
     * (par exemple: zoom globale et points de perte de precision des données marginales)
     * cf: ConventionTools
     */
    public OptionsTools getDocOptions() { return _optTools; }

    /**
     * Permet de recuperer l'ensemble des options relatives a APPL(fenetres/couleurs)
     * cf: ConventionTools
     */
    public OptionsTools getApplOptions() { return _optAppl; }

    /**
     * Permet de recuperer les options par defaut en fonction de son type (CURRENTDOC,APPL..)
     */
    public OptionsTools getOptionsTools(int type){
        // 1 gives the application options, 2 the document options, anything else null.
        switch(type){
            case 1 : return getApplOptions();
            case 2 : return getDocOptions();
            default : return null; /* ne devrait Jamais passer ici vu le type c'est un serieux probleme si je
                                                    tombe ici!*/
        }
    }


/*************************************************
 *                 FILE
 /*************************************************/
    /** Recupere le CurrentPath*/
    public String getCurrentPath() {
        // Lazily defaults to the user module home.
        if (m_CurrentPath == null)
            m_CurrentPath = GrifDirectories.getModuleHomeForUser(this.getID()).getAbsolutePath();
        return m_CurrentPath;
    }
    public void setCurrentPath(String path) {
        m_CurrentPath = path;
    }

    public Clipboard getClipboard() { return m_Clipboard; }

    public View getView() { return m_View; }

    /**
     * Counts created documents and numbers new document files; createDocument and the template
     * path both increment it, including documents created only to read a file.
     */
    protected int _nbrNewDocument = 0;
    /**
     * Instantiates the registered document class reflectively, numbers it, links it to the frame
     * and initialises it, then restarts autosave from option autosavetimer in minutes: 5 gives 5 ×
     * 1000 × 60 = 300000 ms, and 0 disables it. Any exception prints its stack trace and yields
     * null.
     */
    protected Document createDocument() {
        Document doc = null;
        try {
            doc = (Document)m_ClassDoc.newInstance();
            doc.createDocumentFile(++_nbrNewDocument);
            doc.setAppl(this);
            doc.initDoc();
            // run timer on document
        	setAutoSaveScheduleTime(getApplOptions().getLongProperty("Options","autosavetimer")*1000l*60);
        } catch (Exception e) {
            e.printStackTrace();
            doc = null;
        }
        return doc;
    }

    /**
     * An empty name keeps the document's generated file; otherwise the document gets that file.
     * New documents are not added to the recent list.
     */
    protected boolean onFileNew(String fileName) {
        Document doc = createDocument();
        if (doc == null)
            return false;
        if (fileName.length() != 0) {
            doc.setFile(new File(fileName));
        }
        openNewDocument(doc, true, false);
        return true;
    }

    /*************************************************************************
     * lecture des preferences utilisateur
     */
    protected boolean initAttributes(){
        m_Clipboard = new Clipboard("Cvt");

        _actionMap = new GrifActionMap();

        // ajoute des fichiers recent
        _recentFiles = new RecentFiles(4,this);

        //verification periodique du copyright
        TimerTask timertaskVer = new TimerTask() {
            // Checked every 2 seconds after a 4.5-second start delay: if _copyright differs from
            // its starting literal, all documents are closed and the application exits.
            public void run() {
                if (!_copyright.equals(" GRIF (c) Acme ")) {
                    while (getDocument() != null)   // force all last documents to close
                        selectedClose();

                    doExit();
                }
            }
        };

        // Daemon timer, so it does not keep the JVM alive on its own.
        _timerCopyright = new Timer("copyright", true);
        _timerCopyright.schedule(timertaskVer, 4500, 2000);
        /** creation de l'espace d'options */
        _optTools = new OptionsTools();
        /** creation de l'espace d'options pour Appl */
        _optAppl = new OptionsTools();

        return true;
    }
	/*************************************************************************
	 * Creation et dispose des vues
	 /*************************************************************************/

    private Timer _timerCopyright = null;
    protected CvtSplitPane _splitAll;
    boolean firstVisible; // premier affichage
    /**
     * Vertical, non-floating tool-mode bar wrapped in a scrolling view on the west side.
     */
    protected boolean addToolBar(){
        _toolBarTools = new JToolBar(JToolBar.VERTICAL);
        _toolBarTools.setFloatable(false);
        _toolBarTools.setBorderPainted(false) ;
        refreshToolBar();

        _scrollToolBar = new ScrollingViewVertical(_toolBarTools);

        getContentPane().add(_scrollToolBar,BorderLayout.WEST);
        return true;
    }

    /**
     * Clears mode buttons and toolbar before re-adding, so no button appears twice.
     */
    public void refreshToolBar(){
        getModes().clearButtonsOfToolModes();
        _toolBarTools.removeAll();
        getModes().addTools(_toolBarTools);
        _toolBarTools.repaint();
    }

    /**
     * Empty hook.
     */
    protected void initInstance() {
    }
    /** Cree la ScrollPane contenant la view */
    protected CvtJScrollPane createView(View v) {
        // Wraps the view in a scroll pane with 100-pixel unit and block steps, repaints the frame
        // on every scroll adjustment, and lets ViewDragScrollListener scroll by dragging.
        CvtJScrollPane scroller = new CvtJScrollPane(v);

        JScrollBar vbar = scroller.getVerticalScrollBar();
        JScrollBar hbar = scroller.getHorizontalScrollBar();

        AdjustmentListener drawLis = new AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent e) {
                if (e== null) return;
                repaint();
            }
        };
        ViewDragScrollListener dragLis = new ViewDragScrollListener(v);
        v.addMouseMotionListener(dragLis);
        v.addMouseListener(dragLis);
        v.addHierarchyListener(dragLis);
        vbar.addAdjustmentListener(drawLis);
        hbar.addAdjustmentListener(drawLis);
        vbar.setBlockIncrement(100);
        hbar.setBlockIncrement(100);
        vbar.setUnitIncrement(100);
        hbar.setUnitIncrement(100);
        return scroller;
    }

    /** (re)chargement de la liste de tabs
     * cree individuellemente chaque panelEdit en tab
     */
    protected boolean createTabbedData() {
        
        // Builds the tabbed editors from getKeysTabbedPanel: data editors get history, a
        // column-settings key under JTabbedPanelEdits, user columns and a refresh; only titled
        // panels become tabs. Keys without a panel are skipped since instanceof is false for null,
        // and the plain zoom panel never becomes a tab.
        _tabbedData = new JTabbedPanelEdits() ;
        addLggChgListener(_tabbedData);
        // put the panels in _tabbedData
        String [] tabKeysTabbedPanel = getKeysTabbedPanel();
        for (int i=0; i< tabKeysTabbedPanel.length; i++){
            JPanel compo = createPanelInfo(tabKeysTabbedPanel[i]);
            if (compo instanceof PanelEditLog) {
                PanelEditLog pel = (PanelEditLog)compo;
                pel.setActivateHistory(true);
                pel.setKeyPropertyString(JTabbedPanelEdits.class.getName());
                pel.setUserPreferedCols();
                pel.refreshUI();
            }
            //set title and onMouse title
            if(compo instanceof CvtJPanelWithTitleAndIcon) {
                ((ICvtTabbedablePanel)compo).setKeyTitle(tabKeysTabbedPanel[i]);
                _tabbedData.addAvailableTab(tabKeysTabbedPanel[i], (CvtJPanelWithTitleAndIcon)compo);
            }
        }
        return true;
    }

    /**
     * Builds the tree panel and restores a saved filter from the GraphFilter property written by
     * writeProperties; a blank value leaves the tree unfiltered.
     */
    protected void createArbo() {
        /**panel contenant l'Arborescense et les filtres associes a l'arbre*/
        _arboPanel =  new ArboPanel(this);
		_arboPanel.init();
		
		String sFilter = readStringProperty("GraphFilter", "");
		if (!sFilter.trim().isEmpty()) {
			//il y a un filtre sauvé
			GraphFilter filter = new GraphFilter();
			filter.initFromString(sFilter);
			CvtTreeModel model = (CvtTreeModel)(_arboPanel.getTree().getModel());
			model.setFilter(filter);
			model.reload();
		}
		
        addLggChgListener(_arboPanel);
    }
    /** Construction des vues */
    protected void setupView() {
        // Three-way horizontal split: tree, scrolled view, tabbed editors; the dividers are set
        // later by adjustViewSize.
        _splitAll = new CvtSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        _splitAll.add(_arboPanel);
        _splitAll.add(m_scroller);
        _splitAll.add(_tabbedData);
        _splitAll.setOneTouchExpandable(true);
        getContentPane().add(BorderLayout.CENTER, _splitAll);
    }

    /** Initialises la taille des vues (tabbedEdits, arborescence)
     *  La fenetre doit etre visible !
     */
    protected void adjustViewSize() {

        // First divider at 150 pixels; the second leaves 300 pixels for the tabs, e.g. width 1200
        // gives 900. At 300 pixels or less the width is treated as not yet laid out, a warning is
        // logged and 700 is used.
        if (_splitAll != null) {
            //ajustement des champs d'hitogique
            _splitAll.setDividerLocation(0,150);
            if (_splitAll.getWidth() > 300)
                _splitAll.setDividerLocation(1, _splitAll.getWidth() - 300);
            else {
               	Loggeur.log(Loggeur.WARNING,"split width not initialized");
                _splitAll.setDividerLocation(1, 700);
            }
        }
    }

    /** cette methode correspond a la partie fonctionelle de la cration GRIF */
    protected void initAppl() throws GrifException {

        // Builds the functional part in a fixed order: document list and modes, view scroller,
        // actions, database, charts, tabs, tree and split layout, file drop, license checks, menus
        // and toolbars, window geometry and bottom bars.
        _currentDocs = new CurrentDocs(this, 10);
        if (_currentDocs == null)
            throw new GrifException();
        getDoc().addChangeListener(_currentDocs);

        // Subclass mode setup comes before anything reads getModes().
        createModes();

        // m_View must already be set through addView.
        m_scroller = createView(m_View);//cree le scroller qui contiendra la vue

        //creation des vues
        createActions();

        // les actions sont invisibles mais les touches d'acces rapides doivent etre actives
        activateUnvisibleActionShortCut();

        // creation Base de donnees
        createBDD();

        /** (re)chargement de la liste de courbes */
        createCourbes();

        createTabbedData();// creation des subUI qui sont mis en onglet dans 1 tab
        
        // cablage dun tabbed controler aux menus
        _tabbedData.readProperties();// lecture des entetes

        createArbo();// creation du panel arbo

        setupView();
        // Dropped files go to FileDropTargetHandler with this frame as the CvtDropperReceiver; a
        // TooManyListenersException only prints a trace.
        DropTarget dropTarget = new DropTarget();
        try {
            dropTarget.addDropTargetListener(new FileDropTargetHandler(this));
        }
        catch (java.util.TooManyListenersException e) {
            e.printStackTrace();
        }
        setDropTarget(dropTarget);

        // cette tache fait partie de la securite
        if (CvtHasp.getInstance().isEval() == false) {
            TimerTask timertaskVer = new TimerTask() {
                public void run() {
                    synchronized (_exiting) {
                        byte rb[] = CvtLong.toByte(__codes[getHaspID() % 13 - 1]);
                        try {
                            CvtHasp.getInstance().decrypt(rb);
                            _copyright = new String(rb);
                        }
                        catch (HaspException ex) {
                            if (!_exiting) {
                                _copyright = "GRIF - Acme";
                            }
                        }
                    }
                }
            };
            Timer timer = new Timer("verif", true);
            // First run after 1000 to 6999 ms: nextLong % 6000 lies between -5999 and 5999 and
            // negatives are flipped. Example: -2500 becomes 2500, so the first run comes at 3500
            // ms, then every 3 seconds.
            long rand = new Random().nextLong() % 6000;
            if(rand < 0) rand *= -1;
            timer.schedule(timertaskVer, (1000 + rand)*1, 3000);
        }
        else { // demo
            // tester la date de péremption pour la
            GregorianCalendar dateLimit = new GregorianCalendar(2018, Calendar.DECEMBER, 31);

            // In evaluation mode startup fails with GrifException once the current date is past
            // the fixed limit date.
            Date limitDate = dateLimit.getTime();
            Date now = new Date();

            // session expiree si depassement de date
            if (now.after(limitDate)) { // date de présent depasse la date de session
                Loggeur.log(Loggeur.SEVERE,"Invalid Date "+limitDate.toString());
                throw new GrifException("Invalid Date "+limitDate.toString());
            }
        }

        _menuBar = new JMenuBar();

        m_cmdToolBar = new JToolBar();
		m_cmdToolBar.setLayout(new JToolBarMultiLineLayout(JToolBar.HORIZONTAL));
        // Menus, command toolbar and popup menus come from <id>.xml in the module execution path;
        // a parse or build error is recorded as a launch error and the UI keeps whatever was
        // built.
        GrifUIDOM uidom = new GrifUIDOM();
        ArrayList popupmenus = new ArrayList();
        try{
            String f = getXmlUIPath();
            uidom.XMLParse(new File(f));
            uidom.createUI(_menuBar, m_cmdToolBar, popupmenus, _actionMap);
        }
        catch(Exception e){
            e.printStackTrace();
            addLaunchError(e.toString(), true);
        }

        setJMenuBar(_menuBar);

        getContentPane().add(m_cmdToolBar,BorderLayout.NORTH);

        addToolBar();

        // The popup list holds pairs, a KeyStroke followed by its JPopupMenu; each pair with a
        // keystroke is bound to HideMenu<i>, where i counts pairs including skipped ones. Example:
        // the second pair binds HideMenu1.
        if(popupmenus.size() > 0) {
            InputMap im = getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
            ActionMap am = getRootPane().getActionMap() ;
            Iterator it = popupmenus.iterator();
            int i = 0;
            while(it.hasNext()){
                KeyStroke ks = (KeyStroke)it.next();
                JPopupMenu jpop = (JPopupMenu)it.next();
                if(ks != null) {
                    String id = "HideMenu"+i;
                    im.put(ks,id);

                    //action predefinie
                    class ShowPopupMenu extends AbstractAction{
                        JPopupMenu _menu;JFrame _frm;
                        public ShowPopupMenu(JPopupMenu jPopupMenu, JFrame frm){
                            _menu = jPopupMenu;
                            _frm = frm;
                        }
                        /**
                         * Centers the popup in the frame: x = width / 2 - popup width / 2, e.g.
                         * 1024 and 200 give 412.
                         */
                        public void actionPerformed(ActionEvent ev){
                            _menu.setBorderPainted(true);
                            Dimension pref = _menu.getPreferredSize();
                            Dimension atPlc= _frm.getSize();
                            _menu.show(_frm,atPlc.width/2 - pref.width/2,atPlc.height/2 - pref.height/2 );
                        }
                    }
                    ShowPopupMenu _actionShowPopMenu = new ShowPopupMenu(jpop, this);

                    am.put(id, _actionShowPopMenu);
                }
                ++i;
            }
        }
        /**Ajout d'un listener sur la croix */
        addWindowListener(new WindowAdapter() {
            // If exit is refused, m_cancelClose makes the overridden setVisible ignore its next
            // call, which with JFrame's default hide-on-close is the setVisible(false) issued
            // after the listeners, so the frame stays open.
            public void windowClosing(WindowEvent e) {
                if (!selectedExit())
                    m_cancelClose = true;
            }
        });

        // 16, 32 and 48 pixel icons, so the platform can pick the size it needs.
        List<Image> icons = new ArrayList<Image>();
        icons.add(Toolkit.getDefaultToolkit().getImage(getImag(getApplIcon16())));
        icons.add(Toolkit.getDefaultToolkit().getImage(getImag(getApplIcon32())));
        icons.add(Toolkit.getDefaultToolkit().getImage(getImag(getApplIcon48())));
        setIconImages(icons);

        /** Gestion de la position et de la taille de la fenetre Appl */
        int X = (int)readLongProperty("Window.Appl.Width", 1024);
        // Saved frame size, 1024 by 768 by default, capped by the screen size.
        int Y = (int)readLongProperty("Window.Appl.Height", 768);
        Dimension screenSize =getToolkit().getScreenSize();
        setSize(Math.min(screenSize.width, X), Math.min(screenSize.height, Y));

        int x = (int)readLongProperty("Window.Appl.X", -1);
        int y = (int)readLongProperty("Window.Appl.Y", -1);
        // A missing or off-screen saved position centers the frame on the screen.
        if (x > screenSize.width || x < 0
            || y > screenSize.height || y < 0)
            setLocationRelativeTo(null);
        else
            setLocation(x, y);

        // Restores command sub-toolbars: each child toolbar whose name is an action id and whose
        // ToolBar.<name>.Show property is false gets that action fired with the command barHide.
        for (int i = 0 ; i< m_cmdToolBar.getComponentCount() ; i++) {
            Component c = m_cmdToolBar.getComponent(i);
            if (c instanceof JToolBar) {
                GrifUIAction action = _actionMap.getAction(c.getName());
                if (action != null && action instanceof GrifAbstractAction)
                    if (!readBooleanProperty("ToolBar."+c.getName()+".Show", true))
                        ((GrifAbstractAction)action).actionPerformed(new ActionEvent(this, -1, "barHide"));
            }
        }

        // State bar built from scratch, then the toggle bar taken from _currentDocs.
        makeStateBar();          //cree la stateBar fait de zero

        makeToogleBarForDoc();   //vise le document en cours afin d'afficher sur la toolbar les boutons des documents ajoutes a la currentDOC

        // Bottom panel with the toggle-bar scroller in row 0 (filling both ways) and the state bar
        // in row 1 (horizontal only).
        _southPanel = new CvtJPanel(new GridBagLayout());
        _toggleBarSrollview = new ScrollingViewPanel(_toggleBar);

        _southPanel.add(_toggleBarSrollview, new GBC(0,0).setFill(GridBagConstraints.BOTH).setInsets(0,0,0,0));
        _southPanel.add(_stateBar, new GBC(0,1).setFill(GridBagConstraints.HORIZONTAL).setInsets(0,0,0,0));

        getContentPane().add(_southPanel, BorderLayout.SOUTH);

        // Both bars start hidden; the saved StateBar.Show and ToogleBar.Show flags then fire the
        // matching action when true, and refreshSelect syncs each check item with the actual
        // visibility.
        _toggleBarSrollview.setVisible(false);
        _stateBar.setVisible(false);

        // The drawStateBar and drawToggleBar actions must exist as check actions, or the casts and
        // calls here fail.
        GrifAbstractCheckAction action = (GrifAbstractCheckAction)_actionMap.getAction("drawStateBar");
        if (readBooleanProperty("StateBar.Show", false)) {
            action.actionPerformed(new ActionEvent(this, -1, "barHide"));
        }
        action.refreshSelect(_stateBar.isVisible());

        GrifAbstractCheckAction action2 = (GrifAbstractCheckAction)_actionMap.getAction("drawToggleBar");
        if (readBooleanProperty("ToogleBar.Show", false)) {
            action2.actionPerformed(new ActionEvent(this, -1, "barHide"));
        }
        action2.refreshSelect(_toggleBarSrollview.isVisible());

        // Divider positions depend on the final frame width set above.
        adjustViewSize();
    }

    /**
     * Path <execution path>/<id>.xml, e.g. id m gives m.xml there.
     */
    protected String getXmlUIPath(){
        return GrifDirectories.getModuleExecutionPath()+File.separator+getID()+".xml";
    }

    /**
     * Abstract: subclasses decide the result for a DTD version read from a file.
     */
    public abstract int getMaxDtdVersion(int readDtdVersion);

    protected boolean addApplView() { return true; }

/*************************************************************************
 *                 STATEBAR & TOGGLEBARDOC MODIFICATION
 /*************************************************************************/
    public boolean setMessage(String mess) {
        // Needs the state bar, so initAppl must have run.
        _stateBar.setMessage(mess);
        return true;
    }
    public String getMessage() {
        return _stateBar.getMessage();
    }

    public boolean restoreOldMessage() {
        return _stateBar.restoreOldMessage();
    }

    /** retourne les dimensions de la barre de commandes */
    public Dimension getCmdsToolBarDimension() {
        return m_cmdToolBar.getSize();
    }


    /**
     * Shares the toggle bar owned by _currentDocs rather than building one.
     */
    public boolean makeToogleBarForDoc() {
       _toggleBar = _currentDocs.getToggleBar();
        return true;
    }

    /**
     * cree la statusbar de zero
     */
    public boolean makeStateBar() {
        _stateBar =  new CvtStateBar(this);
        return true;
    }

    /**
     * False only when the bar does not exist yet; an unchanged visibility returns true without
     * relayout, otherwise the content pane is laid out again.
     */
    public  boolean setStateBarVisible(boolean vble) {
        if (_stateBar == null)
            return false;
        if (_stateBar.isVisible() == vble)
            return true;
        _stateBar.setVisible(vble);
        getContentPane().doLayout();
        validate();
        return true;
    }

    /**
     * Same rules for the toggle-bar scroller.
     */
    public  boolean setToggleBarDocVisible(boolean vble) {
        if (_toggleBarSrollview == null)
            return false;
        if (_toggleBarSrollview.isVisible() == vble)
            return true;
        _toggleBarSrollview.setVisible(vble);
        getContentPane().doLayout();
        validate();
        return true;
    }

    /** permet de detecter toute modification liee au document ajoute dans la barre.
     */
    public void docModified(Document doc) {
        // Refreshes the whole open-document bar.
        _currentDocs.refresh();
    }

    /**
     * Shows pointer coordinates in the state bar; false before it exists.
     */
    public boolean setCoord(int x, int y) {
        if (_stateBar == null)
            return false;
        _stateBar.setCoord(x, y);
        return true;
    }

    /*************************************************************************
     * DIVERS
     /*************************************************************************/
    public void setVisible(boolean b) {
        // One call is swallowed after a refused close (see windowClosing); the first request to
        // show also reopens external windows.
        if (m_cancelClose) {
            m_cancelClose = false;
        }
        else
            super.setVisible(b);
        // Runs once: if Window.External.Persiste (default 1) is non-zero, every external key with
        // a non-zero Window.<key>.Visible is reopened, then the main frame is brought to front.
        if (b && !firstVisible) { // premier temps
            firstVisible = true;
            /** reouvre les fenetres externes ouvertes precedemment, en fonction
             * de la propriete Window.External.Persiste
             */
            boolean frontVisible = false;
            // reouvrir au besoin
            if (readLongProperty("Window.External.Persiste", 1) != 0) {
                String [] tabKeysExternalPanel = getKeysExternalPanel();
                for (int i=0; i< tabKeysExternalPanel.length; i++){
                    String key = tabKeysExternalPanel[i];
                    if (readLongProperty("Window."+key+".Visible", 0) != 0) {
                        displayFrame(key);
                        frontVisible = true;
                    }
                }
                if (frontVisible) // a toutes les fentres sont affichees, l'application passe au premier plan
                    toFront();
            }
        }
    }
    
    /**
     * When the frame becomes displayable, the current document refreshes which commands are
     * enabled.
     */
    public void addNotify(){
    	super.addNotify();
    	Document document = getDocument();
		if(document != null)
			document.modifEnabledCommand();
    }

    /*************************************************************************
     * FICHIER DE PROPRIETE
     /*************************************************************************/
    public void writeStringProperty(String key, String value) {
        // Writes go to the in-memory m_Prop; the file itself is written only by onCloseAppl.
        m_Prop.writeStringProperty(key, value);
    }
    public void writeLongProperty(String key, long value) {
        m_Prop.writeLongProperty(key, value);
    }
    public void writeDoubleProperty(String key, double value) {
        m_Prop.writeDoubleProperty(key, value);
    }
    public void writeBooleanProperty(String key, boolean value) {
        m_Prop.writeBooleanProperty(key, value);
    }

    public String readStringProperty(String key, String defValue) {
        return m_Prop.readStringProperty(key, defValue);
    }
    public long readLongProperty(String key, long defValue) {
        return m_Prop.readLongProperty(key, defValue);
    }
    public double readDoubleProperty(String key, double defValue) {
        return m_Prop.readDoubleProperty(key, defValue);
    }
    public boolean readBooleanProperty(String key, boolean defValue) {
        return m_Prop.readBooleanProperty(key, defValue);
    }

    /*****************************************************************************************
     * FICHIERS
     */
    /** Execute la commande selectedNew*/
    public void selectedNew() {
        // Same as selectedNew with an empty path.
        selectedNew("");
    }

    /** Permet d'ouvrir le document grace a ses templates. tous les emplacements ou sont hebergés les templates sont rechargees
     * a chaque fois que l'on ouvre un doc */
    public void selectedNewFromTemplate() {
        // Lists templates from the user template folder, then the built-in one; with none, a
        // message gives both paths. Each candidate is flagged 1000 and shown in the chooser; the
        // chosen one gets a new number, is marked modified and opened, and the rest are trashed.
        List<Document> list = new ArrayList();
        File userRep = GrifDirectories.getUserTemplateDir(getID());
        for (Document d : GrifDirectories.getDocs(userRep, this)){
            list.add(d);
        }
        File rep = GrifDirectories.getBuiltInTemplateDir();
        for (Document d : GrifDirectories.getDocs(rep, this)){
            list.add(d);
        }
        if (list.size() == 0) {
            StringBuffer msg = new StringBuffer();
            msg.append("\n").append(userRep.getAbsolutePath()).append("\n").append(rep.getAbsolutePath());
            JOptionPane.showMessageDialog(this, ResCvt.msgFormat("DLG_MSG_TEMPLATE_NO_TEMPLATE_FOUND_MF", msg));
            return;
        }
        for (Document d : list){
            d.setFlag(1000);
        }
        TemplateChooserBox tci = new TemplateChooserBox(_appl);
        tci.setTemplates(list);
        if (!tci.DoModal())
            return;
        final Document template = tci.getTemplateDocument() ;
        if (template == null)
            return;
        template.createDocumentFile(++_nbrNewDocument);
        template.setModified(true);
	    openNewDocument(template, true, false);
        list.remove(template);
        for (Document d : list){
            d.trash();
        }
    }

    /** Execute la commande selectedNew*/
    public void selectedNew(String path) {
        // Print commands are enabled after the new-document attempt.
        onFileNew(path);
        setEnabledCommand("printPageFormat", true);
        setEnabledCommand("print", true);//Drapeau de selection de doc
    }

    /** Execute la commande selectedExit
    * ferme tous les documents ouverts puis quitte l'application
    */
    public boolean selectedExit() {
        // Closes current documents one after another; the first refusal stops and returns false,
        // leaving the documents already closed closed.
        while (getDocument() != null)   // force all last documents to close
            if (!selectedClose()) return false;
        doExit();
        return true;
    }

    /**
     * Set when exit starts; also the lock object of the verification task, whose failure branch
     * leaves _copyright alone once it is true.
     */
    private Boolean _exiting = false;
    protected void doExit() {
        _exiting = true;
        try {
            onCloseAppl();
        }
        catch (Throwable t) {
            Loggeur.log(Loggeur.SEVERE,t);
        }

        if (CvtHasp.getInstance().isEval() == false) {
            try {
                CvtHasp.getInstance().logout();
            }
            catch (HaspException ex) {
                JOptionPane.showMessageDialog(this, ex.getMessage(), "HaspKey Error", JOptionPane.WARNING_MESSAGE);
                Loggeur.log(getClass(), Loggeur.SEVERE, ex);
            }
        }
        _stateBar.stopHour();

        Loggeur.log(getClass(), Loggeur.INFO, "Exit");

        if (_timerCopyright != null) {
            _timerCopyright.cancel();
            _timerCopyright = null;
        }
        LaunchFileInspector.stopInspection();
        LockUtility.removeLock(getID());
        dispose();
        System.gc();
        System.exit(1);
    }

    /** Retourne l'extention par defaut pour l'ouverture de fichers */
    public String getOpenSuffix() {
        // Default chooser filter accepting every file.
        return "*.*";
    }

    /** Cablage du titre de la fenetre */
    public void setTitle() {
        // The title is the application name alone without a document, and name - file name with a
        // document that has a file; a document without a file leaves the title unchanged.
        Document d = getDocument();
        String name = m_Name;

        if (d == null)
            setTitle(name);
        else
            if (d.getFile() != null)
                setTitle(name+" - "+d.getFileName());
    }

    /** Lit une ligne */
    protected String readLine(StreamTokenizer st) {
        // Joins tokens up to the end of line with no separators: words as text, other tokens as
        // characters. End of line is seen only if the tokenizer reports it (eolIsSignificant). At
        // end of file an empty line gives null, and an IOException gives null.
        StringBuffer line = new StringBuffer();

        try {
            int token = st.nextToken();
            for (;;) {
                switch (token) {
                case StreamTokenizer.TT_EOL :
                    return line.toString();
                case StreamTokenizer.TT_EOF :
                    if (line.toString().length() == 0)
                        return null;
                    return line.toString();
                case StreamTokenizer.TT_WORD :
                    line.append(st.sval);
                    break;
                default :
                    line.append((char)token);
                }
                token = st.nextToken();
            }
        }
        catch (IOException ioe) {
        }

        return null;
    }

    /** Indique si 2 chaines sont egales */
    protected boolean isEqual(String str1, String str2) {
        // Character-by-character equality; null on either side gives false, even when both are
        // null.
        if (str1 == null || str2 == null)
            return false;

        char[] c1 = str1.toCharArray();
        char[] c2 = str2.toCharArray();

        int i, l;

        l = str1.length();

        if (l != str2.length())
            return false;

        for (i = 0;i < l;i++)
            if (c1[i] != c2[i])
                return false;

        return true;
    }
	/*************************************************
	 *                 SELECTED A PROPOS DE
	 /*************************************************/
    protected final void selectedAbout() {
	
        // Shows the about box titled from resource MENU_NET.
        new BoxAbout(this, ResCvt.getString("MENU_NET")).setVisible(true);
    }


    /** Affecte la classe document */
    protected void addDocClass(Class c) {
        // The class needs an accessible no-argument constructor because createDocument uses
        // Class.newInstance.
        m_ClassDoc = c;
    }
    protected Class m_ClassDoc;

    /** Affecte a la view */
    protected void addView(View v) {
        // The view takes focus and also receives the frame's key events.
        m_View = v;
        m_View.setFocusable(true);
        addKeyListener(m_View);
    }
    protected View	m_View;

    /**
     * lit le fichier de proprietes
     */
    protected boolean readProperties() {
        // If the user's .ini is missing, a copy from the module execution path is made first. A
        // missing file is logged at SEVERE and loading carries on with whatever m_Prop holds.
        try {
        	File moduleProperties = new File(m_PropertiesPath);
        	if(!moduleProperties.exists()){
        		File installProperties = new File(GrifDirectories.getModuleExecutionPath(), getID()+".ini");
        		if(installProperties.exists()){
        			//on a rien dans le home directory de l'utilisateur, on va regarder si
        			//grif a installer une .ini dans le GRIF_HOME courant ?
        			FileCopyUtility.copyFile(installProperties, moduleProperties);
        		}
        	}
            FileInputStream is = new FileInputStream(m_PropertiesPath);
            try {
                m_Prop.load(is);
            }
            finally {
                is.close();
            }
        }
        catch (FileNotFoundException e2) {
        	Loggeur.log(getClass(), Loggeur.SEVERE, e2.getMessage());
        }
        catch(IOException e3){
        	Loggeur.log(getClass(), Loggeur.SEVERE,e3);
        }
        //on lit en premier les parametres de langage etc etc etc.
        setLanguage((int)m_Prop.readLongProperty("Language", 0), false);
        //on charge les options de bases de CONDUCTOR_DOCUMENT
        _optTools.readProfile(m_Prop);
        //on charge les options de bases de CONDUCTOR_APPL
        _optAppl.readProfile(m_Prop);
        //on s'occupe de charger les recent files
        _recentFiles.read(m_Prop);
        // last chemin utilise.
        setCurrentPath(m_Prop.readStringProperty("Last.Path", null));
        // Forced to true on each start, whatever was saved.
        _optAppl.setProperty("Paste", "Nonameconflict",Boolean.valueOf(true));

        //pour les cas de mise a jours et/ou de recuperation d'un fichier .ini "etrange".
        if(!"6.0.0".equals(m_Prop.readStringProperty("Appl$Version", null))){
            // A stored version other than the current one, or none, runs the doAfterVersionUpdate
            // hook.
            doAfterVersionUpdate();
        }
        
        
        return true;
    }


    /**
     * ecris le fichier de propriete
     */
    protected boolean writeProperties() {
        // Fills m_Prop only: recent files, both option stores, version, last path, maximised flag,
        // toolbar and bar visibility, a timestamp, frame and external-window geometry, language,
        // tab headers and tree filter. onCloseAppl writes the file.
        _recentFiles.write(m_Prop);
        //on sauvegarde les options de bases de CONDUCTOR_APPL
        _optAppl.writeProfile(m_Prop);
        //on sauvegarde les options de bases de CONDUCTOR_DOCUMENT
        _optTools.writeProfile(m_Prop);

        writeStringProperty("Appl$Version", "6.0.0");
        writeStringProperty("Last.Path", getCurrentPath());
        writeBooleanProperty("Appl$Maximised", (getExtendedState()==JFrame.MAXIMIZED_BOTH ? true:false));

/** Ajoute les proprietes des barres d'outils */
        for (int i = 0 ; i< m_cmdToolBar.getComponentCount() ; i++) {
        	// Only child toolbars named after a known action get a ToolBar.<name>.Show entry,
        	// matching what initAppl reads back.
        	Component c = m_cmdToolBar.getComponent(i);
        	if (c instanceof JToolBar)
        		if (_actionMap.getAction(c.getName()) != null) {
        			writeBooleanProperty("ToolBar."+c.getName()+".Show", c.isVisible());
        		}
        }

        writeLongProperty("Time", System.currentTimeMillis());

        if (_stateBar != null)
            writeBooleanProperty("StateBar.Show", _stateBar.isVisible());

        // Key spelled ToogleBar, the same spelling initAppl reads.
        writeBooleanProperty("ToogleBar.Show", _toggleBarSrollview.isVisible());

        Dimension dim = getSize();
        Point p = getLocation();

        // Read back by initAppl on the next start.
        writeLongProperty("Window.Appl.Width", dim.width);
        writeLongProperty("Window.Appl.Height", dim.height);
        writeLongProperty("Window.Appl.X", p.x);
        writeLongProperty("Window.Appl.Y", p.y);

        // langue utilisee
        writeLongProperty("Language", _language);

        // Per external window: size, position and visibility (1 or 0), read back by prepareFrame
        // and the first setVisible; data editors also save their columns.
        if (_otherFrames != null) {
            for (Iterator iter = _otherFrames.entrySet().iterator(); iter.hasNext();) {
                Map.Entry entry = (Map.Entry)iter.next();
                String key = (String)entry.getKey();
                ExternalPane extPane = (ExternalPane)entry.getValue();
                dim = extPane._parent.getSize();
                writeLongProperty("Window."+key+".Width", dim.width);
                writeLongProperty("Window."+key+".Height", dim.height);

                p = extPane._parent.getLocation();
                writeLongProperty("Window."+key+".X", p.x);
                writeLongProperty("Window."+key+".Y", p.y);
                writeLongProperty("Window."+key+".Visible", (extPane._parent.isVisible() ? 1 : 0));
                if (extPane._content instanceof PanelEditLog) {
                    ((PanelEditLog)extPane._content).writeColsProperties();
                }
            }
        }
        //ecriture des prop des onglets, si besoins
        _tabbedData.writeProperties();//ecriture des entetes
        
        // The saved filter text is parsed back by GraphFilter.initFromString in createArbo.
        if (_arboPanel != null) {
        	Filter filter = ((CvtTreeModel)((_arboPanel.getTree().getModel()))).getFilter();
        	if (filter!=null)
        		writeStringProperty("GraphFilter", filter.toString());
        }
        
        return true;
    }
    
    /**
     * Empty hook run by readProperties when the stored version differs.
     */
    protected void doAfterVersionUpdate(){
        //do nothing, hook method
    }
    
	/**
	 * Closes the current document. Returns false with no document, when the user keeps open
	 * non-modal dialogs, or on a cancelled save question. Otherwise the dialogs are hidden and
	 * disposed, the document leaves the open list, and its history is purged before the document
	 * is trashed.
	 */
	public boolean selectedClose() {
        Document doc = getDocument();
        if (doc == null)
            return false;
	
        ArrayList rem = doc.getRemainingNonModal();
        if (rem.size() > 0) {
            if (JOptionPane.showConfirmDialog(this, ResCvt.getString("DLG_DOC_NONMODAL_DIALOG_WARNING"),
                                              ResCvt.getString("GLOBAL_WARNING"),
                                              JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION)
                return false;
            for (Iterator iter = rem.iterator(); iter.hasNext();) {
                JDialog elem = (JDialog)iter.next();
                elem.setVisible(false);
                elem.dispose();
            }
        }

	    if (questionSave(doc)) {
            _currentDocs.remove(doc);
            getView().updateAllView() ;

            /** on supprime deja les historiques du document,
             * afin de purger l'UndoRedoManager*/
            doc.trashHisto();
            doc.trash();
            System.gc();
            return true;
        }

        return false;
    }

    /**
     * In evaluation mode no save question is asked.
     */
    protected boolean questionSave(Document doc) {
	return questionSave(doc, m_evalMode);
    }

    /**
     * Returns true to go on closing and false to stop. Evaluation mode and unmodified documents go
     * on without asking; Yes saves then goes on, No goes on, and Cancel or closing the dialog
     * (CLOSED_OPTION) stops. A null document stops.
     */
    protected boolean questionSave(Document doc, boolean mevalMode) {
        if (mevalMode)
            return true;
        if (doc == null)
            return false;
        if (!doc.isModified())
            return true;

        String txt = ResCvt.getString("DLG_MSG_FILE_MODIFIED")+doc.getFileName();

        int res = JOptionPane.showConfirmDialog(this, txt+"\n"+ResCvt.getString("DLG_MSG_FILE_QUESTION_SAVE"), "Question", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (res == JOptionPane.YES_OPTION) {
            doc.selectedSave();
            return true;
        }
        else if (res == JOptionPane.NO_OPTION)
            return true;
        else //cancel
            return false;
    }

    /**
     * Ecrit les preferences utilisateurs
     */
    protected void onCloseAppl(){
        /** enregistre les propriete du user*/
        writeProperties();

        // Copies properties into a TreeMap so the file lists keys in sorted order after two
        // comment lines (name and time). Keys and values are escaped by
        // ApplProperties.saveConvert, and the writer uses the platform default encoding. A
        // SecurityException is shown, an IOException logged; the window is then hidden and
        // disposed either way.
        TreeMap ht = new TreeMap(m_Prop);

        try {
            PrintWriter pw = new PrintWriter(new FileOutputStream(m_PropertiesPath));
            pw.println("#Propriete de l'executable : "+m_Name);
            pw.println("#"+new java.util.Date().toString());
            // pour sauver les caractere special comme ']' on passe par stunicode
            for (Iterator iter = ht.entrySet().iterator() ; iter.hasNext();) {
        	Map.Entry e = (Map.Entry)iter.next();
                pw.write(ApplProperties.saveConvert(e.getKey().toString(), true));
                pw.write("=");
                pw.println(ApplProperties.saveConvert(e.getValue().toString(), false));
            }
            pw.close();
        }
        catch (SecurityException _secu) {
            JOptionPane.showMessageDialog(this, _secu.getMessage(), "ERROR", JOptionPane.ERROR_MESSAGE);
        }
        catch (java.io.IOException _io) {
        	Loggeur.log(getClass(), Loggeur.SEVERE, _io);
        }

        setVisible(false);
        dispose();

    }

    /**
     * Shows the graph on the view with selection, on the tables and in the tree.
     */
    public boolean displayGraphical(ToolGraph tool) {
        return displayGraphical(tool, true, true, true, true);
    }
    /**
     * Order is view, tree, then the logical object found by the mediator on the tables; false only
     * without a current document.
     */
    public boolean displayGraphical(ToolGraph tool, boolean onView,
                                        boolean onTable, boolean onArbo, boolean selectGraph) {
        if (getDocument() == null)
            return false;
        if(onView) {
            displayGraphOnView(tool, selectGraph);
        }
        if(onArbo)
            displayGraphOnArbo(tool) ;
        Logical obj = getDocument().getMediator().getLogical(tool);
        if(obj != null && onTable) {
            displayLogicalOnTable(obj);
        }
        return true;
    }
    /**
     * Each graph is shown on the view; the tables show only the last element's logical object. An
     * empty list returns false after the view and tree steps.
     */
    public boolean displayGraphical(List<ToolGraph> list, boolean onView,
                                        boolean onTable, boolean onArbo, boolean selectGraph) {
        if (getDocument() == null)
            return false;
        if(onView) {
            for(ToolGraph tool:list)
                displayGraphOnView(tool, selectGraph);
        }
        if(onArbo)
            displayGraphOnArbo(list);
        if (list.size() == 0)
            return false;
        Logical obj = getDocument().getMediator().getLogical(list.get(list.size() - 1));
        if(obj != null && onTable) {
            displayLogicalOnTable(obj);
        }
        return true;
    }

    /**
     * All targets switched on.
     */
    public boolean displayLogical(Logical bgd) {
        return displayLogical(bgd, true, true, true, true);
    }

    /**
     * Tables first; the result is what the tables report, whether or not a graph exists for bgd. A
     * null bgd trips the assertion when assertions are on and returns false.
     */
    public  boolean displayLogical(Logical  bgd, boolean onView,
                                        boolean onTable, boolean onArbo, boolean selectGraph) {
        if (getDocument() == null)
            return false;
        if(bgd == null) {
            assert false ;
            return false;
        }
        boolean res = true;
        // affichage dans les tableaux, quel qu'il soit (msg,cst,log)
        if(onTable)
            res &= displayLogicalOnTable(bgd) ;
        ToolGraph tool = getDocument().getMediator().getGraph(bgd);

        if(tool != null){
            if(onView)
                displayGraphOnView(tool, selectGraph);
            if(onArbo)
                displayGraphOnArbo(tool);
            return res;
        }
        return res;
    }
/* *************************************************
 *        Gestion des onglets dans son ensemble
 --------------------------------------------------- */
    public History getTabbedDataHistory() {
        // History of the tab panel, cleared on each document change.
        return _tabbedData.getHistory();
    }

/*************************************************************************************
 *                Gestion des vues, arbo, filtre install, graphical install          *
 /*************************************************************************************/
    /** @param geo instance de Logical
     * MODE = VUE SIMPLE */
    protected boolean displayLogicalOnOtherFrames(Logical geo) {
        // Selects geo in every external data editor that handles its type; true if any selection
        // succeeded.
        boolean trouve = false;
        if(_otherFrames != null) {
            for (ExternalPane extPane : _otherFrames.values()){
                if (extPane._content instanceof PanelEditLog) {
                    PanelEditLog msgPanel = (PanelEditLog)extPane._content;
                    if (msgPanel.isTypeForMe(geo.getDataType()))
                        trouve |= msgPanel.select(geo);
                }
            }
        }

        return trouve;
    }
    /** affiche l'objet dans les onglets puis dans les autres fenetres
     * @param geo : instance de Logical
     * MODE = TABBED  INTEGRAL
     */
    protected boolean displayLogicalOnTable(Logical geo) {
        // The return value reflects only the tabs; external windows are updated too.
        boolean ret = _tabbedData.displayLogicalOnTable(geo); // dans les onglets
        displayLogicalOnOtherFrames(geo); // autres fenetres internalFrame
        return ret;
    }
    /** @param graph instance de CurrentGraph
     * MODE = DESIGNATION SIMPLE */
    private void displayGraphOnView(ToolGraph graph, boolean selectGraph) {
        /**ACTIVE LA BONNE PAGE*/
        getPages().setSelectedItem(graph.getParentPage());

        // The page is switched first; the graph bounds are then scaled by the view zoom to scroll
        // to it, e.g. bounds (10, 20, 50, 30) at zoom 2 give (20, 40, 100, 60). The area returned
        // by setSelected and the unscaled bounds are both added as clip areas before one
        // updateView.
        View view = getView();
        Rectangle2D r = graph.getBounds();
        double zoom = view.getZoom();
        double x = r.getX() , y = r.getY();
        double x2 = r.getWidth(), y2 = r.getHeight();

        x *= zoom;
        y *= zoom;
        x2*= zoom;
        y2*= zoom;

        view.scrollRectToVisible(new Rectangle((int)x, (int)y, (int)x2, (int)y2));
        view.addClipArea(getDocument().getGraphicManager().setSelected(graph, true, selectGraph));
        view.addClipArea(r);
        view.updateView();
    }

    /**@param curr : CurrentGraph
     * Posistionne l'arborescence sur l'element associe a la donnée*/
    protected void displayGraphOnArbo(ToolGraph curr) {
        // A group tool is selected through its Group object; non-leaf nodes also expand their
        // parent.
        if(_arboPanel != null) {
            if (curr instanceof ToolGroup)
                _arboPanel.selectNode(((ToolGroup)curr).getGroup());
            else
                _arboPanel.selectNode(curr);

            if(!curr.isLeaf())
                _arboPanel.expandNode(curr.getParent());
        }
    }
    /**@param graphs : CurrentGraph
     * Posistionne l'arborescence sur tous les elements
     */
    private void displayGraphOnArbo(List graphs) {
        // A single graph also takes the single path (group handling and expansion) before the list
        // selection.
        if(graphs.size() == 1) displayGraphOnArbo((ToolGraph)graphs.get(0) ) ;
        if(_arboPanel != null) {
            _arboPanel.selectNode(graphs); // no group here
        }
    }

    /**********************************************************************************
     *                          FILE ACTION
     /*************************************************************************/
    protected final void selectedOpen(String fileName)
    {
        // Picks a file with the open filter, returns on cancel, and reports a failed open with the
        // path.
        File file = chooserOpenFile(getOpenSuffix());
        if (file == null)
            return ;
        if (!selectedOpen(file,"", true))
            JOptionPane.showMessageDialog(this, ResCvt.getString("DLG_MSG_FILE_OPEN_ERROR")+" "+file.getAbsolutePath());
    }

    /** Afficahage du chooser a l'ouverture d'un fichier */
    public File chooserOpenFile(String type) {
        // Stores the chosen file's path as current path for the next dialog.
        File file = FileUtility.chooserOpenFile(this, type, getCurrentPath());

        if (file == null)
            return null;
        setCurrentPath(file.getPath());
        return file;
    }

    /** Afficahage du chooser a l'enregistrement d'un fichier */
    public File chooserSaveAsFile(String type, File fileInit, boolean sendAlert) {
        // With sendAlert, a file already open in another document is refused with a message and
        // null; the current document may reuse its own file.
        File file = FileUtility.chooserSaveAsFile(this, type, getCurrentPath(), fileInit);

        if (file == null)
            return null;
        if (sendAlert && _currentDocs.get(file.getAbsolutePath()) != null &&
            _currentDocs.get(file.getAbsolutePath()) != getDocument()) {
            JOptionPane.showMessageDialog(this, ResCvt.getString("DLG_DOC_SAVEAS_ALREADY_LOADED")+file, ResCvt.getString("GLOBAL_ERROR"), JOptionPane.INFORMATION_MESSAGE);
            return null;
        }
        setCurrentPath(file.getPath());
        return file;
    }

    /** Charge le fichier "fileName" */
    public boolean selectedOpen(File fileName, String type, boolean displayErrors)
    {
        // Opens through the XML path with the autosave check enabled.
        return selectedOpenXML(fileName,  displayErrors, true);
    }
    
    /***  LOAD XML DOCUMENT ***/
    /**
     * @param fileName
     * @return boolean, true si reussite
     *
     */
     public final boolean selectedOpenXML(File fileName, boolean displayErrors, boolean loadAutoSaveFile)
     {
         // If the file is already open it becomes current and the user may reload it; declining
         // returns true with nothing reloaded, accepting drops the open copy first. A wait cursor
         // covers loading, where a newer autosave is tried before the file itself; false when
         // neither yields a document.
         Document d = _currentDocs.get(fileName.getAbsolutePath());
         if (d != null) {
             getDoc().setValue(d);
             if (JOptionPane.showConfirmDialog(this, ResCvt.msgFormat("DLG_MSG_FILE_OPEN_ERROR_ALREADY_LOADED_MF",
				       fileName.getAbsolutePath()), ResCvt.getString("GLOBAL_WARNING"), JOptionPane.YES_NO_OPTION) !=
	    JOptionPane.YES_OPTION)
	     return true;
             _currentDocs.remove(d);
         }
         Cursor oldCursor = getCursor();
         setCursor(Cursor.WAIT_CURSOR);
         Document doc = null;
         if (loadAutoSaveFile) {
             doc = loadAutoSaveFile(fileName, displayErrors);
         }
         if (doc == null) {
             doc = readXMLDoc(fileName, displayErrors);
         }
         if (doc == null) {
             setCursor(oldCursor.getType());
             return false;
         }
         openNewDocument(doc, displayErrors, true);
         System.gc();
         setCursor(oldCursor.getType());
         return true;
     }
     
     /**
	 * Permet de lire le fichier AutoSave s'il existe
	 * @param fileName
	 * @return Document null s'il n'existe pas de fichier autosave ou s'il n'a pas ete charge. Le document s'il y avait un autosave 
	 */
	public Document loadAutoSaveFile(File fileName, boolean displayErrors) {
		File archiFile = fileName;
		File archiFileAutoSave = new File(archiFile.getAbsolutePath()+".autosave");
		if (archiFile.exists() && archiFileAutoSave.exists()){
			if (archiFileAutoSave.lastModified()>archiFile.lastModified() && JOptionPane.showConfirmDialog(
				getAppl(), ResCvt.getString("DLG_MSG_FILE_OPEN_REPLACE_BY_AUTOSAVE"), ResCvt.getString("GLOBAL_WARNING"),
				JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
				try {
				    Document doc = readXMLDoc(archiFileAutoSave, displayErrors);
				    if (doc != null){
				        FileUtility.copyFile(archiFileAutoSave, archiFile);
				        archiFileAutoSave.delete();
					doc.setFile(archiFile);
				        return doc;
				    }
				    else
					errorOnOpeningAutoSaveFile(archiFile, archiFileAutoSave);
				}
				catch (IOException ex) {
				    Loggeur.log(Document.class, Loggeur.SEVERE, ex);
				    errorOnOpeningAutoSaveFile(archiFile, archiFileAutoSave);
				}
			} else
			    archiFileAutoSave.delete();
		}
		return null;
	}

	private void errorOnOpeningAutoSaveFile(File archiFile, File archiFileAutoSave) {
		JOptionPane.showMessageDialog(getAppl(), ResCvt.getString("DLG_MSG_FILE_OPEN_REPLACE_BY_AUTOSAVE_ERR"));
		File archiFileAutoSaveError = new File(archiFile.getAbsolutePath()+".autosave.err");
		try {
			FileUtility.copyFile(archiFileAutoSave, archiFileAutoSaveError);
		} catch (IOException e) {
			Loggeur.log(Document.class, Loggeur.SEVERE, e);
			return;
		}
	    archiFileAutoSave.delete();

	}
     
     /**
      * @param fileName of a XML doc to read
      * @return Document if reading succeed, null otherwise
      *
      */
     public Document readXMLDoc(File fileName, boolean displayErrors)
     {
         // les caracteres '%', '[' et ']' ne sont pas acceptes dans l'URI
    	String uri = "file:" + fileName.getAbsolutePath();
     	// Paths with %, [ or ] are rejected (with a message when displayErrors) because the reader
     	// gets them as a file URI. On Windows separators become slashes, e.g. C:\a\b.xml gives
     	// file:C:/a/b.xml.
     	if (uri.contains("%") || uri.contains("[") || uri.contains("]")) {
     		if (displayErrors)
     		    JOptionPane.showMessageDialog(this, ResCvt.msgFormat("DLG_MSG_FILE_OPEN_ERROR_INVALID_CHAR_MF", uri));
     		return null;
     	}
     	if (File.separatorChar == '\\'){
     		uri = uri.replace('\\', '/');
     	}
     	
         // Version 0 and isClose true; the document gets its file only when reading succeeded.
         XMLHelperReader r = readXMLDoc(new InputSource(uri), 0 , true, displayErrors);
         if (r == null)
             return null;
         Document doc = r.getDoc();
         if (doc != null)
             doc.setFile(fileName);
         return doc;
     }

     /** open a document already loaded */
     protected final void openNewDocument(Document doc, boolean displayErrors, boolean addInSaveLIst) {
        // Registers and activates a loaded document: recent list only when requested, added to
        // open documents, options applied with old and new sets equal, commands and title updated,
        // launch errors shown when asked, then saveForbiden. The scroller repaint is queued on the
        // event thread.
        if (addInSaveLIst)
            _recentFiles.add(doc.getFile());

        _currentDocs.add(doc);
        // init view parameters preferences according to the document settings
        // reset the option flag
        doc.doAfterOptionChanged(doc.getDocOptions(), doc.getDocOptions());
		
		doc.modifEnabledCommand();
        // set the window title
        setTitle();
        // si l'utilisateur a fait une erreur on lui affiche
        if (displayErrors)
            doc.displayLaunchError(); //checker l'historique d'erreur du document
        doc.saveForbiden();

        java.awt.EventQueue.invokeLater(new Runnable() {
                public void run() {
                    m_scroller.repaint();
                }
            });
     }

     /** lit le stream xml */
     public XMLHelperReader readXMLDoc(InputSource stream, int version, boolean isClose, boolean showErrors) {
         // Each read creates a fresh document, so the new-document counter grows and autosave is
         // rescheduled. On failure the document is dropped, the view repainted and null returned;
         // on success the first page becomes current so zoom values stay consistent.
         XMLHelperReader r = null;
         Document doc = createDocument();
         if ((r = doc.readXMLDoc(this, stream, version, isClose, showErrors)) == null) {	// en cas d'erreur, recharger
             doc = null;
             getView().updateAllView();
             System.gc();
         }
         else
             doc.setCurrentPage(doc.getPages().get(0)); //pour force les zoom a etre coherent
         return r;
     }


     /**
      * Files dropped on the frame are opened one by one; each failure gets its own message.
      */
     public void receiveFile(List<File> files) {
         for(File f : files){
             if (!selectedOpen(f,"", true)) {
                 JOptionPane.showMessageDialog(this, ResCvt.getString("DLG_MSG_FILE_OPEN_ERROR")+" "+f.getAbsolutePath());
             }
         }
     }

    /**
     * Looks only one level into each top-level menu: a submenu with its popup showing yields that
     * submenu's first item, a plain item that is armed yields itself; null otherwise.
     */
    public Component getSelectedMenuItem() {
        int j,count;
        Component menu,menuItem;
        for(int i = 0; i < _menuBar.getMenuCount(); i++){
            menu = _menuBar.getMenu(i);
            for(j = 0 , count = ((JMenu)menu).getMenuComponentCount(); j<count; j++){
                menuItem = ((JMenu)menu).getMenuComponent(j);
                if(menuItem == null)
                    continue;
                if(menuItem instanceof JMenu) {
                    if(((JMenu)menuItem).isPopupMenuVisible()) {
                        return((JMenu)menuItem).getItem(0);
                    }
                }
                else if(menuItem instanceof JMenuItem){ //ce N'EST PAS UN MENU -> ITEM  -> MENUITEM
                    if(((JMenuItem)menuItem).isArmed())
                        return menuItem;
                }
            }
        }
        return null;
    }

    /**
     * Stack of open modal dialogs; the top is the newest.
     */
    private final ArrayList<JDialog> _modals = new ArrayList<JDialog>();

    /**
     * d must not be null (asserted).
     */
    public void registerModal(JDialog d) {
        assert d != null;
        _modals.add(d);
        diplayModalStack();
    }
    /**
     * Pops the top entry; the assertion checks it is d, so with assertions off the top is removed
     * whatever d is.
     */
    public void unRegisterModal(JDialog d) {
        assert d == _modals.get(_modals.size() - 1);
        _modals.remove(_modals.size() - 1);
        diplayModalStack();
    }

    /**
     * Newest modal dialog, or the main frame when none is open.
     */
    public Window getCurrentModal() {
        if (_modals.size() == 0)
            return this;
        return _modals.get(_modals.size() - 1);
    }

    private void diplayModalStack() {
    }

    /**********************************************************************************
     * LICENCES
     */
/* AJOUTE LES PROPRIETES LIES A

 * 1. customer (titre de la clef)
 * 2. name (nom de la clef interne HASP_LABEL)
 * 3. serial (numero de serie)
 * 4. year (annee d'expiration de la maintenance)
*/
   protected String _licenseCustomer = "";
    /**
     * License strings stay empty until memoriseLicenseInfo runs; getLicenseYear returns the
     * starting default if the key was never read.
     */
    protected String _licenseNetwork = "";
    protected String _licenseSerial = "";
    protected int _licenseYear = 2010;

   /**
    * Customer, network and serial are kept as they are when they pass isGoodForXML, else reduced
    * by toGoodXML; the year is copied directly. An UnsupportedEncodingException is logged, and
    * fields not yet set keep their previous values.
    */
   protected void memoriseLicenseInfo(CvtHasp hasp)

   {
       try {
           String info = hasp.getClient();
           if (isGoodForXML(info))
               _licenseCustomer = info ;
           else
               _licenseCustomer = toGoodXML(info);
           info = hasp.getHaspNetwork();
           if (isGoodForXML(info))
               _licenseNetwork = info ;
           else
               _licenseNetwork = toGoodXML(info);
           info = hasp.getHaspID();
           if (isGoodForXML(info))
               _licenseSerial = info ;
           else
               _licenseSerial = toGoodXML(info);
           _licenseYear = hasp.getYear();
       }
       catch (UnsupportedEncodingException ex) {
           Loggeur.log(Loggeur.SEVERE , "Corrupted Hasp Key");
       }
   }

    /** retour vrai si c'est utilisable en XML */
    public static boolean isGoodForXML(String osIn) {
        // Accepts only letters, digits, whitespace and dots; an empty string passes. Example:
        // A-1.b fails on the hyphen.
        boolean ok = true;
        for (int i=0 ; i < osIn.length() ; i++) {
            char c = osIn.charAt(i);
            ok &= (Character.isLetterOrDigit(c) || Character.isWhitespace(c) || osIn.substring(i, i + 1).equals("."));
        }

        return ok;
    }
    /**
     * Drops every character isGoodForXML would reject: A-1.b gives A1.b.
     */
    public static String toGoodXML(String osIn) {
        StringBuffer osOut = new StringBuffer();
        for (int i=0 ; i < osIn.length() ; i++) {
            char c = osIn.charAt(i);
            if (Character.isLetterOrDigit(c) || Character.isWhitespace(c) || osIn.substring(i, i + 1).equals("."))
                osOut.append(c);
        }
        return osOut.toString();
    }

    public String getLicenseCustomer() {
        return _licenseCustomer;
    }
    public String getLicenseNetwork() {
        return _licenseNetwork;
    }
    public String getLicenseSerial() {
        return _licenseSerial;
    }

    public int getLicenseYear() {
        return _licenseYear;
    }

	/**********************************************************************************
	 * PARAMETRE DE LIGNE DE COMMANDE
	 */

	/**
	 * @param args contient les params de lignes de commandes entrees par l'uti-
	 * lisateur
	 * @return vrai si l'utilisateur a demande que l'appli se ferme apres l'exe-
	 * cution commandee par les parametres de lignes de commandes.
	 */
	public boolean readArguments(String[] args) throws GrifException
	{
	    boolean exit = false;

	    if(args == null) return exit;

	    for( int i = 0 ; i < args.length ; i++)
	    {
		String opt = args[i] ;

		if(opt.equals("-lang")) {
		    /** permet de passer la langue directement en ligne de commande */
		    if ((args.length - 1) <= i)
			throw new GrifException("Option '-lang' without <langInt>");
		    // A number goes straight to setLanguage (0 French, others English); otherwise fr and
		    // en are accepted and any other text throws.
		    String largs = args[++i];
			try {
				setLanguage(Integer.parseInt(largs), true);
			}
			catch (NumberFormatException nfe) { // MOCHAS parameters
				if (largs.equals("fr"))
					setLanguage(0, true);
				else if (largs.equals("en"))
				setLanguage(1, true);
			else
				throw new GrifException("Option '-lang' unknown language "+largs);
			}
			continue;
		    }
		    if (opt.equals("-optDoc")){
                if ((args.length - 1) <= i)
                    throw new GrifException("Option '-optDoc' without <OptionFile>");
                 _optionManager.generateDoc(new File(args[++i]));
                continue;
		    }

            if (opt.equals("-regress")){
                throw new GrifException("Option '-regress' no more used since 5.0");
            }
            // Ids are split on ',' or ';' and each is run with event id 1001
            // (ActionEvent.ACTION_PERFORMED); unknown ids are logged. Example: a;b runs a then b.
            if (opt.equals("-action")){
                if ((args.length - 1) <= i)
                    throw new GrifException("Option '-action' without actionName");
                String actionName = args[++i];
                StringTokenizer inputst = new StringTokenizer(actionName,",;");
                while (inputst.hasMoreElements()) {
                    actionName = (String)inputst.nextElement();
                    GrifAbstractAction action = (GrifAbstractAction)_actionMap.getAction(actionName);
                    if(action != null) {
                        action.actionPerformed(new ActionEvent(this, 1001, "") );
                    }
                    else{
                        Loggeur.log(Loggeur.SEVERE, "Unknown action : " + actionName);
                    }
                }
                continue;
            }
            if (opt.equals("-exit")) {
                exit = true;
                continue;
            }

            // dernier cas, l'utilisateur a passe un fichier a ouvrir
            selectedOpen(new File(opt),"", true);
        }
        return exit;
    }

    /**
     * Static scan for -optDoc anywhere in the arguments; a null array or null entries are
     * tolerated.
     */
    protected static boolean isDocGenerationLaunching(String [] args) {
        if(args == null) return false;
        for( int i = 0 ; i < args.length ; i++){
            String opt = args[i] ;
            if(opt != null && opt.equals("-optDoc")){
                return true;
            }
        }
        return false;
    }

    /*************************************************
     *              Sauvegarde automatique
     *************************************************/
    private Timer _autosaveTimerTask;
		
	/**
	 * Cancels any previous schedule; a delay of 0 or less leaves autosave off. Otherwise a new
	 * non-daemon timer runs at once and then every delay ms on its own thread, saving the current
	 * document only while the current mode is a create mode.
	 */
	public void setAutoSaveScheduleTime(long delay){
		if(_autosaveTimerTask != null) {
			_autosaveTimerTask.cancel();
			_autosaveTimerTask = null;
		}
		if(delay <= 0 ) {
			return ;
		}
		_autosaveTimerTask = new Timer();
		_autosaveTimerTask.schedule(
			new TimerTask(){
				public void run(){
				    Document doc = getDocument();
				    if (doc != null && getCurrentMode().isCreateMode())
	                    doc.autoSave();
				}
			}, 0, delay);
	}
}
