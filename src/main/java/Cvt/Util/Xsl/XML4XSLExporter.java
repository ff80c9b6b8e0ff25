package Cvt.Util.Xsl;

import Cvt.Util.IndentWriterForDoc;

import java.io.IOException;

/**
 * All class that expect to export XML data for end user MUST support this interface.
 */
public interface XML4XSLExporter {

  /**
   * Write the data as XML using a specific {@link IndentWriterForDoc} wrapper. All object are wrapped
   * into a cvt <object></object> tag.
   * @param out wrap for the file
   * @throws IOException any problem
   * @deprecated
   */
  @Deprecated
  public abstract void exportXML4XSL(IndentWriterForDoc out) throws IOException;
}
