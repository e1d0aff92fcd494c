package unnamed;

import javax.microedition.lcdui.Font;

public final class GameConfig {

	public static long frameMillis = 60;

	public static boolean showLog = false;
	
	public static boolean numberKeysAsActions = true;
	

	/**
	 * MIDP constants: proportional face, plain style, small size.
	 */
	public static final Font font = Font.getFont(64, 0, 8);

}
