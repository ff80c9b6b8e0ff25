package Cvt.Logging;

import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * Logging front of the framework: every part logs through here with a level, and optionally the
 * class that logs, a message or an exception. Records go to java.util.logging ("Cvt" logger) and
 * from there to the console and to the log folder set by CvtHandler.
 */
public class Loggeur {
	public static final Level SEVERE = Level.SEVERE;
	public static final Level WARNING = Level.WARNING;
	public static final Level INFO = Level.INFO;
	public static final Level CONFIG = Level.CONFIG;
	public static final Level FINE = Level.FINE;
	public static final Level FINEST = Level.FINEST;

	private static final Logger _logger = Logger.getLogger("Cvt");

	public static void log(Level level, String msg) {
		log(null, level, msg, null);
	}

	public static void log(Level level, Throwable th) {
		log(null, level, String.valueOf(th), th);
	}

	/** An exception alone is logged as SEVERE. */
	public static void log(Throwable th) {
		log(null, SEVERE, String.valueOf(th), th);
	}

	public static void log(Class cls, Level level, String msg) {
		log(cls, level, msg, null);
	}

	public static void log(Class cls, Level level, Throwable th) {
		log(cls, level, String.valueOf(th), th);
	}

	/** Without a class, the record names the class and method that called Loggeur. */
	public static void log(Class cls, Level level, String msg, Throwable th) {
		if (!_logger.isLoggable(level))
			return;
		LogRecord rec = new LogRecord(level, msg);
		rec.setThrown(th);
		rec.setLoggerName(_logger.getName());
		if (cls != null) {
			rec.setSourceClassName(cls.getName());
			rec.setSourceMethodName(null);
		} else {
			StackWalker.StackFrame caller = StackWalker.getInstance()
					.walk(s -> s.filter(f -> !f.getClassName().equals(Loggeur.class.getName())).findFirst()).orElse(null);
			rec.setSourceClassName(caller == null ? null : caller.getClassName());
			rec.setSourceMethodName(caller == null ? null : caller.getMethodName());
		}
		_logger.log(rec);
	}

	/**
	 * Reloads the logging configuration (console) and adds the file handler of the log folder
	 * given to CvtHandler, if any. Called again after the logs were sent and LogManager reset.
	 */
	public static void loadConfig() {
		try {
			LogManager.getLogManager().readConfiguration();
		} catch (Exception e) {
			// configuration par défaut de la JVM illisible : on garde l'état courant
		}
		CvtHandler.install(Logger.getLogger(""));
	}

	/** Writes the JVM and system description at CONFIG level, at the start of each log. */
	public static void logSystemConfig() {
		String[] props = { "java.version", "java.vendor", "java.home", "os.name", "os.arch", "os.version",
				"user.name", "user.dir", "user.home", "file.encoding" };
		StringBuilder sb = new StringBuilder("System configuration:");
		for (String p : props) {
			sb.append("\n  ").append(p).append(" = ").append(System.getProperty(p));
		}
		Runtime rt = Runtime.getRuntime();
		sb.append("\n  processors = ").append(rt.availableProcessors());
		sb.append("\n  max memory = ").append(rt.maxMemory() / (1024 * 1024)).append(" MB");
		log(CONFIG, sb.toString());
	}
}
