package unnamed;

/**
 * What ChargeCodes.createPayment hands back: the paid message and, when there is one, the free one.
 */
public final class SmsReply {

	public String smsDest;
	public String smsCode;
	public int smsCount;
	public String smsDesc;
	public int feePerSms;
	public String freeDest;
	public String freeCode;
}
