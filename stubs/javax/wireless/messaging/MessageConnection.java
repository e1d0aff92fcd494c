package javax.wireless.messaging;

import javax.microedition.io.Connection;

/**
 * Stand-in for the Wireless Messaging API (JSR 120): the connection that makes messages.
 */
public interface MessageConnection extends Connection {

	Message newMessage(String type);
}
