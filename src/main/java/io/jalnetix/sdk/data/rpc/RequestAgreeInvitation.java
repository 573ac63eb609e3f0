/*
 * Answers an invitation with an agreement choice and a message, and expects a ResponseSeqDate
 * reply. The invitation id string sits at tag 1, the agreement enum travels as its integer value
 * at tag 3, and the message string sits at tag 4; tag 2 is not used. parse and serialize read and
 * write these same tags, and all three fields are required on write.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiAgreement;

import java.io.IOException;

public class RequestAgreeInvitation extends RpcRequest2<ResponseSeqDate>
{
    public static final int HEADER = 31100;
    private String invitaionRid;
    private ApiAgreement agreement;
    private String message;
    
    public static RequestAgreeInvitation fromBytes(final byte[] data) throws IOException {
        return BserParser.parse(new RequestAgreeInvitation(), data);
    }
    
    public RequestAgreeInvitation(final String invitaionRid, final ApiAgreement agreement, final String message) {
        this.invitaionRid = invitaionRid;
        this.agreement = agreement;
        this.message = message;
    }
    
    public RequestAgreeInvitation() {
    }
    
    public String getInvitaionRid() {
        return this.invitaionRid;
    }
    
    public ApiAgreement getAgreement() {
        return this.agreement;
    }
    
    public String getMessage() {
        return this.message;
    }
    
    @Override
    public void parse(final BserReader values) throws IOException {
        this.invitaionRid = values.readString(1);
        // The enum is stored on the wire as an int and turned back into a value through
        // ApiAgreement.parse. serialize does the reverse with getValue, so both sides must agree
        // on the integer codes.
        this.agreement = ApiAgreement.parse(values.readInt(3));
        this.message = values.readString(4);
    }
    
    @Override
    public void serialize(final BserWriter writer) throws IOException {
        // Any null field stops serialization with IOException, and tags checked earlier may
        // already have been written.
        if (this.invitaionRid == null) {
            throw new IOException();
        }
        writer.writeString(1, this.invitaionRid);
        if (this.agreement == null) {
            throw new IOException();
        }
        writer.writeInt(3, this.agreement.getValue());
        if (this.message == null) {
            throw new IOException();
        }
        writer.writeString(4, this.message);
    }
    
    @Override
    public String toString() {
        // The message field is not included in this text form.
        String res = "rpc AgreeInvitation{";
        res = res + "invitaionRid=" + this.invitaionRid;
        res = res + ", agreement=" + this.agreement;
        res += "}";
        return res;
    }
    
    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
