/*
 * Wraps a native hardware-key session in a single shared instance. getInstance() first turns the
 * embedded vendor string into bytes. login() then writes or deletes a remote-server ini file,
 * loads the native libraries, unmasks those bytes and opens the session, and after that checks the
 * year and ID stored on the key. Its outcome sets the evaluation flag that isEval(),
 * isDemoVersion() and isFullVersion() report. Reads, writes, decrypt, logout and session-info
 * calls throw until login() has created the session object. getHaspID() and getHaspNetwork() pull
 * single values out of the session's XML key info by stripping tag characters.
 */
package Aladdin;

import Cvt.GrifException;
import Cvt.Logging.Loggeur;
import Cvt.Util.CvtDesktop;
import Cvt.Util.File.GrifDirectories;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Random;

public class CvtHasp {
	public void notUsedMethod() {
		// dead code
		Calendar calendarTemp = new GregorianCalendar(1970, 10, 10);
		calendarTemp.getTime();

	}
	/**
	 * login() marks the instance as evaluation and throws when the year read from the key is below
	 * this value.
	 */
	public static final int MAINTENANCE_YEAR = 2014; // Maintenance year when a new key is needed.

	/* Vendor ID */
	private static final int VENDOR_ID = 89115;

	public static final boolean bTotal = false;/*true IF this version is for a total*/
	public static final Calendar dateValid =
		null;/*date IF this version is for a time limited demo*/
	public static final String strTotal = "Exclusive version for Total Company";
	public static final String strDemo = "Demonstration Version";

	/* Encoded vendor key, decoded as a base-31 number in getInstance() */
	private static final String key =
		new String(
			"b5pbgla7jpqfh0otj3u01etbcgg74rnf8n2lnied7uaakkg73bh9sd70ah1tqkrn4gfr5sr93if9gp7metb2tin8qscpb05iqn1ia95q01jeusp3lchsdc1hjqbf8"
				+ "si5sbn7l9hhqdd25lbp5g690fa7ekmr1lsfh55nef7k2nlfbr61pp3h1om314et23m6pqdh5u8imrmpnm17bmmutek4piho8ol8oh776780te2lf0at8g5ju9fk56"
				+ "htkrt0m8qhganle3jcrpth5gda0l9gqpm4tr7g8ts5ril7tbfbel0bo60jmna2ttddank3p31itjqmuid3q6e6rlusrp1sok3r8ue9ofdm00nt1ttj8j7kkf89ols79f6et"
				+ "s6d2ia069kmbo11nggnc9pbtksqi101ipfulapa8ar1kar7m70tmkamb061are97l27c616pmg30lmjfnukpd01benuijerplci7quob71m9f963jo76qi2r5tr797mqgm"
				+ "3emcm7c5rpqeq3aeabg0k3ht8md4clal1l0thki2trlui3ac9b193fp54fcktpfgm8etgss4h9km1323g3esjt7nlf71qha8pi7cgfc2dohfdqjqrmf1ushr2oni5"
				+ "te4o5rlauh5r9b6dk2c5pi4tkg0slfbcjeb1cqph3ntnpoeh3ue35qosdo60b56al3i9f7mp3ic80uu90f9ffa6n1i2sknblg29931dm4hitf4b4ghfq2hkfccp9tq"
				+ "8n8d1nacotddj3m2fuebmr2139kdot87jms6hibr4u1a5klq7mdbp1namaid4tqsm0t75ege7e9277e4nic7fda9fomso2h1i2l9bqq2arfbrsh81mccfi7srp"
				+ "90cc8jnilkjlonaq0rlshim0efrmetjs243g6n18eoukij7ir60isedddukceqnsqcen99bh3fnktcog4h763oanrqmq8j83558b8b4db8ihdg2bhkkk25u0it8cig1i8"
				+ "3pfl8iqmm7ad9fb1eikaj1c46bidje8pse72spe8neiht1lrdlkbah71o9h6rg4iu8f98ati3n3maup38dj1do45kk9nqik69n9udg4t8ojhili0tl3o"
				+ "soe0q7qurn29hqb6198f2i17okf39rpfsk9mrrmlsd9ferl2gd79rdqjpb4peq2muueui4p3t3dd58ithu0c7s2444i64ntrnnsrhitcida162s724nq82c9sbl1250"
				+ "9156m2hhtldgf5hbmasg82lbecgjapg7il05c5lfdq2hbo8phi4d42i136alfcpdc6iu2qolthans63rnt9j2d95iaeogm7rd2sim1thc9b5qfngi84odti6m036b6"
				+ "c5ks0rrrn9un5jr3n5dfbrfds7ml68t4k92fcms960arq9fiqj1hn4ag4rj92cffnit0qcsrfte4au1lfaul6agdrs7cg1a73ophromeqffijfu9n1kqlnjj2icuh3ch9"
				+ "ql5g3ds");

	/**
	 * Scope that limits the login to the license manager on localhost; it is used only when _bNet
	 * is false.
	 */
	private static final String scopeLocalKey =
		new String(
			"<haspscope>\n <license_manager hostname=\"localhost\" />\n</haspscope>\n");
	/**
	 * Holds the raw characters of key only until the first getInstance() call replaces it with the
	 * decoded bytes, which login() then XORs in place.
	 */
	private static byte[] cde = key.getBytes(); // crypted

	/**
	 * Any code not listed falls to the default, so 3 yields "login to feature failed 3".
	 */
	public static String getMessage(int id) {
		switch (id) {
			case 0 :
				return ("status OK");
			case 1 :
				return ("beyond memory range of attached HASP HL key");
			case 7 :
				return ("license container not available");
			case 8 :
				return ("data length too short");
			case 9 :
				return ("handle not active");
			case 10 :
				return ("invalid file id");
			case 11 :
				return ("outdated driver version installed");
			case 12 :
				return ("no HASP HL Time connected");
			case 14 :
				return ("HASP HL driver not installed");
			case 15 :
				return ("unrecognized format");
			case 22 :
				return ("invalid vendor code");
			case 23 :
				return ("attached key does not support AES encryption");
			case 24 :
				return ("time value outside supported range");
			case 31 :
				return ("no HASP HL GRIF key found");
			case 36 :
				return ("invalid XML scope");
			case 400 :
				return ("HASP API dynamic library not found");
			case 401 :
				return ("HASP API dynamic library is corrupt");
			default :
				return ("login to feature failed " + id);
		}
	}

	/**
	 * Describes the status of the most recent call made on the current session.
	 */
	public final String getMessage() {
		return (getMessage(_hasp.getLastError()));
	}

	/**
	 * Created by the first login() and reused by every later login and key call.
	 */
	private Hasp _hasp = null;
	/**
	 * Selector passed to the session constructor, reduced modulo 13 in login().
	 */
	private int _iNum;
	private boolean _bNet = false; // true if key is on a given server
	/**
	 * Starts true, is cleared only after the session login call succeeds, and is set back when the
	 * year or key-ID checks fail.
	 */
	private boolean _bEval = true;
	private String _netIp =
		null; // Ip server. Used in generateHaspIni() to be sure to get only one hasp key on the network.
	private static CvtHasp _instance = null;

	/**
	 * Only the first call decodes key as a base-31 number into cde and builds the instance; later
	 * calls return that instance without decoding again.
	 */
	public static CvtHasp getInstance() {
		if(_instance == null) {
			cde = new BigInteger(key, 31).toByteArray();
			_instance = new CvtHasp();
		}
		return _instance;
	}

	public void setNet(boolean bNet) {
		_bNet = bNet;
	}

	public void setNetIp(String netIp) {
		_netIp = netIp;
	}

	/**
	 * Order matters: the ini file must be written or removed, and the libraries loaded, before the
	 * native session is created and logged in. Only a passing year check and ID check leave _bEval
	 * false.
	 */
	public final void login(int iNum) throws GrifException, HaspException {
		// Network mode with a server address writes the ini; any other case removes a file left by
		// an earlier network login.
		if (_bNet && _netIp != null) {
			try {
				generateHaspIni();
			} catch (IOException e) {
				throw new GrifException(e.getMessage());
			}
		} else {
			deleteHaspIni();
		}

		// load native libraries
		try {
			// The libraries are looked up in ../Lib relative to the module execution path.
			File userPathFile = new File(GrifDirectories.getModuleExecutionPath()).getCanonicalFile();

			File aladdinPathFile = new File(userPathFile, "../Lib");

			File libFile = new File(aladdinPathFile, CvtDesktop.getDynamicLibraryName("HASPJava")).getCanonicalFile();

			// The generic library name is tried first, then the name with the JVM's x32/x64
			// suffix. A missing file is only logged, so login continues and fails later if the
			// native code is absent.
			if (!libFile.exists()) {
				Loggeur.log(Loggeur.SEVERE, libFile.getAbsolutePath()
					+ " not found");
				String arch = "x32";
				if (CvtDesktop.is64BitsJVM()) {
					arch = "x64";
				}
				arch = "HASPJava_" + arch;
				
				libFile = new File(aladdinPathFile, CvtDesktop.getDynamicLibraryName(arch)).getCanonicalFile();
				if (!libFile.exists()) {
					Loggeur.log(Loggeur.SEVERE, libFile.getAbsolutePath()
						+ " not found");
				} else {
					System.load(libFile.getAbsolutePath());
					Loggeur.log(Loggeur.INFO, libFile.getAbsolutePath()
						+ " loaded");
				}
			} else {
				System.load(libFile.getAbsolutePath());
				Loggeur.log(Loggeur.INFO, libFile.getAbsolutePath()
					+ " loaded");
			}

			// The second native library follows the same fallback, with the architecture placed
			// before the vendor number.
			libFile = new File(aladdinPathFile, CvtDesktop.getDynamicLibraryName("hasp_windows_89115")).getCanonicalFile();
			if (!libFile.exists()) {
				Loggeur.log(Loggeur.SEVERE, libFile.getAbsolutePath()
					+ " not found");
				String arch = "x32";
				if (CvtDesktop.is64BitsJVM()) {
					arch = "x64";
				}
				arch = "hasp_windows_" + arch;
				arch = arch + "_89115";
				libFile = new File(aladdinPathFile, CvtDesktop.getDynamicLibraryName(arch)).getCanonicalFile();
				if (!libFile.exists()) {
					Loggeur.log(Loggeur.SEVERE, libFile.getAbsolutePath()
						+ " not found");
				} else {
					System.load(libFile.getAbsolutePath());
					Loggeur.log(Loggeur.INFO, libFile.getAbsolutePath()
						+ " loaded");
				}
			} else {
				System.load(libFile.getAbsolutePath());
				Loggeur.log(Loggeur.INFO, libFile.getAbsolutePath()
					+ " loaded");
			}
		} catch (IOException e) {
			Loggeur.log(e);
		}

		// decrypt key
		Random rand = new Random(846585);

		// The random generator has a fixed seed, so each run yields the same sequence. Each byte
		// is XORed with the low byte of the next random long. The first half of cde is processed
		// only on the first login, when the session is created.
		if (_hasp == null) {
			for (int i = 0; i < cde.length / 2; i++) {
				cde[i] = (byte) (cde[i] ^ rand.nextLong());
			}

			// traitement _iNum
			_iNum = iNum % 13;
			System.out.println(_iNum);
			_hasp = new Hasp(_iNum);
		}

		// This loop runs on every login and draws from rand after whatever the first loop
		// consumed.
		for (int i = cde.length / 2; i < cde.length; i++) {
			cde[i] = (byte) (cde[i] ^ rand.nextLong());
		}

		// Local mode logs in with the localhost scope; network mode logs in without a scope.
		if (!_bNet) {
			if (!_hasp.loginScope(scopeLocalKey, new String(cde))) {
				throw new HaspException("Login : " + getMessage());
			}
			_bEval = false;
		} else {
			if (!_hasp.login(new String(cde))) {
				throw new HaspException("Login : " + getMessage());
			}
			_bEval = false;
		}

		// Check maintenance year
		try {
			// getYear() returns 0 when the stored bytes do not parse, so an unreadable year also
			// fails this check.
			int year = getYear();
			if (year < CvtHasp.MAINTENANCE_YEAR) {
				_bEval = true;
				throw new HaspException(
					"Bad Year "
						+ year
						+ ". You need a "
						+ CvtHasp.MAINTENANCE_YEAR
						+ " key");
			}
		} catch (UnsupportedEncodingException e1) {
			_bEval = true;
			throw new HaspException("Bad Year");
		}

		// Check if it is a traced key

		String[] trakeyid = { "982740766", "2070826489", "482222635", "2018032878" };
		
		// getHaspID() returns "-1" or "" when the ID cannot be read, and neither value matches the
		// list below.
		String haspId = getHaspID().trim();

		// A key whose ID is listed here is refused after a successful login, and the instance
		// stays in evaluation mode.
		for (int iH = 0; iH < trakeyid.length; iH++) {
			if (trakeyid[iH].equals(haspId)) {
				_bEval = true;
				throw new HaspException("Lost hashp key :" + haspId);
			}
		}
		
	}
	
	/**
	 * Builds the per-user directory from an environment variable for the two Windows families
	 * checked. Any other system gets null, which makes generateHaspIni() throw and deleteHaspIni()
	 * return.
	 */
	private static final String getLocalApp(){
		String lc=null;
		if(CvtDesktop.isWindows5()){
			lc = System.getenv("USERPROFILE")+"/Local Settings/Application Data/SafeNet Sentinel/Sentinel LDK/";
		}else if(CvtDesktop.isWindows6()){
			lc = System.getenv("LOCALAPPDATA")+"/SafeNet Sentinel/Sentinel LDK/";
		}
		return lc;
	}

	/**
	 * We write the .ini file for remote hasp use
	 */
	private void generateHaspIni() throws GrifException, IOException {
		// Resolves the configured host name to a numeric address. An unknown host throws an
		// IOException, which login() wraps in a GrifException.
		String remoteIp = InetAddress.getByName(_netIp).getHostAddress();
		String localAppPath = getLocalApp();
		if(localAppPath==null){
			throw new GrifException("Operating System not supported");
		}
		String haspIniFilename = "hasp_" + VENDOR_ID + ".ini";
		File haspIniPathFile = new File(localAppPath);
		if(!haspIniPathFile.exists()) haspIniPathFile.mkdirs();
		File haspIniFile = new File(haspIniPathFile,haspIniFilename);
		if(!haspIniFile.exists()) haspIniFile.createNewFile();
		// Opening the stream truncates any existing file, so each network login replaces the
		// previous server entry.
		FileOutputStream fos = new FileOutputStream(haspIniFile);
		// The text is encoded with the platform default charset.
		fos.write(createHaspIni(remoteIp).getBytes());
		fos.flush();
		fos.close();
	}

	/**
	 * Delete .ini HASP file in the local user path
	*/
	private void deleteHaspIni() {
		// Does nothing when the directory or the file is absent.
		String localAppPath = getLocalApp();
		if(localAppPath==null){
			return;
		}
		String haspIniFilename = "hasp_" + VENDOR_ID + ".ini";
		File haspIniPathFile = new File(localAppPath);
		if(!haspIniPathFile.exists()) return;
		File haspIniFile = new File(haspIniPathFile,haspIniFilename);
		if(haspIniFile.exists()) haspIniFile.delete();
	}

	/**
	 * Build string for .ini file
	 */
	private String createHaspIni(String remoteIp) {
		// Produces a REMOTE section that turns off broadcast search and then appends the resolved
		// address after "SERVERADDR=".
		StringBuffer sb = new StringBuffer();
		sb.append("[REMOTE]\n");
		sb.append("broadcastsearch=0\n");
		sb.append("SERVERADDR=");
		sb.append(remoteIp);
		sb.append("\n");
		return sb.toString();
	}

	public boolean isTrueTotalVersion() {
		if (dateValid == null) {
		}
		return false;
	}

	public boolean isTimeLimitedVersion() {
		if (dateValid != null) {
		}
		return false;
	}

	/**
	 * Reads the evaluation flag, so it returns true before any login.
	 */
	public boolean isDemoVersion() {
		return this.isEval();
	}

	public boolean isFullVersion() {
		return !this.isEval();
	}

	// read only (file id 0xFFF5)
	public final void readOnly(int addr, byte[] data) throws HaspException {
		if (_hasp == null) {
			throw new HaspException("Read : no login");
		}
		// The length of data sets how many bytes are read starting at addr. On failure the
		// exception carries the session's last status text.
		if (!_hasp.read(65525L, addr, data)) {
			throw new HaspException("Read : " + getMessage());
		}
	}

	// read (file id 0xFFF4)
	public final void read(int addr, byte[] data) throws HaspException {
		if (_hasp == null) {
			throw new HaspException("Read : no login");
		}
		if (!_hasp.read(65524L, addr, data)) {
			throw new HaspException("Read : " + getMessage());
		}
	}

	// write (file id 0xFFF4)
	public final void write(int addr, byte[] data) throws HaspException {
		if (_hasp == null) {
			throw new HaspException("Write : no login");
		}
		// Writes data.length bytes at addr into the read/write file that read() uses.
		if (!_hasp.write(65524L, addr, data)) {
			throw new HaspException("Write : " + getMessage());
		}
	}

	// decrypt
	public final void decrypt(byte[] data) throws HaspException {
		if (_hasp == null) {
			throw new HaspException("Decrypt : no login");
		}
		if (!_hasp.decrypt(data)) {
			throw new HaspException("Decrypt : " + getMessage());
		}
	}

	// logout
	public final void logout() throws HaspException {
		if (_hasp == null) {
			throw new HaspException("Logout : no login");
		}
		// _hasp is kept after logout, so later calls still pass the no-login check.
		if (!_hasp.logout()) {
			throw new HaspException("Logout : " + getMessage());
		}
	}

	// get hasp session info
	public final String getSessionInfo(String xmlInfoQuery)
		throws HaspException {
		if (_hasp == null) {
			throw new HaspException("GetInfo : no login");
		}
		// A null result is treated by getHaspID() and getHaspNetwork() as "no session".
		return _hasp.getSessionInfo(xmlInfoQuery);
	}

	// is evaluation key
	public final boolean isEval() {
		return _bEval;
	}

	/* 
	 * The following methods allow to get the unique Hasp key id.
	 */
	public final String getHaspID() {
		// Example: the line "  <haspid>12345</haspid>" loses its spaces, tabs, the word haspid,
		// and all angle brackets and slashes, leaving "12345". Without a session object,
		// getSessionInfo throws; the exception is caught and "" is returned.
		try {
			String info = getSessionInfo(Hasp.HASP_KEYINFO);
			if (info == null) {
				System.err.println("No Hasp session.");
				return "-1";
			}

			BufferedReader reader = new BufferedReader(new StringReader(info));
			String line = "";
			while ((line = reader.readLine()) != null) {
				if (line.contains("haspid")) {
					String genericHaspId = line.replace(" ", "");
					genericHaspId = genericHaspId.replace("\t", "");
					genericHaspId = genericHaspId.replace("haspid", "");
					genericHaspId = genericHaspId.replace("<", "");
					genericHaspId = genericHaspId.replace(">", "");
					genericHaspId = genericHaspId.replace("/", "");

					return genericHaspId;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public final String getHaspNetwork() {
		try {
			// Uses the same stripping as getHaspID(), applied to the first line containing
			// nethasptype.
			String info = getSessionInfo(Hasp.HASP_KEYINFO);
			if (info == null) {
				System.err.println("No Hasp session.");
				return "-1";
			}

			BufferedReader reader = new BufferedReader(new StringReader(info));
			String line = "";
			while ((line = reader.readLine()) != null) {
				if (line.contains("nethasptype")) {
					String netHaspType = line.replace(" ", "");
					netHaspType = netHaspType.replace("\t", "");
					netHaspType = netHaspType.replace("nethasptype", "");
					netHaspType = netHaspType.replace("<", "");
					netHaspType = netHaspType.replace(">", "");
					netHaspType = netHaspType.replace("/", "");

					return netHaspType;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";

	}

	/* Returns the client customer from hasp key. */
	public String getClient() throws UnsupportedEncodingException {
		// Reads 20 bytes at offset 4 of the read-only file. If the read fails, the bytes stay zero
		// and trim() reduces them to "".
		byte[] client = new byte[20];

		try {
			readOnly(4, client);
		} catch (HaspException e) {
			e.printStackTrace();
		}
		return new String(client, "ISO-8859-1").trim();
	}

	/* Returns the year stored in the hasp key.
	 */
	public int getYear() throws UnsupportedEncodingException {
		// Reads four ISO-8859-1 characters at offset 0, so the bytes for "2020" give 2020. A
		// failed read leaves zero bytes, which fail to parse and give 0.
		byte[] year = new byte[4];

		try {
			readOnly(0, year);
		} catch (HaspException e) {
			e.printStackTrace();
		}

		String result = new String(year, "ISO-8859-1");
		try {
			return Integer.parseInt(result);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
