package Cvt.Bdd;

/**
 * interface auquel un element doit implementer
 * s'il veut etre au courant d'un changement
 * dans la base de donnees
 */
public interface BDDChangeListerner {
	/**
	 * Called after the records have been rebuilt by a successful load.
	 */
	public void fireRecordsChange();
}
