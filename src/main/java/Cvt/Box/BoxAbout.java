/*
 * Builds a modal About dialog that shows a splash image above a version line and an OK button, and
 * provides static helpers that parse dotted version strings. The constructor builds the version
 * text from fixed constants, the application's license year and the dongle state read from
 * CvtHasp. It then calls init, which lays out the image, message and button panels, packs the
 * dialog and centers it on the parent. The OK button's action command leads back to
 * actionPerformed, which hides the dialog.
 */
package Cvt.Box;

import Aladdin.CvtHasp;

import Cvt.Appl;
import Cvt.Logging.Loggeur;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;
import Cvt.Util.GBC;
import Cvt.Util.Txt.TextWrapper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Classe qui affiche la box de dialogue About.
 */
public class BoxAbout
        extends JDialog
        implements ActionListener {
    // Version courante de la conversion
    public static final String DEFAULT_VERSION_COM = "2014";
    public static final int MAINTENANCE_YEAR = 2014;
    // Version courante
    public static final String DEFAULT_VERSION = "6.0.0";
    // Version un peu plus ancienne si applicable
    public static final String FORMER_VERSION = "5.4.0";

    /**
     * Returns true when the given version's major.minor is not newer than DEFAULT_VERSION's,
     * comparing numbers rather than text: "5.4.0" gives 5<6, so true; "6.0.7b" ties on both parts,
     * so true; "7.0.0" gives false. Null or empty input counts as acceptable. Input with fewer
     * than three dot-separated parts makes getMainVersion throw, and a non-numeric part makes
     * parseInt throw. Both are caught, logged as severe, and return false.
     */
    public static boolean manageVersion(String version) {
        if (version == null || version.length() == 0) {
            return true;
        }
        try {
            StringTokenizer tkVersion1 = new StringTokenizer(
                    BoxAbout.getMainVersion(version), ".");
            StringTokenizer tkVersion2 = new StringTokenizer(
                    BoxAbout.getMainVersion(DEFAULT_VERSION), ".");
            String v1 = tkVersion1.nextToken();
            String v2 = tkVersion2.nextToken();
            if (Integer.parseInt(v1) > Integer.parseInt(v2)) {
                return false;
            }
            if (Integer.parseInt(v1) < Integer.parseInt(v2)) {
                return true;
            }
            v1 = tkVersion1.nextToken();
            v2 = tkVersion2.nextToken();
            if (Integer.parseInt(v1) > Integer.parseInt(v2)) {
                return false;
            }
            if (Integer.parseInt(v1) < Integer.parseInt(v2)) {
                return true;
            }
            if (Integer.parseInt(v1) == Integer.parseInt(v2)) {
                return true;
            }
        } catch (Exception e) {
            Loggeur.log(Loggeur.SEVERE, e);
            return false;
        }
        return true;
    }

    public static String getMainVersion(String version) {
        StringTokenizer tkVersion = new StringTokenizer(version, ".");
        StringBuffer sb = new StringBuffer();
        sb.append(tkVersion.nextToken());
        sb.append(".");
        sb.append(tkVersion.nextToken());
        sb.append(".");
        sb.append(BoxAbout.getVersionWithOutLetter(tkVersion.nextToken()));
        return sb.toString();
    }

    /**
     * Keeps only the first two parts, for example "6.0.3b" gives "6.0"; fewer than two parts
     * throws.
     */
    public static String getMajorVersion(String version) {
        StringTokenizer tkVersion = new StringTokenizer(version, ".");
        StringBuffer sb = new StringBuffer();
        sb.append(tkVersion.nextToken());
        sb.append(".");
        sb.append(tkVersion.nextToken());
        return sb.toString();
    }

    /**
     * Only a single final character in a–z is removed: "3b" gives "3", "3bc" gives "3b", and "3B"
     * is returned unchanged.
     */
    private static String getVersionWithOutLetter(String subdual) {
        if (subdual.length() == 0) {
            return "";
        }
        String letter = subdual.substring(subdual.length() - 1);
        Pattern pattern = Pattern.compile("[a-z]");
        Matcher matcher = pattern.matcher(letter);
        if (matcher.matches()) {
            return subdual.substring(0, subdual.length() - 1);
        }
        return subdual;
    }

    /* Panel qui rassemble le tout */
    protected JPanel _root;
    protected JButton _buttonOK;

    /* modele */
    protected String _model;

    /* Version */
    protected String _version;

    /** couleur du libelle de version */
    protected Color _colorVersion;

    /**  Fenetre parent */
    protected Frame _parent;

    /**
     * The version line reads "<GLOBAL_VERSION> 2014 (6.0.0) - USB dongle version : <license year>
     * ", followed by a suffix that depends on the dongle state.
     */
    public BoxAbout(Frame parent, String model) {
        super(parent, ResCvt.getString("DLG_ABOUT") + " " + ResCvt.getString("DLG_TITLE_DEFAULT"), true);
        _parent = parent;
        _root = new JPanel();
        _buttonOK = new JButton("OK");
        StringBuffer temp = new StringBuffer();
        temp.append(ResCvt.getString("GLOBAL_VERSION")).append(" ").
                append(DEFAULT_VERSION_COM).
                append(" (").append(DEFAULT_VERSION).
                append(")").append(" - ").
                append("USB dongle version : ").
                append(Appl.getAppl().getLicenseYear()).append(" ");
        _version = temp.toString();
        // The dongle checks run in priority order: total, then time-limited, then evaluation. Only
        // total and evaluation set a colour, so _colorVersion stays null in the other cases.
        if (CvtHasp.getInstance().isTrueTotalVersion()) {
            _version += " [Total]";
            _colorVersion = Color.red;
        } else if (CvtHasp.getInstance().isTimeLimitedVersion()) {
            // Calendar.MONTH is zero-based, hence the +1; the date is shown as day/month/year.
            _version += " "
                    + CvtHasp.dateValid.get(Calendar.DAY_OF_MONTH)
                    + "/" + (CvtHasp.dateValid.get(Calendar.MONTH) + 1)
                    + "/"
                    + CvtHasp.dateValid.get(Calendar.YEAR);
        } else if (CvtHasp.getInstance().isEval()) {
            _version += " [Demonstration]";
            _colorVersion = Color.blue;
        }
        _model = model;
        // init must run after _model and _version are set, because addMessage skips the message
        // panel when either is null.
        init();
    }

    /** Action. (Implantation de l'interface ActionListener)    */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (e == null) {
            return;
        }

        // Bouton OK.
        if (e.getActionCommand() == "OK") {
            // The dialog is modal, so hiding it returns control to the code that made it visible.
            setVisible(false);
        }
    }

    /** Initialisation du panel. */
    protected void init() {
        setResizable(false);
        _root.setLayout(new BorderLayout());
        addImagePrincipale();
        addDesc();
        // Ajoute le panel vers le haut
        getContentPane().add(_root);
        // Et formate la taille
        pack();
        // Centre par rapport a la fenetre principale
        Dimension bdial = this.getSize();
        // Centers the dialog on the parent, which must be non-null. For a parent at (100,100)
        // sized 800x600 and a dialog of 400x300, the result is (100+400-200, 100+300-150) =
        // (300,250). pack() runs first so getSize() returns the real dialog size.
        Dimension bprin = _parent.getSize();
        Point ploc = _parent.getLocation();
        this.setLocation(new Point(
                ploc.x + bprin.width / 2 - bdial.width / 2,
                ploc.y + bprin.height / 2 - bdial.height / 2));
    }

    /** Fabrication de l'image de fond    */
    protected boolean addImagePrincipale() {
        Image image = ResIcon.getIcon("SplashBase").getImage();
        ImageIcon icon = new ImageIcon(image);
        JLabel iconlabel = new JLabel(icon);
        _root.add("Center", iconlabel);
        return true;
    }

    /** Addition des informations de descriptions. */
    protected boolean addDesc() {
        JPanel Desc = new JPanel();
        Desc.setBorder(BorderFactory.createEmptyBorder(10, 5, 10, 5));
        Desc.setLayout(new BorderLayout());
        addMessage(Desc);
        addButtons(Desc);
        _root.add("South", Desc);
        return true;
    }

    /** Affiche des donnees generales */
    protected boolean addMessage(JPanel dd) {
        if (_root == null || _model == null || _version == null) {
            return false;
        }
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
        panel.setLayout(new GridLayout(2, 1));
        JLabel label = (new JLabel(ResCvt.getString("DLG_ABOUT_MAINTAINED_BY")));
        label.setHorizontalAlignment(JLabel.CENTER);
        JLabel model = (new JLabel(TextWrapper.toHtml(_version)));
        // A null colour leaves the label with Swing's default, inherited foreground.
        model.setForeground(_colorVersion);
        model.setHorizontalAlignment(JLabel.CENTER);
        panel.add(label, new GBC(0, 0).setWeight(100, 0));
        panel.add(model, new GBC(1, 0).setWeight(100, 0));
        dd.add("Center", panel);
        return true;
    }

    /** Bouton OK.    */
    protected boolean addButtons(JPanel dd) {
        if (_root == null || _buttonOK == null) {
            return false;
        }
        JPanel Buttons = new JPanel();
        Buttons.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
        Buttons.setLayout(new GridLayout(1, 1));
        Buttons.add(_buttonOK);
        // This command string is the one actionPerformed checks to hide the dialog.
        _buttonOK.setActionCommand("OK");
        _buttonOK.addActionListener(this);
        dd.add("South", Buttons);
        return true;
    }

}
