package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartLargeTest {

	/** At 480x800 the tier 2 tables are chosen, and the game select is reached without art. */
	@Test
	public void startsAt480x800() {
		Phone.start(480, 800);
		Phone.waitState(10, 15000);
		Phone.press(Phone.RIGHT_SOFT, 1);
		assertEquals(2, ScreenManager.resolutionTier);
		assertEquals(800, Display2.getScreenWidth());
		assertEquals("common/480x800/", GameMain.imageDir);
		assertEquals("0/480x800/", ResourceTable.paths[ResourceTable.findIndex("ball1")]);
		assertEquals(50, ResourceTable.frameHeights[ResourceTable.findIndex("button")][0]);
	}
}
