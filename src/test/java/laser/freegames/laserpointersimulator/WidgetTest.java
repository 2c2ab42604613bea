/*
 * Creates a widget for MiAppWidgetProvider through Robolectric's AppWidgetManager and inflates its
 * layout. It checks the widget's text and that tapping it starts the main menu. The
 * ProviderUpdates shadow is installed through @Config so that an update addressed by provider name
 * lands on the widgets created here.
 */
package laser.freegames.laserpointersimulator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import infsa.laser.laserpointersimulator.R;

/** MiAppWidgetProvider on the home screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetTest.ProviderUpdates.class)
public class WidgetTest {

	/** Robolectric's AppWidgetManager leaves out the update by provider; the launcher applies it to each widget. */
	@Implements(AppWidgetManager.class)
	public static class ProviderUpdates extends ShadowAppWidgetManager {
		/**
		 * Looks up every widget id created for the provider and passes them to the per-id update,
		 * so the view the test reads reflects that update.
		 */
		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			updateAppWidget(getAppWidgetIds(provider), views);
		}
	}

	@Test
	public void anUpdateGivesTheLayoutWhoseTapOpensTheMenu() {
		Application app = RuntimeEnvironment.getApplication();
		AppWidgetManager manager = AppWidgetManager.getInstance(app);
		// createWidget gives a new id with widget_layout inflated, and getViewFor returns that
		// view.
		int id = shadowOf(manager).createWidget(MiAppWidgetProvider.class, R.layout.widget_layout);
		View widget = shadowOf(manager).getViewFor(id);
		assertEquals(app.getString(R.string.app_name), ((TextView) widget.findViewById(R.id.widget_update)).getText().toString());
		widget.findViewById(R.id.widget_update).performClick();
		// The tap starts from the application context, so the started intent is read from the
		// application's shadow.
		assertEquals(ActMenuPrincipal.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
