package Cvt.Util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.xml.sax.InputSource;

/**
 * ZipSet management. It contains the prototype and an optional documentation.
 */
public class ProtoZipUtility {

	/** The Constant READ. */
	public static final int READ = 1;

	/** The Constant WRITE. */
	public static final int WRITE = 2;

	/** url of the zip file. */
	protected String _urlZip;

	/** The _zis. */
	protected ZipInputStream _zis;

	/** The _zos. */
	protected ZipOutputStream _zos;

	/** The proto file. */
	protected InputSource _protoSource;

	/** The doc file. */
	protected InputSource _docSource;

	/**
	 * constructor opens the zipped file for reading or writing depending on the mode.
	 *
	 * @param url the url
	 * @param mode the mode
	 */
	public ProtoZipUtility(String url, int mode) {
		// Any mode other than READ or WRITE opens nothing and leaves both streams null.
		if (mode == READ) {
			_zis = ZipUtility.getZipInputStreamFromURL(url);
		}
		if (mode == WRITE) {
			_zos = ZipUtility.getZipOutputStreamFromURL(url);
		}
	}

	/**
	 * instanciate this non optimal class to have the methods
	 *
	 * @param zis the zis
	 */
	public ProtoZipUtility(ZipInputStream zis){
		// initRead reads this stream through, so it is consumed by the first call.
		_zis = zis;
	}

	/**
	 * Writing to the zip file is not implemented; this method does nothing.
	 */
	public void writeToZip() {
	}

	/**
	 * Creates the XML utility.
	 *
	 * @param pTgt the target file
	 * @return the XML utility
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public static XMLUtility createXMLUtility(File pTgt) throws IOException{
		XMLUtility ret = null;
		// XML files are parsed directly, and any other file is tried as a zip. If it cannot be
		// opened as a zip, an IOException with no message is thrown.
		if(XMLUtility.isXMLFile(pTgt)){
			ret =  new XMLUtility(new InputSource(pTgt.getAbsolutePath()));
		}else{
			ZipInputStream zis = ZipUtility.getZipInputStreamFromURL(pTgt.getAbsolutePath());
			if(zis != null){
				ProtoZipUtility pzu = new ProtoZipUtility(zis);
				pzu.initRead();
				ret = new XMLUtility(pzu.getProtoSource());
			}else{
				throw new IOException();
			}
		}
		return ret;
	}

	/**
	 * Creates the XML entity finder.
	 *
	 * @param pTgt the target file
	 * @return the XML entities finder
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public static XMLEntitiesFinder createXMLEntityFinder(File pTgt) throws IOException{
		XMLEntitiesFinder ret = null;
		if(XMLUtility.isXMLFile(pTgt)){
			ret =  new XMLEntitiesFinder(new InputSource(pTgt.getAbsolutePath()));
		}else{
			ZipInputStream zis = ZipUtility.getZipInputStreamFromURL(pTgt.getAbsolutePath());
			if(zis != null){
				ProtoZipUtility pzu = new ProtoZipUtility(zis);
				pzu.initRead();
				ret = new XMLEntitiesFinder(pzu.getProtoSource());
			}else{
				throw new IOException();
			}
		}
		return ret;
	}



	/**
	 * Read files from the zip file. The function sorts the data once unzipped:
	 * entries ending with "-doc" are the documentation, the others the prototype.
	 * The content of the zip file is held in memory.
	 *
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public void initRead() throws IOException {
		byte[] protoFileContents = null;
		byte[] docFileContents = null;
		ArrayList l = ZipUtility.readFilesFromZip(_zis);
		Iterator i = l.iterator();
		String filename;
		while (i.hasNext()) {
			Object o[] = (Object[]) i.next();
			filename = (String)o[0];
			int len = filename.length();
			// Entry names shorter than four characters are treated as the prototype.
			// For example, "proto-doc" is the documentation, while "proto.xml" is the
			// prototype.
			if (len >= 4 && "-doc".equals(filename.substring(len-4))){
				// If several entries match, the last one read wins, for both the doc and the
				// prototype.
				docFileContents=(byte[]) o[1];
			}
			else {
				protoFileContents=(byte[]) o[1];
			}
		}
		ByteArrayInputStream bais;
		// A missing entry leaves its source null, and the getter then returns null.
		if (protoFileContents != null) {
			bais = new ByteArrayInputStream(protoFileContents);
			_protoSource = new InputSource(bais);
			// The bytes are declared to the parser as ISO-8859-15.
			_protoSource.setEncoding("iso-8859-15");
		}
		if (docFileContents != null) {
			bais = new ByteArrayInputStream(docFileContents);
			_docSource = new InputSource(bais);
			_docSource.setEncoding("iso-8859-15");
		}

	}

	/**
	 * Write byte stream.
	 * used to unzip the files from zip file to the real files.
	 *
	 * @param bais the bais
	 * @param tgtFile where the files will be written
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	protected void writeByteStream(ByteArrayInputStream bais, String tgtFile)
	throws IOException {
		// Overwrites tgtFile in 2048-byte chunks, then closes both the file and the given byte
		// stream.
		FileOutputStream fos = new FileOutputStream(tgtFile);
		try {
			byte[] buf = new byte[2048];
			int read;
			while ((read = bais.read(buf, 0, buf.length)) != -1) {
				fos.write(buf, 0, read);
			}
		} finally {
			fos.close();
		}
		bais.close();
	}


	/**
	 * Gets the doc src.
	 *
	 * @return the doc src
	 */
	public InputSource getDocSource() {
		return _docSource;
	}


	/**
	 * Gets the proto src.
	 *
	 * @return the proto src
	 */
	public InputSource getProtoSource() {
		return _protoSource;
	}
}
