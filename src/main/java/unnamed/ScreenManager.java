/*
 * Picks a sprite table set by exact screen size and otherwise relays pause, resume, tick and draw
 * to GameMain. init loads the tables before it calls GameMain.Init.
 */
package unnamed;

/**
 * Chooses sprite tables by exact screen size and forwards lifecycle calls to GameMain.
 */
public final class ScreenManager {

	private static int screenType = 0;

	public static int resolutionTier;

	public static final void init() {

		applyResolution();
		GameMain.Init();
	}

	/**
	 * Picks the sprite tables that fit the screen size.
	 */
	public static final void applyResolution() {

		int screenW = Display2.getScreenWidth();
		int screenH = Display2.getScreenHeight();

		// Both orientations match, so 320x240 is treated like 240x320. Tier 0 also covers 240x400.
		if (screenW == 240 && screenH == 320 || screenW == 320 && screenH == 240
				|| screenW == 240 && screenH == 400 || screenW == 400 && screenH == 240) {

			resolutionTier = 0;
			CommonSpriteTable240x320.load();
			return;
		}

		if (screenW == 480 && screenH == 320 || screenW == 320 && screenH == 480) {

			resolutionTier = 1;
			CommonSpriteTable320x480.load();
			return;
		}

		// The three 480-wide sizes below all map to tier 2 and the same sprite call.
		if (screenW == 480 && screenH == 800 || screenW == 800 && screenH == 480) {

			resolutionTier = 2;
			CommonSprites.applyCommonSprites();
			return;
		}

		if (screenW == 480 && screenH == 854 || screenW == 854 && screenH == 480) {

			resolutionTier = 2;
			CommonSprites.applyCommonSprites();
			return;
		}

		// A size matching no case loads no tables and leaves resolutionTier unchanged, which is 0
		// unless it was set earlier.
		if (screenW == 480 && screenH == 640 || screenW == 640 && screenH == 480) {

			resolutionTier = 2;
			CommonSprites.applyCommonSprites();
		}
	}

	public static final int getScreenType() {
		return screenType;
	}

	public static final void setScreenType(int type) {
		screenType = type;
	}

	public static final void pauseAll() {
		GameMain.onPause();
	}

	public static final void resumeAll() {
		GameMain.onResume();
	}

	public static final void tick() {
		GameMain.tick();
	}

	public static final void draw() {
		GameMain.draw();
	}
}
