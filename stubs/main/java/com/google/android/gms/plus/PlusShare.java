// Stand-in for Google+'s PlusShare (not served by Maven Central): the Builder makes the share
// Intent for the Google+ app from what it is given.
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class PlusShare {
	private static final String PLUS_PACKAGE = "com.google.android.apps.plus";

	public static class Builder {
		private final Intent intent = new Intent(Intent.ACTION_SEND);

		public Builder(Activity activity) {
			intent.setType("text/plain");
			intent.setPackage(PLUS_PACKAGE);
		}

		public Builder addCallToAction(String label, Uri uri, String deepLinkId) {
			intent.putExtra("com.google.android.apps.plus.CALL_TO_ACTION_LABEL", label);
			intent.putExtra("com.google.android.apps.plus.CALL_TO_ACTION_URL", uri.toString());
			intent.putExtra("com.google.android.apps.plus.CALL_TO_ACTION_DEEP_LINK_ID", deepLinkId);
			return this;
		}

		public Builder setContentUrl(Uri contentUrl) {
			intent.putExtra(Intent.EXTRA_STREAM, contentUrl.toString());
			return this;
		}

		/**
		 * This stub keeps only the deep link id; title, description and thumbnail are dropped,
		 * whereas Google+'s library passes them on.
		 */
		public Builder setContentDeepLinkId(String deepLinkId, String title, String description, Uri thumbnail) {
			intent.putExtra("com.google.android.apps.plus.CONTENT_DEEP_LINK_ID", deepLinkId);
			return this;
		}

		public Builder setText(String text) {
			intent.putExtra(Intent.EXTRA_TEXT, text);
			return this;
		}

		public Intent build() {
			return new Intent(intent);
		}
	}
}
