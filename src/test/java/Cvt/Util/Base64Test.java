package Cvt.Util;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class Base64Test {

	@Test
	public void textReadBackFromXmlDecodes() {
		byte[] data = new byte[300];
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) (i * 7);
		String text = Base64.encode(data);
		// XML reading may bring line breaks and indentation into the text
		String wrapped = "\n\t" + text.substring(0, 100) + "\n\t" + text.substring(100) + "\n";
		assertArrayEquals(data, Base64.decode(wrapped));
	}
}
