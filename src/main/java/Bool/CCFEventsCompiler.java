/*
 * Acts as a FormatLogicals callback. action resolves the logicals, either those the FormatLogicals
 * already holds or the first logical matching its text by name across the configured data types.
 * It then compiles the FormatLogicals in place with generated placeholder text or queues it in the
 * uses collection. init must supply that collection before action runs with compiling off. By
 * default the data types are LOGICALS alone.
 */
package Bool;

import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsRecupData;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CCFEventsCompiler implements FormatLogsRecupData
{
   DataManager _mng = null;
   
   Logical _log = null;
   
   boolean _compile = false;
   
   Collection _uses = null;
   
   Collection _news = null;

   int[] _types = null;
   
   public static final String OLD_IMPACTED_EVENTS_SEPARATOR = ";";
   
   public static final String IMPACTED_EVENTS_SEPARATOR = "\t";
   
   public CCFEventsCompiler(DataManager mng, Logical parent)
   {
      _log = parent;
      _mng = mng;
      _types = new int[]{ DataTypes.LOGICALS };
   }
   
   public void setDataTypes(int[] types)
   {
      _types = types;
   }
   
   public void setCompile(boolean b)
   {
      _compile = b;
   }
   
   public void setDataManager(DataManager mng)
   {
      _mng = mng;
   }
   
   public void setParent(Logical log)
   {
      _log = log;
   }
   
   /**
    * Returns false only when text-only input matches no name. With no logicals and empty text the
    * list stays empty, so the FormatLogicals is compiled with empty text and reparented even when
    * _compile is false.
    */
   public boolean action(FormatLogicals fl)
   {
      List lh = fl.getLogicals();
      String s = fl.getText();
      Collection logicals = new ArrayList();
      Logical fLog;
      
      if (lh == null && s.length() > 0)
      {
         // Types are tried in array order, and the first match wins.
         for(int k = 0; k < _types.length; k++){

            fLog = _mng.findByName(_types[k], s);
            
            if (fLog != null)
            {
               logicals.add(fLog);
               break;
            }
         }
         
         if (logicals.size() == 0)
            return false;
      }
      else if (lh != null)
         logicals.addAll(lh);
      
      if (_compile || logicals.isEmpty())
      {
         fl.compile(generateTxt((List<Logical>) logicals), (List) (logicals));
         fl.setParent(_log);
      }
      else
         _uses.add(fl);
      
      return true;
   }
   
   /**
    * Builds one numbered placeholder per logical, joined by tabs. For example, three logicals give
    * "$1$\t$2$\t$3$", and an empty list gives "".
    */
   private String generateTxt(List<Logical> logList)
   {
      StringBuffer sb = new StringBuffer();
      
      for (int i = 0; i < logList.size(); i++)
      {
         if(i>0)
            sb.append(IMPACTED_EVENTS_SEPARATOR);
         sb.append('$');
         sb.append(i + 1);
         sb.append("$");
      }
      return sb.toString();
   }
   
   public void init(Collection uses, Collection news)
   {
      _uses = uses;
      _news = news;
   }
}
