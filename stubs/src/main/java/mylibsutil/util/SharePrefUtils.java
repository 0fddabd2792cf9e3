// Stand-in for the utility library's preference helper: keeps the app's own SharedPreferences.
package mylibsutil.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePrefUtils {

    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getSharedPreferences("mylibsutil_prefs", Context.MODE_PRIVATE);
    }
}
