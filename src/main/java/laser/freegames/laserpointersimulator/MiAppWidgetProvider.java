/*
 * Refreshes the launcher widget so that tapping its widget_update view opens ActMenuPrincipal, by
 * setting a PendingIntent for that launch on views built from widget_layout.
 */
package laser.freegames.laserpointersimulator;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import infsa.laser.laserpointersimulator.R;

/**
 * This class is used to create the widget for the app that is shown in Android Launcher.
 */
public class MiAppWidgetProvider extends AppWidgetProvider {
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
		Intent launchIntent = new Intent(context, ActMenuPrincipal.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, launchIntent, 0);
		remoteViews.setOnClickPendingIntent(R.id.widget_update, pendingIntent);
		// Updating by ComponentName applies these views to every placed instance of this provider,
		// so appWidgetIds is only handed to super.
		ComponentName myWidget = new ComponentName(context, MiAppWidgetProvider.class);
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		manager.updateAppWidget(myWidget, remoteViews);
	}
}
