/*
 * Shows one message with the tags on it, lets the user add tags from a grouped list and remove
 * them as chips, then saves the difference. activityCreate starts two asynchronous loads, the
 * message named by the intent extras and the group's tag catalogue; whichever finishes second
 * draws the chips, so both orders end in refreshMessageTags. originalTags holds the tags the
 * message had and currentTags the edited set, while chips in messageTagCG and hintMessageTagCG are
 * kept in parallel at matching indexes. Leaving edit mode diffs the two maps and calls remove,
 * then add, on MessageTagManager; pushes from the message-tag subject rebuild both maps and both
 * chip groups.
 */
package io.jalnetix.tags.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.draranex.android.widget.EmptyView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import io.jalnetix.R;
import io.jalnetix.chat.helper.ChatUtils;
import io.jalnetix.chat.helper.ServiceMessageFormatter;
import io.jalnetix.contacts.helper.CommunityViewUtils;
import io.jalnetix.databinding.TextBindingBase;
import io.jalnetix.common.RxBind.CommonRxLifeCycle;
import io.jalnetix.common.activity.BaseToolbarActivity;
import io.jalnetix.common.bean.FileBucket;
import io.jalnetix.common.custom.AvatarView;
import androidx.recyclerview.widget.LinearLayoutManager;
import io.jalnetix.common.custom.CustomToast;
import io.jalnetix.common.datebinding.ItemDataBinder;
import io.jalnetix.common.util.AvatarUtils;
import io.jalnetix.common.util.CommonSetting;
import io.jalnetix.common.util.DatetimeUtils;
import io.jalnetix.common.util.DensityUtils;
import io.jalnetix.common.util.ExceptionUtils;
import io.jalnetix.common.util.MediaFileManager;
import io.jalnetix.common.util.PreferenceUtils;
import io.jalnetix.common.util.StringUtils;
import io.jalnetix.common.view.DialogPopupView;
import io.jalnetix.feedback.view.FeedBackViewUtils;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.api.biz.community.CommunityManager2;
import io.jalnetix.sdk.api.biz.message.MessageManager;
import io.jalnetix.sdk.api.biz.tags.MessageTagManager;
import io.jalnetix.sdk.api.biz.user.UserManager;
import io.jalnetix.sdk.api.common.util.UserPeerUtils;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.dialog.model.PeerType;
import io.jalnetix.sdk.dao.feedback.model.FeedBack;
import io.jalnetix.sdk.dao.message.model.DocumentMessage;
import io.jalnetix.sdk.dao.message.model.Message;
import io.jalnetix.sdk.dao.message.model.MessageType;
import io.jalnetix.sdk.dao.tags.MessageTag;
import io.jalnetix.sdk.dao.tags.TagBean;
import io.jalnetix.sdk.dao.tags.TagOnMessageWrap;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;
import io.jalnetix.tags.adapter.TagSelectAdapter;
import io.jalnetix.tags.message.MessageTagBean;
import io.jalnetix.tags.message.TagType;
import io.jalnetix.tags.text.TagTextHelper;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.MaybeSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TagsMessageTagManagerActivity extends BaseToolbarActivity {

    private static final String TAG = "TagsMessageTagManagerActivity";

    //常规的ui组件
    AvatarView sendMessageUserExAV;
    TextView sendMessageUserExNameTV;
    TextView sendMessageTimeTV;
    TextView messageContentTV;
    ChipGroup messageTagCG;
    ChipGroup hintMessageTagCG;
    TextView messageTagListTitle;
    RecyclerView messageTagRV;
    MaterialCardView hintTagView;
    MaterialCardView messageTagCV;
    //其他类型消息的文本类型
    RelativeLayout normalContentRL;
    RelativeLayout otherContentCL;
    ImageView messageIconIV;
    TextView contentNameTV;
    TextView contentTV;
    //数据异常的显示
    FrameLayout emptyFLView;
    //点击编辑按钮的状态
    private boolean editing;
    //工作群会话id
    private Peer peer;
    /**
     * Passed unchanged to every add and remove call; it is 0 when the intent has no such extra.
     */
    private long accessHash;
    //消息的id
    private long messageId;
    /**
     * Latest known tag state for the message, set from the loaded message or from an early push,
     * and read by refreshMessageTags once the catalogue exists.
     */
    private MessageTag messageTag;
    //本地获取到的当前会话的所有标签（key：标签ID；value：标签实体）
    private Map<String, MessageTagBean> tagsById;
    //消息原始的标签
    private Map<String, MessageTagBean> originalTags = new HashMap<>();
    //消息添加的标签
    private Map<String, MessageTagBean> currentTags = new HashMap<>();
    //列表展示的适配器
    private TagSelectAdapter tagAdapter;
    //是否已经有了最近使用的标签
    private boolean hasRecentTag;
    //当前用户是否具有超级权限
    private boolean hasSuperPermission;

    /**
     * Created on the first back press with unsaved changes and reused after that.
     */
    private DialogPopupView dialog;

    /**
     * Holds only the message-tag subscription, so onStop can end it early when the activity is
     * finishing.
     */
    private Disposable disposable;

    @Override
    public void activityCreate(Bundle savedInstanceState) {
        super.activityCreate(savedInstanceState);
        addContentViewBelowToolbar(R.layout.tag_message_tag_manager_activity);
        // Initial title without a count; updateToolbarTitle replaces it with the count form once
        // chips are drawn.
        setToolbarLeftTextView(getString(R.string.tags_message_tag_toolbar_title));
        //intent参数
        readIntentExtras();
        //加载群里可以展示的所有标签
        loadAllTags();
        //订阅消息上的标签变化
        subscribeMessageTagUpdates();
    }

    private void subscribeMessageTagUpdates() {
        // Pushes are observed for the whole screen lifetime and filtered by message id in
        // onMessageTagChanged; the lifecycle compose ends the subscription on destroy and onStop
        // may end it sooner.
        disposable = MessageManager.getInstance().getMessageTagSubject().compose(CommonRxLifeCycle.schedulers())
                .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                .subscribe(this::onMessageTagChanged);
    }

    private void onMessageTagChanged(MessageTag messageTag) throws Exception {
        Logger2.info(TAG, "界面收到消息上标签变化的推送，是否是正在处理的标签：" + (messageTag.getMessageRid() == messageId)
                + " 接收到的内容为：" + messageTag.toString());
        // Pushes for other messages are ignored. With the catalogue loaded, both maps and both
        // chip groups are cleared and rebuilt from the pushed list, so a push replaces rather than
        // merges: a push of {a, c} after {a, b} leaves originalTags and currentTags both {a, c},
        // and any unsaved edits in currentTags are dropped.
        if (messageTag.getMessageRid() == messageId) {
            if (tagsById == null) {
                // The tag list has not loaded yet; refreshMessageTags draws this once it does.
                this.messageTag = messageTag;
                return;
            }
            //更新originalTags
            //更新currentTags
            //更新界面UI
            originalTags.clear();
            currentTags.clear();
            messageTagCG.removeAllViews();
            hintMessageTagCG.removeAllViews();
            List<TagOnMessageWrap> tagOnMessageWrapList = messageTag.getTagOnMessageWrapList();
            if (!UserPeerUtils.isListEmpty(tagOnMessageWrapList)) {
                for (TagOnMessageWrap tom : tagOnMessageWrapList) {
                    // Tag ids missing from the catalogue are logged and skipped, so the chip count
                    // can be smaller than the pushed list.
                    MessageTagBean tagBean = tagsById.get(tom.getTagId());
                    if (null != tagBean) {
                        originalTags.put(tagBean.getTagId(), tagBean);
                        currentTags.put(tagBean.getTagId(), tagBean);
                        //更新消息上的标签
                        View messageTagChip = createTagChip(false, tagBean, tom.getTagSenderId());
                        if (messageTagChip == null) {
                            continue;
                        }
                        messageTagCG.addView(messageTagChip);
                        //更新提示蓝的标签
                        View hintMessageTagChip = createTagChip(false, tagBean, tom.getTagSenderId());
                        if (hintMessageTagChip == null) {
                            continue;
                        }
                        hintMessageTagCG.addView(hintMessageTagChip);
                    } else {
                        Logger2.error(TAG, "消息上的标签，得到的stringTagBeanMap中不存在。");
                    }
                }
            } else {
                messageTagCG.removeAllViews();
                hintMessageTagCG.removeAllViews();
            }
            //消息标签的数量，通过messageTagCG的子View数量获得
            updateToolbarTitle();
        }
    }

    private void loadAllTags() {
        // Resolves the group id first, then fetches that group's tags; success hands the list to
        // onTagsLoaded and a failure in either step shows the error page.
        CommunityManager2.getInstance().fetchGroupId().flatMap(
                (Function<Integer, MaybeSource<List>>) groupId -> loadTagsById(groupId)
        ).compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this)).compose(CommonRxLifeCycle.schedulers())
                .subscribe(
                        channelWrapList -> {
                            onTagsLoaded(channelWrapList);
                        },
                        throwable -> {
                            Logger2.error(TAG, "加载标签失败：" + ExceptionUtils.getErrorMessageByException(throwable));
                            showDataError();
                        }
                );
    }

    private static io.reactivex.MaybeSource loadTagsById(Integer groupId) throws Exception {
        return MessageTagManager.getInstance().getTags(groupId);
    }

    private void onTagsLoaded(List tagsList) throws Exception {
        // Stops the loading started in onMessageLoaded, if the message arrived first.
        stopTransitionLoading();
        // buildTagGroups maps tag id to bean; an empty map leaves nothing to show, so the error
        // page covers the screen.
        this.tagsById = TagTextHelper.buildTagGroups(tagsList);
        if (this.tagsById.size() == 0) {
            showDataError();
        } else {
            // refreshMessageTags does nothing while the message is still loading; the list adapter
            // is built either way.
            refreshMessageTags();
            initTagAdapter();
        }
    }

    private void refreshMessageTags() {
        // Runs from whichever of onTagsLoaded and onMessageLoaded comes second, when both
        // messageTag and tagsById are set. Unlike onMessageTagChanged it does not clear the maps
        // or the chip groups first; it only adds.
        if (messageTag != null) {
            List<TagOnMessageWrap> tagOnMessageWrapList = messageTag.getTagOnMessageWrapList();
            if (!UserPeerUtils.isListEmpty(tagOnMessageWrapList)) {
                for (TagOnMessageWrap tom : tagOnMessageWrapList) {
                    MessageTagBean tagBean = tagsById.get(tom.getTagId());
                    if (null != tagBean) {
                        originalTags.put(tagBean.getTagId(), tagBean);
                        currentTags.put(tagBean.getTagId(), tagBean);
                        //更新消息上的标签
                        View messageTagChip = createTagChip(false, tagBean, tom.getTagSenderId());
                        if (messageTagChip == null) {
                            continue;
                        }
                        messageTagCG.addView(messageTagChip);
                        //更新提示蓝的标签
                        View hintMessageTagChip = createTagChip(false, tagBean, tom.getTagSenderId());
                        if (hintMessageTagChip == null) {
                            continue;
                        }
                        hintMessageTagCG.addView(hintMessageTagChip);
                    } else {
                        Logger2.error(TAG, "消息上的标签，得到的stringTagBeanMap中不存在。");
                    }
                }
            }
            //消息标签的数量，通过messageTagCG的子View数量获得
            updateToolbarTitle();
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // Only a peer id of 0 stops here with the error page; any other value goes on to
        // fromUniqueId and the message load.
        long peerId = intent.getLongExtra("tag_manager_peer_id", -1L);
        accessHash = intent.getLongExtra("tag_access_hash", 0L);
        if (peerId == 0) {
            showDataError();
            return;
        }
        // The peer is rebuilt from one unique id; its peer id drives the message load and its type
        // decides the permission check.
        this.peer = Peer.Companion.fromUniqueId(peerId);
        this.messageId = intent.getLongExtra("tag_manager_message_id", -1L);
        MessageManager.getInstance().loadMessageById(this.peer.getPeerId(), this.messageId).compose(CommonRxLifeCycle.schedulers())
                .doOnSuccess(message -> onMessageLoaded(message)).subscribe();
    }

    /**
     * @param message
     * @return void
     * @description 消息的详情
     */
    private void onMessageLoaded(Message message) throws Exception {
        Logger2.debug(TAG, "当前线程名字 = " + Thread.currentThread().getName());
        // Message.NULL is a not-found sentinel compared by identity; it ends the screen on the
        // error page.
        if (message == Message.NULL) {
            showDataError();
            return;
        }

        //关于权限的一些校验
        if (peer.getPeerType() == PeerType.GROUP) {
            CommunityManager2.getInstance().fetchCommunityByGroupId(peer.getPeerId()).doOnSuccess(communityVM -> onCommunityLoaded(communityVM)).subscribe();
        }

        //关于界面布局的
        emptyFLView.setVisibility(View.GONE);
        // Loading stays visible until the catalogue is ready; it is stopped in onTagsLoaded or, if
        // that already ran, near the end of this method.
        startTransitionLoading();

        //根据消息类型，展现不同的UI
        if (message.getType() == MessageType.FEEDBACK) {
            //咨询反馈
            normalContentRL.setVisibility(View.GONE);
            // Feedback and document messages use the second content layout; every other type uses
            // the sender, time and text layout.
            otherContentCL.setVisibility(View.VISIBLE);
            FeedBack feedback = message.getFeedBack();
            String customerExNickName = feedback.getCustomerNickName();
            // The shown name falls back from nickname to customer name to a fixed unknown-user
            // string, a value counting as missing when it is null or has no text.
            if (feedback.getCustomerNickName() == null || !StringUtils.hasText(customerExNickName)) {
                customerExNickName = feedback.getCustomerName();
                if (customerExNickName == null || !StringUtils.hasText(customerExNickName)) {
                    customerExNickName = getString(R.string.chat_item_customer_feedback_un_known_user_name);
                }
            }
            contentNameTV.setText(getString(R.string.chat_item_customer_feedback_content, feedback.getAppName(), customerExNickName));

            //反馈工单状态
            switch (feedback.getState()) {
                case WAITING:
                case NEED_HELP:
                    messageIconIV.setImageResource(R.drawable.message_icon_feedback_n);
                    FeedBackViewUtils.setWaitingTimeText(contentTV, feedback, this);
                    break;
                case SUSPEND: // 暂停中
                case STARTED: // 服务中
                    messageIconIV.setImageResource(R.drawable.message_icon_feedback_n);
                    // Wait time is start time minus creation time; when that is zero or less, for
                    // example a start time of 0 on a ticket created later than 0, contentTV keeps
                    // whatever text it had.
                    long waitTime = feedback.getStartTime() - feedback.getCreatedTime(); // 等待时间
                    if (waitTime > 0) {
                        String waitTimeText = DatetimeUtils.formatFeedBackTime(waitTime, this, null);
                        contentTV.setText(getString(R.string.chat_message_service_item_wait_time_after_access, waitTimeText));
                    }
                    break;
                case FINISHED:
                    messageIconIV.setImageResource(R.drawable.message_icon_feedback_s);
                    long startTime = feedback.getStartTime();
                    // A finished ticket with no recorded start is measured from creation; for
                    // example created 1000, finished 61000 and start 0 passes 60000 to
                    // formatFeedBackTime.
                    if (startTime <= 0) {
                        startTime = feedback.getCreatedTime();
                    }
                    String time = DatetimeUtils.formatFeedBackTime(feedback.getFinishTime() - startTime, this, null);
                    contentTV.setText(getString(R.string.chat_message_service_item_user_time, time));
                    break;
                default:
                    messageIconIV.setImageResource(R.drawable.message_icon_feedback_s);
                    // Unknown states hide the text but keep its space, since INVISIBLE still takes
                    // part in layout.
                    contentTV.setVisibility(View.INVISIBLE);
                    break;
            }
        } else if (message.getType() == MessageType.DOCUMENT) {
            //文件
            DocumentMessage fileMsg = message.getDocumentMessage();
            normalContentRL.setVisibility(View.GONE);
            otherContentCL.setVisibility(View.VISIBLE);
            Bitmap iconBitmap = MediaFileManager.getFileIconBitmap(getResources(), "." + fileMsg.getName());
            messageIconIV.setImageBitmap(iconBitmap);
            contentNameTV.setText(fileMsg.getName());
            contentTV.setText(FileBucket.formatSize(fileMsg.getFileSize()));
        } else {
            //通用类型
            normalContentRL.setVisibility(View.VISIBLE);
            otherContentCL.setVisibility(View.GONE);
            UserExVM userExVM = UserManager.getInstance().findUserExVM(message.getSenderUid());
            // A sender with no user record, the NULL view model, gets a fixed bot avatar and name
            // instead of drawn initials.
            if (userExVM == UserExVM.Companion.getNULL()) {
                sendMessageUserExAV.isDrawText(false);
                sendMessageUserExAV.setImageResource(R.drawable.antbot_avatar);
                sendMessageUserExNameTV.setText("小蚁");
            } else {
                String name = ChatUtils.getDisplayNameWithDept(userExVM);
                // The avatar text size is 13 run through px2Sp for this screen's density.
                AvatarUtils.setSmallImageAvatarView(sendMessageUserExAV, message.getSenderUid(), name, userExVM.getAvatar(), DensityUtils.px2Sp(this, 13));
                sendMessageUserExNameTV.setText(name);
            }
            sendMessageTimeTV.setText(ServiceMessageFormatter.formatMessageTime(message.getDate()));
            TagTextHelper.setMessageText(messageContentTV, message, this, this.peer.getPeerId());
        }


        //关于标签列表的，这里刷新消息原始的标签
        messageTag = message.getMessageTag();
        if (tagsById != null) {
            // The tag list loaded first, so its loading stop and chip drawing happen here.
            stopTransitionLoading();
            refreshMessageTags();
        }
        // Every load returns to non-edit mode and installs the edit button; its clicks are ignored
        // until the list adapter exists.
        editing = false;
        setToolbarFunctionText(getString(R.string.tags_message_tag_toolbar_edit_title));
        setToolbarFunctionTextColor(R.color.default_green_color);
        setToolbarFunctionClicklistener(this::onEditToolbarClick);
    }

    private void onCommunityLoaded(CommunityVM communityVM) throws Exception {
        // Owners and admins may close chips added by other users while editing.
        this.hasSuperPermission = CommunityViewUtils.isOwnerOrAdmin(communityVM);
        Logger2.info(TAG, "当前peer对应的会话，本人具有超级权限 = " + this.hasSuperPermission);
    }

    private void onEditToolbarClick(View view) {
        if (tagAdapter == null) {
            //列表布局还未初始化完成的不响应
            return;
        }
        // Flipping the mode updates the close icons and the adapter's edit mode together, before
        // any save is decided.
        editing = !editing;
        refreshCloseIcons();
        tagAdapter.setEditMode(editing);
        if (editing) {
            setToolbarFunctionText(getString(R.string.tags_message_tag_toolbar_complete_title));
        } else {
            //切换到普通模式，此时存在多种情况：移除、添加、同时移除和添加、未发生变化的
            List<String> tagRemoveArray = collectRemovedTagIds();
            List<TagBean> tagAddArray = collectAddedTags();
            if (UserPeerUtils.isListEmpty(tagRemoveArray) && UserPeerUtils.isListEmpty(tagAddArray)) {
                setToolbarFunctionText(getString(R.string.tags_message_tag_toolbar_edit_title));
            } else {
                //正在等待完成的时候不响应一切点击事件
                hideToolbarFunction();
                startTransitionLoading();
                saveTagChanges(tagRemoveArray, tagAddArray);
            }
        }
    }

    /**
     * @return void
     * @description 等待期间不响应点击事件，就干脆先把触发事件的按钮先隐藏掉S
     */
    private void hideToolbarFunction() {
        this.setToolbarFunctionVisible(false);
    }

    /**
     * @return void
     * @description 调用接口，进行标签的移除和添加的操作
     */
    private void saveTagChanges(List<String> tagRemoveArray, List<TagBean> tagAddArray) {
        // One success handler serves both paths and runs for each Boolean the chain emits.
        Consumer<Boolean> onTagOptionSuccess = tagApiResponse -> onTagSaveSuccess(tagRemoveArray, tagAddArray, tagApiResponse);
        // With nothing to remove only the add call runs. Otherwise removal runs first and
        // concatWith subscribes to the add call only after removal completes, so a removal error
        // skips the add and reaches onTagRemoveError.
        if (tagRemoveArray.size() == 0) {
            MessageTagManager.getInstance().addMessageTags(this.peer, this.messageId, tagAddArray, this.accessHash).compose(CommonRxLifeCycle.schedulers())
                    .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                    .doFinally(this::restoreToolbarAfterSave).subscribe(onTagOptionSuccess,
                    throwable -> onTagAddError(throwable)
            );
        } else {
            MessageTagManager.getInstance().removeMessageTags(this.peer, this.messageId, tagRemoveArray, this.accessHash)
                    .concatWith(MessageTagManager.getInstance().addMessageTags(this.peer, this.messageId, tagAddArray, this.accessHash)).compose(CommonRxLifeCycle.schedulers())
                    .compose(CommonRxLifeCycle.autoUnSubscribeActivityOnDestroy(this))
                    .doFinally(this::restoreToolbarAfterUpdate).subscribe(onTagOptionSuccess,
                    throwable -> onTagRemoveError(throwable)
            );
        }
    }

    /**
     * @return void
     * @description 成功之后的数据处理
     */
    private void onTagSaveSuccess(List tagRemoveArray, List tagAddArray, Boolean tagApiResponse) throws Exception {
        Logger2.info(TAG, "标签操作成功。");
        // Clears only the caller's local diff lists; originalTags and currentTags are rebuilt by
        // onMessageTagChanged when a push for this message arrives.
        tagRemoveArray.clear();
        tagAddArray.clear();
        setToolbarFunctionText(getString(R.string.tags_message_tag_toolbar_edit_title));
    }

    /**
     * @return void
     * @description 恢复状态
     */
    private void restoreToolbarAfterUpdate() throws Exception {
        // Runs through doFinally of the remove-then-add chain, on success and on error alike.
        this.setToolbarFunctionVisible(true);
        stopTransitionLoading();
    }

    private void onTagAddError(Throwable throwable) throws Exception {
        // After a failure the screen stays in edit mode with the unsaved currentTags, so tapping
        // complete again recomputes and retries the same diff.
        this.editing = true;
        setToolbarFunctionText(getString(R.string.tags_message_tag_toolbar_complete_title));
        refreshCloseIcons();
        tagAdapter.setEditMode(editing);
        CustomToast.makeText(this, getString(R.string.tags_message_set_message_error), Toast.LENGTH_SHORT).show();
        Logger2.error(TAG, "标签操作失败：" + ExceptionUtils.getErrorMessageByException(throwable));
        throwable.printStackTrace();
    }

    /**
     * @return void
     * @description 恢复状态
     */
    private void restoreToolbarAfterSave() throws Exception {
        // Runs through doFinally of the add-only path, with the same effect as
        // restoreToolbarAfterUpdate.
        this.setToolbarFunctionVisible(true);
        stopTransitionLoading();
    }

    private void onTagRemoveError(Throwable throwable) throws Exception {
        // Same recovery as onTagAddError, used when the remove-then-add chain fails at either
        // step.
        this.editing = true;
        setToolbarFunctionText(getString(R.string.tags_message_tag_toolbar_complete_title));
        refreshCloseIcons();
        tagAdapter.setEditMode(editing);
        CustomToast.makeText(this, getString(R.string.tags_message_set_message_error), Toast.LENGTH_SHORT).show();
        Logger2.error(TAG, "标签操作失败：" + ExceptionUtils.getErrorMessageByException(throwable));
        throwable.printStackTrace();
    }

    @Override
    public void onBackPressed() {
        // The same diff as the save path decides here: any pending change asks for confirmation
        // before leaving.
        List<String> tagRemoveArray = collectRemovedTagIds();
        List<TagBean> tagAddArray = collectAddedTags();
        if (UserPeerUtils.isListEmpty(tagRemoveArray) && UserPeerUtils.isListEmpty(tagAddArray)) {
            //如果[修改列表]是空的，说明没有修改，直接跳走
            super.onBackPressed();
        } else {
            //如果不是空的，就弹dialog
            showExitConfirmDialog();
        }
    }

    private void showExitConfirmDialog() {
        // Built once; its second button finishes the activity without saving, and that listener is
        // set again after every show.
        if (dialog == null) {
            dialog = new DialogPopupView();
            dialog.buildDialog(getString(R.string.tags_message_set_message_title), "", this);
        }
        dialog.show(getSupportFragmentManager(), TagsMessageTagManagerActivity.class.getName());
        dialog.setOnClickSecondBtnListener(this::finish);
    }

    private void initTagAdapter() {
        // Called on each successful catalogue load, but the list is built only once.
        if (tagAdapter != null) {
            return;
        }
        LinearLayoutManager tagListManager = new LinearLayoutManager(this);
        messageTagRV.setLayoutManager(tagListManager);
        TagsMessageTagManagerActivity.TagItemBinder tagItemBinder = new TagsMessageTagManagerActivity.TagItemBinder();
        tagAdapter = new TagSelectAdapter(tagItemBinder);
        // The adapter receives the sorted list including group title rows, which addTagToMessage
        // later edits by index.
        tagAdapter.setDatas(TagTextHelper.sortTags(tagsById));
        tagAdapter.setContext(this);
        messageTagRV.setAdapter(tagAdapter);
        // There are two entry points: item clicks go through onTagItemClicked, which ignores
        // titles and requires edit mode, while the adapter's click listener calls addTagToMessage
        // directly without those checks.
        tagAdapter.setOnItemClickHandler(this::onTagItemClicked);
        tagAdapter.setClickListener(this::addTagToMessage);
    }

    /**
     * @param tagBean 当前点击的标签的页面展示信息
     * @return void
     * @description 列表中的标签点击后的
     */
    private void onTagItemClicked(MessageTagBean tagBean) {
        // Title rows do nothing; normal tags are added only in edit mode.
        if (tagBean.getType() == TagType.NORMAL_TAG_TITLE) {
            //点击的是标签分组的title，不响应
        } else {
            //点击的是普通标签
            if (editing) {
                Logger2.info(TAG, String.format("点击标签：name = %s ,是否是编辑模式 = %s", tagBean.getTagName(), editing));
                addTagToMessage(tagBean);
            }
        }
    }

    /**
     * @param tagBean 当前点击的标签的页面展示信息
     * @return void
     * @description 将列表中的消息添加到messageTagCG和hintMessageTagCG中
     */
    private void addTagToMessage(MessageTagBean tagBean) {
        //如果提示标签View当前不展示，就把他展示出来
        if (hintMessageTagCG.getVisibility() == View.GONE) {
            // The hint group becomes visible on the first add attempt, even when the add is then
            // refused.
            hintMessageTagCG.setVisibility(View.VISIBLE);
        }
        //如果数据已经到上限
        if (messageTagCG.getChildCount() >= CommonSetting.MAKER_TAGS_MAX_LIMIT) {
            // The limit counts chips in messageTagCG, so if the limit were 5, a sixth add would be
            // refused with a toast and nothing would change.
            Logger2.info(TAG, "点击添加标签：但是添加数量已达到上限");
            CustomToast.makeText(
                    this,
                    getString(R.string.tags_message_tag_max_hint, CommonSetting.MAKER_TAGS_MAX_LIMIT)
                    , Toast.LENGTH_SHORT
            ).show();
        } else {
            Logger2.info(TAG, String.format("点击添加标签：name = %s ,是否是编辑模式 = %s", tagBean.getTagName(), editing));
            //先判断选中项是不是已经在消息上标签了
            if (isTagOnMessage(tagBean)) {
                //如果已经打上标签的话，就不要继续往下进行了，同时需要对用户进行提示
                Logger2.info(TAG, "点击添加标签：标签已经在消息上了。");
                CustomToast.makeText(this, getString(R.string.tags_message_tag_tag_exit), Toast.LENGTH_SHORT).show();
            } else {
                // The row is looked up case-insensitively; a tag absent from the list ends here
                // with no change.
                int tagIndex = findTagPositionIgnoreCase(tagBean.getTagId());
                if (tagIndex == -1) {
                    //数据源列表未找到数据，直接返回
                    Logger2.info(TAG, "点击添加标签时，数据源列表未找到数据。");
                    return;
                }
                boolean addTagIndicator = false;
                MessageTagBean lastTagBean = null;
                // The tag is recorded as recently used before any view changes.
                PreferenceUtils.recordRecentTagArray(tagBean.getTagId());
                // A tag whose previous row is a title and whose next row is a title, or which is
                // the last row, is the only tag in its group, so its title goes too. For rows
                // [TitleA, t1, TitleB, t2, t3], t1 at 1 has titles on both sides and removes
                // TitleA, while t3 at 4 follows t2 and leaves TitleB.
                if (tagIndex != 0) {
                    lastTagBean = tagAdapter.getRealItem(tagIndex - 1);
                    int nextPosition = tagIndex + 1;
                    if (nextPosition >= tagAdapter.getItemCount()) {
                        if (lastTagBean.getType() == TagType.NORMAL_TAG_TITLE) {
                            addTagIndicator = true;
                        }
                    } else {
                        MessageTagBean nextTagBean = tagAdapter.getRealItem(nextPosition);
                        if (lastTagBean.getType() == TagType.NORMAL_TAG_TITLE && nextTagBean.getType() == TagType.NORMAL_TAG_TITLE) {
                            addTagIndicator = true;
                        }
                    }
                }
                addTagChipToViews(tagBean);
                markTagAdded(tagBean);
                // The tag row is removed first; the title at tagIndex - 1 sits before it, so its
                // index is unchanged for the second removal.
                tagAdapter.removeData(tagIndex);
                if (addTagIndicator) {
                    Logger2.info(TAG, "给消息打一个标签，同时移除列表中的标签的title");
                    tagAdapter.removeData(tagIndex - 1);
                    // hasRecentTag becomes false when the emptied group was the recent-tags group.
                    hasRecentTag = lastTagBean.getTagId().equals("recent_tag_id");
                }
                //最终还需要更新一次toolbarTitle
                updateToolbarTitle();
            }
        }
    }

    private void addTagChipToViews(MessageTagBean tagBean) {
        //添加新标签，即点击列表的标签，则标记improve的人为当前服务用户
        View messageTagChip = createTagChip(true, tagBean, AuthBizApi.getInstance().getStoredFlag());
        if (messageTagChip == null) {
            return;
        }
        messageTagCG.addView(messageTagChip);
        View hintMessageTagChip = createTagChip(true, tagBean, AuthBizApi.getInstance().getStoredFlag());
        if (hintMessageTagChip == null) {
            return;
        }
        hintMessageTagCG.addView(hintMessageTagChip);
    }


    public void showDataError() {
        // Every load failure ends on this page, and its action finishes the activity.
        showEmptyView(
                R.string.tags_item_data_error,
                R.string.tags_item_data_error_center_text,
                this::onDataErrorClick
        );
    }

    private void onDataErrorClick(View view) {
        finish();
    }

    /**
     * @param center  中间的文本
     * @param subText 底部的提示文本
     * @return void
     * @description 显示空白页
     */
    private void showEmptyView(int center, int subText, View.OnClickListener listener) {
        // Returns when called before the views are injected.
        if (emptyFLView == null) {
            return;
        }
        // Loading is stopped and old content removed, so repeated calls show a single page.
        stopTransitionLoading();
        emptyFLView.removeAllViews();
        emptyFLView.setVisibility(View.VISIBLE);
        EmptyView emptyView = new EmptyView(this, 16, R.color.default_grey_text_color, R.color.primary_color_app);
        View view = emptyView.createView();
        emptyView.showWithAction(
                center // 居中的文本
                , R.drawable.common_defaultpage_2 // 默认图片
                , subText //底部提示文本
                , listener //点击事件
        );
        emptyFLView.addView(view);
    }

    //=============================================================================
    // 页面操作的Item展示
    //=============================================================================

    private View createTagChip(boolean canClose, MessageTagBean tagBean, int tagSenderId) {
        // Inflated without a parent; the caller adds it to a ChipGroup.
        Chip chip = (Chip) getLayoutInflater().inflate(R.layout.tag_message_tag_item, null);
        // The close listener is always attached; only the close icon's visibility decides whether
        // it can be tapped.
        chip.setOnCloseIconClickListener(v -> onChipCloseClicked(tagBean, v));
        if (canClose) {
            chip.setCloseIconVisible(true);
        } else {
            chip.setCloseIconVisible(false);
        }
        chip.setText(getString(R.string.tags_message_tag_list_tag_name, tagBean.getTagName()));
        chip.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.thirteen_sp));
        // The sender id is stored as the view's tag, a boxed Integer, and read back by
        // updateChipCloseIcons.
        chip.setTag(tagSenderId);
        return chip;
    }

    private void onChipCloseClicked(MessageTagBean tagBean, View view) {
        removeTagChip(tagBean, view);
    }

    private void removeTagChip(MessageTagBean tagBean, View view) {
        Logger2.info(TAG, "点击删除标签：" + tagBean.toString());
        // 从ViewGroup中移除该View
        if (view.getParent() instanceof ChipGroup) {
            int parentId = ((ChipGroup) view.getParent()).getId();
            if (parentId == R.id.hintMessageTagCG) {
                // 从其父视图中移除该View
                int firstLevel = indexOfChipChild(view, hintMessageTagCG);
                if (firstLevel == -1) {
                    Logger2.error(TAG, "子View在hintMessageTagCG中未找到。");
                    return;
                }
                //移除第一重View
                hintMessageTagCG.removeViewAt(firstLevel);
                //移除第二重View的前提是，第二重View中存在同样Postion的View
                if (messageTagCG.getChildCount() > firstLevel) {
                    messageTagCG.removeViewAt(firstLevel);
                }
            } else if (parentId == R.id.messageTagCG) {
                // 从其父视图中移除该View
                int firstLevel = indexOfChipChild(view, messageTagCG);
                if (firstLevel == -1) {
                    Logger2.error(TAG, "子View在messageTagCG中未找到。");
                    return;
                }
                //移除第一重View
                messageTagCG.removeViewAt(firstLevel);
                //移除第二重View的前提是，第二重View中存在同样Postion的View
                if (hintMessageTagCG.getChildCount() > firstLevel) {
                    hintMessageTagCG.removeViewAt(firstLevel);
                }
            }
        } else {
            Logger2.error(TAG, "点击的时候父布局不是ChipGroup。");
        }
        // The tag then returns to the list under the recent header and leaves currentTags, so the
        // next diff reports it as removed if it was original.
        insertRecentTag(tagBean);
        unmarkTagAdded(tagBean);
        //标题更新
        updateToolbarTitle();
    }

    private int indexOfChipChild(View source, ChipGroup viewGroup) {
        // Matches by identity, not by tag content.
        for (int index = 0; index < viewGroup.getChildCount(); index++) {
            if (source == viewGroup.getChildAt(index)) {
                return index;
            }
        }
        return -1;
    }

    private void refreshCloseIcons() {
        // Both groups get the same rule so matching chips look alike.
        updateChipCloseIcons(hintMessageTagCG);
        updateChipCloseIcons(messageTagCG);
    }

    private void updateChipCloseIcons(ChipGroup chipGroup) {
        int count = chipGroup.getChildCount();
        for (int index = 0; index < count; index++) {
            View view = chipGroup.getChildAt(index);
            if (view instanceof Chip) {
                // Not editing hides every close icon. While editing, the icon shows when the
                // chip's sender equals the stored flag, and otherwise only with super permission;
                // chips without an Integer tag stay hidden.
                if (view.getTag() != null && view.getTag() instanceof Integer) {
                    int tagSenderId = (Integer) view.getTag();
                    if (editing) {
                        //改进人是自己，就允许删除
                        if (tagSenderId == AuthBizApi.getInstance().getStoredFlag()) {
                            ((Chip) view).setCloseIconVisible(true);
                        } else {
                            //有超级权限的，也允许
                            ((Chip) view).setCloseIconVisible(hasSuperPermission);
                        }
                    } else {
                        ((Chip) view).setCloseIconVisible(false);
                    }
                } else {
                    Logger2.info(TAG, "更新删除图标时，未找到view上的tag。");
                    ((Chip) view).setCloseIconVisible(false);
                }
            }
        }
    }

    /**
     * @description 从页面中间所有标签中，添加到第一个
     */
    public void insertRecentTag(MessageTagBean tagBean) {
        //添加到messageTagRV中（第一个位置）
        hasRecentTag = tagAdapter.getItemCount() > 0 && tagAdapter.getItem(0).getTagId().equals("recent_tag_id");
        if (hasRecentTag) {
            moveTagToRecent(tagBean);
        } else {
            List<MessageTagBean> recentChangeTags = new ArrayList<>();
            recentChangeTags.add(MessageTagBean.createRecentTag());
            recentChangeTags.add(tagBean);
            tagAdapter.addDatas(recentChangeTags, 0);
        }
        hasRecentTag = true;
        messageTagRV.scrollToPosition(0);
    }

    private void moveTagToRecent(MessageTagBean tagBean) {
        // Row 1 is directly under the recent header: a tag already there stays, a tag elsewhere is
        // moved there, and a tag absent from the list is inserted there.
        int position = findTagPosition(tagBean.getTagId());
        if (position == -1) {
            //列表中未找到删除的数据，直接添加
            tagAdapter.addData(tagBean, 1);
        } else {
            if (position == 1) {
                //列表中找到了，且是第一个，不需要移动
            } else {
                //列表中找到了，且不是第一个，就移动到第二个
                tagAdapter.removeData(position);
                tagAdapter.addData(tagBean, 1);
            }
        }
    }

    /**
     * @param tagId 标签id
     * @return int
     * @description 根据标签id来找标签在列表中的位置
     */
    private int findTagPosition(final String tagId) {
        // Returns -1 before the adapter exists or when the list is empty.
        if (tagAdapter == null) {
            return -1;
        }
        List items = tagAdapter.getItems();
        if (UserPeerUtils.isListEmpty(items)) {
            return -1;
        }
        int listSize = items.size();
        for (int i = 0; i < listSize; i++) {
            MessageTagBean inputTagBean = (MessageTagBean) items.get(i);
            // Exact match, unlike findTagPositionIgnoreCase, which is used when adding.
            if (inputTagBean.getTagId().equals(tagId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * @param tagId 标签id
     * @return int
     * @description 根据标签id（忽略大小写）来找标签在列表中的位置
     */
    private int findTagPositionIgnoreCase(final String tagId) {
        if (tagAdapter == null) {
            return -1;
        }
        List items = tagAdapter.getItems();
        if (UserPeerUtils.isListEmpty(items)) {
            return -1;
        }
        int listSize = items.size();
        for (int i = 0; i < listSize; i++) {
            MessageTagBean inputTagBean = (MessageTagBean) items.get(i);
            // tagId is the receiver, so a null row id just fails to match.
            if (tagId.equalsIgnoreCase(inputTagBean.getTagId())) {
                return i;
            }
        }
        return -1;
    }


    /**
     * @param tagBean 当前选中的标签
     * @return boolean
     * @description 判断当前选中的标签是不是已经在消息上标签了
     */
    private boolean isTagOnMessage(MessageTagBean tagBean) {
        // Membership is by id in currentTags, so both original and newly added tags count as
        // already on the message.
        MessageTagBean tagBeanOnMessage = currentTags.get(tagBean.getTagId());
        if (tagBeanOnMessage != null) {
            return true;
        }
        return false;
    }

    /**
     * @param tagBean 刚添加的tag的列表展示信息的类：MessageTagBean
     * @return void
     * @description 将MessageTagBean标记到新的列表[currentTags]中
     */
    private void markTagAdded(MessageTagBean tagBean) {
        // put replaces an entry with the same id, keeping one entry per tag.
        currentTags.put(tagBean.getTagId(), tagBean);
    }

    /**
     * @param tagBean 刚移除的tag的 [列表展示的信息] 的类：MessageTagBean
     * @return void
     * @description 将MessageTagBean从新的列表[currentTags]中移除
     */
    private void unmarkTagAdded(MessageTagBean tagBean) {
        // Removing an id that is not present changes nothing.
        currentTags.remove(tagBean.getTagId());
    }


    //=============================================================================
    // 页面的生命周期区域
    //=============================================================================

    @Override
    protected void onStop() {
        super.onStop();
        // Disposes only when the activity is finishing, so a stop from going to the background
        // keeps receiving updates; the lifecycle compose still disposes on destroy.
        if (isFinishing() && disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    //=============================================================================
    // 页面的数据处理区域
    //=============================================================================

    /**
     * @return void
     * @description 更新messageTagCG所包含的标签，就直接将标题更新
     */
    private void updateToolbarTitle() {
        // The title shows the number of chips in messageTagCG against the limit; 3 chips give a
        // title built from 3 and MAKER_TAGS_MAX_LIMIT.
        setToolbarLeftTextView(getString(R.string.tags_message_tag_toolbar_title_details, messageTagCG.getChildCount(),
                CommonSetting.MAKER_TAGS_MAX_LIMIT));
    }

    /**
     * @return java.util.List<java.lang.String>
     * @description 找到消息上已经移除的标签
     */
    private List<String> collectRemovedTagIds() {
        // Removed means ids in originalTags but not in currentTags, so {a, b} against {b, c} gives
        // [a]; an empty original set returns an empty list at once.
        List<String> removedTags = new ArrayList<>();
        //origin存在，current不存在的元素，就表示被移除的标签
        if (originalTags.size() == 0) {
            Logger2.debug(TAG, "不存在移除的标签。");
            return removedTags;
        }
        for (Map.Entry<String, MessageTagBean> originalTag : originalTags.entrySet()) {
            String key = originalTag.getKey();
            MessageTagBean tagBean = currentTags.get(originalTag.getKey());
            if (tagBean != null) {
                continue;
            }
            removedTags.add(key);
        }
        Logger2.debug(TAG, "移除的标签的长度为：" + removedTags.size());
        return removedTags;
    }

    /**
     * @return java.util.List
     * @description 找到消息上新增的标签（当前有，原始没有的）
     */
    private List<TagBean> collectAddedTags() {
        List<TagBean> addedTags = new ArrayList<>();
        //current存在，origin不存在的元素，就表示新增的标签
        if (currentTags.size() == 0) {
            Logger2.debug(TAG, "不存在添加的标签。");
            return addedTags;
        }
        for (Map.Entry<String, MessageTagBean> currentTag : currentTags.entrySet()) {
            MessageTagBean tagBean = currentTag.getValue();
            MessageTagBean originTag = originalTags.get(currentTag.getKey());
            if (originTag != null) {
                continue;
            }
            // Added means ids in currentTags but not in originalTags; each is sent as a new
            // TagBean whose sender is the current user's stored flag, not the sender of the
            // original chip.
            TagBean bean = new TagBean(
                    tagBean.getTagId()
                    , tagBean.getTagName()
                    , AuthBizApi.getInstance().getStoredFlag()
                    , tagBean.getGroupId()
            );
            addedTags.add(bean);
        }
        Logger2.debug(TAG, "添加的标签的长度为：" + addedTags.size());
        return addedTags;
    }


    //=============================================================================
    // 列表数据类型区域
    //=============================================================================


    private class TagItemBinder implements ItemDataBinder {

        TagItemBinder() {
        }

        @Override
        public int getLayoutRes(Object entity) {
            // Title rows use the group-title layout; every other type uses the list-item layout.
            return layoutFor((MessageTagBean) entity);
        }

        @Override
        public void setBindingVariable(ViewDataBinding vdb, Object entity, int position) {
            bindTagItem(vdb, (MessageTagBean) entity, position);
        }

        public int layoutFor(MessageTagBean tagBean) {
            if (tagBean.getType() == TagType.NORMAL_TAG_TITLE) {
                return R.layout.tags_message_tag_group_title;
            } else {
                return R.layout.tags_message_tag_list_item;
            }
        }

        public void bindTagItem(ViewDataBinding vdb, MessageTagBean tagBean, int position) {
            // Only TextBindingBase bindings receive the tag name; other bindings are left unbound.
            if (vdb instanceof TextBindingBase) {
                vdb.setVariable(21, tagBean.getTagName());
            }
        }
    }
}
