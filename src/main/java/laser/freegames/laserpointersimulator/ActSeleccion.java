/*
 * Shows the selected laser at the bottom of the screen and, while its touch pad is held, shows a
 * beam image, plays the level's sound, vibrates and blinks the flash, according to three toggles
 * kept in shared preferences. initViews reads the saved toggles and the chosen laser and color
 * from ActJuegoLaseres. computeLayout then fixes every size and position before the bitmaps are
 * scaled to them and the views are placed. Every fifth tap, up to the fifteenth, tries a rate or
 * share dialog, alternating which one comes first, and static counters cap how often each can
 * appear. Share callbacks grant 20 gems once per share type and persist the grant flags.
 */
package laser.freegames.laserpointersimulator;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.Random;

import infsa.laser.laserpointersimulator.R;
import laser.freegames.Ads;
import laser.freegames.util.MarketDialogs;

public class ActSeleccion extends ActComunLS {

    /**
     * Indexed by colorIndex to build the ray file names in loadRayImage.
     */
    private static final String[] rayColorNames = {"verde", "rojo", "lila", "azul"};

    protected int levelIndex;      // which laser model
    protected int colorIndex;      // which color

    /** Spacing unit, 1% of the screen height*/
    int margin;
    /** Laser image dimensions and position*/
    int laserWidth, laserHeight, laserX, laserY;
    /** Ray dimensions and position; the ray image starts above the screen and ends at rayY*/
    int rayWidth, rayX, rayY, rayOffsetY;
    /** Touch/gesture area dimensions and position over the laser pad*/
    int touchWidth, touchHeight, touchX, touchY;

    // Toggle buttons (sound / vibration / flash)
    int soundWidth, soundHeight, soundX, soundY;
    int vibraWidth, vibraHeight, vibraX, vibraY;
    int bulbWidth, bulbHeight, bulbX, bulbY;

    // Info panel on the right of the laser
    protected int infoWidth, infoHeight, infoX, infoY;


    /**
     * These mirror the sound_on, vibra_on and brilla_on preferences; initViews overwrites these
     * defaults with the saved values.
     */
    protected boolean soundOn = true;
    protected boolean vibraOn = true;
    protected boolean flashOn = true;
    /**
     * True between ACTION_DOWN and ACTION_UP or ACTION_CANCEL on the pad; the toggle buttons
     * ignore clicks while it is set.
     */
    protected boolean isPressed = false;


    protected int levelCount = 1;
    protected int tapGoal = 5;
    int[] levelProgress = new int[levelCount];

    /**
     * Reference sizes indexed by levelIndex; computeLayout divides by these entries and by
     * laserHeights, so none may be zero.
     */
    protected int[] laserWidths = {390, 197, 197};
    protected int[] laserHeights = {93, 59, 59};
    /** Ray widths per laser and color*/
    protected int[][] rayWidths = {
            {223, 223, 223, 223},
            {66, 66, 66},
            {78, 68, 68}
    };
    /** Ray heights per laser and color*/
    protected int[][] rayHeights = {
            {1007, 1007, 1007, 1007},
            {510, 450, 450},
            {262, 262, 262}
    };
    /**
     * With every entry false, computeLayout takes the rayOffsetYArr branch for rayY.
     */
    protected boolean[] hasFlashLevel = {false, false, false, false};
    /** X offset of the ray origin on the laser image.*/
    protected int[] rayOffsetX = {52, 48, 48, 48};
    /** Y offset of the ray origin on the laser image.*/
    protected int[] rayOffsetYArr = {122, 148, 148, 148};

    /** Aspect ratio of the sound button image*/
    protected final int soundHeightNum = 92, soundHeightDen = 119;
    /** Aspect ratio of the vibration button image*/
    protected final int vibraHeightNum = 108, vibraHeightDen = 112;
    /** Aspect ratio of the bulb button image*/
    protected final int bulbHeightNum = 100, bulbHeightDen = 100;
    /** Aspect ratio of the info panel*/
    protected final int infoHeightNum = 460, infoHeightDen = 241;

    /**
     * These are static, so the caps of one rate dialog and three share dialogs hold across every
     * instance of this activity in the same process.
     */
    public static int rateDialogCount = 0;
    public static int shareDialogCount = 0;
    /**
     * Chooses which dialog the tap handler tries first; it is randomized per instance and flipped
     * after each attempt.
     */
    private boolean bonusFirst;

    /**
     * Counts pad presses since initViews; every fifth press below 17 (presses 5, 10 and 15)
     * triggers a dialog attempt.
     */
    private int tapCount;
    private Random random;

    /**
     * Checked first in every handler; while true, the pad and the toggles ignore input.
     */
    private boolean inputLocked = false;

    /** Flash controller*/
    private FlashlightController flashController;
    /** Beam while touched*/
    ImageView rayImage;
    /** Touch area over the laser and the laser image.*/
    ImageView touchArea, laserImage;
    private BitmapDrawable rayDrawable, laserDrawable;
    // Share states

    private boolean fbShared, twShared, gpShared;
    // Views on the side panels

    private ImageView soundOnView, soundOffView;
    private ImageView vibraOnView, vibraOffView;
    private ImageView bulbGreyView, bulbOnView, bulbOffView;
    private BitmapDrawable soundOnDrawable, soundOffDrawable;
    private BitmapDrawable vibraOnDrawable, vibraOffDrawable;
    private BitmapDrawable bulbGreyDrawable, bulbOnDrawable, bulbOffDrawable;
    /**
     * A static flag that is set on a pad press and cleared on release, in both cases only while
     * flashOn is true.
     */
    static boolean isFlashing = false;

    @Override
    protected void initViews(){
        SoundPlayer.load(getApplicationContext());

        // prefs must be assigned before setSoundEnabled and setVibrationEnabled below, because
        // both commit through it.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        soundOn = prefs.getBoolean("sound_on", true);
        vibraOn = prefs.getBoolean("vibra_on", true);
        flashOn = prefs.getBoolean("brilla_on", true);

        fbShared = prefs.getBoolean("fb_shared", false);
        twShared = prefs.getBoolean("tw_shared", false);
        gpShared = prefs.getBoolean("gp_shared", false);

        random = new Random();
        bonusFirst = random.nextBoolean();
        tapCount = 0;
        // Both indices come from static selections on ActJuegoLaseres and must be set before
        // arrangeControls, because the sizes and file names depend on them.
        levelIndex = ActJuegoLaseres.selectedTab;
        colorIndex = ActJuegoLaseres.selectedLevel;
        arrangeControls();
        // Called after arrangeControls because they toggle views it creates; they also commit the
        // values just loaded back to preferences.
        setSoundEnabled(soundOn);
        setVibrationEnabled(vibraOn);
        // If construction throws, flashController stays null, and every later use checks for null.
        try {
            flashController = new FlashlightController();
        } catch (Exception e) {
            e.printStackTrace();
        }
        threadIntervalMs = 600L;
    }

    @Override
    protected boolean hasGameThread() {
        return true;
    }

    @Override
    protected void onTick() {
        // View visibility may only be changed on the UI thread, so the toggle is posted there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each call flips both bird views between GONE and VISIBLE; any other state, such
                // as INVISIBLE, becomes GONE.
                birdViews[0].setVisibility(birdViews[0].getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                birdViews[1].setVisibility(birdViews[1].getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected boolean usesAnalytics() {
        return true;
    }

    @Override
    protected Ads.AdType getAdType() {
        return Ads.AdType.ADMOB;
    }

    private void arrangeControls() {
        // Order matters: computeLayout sets every size the bitmap loaders scale to and every
        // position the views use, and updateBulbVisibility runs last because it needs the bulb
        // views.
        computeLayout();
        loadLaserImage(levelIndex);
        loadRayImage(levelIndex, colorIndex);
        setupRayViews(false);
        setupToggleButtons();
        setupBulbButtons();
        setupGemCounter();
        setupBirds(true);
        setupBackButton();
        updateBulbVisibility();
    }

    private void updateBulbVisibility() {
        // Below four unlocked items the flash is forced off for this session, without being saved
        // to preferences, and only the grey bulb shows; tapping it opens the explanatory dialog.
        if (ActJuegoLaseres.unlockedCount < 4) {
            flashOn = false;
            bulbGreyView.setVisibility(View.VISIBLE);
            bulbOnView.setVisibility(View.GONE);
            bulbOffView.setVisibility(View.GONE);
        } else {
            bulbGreyView.setVisibility(View.VISIBLE);
            bulbOnView.setVisibility(flashOn ? View.VISIBLE : View.GONE);
            bulbOffView.setVisibility(flashOn ? View.GONE : View.VISIBLE);
        }
    }

    void computeLayout() {
        // All math is integer, with multiplications before divisions. Example with screenHeight
        // 1000, adHeight 100 and levelIndex 0: available is 900, laserHeight is 405, laserY is 900
        // - 405 - 16 = 479, and laserWidth is 93*405/390 = 96.
        margin = screenHeight * 1 / 100;
        int available = screenHeight - adHeight;
        laserHeight = available * 45 / 100;
        laserY = available - laserHeight - laserHeight * 4 / 100;
        laserWidth = laserHeights[levelIndex] * laserHeight / laserWidths[levelIndex];
        laserX = screenWidth /2 - laserWidth /2;
        if (hasFlashLevel[levelIndex])
            rayY = laserY + laserHeight * 10 / 100 + 1;
        else
            rayY = laserY + laserHeight * rayOffsetYArr[levelIndex] / laserWidths[levelIndex] + 1;
        // Ray width and offset scale by laserWidth/laserHeights[levelIndex]. Example: rayWidth is
        // 223*96/93 = 230 and rayX is laserX + 53 - 115, which centers the ray on the scaled
        // rayOffsetX point. colorIndex must fall within the row for levelIndex; the rows hold 4, 3
        // and 3 entries.
        rayWidth = rayWidths[levelIndex][colorIndex] * laserWidth / laserHeights[levelIndex];
        rayX = laserX + (rayOffsetX[levelIndex] * laserWidth / laserHeights[levelIndex]) - rayWidth /2;
        rayOffsetY = -1;
        touchHeight = laserHeight * 80 / 100;
        // The pad is sized from laserHeight alone and centered horizontally on the laser; when
        // touchWidth exceeds laserWidth, touchX lies left of laserX.
        touchWidth = laserHeight * 40 / 100;
        touchY = laserY;
        touchX = laserX - (touchWidth - laserWidth)/2;

        // Toggle sizes derive from laserX, the free margin left of the laser, so a narrower margin
        // shrinks the buttons.
        soundWidth = laserX * 20 / 100;
        soundHeight = soundWidth * soundHeightNum / soundHeightDen;

        soundX = laserX * 30 / 100;
        soundY = (laserY - margin*3) + laserHeight - soundHeight - margin*2;
        vibraWidth = soundWidth;
        vibraHeight = (vibraWidth * vibraHeightNum) / vibraHeightDen;
        vibraX = soundX;
        // Buttons stack upward from soundY: the vibration button sits one soundHeight above the
        // top of the sound button, and the bulb sits another soundHeight above the vibration
        // button.
        vibraY = soundY - soundHeight - vibraHeight;
        bulbWidth = soundWidth + soundWidth/2;
        bulbHeight = (bulbWidth * bulbHeightNum) / bulbHeightDen;
        // The bulb is 1.5 times as wide as the sound button, so it is shifted left by 16% of its
        // own width.
        bulbX = soundX - (16*bulbWidth/100);
        bulbY = soundY - soundHeight - vibraHeight - soundHeight - bulbHeight;

        // Free space to the right of the laser.
        int infoSpace = screenWidth - laserX - laserWidth;
        infoWidth = infoSpace * 25 / 100;
        infoHeight = infoWidth * infoHeightNum / infoHeightDen;
        infoX = laserX + laserWidth + (infoSpace - infoWidth)/2;
        // The bottom of the panel lines up with the bottom of the sound button.
        infoY = soundY + soundHeight - infoHeight;
    }

    void setupRayViews(boolean shouldReverseZOrder) {
        // The flag decides whether the ray is added below or above the laser.
        laserImage = null;
        rayImage = null;
        touchArea = null;
        if (shouldReverseZOrder) {
            rayImage = createImage(rayX, rayOffsetY, rayWidth, rayY, rayDrawable, rootLayout);
            rayImage.setVisibility(View.GONE);
            laserImage = createImage(laserX, laserY, laserWidth, laserHeight, laserDrawable, rootLayout);
        }else {
            laserImage = createImage(laserX, laserY, laserWidth, laserHeight, laserDrawable, rootLayout);
            rayImage = createImage(rayX, rayOffsetY, rayWidth, rayY, rayDrawable, rootLayout);
            rayImage.setVisibility(View.GONE);
        }
        // The pad has no image and is created last, as the hit area for the handler below.
        touchArea = createImage(touchX, touchY, touchWidth, touchHeight, null, rootLayout);
        touchArea.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // While input is locked the event is not consumed.
                if (inputLocked) return false;
                // UP and CANCEL both end the press, so a gesture taken over by a parent still
                // hides the beam and stops the vibration.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL){
                    if (flashOn)
                        isFlashing = false;
                    rayImage.setVisibility(View.GONE);
                    if (vibraOn) {
                        VibrationHelper.cancel2(getApplicationContext());
                    }
                    isPressed = false;
                    return true; // consume event
                }else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                    // Each press shows the beam and starts whichever effects are enabled;
                    // flashController may be null if its construction failed.
                    rayImage.setVisibility(View.VISIBLE);

                    if (flashOn) {
                        isFlashing = true;
                        if (flashController != null)
                            flashController.startBlinking(10);
                    }
                    if (soundOn)
                        SoundPlayer.play(SoundPlayer.soundGroups[levelIndex][colorIndex], 0);
                    if (vibraOn) {
                        VibrationHelper.vibrate2(getApplicationContext());
                    }

                    isPressed = true;
                    // Pre-increment means presses 5, 10 and 15 reach the dialog logic, and press
                    // 20 and later fail tapCount < 17. Example: if bonusFirst is true at press 5,
                    // rate is tried first; bonusFirst then flips, so press 10 tries share first.
                    if (++tapCount % 5 == 0) {
                        if (tapCount < 17) {
                            // Alternate which dialog is tried first.
                            if (bonusFirst) {
                                boolean mustContinue = true;
                                // If the first one cannot be shown, try the other.
                                if (rateDialogCount < 1 && ActBasica.showRateDialog(false, ActSeleccion.this, tracker)) {
                                    mustContinue = false;
                                    rateDialogCount++;
                                }
                                // Share is tried only if rate was not shown, either because its
                                // cap was reached (so showRateDialog is skipped) or because
                                // showRateDialog returned false.
                                if (mustContinue && shareDialogCount < 3
                                        && ActBasica.showShareDialog(shareHelper, false, ActSeleccion.this, tracker, false)) {
                                    shareDialogCount++;
                                }
                            } else {
                                boolean mustContinue = true;
                                if (shareDialogCount < 3
                                        && ActBasica.showShareDialog(shareHelper, false, ActSeleccion.this, tracker, false)) {
                                    mustContinue = false;
                                    shareDialogCount++;
                                }
                                if (mustContinue && rateDialogCount < 1
                                        && ActBasica.showRateDialog(false, ActSeleccion.this, tracker))
                                    rateDialogCount++;
                            }
                            // Flips even when neither dialog appeared.
                            bonusFirst = !bonusFirst;
                        }//if (tapCount < 17)
                    }//if (tapCount % 5 == 0)
                    return true; // consume event
                }
                // Other actions, such as moves, are not consumed.
                return false;
            }
        });
    }



    /** Laser image*/
    protected void loadLaserImage(int levelIndex) {
        // Recycling frees the previous bitmap's pixels before the replacement is decoded; a
        // recycled bitmap must no longer be drawn.
        if (laserDrawable != null) {
            laserDrawable.getBitmap().recycle();
            laserDrawable = null;
        }
        Resources resources = getResources();
        // Example: levelIndex 1 gives laser1.png, scaled to laserWidth by laserHeight, so
        // computeLayout must run first.
        String laserDrawableName = "laser" + levelIndex + ".png";
        laserDrawable = new BitmapDrawable(resources, BitmapLoader.loadScaledBitmap(resources, laserDrawableName, laserWidth, laserHeight));
    }
	/**
	 * Each toggle is a pair of views with identical bounds, one per state; clicking the visible
	 * one switches to the other state. Clicks are ignored while the pad is held, so settings
	 * cannot change mid-press.
	 */
	private void setupToggleButtons() {
        Resources resources = getResources();
        soundOnDrawable = new BitmapDrawable(resources, BitmapLoader.loadScaledBitmap(resources, "sound_on.png", soundWidth, soundHeight));
        soundOnView = createImage(soundX, soundY, soundWidth, soundHeight, soundOnDrawable, rootLayout);
        soundOnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (inputLocked || isPressed) return;
                setSoundEnabled(false);
            }
        });
        soundOffDrawable = new BitmapDrawable(resources, BitmapLoader.loadScaledBitmap(resources, "sound_off.png", soundWidth, soundHeight));
        soundOffView = createImage(soundX, soundY, soundWidth, soundHeight, soundOffDrawable, rootLayout);
        soundOffView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (inputLocked || isPressed) return;
                setSoundEnabled(true);
            }
        });
        vibraOnDrawable = new BitmapDrawable(resources, BitmapLoader.loadScaledBitmap(resources, "vibra_on.png", vibraWidth, vibraHeight));
        vibraOnView = createImage(vibraX, vibraY, vibraWidth, vibraHeight, vibraOnDrawable, rootLayout);
        vibraOnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (inputLocked || isPressed) return;
                setVibrationEnabled(false);
            }
        });
        vibraOffDrawable = new BitmapDrawable(resources, BitmapLoader.loadScaledBitmap(resources, "vibra_off.png", vibraWidth, vibraHeight));
        vibraOffView = createImage(vibraX, vibraY, vibraWidth, vibraHeight, vibraOffDrawable, rootLayout);
        vibraOffView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (inputLocked || isPressed) return;
                setVibrationEnabled(true);
            }
        });
    }

    private void setupBulbButtons() {
        Resources resources = getResources();
        bulbGreyDrawable = new BitmapDrawable(resources, BitmapLoader.loadScaledBitmap(resources, "bombilla_gris.png", bulbWidth, bulbHeight));
        bulbGreyView = createImage(bulbX, bulbY, bulbWidth, bulbHeight, bulbGreyDrawable, rootLayout);
        // Unlike the other toggles, the grey bulb has no lock or press check; it only opens the
        // flash dialog.
        bulbGreyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buildFlashDialog().show();
            }
        });
        bulbOnDrawable = new BitmapDrawable(resources, BitmapLoader.loadScaledBitmap(resources, "bombilla_on.png", bulbWidth, bulbHeight));
        bulbOnView = createImage(bulbX, bulbY, bulbWidth, bulbHeight, bulbOnDrawable, rootLayout);
        bulbOnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (inputLocked || isPressed) return;
                setFlashEnabled(false);
            }
        });
        bulbOffDrawable = new BitmapDrawable(resources, BitmapLoader.loadScaledBitmap(resources, "bombilla_off.png", bulbWidth, bulbHeight));
        bulbOffView = createImage(bulbX, bulbY, bulbWidth, bulbHeight, bulbOffDrawable, rootLayout);
        bulbOffView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (inputLocked || isPressed) return;
                setFlashEnabled(true);
            }
        });
    }

    private AlertDialog buildFlashDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_name);
        builder.setMessage(R.string.super_flash_msg);
        builder.setNegativeButton(R.string.texto_boton_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        return builder.create();
    }

    /**
     * Visibility, field and preference change together; commit writes synchronously, so the value
     * survives an immediate exit.
     */
    private void setFlashEnabled(boolean enabled) {
        bulbOnView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        bulbOffView.setVisibility(enabled ? View.GONE : View.VISIBLE);
        flashOn = enabled;
        prefs.edit().putBoolean("brilla_on", enabled).commit();
    }

    /**
     * Same pattern under sound_on; initViews calls it with the loaded value to pick which view is
     * visible.
     */
    private void setSoundEnabled(boolean enabled) {
        soundOnView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        soundOffView.setVisibility(enabled ? View.GONE : View.VISIBLE);
        soundOn = enabled;
        prefs.edit().putBoolean("sound_on", enabled).commit();
    }

    /**
     * Same pattern under vibra_on.
     */
    private void setVibrationEnabled(boolean enabled) {
        vibraOnView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        vibraOffView.setVisibility(enabled ? View.GONE : View.VISIBLE);
        vibraOn = enabled;
        prefs.edit().putBoolean("vibra_on", enabled).commit();
    }

    /** Laser ray image*/
    protected void loadRayImage(int laserIndex, int colorIndex) {
        if (rayDrawable != null) {
            rayDrawable.getBitmap().recycle();
            rayDrawable = null;
        }
        Resources resources = getResources();
        // Example: colorIndex 0 and laserIndex 2 give rayo_verde2.png. The bitmap height is rayY,
        // so computeLayout must have set it.
        String rayDrawableName = "rayo_" + rayColorNames[colorIndex] + laserIndex + ".png";
        rayDrawable = new BitmapDrawable(resources, BitmapLoader.loadScaledBitmap(resources, rayDrawableName, rayWidth, rayY));
    }

    @Override
    protected void onResume() {
        super.onResume();
        Ads.showIfReady(this);
        // open here and release in onPause are tied to the activity being in the foreground; both
        // calls are skipped when the controller is null.
        if (flashController != null)
            flashController.open();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (flashController != null)
            flashController.release();
    }

    @Override
    public void onBackPressed(){
        // finish closes only this activity, without calling the superclass back handling.
        finish();
    }

    // Shows the confirmation dialog after a rewarded share
    private void showThanksDialog() {
        MarketDialogs.buildDialogWithListener(this, false,
                getString(R.string.shared_title),
                getString(R.string.shared_text),
                getString(R.string.shared_text_button),
                new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                }).show();
    }

    // Handles results from Facebook/Twitter/Google+ dialogs

    @Override
    public void onShareResult(int callbackResult, int shareType) {
        // Counts every callback, of any type or result, before the branches below.
        int shareCount = prefs.getInt("shared_via_dialog", 0);
        prefs.edit().putInt("shared_via_dialog", ++shareCount).commit();
        // Each branch grants 20 gems at most once, guarded by a flag loaded in initViews and
        // committed here; a repeat share gets a toast instead.
        if (shareType == 88402) {
            if (!fbShared) {
                ActMenuPrincipal.addGems(20);
                ActMenuPrincipal.saveGems();
                scoreText.setText("" + ActMenuPrincipal.getGems());
                fbShared = true;
                prefs.edit().putBoolean("fb_shared", true).commit();
                showThanksDialog();
                tracker.trackEvent("action_result", "facebook_share", "facebook", null);
            } else {
                Toast.makeText(ActSeleccion.this, getString(R.string.share_only_1_share), Toast.LENGTH_LONG).show();
            }
        } else if (shareType == 88401) {
            if (!twShared) {
                ActMenuPrincipal.addGems(20);
                ActMenuPrincipal.saveGems();
                scoreText.setText("" + ActMenuPrincipal.getGems());
                twShared = true;
                prefs.edit().putBoolean("tw_shared", true).commit();
                showThanksDialog();
                tracker.trackEvent("action_result", "twitter_share", "twitter", null);
            } else {
                Toast.makeText(ActSeleccion.this, getString(R.string.share_only_1_share), Toast.LENGTH_LONG).show();
            }
        } else if (shareType == 88403) {
            // For this type only result 2 grants and tracks a share; result 1 tracks a cancel, and
            // any other result changes nothing beyond the counter above.
            if (callbackResult == 2) {
                if (!gpShared) {
                    ActMenuPrincipal.addGems(20);
                    ActMenuPrincipal.saveGems();
                    scoreText.setText("" + ActMenuPrincipal.getGems());
                    gpShared = true;
                    prefs.edit().putBoolean("gp_shared", true).commit();
                    showThanksDialog();
                } else {
                    Toast.makeText(ActSeleccion.this, getString(R.string.share_only_1_share), Toast.LENGTH_LONG).show();
                }

                tracker.trackEvent("action_result", "gplus_share", "gplus_shared", null);
            } else if (callbackResult == 1) {
                tracker.trackEvent("action_result", "gplus_share", "gplus_cancel_share", null);
            }
        }
    }
}
