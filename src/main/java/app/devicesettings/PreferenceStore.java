/*
 * Static wrapper over one SharedPreferences file, named by prefsFileName and opened in private
 * mode. Whichever method runs first opens and caches the file with the Context it receives, so
 * changing prefsFileName afterwards has no effect. Reads return the stored value or defValue.
 */
package app.devicesettings;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
	private static SharedPreferences prefs;
	public static String prefsFileName = "vpsdk";

	public static String readString(Context context, String key,
			String defValue) {
		if (prefs == null) {
			prefs = context.getSharedPreferences(prefsFileName,
					Context.MODE_PRIVATE);
		}

		return prefs.getString(key, defValue);
	}

	public static boolean readBoolean(Context context, String key,
			boolean defValue) {
		if (prefs == null) {
			prefs = context.getSharedPreferences(prefsFileName,
					Context.MODE_PRIVATE);
		}

		return prefs.getBoolean(key, defValue);
	}

	public static int readInt(Context context, String key,
			int defValue) {
		if (prefs == null) {
			prefs = context.getSharedPreferences(prefsFileName,
					Context.MODE_PRIVATE);
		}

		return prefs.getInt(key, defValue);
	}

	public static void writeString(Context context, String key,
			String value) {
		if (prefs == null) {
			prefs = context.getSharedPreferences(prefsFileName,
					Context.MODE_PRIVATE);
		}

		// commit() writes synchronously before returning. Its boolean result is not used here, and
		// the same holds for the other two writers.
		prefs.edit().putString(key, value).commit();
	}

	public static void writeInt(Context context, String key,
			int value) {
		if (prefs == null) {
			prefs = context.getSharedPreferences(prefsFileName,
					Context.MODE_PRIVATE);
		}

		prefs.edit().putInt(key, value).commit();
	}

	public static void writeBoolean(Context context, String key,
			boolean value) {
		if (prefs == null) {
			prefs = context.getSharedPreferences(prefsFileName,
					Context.MODE_PRIVATE);
		}

		prefs.edit().putBoolean(key, value).commit();
	}

}
