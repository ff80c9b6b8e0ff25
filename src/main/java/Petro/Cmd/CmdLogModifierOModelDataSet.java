/*
 * Replaces an OModelDataSet property on a logical as one undoable command, but only after the new
 * expression passes a syntax check and its formats compile. firstdo first records the old argument
 * and expression formats through recupChangeValue. It then runs the shared OCompilHelper over the
 * argument formats in component-parsing mode and over the expression in expression-parsing mode,
 * keeping the commands created along the way in _internCmds. Any failure undoes those commands and
 * marks the command without effect. On success the property is set and format users are moved from
 * the old formats to the new ones; redo and undo also replay an optional array of other commands
 * around this change.
 */
package Petro.Cmd;

import Cvt.Appl;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdLogChgPropertyEX;
import Cvt.Document;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogEventOneProp;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;

import Petro.Doc.LogProp.OModelDataSet;
import Petro.Doc.PetroManager;
import Petro.Util.Compiler.OCompilHelper;

import com.total.moca.MoK12HelpVerifySyntax;
import com.total.moca.MoKSimulator;
import com.total.moca.MocaException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

public class CmdLogModifierOModelDataSet extends CmdLogChgPropertyEX {

  /**
   * Filled by recupChangeValue with the old argument formats followed by the old expression; redo
   * removes their users and undo restores them.
   */
  private final Collection<FormatLogicals> _oldFormatLogicals = new ArrayList();
  private final Collection<FormatLogicals> _newFormatLogicals = new ArrayList();
  /**
   * Holds the commands that the non-compiling expression pass creates; redo replays them before
   * setting the property, and undo reverts them after restoring it.
   */
  private final CmdArray _internCmds;
  /**
   * May be null; when present it is redone first in redo and undone last in undo.
   */
  private final CmdArray _otherCmds;

  public CmdLogModifierOModelDataSet(Document doc, Logical log, String key, Object value, CmdArray others) {
    super(doc, log, key, value);
    _otherCmds = others;
    _internCmds = new CmdArray(doc);
  }

  public CmdLogModifierOModelDataSet(Document doc, Logical log, String key, Object value) {
    this(doc, log, key, value, null);
  }

  /**
   * Created lazily and shared by every instance, so firstdo calls init with its own document and
   * logical before each use.
   */
  private static OCompilHelper _oCompil = null;

  public static OCompilHelper getCompilHelper() {
    if (_oCompil == null) {
      _oCompil = new OCompilHelper();
    }
    return _oCompil;
  }

  /**
   * Null or empty text counts as valid and skips the check. Otherwise the text is verified through
   * the manager's syntax helper, which requires _mng to be a PetroManager; a MocaException is
   * shown to the user in a dialog and yields false.
   */
  private boolean checkSyntaxOnly(String format) {
    if (format != null && !format.isEmpty()) {
      MoK12HelpVerifySyntax eval = ((PetroManager) _mng).getSyntaxEvaluateHelper();
      eval.setTarget(1);
      eval.setCode(format);
      try {
        MoKSimulator.verifyCode(eval);
        return true;
      } catch (MocaException ex) {
        JOptionPane.showMessageDialog(Appl.getAppl().getCurrentWindowFocusOwner(), ResCvt.getString(
            "GLOBAL_SYNTAX_ERROR") + "\n" + ex.getMessage());
        return false;
      }
    }
    return true;
  }

  @Override
  public void firstdo() {
    if (recupChangeValue()) {
      List<FormatLogicals> args = new ArrayList();
      List<FormatLogicals> exp = new ArrayList();
      OModelDataSet mods = (OModelDataSet) _nVal;

      // A null new value leaves both lists empty, so nothing is compiled and the property is
      // simply set to null.
      if (mods != null) {
        args.addAll((List<FormatLogicals>) mods.getProperty("args"));
        FormatLogicals format = (FormatLogicals) mods.getProperty("expression");
        // The syntax check runs on the whole formatted text before any compilation, so _internCmds
        // is still empty when it fails.
        if (!checkSyntaxOnly(mods.getFormatedText())) {
          _internCmds.undo();
          withoutEffect = true;
          return;
        }
        exp.add(format);

      }

      OCompilHelper oCompil = getCompilHelper();
      oCompil.init(_doc, _log); oCompil.setParsingType(OCompilHelper.COMPONENTPARSING);
      oCompil.setType(1);
      Iterator it = args.iterator();
      FormatLogicals format;
      while (it.hasNext()) {
        format = (FormatLogicals) it.next();
        // Formats with null or empty text are skipped rather than compiled.
        if (format != null && format.getText() != null && format.getText().length() > 0) {
          if (!oCompil.action(format)) {
            _internCmds.undo();
            withoutEffect = true;
            return;
          }
        }
      }
      oCompil.setParsingType(OCompilHelper.EXPRPARSING);
      oCompil.setType(1);
      boolean ok;
      it = exp.iterator();

      while (it.hasNext()) {
        format = (FormatLogicals) it.next();
        if (format != null && format.getText() != null && format.getText().length() > 0) {
          // Each expression is processed twice: first with compile off, keeping the created
          // commands so they can be undone, then with compile on.
          oCompil.setCompile(false);
          ok = oCompil.action(format);
          _internCmds.addAll(oCompil.getCreatedCmds());
          if (!ok) {
            _internCmds.undo();
            withoutEffect = true;
            return;
          }
          oCompil.setCompile(true);
          if (!oCompil.action(format)) {
            _internCmds.undo();
            withoutEffect = true;
            return;
          }
        }
      }

      // Only reached when every format has passed; the new user list is the arguments followed by
      // the expression.
      _newFormatLogicals.addAll(args);
      _newFormatLogicals.addAll(exp);

      myRedo();

    } else {
      withoutEffect = true;
    }
  }

  @Override
  protected boolean recupChangeValue() {
    _oVal = _log.getProperty(_key);
    OModelDataSet mods = (OModelDataSet) _oVal;
    if (mods != null) {
      List<FormatLogicals> args = (List<FormatLogicals>) mods.getProperty("args");
      _oldFormatLogicals.addAll(args);
      FormatLogicals format = (FormatLogicals) mods.getProperty("expression");
      _oldFormatLogicals.add(format);
    }
    return true;
  }

  /**
   * Used only by firstdo: unlike redo it neither replays _internCmds, which compilation has
   * already applied, nor _otherCmds.
   */
  private void myRedo() {
    LogEventOneProp evt = new LogEventOneProp(_log, _key, _oVal, _nVal);
    _mng.willBeModified(evt);
    _log.setProperty(_key, _nVal);
    FormatLogicals.delUsers(_oldFormatLogicals);
    FormatLogicals.addUsers(_newFormatLogicals);
    _mng.modified(evt);
    refresh();
    _doc.setModified(true);
  }

  @Override
  public void redo() {
    if (_otherCmds != null) {
      _otherCmds.redo();
    }
    // Redo order is: other commands, pre-change notification, internal commands, property value,
    // format users, and finally the post-change notification.
    LogEventOneProp evt = new LogEventOneProp(_log, _key, _oVal, _nVal);
    _mng.willBeModified(evt);
    _internCmds.redo();
    _log.setProperty(_key, _nVal);
    FormatLogicals.delUsers(_oldFormatLogicals);
    FormatLogicals.addUsers(_newFormatLogicals);
    _mng.modified(evt);
    refresh();
    _doc.setModified(true);
  }

  @Override
  public void undo() {
    // The event carries the new value as the old one, the reverse of redo.
    LogEventOneProp evt = new LogEventOneProp(_log, _key, _nVal, _oVal);
    _mng.willBeModified(evt);
    _log.setProperty(_key, _oVal);
    FormatLogicals.delUsers(_newFormatLogicals);
    FormatLogicals.addUsers(_oldFormatLogicals);
    _internCmds.undo();
    _mng.modified(evt);
    // Undo mirrors redo: the other commands, run first in redo, are reverted last here.
    if (_otherCmds != null) {
      _otherCmds.undo();
    }
    refresh();
    _doc.setModified(true);
  }

	@Override
	public String getXMLID() {
		return "Petro.Cmd.CmdLogModifierOModelDataSet";
	}

}
