/*
 * Stores boolean, long and string-set values in one private SharedPreferences file named
 * connectivity, which is opened again on every call. Each write goes through apply, so the disk
 * write happens later but later reads see the value at once. The boolean setters all delegate to
 * putFlag, and the three ad checks all delegate to isConnected, so every one of these names reads
 * or writes the same keys.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's own flags in SharedPreferences: the remove-ads purchases (remove_ad_*), whether help
 * was shown, the saved colours. The screens call the same flag by several names.
 */
public final class Connectivity {
    public static final String PREF_HELP_SHOWN = "help_shown";
    public static final String SAVED_COLORS = "saved_colors";
    public static final String unlockKey = "unlock_time";
    /**
     * isConnected checks these keys in order and stops at the first one that is true.
     */
    private static final String[] AD_FREE_KEYS =
            {"remove_ad_generous", "remove_ad_meal", "remove_ad_pizza", "remove_ad_coffee"};

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("connectivity", Context.MODE_PRIVATE);
    }

    /** True once any remove-ads product was bought. */
    public static boolean isConnected(Context context) {
        for (String key : AD_FREE_KEYS) {
            if (prefs(context).getBoolean(key, false)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAdFree(Context context) {
        return isConnected(context);
    }

    public static boolean isOffline(Context context) {
        return isConnected(context);
    }

    public static boolean isOnline(Context context) {
        return isConnected(context);
    }

    /**
     * Writes only booleans. Any key works, including keys the ad checks never read, such as
     * IMAGE_LOADED.
     */
    public static void putFlag(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        putFlag(context, key, value);
    }

    public static void savePreference(Context context, String key, boolean value) {
        putFlag(context, key, value);
    }

    public static void setPurchase(Context context, String key, boolean value) {
        putFlag(context, key, value);
    }

    public static void setFlag(Context context, String key, Boolean value) {
        putFlag(context, key, value);
    }

    public static Object getPreference(Context context, String key) {
        // Returns the boolean boxed as an Object. A key that was never written reads as
        // Boolean.FALSE.
        return prefs(context).getBoolean(key, false);
    }

    public static void setPreference(Context context, String key, boolean value) {
        putFlag(context, key, value);
    }

    public static void saveUnlockTime(Context context, String key, long time) {
        // Stores any long under key. AppUtils.isLocked reads unlockKey as a millisecond time and
        // compares it with the current time.
        prefs(context).edit().putLong(key, time).apply();
    }

    /** The time saveUnlockTime stored under key; 0 when none. */
    public static long getUnlockTime(Context context, String key) {
        return prefs(context).getLong(key, 0);
    }

    public static Set<String> getStringSet(Context context, String key) {
        // The set comes back as a copy because the set SharedPreferences returns must not be
        // changed in place. addToStringSet edits this copy.
        return new HashSet<>(prefs(context).getStringSet(key, new HashSet<>()));
    }

    public static void addToStringSet(Context context, String key, String value) {
        // Reads the set, adds the value and writes the whole set back under key. Adding a value
        // that is already there leaves the stored set unchanged.
        Set<String> set = getStringSet(context, key);
        set.add(value);
        prefs(context).edit().putStringSet(key, set).apply();
    }
}
