package Cvt.Box;

import Bool.Doc.BoolLogSysComponent;
import Bool.Res.ResAralia;

import Cvt.Appl;
import Cvt.Logical.Logical;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;

/**
 * Cette boite de dialogue permet de choisir des composants.
 * Cette boite de dialogue doit etre utiliser dans le cadre d'un projet Aralia :
 * On doit donner les types de données acceptées dans l'arbre
 * On doit donner le composant parent
 * On peut verifier que pour ce composant parent, les enfants candidats
 * sont bien accesibles : (classe BoolLogSysComponent)
 *
 */
public class BoxSelectComponents extends BoxSelectLogicals
{

  /**
   * le composant parent
   */
  protected Logical _log;

  // les deux choix pour composants Aralia ou systemes :
  protected JRadioButton _componentsCtrl;
  protected JRadioButton _systemsCtrl;

  /**
   * Création de la boite de dialgue
   * dans le context window courant
   * L'appel est contextuel de la fenetre appelante
   *
   * @param window
   * @return
   */
  public static BoxSelectComponents create(Window window)
  {
    // The dialog is parented by the calling frame or dialog. Any other window, including null,
    // falls back to the main application.
    if (window instanceof JFrame)
      return new BoxSelectComponents((JFrame) window);
    else if (window instanceof JDialog)
      return new BoxSelectComponents((JDialog) window);
    else
      return new BoxSelectComponents(Appl.getAppl());
  }

  // constructeur appelé par create()
  public BoxSelectComponents(JFrame frame)
  {
    super(frame);
  }

  // constructeur appelé par create()
  public BoxSelectComponents(JDialog dialog)
  {
    super(dialog);
  }

  /**
   * Constructeur classique
   *
   * @param window
   */
  public BoxSelectComponents(Window window)
  {
    super(window);
  }

  /**
   * On recupere le composant parent
   * Il va servir à verifier ceux que nous selectionnons sont bien des enfants
   * Valides
   * Nous nous limitons ainsi à un seul niveau d'enfants
   */
  public void setLogical(Logical log)
  {
    _log = log;
  }

  /**
   * On surcharge pour partager l'onglet
   * En deux :
   * <ul>
   * <li>Une partie pour les composants
   * Qui est la partie arbre</li>
   * <li>Une partie pour les systemes
   * Qui est la partie tableau</li>
   * <ul>
   * <p/>
   * Un seul des deux partie est visible
   *
   * @return
   */
  protected JPanel createContentPanel(JComponent _tree, JComponent _tablePanel)
  {
    // Tree panel
    JPanel treePanel = new CvtJPanel();
    treePanel.add(new JLabel(ResAralia.getString("DLG_SYS_COMP_SELECT_COMPS")), new GBC(0, 0).setFill(GBC.BOTH).setWeight(100, 0).setAnchor(GBC.NORTH).setInsets(5, 5, 5, 5));
    treePanel.add(_tree, new GBC(0, 1).setFill(GBC.BOTH).setWeight(100, 100).setAnchor(GBC.NORTH).setInsets(5, 5, 5, 5));

    // Table panel
    JPanel tablePanel = new CvtJPanel();
    tablePanel.add(new JLabel(ResAralia.getString("DLG_SYS_COMP_SELECT_SYS")), new GBC(0, 0).setFill(GBC.BOTH).setWeight(100, 0).setAnchor(GBC.NORTH).setInsets(5, 5, 5, 5));
    tablePanel.add(_tablePanel, new GBC(0, 1).setFill(GBC.BOTH).setWeight(100, 100).setAnchor(GBC.NORTH).setInsets(5, 5, 5, 5));

    // les deux controles radios
    _componentsCtrl = new JRadioButton(ResAralia.getString("DLG_SYS_COMP_COMP"));
    _componentsCtrl.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // ON visible la partie composants
        // on desactive la partie systemes
        treePanel.setVisible(true);
        tablePanel.setVisible(false);

      }
    });

    _systemsCtrl = new JRadioButton(ResAralia.getString("DLG_SYS_COMP_SYS"));
    _systemsCtrl.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // ON visible la partie systemes
        // on desactive la partie composants
        treePanel.setVisible(false);
        tablePanel.setVisible(true);

      }
    });
    // The group keeps exactly one of the two radio buttons selected.
    ButtonGroup buttonGroup = new ButtonGroup();
    buttonGroup.add(_componentsCtrl);
    buttonGroup.add(_systemsCtrl);

    // on ajoute le tout
    JPanel p = new CvtJPanel();
    p.setPreferredSize(new Dimension(200, 400));

    // on n'etend pas les controles radios
    p.add(_componentsCtrl, new GBC(0, 0).setFill(GBC.NONE).setWeight(100, 0).setAnchor(GBC.EAST).setInsets(10, 5, 5, 5));
    p.add(_systemsCtrl, new GBC(1, 0).setFill(GBC.NONE).setWeight(100, 0).setAnchor(GBC.WEST).setInsets(10, 5, 5, 5));
    // on etend les deux panels qui se superposent
    p.add(treePanel, new GBC(0, 1, 2, 1).setFill(GBC.BOTH).setWeight(100, 100).setAnchor(GBC.NORTH).setInsets(10, 5, 5, 5));
    p.add(tablePanel, new GBC(0, 1, 2, 1).setFill(GBC.BOTH).setWeight(100, 100).setAnchor(GBC.NORTH).setInsets(10, 5, 5, 5));

    // doClick fires the action listener, unlike setSelected. The dialog therefore opens with the
    // tree shown and the tables hidden.
    _componentsCtrl.doClick();
    return p;
  }

  /**
   * On surcharge farouchement pour venir ici verifier
   * Que les enfants selectionnés
   * sont bien acceptés par le composant père
   *
   * @throws DialogException
   */
  protected void copyFromCtrl() throws DialogException
  {
    // si on n'a pas séléctionner les composants
    // on supprime d'office toute l'arbre
    if (!this._componentsCtrl.isSelected())
      this._treePanel._tree.clearSelection();

    // si on n'a pas selectionné les systemes
    // on supprime d'office toute la table
    if (!this._systemsCtrl.isSelected())
    {
      // Both clearings must run before super.copyFromCtrl reads the selections. Only the visible
      // half (tree or tables) then contributes items.
      for(JTable table : _logSelectionLists.values())
        table.clearSelection();
    }

    // d'abord la sélection de l'arbre et de la table
    super.copyFromCtrl();

    // on teste ensuite que la liste des enfants sélectionnés
    //est bien acceptable pour la classe parent
    testLogicalsList(_log, _selectedItems);
  }

  /**
   * Mise à jour 
   */
  protected void copyToCtrl()
  {
    // The parent pushes _selectedItems into the tree and rebuilds the tables, so the tree's
    // selection count below reflects the preselection.
    super.copyToCtrl();

    if((_selectedItems != null) && (_selectedItems.size() > 0))
    {
      // If any preselected item landed in the tree, the components view is shown; otherwise the
      // systems view. A null or empty preselection shows components.
      if(this._treePanel._tree.getSelectionCount() > 0)
        _componentsCtrl.doClick();
      else
        _systemsCtrl.doClick();
    }
    else
      _componentsCtrl.doClick();
  }

  /**
   * On verifie que la liste de composants est bien valide
   * Pour le composant
   *
   * @param log         le composant sur lasquel ajouter
   * ls        les composants a ajouter
   * @throws DialogException
   */
  protected void testLogicalsList(Logical log, List<Logical> ls) throws DialogException
  {
    // Receives the refusal text written by allowChildren, which becomes the error message.
    StringBuffer s = new StringBuffer();

    // les composants peuvent etre insérés dans le composant d'accueil ?
    // On regarde par rapport à la liste des enfants logiques acceptables
    Iterator i = ls.iterator();
    // An empty list passes without any check.
    while (i.hasNext())
    {
      Logical child = (Logical) i.next();
      // _log must have been set with setLogical to a BoolLogSysComponent whenever items are
      // selected. Checking stops at the first refused child.
      if (!((BoolLogSysComponent) log).allowChildren(child, s))
      {
        // The error is tied to the components radio button.
        throw new DialogException(s.toString(), _componentsCtrl);
      }
    }
  }
}
