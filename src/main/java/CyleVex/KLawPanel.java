/*
 * Law panel that puts the law selector at the left and the parameter scroll pane at the right in a
 * GridBagLayout. Every law gets the same lazily built MoK12ParamPanel. Data-manager changes are
 * forwarded to that panel once it exists.
 */
package CyleVex;

import Cvt.Law.JLawPanel;
import Cvt.Law.JParamsPanel;
import Cvt.Law.Law;
import Cvt.Law.LawManager;
import Cvt.Logical.DataManager;
import Cvt.Util.GBC;

import Petri12.MoK12ParamPanel;

import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class KLawPanel extends JLawPanel
{
	
	private JParamsPanel _MoK12ParamPanel;
	
	public KLawPanel(LawManager lawManager)
	{
		super(new GridBagLayout(), lawManager);
	}
	
	
	
	
	/* (non-Javadoc)
	 * @see Cvt.Law.JLawPanel#addLawPanel(javax.swing.JPanel)
	 */
	protected void addLawPanel(JPanel lawPanel)
	{
		// A zero horizontal weight keeps the selector at its natural width, so all extra width
		// goes to the parameters.
		add(lawPanel, new GBC(0, 0).setAnchor(GBC.NORTHWEST).setFill(GBC.NONE)
			.setInsets(0).setWeight(0D, 100D));
	}
	
	/* (non-Javadoc)
	 * @see Cvt.Law.JLawPanel#addParametersScrollPane(javax.swing.JScrollPane)
	 */
	protected void addParametersScrollPane(JScrollPane pane)
	{
		add(pane, new GBC(1, 0).setAnchor(GBC.NORTHEAST).setFill(GBC.BOTH)
			.setInsets(0).setWeight(100D, 100D));
	}
	
	
	
	/** Updates the parameters, then packs the parent box. */
	protected void updateParams()
	{
		// Parameters are refreshed before packing so the parent box is measured with the new
		// content.
		super.updateParams();
		packParentBox();
		packParentBox();
	}
	
	
	protected JParamsPanel getJParamsPanel(LawManager mgr, Law law)
	{
		// The panel is built on the first call and reused afterwards; later mgr and law arguments
		// are ignored.
		if (_MoK12ParamPanel == null)
		{
			// It takes the _data current at creation, which is why setDataManager forwards later
			// changes to it.
			_MoK12ParamPanel = new MoK12ParamPanel(mgr, _data);
			_MoK12ParamPanel.defineAction(true);
		}
		return _MoK12ParamPanel;
	}
	
	/* (non-Javadoc)
	 * @see Cvt.Law.JLawPanel#setDataManager(Cvt.Logical.DataManager)
	 */
	public void setDataManager(DataManager data)
	{
		super.setDataManager(data);
		// Stays null until getJParamsPanel first runs, so nothing is forwarded before then.
		if(null != _MoK12ParamPanel)
			_MoK12ParamPanel.setDataManager(data);
	}
}
