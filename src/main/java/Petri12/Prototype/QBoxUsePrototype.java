/*
 * Shows a dialog that inserts an instance of a prototype into the current page of the document.
 * initialise builds a name field and a tabbed view: a general tab, a table tab for each of places,
 * transitions, variables and constants that has rows, and an options tab. On OK, actionPerformed
 * checks the renumber value and the name, writes the user's choices into the QPrototypeInstance
 * and rejects name conflicts. If connections are missing, it asks for confirmation through the
 * nested TryingConnexionBox, whose OK auto-connects what it can. Only after the instance has been
 * copied into the document is _okHasBeenPressed set.
 */
package Petri12.Prototype;

import Cvt.Appl;
import Cvt.Box.BoxDialog;
import Cvt.Document;
import Cvt.Images.JImagePanel;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogCst;
import Cvt.Logical.LogVar;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTextArea;
import Cvt.Util.Swing.CvtJTextField;

import Petri.Doc.PNetManager;
import Petri.Res.ResPetri;

import Petri12.Res.ResPetri12;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

public class QBoxUsePrototype extends BoxDialog 
{
	
	protected Document _doc;
	protected QPrototypeInstance _protoInst;
	protected QPrototype _protoModel;
	protected Appl _appl = Appl.getAppl();
	/**
	 * True only after the instance was successfully copied into the document.
	 */
	protected boolean _okHasBeenPressed;
	
	JPanel _pName;
	JTextField _name;
	JTabbedPane _ctrlTab;

	AbstractTableModel _plMod, _trMod, _varMod, _cstMod;
	JTable  _plTab, _trTab, _varTab, _cstTab;
	JLabel _protoName;
	JLabel _protoName2;
	JComboBox _initCombo;
	JTextArea _comment;
	
	JPanel option;
	JCheckBox _useInGroup;
	JTextField renum;
	/**
	 * The instance must be non-null; its model is read here and must stay the one shown in the
	 * tables.
	 */
	public QBoxUsePrototype(final JFrame owner, final boolean modal, final QPrototypeInstance protoInst)
	{
		super(owner, modal);
		_doc = _appl.getDocument();
		_protoInst = protoInst;
		_protoModel = protoInst.getProtoModel();
		
		_okHasBeenPressed = false;
		
		setTitle(ResPetri12.getString("DLG_PROTO_USE_TITLE"));
	}
	
	public String getJavaHelpID() { return "Utilisation.Biblio"; }
	
	public void actionPerformed(final ActionEvent e)
	{
		assert e != null; 
		
		if (e.getActionCommand() == "OK")
		{

			// parseInt rejects empty text, non-digits and values beyond int range with the same
			// error message. Zero keeps the instance's own numbering, and a positive value such as
			// "12" becomes the first place number. The field is pre-filled with the document's
			// last place ID plus one.
			String sRenum = renum.getText();
			long l ;
			try
			{
				l = Integer.parseInt(sRenum);
			}
			catch (NumberFormatException nfe)
			{
				JOptionPane.showMessageDialog(_appl, ResPetri12.getString("DLG_PROTO_USE_RENUM_ERROR"));
				return;
			}
			if (l < 0)
			{
				JOptionPane.showMessageDialog(_appl, ResPetri12.getString("DLG_PROTO_USE_RENUM_ERROR"));
				return;
			}
			else if (l != 0)
			{
				_protoInst.setFirstPlaceNumber(l);
			}
			
			String nom = _name.getText();
			// The name must be non-empty and must pass the document's name check in the variable
			// namespace. Both failures show the same message and keep the dialog open.
			if (nom.length() == 0)
			{
				JOptionPane.showMessageDialog(_appl, ResCvt.getString("VERIFY_GLOBAL_NAME_ERROR"));
				return;
			}
			
			if (!_appl.getDocument().getLogicalManager().verifyName(DataTypes.VARS, nom))
			{
				JOptionPane.showMessageDialog(_appl, ResCvt.getString("VERIFY_GLOBAL_NAME_ERROR"));
				return;
			}
			
			// These settings stay written to the instance even if a later check below returns
			// early.
			_protoInst.setUserName(_name.getText());
			// If the prototype has no initial states, the combo box is empty and getSelectedIndex
			// gives -1, which is stored as is.
			_protoInst.setUserInitState(_initCombo.getSelectedIndex());
			if (_useInGroup.isSelected())
			{
				_protoInst.setUsedAsGroup(true);
			}
			else
			{
				_protoInst.setUsedAsGroup(false);
			}
			 
			if (_protoInst.hasNameConflictWithDoc(_doc))
			{
				JOptionPane.showMessageDialog(_appl, ResPetri12.getString("DLG_PROTO_NAME_CONFLICT"));
				return;
			}
			if (_protoInst.hasMissingDataConnection() || _protoInst.hasMissingPlaceConnection())
			{
				// The box is modal and shows itself in its constructor, so this line blocks until
				// it closes. Only then is okHasBeenPressed meaningful.
				final TryingConnexionBox box = new TryingConnexionBox(this);
				if (!box.okHasBeenPressed)
				{
					box.dispose();
					return;
				}
				else
				{
					box.dispose();
				}
			}
			
			// Any failure during the copy shows a generic error and leaves the dialog open, with
			// _okHasBeenPressed still false.
			try 
			{
				_protoInst.copyToDocument(_doc, _doc.getCurrentPage(), null, null);
			}
			catch ( Exception ex)
			{
				JOptionPane.showMessageDialog(_appl, ResCvt.getString("GLOBAL_ERROR"));
				return;
			}
			_okHasBeenPressed = true;
		}
		// Reached for every command other than OK, and for OK only after all checks and the copy
		// have succeeded.
		super.actionPerformed(e);
	}
	
	/* (non-Javadoc)
	 * @see Cvt.Box.BoxDialog#create()
	 */
	protected boolean create()
	{
		// Adds the root panel and forces the dialog to be modal and resizable, whatever modal flag
		// was passed to the constructor.
		if (!super.create())
			return false;
		
		getContentPane().add(_root);
		setResizable(true);
		setModal(true);

		return true;
	}
	
	public void initialise() 
	{

		_pName = new JPanel();
		_pName.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		_pName.setLayout(new GridLayout(1,2));
		_protoName = new JLabel();
		_pName.add(_protoName);
		
		String name = _protoInst.getUserName();
		if (name != null)
			_name = new CvtJTextField(name, 25);
		else
			_name = new CvtJTextField("", 25);
		_pName.add(_name);
		_protoName.setText(_protoModel.getName());
		
		/////////////////////////////////////////////////////////
		
		_ctrlTab = new JTabbedPane();
		_ctrlTab.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		
		_initCombo = new JComboBox();
		
		ArrayList initVar = _protoModel.getInitVar();
		
		// The combo box gets a model, and restores the instance's stored choice, only when the
		// prototype lists initial states.
		if (initVar != null && initVar.size()!=0)
		{
			_initCombo.setModel(new DefaultComboBoxModel(_protoModel.getInitVar().toArray()));
			_initCombo.setSelectedIndex(_protoInst.getUserInitState());
		}
	
		
		JPanel tab0 = new JPanel(new GridBagLayout());
		
		tab0.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));

		JLabel prototypeText = new JLabel(ResPetri12.getString("DLG_PROTO_PROTOTYPE"));
		JLabel description = new JLabel(ResCvt.getString("GLOBAL_DESCRIPTION"));
		_protoName2 = new JLabel();
		_protoName2.setText("<html><i>" + _protoModel.getName() + "</i></html>");
		_comment = new CvtJTextArea(15,40);
		_comment.setText(_protoModel.getComment());
		_comment.requestFocus();
		_comment.setCaretPosition(0);
		_comment.setEditable(false);

		JImagePanel jip = new JImagePanel();
		jip.setImage(_protoModel.getProtoIcon());
		jip.setPreferredSize(new Dimension(80,60));
		jip.setMinimumSize(new Dimension(80,60));
		// i counts the grid rows already used, so the optional initial-state row shifts the
		// description and comment rows down.
		int i = 0;
		
		tab0.add(prototypeText, new GBC(0,0).setAnchor(GBC.WEST).setFill(GBC.NONE).setWeight(0,0).setInsets(2,10,2,10));
		tab0.add(_protoName2, new GBC(1,0).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setWeight(100,0).setInsets(2,10,2,10));
		i++;
		
		if (initVar != null && initVar.size() != 0)
		{
			tab0.add(new JLabel(ResPetri12.getString("DLG_PROTO_INIT_STATE")), new GBC(0,i).setAnchor(GBC.WEST).setFill(GBC.NONE).setWeight(0,0).setInsets(2,10,2,10));
			tab0.add(_initCombo, new GBC (1,i).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setWeight(100,0).setInsets(2,10,2,10));
			i++;
		}
		
		tab0.add(description, new GBC(0,i).setAnchor(GBC.WEST).setFill(GBC.NONE).setWeight(0,0).setInsets(2,10,2,10));
		// The icon sits in column 2 and spans rows 0 to i. With an initial-state row it covers
		// rows 0 to 2 and the comment lands in row 3; without one it covers rows 0 to 1 and the
		// comment lands in row 2.
		tab0.add(jip, new GBC(2,0,1,i+1).setAnchor(GBC.EAST).setFill(GBC.NONE).setWeight(0,0));
		i++;
		tab0.add(new JScrollPane(_comment), new GBC(0,i,3,1).setAnchor(GBC.CENTER).setFill(GBC.BOTH).setInsets(5));
		
		_ctrlTab.addTab("General", tab0);
		
		// A table tab appears only when its model has rows. The cast requires getTableModel to
		// return a QProtoModelTableUse.
		_plMod = _protoInst.getTableModel(QPrototypeInstance.PLACES, this);
		_plTab = new JTable(_plMod);
		
		if (_plMod.getRowCount() != 0)
		{
			((QProtoModelTableUse) _plMod).defineCellEditor(_plTab,_doc.getLogicalManager(), 3);
			_ctrlTab.addTab(ResPetri.getString("GLOBAL_PLACES"), new JScrollPane(_plTab));
		}
		
		_trMod = _protoInst.getTableModel(QPrototypeInstance.TRANSS, this);
		_trTab = new JTable(_trMod);
		
		if (_trMod.getRowCount()!= 0)
		{
			((QProtoModelTableUse) _trMod).defineCellEditor(_trTab, _doc.getLogicalManager(), 4);
			_ctrlTab.addTab(ResPetri12.getString("GLOBAL_TRANSS"), new JScrollPane(_trTab));
		}
		
		_varMod = _protoInst.getTableModel(QPrototypeInstance.VARS, this);
		_varTab = new JTable(_varMod);
		
		if (_varMod.getRowCount() != 0)
		{
			((QProtoModelTableUse) _varMod).defineCellEditor(_varTab, _doc.getLogicalManager(), 100);
			_ctrlTab.addTab(ResCvt.getString("GLOBAL_VARIABLES"), new JScrollPane(_varTab));
		}
		
		_cstMod = _protoInst.getTableModel(QPrototypeInstance.CSTS, this);
		_cstTab = new JTable(_cstMod);
		
		if (_cstMod.getRowCount() != 0)
		{
			((QProtoModelTableUse) _cstMod).defineCellEditor(_cstTab, _doc.getLogicalManager(), 101);
			_ctrlTab.addTab(ResCvt.getString("GLOBAL_CONSTANTS"), new JScrollPane(_cstTab));
		}
		
		option = new JPanel(new BorderLayout());
		JPanel verif = new JPanel(new FlowLayout());
		_useInGroup = new JCheckBox();
		// Group use is proposed by default.
		_useInGroup.setSelected(true);
		JLabel lVerif = new JLabel();
		lVerif.setText(ResPetri12.getString("DLG_PROTO_USE_IN_GROUP"));
		verif.add(lVerif);
		verif.add(_useInGroup);
		JPanel renumer = new JPanel(new FlowLayout());
		JLabel lRenum = new JLabel();
		lRenum.setText(ResCvt.getString("GLOBAL_RENUMBER"));
		renum = new CvtJTextField(5);
		renum.setHorizontalAlignment(JTextField.RIGHT);
		DataManager lm = _doc.getLogicalManager();
		// The document's logical manager must be a PNetManager; otherwise this cast throws.
		PNetManager pm = (PNetManager) lm;
		renum.setText(String.valueOf(pm.getLastID(DataTypes.PLACES)+1));
		renumer.add(lRenum);
		renumer.add(renum);
		
		option.add(verif, BorderLayout.NORTH);
		option.add(renumer, BorderLayout.CENTER);
		
		_ctrlTab.addTab("Options...",option);
		
		_root.setLayout(new BorderLayout());
		_root.add(_pName, BorderLayout.NORTH);
		_root.add(_ctrlTab, BorderLayout.CENTER);
	
		addButtons();
		pack();
		centerBox();
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#finalize()
	 */
	protected void finalize() throws Throwable
	{
		super.finalize();
	}
	
	/**
	 * Modal confirmation shown when the instance still has unconnected data or places. Its OK
	 * triggers autoConnect.
	 */
	class TryingConnexionBox extends BoxDialog
	{

		public boolean okHasBeenPressed;
		
		public TryingConnexionBox(final BoxDialog parent)
		{
			super(parent, true);
			JLabel etage1 = new JLabel();
			etage1.setText(ResPetri12.getString("DLG_PROTO_USE_MISSING_CONNECT1"));
			JLabel etage2 = new JLabel();
			etage2.setText(ResPetri12.getString("DLG_PROTO_USE_MISSING_CONNECT2"));
			JLabel etage3 = new JLabel();
			etage3.setText(ResPetri12.getString("DLG_PROTO_USE_MISSING_CONNECT3"));
			
			JPanel central = new JPanel();
			central.setLayout(new BorderLayout());
			central.add(etage1, BorderLayout.NORTH);
			central.add(etage2, BorderLayout.CENTER);
			central.add(etage3, BorderLayout.SOUTH);
			
			_root.setLayout(new BorderLayout());
			_root.add(central, BorderLayout.NORTH);
			
			addButtons();
			pack();
			centerBox();
		    setVisible(true);
		}
		
		/* (non-Javadoc)
		 * @see Cvt.Box.BoxDialog#create()
		 */
		protected boolean create()
		{
			if (!super.create())
				return false;
			
			getContentPane().add(_root);
		
			setResizable(true);
			setModal(true);
			return true;
		}
		
		/**
		 * For each external variable with no user definition, it looks for a document variable
		 * with the same "Name" and binds it only if that is a variable, not a constant, with an
		 * equal "Domain". Constants follow the same rule in the constant namespace. Any external
		 * item still unbound, including every unbound place, is turned internal. For example,
		 * prototype variable "Start" of domain boolean binds to a boolean document variable
		 * "Start", but becomes internal if that variable is an integer.
		 */
		protected void autoConnect()
		{
			DataManager dm = QBoxUsePrototype.this._doc.getLogicalManager();

			for (final QProtoInstLogProp q : QBoxUsePrototype.this._protoInst.getVars())
			{
				if (!q.isIntern())
				{
					Object o = q.getUserDefinition();
					if (o == null)
					{
						Logical l = q.getLogical();
						Logical lg = dm.findByNamespace(DataTypes.VARS, (String) l.getProperty("Name"));
						if (lg != null && lg instanceof LogVar && !(lg instanceof LogCst))
							if (lg.getProperty("Domain").equals(l.getProperty("Domain")))
								q.setUserDefinitionAsFL(lg);
					}
					if (q.getUserDefinition() == null)
						q.setIntern(true); // on le met en intern.
				}
			}
			for (final QProtoInstLogProp q : QBoxUsePrototype.this._protoInst.getCsts())
			{
				if (!q.isIntern())
				{
					Object o = q.getUserDefinition();
					if (o == null)
					{
						Logical l = q.getLogical();
						Logical lg = dm.findByNamespace(DataTypes.CSTS, (String) l.getProperty("Name"));
						if (lg != null && lg instanceof LogCst)
							if (lg.getProperty("Domain").equals(l.getProperty("Domain")))
								q.setUserDefinition(lg);
					}
					if (q.getUserDefinition() == null)
						q.setIntern(true); // on le met en intern.
				}
			}
			
			// No lookup is attempted for places: any unconnected external place becomes internal.
			for (final QProtoInstLogProp q : QBoxUsePrototype.this._protoInst.getPlaces())
			{
				Object o = q.getUserDefinition();
				if ( !q.isIntern() && o == null)
				{
					q.setIntern(true);
				}
			}
		}

		public void actionPerformed(final ActionEvent e)
		{
			assert e != null; 
			// The flag is set and auto-connection done before the base class handles OK, so the
			// caller sees both once the modal box returns.
			if (e.getActionCommand() == "OK")
			{
				okHasBeenPressed = true;
				autoConnect();
			}
			super.actionPerformed(e);
		}
	}
}
