/*
 * Dialog box for editing a curve built from simulation data. createAxesPanel builds a mode combo
 * (point list or sojourn) and two empty column combos. refreshAxePanel fills the column combos
 * from the current provider for _memorizedPath, and refreshGenerics rebuilds the generic
 * checkboxes from the CA result at that path. The X column, Y column and sojourn flag live in _x,
 * _y and _sojourn: the setters fill them before display, and copyFromCtrl reads them back from the
 * combos. refreshAxePanel and copyFromCtrl use the combos that createAxesPanel creates, so it has
 * to run first.
 */
package Cvt.Courbe;

import Computation.Case.CAResult;

import Cvt.Box.DialogException;
import Cvt.Document;
import Cvt.Res.ResCvt;
import Cvt.Util.GBC;
import Cvt.Util.Math.NoUnit;
import Cvt.Util.Math.WithNamedIntervals;

import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Boite de dialogue d'édition d'une courbe basée sur des données de simulations.
 */
public class BoxEditCourbeCA extends BoxEditCourbeWithCA
{
	// champs
	
	/** Combos axe des x. */
	private JComboBox _xAxe;
	/** Combos axe des y. */
	private JComboBox _yAxe;
	/** Liste de points ou séjour. */
	private JComboBox _pointListOrSojourn;
	/** Colonne des X. */
	private int _x;
	/** Colonne des Y. */
	private int _y;
	/** Mode séjour (au lieu de la liste de points). */
	private boolean _sojourn;
	
	// contructeurs
	
	/**
	 * Constructeur.
	 * @param parent     Parent de la boite de dialogue
	 * @param doc        Document.
	 */
	public BoxEditCourbeCA(final JDialog parent, final Document doc)
	{
		super(parent, doc);
	}

	/*
	 * @see Cvt.Box.Box#onClosing()
	 */
	protected void onClosing()
	{
		super.onClosing();
	}
	
	/*
	 * @see Cvt.Courbe.BoxEditCourbeWithCA#createAxesPanel()
	 */
	protected JPanel createAxesPanel()
	{
		// form du séjour
	
		final Object[] l = new Object[2];
		l[0] = ResCvt.getString("DLG_COURBE_CA_LISTE_OF_POINTS"); //$NON-NLS-1$
		l[1] = ResCvt.getString("DLG_COURBE_CA_SOJOURN"); //$NON-NLS-1$
		
		_pointListOrSojourn = new JComboBox(l);
		// Choosing sojourn (index 1) disables both column combos, and choosing point list (index
		// 0) enables them again.
		_pointListOrSojourn.addItemListener(new ItemListener()
		{
			public void itemStateChanged(final ItemEvent e)
			{
				final boolean selected = (_pointListOrSojourn.getSelectedIndex() == 0);
				_xAxe.setEnabled(selected);
				_yAxe.setEnabled(selected);
			}
		});
		
		// Created without items; refreshAxePanel later gives each one a model built from the
		// provider's available data.
		_xAxe = new JComboBox();
		_yAxe = new JComboBox();
		
		final JLabel xLabel = new JLabel(ResCvt.getString("DLG_COURBE_CONFIG_ABSCISSES")); //$NON-NLS-1$
		final JLabel yLabel = new JLabel(ResCvt.getString("DLG_COURBE_CONFIG_ORDONNEES")); //$NON-NLS-1$
		
		final JPanel axe = new JPanel(new GridBagLayout());
		// Row counter for the grid: the mode combo spans two columns in row 0, then the X and Y
		// label/combo pairs take rows 1 and 2.
		int y = 0;
		axe.add(_pointListOrSojourn, new GBC(0, y++,2,1).setAnchor(GBC.WEST).setWeight(100.0, 0.0).setInsets(5,15,5,15).setFill(GBC.HORIZONTAL));
		axe.add(xLabel, 	   	new GBC(0, y).setAnchor(GBC.WEST).setWeight(100.0, 0.0).setInsets( 5,15,5,5));
		axe.add(_xAxe,	     	new GBC(1, y++).setAnchor(GBC.WEST).setWeight(100.0, 0.0).setInsets(5));
		
		axe.add(yLabel, 	   	new GBC(0, y).setAnchor(GBC.WEST).setWeight(100.0, 0.0).setInsets( 5,15, 5, 5));
		axe.add(_yAxe,	     	new GBC(1, y++).setAnchor(GBC.WEST).setWeight(100.0, 0.0).setInsets(5));
		
		return axe;
	}
	
	/*
	 * @see Cvt.Courbe.BoxEditCourbeWithCA#getJavaHelpID()
	 */
	public String getJavaHelpID()
	{
		return "courbes.CourbesCA"; //$NON-NLS-1$
	}
	
	/**
	 * @param x colonne des X.
	 */
	public void setXCol(final int x)
	{
		_x = x;
	}

	/**
	 * @param y colonne des Y.
	 */
	public void setYCol(final int y)
	{
		_y = y;
	}
	
	/**
	 * @return colonne des X.
	 */
	public int getXCol()
	{
		return _x;
	}
	
	/**
	 * @return colonne des Y.
	 */
	public int getYCol()
	{
		return _y;
	}

	/**
	 * @return vrai si mode séjour
	 */
	public boolean isSojourn()
	{
		return _sojourn;
	}
	
	/**
	 * @param sojourn vrai pour le mode séjour
	 */
	public void setSojourn(final boolean sojourn)
	{
		_sojourn = sojourn;
	}
	
	/*
	 * @see Cvt.Box.BoxDialog#copyFromCtrl()
	 */
	protected void copyFromCtrl() throws DialogException
	{
		super.copyFromCtrl();

		// JComboBox returns -1 when nothing is selected, for example after the empty models set by
		// refreshAxePanel, so _x and _y can become -1.
		_x = _xAxe.getSelectedIndex();
		_y = _yAxe.getSelectedIndex();
		_sojourn = _pointListOrSojourn.getSelectedIndex() == 1;
	}

	/*
	 * @see Cvt.Box.BoxDialog#copyToCtrl()
	 */
	protected void copyToCtrl()
	{
		super.copyToCtrl();
		// Packs after the base class has filled the controls, so the dialog is resized to the
		// generics and axes actually shown.
		pack();
	}
	
	/*
	 * @see Cvt.Courbe.BoxEditCourbeWithCA#refreshAxePanel()
	 */
	protected void refreshAxePanel()
	{
		assert _currentProvider != null;

		// Without a memorized path the column combos are emptied and the mode combo keeps its
		// current state.
		if (_memorizedPath == null || _memorizedPath.length == 0)
		{
			_xAxe.setModel(new DefaultComboBoxModel());
			_yAxe.setModel(new DefaultComboBoxModel());
			return;
		}
		// If the provider has no data for the path, a message is shown and the previous combo
		// models stay in place.
		final String[] data = _currentProvider.getAvailableData(_memorizedPath);
		if (data == null || data.length == 0)
		{
			JOptionPane.showMessageDialog(BoxEditCourbeCA.this, ResCvt.getString("DLG_MSG_COURBE_CA_CARESULT_NO_RESULT")); //$NON-NLS-1$

			return;
		}
		_xAxe.setModel(new DefaultComboBoxModel(data));
		_yAxe.setModel(new DefaultComboBoxModel(data));
	
		// Saved indices are restored only when in range; with 3 items and _x = 3 the combo keeps
		// its first item, which a new DefaultComboBoxModel selects by default.
		if (_xAxe.getItemCount() > _x)
			_xAxe.setSelectedIndex(_x);
		if (_yAxe.getItemCount() > _y)
			_yAxe.setSelectedIndex(_y);

		if (_memorizedPath != null && _memorizedPath.length > 0)
		{
			if (getSelectedCA() != null)
			{
				final CAResult caR = getSelectedCA().getCAResult(_memorizedPath);
				
				// The mode combo is shown only for results with named intervals; otherwise it is
				// reset to point list and hidden, so copyFromCtrl then stores _sojourn as false.
				if (caR != null && caR instanceof WithNamedIntervals)
				{
					_pointListOrSojourn.setVisible(true);
					_pointListOrSojourn.setSelectedIndex(_sojourn ? 1 : 0);
				}
				else
				{
					_pointListOrSojourn.setSelectedIndex(0);
					_pointListOrSojourn.setVisible(false);
				}
			}
		}
	}
	
	/*
	 * @see Cvt.Courbe.BoxEditCourbeWithCA#refreshGenerics()
	 */
	protected void refreshGenerics()
	{
		assert _currentProvider != null;

		// With no CA or no path, the generic list and the checkbox map are emptied, but the
		// checkboxes already in the panel are not removed.
		if (getSelectedCA() == null || _memorizedPath == null || _memorizedPath.length == 0)
		{
			allGenerics.clear();
			_mapGene.clear();
			return;
		}
		
		// génériques disponibles à l'affichage
		
		final CAResult caR = getSelectedCA().getCAResult(_memorizedPath);
		
		if (caR == null)
		{
			allGenerics.clear();
			_mapGene.clear();
			return;
		}
		
		// Uses the stored _x and _y, not the current combo selection, so the generics follow the
		// columns last set or read by copyFromCtrl.
		final List<GenericValue> l = caR.getGenerics(_x, _y, NoUnit.NO_UNIT, getSelectedCA().getParams(), getSelectedCA());

		// inscrit les états
		
		for (GenericValue gee : allGenerics)
		{
			// Display flags carry over from the old list to the new one by key; new generics whose
			// key was absent keep the flag that getGenerics gave them.
			final String key = gee.getKey();
			for (Iterator<GenericValue> it = l.iterator(); it.hasNext();)
			{
				final GenericValue gee2 = it.next();
				if (gee2.getKey().equals(key))
				{
					gee2.setDisplay(gee.isDisplayed());
				}
			}
		}
		
		// recréé la liste
		
		allGenerics = l;
		// The map and the panel are rebuilt together, so the checkboxes read by copyFromCtrl are
		// exactly the ones shown; revalidate lays out the panel again.
		_mapGene.clear();
		_genericsPanel.removeAll();
		for (GenericValue val : allGenerics)
		{
			final JCheckBox check = new JCheckBox(val.getName());
			check.setSelected(val.isDisplayed());
			_mapGene.put(val, check);
			_genericsPanel.add(check);
		}
		_genericsPanel.revalidate();
	}

}
