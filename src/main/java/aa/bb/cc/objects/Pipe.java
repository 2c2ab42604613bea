package aa.bb.cc.objects;

/**
 * A pair of pipes with a gap between them; height is the lower pipe's height above the ground.
 */
public class Pipe {
	static final int WIDTH = 22;

	float x;
	float height;
	boolean scored;

	Pipe(float x, float height) {
		this.x = x;
		this.height = height;
	}

	public float getX() {
		return x;
	}

	public float getHeight() {
		return height;
	}

	public boolean isScored() {
		return scored;
	}

	/** Space between the upper and the lower pipe. */
	public static float gapHeight() {
		return 45;
	}

	/** Height of a pipe's cap. */
	public static float capHeight() {
		return 11;
	}
}
