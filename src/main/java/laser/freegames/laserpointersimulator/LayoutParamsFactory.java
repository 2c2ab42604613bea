package laser.freegames.laserpointersimulator;

import android.widget.RelativeLayout;

/**
 * Layout params for the views added to a screen's RelativeLayout.
 */
public class LayoutParamsFactory {
	/**
	 * The ad banner: full width along the bottom edge, in the adHeight that the layouts keep free.
	 */
	public static RelativeLayout.LayoutParams create() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		return params;
	}

	/**
	 * Fills the whole parent.
	 */
	public static RelativeLayout.LayoutParams matchParent() {
		return new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
	}
}
