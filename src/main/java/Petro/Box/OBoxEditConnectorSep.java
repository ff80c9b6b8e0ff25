package Petro.Box;

import Cvt.Appl;
import Cvt.Box.BoxEditLogNameID;
import Cvt.Box.DialogException;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtJPanel;
import Cvt.Util.DigitsFormater;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTextArea;
import Cvt.Util.Swing.table.CvtDefaultTableModel;
import Cvt.Util.Swing.table.CvtJXTableDigits;

import Petro.Res.ResPetro;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

/**
 * Dialog de modification des caractéristiques d'un séparateur
 *
 */
public class OBoxEditConnectorSep extends BoxEditLogNameID
{
  public String _desc;
  private JTextArea _ctrlDesc;
  public CvtDefaultTableModel _coeffsModel;
  private CvtJXTableDigits _coeffsCtrl;

  /**
   * Global creation method for this dialog
   */
  public static OBoxEditConnectorSep create(Window parent)
  {
    OBoxEditConnectorSep dialog = null;
    if (parent instanceof JFrame) dialog = new OBoxEditConnectorSep((JFrame) parent);
    else if (parent instanceof JDialog) dialog = new OBoxEditConnectorSep((JDialog) parent);
    else dialog = new OBoxEditConnectorSep(Appl.getAppl());
    return dialog;
  }

  /**
   * Constructors
   */
  protected OBoxEditConnectorSep(JFrame parent)
  {
    super(parent);
  }

  public OBoxEditConnectorSep(JDialog parent)
  {
    super(parent);
  }

  /**
   * Gets javahelp ID.
   */
  @Override
  public String getJavaHelpID()
  {
    return "Diagramme.Saisie.Connectors.Sep";
  }

  /**
   * Final creation method call by constructor
   */
  @Override
  protected void doCreate()
  {
    classicInit(createPanel());
  }

  /**
   * Create default panel
   * @return JComponent default panel
   */
  @Override
  protected JPanel createPanel()
  {
    // Fields for instance
    JPanel ctrl = super.createPanel();

    // Fields for description
    JPanel desc = new CvtJPanel();
    desc.add(new JLabel(ResCvt.getString("GLOBAL_DESCRIPTION")), new GBC(0, 0).setFill(GridBagConstraints.HORIZONTAL).setAnchor(GridBagConstraints.NORTHWEST).setWeight(100, 0));
    JScrollPane scroll = new JScrollPane(_ctrlDesc = new CvtJTextArea(3, 10));
    desc.add(scroll, new GBC(0, 1).setFill(GridBagConstraints.BOTH).setAnchor(GridBagConstraints.NORTHWEST).setWeight(100, 100));

    // Fields for coeff
    JPanel coeff = createPanelCoeff();

    // Order panels
    JPanel content = new CvtJPanel();
    // Weights 15 and 20 share the extra height between description and coefficients in a 3 to 4
    // ratio. The instance fields above get none of it.
    content.setPreferredSize(new Dimension(350, 400));
    int y = 0;
    content.add(ctrl, new GBC(0, y++).setInsets(5, 5, 5, 5).setFill(GridBagConstraints.HORIZONTAL).setAnchor(GridBagConstraints.NORTHWEST).setWeight(100, 0));
    content.add(desc, new GBC(0, y++).setInsets(0, 5, 5, 5).setFill(GridBagConstraints.BOTH).setAnchor(GridBagConstraints.NORTHWEST).setWeight(100, 15));
    content.add(coeff, new GBC(0, y++).setInsets(0, 5, 5, 5).setFill(GridBagConstraints.BOTH).setAnchor(GridBagConstraints.NORTH).setWeight(100, 20));
    return content;
  }

  /**
   * Create coeffs panel
   */
  private JPanel createPanelCoeff()
  {
    JPanel coeff = new CvtJPanel();
    coeff.setBorder(BorderFactory.createTitledBorder(ResPetro.getString("DLG_EDIT_CONNECTOR_SEP_COEFFS")));

    // Built with 0.0 and 100.0, the range of the percentage columns that copyFromCtrl sums.
    DigitsFormater digitsformater = new DigitsFormater(0.0, 100.0);
    _coeffsCtrl = new CvtJXTableDigits(digitsformater) {

      // Starting an edit focuses the editor and selects its text, so typing replaces the cell
      // value instead of appending to it.
      @Override
      public Component prepareEditor(TableCellEditor editor, int row, int column)
      {
        Component c = editor.getTableCellEditorComponent(this, this.getValueAt(row, column), this.isCellSelected(row, column), row, column);
        // Set focus and select field content
        c.requestFocusInWindow();
        if (c instanceof JTextField) ((JTextField) c).selectAll();
        return c;
      }
    };
    _coeffsCtrl.activateClipboardPaste();

    coeff.add(new JScrollPane(_coeffsCtrl), new GBC(0, 0).setFill(GridBagConstraints.BOTH));

    return coeff;
  }

  /**
   * Copy to ctrl
   */
  @Override
  protected void copyToCtrl()
  {
    // Fields for instance
    super.copyToCtrl();
    // Fields for description
    _ctrlDesc.setText(_desc);
    // Fields for results
    _coeffsCtrl.setModel(_coeffsModel);
    // append % character for all columns except the first one.
    int column_count = _coeffsModel.getColumnCount() - 1;
    // Column 0 gets no percent sign; with 4 model columns this gives {1, 2, 3}. The model needs at
    // least one column, or the array size is negative and this throws.
    int[] columns = new int[column_count];
    for (int column = 0; column < column_count; column++) columns[column] = column + 1;
    _coeffsCtrl.setAppendPercentCharCol(columns);
  }

  /**
   * Copy from ctrl
   */
  @Override
  protected void copyFromCtrl() throws DialogException
  {
    // Fields for instance
    super.copyFromCtrl();
    // Fields for description
    _desc = _ctrlDesc.getText();

    // Check table values sums to 100%
    CvtDefaultTableModel model = (CvtDefaultTableModel) _coeffsCtrl.getModel();
    // Column 0 is skipped, and every other column must total 100 over all rows.
    int column_count = _coeffsCtrl.getColumnCount();
    int row_count = _coeffsCtrl.getRowCount();
    // An empty table passes the check.
    if (row_count > 0) for (int column = 1; column < column_count; column++)
    {
      double sum = 0;
      // Each cell from column 1 on must hold a non-null Double, or the cast or the unboxing
      // throws.
      for (int row = 0; row < row_count; row++) sum += (Double) model.getValueAt(row, column);
      // Compared with a tolerance of one ulp of 100.0 per row, which absorbs the rounding of
      // fractional entries in double arithmetic.
      if (Math.abs(sum - 100) > row_count * Math.ulp(100.0))
      {
        // Sum is not equal to 100 !! Generate an exception
        throw new DialogException(ResCvt.msgFormat("DLG_ERROR_CONNECTOR_SEP_PERCENT", model.getColumnName(column)), this._coeffsCtrl);
      } // End if sum
    } // end for column
  }
}
