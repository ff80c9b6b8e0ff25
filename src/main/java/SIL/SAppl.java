/*
 * Launches and configures the SIL desktop application on top of ApplAralia: main registers a
 * single instance, loads the simulator library unless documentation is being generated, builds the
 * UI and handles launch failures. The other methods are hooks the base class calls during creation
 * to register resources, managers, the document class, tools, modes, actions, data panels and the
 * split layout. Most document actions check the data panels with validatePanels before running a
 * command, and the undoable ones push that command onto the document's undo list. A shared
 * TDelayCentralized, shown through a TDelayCombo, keeps a duration in years in step with the
 * document's "Aralia"/"Times" option, which is stored in hours. Files ending in ".jtr" take a
 * separate read path that passes JTRFLAG to the XML reader.
 */
package SIL;

import Bool.ApplAralia;
import Bool.Law.ArlLawManager;

import Cvt.Action.ContextualActionsManager;
import Cvt.Action.DocGrifAbstractAction;
import Cvt.Action.GrifAbstractCheckAction;
import Cvt.Action.GrifUIAction;
import Cvt.Appl;
import Cvt.Box.DialogException;
import Cvt.CentralizedMode;
import Cvt.Courbe.CourbeCA;
import Cvt.Courbe.CourbeControleur;
import Cvt.Courbe.line.CourbesStyleLine;
import Cvt.Document;
import Cvt.Graphic.ToolCourbe;
import Cvt.Graphic.ToolGraph;
import Cvt.GrifException;
import Cvt.GrifUIException;
import Cvt.Import.XMLHelperReader;
import Cvt.Law.LawManager;
import Cvt.Logging.Loggeur;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;
import Cvt.Res.TxtIcon;
import Cvt.ToolsMode;
import Cvt.Util.CvtSplitPane;
import Cvt.Util.File.GrifDirectories;
import Cvt.Util.Math.TimeUnit;
import Cvt.Util.Swing.ICvtTabbedablePanel;

import SIL.ArboLog.SLogSysTreePanel;
import SIL.Cmd.SCmdComputeSifPFD;
import SIL.Cmd.SCmdComputeSifPFH;
import SIL.Cmd.SCmdCourbeRestoreFromFactory;
import SIL.Cmd.SCmdCreateSSIF;
import SIL.Cmd.SCmdEditT0T1;
import SIL.Cmd.SCmdMocaForCTG;
import SIL.Courbe.SCmdCourbeEdit;
import SIL.Doc.LogSILBDDVariable;
import SIL.Doc.SBDDVariable;
import SIL.Doc.SDoc;
import SIL.Doc.SSIF;
import SIL.Doc.SToolCourbeUser;
import SIL.Doc.SToolSelect;
import SIL.Doc.ToolSIF;
import SIL.Export.Pdf2.SCmdReportPDFSil;
import SIL.Export.Xls.SCmdExportXLSX;
import SIL.Ihm.SArchiPanel;
import SIL.Ihm.SPanelForBDDVariable;
import SIL.Ihm.SPanelTabForBDDVariable;
import SIL.Ihm.SPanelTabForComponentsOfSIF;
import SIL.Ihm.SifReportPanel;
import SIL.Res.ResSIL;

import Tree.ArboLog.TLogTreeBox;
import Tree.TDelayCentralized;
import Tree.TDelayCombo;

import com.total.moca.MoKSimulator;
import com.total.moca.MocaException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.xml.sax.InputSource;

/**
 * Application class whose overridden hooks and registered actions give the generic Aralia
 * application its SIL documents, tools and panels.
 */
public class SAppl extends ApplAralia {

	/**
	 * main
	 *
	 * @param args args
	 */
	public static void main(String[] args) {
		// Registers the instance before create() runs, so code that calls Appl.getAppl(), such as
		// the CCF-period action below, reaches this object.
		SAppl l_appl = new SAppl();
		setAppl(l_appl);
		try {
            // load the simulator library only when the application is displayed, not for command line documentation generation
            if (!Appl.isDocGenerationLaunching(args)){
                MoKSimulator.loadLibrary();
            }
			l_appl.create();

			// When readArguments returns true, the application exits as soon as the arguments are
			// handled and does not stay open.
			if (l_appl.readArguments(args))
				l_appl.selectedExit();
		}
		catch (GrifException e) {
			// Launch failures are added to the launch-error list, shown to the user, and end the
			// process with status 1.
			l_appl.addLaunchError(e.getMessage(), false);
			l_appl.displayLaunchError();
			System.exit(1);
		} 
        catch (MocaException e) {
            Loggeur.log(e);
            l_appl.addLaunchError(e.getMessage(), false);
            l_appl.displayLaunchError();
            System.exit(1);
        } 
        catch (UnsatisfiedLinkError e) {
            // UnsatisfiedLinkError is an Error rather than an Exception, so it needs its own
            // catch; it is raised when the native simulator library cannot be bound.
            Loggeur.log(Loggeur.SEVERE, "UnsatisfiedLinkError" + e.getMessage());
            l_appl.addLaunchError(e.getMessage(), false);
            e.printStackTrace();
            l_appl.displayLaunchError();
            System.exit(1);
        }
		catch (Exception e) {
			// Any other exception is only logged; unlike the branches above, no exit status is set
			// here.
			Loggeur.log(Appl.class, Loggeur.SEVERE, e);
		}
		System.gc();
	}
    
    /**
     * create
     *
     * @throws GrifException GrifException
     */
    public void create() throws GrifException {
        super.create();
        // After the base creation, the link options tab is hidden and the first data tab is
        // selected, so the data panel has a defined selection at start-up.
        _optionManager.hideTab("OPTION_TAB_030_LINK");
        
        // On selectionne la premiere fois le premier panneau.
        _tabbedData.setSelectedIndex(0);
    }

    protected void adjustViewSize() {
        // -1 means no divider position was saved by writeProperties on an earlier run.
        int l_s1 = (int) readLongProperty("Window.Appl.Split1", -1);
        
        if (_splitAll != null) {
            // Divider 0 bounds the left tree column and is collapsed to 0 here; adjustArbo opens
            // it again once the document holds more than one SSIF.
            _splitAll.setDividerLocation(0, 0);
            
            // Without a saved value, divider 1 sits 430 pixels from the right edge, leaving room
            // for the tabbed data. For example, a width of 1200 gives 770. At 400 or less the
            // width is treated as not yet laid out, and 700 is used.
            if (_splitAll.getWidth() > 400) {
                _splitAll.setDividerLocation(1, (l_s1 != -1) ? l_s1 : (_splitAll.getWidth() - 430));
            }
            else {
                Loggeur.log(Loggeur.WARNING, "split width not initialized");
                _splitAll.setDividerLocation(1, (l_s1 != -1) ? l_s1 : 700);
            }
        }
    }
      
    /**
     * writeProperties
     *
     * @return boolean
     */
    protected boolean writeProperties() {
        boolean l_ret = super.writeProperties();
        // Saves divider 1 under the key that adjustViewSize reads, so the data panel width is
        // restored on the next launch.
        writeLongProperty("Window.Appl.Split1", _splitAll.getDividerLocation(1));
        return l_ret;
    }
    
    /**
     * L'arbre doit apparaitre si Document != null et que le noeud log system SILr > 1
     */
    public void adjustArbo() {
        Document l_doc = getDocument();
        if (l_doc != null) {
            // Acts only when the first divider is at 0, the collapsed position that adjustViewSize
            // sets, so a position the user has chosen is left alone.
            if (l_doc.getLogicalManager().size(DataTypes.SSIFS) > 1) {
                if (_splitAll.getDividerLocation(0) == 0) {
                    _splitAll.setDividerLocation(100);
                }
            }
        }            
    }
    
    //-----------------------------------------------------------------------
    // Res
    //-----------------------------------------------------------------------
    protected void defineRessources() {
        // The SIL string and icon bundle paths are added before the base call, so they are already
        // in the lists when it runs.
        _resBundlesStringPaths.add(SIL.Res.ResSIL.RESOURCES);
        _resBundlesIconsPaths.add("SIL.Res.SILIconResources");
        super.defineRessources();
    }
    
    //-----------------------------------------------------------------------
    // Views
    //-----------------------------------------------------------------------
    /**
     * addApplView
     *
     * @return boolean
     */
    protected boolean addApplView() {
        addView(new SView(this));
        return true;
    }
    
    //-----------------------------------------------------------------------
    // Managers
    //-----------------------------------------------------------------------
    /**
     * defineManager
     */
    protected void defineManager() {
        super.defineManager();
        // Adds ArlLawManager to the static LawManager registry after the base managers have been
        // defined.
        LawManager.addManager(new ArlLawManager());
    }
    
    //-----------------------------------------------------------------------
    // attributes
    //-----------------------------------------------------------------------
    
    /**
     * getID
     *
     * @return String
     */
    public String getID() {
        return "SIL";
    }
    
    /**
     * getHaspID
     *
     * @return int
     */
    protected int getHaspID() {
        return 482;
    }
    
    /**
     * getApplIcon16
     *
     * @return String
     */
    public String getApplIcon16() {
        return "SIL.gif";
    }
    
    /**
     * defineDocClassName
     *
     * @return String
     */
    protected String defineDocClassName() {
        return "SIL.Doc.SDoc";
    }
    
    /**
     * getOpenSuffix
     *
     * @return String
     */
    public String getOpenSuffix() {
        return "*.sil";
    }

    /**
     * SILAPPL_DTD_VERSION has the same value as SIL2014_DTD_VERSION, 4, and getMaxDtdVersion
     * returns it for every read type except JTRFLAG.
     */
    public static final int SIL2012_DTD_VERSION = 2;
    public static final int SIL2013_DTD_VERSION = 3;
    public static final int SIL2014_DTD_VERSION = 4;
    public static final int SILAPPL_DTD_VERSION = 4;

    /**
     * getMaxDtdVersion
     *
     * @return int
     */
    public int getMaxDtdVersion(int type) {
        // Only the JTRFLAG read type, used by read2010JTRDoc, is allowed versions up to 9. For
        // example, getMaxDtdVersion(JTRFLAG) returns 9, and any other type returns 4.
        if(type == JTRFLAG){
            // Pour la lecture des jtr 2010
            return 9;
        }else {
            return SILAPPL_DTD_VERSION;
        }
    }

    /**
     * initAttributes
     *
     * @return boolean
     */
    protected boolean initAttributes() {
        super.initAttributes();
        try {
            // Loads the document class named by defineDocClassName. If the class is missing, only
            // the stack trace is printed, and the method still returns true.
            addDocClass(Class.forName(defineDocClassName()));
        }
        catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        
        return true;
    }
    
    //-----------------------------------------------------------------------
    // Options
    //-----------------------------------------------------------------------
    /**
     * createOptionsTools
     */
    protected void createOptionsTools() {
        super.createOptionsTools();
        // Adds the SIL-specific option pages to the options already created by the base class.
        SApplOptionsCreator.createApplOptions(_optionManager, _otherFrames, _optTools);
    }
    
    //-----------------------------------------------------------------------
    // Tools
    //-----------------------------------------------------------------------
    public static final String TOOL_ID_SIF = "ToolSif";
    
    /**
     * defineTool
     *
     * @param keyID String
     *
     * @return ToolGraph
     */
    protected static ToolGraph defineTool(String keyID) {
        // Select, Courbe and TOOL_ID_SIF map to SIL tool classes, and every other key, such as
        // Group or Comment, falls through to Appl.defineTool. keyID must not be null, because
        // equals is called on it.
        if (keyID.equals("Select")) 
            return new SToolSelect();
        if (keyID.equals("Courbe")) 
            return new SToolCourbeUser();
        if (keyID.equals(TOOL_ID_SIF)) 
            return new ToolSIF();
        return Appl.defineTool(keyID);
    }
    
    /**
     * fillModes
     *
     * @param mode ToolsMode
     */
    public static void fillModes(ToolsMode mode) {
        // tools
        mode.addTool("Select", defineTool("Select"), "MENU_NET_SELECT", null, null, new ImageIcon(getImag(
                    "arrow.gif")));
        // Select becomes the current tool as soon as it has been added, so the mode always starts
        // in selection.
        mode.setCurrentTool("Select");
        
        mode.addTool("Group", defineTool("Group"), "MENU_NET_GROUP", "Reseau.PagesGroupes", null,
            ResIcon.getIcon("group24.gif"));
        mode.addSeparator();
        mode.addTool("Comment", defineTool("Comment"), "MENU_NET_COMMENT", "Reseau.Saisie.Commentaire",
            null, new ImageIcon(getImag("comment.gif")));
        mode.addTool("Courbe", defineTool("Courbe"), "MENU_NET_COURBE", "courbes.Courbes", null,
            new ImageIcon(getImag("courbe.gif")));
        
        // toolsBar
        mode.addUserTool("Select");

        // Toolbar entries follow the same order as the tool list; the cast chooses the String
        // overload for the null entry placed between Group and Comment.
        mode.addUserTool("Group");
        mode.addUserTool((String) null);
        mode.addUserTool("Comment");
        mode.addUserTool("Courbe");
    }
    
    /**
     * createModes
     */
    protected void createModes() {
        CentralizedMode modes = getModes();
        // The application defines a single mode, "create", and fillModes supplies its tools.
        ToolsMode mode = new ToolsMode("create", "MENU_MODE_EDIT", modes);
        modes.addMode(mode);
        fillModes(mode);
    }
    
    /**
     * initAppl
     *
     * @throws GrifException GrifException
     */
    protected void initAppl() throws GrifException {
        super.initAppl();
        // The graphical toolbar starts hidden, and the check states of its toggle action and of
        // the CCF-period action are set to match: the first to hidden, the second to the
        // "Display"/"ConfigCCFPeriods" property of options tools 2.
        _scrollToolBar.setVisible(false);
        ((GrifAbstractCheckAction) _actionMap.getAction("toogleGraphicalToolsBar")).refreshSelect(false);
        ((GrifAbstractCheckAction) _actionMap.getAction("showConfCCFPeriods")).refreshSelect(
                getOptionsTools(2).isProperty("Display", "ConfigCCFPeriods"));
        // Re-lays out the content pane, because hiding the toolbar changes the space left for the
        // other components.
        getContentPane().doLayout();
        validate();
    }
    
    
    /**
     * createActions
     */
    protected void createActions() {
        super.createActions();
        _actionMap.addAction("toogleGraphicalToolsBar", new GrifAbstractCheckAction(
                "MENU_TOOLS_TOGGLE_GRAPHICAL_TOOLBAR", null, null) {
            /**
             * actionPerformed
             *
             * @param evt ActionEvent
             */
            public void actionPerformed(ActionEvent evt) {
                // If the tool bar was never built there is nothing to toggle, so the action
                // disables itself instead.
                if (_toolBarTools == null) {
                    setEnabled(false);
                    return;
                }
                
                // Flips the toolbar's visibility and updates the check mark with the same value,
                // so the menu state always matches the bar.
                boolean val = !_scrollToolBar.isVisible();
                _scrollToolBar.setVisible(val);
                getContentPane().doLayout();
                refreshSelect(val);
                
                validate();
            }
        });
        
        // Runs the SDF command directly, with no panel validation and no undo entry.
        _actionMap.addAction("mocaSDF", new DocGrifAbstractAction("MENU_DATA_AND_COMPUTE_MOCA_SDF", null, null) {
            public void actionPerformed(Document doc) {
                 new SCmdMocaForCTG(doc).firstdo();
            }
        });

        
        // Computes PFD (Alt+C). Panel edits are validated first, so the command works on committed
        // values, and the command is added to the undo list only after firstdo has run.
        _actionMap.addAction("computeSILPFD", new DocGrifAbstractAction("MENU_DATA_AND_COMPUTE_PFD", 
                ResIcon.getIcon("sigmaPFD.gif"),
                KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.ALT_DOWN_MASK)) 
        {
                    public void actionPerformed(Document doc) {
                      if (!validatePanels()) return;  
                        SCmdComputeSifPFD l_cmd = new SCmdComputeSifPFD(doc);
                        l_cmd.firstdo();
                        doc.addCommandUndo(l_cmd);
                    }
        });
        
        // Same sequence as the PFD action, bound to Alt+D and computing PFH.
        _actionMap.addAction("computeSILPFH", new DocGrifAbstractAction("MENU_DATA_AND_COMPUTE_PFH", 
                ResIcon.getIcon("sigmaPFH.gif"),
                KeyStroke.getKeyStroke(KeyEvent.VK_D, KeyEvent.ALT_DOWN_MASK)) 
        {
                    public void actionPerformed(Document doc) {
                      if (!validatePanels()) return;
                        SCmdComputeSifPFH l_cmd = new SCmdComputeSifPFH(doc);
                        
                        l_cmd.firstdo();
                        doc.addCommandUndo(l_cmd);
                    }
        });    
          
      
        // Edits T0/T1 with the same validate, run and register-undo sequence; its icon is the text
        // "T0/T1".
        _actionMap.addAction("editT0T1", new DocGrifAbstractAction("MENU_DATA_AND_COMPUTE_T0T1", new TxtIcon("T0/T1")) {
                    public void actionPerformed(Document doc) {
                      if (!validatePanels()) return;
                        SCmdEditT0T1 l_cmd = new SCmdEditT0T1(doc);
                        l_cmd.firstdo();
                        doc.addCommandUndo(l_cmd);
                    }
        });    
          
        // Toolbar-only widget that groups a duration label, the shared delay combo, and icon-only
        // buttons for the PFD, PFH and T0/T1 actions.
        _actionMap.addAction("editDelay", new GrifUIAction() {
            private final JLabel _durationLbl = new JLabel(ResSIL.getString("DLG_OPERATION_DURATION_YEAR"));
            private JButton _launchButPFD = null;
            private JButton _launchButPFH = null;
            private JButton _t0t1Button = null;
        
        public Component addTo(final JComponent p) throws GrifUIException {
            JPanel l_p = new JPanel();
            l_p.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
            l_p.add(_durationLbl);  
            l_p.add(getDelayCtrl());
            // Each button is built from its action, so it takes that action's icon and enabled
            // state; clearing the text leaves only the icon.
            _launchButPFD = new JButton((DocGrifAbstractAction) _actionMap.getAction("computeSILPFD"));
            _launchButPFD.setText(null);
            l_p.add(_launchButPFD);
            _launchButPFH = new JButton((DocGrifAbstractAction) _actionMap.getAction("computeSILPFH"));
            _launchButPFH.setText(null);
            l_p.add(_launchButPFH);
            
            _t0t1Button = new JButton((DocGrifAbstractAction) _actionMap.getAction("editT0T1"));
            
             _t0t1Button.setText(null);
             _t0t1Button.setPreferredSize(new Dimension(50, 25));
            l_p.add(_t0t1Button);
            p.add(l_p);
            return l_p;
        }

        public Component addTo(final JMenu m) throws GrifUIException {
            // The widget cannot be placed in a menu, so any attempt throws.
            throw new GrifUIException(ResCvt.getString("GLOBAL_ERROR"));
        }

        public void setEnabled(boolean b) {
            // Only the delay combo is switched here; the buttons follow the enabled state of their
            // own actions.
            getDelayCtrl().setEnabled(b);
        }

        public void refreshUI() {
            // refreshUI expects addTo to have created the buttons already, since it dereferences
            // them.
            _durationLbl.setText(ResSIL.getString("DLG_OPERATION_DURATION_YEAR"));
          
            // Clears the button texts again on a later event-queue pass, after the current refresh
            // has finished, so the buttons stay icon-only.
            javax.swing.SwingUtilities.invokeLater(new Runnable() {
                     public void run() {
                      _launchButPFD.setText(null);
                      _launchButPFD.revalidate();
                     
                      _launchButPFH.setText(null);
                      _launchButPFH.revalidate();
                      
                      _t0t1Button.setText(null);
                      _t0t1Button.revalidate();
                      }
              });
      }
    });
 
        
        // The four PDF report actions differ only in language ("en" or "fr") and in the
        // setReportExtern flag. Each validates the panels first, and none registers an undo entry.
        _actionMap.addAction("exportPDFEn",
                (new DocGrifAbstractAction("MENU_TOOLS_REPORT_PDF_EN", null, null) {
                    public void actionPerformed(Document activedoc) {
                        if (!validatePanels()) return;
                        SCmdReportPDFSil l_cmd = new SCmdReportPDFSil(activedoc);
                        l_cmd.setLanguage("en");
                        l_cmd.firstdo();
                       
                    }
                }));       
         
        _actionMap.addAction("exportPDFFr",
                (new DocGrifAbstractAction("MENU_TOOLS_REPORT_PDF_FR", null, null) {
                    public void actionPerformed(Document activedoc) {
                        if (!validatePanels()) return;
                        SCmdReportPDFSil l_cmd = new SCmdReportPDFSil(activedoc);
                        l_cmd.setLanguage("fr");
                        l_cmd.firstdo();
                    }
                }));       

        _actionMap.addAction("exportPDFExtEn",
                (new DocGrifAbstractAction("MENU_TOOLS_REPORT_PDF_EXT_EN", null, null) {
                    public void actionPerformed(Document activedoc) {
                        
                        if (!validatePanels()) return;
                        SCmdReportPDFSil l_cmd = new SCmdReportPDFSil(activedoc);
                        l_cmd.setLanguage("en");
                        // The "Ext" variants also turn on the external-report flag.
                        l_cmd.setReportExtern(true);
                        l_cmd.firstdo();
                        
                        }
                }));       
   
        _actionMap.addAction("exportPDFExtFr",
                (new DocGrifAbstractAction("MENU_TOOLS_REPORT_PDF_EXT_FR", null, null) {
                    public void actionPerformed(Document activedoc) {
                        
                        if (!validatePanels()) return;
                        SCmdReportPDFSil l_cmd = new SCmdReportPDFSil(activedoc);
                        l_cmd.setLanguage("fr");
                        l_cmd.setReportExtern(true);
                        l_cmd.firstdo();
                        
                        }
                }));       
        

        // Restores the factory chart settings as an undoable command.
        _actionMap.addAction("restoreFactoryDefaultChart",new DocGrifAbstractAction("MENU_TOOLS_COURBES_RESTORE_FACTORYMODEL",null,null){
            public void actionPerformed(Document doc){
                SCmdCourbeRestoreFromFactory l_cmd = new SCmdCourbeRestoreFromFactory(doc);
                l_cmd.firstdo();
                doc.addCommandUndo(l_cmd);
               
            }
        });

        _actionMap.addAction("modifyChart",new DocGrifAbstractAction("MENU_TOOLS_COURBES_MODIFY",null,null){
	         public void actionPerformed(Document doc){
                     // Looks up the chart controller named "PFD". If there is none, a generic
                     // error is shown and nothing is edited.
                     CourbeControleur cc = (CourbeControleur) doc.getLogicalManager().findByName(DataTypes.COURBES, "PFD");

                     if(cc == null) {
                         JOptionPane.showMessageDialog(SAppl.this, ResCvt.getString("GLOBAL_ERROR"));
                         return;
                     }


                     // The mediator supplies the graphic of that controller, which is cast to
                     // ToolCourbe so the edit command can work on it.
                     ToolCourbe tg = (ToolCourbe) doc.getMediator().getGraph(cc);
                     SCmdCourbeEdit l_cmd = new SCmdCourbeEdit(doc, tg, cc);
                     l_cmd.firstdo();
                     doc.addCommandUndo(l_cmd);

	         }
	     });
      
        
        _actionMap.addAction("test",new DocGrifAbstractAction("MENU_TOOLS_COURBES_MODIFY",null,null){
	         public void actionPerformed(Document doc){
                          // Opens a TLogTreeBox for this frame; no document data is passed to it.
                          TLogTreeBox box = new TLogTreeBox(SAppl.this);
                          box.DoVisible();
	         }
        });
        
        
     //------------------------
     // Création d'un ssif
       //--------------------
       _actionMap.addAction("newSSIL",new DocGrifAbstractAction("MENU_NEW_SSIL",ResIcon.getIcon("SIF16.gif"),null){
              
        public void actionPerformed(Document doc){
           // Creates an SSIF as an undoable command, then calls adjustArbo, which opens the tree
           // column once the document holds more than one SSIF.
           SCmdCreateSSIF l_cmd = new  SCmdCreateSSIF(doc);
           l_cmd.firstdo();
           doc.addCommandUndo(l_cmd);
           adjustArbo();
        }
     });
   
       
     _actionMap.addAction("exportXLSX",
             new DocGrifAbstractAction("MENU_FILE_EXPORT_XLSX",null,null) {
               public void actionPerformed(Document doc) {
                 // Exports XLSX after panel validation; no undo entry is registered.
                 if (!validatePanels()) return;
                 SCmdExportXLSX l_cmd = new SCmdExportXLSX(doc);
                  l_cmd.firstdo();
             }
             });
         
        _actionMap.addAction("showConfCCFPeriods", new GrifAbstractCheckAction(
                "MENU_SHOW_CONF_CCF_PERIODS", null, null) {
            /**
             * actionPerformed
             *
             * @param evt ActionEvent
             */
            public void actionPerformed(ActionEvent evt) {
             
                // With no open document the action only beeps.
                Document doc = Appl.getAppl().getDocument();
                if (doc == null) {
                    Toolkit.getDefaultToolkit().beep();
                    return;
                }
               
                // val is the requested new state, the opposite of the stored
                // "Display"/"ConfigCCFPeriods" option.
                boolean val = !doc.getDocOptions().isProperty("Display", "ConfigCCFPeriods");
               
                // on verifie que tout soit auto pour les activer
                if (!val) {
                    // The check below runs only when the option is being switched off. It goes
                    // through every LogSILBDDVariable under each SSIF, and the first one whose
                    // "ccfperiodauto" is false cancels the change. Switching the option on is
                    // never checked.
                    Iterator it =  
                             doc.getLogicalManager().iterator(DataTypes.SSIFS);
                    while (it.hasNext()) {
                        SSIF sif = (SSIF) it.next();
                        for ( SBDDVariable grandson : sif.getAllSonsRec()) {
                            if (grandson instanceof LogSILBDDVariable) {
                               LogSILBDDVariable var = (LogSILBDDVariable) grandson;
                               if (var.getBoolProperty("ccfperiodauto") == false) {
                                  // Puts the check mark back on, because the option keeps its
                                  // current value.
                                  refreshSelect(true);
                                  JOptionPane.showMessageDialog(SAppl.this, ResSIL.getString("MENU_SHOW_CONF_CCF_PERIODS_ERR"));
                                  return;
                               }
                            }
                        }
                    }
                }
              
                
                // Saves the new value, and fireListenerLggChg notifies the registered listeners,
                // including _arboLogPanel from createArbo.
                doc.getDocOptions().setProperty("Display","ConfigCCFPeriods", new Boolean(val));
                fireListenerLggChg();
            }
        });
    }

    @Override
    protected ContextualActionsManager createContextualActionManager() {
        // Supplies the SIL-specific manager for contextual actions.
        return new SContextualActionsManager(this);
    }

    //-----------------------------------------------------------------------
    // Split
    //-----------------------------------------------------------------------
    static final String[] allKeysExternalPanelSIL = {
    "DLG_EDIT_ZOOM",
    "DLG_ARCH_CFG_TITLE",
    "DLG_SIL_CONTAINT",
    "DLG_SIL_SIF_REPORT",
    "DLG_EDIT_CST",
    "DLG_EDIT_RESULT_BANK",
    };

     /**
      * Three of the external panel keys get SIL panels in createPanelInfo; all other keys are left
      * to the base class.
      */
     public static final String panelSIFComponents = "DLG_SIL_CONTAINT";
     public static final String panelSIFArchi = "DLG_ARCH_CFG_TITLE";
     public static final String PanelInfoSifReports = "DLG_SIL_SIF_REPORT";

     protected String[] getKeysExternalPanel() {
         return allKeysExternalPanelSIL;
     }

    /**
     *  Construction des panels
     */
    protected boolean createTabbedData() {
        super.createTabbedData();
        // The result bank panel stays in the key list but its tab is hidden.
        _tabbedData.hideTab("DLG_EDIT_RESULT_BANK");
        return true;
    }

    protected JPanel createPanelInfo(String key) {
        if (key.equals(panelSIFArchi)) {
            // Each SIL panel registers for document, page and selection changes and carries a
            // default frame size of 300 by 600, which is used when it is shown in its own frame.
            SArchiPanel l_panel = new SArchiPanel(this);
            l_panel.registerSIFChangeDocListener();
            l_panel.registerSIFChangePageListener();
            l_panel.registerSIFChangeSelectionListener();
            l_panel.putClientProperty("Cvt.Frame.defSize", new Dimension(300, 600));
            return l_panel;
        }
        if (key.equals(panelSIFComponents)) {
            SPanelTabForBDDVariable l_panel = new SPanelTabForComponentsOfSIF(this);
            // The components panel starts with no variable set until a selection event supplies
            // one.
            l_panel.setBDDVariable(null, null);
            l_panel.registerSIFChangeDocListener();
            l_panel.registerSIFChangePageListener();
            l_panel.registerSIFChangeSelectionListener();
            l_panel.putClientProperty("Cvt.Frame.defSize", new Dimension(300, 600));
            return l_panel;
        }
        if (key.equals(PanelInfoSifReports)) {
            SifReportPanel l_panel = new SifReportPanel(this);
            l_panel.registerSIFChangeDocListener();
            l_panel.registerSIFChangePageListener();
            l_panel.registerSIFChangeSelectionListener();
            l_panel.putClientProperty("Cvt.Frame.defSize", new Dimension(300, 600));
            return l_panel;
        }
          // Keys not handled above are passed to the base implementation.
          return super.createPanelInfo(key);
    }

    /**
     * Created in createArbo and placed in setupView, so createArbo must run before setupView.
     */
    protected SLogSysTreePanel _arboLogPanel;

     /**
     * createArbo
     */
    protected void createArbo() {
        super.createArbo();
        _arboLogPanel = new SLogSysTreePanel(this);
        _arboLogPanel.init();
        // Registering the panel as a listener lets fireListenerLggChg, used for example by the
        // CCF-period action, refresh it.
        addLggChgListener(_arboLogPanel);
    }


    /**
     * setupView
     */
    protected void setupView() {
        // The left column stacks the base tree above the logical tree, split at 400 pixels.
        CvtSplitPane l_splitLeft = new CvtSplitPane(JSplitPane.VERTICAL_SPLIT);
        l_splitLeft.add(_arboPanel);
        l_splitLeft.add(_arboLogPanel);
        l_splitLeft.setOneTouchExpandable(true);
        l_splitLeft.setDividerLocation(400);
        
        // The outer split holds three components in order: the left column, the graph scroller and
        // the tabbed data. Divider 0 is therefore the one adjustViewSize collapses and adjustArbo
        // opens, and divider 1 is the one saved in properties.
        _splitAll = new CvtSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        _splitAll.add(l_splitLeft);
        _splitAll.add(m_scroller);
        _splitAll.add(_tabbedData);
        _splitAll.setOneTouchExpandable(true);
        
        getContentPane().add(BorderLayout.CENTER, _splitAll);
    }
    
    //-----------------------------------------------------------------------
    // Document Management
    //-----------------------------------------------------------------------

    /**
     * createCourbes
     */
    protected void createCourbes() {
        // Registers the single chart style and chart data kind that chart controllers can offer.
        CourbeControleur.addAvailableStyle(new CourbesStyleLine());
        CourbeControleur.addAvailableData(new CourbeCA());
    }
    
    /**
     * onFileNew
     *
     * @param calledCmd String
     * @return boolean
     */
    protected boolean onFileNew(String calledCmd) {
        super.onFileNew(calledCmd);

       // A new document always starts with one SSIF. The creation command is run but not added to
       // the undo list, so it cannot be undone.
       SDoc l_doc = (SDoc) getDocument();
       SCmdCreateSSIF l_cmd = new  SCmdCreateSSIF(l_doc);
       l_cmd.firstdo();
       
       return true;
    }
    
    
    //-----------------------------------------------------------------------
    // 2010
    //-----------------------------------------------------------------------
    public static final int JTRFLAG = 987654;
    public boolean selectedOpen(File f, String filter, boolean checkAutomatic) {
        // The suffix test is case-sensitive: "a.jtr" takes the ".jtr" path, while "a.JTR" goes to
        // the base open. A read failure returns false and opens nothing.
        if (f.getAbsolutePath().endsWith(".jtr")) {
            Document doc = read2010JTRDoc(f, checkAutomatic);
            if (doc == null) return false;
            openNewDocument(doc, checkAutomatic, true); 
            // After opening, the document is marked with forceFileNew.
            doc.forceFileNew();
            return true;
        }
        return super.selectedOpen(f, filter, checkAutomatic);
    }       
       

    //-----------------------------------------------------------------------
    // Gestion du premier lancement
    //-----------------------------------------------------------------------
    protected void firstLaunch() {
        super.firstLaunch();
        try {
           // Creates the "application" folder under the module home for "SIL" and makes it the
           // current path. mkdir fails silently if the folder exists, and any exception is ignored
           // so the launch goes on.
           File appDir = new File(GrifDirectories.getModuleHomeForUser(getID()),"application");
           appDir.mkdir();
           setCurrentPath(appDir.getAbsolutePath());  
        } catch (Exception e) {
        }  
    }

    
    //-----------------------------------------------------------------------
    // extension
    //-----------------------------------------------------------------------
    
    public boolean validatePanels() {
        // Checks only the tabs that are SPanelTabForBDDVariable and stops at the first
        // DialogException. It then focuses the failing component and shows the message, prefixed
        // with the variable of its enclosing SPanelForBDDVariable. It returns false on the first
        // failure and true if every checked tab passes.
        for (ICvtTabbedablePanel panel : _tabbedData.getAvailableTabs()) {
            if (panel instanceof SPanelTabForBDDVariable) {
              try {
                ((SPanelTabForBDDVariable) panel).forceValidation();
              }
              catch (DialogException e) {
                  SPanelForBDDVariable p = (SPanelForBDDVariable) SwingUtilities.getAncestorOfClass(SPanelForBDDVariable.class,e.getSrc());
                  e.getSrc().requestFocusInWindow();
                  JOptionPane.showMessageDialog(e.getSrc(), p.getBDDVAriable().toString() + " : " + e.getMessage());
                  return false;
              }
            }
        }
        return true;
    }
    
    
    protected void changeDocument() {
        // The delay combo can be used and edited only while a document is open; after the base
        // switch, adjustArbo shows or hides the tree column for the new document.
        getDelayCtrl().setEnabled(getDocument() != null);
        getDelayCtrl().setEditable(getDocument() != null);
        super.changeDocument();
       
        adjustArbo();
    }
    
    protected TDelayCombo _ctrlDelay = null;
    
    public TDelayCombo getDelayCtrl() {
        // Created lazily around the shared getDelay() model, so the combo and the model stay
        // linked.
        if (_ctrlDelay == null) {
            _ctrlDelay = new TDelayCombo(getDelay());
            // On each page change the delay is reloaded from the document. The "Aralia"/"Times"
            // option holds hours, with 0.0 as default, and dividing by 8760 (hours in a year)
            // gives years. For example, a maximum of 87600 hours becomes 10.0.
            getPages().addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                  Document doc = getDocument();
                  if (doc != null) {
                    // temps maximal en heures, converti en annees
                    double val = TimeUnit.getMaximumTime((String) doc.getDocOptions().getProperty(
                    "Aralia", "Times"), 0.0) / 8760.0;
                    getDelay().setValue(val);
                  }
                }
            });
        }
        return _ctrlDelay;
    }
    
    protected TDelayCentralized _delay = null;
    
    public TDelayCentralized getDelay() {
        if (_delay == null) {
            // Each change to the delay writes it back to the document as hours after "auto ". For
            // example, 2.5 years is stored as "auto 21900.0", the inverse of the conversion in
            // getDelayCtrl.
            _delay = new TDelayCentralized();
            _delay.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                 Document doc = getDocument();
                  if (doc != null) {
                    StringBuffer stb = new StringBuffer();
                    stb.append("auto ");
                    stb.append(String.valueOf(getDelay().doubleValue() * 8760.0));
                    doc.getDocOptions().setProperty("Aralia", "Times", stb.toString());
                  }
                }
            });
        }
        return _delay;
    }
     
    protected Document read2010JTRDoc(File f, boolean isWizard) {
      // The file is read through a "file:" URL. Paths containing '%', '[' or ']' are rejected with
      // null, and a message is shown only when isWizard is true.
      String url = "file:" + f.getAbsolutePath();
       
  
      // certains caracteres ne sont pas acceptes dans l'url
      if ((url.contains("%")) || (url.contains("[")) || (url.contains("]"))) {
         if (isWizard) {
         JOptionPane.showMessageDialog(this, 
           ResCvt.msgFormat("DLG_MSG_FILE_OPEN_ERROR_INVALID_CHAR_MF", url));
         }
         return null;
      }
      
      // On Windows, backslashes are turned into forward slashes to form the URL path.
      if (File.separatorChar == '\\') {
         url = url.replace( '\\', '/');  		 
      }
      InputSource source = new InputSource(url);
      // Reads with the JTRFLAG type, the value for which getMaxDtdVersion returns 9. If there is
      // no helper the result is null, and selectedOpen then returns false.
      XMLHelperReader helper = readXMLDoc(source, JTRFLAG, true, isWizard);
      if(helper == null) {
          return null;
      }
      Document doc =  helper.getDoc(); 
      if (doc != null) {
	 // The file is set only when a document was produced; otherwise null goes back to the caller.
	 doc.setFile(f);
      }  
      
      return doc;
    }

}
