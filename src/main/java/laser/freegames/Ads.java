/*
 * Static entry point for the rest of the app. The first call to initialize, showIfReady or
 * forceShow builds a single AdManager with one AdMob provider, using the Activity passed in, and
 * registers one Ads instance as its listener. The lifecycle methods forward to that manager but do
 * nothing until it exists, so one of those calls must come first. getAdView maps the app-side
 * AdType onto the manager's network enum.
 */
package laser.freegames;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import java.util.ArrayList;

public class Ads implements AdManager.AdListener {
    public static AdManager manager = null;
    private static Ads instance = null;
    private static Activity currentActivity = null;
    private static boolean initialized = false;

    public static boolean debugMode = false;
    public static boolean testMode = false;

    public static int bannerCount = 0;
    public static int interstitialCount = 0;

    private static ArrayList<AdManager.AdListener> listeners = new ArrayList<AdManager.AdListener>();

    private SharedPreferences prefs = null;

    private Activity ownerActivity;

    private static boolean enabled = true;

    private static int level = 1;

    private static String lastUnitId = null;

    public static void initialize(Activity context) {
        if (manager == null) {
            instance = new Ads(context);
            // Arguments by position: not disabled, minCount 4, at least 10000 ms between shows,
            // counter starting at 1, then retryLimit 0, loadTimeout 1, initialDelay 0 and
            // showFrequency 1. So the first ad can appear on the third showIfReady call. After
            // that, one can appear on every fourth call that comes at least ten seconds after the
            // previous show.
            manager = new AdManager(0, 4, 10000L, 1, 0, 1, 0, 1, instance);
            // Two interstitial IDs, which AdMobProvider shows in turn.
            manager.addProvider(context, 100, "YOUR_ADMOB_BANNER_UNIT_ID",
                    new String[]{"YOUR_ADMOB_INTERSTITIAL_UNIT_ID_1", "YOUR_ADMOB_INTERSTITIAL_UNIT_ID_2"});
        }

        // Reached when a manager exists but no instance does; a new Ads then becomes the manager's
        // listener.
        if (instance == null) {
            instance = new Ads(context);
            if (manager!= null)
                manager.setListener(instance);
        }
    }

    /**
     * Private, so instances come only from initialize; it loads the default shared preferences of
     * the given Activity.
     */
    private Ads(Activity activity) {
        this.ownerActivity = activity;
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    public static boolean showIfReady(Activity context) {
        // Initializing here lets callers show ads without a separate initialize call. The Activity
        // of the first such call becomes the banner's owner.
        initialize(context);

        if (manager != null) {
            return manager.showIfReady(context);
        } else {
            return false;
        }
    }

    public static boolean forceShow(Activity context) {
        initialize(context);

        if (manager != null) {
            // Forcing skips the count and interval gates, but it still needs a loaded interstitial
            // and a zero disabled setting.
            return manager.forceShow(context);
        } else {
            return false;
        }
    }

    public static void onCreate(Activity context) {
        // Before initialization there is no manager, so the call is dropped; providers created
        // later never see it.
        if (manager != null) {
            manager.onCreate(context);
        }
    }

    public static void onStart(Activity context) {
        if (manager != null) {
            manager.onStart(context);
        }
    }

    public static void onResume(Activity context) {
        if (manager != null) {
            manager.onResume(context);
        }
    }

    public static void onPause(Activity context) {
        if (manager != null) {
            manager.onPause(context);
        }
    }

    public static void onStop(Activity context) {
        if (manager != null) {
            manager.onStop(context);
        }
    }

    public static void onDestroy(Activity context) {
        if (manager != null) {
            manager.onDestroy(context);
        }
    }

    public static View getAdView(AdType adType) {
        View retVal = null;
        // null and NADA return null at once. Every other type is passed on as the network of the
        // same name, and only ADMOB yields a view from AdManager.
        if (adType != null && adType != AdType.NADA && manager != null) {
            if (adType == AdType.MOBILECORE)
                retVal = manager.getAdView(AdManager.AdNetwork.MOBILECORE);
            else if (adType == AdType.STARTAPP)
                retVal = manager.getAdView(AdManager.AdNetwork.STARTAPP);
            else if (adType == AdType.AIRPUSH)
                retVal = manager.getAdView(AdManager.AdNetwork.AIRPUSH);
            else if (adType == AdType.LEADBOLT)
                retVal = manager.getAdView(AdManager.AdNetwork.LEADBOLT);
            else if (adType == AdType.CHARTBOOST)
                retVal = manager.getAdView(AdManager.AdNetwork.CHARTBOOST);
            else if (adType == AdType.UNITYADS)
                retVal = manager.getAdView(AdManager.AdNetwork.UNITYADS);
            else if (adType == AdType.APPLOVIN)
                retVal = manager.getAdView(AdManager.AdNetwork.APPLOVIN);
            else if (adType == AdType.ADMOB)
                retVal = manager.getAdView(AdManager.AdNetwork.ADMOB);
            else if (adType == AdType.VUNGLE)
                retVal = manager.getAdView(AdManager.AdNetwork.VUNGLE);
            else if (adType == AdType.ADCOLONY)
                retVal = manager.getAdView(AdManager.AdNetwork.ADCOLONY);
            else if (adType == AdType.MMEDIA)
                retVal = manager.getAdView(AdManager.AdNetwork.MMEDIA);
            else if (adType == AdType.MOPUB)
                retVal = manager.getAdView(AdManager.AdNetwork.MOPUB);
        }

        return retVal;
    }

    public enum AdType {
        NADA,
        MOBILECORE,
        STARTAPP,
        AIRPUSH,
        LEADBOLT,
        CHARTBOOST,
        UNITYADS,
        APPLOVIN,
        ADMOB,
        VUNGLE,
        ADCOLONY,
        MMEDIA,
        MOPUB
    }
}
