/*
 * Static helpers that write trace messages to standard error, each gated by a constant flag, plus
 * printers for a chosen range of stack-trace lines and a check for running as a JUnit test. With
 * the current flags only TraceError and Trace print anything.
 */
package Cvt.Util;

import Cvt.Appl;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.StringTokenizer;

public class Debug {

  /**
   * class debugging flag.
   */
  public static final boolean Debug = false;

  /**
   * class flag for performance test.
   */
  public static final boolean TestPerf = false;

  /**
   * class trace flags.
   */
  protected static final boolean m_bTraceError = true;
  /**
   * Being compile-time constants, these flags let the compiler drop the print in each disabled
   * trace method; changing them needs a rebuild.
   */
  protected static final boolean m_bTraceDebug = true;
  protected static final boolean m_bTraceEvent = false;
  protected static final boolean m_bTrace0 = false;
  protected static final boolean m_bTrace1 = false;

  /**
   * function to display an assertion fail.
   */
  private static void fail() {
    // Prints the current stack, then ends the whole JVM with status 1.
    System.err.println("Assertion failed:");
    // on affiche la pile d'execution
    new Throwable().printStackTrace();
    System.exit(1);
  }

  /**
   * Lines are counted from 0 and printed from iFirst to iLast inclusive; if iFirst is greater than
   * iLast, nothing is printed.
   */
  public static void printStackTrace(int iFirst, int iLast) {
    StringWriter stringWriter = new StringWriter();
    new Throwable().printStackTrace(new PrintWriter(stringWriter));
    String stackTraceStr = stringWriter.toString();
    StringTokenizer stringTokenizer = new StringTokenizer(stackTraceStr, "\n");
    int index = 0;

    // The first two lines skipped are the Throwable header and this method's own frame, so index 0
    // is the caller's frame.
    if (stringTokenizer.hasMoreTokens())
      stringTokenizer.nextToken();

    if (stringTokenizer.hasMoreTokens())
      stringTokenizer.nextToken();

    while (index <= iLast && stringTokenizer.hasMoreTokens()) {
      String line = stringTokenizer.nextToken();
      if (index >= iFirst && index <= iLast)
        System.err.println(line);
      index++;
    }
  }

  /**
   * Index 0 here is the exception's own message line, and "..." is always printed after the chosen
   * range.
   */
  public static void printStackTrace(Exception e, int iFirst, int iLast) {
    StringWriter stringWriter = new StringWriter();
    e.printStackTrace(new PrintWriter(stringWriter));
    String stackTraceStr = stringWriter.toString();
    StringTokenizer stringTokenizer = new StringTokenizer(stackTraceStr, "\n");
    int index = 0;
    while (index <= iLast && stringTokenizer.hasMoreTokens()) {
      String line = stringTokenizer.nextToken();
      if (index >= iFirst && index <= iLast)
        System.err.println(line);
      index++;
    }
    System.err.println("...");
  }

  public static void TraceError(String message) {
    if (m_bTraceError)
      System.err.println(message);
  }

  public static void TraceEvent(String message) {
    if (m_bTraceEvent)
      System.err.println(message);
  }

  public static void Trace0(String message) {
    if (m_bTrace0)
      System.err.println(message);
  }

  public static void Trace1(String message) {
    if (m_bTrace1)
      System.err.println(message);
  }

  public static void Trace(String message) {
    if (m_bTraceDebug)
      System.err.println(message);
  }

  /**
   * debugging facility test method.
   * 
   * @param args
   *          not used
   */
  public static void main(String[] args) {

    TraceError("Erreur");
    TraceEvent("Event");
    Trace0("Trace0");
    Trace1("Trace1");
    Trace("Trace");
  }

  /**
   * Application option key and id telling that the application runs as a JUnit
   * test.
   */
  public static final String JUNIT_OPTION_KEY = "Appl";
  public static final String JUNIT_OPTION_ID = "JUnit";

  /**
   * Returns false when no application instance exists; otherwise it asks the application options
   * whether the key "Appl" holds "JUnit".
   */
  public static final boolean isJUnitTest() {
    Appl appl = Appl.getAppl();
    if (appl == null)
      return false;
    else
      return (appl.getApplOptions().isProperty(JUNIT_OPTION_KEY, JUNIT_OPTION_ID));
  }
}
