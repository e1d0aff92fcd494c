package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ProgressTest {

	/** Test code alone makes the game bought, by writing the fee record that loadGame0Fee reads. */
	static void buyGame0() {
		RecordStoreHelper store = new RecordStoreHelper(GameMain.game0FeeStoreName);
		store.create();
		store.writeRecord(10, new byte[] { 1 });
		store.close();
	}

	@Test
	public void boughtWinSavesProgressAndContinueOpensTheMap() {
		Phone.startToGameSelect();
		buyGame0();
		Phone.press(Phone.FIRE, 2);
		Phone.check(4);
		Phone.press(Phone.FIRE, 14);
		Phone.sleep(300);
		Phone.press(Phone.FIRE);
		FlashBallTest.playUntilEnd(false);
		Phone.check(18);
		Phone.check(23);
		// bought: sure goes on to the next level and saves the progress
		Phone.press(Phone.FIRE, 14);
		assertFalse(GameMain.tutorialMode);
		assertEquals(1, GameMain.level);
		assertEquals(0, GameMain.savedLevel);
		// outside the tutorial the level intro shows first, and FIRE closes it
		assertTrue(GameMain.showingLevelIntro);
		Phone.press(Phone.FIRE);
		assertFalse(GameMain.showingLevelIntro);

		// back to the game select through the menus, then the game's menu reads the progress back
		Phone.sleep(4500);
		Phone.press(Phone.LEFT_SOFT, 12);
		for (int i = 0; i < 4; i++)
			Phone.press(Phone.LEFT);
		Phone.press(Phone.FIRE, 24);
		Phone.press(Phone.LEFT_SOFT, 2);
		Phone.check(4);
		GameMain.savedLevel = -1;
		MenuTest.choose(5, 1);
		Phone.press(Phone.FIRE, 2);
		Phone.check(4);
		assertEquals(0, GameMain.savedLevel);
		assertTrue(GameMain.hasSave());

		// continue: the level map with level 1 unlocked; FIRE starts it
		MenuTest.choose(0, 35);
		Phone.press(Phone.DOWN);
		assertEquals(0, GameScene.mapSelection);
		Phone.press(Phone.FIRE, 2);
		Phone.check(14);
		assertEquals(1, GameMain.level);
		assertTrue(GameMain.showingLevelIntro);

		// the progress record reads back as written
		GameMain.roundMode = 1;
		GameMain.level = 7;
		GameMain.score = 1234;
		GameMain.saveProgress();
		GameMain.loadProgress();
		assertEquals(1, GameMain.savedMode);
		assertEquals(7, GameMain.savedLevel);
		assertEquals(1234, GameMain.savedScore);
	}
}
