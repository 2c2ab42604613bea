package aa.bb.cc.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

/**
 * The sound loop of a run: a short clip played again each time it ends.
 */
public class Audio {
	private static final float CLIP_SECONDS = 0.5f;

	private static Sound clip;
	private static boolean playing;
	private static float position;

	public static void start() {
		if (clip == null) {
			clip = Gdx.audio.newSound(Gdx.files.internal("bird_run.wav"));
		}
		playing = true;
		position = 0;
		clip.play();
	}

	/** Plays the clip again each time it has run through, unless paused. */
	public static void update(float delta, boolean paused) {
		if (!playing || paused) {
			return;
		}
		position += delta;
		if (position >= CLIP_SECONDS) {
			position -= CLIP_SECONDS;
			clip.play();
		}
	}

	public static void stop() {
		playing = false;
		if (clip != null) {
			clip.stop();
		}
	}

	/** Rewinds for the next run. */
	public static void reset() {
		stop();
		position = 0;
	}
}
