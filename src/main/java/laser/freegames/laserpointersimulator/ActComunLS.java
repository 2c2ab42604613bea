/*
 * Builds a top bar of icons in rootLayout for subclasses: a gem image with the gem count text
 * right-aligned to it, a back button that finishes the activity, and two bird images at the same
 * spot. Only the first bird is visible, and tapping either bird opens ActJuegoPajaro. Every size
 * and position is derived from screenWidth. Each loaded bitmap goes into bitmaps for recycling in
 * onDestroy, and onResume refreshes the count from ActMenuPrincipal.getGems().
 */
package laser.freegames.laserpointersimulator;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Shared header: a back button on the left, a bird either centred or shifted, and a gem counter on
 * the right. All sizes come from the static baseSize, which setupGemCounter sets from the screen
 * width, so it runs first. The setup methods use rootLayout, so they belong in initViews or later.
 */
public abstract class ActComunLS extends ActBasica {
	
	protected BitmapDrawable gemDrawable;
	protected ImageView gemView;
	protected TextView scoreText = null;
	protected int gemX;
	protected int topMargin;
	protected int counterX;
	protected int counterY;
	/**
	 * Static, so the most recently computed value is shared by every instance.
	 */
	protected static int baseSize;
	protected int iconSize;
	protected int iconHeight;
	protected BitmapDrawable backDrawable;
	protected ImageView backView;
	protected int backX;
	protected int backY;
	protected int backWidth;
	protected int backHeight;
	protected SharedPreferences prefs;
	protected int birdWidth;
	protected int birdHeight;
	protected BitmapDrawable[] birdDrawables = new BitmapDrawable[2];
	protected ImageView[] birdViews = new ImageView[2];
	protected int birdX;
	protected int birdY;
	
	protected void setupGemCounter() {
		// Scales from a 1080px-wide reference. For a 720px screen: baseSize = 66, iconSize = 59,
		// gemX = 705 - 59 = 646, topMargin = 6, counterX = 646 - 29 - 14 = 603, counterY = 6 + 19
		// = 25.
		baseSize = screenWidth * 100 / 1080;
		iconSize = baseSize * 90 / 100;
		iconHeight = iconSize;
		gemX = screenWidth * 98 / 100 - iconSize;
		topMargin = baseSize * 10 / 100;
		counterX = gemX - iconSize / 2 - iconSize / 4;
		counterY = topMargin + iconHeight / 3;
		
		Resources res = getResources();
		
		gemDrawable = new BitmapDrawable(res, BitmapLoader.loadScaledBitmap(res, "green_gem.png", iconSize, iconHeight));
		bitmaps.add(gemDrawable);
		gemView = createImage(gemX, topMargin, iconSize, iconHeight, gemDrawable, rootLayout);					
		// The fixed id is what the score text's ALIGN_RIGHT rule below uses to find the gem view.
		gemView.setId(949838);
		
		scoreText = new TextView(this);
		scoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconHeight / 2);
		scoreText.setText("" + ActMenuPrincipal.getGems());
		// The text's right edge is aligned with the gem's, so this roughly one-icon-wide right
		// padding moves the number to just left of the gem.
		scoreText.setPadding(0, 0, (int)(iconSize * 1.05f), 0);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_RIGHT, 949838);
		params.topMargin = counterY;
		
		rootLayout.addView(scoreText, params);
	}
	
	protected void setupBirds(boolean startShifted) {
		birdWidth = iconSize;
		birdHeight = iconHeight;
		birdY = topMargin;
		
		if (startShifted) {
			// Places the bird just right of the back button: a 2% margin, then the icon width,
			// then a 1% gap. Example: for a width of 720 this gives 14 + 7 + 59 = 80.
			birdX = screenWidth * 2 / 100 + screenWidth * 1 / 100 + iconSize;
		}
		else {
			birdX = screenWidth / 2 - birdWidth / 2;
		}
		
		Resources res = getResources();
		
		for (int i=0; i<2; i++) {
			birdDrawables[i] = new BitmapDrawable(res, BitmapLoader.loadScaledBitmap(res, "menu_bird_" + i 
					+ ".png", birdWidth, birdHeight));
			bitmaps.add(birdDrawables[i]);
			birdViews[i] = createImage(birdX, birdY, birdWidth, birdHeight, birdDrawables[i], rootLayout);					
			birdViews[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Each bird tap increments AdConfig.adFrequency before starting
					// ActJuegoPajaro.
					AdConfig.adFrequency++;
					
					Intent intent = new Intent(getApplicationContext(), ActJuegoPajaro.class);
					startActivity(intent);
				}
				
			});
			// Both birds share one position, and the second starts hidden, so only one shows at a
			// time until a subclass changes visibility.
			if (i == 1) {
				birdViews[i].setVisibility(View.GONE);
			}
		}
	}
	
	protected void setupBackButton() {
		backWidth = iconSize;
		backHeight = iconHeight;
		backX = screenWidth * 2 / 100;
		backY = topMargin;
		
		Resources res = getResources();
		backDrawable = new BitmapDrawable(res, 
				BitmapLoader.loadScaledBitmap(res, "back_button.png", backWidth, backHeight));
		bitmaps.add(backDrawable);
		backView = createImage(backX, backY, backWidth, backHeight, backDrawable, rootLayout);
		backView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// scoreText stays null until setupGemCounter runs, so subclasses that skip the counter are
		// not affected; otherwise a count changed while this activity was paused shows on return.
		if (scoreText != null) {
			scoreText.setText("" + ActMenuPrincipal.getGems());
		}
	}

}
