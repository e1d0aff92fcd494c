/*
 * Checks rules outside play, after a single start to the game select. It covers charge records
 * saved, loaded and deleted per game index, and ChargeCodes rejecting malformed arguments and
 * splitting a fee over its messages. It also covers record store helpers keeping their own stores,
 * the URL encoder's fallback for an unknown charset, and TextInput's length and content rules,
 * where null means accepted.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.BeforeClass;
import org.junit.Test;

public class RulesTest {

	@BeforeClass
	public static void start() {
		Phone.startToGameSelect();
	}

	/**
	 * Fills the charge fields that the record tests save and compare, with the counts narrowed to
	 * bytes.
	 */
	static void setCharge(int sent, int count, String message) {
		GameMain.hasFreeMessage = false;
		GameMain.messagesSent = (byte) sent;
		GameMain.messageCount = (byte) count;
		GameMain.feeCode = 2;
		GameMain.payMessage = message;
		GameMain.payNumber = "5550000";
		GameMain.payDescription = "description";
	}

	@Test
	public void chargeRecordsSaveLoadAndDelete() {
		String store = GameMain.chargeStoreName;
		setCharge(1, 2, "first");
		GameMain.saveChargeRecord(store, 0);
		setCharge(0, 1, "second");
		GameMain.saveChargeRecord(store, 1);
		// Clearing the fields first shows that the loads below come from the store.
		setCharge(0, 0, null);
		assertTrue(GameMain.loadChargeRecord(store, 0));
		assertEquals(1, GameMain.messagesSent);
		assertEquals(2, GameMain.messageCount);
		assertEquals("first", GameMain.payMessage);
		assertTrue(GameMain.loadChargeRecord(store, 1));
		assertEquals("second", GameMain.payMessage);
		// a later save of the same game updates its sent count in place
		GameMain.messagesSent = 1;
		GameMain.saveChargeRecord(store, 1);
		assertTrue(GameMain.loadChargeRecord(store, 1));
		assertEquals(1, GameMain.messagesSent);
		// Deleting game 0's record leaves game 1's record readable.
		GameMain.deleteChargeRecord(store, 0);
		assertFalse(GameMain.loadChargeRecord(store, 0));
		assertTrue(GameMain.loadChargeRecord(store, 1));
		assertEquals("second", GameMain.payMessage);
		GameMain.deleteChargeRecord(store, 1);
		assertFalse(GameMain.loadChargeRecord(store, 1));
	}

	static void refused(String cpId, String gameId, String actionId, String machineId, String fee) {
		try {
			ChargeCodes.createPayment(cpId, gameId, actionId, machineId, fee);
			fail("accepted " + cpId + " " + gameId + " " + actionId + " " + machineId + " " + fee);
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void chargeCodesCheckTheirArguments() {
		// Each call changes one argument of the accepted set 100, 200, 00, 300, 4. The cases are a
		// two-digit cp id, a letter in the game id, a one-digit action id, a two-digit machine id,
		// and then fees of 3 and 100.
		refused("12", "200", "00", "300", "4");
		refused("100", "2a0", "00", "300", "4");
		refused("100", "200", "0", "300", "4");
		refused("100", "200", "00", "30", "4");
		refused("100", "200", "00", "300", "3");
		refused("100", "200", "00", "300", "100");
		SmsReply reply = ChargeCodes.createPayment("100", "200", null, null, "4");
		assertTrue(reply.smsCount == 1 || reply.smsCount == 2);
		// A fee of 4 over one or two messages gives 4 or 2 per message.
		assertEquals(4 / reply.smsCount, reply.feePerSms);
		// The code holds 100 and 200 followed by five zeros where the null ids stand.
		assertTrue(reply.smsCode.indexOf("10020000000") > 0);
		assertNotNull(reply.smsDest);
		assertNull(reply.freeCode);
	}

	@Test
	public void recordStoresStayWithTheirHelpers() {
		RecordStoreHelper helper = new RecordStoreHelper("koalaRules");
		helper.create();
		helper.writeRecord(1, new byte[] { 7 });
		// A second helper and the static saveFile must not redirect the first helper's store,
		// which still reads back 7.
		new RecordStoreHelper("koalaOther");
		RecordStoreHelper.saveFile(7, new byte[] { 8 });
		assertEquals(7, helper.readRecord(1)[0]);
		helper.close();
	}

	@Test
	public void urlEncoderFallsBackForAnUnknownCharset() {
		// a wide character after a plain one is encoded with the fallback too, not dropped
		String wide = UrlEncoder.encode("\u4e2d", "no-such-charset");
		assertTrue(wide.startsWith("%"));
		assertEquals("a" + wide + "+b", UrlEncoder.encode("a\u4e2d b", "no-such-charset"));
	}

	@Test
	public void textInputChecksLengthAndContent() {
		// The arguments are the text, a minimum, a maximum and a final 0. Five chars fit 0 to 100,
		// two chars miss a minimum of 3, and six chars pass a maximum of 5.
		assertNull(TextInput.validateLength("koala".toCharArray(), 0, 100, 0));
		assertNotNull(TextInput.validateLength("ab".toCharArray(), 3, 10, 0));
		assertNotNull(TextInput.validateLength("abcdef".toCharArray(), 0, 5, 0));
		// a Chinese character counts twice and raises the limit by one
		assertNull(TextInput.validateLength("\u8003\u62c9\u8003".toCharArray(), 6, 3, 0));
		assertNotNull(TextInput.validateLength("\u8003\u62c9\u8003\u62c9".toCharArray(), 0, 3, 0));
		// The second argument picks the rule: 1 allows digits only, 3 rejects a space, and 16
		// wants an @ before a dotted domain.
		assertNull(TextInput.validateContent("123".toCharArray(), 1));
		assertNotNull(TextInput.validateContent("12a".toCharArray(), 1));
		assertNotNull(TextInput.validateContent("a b".toCharArray(), 3));
		assertNull(TextInput.validateContent("koala@example.cn".toCharArray(), 16));
		assertNotNull(TextInput.validateContent("koala.example".toCharArray(), 16));
		assertNull(TextInput.validateContent("koala.bear@example.cn".toCharArray(), 16));
		assertNotNull(TextInput.validateContent("koala.bear@example".toCharArray(), 16));
		assertEquals("\u6700\u5927\u957f\u5ea6\u4e3a100\u4f4d.", TextInput.describeRules(0, 100, 0));
	}
}
