/*
 * Counts launches in the "apprater" preferences and, from the fifth launch once three days have
 * passed since the first, shows a rate dialog on every launch. This continues until Rate or No
 * thanks sets dontshowagain.
 */
package com.lannelix.scientificcalc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/** Asks the user to rate the app once it has been launched often enough over a few days. */
class AppRater {

	private static final int LAUNCHES_UNTIL_PROMPT = 5;
	/**
	 * 3×24×60×60×1000 = 259,200,000 ms; the final L makes the last multiplication long.
	 */
	private static final long MILLIS_UNTIL_PROMPT = 3 * 24 * 60 * 60 * 1000L;

	static void app_launched(final Context ctx) {
		final SharedPreferences prefs = ctx.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		if (prefs.getBoolean("dontshowagain", false)) {
			return;
		}
		long count = prefs.getLong("launch_count", 0) + 1;
		long firstLaunch = prefs.getLong("date_firstlaunch", System.currentTimeMillis());
		prefs.edit().putLong("launch_count", count).putLong("date_firstlaunch", firstLaunch).apply();
		// For example, a fifth launch on day two returns here, and the next launch after day three
		// shows the dialog.
		if (count < LAUNCHES_UNTIL_PROMPT || System.currentTimeMillis() < firstLaunch + MILLIS_UNTIL_PROMPT) {
			return;
		}
		// Rate and No thanks end the asking; Later starts the count again.
		DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// date_firstlaunch is kept, so after Later the three days already count as passed
				// and only five more launches gate the prompt.
				prefs.edit().putBoolean("dontshowagain", which != DialogInterface.BUTTON_NEUTRAL).putLong("launch_count", 0).apply();
				if (which == DialogInterface.BUTTON_POSITIVE) {
					// Opens the store listing for this package.
					ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ctx.getPackageName())));
				}
			}
		};
		new AlertDialog.Builder(ctx)
				.setMessage("Enjoying the calculator? Please rate it.")
				.setPositiveButton("Rate", answer)
				.setNeutralButton("Later", answer)
				.setNegativeButton("No thanks", answer)
				.show();
	}
}
