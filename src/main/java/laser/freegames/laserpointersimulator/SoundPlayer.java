/*
 * Keeps sound effects in static state: load fills, once per process, a SoundPool on the music
 * stream and maps keys 1 to 9 to its sample IDs, and play plays a sample at the music stream's
 * volume unless muted. load must run before play, which uses its context and pool.
 */
package laser.freegames.laserpointersimulator;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import infsa.laser.laserpointersimulator.R;

import java.util.HashMap;

/**
 * This class is used to load and play the effects of the app (they are loaded into an array).
 */
public class SoundPlayer {
	// Sound keys start at 1.
	public static final int[][] soundGroups = {
			{
					1, 2, 3, 4
			},
			{
					4, 5, 6
			},
			{
					7, 8, 9
			}
	};
	public static Context context;
	public static SoundPool soundPool;
	public static HashMap<Integer, Integer> soundIds;
	public static boolean muted = false;

	private static boolean loaded = false;

	public static void load(Context context) {
		// Later calls are ignored, so the first context passed is kept.
		if (!SoundPlayer.loaded) {
			SoundPlayer.context = context;
			SoundPlayer.soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
			SoundPlayer.soundIds = new HashMap<Integer, Integer>();
			SoundPlayer.soundIds.put(1, SoundPlayer.soundPool.load(SoundPlayer.context, R.raw.laser_0_0, 1));
			SoundPlayer.soundIds.put(2, SoundPlayer.soundPool.load(SoundPlayer.context, R.raw.laser_0_1, 1));
			SoundPlayer.soundIds.put(3, SoundPlayer.soundPool.load(SoundPlayer.context, R.raw.laser_0_2, 1));
			SoundPlayer.soundIds.put(4, SoundPlayer.soundPool.load(SoundPlayer.context, R.raw.laser_1_0, 1));
			SoundPlayer.soundIds.put(5, SoundPlayer.soundPool.load(SoundPlayer.context, R.raw.laser_1_1, 1));
			SoundPlayer.soundIds.put(6, SoundPlayer.soundPool.load(SoundPlayer.context, R.raw.laser_1_2, 1));
			// Keys 7 to 9 load the same clips as keys 1 to 3 again, as separate samples.
			SoundPlayer.soundIds.put(7, SoundPlayer.soundPool.load(SoundPlayer.context, R.raw.laser_0_0, 1));
			SoundPlayer.soundIds.put(8, SoundPlayer.soundPool.load(SoundPlayer.context, R.raw.laser_0_1, 1));
			SoundPlayer.soundIds.put(9, SoundPlayer.soundPool.load(SoundPlayer.context, R.raw.laser_0_2, 1));
			SoundPlayer.loaded = true;
		}
	}

	public static void play(int soundId, int repeatMode) {
		if (!SoundPlayer.muted) {
			AudioManager mgr = (AudioManager) SoundPlayer.context.getSystemService(Context.AUDIO_SERVICE);
			// Volume is the current level over the maximum, so 9 of 15 gives 0.6 on both channels.
			float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
			float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// Play at the current music stream volume.
			float soundVolume = streamVolumeCurrent / streamVolumeMax;
			// soundId goes straight to SoundPool.play, so it must be a pool sample ID such as
			// soundIds.get(key); repeatMode is the loop count, 0 for once and -1 for forever.
			SoundPlayer.soundPool.play(soundId, soundVolume, soundVolume, 1, repeatMode, 1);
		}
	}
}
