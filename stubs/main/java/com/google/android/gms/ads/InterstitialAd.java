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

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		loaded = true;
	}

	/** True once loaded and not yet shown. */
	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (loaded) {
			Log.i("Ads", "interstitial show " + adUnitId);
			loaded = false;
		}
	}
}
