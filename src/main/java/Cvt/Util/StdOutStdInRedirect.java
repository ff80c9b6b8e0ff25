/*
 * Sends System.out and System.err to files between startRedirect and stopRedirect, then puts the
 * previous streams back. Output is written one byte at a time through small OutputStream adapters
 * into FileWriters. When only one writer exists, error output falls back to the out writer.
 * startRedirect must come before stopRedirect, because stop restores the streams that start saved.
 */
package Cvt.Util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

public class StdOutStdInRedirect {
    private FileWriter _outWriter;
    private FileWriter _errWriter;
    private PrintStream _oldOut;
    private PrintStream _oldErr;


    public StdOutStdInRedirect(File outFile, File errFile) {
        try {
            if (outFile != null)
                _outWriter = new FileWriter(outFile);
            // Passing the same File object for both opens a single writer, so both streams share
            // it instead of two writers each truncating the file.
            if (errFile != null && outFile != errFile)
                _errWriter = new FileWriter(errFile);
        } catch (IOException e) {
            // If opening fails the writer stays null, and output meant for it is dropped.
            e.printStackTrace();
        }
    }

    public StdOutStdInRedirect(File outanderrorFile) {
        this(outanderrorFile, outanderrorFile);
    }


    public void startRedirect() {

        //save old output stream to restore it after.
        _oldOut = System.out;
        _oldErr = System.err;

        assert (_oldOut != null);
        assert (_oldErr != null);
        // Each byte from PrintStream is handed to FileWriter.write(int) as one character of the
        // same value. With no out writer the byte is discarded.
        OutputStream outAsOS = new OutputStream() {
            @Override
            public void write(int i) throws IOException {
                if (_outWriter != null) {
                    _outWriter.write(i);
                }
            }
        };

        OutputStream outErrAsOS = new OutputStream() {
            @Override
            public void write(int i) throws IOException {
                // Error output goes to its own writer if there is one, otherwise to the out
                // writer, otherwise nowhere.
                if (_errWriter != null) {
                    _errWriter.write(i);
                } else if (_outWriter != null) {
                    _outWriter.write(i);
                }
            }
        };

        System.setOut(new PrintStream(outAsOS));
        System.setErr(new PrintStream(outErrAsOS));


    }


    public void stopRedirect() {
        try {
            // Closing flushes the buffered characters to the files before the original streams
            // come back.
            if (_outWriter != null) _outWriter.close();
            if (_errWriter != null) _errWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        //restore old output stream
        System.setOut(_oldOut);
        System.setErr(_oldErr);
    }
}
