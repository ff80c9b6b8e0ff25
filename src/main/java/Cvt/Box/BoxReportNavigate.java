/*
 * Lets the user step through the report nodes that observe one graphical node, showing each report
 * in the main view as it is selected. The constructor gathers those reports into _reportsData.
 * create() builds a button naming the source node, previous/next arrows around a position label,
 * and a list backed by that same list. Any change of list selection runs updateCtrl, which
 * displays the chosen report and refreshes the label and the arrows. DoModal stops with a message
 * when there is no report, and otherwise selects the first row before showing the dialog.
 */
package Cvt.Box;

import Cvt.Appl;
import Cvt.Graphic.NodeObserver;
import Cvt.Graphic.ToolNode;
import Cvt.Graphic.ToolReport;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Util.GBC;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class BoxReportNavigate extends BoxDialog
{
  /**
   * Each list row index maps to the same index here; the list is filled only in the constructor.
   */
  private ArrayList<ToolNode> _reportsData;
  private ToolNode _grf;

  private JList _reportsList;
  private ReportTableModel _reportTableModel;
  private JLabel _position;
  private JButton _prev, _next;

  public BoxReportNavigate(Appl appl, ToolNode grf)
  {
    super(appl, false);
    _grf = grf;
    _reportsData = new ArrayList<ToolNode>();

    // Only observers that are ToolReport instances are kept, in the order getObservers returns
    // them.
    for(NodeObserver obs : _grf.getObservers())
      if(obs instanceof ToolReport)
        _reportsData.add((ToolNode)obs);
  }

  @Override
  protected boolean create()
  {
    super.create();

    setSize(300, 300);
    setTitle(ResCvt.getString("MENU_TOOLS_REPORT_NAVIGATE"));
    setResizable(true);
    setModal(true);

    JPanel mainPanel = new JPanel(new GridBagLayout());

    //Info
    JPanel infoPanel = new JPanel(new GridBagLayout());
    infoPanel.add(new JLabel(ResCvt.getString("DLG_MSG_NAVIGUATE_INFO")), new GBC(0, 0).setAnchor(GBC.WEST).setFill(GBC.NONE));
    String initName = "";
    Logical currentLogical = _grf.getParentDoc().getMediator().getLogical(_grf);
    String name = (String)currentLogical.getProperty("Name");
    String exportName = currentLogical.getExport();
    // The longer of the Name property and the export name labels the button; on equal length the
    // export name wins, so "AB" beats "A" and a tie of "AB" and "CD" gives "CD".
    if(name.length() > exportName.length())
      initName = name;
    else
      initName = exportName;
    JButton nodeButton = new JButton(initName);
    nodeButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Clicking the name brings the source node back into the main view.
        _grf.getParentDoc().getAppl().displayGraphical(_grf);
      }
    });
    nodeButton.setBorder(BorderFactory.createEmptyBorder());
    infoPanel.add(nodeButton, new GBC(1, 0).setFill(GBC.HORIZONTAL).setInsets(0, 5, 0, 5));
    mainPanel.add(infoPanel, new GBC(0, 0).setInsets(15, 20, 10, 20).setWeight(0, 0));

    //Navigator
    _position = new JLabel("");
    _prev = new JButton(new ImageIcon(Appl.getImag("previous.gif")));
    _prev.setBorder(BorderFactory.createEtchedBorder());
    _prev.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        int index = _reportsList.getSelectedIndex();
        // The index > 0 test also rejects -1, so with no selection this button does nothing.
        if (index > 0)
          _reportsList.setSelectedIndex(index - 1);
      }
    });
    _next = new JButton(new ImageIcon(Appl.getImag("next.gif")));
    _next.setBorder(BorderFactory.createEtchedBorder());
    _next.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        int index = _reportsList.getSelectedIndex();
        // With no selection the index is -1, which is below size - 1 for any non-empty list, so
        // Next then selects row 0.
        if (index < _reportsData.size() - 1)
          _reportsList.setSelectedIndex(index + 1);
      }
    });

    JPanel controlPanel = new JPanel(new GridBagLayout());
    controlPanel.add(_prev, new GBC(0, 0).setFill(GBC.NONE).setWeight(0, 0).setInsets(5));
    controlPanel.add(_position, new GBC(1, 0).setFill(GBC.NONE).setWeight(0, 0).setInsets(5));
    controlPanel.add(_next, new GBC(2, 0).setFill(GBC.NONE).setWeight(0, 0).setInsets(5));
    mainPanel.add(controlPanel, new GBC(0, 1).setFill(GBC.NONE).setWeight(0, 0));

    //Table
    _reportTableModel = new ReportTableModel();
    _reportsList = new JList(_reportTableModel);
    _reportsList.getSelectionModel().addListSelectionListener(new ListSelectionListener()
    {
      public void valueChanged(ListSelectionEvent e)
      {
        // The arrow buttons only change the selection, so displaying the report and updating the
        // label happen here.
        updateCtrl();
      }
    });
    mainPanel.add(new JScrollPane(_reportsList), new GBC(0, 2).setFill(GBC.BOTH).setInsets(10).setWeight(100, 200));

    _root.add(mainPanel, BorderLayout.CENTER);
    getContentPane().add(_root);

    // Affichage des boutons
    addButtons(true, false, false);

    pack();
    centerBox();
    return false;
  }

  private void updateCtrl()
  {
    int index = _reportsList.getSelectedIndex();
    if(index != -1)
    {
      // The label is one-based, so index 2 of 5 reports gives "3/5"; with no selection the label
      // keeps its last text.
      ToolNode reportNode = _reportsData.get(index);
      _grf.getParentDoc().getAppl().displayGraphical(reportNode);

      StringBuffer positionBuf = new StringBuffer();
      positionBuf.append(String.valueOf(index + 1));
      positionBuf.append("/");
      positionBuf.append(String.valueOf(_reportsData.size()));
      _position.setText(positionBuf.toString());
      _position.repaint();
    }

    // With index -1 and a non-empty list, Next stays enabled and Previous is disabled.
    _next.setEnabled(index < (_reportsData.size() - 1));
    _prev.setEnabled(index > 0);
  }

  public boolean DoModal()
  {
    _response = false;

    // An empty report list shows a message and returns false without ever building the dialog.
    if (_reportsData.size() == 0)
    {
      JOptionPane.showMessageDialog(_parentFrame, ResCvt.getString("DLG_MSG_NAVIGUATE_NO_REPORT"));
      return false;
    }

    if (!_isCreate)
      create();

    // Selecting row 0 fires the selection listener, so the first report is displayed before the
    // dialog becomes visible.
    copyToCtrl();
    setModal(true);
    setVisible(true);
    return _response;
  }

  protected void copyToCtrl()
  {
    if (_reportsData.size() > 0)
      _reportsList.setSelectedIndex(0);
  }

  /**
   * The model is a read-only view of _reportsData, and listener registration does nothing, so it
   * depends on that list never changing after construction.
   */
  class ReportTableModel implements ListModel
  {
    ReportTableModel()
    {
    }

    public void addListDataListener(ListDataListener l)
    {
    }

    public Object getElementAt(int index)
    {
      ToolNode report = _reportsData.get(index);
      // Each row shows the full name of the page that holds the report, not the report itself.
      return report.getParentPage().getFullName();
    }

    public int getSize()
    {
      return _reportsData.size();
    }

    public void removeListDataListener(ListDataListener l)
    {

    }
  }

  public String getJavaHelpID()
  {
    return "AideSaisie.Naviguer.Renvois";
  }
}
