/*
 * Collects one line of text in a full-screen TextBox and checks it against length and character
 * rules before storing it. The constructor turns the rule flags into a TextField input mode and a
 * ticker hint, and show opens the box. commandAction validates an OK through validateLength, which
 * ends in validateContent. Accepted text goes into a static table under the instance key, readable
 * through getSavedValue after the box closes.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;

public final class TextInput implements CommandListener {
    /**
     * Shared by all instances; a later OK under the same key replaces the earlier text.
     */
    private static Hashtable savedValues = new Hashtable();
    private String key;
    private char[] chars;
    private short minLength = 0;
    private short maxLength = 255;
    private int flags;
    public static TextBox textBox;
    private int inputMode = 0;
    private String hint;
    public boolean skipPreload = false;

    /**
     * The lengths are cast to short, so values above 32767 wrap. Flag bits: 1 digits, 2 letters, 4
     * Chinese, 16 e-mail.
     */
    public TextInput(String key, String initialChars, byte kind, int minLength, int maxLength, int flags, boolean password) {
        this.key = key;
        this.chars = initialChars.toCharArray();
        this.minLength = (short)minLength;
        this.maxLength = (short)maxLength;
        this.flags = flags;
        this.hint = describeRules(minLength, maxLength, flags);
        // Only flags of exactly 1 give a numeric box. Bit 16 takes priority as EMAILADDR, any
        // other set bit (3, for example) gives ANY, and 0 gives ANY too.
        if (flags == 0) {
            inputMode = TextField.ANY;
        } else if ((flags & 16) != 0) {
            inputMode = TextField.EMAILADDR;
        } else if ((flags & ~1) != 0) {
            this.inputMode |= TextField.ANY;
        } else {
            if ((flags & 1) != 0) this.inputMode |= TextField.NUMERIC;
        }

        if (password) this.inputMode |= TextField.PASSWORD;
    }

    public final void show() {
        // maxLength also caps how many characters the box accepts; if the preloaded chars exceed
        // it, setChars throws IllegalArgumentException.
        textBox = new TextBox(key, null, maxLength, inputMode);

        if (!skipPreload) textBox.setChars(this.chars, 0, this.chars.length);
        if (this.hint != null) textBox.setTicker(new Ticker(hint));

        Command ok = new Command("\u786e\u5b9a", 4, 1);
        Command cancel = new Command("\u53d6\u6d88", 3, 1);
        textBox.addCommand(ok);
        textBox.addCommand(cancel);
        textBox.setCommandListener(this);
        Display.getDisplay(GameCanvas.getCanvas().midlet).setCurrent(textBox);
    }

    /**
     * Returns an empty string for a key that no OK has stored yet.
     */
    public final static String getSavedValue(String s) {
        return savedValues.containsKey(s) ? (String) savedValues.get(s) : "";
    }

    /**
     * Type 3 is CANCEL and keeps the previous chars and saved value; type 4 is OK. Both return to
     * the game canvas, except an OK on text that breaks the rules: the box stays open and its
     * ticker shows what is wrong.
     */
    public final void commandAction(Command cmd, Displayable d) {
        switch(cmd.getCommandType()) {
            case 3:
                textBox = null;
                break;
            case 4:
            char[] chars = new char[TextInput.textBox.size()];
            TextInput.textBox.getChars(chars);
            String error = validateLength(chars, minLength, maxLength, flags);
            if (error != null) {
                textBox.setTicker(new Ticker(error));
                // This early return is what keeps the box on screen; this.chars and the saved
                // value stay as they were.
                return;
            }
            this.chars = chars;
            TextInput.textBox = null;
            savedValues.put(this.key, new String(this.chars));
            break;
            default:
        }

        Display.getDisplay(GameCanvas.getCanvas().midlet).setCurrent(GameCanvas.getCanvas());
    }

    /**
     * Weighs each Chinese character as 2 against minLength, but because each one also raises the
     * limit by one, it counts as 1 against maxLength. Example: maxLength 4 allows four Chinese
     * characters (length 8, limit 8) but not five (10 against 9), and minLength 4 is met by two. A
     * null input counts as empty, a negative maxLength turns off the upper check, and a length
     * error is returned before content is checked.
     */
    public final static String validateLength(char[] input, int minLength, int maxLength, int flags) {
        String error = null;
        int length = 0;
        int limit = maxLength;
        char[] chars = input == null ? new char[0] : input;

        // Chinese characters count twice, but each one also raises the limit by one
        for(int i = 0; i < chars.length; ++i) {
            if (isChinese(chars[i])) {
                length += 2;
                ++limit;
            } else {
                ++length;
            }
        }

        if (length < minLength) {
            error = "\u957f\u5ea6\u4e0d\u80fd\u4f4e\u4e8e" + minLength + "\u4f4d,\u4e2d\u6587\u4e3a" + (minLength + 1) / 2 + "\u4f4d";
        } else if (maxLength >= 0 && length > limit) {
            error = "\u957f\u5ea6\u4e0d\u80fd\u5927\u4e8e" + maxLength + "\u4f4d,\u4e2d\u6587\u4e3a" + maxLength + "\u4f4d";
        }

        return error != null ? error : validateContent(chars, flags);
    }

    /**
     * Builds the ticker hint. It gives a content sentence only when flags are set, with the e-mail
     * sentence replacing the character list when bit 16 is set. It then gives one sentence when
     * the bounds are equal; otherwise it adds a minimum only above 0 and a maximum only when not
     * negative. Flags 0 with bounds 0 and -1 yield an empty string.
     */
    public final static String describeRules(int minLength, int maxLength, int flags) {
        StringBuffer sb = new StringBuffer();
        if (flags != 0) {
            if ((flags & 16) == 0) {
                sb.append("\u8f93\u5165\u5185\u5bb9\u53ef\u4ee5\u5305\u542b");
                if ((flags & 1) != 0) sb.append("\u6570\u5b57");
                if ((flags & 2) != 0) sb.append("\u82f1\u6587\u5b57\u7b26");
                if ((flags & 4) != 0) sb.append("\u4e2d\u6587\u5b57\u7b26");
                sb.append(".");
            } else {
                sb.append("\u683c\u5f0f\u4e3a\u90ae\u7bb1\u683c\u5f0f.");
            }
        }
        if (minLength == maxLength) {
            sb.append("\u957f\u5ea6\u4e3a\u5fc5\u987b\u4e3a").append(minLength).append("\u4f4d.");
        } else {
            if (minLength > 0) sb.append("\u6700\u5c0f\u957f\u5ea6\u4e3a").append(minLength).append("\u4f4d.");
            if (maxLength >= 0) sb.append("\u6700\u5927\u957f\u5ea6\u4e3a").append(maxLength).append("\u4f4d.");
        }
        return sb.toString();
    }

    public final static String validateContent(char[] chars, int flags) {
        if (flags == 0) return null;
        if ((flags&16)!=0) {
            boolean  atSign = false;
            int atSignIndex = -1;
            int dotIndex = -1;
            for (int i = 0; i < chars.length; i++) {
                boolean digi = isDigit(chars[i]);
                boolean letter = isLetter(chars[i]);
                if (!digi && !letter){
                    if (chars[i] == '@' && !atSign && i > 0) {
                        atSign = true;
                        atSignIndex = i;
                    } else if (chars[i] == '.' && i - dotIndex > 1 && i - atSignIndex > 1) {
                        dotIndex = i;
                    }else if (chars[i] != '-'|| i == 0||i - dotIndex <= 1|| i - atSignIndex <= 0) {
                        return "\u90ae\u7bb1\u683c\u5f0f\u4e0d\u6b63\u786e";
                    }
                }
            }
            if (atSign&&dotIndex > atSignIndex) {
                return null;
            }
            return "\u90ae\u7bb1\u683c\u5f0f\u4e0d\u6b63\u786e";
        }
        // Any character that is not a digit, letter or Chinese character is rejected whatever the
        // flags. Otherwise each class needs its own bit, and the first offending character decides
        // the message.
        for(int char_index = 0; char_index < chars.length; ++char_index) {
            boolean digi = isDigit(chars[char_index]);
            boolean letter = isLetter(chars[char_index]);
            boolean chinese = isChinese(chars[char_index]);

            if (!digi && !letter && !chinese) {
                return "\u8f93\u5165\u5fc5\u987b\u662f\u6570\u503c\u6216\u8005\u4e2d\u82f1\u6587";
            }

            if (digi && (flags&1)==0) {
                return "\u4e0d\u80fd\u542b\u6709\u6570\u5b57";
            }

            if (letter && (flags&2)==0) {
                return "\u4e0d\u80fd\u542b\u6709\u82f1\u6587\u5b57\u7b26";
            }

            if (chinese && (flags&4)==0) {
                return "\u4e0d\u80fd\u542b\u6709\u4e2d\u6587\u5b57\u7b26";
            }
        }
        return null;
    }

    public final static boolean isDigit(int c) {
        return (c -= '0') <= 9 & c >= 0;
    }

    public final static boolean isLetter(int c) {
        return isLowerCase(c)|| isUpperCase(c);
    }

    public final static boolean isLowerCase(int c) {
        return (c -= 'a') <= 25 & c >= 0;
    }

    public final static boolean isUpperCase(int c) {
        return (c -= 'A') <= 25 & c >= 0;
    }

    public final static boolean isChinese(int c) {
        // Accepts code points 19968 through 40869, that is, 19968 plus 20901.
        return (c -= 19968) <= 20901 & c >= 0;
    }
}
