package Cvt.Logging;

import java.io.File;
import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

/**
 * Sends the log records of the root logger to rotating files in the "log" folder of a module's
 * home (log0.log, log1.log ...).
 */
public class CvtHandler {
	private static final int LIMIT = 1024 * 1024;
	private static final int COUNT = 5;
	private static File _logDir = null;
	private static Handler _handler = null;

	/** Sets the module home whose "log" folder receives the logs, and installs the file handler. */
	public static void setLogRoot(File root) {
		_logDir = new File(root, "log");
		Loggeur.loadConfig();
	}

	static synchronized void install(Logger root) {
		if (_handler != null) {
			root.removeHandler(_handler);
			_handler.close();
			_handler = null;
		}
		if (_logDir == null) {
			return;
		}
		try {
			_logDir.mkdirs();
			_handler = new FileHandler(new File(_logDir, "log%g.log").getPath(), LIMIT, COUNT, true);
			_handler.setFormatter(new SimpleFormatter());
			root.addHandler(_handler);
		} catch (IOException | SecurityException e) {
			Loggeur.log(CvtHandler.class, Loggeur.WARNING, e);
		}
	}
}
