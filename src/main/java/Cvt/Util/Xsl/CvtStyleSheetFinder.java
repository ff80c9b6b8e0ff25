package Cvt.Util.Xsl;

import Cvt.Appl;

import java.io.File;

/**
 * CvtStyleSheetFinder is used to return the path and name of the current XSL style sheet defined in the app property.
 * If no application, the file name is hard coded.
 */
public class CvtStyleSheetFinder {
  public static final int GRIF2DBK = 1;
  public static final int DBK2FO = 2;
  public static final int GRIF2HMTL = 3;

  public static File getStyleSheet(int kind){
    // Without an application, fixed file paths are used. Otherwise the paths come from the Xsl
    // section of the application options.
    if (Appl.getAppl() == null) {
      switch (kind){
        case GRIF2DBK:
          return new File("E:\\workspace\\JaGrif4\\src\\Cvt\\Util\\Xsl\\grif2dbk.xsl");
          case GRIF2HMTL:
          return new File("E:\\workspace\\JaGrif4\\src\\Cvt\\Util\\Xsl\\grif2html.xsl");
        case DBK2FO:
          return new File("E:\\DocBook\\docbook-xsl-1.70.1\\fo\\docbook.xsl");
      }
    }
    else
      switch (kind){
        case GRIF2DBK:
          return new File(Appl.getAppl().getApplOptions().getProperty("Xsl","Grif2dbk").toString());
          case GRIF2HMTL:
          return new File(Appl.getAppl().getApplOptions().getProperty("Xsl","Grif2html").toString());
        case DBK2FO:
          return new File(Appl.getAppl().getApplOptions().getProperty("Xsl","Dbk2pdf").toString());
      }
    // Any other kind reaches this point and gets null. The assert only fires with assertions
    // enabled.
    assert false;
    return null;
  }
}
