/*
 * Table model that flattens a list of per-target cut results into rows, one row for each of a
 * result's getSizeForsynthesis entries. setResult keeps only non-null results that have entries.
 * getValueAt maps a global row to the owning result and a local row inside it. The table has three
 * read-only columns.
 */
package Bool.Computation.Ihm;

import Bool.Computation.BDDCAResultCutsOfSys;
import Bool.Res.ResAralia;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class CutsUnionsTableModel extends AbstractTableModel
{

  public final static int IDX_TARGET_NAME = 0;
  public final static int IDX_ORDER = 1;
  public final static int IDX_NUMBER_OF_CUT = 2;

  protected List<BDDCAResultCutsOfSys> _results;

  /**
   * Construction d'un model pour la table des resulats
   */
  public CutsUnionsTableModel()
  {

  }

  /**
   * Each element is cast to BDDCAResultCutsOfSys. Null results and results with no entries are
   * dropped, so they produce no rows.
   */
  public final void setResult(List results)
  {
     _results = new ArrayList<BDDCAResultCutsOfSys>();
     //on ne garde que les result avec des cuts.
     BDDCAResultCutsOfSys r;
     for (int i = 0 ; i < results.size() ; i++)
     {
        r = (BDDCAResultCutsOfSys)results.get(i);
        if (r != null && r.getSizeForsynthesis() > 0)
            _results.add(r);
     }
  }

  @Override
  public final int getRowCount()
  {
    // Returns 0 until setResult has been called; otherwise the row count is the sum of the entry
    // counts of all kept results.
    if (_results == null)
        return 0;

     //on compte toutes les coupes.
     int ret = 0;
     for (int i = 0 ; i<_results.size() ; i++)
         ret += _results.get(i).getSizeForsynthesis() ;
    return ret;
  }

  /**
   * Walks the results and subtracts the sizes that come before the row. For example, with sizes 2
   * and 3, row 3 skips the first result (rIdx becomes 2) and stops at the second, giving local row
   * 1. The target name repeats on every row of the same result.
   */
  @Override
  public final Object getValueAt(int rowIndex, int columnIndex)
  {
     //retrouve le bon resultat en fonction de la ligne.
     int idx = 0;
     int rIdx = 0;
     for (int i = 0; i<_results.size() ; i++)
     {
        int add = _results.get(i).getSizeForsynthesis();
        if (rIdx + add > rowIndex)
           break;
        rIdx += add;
        idx ++;
     }
     BDDCAResultCutsOfSys ret = _results.get(idx);
     rowIndex -= rIdx;

     switch (columnIndex)
     {
       case IDX_TARGET_NAME :
         return ret.getTarget().getTargetName();
         case IDX_NUMBER_OF_CUT :
            return  ret.getCountByOrder(rowIndex);
          case IDX_ORDER :
            return ret.getOrder(rowIndex);

    default:
      return null;
    }
  }

  @Override
  public int getColumnCount()
  {
    return 3;
  }

  @Override
  public String getColumnName(int columnIndex)
  {
    switch (columnIndex)
    {
    case IDX_TARGET_NAME:
         return ResAralia.getString("DLG_RESULT_CUTS_SYSTEM_TITLE");
    case IDX_NUMBER_OF_CUT:
      return ResAralia.getString("DLG_RESULT_CUTS_NB_BY_ORDER_TITLE");
    case IDX_ORDER :
       return ResAralia.getString("DLG_RESULT_CUTS_ORDER_TITLE");
    default:
      return "";
    }
  }

  @Override
  public Class<?> getColumnClass(int columnIndex)
  {
      // The count-by-order column is declared Long, and the system and order columns are declared
      // String.
      switch (columnIndex)
      {
       case IDX_TARGET_NAME :
      case IDX_ORDER :
         return String.class;
         case IDX_NUMBER_OF_CUT :
            return Long.class;
        default:
          return  Object.class;
      }
  }

    @Override
  public final boolean isCellEditable(int rowIndex, int columnIndex)
  {
    return false;
  }

}
