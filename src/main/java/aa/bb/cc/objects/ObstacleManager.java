/*
 * Moves the ground and the pipes left at one shared speed each frame; update also recycles and
 * scores pipes. The three pipes form a ring: a pipe that scrolls off the left edge is put
 * PIPE_SPACING behind the pipe before it in the array, with a new random height. The two ground
 * pieces leapfrog the same way. stop sets the speed to zero, which halts both, and onRestart
 * restores the speed and the starting row of pipes.
 */
package aa.bb.cc.objects;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;

import java.util.Random;

import game.scene.GameLogic;

/**
 * Scrolls the two ground pieces and the pipes, recycles the pipes that leave the screen and scores
 * each pipe once the bird has passed it.
 */
public class ObstacleManager {
	private static final float SPEED = -59;
	private static final float GROUND_WIDTH = 143, GROUND_HEIGHT = 11;
	/**
	 * The first pipe starts at x 210, past the 136-wide world, and the others follow at 290 and
	 * 370.
	 */
	private static final float FIRST_PIPE_X = 210, PIPE_SPACING = 80;

	private final GameLogic game;
	private final float groundY;
	private final Scenery background, ceiling;
	private final Pipe[] pipes = new Pipe[3];
	private final Random random = new Random();
	private final Rectangle upper = new Rectangle(), lower = new Rectangle();
	private float speed = SPEED;

	public ObstacleManager(GameLogic game, float groundY) {
		this.game = game;
		this.groundY = groundY;
		background = new Scenery(0, groundY, GROUND_WIDTH, GROUND_HEIGHT);
		ceiling = new Scenery(GROUND_WIDTH, groundY, GROUND_WIDTH, GROUND_HEIGHT);
		for (int i = 0; i < pipes.length; i++) {
			pipes[i] = new Pipe(0, 0);
		}
		onRestart();
	}

	public Scenery getBackground() {
		return background;
	}

	public Scenery getCeiling() {
		return ceiling;
	}

	public Pipe[] getPipes() {
		return pipes;
	}

	public void updateReady(float delta) {
		scrollGround(delta);
	}

	public void update(float delta) {
		scrollGround(delta);
		float birdX = game.getBird().getX();
		for (Pipe pipe : pipes) {
			pipe.x += speed * delta;
		}
		for (int i = 0; i < pipes.length; i++) {
			Pipe pipe = pipes[i];
			if (pipe.x + Pipe.WIDTH < 0) {
				// Back behind the last pipe, which is the one before it in the ring.
				pipe.x = pipes[(i + pipes.length - 1) % pipes.length].x + PIPE_SPACING;
				pipe.height = randomHeight();
				pipe.scored = false;
			}
			// A pipe counts as passed once its right edge is left of the bird's x, and scored
			// stops it counting again until it is recycled.
			if (!pipe.scored && birdX > pipe.x + Pipe.WIDTH) {
				pipe.scored = true;
				game.addScore(1);
			}
		}
	}

	public boolean collides(Bird bird) {
		Rectangle birdBounds = bird.getBounds();
		for (Pipe pipe : pipes) {
			// In y-down terms, with groundY 100 and height 30 the lower pipe spans 70 to 100, the
			// gap 25 to 70, and the upper pipe 0 to 25.
			float gapTop = groundY - pipe.height - Pipe.gapHeight();
			// Both boxes reach one unit past each side of the pipe.
			upper.set(pipe.x - 1, 0, Pipe.WIDTH + 2, gapTop);
			lower.set(pipe.x - 1, groundY - pipe.height, Pipe.WIDTH + 2, pipe.height);
			if (Intersector.overlaps(birdBounds, upper) || Intersector.overlaps(birdBounds, lower)) {
				return true;
			}
		}
		return false;
	}

	public void stop() {
		speed = 0;
	}

	public void updateFalling(float delta) {
		scrollGround(delta);
	}

	public void onRestart() {
		speed = SPEED;
		for (int i = 0; i < pipes.length; i++) {
			pipes[i].x = FIRST_PIPE_X + i * PIPE_SPACING;
			pipes[i].height = randomHeight();
			pipes[i].scored = false;
		}
	}

	private void scrollGround(float delta) {
		background.x += speed * delta;
		ceiling.x += speed * delta;
		// At most one piece wraps per frame, and it goes to the other's right edge, so the two
		// stay butted together.
		if (background.x + GROUND_WIDTH <= 0) {
			background.x = ceiling.x + GROUND_WIDTH;
		} else if (ceiling.x + GROUND_WIDTH <= 0) {
			ceiling.x = background.x + GROUND_WIDTH;
		}
	}

	/** At least 15 of pipe above the gap and below it. */
	private float randomHeight() {
		// With groundY 100 the largest height is 40, so heights fall between 15 and 40. Below a
		// groundY of 75, max stays 15 and every height is 15.
		float max = Math.max(15, groundY - Pipe.gapHeight() - 15);
		return 15 + random.nextFloat() * (max - 15);
	}
}
