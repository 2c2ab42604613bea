/*
 * Sets up a full-screen, keep-screen-on activity in onCreate. The steps run in this order: read
 * the display size, create the share helper, analytics tracker and ad layer, build an empty
 * RelativeLayout, let the subclass fill it through initViews, optionally start a RepeatingThread
 * with threadIntervalMs, and then install the layout. Lifecycle callbacks forward to Ads and
 * EasyTracker, add the ad view on resume and remove it on pause, and pause or resume the thread to
 * match. onDestroy stops the thread and recycles every bitmap that subclasses put in the bitmaps
 * list. Two static helpers show a rating prompt and a share prompt, each capped by a counter kept
 * in the default shared preferences.
 */
package laser.freegames.laserpointersimulator;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdSize;

import infsa.laser.laserpointersimulator.R;

import java.util.ArrayList;

import laser.freegames.Ads;
import laser.freegames.util.MarketDialogs;

/**
 * Abstract base for the full-screen, keep-screen-on activities. Subclasses supply their views in
 * initViews, choose whether a RepeatingThread runs, choose whether analytics run, and pick the ad
 * type that getAdType returns.
 */
public abstract class ActBasica extends Activity implements ShareManager.ShareCallback {
	
	/**
	 * Static, so the install-referrer check in onStart runs once per process rather than once per
	 * activity instance.
	 */
	protected static boolean referrerChecked = false;
	protected AnalyticsTracker tracker;
	
	/**
	 * Fetched in onCreate but only attached to rootLayout in onResume; it may be null, in which
	 * case resume and pause skip it.
	 */
	protected View adView;
	
	protected ShareManager shareHelper;
	
	/**
	 * Pixel height of a standard banner ad, for subclasses that lay out views around the ad.
	 */
	protected int adHeight;
	
	/**
	 * Read in onCreate before initViews, so subclasses can size their views from these values.
	 */
	protected int screenWidth;
	protected int screenHeight;
	protected RelativeLayout rootLayout;
	
	/**
	 * Created only when hasGameThread() returns true and stays null otherwise, which is why every
	 * lifecycle use checks for null.
	 */
	private RepeatingThread gameThread;
	/**
	 * Handed to RepeatingThread right after initViews returns, so a subclass that wants a thread
	 * sets this value no later than in initViews.
	 */
	protected long threadIntervalMs = -1;	
	
	protected boolean pendingFlag = false;

	/**
	 * Every drawable added here has its bitmap recycled in onDestroy, so none of them may be drawn
	 * after the activity is destroyed.
	 */
	protected ArrayList<BitmapDrawable> bitmaps = new ArrayList<BitmapDrawable>();
	
	protected boolean rateFlag = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before content is added, so this call comes before
		// super.onCreate.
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
		
		tracker = AnalyticsTracker.getInstance(this, this, getString(R.string.ga_trackingId), "BBLP");
		
		adHeight = AdSize.BANNER.getHeightInPixels(this);
		
		// Ads is initialised before its onCreate hook and before getAdView is called further down.
		Ads.initialize(this);
		
		
		Ads.onCreate(this);
		
		rootLayout = new RelativeLayout(this);
		
		// Runs once rootLayout exists and the screen size is known, so subclasses add their views
		// to rootLayout here.
		initViews();
		
		// Started after initViews, so the thread receives whatever threadIntervalMs the subclass
		// set there.
		if (hasGameThread()) {
			gameThread = new RepeatingThread(this, threadIntervalMs);
			gameThread.start();
		}

		adView = Ads.getAdView(getAdType());
		setContentView(rootLayout);
		
	}
	
	/**
	 * Places an image at (x, y) inside a RelativeLayout by using margins, stretched to width by
	 * height with FIT_XY. A null drawable leaves the view empty, and a null layout returns a
	 * detached view that the caller adds itself. Example: createImage(20, 10, 90, 90, d,
	 * rootLayout) gives a 90x90 view 20px from the left and 10px from the top.
	 */
	protected ImageView createImage(int x, int y, int width, int height, BitmapDrawable drawable, RelativeLayout layout) {
		ImageView newImage = new ImageView(this);
		newImage.setScaleType(ImageView.ScaleType.FIT_XY);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
		params.leftMargin = x;
		params.topMargin = y;
		if (drawable != null) {
			newImage.setImageDrawable(drawable);
		}
		if (layout != null) {
			layout.addView(newImage, params);
		}
		return newImage;
	}
	
	/**
	 * Compares by identity (==), not by equals, and returns the first matching index, or -1 when
	 * the array is null, empty or does not hold the view.
	 */
	protected int indexOf(View image, View[] imageList) {
		if (imageList == null || imageList.length == 0) {
			return -1;
		}
		
		int count = imageList.length;
		for (int i=0; i<count; i++) {
			if (imageList[i] == image) return i;
		}
		
		return -1;
	}
	
	/**
	 * Tries the store app first through the market: scheme, and opens the web store page for this
	 * package only when no app handles that intent.
	 */
	protected void openStore() {
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
		    startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
		    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
		} 
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// Because referrerChecked is static, only the first ActBasica started in the process calls
		// trackInstallReferrer.
		if (tracker != null && !referrerChecked) {
			if (StateFlags.flags[0]) {
				Toast.makeText(this, "Llamando a comprobar referrer", Toast.LENGTH_SHORT).show();
			}
			tracker.trackInstallReferrer();
			referrerChecked = true;
		}
		
		// Paired with activityStop in onStop under the same usesAnalytics() test.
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
		
		// Added on every resume and removed in onPause, so the view never has two parents;
		// bringToFront keeps it above the views added in initViews.
		if (adView != null) {
			rootLayout.addView(adView, LayoutParamsFactory.create());
			adView.bringToFront();
		}
		
		if (gameThread != null) {
			gameThread.setPaused(false);
		}
	}
	
	@Override
	protected void onPause() {
		// Runs the onResume steps in reverse before super.onPause: ads pause, the ad view is
		// removed, and the thread pauses.
		Ads.onPause(this);
		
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
		// Each recycle has its own try block, so one failing entry, such as a null one, does not
		// stop the remaining bitmaps from being freed.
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
	
	/**
	 * Shows the rating prompt and returns true while the stored 'rates_5_stars' count is below 2;
	 * otherwise it shows nothing and returns false. The count rises only when the positive button
	 * is tapped, so a user who declines is asked again on the next call. Example: with a count of
	 * 1, tapping yes opens the store, stores 2, sends the label 'rates_2', and later calls return
	 * false.
	 */
	public static boolean showRateDialog(boolean canCloseWindow, final Activity activity, final AnalyticsTracker tracker) {
		// Obtener las preferencias de la aplicacion.
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		if (prefs.getInt("rates_5_stars", 0) < 2) {
			Dialog dialog = MarketDialogs.buildDialogWithTwoListeners(
					activity, false, activity.getString(R.string.title_5_stars), 
					activity.getString(R.string.text_5_stars), 
					activity.getString(R.string.text_boton_5_stars_si), 
					activity.getString(R.string.text_boton_5_stars_no), 
					new DialogInterface.OnClickListener(){

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							MarketDialogs.openMarket(activity, activity.getPackageName());
							// Read again at click time instead of being reused from the outer
							// check, so the increment starts from the current stored value.
							int value = prefs.getInt("rates_5_stars", 0) + 1;
							// Guardar el numero de valoraciones en las preferencias.
							prefs.edit().putInt("rates_5_stars", value).commit();
							// Informar de la puntuacion a GA.
							if (tracker != null) {
								tracker.trackEvent("rates", "rate5stars", "rates_" + value, null);
							}
							Toast.makeText(activity, R.string.click_on_5_stars, Toast.LENGTH_LONG).show();
						}
						
					}, 
					new DialogInterface.OnClickListener(){
						
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							// Salir de la aplicacion.
							if (canCloseWindow) {
								activity.finish();
							}
						}
					});					
			dialog.show();
			
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Returns false without a dialog once 'shared_via_dialog' reaches 5, or when none of the three
	 * social apps is installed. Otherwise it shows a dialog with a dismiss button plus up to two
	 * share buttons and returns true.
	 */
	public static boolean showShareDialog(final ShareManager shareHelper, boolean canCloseWindow, 
			final Activity activity, final AnalyticsTracker tracker, boolean onRates) {
		// Obtener las preferencias de la aplicacion.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		if (prefs.getInt("shared_via_dialog", 0) >= 5) {
			return false;
		}
		else {
			// Comprobar que redes sociales estan instaladas.
			boolean facebook = shareHelper.isPackageInstalled("com.facebook.katana");
			boolean twitter = shareHelper.isPackageInstalled("com.twitter.android");
			boolean googlePlus = shareHelper.isPackageInstalled("com.google.android.apps.plus");
			if (!facebook && !twitter && !googlePlus) {
				return false;
			}
			else {
				String title = activity.getString(R.string.share_dialog_title);
				String text = activity.getString(R.string.share_dialog_text);
				String facebookText = activity.getString(R.string.share_dialog_fb);
				String twitterText = activity.getString(R.string.share_dialog_tw);
				String googlePlusText = activity.getString(R.string.share_dialog_gp);
				String noText = activity.getString(R.string.text_boton_5_stars_no);
				
				// Definir el listener para el boton de GooglePlus. Cuando se establece este listener, 
				// se incrementa en 1 el valor de counter.
				int counter = 0;
				DialogInterface.OnClickListener gplusListener = new DialogInterface.OnClickListener() {    					
        			
					@Override
        			public void onClick(DialogInterface arg0, int arg1) {
        				shareHelper.shareToGooglePlus(activity.getString(R.string.share_text), 
        						"INSTALL_APP", activity.getPackageName());
        			}
    					
				};
				if (!googlePlus) {
					gplusListener = null;
				}
				else {
					counter++;
				}
				
				// Definir el listener para el boton del facebook. Cuando no es null, hay que 
				// incrementar en 1 el valor de counter.
				DialogInterface.OnClickListener facebookListener = new DialogInterface.OnClickListener() {    					
       			
					@Override
        			public void onClick(DialogInterface arg0, int arg1) {
        				shareHelper.shareToFacebook(activity.getString(R.string.subject_share_text), activity.getString(R.string.share_text));
        			}
    					
				};
				if (!facebook) {
					facebookListener = null;
				}
				else {
					counter++;
				}
				
				// Definir el listener para el boton del twitter. Cuando no es null, hay que 
				// incrementar en 1 el valor de counter. Se muestra un boton del twitter
				// solo si hay menos de 2 botones.				
				DialogInterface.OnClickListener twitterListener = new DialogInterface.OnClickListener() {    					
       			
					@Override
        			public void onClick(DialogInterface arg0, int arg1) {
        				shareHelper.shareToTwitter(activity.getString(R.string.subject_share_text), activity.getString(R.string.share_text));
        			}
    					
				};
				// Twitter gets a button only when fewer than two other apps did, which caps the
				// dialog at two share buttons. Example: with Google+ and Facebook installed the
				// counter is 2 and Twitter is left out; with only Facebook and Twitter, both
				// appear.
				if (counter < 2 && twitter) {
					counter++;					
				}
				else {
					twitterListener = null;
				}			
				
				// Slot 0 always holds the dismiss button, so both arrays need counter + 1 entries.
				DialogInterface.OnClickListener onClickListeners[] = new DialogInterface.OnClickListener[counter + 1];
				String texts[] = new String[counter + 1];
				
			    
				onClickListeners[0] = new DialogInterface.OnClickListener() {
					   
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
					}
					};
				texts[0] = noText;
			    
				// Reused as the next free slot index and ends equal to the number of filled slots;
				// 'counter < 3' here is the earlier 'counter < 2' test shifted by the leading
				// dismiss slot.
				counter = 1;
				if (googlePlus) {
					onClickListeners[counter] = gplusListener;
					texts[counter] = googlePlusText;
					counter++;
				}
				if (facebook) {
					onClickListeners[counter] = facebookListener;
					texts[counter] = facebookText;
					counter++;
				}
				if (counter < 3 && twitter) {
					onClickListeners[counter] = twitterListener;
					texts[counter] = twitterText;
					counter++;
				}
								
				Dialog dialog = null;
				// Chooses the one-, two- or three-button builder by the total number of buttons;
				// any other count returns false with no dialog shown.
				if (counter == 1) {
					dialog = MarketDialogs.buildDialogWithListener(activity, onRates, title, text, texts[0], onClickListeners[0]);
				}
				else if (counter == 2) {
					dialog = MarketDialogs.buildDialogWithTwoListeners(activity, onRates, title, text, texts[0], texts[1], 
							onClickListeners[0], onClickListeners[1]);
				}
				else if (counter == 3) {
					dialog = MarketDialogs.buildDialog(activity, onRates, title, text, texts[0], texts[1], texts[2], onClickListeners[0], onClickListeners[1], onClickListeners[2]);
				}
				else {
					return false;
				}
				
				dialog.show();
				
				// Se construye tambien el dialogo con las tres redes, pero no se muestra.
				MarketDialogs.buildDialog(
						activity, 
						false, 
	    				title, 
	    				text, 
	    				facebookText, 
	    				twitterText, 
	    				googlePlusText,
	    				facebookListener,
	    				twitterListener,					    				
	    				gplusListener

	    		);
	    		
	    		return true;
			}			
		}		
	}
	
	/**
	 * Subclasses add their views to rootLayout here; it is called in onCreate before the thread
	 * starts and before the content view is set.
	 */
	protected abstract void initViews();
	
	/**
	 * Read once in onCreate; when it returns true, onCreate creates and starts a RepeatingThread
	 * with threadIntervalMs.
	 */
	protected abstract boolean hasGameThread();
	
	protected abstract void onTick();
	
	/**
	 * Checked in both onStart and onStop, so the EasyTracker start and stop calls happen under the
	 * same condition.
	 */
	protected abstract boolean usesAnalytics();
	
	/**
	 * Passed to Ads.getAdView in onCreate; if the result is null, no ad view is attached.
	 */
	protected abstract Ads.AdType getAdType();
	
}
