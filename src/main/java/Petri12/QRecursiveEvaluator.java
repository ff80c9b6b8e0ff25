package Petri12;

import Cvt.Evaluator.DefaultRecursiveEvaluator;
import Cvt.Evaluator.EvaluateHelper;
import Cvt.GrifException;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;

import Petri12.Doc.QLogTab;

import java.util.List;

/**
 * Un evaluateur recursif par defaut pour les données globales.
 * Umplementation of DefaultRecursiveEvaluator
 * - want to manage init value for ablke in table but is delegate for other
 * @see Cvt.Evaluator.RecursiveEvaluator
 * @see Cvt.Evaluator.DefaultRecursiveEvaluator
 */
public class QRecursiveEvaluator
extends DefaultRecursiveEvaluator
{

   /**
    * Constructeur d'evaluateur supprts pour table.
    * @param helper can compute an evaluate data
    * @param manager all data are here
    */
   public QRecursiveEvaluator(EvaluateHelper helper, DataManager manager)
   {
      super(helper, manager);
   }

   /**
    * Evaluate the data.
    * @param data can be variable/contant or enum or table.
    * @param backData the ring operation as list.
    * @throws GrifException if circular reference (recursif definitions) is found.
    */
   @Override
   public boolean doEvaluateNamedData(Logical data,  List<Logical> backData) throws  GrifException
   {
      // 105 : tables, 107 : tables enumerees
      if( (data.getDataType() == DataTypes.TABS) || (data.getDataType() == DataTypes.TABS_PROFIL) )
      {
         // Both kinds of table are handled here and reported as evaluated. Other data goes to the
         // parent evaluator.
         evaluateNamedTab((QLogTab)data,backData);
         return  true;
      }
      else
         return  super.doEvaluateNamedData(data, backData);
   }

   
   /**
    * Evaluate the table.
    * @param theTab the table to compute
    * @param backData the ring operation as list.
    * @throws GrifException if circular reference (recursif definitions) is found.
    */
   public void evaluateNamedTab(QLogTab theTab,  List<Logical> backData) throws  GrifException
   {
      // Args must be a List whose items are FormatLogicals.
      List args = (List)theTab.getProperty("Args");
       for(int i = 0; i < args.size(); ++i)
       {
          FormatLogicals val  =  (FormatLogicals)args.get(i);
          List<Logical> logicals = val.getLogicals();
          if(logicals == null) continue;
          for(Logical dat : logicals)
          {
             // 100 : variables, 105 : tables, 107 : tables enumerees
             if(dat.getDataType()  !=  DataTypes.VARS && dat.getDataType()  !=  DataTypes.TABS && dat.getDataType()  !=  DataTypes.TABS_PROFIL) 
             	continue;
                // A flag of 1 on a referenced variable or table is treated as a circular
                // definition. Other kinds of data, such as constants, were skipped above.
                if(dat.getFlag()  ==  1)
                {
                   StringBuffer  sb = new StringBuffer();
                   // The message lists the evaluation chain from backData, one " -> name" line per
                   // entry, followed by the data that closes the cycle.
                   for(Logical ldat : backData  )
                   {
                      sb.append(" -> ");
                      sb.append(ldat.getExport());
                      sb.append("\n");
                   }
                   sb.append(dat.getExport());
                   throw  new  GrifException( "GRIF : Circular definition :\n"+dat.getExport()+"\n"+sb.toString());
                }
                else
                {
                   evaluateNamedData(dat, backData );
                }
             
          }
       }
       // ArgsInit is rebuilt only after every referenced variable and table has been evaluated.
       theTab.setProperty("ArgsInit", theTab.createNewInitValueList(args, _evaluateHelper));
   }
}
