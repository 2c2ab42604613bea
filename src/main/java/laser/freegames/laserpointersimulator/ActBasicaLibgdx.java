/*
 * Repeats ActBasica's onCreate order on a libGDX AndroidApplication: window flags, display size,
 * share helper, analytics tracker, ads, an empty RelativeLayout filled by initViews, an optional
 * RepeatingThread, then the content view. The ad view is attached inside onCreate as well as on
 * resume, but on resume only when it has no parent, so the first resume does not add it a second
 * time. Pause removes the ad view and pauses the thread, and destroy stops the thread and recycles
 * the collected bitmaps.
 */
package laser.freegames.laserpointersimulator;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdSize;

import infsa.laser.laserpointersimulator.R;

import java.util.ArrayList;

import laser.freegames.Ads;

/**
 * Same lifecycle as ActBasica, but for a libGDX AndroidApplication. The ad view is attached in
 * onCreate, and again on each resume after onPause took it off.
 */
public abstract class ActBasicaLibgdx extends AndroidApplication implements ShareManager.ShareCallback {
	
	protected int screenWidth;
	protected int screenHeight;
	protected RelativeLayout rootLayout;
	
	private RepeatingThread gameThread;
	
	/**
	 * Kept separate from ActBasica.referrerChecked, so each base class runs its own referrer check
	 * once per process.
	 */
	protected static boolean referrerChecked = false;
	protected AnalyticsTracker tracker;
	
	protected ShareManager shareHelper;
	
	protected View adView;
	
	protected int adHeight;
	
	/**
	 * Read when the thread is created right after initViews, so a subclass sets it there or
	 * earlier.
	 */
	protected long threadIntervalMs = -1;
	
	protected ArrayList<BitmapDrawable> bitmaps = new ArrayList<BitmapDrawable>();
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before super.onCreate adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		getWindow().setFlags(
	            WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	            WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		
		// Acceder a las variables anchura y altura pantalla.
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		   
		// Inicializar el helper del GooglePlus
		shareHelper = new ShareManager(this, null, this);
		
		tracker = AnalyticsTracker.getInstance(this, this, getString(R.string.ga_trackingId), "NewIPT");
		
		adHeight = AdSize.BANNER.getHeightInPixels(this);
		
		Ads.initialize(this);
		
		
		
		Ads.onCreate(this);
		
		rootLayout = new RelativeLayout(this);
		
		initViews();
		
		if (hasGameThread()) { 
			gameThread = new RepeatingThread(this, threadIntervalMs);
			gameThread.start();
		}
		
		adView = Ads.getAdView(getAdType());
		// Added after initViews, so the ad view sits above the subclass's views in rootLayout.
		if (adView != null) {
			adView.bringToFront();
			rootLayout.addView(adView, LayoutParamsFactory.create());
		}
		setContentView(rootLayout);
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		if (tracker != null && !referrerChecked) {
			if (StateFlags.flags[0]) {
				Toast.makeText(this, "Llamando a comprobar referrer", Toast.LENGTH_SHORT).show();
			}
			tracker.trackInstallReferrer();
			referrerChecked = true;
		}
		
		if (usesAnalytics()) {
			EasyTracker.getInstance(this).activityStart(this);
		}
		
		Ads.onStart(this);
		
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		if (usesAnalytics()) {
			EasyTracker.getInstance(this).activityStop(this);
		}
		
		
		Ads.onStop(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		Ads.onResume(this);
		
		// The parent check skips the first resume after onCreate, because adding a view that
		// already has a parent throws IllegalStateException.
		if (adView != null && adView.getParent() == null) {
			rootLayout.addView(adView, LayoutParamsFactory.create());
		}
		if (gameThread != null) {
			gameThread.setPaused(false);
		}
	}
	
	@Override
	protected void onPause() {
		Ads.onPause(this);
		
		// Removing the view here clears its parent, so the next onResume adds it again.
		if (adView != null) {
			rootLayout.removeView(adView);
		}
		if (gameThread != null) {
			gameThread.setPaused(true);
		}
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		Ads.onDestroy(this);
		
		if (gameThread != null) {
			// Stops the thread before the bitmaps below are recycled.
			gameThread.setRunning(false);
		}
		
		// Liberar recursos bitmaps.
		int count = bitmaps.size();
		// Each recycle has its own try block, so one failing entry does not stop the rest from
		// being freed.
		for (int i=0; i<count; i++) {
			BitmapDrawable drawable = null;
			try {
				drawable = bitmaps.get(i);
				drawable.getBitmap().recycle();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
				
		super.onDestroy();
	}
	
	@Override
	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
		super.onActivityResult(requestCode, responseCode, intent);
		
		// Every activity result goes to the share helper, so share flows it started can finish.
		shareHelper.handleResult(requestCode, responseCode, intent);
	}
	
	protected abstract void onTick();
	
	protected abstract boolean usesAnalytics();
	
	protected abstract Ads.AdType getAdType();
	
	protected abstract boolean hasGameThread();
	
	/**
	 * Subclasses fill rootLayout here, before the thread starts and the ad view is added.
	 */
	protected abstract void initViews();
	
}
