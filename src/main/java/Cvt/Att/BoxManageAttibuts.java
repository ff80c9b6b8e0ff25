/*
 * Modal dialog that shows the document's attributes in a table panel. `create` builds the layout,
 * and `init` passes a document to the panel so the table reflects that document. An OK action goes
 * straight on to the base dialog's handler.
 */
package Cvt.Att;

import Cvt.Box.BoxDialog;
import Cvt.Document;
import Cvt.Res.ResCvt;
import Cvt.Util.GBC;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class BoxManageAttibuts extends BoxDialog
{
	private AttributsPanel	_tablePanel = new AttributsPanel();
	private JPanel			_properties;

	public Attributs attribut;

	public BoxManageAttibuts(JFrame parent)
	{
		super(parent, false);
	}

	protected boolean create()
	{
		super.create();

		setSize(260, 200);
		setResizable(true);
		setModal(true);

		setTitle(ResCvt.getString("GLOBAL_PROPERTIES"));

		_properties = new JPanel();
		_properties.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
		_properties.setLayout(new GridBagLayout());

		// The table is the only cell in the grid and stretches both ways with a 10 pixel inset, so
		// resizing the dialog resizes the table.
		_properties.add(_tablePanel,	new GBC(0, 0).setInsets(10).setFill(GridBagConstraints.BOTH)	);

		_root.setLayout(new BorderLayout());
		_root.add("Center", _properties);
		getContentPane().add(_root);

		addButtons();
		centerBox();
		return true;
	}

	public void actionPerformed(ActionEvent evt)
	{
		if( evt.getActionCommand().equals("OK") )
		{
		}

		super.actionPerformed(evt);
	}

	/**
	 * Can be called again on an existing dialog to reload the table from a document.
	 */
	public void init(Document doc)
	{
		_tablePanel.init(doc);
	}
}
