package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {

	@BeforeClass
	public static void start() {
		Phone.startToGameSelect();
	}

	/** Moves the main menu cursor to an entry and chooses it. */
	static void choose(int index, int state) {
		for (int i = 0; i < 8 && GameMain.menuIndex != index; i++)
			Phone.press(Phone.DOWN);
		assertEquals("menu " + GameMain.gameState, index, GameMain.menuIndex);
		Phone.press(Phone.FIRE, state);
	}

	@Test
	public void a_exitAnsweredNoReturnsToGameSelect() {
		Phone.press(Phone.DOWN);
		Phone.press(Phone.DOWN);
		assertEquals(2, GameMain.selectedGame);
		Phone.press(Phone.FIRE, 24);
		Phone.press(Phone.RIGHT_SOFT, 1);
		Phone.press(Phone.DOWN);
		assertEquals(0, GameMain.selectedGame);
	}

	@Test
	public void b_mainMenuRankingAndHelp() {
		Phone.press(Phone.FIRE, 2);
		Phone.check(4);
		assertFalse(GameMain.hasSave());
		choose(2, 7);
		Phone.press(Phone.RIGHT_SOFT, 4);
		choose(4, 6);
		// at this size the whole help text fits the box, so it is at its end at once and does not scroll
		Phone.sleep(200);
		assertTrue(GameMain.helpAtEnd);
		Phone.press(Phone.LEFT);
		Phone.drag(160, 150, 100);
		assertEquals(0, GameMain.helpScroll);
		// a box too small for it stops before the end, and skipping the lines already shown reaches the end
		String help = GameMain.helpText;
		int shown = Display2.drawWrappedText(help, 0, 18, 5, 284, 100, 1, 13, false);
		assertTrue(shown < 1000);
		assertTrue(Display2.drawWrappedText(help, shown, 18, 5, 284, 100, 1, 13, false) >= 1000);
		Phone.press(Phone.RIGHT_SOFT, 4);
	}

	@Test
	public void c_soundSettingsVolumeAndSoundOn() {
		choose(3, 10);
		assertEquals(50, Display2.volume);
		Phone.press(Phone.DOWN);
		assertEquals(75, Display2.volume);
		Phone.press(Phone.DOWN);
		Phone.press(Phone.DOWN);
		assertEquals(100, Display2.volume);
		Phone.press(Phone.UP);
		assertEquals(75, Display2.volume);
		// the bar starts at x 97 and has four 40 px steps
		Phone.touch(97 + 40 + 20, 120);
		assertEquals(50, Display2.volume);
		Phone.press(Phone.LEFT_SOFT, 4);
		assertTrue(Display2.isSoundOn());
		choose(5, 1);
	}

	@Test
	public void d_exitAnsweredYesSavesVolumeAndEnds() throws Exception {
		for (int i = 0; i < 4 && GameMain.selectedGame != 2; i++)
			Phone.press(Phone.DOWN);
		Phone.press(Phone.FIRE, 24);
		Phone.press(Phone.LEFT_SOFT);
		Field running = Phone.field(GameCanvas.class, "running");
		long end = System.currentTimeMillis() + 3000;
		while (running.getBoolean(GameCanvas.getInstance()) && System.currentTimeMillis() < end)
			Phone.sleep(20);
		assertFalse(running.getBoolean(GameCanvas.getInstance()));
		// the start reads the store back
		Display2.volume = 0;
		Display2.soundOn = false;
		GameMain.loadVolume();
		assertEquals(50, Display2.volume);
		assertTrue(Display2.soundOn);
	}
}
