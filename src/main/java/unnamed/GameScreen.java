/*
 * Runs a vertical cloud-jumping level: the player sprite falls under constant acceleration, is
 * steered with screen-edge touches or keys, and bounces off clouds, while the whole field scrolls
 * down to show the climb and items on clouds add score. initGame must run before loadLevel, which
 * builds the 1-based level's clouds, items and crunchy overlays as named Display2 sprites
 * ("clouds"+i, "item"+i). update and draw then run each frame and share the static per-level
 * arrays cloudTypes, cloudUsed, itemCollected and itemValues. Play is held for five seconds after
 * loadLevel while draw shows a countdown, and drawResult later reads the per-tier collect counts.
 */
package unnamed;

public final class GameScreen {
	public static String playerSprite;
	public static int state;
	/**
	 * Landing on a cloud sets state to groundState, and zero vertical velocity sets it back to
	 * airState.
	 */
	public static int groundState = 1;
	public static int airState = 2;
	public static int screenHeight;
	public static int screenWidth;
	public static String[] cloudNames;
	private static int direction;
	private static int[] cloudCounts;
	public static int[] itemCounts;
	public static int[][] cloudRanges;
	public static int[] animFrames;
	private static boolean bouncing;
	private static int bounceTarget;
	private static int bounceProgress;
	private static int visibleCloudCount;
	private static long startMillis;
	private static String[] cloudTypes;
	private static int[] scoreValues;
	private static int[] itemValues;
	private static String speedJumpSprite;
	private static boolean speedJumping;
	private static int bounceStep;
	private static String crunchySprite;
	private static boolean[] cloudUsed;
	private static int totalHeight;
	private static String itemPrefix;
	private static boolean[] itemCollected;
	private static int[] collectCounts;
	private static int scrollIndex;
	private static int jumpIndex;
	private static long drawStartMillis;
	private static long drawElapsedMillis;
	private static long cloudCheckStart;
	private static long cloudCheckMillis;
	private static long itemCheckStart;
	private static long itemCheckMillis;
	private static long stage7Millis;

	static {
		int[] frameOrder = { 0, 1, 2, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 4, 4 };
		// Per-level tables are indexed by level - 1, eight levels in all. cloudCounts gives the
		// number of clouds, and itemCounts the number of items, which is never more than the cloud
		// count, so each item gets its own cloud. cloudRanges holds the jump-cloud count, then the
		// crunchy-cloud count.
		cloudCounts = new int[] { 10, 25, 35, 45, 55, 70, 80, 90 };
		itemCounts = new int[] { 5, 10, 15, 25, 30, 45, 55, 60 };
		cloudRanges = new int[][] { { 0, 0 }, { 1, 0 }, { 1, 3 }, { 2, 5 }, { 3, 6 }, { 3, 9 }, { 4, 10 }, { 4, 10 } };
		animFrames = new int[] { 0, 1, 2, 3, 4 };
		collectCounts = new int[3];
	}

	public static final void initGame() {
		screenHeight = Display2.getScreenHeight();
		screenWidth = Display2.getScreenWidth();
		playerSprite = "koala";
		cloudNames = new String[] { "normalcloud", "crunchycloud", "jumpcloud" };
		scoreValues = new int[] { 100, 200, 500 };
		speedJumpSprite = "speedjumpsp";
		crunchySprite = "crunchycloudsp";
		itemPrefix = "item";
		// Both values come from cloudCounts.length, which is eight.
		GameMain.setChallengeLevel(cloudCounts.length);
		GameMain.setLevelCount(cloudCounts.length);
		Display2.loadImage(GameMain.gameDir, "speedjump");
	}

	public static final void loadLevel(int level) {
		// scrollIndex is the cloud that scrollClouds watches in endless mode; it starts at cloud
		// 70.
		scrollIndex = 70;
		state = airState;
		cloudTypes = new String[cloudCounts[level - 1]];
		cloudUsed = new boolean[cloudCounts[level - 1]];
		String[] types = new String[cloudCounts[level - 1]];

		int cloud;
		// Example for level 3: 35 clouds with range {1, 3} make cloud 0 a jump cloud, clouds 1 to
		// 3 crunchy and clouds 4 to 34 normal, before the shuffle mixes them.
		for (cloud = 0; cloud < cloudCounts[level - 1]; ++cloud) {
			if (cloud < cloudRanges[level - 1][0]) {
				types[cloud] = cloudNames[2];
			} else if (cloud < cloudRanges[level - 1][0] + cloudRanges[level - 1][1]) {
				types[cloud] = cloudNames[1];
			} else {
				types[cloud] = cloudNames[0];
			}
		}

		// The shuffled array holds the same String objects as cloudNames, so later code can
		// compare types with ==. Comparisons against the literals "jumpcloud" and "crunchycloud"
		// also match, because equal string literals are interned to one object.
		cloudTypes = shuffleStrings(types);

		for (cloud = 0; cloud < cloudCounts[level - 1]; ++cloud) {
			cloudUsed[cloud] = false;
			// Each cloud sits 70 px above the one before it, starting 50 px above the bottom. On
			// an 800 px screen, cloud 0 is at y 750 and cloud 10 at y 50, so the higher clouds
			// start off screen. Crunchy clouds get a companion sprite 50 px to their left, used
			// for the crumble animation.
			Display2.createSprite("clouds" + cloud, cloudTypes[cloud], Display2.randomInt(6) * screenWidth / 6,
					screenHeight - 50 - 70 * cloud);
			if (cloudTypes[cloud] == cloudNames[1]) {
				Display2.createSprite(crunchySprite + cloud, crunchySprite,
						Display2.getLabelX("clouds" + cloud) - 50, Display2.getLabelY("clouds" + cloud));
			}
		}

		// The player starts 15 px right of cloud 0 at mid-screen height, with a downward
		// acceleration of 50.
		Display2.createSprite(playerSprite, "koala", Display2.getLabelX("clouds0") + 15, screenHeight / 2);
		Display2.setAcceleration(playerSprite, 0, 50);
		itemCollected = new boolean[itemCounts[level - 1]];
		itemValues = new int[itemCounts[level - 1]];
		int[] cloudOrder = new int[cloudCounts[level - 1]];

		for (int index = 0; index < cloudCounts[level - 1]; ++index) {
			cloudOrder[index] = index;
		}

		// shuffledClouds is a permutation of the cloud indices, so its first itemCount entries put
		// each item on a different cloud, 15 px right of it and 25 px above it.
		int[] shuffledClouds = shuffleInts(cloudOrder);

		for (int item = 0; item < itemCounts[level - 1]; ++item) {
			Display2.createSprite("item" + item, "item",
					Display2.getLabelX("clouds" + shuffledClouds[item]) + 15,
					Display2.getLabelY("clouds" + shuffledClouds[item]) - 25);
			// The item tier sets both the frame (1 to 3) and the value through scoreValues[kind -
			// 1]. Levels 1 to 3 give only 100, levels 4 and 5 draw kind from 1 + randomInt(2), and
			// level 6 onward from 1 + randomInt(3).
			if (level <= 3) {
				Display2.setSpriteFrame("item" + item, 0, 1);
				itemValues[item] = scoreValues[0];
			} else if (level < 6) {
				int kind = 1 + Display2.randomInt(2);
				Display2.setSpriteFrame("item" + item, 0, kind);
				itemValues[item] = scoreValues[kind - 1];
			} else {
				int kind = 1 + Display2.randomInt(3);
				Display2.setSpriteFrame("item" + item, 0, kind);
				itemValues[item] = scoreValues[kind - 1];
			}

			itemCollected[item] = false;
		}

		// The unsuffixed crunchy sprite's height is used by update's lose check.
		Display2.createSprite(crunchySprite, crunchySprite, 0, 0);
		Display2.createSprite(speedJumpSprite, "speedjumpsp", 0, 0);
		bounceProgress = 0;
		bounceTarget = 0;
		speedJumping = false;
		// startMillis starts the five-second hold in update and the countdown in draw. jumpIndex 4
		// keeps the player on its last animation frame until a landing resets it to 0.
		startMillis = Display2.getTimeMillis();
		collectCounts[0] = 0;
		collectCounts[1] = 0;
		collectCounts[2] = 0;
		jumpIndex = 4;
	}

	/**
	 * Shuffles in place with values.length random pair swaps, where a pair may be the same index,
	 * and returns the same array, so the caller's array changes too. An empty array comes back
	 * untouched.
	 */
	public static final int[] shuffleInts(int[] values) {
		int temp = 0;

		for (int pass = 0; pass < values.length; ++pass) {
			int first = Display2.randomInt(values.length);
			int second = Display2.randomInt(values.length);
			int swap = values[first];
			values[first] = values[second];
			values[second] = swap;
		}

		return values;
	}

	/**
	 * Uses the same in-place pair-swap shuffle as shuffleInts, applied to strings.
	 */
	public static final String[] shuffleStrings(String[] values) {
		Object temp = null;

		for (int pass = 0; pass < values.length; ++pass) {
			int first = Display2.randomInt(values.length);
			int second = Display2.randomInt(values.length);
			String swap = values[first];
			values[first] = values[second];
			values[second] = swap;
		}

		return values;
	}

	public static final String getHelpText() {
		return "";
	}

	// Tests whether two rectangles, each given as x, y, width, height, overlap.
	public static final boolean overlaps(int x1, int y1, int width1, int height1, int x2, int y2,
			int width2, int height2) {
		// The test splits on which rectangle starts further left. If the first starts strictly
		// right of the second, the gap must be under width2; otherwise it must be under width1,
		// and y is checked the same way. Example: x1 = 10, x2 = 0, width2 = 20 gives a gap of 10,
		// which is inside. With x1 = x2, the first branch fails on the strict > 0 and the second
		// passes when width1 > 0. A gap equal to the width does not count as overlap.
		if (x1 - x2 > 0 && x1 - x2 < width2) {
			if (y1 - y2 > 0 && y1 - y2 < height2) {
				return true;
			}

			if (y1 - y2 <= 0 && y2 - y1 < height1) {
				return true;
			}
		} else if (x1 - x2 <= 0 && x2 - x1 < width1) {
			if (y1 - y2 > 0 && y1 - y2 < height2) {
				return true;
			}

			if (y1 - y2 <= 0 && y2 - y1 < height1) {
				return true;
			}
		}

		return false;
	}

	public static final void update(boolean active) {
		// For the first five seconds after loadLevel nothing moves, and GameMain.time is held at
		// 0.
		if (Display2.getTimeMillis() - startMillis > 5000L) {
			Display2.updateSprite(playerSprite);
			// jumpIndex climbs by one per call from 0 after a landing and stays at 4, so the
			// player plays animFrames 0 to 4 once per bounce.
			Display2.setSpriteFrame(playerSprite, 0, animFrames[jumpIndex]);
			++jumpIndex;
			if (jumpIndex > 4) {
				jumpIndex = 4;
			}

			// While in groundState the player can't rise above screenHeight / 2 - 50; the field
			// scroll supplies the rest of the climb.
			if (state == groundState && Display2.getLabelY(playerSprite) < screenHeight / 2 - 50) {
				Display2.setLabelPosition(playerSprite, Display2.getLabelX(playerSprite),
						screenHeight / 2 - 50);
				Display2.setVelocity(playerSprite, 0, 0);
			}

			// Zero vertical velocity, for instance after the clamp above, puts the player back in
			// airState so it can land again.
			if (Display2.getVelocityY(playerSprite) == 0) {
				state = airState;
			}

			float speedX = 0.0F;
			float speedY = 0.0F;
			float gravity = 0.0F;
			int moveCount = 0;
			// The left strip (x 0 to 80) or key 4 moves the player 10 px left and wins over the
			// right strip or key 8. Leaving either side wraps to the other; for example, x below
			// -10 jumps to screenWidth - 10.
			if (!Display2.isPointerHeldIn(0, 0, 80, screenHeight) && !Display2.isKeyHeld(4)) {
				if (Display2.isPointerHeldIn(screenWidth - 80, 0, 80, screenHeight)
						|| Display2.isKeyHeld(8)) {
					direction = 1;
					Display2.setLabelPosition(playerSprite, Display2.getLabelX(playerSprite) + 10,
							Display2.getLabelY(playerSprite));
					if (Display2.getLabelX(playerSprite) > screenWidth) {
						Display2.setLabelPosition(playerSprite, 10, Display2.getLabelY(playerSprite));
					}
				}
			} else {
				direction = -1;
				Display2.setLabelPosition(playerSprite, Display2.getLabelX(playerSprite) - 10,
						Display2.getLabelY(playerSprite));
				if (Display2.getLabelX(playerSprite) < -10) {
					Display2.setLabelPosition(playerSprite, screenWidth - 10,
							Display2.getLabelY(playerSprite));
				}
			}

			// During a bounce, every cloud, crunchy overlay and item moves down by bounceStep each
			// frame. Example: landing on a normal cloud at y 500 on an 800 px screen sets
			// bounceTarget to 200 with a step of 20, so the scroll lasts ten frames and ends with
			// that cloud at y 700.
			if (bouncing && bounceProgress < bounceTarget) {
				for (int cloud = 0; cloud < cloudCounts[GameMain.level - 1]; ++cloud) {
					if (cloudTypes[cloud] == cloudNames[1]) {
						Display2.setLabelPosition(crunchySprite + cloud,
								Display2.getLabelX(crunchySprite + cloud),
								Display2.getLabelY(crunchySprite + cloud) + bounceStep);
					}

					Display2.setLabelPosition("clouds" + cloud, Display2.getLabelX("clouds" + cloud),
							Display2.getLabelY("clouds" + cloud) + bounceStep);
				}

				for (int item = 0; item < itemCounts[GameMain.level - 1]; ++item) {
					Display2.setLabelPosition("item" + item,
							Display2.getLabelX("item" + item),
							Display2.getLabelY("item" + item) + bounceStep);
				}

				bounceProgress += bounceStep;
				// Progress is tested with >=, so a target that the step doesn't divide ends past
				// it. totalHeight adds the target, not the distance actually moved.
				if (bounceProgress >= bounceTarget) {
					totalHeight += bounceTarget;
					speedJumping = false;
					bouncing = false;
					bounceProgress = 0;
				}
			}

			// This also clears the flags when no bounce is under way, where both values are zero.
			if (bounceProgress >= bounceTarget) {
				speedJumping = false;
				bouncing = false;
				bounceProgress = 0;
			}

			cloudCheckStart = Display2.getTimeMillis();
			visibleCloudCount = 0;
			int playerX = Display2.getLabelX(playerSprite);
			int playerY = Display2.getLabelY(playerSprite);
			int playerWidth = Display2.getLabelWidth(playerSprite);
			int playerHeight = Display2.getLabelHeight(playerSprite);
			// Every cloud is measured as the size of clouds1, and every item as the size of item1.
			// Each level has at least ten clouds and five items, so these names exist.
			int cloudWidth = Display2.getLabelWidth("clouds1");
			int cloudHeight = Display2.getLabelHeight("clouds1");

			for (int cloud = 0; cloud < cloudCounts[GameMain.level - 1]; ++cloud) {
				if (Display2.getLabelY("clouds" + cloud) > -20
						&& Display2.getLabelY("clouds" + cloud) < screenHeight + 20) {
					++visibleCloudCount;
					int cloudX = Display2.getLabelX("clouds" + cloud);
					int cloudY = Display2.getLabelY("clouds" + cloud);
					// The landing test uses a one-pixel strip along the player's bottom edge,
					// inset 10 px on each side, and only counts unused clouds while the player is
					// airborne. A landing launches the player with velocity -1000 and restarts the
					// animation.
					if (!cloudUsed[cloud] && state == airState
							&& overlaps(playerX + 10, playerY + playerHeight, playerWidth - 20, 1, cloudX, cloudY,
									cloudWidth, cloudHeight)) {
						state = groundState;
						Display2.setVelocity(playerSprite, 0, -1000);
						jumpIndex = 0;
						// A landing above the line screenHeight - 100 scrolls the field. A jump
						// cloud scrolls a full screen in 40 px steps; other clouds scroll just far
						// enough to bring the landed cloud to that line. A crunchy cloud is also
						// used up so it can't be landed on again. Below the line, only jump clouds
						// scroll, in 80 px steps, crunchy clouds are still used up, and normal
						// clouds give just the launch.
						if (Display2.getLabelY("clouds" + cloud) < screenHeight - 100) {
							bouncing = true;
							if (cloudTypes[cloud] == "jumpcloud") {
								speedJumping = true;
								Display2.setLabelPosition(speedJumpSprite,
										Display2.getLabelX(playerSprite) - 20,
										Display2.getLabelY(playerSprite) - 50);
								Display2.setSpriteAction(speedJumpSprite, 0, 1);
								bounceTarget = screenHeight;
								bounceStep = 40;
							} else if (cloudTypes[cloud] == "crunchycloud") {
								Display2.setSpriteAction(crunchySprite + cloud, 0, 1);
								cloudUsed[cloud] = true;
								bounceStep = 20;
								bounceTarget = screenHeight - 100
										- Display2.getLabelY("clouds" + cloud);
							} else {
								bounceStep = 20;
								bounceTarget = screenHeight - 100
										- Display2.getLabelY("clouds" + cloud);
							}
						} else if (cloudTypes[cloud] == "jumpcloud") {
							bouncing = true;
							speedJumping = true;
							Display2.setLabelPosition(speedJumpSprite,
									Display2.getLabelX(playerSprite) - 20,
									Display2.getLabelY(playerSprite) - 50);
							Display2.setSpriteAction(speedJumpSprite, 0, 1);
							bounceTarget = screenHeight;
							bounceStep = 80;
						} else if (cloudTypes[cloud] == "crunchycloud") {
							Display2.setSpriteAction(crunchySprite + cloud, 0, 1);
							cloudUsed[cloud] = true;
						}
					}
				}
			}

			cloudCheckMillis = Display2.getTimeMillis() - cloudCheckStart;
			int itemWidth = Display2.getLabelWidth("item1");
			int itemHeight = Display2.getLabelHeight("item1");
			itemCheckStart = Display2.getTimeMillis();

			// An item is collected when the player's box, shrunk by 10 px on every side, overlaps
			// an on-screen uncollected item. Each item counts only once.
			for (int item = 0; item < itemCounts[GameMain.level - 1]; ++item) {
				if (Display2.getLabelY("item" + item) > -20
						&& Display2.getLabelY("item" + item) < screenHeight + 20) {
					int itemX = Display2.getLabelX("item" + item);
					int itemY = Display2.getLabelY("item" + item);
					if (!itemCollected[item]
							&& overlaps(playerX + 10, playerY + 10, playerWidth - 20, playerHeight - 20, itemX, itemY,
									itemWidth, itemHeight)) {
						itemCollected[item] = true;
						collectItem(itemValues[item]);
					}
				}
			}

			if (speedJumping) {
				Display2.updateSprite(speedJumpSprite);
			}

			itemCheckMillis = Display2.getTimeMillis() - itemCheckStart;

			// A used crunchy cloud keeps animating only while its crumble sprite is still playing.
			for (int cloud = 0; cloud < cloudCounts[GameMain.level - 1]; ++cloud) {
				if (cloudUsed[cloud] && Display2
						.isSpritePlaying(crunchySprite + cloud)) {
					Display2.updateSprite(crunchySprite + cloud);
				}
			}

			// With +10 on both sides, this fires when the player's y plus the shared crunchy
			// sprite's height reaches screenHeight.
			if (Display2.getLabelY(playerSprite)
					+ Display2.getLabelHeight(crunchySprite) + 10 >= screenHeight + 10) {
				GameMain.openLose();
			}

			// In roundMode 0, the level is won once the last and highest cloud has scrolled down
			// to the landing line screenHeight - 100.
			if (GameMain.roundMode == 0 && Display2
					.getLabelY("clouds" + (cloudCounts[GameMain.level - 1] - 1)) >= screenHeight - 100) {
				GameMain.openWin();
			}

			scrollClouds();
		} else {
			GameMain.time = 0;
		}
	}

	public static final void scrollClouds() {
		// In endless mode (roundMode 1), once the watched cloud reaches the landing line, clouds 0
		// to 69 move back up in 70 px steps from clouds89's height, with new columns and cleared
		// used flags. This names clouds up to 89, and among cloudCounts only level 8 has that
		// many. scrollIndex goes 70, 50, 30, 10; then -10 flips to 10, so from then on it keeps
		// watching cloud 10.
		if (GameMain.roundMode == 1
				&& Display2.getLabelY("clouds" + scrollIndex) >= screenHeight - 100) {
			for (int cloud = 0; cloud < 70; ++cloud) {
				cloudUsed[cloud] = false;
				Display2.setLabelPosition("clouds" + cloud, Display2.randomInt(6) * screenWidth / 6,
						Display2.getLabelY("clouds89") - 70 * cloud);
				if (cloudTypes[cloud] == cloudNames[1]) {
					Display2.setLabelPosition(crunchySprite + cloud,
							Display2.getLabelX("clouds" + cloud) - 50,
							Display2.getLabelY("clouds" + cloud));
				}
			}

			scrollIndex -= 20;
			if (scrollIndex < 0) {
				scrollIndex = -scrollIndex;
			}
		}

	}

	/**
	 * Matches the value 100, 200 or 500 to a tier, adds it to GameMain.score, counts it for
	 * drawResult and shows a floating number at the player. Any other value is ignored.
	 */
	public static final void collectItem(int value) {
		if (value == 100) {
			GameMain.score += scoreValues[0];
			++collectCounts[0];
			GameMain.addFloatingNumberAt(0, scoreValues[0], playerSprite);
		} else if (value == 200) {
			GameMain.score += scoreValues[1];
			++collectCounts[1];
			GameMain.addFloatingNumberAt(0, scoreValues[1], playerSprite);
		} else if (value == 500) {
			GameMain.score += scoreValues[2];
			++collectCounts[2];
			GameMain.addFloatingNumberAt(0, scoreValues[2], playerSprite);
		}

	}

	public static final void draw() {
		drawStartMillis = Display2.getTimeMillis();
		Display2.pushClip(0, 0, screenWidth, screenHeight);

		int index;
		// draw uses the same on-screen band as update, y between -20 and screenHeight + 20, and
		// skips anything outside it.
		for (index = 0; index < cloudCounts[GameMain.level - 1]; ++index) {
			if (Display2.getLabelY("clouds" + index) > -20
					&& Display2.getLabelY("clouds" + index) < screenHeight + 20) {
				// A used crunchy cloud draws only its crumble animation while that plays, then
				// vanishes; an unused cloud draws the plain cloud sprite.
				if (cloudUsed[index]) {
					if (!Display2.isSpritePlaying(crunchySprite + index)) {
						continue;
					}

					Display2.drawSprite(crunchySprite + index, 0);
				} else {
					Display2.drawSprite("clouds" + index, 0);
				}
			}
		}

		for (index = 0; index < itemCounts[GameMain.level - 1]; ++index) {
			if (Display2.getLabelY("item" + index) > -20
					&& Display2.getLabelY("item" + index) < screenHeight + 20
					&& !itemCollected[index]) {
				Display2.drawSprite("item" + index, 0);
			}
		}

		// During a speed jump, the effect sprite and the "speedjump" image replace the player.
		// Otherwise the second drawSprite argument is 0 when facing right and 2 otherwise,
		// including the initial direction of 0.
		if (speedJumping) {
			Display2.drawSprite(speedJumpSprite, 0);
			Display2.drawImage("speedjump", Display2.getLabelX(playerSprite),
					Display2.getLabelY(playerSprite), 0);
		} else {
			Display2.drawSprite(playerSprite, direction > 0 ? 0 : 2);
		}

		// The countdown shows 5 minus the whole seconds elapsed. From 0 to 999 ms it shows 5, from
		// 4000 to 4999 ms it shows 1, and at exactly 5000 ms it shows 0.
		if (Display2.getTimeMillis() - startMillis <= 5000L) {
			GameMain.drawNumber("num4",
					(int) (5L - (Display2.getTimeMillis() - startMillis) / 1000L), -1,
					screenWidth / 2, screenHeight / 2, true);
		}

		Display2.popClip();
		drawElapsedMillis = Display2.getTimeMillis() - drawStartMillis;
		// These readouts are drawn after popClip, at y 80 to 160. They show the cloud-check time,
		// the visible cloud count, the item-check time, stage7Millis and this call's draw time.
		Display2.drawText("\u7b2c\u56db\u6bb5\uff1a" + cloudCheckMillis, 0, 80);
		Display2.drawText("\u8fdb\u5165\u6b21\u6570\uff1a" + visibleCloudCount, 0, 100);
		Display2.drawText("\u7b2c\u516d\u6bb5\uff1a" + itemCheckMillis, 0, 120);
		Display2.drawText("\u7b2c\u4e03\u6bb5\uff1a" + stage7Millis, 0, 140);
		Display2.drawText("\u7ed8\u5236\u65f6\u95f4" + drawElapsedMillis, 0, 160);
	}

	public static final void drawHint() {
		// Only level 1 shows the hint.
		if (GameMain.level == 1) {
			String menuImage = GameMain.panelImage;
			int menuWidth = Display2.getImageWidth(menuImage);
			int menuHeight = Display2.getImageHeight(menuImage);
			int menuX = (Display2.getScreenWidth() - menuWidth) / 2;
			int menuY = (Display2.getScreenHeight() - menuHeight) / 2;
			int levelWidth = Display2.getImageWidth(GameMain.levelShowImage);
			int levelHeight = Display2.getImageHeight(GameMain.levelShowImage);
			int levelX = menuX + (menuWidth - levelWidth) / 2;
			int levelY = menuY + 25;
			int textOffset = Display2.getOffsetX() + 3;
			// The text starts 50 px left of the level image on an 800-wide screen, scaled by
			// screenWidth / 800. Its width leaves the same margin on both sides of the panel.
			int textX = levelX - 50 * Display2.getScreenWidth() / 800;
			Display2.drawWrappedText(
					"\u70b9\u51fb\u5c4f\u5e55\u5de6\u53f3\u63a7\u5236\u8003\u62c9\u8df3\u8dc3!\n\u8003\u62c9\u53ef\u4ee5\u8fdb\u884c\u7a7f\u5c4f\u8df3\u8dc3", 0,
					textX, levelY + (levelHeight + 15), menuWidth - 2 * (textX - menuX), menuHeight, 0, textOffset, true);
		}
	}

	public static final void drawResult(int mode) {
		String bgImage = "bg";
		String topMenuImage = "topmenu";
		String resultTitleImage = "resulttile";
		String numberSprite = "num2";
		String sureSprite = "sure";
		String uploadImage = "uploadscore";
		String againImage = "again";
		String mainMenuImage = "tomainmenu";
		String scoreTimeImage = "scoretime";
		String allScoreImage = "allscore";
		Display2.drawImage(bgImage, (Display2.getScreenWidth() - Display2.getImageWidth(bgImage)) / 2,
				(Display2.getScreenHeight() - Display2.getImageHeight(bgImage)) / 2, 0);
		int menuWidth = Display2.getImageWidth(topMenuImage);
		int menuHeight = Display2.getImageHeight(topMenuImage);
		int menuX = (Display2.getScreenWidth() - menuWidth) / 2;
		int menuY = (Display2.getScreenHeight() - menuHeight) / 2;
		Display2.drawImage(topMenuImage, menuX, menuY, 0);
		int titleWidth = Display2.getImageWidth(resultTitleImage);
		int titleHeight = Display2.getImageHeight(resultTitleImage);
		int titleX = menuX + (menuWidth - titleWidth) / 2;
		int titleY = menuY + 25;
		Display2.drawImage(resultTitleImage, titleX, titleY, 0);
		int itemWidth = Display2.getLabelWidth(itemPrefix + 1);
		int itemHeight = Display2.getLabelHeight(itemPrefix + 1);
		int rowOffset = 0;
		int digitWidth = Display2.getLabelWidth(numberSprite);
		int digitHeight = Display2.getLabelHeight(numberSprite);
		int rowY = titleY + titleHeight;
		int itemTotal = 0;

		// Each tier gets one row: icon frame 1 + type, glyph 10, the count padded to two digits,
		// glyph 11, then the count times the tier value. For example, 3 items worth 200 show 3 and
		// 600. The rows reuse the item1 sprite and change its frame and position, which update and
		// draw also use.
		for (int type = 0; type < 3; ++type) {
			String prefix = itemPrefix;
			Display2.setSpriteFrame(prefix + 1, 0, 1 + type);
			int lineY = rowY + 5;
			int iconX = titleX - 30;
			Display2.setLabelPosition(prefix + 1, iconX, lineY);
			Display2.drawSprite(prefix + 1, 0);
			int signX = iconX + (itemWidth + 2);
			GameMain.drawDigit(numberSprite, 10, signX, lineY + (itemHeight - digitHeight) / 2);
			int countX = signX + (digitWidth + 2);
			GameMain.drawNumber(numberSprite, collectCounts[type], 2, countX,
					lineY + (itemHeight - digitHeight) / 2, true);
			int equalsX = countX + (digitWidth * 2 + 2);
			GameMain.drawDigit(numberSprite, 11, equalsX, lineY + (itemHeight - digitHeight) / 2);
			GameMain.drawNumber(numberSprite, collectCounts[type] * scoreValues[type], -1,
					equalsX + (digitWidth + 2), lineY + (itemHeight - digitHeight) / 2, true);
			rowY = lineY + itemHeight;
			itemTotal += collectCounts[type] * scoreValues[type];
		}

		int timeY = rowY + 5;
		int timeWidth = Display2.getImageWidth(scoreTimeImage);
		int timeHeight = Display2.getImageHeight(scoreTimeImage);
		Display2.drawImage(scoreTimeImage, titleX - 30, timeY, 0);
		GameMain.drawDigit(numberSprite, 12, titleX - 30 + timeWidth, timeY + (timeHeight - digitHeight) / 2);
		// The time score is GameMain.time * 10, and the total adds itemTotal. For example, time 12
		// with 600 from items shows 120 and a total of 720.
		GameMain.drawNumber(numberSprite, GameMain.time * 10, -1,
				titleX - 30 + timeWidth + digitWidth + 2, timeY + (timeHeight - digitHeight) / 2,
				true);
		int timeBottom = timeY + timeHeight;
		int totalY = timeBottom + 5;
		int totalWidth = Display2.getImageWidth(allScoreImage);
		int totalHeight = Display2.getImageHeight(allScoreImage);
		Display2.drawImage(allScoreImage, titleX - 30, totalY, 0);
		GameMain.drawDigit(numberSprite, 12, titleX - 30 + totalWidth, totalY + (totalHeight - digitHeight) / 2);
		GameMain.drawNumber(numberSprite, GameMain.time * 10 + itemTotal, -1,
				titleX - 30 + totalWidth + digitWidth + 2, totalY + (totalHeight - digitHeight) / 2,
				true);
		// In mode 0, only the sure sprite is shown, at the bottom right. Otherwise roundMode 0
		// shows only the again image, and any other roundMode shows upload at the bottom left and
		// main menu at the bottom right.
		if (mode == 0) {
			Display2.setSpriteFrame(sureSprite, 3, 0);
			int sureWidth = Display2.getLabelWidth(sureSprite);
			int sureHeight = Display2.getLabelHeight(sureSprite);
			Display2.setLabelPosition(sureSprite, Display2.getScreenWidth() - sureWidth,
					Display2.getScreenHeight() - sureHeight);
			Display2.drawSprite(sureSprite, 0);
			return;
		}

		int uploadHeight = Display2.getImageHeight(uploadImage);
		if (GameMain.roundMode == 0) {
			int againWidth = Display2.getImageWidth(againImage);
			int againHeight = Display2.getImageHeight(againImage);
			Display2.drawImage(againImage, Display2.getScreenWidth() - againWidth,
					Display2.getScreenHeight() - againHeight, 0);
			return;
		}

		Display2.drawImage(uploadImage, 0, Display2.getScreenHeight() - uploadHeight, 0);
		int mainMenuWidth = Display2.getImageWidth(mainMenuImage);
		int mainMenuHeight = Display2.getImageHeight(mainMenuImage);
		Display2.drawImage(mainMenuImage, Display2.getScreenWidth() - mainMenuWidth,
				Display2.getScreenHeight() - mainMenuHeight, 0);
	}
}
