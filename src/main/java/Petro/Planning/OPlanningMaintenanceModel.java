/*
 * Planning model whose rows are machines and whose periods are each machine's maintenance periods.
 */
package Petro.Planning;

import Cvt.Logical.DataManager;
import Cvt.Logical.DataTypes;

import Petro.Doc.Blocs.OLogRotatingMachine;

import java.util.Iterator;

public class OPlanningMaintenanceModel extends CvtPlanningModel
{
	public boolean isDataForMe(CvtPeriodsProvider obj)
	{
		return obj instanceof OLogRotatingMachine;
	}
	
	public CvtPeriodSet getPeriodsFromData(CvtPeriodsProvider obj)
	{
		return ((OLogRotatingMachine)obj).getMaintenancePeriods();
	}
	
	/**
	 * Clears the model and reloads both rotating and static machines, each cast to
	 * OLogRotatingMachine. The structure-changed event fires even for a null manager, leaving an
	 * empty model.
	 */
	public void initFromDataManager(DataManager manager)
	{
		clear();
		if (manager != null)
		{
			Iterator it = manager.iterator(DataTypes.PETRO_ROTATINGMACHINE, DataTypes.PETRO_STATICMACHINE);
			while (it.hasNext())
				addData((OLogRotatingMachine)(it.next()));
		}
		firePlanningStructureChanged();
	}
}
