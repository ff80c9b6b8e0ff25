/*
 * IndentWriter that also carries the Document being written, which code given the writer can reach
 * through getDoc.
 */
package Cvt.Util;

import Cvt.Document;

import java.io.Writer;

/**
 * Ecrivain avec indentation
 */
public class IndentWriterForDoc extends IndentWriter {

  private Document _doc;

  public IndentWriterForDoc(Writer write, String indent, Document doc) {
    super(write, indent);
    assert (doc != null);
    _doc = doc;
  }

  public Document getDoc() {
    return _doc;
  }

}
