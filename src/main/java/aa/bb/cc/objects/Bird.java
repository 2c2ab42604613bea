package aa.bb.cc.objects;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;

/**
 * The player's bird: falls under gravity, flaps up, and tilts with its speed.
 */
public class Bird {
	private static final float GRAVITY = 460;
	private static final float MAX_FALL_SPEED = 200;
	private static final float FLAP_SPEED = -140;

	private float x, y, originalY;
	private final float width, height;
	private float velocity, acceleration = GRAVITY;
	private float rotation;
	private boolean alive = true;
	private final Rectangle bounds = new Rectangle();

	public Bird(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.originalY = y;
		this.width = width;
		this.height = height;
	}

	/** Hovers up and down while the game waits for the first touch. */
	public void updateReady(float runTime) {
		y = originalY + 2 * MathUtils.sin(7 * runTime);
		updateBounds();
	}

	public void onStart() {
		velocity = 0;
		rotation = 0;
	}

	public void update(float delta) {
		fall(delta);
		// Tilts up while rising and turns nose down once falling fast.
		if (velocity < 0) {
			rotation = Math.max(rotation - 600 * delta, -20);
		} else if (velocity > 110) {
			rotation = Math.min(rotation + 480 * delta, 90);
		}
	}

	public void flap() {
		if (alive) {
			velocity = FLAP_SPEED;
		}
	}

	/** True while not flapping: falling, or dead. */
	public boolean isResting() {
		return velocity > 70 || !alive;
	}

	public void die() {
		alive = false;
		velocity = 0;
	}

	public boolean isAlive() {
		return alive;
	}

	/** Falls nose down after a pipe hit. */
	public void updateFalling(float delta) {
		fall(delta);
		rotation = Math.min(rotation + 480 * delta, 90);
	}

	/** Rests on the ground. */
	public void stop() {
		velocity = 0;
		acceleration = 0;
	}

	private void fall(float delta) {
		velocity = Math.min(velocity + acceleration * delta, MAX_FALL_SPEED);
		y += velocity * delta;
		updateBounds();
	}

	private void updateBounds() {
		bounds.set(x, y, width, height);
	}

	public Rectangle getBounds() {
		return bounds;
	}

	public void onRestart(float y) {
		this.y = y;
		originalY = y;
		velocity = 0;
		acceleration = GRAVITY;
		rotation = 0;
		alive = true;
		updateBounds();
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public float getRotation() {
		return rotation;
	}

	/** The dead sprite is drawn at the bird's own size. */
	public float getDeadWidth() {
		return width;
	}

	public float getDeadHeight() {
		return height;
	}
}
