// Stand-in for Google Mobile Ads' banner view (not served by Maven Central): a plain View that
// keeps the banner's height and logs what the app asks of it; no ad is fetched.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	private String adUnitId;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		setMinimumHeight(adSize.getHeightInPixels(getContext()));
	}

	/** As wide as offered, as high as its ad size. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), getSuggestedMinimumHeight());
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		Log.i("Ads", "banner load " + adUnitId);
	}

	public void destroy() {
		Log.i("Ads", "banner destroy " + adUnitId);
	}

	public void pause() {
		Log.i("Ads", "banner pause " + adUnitId);
	}

	public void resume() {
		Log.i("Ads", "banner resume " + adUnitId);
	}
}
