/*
 * Test that launches the calculator on a set screen size with native graphics and presses the keys
 * in the "keys" system property. It prints the input, the output and the four indicators, then
 * draws the window into target/screen.png. press is shared with ScientificActivityTest.
 */
package com.lannelix.scientificcalc;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;

import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Starts the calculator, presses the keys in -Dkeys, prints the display and saves target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		ScientificActivity activity = Robolectric.buildActivity(ScientificActivity.class).setup().get();
		press(activity, System.getProperty("keys", ""));
		System.out.println(activity.txtInput.getText() + "\n" + activity.txtOutput.getText() + "\n" + ScientificActivity.txtvShift.getText()
				+ " " + ScientificActivity.txtvHyp.getText() + " " + ScientificActivity.txtvDeg.getText() + " " + ScientificActivity.txtvFSE.getText());
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// FileOutputStream fails if the target directory does not exist; try-with-resources closes
		// the file.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Clicks each key labelled in keys, or long-clicks it where the label follows "long:". */
	static void press(Activity activity, String keys) {
		// Labels are split on runs of whitespace; an empty string yields one empty key, which is
		// skipped, so press("") presses nothing.
		for (String key : keys.trim().split("\\s+")) {
			String label = key.replaceFirst("^long:", "");
			ArrayList<View> views = new ArrayList<View>();
			// FIND_VIEWS_WITH_TEXT matches any view whose text contains the label, ignoring case.
			// The filter then keeps only Buttons whose text equals the label exactly.
			activity.getWindow().getDecorView().findViewsWithText(views, label, View.FIND_VIEWS_WITH_TEXT);
			views.removeIf(view -> !(view instanceof Button) || !((Button) view).getText().toString().equals(label));
			if (key.isEmpty()) {
				continue;
			} else if (key.equals(label)) {
				// The first exact match is pressed; a label with no matching button throws here.
				views.get(0).performClick();
			} else {
				views.get(0).performLongClick();
			}
		}
	}
}
