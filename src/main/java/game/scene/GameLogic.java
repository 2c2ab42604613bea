/*
 * Runs the bird game's state machine, which the caller advances once per frame through update.
 * Update dispatches on the current GameStatus: READY idles the bird and obstacles, RUNNING moves
 * them and turns an obstacle hit into DEADFALL, and DEADFALL lets the bird fall. In RUNNING and
 * DEADFALL, checkBirdCollision ends the game as GAMEOVER or HIGHSCORE, saves and records the
 * score, and stamps stateChangeTime. Once restartDelayMs has passed, update shows an ad and sets
 * gameEnded, and the caller then uses start and reset to begin the next round.
 */
package game.scene;

import aa.bb.cc.BirdGameView;
import aa.bb.cc.assets.Assets;
import aa.bb.cc.display.Screen;
import aa.bb.cc.objects.Audio;
import aa.bb.cc.objects.Bird;
import aa.bb.cc.objects.ObstacleManager;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;

import java.util.Random;

public class GameLogic {

	/**
	 * Time of the last state change; a restart is allowed once the restart
	 * delay has passed since then
	 */
	public long stateChangeTime;

	/**
	 * Shared with MenuScreen, which reads it directly; it is reloaded from BirdGameView on
	 * construction and on every reset.
	 */
	static int highScore = 0;
	/**
	 * Minimum gap, in milliseconds, between ending a game and allowing the ad and gameEnded step
	 * in update.
	 */
	private static long restartDelayMs = 200L;
	
	private Bird bird;
	private ObstacleManager obstacles;
	private Random random;
	private GameStatus state;
	
	private int score = 0, pendingScore = 0, obstacleInterval, tickCount = 0;
	private boolean firstTime;
	public boolean gameEnded = false;

	public GameLogic(boolean isLandscape, boolean isLeft) {
		state = GameStatus.READY;
		firstTime = true;

		bird = new Bird(33, Screen.topY() - 5, 17, 13.84f);

		int dynamicY = Screen.topY()
				+ (BirdGameView.isLandscape() ? 46 : 66);
		obstacles = new ObstacleManager(this, dynamicY);

		random = new Random();
		// nextInt(4) yields 0 to 3, so the interval is always between 3 and 6 inclusive.
		obstacleInterval = random.nextInt(4) + 3;

		highScore = BirdGameView.loadHighScore();
	}

	public void update(float delta, float runTime) {
		switch (state) {
		case READY:
			updateReady(delta, runTime);
			break;
		case RUNNING:
			updateRunning(delta);
			break;
		case GAMEOVER:
			if (canRestart()) {
				
				// Pushing the stamp about eleven days into the future keeps canRestart false, so
				// the ad and gameEnded branch runs once per game instead of every frame.
				stateChangeTime = System.currentTimeMillis() + 999999999L;

				BirdGameView.showAd();
				gameEnded = true;
			}
			break;
		case DEADFALL:
			updateDeadfall(delta);
			break;
		case HIGHSCORE:
			if (canRestart()) {
				stateChangeTime = System.currentTimeMillis() + 999999999L;

				BirdGameView.showAd();
				gameEnded = true;
			}
			break;
		}
	}

	private void updateReady(float delta, float runTime) {
		bird.updateReady(runTime);
		obstacles.updateReady(delta);
	}

	public void updateRunning(float delta) {
		Audio.update(delta, false);
		bird.update(delta);
		obstacles.update(delta);

		// The isAlive check makes the hit sound and the switch to DEADFALL happen only once, since
		// die is called inside.
		if (obstacles.collides(bird) && bird.isAlive()) {
			Audio.stop();
			obstacles.stop();
			bird.die();

			Assets.hitSound.play();
			state = GameStatus.DEADFALL;
		}

		// This also runs while RUNNING, so touching this region ends the game directly without
		// passing through DEADFALL.
		checkBirdCollision();
	}

	public void updateDeadfall(float delta) {
		Audio.update(delta, false);
		bird.updateFalling(delta);
		obstacles.updateFalling(delta);

		checkBirdCollision();
	}

	/**
	 * Builds a 300 by 300 rectangle at x 0, starting two units past the ceiling scenery's Y, and
	 * ends the game if the bird's bounds overlap it. For example, score 12 against a saved 10
	 * saves 12 and selects HIGHSCORE.
	 */
	private void checkBirdCollision() {
		Rectangle ceilingRect = new Rectangle(0,
				obstacles.getCeiling().getY() + 2, 300, 300);

		if (Intersector.overlaps(bird.getBounds(), ceilingRect)) {
			Audio.stop();
			obstacles.stop();
			bird.die();
			bird.stop();

			Assets.gameOverSound.play();

			gameEnded = false;
			// The comparison is strict, so matching the saved high score exactly gives GAMEOVER.
			if (score > BirdGameView.getHighScore()) {
				BirdGameView.saveHighScore(score);
				state = GameStatus.HIGHSCORE;
			} else {
				state = GameStatus.GAMEOVER;
			}
			
			BirdGameView.recordScore(score);

			
			// Update check time here
			stateChangeTime = System.currentTimeMillis();
		}
	}


	/**
	 * For example, with a change stamped at 1000 ms, this returns true from 1200 ms onward.
	 */
	public boolean canRestart() {
		return System.currentTimeMillis() - stateChangeTime >= restartDelayMs;
	}

	/*****************************************><*****************************************
	 * Getter and Setters
	 */
	public Bird getBird() {
		return bird;
	}

	public ObstacleManager getObstacles() {
		return obstacles;
	}

	public int getScore() {
		return score;
	}

	/**
	 * No bounds are checked, so a negative increment lowers the score.
	 */
	public void addScore(int increment) {
		score += increment;
	}

	public void start() {
		state = GameStatus.RUNNING;
		bird.onStart();
		Audio.start();
	}

	/**
	 * Increments the menu's games-played counter, reloads the high score, zeroes the score and
	 * puts the bird back at the same height the constructor uses.
	 */
	public void reset() {
		MenuScreen.gamesPlayed++;

		firstTime = true;
		highScore = BirdGameView.loadHighScore();

		state = GameStatus.READY;
		score = 0;
		bird.onRestart(Screen.topY() - 5);
		
		obstacles.onRestart();
		Audio.reset();

		state = GameStatus.READY;
	}

	public boolean isReady() {
		return state == GameStatus.READY;
	}

	public boolean isGameOver() {
		return state == GameStatus.GAMEOVER;
	}

	public boolean isHighScore() {
		return state == GameStatus.HIGHSCORE;
	}

	public boolean isRunning() {
		return state == GameStatus.RUNNING;
	}

	public boolean isDeadfall() {
		return state == GameStatus.DEADFALL;
	}

	/*****************************************><*****************************************
	 * Enums
	 */
	public enum GameStatus {
		TEXTS,

		READY,

		RUNNING,

		GAMEOVER,

		DEADFALL,

		HIGHSCORE
	}

}
