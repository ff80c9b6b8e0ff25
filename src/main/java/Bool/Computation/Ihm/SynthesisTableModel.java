package Bool.Computation.Ihm;

import Bool.Computation.BDDCAResult;
import Bool.Computation.QuantilisableResultUtil;
import Bool.Res.ResAralia;

import Computation.Case.CATarget;

import Cvt.Util.Math.Interval;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Modele de la table presentant les informations quantitatives de la simulation
 */
@SuppressWarnings("serial")
public class SynthesisTableModel extends AbstractTableModel
{
  /** Indice de la colonne 'Cible' */
  public static final int TARGET_IDX = 0;

  /** Indice de la colonne 'Min' */
  public static final int MIN_IDX = 1;

  /** Indice de la colonne 'Max' */
  public static final int MAX_IDX = 2;

  /** Indice de la colonne 'Mean' */
  public static final int MEAN_IDX = 3;

  /** Indice de la colonne 'Sum' */
  public static final int SUN_IDX = 4;

  /** Indice de la colonne 'Mean' */
  public static final int MEAN_INTERVAL_IDX = 5;

  /** Indice de la colonne 'Min' */
  public static final int MIN_INTERVAL_IDX = 6;

  /** Indice de la colonne 'Max' */
  public static final int MAX_INTERVAL_IDX = 7;

  /** Indice de la colonne 'Sum' */
  public static final int SUN_INTERVAL_IDX = 8;

  /** Les resultats a afficher dans le tableau
   @see Bool.Computation.BDDCAResult
   */
  private List<BDDCAResult> _results;

  /**
   * Number of tries for the confidence intervals. While it stays 0, no interval column is shown.
   */
  long _tries;

  int _confRange;

  long _position;

  /**
   * Instancier un modele de tableau avec une liste de resultats
   *
   * @param results la liste des resultats
   */
  public SynthesisTableModel(List<BDDCAResult> results )
  {
    // Keeps the caller's list itself without copying it and fires no event, so later changes to
    // that list are not signalled to the table.
    _results = results;
  }

  /**
   * Instancier un modele de tableau avec une liste de resultats
   *
   * @param results la liste des resultats
   */
  public SynthesisTableModel( Collection<BDDCAResult> results )
  {
    setResults( results );
  }

  /**
   * Changer les resultats du tableau
   *
   * @param results les nouveaux resultats
   */
  public void setResults( Collection<BDDCAResult> results )
  {
    // A null collection leaves the table with no rows. Otherwise the results are copied, so later
    // changes to the caller's collection do not reach the table.
    if ( results != null )
    {
      _results = new ArrayList<BDDCAResult>();
      _results.addAll( results );
    }
    else
    {
      _results = null;
    }

    fireTableDataChanged();
  }

  /**
   * Initialise les informations d'intervalle de confiance
   *
   * @param tries le nombre d'essais
   * @param confRange le range de la confiance
   * @param position la position du nombre d'essais souscrit
   */
  public void setTries( long tries, int confRange, long position )
  {
    _tries = tries;
    _confRange = confRange;
    _position = position;
    // A structure event rather than a data event, because the column count depends on _tries.
    fireTableStructureChanged();
  }

  @Override
  public int getColumnCount()
  {
    // With tries, a sixth column at index 5 shows the confidence interval of the mean. Indices 6
    // to 8 lie past this count and are not shown.
    return _tries > 0 ? 6 : 5;
  }

  @Override
  public int getRowCount()
  {
    return _results != null ? _results.size() : 0;
  }

  @Override
  public Object getValueAt( int row, int column )
  {
    // Expects 0 <= row < getRowCount(). With no results the count is 0, so this is not reached.
    BDDCAResult result = _results.get( row );
    switch ( column )
    {
    case TARGET_IDX:
      return result.getTarget();

    case MIN_IDX:
      return result.getTimeMin().getValue();

    case MAX_IDX:
      return result.getTimeMax().getValue();

    case MEAN_IDX:
      return result.getTimeMean().getValue();

    case SUN_IDX:
      return result.getTimeSum().getValue();

    case MEAN_INTERVAL_IDX:
      return QuantilisableResultUtil.getInterval( result.getTimeMean(), _tries, _confRange, _position );

    case MIN_INTERVAL_IDX:
      return QuantilisableResultUtil.getInterval( result.getTimeMin(), _tries, _confRange, _position );

    case MAX_INTERVAL_IDX:
      return QuantilisableResultUtil.getInterval( result.getTimeMax(), _tries, _confRange, _position );

    case SUN_INTERVAL_IDX:
      return QuantilisableResultUtil.getInterval( result.getTimeSum(), _tries, _confRange, _position );

    default:
      return null;
    }

  }

  @Override
  public String getColumnName( int column )
  {
    switch ( column )
    {
    case TARGET_IDX:
      return ResAralia.getString( "DLG_RESULT_NODE_NAME" );

    case MIN_IDX:
      return ResAralia.getString( "DLG_RESULT_NODE_MIN" );

    case MAX_IDX:
      return ResAralia.getString( "DLG_RESULT_NODE_MAX" );

    case MEAN_IDX:
      return ResAralia.getString( "DLG_RESULT_NODE_MEAN" );

    case SUN_IDX:
      return ResAralia.getString( "DLG_RESULT_NODE_SUM" );

    // Interval columns reuse the header of the matching value column.
    case MEAN_INTERVAL_IDX:
      return ResAralia.getString( "DLG_RESULT_NODE_MEAN" );

    case MIN_INTERVAL_IDX:
      return ResAralia.getString( "DLG_RESULT_NODE_MIN" );

    case MAX_INTERVAL_IDX:
      return ResAralia.getString( "DLG_RESULT_NODE_MAX" );

    case SUN_INTERVAL_IDX:
      return ResAralia.getString( "DLG_RESULT_NODE_SUM" );

    default:
      return "err";
    }
  }

  @Override
  public Class<?> getColumnClass( int columnIndex )
  {
    if ( columnIndex == SynthesisTableModel.TARGET_IDX )
    {
      return CATarget.class;
    }
    // Indices 1 to 4 hold plain values, and 5 and above hold intervals.
    if ( columnIndex < SynthesisTableModel.MEAN_INTERVAL_IDX )
    {
      return Double.class;
    }

    return Interval.class;
  }

}
