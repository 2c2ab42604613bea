package aa.bb.cc;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;

import aa.bb.cc.assets.Assets;
import aa.bb.cc.display.Screen;
import game.scene.GameLogic;
import game.scene.MenuScreen;

/**
 * The bird game's libGDX listener: makes GameLogic and MenuScreen, plays a frame of each per
 * render, and turns touches into the start, the flaps and the restart. GameLogic reaches the host
 * through the static calls.
 */
public class BirdGameView extends InputAdapter implements ApplicationListener {
	private static boolean landscape;
	private static BirdGameHost host;

	private GameLogic game;
	private MenuScreen menuScreen;
	private float runTime;

	/** extra is not used by this game. */
	public BirdGameView(boolean landscape, BirdGameHost host, Object extra) {
		BirdGameView.landscape = landscape;
		BirdGameView.host = host;
		host.setLandscape(landscape);
	}

	public static boolean isLandscape() {
		return landscape;
	}

	/** The gem total. */
	public static int loadHighScore() {
		return host.getScore();
	}

	public static int getHighScore() {
		return host.getRecord();
	}

	public static void saveHighScore(int score) {
		host.saveRecord(score);
	}

	/** A run's medals become gems. */
	public static void recordScore(int score) {
		host.onUnlockLevel(score);
	}

	public static void showAd() {
		host.shareScore();
	}

	@Override
	public void create() {
		Screen.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		game = new GameLogic(landscape, false);
		menuScreen = new MenuScreen(game);
		runTime = 0;
		Gdx.input.setInputProcessor(this);
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		if (game.isReady()) {
			game.start();
			game.getBird().flap();
		} else if (game.isRunning()) {
			game.getBird().flap();
		} else if (game.gameEnded && (game.isGameOver() || game.isHighScore())) {
			game.reset();
		}
		return true;
	}

	@Override
	public void render() {
		float delta = Gdx.graphics.getDeltaTime();
		runTime += delta;
		game.update(delta, runTime);
		menuScreen.render(delta, runTime);
	}

	@Override
	public void resize(int width, int height) {
		Screen.setSize(width, height);
		menuScreen.updateLayout();
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		menuScreen.dispose();
		Assets.dispose();
	}
}
