/*
 * Shows seven check boxes for statistic types 1 to 7 and converts between them and a
 * comma-separated string of type digits held in _types. create() must run before copyFromCtrl,
 * copyToCtrl or refreshUI, since those methods read the check box fields. copyToCtrl ticks the
 * boxes from the stored string, and copyFromCtrl rebuilds the string from the boxes. When partial
 * change is on, each click rebuilds the string and, if a document is set, applies a
 * CmdChgMoca12Types command to it and records that command for undo.
 */
package Moca;

import Cvt.Document;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

/**
 * Panel de selection des types de stats pour le moca
 */
public class MocaStatTypesSelectionPanel extends CvtJPanel
{
	/**
	 * Box N stands for type digit N: copyFromCtrl writes N when it is ticked, and copyToCtrl ticks
	 * it when the string contains N.
	 */
	protected JCheckBox _stat1CheckBox;

	protected JCheckBox _stat2CheckBox;

	protected JCheckBox _stat3CheckBox;

	protected JCheckBox _stat4CheckBox;

	protected JCheckBox _stat5CheckBox;

	protected JCheckBox _stat6CheckBox;

	protected JCheckBox _stat7CheckBox;

	/**
	 * Flag pour appliquer directement les changements dans le document
	 * et les journaliser
	 */
	protected boolean _allowPartialChange = false;

	/** Document pour les changement partiel */
	protected Document _doc;

	/**
	 * Toujours en 2
	 */
	private boolean _forAralia = false;

	/**
	 * Holds the selected type digits joined by ", ", such as "1, 3, 7". It stays null until
	 * setTypes or copyFromCtrl sets it, and copyToCtrl calls contains on it.
	 */
	private String _types;

	public MocaStatTypesSelectionPanel()
	{
		super(new GridBagLayout());

	}

	/**
	 * @param doc Document utilise pour les changements partiel
	 */
	public void setDocument(Document doc)
	{
		_doc = doc;
	}

	public void create()
	{
		_stat1CheckBox = new JCheckBox(ResMoca.getString("DLG_DATABOX_TYPE1"), false);
		// Every box has the same listener, and applyPartialChange does nothing unless
		// setWithPartialChange(true) was called.
		_stat1CheckBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				applyPartialChange();
			}
		});

		_stat2CheckBox = new JCheckBox(ResMoca.getString("DLG_DATABOX_TYPE2"), false);
		_stat2CheckBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				applyPartialChange();
			}
		});

		_stat3CheckBox = new JCheckBox(ResMoca.getString("DLG_DATABOX_TYPE3"), false);
		_stat3CheckBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				applyPartialChange();
			}
		});

		_stat4CheckBox = new JCheckBox(ResMoca.getString("DLG_DATABOX_TYPE4"), false);
		_stat4CheckBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				applyPartialChange();
			}
		});

		_stat5CheckBox = new JCheckBox(ResMoca.getString("DLG_DATABOX_TYPE5"), false);
		_stat5CheckBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				applyPartialChange();
			}
		});

		_stat6CheckBox = new JCheckBox(ResMoca.getString("DLG_DATABOX_TYPE6"), false);
		_stat6CheckBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				applyPartialChange();
			}
		});

		_stat7CheckBox = new JCheckBox(ResMoca.getString("DLG_DATABOX_TYPE7"), false);
		_stat7CheckBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				applyPartialChange();
			}
		});

		// The boxes form a single column, with the row index equal to the type number minus one,
		// each left-aligned at its natural size.
		add(_stat1CheckBox, new GBC(0, 0).setAnchor(GBC.WEST).setFill(GBC.NONE));
		add(_stat2CheckBox, new GBC(0, 1).setAnchor(GBC.WEST).setFill(GBC.NONE));
		add(_stat3CheckBox, new GBC(0, 2).setAnchor(GBC.WEST).setFill(GBC.NONE));
		add(_stat4CheckBox, new GBC(0, 3).setAnchor(GBC.WEST).setFill(GBC.NONE));
		add(_stat5CheckBox, new GBC(0, 4).setAnchor(GBC.WEST).setFill(GBC.NONE));
		add(_stat6CheckBox, new GBC(0, 5).setAnchor(GBC.WEST).setFill(GBC.NONE));
		add(_stat7CheckBox, new GBC(0, 6).setAnchor(GBC.WEST).setFill(GBC.NONE));

		// _forAralia is read here, so setForAralia must be called before create for type 2 to be
		// locked ticked.
		if (_forAralia)
		{
			_stat2CheckBox.setEnabled(false);
			_stat2CheckBox.setSelected(true);
		}

	}

	/**
	 * Appliquer les changements a la selection
	 */
	protected void applyPartialChange()
	{
		if (_allowPartialChange)
		{
			// The string must be rebuilt first because savePartialChange reads it through
			// getTypes.
			copyFromCtrl();

			savePartialChange();
		}
	}

	/**
	 * Sauver la selection des changements
	 */
	protected void savePartialChange()
	{
		if (null == _doc)
			return;

		// firstdo applies the new types to the document, and the command then goes onto the undo
		// stack so it can be reversed.
		CmdChgMoca12Types cmd = new CmdChgMoca12Types(_doc, getTypes());
		cmd.firstdo();
		_doc.addCommandUndo(cmd);
	}

	/**
	 * @param allowPartialChange Flag pour appliquer directement les
	 * changements dans le document et les journaliser
	 */
	public void setWithPartialChange(boolean allowPartialChange)
	{
		_allowPartialChange = allowPartialChange;
	}

	public void copyFromCtrl()
	{
		// first stays true until a digit is written, so separators only go between entries. With
		// boxes 2 and 5 ticked the result is "2, 5", and with none ticked it is an empty string.
		Boolean first = true;
		StringBuffer buffer = new StringBuffer();

		// Recuperer les types
		if (_stat1CheckBox.isSelected())
		{
			buffer.append("1");
			first = false;
		}

		if (_stat2CheckBox.isSelected())
		{
			if (!first)
				buffer.append(", ");
			buffer.append("2");
			first = false;
		}

		if (_stat3CheckBox.isSelected())
		{
			if (!first)
				buffer.append(", ");
			buffer.append("3");
			first = false;
		}

		if (_stat4CheckBox.isSelected())
		{
			if (!first)
				buffer.append(", ");
			buffer.append("4");
			first = false;
		}

		if (_stat5CheckBox.isSelected())
		{
			if (!first)
				buffer.append(", ");
			buffer.append("5");
			first = false;
		}

		if (_stat6CheckBox.isSelected())
		{
			if (!first)
				buffer.append(", ");
			buffer.append("6");
			first = false;
		}

		if (_stat7CheckBox.isSelected())
		{
			if (!first)
				buffer.append(", ");
			buffer.append("7");
			first = false;
		}

		_types = buffer.toString();
	}

	public void copyToCtrl()
	{
		// Matching checks each single digit with contains, so "1, 3" ticks boxes 1 and 3, and a
		// digit from 1 to 7 anywhere in the string counts.
		_stat1CheckBox.setSelected(_types.contains("1"));
		// With _forAralia set, box 2 is ticked whatever the string holds.
		_stat2CheckBox.setSelected(_forAralia ? true : _types.contains("2"));
		_stat3CheckBox.setSelected(_types.contains("3"));
		_stat4CheckBox.setSelected(_types.contains("4"));
		_stat5CheckBox.setSelected(_types.contains("5"));
		_stat6CheckBox.setSelected(_types.contains("6"));
		_stat7CheckBox.setSelected(_types.contains("7"));
	}

	/**
	 * @param forAralia Indique si le panel est utilise pour un compute
	 * stat pour l'extension Aralia, si oui le type 2 doit etre
	 * selectionne
	 */
	public void setForAralia(boolean forAralia)
	{
		_forAralia = forAralia;
	}

	public String getTypes()
	{
		return _types;
	}

	public void setTypes(String st)
	{
		_types = st;
	}

	public void refreshUI()
	{
		// Re-reads the same resource keys used in create, so the labels follow the current
		// resource strings without recreating the boxes.
		_stat1CheckBox.setText(ResMoca.getString("DLG_DATABOX_TYPE1"));
		_stat2CheckBox.setText(ResMoca.getString("DLG_DATABOX_TYPE2"));
		_stat3CheckBox.setText(ResMoca.getString("DLG_DATABOX_TYPE3"));
		_stat4CheckBox.setText(ResMoca.getString("DLG_DATABOX_TYPE4"));
		_stat5CheckBox.setText(ResMoca.getString("DLG_DATABOX_TYPE5"));
		_stat6CheckBox.setText(ResMoca.getString("DLG_DATABOX_TYPE6"));
		_stat7CheckBox.setText(ResMoca.getString("DLG_DATABOX_TYPE7"));
	}

}
