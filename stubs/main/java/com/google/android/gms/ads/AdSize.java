// Stand-in for Google Mobile Ads' AdSize (not served by Maven Central): the banner's height in dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
	/** The standard banner, 50 dp high. */
	public static final AdSize BANNER = new AdSize(50);

	private final int height;

	private AdSize(int height) {
		this.height = height;
	}

	public int getHeightInPixels(Context context) {
		return (int) (height * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
