package unnamed;

/**
 * Starts the real MIDlet in MicroEmulator, in this JVM, and drives it through GameCanvas's key and
 * pointer handlers.
 */
final class Phone {

	static final int FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;

	static int width, height;

	static void start(int w, int h) {
		width = w;
		height = h;
		System.setProperty("java.awt.headless", "true");
		org.microemu.app.Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system",
				"--resizableDevice", "" + w, "" + h, "com.gartelix.main.MainMIDlet" });
		long end = System.currentTimeMillis() + 10000;
		while (GameCanvas.getInstance() == null && System.currentTimeMillis() < end)
			sleep(50);
	}

	/** Starts the MIDlet, waits through the logo and answers the sound prompt with sound off. */
	static void startToGameSelect() {
		startToGameSelect(240, 320);
	}

	static void startToGameSelect(int w, int h) {
		start(w, h);
		waitState(10, 15000);
		press(RIGHT_SOFT, 1);
	}

	/** A private field of the game, made readable. */
	static java.lang.reflect.Field field(Class type, String name) {
		try {
			java.lang.reflect.Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			return field;
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		}
	}

	/** The raw screen point of the game's landscape point, turned as the back buffer is on a portrait screen. */
	static int[] raw(int x, int y) {
		return width < height ? new int[] { width - 1 - y, x } : new int[] { x, y };
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	static void press(int code) {
		GameCanvas canvas = GameCanvas.getInstance();
		canvas.keyPressed(code);
		sleep(120);
		canvas.keyReleased(code);
		sleep(60);
	}

	/** Presses until the game reaches the state, since a screen may drop a press. */
	static void press(int code, int state) {
		for (int i = 0; i < 10 && GameMain.gameState != state; i++) {
			press(code);
			waitState(state, 600);
		}
		check(state);
	}

	/** Touches the game's landscape point, turned onto the portrait screen as the back buffer is. */
	static void touch(int x, int y) {
		int[] point = raw(x, y);
		GameCanvas.getInstance().pointerPressed(point[0], point[1]);
		sleep(150);
		GameCanvas.getInstance().pointerReleased(0, 0);
		sleep(60);
	}

	/** Drags along the game's landscape y axis, from y0 to y1, at x. */
	static void drag(int x, int y0, int y1) {
		GameCanvas canvas = GameCanvas.getInstance();
		int[] from = raw(x, y0), to = raw(x, y1);
		canvas.pointerPressed(from[0], from[1]);
		canvas.pointerDragged(from[0], from[1]);
		sleep(20);
		canvas.pointerDragged(to[0], to[1]);
		sleep(150);
		canvas.pointerReleased(0, 0);
		sleep(60);
	}

	static boolean waitState(int state, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (GameMain.gameState != state && System.currentTimeMillis() < end)
			sleep(20);
		return GameMain.gameState == state;
	}

	/** Waits until the level's countdown ends and the pause and menu buttons show. */
	static void waitForControls() {
		long end = System.currentTimeMillis() + 8000;
		while (!GameMain.controlsVisible && System.currentTimeMillis() < end)
			sleep(20);
	}

	static void check(int state) {
		if (!waitState(state, 3000))
			throw new AssertionError("state " + GameMain.gameState + ", expected " + state);
	}

	/** From the game's main menu without saved progress, starts a new game (tutorial level 1). */
	static void newGame(int game) {
		openGame(game);
		press(FIRE, 14);
	}

	/** Holds a key for one frame. */
	static void tap(int code) {
		GameCanvas canvas = GameCanvas.getInstance();
		canvas.keyPressed(code);
		sleep(60);
		canvas.keyReleased(code);
	}

	/** From the game select, chooses the game and waits for its main menu. */
	static void openGame(int game) {
		startToGameSelect();
		while (GameMain.selectedGame != game)
			press(DOWN);
		press(FIRE, 2);
		check(4);
		waitState(4, 3000);
		sleep(300);
	}
}
