/*
 * Hashes a text's UTF-8 bytes with MD5 and returns the hash as 32 lowercase hex digits.
 */
package unnamed;

import java.security.MessageDigest;

/**
 * MD5 of a text, as hexadecimal digits.
 */
public final class TextNormalizer {

	public final String normalize(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuffer hex = new StringBuffer();
			for (int i = 0; i < digest.length; i++) {
				// OR-ing 0x100 makes three digits so that substring(1) keeps a leading zero: 0x0a
				// gives 10a, then 0a.
				hex.append(Integer.toHexString((digest[i] & 0xff) | 0x100).substring(1));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e.toString());
		}
	}
}
