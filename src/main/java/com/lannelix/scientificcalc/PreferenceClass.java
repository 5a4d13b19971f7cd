package com.lannelix.scientificcalc;

import android.content.Context;
import android.content.SharedPreferences;

/** The display mode (FIX, SCI or ENG) and the angle mode (DEG or RAD). */
class PreferenceClass {

	private static SharedPreferences prefs(Context ctx) {
		return ctx.getSharedPreferences("calculator", Context.MODE_PRIVATE);
	}

	static String getModePref(Context ctx) {
		// FIX is the default mode; values are stored unchecked by the setters.
		return prefs(ctx).getString("mode", "FIX");
	}

	static void setModePref(Context ctx, String mode) {
		prefs(ctx).edit().putString("mode", mode).apply();
	}

	static String getPrefDeg(Context ctx) {
		// DEG is the default angle mode.
		return prefs(ctx).getString("deg", "DEG");
	}

	static void setPrefDeg(Context ctx, String deg) {
		prefs(ctx).edit().putString("deg", deg).apply();
	}
}
