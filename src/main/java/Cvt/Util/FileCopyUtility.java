/*
 * Copies files, directory trees, streams and text, and reads text into any Appendable. The file
 * overloads of copyFile narrow to the four-argument form, which recurses through directories and
 * ends in a byte loop for each file. The stream copies wrap both ends in buffers and close them.
 * insertText chains copyFile calls through a temporary file.
 */
package Cvt.Util;

import Cvt.Logging.Loggeur;
import Cvt.Util.File.TemporaryFileCreator;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class FileCopyUtility {
  public static final int BUFFER = 4096;

  public static void copyFile(File source, File destination) throws IOException {
    copyFile(source, destination, false);
  }

  /**
   * append only takes effect when source is a file; directory entries are always copied with
   * append false.
   */
  public static void copyFile(File source, File destination, boolean append) throws IOException {
    copyFile(source, destination, append, false);
  }

  /**
   * A directory is copied recursively. A file copied onto a directory lands inside it under its
   * own name. copyNewFileOnly only applies to this directory's direct entries, because the
   * recursive call uses the default flags.
   */
  public static void copyFile(File source, File destination, boolean append, boolean copyNewFileOnly) throws IOException {
    if (source.isDirectory()) {
      if (!destination.exists()) {
        // mkdir creates only the last path level, so the parent of destination must already exist.
        destination.mkdir();
        Loggeur.log(Loggeur.INFO, "Directory copied from " + source + "  to " + destination);
      }
      String files[] = source.list();

      for (String file : files) {
        File srcFile = new File(source, file);
        File destFile = new File(destination, file);
        if (copyNewFileOnly) {
          // keep a timestamped backup of a destination file newer than the source
          if (destFile.exists() && destFile.lastModified() > srcFile.lastModified()) {
            // The stamp goes before the last dot, so report.txt becomes report_yyyyMMdd-HHmmss.txt
            // and archive.tar.gz becomes archive.tar_<stamp>.gz; with no dot, index is the name
            // length and the stamp is appended at the end.
            int index = file.lastIndexOf('.');
            if (index < 0) {
              index = file.length();
            }
            StringBuffer sb = new StringBuffer();
            sb.append(file.substring(0, index)).append("_");
            Calendar cal = Calendar.getInstance();
            sb.append(new SimpleDateFormat("yyyyMMdd-HHmmss").format(cal.getTime()));
            sb.append(file.substring(index, file.length()));
            // The backup is a plain overwrite copy, so it keeps the destination file's
            // modification time.
            copyFile(destFile, new File(destination, sb.toString()));
          }
        }
        // The entry is copied whether or not a backup was made; copyNewFileOnly only decides
        // whether the newer destination is saved first.
        copyFile(srcFile, destFile);
      }
    } else {
      if (destination.isDirectory()) {
        copyFile(source, new File(destination, source.getName()));
      } else {
        // The nested try blocks close the input even when opening or writing the output fails.
        InputStream inStream = new FileInputStream(source);
        try {
          OutputStream outStream = new FileOutputStream(destination, append);
          try {
            byte[] buffer = new byte[1024];

            int read;
            while ((read = inStream.read(buffer)) > 0) {
              outStream.write(buffer, 0, read);
            }
          } finally {
            outStream.close();
          }
        } finally {
          inStream.close();
        }

        // Only a full overwrite is a true copy, so only then does it take the source's time. The
        // newer-than test of copyNewFileOnly compares these times.
        if (!append) {
          destination.setLastModified(source.lastModified());
        }
      }
    }
  }

  /**
   * The called copy closes both streams, so the caller's sIS is also closed after this call.
   */
  public static void copyFile(InputStream sIS, File destination) throws IOException {
    OutputStream sOS = new FileOutputStream(destination);
    copy(sIS, sOS);
  }

  /**
   * Wrapping any unbuffered stream is what makes the casts below valid.
   */
  public static void copy(InputStream is, OutputStream os) throws IOException {
    if (!(is instanceof BufferedInputStream)) {
      is = new BufferedInputStream(is, BUFFER);
    }
    if (!(os instanceof BufferedOutputStream)) {
      os = new BufferedOutputStream(os, BUFFER);
    }
    copy((BufferedInputStream) is, (BufferedOutputStream) os);
  }

  /**
   * Output is flushed and closed before input; the inner finally still closes the input when
   * closing the output throws.
   */
  public static void copy(BufferedInputStream is, BufferedOutputStream os) throws IOException {
    int read;
    byte buffer[] = new byte[BUFFER];
    try {
      while ((read = is.read(buffer)) > 0) {
        os.write(buffer, 0, read);
      }
      os.flush();
    } finally {
      try {
        os.close();
      } finally {
        is.close();
      }
    }
  }

  /**
   * reader is always closed, but writer only when closeWriter is true, so a caller can keep
   * writing to it afterwards.
   */
  public static void copy(Reader reader, Writer writer, boolean closeWriter) throws IOException {
    int read;
    char buffer[] = new char[BUFFER];
    while ((read = reader.read(buffer)) > 0) {
      writer.write(buffer, 0, read);
    }
    writer.flush();
    if (closeWriter) {
      writer.close();
    }
    reader.close();
  }

  public static void copy(String str, File f) throws IOException {
    Reader r = new StringReader(str);
    Writer w = new BufferedWriter(new FileWriter(f));
    copy(r, w, true);
  }

  public static void readTextFile(File file, Appendable out) throws IOException {
    Reader r = new FileReader(file);
    read(r, out);
  }

  /**
   * Line breaks are normalized to \n and one is added after the last line, so "a\r\nb" is appended
   * as "a\nb\n". Closing the BufferedReader also closes r.
   */
  public static void read(Reader r, Appendable out) throws IOException {
    final BufferedReader br = new BufferedReader(r);
    String text = null;
    while ((text = br.readLine()) != null) {
      out.append(text).append("\n");
    }
    br.close();
  }

  /**
   * Prepends textToInsert to file: the original contents go to a temporary file, file is
   * overwritten with the text, and the saved contents are appended back. IOExceptions are logged,
   * not thrown.
   */
  public static void insertText(File file, String textToInsert) {
    try {
      File tmp = TemporaryFileCreator.createTempFile("tmpInsert", ".txt");
      copyFile(file, tmp);
      BufferedWriter bw = new BufferedWriter(new FileWriter(file));
      try {
        bw.write(textToInsert);
      } finally {
        bw.close();
      }
      // append is true here so the original bytes follow the inserted text instead of replacing
      // it.
      copyFile(tmp, file, true);
      if (!tmp.delete()) {
        tmp.deleteOnExit();
      }
    } catch (IOException ex) {
      Loggeur.log(ex);
    }
  }
}
