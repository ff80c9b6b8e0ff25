package Cvt.Util;

/**
 * <B>description :</B>
 * <em>
 * Associated with the "FileChangeMonitor" allows to receive events from a 
 * monitored file when it has been mod/renamed/deleted
 * </em>
 */
public interface FileChangeListener {

	/**
	 * Called by the Monitoring system when the file
	 * has been changed
	 * @param path, the absolute file path to the changed file
	 */
	public void fileChanged(String path);
	
	/**
	 * Called by the Monitoring system when the file
	 * has been renamed
	 * @param curName, the new absolute file path to the file
	 * @param oldName, the old absolute file path to the file
	 */
	public void fileRenamed(String curName, String oldName);
	
	/**
	 * Called by the Monitoring system when the file
	 * has been deleted
	 * @param path, the absolute file path to the deleted file
	 */
	public void fileDeleted(String path);
}
