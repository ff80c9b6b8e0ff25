package Cvt.Util;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipUtilityTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** An archive with a folder is unpacked whole: the folder, the file in it and the file after it. */
	@Test
	public void folderEntriesUnpacked() throws Exception {
		File zip = tmp.newFile("proto.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			for (String name : new String[] { "images/", "images/pump.png", "Motor.xml" }) {
				out.putNextEntry(new ZipEntry(name));
				out.closeEntry();
			}
		}
		File dest = tmp.newFolder("dest");
		ZipUtility.unCompressFiles(zip.getPath(), dest.getPath());
		assertTrue(new File(dest, "images/pump.png").isFile());
		assertTrue(new File(dest, "Motor.xml").isFile());
	}
}
