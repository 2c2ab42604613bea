package laser.freegames.laserpointersimulator;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import java.util.Map;

/**
 * This class provides methods to track events with Google Analytics.
 */
public class AnalyticsTracker {
	/**
	 * Singleton: the first getInstance call fixes the context, activity, property id and value.
	 * Later arguments are ignored.
	 */
	private static AnalyticsTracker instance;
	private String propertyId = "";
	private String dimensionValue = "";
	private Tracker tracker;
	private Context context;
	private Activity activity;

	private AnalyticsTracker(Context context, Activity activity, String propertyId, String dimensionValue) {
		this.context = context;
		this.activity = activity;
		this.propertyId = propertyId;
		this.dimensionValue = dimensionValue;
		this.initTracker();
	}

	public static AnalyticsTracker getInstance(Context context, Activity activity, String propertyId, String dimensionValue) {
		if (AnalyticsTracker.instance == null) {
			AnalyticsTracker.instance = new AnalyticsTracker(context, activity, propertyId, dimensionValue);
		}

		return AnalyticsTracker.instance;
	}

	public void initTracker() {
		this.tracker = GoogleAnalytics.getInstance(this.context).getTracker(this.propertyId);
	}

	/**
	 * Record an event in order to identify the referrer.
	 */
	public void trackInstallReferrer() {
		try {
			Uri data;
			// "&cd" is the screen name field; it is first set to dimensionValue.
			this.tracker.set("&cd", this.dimensionValue);
			data = this.activity.getIntent().getData();
			MapBuilder appView = MapBuilder.createAppView().setAll(this.buildReferrerParams(data));

			// A hit is sent only when the launching intent carries a URI. The screen name then
			// becomes a string built from its query and full text.
			if (data != null) {
				this.tracker.set("&cd", null);
				this.tracker.set("&cd", "LaserPointerDemo2.InstallReferrer.Query." + data.getQuery() + ".UriToString." + data.toString());
				this.tracker.send(appView.build());
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Build a dictionary of classified parameters from the referrer.
	 */
	Map<String, String> buildReferrerParams(Uri data) {
		// Returns an empty map for a null URI. Otherwise it checks in order: a utm_source query
		// parameter means campaign fields are parsed from the URL. An authority alone gives medium
		// "referral" and the authority as source, e.g. a host "example" gives &cs=example.
		// Anything else parses the full URL.
		MapBuilder referrerParams = new MapBuilder();
		String campaignSource;

		if (data == null) {
			return referrerParams.build();
		}

		campaignSource = data.getQueryParameter("utm_source");
		// Take the campaign parameters from the URL.
		if (campaignSource != null) {
			referrerParams.setCampaignParamsFromUrl(data.toString());
		} else if (data.getAuthority() != null) {
			// Track a generic referral.
			referrerParams.set("&cm", "referral");
			referrerParams.set("&cs", data.getAuthority());
		} else {
			// Fall back to the full URL.
			referrerParams.setCampaignParamsFromUrl(data.toString());
		}

		return referrerParams.build();
	}

	/**
	 * Record an event with Google Analytics.
	 *
	 * @return True if the event was sent, false otherwise.
	 */
	public boolean trackEvent(String eventCategory, String eventAction, String eventLabel, Long eventValue) {
		// Sends through EasyTracker, not this.tracker. Returns false only when sending throws.
		try {
			EasyTracker.getInstance(this.context).send(MapBuilder.createEvent(eventCategory, eventAction, eventLabel, eventValue).build());

			return true;
		} catch (Exception err) {
		}

		return false;
	}
}
