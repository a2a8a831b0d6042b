/*
 * Gives typed access to a single private SharedPreferences file. Each call reopens the file and
 * branches on the key name to the boolean or int accessor that key uses.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class PreferenceStore {
	public static String currentLevelKey = "current_level_key ";
	
	public static String levelUnlockKey = "level_unlock_uoto_key";
	public static String showHelpScreenKey = "show_help_screen";
	private static String prefsName = "shared_prefrence_key_pop_lock";  
	private static SharedPreferences prefs;
	public static String exitAdCountKey = "EXIT_AD_COUNT";
	
	/**
	 * Defaults are true for the help flag, 1 for both level keys and 0 for the exit count. Any
	 * other key returns null. The exit key matches case-insensitively but is always read under the
	 * constant's exact spelling.
	 */
	public static Object getPref(String prefName , Context appContext ){
		prefs = appContext.getSharedPreferences(prefsName, 0);
		if(prefName.equals(showHelpScreenKey))
		{
			return prefs.getBoolean(prefName, true);
		}
		if(prefName.equals(currentLevelKey))
		{
			return prefs.getInt(prefName, 1);
		}
		if(prefName.equals(levelUnlockKey))
		{
			return prefs.getInt(prefName, 1);
		}
		if(prefName.equalsIgnoreCase(exitAdCountKey))
		{
			return prefs.getInt(exitAdCountKey, 0);
		}
		
		return null;
		
	}
	
	/**
	 * prefValue must be a Boolean or Integer matching the key, or the cast throws. An unknown key
	 * commits an empty edit, and commit writes synchronously.
	 */
	public static void setPref(String prefName,Object prefValue,Context appContext){
		prefs = appContext.getSharedPreferences(prefsName, 0);
		  SharedPreferences.Editor editor = prefs.edit();
		  if(prefName.equals(showHelpScreenKey))
		  {
		  editor.putBoolean(prefName, (Boolean) prefValue);
		  }
		  if(prefName.equals(currentLevelKey))
		  {
		  editor.putInt(prefName, (Integer) prefValue);
		  }
		  if(prefName.equals(levelUnlockKey))
		  {
		  editor.putInt(prefName, (Integer) prefValue);
		  }
		  if(prefName.equalsIgnoreCase(exitAdCountKey))
		  {
		  editor.putInt(prefName, (Integer) prefValue);
		  }
		  
		  editor.commit();
	}
	
		  
	}
