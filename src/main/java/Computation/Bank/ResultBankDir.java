/*
 * A directory node in the bank tree, with an ordered child list, a name, a parent reference and an
 * integer type code. The type picks its icon, displayed name and tooltip: frozen-curves, batch, or
 * plain. Clearing results and collecting cases are passed straight through to the children.
 * Cloning copies the type and name and deep-clones the children with the copy as their parent. It
 * is written as a <bankdir> element with the type and escaped name as attributes around its
 * children, and readExternalXML restores only those two attributes.
 */
package Computation.Bank;

import Computation.Case.CaseAnalysis;

import Cvt.Import.XMLHelperReader;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;
import Cvt.Util.IndentWriter;
import Cvt.Util.XMLEscape;

import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.tree.TreeNode;

import org.xml.sax.SAXParseException;

public class ResultBankDir implements BankNode
{

  /**
   * Public and writable directly. setType asserts that this is never the case type, while
   * readExternalXML assigns it without that check.
   */
  public int _type = BankNode.TYPE_DIR;
  private List<BankNode> _children;
  private String _name = "";
  private BankNode _parent;

  public ResultBankDir()
  {
    _children = new ArrayList<>();
  }

  public void copy(ResultBankDir newB)
  {
    // copy d'un reference case : on clone tout
    _parent = null;
    _type = newB._type;
    _name = newB._name;
    _children = new ArrayList<>();
    for (BankNode n : newB._children)
    {
      BankNode ncl = n.clone();
      ncl.setParent(this);
      _children.add(ncl);
    }
  }

  @Override
  public BankNode clone()
  {
    ResultBankDir r = new ResultBankDir();
    r.copy(this);
    return r;
  }

  public void setType(int ntype)
  {
    // un dossier n'est jamais de type cas (3)
    assert ntype != BankNode.TYPE_CASE_ANALYSIS;
    _type = ntype;
  }

  @Override
  public void addChild(BankNode child, int index)
  {
    // The child's parent is not set here; callers such as ResultBank.addCase set it themselves.
    _children.add(index, child);
  }

  @Override
  public void clearResults()
  {
    for (BankNode n : _children)
    {
      n.clearResults();
    }
  }

  @Override
  public void fillAllCA_Rec(Collection<CaseAnalysis> caves)
  {
    for (BankNode n : _children)
    {
      n.fillAllCA_Rec(caves);
    }
  }

  @Override
  public int getObjectType()
  {
    return _type;
  }

  @Override
  public void removeChild(int index)
  {
    _children.remove(index);
  }

  @Override
  public void writeXml(IndentWriter writer) throws IOException
  {
    writer.write("<bankdir pathtype=\"");
    writer.write(String.valueOf(_type));
    writer.write("\" name=\"");
    writer.write(XMLEscape.toXML(_name));
    writer.write("\">\n");
    writer.addIndent(1);
    for (BankNode node : _children)
    {
      node.writeXml(writer);
      // Each child is followed by a newline, and the closing tag has none, so the enclosing writer
      // adds its own newline.
      writer.write("\n");
    }
    writer.addIndent(-1);
    writer.write("</bankdir>");
  }

  public void readExternalXML(Map externalData, XMLHelperReader xml) throws SAXParseException
  {
    // The type comes back from the numeric pathtype attribute written by writeXml.
    _type = xml.getLongAttribut(externalData, "pathtype").intValue();
    _name = xml.getAttribut(externalData, "name");
  }

  /**
   * Icons are loaded on first display and then shared by all directory instances.
   */
  private static Icon _iconImgFrozen = null;
  private static Icon _iconImgBatch = null;

  @Override
  public Icon getDisplayedIcon()
  {
    // type 2 : frozen
    if (_type == BankNode.TYPE_DIR_FOR_FROZEN_CURVES)
    {
      if (_iconImgFrozen == null)
      {
        _iconImgFrozen = ResIcon.getIcon("flake16.gif");
      }
      return _iconImgFrozen;
    }
    // type 1 : batch
    if (_type == BankNode.TYPE_DIR_FOR_BATCH)
    {
      if (_iconImgBatch == null)
      {
        _iconImgBatch = ResIcon.getIcon("batch.gif");
      }
      return _iconImgBatch;
    }
    return null;
  }

  @Override
  public String getDisplayedName()
  {
    // A frozen-curves directory shows a localized title instead of its stored name, which is
    // FROZEN_DIR_CODE_NAME when created by ResultBank.
    if (_type == BankNode.TYPE_DIR_FOR_FROZEN_CURVES)
    {
      return ResCvt.getString("DLG_CASEANALYSIS_FROZEN_CURVES_DIR");
    }
    return getName();
  }

  @Override
  public String getName()
  {
    return _name;
  }

  @Override
  public void setName(String newName)
  {
    _name = newName;
  }

  @Override
  public String getToolTip(MouseEvent event)
  {
    if (_type == BankNode.TYPE_DIR_FOR_BATCH)
    {
      // A batch directory's tooltip prefixes its name with a localized label.
      StringBuffer sb = new StringBuffer();
      sb.append(ResCvt.getString("DLG_BATCH_NAME")).append(" ").append(getDisplayedName());
      return sb.toString();
    }
    return getDisplayedName();
  }

  @Override
  public Enumeration children()
  {
    return Collections.enumeration(_children);
  }

  @Override
  public boolean getAllowsChildren()
  {
    return true;
  }

  @Override
  public BankNode getChildAt(int childIndex)
  {
    return _children.get(childIndex);
  }

  @Override
  public int getChildCount()
  {
    return _children.size();
  }

  @Override
  public int getIndex(TreeNode node)
  {
    return _children.indexOf(node);
  }

  @Override
  public BankNode getParent()
  {
    return _parent;
  }

  @Override
  public void setParent(BankNode parent)
  {
    _parent = parent;
  }

  @Override
  public boolean isLeaf()
  {
    // An empty directory is shown as a leaf, unlike the bank root.
    return _children.size() == 0;
  }
}
