// Stand-in for the support MultiDex installer: a no-op, the app fits in one dex here.
package android.support.multidex;

import android.content.Context;

public class MultiDex {

    /**
     * Does nothing in this stub, while the support MultiDex loads the secondary dex files on older
     * Android versions.
     */
    public static void install(Context context) {
    }
}
