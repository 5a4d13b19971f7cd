/*
 * Turns keypad clicks, long clicks and hardware keys into calls on the Logic given to setHandler,
 * which must be set before any event arrives. The SHIFT, HYP, angle and display-mode indicators
 * live in static views of ScientificActivity. Memory is a static double, so every instance shares
 * it. Tagged keys enter text chosen by function(); untagged keys are handled by id or insert their
 * own label.
 */
package com.lannelix.scientificcalc;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.nadinestudio.scientificcalculator.R;

/** Handles the keypad's clicks and long clicks and the display's keys, and holds the memory. */
class EventListener implements View.OnClickListener, View.OnLongClickListener, View.OnKeyListener {

	/**
	 * The two strings line up by index: a typed character at index i of KEYS enters TYPED's
	 * character at i, so '*' (index 13) becomes '×'.
	 */
	private static final String KEYS = "0123456789.+-*/()%^", TYPED = "0123456789.+−×÷()%^";
	/**
	 * Static, so memory outlives activity restarts within the process until clearMem resets it.
	 */
	private static double memory;
	private Logic mHandler;

	void setHandler(Logic handler) {
		mHandler = handler;
	}

	static void clearMem() {
		memory = 0;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// SHIFT state is read before the label is rewritten. The label becomes SHIFT only when
		// SHIFT is pressed while off and shiftSelected is set, and every other key clears it, so
		// shift lasts for one key.
		boolean shift = ScientificActivity.txtvShift.length() > 0;
		ScientificActivity.txtvShift.setText(id == R.id.buttonShift && !shift && ScientificActivity.shiftSelected ? "SHIFT" : "");
		String function = function(view, shift);
		if (function != null) {
			mHandler.insert(function);
		} else if (id == R.id.buttonHyp) {
			ScientificActivity.txtvHyp.setText(ScientificActivity.txtvHyp.length() > 0 ? "" : "HYP");
		} else if (id == R.id.buttonDel) {
			mHandler.onDelete();
		} else if (id == R.id.buttonAc) {
			mHandler.onClear();
		} else if (id == R.id.ButtonEqual) {
			mHandler.onEnter();
		} else if (id == R.id.buttonMPlus) {
			// M+ evaluates the input first, and an Error result (NaN) is not added. For example,
			// "2×3 M+" adds 6, then "4 M+" adds 4, for 10.
			double value = mHandler.onEnter();
			if (!Double.isNaN(value)) {
				memory += value;
			}
		} else if (id == R.id.buttonMR) {
			// Recall always uses FIX, whatever display mode is chosen.
			mHandler.insert(Logic.format(memory, ScientificActivity.getMaxDigits(), "FIX"));
		} else if (id == R.id.buttonDeg) {
			// The button shows the mode it switches to. With the button showing RAD, the indicator
			// becomes RAD, the button shows DEG, and RAD is saved for Logic.evaluate.
			String deg = ScientificActivity.btnDeg.getText().toString();
			ScientificActivity.txtvDeg.setText(deg);
			ScientificActivity.btnDeg.setText(deg.equals("RAD") ? "DEG" : "RAD");
			PreferenceClass.setPrefDeg(view.getContext(), deg);
		} else if (id == R.id.buttonFse) {
			String mode = ScientificActivity.txtvFSE.getText().toString();
			// Cycles FIX → SCI → ENG → FIX; any other text restarts at FIX.
			mode = mode.equals("FIX") ? "SCI" : mode.equals("SCI") ? "ENG" : "FIX";
			ScientificActivity.txtvFSE.setText(mode);
			PreferenceClass.setModePref(view.getContext(), mode);
		} else if (id != R.id.buttonShift) {
			mHandler.insert(((Button) view).getText().toString());
		}
	}

	// Without the SHIFT key a long press enters the second function; any other long press clicks.
	@Override
	public boolean onLongClick(View view) {
		String second = function(view, true);
		if (!ScientificActivity.shiftSelected && second != null) {
			mHandler.insert(second);
		} else {
			onClick(view);
		}
		// Returning true consumes the long press, so no click follows it.
		return true;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		// Only key-down events act, so each press is handled once.
		if (event.getAction() != KeyEvent.ACTION_DOWN) {
			return false;
		}
		switch (keyCode) {
		case KeyEvent.KEYCODE_DEL:
			mHandler.onDelete();
			return true;
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_EQUALS:
			mHandler.onEnter();
			return true;
		case KeyEvent.KEYCODE_DPAD_UP:
			mHandler.onHistory(-1);
			return true;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			mHandler.onHistory(1);
			return true;
		}
		// Keys with no character give 0, which KEYS does not contain, so they return false.
		int i = KEYS.indexOf(event.getUnicodeChar());
		if (i < 0) {
			return false;
		}
		mHandler.insert(TYPED.substring(i, i + 1));
		return true;
	}

	// What a function key enters, from its tag "first second [hyperbolic]".
	private static String function(View view, boolean second) {
		if (view.getTag() == null) {
			return null;
		}
		String[] texts = view.getTag().toString().split(" ");
		// Picks entry 1 for the second function; otherwise entry 2 when HYP is on and the tag has
		// three entries, else entry 0. For example, tag "a b c" with HYP on gives "c".
		return texts[second ? 1 : ScientificActivity.txtvHyp.length() > 0 && texts.length > 2 ? 2 : 0];
	}
}
