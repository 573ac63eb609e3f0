/*
 * Opens when a push notification is tapped and passes it on. It logs the launch intent and copies
 * the conversation extras peer_type, peer_id, msgId and time into a WelcomeActivity intent. It
 * then starts that activity and finishes itself.
 */
package io.jalnetix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import io.jalnetix.common.bean.AppStatusManager;
import io.jalnetix.login.WelcomeActivity;
import io.jalnetix.sdk.core.log.Logger2;

public class HuaWeiPushActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger2.info("HuaWeiPushActivity", "onCreate 启动");
        // The status is set to 1 before super.onCreate runs, but only when the application reports
        // zero activities.
        if(MainApplication.getInstance().getActivityCount() == 0) {
            // 1: normal status
            AppStatusManager.Companion.getInstance().setCurrentStatus(1);
            Logger2.info("HuaWeiPushActivity", "onCreate, 设置回收状态为normal");
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huaweipush);
        Logger2.error("HuaWeiPushActivity", "进入HuaWeiPushActivity。");
        Intent receiver = getIntent();
        // toURI puts the whole intent, extras included, into one string, so the log shows exactly
        // what the notification delivered.
        Logger2.error("HuaWeiPushActivity", "intent = " + receiver.toURI());
        String conversationType = receiver.getStringExtra("peer_type");
        String conversationId = receiver.getStringExtra("peer_id");
        String msgId = receiver.getStringExtra("msgId");
        String time = receiver.getStringExtra("time");
        Intent welcomeIntent = new Intent(HuaWeiPushActivity.this, WelcomeActivity.class);
        welcomeIntent.putExtra("peer_id", conversationId);
        welcomeIntent.putExtra("peer_type", conversationType);
        welcomeIntent.putExtra("msgId", msgId);
        welcomeIntent.putExtra("time", time);
        Logger2.info("HuaWeiPushActivity", String.format("华为厂家推送的通知栏点击后解析得到的内容为: PeerId = %s, type = %s, 消息Id = %s , messageTime = %s ", conversationId, conversationType, msgId, time));
        startActivity(welcomeIntent);
        finish();
        // Runs after finish() so the right-slide animations replace the default transition in both
        // directions.
        overridePendingTransition(R.anim.activity_anim_right_in, R.anim.activity_anim_right_out);
    }
}
