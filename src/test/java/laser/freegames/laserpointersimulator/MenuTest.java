/*
 * Exercises the main menu: the gem total read from "monedas", the background thread that toggles
 * board visibility, the exit dialog on back, and the hidden share buttons. Blink checks sleep in
 * real time and then idle the main looper, because visibility changes reach the views only when
 * the main queue runs. The pause test reads ActBasica's private gameThread by reflection so it can
 * wait on that thread's Thread.State.
 */
package laser.freegames.laserpointersimulator;

import static laser.freegames.laserpointersimulator.Screens.child;
import static laser.freegames.laserpointersimulator.Screens.dialog;
import static laser.freegames.laserpointersimulator.Screens.prefs;
import static laser.freegames.laserpointersimulator.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** ActMenuPrincipal: gem total, blinking boards, exit dialog and the hidden share buttons. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	// Children: background, laser and bird boards twice, the fb, twitter and Google+ buttons.

	@After
	public void close() {
		Screens.closeAll();
	}

	@Test
	public void readsTheGemTotalAndBlinksTheBoards() throws Exception {
		prefs().edit().putInt("monedas", 42).commit();
		ActMenuPrincipal menu = Screens.open(ActMenuPrincipal.class);
		assertEquals(42, ActMenuPrincipal.getGems());
		int laser = child(menu, 1).getVisibility(), bird = child(menu, 2).getVisibility();
		awaitBlink(menu, laser);
		assertNotEquals(laser, child(menu, 1).getVisibility());
		assertNotEquals(bird, child(menu, 2).getVisibility());
		// Children 1 and 3 always show opposite visibility, and so do children 2 and 4, so each
		// pair alternates.
		assertNotEquals(child(menu, 1).getVisibility(), child(menu, 3).getVisibility());
		assertNotEquals(child(menu, 2).getVisibility(), child(menu, 4).getVisibility());
	}

	/** Lets the blink thread run for up to two seconds, until the laser board's visibility changes. */
	private static void awaitBlink(ActMenuPrincipal menu, int laser) throws Exception {
		// Polls at most 40 times at 50 ms each, about two seconds, and idles the main looper on
		// every pass so that a queued toggle is applied.
		for (int i = 0; i < 40 && child(menu, 1).getVisibility() == laser; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static void await(Thread thread, Thread.State state) throws Exception {
		// Waits at most 300 × 10 ms, three seconds, and then asserts, so a thread that never
		// arrives fails showing the state it is really in.
		for (int i = 0; i < 300 && thread.getState() != state; i++) {
			Thread.sleep(10);
		}
		assertEquals(state, thread.getState());
	}

	@Test
	public void theBoardsRestWhilePausedAndBlinkAgainOnResume() throws Exception {
		ActivityController<ActMenuPrincipal> controller = Screens.menuWithGems(0);
		ActMenuPrincipal menu = controller.get();
		Field field = ActBasica.class.getDeclaredField("gameThread");
		field.setAccessible(true);
		Thread thread = (Thread) field.get(menu);
		// menuWithGems leaves the menu paused, so WAITING here means the thread is parked while
		// paused.
		await(thread, Thread.State.WAITING);
		shadowOf(Looper.getMainLooper()).idle();
		int laser = child(menu, 1).getVisibility();
		// No change across 700 ms shows that a paused menu does not blink.
		Thread.sleep(700);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(laser, child(menu, 1).getVisibility());

		// A resume while the thread waits to post a blink to the main queue.
		synchronized (Looper.getMainLooper().getQueue()) {
			controller.resume();
			await(thread, Thread.State.BLOCKED);
			controller.pause();
			controller.resume();
		}
		Thread.sleep(50);
		shadowOf(Looper.getMainLooper()).idle();
		laser = child(menu, 1).getVisibility();
		awaitBlink(menu, laser);
		assertNotEquals(laser, child(menu, 1).getVisibility());
	}

	@Test
	public void backAsksBeforeLeavingAndForcesAnAd() {
		ActMenuPrincipal menu = Screens.open(ActMenuPrincipal.class);
		// The log is cleared first, so only the ad log from this back press can match.
		ShadowLog.clear();
		menu.onBackPressed();
		AlertDialog exit = dialog();
		assertTrue(exit.isShowing());
		assertTrue(ShadowLog.getLogsForTag("Ads").stream().anyMatch(log -> log.msg.startsWith("interstitial show")));
		// Negative dismisses the dialog and keeps the menu, neutral opens the store page, and
		// positive finishes the menu.
		exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(exit.isShowing());
		assertFalse(menu.isFinishing());

		menu.onBackPressed();
		dialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=infsa.laser.laserpointersimulator",
				shadowOf(menu).getNextStartedActivity().getDataString());

		menu.onBackPressed();
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void hiddenShareButtonsOpenTheShopAndTheShares() {
		ActMenuPrincipal menu = Screens.open(ActMenuPrincipal.class);
		// Child 5 is GONE, but performClick still runs its listener, which opens the shop.
		assertEquals(View.GONE, child(menu, 5).getVisibility());
		child(menu, 5).performClick();
		assertEquals(ActTienda.class.getName(), started(menu));
		child(menu, 6).performClick();
		// No share app is installed in this test, so each of these buttons shows a toast instead
		// of sharing.
		assertEquals("You must install Twitter before sharing with Twitter", ShadowToast.getTextOfLatestToast());
		child(menu, 7).performClick();
		assertEquals("You must install Google Plus before sharing with Google Plus", ShadowToast.getTextOfLatestToast());
	}
}
