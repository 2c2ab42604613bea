package laser.freegames.laserpointersimulator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

/** Test helpers: the app's preferences, its screens' views, and what a tap opened. */
class Screens {
	private static final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	/** A screen started and resumed, to be closed by closeAll. */
	static <T extends Activity> T open(Class<T> screen) {
		ActivityController<T> controller = Robolectric.buildActivity(screen).setup();
		opened.add(controller);
		return controller.get();
	}

	/** Pauses, stops and destroys what open started, as leaving the app does. */
	static void closeAll() {
		for (ActivityController<?> controller : opened) {
			controller.pause().stop().destroy();
		}
		opened.clear();
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** The main menu with that many gems stored, paused as when it opens another screen. */
	static ActivityController<ActMenuPrincipal> menuWithGems(int gems) {
		prefs().edit().putInt("monedas", gems).commit();
		ActivityController<ActMenuPrincipal> menu = Robolectric.buildActivity(ActMenuPrincipal.class).setup().pause();
		opened.add(menu);
		return menu;
	}

	/** The n-th view that the screen added to its layout. */
	static View child(Activity activity, int n) {
		return ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(n);
	}

	/** Installs a share app whose activity takes plain text. */
	static void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		ResolveInfo share = new ResolveInfo();
		share.activityInfo = new ActivityInfo();
		share.activityInfo.applicationInfo = info.applicationInfo;
		share.activityInfo.packageName = packageName;
		share.activityInfo.name = packageName + ".Share";
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.installPackage(info);
		pm.addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), share);
	}

	static String started(Activity activity) {
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	static AlertDialog dialog() {
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	static String message(AlertDialog dialog) {
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}
}
