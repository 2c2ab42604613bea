/*
 * Loads the bird game's textures and sounds into static fields that the rest of the game draws and
 * plays from, and frees them again. load calls dispose first, so loading again, for another bird,
 * frees what the previous load made. Each texture goes through region, which records it in
 * textures so that dispose can find it. Fonts are built fresh on each call and are not kept in
 * textures.
 */
package aa.bb.cc.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

/**
 * Textures, sounds and fonts of the bird game. The regions are flipped for the y-down camera.
 */
public class Assets {
	public static TextureRegion sky, ground, birdFlapRegion, birdDead, pipeTop, pipeBottom, pipeBody,
			title, medal;
	public static Animation<TextureRegion> birdAnimation;
	public static Sound hitSound, gameOverSound;

	private static final ArrayList<Texture> textures = new ArrayList<Texture>();

	/**
	 * bird is the number of the first of two frame files: for bird 3 the frames are bird_3.png and
	 * bird_4.png.
	 */
	public static void load(int bird) {
		dispose();
		sky = region("bird_sky.png");
		ground = region("bird_ground.png");
		TextureRegion[] frames = { region("bird_" + bird + ".png"), region("bird_" + (bird + 1) + ".png") };
		birdAnimation = new Animation<TextureRegion>(0.06f, frames);
		// With two frames, ping-pong looping alternates them, and each frame shows for 0.06 s.
		birdAnimation.setPlayMode(Animation.PlayMode.LOOP_PINGPONG);
		birdFlapRegion = frames[0];
		birdDead = region("bird_dead.png");
		pipeTop = region("pipe_top.png");
		pipeBottom = region("pipe_bottom.png");
		pipeBody = region("pipe_body.png");
		title = region("bird_title.png");
		medal = region("medal.png");
		hitSound = Gdx.audio.newSound(Gdx.files.internal("bird_hit.wav"));
		gameOverSound = Gdx.audio.newSound(Gdx.files.internal("bird_gameover.wav"));
	}

	private static TextureRegion region(String file) {
		Texture texture = new Texture(Gdx.files.internal(file));
		textures.add(texture);
		TextureRegion region = new TextureRegion(texture);
		// Without the vertical flip, every image would draw upside down under the y-down camera.
		region.flip(false, true);
		return region;
	}

	/** libGDX's default font at the given scale. */
	public static BitmapFont createFont(float scaleX, float scaleY) {
		BitmapFont font = new BitmapFont();
		font.getData().setScale(scaleX, scaleY);
		return font;
	}

	/** The same font in a dark colour, drawn behind the text as its shadow. */
	public static BitmapFont createShadowFont(float scaleX, float scaleY) {
		BitmapFont font = createFont(scaleX, scaleY);
		font.setColor(Color.DARK_GRAY);
		return font;
	}

	public static void dispose() {
		for (Texture texture : textures) {
			texture.dispose();
		}
		// Clearing the list keeps a later dispose from disposing these textures a second time.
		textures.clear();
		// Both sounds are null before the first load, so this check skips them then.
		if (hitSound != null) {
			hitSound.dispose();
			gameOverSound.dispose();
		}
	}
}
