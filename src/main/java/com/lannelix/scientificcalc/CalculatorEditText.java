/*
 * EditText subclass with only the inflation constructor, used for the display's two lines.
 */
package com.lannelix.scientificcalc;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class CalculatorEditText extends EditText {

	public CalculatorEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
