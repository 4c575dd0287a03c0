/*
 * A static wrapper around one private SharedPreferences file, adEnginePreferences, that saves and
 * reads string values by key.
 */
package raltanix.android.lib;

import android.content.Context;
import android.content.SharedPreferences;

public class AdEngineSharedPref {
	private static final String AD_ENGINE_PREFS = "adEnginePreferences";

	public static void saveData(Context context, String key, String value) {
		SharedPreferences prefs = context.getSharedPreferences(AD_ENGINE_PREFS,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		editor.putString(key, value);
		// commit writes the change before saveData returns, so a getData call that follows sees
		// the new value.
		editor.commit();
	}

	/**
	 * Returns defValue when the key has not been saved.
	 */
	public static String getData(Context context, String key, String defValue) {
		SharedPreferences prefs = context.getSharedPreferences(AD_ENGINE_PREFS,
				Context.MODE_PRIVATE);
		return prefs.getString(key, defValue);
	}
}
