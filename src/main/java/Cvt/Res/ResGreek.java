/*
 * Holds key constants for the Greek letters: a name key and SYMBOL_<name>_MAJ and _MIN keys for
 * each letter, extra lambda and omega variants, and three index keys. Lookups are delegated to
 * ResCvt. main is a visual check: it resets ResCvt's locale and adds the Greek string bundle to
 * ResCvt's bundle list. It then shows one HTML label per letter with the letter's name, upper-case
 * symbol and lower-case symbol.
 */
package Cvt.Res;

import java.awt.GridLayout;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ResGreek {
  /**
   * Built from this class's package, so it resolves to Cvt.Res.GreekStringResources.
   */
  public static final String RESOURCES = ResGreek.class.getPackage().getName() + ".GreekStringResources";

  /**
   * Symbol keys follow the pattern SYMBOL_ + name key + _MAJ or _MIN. main builds keys with that
   * pattern, so renaming one side alone breaks its lookups.
   */
  public static final String SYMBOL_ALPHA_MIN = "SYMBOL_ALPHA_MIN";
  public static final String SYMBOL_ALPHA_MAJ = "SYMBOL_ALPHA_MAJ";
  public static final String ALPHA = "ALPHA";
  public static final String SYMBOL_BETA_MIN = "SYMBOL_BETA_MIN";
  public static final String SYMBOL_BETA_MAJ = "SYMBOL_BETA_MAJ";
  public static final String BETA = "BETA";
  public static final String SYMBOL_GAMMA_MIN = "SYMBOL_GAMMA_MIN";
  public static final String SYMBOL_GAMMA_MAJ = "SYMBOL_GAMMA_MAJ";
  public static final String GAMMA = "GAMMA";
  public static final String SYMBOL_DELTA_MIN = "SYMBOL_DELTA_MIN";
  public static final String SYMBOL_DELTA_MAJ = "SYMBOL_DELTA_MAJ";
  public static final String DELTA = "DELTA";
  public static final String SYMBOL_EPSILON_MIN = "SYMBOL_EPSILON_MIN";
  public static final String SYMBOL_EPSILON_MAJ = "SYMBOL_EPSILON_MAJ";
  public static final String EPSILON = "EPSILON";
  public static final String SYMBOL_ZETA_MIN = "SYMBOL_ZETA_MIN";
  public static final String SYMBOL_ZETA_MAJ = "SYMBOL_ZETA_MAJ";
  public static final String ZETA = "ZETA";
  public static final String SYMBOL_ETA_MIN = "SYMBOL_ETA_MIN";
  public static final String SYMBOL_ETA_MAJ = "SYMBOL_ETA_MAJ";
  public static final String ETA = "ETA";
  public static final String SYMBOL_THETA_MIN = "SYMBOL_THETA_MIN";
  public static final String SYMBOL_THETA_MAJ = "SYMBOL_THETA_MAJ";
  public static final String THETA = "THETA";
  public static final String SYMBOL_IOTA_MIN = "SYMBOL_IOTA_MIN";
  public static final String SYMBOL_IOTA_MAJ = "SYMBOL_IOTA_MAJ";
  public static final String IOTA = "IOTA";
  public static final String SYMBOL_KAPPA_MIN = "SYMBOL_KAPPA_MIN";
  public static final String SYMBOL_KAPPA_MAJ = "SYMBOL_KAPPA_MAJ";
  public static final String KAPPA = "KAPPA";
  public static final String SYMBOL_LAMBDA_MIN = "SYMBOL_LAMBDA_MIN";
  public static final String SYMBOL_LAMBDA_MAJ = "SYMBOL_LAMBDA_MAJ";
  /**
   * An extra lambda symbol key that main does not display.
   */
  public static final String SYMBOL_LAMBDA_STAR = "SYMBOL_LAMBDA_STAR";
  public static final String LAMBDA = "LAMBDA";
  public static final String SYMBOL_MU_MIN = "SYMBOL_MU_MIN";
  public static final String SYMBOL_MU_MAJ = "SYMBOL_MU_MAJ";
  public static final String MU = "MU";
  public static final String SYMBOL_NU_MIN = "SYMBOL_NU_MIN";
  public static final String SYMBOL_NU_MAJ = "SYMBOL_NU_MAJ";
  public static final String NU = "NU";
  public static final String SYMBOL_XI_MIN = "SYMBOL_XI_MIN";
  public static final String SYMBOL_XI_MAJ = "SYMBOL_XI_MAJ";
  public static final String XI = "XI";
  public static final String SYMBOL_OMICRON_MIN = "SYMBOL_OMICRON_MIN";
  public static final String SYMBOL_OMICRON_MAJ = "SYMBOL_OMICRON_MAJ";
  public static final String OMICRON = "OMICRON";
  public static final String SYMBOL_PI_MIN = "SYMBOL_PI_MIN";
  public static final String SYMBOL_PI_MAJ = "SYMBOL_PI_MAJ";
  public static final String PI = "PI";
  public static final String SYMBOL_RHO_MIN = "SYMBOL_RHO_MIN";
  public static final String SYMBOL_RHO_MAJ = "SYMBOL_RHO_MAJ";
  public static final String RHO = "RHO";
  public static final String SYMBOL_SIGMA_MIN = "SYMBOL_SIGMA_MIN";
  public static final String SYMBOL_SIGMA_MAJ = "SYMBOL_SIGMA_MAJ";
  public static final String SIGMA = "SIGMA";
  public static final String SYMBOL_TAU_MIN = "SYMBOL_TAU_MIN";
  public static final String SYMBOL_TAU_MAJ = "SYMBOL_TAU_MAJ";
  public static final String TAU = "TAU";
  public static final String SYMBOL_UPSILON_MIN = "SYMBOL_UPSILON_MIN";
  public static final String SYMBOL_UPSILON_MAJ = "SYMBOL_UPSILON_MAJ";
  public static final String UPSILON = "UPSILON";
  public static final String SYMBOL_PHI_MIN = "SYMBOL_PHI_MIN";
  public static final String SYMBOL_PHI_MAJ = "SYMBOL_PHI_MAJ";
  public static final String PHI = "PHI";
  public static final String SYMBOL_CHI_MIN = "SYMBOL_CHI_MIN";
  public static final String SYMBOL_CHI_MAJ = "SYMBOL_CHI_MAJ";
  public static final String CHI = "CHI";
  public static final String SYMBOL_PSI_MIN = "SYMBOL_PSI_MIN";
  public static final String SYMBOL_PSI_MAJ = "SYMBOL_PSI_MAJ";
  public static final String PSI = "PSI";
  public static final String SYMBOL_OMEGA_MIN = "SYMBOL_OMEGA_MIN";
  /**
   * Two extra lower-case omega variants, also not shown by main.
   */
  public static final String SYMBOL_OMEGA1_MIN = "SYMBOL_OMEGA1_MIN";
  public static final String SYMBOL_OMEGA2_MIN = "SYMBOL_OMEGA2_MIN";
  public static final String SYMBOL_OMEGA_MAJ = "SYMBOL_OMEGA_MAJ";
  public static final String OMEGA = "OMEGA";

  /**
   * Index keys that are not used inside this class.
   */
  public static final String INDICE1 = "INDICE1";
  public static final String INDICE2 = "INDICE2";
  public static final String INDICE3 = "INDICE3";


  /**
   * Resolves against whatever bundles ResCvt holds. main adds the Greek bundle itself before
   * looking any key up.
   */
  public static String getString(String arg) {
    return ResCvt.getString(arg);
  }

  public static void main(String[] args) {
    // The 24 name keys in alphabet order. Each one produces one label row.
    String[] resGreek = new String[]{
        ResGreek.ALPHA,
        ResGreek.BETA,
        ResGreek.GAMMA,
        ResGreek.DELTA,
        ResGreek.EPSILON,
        ResGreek.ZETA,
        ResGreek.ETA,
        ResGreek.THETA,
        ResGreek.IOTA,
        ResGreek.KAPPA,
        ResGreek.LAMBDA,
        ResGreek.MU,
        ResGreek.NU,
        ResGreek.XI,
        ResGreek.OMICRON,
        ResGreek.PI,
        ResGreek.RHO,
        ResGreek.SIGMA,
        ResGreek.TAU,
        ResGreek.UPSILON,
        ResGreek.PHI,
        ResGreek.CHI,
        ResGreek.PSI,
        ResGreek.OMEGA
    };

    ResCvt.updateLocale(null);
    // getBundle is called without a locale here, so this bundle follows the JVM default locale,
    // whatever updateLocale chose.
    ResCvt._resBundles.add(ResourceBundle.getBundle(RESOURCES));
    // 25 rows for 24 labels, so the last grid row stays empty.
    JPanel pan = new JPanel(new GridLayout(25, 1));
    for (String aResGreek : resGreek) {
      // For ALPHA the label reads "ALPHA => ", then the name text, the upper-case symbol and the
      // lower-case symbol. The html and h1 tags make Swing render it as a large heading.
      StringBuffer str = new StringBuffer();
      str.append("<html><h1>");
      str.append(aResGreek);
      str.append(" => ");
      str.append(ResGreek.getString(aResGreek));
      str.append(" ");
      // The key is built from the name key, so ALPHA gives SYMBOL_ALPHA_MAJ.
      str.append(ResGreek.getString("SYMBOL_" + aResGreek + "_MAJ"));
      str.append(" ");
      str.append(ResGreek.getString("SYMBOL_" + aResGreek + "_MIN"));
      str.append("</h1></html>");
      pan.add(new JLabel(str.toString()));
    }
    JFrame j = new JFrame();
    j.add(pan);
    // pack sizes the frame to the panel's preferred size. No close operation is set, so the JFrame
    // default of hiding on close applies.
    j.pack();
    j.setVisible(true);
  }
}
