/*
 * Checks the shop's share tiles and ActBasica's rate and share dialogs against share apps
 * registered through Screens.install. Shares are started for a result, and the test feeds results
 * back with receiveResult, then reads the reward from ActMenuPrincipal.getGems and the "monedas"
 * preference. The rate and share dialogs are shown directly through ActBasica's static methods,
 * whose boolean tells whether a dialog appeared.
 */
package laser.freegames.laserpointersimulator;

import static laser.freegames.laserpointersimulator.Screens.child;
import static laser.freegames.laserpointersimulator.Screens.dialog;
import static laser.freegames.laserpointersimulator.Screens.install;
import static laser.freegames.laserpointersimulator.Screens.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** ActTienda's share rewards, ShareManager, and the rate and share dialogs of ActBasica. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	// Shop children: gem, gem count, two birds, back, then the blue, yellow, magenta, red tiles.

	@After
	public void close() {
		Screens.closeAll();
	}

	@Test
	public void shopTilesShareAndAFinishedSharePaysOncePerNetwork() {
		// Only two of the three share packages are installed, so the middle tile takes the
		// not-installed path.
		install("com.facebook.katana");
		install("com.google.android.apps.plus");
		Screens.menuWithGems(10);
		ActTienda shop = Screens.open(ActTienda.class);

		child(shop, 5).performClick();
		ShadowActivity.IntentForResult facebook = shadowOf(shop).getNextStartedActivityForResult();
		assertEquals(88402, facebook.requestCode);
		// The target is the activity name that install registered, the package name plus ".Share".
		assertEquals("com.facebook.katana.Share", facebook.intent.getComponent().getClassName());
		assertTrue(facebook.intent.getStringExtra(Intent.EXTRA_TEXT).contains(
				"I am playing with this laser pointer simulator!\n\nhttps://play.google.com/store/apps/details?id=infsa.laser.laserpointersimulator"));
		// Two RESULT_OK deliveries pay 25 only once: 10 becomes 35, not 60, and fb_shared is set,
		// so a repeated result for the same network adds nothing.
		shadowOf(shop).receiveResult(facebook.intent, Activity.RESULT_OK, null);
		shadowOf(shop).receiveResult(facebook.intent, Activity.RESULT_OK, null);
		assertEquals(35, ActMenuPrincipal.getGems());
		assertEquals(35, prefs().getInt("monedas", 0));
		assertTrue(prefs().getBoolean("fb_shared", false));

		child(shop, 6).performClick();
		assertEquals("You must install Twitter before sharing with Twitter", ShadowToast.getTextOfLatestToast());

		child(shop, 7).performClick();
		ShadowActivity.IntentForResult plus = shadowOf(shop).getNextStartedActivityForResult();
		assertEquals(88403, plus.requestCode);
		// This share is addressed by package rather than by component, and its text carries no
		// link.
		assertEquals("com.google.android.apps.plus", plus.intent.getPackage());
		assertEquals("I am playing with this laser pointer simulator!", plus.intent.getStringExtra(Intent.EXTRA_TEXT));
		// A cancelled result pays nothing. The following OK pays 25, taking 35 to 60, with its own
		// gp_shared flag.
		shadowOf(shop).receiveResult(plus.intent, Activity.RESULT_CANCELED, null);
		assertEquals(35, ActMenuPrincipal.getGems());
		shadowOf(shop).receiveResult(plus.intent, Activity.RESULT_OK, null);
		assertEquals(60, ActMenuPrincipal.getGems());
		assertTrue(prefs().getBoolean("gp_shared", false));
	}

	@Test
	public void theRateDialogShowsUntilTwoRates() {
		Screens.menuWithGems(0);
		Activity screen = Screens.open(ActTienda.class);
		// The count is preset to 1, so a single rate brings it to 2.
		prefs().edit().putInt("rates_5_stars", 1).commit();
		assertTrue(ActBasica.showRateDialog(false, screen, null));
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, prefs().getInt("rates_5_stars", 0));
		assertEquals("market://details?id=infsa.laser.laserpointersimulator",
				shadowOf(screen).getNextStartedActivity().getDataString());
		// At 2 rates the dialog no longer shows, and the method returns false.
		assertFalse(ActBasica.showRateDialog(false, screen, null));
	}

	@Test
	public void theShareDialogOffersAtMostTwoInstalledNetworks() {
		Screens.menuWithGems(0);
		ActTienda screen = Screens.open(ActTienda.class);
		// With no share app installed, no dialog is shown.
		assertFalse(ActBasica.showShareDialog(screen.shareHelper, false, screen, null, false));
		install("com.twitter.android");
		assertTrue(ActBasica.showShareDialog(screen.shareHelper, false, screen, null, false));
		AlertDialog twitterOnly = dialog();
		// A single installed network goes on the negative button, and the neutral button is
		// hidden.
		assertEquals("Twitter", twitterOnly.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		assertEquals(View.GONE, twitterOnly.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());

		install("com.facebook.katana");
		install("com.google.android.apps.plus");
		// With three networks installed only two are offered, Google+ on negative and Facebook on
		// neutral, while positive declines.
		assertTrue(ActBasica.showShareDialog(screen.shareHelper, false, screen, null, false));
		AlertDialog two = dialog();
		assertEquals("No, thanks", two.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals("Google+", two.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		assertEquals("Facebook", two.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
		two.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The neutral button starts the share with the same request code the shop's first tile
		// used.
		assertEquals(88402, shadowOf(screen).getNextStartedActivityForResult().requestCode);

		// With shared_via_dialog at 5 the dialog is refused and nothing is started.
		prefs().edit().putInt("shared_via_dialog", 5).commit();
		assertFalse(ActBasica.showShareDialog(screen.shareHelper, false, screen, null, false));
		assertNull(shadowOf(screen).getNextStartedActivityForResult());
	}
}
