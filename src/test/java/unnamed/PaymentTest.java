package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PaymentTest {

	/** Unbought, challenge opens the payment screen; the SMS send fails and back leads to the game select. */
	@Test
	public void challengeUnboughtSendFailsThenGameSelect() {
		Phone.openGame(0);
		MenuTest.choose(1, 36);
		assertEquals(30, GameMain.payState);
		assertEquals(4, GameMain.feeAmount);
		assertTrue(GameMain.payMessage.indexOf("100200") > 0);
		Phone.press(Phone.LEFT_SOFT);
		long end = System.currentTimeMillis() + 10000;
		while (GameMain.payState != 38 && System.currentTimeMillis() < end)
			Phone.sleep(20);
		assertEquals(38, GameMain.payState);
		assertEquals(0, GameMain.messagesSent);
		Phone.press(Phone.RIGHT_SOFT, 1);

		// back before sending also leads to the game select
		Phone.press(Phone.FIRE, 2);
		Phone.check(4);
		MenuTest.choose(1, 36);
		Phone.press(Phone.RIGHT_SOFT, 1);
	}
}
