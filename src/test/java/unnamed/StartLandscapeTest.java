package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class StartLandscapeTest {

	/** A landscape screen draws without the turned back buffer, and a drag scrolls as on a portrait one. */
	@Test
	public void startsAt320x240AndDragScrollsTheRanking() {
		Phone.startToGameSelect(320, 240);
		assertFalse(Display2.hasBackBuffer());
		assertEquals(0, ScreenManager.resolutionTier);
		GameMain.rankNames = new String[8];
		GameMain.rankScores = new short[8];
		for (int i = 0; i < 8; i++)
			GameMain.rankNames[i] = "p" + i;
		GameMain.saveRanking(0);
		Phone.press(Phone.FIRE, 2);
		Phone.check(4);
		MenuTest.choose(2, 7);
		Phone.drag(160, 150, 100);
		assertEquals(1, GameMain.rankScroll);
		Phone.drag(160, 100, 150);
		assertEquals(0, GameMain.rankScroll);
	}
}
