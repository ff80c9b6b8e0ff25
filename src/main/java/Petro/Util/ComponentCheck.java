/*
 * Validates values typed into Swing text fields, combo boxes and table cells before a dialog
 * accepts them. Expressions are checked by configuring an OHelpVerifyEvaluation from the data
 * manager, cast to PetroManager, and passing it to MoKSimulator.verifyCode. A parse failure or
 * reported errors end in a DialogException that carries the offending component, and a user
 * interrupt ends in a UserInterruptException. Table overloads go through printError, which focuses
 * the cell and always throws, so code after a printError call runs only when the check passed.
 * Percentage checks validate syntax first, then evaluate the constant and require it to lie
 * between 0 and 100.
 */
package Petro.Util;

import Computation.ComputeManager;
import Computation.EngineManager;

import Cvt.Box.DialogException;
import Cvt.Box.UserInterruptException;
import Cvt.Cmd.CmdArray;
import Cvt.GrifException;
import Cvt.Law.Law;
import Cvt.Logical.DataManager;
import Cvt.Res.ResCvt;

import Petro.Doc.PetroManager;
import Petro.Util.Compiler.OHelpVerifyEvaluation;

import com.total.moca.MoKSimulator;
import com.total.moca.MocaException;

import java.io.IOException;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

//for the doModal check of all the component
public class ComponentCheck {



	/**
	 * Evaluates the text with the manager's evaluation helper; checkPrct calls it only after the
	 * syntax check passed, and turns its GrifException into a dialog error.
	 */
	public static double getCstValue(DataManager dataManager, String data)
			throws GrifException {
		return dataManager.getEvaluateHelper().evaluate(data);

	}


	public static void checkConstant(DataManager datamanager, CmdArray cmds, JTextField textField) throws DialogException {
		checkConstant(datamanager, cmds, textField, textField.getText()) ;
	}
	public static void checkConstant(DataManager datamanager, CmdArray cmds, JComboBox comboBox) throws DialogException {
		// Uses the string form of the selected item, so the combo box is expected to have a
		// selection.
		checkConstant(datamanager, cmds, comboBox, comboBox.getSelectedItem().toString());
	}
	public static void checkConstant(DataManager datamanager, CmdArray cmds, JComponent comp, String data) throws DialogException {

		// Constant checks ask the helper with true, while checkVariable and checkLaw pass false.
		OHelpVerifyEvaluation help = ((PetroManager)datamanager).getSyntaxCreateHelper(true);
		help.setCmds(cmds);
		help.setParent(comp);
		// Constant and variable checks use target 1, while checkLaw sets target 5.
		help.setTarget(1);
		help.setCode(data);

		try {
			MoKSimulator.verifyCode(help);
		} catch (MocaException e) {
			throw new DialogException(ResCvt.getString("GLOBAL_SYNTAX_ERROR") + "\n" + e.getMessage(), comp);
		}
		// The interrupt test runs before the error test, so a cancelled verification raises
		// UserInterruptException even if errors were also collected.
		if (help.getUserInterrupt())
			throw new UserInterruptException(null, comp);

		if (help.hasErrors()) {
			throw new DialogException(ResCvt.getString("GLOBAL_SYNTAX_ERROR") + "\n" + help.getErrors(), comp);
		}
	}

	public static void printError(String message, JTable table, Object ob, int row, int col) throws DialogException {
		// Prefers the column's own editor and falls back to the editor the table picks for that
		// cell, such as the default editor for the column class.
		TableCellEditor initialEditor =  table.getColumnModel().getColumn(col).getCellEditor();
		TableCellEditor editor = initialEditor;

		if (editor==null) editor = table.getCellEditor(row, col);

		// The editor component is cast to JTextField, so checked cells need a text-field editor.
		// editCellAt then opens the cell for editing so the error is shown against it.
		JTextField textField = (JTextField) editor.getTableCellEditorComponent(table, ob, true, row, col);
		table.editCellAt(row, col);
		table.transferFocus();

		// Always throws, which lets callers treat a printError call as the end of the check.
		throw new DialogException(message, textField);
	}

	public static void checkConstant(DataManager datamanager, CmdArray cmds, JTable table, int row, int col) throws DialogException {
		Object ob = table.getValueAt(row, col);
		if (ob == null)
			printError(ResCvt.getString("DLG_MSG_VALUE_ERROR"), table, ob, row, col);

		String data = ob.toString();
		// A cell holding an empty string is rejected before any verification.
		if (data == null || data.isEmpty())
			printError(ResCvt.getString("DLG_MSG_VALUE_ERROR"), table, ob, row, col);

		// The comparison ignores case, so "TRUE" or "False" is accepted without running the
		// verifier.
		if ("true".equalsIgnoreCase(data) || "false".equalsIgnoreCase(data)) {
			// autorise les booleens
			return;
		}

		OHelpVerifyEvaluation help = ((PetroManager)datamanager).getSyntaxCreateHelper(true);
		help.setCmds(cmds);
		help.setParent(table);
		help.setTarget(1);
		help.setCode(data);

		try {
			MoKSimulator.verifyCode(help);
		} catch (MocaException e) {
			printError(ResCvt.getString("GLOBAL_SYNTAX_ERROR") + "\n" + e.getMessage(), table, ob, row, col);
		}
		if (help.getUserInterrupt())
			throw new UserInterruptException(null, table);

		if (help.hasErrors()) 
			printError(ResCvt.getString("GLOBAL_SYNTAX_ERROR") + "\n" + help.getErrors(), table, ob, row, col);
	}


	public static void checkVariable(DataManager datamanager, CmdArray cmds, JTextField textField) throws DialogException {
		checkVariable(datamanager, cmds, textField, textField.getText() );
	}
	public static void checkVariable(DataManager datamanager, CmdArray cmds, JComboBox comboBox) throws DialogException {
		checkVariable(datamanager, cmds, comboBox, comboBox.getSelectedItem().toString());
	}
	public static void checkVariable(DataManager datamanager, CmdArray cmds, JComponent comp, String data) throws DialogException {
		// Unlike checkConstant on a component, empty text is rejected here before the verifier
		// runs.
		if (data == null || data.isEmpty()) 
			throw new DialogException(ResCvt.getString("DLG_MSG_VALUE_ERROR"), comp);

		OHelpVerifyEvaluation help = ((PetroManager)datamanager).getSyntaxCreateHelper(false);
		help.setCmds(cmds);
		help.setParent(comp);
		help.setTarget(1);
		help.setCode(data);

		try {
			MoKSimulator.verifyCode(help);
		} catch (MocaException e) {
			throw new DialogException(ResCvt.getString("GLOBAL_SYNTAX_ERROR") + "\n" + e.getMessage(), comp);
		}
		if (help.getUserInterrupt())
			throw new UserInterruptException(null, comp);

		if (help.hasErrors()) {
			throw new DialogException(ResCvt.getString("GLOBAL_SYNTAX_ERROR") + "\n" + help.getErrors(), comp);
		}
	}


	public static void checkLaw(DataManager dataManager, CmdArray cmds, JTable table, int row, int col) throws DialogException {		
		Object ob = table.getValueAt(row, col);
		if (ob == null)
			printError(ResCvt.getString("DLG_MSG_VALUE_ERROR"), table, ob, row, col);

		// The cell value must be a Law. It is written in engine form through the "moca" engine,
		// and that text, not the cell's string form, is what gets verified.
		Law loi = (Law) ob;


		OHelpVerifyEvaluation help = ((PetroManager)dataManager).getSyntaxCreateHelper(false);
		help.setTarget(5);

		StringBuffer buff = new StringBuffer(64);
		EngineManager emanager = ComputeManager.getInstance().getEngine("moca");
		try {
			loi.writeForEngine(buff, null, emanager);
		} catch (IOException e) {
			// The assertion signals the write failure when assertions are enabled; otherwise the
			// cell is reported as an invalid value.
			assert(false);
			printError(ResCvt.getString("DLG_MSG_VALUE_ERROR"), table, ob, row, col);
		}

		help.setCode(buff.toString());

		try {
			MoKSimulator.verifyCode(help);
		} catch (MocaException e) {
			printError(ResCvt.getString("GLOBAL_SYNTAX_ERROR") + "\n" + e.getMessage(), table, ob, row, col);
		}
		if (help.getUserInterrupt())
			throw new UserInterruptException(null, table);

		if (help.hasErrors()) 
			printError(ResCvt.getString("GLOBAL_SYNTAX_ERROR") + "\n" + help.getErrors(), table, ob, row, col);

	}

	public static void checkVariable(DataManager datamanager, CmdArray cmds, JTable table, int row, int col) throws DialogException {
		Object ob = table.getValueAt(row, col);
		if (ob == null)
			printError(ResCvt.getString("DLG_MSG_VALUE_ERROR"), table, ob, row, col);

		String data = ob.toString();
		if (data == null || data.isEmpty())
			printError(ResCvt.getString("DLG_MSG_VALUE_ERROR"), table, ob, row, col);

		OHelpVerifyEvaluation help = ((PetroManager)datamanager).getSyntaxCreateHelper(false);
		help.setCmds(cmds);
		help.setParent(table);
		help.setTarget(1);
		help.setCode(data);

		try {
			MoKSimulator.verifyCode(help);
		} catch (MocaException e) {
			printError(ResCvt.getString("GLOBAL_SYNTAX_ERROR") + "\n" + e.getMessage(),table, ob, row, col);
		}
		if (help.getUserInterrupt())
			throw new UserInterruptException(null, table);

		if (help.hasErrors()) 
			printError(ResCvt.getString("GLOBAL_SYNTAX_ERROR") + "\n" + help.getErrors(), table, ob, row, col);
	}



	public static void checkNotNull(DataManager datamanager, JTable table, int row, int col) throws DialogException {

		Object ob = table.getValueAt(row, col);
		if (ob == null)
			printError(ResCvt.getString("DLG_MSG_VALUE_ERROR"), table, ob, row, col);

		String data = ob.toString();
		if (data == null || data.isEmpty())
			printError(ResCvt.getString("DLG_MSG_VALUE_ERROR"), table, ob, row, col);

	}


	public static void checkPositiveLong(DataManager dataManager, JTable table, int row, int col) throws DialogException {

		Object ob = table.getValueAt(row, col);
		if (ob == null)
			printError(ResCvt.getString("DLG_MSG_VALUE_ERROR"), table, ob, row, col);

		String data = ob.toString();
		if (data == null || data.isEmpty())
			printError(ResCvt.getString("DLG_MSG_VALUE_ERROR"), table, ob, row, col);

		long d = 0;
		try {
			// Parsing rejects decimals such as "3.0" and numbers beyond the long range, and zero
			// and negatives are refused below, so 1 is the smallest accepted value.
			d = Long.parseLong(data);
		} catch (NumberFormatException e){
			printError(ResCvt.getString("DLG_MSG_VALUE_ERROR"), table, ob, row, col);
		}

		if (  d <= 0){
			printError(ResCvt.getString("DLG_MSG_VALUE_ERROR"), table, ob, row, col);
		}

	}



	public static void checkPositiveDouble(DataManager dataManager, JTable table, int row, int col) throws DialogException {

		Object ob = table.getValueAt(row, col);
		if (ob == null)
			printError(ResCvt.getString("DLG_MSG_VALUE_ERROR"), table, ob, row, col);

		String data = ob.toString();
		if (data == null || data.isEmpty())
			printError(ResCvt.getString("DLG_MSG_VALUE_ERROR"), table, ob, row, col);

		double d = 0;
		try {
			d = Double.parseDouble(data);
		} catch (NumberFormatException e){
			printError(ResCvt.getString("DLG_MSG_VALUE_ERROR"), table, ob, row, col);
		}

		// Unlike checkPositiveLong, zero passes here; only negative values such as -0.5 are
		// refused.
		if (  d < 0){
			printError(ResCvt.getString("DLG_MSG_VALUE_ERROR"), table, ob, row, col);
		}


	}


	//verification sur une cellule de table
	public static void checkPrct(DataManager dataManager, CmdArray cmds, JTable table, int row, int col) throws DialogException {
		//on verifie qu'il y a bien une chaine qui a été entré
		//si elle n'est pas valide on renvoit une exception
		checkConstant(dataManager, cmds, table, row, col);

		//a ce niveau la chaine est valide on peut la reccupere
		String data = table.getValueAt(row, col).toString();
		// The syntax check above has already thrown for invalid text, so evaluation normally
		// succeeds. Both bounds are inclusive, e.g. 0 and 100 pass while -1 and 150 fail.
		double d = 0;
		try {
			d = getCstValue(dataManager, data);
		} catch (GrifException e) {

			printError(ResCvt.getString("GLOBAL_SYNTAX_ERROR"), table, d, row, col);
		}

		//this is a percent value
		if ((d < 0) || (d > 100))
			printError(ResCvt.getString("VERIFY_NOT_PERCENT_ERROR"), table, d, row, col);
	}

	public static void checkPrct(DataManager dataManager, CmdArray cmds, JComboBox comboBox) throws DialogException {

		// Reads the selected item's text and delegates to the component overload, so a selection
		// is expected.
		String data = comboBox.getSelectedItem().toString();

		checkPrct(dataManager, cmds, comboBox, data);

	}

	public static void checkPrct(DataManager dataManager, CmdArray cmds, JTextField textField) throws DialogException {

		String data = textField.getText();

		checkPrct(dataManager, cmds, textField, data);

	}

	//verification d'un composant quelconque
	public static void checkPrct(DataManager dataManager, CmdArray cmds, JComponent component,
			String data) throws DialogException {

		//on verifie qu'il y a bien une chaine qui a été entré
		//si elle n'est pas valide on renvoit une exception
		checkConstant(dataManager, cmds, component, data);

		// Reached only when the syntax check did not throw. The evaluated result must then lie in
		// the inclusive range 0 to 100, so 100 passes and 100.5 fails.
		double d = 0;
		try {
			d = getCstValue(dataManager, data);
		} catch (GrifException e) {

			throw new DialogException(ResCvt.getString("GLOBAL_SYNTAX_ERROR"), component);
		}

		//this is a percent value
		if ((d < 0) || (d > 100))
			throw new DialogException(ResCvt.getString("VERIFY_NOT_PERCENT_ERROR"), component);
	}


}
