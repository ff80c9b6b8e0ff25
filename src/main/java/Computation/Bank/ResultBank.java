/*
 * Keeps the root of a bank tree: an ordered list of top-level nodes (case analyses and
 * directories), with TreeNode-style accessors, deep cloning and output as a <bank> XML element.
 * Cases are attached through addCase, which detaches a case from a different former parent,
 * appends it to the new parent and then notifies the registered listeners. Removals and
 * clearResults also fire listener events. Named default cases are remembered by the index they
 * took among the root's children, so that map relies on the child order staying as it was when
 * they were registered. Any case can be addressed by an index-path string built by toXMLPath and
 * resolved by fromXMLPath.
 */
package Computation.Bank;

import Computation.Case.CaseAnalysis;

import Cvt.Import.XMLHelperReader;
import Cvt.Logging.Loggeur;
import Cvt.Res.ResCvt;
import Cvt.Util.IndentWriter;

import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.Icon;
import javax.swing.tree.TreeNode;

public class ResultBank implements BankNode
{

  /* gestion de case Analysis.*/
  private List<BankNode> _caseAnalysis = new ArrayList<>();

  public ResultBank()
  {
  }

  /**
   * Replaces the current children with deep clones of newB's children. Listeners and _defaultPath
   * are left as they are, so a fresh clone has neither.
   */
  public void copy(ResultBank newB)
  {
    // copy d'un reference case : on clone tout
    _caseAnalysis = new ArrayList<>();
    for (BankNode n : newB._caseAnalysis)
    {
      BankNode ncl = n.clone();
      // Each copy gets this bank as its parent, so walks up the tree (getCAPath, isInBank) end at
      // this bank.
      ncl.setParent(this);
      _caseAnalysis.add(ncl);
    }
  }

  @Override
  public BankNode clone()
  {
    ResultBank r = new ResultBank();
    r.copy(this);
    return r;
  }

  public void writeExternalXML(IndentWriter mout) throws IOException
  {
    mout.write("<bank>\n");
    mout.addIndent(+1);
    for (BankNode docRoot : _caseAnalysis)
    {
      docRoot.writeXml(mout);
      mout.append("\n");
    }
    mout.addIndent(-1);
    mout.write("</bank>\n");
  }

  public void readExternalXML(Map externalData, XMLHelperReader xml)
  {
    // rien a faire; lecture faite par le parent.
    throw new UnsupportedOperationException();
  }


  // Effacement
  @Override
  public void clearResults()
  {
    // evenement removeBankNode pour tous les case et fils
    Collection<CaseAnalysis> allCase = new ArrayList<>();
    for (BankNode docRoot : _caseAnalysis)
    {
      // The raw Collection cast is needed because fillAllCA_Rec expects a
      // Collection<CaseAnalysis>.
      docRoot.fillAllCA_Rec((Collection) allCase);
    }
    // Every nested case gets a remove event, with a null parent, before the children are cleared
    // and the list is emptied, so listeners still see intact nodes.
    for (CaseAnalysis ca : allCase)
    {
      fireRemoveBankNode(ca, null);
    }
    // clear tous les fils
    for (BankNode docRoot : _caseAnalysis)
    {
      docRoot.clearResults();
    }
    _caseAnalysis.clear();
  }

  // case : gestion case analysis et lien avec parent bank elements
  public void addCase(CaseAnalysis ca, BankNode parentBankNode)
  {
    // parentBankNode : d'autres types que BANK : batch
    assert parentBankNode != null;
    // A case already under parentBankNode is not removed first, and it is always inserted at the
    // end of the new parent.
    BankNode oldBank = ca.getParent();
    if (oldBank != null)
    {
      if (parentBankNode != oldBank)
      {
        oldBank.removeChild(oldBank.getIndex(ca));
      }
    }

    ca.setParent(parentBankNode);
    parentBankNode.addChild(ca, parentBankNode.getChildCount());
    // Listeners are told only after the case is linked and inserted.
    fireAddBankNode(ca, parentBankNode);
  }

  public void removeCase(CaseAnalysis ca, BankNode parentBankNode)
  {
    // If ca is not a child of parentBankNode, getIndex returns -1 and the removal fails. The
    // case's own parent reference is left unchanged.
    parentBankNode.removeChild(parentBankNode.getIndex(ca));
    fireRemoveBankNode(ca, parentBankNode);
  }

  @Override
  public void addChild(BankNode o, int pos)
  {
    // en position 0, seulement un cas (type 3)
    assert pos != 0 || o.getObjectType() == BankNode.TYPE_CASE_ANALYSIS;
    _caseAnalysis.add(pos, o);
  }

  @Override
  public void removeChild(int pos)
  {
    _caseAnalysis.remove(pos);
  }

  @Override
  public void fillAllCA_Rec(Collection<CaseAnalysis> collec)
  {
    for (BankNode docRoot : _caseAnalysis)
    {
      docRoot.fillAllCA_Rec(collec);
    }
  }

  public Iterator<CaseAnalysis> iterator()
  {
    // Returns an iterator over a snapshot of all cases at every depth, so later tree changes do
    // not affect it.
    ArrayList<CaseAnalysis> col = new ArrayList<>();
    fillAllCA_Rec(col);
    return col.iterator();
  }

  /**
   * Maps a default-path code to the child index its case had when it was registered. The index is
   * not updated when children are later inserted or removed.
   */
  Map<String, Integer> _defaultPath = new HashMap<>();
  public static final String FROZEN_DIR_CODE_NAME = "frozen";

  // param case analysis, chemin dans bank
  public void addDefautCaseAnalysis(CaseAnalysis ca, String defaultPath)
  {
    // The index is read before addCase because addCase appends at getChildCount(). With 2
    // children, the case lands at index 2 and 2 is stored.
    int index = getChildCount();
    addCase(ca, this);
    // Registering the same code again replaces the earlier index.
    _defaultPath.put(defaultPath, new Integer(index));
  }

  public CaseAnalysis getDefaultCaseAnalysis()
  {
    // ssi elements (cases)
    if (getChildCount() == 0)
    {
      return null;
    }
    return (CaseAnalysis) _caseAnalysis.get(0);
  }

  public CaseAnalysis getDefaultCaseAnalysis(String code)
  {
    Integer index = _defaultPath.get(code);
    if (index == null)
    {
      return null;
    }
    // The stored index is used as is: if children have been removed since, the get can throw, and
    // if they were reordered it can point at a different node.
    return (CaseAnalysis) _caseAnalysis.get(index.intValue());
  }

  /**
   * @param name nom du cas
   * @return retourne le cas ayant le nom demande si existe, sinon null
   */
  public CaseAnalysis getCaseAnalysis(String name)
  {
    if (getChildCount() == 0)
    {
      return null;
    }
    // Only top-level children are searched. A case inside a directory is not found here, and
    // getNode below is the same but accepts any node type.
    for (BankNode n : _caseAnalysis)
    {
      if (n instanceof CaseAnalysis && n.getName().equals(name))
      {
        return (CaseAnalysis) n;
      }
    }
    return null;
  }

  public BankNode getNode(String name)
  {
    if (getChildCount() == 0)
    {
      return null;
    }
    for (BankNode n : _caseAnalysis)
    {
      if (n.getName().equals(name))
      {
        return n;
      }
    }
    return null;
  }

  public boolean isDefault(BankNode ca)
  {
    // verifie si ca est le cas d'un des path
    Integer curID;
    Iterator it = _defaultPath.values().iterator();
    while (it.hasNext())
    {
      curID = (Integer) it.next();
      // The match is by identity. Stored indexes beyond the current size are skipped rather than
      // failing.
      if ((curID.intValue() < _caseAnalysis.size())
              && ((Object) ca == (Object) _caseAnalysis.get(curID.intValue())))
      {
        return true;
      }
    }
    return false;
  }

  /**
   * retourne le BankNode option frozen curves ou le cree
   */
  public ResultBankDir getDefaultFrozenCurvesDir()
  {
    // Only top-level children are checked. The directory is created and appended on the first
    // call, and later calls return that same node.
    for (BankNode bn : _caseAnalysis)
    {
      // type 2 : frozen
      if (bn.getObjectType() == BankNode.TYPE_DIR_FOR_FROZEN_CURVES)
      {
        return (ResultBankDir) bn;
      }
    }
    // creation
    ResultBankDir dir = new ResultBankDir();
    dir.setParent(this);//suppose parent du dir=root
    dir.setType(BankNode.TYPE_DIR_FOR_FROZEN_CURVES);
    dir.setName(FROZEN_DIR_CODE_NAME);
    addChild(dir, getChildCount());
    fireAddBankNode(dir, this);
    return dir;
  }

  /**
   * Builds the path from the root down to the node. For example, a case inside a directory in the
   * bank gives [bank, dir, case].
   */
  public static BankNode[] getCAPath(BankNode ca)
  {
    List<BankNode> path = new ArrayList<>();
    BankNode parent = ca;
    while (parent != null)
    {
      path.add(parent);
      parent = parent.getParent();
    }
    Collections.reverse(path);
    return path.toArray(new BankNode[0]);
  }

  public boolean isInBank(BankNode node)
  {
    if (node == this)
    {
      return true; //std
    }
    BankNode parent = node.getParent();
    if (parent == null)
    {
      return false;
    }
    // A node whose parent no longer lists it counts as outside the bank, even if its parent
    // pointer remains.
    if (parent.getIndex(node) < 0)
    {
      return false;
    }
    return isInBank(parent);
  }

  public String toXMLPath(CaseAnalysis ca)
  {
    BankNode[] path = ResultBank.getCAPath(ca);
    StringBuffer sb = new StringBuffer();
    // Each step records the child's index in its parent. A case at index 1 of the directory at
    // index 3 yields "/3/1".
    for (int i = 1; i < path.length; i++)
    {
      sb.append("/").append(path[i - 1].getIndex(path[i]));
    }
    return sb.toString();
  }

  public CaseAnalysis fromXMLPath(String xmlPath)
  {
    if (xmlPath.equals("/default"))
    {
      return getDefaultCaseAnalysis();
    }
    // Tokens are parsed as integers and followed from this bank downward. "/default" is handled
    // separately above. An empty path stops at this bank and returns null because the bank is not
    // a case.
    StringTokenizer st = new StringTokenizer(xmlPath, "/");
    BankNode bn = this;
    try
    {
      while (st.hasMoreTokens())
      {
        bn = bn.getChildAt(Integer.valueOf(st.nextToken()));
      }
      if (!(bn instanceof CaseAnalysis))
      {
        return null;
      }
      return (CaseAnalysis) bn;
    } catch (Exception e)
    {
      Loggeur.log(e);
      return null;
    }
  }

  public List<CaseAnalysis> getAllCases()
  {
    List<CaseAnalysis> lst = new ArrayList<CaseAnalysis>();
    // Walks depth-first in child order and selects nodes by object type rather than by instanceof.
    for (BankNode bn : _caseAnalysis)
    {
      // type 3 : cas
      if (bn.getObjectType() == BankNode.TYPE_CASE_ANALYSIS)
      {
        lst.add((CaseAnalysis)bn);
      }
      else
      {
        lst.addAll(getChildren_Rec(bn));
      }
    }
    return lst;
  }

  private List<CaseAnalysis> getChildren_Rec(BankNode bk)
  {
    List<CaseAnalysis> result = new ArrayList<CaseAnalysis>();
    int nc=bk.getChildCount();
    for (int i=0; i<nc; i++)
    {
      BankNode bn=bk.getChildAt(i);
      if (bn.getObjectType() == BankNode.TYPE_CASE_ANALYSIS)
      {
        result.add((CaseAnalysis)bn);
      }
      else
      {
        result.addAll(getChildren_Rec(bn));
      }
    }
    return result;
  }

  /* liens vers listeners d'evenements et diffusion vers listeners */
  private List<BankListenner> _listenners = new ArrayList<>();

  public void addListenner(BankListenner l)
  {
    // Duplicates are detected by equals, are not added again and are only logged at FINE level.
    if (!_listenners.contains(l))
    {
      _listenners.add(l);
    }
    else
    {
      Loggeur.log(Loggeur.FINE, "ResultBank : double addListener()");
    }
  }

  public void removeListenner(BankListenner l)
  {
    _listenners.remove(l);
  }

  public void fireChangeBankNode(BankNode c)
  {
    // Listeners are notified in the order they were registered.
    for (BankListenner l : _listenners)
    {
      l.changeBankNode(c);
    }
  }

  // tous les removes
  public void fireRemoveBankNode(BankNode e, BankNode parent)
  {
    for (BankListenner l : _listenners)
    {
      l.removeBankNode(e, parent);
    }
  }

  public void fireAddBankNode(BankNode e, BankNode parent)
  {
    for (BankListenner l : _listenners) // liste de listeners de cet object
    {
      l.addBankNode(e, parent);
    }
  }


  /* for root of bank list */
  @Override
  public int getObjectType()
  {
    // type 4 : racine de la bank
    return BankNode.TYPE_DIR_BANK_ROOT;
  }

  @Override
  public Icon getDisplayedIcon()
  {
    return null;
  }

  @Override
  public String getDisplayedName()
  {
    return ResCvt.getString("DLG_RESULT_BANK_ROOT_TITLE");
  }

  /**
   * The name is fixed: getName always returns BANK_CODE_NAME.
   */
  @Override
  public void setName(String newName)
  {
  } // no name

  @Override
  public String getName()
  {
    return BANK_CODE_NAME;
  }

  @Override
  public String getToolTip(MouseEvent e)
  {
    return getDisplayedName();
  }

  @Override
  public Enumeration children()
  {
    return Collections.enumeration(_caseAnalysis);
  }

  @Override
  public boolean getAllowsChildren()
  {
    return true;
  }

  @Override
  public BankNode getChildAt(int childIndex)
  {
    return _caseAnalysis.get(childIndex);
  }

  @Override
  public int getChildCount()
  {
    return _caseAnalysis.size();
  }

  @Override
  public int getIndex(TreeNode node)
  {
    return _caseAnalysis.indexOf(node);
  }

  public static final String BANK_CODE_NAME = "bank";

  @Override
  public BankNode getParent()
  {
    // Having no parent is what stops the upward walks in getCAPath and isInBank.
    return null;
  }

  @Override
  public void setParent(BankNode parent)
  {
  }

  @Override
  public boolean isLeaf()
  {
    // Always non-leaf, even when empty, unlike ResultBankDir.
    return false; // forcement non vide pour le tree
  }

  @Override
  public void writeXml(IndentWriter writer) throws IOException
  {
    // Lets the root be written wherever a BankNode is expected.
    writeExternalXML(writer);
  }
}
