package com.lannelix.scientificcalc;

import android.content.Context;
import android.widget.ArrayAdapter;

/** Rows "expression = result" over the history's entries. */
class HistoryAdapter extends ArrayAdapter<String> {

	HistoryAdapter(Context context, History history, Logic logic) {
		// Wraps the same list as History, so History's notifyDataSetChanged shows new and cleared
		// rows.
		super(context, android.R.layout.simple_list_item_1, history.entries);
	}
}
