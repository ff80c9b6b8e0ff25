/*
 * Dialog for editing the page width and height in whole units, a locked width-to-height ratio, the
 * zoom and an apply-to-all-documents flag. copyToCtrl moves the public fields into the controls,
 * and copyFromCtrl parses the controls back into those fields. While the lock toggle is selected,
 * leaving the width or height field recomputes the other field from _currentRatioWidthPerHeight.
 * That ratio is captured when the lock is turned on or when copyToCtrl runs. A defaults button in
 * the button row resets the size from the open document's standard page size and the zoom to 1.0.
 */
package Cvt.Box;

import Cvt.Appl;
import Cvt.CentralizedZoom;
import Cvt.Ctrl.CvtComboZoom;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTextField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

/**
 * Dialog to change the page size of the graphic document.
 */
public class BoxEditPage extends BoxDialogEX {
	// the data
	/** the user width of the document. */
	public int _width;
	/** the user height of the document. */
	public int _height;
	/** the lock ratio */
	public boolean _lock;
	/** the current ratio width/height */
	private double _currentRatioWidthPerHeight;
	/** the user zoom for the document. */
	public double _zoom;
	/** apply for all documents */
	public boolean _applyAll;

	// the ui
	/** ui for the width. */
	private JTextField _widthCtrl;
	/** ui for the height. */
	private JTextField _heightCtrl;
	/** ui for the lock ratio. */
	private JToggleButton _lockCtrl;
	/** ui the zoom. */
	private JComboBox _zoomCtrl;
	/** ui the model for zoom. */
	private CentralizedZoom _zoomModel;
	/** ui for apply all documents */
	private JCheckBox _applyAllCtrl;

	/**
	 * Creation.
	 * <P>
	 * Select the constructor good.
	 * @param owner The frame or dialog.
	 * @return Dialog.
	 */
	public static BoxEditPage create(Window owner) {
		// Chooses the constructor that matches the owner's runtime type; any other owner,
		// including null, falls back to the application object from Appl.getAppl().
		BoxEditPage dlg = null;

		if (owner instanceof JFrame)
			dlg = new BoxEditPage((JFrame) owner);
		else if (owner instanceof JDialog)
			dlg = new BoxEditPage((JDialog) owner);
		else
			dlg = new BoxEditPage(Appl.getAppl());
		return dlg;
	}

	/**
	 * Constructions.
	 * @param owner The frame or dialog.
	 */
	public BoxEditPage(JFrame owner) {
		super(owner);
	}

	/**
	 * Constructions.
	 * @param owner The frame or dialog.
	 */
	public BoxEditPage(JDialog owner) {
		super(owner);
	}

	/**
	 * Constructions.
	 * @param owner The frame or dialog.
	 */
	public BoxEditPage(Window owner) {
		super(owner);
	}

	/**
	 * Creation of the dialog
	 */
	protected void doCreate() {
		// panel size
		JLabel s1, s2;
		// The size panel is a grid with labels in column 0, text fields in column 1 and unit
		// labels in column 2; the lock toggle in column 3 spans both rows, so it sits beside both
		// width and height.
		JPanel size = new CvtJPanel();

		s1 = new JLabel(ResCvt.getString("DLG_EDIT_PAGE_SIZE_WIDTH"));
		_widthCtrl = new CvtJTextField(4);
		// No listener reacts to typing, so with the lock on the other field is updated only when
		// this field loses focus.
		_widthCtrl.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				widthUpdated();
			}
		});
		
		s2 = new JLabel(ResCvt.getString("DLG_EDIT_PAGE_SIZE_HEIGHT"));
		_heightCtrl = new CvtJTextField(4);
		_heightCtrl.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				heightUpdated();
			}
		});

		size.add(s1, new GBC(0, 0).setFill(GBC.NONE).setWeight(100, 0).setAnchor(GBC.NORTHWEST).setInsets(0, 0, 2, 0));
		size.add(_widthCtrl, new GBC(1, 0).setFill(GBC.NONE).setWeight(0, 0).setAnchor(GBC.NORTHWEST).setInsets(0, 0, 2, 0));
		size.add(new JLabel(ResCvt.getString("DLG_EDIT_PAGE_SIZE_DIM")),
				new GBC(2, 0).setFill(GBC.NONE).setWeight(0, 0).setAnchor(GBC.NORTHWEST).setInsets(0, 2, 2, 5));
		
		// The unlocked icon shows by default and the locked icon shows when the toggle is
		// selected.
		_lockCtrl = new JToggleButton(ResIcon.getIcon("unlock.png"));
		_lockCtrl.setSelectedIcon(ResIcon.getIcon("lock.png"));
		_lockCtrl.setPreferredSize(new Dimension(20, 40));
		_lockCtrl.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Turning the lock on snapshots the ratio from the current field values, so 800
				// and 400 give 2.0; turning it off keeps the old ratio, which stays unused until
				// the lock is selected again.
				if (_lockCtrl.isSelected()) {
					try {
						double w = (double)Integer.parseInt(_widthCtrl.getText());
						double h = (double)Integer.parseInt(_heightCtrl.getText());
						_currentRatioWidthPerHeight = w / h;
					} catch (NumberFormatException n) {
						// Unparsable text rejects the lock, so the toggle is deselected again
						// before the error message is shown.
						_lockCtrl.setSelected(false);
						JOptionPane.showMessageDialog(BoxEditPage.this, ResCvt.getString("VERIFY_GLOBAL_STRIC_POSITIVE_NUMBER_ERROR"));
					}
				}
			}
		});
		size.add(_lockCtrl, new GBC(3, 0, 1, 2).setFill(GBC.NONE).setWeight(100, 0).setAnchor(GBC.WEST));
												  
		size.add(s2, new GBC(0, 1).setFill(GBC.NONE).setWeight(100, 0).setAnchor(GBC.NORTHWEST).setInsets(2, 0, 0, 0));
		size.add(_heightCtrl, new GBC(1, 1).setFill(GBC.NONE).setWeight(0, 0).setAnchor(GBC.NORTHWEST).setInsets(2, 0, 0, 0));
		size.add(new JLabel(ResCvt.getString("DLG_EDIT_PAGE_SIZE_DIM")),
				new GBC(2, 1).setFill(GBC.NONE).setWeight(0, 0).setAnchor(GBC.NORTHWEST).setInsets(2, 2, 0, 5));

		// zoom
		JLabel l;

		l = new JLabel(ResCvt.getString("DLG_EDIT_PAGE_SIZE_ZOOM"));
		// The zoom combo edits this model, and copyToCtrl, copyFromCtrl and the defaults button
		// all read or set the zoom through the model, not the combo.
		_zoomModel = new CentralizedZoom();
		_zoomCtrl = new CvtComboZoom(_zoomModel);
		_zoomCtrl.setPreferredSize(new Dimension(70, 20));
		_zoomCtrl.setMaximumSize(new Dimension(70, 20));
		_applyAllCtrl = new JCheckBox(ResCvt.getString("DLG_EDIT_PAGE_SIZE_APPLY_ALL")) ;
		
		// build
		int i = 0;
		JPanel p = new CvtJPanel();

		// Outer grid rows: the size panel spans both columns, then the zoom label and combo sit
		// side by side, then the apply-all check box spans both columns.
		p.add(size, new GBC(0, i++, 2, 1).setFill(GBC.HORIZONTAL).setWeight(100, 0).setAnchor(GBC.NORTHWEST).setInsets(10, 5, 5, 5));
		p.add(l, new GBC(0, i).setFill(GBC.HORIZONTAL).setWeight(100, 0).setAnchor(GBC.NORTHWEST).setInsets(0, 5, 2, 0));
		p.add(_zoomCtrl, new GBC(1, i++).setFill(GBC.NONE).setWeight(100, 0).setAnchor(GBC.NORTHWEST).setInsets(0, 0, 2, 5));
		p.add(_applyAllCtrl, new GBC(0, i++, 2, 1).setFill(GBC.HORIZONTAL).setWeight(100, 0).setAnchor(GBC.NORTHWEST).setInsets(0, 2, 5, 5));

		classicInit(p);
	}
	
	/**
	 * Builds the button row itself, placing a defaults button before the OK, Cancel and Help
	 * buttons.
	 */
	protected void addButtons() {
		JButton pb = new JButton(ResCvt.getString("DLG_EDIT_PAGE_SIZE_DEFAULTVALUES"));
		
		pb.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The lock state and the stored ratio are not touched here, so with the lock on,
				// the next focus loss scales from the old ratio.
				Dimension sz = Appl.getAppl().getDocument().getStandardSizePage();
				_widthCtrl.setText(String.valueOf(sz.width));
				_heightCtrl.setText(String.valueOf(sz.height));
				_zoomModel.setValue(1.0);
			}
		});
		
		_buttons = new JPanel(new GridBagLayout());
		_buttons.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		int i = 0;
		// Called before the adds below, which read _buttonOK, _buttonCANCEL and _buttonHELP.
		createButtons(true, true, true);

		_buttons.add(pb, new GBC(i++, 0).setAnchor(GBC.EAST).setWeight(0, 0).setFill(GBC.NONE).setInsets(3));
		_buttons.add(_buttonOK, new GBC(i++, 0).setAnchor(GBC.EAST).setWeight(0, 0).setFill(GBC.NONE).setInsets(3));
		_buttons.add(_buttonCANCEL, new GBC(i++, 0).setAnchor(GBC.WEST).setWeight(0, 0).setFill(GBC.NONE).setInsets(3));
		_buttons.add(_buttonHELP, new GBC(i++, 0).setAnchor(GBC.WEST).setWeight(0, 0).setFill(GBC.NONE).setInsets(3));

		_root.add(_buttons, BorderLayout.SOUTH);

		// The root pane is null while _root is not inside a root pane; OK becomes the Enter-key
		// default only when both the root pane and the button exist.
		JRootPane root = SwingUtilities.getRootPane(_root);
		// define the defaults commands
		if (root != null) {
			if (_buttonOK != null)
				root.setDefaultButton(_buttonOK);
		}
	}

	/**
	 * An empty override of the base class hook, so this dialog applies no resizing of its own to
	 * its buttons.
	 */
	protected void resizeButton(JButton pButton) {
		// nothing
	}

	/**
	 * With the lock on, a positive width sets the height to width divided by the ratio, truncated,
	 * so width 500 at ratio 2.0 gives height 250. Unparsable, zero or negative text shows the
	 * error and leaves the height unchanged. With the lock off, nothing happens.
	 */
	private void widthUpdated () {
		if (_lockCtrl.isSelected()) {
			String width  = _widthCtrl.getText();
			
			int iwidth = -1;
			try {
				iwidth = Integer.parseInt(width);
			} catch (NumberFormatException n) {}
			
			if (iwidth <= 0) {
				JOptionPane.showMessageDialog(this, ResCvt.getString("VERIFY_GLOBAL_STRIC_POSITIVE_NUMBER_ERROR"));
				return;
			}
			
			_heightCtrl.setText(String.valueOf((int)((double)iwidth / _currentRatioWidthPerHeight)));
		}		
	}
	
	/**
	 * Mirror of widthUpdated: with the lock on, a positive height sets the width to height times
	 * the ratio, truncated, so height 300 at ratio 2.0 gives width 600.
	 */
	private void heightUpdated () {
		if (_lockCtrl.isSelected()) {
			String height  = _heightCtrl.getText();
			
			int iheight = -1;
			try {
				iheight = Integer.parseInt(height);
			} catch (NumberFormatException n) {}
			
			if (iheight <= 0) {
				JOptionPane.showMessageDialog(this, ResCvt.getString("VERIFY_GLOBAL_STRIC_POSITIVE_NUMBER_ERROR"));
				return;
			}
			
			_widthCtrl.setText(String.valueOf((int)((double)iheight * _currentRatioWidthPerHeight)));
		}		
	}
	
	/**
	 * Transfer the parameters to the controls.
	 */
	protected void copyToCtrl() {
		_widthCtrl.setText(String.valueOf(_width));
		_heightCtrl.setText(String.valueOf(_height));
		// The ratio comes from the incoming fields and is set before the lock is restored, so
		// focus-loss updates have it ready; for example, 800 by 400 gives 2.0.
		_currentRatioWidthPerHeight = (double)_width / (double)_height;
		_lockCtrl.setSelected(_lock);
		_zoomModel.setValue(_zoom);
		_applyAllCtrl.setSelected(_applyAll);
	}

	/**
	 * Transfer the controls to the parameters.
	 * @exception DialogException Incoherent data.
	 */
	protected void copyFromCtrl() throws DialogException {
		// Both fields are only parsed here; neither is range-checked. A failure in either one
		// throws with the width field as the source, and if the height fails, _width has already
		// been overwritten.
		try {
			_width = Integer.parseInt(_widthCtrl.getText());
			_height = Integer.parseInt(_heightCtrl.getText());
		} catch (NumberFormatException n) {
			throw new DialogException(ResCvt.getString("VERIFY_GLOBAL_STRIC_POSITIVE_NUMBER_ERROR"), _widthCtrl);
		}
		_lock = _lockCtrl.isSelected();
		_zoom = _zoomModel.doubleValue();
		_applyAll = _applyAllCtrl.isSelected();
	}
}
