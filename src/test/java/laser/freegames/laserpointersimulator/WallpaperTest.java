/*
 * Builds the wallpaper engine as an anonymous subclass whose surface holder always hands out one
 * canvas reporting width 480, inside a 480 by 800 frame. Each lockCanvas counts as a frame. The
 * tests check the engine's background geometry fields, the bird position kept in the service's
 * birdX and birdY across draws, and whether redraws keep coming on the main looper while visible.
 */
package laser.freegames.laserpointersimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** LiveWallpaperService's engine, drawing on a bitmap in place of the home screen's surface. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
	private LiveWallpaperService service;
	private LiveWallpaperService.WallpaperEngine engine;
	private int frames;

	@Before
	public void createEngine() {
		service = Robolectric.setupService(LiveWallpaperService.class);
		// The width of 480 is what the wrap test measures against.
		Canvas canvas = new Canvas() {
			@Override
			public int getWidth() {
				return 480;
			}
		};
		// WallpaperEngine is an inner class, so it is created through the service instance, and
		// only getSurfaceHolder is overridden.
		engine = service.new WallpaperEngine() {
			@Override
			public SurfaceHolder getSurfaceHolder() {
				return new SurfaceHolder() {
					public Canvas lockCanvas() {
						frames++;
						return canvas;
					}

					public void unlockCanvasAndPost(Canvas drawn) {
					}

					public void addCallback(Callback callback) {
					}

					public void removeCallback(Callback callback) {
					}

					public boolean isCreating() {
						return false;
					}

					public void setType(int type) {
					}

					public void setFixedSize(int width, int height) {
					}

					public void setSizeFromLayout() {
					}

					public void setFormat(int format) {
					}

					public void setKeepScreenOn(boolean screenOn) {
					}

					// The dirty-rectangle variant also goes through lockCanvas(), so it is counted
					// as a frame too.
					public Canvas lockCanvas(Rect dirty) {
						return lockCanvas();
					}

					public Rect getSurfaceFrame() {
						return new Rect(0, 0, 480, 800);
					}

					public Surface getSurface() {
						return null;
					}
				};
			}
		};
	}

	@Test
	public void theBackgroundIsSizedAndCentred() {
		// The background is square, narrower than 98% of the screen, and centred using integer
		// halves of the leftover space.
		assertTrue(engine.backgroundWidth < engine.screenWidth * 98 / 100);
		assertEquals(engine.backgroundWidth, engine.backgroundHeight);
		assertEquals((engine.screenWidth - engine.backgroundWidth) / 2, engine.backgroundX);
		assertEquals((engine.screenHeight - engine.backgroundHeight) / 2, engine.backgroundY);
	}

	@Test
	public void eachDrawMovesTheBirdBouncingAndWrapping() {
		int x = service.birdX, y = service.birdY;
		// Each draw moves the bird +1 in x and −1 in y while it is inside its bounds.
		engine.draw();
		assertEquals(x + 1, service.birdX);
		assertEquals(y - 1, service.birdY);
		// One below birdMinY, a draw clamps y to birdMinY, and the next draw moves it up by 1, so
		// the vertical direction has flipped. One above birdMaxY clamps it back to birdMaxY.
		service.birdY = engine.birdMinY - 1;
		engine.draw();
		assertEquals(engine.birdMinY, service.birdY);
		engine.draw();
		assertEquals(engine.birdMinY + 1, service.birdY);
		service.birdY = engine.birdMaxY + 1;
		engine.draw();
		assertEquals(engine.birdMaxY, service.birdY);
		// Once x is past 480 + birdWidth, it wraps to −birdWidth and the same draw then moves it
		// +1.
		service.birdX = 480 + engine.birdWidth + 1;
		engine.draw();
		assertEquals(-engine.birdWidth + 1, service.birdX);
	}

	@Test
	public void itRedrawsWhileVisible() {
		engine.onVisibilityChanged(true);
		// idleFor advances the looper clock by 100 ms, and five frames or more show that redraws
		// are rescheduled while visible. After hiding, no frame arrives in another 100 ms, so no
		// redraw is left pending.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(frames >= 5);
		engine.onVisibilityChanged(false);
		int drawn = frames;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(drawn, frames);
	}
}
