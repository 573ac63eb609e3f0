package io.jalnetix.sdk.api.biz.dialog;

import io.jalnetix.sdk.api.SdkApi;
import io.jalnetix.sdk.api.SdkSettings;
import io.jalnetix.sdk.api.UpdateDispatcher;
import io.jalnetix.sdk.api.UpdateHandler;
import io.jalnetix.sdk.api.UpdateProcessor;
import io.jalnetix.sdk.api.biz.SchedulerProvider;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.api.biz.community.CommunityManager2;
import io.jalnetix.sdk.api.biz.message.MessageManager;
import io.jalnetix.sdk.api.biz.user.UserManager;
import io.jalnetix.sdk.api.common.util.DialogHelper;
import io.jalnetix.sdk.api.data.WrapChangeDate;
import io.jalnetix.sdk.api.data.update.DialogAvatarChangeUpdate;
import io.jalnetix.sdk.api.data.update.DialogBallotChangeUpdate;
import io.jalnetix.sdk.api.data.update.DialogContentChangeUpdate;
import io.jalnetix.sdk.api.data.update.DialogSendStateChangeUpdate;
import io.jalnetix.sdk.api.data.update.DialogSortUpdate;
import io.jalnetix.sdk.api.data.update.DialogTitleChangeUpdate;
import io.jalnetix.sdk.api.data.update.FeedbackDialogPeerGetUpdate;
import io.jalnetix.sdk.api.data.update.MessageFileStateChangeUpdate;
import io.jalnetix.sdk.api.data.update.MessageReadByMeUpdate;
import io.jalnetix.sdk.api.data.update.NewDialogUpdate;
import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.ballot.model.Ballot;
import io.jalnetix.sdk.dao.dialog.db.DialogDBManager;
import io.jalnetix.sdk.dao.dialog.model.Dialog;
import io.jalnetix.sdk.dao.dialog.model.DialogBotType;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.dialog.model.PeerType;
import io.jalnetix.sdk.dao.message.model.Message;
import io.jalnetix.sdk.dao.message.model.SuperAtMessage;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;
import io.jalnetix.sdk.data.ApiDialogGroup;
import io.jalnetix.sdk.data.ApiDialogShort;
import io.jalnetix.sdk.data.updates.UpdateBallotChanged;
import io.jalnetix.sdk.data.updates.UpdateChatGroupsChanged;
import io.jalnetix.sdk.data.updates.UpdateNumberOfVoteChanged;
import io.jalnetix.sdk.data.updates.UpdateVoteCanncelled;
import io.jalnetix.sdk.data.updates.UpdateVoteClosed;
import io.jalnetix.sdk.data.updates.UpdateVoteDeleted;
import io.jalnetix.sdk.data.updates.UpdateVoteEnable;
import io.jalnetix.sdk.data.updates.UpdateVoted;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话列表的 Manager：从 RPC 或数据库加载会话，维护内存中的会话列表（{@link DialogCache}），
 * 并处理会话相关的 update 与 SDK 内部推送。
 */
public class DialogManager extends UpdateProcessor implements UpdateHandler {

    private static final String TAG = DialogManager.class.getCanonicalName();

    /**
     * The remind type under which a group's messages are received without attention.
     */
    private static final String NO_ATTENTION = "receive_and_no_attention";

    /**
     * volatile is needed for the double-checked locking in getInstance.
     */
    private static volatile DialogManager instance;

    private DialogRpcClient rpcClient;
    private DialogCache cache;
    private DialogDBManager dialogDb;

    /**
     * The peer whose conversation is open, 0 when none is. Messages from it do not raise the
     * unread count.
     */
    private volatile int currentPeerId;

    private io.reactivex.subjects.PublishSubject<NewDialogUpdate> newDialogSubject;
    private io.reactivex.subjects.PublishSubject<DialogException> exceptionSubject;

    public static DialogManager getInstance() {
        if (instance == null) {
            synchronized (DialogManager.class) {
                if (instance == null) {
                    instance = new DialogManager();
                }
            }
        }
        return instance;
    }

    public DialogManager() {
        rpcClient = new DialogRpcClient(SdkApi.getInstance().getSdkCore());
        cache = new DialogCache();
        cache.onStart();
        dialogDb = DialogDBManager.Companion.getInstance();
        newDialogSubject = io.reactivex.subjects.PublishSubject.create();
        exceptionSubject = io.reactivex.subjects.PublishSubject.create();
        setHandler(this);
    }

    @Override
    protected void reset() {
        super.reset();
        currentPeerId = 0;
        cache.onStop();
    }

    @Override
    protected void deleteLocalData() {
        super.deleteLocalData();
        Maybe.just(1)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .doOnSuccess((Consumer<Integer>) it -> dialogDb.clearDB())
                .subscribe(DialogManager::noop, this::logDbError);
    }

    /*****************************************加载会话***********************************************************/

    /**
     * First login: the four dialog groups come from the server. The list replaces the stored one,
     * fills the cache (an INIT change) and starts the message preload. A failure is sent to
     * getExceptionObservable with error code 1.
     */
    public void requestRpcDialogSync() {
        Logger2.info(TAG, "requestRpcDialogSync 从 RPC 加载会话。");
        loadDialogsFromRpc()
                .observeOn(SchedulerProvider.getDbScheduler2())
                .doOnSuccess((Consumer<List<Dialog>>) dialogs -> dialogDb.forceSaveDialogs(dialogs))
                .observeOn(getScheduler())
                .map(this::initDialogs)
                .subscribe(dialogs -> onRpcDialogsLoaded(dialogs, false), this::onLoadError);
    }

    /**
     * After a diff too long to apply: the dialogs are loaded from the server again and replace
     * the list (a LOAD_INIT change). notify tells the state machine when the reload is done.
     */
    public void forceReloadDialogs(boolean notify) {
        Logger2.info(TAG, "forceReloadDialogs 会话模块执行强制重新获取数据流程。");
        setForceReloadFlag(true);
        loadDialogsFromRpc()
                .observeOn(SchedulerProvider.getDbScheduler2())
                .doOnSuccess((Consumer<List<Dialog>>) dialogs -> dialogDb.forceSaveDialogs(dialogs))
                .observeOn(getScheduler())
                .doOnSuccess((Consumer<List<Dialog>>) dialogs -> cache.loadInitDialogs(dialogs))
                .subscribe(dialogs -> onRpcDialogsLoaded(dialogs, !notify), this::onLoadError);
    }

    /**
     * Starting without a login: the stored dialogs fill the cache. fromDiff is true when the
     * list is read again after a diff; it then only refills the list (LOAD_INIT) instead of an
     * INIT change.
     */
    public void loadDialogsFromDb(boolean fromDiff) {
        Logger2.info(TAG, "loadDialogsFromDb 从数据库加载会话，fromDiff = " + fromDiff);
        Maybe.just(1)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .map(it -> dialogDb.loadDialogs())
                .observeOn(getScheduler())
                .map(dialogs -> fromDiff ? reloadDialogs(dialogs) : initDialogs(dialogs))
                .subscribe(this::onDbDialogsLoaded, this::onDbLoadError);
    }

    private Maybe<List<Dialog>> loadDialogsFromRpc() {
        return rpcClient.loadStickyDialogs()
                .zipWith(rpcClient.loadRecentDialogs(), DialogManager::concat)
                .zipWith(rpcClient.loadCustomerDialogs(), DialogManager::concat)
                .zipWith(rpcClient.loadRobotDialogs(), DialogManager::concat);
    }

    private static List<Dialog> concat(List<Dialog> first, List<Dialog> second) throws Exception {
        List<Dialog> all = new ArrayList<>(first);
        all.addAll(second);
        return all;
    }

    /**
     * The "@我" dialog is put at the top once the list is in the cache.
     */
    private List<Dialog> initDialogs(List<Dialog> dialogs) throws Exception {
        List<Dialog> list = cache.initDialogList(dialogs);
        cache.resetAtMeDialog();
        return list;
    }

    private List<Dialog> reloadDialogs(List<Dialog> dialogs) throws Exception {
        cache.loadInitDialogs(dialogs);
        cache.resetAtMeDialog();
        return cache.getDialogList();
    }

    /**
     * silent skips the loaded notification, as forceReloadDialogs(false) asks.
     */
    private void onRpcDialogsLoaded(List<Dialog> dialogs, boolean silent) throws Exception {
        Logger2.info(TAG, "从 RPC 加载会话完成，数量：" + dialogs.size());
        if (isForceReload()) {
            setForceReloadFlag(false);
        }
        if (!silent) {
            postInitDataFromRPCLoaded(true);
        }
        MessageManager.getInstance().startMessagePreload(new ArrayList<>(dialogs), false);
    }

    private void onDbDialogsLoaded(List<Dialog> dialogs) throws Exception {
        Logger2.info(TAG, "从数据库加载会话完成，数量：" + dialogs.size());
        postLoadInitDataFromDB(true);
        MessageManager.getInstance().startMessagePreload(new ArrayList<>(dialogs), true);
    }

    private void onLoadError(Throwable throwable) throws Exception {
        Logger2.error(TAG, "从 RPC 加载会话出错：" + Logger2.getStackTraceText(throwable));
        exceptionSubject.onNext(new DialogException(throwable, 1));
    }

    /**
     * A failed read of the table still reports the DB load as done, with an empty list, so the
     * start does not wait for it.
     */
    private void onDbLoadError(Throwable throwable) throws Exception {
        Logger2.error(TAG, "从数据库加载会话出错：" + Logger2.getStackTraceText(throwable));
        postLoadInitDataFromDB(true);
    }

    /*****************************************对外接口***********************************************************/

    public Observable<WrapChangeDate<Dialog>> getDialogChangeObservable() {
        return cache.getChangeSubject();
    }

    /**
     * Each new message's update, with the dialog it changed set on it.
     */
    public Observable<NewDialogUpdate> getNewDialogObservable() {
        return newDialogSubject;
    }

    public Observable<DialogException> getExceptionObservable() {
        return exceptionSubject;
    }

    public List<Dialog> getDialogs() {
        return cache.getDialogList();
    }

    /**
     * null when the peer has no dialog in the list.
     */
    public Dialog getDialog(int peerId) {
        return cache.getDialog(peerId);
    }

    /**
     * A group's dialog is keyed by the group id.
     */
    public Dialog getDialogByGroupId(int groupId) {
        return cache.getDialog(groupId);
    }

    public int getCurrentPeerId() {
        return currentPeerId;
    }

    public void setCurrentPeerId(int peerId) {
        currentPeerId = peerId;
    }

    /**
     * Asks for the list to be sorted again; the sort runs when the inner update arrives.
     */
    public void sendDialogSortUpdate() {
        UpdateDispatcher.getInstance().sendInnerUpdate(new DialogSortUpdate());
    }

    /**
     * Local only: the unread count and the notice are cleared in the list and the table.
     */
    public void markDialogRead(Dialog dialog) {
        cache.markRead(dialog.getPeer().getPeerId());
        saveDialogRead(dialog);
    }

    /**
     * 一键已读：every unstuck private dialog with unread messages is cleared, stored and reported
     * to the server as read.
     */
    public void markAllDialogsRead() {
        SparseArray<Dialog> dialogs = cache.readAllDialogs();
        for (int i = 0; i < dialogs.size(); i++) {
            Dialog dialog = dialogs.valueAt(i);
            saveDialogRead(dialog);
            rpcClient.readDialog(dialog).subscribe(DialogManager::ignore, this::logRpcError);
        }
    }

    private void saveDialogRead(Dialog dialog) {
        Maybe.just(1)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .doOnSuccess((Consumer<Integer>) it -> dialogDb.updateMessageRead(dialog))
                .subscribe(DialogManager::noop, this::logDbError);
    }

    /**
     * Opening the "@我" list resets its summary; the @ records stay for the list itself.
     */
    public void onJalneTixMessageListOpened() {
        saveDialog(cache.clearSelfDialog());
    }

    /**
     * Clears the @ and 鸡毛信 records together with the "@我" summary.
     */
    public void clearAtMeCount() {
        saveDialog(cache.clearAtMeDialog());
    }

    public void stickDialog(Dialog dialog) {
        rpcClient.pinDialog(dialog)
                .subscribe(ok -> applyStick(dialog, true), this::logRpcError);
    }

    public void unstickDialog(Dialog dialog) {
        rpcClient.unpinDialog(dialog)
                .subscribe(ok -> applyStick(dialog, false), this::logRpcError);
    }

    private void applyStick(Dialog dialog, boolean stick) {
        long stickDate = stick ? System.currentTimeMillis() : 0L;
        cache.setDialogStick(dialog.getPeer().getPeerId(), stick, stickDate);
        Maybe.just(1)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .doOnSuccess((Consumer<Integer>) it -> dialogDb.updateDialogStick(dialog, stick, stickDate))
                .subscribe(DialogManager::noop, this::logDbError);
    }

    /**
     * Sticking from a profile: the dialog may not be in the list yet, and is then added to the
     * list and the table.
     */
    public Maybe<Boolean> setDialogStick(Dialog dialog, boolean stick) {
        Maybe<Boolean> request = stick ? rpcClient.pinDialog(dialog) : rpcClient.unpinDialog(dialog);
        return request
                .doOnSuccess((Consumer<Boolean>) ok -> syncProfileStick(dialog, stick))
                .observeOn(SchedulerProvider.getDbScheduler2())
                .doOnSuccess((Consumer<Boolean>) ok -> dialogDb.stickDialogFromProfile(dialog));
    }

    public Maybe<Boolean> updateDialogStick(Dialog dialog, boolean stick) {
        return setDialogStick(dialog, stick);
    }

    private void syncProfileStick(Dialog dialog, boolean stick) {
        dialog.setStick(stick);
        dialog.setStickDate(stick ? System.currentTimeMillis() : 0L);
        cache.syncStickDialog(dialog);
    }

    /**
     * remindType "receive_and_no_attention" turns the dialog's attention off, any other turns it
     * on.
     */
    public void onMessageAttentionChanged(int peerId, String remindType) {
        boolean noAttention = NO_ATTENTION.equals(remindType);
        Dialog dialog = cache.updateMessageAttention(peerId, noAttention);
        Maybe.just(1)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .doOnSuccess((Consumer<Integer>) it -> dialogDb.updateDialogMessageAttention(peerId, dialog, !noAttention))
                .subscribe(DialogManager::noop, this::logDbError);
    }

    /**
     * A 鸡毛信 that the current user still has to read is counted in the "@我" summary.
     */
    public void onSuperAtMessage(SuperAtMessage superAtMessage) {
        if (!superAtMessage.isShouldReadAndNotReadByMe()) {
            return;
        }
        if (DialogHelper.recordSuperAtMe(superAtMessage.getPeer().getPeerId(), String.valueOf(superAtMessage.getMessageRid()))) {
            saveDialog(cache.resetAtMeDialog());
        }
    }

    public void onSuperAtRead(int peerId, long rid) {
        if (DialogHelper.removeSuperAtMe(peerId, String.valueOf(rid))) {
            saveDialog(cache.resetAtMeDialog());
        }
    }

    /**
     * The peers the server keeps as recent contacts, in its order.
     */
    public Maybe<List<Peer>> getGroupedPeers() {
        return rpcClient.getFavouritePeers();
    }

    private void saveDialog(Dialog dialog) {
        if (dialog == null || dialog == Dialog.Companion.getNULL()) {
            return;
        }
        Maybe.just(1)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .doOnSuccess((Consumer<Integer>) it -> dialogDb.updateDialog(dialog))
                .subscribe(DialogManager::noop, this::logDbError);
    }

    /*****************************************处理 update***********************************************************/

    @Override
    public boolean canHandleClass(Class clazz) {
        return clazz == UpdateChatGroupsChanged.class
                || clazz == NewDialogUpdate.class
                || clazz == DialogSendStateChangeUpdate.class
                || clazz == DialogContentChangeUpdate.class
                || clazz == DialogTitleChangeUpdate.class
                || clazz == DialogAvatarChangeUpdate.class
                || clazz == DialogBallotChangeUpdate.class
                || clazz == DialogSortUpdate.class
                || clazz == FeedbackDialogPeerGetUpdate.class;
    }

    /**
     * Inner updates reach every processor through the event bus, so keys this manager does not
     * handle return false. MessageReadByMeUpdate and MessageFileStateChangeUpdate are handled
     * here for the dialog list as well as by their own processors.
     */
    @Override
    public boolean handleUpdate(MtprotoUpdate update) {
        switch (update.getHeaderKey()) {
            case UpdateChatGroupsChanged.HEADER:
                processChatGroupsChanged((UpdateChatGroupsChanged) update);
                return true;
            case NewDialogUpdate.HEADER:
                processNewDialogUpdate((NewDialogUpdate) update);
                return true;
            case DialogSendStateChangeUpdate.HEADER:
                DialogSendStateChangeUpdate sendState = (DialogSendStateChangeUpdate) update;
                updateLastMessage(sendState.getPeerId(), sendState.getMessage().getRId(), sendState.getMessage());
                return true;
            case DialogContentChangeUpdate.HEADER:
                DialogContentChangeUpdate content = (DialogContentChangeUpdate) update;
                updateLastMessage(content.getPeerId(), content.getRid(), content.getMessage());
                return true;
            case DialogTitleChangeUpdate.HEADER:
                processTitleChange((DialogTitleChangeUpdate) update);
                return true;
            case DialogAvatarChangeUpdate.HEADER:
                processAvatarChange((DialogAvatarChangeUpdate) update);
                return true;
            case DialogBallotChangeUpdate.HEADER:
                processBallotChange((DialogBallotChangeUpdate) update);
                return true;
            case DialogSortUpdate.HEADER:
                cache.resortDialogs();
                return true;
            case FeedbackDialogPeerGetUpdate.HEADER:
                cache.updateSelfPeerId(((FeedbackDialogPeerGetUpdate) update).getPeer().getPeerId());
                return true;
            case MessageReadByMeUpdate.HEADER:
                processReadByMe((MessageReadByMeUpdate) update);
                return true;
            case MessageFileStateChangeUpdate.HEADER:
                MessageFileStateChangeUpdate fileState = (MessageFileStateChangeUpdate) update;
                saveDialog(cache.updateFileState(fileState.getPeerId(), fileState.getRid(), fileState.getFileState(), fileState.getFileId()));
                return true;
            default:
                return false;
        }
    }

    /**
     * A new message moves its dialog to the top of its group. It counts as unread unless the
     * current user sent it or its conversation is open. A peer without a dialog gets a new one,
     * titled after the user or group.
     */
    private void processNewDialogUpdate(NewDialogUpdate update) {
        Peer peer = update.getPeer();
        Message message = update.getMessage();
        Dialog dialog = cache.getDialog(peer.getPeerId());
        if (dialog == null) {
            dialog = dialogDb.queryDialogByPeerId(peer.getPeerId());
            if (dialog == Dialog.Companion.getNULL()) {
                dialog = buildDialog(peer);
            }
        }
        dialog.setMessage(message);
        dialog.setRid(message.getRId());
        dialog.setDate(message.getDate());
        dialog.setSortDate(message.getDate());
        dialog.setSenderUid(message.getSenderUid());
        dialog.setMessageState(message.getMessageState());
        if (message.getSenderUid() != AuthBizApi.getInstance().getStoredFlag() && peer.getPeerId() != currentPeerId) {
            dialog.setUnreadCount(dialog.getUnreadCount() + 1);
        }
        cache.replaceDialog(dialog, peer);
        update.setDialog(dialog);
        newDialogSubject.onNext(update);
        saveDialog(dialog);
    }

    private static Dialog buildDialog(Peer peer) {
        Dialog dialog = new Dialog();
        dialog.setPeer(peer);
        dialog.setStick(false);
        if (peer.getPeerType() == PeerType.GROUP) {
            dialog.setDialogBotType(DialogBotType.GROUP);
            dialog.setTitle(CommunityManager2.getInstance().getCommunityByGroupId(peer.getPeerId()).getName());
        } else {
            dialog.setDialogBotType(DialogBotType.PRIVATE);
            UserExVM user = UserManager.getInstance().findUserExVM(peer.getPeerId());
            dialog.setTitle(user.getNick());
        }
        return dialog;
    }

    private void updateLastMessage(int peerId, long rid, Message message) {
        saveDialog(cache.updateLastMessage(peerId, rid, message));
    }

    private void processReadByMe(MessageReadByMeUpdate update) {
        if (update.getPeer() == null) {
            return;
        }
        Dialog dialog = cache.getDialog(update.getPeer().getPeerId());
        cache.markRead(update.getPeer().getPeerId());
        if (dialog != null) {
            saveDialogRead(dialog);
        }
    }

    private void processTitleChange(DialogTitleChangeUpdate update) {
        cache.updateTitle(update.getPeerId(), update.getUpdateTitle());
        Maybe.just(1)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .doOnSuccess((Consumer<Integer>) it -> dialogDb.updateDialogTitle(update.getPeerId(), update.getUpdateTitle()))
                .subscribe(DialogManager::noop, this::logDbError);
    }

    private void processAvatarChange(DialogAvatarChangeUpdate update) {
        cache.updateAvatar(update.getPeerId(), update.getAvatar());
        Maybe.just(1)
                .observeOn(SchedulerProvider.getDbScheduler2())
                .doOnSuccess((Consumer<Integer>) it -> dialogDb.updateDialogAvatar(update.getPeerId(), update.getAvatar()))
                .subscribe(DialogManager::noop, this::logDbError);
    }

    /**
     * The "我的投票" dialog shows the state of the ballot the update was about.
     */
    private void processBallotChange(DialogBallotChangeUpdate update) {
        Ballot ballot = update.getBallot();
        Dialog dialog;
        switch (update.getOragilHeadKey()) {
            case UpdateVoteEnable.HEADER:
                dialog = cache.updateVoteDialogOnStart(ballot);
                break;
            case UpdateVoteDeleted.HEADER:
            case UpdateVoteCanncelled.HEADER:
                dialog = cache.createVoteDialog(ballot);
                break;
            case UpdateVoteClosed.HEADER:
                dialog = cache.closeVoteDialog(ballot);
                break;
            case UpdateNumberOfVoteChanged.HEADER:
                dialog = cache.updateVoteDialogResult(ballot);
                break;
            case UpdateVoted.HEADER:
                dialog = cache.updateMyVoteDialog();
                break;
            case UpdateBallotChanged.HEADER:
                cache.onVoteStateChanged(ballot);
                dialog = cache.getDialog(SdkSettings.getInstance().getVotePeerId());
                break;
            default:
                return;
        }
        saveDialog(dialog);
    }

    /**
     * The counters of a diff's dialog groups, already corrected by the read marks of the same
     * diff, become the unread counts of the cached dialogs.
     */
    private void processChatGroupsChanged(UpdateChatGroupsChanged update) {
        for (ApiDialogGroup group : update.getDialogs()) {
            for (ApiDialogShort dialogShort : group.getDialogs()) {
                int peerId = dialogShort.getPeer().getId();
                Dialog dialog = cache.getDialog(peerId);
                if (dialog == null || dialog.getUnreadCount() == dialogShort.getCounter()) {
                    continue;
                }
                dialog.setUnreadCount(dialogShort.getCounter());
                cache.refreshDialog(peerId, dialog);
                saveDialog(dialog);
            }
        }
    }

    private void logDbError(Throwable throwable) {
        String error = Logger2.getStackTraceText(throwable);
        SdkApi.getInstance().sendMessage(TAG + "：操作会话 db 异常, error: " + error);
        Logger2.error(TAG, "操作会话 db 异常, error: " + error);
    }

    private void logRpcError(Throwable throwable) {
        Logger2.error(TAG, "会话 RPC 请求出错：" + throwable.getMessage());
    }

    private static void noop(Integer it) throws Exception {
    }

    private static void ignore(Boolean ok) throws Exception {
    }
}
