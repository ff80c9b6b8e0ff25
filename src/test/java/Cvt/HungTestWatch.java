package Cvt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Surefire's listener (pom.xml): a test still running after ten minutes is stuck, on a modal box
 * left open or on a lock. Its threads are printed, the main thread last, and its JVM ends, so that
 * the run names it instead of hanging. Surefire's own fork timeout leaves such a JVM running.
 */
public class HungTestWatch extends RunListener {
	private static final long LIMIT = 10 * 60 * 1000;
	private final Timer timer = new Timer("hung test watch", true);
	private TimerTask task;

	@Override
	public void testStarted(Description test) {
		task = new TimerTask() {
			@Override
			public void run() {
				System.err.println("Stuck for ten minutes: " + test.getDisplayName());
				List<Map.Entry<Thread, StackTraceElement[]>> threads = new ArrayList<>(Thread.getAllStackTraces().entrySet());
				threads.sort((a, b) -> Boolean.compare(a.getKey().getName().equals("main"), b.getKey().getName().equals("main")));
				for (Map.Entry<Thread, StackTraceElement[]> t : threads) {
					System.err.println(t.getKey());
					for (StackTraceElement e : t.getValue())
						System.err.println("\tat " + e);
				}
				System.err.flush();
				try { Thread.sleep(3000); } catch (InterruptedException e) { } // surefire sends the output on meanwhile
				Runtime.getRuntime().halt(1);
			}
		};
		timer.schedule(task, LIMIT);
	}

	@Override
	public void testFinished(Description test) {
		task.cancel();
	}
}
