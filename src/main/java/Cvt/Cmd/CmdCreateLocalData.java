package Cvt.Cmd;

import Cvt.Appl;
import Cvt.Box.BoxCreateLocalData;
import Cvt.Document;
import Cvt.Graphic.ToolData;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogVar;
import Cvt.Res.ResCvt;

import javax.swing.JOptionPane;

/**
 * Create data in document.
 */
public abstract class CmdCreateLocalData extends CmdCreateGraph
{
  protected LogVar _data;
  protected CmdLogDataAdd _cmdLogCreation;

  public CmdCreateLocalData (Document doc, ToolData tool)
  {
    super (doc, tool);
  }

  /**Create the createLocalDatadialog box and return it
   * @return the dialogBox */
  protected BoxCreateLocalData getDlg ()
  {
    return null;
  }

  public void firstdo ()
  {
    BoxCreateLocalData dlg = getDlg ();
    // If dialog box not defined, do nothing
    if (dlg == null)
      return;
    DataManager dataMan = _doc.getLogicalManager ();
    dlg.setDatamanager (dataMan);
    // The loop runs until a data is chosen. Data preset through setLogicalData skips it, and
    // cancelling sets withoutEffect. Existing data already shown by another graphic is refused and
    // the dialog opens again.
    while (_data == null)
    {
      if (! dlg.DoModal ())
      {
        withoutEffect = true;
        return;
      }
      // need to create or select a new data
      
      if (dlg._newData)
      {
        _data = dlg._selectedData;
        // To be continued in next turn of loop.
      }
      else // A data must be selected.
      {
        // Verify is selected data is already associated with a graphic
        if (_doc.getMediator ().getGraph (dlg._selectedData) != null)
        {
          JOptionPane.showMessageDialog (Appl.getAppl (),
                                         ResCvt.getString ("DLG_MSG_LOCAL_DATA_ONLY_ONE_GRAPH"),
                                         ResCvt.getString ("GLOBAL_ERROR"),
                                         JOptionPane.ERROR_MESSAGE);
          // To be continued in next turn of loop.
        }
        else
        {
          _data = dlg._selectedData;
          // end while loop
        }
      }
    }

    // Register the data in the manager if it isn't known yet
    if (dataMan.findByNamespace (_data.getDataType (),
                                 (String)_data.getProperty ("Name")) == null)
    {
      _cmdLogCreation = new CmdLogDataAdd (_doc, dataMan, _data.getDataType (), _data);
      _cmdLogCreation.firstdo ();
    }
    _doc.getMediator ().addConnect (_graf, _data);
    super.firstdo ();
    _doc.setModified (true);
    refresh ();
  }

  public void undo ()
  {
    // Undo runs in reverse order: the graphic first, then the connection, then the registration.
    super.undo ();
    _doc.getMediator ().removeConnect (_graf, _data);
    // cmdLogCreation can be null is user selectecd a already open data.
    if (_cmdLogCreation != null)
      _cmdLogCreation.undo ();
    _doc.setModified (true);
    refresh ();
  }

  public void redo ()
  {
    // cmdLogCreation can be null is user selectecd a already open data.
    if (_cmdLogCreation != null)
      _cmdLogCreation.redo ();
    _doc.getMediator ().addConnect (_graf, _data);
    super.redo ();
    _doc.setModified (true);
    refresh ();
  }
  
  public void setLogicalData (LogVar dat)
  {
    _data = dat;
  }
}
