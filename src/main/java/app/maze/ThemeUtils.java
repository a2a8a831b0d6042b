package app.maze;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The rocket game's own preferences: best score, theme and the first-run help flag.
 */
public abstract class ThemeUtils {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("circleRunPref", Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /**
     * Only "showHelp" starts true, so the help shows on the first run; other flags start false.
     */
    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, "showHelp".equals(key));
    }

    public static void putBoolean(Context context, String key, Boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean isDarkTheme(Context context, String key) {
        return getBoolean(context, key);
    }
}
