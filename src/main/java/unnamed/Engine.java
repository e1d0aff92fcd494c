/*
 * Gives Display2's drawing, input, sprite, image, text, clip, timing and math calls a second set
 * of static names. Every method but getScreenType passes its arguments unchanged to an inherited
 * Display2 member and returns that member's result. getScreenType asks ScreenManager instead.
 * Engine keeps no state of its own, so shared state and call order are whatever Display2 needs.
 */
package unnamed;

/**
 * The second set of names under which GameMain, KoalaGame and GameScene call the Display2 facade.
 * Each member is a one-line alias of the Display2 member it means.
 */
public final class Engine extends Display2 {

	public static final int getWidth() { return getScreenWidth(); }
	public static final int getHeight() { return getScreenHeight(); }
	/**
	 * clearInput and endFrame both forward to flush, so either name has the same effect.
	 */
	public static final void clearInput() { flush(); }
	public static final void endFrame() { flush(); }
	public static final boolean isKeyPressed(int keyCode) { return isKeyDown(keyCode); }
	public static final boolean isTouched(int x, int y, int width, int height) { return isPointerTappedIn(x, y, width, height); }
	public static final int[] getTouchPoint() { return getPointerPosition(); }
	/**
	 * getPressPoint reads the drag start and getTouchPoint reads the pointer position; both hand
	 * back Display2's arrays as they are returned.
	 */
	public static final int[] getPressPoint() { return getDragStart(); }
	public static final void setSpritePosition(String name, int x, int y) { setLabelPosition(name, x, y); }
	public static final int getSpriteWidth(String name) { return getLabelWidth(name); }
	public static final int getSpriteHeight(String name) { return getLabelHeight(name); }
	public static final int getSpriteX(String name) { return getLabelX(name); }
	public static final int getSpriteY(String name) { return getLabelY(name); }
	public static final void releaseSprites() { clearLabels(); }
	public static final void releaseImage(String name) { unloadImage(name); }
	public static final void releaseImages() { clearImages(); }
	public static final void drawRegion(String name, int srcX, int srcY, int width, int height, int frame, int x, int y, int anchor) { drawNamedRegion(name, srcX, srcY, width, height, frame, x, y, anchor); }
	public static final void drawString(String text, int x, int y, int anchor, int color) { drawColoredText(text, x, y, anchor, color); }
	/**
	 * With draw false this only measures. MenuTest reads a result of 1000 or more as the box
	 * reaching the text's end, and passes a smaller result back as skipLines to go on.
	 */
	public static final int drawTextBox(String text, int skipLines, int x, int y, int width, int height, int lineSpacing, int flags, boolean draw) { return drawWrappedText(text, skipLines, x, y, width, height, lineSpacing, flags, draw); }
	public static final void drawInputText(String text, int x, int y) { drawText(text, x, y); }
	/**
	 * setClip pushes and resetClip pops, so the calls pair up: each setClip is matched by one
	 * resetClip.
	 */
	public static final void setClip(int x, int y, int width, int height) { pushClip(x, y, width, height); }
	public static final void resetClip() { popClip(); }
	public static final int getStringWidth(String text) { return getTextWidth(text); }
	public static final long currentTime() { return getTimeMillis(); }
	public static final int random(int max) { return randomInt(max); }
	public static final int abs(int x) { return absoluteValue(x); }
	public static final String digest(String text) { return identityText(text); }
	public static final int getScreenType() { return ScreenManager.getScreenType(); }
}
