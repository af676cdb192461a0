/*
 * Drops log calls below a shared minimum level, builds the message from optional String.format
 * arguments and an optional stack trace, and hands it to a replaceable printer that writes through
 * android.util.Log. All calls share one static LogConfig and one static LogPrinter. Each public
 * method checks config.level first and returns 0 without formatting when the call's priority is
 * below it. At DEBUG level or lower, the default printer tags each line with the caller's file and
 * line and prefixes the thread name.
 */
package app.util2;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

/**
 * A wrapper for the Android log APIs, supporting log levels and formatted messages.
 */
public abstract class AppLog {
    private static LogPrinter printer = new LogPrinter();
    static LogConfig getConfig() { return config; }
    private static LogConfig config = new LogConfig();

    public static int error(Object message, Object... args) {
        // Log priorities rise from VERBOSE to ERROR, so with level set to WARN this call still
        // prints, while debug and info return 0.
        return (config.level > Log.ERROR) ? 0 : printer.print(Log.ERROR, messageOf(message, args));
    }

    public static int debug(Object message, Object... args) {
        return (config.level > Log.DEBUG) ? 0 : printer.print(Log.DEBUG, messageOf(message, args));
    }

    public static int info(Object message, Object... args) {
        return (config.level > Log.INFO) ? 0 : printer.print(Log.INFO, messageOf(message, args));
    }

    public static int logException(Throwable err) {
        return (config.level > Log.ERROR) ? 0 : printer.print(Log.ERROR, stackTraceOf(err));
    }

    public static int logErrorWithException(Throwable err, Object message, Object... args) {
        if (config.level > Log.ERROR) return 0;
        message = messageOf(message, args);
        message += "\n" + stackTraceOf(err);
        return printer.print(Log.ERROR, (String) message);
    }

    public static void setPrinter(LogPrinter newPrinter) {
        // Level checks stay in AppLog, so a replacement printer only receives messages that
        // already passed the threshold.
        printer = newPrinter;
    }

    public static int warn(Object message, Object... args) {
        if (config.level > Log.WARN) return 0;
        message = messageOf(message, args);
        return printer.print(Log.WARN, (String) message);
    }

    public static int warnWithException(Throwable err, Object message, Object... args) {
        if (config.level > Log.WARN) return 0;
        message = messageOf(message, args);
        message += "\n" + stackTraceOf(err);
        return printer.print(Log.WARN, (String) message);
    }

    private static String messageOf(Object message, Object... args) {
        message = (message != null) ? message.toString() : "";
        // Formatting runs only when arguments are given, so a message that contains a percent sign
        // but has no arguments is logged verbatim.
        if (args.length > 0) message = String.format((String) message, args);
        return (String) message;
    }

    private static String stackTraceOf(Throwable err) {
        boolean isConnectionError = false;
        // Walks the whole cause chain, so an UnknownHostException wrapped inside another exception
        // still suppresses the trace.
        for (Throwable caught = err; caught != null; caught = caught.getCause()) {
            if (caught instanceof UnknownHostException) {
                isConnectionError = true;
                break;
            }
        }
        // connectivity failures are logged without a stack trace
        if (isConnectionError) {
            return "";
        }

        StringWriter result = new StringWriter();
        try {
            PrintWriter printWriter = new PrintWriter(result);
            err.printStackTrace(printWriter);
            printWriter.flush();
        } catch (Throwable caught) {
            result.append("Failed to print stack trace: ").append(caught.toString());
        }
        return result.toString();
    }

    public static class LogConfig {
        protected String tagPrefix = "";
        protected String tag = "";
        /**
         * The VERBOSE default lets every level through and also turns on caller tags and thread
         * names in LogPrinter.
         */
        protected int level = Log.VERBOSE;

        protected LogConfig() { }
    }

    /**
     * a default logger that just passes all messages through to <code>Log.println</code>
     */
    static public class LogPrinter {
        public int print(int priority, String message) {
            // Returns whatever Log.println returns; AppLog passes this value back to its callers.
            return Log.println(priority, callerTag(5), formatMessage(message));
        }

        protected static String callerTag(int stackIndex) {
            if (config.level > Log.DEBUG) {
                return config.tagPrefix;
            }
            StackTraceElement[] stack = Thread.currentThread().getStackTrace();
            // Index 5 counts back through the stack frames of this method, print and the AppLog
            // level method, so the tag names the code that called AppLog. With the default empty
            // prefix, the tag looks like "/Foo.java:42". Calling print from a different depth
            // would point the tag at the wrong frame.
            return config.tagPrefix + "/" + stack[stackIndex].getFileName() + ":" + stack[stackIndex].getLineNumber();
        }

        protected String formatMessage(String message) {
            if (config.level > Log.DEBUG) {
                return message;
            }
            // The thread name is added only at DEBUG level or lower, the same condition that turns
            // on caller tags.
            return String.format("%s %s", Thread.currentThread().getName(), message);
        }
    }
}
