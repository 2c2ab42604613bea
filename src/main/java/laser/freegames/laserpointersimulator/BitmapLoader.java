/*
 * Loads an asset image downscaled: a bounds-only decode reads its size, calculateInSampleSize
 * turns that into a power-of-two factor, and a second decode uses it; any failure gives null.
 */
package laser.freegames.laserpointersimulator;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class BitmapLoader {
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int sampleFactor = 1;

		if (height > reqHeight || width > reqWidth) {
			int halfHeight = height / 2;
			int halfWidth = width / 2;

			// The factor doubles while halving again would still leave both sides above the
			// request; for a 2000x1000 image and 500x250 requested, 1 becomes 2 and stops because
			// 500/2 is not above 250, giving a 1000x500 decode.
			while ((halfHeight / sampleFactor) > reqHeight && (halfWidth / sampleFactor) > reqWidth) {
				sampleFactor *= 2;
			}
		}

		return sampleFactor;
	}

	public static Bitmap loadScaledBitmap(Resources resources, String assetName, int requiredWidth, int requiredHeight) {
		Bitmap bitmap = null;

		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			InputStream stream;
			options.inJustDecodeBounds = true;
			stream = resources.getAssets().open(assetName);
			BitmapFactory.decodeStream(stream, null, options);
			stream.close();
			options.inSampleSize = BitmapLoader.calculateInSampleSize(options, requiredWidth, requiredHeight);
			options.inJustDecodeBounds = false;
			// The bounds pass consumed the first stream, so the asset is opened again.
			stream = resources.getAssets().open(assetName);
			bitmap = BitmapFactory.decodeStream(stream, null, options);
			stream.close();
		} catch (Exception e) {
		}

		return bitmap;
	}
}
