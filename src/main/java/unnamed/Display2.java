/*
 * Offers static helpers over the MIDP screen, keys, pointer, images, sprites, sounds, text
 * drawing, text input, network and record storage. On a portrait device, enter creates a landscape
 * back buffer. ScreenManager then draws into it in logical landscape coordinates, and paint copies
 * it to the canvas with transform 5, MIDP's 90-degree rotation. In that mode the key,
 * pointer-rectangle and pointer-position helpers convert between logical and device coordinates.
 * Images, sprites and sound players live in static tables keyed by name or id, and the draw
 * helpers paint through the shared graphics field.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

public class Display2 extends Scene {

    /**
     * Maps an image name to its Image and is filled by loadImage and createAlphaImage; the group
     * passed to loadImage is not part of the key.
     */
    private static Hashtable imageCache;
    /**
     * Maps a name to its Sprite and is filled by createSprite; most accessors below expect the
     * name to be present.
     */
    private static Hashtable labels;
    /**
     * Maps an Integer sound id to its SoundPlayer, one player per id until stopSound removes it.
     */
    private static Hashtable sounds;
    public static int volume;
    /**
     * Not set in the static block, so it starts false and playSound does nothing until
     * setSoundOn(true) is called.
     */
    public static boolean soundOn;

    private static TextInput textInput;
    /**
     * Target of the draw helpers: the back buffer's Graphics in rotated mode, otherwise the canvas
     * Graphics handed to the latest paint. Without a back buffer it therefore stays null until
     * paint first runs.
     */
    private static javax.microedition.lcdui.Graphics graphics;
    /**
     * Logical screen size; in rotated mode it is the back buffer's landscape size, not the device
     * size.
     */
    private static int screenWidth;
    private static int screenHeight;
    public static Image backBuffer;
    /**
     * Maps a frame index to a drawRegion transform one to one. The eight entries cover MIDP's
     * eight transforms, so frame must be 0 to 7.
     */
    public static final int[] frameMap = { 0, 1, 2, 3, 4, 5, 6, 7 };
    /**
     * Holds a single saved clip rectangle, so pushClip calls do not nest: a second push overwrites
     * the first saved clip.
     */
    private static int[] clipState;
    private static Random random;

    static {
        imageCache = new Hashtable();
        labels = new Hashtable();
        sounds = new Hashtable();
        // Starting value only; setVolume does not update this field.
        volume = 50;
        backBuffer = null;
        random = new Random();
    }

    public Display2() {
        enter();
    }

    public final void enter() {
        // The device size must be read before createBackBuffer, which compares width against
        // height to decide whether to rotate.
        screenWidth  = GameCanvas.getInstance().getWidth();
        screenHeight = GameCanvas.getInstance().getHeight();
        createBackBuffer();
        if (hasBackBuffer()) {
            // the back buffer is drawn rotated, so the logical size is the buffer's landscape size
            screenWidth  = backBuffer.getWidth();
            screenHeight = backBuffer.getHeight();
        }
        // Runs only after the logical size is final, so anything ScreenManager.init reads through
        // getScreenWidth and getScreenHeight gets the landscape size.
        new ScreenManager();
        ScreenManager.init();
    }

    public final void update() {
        ScreenManager.tick();
    }

    private static void createBackBuffer() {
        // Only a portrait device gets a back buffer: each known portrait size maps to the same
        // size turned landscape, for example 240x320 to a 320x240 buffer, and any other portrait
        // size gets 320x240. A landscape device keeps backBuffer null and draws straight to the
        // canvas.
        if (getScreenWidth() < getScreenHeight()) {
            if (getScreenWidth() == 240 && getScreenHeight() == 320)
                backBuffer = Image.createImage(320, 240);
            else if (getScreenWidth() == 480 && getScreenHeight() == 800)
                backBuffer = Image.createImage(800, 480);
            else if (getScreenWidth() == 320 && getScreenHeight() == 480)
                backBuffer = Image.createImage(480, 320);
            else if (getScreenWidth() == 480 && getScreenHeight() == 854)
                backBuffer = Image.createImage(854, 480);
                else if (getScreenWidth() == 480 && getScreenHeight() == 640)
                backBuffer = Image.createImage(640, 480);
                else
                backBuffer = Image.createImage(320, 240);

            // The buffer's Graphics is created once here and given GameConfig.font, so text drawn
            // into the buffer uses that font.
            graphics = backBuffer.getGraphics();
            graphics.setFont(GameConfig.font);
        }
    }

    public static final boolean hasBackBuffer() {
        if (backBuffer != null)
            return true;
        return false;
    }

    public final void paint(javax.microedition.lcdui.Graphics gfx) {
        // In rotated mode the whole frame is drawn into the back buffer first. It is then copied
        // to the canvas in one drawRegion with transform 5 at 0,0 and anchor 0, which MIDP treats
        // as top-left.
        if (hasBackBuffer()) {
            ScreenManager.draw();
            // Each logical size createBackBuffer can choose has a branch here, the 320x240
            // fallback included, so every back buffer is copied at its full size.
            if (getScreenWidth() == 320 && getScreenHeight() == 240)
                drawImageRegion(gfx, backBuffer, 0, 0, 320, 240, 5, 0,
                        0, 0);
            else if (getScreenWidth() == 800 && getScreenHeight() == 480)
                drawImageRegion(gfx, backBuffer, 0, 0, 800, 480, 5, 0,
                        0, 0);
            else if (getScreenWidth() == 480 && getScreenHeight() == 320)
                drawImageRegion(gfx, backBuffer, 0, 0, 480, 320, 5, 0,
                        0, 0);
            else if (getScreenWidth() == 854 && getScreenHeight() == 480)
                drawImageRegion(gfx, backBuffer, 0, 0, 854, 480, 5, 0,
                        0, 0);
            else if (getScreenWidth() == 640 && getScreenHeight() == 480)
                drawImageRegion(gfx, backBuffer, 0, 0, 640, 480, 5, 0,
                        0, 0);
              
        } else {
            graphics = gfx;
            ScreenManager.draw();
        }
    }

    public static final int getScreenWidth() {
        return screenWidth;
    }

    public static final int getScreenHeight() {
        return screenHeight;
    }

    public static final int getOffsetX() {
        return 0;
    }

    public static final int getFontHeight() {
        return GameConfig.font.getHeight();
    }

    public static final boolean isKeyDown(int keyCode) {
        // In rotated mode the codes are permuted before the lookup: 1 becomes 8, 8 becomes 2, 2
        // becomes 4 and 4 becomes 1; any other code passes through unchanged.
        if (hasBackBuffer()) {
            // remap directions for the rotated screen
            if (keyCode == 2)
                keyCode = 4;
            else if (keyCode == 1)
                keyCode = 8;
            else if (keyCode == 4)
                keyCode = 1;
            else if (keyCode == 8)
                keyCode = 2;
        }
        return GameCanvas.consumeKeyPress(keyCode);
    }

    public static final boolean isKeyHeld(int keyCode) {
        // Same permutation as isKeyDown; the two must stay identical.
        if (hasBackBuffer()) {
            if (keyCode == 2)
                keyCode = 4;
            else if (keyCode == 1)
                keyCode = 8;
            else if (keyCode == 4)
                keyCode = 1;
            else if (keyCode == 8)
                keyCode = 2;
        }
        return GameCanvas.isKeyHeld(keyCode);
    }

    public static final boolean isPointerTappedIn(int x, int y, int width, int height) {
        // In rotated mode the logical rectangle is converted to device coordinates: x becomes
        // screen height minus y minus height, y becomes x, and width and height swap. With a
        // logical height of 240, the rectangle (10, 20, 50, 30) becomes (190, 10, 30, 50), the
        // inverse of the point conversion in turned.
        if (hasBackBuffer())
            return GameCanvas.isPointerActionIn((byte) 1, getScreenHeight()
                    - y - height, x, height, width);
        return GameCanvas.isPointerActionIn((byte) 1, x, y, width, height);
    }

    /**
     * Same conversion as isPointerTappedIn, for pointer action 4.
     */
    public static final boolean isPointerHeldIn(int x, int y, int width, int height) {
        if (hasBackBuffer())
            return GameCanvas.isPointerActionIn((byte) 4, getScreenHeight()
                    - y - height, x, height, width);
        return GameCanvas.isPointerActionIn((byte) 4, x, y, width, height);
    }

    /**
     * The current pointer position, turned as isPointerTappedIn turns it: in rotated mode a fresh
     * array is returned, and with a logical height of 240 a raw (30, 100) becomes (100, 209).
     */
    public static final int[] getPointerPosition() {
        return turned(GameCanvas.getPointerPosition());
    }

    /**
     * The drag start, turned the same way.
     */
    public static final int[] getDragStart() {
        return turned(GameCanvas.getDragStart());
    }

    /**
     * Turns a device point into a logical one: (px, py) becomes (py, height - 1 - px). A null
     * position, or any position when there is no back buffer, is returned as given.
     */
    private static int[] turned(int[] position) {
        if (hasBackBuffer() && position != null) {
            return new int[] { position[1], getScreenHeight() - 1 - position[0] };
        }
        return position;
    }

    public static final void flush() {
        GameCanvas.resetInput();
    }

    public static final void drawImageRegion(javax.microedition.lcdui.Graphics graphics,
            Image image, int srcX, int srcY, int srcWidth, int srcHeight,
            int frame, int dstX, int dstY, int anchor) {
        // Clamps the source region to the image's right and bottom edges before drawRegion, which
        // rejects a region outside the image. For example, in a 100-pixel-wide image, srcX 80 with
        // srcWidth 40 is cut to width 20. Only those two edges are clamped.
        int imgWidth  = image.getWidth();
        int imgHeight = image.getHeight();
        if (srcX + srcWidth > imgWidth)
            srcWidth = imgWidth - srcX;
        if (srcY + srcHeight > imgHeight)
            srcHeight = imgHeight - srcY;
        // frame indexes frameMap, so a value outside 0 to 7 throws ArrayIndexOutOfBoundsException.
        graphics.drawRegion(image, srcX, srcY, srcWidth, srcHeight,
                frameMap[frame], dstX, dstY, anchor);
    }

    public static final void fillRect(int color, int x, int y, int width, int height) {
        graphics.setColor(color);
        graphics.fillRect(x, y, width, height);
    }

    public static final void loadImage(String group, String name) {
        // A name that is already cached returns at once, even when a different group is passed.
        // The path is a slash, then group, name and .png, so group "320x480/" with name "items"
        // loads "/320x480/items.png".
        if (imageCache.containsKey(name))
            return;
        Image image = ImageLoader.load("/" + group + name + ".png");
        // A failed load caches nothing, so a later call with the same name tries again.
        if (image != null) {
            imageCache.put(name, image);
        }
    }

    public static final void unloadImage(String name) {
        if (imageCache.containsKey(name))
            imageCache.remove(name);
    }

    public static final void clearImages() {
        imageCache.clear();
    }

    public static final void drawImage(String name, int x, int y, int frame) {
        // Draws the whole cached image with top-left anchor; an uncached name draws nothing.
        Image image = (Image) imageCache.get(name);
        if (image != null)
            drawImageRegion(graphics, image, 0, 0, image.getWidth(),
                    image.getHeight(), frame, x, y, 0);
    }

    public static final void drawNamedRegion(String imageName, int srcX, int srcY,
            int srcWidth, int srcHeight, int frame, int dstX, int dstY,
            int anchor) {
        Image image = (Image) imageCache.get(imageName);
        if (image != null)
            drawImageRegion(graphics, image, srcX, srcY, srcWidth, srcHeight,
                    frame, dstX, dstY, anchor);
    }

    public static final int getImageWidth(String name) {
        // Returns 0 for a name that is not loaded.
        if (imageCache.containsKey(name))
            return ((Image) imageCache.get(name)).getWidth();
        return 0;
    }

    public static final int getImageHeight(String name) {
        if (imageCache.containsKey(name))
            return ((Image) imageCache.get(name)).getHeight();
        return 0;
    }

    public static final void createSprite(String name, String animName, int x, int y) {
        Sprite sprite = null;
        // An existing Sprite under this name is reused and re-initialised in place rather than
        // replaced.
        if (labels.containsKey(name))
            sprite = (Sprite) labels.get(name);
        else
            sprite = new Sprite();
        sprite.init(x, y, animName);
        labels.put(name, sprite);
    }

    public static final void clearLabels() {
        labels.clear();
    }

    public static final int getLabelX(String name) {
        // This expects the name to exist; an unknown name throws NullPointerException. Only
        // getLabelWidth and getLabelHeight guard against that.
        return ((Sprite) labels.get(name)).x;
    }

    public static final int getLabelY(String name) {
        return ((Sprite) labels.get(name)).y;
    }

    public static final int getLabelWidth(String name) {
        if (!labels.containsKey(name))
            return 0;
        return ((Sprite) labels.get(name)).getFrameWidth();
    }

    public static final int getLabelHeight(String name) {
        if (!labels.containsKey(name))
            return 0;
        return ((Sprite) labels.get(name)).getFrameHeight();
    }

    public static final int getVelocityX(String name) {
        return ((Sprite) labels.get(name)).velX;
    }

    public static final int getVelocityY(String name) {
        return ((Sprite) labels.get(name)).velY;
    }

    public static final void setVelocity(String name, int x, int y) {
        Sprite sprite = (Sprite) labels.get(name);
        sprite.velX = x;
        sprite.velY = y;
    }

    public static final void setAcceleration(String name, int x, int y) {
        Sprite sprite = (Sprite) labels.get(name);
        sprite.accelX = x;
        sprite.accelY = y;
    }

    public static final void setLabelPosition(String name, int x, int y) {
        Sprite sprite = (Sprite) labels.get(name);
        sprite.x = x;
        sprite.y = y;
    }

    public static final void setSpriteFrame(String name, int sequence, int frame) {
        Sprite sprite = (Sprite) labels.get(name);
        sprite.setFrame(sequence, frame);
    }

    /**
     * Same as the four-argument setSpriteAction with the frame delay fixed at 5.
     */
    public static final void setSpriteAction(String name, int sequence, int repeat) {
        Sprite sprite = (Sprite) labels.get(name);
        // Sprite.play takes the delay before the repeat count, the reverse of this method's
        // parameter order.
        sprite.play(sequence, 5, repeat);
    }

    public static final void setSpriteAction(String name, int sequence, int repeat, int delay) {
        Sprite sprite = (Sprite) labels.get(name);
        sprite.play(sequence, delay, repeat);
    }

    public static final boolean isSpritePlaying(String name) {
        Sprite sprite = (Sprite) labels.get(name);
        return sprite.playing;
    }

    public static final void updateSprite(String name) {
        Sprite sprite = (Sprite) labels.get(name);
        sprite.update();
    }

    public static final void drawSprite(String name, int flip) {
        Sprite sprite = (Sprite) labels.get(name);
        sprite.draw(flip);
    }

    public static final void drawSpriteFrameAt(String name, int sequence, int frame, int x,
            int y, int flip) {
        Sprite sprite = (Sprite) labels.get(name);
        sprite.drawFrame(sequence, frame, x, y, flip);
    }

    public static final void pushClip(int x, int y, int width, int height) {
        // Saves the current clip, then intersects it with the rectangle, since clipRect can only
        // shrink the clip.
        clipState = new int[] { graphics.getClipX(), graphics.getClipY(),
                graphics.getClipWidth(), graphics.getClipHeight() };
        graphics.clipRect(x, y, width, height);
    }

    public static final void popClip() {
        // Restores the last saved clip. clipState is kept, so calling it again restores the same
        // rectangle, and before any push it does nothing.
        if (clipState != null)
            graphics.setClip(clipState[0], clipState[1], clipState[2],
                    clipState[3]);
    }

    public static final void drawText(String text, int x, int y) {
        graphics.drawString(text, x, y, 0);
    }

    public static final void drawColoredText(String text, int x, int y,
            int anchor, int color) {
        // The color stays set on graphics for whatever is drawn next.
        graphics.setColor(color);
        graphics.drawString(text, x, y, 0);
    }

    public static final String clipText(String text, int maxWidth, int font) {
        // Adds characters one by one, stopping when the next would push the summed GameConfig.font
        // width past maxWidth. With 10-pixel characters and maxWidth 35, three characters are
        // kept; empty text returns an empty string.
        char[] chars = text.toCharArray();
        String result = "";
        int currentWidth = 0;
        int index = 0;
        while (index < chars.length) {
            int charWidth = GameConfig.font.charWidth(chars[index]);
            if (currentWidth + charWidth > maxWidth)
                break;
            result = result + chars[index];
            currentWidth += charWidth;
            index++;
        }
        return result;
    }

    public static final int getTextWidth(String text) {
        // Sums per-character widths from GameConfig.font, so the empty string gives 0.
        int width = 0;
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            width += GameConfig.font.charWidth(chars[index]);
        }
        return width;
    }

    // Returns the number of lines processed, plus 1000 if the whole text fit.
    public static final int drawWrappedText(String text, int skipLines, int x,
            int y, int width, int height, int lineSpacing, int flags,
            boolean draw) {
        // Text is white while GameMain.payDrawing is 1 (setColor drops the top byte of -1), otherwise
        // black.
        if (GameMain.payDrawing == 1)
            graphics.setColor(-1);
        else
            graphics.setColor(0);
        // The width of one wide CJK glyph is used as the per-character estimate, so each line's
        // first cut is sized as if every character were that wide; the fill loop below uses any
        // room that narrower characters leave.
        int charWidth = GameConfig.font.charWidth('宽');
        int fontHeight = GameConfig.font.getHeight();
        int drawX = x;
        int drawY = y;
        // Counts every line laid out, including those skipped by skipLines, and becomes the return
        // value.
        int lineCount = 0;
        boolean finished = true;
        while (text.length() > 0) {
            // indexOf gives -1 when there is no newline, so newlinePos is then 0. Otherwise it is
            // the length of the text up to and including the first newline.
            int newlinePos = text.indexOf("\n") + 1;
            // drawX is back at x at the start of every pass, so this is width divided by the
            // wide-glyph width, for example 100 / 12 = 8.
            int charsPerLine = (width - (drawX - x)) / charWidth;
            // A newline within the first charsPerLine characters ends the line right after it.
            if (newlinePos > 0 && newlinePos <= charsPerLine)
                charsPerLine = newlinePos;
            String lineText = text.substring(0, text.length() > charsPerLine ? charsPerLine
                    : text.length());
            // The fill loop below stops in front of a newline, which leaves that newline at the
            // start of the text; this branch drops it without adding a line. So two newlines in a
            // row never make an empty line, except when the text is exactly one newline, which the
            // next branch draws as an empty line.
            if (lineText.startsWith("\n") && !text.equals("\n")) {
                drawX = x;
                text = text.substring(charsPerLine);
                continue;
            }
            if (lineText.endsWith("\n")) {
                String lineWithoutNewline = lineText.substring(0,
                        lineText.length() - 1);
                drawX = x;
                text = text.substring(charsPerLine);
                // Skipped lines neither draw nor move drawY, but they still count.
                if (lineCount >= skipLines) {
                    if (draw)
                        graphics.drawString(lineWithoutNewline, x, drawY, 0);
                    drawY = drawY + fontHeight + lineSpacing;
                }
                lineCount++;
                // Stops once another line would reach the bottom of the box, which leaves the text
                // marked as not finished.
                if (drawY + fontHeight >= y + height) {
                    finished = false;
                    break;
                }
            } else {
                drawX += GameConfig.font.stringWidth(lineText);
                // The remainder fits within the estimate, so it is drawn as the last line and the
                // loop ends with finished still true; drawY is not advanced.
                if (text.length() <= charsPerLine) {
                    if (lineCount >= skipLines && draw)
                        graphics.drawString(lineText, x, drawY, 0);
                    lineCount++;
                    break;
                }
                // Worked example: width 100, wide glyph 12, and 20 Latin characters of 6 pixels
                // each. The first cut takes 8 characters (48 pixels). The fill loop then adds
                // characters while drawX plus the next width stays under 100, reaching 96 pixels,
                // so the line holds 16 characters and 4 remain.
                text = text.substring(charsPerLine);
                // fill the rest of the line with as many characters as fit
                while (drawX + GameConfig.font.charWidth(text.charAt(0)) < x + width
                        && text.charAt(0) != '\n') {
                    drawX += GameConfig.font.charWidth(text.charAt(0));
                    lineText = lineText + text.charAt(0);
                    // When the fill consumes the last character, the text is emptied, the line is
                    // drawn below, and the outer loop ends.
                    if (text.length() <= 1) {
                        text = "";
                        break;
                    }
                    text = text.substring(1);
                }
                if (lineCount >= skipLines) {
                    if (draw)
                        graphics.drawString(lineText, x, drawY, 0);
                    drawY = drawY + fontHeight + lineSpacing;
                }
                lineCount++;
                if (text.length() > 0)
                    drawX = x;
                // Same bottom check as in the newline branch.
                if (drawY + fontHeight >= y + height) {
                    finished = false;
                    break;
                }
            }
        }
        // For example, three lines that all fit return 1003.
        if (finished)
            lineCount += 1000;
        return lineCount;
    }

    public static final void createAlphaImage(String source, String dest, int percent) {
        // Builds a copy of a cached image through ImageLoader.withAlpha with the given percent and
        // caches it under dest. A missing source or a null result leaves the cache unchanged.
        Image image = (Image) imageCache.get(source);
        if (image != null) {
            Image scaledImage = ImageLoader.withAlpha(image, percent);
            if (scaledImage != null)
                imageCache.put(dest, scaledImage);
        }
    }

    public static final int randomInt(int max) {
        // The remainder lies strictly between -max and max, so its absolute value is 0 to max - 1;
        // a max of 0 throws ArithmeticException.
        return Math.abs(random.nextInt() % max);
    }

    public static final int absoluteValue(int x) {
        return Math.abs(x);
    }

    /**
     * Does nothing while disabled. One player per id is created lazily and kept. An existing one
     * already started is left as is; otherwise play and resume run again.
     */
    public static final void playSound(int soundId, int loop) {
        if (!soundOn)
            return;
        SoundPlayer player = null;
        if (!sounds.containsKey(new Integer(soundId))) {
            player = new SoundPlayer();
            sounds.put(new Integer(soundId), player);
        } else {
            player = (SoundPlayer) sounds.get(new Integer(soundId));
            if (player.isInState(Player.STARTED))
                return;
        }
        player.play(0, soundId);
        player.resume();
    }

    public static final boolean isSoundOn() {
        return soundOn;
    }

    public static final void setSoundOn(boolean value) {
        soundOn = value;
    }

    public static final boolean isSoundEnabled() {
        return false;
    }

    public static final int[] getPlayingSounds() {
        // Lists the ids of all registered players in the Hashtable's enumeration order, which is
        // unspecified.
        int[] soundIds = new int[sounds.size()];
        Enumeration enumeration = sounds.keys();
        int index = 0;
        while (enumeration.hasMoreElements()) {
            Integer key = (Integer) enumeration.nextElement();
            SoundPlayer player = (SoundPlayer) sounds.get(key);
            if (player != null)
                soundIds[index] = key;
            index++;
        }
        return soundIds;
    }

    public static final void stopSound(int soundId) {
        // Stopping also removes the player, so the next playSound for this id creates a fresh
        // SoundPlayer.
        SoundPlayer player = (SoundPlayer) sounds.get(new Integer(soundId));
        if (player != null) {
            player.stop();
            sounds.remove(new Integer(soundId));
        }
    }

    public static final void stopSounds() {
        // Each registered id goes through stopSound, which stops and removes it.
        Enumeration keys = sounds.keys();
        while (keys.hasMoreElements()) {
            Integer key = (Integer) keys.nextElement();
            stopSound(key.intValue());
        }
    }

    public static final void setVolume(int volume) {
        // The parameter shadows the static volume field, which this method leaves unchanged.
        for (int index = 0; index < sounds.size(); index++) {
            Enumeration keys = sounds.keys();
            while (keys.hasMoreElements()) {
                Integer key = (Integer) keys.nextElement();
                SoundPlayer player = (SoundPlayer) sounds.get(key);
                if (player != null)
                    player.setVolume(volume);
            }
        }
    }

    public static final boolean isTiltEnabled() {
        return false;
    }

    public static final int getTiltX() {
        return 0;
    }

    public static final int getFontColor() {
        return 0;
    }

    public static final long getTimeMillis() {
        return System.currentTimeMillis();
    }

    public static final void showInput(String key, String prompt,
            String text, int flags) {
        // Creates and shows a new TextInput on each call, replacing the previous one; getInput
        // later reads the value saved under the same key.
        textInput = new TextInput(key, text, (byte) flags, 0, 100, 0, false);
        textInput.show();
    }

    public static final String getInput(String key) {
        // Reads the value TextInput saved under the key given to showInput.
        return TextInput.getSavedValue(key);
    }

    /**
     * The URL is requested with GET, since no body is given.
     */
    public static final void sendRequest(String url, int type) {
        DataStore.sendRequest(url, null);
    }

    public static final boolean hasResponse() {
        return DataStore.hasResponse();
    }

    public static final byte[] getResponse() {
        // Null until DataStore.hasResponse is true.
        return DataStore.takeResponse();
    }

    public static final void onPause() {
        ScreenManager.pauseAll();
    }

    public static final void onResume() {
        ScreenManager.resumeAll();
    }

    public static final void onDestroy() {
        GameCanvas.getInstance().stop();
    }

    public static final long getUserId() {
        return 0L;
    }

    public static final long getGameId() {
        return 0L;
    }

    public static final String md5(String text) {
        // Returns TextNormalizer's normalized form of the text, lower-cased.
        TextNormalizer normalizer = new TextNormalizer();
        String normalized = normalizer.normalize(text);
        return normalized.toLowerCase();
    }

    public static final String identityText(String text) {
        return text;
    }

    public static final String urlEncode(String text) {
        try {
            // If encoding throws, the stack trace is printed and the text comes back unencoded.
            text = UrlEncoder.encode(text, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    public static final int getLineHeight() {
        return 0;
    }

    public static final boolean containsInt(int value, int[] array) {
        // A null array gives false.
        if (array != null) {
            for (int index = 0; index < array.length; index++) {
                if (array[index] == value)
                    return true;
            }
            return false;
        }
        return false;
    }

    public static final byte[] loadRecord(String name, int index) {
        // Opens the named store for this call only, returns the record at index or null when there
        // is none, and closes the store before returning.
        RecordStoreHelper helper = new RecordStoreHelper(name);
        helper.create();
        byte[] data = null;
        if (helper.hasRecord(index))
            data = helper.readRecord(index);
        helper.close();
        return data;
    }

    public static final void saveRecord(String name, int index, byte[] data) {
        // Opens the named store, writes the record at index and closes it, all in one call.
        RecordStoreHelper helper = new RecordStoreHelper(name);
        helper.create();
        helper.writeRecord(index, data);
        helper.close();
    }
}
