/*
 * Opens files with the system's default application, builds and launches a new mail message with a
 * file attached, and answers questions about the runtime (Java version, OS family, bitness, free
 * heap). All members are static. sendFileEmail reads the chosen mail client from the application
 * options. On Windows it starts that client through a shell command line; otherwise it hands a
 * percent-encoded mailto URI to the desktop mail handler. Free text in commands and URIs passes
 * through toQuotedCommandText or encodeUnusualChars first.
 */
package Cvt.Util;

import Cvt.Appl;
import Cvt.Logging.Loggeur;
import Cvt.Res.ResCvt;
import Cvt.Util.File.TemporaryFileCreator;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

public abstract class CvtDesktop {
	/**
	 * Resolves the file to its canonical form and checks it is readable before asking the desktop
	 * to open it. A canonicalization failure, an unreadable file or an IOException from the
	 * desktop each show an error dialog that ends with the absolute path. When the desktop API is
	 * unsupported, only a warning is logged and the user sees nothing.
	 */
	public static void open(File file) {
		assert (file != null);
		File fichier = null;
		try {
			// The canonical form resolves relative parts such as ".." so the desktop gets a real
			// path; failure here ends the call after the dialog.
			fichier = file.getCanonicalFile();
		} catch (Exception e1) {
			JOptionPane.showMessageDialog(null, ResCvt.getString("DLG_MSG_FILE_OPEN_ERROR") + file.getAbsolutePath());
			return;
		}
		if (!fichier.canRead()) {
			JOptionPane.showMessageDialog(null, ResCvt.getString("DLG_MSG_FILE_OPEN_ERROR") + file.getAbsolutePath());
			return;
		}
		try {
			if (Desktop.isDesktopSupported()) {
				Desktop.getDesktop().open(fichier);
			} else {
				Loggeur.log(Loggeur.WARNING,"DeskTop not Supported");
			}
		} catch (IOException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, ResCvt.getString("DLG_MSG_FILE_OPEN_ERROR") + file.getAbsolutePath());
		}
	}

	/**
	 * Caches the parsed major Java version: -1 means not yet computed, 0 means the property could
	 * not be parsed.
	 */
	private static int _javaVersion = -1;

	/**
	 * Splits java.version on '.', '-' and '+'. A leading token of 1 means the old numbering, so
	 * the second token is the major version: "1.8.x" gives 8, while "11.0.x" gives 11.
	 */
	private static void initVersion() {
		try {
			String s = System.getProperty("java.version");
			StringTokenizer stok = new StringTokenizer(s, ".-+");
			int major = Integer.parseInt(stok.nextToken());
			_javaVersion = major == 1 ? Integer.parseInt(stok.nextToken()) : major;
		} catch (Exception e) {
			// Any parse or tokenizer failure stores 0, which also stops getJavaVersion from
			// parsing again on later calls.
			_javaVersion = 0;
		}
	}

	/**
	 * Computes lazily on first call; later calls return the cached value.
	 */
	public static int getJavaVersion() {
		if (_javaVersion == -1)
			initVersion();
		return _javaVersion;
	}

	public static boolean is64BitsJVM() {
		return System.getProperty("os.arch").contains("64");
	}

	/**
	 * Diagnostic entry point that prints the OS version and the USERPROFILE environment variable.
	 */
	public static void main(String[] args) {
		System.out.println(System.getProperty("os.version"));
		System.out.println(System.getenv("USERPROFILE"));
	}

	public static boolean isWindows() {
		return System.getProperty("os.name").toLowerCase().contains("windows");
	}

	/**
	 * Matches when the OS version string contains "5." (isWindows6 does the same with "6."), so
	 * the result depends on a substring test, not on a numeric comparison.
	 */
	public static boolean isWindows5() {
		return isWindows() && System.getProperty("os.version").toLowerCase().contains("5.");
	}

	public static boolean isWindows6() {
		return isWindows() && System.getProperty("os.version").toLowerCase().contains("6.");
	}


	public static String getBinarySuffix() {
		return isWindows() ? "exe" : "sh";
	}

	/**
	 * On Windows the name is kept and ".dll" is appended ("Foo" gives "Foo.dll"); elsewhere it is
	 * lower-cased and wrapped as "libfoo.so".
	 */
	public static String getDynamicLibraryName(String name) {
		return isWindows() ? name + ".dll" : "lib" + name.toLowerCase() + ".so";
	}




	/**
	 * Mail clients the user can choose from; each constant holds a resource key, and getDesc
	 * resolves it to localized text when called.
	 */
	public enum MailClient implements EnumWithDesc {
		THUNDERBIRD("OPTION_MAILCLIENT_THUNDERBIRD"), OUTLOOK("OPTION_MAILCLIENT_OUTLOOK"), OTHER("OPTION_MAILCLIENT_OTHER");
		private final String _desc;

		private MailClient(String desc) {
			_desc = desc;
		}

		public String getDesc() {
			return ResCvt.getString(_desc);
		}

		/**
		 * Returns every constant so callers that only know EnumWithDesc can list the choices.
		 */
		public EnumWithDesc[] getValues() {
			return values();
		}
	}

	/**
	 * Same as the five-argument form with no recipient, so the message opens with an empty "to".
	 */
	public static void sendFileEmail(File file, boolean compresser, String sujet, String coprs) {
		sendFileEmail(file, compresser, sujet, coprs, null);
	}

	public static void sendFileEmail(File file, boolean compresser, String sujet, String coprs, String adressemail) {
		if (compresser) {
			// The archive goes into the temporary directory under the original name plus ".zip",
			// and the zip is attached in place of the original file.
			File fichier = new File(TemporaryFileCreator.getTmpDir(), file.getName() + ".zip");
			ZipUtility.compress(file, fichier.getAbsolutePath());
			file = fichier;
		}

		// The stored option must exactly match a constant name, because valueOf throws
		// IllegalArgumentException otherwise.
		final MailClient mc = MailClient.valueOf((String) Appl.getAppl().getApplOptions().getProperty("MailClient", "Name"));
		if (isWindows()) {
			// "start" runs the client as a separate process, so exec returns without waiting for
			// the client to finish.
			final String prefix = "cmd /c start";
			if (mc == MailClient.THUNDERBIRD) {

				String thunderbirdParam = "-compose";
				String firstPart = adressemail != null ? "to='" + toQuotedCommandText(adressemail) + "'" : "to=''";
				String secondPart = "subject='" + toQuotedCommandText(sujet) + "'";
				String threePart = "attachment='file:///" + toQuotedCommandText(file.getAbsolutePath()) + "'";
				String fourPart = "body='" + toQuotedCommandText(coprs) + "'";
				// The client expects one argument of comma-separated key='value' pairs, wrapped in
				// double quotes; toQuotedCommandText strips inner quotes so the text cannot close
				// that argument early.
				String completThunderbirdParam = firstPart + "," + secondPart + "," + threePart + "," + fourPart;

				String thunderbirdCommand = prefix + " thunderbird " + thunderbirdParam + " " + "\"" + completThunderbirdParam + "\"";
				try {
					Runtime.getRuntime().exec(thunderbirdCommand);
				} catch (IOException e) {
					e.printStackTrace();
				}

			} else if (mc == MailClient.OUTLOOK) {
				String firstPart = adressemail != null ? toQuotedCommandText(adressemail) : "";
				String secondPart = "&subject=" + toQuotedCommandText(sujet);
				String threePart = "&body=" + toQuotedCommandText(coprs);
				// The recipient, "&subject=" and "&body=" are joined into one quoted /m argument,
				// and the attachment follows as a separate quoted /a argument.
				String outlookCoreVba = "\"" + firstPart + secondPart + threePart + "\"";
				String outlookAttachement = " /a \"" + toQuotedCommandText(file.getAbsolutePath()) + "\"";
				String completOutlookParam = "outlook.exe " + "/c ipm.note /m " + outlookCoreVba + outlookAttachement;

				String outlookCommand = prefix + " " + completOutlookParam;
				try {
					Runtime.getRuntime().exec(outlookCommand);
				} catch (IOException e) {
					e.printStackTrace();
				}

			} else {
				// Any other client on Windows falls back to a mailto URI opened by the desktop
				// mail handler.
				String firstPart = adressemail != null ? adressemail : "";
				String secondPart = "mailto:" + firstPart;
				String threePart = secondPart + "?subject=" + encodeUnusualChars(sujet) + "&body=" + encodeUnusualChars(coprs);
				// Backslashes become forward slashes before encoding, so "C:\a\b.zip" is sent as
				// "C:/a/b.zip" and then percent-encoded.
				String fourPart = threePart + "&attach=" + encodeUnusualChars(file.getAbsolutePath().replace('\\', '/'));
				System.err.println(fourPart);

				URI uri;
				try {
					uri = URI.create(fourPart);
					Desktop.getDesktop().mail(uri);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			// Outside Windows, the mailto URI is always used, whatever client is configured.
			String firstPart = adressemail != null ? adressemail : "";
			String secondPart = "mailto:" + firstPart;
			String threePart = secondPart + "?subject=" + encodeUnusualChars(sujet) + "&body=" + encodeUnusualChars(coprs);
			String fourPart = threePart + "&attach=" + encodeUnusualChars(file.getAbsolutePath());
			System.err.println(fourPart);

			URI uri;
			try {
				uri = URI.create(fourPart);
				Desktop.getDesktop().mail(uri);
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}


	/**
	 * Exactly one ASCII letter or digit; encodeUnusualChars percent-encodes every other character.
	 */
	private static final Pattern SIMPLE_CHARS = Pattern.compile("[a-zA-Z0-9]");

	/**
	 * String.valueOf turns null into the text "null". Double quotes are removed and CR/LF become
	 * spaces, so the text stays inside a single quoted command-line argument.
	 */
	private static String toQuotedCommandText(String text) {
		return String.valueOf(text).replace("\"", "").replace('\r', ' ').replace('\n', ' ');
	}


	/**
	 * Walks the text one char at a time, keeping ASCII letters and digits as they are and
	 * replacing every other char with its UTF-8 bytes in %XX form. For example, "a b" becomes
	 * "a%20b" and "é" becomes "%C3%A9". An empty string gives an empty result.
	 */
	private static String encodeUnusualChars(String aText) {
		StringBuilder result = new StringBuilder();
		CharacterIterator iter = new StringCharacterIterator(aText);
		for (char aChar = iter.first(); aChar != CharacterIterator.DONE; aChar = iter.next()) {

			char[] vc = {aChar};

			String character = new String(vc);
			if (isSimpleCharacter(character))
				result.append(aChar);
			else
				hexEncode(character, "UTF-8", result);

		}
		return result.toString();
	}

	private static boolean isSimpleCharacter(String aText) {
		return SIMPLE_CHARS.matcher(aText).matches();
	}

	/**
	 * Appends each byte of the input in the named charset as '%' followed by two upper-case hex
	 * digits; if the charset is unknown, the stack trace is printed and nothing is appended.
	 */
	private static void hexEncode(String aInput, String aCharacterTypeName, StringBuilder aResult) {
		try {
			String HEX_DIGITS = "0123456789ABCDEF";
			final byte[] bytes = aInput.getBytes(aCharacterTypeName);
			for (int idx = 0; idx < bytes.length; ++idx) {
				byte b = bytes[idx];
				aResult.append('%');
				// The byte is sign-extended to int, but masking with 0xF0 keeps only the high
				// nibble: byte 0xC3 gives 0xC0, shifted to 12, which is 'C'.
				aResult.append(HEX_DIGITS.charAt((b & 0xF0) >> 4));
				aResult.append(HEX_DIGITS.charAt(b & 0x0F));
			}
		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Heap that can still be used, counting both the part not yet reserved (max minus total) and
	 * the free part of the reserved heap. For example, max 512 MB, total 200 MB and free 50 MB
	 * give 362 MB.
	 */
	public static long getAvailableMemory() {
		Runtime runtime = Runtime.getRuntime();
		long maxmem = runtime.maxMemory();
		long freemem = runtime.freeMemory();
		return maxmem - runtime.totalMemory() + freemem;
	}



}
