/*
 * Static helpers that open, read, write, build and unpack zip archives. Reading goes entry by
 * entry through ZipInputStream into in-memory name and byte pairs, and writeZipWithByteArray
 * writes such pairs back. compress walks files and directories into a DEFLATE ZipOutputStream made
 * by getZipOutputStream, and the unCompress methods write entries out to disk. Entry names written
 * here pass through unAccent first, and most methods print I/O failures and return null or nothing
 * rather than throw.
 */
package Cvt.Util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.Adler32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtility {
    static final int BUFFER = 2048;

    /**
     * Drops every non-ASCII character rather than replacing it, so "café.txt" becomes "caf.txt";
     * two different names can collapse into the same entry name.
     */
    public static String unAccent(String str) {

        return str.replaceAll("[^\\p{ASCII}]", "");
    }

    /**
     * The argument is opened as a local file path; on a missing file the trace is printed and null
     * is returned, so callers must check for null.
     */
    public static ZipInputStream getZipInputStreamFromURL(String url) {
        try {
            FileInputStream inStream = new FileInputStream(url);
            return new ZipInputStream(inStream);
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static ZipOutputStream getZipOutputStreamFromURL(String url) {
        try {
            return getZipOutputStream(new FileOutputStream(url));
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Wraps the caller's stream in an Adler32 checksum, then buffering, then the zip writer;
     * closing the returned stream closes the caller's stream through that chain.
     */
    public static ZipOutputStream getZipOutputStream(OutputStream stream) {
        CheckedOutputStream checksum = new CheckedOutputStream(stream, new Adler32());
        BufferedOutputStream buffout = new BufferedOutputStream(checksum);
        ZipOutputStream zipOutputStream = new ZipOutputStream(buffout);
        zipOutputStream.setMethod(java.util.zip.ZipOutputStream.DEFLATED);
        zipOutputStream.setLevel(Deflater.DEFAULT_COMPRESSION);
        return zipOutputStream;
    }

    /**
     * Returns one Object[2] per entry, holding the name as a String and the uncompressed bytes as
     * a byte[], which is the shape writeZipWithByteArray expects. The stream is read to its end
     * but not closed.
     */
    public static ArrayList readFilesFromZip(ZipInputStream zipinputstream) throws IOException {
        ArrayList zipEntries = new ArrayList();

        ZipEntry entry;

        while ((entry = zipinputstream.getNextEntry()) != null) {
            // getSize is -1 when the header does not give a size; the value only sets the initial
            // buffer capacity, so the BUFFER fallback only affects how often the buffer regrows.
            int size = (int) entry.getSize();
            if (size == -1) {
                size = BUFFER;
            }

            byte[] b = new byte[BUFFER];
            ByteArrayOutputStream byteArray = new ByteArrayOutputStream(size);
            int rb = 0;
            // read returns -1 at the end of the current entry, not of the archive, so this loop
            // copies exactly one entry.
            while ((rb = zipinputstream.read(b, 0, BUFFER)) != -1) {
                byteArray.write(b, 0, rb);
            }
            byteArray.flush();
            byteArray.close();

            Object[] datas = new Object[2];

            datas[0] = entry.getName();
            datas[1] = byteArray.toByteArray();
            
            zipEntries.add(datas);

        }

        return zipEntries;
    }

    /**
     * Each element must be an Object[2] of name and bytes; any other shape throws
     * ClassCastException. The zip stream is closed at the end, so no further entries can be added
     * to it.
     */
    public static void writeZipWithByteArray(ArrayList zipEntries, ZipOutputStream zipOutputStream) throws IOException {


        for (Iterator it = zipEntries.iterator(); it.hasNext();) {
            Object[] OArray = (Object[]) it.next();
            String unaccentedFileName = unAccent((String) OArray[0]);
            byte[] content = (byte[]) OArray[1];
            ByteArrayInputStream bais = new ByteArrayInputStream(content);
            
            ZipEntry zipEntry = new ZipEntry(unaccentedFileName);
            zipOutputStream.putNextEntry(zipEntry);

            int size;

            byte[] buffer = new byte[BUFFER];
            while ((size = bais.read(buffer, 0, BUFFER)) != -1) {
                zipOutputStream.write(buffer, 0, size);
            }

            zipOutputStream.closeEntry();
            bais.close();

        }


        zipOutputStream.close();
    }

    /**
     * Wraps the single file in a list; a directory is archived together with its readable contents
     * by the recursive compress.
     */
    public static void compress(File file, String zippedFileName) {
        ArrayList listOfFiles = new ArrayList();

        listOfFiles.add(file);

        compress(listOfFiles, zippedFileName);

    }

    public static void compress(List<File> listOfFiles, String zippedFileName) {
        
        try {
            compress(listOfFiles, new FileOutputStream(zippedFileName));
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        }
        
    }

    /**
     * Writes an entry named after the file's own name. For a directory it recurses into each
     * readable child, whose entries are likewise named by their own name alone, with no folder
     * prefix. For a file it streams the bytes into its entry.
     */
    private static void compress(File file, ZipOutputStream zipOutputStream) throws IOException {



        ZipEntry zipEntry = new ZipEntry(unAccent(file.getName()));
        zipOutputStream.putNextEntry(zipEntry);

        if (file.isDirectory()) {
            File[] directoryFiles = file.listFiles();
            for (int i = 0; i < directoryFiles.length; i++) {
                if (directoryFiles[i].canRead()) {
                    compress(directoryFiles[i], zipOutputStream);
                }
            }
        } else {
            byte[] buffer = new byte[BUFFER];


            FileInputStream in = new FileInputStream(file);
            BufferedInputStream origin = new BufferedInputStream(in, BUFFER);
            int size;

            while ((size = origin.read(buffer, 0, BUFFER)) != -1) {
                zipOutputStream.write(buffer, 0, size);
            }
            origin.close();

        }
        zipOutputStream.closeEntry();

    }

    /**
     * Builds the zip chain around out and writes each listed file or folder in list order. The
     * finally block closes the zip stream, which also closes out; out is closed directly only if
     * that close fails.
     */
    public static void compress(List<File> listOfFiles, OutputStream out) {
        ZipOutputStream zipOutputStream = getZipOutputStream(out);
        try {





            for (int i = 0; i < listOfFiles.size(); i++) {

                File file = listOfFiles.get(i);
                compress(file, zipOutputStream);





            }

            zipOutputStream.close();


        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            try {
                zipOutputStream.close();
            } catch (IOException ex) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Entries are written under destDir by name, in the folders their names give.
     */
    public static void unCompressFiles(String zipPath, String destDir) {
        BufferedOutputStream dest = null;
        ZipInputStream zis = null;
        try {
            FileInputStream fis = new FileInputStream(zipPath);
            BufferedInputStream fbi = new BufferedInputStream(fis);
            zis = new ZipInputStream(fbi);
            ZipEntry entry;
            // The canonical form with a trailing separator makes the prefix test below also reject
            // a sibling folder such as dest2 when the destination is dest.
            String destRoot = new File(destDir).getCanonicalPath() + File.separator;
            while ((entry = zis.getNextEntry()) != null) {
                int count;
                byte data[] = new byte[BUFFER];
                StringBuffer path = new StringBuffer(BUFFER / 32);
                path.append(destDir);
                path.append(File.separator);
                path.append(entry.getName());
                // skip entries whose name would resolve outside the destination directory
                if (!new File(path.toString()).getCanonicalPath().startsWith(destRoot)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    new File(path.toString()).mkdirs();
                    continue;
                }
                // Files that have no preceding directory entry still get their parent folders
                // created here.
                new File(path.toString()).getParentFile().mkdirs();
                FileOutputStream fos = new FileOutputStream(path.toString());
                dest = new BufferedOutputStream(fos, BUFFER);
                while ((count = zis.read(data, 0, BUFFER)) != -1) {
                    dest.write(data, 0, count);
                }
                dest.flush();
                dest.close();
            }
            zis.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (dest != null) {
                    dest.close();
                }
            } catch (IOException e) {
            }
            try {
                if (zis != null) {
                    zis.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * Returns the stream positioned before the first entry: the caller must call getNextEntry
     * before reading and is responsible for closing it. It returns null if the file cannot be
     * opened.
     */
    public static InputStream unCompressToStream(String inPath) {
        try {
            FileInputStream fis = new FileInputStream(inPath);
            BufferedInputStream fbi = new BufferedInputStream(fis);
            return new ZipInputStream(fbi);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Writes only the first entry's bytes to outFile and ignores the rest; closing the zip stream
     * also closes is. If there is no entry, read returns -1 at once and outFile is left empty.
     */
    public static void uncompress(InputStream is, File outFile) {
        try {
            ZipInputStream zis = new ZipInputStream(is);
            BufferedOutputStream dest = null;
            int count;
            byte data[] = new byte[BUFFER];

            FileOutputStream fos = new FileOutputStream(outFile);
            dest = new BufferedOutputStream(fos, BUFFER);

            zis.getNextEntry();

            while ((count = zis.read(data, 0, BUFFER)) != -1) {
                dest.write(data, 0, count);
            }
            dest.flush();
            dest.close();
            zis.close();

        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    public static void main(String[] args) {
        ArrayList files = new ArrayList();

        files.add("e:\\toto.txt");
        files.add("e:\\titi.txt");
        files.add("e:\\proto12.xml-doc");
        
        




        
long a = Long.MAX_VALUE;

System.out.println(a);

System.out.println("+1");

System.out.println(a*2);

System.out.println(Long.MAX_VALUE*3);
        
    }
}
