/*
 * Reads and writes a fixed set of game settings and counters in one private SharedPreferences
 * file, with each key bound to one value type. Callers pass one of the public string fields as the
 * key. getPreference and putPreference match it against those fields without regard to case and
 * pick the typed getter or putter for it. Reads return a boxed value that the caller must cast to
 * the matching type, and writes commit before returning. No set-up call is needed, because each
 * call fetches the preferences from the context it is given.
 */
package app.util2;

import android.content.Context;
import android.content.SharedPreferences;

import storage.Connectivity;

public abstract class PrefsStore {

	public static String rewardUnlockTime = "REWARD_UNLOCK_TIME";
	public static String exitAdCount = "EXIT_AD_COUNT";
	public static String showHelp = "SHOW_HELP";
	public static String botHelp = "BOT_HELP";
	public static String keyMusic = "KEY_MUSIC";
	public static String keySound = "KEY_SOUND";
	public static String keyVibrate = "KEY_VIBRATE";
	public static String keyGameChat = "KEY_GAME_CHAT";
	public static String keyGuestProfileImage = "KEY_GUEST_PROFILE_IMAGE";
	public static String keyGuestProfileImageSelected = "KEY_GUEST_PROFILE_IMAGE_SELECTED";
	public static String keyAllDiceBuy = "KEY_ALL_DICE_BUY";
	public static String keySelectedDice = "KEY_SELECTED_DICE";
	public static String keyLanguage = "KEY_LANGUAGE";
	public static String keyCountry = "KEY_COUNTRY";

	public static String playerName = "PLAYER_NAME";
	public static String playerCoin = "PLAYER_COIN";
	public static String matchWon = "MATCH_WON";
	public static String matchPlayed = "MATCH_PLAYED";
	public static String keyCapture = "KEY_CAPTURE";
	
	
	/**
	 * Reassigned at the start of every get and put, so it only holds whatever the most recent call
	 * fetched; nothing reads it between calls.
	 */
	private static SharedPreferences prefs;
	private final static String prefsName = "SharedPreferenceKeyHair";

	public static boolean isConnected(Context context) {
		return Connectivity.isConnected(context);
	}

	/**
	 * Unboxes the stored flag, which is false when it was never written; the cast works because
	 * getPreference returns a Boolean for this key.
	 */
	public static boolean isAllDiceBought(Context context) {
		return (boolean) getPreference(context, PrefsStore.keyAllDiceBuy);
	}

	/**
	 * Each branch fixes the value type and the default returned for a key that was never written:
	 * true for the help and audio flags, 0 for counts and ids, "en" and "US" for language and
	 * country, 3000 for coins, and null for the player name. A key that matches no field also
	 * returns null, so a caller that unboxes the result throws NullPointerException.
	 */
	public static Object getPreference(Context context, String key) {
		prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		if (key.equalsIgnoreCase(rewardUnlockTime))
			return prefs.getLong(rewardUnlockTime, 0);
		else if (key.equalsIgnoreCase(exitAdCount))
			return prefs.getInt(exitAdCount, 0);
		else if (key.equalsIgnoreCase(showHelp))
			return prefs.getBoolean(showHelp, true);
		else if (key.equalsIgnoreCase(keyMusic))
			return prefs.getBoolean(keyMusic, true);
		else if (key.equalsIgnoreCase(keySound))
			return prefs.getBoolean(keySound, true);
		else if (key.equalsIgnoreCase(keyVibrate))
			return prefs.getBoolean(keyVibrate, true);
		else if (key.equalsIgnoreCase(keyGameChat))
			return prefs.getBoolean(keyGameChat, true);
		else if (key.equalsIgnoreCase(botHelp))
			return prefs.getBoolean(botHelp, true);
		else if (key.equalsIgnoreCase(keyGuestProfileImage))
			return prefs.getInt(keyGuestProfileImage, 0);
		else if (key.equalsIgnoreCase(keyGuestProfileImageSelected))
			return prefs.getBoolean(keyGuestProfileImageSelected, false);
		else if (key.equalsIgnoreCase(keyAllDiceBuy))
			return prefs.getBoolean(keyAllDiceBuy, false);
		else if (key.equalsIgnoreCase(keySelectedDice))
			return prefs.getInt(keySelectedDice, 0);
		else if (key.equalsIgnoreCase(keyLanguage))
			return prefs.getString(keyLanguage, "en");
		else if (key.equalsIgnoreCase(keyCountry))
			return prefs.getString(keyCountry, "US");

		else if (key.equalsIgnoreCase(playerName))
			return prefs.getString(playerName, null);
		else if (key.equalsIgnoreCase(playerCoin))
			return prefs.getLong(playerCoin, 3000l);
		else if (key.equalsIgnoreCase(matchWon))
			return prefs.getLong(matchWon, 0l);
		else if (key.equalsIgnoreCase(matchPlayed))
			return prefs.getLong(matchPlayed, 0l);
		else if (key.equalsIgnoreCase(keyCapture))
			return prefs.getLong(PrefsStore.keyCapture, 0l);
		else
			return null;
	}

	/**
	 * The value must be the boxed type that getPreference reads for the same key: Long for the
	 * time and the counters, Integer for the ad count, image and dice ids, Boolean for flags and
	 * String for text. Any other type fails the cast with ClassCastException before anything is
	 * written.
	 */
	public static void putPreference(Context context, String key, Object value) {
		prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		if (key.equalsIgnoreCase(rewardUnlockTime))
			editor.putLong(key, (Long) value);
		else if (key.equalsIgnoreCase(exitAdCount))
			editor.putInt(key, (Integer) value);
		else if (key.equalsIgnoreCase(showHelp))
			editor.putBoolean(key, (Boolean) value);
		else if (key.equalsIgnoreCase(botHelp))
			editor.putBoolean(key, (Boolean) value);
		else if (key.equalsIgnoreCase(keySound))
			editor.putBoolean(key, (Boolean) value);
		else if (key.equalsIgnoreCase(keyMusic))
			editor.putBoolean(key, (Boolean) value);
		else if (key.equalsIgnoreCase(keyVibrate))
			editor.putBoolean(key, (Boolean) value);
		else if (key.equalsIgnoreCase(keyGameChat))
			editor.putBoolean(key, (Boolean) value);
		else if (key.equalsIgnoreCase(keyGuestProfileImage))
			editor.putInt(key, (Integer) value);
		else if (key.equalsIgnoreCase(keyGuestProfileImageSelected))
			editor.putBoolean(key, (Boolean) value);
		else if (key.equalsIgnoreCase(keyAllDiceBuy))
			editor.putBoolean(key, (Boolean) value);
		else if (key.equalsIgnoreCase(keySelectedDice))
			editor.putInt(key, (Integer) value);
		else if (key.equalsIgnoreCase(keyLanguage)
				|| key.equalsIgnoreCase(keyCountry)
				|| key.equalsIgnoreCase(playerName))
			editor.putString(key, (String) value);
		else if (key.equalsIgnoreCase(playerCoin)
				|| key.equalsIgnoreCase(matchPlayed)
				|| key.equalsIgnoreCase(matchWon)
				|| key.equalsIgnoreCase(keyCapture))
			editor.putLong(key, (Long) value);
		// commit writes synchronously, so a getPreference right after sees the new value; a key
		// that matches no branch leaves the editor empty and the commit changes nothing.
		editor.commit();
	}

}
