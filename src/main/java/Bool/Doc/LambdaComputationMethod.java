/*
 * Lists five ways of computing a lambda, each holding a resource key for its label, one for its
 * tooltip and an icon file name. getDesc, getToolTip and getIcon resolve these through ResCvt and
 * ResIcon on each call, so the text and icon come from the resources rather than from the enum.
 */
package Bool.Doc;

import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;
import Cvt.Util.EnumWithDesc;

import javax.swing.Icon;

public enum LambdaComputationMethod implements EnumWithDesc{
  //ID              clé de getDesc			clé de getToolTip		image de getIcon
  MIN          	("DLG_DCC_LAMBDA_COMPUTATION_MIN",		"DLG_DCC_LAMBDA_COMPUTATION_MIN_DESC",	"LambdaDCC-MIN.gif"),
  MAX          	("DLG_DCC_LAMBDA_COMPUTATION_MAX", 	    "DLG_DCC_LAMBDA_COMPUTATION_MAX_DESC",	"LambdaDCC-MAX.gif"),
  AVG          	("DLG_DCC_LAMBDA_COMPUTATION_AVG",		"DLG_DCC_LAMBDA_COMPUTATION_AVG_DESC",	"LambdaDCC-AVG.gif"),
  AVGGEOM      ("DLG_DCC_LAMBDA_COMPUTATION_AVG_GEOM",	"DLG_DCC_LAMBDA_COMPUTATION_AVG_GEOM_DESC",	"LambdaDCC-AVGGEOM.gif"),
  AVGQUAD		("DLG_DCC_LAMBDA_COMPUTATION_AVG_QUADRA",	"DLG_DCC_LAMBDA_COMPUTATION_AVG_QUADRA_DESC","LambdaDCC-AVGQUAD.gif");


  /**
   * These hold lookup keys, not display text.
   */
  String 		_keydesc;
  String 		_keytoolTip;
  String 		_keyImg;

  LambdaComputationMethod(String keyDesc, String keyTooltip, String keyImg) {
    _keydesc = keyDesc;
    _keytoolTip= keyTooltip;
    _keyImg = keyImg;
  }

  /** @see EnumWithDesc#getDesc() */
  public String getDesc() {
    return ResCvt.getString(_keydesc);
  }

  /** @see EnumWithDesc#getValues() */
  public EnumWithDesc[] getValues () {
    // Returns all five constants in declaration order, MIN first and AVGQUAD last, as the
    // EnumWithDesc choices.
    return values();
  }

  public String getToolTip() {
    return ResCvt.getString(_keytoolTip);
  }


  public Icon getIcon() {
    return ResIcon.getIcon(_keyImg);
  }
}
