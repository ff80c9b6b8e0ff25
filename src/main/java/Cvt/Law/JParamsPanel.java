/*
 * Abstract panel that edits the parameters of one law; JLawPanel builds one for each law, gives it
 * the data manager and then the law, and forwards validation and control lookups to it.
 */
package Cvt.Law;

import Cvt.Box.DialogException;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;

import javax.swing.JComponent;
import javax.swing.JPanel;

public abstract class JParamsPanel extends JPanel
{
   protected DataManager _datamanager;

   public void setDataManager(DataManager pData)
   {
      _datamanager = pData;
   }

   public abstract void defineAction(boolean pAction);
   public abstract void setLaw(Law pLaw, Logical pLog);
   public abstract JComponent getCtrlAt(int pos);
   public abstract boolean validateParams();
   public abstract void validateParamsEx() throws DialogException;
}
