/*
 * Chart data item tied to a risk-matrix computation point. It reads the point's values at indexes
 * 0, 1 and 2 with the stored parameters. Index 2 holds the target, which supplies the ID, the
 * display name and the first part of the tooltip. Visibility is a plain flag that the chart code
 * can toggle.
 */
package ETree.Courbe.riskmatrix;

import Bool.Computation.Riskmatrix.CAPointRiskMatrix;

import Computation.Case.CAParams;
import Computation.Case.CATarget;

import Cvt.Util.CvtLong;

import ETree.Res.ResETree;

import org.jfree.data.xy.XYDataItem;

/**
 * Point of the risk matrix chart bound to a risk matrix computation point.
 */
public class XYDataItemCAPoint extends XYDataItem {
    private CAPointRiskMatrix _caPt;
    private CAParams _options;

    private boolean _visible;

    public XYDataItemCAPoint(CAPointRiskMatrix pt, CAParams options){
        // x comes from value index 1 and y from index 0. Both casts require Double values.
        super((Double)pt.getValue(1, options), (Double)pt.getValue(0, options));
        this._caPt = pt;
        this._options = options;
        _visible = true;
    }
    /**
     * _options stays null here, and the getters below pass it on to getValue as is.
     */
    public XYDataItemCAPoint(CAPointRiskMatrix pt, double frequency, double value){
        super(frequency, value);
        this._caPt = pt;
        _visible = true;
    }

    public CAPointRiskMatrix getCAPoint(){
        return this._caPt;
    }

    public void setVisible(boolean visible){
        this._visible = visible;
    }

    public boolean isVisible(){
        return _visible;
    }

    public CvtLong getTargetID(){
        return ((CATarget)_caPt.getValue(2, _options)).getTargetID();
    }
    public String getDisplayName(){
        return ((CATarget)_caPt.getValue(2, _options)).getUserFriendlyExport();
    }

    /**
     * Produces a text such as "name (risk: 2.0, frequency: 0.5)", using localized labels. Risk is
     * read from value index 1 and frequency from index 0.
     */
    public String getToolTipText(){
        final CATarget cp = ( CATarget ) _caPt.getValue(2, _options);
        final double riskValue = (Double)_caPt.getValue(1, _options);
        final double frequenceValue = (Double)_caPt.getValue(0, _options);

        final String risk = ResETree.getString("DLG_DATABOX_RISK");
        final String frq = ResETree.getString("DLG_DATABOX_FREQUENCE");

        final StringBuffer buffer = new StringBuffer();

        buffer.append(cp.getUserFriendlyExport());
        buffer.append(" (");
        buffer.append(risk);
        buffer.append(": ");
        buffer.append(String.valueOf(riskValue));
        buffer.append(", ");
        buffer.append(frq);
        buffer.append(": ");
        buffer.append(String.valueOf(frequenceValue));
        buffer.append(")");
        return buffer.toString();

    }

}
