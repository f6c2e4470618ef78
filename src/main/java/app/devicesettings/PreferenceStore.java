package app.devicesettings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static wrapper over one shared preferences file. The file handle is cached on first use, so the
 * Context and prefsFileName seen then apply to every later call.
 */
public class PreferenceStore {
	/**
	 * Set once by whichever read or write runs first. Later calls ignore their Context argument.
	 */
	private static SharedPreferences prefs;
	/**
	 * Read only when prefs is still null, so changing this after the first access has no effect.
	 */
	public static String prefsFileName = "vpsdk";

	public static String readString(Context paramContext, String paramString1,
			String paramString2) {
		if (prefs == null) {
			prefs = paramContext.getSharedPreferences(prefsFileName,
					Context.MODE_PRIVATE);
		}

		// The second argument is returned when the key is absent.
		return prefs.getString(paramString1, paramString2);
	}

	public static boolean readBoolean(Context paramContext, String paramString,
			boolean paramBoolean) {
		if (prefs == null) {
			prefs = paramContext.getSharedPreferences(prefsFileName,
					Context.MODE_PRIVATE);
		}

		return prefs.getBoolean(paramString, paramBoolean);
	}

	public static int readInt(Context paramContext, String paramString,
			int paramInt) {
		if (prefs == null) {
			prefs = paramContext.getSharedPreferences(prefsFileName,
					Context.MODE_PRIVATE);
		}

		return prefs.getInt(paramString, paramInt);
	}

	public static void writeString(Context paramContext, String paramString1,
			String paramString2) {
		if (prefs == null) {
			prefs = paramContext.getSharedPreferences(prefsFileName,
					Context.MODE_PRIVATE);
		}

		// commit() writes synchronously and blocks the caller. Each write method commits
		// separately, so a series of writes is not atomic.
		prefs.edit().putString(paramString1, paramString2).commit();
	}

	public static void writeInt(Context paramContext, String paramString,
			int paramInt) {
		if (prefs == null) {
			prefs = paramContext.getSharedPreferences(prefsFileName,
					Context.MODE_PRIVATE);
		}

		prefs.edit().putInt(paramString, paramInt).commit();
	}

	public static void writeBoolean(Context paramContext, String paramString,
			boolean paramBoolean) {
		if (prefs == null) {
			prefs = paramContext.getSharedPreferences(prefsFileName,
					Context.MODE_PRIVATE);
		}

		prefs.edit().putBoolean(paramString, paramBoolean).commit();
	}

}
