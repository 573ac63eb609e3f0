/*
 * One stored message with its surrounding data: sender, rid, date, content, delivery state,
 * reactions, attributes, quote, tags and tagger ids. These sit on BSER fields 1 to 3 and 5 to 11;
 * field 4 is neither read nor written here. The content goes through ApiMessage's typed envelope,
 * so parse hands field 5's bytes to ApiMessage.fromBytes and serialize writes
 * message.buildContainer(). Lists of nested objects are read by first creating one blank instance
 * per repeated entry, which readList then fills.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public  class ApiMessageContainer extends BserObject {

    private int senderUid;
    private long rid;
    private long date;
    /**
     * Required: serialize throws IOException when this is null.
     */
    private ApiMessage message;
    /**
     * Null means no state was sent; parse leaves it null when field 6 is missing or 0.
     */
    private ApiMessageState state;
    private List<ApiMessageReaction> reactions;
    private ApiMessageAttributes attribute;
    private ApiQuotedMessage quotedMessage;
    private List<ApiMessageTag> tags;
    private List<Integer> taggers;

    public ApiMessageContainer(int senderUid, long rid, long date, ApiMessage message, ApiMessageState state, List<ApiMessageReaction> reactions, ApiMessageAttributes attribute, ApiQuotedMessage quotedMessage, List<ApiMessageTag> tags, List<Integer> taggers) {
        this.senderUid = senderUid;
        this.rid = rid;
        this.date = date;
        this.message = message;
        this.state = state;
        this.reactions = reactions;
        this.attribute = attribute;
        this.quotedMessage = quotedMessage;
        this.tags = tags;
        this.taggers = taggers;
    }

    public ApiMessageContainer() {

    }

    public int getSenderUid() {
        return this.senderUid;
    }

    public long getRid() {
        return this.rid;
    }

    public long getDate() {
        return this.date;
    }

    public ApiMessage getMessage() {
        return this.message;
    }

    public ApiMessageState getState() {
        return this.state;
    }

    public List<ApiMessageReaction> getReactions() {
        return this.reactions;
    }

    public ApiMessageAttributes getAttribute() {
        return this.attribute;
    }

    public ApiQuotedMessage getQuotedMessage() {
        return this.quotedMessage;
    }

    public List<ApiMessageTag> getTags() {
        return this.tags;
    }

    public List<Integer> getTaggers() {
        return this.taggers;
    }

    @Override
    public void parse(BserReader values) throws IOException{
        this.senderUid = values.readInt(1);
        this.rid = values.readLong(2);
        this.date = values.readLong(3);
        this.message = ApiMessage.fromBytes(values.readBytes(5));
        // The default 0 stands for a missing field and leaves state null. Any other code goes
        // through ApiMessageState.parse: 2 becomes RECEIVED, and 7 becomes UNSUPPORTED_VALUE.
        int raw_state = values.readInt(6, 0);
        if (raw_state != 0) {
            this.state = ApiMessageState.parse(raw_state);
        }
        {
            // readList fills instances it is given, so one blank ApiMessageReaction is made for
            // each occurrence of field 7. Three entries give three objects to fill.
            List<ApiMessageReaction> reactions2 = new ArrayList<ApiMessageReaction>();
            for (int i = 0; i < values.countRepeated(7); i++) {
                reactions2.add(new ApiMessageReaction());
            }
            this.reactions = values.readList(7, reactions2);
        }
        // Attributes and quote are optional nested objects; each read gets a fresh instance to
        // parse into.
        this.attribute = values.readOptionalObject(8, new ApiMessageAttributes());
        this.quotedMessage = values.readOptionalObject(9, new ApiQuotedMessage());
        {
            // Tags use the same pre-sizing pattern as reactions, with one blank ApiMessageTag per
            // occurrence of field 10.
            List<ApiMessageTag> tags2 = new ArrayList<ApiMessageTag>();
            for (int i = 0; i < values.countRepeated(10); i++) {
                tags2.add(new ApiMessageTag());
            }
            this.tags = values.readList(10, tags2);
        }
        this.taggers = values.readIntList(11);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException{
        writer.write(1, this.senderUid);
        writer.write(2, this.rid);
        writer.write(3, this.date);
        // This check runs after fields 1 to 3 have been written. A missing message therefore fails
        // with those fields already in the writer.
        if (this.message == null) {
            throw new IOException();
        }
        writer.write(5, this.message.buildContainer());
        // The state is written as its int code, so UNSUPPORTED_VALUE would go out as -1.
        if (this.state != null) {
            writer.write(6, this.state.getValue());
        }
        // The three lists are passed to the list writers without null checks, unlike attribute and
        // quotedMessage just after this line.
        writer.writeObjectList(7, this.reactions);
        if (this.attribute != null) {
            writer.write(8, this.attribute);
        }
        if (this.quotedMessage != null) {
            writer.write(9, this.quotedMessage);
        }
        writer.writeObjectList(10, this.tags);
        writer.writeIntList(11, this.taggers);
    }

    @Override
    public String toString() {
        String res = "struct MessageContainer{";
        res += "senderUid=" + this.senderUid;
        res += ", rid=" + this.rid;
        res += ", date=" + this.date;
        res += ", message=" + this.message;
        res += ", reactions=" + this.reactions;
        res += ", attribute=" + this.attribute;
        res += ", quotedMessage=" + this.quotedMessage;
        return res + "}";
    }

}
