/*
 * Drives the laser-selection screen, opened over a main menu paused with a chosen gem count, by
 * tapping its tiles and checking what each tap starts, which dialog shows and the static level
 * state left behind. The stored gems decide the bitmask saved under "laser_blocked", and that mask
 * decides which tiles open. close shuts every screen a test opened before the next test runs.
 */
package laser.freegames.laserpointersimulator;

import static laser.freegames.laserpointersimulator.Screens.child;
import static laser.freegames.laserpointersimulator.Screens.dialog;
import static laser.freegames.laserpointersimulator.Screens.message;
import static laser.freegames.laserpointersimulator.Screens.prefs;
import static laser.freegames.laserpointersimulator.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ActJuegoLaseres: four colour tiles and the phone laser's tile, opened by gems. */
@RunWith(RobolectricTestRunner.class)
public class LaserSelectionTest {
	// Children: tiles 0-3, the fifth tile, gem, gem count, two birds, back.

	private ActJuegoLaseres open(int gems) {
		// The menu is set up and then paused before the laser screen opens, as when the menu
		// starts it, and the gems stored here are the ones the laser screen shows and counts.
		Screens.menuWithGems(gems);
		return Screens.open(ActJuegoLaseres.class);
	}

	@After
	public void close() {
		Screens.closeAll();
	}

	/**
	 * Reads one pixel near the top centre of a tile's bitmap, at x = width / 2 and y = 2, so
	 * opened and locked tiles can be told apart by colour alone.
	 */
	private int centrePixel(ActJuegoLaseres screen, int tile) {
		Bitmap bitmap = ((BitmapDrawable) ((ImageView) child(screen, tile)).getDrawable()).getBitmap();
		return bitmap.getPixel(bitmap.getWidth() / 2, 2);
	}

	@Test
	public void withoutGemsOnlyTheFirstTileOpens() {
		ActJuegoLaseres screen = open(0);
		// With 0 gems the mask is 0, so no tile beyond the first counts as open.
		assertEquals(0, prefs().getInt("laser_blocked", 0));
		child(screen, 2).performClick();
		assertNull(started(screen));
		AlertDialog locked = dialog();
		assertEquals("You need 100 gems to unlock this laser. Win gems playing the Blue Bird game.", message(locked));
		// The count is taken before the positive button is pressed, so the later assertion proves
		// that button raises adFrequency by exactly one as well as starting the bird game.
		int clicks = AdConfig.adFrequency;
		locked.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(ActJuegoPajaro.class.getName(), started(screen));
		assertEquals(clicks + 1, AdConfig.adFrequency);

		// Tile 4 is the fifth tile, and its locked dialog quotes 800 gems where tile 2's quoted
		// 100.
		child(screen, 4).performClick();
		assertEquals("You need 800 gems to unlock this laser. Win gems playing the Blue Bird game.", message(dialog()));

		// Tile 0 opens even with no gems, leaving selectedLevel and unlockedCount both at 0.
		child(screen, 0).performClick();
		assertEquals(ActSeleccion.class.getName(), started(screen));
		assertEquals(0, ActJuegoLaseres.selectedLevel);
		assertEquals(0, ActJuegoLaseres.unlockedCount);
	}

	@Test
	public void gemsOpenTheTilesTheyReach() {
		ActJuegoLaseres screen = open(35);
		// 35 gems store a mask of 2, so only bit 1 is set and tile 1 is the one tile opened beyond
		// tile 0.
		assertEquals(2, prefs().getInt("laser_blocked", 0));
		// The opened tile shows the activado picture, green like tile 0; tile 2 stays grey.
		assertEquals(centrePixel(screen, 0), centrePixel(screen, 1));
		assertTrue(centrePixel(screen, 1) != centrePixel(screen, 2));
		child(screen, 1).performClick();
		assertEquals(ActSeleccion.class.getName(), started(screen));
		assertEquals(1, ActJuegoLaseres.selectedLevel);
		assertEquals(1, ActJuegoLaseres.unlockedCount);
		// Child 6 is the gem count text, and it shows the 35 gems stored by open.
		assertEquals("35", ((TextView) child(screen, 6)).getText().toString());
	}

	@Test
	public void theFifthTileOpensThePhoneLaserOnceUnlocked() {
		ActJuegoLaseres screen = open(800);
		// At 800 gems bits 1 through 4 are set, 2 + 4 + 8 + 16 = 30, so all four lockable tiles
		// are open, the fifth among them.
		assertEquals(2 + 4 + 8 + 16, prefs().getInt("laser_blocked", 0));
		child(screen, 4).performClick();
		assertEquals(ActLaserMovil.class.getName(), started(screen));
		assertEquals(4, ActJuegoLaseres.unlockedCount);
	}

	@Test
	public void theHeaderOpensTheBirdGameAndGoesBack() {
		ActJuegoLaseres screen = open(0);
		// Child 7 is the first header bird and child 9 is the back button, which finishes the
		// screen.
		child(screen, 7).performClick();
		assertEquals(ActJuegoPajaro.class.getName(), started(screen));
		child(screen, 9).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void newGemsUnlockLasersAtTheThresholds() {
		// These are the thresholds: 29 gives 0 and 30 gives 1, so the first laser opens at 30; 799
		// still gives only 3, while 5000 gives all 4.
		assertEquals(0, ActJuegoLaseres.countUnlockedFor(29));
		assertEquals(1, ActJuegoLaseres.countUnlockedFor(30));
		assertEquals(3, ActJuegoLaseres.countUnlockedFor(799));
		assertEquals(4, ActJuegoLaseres.countUnlockedFor(5000));
		ActJuegoLaseres screen = open(25);
		// The second argument is added to the stored gems. 25 + 4 = 29 stays below 30, so the
		// first call returns false. 29 + 1 = 30 crosses the threshold, so the second call returns
		// true and shows the unlock dialog.
		assertTrue(!ActJuegoLaseres.unlockAndShowDialog(screen, 4));
		assertTrue(ActJuegoLaseres.unlockAndShowDialog(screen, 1));
		assertEquals(30, ActMenuPrincipal.getGems());
		assertEquals("You have unlocked new lasers!", message(dialog()));
	}
}
