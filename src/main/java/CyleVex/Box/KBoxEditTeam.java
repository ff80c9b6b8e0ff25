/*
 * Dialog for editing team parameters: how many teams there are, an optional mobilisation with a
 * mobilisation time and a number of failures, and optional working hours with a start and a stop
 * hour. The public fields hold the data. copyToCtrl writes them into the text fields and check
 * boxes and sets which controls are enabled. copyFromCtrl parses every field first and only then
 * assigns the fields, so a rejected entry leaves the data as it was. The two check box listeners
 * enable or grey out their dependent controls while the user edits.
 */
package CyleVex.Box;

import CyleVex.Res.ResCyleVex;

import Cvt.Appl;
import Cvt.Box.BoxEditLogNameID;
import Cvt.Box.DialogException;
import Cvt.Res.ResCvt;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTextField;

import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Boite de saisie des paramètres des équipes
 */
public class KBoxEditTeam extends BoxEditLogNameID {
	/**
	 * fabricant de boîtes de dialogue
	 */
	public static KBoxEditTeam create( Window parent) {
		// The constructor is chosen by the runtime type of parent. Any other window, or null,
		// falls back to the application object from Appl.getAppl().
		if ( parent instanceof JFrame) {
			return new KBoxEditTeam ( (JFrame) parent);
		}
		else if ( parent instanceof JDialog) {
			return new KBoxEditTeam ( (JDialog) parent);
		}
		else {
			return new KBoxEditTeam ( Appl.getAppl());
		}
	}

	protected JTextField _teamcountTextField;

	/**
	 * The mobilisation check box controls the mobilisation time and fail-count controls together.
	 * The labels are kept in fields only so they can be greyed out along with their text fields.
	 */
	protected JCheckBox _withmobCheckBox;
	private JLabel      _mobtimeLabel;
	protected JTextField _mobtimeTextField;

	protected JCheckBox _withhoursCheckBox;
	private JLabel      _starthourLabel;
	protected JTextField _starthourTextField;
	private JLabel      _stophourLabel;
	protected JTextField _stophourTextField;

	private JLabel      _nbfailLabel;
	protected JTextField _nbfailTextField;

	/**
	 * éléments de données
	 */
	public int teamcount;

	public boolean withmob;
	public double mobtime;

	public boolean withhours;
	public double starthour;
	/**
	 * Stop hour defaults to 24 and start hour to 0, so a new dialog shows the range "0.0" to
	 * "24.0" through Double.toString.
	 */
	public double stophour = 24;

	/**
	 * Defaults to 1, while teamcount defaults to 0. A new dialog therefore shows "1" and "0".
	 */
	public int nbfail = 1;
 
	/**
	 * Construction
	 * @param appl application
	 */
	protected KBoxEditTeam( JFrame appl) {
		super( ( appl));
		setTitle( ResCyleVex.getString("MENU_NET_BLOC_TEAM"));
	}
	/**
	 * Construction
	 * @param appl application
	 */
	protected KBoxEditTeam( JDialog appl) {
		super( ( appl));
		setTitle( ResCyleVex.getString("MENU_NET_BLOC_TEAM"));
	}

	public boolean isResizable()
	{		return false;	}

	/**
	 * @return identifiant d'aide Java
	 */
	public String getJavaHelpID()
	{		return "Diagramme.Saisie.BlocStd.Ressources";	}

	protected void doCreate() {
        classicInit( createPanel());
	}

	protected JPanel createPanel() {
		// The panel built by the base class becomes the first row, above the team-specific groups.
		JPanel pan = super.createPanel();

        JPanel panel = new JPanel( new GridBagLayout());
        panel.setBorder(BorderFactory.createEmptyBorder( 0, 10, 0, 10));

        JPanel pan3 = new JPanel( new GridBagLayout());
        JLabel label = new JLabel( ResCyleVex.getString("DLG_BLOC_TEAM_COUNT"));
        _teamcountTextField = new CvtJTextField( 7);
        pan3.add( label, new GBC(0,0).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(0,0,0,0) );
        pan3.add( _teamcountTextField, new GBC(1,0).setAnchor(GBC.EAST).setFill(GBC.NONE).setInsets(0,10,0,0) );

        JPanel pan1 = new JPanel( new GridBagLayout());
		pan1.setBorder(BorderFactory.createTitledBorder( ""));

		_withmobCheckBox = new JCheckBox( ResCyleVex.getString("DLG_BLOC_TEAM_WITHMOB"));
		_withmobCheckBox.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e) {
				// Reacts only to user clicks; the enabled state for values set by code is applied
				// in copyToCtrl.
				JCheckBox check = (JCheckBox) e.getSource();
				enableWithMobilisation( (check.isSelected()));
			}
		});

		_mobtimeLabel = new JLabel( ResCyleVex.getString("DLG_BLOC_TEAM_MOBTIME"));
		_mobtimeTextField = new CvtJTextField( 7);

		_nbfailLabel = new JLabel( ResCyleVex.getString("DLG_BLOC_TEAM_NBFAILTOSTART"));
		_nbfailTextField = new CvtJTextField( 7);

        // Each label shares a row with its field because only the field's GBC advances y: the
        // check box is on row 0, mobilisation time on row 1 and fail count on row 2.
        int y = 0;
        pan1.add( _withmobCheckBox, new GBC(0,y++).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(5,0,0,0) );
        pan1.add( _mobtimeLabel, new GBC(0,y).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(5,30,5,0) );
        pan1.add( _mobtimeTextField, new GBC(1,y++).setAnchor(GBC.EAST).setFill(GBC.NONE).setInsets(5,10,5,0) );
        pan1.add( _nbfailLabel, new GBC(0,y).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(5,30,5,0) );
        pan1.add( _nbfailTextField, new GBC(1,y++).setAnchor(GBC.EAST).setFill(GBC.NONE).setInsets(5,10,5,0) );

        JPanel pan2 = new JPanel( new GridBagLayout());
		pan2.setBorder(BorderFactory.createTitledBorder( ""));

		_withhoursCheckBox = new JCheckBox( ResCyleVex.getString("DLG_BLOC_TEAM_WITHHOURS"));
		_withhoursCheckBox.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e) {
				JCheckBox check = (JCheckBox) e.getSource();
				enableWithHours( (check.isSelected()));
			}
		});

		_starthourLabel = new JLabel( ResCyleVex.getString("DLG_BLOC_TEAM_START"));
		_stophourLabel = new JLabel( ResCyleVex.getString("DLG_BLOC_TEAM_STOP"));
		_starthourTextField = new CvtJTextField( 7);
		_stophourTextField = new CvtJTextField( 7);

        y = 0;
        pan2.add( _withhoursCheckBox, new GBC(0,y++).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(5,0,0,0) );
        pan2.add( _starthourLabel, new GBC(0,y).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(5,30,0,0) );
        pan2.add( _starthourTextField, new GBC(1,y++).setAnchor(GBC.EAST).setFill(GBC.NONE).setInsets(5,10,0,0) );
        pan2.add( _stophourLabel, new GBC(0,y).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(5,30,5,0) );
        pan2.add( _stophourTextField, new GBC(1,y++).setAnchor(GBC.EAST).setFill(GBC.NONE).setInsets(5,10,5,0) );

        // Outer column: inherited panel on row 0, team count on row 1, mobilisation group on row
        // 2, hours group on row 3.
        y = 0;
        panel.add( pan, new GBC(0, y++).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(5,0,0,0) );
        panel.add( pan3, new GBC(0, y++).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(10,0,0,0) );
        panel.add( pan1, new GBC(0, y++).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(10,0,0,0) );
        panel.add( pan2, new GBC(0, y++).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(10,0,0,0) );
		return panel;
	}

	protected void copyToCtrl() {
		super.copyToCtrl();
		_teamcountTextField.setText( Integer.toString( teamcount));

		_withmobCheckBox.setSelected( withmob);
		_mobtimeTextField.setText( Double.toString( mobtime));

		_withhoursCheckBox.setSelected( withhours);
		_starthourTextField.setText( Double.toString( starthour));
		_stophourTextField.setText( Double.toString( stophour));

		_nbfailTextField.setText( Integer.toString( nbfail));

		// Needed because setSelected above fires no ActionEvent, so the check box listeners would
		// not update the dependent fields.
		enableWithMobilisation( withmob);
		enableWithHours( withhours);
	}
	/**
	 * The fail count is greyed out together with the mobilisation time, so it belongs to the
	 * mobilisation group.
	 */
	private void enableWithMobilisation( boolean enable) {
		_mobtimeLabel.setEnabled( enable);
		_mobtimeTextField.setEnabled( enable);
		_nbfailLabel.setEnabled( enable);
		_nbfailTextField.setEnabled( enable);
	}

	private void enableWithHours( boolean enable) {
		_starthourLabel.setEnabled( enable);
		_stophourLabel.setEnabled( enable);
		_starthourTextField.setEnabled( enable);
		_stophourTextField.setEnabled( enable);
	}

	protected void copyFromCtrl() throws DialogException {
		// Every field is parsed, even when greyed out, so non-numeric text in a disabled field
		// still stops validation, with the error pointing at that field.
		super.copyFromCtrl();
		int new_teamcount;
		// Integer.parseInt rejects surrounding spaces, as for the fail count below, whereas
		// Double.parseDouble trims them.
		try {  new_teamcount = Integer.parseInt( _teamcountTextField.getText());   }
		catch ( NumberFormatException e)
		{ throw new DialogException( ResCvt.getString("DLG_MSG_VALUE_ERROR"), _teamcountTextField);   }

		double new_mobtime;
		try {  new_mobtime = Double.parseDouble( _mobtimeTextField.getText());   }
		catch ( NumberFormatException e)
		{ throw new DialogException( ResCvt.getString("DLG_MSG_VALUE_ERROR"), _mobtimeTextField);   }

		double new_starthour;
		try {  new_starthour = Double.parseDouble( _starthourTextField.getText());   }
		catch ( NumberFormatException e)
		{ throw new DialogException( ResCvt.getString("DLG_MSG_VALUE_ERROR"), _starthourTextField);   }

		double new_stophour;
		try {  new_stophour = Double.parseDouble( _stophourTextField.getText());   }
		catch ( NumberFormatException e)
		{ throw new DialogException( ResCvt.getString("DLG_MSG_VALUE_ERROR"), _stophourTextField);   }

		int new_nbfail;
		try {  new_nbfail = Integer.parseInt( _nbfailTextField.getText());  }
        catch ( NumberFormatException e)
		{ throw new DialogException( ResCvt.getString("DLG_MSG_VALUE_ERROR"), _nbfailTextField);   }

		// Assignment happens only after all five parses succeed. No range check is made: a
		// negative count, or a stop hour below the start hour, is stored as typed.
		teamcount = new_teamcount;
		withmob = _withmobCheckBox.isSelected();
		mobtime= new_mobtime;
		withhours = _withhoursCheckBox.isSelected();
		starthour = new_starthour;
		stophour = new_stophour;
		nbfail = new_nbfail;
	}
}
