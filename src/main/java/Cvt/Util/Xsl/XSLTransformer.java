package Cvt.Util.Xsl;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.ErrorListener;
import javax.xml.transform.Source;
import javax.xml.transform.SourceLocator;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * wrap to xsl transformer
 */
public class  XSLTransformer implements ErrorListener {

  public static final String SAXON6_FACTORY_NAME="com.icl.saxon.TransformerFactoryImpl";
  public static final String SAXON9_FACTORY_NAME="net.sf.saxon.TransformerFactoryImpl";
  /**
   * Null means the platform lookup through TransformerFactory.newInstance.
   */
  public static final String DEFAULT_FACTORY_NAME=null;

  public static final String XALAN_FACTOTY_NAME= "com.sun.org.apache.xalan.internal.xsltc.trax.TransformerFactoryImpl";

  //TODO add generic Transform with custom factory Name

    /**
     * styleFile to use with this transformer
     */
  private File  _styleFile;
  /**
   * The constructors are protected, so only classes in this package and subclasses create
   * transformers.
   */
  protected  XSLTransformer (File styleFile){
    this(styleFile, DEFAULT_FACTORY_NAME);
  }

  protected  XSLTransformer (File styleFile, String specificFactoryName){
    _styleFile= styleFile;
    _specificFactoryName = specificFactoryName;
  }

  public File getStyleFile(){
    return _styleFile;
  }
   /**
    *   stylesheet parameter Map (Name, Value), default Empty.
    */
   private Map <String, String> _params = new HashMap<String, String>();

   /**
    * This returns the live map. Entries must be set before the first transform, because
    * getTransformer applies them only once and then caches the result.
    */
   public Map <String, String> getParams() {
     return _params;
   }

   /**
    *   stylesheet output properties (Name, Value), default Empty.
    */
   private Map <String, String> _outputProperties= new HashMap<String, String>();

   public Map <String, String> getOutputProperty() {
     return _outputProperties;
   }

 private String _headerLog=null;
 private int _nbrError, _nbrWarning;

  /**
   * transform the source file with the current style sheet (stylesheet parameters and output properties ?)
   * and write log if any.
   * @param sourceFile
   * @param destFile
   */
  public void transform(File sourceFile, File destFile) throws Exception {
    // The counters are reset for each run. _headerLog is printed with the first log record of the
    // run and then cleared, so it appears once.
    _headerLog=null;
    _nbrError=_nbrWarning=0;
    Transformer transformer;

      // get the scylesheet compiled as Template and set the default transformer.
    transformer= getTransformer();
    _headerLog = "XSLT processor [Source : "+ sourceFile.getAbsolutePath()+"]";

    InputStream in = null;
    OutputStream out = null;
    try {
      in = new BufferedInputStream(new java.io.FileInputStream(sourceFile));
      StreamSource ss = new StreamSource(in);
      // The system ID lets relative URIs in the source resolve against its location and lets
      // locators report the file.
      ss.setSystemId(sourceFile.toURI().toString());
      out = new BufferedOutputStream(new FileOutputStream(destFile));
      StreamResult sr = new StreamResult(out);
      sr.setSystemId(destFile.toURI().toString());
      // A fatal error escapes from here through the rethrow in fatalError. Errors and warnings are
      // only counted.
      transformer.transform(ss, sr);
      out.close();
    }
    finally {
      try {
        if (in != null)
          in.close();
      }
      catch (IOException ex1) {
      }
      try {
        if (out != null)
          out.close();
      }
      catch (IOException ex1) {
      }
    // write general info
      if (_nbrError != 0| _nbrWarning!=0) {
         StringBuffer sb = new StringBuffer();
         sb.append("Error(s) = ").append(_nbrError).append(" / ");
         sb.append("Warning(s) = ").append(_nbrWarning) .append("\n");
          addRecord(sb.toString());
       }

    }
  }

  /**
   * Returns the {@link Transformer} used to transform xml to the target format. This {@link Transformer} is
   * performed from the stylesheet file provided when creating this instance.
   */
  private Transformer _transformer=null;

  private Transformer getTransformer() throws Exception{
    // The Transformer is cached and is not thread-safe, so one instance must not run transforms in
    // parallel.
    if (_transformer != null) return _transformer;
    Templates templates = getTemplates();
    _headerLog = "XSLT create transformer";
    _transformer = templates.newTransformer();
    _transformer.setErrorListener(this);
    for (Map.Entry<String, String> paramEntry : getParams().entrySet()) {
      _transformer.setParameter(paramEntry.getKey(), paramEntry.getValue());
    }

    for (Map.Entry outputProperty : getOutputProperty().entrySet()) {
      _transformer.setOutputProperty((String)outputProperty.getKey(), (String)outputProperty.getValue());
    }
    return _transformer;
  }

   /**
    * Need to transform many files with the same style, so we want to cache the compile template.
    */

  // to compile style only once
  private Templates _templates=null;
  // to configure the factory.
  private  String _specificFactoryName;
  private  Map<String,String> _factoryParams;

  private Templates getTemplates() throws Exception {
    // The style sheet is compiled once per instance. Changes made to the file after the first
    // transform are ignored.
    if (_templates != null) return _templates;
    TransformerFactory tFactory = getFactory();
    File styleFile = getStyleFile();

    // compile current style
    _headerLog = "XSLT compile stylesheet ["+ styleFile.getPath()+"]";
    InputStream inStyle = null;
  //Templates is thread safe so can be reused when the transformation is done in parallel.
    try {
      inStyle = new BufferedInputStream(new java.io.FileInputStream(styleFile));
      StreamSource s = new StreamSource(inStyle);
      s.setSystemId(styleFile.toURI().toString());
      _templates = tFactory.newTemplates(s);
   }
     finally {
       if (inStyle != null)
         inStyle.close();
   }
    return _templates;
  }

  /**
   * This must be called before the first transform, because the factory is cached.
   */
  public void setFactoryParam(Map<String,String> factoryParams){
    _factoryParams=factoryParams;
  }

  private TransformerFactory _tfactory=null;
  private TransformerFactory getFactory(){
    if (_tfactory != null) return  _tfactory;
    _headerLog = "XSLT create factory";
    // using the classic way => hopeless !!!
  // you have to manage the order of the CLASSPATH or you install your own implementation.
    if (_specificFactoryName == null ){
       _tfactory = TransformerFactory.newInstance();
    }
    else{
      try{
         // not a vey fast but more powerfull
         _tfactory=(TransformerFactory)Class.forName(_specificFactoryName).newInstance();
      }
      catch(Exception e){
          // This is an Error, not an Exception, so catch (Exception) handlers in callers do not
          // stop it.
          throw new NoClassDefFoundError(e.getMessage());
      }
    }

     if (_factoryParams != null)
         for (Map.Entry factoryParam : _factoryParams.entrySet()) {
           // Per JAXP, a factory throws IllegalArgumentException for an attribute it does not
           // recognize.
           _tfactory.setAttribute((String)factoryParam.getKey(),(String)factoryParam.getValue());
         }

     // The factory listener receives errors raised while compiling the style sheet.
     _tfactory.setErrorListener(this);
     return _tfactory;
  }


  /**
   * Logs the warning and counts it; the run goes on.
   * @param e
   * @throws TransformerException
   */
  public void warning(TransformerException e) throws TransformerException{
     logError(e,"Warning",0);
     _nbrWarning++;
  }

  public void error(TransformerException e) throws TransformerException{
    logError(e,"Error",1);
    _nbrError++;
  }

  public void fatalError(TransformerException e) throws TransformerException{
    logError(e, "Fatal Error",2);
    // Rethrowing aborts the transform. Warnings and errors let it continue.
    throw e;
  }

  private void logError(TransformerException e, String msg, int level){
     StringBuffer sb = new StringBuffer();
     if (_headerLog != null) {
        sb.append(_headerLog).append("\n");
        _headerLog=null;
     }
     sb.append(printTransformerException(e));
     addRecord(sb.toString());
 }


  /**
   * Print detail for this current exception. Not a exception subClass Can be OK.
   * @param tex
   * @return format exception as HREF to the process file
   */
  public static String printTransformerException(TransformerException tex) {

    StringBuffer sb = new StringBuffer();
    SourceLocator locator = tex.getLocator();
    if (locator !=null) {
        String sourceFile = locator.getSystemId();
        if (sourceFile != null) {
          // For debug and simple use, strip the known header.

            if (sourceFile.startsWith("file:///"))
              sourceFile=sourceFile.substring(8);
            else if (sourceFile.startsWith("file:/"))
              sourceFile=sourceFile.substring(sourceFile.matches("file:/[A-Za-z]:.*") ? 6 : 5);
            sb.append(sourceFile);
        }
        else{
          sb.append("Unknown file");
        }

      int line=locator.getLineNumber();
      // -1 means unknown, and the column is shown only when the line is known. A typical result is
      // "C:/d/a.xsl:12:5: message".
      if (line != -1){
        sb.append(":"+ line);
        int column=locator.getColumnNumber();
        if (column != -1){
          sb.append(":"+ column);
        }
      }
      sb.append(": ");
    }
    sb.append(tex.getMessage());
    if (tex.getCause() != null) {
      sb.append(" Cause: ").append(tex.getCause());
    }
    return sb.toString();
  }
  /**
   * To override this default behavior.
   * @param lineToAdd
   */
  protected void addRecord(String lineToAdd){
  }
}
