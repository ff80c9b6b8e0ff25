/*
 * Adds Moca-specific summary entries to the generic values of a case result and sets the unit for
 * one statistic type. getGenerics first takes the superclass list. It then appends the number of
 * histories or tries done, read from the owning case analysis. For one statistic combination it
 * also appends the final value of the related statistic-type-5 result.
 */
package Moca.Computation;

import Computation.Case.CAResult;
import Computation.Case.CaseAnalysis;
import Computation.Case.Point.CAPointTimeValue;

import Cvt.Courbe.GenericValueDouble;
import Cvt.Option.OptionsToolsInterface;
import Cvt.Res.ResCvt;
import Cvt.Util.Math.CvtUnit;
import Cvt.Util.Math.TimeUnit;

import Moca.MocaOptions;
import Moca.ResMoca;

import java.util.List;

public class MocaCAResult<E> extends CAResult<E> {


  /**
   * Key of the summary entry holding the last statistic-type-5 value.
   */
  static private final String TS5_AVG = "avgTS5";

  public List getGenerics(int explorationType, int propType, CvtUnit unit, OptionsToolsInterface options, CaseAnalysis ca) {
    List res = super.getGenerics(explorationType, propType, unit, options, ca);
    if (options != null) {
      // The info value is parsed from its string form. A non-Moca case analysis, a missing info or
      // an unparsable string lands in the catch, which adds 0 under the same key and label; the
      // label names tries when they are activated.
      try {
        Object obj = ((MocaCaseAnalysis)ca).getInfo(MocaCaseAnalysis.INFO_HISTO_DONE);
        res.add(new GenericValueDouble( "Min",
                                        new Double(obj.toString()),
                                        MocaOptions.isTriesActivate(options).booleanValue() ? ResMoca.getString("DLG_INFO_TRIES_DONE") : ResCvt.getString("DLG_COURBE_COURBEDATA_GENE_STORIES_NB")));
      } catch(Exception e) {
        res.add(new GenericValueDouble( "Min",
                                        new Double(0),
                                        MocaOptions.isTriesActivate(options).booleanValue() ? ResMoca.getString("DLG_INFO_TRIES_DONE") : ResCvt.getString("DLG_COURBE_COURBEDATA_GENE_STORIES_NB")));
      }

      Long totalStories = MocaOptions.getStoriesNb(options);
      if (MocaOptions.isTriesActivate(options)) {
        Long nbTries = MocaOptions.getTriesNb(options);
        Long totalTries = totalStories * nbTries;
      }
    }
    
    // Only STAT_TYPE3 results with exploration type 0 and property type 1 look up the matching
    // STAT_TYPE5 result for the same target. The value of its last point is added as the TS5 mean;
    // that point must be a CAPointTimeValue or the cast fails.
    if (_computeType == MocaComputeType.STAT_TYPE3 && explorationType == 0 && propType == 1 && ca != null) {
    	CAResult res5 = ca.getCAResult(100, MocaComputeType.STAT_TYPE5, _target);
    	if (res5 != null && res5.size() > 0) {
    		double m = ((CAPointTimeValue)res5.get(res5.size() - 1)).getValue();
    		res.add(new GenericValueDouble(TS5_AVG, new Double(m), ResCvt.getString("DLG_COURBE_COURBEDATA_GENE_MEAN") + " Moca TS5"));
    	}
    }
    return res;
  }

  /**
   * A fresh instance filled by copy keeps the clone a MocaCAResult.
   */
  public CAResult<E> clone() {
    MocaCAResult<E> res = new MocaCAResult<E>();
    res.copy(this);
    return res;
  }
  /**
   * STAT_TYPE6 results read with exploration type 1 are expressed in hours.
   */
  public CvtUnit getUnit(int explorationType) {
    if (this._computeType == MocaComputeType.STAT_TYPE6 && explorationType == 1)
      return TimeUnit.HOUR;
    return super.getUnit(explorationType);
  }
}
