/*
 * Decides when to show an interstitial and which provider shows it. Showing is gated by a call
 * counter and by a minimum time since the last show. Both are kept in static fields, so every
 * instance shares them and each constructor call overwrites the settings. showIfReady passes to
 * showWeighted, which picks among the loaded providers by weight; forceShow first lifts both
 * gates. Providers are added with addProvider and receive each Activity lifecycle call in the
 * order they were added.
 */
package laser.freegames;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.Random;

public class AdManager {
    /**
     * Lifecycle calls and weighted picks both walk this list in insertion order.
     */
    private ArrayList<AdProvider> providers;
    /**
     * Always the most recently added provider; getAdView reads only its banner.
     */
    private AdMobProvider currentProvider;
    private Random random = new Random();

    /**
     * Any nonzero value blocks every show, forced ones included.
     */
    private static int disabled = 0;

    private static int minCount = 0;
    private static long minIntervalMillis;
    private static int loadTimeout;
    private static int retryLimit;
    private static int showFrequency;

    /**
     * Counts showIfReady calls since the last successful show.
     */
    private static int counter = 0;
    private static int initialDelay;
    private static long lastShownTime;
    private static int requestCount = 0;
    private static int failCount = 0;

    private AdListener listener;

    /**
     * The settings land in static fields, so a second AdManager changes them for the first as
     * well. A negative keptCounter leaves the shared counter as it is.
     */
    public AdManager(int disabled, int minCount, long minIntervalMillis, int keptCounter,
                     int retryLimit, int loadTimeout, int initialDelay, int showFrequency,
                     AdListener listener) {

        this.disabled = disabled;
        this.minCount = minCount;
        this.minIntervalMillis = minIntervalMillis;
        this.initialDelay = initialDelay;
        this.loadTimeout = loadTimeout;
        this.retryLimit = retryLimit;
        this.showFrequency = showFrequency;
        this.listener = listener;

        if (keptCounter >= 0) {
            counter = keptCounter;
        }
        providers = new ArrayList<AdProvider>();
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public void addProvider(Activity activity, int weight, String bannerId, String[] interstitialId) {
        // The provider gets the listener set at this moment; a later setListener does not reach
        // it.
        currentProvider = new AdMobProvider(activity, weight, this.listener, bannerId, interstitialId);
        providers.add(currentProvider);
    }

    /**
     * Only ADMOB yields a view; every other network returns null.
     */
    public View getAdView(AdNetwork source) {
        View retVal = null;
        if (source.equals(AdNetwork.ADMOB) && currentProvider != null)
            retVal = currentProvider.getBannerView();

        return retVal;
    }

    public boolean forceShow(Activity activity) {
        // showIfReady increments this to 1000000000, still well below Integer.MAX_VALUE, so
        // minCount is passed without overflow. A lastShownTime of 0 makes the interval check pass.
        counter = 999999999;
        lastShownTime = 0;

        return showIfReady(activity);
    }

    public boolean showIfReady(Activity activity) {
        boolean retVal = false;

        // The counter grows even when the interval check below rejects the call, so rejected calls
        // still count toward minCount. With minCount 4 and a starting counter of 1, the third call
        // is the first that can show.
        counter++;

        long now = System.currentTimeMillis();
        long diff = now - lastShownTime;

        if (diff < minIntervalMillis) {
            return false;
        }
        if (disabled == 0 && counter >= minCount) {
            retVal = showWeighted(activity);

            if (retVal) {
                // Only a successful show resets the counter and restarts the interval. A failed
                // attempt leaves both, so the next call tries again.
                counter = 0;
                lastShownTime = System.currentTimeMillis();
            }
        }
        return retVal;
    }

    // Picks a loaded provider at random, weighted by provider weight; up to 5 attempts.
    private boolean showWeighted(Activity activity) {
        boolean retVal = false;
        if (providers != null && providers.size() != 0) {
            int loadedTotalWeight = 0;
            int loadedCount = 0;
            // Holds indexes into providers for the loaded ones only; just the first loadedCount
            // slots are valid.
            int[] loadedProviders = new int[providers.size()];

            for(int i = 0; i < providers.size(); i++) {
                if (providers.get(i).isLoaded()) {
                    loadedProviders[loadedCount] = i;
                    loadedTotalWeight += providers.get(i).weight;
                    loadedCount++;
                }
            }

            if (loadedCount != 0) {
                for(int tries = 0; tries < 5; tries++) {
                    // The loaded weights must sum above zero, since nextInt rejects a bound of
                    // zero or less. With weights 100 and 50, rn 120 skips the first provider (100
                    // <= 120, so ac becomes 100) and lands on the second (150 > 120).
                    int rn = random.nextInt(loadedTotalWeight);
                    int ac = 0;
                    for(int n = 0; n < loadedCount; n++) {
                        int prov = loadedProviders[n];
                        if(providers.get(prov).weight + ac <= rn)
                            ac += providers.get(prov).weight;
                        else {
                            if (providers.get(prov).show(activity, true)) {
                                retVal = true;
                                return retVal;
                            }
                            // A failed show ends this try. The outer loop draws a new number, so
                            // the same provider can be picked again.
                            break;
                        }
                    }
                }
            }
        }
        return retVal;
    }

    // =========================== Interface Listeners =======================================
    public interface AdListener {
    }

    public enum AdNetwork {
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

    // =========================== Activity Lifecycle Methods =================================
    public void onCreate(Activity activity) {
        // Each provider gets the call in the order it was added; with no providers this does
        // nothing.
        for (int i = 0; i < providers.size(); i++)
            providers.get(i).onCreate(activity);
    }

    public void onStart(Activity activity) {
        for (int i = 0; i < providers.size(); i++)
            providers.get(i).onStart(activity);
    }

    public void onResume(Activity activity) {
        for (int i = 0; i < providers.size(); i++)
            providers.get(i).onResume(activity);
    }

    public void onPause(Activity activity) {
        for (int i = 0; i < providers.size(); i++)
            providers.get(i).onPause(activity);
    }

    public void onStop(Activity activity) {
        for (int i = 0; i < providers.size(); i++)
            providers.get(i).onStop(activity);
    }

    public void onDestroy(Activity activity) {
        for (int i = 0; i < providers.size(); i++)
            providers.get(i).onDestroy(activity);
    }

}
