/*
 * Shows the laser selection screen: four stacked level tiles and a wider fifth tile, each drawn
 * active or inactive from a bitmask stored in preferences under "laser_blocked". Unlocking follows
 * the shared gem count held in ActMenuPrincipal. unlockByScore sets the bit of every level whose
 * threshold the gems reach. The static countUnlockedFor and unlockAndShowDialog let the bird game
 * detect new unlocks while this screen is not running. initViews reads preferences, unlocks and
 * lays out the tiles, and onResume repeats the unlock and redraws them. Tapping an unlocked tile
 * opens ActSeleccion, or ActLaserMovil for the fifth tile; a locked tile shows a dialog that
 * points to the bird game.
 */
package laser.freegames.laserpointersimulator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import infsa.laser.laserpointersimulator.R;

import laser.freegames.Ads;

/**
 * Laser selection screen: four laser tiles plus a wider fifth tile.
 * Lasers are unlocked by the gems collected in the bird game.
 */
public class ActJuegoLaseres extends ActComunLS implements ShareManager.ShareCallback {

	/**
	 * Whether the Google+ share reward was granted; read from "gp_shared" and written in
	 * onShareResult.
	 */
	private boolean gpShared;

	/**
	 * Static so the next screen can read them: selectedLevel is the tapped tile (0 for the fifth
	 * tile), and unlockedCount is how many levels the gems reached at tap time.
	 */
	public static int selectedTab, selectedLevel, unlockedCount;

	private static final int MAX_LEVELS = 5;
	/**
	 * Gems needed per level index; index 0 is 0 because level 0 is never locked. Example: 150 gems
	 * reach indices 1 (30) and 2 (100), so two levels unlock.
	 */
	private static final int[] unlockThresholds = { 0, 30, 100, 300, 800 };

	private boolean busy = false;
	private int unlockedMask = 0;
	/**
	 * Set by initViews so the first onResume, which follows right after, does not redraw tiles
	 * that were just built.
	 */
	private boolean skipNextOnResume = false;

	// Reference image dimensions (used to preserve aspect ratios)
	private final int ITEM1_REF_W = 630, ITEM1_REF_H = 150, ITEM2_REF_W = 630, ITEM2_REF_H = 300;

	// Weights for computing free-space slices (relative percentages).
	private int FREE_WEIGHT_X = 1, FREE_WEIGHT_Y = 3, FREE_WEIGHT_W = 10, FREE_WEIGHT_Z = -1;
	// Resulting computed rects
	private int x1, x2, x3, x4, x5;
	private int item2W, item2H, item5W, item5H;
	private int tileSlice, tileX;
	private int lastTileY;

	private int[] tileY = new int[MAX_LEVELS - 1];
	private ImageView fifthTileView;
	private int index = 0;

	private ImageView[] levelTileViews = new ImageView[MAX_LEVELS - 1];

	/**
	 * One bit per level, stored in "laser_blocked". A set bit in `unlockedMask` means the level is
	 * unlocked.
	 */
	private static final int[] MASK_VALUES = { 1, 1 << 1, 1 << 2, 1 << 3, 1 << 4 };

	/** Adds the given gems; if that unlocks new lasers, shows a dialog and returns true. */
	public static boolean unlockAndShowDialog(final Activity fromThis, int gemCost) {
		// Counts unlocked levels before and after adding, so the dialog appears only when a
		// threshold is crossed. Example: 25 gems plus 10 gives 35, the count goes from 0 to 1, and
		// the dialog is shown. Gems are not saved here; the caller saves them.
		int countBefore = countUnlockedFor(ActMenuPrincipal.getGems());
		ActMenuPrincipal.addGems(gemCost);
		int countAfter = countUnlockedFor(ActMenuPrincipal.getGems());
		boolean unlockedNew = countAfter > countBefore;
		if (unlockedNew) {
			// The dialog is posted to the UI thread so callers that are off that thread can use
			// this method.
			fromThis.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AlertDialog dlg = buildUnlockDialog(fromThis);
					dlg.show();
				}
			});
		}
		return unlockedNew;
	}

	public static AlertDialog buildUnlockDialog(Activity fromThis) {
		AlertDialog.Builder builder = new AlertDialog.Builder(fromThis);
		builder.setTitle(R.string.app_name);
		builder.setMessage(R.string.nuevos_laseres_desbloqueados);
		builder.setNegativeButton(R.string.texto_boton_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		return builder.create();
	}

	@Override
	protected void initViews() {
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		unlockedMask = prefs.getInt("laser_blocked", 0);
		gpShared = prefs.getBoolean("gp_shared", false);
		// Runs before layout so that createLevelDrawable already sees the levels unlocked by the
		// current gems.
		unlockByScore();

		initLayout();

		// Tick interval for the base class thread that drives the blinking in onTick.
		threadIntervalMs = 600;

		// Skip the refresh in the first onResume
		skipNextOnResume = true;
	}

	@Override
	protected boolean usesAnalytics() {
		return true;
	}

	@Override
	protected Ads.AdType getAdType() {
		return Ads.AdType.ADMOB;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!skipNextOnResume) {
			prefs = PreferenceManager.getDefaultSharedPreferences(this);
			// Gems may have changed in the bird game, so unlocks are recomputed before the tiles
			// are redrawn.
			unlockByScore();
			unlockedMask = prefs.getInt("laser_blocked", 0);
			refreshLevelImages();
		} else {
			skipNextOnResume = false;
		}
		Ads.showIfReady(this);
	}

	@Override
	protected boolean hasGameThread() {
		return true;
	}

	@Override
	protected void onTick() {
		runOnUiThread(new Runnable() {

			public void run() {
				// Blink birds
				birdViews[0].setVisibility(birdViews[0].getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
				birdViews[1].setVisibility(birdViews[1].getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
			}
		});
	}

	/* CN: Layout */
	private void initLayout() {
		computeLayout();
		createLevelButtons();
		setupGemCounter();

		setupBirds(false);

		setupBackButton();
	}

	// Define positions and sizes of items (starts with very large items and scales down if they don't fit)
	private void computeLayout() {
		// Each pass raises the top, gap and x3 weights by one percent, which shrinks the tile band
		// x4. The loop stops once both long sides fit in 98% of the screen width. First pass:
		// weights 11, 2 and 4 give Z = (100-17)/6*4 = 52, so x1 = 11%, x4 = 52% and x5 =
		// 100-11-8-4-52 = 25% of the usable height.
		int shrink_pct = 98;
		int maxHeight = screenWidth * shrink_pct / 100, screenHeight2 = screenHeight - adHeight;
		do {

			FREE_WEIGHT_W++;
			FREE_WEIGHT_X++;
			FREE_WEIGHT_Y++;
			FREE_WEIGHT_Z = (100 - FREE_WEIGHT_W - FREE_WEIGHT_X - FREE_WEIGHT_Y) / 6 * 4;
			x1 = FREE_WEIGHT_W * screenHeight2 / 100;
			x2 = FREE_WEIGHT_X * screenHeight2 / 100;
			x3 = FREE_WEIGHT_Y * screenHeight2 / 100;
			x4 = FREE_WEIGHT_Z * screenHeight2 / 100;
			// x5 is what remains after the top margin, four gaps, x3 and the tile band; it becomes
			// the fifth tile's height.
			x5 = screenHeight2 - x1 - x2 * 4 - x3 - x4;
			tileSlice = x4 / 4;

			// Define item 2 size
			item2W = tileSlice;
			// The long side comes from the 630x150 reference ratio; for example, a 100 px slice
			// gives 420 px.
			item2H = item2W * ITEM1_REF_W / ITEM1_REF_H;

			// Define item 5 size
			item5W = x5 * ITEM2_REF_W / ITEM2_REF_H;
			item5H = x5;

		} while (item5W > maxHeight || item2H > maxHeight);
		topMargin = x1;
		// Top of the first tile
		int shelf_1_y = x1;
		// Both tiles take the smaller long side, and their short sides are recomputed from the
		// reference ratios so neither image is stretched.
		item5W = Math.min(item2H, item5W);
		item2H = item5W;
		item2W = item2H * ITEM1_REF_H / ITEM1_REF_W;
		item5H = item5W * ITEM2_REF_H / ITEM2_REF_W;
		// Centers the tiles horizontally, using item2H, which is passed to createImage in the
		// width position.
		tileX = (screenWidth - item2H) / 2;

		// Tiles stack downward from x1, and each step is one tile's short side plus the gap x2;
		// the fifth tile starts after four steps.
		tileY[0] = (shelf_1_y + (item2W + x2) * 0);
		tileY[1] = (shelf_1_y + (item2W + x2) * 1);
		tileY[2] = (shelf_1_y + (item2W + x2) * 2);
		tileY[3] = (shelf_1_y + (item2W + x2) * 3);
		lastTileY = (shelf_1_y + (item2W + x2) * 4);
	}

	/** Creates (and attaches) the level tiles and the fifth tile. */
	private void createLevelButtons() {
		// - - - - - - - - - Level buttons - - - - - - - - - - - - - -
		for (int i = 0; i < MAX_LEVELS - 1; i++) {

			levelTileViews[i] = createImage(tileX, tileY[i], item2H, item2W, createLevelDrawable("" + i, item2H, item2W, i), rootLayout);
			levelTileViews[i].setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (!busy) {
						// index is also read by buildPurchaseDialog to pick the gem threshold it
						// shows.
						index = indexOf(v, levelTileViews);
						ActJuegoLaseres.selectedTab = 0;
						ActJuegoLaseres.selectedLevel = index;
						// Any index above 0 whose mask bit is clear is locked; level 0 always
						// opens.
						if (index > 0 && ((unlockedMask & MASK_VALUES[index]) == 0)) {
							// Level locked: show unlock dialog
							AlertDialog dlg = buildPurchaseDialog();
							dlg.show();
						} else {
							// Refreshed just before leaving so the next screen reads the current
							// count.
							unlockedCount = unlockByScore();
							openSelection();
						}
					}
				}
			});
		}
		// - - - - - - - Fifth tile - - - - - - - - - -
		fifthTileView = createImage(tileX, lastTileY, item5W, item5H, createLevelDrawable("4", item5W, item5H, MAX_LEVELS - 1), rootLayout);
		fifthTileView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!busy) {
					// The fifth tile checks mask bit 4 but reports selectedLevel 0 and opens
					// ActLaserMovil.
					index = MAX_LEVELS - 1;
					ActJuegoLaseres.selectedTab = 0;
					ActJuegoLaseres.selectedLevel = 0;
					if (index > 0 && ((unlockedMask & MASK_VALUES[index]) == 0)) {
						// Level locked: show unlock dialog
						AlertDialog dlg = buildPurchaseDialog();
						dlg.show();
					} else {
						unlockedCount = unlockByScore();
						startActivity(new Intent(getApplicationContext(), ActLaserMovil.class));
					}

				}
			}
		});
	}

	private void refreshLevelImages() {
		for (int i = 0; i < MAX_LEVELS - 1; i++) {
			// The old drawable is dropped from bitmaps before its replacement is made, so the list
			// does not keep stale tile images; createLevelDrawable adds the new one.
			bitmaps.remove(levelDrawables[i]);
			levelTileViews[i].setImageDrawable(createLevelDrawable("" + i, item2H, item2W, i));
		}
		bitmaps.remove(levelDrawables[MAX_LEVELS - 1]);
		fifthTileView.setImageDrawable(createLevelDrawable("4", item5W, item5H, MAX_LEVELS - 1));
	}

	private BitmapDrawable[] levelDrawables = new BitmapDrawable[MAX_LEVELS];

	private BitmapDrawable createLevelDrawable(String suffix, int width, int height, int levelIndex) {
		Resources res = getResources();
		// Level 0 always uses "activado_"; other levels use "desactivado_" while their bit is
		// clear. For example, a locked level 2 loads "desactivado_2.png".
		String file = levelIndex != 0 && !isUnlocked(levelIndex) ? "desactivado_" + suffix + ".png" : "activado_" + suffix + ".png";
		levelDrawables[levelIndex] = new BitmapDrawable(res, BitmapLoader.loadScaledBitmap(res, file, width, height));
		bitmaps.add(levelDrawables[levelIndex]);
		return levelDrawables[levelIndex];
	}

	private boolean isUnlocked(int level) {
		return (unlockedMask & MASK_VALUES[level]) != 0;
	}

	private void openSelection() {
		Intent intent = new Intent(getApplicationContext(), ActSeleccion.class);
		startActivity(intent);
	}

	/** Marks a level as unlocked via SharedPreferences bitmask. */
	private void unlockLevel(int level) {
		// This class only ever sets bits, so a stored unlock remains.
		unlockedMask = unlockedMask | MASK_VALUES[level];
		// commit writes synchronously, so a later read of "laser_blocked" in onResume sees the new
		// mask.
		prefs.edit().putInt("laser_blocked", unlockedMask).commit();
	}

	/** Unlocks all levels reached by the user's gems. Returns how many levels the gems reach. */
	private int unlockByScore() {
		int gems = ActMenuPrincipal.getGems();
		int count = 0;
		// Starts at 1 because level 0 needs no gems.
		for (int i = 1; i < unlockThresholds.length; i++) {
			if (gems >= unlockThresholds[i]) {
				count++;
				unlockLevel(i);
			}
		}
		return count;
	}

	/**
	 * Uses the same threshold count as unlockByScore but leaves preferences alone, so other
	 * activities can call it.
	 */
	public static int countUnlockedFor(int gems) {
		int count = 0;
		for (int i = 1; i < unlockThresholds.length; i++) {
			if (gems >= unlockThresholds[i]) {
				count++;
			}
		}
		return count;
	}

	private AlertDialog buildPurchaseDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String title = getString(R.string.unlock);
		String msg;
		gpShared = true;
		// If already shared, show no Google+ option
		if (gpShared) {
            // "gemas1" is replaced with the selected level's threshold; index 3 gives 300.
            msg = getString(R.string.necesitas_x_gemas).replace("gemas1", unlockThresholds[index] + "").replace("gamename", "Blue Bird game");
        } else {
            msg = getString(R.string.necesitas_x_gemas_con_gp).replace("gemas1", unlockThresholds[index] + "").replace("gemas2", "20")
                    .replace("gamename", "Blue Bird game");

        }

		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton(R.string.texto_boton_birds_game, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Counts toward AdConfig.adFrequency before opening the bird game, as the main
				// menu does.
				AdConfig.adFrequency++;
				openBirdGame();
			}
		});
		builder.setNegativeButton("Understood", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		// If not shared, show Google+ share option
		if (!gpShared) {
			// A builder holds one negative button, so this replaces "Understood" whenever it is
			// set.
			builder.setNegativeButton(R.string.google_plus, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					shareHelper.shareToGooglePlus(getString(R.string.share_text), "INSTALL_APP", getPackageName());
				}
			});
		}
		return builder.create();
	}

	private void openBirdGame() {
		Intent intent = new Intent(getApplicationContext(), ActJuegoPajaro.class);
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	private static final int PLUS_REQUEST_CODE = 88403;

	@Override
	public void onShareResult(int resultCode, int requestCode) {
		// Result code 2 grants 20 gems, saves them at once, updates the counter and stores the
		// shared flag; result code 1 only logs a cancel.
		if (requestCode == PLUS_REQUEST_CODE) {
			if (resultCode == 2) {
				// Rewarded for sharing: add gems then unlock levels
				ActMenuPrincipal.addGems(20);
				ActMenuPrincipal.saveGems();
				scoreText.setText("" + ActMenuPrincipal.getGems());
				gpShared = true;
				prefs.edit().putBoolean("gp_shared", true).commit();
				tracker.trackEvent("action_result", "gplus_share", "gplus_shared", null);
			} else if (resultCode == 1) {
				tracker.trackEvent("action_result", "gplus_share", "gplus_cancel_share", null);

			}
		}
	}

}
