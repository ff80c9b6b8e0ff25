/*
 * Edits a converging connector: description, one of four connector types, an auto-optimisation
 * flag, an optional koon count, and a read-only list of upstream names. Public fields (_desc,
 * connectorType, utility, amonts, optimAuto, withKoon, koon) are the dialog's data: copyToCtrl
 * pushes them into the widgets and copyFromCtrl reads them back, throwing DialogException on an
 * invalid koon. The koon panel is enabled only while the CLASSIC type is selected, and every
 * change to the koon text or koon checkbox regenerates the name when automatic naming is on.
 * utility and amonts are only read, never written back.
 */
package Petro.Box;

import Cvt.Appl;
import Cvt.Bloc.LogConnect;
import Cvt.Box.BoxEditLogNameID;
import Cvt.Box.DialogException;
import Cvt.Res.ResCvt;
import Cvt.Util.ArrayListModel;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTextArea;
import Cvt.Util.Swing.CvtJXTextField;
import Cvt.Util.ToggleBorderLayout;

import Petro.Doc.Connector.OLogConnectConvDiv;
import Petro.Res.ResPetro;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class OBoxEditConnectorConv extends BoxEditLogNameID
{
	public String _desc;
	private JTextArea _ctrlDesc;

	/** Type de connecteur */
	public OLogConnectConvDiv.ConnectorConvType connectorType;
	private JRadioButton _type0Ctrl;
	private JRadioButton _type1Ctrl;
	private JRadioButton _type2Ctrl;
	private JRadioButton _type3Ctrl;
	public boolean utility;
	
	/** Logique Amonts */
	public ArrayList<String> amonts;
	private JList _amontsCtrl;
	
	public boolean optimAuto;
	private JCheckBox _optimAutoCtrl;
	
	public boolean withKoon;
	
	/** Logique Koon */
	public int koon;
	private JTextField _koonCtrl;
	private JCheckBox _withKoonCtrl;
	
	private JPanel _koonPanel;
	private JPanel _koonPanelInside;
	
	/**
	 * Same owner dispatch as the other edit boxes: a JFrame or JDialog owner is used directly,
	 * anything else (null included) uses the application frame.
	 */
	public static OBoxEditConnectorConv create(Window owner)
	{
		OBoxEditConnectorConv dlg = null;
		if (owner instanceof JFrame)
			dlg = new OBoxEditConnectorConv((JFrame) owner);
		else if (owner instanceof JDialog)
			dlg = new OBoxEditConnectorConv((JDialog) owner);
		else
			dlg = new OBoxEditConnectorConv(Appl.getAppl());
		
		return dlg;
	}
	
	protected OBoxEditConnectorConv(JFrame owner)
	{
		super(owner);
	}
	
	public OBoxEditConnectorConv(JDialog owner)
	{
		super(owner);
	}
	
	@Override
	public String getJavaHelpID()
	{
		return "Diagramme.Saisie.Connectors.Conv";
	}

	/** Initialise la fenetre complexe */
	@Override
	protected void doCreate()
	{
		classicInit(createPanel());
	}

	/** Initialise le panel avec tous les composants */
	@Override
	protected JPanel createPanel()
	{
		JPanel topPane = super.createPanel();

		/** Description du connecteur */
		JPanel descriptionPanel = new CvtJPanel();
		descriptionPanel.add(new JLabel(ResCvt.getString("GLOBAL_DESCRIPTION")),	new GBC(0, 0).setFill(GridBagConstraints.HORIZONTAL).setAnchor(GridBagConstraints.NORTHWEST)
																					.setWeight(100, 0));
		descriptionPanel.add(new JScrollPane(_ctrlDesc = new CvtJTextArea(3, 10)),	new GBC(0, 1).setFill(GridBagConstraints.BOTH).setAnchor(GridBagConstraints.NORTHWEST)
																					.setWeight(100, 100));

		JPanel typePanel = createContentPanel();
		
		/** Panel AutoOptim et Koon */
		_optimAutoCtrl = new JCheckBox(ResPetro.getString("DLG_EDIT_CONNECTOR_OPTIM_AUTO"));
		_optimAutoCtrl.setToolTipText(ResPetro.getString("DLG_EDIT_CONNECTOR_OPTIM_AUTO_TOOLTIP"));
		
		_koonCtrl = new CvtJXTextField(5);
		// Insert and remove edits both regenerate the auto name; changedUpdate only reports
		// attribute changes, which do not alter the text and so need no handling.
		_koonCtrl.getDocument().addDocumentListener(new DocumentListener()
		{
			public void removeUpdate(DocumentEvent event)
			{
				updateName();
			}

			public void insertUpdate(DocumentEvent event)
			{
				updateName();
			}

			public void changedUpdate(DocumentEvent event)
			{
			}

			public void updateName()
			{
				if (_ctrlAutomaticName.isSelected())
				{
					// _updateDeselectName is false only while the name is being set
					// programmatically and is restored right after, so this write is distinguished
					// from a user edit.
					_updateDeselectName = false;
					_ctrlName.setText(generateAutoName());
					_updateDeselectName = true;
				}
			}
		});
		_koonPanelInside = new CvtJPanel();
		_koonPanelInside.add(new JLabel(ResPetro.getString("DLG_EDIT_CONNECTOR_KOON_LBL_1")),	new GBC(0, 0)	.setAnchor(GridBagConstraints.WEST)
																								.setInsets(5, 5, 5, 5)
																								.setFill(GridBagConstraints.NONE)
																								.setWeight(0, 0));
		_koonPanelInside.add(_koonCtrl,															new GBC(1, 0)	.setAnchor(GridBagConstraints.WEST)
																								.setInsets(5, 5, 5, 5)
																								.setFill(GridBagConstraints.NONE)
																								.setWeight(0, 0));
		_koonPanelInside.add(new JLabel(ResPetro.getString("DLG_EDIT_CONNECTOR_KOON_LBL_2")),	new GBC(2, 0)	.setAnchor(GridBagConstraints.WEST)
																								.setInsets(5, 5, 5, 5)
																								.setFill(GridBagConstraints.NONE)
																								.setWeight(100, 0));
		
		ToggleBorderLayout layoutKoon = new ToggleBorderLayout();
		_koonPanel = new CvtJPanel(layoutKoon);
		_withKoonCtrl = new JCheckBox(ResPetro.getString("DLG_EDIT_CONNECTOR_KOON"));
		// Toggling koon changes the generated name prefix, so the name is rebuilt the same way as
		// for text edits.
		_withKoonCtrl.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (_ctrlAutomaticName.isSelected())
				{
					_updateDeselectName = false;
					_ctrlName.setText(generateAutoName());
					_updateDeselectName = true;
				}
			}
		});
		_withKoonCtrl.setToolTipText(ResPetro.getString("DLG_EDIT_CONNECTOR_KOON_TOOLTIP"));
		// Binds _withKoonCtrl to _koonPanelInside inside _koonPanel through ToggleBorderLayout.
		ToggleBorderLayout.configureEX(_koonPanel, _withKoonCtrl, _koonPanelInside, 0, true);
		
		// Backed by an ArrayListModel so copyToCtrl can swap in the amonts list wholesale via
		// setList.
		_amontsCtrl = new JList(new ArrayListModel());
		_amontsCtrl.setBorder(BorderFactory.createEmptyBorder());
		_amontsCtrl.setToolTipText(ResPetro.getString("DLG_EDIT_CONNECTOR_AMONTS_TOOLTIP"));
		
		// Conteneur dialogue
		JPanel panel = new CvtJPanel();
		panel.setPreferredSize(new Dimension(480, 420));

		int y = 0;
		// Grid layout: row 0 is the top panel spanning both columns; column 0 holds type (row 1),
		// optimAuto (row 2) and koon (row 3); description is row 4 spanning both columns.
		panel.add(topPane,		new GBC(0, y++, 2, 1)	.setInsets(5, 5, 5, 5)	.setFill(GridBagConstraints.HORIZONTAL)
														.setAnchor(GridBagConstraints.NORTHWEST)
														.setWeight(100, 0));
		
		panel.add(typePanel,	new GBC(0, y++,	1, 1)	.setInsets(0, 5, 5, 5)	.setFill(GridBagConstraints.BOTH)
														.setAnchor(GridBagConstraints.NORTH)
														.setWeight(0, 0));
		panel.add(_optimAutoCtrl,	new GBC(0, y++,	1, 1)	.setInsets(0, 10, 5, 5)	.setFill(GridBagConstraints.BOTH)
														.setAnchor(GridBagConstraints.NORTHWEST)
														.setWeight(0, 100));
		
		panel.add(_koonPanel,	new GBC(0, y++,	1, 1)	.setInsets(0, 5, 5, 5)	.setFill(GridBagConstraints.BOTH)
														.setAnchor(GridBagConstraints.NORTHWEST)
														.setWeight(50, 100));
		
		/** Panel Amonts */
		JPanel amontsPanel = new CvtJPanel();
		amontsPanel.add(new JScrollPane(_amontsCtrl),	new GBC(0, 0)	.setFill(GridBagConstraints.BOTH));
		amontsPanel.setBorder(BorderFactory.createTitledBorder(ResPetro.getString("DLG_EDIT_CONNECTOR_AMONTS")));
		
		// Hard-coded at column 1, rows 1 to 3 (height 3) to sit beside the three left-column rows;
		// adding a row on the left requires updating these coordinates.
		panel.add(amontsPanel,	new GBC(1, 1,	1, 3)	.setInsets(0, 5, 5, 5)	.setFill(GridBagConstraints.BOTH)
														.setAnchor(GridBagConstraints.NORTHWEST)
														.setWeight(100, 100));
		
		/** Panel Description */
		panel.add(descriptionPanel,	new GBC(0, y++,	2, 1)	.setInsets(0, 5, 5, 5)	.setFill(GridBagConstraints.BOTH)
														.setAnchor(GridBagConstraints.NORTHWEST)
														.setWeight(100, 100));
		
		return panel;
	}
	
	@Override
	protected String generateAutoName()
	{
		try
		{
			// Koon counts as 1 when unchecked; e.g. checked with text "2" and ID "7" yields
			// getBaseName(2) + "7". Empty or non-numeric text throws NumberFormatException and
			// falls through to the inherited name.
			int koon = _withKoonCtrl.isSelected() ? Integer.parseInt(_koonCtrl.getText()) : 1;
			return LogConnect.getBaseName(koon) + _ctrlID.getText();
		}
		catch (NumberFormatException ex)
		{
		}
		
		return super.generateAutoName();
	}
	
	/** Met a jour le panel Koon et Koon inside. Grise si besoin */
	private void updateKoonPanel()
	{
		// Only CLASSIC enables the koon area; the inner panel then follows the checkbox. For other
		// types only the outer panel is disabled and the inner panel keeps its last state.
		if (_type0Ctrl.isSelected())
		{
			_koonPanel.setEnabled(true);
			boolean withKoon = _withKoonCtrl.isSelected();
			_koonPanelInside.setEnabled(withKoon);
		}
		else
			_koonPanel.setEnabled(false);
	}
	
	/** Construit le contenu du panel avec le choix du type */
	private JPanel createContentPanel()
	{
		JPanel cpt = new CvtJPanel();
		cpt.setBorder(BorderFactory.createTitledBorder(ResPetro.getString("DLG_EDIT_CONNECTOR_TYPES")));
		
		// Montage
		_type0Ctrl = new JRadioButton(OLogConnectConvDiv.ConnectorConvType.CLASSIC.getDesc());
		_type0Ctrl.setToolTipText(OLogConnectConvDiv.ConnectorConvType.CLASSIC.getToolTip());
		// Each of the four type buttons refreshes the koon panel's enabled state when chosen.
		_type0Ctrl.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				updateKoonPanel();
			}
		});

		_type1Ctrl = new JRadioButton(OLogConnectConvDiv.ConnectorConvType.PRIORITY.getDesc());
		_type1Ctrl.setToolTipText(OLogConnectConvDiv.ConnectorConvType.PRIORITY.getToolTip());
		_type1Ctrl.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				updateKoonPanel();
			}
		});

		_type2Ctrl = new JRadioButton(OLogConnectConvDiv.ConnectorConvType.SUBSEA_INDEPENDANT.getDesc());
		_type2Ctrl.setToolTipText(OLogConnectConvDiv.ConnectorConvType.SUBSEA_INDEPENDANT.getToolTip());
		_type2Ctrl.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				updateKoonPanel();
			}
		});

		_type3Ctrl = new JRadioButton(OLogConnectConvDiv.ConnectorConvType.SUBSEA_LINKED.getDesc());
		_type3Ctrl.setToolTipText(OLogConnectConvDiv.ConnectorConvType.SUBSEA_LINKED.getToolTip());
		_type3Ctrl.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				updateKoonPanel();
			}
		});

		// The group keeps at most one type selected, which copyFromCtrl relies on.
		ButtonGroup moBtnGroup = new ButtonGroup();
		moBtnGroup.add(_type0Ctrl);
		moBtnGroup.add(_type1Ctrl);
		moBtnGroup.add(_type2Ctrl);
		moBtnGroup.add(_type3Ctrl);
		
		int y = 0;
		cpt.add(_type0Ctrl,	new GBC(0, y++)	.setAnchor(GridBagConstraints.NORTHWEST)
											.setFill(GridBagConstraints.HORIZONTAL)
											.setWeight(100, 0)
											.setInsets(5, 5, 2, 0));
		cpt.add(_type1Ctrl,	new GBC(0, y++)	.setAnchor(GridBagConstraints.NORTHWEST)
											.setFill(GridBagConstraints.HORIZONTAL)
											.setWeight(100, 0)
											.setInsets(2, 5, 2, 0));
		cpt.add(_type2Ctrl,	new GBC(0, y++)	.setAnchor(GridBagConstraints.NORTHWEST)
											.setFill(GridBagConstraints.HORIZONTAL)
											.setWeight(100, 0)
											.setInsets(2, 5, 2, 0));
		cpt.add(_type3Ctrl,	new GBC(0, y++)	.setAnchor(GridBagConstraints.NORTHWEST)
											.setFill(GridBagConstraints.HORIZONTAL)
											.setWeight(100, 0)
											.setInsets(2, 5, 5, 0));

		return cpt;
	}

	@Override
	 protected void copyToCtrl()
	{
		super.copyToCtrl();

		_ctrlDesc.setText(_desc);

		// A null connectorType leaves every button unselected, and copyFromCtrl then keeps the
		// field unchanged.
		_type0Ctrl.setSelected(connectorType == OLogConnectConvDiv.ConnectorConvType.CLASSIC);
		_type1Ctrl.setSelected(connectorType == OLogConnectConvDiv.ConnectorConvType.PRIORITY);
		_type2Ctrl.setSelected(connectorType == OLogConnectConvDiv.ConnectorConvType.SUBSEA_INDEPENDANT);
		_type3Ctrl.setSelected(connectorType == OLogConnectConvDiv.ConnectorConvType.SUBSEA_LINKED);
		
		// A utility connector hides the box and clears it, so copyFromCtrl stores optimAuto as
		// false.
		if (utility)
		{
			_optimAutoCtrl.setSelected(false);
			_optimAutoCtrl.setVisible(false);
			
		}
		else
		{
			_optimAutoCtrl.setSelected(optimAuto);
			_optimAutoCtrl.setVisible(true);
		}
		
		// The koon value is shown even when withKoon is false, so re-checking the box restores it.
		_koonCtrl.setText(String.valueOf(koon));
		// Set to the opposite state, then doClick toggles it back to withKoon and fires the action
		// listener, which regenerates the auto name from the freshly loaded koon.
		_withKoonCtrl.setSelected(!withKoon);
		_withKoonCtrl.doClick();
		
		// Called after the koon checkbox reaches its final state so the inner panel's enabled
		// state matches it.
		updateKoonPanel();
		
		((ArrayListModel) _amontsCtrl.getModel()).setList(amonts);
		_amontsCtrl.revalidate();
	}

	@Override
	protected void copyFromCtrl() throws DialogException
	{
		super.copyFromCtrl();

		_desc = _ctrlDesc.getText();

		// Independent ifs are enough because the button group allows at most one selection; with
		// none selected connectorType keeps its old value.
		if (_type0Ctrl.isSelected())
			connectorType = OLogConnectConvDiv.ConnectorConvType.CLASSIC;
		if (_type1Ctrl.isSelected())
			connectorType = OLogConnectConvDiv.ConnectorConvType.PRIORITY;
		if (_type2Ctrl.isSelected())
			connectorType = OLogConnectConvDiv.ConnectorConvType.SUBSEA_INDEPENDANT;
		if (_type3Ctrl.isSelected())
			connectorType = OLogConnectConvDiv.ConnectorConvType.SUBSEA_LINKED;
		
		optimAuto = _optimAutoCtrl.isSelected();
		
		// Koon is validated even when the koon box is unchecked or the type is not CLASSIC; "0",
		// "-3" or "abc" all throw. _desc, connectorType and optimAuto have already been written
		// when this throws, and koon itself holds the rejected number if it parsed below 1.
		try
		{
			koon = Integer.parseInt(_koonCtrl.getText());
			if (koon < 1)
				throw new DialogException(ResCvt.getString("DLG_MSG_VALUE_ERROR"), _koonCtrl);
		}
		catch (NumberFormatException ex)
		{
			throw new DialogException(ResCvt.getString("DLG_MSG_VALUE_ERROR"), _koonCtrl);
		}
		
		// Read last, so it is left unchanged when koon validation fails.
		withKoon = _withKoonCtrl.isSelected();
	}
}
