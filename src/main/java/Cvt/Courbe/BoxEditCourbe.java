package Cvt.Courbe;

import Cvt.Box.BoxDialogEX;
import Cvt.Box.DialogException;
import Cvt.Res.ResCvt;
import Cvt.Util.GBC;

import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

//*******************************************************************
/** Boite d'édition d'une courbe.
 */
//*******************************************************************
public abstract class BoxEditCourbe extends BoxDialogEX
{
	// Champs
	
	/** Légende de la courbe. */
	protected JTextField _legend;
	/** Legende de la courbe. */
	public String legende = ""; //$NON-NLS-1$
	/** Generiques de la courbe. */
	public List<GenericValue> selectedGenerics;
	/** Generiques de la courbe. */
	public List<GenericValue> allGenerics;
		
	// composants des génériques
	
	/** Panneau des génériques. */
	JPanel _genericsPanel;
	
	// Constructeurs

	/**
	 * Constructeur.
	 * @param parent    Parent de la boite de dialogue.
	 */
	public BoxEditCourbe(final JDialog parent)
	{
		super(parent);
	}
	
	// Autres méthodes

	/*
	 * @see Cvt.Box.BoxDialog#copyToCtrl()
	 */
	protected void copyToCtrl()
	{
		super.copyToCtrl();
		_legend.setText(legende);
		
		for (Map.Entry<GenericValue, JCheckBox> x : _mapGene.entrySet())
		{
			// Each checkbox starts from its generic's displayed state.
			x.getValue().setSelected(x.getKey().isDisplayed());
		}
		pack();
	}

	protected void copyFromCtrl() throws DialogException
	{
		super.copyFromCtrl();
		legende = _legend.getText();
		// With checkboxes, the selection is read from them. Without any, the generics already
		// displayed stay selected, which requires allGenerics to be set.
		if (_mapGene.size() > 0)
		{
			final List<GenericValue> l = new ArrayList<GenericValue>();
			for (Map.Entry<GenericValue, JCheckBox> entry : _mapGene.entrySet())
			{
				if (entry.getValue().isSelected())
					l.add(entry.getKey());
			}
			selectedGenerics = l;
		}
		else
		{
			final List<GenericValue> l = new ArrayList<GenericValue>();
			for (GenericValue val : allGenerics)
				if (val.isDisplayed())
					l.add(val);
			selectedGenerics = l;
		}
	}

	/** liste des génériques associés à un checkbox. */
	HashMap<GenericValue, JCheckBox> _mapGene = new HashMap<GenericValue, JCheckBox>();

	/**
	 * Construit le panneau qui permet de choisir les génériques à afficher.
	 */
	protected void createGenericSelector()
	{
		// Three columns with as many rows as needed, so seven generics take three rows.
		_genericsPanel = new JPanel(new GridLayout(0, 3, 20, 2));
		for (GenericValue val : allGenerics)
		{
			final JCheckBox check = new JCheckBox(val.getName());
			// Keyed by GenericValue, so the map relies on its equals and hashCode.
			_mapGene.put(val, check);
			_genericsPanel.add(check);
		}
	}
	
	protected JPanel getBottom()
	{
		JPanel coordtab = new JPanel(new GridBagLayout());
		coordtab.setBorder(BorderFactory.createTitledBorder(ResCvt.getString("DLG_COURBE_GENERIC_SELECTION"))); //$NON-NLS-1$
		// Builds from allGenerics, which must be set before this call.
		createGenericSelector();
		coordtab.add(_genericsPanel,  new GBC(0,0).setAnchor(GBC.CENTER).setFill(GBC.NONE).setWeight(0.0, 0.0).setInsets(5));
		return coordtab;
	}
}
