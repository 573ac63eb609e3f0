/*
 * Holds one chat message as a flat model and builds it from the API message classes. fromApi looks
 * at the runtime class of an ApiMessage and, for text, service and document messages, at the class
 * of its extension object; it then picks a MessageType and fills at most one matching payload
 * field. fromApiWithInfo runs fromApi and then adds the id, state, sender, both dates and an
 * optional quote. Each structured field also has a get...Json/set...Json pair that round-trips it
 * through Gson, so the object can be written out and rebuilt from plain strings and numbers. Which
 * payload field is non-null follows from the type chosen during conversion; the others stay null,
 * except redPacket, which starts as RedPacket.NULL.
 */
package io.jalnetix.sdk.dao.message.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.jalnetix.sdk.dao.announcement.model.Announcement;
import io.jalnetix.sdk.dao.feedback.model.FeedBack;
import io.jalnetix.sdk.dao.tags.MessageTag;
import io.jalnetix.sdk.data.ApiAnnouncementMessage;
import io.jalnetix.sdk.data.ApiDocumentEx;
import io.jalnetix.sdk.data.ApiDocumentExAnimation;
import io.jalnetix.sdk.data.ApiDocumentExAnimationVid;
import io.jalnetix.sdk.data.ApiDocumentExPhoto;
import io.jalnetix.sdk.data.ApiDocumentExVideo;
import io.jalnetix.sdk.data.ApiDocumentExVoice;
import io.jalnetix.sdk.data.ApiDocumentMessage;
import io.jalnetix.sdk.data.ApiFeedbackMessage;
import io.jalnetix.sdk.data.ApiFeedbackNeedHelp;
import io.jalnetix.sdk.data.ApiJsonMessage;
import io.jalnetix.sdk.data.ApiMessage;
import io.jalnetix.sdk.data.ApiQuotedMessage;
import io.jalnetix.sdk.data.ApiReceiveRedPacket;
import io.jalnetix.sdk.data.ApiRedPacketMessage;
import io.jalnetix.sdk.data.ApiRedPacketOver;
import io.jalnetix.sdk.data.ApiReplacedAttachments;
import io.jalnetix.sdk.data.ApiServiceEx;
import io.jalnetix.sdk.data.ApiServiceExChangedAbout;
import io.jalnetix.sdk.data.ApiServiceExChangedAvatar;
import io.jalnetix.sdk.data.ApiServiceExChangedTitle;
import io.jalnetix.sdk.data.ApiServiceExChangedTopic;
import io.jalnetix.sdk.data.ApiServiceExChatArchived;
import io.jalnetix.sdk.data.ApiServiceExChatRestored;
import io.jalnetix.sdk.data.ApiServiceExContactRegistered;
import io.jalnetix.sdk.data.ApiServiceExDeptFollowed;
import io.jalnetix.sdk.data.ApiServiceExDeptUnFollowed;
import io.jalnetix.sdk.data.ApiServiceExGroupCreated;
import io.jalnetix.sdk.data.ApiServiceExMessageRevoked;
import io.jalnetix.sdk.data.ApiServiceExMutiUsersInvited;
import io.jalnetix.sdk.data.ApiServiceExPhoneCall;
import io.jalnetix.sdk.data.ApiServiceExPhoneMissed;
import io.jalnetix.sdk.data.ApiServiceExUserInvited;
import io.jalnetix.sdk.data.ApiServiceExUserJoined;
import io.jalnetix.sdk.data.ApiServiceExUserKicked;
import io.jalnetix.sdk.data.ApiServiceExUserLeft;
import io.jalnetix.sdk.data.ApiServiceMessage;
import io.jalnetix.sdk.data.ApiTextCommand;
import io.jalnetix.sdk.data.ApiTextExAppChangelog;
import io.jalnetix.sdk.data.ApiTextExMarkdown;
import io.jalnetix.sdk.data.ApiTextMessage;
import io.jalnetix.sdk.data.ApiTextMessageEx;
import io.jalnetix.sdk.data.ApiTextModernMessage;
import io.jalnetix.sdk.data.ApiTextMutiImage;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Fields are set only through the constructors and the public setters, and nothing checks that the
 * filled payload field matches type, so code that changes type by hand must also set the matching
 * payload itself.
 */
public class Message {

    /**
     * Shared empty instance made by the no-argument constructor: every field is null, zero or
     * false except redPacket, which is RedPacket.NULL. Because the class has setters, a change
     * made to this object would be seen by every holder of it.
     */
    public static final Message NULL = new Message();
    public static final String SUPER_AT_LEVEL_FIRST = "SUPERAT_FIRST_LEV";
    public static final String SUPER_AT_LEVEL_SECOND = "SUPERAT_SECOND_LEV";
    public static final String SUPER_AT_LEVEL_THIRD = "SUPERAT_THIRD_LEV";

    /**
     * Message id. fromApiWithInfo fills it from its rid argument, or from the quoted message's id
     * with 0 when that id is null; fromApi alone leaves it at 0.
     */
    private long rId;

    /**
     * Null until set; see setMessageState for how a null argument is replaced.
     */
    private MessageState messageState;

    /**
     * Neither conversion method sets this, so it stays null unless a caller assigns it.
     */
    private SuperAtLevel superAtLevel;

    /**
     * Not filled by conversion; it can be set directly or rebuilt from JSON through
     * setMessageTagJson.
     */
    private MessageTag messageTag;

    /**
     * Sender's user id, 0 until fromApiWithInfo or a caller sets it.
     */
    private int senderUid;

    /**
     * Set alongside sortDate by fromApiWithInfo; the quote overload copies the same messageDate
     * into both, so the two differ only when a caller passes different values.
     */
    private long date;

    private long sortDate;

    /**
     * Display text for text and service messages, the raw JSON for JSONMESSAGE, and null for
     * document, announcement, feedback, red-packet and unrecognised messages.
     */
    private String text;

    /**
     * Chosen by fromApi from the API class and its extension; fromApiWithInfo overwrites it with
     * QUOTEDMESSAGE when a quote is attached, unless the message is a revoke notice.
     */
    private MessageType type;

    /**
     * User ids copied from text messages. They stay null for service, document and other kinds,
     * and also for REPLACEATTEACHMENT messages, whose branch does not copy them.
     */
    private List<Integer> mentions;

    /**
     * Filled only for ANNOUNCEMENT messages.
     */
    private Announcement anno;

    /**
     * Filled only for TEXTEXMARKDOWN messages.
     */
    private TextExMarkdown textExMarkdown;

    /**
     * Filled only for TEXTMUTIIMAGE messages.
     */
    private TextMutiImage textMutiImage;

    /**
     * Filled only for TEXTEXAPPCHANGELOG messages.
     */
    private TextExAppChangelog textExAppChangelog;

    /**
     * This and each service payload field below is set by fromApi in exactly one branch, for one
     * service extension class and its matching type; for any given message the other service
     * fields stay null.
     */
    private ServiceExUserInvited serviceExUserInvited;

    private ServiceExMutiUsersInvited serviceExMutiUsersInvited;

    private ServiceExUserKicked serviceExUserKicked;

    private ServiceExChangedTitle serviceExChangedTitle;

    private ServiceExUserJoined serviceExUserJoined;

    private ServiceExChangedTopic serviceExChangedTopic;

    private ServiceExChangedAbout serviceExChangedAbout;

    private ServiceExContactRegistered serviceExContactRegistered;

    private ServiceExChangedAvatar serviceExChangedAvatar;

    private ServiceExPhoneCall serviceExPhoneCall;

    private ServiceExDeptFollowed serviceExDeptFollowed;

    private ServiceExUserLeft serviceExUserLeft;

    /**
     * Comes from a service-message extension like the fields around it, but is paired with the
     * type FEEDBACKNEEDHELP.
     */
    private FeedbackNeedHelp feedbackNeedHelp;

    private ServiceExDeptUnFollowed serviceExDeptUnFollowed;

    /**
     * Besides holding the revoke payload, this field being non-null is the test fromApiWithInfo
     * uses to keep the revoke type when a quote is attached.
     */
    private ServiceExMessageRevoke serviceExMessageRevoke;

    /**
     * Filled for SERVICEEX_RED_RECEIVED, from an ApiReceiveRedPacket extension.
     */
    private ServiceExMessageRedReceived serviceExMessageRedReceived;

    /**
     * Filled for SERVICEEX_RED_OVER, from an ApiRedPacketOver extension.
     */
    private ServiceExMessageRedPacketOver serviceExMessageRedPacketOver;

    /**
     * Starts as the RedPacket.NULL sentinel instead of null, so getRedPacket returns an object
     * even for messages that are not red packets. It can still become null through
     * setRedPacket(null) or through setRedPacketJson given null or the JSON literal null.
     */
    private RedPacket redPacket = RedPacket.NULL;

    /**
     * Filled only for FEEDBACK messages.
     */
    private FeedBack feedBack;

    /**
     * Filled for every ApiDocumentMessage, including those whose extension is not recognised and
     * whose type is therefore UNSUPPORTED.
     */
    private DocumentMessage documentMessage;

    /**
     * Filled for REPLACEATTEACHMENT messages; setReplacedAttachmentsJson also normalises empty
     * images after decoding.
     */
    private ReplacedAttachments replacedAttachments;

    /**
     * Set by fromApiWithInfo only when it receives a non-null quote; otherwise null unless a
     * setter fills it.
     */
    private QuotedMessage quotedMessage;


    /**
     * Leaves every field at its default; redPacket still gets RedPacket.NULL from its initializer.
     */
    public Message() {
    }

    /**
     * The constructor fromApi uses in every branch. Payload fields, mentions and metadata stay
     * unset until setters fill them.
     */
    public Message(String text, MessageType type) {
        this.text = text;
        this.type = type;
    }

    public long getRId() {
        return rId;
    }

    public void setRId(long rId) {
        this.rId = rId;
    }

    public MessageState getMessageState() {
        return messageState;
    }

    /**
     * A null argument becomes SENT, so fromApiWithInfo called with a null state gives SENT. A
     * message that never passes through this setter, such as one built by fromApi alone, keeps
     * null.
     */
    public void setMessageState(final MessageState messageState) {
        this.messageState = messageState == null ? MessageState.SENT : messageState;
    }

    public SuperAtLevel getSuperAtLevel() {
        return superAtLevel;
    }

    public void setSuperAtLevel(final SuperAtLevel superAtLevel) {
        this.superAtLevel = superAtLevel;
    }

    public MessageTag getMessageTag() {
        return messageTag;
    }

    public void setMessageTag(final MessageTag messageTag) {
        this.messageTag = messageTag;
    }

    /**
     * Builds a new Gson on each call. A null tag serialises to the text null, which
     * setMessageTagJson turns back into a null field.
     */
    public String getMessageTagJson() {
        return new Gson().toJson(this.messageTag);
    }

    public void setMessageTagJson(String jsonStr) {
        // For a non-generic class this TypeToken gives the same Type as MessageTag.class; the same
        // pattern is used by the other JSON setters below.
        Type type = new TypeToken<MessageTag>() {
        }.getType();
        this.messageTag = new Gson().fromJson(jsonStr, type);
    }

    public int getSenderUid() {
        return senderUid;
    }

    public void setSenderUid(int senderUid) {
        this.senderUid = senderUid;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getSortDate() {
        return sortDate;
    }

    public void setSortDate(long sortDate) {
        this.sortDate = sortDate;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public MessageType getType() {
        return type;
    }

    /**
     * Changes only the type. The payload fields filled for the old type stay as they are.
     */
    public void setType(MessageType type) {
        this.type = type;
    }

    public List<Integer> getMentions() {
        return mentions;
    }

    /**
     * Stores the caller's list itself, so later changes made to that list show through this
     * message.
     */
    public void setMentions(List<Integer> mentions) {
        this.mentions = mentions;
    }

    public Announcement getAnno() {
        return anno;
    }

    public void setAnno(Announcement anno) {
        this.anno = anno;
    }

    public TextExMarkdown getTextExMarkdown() {
        return textExMarkdown;
    }

    public void setTextExMarkdown(TextExMarkdown textExMarkdown) {
        this.textExMarkdown = textExMarkdown;
    }

    public TextExAppChangelog getTextExAppChangelog() {
        return textExAppChangelog;
    }

    public void setTextExAppChangelog(TextExAppChangelog textExAppChangelog) {
        this.textExAppChangelog = textExAppChangelog;
    }

    public ServiceExUserInvited getServiceExUserInvited() {
        return serviceExUserInvited;
    }

    public void setServiceExUserInvited(ServiceExUserInvited serviceExUserInvited) {
        this.serviceExUserInvited = serviceExUserInvited;
    }

    public ServiceExMutiUsersInvited getServiceExMutiUsersInvited() {
        return serviceExMutiUsersInvited;
    }

    public void setServiceExMutiUsersInvited(ServiceExMutiUsersInvited serviceExMutiUsersInvited) {
        this.serviceExMutiUsersInvited = serviceExMutiUsersInvited;
    }

    public ServiceExUserKicked getServiceExUserKicked() {
        return serviceExUserKicked;
    }

    public void setServiceExUserKicked(ServiceExUserKicked serviceExUserKicked) {
        this.serviceExUserKicked = serviceExUserKicked;
    }

    public ServiceExChangedTitle getServiceExChangedTitle() {
        return serviceExChangedTitle;
    }

    public void setServiceExChangedTitle(ServiceExChangedTitle serviceExChangedTitle) {
        this.serviceExChangedTitle = serviceExChangedTitle;
    }

    public ServiceExChangedTopic getServiceExChangedTopic() {
        return serviceExChangedTopic;
    }

    public void setServiceExChangedTopic(ServiceExChangedTopic serviceExChangedTopic) {
        this.serviceExChangedTopic = serviceExChangedTopic;
    }

    public ServiceExUserJoined getServiceExUserJoined() {
        return serviceExUserJoined;
    }

    public void setServiceExUserJoined(ServiceExUserJoined serviceExUserJoined) {
        this.serviceExUserJoined = serviceExUserJoined;
    }

    public ServiceExChangedAbout getServiceExChangedAbout() {
        return serviceExChangedAbout;
    }

    public void setServiceExChangedAbout(ServiceExChangedAbout serviceExChangedAbout) {
        this.serviceExChangedAbout = serviceExChangedAbout;
    }

    public ServiceExChangedAvatar getServiceExChangedAvatar() {
        return serviceExChangedAvatar;
    }

    public void setServiceExChangedAvatar(ServiceExChangedAvatar serviceExChangedAvatar) {
        this.serviceExChangedAvatar = serviceExChangedAvatar;
    }

    public ServiceExContactRegistered getServiceExContactRegistered() {
        return serviceExContactRegistered;
    }

    public void setServiceExContactRegistered(ServiceExContactRegistered serviceExContactRegistered) {
        this.serviceExContactRegistered = serviceExContactRegistered;
    }

    public ServiceExPhoneCall getServiceExPhoneCall() {
        return serviceExPhoneCall;
    }

    public void setServiceExPhoneCall(ServiceExPhoneCall serviceExPhoneCall) {
        this.serviceExPhoneCall = serviceExPhoneCall;
    }

    public ServiceExDeptFollowed getServiceExDeptFollowed() {
        return serviceExDeptFollowed;
    }

    public void setServiceExDeptFollowed(ServiceExDeptFollowed serviceExDeptFollowed) {
        this.serviceExDeptFollowed = serviceExDeptFollowed;
    }

    public ServiceExUserLeft getServiceExUserLeft() {
        return serviceExUserLeft;
    }

    public void setServiceExUserLeft(ServiceExUserLeft serviceExUserLeft) {
        this.serviceExUserLeft = serviceExUserLeft;
    }

    public FeedbackNeedHelp getFeedbackNeedHelp() {
        return feedbackNeedHelp;
    }

    public void setFeedbackNeedHelp(FeedbackNeedHelp feedbackNeedHelp) {
        this.feedbackNeedHelp = feedbackNeedHelp;
    }

    public ServiceExDeptUnFollowed getServiceExDeptUnFollowed() {
        return serviceExDeptUnFollowed;
    }

    public void setServiceExDeptUnFollowed(ServiceExDeptUnFollowed serviceExDeptUnFollowed) {
        this.serviceExDeptUnFollowed = serviceExDeptUnFollowed;
    }

    public ServiceExMessageRevoke getServiceExMessageRevoke() {
        return serviceExMessageRevoke;
    }

    public void setServiceExMessageRevoke(ServiceExMessageRevoke serviceExMessageRevoke) {
        this.serviceExMessageRevoke = serviceExMessageRevoke;
    }

    public TextMutiImage getTextMutiImage() {
        return textMutiImage;
    }

    public void setTextMutiImage(TextMutiImage textMutiImage) {
        this.textMutiImage = textMutiImage;
    }

    public FeedBack getFeedBack() {
        return feedBack;
    }

    public void setFeedBack(FeedBack feedBack) {
        this.feedBack = feedBack;
    }

    public RedPacket getRedPacket() {
        return redPacket;
    }

    /**
     * With the default sentinel this serialises RedPacket.NULL's fields rather than the text null.
     * Reading that JSON back gives a new RedPacket object, not the sentinel instance.
     */
    public String getRedPacketJson() {
        return new Gson().toJson(redPacket);
    }

    /**
     * Replaces the default sentinel; null is accepted and stored as is.
     */
    public void setRedPacket(RedPacket redPacket) {
        this.redPacket = redPacket;
    }

    public void setRedPacketJson(String jsonStr) {
        // Passes the class instead of a TypeToken, which gives the same result for a non-generic
        // type. A null input or the JSON literal null leaves the field null.
        this.redPacket = new Gson().fromJson(jsonStr, RedPacket.class);
    }

    public DocumentMessage getDocumentMessage() {
        return documentMessage;
    }

    public ReplacedAttachments getReplacedAttachments() {
        return replacedAttachments;
    }

    public void setReplacedAttachments(ReplacedAttachments replacedAttachments) {
        this.replacedAttachments = replacedAttachments;
    }

    public QuotedMessage getQuotedMessage() {
        return quotedMessage;
    }

    public void setQuotedMessage(QuotedMessage quotedMessage) {
        this.quotedMessage = quotedMessage;
    }

    public void setDocumentMessage(DocumentMessage documentMessage) {
        this.documentMessage = documentMessage;
    }

    /**
     * Converts message with fromApi, then sets id, state, sender and both dates. message must not
     * be null, because fromApi returns null for it and the setter calls that follow need an
     * object. Example: a text message without an extension plus a non-null quote comes out typed
     * QUOTEDMESSAGE, with its text and mentions kept and quotedMessage set; the TEXT type is
     * replaced, but no payload field is cleared.
     */
    public static Message fromApiWithInfo(ApiMessage message, long rid, MessageState messageState, int senderId, long date, long sortDate, QuotedMessage quotedMessage) {
        Message ret = fromApi(message);
        ret.setRId(rid);
        // A null state becomes SENT here through the setter.
        ret.setMessageState(messageState);
        ret.setSenderUid(senderId);
        ret.setDate(date);
        ret.setSortDate(sortDate);
        // Without a quote, the type fromApi chose is kept unchanged.
        if (quotedMessage != null) {
            // A revoke notice is the only conversion that fills serviceExMessageRevoke, so it
            // keeps SERVICEEXMESSAGEREVOKE while every other kind becomes QUOTEDMESSAGE; the quote
            // is stored in both cases.
            if (ret.getServiceExMessageRevoke() == null) {
                ret.setType(MessageType.QUOTEDMESSAGE);
            }
            ret.setQuotedMessage(quotedMessage);
        }
        return ret;
    }

    /**
     * Builds a Message for the content of a quote and returns null when the quote has no content.
     * Example: a null message id and a message date of 1000 give rId 0, date 1000 and sortDate
     * 1000; the state is always READ and no quote of its own is attached.
     */
    public static Message fromApiWithInfo(ApiQuotedMessage apiQuotedMessage) {
        ApiMessage message = apiQuotedMessage.getQuotedMessageContent();
        if (message == null) {
            return null;
        }
        Message ret = fromApi(message);
        if (ret == null) {
            return null;
        }
        // Maps a null boxed id to 0 rather than calling longValue on null.
        ret.setRId(apiQuotedMessage.getMessageId() == null ? 0 : apiQuotedMessage.getMessageId().longValue());
        ret.setMessageState(MessageState.READ);
        ret.setSenderUid(apiQuotedMessage.getSenderUserId());
        ret.setDate(apiQuotedMessage.getMessageDate());
        // The quote carries one timestamp, so it serves as both the display date and the sort
        // date.
        ret.setSortDate(apiQuotedMessage.getMessageDate());
        return ret;
    }

    /**
     * Returns null only for null input; any other input gives a Message, typed UNSUPPORTED when
     * its class or extension is not recognised. The checks run from top to bottom and the first
     * instanceof match wins, so a branch for a subclass has to be placed before any branch for its
     * parent class. Text and service messages keep their text; document, announcement, feedback
     * and red-packet messages get null text and carry their data in a payload field.
     */
    public static Message fromApi(ApiMessage message) {
        if (message == null) return null;
        if (message instanceof ApiTextMessage) {
            ApiTextMessage textMessage = (ApiTextMessage) message;
            ApiTextMessageEx apiTextMessageEx = textMessage.getExt();
            // No extension means plain text: only the text and mentions are kept, typed TEXT.
            if (apiTextMessageEx == null) {
                Message messageModel = new Message(textMessage.getText(), MessageType.TEXT);
                messageModel.setMentions(textMessage.getMentions());
                return messageModel;
            }
            // Markdown text keeps the text and mentions and also converts the extension into
            // textExMarkdown.
            if (apiTextMessageEx instanceof ApiTextExMarkdown) {
                Message messageModel = new Message(textMessage.getText(), MessageType.TEXTEXMARKDOWN);
                messageModel.setMentions(textMessage.getMentions());
                TextExMarkdown textExMarkdown = TextExMarkdown.fromApi((ApiTextExMarkdown) apiTextMessageEx);
                messageModel.setTextExMarkdown(textExMarkdown);
                return messageModel;
            }
            // The modern-message and command extensions only change the type; no extension data is
            // stored.
            if (apiTextMessageEx instanceof ApiTextModernMessage) {
                Message messageModel = new Message(textMessage.getText(), MessageType.TEXTMODERNMESSAGE);
                messageModel.setMentions(textMessage.getMentions());
                return messageModel;
            }
            if (apiTextMessageEx instanceof ApiTextCommand) {
                Message messageModel = new Message(textMessage.getText(), MessageType.TEXTCOMMAND);
                messageModel.setMentions(textMessage.getMentions());
                return messageModel;
            }
            // Multi-image text converts its extension into textMutiImage alongside the text and
            // mentions.
            if (apiTextMessageEx instanceof ApiTextMutiImage) {
                Message messageModel = new Message(textMessage.getText(), MessageType.TEXTMUTIIMAGE);
                messageModel.setMentions(textMessage.getMentions());
                TextMutiImage textMutiImage = TextMutiImage.fromApi((ApiTextMutiImage) apiTextMessageEx);
                messageModel.setTextMutiImage(textMutiImage);
                return messageModel;
            }
            if (apiTextMessageEx instanceof ApiTextExAppChangelog) {
                Message messageModel = new Message(textMessage.getText(), MessageType.TEXTEXAPPCHANGELOG);
                messageModel.setMentions(textMessage.getMentions());
                TextExAppChangelog textExAppChangelog = TextExAppChangelog.fromApi((ApiTextExAppChangelog) apiTextMessageEx);
                messageModel.setTextExAppChangelog(textExAppChangelog);
                return messageModel;
            }
            // Only the text and the converted attachments are kept here; mentions are left null.
            if (apiTextMessageEx instanceof ApiReplacedAttachments) {
                Message messageModel = new Message(textMessage.getText(), MessageType.REPLACEATTEACHMENT);
                ReplacedAttachments replacedAttachments = ReplacedAttachments.fromApi((ApiReplacedAttachments) apiTextMessageEx);
                messageModel.setReplacedAttachments(replacedAttachments);
                return messageModel;
            }
            // A text extension that matches none of the checks above still keeps its text and
            // mentions, but is typed UNSUPPORTED.
            Message messageModel = new Message(textMessage.getText(), MessageType.UNSUPPORTED);
            messageModel.setMentions(textMessage.getMentions());
            return messageModel;
        }
        if (message instanceof ApiServiceMessage) {
            ApiServiceMessage serviceMessage = (ApiServiceMessage) message;
            ApiServiceEx apiServiceEx = serviceMessage.getExt();
            // A service message without an extension becomes a generic SERVICE message that
            // carries only its text.
            if (apiServiceEx == null) {
                return new Message(serviceMessage.getText(), MessageType.SERVICE);
            }
            if (apiServiceEx instanceof ApiServiceExUserInvited) {
                Message messageModel = new Message(serviceMessage.getText(), MessageType.SERVICEEXUSERINVITED);
                messageModel.setServiceExUserInvited(ServiceExUserInvited.fromApi((ApiServiceExUserInvited) apiServiceEx));
                return messageModel;
            }
            if (apiServiceEx instanceof ApiServiceExMutiUsersInvited) {
                Message messageModel = new Message(serviceMessage.getText(), MessageType.SERVICEEXMULTIUSERINVITED);
                messageModel.setServiceExMutiUsersInvited(ServiceExMutiUsersInvited.fromApi((ApiServiceExMutiUsersInvited) apiServiceEx));
                return messageModel;
            }
            if (apiServiceEx instanceof ApiServiceExUserKicked) {
                Message messageModel = new Message(serviceMessage.getText(), MessageType.SERVICEEXUSERKICKED);
                messageModel.setServiceExUserKicked(ServiceExUserKicked.fromApi((ApiServiceExUserKicked) apiServiceEx));
                return messageModel;
            }
            if (apiServiceEx instanceof ApiServiceExUserLeft) {
                Message messageModel = new Message(serviceMessage.getText(), MessageType.SERVICEEXUSERLEFT);
                messageModel.setServiceExUserLeft(ServiceExUserLeft.fromApi((ApiServiceExUserLeft) apiServiceEx));
                return messageModel;
            }
            // Group creation carries no payload, only the text and type; phone-missed,
            // chat-archived and chat-restored are handled the same way below.
            if (apiServiceEx instanceof ApiServiceExGroupCreated) {
                return new Message(serviceMessage.getText(), MessageType.SERVICEEXGROUPCREATED);
            }
            if (apiServiceEx instanceof ApiServiceExChangedTitle) {
                Message messageModel = new Message(serviceMessage.getText(), MessageType.SERVICEEXCHANGEDTITLE);
                messageModel.setServiceExChangedTitle(ServiceExChangedTitle.fromApi((ApiServiceExChangedTitle) apiServiceEx));
                return messageModel;
            }
            if (apiServiceEx instanceof ApiServiceExChangedAvatar) {
                Message messageModel = new Message(serviceMessage.getText(), MessageType.SERVICEEXCHANGEDAVATAR);
                messageModel.setServiceExChangedAvatar(ServiceExChangedAvatar.fromApi((ApiServiceExChangedAvatar) apiServiceEx));
                return messageModel;
            }
            if (apiServiceEx instanceof ApiServiceExContactRegistered) {
                Message messageModel = new Message(serviceMessage.getText(), MessageType.SERVICEEXCONTACTREGISTERED);
                messageModel.setServiceExContactRegistered(ServiceExContactRegistered.fromApi((ApiServiceExContactRegistered) apiServiceEx));
                return messageModel;
            }
            // Checked before the phone-call branch; a missed call keeps only its text and type.
            if (apiServiceEx instanceof ApiServiceExPhoneMissed) {
                return new Message(serviceMessage.getText(), MessageType.SERVICEEXPHONEMISSED);
            }
            if (apiServiceEx instanceof ApiServiceExPhoneCall) {
                Message messageModel = new Message(serviceMessage.getText(), MessageType.SERVICEEXPHONECALL);
                messageModel.setServiceExPhoneCall(ServiceExPhoneCall.fromApi((ApiServiceExPhoneCall) apiServiceEx));
                return messageModel;
            }
            if (apiServiceEx instanceof ApiServiceExUserJoined) {
                Message messageModel = new Message(serviceMessage.getText(), MessageType.SERVICEEXUSERJOINED);
                messageModel.setServiceExUserJoined(ServiceExUserJoined.fromApi((ApiServiceExUserJoined) apiServiceEx));
                return messageModel;
            }
            if (apiServiceEx instanceof ApiServiceExChangedTopic) {
                Message messageModel = new Message(serviceMessage.getText(), MessageType.SERVICEEXCHANGEDTOPIC);
                messageModel.setServiceExChangedTopic(ServiceExChangedTopic.fromApi((ApiServiceExChangedTopic) apiServiceEx));
                return messageModel;
            }
            if (apiServiceEx instanceof ApiServiceExChangedAbout) {
                Message messageModel = new Message(serviceMessage.getText(), MessageType.SERVICEEXCHANGEDABOUT);
                messageModel.setServiceExChangedAbout(ServiceExChangedAbout.fromApi((ApiServiceExChangedAbout) apiServiceEx));
                return messageModel;
            }
            if (apiServiceEx instanceof ApiServiceExChatArchived) {
                return new Message(serviceMessage.getText(), MessageType.SERVICEEXCHATARCHIVED);
            }
            if (apiServiceEx instanceof ApiServiceExChatRestored) {
                return new Message(serviceMessage.getText(), MessageType.SERVICEEXCHATRESTORED);
            }
            if (apiServiceEx instanceof ApiServiceExDeptFollowed) {
                Message messageModel = new Message(serviceMessage.getText(), MessageType.SERVICEEXDEPTFOLLOWED);
                messageModel.setServiceExDeptFollowed(ServiceExDeptFollowed.fromApi((ApiServiceExDeptFollowed) apiServiceEx));
                return messageModel;
            }
            if (apiServiceEx instanceof ApiServiceExDeptUnFollowed) {
                Message messageModel = new Message(serviceMessage.getText(), MessageType.SERVICEEXDEPTUNFOLLOWED);
                messageModel.setServiceExDeptUnFollowed(ServiceExDeptUnFollowed.fromApi((ApiServiceExDeptUnFollowed) apiServiceEx));
                return messageModel;
            }
            // The payload filled here is what fromApiWithInfo checks so that a revoke notice keeps
            // its type.
            if (apiServiceEx instanceof ApiServiceExMessageRevoked) {
                Message messageModel = new Message(serviceMessage.getText(), MessageType.SERVICEEXMESSAGEREVOKE);
                messageModel.setServiceExMessageRevoke(ServiceExMessageRevoke.fromApi((ApiServiceExMessageRevoked) apiServiceEx));
                return messageModel;
            }
            // Help requests arrive as a service extension, but they get the FEEDBACKNEEDHELP type
            // rather than a SERVICEEX one.
            if (apiServiceEx instanceof ApiFeedbackNeedHelp) {
                Message messageModel = new Message(serviceMessage.getText(), MessageType.FEEDBACKNEEDHELP);
                messageModel.setFeedbackNeedHelp(FeedbackNeedHelp.fromApi((ApiFeedbackNeedHelp) apiServiceEx));
                return messageModel;
            }
            if (apiServiceEx instanceof ApiReceiveRedPacket) {
                Message messageModel = new Message(serviceMessage.getText(), MessageType.SERVICEEX_RED_RECEIVED);
                messageModel.setServiceExMessageRedReceived(ServiceExMessageRedReceived.fromApi((ApiReceiveRedPacket) apiServiceEx));
                return messageModel;
            }
            if (apiServiceEx instanceof ApiRedPacketOver) {
                Message messageModel = new Message(serviceMessage.getText(), MessageType.SERVICEEX_RED_OVER);
                messageModel.setServiceExMessageRedPacketOver(ServiceExMessageRedPacketOver.fromApi((ApiRedPacketOver) apiServiceEx));
                return messageModel;
            }
            // A service extension that is not recognised keeps its text, typed UNSUPPORTED.
            return new Message(serviceMessage.getText(), MessageType.UNSUPPORTED);
        }

        if (message instanceof ApiDocumentMessage) {
            ApiDocumentMessage documentMessage = (ApiDocumentMessage) message;
            ApiDocumentEx apiDocumentEx = documentMessage.getExt();
            // Every document branch builds documentMessage from the whole ApiDocumentMessage, not
            // from the extension; the extension only selects the type. Example: a voice extension
            // gives DOCUMENTEXVOICE with documentMessage filled and null text.
            if (apiDocumentEx == null) {
                Message messageModel = new Message(null, MessageType.DOCUMENT);
                messageModel.setDocumentMessage(DocumentMessage.fromApi(documentMessage));
                return messageModel;
            }
            if (apiDocumentEx instanceof ApiDocumentExPhoto) {
                Message messageModel = new Message(null, MessageType.DOCUMENTEXPHOTO);
                messageModel.setDocumentMessage(DocumentMessage.fromApi(documentMessage));
                return messageModel;
            }
            if (apiDocumentEx instanceof ApiDocumentExVideo) {
                Message messageModel = new Message(null, MessageType.DOCUMENTEXVIDEO);
                messageModel.setDocumentMessage(DocumentMessage.fromApi(documentMessage));
                return messageModel;
            }
            if (apiDocumentEx instanceof ApiDocumentExVoice) {
                Message messageModel = new Message(null, MessageType.DOCUMENTEXVOICE);
                messageModel.setDocumentMessage(DocumentMessage.fromApi(documentMessage));
                return messageModel;
            }
            if (apiDocumentEx instanceof ApiDocumentExAnimation) {
                Message messageModel = new Message(null, MessageType.DOCUMENTEXANIMATION);
                messageModel.setDocumentMessage(DocumentMessage.fromApi(documentMessage));
                return messageModel;
            }
            if (apiDocumentEx instanceof ApiDocumentExAnimationVid) {
                Message messageModel = new Message(null, MessageType.DOCUMENTEXANIMATIONVID);
                messageModel.setDocumentMessage(DocumentMessage.fromApi(documentMessage));
                return messageModel;
            }
            // An unrecognised document extension still keeps the document data, typed UNSUPPORTED.
            Message messageModel = new Message(null, MessageType.UNSUPPORTED);
            messageModel.setDocumentMessage(DocumentMessage.fromApi(documentMessage));
            return messageModel;
        }
        if (message instanceof ApiJsonMessage) {
            // The raw JSON goes into text; no payload field is filled for this kind.
            return new Message(((ApiJsonMessage) message).getRawJson(), MessageType.JSONMESSAGE);
        }

        if (message instanceof ApiAnnouncementMessage) {
            // The announcement is converted from the API object and stored in anno, with null
            // text.
            Message messageModel = new Message(null, MessageType.ANNOUNCEMENT);
            messageModel.setAnno(Announcement.fromApi(((ApiAnnouncementMessage) message).getAnno()));
            return messageModel;
        }
        if (message instanceof ApiFeedbackMessage) {
            // Feedback is converted and stored in feedBack, with null text.
            Message messageModel = new Message(null, MessageType.FEEDBACK);
            messageModel.setFeedBack(FeedBack.fromApi(((ApiFeedbackMessage) message).getFeedback()));
            return messageModel;
        }
        if (message instanceof ApiRedPacketMessage) {
            Message messageModel = new Message(null, MessageType.RED_PACKET);
            // Replaces the default RedPacket.NULL with the converted packet.
            messageModel.setRedPacket(RedPacket.fromApi(((ApiRedPacketMessage) message).getPacket()));
            return messageModel;
        }
        // An unrecognised API message class becomes UNSUPPORTED with null text and no payload.
        return new Message(null, MessageType.UNSUPPORTED);
    }

    /**
     * Null mentions serialise to the text null; a list holding 3 and 7 serialises to [3,7].
     */
    public String getMentionListJson() {
        return new Gson().toJson(mentions);
    }

    public void setMentionListJson(String json) {
        // The generic TypeToken is needed here: decoding into a raw List would give Double
        // elements, and reading them later as Integer would throw ClassCastException. With it,
        // [3,7] comes back as the Integers 3 and 7.
        Type type = new TypeToken<List<Integer>>() {
        }.getType();
        this.mentions = new Gson().fromJson(json, type);
    }

    public String getAnnuJson() {
        return new Gson().toJson(anno);
    }

    /**
     * Decodes into a new Announcement object that replaces anno; null or the JSON literal null
     * clears the field.
     */
    public void setAnnuJson(String json) {
        Type type = new TypeToken<Announcement>() {
        }.getType();
        this.anno = new Gson().fromJson(json, type);
    }

    public String getFeedBackJson() {
        return new Gson().toJson(this.feedBack);
    }

    /**
     * Decodes into a new FeedBack object that replaces feedBack; null or the JSON literal null
     * clears the field.
     */
    public void setFeedBackJson(String jsonStr) {
        Type type = new TypeToken<FeedBack>() {
        }.getType();
        this.feedBack = new Gson().fromJson(jsonStr, type);
    }

    public String getTextExMarkdownJson() {
        return new Gson().toJson(textExMarkdown);
    }

    /**
     * The markdown, multi-image and changelog pairs below follow the same pattern: encode with a
     * fresh Gson, decode into a new object, and clear the field on null.
     */
    public void setTextExMarkdownJson(String json) {
        Type type = new TypeToken<TextExMarkdown>() {
        }.getType();
        this.textExMarkdown = new Gson().fromJson(json, type);
    }

    public String getTextMutiImageJson() {
        return new Gson().toJson(this.textMutiImage);
    }

    public void setTextMutiImageJson(String jsonStr) {
        Type type = new TypeToken<TextMutiImage>() {
        }.getType();
        this.textMutiImage = new Gson().fromJson(jsonStr, type);
    }

    public String getTextExAppChangelogJson() {
        return new Gson().toJson(textExAppChangelog);
    }

    public void setTextExAppChangelogJson(String json) {
        Type type = new TypeToken<TextExAppChangelog>() {
        }.getType();
        this.textExAppChangelog = new Gson().fromJson(json, type);
    }

    public String getServiceExUserInvitedJson() {
        return new Gson().toJson(this.serviceExUserInvited);
    }

    /**
     * Each service payload has a pair like this one: decoding always replaces the field, so null
     * input or the JSON literal null clears it.
     */
    public void setServiceExUserInvitedJson(String jsonStr) {
        Type type = new TypeToken<ServiceExUserInvited>() {
        }.getType();
        this.serviceExUserInvited = new Gson().fromJson(jsonStr, type);
    }

    public String getServiceExMutiUsersInvitedJson() {
        return new Gson().toJson(this.serviceExMutiUsersInvited);
    }

    public void setServiceExMutiUsersInvitedJson(String jsonStr) {
        Type type = new TypeToken<ServiceExMutiUsersInvited>() {
        }.getType();
        this.serviceExMutiUsersInvited = new Gson().fromJson(jsonStr, type);
    }

    public String getServiceExUserKickedJson() {
        return new Gson().toJson(serviceExUserKicked);
    }

    public void setServiceExUserKickedJson(String json) {
        Type type = new TypeToken<ServiceExUserKicked>() {
        }.getType();
        this.serviceExUserKicked = new Gson().fromJson(json, type);
    }

    public String getServiceExUserLeftJson() {
        return new Gson().toJson(this.serviceExUserLeft);
    }

    public void setServiceExUserLeftJson(String jsonStr) {
        Type type = new TypeToken<ServiceExUserLeft>() {
        }.getType();
        this.serviceExUserLeft = new Gson().fromJson(jsonStr, type);
    }

    public String getServiceExChangedTitleJson() {
        return new Gson().toJson(serviceExChangedTitle);
    }

    public void setServiceExChangedTitleJson(String json) {
        Type type = new TypeToken<ServiceExChangedTitle>() {
        }.getType();
        this.serviceExChangedTitle = new Gson().fromJson(json, type);
    }

    public String getServiceExUserJoinedJson() {
        return new Gson().toJson(serviceExUserJoined);
    }

    public void setServiceExUserJoinedJson(String json) {
        Type type = new TypeToken<ServiceExUserJoined>() {
        }.getType();
        this.serviceExUserJoined = new Gson().fromJson(json, type);
    }

    public String getServiceExChangedTopicJson() {
        return new Gson().toJson(serviceExChangedTopic);
    }

    public void setServiceExChangedTopicJson(String json) {
        Type type = new TypeToken<ServiceExChangedTopic>() {
        }.getType();
        this.serviceExChangedTopic = new Gson().fromJson(json, type);
    }

    public String getServiceExChangedAboutJson() {
        return new Gson().toJson(serviceExChangedAbout);
    }

    public void setServiceExChangedAboutJson(String json) {
        Type type = new TypeToken<ServiceExChangedAbout>() {
        }.getType();
        this.serviceExChangedAbout = new Gson().fromJson(json, type);
    }

    public String getServiceExChangedAvatarJson() {
        return new Gson().toJson(serviceExChangedAvatar);
    }

    public void setServiceExChangedAvatarJson(String json) {
        Type type = new TypeToken<ServiceExChangedAvatar>() {
        }.getType();
        this.serviceExChangedAvatar = new Gson().fromJson(json, type);
    }

    public String getServiceExContactRegisteredJson() {
        return new Gson().toJson(this.serviceExContactRegistered);
    }

    public void setServiceExContactRegisteredJson(String jsonStr) {
        Type type = new TypeToken<ServiceExContactRegistered>() {
        }.getType();
        this.serviceExContactRegistered = new Gson().fromJson(jsonStr, type);
    }

    public String getServiceExPhoneCallJson() {
        return new Gson().toJson(this.serviceExPhoneCall);
    }

    public void setServiceExPhoneCallJson(String jsonStr) {
        Type type = new TypeToken<ServiceExPhoneCall>() {
        }.getType();
        this.serviceExPhoneCall = new Gson().fromJson(jsonStr, type);
    }

    public String getServiceExDeptFollowedJson() {
        return new Gson().toJson(this.serviceExDeptFollowed);
    }

    public void setServiceExDeptFollowedJson(String jsonStr) {
        Type type = new TypeToken<ServiceExDeptFollowed>() {
        }.getType();
        this.serviceExDeptFollowed = new Gson().fromJson(jsonStr, type);
    }

    public String getServiceExDeptUnFollowedJson() {
        return new Gson().toJson(serviceExDeptUnFollowed);
    }

    public void setServiceExDeptUnFollowedJson(String json) {
        Type type = new TypeToken<ServiceExDeptUnFollowed>() {
        }.getType();
        this.serviceExDeptUnFollowed = new Gson().fromJson(json, type);
    }

    public String getServiceExMessageRevokeJson() {
        return new Gson().toJson(serviceExMessageRevoke);
    }

    public void setServiceExMessageRevokeJson(String json) {
        Type type = new TypeToken<ServiceExMessageRevoke>() {
        }.getType();
        this.serviceExMessageRevoke = new Gson().fromJson(json, type);
    }

    public ServiceExMessageRedReceived getServiceExMessageRedReceived() {
        return serviceExMessageRedReceived;
    }

    public void setServiceExMessageRedReceived(ServiceExMessageRedReceived serviceExMessageRedReceived) {
        this.serviceExMessageRedReceived = serviceExMessageRedReceived;
    }

    /**
     * Setter and getter here appear in reverse order from the other pairs, but they behave the
     * same way.
     */
    public void setServiceExMessageRedReceivedJson(String json) {
        Type type = new TypeToken<ServiceExMessageRedReceived>() {
        }.getType();
        this.serviceExMessageRedReceived = new Gson().fromJson(json, type);
    }

    public String getServiceExMessageRedReceivedJson() {
        return new Gson().toJson(serviceExMessageRedReceived);
    }

    public ServiceExMessageRedPacketOver getServiceExMessageRedPacketOver() {
        return serviceExMessageRedPacketOver;
    }

    public void setServiceExMessageRedPacketOver(ServiceExMessageRedPacketOver serviceExMessageRedPacketOver) {
        this.serviceExMessageRedPacketOver = serviceExMessageRedPacketOver;
    }

    /**
     * Same decode-and-replace pattern for the red-packet-over payload.
     */
    public void setServiceExMessageRedPacketOverJson(String json) {
        Type type = new TypeToken<ServiceExMessageRedPacketOver>() {
        }.getType();
        this.serviceExMessageRedPacketOver = new Gson().fromJson(json, type);
    }

    public String getServiceExMessageRedPacketOverJson() {
        return new Gson().toJson(serviceExMessageRedPacketOver);
    }

    public String getFeedbackNeedHelpJson() {
        return new Gson().toJson(feedbackNeedHelp);
    }

    /**
     * Decodes the help-request payload; null input clears it.
     */
    public void setFeedbackNeedHelpJson(String json) {
        Type type = new TypeToken<FeedbackNeedHelp>() {
        }.getType();
        this.feedbackNeedHelp = new Gson().fromJson(json, type);
    }

    public String getDocumentMessageJson() {
        return new Gson().toJson(documentMessage);
    }

    /**
     * Rebuilds documentMessage only; it does not change type, so the stored type must be restored
     * separately.
     */
    public void setDocumentMessageJson(String json) {
        Type type = new TypeToken<DocumentMessage>() {
        }.getType();
        this.documentMessage = new Gson().fromJson(json, type);
    }

    public String getReplacedAttachmentsJson() {
        return new Gson().toJson(replacedAttachments);
    }

    /**
     * Decodes the attachments, then walks each one. An image whose fast thumb is null, whose image
     * id is 0 and whose location is null is replaced by the shared ImageWithThumb.NULL sentinel.
     * Example: an image decoded with those three values becomes the sentinel, while one with image
     * id 12 keeps its decoded object.
     */
    public void setReplacedAttachmentsJson(String json) {
        Type type = new TypeToken<ReplacedAttachments>() {
        }.getType();
        this.replacedAttachments = new Gson().fromJson(json, type);
        // If the JSON decoded to null, there is nothing to normalise.
        if (replacedAttachments == null) {
            return;
        }
        List<ReplaceAttachment> replaceAttachments = replacedAttachments.getReplaceAttachmentList();
        // If the decoded object has no attachment list, it is kept as decoded.
        if (replaceAttachments == null) {
            return;
        }
        for (ReplaceAttachment attachment : replaceAttachments) {
            ImageWithThumb imageWithThumb = attachment.getImageWithThumb();
            // Attachments without an image are left as they are.
            if (imageWithThumb == null) {
                continue;
            }
            // All three values must be empty; if any one is set, the decoded image is kept.
            if (imageWithThumb.getFastThumb() == null && imageWithThumb.getImageId() == 0 && imageWithThumb.getImageLocation() == null) {
                attachment.setImageWithThumb(ImageWithThumb.NULL);
            }
        }
    }

    /**
     * A null quote serialises to the text null, which setQuotedMessageJson turns back into a null
     * field.
     */
    public String getQuotedMessageJson() {
        return new Gson().toJson(quotedMessage);
    }

    public void setQuotedMessageJson(String json) {
        // Same TypeToken pattern as the other non-generic payloads; the decoded object replaces
        // quotedMessage without changing type.
        Type type = new TypeToken<QuotedMessage>() {}.getType();
        this.quotedMessage = new Gson().fromJson(json, type);
    }
}
