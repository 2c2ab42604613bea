/*
 * Builds a screen of four colored tiles stacked in a column; three of them start a share through
 * shareHelper, and share callbacks add 25 gems once per share type. initViews loads the persisted
 * share flags and sizes the layout in computeShopLayout. It then creates the common counter, birds
 * and back button before the tiles, which depend on the computed row1Y, shopX and tile size. No
 * game thread, analytics or ad type is used.
 */
package laser.freegames.laserpointersimulator;

import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import infsa.laser.laserpointersimulator.R;
import laser.freegames.Ads;

public class ActTienda extends ActComunLS {

    // ---- Share states (tracked independently) ----
    private boolean fbShared, twShared, gpShared;

    // ---- Reference dimensions for sizing math ----
    private final int refWidthA = 630, refSmallWidth = 150, refWidthB = 630, refHeight = 300;

    // ---- Computed layout values ----
    private int fillerHeight, fillerWidth;
    // tileHeight/tileWidth: each colored button tile
    private int tileHeight, tileWidth;
    // shopX: horizontal start position of the tile column
    private int shopX;
    // row1Y–row4Y: heights of the layout rows; row1Y is then used as the top of the tiles
    private int row1Y, row2Y, row3Y, row4Y;

    // ---- Layout weights (percentages for vertical spacing) ----
    private int weightA = 10, weightB = 1, weightC = 3, weightD = -1;

    // ---- Button tiles ----
    private ImageView blueTile, yellowTile, magentaTile, redTile;

    @Override
    public void onShareResult(int resultCode, int requestCode) {
        // Grants 25 gems once per share type, with no toast on a repeat share. It uses the same
        // preference keys as the selection screen, so a reward earned there blocks this one once
        // the flags are reloaded.
        if (requestCode == 88402) {
            if (!fbShared) {
                ActMenuPrincipal.addGems(25);
                ActMenuPrincipal.saveGems();
                scoreText.setText("" + ActMenuPrincipal.getGems());
                fbShared = true;
                prefs.edit().putBoolean("fb_shared", true).commit();
            }
            tracker.trackEvent("action_result", "gplus_share", "gplus_shared", null);
        } else if (requestCode == 88401) {
            if (!twShared) {
                ActMenuPrincipal.addGems(25);
                ActMenuPrincipal.saveGems();
                scoreText.setText("" + ActMenuPrincipal.getGems());
                twShared = true;
                prefs.edit().putBoolean("tw_shared", true).commit();
            }
            tracker.trackEvent("action_result", "gplus_share", "gplus_shared", null);
        } else if (requestCode == 88403) {
            // Only result 2 grants; result 1 only tracks a cancel.
            if (resultCode == 2) {
                if (!gpShared) {
                    ActMenuPrincipal.addGems(25);
                    ActMenuPrincipal.saveGems();
                    scoreText.setText("" + ActMenuPrincipal.getGems());
                    gpShared = true;
                    prefs.edit().putBoolean("gp_shared", true).commit();
                }
                tracker.trackEvent("action_result", "gplus_share", "gplus_shared", null);
            } else if (resultCode == 1) {
                tracker.trackEvent("action_result", "gplus_share", "gplus_cancel_share", null);
            }
        }
    }

    @Override
    protected void initViews() {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        fbShared = prefs.getBoolean("fb_shared", false);
        twShared = prefs.getBoolean("tw_shared", false);
        gpShared = prefs.getBoolean("gp_shared", false);

        computeShopLayout();
        setupGemCounter();
        setupBirds(false);
        setupBackButton();
        createShopButtons();
    }

    @Override
    protected boolean hasGameThread() {
        return false;
    }

    @Override
    protected void onTick() {
    }

    @Override
    protected boolean usesAnalytics() {
        return false;
    }

    @Override
    protected Ads.AdType getAdType() {
        return null;
    }

    /**
     * Computes the shop layout. Grows the spacing weights until the tiles
     * and the filler fit into the screen width.
     */
    private void computeShopLayout() {
        int layoutW = screenWidth * 98 / 100;
        int layoutH = screenHeight - adHeight;
        // Example with layoutH 1000 and layoutW 1058: the first pass has weights 11, 2 and 4 and
        // weightD (83/6)*4 = 52; rows are 110, 20, 40 and 520; filler is 250; tileHeight is 130,
        // tileWidth is 546 and fillerWidth is 525. Both widths fit within 1058, so the loop ends.
        do {
            weightA += 1; weightB += 1; weightC += 1;
            // Integer division by 6 happens before the multiplication by 4, so weightD only takes
            // multiples of 4.
            weightD = (100 - weightA - weightB - weightC) / 6 * 4;
            // Row heights as percentages of the available height
            row1Y = layoutH * weightA / 100;
            row2Y = layoutH * weightB /100;
            row3Y = layoutH * weightC /100;
            row4Y = layoutH * weightD /100;
            // row2Y is subtracted four times.
            fillerHeight = layoutH - row1Y - row2Y *4 - row3Y - row4Y;
            tileHeight = row4Y/4;
            tileWidth = tileHeight * refWidthA / refSmallWidth;
            fillerWidth = fillerHeight * refWidthB / refHeight;
        }while (fillerWidth > layoutW || tileWidth > layoutW);
        // Center the content vertically between the top and the ad area.
        topMargin = row1Y;
        // Centers the four-tile stack in the space below row1Y. Example continued: 110 + (1000 -
        // 520 - 110)/2 = 295, so the tiles span 295 to 815.
        row1Y += ((screenHeight - adHeight) - tileHeight * 4 - row1Y) / 2;
        shopX = (screenWidth - tileWidth) / 2;
    }

    /** Four colored button tiles stacked in a column. */
	private void createShopButtons() {
        // Each tile sits tileHeight below the previous one, and each tile shows only a solid
        // background color.
        blueTile = createImage(shopX, row1Y, tileWidth, tileHeight, null, rootLayout);
        blueTile.setBackgroundColor(Color.BLUE);
        blueTile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareHelper.shareToFacebook(getString(R.string.subject_share_text), getString(R.string.share_text));
            }
        });
        yellowTile = createImage(shopX, row1Y + tileHeight, tileWidth, tileHeight, null, rootLayout);
        yellowTile.setBackgroundColor(Color.YELLOW);
        yellowTile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareHelper.shareToTwitter(getString(R.string.subject_share_text), getString(R.string.share_text));
            }
        });
        magentaTile = createImage(shopX, row1Y + tileHeight*2, tileWidth, tileHeight, null, rootLayout);
        magentaTile.setBackgroundColor(Color.MAGENTA);
        magentaTile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareHelper.shareToGooglePlus(getString(R.string.share_text), "INSTALL_APP", getPackageName());
            }
        });
        redTile = createImage(shopX, row1Y + tileHeight*3, tileWidth, tileHeight, null, rootLayout);
        redTile.setBackgroundColor(Color.RED);
        redTile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
	}

}
