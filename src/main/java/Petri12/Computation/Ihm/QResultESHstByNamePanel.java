/*
 * Variant of QResultESByNamePanel whose right-hand panel is a MocaResultESHstPanel. Selecting a
 * target loads six results whose compute types come from getESHSTcomputeType. Unlike the parent,
 * it has no chrono result and passes no number of stories.
 */
package Petri12.Computation.Ihm;

import Computation.Case.CAResult;
import Computation.Case.CATarget;

import Cvt.Util.DigitsFormater;

import Moca.Computation.Ihm.MocaResultESHstPanel;
import Moca.Computation.MocaComputeType;

import Petri12.Computation.QMocaCaseAnalysis;

import javax.swing.JPanel;

public class QResultESHstByNamePanel extends QResultESByNamePanel {
	public QResultESHstByNamePanel(QMocaCaseAnalysis ca){ super(ca); }
	
	@Override
	protected JPanel createResultPanel(){ return new MocaResultESHstPanel(); }
	
	@Override
	public void setDigitsFormater(DigitsFormater fmt){ ((MocaResultESHstPanel)_esPanel).setDigitsFormater(fmt); }
	
	@Override
	protected void selectES(CATarget esTarget){
		final CAResult[] esResults=new CAResult[6];
		for (int i=0; i<esResults.length; i++){
			esResults[i]=_ca.getCAResult(100, MocaComputeType.getESHSTcomputeType(i+1), esTarget);
		}
		((MocaResultESHstPanel)_esPanel).setResultES(esResults);
		((MocaResultESHstPanel)_esPanel).hideUnusedTabs();
	}
}
