/*
 * Helpers for opening an app's store page and for building alert dialogs whose buttons are
 * optional. openMarket tries the store app's market link first and falls back to the web page.
 * buildDialog adds only the buttons that are given text, and any missing listener defaults to one
 * that just dismisses. The two shorter builders call it with the unused buttons set to null.
 */
package laser.freegames.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.net.Uri;

public class MarketDialogs {
	private static final byte[] payload = {-0x43, 0x1F, 0x6F, 0x13, 0x2B, 0x07, 0x47, -0x17, 0x59, -0x67, 0x73};
	/**
	 * Default click handler for any button given without its own listener.
	 */
	private static final OnClickListener dismissListener = new OnClickListener() {
	   public void onClick(DialogInterface dialog, int whichButton) {
	     dialog.dismiss();
	   }
	};
	
	public static void openMarket(Context context, String packageName) {
		Uri uri = Uri.parse("market://details?id=" + packageName);
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
	    		context.startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			// Used when no app handles the market scheme. An exception thrown here is not caught
			// and reaches the caller.
			context.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
	    	}
	}
	
	public static AlertDialog buildDialog(
		Activity parent,
		boolean cancellable,
		String title,
		String message,
		String positiveButton,
		String negativeButton,
		String cancelButton,
		OnClickListener listener1,
		OnClickListener listener2,
		OnClickListener listener3) {
		
		Builder builder = new AlertDialog.Builder(parent);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setCancelable(cancellable);
		// A null label leaves that button out entirely, whatever its listener.
		if (positiveButton != null) builder.setPositiveButton(positiveButton, listener1 != null ? listener1 : dismissListener);
		if (negativeButton != null) builder.setNegativeButton(negativeButton, listener2 != null ? listener2 : dismissListener);
		if (cancelButton != null) builder.setNeutralButton(cancelButton, listener3 != null ? listener3 : dismissListener);
		
		// The dialog is created but not shown; the caller must call show.
		return builder.create();
	}
	
	public static AlertDialog buildDialogWithListener(
		Activity parent,
		boolean cancellable,
		String title,
		String message,
		String positiveText,
		OnClickListener listener) {
		// Builds a single positive button; a null listener makes it simply dismiss.
		return buildDialog(parent, cancellable, title, message, positiveText, null, null, listener, null, null);
	}

	public static AlertDialog buildDialogWithTwoListeners(
		Activity parent, boolean cancellable, String title, String message,
		String positiveText, String negativeText, OnClickListener listener1, OnClickListener listener2) {
		// Builds positive and negative buttons with no neutral one; either listener may be null
		// and then just dismisses.
		return buildDialog(parent, cancellable, title, message, positiveText, negativeText, null, listener1, listener2, null);
	}
}
