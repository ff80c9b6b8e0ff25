/*
 * Table model for sojourn-time results, with one row per BDDCAResult. Column 0 holds the target,
 * followed by one duration column per interval. The number of interval columns and every interval
 * header come from the first result, and all rows are read at the same interval indices.
 */
package Bool.Computation.Ihm;

import Bool.Computation.BDDCAResult;
import Bool.Res.ResAralia;

import Computation.Case.CATarget;

import Cvt.Util.DigitsFormater;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class SoujourTimeTableModel extends AbstractTableModel
{
  public final static int TARGET_IDX = 0;

  private DigitsFormater _df;

  private List<BDDCAResult> _results;

  /**
   * Interval count of the first result. When it is 0 the table has no rows and only the target
   * column.
   */
  private int nbInterval = 0;

  /**
   * Construction d'un model pour la table des resultats
   * @param rsults le resultat de l'analyse des temps de sojour
   */
  public SoujourTimeTableModel(Collection<BDDCAResult> rsults)
  {
    super();
    setResults(rsults);

    // The formatter is used only by getColumnName to render interval bounds in the headers.
    _df = new DigitsFormater();
    _df.setScientificBeginLimit(0.9);
    _df.setScientificEndLimit(2.0);
    _df.setDigitsAfterSeparator(0);
    _df.reconstructDF();

  }

  /**
   * Copies the collection into a new list. A null or empty collection resets the model to no rows
   * and a single column.
   */
  public void setResults(Collection<BDDCAResult> r)
  {
    if (r != null && r.size() > 0)
    {
      _results = new ArrayList<BDDCAResult>();
      _results.addAll(r);
      nbInterval = _results.get(0).getIntervalSize();
    }
    else
    {
      _results = null;
      nbInterval = 0;
    }
  }

  @Override
  public int getColumnCount()
  {
    return 1+nbInterval;
  }

  @Override
  public int getRowCount()
  {
    if(_results == null || nbInterval == 0)
      return 0;
    return _results.size();
  }

  @Override
  public Object getValueAt(int rowIndex, int columnIndex)
  {
    BDDCAResult res = _results.get(rowIndex);
    if(columnIndex == TARGET_IDX)
      return res.getTarget();
    // Column c maps to interval c-1, so column 1 shows the duration of interval 0.
    return res.getInterval(columnIndex-1).getDuration();
  }

  @Override
  public String getColumnName(int columnIndex)
  {
    // Interval columns exist only when nbInterval > 0, which setResults allows only with a
    // non-empty _results. Reading from _results.get(0) here therefore has a first result to use.
    if(columnIndex == TARGET_IDX) return ResAralia.getString("DLG_RESULT_NODE_NAME");
    StringBuffer sb = new StringBuffer();
    sb.append(_results.get(0).getInterval(columnIndex-1).getName());
    sb.append(" ");
    sb.append(_results.get(0).getInterval(columnIndex-1).getInterval(_df));
    return sb.toString();
  }

  @Override
  public Class<?> getColumnClass(int columnIndex)
  {
    // Interval columns are declared Double, for the durations returned by getValueAt.
    if(columnIndex == TARGET_IDX)
    	return CATarget.class;
    return Double.class;
  }
}
