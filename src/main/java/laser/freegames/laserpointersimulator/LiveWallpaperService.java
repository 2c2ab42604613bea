package laser.freegames.laserpointersimulator;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

/**
 * This class is used to create the live wallpaper.
 */
public class LiveWallpaperService extends WallpaperService {
	/**
	 * The bird position lives on the service, not the engine, so every engine from onCreateEngine
	 * reads and moves the same coordinates.
	 */
	int birdX, birdY;

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public Engine onCreateEngine() {
		return new WallpaperEngine();
	}

	/**
	 * Draws a centred background and a bird that crosses the screen left to right while bouncing
	 * vertically, redrawing about every 10 ms while visible.
	 */
	class WallpaperEngine extends Engine {
		public int backgroundWidth;
		public int backgroundHeight;

		Bitmap scaledBackground;
		Bitmap scaledBird;
		private final Handler handler = new Handler();
		private final Runnable drawRunnable = new Runnable() {
			@Override
			public void run() {
				draw();
			}
		};
		private boolean visible = true;
		public BitmapDrawable birdDrawable;
		public int birdWidth;
		public int birdHeight;
		public BitmapDrawable backgroundDrawable;
		public int backgroundX = 0;
		public int backgroundY = 0;
		public int screenWidth;
		public int screenHeight;
		public int birdMinY;
		public int birdMaxY;
		public int birdDirection;

		WallpaperEngine() {
			// Get the display width and height in pixels.
			int percentage;
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			DisplayMetrics metrics = new DisplayMetrics();
			display.getMetrics(metrics);
			this.screenWidth = metrics.widthPixels;
			this.screenHeight = metrics.heightPixels;
			// Load a scaled copy of the small bird image.
			percentage = 10;
			this.birdWidth = this.screenWidth * percentage / 100;
			// Keeps a 70:57 width-to-height ratio. For example, a 1080 px screen gives birdWidth
			// 108 and birdHeight 6156 / 70 = 87 (integer division).
			this.birdHeight = (this.birdWidth * 57) / 70;
			Resources resources = getResources();
			this.birdDrawable = new BitmapDrawable(resources, BitmapLoader.loadScaledBitmap(resources, "pajaro.png", this.birdWidth, this.birdHeight));
			// Load the background drawable image.
			this.fitBackground();
			// This only subsamples by a power of two. draw() rescales it to the exact background
			// size.
			this.backgroundDrawable = new BitmapDrawable(resources, BitmapLoader.loadScaledBitmap(resources, "ic_launcher.png", this.screenWidth, this.screenHeight));
			// Set the initial position of the bird.
			this.birdMinY = this.screenHeight * 20 / 100;
			this.birdMaxY = this.screenHeight * 60 / 100;
			birdX = -this.birdWidth;
			birdY = this.screenHeight * 40 / 100;
			this.birdDirection = -1;
		}

		/**
		 * This method calculates and sets the largest size for the background image that fits on the
		 * current screen.
		 */
		public void fitBackground() {
			int percentage = 0;

			// Shrinks the height in 4% steps until the square background is narrower than 98% of
			// the screen width. Being a do-while, it always shrinks at least once. For a 1080x1920
			// screen the limit is 1058; at 48%, height = 1920 - 921 = 999, so the background is
			// 999x999 at (40, 460).
			do {
				percentage += 4;
				this.backgroundHeight = this.screenHeight - (this.screenHeight * percentage / 100);
				this.backgroundWidth = (192 * this.backgroundHeight) / 192;
			} while (this.backgroundWidth >= this.screenWidth * 98 / 100);
			// Place the background in the center of the screen.
			this.backgroundX = (this.screenWidth - this.backgroundWidth) / 2;
			this.backgroundY = (this.screenHeight - this.backgroundHeight) / 2;
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			this.visible = visible;

			// Posting starts the redraw loop. Removing the callback stops it, because draw() only
			// reposts while visible.
			if (this.visible) {
				handler.post(drawRunnable);
			} else {
				handler.removeCallbacks(drawRunnable);
			}
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			// Clearing the flag keeps a draw() already running from scheduling another frame.
			this.visible = false;
			handler.removeCallbacks(drawRunnable);
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
			// draw() removes pending callbacks before reposting, so this extra call never starts a
			// second loop.
			this.draw();
		}

		/**
		 * This method is used to draw on the surface.
		 */
		void draw() {
			SurfaceHolder holder = this.getSurfaceHolder();
			Canvas c = null;

			try {
				c = holder.lockCanvas();

				if (c != null) {
					c.drawColor(Color.BLACK);
					int direction;
					int screenWidth;
					// Load a scaled copy of the background image for the current screen size, if not loaded already.
					if (this.scaledBackground == null) {
						this.scaledBackground = Bitmap.createScaledBitmap(this.backgroundDrawable.getBitmap(),
								this.backgroundWidth, this.backgroundHeight, true);
						this.scaledBird = Bitmap.createScaledBitmap(this.birdDrawable.getBitmap(),
								this.birdWidth, this.birdHeight, true);
					}
					Paint p = new Paint();
					p.setFilterBitmap(true);
					// Draw the background and the bird images.
					c.drawBitmap(this.scaledBackground, this.backgroundX, this.backgroundY, null);
					c.drawBitmap(this.scaledBird, birdX, birdY, null);
					// Moves 1 px right per frame. The vertical flip is checked before moving, so
					// the bird can pass a bound by one step.
					direction = 1;
					screenWidth = c.getWidth();

					if (birdY < this.birdMinY || birdY > this.birdMaxY) {
						this.birdDirection = -this.birdDirection;
					}

					// Wraps only once the bird is a full width past the right edge.
					if (birdX > screenWidth + this.birdWidth) {
						birdX = -(this.birdWidth);
					}

					birdX += direction;
					birdY += this.birdDirection;
				}
			} finally {
				// The canvas is unlocked even if drawing throws.
				if (c != null) {
					holder.unlockCanvasAndPost(c);
				}
			}
			// Reschedule the next redraw.
			handler.removeCallbacks(drawRunnable);

			if (visible) {
				handler.postDelayed(drawRunnable, 10);
			}
		}
	}
}
