/*
 * Collects, for each magnitude, system and optional component, the minimum, maximum, trapezoidal
 * time integral and time average of values played during each trie, then hands them to per-key
 * ResultMagnTrie accumulators when the trie ends. beginTrie resets the running values. The inner
 * handler's startElement records the current time and key parts, playValue updates the running
 * values for that key, and endElement on "Time" saves that time as the previous one. endTrie
 * passes the seed to every accumulator. getTimeResult looks up the same keys and returns the
 * collected statistics.
 */
package Bool.Computation.Formats;

import com.total.albizia.api.AlbiComputeIF;
import com.total.albizia.api.AlbiComputePr;
import com.total.albizia.api.AlbiNode;
import com.total.albizia.api.AlbiParameter;
import com.total.albizia.api.AlbiResultHandler;
import com.total.albizia.api.AlbiResultMagn;
import com.total.albizia.api.AlbiResultTime;
import com.total.albizia.api.AlbiTrieListener;
import com.total.albizia.compute.ResultMagn;
import com.total.albizia.compute.ResultMagnProxyNoTimes;
import com.total.albizia.compute.ResultMagnTrie;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ResultTriesComputerTimes implements AlbiTrieListener
{
   /**
    * Passed to every ResultMagnTrie created here and returned by each proxy's getQuantiles.
    */
   int _quantiles;
   /**
    * A played time equal to this value starts a new series in playValue, and it is the lower bound
    * of the averaging interval.
    */
   double _firstTime;
   double _lastTime;

   public ResultTriesComputerTimes(int quantiles, double firstTime,
                                   double lastTime)
   {
      _quantiles = quantiles;
      _firstTime = firstTime;
      _lastTime = lastTime;
   }

   /**
    * Builds the key with a null component, so only entries played without a component can match;
    * returns null if no value was played for the key.
    */
   public AlbiResultTime getTimeResult(AlbiComputePr.PrMagnitude ma, String syst)
   {
      String k = constructKey(ma.toString(), syst, null);
      return _data.get(k);
   }

   /**
    * Key form includes the component, for example "M(S,C)".
    */
   public AlbiResultTime getTimeResult(AlbiComputeIF.IFMagnitude ma, String syst, String comp)
   {
      String k = constructKey(ma.toString(), syst, comp);
      return _data.get(k);
   }

   public double getLastTime()
   {
      return _lastTime;
   }

   /* -- Values -- */
   class ResultMagnProxyTries extends ResultMagnProxyNoTimes
   {
       ResultMagnProxyTries(ResultMagn magn)
       {
          super(magn);
       }

       /**
        * Reports the quantile count of the enclosing computer, shared by every TimesValues.
        */
       protected int getQuantiles()
       {
          return _quantiles;
       }
   }

   /**
    * Holds the four accumulators for one key, plus read-only proxies over them that the getters
    * hand out.
    */
   class TimesValues implements AlbiResultTime
   {
      String _syst;
      String _comp;
      String _magn;

      ResultMagnTrie _min;
      ResultMagnTrie _max;
      ResultMagnTrie _sum;
      ResultMagnTrie _mean;

      ResultMagnProxyNoTimes _minProxy;
      ResultMagnProxyNoTimes _maxProxy;
      ResultMagnProxyNoTimes _meanProxy;
      ResultMagnProxyNoTimes _sumProxy;

      TimesValues(String m, String s, String c)
      {
         _syst = s;
         _comp = c;
         _magn = m;

         _min = new ResultMagnTrie(_quantiles);
         _max = new ResultMagnTrie(_quantiles);
         _sum = new ResultMagnTrie(_quantiles);
         _mean = new ResultMagnTrie(_quantiles);

         _minProxy = new ResultMagnProxyTries(_min);
         _maxProxy = new ResultMagnProxyTries(_max);
         _meanProxy = new ResultMagnProxyTries(_mean);
         _sumProxy = new ResultMagnProxyTries(_sum);

         // NaN until the first value at _firstTime is played; it is the left point of the next
         // trapezoid.
         _prevValue = Double.NaN;
      }

      public double getMinTime()
      {
         return _firstTime;
      }

      public double getMaxTime()
      {
         return _lastTime;
      }

      public AlbiResultMagn getMaxValue()
      {
         return _maxProxy;
      }

      public AlbiResultMagn getMeanValue()
      {
         return _meanProxy;
      }

      public AlbiResultMagn getMinValue()
      {
         return _minProxy;
      }

      public AlbiResultMagn getSumValue()
      {
         return _sumProxy;
      }

      /**
       * Taken from the computer's fixed bounds, not from the times actually played.
       */
      public double getMissionDuration()
      {
         return _lastTime - _firstTime;
      }

      private double _prevValue;
   }

   Map<String,TimesValues> _data = new HashMap<String,TimesValues>();

   /* -- AlbiTrieListener -- */
   public void beginTrie(long aSeed, Collection<? extends AlbiParameter> cp,
                         Collection<? extends AlbiNode> cn)
      throws IOException
   {
      // Sets the identity values for min and max so the first comparison in playValue replaces
      // them. Keys first seen later in this trie are not reached by this loop.
      Iterator<TimesValues> i = _data.values().iterator();
      while (i.hasNext())
      {
         TimesValues vs = i.next();
         vs._min._value = Double.MAX_VALUE;
         vs._max._value = -Double.MAX_VALUE;
         vs._sum._value = 0.0;
         vs._mean._value = 0.0;
      }
   }

   /**
    * Pushes this trie's final values, tagged with the seed, into each accumulator.
    */
   public void endTrie(long aSeed, Object anException)
      throws IOException
   {
      Iterator<TimesValues> i = _data.values().iterator();
      while (i.hasNext())
      {
         TimesValues vs = i.next();
         vs._min.updateTrie(aSeed);
         vs._max.updateTrie(aSeed);
         vs._sum.updateTrie(aSeed);
         vs._mean.updateTrie(aSeed);
      }
   }

   /**
    * Prints the sensibility mean and standard deviation of each of the four accumulators, one line
    * per statistic and key.
    */
   private void printData()
   {
      Iterator<TimesValues> i = _data.values().iterator();
      while (i.hasNext())
      {
         TimesValues vs = i.next();

         String k = constructKey(vs._magn, vs._syst, vs._comp);

         System.out.println("Mean(Min (" + k + ")) = " +
                            vs._min.getSensibilityMean());
         System.out.println("StdD(Min (" + k + ")) = " +
                            vs._min.getSensibilitySD());

         System.out.println("Mean(Max (" + k + ")) = " +
                            vs._max.getSensibilityMean());
         System.out.println("StdD(Max (" + k + ")) = " +
                            vs._max.getSensibilitySD());

         System.out.println("Mean(Mean(" + k + ")) = " +
                            vs._mean.getSensibilityMean());
         System.out.println("StdD(Mean(" + k + ")) = " +
                            vs._mean.getSensibilitySD());

         System.out.println("Mean(Sum (" + k + ")) = " +
                            vs._sum.getSensibilityMean());
         System.out.println("StdD(Sum (" + k + ")) = " +
                            vs._sum.getSensibilitySD());
      }
   }

   /* -- AlbiResultHandler -- */
   ResultComputerTimes _resultHandler = new ResultComputerTimes();

   public AlbiResultHandler getResultHandler()
   {
      return _resultHandler;
   }

   /**
    * Returns no preferred result order.
    */
   public List<String> getResultOrder()
   {
      return null;
   }

   /**
    * Gives "m(s,c)" when c is set, or "m(s)" when c is null, so the same magnitude and system with
    * and without a component are different keys.
    */
   String constructKey(String m, String s, String c)
   {
      StringBuffer buf = new StringBuffer(256);

      buf.append(m).append("(");
      buf.append(s);
      if (c != null)
         buf.append(",").append(c);
      buf.append(")");

      return buf.toString();
   }

   /**
    * Depends on element order: "Time" and the key parts must be set by startElement before
    * playValue. _comp keeps its last value until another "Component" element replaces it.
    */
   class ResultComputerTimes implements AlbiResultHandler
   {
      double _curTime;
      double _prevTime;
      double _curValue;
      String _syst;
      String _comp;
      String _magn;

      public void startDocument()
         throws IOException
      {
      }

      /**
       * Casts assume Time is a Double and System and Component are Strings; any other name only
       * trips the assertion when assertions are on.
       */
      public void startElement(String n, Object v)
         throws IOException
      {
         if (n.equals("Time"))
            _curTime = ((Double)v).doubleValue();
         else
         if (n.equals("Magnitude"))
            _magn = v.toString();
         else
         if (n.equals("System"))
            _syst = (String)v;
         else
         if (n.equals("Component"))
            _comp = (String)v;
         else
            assert false;
      }

      public void playValue(AlbiResultMagn aMagn)
         throws IOException
      {
         // Creates the entry on first sight of a key, so keys come from the played data.
         String k = constructKey(_magn, _syst, _comp);
         TimesValues vs = _data.get(k);
         if (vs == null)
         {
            vs = new TimesValues(_magn, _syst, _comp);
            _data.put(k, vs);
         }

         // At the first time, min, max and mean all start at the value. The sum is not touched
         // here, so it keeps its earlier value.
         if (_curTime == _firstTime)
         {
            ResultMagnTrie min = vs._min;
            ResultMagnTrie max = vs._max;
            ResultMagnTrie mean = vs._mean;
            double v = aMagn.getValue();

            vs._prevValue = v;
            min._value = max._value = mean._value = v;
         }
         else
         {
            // Needs _prevTime set by endElement for the earlier time step, and needs times to
            // strictly increase.
            assert _prevTime >= 0.0;
            assert _curTime > _prevTime;

            double v = aMagn.getValue();

            // Trapezoid example: previous value 2 at time 0 and value 4 at time 1 add (4+2)/2·1 =
            // 3 to the sum.
            if (vs._min._value > v)
               vs._min._value = v;
            if (vs._max._value < v)
               vs._max._value = v;
            /* Use trapz integration rule. */
            vs._sum._value += (v + vs._prevValue)/2.0 *
               (_curTime - _prevTime);
            // With _firstTime 0, a sum of 3 at time 1 gives a mean of 3/1 = 3. Dividing by the
            // elapsed time makes this the time-weighted average.
            vs._mean._value = vs._sum._value/(_curTime - _firstTime);

            vs._prevValue = v;
         }
      }

      public void endElement(String n, Object v)
         throws IOException
      {
         // Only the end of a "Time" element moves the current time into _prevTime for the next
         // trapezoid.
         if (n.equals("Time"))
            _prevTime = _curTime;
      }

      public void endDocument()
         throws IOException
      {
      }

      /**
       * Declines every display.
       */
      public boolean withDisplay(AlbiResultHandler.Displayable aDisp)
      {
         return false;
      }
   }
}
