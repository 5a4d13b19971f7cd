/*
 * Holds the input and result strings. insert, onDelete, onClear and onHistory edit them and call
 * show to push both lines to the display. onEnter maps the display's symbols to exp4j names,
 * evaluates, formats the value, records it in History and switches to clear mode. The delete mode
 * decides whether the next key continues the expression or starts a new one. mLineLength starts at
 * 0, so insert accepts nothing until setLineLength gives a length.
 */
package com.lannelix.scientificcalc;

import android.content.Context;

import java.math.BigDecimal;
import java.math.MathContext;

import net.objecthunter.exp4j.ExpressionBuilder;
import net.objecthunter.exp4j.function.Function;
import net.objecthunter.exp4j.function.Functions;
import net.objecthunter.exp4j.operator.Operator;

/**
 * Holds the expression being typed, evaluates it with exp4j and shows input and result on the
 * display.
 */
class Logic {

	/**
	 * DELETE_MODE_CLEAR holds only right after a successful result.
	 */
	static final int DELETE_MODE_BACKSPACE = 0, DELETE_MODE_CLEAR = 1;

	interface Listener {
		void onDeleteModeChange();
	}

	/**
	 * Postfix unary operator: one operand, left-associative, binding tighter than ^, so "50%"
	 * gives 0.5.
	 */
	private static final Operator PERCENT = new Operator("%", 1, true, Operator.PRECEDENCE_POWER + 1) {
		@Override
		public double apply(double... args) {
			return args[0] / 100;
		}
	};

	private final Context mContext;
	private final History mHistory;
	private final CalculatorDisplay mDisplay;
	private String mInput = "", mResult = "";
	private int mDeleteMode, mLineLength;

	Logic(Context context, History history, CalculatorDisplay display) {
		mContext = context;
		mHistory = history;
		mDisplay = display;
	}

	int getDeleteMode() {
		return mDeleteMode;
	}

	void setDeleteMode(int mode) {
		mDeleteMode = mode;
	}

	void setLineLength(int length) {
		mLineLength = length;
	}

	// After a result, an operator continues from it and anything else starts a new expression.
	void insert(String text) {
		if (mDeleteMode == DELETE_MODE_CLEAR) {
			// After "1+2×3 = 7", pressing "+" gives input "7+", while "2" gives input "2".
			mInput = "+−×÷^%".indexOf(text.charAt(0)) >= 0 ? mResult : "";
			mDeleteMode = DELETE_MODE_BACKSPACE;
		}
		// Text that would pass the line length is dropped whole, but the display still refreshes.
		if (mInput.length() + text.length() <= mLineLength) {
			mInput += text;
		}
		show();
	}

	void onDelete() {
		// Right after a result, DEL clears both lines instead of removing a character.
		if (mDeleteMode == DELETE_MODE_CLEAR) {
			onClear();
		} else if (mInput.length() > 0) {
			mInput = mInput.substring(0, mInput.length() - 1);
			show();
		}
	}

	void onClear() {
		mInput = mResult = "";
		mDeleteMode = DELETE_MODE_BACKSPACE;
		show();
	}

	// Shows the history entry before (-1) or after (1) the current one.
	void onHistory(int direction) {
		String entry = mHistory.step(direction);
		if (entry != null) {
			// Relies on the " = " separator that onEnter writes into each entry.
			String[] parts = entry.split(" = ");
			mInput = parts[0];
			mResult = parts[1];
			mDeleteMode = DELETE_MODE_BACKSPACE;
			show();
		}
	}

	/** Evaluates the input; returns its value, or NaN after showing Error. */
	double onEnter() {
		double value;
		try {
			value = evaluate(mInput);
		} catch (RuntimeException e) {
			value = Double.NaN;
		}
		// Infinity, for example from 1÷0, also shows Error.
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			mResult = "Error";
			show();
			return Double.NaN;
		}
		mResult = format(value, ScientificActivity.getMaxDigits(), PreferenceClass.getModePref(mContext));
		mHistory.add(mInput + " = " + mResult);
		mDeleteMode = DELETE_MODE_CLEAR;
		show();
		return value;
	}

	private void show() {
		mDisplay.setText(mInput, mResult);
	}

	private double evaluate(String input) {
		// In DEG, trig arguments are multiplied by π/180 and inverse results divided by it. For
		// example, sin(30) uses 0.5236 rad and gives 0.5.
		final double unit = PreferenceClass.getPrefDeg(mContext).equals("DEG") ? Math.PI / 180 : 1;
		// "log(" must become "log10(" before "ln(" becomes "log(", or ln would end up as log10.
		String expression = input.replace('×', '*').replace('÷', '/').replace('−', '-').replace("√", "sqrt")
				.replace("log(", "log10(").replace("ln(", "log(");
		ExpressionBuilder builder = new ExpressionBuilder(expression).operator(PERCENT);
		for (final String name : new String[] {"sin", "cos", "tan", "asin", "acos", "atan"}) {
			builder.function(new Function(name) {
				@Override
				public double apply(double... args) {
					Function builtin = Functions.getBuiltinFunction(name);
					// Names starting with "a" are the inverses: asin(0.5) = π/6, divided by π/180,
					// gives 30.
					return name.startsWith("a") ? builtin.apply(args) / unit : builtin.apply(args[0] * unit);
				}
			});
		}
		// Built anew on each call, so the angle unit read above is always current.
		return builder.build().evaluate();
	}

	/** Rounds to digits significant digits and writes the value in mode FIX, SCI or ENG. */
	static String format(double value, int digits, String mode) {
		// BigDecimal rejects NaN and infinity, which onEnter filters out first. With 12345:
		// precision 5, scale 0, exponent 4. FIX fits (5 ≤ digits) and gives "12345", SCI gives
		// "1.2345E4", and ENG lowers 4 to 3 to give "12.345E3".
		BigDecimal number = new BigDecimal(value, new MathContext(digits)).stripTrailingZeros();
		int exponent = number.precision() - number.scale() - 1;
		// FIX falls back to exponent form when integer and fraction digits exceed digits. For
		// example, 1E20 needs 21 digits.
		if (mode.equals("FIX") && Math.max(exponent + 1, 0) + Math.max(number.scale(), 0) <= digits) {
			return number.toPlainString();
		}
		if (mode.equals("ENG")) {
			// The double modulo keeps negative exponents right: −4 becomes −6, and −3 stays −3.
			exponent -= (exponent % 3 + 3) % 3;
		}
		return number.movePointLeft(exponent).toPlainString() + "E" + exponent;
	}
}
