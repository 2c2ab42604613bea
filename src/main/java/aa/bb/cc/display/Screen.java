package aa.bb.cc.display;

/**
 * Size of the y-down world that the game's camera shows: a fixed width, and the height that the
 * surface's aspect ratio gives.
 */
public class Screen {
	private static final float WORLD_WIDTH = 136;

	private static float height;

	/** Takes the drawing surface's size in pixels. */
	public static void setSize(int surfaceWidth, int surfaceHeight) {
		height = WORLD_WIDTH * surfaceHeight / surfaceWidth;
	}

	public static float width() {
		return WORLD_WIDTH;
	}

	public static float height() {
		return height;
	}

	/** The middle of the world, where the score is drawn. */
	public static float scoreX() {
		return WORLD_WIDTH / 2;
	}

	/** The height things are placed from: the bird starts just above it, the ground lies below. */
	public static int topY() {
		return (int) (height / 2);
	}
}
