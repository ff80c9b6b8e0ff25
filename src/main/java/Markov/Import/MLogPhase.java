/*
 * Holds one Markov phase: a set of state nodes kept in rank order, the links between them, and a
 * lazily built transition matrix of MLogRow entries, together with Delay and Points properties.
 * The XML reader sets the properties and clears the collections. Nodes and links are then added
 * one at a time, and the matrix is either filled with rows or defaulted to identity rows. The
 * check methods validate nodes, links and matrix rows and flag bad rows in place. The print
 * methods turn the same data into an EXD text block and XPR parameter elements, numbering
 * expression parameters from a shared counter.
 */
package Markov.Import;

import Cvt.Graphic.Page;
import Cvt.Import.XMLHelperReader;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogComparator.LogComparatorLink;
import Cvt.Logical.LogComparator.LogComparatorNode;
import Cvt.Logical.LogLink;
import Cvt.Logical.LogNode;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtFloat;
import Cvt.Util.CvtLong;
import Cvt.Util.CvtNumber;
import Cvt.Util.IndentWriter;
import Cvt.Util.TreeRank;

import Markov.Doc.MCompilTranslate;
import Markov.Doc.MLogLink;
import Markov.Doc.MLogNode;
import Markov.Doc.MNetManager;
import Markov.Res.ResMarkov;

import java.io.IOException;
import java.io.StringReader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.xml.sax.SAXParseException;

public class MLogPhase extends Logical {
  protected Page _pge;
  /**
   * State nodes ranked by LogComparatorNode; get, indice and the default matrix rows all follow
   * this order.
   */
  protected TreeRank _nodes;
  /**
   * Links sit in a hash set, so their order in the checks and in the EXD TRAN section is not
   * fixed; printParameterXPR sorts them before numbering.
   */
  protected HashSet _links;
  /**
   * Null until getMatrix is first called or rows are copied in; a null matrix makes
   * writeExternalXML write an empty phase element.
   */
  protected ArrayList _matrix;

  public MLogPhase() {
    this(null);
  }

  public MLogPhase(Page pge) {
    super();
    // Defaults for a new phase; Points stays 10 when a file older than DTD version 4 is read,
    // since such files carry no points attribute.
    setProperty("Delay", new CvtFloat(10.0));
    setProperty("Points", new CvtLong(10L));
    _pge = pge;
    _nodes = new TreeRank(new LogComparatorNode());
    _links = new HashSet();
    _matrix = null;
  }

  @Override
  public String getBaseName() {
    return "";
  } // no name

  @Override
  public int getDataType() {return -1; }

  @Override
  public Logical clone() {
    MLogPhase log = new MLogPhase(_pge);
    log.copy(this);
    return log;
  }

  @Override
  public void copy(Logical ventil) {
    super.copy(ventil);
    assert(ventil instanceof MLogPhase);
    MLogPhase src = (MLogPhase) ventil;
    // Beyond the base copy only the page and the matrix are taken; the nodes and links of this
    // object are left as they were.
    _pge = src._pge;

    if(src._matrix != null) {
      // getMatrix may first build default rows for this object's nodes; clear drops them so only
      // the source rows remain, each copied through MLogRow's copy constructor.
      getMatrix().clear();
      for(int i = 0; i < src.getMatrix().size(); ++i)
        _matrix.add(new MLogRow(src.getRow(i)));
    } else
      _matrix = null;
  }

  public void setPage(Page pge) { _pge = pge; }

  // === Gestion de la sauvegarde externe ===

  @Override
  public void writeAttributXML(IndentWriter out) throws IOException {
    super.writeAttributXML(out);
    out.write(" delay=\"");
    out.write(getProperty("Delay").toString());
    out.write("\" points=\"");
    out.write(getProperty("Points").toString());
    out.write("\"");
  }

  @Override
  public void writeExternalXML(IndentWriter out) throws IOException {
    out.write("<phase");
    writeAttributXML(out);
    // A null matrix gives a self-closing element, so reading the file back also leaves the matrix
    // null.
    if(_matrix == null) {
      out.write("/>");
    } else {
      out.write(">\n");
      out.addIndent(1);
      for(int i = 0; i < _matrix.size(); ++i) {
        MLogRow row = getRow(i);
        out.write("<row beg=\"");
        out.write(Long.toString(row._beg));
        out.write("\" end=\"");
        out.write(Long.toString(row._end));
        out.write("\" prb=\"");
        out.write(Double.toString(row._prb));
        out.write("\"/>\n");
      }
      out.addIndent(-1);
      out.write("</phase>");
    }
  }

  @Override
  public void readExternalXML(Map atts, XMLHelperReader helper)
    throws SAXParseException
  {
    super.readExternalXML(atts, helper);

    // Gestion du delay
    String str = helper.getAttribut(atts, "delay");
    try {
      setProperty("Delay", new CvtFloat(str));
    } catch(NumberFormatException ex) {
      throw new SAXParseException("Bad delay", helper.getLocator());
    }

    // Gestion des points
    if(helper.getDtdVersion() >= 4) {
      str = helper.getAttribut(atts, "points");
      try {
        setProperty("Points", new CvtLong(str));
      } catch(NumberFormatException ex) {
        throw new SAXParseException("Bad points number", helper.getLocator());
      }
    }

    // Autres initialisations
    _nodes = new TreeRank(new LogComparatorNode());
    _links = new HashSet();
    _matrix = null;
  }

  // === Gestion des stats ===

  @Override
  public String getExport() {
    return _pge.getName();
  }

  public void addNode(LogNode lnode) { _nodes.add(lnode); }
  public void removeNode(LogNode lnode) { _nodes.remove(lnode); }

  public long getLastID() {
    // Returns the ID property of the last node in rank order, or 0 when there are no nodes;
    // isCorrect compares it with the node count.
    LogNode lnode = (LogNode)_nodes.last();
    return (lnode == null ? 0 : ((CvtNumber)lnode.getProperty("ID")).Long());
  }

  public int size() { return _nodes.size(); }
  public Logical get(int i) {
    // Entries that are not Logical come back as null.
    Object res = _nodes.get(i);
    if(res != null && res instanceof Logical)
      return (Logical)res;
    else
      return null;
  }
  public int indice(Logical o) { return _nodes.indice(o); }

  public void addLink(LogLink plink) { _links.add(plink); }
  public void removeLink(LogLink plink) { _links.remove(plink); }

  // === Matrice de transitions ===

  public List getMatrix() {
    // Built lazily with one identity row per node: with three nodes the rows are 1->1, 2->2 and
    // 3->3, each with probability 1.0. Nodes added later do not extend a matrix that already
    // exists.
    if(_matrix == null) {
      _matrix = new ArrayList();
      for(int i = 0; i < size(); ++i) _matrix.add(new MLogRow(i + 1));
    }
    return _matrix;
  }

  public MLogRow getRow(int idx) {
    // The matrix must already exist, so callers reach rows only after getMatrix has been called.
    assert(_matrix != null);
    return (MLogRow)_matrix.get(idx);
  }

  // === Verifications ===

  public boolean isCorrect(StringBuffer buff, boolean setErr) {
    // Every check runs even after one fails, each appending its messages to buff; the result is
    // true only if all pass.
    boolean res = true;

    // Verification des equivalences
    StringBuffer msg = new StringBuffer();
    msg.append(ResMarkov.getString("VERIFY_MARKOV_EXPORT_EQUAL_STATES"));
    msg.append(" [");
    _pge.getFullName(msg);
    msg.append("]");
    res &= DataManager.verifyExport(_nodes, buff, msg.toString());

    // Verification des state ID
    if(getLastID() != size()) {
      res = false;
      buff.append(ResMarkov.getString("VERIFY_MARKOV_EXPORT_CONTINUOUS_STATES"));
      buff.append(" [");
      _pge.getFullName(buff);
      buff.append("]\n");
    }

    // Verification des links
    for(Iterator it = _links.iterator(); it.hasNext(); )
      res &= ((MLogLink)it.next()).isCorrect(buff, 0);

    return res;
  }

  protected int firstError(StringBuffer buff, int nbState, int nbPoint) {
    // Checks each row's beg against nbState and end against nbPoint, looks for duplicate beg/end
    // pairs, and requires each state's probabilities to sum to 1. Bad rows get _err set, with the
    // previous flag kept in _oErr. A null buff skips the messages. Returns the zero-based index of
    // the first state with a bad sum, -1 when only other errors occur, or Integer.MIN_VALUE when
    // all checks pass.
    boolean res = false;

    // Verification de la matrice et des orphelins
    double[] tab = new double[nbState];
    // tab holds, per source state, the sum of its rows' probabilities; a row with an out-of-range
    // beg adds nothing.
    for(int i = 0; i < nbState; ++i) tab[i] = 0.0;
    for(int i = 0; i < getMatrix().size(); ++i) {
      MLogRow row = getRow(i);
      // Keep the flag from the previous check before recomputing it.
      row._oErr = row._err;
      row._err = false;

      if(row._beg <= 0 || row._beg > nbState) {
        row._err = true;
        res = true;
        if(buff != null) {
          buff.append(ResMarkov.getString("VERIFY_MARKOV_PHASE_BEG"));
          buff.append(row._beg);
          buff.append(" [");
          _pge.getFullName(buff);
          buff.append("]\n");
        }
      } else
        tab[row._beg - 1] += row._prb;
      if(row._end <= 0 || row._end > nbPoint) {
        row._err = true;
        res = true;
        if(buff != null) {
          buff.append(ResMarkov.getString("VERIFY_MARKOV_PHASE_END"));
          buff.append(row._end);
          buff.append(" [");
          _pge.getFullName(buff);
          buff.append("]\n");
        }
      }

      // Each row is compared only with earlier rows, so both rows of a match are flagged, and a
      // pair seen three times is reported twice.
      for(int j = 0; j < i; ++j) {
        MLogRow row2 = getRow(j);
        if(row._beg == row2._beg && row._end == row2._end) {
          row2._err = true;
          row._err = true;
          res = true;
          if(buff != null) {
            buff.append(ResMarkov.getString("VERIFY_MARKOV_PHASE_LINE"));
            buff.append(row._beg);
            buff.append("->");
            buff.append(row._end);
            buff.append(" [");
            _pge.getFullName(buff);
            buff.append("]\n");
          }
        }
      }
    }

    // Verification des sommes sur 1
    int first = -1;
    for(int i = 0; i < nbState; ++i) {
      // The sum is compared to 1.0 within a small rounding tolerance; when it differs every row of
      // that state is flagged. A state with no row keeps a sum of 0 and is reported too.
      if(!(Math.abs(tab[i] - 1.0) <= 1e-9)) {
        for(int j = 0; j < getMatrix().size(); ++j) {
          MLogRow row = getRow(j);
          if(row._beg - 1 == i) row._err = true;
        }
        if(first == -1) first = i;
        if(buff != null) {
          buff.append(ResCvt.msgFormat(
            "VERIFY_MARKOV_PHASE_PROBA",
            String.valueOf(i + 1)));
          buff.append(" [");
          _pge.getFullName(buff);
          buff.append("]\n");
        }
      }
    }
    // With nbState 2 and rows 1->1 0.5, 1->2 0.5 and 2->2 0.9, the sums are 1.0 and 0.9, so 1 is
    // returned. If every sum is 1 but one row is duplicated, -1 is returned.
    return (first != -1 ? first : (res ? -1 : Integer.MIN_VALUE));
  }

  public boolean isCorrect(StringBuffer buff, int nbState, int nbPoint) {
    // -1 stands for the current node count; only the Integer.MIN_VALUE result from firstError
    // counts as correct.
    if(nbState == -1) nbState = size();
    return (firstError(buff, nbState, nbPoint) == Integer.MIN_VALUE);
  }

  // === Methodes de calcul ===

  protected void printGraphEXD(Writer out, int id, boolean finalPhase) throws IOException {
    // The final phase gets a numbered PHASE header and lists its matrix rows in ENCH; any other
    // phase gets a MATRICE header and lists initial probabilities in INIT.
    if(finalPhase) {
      out.write("\n*PHASE "); out.write(Integer.toString(id)); out.write("\n");
    } else
      out.write("\n*MATRICE\n");
    out.write(" NETATS="); out.write(Integer.toString(_nodes.size())); out.write("\n");

    // Efficacite diff de 0
    out.write("**EFFI\n");
    for(int i = 0; i < _nodes.size(); ++i) {
      MLogNode node = (MLogNode)_nodes.get(i);
      CvtFloat effiNode = node.getEffic();
      // Only nodes with a positive efficiency are written.
      if(effiNode.Float() > 0) {
        out.write("  E"); out.write(node.getExport());
        out.write("="); out.write(effiNode.toString()); out.write("\n");
      }
    }

    // Liens
    out.write("**TRAN\n");
    for(Iterator i = _links.iterator(); i.hasNext(); ) {
      MLogLink link = (MLogLink)i.next();
      out.write("  ");
      out.write(link.getSrc().getExport()); out.write(",");
      out.write(link.getDest().getExport());
      out.write("="); out.write(link.getProperty("Trans").toString());
      out.write("\n");
    }

    if(finalPhase) {
      out.write("**ENCH\n");
      // getMatrix supplies identity rows if none were set.
      for(int i = 0; i < getMatrix().size(); ++i) {
        MLogRow row = getRow(i);
        out.write("  "); out.write(Integer.toString(row._beg));
        out.write(","); out.write(Integer.toString(row._end));
        out.write("="); out.write(Double.toString(row._prb));
        out.write("\n");
      }
    } else {
      out.write("*INIT\n");
      for(int i = 0; i < _nodes.size(); ++i) {
        MLogNode node = (MLogNode)_nodes.get(i);
        CvtFloat probaNode = (CvtFloat)node.getProperty("Proba");
        // Only states with a positive initial probability are listed.
        if(probaNode.Float() > 0) {
          out.write(" I"); out.write(node.getExport());
          out.write("="); out.write(probaNode.toString());
          out.write("\n");
        }
      }
    }
  }

  protected void printParameterXPR(
    Writer out, MCompilTranslate trad, CvtLong xprLbdMax)
    throws IOException
  {
    // Links are sorted with LogComparatorLink so parameter numbers come out in a fixed order
    // despite the hash set.
    TreeSet xprSet = new TreeSet(new LogComparatorLink());
    for(Iterator it = _links.iterator(); it.hasNext(); )
      xprSet.add(it.next());

    for(Iterator it = xprSet.iterator(); it.hasNext(); ) {
      MLogLink plink = (MLogLink)it.next();
      trad.restart(new StringReader(
        plink.getProperty("Trans").toString()));
      trad.run();

      // A translation error leaves the link without a new $XPR. Type 2 stores the translator's
      // last index plus one. Type 3 writes a parameter element numbered by xprLbdMax, stores that
      // number and then advances the counter, so the caller's counter moves on for the next link.
      // Other types are skipped.
      if(!trad.withError()) switch(trad.getType()) {
      case 2:
        plink.setProperty("$XPR", new CvtLong(trad.getLastIdx() + 1));
        break;

      case 3:
        out.write("  <" + MNetManager.XML_XPR_PARAMETER +
          " " + MNetManager.XML_XPR_NUMBER + "=\"");
        out.write(xprLbdMax.toString());
        out.write("\">\n    ");
        out.write(trad.getCode());
        out.write("\n  </" + MNetManager.XML_XPR_PARAMETER + ">\n");
        plink.setProperty("$XPR", xprLbdMax.clone());
        xprLbdMax.setValue(xprLbdMax.Long() + 1);
        break;

      default:
        break;
      }
    }
  }
}
