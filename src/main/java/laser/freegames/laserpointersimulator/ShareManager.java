package laser.freegames.laserpointersimulator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Toast;

import com.google.android.gms.plus.PlusShare;

import infsa.laser.laserpointersimulator.R;

import java.util.List;

/**
 * This class is used to handle the share functionalities - share image to social networks,
 * identify the share result and show error messages.
 */
public class ShareManager {
	private Activity activity;
	/**
	 * Static: each new ShareManager overwrites the label for all instances.
	 */
	private static String appLabel;
	private ShareCallback callback;

	/**
	 * Handle the initial configuration for the share manager.
	 */
	public ShareManager(Activity parActivity, String strAppLabel, ShareCallback callback) {
		this.activity = parActivity;
		appLabel = strAppLabel;
		this.callback = callback;
	}

	/**
	 * Build the share intent
	 */
	private Intent buildShareIntent(String subject, String extraText, int shareAppCode) {
		// The body is a newline, the text, two blank lines, then this app's store link followed by
		// a space and two newlines.
		try {
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_SUBJECT, subject);
			extraText = "\n" + extraText + "\n\n";
			share.putExtra(Intent.EXTRA_TEXT, extraText + "https://play.google.com/store/apps/details?id=" + this.activity.getPackageName() + " \n\n");
			return share;
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * Launch the concrete share app.
	 */
	public void shareByCode(String subject, String extraText, int shareAppCode) {
		// These codes double as request codes and come back in handleResult. Any other code does
		// nothing.
		if (shareAppCode == 88401) {
			this.launchShareApp(subject, extraText, "com.twitter.android", shareAppCode);
		} else if (shareAppCode == 88402) {
			this.launchShareApp(subject, extraText, "com.facebook.katana", shareAppCode);
		}
	}

	/**
	 * Check if the Google Plus app is installed. If so, prepare and launch the Google Plus share
	 * activity, if the app is not installed show an error message.
	 */
	public void shareToGooglePlus(String text, String descripcion, String packageName) {
		if (!this.isPackageInstalled("com.google.android.apps.plus")) {
			Toast.makeText(this.activity, this.buildMessage("Google Plus"), Toast.LENGTH_LONG).show();
		} else {
			// The same store link and path are passed for both the Android and iOS arguments.
			this.launchPlusShare(text, descripcion, "https://play.google.com/store/apps/details?id=" + packageName, "/store/apps/details?id=" + packageName, "https://play.google.com/store/apps/details?id=" + packageName, "/store/apps/details?id=" + packageName);
		}
	}

	/**
	 * Check if the Twitter app is installed. If so, prepare and launch the Twitter share activity,
	 * if the app is not installed show an error message.
	 */
	public void shareToTwitter(String subject, String extraText) {
		if (!this.isPackageInstalled("com.twitter.android")) {
			Toast.makeText(this.activity, this.buildMessage("Twitter"), Toast.LENGTH_LONG).show();
		} else {
			this.shareByCode(subject, extraText, 88401);
		}
	}

	/**
	 * Check if the Facebook app is installed. If so, prepare and launch the Facebook share activity,
	 * if the app is not installed show an error message.
	 */
	public void shareToFacebook(String subject, String extraText) {
		if (!this.isPackageInstalled("com.facebook.katana")) {
			Toast.makeText(this.activity, this.buildMessage("Facebook"), Toast.LENGTH_LONG).show();
		} else {
			this.shareByCode(subject, extraText, 88402);
		}
	}

	/**
	 * Launch the Google Plus app with the current title and description. It will be possible to edit
	 * those fields or cancel the Google Plus share.
	 */
	public void launchPlusShare(String title, String description, String storeUrlAndroid, String storeUrlAndroidDeepLink, String storeUrlIos, String storeUrlIosD) {
		try {
			Intent shareIntent;
			PlusShare.Builder builder = new PlusShare.Builder(this.activity);
			builder.addCallToAction(description, Uri.parse(storeUrlAndroid), storeUrlAndroidDeepLink);
			builder.setContentUrl(Uri.parse(storeUrlIos));
			builder.setContentDeepLinkId(storeUrlIosD, null, null, null);
			builder.setText(title);
			shareIntent = builder.build();
			this.activity.startActivityForResult(shareIntent, 88403);
		} catch (Exception e) {
			Toast.makeText(this.activity, "Please, make sure you have installed Google+ and your internet connection is working fine", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The first resolved activity whose lowercased package name contains shareAppName wins. If
	 * none matches, nothing is shown. Any exception shows the error dialog instead.
	 */
	private void launchShareApp(String subject, String extraText, String shareAppName, int shareAppCode) {
		try {
			final Intent intent = this.buildShareIntent(subject, extraText, shareAppCode);
			if (intent != null) {
				PackageManager pm = this.activity.getPackageManager();
				List<ResolveInfo> activityList = pm.queryIntentActivities(intent, 0);
				for (ResolveInfo app : activityList) {
					if ((app.activityInfo.applicationInfo.packageName).toLowerCase().contains(shareAppName)) {
						ActivityInfo activity = app.activityInfo;
						ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
						intent.addCategory(Intent.CATEGORY_LAUNCHER);
						intent.setComponent(name);
						this.activity.startActivityForResult(intent, shareAppCode);
						break;
					}
				}
			}
		} catch (Exception ex) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
			builder.setTitle(this.activity.getResources().getString(R.string.share_manager_title_err));
			builder.setMessage(this.activity.getResources().getString(R.string.share_manager_text_err));
			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	/**
	 * The Twitter and Facebook codes always report type 0, whatever the resultCode. The Google+
	 * code reports 0, then 2 on RESULT_OK or 1 otherwise. Unknown codes are ignored, and callback
	 * exceptions are swallowed.
	 */
	public void handleResult(int requestCode, int resultCode, Intent data) {
		try {
			if (requestCode == 88401) {
				this.callback.onShareResult(0, 88401);
			} else if (requestCode == 88402) {
				this.callback.onShareResult(0, 88402);
			} else if (requestCode == 88403) {
				this.callback.onShareResult(0, 88403);

				if (resultCode == Activity.RESULT_OK) {
					this.callback.onShareResult(2, 88403);
				} else {
					this.callback.onShareResult(1, 88403);
				}
			}
		} catch (Exception ex) {
		}
	}

	String buildMessage(String shareAppName) {
		String strMustInstall = this.activity.getResources().getString(R.string.must_install);
		String strBeforeSharing = this.activity.getResources().getString(R.string.before_sharing);
		// The app name appears twice, e.g. "<must_install> Twitter <before_sharing> Twitter".
		return strMustInstall + " " + shareAppName + " " + strBeforeSharing + " " + shareAppName;
	}

	boolean isPackageInstalled(String packagename) {
		PackageManager pm = this.activity.getPackageManager();
		boolean installed = false;
		try {
			// A name that is not found throws here, which leaves the result false.
			installed = !pm.getPackageInfo(packagename, 0).toString().equals(packagename);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		return installed;
	}

	public interface ShareCallback {
		void onShareResult(int resultType, int activityResultCode);
	}
}
