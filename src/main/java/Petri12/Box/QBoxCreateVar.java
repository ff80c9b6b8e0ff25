/*
 * Collects a new variable or constant: a type choice, a name, one of three domains from
 * QLogDomain, and an initial value whose control changes with the domain. The public fields are
 * both input and result. copyToCtrl pushes them into the controls built by doCreate, and
 * copyFromCtrl checks the controls and writes the values back. A listener on the domain combo
 * rebuilds the value combo, so the domain must be selected before a value is set. The disable
 * flags lock individual controls.
 */
package Petri12.Box;

import Cvt.Appl;
import Cvt.Box.BoxDialogEX;
import Cvt.Box.DialogException;
import Cvt.Res.ResCvt;
import Cvt.Util.Swing.CvtJTextField;
import Cvt.Logical.DataTypes;

import Petri12.Doc.QLogDomain;
import Petri12.Res.ResPetri12;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class QBoxCreateVar extends BoxDialogEX {
	private JLabel      		_lblType;
	private JComboBox 	_ctrlType2;
	private JLabel       	_lblName;
	private JTextField		_ctrlName;
	private JComboBox	_ctrlDomain;
   private JComboBox	_ctrlValue;
  
	/**
	 * False means variable and true means constant, matching the order of the items in the type
	 * combo.
	 */
	public boolean _type;
	public boolean _typeDisable;
	public String _name;
	public boolean _nameDisable;
	/**
	 * Index into the three domain items, so it must stay within 0..2.
	 */
	public int _domain;
	public boolean _domainDisable;
   /**
    * Held as a double for every domain: 0 or 1 for the boolean domain, a whole number for domain 1
    * and any number for domain 2.
    */
   public double _value;
   
	/**
	 * Picks the constructor that matches the parent's type; any other window, including null,
	 * falls back to the application's current modal window as parent.
	 */
	public static QBoxCreateVar		create( Window parent )
	{	if(parent instanceof JFrame)return new QBoxCreateVar((JFrame)parent);
		if(parent instanceof JDialog)return new QBoxCreateVar((JDialog)parent);
		else return new QBoxCreateVar( Appl.getAppl().getCurrentModal() );
	}
	protected QBoxCreateVar(Window parent)
		{	super(parent);
			setTitle(ResPetri12.getString("DLG_VAR_CST_CREATION"));
	}
	protected QBoxCreateVar(JFrame parent)
		{	super(parent);
			setTitle(ResPetri12.getString("DLG_VAR_CST_CREATION"));
	}
	protected QBoxCreateVar(JDialog parent)
		{	super(parent);
			setTitle(ResPetri12.getString("DLG_VAR_CST_CREATION"));
	}
	
	/**
	 * Retourne lÕidentifiant de lÕaide associŽe ˆ cette fenetre.
	 */
	@Override
	public String getJavaHelpID()
		{
			return "Reseau.Tableaux";
	}
	@Override
	protected void doCreate()
		{	JPanel panelLogical= new JPanel( new GridBagLayout() );
			panelLogical.setBorder(BorderFactory.createEmptyBorder(0,10,0,10));			
			GridBagConstraints constraintslog= new GridBagConstraints();
				constraintslog.gridheight= 1;
				constraintslog.fill= GridBagConstraints.HORIZONTAL;
				constraintslog.anchor= GridBagConstraints.WEST;
				constraintslog.weighty= 100.0;
				constraintslog.weightx= 100.0;
				constraintslog.insets= new Insets(5,5,5,5);
				constraintslog.gridwidth= 1;
				constraintslog.gridx= 0;
				constraintslog.gridy= 0;
				panelLogical.add(_lblType= new JLabel( ResCvt.getString("GLOBAL_TYPE") ),constraintslog);
				constraintslog.gridy++;
				panelLogical.add(_lblName= new JLabel( ResCvt.getString("GLOBAL_NAME") ),constraintslog);
				constraintslog.gridy++;
				panelLogical.add(new JLabel( ResCvt.getString("GLOBAL_DOMAIN") ),constraintslog);
				constraintslog.gridy++;
				panelLogical.add(new JLabel( ResCvt.getString("GLOBAL_VALUE") ),constraintslog);
				constraintslog.gridx= 1;
				constraintslog.gridy= 0;
				_ctrlType2= new JComboBox();
				_ctrlType2.addItem(ResCvt.getString("GLOBAL_VARIABLE"));
				_ctrlType2.addItem(ResCvt.getString("GLOBAL_CONSTANT"));
				_ctrlType2.setEditable(false);
				panelLogical.add(_ctrlType2,constraintslog);
				constraintslog.gridy++;
				panelLogical.add(_ctrlName= new CvtJTextField(16),constraintslog);
				constraintslog.gridy++;
				_ctrlDomain= new JComboBox();
				_ctrlDomain.addItem( QLogDomain.get( 0 ) );
				_ctrlDomain.addItem( QLogDomain.get( 1 ) );
				_ctrlDomain.addItem( QLogDomain.get( 2 ) );
				_ctrlDomain.setEditable(false);
				panelLogical.add(_ctrlDomain,constraintslog);
				constraintslog.gridy++;
				_ctrlValue= new JComboBox();
				panelLogical.add(_ctrlValue,constraintslog);
				
				// Rebuilds the value combo for the chosen domain: a fixed false/true list for
				// index 0, or an empty editable box preset to 0 for indices 1 and 2.
				_ctrlDomain.addActionListener( new ActionListener()
					{@Override
					public void actionPerformed(ActionEvent event)
						{	int n= _ctrlDomain.getSelectedIndex();
							// Index -1 means nothing is selected, and the value combo is then left
							// as it is.
							if( n<0 || n>2 )return;
							switch(n)
								{case 0:_ctrlValue.removeAllItems();
									                   _ctrlValue.addItem("false");
									                   _ctrlValue.addItem("true");
									                   _ctrlValue.setEditable(false);
									                   _ctrlValue.setSelectedIndex(0);
									                   break;
								 case 1:
								 case 2:_ctrlValue.removeAllItems();
									                   _ctrlValue.setEditable(true);
									                   // On an editable combo with no items, this only sets
									                   // the displayed text to 0.
									                   _ctrlValue.setSelectedItem("0");
									                   break;
									default:break;
								}
						}
					}
				);
				// JComboBox fires an action event even when index 0 is already selected, so this
				// runs the listener once and fills the value combo with false/true before the
				// dialog is shown.
				_ctrlDomain.setSelectedIndex(0);
			_root.setLayout( new BorderLayout() );
			_root.add("Center",panelLogical);
			getContentPane().add(_root);
			addButtons();
			pack();
			centerBox();
	}
	
	@Override
	protected void copyToCtrl()
	{	assert(_domain>=0 && _domain<=2);
		_ctrlType2.setSelectedIndex(_type?1:0);
		_ctrlType2.setEnabled(!_typeDisable);
		// An editable type control and its label are drawn in red, and disabled ones in black.
		_ctrlType2.setForeground(_typeDisable?Color.black:Color.red);
		_lblType.setEnabled(!_typeDisable);
		_lblType.setForeground(_typeDisable?Color.black:Color.red);
		_ctrlName.setText(_name);
		_ctrlName.setEnabled(!_nameDisable);
		_lblName.setEnabled(!_nameDisable);
		// Selecting the domain first fires the domain listener, which rebuilds the value combo.
		// The value is set only after that, because the rebuild would otherwise wipe it.
		_ctrlDomain.setSelectedIndex(_domain);
		_ctrlDomain.setEnabled(!_domainDisable);
		switch(_domain)
			{case 0:_ctrlValue.setSelectedIndex(_value==0.0?0:1);break;
				// The cast truncates toward zero, so 3.7 is shown as 3 and -2.9 as -2.
				case 1: _ctrlValue.setSelectedItem(Long.toString((long)_value));break;
				// Double.toString keeps the decimal point, so 2 is shown as 2.0.
				case 2:_ctrlValue.setSelectedItem(Double.toString(_value));break;
				default:break;
			}
	}
	
	/**
	 * RŽcupre les renseignements interractivement choisie par l'utilisateur.
	 * @exception DialogException 
	 */
	@Override
	protected void copyFromCtrl()
		throws DialogException
	{
		int domain;
		double value;
		// Locals hold the parsed results so the public fields are overwritten only after every
		// check has passed; a DialogException leaves them unchanged.
		String name= _ctrlName.getText();
		// The logical manager of the current document decides whether the text is acceptable as a
		// variable name, and a refusal is reported against the name field.
		if( ! Appl.getAppl().getDocument().getLogicalManager().verifyName(
		    DataTypes.VARS, name ))
			throw new DialogException( ResCvt.getString("VERIFY_GLOBAL_NAME_ERROR"),_ctrlName );

		domain= _ctrlDomain.getSelectedIndex();
		value= 0.0;
		switch(domain)
			{case 0:value= _ctrlValue.getSelectedIndex();
				                   break;
				 // Integer domain: text such as 42 gives 42.0, while 4.2 or an empty entry fails
				 // to parse and is reported against the value control.
				 case 1: try{value= Long.parseLong((String)_ctrlValue.getSelectedItem());}
														  catch( NumberFormatException ex )
														  	{throw new DialogException( ResCvt.getString("DLG_MSG_VALUE_ERROR"),_ctrlValue );
															}					
														  break;
				 // The real domain accepts any text Double.parseDouble takes, such as 4.2 or 1e3.
				 case 2: try{value= Double.parseDouble((String)_ctrlValue.getSelectedItem());}
														   catch( NumberFormatException ex )
														   	{throw new DialogException( ResCvt.getString("DLG_MSG_VALUE_ERROR"),_ctrlValue );
															}					
														   break;
				 default:break;
			}
		// Index 1 is the constant entry, added second in doCreate.
		_type= _ctrlType2.getSelectedIndex()==1;
		_name= name;
		_domain= domain;
		_value= value;
	}
}
