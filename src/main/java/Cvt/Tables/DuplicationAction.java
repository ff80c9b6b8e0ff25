/*
 * Duplicates the Logicals selected in a PanelEditLog and records the additions as undoable
 * commands. With one selection, the user edits a proposed name, which is checked for validity and
 * uniqueness; the clone then gets that name and the next ID for the type. With several selections,
 * a rename dialog chooses automatic naming or a regex find/replace. The regex path validates every
 * new name and rejects names that repeat among themselves or already exist. In both paths the
 * command is executed with firstdo and then pushed onto the document's undo stack.
 */
package Cvt.Tables;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Box.DefaultBoxDialogEx;
import Cvt.Box.RenamePanel;
import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Cmd.CmdLogDatasAdd;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;
import Cvt.Util.CvtLong;
import Cvt.Util.Txt.LogicalRenamer;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JOptionPane;

public class DuplicationAction
    extends GrifAbstractAction
{
    private final PanelEditLog  _panelEditLog;

    public DuplicationAction( PanelEditLog panelEditLog )
    {
        super( "GLOBAL_DUPLICATE", ResIcon.getIcon( "duplicate.gif" ) );
        _panelEditLog = panelEditLog;
    }

    //------------------------------------------------------------------------------
    @Override
    public void actionPerformed( ActionEvent e )
    {
        if ( _panelEditLog.getDocument() == null )
            return;
        final DataManager   manager             = _panelEditLog.getManager();
        final List<Logical> fromWhichToDuplicate= _panelEditLog.getSelectedLogs();
        
        if ( fromWhichToDuplicate.size() == 0)
            return;
        
        Document    doc     = _panelEditLog.getDocument();
        
        if ( fromWhichToDuplicate.size() == 1 )  // Duplication of a single item
        {
            final Logical logicalToDuplicate    = fromWhichToDuplicate.get( 0 );

            LogicalRenamer renamer  = new LogicalRenamer(LogicalRenamer.RenamerType.AUTO);
            
            // The automatic renamer proposes a default, and the user can change it in the input
            // dialog.
            String newName  = renamer.getNewName(manager, logicalToDuplicate, null); 
                    
            newName     = (String)JOptionPane.showInputDialog( _panelEditLog,
                                                ResCvt.getString("DLG_DUPLICATE_ENTER_NEW_NAME"),
                                                ResCvt.getString("DLG_DUPLICATE_ENTER_NEW_NAME"),
                                                 JOptionPane.QUESTION_MESSAGE,
                                                 null,
                                                 null,
                                                 newName);
            
            // A null result means the dialog was cancelled, so a cancel or an empty entry aborts
            // without changes.
            if ((null == newName) || (0 == newName.length()) ) {
                return;
            }

            if ( !manager.verifyName( _panelEditLog.m_modelLog.getType(), newName ) )
            {
                JOptionPane.showMessageDialog( _panelEditLog, ResCvt.getString( "VERIFY_GLOBAL_NAME_ERROR" ) );
                return;
            }

            // Verify that the new name is not already used
            if (manager.findByName(_panelEditLog.m_modelLog.getType(), newName) != null)  {
                JOptionPane.showMessageDialog(_panelEditLog, ResCvt.getString("VERIFY_DATA_NAME_ALREADY_EXISTS"));
                return;
            } 

            Logical duplicatedItem = null;
            try
            {
            	duplicatedItem = logicalToDuplicate.clone();
            }
            catch ( NoSuchMethodError exception )
            {
            	return ;
            }
            duplicatedItem.setProperty("Name", newName);
            // The ID is one above the last ID the manager reports for this type; for example, a
            // last ID of 41 gives 42.
            duplicatedItem.setProperty("ID", new CvtLong(manager.getLastID(_panelEditLog.m_modelLog.getType())+1));
            
            CmdLogDataAdd   newCmd  = new CmdLogDataAdd(doc, manager, _panelEditLog.m_modelLog.getType(), duplicatedItem, true);
            
            // The command is executed first and only then registered for undo, so the undo stack
            // holds only commands that have already run.
            newCmd.firstdo();
            doc.addCommandUndo(newCmd);
        }
        else // Duplication of multiple items
        {
            DefaultBoxDialogEx  boxRenameItems  = new DefaultBoxDialogEx( Appl.getAppl(), new RenamePanel() );
            
            RenamePanel renamePanel     = (RenamePanel)boxRenameItems.getPanel();
            
            if ( !boxRenameItems.DoModal() )
                return;
            
            // The type is taken from the first selection and used for all checks, which assumes
            // the selected items share one type.
            final int   type    = fromWhichToDuplicate.get( 0 ).getDataType();
            
            final ArrayList<String> allNewNames     = new ArrayList<String>( fromWhichToDuplicate.size() );
            
            LogicalRenamer.RenamerType     algo    = renamePanel.getChoice();
            
            if ( algo == LogicalRenamer.RenamerType.AUTO )
            {
                LogicalRenamer renamer  = new LogicalRenamer(algo);
                
                for (Logical l : fromWhichToDuplicate)
                    allNewNames.add(renamer.getNewName( manager, l, allNewNames ) );
            }
            else
            {
                final String    regExp      = renamePanel.getFindRegExp();
                final String    replacement = renamePanel.getReplaceRegExp();

                LogicalRenamer renamer  = new LogicalRenamer(algo, regExp, replacement);
                for (Logical l : fromWhichToDuplicate)
                {
                    final String newName    = renamer.getNewName( manager, l, allNewNames );
                    if ( !manager.verifyName( type, newName ) )
                    {
                        JOptionPane.showMessageDialog(Appl.getAppl(), 
                            ResCvt.msgFormat( "DLG_MSG_DUPLICATE_INVALID_NAME_ERROR_MF", newName) );
                        return;
                    }
                    allNewNames.add( newName );
                }
                
                // TreeSet.add returns false on a repeat, which catches two originals that the
                // regex maps to the same new name.
                Set<String> names   = new TreeSet<String>();
                for (String name : allNewNames)
                {
                    if ( ! names.add( name ) )
                    {
                        JOptionPane.showMessageDialog(Appl.getAppl(), 
                            ResCvt.msgFormat( "DLG_MSG_DUPLICATE_NAME_CONFLICT_WITH_DUPLICATED_MF", name) );
                        return;
                    }
                }
                
                for (String name : allNewNames)
                {
                    // Checked only after all names are built, so no dialog appears for conflicts
                    // with existing data until the batch itself is consistent.
                    Logical log = manager.findByName(type, name);
                    if ( log != null )
                    {
                        JOptionPane.showMessageDialog(Appl.getAppl(), 
                            ResCvt.msgFormat( "DLG_MSG_DUPLICATE_NAME_CONFLICT_WITH_EXISTING_MF", name));
                        return;
                    }
                }
            }
            final List<Logical>     allNewLogicals  = new ArrayList<Logical>();
            
            for (int i = 0; i < fromWhichToDuplicate.size(); ++i)
            {
                final Logical l = fromWhichToDuplicate.get( i );
                Logical copy = l.clone();
                // New names are matched to originals by index, which holds because allNewNames was
                // filled in the same iteration order.
                copy.setProperty( "Name", allNewNames.get( i ) );
                allNewLogicals.add( copy );
            }
            
            // All copies go into one command, so a single undo removes the whole batch.
            CmdLogDatasAdd      newcmd  = new CmdLogDatasAdd( manager.getDoc(), manager, allNewLogicals, true );
            
            newcmd.firstdo() ;
            manager.getDoc().addCommandUndo( newcmd ) ;
            
        }

    }
}
