/*
 * Wraps the Google Mobile Ads SDK as an AdProvider with one banner and a ring of interstitial
 * slots. The banner view, its unit ID and its owner are static, so all instances share one banner.
 * It is built once and destroyed only by the Activity that created it. Interstitials are loaded
 * one slot ahead: loadNext requests a slot and advances currentIndex, while isLoaded and show work
 * on the slot requested last, so each show triggers the request for the next.
 */
package laser.freegames;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdMobProvider extends AdProvider {
    static String unitId;
    static String[] unitIds;
    private InterstitialAd[] interstitials;
    private int currentIndex;
    /**
     * Shared by every instance. It is null until createBannerView runs, and null again after the
     * owner's onDestroy.
     */
    private static AdView bannerView = null;
    private static Object bannerOwner = null;

    private static final String keyword = null;

    private AdRequest buildRequest(String keyword){
        // The keyword constant is null, so requests are built without a keyword.
        return (keyword == null ? new AdRequest.Builder().build() : new AdRequest.Builder().addKeyword(keyword).build());
    }

    public AdView createBannerView(Object owner, boolean loadNow) {
        // Later calls return the existing banner and ignore both owner and loadNow.
        if (bannerView == null) {
            bannerOwner = owner;
            bannerView = new AdView(context);
            bannerView.setAdSize(AdSize.BANNER);

            bannerView.setAdUnitId(unitId);
            bannerView.setBackgroundColor(Color.BLACK);
            bannerView.setVisibility(View.VISIBLE);

            if (loadNow)
                bannerView.loadAd(buildRequest(keyword));
        }

        return bannerView;
    }

    public AdMobProvider(Activity activity, int weight, AdManager.AdListener listener, String bannerId, String[] interstitialIds) {
        super(activity, weight, listener);
        this.currentIndex = 0;

        if (bannerId != null) {
            // Must be set before loadBanner, since createBannerView reads it; activity is already
            // set by the super constructor.
            unitId = bannerId;
            loadBanner();
        }
        if (interstitialIds != null) {
            unitIds = interstitialIds;
            interstitials = new InterstitialAd[interstitialIds.length];

            for (int i = 0; i < interstitialIds.length; i++) {
                interstitials[i] = new InterstitialAd(activity);
                interstitials[i].setAdUnitId(interstitialIds[i]);
            }

            // Requests slot 0 and moves currentIndex to the next slot.
            loadNext();
        }
    }

    @Override
    public boolean isLoaded() {
        // A provider without interstitials has none loaded.
        return interstitials != null && lastRequested().isLoaded();
    }

    @Override
    public boolean show(Activity activity, boolean loadNext) {
        // After showing, loadNext requests the next slot, which then becomes the one isLoaded
        // checks. This always returns true, so AdManager treats every call as a show.
        lastRequested().show();

        loadNext();
        return true;
    }

    /** The slot most recently requested by loadNext. */
    private InterstitialAd lastRequested() {
        // Adding the length keeps the sum non-negative before the modulo. With two slots,
        // currentIndex 1 gives slot 0 and currentIndex 0 gives slot 1.
        return interstitials[(currentIndex + interstitials.length - 1) % interstitials.length];
    }

    public void loadNext(){
        AdRequest req = buildRequest(keyword);
        interstitials[currentIndex].loadAd(req);
        // Increments, then wraps to 0: with two slots, 0 becomes 1 and 1 becomes 0. It needs
        // interstitials to be set, so only providers built with interstitial IDs may call it.
        currentIndex = ++currentIndex == interstitials.length ? 0 : currentIndex;
    }

    @Override
    public void onCreate(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResume(Activity activity) {
        // loadBanner and the placeholder in getBannerView build their views from this activity.
        this.activity = activity;

        // The banner is shared, so any instance resumes or pauses it.
        if (bannerView != null)
            bannerView.resume();
    }

    @Override
    public void onPause(Activity activity) {
        if (bannerView != null)
            bannerView.pause();
    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {
        // Only the Activity that created the banner destroys it. Clearing the statics lets the
        // next createBannerView build a new one.
        if (activity == bannerOwner) {
            if (bannerView != null) {
                bannerView.destroy();
                bannerView = null;
                bannerOwner = null;
            }
        }
    }

    public void loadBanner() {
        createBannerView(activity, true);
    }

    public View getBannerView() {
        View retVal;

        if (bannerView != null)
            retVal = bannerView;
        else {
            // With no banner, a hidden empty view is returned, so the caller still gets a View to
            // place in its layout.
            retVal = new View(activity);
            retVal.setVisibility(View.GONE);
        }
        return retVal;
    }
}
