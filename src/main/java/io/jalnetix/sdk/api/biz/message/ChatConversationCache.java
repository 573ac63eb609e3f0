/*
 * Keeps the messages of each chat conversation in memory, keyed by peer id, and publishes changes
 * to them on an RxJava subject so an open chat screen can redraw. Server loads enter through
 * forceSaveMessageList and preloadMessageList, and incremental batches through handleDiffMessages,
 * which parks them in the diff cache while no list is loaded yet. mergeMessages joins a batch into
 * a list by rid and sorts the list newest first by sort date. Single-message edits find the entry
 * by rid, change it in place and emit a WrapChangeDate carrying its position; red packet updates
 * reach their conversation through a packetId-to-peer map. onStart must run before any other call,
 * because it creates every container and subject.
 */
package io.jalnetix.sdk.api.biz.message;

import android.util.SparseArray;

import io.jalnetix.sdk.api.biz.BizModule;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.api.biz.dialog.DialogManager;
import io.jalnetix.sdk.api.biz.message.result.MessageLoadResult;
import io.jalnetix.sdk.api.common.util.UserPeerUtils;
import io.jalnetix.sdk.api.data.WrapChangeDate;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.file.FileLocation;
import io.jalnetix.sdk.dao.message.model.DocumentMessage;
import io.jalnetix.sdk.dao.message.model.Message;
import io.jalnetix.sdk.dao.message.model.PacketState;
import io.jalnetix.sdk.dao.message.model.RedPacket;
import io.jalnetix.sdk.dao.message.model.ReplaceAttachment;
import io.jalnetix.sdk.dao.message.model.SuperAtLevel;
import io.jalnetix.sdk.dao.message.model.SuperAtMessage;
import io.jalnetix.sdk.dao.tags.MessageTag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天界面会话
 */
public class ChatConversationCache extends BizModule {

    /**
     * Monitor taken by the synchronized blocks below around reads and writes of the caches and
     * packet maps; Java monitors are reentrant, so handleDiffMessages can call mergeMessages while
     * already holding it.
     */
    private final Object lock = new Object();

    //已加载需要显示的数据缓存
    private SparseArray<List<Message>> messageCache;

    //diff消息数据缓存
    private SparseArray<List<Message>> diffMessageCache;

    //消息变化事件
    private io.reactivex.subjects.PublishSubject<WrapChangeDate<Message>> changeSubject;

    //超级@消息通知
    private io.reactivex.subjects.PublishSubject<WrapChangeDate<SuperAtMessage>> superAtSubject;

    //packetId 与 peer 的对应关系
    private Map<Long, Peer> peerByPacketId;
    /**
     * States from updatePacketState whose message was not cached at the time. fillPacketState
     * removes and applies them once a message with that packet is added or merged, so each state
     * is used once.
     */
    private Map<Long, PacketState> packetStateById;

    /**
     * Creates every container and both subjects; calling any other method before this fails on
     * null fields. If it runs again, new subjects replace the old ones, so subscribers must fetch
     * them again through the getters.
     */
    @Override
    protected void onStart() {
        messageCache = new SparseArray<>();
        diffMessageCache = new SparseArray<>();
        changeSubject = io.reactivex.subjects.PublishSubject.create();
        superAtSubject = io.reactivex.subjects.PublishSubject.create();
        peerByPacketId = new HashMap<>();
        packetStateById = new HashMap<>();
    }

    /**
     * Empties all data under the lock but keeps both subjects, so existing subscriptions stay
     * attached.
     */
    @Override
    protected void onStop() {
        synchronized (lock) {
            messageCache.clear();
            diffMessageCache.clear();
            peerByPacketId.clear();
            packetStateById.clear();
        }
    }
    /**
     * Package-private, so instances can only be created from within this package.
     */
    ChatConversationCache() {}

    //保存peer packetId关系
    public void putPeerByPacketId(long packetId, Peer peer){
        peerByPacketId.put(packetId, peer);
    }
    /**
     * Registers every message in the batch that carries a real red packet, skipping both null and
     * the RedPacket.NULL sentinel, so later packet updates can be routed to this peer.
     */
    public void cacheRedPacketPeers(Peer peer, List<Message> messages){
        for (Message message : messages) {
            RedPacket packet = message.getRedPacket();
            if(packet != null && packet != RedPacket.NULL){
                putPeerByPacketId(packet.getPacketId(), peer);
            }
        }
    }
    /**
     * Returns null for a packetId that was never registered.
     */
    public Peer getPeerByPacketId(long packetId){
        return peerByPacketId.get(packetId);
    }
    /**
     * Finds the peer for the packet, scans that peer's list for the first message whose packet id
     * matches, and sets the state on that packet object in place. When the peer, the list or the
     * message is missing, the state is parked in packetStateById instead. Returns the updated
     * message, or Message.NULL when it was parked.
     */
    public Message updatePacketState(long packetId, PacketState packetState){
        Peer peer;
        int index = -1;
        Message message = Message.NULL;
        synchronized (lock) {
            peer = peerByPacketId.get(packetId);
            if (peer != null) {
                List<Message> messageList = messageCache.get(peer.getPeerId());
                if (messageList != null) {
                    for (int i = 0; i < messageList.size(); i++) {
                        Message item = messageList.get(i);
                        RedPacket packet = item.getRedPacket();
                        if (packet != null && packet.getPacketId() == packetId) {
                            index = i;
                            packet.setState(packetState);
                            message = item;
                            break;
                        }
                    }
                }
            }
            // index is set only inside the peer != null branch, so peer is non-null here; the
            // event reports the same position as both old and new position.
            if (index != -1) {
                changeSubject.onNext(new WrapChangeDate<>(message, index, index, 4, peer.getPeerId()));
            }
            // Parks the state so that a later addMessage or mergeMessages can apply it through
            // fillPacketState.
            if(message == Message.NULL){
                packetStateById.put(packetId, packetState);
            }
        }
        return message;
    }
    /**
     * Same lookup as updatePacketState, but when the message is not cached the operation is not
     * kept anywhere, and Message.NULL is returned.
     */
    public Message updatePacketOperation(long packetId, RedPacket.PacketOperation packetOperation){
        Peer peer;
        int index = -1;
        Message message = Message.NULL;
        synchronized (lock) {
            peer = peerByPacketId.get(packetId);
            if (peer != null) {
                List<Message> messageList = messageCache.get(peer.getPeerId());
                if (messageList != null) {
                    for (int i = 0; i < messageList.size(); i++) {
                        Message item = messageList.get(i);
                        RedPacket packet = item.getRedPacket();
                        if (packet != null && packet.getPacketId() == packetId) {
                            index = i;
                            packet.setPacketOperation(packetOperation);
                            message = item;
                            break;
                        }
                    }
                }
            }
            if (index != -1) {
                changeSubject.onNext(new WrapChangeDate<>(message, index, index, 4, peer.getPeerId()));
            }

        }
        return message;
    }
    /**
     * Both callers invoke this inside the lock. Removing the parked state, rather than just
     * reading it, means it is applied to only one message. The same message is returned so callers
     * can use it inline.
     */
    private Message fillPacketState(Message message){
        RedPacket redPacket = message.getRedPacket();
        if(redPacket != null && redPacket != RedPacket.NULL){
            long packetId = redPacket.getPacketId();
            PacketState packetState = packetStateById.remove(packetId);
            if(packetState != null){
                redPacket.setState(packetState);
            }
        }
        return message;
    }

    /**
     * The body is empty, so calling this changes no state.
     */
    public void onPeerChanged(Peer peerNow) {
    }

    //通知界面重新刷新UI
    private void notifyReload(int currentPeer, List<Message> messageList){
        WrapChangeDate<Message> wrapChangeDate = new WrapChangeDate<>(null, -1, 0, 11, currentPeer);
        wrapChangeDate.setMessageList(messageList);
        changeSubject.onNext(wrapChangeDate);
    }

    /**
     * 服务端直接获取的消息集合到本地，本地做的任何数据处理均失效，直接缓存
     */
    void forceSaveMessageList(int peerId, List<Message> messageList) {
        messageCache.put(peerId, messageList);

        //数据直接来源于服务端，清空diffMessageListArray数据
        Logger2.info(ChatConversationCache.class.getSimpleName(), "forceReSaveMessageList 数据直接来源于服务端，清空diffMessageListArray数据, peerId = " + peerId);
        diffMessageCache.put(peerId, new ArrayList<>());

        if (peerId == DialogManager.getInstance().getCurrentPeerId()) {
            //界面也需要刷新
            notifyReload(peerId, messageList);
        }
    }

    /**
     * 预加载完成，处理缓存信息
     */
    MessageLoadResult preloadMessageList(int peerId, List<Message> messageList) {
        Logger2.info(ChatConversationCache.class.getSimpleName(), "预加载完成，处理缓存消息集合 messageList 数量= " + messageList.size() + ", peerId = " + peerId);
        // SparseArray.get with a default returns a new empty list when no diff batch was ever
        // stored for this peer.
        List<Message> diffMessageList = diffMessageCache.get(peerId, new ArrayList<>());
        boolean hasDiffMessage;
        if (UserPeerUtils.isListEmpty(diffMessageList)) {
            hasDiffMessage = false;
            Logger2.info(ChatConversationCache.class.getSimpleName(), "预加载完成时，diffMessageListArray 无数据，直接返回预加载得到的数据, peerId = " + peerId);
        } else {
            Logger2.info(ChatConversationCache.class.getSimpleName(), "预加载完成时，diffMessageListArray 有数据，数据量  = " + diffMessageList.size() + ", peerId = " + peerId);
            hasDiffMessage = true;
        }

        // The preloaded messages are merged with what is already cached; the diff list is only
        // inspected for the flag and is not merged again here.
        mergeMessages(peerId, messageList);
        Logger2.info(ChatConversationCache.class.getSimpleName(), "预加载完成时的数据与diff数据合并完成。, peerId = " + peerId);
        if (peerId == DialogManager.getInstance().getCurrentPeerId()) {
            //界面也需要刷新
            Logger2.info(ChatConversationCache.class.getSimpleName(), "预加载完成与diff数据合并完成后，当前界面已打开，发送 RELOAD 通知，刷新界面。, peerId = " + peerId);
            notifyReload(peerId, messageCache.get(peerId));
        }

        Logger2.info(ChatConversationCache.class.getSimpleName(), "预加载完成与diff数据合并完成后，合并数据后，清空 diffMessageListArray 数据 = " + peerId);
        diffMessageCache.put(peerId, new ArrayList<>());

        return new MessageLoadResult(messageCache.get(peerId), hasDiffMessage);
    }

    /**
     * 历史数据预加载时，处理diff数据与缓存数据合并
     */
    void mergeDiffMessages(int peerId, List<Message> messageList) {
        mergeMessages(peerId, messageList);
    }


    /**
     * 处理diff数据
     * diff 产生的数据处理：
     * 1、如果消息过来时，本地已经加载好peerid对应最近的消息集合了，直接更新内存缓存，根据当前peerid是否为当前打开界面，决定是否发送更新UI通知
     * 2、如果消息过来时，本地还未有加载消息集合，直接保存到diff对应peerid的数据集合中即可
     */
    void handleDiffMessages(int peerId, List<Message> messageList) {
      synchronized (lock) {
        // The batch is recorded first. On the empty-cache path it stays here until
        // preloadMessageList reports and clears it.
        diffMessageCache.put(peerId, messageList);
        List<Message> messageConversation = messageCache.get(peerId);
        if (UserPeerUtils.isListEmpty(messageConversation)) {
            Logger2.info(ChatConversationCache.class.getSimpleName(), "diff处理完成时，当前缓存的会话中无数据，暂时先不处理，预加载完成后再处理。当前会话 peerId = " + peerId);
            // With nothing loaded, the batch itself becomes the cached list, unsorted and without
            // a UI event; a later preload merges into it.
            messageCache.put(peerId, messageList);
        } else {
            Logger2.info(ChatConversationCache.class.getSimpleName(), "diff处理完成时，当前缓存的会话中已经有数据了，合并数据处理。当前会话 peerId = " + peerId);
            // mergeMessages changes the same list object that messageConversation refers to, so
            // that variable already holds the merged result afterwards. diffResult holds only
            // messages whose rid was not cached.
            List<Message> diffResult = mergeMessages(peerId, messageList);
            // The result is empty when every incoming rid was already cached; those entries were
            // replaced in place.
            if (diffResult.size() == 0) {
                Logger2.info(ChatConversationCache.class.getSimpleName(), "diff处理完成时，合并数据后，发现没有差异数据。当前会话 peerId = " + peerId);
            } else {
                Logger2.info(ChatConversationCache.class.getSimpleName(), "diff处理完成时，合并数据后，发现有差异数据，数据量 = " + diffResult.size() + "当前会话 peerId = " + peerId);
            }
            // Only the open conversation gets an event, and only when at least one message is new.
            if (peerId == DialogManager.getInstance().getCurrentPeerId() && !diffResult.isEmpty()) {
                //界面也需要刷新
                int diffSize = diffResult.size();
                Collections.sort(messageConversation, (o1, o2) -> Long.compare(o2.getSortDate(), o1.getSortDate()));
                Collections.sort(diffResult, (o1, o2) -> Long.compare(o2.getSortDate(), o1.getSortDate()));
                // The last element of the sorted diff is the oldest new message. Its insert index,
                // minus the number of new messages, gives where the new block starts. Example: 12
                // merged messages, 2 new ones at positions 0 and 1; the first strictly older entry
                // is at 2, and 2 - 2 = 0. Math.max keeps the result from going below 0 when the
                // new messages are not contiguous.
                int firstDiffPosition = findInsertIndex(diffResult.get(diffSize - 1), messageConversation) - diffResult.size();
                WrapChangeDate<Message> wrapChangeDate = new WrapChangeDate<>(null, -1, Math.max(firstDiffPosition, 0), 5, peerId);
                Logger2.info(ChatConversationCache.class.getSimpleName(), "更新到界面Diff消息数量 = " + diffResult.size() + ", peerId = " + peerId);
                wrapChangeDate.setMessageList(diffResult);
                changeSubject.onNext(wrapChangeDate);
            }

            Logger2.info(ChatConversationCache.class.getSimpleName(), "diff处理完成时，合并数据后，清空 diffMessageListArray 数据 = " + peerId);
            // Clears the batch only on the merge path; the empty-cache path above keeps it for
            // preloadMessageList.
            diffMessageCache.put(peerId, new ArrayList<>());
        }
      }
    }

    /**
     * Expects the list sorted newest first. Returns the index of the first entry whose sort date
     * is strictly lower than the candidate's, or size when there is none; 999999 only marks that
     * nothing was found. Example: sort dates [50, 40, 30] give 2 for a candidate of 35, 3 for 10
     * and 0 for 60; an empty list gives 0.
     */
    private int findInsertIndex(Message messageCandidate, List<Message> messageList) {
        final int size = messageList.size();
        if (size == 0) return 0;

        int index = 999999;
        for (int i = 0; i < size; i++) {
            if (messageCandidate.getSortDate() > messageList.get(i).getSortDate()) {
                index = i;
                break;
            }
        }
        return index == 999999 ? size : index;
    }

    /**
     * 添加消息到当前缓存列表
     */
    public void addMessage(int peerId, Message message) {
        synchronized (lock) {
            fillPacketState(message);
            List<Message> messageList = messageCache.get(peerId);
            if (messageList == null) {
                List<Message> newMessageList = new ArrayList<>();
                newMessageList.add(message);
                changeSubject.onNext(new WrapChangeDate<>(message, -1, 0, 1, peerId));
                messageCache.put(peerId, newMessageList);
            } else {
                int positionIfRidExist = -1;
                int size = messageList.size();
                // The loop does not break, so if several entries share the rid, the last one is
                // the one removed.
                for (int i = 0; i < size; i++) {
                    Message tmp = messageList.get(i);
                    if (tmp.getRId() == message.getRId()) {
                        positionIfRidExist = i;
                    }
                }

                if (positionIfRidExist != -1) {
                    messageList.remove(positionIfRidExist);
                    changeSubject.onNext(new WrapChangeDate<>(message, positionIfRidExist, -1, 3, peerId));
                }
                messageList.add(0, message);
                changeSubject.onNext(new WrapChangeDate<>(message, -1, 0, 1, peerId));
                messageCache.put(peerId, messageList);
            }
        }
    }

    /**
     * Only the message list is dropped; the diff batch and both packet maps keep their entries for
     * this peer.
     */
    public void removeConversation(int peerId){
        synchronized (lock){
            messageCache.remove(peerId);
        }
    }

    /**
     * 删除消息，同时更新内存缓存
     */
    void deleteMessage(int peerId, Message message) {
        synchronized (lock) {
            List<Message> messageConversation = messageCache.get(peerId);
            if (UserPeerUtils.isListEmpty(messageConversation)) {
                return;
            }

            int deletePosition = indexOfRId(messageConversation, message.getRId());
            if (deletePosition == -1) {
                Logger2.info(ChatConversationCache.class.getSimpleName(), "deleteMessage时，message 未找到。");
                return;
            }

            // Removal goes through List.remove(Object), which matches by Message.equals, while the
            // reported position comes from the rid lookup above.
            messageConversation.remove(message);
            //1、更新内存缓存, 执行动作主要有： 从第xx位移除
            messageCache.put(peerId, messageConversation);

            //2、发更新通知
            changeSubject.onNext(new WrapChangeDate<>(message, deletePosition, deletePosition, 3, peerId));
        }
    }

    /**
     * 定位rid所在位置
     * @return int，未找到时为 -1
     */
    private int indexOfRId(List<Message> messageConversation, long rid) {
        int deletePosition = -1;

        for (int i = 0; i < messageConversation.size(); i++) {
            if (messageConversation.get(i).getRId() == rid) {
                deletePosition = i;
                break;
            }
        }

        return deletePosition;
    }

    /**
     * Returns the Message.NULL sentinel rather than null when the list is missing, is empty or
     * lacks the rid.
     */
    public Message getMessageByRId(int peerId, long rid) {
        List<Message> messageConversation = messageCache.get(peerId);
        if (UserPeerUtils.isListEmpty(messageConversation)) {
            return Message.NULL;
        }

        int i = indexOfRId(messageConversation, rid);
        if (i == -1) {
            return Message.NULL;
        }

        return messageConversation.get(i);
    }

    /**
     * rid 唯一标识 一个消息
     */
    private Message refreshDocumentFileState(int peerId, long rid, int fileState, long fileId, boolean publish) {
        synchronized (lock) {
            List<Message> messageConversation = messageCache.get(peerId);
            if (UserPeerUtils.isListEmpty(messageConversation)) {
                Logger2.info(ChatConversationCache.class.getSimpleName(), "refreshMessage时，messageConversation 未找到。");
                return Message.NULL;
            }
            int myPosition = indexOfRId(messageConversation, rid);

            if (myPosition == -1) {
                Logger2.info(ChatConversationCache.class.getSimpleName(), "refreshMessage时，message 未找到。");
                return Message.NULL;
            }
            Message message = messageConversation.get(myPosition);
            boolean hasPicture = ReplaceAttachment.hasPicture(message);
            if (message.getDocumentMessage() == null && !hasPicture) {
                return Message.NULL;
            }
            boolean hasChanged = false;
            //1、先看DocumentMsg
            if (message.getDocumentMessage() != null){
                hasChanged = true;
                message.getDocumentMessage().setFileState(fileState);
            }
            //2、再看ReplaceAttachments
            if(hasPicture){
                if(message.getReplacedAttachments() == null){
                    return Message.NULL;
                }

                List<ReplaceAttachment> attachments = message.getReplacedAttachments().getReplaceAttachmentList();
                for (ReplaceAttachment attachment : attachments) {
                    // Each link of the image chain is checked for null, so attachments without a
                    // file location are skipped.
                    if (attachment.getImageWithThumb() != null && attachment.getImageWithThumb().getImageLocation() != null && attachment.getImageWithThumb().getImageLocation().getFileLocation() != null) {
                        FileLocation fileLocation = attachment.getImageWithThumb().getImageLocation().getFileLocation();
                        if (fileId == fileLocation.getFileId()) {
                            fileLocation.setFileState(fileState);
                            hasChanged = true;
                        }
                    }
                }
            }

            //3. 发送单条消息更新通知
            if (!hasChanged) {
                return Message.NULL;
            }
            messageConversation.set(myPosition, message);
            messageCache.put(peerId, messageConversation);
            if (publish) {
                changeSubject.onNext(new WrapChangeDate<>(message, myPosition, myPosition, 4, peerId));
            }
            return message;
        }
    }

    /**
     * Publishing variant: subscribers get a code 4 event for the changed row.
     */
    public Message updateFileState(int peerId, long rid, int fileState, long fileId) {
        return refreshDocumentFileState(peerId, rid, fileState, fileId, true);
    }

    /**
     * Same update with no event; the changed message is not returned.
     */
    public void updateFileStateSilently(int peerId, long rid, int fileState, long fileId) {
        refreshDocumentFileState(peerId, rid, fileState, fileId, false);
    }
    /**
     * Returns the document file state of the message with this rid, or -1 when the list, the
     * message or its document part is missing.
     */
    public int getFileState2(int peerId, long rid){
        synchronized (lock) {
            List<Message> messageConversation = messageCache.get(peerId);
            if (UserPeerUtils.isListEmpty(messageConversation)) {
                Logger2.info(ChatConversationCache.class.getSimpleName(), "refreshMessage时，messageConversation 未找到。");
                return -1;
            }
            int myPosition = indexOfRId(messageConversation, rid);

            if (myPosition == -1) {
                Logger2.info(ChatConversationCache.class.getSimpleName(), "refreshMessage时，message 未找到。");
                return -1;
            }
            if(messageConversation.get(myPosition).getDocumentMessage() == null){
                return -1;
            }
            return messageConversation.get(myPosition).getDocumentMessage().getFileState();
        }
    }

    /**
     * Swaps in the new object at the position of the cached entry with the same rid. The position
     * is kept even if the new message has another sort date, and nothing happens when the rid is
     * not cached.
     */
    public void refreshMessage(int peerId, Message newMessage) {
        synchronized (lock) {
            List<Message> messageConversation = messageCache.get(peerId);
            if (UserPeerUtils.isListEmpty(messageConversation)) {
                Logger2.info(ChatConversationCache.class.getSimpleName(), "refreshMessage时，messageConversation 未找到。");
                return;
            }
            int myPosition = indexOfRId(messageConversation, newMessage.getRId());

            if (myPosition == -1) {
                Logger2.info(ChatConversationCache.class.getSimpleName(), "refreshMessage时，message 未找到。");
                return;
            }

            messageConversation.set(myPosition, newMessage);
            messageCache.put(peerId, messageConversation);

            changeSubject.onNext(new WrapChangeDate<>(newMessage, myPosition, myPosition, 4, peerId));
        }
    }

    /**
     * 用户@消息 通知
     */
     public void touchSuperAtMessage(int peerId, long rid, int senderId) {
        synchronized (lock) {
            if (senderId == AuthBizApi.getInstance().getStoredFlag()) {
                String superAtId = "" + peerId + rid;
                SuperAtMessage superAtMessage = new SuperAtMessage();
                superAtMessage.setSuperAtId(superAtId);
                superAtSubject.onNext(new WrapChangeDate<>(superAtMessage, 0, 0, 3, peerId));
            }

            List<Message> messageConversation = messageCache.get(peerId);
            if (UserPeerUtils.isListEmpty(messageConversation)) {
                Logger2.info(ChatConversationCache.class.getSimpleName(), "refreshMessage时，messageConversation 未找到。");
                return;
            }
            int myPosition = indexOfRId(messageConversation, rid);

            if (myPosition == -1) {
                Logger2.info(ChatConversationCache.class.getSimpleName(), "refreshMessage时，message 未找到。");
                return;
            }
            Message message = messageConversation.get(myPosition);
            messageConversation.set(myPosition, message);
            messageCache.put(peerId, messageConversation);

            changeSubject.onNext(new WrapChangeDate<>(message, myPosition, myPosition, 4, peerId));
        }
    }

    /**
     * @param isHelpMessage 是否是求助信息
     */
    public void updateMessageContent(int peerId, long rid, Message newMessage, boolean isHelpMessage) {
        synchronized (lock) {
            List<Message> messageConversation = messageCache.get(peerId);
            if (UserPeerUtils.isListEmpty(messageConversation)) {
                Logger2.info(ChatConversationCache.class.getSimpleName(), "refreshMessage时，messageConversation 未找到。");
                return;
            }
            int myPosition = indexOfRId(messageConversation, rid);

            if (myPosition == -1) {
                Logger2.info(ChatConversationCache.class.getSimpleName(), "refreshMessage时，message 未找到。");
                return;
            }

            Logger2.info(ChatConversationCache.class.getSimpleName(),
                    String.format("cache中处理聊天界面的updateMessageContentChange,之前消息的位置为：%s。是否是求助消息: %s", myPosition, isHelpMessage));

            if (isHelpMessage) {
                if (myPosition == 0) {
                    messageConversation.set(myPosition, newMessage);
                    messageCache.put(peerId, messageConversation);
                    changeSubject.onNext(new WrapChangeDate<>(newMessage, myPosition, myPosition, 4, peerId));
                } else {
                    //删除 并且放在第一位
                    messageConversation.remove(myPosition);
                    messageConversation.add(0, newMessage);

                    messageCache.put(peerId, messageConversation);

                    changeSubject.onNext(new WrapChangeDate<>(newMessage, myPosition, 0, 2, peerId));
                }

            } else {
                //保留原消息的 senderUid
                newMessage.setSenderUid(messageConversation.get(myPosition).getSenderUid());
                messageConversation.set(myPosition, newMessage);
                messageCache.put(peerId, messageConversation);
                changeSubject.onNext(new WrapChangeDate<>(newMessage, myPosition, myPosition, 4, peerId));
            }
        }
    }

    /**
     * Scans for entries with this rid whose document fileId also matches. The first match gets
     * file state 4, the new name and fingerprint, and one event. No event is sent when nothing
     * matches.
     */
    public void updateDocumentInfo(int peerId, long rid, String fileName, long fileId, String fingerPrint) {
        synchronized (lock) {
            List<Message> messageConversation = messageCache.get(peerId);
            if (UserPeerUtils.isListEmpty(messageConversation)) {
                return;
            }
            for (int i = 0; i < messageConversation.size(); i++) {
                Message message = messageConversation.get(i);
                if (message.getRId() == rid) {
                    DocumentMessage documentMessage = message.getDocumentMessage();
                    if (documentMessage != null && documentMessage.getFileId() == fileId) {
                        documentMessage.setFileState(4);
                        documentMessage.setName(fileName);
                        documentMessage.setFingerPrint(fingerPrint);
                        changeSubject.onNext(new WrapChangeDate<>(message, i, i, 4, peerId));
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns the live SparseArray, not a copy; changes made through it skip the lock and emit no
     * events.
     */
    public SparseArray<List<Message>> getMessageCache() {
        return this.messageCache;
    }

    /**
     * Returns the live diff SparseArray, not a copy.
     */
    public SparseArray<List<Message>> getDiffMessageCache() {
        return this.diffMessageCache;
    }

    /**
     * With no cached list, the incoming list object becomes the cache unsorted and is also
     * returned, so all its messages count as new. Otherwise each incoming rid replaces a matching
     * cached entry or is appended, and the list is then sorted by sort date, newest first.
     * Example: cached rids 9 and 8 (90, 80), incoming 8 and 10 (80, 100) give [10, 9, 8] and
     * return [10].
     */
    private List<Message> mergeMessages(int peerId, List<Message> newMessages) {
        List<Message> diffResult = new ArrayList<>();
        synchronized (lock) {
            List<Message> messageConversation = messageCache.get(peerId);

            if (messageConversation == null || messageConversation.size() == 0) {
                messageCache.put(peerId, newMessages);
                diffResult = newMessages;
            } else {
                // The count is taken before appending, so appended messages are never searched. An
                // rid that appears twice in newMessages is therefore added twice.
                int myListCount = messageConversation.size();
                for (Message newMessage : newMessages) {
                    boolean isContain = false;
                    Message messageTmp = null;
                    int tmpPosition = -1;
                    for (int i = 0; i < myListCount; i++) {
                        Message message = messageConversation.get(i);
                        //fill redpacket state
                        message = fillPacketState(message);
                        if (newMessage.getRId() == message.getRId()) {
                            isContain = true;
                            messageTmp = newMessage;
                            tmpPosition = i;
                            break;
                        }
                    }

                    if (isContain) {
                        messageConversation.set(tmpPosition, messageTmp);
                    } else {
                        messageConversation.add(messageConversation.size(), newMessage);
                        diffResult.add(newMessage);
                    }
                }
                Collections.sort(messageConversation, (o1, o2) -> Long.compare(o2.getSortDate(), o1.getSortDate()));
                messageCache.put(peerId, messageConversation);
            }
            return diffResult;
        }
    }

    /**
     * A PublishSubject delivers only events emitted after subscription, so a screen must subscribe
     * before changes it needs to see.
     */
    public io.reactivex.subjects.PublishSubject<WrapChangeDate<Message>> getChangeSubject() {
        return changeSubject;
    }

    /**
     * 裁剪缓存，只保留一页消息
     */
    public void trimMessageCache(int peerId) {
        if (messageCache == null) {
            return;
        }
        List<Message> messageConversation = messageCache.get(peerId);
        if (UserPeerUtils.isListEmpty(messageConversation)) {
            return;
        }
        int fullSize = messageConversation.size();
        Logger2.info(ChatConversationCache.class.getSimpleName(), String.format("消息集合内存被回收，内存中总共有：%s 条数据, 保留 %s 条数据。", fullSize, fullSize > MessageManager.pageSize ? MessageManager.pageSize : fullSize));
        messageConversation = new ArrayList<>(messageConversation.subList(0, fullSize > MessageManager.pageSize ? MessageManager.pageSize : fullSize));
        messageCache.put(peerId, messageConversation);
    }

    /**
     * Live super-@ subject. Like the change subject, subscribers get only events emitted after
     * they subscribe.
     */
    public io.reactivex.subjects.PublishSubject<WrapChangeDate<SuperAtMessage>> getSuperAtSubject() {
        return superAtSubject;
    }

    /**
     * 清除当前停留peerid,rid对应的超级@消息
     * @return 更新后的消息，未找到时为 null
     */
    public Message clearSuperAtLevel(Peer peer, long messageRid) {
        String superAtId = "" + peer.getPeerId() + messageRid;
        SuperAtMessage superAtMessage = new SuperAtMessage();
        superAtMessage.setSuperAtId(superAtId);
        synchronized (lock) {
            List<Message> messageConversation = messageCache.get(peer.getPeerId());
            superAtSubject.onNext(new WrapChangeDate<>(superAtMessage, 0, 0, 3, peer.getPeerId()));
            if (UserPeerUtils.isListEmpty(messageConversation)) {
                Logger2.info(ChatConversationCache.class.getSimpleName(), "dealSuperAtMessage时，messageConversation 未找到, cache不处理。");
                return null;
            }
            int myPosition = indexOfRId(messageConversation, messageRid);

            if (myPosition == -1) {
                Logger2.info(ChatConversationCache.class.getSimpleName(), "dealSuperAtMessage时，message 未找到，cache不处理。");
                return null;
            }
            Message message = messageConversation.get(myPosition);
            message.setSuperAtLevel(null);
            messageConversation.set(myPosition, message);
            messageCache.put(peer.getPeerId(), messageConversation);
            changeSubject.onNext(new WrapChangeDate<>(message, myPosition, myPosition, 4, peer.getPeerId()));
            return message;
        }
    }

    /**
     * The super-@ subject gets code 1 only when isShouldReadAndNotReadByMe is true. The cached
     * message's level is updated regardless, with a code 4 change. Returns null, not Message.NULL,
     * when nothing is cached.
     */
    public Message setSuperAtLevel(SuperAtMessage superAtMessage, SuperAtLevel level) {
        int peerId = superAtMessage.getPeer().getPeerId();
        long messageRid = superAtMessage.getMessageRid();
        synchronized (lock) {
            List<Message> messageConversation = messageCache.get(peerId);
            //cache只通知自己有权限处理的@消息
            if (superAtMessage.isShouldReadAndNotReadByMe()) {
                superAtSubject.onNext(new WrapChangeDate<>(superAtMessage, 0, 0, 1, peerId));
            }
            if (UserPeerUtils.isListEmpty(messageConversation)) {
                Logger2.info(ChatConversationCache.class.getSimpleName(), "dealSuperAtMessage时，messageConversation 未找到, cache不处理。");
                return null;
            }
            int myPosition = indexOfRId(messageConversation, messageRid);

            if (myPosition == -1) {
                Logger2.info(ChatConversationCache.class.getSimpleName(), "dealSuperAtMessage时，message 未找到，cache不处理。");
                return null;
            }
            Message message = messageConversation.get(myPosition);
            message.setSuperAtLevel(level);
            messageConversation.set(myPosition, message);
            messageCache.put(peerId, messageConversation);
            changeSubject.onNext(new WrapChangeDate<>(message, myPosition, myPosition, 4, peerId));
            return message;
        }
    }

    /**
     * 更新消息内容中的标签
     */
    public void updateMessageTag(int peerId, long messageId, MessageTag messageTag){
        synchronized (lock){
            List<Message> messageConversation = messageCache.get(peerId);
            if (UserPeerUtils.isListEmpty(messageConversation)) {
                Logger2.info(ChatConversationCache.class.getSimpleName(), "updateMessageTag时，messageConversation 未找到。");
                return;
            }
            int myPosition = indexOfRId(messageConversation, messageId);

            if(myPosition == -1){
                Logger2.info(ChatConversationCache.class.getSimpleName(), "updateMessageTag时，message 未找到。");
                return;
            }
            Message message = messageConversation.get(myPosition);
            message.setMessageTag(messageTag);
            messageConversation.set(myPosition, message);
            messageCache.put(peerId, messageConversation);
            changeSubject.onNext(new WrapChangeDate<>(message, myPosition, myPosition, 4, peerId));
        }
    }

    /**
     * 拿到当前最新会话的发送时间
     */
    long getLatestDate(int chatPeerId) {
        List<Message> messageConversation = messageCache.get(chatPeerId);
        if (UserPeerUtils.isListEmpty(messageConversation)) {
            return 0;
        } else {
            return messageConversation.get(0).getDate();
        }
    }
}
