package laser.freegames.laserpointersimulator;

import com.google.android.gms.ads.AdView;

/**
 * This class is used to define related configuration values and methods, related to showing ads.
 */
public class AdConfig {
	// Ad unit information - AdMob.
	private static final String[] adUnitIds = {
			"ca-app-pub-0000000000000000/0000000001",
			"ca-app-pub-0000000000000000/0000000002"
	};
	/**
	 * Public and non-final, so any class can change it at runtime. It starts at 4.
	 */
	public static int adFrequency = 4;
	// Initial values for advertising.
	private static long lastAdTime = 0;
	/**
	 * Static, so one instance is shared across the whole process.
	 */
	private static AdView adView = null;
	private static Object interstitialAd = null;
}
