/*
 * GameMain runs the program as one screen state machine kept in static fields. tick() and draw()
 * run each frame and dispatch on gameState to a per-screen handler, while the open*, start* and
 * load* methods switch gameState and load the images and sprites a screen needs.
 * ScreenManager.getScreenType() picks which of five game modules receives the level, map, help and
 * result calls. Progress, rankings and volume are stored as records through DataStore and Engine,
 * and paid unlocks and pending SMS charges through RecordStoreHelper stores. Init must run first,
 * because initMidlet sets the folders that every later image load uses.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class GameMain {
    /**
     * Sub-state of the payment screen, read by tickPayment and drawPayment: 30 shows the offer, 33
     * waits for the message sender, 35 shows the success page and 38 the failure page. openPayment
     * always restarts it at 30.
     */
    public static int payState = 37;
    /**
     * Offer text shown in payment sub-state 30; buildPayText rebuilds it whenever the sent or
     * remaining message counts change.
     */
    private static String payText;
    /**
     * Which game the current charge belongs to, 0 or 1; it indexes gameNames and is the key stored
     * at the head of each charge record.
     */
    public static int payGameIndex;
    /**
     * Total price handed to buildPayText, which divides it by messageCount for the per-message
     * figure, so 4 over 2 messages gives 2 per message.
     */
    public static int feeAmount = 4;
    /**
     * Display names for the two payable games, picked by payGameIndex when the offer text is
     * built.
     */
    public static String[] gameNames = {"\u6781\u9650\u95ea\u7403", "\u6781\u9650\u8dd1\u9177"};
    /**
     * Current screen; tick and draw both dispatch on it, and handlers change it to move between
     * screens. The values used run from 0 (logo) to 36 (payment), with 14 as active play; 20 does
     * nothing in either dispatcher.
     */
    public static int gameState = 0;
    /**
     * 0 for ordinary level play, 1 for challenge play; it decides whether the level intro is
     * shown, whether a score may be uploaded and where a finished payment continues.
     */
    public static int roundMode = 0;
    /**
     * Whole seconds of play, advanced by updateClock and reset both by initLevel and when the
     * level intro closes, so the clock counts from the end of the intro.
     */
    public static int time;
    public static int score;
    public static int level;
    /**
     * Level loaded when the challenge menu item is chosen; set from outside through
     * setChallengeLevel.
     */
    private static int challengeLevel = 15;
    /**
     * Number of levels. nextLevel returns to the menu once level reaches it, and openLevelSelect
     * splits it into pages of five.
     */
    private static int levelCount = 15;
    public static int bottomInset = 0;
    /**
     * Overwritten with the real screen height by initMidlet, so the initial value only holds
     * before Init.
     */
    public static int playAreaHeight = 480;
    public static int leftInset = 0;
    public static int playAreaWidth = 800;
    public static String gameBg;
    /**
     * Shared image folder chosen by resolution in initMidlet; nearly every loadImage call in this
     * class reads from it.
     */
    public static String imageDir;
    /**
     * Like gameDir, this folder is prefixed with the current screen type number, so it changes
     * when a different game is picked and initMidlet runs again.
     */
    public static String spdir;
    public static String gameDir;
    public static int screenW;
    public static int screenH;
    /**
     * Ids captured by onPause and replayed by onResume. Entries equal to 0 are skipped on replay,
     * and the array is cleared after use.
     */
    public static int[] savedSounds;
    public static String dlogo;
    public static String ucLogo;
    public static String logoL0;
    public static String logoL1;
    public static String logoL2;
    public static String logoL3;
    public static String logoFadeImage;
    public static String bottomFadeImage;
    /**
     * Set in draw from drawLogo's return value and consumed in the next tickLogoDisplay, so the
     * logo screen ends one tick after the last logo frame.
     */
    public static boolean logoFinished;
    /**
     * Half the width of image L0, which holds two halves. The right half is drawn first, the left
     * half fades in during phase 4 and is drawn directly from phase 5 on.
     */
    private static int logoL0Width;
    private static int logoL0Height;
    /**
     * L1 is a strip of six frames and L2 a strip of eight, so these fields hold the width of one
     * frame each.
     */
    private static int logoL1FrameWidth;
    private static int logoL1Height;
    private static int logoL2FrameWidth;
    private static int logoL2Height;
    private static int logoL3Width;
    private static int logoL3Height;
    /**
     * Logo animation phase 0..6, advanced by drawLogo. subState counts timer steps inside the
     * current phase and is reset to 0 on each phase change.
     */
    private static byte logoState;
    private static byte subState;
    /**
     * Milliseconds between logo animation steps; drawLogo takes at most one step per elapsed
     * interval.
     */
    private static short frameTime;
    private static long frameTimer;
    /**
     * Set to 1 once a game is confirmed on the game-select screen; the challenge and
     * continue-after-win paths act only when it is 1.
     */
    private static int gameChosen;
    public static String selectBg;
    public static String gameSelectSprite;
    /**
     * Cursor on the game-select screen: 0 and 1 choose a game, 2 asks to leave the program. After
     * confirmation it also decides which fee store and payment text apply.
     */
    public static int selectedGame;
    /**
     * Time of the last touch on a game-select row. It stays non-zero while waiting selectDelay ms
     * before that touch counts as confirmation, and keys are ignored during the wait.
     */
    public static long selectTouchTime;
    public static int selectDelay = 400;
    public static String soundBg;
    public static String speakerImage;
    public static String volumeImage;
    public static String volumeBarImage;
    /**
     * State to return to when the sound screen closes; it also chooses which sound is restarted
     * when sound is switched on.
     */
    public static int soundReturnState;
    public static String loadingBg;
    public static String loadingImage1;
    public static String loadingImage2;
    public static String loadingImage3;
    public static String loadingText;
    /**
     * Loading progress in percent. It starts at Engine.random(5) and is raised by 5 each tick
     * until it reaches 100.
     */
    public static int loadPercent;
    /**
     * Where loading ends: 0 and 1 go to the main menu (0 also loads the save and the ranking
     * first), and 2 starts the current level.
     */
    public static int loadTarget;
    /**
     * Row index into MENU_ITEMS_SAVED or MENU_ITEMS_NEW, not the item id itself; the id is looked
     * up from the row.
     */
    public static int menuIndex;
    public static String menuWordSprite;
    public static String menuBack;
    public static String menuSelectImage;
    /**
     * Item ids per menu row when a save exists. Each id is both the menu sprite action drawn for
     * the row and the action tickMainMenu runs: 0 level select, 2 challenge, 4 ranking, 3 sound, 5
     * help, 6 back to game select.
     */
    public static final int[] MENU_ITEMS_SAVED = {0, 2, 4, 3, 5, 6};
    /**
     * Same rows for a player with no save, with id 1 (tutorial start) in place of level select.
     */
    public static final int[] MENU_ITEMS_NEW = {1, 2, 4, 3, 5, 6};
    /**
     * Gap under the menu rows. tickMainMenu recomputes it for engine screen types 3 and 4, and
     * drawMainMenu reuses whatever value tick last left.
     */
    public static int menuBottomMargin = 3;
    public static long menuTouchTime;
    public static int menuDelay = 400;
    public static String startTipImage;
    /**
     * Page count for level select, rounded up: 15 levels give 3 pages, 16 give 4.
     */
    public static int levelPages;
    public static String helpText = "";
    public static String helpBg;
    public static String helpArrow;
    public static String helpReturn;
    public static int helpReturnState;
    /**
     * Line offset passed to drawTextBox; help and about both scroll through this one field.
     */
    public static int helpScroll;
    /**
     * Set in drawHelp and drawAbout when drawTextBox returns 1000 or more; while it is true,
     * scrolling further forward is refused.
     */
    public static boolean helpAtEnd;
    public static String rankTitle;
    public static String rankBg;
    public static String rankPanel;
    public static String sureButton;
    public static String returnButton;
    public static int rankReturnState;
    public static String scoreLabel;
    public static String rankingLabel;
    public static String idLabel;
    /**
     * Player's own position in a downloaded ranking, or -1 when there is none. When it is set, the
     * first ranking page draws that entry above the list.
     */
    public static int playerRank = -1;
    public static String playerName = "";
    public static short playerScore;
    /**
     * Parallel to rankScores: index i holds the name for score i, in the order the list is shown.
     */
    public static String[] rankNames;
    public static short[] rankScores;
    /**
     * First list row shown; tickRankList keeps it between 0 and rankNames.length - 4.
     */
    public static int rankScroll;
    /**
     * Number of rows that fit on the ranking panel; drawRankList splits the panel's free height
     * into this many rows.
     */
    public static int rankRows = 5;
    public static String aboutText = "Example Studio\n\u5ba2\u670d\u7535\u8bdd\uff1a000-0000000\n\u5ba2\u670d\u90ae\u7bb1\uff1aservice@studio.example";
    public static String aboutBg;
    public static String aboutArrow;
    public static String aboutReturn;
    public static int aboutReturnState;
    public static String exitBg;
    public static String exitTip;
    public static String toMenuTip;
    public static String yesButton;
    public static String noButton;
    /**
     * State entered when the exit dialog is confirmed. -1 instead closes the program, and it also
     * switches the dialog to the exit tip image.
     */
    public static int exitYesState;
    public static int exitNoState;
    public static String gameMenuBg;
    public static String gameMenuFrame;
    public static String gameMenuItems;
    public static String gameMenuSelected;
    /**
     * Highlighted row of the in-game menu, wrapping within 0..gameMenuCount-1. The rows are
     * resume, sound, help, ranking and leave to menu.
     */
    public static int gameMenuIndex;
    public static int gameMenuCount = 5;
    public static String menuButton;
    public static String pauseButton;
    public static String levelInfo;
    public static String timeScoreSprite;
    /**
     * Time of the last whole-second step of the level clock; updateClock compares against it.
     */
    public static long lastSecondTime;
    // each entry: remaining frames, style, value, x, y
    public static int[][] floatingNumbers = new int[10][5];
    /**
     * True while the tutorial level runs. It suppresses the level intro and the level badge, and
     * nextLevel turns it off and restarts numbering at level 1.
     */
    public static boolean tutorialMode;
    /**
     * While false, the menu and pause buttons are hidden and their input checks are disabled;
     * changed through setControlsVisible.
     */
    public static boolean controlsVisible = true;
    /**
     * True only during the tickGame call in which the clock advanced a second; tickGame clears it
     * after the module update.
     */
    private static boolean secondTicked;
    public static String[] cloudImages = new String[4];
    /**
     * Eight cloud slots of {image index, x, y}; an image index of -1 marks a free slot that
     * updateScenery may refill.
     */
    public static int[][] clouds = new int[8][3];
    public static String sunImage;
    /**
     * Sun position {x, y}, chosen once per level in loadGameResources.
     */
    public static int[] sunPos = new int[2];
    public static String birdImage;
    /**
     * Five bird slots of {x, y}; an x of exactly -100 marks a free slot.
     */
    public static int[][] birds = new int[5][2];
    public static int cloudHeight;
    public static int birdHeight;
    public static String levelShowImage;
    /**
     * True while the level intro panel covers play. Meanwhile the menu and pause buttons ignore
     * input and the clock display shows 0.
     */
    public static boolean showingLevelIntro = false;
    public static String pauseImage;
    /**
     * Start time of the win banner; winAnimateTime moves to the result screen 2000 ms later.
     */
    public static long winTime;
    public static String winImage;
    /**
     * Sender for the current charge message. It is created when sending starts and set back to
     * null once its outcome has been read in sub-state 33.
     */
    public static SmsSender smsSender;
    /**
     * 1 while drawPayment is running and 0 otherwise.
     */
    public static int payDrawing;
    public static String chargeStoreName = "evaCharge";
    /**
     * Store holding one record per game for a charge that is not yet complete; saveChargeRecord,
     * loadChargeRecord and deleteChargeRecord all scan it by game index.
     */
    public static RecordStoreHelper chargeStore = new RecordStoreHelper(GameMain.chargeStoreName);
    /**
     * In-memory paid flags. They are refreshed from the fee stores before each check and set to
     * true when a payment completes.
     */
    public static boolean game0Paid = false;
    public static boolean game1Paid = false;
    /**
     * Charge details, filled either by buildPayText from ChargeCodes.createPayment or by
     * loadChargeRecord from a stored record. The free message, when present, is sent before the
     * paid ones and does not count toward messagesSent.
     */
    public static boolean hasFreeMessage = false;
    public static byte messageCount = 0;
    public static byte freeSent = 0;
    /**
     * Paid messages sent so far for the current charge; the charge completes once this reaches
     * messageCount.
     */
    public static byte messagesSent = 0;
    public static int feeCode = 0;
    public static String freeMessage = null;
    public static String freeNumber = null;
    public static String payMessage = null;
    public static String payNumber = null;
    public static String payDescription = null;
    public static String loseImage;
    public static String resultTitle;
    public static String panelImage;
    public static String resultSure;
    public static String uploadScoreImage;
    public static String againImage;
    public static String toMainMenuImage;
    /**
     * 1 when the result screen may offer a score upload, 0 when the local list is full and the
     * score would not beat its last entry.
     */
    public static int canUpload;
    /**
     * 0 for a won level, 1 for a lost one; it selects the result screen's buttons and is passed to
     * the module's result drawing.
     */
    public static int resultType;
    public static String scoreTimeImage;
    public static String allScoreImage;
    public static String breakScoreTip;
    public static String regBg;
    public static String regTip1;
    public static String regTip2;
    public static String emailInput;
    public static String passwordInput;
    public static String password2Input;
    public static String nicknameInput;
    public static String regButton;
    public static String regReturn;
    public static String email = "";
    public static String password = "";
    public static String password2 = "";
    public static String nickname = "";
    /**
     * -1 while the registration form shows no warning; 0..3 name the failed check and choose the
     * warning image.
     */
    public static int regError = -1;
    public static String regTipBox;
    public static String regSure;
    public static String regWarn0;
    public static String regWarn1;
    public static String regWarn2;
    public static String regWarn3;
    public static long regErrorTime;
    /**
     * Milliseconds after which a registration warning closes on its own.
     */
    public static int regErrorDuration = 5000;
    public static String uploadBg;
    public static String uploadTip;
    public static String uploadImage;
    public static String cancelImage;
    public static String uploadName = "";
    public static String waitBg;
    public static String waitBox;
    public static String regWaiting;
    public static String uploadWaiting;
    public static String downloadWaiting;
    public static String waitBar;
    public static String waitCancel;
    public static int requestReturnState;
    /**
     * Kind of pending server request: 0 registration, 1 score upload, 2 ranking download. It
     * selects the reply parser, the waiting text and the failure path.
     */
    public static int requestType;
    public static long requestTime;
    /**
     * Milliseconds the waiting screen allows before it treats the request as failed.
     */
    public static int requestTimeout = 30000;
    /**
     * Animation step counter for the waiting screen, advanced by drawRequest about every 150 ms.
     */
    public static int waitFrame;
    public static String regSucBg;
    public static String regSucBox;
    public static String regSucTip;
    public static String regFailBg;
    public static String regFailBox;
    public static String regFailTip;
    public static String reqFailTip1;
    public static String reqFailTip2;
    public static String reqFailTip3;
    public static String reqFailTip4;
    /**
     * Failure code from registration. -2, -3 and -4 each pick their own reason image and any other
     * value picks the first one; -4 is what a timeout reports.
     */
    public static int regFailCode;
    public static String uploadSucBg;
    public static String uploadSucBox;
    public static String uploadSucTip;
    public static long uploadSucTime;
    public static String uploadFailBg;
    public static String uploadFailBox;
    public static String uploadFailTip;
    /**
     * Sprite names for the yes and no buttons of the result dialogs; they match the sprites
     * created by loadCommonResources and loadExitResources.
     */
    public static String dialogYes = "yes";
    public static String dialogNo = "no";
    public static String downloadFailBg;
    public static String downloadFailBox;
    public static String downloadFailTip;
    public static int downloadReturnState;
    /**
     * Highest saved level for the current game, or -1 when nothing is saved; hasSave and the main
     * menu layout depend on it.
     */
    public static int savedLevel = -1;
    public static int savedMode;
    public static int savedScore;
    /**
     * Record name prefixes. saveProgress and the ranking methods append a game number so that each
     * game keeps its own records.
     */
    public static String saveStoreName = "koala";
    public static String rankStoreName = "koalaTop";
    public static String volumeStoreName = "fVolumn";
    public static String numFont1;
    public static String numFont2;
    public static String numFont3;
    public static String numFont4;
    /**
     * Stores holding the permanent paid flag for each game: the first game uses record 10, the
     * second record 9.
     */
    public static String game0FeeStoreName = "twogamefee";
    public static String game1FeeStoreName = "twogamefeepao";
    public static RecordStoreHelper game0FeeStore = new RecordStoreHelper(GameMain.game0FeeStoreName);
    public static RecordStoreHelper game1FeeStore = new RecordStoreHelper(GameMain.game1FeeStoreName);
    public static boolean game1FeePaid;
    public static boolean game0FeePaid;

    /**
     * Order matters: initMidlet sets imageDir before initLogo loads the logo images from it.
     */
    public static final void Init() {
        initMidlet();
        initLogo();
    }

    /**
     * Chooses the image folders for the screen's resolution tier. Tier 0 uses 240x320 and tier 1
     * uses 320x480; any other tier uses 480x854 when the width is exactly 854 and 480x800
     * otherwise. The per-game folders carry the current screen type, which is why tickGameSelect
     * calls this method again after a game is chosen.
     */
    public static final void initMidlet() {
        if (ScreenManager.resolutionTier == 0) {
            imageDir = "common/240x320/";
            spdir = ScreenManager.getScreenType() + "/special/240x320/";
            gameDir = ScreenManager.getScreenType() + "/240x320/";
        } else if (ScreenManager.resolutionTier == 1) {
            imageDir = "common/320x480/";
            spdir = ScreenManager.getScreenType() + "/special/320x480/";
            gameDir = ScreenManager.getScreenType() + "/320x480/";
        } else if (Engine.getWidth() == 854) {
            imageDir = "common/480x854/";
            spdir = ScreenManager.getScreenType() + "/special/480x854/";
            gameDir = ScreenManager.getScreenType() + "/480x854/";
        } else {
            imageDir = "common/480x800/";
            spdir = ScreenManager.getScreenType() + "/special/480x800/";
            gameDir = ScreenManager.getScreenType() + "/480x800/";
        }
        // Play area and screen size always come from the engine's actual size, whatever folder was
        // picked above.
        playAreaWidth = Engine.getWidth();
        playAreaHeight = Engine.getHeight();
        screenW = Engine.getWidth();
        screenH = Engine.getHeight();
        Engine.clearInput();
    }

    /**
     * Creates the digit fonts and the shared buttons. Every button sprite comes from the one
     * "button" sheet, and the action number chooses which button is shown. Each button is placed
     * against the bottom edge, and the right-side ones also against the right edge, using that
     * frame's size from ResourceTable: on a 480x800 screen with a 60x40 frame, "pause" lands at
     * 420,760.
     */
    public static final void loadCommonResources() {
        gameBg = "bg";
        Engine.loadImage(imageDir, gameBg);
        numFont1 = "num1";
        Engine.createSprite(numFont1, "num1", 0, 0);
        Engine.setSpriteAction(numFont1, 0, -1);
        Engine.createSprite("num10", "num10", 0, 0);
        Engine.setSpriteAction("num10", 0, -1);
        numFont2 = "num2";
        Engine.createSprite(numFont2, "num2", 0, 0);
        Engine.setSpriteAction(numFont2, 0, -1);
        numFont3 = "num3";
        Engine.createSprite(numFont3, "num3", 0, 0);
        Engine.setSpriteAction(numFont3, 0, -1);
        numFont4 = "num4";
        Engine.createSprite(numFont4, "num4", 0, 0);
        Engine.setSpriteAction(numFont4, 0, -1);
        panelImage = "topmenu";
        Engine.loadImage(imageDir, panelImage);
        Engine.createSprite("menu", "button", 0,
                Engine.getHeight() - ResourceTable.frameHeights[ResourceTable.findIndex("button")][3]);
        Engine.setSpriteAction("menu", 0, -1);
        Engine.createSprite("pause", "button",
                Engine.getWidth() - ResourceTable.frameWidths[ResourceTable.findIndex("button")][1],
                Engine.getHeight() - ResourceTable.frameHeights[ResourceTable.findIndex("button")][1]);
        Engine.setSpriteAction("pause", 1, -1);
        Engine.createSprite("return", "button",
                Engine.getWidth() - ResourceTable.frameWidths[ResourceTable.findIndex("button")][2],
                Engine.getHeight() - ResourceTable.frameHeights[ResourceTable.findIndex("button")][2]);
        Engine.setSpriteAction("return", 2, -1);
        Engine.createSprite("sure", "button", 0,
                Engine.getHeight() - ResourceTable.frameHeights[ResourceTable.findIndex("button")][3]);
        Engine.setSpriteAction("sure", 3, -1);
        Engine.createSprite("yes", "button", 0,
                Engine.getHeight() - ResourceTable.frameHeights[ResourceTable.findIndex("button")][4]);
        Engine.setSpriteAction("yes", 4, -1);
        Engine.createSprite("no", "button",
                Engine.getWidth() - ResourceTable.frameWidths[ResourceTable.findIndex("button")][5],
                Engine.getHeight() - ResourceTable.frameHeights[ResourceTable.findIndex("button")][5]);
        Engine.setSpriteAction("no", 5, -1);
        // The "open" and "close" positions set here are replaced by openSoundSettings, which
        // places them by their own sprite size.
        Engine.createSprite("open", "button",
                Engine.getWidth() - ResourceTable.frameWidths[ResourceTable.findIndex("button")][5],
                Engine.getHeight() - ResourceTable.frameHeights[ResourceTable.findIndex("button")][5]);
        Engine.setSpriteAction("open", 6, -1);
        Engine.createSprite("close", "button",
                Engine.getWidth() - ResourceTable.frameWidths[ResourceTable.findIndex("button")][1],
                Engine.getHeight() - ResourceTable.frameHeights[ResourceTable.findIndex("button")][1]);
        Engine.setSpriteAction("close", 7, -1);
    }

    /**
     * Loads the assets for every menu screen, then stops all sounds and starts sound 0.
     */
    public static final void loadMenuResources() {
        initGameSelect();
        loadMainMenu();
        loadLevelSelectResources();
        loadRankingResources();
        loadSoundResources();
        loadHelpResources();
        loadAboutResources();
        loadExitResources();
        Engine.stopSounds();
        Engine.playSound(0, 0);
    }

    /**
     * Resets the level clock and loads the shared in-game assets before handing off to the active
     * module's setup; a screen type outside 0..4 gets no module setup.
     */
    public static final void initLevel() {
        time = 0;
        loadGameResources();
        int game = ScreenManager.getScreenType();
        if (game == 0) {
            GameScene.init();
            return;
        }
        if (game == 1) {
            KoalaGame.resetStage();
            return;
        }
        if (game == 2) {
            KoalaGame2.init();
            return;
        }
        if (game == 3) {
            ArcheryScreen.loadSprites();
            return;
        }
        if (game == 4) {
            GameScreen.initGame();
        }
    }

    /**
     * While a level is playing, pausing moves to the pause screen and builds the word sprite that
     * tickPause watches, centred on the bottom edge. In every state, the sounds playing at this
     * point are recorded for onResume before all sound stops.
     */
    public static final void onPause() {
        if (gameState == 14) {
            int menuW = ResourceTable.frameWidths[ResourceTable.findIndex("menu")][0];
            int menuH = ResourceTable.frameHeights[ResourceTable.findIndex("menu")][0];
            openPause();
            Engine.createSprite(menuWordSprite, "menu", (Engine.getWidth() - menuW) / 2, Engine.getHeight() - menuH);
            Engine.setSpriteAction(menuWordSprite, 0, -1);
            Engine.stopSounds();
        }
        savedSounds = Engine.getPlayingSounds();
        Engine.stopSounds();
    }

    /**
     * Restarts each recorded sound from the start, skipping 0 entries, then drops the list so that
     * a second resume plays nothing.
     */
    public static final void onResume() {
        Engine.stopSounds();
        if (savedSounds != null) {
            for (int i = 0; i < savedSounds.length; i++) {
                if (savedSounds[i] != 0) {
                    Engine.playSound(savedSounds[i], 0);
                }
            }
        }
        savedSounds = null;
    }

    public static final void setChallengeLevel(int value) {
        challengeLevel = value;
    }

    public static final void setLevelCount(int value) {
        levelCount = value;
    }

    /**
     * Runs one frame of input and logic for the current screen. States with no branch here, such
     * as 20, do nothing, and a state change made by a handler is seen by the next draw or tick.
     */
    public static final void tick() {
        if (gameState == 0) {
            tickLogoDisplay();
            return;
        }
        if (gameState == 1) {
            tickGameSelect();
            return;
        }
        if (gameState == 2) {
            tickLoadRes();
            return;
        }
        if (gameState == 4) {
            tickMainMenu();
            return;
        }
        if (gameState == 6) {
            tickHelp();
            return;
        }
        if (gameState == 7) {
            tickRankList();
            return;
        }
        if (gameState == 8) {
            tickAbout();
            return;
        }
        if (gameState == 10) {
            tickSoundSettings();
            return;
        }
        if (gameState == 14) {
            tickGame();
            return;
        }
        if (gameState == 12) {
            tickGameMenu();
            return;
        }
        if (gameState == 16) {
            tickPause();
            return;
        }
        if (gameState == 18) {
            winAnimateTime();
            return;
        }
        if (gameState == 20) {
            return;
        }
        if (gameState == 22) {
            loseAnimateTime();
            return;
        }
        if (gameState == 23) {
            tickGameResult();
            return;
        }
        if (gameState == 24) {
            tickGameExit();
            return;
        }
        if (gameState == 25) {
            tickGameStart();
            return;
        }
        if (gameState == 19) {
            tickUploadScore();
            return;
        }
        if (gameState == 27) {
            tickRegistToServer();
            return;
        }
        if (gameState == 28) {
            tickRegisterDialog();
            return;
        }
        if (gameState == 29) {
            tickRegisterSuc();
            return;
        }
        if (gameState == 30) {
            tickRegisterFail();
            return;
        }
        if (gameState == 31) {
            tickUploadSuccess();
            return;
        }
        if (gameState == 32) {
            tickUploadFail();
            return;
        }
        if (gameState == 33) {
            tickDownloadFail();
            return;
        }
        if (gameState == 35) {
            tickLevelSelect();
            return;
        }
        if (gameState == 36) {
            tickPayment();
        }
    }

    /**
     * Draws one frame for the current screen. The logo branch stores drawLogo's result instead of
     * acting on it, so tickLogoDisplay makes the screen change on the next tick.
     */
    public static final void draw() {
        if (gameState == 0) {
            logoFinished = drawLogo();
            return;
        }
        if (gameState == 1) {
            drawGameSelect();
            return;
        }
        if (gameState == 2) {
            drawLoadRes();
            return;
        }
        if (gameState == 4) {
            drawMainMenu();
            return;
        }
        if (gameState == 6) {
            drawHelp();
            return;
        }
        if (gameState == 7) {
            drawRankList();
            return;
        }
        if (gameState == 8) {
            drawAbout();
            return;
        }
        if (gameState == 10) {
            drawSoundSettings();
            return;
        }
        if (gameState == 14) {
            drawGame();
            return;
        }
        if (gameState == 12) {
            drawGameMenu();
            return;
        }
        if (gameState == 16) {
            drawPause();
            return;
        }
        if (gameState == 18) {
            drawWin();
            return;
        }
        if (gameState == 20) {
            return;
        }
        if (gameState == 22) {
            drawLose();
            return;
        }
        if (gameState == 23) {
            drawGameResult();
            return;
        }
        if (gameState == 24) {
            drawGameExit();
            return;
        }
        if (gameState == 25) {
            drawGameStart();
            return;
        }
        if (gameState == 19) {
            drawUploadScore();
            return;
        }
        if (gameState == 27) {
            drawRequest();
            return;
        }
        if (gameState == 28) {
            drawRegisterDialog();
            return;
        }
        if (gameState == 29) {
            drawRegisterSuc();
            return;
        }
        if (gameState == 30) {
            drawRegisterFail();
            return;
        }
        if (gameState == 31) {
            drawUploadSuccess();
            return;
        }
        if (gameState == 32) {
            drawUploadFail();
            return;
        }
        if (gameState == 33) {
            drawDownloadFail();
            return;
        }
        if (gameState == 35) {
            drawLevelSelect();
            return;
        }
        if (gameState == 36) {
            drawPayment();
        }
    }

    /**
     * Enters the logo screen and derives frame sizes from strip widths: with L1 600 px wide, each
     * of its six frames is 100 px. The step timer starts here, so the first step comes frameTime
     * ms after this call.
     */
    public static final void initLogo() {
        gameState = 0;
        loadLogoImages();
        logoFinished = false;
        logoState = 0;
        subState = 0;
        logoL0Width = Engine.getImageWidth(logoL0) / 2;
        logoL0Height = Engine.getImageHeight(logoL0);
        logoL1FrameWidth = Engine.getImageWidth(logoL1) / 6;
        logoL1Height = Engine.getImageHeight(logoL1);
        logoL2FrameWidth = Engine.getImageWidth(logoL2) / 8;
        logoL2Height = Engine.getImageHeight(logoL2);
        logoL3Width = Engine.getImageWidth(logoL3);
        logoL3Height = Engine.getImageHeight(logoL3);
        frameTime = 120;
        frameTimer = System.currentTimeMillis();
    }

    public static final void loadLogoImages() {
        dlogo = "dlogo";
        Engine.loadImage(imageDir, dlogo);
        ucLogo = "uclogo";
        Engine.loadImage(imageDir, ucLogo);
        logoL0 = "L0";
        Engine.loadImage(imageDir, logoL0);
        logoL1 = "L1";
        Engine.loadImage(imageDir, logoL1);
        logoL2 = "L2";
        Engine.loadImage(imageDir, logoL2);
        logoL3 = "L3";
        Engine.loadImage(imageDir, logoL3);
        // These two names are not loaded from files; drawLogo creates them through
        // createAlphaImage as faded copies of L0 and L3.
        logoFadeImage = "gamebox";
        bottomFadeImage = "bottom";
    }

    public static final void releaseLogoImages() {
        Engine.releaseImage(logoL0);
        Engine.releaseImage(logoL1);
        Engine.releaseImage(logoL2);
        Engine.releaseImage(logoL3);
        Engine.releaseImage(logoFadeImage);
        Engine.releaseImage(bottomFadeImage);
        Engine.releaseImage(dlogo);
    }

    /**
     * Runs once after the logo ends. It opens the sound screen with game select (state 1) as its
     * return, starts sound 0 and, when sound is enabled and nothing was recorded, seeds
     * savedSounds with a single 0 entry. Logo images are released here as well as in drawLogo.
     */
    public static final void tickLogoDisplay() {
        if (logoFinished) {
            logoFinished = false;
            openSoundSettings(1);
            Engine.playSound(0, 0);
            Engine.clearInput();
            // onResume skips 0 entries, so this placeholder entry replays nothing.
            if (Engine.isSoundEnabled() && (savedSounds == null || savedSounds.length == 0)) {
                savedSounds = new int[1];
                savedSounds[0] = 0;
            }
            releaseLogoImages();
        }
    }

    /**
     * Draws the current logo phase over a filled background, then advances the phase timer. Phase
     * 0 shows dlogo for 13 steps. Phase 1 fades in L0's right half and both L3 corners over 3
     * steps, and phase 2 shows them fully for one step. Phase 3 plays L1's six frames, phase 4
     * fades L0's left half in over 10 steps, phase 5 reveals L2 over 9 steps and phase 6 holds for
     * 7 steps. With 120 ms steps, phase 0 lasts 13 × 120 = 1560 ms.
     */
    public static final boolean drawLogo() {
        Engine.fillRect(16777215, 0, 0, Engine.getWidth(), Engine.getHeight());
        switch (logoState) {
            case 0:
                Engine.drawImage(dlogo, Engine.getWidth() / 2 - Engine.getImageWidth(dlogo) / 2,
                        Engine.getHeight() / 2 - Engine.getImageHeight(dlogo) / 2, 0);
                break;
            case 1: {
                String fade = logoFadeImage;
                String bottom = bottomFadeImage;
                // Alpha rises as 25, 50, 75 over subState 0..2; phase 1 ends before subState
                // reaches 3.
                Engine.createAlphaImage(logoL0, logoFadeImage, 25 * (subState + 1));
                Engine.createAlphaImage(logoL3, bottomFadeImage, 25 * (subState + 1));
                // A source x of logoL0Width selects the right half of L0, centred on screen.
                Engine.drawRegion(fade, logoL0Width, 0, logoL0Width, logoL0Height, 0, (screenW - logoL0Width) / 2,
                        (screenH - logoL0Height) / 2, 0);
                Engine.drawImage(bottom, 0, screenH - logoL3Height, 0);
                Engine.drawImage(bottom, screenW - logoL3Width, screenH - logoL3Height, 0);
                break;
            }
            case 2:
                Engine.drawRegion(logoL0, logoL0Width, 0, logoL0Width, logoL0Height, 0, (screenW - logoL0Width) / 2,
                        (screenH - logoL0Height) / 2, 0);
                Engine.drawImage(logoL3, 0, screenH - logoL3Height, 0);
                Engine.drawImage(logoL3, screenW - logoL3Width, screenH - logoL3Height, 0);
                break;
            case 3:
                Engine.drawRegion(logoL0, logoL0Width, 0, logoL0Width, logoL0Height, 0, (screenW - logoL0Width) / 2,
                        (screenH - logoL0Height) / 2, 0);
                Engine.drawImage(logoL3, 0, screenH - logoL3Height, 0);
                Engine.drawImage(logoL3, screenW - logoL3Width, screenH - logoL3Height, 0);
                // subState picks the L1 frame, which sits against the right edge of the centred L0
                // half, 19 px in from it.
                Engine.drawRegion(logoL1, logoL1FrameWidth * subState, 0, logoL1FrameWidth, logoL1Height, 0,
                        (screenW + logoL0Width) / 2 - logoL1FrameWidth - 19, (screenH - logoL0Height) / 2, 0);
                break;
            case 4:
                Engine.drawRegion(logoL0, logoL0Width, 0, logoL0Width, logoL0Height, 0, (screenW - logoL0Width) / 2,
                        (screenH - logoL0Height) / 2, 0);
                Engine.drawImage(logoL3, 0, screenH - logoL3Height, 0);
                Engine.drawImage(logoL3, screenW - logoL3Width, screenH - logoL3Height, 0);
                // Alpha runs 10, 20 … 100 as subState goes 0..9, so the left half ends fully
                // opaque.
                Engine.createAlphaImage(logoL0, logoFadeImage, 10 * (subState + 1));
                Engine.drawRegion(logoFadeImage, 0, 0, logoL0Width, logoL0Height, 0, (screenW - logoL0Width) / 2,
                        (screenH - logoL0Height) / 2, 0);
                break;
            case 5:
            case 6:
            case 7:
                Engine.drawRegion(logoL0, 0, 0, logoL0Width, logoL0Height, 0, (screenW - logoL0Width) / 2,
                        (screenH - logoL0Height) / 2, 0);
                Engine.drawImage(logoL3, 0, screenH - logoL3Height, 0);
                Engine.drawImage(logoL3, screenW - logoL3Width, screenH - logoL3Height, 0);
                if (logoState == 5) {
                    // The region width grows by one L2 frame per step: subState 0 draws nothing
                    // and 8 draws all eight frames, the full strip.
                    Engine.drawRegion(logoL2, 0, 0, subState * logoL2FrameWidth, logoL2Height, 0,
                            (screenW - Engine.getImageWidth(logoL2)) / 2 + logoL0Width / 8,
                            (screenH + logoL0Height) / 2 - logoL2Height * 2 / 3, 0);
                } else {
                    Engine.drawImage(logoL2, (screenW - Engine.getImageWidth(logoL2)) / 2 + logoL0Width / 8,
                            (screenH + logoL0Height) / 2 - logoL2Height * 2 / 3, 0);
                }
                break;
            default:
                break;
        }
        // Steps follow elapsed time rather than draw calls, and at most one step is taken per
        // draw.
        if (System.currentTimeMillis() - frameTimer >= frameTime) {
            if (logoState == 3) {
                subState++;
                if (subState == 6) {
                    logoState++;
                    subState = 0;
                }
            } else if (logoState == 4) {
                subState++;
                if (subState == 10) {
                    logoState++;
                    subState = 0;
                }
            } else if (logoState == 5) {
                subState++;
                if (subState == 9) {
                    logoState++;
                    subState = 0;
                }
            } else if (logoState == 6) {
                subState++;
                // After seven steps of phase 6, the shared assets, the sound-screen images, the
                // game-select screen and the saved volume are loaded. True is returned exactly
                // once, and the phase is reset to 0 here.
                if (subState > 6) {
                    loadCommonResources();
                    loadSoundResources();
                    initGameSelect();
                    loadVolume();
                    logoState = 0;
                    subState = 0;
                    releaseLogoImages();
                    return true;
                }
            } else if (logoState == 1) {
                subState++;
                if (subState == 3) {
                    logoState++;
                    subState = 0;
                }
            } else if (logoState == 0) {
                subState++;
                if (subState == 13) {
                    logoState++;
                    subState = 0;
                }
            } else {
                logoState++;
            }
            frameTimer = System.currentTimeMillis();
        }
        return false;
    }

    /**
     * Clears any pending touch confirmation and loads the select screen. The "menu" sprite created
     * here supplies the third row's image (frame 6).
     */
    public static final void initGameSelect() {
        selectTouchTime = 0L;
        selectBg = "smenubak";
        Engine.loadImage(imageDir, selectBg);
        gameSelectSprite = "gameselect";
        Engine.createSprite(gameSelectSprite, gameSelectSprite, 0, 0);
        Engine.loadImage(imageDir, "menuselect");
        Engine.createSprite("menu", "menu", 0, 0);
    }

    /**
     * Three rows, each the size of the gameselect sprite, are stacked downward from mid-screen. A
     * touch selects a row at once and starts a selectDelay timer, and confirmation comes on the
     * first tick at least 400 ms later, so the highlight is drawn before acting. Keys are read
     * only when no touch is pending: key 1 or 4 steps back with 0 wrapping to 2, key 2 or 8 steps
     * forward with 2 wrapping to 0, and key 65536 confirms.
     */
    public static final void tickGameSelect() {
        int itemW = Engine.getSpriteWidth(gameSelectSprite);
        int itemH = Engine.getSpriteHeight(gameSelectSprite);
        int x = (Engine.getWidth() - itemW) / 2;
        int y = Engine.getHeight() / 2;
        boolean confirmed = false;
        for (int i = 0; i < 3; i++) {
            if (Engine.isTouched(x, y + i * itemH, itemW, itemH)) {
                selectedGame = i;
                Engine.clearInput();
                selectTouchTime = Engine.currentTime();
                break;
            }
        }
        // Once the delay has passed, the touch counts as confirmed and the timer is cleared, so
        // keys are read again from the next tick.
        if (selectTouchTime > 0L && Engine.currentTime() - selectTouchTime >= selectDelay) {
            confirmed = true;
            selectTouchTime = 0L;
        }
        if (selectTouchTime == 0L && !confirmed) {
            if (!Engine.isKeyPressed(1) && !Engine.isKeyPressed(4)) {
                if (!Engine.isKeyPressed(2) && !Engine.isKeyPressed(8)) {
                    if (Engine.isKeyPressed(65536)) {
                        confirmed = true;
                    }
                } else {
                    selectedGame++;
                    if (selectedGame > 2) {
                        selectedGame = 0;
                    }
                }
            } else {
                selectedGame--;
                if (selectedGame < 0) {
                    selectedGame = 2;
                }
            }
        }
        if (confirmed) {
            // the third entry leaves the program
            if (selectedGame == 2) {
                // On No, the exit dialog returns here (state 1); -1 makes Yes close the program.
                openExitConfirm(-1, 1);
                return;
            }
            // The screen type must change before initMidlet, because the per-game folders are
            // built from it. Loading then ends at the main menu with the save and the ranking
            // loaded (target 0).
            ScreenManager.setScreenType(selectedGame);
            ScreenManager.applyResolution();
            initMidlet();
            startLoading(0);
            gameChosen = 1;
        }
    }

    /**
     * Draws the highlight first so that the row images cover it, then the two game rows and the
     * exit row.
     */
    public static final void drawGameSelect() {
        Engine.drawImage(selectBg, (screenW - Engine.getImageWidth(selectBg)) / 2,
                (screenH - Engine.getImageHeight(selectBg)) / 2, 0);
        int itemW = Engine.getSpriteWidth(gameSelectSprite);
        int itemH = Engine.getSpriteHeight(gameSelectSprite);
        int x = (Engine.getWidth() - itemW) / 2;
        int y = Engine.getHeight() / 2 - 5;
        int cursorW = Engine.getImageWidth("menuselect");
        int cursorH = Engine.getImageHeight("menuselect");
        Engine.drawImage("menuselect", x + (itemW - cursorW) / 2, y + selectedGame * itemH + (itemH - cursorH) / 2, 0);
        Engine.setSpriteFrame(gameSelectSprite, 0, 0);
        Engine.setSpritePosition(gameSelectSprite, x, y);
        Engine.drawSprite(gameSelectSprite, 0);
        Engine.setSpriteFrame(gameSelectSprite, 1, 0);
        Engine.setSpritePosition(gameSelectSprite, x, y + itemH);
        Engine.drawSprite(gameSelectSprite, 0);
        Engine.setSpriteFrame("menu", 6, 0);
        Engine.setSpritePosition("menu", x, y + itemH * 2);
        Engine.drawSprite("menu", 0);
    }

    /**
     * Remembers where to return and places the two buttons in the bottom corners by their own
     * sprite size; the left one ("open") is the one tickSoundSettings treats as switching sound
     * on.
     */
    public static final void openSoundSettings(int returnState) {
        gameState = 10;
        soundReturnState = returnState;
        Engine.setSpritePosition("open", 0, Engine.getHeight() - Engine.getSpriteHeight("open"));
        Engine.setSpritePosition("close", Engine.getWidth() - Engine.getSpriteWidth("close"),
                Engine.getHeight() - Engine.getSpriteHeight("close"));
        loadSoundResources();
    }

    public static final void loadSoundResources() {
        soundBg = "bg";
        Engine.loadImage(imageDir, soundBg);
        speakerImage = "speaker";
        Engine.loadImage(imageDir, speakerImage);
        volumeImage = "volume1";
        Engine.loadImage(imageDir, volumeImage);
        volumeBarImage = "volume2";
        Engine.loadImage(imageDir, volumeBarImage);
    }

    /**
     * Handles the sound screen, checked in this order. The left button or key 131072 switches
     * sound on and returns; the right button or key 262144 switches it off and returns. A touch on
     * one of four equal bar cells sets the volume to 25 × (cell + 1), so cell 2 gives 75. A touch
     * on the left margin or key 4 lowers the volume by 25, and the right margin or key 8 raises it
     * by 25, clamped to 0..100.
     */
    public static final void tickSoundSettings() {
        int speakerW = Engine.getImageWidth(speakerImage);
        int volumeW = Engine.getImageWidth(volumeImage);
        int volumeH = Engine.getImageHeight(volumeImage);
        int buttonW = Engine.getSpriteWidth("open");
        int buttonH = Engine.getSpriteHeight("open");
        int top = (Engine.getHeight() - volumeH) / 2;
        int left = (Engine.getWidth() - (speakerW + volumeW)) / 2;
        int barX = left + speakerW + 2;
        int barY = top;
        if (!Engine.isTouched(0, Engine.getHeight() - buttonH, buttonW, buttonH) && !Engine.isKeyPressed(131072)) {
            if (!Engine.isTouched(Engine.getWidth() - buttonW, Engine.getHeight() - buttonH, buttonW, buttonH)
                    && !Engine.isKeyPressed(262144)) {
                // Width of the free margin on each side of the speaker and bar. The margin touch
                // areas stop above the button row, so a button press is not also a volume step.
                int side = (Engine.getWidth() - speakerW - volumeW) / 2;
                int step = volumeW / 4;
                for (int i = 0; i < 4; i++) {
                    if (Engine.isTouched(barX + step * i, barY, step, volumeH)) {
                        Engine.clearInput();
                        Display2.volume = 25 * (i + 1);
                        if (Display2.volume > 100) {
                            Display2.volume = 100;
                        }
                        Engine.setVolume(Display2.volume);
                        return;
                    }
                }
                if (!Engine.isTouched(0, 0, side, Engine.getHeight() - buttonH) && !Engine.isKeyPressed(4)) {
                    if (Engine.isTouched(Engine.getWidth() - side, 0, side, Engine.getHeight() - buttonH)
                            || Engine.isKeyPressed(8)) {
                        Display2.volume += 25;
                        if (Display2.volume > 100) {
                            Display2.volume = 100;
                        }
                        Engine.setVolume(Display2.volume);
                    }
                } else {
                    Display2.volume -= 25;
                    if (Display2.volume < 0) {
                        Display2.volume = 0;
                    }
                    Engine.setVolume(Display2.volume);
                }
            } else {
                // Switching sound off leaves the volume value unchanged.
                Engine.setSoundOn(false);
                Engine.stopSounds();
                gameState = soundReturnState;
            }
        } else {
            // Sound restarts only when it was off. Returning to the in-game menu (12) plays sound
            // 1; returning to the main menu (4) or game select (1) plays sound 0.
            if (!Engine.isSoundOn()) {
                Engine.setSoundOn(true);
                Engine.stopSounds();
                if (soundReturnState == 12) {
                    Engine.playSound(1, 0);
                } else if (soundReturnState == 4 || soundReturnState == 1) {
                    Engine.playSound(0, 0);
                }
            }
            gameState = soundReturnState;
        }
        Engine.clearInput();
    }

    /**
     * The full bar image is clipped to the volume's share of its width: a 200 px bar at volume 75
     * shows 150 px.
     */
    public static final void drawSoundSettings() {
        Engine.drawImage(soundBg, (Engine.getWidth() - Engine.getImageWidth(soundBg)) / 2,
                (Engine.getHeight() - Engine.getImageHeight(soundBg)) / 2, 0);
        Engine.drawSprite("open", 0);
        Engine.drawSprite("close", 0);
        int speakerW = Engine.getImageWidth(speakerImage);
        int speakerH = Engine.getImageHeight(speakerImage);
        int volumeW = Engine.getImageWidth(volumeImage);
        int volumeH = Engine.getImageHeight(volumeImage);
        int top = (Engine.getHeight() - volumeH) / 2;
        int left = (Engine.getWidth() - (speakerW + volumeW)) / 2;
        int speakerY = top + (volumeH - speakerH) / 2;
        Engine.drawImage(speakerImage, left - 10, speakerY, 0);
        int barX = left + speakerW + 2;
        int barY = top;
        Engine.drawImage(volumeImage, barX, barY, 0);
        Engine.setClip(barX, barY, volumeW * Display2.volume / 100, Engine.getImageHeight(volumeBarImage));
        Engine.drawImage(volumeBarImage, barX, barY, 0);
        Engine.resetClip();
    }

    /**
     * Enters the loading screen; a small random starting percent makes the bar start slightly
     * filled.
     */
    public static final void startLoading(int target) {
        gameState = 2;
        loadPercent = Engine.random(5);
        loadTarget = target;
        loadLoadingImages();
    }

    public static final void loadLoadingImages() {
        loadingBg = "bg";
        loadingImage1 = "loading1";
        loadingImage2 = "loading2";
        loadingText = "loading";
        loadingImage3 = "loading3";
        Engine.loadImage(imageDir, loadingImage1);
        Engine.loadImage(imageDir, loadingImage2);
        Engine.loadImage(imageDir, loadingImage3);
        Engine.loadImage(imageDir, loadingText);
    }

    public static final void releaseLoadingImages() {
        Engine.releaseImage(loadingImage1);
        Engine.releaseImage(loadingImage2);
        Engine.releaseImage(loadingImage3);
        Engine.releaseImage(loadingText);
    }

    /**
     * Each tick adds 5, so a start of 3 runs 8, 13 … 98, 103 and reaches 100 on the 20th tick. At
     * 100 or more the target screen is entered and the loading images are freed.
     */
    public static final void tickLoadRes() {
        loadPercent += 5;
        if (loadPercent >= 100) {
            if (loadTarget == 0) {
                gameState = 4;
            } else if (loadTarget == 1) {
                gameState = 4;
            } else if (loadTarget == 2) {
                gameState = 14;
            }
            releaseLoadingImages();
        }
        Engine.clearInput();
    }

    /**
     * Draws three stacked, centred pieces. The top image is revealed in sixths as loadPercent / 16
     * × (width / 6): at 50 percent, 50 / 16 = 3 sixths. The middle bar fills as loadPercent ×
     * width / 100.
     */
    public static final void drawLoadRes() {
        Engine.drawImage(loadingBg, (Engine.getWidth() - Engine.getImageWidth(loadingBg)) / 2,
                (Engine.getHeight() - Engine.getImageHeight(loadingBg)) / 2, 0);
        int w1 = Engine.getImageWidth(loadingImage1);
        int h1 = Engine.getImageHeight(loadingImage1);
        int w2 = Engine.getImageWidth(loadingImage2);
        int h2 = Engine.getImageHeight(loadingImage2);
        int w3 = Engine.getImageWidth(loadingText);
        int h3 = Engine.getImageHeight(loadingText);
        int x1 = (Engine.getWidth() - w1) / 2;
        int y1 = (Engine.getHeight() - (h1 + h2 + h3)) / 2;
        // Integer division makes the reveal step: 15 percent shows 0 sixths, 16 shows 1, and 96 or
        // more shows all six.
        Engine.setClip(x1, y1, loadPercent / 16 * (w1 / 6), h1);
        Engine.drawImage(loadingImage1, x1, y1, 0);
        Engine.resetClip();
        int x2 = (Engine.getWidth() - w2) / 2;
        int y2 = (Engine.getHeight() - (h1 + h2 + h3)) / 2 + h1;
        Engine.drawImage(loadingImage2, x2, y2, 0);
        // loading3 is drawn over loading2 and clipped to the progress share, so at 40 percent of a
        // 300 px bar 120 px show.
        Engine.setClip(x2, y2, loadPercent * w2 / 100, h2);
        Engine.drawImage(loadingImage3, x2, y2, 0);
        Engine.resetClip();
        Engine.drawImage(loadingText, (Engine.getWidth() - w3) / 2,
                (Engine.getHeight() - (h1 + h2 + h3)) / 2 + h1 + h2 + 5, 0);
        // resources are reloaded once, midway through the progress bar
        if (loadPercent >= 45 && loadPercent < 50) {
            // The percent moves in steps of 5 from a start below 45, so only one of its values
            // falls in the 45..49 window, and the reload happens while it holds that value. All
            // sprites and images are dropped, then the shared and loading assets are reloaded
            // first, because this loading screen keeps drawing them.
            Engine.releaseSprites();
            Engine.releaseImages();
            loadCommonResources();
            loadLoadingImages();
            // Target 0 loads the saved progress and the ranking before the menus, because the menu
            // layout depends on hasSave.
            if (loadTarget == 0) {
                loadProgress();
                loadRanking(ScreenManager.getScreenType());
                loadMenuResources();
                menuIndex = 0;
                return;
            }
            if (loadTarget == 1) {
                loadMenuResources();
                menuIndex = 0;
                return;
            }
            // Target 2 starts the level held in level; tickLoadRes switches to play once loading
            // reaches 100.
            if (loadTarget == 2) {
                startLevel(level);
            }
        }
    }

    /**
     * The single menuWord sprite is reused for every row by changing its action while drawing; its
     * starting action comes from the current row of whichever item table applies.
     */
    public static final void loadMainMenu() {
        menuWordSprite = "menuWord";
        int itemW = ResourceTable.frameWidths[ResourceTable.findIndex("menu")][0];
        int itemH = ResourceTable.frameHeights[ResourceTable.findIndex("menu")][0];
        Engine.createSprite(menuWordSprite, "menu", (screenW - itemW) / 2, (screenH - itemH) / 2);
        // hasSave chooses the table: the saved-game table has level select in row 0, where the
        // other table has tutorial start.
        Engine.setSpriteAction(menuWordSprite, hasSave() ? MENU_ITEMS_SAVED[menuIndex] : MENU_ITEMS_NEW[menuIndex], -1);
        menuSelectImage = "menuselect";
        Engine.loadImage(imageDir, menuSelectImage);
        menuBack = "menuback";
        Engine.loadImage(spdir, menuBack);
    }

    /**
     * Rows are stacked upward from the bottom: top = height - margin - rows × rowHeight. With an
     * 800 px height, six 60 px rows and margin 3, top is 437. For engine screen types 3 and 4 the
     * margin becomes (800 - 360) / 3 = 146 and top becomes 294. A touch selects a row and confirms
     * after menuDelay ms, as on game select, and no input is read while that wait is pending.
     */
    public static final void tickMainMenu() {
        boolean confirmed = false;
        if (menuTouchTime > 0L && Engine.currentTime() - menuTouchTime >= menuDelay) {
            confirmed = true;
        }
        int[] items = hasSave() ? MENU_ITEMS_SAVED : MENU_ITEMS_NEW;
        int width = Engine.getWidth();
        int height = Engine.getHeight();
        int itemW = ResourceTable.frameWidths[ResourceTable.findIndex("menu")][0];
        int itemH = ResourceTable.frameHeights[ResourceTable.findIndex("menu")][0];
        int x = (width - itemW) / 2;
        if (Engine.getScreenType() == 4 || Engine.getScreenType() == 3) {
            menuBottomMargin = (height - itemH * items.length) / 3;
        }
        int top = height - menuBottomMargin - items.length * itemH;
        if (menuTouchTime <= 0L) {
            for (int i = 0; i < items.length; i++) {
                if (Engine.isTouched(x, top + i * itemH, itemW, itemH)) {
                    menuIndex = i;
                    menuTouchTime = Engine.currentTime();
                    break;
                }
            }
            // Key 65536 confirms the highlighted row at once, without the touch delay.
            if (Engine.isKeyPressed(65536)) {
                if (menuIndex >= 0 && menuIndex < items.length) {
                    confirmed = true;
                }
            } else if (!Engine.isKeyPressed(1) && !Engine.isKeyPressed(4)) {
                if (Engine.isKeyPressed(2) || Engine.isKeyPressed(8)) {
                    menuIndex++;
                    if (menuIndex > items.length - 1) {
                        menuIndex = 0;
                    }
                }
            } else {
                menuIndex--;
                if (menuIndex < 0) {
                    menuIndex = items.length - 1;
                }
            }
        }
        if (confirmed) {
            menuTouchTime = 0L;
            tutorialMode = false;
            // tutorialMode was cleared just above, so only the tutorial item leaves it set.
            if (items[menuIndex] == 0) {
                openLevelSelect();
            } else if (items[menuIndex] == 1) {
                // Tutorial start: level 1 in normal mode with a score of 0, loaded through target
                // 2.
                roundMode = 0;
                score = 0;
                level = 1;
                tutorialMode = true;
                startLoading(2);
            } else if (items[menuIndex] == 2) {
                roundMode = 1;
                score = 0;
                level = challengeLevel;
                // Challenge runs only once a game has been chosen and it is game 0 or 1. The paid
                // flag is read from that game's fee store; an unpaid game starts a new payment
                // with the sent count cleared, and a paid game loads directly.
                if (gameChosen == 1 && selectedGame == 0) {
                    loadGame0Fee();
                    game0Paid = game0FeePaid;
                    if (!game0Paid) {
                        messagesSent = 0;
                        openPayment();
                    } else {
                        startLoading(2);
                    }
                } else if (gameChosen == 1 && selectedGame == 1) {
                    loadGame1Fee();
                    game1Paid = game1FeePaid;
                    if (!game1Paid) {
                        messagesSent = 0;
                        openPayment();
                    } else {
                        startLoading(2);
                    }
                }
            } else if (items[menuIndex] == 3) {
                openSoundSettings(4);
            } else if (items[menuIndex] == 4) {
                openRanking(4);
            } else if (items[menuIndex] == 5) {
                openHelp(4);
            } else if (items[menuIndex] == 6) {
                gameState = 1;
            }
        }
        Engine.clearInput();
    }

    /**
     * Draws the highlight at the current row with the same row geometry as tickMainMenu, then
     * draws each row by switching menuWord's action to that row's item id.
     */
    public static final void drawMainMenu() {
        Engine.drawImage(menuBack, (Engine.getWidth() - Engine.getImageWidth(menuBack)) / 2,
                (Engine.getHeight() - Engine.getImageHeight(menuBack)) / 2, 0);
        int[] items = hasSave() ? MENU_ITEMS_SAVED : MENU_ITEMS_NEW;
        int width = Engine.getWidth();
        int height = Engine.getHeight();
        int itemW = ResourceTable.frameWidths[ResourceTable.findIndex("menu")][0];
        int itemH = ResourceTable.frameHeights[ResourceTable.findIndex("menu")][0];
        int x = (width - itemW) / 2;
        int top = height - menuBottomMargin - items.length * itemH;
        int cursorW = Engine.getImageWidth(menuSelectImage);
        int cursorH = Engine.getImageHeight(menuSelectImage);
        Engine.drawImage(menuSelectImage, x + (itemW - cursorW) / 2, top + menuIndex * itemH + (itemH - cursorH) / 2, 0);
        for (int i = 0; i < items.length; i++) {
            Engine.setSpriteAction(menuWordSprite, items[i], -1);
            Engine.setSpritePosition(menuWordSprite, (width - itemW) / 2, top + i * itemH);
            Engine.drawSprite(menuWordSprite, 0);
        }
    }

    public static final boolean hasSave() {
        if (savedLevel >= 0) {
            return true;
        }
        return false;
    }

    /**
     * Confirm (left button or key 131072) starts over: progress is saved at level 0, which makes
     * hasSave true, then level 1 starts with sound 1. Decline (right button or key 262144) returns
     * to the main menu.
     */
    public static final void tickGameStart() {
        int buttonW = Engine.getSpriteWidth(yesButton);
        int buttonH = Engine.getSpriteHeight(yesButton);
        if (!Engine.isTouched(0, Engine.getHeight() - buttonH, buttonW, buttonH) && !Engine.isKeyPressed(131072)) {
            if (Engine.isTouched(Engine.getWidth() - buttonW, Engine.getHeight() - buttonH, buttonW, buttonH)
                    || Engine.isKeyPressed(262144)) {
                gameState = 4;
            }
        } else {
            roundMode = 0;
            score = 0;
            level = 0;
            // saveProgress stores level 0 for this screen type, so from now on the menu shows the
            // saved-game table.
            saveProgress();
            startLevel(1);
            gameState = 14;
            Engine.stopSounds();
            Engine.playSound(1, 0);
        }
        Engine.clearInput();
    }

    public static final void drawGameStart() {
        Engine.drawImage(exitBg, (Engine.getWidth() - Engine.getImageWidth(exitBg)) / 2,
                (Engine.getHeight() - Engine.getImageHeight(exitBg)) / 2, 0);
        int tipW = Engine.getImageWidth(startTipImage);
        int tipH = Engine.getImageHeight(startTipImage);
        Engine.drawImage(startTipImage, (Engine.getWidth() - tipW) / 2, (Engine.getHeight() - tipH) / 2, 0);
        Engine.drawSprite(yesButton, 0);
        Engine.drawSprite(noButton, 0);
    }

    /**
     * Counts pages of five levels, rounded up, then lets the active module reset its map cursor;
     * screen type 4 has no map step.
     */
    public static final void openLevelSelect() {
        levelPages = levelCount / 5 + (levelCount % 5 > 0 ? 1 : 0);
        gameState = 35;
        int game = ScreenManager.getScreenType();
        if (game == 0) {
            GameScene.enterMap();
            return;
        }
        if (game == 1) {
            KoalaGame.resetCursor();
            return;
        }
        if (game == 2) {
            KoalaGame2.resetMap();
            return;
        }
        if (game == 3) {
            ArcheryScreen.resetCursor();
        }
    }

    /**
     * Screen type 0 returns early after its map load. The other types run their own setup, and
     * only one of the checks can match.
     */
    public static final void loadLevelSelectResources() {
        Engine.createSprite("cursor", "cursor", 0, 0);
        Engine.setSpriteAction("cursor", 0, -1);
        Engine.loadImage(imageDir, "map");
        int game = ScreenManager.getScreenType();
        if (game == 0) {
            GameScene.loadMap();
            return;
        }
        if (game == 1) {
            KoalaGame.initMapSprites();
        }
        if (game == 2) {
            KoalaGame2.init();
        }
        if (game == 3) {
            ArcheryScreen.loadSprites();
        }
    }

    /**
     * The bottom-right return button or key 262144 goes back to the main menu. Any other input is
     * passed to the active module's map handler, and input is cleared on both paths.
     */
    public static final void tickLevelSelect() {
        int width = Engine.getWidth();
        int height = Engine.getHeight();
        int returnW = Engine.getSpriteWidth("return");
        int returnH = Engine.getSpriteHeight("return");
        if (!Engine.isTouched(width - returnW, height - returnH, returnW, returnH) && !Engine.isKeyPressed(262144)) {
            int game = ScreenManager.getScreenType();
            if (game == 0) {
                GameScene.updateMap();
            } else if (game == 1) {
                KoalaGame.handleMapInput();
            } else if (game == 2) {
                KoalaGame2.handleMapInput();
            } else if (game == 3) {
                ArcheryScreen.updateMapSelection();
            }
            Engine.clearInput();
            return;
        }
        gameState = 4;
        Engine.clearInput();
    }

    /**
     * startLoading replaces the state set here at once, so play begins only after loading with
     * target 2 finishes.
     */
    public static final void startLevelFromSelect(int selectedLevel) {
        Engine.clearInput();
        gameState = 14;
        score = 0;
        roundMode = 0;
        level = selectedLevel;
        startLoading(2);
    }

    public static final void drawLevelSelect() {
        int width = Engine.getWidth();
        int height = Engine.getHeight();
        int x = (width - Engine.getImageWidth("bg")) / 2;
        int y = (height - Engine.getImageHeight("bg")) / 2;
        Engine.drawImage("bg", x, y, 0);
        int game = ScreenManager.getScreenType();
        if (game == 0) {
            GameScene.drawMap();
        } else if (game == 1) {
            KoalaGame.drawMap();
        } else if (game == 2) {
            KoalaGame2.renderMap();
        } else if (game == 3) {
            ArcheryScreen.drawMap();
        }
        Engine.setSpritePosition("return", width - Engine.getSpriteWidth("return"),
                height - Engine.getSpriteHeight("return"));
        Engine.drawSprite("return", 0);
    }

    /**
     * Fetches the help text from the active module, restarts scrolling at the top and loads the
     * help images; the caller's state is restored when help closes.
     */
    public static final void openHelp(int returnState) {
        gameState = 6;
        helpReturnState = returnState;
        helpScroll = 0;
        helpAtEnd = false;
        int game = ScreenManager.getScreenType();
        if (game == 0) {
            helpText = GameScene.getHelpText();
        } else if (game == 1) {
            helpText = KoalaGame.getHelpText();
        } else if (game == 2) {
            helpText = KoalaGame2.helpText();
        } else if (game == 3) {
            helpText = ArcheryScreen.getHelpText();
        } else if (game == 4) {
            helpText = GameScreen.getHelpText();
        }
        loadHelpResources();
    }

    public static final void loadHelpResources() {
        helpBg = "bg";
        Engine.loadImage(imageDir, helpBg);
        helpArrow = "helplr";
        Engine.loadImage(imageDir, helpArrow);
        helpReturn = "return";
        Engine.createSprite(helpReturn, "button",
                Engine.getWidth() - ResourceTable.frameWidths[ResourceTable.findIndex("button")][2],
                Engine.getHeight() - ResourceTable.frameHeights[ResourceTable.findIndex("button")][2]);
        Engine.setSpriteAction(helpReturn, 2, -1);
    }

    /**
     * Keys are checked first: key 1 scrolls back, and key 2 scrolls forward unless the text end is
     * showing. Then a drag: moving more than 5 px down scrolls back one line and more than 5 px up
     * scrolls forward one, and clearing input makes the next drag start fresh. The return area
     * (bottom 40 px, as wide as the return sprite) and key 262144 are checked only when neither a
     * key nor a pair of drag points is present.
     */
    public static final void tickHelp() {
        if (Engine.isKeyPressed(1)) {
            helpScroll--;
            if (helpScroll < 0) {
                helpScroll = 0;
                return;
            }
        } else if (Engine.isKeyPressed(2)) {
            if (!helpAtEnd) {
                helpScroll++;
                return;
            }
        } else if (Engine.getPressPoint() != null && Engine.getTouchPoint() != null) {
            int startY = Engine.getPressPoint()[1];
            int currentY = Engine.getTouchPoint()[1];
            // Screen y grows downward, so a positive difference means the finger moved down.
            if (currentY - startY > 5) {
                helpScroll--;
                if (helpScroll < 0) {
                    helpScroll = 0;
                }
                Engine.clearInput();
                return;
            }
            if (startY - currentY > 5) {
                if (!helpAtEnd) {
                    helpScroll++;
                }
                Engine.clearInput();
                return;
            }
        } else {
            int returnW = Engine.getSpriteWidth(helpReturn);
            if (Engine.isTouched(Engine.getWidth() - returnW, Engine.getHeight() - 40, returnW, 40)
                    || Engine.isKeyPressed(262144)) {
                gameState = helpReturnState;
            }
            Engine.clearInput();
        }
    }

    /**
     * For screen types other than 3 and 4, arrows sit at both sides, the right one drawn with
     * transform 2, and the text goes inside the background unless the background overlaps the
     * arrows. With a 480 px screen, a 400 px background and a 30 px arrow, x is 40, so the text
     * starts at 42 with a width of 396. The help end counts as reached when drawTextBox returns
     * 1000 or more.
     */
    public static final void drawHelp() {
        int width = Engine.getWidth();
        int height = Engine.getHeight();
        int arrowH = Engine.getImageHeight(helpArrow);
        int bgW = Engine.getImageWidth(helpBg);
        int bgH = Engine.getImageHeight(helpBg);
        int x = (Engine.getWidth() - bgW) / 2;
        int y = (Engine.getHeight() - bgH) / 2;
        Engine.drawImage(helpBg, x, y, 0);
        if (ScreenManager.getScreenType() != 4 && ScreenManager.getScreenType() != 3) {
            int arrowW = Engine.getImageWidth(helpArrow);
            Engine.drawImage(helpArrow, 0, (height - arrowH) / 2, 0);
            Engine.drawImage(helpArrow, Engine.getWidth() - arrowW, (height - arrowH) / 2, 2);
            int textX = x > arrowW ? x + 2 : arrowW + 2;
            int textY = y > 5 ? y + 2 : 5;
            int textW = (x > arrowW ? bgW : width - arrowW * 2) - 4;
            int textH = y > 5 ? bgH - 4 : height - 10;
            helpAtEnd = Engine.drawTextBox(helpText, helpScroll, textX, textY, textW, textH, 1,
                    Engine.getFontHeight(), true) >= 1000;
        } else {
            helpAtEnd = Engine.drawTextBox(helpText, helpScroll, 5, 5, width - 10, height - 10, 1,
                    Engine.getFontHeight(), true) >= 1000;
        }
        Engine.drawSprite(helpReturn, 0);
    }

    /**
     * Resets scrolling, puts the confirm button at the bottom-left and remembers where to return;
     * a return state of -1 makes leaving reload the menu through loading instead.
     */
    public static final void openRanking(int returnState) {
        gameState = 7;
        rankReturnState = returnState;
        rankScroll = 0;
        Engine.setSpritePosition(sureButton, 0, Engine.getHeight() - Engine.getSpriteHeight(sureButton));
        loadRankingResources();
    }

    public static final void loadRankingResources() {
        rankBg = "bg";
        rankPanel = "topmenu";
        Engine.loadImage(imageDir, rankPanel);
        sureButton = "sure";
        Engine.createSprite(sureButton, "button", 0,
                Engine.getHeight() - ResourceTable.frameHeights[ResourceTable.findIndex("button")][3]);
        Engine.setSpriteAction(sureButton, 3, -1);
        // Only names the "return" sprite; the help and about loaders create it.
        returnButton = "return";
        rankTitle = "toptile";
        Engine.loadImage(imageDir, rankTitle);
        scoreLabel = "score";
        Engine.loadImage(imageDir, scoreLabel);
        rankingLabel = "ranking";
        Engine.loadImage(imageDir, rankingLabel);
        idLabel = "id";
        Engine.loadImage(imageDir, idLabel);
    }

    /**
     * Scrolling is limited to rankNames.length - 4, so with 12 names the top row can be at most 8.
     * Keys 1 and 2, or a drag of more than 5 px, scroll one row. Either bottom button, or key
     * 131072 or 262144, leaves the screen.
     */
    public static final void tickRankList() {
        int sureW = Engine.getSpriteWidth(sureButton);
        int returnW = Engine.getSpriteWidth(returnButton);
        if (Engine.isKeyPressed(1)) {
            rankScroll--;
            if (rankScroll < 0) {
                rankScroll = 0;
            }
        } else if (Engine.isKeyPressed(2)) {
            if (rankScroll < rankNames.length - 5 + 1) {
                rankScroll++;
            }
        } else if (Engine.getPressPoint() != null && Engine.getTouchPoint() != null && rankNames != null) {
            int startY = Engine.getPressPoint()[1];
            int currentY = Engine.getTouchPoint()[1];
            if (currentY - startY > 5) {
                rankScroll--;
                if (rankScroll < 0) {
                    rankScroll = 0;
                }
                Engine.clearInput();
            } else if (startY - currentY > 5) {
                if (rankScroll < rankNames.length - 5 + 1) {
                    rankScroll++;
                }
                Engine.clearInput();
            }
        }
        if (Engine.isTouched(0, Engine.getHeight() - 40, sureW, 40)
                || Engine.isTouched(Engine.getWidth() - returnW, Engine.getHeight() - 40, returnW, 40)
                || Engine.isKeyPressed(131072) || Engine.isKeyPressed(262144)) {
            // -1 comes from openRanking(-1) after a local upload; it reloads the menu instead of
            // returning to a fixed state.
            if (rankReturnState == -1) {
                startLoading(1);
            } else {
                gameState = rankReturnState;
            }
            Engine.clearInput();
        }
    }

    /**
     * Below the title the panel is split into three columns: rank, name 30 px right of the rank
     * header, and a six-digit score column placed one tenth of the panel width in from its right
     * edge. Row spacing shares the remaining panel height among rankRows rows. With a panel bottom
     * at 700, rows starting at 300, 5 rows and 20 px digits, the gap is (700 - 5 - 300) / 5 - 20 =
     * 59 px.
     */
    public static final void drawRankList() {
        Engine.drawImage(rankBg, (Engine.getWidth() - Engine.getImageWidth(rankBg)) / 2,
                (Engine.getHeight() - Engine.getImageHeight(rankBg)) / 2, 0);
        int panelW = Engine.getImageWidth(rankPanel);
        int panelH = Engine.getImageHeight(rankPanel);
        int panelX = (Engine.getWidth() - panelW) / 2;
        int panelY = (Engine.getHeight() - panelH) / 2;
        Engine.drawImage(rankPanel, panelX, panelY, 0);
        Engine.drawSprite(sureButton, 0);
        Engine.drawSprite(returnButton, 0);
        int titleW = Engine.getImageWidth(rankTitle);
        int titleH = Engine.getImageHeight(rankTitle);
        int y = panelY + 20;
        Engine.drawImage(rankTitle, (Engine.getWidth() - titleW) / 2, y, 0);
        y += titleH + 3;
        int rankingW = Engine.getImageWidth(rankingLabel);
        int rankingH = Engine.getImageHeight(rankingLabel);
        int digitW = Engine.getSpriteWidth(numFont1);
        int digitH = Engine.getSpriteHeight(numFont1);
        int rankX = panelX + panelW / 10;
        int nameX = rankX + rankingW + 30;
        int scoreX = panelX + panelW - panelW / 10 - 6 * digitW;
        Engine.drawImage(rankingLabel, rankX, y, 0);
        Engine.drawImage(idLabel, nameX, y, 0);
        Engine.drawImage(scoreLabel, scoreX, y, 0);
        y += rankingH + 5;
        // Rank numbers are centred under the rank header for a two-digit width.
        int numberX = rankX + (Engine.getImageWidth(rankingLabel) - Engine.getSpriteWidth(numFont1) * 2) / 2;
        int rowGap = (panelY + panelH - 5 - y) / rankRows - digitH;
        // the player's own entry goes on top of the first page
        if (rankScroll == 0 && playerRank != -1) {
            // Names too wide for the column are clipped, and a suffix is added when clipping
            // changed them.
            drawNumber(numFont3, playerRank, -1, numberX, y, true);
            String name = Engine.clipText(playerName, scoreX - nameX - Engine.getFontHeight(), Engine.getFontHeight());
            Engine.drawString(name + (name.equals(playerName) ? "" : "..."), nameX,
                    y + (Engine.getSpriteHeight(numFont3) - Engine.getFontHeight()) / 2, Engine.getFontHeight(), -65305);
            drawNumber(numFont1, playerScore, -1, scoreX, y, true);
            y += rowGap + digitH;
        }
        if (rankNames != null && rankScores != null) {
            // When the player's entry takes the first row, scrolled pages start one entry earlier
            // so that no list entry is skipped between pages.
            int index = rankScroll;
            if (playerRank != -1 && rankScroll > 0) {
                index--;
            }
            // Shows rankRows rows, one fewer when the player's entry is shown, and stops at the
            // end of either array; a null name ends the drawing.
            for (; index < rankScroll + rankRows - (playerRank != -1 ? 1 : 0)
                    && (index < rankNames.length && index < rankScores.length); index++) {
                if (rankNames[index] == null) {
                    return;
                }
                drawNumber(numFont1, index + 1, -1, numberX, y, true);
                String name = Engine.clipText(rankNames[index], scoreX - nameX - Engine.getFontHeight(),
                        Engine.getFontHeight());
                Engine.drawString(name + (name.equals(rankNames[index]) ? "" : "..."), nameX,
                        y + (Engine.getSpriteHeight(numFont1) - Engine.getLineHeight()) / 2, 0, 0);
                drawNumber(numFont1, rankScores[index], -1, scoreX, y, true);
                y += rowGap + digitH;
            }
        }
    }

    /**
     * Uses the same arrow image and return button as help.
     */
    public static final void loadAboutResources() {
        aboutBg = "bg";
        aboutArrow = "helplr";
        aboutReturn = "return";
        Engine.loadImage(imageDir, aboutArrow);
        Engine.createSprite(aboutReturn, "button",
                Engine.getWidth() - ResourceTable.frameWidths[ResourceTable.findIndex("button")][2],
                Engine.getHeight() - ResourceTable.frameHeights[ResourceTable.findIndex("button")][2]);
        Engine.setSpriteAction(aboutReturn, 2, -1);
    }

    /**
     * Uses the same drag scrolling as help and shares helpScroll and helpAtEnd with it. Returning
     * needs the bottom-right 40 px area or key 262144, which sets the state held in
     * aboutReturnState.
     */
    public static final void tickAbout() {
        if (Engine.getPressPoint() != null && Engine.getTouchPoint() != null) {
            int startY = Engine.getPressPoint()[1];
            int currentY = Engine.getTouchPoint()[1];
            if (currentY - startY > 5) {
                helpScroll--;
                if (helpScroll < 0) {
                    helpScroll = 0;
                }
                Engine.clearInput();
                return;
            }
            if (startY - currentY > 5) {
                if (!helpAtEnd) {
                    helpScroll++;
                }
                Engine.clearInput();
                return;
            }
        } else {
            int returnW = Engine.getSpriteWidth(aboutReturn);
            if (Engine.isTouched(Engine.getWidth() - returnW, Engine.getHeight() - 40, returnW, 40)
                    || Engine.isKeyPressed(262144)) {
                gameState = aboutReturnState;
            }
            Engine.clearInput();
        }
    }

    public static final void drawAbout() {
        int bgW = Engine.getImageWidth(aboutBg);
        int bgH = Engine.getImageHeight(aboutBg);
        int x = (Engine.getWidth() - bgW) / 2;
        int y = (Engine.getHeight() - bgH) / 2;
        Engine.drawImage(aboutBg, x, y, 0);
        int arrowW = Engine.getImageWidth(aboutArrow);
        Engine.drawImage(aboutArrow, 0, 0, 0);
        Engine.drawImage(aboutArrow, Engine.getWidth() - arrowW, 0, 2);
        Engine.drawSprite(aboutReturn, 0);
        helpAtEnd = Engine.drawTextBox(aboutText, 0, x > arrowW ? x + 2 : arrowW + 2, y > 5 ? y + 2 : 5,
                (x > arrowW ? bgW : Engine.getWidth() - arrowW * 2) - 4, y > 5 ? bgH - 4 : Engine.getHeight() - 10, 1,
                Engine.getFontHeight(), true) >= 1000;
    }

    /**
     * Shows the exit dialog. A yesState of -1 closes the program on Yes; any other value returns
     * to that state through a menu reload.
     */
    public static final void openExitConfirm(int yesState, int noState) {
        gameState = 24;
        exitYesState = yesState;
        exitNoState = noState;
        loadExitResources();
    }

    public static final void loadExitResources() {
        exitBg = "bg";
        exitTip = "exittip";
        Engine.loadImage(imageDir, exitTip);
        toMenuTip = "tomainmenutip";
        Engine.loadImage(imageDir, toMenuTip);
        yesButton = "yes";
        Engine.createSprite(yesButton, "button", 0,
                Engine.getHeight() - ResourceTable.frameHeights[ResourceTable.findIndex("button")][4]);
        Engine.setSpriteAction(yesButton, 4, -1);
        noButton = "no";
        Engine.createSprite(noButton, "button",
                Engine.getWidth() - ResourceTable.frameWidths[ResourceTable.findIndex("button")][5],
                Engine.getHeight() - ResourceTable.frameHeights[ResourceTable.findIndex("button")][5]);
        Engine.setSpriteAction(noButton, 5, -1);
    }

    /**
     * Yes is the bottom-left 40 px area or key 131072, and No is the bottom-right area or key
     * 262144. Yes with -1 saves the volume before Display2.onDestroy. Otherwise startLoading
     * replaces the state just set, and the menu is reached after loading target 1.
     */
    public static final void tickGameExit() {
        int yesW = Engine.getSpriteWidth(yesButton);
        int noW = Engine.getSpriteWidth(noButton);
        if (!Engine.isTouched(0, Engine.getHeight() - 40, yesW, 40) && !Engine.isKeyPressed(131072)) {
            if (Engine.isTouched(Engine.getWidth() - noW, Engine.getHeight() - 40, noW, 40)
                    || Engine.isKeyPressed(262144)) {
                gameState = exitNoState;
            }
        } else if (exitYesState == -1) {
            // The volume is written before the program closes, so loadVolume finds it on the next
            // start.
            saveVolume();
            Display2.onDestroy();
        } else {
            gameState = exitYesState;
            startLoading(1);
            Engine.stopSounds();
            Engine.playSound(0, 0);
        }
        Engine.clearInput();
    }

    public static final void drawGameExit() {
        Engine.drawImage(exitBg, (Engine.getWidth() - Engine.getImageWidth(exitBg)) / 2,
                (Engine.getHeight() - Engine.getImageHeight(exitBg)) / 2, 0);
        String tip = exitYesState == -1 ? exitTip : toMenuTip;
        int tipW = Engine.getImageWidth(tip);
        int tipH = Engine.getImageHeight(tip);
        Engine.drawImage(tip, (Engine.getWidth() - tipW) / 2, (Engine.getHeight() - tipH) / 2, 0);
        Engine.drawSprite(yesButton, 0);
        Engine.drawSprite(noButton, 0);
    }

    public static final void openGameMenu() {
        gameState = 12;
    }

    public static final void loadGameMenuResources() {
        gameMenuBg = "bg";
        gameMenuFrame = "gamemenu1";
        Engine.loadImage(imageDir, gameMenuFrame);
        gameMenuItems = "gamemenu2";
        Engine.loadImage(imageDir, gameMenuItems);
        gameMenuSelected = "gamemenu22";
        Engine.loadImage(imageDir, gameMenuSelected);
    }

    /**
     * The item image holds five equal rows: with a 250 px height each row is 50 px, and a touch at
     * y + 120 picks row 2 (help). Because && binds tighter than ||, each branch fires on a
     * confirming key at that index or on a touch on that row. Keys 1 and 2 move the highlight with
     * wrapping.
     */
    public static final void tickGameMenu() {
        int itemsW = Engine.getImageWidth(gameMenuItems);
        int itemsH = Engine.getImageHeight(gameMenuItems);
        int itemH = itemsH / 5;
        int x = (Engine.getWidth() - itemsW) / 2;
        int y = (Engine.getHeight() - itemsH) / 2;
        boolean confirmed = false;
        if (Engine.isKeyPressed(1)) {
            gameMenuIndex--;
            if (gameMenuIndex < 0) {
                gameMenuIndex = gameMenuCount - 1;
            }
        } else if (Engine.isKeyPressed(2)) {
            gameMenuIndex++;
            if (gameMenuIndex >= gameMenuCount) {
                gameMenuIndex = 0;
            }
        } else if (Engine.isKeyPressed(65536)) {
            confirmed = true;
        }
        if (confirmed && gameMenuIndex == 0 || Engine.isTouched(x, y, itemsW, itemH)) {
            gameState = 14;
        } else if (confirmed && gameMenuIndex == 1 || Engine.isTouched(x, y + itemH, itemsW, itemH)) {
            openSoundSettings(12);
        } else if (confirmed && gameMenuIndex == 2 || Engine.isTouched(x, y + 2 * itemH, itemsW, itemH)) {
            openHelp(12);
        } else if (confirmed && gameMenuIndex == 3 || Engine.isTouched(x, y + 3 * itemH, itemsW, itemH)) {
            openRanking(12);
        } else if (confirmed && gameMenuIndex == 4 || Engine.isTouched(x, y + 4 * itemH, itemsW, itemH)) {
            openExitConfirm(4, 12);
        }
        Engine.clearInput();
    }

    public static final void drawGameMenu() {
        Engine.drawImage(gameMenuBg, (Engine.getWidth() - Engine.getImageWidth(gameMenuBg)) / 2,
                (Engine.getHeight() - Engine.getImageHeight(gameMenuBg)) / 2, 0);
        int frameW = Engine.getImageWidth(gameMenuFrame);
        int frameH = Engine.getImageHeight(gameMenuFrame);
        Engine.drawImage(gameMenuFrame, (Engine.getWidth() - frameW) / 2, (Engine.getHeight() - frameH) / 2, 0);
        int itemsW = Engine.getImageWidth(gameMenuItems);
        int itemsH = Engine.getImageHeight(gameMenuItems);
        Engine.drawImage(gameMenuItems, (Engine.getWidth() - itemsW) / 2, (Engine.getHeight() - itemsH) / 2, 0);
        // Copies the matching row strip of the selected-state image over the same row, using the
        // same split into fifths of the height as tickGameMenu.
        Engine.drawRegion(gameMenuSelected, 0, gameMenuIndex * itemsH / 5, itemsW, itemsH / 5, 0,
                (Engine.getWidth() - itemsW) / 2, (Engine.getHeight() - itemsH) / 2 + gameMenuIndex * itemsH / 5, 0);
    }

    public static final void setControlsVisible(boolean visible) {
        controlsVisible = visible;
    }

    /**
     * Ignored while the controls are hidden or the level intro shows. The hit area is the
     * bottom-right 40 px strip, as wide as the menu button sprite, or key 262144. It pauses the
     * level, builds the word sprite that tickPause watches and stops sound.
     */
    private static boolean checkPauseButton() {
        if (!controlsVisible) {
            return false;
        }
        int menuW = ResourceTable.frameWidths[ResourceTable.findIndex("menu")][0];
        int menuH = ResourceTable.frameHeights[ResourceTable.findIndex("menu")][0];
        int buttonW = Engine.getSpriteWidth(menuButton);
        if (!showingLevelIntro && (Engine.isTouched(Engine.getWidth() - buttonW, Engine.getHeight() - 40, buttonW, 40)
                || Engine.isKeyPressed(262144))) {
            gameState = 16;
            openPause();
            Engine.createSprite(menuWordSprite, "menu", (Engine.getWidth() - menuW) / 2, Engine.getHeight() - menuH);
            Engine.setSpriteAction(menuWordSprite, 0, -1);
            Engine.stopSounds();
            Engine.clearInput();
            return true;
        }
        return false;
    }

    /**
     * The bottom-left area sized by button frame 0, or key 131072, opens the in-game menu and
     * loads its images; hidden controls or the level intro block it.
     */
    private static boolean checkMenuButton() {
        if (!controlsVisible) {
            return false;
        }
        int buttonW = ResourceTable.frameWidths[ResourceTable.findIndex("button")][0];
        int buttonH = ResourceTable.frameHeights[ResourceTable.findIndex("button")][0];
        if (!showingLevelIntro && (Engine.isTouched(0, Engine.getHeight() - buttonH, buttonW, buttonH)
                || Engine.isKeyPressed(131072))) {
            openGameMenu();
            loadGameMenuResources();
            Engine.clearInput();
            return true;
        }
        return false;
    }

    /**
     * Each live entry loses one frame and rises 5 px, so an entry started with 20 frames rises 100
     * px before it disappears.
     */
    private static void updateFloatingNumbers() {
        for (int i = 0; i < floatingNumbers.length; i++) {
            if (floatingNumbers[i][0] > 0) {
                floatingNumbers[i][0]--;
                floatingNumbers[i][4] -= 5;
            }
        }
    }

    /**
     * Closes the intro once time exceeds maxSeconds (with 5, when time reaches 6), or on the
     * bottom-right sure area or key 65536 or 262144. Both paths zero the clock. The touch and key
     * path also clears input before tickGame's pause check runs, and that check also watches key
     * 262144.
     */
    private static void updateLevelIntro(int maxSeconds) {
        int sureW = Engine.getSpriteWidth(sureButton);
        if (time > maxSeconds && showingLevelIntro) {
            time = 0;
            showingLevelIntro = false;
        }
        if (showingLevelIntro && (Engine.isTouched(Engine.getWidth() - sureW, Engine.getHeight() - 40, sureW, 40)
                || Engine.isKeyPressed(65536) || Engine.isKeyPressed(262144))) {
            showingLevelIntro = false;
            time = 0;
            Engine.clearInput();
        }
    }

    /**
     * Adds at most one second per call and restarts the interval from now, so a 2.5 s gap between
     * ticks counts as one second.
     */
    private static void updateClock() {
        if (Engine.currentTime() - lastSecondTime >= 1000L) {
            lastSecondTime = Engine.currentTime();
            time++;
            secondTicked = true;
        }
    }

    public static final boolean isSecondTicked() {
        return secondTicked;
    }

    /**
     * Loads the in-game overlay assets and randomises the scenery. On a 480x800 screen the sun's x
     * is 288 + random(162) and its y is 30 + random(103). The first five cloud slots get a random
     * type, an x across the screen and a y from 20 up to cloudHeight; the other three start free.
     * All five birds start placed, none free.
     */
    public static final void loadGameResources() {
        levelShowImage = "levelshow";
        Engine.loadImage(imageDir, levelShowImage);
        menuButton = "menu";
        Engine.createSprite(menuButton, "button", 0,
                Engine.getHeight() - ResourceTable.frameHeights[ResourceTable.findIndex("button")][0]);
        Engine.setSpriteAction(menuButton, 0, -1);
        pauseButton = "pause";
        Engine.createSprite(pauseButton, "button",
                Engine.getWidth() - ResourceTable.frameWidths[ResourceTable.findIndex("button")][1],
                Engine.getHeight() - ResourceTable.frameHeights[ResourceTable.findIndex("button")][1]);
        Engine.setSpriteAction(pauseButton, 1, -1);
        levelInfo = "levelinfo";
        Engine.loadImage(imageDir, levelInfo);
        Engine.loadImage(imageDir, "levelinfo1");
        timeScoreSprite = "timescore";
        Engine.createSprite(timeScoreSprite, "timescore", 0, 0);
        Engine.setSpriteAction(timeScoreSprite, 0, -1);
        cloudImages[0] = "cloud0";
        Engine.loadImage(imageDir, cloudImages[0]);
        cloudImages[1] = "cloud1";
        Engine.loadImage(imageDir, cloudImages[1]);
        cloudImages[2] = "cloud2";
        Engine.loadImage(imageDir, cloudImages[2]);
        cloudImages[3] = "cloud3";
        Engine.loadImage(imageDir, cloudImages[3]);
        sunImage = "sun";
        Engine.loadImage(spdir, sunImage);
        birdImage = "bird";
        Engine.loadImage(imageDir, birdImage);
        // Clouds and birds use the upper two fifths of the screen: 320 px on an 800 px screen.
        cloudHeight = screenH * 2 / 5;
        birdHeight = screenH * 2 / 5;
        sunPos[0] = screenW * 3 / 5 + Engine.random(screenW * 2 / 5 - 30);
        sunPos[1] = 30 + Engine.random(screenH / 6 - 30);
        clouds = new int[8][3];
        int count = 0;
        for (int i = 0; i < clouds.length; i++) {
            if (count < 5) {
                int type = Engine.random(4);
                clouds[i][0] = type;
                clouds[i][1] = Engine.random(screenW);
                clouds[i][2] = 20 + Engine.random(cloudHeight - 20);
            } else {
                clouds[i][0] = -1;
            }
            count++;
        }
        birds = new int[5][2];
        for (int i = 0; i < birds.length; i++) {
            birds[i][0] = Engine.random(screenW);
            birds[i][1] = Engine.random(birdHeight);
        }
        Engine.createSprite("timecount", "timecount", 0, 0);
        Engine.setSpritePosition("timecount", (Engine.getWidth() - Engine.getSpriteWidth("timecount")) / 2,
                (Engine.getHeight() - Engine.getSpriteHeight("timecount")) / 2);
    }

    /**
     * Runs a level frame in a fixed order: intro, pause and menu buttons, floating numbers, clock,
     * scenery, then the module. The button checks' results are not used, so the module update
     * still runs on the tick that opens pause or the menu.
     */
    public static final void tickGame() {
        updateLevelIntro(5);
        checkPauseButton();
        checkMenuButton();
        updateFloatingNumbers();
        updateClock();
        updateScenery(secondTicked);
        int game = ScreenManager.getScreenType();
        if (game == 0) {
            GameScene.update(tutorialMode);
        } else if (game == 1) {
            KoalaGame.updateGame(tutorialMode);
        } else if (game == 2) {
            KoalaGame2.update(tutorialMode);
        } else if (game == 3) {
            ArcheryScreen.update(tutorialMode);
        } else if (game == 4) {
            GameScreen.update(tutorialMode);
        }
        secondTicked = false;
    }

    /**
     * The background comes first, then the scenery under the module's scene, except for screen
     * type 3, whose scene is drawn before the scenery. The clock, buttons, floating numbers and
     * intro panel are drawn last so that they stay on top.
     */
    public static final void drawGame() {
        Engine.drawImage(gameBg, (Engine.getWidth() - Engine.getImageWidth(gameBg)) / 2,
                (Engine.getHeight() - Engine.getImageHeight(gameBg)) / 2, 0);
        int game = ScreenManager.getScreenType();
        if (game == 0) {
            drawScenery();
            GameScene.draw();
        } else if (game == 1) {
            drawScenery();
            KoalaGame.drawScene();
        } else if (game == 2) {
            drawScenery();
            KoalaGame2.render();
        } else if (game == 3) {
            ArcheryScreen.draw();
            drawScenery();
        } else if (game == 4) {
            drawScenery();
            GameScreen.draw();
        }
        drawTimeScore(time);
        drawControls();
        drawFloatingNumbers();
        drawLevelIntro();
    }

    /**
     * On the tick a new second starts at 3 past a multiple of 20 (3, 23, 43 …), 1 + random(3) free
     * cloud slots are filled just past the right edge. Every live cloud moves 1 px left per tick
     * and is freed below x = -100. Birds follow the same scheme every 25 seconds, 2 + random(3) at
     * a time, moving 3 px per tick.
     */
    public static final void updateScenery(boolean newSecond) {
        int width = Engine.getWidth();
        if (newSecond && time % 20 == 3) {
            int toAdd = 1 + Engine.random(3);
            for (int i = 0; i < clouds.length; i++) {
                if (clouds[i][0] == -1) {
                    int type = Engine.random(4);
                    clouds[i][0] = type;
                    clouds[i][1] = width + Engine.random(100);
                    clouds[i][2] = 40 + Engine.random(cloudHeight - 40);
                    if (--toAdd <= 0) {
                        break;
                    }
                }
            }
        }
        for (int i = 0; i < clouds.length; i++) {
            if (clouds[i][0] != -1) {
                clouds[i][1]--;
                if (clouds[i][1] < -100) {
                    clouds[i][0] = -1;
                }
            }
        }
        if (newSecond && time % 25 == 3) {
            int toAdd = 2 + Engine.random(3);
            for (int i = 0; i < birds.length; i++) {
                if (birds[i][0] == -100) {
                    birds[i][0] = width + Engine.random(100);
                    birds[i][1] = 50 + Engine.random(birdHeight - 50);
                    if (--toAdd <= 0) {
                        break;
                    }
                }
            }
        }
        for (int i = 0; i < birds.length; i++) {
            if (birds[i][0] != -100) {
                birds[i][0] -= 3;
                // A bird that passes x = -100 is set to exactly -100, which both parks it and
                // marks its slot free.
                if (birds[i][0] < -100) {
                    birds[i][0] = -100;
                }
            }
        }
    }

    public static final void drawScenery() {
        Engine.drawImage(sunImage, sunPos[0], sunPos[1], 0);
        for (int i = 0; i < clouds.length; i++) {
            if (clouds[i][0] != -1) {
                Engine.drawImage(cloudImages[clouds[i][0]], clouds[i][1], clouds[i][2], 0);
            }
        }
        for (int i = 0; i < birds.length; i++) {
            if (birds[i][0] != -100) {
                Engine.drawImage(birdImage, birds[i][0], birds[i][1], 0);
            }
        }
    }

    /**
     * Shows minutes and seconds as two padded digits each, with digit frame 11 between them, and
     * the score padded to six digits near the right edge. For 125 seconds it draws 02, the
     * separator, then 05; during the intro the clock shows 0. Frame 1 of the label sprite is the
     * time label and frame 0 the score label.
     */
    public static final void drawTimeScore(int seconds) {
        int digitW = Engine.getSpriteWidth(numFont1);
        int digitH = Engine.getSpriteHeight(numFont1);
        if (showingLevelIntro) {
            seconds = 0;
        }
        int minutes = seconds / 60;
        int secs = seconds % 60;
        int labelW = Engine.getSpriteWidth(timeScoreSprite);
        int labelH = Engine.getSpriteHeight(timeScoreSprite);
        // The clock block (label plus five glyph widths for minutes, separator and seconds) is
        // centred horizontally, 5 px from the top.
        int x = (Engine.getWidth() - (digitW * 5 + labelW)) / 2;
        Engine.setSpriteFrame(timeScoreSprite, 0, 1);
        Engine.setSpritePosition(timeScoreSprite, x, 5);
        Engine.drawSprite(timeScoreSprite, 0);
        int minutesW = drawNumber(numFont1, minutes, 2, x + labelW, 5 + (labelH - digitH) / 2, true);
        int offset = minutesW + drawDigit(numFont1, 11, x + labelW + minutesW, 5 + (labelH - digitH) / 2);
        drawNumber(numFont1, secs, 2, x + labelW + offset, 5 + (labelH - digitH) / 2, true);
        Engine.setSpriteFrame(timeScoreSprite, 0, 0);
        int scoreLabelW = Engine.getSpriteWidth(timeScoreSprite);
        int scoreX = Engine.getWidth() - digitW * 6 - scoreLabelW - 3;
        Engine.setSpritePosition(timeScoreSprite, scoreX, 5);
        Engine.drawSprite(timeScoreSprite, 0);
        drawNumber(numFont1, score, 6, scoreX + scoreLabelW + 3, 5 + (labelH - digitH) / 2, true);
    }

    /**
     * Buttons show only during play without the intro. Level play outside the tutorial also shows
     * a stage badge: level 7 gives stage (7 - 1) / 5 + 1 = 2 and sub-level (7 - 1) % 5 + 1 = 2,
     * drawn with digit frame 10 between them.
     */
    public static final void drawControls() {
        if (!controlsVisible) {
            return;
        }
        if (gameState == 14 && !showingLevelIntro) {
            Engine.drawSprite(menuButton, 0);
            Engine.drawSprite(pauseButton, 0);
            if (roundMode == 0 && !tutorialMode) {
                int digitW = Engine.getSpriteWidth(numFont1);
                int digitH = Engine.getSpriteHeight(numFont1);
                int infoW = Engine.getImageWidth(levelInfo);
                int infoH = Engine.getImageHeight(levelInfo);
                int x = (Engine.getWidth() - infoW) / 2;
                int y = Engine.getHeight() - infoH;
                Engine.drawImage(levelInfo, x, y, 0);
                int stage = (level - 1) / 5 + 1;
                int subLevel = (level - 1) % 5 + 1;
                int numX = x + (infoW / 2 - digitW * 3 / 2);
                int numY = y + (infoH - digitH) / 2;
                int dashX = numX + drawNumber(numFont1, stage, -1, numX, numY, true);
                int subX = dashX + drawDigit(numFont1, 10, dashX, numY);
                drawNumber(numFont1, subLevel, -1, subX, numY, true);
            }
        }
    }

    /**
     * Style 0 uses numFont3 and other styles numFont4. A non-negative value is prefixed with digit
     * frame 10, while a negative one switches to numFont3 with frame 12. The number itself is
     * drawn without a sign, and style 1 appends frame 11.
     */
    public static final void drawFloatingNumbers() {
        for (int i = 0; i < floatingNumbers.length; i++) {
            if (floatingNumbers[i][0] != 0) {
                int x = floatingNumbers[i][3];
                int y = floatingNumbers[i][4];
                String font = floatingNumbers[i][1] == 0 ? numFont3 : numFont4;
                if (floatingNumbers[i][2] >= 0) {
                    drawDigit(font, 10, x, y);
                } else {
                    font = numFont3;
                    drawDigit(font, 12, x, y);
                }
                int numX = x + Engine.getSpriteWidth(font);
                int endX = numX + drawNumber(font, floatingNumbers[i][2], -1, numX, y, true);
                if (floatingNumbers[i][1] == 1) {
                    drawDigit(font, 11, endX, y);
                }
            }
        }
    }

    /**
     * Shown only in level play. The panel shows the stage and sub-level like the bottom badge,
     * then the module's own intro, then the sure button in the bottom-right corner that
     * updateLevelIntro listens to.
     */
    private static void drawLevelIntro() {
        if (roundMode != 1 && showingLevelIntro) {
            String panel = panelImage;
            int panelW = Engine.getImageWidth(panel);
            int panelH = Engine.getImageHeight(panel);
            int panelX = (Engine.getWidth() - panelW) / 2;
            int panelY = (Engine.getHeight() - panelH) / 2;
            Engine.drawImage(panel, panelX, panelY, 0);
            int showW = Engine.getImageWidth(levelShowImage);
            int showH = Engine.getImageHeight(levelShowImage);
            int showX = panelX + (panelW - showW) / 2;
            int showY = panelY + panelH / 10;
            Engine.drawImage(levelShowImage, showX, showY, 0);
            String font = numFont1;
            int digitW = Engine.getSpriteWidth(font);
            int digitH = Engine.getSpriteHeight(font);
            int stage = (level - 1) / 5 + 1;
            int subLevel = (level - 1) % 5 + 1;
            int numX = showX + showW / 2 - digitW * 3 / 2;
            int numY = showY + (showH - digitH) / 2;
            int dashX = numX + drawNumber(font, stage, -1, numX, numY, true);
            drawNumber(font, subLevel, -1, dashX + drawDigit(font, 10, dashX, numY), numY, true);
            int game = ScreenManager.getScreenType();
            if (game == 0) {
                GameScene.drawLevelIntro();
            } else if (game == 1) {
                KoalaGame.drawLevelIntro();
            } else if (game == 2) {
                KoalaGame2.renderLevelIntro();
            } else if (game == 3) {
                ArcheryScreen.drawLevelIntro();
            } else if (game == 4) {
                GameScreen.drawHint();
            }
            String sure = sureButton;
            Engine.setSpritePosition(sure, Engine.getWidth() - Engine.getSpriteWidth(sure),
                    Engine.getHeight() - Engine.getSpriteHeight(sure));
            Engine.drawSprite(sure, 0);
        }
    }

    /**
     * Both checkPauseButton and onPause call this, so the pause image is loaded each time pause
     * opens.
     */
    public static final void openPause() {
        gameState = 16;
        pauseImage = "pause";
        Engine.loadImage(imageDir, pauseImage);
    }

    /**
     * The word sprite spans the bottom 40 px at screen centre; touching it or key 65536 resumes
     * play and restarts sound 1.
     */
    public static final void tickPause() {
        int menuW = ResourceTable.frameWidths[ResourceTable.findIndex("menu")][0];
        if (Engine.isTouched((Engine.getWidth() - menuW) / 2, Engine.getHeight() - 40, menuW, 40)
                || Engine.isKeyPressed(65536)) {
            Engine.playSound(1, 0);
            gameState = 14;
        }
        Engine.clearInput();
    }

    /**
     * Redraws the frozen game frame behind the pause image; nothing advances while paused.
     */
    public static final void drawPause() {
        drawGame();
        int pauseW = Engine.getImageWidth(pauseImage);
        int pauseH = Engine.getImageHeight(pauseImage);
        Engine.drawImage(pauseImage, (Engine.getWidth() - pauseW) / 2, (Engine.getHeight() - pauseH) / 2, 0);
        Engine.drawSprite(menuWordSprite, 0);
    }

    /**
     * Records the start time for the two-second banner and loads it; drawWin keeps the frozen game
     * underneath.
     */
    public static final void openWin() {
        gameState = 18;
        winTime = Engine.currentTime();
        loadWinImage();
    }

    public static final void loadWinImage() {
        winImage = "win";
        Engine.loadImage(imageDir, winImage);
    }

    /**
     * Two seconds after openWin, the result screen opens as a win.
     */
    public static final void winAnimateTime() {
        if (Engine.currentTime() - winTime >= 2000L) {
            openResult(0);
        }
    }

    /**
     * Chooses the charge from the selected game when a game has been chosen; otherwise the
     * previous payGameIndex is kept. Building the text may fetch new charge details.
     */
    public static final void openPayment() {
        if (gameChosen == 1 && selectedGame == 0) {
            payGameIndex = 0;
        } else if (gameChosen == 1 && selectedGame == 1) {
            payGameIndex = 1;
        }
        gameState = 36;
        payState = 30;
        payText = buildPayText(gameNames[payGameIndex], payGameIndex, feeAmount);
    }

    /**
     * Each sub-state clears the screen and draws fixed text: the offer with its soft-key labels, a
     * sending notice, a success page, or a failure notice with a return label.
     */
    public static final void drawPayment() {
        payDrawing = 1;
        switch (payState) {
            case 30:
                Engine.fillRect(0, 0, 0, Engine.getWidth(), Engine.getHeight());
                Engine.drawString("\u70b9\u64ad", 3, Engine.getHeight() - 18, 16, 16777215);
                Engine.drawString("\u8fd4\u56de", Engine.getWidth() - 32, Engine.getHeight() - 20, 16, 16777215);
                Engine.drawTextBox(payText, 0, 0, 0, Engine.getWidth(), Engine.getHeight(), 0, 8, true);
                break;
            case 33:
                Engine.fillRect(0, 0, 0, Engine.getWidth(), Engine.getHeight());
                Engine.drawString("\u77ed\u4fe1\u53d1\u9001\u4e2d\uff0c\u8bf7\u7a0d\u540e", Engine.getWidth() / 2 - 80,
                        Engine.getHeight() / 2, 16, 16777215);
                break;
            case 35:
                Engine.fillRect(0, 0, 0, Engine.getWidth(), Engine.getHeight());
                Engine.drawTextBox(
                        "\u60a8\u5df2\u6210\u529f\u8d2d\u4e70\u5267\u60c5\u6536\u8d39\uff0cExample\u795d\u60a8\u6e38\u620f\u6109\u5feb\uff01",
                        0, 20, Engine.getHeight() / 2 - 20, Engine.getWidth() - 20, Engine.getHeight() - 15, 0, 8, true);
                Engine.drawString("\u7ee7\u7eed", 0, Engine.getHeight() - 20, 16, 16777215);
                break;
            case 38:
                Engine.fillRect(0, 0, 0, Engine.getWidth(), Engine.getHeight());
                Engine.drawString("\u53d1\u9001\u5931\u8d25\uff0c\u8bf7\u8fd4\u56de", Engine.getWidth() / 2 - 80,
                        Engine.getHeight() / 2, 16, 16777215);
                Engine.drawString("\u8fd4\u56de", Engine.getWidth() - 32, Engine.getHeight() - 20, 16, 16777215);
                break;
            default:
                break;
        }
        payDrawing = 0;
    }

    /**
     * In sub-state 30, key 131072 or the bottom-left 40x20 area starts sending, and key 262144 or
     * the bottom-right area returns to game select. The free message goes first when one exists
     * and none has been sent; an existing sender is reused.
     */
    public static final void tickPayment() {
        switch (payState) {
            case 30:
                if (!GameCanvas.consumeKeyPress(131072) && !Engine.isTouched(0, Engine.getHeight() - 20, 40, 20)) {
                    if (!GameCanvas.consumeKeyPress(262144)
                            && !Engine.isTouched(Engine.getWidth() - 40, Engine.getHeight() - 20, 40, 20)) {
                        break;
                    }
                    gameState = 1;
                    initGameSelect();
                    return;
                }
                GameCanvas.clearKeyFlags();
                if (smsSender == null) {
                    if (hasFreeMessage && freeSent == 0) {
                        smsSender = new SmsSender(freeNumber, freeMessage, 1);
                    } else {
                        smsSender = new SmsSender(payNumber, payMessage, 1);
                    }
                }
                smsSender.startSending();
                payState = 33;
                Engine.clearInput();
                return;
            case 33:
                // Waits until the sender stops. Result 0 counts the message (the free one in
                // freeSent, paid ones in messagesSent) and stores the progress; any other result
                // shows the failure page.
                if (smsSender != null && !smsSender.running) {
                    if (smsSender.result == 0) {
                        if (hasFreeMessage && freeSent == 0) {
                            hasFreeMessage = false;
                            freeSent++;
                            saveChargeRecord(chargeStoreName, payGameIndex);
                            payText = buildPayText(gameNames[payGameIndex], payGameIndex, feeAmount);
                            payState = 35;
                        } else {
                            messagesSent++;
                            saveChargeRecord(chargeStoreName, payGameIndex);
                            payState = 35;
                        }
                    } else {
                        payState = 38;
                    }
                    smsSender = null;
                    return;
                }
                break;
            case 35:
                if (!GameCanvas.consumeKeyPress(131072) && !Engine.isTouched(0, Engine.getHeight() - 20, 40, 20)) {
                    break;
                }
                // Once every paid message is sent, the pending record is deleted, the permanent
                // paid flag is written and play continues: the next level in level play, a new
                // load in challenge. With 2 messages, the first success returns to the offer with
                // updated counts and the second one unlocks.
                if (messagesSent >= messageCount) {
                    deleteChargeRecord(chargeStoreName, payGameIndex);
                    if (gameChosen == 1 && selectedGame == 0) {
                        saveGame0Fee();
                        game0Paid = true;
                        if (roundMode == 0) {
                            nextLevel();
                            return;
                        }
                        if (roundMode == 1) {
                            startLoading(2);
                            return;
                        }
                        break;
                    }
                    if (gameChosen == 1 && selectedGame == 1) {
                        saveGame1Fee();
                        game1Paid = true;
                        if (roundMode == 0) {
                            nextLevel();
                            return;
                        }
                        if (roundMode == 1) {
                            startLoading(2);
                            return;
                        }
                    }
                    break;
                }
                // Not everything is paid yet, so the screen goes back to the offer with counts
                // refreshed for the next message.
                payState = 30;
                payText = buildPayText(gameNames[payGameIndex], payGameIndex, feeAmount);
                Engine.clearInput();
                return;
            case 38:
                if (!GameCanvas.consumeKeyPress(262144)
                        && !Engine.isTouched(Engine.getWidth() - 40, Engine.getHeight() - 20, 40, 20)) {
                    break;
                }
                // After a failed send, returning goes to game select; the charge record keeps any
                // earlier progress.
                gameState = 1;
                initGameSelect();
                break;
            case 40:
                return;
            default:
                break;
        }
    }

    /**
     * When no pending record exists for gameIndex, new details are requested from
     * ChargeCodes.createPayment with a fee type chosen from payGameIndex, and a null free code
     * means there is no free message. The text then gives the per-message price and the sent and
     * remaining counts. With 2 paid messages plus a free one, after only the free one is sent:
     * sent 1 + 0 = 1, remaining 2 + 1 - 0 - 1 = 2.
     */
    public static final String buildPayText(String name, int gameIndex, int price) {
        StringBuffer buffer = new StringBuffer();
        String appId = "100";
        String channelId = "200";
        String priceText = "" + price;
        String productId = "300";
        // A stored record means a charge is already in progress, so its counts and messages are
        // reused instead of requesting new ones.
        if (!loadChargeRecord(chargeStoreName, gameIndex)) {
            String feeType = null;
            switch (payGameIndex) {
                case 0:
                    feeType = "00";
                    break;
                case 1:
                    feeType = "01";
                    break;
                case 2:
                    feeType = "03";
                    break;
                case 3:
                    feeType = "04";
                    break;
                case 4:
                    feeType = "02";
                    break;
                default:
                    break;
            }
            SmsReply info = ChargeCodes.createPayment(appId, channelId, feeType, productId, priceText);
            freeMessage = info.freeCode;
            if (freeMessage == null) {
                hasFreeMessage = false;
            } else {
                hasFreeMessage = true;
            }
            freeSent = 0;
            freeNumber = info.freeDest;
            feeCode = info.feePerSms;
            messageCount = (byte) info.smsCount;
            payMessage = info.smsCode;
            payNumber = info.smsDest;
            payDescription = info.smsDesc;
        }
        buffer.append("\u77ed\u4fe1\u70b9\u64ad\uff0c\u60a8\u5c06\u83b7\u53d6");
        buffer.append(name);
        buffer.append(",\u4fe1\u606f\u8d39");
        // This is integer division: a price of 4 over 3 messages reports 1 per message.
        buffer.append(price / messageCount);
        buffer.append("\u5143/\u6761\uff0c\u5171");
        buffer.append(messageCount);
        buffer.append("\u6761\uff0c");
        buffer.append("\u5408\u8ba1");
        buffer.append(price
                + "\u5143\uff0c\u4e0d\u542b\u901a\u4fe1\u8d39\u3002\u70b9\u51fb\u201d\u70b9\u64ad\u201c\u5f00\u59cb\u4eab\u53d7\u670d\u52a1\uff0c\u8fd4\u56de\u5219\u4e0d\u6263\u8d39\u3002");
        buffer.append("\u5ba2\u670d\u7535\u8bdd\uff1a000-0000000\n");
        // After the first paid message, the stored description's first four characters are
        // replaced by a fixed prefix.
        buffer.append((messagesSent == 0 ? payDescription
                : "\u6b22\u8fce\u60a8\u7ee7\u7eed" + payDescription.substring(4)) + "\n");
        buffer.append("\u60a8\u5df2\u7ecf\u53d1\u9001");
        buffer.append(hasFreeMessage ? freeSent + messagesSent : (int) messagesSent);
        buffer.append("\u6761\u77ed\u4fe1\uff0c\u8fd8\u9700\u53d1\u9001");
        buffer.append(hasFreeMessage ? messageCount + 1 - messagesSent - freeSent : messageCount - messagesSent);
        buffer.append("\u6761\u77ed\u4fe1");
        if (hasFreeMessage) {
            buffer.append("\uff0c\u7b2c\u4e00\u6761\u514d\u8d39\u77ed\u4fe1\u662f\u7528\u6765\u63a5\u6536\u514d\u8d39\u4fe1\u606f\u3002");
        } else {
            buffer.append("\u3002");
        }
        buffer.append("\n");
        return buffer.toString();
    }

    // record layout: game index, free-message flag [, free count, free message, free number],
    // sent count, message count, fee code, message, number, description
    public static final void saveChargeRecord(String storeName, int gameIndex) {
        // Scans records from id 1 until one reads null. A record for this game is rewritten in
        // place, keeping its stored strings and counts but writing the current freeSent and
        // messagesSent. With no match, a new record holding every current field goes into the
        // first empty id.
        if (!chargeStore.openNamed(storeName)) {
            chargeStore.create();
        }
        int recordId = 1;
        for (byte[] data = chargeStore.readRecord(1); data != null; data = chargeStore.readRecord(recordId)) {
            if (data != null) {
                ByteArrayInputStream inBytes = new ByteArrayInputStream(data);
                DataInputStream input = new DataInputStream(inBytes);
                try {
                    if (input.readShort() == gameIndex) {
                        ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
                        DataOutputStream output = new DataOutputStream(outBytes);
                        output.writeShort(gameIndex);
                        // The free count, free message and free number exist in a record only when
                        // this flag is true, so the stored flag decides whether they are copied.
                        hasFreeMessage = input.readBoolean();
                        output.writeBoolean(hasFreeMessage);
                        if (hasFreeMessage) {
                            input.readByte();
                            output.writeByte(freeSent);
                            output.writeUTF(input.readUTF());
                            output.writeUTF(input.readUTF());
                        }
                        input.readByte();
                        output.writeByte(messagesSent);
                        output.writeByte(input.readByte());
                        output.writeInt(input.readInt());
                        output.writeUTF(input.readUTF());
                        output.writeUTF(input.readUTF());
                        output.writeUTF(input.readUTF());
                        chargeStore.writeRecord(recordId, outBytes.toByteArray());
                        try {
                            input.close();
                            output.close();
                            return;
                        } catch (IOException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            recordId++;
        }
        // Reached only when no record for this game exists; the loop left recordId at the first
        // empty id.
        ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
        DataOutputStream output = new DataOutputStream(outBytes);
        try {
            output.writeShort(gameIndex);
            if (hasFreeMessage) {
                output.writeBoolean(true);
                output.writeByte(freeSent);
                output.writeUTF(freeMessage);
                output.writeUTF(freeNumber);
            } else {
                output.writeBoolean(false);
            }
            output.writeByte(messagesSent);
            output.writeByte(messageCount);
            output.writeInt(feeCode);
            output.writeUTF(payMessage);
            output.writeUTF(payNumber);
            output.writeUTF(payDescription);
            chargeStore.writeRecord(recordId, outBytes.toByteArray());
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        chargeStore.close();
    }

    /**
     * Finds the record for gameIndex and loads all charge fields from it, returning whether one
     * was found. When the stored flag is false, the free-message fields keep their previous
     * values. A record whose read fails is logged and the scan moves on.
     */
    public static final boolean loadChargeRecord(String storeName, int gameIndex) {
        boolean found = false;
        if (!chargeStore.openNamed(storeName)) {
            chargeStore.create();
        }
        int recordId = 1;
        for (byte[] data = chargeStore.readRecord(1); data != null; data = chargeStore.readRecord(recordId)) {
            if (data != null) {
                ByteArrayInputStream inBytes = new ByteArrayInputStream(data);
                DataInputStream input = new DataInputStream(inBytes);
                try {
                    if (input.readShort() == gameIndex) {
                        hasFreeMessage = input.readBoolean();
                        if (hasFreeMessage) {
                            freeSent = input.readByte();
                            freeMessage = input.readUTF();
                            freeNumber = input.readUTF();
                        }
                        // These fields are read in the order saveChargeRecord writes them, so
                        // changing one layout requires changing both.
                        messagesSent = input.readByte();
                        messageCount = input.readByte();
                        feeCode = input.readInt();
                        payMessage = input.readUTF();
                        payNumber = input.readUTF();
                        payDescription = input.readUTF();
                        found = true;
                        try {
                            input.close();
                            break;
                        } catch (IOException e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            recordId++;
        }
        chargeStore.close();
        return found;
    }

    /**
     * Removes this game's record and keeps the ids contiguous, which matters because every scan
     * here stops at the first id that reads null.
     */
    public static final void deleteChargeRecord(String storeName, int gameIndex) {
        if (!chargeStore.openNamed(storeName)) {
            chargeStore.create();
        }
        int recordId = 1;
        for (byte[] data = chargeStore.readRecord(1); data != null; data = chargeStore.readRecord(recordId)) {
            ByteArrayInputStream inBytes = new ByteArrayInputStream(data);
            DataInputStream input = new DataInputStream(inBytes);
            try {
                if (input.readShort() == gameIndex) {
                    // shift the following records down by one, then drop the last
                    int next = recordId + 1;
                    // With records 1, 2 and 3 and a match at 1, record 2 moves to 1, record 3
                    // moves to 2, and id 3 is cleared.
                    for (byte[] following = chargeStore.readRecord(next); following != null; following = chargeStore
                            .readRecord(next)) {
                        chargeStore.writeRecord(next - 1, following);
                        next++;
                    }
                    chargeStore.clearRecord(next - 1);
                    try {
                        input.close();
                        break;
                    } catch (IOException e) {
                        e.printStackTrace();
                        break;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            recordId++;
        }
        chargeStore.close();
    }

    /**
     * Draws the frozen game frame with the win banner centred over it.
     */
    public static final void drawWin() {
        drawGame();
        int winW = Engine.getImageWidth(winImage);
        int winH = Engine.getImageHeight(winImage);
        Engine.drawImage(winImage, (Engine.getWidth() - winW) / 2, (Engine.getHeight() - winH) / 2, 0);
    }

    /**
     * Moves the shared sure button to the bottom-right corner, where loseAnimateTime checks for
     * it.
     */
    public static final void openLose() {
        gameState = 22;
        int width = Engine.getWidth();
        int height = Engine.getHeight();
        Engine.setSpritePosition("sure", width - Engine.getSpriteWidth("sure"), height - Engine.getSpriteHeight("sure"));
        loadLoseImage();
    }

    public static final void loadLoseImage() {
        loseImage = "lose";
        Engine.loadImage(imageDir, loseImage);
    }

    /**
     * The loss banner stays until the sure button or key 262144, then the result screen opens as a
     * loss.
     */
    public static final void loseAnimateTime() {
        if (Engine.isTouched(Engine.getSpriteX("sure"), Engine.getSpriteY("sure"), Engine.getSpriteWidth("sure"),
                Engine.getSpriteHeight("sure")) || Engine.isKeyPressed(262144)) {
            openResult(1);
        }
        Engine.clearInput();
    }

    public static final void drawLose() {
        Engine.drawImage(gameBg, (Engine.getWidth() - Engine.getImageWidth(gameBg)) / 2,
                (Engine.getHeight() - Engine.getImageHeight(gameBg)) / 2, 0);
        int loseW = Engine.getImageWidth(loseImage);
        int loseH = Engine.getImageHeight(loseImage);
        Engine.drawImage(loseImage, (Engine.getWidth() - loseW) / 2, (Engine.getHeight() - loseH) / 2, 0);
        Engine.drawSprite("sure", 0);
    }

    /**
     * Clears the floating numbers so that none carry over, then allows an upload unless the list
     * holds 20 or more entries and the score does not beat the last one. With a last score of 150,
     * a score of 150 gives 0 and 151 gives 1.
     */
    public static final void openResult(int type) {
        resultType = type;
        gameState = 23;
        floatingNumbers = new int[10][5];
        if (rankScores.length != 0 && rankScores.length >= 20 && score <= rankScores[rankScores.length - 1]) {
            canUpload = 0;
        } else {
            canUpload = 1;
        }
        loadResultResources();
    }

    public static final void loadResultResources() {
        resultSure = "sure";
        panelImage = "topmenu";
        Engine.loadImage(imageDir, panelImage);
        resultTitle = "resulttile";
        Engine.loadImage(imageDir, resultTitle);
        scoreTimeImage = "scoretime";
        Engine.loadImage(imageDir, scoreTimeImage);
        allScoreImage = "allscore";
        Engine.loadImage(imageDir, allScoreImage);
        uploadScoreImage = "uploadscore";
        Engine.loadImage(imageDir, uploadScoreImage);
        againImage = "again";
        Engine.loadImage(imageDir, againImage);
        toMainMenuImage = "tomainmenu";
        Engine.loadImage(imageDir, toMainMenuImage);
        breakScoreTip = "breakscoretip";
        Engine.loadImage(imageDir, breakScoreTip);
    }

    /**
     * Finishing the tutorial counts as level 0, so play continues at level 1. Progress is saved
     * only past the saved level, and since the score was just zeroed the saved score is 0. At
     * levelCount the menu reloads with sound 0; otherwise the next level starts.
     */
    public static final void nextLevel() {
        score = 0;
        if (tutorialMode) {
            tutorialMode = false;
            level = 0;
        }
        if (level > savedLevel) {
            saveProgress();
        }
        // With levelCount 15, finishing level 15 returns to the menu and finishing level 14 starts
        // level 15.
        if (level >= levelCount) {
            gameState = 4;
            startLoading(1);
            Engine.stopSounds();
            Engine.playSound(0, 0);
            return;
        }
        startLevel(level + 1);
        gameState = 14;
    }

    /**
     * Each win re-reads the chosen game's paid flag. An unpaid game goes to payment, whose success
     * path calls nextLevel in level play; other game combinations do nothing here.
     */
    public static final void continueAfterWin() {
        if (gameChosen == 1 && selectedGame == 0) {
            loadGame0Fee();
            game0Paid = game0FeePaid;
            if (!game0Paid) {
                messagesSent = 0;
                openPayment();
                return;
            }
            nextLevel();
            return;
        }
        if (gameChosen == 1 && selectedGame == 1) {
            loadGame1Fee();
            game1Paid = game1FeePaid;
            if (!game1Paid) {
                messagesSent = 0;
                openPayment();
                return;
            }
            nextLevel();
        }
    }

    /**
     * A win offers one confirm button centred near the panel bottom, panelH / 22 above it (20 px
     * for a 440 px panel), or key 65536. A loss offers upload in the same place, which acts only
     * in challenge with canUpload set, plus main menu at the bottom-left (key 131072) and retry at
     * the bottom-right (key 262144).
     */
    public static final void tickGameResult() {
        int panelW = Engine.getImageWidth(panelImage);
        int panelH = Engine.getImageHeight(panelImage);
        int panelX = (Engine.getWidth() - panelW) / 2;
        int panelY = (Engine.getHeight() - panelH) / 2;
        if (resultType == 0) {
            int sureW = Engine.getSpriteWidth(resultSure);
            int sureH = Engine.getSpriteHeight(resultSure);
            if (Engine.isTouched(panelX + (panelW - sureW) / 2, panelY + panelH - panelH / 22 - sureH, sureW, sureH)
                    || Engine.isKeyPressed(65536)) {
                continueAfterWin();
            }
        } else {
            int menuW = Engine.getImageWidth(toMainMenuImage);
            int menuH = Engine.getImageHeight(toMainMenuImage);
            int uploadW = Engine.getImageWidth(uploadScoreImage);
            int uploadH = Engine.getImageHeight(uploadScoreImage);
            int againW = Engine.getImageWidth(againImage);
            int againH = Engine.getImageHeight(againImage);
            if (!Engine.isTouched(panelX + (panelW - uploadW) / 2, panelY + panelH - panelH / 22 - uploadH, uploadW,
                    uploadH) && !Engine.isKeyPressed(65536)) {
                if (!Engine.isTouched(0, Engine.getHeight() - menuH, menuW, menuH) && !Engine.isKeyPressed(131072)) {
                    // Retry restores the score saved with progress instead of keeping the lost
                    // run's score.
                    if (Engine.isTouched(Engine.getWidth() - againW, Engine.getHeight() - againH, againW, againH)
                            || Engine.isKeyPressed(262144)) {
                        gameState = 14;
                        score = savedScore;
                        startLevel(level);
                    }
                } else {
                    startLoading(1);
                }
            } else if (roundMode == 1 && canUpload != 0) {
                openUpload();
            }
        }
        Engine.clearInput();
    }

    /**
     * The module draws its result page first. Then come only the confirm button for a win, or the
     * menu and retry buttons for a loss, plus the upload button in challenge when it is allowed.
     */
    public static final void drawGameResult() {
        int game = ScreenManager.getScreenType();
        if (game == 0) {
            GameScene.drawResult(resultType);
        } else if (game == 1) {
            KoalaGame.drawResult(resultType);
        } else if (game == 2) {
            KoalaGame2.renderResult(resultType);
        } else if (game == 3) {
            ArcheryScreen.drawResults(resultType);
        } else if (game == 4) {
            GameScreen.drawResult(resultType);
        }
        int panelW = Engine.getImageWidth(panelImage);
        int panelH = Engine.getImageHeight(panelImage);
        int panelX = (Engine.getWidth() - panelW) / 2;
        int panelY = (Engine.getHeight() - panelH) / 2;
        int menuH = Engine.getImageHeight(toMainMenuImage);
        int againW = Engine.getImageWidth(againImage);
        int againH = Engine.getImageHeight(againImage);
        int uploadW = Engine.getImageWidth(uploadScoreImage);
        int uploadH = Engine.getImageHeight(uploadScoreImage);
        Engine.setSpriteFrame(resultSure, 3, 0);
        if (resultType == 0) {
            int sureW = Engine.getSpriteWidth(resultSure);
            int sureH = Engine.getSpriteHeight(resultSure);
            Engine.setSpritePosition(resultSure, panelX + (panelW - sureW) / 2, panelY + panelH - panelH / 22 - sureH);
            Engine.drawSprite(resultSure, 0);
            return;
        }
        Engine.drawImage(toMainMenuImage, 0, Engine.getHeight() - menuH, 0);
        Engine.drawImage(againImage, Engine.getWidth() - againW, Engine.getHeight() - againH, 0);
        if (roundMode == 1 && canUpload != 0) {
            Engine.drawImage(uploadScoreImage, panelX + (panelW - uploadW) / 2, panelY + panelH - panelH / 22 - uploadH, 0);
        }
    }

    /**
     * Enters the form with no warning showing.
     */
    public static final void openRegister() {
        gameState = 28;
        regError = -1;
        loadRegisterResources();
    }

    public static final void loadRegisterResources() {
        regBg = "bg";
        regTip1 = "regtip1";
        Engine.loadImage(imageDir, regTip1);
        regTip2 = "regtip2";
        Engine.loadImage(imageDir, regTip2);
        emailInput = "emailinput";
        Engine.loadImage(imageDir, emailInput);
        passwordInput = "pswinput";
        Engine.loadImage(imageDir, passwordInput);
        password2Input = "psw2input";
        Engine.loadImage(imageDir, password2Input);
        nicknameInput = "nicknameinput";
        Engine.loadImage(imageDir, nicknameInput);
        regButton = "regbutton";
        Engine.loadImage(imageDir, regButton);
        regReturn = "return";
        regTipBox = "tipbox";
        Engine.loadImage(imageDir, regTipBox);
        regSure = "sure";
        regWarn0 = "regwarntip0";
        Engine.loadImage(imageDir, regWarn0);
        regWarn1 = "regwarntip1";
        Engine.loadImage(imageDir, regWarn1);
        regWarn2 = "regwarntip2";
        Engine.loadImage(imageDir, regWarn2);
        regWarn3 = "regwarntip3";
        Engine.loadImage(imageDir, regWarn3);
    }

    /**
     * While a warning is up, only its sure button, key 65536 or the regErrorDuration timeout
     * closes it, and the form is not read. Otherwise the four fields are refreshed from Engine
     * input each tick, and a touch on a field opens an input dialog for it.
     */
    public static final void tickRegisterDialog() {
        if (regError != -1) {
            if (Engine.isTouched(Engine.getSpriteX(regSure), Engine.getSpriteY(regSure), Engine.getSpriteWidth(regSure),
                    Engine.getSpriteHeight(regSure)) || Engine.isKeyPressed(65536)
                    || Engine.currentTime() - regErrorTime > regErrorDuration) {
                regError = -1;
                Engine.clearInput();
            }
            return;
        }
        email = Engine.getInput("email");
        password = Engine.getInput("psw");
        password2 = Engine.getInput("psw2");
        nickname = Engine.getInput("nickName");
        int width = Engine.getWidth();
        int height = Engine.getHeight();
        int tip1H = Engine.getImageHeight(regTip1);
        int tip2H = Engine.getImageHeight(regTip2);
        int emailW = Engine.getImageWidth(emailInput);
        int emailH = Engine.getImageHeight(emailInput);
        int pswW = Engine.getImageWidth(passwordInput);
        int pswH = Engine.getImageHeight(passwordInput);
        int psw2W = Engine.getImageWidth(password2Input);
        int psw2H = Engine.getImageHeight(password2Input);
        int nickW = Engine.getImageWidth(nicknameInput);
        int nickH = Engine.getImageHeight(nicknameInput);
        int regW = Engine.getImageWidth(regButton);
        int returnW = Engine.getSpriteWidth(regReturn);
        // The touch rows are placed top-down: the two tips, then the four fields 10 px apart, all
        // centred horizontally.
        int top = (height - (tip1H + tip2H + emailH + pswH + psw2H + nickH) - 60) / 2;
        int emailX = (width - emailW) / 2;
        int emailY = top + (tip1H + 10) + (tip2H + 20);
        int pswX = (width - pswW) / 2;
        int pswY = emailY + (emailH + 10);
        int psw2X = (width - psw2W) / 2;
        int psw2Y = pswY + (pswH + 10);
        int nickX = (width - nickW) / 2;
        int nickY = psw2Y + (psw2H + 10);
        if (Engine.isTouched(emailX, emailY, emailW, emailH)) {
            Engine.clearInput();
            Engine.showInput("email", "\u8bf7\u8f93\u5165\u60a8\u7684\u90ae\u7bb1\uff1a", email, 0);
        } else if (Engine.isTouched(pswX, pswY, pswW, pswH)) {
            Engine.clearInput();
            Engine.showInput("psw", "\u8bf7\u8f93\u5165\u60a8\u7684\u5bc6\u7801\uff1a", password, 0);
        } else if (Engine.isTouched(psw2X, psw2Y, psw2W, psw2H)) {
            Engine.clearInput();
            Engine.showInput("psw2", "\u8bf7\u518d\u6b21\u8f93\u5165\u60a8\u7684\u5bc6\u7801\uff1a", password2, 0);
        } else if (Engine.isTouched(nickX, nickY, nickW, nickH)) {
            Engine.clearInput();
            Engine.showInput("nickName", "\u8bf7\u8f93\u5165\u60a8\u7684\u6635\u79f0\uff1a", nickname, 0);
        } else if (!Engine.isTouched(0, height - 40, regW, 40) && !Engine.isKeyPressed(131072)) {
            if (Engine.isTouched(width - returnW, height - 40, returnW, 40) || Engine.isKeyPressed(262144)) {
                openResult(1);
            }
        } else {
            // The checks run in order and stop at the first failure: empty email 0, empty password
            // 1, empty nickname 2, mismatched passwords 3. An empty second password is caught by
            // the mismatch check.
            regError = -1;
            if (email.equals("")) {
                regError = 0;
            } else if (password.equals("")) {
                regError = 1;
            } else if (nickname.equals("")) {
                regError = 2;
            } else if (!password.equals(password2)) {
                regError = 3;
            } else {
                // The signature is Engine.md5 of Engine.digest of the three joined fields plus a
                // fixed suffix. It is sent with the URL-encoded fields as request type 0, and the
                // waiting screen opens.
                String sign = Engine.md5(Engine.digest(email + password + nickname) + "SALT_PLACEHOLDER");
                Engine.sendRequest("http://203.0.113.10:8080/gc/Register.action?mail=" + Engine.urlEncode(email)
                        + "&pwd=" + Engine.urlEncode(password) + "&nickname=" + Engine.urlEncode(nickname)
                        + "&md5info=" + sign, 0);
                startRequest(0, 0);
            }
            // The warning's sure button is centred 10 px above the bottom of the centred tip box,
            // and the time is noted for the auto-close.
            if (regError != -1) {
                regErrorTime = Engine.currentTime();
                int boxH = Engine.getImageHeight(regTipBox);
                int sureW = Engine.getSpriteWidth(regSure);
                int sureH = Engine.getSpriteHeight(regSure);
                Engine.setSpritePosition(regSure, (width - sureW) / 2, (height - boxH) / 2 + boxH - sureH - 10);
            }
        }
        Engine.clearInput();
    }

    /**
     * Draws the form top-down, with the fields 5 px apart and the entered text inset a quarter of
     * each field's width (two fifths for the second password). Then it draws either the register
     * and return buttons or, while a warning is active, the box with the image chosen by regError.
     */
    public static final void drawRegisterDialog() {
        Engine.drawImage(regBg, (Engine.getWidth() - Engine.getImageWidth(regBg)) / 2,
                (Engine.getHeight() - Engine.getImageHeight(regBg)) / 2, 0);
        int width = Engine.getWidth();
        int height = Engine.getHeight();
        int tip1W = Engine.getImageWidth(regTip1);
        int tip1H = Engine.getImageHeight(regTip1);
        int tip2W = Engine.getImageWidth(regTip2);
        int tip2H = Engine.getImageHeight(regTip2);
        int emailW = Engine.getImageWidth(emailInput);
        int emailH = Engine.getImageHeight(emailInput);
        int pswW = Engine.getImageWidth(passwordInput);
        int pswH = Engine.getImageHeight(passwordInput);
        int psw2W = Engine.getImageWidth(password2Input);
        int psw2H = Engine.getImageHeight(password2Input);
        int nickW = Engine.getImageWidth(nicknameInput);
        int nickH = Engine.getImageHeight(nicknameInput);
        int regH = Engine.getImageHeight(regButton);
        int returnW = Engine.getSpriteWidth(regReturn);
        int returnH = Engine.getSpriteHeight(regReturn);
        int top = (height - (tip1H + tip2H + emailH + pswH + psw2H + nickH) - 30) / 2;
        int tip1X = (width - tip1W) / 2;
        int tip1Y = top;
        int tip2X = (width - tip2W) / 2;
        int tip2Y = tip1Y + (tip1H + 5);
        int emailX = (width - emailW) / 2;
        int emailY = tip2Y + (tip2H + 10);
        int pswX = (width - pswW) / 2;
        int pswY = emailY + (emailH + 5);
        int psw2X = (width - psw2W) / 2;
        int psw2Y = pswY + (pswH + 5);
        int nickX = (width - nickW) / 2;
        int nickY = psw2Y + (psw2H + 5);
        Engine.drawImage(regTip1, tip1X, tip1Y, 0);
        Engine.drawImage(regTip2, tip2X, tip2Y, 0);
        Engine.drawImage(emailInput, emailX, emailY, 0);
        Engine.drawInputText(email, emailX + emailW / 4, emailY + (emailH - Engine.getFontHeight()) / 2 - 4);
        Engine.drawImage(passwordInput, pswX, pswY, 0);
        Engine.drawInputText(password, pswX + pswW / 4, pswY + (pswH - Engine.getFontHeight()) / 2 - 4);
        Engine.drawImage(password2Input, psw2X, psw2Y, 0);
        Engine.drawInputText(password2, psw2X + psw2W * 2 / 5, psw2Y + (psw2H - Engine.getFontHeight()) / 2 - 4);
        Engine.drawImage(nicknameInput, nickX, nickY, 0);
        Engine.drawInputText(nickname, nickX + nickW / 4, nickY + (nickH - Engine.getFontHeight()) / 2 - 4);
        if (regError == -1) {
            Engine.drawImage(regButton, 0, height - regH, 0);
            Engine.setSpritePosition(regReturn, width - returnW, height - returnH);
            Engine.drawSprite(regReturn, 0);
            return;
        }
        String warning = regWarn0;
        if (regError == 1) {
            warning = regWarn1;
        } else if (regError == 2) {
            warning = regWarn2;
        } else if (regError == 3) {
            warning = regWarn3;
        }
        int boxW = Engine.getImageWidth(regTipBox);
        int boxH = Engine.getImageHeight(regTipBox);
        int warningW = Engine.getImageWidth(warning);
        int warningH = Engine.getImageHeight(warning);
        Engine.drawImage(regTipBox, (width - boxW) / 2, (height - boxH) / 2, 0);
        Engine.drawImage(warning, (width - warningW) / 2, (height - warningH) / 2, 0);
        Engine.drawSprite(regSure, 0);
    }

    public static final void openUpload() {
        gameState = 19;
        loadUploadResources();
    }

    public static final void loadUploadResources() {
        uploadBg = "bg";
        uploadTip = "uploadtip";
        Engine.loadImage(imageDir, uploadTip);
        uploadImage = "upload";
        Engine.loadImage(imageDir, uploadImage);
        cancelImage = "cancle";
        Engine.loadImage(imageDir, cancelImage);
    }

    /**
     * The left button (bottom 40 px) or key 131072 stores the score locally, and the right button
     * or key 262144 returns to the result screen. Key 65536 alone opens the name input.
     */
    public static final void tickUploadScore() {
        int width = Engine.getWidth();
        int height = Engine.getHeight();
        int uploadW = Engine.getImageWidth(uploadImage);
        int cancelW = Engine.getImageWidth(cancelImage);
        if (Engine.isTouched(0, height - 40, uploadW, 40) || Engine.isKeyPressed(131072)) {
            Engine.clearInput();
            // insert the new score into the local ranking, keeping at most 20 entries
            int insertAt = -1;
            // The new score goes before the first entry it matches or beats, so ties rank above
            // older entries. Below 20 entries the list grows by one; at 20 the last entry falls
            // off. Scores 300, 200, 100 with a new 150 give 300, 200, 150, 100, and a full list
            // with a lower score has its last entry replaced.
            for (int i = 0; i < rankScores.length; i++) {
                if (score >= rankScores[i]) {
                    insertAt = i;
                    break;
                }
            }
            int last;
            String[] names;
            short[] scores;
            if (rankScores.length < 20) {
                last = rankScores.length - 1;
                names = new String[rankScores.length + 1];
                scores = new short[rankScores.length + 1];
            } else {
                last = rankScores.length - 2;
                names = new String[rankScores.length];
                scores = new short[rankScores.length];
            }
            if (insertAt == -1) {
                insertAt = scores.length - 1;
            }
            for (int i = 0; i < insertAt; i++) {
                names[i] = rankNames[i];
                scores[i] = rankScores[i];
            }
            for (int i = last; i >= insertAt; i--) {
                names[i + 1] = rankNames[i];
                scores[i + 1] = rankScores[i];
            }
            // The score is narrowed to short for storage, like the other list scores.
            names[insertAt] = uploadName;
            scores[insertAt] = (short) score;
            rankNames = names;
            rankScores = scores;
            // Saving the list and then opening it with return state -1 makes leaving it reload the
            // menu.
            saveRanking(ScreenManager.getScreenType());
            openRanking(-1);
        } else if (!Engine.isTouched(width - cancelW, height - 40, cancelW, 40) && !Engine.isKeyPressed(262144)) {
            if (Engine.isKeyPressed(65536)) {
                Engine.clearInput();
                Engine.showInput("name", "\u8bf7\u8f93\u5165\u60a8\u7684\u540d\u5b57", uploadName, 0);
            }
        } else {
            gameState = 23;
        }
        Engine.clearInput();
    }

    /**
     * The name is taken from Engine input on every draw, and a caret is appended when the last
     * digit of the millisecond clock is 5 or more.
     */
    public static final void drawUploadScore() {
        Engine.drawImage(uploadBg, (Engine.getWidth() - Engine.getImageWidth(uploadBg)) / 2,
                (Engine.getHeight() - Engine.getImageHeight(uploadBg)) / 2, 0);
        int width = Engine.getWidth();
        int height = Engine.getHeight();
        int tipW = Engine.getImageWidth(uploadTip);
        int tipH = Engine.getImageHeight(uploadTip);
        int uploadH = Engine.getImageHeight(uploadImage);
        int cancelW = Engine.getImageWidth(cancelImage);
        int cancelH = Engine.getImageHeight(cancelImage);
        Engine.drawImage(uploadTip, (width - tipW) / 2, (height - tipH) / 2, 0);
        Engine.drawImage(uploadImage, 0, height - uploadH, 0);
        Engine.drawImage(cancelImage, width - cancelW, height - cancelH, 0);
        drawNumber(numFont1, score, -1, (width - tipW) / 2 + tipW / 2 + 20,
                (height - tipH) / 2 + (tipH / 2 - Engine.getSpriteHeight(numFont1)) / 2, true);
        uploadName = Engine.getInput("name");
        Engine.drawString(uploadName, (width - tipW) / 2 + tipW / 2 + 20, (height - tipH) / 2 + tipH / 2, 0, 0);
        if (Engine.currentTime() % 10L >= 5L) {
            Engine.drawString("|", (width - tipW) / 2 + tipW / 2 + 20 + Engine.getStringWidth(uploadName),
                    (height - tipH) / 2 + tipH / 2, 0, 0);
        }
    }

    /**
     * Records the request kind, where a ranking download returns to, and the start time for the
     * timeout; each caller here sends its request just before this call.
     */
    public static final void startRequest(int type, int returnState) {
        gameState = 27;
        requestType = type;
        requestReturnState = returnState;
        requestTime = Engine.currentTime();
        waitFrame = 0;
        loadWaitResources();
    }

    public static final void loadWaitResources() {
        waitBg = "bg";
        waitBox = "tipbox";
        Engine.loadImage(imageDir, waitBox);
        regWaiting = "regwaiting";
        Engine.loadImage(imageDir, regWaiting);
        uploadWaiting = "uploadwaiting";
        Engine.loadImage(imageDir, uploadWaiting);
        downloadWaiting = "downloadwaiting";
        Engine.loadImage(imageDir, downloadWaiting);
        waitBar = "loading4";
        Engine.loadImage(imageDir, waitBar);
        Engine.loadImage(imageDir, loadingImage1);
        waitCancel = "cancle";
        Engine.loadImage(imageDir, waitCancel);
    }

    /**
     * A reply is parsed by kind. Registration: a status byte and a long, where status 0 fails with
     * that long as the code. Upload: byte 0 means success. Ranking: total and entry-count shorts,
     * then entries tagged 0 (skip a short), 1 (player's rank, name, score) or 2 and up (list slot
     * tag - 2, after a skipped short).
     */
    public static final void tickRegistToServer() {
        int width = Engine.getWidth();
        int height = Engine.getHeight();
        int cancelW = Engine.getImageWidth(waitCancel);
        if (Engine.hasResponse()) {
            byte[] response = Engine.getResponse();
            String key = "respData";
            DataStore.openInput(response, key);
            if (requestType == 0) {
                byte status = DataStore.readByte(key);
                long value = DataStore.readLong(key);
                if (status == 0) {
                    openRegisterFail((int) value);
                } else {
                    openRegisterSuccess();
                }
            } else if (requestType == 1) {
                if (DataStore.readByte(key) == 0) {
                    openUploadSuccess();
                    Engine.clearInput();
                } else {
                    openUploadFail();
                    Engine.clearInput();
                }
            } else if (requestType == 2) {
                playerRank = -1;
                playerName = null;
                playerScore = 0;
                // total sizes the arrays, while entries counts the tagged entries actually in the
                // reply, which may fill fewer slots; nulls left over end drawRankList's loop.
                short total = DataStore.readShort(key);
                short entries = DataStore.readShort(key);
                rankNames = new String[total];
                rankScores = new short[total];
                for (int i = 0; i < entries; i++) {
                    byte kind = DataStore.readByte(key);
                    if (kind == 0) {
                        DataStore.readShort(key);
                    } else if (kind == 1) {
                        playerRank = DataStore.readShort(key);
                        playerName = DataStore.readUTF(key);
                        playerScore = DataStore.readShort(key);
                    } else if (kind >= 2 && kind - 2 < total) {
                        DataStore.readShort(key);
                        rankNames[kind - 2] = DataStore.readUTF(key);
                        rankScores[kind - 2] = DataStore.readShort(key);
                    }
                }
                openRanking(requestReturnState);
            }
            // The reply stream is closed for every kind, after the screen change it caused.
            DataStore.closeInput(key);
            return;
        }
        // Without a reply, the request fails after requestTimeout ms (registration with code -4).
        // Cancel (bottom-right or key 262144) returns a registration to the form, turns an upload
        // into the upload-failed dialog and returns a download to its caller.
        if (!Engine.isTouched(width - cancelW, height - 40, cancelW, 40) && !Engine.isKeyPressed(262144)) {
            if (Engine.currentTime() - requestTime > requestTimeout) {
                if (requestType == 0) {
                    openRegisterFail(-4);
                } else if (requestType == 1) {
                    openUploadFail();
                } else if (requestType == 2) {
                    openDownloadFail(requestReturnState);
                }
            }
            Engine.clearInput();
            return;
        }
        if (requestType == 0) {
            openRegister();
        } else if (requestType == 1) {
            openUploadFail();
        } else if (requestType == 2) {
            gameState = requestReturnState;
        }
        Engine.clearInput();
    }

    /**
     * The dots step back and forth through six positions: waitFrame 0..5 gives 0..5 and 6..11
     * gives 5..0, so waitFrame 8 shows 3. The bar below fills as frame × width / 5 + 1, full at
     * frame 5.
     */
    public static final void drawRequest() {
        int width = Engine.getWidth();
        int height = Engine.getHeight();
        Engine.drawImage(waitBg, (width - Engine.getImageWidth(waitBg)) / 2, (height - Engine.getImageHeight(waitBg)) / 2,
                0);
        int boxW = Engine.getImageWidth(waitBox);
        int boxH = Engine.getImageHeight(waitBox);
        String tip = regWaiting;
        if (requestType == 1) {
            tip = uploadWaiting;
        } else if (requestType == 2) {
            tip = downloadWaiting;
        }
        int tipW = Engine.getImageWidth(tip);
        int tipH = Engine.getImageHeight(tip);
        int loadW = Engine.getImageWidth(loadingImage1);
        int loadH = Engine.getImageHeight(loadingImage1);
        int barW = Engine.getImageWidth(waitBar);
        int barH = Engine.getImageHeight(waitBar);
        int boxX = (width - boxW) / 2;
        int boxY = (height - boxH) / 2;
        Engine.drawImage(waitBox, boxX, boxY, 0);
        int tipX = boxX + (boxW - tipW) / 2;
        int tipY = boxY + (boxH - (tipH + loadH + barH + 25)) / 2;
        Engine.drawImage(tip, tipX, tipY, 0);
        int barX = boxX + (boxW - barW) / 2;
        int animY = tipY + (tipH + 20);
        // frame index runs 0..5 and back again
        int frame = waitFrame % 6;
        if (waitFrame % 12 >= 6) {
            frame = 11 - waitFrame % 12;
        }
        int clipX = barX + frame * barW / 6;
        Engine.setClip(clipX, animY, loadW / 6, loadH);
        Engine.drawImage(loadingImage1, clipX - frame * loadW / 6, animY, 0);
        Engine.resetClip();
        int barY = animY + (loadH + 5);
        Engine.setClip(barX, barY, frame * barW / 5 + 1, barH);
        Engine.drawImage(waitBar, barX, barY, 0);
        Engine.resetClip();
        Engine.drawImage(waitCancel, Engine.getWidth() - Engine.getImageWidth(waitCancel),
                Engine.getHeight() - Engine.getImageHeight(waitCancel), 0);
        // waitFrame advances when the elapsed time exceeds waitFrame × 150 ms, by at most one step
        // per draw.
        if (Engine.currentTime() - requestTime > waitFrame * 150) {
            waitFrame++;
        }
    }

    public static final void openRegisterSuccess() {
        gameState = 29;
        loadRegisterSuccessResources();
    }

    public static final void loadRegisterSuccessResources() {
        regSucBg = "bg";
        regSucBox = "tipbox";
        Engine.loadImage(imageDir, regSucBox);
        regSucTip = "sucregtip";
        Engine.loadImage(imageDir, regSucTip);
    }

    /**
     * Yes (left, or key 131072) uploads the score as request type 1; No (right, or key 262144)
     * reloads the main menu.
     */
    public static final void tickRegisterSuc() {
        int width = Engine.getWidth();
        int height = Engine.getHeight();
        int yesW = Engine.getSpriteWidth(dialogYes);
        int noW = Engine.getSpriteWidth(dialogNo);
        if (!Engine.isTouched(0, height - 40, yesW, 40) && !Engine.isKeyPressed(131072)) {
            if (Engine.isTouched(width - noW, height - 40, noW, 40) || Engine.isKeyPressed(262144)) {
                startLoading(1);
            }
        } else {
            Engine.sendRequest("http://203.0.113.10:8080/gc/GradeUpload.action?uid=" + Engine.getUserId() + "&game_id="
                    + Engine.getGameId() + "&grade=" + score, 1);
            startRequest(1, 0);
        }
        Engine.clearInput();
    }

    public static final void drawRegisterSuc() {
        int width = Engine.getWidth();
        int height = Engine.getHeight();
        Engine.drawImage(regSucBg, (width - Engine.getImageWidth(regSucBg)) / 2,
                (height - Engine.getImageHeight(regSucBg)) / 2, 0);
        int boxW = Engine.getImageWidth(regSucBox);
        int boxH = Engine.getImageHeight(regSucBox);
        int boxX = (width - boxW) / 2;
        int boxY = (height - boxH) / 2;
        Engine.drawImage(regSucBox, boxX, boxY, 0);
        int tipW = Engine.getImageWidth(regSucTip);
        int tipH = Engine.getImageHeight(regSucTip);
        Engine.drawImage(regSucTip, boxX + (boxW - tipW) / 2, boxY + (boxH - tipH) / 2, 0);
        Engine.drawSprite(dialogYes, 0);
        Engine.drawSprite(dialogNo, 0);
    }

    public static final void openRegisterFail(int code) {
        gameState = 30;
        regFailCode = code;
        loadRegisterFailResources();
    }

    public static final void loadRegisterFailResources() {
        regFailBg = "bg";
        regFailBox = "tipbox";
        Engine.loadImage(imageDir, regFailBox);
        regFailTip = "failregtip";
        Engine.loadImage(imageDir, regFailTip);
        reqFailTip1 = "reqfailtip1";
        Engine.loadImage(imageDir, reqFailTip1);
        reqFailTip2 = "reqfailtip2";
        Engine.loadImage(imageDir, reqFailTip2);
        reqFailTip3 = "reqfailtip3";
        Engine.loadImage(imageDir, reqFailTip3);
        reqFailTip4 = "reqfailtip4";
        Engine.loadImage(imageDir, reqFailTip4);
    }

    /**
     * Yes goes back to the form with its warning cleared; No reopens the result screen with the
     * earlier result type.
     */
    public static final void tickRegisterFail() {
        int width = Engine.getWidth();
        int height = Engine.getHeight();
        int yesW = Engine.getSpriteWidth(dialogYes);
        int noW = Engine.getSpriteWidth(dialogNo);
        if (!Engine.isTouched(0, height - 40, yesW, 40) && !Engine.isKeyPressed(131072)) {
            if (Engine.isTouched(width - noW, height - 40, noW, 40) || Engine.isKeyPressed(262144)) {
                openResult(resultType);
            }
        } else {
            openRegister();
        }
        Engine.clearInput();
    }

    /**
     * The reason image chosen by regFailCode sits above the general failure tip, and the pair is
     * centred in the box with 5 px between them.
     */
    public static final void drawRegisterFail() {
        int width = Engine.getWidth();
        int height = Engine.getHeight();
        Engine.drawImage(regFailBg, (width - Engine.getImageWidth(regFailBg)) / 2,
                (height - Engine.getImageHeight(regFailBg)) / 2, 0);
        int boxW = Engine.getImageWidth(regFailBox);
        int boxH = Engine.getImageHeight(regFailBox);
        int boxX = (width - boxW) / 2;
        int boxY = (height - boxH) / 2;
        Engine.drawImage(regFailBox, boxX, boxY, 0);
        int tipW = Engine.getImageWidth(regFailTip);
        int tipH = Engine.getImageHeight(regFailTip);
        String reason = reqFailTip1;
        if (regFailCode == -2) {
            reason = reqFailTip2;
        } else if (regFailCode == -3) {
            reason = reqFailTip3;
        } else if (regFailCode == -4) {
            reason = reqFailTip4;
        }
        int reasonW = Engine.getImageWidth(reason);
        int reasonH = Engine.getImageHeight(reason);
        int reasonY = boxY + (boxH - tipH - reasonH - 5) / 2;
        Engine.drawImage(reason, boxX + (boxW - reasonW) / 2, reasonY, 0);
        Engine.drawImage(regFailTip, boxX + (boxW - tipW) / 2, reasonY + reasonH + 5, 0);
        Engine.drawSprite(dialogYes, 0);
        Engine.drawSprite(dialogNo, 0);
    }

    public static final void openUploadSuccess() {
        gameState = 31;
        uploadSucTime = Engine.currentTime();
        loadUploadSuccessResources();
    }

    public static final void loadUploadSuccessResources() {
        uploadSucBg = "bg";
        uploadSucBox = "tipbox";
        Engine.loadImage(imageDir, uploadSucBox);
        uploadSucTip = "sucupload";
        Engine.loadImage(imageDir, uploadSucTip);
    }

    /**
     * Returns to the main menu after 8 seconds, or on the bottom-right button or key 262144.
     */
    public static final void tickUploadSuccess() {
        int width = Engine.getWidth();
        int height = Engine.getHeight();
        int menuW = Engine.getImageWidth(toMainMenuImage);
        if (Engine.currentTime() - uploadSucTime > 8000L || Engine.isTouched(width - menuW, height - 40, menuW, 40)
                || Engine.isKeyPressed(262144)) {
            startLoading(1);
        }
        Engine.clearInput();
    }

    public static final void drawUploadSuccess() {
        int width = Engine.getWidth();
        int height = Engine.getHeight();
        Engine.drawImage(uploadSucBg, (width - Engine.getImageWidth(uploadSucBg)) / 2,
                (height - Engine.getImageHeight(uploadSucBg)) / 2, 0);
        int boxW = Engine.getImageWidth(uploadSucBox);
        int boxH = Engine.getImageHeight(uploadSucBox);
        int boxX = (width - boxW) / 2;
        int boxY = (height - boxH) / 2;
        Engine.drawImage(uploadSucBox, boxX, boxY, 0);
        int tipW = Engine.getImageWidth(uploadSucTip);
        int tipH = Engine.getImageHeight(uploadSucTip);
        Engine.drawImage(uploadSucTip, boxX + (boxW - tipW) / 2, boxY + (boxH - tipH) / 2, 0);
        Engine.drawImage(toMainMenuImage, width - Engine.getImageWidth(toMainMenuImage),
                height - Engine.getImageHeight(toMainMenuImage), 0);
    }

    /**
     * Places the yes and no sprites in the bottom corners by their own size before the dialog
     * shows.
     */
    public static final void openUploadFail() {
        gameState = 32;
        int width = Engine.getWidth();
        int height = Engine.getHeight();
        Engine.setSpritePosition(dialogYes, 0, height - Engine.getSpriteHeight(dialogYes));
        Engine.setSpritePosition(dialogNo, width - Engine.getSpriteWidth(dialogNo), height - Engine.getSpriteHeight(dialogNo));
        loadUploadFailResources();
    }

    public static final void loadUploadFailResources() {
        uploadFailBg = "bg";
        uploadFailBox = "tipbox";
        Engine.loadImage(imageDir, uploadFailBox);
        uploadFailTip = "uploadfailtip";
        Engine.loadImage(imageDir, uploadFailTip);
        dialogYes = "yes";
        dialogNo = "no";
    }

    /**
     * Yes sends the score upload again; No reloads the main menu.
     */
    public static final void tickUploadFail() {
        int width = Engine.getWidth();
        int height = Engine.getHeight();
        int yesW = Engine.getSpriteWidth(dialogYes);
        int noW = Engine.getSpriteWidth(dialogNo);
        if (!Engine.isTouched(0, height - 40, yesW, 40) && !Engine.isKeyPressed(131072)) {
            if (Engine.isTouched(width - noW, height - 40, noW, 40) || Engine.isKeyPressed(262144)) {
                startLoading(1);
            }
        } else {
            Engine.sendRequest("http://203.0.113.10:8080/gc/GradeUpload.action?uid=" + Engine.getUserId() + "&game_id="
                    + Engine.getGameId() + "&grade=" + score, 1);
            startRequest(1, 0);
        }
        Engine.clearInput();
    }

    public static final void drawUploadFail() {
        int width = Engine.getWidth();
        int height = Engine.getHeight();
        Engine.drawImage(uploadFailBg, (width - Engine.getImageWidth(uploadFailBg)) / 2,
                (height - Engine.getImageHeight(uploadFailBg)) / 2, 0);
        int boxW = Engine.getImageWidth(uploadFailBox);
        int boxH = Engine.getImageHeight(uploadFailBox);
        int boxX = (width - boxW) / 2;
        int boxY = (height - boxH) / 2;
        Engine.drawImage(uploadFailBox, boxX, boxY, 0);
        int tipW = Engine.getImageWidth(uploadFailTip);
        int tipH = Engine.getImageHeight(uploadFailTip);
        Engine.drawImage(uploadFailTip, boxX + (boxW - tipW) / 2, boxY + (boxH - tipH) / 2, 0);
        Engine.drawSprite(dialogYes, 0);
        Engine.drawSprite(dialogNo, 0);
    }

    public static final void openDownloadFail(int returnState) {
        gameState = 33;
        downloadReturnState = returnState;
        int width = Engine.getWidth();
        int height = Engine.getHeight();
        Engine.setSpritePosition(dialogYes, 0, height - Engine.getSpriteHeight(dialogYes));
        Engine.setSpritePosition(dialogNo, width - Engine.getSpriteWidth(dialogNo), height - Engine.getSpriteHeight(dialogNo));
        loadDownloadFailResources();
    }

    public static final void loadDownloadFailResources() {
        downloadFailBg = "bg";
        downloadFailBox = "tipbox";
        Engine.loadImage(imageDir, downloadFailBox);
        downloadFailTip = "downloadfailtip";
        Engine.loadImage(imageDir, downloadFailTip);
    }

    /**
     * Yes sends the ranking request again for page 1 with 20 entries, keeping the same return
     * state; No returns to that state.
     */
    public static final void tickDownloadFail() {
        int width = Engine.getWidth();
        int height = Engine.getHeight();
        int yesW = Engine.getSpriteWidth(dialogYes);
        int noW = Engine.getSpriteWidth(dialogNo);
        if (!Engine.isTouched(0, height - 40, yesW, 40) && !Engine.isKeyPressed(131072)) {
            if (Engine.isTouched(width - noW, height - 40, noW, 40) || Engine.isKeyPressed(262144)) {
                gameState = downloadReturnState;
            }
        } else {
            Engine.sendRequest("http://203.0.113.10:8080/gc/GameTopList.action?uid=" + Engine.getUserId()
                    + "&game_id=" + Engine.getGameId() + "&pageid=" + 1 + "&number=" + 20, 2);
            startRequest(2, downloadReturnState);
        }
        Engine.clearInput();
    }

    public static final void drawDownloadFail() {
        int width = Engine.getWidth();
        int height = Engine.getHeight();
        Engine.drawImage(downloadFailBg, (width - Engine.getImageWidth(downloadFailBg)) / 2,
                (height - Engine.getImageHeight(downloadFailBg)) / 2, 0);
        int boxW = Engine.getImageWidth(downloadFailBox);
        int boxH = Engine.getImageHeight(downloadFailBox);
        int boxX = (width - boxW) / 2;
        int boxY = (height - boxH) / 2;
        Engine.drawImage(downloadFailBox, boxX, boxY, 0);
        int tipW = Engine.getImageWidth(downloadFailTip);
        int tipH = Engine.getImageHeight(downloadFailTip);
        Engine.drawImage(downloadFailTip, boxX + (boxW - tipW) / 2, boxY + (boxH - tipH) / 2, 0);
        Engine.drawSprite(dialogYes, 0);
        Engine.drawSprite(dialogNo, 0);
    }

    /**
     * Stores the level before initLevel and the module's level start, shows the intro only in
     * level play outside the tutorial, then restarts sound 1.
     */
    public static final void startLevel(int newLevel) {
        level = newLevel;
        if (roundMode == 0 && !tutorialMode) {
            showingLevelIntro = true;
        }
        initLevel();
        int game = ScreenManager.getScreenType();
        if (game == 0) {
            GameScene.resetLevel(level);
        } else if (game == 1) {
            KoalaGame.startLevel(level);
        } else if (game == 2) {
            KoalaGame2.showGuideOnEvent(level);
        } else if (game == 3) {
            ArcheryScreen.startLevel(level);
        } else if (game == 4) {
            GameScreen.loadLevel(level);
        }
        Engine.stopSounds();
        Engine.playSound(1, 0);
    }

    /**
     * Takes the first slot with no frames left; if all ten are in use, the number is dropped. The
     * entry lives 20 frames, starting 5 px above the sprite and centred for four numFont1 digits.
     */
    public static final void addFloatingNumberAt(int style, int value, String sprite) {
        for (int i = 0; i < floatingNumbers.length; i++) {
            if (floatingNumbers[i][0] == 0) {
                int x = Engine.getSpriteX(sprite);
                int y = Engine.getSpriteY(sprite);
                int w = Engine.getSpriteWidth(sprite);
                floatingNumbers[i][0] = 20;
                floatingNumbers[i][1] = style;
                floatingNumbers[i][2] = value;
                floatingNumbers[i][3] = x + (w - Engine.getSpriteWidth(numFont1) * 4) / 2;
                floatingNumbers[i][4] = y - 5;
                return;
            }
        }
    }

    public static final void addFloatingNumber(int style, int value, int x, int y) {
        for (int i = 0; i < floatingNumbers.length; i++) {
            if (floatingNumbers[i][0] == 0) {
                floatingNumbers[i][0] = 20;
                floatingNumbers[i][1] = style;
                floatingNumbers[i][2] = value;
                floatingNumbers[i][3] = x;
                floatingNumbers[i][4] = y;
                return;
            }
        }
    }

    /**
     * True when the two rectangles share interior area; edges that only touch do not count.
     * (0,0,10,10) and (5,5,10,10) overlap, since 5 < 10 on both axes. (0,0,10,10) and (10,0,10,10)
     * do not, because 10 is not below 10.
     */
    public static final boolean isOverlapping(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        if (x1 - x2 > 0 && x1 - x2 < w2) {
            if (y1 - y2 > 0 && y1 - y2 < h2) {
                return true;
            }
            if (y1 - y2 <= 0 && y2 - y1 < h1) {
                return true;
            }
        } else if (x1 - x2 <= 0 && x2 - x1 < w1) {
            if (y1 - y2 > 0 && y1 - y2 < h2) {
                return true;
            }
            if (y1 - y2 <= 0 && y2 - y1 < h1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes a mode byte, a level byte and a score int into record 1 under the prefix plus the
     * screen type. The level is cast to a byte, so only values up to 127 keep their value.
     */
    public static final void saveProgress() {
        String key = saveStoreName + ScreenManager.getScreenType();
        savedMode = roundMode;
        savedLevel = level;
        savedScore = score;
        DataStore.openOutput(key);
        DataStore.writeByte(key, (byte) savedMode);
        DataStore.writeByte(key, (byte) savedLevel);
        DataStore.writeInt(key, savedScore);
        Engine.saveRecord(key, 1, DataStore.toByteArray(key));
        DataStore.closeOutput(key);
    }

    /**
     * Starts from the no-save defaults and overwrites them only when a record exists.
     */
    public static final void loadProgress() {
        savedMode = 0;
        savedLevel = -1;
        savedScore = 0;
        String key = saveStoreName + ScreenManager.getScreenType();
        byte[] data = Engine.loadRecord(key, 1);
        if (data != null) {
            DataStore.openInput(data, key);
            savedMode = DataStore.readByte(key);
            savedLevel = DataStore.readByte(key);
            savedScore = DataStore.readInt(key);
            DataStore.closeInput(key);
        }
    }

    /**
     * Reads a count, then name and score pairs; with no record, the arrays become empty rather
     * than null.
     */
    public static final void loadRanking(int game) {
        String key = rankStoreName + game;
        byte[] data = Engine.loadRecord(key, 1);
        if (data != null) {
            DataStore.openInput(data, key);
            short count = DataStore.readShort(key);
            rankNames = new String[count];
            rankScores = new short[count];
            for (int i = 0; i < count; i++) {
                rankNames[i] = DataStore.readUTF(key);
                rankScores[i] = DataStore.readShort(key);
            }
            DataStore.closeInput(key);
            return;
        }
        rankNames = new String[0];
        rankScores = new short[0];
    }

    /**
     * Writes the same layout that loadRanking reads, replacing a null list with empty arrays
     * first.
     */
    public static final void saveRanking(int game) {
        String key = rankStoreName + game;
        DataStore.openOutput(key);
        if (rankNames == null) {
            rankNames = new String[0];
            rankScores = new short[0];
        }
        DataStore.writeShort(key, (short) rankNames.length);
        for (int i = 0; i < rankNames.length; i++) {
            DataStore.writeUTF(key, rankNames[i]);
            DataStore.writeShort(key, rankScores[i]);
        }
        Engine.saveRecord(key, 1, DataStore.toByteArray(key));
        DataStore.closeOutput(key);
    }

    /**
     * Stores the volume as a byte, followed by the sound flag.
     */
    public static final void saveVolume() {
        DataStore.openOutput(volumeStoreName);
        DataStore.writeByte(volumeStoreName, (byte) Display2.volume);
        DataStore.writeBoolean(volumeStoreName, Display2.soundOn);
        byte[] data = DataStore.toByteArray(volumeStoreName);
        Engine.saveRecord(volumeStoreName, 1, data);
        DataStore.closeOutput(volumeStoreName);
    }

    public static final void loadVolume() {
        byte[] data = Engine.loadRecord(volumeStoreName, 1);
        if (data != null) {
            DataStore.openInput(data, volumeStoreName);
            Display2.volume = DataStore.readByte(volumeStoreName);
            Engine.setVolume(Display2.volume);
            Display2.soundOn = DataStore.readBoolean(volumeStoreName);
            DataStore.closeOutput(volumeStoreName);
        }
    }

    /**
     * Draws |value| digit by digit from the glyph frames, left-padded with zeros to the given
     * number of places, or to exactly its own length when digits is -1; with visible false it only
     * measures. It returns digits × glyph width: 7 with 2 places draws 07 and returns two widths,
     * and 123 with 2 places draws three digits but still returns two widths.
     */
    public static final int drawNumber(String font, int value, int digits, int x, int y, boolean visible) {
        // The sign is dropped; callers draw their own sign glyph where one is needed.
        String text = String.valueOf(Engine.abs(value));
        int length = text.length();
        if (digits == -1) {
            digits = length;
        }
        int digitW = Engine.getSpriteWidth(font);
        // leading zeros up to the requested width
        int padding = digits - length;
        // Zeros are drawn only when the number is shorter than the requested width.
        while (padding > 0) {
            padding--;
            if (visible) {
                drawDigit(font, 0, x, y);
            }
            x += digitW;
        }
        for (int i = 0; i < length; i++) {
            int digit = Integer.parseInt(text.substring(i, i + 1));
            if (visible) {
                drawDigit(font, digit, x, y);
            }
            x += digitW;
        }
        return digits * digitW;
    }

    /**
     * The frame argument picks the glyph: 0..9 for digits, and higher frames for the extra symbols
     * used by drawTimeScore, drawControls and drawFloatingNumbers.
     */
    public static final int drawDigit(String font, int frame, int x, int y) {
        Engine.setSpriteFrame(font, 0, frame);
        Engine.setSpritePosition(font, x, y);
        Engine.drawSprite(font, 0);
        return Engine.getSpriteWidth(font);
    }

    /**
     * Writes true into record 10 of the first game's fee store.
     */
    public static final void saveGame0Fee() {
        game0FeeStore.create();
        try {
            ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
            DataOutputStream output = new DataOutputStream(outBytes);
            output.writeBoolean(true);
            game0FeeStore.writeRecord(10, outBytes.toByteArray());
            output.close();
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        game0FeeStore.close();
    }

    /**
     * Record 10 is read only when the store opens; any exception while reading leaves game0FeePaid
     * unchanged, and a store that does not open means unpaid.
     */
    public static final void loadGame0Fee() {
        if (game0FeeStore.open()) {
            game0FeeStore.create();
            byte[] data = game0FeeStore.readRecord(10);
            try {
                ByteArrayInputStream inBytes = new ByteArrayInputStream(data);
                DataInputStream input = new DataInputStream(inBytes);
                game0FeePaid = input.readBoolean();
                return;
            } catch (Exception e) {
                System.out.println(e.toString());
                return;
            }
        }
        game0FeePaid = false;
    }

    /**
     * Same as saveGame0Fee, but writes record 9 of the second game's store.
     */
    public static final void saveGame1Fee() {
        game1FeeStore.create();
        try {
            ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
            DataOutputStream output = new DataOutputStream(outBytes);
            try {
                output.writeBoolean(true);
            } catch (Exception e) {
                System.out.println(e.toString());
            }
            game1FeeStore.writeRecord(9, outBytes.toByteArray());
            output.close();
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        game1FeeStore.close();
    }

    /**
     * Reads record 9 the same way and then closes the store; a store that does not open means
     * unpaid.
     */
    public static final void loadGame1Fee() {
        if (game1FeeStore.open()) {
            game1FeeStore.create();
            byte[] data = game1FeeStore.readRecord(9);
            try {
                ByteArrayInputStream inBytes = new ByteArrayInputStream(data);
                DataInputStream input = new DataInputStream(inBytes);
                try {
                    game1FeePaid = input.readBoolean();
                } catch (Exception e) {
                    System.out.println(e.toString());
                }
            } catch (Exception e) {
                System.out.println(e.toString());
            }
            game1FeeStore.close();
            return;
        }
        game1FeePaid = false;
    }
}
