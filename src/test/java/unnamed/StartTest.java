package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class StartTest {

	@Test
	public void logoThenSoundPromptThenGameSelect() {
		Phone.start(240, 320);
		Phone.check(0);
		Phone.waitState(10, 15000);
		assertEquals(10, GameMain.gameState);
		Phone.press(Phone.RIGHT_SOFT, 1);
		assertFalse(Display2.isSoundOn());
		assertEquals(0, ScreenManager.resolutionTier);
		assertEquals(320, Display2.getScreenWidth());

		// the portrait screen is drawn turned: physical DOWN and LEFT go to the next entry, UP and RIGHT back
		Phone.press(Phone.DOWN);
		assertEquals(1, GameMain.selectedGame);
		Phone.press(Phone.RIGHT);
		assertEquals(0, GameMain.selectedGame);
		Phone.press(Phone.LEFT);
		assertEquals(1, GameMain.selectedGame);
		Phone.press(Phone.UP);
		assertEquals(0, GameMain.selectedGame);

		// a touch on the second entry, in the game's landscape coordinates, chooses Parkour
		Phone.touch(160, 120 + 25 + 12);
		Phone.check(2);
		Phone.check(4);
		assertEquals(1, ScreenManager.getScreenType());
		assertEquals("1/240x320/", GameMain.gameDir);
		assertEquals("1/240x320/", ResourceTable.paths[ResourceTable.findIndex("nodefloor")]);
	}
}
