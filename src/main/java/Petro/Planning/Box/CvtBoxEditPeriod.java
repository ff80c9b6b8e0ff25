/*
 * Dialog for editing a period's name, description, start time and length, where each time is typed
 * as a number and given a FullTimeUnit. Callers exchange values through the public fields.
 * copyToCtrl writes those fields into the controls, and copyFromCtrl reads the controls back into
 * the fields. copyFromCtrl converts each typed time with the chosen unit's toStandardValue. The
 * controls are created in createPanel, which doCreate passes to classicInit, so both copy methods
 * need doCreate to have run first.
 */
package Petro.Planning.Box;

import Cvt.Appl;
import Cvt.Box.BoxDialogEX;
import Cvt.Box.DialogException;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.JComboBoxForEnum;
import Cvt.Util.Math.FullTimeUnit;
import Cvt.Util.Swing.CvtJTextArea;
import Cvt.Util.Swing.CvtJTextField;

import Petro.Res.ResPetro;

import java.awt.Window;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class CvtBoxEditPeriod extends BoxDialogEX
{
	public String _name;
	public String _desc;
	public double _t0;
	public FullTimeUnit _t0Unit;
	public double _length;
	public FullTimeUnit _lengthUnit;

	public CvtBoxEditPeriod(JDialog parent)
	{
		 super(parent);
	}

	public CvtBoxEditPeriod(JFrame parent)
	{
		super(parent);
	}

	/**
	 * Picks the constructor that matches the parent's window type. Any other Window, including
	 * null, gets the application object from Appl.getAppl() as its parent.
	 */
	public static CvtBoxEditPeriod create(Window parent)
	{
		CvtBoxEditPeriod dlg = null;

		if (parent instanceof JFrame)
			dlg = new CvtBoxEditPeriod((JFrame)parent);
		else if (parent instanceof JDialog)
			dlg = new CvtBoxEditPeriod((JDialog)parent);
		else
			dlg = new CvtBoxEditPeriod(Appl.getAppl());

		return dlg;
	}

	protected void doCreate()
	{
		classicInit(createPanel());
	}

	/**
	 * Lays out a grid with one row each for the name, start time and length. The two time rows add
	 * a unit combo in column 2. The description pane sits on the last row and spans all three
	 * columns. curYGrid is post-incremented on the last cell of each row, so the rows are numbered
	 * 0 to 3.
	 */
	protected JPanel createPanel()
	{
		JLabel nameLabel = new JLabel(ResCvt.getString("GLOBAL_NAME"));
		_nameCtrl = new CvtJTextField(10);

		JLabel t0Label = new JLabel(ResPetro.getString("DLG_EDIT_PERIOD_MAINTENANCE_T0"));
		_t0Ctrl = new CvtJTextField(10);
		_t0UnitCtrl = new JComboBoxForEnum(FullTimeUnit.values());

		JLabel lengthLabel = new JLabel(ResPetro.getString("DLG_EDIT_PERIOD_MAINTENANCE_LENGTH"));
		_lengthCtrl = new CvtJTextField(10);
		_lengthUnitCtrl = new JComboBoxForEnum(FullTimeUnit.values());

		JPanel descPane = new CvtJPanel();
		descPane.add(new JLabel(ResCvt.getString("GLOBAL_DESCRIPTION")), 
				new GBC(0,0).setFill(GBC.HORIZONTAL).setAnchor(GBC.NORTHWEST).setWeight(100, 0));
		// _descCtrl is assigned inside this call; copyToCtrl and copyFromCtrl rely on it being set
		// here.
		descPane.add(new JScrollPane(_descCtrl = new CvtJTextArea(3, 10)), 
				new GBC(0,1).setFill(GBC.BOTH).setAnchor(GBC.NORTHWEST).setWeight(100, 100));
		
		// main panel
		int curYGrid = 0;
		CvtJPanel panel = new CvtJPanel();		
		
		panel.add(nameLabel, new GBC(0, curYGrid).setFill(GBC.NONE).setWeight(0.0, 0.0).setInsets(5));
		panel.add(_nameCtrl, new GBC(1, curYGrid++).setFill(GBC.NONE).setWeight(0.0, 0.0));

		panel.add(t0Label, new GBC(0, curYGrid).setFill(GBC.NONE).setWeight(0.0, 0.0).setInsets(5));
		panel.add(_t0Ctrl, new GBC(1, curYGrid).setFill(GBC.NONE).setWeight(0.0, 0.0).setAnchor(GBC.EAST));
		panel.add(_t0UnitCtrl, new GBC(2, curYGrid++).setFill(GBC.NONE).setWeight(0.0, 0.0).setAnchor(GBC.WEST).setInsets(5));

		panel.add(lengthLabel, new GBC(0, curYGrid).setFill(GBC.NONE).setWeight(0.0, 0.0).setInsets(5));
		panel.add(_lengthCtrl, new GBC(1, curYGrid).setFill(GBC.NONE).setWeight(0.0, 0.0).setAnchor(GBC.EAST));
		panel.add(_lengthUnitCtrl, new GBC(2, curYGrid++).setFill(GBC.NONE).setWeight(0.0, 0.0).setAnchor(GBC.WEST).setInsets(5));
		
		panel.add(descPane, new GBC(0,curYGrid++,3,1).setFill(GBC.HORIZONTAL).setInsets(5));
		
		return panel;
	}

	protected void copyToCtrl()
	{
		super.copyToCtrl();

		_nameCtrl.setText(_name);
		_descCtrl.setText(_desc);
		// String.valueOf writes a double as, for example, "1.5" or "0.0".
		_t0Ctrl.setText(String.valueOf(_t0));
		_t0UnitCtrl.setSelectedItem(_t0Unit);
		_lengthCtrl.setText(String.valueOf(_length));
		_lengthUnitCtrl.setSelectedItem(_lengthUnit);
	}

	/**
	 * Name and description are stored before any parsing, so a bad start time still updates them.
	 * A bad length still keeps the already converted start time.
	 */
	protected void copyFromCtrl() throws DialogException
	{
		super.copyFromCtrl();

		_name = _nameCtrl.getText();
		_desc = _descCtrl.getText();
		
		try
		{
			// Double.parseDouble ignores surrounding whitespace and accepts forms like "-2" or
			// "1e3". An empty field throws NumberFormatException, which is caught below.
			double val = Double.parseDouble(_t0Ctrl.getText());
			// The unit is read only after the number parses, so a parse failure leaves _t0Unit and
			// _t0 unchanged.
			_t0Unit = (FullTimeUnit)_t0UnitCtrl.getSelectedItem();
			_t0 = _t0Unit.toStandardValue(val);
		}
		catch (NumberFormatException e)
		{
			// The DialogException carries the offending control together with the message.
			throw new DialogException(
					ResCvt.getString("VERIFY_GLOBAL_STRIC_POSITIVE_NUMBER_ERROR"), _t0Ctrl);
		}

		try
		{
			double val = Double.parseDouble(_lengthCtrl.getText());
			_lengthUnit = (FullTimeUnit)_lengthUnitCtrl.getSelectedItem();
			_length = _lengthUnit.toStandardValue(val);
		}
		catch (NumberFormatException e)
		{
			throw new DialogException(
					ResCvt.getString("VERIFY_GLOBAL_STRIC_POSITIVE_NUMBER_ERROR"), _lengthCtrl);
		}
	}

	/**
	 * Controls created by createPanel and read or written only by the two copy methods.
	 */
	private JTextField _nameCtrl;
	private JTextArea _descCtrl;
	private JTextField _t0Ctrl;
	private JComboBox _t0UnitCtrl;
	private JTextField _lengthCtrl;
	private JComboBox _lengthUnitCtrl;
}
