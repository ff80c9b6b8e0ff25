package Cvt.Util.Xsl;

import java.io.File;

public class XSLUtilities  {
  public static final int CLASSICAL=1;
  public static final int SILINTERNAL=2;
  public static final int SILEXTERNAL=3;

  /**
  * Transform a Grif to Xml File.
  * @param gri the Grif file to convert
  * @param dbk the dbk file to be generated
  * @param styleFile the style sheet to apply
   */

  public static void transformGRIF2DBK(File gri, File dbk,  File styleFile) throws Exception{
    // Each call builds a new transformer, so the style sheet is recompiled every time. Reuse one
    // XSLTransformer when converting many files with the same style.
    XSLTransformer st= new XSLTransformer(styleFile);
    st.transform(gri, dbk);
  }

  /**
   * Utility to apply a style to an xfile.
   * @param xmlFile
   * @param styleFile
   * @param outFile
   * @throws Exception
   */
  public static void transformApplyStyle(File xmlFile, File styleFile,  File outFile) throws Exception{
    XSLTransformer st= new XSLTransformer(styleFile);
    st.transform(xmlFile, outFile);
  }

}
