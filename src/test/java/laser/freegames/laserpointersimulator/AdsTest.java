/*
 * Checks where the ad banner sits across screens and the rules for showing interstitials. What was
 * shown is read back from log messages under the tag Ads. freshAds clears the shared manager, the
 * last show time and the log before each test, so counts start from zero. close shuts the screens
 * that Screens opened.
 */
package laser.freegames.laserpointersimulator;

import static laser.freegames.laserpointersimulator.Screens.child;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import laser.freegames.AdManager;
import laser.freegames.Ads;

/** Ads, AdManager and AdMobProvider on the ads stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	@Before
	public void freshAds() throws Exception {
		// Ads.manager is shared static state, so each test starts with none.
		Ads.manager = null;
		lastShown(0);
		ShadowLog.clear();
	}

	@After
	public void close() {
		Screens.closeAll();
	}

	/**
	 * lastShownTime is a private static long, so it is set by reflection with a null target.
	 */
	private static void lastShown(long time) throws Exception {
		Field field = AdManager.class.getDeclaredField("lastShownTime");
		field.setAccessible(true);
		field.setLong(null, time);
	}

	/**
	 * Only messages that begin with interstitial show are kept, in the order they were logged.
	 */
	private static List<String> shows() {
		return ShadowLog.getLogsForTag("Ads").stream().map(log -> log.msg)
				.filter(msg -> msg.startsWith("interstitial show")).collect(Collectors.toList());
	}

	private static void assertBannerAtTheBottomOf(Activity screen) {
		View banner = Ads.getAdView(Ads.AdType.ADMOB);
		assertTrue(banner instanceof AdView);
		// A shared parent with the screen's first child means the banner sits in the screen's own
		// layout.
		assertEquals(child(screen, 0).getParent(), banner.getParent());
		assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) banner.getLayoutParams())
				.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
	}

	@Test
	public void theBannerSitsAtTheBottomOfTheResumedScreen() {
		ActivityController<ActMenuPrincipal> menu = Robolectric.buildActivity(ActMenuPrincipal.class).setup();
		assertBannerAtTheBottomOf(menu.get());
		View banner = Ads.getAdView(Ads.AdType.ADMOB);
		// The banner is expected to be adHeight tall, with its top at screenHeight − adHeight, so
		// it fills the band kept free at the bottom.
		assertEquals(menu.get().adHeight, banner.getHeight());
		assertEquals(menu.get().screenHeight - menu.get().adHeight, banner.getTop());
		assertTrue(ShadowLog.getLogsForTag("Ads").stream().anyMatch(log -> log.msg.startsWith("banner resume")));
		// Pausing the menu takes the banner off the screen and logs banner pause. The next screen
		// opened puts it back at its own bottom.
		menu.pause();
		assertNull(Ads.getAdView(Ads.AdType.ADMOB).getParent());
		assertTrue(ShadowLog.getLogsForTag("Ads").stream().anyMatch(log -> log.msg.startsWith("banner pause")));
		assertBannerAtTheBottomOf(Screens.open(ActJuegoLaseres.class));
		Screens.closeAll();
		assertBannerAtTheBottomOf(Screens.open(ActSeleccion.class));
		assertNull(Ads.getAdView(Ads.AdType.NADA));
		menu.stop().destroy();
	}

	@Test
	public void interstitialsWaitForTheCountAndTheIntervalAndTakeTurns() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The first two calls are refused and the third shows; the four after it are refused. Once
		// lastShownTime lies 10001 ms back, past the 10000 ms interval, the next call shows, and
		// forceShow shows as well. The logged ids alternate 1, 2, 1.
		assertFalse(Ads.showIfReady(activity));
		assertFalse(Ads.showIfReady(activity));
		assertTrue(Ads.showIfReady(activity));
		assertEquals(1, shows().size());
		for (int i = 0; i < 4; i++) {
			assertFalse(Ads.showIfReady(activity));
		}
		lastShown(System.currentTimeMillis() - 10001);
		assertTrue(Ads.showIfReady(activity));
		assertTrue(Ads.forceShow(activity));
		assertEquals(List.of("interstitial show YOUR_ADMOB_INTERSTITIAL_UNIT_ID_1",
				"interstitial show YOUR_ADMOB_INTERSTITIAL_UNIT_ID_2",
				"interstitial show YOUR_ADMOB_INTERSTITIAL_UNIT_ID_1"), shows());
	}

	/** A manager with Ads' settings and one provider of these interstitial ids, without a banner. */
	private static AdManager withInterstitials(Activity activity, String[] ids) {
		AdManager manager = new AdManager(0, 4, 10000L, 1, 0, 1, 0, 1, null);
		manager.addProvider(activity, 100, null, ids);
		return manager;
	}

	@Test
	public void aProviderShowsItsInterstitialsInTurnWhateverTheirCount() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdManager one = withInterstitials(activity, new String[]{"A"});
		// A single id is shown every time. Three ids are shown in turn, and the fourth show goes
		// back to the first. With null ids, forceShow returns false.
		assertTrue(one.forceShow(activity));
		assertTrue(one.forceShow(activity));
		AdManager three = withInterstitials(activity, new String[]{"B", "C", "D"});
		for (int i = 0; i < 4; i++) {
			assertTrue(three.forceShow(activity));
		}
		assertEquals(List.of("interstitial show A", "interstitial show A", "interstitial show B",
				"interstitial show C", "interstitial show D", "interstitial show B"), shows());
		assertFalse(withInterstitials(activity, null).forceShow(activity));
	}
}
