/*
 * Shows and changes how messages from one group peer are flagged, choosing between
 * "receive_attention" and "receive_and_no_attention" with two check boxes. On create it reads the
 * comm id and peer id from the intent, starts a loading animation, asks NoticeParameterManager for
 * the peer's current type and also listens for pushed remind configurations. A value, an error or
 * an empty completion of the first request, and each matching push, end in showRemindType, which
 * moves to the UI thread, stops the animation and checks the matching box. A click checks the
 * chosen box and calls saveRemindType, which skips when the type equals the remindType field and
 * otherwise notifies DialogManager and saves through NoticeParameterManager.
 */
package io.jalnetix.mine.activity;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;

import com.google.android.material.card.MaterialCardView;

import io.jalnetix.R;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.sdk.api.biz.dialog.DialogManager;
import io.jalnetix.sdk.api.biz.notice.NoticeParameterManager;
import io.jalnetix.sdk.api.data.profile.MessageRemindWrap;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.dialog.model.PeerType;

/**
 * @Language: Java
 * @Description: 设置消息注意类型。
 */


public class ConfigNotificationActivity extends BaseToolbarActivity {

    MaterialCardView messageAttentionCV;
    CheckBox receiveNotRemindCB;
    CheckBox receiveRemindCB;

    /**
     * Last type shown or chosen; saveRemindType compares against it, so onClick assigns it only
     * after calling saveRemindType. It is null until the first load finishes, and any click before
     * then triggers a save.
     */
    private String remindType;


    /**
     * Null when the intent carries no comm id; then pushed configurations are ignored,
     * DialogManager is not told of changes and saves pass a null peer.
     */
    private Peer peer;
    private String commId;

    @Override
    public void activityCreate(Bundle savedInstanceState) {
        super.activityCreate(savedInstanceState);
        addContentViewBelowToolbar(R.layout.config_notification_activity);
        readIntentExtras();
        setToolbarLeftTextView(getResources().getString(R.string.config_notification_title));
        // Stopped only in applyRemindType, so the animation stays until one of the load callbacks
        // below fires.
        startTransitionLoading();
        messageAttentionCV.setVisibility(View.VISIBLE);

        // Value, error and empty completion all lead to showRemindType; error and empty both fall
        // back to "receive_attention", so the loading animation ends on each of these outcomes.
        // The subscription is disposed when the activity is destroyed.
        NoticeParameterManager.getInstance()
                .getRemindType2(this.peer)
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(remindType -> ConfigNotificationActivity.this.showRemindType(remindType),
                        error -> this.onRemindConfigError(error),
                        () -> this.onRemindConfigEmpty());

        //监听推送过来的关注配置数据
        NoticeParameterManager.getInstance()
                .observeRemindWraps()
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .compose(CommonRxLifeCycle.schedulers())
                .subscribe(array -> this.onRemindConfigLoaded(array));
    }


    /**
     * Logs the failure and shows the default type rather than leaving the boxes unset.
     */
    private void onRemindConfigError(Throwable error) throws Exception {
        Logger2.error("ConfigNotificationActivity", String.format(
                "获取getPeerMessageAttentionType 通知配置的时候，出现错误：%s", error.getMessage()));
        this.showRemindType("receive_attention");
    }

    /**
     * Both the local store and the server had nothing, so the default type is shown.
     */
    private void onRemindConfigEmpty() throws Exception {
        Logger2.info("ConfigNotificationActivity", "数据库跟服务端都没有配置，设置默认值。");
        this.showRemindType("receive_attention");
    }

    /**
     * The pushed array is keyed by peer id and only this peer's entry applies; for example, a push
     * holding only peer 7 while this screen shows peer 5 changes nothing. Because the push
     * subscription lives until destroy, a later push can override a choice the user just clicked.
     * With a comm id but no peer id extra, the lookup uses peer id 0.
     */
    private void onRemindConfigLoaded(SparseArray<MessageRemindWrap> array) throws Exception {
        if (this.peer == null) {
            return;
        }
        final int peerId = this.peer.getPeerId();
        MessageRemindWrap wrap = array.get(peerId);
        if(wrap != null){
            this.showRemindType(wrap.getRemindType());
        }
    }

    /**
     * The boxes must be changed on the main thread, and the Rx callbacks that call this are not
     * guaranteed to run there.
     */
    private void showRemindType(String remindType){ //处理UI显示，请在主线程中进行
        this.runOnUiThread(() -> this.applyRemindType(remindType));
    }
    //显示关注类型
    private void applyRemindType(String remindType){
        //加载完成后，去掉加载动画
        stopTransitionLoading();
        // Any type other than "receive_and_no_attention", including unknown strings, is shown as
        // "receive_attention".
        if (remindType.equals("receive_and_no_attention")) {
            this.remindType = "receive_and_no_attention";
            receiveNotRemindCB.setChecked(true);
            receiveRemindCB.setChecked(false);
        } else {
            this.remindType = "receive_attention";
            receiveRemindCB.setChecked(true);
            receiveNotRemindCB.setChecked(false);
        }
    }

    /**
     * Only calls through to the superclass; nothing extra happens on stop.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * The row, label and box of each option all lead to the same branch. Both boxes are set by
     * hand because a tap on a CheckBox has already toggled it: tapping the already checked box
     * unticks it, and setChecked(true) restores it, keeping exactly one checked. saveRemindType
     * runs before the field update so it still compares against the previous type.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.receiveNotRemindRL:
            case R.id.receiveNotRemindTV:
            case R.id.receiveNotRemindCB:
                receiveNotRemindCB.setChecked(true);
                receiveRemindCB.setChecked(false);
                this.saveRemindType("receive_and_no_attention");
                this.remindType = "receive_and_no_attention";
                break;
            case R.id.receiveRemindRL:
            case R.id.receiveRemindTV:
            case R.id.receiveRemindCB:
                receiveNotRemindCB.setChecked(false);
                receiveRemindCB.setChecked(true);
                this.saveRemindType("receive_attention");
                this.remindType = "receive_attention";
                break;
        }
    }



    /**
     * A peer is built only when a comm id is present, always as a GROUP peer; a missing
     * "peer_id_key" gives peer id 0. The extra keys must match the sender's strings exactly,
     * including the spaces in "comm id key".
     */
    private void readIntentExtras() {
        this.commId = getIntent().getStringExtra("comm id key");
        int peerId = getIntent().getIntExtra("peer_id_key", 0);
        if(this.commId == null){
            this.commId = "";
            this.peer = null;
        } else {
            this.peer = new Peer(PeerType.GROUP, peerId);
        }
    }

    /**
     * 保存关注类型，给底层接口，传递入参，让底层进行保存。
     */
    private void saveRemindType(String remindType){
        // Choosing the type already in effect sends no notification and starts no save.
        if(remindType.equals(this.remindType)){
            return;
        }

        // When a peer is known, the dialog manager learns of the change before the save starts,
        // whatever the save's outcome.
        if (this.peer != null) {
            DialogManager.getInstance().onMessageAttentionChanged(this.peer.getPeerId(), remindType);
        }

        // A successful result is ignored and a failure is only logged; the boxes and the
        // remindType field are not rolled back when the save fails.
        NoticeParameterManager.getInstance()
                .saveChatImportance(this.commId, remindType, this.peer)
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .subscribe(this::onImportanceSaved,
                        error -> Logger2.error("ConfigNotificationActivity", String.format(
                                "保存消息关注类型的时候，出现错误：%s", error.getMessage())));
    }

    /**
     * Success handler intentionally does nothing with the result.
     */
    private void onImportanceSaved(Object result) {
    }

}
