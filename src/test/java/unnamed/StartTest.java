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
		assertFalse(Display2.isEnabled());
		assertEquals(0, GameMain.selectedGame);
	}
}
