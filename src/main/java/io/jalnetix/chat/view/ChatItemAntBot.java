/*
 * Renders a bot's JSON chat message as one of three layouts and handles taps on it: a "reaction"
 * invitation with accept and refuse buttons, a "notice" line, or a "vote" card. doShow keeps the
 * message and passes it to doUpdata, which parses the text with parseAntInfo and switches view
 * groups through the show*State helpers; doShow then binds a popup menu. Pressing accept or refuse
 * records a pending state under the message RId in two static maps shared by every row, so a
 * recycled row showing the same message redraws the spinner. A 30-second TimerTask clears that
 * state and redraws, and clearMap cancels and empties it.
 */
package io.jalnetix.chat.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.LongSparseArray;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.github.rahatarmanahmed.cpv.CircularProgressView;

import io.jalnetix.MainApplication;
import io.jalnetix.R;
import io.jalnetix.common.custom.WarpLinearLayout;
import io.jalnetix.common.util.ButtonUtil;
import io.jalnetix.common.util.DatetimeUtils;
import io.jalnetix.common.util.Logger;
import io.jalnetix.common.util.PopupList;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.chat.helper.DialogItemHelper;
import io.jalnetix.contacts.activity.ContactsCommunityProfilesBindActivity;
import io.jalnetix.contacts.activity.ContactsMemeberProfilesBindActivity;
import io.jalnetix.sdk.api.biz.community.CommunityManager2;
import io.jalnetix.sdk.api.biz.message.MessageManager;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.message.model.Message;
import io.jalnetix.sdk.dao.message.model.MessageState;
import io.jalnetix.sdk.dao.message.model.MessageType;
import io.jalnetix.vote.activity.VoteDetailsBindingActivity;
import io.reactivex.Maybe;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fulfils MessageDisplay through doShow, setPeerId and setRight; the host list supplies the
 * message and the bot or peer ID through them.
 */
public class ChatItemAntBot extends RelativeLayout implements MessageDisplay {

    /**
     * voteState : vote's  state with server
     */
    private int voteState;

    /**
     * baolltId: vote detail's ID
     */
    private String baolltId;

    /**
     * messageTime: message long time
     */
    private long messageTime;

    private static final String TAG = "ChatItemAntBot";
    /**
     * These package-private view fields are assigned by ChatItemAntBot$$ViewInjector.inject and
     * nulled by its reset, so none of them can be used before the constructor's ButterKnife.inject
     * call.
     */
    RelativeLayout chatItemAntBotRl;
    Button chatMessageAntBotAcceptRb;
    Button chatMessageAntBotRefusalRb;
    TextView chatMessageStatusRb;
    TextView chatMessageAntBotTopNameTv;
    TextView chatMessageAntBotTopContentTv;
    TextView chatMessageAntBotTopGroupNameTv;
    WarpLinearLayout chatMessageAntBotTopTvLl;
    LinearLayout chatMessageAntBotBtnLl;
    LinearLayout chatMessageStatusBtnLl;
    RelativeLayout chatItemVoteRl;
    ImageView chatItemVoteIv;
    TextView chatItemVoteTitleTv;
    TextView chatItemVoteNameTv;
    TextView chatItemVoteEndTimeTv;
    LinearLayout chatMessageAntBotBtnProgressLl;
    CircularProgressView chatMessageAntBotRefusalProgress;
    CircularProgressView chatMessageAntBotAcceptProgress;
    /**
     * Static, so it outlives any one row: it maps a message RId to ITEM_STATE_AGREENING or
     * ITEM_STATE_REFUSEING while a tap is pending, and doShow reads it to restore the spinner on
     * whichever row shows that message next.
     */
    private static LongSparseArray<Integer> stateMap;
    /**
     * Holds the 30-second task for each pending RId so that a later "status" reply, an ERROR state
     * or clearMap can cancel it.
     */
    private static LongSparseArray<TimerTask> timerTaskMap;

    public ChatItemAntBot(Context context) {
        this(context, null);
    }

    /**
     * The bot or group ID, taken from the second constructor or setPeerId; it is the target of
     * sendBotCommand and the key for the community lookup.
     */
    private int antBotId;
    /**
     * The last message given to doShow; timer callbacks compare its RId with their own so that
     * they redraw only a row still showing their message.
     */
    private Message message;
    private Context context;

    /**
     * Lets a caller fix the bot ID at construction instead of waiting for setPeerId.
     */
    public ChatItemAntBot(Context context, int antBotId) {
        this(context, null);
        this.antBotId = antBotId;
    }

    public ChatItemAntBot(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflation attaches the layout as child 0, which doShow later hands to the popup, and
     * ButterKnife.inject must come after inflation because it searches the inflated views by ID.
     */
    public ChatItemAntBot(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.chat_message_ant_bot_layout, this, true);
        ButterKnife.inject(this);
        // The context must be an Activity, or this cast throws; the Activity is later used to
        // start screens and to post timer results back to the UI thread.
        mcontext = (Activity) context;
        // The popup's own click routing in doShow reads the listener fields when a click happens,
        // so setters called after construction still take effect there.
        popupList = new PopupList(mcontext)
                .setOnDeleteItemClickListener(onDeleteItemClickListener)
                .setOnReplyItemClickListener(onReplyItemClickListener)
                .setOnTagMessageItemClickListener(onTagMessageItemClickListener)
                .setOnRevokeMessageItemClickListener(onRevokeMessageItemClickListener);
        // A popup item click runs the same voteState check as tapping the row.
        popupList.setOnItemClickListener(this::onClickChatItemVoteRl);
    }

    /**
     * rId is the key into the shared pending-state maps, and messageState decides whether a
     * pending state survives for an invitation that still has two buttons.
     */
    public void doUpdata(Message message, Context mContext, long messageTime, long rId, MessageState messageState) {
        // Reset on every call so that a row reused from a vote message does not open vote details
        // while showing another kind of message.
        voteState = -1;
        // Returns early and leaves the views exactly as the previous message left them.
        if (message == null || message.getType() != MessageType.JSONMESSAGE) {
            Logger.e(TAG, "message的类型不是JSONMESSAGE,不能显示出来");
            return;
        }
        // parseAntInfo never returns null, but any of its fields may be null; failures from the
        // splits below propagate to doShow, which falls back to plain text.
        AntInfo antInfo = parseAntInfo(message.getText());
        if ("reaction".equals(antInfo.type)) {
            String notice = antInfo.message;
            if (notice != null) {
                chatMessageAntBotTopContentTv.setVisibility(VISIBLE);
                chatMessageAntBotTopGroupNameTv.setVisibility(VISIBLE);
                // Example: "[User](12) joined #[Group](34)" splits on "(" into "[User]", "12)
                // joined #[Group]" and "34)", so the name is "User", gId is "34", invateId is
                // "12", the content is " joined " and the group name is "Group"; text with fewer
                // than two "(" throws on the indexing below.
                String[] splitNotice = notice.split("[(]");
                String topName = splitNotice[0].replace("[", "").replace("]", "");

                chatMessageAntBotTopNameTv.setText(topName.replaceAll("#", "") + " ");
                chatMessageAntBotTopNameTv.setTextColor(ContextCompat.getColor(mContext,
                        R.color.primary_color_app));
                gId = splitNotice[2].replace(")", "");
                String[] splitInvite = splitNotice[1].split("[)]");
                invateId = splitInvite[0];
                String[] splitContent = splitInvite[1].split("#");
                String content = splitContent[0];
                chatMessageAntBotTopContentTv.setText(" " + content.replaceAll("#", ""));
                String topGroupName = splitContent[1].replace("[", "").replace("]", "");
                chatMessageAntBotTopGroupNameTv.setText(" " + topGroupName.replaceAll("#", ""));
                // The text is rewrapped only after layout because the available width is 0 before
                // then, which would put every character on its own line.
                chatMessageAntBotTopGroupNameTv.getViewTreeObserver().addOnGlobalLayoutListener(
                        new AutoSplitListener());
                chatMessageAntBotTopGroupNameTv.setTextColor(ContextCompat.getColor(mContext,
                        R.color.primary_color_app));
            }
            chatMessageAntBotTopTvLl.setVisibility(VISIBLE);
            chatItemAntBotRl.setVisibility(VISIBLE);
            chatItemVoteRl.setVisibility(GONE);
            AntButton[] buttons = antInfo.buttons;
            if (buttons != null) {
                // A single "status" button means the request has been handled, so any pending
                // spinner for this RId is dropped and its timer cancelled before the status text
                // is shown.
                if (buttons.length == 1) {
                    String buttonType = buttons[0].buttonType;
                    commandValue = buttons[0].command;
                    if (buttonType.equals("status")) {
                        if (getStateMap().get(rId) != null) {
                            getStateMap().remove(rId);
                            getTimerTaskMap().get(rId).cancel();
                        }
                        showDealedState();
                        String value = buttons[0].message;
                        chatMessageStatusRb.setText(value);
                    }
                } else if (buttons.length > 1) {
                    // A pending tap is dropped only when the message is in ERROR; otherwise it
                    // stays, and doShow reapplies the spinner after showInvateState has drawn both
                    // buttons.
                    if (getStateMap().get(rId) != null && messageState == MessageState.ERROR) {
                        getStateMap().remove(rId);
                        getTimerTaskMap().get(rId).cancel();
                    }
                    showInvateState();
                    if (buttons[0] != null) {
                        String buttonType = buttons[0].buttonType;
                        commandValue = buttons[0].command;
                        if (buttonType.equals("agree")) {
                            agreenMessage = buttons[0].commandArgs;
                        }
                    }
                    if (buttons[1] != null) {
                        String secondButtonType = buttons[1].buttonType;
                        // Assigned after the first button's command, so commandValue ends up as
                        // the second button's command whenever that button exists.
                        commandValue = buttons[1].command;
                        if (secondButtonType.equals("refuse")) {
                            refusseMessage = buttons[1].commandArgs;
                        }
                    }

                }
            }
        } else if ("notice".equals(antInfo.type)) {
            String combineStr = antInfo.message;
            // Example: "[Group](5) invited [User]" splits on ")" into "[Group](5" and " invited
            // [User]"; the first part splits on "]" or "(" to give "Group", and the second loses
            // its "[" and "]" parts to give " invited User", so the result is "Group invited
            // User", while "[Group](5)" alone yields "Group".
            if (combineStr.contains(")")) {
                String[] split = combineStr.split("[)]");
                String groupAndInvateName;
                if (split.length == 1) {
                    // In Java regex a "]" right after "[" is a literal, so this class matches
                    // either "]" or "(".
                    String[] splitGroupAndOther = split[0].split("[](]");
                    groupAndInvateName = splitGroupAndOther[0].replace("[", "");
                } else {
                    String[] splitGroupAndOther = split[0].split("[](]");
                    String groupName = "";
                    if (split.length > 1) {
                        if (split[1] != null) {
                            String[] splitInvateName = split[1].split("]");
                            groupName += splitInvateName[0].replace("[", "");
                        }
                    }
                    groupAndInvateName = splitGroupAndOther[0].replace("[", "") + groupName;
                }
                combineStr = groupAndInvateName;
            }
            // Notice text turns "#" into spaces, whereas reaction text strips it.
            chatMessageAntBotTopNameTv.setText(combineStr.replaceAll("#", " ") + " ");
            chatMessageAntBotTopNameTv.setTextColor(ContextCompat.getColor(mContext,
                    R.color.primary_color_text));
            showExitState();
        } else if ("vote".equals(antInfo.type)) {
            chatItemVoteTitleTv.setText(mContext.getString(R.string.chat_item_vote_set_vote_title));
            showNoButtonState();
            String title = antInfo.title;
            chatItemVoteNameTv.setText(title);
            // The end time is the message's own time plus effectiveTime in milliseconds; for
            // example, 86400000 added to the send time shows an end exactly one day later as
            // "MM-dd HH:mm". A missing or non-numeric value throws here and ends in doShow's
            // fallback.
            long effectiveTime = Long.valueOf(antInfo.effectiveTime);
            Date date = new Date(effectiveTime + messageTime);
            String dateStr = DatetimeUtils.format(date, "MM-dd HH:mm");
            chatItemVoteEndTimeTv.setText(mContext.getString(R.string.department_vote_end_time,
                    dateStr));
            // State 1 draws the deleted style and state 3 the ended style, while every other value
            // keeps the normal style; onClickChatItemVoteRl opens details only for 2 or 3.
            voteState = Integer.valueOf(antInfo.state);
            if (voteState == 1) {
                deleteVoteState(title, mContext);
            } else if (voteState == 3) {
                closeVoteState(title, mContext);
            } else {
                normalVoteState();
            }
            // The ballot ID is kept for the detail screen opened by onClickChatItemVoteRl.
            baolltId = antInfo.ballotId;
            this.messageTime = messageTime;
        }
    }

    /**
     * Listener for the delete item of the popup list
     */
    private PopupList.OnDeleteItemClickListener onDeleteItemClickListener;

    public void setOnDeleteItemClickListener(PopupList.OnDeleteItemClickListener onDeleteItemClickListener) {
        this.onDeleteItemClickListener = onDeleteItemClickListener;
    }

    /**
     * Listener for the revoke item of the popup list
     */
    private PopupList.OnRevokeMessageItemClickListener onRevokeMessageItemClickListener;

    public void setOnRevokeMessageItemClickListener(PopupList.OnRevokeMessageItemClickListener onRevokeMessageItemClickListener) {
        this.onRevokeMessageItemClickListener = onRevokeMessageItemClickListener;
    }

    private PopupList.OnReplyItemClickListener onReplyItemClickListener;

    public void setOnReplyItemClickListener(PopupList.OnReplyItemClickListener onReplyItemClickListener) {
        this.onReplyItemClickListener = onReplyItemClickListener;
    }

    /**
     * Produces a plain-text form of the same JSON without views, using the same splits as
     * doUpdata: "[User](12) joined #[Group](34)" gives "User joined Group". It returns "" for
     * unknown types, a null reaction message, or vote states other than 1 and 3. There is no try
     * block here, so split and parse failures reach the caller.
     */
    public static String parseAntJson(String json) {

        AntInfo antInfo = parseAntInfo(json);

        if ("reaction".equals(antInfo.type)) {
            String combineStr = antInfo.message;
            if (combineStr != null) {
                String[] splitNotice = combineStr.split("[(]");
                String topName = splitNotice[0].replace("[", "").replace("]", "");
                String[] splitInvate = splitNotice[1].split("[)]");
                String[] splitContent = splitInvate[1].split("#");
                String content = splitContent[0];
                String topGroupName = splitContent[1].replace("[", "").replace("]", "");
                return topName + content + topGroupName;
            }
        } else if ("notice".equals(antInfo.type)) {
            String combineStr = antInfo.message;
            if (combineStr.contains(")")) {
                String[] split = combineStr.split("[)]");
                String groupAndInvateName;
                if (split.length == 1) {
                    String[] splitGroupAndOther = split[0].split("[](]");
                    groupAndInvateName = splitGroupAndOther[0].replace("[", "");
                } else {
                    String[] splitGroupAndOther = split[0].split("[](]");
                    String groupName = "";
                    if (split.length > 1) {
                        if (split[1] != null) {
                            String[] splitInvateName = split[1].split("]");
                            groupName += splitInvateName[0].replace("[", "");
                        }
                    }
                    groupAndInvateName = splitGroupAndOther[0].replace("[", "") + groupName;
                }
                combineStr = groupAndInvateName;
            }
            return combineStr;
        } else if ("vote".equals(antInfo.type)) {
            String title = antInfo.title;
            int state = Integer.valueOf(antInfo.state);
            if (state == 1) {
                return MainApplication.getInstance().getResources().getString(R.string.vote_delete, title);
            } else if (state == 3) {
                return MainApplication.getInstance().getResources().getString(R.string.vote_ended, title);
            }
        }
        return "";
    }

    /**
     * Any exception, such as malformed JSON, a non-string dataType or a button missing one of its
     * four keys, is logged and the partly filled AntInfo is returned; buttons after a failing one
     * stay null in the array, which is why doUpdata checks buttons[0] and buttons[1].
     */
    public static AntInfo parseAntInfo(String json) {

        //在这里做解析
        AntInfo antInfo = new AntInfo();
        try {
            JSONObject myObj = new JSONObject(json);
            if (myObj.has("dataType")) {
                antInfo.type = (String) myObj.get("dataType");
            }
            if (myObj.has("data")) {
                JSONObject dataObj = myObj.getJSONObject("data");//data has message buttons
                if (dataObj.has("message")) {
                    antInfo.message = dataObj.getString("message");
                }
                if (dataObj.has("buttons")) {
                    JSONArray buttonsArray = dataObj.getJSONArray("buttons");
                    // The array length is set from the JSON array, so an empty "buttons" array
                    // gives length 0 and doUpdata leaves the button panels untouched.
                    antInfo.buttons = new AntButton[buttonsArray.length()];
                    int length = buttonsArray.length();
                    if (length > 0) {
                        for (int i = 0; i < length; i++) {
                            antInfo.buttons[i] = new AntButton();
                            JSONObject button = buttonsArray.getJSONObject(i);
                            antInfo.buttons[i].message = button.getString("message");
                            antInfo.buttons[i].buttonType = button.getString("buttonType");
                            antInfo.buttons[i].command = button.getString("command");
                            antInfo.buttons[i].commandArgs = button.getString("commandArgs");
                        }
                    }
                }
            }

            // Vote fields come from the same "data" object; getString turns numeric JSON values
            // into strings, and doUpdata parses them back.
            if (myObj.has("data")) {
                JSONObject dataObj = myObj.getJSONObject("data");
                if (dataObj.has("title")) {
                    antInfo.title = dataObj.getString("title");
                }
                if (dataObj.has("effectiveTime")) {
                    antInfo.effectiveTime = dataObj.getString("effectiveTime");
                }
                if (dataObj.has("state")) {
                    antInfo.state = dataObj.getString("state");
                }
                if (dataObj.has("ballotId")) {
                    antInfo.ballotId = dataObj.getString("ballotId");
                }

            }
        } catch (Exception e) {
            Logger.e(e.toString());
            e.printStackTrace();
        }
        return antInfo;
    }

    @Override
    public void setPeerId(int peerId) {
        // This only stores the ID; it takes effect on the next tap or command send, not on the
        // current display.
        this.antBotId = peerId;
    }

    /**
     * Greys out the card and replaces the vote name with the formatted vote_delete text around the
     * title.
     */
    private void deleteVoteState(String title, Context mContext) {
        chatItemVoteIv.setBackgroundResource(R.drawable.message_icon_vote_delete);
        chatItemVoteTitleTv.setTextColor(ContextCompat.getColor(getContext(),
                R.color.hint_text_color));
        chatItemVoteNameTv.setText(mContext.getString(R.string.vote_delete, title));
        chatItemVoteNameTv.setTextColor(ContextCompat.getColor(getContext(),
                R.color.hint_text_color));
    }

    private void normalVoteState() {
        chatItemVoteIv.setBackgroundResource(R.drawable.message_icon_vote);
        chatItemVoteTitleTv.setTextColor(ContextCompat.getColor(getContext(),
                R.color.primary_color_text));
        chatItemVoteNameTv.setTextColor(ContextCompat.getColor(getContext(),
                R.color.primary_color_text));
    }

    /**
     * Uses the same icon and colours as normalVoteState but replaces the name with the vote_ended
     * text.
     */
    private void closeVoteState(String title, Context mContext) {
        chatItemVoteIv.setBackgroundResource(R.drawable.message_icon_vote);
        chatItemVoteTitleTv.setTextColor(ContextCompat.getColor(getContext(),
                R.color.primary_color_text));
        chatItemVoteNameTv.setText(mContext.getString(R.string.vote_ended, title));
        chatItemVoteNameTv.setTextColor(ContextCompat.getColor(getContext(),
                R.color.primary_color_text));
    }

    /**
     * Plain holder filled by parseAntInfo; any key missing from the JSON leaves its field null,
     * and the outer class reads the private fields directly.
     */
    public static class AntInfo {
        public String type;
        public String message;
        private AntButton[] buttons;

        public String title;
        private String effectiveTime;
        private String state;
        private String ballotId;
    }

    private static class AntButton {
        private String buttonType;
        private String command;
        private String commandArgs;
        public String message;
    }

    private Activity mcontext;
    /**
     * These two values are the only ones stored in stateMap, and showBtnLl switches on them.
     */
    private static final int ITEM_STATE_AGREENING = 1;
    private static final int ITEM_STATE_REFUSEING = 2;
    private String commandValue;
    /**
     * invateId and gId come only from reaction text and stay from the last reaction this row
     * showed.
     */
    private String invateId;
    private String gId;
    private String agreenMessage;
    private String refusseMessage;
    private PopupList popupList;


    /**
     * Reads the Message from the parent view's tag, so the list must tag each row's parent with
     * its Message. The pending state and a 30-second TimerTask are recorded under its RId. The
     * task runs on a new Timer thread, clears the state and posts a redraw to the UI thread.
     */
    public void onClickAgreenBt() {
        showAgreeningState();
        Message msg = (Message) ((View) getParent()).getTag();
        if (msg != null) {
            getStateMap().put(msg.getRId(), ITEM_STATE_AGREENING);
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    getStateMap().remove(msg.getRId());
                    mcontext.runOnUiThread(() -> showDelayed(msg));
                }

                private void showDelayed(Message msg) {
                    long rId = msg.getRId();
                    if (ChatItemAntBot.this.message != null && ChatItemAntBot.this.message.getRId() == rId) {
                        doShow(msg);
                    }
                }
            };
            Timer timer = new Timer();
            // 30 * 1000 is 30000 ms, so the spinner clears after 30 seconds unless a "status"
            // reply cancels the task first.
            timer.schedule(timerTask, 30 * 1000);
            getTimerTaskMap().put(msg.getRId(), timerTask);
        }
        if (agreenMessage != null) {
            // Copied into finals at tap time so that the command sent later is the one shown now,
            // even if this row is reused for another message.
            final int botId = antBotId;
            final String command = commandValue;
            final String args = agreenMessage;
            // The command goes out 10 seconds after the tap, on RxJava's default delay scheduler,
            // and the result of the send is ignored.
            Maybe.just(ITEM_STATE_AGREENING)
                    .delay(10L, TimeUnit.SECONDS)
                    .subscribe(integer ->
                            MessageManager.getInstance().sendBotCommand(botId, command, args).subscribe()
                    );
        }
    }

    /**
     * Same bookkeeping as onClickAgreenBt, but the refusal command is sent at once using the field
     * values at tap time.
     */
    public void onClickRefuseBt() {
        showRefuseingState();
        Message msg = (Message) ((View) getParent()).getTag();
        if (msg != null) {
            getStateMap().put(msg.getRId(), ITEM_STATE_REFUSEING);
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    getStateMap().remove(msg.getRId());
                    mcontext.runOnUiThread(() -> showDelayed(msg));
                }

                private void showDelayed(Message msg) {
                    long rId = msg.getRId();
                    if (ChatItemAntBot.this.message != null && ChatItemAntBot.this.message.getRId() == rId) {
                        doShow(msg);
                    }
                }
            };
            Timer timer = new Timer();
            timer.schedule(timerTask, 30 * 1000);
            getTimerTaskMap().put(msg.getRId(), timerTask);
        }
        if (refusseMessage != null) {
            MessageManager.getInstance().sendBotCommand(antBotId, commandValue, refusseMessage).subscribe();
        }
    }

    public void onClickInvateName() {
        if (StringUtils.hasText(invateId)) {
            Intent intent = new Intent(mcontext, ContactsMemeberProfilesBindActivity.class);
            // invateId must be numeric; other text throws NumberFormatException here.
            intent.putExtra("members", Integer.valueOf(invateId));
            mcontext.startActivity(intent);
        }
    }

    /**
     * Opens the profile for the gId parsed from the reaction text; it runs only when invateId has
     * text, and a non-numeric gId throws.
     */
    public void onClickGroupName() {
        if (StringUtils.hasText(invateId)) {
            Intent intent = new Intent(mcontext, ContactsCommunityProfilesBindActivity.class);
            intent.putExtra("member_chat_to_team_profiles_key", Integer.valueOf(gId));
            mcontext.startActivity(intent);
        }
    }

    public void onClickChatItemVoteRl() {
        // voteState stays -1 for non-vote messages, so only vote cards in state 2 or 3 open the
        // details screen.
        if (voteState == 2 || voteState == 3) {
            Intent intent = new Intent(getContext(), VoteDetailsBindingActivity.class);
            intent.putExtra("api ballot key", baolltId);
            CommunityVM comm = CommunityVM.Companion.getNULL();
            String commId;
            // The lookup is compared by identity with the NULL instance; when they match, the
            // community-ID extra is omitted.
            if (CommunityManager2.getInstance().getCommunityByGroupId(antBotId) == comm) {
                commId = "";
            } else {
                commId = CommunityManager2.getInstance().getCommunityByGroupId(antBotId).getCommId();
            }
            if (StringUtils.hasText(commId)) {
                intent.putExtra("comm id key", commId);
            }
            mcontext.startActivity(intent);
        }
    }

    @Override
    public void doShow(Message message) {
        this.message = message;
        try {
            doUpdata(message, getContext(), message.getDate(), message.getRId(), message.getMessageState());
        } catch (Exception e) {
            String messageText = message.getText();
            if (!StringUtils.hasText(messageText)) {
                return;
            }
            String text = DialogItemHelper.getJsonMessageText(messageText);
            chatMessageAntBotTopNameTv.setText(text);
            showExitState();
            e.printStackTrace();
        }

        ViewGroup viewGroup = (ViewGroup) this.getChildAt(0);
        popupList.bind(viewGroup, message, new PopupList.AdapterPopupListListener() {
            @Override
            public String formatText(View view, View anchor, int position, int itemPosition, String itemText) {
                return itemText;
            }

            @Override
            public boolean showPopupList(View view, View anchor, int position) {
                return true;
            }

            @Override
            public void onPopupListClick(View view, int position, int itemPosition, String itemText) {
                Context context = getContext();

                // A tag click returns at once; the delete, revoke and reply texts are each checked
                // in turn after it.
                if (context.getResources().getString(R.string.chat_popup_view_operation_item_tag).equals(itemText)) {
                    if (onTagMessageItemClickListener != null) {
                        onTagMessageItemClickListener.onTagMessageClick(message);
                    } else {
                        Logger2.debug("tagMessageTag", "点击消息标签弹窗时，tagMessageTag = null");
                    }
                    return;
                }
                if (context.getResources().getString(R.string.chat_popup_view_operation_item_delete_pic).equals(itemText)) {
                    if (onDeleteItemClickListener != null) {
                        onDeleteItemClickListener.onDeleteItemClick(message);
                    }
                }

                // 点击弹窗中的撤回事件模块
                if (onRevokeMessageItemClickListener != null
                        && context.getResources().getString(R.string.chat_popup_view_operation_item_revoke).equals(itemText)) {
                    onRevokeMessageItemClickListener.onRevokeItemClick(message);
                }
                if (onReplyItemClickListener != null
                        && context.getResources().getString(R.string.chat_popup_view_operation_item_reply).equals(itemText)) {
                    onReplyItemClickListener.onReplyItemClick(message);
                }
            }

        }, context);
        // Runs after doUpdata, so a pending tap for this RId overrides the two buttons that
        // showInvateState just drew.
        long rid = message.getRId();
        if (getStateMap().get(rid) != null) {
            showBtnLl(getStateMap().get(rid));
        }
    }

    /**
     * Values other than the two item states draw nothing.
     */
    public void showBtnLl(int state) {
        switch (state) {
            case ITEM_STATE_AGREENING:
                showAgreeningState();
                break;
            case ITEM_STATE_REFUSEING:
                showRefuseingState();
                break;
        }
    }

    /**
     * Both buttons stop taking taps, the accept button is hidden behind its spinner and the
     * refusal button is greyed.
     */
    private void showAgreeningState() {
        chatMessageAntBotRefusalRb.setClickable(false);
        chatMessageAntBotAcceptRb.setClickable(false);
        chatMessageAntBotBtnLl.setVisibility(VISIBLE);
        chatMessageStatusBtnLl.setVisibility(GONE);
        chatMessageAntBotBtnProgressLl.setVisibility(VISIBLE);
        chatMessageAntBotAcceptProgress.setVisibility(VISIBLE);
        chatMessageAntBotRefusalProgress.setVisibility(INVISIBLE);
        chatMessageAntBotAcceptRb.setVisibility(INVISIBLE);
        chatMessageAntBotRefusalRb.setVisibility(VISIBLE);
        ButtonUtil.setBackground(chatMessageAntBotRefusalRb,
                R.color.date_time_circle_color);
        chatMessageAntBotRefusalRb.setTextColor(ContextCompat.getColor(
                getContext(), R.color.default_hint_text_color));
        chatMessageAntBotAcceptProgress.startAnimation();
    }

    /**
     * Mirror of showAgreeningState: the refusal button gives way to its spinner and the accept
     * button keeps its green look.
     */
    private void showRefuseingState() {
        chatMessageAntBotRefusalRb.setClickable(false);
        chatMessageAntBotAcceptRb.setClickable(false);
        chatMessageAntBotBtnLl.setVisibility(VISIBLE);
        chatMessageStatusBtnLl.setVisibility(GONE);
        chatMessageAntBotBtnProgressLl.setVisibility(VISIBLE);
        chatMessageAntBotRefusalProgress.setVisibility(VISIBLE);
        chatMessageAntBotAcceptProgress.setVisibility(INVISIBLE);
        chatMessageAntBotRefusalRb.setVisibility(INVISIBLE);
        chatMessageAntBotAcceptRb.setVisibility(VISIBLE);
        ButtonUtil.setBackground(chatMessageAntBotAcceptRb, R.color.default_green_color);
        chatMessageAntBotAcceptRb.setTextColor(ContextCompat.getColor(
                getContext(), R.color.white_color));
        chatMessageAntBotRefusalProgress.startAnimation();
    }

    /**
     * Returns both buttons to clickable with their normal colours and hides the spinners and the
     * status panel, undoing either pending state on a reused row.
     */
    private void showInvateState() {
        chatMessageAntBotRefusalRb.setClickable(true);
        chatMessageAntBotAcceptRb.setClickable(true);
        chatMessageAntBotBtnLl.setVisibility(VISIBLE);
        chatMessageAntBotAcceptRb.setVisibility(VISIBLE);
        ButtonUtil.setBackground(chatMessageAntBotAcceptRb, R.color.default_green_color);
        chatMessageAntBotAcceptRb.setTextColor(ContextCompat.getColor(
                getContext(), R.color.cpb_white));
        ButtonUtil.setBackground(chatMessageAntBotRefusalRb, R.color.date_time_circle_color);
        chatMessageAntBotRefusalRb.setTextColor(ContextCompat.getColor(
                getContext(), R.color.default_hint_text_color));
        chatMessageAntBotRefusalRb.setVisibility(VISIBLE);
        chatMessageAntBotBtnProgressLl.setVisibility(GONE);
        chatMessageStatusBtnLl.setVisibility(GONE);
    }

    /**
     * Leaves only the status text panel among the three bottom panels.
     */
    private void showDealedState() {
        chatMessageAntBotBtnLl.setVisibility(GONE);
        chatMessageAntBotBtnProgressLl.setVisibility(GONE);
        chatMessageAntBotAcceptProgress.setVisibility(INVISIBLE);
        chatMessageAntBotRefusalProgress.setVisibility(INVISIBLE);
        chatMessageStatusBtnLl.setVisibility(VISIBLE);
    }


    /**
     * Shows the vote card alone, hiding the whole bot block.
     */
    private void showNoButtonState() {
        chatItemVoteRl.setVisibility(VISIBLE);
        chatItemAntBotRl.setVisibility(GONE);
    }


    /**
     * Shows only the name line, hiding content, group, buttons, progress and status.
     */
    private void showExitState() {
        chatMessageAntBotTopTvLl.setVisibility(VISIBLE);
        chatItemAntBotRl.setVisibility(VISIBLE);
        chatItemVoteRl.setVisibility(GONE);
        chatMessageAntBotTopContentTv.setVisibility(GONE);
        chatMessageAntBotTopGroupNameTv.setVisibility(GONE);
        chatMessageAntBotBtnLl.setVisibility(GONE);
        chatMessageAntBotBtnProgressLl.setVisibility(GONE);
        chatMessageStatusBtnLl.setVisibility(GONE);
    }

    /**
     * Created on first use and shared by every row and timer thread for the life of the class.
     */
    private static LongSparseArray<Integer> getStateMap() {
        if (stateMap == null) {
            stateMap = new LongSparseArray<Integer>();
        }
        return stateMap;
    }

    private static LongSparseArray<TimerTask> getTimerTaskMap() {
        if (timerTaskMap == null) {
            timerTaskMap = new LongSparseArray<TimerTask>();
        }
        return timerTaskMap;
    }

    /**
     * Tasks are cancelled before the maps are cleared, because after clearing they can no longer
     * be reached.
     */
    public static void clearMap() {
        cancleAllTask();
        getStateMap().clear();
        getTimerTaskMap().clear();
    }

    /**
     * Cancels every stored task but leaves the map entries in place; a task already running still
     * finishes.
     */
    public static void cancleAllTask() {
        int size = getTimerTaskMap().size();
        if (size <= 0) return;
        for (int i = 0; i < size; i++) {
            getTimerTaskMap().valueAt(i).cancel();
        }
    }


    /**
     * Removes itself on the first layout pass, so the text is rewrapped once for each time
     * doUpdata attaches it.
     */
    private class AutoSplitListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {
            chatMessageAntBotTopGroupNameTv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            String autoSplitText = autoSplitText(chatMessageAntBotTopGroupNameTv);
            if (!TextUtils.isEmpty(autoSplitText)) {
                chatMessageAntBotTopGroupNameTv.setText(autoSplitText);
            }

        }
    }

    /**
     * Breaks lines by hand at the last character that fits the available width. Example: with a
     * width of 100 and characters 30 wide, "ABCDE" takes A, B and C (90); D reaches 120, so a
     * break is added, the width resets and D is retried, giving "ABC\nDE".
     */
    private String autoSplitText(final TextView tv) {
        final String rawText = tv.getText().toString(); //原始文本
        final Paint tvPaint = tv.getPaint(); //paint，包含字体等信息
        final float tvWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight(); //控件可用宽度

        //将原始文本按行拆分
        String[] rawTextLines = rawText.replaceAll("\r", "").split("\n");
        StringBuilder sbNewText = new StringBuilder();
        for (String rawTextLine : rawTextLines) {
            if (tvPaint.measureText(rawTextLine) <= tvWidth) {
                //如果整行宽度在控件可用宽度之内，就不处理了
                sbNewText.append(rawTextLine);
            } else {
                //如果整行宽度超过控件可用宽度，则按字符测量，在超过可用宽度的前一个字符处手动换行
                float lineWidth = 0;
                for (int cnt = 0; cnt != rawTextLine.length(); ++cnt) {
                    char ch = rawTextLine.charAt(cnt);
                    float chWidth = tvPaint.measureText(String.valueOf(ch));
                    lineWidth += chWidth;
                    // A char wider than the line is still placed alone on its own line.
                    if (lineWidth <= tvWidth || lineWidth == chWidth) {
                        sbNewText.append(ch);
                    } else {
                        sbNewText.append("\n");
                        lineWidth = 0;
                        // Stepping back lets the loop measure the same character again at the
                        // start of the new line.
                        --cnt;
                    }
                }
            }
            // Each source line ends with a break here, and the final break is trimmed below unless
            // the original text ended with one.
            sbNewText.append("\n");
        }
        //把结尾多余的\n去掉
        if (!rawText.endsWith("\n")) {
            sbNewText.deleteCharAt(sbNewText.length() - 1);
        }
        return sbNewText.toString();
    }

    public static int calculateContentViewHeight(Context context, Message message) {
        // A throwaway row built only to be measured; the context must be an Activity, as in the
        // constructor, and doShow also reapplies any pending state stored for the message.
        ChatItemAntBot tmpChatItemText = new ChatItemAntBot(context);
        tmpChatItemText.doShow(message);

        // UNSPECIFIED is passed for both width and height.
        final int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // With both specs UNSPECIFIED, the text is measured without a width limit, so the height
        // reflects the row's natural size.
        tmpChatItemText.measure(widthMeasureSpec, heightMeasureSpec);
        return tmpChatItemText.getMeasuredHeight();
    }

    private PopupList.OnTagMessageItemClickListener onTagMessageItemClickListener;

    public void setTagMessageItemClickListener(PopupList.OnTagMessageItemClickListener onTagMessageItemClickListener) {
        this.onTagMessageItemClickListener = onTagMessageItemClickListener;
    }

    @Override
    public void setRight(boolean right) {
    }

}
