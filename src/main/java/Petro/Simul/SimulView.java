/*
 * View whose document is set from outside through setDocument; getDocument returns that field,
 * which stays null until it is set.
 */
package Petro.Simul;

import Cvt.Appl;
import Cvt.Document;

import Petri12.QView;

public class SimulView extends QView {

  protected Document m_doc;

  public SimulView(Appl appl) {
    super(appl);
  }

  public void setDocument(Document document) {
    m_doc = document;
  }

  @Override
  public Document getDocument() {
    if (m_doc != null)
      return m_doc;
    else
      return null;
  }

}
