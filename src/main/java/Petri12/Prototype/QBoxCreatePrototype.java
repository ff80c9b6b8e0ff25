/*
 * A modal dialog that fills a QPrototype with its name, date, version, author, description, an
 * optional image, a preview of the current page and an ordered list of default initialisation
 * values, and shows read-only tables of the prototype's places, transitions, variables and
 * constants. create() builds the widgets and the General and Init tabs. initialise() then loads
 * values from the prototype, adds the non-empty P/T/V/C tabs and lays out _root. It must run after
 * create(), since it uses the fields that create() builds. On OK, actionPerformed validates the
 * name and writes everything back. The inner init panel edits the list and keeps the prototype's
 * default-init index pointing at the same entry as rows move.
 */
package Petri12.Prototype;

import Cvt.Appl;
import Cvt.Bloc.ToolBloc;
import Cvt.Box.BoxDialog;
import Cvt.Images.DocImage;
import Cvt.Images.ImageUtilities;
import Cvt.Images.JImagePanel;
import Cvt.Res.ResCvt;
import Cvt.Util.ArrayListModel;
import Cvt.Util.GBC;
import Cvt.Util.ImageFileFilter;
import Cvt.Util.Swing.CvtJTextArea;
import Cvt.Util.Swing.CvtJTextField;
import Cvt.Logical.DataTypes;

import Petri12.Res.ResPetri12;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * Permet la création des prototypes.
 */
public class QBoxCreatePrototype extends BoxDialog {
	// Propriétés
	/**
	 * Le proto ...
	 */
	protected QPrototype _proto;
	/**
	 * L'application.
	 */
	protected Appl _appl;
	/**
	 * L'image.
	 */
	protected JImagePanel _imagePanel;
	/**
	 * Le nom.
	 */
	JTextField _nameJTF;
	/**
	 * Les différents niveaux d'affichage.
	 */
	JTabbedPane _ctrlTab;
	/**
	 * Les modèles pour les listes de P/T/V/C.
	 */
	AbstractTableModel _plMod;
	AbstractTableModel _trMod;
	AbstractTableModel _varMod;
	AbstractTableModel _cstMod;
	/**
	 * Les tables de P/T/V/C.
	 */
	JTable _plTab;
	JTable _trTab;
	JTable _varTab;
	JTable _cstTab;
	/** 
	 * Les autres champs.
	 */
	JTextField _dateJTF;
	JTextField _versionJTF;
	JTextField _authorJTF;
	JTextField _imageJTF;
	JTextArea _commentJTA;
	/**
	 * Le panel des initialisations par défaut.
	 */
	QPPanelInit _initPanel;
	/**
	 * Name row (label plus field), built in create() and placed at the top of _root by
	 * initialise().
	 */
	JPanel _pName;
	/**
	 * L'image du prototype.
	 */
	DocImage _protoImage;
	/**
	 * La preview du prototype.
	 */
	DocImage _protoPreview;
	
	// Construction
	/**
	 *
	 * @return QBoxCreatePrototype
	 */
	public static QBoxCreatePrototype create(Window frame, QPrototype proto){
		// Picks the constructor matching the owner's type, so the dialog is parented to the
		// calling frame or dialog; any other window falls back to the application object as owner.
		if (frame instanceof JFrame) {
			return new QBoxCreatePrototype((JFrame) frame, true, proto);
		} else if (frame instanceof JDialog) {
			return new QBoxCreatePrototype((JDialog) frame, true, proto);
		} else {
			return new QBoxCreatePrototype(Appl.getAppl(), true, proto);
		}
	}
	/**
	 *
	 * @param parent JFrame
	 * @param modal boolean
	 */
	protected QBoxCreatePrototype(JFrame parent, boolean modal, QPrototype proto) {
		super(parent, modal);
		// The dialog keeps and fills this very prototype object; nothing is written into it before
		// a successful OK.
		_proto = proto;
		_appl = Appl.getAppl();
		this.setTitle(ResPetri12.getString("DLG_PROTO_CREATE_TITLE"));
	}
	/**
	 *
	 * @param parent JDialog
	 * @param modal boolean
	 */
	protected QBoxCreatePrototype(JDialog parent, boolean modal, QPrototype proto) {
		super(parent, modal);
		_proto = proto;
		_appl = Appl.getAppl();
		this.setTitle(ResPetri12.getString("DLG_PROTO_CREATE_TITLE"));
	}

	// Accesseur / Modificateur
	/**
	 * @return String
	 */
	public String getJavaHelpID() {
		return "Creation.ProtoS";
	}
	
	// Opération
	public void actionPerformed(ActionEvent e) {
		assert e != null;

		// Only the OK command validates and writes into the prototype; any other command goes
		// straight to the base handler.
		if(e.getActionCommand() == "OK") {

			String strName = _nameJTF.getText();
			// Le nom existe-t-il déjà ?
			if (strName.length() == 0) {
				JOptionPane.showMessageDialog(_appl, ResCvt.getString("VERIFY_GLOBAL_NAME_ERROR"));
				return;
			}
			// The name is checked by the logical manager against the variable namespace
			// (DataTypes.VARS); a refusal is reported with the same message and also keeps the
			// dialog open.
			if (false == _appl.getDocument().getLogicalManager().verifyName(DataTypes.VARS, 
				strName)){
				JOptionPane.showMessageDialog(_appl, ResCvt.getString("VERIFY_GLOBAL_NAME_ERROR"));
				return;
			}
			
			// Complétion du proto
			_proto.setName(_nameJTF.getText());
			_proto.setDate(_dateJTF.getText());
			_proto.setVersion(_versionJTF.getText());
			_proto.setAuthor(_authorJTF.getText());
			_proto.setComment(_commentJTA.getText());
			// Stores the list held by the init panel's model, in its current order; the default
			// index was already updated on the prototype while editing.
			_proto.setInitVar((ArrayList) _initPanel.getList());
			
			// L'image s'il y en a une
			if (_protoImage != null) {
				// L'image entière en arrière plan
				_proto.getGenInfo().getImages().addImageKeepingID(_protoImage);
				// Une image plus petite dans le bloc hiérarchique
				DocImage docImage = _protoImage.clone();
				// The clone is given the bloc ID and shrunk to 40x30 over the bloc background
				// colour, so both sizes are stored side by side.
				docImage.setId(DocImage.PROTOTYPE_IMAGE_BLOC_ID);
				docImage.resizeImage(40, 30, ToolBloc.__ColorBackView);
				_proto.getGenInfo().getImages().addImageKeepingID(docImage);
			}
			// La preview
			_proto.getGenInfo().getImages().addImageKeepingID(_protoPreview);
		}
		
		// Reached after a successful OK or for any other command; BoxDialog handles the rest of
		// the event.
		super.actionPerformed(e);
	}
	/**
	 * 
	 * @return boolean
	 */
	protected boolean create() {
		// Widgets are built only if the base dialog set itself up; a false result is passed on
		// unchanged.
		if (!super.create()) {
			return false;
		}
		
		// La boîte de dialogue ...
		getContentPane().add(_root);
		setResizable(true);
		setModal(true);
		
		// Le panel du nom
		_pName = new JPanel();
		_pName.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		_pName.setLayout(new GridLayout(1, 2));
		_pName.add(new JLabel(ResCvt.getString("GLOBAL_NAME")));
		_nameJTF = new CvtJTextField("", 20);
		_pName.add(_nameJTF);
		
		// Les onglets
		_ctrlTab = new JTabbedPane();
		_ctrlTab.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		
		GridBagConstraints cst =  new GridBagConstraints();
		// Généraux et documentaires
		_dateJTF = new CvtJTextField(new Date().toString(), 25);
		_versionJTF = new CvtJTextField("1.0", 25);
		_authorJTF = new CvtJTextField(System.getProperty("user.name"), 25);
		_commentJTA = new CvtJTextArea(15, 40);	
			
		_imageJTF = new CvtJTextField("", 20);
		// The path is read-only; it changes only through the chooser button or initialise.
		_imageJTF.setEditable(false);
		JButton but = new JButton("...");
		but.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				JFileChooser jfc = new JFileChooser();
				// The chooser opens at the current path text, which is empty for a new prototype.
				jfc.setCurrentDirectory(new File(_imageJTF.getText()));
				jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
				jfc.setMultiSelectionEnabled(false);
				jfc.setFileFilter(new ImageFileFilter());
				// Only CANCEL_OPTION returns here; other results fall through to getSelectedFile,
				// which the null check below guards.
				switch (jfc.showDialog(Appl.getAppl(), ResCvt.getString("MENU_FILE_OPEN"))) {
					case JFileChooser.CANCEL_OPTION :
						return;
				}
				File theFile = jfc.getSelectedFile();
				if (theFile == null) {
					return;
				}
				// The file is encoded into a DocImage and tagged with PROTOTYPE_IMAGE_ID, the ID
				// that OK stores and initialise looks up.
				DocImage image = new DocImage(theFile.getPath(), "PrototypeImage",
					ImageUtilities.encodeImageFile(theFile.getPath()));
				image.setId(DocImage.PROTOTYPE_IMAGE_ID);
				_protoImage = image;
				_imageJTF.setText(theFile.getPath());
				_imagePanel.setImage(image.getImage());
			}
		});
		_imagePanel = new JImagePanel();
		_imagePanel.setPreferredSize(new Dimension(50, 50));
		
		// _panel2 : contient les informations générales de création du proto
		JPanel _panel2 = new JPanel(new GridBagLayout());
		// _panel3 : contient le chemin de l'image et le bouton ...
		JPanel _panel3 = new JPanel(new GridBagLayout());
		_panel2.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));

		cst.gridheight = 1;
		cst.gridwidth = 1;
		cst.anchor = GridBagConstraints.WEST;
		cst.fill = GridBagConstraints.BOTH;
		cst.insets = new Insets(2, 10, 2, 10);
		// Première colonne
		cst.gridx = 0; cst.gridy = -1;
		cst.gridy++;
		_panel2.add(new JLabel(ResCvt.getString("GLOBAL_DATE")), cst);
		cst.gridy++;
		_panel2.add(new JLabel(ResCvt.getString("GLOBAL_VERSION")), cst);
		cst.gridy++;
		_panel2.add(new JLabel(ResCvt.getString("GLOBAL_AUTHOR")), cst);
		cst.gridy++;
		_panel2.add(new JLabel(ResCvt.getString("GLOBAL_IMAGE")), cst);
		// Deuxième colonne
		cst.gridx = 1; cst.gridy = -1;
		cst.gridy++;
		_panel2.add(_dateJTF, cst);
		cst.gridy++;
		_panel2.add(_versionJTF, cst);
		cst.gridy++;
		_panel2.add(_authorJTF, cst);
		cst.gridy++;
		_panel2.add(_panel3, cst);
		cst.gridy++;
		_panel2.add(_imagePanel, cst);
		
		// From here each item spans both columns: gridy goes to 5 for the description label, and
		// ++cst.gridy puts the scroll pane in row 6.
		cst.gridx = 0;
		cst.gridwidth = 2;
			
		// Description
		cst.gridy++;
		_panel2.add(new JLabel(ResCvt.getString("GLOBAL_DESCRIPTION")), cst);
		JScrollPane scrollPane = new JScrollPane(_commentJTA);
		scrollPane.setPreferredSize(new Dimension(160, 100));
		_panel2.add(scrollPane, new GBC(0, ++cst.gridy, 2, 1).setAnchor(GridBagConstraints.CENTER).setFill(GridBagConstraints.BOTH).setInsets(5));
		// Le chemin de l'image + le bouton
		_panel3.add(_imageJTF, new GBC(0, 0).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.BOTH).setInsets(3));
		// No fill and zero weight keep the "..." button at its natural size, while the path field
		// takes the spare width.
		_panel3.add(but, new GBC(1, 0).setAnchor(GridBagConstraints.NORTH).setFill(GridBagConstraints.NONE).setWeight(0,0).setInsets(3, 0, 0, 3));
		
		_ctrlTab.addTab(ResCvt.getString("GLOBAL_GENERAL"), _panel2);
		
		// Les initialisations par défaut
		_initPanel = new QPPanelInit();
		// Starts empty; initialise replaces it with the prototype's own list.
		java.util.ArrayList vInit = new java.util.ArrayList();
		_initPanel.setList(vInit);
		_ctrlTab.addTab("Init", _initPanel);

		pack();
		centerBox();

		return true;
	}
	/** 
	 * 
	 * @param sens boolean
	 */
	
	public void initialise(boolean sens) {
		// Les informations générales
		if (_proto.getGenInfo().hasPertinentInfo()) {
			_nameJTF.setText(_proto.getName());
			_dateJTF.setText(_proto.getDate());
			_versionJTF.setText(_proto.getVersion());
			_authorJTF.setText(_proto.getAuthor());
			_commentJTA.setText(_proto.getComment());
			// L'image du prototype
			if (_proto.getGenInfo().getImages().getWithId(DocImage.PROTOTYPE_IMAGE_ID) != null) {
				// The dialog works on the clone returned here, and it is this object that OK adds
				// back.
				DocImage prot = _proto.getGenInfo().getImages().getWithId(
					DocImage.PROTOTYPE_IMAGE_ID).clone();
				_protoImage = prot;
				// Shows the path the image was last read from, which is also where the chooser
				// will open.
				_imageJTF.setText(_protoImage.getLastFile());
				_imagePanel.setImage(_protoImage.getImage());
			} else {
				_imageJTF.setText("");
				_imagePanel.setImage(null);
			}
			
			// La preview du réseau
			if (_appl != null) {
				// The preview is the current graphic page rendered at scale 1.0, encoded and
				// tagged with PROTOTYPE_PREVIEW_ID.
				DocImage docImage = new DocImage("", "PrototypePreview",
					ImageUtilities.encodeBufferedImage(_appl.getDocument().getGraphicManager().
					getCurrentPage().getImage(true, 1.0)));
				docImage.setId(DocImage.PROTOTYPE_PREVIEW_ID);
				_protoPreview = docImage;
			}

		}
		
		// Les initialisations par défaut
		_initPanel.setList(_proto.getInitVar());
		
		// Les P/T/V/C
		_plMod = _proto.getTableModel(QPrototype.PLACES);
		_plTab = new JTable(_plMod);
		if (_plMod.getRowCount() != 0) { 
			_ctrlTab.addTab("Place", new JScrollPane(_plTab));
		}
		_trMod = _proto.getTableModel(QPrototype.TRANSS);
		_trTab = new JTable(_trMod);
		if (_trMod.getRowCount() != 0) {
			_ctrlTab.addTab("Trans", new JScrollPane(_trTab));
		}
		_varMod = _proto.getTableModel(QPrototype.VARS);
		_varTab = new JTable(_varMod);
		if (_varMod.getRowCount() != 0) {
			_ctrlTab.addTab("Var", new JScrollPane(_varTab));
		}
		_cstMod = _proto.getTableModel(QPrototype.CSTS);
		_cstTab = new JTable(_cstMod);
		if (_cstMod.getRowCount() != 0) {
			_ctrlTab.addTab("Cst", new JScrollPane(_cstTab));
		}

		// _root is laid out here rather than in create(), so the dialog is complete only after
		// initialise has run.
		_root.setLayout(new BorderLayout());
		_root.add(_pName, BorderLayout.NORTH);
		_root.add(_ctrlTab, BorderLayout.CENTER);
		addButtons();


		// With nothing selected this disables every button except add.
		_initPanel.updateCtrl();
		pack();
		centerBox();
	}
	
	/**
	 * Le panel des initialisations par défaut.
	 */
	class QPPanelInit extends JPanel {
		/**
		 * Holds the init values as displayed; a row's position is what the prototype's
		 * default-init index refers to.
		 */
		ArrayListModel _model;
		JList _lst;
		JButton _add;
		JButton _del;
		JButton _up;
		JButton _down;
		JButton _def;
		JButton _edit;
		QPPanelInit() {
			super(new BorderLayout());
			setBorder(
				BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), 
				ResPetri12.getString("DLG_PROTO_CREATE_INIT_CREATION")));
			
			_model = new ArrayListModel();
			_lst = new JList(_model);
			_lst.addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					updateCtrl();
				}
			});
			_lst.setCellRenderer(new DefaultListCellRenderer() {
				public Component getListCellRendererComponent(JList list, Object value,
					int index, boolean isSelected, boolean cellHasFocus) 
				{
					super.getListCellRendererComponent(list, value,	index, isSelected, cellHasFocus);
				
					// Texte affiché : "index = valeur", suivi de " [def]" pour l'initialisation par défaut
					StringBuffer st = new StringBuffer(32);
					st.append(index);
					st.append(" = ");
					st.append(getText());
					// The default tag follows the row index, e.g. value "5" at row 2 with default
					// 2 renders "2 = 5 [default]".
					if (index == _proto.getInitDefault()) {
						st.append(" [def]");
					}
					setText(st.toString());
					
					return this;
				}
			});
			_lst.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					// A right-button press edits the selected entry, like the edit button.
					if (e.getButton() == MouseEvent.BUTTON3) {
						editCurrent();
					}
				}
			});
			Box buttonBox = Box.createHorizontalBox();
			buttonBox.add(Box.createGlue());
			
			_add = new JButton(new ImageIcon(Appl.getImag("Global.Add")));
			_add.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					String val = JOptionPane.showInputDialog(QPPanelInit.this, 
						ResCvt.getString("GLOBAL_ADD"), "");
					if ((val == null) || (val.length() == 0)) {
						return;
					}
					
					// With no selection the value is appended; otherwise it goes before the
					// selected row, and a default at or after that row shifts down by one.
					// Example: default 2, insert at 1, so the old default becomes 3.
					int index = _lst.getSelectedIndex();
					if (index == -1) {
						_model.insertAt(_model.getSize(), val);
					} else {
						_model.insertAt(index, val);
						if (_proto.getInitDefault() >= index) {
							_proto.setInitDefault(_proto.getInitDefault()+1);
						}
					}
					// Clearing the selection after an insert leaves only add enabled once
					// updateCtrl runs.
					_lst.clearSelection();
					updateCtrl();
				}
			});
			_add.setBorder(BorderFactory.createEmptyBorder());
			_add.setToolTipText(ResCvt.getString("GLOBAL_ADD"));
			buttonBox.add(_add);
			buttonBox.add(Box.createRigidArea(new Dimension(10, 30)));
			
			_edit = new JButton(new ImageIcon(Appl.getImag("Global.Edit")));
			_edit.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					editCurrent();
					updateCtrl();
				}
			});
			_edit.setBorder(BorderFactory.createEmptyBorder());
			_edit.setToolTipText(ResCvt.getString("GLOBAL_EDIT"));
			buttonBox.add(_edit);
			buttonBox.add(Box.createRigidArea(new Dimension(10, 30)));
			
			_del = new JButton(new ImageIcon(Appl.getImag("Global.Del")));
			_del.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					int val = _lst.getSelectedIndex();
					// Delete with no selection only beeps.
					if (val < 0) {
						Toolkit.getDefaultToolkit().beep();
						return;
					}
					_model.removeAt(val);
					// A default after the removed row moves up by one. If the removed row was the
					// default, the index is unchanged and now names the row that took its place.
					if (_proto.getInitDefault() > val) {
						_proto.setInitDefault(_proto.getInitDefault()-1);
					}
					updateCtrl();
				}
			});
			_del.setBorder(BorderFactory.createEmptyBorder());
			_del.setToolTipText(ResCvt.getString("GLOBAL_REMOVE"));
			buttonBox.add(_del);
			buttonBox.add(Box.createRigidArea(new Dimension(10, 30)));
			
			_up = new JButton(new ImageIcon(Appl.getImag("Global.Up")));
			_up.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					int val = _lst.getSelectedIndex();
					// After this call the selection is set to val-1, so the entry moves one row
					// up. The default index is swapped with it: selecting row 3 with default 2
					// gives default 3, and a default of 3 becomes 2. The button is enabled only
					// for val greater than 0.
					_model.down(val);
					_lst.setSelectedIndex(val-1);
					// Les indices par défaut < index sont décalés vers le haut
					if (_proto.getInitDefault() == val-1) {
						_proto.setInitDefault(val);
					}					
					// Les indices par défaut > index sont décalés vers le bas
					else if (_proto.getInitDefault() == val) {
						_proto.setInitDefault(val-1);
					}
					updateCtrl();
				}
			});
			_up.setBorder(BorderFactory.createEmptyBorder());
			_up.setToolTipText(ResCvt.getString("GLOBAL_UP"));
			buttonBox.add(_up);
			buttonBox.add(Box.createRigidArea(new Dimension(10, 30)));
			
			_down = new JButton(new ImageIcon(Appl.getImag("Global.Down")));
			_down.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					int val = _lst.getSelectedIndex();
					// Mirror of up: the entry moves to val+1 and the default index swaps with it.
					// The button is enabled only when the selection is not the last row.
					_model.up(val);
					_lst.setSelectedIndex(val+1);		
					// Les indices par défaut > index sont décalés vers le haut
					if (_proto.getInitDefault() == val+1) {
						_proto.setInitDefault(val);
					}
					// Les indices par défaut > index sont décalés vers le bas
					else if (_proto.getInitDefault() == val) {
						_proto.setInitDefault(val+1);
					}
					updateCtrl();
				}
			});
			_down.setBorder(BorderFactory.createEmptyBorder());
			_down.setToolTipText(ResCvt.getString("GLOBAL_DOWN"));
			buttonBox.add(_down);
			buttonBox.add(Box.createRigidArea(new Dimension(10, 30)));
			
			_def = new JButton(new ImageIcon(Appl.getImag("Global.Default")));
			_def.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {				
					// Mise à jour de l'ancien affichage
					_model.update(_proto.getInitDefault());
					// Modification de l'index dans le modèle
					int index = _lst.getSelectedIndex();
					_proto.setInitDefault(index);
					// Mis à jour du nouvel affichage
					_model.update(_proto.getInitDefault());
					updateCtrl();
				}
			});
			_def.setBorder(BorderFactory.createEmptyBorder());
			_def.setToolTipText(ResCvt.getString("GLOBAL_BY_DEFAULT"));
			buttonBox.add(_def);
			this.add(new JScrollPane(_lst), BorderLayout.CENTER);
			this.add(buttonBox, BorderLayout.NORTH);
		}
		/**
		 * No selection, a cancelled dialog or an empty answer leave the list as it is. A new value
		 * replaces the old one in the same row, so the default index stays valid.
		 */
		private void editCurrent() {
			int val = _lst.getSelectedIndex();
			if (val < 0) {
				return;
			}
			String name = JOptionPane.showInputDialog(this, 
				ResCvt.getString("GLOBAL_MODIFY"), _model.get(val));
			if ((name == null) || (name.equals(""))) {
				return;
			}
			_model.removeAt(val);
			_model.insertAt(val, name);
			updateCtrl();
		}
		public List getList() {
			// Read by OK and stored in the prototype as its init values.
			return _model.getList();
		}
		public void setList(List l) {
			_model.setList(l);
		}
		/**
		 * Button rules follow the selection: up needs a row above, down needs a row below, and
		 * delete, default and edit need any selection. Example: with 3 rows and row 2 selected, up
		 * is on and down is off.
		 */
		protected void updateCtrl() {
			int val = _lst.getSelectedIndex(); 
			_up.setEnabled(val > 0);
			_down.setEnabled((val != -1) && (val < (_model.getSize()-1)));
			_del.setEnabled((val != -1) && _model.getSize() > 0);
			_def.setEnabled(val != -1);
			_edit.setEnabled((val != -1) && _model.getSize() > 0);
		}
	}
}
