/*
 * Screen with a buy button. A successful Billing.purchase("premium") saves ISPREMIUM in
 * "SETTINGS", thanks the user and closes; otherwise it shows a failure toast and stays open.
 */
package com.lannelix.scientificcalc;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import billing.Billing;

import com.nadinestudio.scientificcalculator.R;

public class Premium extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.premium);
		findViewById(R.id.buttonBuy).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (Billing.purchase("premium")) {
					// Only the flag is written here; the ads change when the flag is next read at
					// start.
					getSharedPreferences("SETTINGS", MODE_PRIVATE).edit().putBoolean("ISPREMIUM", true).apply();
					Toast.makeText(Premium.this, "Thank you! The ads are gone from the next start.", Toast.LENGTH_LONG).show();
					finish();
				} else {
					Toast.makeText(Premium.this, "The purchase did not complete.", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
}
