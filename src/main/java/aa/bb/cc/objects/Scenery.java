/*
 * Holds a ground piece's place and size; ObstacleManager moves it by writing x directly, while y
 * and the size stay fixed.
 */
package aa.bb.cc.objects;

/**
 * A piece of ground that scrolls left.
 */
public class Scenery {
	float x;
	private final float y, width, height;

	Scenery(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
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
}
