/*
 * Dialog for editing a document's general properties, kept in public string fields that callers
 * set before DoModal and read back after it. DoModal builds the window once with create, which
 * puts a property grid and an images panel in two tabs. It then copies the fields into the text
 * controls and shows the dialog modally. When OK is pressed, actionPerformed copies the controls
 * back into the fields before passing the event to the base class. A DialogException instead shows
 * an error box and moves focus to the component that raised it.
 */
package Cvt.Box;

import Cvt.Images.DocImagesList;
import Cvt.Images.ImagesPanel;
import Cvt.Res.ResCvt;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTextArea;
import Cvt.Util.Swing.CvtJTextField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * La boite de dialogue des informations generales d'un document Graphcet
 * 
 */
public class GeneralInfoBox extends BoxDialog {
	

	/**
	 * Construit la boite de dialogue des informations generales d'un document Graphcet
	 *
	 * @param aParent
	 */
	public GeneralInfoBox( JFrame aParent) {
		// The dialog starts non-modal, but both create and DoModal switch it to modal before it is
		// shown.
		super ( aParent, /*modal*/ false);
		setTitle( ResCvt.getString( "MENU_FILE_PROPERTIES_DOC"));
	}
	

	/**
	 * Impose les differentes interfaces de saisie
	 * 
	 * @return true si construction sans erreur
	 */
	protected boolean create() {
		super.create();
        setSize( 300, 300);
        setResizable( true);
		setModal( true);
		_props = new JPanel( new GridBagLayout());
		_props.setBorder( BorderFactory.createEmptyBorder( 15, 15, 5, 15));
		// Must run after _props exists, because addProps adds every row to it and copies its
		// background onto the file field.
		addProps();
		
		/* Images */
		_imagesPanel = new ImagesPanel( _imageList );
		
		/* Onglets */
		_ctrlTab = new JTabbedPane();
		_ctrlTab.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10));
		_ctrlTab.addTab( "General" , _props );
	    _ctrlTab.addTab( "Images"  , _imagesPanel );
	    
	    // _root comes from the base class, and BorderLayout.CENTER stretches the tabs over all of
	    // it.
	    _root.setLayout( new BorderLayout() );
	    _root.add( _ctrlTab , BorderLayout.CENTER );
		
		getContentPane().add( _root);
		addButtons();
		// pack resizes the window to its preferred size, so it replaces the earlier setSize(300,
		// 300).
		pack();
		centerBox();
		return false;
	}
	

	/**
	 * Impose les controles d'interface des propriete d'un document
	 * 
	 * @return true si construction sans erreur
	 */
	protected boolean addProps() {
		_name = new CvtJTextField();
		_version = new CvtJTextField();
		_pid = new CvtJTextField();
		_author = new CvtJTextField();
        _date = new CvtJTextField();
        _comment = new CvtJTextArea();
		// Each label and field pair takes one grid row: file 0, name 1, version 2, PID 3, author 4
		// and date 5. The description box then starts at row 6 and spans two columns and two rows.
		int row = 0;
		
		JLabel lbl_file = new JLabel( ResCvt.getString( "GLOBAL_FILE") + " : ");
		// The file text is read only once, when the controls are built, and copyToCtrl never
		// refreshes it, so file must be set before the first DoModal.
		JTextField tf_file = new CvtJTextField( file);
		tf_file.setEditable(false);
		tf_file.setBackground( _props.getBackground());
		_props.add( lbl_file, new GBC( 0, row).setAnchor( GBC.WEST).setFill( GBC.NONE).setWeight( 60, 0));
		_props.add( tf_file, new GBC( 1, row).setAnchor( GBC.WEST).setFill( GBC.HORIZONTAL).setInsets( 3));
		row++;
		
		JLabel lbl_name = new JLabel( ResCvt.getString( "DLG_DOC_PROP_NAME") + " : ");
		_props.add( lbl_name, new GBC( 0, row).setAnchor( GBC.WEST).setFill( GBC.NONE).setWeight( 60, 0));
		_props.add( _name, new GBC( 1, row).setAnchor( GBC.WEST).setFill( GBC.HORIZONTAL).setInsets( 3));
		row++;
		JLabel lbl_version = new JLabel( ResCvt.getString( "DLG_DOC_PROP_VERSION") + " : ");
		_props.add( lbl_version, new GBC( 0, row).setAnchor( GBC.WEST).setFill( GBC.NONE).setWeight( 60, 0));
		_props.add( _version, new GBC( 1, row).setAnchor( GBC.WEST).setFill( GBC.HORIZONTAL).setInsets( 3));
		row++;
		
		JLabel lbl_pid = new JLabel( ResCvt.getString( "GLOBAL_PID") + " : ");
		_props.add( lbl_pid, new GBC( 0, row).setAnchor( GBC.WEST).setFill( GBC.NONE).setWeight( 60, 0));
		_props.add( _pid, new GBC( 1, row).setAnchor( GBC.WEST).setFill( GBC.HORIZONTAL).setInsets( 3));
		row++;
		JLabel lbl_author = new JLabel( ResCvt.getString( "GLOBAL_AUTHOR") + " : ");
		_props.add( lbl_author, new GBC( 0, row).setAnchor( GBC.WEST).setFill( GBC.NONE).setWeight( 60, 0));
		_props.add( _author, new GBC( 1, row).setAnchor( GBC.WEST).setFill( GBC.HORIZONTAL).setInsets( 3));
		row++;
		JLabel lbl_date = new JLabel( ResCvt.getString( "GLOBAL_DATE") + " : ");
		_props.add( lbl_date, new GBC( 0, row).setAnchor( GBC.WEST).setFill( GBC.NONE).setWeight( 60, 0));
		_props.add( _date, new GBC( 1, row).setAnchor( GBC.WEST).setFill( GBC.HORIZONTAL).setInsets( 3));
		row++;

		JPanel tempP = new JPanel( new GridBagLayout());
		tempP.setPreferredSize( new Dimension( 250,  150));
		tempP.setBorder( BorderFactory.createTitledBorder( ResCvt.getString( "GLOBAL_DESCRIPTION")));
		tempP.add( new JScrollPane( _comment), new GBC( 0, 0).setFill( GBC.BOTH));
		_props.add( tempP, new GBC( 0, row, 2, 2).setAnchor( GBC.WEST).setFill( GBC.BOTH).setInsets( 5, 0, 0, 0));
		
		return true;
	}
	

	/**
	 * Action specifique pour le OK/Cancel
	 * 
	 * @param aEvent
	 */
	public void actionPerformed( ActionEvent aEvent) {
		assert aEvent != null;
		
		// Only OK copies the controls back, so any other command leaves the public fields as they
		// were.
		if( "OK".equals( aEvent.getActionCommand())) {
			try {
				copyFromCtrl();
			}
			catch( DialogException ex) {
				JOptionPane.showMessageDialog( this, ex.getMessage(), ResCvt.getString( "GLOBAL_ERROR"), JOptionPane.ERROR_MESSAGE);
				// The early return skips super.actionPerformed, so the base OK handling does not
				// run while the input is rejected.
				ex.getSrc().requestFocus();
				return;
			}
		}
		super.actionPerformed( aEvent);
	}
	

	/**
	 * Execution de la boite de dialogue de facon modale
	 * 
	 * @return true si OK
	 */
	public boolean DoModal() {
		// Reset on every call so the result reflects only this showing.
		_response = false;
		if( !_isCreate) {
			create();
		}
		
		// Runs on every showing, so edits left from an earlier showing that was not confirmed are
		// replaced by the current field values.
		copyToCtrl(); /* external -> internal */
		setModal( true);
		// On a modal dialog setVisible blocks until the dialog is hidden, so _response is read
		// only after the user closes it.
		setVisible( true);
		return _response;
	}
	
	/*
	 * Copie le modele dans l'interface utilisateur
	 */
	protected void copyToCtrl() {
		_author.setText( author);
        _comment.setText( comment);
        _version.setText( version);
        _pid.setText( pid);
        _date.setText( date);
        _name.setText( name);
    }
	

	/**
	 * Copie l'interface utilisateur dans le modele
	 */
	protected void copyFromCtrl() throws DialogException {
		// Copies the six editable fields; file is left alone because its control is read-only.
		author = _author.getText();
        comment = _comment.getText();
        version = _version.getText();
        pid = _pid.getText();
        date = _date.getText();
        name = _name.getText();
	}
	
	public String getJavaHelpID() {
		return "AideSaisie.Properties";
	}

	/**
	 * Les informations, en local dans la boite
	 */
	public String name = "";
	/**
	 * The fields start as empty strings so copyToCtrl never passes null to setText.
	 */
	public String version = "";
	public String pid = "";
	public String date = "";
	public String author = "";
	public String comment = "";
	public String file = "";

	private JPanel _props;
	private JTextField _name;
	private JTextField _version;
	private JTextField _pid;
	private JTextField _date;
	private JTextField _author;
	private JTextArea _comment;
    
    JTabbedPane _ctrlTab;
    private ImagesPanel _imagesPanel; 
    /**
     * create reads this when it builds the images tab, so it must be assigned before the first
     * DoModal.
     */
    public DocImagesList _imageList;

}
