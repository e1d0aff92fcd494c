/*
 * Runs a side-view game in which a koala walks left and right to dodge bouncing balls while
 * catching falling items, and also draws the level intro panel, the result screen and the
 * level-select map. All state sits in static fields shared by every method, and the per-level
 * tables are read with index level - 1, clamped to the last entry in the play loop. init must run
 * first because it sets groundY, which createKoala uses, and fills the slot arrays. resetLevel
 * starts a four-second countdown, and update then handles each frame in order: stun, countdown,
 * input, balls, items, time limit and hit test. updateGuide, drawGuide and the guide flags add a
 * three-step tutorial that freezes the game clock while each dialog is open.
 */
package unnamed;

/**
 * Holds only static members and is never instantiated in the shown code, so one set of values
 * serves the whole game.
 */
public final class GameScene {
    // 地面坐标
    public static int groundY = 360;
    /**
     * Gap below the ground line used by init; with a 480-high screen and a 400-high background,
     * groundY = 480 - 35 - (80 / 2) = 405.
     */
    public static int bottomMargin = 35;

    // 计时开始时间
    public static long countdownStart;
    // 考拉精灵资源
    public static String koalaName;
    // 戴安全帽的考拉精灵
    public static String koalaCapName;
    // 方向朝向
    public static int direction;
    // 考拉世界坐标和尺寸
    public static int koalaX;
    /**
     * koalaX and koalaY are scratch copies that canMove and hitsBall overwrite with the current
     * sprite position before using them.
     */
    public static int koalaY;
    /**
     * Both sizes are replaced in createKoala by the first frame size of the koala resource.
     */
    public static int koalaWidth = 80;
    /**
     * Used as the koala's box in the pickup test and in canMove and hitsBall, whether the capped
     * or the plain sprite is active.
     */
    public static int koalaHeight = 80;
    // 每次移动的步长
    public static int moveStep = 15;

    // 球精灵前缀及场上球信息
    public static String ballPrefix;
    /**
     * Number of occupied ball slots: it goes up on each spawn and down when a pin breaks a ball,
     * and it is compared with the level quota before spawning.
     */
    public static int ballCount;
    /**
     * A value of -1 marks a free slot, and any other value is the ball type, which indexes
     * ballSizes and selects the image ballPrefix + (type + 1).
     */
    public static int[] ballSlots = new int[100];
    // 上一个掉落球的开始时间和待显示槽位
    public static long ballSpawnTime;
    /**
     * Slot of a ball that was created far above the screen and is waiting out its one-second
     * warning; draw shows the tip image while this is not -1.
     */
    public static int pendingBallSlot = -1;
    // 三种球的尺寸
    public static int[] ballSizes = {25,40,60};
    // “球下落”提示精灵
    public static String ballTipName;

    // 道具精灵前缀和持有槽
    public static String itemPrefix;
    /**
     * Each entry is -1 when free, otherwise the item kind (0 to 5), which is also the frame drawn
     * and the value passed to applyItem.
     */
    public static int[] itemSlots = new int[5];
    /**
     * Overwritten in init by the items sprite height, and then used as both sides of the square
     * pickup box.
     */
    public static int itemSize = 40;
    // 拾取的积分道具数量
    public static int[] itemCounts = new int[3];
    // 每种道具积分
    public static int[] itemScores = {100,200,500};
    // 固定道具顺序的下标
    public static int itemSequenceIndex = 0;

    // 每一关最大球数量
    public static int[] ballQuotaByLevel = {2,2,3,3,4,4,5,4,4,4,5,5,6,6,6,7,7,7,7,8,8,8,8,8,9};
    // 每一关持续时间（秒）
    public static int[] levelTimeLimits = {15,25,30,30,45,55,60,90,90,
            90,90,90, 90, 120, 120, 180, 180, 180, 180, 180, 200,
            200,200,240,360};
    // 每一关目标分数
    public static int[] levelTargetScores = {0,0,0,0,0,0,0,1500,2000,
            3000,6000,9000,10000,13000,18000,20000,22000,24000,27000,30000,
            32000, 35000, 40000, 43000, 45000};
    // 每一关可掉落的球种类编号
    public static int[][] ballTypesByLevel = {{1},{1},{1},{1},{1,2},
            {1,2},{1,2},{1,2},{1,2},{1,2},
            {1,2},{1,2},{1,2},{1,2},{1,2},
            {1,2},{1,2},{1,2},{1,2},{1,2},
            {1,2},{1,2},{1,2},{1,2},{1,2}};
    // 每一关可掉落的道具种类编号
    public static int[][] itemTypesByLevel = {{3},{3},{3},{4},{4},
            {4},{5},{3,4,5},{3,4,5},{3,4,5},
            {3,4,5},{3,4,5},{3,4,5},{2,3,4,5},{2,3,4,5},
            {2,3,4,5},{0,2,3,4,5},{0,2,3,4,5},{0,2,3,4,5},{0,2,3,4,5},
            {0,2,3,4,5},{0,1,2,3,4,5},{0,1,2,3,4,5},{0,1,2,3,4,5},{0,1,2,3,4,5}};
    // 每关球的竖直速度基准
    public static int[] baseBallScore = {50,50,50,50,50,50,50,50,50,50,50,50,50,50,50,50,50,50,50,50,50,50,50,50,50};

    // 安全帽剩余秒数
    public static int capTimer = 0;
    // 安全帽持续秒数
    public static int capDuration = 15;

    // 球停止运动的剩余秒数
    public static int stunTicks = 0;

    // 图钉道具数量
    public static int pinCount;
    /**
     * Pin sprite drawn only while pinCount > 0; update moves it to the koala's feet each frame.
     */
    public static String pinName;
    /**
     * Burst animation placed where a pin breaks a ball; draw steps it only while it is still
     * playing.
     */
    public static String bombName;
    // 考拉被砸晕的开始时间和持续毫秒
    public static long stunStartTime;
    /**
     * Milliseconds between a hit and the lose screen, during which update only animates the koala.
     */
    public static int stunDuration = 1500;

    // 前景图片名称
    public static String frontBgName;
    // 分步提示精灵名称
    public static String tipBoxName;
    /**
     * The three text images belong to guide steps one, two and three, drawn centred in the tip
     * box.
     */
    public static String tipTextName1;
    /**
     * Drawn by drawGuide during step two, when the box is moved to the top of the screen.
     */
    public static String tipTextName2;
    /**
     * Drawn by drawGuide during step three, which opens once the first ball has started to fall.
     */
    public static String tipTextName3;
    /**
     * Drawn twice during step one, once on each side at half screen height, and the right copy
     * uses draw mode 2.
     */
    public static String tipFingerName;

    // 是否为新手引导模式
    public static boolean inDialog = false;
    // 引导弹窗期间保存的游戏秒数
    public static int savedState = -1;
    // 第二步引导提示
    public static long dialog2Time;
    /**
     * While true, updateGuide and drawGuide both move the tip box to y = 0, and the game clock is
     * held at savedState.
     */
    public static boolean dialog2Shown = false;
    // 第三步引导提示（球下落）
    public static long dialog3Time;
    /**
     * While true, update skips the ball loop, so balls neither move nor bounce until the dialog is
     * dismissed.
     */
    public static boolean dialog3Shown = false;
    // 第一步引导提示（操作）
    public static long dialog1Time;
    /**
     * While true, update keeps resetting countdownStart, so the four-second countdown cannot
     * finish behind the dialog.
     */
    public static boolean dialog1Shown = false;

    // 关卡提示文字
    public static String levelOneHint = "别让它砸到考拉";
    /**
     * drawLevelIntro shows these two hints next to ball sprite 2 on level 1 and ball sprite 3 on
     * level 5.
     */
    public static String levelFiveHint = "它的下落速度很快";
    /**
     * Each bonus text is paired in drawLevelIntro with one item frame: 3 on level 1, 4 on level 4,
     * 5 on level 7, 2 on level 14, 0 on level 17 and 1 on level 22.
     */
    public static String levelOneBonusText = "拾取后增加100积分";
    public static String levelFourBonusText = "拾取后增加200积分";
    public static String levelSevenBonusText = "拾取后增加500积分";
    /**
     * Matches applyItem kind 2, which adds 15 seconds to GameMain.time, adds 150 points and sets
     * stunTicks.
     */
    public static String levelFourteenBonusText = "拾取后可增加游戏时间15秒，并可让球停止运动5到8秒。";
    /**
     * Matches applyItem kind 0, which sets capTimer to capDuration (15) seconds.
     */
    public static String levelSeventeenBonusText = "让考拉在15秒内抵挡伤害";
    /**
     * Matches applyItem kind 1, which sets pinCount to 1; a hit ball then uses up the pin and
     * frees its slot.
     */
    public static String levelTwentyTwoBonusText = "抵挡一次碰撞并破坏碰撞的皮球。";

    // 地图关卡选择节点球
    public static String nodeBallName;
    /**
     * Sprite used by drawMap for nodes past GameMain.savedLevel, while nodeBallName is used for
     * unlocked ones.
     */
    public static String nodeBallDimName;
    // 地图上当前选中的关卡索引
    public static int mapSelection;
    /**
     * Time of the last map tap, or 0 when there was none; updateMap starts the level once
     * mapSelectDelay ms have passed since it.
     */
    public static long mapSelectTime;
    /**
     * With 400 ms the cursor and koala visibly jump to the tapped node before the level starts.
     */
    public static int mapSelectDelay = 400;
    // 各分辨率下地图节点坐标 x,y
    public static int[][][] mapNodePositions = {
            {{35,65},{28,86},{33,106},{43,124},{63,139},{85,130},{94,114},{85,97},{92,79},
                    {118,70},{139,83},{146,101},{152,119},{149,138},{170,154},{192,138},
                    {198,121},{192,103},{195,84},{218,72},{242,79},{258,91},{267,109},
                    {269,132},{262,155}},

            {{49,91},{39,120},{46,148},{60,174},{88,194},{118,182},{131,159},{118,135},
                    {129,110},{165,97},{195,116},{204,140},{213,165},{208,192},{238,214},
                    {269,193},{278,169},{268,143},{273,117},{304,99},{339,110},{360,127},
                    {374,152},{377,184},{366,216}},

            {{70,131},{57,171},{66,212},{86,247},{125,277},{169,260},{187,228},{169,193},
                    {184,157},{235,139},{278,166},{291,201},{304,237},{297,275},{338,306},
                    {384,276},{396,241},{383,205},{390,168},{434,143},{484,158},{514,182},
                    {534,218},{538,263},{522,310}},
    };

    /**
     * Sets up one play session: it computes groundY for the screen, creates the koala, ball, item,
     * pin, burst and map sprites, loads the overlay images and clears all slot arrays and
     * counters.
     */
    public static final void init() {
        // 计算地面 Y 坐标，适配分辨率
        int screenH = Engine.getScreenHeight();
        // When the background is shorter than the screen it is centred, so the ground sits
        // bottomMargin above its bottom edge; otherwise the ground is scaled from a 480-pixel
        // design height.
        int bgH = Engine.getImageHeight(GameMain.gameBg);
        if (bgH < screenH) {
            groundY = screenH - bottomMargin - (screenH - bgH) / 2;
        } else {
            // Example: on a 480-high screen this gives 480 - 75 = 405; on a 960-high screen it
            // gives 960 - 150 = 810.
            groundY = screenH - (bottomMargin + 40) * screenH / 480;
        }

        // Clears the cap and any pending stun, so a new session does not start with protection or
        // go straight to the lose screen.
        capTimer = 0;
        stunStartTime = 0L;

        // 前置背景层
        frontBgName = "bgfront";
        Engine.loadImage(GameMain.gameDir, frontBgName);

        // 玩家控制区域与移动速度
        direction = 1;
        // Must come after the groundY computation above, because createKoala places the koala
        // relative to groundY.
        createKoala();
        // Step per frame grows with the resolution tier: 8 pixels by default, 9 on tier 1 and 12
        // on tier 2.
        moveStep = 8;
        if (ScreenManager.resolutionTier == 1) moveStep = 9;
        else if (ScreenManager.resolutionTier == 2) moveStep = 12;

        // 飞球精灵创建
        ballPrefix = "ball";
        ballCount = 0;
        // A fresh array is filled with -1 because 0 would read as an occupied slot holding type 0.
        ballSlots = new int[100];
        for (int idx = 0; idx < ballSlots.length; idx++) ballSlots[idx] = -1;
        ballSpawnTime = 0L;
        pendingBallSlot = -1;
        // 初始化三种球精灵并录入尺寸
        Engine.createSprite(ballPrefix + 1, "ball1", 0, 0);
        Engine.createSprite(ballPrefix + 2, "ball2", 0, 0);
        Engine.createSprite(ballPrefix + 3, "ball3", 0, 0);
        ballSizes[0] = Engine.getSpriteHeight(ballPrefix + 1);
        ballSizes[1] = Engine.getSpriteHeight(ballPrefix + 2);
        ballSizes[2] = Engine.getSpriteHeight(ballPrefix + 3);
        // 部分分辨率下调整球数量上限
        if (ScreenManager.resolutionTier == 0 || ScreenManager.resolutionTier == 1) {
            // Tiers 0 and 1 get a lower cap from level 13 on, for example 5 instead of 6 balls on
            // level 13.
            ballQuotaByLevel = new int[]{2,2,3,3,4,4,5,4,4,4,5,5,5,5,5,6,6,6,6,6,6,6,7,7,7};
        }
        ballTipName = "balldowntip";
        Engine.loadImage(GameMain.gameDir, ballTipName);

        // 道具槽精灵
        itemPrefix = "item";
        // Slot-0 item sprite is created here so that itemSize can be read from it, and it is
        // reused as the icon in the intro and result screens.
        Engine.createSprite(itemPrefix+0, "items", 0, 0);
        itemSlots = new int[5];
        for (int idx = 0; idx < itemSlots.length; idx++) itemSlots[idx] = -1;
        // Item squares use the sprite height for both width and height in the pickup test.
        itemSize = Engine.getSpriteHeight(itemPrefix+0);
        itemCounts = new int[3];

        // 图钉道具
        pinCount = 0;
        pinName = "nail";
        Engine.createSprite(pinName, pinName, 0, 0);
        // Starts the pin on action 0, the idle action that update also selects when the koala
        // stands still.
        Engine.setSpriteAction(pinName, 0, -1);

        // 皮球破裂效果
        bombName = "ballsquib";
        Engine.createSprite(bombName, bombName, 0, 0);

        // 不同步骤下的提示图
        tipBoxName = "guidetipbox";
        Engine.loadImage(GameMain.imageDir, tipBoxName);
        tipTextName1 = "guidetip1";
        Engine.loadImage(GameMain.gameDir, tipTextName1);
        tipTextName2 = "guidetip2";
        Engine.loadImage(GameMain.gameDir, tipTextName2);
        tipTextName3 = "guidetip3";
        Engine.loadImage(GameMain.gameDir, tipTextName3);
        tipFingerName = "guidetipfinger";
        Engine.loadImage(GameMain.gameDir, tipFingerName);

        // 地图节点球
        nodeBallName = "nodeball";
        Engine.createSprite(nodeBallName, nodeBallName, 0, 0);

        // 按关卡数量初始化全局记录
        GameMain.setChallengeLevel(levelTargetScores.length);
        GameMain.setLevelCount(levelTargetScores.length);
    }

    /**
     * Creates the plain and capped koala sprites at the same spot, x = 200, with the feet near
     * groundY; on the map and intro screens it only supplies the preview sprite.
     */
    public static final void createKoala() {
        // 创建考拉精灵，设定初始位置和动画帧
        koalaWidth = ResourceTable.frameWidths[ResourceTable.findIndex("koala")][0];
        koalaHeight = ResourceTable.frameHeights[ResourceTable.findIndex("koala")][0];
        koalaX = 200;
        // The +13 lowers the sprite below the ground line; with groundY 405 and height 80 the
        // koala starts at y = 338.
        koalaY = groundY - koalaHeight + 13;
        koalaName = "koala";
        Engine.createSprite(koalaName, "koala", koalaX, koalaY);
        Engine.setSpriteAction(koalaName, 0, -1, 0);
        koalaCapName = "koalacap";
        Engine.createSprite(koalaCapName, "koalacap", koalaX, koalaY);
        Engine.setSpriteAction(koalaCapName, 0, -1, 0);
    }

    /**
     * Runs one game frame, and dialogOn turns on tutorial mode for this frame. Early returns call
     * Engine.endFrame, while the normal path ends after the hit test without that call.
     */
    public static final void update(boolean dialogOn) {
        // 眩晕期间暂停更新，直到状态解除
        if (stunStartTime > 0L) {
            if (Engine.currentTime() - stunStartTime <= stunDuration) {
                Engine.updateSprite(koalaName);
                Engine.endFrame();
                return;
            }
            stunStartTime = 0L;
            GameMain.openLose();
            Engine.endFrame();
            return;
        }

        // Tutorial mode changes spawning (two scripted balls, no items) and enables updateGuide.
        inDialog = dialogOn;
        int screenH = GameMain.playAreaHeight;
        int bottomInset = GameMain.bottomInset;
        int screenW = GameMain.playAreaWidth;
        int leftInset = GameMain.leftInset;

        // 处理引导提示对话框
        updateGuide();
        // While the first guide dialog or the level intro is showing, the countdown is restarted
        // every frame, so play begins four seconds after it closes.
        if (dialog1Shown || GameMain.showingLevelIntro) {
            countdownStart = Engine.currentTime();
        }
        // 计时开始 4 秒后才进入游戏
        boolean countingDown = true;
        // A cleared countdownStart of 0 always passes this check. The clock is restarted only on
        // the one frame that ends a real countdown (countdownStart > 0).
        if (Engine.currentTime() - countdownStart >= 4000L) {
            countingDown = false;
            if (countdownStart > 0L) {
                GameMain.setControlsVisible(true);
            }
            countdownStart = 0L;
        }
        // During the countdown the game clock stays at 0 and the controls are hidden, so no time,
        // spawning or scoring passes.
        if (countingDown) {
            GameMain.time = 0;
            Engine.endFrame();
            GameMain.setControlsVisible(false);
            return;
        }

        // 输入解析
        int moveDir = -1; // 0:left 1:right
        boolean touchActive = Engine.isTiltEnabled();
        float tiltX = Engine.getTiltX();
        float tiltThreshold = 0.7F;
        // With the cap active the capped sprite supplies the x position that splits the left and
        // right touch zones.
        String activeSprite = capTimer > 0 ? koalaCapName : koalaName;

        // 触摸区域、按键与倾斜角度判断左右移动
        if (Engine.isPointerHeldIn(0, 0, Engine.getSpriteX(activeSprite), screenH - bottomInset)
                || Engine.isPointerTappedIn(0, 0, Engine.getSpriteX(activeSprite), screenH - bottomInset)
                || Engine.isKeyHeld(4) || Engine.isKeyPressed(4)) {
            moveDir = 0;
        } else if (Engine.isPointerHeldIn(Engine.getSpriteX(activeSprite) + koalaWidth, 0,
                screenW - Engine.getSpriteX(activeSprite) - koalaWidth, screenH - bottomInset)
                || Engine.isPointerTappedIn(Engine.getSpriteX(activeSprite) + koalaWidth, 0,
                screenW - Engine.getSpriteX(activeSprite) - koalaWidth, screenH - bottomInset)
                || Engine.isKeyHeld(8)) {
            moveDir = 1;
        } else if (touchActive && tiltX < -tiltThreshold) {
            // A tilt move shifts the koala and its cap here, and the loop below shifts them again,
            // so tilt moves them 2 × moveStep per frame.
            if (Engine.getSpriteX(activeSprite) > 0 && canMove(0)) {
                Engine.setSpritePosition(koalaName, Engine.getSpriteX(koalaName) - moveStep, Engine.getSpriteY(koalaName));
                Engine.setSpritePosition(koalaCapName, Engine.getSpriteX(koalaCapName) - moveStep, Engine.getSpriteY(koalaCapName));
            }
            moveDir = 0;
        } else if (touchActive && tiltX > tiltThreshold) {
            if (Engine.getSpriteX(activeSprite) < screenW - koalaWidth && canMove(1)) {
                Engine.setSpritePosition(koalaName, Engine.getSpriteX(koalaName) + moveStep, Engine.getSpriteY(koalaName));
                Engine.setSpritePosition(koalaCapName, Engine.getSpriteX(koalaCapName) + moveStep, Engine.getSpriteY(koalaCapName));
            }
            moveDir = 1;
        }

        // 同步移动帽子与本体
        for (int group = 0; group < 2; group++) {
            activeSprite = group == 0 ? koalaCapName : koalaName;
            int spriteW = Engine.getSpriteWidth(activeSprite);
            if (moveDir == 0) {
                // Each sprite is checked against its own width at the right edge and against
                // canMove, which only blocks while balls are frozen.
                if (Engine.getSpriteX(activeSprite) > 0 && canMove(0))
                    Engine.setSpritePosition(activeSprite, Engine.getSpriteX(activeSprite) - moveStep, Engine.getSpriteY(activeSprite));
                // direction is read by draw to pick the mirrored or normal drawing of the koala
                // and the pin.
                direction = -1;
                Engine.setSpriteAction(activeSprite, 1, -1, 1);
                Engine.setSpriteAction(pinName, 1, -1);
            } else if (moveDir == 1) {
                if (Engine.getSpriteX(activeSprite) < screenW - spriteW && canMove(1))
                    Engine.setSpritePosition(activeSprite, Engine.getSpriteX(activeSprite) + moveStep, Engine.getSpriteY(activeSprite));
                direction = 1;
                Engine.setSpriteAction(activeSprite, 1, -1, 1);
                Engine.setSpriteAction(pinName, 1, -1);
            } else {
                // No input selects the idle action for both sprites and for the pin.
                Engine.setSpriteAction(activeSprite, 0, -1, 10);
                Engine.setSpriteAction(pinName, 0, -1);
            }
            Engine.updateSprite(activeSprite);
        }

        // 图钉跟随
        Engine.setSpritePosition(pinName, Engine.getSpriteX(activeSprite),
                Engine.getSpriteY(activeSprite) + (Engine.getSpriteHeight(activeSprite) - Engine.getSpriteHeight(pinName))
                        + (capTimer > 0 ? 0 : 8));

        // 更新计时与生成球/道具
        boolean tickNow = GameMain.isSecondTicked();
        if (GameMain.isSecondTicked()) {
            // Once per second the cap counts down and 10 points are added outside the level intro,
            // which is the same rate drawResult shows as time × 10.
            if (capTimer > 0) capTimer--;
            if (!GameMain.showingLevelIntro) GameMain.score += 10;
        }
        // stunTicks > 0 means a clock item froze the balls: no spawns and no ball updates, and the
        // else branch counts it down by one per second.
        if (stunTicks <= 0) {
            // The tutorial allows 2 balls; otherwise the cap comes from the level table, clamped
            // to its last entry for levels past 25.
            int cap = 2;
            if (!inDialog) {
                if (GameMain.level > ballQuotaByLevel.length)
                    cap = ballQuotaByLevel[ballQuotaByLevel.length - 1];
                else
                    cap = ballQuotaByLevel[GameMain.level - 1];
            }
            boolean spawn = false;
            // Tutorial spawns happen only at second 5 (first ball) and second 10 (second ball).
            if (inDialog && ((GameMain.time == 5 && ballCount < 1) || (GameMain.time == 10 && ballCount < 2)) && tickNow) spawn = true;
            // Normal spawns fall on seconds 2, 8, 14 and so on (time % 6 == 2) while fewer than
            // cap balls are in play.
            if (!inDialog && !GameMain.showingLevelIntro && tickNow && GameMain.time % 6 == 2 && ballCount < cap) spawn = true;
            if (spawn) {
                // 找空槽位
                int freeSlot = -1;
                // Takes the lowest free slot; when all 100 are taken nothing is spawned.
                for (int slotIdx = 0; slotIdx < ballSlots.length; slotIdx++)
                    if (ballSlots[slotIdx] < 0) {
                        freeSlot = slotIdx;
                        break;
                    }
                if (freeSlot >= 0) {
                    // Falls back to types 1 and 2 for levels past the table.
                    int[] types = {1,2};
                    if (GameMain.level <= ballTypesByLevel.length)
                        types = ballTypesByLevel[GameMain.level - 1];
                    int type = types[Engine.random(types.length)];
                    int spawnX = leftInset + Engine.random(screenW - leftInset);
                    int unusedI9 = 0;
                    // Tutorial balls start in the left half of the play width, offset by
                    // leftInset.
                    if (inDialog) spawnX = leftInset + Engine.random((screenW - leftInset) / 2);
                    // The ball waits at y = -3000, far off screen, while the warning tip is shown
                    // at its x.
                    Engine.createSprite(ballPrefix + freeSlot, ballPrefix + (type + 1), spawnX, -3000);
                    ballSlots[freeSlot] = type;
                    ballCount++;
                    // Starting the one-second warning; spawns are at least six seconds apart, so
                    // one pending slot is enough.
                    ballSpawnTime = Engine.currentTime();
                    pendingBallSlot = freeSlot;
                }
            }

            // 提示显示一秒后球开始下落
            if (ballSpawnTime > 0L &&
                    Engine.currentTime() - ballSpawnTime >= 1000L) {
                int slideX = 100 + Engine.random(200);
                // Clamps the level to the table size; for example level 30 reads
                // baseBallScore[24], and the random part scales with screen height over 480.
                int baseIdx = GameMain.level < baseBallScore.length ? GameMain.level : baseBallScore.length;
                int slideY = baseBallScore[baseIdx - 1] + Engine.random(100 * Engine.getScreenHeight() / 480);
                Engine.setSpritePosition(ballPrefix + pendingBallSlot,
                        Engine.getSpriteX(ballPrefix + pendingBallSlot), -10);
                Engine.setAcceleration(ballPrefix + pendingBallSlot, 0, slideY);
                Engine.setVelocity(ballPrefix + pendingBallSlot, slideX, 0);
                ballSpawnTime = 0L;
                pendingBallSlot = -1;
            }

            // 遍历球精灵
            if (!dialog3Shown) {
                for (int slot = 0; slot < ballSlots.length; slot++) {
                    if (ballSlots[slot] >= 0) {
                    String label = ballPrefix + slot;
                    Engine.updateSprite(label);
                    // 墙壁反弹
                    if (Engine.getSpriteX(label) > screenW - ballSizes[ballSlots[slot]]
                            && Engine.getVelocityX(label) > 0) {
                        Engine.setSpritePosition(label, screenW - ballSizes[ballSlots[slot]], Engine.getSpriteY(label));
                        Engine.setVelocity(label, -Engine.getVelocityX(label), Engine.getVelocityY(label));
                    }
                    if (Engine.getSpriteX(label) < 0 && Engine.getVelocityX(label) < 0)
                        Engine.setVelocity(label, -Engine.getVelocityX(label), Engine.getVelocityY(label));
                    // 图钉抵挡碰撞并击破皮球
                    if (pinCount > 0 && hitsBall(slot)) {
                        pinCount--;
                        ballCount--;
                        ballSlots[slot] = -1;
                        Engine.setSpritePosition(bombName, Engine.getSpriteX(label),
                                Engine.getSpriteY(koalaName) - Engine.getSpriteHeight(bombName));
                        Engine.setSpriteAction(bombName, 0, 1);
                    } else {
                        // The floor is the ground, or, when the cap is on and overlapping, the
                        // cap's top; for example groundY 405 and cap height 80 give 325, so a
                        // 40-pixel ball is clamped to y 285 and bounced up.
                        int limitY = groundY;
                        if (capTimer > 0 && hitsBall(slot)) limitY = groundY - Engine.getSpriteHeight(koalaCapName);
                        // Only balls still moving down are bounced, so a ball already rising is
                        // not reversed twice.
                        if (Engine.getSpriteY(label) > limitY - ballSizes[ballSlots[slot]] && Engine.getVelocityY(label) > 0) {
                            Engine.setSpritePosition(label, Engine.getSpriteX(label),
                                    limitY - ballSizes[ballSlots[slot]]);
                            Engine.setVelocity(label, Engine.getVelocityX(label), -Engine.getVelocityY(label));
                        }
                    }
                }
            }
            }
        } else {
            if (tickNow) stunTicks--;
        }

        // 道具生成
        if (!inDialog && !GameMain.showingLevelIntro && tickNow) {
            if (GameMain.time % 6 == 2) for (int idx = 0; idx < itemSlots.length; idx++)
                if (itemSlots[idx] == -1) {
                    int[] kinds = {3,4,5,0,1,2};
                    if (GameMain.level <= itemTypesByLevel.length) kinds = itemTypesByLevel[GameMain.level - 1];
                    if (kinds.length == 0) break;
                    int kind = kinds[Engine.random(kinds.length)];
                    // In round mode 1 the first six items follow the fixed order 3, 4, 5, 0, 1, 2,
                    // and later ones are random; resetLevel sets itemSequenceIndex back to 0.
                    if (GameMain.roundMode == 1) {
                        int[] order = {3,4,5,0,1,2};
                        if (itemSequenceIndex < order.length) {
                            kind = order[itemSequenceIndex];
                            itemSequenceIndex++;
                        }
                    }
                    int itemX = leftInset + Engine.random(screenW - leftInset);
                    // Start height and fall speed both scale with screen height over 480, and the
                    // speed is a constant velocity with no acceleration.
                    int itemY = Engine.random(100 * Engine.getScreenHeight() / 480);
                    int itemSpeed = 200 + Engine.random(400 * Engine.getScreenHeight() / 480);
                    Engine.createSprite(itemPrefix + idx, "items", itemX, itemY);
                    // The item kind is also the frame index of the shared items image.
                    Engine.setSpriteFrame(itemPrefix + idx, 0, kind);
                    Engine.setVelocity(itemPrefix + idx, 0, itemSpeed);
                    itemSlots[idx] = kind;
                    // Pulls the item back so its right edge is no further than screenW - leftInset.
                    if (itemX > screenW - leftInset - Engine.getSpriteWidth(itemPrefix + idx)) {
                        int clampX = screenW - leftInset - Engine.getSpriteWidth(itemPrefix + idx);
                        Engine.setSpritePosition(itemPrefix + idx, clampX, itemY);
                    }
                    break;
                }
        }

        // 道具下落/拾取
        for (int idx = 0; idx < itemSlots.length; idx++) if (itemSlots[idx] >= 0) {
            String label = itemPrefix + idx;
            Engine.updateSprite(label);
            if (GameMain.isOverlapping(Engine.getSpriteX(activeSprite), Engine.getSpriteY(activeSprite),
                    koalaWidth, koalaHeight, Engine.getSpriteX(itemPrefix + idx),
                    Engine.getSpriteY(itemPrefix + idx), itemSize, itemSize)) {
                applyItem(itemSlots[idx]);
                itemSlots[idx] = -1;
            }
            // An item that reaches the ground is dropped, after the pickup test has run for it
            // this frame.
            if (Engine.getSpriteY(label) > groundY - itemSize) itemSlots[idx] = -1;
        }

        // 判断通关或结束
        int levelLimit;
        // Levels past the table use the last limit, 360 seconds.
        if (GameMain.level > levelTimeLimits.length) levelLimit = levelTimeLimits[levelTimeLimits.length - 1];
        else levelLimit = levelTimeLimits[GameMain.level - 1];
        // Time is up. In mode 1 the level number advances and its time starts again from 0, and
        // play continues. Otherwise the level ends.
        if (GameMain.time >= levelLimit) {
            if (GameMain.roundMode == 1) {
                GameMain.level++;
                GameMain.time = 0;
            } else {
                GameMain.openWin();
            }
            // Ending the frame here skips the hit test, so a ball touching the koala on the last
            // second does not stun it.
            Engine.endFrame();
            return;
        }

        // 被球砸中后考拉眩晕
        if (isKoalaHit()) {
            stunStartTime = Engine.currentTime();
            Engine.setSpriteAction(koalaName, 2, -1);
        }
    }

    /**
     * Draws one game frame in layers: front background, koala and pin, balls, the drop tip, the
     * burst, items, the countdown digit and then the guide overlay on top.
     */
    public static final void draw() {
        // 绘制背景
        int screenH = Engine.getScreenHeight();
        int textH = Engine.getImageHeight(frontBgName);
        // Centred horizontally, with its bottom 40 × screenH / 480 pixels above the screen bottom
        // (40 on a 480-high screen).
        Engine.drawImage(frontBgName, (Engine.getScreenWidth() - Engine.getImageWidth(frontBgName)) / 2,
                screenH - 40 * screenH / 480 - textH, 0);
        // 角色与图钉动画
        String activeSprite;
        // The cap sprite replaces the plain one while capTimer > 0, and the draw mode switches on
        // direction.
        Engine.drawSprite(activeSprite = capTimer > 0 ? koalaCapName : koalaName,
                direction < 0 ? 0 : 2);
        if (pinCount > 0) Engine.drawSprite(pinName, direction < 0 ? 0 : 2);

        // 绘制球和道具
        for (int idx = 0; idx < ballSlots.length; idx++)
            if (ballSlots[idx] >= 0) Engine.drawSprite(ballPrefix + idx, 0);
        // The tip sits at the top of the screen at the pending ball's x during its one-second
        // wait.
        if (pendingBallSlot >= 0) Engine.drawImage(ballTipName, Engine.getSpriteX(ballPrefix + pendingBallSlot), 0, 2);
        if (Engine.isSpritePlaying(bombName)) {
            Engine.updateSprite(bombName);
            Engine.drawSprite(bombName, 0);
        }
        for (int idx = 0; idx < itemSlots.length; idx++)
            if (itemSlots[idx] >= 0) Engine.drawSprite(itemPrefix + idx, 0);

        // 显示计时
        if (!GameMain.showingLevelIntro && countdownStart > 0L) {
            Engine.setSpriteFrame("timecount", 0,
                    (int) ((Engine.currentTime() - countdownStart) / 1000L));
            Engine.drawSprite("timecount", 0);
        }

        // 覆盖层
        drawGuide();
    }

    /**
     * Advances the three tutorial steps: step one opens on the first guided frame, step two at
     * second 4 and step three when the first ball falls, and each one closes on the OK button or
     * key 65536.
     */
    public static final void updateGuide() {
        if (!inDialog) return;
        int btnW = Engine.getImageWidth(tipBoxName);
        int btnH = Engine.getImageHeight(tipBoxName);
        int btnX = (Engine.getScreenWidth() - btnW) / 2;
        int btnY = (Engine.getScreenHeight() - btnH) / 2;
        // Matches drawGuide, so the OK hit box follows the box to the top during step two.
        if (dialog2Shown) btnY = 0;
        int sureW = Engine.getSpriteWidth("sure");
        int unusedI = 0;
        long now = Engine.currentTime();
        // A zero time means step one has not opened yet; resetLevel zeroes all three times so the
        // guide runs again.
        if (dialog1Time == 0L) {
            dialog1Shown = true;
            dialog1Time = Engine.currentTime();
            GameMain.setControlsVisible(false);
        }
        if (dialog1Shown) {
            GameMain.time = 0;
            // OK hit box: centred, 40 pixels tall, with its bottom 30 pixels above the box bottom.
            if (Engine.isPointerTappedIn(btnX + (btnW - sureW) / 2,
                    btnY + btnH - 40 - 30, sureW, 40) || Engine.isKeyPressed(65536)) {
                dialog1Shown = false;
                GameMain.setControlsVisible(true);
            }
        }
        // Opens once, when the clock reaches 4; dialog2Time stays set, so it does not reopen.
        if (inDialog && GameMain.time == 4 && dialog2Time == 0L) {
            dialog2Time = Engine.currentTime();
            dialog2Shown = true;
            savedState = GameMain.time;
            GameMain.setControlsVisible(false);
        }
        if (dialog2Shown) {
            // Holds the clock at the saved second while the dialog is open, so spawn timing
            // resumes from the same point.
            GameMain.time = savedState;
            if (Engine.isPointerTappedIn(btnX + (btnW - sureW) / 2,
                    btnY + btnH - 40 - 30, sureW, 40) || Engine.isKeyPressed(65536)) {
                dialog2Shown = false;
                GameMain.setControlsVisible(true);
            }
        }
        // Reads slot 0's sprite: before the drop it sits at y = -3000, so the step opens only
        // after the ball has fallen past y = 20.
        if (inDialog && dialog3Time == 0L && ballCount > 0 && Engine.getSpriteY(ballPrefix + 0) > 20) {
            dialog3Time = Engine.currentTime();
            dialog3Shown = true;
            savedState = GameMain.time;
            GameMain.setControlsVisible(false);
        }
        if (dialog3Shown) {
            GameMain.time = savedState;
            if (Engine.isPointerTappedIn(btnX + (btnW - sureW) / 2,
                    btnY + btnH - 40 - 30, sureW, 40) || Engine.isKeyPressed(65536)) {
                dialog3Shown = false;
                GameMain.setControlsVisible(true);
            }
        }
    }

    /**
     * Draws the tip box, the text image for the open step and the OK button; it does nothing when
     * no step is open, and only step one adds the finger images.
     */
    public static final void drawGuide() {
        // 教程弹窗与提示动画
        if (!inDialog || (!dialog1Shown && !dialog2Shown && !dialog3Shown)) return;
        int screenW = Engine.getScreenWidth();
        int screenH = Engine.getScreenHeight();
        int btnW = Engine.getImageWidth(tipBoxName);
        int btnH = Engine.getImageHeight(tipBoxName);
        int btnX = (screenW - btnW) / 2;
        int btnY = (screenH - btnH) / 2;
        if (dialog2Shown) btnY = 0;
        if (inDialog) {
            Engine.drawImage(tipBoxName, btnX, btnY, 0);
            if (dialog1Shown) {
                Engine.drawImage(tipTextName1, btnX + (btnW - Engine.getImageWidth(tipTextName1)) / 2,
                        btnY + (btnH - Engine.getImageHeight(tipTextName1)) / 2 - 20, 0);
                // currentTime % 10 shifts the two fingers by up to 10 pixels, in opposite
                // directions, for a small jitter.
                Engine.drawImage(tipFingerName, (int) (10L - Engine.currentTime() % 10L), screenH / 2, 0);
                Engine.drawImage(tipFingerName, (int) (screenW - Engine.getImageWidth(tipFingerName) - 10 + Engine.currentTime() % 10L), screenH / 2, 2);
            } else if (dialog2Shown) {
                Engine.drawImage(tipTextName2, btnX + (btnW - Engine.getImageWidth(tipTextName2)) / 2,
                        btnY + (btnH - Engine.getImageHeight(tipTextName2)) / 2 - 20, 0);
            } else if (dialog3Shown) {
                Engine.drawImage(tipTextName3, btnX + (btnW - Engine.getImageWidth(tipTextName3)) / 2,
                        btnY + (btnH - Engine.getImageHeight(tipTextName3)) / 2 - 20, 0);
            }
            String okBtn = "sure";
            // The OK sprite is centred with its bottom 15 pixels above the box bottom.
            Engine.setSpritePosition(okBtn, btnX + (btnW - Engine.getSpriteWidth(okBtn)) / 2,
                    btnY + btnH - Engine.getSpriteHeight(okBtn) - 15);
            Engine.drawSprite(okBtn, 0);
        }
    }

    /**
     * Draws the intro panel: the goal line, an optional ball hint, an optional item hint and a
     * koala preview, each row placed below the wrapped text of the one before.
     */
    public static final void drawLevelIntro() {
        // 关卡介绍面板
        String topMenuImage = GameMain.panelImage;
        int imgW = Engine.getImageWidth(topMenuImage);
        int imgH = Engine.getImageHeight(topMenuImage);
        int panelX = (Engine.getScreenWidth() - imgW) / 2;
        int panelY = (Engine.getScreenHeight() - imgH) / 2;
        int levelImgH = Engine.getImageHeight(GameMain.levelShowImage);
        int unusedI3 = 0;
        int lineY = panelY + imgH / 10;
        int offsetX = Engine.getOffsetX();
        int unusedI5 = 0;
        int textX = panelX + imgW / 10;
        int textY = lineY + (levelImgH + 5);
        // GameMain.level must be between 1 and 25 here, since these lookups are not clamped; a
        // target of 0 leaves out the score clause.
        String goalText = "目标：坚持  " + levelTimeLimits[GameMain.level - 1] + "  秒";
        if (levelTargetScores[GameMain.level - 1] > 0)
            goalText = goalText + "，或者积分达到 " + levelTargetScores[GameMain.level - 1] + "分";
        int lines;
        // A result of 1000 or more has 1000 subtracted, and what remains is used as the number of
        // lines for placing the next row.
        if ((lines = Engine.drawWrappedText(goalText, 0, textX, textY, imgW - (textX - panelX) * 2,
                100, 2, offsetX, true)) >= 1000) lines -= 1000;
        // 关卡提示图标和文字
        String bonusText1 = "";
        int bonusIdx = 0;
        // Level 1 shows ball sprite 2 and level 5 shows sprite 3, which is the image of type 2
        // balls.
        if (GameMain.level == 1) {
            bonusText1 = levelOneHint;
            bonusIdx = 2;
        } else if (GameMain.level == 5) {
            bonusText1 = levelFiveHint;
            bonusIdx = 3;
        }
        if (bonusIdx != 0) {
            // Moves down by the goal lines; each line takes font height + 2 pixels.
            textY += lines * (Engine.getFontHeight() + 2);
            Engine.setSpritePosition(ballPrefix + bonusIdx, textX, textY);
            Engine.drawSprite(ballPrefix + bonusIdx, 0);
            if ((lines = Engine.drawWrappedText(bonusText1, 0,
                    textX + Engine.getSpriteWidth(ballPrefix + bonusIdx) + 10,
                    textY + (Engine.getSpriteHeight(ballPrefix + bonusIdx) - Engine.getFontHeight()) / 2,
                    imgW - (textX - panelX) * 2 - (Engine.getSpriteWidth(ballPrefix + bonusIdx) + 10),
                    150, 2, offsetX, true)) >= 1000) lines -= 1000;
        }
        // 道具增益说明
        String bonusText2 = "";
        int bonusKind = -1;
        if (GameMain.level == 1) {
            bonusText2 = levelOneBonusText;
            bonusKind = 3;
        } else if (GameMain.level == 4) {
            bonusText2 = levelFourBonusText;
            bonusKind = 4;
        } else if (GameMain.level == 7) {
            bonusText2 = levelSevenBonusText;
            bonusKind = 5;
        } else if (GameMain.level == 14) {
            bonusText2 = levelFourteenBonusText;
            bonusKind = 2;
        } else if (GameMain.level == 17) {
            bonusText2 = levelSeventeenBonusText;
            bonusKind = 0;
        } else if (GameMain.level == 22) {
            bonusText2 = levelTwentyTwoBonusText;
            bonusKind = 1;
        }
        if (bonusKind != -1) {
            int rowY = textY + lines * (Engine.getFontHeight() + 2);
            // Changes the frame of the shared item sprite 0, the same sprite drawResult measures.
            Engine.setSpriteFrame(itemPrefix + 0, 0, bonusKind);
            Engine.setSpritePosition(itemPrefix + 0, textX, rowY);
            Engine.drawSprite(itemPrefix + 0, 0);
            Engine.drawWrappedText(bonusText2, 0,
                    textX + Engine.getSpriteWidth(itemPrefix + 0) + 10,
                    rowY + (Engine.getSpriteHeight(itemPrefix + 0) - Engine.getFontHeight()) / 2,
                    imgW - (textX - panelX) * 2 - (Engine.getSpriteWidth(itemPrefix + 0) + 10),
                    150, 2, offsetX, true);
        }
        // 最下面显示预览角色
        Engine.drawSpriteFrameAt(koalaName, 0, 0,
                panelX + (imgW - Engine.getSpriteWidth(koalaName)) / 2,
                panelY + imgH - Engine.getSpriteHeight(koalaName) - imgH / 16 + 7, 0);
    }

    /**
     * Prepares the start of a level: it rearms the guide when tutorial mode is on, starts the
     * four-second countdown, restarts the fixed item order and hides the controls.
     */
    public static final void resetLevel(int unused) {
        // 开启新手引导时重置引导状态
        if (GameMain.tutorialMode) {
            inDialog = true;
            savedState = -1;
            dialog1Time = 0L;
            dialog2Time = 0L;
            dialog3Time = 0L;
        }
        // A non-zero countdownStart shows the countdown in draw and holds update until four
        // seconds have passed.
        countdownStart = Engine.currentTime();
        itemSequenceIndex = 0;
        GameMain.setControlsVisible(false);
    }

    /**
     * Blocks walking into a ball only while balls are frozen; otherwise it always allows the move.
     */
    public static final boolean canMove(int side) {
        if (stunTicks <= 0) return true;
        koalaX = Engine.getSpriteX(koalaName);
        koalaY = Engine.getSpriteY(koalaName);
        int width, height;
        width = koalaWidth;
        height = koalaHeight;
        // 左右碰撞判定
        for (int idx = 0; idx < ballSlots.length; idx++)
            if (ballSlots[idx] >= 0) {
                int ballX = Engine.getSpriteX(ballPrefix + idx);
                int ballY = Engine.getSpriteY(ballPrefix + idx);
                int ballSize = ballSizes[ballSlots[idx]];
                // Only balls overlapping the koala's height count; for the left side, a ball at x
                // 100 of size 40 blocks when the koala's x is from 101 to 142.
                if (ballY + ballSizes[ballSlots[idx]] > koalaY && ballY < koalaY + height) {
                    if (side == 0) {
                        if (koalaX > ballX && koalaX <= ballX + ballSize + 2) return false;
                    } else if (koalaX < ballX && koalaX + width >= ballX) return false;
                }
            }
        return true;
    }

    /**
     * True when any live ball overlaps the koala while balls move and no cap is worn; pins are
     * handled in the ball loop before this runs.
     */
    public static final boolean isKoalaHit() {
        // 球静止期间不检测碰撞
        if (stunTicks > 0) return false;
        // 戴安全帽时忽略球碰撞
        if (capTimer <= 0)
            for (int idx = 0; idx < ballSlots.length; idx++) if (hitsBall(idx)) return true;
        return false;
    }

    /**
     * Tests one slot against a shrunken koala box and a shrunken ball box, and returns false for a
     * free slot.
     */
    public static final boolean hitsBall(int slot) {
        if (ballSlots[slot] < 0) return false;
        String target;
        koalaX = Engine.getSpriteX(target = capTimer > 0 ? koalaCapName : koalaName);
        koalaY = Engine.getSpriteY(target);
        int width, height;
        width = koalaWidth;
        height = koalaHeight;
        int ballX = Engine.getSpriteX(ballPrefix + slot),
                ballY = Engine.getSpriteY(ballPrefix + slot),
                ballW = ballSizes[ballSlots[slot]], ballH = ballSizes[ballSlots[slot]];
        // The koala box is 15 pixels narrower on each side, 10 shorter and raised 5, and the ball
        // is inset 5 on every side; an 80 × 80 koala gives a 50 × 70 box.
        return GameMain.isOverlapping(koalaX + 15, koalaY - 5, width - 30, height - 10,
                ballX + 5, ballY + 5, ballW - 10, ballH - 10);
    }

    /**
     * Applies a picked-up item: 0 cap, 1 pin, 2 clock, 3 to 5 points. It then tests the score
     * gained since savedScore against the level target, which can end or advance the level.
     */
    public static final void applyItem(int itemKind) {
        if (itemKind == 0) {
            capTimer = capDuration;
            // Moves the cap sprite to the body's x so that it appears where the koala is, keeping
            // its own y.
            Engine.setSpritePosition(koalaCapName, Engine.getSpriteX(koalaName), Engine.getSpriteY(koalaCapName));
        } else if (itemKind == 1) pinCount = 1;
        else if (itemKind == 2) {
            GameMain.time += 15;
            GameMain.score += 150;
            GameMain.addFloatingNumberAt(1, 15, koalaName);
            stunTicks = 5 + Engine.random(4);
        } else if (itemKind == 3) {
            GameMain.score += itemScores[0];
            itemCounts[0]++;
            GameMain.addFloatingNumberAt(0, itemScores[0], koalaName);
        } else if (itemKind == 4) {
            GameMain.score += itemScores[1];
            itemCounts[1]++;
            GameMain.addFloatingNumberAt(0, itemScores[1], koalaName);
        } else if (itemKind == 5) {
            GameMain.score += itemScores[2];
            itemCounts[2]++;
            GameMain.addFloatingNumberAt(0, itemScores[2], koalaName);
        }
        // Levels with target 0 or past the table use 99999; for example level 8 needs 1500, so a
        // savedScore of 1000 with a score of 2600 wins.
        if (GameMain.score - GameMain.savedScore >= (
                GameMain.level <= levelTargetScores.length
                        && levelTargetScores[GameMain.level - 1] > 0
                        ? levelTargetScores[GameMain.level - 1] : 99999)) {
            if (GameMain.roundMode == 1) {
                // Round mode 1 moves up a level instead of ending; savedScore is not changed here.
                GameMain.level++;
            } else {
                GameMain.openWin();
            }
        }
    }

    /**
     * Draws the result panel: one row per point item the level offers, then the survival score and
     * the total.
     */
    public static final void drawResult(int unused) {
        // 结算场景
        String
                bgName = "bg", topMenuName = "topmenu", resultTileName = "resulttile",
                numName = "num2", scoreTimeName = "scoretime", allScoreName = "allscore";
        Engine.drawImage(bgName, (Engine.getScreenWidth() - Engine.getImageWidth(bgName)) / 2, (Engine.getScreenHeight() - Engine.getImageHeight(bgName)) / 2, 0);
        int topW = Engine.getImageWidth(topMenuName);
        int topH = Engine.getImageHeight(topMenuName);
        int panelX = (Engine.getScreenWidth() - topW) / 2;
        int panelY = (Engine.getScreenHeight() - topH) / 2;
        Engine.drawImage(topMenuName, panelX, panelY, 0);
        int tileW = Engine.getImageWidth(resultTileName);
        int tileH = Engine.getImageHeight(resultTileName);
        int tileX = panelX + (topW - tileW) / 2;
        int tileY = panelY + topH / 10;
        Engine.drawImage(resultTileName, tileX, tileY, 0);
        int itemW = Engine.getSpriteWidth(itemPrefix + "0"),
                itemH = Engine.getSpriteHeight(itemPrefix + "0"),
                unusedI6 = 0, numW = Engine.getSpriteWidth(numName),
                numH = Engine.getSpriteHeight(numName),
                rowBottom = tileY + tileH,
                colX = panelX + topW / 10, totalScore = 0;
        // 道具统计
        for (int row = 0; row < 3; row++) if (Engine.containsInt(row + 3, itemTypesByLevel[GameMain.level - 1])) {
            String rowName;
            Engine.createSprite(rowName = itemPrefix + (row + 3), "items", 0, 0);
            Engine.setSpriteFrame(rowName, 0, 3 + row);
            int rowY = rowBottom + 5;
            int itemX = colX;
            Engine.setSpritePosition(rowName, itemX, rowY);
            Engine.drawSprite(rowName, 0);
            int xAfterIcon = itemX + (itemW + 2);
            // Glyph 10 of the digit sprite sits between the icon and the count, and glyph 11 sits
            // before the subtotal.
            GameMain.drawDigit(numName, 10, xAfterIcon, rowY + (itemH - numH) / 2);
            int xAfterCount = xAfterIcon + (numW + 2);
            GameMain.drawNumber(numName, itemCounts[row], 2, xAfterCount, rowY + (itemH - numH) / 2, true);
            int xAfterX = xAfterCount + (numW * 2 + 2);
            GameMain.drawDigit(numName, 11, xAfterX, rowY + (itemH - numH) / 2);
            GameMain.drawNumber(numName, itemCounts[row] * itemScores[row], -1, xAfterX + (numW + 2), rowY + (itemH - numH) / 2, true);
            // Each drawn row pushes the next one down, so skipped kinds leave no gaps.
            rowBottom = rowY + itemH;
            totalScore += itemCounts[row] * itemScores[row];
        }
        // 存活时间
        int scoreTimeY = rowBottom + 5;
        int scoreTimeW = Engine.getImageWidth(scoreTimeName);
        int scoreTimeH = Engine.getImageHeight(scoreTimeName);
        Engine.drawImage(scoreTimeName, colX, scoreTimeY, 0);
        GameMain.drawDigit(numName, 12, colX + scoreTimeW,
                scoreTimeY + (scoreTimeH - numH) / 2);
        // The survival score is 10 points per second, the same rate update adds each second.
        GameMain.drawNumber(numName, GameMain.time * 10, -1,
                colX + scoreTimeW + numW + 2,
                scoreTimeY + (scoreTimeH - numH) / 2, true);
        // 总积分
        int scoreTimeBottom;
        int allScoreY = (scoreTimeBottom = scoreTimeY + scoreTimeH) + 5;
        int allW = Engine.getImageWidth(allScoreName);
        int allH = Engine.getImageHeight(allScoreName);
        Engine.drawImage(allScoreName, colX, allScoreY, 0);
        GameMain.drawDigit(numName, 12, colX + allW, allScoreY + (allH - numH) / 2);
        // The total is the survival score plus the point-item subtotals only; clock and cap
        // bonuses are not counted here.
        GameMain.drawNumber(numName, GameMain.time * 10 + totalScore,
                -1, colX + allW + numW + 2,
                allScoreY + (allH - numH) / 2, true);
    }

    public static final String getHelpText() {
        return "1. 游戏帮助：\n     方向键←/→控制角色移动\n     通过移动考拉躲避屏幕内的球，避免考拉被球砸晕。"
                + "     球落地后反弹，道具落地后消失。\n\n2.道具介绍:\n     蓝球：它的下落速度很快。\n     黄球：别看它小但它很危险。\n     苹果：拾取后增加100积分。\n     草莓：拾取后增加200积分。\n     香蕉：拾取后增加500积分。\n"
                + "     闹钟：拾取后可增加游戏时间15秒，并可让球停止运动5到8秒。\n     安全帽：可让考拉在15秒内抵挡伤害。\n     图钉：拾取后，可抵挡一次碰撞并破坏碰撞的皮球。";
    }

    /**
     * Starts the map on the highest unlocked level with no tap pending.
     */
    public static final void enterMap() {
        // 进入地图场景
        mapSelection = GameMain.savedLevel;
        mapSelectTime = 0L;
    }

    /**
     * Recreates the bright and dim node sprites and the koala preview for the map screen.
     */
    public static final void loadMap() {
        nodeBallName = "nodeball";
        Engine.createSprite(nodeBallName, nodeBallName, 0, 0);
        nodeBallDimName = "nodeball" + 0;
        Engine.createSprite(nodeBallDimName, nodeBallDimName, 0, 0);
        createKoala();
    }

    /**
     * Moves the map cursor with keys or taps and starts the chosen level; keys 1 or 4 step back
     * and keys 2 or 8 step forward, wrapping within 0 to savedLevel.
     */
    public static final void updateMap() {
        // 关卡选择交互逻辑
        int resolution = ScreenManager.resolutionTier;
        int select = 0;
        // A tap starts the level only after mapSelectDelay; key 65536 starts it at once.
        if (mapSelectTime > 0L && Engine.currentTime() - mapSelectTime >= mapSelectDelay) select = 1;
        // Input is ignored while a tapped start is pending, so the selection cannot change during
        // the delay.
        if (mapSelectTime <= 0L) {
            if (Engine.isKeyPressed(65536)) {
                select = 1;
            } else if (Engine.isKeyPressed(1) || Engine.isKeyPressed(4)) {
                mapSelection--;
                if (mapSelection < 0) mapSelection = GameMain.savedLevel;
            } else if (Engine.isKeyPressed(2) || Engine.isKeyPressed(8)) {
                mapSelection++;
                if (mapSelection > GameMain.savedLevel) mapSelection = 0;
            } else {
                int screenW = Engine.getScreenWidth(),
                        screenH = Engine.getScreenHeight(),
                        mapW = Engine.getImageWidth("map"),
                        mapH = Engine.getImageHeight("map"),
                        mapX = (screenW - mapW) / 2, mapY = (screenH - mapH) / 2,
                        cursorW = Engine.getSpriteWidth("cursor"),
                        cursorH = Engine.getSpriteHeight("cursor");
                // Only unlocked nodes, 0 to savedLevel, react to taps, each through a cursor-sized
                // box centred on the node.
                for (int node = 0; node < GameMain.savedLevel + 1; node++)
                    if (Engine.isPointerTappedIn(mapX + mapNodePositions[resolution][node][0] - cursorW / 2,
                            mapY + mapNodePositions[resolution][node][1] - cursorH / 2, cursorW, cursorH)) {
                        mapSelection = node;
                        mapSelectTime = Engine.currentTime();
                        break;
                    }
            }
        }
        if (select != 0) {
            mapSelectTime = 0L;
            // The selection is 0-based, so node 0 starts level 1.
            GameMain.startLevelFromSelect(mapSelection + 1);
        }
    }

    /**
     * Draws the map centred on the screen, all 25 nodes with bright or dim sprites, the animated
     * cursor on the selection and the koala standing on it.
     */
    public static final void drawMap() {
        // 渲染关卡地图和光标
        int resolution = ScreenManager.resolutionTier,
                screenW = Engine.getScreenWidth(), screenH = Engine.getScreenHeight(),
                mapW = Engine.getImageWidth("map"), mapH = Engine.getImageHeight("map"),
                nodeW = Engine.getSpriteWidth(nodeBallName),
                nodeH = Engine.getSpriteHeight(nodeBallName),
                cursorW = Engine.getSpriteWidth("cursor"),
                cursorH = Engine.getSpriteHeight("cursor"),
                mapX = (screenW - mapW) / 2, mapY = (screenH - mapH) / 2;
        Engine.drawImage("map", mapX, mapY, 0);
        // The loop uses all 25 entries of each resolution row in mapNodePositions.
        for (int node = 0; node < 25; node++) {
            String nodeName = node <= GameMain.savedLevel ? nodeBallName : nodeBallDimName;
            Engine.setSpritePosition(nodeName, mapX + mapNodePositions[resolution][node][0] - nodeW / 2,
                    mapY + mapNodePositions[resolution][node][1] - nodeH / 2);
            // Every fifth node (4, 9, 14 and so on) gets frame node / 5 + 1, so node 4 gets frame
            // 1 and node 24 gets frame 5; the rest use frame 0.
            if (node % 5 < 4) Engine.setSpriteFrame(nodeName, 0, 0);
            else Engine.setSpriteFrame(nodeName, 0, node / 5 + 1);
            Engine.drawSprite(nodeName, 0);
        }
        int cursorX = mapX + mapNodePositions[resolution][mapSelection][0],
                cursorY = mapY + mapNodePositions[resolution][mapSelection][1];
        Engine.updateSprite("cursor");
        Engine.setSpritePosition("cursor", cursorX - cursorW / 2, cursorY - cursorH / 2);
        Engine.drawSprite("cursor", 0);
        // Koala feet sit half a cursor height below the node centre, shifted 5 pixels right.
        Engine.drawSpriteFrameAt(koalaName, 0, 0,
                cursorX - Engine.getSpriteWidth(koalaName) / 2 + 5,
                cursorY - Engine.getSpriteHeight(koalaName) + Engine.getSpriteHeight("cursor") / 2, 0);
    }
}
