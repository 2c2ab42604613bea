/*
 * Shows one laser drawn inside a phone frame, reusing ActSeleccion's laser and ray drawing with a
 * single fixed level and color. initViews loads sounds and fills one-entry size and offset tables.
 * It then computes the layout, loads the laser and ray images, and overlays the frame scaled to
 * the laser's rectangle.
 */
package laser.freegames.laserpointersimulator;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Shows the laser inside a phone frame.
 */
public class ActLaserMovil extends ActSeleccion {
	private ImageView frameView;
	private BitmapDrawable frameDrawable;

	@Override
	protected void initViews() {
		SoundPlayer.load(getApplicationContext());
		soundOn = true;
		vibraOn = false;
		flashOn = false;
		levelIndex = 0;
		colorIndex = 0;

		// Laser base image dimensions (reference for scale)
		laserWidths = new int[] { 460 };
		laserHeights = new int[] { 241 };
		rayWidths = new int[][] { { 86 } };
		rayHeights = new int[][] { { 628 } };

		// Index positions (X,Y) of laser in the mobile phone image
		hasFlashLevel = new boolean[1];
		rayOffsetX = new int[] { 120 };
		rayOffsetYArr = new int[] { 154 };

		computeLayout();

		loadLaserImage(5);
		loadRayImage(5, 1);
		setupRayViews(false);
		arrangeControls();
	}

	/* LB: Computations */
	@Override
	protected void computeLayout() {
		margin = (screenHeight * 1) / 100;
		int availHeight = screenHeight, availWidth = screenWidth;
		laserHeight = (availHeight * 75) / 100;
		laserY = availHeight - laserHeight;
		// The laser fills the bottom 75% of the screen, and its width is laserHeight * 241 / 460.
		// Example: height 1000 gives laserHeight 750, laserY 250 and laserWidth 392.
		laserWidth = laserHeight * laserHeights[levelIndex] / laserWidths[levelIndex];
		laserX = availWidth / 2 - laserWidth / 2;
		if (hasFlashLevel[levelIndex]) {
			rayY = laserY + (laserHeight * 10) / 100 + 1;
		} else {
			// Without a flash, the ray starts at offset 154 on the 460 scale: 250 + 750*154/460 +
			// 1 = 502 in the example.
			rayY = laserY + ((laserHeight * rayOffsetYArr[levelIndex]) / laserWidths[levelIndex]) + 1;
		}
		rayWidth = rayWidths[levelIndex][colorIndex] * laserWidth / laserHeights[levelIndex];
		// Centers the ray on offset 120 of the 241 scale, which is 195 px for a 392 px laser,
		// minus half of the 139 px ray width.
		rayX = laserX + (rayOffsetX[levelIndex] * laserWidth / laserHeights[levelIndex]) - rayWidth / 2;

		int xExpand = 100;
		rayOffsetY = -1;
		touchHeight = laserHeight * xExpand / 100;
		touchWidth = (laserHeight * 40) / 100;
		touchY = laserY;
		// The touch area is 40% of the laser height wide and centered on the laser.
		touchX = laserX - (touchWidth - laserWidth) / 2;
	}

	// Loads the phone frame, releasing the previous bitmap first
	private void arrangeControls() {
		// Frees the previous frame bitmap before loading another, so repeated calls do not keep
		// both.
		if (frameDrawable != null) {
			frameDrawable.getBitmap().recycle();
			frameDrawable = null;
		}

		Resources res = getResources();
		frameDrawable = new BitmapDrawable(res, BitmapLoader.loadScaledBitmap(res, "marcomovil.png", laserWidth, laserHeight));

		frameView = createImage(laserX, laserY, laserWidth, laserHeight, frameDrawable, rootLayout);

	}

	@Override
	public void onShareResult(int resultCode, int requestCode) {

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
		finish();
	}
}
