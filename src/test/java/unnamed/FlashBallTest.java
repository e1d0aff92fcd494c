package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FlashBallTest {

	/** Centre x of the nearest falling ball that is low enough to reach the koala, or -1. */
	static int nearestLowBall(int koalaCentre) {
		int best = -1;
		for (int slot = 0; slot < GameScene.ballSlots.length; slot++) {
			if (GameScene.ballSlots[slot] < 0)
				continue;
			int size = GameScene.ballSizes[GameScene.ballSlots[slot]];
			int x = Display2.getLabelX("ball" + slot) + size / 2;
			int y = Display2.getLabelY("ball" + slot);
			if (y > 0 && (best == -1 || Math.abs(x - koalaCentre) < Math.abs(best - koalaCentre)))
				best = x;
		}
		return best;
	}

	/**
	 * The koala centre, reachable without passing under a low ball, that stays farthest from where
	 * the balls will be in a quarter of a second.
	 */
	static int safestX(int koala) {
		int best = koala, bestDistance = -1;
		for (int x = 30; x <= 290; x += 10) {
			int distance = 1000;
			for (int slot = 0; slot < GameScene.ballSlots.length; slot++) {
				if (GameScene.ballSlots[slot] < 0)
					continue;
				String ball = "ball" + slot;
				int size = GameScene.ballSizes[GameScene.ballSlots[slot]];
				int bx = Display2.getLabelX(ball) + size / 2;
				int by = Display2.getLabelY(ball);
				if (by < -100)
					continue;
				int ahead = bx + Display2.getVelocityX(ball) * 4 / 100;
				boolean low = by + size > 100;
				if (low && (bx - koala) * (bx - x) <= 0)
					distance = -1;
				distance = Math.min(distance, Math.min(Math.abs(x - bx), Math.abs(x - ahead)));
			}
			if (distance > bestDistance) {
				bestDistance = distance;
				best = x;
			}
		}
		return best;
	}

	static boolean sawSecondGuide, sawThirdGuide, sawPinMove;

	/** The animation sequence the pin under the koala plays: 0 standing, 1 moving. */
	static int pinSequence() {
		try {
			Object pin = ((java.util.Hashtable) Phone.field(Display2.class, "labels").get(null)).get(GameScene.pinName);
			return Phone.field(Sprite.class, "sequence").getInt(pin);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Plays on until the level ends, closing each guide box and the intro with FIRE. The koala
	 * steps towards the nearest low ball when chasing, else to the safest place. Returns the
	 * lowest y the first ball reached.
	 */
	static int playUntilEnd(boolean chase) {
		int maxBallY = Integer.MIN_VALUE;
		long end = System.currentTimeMillis() + 40000;
		while (GameMain.gameState == 14 && System.currentTimeMillis() < end) {
			if (GameScene.dialog2Shown || GameScene.dialog3Shown || GameMain.showingLevelIntro) {
				sawSecondGuide |= GameScene.dialog2Shown;
				sawThirdGuide |= GameScene.dialog3Shown;
				Phone.press(Phone.FIRE);
				continue;
			}
			if (GameScene.ballCount > 0)
				maxBallY = Math.max(maxBallY, Display2.getLabelY("ball0"));
			int koala = Display2.getLabelX(GameScene.koalaName) + GameScene.koalaWidth / 2;
			int target = chase ? nearestLowBall(koala) : safestX(koala);
			if (target != -1 && Math.abs(target - koala) > 6) {
				Phone.tap(target > koala ? Phone.DOWN : Phone.UP);
				sawPinMove |= pinSequence() == 1;
			} else
				Phone.sleep(30);
		}
		return maxBallY;
	}

	@Test
	public void tutorialGuidesThenWinByTime() {
		Phone.newGame(0);
		assertTrue(GameMain.tutorialMode);
		Phone.sleep(300);
		assertTrue(GameScene.dialog1Shown);
		Phone.press(Phone.FIRE);
		assertFalse(GameScene.dialog1Shown);
		int maxBallY = playUntilEnd(false);
		assertTrue(sawSecondGuide);
		assertTrue(sawThirdGuide);
		// the pin plays its moving animation while the koala moves
		assertTrue(sawPinMove);
		assertEquals(18, GameMain.gameState);
		assertTrue(GameMain.time >= 15);
		// the balls bounce on the ground and never sink into it
		assertTrue(maxBallY <= GameScene.groundY - GameScene.ballSizes[1]);
		Phone.waitState(23, 4000);
		assertEquals(0, GameMain.resultType);
		// going on needs the game bought: unbought, sure opens the payment screen
		Phone.press(Phone.FIRE, 36);
	}
}
