package app.game;

import android.content.Context;
import android.content.SharedPreferences;

/*
 * Retrieve and store game settings here
 */

public class PrefStore {

	/**
	 * Created lazily without synchronization; the first context passed is kept and later ones are
	 * ignored.
	 */
	public static PrefStore instance;
	  
	private SharedPreferences prefs;
	  
	/**
	* Constructor. Get the current session
	*/
	private PrefStore(Context context) {
		// Mode 4 is Context.MODE_MULTI_PROCESS.
		prefs = context.getSharedPreferences("survivalGamePref", 4);
	}
	  
	/**
	* Retrieve a public instance to the application session
	*/
	public static PrefStore getInstance(Context context) {
		if (instance==null) {
			instance = new PrefStore(context);
		}
		return instance;
	}
	  
	/**
	* Read a boolean preference from the application session
	*/
	public boolean readBoolean(String key) {
		// A missing key reads as true.
		return prefs.getBoolean(key, true);
	}
	  
	/**
	* Read an integer preference from the application session
	*/
	public int readInt(String key) {
		// A missing key reads as 0.
		return prefs.getInt(key, 0);
	}
	  
	/**
	* Write a boolean preference to the application session
	*/
	public void writeBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		// commit writes synchronously on the calling thread.
		editor.commit();
	}
	  
	/**
	* Write an integer preference to the application session
	*/
	public void writeInt(String key, int value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, value);
		editor.commit();
	}
}
