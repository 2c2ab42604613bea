package aa.bb.cc.tween;

/**
 * Lets the Tween Engine read and write a TweenTarget's value, whatever the tween type.
 */
public class TweenAccessor implements aurelienribon.tweenengine.TweenAccessor<TweenTarget> {
	@Override
	public int getValues(TweenTarget target, int tweenType, float[] returnValues) {
		returnValues[0] = target.getValue();
		return 1;
	}

	@Override
	public void setValues(TweenTarget target, int tweenType, float[] newValues) {
		target.setValue(newValues[0]);
	}
}
