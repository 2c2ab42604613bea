/*
 * Resolves the app's launcher intent through the package manager and starts the resolved activity
 * with that same intent. It then taps one laser board and one bird board and checks which screen
 * each tap starts.
 */
package laser.freegames.laserpointersimulator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app from its launcher intent, as a phone's home screen does. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launcherOpensMainMenuWhoseBoardsOpenTheGames() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The intent is limited to this package, so this resolution checks the manifest's
		// MAIN/LAUNCHER entry rather than trusting the class name.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
		assertEquals(ActMenuPrincipal.class.getName(), info.activityInfo.name);

		// The resolved component is set on the launcher intent, so the menu receives what a home
		// screen would send, and setup runs create, start and resume.
		ActivityController<ActMenuPrincipal> controller = Robolectric.buildActivity(ActMenuPrincipal.class,
				launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name)).setup();
		Activity menu = controller.get();
		ViewGroup root = (ViewGroup) menu.findViewById(android.R.id.content);
		ViewGroup board = (ViewGroup) root.getChildAt(0);
		System.out.println("Main menu up: " + menu.getClass().getSimpleName() + " with "
				+ board.getChildCount() + " views, " + ActMenuPrincipal.getGems() + " gems");

		// Children: background, then laser and bird boards in pairs that blink.
		board.getChildAt(1).performClick();
		assertEquals(ActJuegoLaseres.class.getName(),
				shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		board.getChildAt(2).performClick();
		assertEquals(ActJuegoPajaro.class.getName(),
				shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		// This test opens the menu without Screens, so it tears the menu down itself.
		controller.pause().stop().destroy();
	}
}
