/*
 * Shared static settings: a 60 ms timing value, two boolean flags and one small plain proportional
 * font.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public final class GameConfig {

	public static long frameMillis = 60;

	public static boolean showLog = false;
	
	public static boolean numberKeysAsActions = true;
	

	public static final Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);

}
