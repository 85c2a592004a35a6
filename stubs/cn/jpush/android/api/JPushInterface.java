// Stand-in for JPush's SDK, which no registry serves: the app's calls, no server; the alias is kept in prefs.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static boolean debug;

    public static void setDebugMode(boolean enable) {
        debug = enable;
    }

    public static void init(Context c) {
        if (debug) Log.d("JPush", "init");
    }

    /**
     * The callback is ignored and nothing is sent, whereas JPush's SDK registers the alias with
     * its service.
     */
    public static void setAlias(Context c, String alias, Object callback) {
        c.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit().putString("alias", alias).apply();
    }
}
