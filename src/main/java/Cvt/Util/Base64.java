package Cvt.Util;

/**
 * Base64 text of binary data (images, zipped result files) kept inside XML documents.
 */
public class Base64 {

	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}

	/** Line breaks and indentation that XML writing may have added are skipped. */
	public static byte[] decode(String text) {
		return java.util.Base64.getMimeDecoder().decode(text);
	}
}
