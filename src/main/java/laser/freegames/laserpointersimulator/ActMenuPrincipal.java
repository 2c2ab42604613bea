/*
 * Shows the main menu and owns the gem count used by the other screens, kept in a static field and
 * stored in preferences under "monedas". initViews loads gems and covers the screen with a
 * centered background. It places a laser menu above the middle and a bird menu below it, and adds
 * share buttons that start hidden. Each menu is a pair of images at one spot whose visibilities
 * onTick flips, so they alternate as an animation. loadGems needs prefs set by initViews first,
 * and saveGems writes nothing until then.
 */
package laser.freegames.laserpointersimulator;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import infsa.laser.laserpointersimulator.R;

import laser.freegames.Ads;

/** Main menu: laser game, bird game and share buttons. */
public class ActMenuPrincipal extends ActBasica {

	private ImageView[] laserViews = new ImageView[2];
	private ImageView[] birdViews = new ImageView[2];
	private ImageView fbShareView, twitterShareView, gplusShareView;
	private BitmapDrawable[] laserDrawables = new BitmapDrawable[2];
	private BitmapDrawable[] birdDrawables = new BitmapDrawable[2];

	private BitmapDrawable fbShareDownDrawable, twitterShareDownDrawable, gplusShareDownDrawable;
	private BitmapDrawable fbShareUpDrawable, twitterShareUpDrawable, gplusShareUpDrawable;
	private int menuWidth, menuHeight, menuX, menuY; // Menu layout

	private int birdX, birdY;

   public static String gemsKey = "monedas";
	private static SharedPreferences prefs;
	/**
	 * Static and shared: the laser and bird screens read it and add to it, and only saveGems
	 * writes it to storage.
	 */
	private static int gems;

	@Override
	protected void initViews() {
    Ads.initialize(this);


		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		loadGems();

		Resources res = getResources();

		// Scale the background so that it covers the whole screen
		int bgWidth = 1024, bgHeight = 1980, margin = 16;
		// Shrinks in 16 px steps while the image is larger than the screen on both sides, then
		// grows 1 px at a time until it covers both, keeping the 1024:1980 ratio. Example: a
		// 720x1280 screen stops at 720x1392, so the image sits at y = -56 and is cropped evenly.
		while (bgWidth > screenWidth && bgHeight > screenHeight) {
			bgWidth -= margin;
			bgHeight = (bgWidth * 1980) / 1024;
		}
		while (bgWidth < screenWidth || bgHeight < screenHeight) {
			bgWidth++;
			bgHeight = (bgWidth * 1980) / 1024;
		}
		// The bitmap is loaded at its reference size; the computed size is used only for
		// placement.
		BitmapDrawable backgroundDrawable = new BitmapDrawable(res, BitmapLoader.loadScaledBitmap(res, "fondo.png", 1024, 1980));
		bitmaps.add(backgroundDrawable);
		createImage((screenWidth - bgWidth) / 2, (screenHeight - bgHeight) / 2, bgWidth, bgHeight, backgroundDrawable, rootLayout);
		// Menus sit above and below the middle of the area above the ad, each offset 4% of that
		// height. Example: a 1000 px usable height gives 400 px square menus at y = 60 and y =
		// 540.
		int vMargin = (screenHeight - adHeight) * 4 / 100;

      // Calculate menu layout

      // Laser menu
      menuHeight = ((screenHeight - adHeight) * 40) / 100;
      menuWidth = menuHeight * 443 / 443;
      menuX = screenWidth / 2 - menuWidth / 2;
      menuY = ((screenHeight - adHeight) / 2) - vMargin - menuHeight;
      // Bird menu
      birdX = menuX;
      birdY = ((screenHeight - adHeight) / 2) + vMargin;

		// Create two interchangeable images for laser/mobile menu
		for (int i = 0; i < 2; i++) {
			laserDrawables[i] = new BitmapDrawable(res, BitmapLoader.loadScaledBitmap(res, "menu_laser_" + i + ".png", menuWidth, menuHeight));
			bitmaps.add(laserDrawables[i]);
			laserViews[i] = createImage(menuX, menuY, menuWidth, menuHeight, laserDrawables[i], rootLayout);
			// The two images start opposite, and onTick toggles both, so exactly one of each
			// pair is visible.
			laserViews[i].setVisibility(i == 0 ? View.GONE : View.VISIBLE);
			laserViews[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openLaserGame();
				}
			});
			// Create two interchangeable images for bird board
			birdDrawables[i] = new BitmapDrawable(res, BitmapLoader.loadScaledBitmap(res, "menu_bird_" + i + ".png", menuWidth, menuHeight));
			bitmaps.add(birdDrawables[i]);
			birdViews[i] = createImage(birdX, birdY, menuWidth, menuHeight, birdDrawables[i], rootLayout);
			birdViews[i].setVisibility(i == 0 ? View.GONE : View.VISIBLE);
			birdViews[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openBirdGame();
				}
			});

		}

		threadIntervalMs = 600;

		// Share buttons use 70% of the space right of the bird menu and keep a 152:96 ratio. They
		// stack upward from the bird menu's bottom with 30% of a button's height between them.
		int shareBtnWidth = ((((screenWidth - (birdX + menuWidth)) * 70) / 100)), shareBtnHeight = (shareBtnWidth * 96) / 152;
		int shareBtnX = birdX + menuWidth + (shareBtnWidth * 15) / 100;
		int shareSpacing = shareBtnHeight * 30 / 100;
		int shareBtn0Y = birdY + menuHeight - shareBtnHeight - ((shareSpacing + shareBtnHeight) * 0);
		int shareBtn1Y = birdY + menuHeight - shareBtnHeight - ((shareSpacing + shareBtnHeight) * 1);
		int shareBtn2Y = birdY + menuHeight - shareBtnHeight - ((shareSpacing + shareBtnHeight) * 2);
		fbShareUpDrawable = new BitmapDrawable(res, BitmapLoader.loadScaledBitmap(res, "xhdpi_boton_fb_share_up.png", shareBtnWidth, shareBtnHeight));
		fbShareDownDrawable = new BitmapDrawable(res, BitmapLoader.loadScaledBitmap(res, "xhdpi_boton_fb_share_down.png", shareBtnWidth, shareBtnHeight));

		twitterShareUpDrawable = new BitmapDrawable(res, BitmapLoader.loadScaledBitmap(res, "xhdpi_boton_twitter_share_up.png", shareBtnWidth, shareBtnHeight));
		twitterShareDownDrawable = new BitmapDrawable(res, BitmapLoader.loadScaledBitmap(res, "xhdpi_boton_twitter_share_down.png", shareBtnWidth, shareBtnHeight));

		gplusShareUpDrawable = new BitmapDrawable(res, BitmapLoader.loadScaledBitmap(res, "xhdpi_boton_gplus_share_up.png", shareBtnWidth, shareBtnHeight));
		gplusShareDownDrawable = new BitmapDrawable(res, BitmapLoader.loadScaledBitmap(res, "xhdpi_boton_gplus_share_down.png", shareBtnWidth, shareBtnHeight));

		fbShareView = createImage(shareBtnX, shareBtn2Y, shareBtnWidth, shareBtnHeight, fbShareUpDrawable, rootLayout);
		twitterShareView = createImage(shareBtnX, shareBtn1Y, shareBtnWidth, shareBtnHeight, twitterShareUpDrawable, rootLayout);
		gplusShareView = createImage(shareBtnX, shareBtn0Y, shareBtnWidth, shareBtnHeight, gplusShareUpDrawable, rootLayout);

		fbShareView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// This button opens ActTienda.
				Intent intent = new Intent(getApplicationContext(), ActTienda.class);
				startActivity(intent);
			}

		});
		// All three share buttons start hidden.
		fbShareView.setVisibility(View.GONE);

		twitterShareView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				shareHelper.shareToTwitter(getString(R.string.subject_share_text), getString(R.string.share_text));
			}

		});
		twitterShareView.setVisibility(View.GONE);

		gplusShareView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				shareHelper.shareToGooglePlus(getString(R.string.share_text), "INSTALL_APP", getPackageName());
			}

		});
		gplusShareView.setVisibility(View.GONE);

	}


	private void openLaserGame() {
		Intent intent = new Intent(getApplicationContext(), ActJuegoLaseres.class);
		startActivity(intent);
	}
	private void openBirdGame() {
		// Counts each bird game launch in AdConfig.adFrequency before starting it.
		AdConfig.adFrequency++;
		Intent intent = new Intent(getApplicationContext(), ActJuegoPajaro.class);
		startActivity(intent);
	}


	@Override
	protected boolean hasGameThread() {
		return true;
	}

	@Override
	protected void onTick() {
		// Posted to the UI thread because it changes views; both images of each pair flip on every
		// tick.
		runOnUiThread(new Runnable() {
			public void run() {
				// Blink laser/mobile images
				for (int i = 0; i < 2; i++) {
					laserViews[i].setVisibility(laserViews[i].getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
					birdViews[i].setVisibility(birdViews[i].getVisibility() == View.GONE ? View.VISIBLE : View.GONE);

				}
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		Ads.showIfReady(this);
	}

	/* CN: Controlador Eventos */
	@Override
	public void onBackPressed() {
		String title = getResources().getString(R.string.sure_exit);
		String btYes = getResources().getString(R.string.dialogYes);
		String btNo = getResources().getString(R.string.dialogNo);
		String btRate = getResources().getString(R.string.rate_app);
		buildExitDialog(getResources().getString(R.string.app_name), title, btYes, btNo, btRate).show();
    // Also forces an ad alongside the exit dialog.
    Ads.forceShow(this);
  }

	/*CN: Diálogos */
	private AlertDialog buildExitDialog(String title, String msg, String okText, String cancelText, String neutralText) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton(okText, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				finish();
			}
		});
		// The neutral button calls openStore instead of closing the activity.
		builder.setNeutralButton(neutralText, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
        openStore();

			}
		});
		builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}

		});
		return builder.create();
	}

	@Override
	public void onShareResult(int resultCode, int requestCode) {
	}

	public static void loadGems() {
		// prefs must already be set; initViews sets it just before calling this.
		gems = prefs.getInt(gemsKey, 0);
	}

	public static void saveGems() {
      // Skipped while prefs is unset, so calls made before the menu has started store nothing.
      if (prefs != null) {
		prefs.edit().putInt(gemsKey, gems).commit();
      }
	}

	public static int addGems(int n) {
		// Changes only the in-memory count; callers call saveGems to store it, as the bird screen
		// does.
		gems += n;
		return gems;
	}

	public static int getGems() {
		return gems;
	}

    @Override
    protected boolean usesAnalytics() {
        return true;
    }

    @Override
    protected Ads.AdType getAdType() {
        return Ads.AdType.ADMOB;
    }
}
