/*
 * Models one conversation entry in a dialog list, built field by field, through the full
 * constructor, or from an ApiDialog by fromApi. fromApi copies the server fields and builds the
 * embedded Message from the dialog's rid, state, sender and dates. It then classifies the peer
 * into a DialogBotType and sets the title, sender name, group key and stick date. Sticking is not
 * a separate flag: isStick and setStick read and write groupKey, where "0" means sticky and "1"
 * recent. The Gson-based Json accessors turn peer, message, avatar and attributes into JSON text
 * and back.
 */
package io.jalnetix.sdk.api.data.message;

import com.google.gson.Gson;

import io.jalnetix.sdk.api.common.util.MessageHelper;
import io.jalnetix.sdk.api.data.Avatar;
import io.jalnetix.sdk.dao.DaoEnv;
import io.jalnetix.sdk.data.ApiDialog;
import io.jalnetix.sdk.data.ApiMessageState;

public class Dialog {

    public static final  String GROUP_KEY_STICKY = "0" ;   //置顶

    public static final String GROUP_KEY_RECENT = "1" ;   //最近

    public static final  String GROUP_KEY_CUSTOMER = "2" ;   //客服

    public static final  String GROUP_KEY_ROBOT = "3" ;   //智能机器人


    /**
     * Shared empty instance; its groupKey is "", so isStick() is false for it.
     */
    public final static Dialog NULL = new Dialog();

    private Peer peer;
    private int senderUid;
    private int unreadCount;
    private long sortDate;
    private long rid;
    private long date;
    /**
     * Boxed, so it may be null; fromApi copies the API value as is.
     */
    private Long firstUnreadDate;
    private MessageState messageState;
    private MessageAttributes attributes;
    private Message message;

    private String title;
    //头像
    private Avatar avatar;

    private String senderUserName;
    /**
     * Stays DialogBotType.NULL unless fromApi or setDialogBotType classifies the dialog.
     */
    private DialogBotType dialogBotType =  DialogBotType.NULL;

    /**
     * Written by the full constructor, but isStick() ignores this field and consults groupKey
     * instead.
     */
    @Deprecated
    private boolean isStick = false;

    //置顶时间
    private long stickDate ;

    private long accessHash;

    /**
     * Starts empty, so a default-constructed Dialog is neither sticky ("0") nor recent ("1") until
     * setGroupKey or setStick runs.
     */
    private  String groupKey = "";

    private boolean  isMessageAttention = true;

    private DialogMessageNoticeType noticeType =  DialogMessageNoticeType.NULL;

    public Dialog() {
    }

    public Peer getPeer() {
        return peer;
    }

    public void setPeer(Peer peer) {
        this.peer = peer;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        // Negative counts are clamped, e.g. -3 is stored as 0.
        this.unreadCount = unreadCount < 0 ? 0 : unreadCount;
    }

    public long getSortDate() {
        return sortDate;
    }

    public void setSortDate(long sortDate) {
        this.sortDate = sortDate;
    }

    public int getSenderUid() {
        return senderUid;
    }

    public void setSenderUid(int senderUid) {
        this.senderUid = senderUid;
    }

    public long getRid() {
        return rid;
    }

    public void setRid(long rid) {
        this.rid = rid;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public Long getFirstUnreadDate() {
        return firstUnreadDate;
    }

    public void setFirstUnreadDate(Long firstUnreadDate) {
        this.firstUnreadDate = firstUnreadDate;
    }

    public MessageState getMessageState() {
        return messageState;
    }

    public void setMessageState(MessageState messageState) {
        this.messageState = messageState;
    }

    public MessageAttributes getAttributes() {
        return attributes;
    }

    public void setAttributes(MessageAttributes attributes) {
        this.attributes = attributes;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public String getTitle() {
        // Never returns null; an unset title reads as an empty string.
        return title == null?"":title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Avatar getAvatar() {
        return avatar;
    }

    public void setAvatar(Avatar avatar) {
        this.avatar = avatar;
    }

    public String getSenderUserName() {
        return senderUserName;
    }

    public long getAccessHash() {
        return accessHash;
    }

    public void setAccessHash(long accessHash) {
        this.accessHash = accessHash;
    }

    public void setSenderUserName(String senderUserName) {
        // Null is normalised to "", matching getTitle, so a sender name set through here is never
        // null.
        if (senderUserName == null) {
            this.senderUserName = "";
        } else {
            this.senderUserName = senderUserName;
        }
    }


    /**
     * Each call serializes the current field with a new Gson; a null field gives the JSON text
     * null.
     */
    public String getPeerJson() {
        return new Gson().toJson(peer);
    }

    /**
     * Replaces the peer with a freshly deserialized object rather than updating the existing one.
     */
    public void setPeerJson(String peerJson) {
        this.peer = new Gson().fromJson(peerJson, Peer.class);
    }

    public String  getMessgeJson() {
        return new Gson().toJson(message);
    }

    public void setMessageJson(String messgeJson) {
        this.message = new Gson().fromJson(messgeJson, Message.class);
    }

    public String getAvatarJson() {
        return new Gson().toJson(avatar);
    }

    public void setAvatarJson(String avatarJson) {
        this.avatar  = new Gson().fromJson(avatarJson, Avatar.class);
    }

    public String getMessageAttributesJson() {
        return new Gson().toJson(attributes);
    }

    public void setMessageAttributesJson(String messageAttributesJson) {
        this.attributes = new Gson().fromJson(messageAttributesJson, MessageAttributes.class);
    }


    // 获取通知类型
    public DialogMessageNoticeType getNoticeType() {
        return noticeType;
    }

    // 获取属性类型
    public DialogBotType getDialogBotType() {
        return dialogBotType;
    }

    public void setDialogBotType(DialogBotType dialogBotType) {
        this.dialogBotType = dialogBotType;
    }


    public void setNoticeType(DialogMessageNoticeType noticeType) {
        this.noticeType = noticeType;
    }

    public boolean isStick() {
        // Derived from groupKey alone, so CUSTOMER ("2") and ROBOT ("3") dialogs are never sticky.
        return this.groupKey.equals(GROUP_KEY_STICKY);
    }

    public void setStick(boolean isStick) {
        // Unsticking always writes GROUP_KEY_RECENT, so a CUSTOMER or ROBOT dialog that was stuck
        // and then unstuck does not get its old key back.
        if (isStick) {
            this.groupKey = GROUP_KEY_STICKY;
        } else {
            this.groupKey = GROUP_KEY_RECENT;
        }
    }

    public long getStickDate() {
        return stickDate;
    }

    public void setStickDate(long stickDate) {
        this.stickDate = stickDate;
    }


    public String getGroupKey() {
        return groupKey;
    }

    public void setGroupKey(String groupKey) {
        // An empty key falls back to RECENT, e.g. "" becomes "1". A null key throws
        // NullPointerException from isEmpty, whereas the full constructor stores a null key as "".
        this.groupKey = groupKey.isEmpty() ? GROUP_KEY_RECENT : groupKey ;
    }

    public boolean isMessageAttention() {
        return isMessageAttention;
    }

    public void setMessageAttention(boolean messageAttention) {
        isMessageAttention = messageAttention;
    }

    public Dialog(Peer peer, int unreadCount, long sortDate, int senderUid, long rid,
                  long date, Long firstUnreadDate, MessageState messageState, MessageAttributes attributes,
                  Message message,boolean isStick,  String groupKey,
                  boolean isMessageAttention) {
        this.peer = peer;
        this.unreadCount = unreadCount;
        this.sortDate = sortDate;
        this.senderUid = senderUid;
        this.rid = rid;
        this.date = date;
        this.firstUnreadDate = firstUnreadDate;
        this.messageState = messageState;
        this.attributes = attributes;
        this.message = message;
        // resolveNoticeType receives this with peer through message already assigned. dialogBotType, stickDate
        // and groupKey still hold their defaults at that point.
        noticeType = MessageHelper.resolveNoticeType(this,message);

        this.dialogBotType = DialogBotType.NULL ;
        this.isStick = isStick ;
        // Sticky dialogs use sortDate as their stick date, e.g. isStick true with sortDate 5000
        // gives stickDate 5000.
        this.stickDate =    isStick  ? sortDate : 0 ;
        // Stored without the setter, so a null or empty key stays "" instead of becoming RECENT.
        // isStick() also reads only this key, so passing isStick true with groupKey "1" still
        // makes isStick() return false.
        this.groupKey = groupKey == null ? "" : groupKey;
        this.isMessageAttention = isMessageAttention ;

    }


    /**
     * Shorthand for a regular, non-feedback dialog.
     */
    public static Dialog fromApi(ApiDialog dialog, String groupKey) {
        return fromApi(dialog, groupKey, false);
    }

    public static Dialog fromApi(ApiDialog dialog, String groupKey , boolean isAppFeedback ) {
        // Null input returns null, not the NULL instance.
        if (dialog == null) {
            return  null;
        }
         Dialog transformDialog = new Dialog();
         Peer peer = Peer.fromApi(dialog.getPeer());
        transformDialog.setPeer(peer);
        transformDialog.setUnreadCount(dialog.getUnreadCount() < 0 ? 0 : dialog.getUnreadCount());
        transformDialog.setSortDate(dialog.getSortDate());
        transformDialog.setSenderUid(dialog.getSenderUid());
        transformDialog.setRid(dialog.getRid());
        transformDialog.setDate(dialog.getDate());
        transformDialog.setSortDate(dialog.getSortDate());
        transformDialog.setFirstUnreadDate(dialog.getFirstUnreadDate());
        // The state stays null when the API sends none. It is read once below to build the
        // message, then replaced by SENT in both branches.
        ApiMessageState state = dialog.getState();
        if (state != null) {
            transformDialog.setMessageState(MessageState.fromApi(state));
        }
        transformDialog.setAttributes(MessageAttributes.fromApi(dialog.getAttributes()));
        // Reads rid, state, sender uid, date and sortDate back from transformDialog, so the
        // setters above must run before this line.
        transformDialog.setMessage(Message.fromApiWithInfo(dialog.getMessage(),transformDialog.getRid(),transformDialog.getMessageState(),transformDialog.getSenderUid(),transformDialog.getDate(),transformDialog.getSortDate(),null));

        // App feedback dialogs skip peer classification. They take their title from DaoEnv and
        // become sticky through setStick(true), which sets groupKey to "0" and ignores the
        // groupKey argument. Their stickDate stays 0.
        if (isAppFeedback) {
            transformDialog.setDialogBotType(DialogBotType.APP_FEEDBACK);
            transformDialog.setTitle(DaoEnv.getInstance().getMyFeedbackDialogTitle());
            transformDialog.setNoticeType(DialogMessageNoticeType.NULL);
            transformDialog.setSenderUserName("");
            transformDialog.setMessageState(MessageState.SENT);
            transformDialog.setStick(true);
            transformDialog.setStickDate(0);
        } else {

            // Safe with a null groupKey because equals is called on the constant; setGroupKey
            // below still needs a non-null key.
            boolean isStickGroupKey =   GROUP_KEY_STICKY.equals(groupKey) ;
            // Sticky dialogs reuse the API sortDate as their stick time, e.g. groupKey "0" with
            // sortDate 5000 gives 5000, and any other key gives 0.
            long stickTime =  isStickGroupKey ? dialog.getSortDate() : 0 ;
            DialogBotType dialogBotType ;
            String title ;
            String senderUserName = "";
            // Private peers are checked in order and the first match wins: DaoEnv.getInstance().getAntBotPeerId(), then
            // DaoEnv.getInstance().getAntePeerId(), then the customer group key.
            if (peer.getPeerType() == PeerType.PRIVATE) {
                if (peer.getPeerId() == DaoEnv.getInstance().getAntBotPeerId()) {
                    dialogBotType =  DialogBotType.PRIVATE_ANT_BOT;
                    title = DaoEnv.getInstance().getAntBotTitle();
                } else if (peer.getPeerId() == DaoEnv.getInstance().getAntePeerId()) {
                    dialogBotType =  DialogBotType.JALNETIX;
                    title = DaoEnv.getInstance().getAntePeerTitle();
                    // Overrides the stick time for this peer whatever groupKey says, so with
                    // groupKey "1" it gets stickDate Long.MAX_VALUE while isStick() stays false.
                    stickTime = Long.MAX_VALUE;
                } else if (GROUP_KEY_CUSTOMER.equals(groupKey)) {
                    dialogBotType =  DialogBotType.FEEDBACK;
                    title = dialog.getDispName() == null ? "" : dialog.getDispName();
                }  else {
                    dialogBotType =  DialogBotType.PRIVATE;
                    title = dialog.getDispName() == null ? "" : dialog.getDispName();
                }
            } else {
                // every non-private peer is shown as a group
                dialogBotType =  DialogBotType.GROUP;
                title = dialog.getDispName() == null ? "" : dialog.getDispName();
                // Group dialogs show the sender uid as decimal text, e.g. uid 1024 becomes "1024";
                // private dialogs keep "".
                senderUserName = String.valueOf(transformDialog.getSenderUid());
            }
            transformDialog.setDialogBotType(dialogBotType);
            transformDialog.setTitle(title);
            // Notice type and state are reset to NULL and SENT for every classified dialog,
            // overriding any state copied from the API.
            transformDialog.setNoticeType(DialogMessageNoticeType.NULL);
            transformDialog.setSenderUserName(senderUserName);
            transformDialog.setMessageState(MessageState.SENT);
            // An empty groupKey becomes RECENT here through the setter.
            transformDialog.setGroupKey(groupKey);
            // Runs after setGroupKey only for a STICKY key, so every other key, CUSTOMER and ROBOT
            // included, is kept.
            if (isStickGroupKey) transformDialog.setStick(isStickGroupKey);
            transformDialog.setStickDate(stickTime);
        }
        return transformDialog;
    }

}
