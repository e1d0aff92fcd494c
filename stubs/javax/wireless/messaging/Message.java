package javax.wireless.messaging;

/**
 * Stand-in for the Wireless Messaging API (JSR 120), which no registry serves: the members that
 * SmsSender calls. MicroEmulator has no sms connection, so opening one fails.
 */
public interface Message {

	void setAddress(String address);
}
