/*
 * Drives ActSeleccion and ActLaserMovil by touching and clicking their children by index, in the
 * order listed in the comment below the class line. The tests check visibility, sounds, vibration,
 * kept settings, dialogs and gem rewards. chooseRedLaser opens the menu with zero gems and resets
 * the static selection, unlock and dialog counters before each test, so one test's state does not
 * carry into the next. close shuts the screens afterwards.
 */
package laser.freegames.laserpointersimulator;

import static laser.freegames.laserpointersimulator.Screens.child;
import static laser.freegames.laserpointersimulator.Screens.dialog;
import static laser.freegames.laserpointersimulator.Screens.message;
import static laser.freegames.laserpointersimulator.Screens.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import infsa.laser.laserpointersimulator.R;

/** ActSeleccion, the laser screen, and ActLaserMovil, the laser in a phone frame. */
@RunWith(RobolectricTestRunner.class)
public class LaserScreenTest {
	// Children: laser, ray, touch pad, sound on/off, vibra on/off, bulb grey/on/off, gem, count,
	// two birds, back.

	@Before
	public void chooseRedLaser() {
		// The gem total starts at zero, which the share test counts up from.
		Screens.menuWithGems(0);
		ActJuegoLaseres.selectedTab = 0;
		ActJuegoLaseres.selectedLevel = 1;
		ActJuegoLaseres.unlockedCount = 0;
		ActSeleccion.rateDialogCount = 0;
		ActSeleccion.shareDialogCount = 0;
	}

	@After
	public void close() {
		Screens.closeAll();
	}

	private static void touch(Activity screen, int action) {
		long now = SystemClock.uptimeMillis();
		// Child 2 is the touch pad, and the event lands at 1, 1 inside it.
		child(screen, 2).dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
	}

	private static Vibrator vibrator() {
		return (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
	}

	@Test
	public void aPressShowsTheRayWithSoundAndVibration() {
		ActSeleccion screen = Screens.open(ActSeleccion.class);
		// clearPlayed drops the sounds played while the screen opened, so only the press's own
		// sound is checked.
		shadowOf(SoundPlayer.soundPool).clearPlayed();
		touch(screen, MotionEvent.ACTION_DOWN);
		assertEquals(View.VISIBLE, child(screen, 1).getVisibility());
		assertTrue(shadowOf(SoundPlayer.soundPool).wasResourcePlayed(R.raw.laser_0_1));
		assertTrue(shadowOf(vibrator()).isVibrating());
		// Toggles wait for the release.
		child(screen, 3).performClick();
		assertEquals(View.VISIBLE, child(screen, 3).getVisibility());
		touch(screen, MotionEvent.ACTION_UP);
		assertEquals(View.GONE, child(screen, 1).getVisibility());
		assertFalse(shadowOf(vibrator()).isVibrating());
	}

	@Test
	public void togglesFlipTheirViewsAndAreKept() {
		ActSeleccion screen = Screens.open(ActSeleccion.class);
		// Turning sound off hides child 3, shows child 4 and stores sound_on false. Turning
		// vibration off shows child 6 and stores vibra_on false. With both off, a press plays
		// nothing and does not vibrate. Clicking child 4 turns sound back on.
		child(screen, 3).performClick();
		assertEquals(View.GONE, child(screen, 3).getVisibility());
		assertEquals(View.VISIBLE, child(screen, 4).getVisibility());
		assertFalse(prefs().getBoolean("sound_on", true));
		child(screen, 5).performClick();
		assertEquals(View.VISIBLE, child(screen, 6).getVisibility());
		assertFalse(prefs().getBoolean("vibra_on", true));
		shadowOf(SoundPlayer.soundPool).clearPlayed();
		touch(screen, MotionEvent.ACTION_DOWN);
		assertFalse(shadowOf(SoundPlayer.soundPool).wasResourcePlayed(R.raw.laser_0_1));
		assertFalse(shadowOf(vibrator()).isVibrating());
		touch(screen, MotionEvent.ACTION_UP);
		child(screen, 4).performClick();
		assertTrue(prefs().getBoolean("sound_on", false));
	}

	@Test
	public void theFlashNeedsFourLasers() {
		ActSeleccion screen = Screens.open(ActSeleccion.class);
		// With no lasers unlocked only the grey bulb shows, and clicking it explains the rule.
		// With unlockedCount at 4 the on bulb shows, and clicking it shows the off bulb and stores
		// brilla_on false.
		assertEquals(View.VISIBLE, child(screen, 7).getVisibility());
		assertEquals(View.GONE, child(screen, 8).getVisibility());
		assertEquals(View.GONE, child(screen, 9).getVisibility());
		child(screen, 7).performClick();
		assertEquals("Unlock four lasers to use the super flash.", message(dialog()));

		Screens.closeAll();
		ActJuegoLaseres.unlockedCount = 4;
		ActSeleccion unlocked = Screens.open(ActSeleccion.class);
		assertEquals(View.VISIBLE, child(unlocked, 8).getVisibility());
		child(unlocked, 8).performClick();
		assertEquals(View.VISIBLE, child(unlocked, 9).getVisibility());
		assertFalse(prefs().getBoolean("brilla_on", true));
	}

	@Test
	public void theFlashBlinksAtTheDelayItIsGiven() throws Exception {
		AtomicInteger toggles = new AtomicInteger();
		// toggle is overridden so that it only counts its calls.
		FlashlightController flash = new FlashlightController() {
			@Override
			public void toggle() {
				toggles.incrementAndGet();
			}
		};
		ActSeleccion.isFlashing = true;
		long start = System.nanoTime();
		// Blinking goes on while isFlashing is true, and clearing it after 500 ms ends the loop.
		flash.startBlinking(10);
		Thread.sleep(500);
		ActSeleccion.isFlashing = false;
		long elapsedMs = (System.nanoTime() - start) / 1000000;
		// At 25 ms a toggle, half a second holds about 21 of them.
		assertTrue(toggles.get() + " toggles in " + elapsedMs + " ms", elapsedMs / toggles.get() < 20);
	}

	@Test
	public void theFifthPressOffersTheRateDialog() {
		ActSeleccion screen = Screens.open(ActSeleccion.class);
		// Four full presses pass without a dialog. The fifth press down opens the rate dialog and
		// counts it in rateDialogCount.
		for (int i = 0; i < 4; i++) {
			touch(screen, MotionEvent.ACTION_DOWN);
			touch(screen, MotionEvent.ACTION_UP);
		}
		assertNull(dialog());
		touch(screen, MotionEvent.ACTION_DOWN);
		assertEquals("Do you like the app?", shadowOf(dialog()).getTitle().toString());
		assertEquals(1, ActSeleccion.rateDialogCount);
	}

	@Test
	public void aShareIsPaidOncePerNetwork() {
		ActSeleccion screen = Screens.open(ActSeleccion.class);
		// An OK result for 88402 pays 20 gems, stores them under monedas along with fb_shared, and
		// updates the count in child 11. Repeating it pays nothing and shows a toast. A cancelled
		// 88403 pays nothing, and an OK 88403 pays another 20.
		screen.onActivityResult(88402, Activity.RESULT_OK, null);
		assertEquals(20, ActMenuPrincipal.getGems());
		assertEquals(20, prefs().getInt("monedas", 0));
		assertTrue(prefs().getBoolean("fb_shared", false));
		assertEquals("20", ((TextView) child(screen, 11)).getText().toString());
		assertEquals("Thanks for sharing: you won 20 gems.", message(dialog()));
		screen.onActivityResult(88402, Activity.RESULT_OK, null);
		assertEquals(20, ActMenuPrincipal.getGems());
		assertEquals("Gems are given for one share only.", ShadowToast.getTextOfLatestToast());
		screen.onActivityResult(88403, Activity.RESULT_CANCELED, null);
		assertEquals(20, ActMenuPrincipal.getGems());
		screen.onActivityResult(88403, Activity.RESULT_OK, null);
		assertEquals(40, ActMenuPrincipal.getGems());
		assertEquals(6, prefs().getInt("shared_via_dialog", 0));
	}

	@Test
	public void thePhoneLaserShowsItsRayWithSound() {
		// The phone screen keeps the ray at child 1 and the touch pad at child 2, and it plays
		// laser_0_0.
		ActLaserMovil phone = Screens.open(ActLaserMovil.class);
		shadowOf(SoundPlayer.soundPool).clearPlayed();
		touch(phone, MotionEvent.ACTION_DOWN);
		assertEquals(View.VISIBLE, child(phone, 1).getVisibility());
		assertTrue(shadowOf(SoundPlayer.soundPool).wasResourcePlayed(R.raw.laser_0_0));
		touch(phone, MotionEvent.ACTION_UP);
		assertEquals(View.GONE, child(phone, 1).getVisibility());
	}
}
