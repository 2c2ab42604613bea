/*
 * Holds one float, starting at 1, for TweenAccessor to read and write.
 */
package aa.bb.cc.tween;

/**
 * One animated value.
 */
public class TweenTarget {
	private float value = 1;

	public float getValue() {
		return value;
	}

	public void setValue(float value) {
		this.value = value;
	}
}
