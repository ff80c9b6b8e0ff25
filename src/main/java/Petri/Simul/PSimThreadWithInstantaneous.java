package Petri.Simul;

import Cvt.Appl;
import Cvt.Box.BoxDialog;
import Cvt.Graphic.ToolNode;
import Cvt.Util.ArrayListModel;

import Petri.Doc.PLogTrans;
import Petri.Doc.PSimTransition;
import Petri.Doc.PSimulator;
import Petri.Res.ResPetri;

import com.total.moca.MocaException;

import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** abstract Thread which manages Instantaneous transition (step 2 and further) or LoopsComponents
*/
public abstract class PSimThreadWithInstantaneous extends PSimThread
{
  /** fire instantaneous if RUN option is set */
  boolean _optRun = false;
  /** number of loops, setted from option panel */
  long _optMaxLoop = 0;

  /**
   * Instantaneous transitions fired by this thread; never cleared, so the count spans the whole
   * run.
   */
  ArrayList<PSimTransition> _loops;


  /** constructor
  * @param sim simulator used
  */
  protected PSimThreadWithInstantaneous(PSimulator sim)
  { super(sim);
    // set option from PSimulOption
    _optRun = ((Boolean)_doc.getDocOptions().getProperty("Simul","Run")).booleanValue();
    _optMaxLoop = ((Long)_doc.getDocOptions().getProperty("Simul","Loop")).longValue();
    // A Loop option below 1 becomes 1 and also turns Run off, so no instantaneous transition is
    // fired.
    if (_optMaxLoop<1)
    { _optMaxLoop = 1; // corrected _optMaxLoop
      _optRun = false; // and _optRuN
    }
    //
    _loops = new ArrayList<>();
  }


  /** special initialise when Thread launched (was pause before) */
  protected void initialise()
  { _controler.setMaximumProgress(_optMaxLoop*3);
    _controler.setCurrentProgress(_optMaxLoop/2);
  }

  /** should be redefined to verify the specdific condition to stop the simul */
  protected boolean isFinishInstantaneous()
  { if (_optRun)                                                      // run option ?
    { if (_sim.getMocaSimulator().nextInstantaneousTr()>=0) return false;  // if instantaneous ?
    }
    return true;
  }

  /** operation used in the simulation cycle after each move */
  protected void playOneInstantaneous() throws MocaException
  { if (_optRun)                                                // run option ?
    { int tri = _sim.getMocaSimulator().nextInstantaneousTr();  // get an instantaneous
      // Relies on isFinishInstantaneous having returned false, so tri is not negative here.
      PLogTrans t = _sim.getTransAt(tri);
      PSimTransition simt = _sim.createSimTransition(t).setUser(false); // set transition to fire
      // A refused fire stops the thread without recording the transition in _loops.
      if (!_sim.fireTransition(simt,true))                      // fire if possible
      { requestStop();
        return;
      }
      //move ...
      _loops.add(simt);
      _controler.setCurrentProgress(_optMaxLoop+2*_loops.size());
      //  infinite loop ?
      if (_loops.size()>= _optMaxLoop)
      { requestStop();
        BoxLoops dlg = getDlgLoop();
        dlg.setList(_loops);
        dlg.DoModal();
      }
    }
  }


  static protected BoxLoops _dlgLoop=null;
  static protected int _codeRefresh=-1;

  /**
   * One dialog shared by all threads, rebuilt whenever the application's refresh code differs from
   * the one it was built with.
   */
  static protected BoxLoops getDlgLoop()
  { if ((_dlgLoop==null)||(Appl.getAppl().getCodeRefresh()!=_codeRefresh))
    { _dlgLoop = new BoxLoops(Appl.getAppl());
      _codeRefresh = Appl.getAppl().getCodeRefresh();
    }
    return _dlgLoop;
  }



  static class BoxLoops extends BoxDialog
  {
    protected JList m_ctrlListPage;

    protected ArrayListModel<PSimTransition> m_model;

    public BoxLoops(Appl appl)
    { super(appl);
      setTitle(ResPetri.getString("DLG_SIMULT_LAUNCH_ERROR"));
    }

    public List getList()
    { return m_model.getList();
    }
    /** set list to dialog */
    public void setList(List<PSimTransition> list)
    { m_model.setList(list);
    }

    @Override
    protected boolean create()
    { if (!super.create()) return false;
      //
      m_model = new ArrayListModel<PSimTransition>()
      { @Override public Object getElementAt(int i)
        { PLogTrans t = get(i).getTrans();
          // Each row shows the transition's export text, then the full name of its page in
          // brackets.
          StringBuffer sb =  new StringBuffer(32);
          sb.append(t.getExport());
          sb.append("    [");
          ToolNode g =(ToolNode)(t.getDoc().getMediator().getGraph(t));
          g.getParentPage().getFullName(sb);
          sb.append("]");
          return sb.toString();
        }
      };
      //////////////////////
      _root.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
      getContentPane().add(_root);
      /////////////////////////////////
      m_ctrlListPage = new JList<>(m_model);
      m_ctrlListPage.addListSelectionListener(new ListSelectionListener()
      { public void valueChanged(ListSelectionEvent e)
        { if (e.getValueIsAdjusting()) return;

          int sel =m_ctrlListPage. getSelectedIndex();
          if (sel>=0)
          { PLogTrans t = m_model.get(sel).getTrans();
            if (t!=null) t.getDoc().getAppl().displayLogical(t);
          }
        }
      });
      _root.add(new JScrollPane(m_ctrlListPage),"Center");
      // addTo buttons
      addButtons(false);
      // resize
      pack();
      setResizable(true);
      centerBox();

      return true;
    }

  } // end class BoxLoops



}
