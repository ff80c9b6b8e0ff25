package Petri.Simul;

import Cvt.Action.GrifUIAction;
import Cvt.GrifUIException;
import Cvt.Util.Swing.CvtJPanelWithTitleAndIcon;

import Petri.PAppl;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JToolBar;

/**
* This class contains the pannels for History and SimulToolBar
* created only on user request
*/
public class PViewSimulation extends CvtJPanelWithTitleAndIcon
{
  PAppl _appl;
  private PPanelHistory _historyPanel;
  private PPanelTimeView _timePanel;


  /** Contruct the view & create components */
  public PViewSimulation(PAppl appl)
  { super(new BorderLayout());
    // Set before createPanel because the panels are built from _appl.getSimul().
    _appl = appl;
    createPanel();
  }


/*------------------------------------------------------------
** Creation components
------------------------------------------------------------*/
  /** create the global panel and the differents components */
  private void createPanel()
  { _historyPanel = createDataPanel();
    _timePanel = createStatebar();

    // Toolbar at the top, history in the centre, time bar at the bottom.
    add(createToolbar(),BorderLayout.NORTH);
    add(_historyPanel,BorderLayout.CENTER);
    add(_timePanel,BorderLayout.SOUTH);
  }

  /** create the toolbar with the simulation actions */
  private Component createToolbar()
  { JToolBar toolBar = new JToolBar();
    GrifUIAction a = null;
    // Each action is looked up by name and skipped when absent; a GrifUIException stops the
    // remaining buttons but the partly filled toolbar is still returned.
    try
    { a=_appl.getAction("simulStartOpt"); if (a!=null) a.addTo(toolBar);
      a=_appl.getAction("simulGoInitialState"); if (a!=null) a.addTo(toolBar);
      a=_appl.getAction("simulStop"); if (a!=null) a.addTo(toolBar);
      toolBar.addSeparator();
      a=_appl.getAction("simulOptions"); if (a!=null) a.addTo(toolBar);
     }
    catch(GrifUIException ex)
    { ex.printStackTrace();
    }
    return  toolBar;
  }

  private PPanelHistory createDataPanel()
  { return new PPanelHistory(_appl.getSimul(), false);
  }

  private PPanelTimeView createStatebar()
  { return new PPanelTimeView(_appl.getSimul());
  }

  /** refresh : should refresh the action and th different panels */
  public void refreshUI()
  { _historyPanel.refreshUI();
    _timePanel.refreshUI();

    // Refreshes the same four actions as the toolbar, in the same order; a button added there
    // needs its refresh added here.
    GrifUIAction a = _appl.getAction("simulStartOpt");
    if (a!=null) a.refreshUI();
    a=_appl.getAction("simulGoInitialState");
    if (a!=null) a.refreshUI();
    a=_appl.getAction("simulStop");
    if (a!=null) a.refreshUI();
    a=_appl.getAction("simulOptions");
    if (a!=null) a.refreshUI();
  }


}
