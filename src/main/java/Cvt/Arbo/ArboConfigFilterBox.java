package Cvt.Arbo;

import Cvt.Appl;
import Cvt.Box.BoxDialog;
import Cvt.Res.ResCvt;
import Cvt.Util.GBC;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Box de choix des composants a afficher/Masquer dans l'arborescence.
 */
public class ArboConfigFilterBox extends BoxDialog
{
	private List<JClassCheckBox> 	_boxs;

	/**
	 * Composants 'visible' dans l'arborescence.
	 */
	private List<Class> _selectedClasses;

	private GraphicalTreeModel _treeModel;

	private static ArboConfigFilterBox __box;
	private static long __refreshCode = 0;
	/**
	 * Creation ou recuperation de la box.
	 * @param appl Appl l'application parent de la box
	 * @param model de l'arborescence graphique (contenant le filtre).
	 * @return la box
	 */
	public static ArboConfigFilterBox createBox(Appl appl, GraphicalTreeModel model)
	{
		// A single box is shared; it is rebuilt only when the application's refresh code differs
		// from the one recorded at creation. A reused box keeps the model it was first built with,
		// and the model argument is then ignored.
		if(__box == null || appl.getCodeRefresh() != __refreshCode)
		{
			__box = new ArboConfigFilterBox(appl, model);
			__refreshCode = appl.getCodeRefresh();
		}
		return __box;
	}

	private ArboConfigFilterBox(JFrame parent, GraphicalTreeModel treeModel)
	{
		super(parent, false);
		_treeModel = treeModel;
		_selectedClasses = new ArrayList<Class>();
	}


	protected boolean create()
	{
		if (!super.create()) return false;

		setTitle(ResCvt.getString("DLG_ARBO_FILTER_CONFIGURE_DISPLAY"));
		_root.add(BorderLayout.CENTER, createPanel());
		getContentPane().add(_root);

		addButtons();
		pack();
		centerBox();
		return true;
	}


	private JComponent createPanel()
	{
		_boxs = new ArrayList<JClassCheckBox>();
		JPanel mainPanel = new JPanel(new GridBagLayout());

		mainPanel.add(new JLabel(ResCvt.getString("DLG_ARBO_FILTER_CONFIGURE_SELECT_ELTS")),
				new GBC(0, 0).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.NONE).setWeight(0, 0).setInsets(10));

		// Row 0 holds the label, rows 1..n the checkboxes in the document's element order, and row
		// n+1 the select/unselect buttons.
		int i= 1;
		for(Class classe :  _treeModel.getDocument().getAvalaibleElements())
		{
			JClassCheckBox cb = new JClassCheckBox(_treeModel.getDocument().getElementName(classe), classe);
			_boxs.add(cb);
			mainPanel.add(cb, new GBC(0, i++).setAnchor(GridBagConstraints.WEST));
		}
		
		JPanel buttonPane = new JPanel(new GridBagLayout());
		
		JButton selectAll = new JButton(ResCvt.getString("GLOBAL_SELECT_ALL"));
		selectAll.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent e)
			{
				selectAll(true);
			}
			
		});

		JButton unSelectAll = new JButton(ResCvt.getString("GLOBAL_UNSELECT_ALL"));
		unSelectAll.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent e)
			{
				selectAll(false);
			}
			
		});
		
		buttonPane.add(selectAll, new GBC(0, 0).setInsets(5));
		buttonPane.add(unSelectAll, new GBC(1, 0).setInsets(5));
		
		mainPanel.add(buttonPane, new GBC(0, i++));

		

		return mainPanel;
	}

	private void selectAll(boolean selected)
	{
		for (int i = 0; i < _boxs.size(); i ++ )
			_boxs.get(i).setSelected(selected);
			
	}

	
	
	/**
	 * Choix des composants graphiques visibles lors de l'affichage
	 * de la box.
	 * @param selectedClasses liste des composants.
	 */
	public void setSelectedClasses(List<Class> selectedClasses)
	{
		// Null is stored as an empty list, so copyToCtrl ticks nothing and getSelectedClasses
		// never returns null.
		if(selectedClasses == null)	_selectedClasses = new ArrayList<Class>();
		else					_selectedClasses = selectedClasses;
	}

	/**
	 * Apres fermeture de la box, donne la liste des composants que
	 * l'utilisateur a choisi comme visible.
	 * @return liste (peux etre vide), jamais null
	 */
	public List<Class> getSelectedClasses()
	{
		return _selectedClasses;
	}


	/*
	 * Classe des checkbox associee a une classe de composant.
	 */
	class JClassCheckBox extends JCheckBox
	{
		private Class _classs;

		public JClassCheckBox(String name, Class classs)
		{
			super(name);
			_classs = classs;
		}

		public Class getCbxClasss()
		{
			return _classs;
		}
	}

/**
	 * Init de la box.
	 */
	protected void copyToCtrl()
	{
		for(int i = 0; i < _boxs.size(); i++)
		{
			// A checkbox is ticked only if its class is in the list. Classes in the list that have
			// no checkbox are ignored.
			_boxs.get(i).setSelected(_selectedClasses.contains(_boxs.get(i).getCbxClasss()));
		}
	}

	protected void copyFromCtrl()
	{
		// Builds a new list in checkbox order and replaces the one given to setSelectedClasses
		// rather than changing it.
		ArrayList l = new ArrayList();
		for(int i = 0; i < _boxs.size(); i++)
			if(_boxs.get(i).isSelected())
				l.add(_boxs.get(i).getCbxClasss());
		_selectedClasses = l;
	}


	public void actionPerformed(ActionEvent e)
	{
		assert e != null;

		if(e.getActionCommand() == "OK") copyFromCtrl();
		super.actionPerformed(e);
	}




	/**
	 * create runs once per instance, so the checkboxes list the elements available at first
	 * display. copyToCtrl runs on every call, so a reused box shows the current selection.
	 */
	public boolean DoModal() {
		   _response = false;
		   if ( !_isCreate ) {
		   create();
		   }
		   copyToCtrl();
		   this.setModal(true);
		   this.setVisible(true);
		   return _response;
		   }

}
