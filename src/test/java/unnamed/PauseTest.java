package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PauseTest {

	static boolean playing(int sound) {
		int[] ids = Display2.getPlayingSounds();
		for (int i = 0; i < ids.length; i++)
			if (ids[i] == sound)
				return true;
		return false;
	}

	/** Pause and resume, hiding the MIDlet, the in-game menu's continue and back to the main menu. */
	@Test
	public void pauseHideAndInGameMenu() {
		Phone.start(240, 320);
		Phone.waitState(10, 15000);
		Phone.press(Phone.LEFT_SOFT, 1);
		Phone.press(Phone.FIRE, 2);
		Phone.check(4);
		Phone.press(Phone.FIRE, 14);
		Phone.sleep(300);
		Phone.press(Phone.FIRE);
		Phone.waitForControls();
		assertTrue(GameMain.controlsVisible);
		assertTrue(playing(1));

		Phone.press(Phone.RIGHT_SOFT, 16);
		Phone.press(Phone.FIRE, 14);

		// hidden in play: paused with the sound off; FIRE resumes the music
		GameCanvas.getInstance().hideNotify();
		assertEquals(16, GameMain.gameState);
		assertEquals(0, Display2.getPlayingSounds().length);
		GameCanvas.getInstance().showNotify();
		Phone.press(Phone.FIRE, 14);
		assertTrue(playing(1));

		Phone.press(Phone.LEFT_SOFT, 12);
		assertEquals(0, GameMain.gameMenuIndex);
		// hidden in the in-game menu: the music stops and comes back when shown again
		GameCanvas.getInstance().hideNotify();
		assertEquals(0, Display2.getPlayingSounds().length);
		GameCanvas.getInstance().showNotify();
		assertTrue(playing(1));
		Phone.press(Phone.FIRE, 14);
		Phone.press(Phone.LEFT_SOFT, 12);
		for (int i = 0; i < 4; i++)
			Phone.press(Phone.LEFT);
		assertEquals(4, GameMain.gameMenuIndex);
		Phone.press(Phone.FIRE, 24);
		Phone.press(Phone.RIGHT_SOFT, 12);
		Phone.press(Phone.FIRE, 24);
		Phone.press(Phone.LEFT_SOFT, 2);
		Phone.check(4);
	}
}
