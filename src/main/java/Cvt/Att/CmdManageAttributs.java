/*
 * Undoable command that opens the attribute management dialog and keeps clones of the document's
 * attributes from before and after. `undo` and `redo` install one or the other. The dialog is held
 * in a static field shared by every instance and is rebuilt when the application's refresh code
 * changes.
 */
package Cvt.Att;

import Cvt.Cmd.Command;
import Cvt.Document;

public class CmdManageAttributs  extends Command
{

  public CmdManageAttributs(Document doc)
  {
      super(doc);
  }

  private static BoxManageAttibuts _dlg = null;
  protected static int	_codeRefresh =-1;

  protected BoxManageAttibuts getDlg()
  {
		// Recreated when no dialog exists yet or when the application's refresh code differs from
		// the one recorded at the last build.
		if (_dlg == null || _doc.getAppl().getCodeRefresh() !=  _codeRefresh)
		{
			_dlg  = new BoxManageAttibuts(_doc.getAppl());
            _dlg.init(_doc);
			_codeRefresh = _doc.getAppl().getCodeRefresh();
		}
		return _dlg;
  }
  
  public void firstdo()
     {

				_oldAtts = _doc.getAttributs().clone();
        		_newAtts = _doc.getAttributs().clone();

				BoxManageAttibuts dlg = getDlg();
				dlg.init(_doc);

				// When the modal dialog returns false, the command is marked as having no effect
				// and both attribute sets stay clones of the current ones.
				if( ! dlg.DoModal() )
					{
						this.withoutEffect = true;
						return;
                    }
                
				_newAtts = dlg.attribut;
            
    }
    public boolean isUndoable() { return true;}

    public void redo()
    {
        _doc.setAttributs(_newAtts);
    }

	public void undo()
     {
            _doc.setAttributs(_oldAtts);
	}

	Attributs		   _oldAtts;
    Attributs		   _newAtts;
}
