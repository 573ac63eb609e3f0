/*
 * One replacement entry made of an index, a string id, a replacement type and an optional text
 * message extension. The attachment is polymorphic, so it travels in field 4 as the tagged
 * container built by ApiTextMessageEx.buildContainer and is rebuilt by ApiTextMessageEx.fromBytes,
 * while the other three fields are plain values.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ApiReplaceAttachment extends BserObject {

   private int index;
   private String id;
   private ApiTextReplaceType rType;
   private ApiTextMessageEx attachment;


    public ApiReplaceAttachment(int index, String id, ApiTextReplaceType rType, ApiTextMessageEx attachment) {
         this.index = index;
         this.id = id;
         this.rType = rType;
         this.attachment = attachment;

    }

    public ApiReplaceAttachment() {

    }

    public int getIndex(){
        return this.index;
    }
    public String getId(){
        return this.id;
    }
    public ApiTextReplaceType getRType(){
        return this.rType;
    }
    public ApiTextMessageEx getAttachment(){
        return this.attachment;
    }

    @Override
    public void parse(BserReader reader) throws IOException{
        this.index = reader.getInt(1);
        this.id = reader.getString(2);
        this.rType = ApiTextReplaceType.parse(reader.getInt(3));
        // Field 4 is optional: when getOptBytes gives null the attachment stays null, and
        // serialize then leaves field 4 out, so absence round-trips.
        if(reader.getOptBytes(4) != null){
            this.attachment = ApiTextMessageEx.fromBytes(reader.getBytes(4));
        }
    }

    @Override
    public void serialize(BserWriter writer)  throws IOException{
        writer.writeInt(1,this.index);
        // id and rType are required on write; a null in either throws after field 1 has been
        // written but before the later fields.
        if(this.id == null) throw new IOException();
        writer.writeString(2,this.id);
        if(this.rType == null) throw new IOException();
        writer.writeInt(3,this.rType.getValue());
        if(this.attachment != null) {
            writer.writeBytes(4, this.attachment.buildContainer());
        }
    }

    @Override
    public String toString() {
        String res = "struct ReplaceAttachment{";
        res += "}";
        return res;
    }
}
