/*
 * Renders a chat row for a customer feedback message. doShow fills in the app and customer label
 * and then setFeedBackMessageState picks the icon, status text, colours and time line from the
 * feedback's state. A click on the row opens ChatTempActivity with the feedback serialized as
 * JSON. While a feedback waits, a task on one static daemon Timer refreshes its wait-time text
 * every minute; tasks and their target TextViews sit in two static LongSparseArrays keyed by
 * message rid, shared by every instance. Started, suspended and finished states cancel that rid's
 * task, clearFeedBackWaitTimeArray cancels all of them, and calculateContentViewHeight estimates
 * the row height without inflating a view.
 */
package io.jalnetix.chat.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.LongSparseArray;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.google.gson.Gson;

import io.jalnetix.R;
import io.jalnetix.chat.activity.ChatTempActivity;
import io.jalnetix.common.util.DatetimeUtils;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.common.util.Logger;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.feedback.view.FeedBackViewUtils;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.api.biz.user.UserManager;
import io.jalnetix.sdk.dao.dialog.model.DialogBotType;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.feedback.model.FeedBack;
import io.jalnetix.sdk.dao.feedback.model.FeedBackState;
import io.jalnetix.sdk.dao.message.model.Message;
import io.jalnetix.sdk.dao.user.UserUtil;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ChatItemCustomerFeedBack extends ConstraintLayout implements MessageDisplay {

    /**
     * Holds the constructor's Context cast to Activity; it supplies strings, runOnUiThread and
     * startActivity.
     */
    private Activity context;

    ConstraintLayout chatItemCustomerFeedBackRl;
    ImageView chatItemFeedBackIv;
    TextView chatItemCustomerUserNameTv;
    TextView chatItemCustomerFeedBackWaitTimeTv;
    TextView chatItemCustomerFeedBackStateTv;

    /**
     * The running wait-time task for each message rid, created lazily by its getter and kept in
     * step with feedBackWaitTvArray.
     */
    private static LongSparseArray<TimerTask> feedBackWaitTimeArray;
    /**
     * The TextView that each rid's task writes to, stored once when that rid's task is added.
     */
    private static LongSparseArray<TextView> feedBackWaitTvArray;
    /**
     * One timer thread serves every row; passing true makes it a daemon thread, and its tasks post
     * their view work back to the UI thread.
     */
    private static final Timer feedBackWaitTimer = new Timer(true);

    /**
     * Resolved once in init so that rebinding does not look colours up again.
     */
    private int blackTextColor;
    private int startShowTextColor;
    private int waiteShowTextColor;
    private int processedShowTextColor;


    public ChatItemCustomerFeedBack(Context context) {
        this(context, null);
    }

    public ChatItemCustomerFeedBack(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatItemCustomerFeedBack(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.chat_message_item_json_layout, this, true);
        ButterKnife.inject(this);
        // A Context that is not an Activity makes this cast throw ClassCastException, so the view
        // must be built from an Activity.
        this.context = (Activity)context;
        init();
    }

    private void init() {
        blackTextColor = ContextCompat.getColor(getContext(), R.color.app_text_black_color);
        processedShowTextColor = ContextCompat.getColor(getContext(), R.color.json_message_processed_text_color);
        waiteShowTextColor = ContextCompat.getColor(getContext(), R.color.chat_message_item_service_un_access_text_color);
        startShowTextColor = ContextCompat.getColor(getContext(), R.color.primary_color_app);
    }

    /**
     * Left empty because neither the peer nor the side changes how this row is drawn.
     */
    @Override
    public void setPeerId(int peerId) {

    }

    @Override
    public void setRight(boolean right) {

    }

    /**
     * 设置客服消息的各种状态
     *
     * @param feedBack 反馈信息
     * @param message  反馈所在的消息
     */
    private void setFeedBackMessageState(FeedBack feedBack, Message message) {

        FeedBackState feedBackState = feedBack.getState();

        // States not listed fall to the default branch, which leaves the views as an earlier bind
        // left them.
        switch (feedBackState) {
            case NEED_HELP:
            case WAITING:
                chatItemFeedBackIv.setImageResource(R.drawable.message_icon_feedback_n);
                chatItemCustomerFeedBackStateTv.setText(context.getString(R.string.chat_item_customer_feedback_state_un_accessed));
                chatItemCustomerFeedBackStateTv.setTextColor(waiteShowTextColor);

                // A task is created only when this rid has none, so rebinding the same message
                // does not stack timers; the task keeps the message, feedback and TextView from
                // the bind that created it.
                if (getFeedBackWaitTimeArrayInstance().get(message.getRId()) == null) {

                    TimerTask feedBackWaitTimeTask = new TimerTask() {
                        @Override
                        public void run() {
                            // The timer runs on its own thread, so the text update is posted to
                            // the UI thread.
                            context.runOnUiThread(() -> updateWaitingTime(message, feedBack));
                        }

                        private void updateWaitingTime(Message message, FeedBack feedBack) {
                            // 设置等待时间
                            FeedBackViewUtils.setWaitingTimeText(getFeedBackTvArrayInstance().get(message.getRId()), feedBack, context);
                        }
                    };
                    // The first tick comes after 1000 ms and each later tick 60000 ms apart.
                    feedBackWaitTimer.schedule(feedBackWaitTimeTask, 1000, 60000);
                    addTimerTask2Array(message.getRId(), feedBackWaitTimeTask, chatItemCustomerFeedBackWaitTimeTv);
                }
                // The text is set now so the row is correct before the first timer tick one second
                // later.
                FeedBackViewUtils.setWaitingTimeText(chatItemCustomerFeedBackWaitTimeTv, feedBack, context);

                chatItemCustomerUserNameTv.setTextColor(blackTextColor);

                break;
            // 已经接入状态 显示当前的客服名称
            case STARTED:
            case SUSPEND:
                // Leaving the waiting state cancels this rid's task so it stops rewriting the
                // wait-time text.
                removeTimerTaskFromArray(message.getRId());
                chatItemFeedBackIv.setImageResource(R.drawable.message_icon_feedback_n);

                // 取最后一个接入客服的名称
                List<Integer> passOnIds = feedBack.getPassOnIds();
                String curServiceName;
                // With no hand-over ids the status shows an empty agent name.
                if (passOnIds == null || passOnIds.size() == 0) {
                    curServiceName = "";
                } else {
                    int lastServiceId = passOnIds.get(passOnIds.size() - 1);
                    UserExVM serviceUser = UserManager.getInstance().findUserExVM(lastServiceId);
                    // The cached lookup comes first; if it gives null or the NULL sentinel,
                    // getUserExVM is used for the same id.
                    curServiceName = UserUtil.getUseNickOrName(serviceUser == null || serviceUser == UserExVM.Companion.getNULL() ? UserManager.getInstance().getUserExVM(lastServiceId) : serviceUser);
                }

                // [结束等待时间 - 创建等待时间 > 0] --->  [显示等待时间]
                if (feedBack.getStartTime() - feedBack.getCreatedTime() > 0) {
                    long startTime = feedBack.getStartTime();
                    long createdTime = feedBack.getCreatedTime();
                    String str = DatetimeUtils.formatFeedBackTime(startTime - createdTime, context, null);
                    chatItemCustomerFeedBackWaitTimeTv.setVisibility(View.VISIBLE);
                    chatItemCustomerFeedBackWaitTimeTv.setText(context.getString(R.string.chat_message_service_item_wait_time_after_access, str));
                } else {
                    chatItemCustomerFeedBackWaitTimeTv.setVisibility(View.GONE);
                }
                chatItemCustomerFeedBackStateTv.setText(context.getString(R.string.chat_item_customer_feedback_state_accessed, curServiceName));
                chatItemCustomerFeedBackStateTv.setTextColor(startShowTextColor);
                chatItemCustomerUserNameTv.setTextColor(blackTextColor);
                break;

            case FINISHED:
                removeTimerTaskFromArray(message.getRId());
                chatItemFeedBackIv.setImageResource(R.drawable.message_icon_feedback_s);
                chatItemCustomerFeedBackWaitTimeTv.setVisibility(View.VISIBLE);
                // A start time of 0 or less falls back to the creation time. For example, created
                // 1000, start 0 and finish 61000 gives a duration of 60000.
                long startTime1 = feedBack.getStartTime() <= 0 ? feedBack.getCreatedTime() : feedBack.getStartTime();
                long finishTime = feedBack.getFinishTime();
                String userTimeStr = DatetimeUtils.formatFeedBackTime(finishTime - startTime1, context, null);
                chatItemCustomerFeedBackWaitTimeTv.setText(context.getString(R.string.chat_message_service_item_user_time, userTimeStr));
                chatItemCustomerUserNameTv.setTextColor(ContextCompat.getColor(context, R.color.hint_text_color));
                chatItemCustomerFeedBackStateTv.setTextColor(ContextCompat.getColor(context, R.color.hint_text_color));
                chatItemCustomerFeedBackStateTv.setText(context.getString(R.string.chat_message_service_item_closed));
                // This colour is set last, so the status text ends in processedShowTextColor and
                // not the hint colour set two lines above.
                chatItemCustomerFeedBackStateTv.setTextColor(processedShowTextColor);
                break;

            default:
                break;
        }
    }

    @Override
    public void doShow(Message message) {
        // With no feedback nothing is bound and no click listener is set, so the row keeps
        // whatever it showed before.
        if (message.getFeedBack() != null) {
            FeedBack feedBack = message.getFeedBack();
            String appName = feedBack.getAppName();

            if (appName == null) {
                appName = "";
            } else {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) chatItemCustomerUserNameTv.getLayoutParams();
                // Names of 12 or more characters keep their first 11 and get "...". A 15-character
                // name becomes 14 characters, and the label's top margin becomes -2dp in place of
                // 8dp.
                if (appName.length() >= 12) {
                    appName = appName.substring(0, 11) + "...";
                    layoutParams.setMargins(0, DensityUtils.dip2px(context, -2f), 0, 0);
                    chatItemCustomerUserNameTv.setLayoutParams(layoutParams);
                } else {
                    layoutParams.setMargins(0, DensityUtils.dip2px(context, 8f), 0, 0);
                    chatItemCustomerUserNameTv.setLayoutParams(layoutParams);
                }
            }

            String userName = feedBack.getCustomerNickName();
            // The name is chosen in order: the nickname if it has text, then the customer name if
            // it has text, then the localized unknown-user string.
            if (feedBack.getCustomerNickName() == null || !StringUtils.hasText(userName)) {
                userName = feedBack.getCustomerName() != null && StringUtils.hasText(
                        feedBack.getCustomerName()) ? feedBack.getCustomerName() : context.getString(R.string.chat_item_customer_feedback_un_known_user_name);
            }
            chatItemCustomerUserNameTv.setText(context.getString(R.string.chat_item_customer_feedback_content, appName, userName));

            setFeedBackMessageState(feedBack, message);

            // The listener captures this bind's feedback, so a later doShow replaces it with one
            // for the new message.
            chatItemCustomerFeedBackRl.setOnClickListener(v -> {
                int botUserId = feedBack.getBotUserId();
                Peer feedBackBotPeer = Peer.Companion.fromUniqueId(botUserId);
                Intent it = new Intent(context, ChatTempActivity.class);
                it.putExtra("dialog_to_chat_peer_id", feedBackBotPeer.getUnuqueId());
                it.putExtra("dialogs to privateChatUnReadCount", 0);
                // The chat type is APP_FEEDBACK when the bot id equals the stored flag from
                // AuthBizApi and FEEDBACK otherwise.
                if (botUserId == AuthBizApi.getInstance().getStoredFlag()) {
                    it.putExtra("to_chat_activity_chat_type", DialogBotType.APP_FEEDBACK);

                } else {
                    it.putExtra("to_chat_activity_chat_type", DialogBotType.FEEDBACK);
                }
                String json = new Gson().toJson(feedBack);
                it.putExtra("intent_extras_of_feedback", json);
                it.putExtra("intent_extras_of_feedback_state", feedBack.getState());
                context.startActivity(it);

                Logger.e("当前反馈消息的状态为：" + feedBack.getState().toString());
            });
        }
    }

    /**
     * Creates the map on first use; later calls return the same static instance.
     */
    private static LongSparseArray<TimerTask> getFeedBackWaitTimeArrayInstance() {
        if (feedBackWaitTimeArray == null) {
            feedBackWaitTimeArray = new LongSparseArray<>();
        }
        return feedBackWaitTimeArray;
    }

    private static LongSparseArray<TextView> getFeedBackTvArrayInstance() {
        if (feedBackWaitTvArray == null) {
            feedBackWaitTvArray = new LongSparseArray<>();
        }
        return feedBackWaitTvArray;
    }

    /**
     * Only the first registration for a rid is kept, and the task and TextView maps are always
     * written together.
     */
    private static void addTimerTask2Array(long rid, TimerTask timerTask, TextView waitTimeTv) {
        if (getFeedBackWaitTimeArrayInstance().get(rid) == null) {
            // 这里在添加该rid的waitTV到列表中
            getFeedBackWaitTimeArrayInstance().put(rid, timerTask);
            getFeedBackTvArrayInstance().put(rid, waitTimeTv);
        }
    }

    /**
     * Cancels the task before removing it, so a removed rid gets no further ticks; a rid with no
     * task is ignored.
     */
    private static void removeTimerTaskFromArray(long rid) {
        if (getFeedBackWaitTimeArrayInstance().get(rid) != null) {
            // 取消计时器并从列表中移除该rid的waitTV
            getFeedBackWaitTimeArrayInstance().get(rid).cancel();
            getFeedBackWaitTimeArrayInstance().delete(rid);
            getFeedBackTvArrayInstance().delete(rid);
        }
    }

    /**
     * Cancels every stored task and then empties both maps; it returns at once when no task is
     * stored.
     */
    public static void clearFeedBackWaitTimeArray() {

        int size = getFeedBackWaitTimeArrayInstance().size();
        if (size <= 0) {
            return;
        }
        for (int i = 0; i < size; i++) {
            getFeedBackWaitTimeArrayInstance().valueAt(i).cancel();
        }

        getFeedBackWaitTimeArrayInstance().clear();
        getFeedBackTvArrayInstance().clear();
    }

    /**
     * Adds two 10dp margins, the feedback icon's intrinsic height, a fixed 18.5dp state line and
     * the measured height of one name line.
     */
    public static int calculateContentViewHeight(Context context, Message msg) {
        Resources r = context.getResources();

        // calculate content height
        int inviteContentTopMarginH = DensityUtils.dip2px(context, 10);
        int itemMainHeight = r.getDrawable(R.drawable.message_icon_feedback_n).getIntrinsicHeight();
        int inviteStateTvH = DensityUtils.dip2px(context, 18.5F);

        int codeTextSizeFotDp = r.getDimensionPixelSize(R.dimen.notification_title_text_size);
        Paint mPaint = new Paint();
        mPaint.setTextSize(codeTextSizeFotDp);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // The line height is ceil(descent - top) plus 2 px. For example, descent - top = 20.3
        // gives 21 + 2 = 23 px.
        int inviteNameTvH = (int) Math.ceil(fm.descent - fm.top) + 2;

        return inviteContentTopMarginH + inviteContentTopMarginH + itemMainHeight + inviteStateTvH + inviteNameTvH;
    }
}
