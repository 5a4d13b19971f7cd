// Stand-in for the banner of Google's ad SDK, which no registry here serves: it shows a plain
// placeholder line once an ad is loaded and fetches nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		setText("Ad");
	}

	/**
	 * Does nothing here; the real AdView releases its ad.
	 */
	public void destroy() {
	}
}
