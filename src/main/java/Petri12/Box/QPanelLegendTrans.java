/*
 * Builds a legend panel that shows, inside a titled border, one row per transition display state:
 * the state's icon on the left and its localized description on the right. The constructor
 * installs a grid-bag layout and hands off to create, which fills an inner bordered panel row by
 * row and then adds that panel to this one.
 */
package Petri12.Box;

import Cvt.Appl;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;

import Petri.Res.TransIcon;

import Petri12.Res.ResPetri12;

import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public class QPanelLegendTrans extends CvtJPanel {

	public QPanelLegendTrans(Appl papa) {
		super(new GridBagLayout());
		create(papa);
	}

	private void create(Appl papa) {
		// k is the base inset in pixels for every cell; the first icon doubles its top inset to 10
		// so it does not touch the titled border.
		int k = 5;	// interior space
		// l is the grid row; each icon goes in column 0 and its text in column 1 of row l, and l
		// is incremented after every pair, giving rows 0 to 4.
		int l = 0;	// actual line 		
		final String motCle = "SIMUL_DLG_LEGEND_NOSIMUL_TRANS";

		CvtJPanel jpDisplay = new CvtJPanel(new GridBagLayout());
		jpDisplay.setBorder(BorderFactory.createTitledBorder(ResPetri12.getString("SIMUL_DLG_LEGEND_TITLEBORDER")));
		JLabel jlabel = new JLabel(TransIcon.getIcon("TRANS_ICON_STANDARD"));	// case : transition is not simulable
		jpDisplay.add(jlabel, new GBC(0, l).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(0+(k*2), k, k, k).setWeight(0.0, 0.0));
		jlabel = new JLabel(ResPetri12.getString(motCle));	// case : transition is not simulable
		// Text cells get horizontal weight 100 while icon cells get 0, so extra width goes to the
		// descriptions and icons keep their natural size.
		jpDisplay.add(jlabel, new GBC(1, l).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(k).setWeight(100.0, 0.0));
		l++;

		jlabel = new JLabel(TransIcon.getIcon("TRANS_ICON_SIMUL"));						// case : transition is potentially simulable, but its validity cannot be determined
		jpDisplay.add(jlabel, new GBC(0, l).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(k).setWeight(0.0, 0.0));
		jlabel = new JLabel(ResPetri12.getString("SIMUL_DLG_LEGEND_SIMUL_TRANS_NOTVALID"));
		jpDisplay.add(jlabel, new GBC(1, l).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(k).setWeight(100.0, 0.0));
		l++;

		jlabel = new JLabel(TransIcon.getIcon("TRANS_ICON_DETERMINIST"));						// case : transition is simulable and is deterministic
		jpDisplay.add(jlabel, new GBC(0, l).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(k).setWeight(0.0, 0.0));
		jlabel = new JLabel(ResPetri12.getString("SIMUL_DLG_LEGEND_SIMUL_TRANS_VALID_DETER"));
		jpDisplay.add(jlabel, new GBC(1, l).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(k).setWeight(100.0, 0.0));
		l++;

		jlabel = new JLabel(TransIcon.getIcon("TRANS_ICON_EQUIPROBABILITY"));						// case : transition is simulable and its probabilty is a constant
		jpDisplay.add(jlabel, new GBC(0, l).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(k).setWeight(0.0, 0.0));
		jlabel = new JLabel(ResPetri12.getString("SIMUL_DLG_LEGEND_SIMUL_TRANS_VALID_EQUIPROBA"));
		jpDisplay.add(jlabel, new GBC(1, l).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(k).setWeight(100.0, 0.0));
		l++;

		jlabel = new JLabel(TransIcon.getIcon("TRANS_ICON_VALID"));						// case : transition is simulable and its probability depends of dynamic data 
		jpDisplay.add(jlabel, new GBC(0, l).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(k).setWeight(0.0, 0.0));
		jlabel = new JLabel(ResPetri12.getString("SIMUL_DLG_LEGEND_SIMUL_TRANS_VALID_STO"));
		jpDisplay.add(jlabel, new GBC(1, l).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(k).setWeight(100.0, 0.0));
		l++;

		// The inner panel fills this panel in both directions, with weight 100 on both axes so it
		// grows with the container.
		add(jpDisplay, new GBC(0, 0).setInsets(10, 5, 5, 5).setFill(GBC.BOTH).setWeight(100.0, 100.0));
	}
}
