/*
 * Modal dialog listing the attributes of a given collection by name so the user can pick one.
 * `createList` copies the collection into a list model when the dialog is built. Double-clicking
 * an entry acts like pressing OK. After OK with a selection, the public field `attribut` holds the
 * chosen attribute.
 */
package Cvt.Att;

import Cvt.Box.BoxDialog;
import Cvt.Res.ResCvt;
import Cvt.Util.ArrayListModel;
import Cvt.Util.GBC;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class BoxSelectAtt extends BoxDialog
{
	private JList				_attList;
	private JPanel				_properties;
	private ArrayListModel		_model;
	/**
	 * Read only by `createList`, so the list shows the collection as it was when the dialog was
	 * created.
	 */
	private Attributs			_atts;

	/**
	 * Stays null until OK is pressed with an entry selected.
	 */
	public Attribut attribut;

	public BoxSelectAtt (JDialog parent, Attributs atts)
	{
		super(parent, false);
		_atts = atts;
	}

	protected boolean create()
	{
		super.create();

		setSize(260, 200);
		setResizable(true);
		setModal(true);
		setTitle(ResCvt.getString("DLG_ATTRIBUT_SELECT_TITLE"));

		_properties = new JPanel();
		_properties.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
		_properties.setLayout(new GridBagLayout());

		_properties.add(new JLabel(ResCvt.getString("DLG_ATTRIBUT_SELECT")),	new GBC(0, 0).setInsets(10).setFill(GridBagConstraints.NONE).setWeight(100,0));

		createList();

		_root.setLayout(new BorderLayout());
		_root.add("Center", _properties);
		getContentPane().add(_root);

		addButtons();
		centerBox();
		return true;
	}

	protected boolean createList()
	{
		_model = new ArrayListModel();

		// Appending each element at the current size keeps the list in the collection's iteration
		// order.
		for (Iterator iter = _atts.iterator(); iter.hasNext(); )
		{
            Attribut element = (Attribut)iter.next();
            _model.insertAt(_model.getSize(), element);
        }

		_attList = new JList(_model);

		_attList.setCellRenderer(new DefaultListCellRenderer()
								 {
									 public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
									 {
										 // The base call applies the selection and focus styling,
										 // then the text is replaced by the attribute's name
										 // instead of its `toString`.
										 super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
										 assert value instanceof Attribut;
										 setText(((Attribut)value).getName());
										 return this;
									 }
								 });

		_attList.addMouseListener(new MouseListener()
								  {
									  public void mouseClicked(MouseEvent e)
									  {
										  // A double-click builds an OK action event whose source
										  // is this listener. It then calls the enclosing dialog's
										  // `actionPerformed`, because `MouseListener` declares no
										  // such method.
										  if (e.getClickCount() == 2)
										  {
											  ActionEvent evt = new ActionEvent(this,ActionEvent.ACTION_PERFORMED,"OK");
											  actionPerformed(evt);
										  }
									  }
									  public void mousePressed(MouseEvent e){}
									  public void mouseReleased(MouseEvent e){}
									  public void mouseEntered(MouseEvent e){}
									  public void mouseExited(MouseEvent e){}
								  });

		JScrollPane scroll = new JScrollPane(_attList);
		// Row 1 puts the scrollable list under the prompt label, filling the remaining space.
		_properties.add(scroll, new GBC(0,1).setFill(GridBagConstraints.BOTH));
		return true;
	}

	public void actionPerformed(ActionEvent evt)
	{
		if( evt.getActionCommand().equals("OK") )
		{
			attribut = (Attribut)_attList.getSelectedValue();
			// With nothing selected, OK returns before the base handler runs, so the dialog's OK
			// handling is skipped and `attribut` stays null.
			if (attribut == null) return;
		}

		super.actionPerformed(evt);
	}
}
