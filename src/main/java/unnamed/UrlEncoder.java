/*
 * Percent-encodes text for URLs. Letters, digits and - _ . * pass through unchanged, and a space
 * becomes '+'. Every other character is written through an OutputStreamWriter in the requested
 * charset, and each resulting byte is emitted as %XX in uppercase hex. The static block builds the
 * safe-character table and the fallback charset.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

public final class UrlEncoder {

	private static boolean[] safeChars;
	private static String charset;

	/**
	 * 用于URL的编码，不安全的字符按指定编码转为%XX形式
	 * @param source 需要转化的源文本
	 * @param charset 编码名称，不支持时使用系统默认编码
	 * @return 得到经过转化编码的文本（若转化没有进行，则返回原文本）
	 */
	public static final String encode(String source, String charset) {

		boolean hasEncoded = false;
		boolean hasSafe = false;
		StringBuffer result = new StringBuffer(source.length());

		// Holds the encoded bytes of one character at a time; it is reset after each one.
		ByteArrayOutputStream buffer = new ByteArrayOutputStream(10);
		OutputStreamWriter writer = null;

		try {
			writer = new OutputStreamWriter(buffer, charset);

		} catch (UnsupportedEncodingException err) {
			// An unsupported charset falls back to the class default, which is the platform
			// encoding or UTF-8, and the writer is recreated with it below.
			charset = UrlEncoder.charset;
			try {
				writer = new OutputStreamWriter(buffer, charset);

			} catch (UnsupportedEncodingException err2) {
			}
		}

		for (int i = 0; i < source.length(); i++) {
			int pChar = (int) source.charAt(i);
			// Characters at or above 256 are never looked up in the table and always get encoded.
			if (pChar < 256 && safeChars[pChar] != false) {
				if (pChar == ' ') {
					pChar = (int) '+';
					hasEncoded = true;
				}
				result.append((char) pChar);
				hasSafe = true;

			} else {
				try {
					// Recreate the writer after plain characters were appended
					if (hasSafe) {
						writer = new OutputStreamWriter(buffer, charset);
						hasSafe = false;
					}

					if (writer != null) {
						writer.write(pChar);
					}

					// A high surrogate followed by a low one is written as a pair, so the writer
					// sees one code point. In UTF-8 that pair yields four %XX groups.
					if ((pChar >= 0xd800) && (pChar <= 0xdbff)) {
						if ((i + 1) < source.length()) {
							int nextStep = (int) source.charAt(i + 1);

							if ((nextStep >= 0xdc00) && (nextStep <= 0xdfff)) {
								writer.write(nextStep);
								i += 1;
							}
						}
					}

					writer.flush();

				} catch (IOException err) {
					// On a write failure, the character is dropped along with any partial bytes.
					buffer.reset();
					continue;
				}

				byte buff[] = buffer.toByteArray();

				for (int j = 0; j < buff.length; j++) {
					result.append('%');
					// The mask keeps negative bytes correct. For byte 0xE4, the high nibble 14
					// gives 'e', and subtracting 32 gives 'E', producing "%E4".
					char oneChar = toDigit((buff[j] >> 4) & 0xf, 16);
					if (isAsciiLetter(oneChar)) {
						oneChar -= 32;
					}
					result.append(oneChar);
					oneChar = toDigit(buff[j] & 0xf, 16);
					if (isAsciiLetter(oneChar)) {
						oneChar -= 32;
					}
					result.append(oneChar);
				}

				buffer.reset();
				hasEncoded = true;
			}
		}

		// Returns the original string object when nothing changed. A space still counts as a
		// change because it becomes '+'.
		if (hasEncoded) {
			return result.toString();
		}

		return source;
	}

	private static boolean isAsciiLetter(char inputChar) {
		if ((((inputChar >= 'a') && (inputChar <= 'z')) || ((inputChar >= 'A') && (inputChar <= 'Z')))) {
			return true;
		}
		return false;
	}

	private static char toDigit(int inputNum, int base) {
		if (inputNum >= base || inputNum < 0) {
			return (char) 0;
		}

		if (base < 2 || base > 36) {
			return (char) 0;
		}

		if (inputNum < 10) {
			return (char) (inputNum + '0');
		} else {
			// 'W' is 87, so the digit 10 maps to 'a' (97) and 15 maps to 'f'.
			return (char) (inputNum + 'W');
		}
	}

	private UrlEncoder() {
	}

	static {
		charset = "";
		safeChars = new boolean[256];
		for (int ch = 97; ch <= 122; ch++) {
			safeChars[ch] = true;
		}
		for (int ch = 65; ch <= 90; ch++) {
			safeChars[ch] = true;
		}
		for (int ch = 48; ch <= 57; ch++) {
			safeChars[ch] = true;
		}
		// space, -, _, . and * are safe
		safeChars[' '] = true;
		safeChars['-'] = true;
		safeChars['_'] = true;
		safeChars['.'] = true;
		safeChars['*'] = true;
		// Takes the platform encoding property and falls back to UTF-8 when it is missing or
		// blank.
		charset = System.getProperty("microedition.encoding");
		if (charset == null || charset.trim().length() == 0) {
			charset = "UTF-8";
		}

	}
}
