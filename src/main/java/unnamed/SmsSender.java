package unnamed;

import java.io.IOException;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsSender implements Runnable
{
  private int retryPhase = 0;
  private boolean retrying = false;
  private int failCount = 0;
  public byte result;
  private String address;
  private String message;
  private int retryLimit = 0;
  public boolean running = false;
  
  public SmsSender(String address, String message, int retry) {
    this.address = address;
    this.message = message;
    this.retryLimit = retry;
  }
  
  /**
   * With retryLimit at 0 or below, no thread starts, running stays false and result keeps its
   * previous value.
   */
  public final void startSending()
  {
    if (this.retryLimit > 0) {
      this.running = true;
      new Thread(this).start();
    }
  }
  
  public final void run()
  {
    this.result = sendSms(this.message, this.address);
    this.running = false;
  }
  
  // result: 0 = prepared, 1 = not permitted, 2 = failed
  private byte sendSms(String content, String phone) {
    byte result = 2;
    // Each successful pass uses up one unit of retryLimit, and the loop repeats while any remain.
    // For example, retry 3 leaves 2, then 1, then 0, giving three passes.
    do
    {
      Connection conn = null;
      this.retrying = false;
      try {
        String dele_add = "sms://".concat(phone);
        conn = (MessageConnection)Connector.open(dele_add);
        TextMessage textMessage = (TextMessage)((MessageConnection)conn).newMessage("text");
        textMessage.setAddress(dele_add);
        textMessage.setPayloadText(content);
        result = 0;
        this.failCount = 0;
        this.retryLimit -= 1;
        if (this.retryLimit > 0) {
          this.retrying = true;
        } else {
          this.retrying = false;
        }
      }
      catch (SecurityException se) {
        result = 1;
      }
      catch (IOException e)
      {
        // retryPhase only alternates, and failCount does the limiting. A success resets failCount,
        // so two IOExceptions in a row end the loop, with result keeping the last value a pass
        // set, or 2 if no pass set one.
        if (this.retryPhase == 0) {
          this.retryPhase = 1;
          this.retrying = true;
          this.failCount += 1;
        } else if (this.retryPhase == 1) {
          this.retryPhase = 0;
          this.retrying = true;
          this.failCount += 1;
        }
        e.printStackTrace();
      }
      finally {
        try {
          if (conn != null) {
            conn.close(); } } catch (IOException e) {}
      }
      if (this.failCount >= 2) {
        this.retrying = false;
        this.failCount = 0;
      }
    } while (this.retrying);
    return result;
  }
}
