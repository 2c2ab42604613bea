// Stand-in for Google Mobile Ads' InterstitialAd (not served by Maven Central): loaded once asked
// to load; a show logs the ad unit and leaves it unloaded until the next load.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
	private String adUnitId;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	/** Sets the ad unit id. */
	public void a(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/** Loads an ad. */
	public void a(AdRequest request) {
		loaded = true;
	}

	/** True once loaded and not yet shown. */
	public boolean a() {
		return loaded;
	}

	/** Shows the loaded ad. */
	public void b() {
		if (loaded) {
			Log.i("Ads", "interstitial show " + adUnitId);
			loaded = false;
		}
	}
}
