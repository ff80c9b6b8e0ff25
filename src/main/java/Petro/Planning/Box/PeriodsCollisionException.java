/*
 * Exception carrying the two overlapping periods, which FusionUtils reads to decide which one it
 * rewrites.
 */
package Petro.Planning.Box;

import Cvt.GrifException;

import Petro.Planning.CvtPeriod;

 public class PeriodsCollisionException extends GrifException
{
  protected CvtPeriod _p1;
  protected CvtPeriod _p2;

  public PeriodsCollisionException(CvtPeriod p1, CvtPeriod p2)
    { _p1=p1;
      _p2=p2;
    }
}
