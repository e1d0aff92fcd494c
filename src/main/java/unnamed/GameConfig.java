package unnamed;

import javax.microedition.lcdui.Font;

public final class GameConfig {

	public static long timeoutSeconds = (60);

	public static boolean paused = false;
	
	public static boolean soundOn = true;
	

	/**
	 * MIDP constants: proportional face, plain style, small size.
	 */
	public static final Font font = Font.getFont((64), (0), (8));

}
