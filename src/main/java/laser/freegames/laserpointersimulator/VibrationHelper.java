package laser.freegames.laserpointersimulator;

import android.content.Context;
import android.os.Vibrator;

/**
 * This class is used to create, start and stop vibrations.
 */
public class VibrationHelper {
	/**
	 * Times in ms: 0 wait, 100 on, 0 off. Repeat index 0 loops the pattern until cancel2 runs. Any
	 * failure in either method is ignored.
	 */
	private static final long[] pattern = {
			0, 100, 0
	};

	/**
	 * Perform vibrations.
	 */
	public static void vibrate2(Context context) {
		try {
			Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			v.vibrate(pattern, 0);
		} catch (Exception e) {
		}
	}

	/**
	 * Stop vibrations.
	 */
	public static void cancel2(Context context) {
		try {
			Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			v.cancel();
		} catch (Exception e) {
		}
	}
}
