/*
 * Shows the preferences from the settings resource and applies the keep-screen-on, fullscreen and
 * digit-limit values when the screen opens, using the same keys and defaults as
 * ScientificActivity.
 */
package com.lannelix.scientificcalc;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import com.nadinestudio.scientificcalculator.R;

public class UserSettingActivity extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so the preference screen uses the calculator
		// style.
		setTheme(R.style.Calculator);
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
		SharedPreferences mSharedPref = PreferenceManager.getDefaultSharedPreferences(this);		
			if(mSharedPref.getBoolean("prefScreen", false)) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
			else{
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}	
			if(mSharedPref.getBoolean("prefNoti", false)){
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
			else{
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}	
			// Writes the static digit limit directly, so it changes before the calculator screen
			// returns.
			ScientificActivity.setMaxDigits(Integer.parseInt(mSharedPref.getString("max_digits", "13")));			
		}	   
}
