/*
 * Extends the data-manager table model with creating a Logical from a long ID.
 */
package Cvt.Tables;

import Cvt.Logical.Logical;

public interface ModelTableLogImports extends TableModelWithDataManager{
	public Logical createNewLog(long id);
}
