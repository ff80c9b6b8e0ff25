/*
 * Dialog for reordering and deleting the entries of a page list shown in a JList. create() builds
 * an ArrayListModel, the list and three icon buttons beside it. Each button acts on the selected
 * index through the model and then moves the selection, and each selection change re-runs
 * updateCtrl() to enable or disable the buttons. Callers pass the pages in with setList and read
 * them back with getList.
 */
package Cvt.Box;

import Cvt.Appl;
import Cvt.Res.ResCvt;
import Cvt.Util.ArrayListModel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class BoxPagesManager extends BoxDialog {

  protected JButton m_ctrlButUp;
  protected JButton m_ctrlButErase;
  protected JButton m_ctrlButDown;
  protected JList m_ctrlListPage;
  protected ArrayListModel m_model;
  
  public BoxPagesManager(JFrame owner) {
    super(owner);
    setTitle(ResCvt.getString("DLG_PAGE_MANAGER_TITLE"));
  }

  /**
   * Reads through m_model, which only create() builds, so calling this or setList before create()
   * fails on a null model.
   */
  public List getList() {
    return m_model.getList();
  }

  public void setList(List list) {
    m_model.setList(list);
  }
  
  /**
   * Creation des differents buts de la boite de dialogue
   * @return boolean succes ou non
   */
  protected boolean create() {
    // The base dialog must be created first, since _root and the buttons added below come from it;
    // on failure nothing here is built.
    if ( !super.create() )
      return false;
    
    m_model = new ArrayListModel();
    
    _root.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
    
    getContentPane().add(_root);

    JPanel panPagSel = new JPanel();
    panPagSel.setLayout(new BorderLayout());
    panPagSel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    
    m_ctrlListPage = new JList(m_model);
    m_ctrlListPage.addListSelectionListener(new ListSelectionListener(){
      public void valueChanged(ListSelectionEvent arg0) {
        updateCtrl();
      }

    });
    
    panPagSel.add(new JScrollPane( m_ctrlListPage ), "Center");
    JPanel pagMan = new JPanel(new BorderLayout(0, 5));
    pagMan.setBorder(BorderFactory.createEmptyBorder(40, 10, 40, 0));
    
    ImageIcon image = new ImageIcon(Appl.getImag("Global.Up"));
    m_ctrlButUp = new JButton(image);
    m_ctrlButUp.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    // Calls the model's down with the selected index, then selects the row above, e.g. row 3
    // becomes row 2.
    m_ctrlButUp.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        int iSel = m_ctrlListPage.getSelectedIndex();
        m_model.down(iSel);
        m_ctrlListPage.setSelectedIndex(iSel-1);
      }
    });

    pagMan.add(m_ctrlButUp, "North");
    image = new ImageIcon(Appl.getImag("Global.Del"));
    m_ctrlButErase = new JButton(image);
    m_ctrlButErase.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    m_ctrlButErase.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        int iSel = m_ctrlListPage.getSelectedIndex();
        m_model.removeAt(iSel);
        // After removal the selection moves to the previous row, or stays at row 0 when the first
        // row was removed.
        m_ctrlListPage.setSelectedIndex(iSel <=0 ? 0 : (iSel-1));
      }
    });
    
    pagMan.add(m_ctrlButErase, "Center");
    image = new ImageIcon(Appl.getImag("Global.Down"));
    m_ctrlButDown = new JButton(image);
    m_ctrlButDown.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    m_ctrlButDown.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        int iSel = m_ctrlListPage.getSelectedIndex();
        // Calls the model's up with the selected index, then selects the row below.
        m_model.up(iSel);
        m_ctrlListPage.setSelectedIndex(iSel+1);
      }
    });
    pagMan.add(m_ctrlButDown, "South");
    
    panPagSel.add(pagMan, "East");
    _root.add(panPagSel, "Center");

    addButtons();
    
    setSize(260, 300);
    setResizable(true);
    centerBox();

    return true;
  }

  /**
   * Example with 3 pages and row 2 selected: up is enabled (2 > 0), down is disabled (2 < 2 is
   * false), erase is enabled (3 > 1). Erase depends only on the page count, so the last remaining
   * page cannot be deleted.
   */
  protected void updateCtrl() {
    int iSel = m_ctrlListPage.getSelectedIndex();
    m_ctrlButUp.setEnabled(iSel > 0);
    m_ctrlButDown.setEnabled(iSel < m_model.getSize()-1);
    m_ctrlButErase.setEnabled(m_model.getSize() > 1);
  }

}
