/*
 * Keeps "expression = result" strings and a cursor that Up and Down move through. add places the
 * cursor past the end, so the first step(-1) returns the newest entry. The latest-built History is
 * held statically for clearHist. An attached adapter is told of every add and clear.
 */
package com.lannelix.scientificcalc;

import android.widget.BaseAdapter;

import java.util.ArrayList;

/** Entries "expression = result", and the position that Up and Down step through. */
class History {

	/**
	 * Set by each constructor, so clearHist acts on the most recently built history.
	 */
	private static History sCurrent;

	/**
	 * Package-visible so HistoryAdapter and Persist work on this same list.
	 */
	final ArrayList<String> entries = new ArrayList<String>();
	private int mPos;
	private BaseAdapter mObserver;

	History() {
		sCurrent = this;
	}

	static void clearHist() {
		sCurrent.entries.clear();
		sCurrent.notifyObserver();
	}

	void setObserver(BaseAdapter observer) {
		mObserver = observer;
	}

	void add(String entry) {
		entries.add(entry);
		mPos = entries.size();
		notifyObserver();
	}

	String step(int direction) {
		// With two entries and mPos 2, step(-1) returns entries[1]. Stepping past either end
		// returns null and leaves mPos where it was.
		int pos = mPos + direction;
		if (pos < 0 || pos >= entries.size()) {
			return null;
		}
		mPos = pos;
		return entries.get(pos);
	}

	private void notifyObserver() {
		if (mObserver != null) {
			mObserver.notifyDataSetChanged();
		}
	}
}
