/*
 * Plays the second game's tutorial level to a win using a jump predictor. It checks the generated
 * floors and the item score first. Then each poll finds the floor under the koala and taps FIRE
 * once the predicted jump lands inside the next floor.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ParkourTest {

	static Object get(String name) {
		try {
			return Phone.field(KoalaGame.class, name).get(null);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * A floor row holds an image index, a world x and a top y; its width comes from that image.
	 */
	static int floorWidth(int[] floor) {
		return Display2.getImageWidth("floor" + floor[0]);
	}

	/** Where the koala's left edge comes down on a floor whose top is top, if it jumps now. */
	static int landingX(int x, int y, int height, int top) {
		// Nine rising frames cut force from 1600 to 430 and lift y by 81 px. Then each falling
		// frame adds 130 force and 6 px of x, after a flat 72 px for the rise.
		int force = 1600;
		for (int frame = 0; frame < 9; frame++) {
			force -= 130;
			y -= force / 100;
		}
		x += 12 * 6;
		for (int frame = 0; frame < 60; frame++) {
			force += 130;
			y += force / 100;
			x += 6;
			// Counts as landed once the bottom is within one frame's fall of the floor top.
			if (y + height >= top - force / 100)
				return x;
		}
		// No landing within 60 frames returns MAX_VALUE, which passes the check at the caller and
		// so jumps.
		return Integer.MAX_VALUE;
	}

	/** The generated floors keep within a jump's reach: gaps below 66 px, rises of 27 px at most. */
	static void checkFloors(int[][] floors) {
		assertEquals(6, floors.length);
		assertEquals(0, floors[0][1]);
		for (int i = 1; i < floors.length; i++) {
			int gap = floors[i][1] - floors[i - 1][1] - floorWidth(floors[i - 1]);
			assertTrue("gap " + gap, gap >= 0 && gap < 66);
			assertTrue(floors[i - 1][2] - floors[i][2] <= 27);
		}
	}

	@Test
	public void tutorialPanelThenJumpToTheEnd() {
		Phone.newGame(1);
		Phone.sleep(300);
		assertTrue(KoalaGame.resultVisible && KoalaGame.showSureButton);
		assertFalse(GameMain.controlsVisible);
		Phone.press(Phone.FIRE);
		assertTrue(KoalaGame.sureConfirmed);
		Phone.press(Phone.FIRE);
		assertFalse(KoalaGame.resultVisible);
		assertTrue(GameMain.controlsVisible);
		int[][] floors = (int[][]) get("floors");
		checkFloors(floors);
		int score = GameMain.score;
		KoalaGame.collectItem(5);
		assertEquals(score + 500, GameMain.score);
		GameMain.score = score;
		long end = System.currentTimeMillis() + 60000;
		while (GameMain.gameState == 14 && System.currentTimeMillis() < end) {
			// Screen x plus the scroll gives the koala's world x, the same measure as the floor
			// positions.
			int x = Display2.getLabelX("koala") + KoalaGame.scrollX;
			int y = Display2.getLabelY("koala");
			int on = -1;
			for (int i = 0; i < floors.length; i++)
				if (x + 20 > floors[i][1] && x < floors[i][1] + floorWidth(floors[i]))
					on = i;
			if (((Integer) get("state")).intValue() == 0 && on >= 0 && on + 1 < floors.length) {
				int[] next = floors[on + 1];
				int land = landingX(x, y, Display2.getLabelHeight("koala"), next[2]);
				// Waits to jump until the landing point is at least 5 px past the next floor's
				// left edge.
				if (land >= next[1] + 5) {
					Phone.tap(Phone.FIRE);
					continue;
				}
			}
			Phone.sleep(15);
		}
		assertEquals(18, GameMain.gameState);
		Phone.waitState(23, 4000);
		assertEquals(0, GameMain.resultType);
	}
}
