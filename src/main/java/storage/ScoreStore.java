package storage;

import android.content.Context;

/**
 * Brain test's stored scores. get returns an Integer (0 until a score is put).
 */
public abstract class ScoreStore {
    public static String KEY_BEST_SCORE = "best_score";
    private static String prefsName = "brain_test_scores";

    public static Object get(Context context, String key) {
        return context.getSharedPreferences(prefsName, 0).getInt(key, 0);
    }

    public static void put(Context context, String key, int value) {
        context.getSharedPreferences(prefsName, 0).edit().putInt(key, value).commit();
    }
}
