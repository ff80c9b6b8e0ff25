/*
 * A single library window shows a tree of prototype files held in a QBiblioPanel and drives it
 * through named actions. Its menu and toolbar are built from menu.xml in the default library
 * directory, after createActions has filled the action map that the builder receives. Most actions
 * forward to the shared singleton, whose methods edit the panel's W3C DOM tree (copy, cut, paste,
 * delete, add), sort it, save it, or open and rebuild libraries. Tree edits here refresh the view
 * through updateAfterModification on the changed directory. The _cancelClose flag links
 * preCloseLibrary to setVisible, so that a cancelled close keeps the window shown.
 */
package Petri12.Prototype;

import Cvt.Action.GrifAbstractAction;
import Cvt.Action.GrifActionMap;
import Cvt.Action.GrifUIAction;
import Cvt.Action.GrifUIDOM;
import Cvt.Appl;
import Cvt.Biblio.BiblioPanel;
import Cvt.Biblio.BiblioUtil;
import Cvt.GrifUIException;
import Cvt.Help.CvtHelp;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;
import Cvt.Util.CvtDesktop;
import Cvt.Util.DOMUtility;
import Cvt.Util.FileUtility;
import Cvt.Util.LanguageChangeListener;
import Cvt.Util.ProtoZipUtility;
import Cvt.Util.XMLUtility;

import Petri12.QAppl;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Classe principale de la biblio
 * 
 *         Les chemins des view nodes sont complets Calcul de la difference avec
 *         le chemin de la Biblio
 */
public class QBiblio extends JFrame implements LanguageChangeListener
{
  private Appl          _appl;
  /**
   * Created lazily by getBiblio; the action listeners in createActions call through this field
   * rather than through the enclosing instance.
   */
  private static QBiblio   _singleton = null;

  private GrifActionMap _actionMap;
  /**
   * Set by preCloseLibrary when the user cancels; the next setVisible call clears it and is
   * otherwise ignored.
   */
  private boolean       _cancelClose;

  private QBiblioPanel  _biblioPanel;

  /**
   * Methode d'acces statique au singleton de l'interface
   */
  public static QBiblio getBiblio(JFrame owner)
  {
    // Only the first call builds the window; later calls return the same instance and ignore their
    // argument.
    if (_singleton == null)
      _singleton = new QBiblio(owner);
    return _singleton;
  }

  private QBiblio(JFrame owner) throws HeadlessException
  {
    _appl = Appl.getAppl();
    // The panel must exist before setTitle, because the title includes the panel's current library
    // name.
    _biblioPanel = new QBiblioPanel(_appl);
    setTitle(getBiblioTitle());
    initComponent();
    // Registering as a language listener makes refreshUI run on a language change, so the title
    // and action labels are read again.
    _appl.addLggChgListener(this);
    CvtHelp.addHelpSystem(this, getJavaHelpID());
  }

  public String getJavaHelpID()
  {
    return "Utilisation.Biblio";
  }

  protected String getBiblioTitle()
  {
    // Joins the localized caption, a colon and the current library, e.g. caption "Library" with
    // library "/data/lib" gives "Library : /data/lib".
    StringBuffer b = new StringBuffer();
    b.append(ResCvt.getString("DLG_BIBLIO_TITLE"));
    b.append(" : ");
    b.append(_biblioPanel.getCurrentLibrary());
    return b.toString();
  }

  protected void initComponent()
  {
    // Hiding rather than disposing keeps the singleton usable when getBiblio is called again after
    // a close.
    setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);

    setSize(500, 768);
    getContentPane().add(_biblioPanel, BorderLayout.CENTER);

    createActions(); // Necessaire pour la construction d'un xml
    JMenuBar jb = new JMenuBar();

    JToolBar tb = new JToolBar();
    tb.setLayout(new FlowLayout(FlowLayout.LEFT));

    GrifUIDOM domParser = new GrifUIDOM();

    // on decoupe en 2 phases:

    // premiere phase: construction du xml

    ArrayList armedActions = new ArrayList();
    try
    {
      // The menu description comes from menu.xml in the default library directory, not from the
      // library that is currently open.
      StringBuffer instStr = new StringBuffer(
          BiblioPanel.getDefaultBiblioDirPath());
      instStr.append(File.separator);
      instStr.append("menu.xml");
      domParser.XMLParse(new File(instStr.toString()));
      // deuxieme phase: utilisation du xml pour creer le menu
      domParser.createUI(jb, tb, armedActions, _actionMap);
    }
    catch (Exception e)
    {
      // Any parse or build failure shows only a message; the possibly empty menu bar and toolbar
      // are still installed below.
      JOptionPane.showMessageDialog(this, ResCvt
          .getString("DLG_BIBLIO_MENU_ERROR"));
      // c'est pas super chouette mais on n'a pas de menu pour le moment
    }
    setJMenuBar(jb);
    getContentPane().add(tb, BorderLayout.NORTH);
  }

  public GrifActionMap getActionMap()
  {
    return _actionMap;
  }

  protected void createActions()
  {
    // Each command is stored under a string key together with its label key, icon and shortcut,
    // and the map is then passed to createUI in initComponent.
    _actionMap = new GrifActionMap();

    _actionMap.addAction("cut", new GrifAbstractAction(
        "MENU_EDIT_CUT",
        new ImageIcon(Appl.getImag("cut.gif")),
        KeyStroke.getKeyStroke("ctrl X"))
    {
      public void actionPerformed(ActionEvent e)
      {
        _singleton.cutElement();
      }
    });
    _actionMap.addAction("copy", new GrifAbstractAction("MENU_EDIT_COPY", new ImageIcon(Appl.getImag("copy.gif")), KeyStroke
        .getKeyStroke("ctrl C"))
    {
      public void actionPerformed(ActionEvent e)
      {
        _singleton.copyElement();
      }
    });

    _actionMap.addAction("paste", new GrifAbstractAction("MENU_EDIT_PASTE", new ImageIcon(Appl.getImag("paste.gif")),
        KeyStroke.getKeyStroke("ctrl V"))
    {
      public void actionPerformed(ActionEvent e)
      {
        _singleton.pasteElement();
      }
    });

    // Removal goes through delMultiElement, so it honours a multi-selection, unlike cut, which
    // works on the single selected node.
    _actionMap.addAction("remove", new GrifAbstractAction(
        "MENU_EDIT_REMOVE",
        new ImageIcon(Appl.getImag("remove.gif")),
        KeyStroke.getKeyStroke("shift D"))
    {
      public void actionPerformed(ActionEvent e)
      {
        _singleton.delMultiElement();
      }
    });

    _actionMap.addAction("addproto", new GrifAbstractAction("MENU_BIBLIO_ADD_PROTO", new ImageIcon(Appl
        .getImag("Global.Add")), KeyStroke.getKeyStroke("shift A"))
    {
      public void actionPerformed(ActionEvent e)
      {
        _singleton.addProto();
      }
    });

    _actionMap.addAction("adddir", new GrifAbstractAction("MENU_BIBLIO_ADD_DIR", new ImageIcon(Appl.getImag("addDir.gif")),
        null)
    {
      public void actionPerformed(ActionEvent e)
      {
        _singleton.addDir();
      }
    });

    _actionMap.addAction("expand", new GrifAbstractAction("MENU_BIBLIO_EXPAND", null, null)
    {
      public void actionPerformed(ActionEvent e)
      {
        _singleton.expandAll();
      }
    });

    _actionMap.addAction("collapse", new GrifAbstractAction("MENU_BIBLIO_COLLAPSE", null, null)
    {
      public void actionPerformed(ActionEvent e)
      {
        _singleton.collapseAll();
      }
    });

    _actionMap.addAction("sort", new GrifAbstractAction("MENU_BIBLIO_SORT_BY_FILENAME", null, null)
    {
      public void actionPerformed(ActionEvent e)
      {
        _singleton.sortTreeByFileName();
      }
    });

    _actionMap.addAction("sortByProtoName", new GrifAbstractAction("MENU_BIBLIO_SORT_BY_PROTONAME", null, null)
    {
      public void actionPerformed(ActionEvent e)
      {
        _singleton.sortTreeByProtoName();
      }
    });

    _actionMap.addAction("write", new GrifAbstractAction("MENU_BIBLIO_SAVE_CHANGES", new ImageIcon(Appl.getImag("save.gif")),
        KeyStroke.getKeyStroke("ctrl S"))
    {
      public void actionPerformed(ActionEvent e)
      {
        _singleton.saveLibrary();
      }
    });

    _actionMap.addAction("usePrototype", new GrifAbstractAction("MENU_BIBLIO_USE_PROTO", new ImageIcon(Appl.getImag("open.gif")),
        null)
    {
      public void actionPerformed(ActionEvent e)
      {
        _singleton.selectedUse();
      }
    });

    _actionMap.addAction("modifyPrototype", new GrifAbstractAction("MENU_BIBLIO_MODIFY_PROTO", ResIcon
        .getIcon("Global.Edit"), null)
    {
      public void actionPerformed(ActionEvent e)
      {
        _singleton.selectedModify();
      }
    });

    _actionMap.addAction("quit", new GrifAbstractAction("MENU_FILE_CLOSE", null, null)
    {
      public void actionPerformed(ActionEvent e)
      {
        // On cancel the frame stays visible and the _cancelClose set by preCloseLibrary is cleared.
        if (preCloseLibrary())
          _singleton.setVisible(false);
        else
          _cancelClose = false;
      }
    });

    _actionMap.addAction("newLibrary", new GrifAbstractAction("MENU_BIBLIO_NEW_LIBRARY", new ImageIcon(Appl.getImag("new.gif")),
        null)
    {
      public void actionPerformed(ActionEvent e)
      {
        _singleton.newLibrary();
      }
    });
    _actionMap.addAction("openLibrary", new GrifAbstractAction("MENU_BIBLIO_OPEN_LIBRARY",
        new ImageIcon(Appl.getImag("open.gif")),
        null)
    {
      public void actionPerformed(ActionEvent e)
      {
        _singleton.openLibrary();
      }
    });

    _actionMap.addAction("refreshLibrary", new GrifAbstractAction("MENU_BIBLIO_REFRESH_LIBRARY", new ImageIcon(Appl
        .getImag("refresh.gif")), null)
    {
      public void actionPerformed(ActionEvent e)
      {
        _singleton.refreshLibrary();
      }
    });

    _actionMap.addAction("exploreLibrary", new GrifAbstractAction("MENU_BIBLIO_SYSTEM_EXPLORER", new ImageIcon(Appl
        .getImag("explorer.gif")), null)
    {
      public void actionPerformed(ActionEvent e)
      {
        _singleton.exploreLibrary();
      }
    });

    _actionMap.addAction("saveLibraryAs", new GrifAbstractAction("MENU_BIBLIO_SAVE_AS_LIBRARY", new ImageIcon(Appl
        .getImag("open.gif")), null)
    {
      public void actionPerformed(ActionEvent e)
      {
        _singleton.saveLibraryAs();
      }
    });

    _actionMap.addAction("searchProtos", new GrifAbstractAction("MENU_BIBLIO_SEARCH_PROTO", new ImageIcon(Appl
        .getImag("open.gif")), null)
    {
      public void actionPerformed(ActionEvent e)
      {
        _singleton.searchProtos();
      }
    });

    // Unlike the other entries, this action adds the library selection combo box itself; it can be
    // placed in a component such as the toolbar, while adding it to a menu throws.
    _actionMap.addAction("libShortCut", new GrifUIAction()
    {

      public Component addTo(JComponent c) throws GrifUIException
      {
        return c.add(getLibSelectionCombo());
      }

      public Component addTo(JMenu m) throws GrifUIException
      {
        throw new GrifUIException(ResCvt.getString("GLOBAL_ERROR"));
      }

      public void setEnabled(boolean e)
      {
        // Calls the getter rather than the field, so enabling or disabling before the toolbar
        // exists still creates the one shared combo box.
        getLibSelectionCombo().setEnabled(e);
      }

      public void refreshUI()
      {
      }

    });

    _actionMap.addAction("help", new GrifAbstractAction("MENU_HELP_HELP", null, KeyStroke.getKeyStroke("F1"))
    {
      public void actionPerformed(ActionEvent e)
      {
        CvtHelp.displayHelp(QBiblio.this, "Utilisation.Biblio", e);
      }
    });

  }

  private QLibSelectionComboBox _libComboBox = null;

  /**
   * Built on first use so that addTo and setEnabled work on one combo box bound to this window and
   * its panel.
   */
  private JComboBox getLibSelectionCombo()
  {
    if (null == _libComboBox)
    {
      _libComboBox = new QLibSelectionComboBox(this, _biblioPanel, true, true);
    }
    return _libComboBox;
  }

  public void setVisible(boolean vis)
  {
    // A pending cancel swallows exactly one call, whichever value it carries, and resets the flag;
    // a hide that follows a cancelled preCloseLibrary is therefore skipped and the window stays
    // shown.
    if (_cancelClose)
      _cancelClose = false;
    else
      super.setVisible(vis);
  }

  protected void selectedModify()
  {
    Node selected = getBiblioTree().getSelectedNode();
    if (selected == null)
      return;
    // Only "file" nodes open; the path is the absolute library directory, a separator and the
    // node's url, e.g. "/data/lib" and "a.zip" give "/data/lib/a.zip".
    if ("file".equals(selected.getNodeName()))
    {
      StringBuffer f = new StringBuffer();
      f.append(new File(_biblioPanel.getBiblioPath()).getAbsolutePath());
      f.append(File.separator);
      f.append(DOMUtility.getAttribut(selected, "url"));
      selectedModify(f.toString());
    }
  }

  /**
   * cette methode permet de modifier un prototype dont on connait le nom de
   * fichier.
   * 
   * Si c'est un fichier xml, alors la doc est dans le fichier de meme nom
   * suffixe par "-doc"
   * 
   * Sinon, il s'agit d'un fichier zip
   * 
   * @param selected
   */
  protected void selectedModify(String selected)
  {
    InputSource in;
    InputSource doc;
    if (XMLUtility.isXMLFile(new File(selected)))
    {
      // E.g. "proto.xml" is read together with "proto.xml-doc".
      String sdoc = selected + "-doc";
      in = new InputSource(selected);
      doc = new InputSource(sdoc);
    }
    else
    {
      ProtoZipUtility prz = new ProtoZipUtility(selected, 1);
      try
      {
        // If the zip cannot be read, an error message is shown and the application is not asked to
        // modify anything.
        prz.initRead();
      }
      catch (IOException e1)
      {
        JOptionPane.showMessageDialog(this, ResCvt.getString("DLG_MSG_FILE_OPEN_ERROR"));
        return;
      }
      in = prz.getProtoSource();
      doc = prz.getDocSource();
    }

    ((QAppl) _appl).selectedModifyPrototype(in, doc, selected);

  }

  protected void selectedUse()
  {
    Node selected = getBiblioTree().getSelectedNode();
    if (selected == null)
      return;
    // Here the library path is joined directly to the url, with no separator added and no absolute
    // conversion, unlike selectedModify.
    if ("file".equals(selected.getNodeName()))
    {
      StringBuffer f = new StringBuffer();
      f.append(_biblioPanel.getBiblioPath());
      f.append(DOMUtility.getAttribut(selected, "url"));
      selectedUse(f.toString());
    }
  }

  /**
   * cette methode permet d'utiliser un prototype dont on connait le nom de
   * fichier.
   * 
   * Si c'est un fichier xml, alors la doc est dans le fichier de meme nom
   * suffixe par "-doc"
   * 
   * Sinon, il s'agit d'un fichier zip
   * 
   * @param selected
   */

  protected void selectedUse(String selected)
  {
    // Without an open document there is nowhere to insert the prototype, so the call does nothing.
    if (_appl.getDocument() == null)
      return;
    InputSource in;
    InputSource doc;
    if (XMLUtility.isXMLFile(new File(selected)))
    {
      String sdoc = selected + "-doc";
      in = new InputSource(selected);
      doc = new InputSource(sdoc);
    }
    else
    {
      ProtoZipUtility prz = new ProtoZipUtility(selected, 1);
      try
      {
        // On a read failure the user sees an error and no prototype is inserted.
        prz.initRead();
      }
      catch (IOException e)
      {
        JOptionPane.showMessageDialog(this, ResCvt.getString("DLG_MSG_FILE_OPEN_ERROR"));
        return;
      }
      in = prz.getProtoSource();
      doc = prz.getDocSource();
    }
    // Application à la racine

    ((QAppl) _appl).selectedUsePrototype(in, doc, 0, 0);
  }

  public void collapseAll()
  {
    // Starts at the row count, one past the last index, and walks upward until only one row is
    // left; collapsing from the bottom keeps lower indices valid as rows vanish. E.g. with 4 rows,
    // rw goes 4, 3, 2, ... until the count reaches 1, and the root is then re-expanded.
    int rw = getBiblioTree().getRowCount();
    while (getBiblioTree().getRowCount() > 1)
    {
      getBiblioTree().collapseRow(rw);
      rw--;
    }
    getBiblioTree().expandRow(0);
  }

  public void expandAll()
  {
    // The row count is read again on each pass, so rows revealed by expanding a node are expanded
    // in turn, opening the whole tree.
    for (int i = 0; i < getBiblioTree().getRowCount(); i++)
      getBiblioTree().expandRow(i);
  }

  /**
   * Methode appelee pour ordonner selon l'ordre alphanumérique des url
   * 
   */
  public void sortTreeByFileName()
  {
    // Only the children of the current directory are sorted, by their url; updateAfterModification
    // then refreshes the view from that directory.
    Node cur = getBiblioTree().getCurDir();
    getBiblioTree().sortNodeChildrens(cur, "url");
    _biblioPanel.updateAfterModification((Element) cur);
  }

  /**
   * Methode appelee pour ordonner selon l'ordre alphanumérique des nom de
   * prototypes
   * 
   */
  public void sortTreeByProtoName()
  {
    // Same as sortTreeByFileName, but the children are ordered by "info" instead of "url".
    Node cur = getBiblioTree().getCurDir();
    getBiblioTree().sortNodeChildrens(cur, "info");
    _biblioPanel.updateAfterModification((Element) cur);
  }

  /**
   * Methode appelee pour ajouter un repertoire a l'arborescence
   * 
   */
  public void addDir()
  {
    _biblioPanel.addDir();
  }

  public void addProto()
  {
    // Returns silently when the chooser is cancelled or when BiblioUtil rejects the file for this
    // library.
    File f = FileUtility.chooserOpenFile(this, "*.zip", _biblioPanel.getBiblioPath());
    if (f == null)
      return;
    if (!BiblioUtil.isGoodForBiblio(this, f, _biblioPanel.getBiblioPath()))
      return;
    addProto(f);
  }

  public void addProto(File selected)
  {
    org.w3c.dom.Document wdoc = _biblioPanel.getW3CDoc();
    Element ndf = wdoc.createElement("file");
    // Le fichier doit etre un sous fichier de la bibliotheque
    ndf.setAttribute("url", FileUtility.getDiffPath(_biblioPanel.getBiblioPath(), selected
        .getAbsolutePath()));
    Element cur = (Element) getBiblioTree().getCurDir();
    _biblioPanel.getDOMTreeModel().appendElement(cur, ndf);
    // The new node is selected with oneClick before the view of its directory is refreshed.
    getBiblioTree().oneClick(ndf);
    _biblioPanel.updateAfterModification(cur);
  }

  public void searchProtos()
  {
    // on va choisir un repertoire cible
    JFileChooser chooser = new JFileChooser();
    chooser.setCurrentDirectory(new File(_biblioPanel.getBiblioPath()));
    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    chooser.setMultiSelectionEnabled(false);
    // Only the cancel answer returns here; any other result reaches the null check on the
    // selection.
    if (chooser.showDialog(Appl.getAppl(), ResCvt.getString("MENU_FILE_OPEN")) == JFileChooser.CANCEL_OPTION)
      return;
    File f[];
    File selected = chooser.getSelectedFile();
    if (selected == null)
      return;
    if (!BiblioUtil.isGoodForBiblio(this, selected, _biblioPanel.getBiblioPath()))
      return;
    // Lists one directory level only; subdirectories are not searched, and each matching file is
    // added under the current directory.
    f = selected.listFiles();
    for (int i = 0; i < f.length; i++)
    {
      File fi = f[i];
      String ext;
      String name = fi.getName();
      // At least five characters are required so a name has one character before a four-character
      // extension, e.g. "a.zip" passes while ".zip" is skipped; the match is case-sensitive, so
      // "p.ZIP" is skipped.
      if (name != null && name.length() >= 5)
        ext = name.substring(name.length() - 4);
      else
        continue;
      if (".xml".equals(ext) || ".zip".equals(ext))
      {
        addProto(fi);
      }
    }
  }

  public void pasteElement()
  {
    // The clipboard holds a deep clone made by copy or cut, and it is cleared after pasting, so
    // each copied element can be pasted only once.
    if (_biblioPanel.getClipBord() == null)
      return;
    Element n = (Element) _biblioPanel.getClipBord();
    Element cur = (Element) getBiblioTree().getCurDir();
    _biblioPanel.getDOMTreeModel().appendElement(cur, n);
    _biblioPanel.updateAfterModification(cur);
    _biblioPanel.setClipBord(null);
  }

  public void copyElement()
  {
    Node cur = getBiblioTree().getSelectedNode();
    // With no selection the document's first child is used instead.
    if (cur == null)
      cur = _biblioPanel.getW3CDoc().getChildNodes().item(0);
    // A node is copied only when its parent is an element, so a node hanging directly under the
    // document is never put on the clipboard.
    if (cur.getParentNode() instanceof Element)
      _biblioPanel.setClipBord(cur.cloneNode(true));

  }

  public void cutElement()
  {
    Node cur = getBiblioTree().getSelectedNode();
    if (cur == null)
      cur = _biblioPanel.getW3CDoc().getChildNodes().item(0);
    // Unlike copy, the clone is stored whatever the parent; delElement then removes the node only
    // when its parent is an element, so cutting a top-level node fills the clipboard without
    // removing anything.
    _biblioPanel.setClipBord(cur.cloneNode(true));
    delElement();
  }

  public void delElement()
  {
    // delElement(Node) receives the selection, which may be null and then falls back to the
    // document's first child.
    delElement(getBiblioTree().getSelectedNode());
  }

  public void delElement(Node cur)
  {
    Node parent;
    if (cur == null)
      cur = _biblioPanel.getW3CDoc().getChildNodes().item(0);
    // Only element nodes whose parent is also an element are removed, so a node directly under the
    // document stays.
    if (cur instanceof Element)
    {
      Element c = (Element) cur;
      parent = c.getParentNode();
      if (parent instanceof Element)
      {
        _biblioPanel.getDOMTreeModel().removeElement(c);
        _biblioPanel.updateAfterModification((Element) parent);
        // The parent becomes both current directory and selection so that the tree no longer
        // points at the removed node.
        getBiblioTree().setCurDir(parent);
        getBiblioTree().setSelectedNode(parent);
      }
    }
  }

  public void delMultiElement()
  {
    ArrayList a = getBiblioTree().getMultiSelectedNodes();
    // With several nodes selected only "file" nodes are deleted, so directories survive a
    // multi-delete; a single selected node of any kind is deleted, and an empty selection does
    // nothing.
    if (a.size() > 1)
    {
      for (Iterator iter = a.iterator(); iter.hasNext();)
      {
        Node element = (Node) iter.next();
        if (element.getNodeName().equals("file"))
        {
          delElement(element);
        }
      }
    }
    else if (a.size() == 1)
    {
      delElement((Node) a.get(0));
    }
  }

  protected void newLibrary()
  {
    if (!preCloseLibrary())
    {
      // No setVisible call follows here to consume the flag set by a cancelled preCloseLibrary, so
      // it is cleared directly; otherwise the next show or hide would be swallowed.
      _cancelClose = false;
      return;
    }

    File selected = FileUtility.chooserSaveAsFile(this, "xml", _biblioPanel.getBiblioPath());
    if (selected == null)
      return;
    // The empty library is created at the chosen file and then opened the same way as any other
    // library.
    _biblioPanel.createEmptyBiblio(selected);
    doOpenLibrary(selected);
  }

  /**
   * operation d'ouverture d'une bibliotheque: selection de la bibliotheque
   * suivant la logique definie dans BiblioUtil, reconstruction de l'index
   * eventuellement, ouverture de l'index
   * 
   */
  protected File openLibrary()
  {
    // The chosen directory gets its index.xml rebuilt, with ".zip" passed as the filter argument,
    // and that index is opened; the directory is returned, or null when nothing was chosen.
    File selected = BiblioUtil.selectLibrary(this, _biblioPanel.getBiblioPath());
    if (null != selected)
    {
      File resu = new File(selected, "index.xml");
      BiblioUtil.buildBiblioIndexFile(this, selected, resu, ".zip");
      doOpenLibrary(resu);
    }
    return selected;
  }

  /**
   * reconstruction de l'index, meme si celui ci n'a pas ete modifie
   * 
   */
  protected void refreshLibrary()
  {
    // The current library string is used as a directory: its index.xml is rebuilt and reopened,
    // and unsaved tree changes are not asked about first.
    String selected = _biblioPanel.getCurrentLibrary();
    File resu = new File(selected, "index.xml");
    BiblioUtil.buildBiblioIndexFile(this, new File(selected), resu, ".zip");
    doOpenLibrary(resu);
  }

  protected void exploreLibrary()
  {
    String selected = _biblioPanel.getCurrentLibrary();
    CvtDesktop.open(new File(selected));
  }

  /**
   * @param selected
   */
  protected void doOpenLibrary(File selected)
  {
    // The title is reset afterwards because it shows the current library name.
    _biblioPanel.openLibrary(selected);
    System.gc();
    setTitle(getBiblioTitle());
  }

  /**
   * @return false: canceled open new library
   */
  protected boolean preCloseLibrary()
  {
    //Rien a faire si contenu inchange
    if (!_biblioPanel.isModified())
      return true;

    //Veut il sauver ceux deja ouvert avant de les fermer ?
    StringBuffer msg = new StringBuffer();
    // The prompt is the modified-file text, a space, the library file name, a newline and the save
    // question.
    msg.append(ResCvt.getString("DLG_MSG_FILE_MODIFIED"));
    msg.append(" ");
    msg.append(_biblioPanel.getXmlFile().getName());
    msg.append("\n");
    msg.append(ResCvt.getString("DLG_MSG_FILE_QUESTION_SAVE"));
    int response = JOptionPane.showConfirmDialog(this, msg.toString(), "Question", JOptionPane.YES_NO_CANCEL_OPTION,
        JOptionPane.QUESTION_MESSAGE);
    // Yes saves and then proceeds, No proceeds without saving, and cancelling or closing the
    // dialog falls to default, which sets _cancelClose and returns false.
    switch (response)
    {
      case JOptionPane.YES_OPTION:
        saveLibrary();
        return true;
      case JOptionPane.NO_OPTION:
        //Ferme le doc sans sauvegarder
        return true;
        
      default:
        _cancelClose = true;
        return false;
    }

  }

  protected void saveLibraryAs()
  {
    // A cancelled chooser leaves the current library and file untouched.
    File selected = FileUtility.chooserSaveAsFile(this, "xml", _biblioPanel.getBiblioPath());
    if (selected == null)
      return;
    // The current tree is written to the new file, and the library is then reopened from that
    // file.
    _biblioPanel.writeToXML(selected);
    doOpenLibrary(selected);
  }

  protected void saveLibrary()
  {
    // Overwrites the file the library was opened from, without asking first.
    _biblioPanel.writeToXML(_biblioPanel.getXmlFile());
  }

  public Appl getAppl()
  {
    return _appl;
  }

  protected QBiblioTree getBiblioTree()
  {
    // The panel's tree is cast to QBiblioTree, whose directory, selection and sorting methods the
    // commands above rely on.
    return (QBiblioTree) _biblioPanel.getBiblioTree();
  }

  // methode de LanguageChangeListener
  public void refreshUI()
  {
    // The title, the panel and the action labels are all read again so they follow the newly
    // chosen language.
    setTitle(getBiblioTitle());
    _biblioPanel.refreshUI();
    _actionMap.refreshUI();
  }

}
