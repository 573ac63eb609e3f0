/*
 * Bottom sheet that lets the user pick one of three urgency levels for an existing message and
 * sends that edit for the chosen members. setup must be called before the view is created, because
 * onViewCreated reads the peer and the members. The Context passed to the constructor must be an
 * RxAppCompatActivity, because the send click casts it. After layout, a one-time listener measures
 * the marker icon and derives the x offsets of the three levels; level clicks slide the marker
 * between those offsets and swap the icons and tip text. The send button shows progress while
 * MessageManager runs the request, and on success the sheet is dismissed and OnSuccessListener is
 * called.
 */
package io.jalnetix.chat.view;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draranex.common.view.circularprogressbutton.CircularProgressButton;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import io.jalnetix.R;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.util.UserUtils;
import io.jalnetix.sdk.api.biz.message.MessageManager;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.message.model.Message;
import io.jalnetix.sdk.dao.message.model.SuperAtLevel;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc：加急消息编辑弹窗
 * class MessageUrgentEditDialog
 */
public class MessageUrgentEditDialog extends BottomSheetDialogFragment {
    // 当前选择的加急等级（1-3），默认等级 1
    private int currentLevel = 1;
    // 当前加急的成员信息集合
    private SparseArray<UserExVM> userExArray;
    // 当前加急的消息
    private Message message;
    // 当前加急消息的所属会话
    private Peer peer;
    // 成功发送时回调
    private OnSuccessListener successListener;
    // 加急等级间隔距离（像素）
    private int levelSpacing;
    // 加急等级图标宽度（像素）
    private int levelIconWidth;
    // 加急等级1 X轴偏移量（像素）
    private int levelOneX;
    // 加急等级2 X轴偏移量（像素）
    private int levelTwoX;
    // 加急等级3 X轴偏移量（像素）
    private int levelThreeX;
    /**
     * Kept for the string lookup in buildRecipientNames and for the lifecycle cast on send.
     */
    private Context context;
    /**
     * These fields are package-private rather than private because the view injector assigns them
     * directly. They are null until onCreateView runs and again after reset.
     */
    TextView messageUrgentRecipientTV;
    ImageView messageUrgentLevelOneIV;
    ImageView messageUrgentLevelTwoIV;
    ImageView messageUrgentLevelThreeIV;
    ImageView messageUrgentCurrentLevelIV;
    TextView messageUrgentLevelTipTV;
    CircularProgressButton sendUrgentMessageBtn;

    public MessageUrgentEditDialog(Context context) {
        this.context = context;
    }

    /**
     * Resets the level to 1 so a reused dialog starts from the first level; returns this for
     * chaining.
     */
    public MessageUrgentEditDialog setup(Peer peer, Message message,
                                         SparseArray<UserExVM> userExArray, OnSuccessListener successListener) {
        this.peer = peer;
        this.message = message;
        this.userExArray = userExArray;
        this.successListener = successListener;
        currentLevel = 1;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.chat_message_urgent_dialog_layout, container, false);
        ButterKnife.inject(this,rootView);
        // Read here as the bare gap only; the layout listener later adds the icon width to turn it
        // into the distance between level positions.
        levelSpacing = (int) getResources().getDimension(R.dimen.message_urgent_view_margin);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sendUrgentMessageBtn.setIndeterminateProgressMode(true); // 开启不定进度模式
        sendUrgentMessageBtn.setProgress(0); // -1表示错误，0-表示未开始，100表示加载完成，1-99表示加载中
        // 显示接受者名字
        messageUrgentRecipientTV.setText(buildRecipientNames(peer.getPeerId()));
        // 计算加急等级偏移量
        messageUrgentLevelOneIV.getViewTreeObserver().addOnGlobalLayoutListener(()->{
            // Global layout fires on every layout pass, and this guard lets the setup finish once
            // the icon has a width, so levelSpacing grows only once. Example: a gap of 40 and a
            // width of 60 give a spacing of 100 and offsets 0, 100 and 200.
            if (levelIconWidth != 0) return;
            levelIconWidth = messageUrgentCurrentLevelIV.getWidth();
            levelSpacing += levelIconWidth;
            // The offsets are relative to the marker's laid-out position, which is what
            // TranslateAnimation measures from, so level one is 0.
            levelOneX = 0;
            levelTwoX = levelOneX + levelSpacing;
            levelThreeX = levelOneX + levelSpacing * 2;
        });
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.messageUrgentLevelOneIV:
                resetToLevelOne();
                break;
            case R.id.messageUrgentLevelTwoIV:
                switchLevel(2, levelTwoX, levelThreeX, R.string.message_urgent_tip_text_level_two,
                        R.drawable.message_urgent_level_2_c, R.drawable.message_urgent_level_3_n);
                break;
            case R.id.messageUrgentLevelThreeIV:
                switchLevel(3, levelThreeX, levelTwoX, R.string.message_urgent_tip_text_level_three,
                        R.drawable.message_urgent_level_2_n, R.drawable.message_urgent_level_3_c);
                break;
            case R.id.sendUrgentMessageBtn:
                // 50 puts the button in its loading range, so it spins in indeterminate mode while
                // the request runs.
                sendUrgentMessageBtn.setProgress(50);
                // The request carries the message's rId, the ids from collectMemberIds and the
                // level from toSuperAtLevel as it stands at the time of the click.
                MessageManager.getInstance().editUrgentMessage(peer, message.getRId(),
                        collectMemberIds(userExArray), toSuperAtLevel())
                        .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnStop((com.trello.rxlifecycle3.components.support.RxAppCompatActivity) context))
                        .compose(CommonRxLifeCycle.schedulers())
                        .subscribe((Integer integer) -> onSendSuccess(integer), (Throwable error) -> onSendError(error), ()-> onSendComplete());
                break;
            default:
                break;
        }
    }

    /**
     * 数据发送完成且成功
     * @param integer 返回结果
     * @throws Exception
     */
    private void onSendSuccess(Integer integer) throws Exception {
        // 100 shows the finished state, and the 900 ms delay keeps it visible before finishSending
        // closes the sheet.
        sendUrgentMessageBtn.setProgress(100);
        Logger2.info("MessageUrgentEditDialog", "编辑鸡毛信成功。");
        sendUrgentMessageBtn.postDelayed(()->finishSending(), 900);
    }

    private void finishSending() {
        sendUrgentMessageBtn.setProgress(0);
        // Dismisses before notifying, so the listener runs after the sheet has gone.
        dismiss();
        if (successListener != null) successListener.onSuccess();
    }

    /**
     * 数据发送完成且失败
     * @param error 失败原因
     * @throws Exception
     */
    private void onSendError(Throwable error) throws Exception {
        Logger2.info("MessageUrgentEditDialog", "编辑鸡毛信失败：" + error.toString());
        // Shows the error state for 900 ms, then resetProgressAfterError returns the button to 0
        // so it can be pressed again.
        sendUrgentMessageBtn.setProgress(-1);
        sendUrgentMessageBtn.postDelayed(()-> resetProgressAfterError(), 900);
        error.printStackTrace();
    }

    private void resetProgressAfterError() {
        sendUrgentMessageBtn.setProgress(0);
    }

    /**
     * 数据发送完成
     * @throws Exception
     */
    private void onSendComplete() throws Exception {
        // Runs when the stream completes: the button shows -1 and is set back to 0 after 900 ms.
        sendUrgentMessageBtn.setProgress(-1);
        sendUrgentMessageBtn.postDelayed(()-> resetProgressAfterDelay(), 900);
    }

    private void resetProgressAfterDelay() {
        sendUrgentMessageBtn.setProgress(0);
    }

    private void switchLevel(int destLevel, int destX, int defaultX, int stringId, int levelTwoId, int levelThreeId) {
        // Clicking the level that is already selected does nothing. Otherwise the marker slides
        // from level one's offset, or from defaultX, which the callers pass as the only other
        // level. For example, at level 3, clicking level 2 slides from 200 to 100.
        if (currentLevel == destLevel) return;
        if (currentLevel == 1) {
            slideIcon(levelOneX, destX);
        } else {
            slideIcon(defaultX, destX);
        }
        messageUrgentLevelTipTV.setText(getString(stringId));
        // Level one always becomes unselected here; the callers choose which of levels 2 and 3
        // shows its selected drawable.
        messageUrgentLevelOneIV.setImageResource(R.drawable.message_urgent_level_1_n);
        messageUrgentLevelTwoIV.setImageResource(levelTwoId);
        messageUrgentLevelThreeIV.setImageResource(levelThreeId);
        currentLevel = destLevel;
    }

    private void resetToLevelOne() {
        if (currentLevel == 1) return;
        // Slides back to 0 from whichever level is current, e.g. from 100 to 0 when leaving level
        // 2.
        if (currentLevel ==2) {
            slideIcon(levelTwoX, levelOneX);
        } else {
            slideIcon(levelThreeX, levelOneX);
        }
        currentLevel = 1;
        messageUrgentLevelTipTV.setText(getString(R.string.message_urgent_tip_text_level_one));
        messageUrgentLevelOneIV.setImageResource(R.drawable.message_urgent_level_1_c);
        messageUrgentLevelTwoIV.setImageResource(R.drawable.message_urgent_level_2_n);
        messageUrgentLevelThreeIV.setImageResource(R.drawable.message_urgent_level_3_n);
    }

    /**
     * 加急等级动画
     * @param fromX 动画开始x坐标
     * @param toX 动画结束坐标
     */
    private void slideIcon(int fromX, int toX) {
        TranslateAnimation translateAnimation = new TranslateAnimation(fromX,toX,0,0);
        translateAnimation.setDuration(250);
        // fillAfter keeps the marker drawn at the end offset after the 250 ms slide, because the
        // view's layout position itself never changes.
        translateAnimation.setFillAfter(true);
        messageUrgentCurrentLevelIV.startAnimation(translateAnimation);
    }

    private List<Integer> collectMemberIds(SparseArray<UserExVM> userExSparseArray) {
        List<Integer> userIdList = new ArrayList<>();
        // Null or empty input gives an empty list, not null.
        if (userExSparseArray == null || userExSparseArray.size() == 0) {
            Logger2.info("MessageUrgentEditDialog", "getUrgentMemberIdList userExSparseArray为空。");
            return userIdList;
        }
        int length = userExSparseArray.size();
        for (int index = 0; index < length; index++) {
            UserExVM userExVM = userExSparseArray.valueAt(index);
            // Skips null entries and the shared NULL placeholder, so only real users are sent. The
            // order follows the SparseArray's ascending keys.
            if (userExVM == null || userExVM == UserExVM.Companion.getNULL()) continue;
            userIdList.add(userExVM.getId());
        }
        return userIdList;
    }

    /**
     * 获取接受者名称
     * @return 接受者名称
     */
    private String buildRecipientNames(int nameType) {
        StringBuilder builder = new StringBuilder();
        if (userExArray == null || userExArray.size() == 0) {
            Logger2.info("MessageUrgentEditDialog", "getUrgentMemberIdList userExSparseArray为空。");
            return builder.toString();
        }
        // Looks at only the first three entries, e.g. five members give three names followed by
        // the count text.
        int length = Math.min(userExArray.size(), 3);
        for (int i = 0; i < length; i++) {
            UserExVM userExVM = userExArray.valueAt(i);
            if (userExVM == null || userExVM == UserExVM.Companion.getNULL()) continue;
            builder.append(UserUtils.getUseNickOrName(userExVM, nameType)); // 得到最多三个姓名
            if (i != length - 1) {
                builder.append("、");
            }
        }
        // The count uses the full array size, including any null entries skipped above.
        if (userExArray.size() > 3) {
            builder.append(context.getString(R.string.message_urgent_tip_member_size, userExArray.size()));
        }
        return builder.toString();
    }

    /**
     * 由 currentLevel 得到对应的 SuperAtLevel
     * @return coverChooseLevel 生成对应的正确的 SuperAtLevel
     */
    private SuperAtLevel toSuperAtLevel() {
        // Maps the level 1, 2 or 3 set by the click handlers to the matching SuperAtLevel; any
        // other value is logged and gives UNSUPPORTED_VALUE.
        switch (currentLevel) {
            case 1:
                return SuperAtLevel.SUPERAT_FIRST_LEV;
            case 2:
                return SuperAtLevel.SUPERAT_SECOND_LEV;
            case 3:
                return SuperAtLevel.SUPERAT_THIRD_LEV;
            default:
                Logger2.info("MessageUrgentEditDialog", "coverChooseLevel 等级对应不对，设置为 UNSUPPORTED_VALUE。");
                return SuperAtLevel.UNSUPPORTED_VALUE;
        }
    }

    public interface OnSuccessListener {
        /**
         * Called once after a successful send, after the sheet has been dismissed.
         */
        void onSuccess();
    }
}
