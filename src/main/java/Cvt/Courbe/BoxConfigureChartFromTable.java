package Cvt.Courbe;

import Cvt.Box.BoxDialogEX;
import Cvt.Box.DialogException;
import Cvt.Courbe.bar.CourbesStyleBar;
import Cvt.Courbe.line.CourbesStyleLine;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtNumber;
import Cvt.Util.GBC;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

/**
 * Dialog that picks, from a JTable's columns, the X and Y axes, the curve style and an optional
 * confidence-interval column.
 */
public class BoxConfigureChartFromTable extends BoxDialogEX
{
	// static data
	
	/** Index du style ligne dans le combo. */
	public static final int LINE_STYLE_IDX = 0;
	/** Index du style barre dans le combo. */
	public static final int BAR_STYLE_IDX = 1;
	
	// fields
	
	/** Table. */
	private JTable _table;
	/** Colonne de l'axe OX. */
	private JComboBox _xAxe;
	/** Colonne de l'axe OY. */
	private JComboBox _yAxe;
	/** Intervalle de confiance. */
	private JCheckBox _withIC;
	/** Colonne de l'interval de confiance. */
	private JComboBox _ic;
	/** Style de la courbe. */
	private JComboBox _style;
	
	// constructeurs
	
	/**
	 * Constructeur.
	 * @param parent    Fenêtre parent.
	 * @param table     table d'origine des données
	 */
	public BoxConfigureChartFromTable(final JDialog parent, final JTable table)
	{
		super(parent);
		_table = table;
	}
	
	/**
	 * Constructeur.
	 * @param parent    Fenêtre parent.
	 * @param table     table d'origine des données
	 */
	public BoxConfigureChartFromTable(final JFrame parent, final JTable table)
	{
		super(parent);
		_table = table;
	}
		
	protected void doCreate()
	{
		setTitle(ResCvt.getString("DLG_COURBE_CONFIG_TITLE")); //$NON-NLS-1$
		// At least two columns are needed because the Y combo selects index 1 below.
		assert _table.getColumnCount() >= 2;

		// style
		final CourbesStyle[] styles = new CourbesStyle[2];
		// Array positions must match LINE_STYLE_IDX and BAR_STYLE_IDX, since getStyle returns the
		// combo index that is compared with them.
		styles[LINE_STYLE_IDX] = new CourbesStyleLine();
		styles[BAR_STYLE_IDX] = new CourbesStyleBar();
		_style = new JComboBox(styles);
		_style.addActionListener(new ActionListener()
		{
			public void actionPerformed(final ActionEvent e)
			{
				updateIC();
			}
			
		});
		
		// noms des colonnes
		final String[] noms = new String[_table.getColumnCount()];
		for (int i = 0; i < _table.getColumnCount(); i++)
			noms[i] = _table.getColumnName(i);
		
		// axe
		_xAxe = new JComboBox(noms);
		_yAxe = new JComboBox(noms);
		_yAxe.setSelectedIndex(1);
		
		// IC
		_ic = new JComboBox(noms);
		// With more than two columns, the first column whose name contains "%" is preselected;
		// otherwise the combo keeps its first item.
		if (noms.length > 2)
		{
			for (int i = 0; i < _table.getColumnCount(); i++)
			{
				if (_table.getColumnName(i).contains("%")) //$NON-NLS-1$
				{
					_ic.setSelectedIndex(i);
					break;
				}
			}
		}
		_withIC = new JCheckBox(ResCvt.getString("DLG_COURBE_CONFIG_IC")); //$NON-NLS-1$
		_withIC.addActionListener(new ActionListener()
		{
			public void actionPerformed(final ActionEvent ev)
			{
				updateIC();
			}
		});

		// labels
		final JLabel styleLabel = new JLabel(ResCvt.getString("DLG_COURBE_STYLE")); //$NON-NLS-1$
		final JLabel xLabel = new JLabel(ResCvt.getString("DLG_COURBE_CONFIG_ABSCISSES")); //$NON-NLS-1$
		final JLabel yLabel = new JLabel(ResCvt.getString("DLG_COURBE_CONFIG_ORDONNEES")); //$NON-NLS-1$
		
		// allez hop
		final JPanel main = new JPanel(new GridBagLayout());
		main.add(styleLabel, 	   	new GBC(0, 0).setAnchor(GBC.WEST).setWeight(100.0, 0.0).setInsets(15,15,5,5));
		main.add(_style, 	 	   	new GBC(1, 0).setAnchor(GBC.WEST).setWeight(100.0, 0.0).setInsets(15, 5,5,5));
		main.add(xLabel, 	   		new GBC(0, 1).setAnchor(GBC.WEST).setWeight(100.0, 0.0).setInsets( 5,15,5,5));
		main.add(_xAxe,	     		new GBC(1, 1).setAnchor(GBC.WEST).setWeight(100.0, 0.0).setInsets(5));
		main.add(yLabel, 	   		new GBC(0, 2).setAnchor(GBC.WEST).setWeight(100.0, 0.0).setInsets( 5,15, 5, 5));
		main.add(_yAxe,	     		new GBC(1, 2).setAnchor(GBC.WEST).setWeight(100.0, 0.0).setInsets(5));
		main.add(_withIC,     		new GBC(0, 3).setAnchor(GBC.WEST).setWeight(100.0, 0.0).setInsets(5,11,5, 5));
		main.add(_ic,     			new GBC(1, 3).setAnchor(GBC.WEST).setWeight(100.0, 0.0).setInsets(5));
		// Called once both _style and _withIC exist, to set the initial enabled state.
		updateIC();
		classicInit(main);
	}
	
	/*
	 * @see Cvt.Box.Box#addButtons()
	 */
	protected void addButtons()
	{
		addButtons(true, true, false);
	}
	
	/**
	 * Copie les informations des contrôles vers lobjet.
	 * @throws DialogException si erreur
	 */
	protected void copyFromCtrl() throws DialogException
	{
		// test de l'axe Y
		if (getStyle() == LINE_STYLE_IDX || getStyle() == BAR_STYLE_IDX)
		{
			final Class c = _table.getColumnClass(getYCol());
			if (!Number.class.isAssignableFrom(c) && !CvtNumber.class.isAssignableFrom(c))
				throw new DialogException(ResCvt.getString("DLG_MSG_COURBE_CONFIG_NOT_NUMERICAL_AXE_Y"), _yAxe);
		}
		
		// test de l'axe X
		if (getStyle() == LINE_STYLE_IDX)
		{
			final Class c = _table.getColumnClass(getXCol());
			if (!Number.class.isAssignableFrom(c) && !CvtNumber.class.isAssignableFrom(c))
				throw new DialogException(ResCvt.getString("DLG_MSG_COURBE_CONFIG_NOT_NUMERICAL_AXE_X"), _xAxe);
		}
		// The column checks run before super.copyFromCtrl(), so a rejected column throws before
		// that call.
		super.copyFromCtrl();
	}

	
	
	/**
	 * Active / Désactive l'axe des IC en fonction du style.
	 */
	private void updateIC()
	{
		// Intervals apply only to the line style, and the column combo is enabled only when the
		// checkbox is also ticked.
		final boolean enab = _style.getSelectedIndex() == LINE_STYLE_IDX;
		_withIC.setEnabled(enab);
		_ic.setEnabled(enab && _withIC.isSelected());
	}
	
	/**
	 * @return Renvoi l'axe des abcisses.
	 */
	public int getXCol()
	{
		return _xAxe.getSelectedIndex();
	}

	/**
	 * @return Renvoi l'axe des ordonnées. 
	 */
	public int getYCol()
	{
		return _yAxe.getSelectedIndex();
	}

	/**
	 * @return L'intervalle de confiance. 
	 */
	public int getICCol()
	{
		// Depends only on whether the checkbox is ticked, not on whether it is enabled; an
		// unticked box gives -1.
		return _withIC.isSelected() ? _ic.getSelectedIndex() : -1;
	}
	
	public int getStyle()
	{
		return _style.getSelectedIndex();
	}

}
