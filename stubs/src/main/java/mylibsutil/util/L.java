// Stand-in for the utility library's logger: logs through android.util.Log when debug is on.
package mylibsutil.util;

import android.util.Log;

public class L {

    private static boolean DEBUG = true;

    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, msg);
        }
    }

    public static void setDEBUG(boolean debug) {
        DEBUG = debug;
    }
}
