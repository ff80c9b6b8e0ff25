/*
 * Table model that also exposes its type code, its DataManager, and the mapping between rows and
 * logicals.
 */
package Cvt.Tables;

import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;

import javax.swing.table.TableModel;

public interface TableModelWithDataManager extends TableModel
{
   public int getType();
   public DataManager getDataManager();
   //
   public Logical getLogical(int row);
   public int indexOf(Logical log);
}
