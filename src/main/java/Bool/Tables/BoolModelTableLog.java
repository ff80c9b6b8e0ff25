/*
 * Abstract table model for Boolean documents that adds two features to the generic log table
 * model: it turns typed-in law text into Law objects, and it computes a per-row result value
 * through a script item. refreshDoc keeps the script's document and default case analysis in step
 * with the displayed document. getScriptValue puts the target for the row's variable into slot 2
 * of the script's result path and then evaluates the script. The two comparators and the result
 * renderer build on that value for sorting and display. Each evaluation therefore depends on the
 * path entry written just before it.
 */
package Bool.Tables;

import Bool.Computation.BDDComputeTypes;
import Bool.Computation.BDDResultScriptToMathTranslator;
import Bool.Doc.DagVariable;
import Bool.Law.LawConverter;

import Computation.WrongResultsComputationException;

import Cvt.Appl;
import Cvt.Document;
import Cvt.Law.Law;
import Cvt.Law.LawManager;
import Cvt.Logical.LogComparator.LogComparator;
import Cvt.Script.ScriptItemResult;
import Cvt.Tables.ModelTableLog;
import Cvt.Util.DigitsFormater;
import Cvt.Util.Exception.LogModifException;
import Cvt.Util.Swing.table.CvtTableCellRenderer;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

abstract public class BoolModelTableLog extends ModelTableLog
{
    //---------------------------------------------------------------------------
    public BoolModelTableLog(Appl appl, int iObjType)
    //---------------------------------------------------------------------------
    {
        super(appl,iObjType);
    }
    //---------------------------------------------------------------------------
    @Override
	public Object convertStringToModelObject(String sValue,Class clazz,int nRow,int nCol) throws LogModifException
    //---------------------------------------------------------------------------
    {
        // Law cells are parsed against the law manager named "Aralia". On failure createLaw
        // returns null and leaves its message in sb, which becomes the exception text, so the edit
        // is rejected. Every other class goes through the base conversion.
        if (clazz == Law.class)
        {
            StringBuffer sb = new StringBuffer();
            Law l = LawConverter.createLaw(sValue,LawManager.getManager("Aralia"),sb);
            if (l == null)
                throw new LogModifException(sb.toString());
            return l;
        }
        return super.convertStringToModelObject(sValue,clazz,nRow,nCol);
    }    
    //---------------------------------------------------------------------------
    // result script
    private ScriptItemResult _scriptResult = new ScriptItemResult(null,null,
                                                                  new Object[] {new Integer(0),BDDComputeTypes.PR,null},
                                                                  "value",
                                                                  "last",
                                                                  "8760");
    @Override
	public void refreshDoc(Document doc)
    //---------------------------------------------------------------------------
    {
        // The script is detached before the base refresh and reattached after it, so it does not
        // reference the previous document while the base model reloads.
        if (_scriptResult != null)
            _scriptResult.setDocument(null);
        super.refreshDoc(doc);
        if (_scriptResult != null)
        {
            _scriptResult.setDocument(doc);
            // With a null document the script stays detached and keeps its old case analysis.
            // Otherwise it takes the result bank's default case analysis, which getScriptValue
            // needs to resolve targets.
            if (doc != null)
                _scriptResult.setCa(doc.getResultBank().getDefaultCaseAnalysis());
        }
    }
    //---------------------------------------------------------------------------
    protected String getScriptValue(DagVariable var) throws WrongResultsComputationException
    //---------------------------------------------------------------------------
    {
        // The result is "" when there is no script, the variable has no name, or no case analysis
        // is set. It is "error" when the result path has fewer than three entries. Otherwise it is
        // whatever the script computes.
        if (_scriptResult != null)
        {
            Object[] aoPath = _scriptResult.getResultPath();
            if (aoPath.length > 2)
            {
                String sName = var.getVariableName();
                if (sName == null || sName.length() == 0)
                    return "";
                if (_scriptResult.getCa() == null)
                    return "";
                // Slot 2 of the path is set to this variable's target before getResult is called.
                // The default script starts with the path {0, PR, null}, so that slot is the one
                // that varies per row.
                aoPath[2] = _scriptResult.getCa().getTarget(getDataManager(),var.getVariableName());
            }
            else
                return "error";
            return _scriptResult.getResult();
        }
        return "";
    }
    //---------------------------------------------------------------------------
    protected Double getDoubleScriptValue(DagVariable var)
    //---------------------------------------------------------------------------
    {
        // Any failure becomes NaN. This covers a computation exception and also a non-numeric
        // string such as "" or "error", which parseDouble rejects.
        try
        {
            return Double.parseDouble(getScriptValue(var));
        }
        catch (Exception e)
        {
        }
        return Double.NaN;
    }
    //---------------------------------------------------------------------------
    public ScriptItemResult getScript()
    //---------------------------------------------------------------------------
    {
        return _scriptResult;
    }
    //---------------------------------------------------------------------------
    public void setScript(ScriptItemResult si)
    //---------------------------------------------------------------------------
    {
        // Passing null disables script values: getScriptValue then returns "" and refreshDoc skips
        // the script.
        _scriptResult = si;
    }
    //---------------------------------------------------------------------------
    protected class ScriptLogComparator extends LogComparator
    //---------------------------------------------------------------------------
    {
        /**
         * Rows are ordered by their script result as text, so "10" sorts before "9". Ties and
         * computation errors fall back to the base LogComparator order. The casts require every
         * row object to be a DagVariable.
         */
        @SuppressWarnings("unchecked")
		@Override
        public int compare(Object o1,Object o2)
        {
            if (o1 == o2)
                return 0;
            DagVariable lo1 = (DagVariable)o1;
            DagVariable lo2 = (DagVariable)o2;
            int iCompare = 0;
            try
            {
                iCompare = getScriptValue(lo1).compareTo(getScriptValue(lo2));
            }
            catch (WrongResultsComputationException e)
            {
                return super.compare(o1,o2);
            }
            if (iCompare != 0)
                return iCompare;
            return super.compare(o1,o2);
        }
    };
    //---------------------------------------------------------------------------
    protected class ScriptFloatLogComparator extends LogComparator
    //---------------------------------------------------------------------------
    {
        /**
         * This is the numeric counterpart. Double.compareTo places NaN above every other value, so
         * rows without a usable result sort last in ascending order. Ties fall back to the base
         * comparator.
         */
        @SuppressWarnings("unchecked")
		@Override
        public int compare(Object o1,Object o2)
        {
            if (o1 == o2)
                return 0;
            DagVariable lo1 = (DagVariable)o1;
            DagVariable lo2 = (DagVariable)o2;
            int iCompare = getDoubleScriptValue(lo1).compareTo(getDoubleScriptValue(lo2));
            if (iCompare != 0)
                return iCompare;
            return super.compare(o1,o2);
        }
    };
    
    /* (non-Javadoc)
     * remplace le 1er par le 2eme (cas du nom)
     */
    public int getDefaultColSorted(){return 1;};
    
    
    /**
     * The formatter is read from the document's "Digits"/"Format" option on every paint, so a
     * changed option shows on the next repaint. This requires the data manager to have a document.
     */
    protected CvtTableCellRenderer createResultRenderer()
    {
    	return new CvtTableCellRenderer()
    	{
    		@Override
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    		{
    			JLabel pnlCur = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus,row, column);   			
    			pnlCur.setText(((DigitsFormater)_dataManager.getDoc().getDocOptions().getProperty("Digits","Format")).format(value));
      			return pnlCur;
    		}
    		
    	};
    }
        
    //---------------------------------------------------------------------------
    protected String getScriptText()
    //---------------------------------------------------------------------------
    {
        // Returns the script's formula for "last" as text, or "" when no script is set.
        if (getScript() == null)
            return "";
        return BDDResultScriptToMathTranslator.getFormula(getScript(),"last");
    }
}
