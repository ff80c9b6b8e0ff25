/*
 * Builds a modal dialog that lists one graph element's properties as text labels, with a single
 * close button. The constructor places the dialog relative to the parent frame and calls initProp,
 * which passes (text, index, flag) triples to addProperty. addProperty chooses the place,
 * transition or link formatter from the element's runtime type, and each formatter turns the index
 * into a labelled line in the vertically stacked properties panel. For transition lines that
 * contain "?M", isInOk evaluates a space-separated condition list in AND or OR mode while a
 * document is open.
 */
package Petri;

import Cvt.Appl;
import Cvt.Box.BoxDialog;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolNodeNet;
import Cvt.Res.ResCvt;

import Petri.Doc.PDoc;
import Petri.Doc.PNetMediator;
import Petri.Doc.PToolLink;
import Petri.Doc.PToolTrans;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PBoxSimulInfo extends BoxDialog {

  /**
   * The runtime type of this element decides which formatter addProperty uses.
   */
  protected ToolGraph m_graph;
  protected JPanel m_propertiesPanel;

  public PBoxSimulInfo(JFrame parentFrame, int x, int y, ToolGraph graph) {
    super(parentFrame);
    m_graph = graph;
    setTitle(ResCvt.getString("GLOBAL_CLOSE"));
    Point parentLoc = _parentFrame.getLocation();
    // Puts the dialog 50 pixels right of the given point, measured from the parent frame's corner;
    // e.g. a parent at (100, 80) with x=20, y=30 gives (170, 110).
    setLocation(new Point(parentLoc.x + x + 50, parentLoc.y + y));
    initProp();
  }

  protected boolean create() {
    // If the base dialog could not be created, layout stops here and no panels or buttons are
    // built.
    if (!super.create())
      return false;
    setModal(true);
    setSize(260, 200);
    getContentPane().setLayout(new BorderLayout());
    JPanel root = new JPanel();
    root.setLayout(new BorderLayout());
    addProperties(root);
    addButtons(root);
    _root.setLayout(new BorderLayout());
    _root.add("Center", root);
    getContentPane().add("Center", _root);
    return true;
  }

  protected boolean addProperties(JPanel panel) {
    m_propertiesPanel = new JPanel();
    m_propertiesPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    // Y_AXIS places each label added by addPropertyStr under the previous one.
    m_propertiesPanel.setLayout(new BoxLayout(m_propertiesPanel, BoxLayout.Y_AXIS));
    panel.add("Center", m_propertiesPanel);
    return true;
  }

  protected void addButtons(JPanel panel) {
    JPanel buttonsPanel = new JPanel();
    buttonsPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    _buttonOK = new JButton(ResCvt.getString("GLOBAL_CLOSE"));
    // The close button sends the "OK" command to this dialog, which is its action listener.
    _buttonOK.setActionCommand("OK");
    _buttonOK.addActionListener(this);
    buttonsPanel.setLayout(new GridLayout(0, 1));
    buttonsPanel.add(_buttonOK);
    panel.add("South", buttonsPanel);
  }

  protected boolean initProp() {
    Hashtable propH = new Hashtable();
    int i = 0;
    Vector v;
    // The enumeration index i becomes the code argument, so the enumeration order decides how each
    // entry is formatted. Each element must be a Vector with a String at 0 and a Boolean at 1.
    for (Enumeration e = propH.elements(); e.hasMoreElements(); i++) {
      v = (Vector) e.nextElement();
      addProperty((String) v.elementAt(0), i, (Boolean) v.elementAt(1));
    }
    return true;
  }

  protected boolean addProperty(String str, int code, Boolean disable) {
    // The first matching type wins. An element of none of the three types adds no label but still
    // returns true.
    if (m_graph instanceof ToolNodeNet)
      addPlaceProperty(str, code, disable);
    else if (m_graph instanceof PToolTrans)
      addTransProperty(str, code, disable);
    else if (m_graph instanceof PToolLink)
      addLinkProperty(str, code, disable);
    return true;
  }

  protected boolean addPlaceProperty(String str, int code, Boolean disable) {
    // Code 0 is shown as a "label = " line and code 1 as raw text. Any other code adds nothing and
    // returns false.
    switch (code) {
    case 0:
      str = "label = " + str;
      break;
    case 1:
      break;
    default:
      return false;
    }
    addPropertyStr(str);
    return true;
  }

  protected boolean addTransProperty(String str, int code, Boolean disable) {
    switch (code) {
    case 0:
      break;
    case 1:
      str = "label = " + str;
      break;
    case 2: {
      String name = str;
      str = "law = " + name;
      break;
    }
    default:
      // For other codes, a line containing "?M" anywhere gets " = true" or " = false" from isInOk,
      // applied to the text after its first two characters ("?M 3 4" checks " 3 4"). A line with
      // "!" is shown unchanged; anything else is shown only when disable is true.
      if (str.indexOf("?M") != -1)
        str = str + " = " + isInOk(str.substring(2));
      else if (str.indexOf("!") != -1) { //$NON-NLS-1$
        //nothing
      }
      else if (!disable.booleanValue())
        return false;
      break;
    }
    addPropertyStr(str);
    return true;
  }

  protected boolean addLinkProperty(String str, int code, Boolean disable) {
    // The code and flag are ignored, so every link line is a weight line.
    String name = " weight = " + str;
    addPropertyStr(name);
    return true;
  }

  protected boolean isInOk(String str) {
    boolean et;
    StringTokenizer parser;
    // A "OU" marker switches to OR mode, and only the text after the marker is tokenized. Without
    // the marker every token must hold (AND mode).
    int index = str.indexOf("OU");
    et = (index == -1);
    Long val = null;
    if (!et)
      parser = new StringTokenizer(str.substring(index + "OU".length()), " \t\r"); //$NON-NLS-1$ //$NON-NLS-2$
    else
      parser = new StringTokenizer(str, " \t\r"); //$NON-NLS-1$
    PDoc doc = (PDoc) ((Appl) _parentFrame).getDocument();
    // With no open document, every condition list evaluates to false.
    if (doc == null)
      return false;
    PNetMediator mediator = (PNetMediator) doc.getGraphicManager().getMediator();
    boolean res = false;
    String token;
    boolean curRes;
    // OR mode returns true at the first true token; AND mode returns false at the first false one.
    // After the loop, res is true only if some token held, so an empty list gives false. E.g. "OU
    // 3 x" is true at "3", while "3 x" is false at "x".
    while (parser.hasMoreTokens()) {
      token = parser.nextToken();
      curRes = isCondOk(mediator, token);
      if (curRes)
        res = true;
      if (!et && curRes)
        return true;
      if (et && !curRes)
        return false;
    }
    return res;
  }

  protected boolean isCondOk(PNetMediator mediator, String token) {
    // The result depends only on whether the token parses as a long: "7" and "-5" give true, "p1"
    // gives false.
    Long val = new Long(0);
    try {
      val = Long.valueOf(token);
    }
    catch (NumberFormatException n) {
      return false;
    }
    if (val < 0) {
      String placeName = String.valueOf(new Long(val.longValue() * -1).longValue());
    }
    return true;
  }

  protected boolean addPropertyStr(String str) {
    // Requires create() to have built m_propertiesPanel through addProperties.
    JLabel label = new JLabel(str);
    m_propertiesPanel.add(label);
    return true;
  }

}
