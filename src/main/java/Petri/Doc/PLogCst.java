package Petri.Doc;

import Cvt.Logical.BoolProperty;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.LogCst;
import Cvt.Logical.Logical;
import Cvt.Util.CvtLong;
import Cvt.Util.Math.CvtDimension;

import Moca.Computation.MocaEngineManager;

import java.io.IOException;

public class PLogCst extends LogCst {

  static final long serialVersionUID = 8066147999466306236L;


  /* Default constructor */
  public PLogCst() {}


  /**
   * Every valued constructor resets Intern and Priv to UNDEF after the base sets the value. The
   * no-argument constructor is the only one that leaves them alone, and clone relies on copy to
   * fill them.
   */
  public PLogCst(String name, boolean value){
    super(name, value);
    setIntern(BoolProperty.UNDEF);
    setPriv(BoolProperty.UNDEF);
  }


  /** Constructeur dedie pour une constante entiere.
   * @param name String
   * @param value long
   */
  public PLogCst(String name, long value){
    // Without a dimension, the constant gets CvtDimension.OTHER.
    this(name, value, CvtDimension.OTHER);
  }

  /** Constructeur dedie pour une constante entiere.
   * @param name String
   * @param value long
   * @param dim  CvtDimension
   */
  public PLogCst(String name, long value, CvtDimension dim){
    super(name, value, dim);
    setIntern(BoolProperty.UNDEF);
    setPriv(BoolProperty.UNDEF);
  }

  /** Constructeur dedie pour une constante reelle.
   * @param name String
   * @param value double
   */
  public PLogCst(String name, double value){
    this(name, value, CvtDimension.OTHER);
  }

  /** Constructeur dedie pour une constante.
   * @param name String
   * @param value double
   * @param dim  CvtDimension
   */
  public PLogCst(String name, double value, CvtDimension dim){
    super(name, value, dim);
    setIntern(BoolProperty.UNDEF);
    setPriv(BoolProperty.UNDEF);
  }

  /** Retourne une copie.
   * @return Logical
   */
  public Logical clone(){
    PLogCst copy = new PLogCst();
    copy.copy(this);
    return copy;
  }

  /**
   * L'objet est compile pour la simulation. La compilation s'attache a trouver
   * de possibles erreurs dans la structure de l'objet.
   * @param fl FormatLogsCompiler
   */
  public void compilFormat(FormatLogsCompiler fl){
    super.compilFormat(fl);

    // ProtoDefine is optional. When it is absent, only the base compilation is done.
    FormatLogicals dfl = (FormatLogicals) getProperty("ProtoDefine");
    if (dfl != null)
      fl.action(dfl);
  }

  public void printDeclToMoca(Appendable buffer) throws IOException{
    // Domain is stored as a CvtLong and narrowed to int for the switch. For domain 1, name N and
    // initial value 5, the output is "  const int ", then N passed through quote, then " = 5;\n".
    long domain = ((CvtLong) getProperty("Domain")).Long();
    // 0 : booleen, 1 : entier, 2 : reel
    switch ((int) domain){
      case 0:
        buffer.append("  const bool ");
        break;
      case 1:
        buffer.append("  const int ");
        break;
      case 2:
        buffer.append("  const float ");
        break;
    }
    buffer.append(MocaEngineManager.quote((String)getProperty("Name")));
    buffer.append(" = ");
    // The value text comes straight from toString of the initial value, with no formatting
    // applied.
    buffer.append(_initValue.toString());
    buffer.append(";\n");
  }

}
