package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartOddSizeTest {

	/** A portrait size with no back buffer of its own is drawn on the 320x240 one, and touches land where it is drawn. */
	@Test
	public void startsAt360x640() {
		Phone.startToGameSelect(360, 640);
		assertEquals(320, Display2.getScreenWidth());
		assertEquals(240, Display2.getScreenHeight());
		// the second entry's landscape point (160, 157), on the turned 320x240 buffer
		GameCanvas.getInstance().pointerPressed(239 - 157, 160);
		Phone.sleep(150);
		GameCanvas.getInstance().pointerReleased(0, 0);
		Phone.check(2);
		Phone.check(4);
		assertEquals(1, ScreenManager.getScreenType());
	}
}
