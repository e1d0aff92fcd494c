/*
 * Runs one arcade shooting stage: items rise from below the screen, the player taps them for
 * points, and a character slowly sinks toward the ground, and the stage is lost when it lands.
 * loadSprites prepares the images, startLevel resets the per-stage tables and timers, and then
 * update and draw are called each frame. update moves sprites, spawns items and resolves taps;
 * draw renders the background, character, items, explosions and any guide dialog. All state is
 * static and shared by these methods, so loadSprites must run before startLevel, and startLevel
 * before update. The same state also drives the stage intro panel, the results tally and the
 * stage-select map with its cursor input.
 */
package unnamed;

public final class ArcheryScreen {
    /**
     * While true, the landing shake is running; update returns early every frame until hitTimer
     * reaches zero and the loss screen opens.
     */
    private static boolean hitActive;
    /**
     * Frames left in the current shake: 30 after landing, 15 after a kind 0 item is hit.
     */
    private static int hitTimer;
    /**
     * Pixel offset that draw applies to the background layers; it swings back and forth while
     * hitTimer counts down and returns to 0 at the end.
     */
    public static int shakeOffset;

    private static String playerSprite;
    private static int playerWidth;
    private static int playerHeight;
    /**
     * Milliseconds between one-pixel sinks of the character, derived in startLevel from the time
     * limit.
     */
    private static int moveInterval;
    /**
     * Time of the last sink; it is refreshed throughout the countdown so that sinking starts when
     * play does.
     */
    private static long lastMoveTime;

    private static String itemSprite;
    private static int itemWidth;
    private static int itemHeight;
    /**
     * Hits per item kind, read by drawResults; loadSprites replaces it with a five-element array
     * so that every kind index from 0 to 4 fits.
     */
    private static int[] itemCounts = new int[3];
    /**
     * Score change per item kind, indexed by kind; kind 1 moves the character instead of scoring,
     * so its entry is 0.
     */
    private static int[] scoreDeltas = {-300, 0, 100, 200, 500};
    private static int targetScore;
    private static int timeLimit;
    private static int[] speedThresholds;
    private static int[] itemKinds;
    private static int speedLevel;

    /**
     * The per-stage tables below are indexed by stage number minus one and each hold 25 entries,
     * matching the count that loadSprites passes to GameMain.
     */
    private static int[] targetScores = {
            500, 800, 1000, 1500, 1800,
            2000, 2500, 3000, 4000, 5000,
            6500, 7500, 8000, 9500, 12000,
            14000, 16000, 18000, 24000, 30000,
            35000, 40000, 45000, 50000, 70000
    };

    private static int[] levelTimes = {
            30, 30, 30, 60, 60,
            60, 60, 90, 90, 90,
            90, 90, 120, 120, 120,
            120, 120, 120, 150, 150,
            150, 180, 180, 180, 180
    };

    /**
     * GameMain.time values after which items rise faster; a stage with k entries uses
     * speedMultipliers indices 0 through k.
     */
    private static int[][] levelSpawnTimes = {
            {}, {}, {}, {}, {},
            {45}, {45}, {45}, {45}, {45},
            {45}, {45}, {45, 90}, {45, 90}, {45, 90},
            {45, 90}, {45, 90}, {45, 90}, {45, 90, 120}, {45, 90, 120},
            {45, 90, 120}, {45, 90, 120}, {45, 90, 120}, {45, 90, 120}, {45, 90, 120}
    };

    /**
     * Rise speed for each step; startLevel replaces these for resolution tiers 0 and 1.
     */
    private static int[] speedMultipliers = {6, 8, 10, 12};

    public static String explosionSprite;
    public static String mountainSprite;
    public static String treeSprite;
    public static String edgeSprite;
    private static String hitSprite;
    /**
     * One entry per possible item on screen: -1 marks a free slot, otherwise the entry is the item
     * kind; slot i owns the sprite named itemSprite plus i.
     */
    private static int[] itemSlots;
    /**
     * Minimum and maximum gap in milliseconds between spawns; the random part is drawn afresh on
     * each check.
     */
    private static final int[] spawnDelayRange = {100, 500};
    private static long lastSpawnTime;

    /**
     * Speed-step thresholds for the non-zero round mode, which lasts 300 seconds and uses every
     * item kind.
     */
    private static final int[] timeLimitsByMode = {30, 60, 90};
    private static final int[] allItemKinds = {0, 1, 2, 3, 4};
    /**
     * Marks which explosion sprites are busy; draw frees a slot once its animation stops.
     */
    private static boolean[] popupUsed;
    public static String guideTipBox;
    public static String guideTip1;
    public static String guideTip2;
    public static boolean showTip1;
    public static boolean tip1Shown;
    public static boolean showTip2;
    public static boolean tip2Shown;
    /**
     * GameMain.time at the moment a guide tip opened; updateDialog keeps writing it back, so the
     * clock stands still while a tip is open.
     */
    public static int savedValue;

    public static String slot1Text = "\u5C04\u4E2D\u540E,\u8003\u62C9\u4E0A\u5347\u4E00\u6BB5\u8DDD\u79BB";
    public static String slot0Text = "\u5C04\u4E2D\u540E,\u8003\u62C9\u4E0B\u964D\u4E00\u6BB5\u8DDD\u79BB";
    public static String slot2Text = "\u5C04\u4E2D\u540E,\u589E\u52A0100\u79EF\u5206";
    public static String slot3Text = "\u5C04\u4E2D\u540E,\u589E\u52A0200\u79EF\u5206";
    public static String slot4Text = "\u5C04\u4E2D\u540E,\u589E\u52A0500\u79EF\u5206";
    public static long startTime;
    public static String nodeSprite;
    public static int selectedIndex;
    public static long selectTime;
    /**
     * Milliseconds between tapping a map node and starting that stage, which leaves time for the
     * cursor to show the choice.
     */
    public static int selectDelayMs = 400;

    /**
     * Node centres for each resolution tier, one per stage, given as offsets from the map image's
     * top-left corner.
     */
    public static int[][][] mapNodePositions = {
            {{24,143},{46,140},{64,130},{64,113},{55,92},{78,79},{99,69},{125,76},{137,94},{151,116},{147,142},{127,157},{106,165},{80,172},{67,193},{108,200},{132,193},{160,200},{160,221},{132,231},{96,242},{70,242},{53,254},{38,269},{67,282}},
            {{32,200},{64,196},{89,181},{89,157},{78,128},{109,110},{139,96},{174,106},{191,132},{210,163},{206,199},{178,220},{148,231},{112,240},{94,271},{150,278},{183,270},{223,279},{222,308},{181,328},{135,339},{98,339},{74,355},{53,376},{95,394}},
            {{47,285},{93,280},{127,258},{127,225},{111,183},{156,157},{197,138},{249,151},{274,188},{300,233},{294,284},{254,314},{211,330},{159,342},{136,386},{214,398},{262,385},{319,399},{319,442},{260,469},{192,484},{141,484},{106,507},{76,538},{137,561}},
    };

    /**
     * Item kinds that can spawn in each stage; the stage where a kind first appears is the one
     * drawLevelIntro uses to introduce it.
     */
    public static int[][] itemKindsPerLevel = {
            {2}, {0, 2}, {0, 2}, {0, 2}, {0, 2, 3},
            {0, 2, 3}, {0, 2, 3}, {0, 2, 3, 4}, {0, 2, 3, 4}, {0, 2, 3, 4},
            {0, 2, 3, 4}, {0, 2, 3, 4}, {0, 2, 3, 4}, {0, 2, 3, 4}, {0, 2, 3, 4},
            {0, 2, 3, 4}, {0, 2, 3, 4}, {0, 1, 2, 3, 4}, {0, 1, 2, 3, 4}, {0, 1, 2, 3, 4},
            {0, 1, 2, 3, 4}, {0, 1, 2, 3, 4}, {0, 1, 2, 3, 4}, {0, 1, 2, 3, 4}, {0, 1, 2, 3, 4}
    };

    public static final void loadSprites() {
        int screenH = Display2.getScreenHeight();

        explosionSprite = "squib";
        Display2.createSprite(explosionSprite, explosionSprite, 0, 0);

        mountainSprite = "mountain";
        Display2.loadImage(GameMain.gameDir, mountainSprite);

        treeSprite = "tree";
        Display2.loadImage(GameMain.gameDir, treeSprite);

        edgeSprite = "edge";
        Display2.loadImage(GameMain.gameDir, edgeSprite);

        playerSprite = "koala";
        Display2.createSprite(playerSprite, "koala", 0, 0);
        playerWidth = Display2.getLabelWidth(playerSprite);
        playerHeight = Display2.getLabelHeight(playerSprite);
        // The character starts just right of the edge image and vertically centred; startLevel
        // derives its sink timing from this same centred height.
        Display2.setLabelPosition(playerSprite,
                Display2.getImageWidth(edgeSprite) + 5,
                (screenH - playerHeight) / 2);
        Display2.setSpriteAction(playerSprite, 0, -1);

        itemSprite = "items";
        Display2.createSprite(itemSprite, "items", 0, 0);
        itemCounts = new int[5];

        itemWidth = Display2.getLabelWidth(itemSprite);
        itemHeight = Display2.getLabelHeight(itemSprite);

        hitSprite = "hit";
        Display2.loadImage(GameMain.gameDir, hitSprite);

        guideTipBox = "guidetipbox";
        Display2.loadImage(GameMain.gameDir, guideTipBox);

        guideTip1 = "guidetip1";
        Display2.loadImage(GameMain.gameDir, guideTip1);

        guideTip2 = "guidetip2";
        Display2.loadImage(GameMain.gameDir, guideTip2);

        nodeSprite = "nodeshot";
        Display2.createSprite(nodeSprite, nodeSprite, 0, 0);

        // Both counts equal the number of stages in targetScores, which is 25.
        GameMain.setChallengeLevel(targetScores.length);
        GameMain.setLevelCount(targetScores.length);
    }

    /**
     * Resets per-level state. Tips are cleared only when GameMain.tutorialMode is set.
     */
    public static final void startLevel(int levelIndex) {
        if (GameMain.tutorialMode) {
            showTip1 = false;
            showTip2 = false;
            tip1Shown = false;
            tip2Shown = false;
        }

        GameMain.setControlsVisible(false);

        // Round mode 0 uses the per-stage tables, and stage numbers above 25 are clamped to the
        // last stage.
        if (GameMain.roundMode == 0) {
            if (levelIndex > targetScores.length) {
                levelIndex = targetScores.length;
            }

            targetScore = targetScores[levelIndex - 1];
            timeLimit = levelTimes[levelIndex - 1];

            speedThresholds = levelSpawnTimes[levelIndex - 1];

            itemKinds = itemKindsPerLevel[levelIndex - 1];
        } else {

            // Other round modes run for a fixed 300 seconds with speed thresholds at 30, 60 and
            // 90.
            timeLimit = 300;
            speedThresholds = timeLimitsByMode;

            itemKinds = allItemKinds;
        }

        // Tiers other than 0 and 1 keep whatever multipliers are already set.
        if(ScreenManager.resolutionTier == 0){
            speedMultipliers = new int[]{4, 5, 7, 9};
        }else if(ScreenManager.resolutionTier == 1){
            speedMultipliers = new int[]{5, 6, 8, 10};
        }

        // Play always begins at the slowest step, whatever step the previous stage reached.
        speedLevel = speedMultipliers[0];

        // the player sinks one pixel per interval so that it covers half the screen within the time limit
        int topY = (Display2.getScreenHeight() - playerHeight) / 2;
        // Example: a timeLimit of 60 with a 320 pixel screen and a 40 pixel character gives topY
        // 140 and a 428 ms interval.
        moveInterval = timeLimit * 1000 / topY;

        startTime = Display2.getTimeMillis();
        hitActive = false;
        hitTimer = 0;
        shakeOffset = 0;

        // Clearing the slots here drops items left over from a previous stage; their sprites are
        // simply no longer updated or drawn.
        itemSlots = new int[50];
        for (int i = 0; i < itemSlots.length; i++) {
            itemSlots[i] = -1;
        }

        // With all twenty explosion slots busy, a hit still scores but shows no explosion.
        popupUsed = new boolean[20];
    }

    public static final String getHelpText() {
        return "\u64cd\u4f5c\uff1a\n\u70b9\u51fb\u5c4f\u5e55\u5185\u51fa\u73b0\u7684\u9053\u5177\uff0c\u5c04\u4e2d\u83b7\u53d6\u79ef\u5206\u3002\n\u9053\u5177\uff1a\n\u9999\u8549\uff1a\u62fe\u53d6\u540e\uff0c\u53ef\u589e\u52a0\u6e38\u620f\u79ef\u5206500\u70b9\u3002\n\u82f9\u679c\uff1a\u62fe\u53d6\u540e\uff0c\u53ef\u589e\u52a0\u6e38\u620f\u79ef\u5206100\u70b9\u3002\n\u6a31\u6843\uff1a\u62fe\u53d6\u540e\uff0c\u53ef\u589e\u52a0\u6e38\u620f\u79ef\u5206200\u70b9\u3002\n\u95f9\u949f\uff1a\u5c04\u4e2d\u540e\uff0c\u8003\u62c9\u4e0a\u5347\u4e00\u6bb5\u8ddd\u79bb.\n\u70b8\u5f39\uff1a\u5c04\u4e2d\u540e\uff0c\u8003\u62c9\u4e0b\u964d\u4e00\u6bb5\u8ddd\u79bb";
    }

    /**
     * Advances one frame in this order: the shake timer, the countdown, speed steps, spawning,
     * item movement, sinking, tap handling, then the win and loss checks. The boolean argument
     * enables the two guide tips.
     */
    public static final void update(boolean tapCount) {
        int topY;

        // Dialog taps are handled first, so a dismissal takes effect before the rest of the frame
        // checks the tip flags.
        updateDialog();

        if (hitTimer > 0) {
            hitTimer--;
            // When the landing shake ends, the loss screen opens; a shake caused by a kind 0 hit
            // just stops.
            if (hitTimer <= 0) {
                shakeOffset = 0;
                if (hitActive) {
                    GameMain.openLose();
                }
            } else {
                // Starting from hitTimer 15, the offset runs 14, 1, 13, 2, 12 and so on, swinging
                // with a shrinking amplitude until it is reset to 0.
                shakeOffset += (hitTimer % 2 == 0) ? hitTimer : -hitTimer;
            }
            Display2.flush();
            if (hitActive) {
                return;
            }
        }

        int screenWidth = Display2.getScreenWidth();
        int screenHeight = Display2.getScreenHeight();

        // While the intro panel is showing, the countdown keeps restarting, so it begins only once
        // the intro closes.
        if (GameMain.showingLevelIntro) {
            startTime = Display2.getTimeMillis();
        }

        // a four second countdown runs before play starts
        boolean isCountdown = true;
        if (Display2.getTimeMillis() - startTime >= 4000) {
            // startTime is zeroed after the first completed countdown, so the controls are shown
            // only once and later frames go straight to play.
            if (startTime > 0) {
                GameMain.setControlsVisible(true);
            }
            isCountdown = false;
            startTime = 0;
        }

        if (isCountdown) {
            // Holding GameMain.time at 0 and refreshing both timestamps makes spawning and sinking
            // start from the end of the countdown.
            GameMain.time = 0;
            Display2.updateSprite(playerSprite);
            Display2.flush();
            lastMoveTime = Display2.getTimeMillis();
            lastSpawnTime = Display2.getTimeMillis();
            return;
        }

        boolean isTimerTick = GameMain.isSecondTicked();

        // Scans from the highest threshold down and takes the first one passed. Example:
        // thresholds 45 and 90 with time 60 select speedMultipliers[1]; if no threshold is passed,
        // the current step is kept.
        for (int level = speedThresholds.length - 1; level >= 0; level--) {
            if (GameMain.time > speedThresholds[level]) {
                speedLevel = speedMultipliers[level + 1];
                break;
            }
        }

        // A spawn happens only on a second tick, only while no tip is open, and only once more
        // than 100 ms plus a random part of up to 400 ms has passed since the last spawn.
        if (!showTip1 && !showTip2 && isTimerTick &&
                Display2.getTimeMillis() - lastSpawnTime > spawnDelayRange[0] + Display2.randomInt(spawnDelayRange[1] - spawnDelayRange[0])) {
            lastSpawnTime = Display2.getTimeMillis();

            // Kinds 0 and 1 are special and are chosen only by separate draws; the other kinds
            // form the pool for an ordinary random pick.
            boolean hasKind1 = false;
            boolean hasKind0 = false;
            int specialCount = 0;
            for (int i = 0; i < itemKinds.length; i++) {
                if (itemKinds[i] == 0) {
                    hasKind0 = true;
                    specialCount++;
                } else if (itemKinds[i] == 1) {
                    hasKind1 = true;
                    specialCount++;
                }
            }

            int[] commonKinds = new int[itemKinds.length - specialCount];
            int commonIndex = 0;
            for (int i = 0; i < itemKinds.length; i++) {
                if (itemKinds[i] != 0 && itemKinds[i] != 1) {
                    commonKinds[commonIndex] = itemKinds[i];
                    commonIndex++;
                }
            }

            // On a draw of 60 or more, this spawn becomes a pair: a kind 0 item placed two item
            // heights lower, plus one more item.
            int boostKind0 = hasKind0 && Display2.randomInt(100) >= 60 ? 1 : 0;

            int boostCount = 0;
            int minX = 0;

            // Fills free slots in order. Without a pair, the first free slot gets one item and the
            // loop stops. With a pair, the first free slot gets kind 0, boostCount becomes 1, and
            // the next free slot gets an ordinary pick before the loop stops. If all 50 slots are
            // taken, nothing spawns.
            for (int i = 0; i < itemSlots.length; i++) {
                if (itemSlots[i] != -1) {
                    continue;
                }

                int kind = commonKinds[Display2.randomInt(commonKinds.length)];

                // An ordinary pick can still become kind 0 on a draw of 75 or more, or kind 1 on a
                // draw of 85 or more, when the stage allows that kind.
                if (boostKind0 > 0 && boostCount == 0) {
                    kind = 0;
                } else if (hasKind0 && Display2.randomInt(100) >= 75) {
                    kind = 0;
                } else if (hasKind1 && Display2.randomInt(100) >= 85) {
                    kind = 1;
                }

                itemSlots[i] = kind;

                // The first item's x lies between 30 pixels right of the character and the right
                // edge of the screen; a second item is placed up to one item width left of the
                // first.
                int spawnX = Display2.getLabelX(playerSprite) + playerWidth + 30;
                spawnX += Display2.randomInt(Display2.getScreenWidth() - spawnX - itemWidth);

                if (minX == 0) {
                    minX = spawnX;
                } else {
                    spawnX = minX - Display2.randomInt(itemWidth);
                }

                // Items start below the bottom of the screen and rise; the kind 0 item of a pair
                // starts two item heights further down.
                int spawnY = Display2.getScreenHeight() + itemHeight + Display2.randomInt(itemHeight);
                Display2.createSprite(itemSprite + i, itemSprite, spawnX, spawnY + (boostKind0 - boostCount) * itemHeight * 2);

                Display2.setSpriteFrame(itemSprite + i, 0, kind);
                // Upward speed is speedLevel times 100, with 3 added to the step for kind 0; at
                // step 6 that is 900 for kind 0 and 600 otherwise. Kind 0 also gets a downward
                // acceleration, so it slows, stops and falls back.
                Display2.setVelocity(itemSprite + i, 0, -(speedLevel + (kind == 0 ? 3 : 0)) * 100);
                Display2.setAcceleration(itemSprite + i, 0, (kind == 0) ? 2 : 0);

                if (boostKind0 - boostCount <= 0) {
                    break;
                }
                boostCount++;
            }
        }

        // Items move only while no tip is open. A slot is freed once its item is fully above the
        // top of the screen or has fallen more than ten item heights below the bottom.
        if (!showTip1 && !showTip2) {
            for (int i = 0; i < itemSlots.length; i++) {
                if (itemSlots[i] == -1) {
                    continue;
                }
                String itemName = itemSprite + i;
                Display2.updateSprite(itemName);
                // The first tip opens once an item has risen until its bottom is at least 10
                // pixels above the lower edge of the screen, and it freezes the clock at its
                // current value.
                if (tapCount && !tip1Shown && Display2.getLabelY(itemName) <= Display2.getScreenHeight() - itemHeight - 10) {
                    tip1Shown = true;
                    showTip1 = true;
                    savedValue = GameMain.time;
                }
                if ((Display2.getLabelY(itemName) + Display2.getLabelHeight(itemName) < 0) ||
                        (Display2.getLabelY(itemName) > screenHeight + itemHeight * 10)) {
                    itemSlots[i] = -1;
                }
            }
        }

        // The character sinks one pixel each moveInterval, but not while a tip is open.
        if (!showTip1 && !showTip2 && lastMoveTime > 0 && Display2.getTimeMillis() - lastMoveTime >= moveInterval) {
            Display2.setLabelPosition(playerSprite,
                    Display2.getLabelX(playerSprite),
                    Display2.getLabelY(playerSprite) + 1);
            lastMoveTime = Display2.getTimeMillis();
        }

        // When a one-shot action finishes, the character returns to action 0, repeating.
        if (Display2.isSpritePlaying(playerSprite)) {
            Display2.updateSprite(playerSprite);
        } else {
            Display2.setSpriteAction(playerSprite, 0, -1);
        }

        // Only taps to the right of the character count as shots.
        if (!showTip1 && !showTip2 && Display2.isPointerTappedIn(
                Display2.getLabelX(playerSprite) + playerWidth,
                0,
                screenWidth - playerWidth,
                screenHeight)) {

            for (int i = 0; i < itemSlots.length; i++) {
                if (itemSlots[i] == -1) {
                    continue;
                }
                String itemName = itemSprite + i;
                int itemX = Display2.getLabelX(itemName);
                int itemY = Display2.getLabelY(itemName);

                // Each item's hit area is widened by 10 pixels on every side; only the first
                // matching slot, in index order, is hit by a tap.
                if (Display2.isPointerTappedIn(itemX - 10, itemY - 10, itemWidth + 20, itemHeight + 20)) {
                    if (tapCount && !tip2Shown) {
                        tip2Shown = true;
                        showTip2 = true;
                        savedValue = GameMain.time;
                    }

                    for (int j = 0; j < popupUsed.length; j++) {
                        if (popupUsed[j]) {
                            continue;
                        }
                        popupUsed[j] = true;
                        // The explosion is centred on the item.
                        Display2.createSprite(explosionSprite + j, explosionSprite,
                                itemX + (itemWidth - Display2.getLabelWidth(explosionSprite)) / 2,
                                itemY + (itemHeight - Display2.getLabelHeight(explosionSprite)) / 2);
                        Display2.setSpriteAction(explosionSprite + j, 0, 1);
                        break;
                    }

                    // The floating score label appears 10 pixels above the item.
                    onItemHit(itemSlots[i], itemX, itemY - 10);

                    itemSlots[i] = -1;
                    break;
                }
            }

            // topY is reused here as the action number: 1 for a tap above the character, 3 for a
            // tap below it, and 2 for a tap level with it.
            topY = 2;
            if (Display2.isPointerTappedIn(0, 0, Display2.getScreenWidth(), Display2.getLabelY(playerSprite))) {
                topY = 1;
            } else if (Display2.isPointerTappedIn(0,
                    Display2.getLabelY(playerSprite) + Display2.getLabelHeight(playerSprite),
                    Display2.getScreenWidth(),
                    Display2.getScreenHeight())) {
                topY = 3;
            }

            Display2.setSpriteAction(playerSprite, topY, 1);
        }

        // The win check comes before the landing check, so reaching the target on the same frame
        // the character lands still wins; the non-zero round mode has no target.
        if (GameMain.roundMode == 0) {
            if (!showTip1 && !showTip2 && GameMain.score >= targetScore) {
                GameMain.openWin();
                Display2.flush();
                return;
            }
        }

        // Landing starts a 30-frame shake that ends in the loss screen.
        if (isPlayerGrounded() && !showTip1 && !showTip2) {
            hitTimer = 30;
            hitActive = true;
        }

        Display2.flush();
    }

    /**
     * Renders back to front: the background layers shifted by shakeOffset, the character or the
     * hit image, the countdown, the items, the explosions, and finally the dialog on top.
     */
    public static final void draw() {
        int screenWidth = Display2.getScreenWidth();
        int screenHeight = Display2.getScreenHeight();

        // The shake moves the mountain and the tree sideways and moves the edge image vertically.
        Display2.drawImage(mountainSprite,
                (screenWidth - Display2.getImageWidth(mountainSprite)) / 2 + shakeOffset,
                (screenHeight - Display2.getImageHeight(mountainSprite)) / 2,
                0);

        Display2.drawImage(treeSprite,
                (screenWidth - Display2.getImageWidth(treeSprite)) / 2 + shakeOffset,
                screenHeight - Display2.getImageHeight(treeSprite),
                0);

        Display2.drawImage(edgeSprite,
                0,
                (screenHeight - Display2.getImageHeight(edgeSprite)) / 2 + shakeOffset,
                0);

        if (hitActive) {
            Display2.drawImage(hitSprite,
                    Display2.getLabelX(playerSprite),
                    Display2.getLabelY(playerSprite),
                    0);
        } else {
            Display2.drawSprite(playerSprite, 0);
        }

        // The countdown frame is the number of whole seconds since startTime, running from 0 to 3
        // during the four-second countdown.
        if (!GameMain.showingLevelIntro && startTime > 0) {
            Display2.setSpriteFrame("timecount", 0, (int) ((Display2.getTimeMillis() - startTime) / 1000L));
            Display2.drawSprite("timecount", 0);
        }

        for (int i = 0; i < itemSlots.length; i++) {
            if (itemSlots[i] == -1) {
                continue;
            }
            Display2.drawSprite(itemSprite + i, 0);
        }

        // Explosions are advanced here rather than in update, and each slot is freed as soon as
        // its animation stops playing.
        for (int i = 0; i < popupUsed.length; i++) {
            if (!popupUsed[i]) {
                continue;
            }
            String label = explosionSprite + i;
            if (!Display2.isSpritePlaying(label)) {
                popupUsed[i] = false;
            } else {
                Display2.updateSprite(label);
                Display2.drawSprite(label, 0);
            }
        }

        drawDialog();
    }

    /**
     * While a tip is open, pins GameMain.time to savedValue and closes the tip when its button
     * area is tapped. The button area is 40 pixels tall, ends 30 pixels above the bottom of the
     * box and is as wide as the sure label, centred.
     */
    public static final void updateDialog() {
        if (!showTip1 && !showTip2) {
            return;
        }

        int imgWidth = Display2.getImageWidth(guideTipBox);
        int imgHeight = Display2.getImageHeight(guideTipBox);

        int imgX = (Display2.getScreenWidth() - imgWidth) / 2;
        int imgY = (Display2.getScreenHeight() - imgHeight) / 2;

        int sureWidth = Display2.getLabelWidth("sure");

        if (showTip1) {
            GameMain.time = savedValue;
            if (Display2.isPointerTappedIn(imgX + (imgWidth - sureWidth) / 2,
                    imgY + imgHeight - 40 - 30,
                    sureWidth,
                    40)) {
                showTip1 = false;
                Display2.flush();
            }
        }

        if (showTip2) {
            GameMain.time = savedValue;
            if (Display2.isPointerTappedIn(imgX + (imgWidth - sureWidth) / 2,
                    imgY + imgHeight - 40 - 30,
                    sureWidth,
                    40)) {
                showTip2 = false;
                // Closing the second tip shows the controls again; closing the first does not.
                GameMain.setControlsVisible(true);
                Display2.flush();
            }
        }
    }

    /**
     * Draws the centred tip box, the tip image 20 pixels above the box centre, and the sure label
     * near the bottom of the box; the first tip is shown if both flags are set.
     */
    public static final void drawDialog() {
        if (!showTip1 && !showTip2) {
            return;
        }

        int screenWidth = Display2.getScreenWidth();
        int screenHeight = Display2.getScreenHeight();

        int imgWidth = Display2.getImageWidth(guideTipBox);
        int imgHeight = Display2.getImageHeight(guideTipBox);

        int imgX = (screenWidth - imgWidth) / 2;
        int imgY = (screenHeight - imgHeight) / 2;

        Display2.drawImage(guideTipBox, imgX, imgY, 0);

        if (showTip1) {
            Display2.drawImage(guideTip1,
                    imgX + (imgWidth - Display2.getImageWidth(guideTip1)) / 2,
                    imgY + (imgHeight - Display2.getImageHeight(guideTip1)) / 2 - 20,
                    0);
        } else if (showTip2) {
            Display2.drawImage(guideTip2,
                    imgX + (imgWidth - Display2.getImageWidth(guideTip2)) / 2,
                    imgY + (imgHeight - Display2.getImageHeight(guideTip2)) / 2 - 20,
                    0);
        }

        String sureName = "sure";
        Display2.setLabelPosition(sureName,
                imgX + (imgWidth - Display2.getLabelWidth(sureName)) / 2,
                imgY + imgHeight - Display2.getLabelHeight(sureName) - 15);
        Display2.drawSprite(sureName, 0);
    }

    /**
     * Lays out the intro panel: the target line below the stage title area, an item introduction
     * for certain stages, and the character near the bottom of the panel.
     */
    public static final void drawLevelIntro() {
        String topMenuImage = GameMain.panelImage;
        int panelWidth = Display2.getImageWidth(topMenuImage);
        int panelHeight = Display2.getImageHeight(topMenuImage);

        int screenWidth = Display2.getScreenWidth();
        int screenHeight = Display2.getScreenHeight();

        int panelX = (screenWidth - panelWidth) / 2;

        int panelY = (screenHeight - panelHeight) / 2;

        String levelShowImage = GameMain.levelShowImage;
        int levelShowHeight = Display2.getImageHeight(levelShowImage);

        // Text starts a tenth of the panel height down, below the stage title image plus 5 pixels,
        // and a tenth of the panel width in from the left.
        int levelTopY = panelY + (panelHeight / 10);
        levelTopY += levelShowHeight + 5;

        int anchorX = Display2.getOffsetX();

        int textAreaX = panelX + (panelWidth / 10);
        int textAreaY = levelTopY;

        String targetLine = "\u76EE\u6807\uFF1A\u8003\u62C9\u843D\u5730\u524D\u83B7\u53D6" + targetScore + "\u79EF\u5206";
        int lineCount = Display2.drawWrappedText(targetLine, 0, textAreaX, textAreaY,
                panelWidth - (textAreaX - panelX) * 2, 150, 0x02, anchorX, true);

        // a result of 1000 or more carries a flag on top of the line count
        boolean hasReward = lineCount >= 1000;
        if (hasReward) {
            lineCount -= 1000;
        }

        String rewardText = "";
        int rewardKind = -1;
        // Stages 1, 2, 5, 8 and 18 are those where a kind first appears in itemKindsPerLevel, so
        // each of them introduces that kind with the matching slot text.
        if (GameMain.level == 1) {
            rewardText = slot2Text;
            rewardKind = 2;
        } else if (GameMain.level == 5) {
            rewardText = slot3Text;
            rewardKind = 3;
        } else if (GameMain.level == 8) {
            rewardText = slot4Text;
            rewardKind = 4;
        } else if (GameMain.level == 2) {
            rewardText = slot0Text;
            rewardKind = 0;
        } else if (GameMain.level == 18) {
            rewardText = slot1Text;
            rewardKind = 1;
        }

        if (rewardKind != -1) {
            // The introduction starts below the target text; for example, two lines with an 18
            // pixel font place it 40 pixels down.
            int rewardY = textAreaY + lineCount * (Display2.getFontHeight() + 2);
            Display2.setSpriteFrame(itemSprite, 0, rewardKind);
            Display2.setLabelPosition(itemSprite, textAreaX, rewardY + 5);
            Display2.drawSprite(itemSprite, 0);
            Display2.drawWrappedText(rewardText, 0,
                    textAreaX + Display2.getLabelWidth(itemSprite) + 10,
                    rewardY + (Display2.getLabelHeight(itemSprite) - Display2.getFontHeight()) / 2,
                    panelWidth - (textAreaX - panelX) * 2 - Display2.getLabelWidth(itemSprite),
                    150,
                    0x02,
                    anchorX,
                    true);
        }

        Display2.drawSpriteFrameAt(playerSprite, 0, 0,
                panelX + (panelWidth - Display2.getLabelWidth(playerSprite)) / 2,
                panelY + panelHeight
                        - Display2.getLabelHeight(playerSprite)
                        - panelHeight / 16 + 7,
                0);
    }

    /**
     * Draws the results panel with one row for each item kind allowed in the current stage, kind 1
     * excluded, followed by the total. Each row shows the kind's icon, a glyph, the two-digit hit
     * count, another glyph and the points that kind earned.
     */
    public static final void drawResults(int offsetY) {
        String bgImage = "bg";
        String topMenuImage = "topmenu";

        String resultTile = "resulttile";
        String num2Name = "num2";
        String allScoreName = "allscore";

        Display2.drawImage(bgImage,
                (Display2.getScreenWidth() - Display2.getImageWidth(bgImage)) / 2,
                (Display2.getScreenHeight() - Display2.getImageHeight(bgImage)) / 2,
                0);

        int panelWidth = Display2.getImageWidth(topMenuImage);
        int panelHeight = Display2.getImageHeight(topMenuImage);
        int panelX = (Display2.getScreenWidth() - panelWidth) / 2;
        int panelY = (Display2.getScreenHeight() - panelHeight) / 2;
        Display2.drawImage(topMenuImage, panelX, panelY, 0);

        int resultWidth = Display2.getImageWidth(resultTile);
        int resultHeight = Display2.getImageHeight(resultTile);
        int resultX = panelX + (panelWidth - resultWidth) / 2;
        int resultY = panelY;
        resultY += panelHeight / 10;
        Display2.drawImage(resultTile, resultX, resultY, 0);

        int itemWidth = Display2.getLabelWidth(itemSprite);
        int itemHeight = Display2.getLabelHeight(itemSprite);

        int num2Width = Display2.getLabelWidth(num2Name);
        int num2Height = Display2.getLabelHeight(num2Name);

        int itemY = resultY + resultHeight;
        int itemX = panelX + (panelWidth / 10);
        int totalScore = 0;
        // Example: stage 5 allows kinds 0, 2 and 3; hit counts of 2, 5 and 1 give -600, 500 and
        // 200, for a total of 100.
        for (int kind = 0; kind < 5; kind++) {
            if (kind != 1 && Display2.containsInt(kind, itemKindsPerLevel[GameMain.level - 1])) {
                Display2.setSpriteFrame(itemSprite, 0, kind);
                int rowY = itemY + 2;
                Display2.setLabelPosition(itemSprite, itemX, rowY);
                Display2.drawSprite(itemSprite, 0);

                itemX += itemWidth + 2;
                GameMain.drawDigit(num2Name, 10, itemX, rowY + (itemHeight - num2Height) / 2);

                itemX += num2Width + 2;
                GameMain.drawNumber(num2Name, itemCounts[kind], 2,
                        itemX, rowY + (itemHeight - num2Height) / 2, true);

                itemX += num2Width * 2 + 2;
                GameMain.drawDigit(num2Name, 11, itemX, rowY + (itemHeight - num2Height) / 2);

                itemX += num2Width + 2;

                // the penalty item gets a leading sign glyph before its score
                if (kind == 0) {
                    int num1Width = Display2.getLabelWidth("num1");
                    GameMain.drawDigit("num1", 10, itemX, rowY + (itemHeight - Display2.getLabelHeight("num1")) / 2);
                    itemX += num1Width;
                }

                GameMain.drawNumber(num2Name, itemCounts[kind] * scoreDeltas[kind],
                        -1, itemX, rowY + (itemHeight - num2Height) / 2, true);

                // Each row starts 2 pixels below the previous one, and x returns to the left
                // margin.
                itemY = rowY + itemHeight;

                totalScore += itemCounts[kind] * scoreDeltas[kind];

                itemX = panelX + (panelWidth / 10);
            }
        }

        int scoreY = itemY + 2;

        int allScoreWidth = Display2.getImageWidth(allScoreName);
        int allScoreHeight = Display2.getImageHeight(allScoreName);

        Display2.drawImage(allScoreName,
                panelX + (panelWidth / 10),
                scoreY,
                0);

        GameMain.drawDigit(num2Name, 12,
                panelX + (panelWidth / 10) + allScoreWidth,
                scoreY + (allScoreHeight - num2Height) / 2);

        GameMain.drawNumber(num2Name, totalScore,
                -1, panelX + (panelWidth / 10) + allScoreWidth + num2Width + 2,
                scoreY + (allScoreHeight - num2Height) / 2, true);
    }

    /**
     * Applies a hit's effect according to kind: kind 0 costs points, shakes the scene and pushes
     * the character down; kind 1 lifts the character; kinds 2 to 4 add points. Every scoring kind
     * also increments itemCounts and shows a floating number, and any other kind value does
     * nothing.
     */
    public static final void onItemHit(int itemKind, int x, int y) {
        int playerHeight = Display2.getLabelHeight(playerSprite);
        int screenHeight = Display2.getScreenHeight();

        if (itemKind == 0) {
            shakeOffset = 0;
            hitTimer = 15;

            GameMain.score += scoreDeltas[0];
            itemCounts[0]++;
            GameMain.addFloatingNumber(0, scoreDeltas[0], x, y);

            int newY = Display2.getLabelY(playerSprite);
            // Pushes the character down by a fifth of the gap to the bottom: at y 160 with a
            // height of 40 on a 320 pixel screen, the gap is 120, so the character moves to 184.
            int targetY = screenHeight - (newY + playerHeight);

            Display2.setLabelPosition(playerSprite,
                    Display2.getLabelX(playerSprite),
                    newY + (targetY / 5));
        } else if (itemKind == 1) {
            int newY = Display2.getLabelY(playerSprite);
            // Lifts the character by the distance it would sink in 15 seconds; with a 428 ms
            // interval that is 15000 / 428 = 35 pixels, and never above its starting height.
            newY -= 15 * 1000 / moveInterval;

            int minY = (Display2.getScreenHeight() - Display2.getLabelHeight(playerSprite)) / 2;
            if (newY < minY) {
                newY = minY;
            }

            Display2.setLabelPosition(playerSprite,
                    Display2.getLabelX(playerSprite),
                    newY);

            // The label is shown with first argument 1, unlike the 0 used for score changes.
            GameMain.addFloatingNumber(1, 15, x, y);
        } else if (itemKind == 2) {
            GameMain.score += scoreDeltas[2];
            itemCounts[2]++;
            GameMain.addFloatingNumber(0, scoreDeltas[2], x, y);
        } else if (itemKind == 3) {
            GameMain.score += scoreDeltas[3];
            itemCounts[3]++;
            GameMain.addFloatingNumber(0, scoreDeltas[3], x, y);
        } else if (itemKind == 4) {
            GameMain.score += scoreDeltas[4];
            itemCounts[4]++;
            GameMain.addFloatingNumber(0, scoreDeltas[4], x, y);
        }
    }

    /**
     * The character counts as grounded as soon as any part of it passes the bottom of the screen.
     */
    public static final boolean isPlayerGrounded() {
        int playerY = Display2.getLabelY(playerSprite);
        if (playerY + playerHeight > Display2.getScreenHeight()) {
            return true;
        }
        return false;
    }

    /**
     * Starts the map cursor on the furthest unlocked stage.
     */
    public static final void resetCursor() {
        selectedIndex = GameMain.savedLevel;
        selectTime = 0;
    }

    /**
     * Handles map input. A tapped node is highlighted and then started after selectDelayMs. Key
     * code 65536 starts the highlighted stage at once, and the other key codes step the cursor
     * with wrap-around over the unlocked stages 0 to savedLevel. All input is ignored while a
     * tapped selection is pending.
     */
    public static final void updateMapSelection() {
        int tier = ScreenManager.resolutionTier;
        boolean triggerSelect = false;

        if (selectTime > 0 && Display2.getTimeMillis() - selectTime >= selectDelayMs) {
            triggerSelect = true;
        }

        if (selectTime <= 0) {
            if (Display2.isKeyDown(65536)) {
                triggerSelect = true;
            } else if (Display2.isKeyDown(1) ||
                    Display2.isKeyDown(4)) {
                selectedIndex--;
                if (selectedIndex < 0) {
                    selectedIndex = GameMain.savedLevel;
                }
            } else if (Display2.isKeyDown(2) ||
                    Display2.isKeyDown(8)) {
                selectedIndex++;
                if (selectedIndex > GameMain.savedLevel) {
                    selectedIndex = 0;
                }
            } else {
                int screenWidth = Display2.getScreenWidth();
                int screenHeight = Display2.getScreenHeight();

                int mapWidth = Display2.getImageWidth("map");
                int mapHeight = Display2.getImageHeight("map");

                int mapX = (screenWidth - mapWidth) / 2;
                int mapY = (screenHeight - mapHeight) / 2;

                int cursorWidth = Display2.getLabelWidth("cursor");
                int cursorHeight = Display2.getLabelHeight("cursor");

                for (int i = 0; i < GameMain.savedLevel + 1; i++) {
                    if (Display2.isPointerTappedIn(
                            mapX + mapNodePositions[tier][i][0] - cursorWidth / 2,
                            mapY + mapNodePositions[tier][i][1] - cursorHeight / 2,
                            cursorWidth,
                            cursorHeight)) {
                        selectedIndex = i;
                        selectTime = Display2.getTimeMillis();
                        break;
                    }
                }
            }
        }

        if (triggerSelect) {
            selectTime = 0;
            // Stages are numbered from 1, so cursor index 0 starts stage 1.
            GameMain.startLevelFromSelect(selectedIndex + 1);
        }
    }

    /**
     * Draws the map, a node for each unlocked stage, the cursor on the selected node, and the
     * character standing on that node.
     */
    public static final void drawMap() {
        int tier = ScreenManager.resolutionTier;

        int screenWidth = Display2.getScreenWidth();
        int screenHeight = Display2.getScreenHeight();

        int mapWidth = Display2.getImageWidth("map");
        int mapHeight = Display2.getImageHeight("map");

        int nodeWidth = Display2.getLabelWidth(nodeSprite);
        int nodeHeight = Display2.getLabelHeight(nodeSprite);

        int cursorWidth = Display2.getLabelWidth("cursor");
        int cursorHeight = Display2.getLabelHeight("cursor");

        int mapX = (screenWidth - mapWidth) / 2;
        int mapY = (screenHeight - mapHeight) / 2;

        Display2.drawImage("map", mapX, mapY, 0);

        for (int i = 0; i < GameMain.savedLevel + 1; i++) {
            int nodeX = mapX + mapNodePositions[tier][i][0] - nodeWidth / 2;
            int nodeY = mapY + mapNodePositions[tier][i][1] - nodeHeight / 2;
            Display2.setLabelPosition(nodeSprite, nodeX, nodeY);

            // Every fifth node has its own frame: nodes 4, 9, 14, 19 and 24 get frames 1 to 5, and
            // all other nodes use frame 0.
            if (i % 5 < 4) {
                Display2.setSpriteFrame(nodeSprite, 0, 0);
            } else {
                Display2.setSpriteFrame(nodeSprite, 0, i / 5 + 1);
            }

            Display2.drawSprite(nodeSprite, 0);
        }

        int cursorX = mapX + mapNodePositions[tier][selectedIndex][0];
        int cursorY = mapY + mapNodePositions[tier][selectedIndex][1];

        Display2.updateSprite("cursor");
        Display2.setLabelPosition("cursor",
                cursorX - cursorWidth / 2,
                cursorY - cursorHeight / 2);
        Display2.drawSprite("cursor", 0);

        // The character's feet rest on the node centre, shifted 5 pixels to the right.
        int playerX = cursorX - Display2.getLabelWidth(playerSprite) / 2;
        playerX += 5;

        int playerY = cursorY - Display2.getLabelHeight(playerSprite);

        Display2.drawSpriteFrameAt(playerSprite, 0, 0, playerX, playerY, 0);
    }
}
