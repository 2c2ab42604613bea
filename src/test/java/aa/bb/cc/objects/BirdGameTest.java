/*
 * Runs the bird game inside ActJuegoPajaro under Robolectric and drives its frames and touches by
 * hand. startGame opens the menu screen first, then the game screen, gives the graphics a GL and a
 * 480 by 800 surface, and pulls the GameLogic out of the listener by reflection. frame and touch
 * go through the same render and input paths that BirdGameView uses. The tests check the start and
 * the end of a run, scoring, the stored record and gems, restart timing and the dialog shown on
 * leaving.
 */
package aa.bb.cc.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import aa.bb.cc.BirdGameView;
import device.GpuStandIn;
import game.scene.GameLogic;
import laser.freegames.laserpointersimulator.ActJuegoPajaro;
import laser.freegames.laserpointersimulator.ActMenuPrincipal;

/**
 * The bird game as ActJuegoPajaro hosts it, its loop played as the GL thread plays it.
 */
@RunWith(RobolectricTestRunner.class)
public class BirdGameTest {
	/**
	 * A proxy GL10 whose every method returns null, passed wherever AndroidGraphics asks for a
	 * GL10.
	 */
	private static final GL10 GL10_STAND_IN = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] {GL10.class}, (proxy, method, args) -> null);

	private ActivityController<ActJuegoPajaro> controller;
	private AndroidGraphics graphics;
	private GameLogic game;

	@Before
	public void startGame() throws Exception {
		// The menu comes first, as in the app; it loads the gem total.
		Robolectric.buildActivity(ActMenuPrincipal.class).setup().pause();
		controller = Robolectric.buildActivity(ActJuegoPajaro.class).setup();
		graphics = (AndroidGraphics) controller.get().getGraphics();
		GL20 gl = GpuStandIn.gl20();
		graphics.setGL20(gl);
		// The surface size reaches Screen through resize, giving a world 136 wide and 136 × 800 /
		// 480, about 226.7, high.
		graphics.onSurfaceChanged(GL10_STAND_IN, 480, 800);
		// game is a private field of BirdGameView, so it is read by reflection.
		Field field = BirdGameView.class.getDeclaredField("game");
		field.setAccessible(true);
		game = (GameLogic) field.get(controller.get().getApplicationListener());
	}

	/** One frame of about 20 ms. */
	private void frame() throws Exception {
		// Moving lastFrameTime 20 ms back makes the next onDrawFrame measure a delta of about 0.02
		// s, however long the test took between frames.
		Field last = AndroidGraphics.class.getDeclaredField("lastFrameTime");
		last.setAccessible(true);
		last.setLong(graphics, System.nanoTime() - 20000000L);
		graphics.onDrawFrame(GL10_STAND_IN);
	}

	private void touch() throws Exception {
		long now = SystemClock.uptimeMillis();
		// libGDX's Android input holds events until the next frame, so touch ends by playing one.
		graphics.getView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
		graphics.getView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 100, 0));
		frame();
	}

	@Test
	public void aRunPassesPipesEndsAndRestarts() throws Exception {
		Bird bird = game.getBird();
		Pipe[] pipes = game.getObstacles().getPipes();
		float groundY = game.getObstacles().getBackground().getY();
		// The first two gaps at the bird's height, so that flapping at the gap's bottom keeps it in.
		float gapBottom = bird.getY() + 32;
		for (Pipe pipe : pipes) {
			pipe.height = groundY - gapBottom;
		}
		frame();
		assertTrue(game.isReady());
		touch();
		assertTrue(game.isRunning());
		for (int i = 0; i < 400 && game.getScore() < 2; i++) {
			// The bird flaps when its bottom comes within 6 of the gap's bottom; otherwise it
			// keeps falling.
			if (bird.getY() + bird.getHeight() > gapBottom - 6) {
				touch();
			} else {
				frame();
			}
		}
		assertEquals(2, game.getScore());
		// Two points mean that pipes 0 and 1 were passed, while pipe 2 is still ahead.
		assertTrue(pipes[1].isScored() && !pipes[2].isScored());
		// With no more touches the bird drops until the run ends.
		for (int i = 0; i < 400 && !(game.isGameOver() || game.isHighScore()); i++) {
			frame();
		}
		// With no earlier record, a score of 2 is a high score: it is saved as RECORD_PAJARO and
		// added to the gems, in memory and in the preferences.
		assertTrue(game.isHighScore());
		assertEquals(2, PreferenceManager.getDefaultSharedPreferences(controller.get()).getInt("RECORD_PAJARO", 0));
		assertEquals(2, ActMenuPrincipal.getGems());
		assertEquals(2, PreferenceManager.getDefaultSharedPreferences(controller.get()).getInt(ActMenuPrincipal.gemsKey, 0));

		// A touch right after the end must not restart. Sleeping 250 ms passes the 200 ms delay
		// checked below, after which gameEnded is set and a touch returns the game to ready with
		// the score at 0.
		touch();
		assertTrue(game.isHighScore());
		Thread.sleep(250);
		frame();
		assertTrue(game.gameEnded);
		touch();
		assertTrue(game.isReady());
		assertEquals(0, game.getScore());
	}

	/**
	 * Starts a run directly, adds the score, and plays frames until the run ends or 400 frames
	 * pass.
	 */
	private void runToTheGround(int score) throws Exception {
		game.start();
		game.addScore(score);
		for (int i = 0; i < 400 && !(game.isGameOver() || game.isHighScore()); i++) {
			frame();
		}
	}

	@Test
	public void onlyAStrictlyHigherScoreIsAHighScore() throws Exception {
		// Equalling the record of 2 gives a plain game over and leaves the record alone; a score
		// of 3 beats it and is stored.
		controller.get().saveRecord(2);
		runToTheGround(2);
		assertTrue(game.isGameOver());
		assertEquals(2, controller.get().getRecord());
		game.reset();
		runToTheGround(3);
		assertTrue(game.isHighScore());
		assertEquals(3, PreferenceManager.getDefaultSharedPreferences(controller.get()).getInt("RECORD_PAJARO", 0));
	}

	@Test
	public void pipesCollideScoreOnceAndComeBackBehindTheLast() throws Exception {
		frame();
		Bird bird = game.getBird();
		ObstacleManager obstacles = game.getObstacles();
		Pipe[] pipes = obstacles.getPipes();
		float groundY = obstacles.getBackground().getY();
		// With the pipe at the bird's x, the gap is placed three ways. A gap bottom 30 below the
		// bird's top leaves the bird inside the gap. A gap bottom 5 below puts the lower pipe into
		// the bird. The third puts the gap's top 15 below the bird's top, so the upper pipe
		// overlaps it.
		pipes[0].x = bird.getX();
		pipes[0].height = groundY - (bird.getY() + 30);
		assertFalse(obstacles.collides(bird));
		pipes[0].height = groundY - (bird.getY() + 5);
		assertTrue(obstacles.collides(bird));
		pipes[0].height = groundY - bird.getY() - Pipe.gapHeight() - 15;
		assertTrue(obstacles.collides(bird));

		// The pipe's right edge one unit left of the bird makes it passed. The second update, with
		// a delta of 0, shows that the pipe is not counted twice.
		pipes[0].x = bird.getX() - Pipe.WIDTH - 1;
		obstacles.update(0);
		obstacles.update(0);
		assertEquals(1, game.getScore());
		assertTrue(pipes[0].isScored());

		// Just past the left edge, the pipe is recycled 80 behind pipe 2 and its scored flag is
		// cleared, while the score stays 1.
		pipes[0].x = -Pipe.WIDTH - 1;
		obstacles.update(0);
		assertEquals(pipes[2].getX() + 80, pipes[0].getX(), 0);
		assertFalse(pipes[0].isScored());
		assertEquals(1, game.getScore());
	}

	@Test
	public void aRestartWaitsForTheDelay() {
		// 150 ms after the state change is too soon to restart; 200 ms is enough.
		game.stateChangeTime = System.currentTimeMillis() - 150;
		assertFalse(game.canRestart());
		game.stateChangeTime = System.currentTimeMillis() - 200;
		assertTrue(game.canRestart());
	}

	@Test
	public void backAsksBeforeLeaving() {
		// The first leave dialog is answered no and the activity stays open; the second is
		// answered yes and the activity finishes. idle runs the main looper so that the dialog and
		// the clicks take effect.
		controller.get().onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog leave = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		leave.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(leave.isShowing());
		assertFalse(controller.get().isFinishing());
		controller.get().onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(controller.get().isFinishing());
	}
}
