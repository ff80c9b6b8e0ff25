/*
 * Swing panel for the setup dialog. It offers a language combo, a file-association checkbox, and a
 * licence group that chooses a local or network key and, for a network key, an automatic or typed
 * server address. Its public fields carry data to and from GRIFSetup: copyToCtrl pushes them into
 * the controls and copyFromCtrl reads the controls back. doCreate builds every control, so it must
 * run before either copy method. updateNetPanel keeps the enabled state of the network controls in
 * line with the radio buttons.
 */
package Cvt.Launcher;

import Cvt.Box.BoxDialogEXPanel;
import Cvt.Box.DialogException;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;
import Cvt.Util.CvtDesktop;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTextField;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class GRIFSetupBox extends BoxDialogEXPanel
{
	/**
	 * Items are Integer 0 and 1 in that order, so the selected index equals the item value and is
	 * stored directly as lgg.
	 */
	private JComboBox _ctrl;
	
	private JCheckBox _fileAssociation;

  // Licence
  private JRadioButton _localHaspCtrl;
  private JRadioButton _netHaspCtrl;
  private JPanel _netPanel;
  private JRadioButton _licenseAutoCtrl;
  private JRadioButton _licenseSpecCtrl;
  
  private JTextField _licenseIpCtrl;
  // Fin Licence
	
	public int lgg = 1;
	/**
	 * Field defaults hold only until GRIFSetup.copyToCtrl overwrites all five values.
	 */
	public boolean fileAssociation = true;
  // Licence
  public boolean netHasp = false;
  public boolean licenseAuto = true;
  public String licenseIp = "";
  // Fin Licence

	protected void doCreate()
	{
		_ctrl = new JComboBox(new Object[] {Integer.valueOf(0), Integer.valueOf(1)});
		_ctrl.setRenderer(new LggComboRenderer());
		_ctrl.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent arg0)
			{
				// Keeps lgg current on each selection; copyFromCtrl reads the same index again.
				lgg = _ctrl.getSelectedIndex();
			}
		});
		
		add(new JLabel("Language :"), 
        new GBC(0, 0).setFill(GridBagConstraints.HORIZONTAL).
        setWeight(0.0, 0.0).setInsets(10, 10, 5, 5));
		add(_ctrl, 
        new GBC(1, 0).setFill(GridBagConstraints.NONE).
        setWeight(100.0, 0.0).setInsets(5).setAnchor(GridBagConstraints.WEST));

		// Row 1 spans both grid columns under the language row.
		_fileAssociation = new JCheckBox(ResCvt.getString("DLG_FIRSTSTART_FILE_ASSOCIATION"));
		_fileAssociation.setToolTipText(ResCvt.getString("DLG_FIRSTSTART_FILE_ASSOCIATION_TOOLTIP"));
    add(_fileAssociation, 
        new GBC(0, 1, 2, 1).setFill(GridBagConstraints.BOTH).
        setWeight(100.0, 0.0).setInsets(5).setAnchor(GridBagConstraints.WEST));
		
    add(createPaneLicence(), 
        new GBC(0, 2, 2, 1).setFill(GridBagConstraints.BOTH).
        setWeight(100.0, 100.0).setInsets(5).setAnchor(GridBagConstraints.WEST));
	}
	
  /**
   * Builds the server sub-panel: an automatic-address radio button on row 0, and on row 1 a
   * specified-address radio button with the IP field beside it.
   */
  private JPanel createPaneNet()
  {
    _licenseIpCtrl = new CvtJTextField();
    _licenseIpCtrl.setToolTipText(ResCvt.getString("DLG_FIRSTSTART_LICENCE_SERV_IP_TOOLTIP"));
    _licenseAutoCtrl = new JRadioButton(ResCvt.getString("DLG_FIRSTSTART_LICENCE_SERV_AUTO")); 
    _licenseAutoCtrl.setToolTipText(ResCvt.getString("DLG_FIRSTSTART_LICENCE_SERV_AUTO_TOOLTIP")); 
    _licenseAutoCtrl.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        updateNetPanel();
      }
    });
    _licenseSpecCtrl = new JRadioButton(ResCvt.getString("DLG_FIRSTSTART_LICENCE_SERV_SPEC"));
    _licenseSpecCtrl.setToolTipText(ResCvt.getString("DLG_FIRSTSTART_LICENCE_SERV_SPEC_TOOLTIP")); 
    _licenseSpecCtrl.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        updateNetPanel();
      }
    });
    // This group is separate from the local/network group, so one button in each group can be
    // selected.
    ButtonGroup autoGroup = new ButtonGroup();
    autoGroup.add(_licenseAutoCtrl);
    autoGroup.add(_licenseSpecCtrl);
    
    CvtJPanel pan = new CvtJPanel();
    pan.add(_licenseAutoCtrl, 
        new GBC(0, 0, 2, 1).setFill(GridBagConstraints.NONE).
        setWeight(100.0, 0.0).setInsets(2).setAnchor(GridBagConstraints.WEST));
    pan.add(_licenseSpecCtrl,
        new GBC(0, 1).setFill(GridBagConstraints.NONE).
        setWeight(0.0, 0.0).setInsets(2).setAnchor(GridBagConstraints.WEST));
    pan.add(_licenseIpCtrl,
        new GBC(1, 1).setFill(GridBagConstraints.HORIZONTAL).
        setWeight(100.0, 0.0).setInsets(2).setAnchor(GridBagConstraints.WEST));
    
    return pan;
  }
	
  private JPanel createPaneLicence()
  {
    // Built first because updateNetPanel reads _netPanel and it is placed on row 2 below the two
    // key radio buttons.
    _netPanel = createPaneNet();
    
    _localHaspCtrl = new JRadioButton(ResCvt.getString("DLG_FIRSTSTART_LICENCE_LOCAL"));
    _localHaspCtrl.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        updateNetPanel();
      }
    });
    
    _netHaspCtrl = new JRadioButton(ResCvt.getString("DLG_FIRSTSTART_LICENCE_NET"));
    _netHaspCtrl.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        updateNetPanel();
      }
    });

    ButtonGroup licenseGroup = new ButtonGroup();
    licenseGroup.add(_localHaspCtrl);
    licenseGroup.add(_netHaspCtrl);
    
    CvtJPanel pan = new CvtJPanel();
    pan.setBorder(BorderFactory.createTitledBorder(ResCvt.getString("DLG_FIRSTSTART_LICENCE")));
    pan.add(_localHaspCtrl, 
        new GBC(0, 0, 2, 1).setFill(GridBagConstraints.NONE).
        setWeight(100.0, 0.0).setInsets(2, 5, 2, 5).setAnchor(GridBagConstraints.WEST));
    pan.add(_netHaspCtrl, 
        new GBC(0, 1, 2, 1).setFill(GridBagConstraints.NONE).
        setWeight(100.0, 0.0).setInsets(2, 5, 0, 5).setAnchor(GridBagConstraints.WEST));
    // Placed in column 1 with a 30-pixel left inset, so the server options sit indented under the
    // network choice.
    pan.add(_netPanel, 
        new GBC(1, 2, 1, 1).setFill(GridBagConstraints.HORIZONTAL).
        setWeight(100.0, 0.0).setInsets(0, 30, 5, 5).setAnchor(GridBagConstraints.WEST));
    
    return pan;
  }
  
  private void updateNetPanel()
  {
    // In Swing, disabling a JPanel does not disable its children, so the IP field is handled on
    // its own line below.
    _netPanel.setEnabled(!_localHaspCtrl.isSelected());
    // Local selected leaves the field disabled; network with specified address enables it; network
    // with automatic address disables it.
    _licenseIpCtrl.setEnabled(! _localHaspCtrl.isSelected() && _licenseSpecCtrl.isSelected());
  }
	
	public void copyToCtrl()
	{
		// Throws IllegalArgumentException if lgg is not 0 or 1. The programmatic selection also
		// fires the combo's listener, which writes the same index back to lgg.
		_ctrl.setSelectedIndex(lgg);
		_fileAssociation.setSelected(fileAssociation);
    // Off Windows the checkbox is hidden and the field is cleared.
    if (!CvtDesktop.isWindows())
    {
      fileAssociation = false;
      _fileAssociation.setVisible(false);
    }
		
		// File association is only available on Windows
		
    _licenseAutoCtrl.setSelected(licenseAuto);
    // Exactly one of the two server buttons ends up selected, chosen by licenseAuto.
    _licenseSpecCtrl.setSelected(! licenseAuto);
    _licenseIpCtrl.setText(licenseIp);
    _localHaspCtrl.setSelected(! netHasp);
    _netHaspCtrl.setSelected(netHasp);
    
    // setSelected on radio buttons fires no ActionEvent, so the listeners that call updateNetPanel
    // do not run here, and the call must be made by hand.
    updateNetPanel();
	}

	@Override
	public void copyFromCtrl() throws DialogException
  {
    // DialogException is declared but nothing here throws it; the IP text is stored exactly as
    // typed, even when empty.
    lgg = _ctrl.getSelectedIndex();
    fileAssociation = _fileAssociation.isSelected();
    
    licenseAuto = _licenseAutoCtrl.isSelected();
    licenseIp = _licenseIpCtrl.getText();
    netHasp = _netHaspCtrl.isSelected();
  }
	
	/**
	 * Shows each language index as a localized name with a flag icon.
	 */
	class LggComboRenderer extends BasicComboBoxRenderer
	{
		public Component getListCellRendererComponent(JList list,
				Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			JLabel result = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			
			// A value other than 0 or 1 keeps the default text from the superclass.
			if (value.equals(Integer.valueOf(0)))
			{
				result.setText(ResCvt.getString("GLOBAL_FRENCH"));
				result.setIcon(ResIcon.getIcon("flag_francais"));
			}
			else if (value.equals(Integer.valueOf(1)))
			{
				result.setText(ResCvt.getString("GLOBAL_ENGLISH"));
				result.setIcon(ResIcon.getIcon("flag_english"));
			}
			
			return result;
		}
	}
}
