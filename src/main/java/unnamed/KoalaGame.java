/*
 * Runs a side-scrolling jump game across rows of buildings, plus the level-select map that leads
 * into it, all held as static state and drawn through Engine calls. resetStage loads the images
 * and sprites, and startLevel lays out the floors and items for a level. Each frame, updateGame
 * moves the world and the koala through a running, stretching, flying and end state, and drawScene
 * paints the result. In roundMode 1, spawnFloor reuses the floor array as a ring for endless play;
 * in roundMode 0, reaching the last floor wins. The guide-panel flags resultVisible,
 * showSureButton and sureConfirmed are shared by the input, update and drawing code.
 */
package unnamed;

public final class KoalaGame
{
	// ------------------------------------------------------------------------
	// 图片与动画
	// ------------------------------------------------------------------------
	public static int scrollX;
	/**
	 * Time the pre-run wait started. updateGame holds play for 4000 ms after it and then sets it
	 * to 0, and that 0 also marks that the wait is over.
	 */
	public static long startTime;
	private static String koalaSprite;
	/**
	 * Horizontal speed in hundredths of a pixel per update, so 600 moves the world 6 px each
	 * update. It is raised through levelSpeeds as the run passes floor thresholds.
	 */
	private static int speed = 600;
	/**
	 * Vertical velocity, also in hundredths of a pixel. Each stretching frame subtracts gravity
	 * and then moves up by jumpForce / 100; each falling frame adds gravity and then moves down by
	 * it.
	 */
	private static int jumpForce;
	private static int gravity = 130;
	
	/**
	 * The four values of state; updateGame handles each one in its own branch.
	 */
	private static int stateRunning = 0;
	private static int stateStretching = 1;
	private static int stateFlying = 2;
	private static int stateEnd = 3;
	private static int state;
	
	/**
	 * Sprite frames for a jump's rise, one per update; entries equal to 4 show a frame without
	 * lifting the koala. The length, 11, is the number of updates a rise takes, so speed * 11 /
	 * 100 is the horizontal distance covered during one, and that figure sets the floor gaps.
	 */
	private static int[] animFrames = new int[] 
	{0, 1, 2, 3, 3, 3, 3, 3, 3, 4, 4};
	private static int animIndex;
	
	/**
	 * Landing frames: index 0 is shown while falling, and indices 1 and 2 play after the koala
	 * touches a floor.
	 */
	private static int[] jumpFrames = new int[]
	{5, 6, 7};
	private static int jumpStep;
	/**
	 * Updates left in the end-state shake before the lose screen; startLevel sets it to 30.
	 */
	public static int countdown = 25;
	
	private static String itemSprite;
	private static int itemWidth;
	/**
	 * Items taken per kind this level, at index kind - 3; drawResult reads it.
	 */
	private static int[] collectCounts = new int[3];
	private static int[] itemScores = new int[] {100, 200, 500};
	
	private static String floorPrefix;
	private static String hitSprite;
	/**
	 * Width and height of floor0 to floor2, cached by resetStage for the per-frame code.
	 */
	private static int[][] floorSizes = new int[3][2];
	/**
	 * One row per floor: {image type 0-2, world x of the left edge, y of the top}. startLevel
	 * fills it and spawnFloor rewrites rows.
	 */
	private static int[][] floors;
	/**
	 * One row per item: {kind 3-5, or -1 once taken, world x, y}. A -1 slot is skipped by
	 * collision and drawing, and spawnFloor may refill it.
	 */
	private static int[][] items;
	
	/**
	 * Item kinds that may appear in each level, indexed by level - 1. The kind is also the frame
	 * of the items sprite and decides the score in collectItem.
	 */
	public static int[][] itemTypes = new int[][]
	{
		new int[]
		{3}
		,
		new int[]
		{3}
		,
		new int[]
		{3, 4}
		,
		new int[]
		{3, 4}
		,
		new int[]
		{3, 5}
		,
		new int[]
		{3, 5}
		,
		new int[]
		{4, 5}
		,
		new int[]
		{4, 5}
		,
		new int[]
		{3, 4, 5}
		,
		new int[]
		{3, 4, 5}
		,
		new int[]
		{3, 4, 5}
		,
		new int[]
		{3, 4, 5}
		,
		new int[]
		{3, 4, 5}
		,
		new int[]
		{3, 4, 5}
		,
		new int[]
		{3, 4, 5}
		,
		new int[]
		{3, 4, 5}
		,
		new int[]
		{3, 4, 5}
		,
		new int[]
		{3, 4, 5}
		,
		new int[]
		{3, 4, 5}
		,
		new int[]
		{3, 4, 5}
		,
		new int[]
		{3, 4, 5}
		,
		new int[]
		{3, 4, 5}
		,
		new int[]
		{3, 4, 5}
		,
		new int[]
		{3, 4, 5}
		,
		new int[]
		{3, 4, 5}
	};
	
	/**
	 * Number of items startLevel places per level, indexed by level - 1.
	 */
	private static int[] itemCounts = new int[] 
	{
			6, 8, 10, 15, 15, 18, 22, 27, 33
			, 38, 40, 42, 45, 48, 50, 50, 50, 55, 55, 58
			, 58, 60, 63, 63, 65
	};
	
	/**
	 * Number of floors built per level, indexed by level - 1. Its length, 25, is also the level
	 * count passed to GameMain, and the value appears as the goal in the intro text.
	 */
	private static int[] floorCounts = new int[] 
	{
			6, 8, 10, 12, 15, 18, 22, 26, 30
			, 33, 36, 40, 44, 48, 50, 53, 55, 58, 60, 63
			, 65, 68, 70, 72, 75
	};
	
	/**
	 * For each level, the ascending floor numbers at which speed steps up. Reaching threshold i
	 * selects levelSpeeds[i + 1] and levelLayers[i + 1], so a level with five thresholds ends at
	 * 1100.
	 */
	private static int[][] levelThresholds = new int[][] 
	{
			new int[] {}          // 0-2: 无提速
			, new int[] {}
			, new int[] {}
			, new int[] {8}
			, new int[] {8}
			, new int[] {7, 12}
			, new int[] {7, 13}
			, new int[] {8, 15, 18}
			, new int[] {5, 10, 18}
			, new int[] {5, 10, 15}
			, new int[] {5, 10, 15}
			, new int[] {5, 10, 15}
			, new int[] {5, 10, 15}
			, new int[] {5, 10, 15, 30}
			, new int[] {5, 10, 15, 30}
			, new int[] {5, 10, 15, 30}
			, new int[] {5, 10, 15, 30}
			, new int[] {5, 10, 15, 30}
			, new int[] {5, 10, 15, 30}
			, new int[] {5, 10, 15, 30, 50}
			, new int[] {5, 10, 15, 30, 50}
			, new int[] {5, 10, 15, 30, 50}
			, new int[] {5, 10, 15, 30, 50}
			, new int[] {5, 10, 15, 30, 50}
			, new int[] {5, 10, 15, 30, 50}
	};
	/**
	 * Speeds for the steps; index 0 is the start speed of every level.
	 */
	private static int[] levelSpeeds = new int[] 
	{600, 700, 800, 900, 1000, 1100};
	/**
	 * Sprite action index for the running koala at each speed step, passed to setSpriteAction.
	 */
	private static int[] levelLayers = new int[] 
	{0, 0, 2, 2, 3, 3};
	/**
	 * Current run action index; it is reapplied whenever the koala returns to running.
	 */
	private static int koalaFrame;
	/**
	 * Previous Engine.getTiltX() reading, used to detect a rise between updates.
	 */
	private static int lastTick;
	
	/**
	 * Image names for the guide panel. Its flow has two steps: resultVisible shows the panel,
	 * showSureButton marks the first step and sureConfirmed the second.
	 */
	public static String guideBox;
	public static String guideTip1;
	public static String guideTip2;
	public static boolean resultVisible;
	public static boolean showSureButton;
	public static boolean sureConfirmed;
	/**
	 * Ring index of the floor that spawnFloor checks next for recycling.
	 */
	public static int nextFloorIndex;
	public static String bonusTextSmall = "拾取后增加100积分";
	public static String bonusTextMedium = "拾取后增加200积分";
	public static String bonusTextLarge = "拾取后增加500积分";
	
	/**
	 * Loads every image and sprite a round uses and caches the floor sizes. itemWidth is read from
	 * the item sprite, so that sprite must be created before it is measured.
	 */
	public static final void resetStage()
	{
		initKoala();
		itemSprite = "item";
		Engine.createSprite(itemSprite, "items", 0, 0);
		collectCounts = new int[3];
		itemWidth = Engine.getLabelWidth(itemSprite);
		floorPrefix = "floor";
		Engine.loadImage(GameMain.gameDir, new StringBuffer().append(floorPrefix)
				.append(0).toString());
		Engine.loadImage(GameMain.gameDir, new StringBuffer().append(floorPrefix)
				.append(1).toString());
		Engine.loadImage(GameMain.gameDir, new StringBuffer().append(floorPrefix)
				.append(2).toString());
		floorSizes[0][0] = Engine.getImageWidth(new StringBuffer().append(floorPrefix).append(0)
				.toString());
		floorSizes[0][1] = Engine.getImageHeight(new StringBuffer().append(floorPrefix).append(0)
				.toString());
		floorSizes[1][0] = Engine.getImageWidth(new StringBuffer().append(floorPrefix).append(1)
				.toString());
		floorSizes[1][1] = Engine.getImageHeight(new StringBuffer().append(floorPrefix).append(1)
				.toString());
		floorSizes[2][0] = Engine.getImageWidth(new StringBuffer().append(floorPrefix).append(2)
				.toString());
		floorSizes[2][1] = Engine.getImageHeight(new StringBuffer().append(floorPrefix).append(2)
				.toString());
		hitSprite = "hit";
		Engine.loadImage(GameMain.gameDir, hitSprite);
		guideBox = "guidetipbox";
		Engine.loadImage(GameMain.imageDir, guideBox);
		guideTip1 = "guidetip1";
		Engine.loadImage(GameMain.gameDir, guideTip1);
		guideTip2 = "guidetip2";
		Engine.loadImage(GameMain.gameDir, guideTip2);
		noFloorSprite = "nodefloor";
		Engine.createSprite(noFloorSprite, noFloorSprite, 0, 0);
		collectCounts = new int[3];
		// Both receive 25, the length of floorCounts.
		GameMain.setChallengeLevel(floorCounts.length);
		GameMain.setLevelCount(floorCounts.length);
	}
	
	public static final void initKoala()
	{
		koalaSprite = "koala";
		Engine.createSprite(koalaSprite, "koala", 0, 0);
		Engine.setSpriteAction(koalaSprite, koalaFrame, -1, 2);
	}
	
	/**
	 * Builds the floors and items for a 1-based level and resets the run. Every table is read at
	 * level - 1, so level must lie between 1 and floorCounts.length.
	 */
	public static final void startLevel(int level)
	{
		// In tutorial mode the guide panel opens at its first step, and updateGame holds the run
		// until the panel is closed.
		if (GameMain.tutorialMode)
		{
			resultVisible = true;
			showSureButton = true;
			sureConfirmed = false;
		}
		GameMain.setControlsVisible(false);
		state = stateRunning;
		countdown = 30;
		scrollX = 0;
		jumpStep = 0;
		speed = levelSpeeds[0];
		koalaFrame = levelLayers[0];
		jumpForce = 1600;
		int screenH = Engine.getScreenHeight();
		int third = screenH / 3;
		// Gap range at speed 600: 600 * 11 / 100 = 66 px maximum and 0 minimum. These values carry
		// over from floor to floor until a threshold is passed.
		int gapMax = speed * animFrames.length / 100;
		int gapMin = 0;
		
		int floorCount = floorCounts[level - 1];
		floors = new int[floorCount][3];
		for (int fi = 0; fi < floorCount; fi++)
		{
			int floorType = Engine.randomInt(3);
			int floorW = Engine.getImageWidth(new StringBuffer().append(floorPrefix).append(floorType)
					.toString());
			int floorH = Engine.getImageHeight(new StringBuffer().append(floorPrefix).append(floorType)
					.toString());
			// 加速关键帧
			for (int thresholdIdx = levelThresholds[level - 1].length - 1; thresholdIdx >= 0; thresholdIdx--)
			{
				// Floors numbered up to and including a threshold keep the earlier gap. Later
				// floors take the gap for the speed that threshold raises to, levelSpeeds[i+1],
				// as updateGame does.
				if (fi + 1 <= levelThresholds[level - 1][thresholdIdx])
				{
					continue;
				}
				
				// Example for level 4, threshold 8: floors 1 to 8 use 66 and 0. From floor 9,
				// gapMax is 700 * 11 / 100 = 77 and gapMin is 77 minus the floor's width, clamped
				// to 0.
				gapMax = levelSpeeds[thresholdIdx + 1] * animFrames.length / 100;
				gapMin = levelSpeeds[thresholdIdx + 1] * animFrames.length / 100 - floorW;
				if (gapMin < 0)
				{
					gapMin = 0;
				}
				
				break;
			}
			
			// 地板位置及动画跳动高度
			if (fi == 0)
			{
				// The first floor is always type 2 at x 0, so the koala starts on known ground.
				floors[fi][0] = 2;
				floors[fi][1] = 0;
				// The top sits third + r above the screen bottom, where r comes from
				// randomInt(image height - third), so every floor rises at least a third of the
				// screen.
				floors[fi][2] = screenH - (third + Engine.randomInt(Engine.getImageHeight(new StringBuffer()
						.append(floorPrefix).append(2).toString()) - third));
			}
			else
			{
				floors[fi][0] = floorType;
				int prevW = Engine.getImageWidth(new StringBuffer().append(floorPrefix).append(floors[fi - 1][0])
						.toString());
				// Each floor starts after the previous floor's right edge plus a gap between
				// gapMin and gapMax; at 600, before any threshold, that gap is 0 to 66 px.
				floors[fi][1] = floors[fi - 1][1] + prevW + gapMin + Engine.randomInt(gapMax - gapMin);
				floors[fi][2] = screenH - (third + Engine.randomInt(floorH - third));
				// The bound comes from the jump constants and works out to (1600*9 - 1300*9) / 100
				// = 27 px. A floor placed higher than the previous one by more than this is pulled
				// down to that limit.
				int maxDrop = (jumpForce * (animFrames.length - 2) - (gravity * (animFrames.length - 2) + gravity) * (animFrames.length - 2)) / 100;
				if (floors[fi - 1][2] - floors[fi][2] > maxDrop)
				{
					floors[fi][2] = floors[fi - 1][2] - maxDrop;
				}
			}
		}
		
		// 考拉初始位置
		int startX = floors[0][1] + 10;
		// The koala stands sunk 15 px into the floor top. Landing uses the same offset, and the
		// padding in isKoalaFallen keeps this overlap from counting as a crash.
		int startY = floors[0][2] - Engine.getLabelHeight(koalaSprite) + 15;
		Engine.setLabelPosition(koalaSprite, startX, startY);
		Engine.setSpriteAction(koalaSprite, koalaFrame, -1, 2);
		// 物品
		int itemCount = itemCounts[level - 1];
		items = new int[itemCount][3];
		int[] kinds = itemTypes[level - 1];
		int itemIdx = 0;
		// Deals items across the floors in repeated passes until itemCount is reached. While
		// itemIdx is below the floor count, each floor gets one item; after that, each floor gets
		// one only on randomInt(2) == 0. Example: level 4 has 12 floors and 15 items, so after one
		// item per floor the last 3 land on random floors.
		while (itemIdx < itemCount)
		{
			for (int floorIdx = 0; floorIdx < floors.length && itemIdx <= itemCount - 1; floorIdx++)
			{
				boolean spawnOk = true;
				if (itemIdx >= floors.length)
				{
					spawnOk = Engine.randomInt(2) == 0;
				}
				if (spawnOk)
				{
					int fx = floors[floorIdx][1];
					int fy = floors[floorIdx][2];
					int floorW = Engine.getImageWidth(new StringBuffer().append(floorPrefix)
							.append(floors[floorIdx][0]).toString());
					int kind = kinds[Engine.randomInt(kinds.length)];
					items[itemIdx][0] = kind;
					// The item's x leaves at least 30 px to each end of the floor, and its bottom
					// sits 15 px below the floor top, level with the koala's feet.
					items[itemIdx][1] = fx + 30 + Engine.randomInt(floorW - 60);
					items[itemIdx][2] = fy + 15 - itemWidth;
					itemIdx++;
				}
			}
		}
		// Starts the 4-second wait that updateGame counts down.
		startTime = Engine.getTimeMillis();
		nextFloorIndex = 0;
	}
	
	public static final String getHelpText()
	{
		return "操作：\n点击确认键控制考拉跳跃。\n道具：\n香蕉：拾取后，可增加游戏积分500点。\n苹果：拾取后，可增加游戏积分100点。\n樱桃：拾取后，可增加游戏积分200点。";
	}
	
	/**
	 * Advances the two-step guide panel. A tap on the sure button, or key code 65536, moves from
	 * the first tip to the second; another tap or key press closes the panel and shows the
	 * controls. GameMain.time stays 0 while either step is open.
	 */
	public static final void handleSureButton()
    {
		if (!resultVisible)
		{
			return;
		}
		
		int boxW = Engine.getImageWidth(guideBox);
		int boxH = Engine.getImageHeight(guideBox);
		int left = (Engine.getScreenWidth() - boxW) / 2;
		int top = (Engine.getScreenHeight() - boxH) / 2;
		int sureW = Engine.getLabelWidth("sure");
		int pad = 0;
		if (showSureButton)
		{
			GameMain.time = 0;
			// The hit rectangle is the button's width by 40 px, starting 70 px above the bottom
			// edge of the box.
			if (Engine.isPointerTappedIn(left + (boxW - sureW) / 2, top + boxH - 40 - 30, sureW, 40) || Engine.isKeyDown(65536))
			{
				showSureButton = false;
				sureConfirmed = true;
				Engine.flush();
			}
		}
		
		// This check follows the first one in the same call, so it runs right after sureConfirmed
		// is set; Engine.flush() is called between the two.
		if (sureConfirmed)
		{
			GameMain.time = 0;
			if (Engine.isPointerTappedIn(left + (boxW - sureW) / 2, top + boxH - 40 - 30, sureW, 40) || Engine.isKeyDown(65536))
			{
				sureConfirmed = false;
				GameMain.setControlsVisible(true);
				resultVisible = false;
				Engine.flush();
			}
		}
    }
	
	/**
	 * Paints the guide box centered, the tip for the current step 20 px above the box's center,
	 * and the sure button 15 px above the box's bottom.
	 */
	public static final void drawResultPanel()
	{
		if (!resultVisible)
		{
			return;
		}
		
		int screenW = Engine.getScreenWidth();
		int screenH = Engine.getScreenHeight();
		int boxW = Engine.getImageWidth(guideBox);
		int boxH = Engine.getImageHeight(guideBox);
		int left = (screenW - boxW) / 2;
		int top = (screenH - boxH) / 2;
		
		if (resultVisible)
		{
			Engine.drawImage(guideBox, left, top, 0);
			
			if (showSureButton)
			{
				Engine.drawImage(guideTip1, left + (boxW - Engine.getImageWidth(guideTip1)) / 2, top + (boxH - Engine.getImageHeight(guideTip1)) / 2 - 20, 0);
			}
			else if (sureConfirmed)
			{
				Engine.drawImage(guideTip2, left + (boxW - Engine.getImageWidth(guideTip2)) / 2, top + (boxH - Engine.getImageHeight(guideTip2)) / 2 - 20, 0);
			}
			
			String sureName = "sure";
			Engine.setLabelPosition("sure", left + (boxW - Engine.getLabelWidth("sure")) / 2, top + boxH - Engine.getLabelHeight("sure") - 15);
			Engine.drawSprite(sureName, 0);
			return;
		}
	}
	
	/**
	 * Advances one frame of play. The steps run in this order: the guide and the wait, the time
	 * score, the speed-up, the end-state shake, scrolling, the jump state machine, item pickup,
	 * the win test, the fall test and floor recycling.
	 */
	public static final void updateGame(boolean paused)
	{
		handleSureButton();
		// While the guide or the level intro is showing, the wait start keeps moving to the
		// current time, so the 4 seconds count from when they close.
		if (resultVisible || GameMain.showingLevelIntro)
		{
			startTime = Engine.getTimeMillis();
		}
		
		boolean tutorialActive = true;
		if (Engine.getTimeMillis() - startTime >= 4000L)
		{
			tutorialActive = false;
			// startTime is above 0 only on the first update after the wait ends, so the controls
			// are shown once. Setting it to 0 keeps every later update past the 4000 ms test.
			if (startTime > 0L)
			{
				GameMain.setControlsVisible(true);
			}
			startTime = 0L;
		}
		
		if (tutorialActive)
		{
			GameMain.time = 0;
			Engine.updateSprite(koalaSprite);
			Engine.flush();
			// Sampling the tilt here means a tilt change made during the wait does not count as a
			// jump when play starts.
			lastTick = Engine.getTiltX();
			return;
		}
		
		boolean timerTick = GameMain.isSecondTicked();
		if (!tutorialActive && timerTick && !GameMain.showingLevelIntro)
		{
			// Adds 10 points for each second of play.
			GameMain.score += 10;
		}
		
		// 加速
		int level = GameMain.level;
		// Speed-up is checked only until top speed is reached. The floor under the left screen
		// edge (scrollX) gives a 1-based floor number, or 1 if no floor is under it.
		if (speed != levelSpeeds[levelSpeeds.length - 1])
		{
			int target = 1;
			for (int fi = 0; fi < floors.length; fi++)
			{
				int fx = floors[fi][1];
				int fw = floorSizes[floors[fi][0]][0];
				if (scrollX >= fx && scrollX < fx + fw)
				{
					target = fi + 1;
					break;
				}
			}
			
			// Takes the highest threshold reached. Example at level 6, thresholds {7, 12}: over
			// floor 7 the speed becomes 700 with action 0, and over floor 12 it becomes 800 with
			// action 2. The action is swapped only while running; the other states restore it from
			// koalaFrame when they return to running.
			for (int ti = levelThresholds[level - 1].length - 1; ti >= 0; ti--)
			{
				if (target >= levelThresholds[level - 1][ti])
				{
					speed = levelSpeeds[ti + 1];
					if (state == stateRunning && koalaFrame != levelLayers[ti + 1])
					{
						koalaFrame = levelLayers[ti + 1];
						Engine.setSpriteAction(koalaSprite, koalaFrame, -1, 2);
					}
					break;
				}
			}
		}
		
		int screenW = Engine.getScreenWidth();
		int screenH = Engine.getScreenHeight();
		
		if (state == stateEnd)
		{
			// Shakes the world for 30 updates before the lose screen. The offset alternates sign
			// with the count: -29, then +28, then -27.
			countdown--;
			if (countdown <= 0)
			{
				GameMain.openLose();
			}
			else
			{
				scrollX += countdown % 2 == 0 ? countdown : -countdown;
			}
			Engine.flush();
			return;
		}
		// 地图向前
		boolean moved = false;
		// roundMode 1 always scrolls. Otherwise the world scrolls until the last floor's right
		// edge is on screen, after which the koala itself walks forward at the same speed.
		if (GameMain.roundMode == 1 || (GameMain.roundMode == 0 && floors[floors.length - 1][1] + floorSizes[floors[floors.length - 1][0]][0] > scrollX + screenW))
		{
			scrollX += speed / 100;
			moved = true;
		}
		
		Engine.updateSprite(koalaSprite);
		// 地图不动时，考拉向前
		if (!moved)
		{
			Engine.setLabelPosition(koalaSprite, Engine.getLabelX(koalaSprite) + speed / 100, Engine.getLabelY(koalaSprite));
		}
		
		// World x of the koala: its label x plus scrollX, the scroll offset. Floor and item x
		// values are world coordinates too and are drawn at x - scrollX.
		int koalaScreenX = Engine.getLabelX(koalaSprite) + scrollX;
		int koalaY = Engine.getLabelY(koalaSprite);
		int koalaW = Engine.getLabelWidth(koalaSprite);
		int koalaH = Engine.getLabelHeight(koalaSprite);
		
		boolean online = Engine.isTiltEnabled();
		int status = Engine.getTiltX();
		boolean touchInput = false;
		// With tilt enabled, a rise of at least 1 in getTiltX() since the last update counts as a
		// jump press, except while the guide or the intro is open.
		if (!resultVisible && !GameMain.showingLevelIntro && online && status - lastTick >= 1.0F)
		{
			touchInput = true;
		}
		lastTick = status;
		
		if (state == stateRunning)
		{
			// Every running update resets the velocity to 1600, the starting value for a jump.
			jumpForce = 1600;
			if (Engine.isPointerTappedIn(0, 0, screenW, screenH) || touchInput || Engine.isKeyHeld(256) || Engine.isKeyDown(256) || Engine.isKeyHeld(65536) || Engine.isKeyDown(65536))
			{
				animIndex = 0;
				state = stateStretching;
			}
			else
			{
				for (int fi = 0; fi < floors.length; fi++)
				{
					int fx = floors[fi][1];
					int fw = floorSizes[floors[fi][0]][0];
					// Near a floor's right end the koala starts falling with velocity 800. At
					// speed 600 the window runs from 9 px before the edge (600 * 3 / 200) to 12 px
					// past it (600 * 2 / 100). Landing is refused within the same 9 px, so the two
					// tests meet at the same point.
					if (koalaScreenX > fx + fw - speed * 3 / 200 && koalaScreenX <= fx + fw + speed * 2 / 100)
					{
						jumpForce = 800;
						state = stateFlying;
						jumpStep = 0;
						break;
					}
				}
			}
		}
		else if (state == stateStretching)
		{
			// After all 11 rise frames the koala switches to falling with jumpStep 0, keeping
			// whatever velocity is left: 430 after a full rise that started at 1600.
			if (animIndex > animFrames.length - 1)
			{
				state = stateFlying;
				animIndex = 0;
				jumpStep = 0;
			}
			else
			{
				if (animFrames[animIndex] != 4)
				{
					jumpForce -= gravity;
					Engine.setLabelPosition(koalaSprite, Engine.getLabelX(koalaSprite), koalaY - jumpForce / 100);
				}
				Engine.setSpriteFrame(koalaSprite, 1, animFrames[animIndex]);
				animIndex++;
			}
		}
		else if (state == stateFlying)
		{
			// Falling: the velocity grows by gravity each update, so 430 + 130 = 560 moves the
			// koala down 5 px.
			if (jumpStep == 0)
			{
				Engine.setSpriteFrame(koalaSprite, 1, jumpFrames[jumpStep]);
				jumpForce += gravity;
				koalaY += jumpForce / 100;
				Engine.setLabelPosition(koalaSprite, Engine.getLabelX(koalaSprite), koalaY);
				for (int fi = 0; fi < floors.length; fi++)
				{
					int fx = floors[fi][1];
					int fw = floorSizes[floors[fi][0]][0];
					// Lands when the koala's middle is past the floor's left edge, its left side
					// is short of the fall-off margin, and its feet lie within a band from v px
					// above the floor top to 25 + v px below it, where v is jumpForce / 100. The
					// band widens with v, the distance just moved this update.
					if (koalaScreenX + koalaW / 2 > fx && koalaScreenX <= fx + fw - speed * 3 / 200 && koalaY + koalaH >= floors[fi][2] - jumpForce / 100 && koalaY + koalaH <= floors[fi][2] + 25 + jumpForce / 100)
					{
						koalaY = floors[fi][2] - koalaH + 15;
						Engine.setLabelPosition(koalaSprite, Engine.getLabelX(koalaSprite), koalaY);
						jumpStep++;
						Engine.setSpriteFrame(koalaSprite, 1, jumpFrames[jumpStep]);
						break;
					}
				}
			}
			else if (!Engine.isPointerTappedIn(0, 0, screenW, screenH) && !touchInput && !Engine.isKeyHeld(256) && !Engine.isKeyDown(256) && !Engine.isKeyHeld(65536) && !Engine.isKeyDown(65536))
			{
				// On a floor, the landing frames play one per update unless a press arrives; a
				// press starts a new jump straight from the landing.
				jumpStep++;
				if (jumpStep > jumpFrames.length - 1)
				{
					state = stateRunning;
					jumpForce = 1600;
					Engine.setSpriteAction(koalaSprite, koalaFrame, -1, 2);
				}
				else
				{
					Engine.setSpriteFrame(koalaSprite, 1, jumpFrames[jumpStep]);
				}
			}
			else
			{
				animIndex = 0;
				state = stateStretching;
			}
		}
		
		// A taken item is marked -1 so it scores only once; the collision box uses itemWidth for
		// both sides.
		for (int fi = 0; fi < items.length; fi++)
		{
			int[] item;
			if ((item = items[fi])[0] >= 0)
			{
				if (GameMain.isOverlapping(koalaScreenX, koalaY, koalaW, koalaH, item[1], item[2], itemWidth, itemWidth))
				{
					collectItem(item[0]);
					item[0] = -1;
				}
			}
		}
		// 判断是否胜利
		if (GameMain.roundMode == 0 && koalaScreenX >= floors[floors.length - 1][1] + floorSizes[floors[floors.length - 1][0]][0] - 50)
		{
			// In roundMode 0 the level is won 50 px before the last floor's right edge.
			GameMain.openWin();
			Engine.flush();
			return;
		}
		// A fall is detected after the move, and from the next update the end branch runs the
		// shake.
		if (isKoalaFallen())
		{
			state = stateEnd;
		}
		spawnFloor();
		Engine.flush();
	}
	
	/**
	 * Draws the floors and items that overlap the screen at x - scrollX, then the koala or its hit
	 * image, then the wait counter and the guide panel.
	 */
	public static final void drawScene()
	{
		int screenW = Engine.getScreenWidth();
		for (int i = 0; i < floors.length; i++)
		{
			int[] floor = floors[i];
			String name = new StringBuffer().append(floorPrefix).append(floor[0]).toString();
			if (floor[1] + floorSizes[floor[0]][0] > scrollX && floor[1] < scrollX + screenW)
			{
				Engine.drawImage(name, floor[1] - scrollX, floor[2], 0);
			}
		}
		
		if (state == stateEnd)
		{
			Engine.drawImage(hitSprite, Engine.getLabelX(koalaSprite), Engine.getLabelY(koalaSprite), 
			            0);
		}
		else
		{
			Engine.drawSprite(koalaSprite, 0);
		}
		
		for (int i = 0; i < items.length; i++)
		{
			int[] item;
			if ((item = items[i])[0] >= 0 && item[1] + Engine.getLabelWidth(itemSprite) > scrollX && item[1] < scrollX + screenW)
			{
				Engine.setSpriteFrame(itemSprite, 0, item[0]);
				Engine.setLabelPosition(itemSprite, item[1] - scrollX, item[2]);
				Engine.drawSprite(itemSprite, 0);
			}
		}
		
		if (!GameMain.showingLevelIntro && startTime > 0L)
		{
			// While the 4-second wait runs, the timecount sprite shows the whole seconds elapsed
			// as its frame.
			Engine.setSpriteFrame("timecount", 0, (int)((Engine.getTimeMillis() - startTime) / 1000L));
			Engine.drawSprite("timecount", 0);
		}
		
		drawResultPanel();
	}
	
	/**
	 * Endless play: treats floors as a ring and moves the floor at nextFloorIndex to the end once
	 * it is far behind. The moved floor gets a new type, height and place, plus up to 1 +
	 * randomInt(2) items. Returns at once in roundMode 0.
	 */
	public static final void spawnFloor()
	{
		if (GameMain.roundMode == 0)
		{
			return;
		}
		
		int screenH = Engine.getScreenHeight();
		int third = screenH / 3;
		
		int[] floor;
		int floorX = (floor = floors[nextFloorIndex])[1];
		int floorW = Engine.getImageWidth(new StringBuffer().append(floorPrefix).append(floor[0]).toString());
		// A floor is recycled once its right edge lies more than one more floor width to the left
		// of scrollX.
		if (floorX + floorW + floorW < scrollX)
		{
			int floorType = Engine.randomInt(3);
			int prevIdx;
			// The floor before it in the ring, wrapping from index 0 to the last, is the current
			// end of the course.
			if ((prevIdx = nextFloorIndex - 1) < 0)
			{
				prevIdx = floors.length - 1;
			}
			
			int newW = Engine.getImageWidth(new StringBuffer().append(floorPrefix).append(floorType).toString());
			int newH = Engine.getImageHeight(new StringBuffer().append(floorPrefix).append(floorType).toString());
			// Gaps here always use top speed: 1100 * 11 / 100 = 121 px maximum, and 121 minus the
			// new width as the minimum, clamped to 0.
			int totalW = levelSpeeds[levelSpeeds.length - 1] * animFrames.length / 100;
			int gapMin;
			if ((gapMin = levelSpeeds[levelSpeeds.length - 1] * animFrames.length / 100 - newW) < 0)
			{
				gapMin = 0;
			}
			
			floors[nextFloorIndex][0] = floorType;
			floors[nextFloorIndex][2] = screenH - (third + Engine.randomInt(newH - third));
			
			int prevW = Engine.getImageWidth(new StringBuffer().append(floorPrefix).append(floors[prevIdx][0]).toString());
			floors[nextFloorIndex][1] = floors[prevIdx][1] + prevW + gapMin + Engine.randomInt(totalW - gapMin);
			
			// A floor may sit lower than the previous one by at most jumpForce * 8 / 100, using
			// the velocity at this moment; while running at 1600 that is 128 px.
			if (floors[nextFloorIndex][2] - floors[prevIdx][2] > jumpForce * (animFrames.length - 3) / 100)
			{
				floors[nextFloorIndex][2] = floors[prevIdx][2] + jumpForce * (animFrames.length - 3) / 100;
			}
			
			// As in startLevel, a recycled floor may sit above the previous one only as far as a
			// jump reaches: 27 px with the 1600 that a jump starts with.
			int maxRise = (1600 * (animFrames.length - 2) - (gravity * (animFrames.length - 2) + gravity) * (animFrames.length - 2)) / 100;
			if (floors[prevIdx][2] - floors[nextFloorIndex][2] > maxRise)
			{
				floors[nextFloorIndex][2] = floors[prevIdx][2] - maxRise;
			}
			
			int spawnCount = 1 + Engine.randomInt(2);
			// Items reuse only slots already taken (-1). If none is free the floor gets no item,
			// and the array never grows.
			for (int slot = 0; slot < items.length; slot++)
			{
				if (items[slot][0] < 0 && spawnCount > 0)
				{
					int[] kinds;
					int kind = (kinds = itemTypes[GameMain.level - 1])[Engine.randomInt(kinds.length)];
					items[slot][0] = kind;
					items[slot][1] = floors[nextFloorIndex][1] + 30 + Engine.randomInt(newW - 60);
					items[slot][2] = floors[nextFloorIndex][2] + 15 - itemWidth;
					spawnCount--;
				}
			}
			
			nextFloorIndex++;
			if (nextFloorIndex >= floors.length)
			{
				nextFloorIndex = 0;
			}
		}
	}
	
	/**
	 * Kinds 3, 4 and 5 map to indices 0, 1 and 2 of itemScores and collectCounts; any other kind
	 * changes nothing.
	 */
	public static final void collectItem(int itemKind)
	{
		if (itemKind == 3)
		{
			GameMain.score += itemScores[0];
			collectCounts[0]++;
			GameMain.addFloatingNumberAt(0, itemScores[0], koalaSprite);
		}
		else if (itemKind == 4)
		{
			GameMain.score += itemScores[1];
			collectCounts[1]++;
			GameMain.addFloatingNumberAt(0, itemScores[1], koalaSprite);
		}
		else if (itemKind == 5)
		{
			GameMain.score += itemScores[2];
			collectCounts[2]++;
			GameMain.addFloatingNumberAt(0, itemScores[2], koalaSprite);
		}
	}
	
	/**
	 * Draws the level intro panel: a goal line giving the level's floor count, then, for levels 1,
	 * 3 and 4, an item icon with its bonus text below the goal, and finally the koala near the
	 * panel's bottom.
	 */
	public static final void drawLevelIntro()
	{
		String panelName;
		int panelW = Engine.getImageWidth(panelName = GameMain.panelImage);
		int panelH = Engine.getImageHeight(panelName);
		int panelX = (Engine.getScreenWidth() - panelW) / 2;
		int panelY = (Engine.getScreenHeight() - panelH) / 2;
		int titleH = Engine.getImageHeight(GameMain.levelShowImage);
		int unusedA = 0;
		int titleY = panelY + panelH / 10;
		int textColor = Engine.getFontColor();
		int unusedB = 0;
		int textX = panelX + panelH / 10;
		int textY = titleY + (titleH + 5);
		String goalText;
		int lines;
		// 返回值 >= 1000 时减去 1000 得到行数
		if ((lines = Engine.drawWrappedText(goalText = new StringBuffer().append("目标：跑过").append(floorCounts[GameMain.level - 1])
				.append("栋高楼").toString(), 0, textX, textY, panelW - (textX - panelX) * 2, 150, 2, textColor, true)) >= 1000)
		{
			lines -= 1000;
		}
		
		String bonusText = "";
		int bonusKind = -1;
		if (GameMain.level == 1)
		{
			bonusText = bonusTextSmall;
			bonusKind = 3;
		}
		else if (GameMain.level == 3)
		{
			bonusText = bonusTextMedium;
			bonusKind = 4;
		}
		else if (GameMain.level == 4)
		{
			bonusText = bonusTextLarge;
			bonusKind = 5;
		}
		
		if (bonusKind != -1)
		{
			// The bonus row starts below as many goal lines as drawWrappedText reported, each line
			// being the font height plus 2 px.
			int bonusY = textY + lines * (Engine.getFontHeight() + 2);
			Engine.setSpriteFrame(itemSprite, 0, bonusKind);
			Engine.setLabelPosition(itemSprite, textX, bonusY);
			Engine.drawSprite(itemSprite, 0);
			Engine.drawWrappedText(bonusText, 0, textX + Engine.getLabelWidth(itemSprite) + 10, bonusY + (Engine.getLabelHeight(itemSprite) - Engine.getFontHeight()) / 2, panelW - (textX - panelX) * 2 - (Engine.getLabelWidth(itemSprite) + 10), 150, 2, textColor, true);
		}
		
		Engine.drawSpriteFrameAt(koalaSprite, 0, 0, panelX + (panelW - Engine.getLabelWidth(koalaSprite)) / 2, panelY + panelH - Engine.getLabelHeight(koalaSprite) - panelH / 16 + 7, 0);
	}
	
	/**
	 * Draws the result screen: one row per item kind allowed in GameMain.level with its count and
	 * count × score, then time × 10, then a total of time × 10 plus the item points. Example: 3
	 * kind-3 items, 2 kind-5 items and GameMain.time 40 show 300, 1000, 400 and 1700.
	 */
	public static final void drawResult(int level)
	{
		String bgName = "bg";
		String topMenuName = "topmenu";
		String resultTileName = "resulttile";
		String numberName = "num2";
		Object unusedA = null;
		Object unusedB = null;
		Object unusedC = null;
		Object unusedD = null;
		String scoreTimeName = "scoretime";
		String allScoreName = "allscore";
		Engine.drawImage(bgName, (Engine.getScreenWidth() - Engine.getImageWidth(bgName)) / 2, (Engine.getScreenHeight() - Engine.getImageHeight(bgName)) / 2, 0);
		int topW = Engine.getImageWidth(topMenuName);
		int topH = Engine.getImageHeight(topMenuName);
		int topX = (Engine.getScreenWidth() - topW) / 2;
		int topY = (Engine.getScreenHeight() - topH) / 2;
		Engine.drawImage(topMenuName, topX, topY, 0);
		int tileW = Engine.getImageWidth(resultTileName);
		int tileH = Engine.getImageHeight(resultTileName);
		int tileX = topX + (topW - tileW) / 2;
		int tileY = topY + topH / 10;
		Engine.drawImage(resultTileName, tileX, tileY, 0);
		int itemW = Engine.getLabelWidth(itemSprite);
		int itemH = Engine.getLabelHeight(itemSprite);
		int unused = 0;
		int numW = Engine.getLabelWidth(numberName);
		int numH = Engine.getLabelHeight(numberName);
		int rowY = tileY + tileH;
		int rowX = topX + topW / 10;
		int total = 0;
		for (int k = 0; k < 3; k++)
		{
			// k + 3 is the item kind. Rows are stacked, each one item height below the previous
			// one.
			if (Engine.containsInt(k + 3, itemTypes[GameMain.level - 1]))
			{
				String rowName;
				Engine.setSpriteFrame(rowName = itemSprite, 0, 3 + k);
				int rowTextY = rowY + 5;
				int rowIconX = rowX;
				Engine.setLabelPosition(rowName, rowIconX, rowTextY);
				Engine.drawSprite(rowName, 0);
				int countX = rowIconX + (itemW + 2);
				// Glyphs 10, 11 and 12 of the number sprite separate the fields.
				GameMain.drawDigit(numberName, 10, countX, rowTextY + (itemH - numH) / 2);
				int valueX = countX + (numW + 2);
				GameMain.drawNumber(numberName, collectCounts[k], 2, valueX, rowTextY + (itemH - numH) / 2, true);
				int multX = valueX + (numW * 2 + 2);
				GameMain.drawDigit(numberName, 11, multX, rowTextY + (itemH - numH) / 2);
				GameMain.drawNumber(numberName, collectCounts[k] * itemScores[k], -1, multX + (numW + 2), rowTextY + (itemH - numH) / 2, true);
				rowY = rowTextY + itemH;
				total += collectCounts[k] * itemScores[k];
			}
		}
		int footerY = rowY + 5;
		int scoreTimeW = Engine.getImageWidth(scoreTimeName);
		int scoreTimeH = Engine.getImageHeight(scoreTimeName);
		Engine.drawImage(scoreTimeName, rowX, footerY, 0);
		GameMain.drawDigit(numberName, 12, rowX + scoreTimeW, footerY + (scoreTimeH - numH) / 2);
		GameMain.drawNumber(numberName, GameMain.time * 10, -1, rowX + scoreTimeW + numW + 2, footerY + (scoreTimeH - numH) / 2, true);
		int totalY;
		int allY = (totalY = footerY + scoreTimeH) + 5;
		int allW = Engine.getImageWidth(allScoreName);
		int allH = Engine.getImageHeight(allScoreName);
		Engine.drawImage(allScoreName, rowX, allY, 0);
		GameMain.drawDigit(numberName, 12, rowX + allW, allY + (allH - numH) / 2);
		GameMain.drawNumber(numberName, GameMain.time * 10 + total, -1, rowX + allW + numW + 2, allY + (allH - numH) / 2, true);
	}
	
	/**
	 * Crash test: true once the koala's center drops below the screen, or when its shrunk box
	 * overlaps a floor's body. Example: the body starts 25 px below the floor top, while a
	 * standing koala's feet are 15 px below it and its box is trimmed 20 px from the bottom.
	 * Standing therefore never counts, but running into a building's side does.
	 */
	public static final boolean isKoalaFallen()
	{
		int screenH = Engine.getScreenHeight();
		int koalaScreenX = Engine.getLabelX(koalaSprite) + scrollX;
		int koalaY = Engine.getLabelY(koalaSprite);
		int koalaW = Engine.getLabelWidth(koalaSprite);
		int koalaH = Engine.getLabelHeight(koalaSprite);
		int padX = 10;
		int padY = 20;
		// Resolution tier 2 uses larger paddings and a 40 px left inset on the floor body.
		if (ScreenManager.resolutionTier == 2)
		{
			padX += 5;
			padY += 10;
		}
		
		if (koalaY + koalaH / 2 > screenH)
		{
			return true;
		}
		
		for (int fi = 0; fi < floors.length; fi++)
		{
			int[] floor = floors[fi];
			int fw = floorSizes[floor[0]][0];
			int fh = floorSizes[floor[0]][1];
			if (GameMain.isOverlapping(koalaScreenX + padX, koalaY + padY, koalaW - padX * 2, koalaH - padY * 2, floor[1] + (ScreenManager.resolutionTier == 2 ? 40 : 20), floor[2] + 15 + 10, fw - 40, fh))
			{
				return true;
			}
		}
		
		return false;
	}
	
	// ------------------------------------------------------------------------
	// 地图相关
	// ------------------------------------------------------------------------
	public static String noFloorSprite;
	/**
	 * Sprite for map nodes past savedLevel; noFloorSprite is used for the others.
	 */
	public static String noFloorAltSprite;
	/**
	 * Selected 0-based map node, kept between 0 and GameMain.savedLevel.
	 */
	public static int cursorIndex;
	/**
	 * Time a node was tapped, or 0 when no tap is pending.
	 */
	public static long holdStart;
	/**
	 * Milliseconds a tapped node waits before its level starts.
	 */
	public static int holdDelay = 400;
	/**
	 * Node centers on the map image for 25 levels, with one table per ScreenManager.resolutionTier
	 * from 0 to 2.
	 */
	public static int[][][] mapPoints = new int[][][]
	{
		{
			{
				35, 65
			}
			, {
				28, 86
			}
			, {
				33, 106
			}
			, {
				43, 124
			}
			, {
				63, 139
			}
			, {
				85, 130
			}
			, {
				94, 114
			}
			, {
				85, 97
			}
			, {
				92, 79
			}
			, {
				118, 70
			}
			, {
				139, 83
			}
			, {
				146, 101
			}
			, {
				152, 119
			}
			, {
				149, 138
			}
			, {
				170, 154
			}
			, {
				192, 138
			}
			, {
				198, 121
			}
			, {
				192, 103
			}
			, {
				195, 84
			}
			, {
				218, 72
			}
			, {
				242, 79
			}
			, {
				258, 91
			}
			, {
				267, 109
			}
			, {
				269, 132
			}
			, {
				262, 155
			}
		}
		, {
			{
				49, 91
			}
			, {
				39, 120
			}
			, {
				46, 148
			}
			, {
				60, 174
			}
			, {
				88, 194
			}
			, {
				118, 182
			}
			, {
				131, 159
			}
			, {
				118, 135
			}
			, {
				129, 110
			}
			, {
				165, 97
			}
			, {
				195, 116
			}
			, {
				204, 140
			}
			, {
				213, 165
			}
			, {
				208, 192
			}
			, {
				238, 214
			}
			, {
				269, 193
			}
			, {
				278, 169
			}
			, {
				268, 143
			}
			, {
				273, 117
			}
			, {
				304, 99
			}
			, {
				339, 110
			}
			, {
				360, 127
			}
			, {
				374, 152
			}
			, {
				377, 184
			}
			, {
				366, 216
			}
		}
		, {
			{
				70, 131
			}
			, {
				57, 171
			}
			, {
				66, 212
			}
			, {
				86, 247
			}
			, {
				125, 277
			}
			, {
				169, 260
			}
			, {
				187, 228
			}
			, {
				169, 193
			}
			, {
				184, 157
			}
			, {
				235, 139
			}
			, {
				278, 166
			}
			, {
				291, 201
			}
			, {
				304, 237
			}
			, {
				297, 275
			}
			, {
				338, 306
			}
			, {
				384, 276
			}
			, {
				396, 241
			}
			, {
				383, 205
			}
			, {
				390, 168
			}
			, {
				434, 143
			}
			, {
				484, 158
			}
			, {
				514, 182
			}
			, {
				534, 218
			}
			, {
				538, 263
			}
			, {
				522, 310
			}
		}
	};
	
	/**
	 * Puts the map cursor on the furthest unlocked level and clears any pending tap.
	 */
	public static final void resetCursor()
	{
		cursorIndex = GameMain.savedLevel;
		holdStart = 0L;
	}
	
	/**
	 * Creates the map node sprites for unlocked and locked levels, plus the koala.
	 */
	public static final void initMapSprites()
	{
		noFloorSprite = "nodefloor";
		Engine.createSprite(noFloorSprite, noFloorSprite, 0, 0);
		noFloorAltSprite = "nodefloor0";
		Engine.createSprite(noFloorAltSprite, noFloorAltSprite, 0, 0);
		initKoala();
	}
	
	/**
	 * Level-select input. A tapped node waits holdDelay ms before its level starts, and keys and
	 * taps are ignored while it waits. Key code 65536 starts the level at once; codes 1 or 4 step
	 * back and 2 or 8 step forward, wrapping between 0 and savedLevel.
	 */
	public static final void handleMapInput()
	{
		int tier = ScreenManager.resolutionTier;
		boolean go = false;
		if (holdStart > 0L && Engine.getTimeMillis() - holdStart >= holdDelay)
		{
			go = true;
		}
		
		if (holdStart <= 0L)
		{
			if (Engine.isKeyDown(65536))
			{
				go = true;
			}
			else if (Engine.isKeyDown(1) || Engine.isKeyDown(4))
			{
				cursorIndex--;
				if (cursorIndex < 0)
				{
					cursorIndex = GameMain.savedLevel;
				}
			}
			else if (Engine.isKeyDown(2) || Engine.isKeyDown(8))
			{
				cursorIndex++;
				if (cursorIndex > GameMain.savedLevel)
				{
					cursorIndex = 0;
				}
			}
			else
			{
				int screenW = Engine.getScreenWidth();
				int screenH = Engine.getScreenHeight();
				int mapW = Engine.getImageWidth("map");
				int mapH = Engine.getImageHeight("map");
				int mapX = (screenW - mapW) / 2;
				int mapY = (screenH - mapH) / 2;
				int cursW = Engine.getLabelWidth("cursor");
				int cursH = Engine.getLabelHeight("cursor");
				for (int levelIdx = 0; levelIdx < GameMain.savedLevel + 1; levelIdx++)
				{
					// Each node's hit box is the cursor's size, centered on that node's point for
					// this resolution tier; only nodes up to savedLevel are tested.
					if (Engine.isPointerTappedIn(mapX + mapPoints[tier][levelIdx][0] - cursW / 2, mapY + mapPoints[tier][levelIdx][1] - cursH / 2, cursW, cursH))
					{
						cursorIndex = levelIdx;
						holdStart = Engine.getTimeMillis();
						break;
					}
				}
			}
		}
		
		if (go)
		{
			holdStart = 0L;
			// cursorIndex is 0-based, while levels are 1-based.
			GameMain.startLevelFromSelect(cursorIndex + 1);
		}
	}
	
	/**
	 * Draws the map centered, with its 25 nodes, the cursor on the selected node and the koala
	 * standing above it.
	 */
	public static final void drawMap()
	{
		int tier = ScreenManager.resolutionTier;
		int screenW = Engine.getScreenWidth();
		int screenH = Engine.getScreenHeight();
		int mapW = Engine.getImageWidth("map");
		int mapH = Engine.getImageHeight("map");
		int noW = Engine.getLabelWidth(noFloorSprite);
		int noH = Engine.getLabelHeight(noFloorSprite);
		int cursW = Engine.getLabelWidth("cursor");
		int cursH = Engine.getLabelHeight("cursor");
		int mapX = (screenW - mapW) / 2;
		int mapY = (screenH - mapH) / 2;
		Engine.drawImage("map", mapX, mapY, 0);
		for (int levelIdx = 0; levelIdx < 25; levelIdx++)
		{
			// Nodes past savedLevel use the locked sprite.
			String s = levelIdx <= GameMain.savedLevel ? noFloorSprite : noFloorAltSprite;
			Engine.setLabelPosition(s, mapX + mapPoints[tier][levelIdx][0] - noW / 2, mapY + mapPoints[tier][levelIdx][1] - noH / 2);
			// Every fifth node (indices 4, 9, 14, 19 and 24) uses frame index / 5 + 1, giving 1 to
			// 5; the other nodes use frame 0.
			if (levelIdx % 5 < 4)
			{
				Engine.setSpriteFrame(s, 0, 0);
			}
			else
			{
				Engine.setSpriteFrame(s, 0, levelIdx / 5 + 1);
			}
			Engine.drawSprite(s, 0);
		}
		int cursX = mapX + mapPoints[tier][cursorIndex][0];
		int cursY = mapY + mapPoints[tier][cursorIndex][1];
		Engine.updateSprite("cursor");
		Engine.setLabelPosition("cursor", cursX - cursW / 2, cursY - cursH / 2);
		Engine.drawSprite("cursor", 0);
		Engine.drawSpriteFrameAt(koalaSprite, 0, 0, cursX - Engine.getLabelWidth(koalaSprite) / 2 + 5, cursY - Engine.getLabelHeight(koalaSprite), 0);
	}
}
