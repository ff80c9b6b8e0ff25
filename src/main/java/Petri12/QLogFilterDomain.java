/*
 * Keeps or hides rows of a logical table by the "Domain" property of each row's logical. The user
 * picks a domain label from one combo and an equals or not-equals action from another.
 * verifyAndValidate stores the selected label's index as the domain code to match. Rows are then
 * tested either by matchFilter on a row index or by the RowFilter that createRowFilter builds, and
 * both read the domain from the model's logical at that row. In this class _domToMatch is set only
 * in verifyAndValidate, so it stays 0 until that runs.
 */
package Petri12;

import Cvt.Box.DialogException;
import Cvt.Res.ResCvt;
import Cvt.Tables.ModelTableLog;
import Cvt.Util.CvtLong;
import Cvt.Util.Swing.AbstractColumnFilter;

import Petri12.Doc.QLogDomain;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.RowFilter;
import javax.swing.table.TableModel;

/**
 * filtre de la valeur d'un  domaine.
 */
public class QLogFilterDomain
extends AbstractColumnFilter
{
   /**
    * les combo de saisie du nom a tester.
    */
   protected JComboBox _matchingField;
   
   /**
    * one of QLogDomain.getBool, getFloat, getInt.
    */
   protected int _domToMatch;
   
   /**
    * compare to a falsy cell, else compare to a truthy cell
    */
   protected boolean _trueFalseTest = false;
   
   /**
    * crée un filtre par défaut 
    * @param p_model le modèle
    */
   public QLogFilterDomain(TableModel p_model)
   {
      super(p_model);
      // The casts in matchFilter and createRowFilter need the model to be a ModelTableLog.
      assert(p_model instanceof ModelTableLog);
      _matchingField = new JComboBox();
      // The order of the items matters, because the selected index is used as the domain code.
      // Picking the integer entry gives index 1, which then matches rows whose Domain value is 1.
      _matchingField.addItem(QLogDomain.getBool());
      _matchingField.addItem(QLogDomain.getInt());
      _matchingField.addItem(QLogDomain.getFloat());
      _matchingField.setEditable(false);
      
      // The actions are added in IDX_EQUALS, IDX_NOTEQUALS order, so a combo index equals its
      // action constant.
      _actionCombo = new JComboBox();
      _actionCombo.addItem(getActionName(IDX_EQUALS));
      _actionCombo.addItem(getActionName(IDX_NOTEQUALS));
      _actionCombo.setEditable(false);
   }
   
   /**
    * @see Cvt.Util.Swing.AbstractColumnFilter#getTypingField()
    */
   public JComponent getTypingField()
   {
      return _matchingField;
   }

   
   /**
    * @see Cvt.Util.Swing.AbstractColumnFilter#verifyAndValidate()
    */
   public void verifyAndValidate() throws DialogException
   {
      super.verifyAndValidate();
      // The index is stored, not the label: choosing float stores 2. With nothing selected,
      // getSelectedIndex returns -1 and no row's domain equals it.
      _domToMatch = _matchingField.getSelectedIndex();
   }
   
   // ===== METHODES D'ACCES A LA DESCRIPTION DES FILTRES
   
   /**
    * Index de l'action "=" dans la combo box
    */
   private static final int  IDX_EQUALS   =   0;
   /**
    * Index de l'action "!=" dans la combo box 
    */
   private static final int  IDX_NOTEQUALS   =   1;
   
   /**
    * @see Cvt.Util.Swing.AbstractColumnFilter#getActionName(int)
    */
   public String getActionName(int p_actionIdx)
   {
      switch (p_actionIdx)
      {
         case IDX_EQUALS :
            return ResCvt.getString("DLG_FILTER_COMPARE_EQUALS");
         case IDX_NOTEQUALS :
            return ResCvt.getString("DLG_FILTER_COMPARE_NOTEQUALS");
         default :
            return "<err>";
      }
   }
   
   // ===== SURCHARGES DE MEHTODES DE UTILSABLEFILTER
   
   /**
    * @see Cvt.Util.Swing.AbstractColumnFilter#matchFilter(java.lang.Object)
    */
   
   public boolean matchFilter(Object row)
   {
      // row is a model row index wrapped in an Integer. The Domain property is read as a CvtLong
      // and narrowed to int.
      int objectDomain = (int)((CvtLong)((ModelTableLog)_realModel).getLogical(((Integer)row).intValue())
    		  							.getProperty("Domain")).Long();
      switch (_actionIdx)
      {
         case IDX_EQUALS:
            return  (objectDomain == _domToMatch);
         case IDX_NOTEQUALS:
            return !(objectDomain == _domToMatch);
      }
      // Any action index other than equals or not-equals keeps the row.
      return true;
   }

   /**
    * @see Cvt.Util.Swing.AbstractColumnFilter#isUseFull()
    */
   public boolean isUseFull()
   {
      return true;
   }

   /**
    * @see Cvt.Util.Swing.AbstractColumnFilter#toString()
    */
   public String toString()
   {
      StringBuffer fdatastrbuf = new StringBuffer();
      fdatastrbuf.append("\"");
      fdatastrbuf.append(_realModel.getColumnName(_colIdx));
      fdatastrbuf.append(" ");
      // The text is built from the combos' current selections rather than the validated fields, so
      // it can differ from the active filter until verifyAndValidate runs again.
      fdatastrbuf.append(getActionName(_actionCombo.getSelectedIndex()));
      fdatastrbuf.append(" ");
      fdatastrbuf.append( _matchingField.getSelectedItem().toString());      
      fdatastrbuf.append("\"");
      return fdatastrbuf.toString();
   }
   
   /**
    * @see Cvt.Util.Swing.AbstractColumnFilter#createRowFilter()
    */
   @SuppressWarnings("unchecked")
   public RowFilter createRowFilter()
   {
      switch (_actionIdx)
      {
         case IDX_EQUALS:
            return new RowFilter<Object,Integer>()
            {
               public boolean include(RowFilter.Entry<?, ? extends Integer> entry)
               {
                  
                  // The entry identifier is the model row index, so the lookup matches the one in
                  // matchFilter.
                  int objectDomain = (int)((CvtLong)((ModelTableLog)_realModel).getLogical(entry.getIdentifier().intValue())
                 		  .getProperty("Domain")).Long();
                  return  (objectDomain == _domToMatch);
               }
            };
         case IDX_NOTEQUALS:
            return new RowFilter<Object,Integer>()
            {
               public boolean include(RowFilter.Entry<?, ? extends Integer> entry)
               {
                  
            	   int objectDomain = (int)((CvtLong)((ModelTableLog)_realModel).getLogical(entry.getIdentifier().intValue())
            			   .getProperty("Domain")).Long();
                  return  (objectDomain != _domToMatch);
               }
            };
      }
      return super.createRowFilter(); //all rows
   }
}
