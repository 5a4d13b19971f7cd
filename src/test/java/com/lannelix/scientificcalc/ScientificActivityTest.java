/*
 * Robolectric tests that drive ScientificActivity by pressing labelled buttons through Start.press
 * and by sending key events. They check the display as "input = output", plus preferences,
 * dialogs, toasts and started activities. start() can be called again to relaunch the activity on
 * the same preferences and static state, which the restart and rate-prompt tests use.
 */
package com.lannelix.scientificcalc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import billing.Billing;

import com.nadinestudio.scientificcalculator.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class ScientificActivityTest {

	/**
	 * Reassigned by each start(), so these always point at the latest launch.
	 */
	private ActivityController<ScientificActivity> controller;
	private ScientificActivity activity;
	private ShadowActivity shadow;

	@Before
	public void start() {
		controller = Robolectric.buildActivity(ScientificActivity.class).setup();
		activity = controller.get();
		shadow = shadowOf(activity);
	}

	@After
	public void unpaid() {
		// Billing's paid flag is static, so it is reset to keep a paid purchase from leaking into
		// the next test.
		Billing.setPaid(false);
	}

	// Presses the keys and returns "input = output".
	private String press(String keys) {
		Start.press(activity, keys);
		return activity.txtInput.getText() + " = " + activity.txtOutput.getText();
	}

	private boolean key(int keyCode) {
		// Sends only a key-down event; the result is whether the activity handled it.
		return activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	// Clicks the menu item, then the dialog's button, and returns the dialog's heading.
	private String dialog(int itemId, int buttonId) {
		shadow.clickMenuItem(itemId);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(buttonId).performClick();
		// The clicked button must close the dialog; dialogs without a tvheading view return null.
		assertFalse(dialog.isShowing());
		TextView heading = dialog.findViewById(R.id.tvheading);
		return heading == null ? null : heading.getText().toString();
	}

	// Opens Premium with a long press on −, buys, checks ISPREMIUM and starts again.
	private void buy(boolean paid) {
		// Set before the click, because Premium asks Billing at that moment.
		Billing.setPaid(paid);
		press("long:−");
		// Builds Premium from the intent the long press on − started, then clicks Buy.
		Robolectric.buildActivity(Premium.class, shadow.getNextStartedActivity()).setup().get()
				.findViewById(R.id.buttonBuy).performClick();
		assertEquals(paid, activity.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE).getBoolean("ISPREMIUM", false));
		// Relaunching makes the activity read ISPREMIUM again.
		start();
	}

	@Test
	public void calculates() {
		assertEquals("1+2×3 = 7", press("1 + 2 × 3 ="));
		// An operator after a result continues from it: 7+1 = 8.
		assertEquals("7+1 = 8", press("+ 1 ="));
		// "2" starts a new input, "1" then DEL leaves "2", and the old result 8 stays shown.
		assertEquals("2 = 8", press("2 1 DEL"));
		// "=" on "2" gives a result, so DEL in clear mode empties both lines.
		assertEquals(" = ", press("= DEL"));
		// √9 + 50% + 2³ + 3² + log 100 + ln 1 = 3 + 0.5 + 8 + 9 + 2 + 0 = 22.5.
		assertEquals("22.5", press("√ 9 ) + 5 0 % + 2 Yx 3 + 3 x2 + log 1 0 0 ) + ln 1 ) =").split(" = ")[1]);
	}

	@Test
	public void malformedInputShowsErrorAndIsNotKept() {
		assertEquals("1+ = Error", press("1 + ="));
		assertEquals("√(−1) = Error", press("AC √ − 1 ) ="));
		// Errors are not added to history, so Up finds nothing and the display stays as it was.
		key(KeyEvent.KEYCODE_DPAD_UP);
		assertEquals("√(−1) = Error", press(""));
	}

	@Test
	public void resultsFollowTheDisplayMode() {
		// Thirteen significant digits fit FIX exactly; 10^20 needs more and switches to exponent
		// form.
		assertEquals("1÷3 = 0.3333333333333", press("1 ÷ 3 ="));
		assertEquals("10^20 = 1E20", press("1 0 Yx 2 0 ="));
		assertEquals("12345 = 1.2345E4", press("FSE 1 2 3 4 5 ="));
		// The second FSE press selects ENG, and "=" re-evaluates the kept input 12345.
		assertEquals("12345 = 12.345E3", press("FSE ="));
		assertEquals("ENG", PreferenceClass.getModePref(activity));
		assertEquals("1.23÷1000 = 1.23E-3", press("1 . 2 3 ÷ 1 0 0 0 ="));
	}

	@Test
	public void angleModeSwitchesBetweenDegreesAndRadians() {
		assertEquals("sin(30) = 0.5", press("sin 3 0 ) ="));
		// The RAD button switches to radians: sin(30 rad) ≈ −0.988.
		assertEquals("sin(30) = -0.9880316240929", press("RAD sin 3 0 ) ="));
		assertEquals("RAD DEG", ScientificActivity.txtvDeg.getText() + " " + ScientificActivity.btnDeg.getText());
		assertEquals("RAD", PreferenceClass.getPrefDeg(activity));
	}

	@Test
	public void shiftEntersTheSecondFunctionOnce() {
		press("SHIFT");
		assertEquals("SHIFT", ScientificActivity.txtvShift.getText().toString());
		// After SHIFT, sin enters its second function, giving 90 in DEG. "+" continues from 90,
		// and sin is then plain again because SHIFT lasted one key.
		assertEquals("90+sin( = 90", press("sin 1 ) = + sin"));
		// HYP picks the third tag entry of cos; SHIFT then x2 picks the second entry of x2.
		assertEquals("cosh(^3 = ", press("AC HYP cos SHIFT x2"));
	}

	@Test
	public void longPressEntersTheSecondFunctionWhenShiftIsOff() {
		// With key_shift off after a restart, SHIFT lights nothing. Long tan enters its second
		// function, and long 7, which has none, just clicks.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("key_shift", false).commit();
		start();
		assertEquals("atan(7 = ", press("SHIFT long:tan long:7"));
		assertEquals("", ScientificActivity.txtvShift.getText().toString());
	}

	@Test
	public void memoryAddsResultsUntilCleared() {
		// Memory is static, so it is zeroed before counting 6 + 4 = 10.
		EventListener.clearMem();
		assertEquals("10 = ", press("2 × 3 M+ 4 M+ AC MR"));
		// Cancel keeps the memory; OK then clears it to 0.
		assertEquals("Clear Memory?", dialog(R.id.menu_clrs_mem, R.id.bcancel));
		assertEquals("10 = ", press("AC MR"));
		dialog(R.id.menu_clrs_mem, R.id.bok);
		assertEquals("Memory Deleted", ShadowToast.getTextOfLatestToast());
		assertEquals("0 = ", press("AC MR"));
	}

	@Test
	public void historyStepsBackAndForthUntilCleared() {
		press("1 + 1 = 2 + 2 =");
		// Two Ups reach the older entry, and Down returns to the newer one.
		key(KeyEvent.KEYCODE_DPAD_UP);
		key(KeyEvent.KEYCODE_DPAD_UP);
		assertEquals("1+1 = 2", press(""));
		key(KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals("2+2 = 4", press(""));
		// Destroying saves the history, so the relaunch's Up finds 2+2 again.
		controller.pause().stop().destroy();
		start();
		key(KeyEvent.KEYCODE_DPAD_UP);
		assertEquals("2+2 = 4", press(""));
		assertEquals("Clear History?", dialog(R.id.Menu_clrs_list, R.id.bok));
		assertEquals("History Deleted", ShadowToast.getTextOfLatestToast());
		// After clearing, Up has no entry and the display stays empty.
		press("AC");
		key(KeyEvent.KEYCODE_DPAD_UP);
		assertEquals(" = ", press(""));
	}

	@Test
	public void keyboardTypesAndEvaluates() {
		// Hardware keys type through EventListener.onKey, where STAR becomes ×.
		for (int keyCode : new int[] {KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_PLUS, KeyEvent.KEYCODE_2,
				KeyEvent.KEYCODE_STAR, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_ENTER}) {
			key(keyCode);
		}
		assertEquals("1+2×3 = 7", press(""));
		// A is not among the typed keys, so the event is not consumed.
		assertFalse(key(KeyEvent.KEYCODE_A));
	}

	@Test
	public void aboutDialogClosesOnOk() {
		dialog(R.id.menu_about, R.id.bok);
	}

	@Test
	public void settingsScreenStarts() {
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("max_digits", "8").commit();
		UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
		// The settings screen shows four preferences, and max_digits 8 becomes the digit count.
		assertEquals(4, settings.getPreferenceScreen().getPreferenceCount());
		assertEquals(R.style.Calculator, settings.getThemeResId());
		assertEquals(8, ScientificActivity.getMaxDigits());
	}

	@Test
	public void settingsItemStartsTheSettingsAndReappliesThemOnReturn() {
		shadow.clickMenuItem(R.id.menu_settings);
		ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
		// The settings screen is started for a result with request code 1.
		assertEquals(1, started.requestCode);
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("prefScreen", true)
				.putBoolean("key_shift", false).putString("max_digits", "8").commit();
		// Returning from settings reapplies them: keep-screen-on set, shift off, 8 digits, so 2÷3
		// gives 0.66666667.
		shadow.receiveResult(started.intent, Activity.RESULT_OK, null);
		assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		assertFalse(ScientificActivity.shiftSelected);
		assertEquals("2÷3 = 0.66666667", press("2 ÷ 3 ="));
	}

	@Test
	public void longPressesOpenStoreMenuAndPremium() {
		// Long ÷ opens the store page, and long − opens Premium.
		press("long:÷");
		assertEquals("market://details?id=com.nadinestudio.scientificcalculator", shadow.getNextStartedActivity().getDataString());
		press("long:−");
		assertEquals(Premium.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		press("long:=");
		// Long = adds a window view beside the activity's own, giving two.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews().size());
	}

	@Test
	public void unpaidPurchaseKeepsTheAds() {
		buy(false);
		assertEquals("The purchase did not complete.", ShadowToast.getTextOfLatestToast());
		// Unpaid, the ad view still shows its loaded text "Ad".
		assertEquals("Ad", ((TextView) activity.findViewById(R.id.adView)).getText().toString());
	}

	@Test
	public void paidPurchaseHidesTheAdsFromTheNextStart() {
		buy(true);
		assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.tvpremium).getVisibility());
	}

	@Test
	public void ratePromptShowsWhenDueAndNeverAfterNoThanks() {
		// The @Before launch counted once; this overwrites the count with 3 and puts the first
		// launch four days back.
		activity.getSharedPreferences("apprater", Context.MODE_PRIVATE).edit().putLong("launch_count", 3)
				.putLong("date_firstlaunch", System.currentTimeMillis() - 4 * 86400000L).commit();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		start();
		// The fourth launch is under five, so still no prompt; the fifth launch prompts.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		start();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		start();
		// No thanks set dontshowagain, so the relaunch shows no new dialog.
		assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
	}
}
