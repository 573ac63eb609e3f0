/*
 * Passes command, app and SptDataMessage messages from the mcssdk PushService on to the base
 * class. For the app and data messages it reads the content afterwards and does not keep it.
 */
package io.jalnetix.push.oppo;

import android.content.Context;

import com.coloros.mcssdk.PushService;
import com.coloros.mcssdk.mode.AppMessage;
import com.coloros.mcssdk.mode.CommandMessage;
import com.coloros.mcssdk.mode.SptDataMessage;

public class PushMessageService extends PushService {

  @Override
  public void processMessage(Context context, CommandMessage message) {
    super.processMessage(context, message);
  }

  @Override
  public void processMessage(Context context, AppMessage message) {
    super.processMessage(context, message);
    message.getContent();
  }

  @Override
  public void processMessage(Context context, SptDataMessage message) {
    // Only the data message reaches the base class with the application context rather than the
    // context it was given.
    super.processMessage(context.getApplicationContext(), message);
    message.getContent();
  }

}
