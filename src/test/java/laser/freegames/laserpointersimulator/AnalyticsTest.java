/*
 * Checks how AnalyticsTracker turns a launch Uri into referrer fields and how it sends hits,
 * reading the sent hits from log messages under the tag GAv3. firstLaunch clears the tracker's
 * static instance and ActBasica.referrerChecked before each test, so every test behaves like the
 * app's first launch.
 */
package laser.freegames.laserpointersimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** AnalyticsTracker on the analytics stand-in, whose hits are logged. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

	@Before
	public void firstLaunch() throws Exception {
		// instance is private and static, so it is cleared by reflection, dropping any tracker
		// kept from an earlier test.
		Field instance = AnalyticsTracker.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		ActBasica.referrerChecked = false;
		ShadowLog.clear();
	}

	@After
	public void close() {
		Screens.closeAll();
	}

	private static List<String> hits() {
		return ShadowLog.getLogsForTag("GAv3").stream().map(log -> log.msg).collect(Collectors.toList());
	}

	private static void launch(Uri data) {
		Intent intent = new Intent(Intent.ACTION_MAIN).setData(data);
		// Runs the menu screen through its whole life cycle, with an ACTION_MAIN intent that
		// carries data as its Uri.
		Robolectric.buildActivity(ActMenuPrincipal.class, intent).setup().pause().stop().destroy();
	}

	@Test
	public void aLaunchWithAUriSendsTheReferrerOnce() {
		launch(Uri.parse("http://example.com/start?utm_source=news&utm_medium=email&utm_campaign=spring"));
		List<String> referrer = hits().stream().filter(hit -> hit.contains("InstallReferrer")).collect(Collectors.toList());
		assertEquals(1, referrer.size());
		// utm_source, utm_medium and utm_campaign become &cs, &cm and &cn in the hit, and the hit
		// is sent as an appview.
		assertTrue(referrer.get(0), referrer.get(0).contains("&cm=email, &cn=spring, &cs=news"));
		assertTrue(referrer.get(0).contains("&t=appview"));
		// A second launch with another Uri leaves the count of referrer hits at 1.
		launch(Uri.parse("http://example.com/again"));
		assertEquals(1, hits().stream().filter(hit -> hit.contains("InstallReferrer")).count());
	}

	@Test
	public void aLaunchWithoutUriSendsNoReferrer() {
		launch(null);
		assertTrue(hits().stream().noneMatch(hit -> hit.contains("InstallReferrer")));
	}

	@Test
	public void referrerFieldsComeFromUtmOrTheAuthority() {
		AnalyticsTracker tracker = AnalyticsTracker.getInstance(RuntimeEnvironment.getApplication(),
				Robolectric.buildActivity(ActTienda.class).get(), "UA-1", "BBLP");
		// null gives an empty map, and utm parameters fill &cs and &cm. An android-app Uri without
		// them gives medium referral and its host as the source. A relative Uri still yields its
		// utm_medium.
		assertEquals(Map.of(), tracker.buildReferrerParams(null));
		assertEquals(Map.of("&cs", "news", "&cm", "email"),
				tracker.buildReferrerParams(Uri.parse("http://example.com/?utm_source=news&utm_medium=email")));
		assertEquals(Map.of("&cm", "referral", "&cs", "com.google.android.gm"),
				tracker.buildReferrerParams(Uri.parse("android-app://com.google.android.gm")));
		assertEquals(Map.of("&cm", "cpc"), tracker.buildReferrerParams(Uri.parse("/open?utm_medium=cpc")));
	}

	@Test
	public void trackEventSendsAnEvent() {
		AnalyticsTracker tracker = AnalyticsTracker.getInstance(RuntimeEnvironment.getApplication(),
				Robolectric.buildActivity(ActTienda.class).get(), "UA-1", "BBLP");
		assertTrue(tracker.trackEvent("rates", "rate5stars", "rates_2", null));
		String hit = hits().get(hits().size() - 1);
		// Category, action and label go to &ec, &ea and &el, and the hit type is event.
		assertTrue(hit, hit.contains("&ea=rate5stars, &ec=rates, &el=rates_2") && hit.contains("&t=event"));
	}
}
