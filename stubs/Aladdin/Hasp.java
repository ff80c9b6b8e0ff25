// Stand-in for the HASP dongle driver (vendor library, not available): no key is ever attached,
// so every call refuses and the programs run as the Demonstration Version.
package Aladdin;

public class Hasp {
	/** Query of getSessionInfo for the key's description. */
	public static final String HASP_KEYINFO = "<haspformat format=\"keyinfo\"/>";

	/** "license container not available": no key attached. */
	private static final int HASP_CONTAINER_NOT_FOUND = 7;
	/** "handle not active": no session was opened. */
	private static final int HASP_INV_HND = 9;

	private int _lastError = 0;

	public Hasp(int feature) {
	}

	public int getLastError() {
		return _lastError;
	}

	public boolean login(String vendorCode) {
		_lastError = HASP_CONTAINER_NOT_FOUND;
		return false;
	}

	public boolean loginScope(String scope, String vendorCode) {
		_lastError = HASP_CONTAINER_NOT_FOUND;
		return false;
	}

	public boolean logout() {
		_lastError = HASP_INV_HND;
		return false;
	}

	public boolean read(long fileId, int offset, byte[] data) {
		_lastError = HASP_INV_HND;
		return false;
	}

	public boolean write(long fileId, int offset, byte[] data) {
		_lastError = HASP_INV_HND;
		return false;
	}

	public boolean decrypt(byte[] data) {
		_lastError = HASP_INV_HND;
		return false;
	}

	public String getSessionInfo(String query) {
		_lastError = HASP_INV_HND;
		return null;
	}
}
