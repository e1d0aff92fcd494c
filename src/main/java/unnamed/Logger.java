/*
 * Keeps debug messages only while debugEnabled is set: each is printed and stored, and the stored
 * list is trimmed to the newest 100.
 */
package unnamed;

import java.util.Vector;

public final class Logger {

    public static boolean debugEnabled;

    public static Vector logLines;

    static {
        debugEnabled = false;
        logLines = new Vector();
    }

    public static final void log(String message) {
        if (debugEnabled) {
            System.out.println(message);
            logLines.addElement(message);
            if (logLines.size() > 100)
                logLines.removeElementAt(0);
        }
    }

}
