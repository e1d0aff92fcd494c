/*
 * Starts the second game, closes the tutorial panel with two FIREs and never jumps. shook records
 * KoalaGame's state reading 3 before lose state 22, and then the main menu is checked.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ParkourLoseTest {

	@Test
	public void noJumpFallsThenLoseAndMainMenu() {
		Phone.newGame(1);
		Phone.press(Phone.FIRE);
		Phone.press(Phone.FIRE);
		long end = System.currentTimeMillis() + 30000;
		boolean shook = false;
		while (GameMain.gameState == 14 && System.currentTimeMillis() < end) {
			shook |= ((Integer) ParkourTest.get("state")).intValue() == 3;
			Phone.sleep(20);
		}
		assertEquals(true, shook);
		assertEquals(22, GameMain.gameState);
		Phone.press(Phone.RIGHT_SOFT, 23);
		assertEquals(1, GameMain.resultType);
		Phone.press(Phone.LEFT_SOFT, 2);
		Phone.check(4);
	}
}
