package io.jalnetix.push.oppo;

import android.content.Context;

import com.coloros.mcssdk.PushService;
import com.coloros.mcssdk.e.a_2;
import com.coloros.mcssdk.e.b_2;
import com.coloros.mcssdk.e.d;

public class PushMessageService extends PushService {

  @Override
  public void a(Context context, b_2 message) {
    super.a(context, message);
  }

  @Override
  public void a(Context context, a_2 message) {
    super.a(context, message);
    message.a();
  }

  @Override
  public void a(Context context, d message) {
    // Unlike the other overloads, this one hands super the application context instead of the
    // caller's context.
    super.a(context.getApplicationContext(), message);
    message.a();
  }

}
