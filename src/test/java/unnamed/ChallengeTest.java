package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Command;

import org.junit.Test;

public class ChallengeTest {

	/** Types text into the phone's text box and answers it with OK or cancel. */
	static void answerTextBox(String text, int commandType) throws Exception {
		long end = System.currentTimeMillis() + 3000;
		while (TextInput.textBox == null && System.currentTimeMillis() < end)
			Phone.sleep(20);
		assertNotNull(TextInput.textBox);
		TextInput.textBox.setString(text);
		((TextInput) Phone.field(Display2.class, "textInput").get(null)).commandAction(new Command("", commandType, 1), TextInput.textBox);
		assertNull(TextInput.textBox);
		Phone.sleep(200);
	}

	@Test
	public void boughtChallengeLoseUploadIntoRanking() throws Exception {
		Phone.startToGameSelect();
		ProgressTest.buyGame0();
		GameMain.rankNames = new String[20];
		GameMain.rankScores = new short[20];
		for (int i = 0; i < 20; i++) {
			GameMain.rankNames[i] = "p" + i;
			GameMain.rankScores[i] = (short) (1900 - 100 * i);
		}
		GameMain.saveRanking(0);
		GameMain.rankNames = null;
		Phone.press(Phone.FIRE, 2);
		Phone.check(4);
		assertEquals(20, GameMain.rankNames.length);
		assertEquals("p19", GameMain.rankNames[19]);

		int challengeLevel = Phone.field(GameMain.class, "challengeLevel").getInt(null);
		MenuTest.choose(1, 2);
		Phone.check(14);
		assertEquals(1, GameMain.roundMode);
		assertEquals(challengeLevel, GameMain.level);
		// living to a level's time goes on to the next level, whose time starts again
		Phone.waitForControls();
		GameMain.level = 16;
		GameMain.time = 180;
		Phone.sleep(300);
		assertEquals(17, GameMain.level);
		assertTrue(GameMain.time < 180);
		FlashBallTest.playUntilEnd(true);
		Phone.check(22);
		int score = GameMain.score;
		assertTrue(score > 0 && score < 1900);
		Phone.press(Phone.RIGHT_SOFT, 23);
		assertEquals(1, GameMain.canUpload);
		Phone.press(Phone.FIRE, 19);

		// the name comes from the phone's text box: OK keeps the text, cancel keeps the old one
		Phone.press(Phone.FIRE);
		answerTextBox("Koala", Command.OK);
		assertEquals("Koala", GameMain.uploadName);
		Phone.press(Phone.FIRE);
		answerTextBox("Other", Command.CANCEL);
		assertEquals("Koala", GameMain.uploadName);

		// the score goes into the local top 20 in order; the lowest drops out
		Phone.press(Phone.LEFT_SOFT, 7);
		assertEquals(20, GameMain.rankNames.length);
		int at = 19 - score / 100;
		assertEquals("Koala", GameMain.rankNames[at]);
		assertEquals(score, GameMain.rankScores[at]);
		for (int i = 0; i < 20; i++)
			if (i != at)
				assertEquals("p" + (i < at ? i : i - 1), GameMain.rankNames[i]);
		GameMain.rankNames = null;
		GameMain.loadRanking(0);
		assertEquals("Koala", GameMain.rankNames[at]);
		assertEquals(score, GameMain.rankScores[at]);

		// the list scrolls by keys and by a drag, as far as its last page
		Phone.press(Phone.LEFT);
		Phone.press(Phone.LEFT);
		assertEquals(2, GameMain.rankScroll);
		Phone.press(Phone.RIGHT);
		assertEquals(1, GameMain.rankScroll);
		Phone.drag(160, 150, 100);
		assertEquals(2, GameMain.rankScroll);
		for (int i = 0; i < 20; i++)
			Phone.press(Phone.LEFT);
		assertEquals(16, GameMain.rankScroll);
		Phone.press(Phone.RIGHT_SOFT, 2);
		Phone.check(4);
	}
}
