package Cvt.Help;

import Cvt.Logging.Loggeur;
import Cvt.Res.ResCvt;
import Cvt.Util.File.GrifDirectories;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

/**
 * Ensemble de methodes utiles qui traitent de l'aide en ligne propre a cvt. Les
 * aides en ligne proviennent de JavaHelp.
 */
public class CvtHelp
{
    /**
     * Ctrl+F1 opens the home page. F1 opens the page found from the focused component.
     */
    public final static String SHORTCUT_HELP = "ctrl F1";

    public final static String SHORTCUT_HELP_CONTEXT = "F1";

    /**
     * Client property name under which setHelpID stores a component's page id. CvtHelpAction reads
     * it back.
     */
    public final static String HELPKEY = "CVT_HELP_KEY";

    /**
     * Doit correspondre a l'id du&nbsp;"home" dans les *.jhm
     */
    public final static String HELPHOME = "UserManual";

    public final static String ACTION_HELP = "CVT_HELP";

    public final static String ACTION_HELP_CONTEXT = "CVT_HELP_CONTEXT";


    // niveau utilisateur
    public final static String USERLEVEL_BASIC = "basic;default;expert";
    /**
     * Each level lists itself and every higher level, separated by semicolons.
     */
    public final static String USERLEVEL_DEFAULT = "default;expert";
    public final static String USERLEVEL_EXPERT = "expert";

    /**
     * Chemin vers le helpset principal
     */
    private static String helpSetURL;

    /**
     * Set at the start of initJavaHelp. displayHelp calls initJavaHelp only while this is false,
     * so a failed load is not tried again.
     */
    private static boolean initialized = false;

    private static HelpBroker broker;

    private static HelpSet helpset;

    private static HelpBroker brokerFrame;

    private static HelpSet helpsetFrame;

    /**
     * Renvoie un JavaHelp HelpSet
     * 
     * @param url
     *            Chemin du helpset
     */
    public static HelpSet getHelpSet(String url)
    {
        HelpSet helpset = null;

        File helpFile = new File(url);

        // A missing file is logged and gives null. Callers treat null as help being unavailable.
        if (!helpFile.exists())
        {
            Loggeur.log(CvtHelp.class, Loggeur.WARNING, "HelpSet: " + url+ " non trouvé"); //$NON-NLS-1$ //$NON-NLS-2$

            return null;
        }

        ClassLoader cloader = url.getClass().getClassLoader();

        try
        {
            // Load errors are also logged, and the method then returns null.
            helpset = new HelpSet(cloader, helpFile.toURI().toURL());
        }
        catch (Exception e)
        {
            Loggeur.log(CvtHelp.class, Loggeur.WARNING, "HelpSet: " + url
                    + " non trouvé");
            Loggeur.log(CvtHelp.class, Loggeur.WARNING, e);
        }

        return helpset;
    }

    /**
     * Initialisation de l'aide.
     */
    public static void initJavaHelp()
    {
        initialized = true;

        // Builds <helpPath, or module dir/Help>/<lang>/html/jhelpset.hs. With no properties set
        // this is <module>/Help/fr/html/jhelpset.hs.
        StringBuffer sb = new StringBuffer();

        String helpPath = System.getProperty("helpPath"); //$NON-NLS-1$

        // An empty helpPath property counts as unset.
        if (helpPath != null && helpPath.length() > 0)
        {
            sb.append(helpPath);
        }
        else
        {
            sb.append(GrifDirectories.getModuleExecutionPath());
            sb.append(File.separator);
            sb.append("Help");
        }

        // Ajout de la langue
        sb.append(File.separator);
        sb.append(System.getProperty("lang", "fr"));  //$NON-NLS-1$//$NON-NLS-2$

        // Ajout html
        sb.append(File.separator);
        sb.append("html");
        sb.append(File.separator);

        // Ajout du fichier
        sb.append("jhelpset");
        sb.append(".hs"); //$NON-NLS-1$

        helpSetURL = sb.toString();

        // Two separate HelpSets and brokers are loaded. brokerFrame serves frames and modeless
        // dialogs, and broker serves every other origin.
        helpset = getHelpSet(helpSetURL);
        helpsetFrame = getHelpSet(helpSetURL);

        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();

        if (helpset != null)
        {
            broker = helpset.createHelpBroker();
            // The help window is as wide as the screen and 800 pixels high.
            broker.setSize(new java.awt.Dimension(dim.width, 800));
        }

        if (helpsetFrame != null)
        {
            brokerFrame = helpsetFrame.createHelpBroker();
            brokerFrame.setSize(new java.awt.Dimension(dim.width, 800));
        }
    }

    /**
     * Methode globale pour ouvrir une page d'aide
     * 
     * @param origin
     *            Composant demandeur
     * @param compid
     *            Key
     * @param evt
     *            evenement declenche
     */
    public static void displayHelp(final Component origin, String compid,
            final ActionEvent evt)
    {
        // Initialisation au premier appel
        if (!initialized)
        {
            initJavaHelp();
        }

        // A null helpset means the load failed, so a warning is shown instead of the help.
        if (helpset == null)
        {
            JOptionPane.showMessageDialog(origin, ResCvt
                    .getString("DLG_MSG_HELP_UNAVAILABLE"), ResCvt
                    .getString("GLOBAL_WARNING"), JOptionPane.WARNING_MESSAGE);

            return;
        }

        // Ajout du Help ID en prenant soin de s'assurer qu'il existe
        if (helpset.getCombinedMap().isValidID(compid, helpset))
        {
            CSH.setHelpIDString(origin, compid);
        }
        else
        {
            Loggeur.log(CvtHelp.class, Loggeur.WARNING, "id inconnu : " + compid);
            CSH.setHelpIDString(origin, CvtHelpID.HOME);
        }

        // Affichage
        if (origin instanceof Frame || 
           ( origin instanceof Dialog  && !((Dialog) origin).isModal() ))
           new CSH.DisplayHelpFromSource(brokerFrame).actionPerformed(evt);
        else
           new CSH.DisplayHelpFromSource(broker).actionPerformed(evt);
    }


    /**
     * Installe sur le composant hote les raccourcis d'aide contextuelle et
     * d'aide globale.
     * 
     * @param dialog
     *            composant qui sert d'hote
     * @param helpid
     *            id du document dans les jhm
     * 
     */
    public static void addHelpSystem(JDialog dialog, String helpid)
    {
        // helpid must not be null. This is checked only when assertions are enabled.
        assert helpid != null;

        // Bound on the root pane with WHEN_IN_FOCUSED_WINDOW so the keys work whichever child has
        // focus.
        addHelpContext(dialog.getRootPane().getActionMap(), dialog.getRootPane()
                .getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW), dialog, helpid);

        addHelpGlobal(dialog.getRootPane().getActionMap(), dialog.getRootPane()
                .getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW), dialog);
    }

    public static void addHelpSystem(JFrame frame, String helpid)
    {
        assert helpid != null;

        addHelpContext(frame.getRootPane().getActionMap(), frame.getRootPane()
                .getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW), frame, helpid);

        addHelpGlobal(frame.getRootPane().getActionMap(), frame.getRootPane()
                .getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW), frame);
    }

    /**
     * Ajoute une touche ouvrant la page d'accueil de l'aide.
     */
    private static void addHelpGlobal(ActionMap am, InputMap im,
            final Component comp)
    {
        // This action ignores the focused component and always opens HELPHOME.
        am.put(ACTION_HELP, new AbstractAction()
        {
            public void actionPerformed(ActionEvent evt)
            {
                displayHelp(comp, HELPHOME, evt);
            }
        });

        im.put(KeyStroke.getKeyStroke(SHORTCUT_HELP), ACTION_HELP);
    }

    private static void addHelpContext(ActionMap am, InputMap im,
            Component comp, String id)
    {
        // F1 first looks for a page id on the focused component and falls back to id.
        am.put(ACTION_HELP_CONTEXT, new CvtHelpAction(id, comp));

        im.put(KeyStroke.getKeyStroke(SHORTCUT_HELP_CONTEXT),
                ACTION_HELP_CONTEXT);
    }

    /**
     * Associe un id a un Component particulier (composant)
     * 
     * @param comp
     *            Component
     * @param id
     *            Identifiant
     */
    public static void setHelpID(JComponent comp, String id)
    {
        // CvtHelpAction walks up from the focused component to the first ancestor that has this
        // property.
        comp.putClientProperty(HELPKEY, id);
    }

}
