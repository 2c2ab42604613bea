/*
 * Base for the ad networks that AdManager drives. It stores the Activity, the listener and the
 * weight used for AdManager's weighted pick. Subclasses must supply show, a loaded check and the
 * Activity lifecycle callbacks.
 */
package laser.freegames;

import android.app.Activity;

public abstract class AdProvider {
    /**
     * context and activity start as the same Activity; subclasses may later replace activity in
     * their lifecycle callbacks.
     */
    protected Activity context;
    protected Activity activity;
    protected int weight;
    protected AdManager.AdListener listener;

    public AdProvider(Activity activity, int weight, AdManager.AdListener listener) {
        this.context = activity;
        this.activity = activity;
        this.weight = weight;
        this.listener = listener;
    }

    public abstract void onCreate(Activity activity);

    public abstract boolean isLoaded();

    public abstract boolean show(Activity activity, boolean isAutoShow);

    public abstract void onStart(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onDestroy(Activity activity);
}
