/*
 * LinearLayout that writes the input and result text into its two child CalculatorEditText views,
 * found by the ids txtInput and txtOutput.
 */
package com.lannelix.scientificcalc;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.nadinestudio.scientificcalculator.R;

/** The display: the input line over the result line. */
public class CalculatorDisplay extends LinearLayout {

	public CalculatorDisplay(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	int getMaxDigits() {
		return 60;
	}

	/**
	 * Both children are looked up on each call and must be CalculatorEditText, or the casts fail.
	 */
	void setText(CharSequence input, CharSequence output) {
		((CalculatorEditText) findViewById(R.id.txtInput)).setText(input);
		((CalculatorEditText) findViewById(R.id.txtOutput)).setText(output);
	}
}
