/*
 * Keeps the delete mode and the history in the "persist" preferences. load reads the mode and
 * appends each newline-separated entry to history; save writes both back with the same separator.
 * Building a Persist builds a History, which becomes the one clearHist acts on.
 */
package com.lannelix.scientificcalc;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/** Saves the history and the delete mode across starts. */
class Persist {

	History history = new History();
	private final SharedPreferences mPrefs;
	private int mDeleteMode;

	Persist(Context context) {
		mPrefs = context.getSharedPreferences("persist", Context.MODE_PRIVATE);
	}

	void load() {
		mDeleteMode = mPrefs.getInt("deleteMode", Logic.DELETE_MODE_BACKSPACE);
		// An empty stored string splits into one empty entry, which is skipped.
		for (String entry : mPrefs.getString("history", "").split("\n")) {
			if (!entry.isEmpty()) {
				history.add(entry);
			}
		}
	}

	int getDeleteMode() {
		return mDeleteMode;
	}

	void setDeleteMode(int mode) {
		mDeleteMode = mode;
	}

	void save() {
		mPrefs.edit().putInt("deleteMode", mDeleteMode).putString("history", TextUtils.join("\n", history.entries)).apply();
	}
}
