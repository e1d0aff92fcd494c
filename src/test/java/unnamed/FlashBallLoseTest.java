/*
 * Plays the first game's tutorial level to a loss. While the first guide box holds play, it checks
 * ball hits, the cap item and the score items on live sprites. It then chases balls until lose
 * state 22, retries level 1 from the result screen, and checks that a stun outlasting the level
 * time still loses.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FlashBallLoseTest {

	/** While the first guide box holds the level, the hit and item rules are checked on the live sprites. */
	static void checkRules() {
		int kx = Display2.getLabelX(GameScene.koalaName), ky = Display2.getLabelY(GameScene.koalaName);
		Display2.createSprite("ball0", "ball2", kx + 10, ky + 10);
		GameScene.ballSlots[0] = 1;
		// A non-negative slot value marks the ball live; a ball 10 px inside the koala's corner
		// counts as a hit.
		assertTrue(GameScene.hitsBall(0));
		assertTrue(GameScene.isKoalaHit());
		GameScene.applyItem(0);
		assertEquals(GameScene.capDuration, GameScene.capTimer);
		assertFalse(GameScene.isKoalaHit());
		GameScene.capTimer = 0;
		// 5 px past the koala's right edge, the two boxes no longer touch.
		Display2.setLabelPosition("ball0", kx + GameScene.koalaWidth + 5, ky);
		assertFalse(GameScene.hitsBall(0));
		GameScene.ballSlots[0] = -1;
		int score = GameMain.score;
		GameScene.applyItem(3);
		GameScene.applyItem(5);
		assertEquals(score + 600, GameMain.score);
		assertEquals(1, GameScene.itemCounts[0]);
		assertEquals(1, GameScene.itemCounts[2]);
		assertTrue(GameMain.isOverlapping(0, 0, 10, 10, 5, 5, 10, 10));
		// The second box starts at x 10, where the first ends, so boxes with touching edges do not
		// overlap.
		assertFalse(GameMain.isOverlapping(0, 0, 10, 10, 10, 0, 10, 10));
		GameMain.score = score;
	}

	@Test
	public void ballHitsKoalaThenLoseAndAgain() {
		Phone.newGame(0);
		Phone.sleep(300);
		assertTrue(GameScene.dialog1Shown);
		checkRules();
		Phone.press(Phone.FIRE);
		FlashBallTest.playUntilEnd(true);
		assertEquals(22, GameMain.gameState);
		int lostWith = GameMain.score;
		assertTrue(lostWith > 0);
		Phone.press(Phone.RIGHT_SOFT, 23);
		assertEquals(1, GameMain.resultType);
		Phone.press(Phone.RIGHT_SOFT, 14);
		assertEquals(1, GameMain.level);
		assertEquals(GameMain.savedScore, GameMain.score);

		// a stun that lasts past the level's time is still a loss
		Phone.sleep(300);
		Phone.press(Phone.FIRE);
		Phone.waitForControls();
		GameMain.time = 14;
		GameScene.stunStartTime = System.currentTimeMillis();
		Phone.check(22);
		assertTrue(GameMain.time >= 15);
	}
}
