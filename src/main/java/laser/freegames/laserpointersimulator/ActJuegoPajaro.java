/*
 * Runs the bird mini game as a libGDX view that fills the activity, and answers the game's host
 * callbacks. The game reads the shared gem count from ActMenuPrincipal as its score. Gems it
 * awards go through ActJuegoLaseres.unlockAndShowDialog and are then saved immediately. The best
 * score is held in maxScore and stored under "RECORD_PAJARO", and pressing back asks for
 * confirmation before finishing.
 */
package laser.freegames.laserpointersimulator;

import aa.bb.cc.BirdGameView;
import aa.bb.cc.BirdGameHost;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import infsa.laser.laserpointersimulator.R;

import laser.freegames.Ads;

/** Hosts the bird mini game. */
public class ActJuegoPajaro extends ActBasicaLibgdx implements BirdGameHost {

	private int maxScore;
	private int unlockedCount = 0;
    private SharedPreferences prefs;

	@Override
	protected void initViews() {
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		unlockedCount = ActJuegoLaseres.countUnlockedFor(ActMenuPrincipal.getGems());
		// Loaded once here; saveRecord keeps this field and the stored value in step.
		maxScore = prefs.getInt("RECORD_PAJARO", 0);
		AndroidApplicationConfiguration configuration = new AndroidApplicationConfiguration();
		BirdGameView gameView = new BirdGameView(false, this,null);
        View gameLibgdxView = initializeForView(gameView, configuration);
		rootLayout = new RelativeLayout(this);
		rootLayout.addView(gameLibgdxView, LayoutParamsFactory.matchParent());
		setContentView(rootLayout);
	}

	@Override
	protected boolean hasGameThread() {
		return false;
	}

	@Override
	protected void onTick() {
	}

	@Override
	public void onBackPressed() {
		String title = getResources().getString(R.string.sure_leave_laser_pointer_bird);
		String btYes = getResources().getString(R.string.dialogYes);
		String btNo = getResources().getString(R.string.dialogNo);
		String btNeutral = null;
		// Yes finishes the activity and No only dismisses the dialog.
		buildLeaveDialog(getResources().getString(R.string.app_name), title, btYes, btNo, btNeutral).show();
	}

	private AlertDialog buildLeaveDialog(String title, String msg, String okText, String cancelText, String neutralText) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton(okText, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				finish();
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
	public void setLandscape(boolean value) {
		setRequestedOrientation(value ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	public boolean onUnlockLevel(int gemCost) {
		// Adds the gems and shows the unlock dialog if a new laser is reached; the save afterwards
		// stores the new total even when nothing unlocks.
		boolean unlockedNew = ActJuegoLaseres.unlockAndShowDialog(this, gemCost);
		ActMenuPrincipal.saveGems();
		return unlockedNew;
	}

	@Override
	public int getScore() {
		return ActMenuPrincipal.getGems();
	}

	@Override
	public int getRecord() {
		return maxScore;
	}

	@Override
	public void saveRecord(int value) {
		maxScore = value;
		// commit writes synchronously, so the record is stored before this returns.
		prefs.edit().putInt("RECORD_PAJARO", maxScore).commit();
	}

	@Override
    public boolean shareScore() {
        // Shares nothing: it shows an ad if one is ready, on the UI thread, and returns false.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Ads.showIfReady(ActJuegoPajaro.this);
            }
        });
        return false;
	}

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected boolean usesAnalytics() {
        return true;
    }

    @Override
    protected Ads.AdType getAdType() {
        // No ad type here, while the laser screens use AdMob.
        return null;
    }

	@Override
	public void onShareResult(int resultCode, int requestCode) {
	}

}
