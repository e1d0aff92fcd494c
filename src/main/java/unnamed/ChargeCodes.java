/*
 * Builds SMS billing instructions from key:value lines in the /dcn.bin classpath resource.
 * createPayment checks the ids and fee, then calls buildSmsCode. That method picks code set 1 or
 * 2, picks one ';'-separated alternative by the current time, and splices the ids into a
 * "prefix|suffix" template. When the chosen destination starts with X, createPayment also calls
 * buildCode for a free code and destination. Stored codes and destinations pass through
 * decodeCode, and short codes use buildChannelCode's base-62 form.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public final class ChargeCodes {

	/**
	 * Returns {destination, code}. The code is the template text before '|', then cpId, gameId,
	 * actionId, machineId, the text after '|', a '-' and the fee. Any failure, such as a missing
	 * key or no '|', becomes IllegalArgumentException.
	 */
	private static String[] buildCode(String cpId, String gameId, String actionId,
			String machineId, String fee) {
		try {
			String code;
			String dest;
			int separator;
			String resourceText = readResourceText();
			code = decodeCode(lookupValue(resourceText, "DJFreeCode"));
			dest = decodeCode(lookupValue(resourceText, "DJFreeDest"));
			// 59 is ';'. Because the test is > 0, a list whose first character is ';' is treated
			// as a single code.
			if (code.indexOf(59) > 0) {
				String codes[] = splitString(code, ";");
				String dests[] = splitString(dest, ";");
				// Both lists share the index, so the destination list needs at least as many
				// entries as the code list. With 3 codes, a time of 1000 ms picks 1000 % 3 = 1.
				int index = (int) (System.currentTimeMillis() % codes.length);
				code = codes[index];
				dest = dests[index];
			}
			separator = code.indexOf('|');
			String result = (new StringBuffer()).append(code.substring(0, separator))
					.append(cpId).append(gameId).append(actionId).append(machineId)
					.append(code.substring(separator + 1)).append("-").append(fee)
					.toString();
			return (new String[] { dest, result });
		} catch (Exception e) {
			throw new IllegalArgumentException("未找到免费代码！");
		}
	}

	/**
	 * Returns {destination, code, set "1" or "2", description, "true" or "false" for an X
	 * destination}, and createPayment reads these by position. Only IOException is caught and
	 * turned into IllegalArgumentException. Other exceptions reach the caller unchanged.
	 */
	private static String[] buildSmsCode(String cpId, String gameId,
			String actionId, String machineId) {
		try {
			final String resourceText = readResourceText();
			String collectChargeCode1 = lookupValue(resourceText, "DJSMSCode1");
			final String collectChargeCode2 = lookupValue(resourceText, "DJSMSCode2");
			if ((collectChargeCode1 == null || collectChargeCode1.length() == 0)
					&& (collectChargeCode2 == null || collectChargeCode2
							.length() == 0)) {
				throw new IllegalArgumentException("必须提供至少一个收费代码！");
			}
			// Prefer the second code set about 70% of the time, or always when the first is missing
			String smsInfo = "1";
			if (collectChargeCode2 != null && collectChargeCode2.length() > 0
					&& System.currentTimeMillis() % 10L < 7L
					|| collectChargeCode1 == null
					|| collectChargeCode1.length() == 0) {
				smsInfo = "2";
				collectChargeCode1 = collectChargeCode2;
			}
			// Destination, description and short-code flag come from keys numbered after the
			// chosen set, such as DJSMSDest2. Only the code and the destination go through
			// decodeCode.
			String smsDest = lookupValue(resourceText, "DJSMSDest" + smsInfo);
			String smsDesc = lookupValue(resourceText, "DJSMSDesc" + smsInfo);
			String shortCodeKey = lookupValue(
					resourceText, "DJSMSShortCode" + smsInfo);
			boolean isShortCode = "1".equals(shortCodeKey);
			collectChargeCode1 = decodeCode(collectChargeCode1);
			smsDest = decodeCode(smsDest);
			if (collectChargeCode1.indexOf(';') > 0) {
				String codes[] = splitString(collectChargeCode1, ";");
				final String smsDests[] = splitString(smsDest, ";");
				final String smsDescs[] = splitString(smsDesc, ";");
				final int i = (int) (System.currentTimeMillis() % codes.length);
				// The per-alternative flag list is split in step with the codes, so its entry at i
				// overrides the flag read for the whole set.
				if (shortCodeKey != null && shortCodeKey.length() > 0) {
					isShortCode = "1".equals(splitString(shortCodeKey, ";")[i]);
				}
				collectChargeCode1 = codes[i];
				smsDest = smsDests[i];
				smsDesc = smsDescs[i];
			}
			// An X or x destination uses only the template prefix as the code. The X is stripped
			// from the returned destination, and "true" makes createPayment add the free code.
			final boolean hasPrefix = smsDest.toUpperCase().startsWith("X");
			final int separator = collectChargeCode1.indexOf('|');
			String smsCode;
			if (hasPrefix) {
				smsCode = collectChargeCode1.substring(0, separator);
			} else if (isShortCode) {
				smsCode = (new StringBuffer()).append(
						collectChargeCode1.substring(0, separator)).append(
						buildChannelCode(cpId, gameId,
								collectChargeCode1.substring(separator + 1))).toString();
			} else {
				smsCode = (new StringBuffer()).append(
						collectChargeCode1.substring(0, separator)).append(cpId)
						.append(gameId).append(actionId).append(machineId)
						.append(collectChargeCode1.substring(separator + 1)).toString();
			}
			String result[] = {
					hasPrefix ? smsDest.substring(1) : smsDest,
					smsCode,
					smsInfo, // if smsInfo=1,CollectChargeCode1 else
								// smsInfo=2,CollectChargeCode2
					smsDesc, hasPrefix ? "true" : "false" };
			return result;
		} catch (IOException ioexception) {
			ioexception.printStackTrace();
		}
		throw new IllegalArgumentException("未找到收费代码！");
	}

	/**
	 * Validation runs before the defaults, so a null actionId or machineId is allowed and then
	 * becomes "00" or "000". For fee "10" with set 2, the reply gets smsCount 2 and feePerSms 5.
	 */
	public static final SmsReply createPayment(String cpId, String gameId,
			String actionId, String machineId, String fee)
			throws IllegalArgumentException {
		validateArgs(cpId, gameId, actionId, machineId, fee);
		final SmsReply reply = new SmsReply();
		if (machineId == null) {
			machineId = "000";
		}
		if (actionId == null) {
			actionId = "00";
		}
		int totalFee = Integer.parseInt(fee);
		String smsInfo[] = buildSmsCode(cpId, gameId, actionId, machineId);
		final int smsCount = Integer.parseInt(smsInfo[2]);
		reply.smsDest = smsInfo[0];
		reply.smsCode = smsInfo[1];
		reply.smsCount = smsCount;
		reply.smsDesc = smsInfo[3];
		reply.feePerSms = totalFee / smsCount;
		if (smsInfo[4].equals("true")) {
			final String freeInfo[] = buildCode(cpId, gameId, actionId, machineId, fee);
			reply.freeDest = freeInfo[0];
			reply.freeCode = freeInfo[1];
		}
		return reply;
	}

	private static boolean isNumeric(String number) {
		try {
			Integer.parseInt(number);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Requires cpId and gameId of three numeric characters, and actionId and machineId, when
	 * given, of two and three. The fee must be a numeric string of at most two characters with an
	 * even value, so "08" passes and "7" fails.
	 */
	private static void validateArgs(String cpId, String gameId,
			String actionId, String machineId, String fee)
			throws IllegalArgumentException {
		if (cpId == null
				|| gameId == null
				|| cpId.length() != 3
				|| gameId.length() != 3
				|| !isNumeric(cpId) || !isNumeric(gameId)) {
			throw new IllegalArgumentException("无效厂商、游戏ID！");
		}
		if (actionId != null
				&& (actionId.length() != 2 || !isNumeric(actionId))) {
			throw new IllegalArgumentException("无效动作ID！");
		}
		if (machineId != null
				&& (machineId.length() != 3 || !isNumeric(machineId))) {
			throw new IllegalArgumentException("无效机型ID！");
		}
		if (fee == null || fee.length() > 2 || !isNumeric(fee)) {
			throw new IllegalArgumentException("无效计费金额！");
		}
		int i = Integer.parseInt(fee);
		if (i % 2 != 0) {
			throw new IllegalArgumentException("无效计费金额！");
		} else {
			return;
		}
	}

	private static String readResourceText() throws IOException {
		final StringBuffer buffer = new StringBuffer();
		InputStream inputstream = null;
		try {
			inputstream = ChargeCodes.class.getResourceAsStream(
					"/dcn.bin");
			int char1 = 0;
			final byte buf[] = new byte[512];
			while ((char1 = inputstream.read(buf)) > 0) {
				buffer.append(new String(buf, 0, char1, "UTF-8"));
			}
		} finally {
			if (inputstream != null) {
				inputstream.close();
			}
		}

		// Carriage returns become spaces so that lookupValue's trim strips them from CRLF lines.
		return buffer.toString().replace('\r', ' ');
	}

	/**
	 * Returns the text after the first ':' of the first trimmed line that starts with key, or
	 * null. Only lines ending in '\n' are examined.
	 */
	private static String lookupValue(final String text, final String key) {
		int index, tmp;
		String value = null;
		index = 0;
		tmp = text.indexOf("\n");
		while (tmp > 0) {
			value = text.substring(index, tmp).trim();
			if (value.startsWith(key))
				return value.substring(value.indexOf(':') + 1);
			index = tmp + 1;

			tmp = text.indexOf("\n", index);
		}
		return null;
	}

	/**
	 * Keeps empty pieces: "a;;b" gives {"a", "", "b"} and "a;" gives {"a", ""}, always one more
	 * element than separators found.
	 */
	private static String[] splitString(String text, String token) {
		final Vector v = new Vector();
		int index = 0;
		final int len = token.length();

		while (text.indexOf(token, index) >= index) {
			final int indexOf = text.indexOf(token, index);
			if (indexOf == index)
				v.addElement("");
			else
				v.addElement(text.substring(index, indexOf));
			index = indexOf + len;
		}
		if (index < text.length())
			v.addElement(text.substring(index));
		else
			v.addElement("");

		final String[] result = new String[v.size()];
		v.copyInto(result);
		return result;
	}

	/**
	 * Drops the last character, then shifts digits and capitals back three with wraparound.
	 * '3'-'9' become '0'-'6', '0'-'2' become '7'-'9', and 'A'-'C' become 'X'-'Z'. Other bytes are
	 * kept, and the platform default charset is used.
	 */
	private static String decodeCode(String text) {
		final String body = text.substring(0, text.length() - 1);
		final byte[] bytes = body.getBytes();
		final byte[] buffer = new byte[bytes.length];
		for (int i = 0; i < bytes.length; ++i) {
			byte b = bytes[i];
			if (b >= 48 && b <= 57) {
				buffer[i] = (byte) (b <= 50 ? b + 7 : b - 3);
			} else if (b >= 65 && b <= 90) {
				buffer[i] = (byte) (b <= 67 ? b + 23 : b - 3);
			} else {
				buffer[i] = b;
			}
		}
		return new String(buffer);

	}

	/**
	 * Writes cpId+gameId+channelId as a decimal number in base 62 (0-9, A-Z, a-z), left-padded
	 * with '0' to five characters. For example, 100203 = 26*3844 + 4*62 + 11 gives "00Q4B".
	 */
	private static String buildChannelCode(final String cpId,
			final String gameId, final String channelId) {

		final String head = cpId + gameId + channelId;
		final int max = Integer.parseInt(head);
		// 62^5 is 916132832, so this limit keeps the result at most five digits.
		if (max > 916132831) {
			throw new IllegalArgumentException("cpId:" + cpId + "gameId:"
					+ gameId + "channelId:" + channelId
					+ ", too large! unsupports!@_@");
		}
		byte[] buf = new byte[200];
		int index = 0;
		int remain, rest = max;
		int shortCode = 0;
		do {

			// Digits are emitted least significant first. The loop emits once before testing rest,
			// so 0 still yields "0".
			remain = rest % 62;
			if (remain >= 10 && remain < 36)
				shortCode = remain - 10 + 'A';
			else if (remain >= 36 && remain < 62)
				shortCode = remain - 36 + 'a';
			else
				shortCode = remain - 0 + '0';
			buf[index++] = (byte) shortCode;
			if (rest < 62)
				break;
			rest = (rest - remain) / 62;
		} while (true);
		String result = new String(trimPositive(buf));
		int padding = (5 - result.length());
		if (padding == 0)
			return result;
		StringBuffer sb = new StringBuffer();
		for (int k = 0; k < padding; k++) {
			sb.append('0');
		}
		sb.append(result);
		return sb.toString();
	}

	/**
	 * Reverses the array and keeps its last len bytes. That restores digit order only because
	 * buildChannelCode's positive bytes all precede the zero bytes.
	 */
	private static byte[] trimPositive(byte buf[]) {
		int i = 0;
		byte invert[] = new byte[buf.length];
		int len = 0;
		for (i = 0; i < buf.length; i++) {
			if (buf[i] > 0)
				len++;
			invert[buf.length - i - 1] = buf[i];
		}
		final byte[] result = new byte[len];
		for (int j = 0; j < len; j++) {
			result[j] = invert[buf.length - len + j];
		}

		return result;
	}
}
